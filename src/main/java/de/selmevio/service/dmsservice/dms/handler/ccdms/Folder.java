/*
 * Describes one listed folder as an Axis bean. The static block maps the two string fields to
 * their capitalised XML elements, and getTypeDesc exposes that description to the Axis bean
 * serializers.
 */
package de.selmevio.service.dmsservice.dms.handler.ccdms;

/**
 * One folder of a list: its GUID and name.
 */
public class Folder implements java.io.Serializable {
    private java.lang.String folderID;
    private java.lang.String name;

    public Folder() {
    }

    public java.lang.String getFolderID() {
        return folderID;
    }

    public void setFolderID(java.lang.String folderID) {
        this.folderID = folderID;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Folder.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "Folder"));
        org.apache.axis.description.ElementDesc elemField;
        // Both elements take a minimum of zero occurrences, so either may be missing from a reply,
        // which leaves its field null.
        elemField = new org.apache.axis.description.ElementDesc();
        // Must match the property name from getFolderID/setFolderID; Axis binds the FolderID
        // element through this name.
        elemField.setFieldName("folderID");
        elemField.setXmlName(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "FolderID"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("name");
        // The XML name differs from the Java field name only in case; both are given because Axis
        // matches them separately.
        elemField.setXmlName(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "Name"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
