package de.selmevio.service.dmsservice.dms.handler.lorenz.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertiesType;
import org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType;

/**
 * Java class for createStruct complex type.
 * <p/>
 * <p/>
 * The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="createStruct">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}repositoryId"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}properties"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}extension" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createStruct", propOrder = {"repositoryId", "properties", "extension"})
public class CreateStruct {

    // JAXB binds these fields directly, not the accessors below. Each element takes its name from
    // its field, so renaming a field renames the XML element and must be mirrored in propOrder.
    // propOrder fixes the wire order as repositoryId, properties, extension.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected String repositoryId;
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected CmisPropertiesType properties;
    // Optional in the schema. A null extension is left out of the marshalled XML rather than
    // written as an empty element.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected CmisExtensionType extension;

    /**
     * Gets the value of the repositoryId property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRepositoryId() {
        return repositoryId;
    }

    // JAXB needs this no-argument constructor to create the object when unmarshalling.
    public CreateStruct() {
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
     * Gets the value of the properties property.
     *
     * @return possible object is
     * {@link CmisPropertiesType }
     */
    public CmisPropertiesType getProperties() {
        return properties;
    }

    /**
     * Sets the value of the properties property.
     *
     * @param value allowed object is
     *              {@link CmisPropertiesType }
     */
    public void setProperties(CmisPropertiesType value) {
        this.properties = value;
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
