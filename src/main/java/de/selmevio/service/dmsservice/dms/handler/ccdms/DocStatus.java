/*
 * Wraps a single int status as an Axis bean whose static TypeDesc maps the field to the
 * IntDocStatus element for the Axis bean serializers.
 */
package de.selmevio.service.dmsservice.dms.handler.ccdms;

/**
 * The archive status of a document: 1 in the database, 2 marked for archiving, else archived.
 */
public class DocStatus implements java.io.Serializable {
    /**
     * Primitive, so a fresh instance holds 0. The element has no minimum of zero and is therefore
     * required in the schema.
     */
    private int intDocStatus;

    public DocStatus() {
    }

    public int getIntDocStatus() {
        return intDocStatus;
    }

    public void setIntDocStatus(int intDocStatus) {
        this.intDocStatus = intDocStatus;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(DocStatus.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "DocStatus"));
        org.apache.axis.description.ElementDesc elemField;
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("intDocStatus");
        elemField.setXmlName(new javax.xml.namespace.QName("http://ccdms-webservice.de/", "IntDocStatus"));
        // Typed xsd:int, so only values in the 32-bit int range can be bound to this field.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
