/*
 * JAXB bean for the internalObjectCount XML type, holding a type label and a count. The elements
 * are written in the order typ, then count.
 */
package de.selmevio.service.dmsservice.dms.handler.lorenz;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB read and write the fields directly, bypassing the getters and setters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "internalObjectCount", propOrder = {
        "typ",
        "count"
})
public class InternalObjectCount
{

    // Required element, so a schema generated from this class gives it minOccurs 1.
    @XmlElement(required = true)
    protected String typ;
    // Primitive int, so it is always marshalled; it is 0 when never set.
    protected int count;

    /**
     * Default constructor
     * 
     */
    public InternalObjectCount() {
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"de.calnotra.cmis.extension.ws\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz\"\n");
    }

    public String getTyp() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setTyp(String value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public int getCount() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setCount(int value) {
        throw new Error("Unresolved compilation problem: \n");
    }

}
