/*
 * Carries the reply of a create request as a serializable bean, with a static Axis TypeDesc that
 * maps its three fields to capitalised XML elements. getTypeDesc exposes that mapping to the Axis
 * bean serializers, and the getters and setters are the properties those serializers read and
 * write.
 */
package de.selmevio.service.dmsservice.dms.handler.ccdms;

/**
 * The object a create call made: its GUID, or no GUID and the error.
 */
public class CreatedObject implements java.io.Serializable {
    private java.lang.String GUID;
    /**
     * A primitive int, so a fresh instance holds 0. Its element is registered without a minimum of
     * zero, so it stays required in the schema.
     */
    private int errCode;
    private java.lang.String errDescript;

    public CreatedObject() {
    }

    public java.lang.String getGUID() {
        return GUID;
    }

    public void setGUID(java.lang.String GUID) {
        this.GUID = GUID;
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

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CreatedObject.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "CreatedObject"));
        org.apache.axis.description.ElementDesc elemField;
        elemField = new org.apache.axis.description.ElementDesc();
        // By the JavaBeans naming rule, a getter named getGUID yields the property name GUID,
        // because two leading capitals are kept as they are. That is why this string is upper
        // case, unlike the others.
        elemField.setFieldName("GUID");
        elemField.setXmlName(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "GUID"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("errCode");
        elemField.setXmlName(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "ErrCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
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
