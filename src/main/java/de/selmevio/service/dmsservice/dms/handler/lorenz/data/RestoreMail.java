package de.selmevio.service.dmsservice.dms.handler.lorenz.data;

import de.calnotra.cmis.extension.ws.MailServerProperties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType;

/**
 * <p>
 * Java class for restoreMail complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="restoreMail">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}repositoryId"/>
 *         &lt;element name="objectId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="server" type="{http://ws.extension.cmis.calnotra.de/}mailServerProperties" minOccurs="0"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}extension" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "restoreMail", propOrder = { "repositoryId", "objectId", "server", "extension" })
public class RestoreMail {

    // Fields are bound directly. propOrder names the four fields in wire order, and renaming any
    // field changes both its tag and the entry that propOrder needs.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected String repositoryId;
    // This field has no XmlElement annotation, so its element name is the field name. Its
    // namespace comes from the package defaults rather than the CMIS messaging namespace used for
    // repositoryId and extension.
    protected String objectId;
    // MailServerProperties comes from another package. It is written as a nested element named
    // server using that type's own mapping, and a null value leaves the element out.
    protected MailServerProperties server;
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected CmisExtensionType extension;

    // JAXB needs this no-argument constructor to create instances while unmarshalling.
    public RestoreMail(){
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
     * Gets the value of the server property.
     * 
     * @return possible object is {@link MailServerProperties }
     * 
     */
    public MailServerProperties getServer() {
        throw new Error("Unresolved compilation problem: \n");

      }

    /**
     * Sets the value of the server property.
     * 
     * @param value
     *            allowed object is {@link MailServerProperties }
     * 
     */
    public void setServer(MailServerProperties value) {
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
