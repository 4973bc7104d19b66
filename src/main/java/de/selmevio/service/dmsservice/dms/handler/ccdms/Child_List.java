/*
 * Holds the two optional lists a folder listing returns and tells Apache Axis how to map them. The
 * static block fills a TypeDesc that pairs each Java field with its XML element, and getTypeDesc
 * hands that description to the Axis bean serializers.
 */
package de.selmevio.service.dmsservice.dms.handler.ccdms;

/**
 * The documents and subfolders of a folder; a list without entries is null.
 */
public class Child_List implements java.io.Serializable {
    /**
     * Maps to the DocList element. It is registered with a minimum of zero occurrences, so an
     * absent element leaves this field null.
     */
    private ArrayOfDoc docList;
    private ArrayOfFolder folderList;

    public Child_List() {
    }

    public ArrayOfDoc getDocList() {
        return docList;
    }

    public void setDocList(ArrayOfDoc docList) {
        this.docList = docList;
    }

    public ArrayOfFolder getFolderList() {
        return folderList;
    }

    public void setFolderList(ArrayOfFolder folderList) {
        this.folderList = folderList;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Child_List.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "Child_List"));
        org.apache.axis.description.ElementDesc elemField;
        elemField = new org.apache.axis.description.ElementDesc();
        // The field name must match the bean property derived from getDocList/setDocList; renaming
        // the accessors without changing this string breaks the mapping.
        elemField.setFieldName("docList");
        elemField.setXmlName(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "DocList"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "ArrayOfDoc"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("folderList");
        elemField.setXmlName(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "FolderList"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "ArrayOfFolder"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
