package de.calnotra.cmis.extension.ws.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType;

/**
 * <p>
 * Java class for getChildCountNotRead complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="getChildCountNotRead">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="repositoryId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="folderId" type="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}cmisObjectIdType"/>
 *         &lt;element name="extension" type="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}cmisExtensionType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getChildCountNotRead", propOrder = {
        "repositoryId",
        "folderId",
        "extension"
})
public class GetChildCountNotRead {

    // repositoryId and extension carry the messaging namespace explicitly.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected String repositoryId;
    // folderId has no @XmlElement, so its namespace follows the package default rather than the
    // messaging namespace of its neighbours. The schema still types it as cmisObjectIdType. Adding
    // a namespace here would change the element peers expect.
    protected String folderId;
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected CmisExtensionType extension;

    /**
     * Gets the value of the repositoryId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getRepositoryId() {
        return repositoryId;
    }

    /**
     * Sets the value of the repositoryId property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setRepositoryId(String value) {
        this.repositoryId = value;
    }

    /**
     * Gets the value of the folderId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getFolderId() {
        return folderId;
    }

    /**
     * Sets the value of the folderId property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setFolderId(String value) {
        this.folderId = value;
    }

    /**
     * Gets the value of the extension property.
     *
     * @return possible object is {@link CmisExtensionType }
     *
     */
    public CmisExtensionType getExtension() {
        return extension;
    }

    /**
     * Sets the value of the extension property.
     *
     * @param value
     *            allowed object is {@link CmisExtensionType }
     *
     */
    public void setExtension(CmisExtensionType value) {
        this.extension = value;
    }

}
