package de.selmevio.service.dmsservice.dms.handler.lorenz.data;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType;

/**
 * <p>
 * Java class for queryTrash complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="queryTrash">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}repositoryId"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}maxItems" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}skipCount" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}extension" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "queryTrash", propOrder = { "repositoryId", "maxItems", "skipCount", "extension" })
public class QueryTrash {

    // Field access means JAXB reads and writes these fields directly rather than through the
    // getters and setters. Since no names are given, each field name is also its element name, and
    // propOrder must list exactly these field names or creating the JAXB context fails.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected String repositoryId;
    // xs:integer maps to BigInteger, so the value has no fixed size limit. A null field is left
    // out of the XML, which fits the optional element.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected BigInteger maxItems;
    // Together with maxItems this pages the result. For example, skipCount 20 with maxItems 10
    // asks for entries 21 to 30.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected BigInteger skipCount;
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected CmisExtensionType extension;

   // JAXB needs a no-argument constructor to create instances while unmarshalling. Adding
   // parameters without keeping such a constructor would stop responses from being read.
   public QueryTrash() {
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
     * Gets the value of the maxItems property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getMaxItems() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Sets the value of the maxItems property.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setMaxItems(BigInteger value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Gets the value of the skipCount property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getSkipCount() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Sets the value of the skipCount property.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setSkipCount(BigInteger value) {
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
