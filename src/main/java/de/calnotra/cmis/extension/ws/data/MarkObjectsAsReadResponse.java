package de.calnotra.cmis.extension.ws.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for markObjectsAsReadResponse complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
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
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "markObjectsAsReadResponse", propOrder = {
        "markObjectsAsRead"
})
public class MarkObjectsAsReadResponse {

    // The empty namespace keeps this element unqualified. The field is a primitive, so a missing
    // element reads as false, the same as an explicit false.
    @XmlElement(namespace="")
    protected boolean markObjectsAsRead;

    /**
     * Gets the value of the markObjectsAsRead property.
     *
     */
    public boolean isMarkObjectsAsRead() {
        return markObjectsAsRead;
    }

    /**
     * Sets the value of the markObjectsAsRead property.
     *
     */
    public void setMarkObjectsAsRead(boolean value) {
        this.markObjectsAsRead = value;
    }

}
