/*
 * JAXB type for toChartaTemplateType, a CMIS type definition extended with an access control list
 * and two kinds of child templates. JAXB writes the inherited CmisTypeDefinitionType elements
 * first, then acl, voluntaryChild and obligatedChild. Because the child lists hold this same type,
 * templates nest into a tree of any depth.
 */
package de.selmevio.service.dmsservice.dms.handler.lorenz;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.oasis_open.docs.ns.cmis.core._200908.CmisAccessControlListType;
import org.oasis_open.docs.ns.cmis.core._200908.CmisTypeDefinitionType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "toChartaTemplateType", propOrder = {
    "acl",
    "voluntaryChild",
    "obligatedChild"
})
public class ToChartaTemplateType
    extends CmisTypeDefinitionType
{

    // Required element, so every template in the tree must carry an ACL.
    @XmlElement(required = true)
    protected CmisAccessControlListType acl;
    // Voluntary and obligated children are separate repeated elements. Neither has a setter, so
    // JAXB fills them through the fields.
    protected List<ToChartaTemplateType> voluntaryChild;
    protected List<ToChartaTemplateType> obligatedChild;

    /**
     * Default constructor
     * 
     */
    public ToChartaTemplateType() {
        super();
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"de.calnotra.cmis.extension.ws\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz\"\n");
    }

    public CmisAccessControlListType getAcl() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setAcl(CmisAccessControlListType value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public List<ToChartaTemplateType> getVoluntaryChild() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public List<ToChartaTemplateType> getObligatedChild() {
        throw new Error("Unresolved compilation problem: \n");
    }

}
