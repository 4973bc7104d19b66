/*
 * Describes one listed document as an Axis bean. The static block registers each of the three
 * fields with its capitalised XML element, and getTypeDesc hands that description to the Axis bean
 * serializers, which call the getters and setters.
 */
package de.selmevio.service.dmsservice.dms.handler.ccdms;

/**
 * One document of a list: its GUID, title and size in bytes.
 */
public class Doc implements java.io.Serializable {
    private java.lang.String docID;
    private java.lang.String title;
    /**
     * The size arrives as text, typed xsd:string rather than a number, so a caller must parse it;
     * nothing here checks that it holds digits.
     */
    private java.lang.String fileSize;

    public Doc() {
    }

    public java.lang.String getDocID() {
        return docID;
    }

    public void setDocID(java.lang.String docID) {
        this.docID = docID;
    }

    public java.lang.String getTitle() {
        return title;
    }

    public void setTitle(java.lang.String title) {
        this.title = title;
    }

    public java.lang.String getFileSize() {
        return fileSize;
    }

    public void setFileSize(java.lang.String fileSize) {
        this.fileSize = fileSize;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Doc.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "Doc"));
        org.apache.axis.description.ElementDesc elemField;
        // All three elements are registered with a minimum of zero occurrences, so any of them may
        // be absent, and its field then stays null.
        elemField = new org.apache.axis.description.ElementDesc();
        // Each field name here must equal the bean property name of the matching getter and
        // setter, or Axis cannot bind the element.
        elemField.setFieldName("docID");
        elemField.setXmlName(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "DocID"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("title");
        elemField.setXmlName(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "Title"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("fileSize");
        elemField.setXmlName(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "FileSize"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
