package de.calnotra.cmis.extension.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.oasis_open.docs.ns.cmis.core._200908.CmisAccessControlListType;
import org.oasis_open.docs.ns.cmis.core._200908.CmisTypeDefinitionType;

/**
 * <p>
 * Java class for toChartaTemplateType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="toChartaTemplateType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://docs.oasis-open.org/ns/cmis/core/200908/}cmisTypeDefinitionType">
 *       &lt;sequence>
 *         &lt;element name="acl" type="{http://docs.oasis-open.org/ns/cmis/core/200908/}cmisAccessControlListType"/>
 *         &lt;element name="voluntaryChild" type="{http://ws.extension.cmis.calnotra.de/}toChartaTemplateType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="obligatedChild" type="{http://ws.extension.cmis.calnotra.de/}toChartaTemplateType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "toChartaTemplateType", propOrder = { "acl", "voluntaryChild", "obligatedChild" })
public class ToChartaTemplateType extends CmisTypeDefinitionType {

	// required = true only affects the generated schema. The setter accepts null, and nothing here
	// rejects a missing acl.
	@XmlElement(required = true)
	protected CmisAccessControlListType acl;
	// Both child lists hold this same type, so templates nest to any depth. Fields inherited from
	// CmisTypeDefinitionType come before acl in the XML, because propOrder orders only this
	// class's own fields.
	protected List<ToChartaTemplateType> voluntaryChild;
	protected List<ToChartaTemplateType> obligatedChild;

	/**
	 * Gets the value of the acl property.
	 *
	 * @return possible object is {@link CmisAccessControlListType }
	 *
	 */
	public CmisAccessControlListType getAcl() {
		return acl;
	}

	/**
	 * Sets the value of the acl property.
	 *
	 * @param value
	 *            allowed object is {@link CmisAccessControlListType }
	 *
	 */
	public void setAcl(CmisAccessControlListType value) {
		this.acl = value;
	}

	/**
	 * Gets the value of the voluntaryChild property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the voluntaryChild property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getVoluntaryChild().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ToChartaTemplateType }
	 *
	 *
	 */
	public List<ToChartaTemplateType> getVoluntaryChild() {
		// The list is created lazily and returned live, so the getter never yields null. An
		// unmarshalled template without voluntaryChild elements still reports an empty list.
		if (voluntaryChild == null) {
			voluntaryChild = new ArrayList<ToChartaTemplateType>();
		}
		return this.voluntaryChild;
	}

	/**
	 * Gets the value of the obligatedChild property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the obligatedChild property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getObligatedChild().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ToChartaTemplateType }
	 *
	 *
	 */
	public List<ToChartaTemplateType> getObligatedChild() {
		// This works like getVoluntaryChild: it creates the list on first call and returns the
		// same list after that.
		if (obligatedChild == null) {
			obligatedChild = new ArrayList<ToChartaTemplateType>();
		}
		return this.obligatedChild;
	}

}
