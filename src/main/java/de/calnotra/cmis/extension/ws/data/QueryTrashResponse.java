package de.calnotra.cmis.extension.ws.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.oasis_open.docs.ns.cmis.messaging._200908.CmisObjectListType;

/**
 * <p>Java class for queryTrashResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="queryTrashResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="queryTrash" type="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}cmisObjectListType" minOccurs="0" form="unqualified"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "queryTrashResponse", propOrder = {
    "queryTrash"
})
public class QueryTrashResponse {

    // namespace "" overrides the qualified package default, making the child unqualified as the
    // schema's form says. It shares the name queryTrash with the request element but has no
    // namespace.
    @XmlElement(namespace = "")
    protected CmisObjectListType queryTrash;

    /**
     * Gets the value of the queryTrash property.
     * 
     * @return
     *     possible object is
     *     {@link CmisObjectListType }
     *     
     */
    public CmisObjectListType getQueryTrash() {
        return queryTrash;
    }

    /**
     * Sets the value of the queryTrash property.
     * 
     * @param value
     *     allowed object is
     *     {@link CmisObjectListType }
     *     
     */
    public void setQueryTrash(CmisObjectListType value) {
        this.queryTrash = value;
    }

}
