package de.calnotra.cmis.extension.ws.data;

import de.calnotra.cmis.extension.ws.InternalObjectCount;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getInternalObjectCountForTimestampResponse complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="getInternalObjectCountForTimestampResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://ws.extension.cmis.calnotra.de/}getInternalObjectCount" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getInternalObjectCountForTimestampResponse", propOrder = {
	"getInternalObjectCount"
})
public class GetInternalObjectCountForTimestampResponse {

	// The empty namespace forces unqualified item elements. The field name itself starts with
	// "get", which is why the accessor is getGetInternalObjectCount and why the element is named
	// getInternalObjectCount.
	@XmlElement(namespace="")
	protected List<InternalObjectCount> getInternalObjectCount;

	/**
	 * Gets the value of the getInternalObjectCount property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the getInternalObjectCount property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getGetInternalObjectCount().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link InternalObjectCount }
	 *
	 *
	 */
	public List<InternalObjectCount> getGetInternalObjectCount() {
		// The list is created on first access, so callers never see null. It is returned live, and
		// items added to it are marshalled as is.
		if (getInternalObjectCount == null) {
			getInternalObjectCount = new ArrayList<InternalObjectCount>();
		}
		return this.getInternalObjectCount;
	}

}
