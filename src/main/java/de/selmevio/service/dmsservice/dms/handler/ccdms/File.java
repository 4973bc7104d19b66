/*
 * Wraps a document's bytes as an Axis bean. The static TypeDesc maps the array to the FileArray
 * element, typed base64Binary, so Axis sends and reads it as base64 text.
 */
package de.selmevio.service.dmsservice.dms.handler.ccdms;

/**
 * The content of a document (not java.io.File).
 */
public class File implements java.io.Serializable {
    private byte[] fileArray;

    public File() {
    }

    public byte[] getFileArray() {
        // Returns the stored array itself, so changes a caller makes to it also change this
        // object; the setter keeps the given reference in the same way.
        return fileArray;
    }

    public void setFileArray(byte[] fileArray) {
        this.fileArray = fileArray;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(File.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "File"));
        org.apache.axis.description.ElementDesc elemField;
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("fileArray");
        elemField.setXmlName(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "FileArray"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
