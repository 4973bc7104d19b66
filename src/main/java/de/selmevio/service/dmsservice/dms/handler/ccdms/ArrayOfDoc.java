/*
 * Serializable bean that Axis maps to the service's ArrayOfDoc type: a wrapper element holding
 * zero or more Doc elements, stored in a plain array as given, without copying.
 */
package de.selmevio.service.dmsservice.dms.handler.ccdms;

/**
 * A list of Doc entries (the service's wrapped array).
 */
public class ArrayOfDoc implements java.io.Serializable {
    private Doc[] doc;

    public ArrayOfDoc() {
    }

    public Doc[] getDoc() {
        return doc;
    }

    public void setDoc(Doc[] doc) {
        this.doc = doc;
    }

    /**
     * Indexes the array directly. A null array throws NullPointerException and an index outside it
     * throws ArrayIndexOutOfBoundsException; setDoc(int, Doc) never grows the array.
     */
    public Doc getDoc(int i) {
        return this.doc[i];
    }

    public void setDoc(int i, Doc _value) {
        this.doc[i] = _value;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ArrayOfDoc.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "ArrayOfDoc"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("doc");
        elemField.setXmlName(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "Doc"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "Doc"));
        // Zero up to any number of Doc elements are allowed, and each may be nil, so an empty list
        // and null entries are both valid XML for this type.
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
