package de.calnotra.cmis.extension.ws.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getChildCountNotReadResponse complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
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
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getChildCountNotReadResponse", propOrder = {
        "childCountNotRead"
})
public class GetChildCountNotReadResponse {

    // An explicitly empty namespace keeps the element unqualified whatever the package default
    // says. The field is a primitive int, so an absent element reads as 0.
    @XmlElement(namespace="")
    protected int childCountNotRead;

    /**
     * Gets the value of the childCountNotRead property.
     *
     */
    public int getChildCountNotRead() {
        return childCountNotRead;
    }

    /**
     * Sets the value of the childCountNotRead property.
     *
     */
    public void setChildCountNotRead(int value) {
        this.childCountNotRead = value;
    }

}
