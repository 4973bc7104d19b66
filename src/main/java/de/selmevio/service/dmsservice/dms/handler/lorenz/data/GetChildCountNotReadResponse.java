package de.selmevio.service.dmsservice.dms.handler.lorenz.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for getChildCountNotReadResponse complex type.
 * <p/>
 * <p/>
 * The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="getChildCountNotReadResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="childCountNotRead" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getChildCountNotReadResponse", propOrder = {"childCountNotRead"})
public class GetChildCountNotReadResponse {

    // An empty namespace makes the element unqualified. As a primitive int it is always written,
    // and a missing element reads as 0. Zero unread children and no value therefore look the same.
    @XmlElement(namespace = "")
    protected int childCountNotRead;

    // JAXB needs this for unmarshalling.
    public GetChildCountNotReadResponse() {
    }

    /**
     * Gets the value of the childCountNotRead property.
     */
    public int getChildCountNotRead() {
        return childCountNotRead;
    }

    /**
     * Sets the value of the childCountNotRead property.
     */
    public void setChildCountNotRead(int value) {
        this.childCountNotRead = value;
    }

}
