package de.calnotra.cmis.extension.ws.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for createStructResponse complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="createStructResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="objectId" type="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}cmisObjectIdType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createStructResponse", propOrder = {
        "objectId"
})
public class CreateStructResponse {

    // The schema type is cmisObjectIdType, but the value is kept as a plain String in the
    // messaging namespace. It stays null when the element is absent.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected String objectId;

    /**
     * Gets the value of the objectId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * Sets the value of the objectId property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setObjectId(String value) {
        this.objectId = value;
    }

}
