package de.calnotra.cmis.extension.ws.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertiesType;
import org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType;

/**
 * <p>
 * Java class for createStruct complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="createStruct">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="repositoryId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="properties" type="{http://docs.oasis-open.org/ns/cmis/core/200908/}cmisPropertiesType"/>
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
@XmlType(name = "createStruct", propOrder = {
        "repositoryId",
        "properties",
        "extension"
})
public class CreateStruct {

    // All three elements are qualified with the CMIS messaging namespace instead of this package's
    // own namespace. Dropping or changing this attribute renames the elements on the wire, and
    // peers using the schema shown above would stop matching them.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected String repositoryId;
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected CmisPropertiesType properties;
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
        // The setters store the given reference, so later changes by the caller to a passed
        // properties or extension object show up in this request.
        this.repositoryId = value;
    }

    /**
     * Gets the value of the properties property.
     *
     * @return possible object is {@link CmisPropertiesType }
     *
     */
    public CmisPropertiesType getProperties() {
        return properties;
    }

    /**
     * Sets the value of the properties property.
     *
     * @param value
     *            allowed object is {@link CmisPropertiesType }
     *
     */
    public void setProperties(CmisPropertiesType value) {
        this.properties = value;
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
