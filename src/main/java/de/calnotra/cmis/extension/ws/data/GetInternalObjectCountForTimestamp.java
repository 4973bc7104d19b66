package de.calnotra.cmis.extension.ws.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType;

/**
 * <p>
 * Java class for getInternalObjectCountForTimestamp complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="getInternalObjectCountForTimestamp">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="repositoryId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="timestamp" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="objecttype" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
@XmlType(name = "getInternalObjectCountForTimestamp", propOrder = {
        "repositoryId",
        "timestamp",
        "objecttype",
        "extension"
})
public class GetInternalObjectCountForTimestamp {

    // repositoryId and extension are qualified with the messaging namespace. timestamp and
    // objecttype carry no namespace and take the package default.
    @XmlElement(namespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
    protected String repositoryId;
    // @XmlSchemaType(dateTime) makes JAXB write the value in full xs:dateTime lexical form. A
    // calendar with an undefined timezone is written without an offset, and the receiver then has
    // to guess its zone.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar timestamp;
    // objecttype is a free-form String; nothing here checks it against known type ids.
    protected String objecttype;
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
     * Gets the value of the timestamp property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getTimestamp() {
        return timestamp;
    }

    /**
     * Sets the value of the timestamp property.
     *
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setTimestamp(XMLGregorianCalendar value) {
        // The calendar is stored, not copied. XMLGregorianCalendar is mutable, so changing the
        // passed object afterwards also changes this request.
        this.timestamp = value;
    }

    /**
     * Gets the value of the objecttype property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getObjecttype() {
        return objecttype;
    }

    /**
     * Sets the value of the objecttype property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setObjecttype(String value) {
        this.objecttype = value;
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
