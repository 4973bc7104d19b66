package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * encapsulation of the COM component ShapeNode
 */

public class ShapeNode extends Dispatch
{

    public static final String componentName = "Office.ShapeNode";

    public ShapeNode()
    {
        super(componentName);
    }

    /**
     * @param d the dispatch whose native pointer is taken over
     */
    public ShapeNode(Dispatch d)
    {
        // The no-argument super constructor creates no COM object, so the pointer comes from d.
        super();
        m_pDispatch = d.m_pDispatch;
        // Afterwards d must not be used, because this wrapper alone now owns and releases the
        // interface.
        d.m_pDispatch = 0; // make sure that we don't destroy the
        // passed in Dispatch object
    }

    /**
     * @param p_strProgID the program id of the component
     */
    public ShapeNode(String p_strProgID)
    {
        super(p_strProgID);
    }

    /**
     * @return the application
     */
    public Object getApplication()
    {
        Variant result = Dispatch.get(this, "Application");
        return result;
    }

    /**
     * @return the app-id
     */
    public int getCreator()
    {
        Variant result = Dispatch.get(this, "Creator");
        return result.toInt();
    }

    /**
     * @return the parent object
     */
    public Object getParent()
    {
        Variant result = Dispatch.get(this, "Parent");
        return result;
    }

    /**
     * @return the editing type
     */
    public int getEditingType()
    {
        Variant result = Dispatch.get(this, "EditingType");
        return result.toInt();
    }

    /**
     * @return the points
     */
    public Variant getPoints()
    {
        // Returned unconverted, so the caller unpacks the point data from the Variant.
        Variant result = Dispatch.get(this, "Points");
        return result;
    }

    /**
     * @return the segment type
     */
    public int getSegmentType()
    {
        Variant result = Dispatch.get(this, "SegmentType");
        return result.toInt();
    }

} // End of class ShapeNode
