/*
 * Holds the status an operation reports as an Axis bean. The static TypeDesc maps its two fields
 * to XML elements, and toString formats them for logs and messages.
 */
package de.selmevio.service.dmsservice.dms.handler.ccdms;

/**
 * The outcome of an operation: errCode 0 is success, any other code names the error.
 */
public class Result implements java.io.Serializable {
    /**
     * Primitive and registered without a minimum of zero, so the ErrCode element is required and a
     * fresh instance holds 0.
     */
    private int errCode;
    private java.lang.String errDescript;

    public Result() {
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public java.lang.String getErrDescript() {
        return errDescript;
    }

    public void setErrDescript(java.lang.String errDescript) {
        this.errDescript = errDescript;
    }

    /** The error code, followed by the description where the server gives one. */
    public java.lang.String toString() {
        // Trace: errCode 5 with errDescript "Not found" gives "5: Not found"; with a null or empty
        // description it gives just "5", so no dangling colon appears.
        return errDescript == null || errDescript.length() == 0 ? String.valueOf(errCode) : errCode + ": " + errDescript;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Result.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "Result"));
        org.apache.axis.description.ElementDesc elemField;
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("errCode");
        elemField.setXmlName(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "ErrCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        // ErrDescript may be absent, which leaves the field null and makes toString fall back to
        // the bare code.
        elemField.setFieldName("errDescript");
        elemField.setXmlName(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "ErrDescript"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
