package de.selmevio.service.dmsservice.dms.handler.lorenz.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType;

/**
 * Java class for getChildCountNotRead complex type.
 * <p/>
 * <p/>
 * The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="getChildCountNotRead">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}repositoryId"/>
 *         &lt;element name="folderId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}extension" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getChildCountNotRead", propOrder = {"repositoryId", "folderId", "extension"})
public class GetChildCountNotRead {

    // Fields are bound directly and written in propOrder order: repositoryId, folderId, extension.
    // Only repositoryId and extension are qualified with the CMIS messaging namespace.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected String repositoryId;
    // This field has no @XmlElement, so its namespace comes from the package-level defaults rather
    // than the CMIS one its neighbours use. Adding an annotation here changes the element's
    // qualified name.
    protected String folderId;
    // Optional; a null extension is omitted when marshalling.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected CmisExtensionType extension;

    // JAXB requires this no-argument constructor.
    public GetChildCountNotRead() {
    }

    /**
     * Gets the value of the repositoryId property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRepositoryId() {
        return repositoryId;
    }

    /**
     * Sets the value of the repositoryId property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRepositoryId(String value) {
        this.repositoryId = value;
    }

    /**
     * Gets the value of the folderId property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFolderId() {
        return folderId;
    }

    /**
     * Sets the value of the folderId property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFolderId(String value) {
        this.folderId = value;
    }

    /**
     * Gets the value of the extension property.
     *
     * @return possible object is
     * {@link CmisExtensionType }
     */
    public CmisExtensionType getExtension() {
        return extension;
    }

    /**
     * Sets the value of the extension property.
     *
     * @param value allowed object is
     *              {@link CmisExtensionType }
     */
    public void setExtension(CmisExtensionType value) {
        this.extension = value;
    }

}
