package de.selmevio.service.dmsservice.dms.handler.lorenz.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for recoverResponse complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="recoverResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "recoverResponse")
public class RecoverResponse {

    /**
     * The type has no properties, so the element carries no content in either direction. The class
     * exists only to give the response element a Java type to bind to.
     */
    public RecoverResponse() {
      throw new Error("Unresolved compilation problem: \n" +
      		"\tThe declared package \"de.calnotra.cmis.extension.ws.data\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz.data\"\n");
    }
}
