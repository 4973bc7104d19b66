package de.calnotra.cmis.extension.ws.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType;

/**
 * <p>
 * Java class for markObjectsAsRead complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="markObjectsAsRead">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="repositoryId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="folderIds" type="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}cmisObjectIdType" maxOccurs="unbounded"/>
 *         &lt;element name="isreadbyuser" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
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
@XmlType(name = "markObjectsAsRead", propOrder = {
        "repositoryId",
        "folderIds",
        "isreadbyuser",
        "extension"
})
public class MarkObjectsAsRead {

    // repositoryId and extension carry the messaging namespace. folderIds and isreadbyuser fall
    // back to the package default.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected String repositoryId;
    // The schema allows unbounded folderIds with no minOccurs="0", so at least one is expected.
    // The list enforces nothing, and an empty list marshals to no elements at all.
    protected List<String> folderIds;
    // This is a primitive boolean, so an absent element reads as false. The "is" getter prefix
    // joined with the field name gives the doubled isIsreadbyuser.
    protected boolean isreadbyuser;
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
     * Gets the value of the folderIds property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the folderIds property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getFolderIds().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    public List<String> getFolderIds() {
        // The list is created on first call and returned live; callers add folder ids here because
        // there is no setter.
        if (folderIds == null) {
            folderIds = new ArrayList<String>();
        }
        return this.folderIds;
    }

    /**
     * Gets the value of the isreadbyuser property.
     *
     */
    public boolean isIsreadbyuser() {
        return isreadbyuser;
    }

    /**
     * Sets the value of the isreadbyuser property.
     *
     */
    public void setIsreadbyuser(boolean value) {
        this.isreadbyuser = value;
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
