package de.selmevio.service.dmsservice.dms.handler.lorenz.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for markObjectsAsReadResponse complex type.
 * <p/>
 * <p/>
 * The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="markObjectsAsReadResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="markObjectsAsRead" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "markObjectsAsReadResponse", propOrder = {"markObjectsAsRead"})
public class MarkObjectsAsReadResponse {

    // This is an unqualified boolean result. Being primitive, it is always written, and a missing
    // element reads as false, which cannot be told apart from an explicit false.
    @XmlElement(namespace = "")
    protected boolean markObjectsAsRead;

    // JAXB needs a no-argument constructor to unmarshal.
    public MarkObjectsAsReadResponse() {
    }

    /**
     * Gets the value of the markObjectsAsRead property.
     */
    public boolean isMarkObjectsAsRead() {
        return markObjectsAsRead;
    }

    /**
     * Sets the value of the markObjectsAsRead property.
     */
    public void setMarkObjectsAsRead(boolean value) {
        this.markObjectsAsRead = value;
    }

}
