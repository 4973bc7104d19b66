package de.selmevio.service.dmsservice.dms.handler.lorenz.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for createStructResponse complex type.
 * <p/>
 * <p/>
 * The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="createStructResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}objectId"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createStructResponse", propOrder = {"objectId"})
public class CreateStructResponse {

    // This is the only element of the response and sits in the CMIS messaging namespace. The field
    // is bound directly, so its name is the element name and must stay equal to the propOrder
    // entry.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected String objectId;

    // JAXB needs this to create the object during unmarshalling.
    public CreateStructResponse() {
    }

    /**
     * Gets the value of the objectId property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * Sets the value of the objectId property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setObjectId(String value) {
        this.objectId = value;
    }

}
