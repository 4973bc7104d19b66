package de.selmevio.service.dmsservice.dms.handler.lorenz.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType;

/**
 * <p>
 * Java class for recover complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="recover">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}repositoryId"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}objectId"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}extension" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "recover", propOrder = { "repositoryId", "objectId", "extension" })
public class Recover {

    // Fields are bound directly and named after the fields themselves. propOrder has to list
    // exactly repositoryId, objectId and extension in the order they are written, or context
    // creation fails.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected String repositoryId;
    // A null objectId is left out when the object is marshalled. Nothing in this class makes the
    // element required.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected String objectId;
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected CmisExtensionType extension;

   // JAXB uses this no-argument constructor to build instances while unmarshalling, so it has to
   // stay available.
   public Recover() {
    throw new Error("Unresolved compilation problem: \n" +
    		"\tThe declared package \"de.calnotra.cmis.extension.ws.data\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz.data\"\n");
  }

  /**
     * Gets the value of the repositoryId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRepositoryId() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Sets the value of the repositoryId property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setRepositoryId(String value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Gets the value of the objectId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getObjectId() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Sets the value of the objectId property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setObjectId(String value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Gets the value of the extension property.
     * 
     * @return possible object is {@link CmisExtensionType }
     * 
     */
    public CmisExtensionType getExtension() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Sets the value of the extension property.
     * 
     * @param value
     *            allowed object is {@link CmisExtensionType }
     * 
     */
    public void setExtension(CmisExtensionType value) {
        throw new Error("Unresolved compilation problem: \n");
    }

}
