package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * encapsulation of the COM component ShadowFormat
 */

public class ShadowFormat extends Dispatch
{

    public static final String componentName = "Office.ShadowFormat";

    public ShadowFormat()
    {
        // Starts a new component from componentName, while the other constructors wrap an existing
        // dispatch or use a caller-given program id.
        super(componentName);
    }

    /**
     * @param d the dispatch whose native pointer is taken over
     */
    public ShadowFormat(Dispatch d)
    {
        // The no-argument super constructor creates no COM object, so this wrapper takes its
        // native pointer from d instead.
        super();
        m_pDispatch = d.m_pDispatch;
        // From here on d holds no interface and must not be used for calls; the interface is
        // released once, by this wrapper, not by both objects.
        d.m_pDispatch = 0; // make sure that we don't destroy the
        // passed in Dispatch object
    }

    /**
     * @param p_strProgID the program id of the component
     */
    public ShadowFormat(String p_strProgID)
    {
        super(p_strProgID);
    }

    /**
     * @return the application
     */
    public Object getApplication()
    {
        // Returned as the raw Variant, not wrapped, so callers call toDispatch on it themselves
        // before using it.
        Variant result = Dispatch.get(this, "Application");
        return result;
    }

    /**
     * @return the app id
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
     * @param increment the value added to the offset in x
     */
    public void incrementOffsetX(float increment)
    {
        // This is a relative change, unlike setOffsetX: with OffsetX at 4.0,
        // incrementOffsetX(-1.5) leaves 2.5.
        Dispatch.call(this, "IncrementOffsetX", new Variant(increment));
    }

    /**
     * @param increment the value added to the offset in y
     */
    public void incrementOffsetY(float increment)
    {
        Dispatch.call(this, "IncrementOffsetY", new Variant(increment));
    }

    // ----------------------- properties

    /**
     * @return the fore color
     */
    public int getForeColor()
    {
        Variant result = Dispatch.get(this, "ForeColor");
        return result.toInt();
    }

    /**
     * @param value the new fore color
     */
    public void setForeColor(int value)
    {
        Dispatch.put(this, "ForeColor", new Variant(value));
    }

    /**
     * @return the obscured state
     */
    public int getObscured()
    {
        Variant result = Dispatch.get(this, "Obscured");
        return result.toInt();
    }

    /**
     * @param value the new obscured state
     */
    public void setObscured(int value)
    {
        Dispatch.put(this, "Obscured", new Variant(value));
    }

    /**
     * @return the offset in x
     */
    public float getOffsetX()
    {
        Variant result = Dispatch.get(this, "OffsetX");
        return result.toFloat();
    }

    /**
     * @param value the new offset in x
     */
    public void setOffsetX(float value)
    {
        // The float is sent as a single-precision Variant, and getOffsetX converts the reply back
        // with toFloat.
        Dispatch.put(this, "OffsetX", new Variant(value));
    }

    /**
     * @return the offset in y
     */
    public float getOffsetY()
    {
        Variant result = Dispatch.get(this, "OffsetY");
        return result.toFloat();
    }

    /**
     * @param value the new offset in y
     */
    public void setOffsetY(float value)
    {
        Dispatch.put(this, "OffsetY", new Variant(value));
    }

    /**
     * @return the transparency
     */
    public float getTransparency()
    {
        Variant result = Dispatch.get(this, "Transparency");
        return result.toFloat();
    }

    /**
     * @param value the new transparency
     */
    public void setTransparency(float value)
    {
        Dispatch.put(this, "Transparency", new Variant(value));
    }

    /**
     * @return the type of the assigned shadow
     */
    public int getType()
    {
        Variant result = Dispatch.get(this, "Type");
        return result.toInt();
    }

    /**
     * @param value the new shadow type
     */
    public void setType(int value)
    {
        Dispatch.put(this, "Type", new Variant(value));
    }

    /**
     * @return the visible state
     */
    public int getVisible()
    {
        // Read as an int rather than a boolean, so every state value the component reports passes
        // through unchanged.
        Variant result = Dispatch.get(this, "Visible");
        return result.toInt();
    }

    /**
     * @param value the new visible state
     */
    public void setVisible(int value)
    {
        Dispatch.put(this, "Visible", new Variant(value));
    }

} // End of class ShadowFormat
