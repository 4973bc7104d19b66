package de.calnotra.cmis.extension.ws.data;

import de.calnotra.cmis.extension.ws.ToChartaTemplateType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getToChartaTemplateDefinitionsResponse complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="getToChartaTemplateDefinitionsResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://ws.extension.cmis.calnotra.de/}toChartaTemplateDefinitions" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getToChartaTemplateDefinitionsResponse", propOrder = {
        "toChartaTemplateDefinitions"
})
public class GetToChartaTemplateDefinitionsResponse {

    // The empty namespace makes each toChartaTemplateDefinitions element unqualified. Every item
    // is a full template whose own child lists may nest further templates.
    @XmlElement(namespace="")
    protected List<ToChartaTemplateType> toChartaTemplateDefinitions;

    /**
     * Gets the value of the toChartaTemplateDefinitions property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the toChartaTemplateDefinitions property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getToChartaTemplateDefinitions().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ToChartaTemplateType }
     *
     *
     */
    public List<ToChartaTemplateType> getToChartaTemplateDefinitions() {
        // The list is created lazily, so the getter never returns null. An answer with no
        // definitions reads as an empty list.
        if (toChartaTemplateDefinitions == null) {
            toChartaTemplateDefinitions = new ArrayList<ToChartaTemplateType>();
        }
        return this.toChartaTemplateDefinitions;
    }

}
