package de.selmevio.service.dmsservice.dms.handler.lorenz.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType;

/**
 * Java class for getInternalObjectCountForTimestamp complex type.
 * <p/>
 * <p/>
 * The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="getInternalObjectCountForTimestamp">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}repositoryId"/>
 *         &lt;element name="timestamp" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/>
 *         &lt;element name="objecttype" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}extension" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getInternalObjectCountForTimestamp", propOrder = {"repositoryId", "timestamp", "objecttype", "extension"})
public class GetInternalObjectCountForTimestamp {

    // Fields are bound directly in propOrder order: repositoryId, timestamp, objecttype,
    // extension. Moving or renaming a field means updating propOrder to match, or JAXB rejects the
    // class when it builds its context.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected String repositoryId;
    // Mapped to xs:dateTime and optional in the schema, so a null timestamp is left out of the
    // request rather than sent empty. The calendar's own time-zone offset, or none if unset, is
    // what goes on the wire.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestamp;
    // The lower-case "objecttype" is the element name as it appears in the XML, taken from the
    // field. It has no @XmlElement, so it uses the package-default namespace.
    protected String objecttype;
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected CmisExtensionType extension;

    // JAXB requires this no-argument constructor.
    public GetInternalObjectCountForTimestamp() {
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
     * Gets the value of the timestamp property.
     *
     * @return possible object is
     * {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getTimestamp() {
        return timestamp;
    }

    /**
     * Sets the value of the timestamp property.
     *
     * @param value allowed object is
     *              {@link XMLGregorianCalendar }
     */
    public void setTimestamp(XMLGregorianCalendar value) {
        this.timestamp = value;
    }

    /**
     * Gets the value of the objecttype property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getObjecttype() {
        return objecttype;
    }

    /**
     * Sets the value of the objecttype property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setObjecttype(String value) {
        this.objecttype = value;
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
