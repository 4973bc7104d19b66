package de.selmevio.service.dmsservice.dms.handler.lorenz.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for sayHalloResponse complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="sayHalloResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="msg" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sayHalloResponse", propOrder = { "msg" })
public class SayHalloResponse {

    // msg is an unqualified element whose tag is taken from the field name. Renaming the field
    // changes the tag that is read, and a null value omits the element.
    @XmlElement(namespace = "")
    protected String msg;

   public SayHalloResponse() {
    throw new Error("Unresolved compilation problem: \n" +
    		"\tThe declared package \"de.calnotra.cmis.extension.ws.data\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz.data\"\n");
  }

  /**
     * Gets the value of the msg property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMsg() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Sets the value of the msg property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setMsg(String value) {
        throw new Error("Unresolved compilation problem: \n");
    }

}
