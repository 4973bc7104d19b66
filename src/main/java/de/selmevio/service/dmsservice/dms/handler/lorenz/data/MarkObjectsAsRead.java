package de.selmevio.service.dmsservice.dms.handler.lorenz.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType;

/**
 * Java class for markObjectsAsRead complex type.
 * <p/>
 * <p/>
 * The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="markObjectsAsRead">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}repositoryId"/>
 *         &lt;element name="folderIds" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *         &lt;element name="isreadbyuser" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}extension" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "markObjectsAsRead", propOrder = {"repositoryId", "folderIds", "isreadbyuser", "extension"})
public class MarkObjectsAsRead {

    // Fields are bound directly in propOrder order: repositoryId, folderIds, isreadbyuser,
    // extension. Only repositoryId and extension carry the CMIS messaging namespace.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected String repositoryId;
    // Each folderIds element becomes one entry. With no @XmlElement, its namespace comes from the
    // package defaults.
    protected List<String> folderIds;
    // As a primitive this is always marshalled, and an absent element unmarshals as false.
    protected boolean isreadbyuser;
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected CmisExtensionType extension;

    public MarkObjectsAsRead() {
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

    public List<String> getFolderIds() {
        // Returns the live list itself, created empty on first access so callers can add to it.
        if (folderIds == null) {
            folderIds = new ArrayList<String>();
        }
        return folderIds;
    }

    public boolean isIsreadbyuser() {
        return isreadbyuser;
    }

    public void setIsreadbyuser(boolean isreadbyuser) {
        this.isreadbyuser = isreadbyuser;
    }

    public CmisExtensionType getExtension() {
        return extension;
    }

    public void setExtension(CmisExtensionType extension) {
        this.extension = extension;
    }
}
