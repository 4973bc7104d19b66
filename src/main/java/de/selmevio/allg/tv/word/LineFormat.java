/*
 * Wraps a Word LineFormat automation object through JACOB so Java code can read and change the
 * line settings of a shape. Each getter fetches its named property with Dispatch.get and converts
 * the returned Variant to an int, a float or a wrapper object. Each setter writes the value back
 * with Dispatch.put. No value is cached, so every call crosses into Word and sees its current
 * state.
 */
package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Alle Informationen zu den Formatierungsoptionen für eine Autoformform. Objekt LineFormat
 * 
 */
public class LineFormat extends Dispatch {

    /**
     * Program id handed to the no-argument constructor; the JACOB Dispatch(String) constructor
     * uses it to create the COM object.
     */
    public static final String componentName = "Word.LineFormat";


    public LineFormat()
    {
        super(componentName);
    }

    /**
     * Takes over the COM pointer of an existing Dispatch, such as one returned by the property
     * getters of the other wrappers.
     */
    public LineFormat(Dispatch d)
    {
        m_pDispatch = d.m_pDispatch;
        // Zeroing the source pointer moves ownership to this object, so the reference is released
        // only once; the passed Dispatch must not be used afterwards.
        d.m_pDispatch = 0;
    }

    public LineFormat(String compName)
    {
        super(compName);
    }

    public Application getApplication()
    {
        return new Application(Dispatch.get(this, "Application").toDispatch());
    }

    public int getCreator()
    {
        return Dispatch.get(this, "Creator").toInt();
    }

    /**
     * Returns the raw Variant from Word without wrapping it, so callers must convert it
     * themselves, for example with toDispatch.
     */
    public Object getParent()
    {
        return Dispatch.get(this, "Parent");
    }

    /**
     * Each call builds a new ColorFormat wrapper around a fresh dispatch for BackColor;
     * getForeColor works the same way.
     */
    public de.selmevio.allg.tv.office.ColorFormat getBackColor()
    {
        return new de.selmevio.allg.tv.office.ColorFormat(Dispatch.get(this, "BackColor").toDispatch());
    }

    public int getBeginArrowheadLength()
    {
        return Dispatch.get(this, "BeginArrowheadLength").toInt();
    }

    public void setBeginArrowheadLength(int value)
    {
        Dispatch.put(this, "BeginArrowheadLength", new Variant(value));
    }

    public int getBeginArrowheadStyle()
    {
        return Dispatch.get(this, "BeginArrowheadStyle").toInt();
    }

    public void setBeginArrowheadStyle(int value)
    {
        Dispatch.put(this, "BeginArrowheadStyle", new Variant(value));
    }

    public int getBeginArrowheadWidth()
    {
        return Dispatch.get(this, "BeginArrowheadWidth").toInt();
    }

    public void setBeginArrowheadWidth(int value)
    {
        Dispatch.put(this, "BeginArrowheadWidth", new Variant(value));
    }

    public int getDashStyle()
    {
        return Dispatch.get(this, "DashStyle").toInt();
    }

    public void setDashStyle(int value)
    {
        Dispatch.put(this, "DashStyle", new Variant(value));
    }

    public int getEndArrowheadLength()
    {
        return Dispatch.get(this, "EndArrowheadLength").toInt();
    }

    public void setEndArrowheadLength(int value)
    {
        Dispatch.put(this, "EndArrowheadLength", new Variant(value));
    }

    public int getEndArrowheadStyle()
    {
        return Dispatch.get(this, "EndArrowheadStyle").toInt();
    }

    public void setEndArrowheadStyle(int value)
    {
        Dispatch.put(this, "EndArrowheadStyle", new Variant(value));
    }

    public int getEndArrowheadWidth()
    {
        return Dispatch.get(this, "EndArrowheadWidth").toInt();
    }

    public void setEndArrowheadWidth(int value)
    {
        Dispatch.put(this, "EndArrowheadWidth", new Variant(value));
    }

    public de.selmevio.allg.tv.office.ColorFormat getForeColor()
    {
        return new de.selmevio.allg.tv.office.ColorFormat(Dispatch.get(this, "ForeColor").toDispatch());
    }

    public int getPattern()
    {
        return Dispatch.get(this, "Pattern").toInt();
    }

    public void setPattern(int value)
    {
        Dispatch.put(this, "Pattern", new Variant(value));
    }

    public int getStyle()
    {
        return Dispatch.get(this, "Style").toInt();
    }

    public void setStyle(int value)
    {
        Dispatch.put(this, "Style", new Variant(value));
    }

    /**
     * Transparency and Weight go through toFloat and a float Variant, unlike the int properties
     * around them.
     */
    public float getTransparency()
    {
        return Dispatch.get(this, "Transparency").toFloat();
    }

    public void setTransparency(float value)
    {
        Dispatch.put(this, "Transparency", new Variant(value));
    }

    /**
     * Visible is read and written as an int, so the caller passes Word's numeric value rather than
     * a Java boolean.
     */
    public int getVisible()
    {
        return Dispatch.get(this, "Visible").toInt();
    }

    public void setVisible(int value)
    {
        Dispatch.put(this, "Visible", new Variant(value));
    }

    public float getWeight()
    {
        return Dispatch.get(this, "Weight").toFloat();
    }

    public void setWeight(float value)
    {
        Dispatch.put(this, "Weight", new Variant(value));
    }
}
