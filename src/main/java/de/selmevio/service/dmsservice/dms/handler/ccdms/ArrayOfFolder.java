/*
 * Serializable bean that Axis maps to the service's ArrayOfFolder type: a wrapper element with any
 * number of Folder children, kept in a plain array stored as given, without copying.
 */
package de.selmevio.service.dmsservice.dms.handler.ccdms;

/**
 * A list of Folder entries (the service's wrapped array).
 */
public class ArrayOfFolder implements java.io.Serializable {
    private Folder[] folder;

    public ArrayOfFolder() {
    }

    public Folder[] getFolder() {
        return folder;
    }

    public void setFolder(Folder[] folder) {
        this.folder = folder;
    }

    /**
     * Reads straight from the array, so the whole array must be set first. A null array throws
     * NullPointerException, a bad index throws ArrayIndexOutOfBoundsException, and setFolder(int,
     * Folder) only replaces existing slots.
     */
    public Folder getFolder(int i) {
        return this.folder[i];
    }

    public void setFolder(int i, Folder _value) {
        this.folder[i] = _value;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ArrayOfFolder.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "ArrayOfFolder"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("folder");
        elemField.setXmlName(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "Folder"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "Folder"));
        // minOccurs 0, nillable and unbounded together let the reply hold no Folder at all, many
        // of them, or nil entries.
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Axis bean serializers look up this static method to learn how the folder field maps to XML.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
