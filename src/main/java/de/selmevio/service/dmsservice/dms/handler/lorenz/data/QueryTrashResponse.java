package de.selmevio.service.dmsservice.dms.handler.lorenz.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.oasis_open.docs.ns.cmis.messaging._200908.CmisObjectListType;

/**
 * <p>
 * Java class for queryTrashResponse complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="queryTrashResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}queryTrash" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "queryTrashResponse", propOrder = { "queryTrash" })
public class QueryTrashResponse {

    // The empty namespace makes queryTrash an unqualified element, matched by its local name
    // alone. A namespaced element with the same local name is not bound to this field and leaves
    // it null.
    @XmlElement(namespace = "")
    protected CmisObjectListType queryTrash;

// JAXB calls this no-argument constructor when it unmarshals a response.
public QueryTrashResponse() {
    throw new Error("Unresolved compilation problem: \n" +
    		"\tThe declared package \"de.calnotra.cmis.extension.ws.data\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz.data\"\n");
  }

  /**
     * Gets the value of the queryTrash property.
     * 
     * @return possible object is {@link CmisObjectListType }
     * 
     */
    public CmisObjectListType getQueryTrash() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Sets the value of the queryTrash property.
     * 
     * @param value
     *            allowed object is {@link CmisObjectListType }
     * 
     */
    public void setQueryTrash(CmisObjectListType value) {
        throw new Error("Unresolved compilation problem: \n");
    }

}
