package de.selmevio.service.dmsservice.dms.handler.lorenz.data;

import de.calnotra.cmis.extension.ws.ToChartaTemplateType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for getToChartaTemplateDefinitionsResponse complex type.
 * <p/>
 * <p/>
 * The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="getToChartaTemplateDefinitionsResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="toChartaTemplateDefinitions" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getToChartaTemplateDefinitionsResponse", propOrder = {"toChartaTemplateDefinitions"})
public class GetToChartaTemplateDefinitionsResponse {

    // This element is unqualified and repeatable. The schema allows zero entries, in which case
    // this field stays null until the getter runs.
    @XmlElement(namespace = "")
    protected List<ToChartaTemplateType> toChartaTemplateDefinitions;

    public GetToChartaTemplateDefinitionsResponse() {
    }

    /**
     * Gets the value of the toChartaTemplateDefinitions property.
     *
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getToChartaTemplateDefinitions().add(newItem);
     * </pre>
     *
     *
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link ToChartaTemplateType }
     */
    public List<ToChartaTemplateType> getToChartaTemplateDefinitions() {
        // The list is created on first access, so callers never see null. The returned list is the
        // field itself, and items added to it are marshalled as toChartaTemplateDefinitions
        // elements.
        if (toChartaTemplateDefinitions == null) {
            toChartaTemplateDefinitions = new ArrayList<ToChartaTemplateType>();
        }
        return this.toChartaTemplateDefinitions;
    }

}
