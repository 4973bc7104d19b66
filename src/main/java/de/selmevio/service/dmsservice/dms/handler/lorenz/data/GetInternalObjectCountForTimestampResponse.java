package de.selmevio.service.dmsservice.dms.handler.lorenz.data;

import de.calnotra.cmis.extension.ws.InternalObjectCount;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for getInternalObjectCountForTimestampResponse complex type.
 * <p/>
 * <p/>
 * The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="getInternalObjectCountForTimestampResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="getInternalObjectCount" type="internalObjectCount" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getInternalObjectCountForTimestampResponse", propOrder = {"getInternalObjectCount"})
public class GetInternalObjectCountForTimestampResponse {

    // This is an unqualified, repeated element. Each getInternalObjectCount entry becomes one list
    // item, in document order. The field stays null until the getter or unmarshalling creates the
    // list.
    @XmlElement(namespace = "")
    protected List<InternalObjectCount> getInternalObjectCount;

    public GetInternalObjectCountForTimestampResponse() {
    }

    /**
     * Gets the value of the getInternalObjectCount property.
     *
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getGetInternalObjectCount().add(newItem);
     * </pre>
     *
     *
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link InternalObjectCount }
     */
    public List<InternalObjectCount> getGetInternalObjectCount() {
        // The list is created lazily, so callers always get a non-null list, empty when no entries
        // arrived. It is the live field, not a copy, so adding to it changes what gets marshalled.
        if (getInternalObjectCount == null) {
            getInternalObjectCount = new ArrayList<InternalObjectCount>();
        }
        return this.getInternalObjectCount;
    }

}
