/*
 * Exposes one Word inline shape through JACOB. Getters read a named COM property and either
 * convert the Variant to a Java primitive or wrap the returned Dispatch in a word-package or
 * office-package wrapper. Setters write the property back with Dispatch.put. The final group
 * invokes parameterless COM methods. No state is kept beyond the COM pointer taken over in the
 * Dispatch constructor.
 */
package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * JACOB Wrapper class for Microsoft Word.
 * 
 */
public class InlineShape extends Dispatch {
    
    /** Required for estableshing local activeX connection */
    public static final String    componentName    = "Word.InlineShape";

    /** Default constructor */
    public InlineShape() {
        super(componentName);
    }

    /** Used internally during Jacob initialisation */
    public InlineShape(Dispatch d) {
        // Takes ownership of d's native pointer and clears it in d, so only one Java object refers
        // to it.
        m_pDispatch = d.m_pDispatch;
        d.m_pDispatch = 0;
    }

    /** Used internally during Jacob initialisation */
    public InlineShape(String compName) {
        super(compName);
    }
    

    public Application getApplication() {
        return new Application(Dispatch.get(this, "Application").toDispatch());
    }
    
    
    public int getCreator() {
        return Dispatch.get(this, "Creator").toInt();
    }
    

    public Object getParent() {
        // Returned as the raw Variant, so the caller decides how to convert the parent.
        return Dispatch.get(this, "Parent");
    }


    public Borders getBorders() {
        return new Borders(Dispatch.get(this, "Borders").toDispatch());
    }
    
    /** VB Syntax: Set Borders = object */
    public void setBorders(Borders borders) {
        // Hands the Borders wrapper itself to Dispatch.put, which turns it into the Variant value
        // that is stored.
        Dispatch.put(this, "Borders", borders);
    }


    public Range getRange() {
        return new Range(Dispatch.get(this, "Range").toDispatch());
    }


    public LinkFormat getLinkFormat() {
        return new LinkFormat(Dispatch.get(this, "LinkFormat").toDispatch());
    }


    public Field getField() {
        return new Field(Dispatch.get(this, "Field").toDispatch());
    }


    public OLEFormat getOLEFormat() {
        return new OLEFormat(Dispatch.get(this, "OLEFormat").toDispatch());
    }


    public int getType() {
        return Dispatch.get(this, "Type").toInt();
    }


    public Hyperlink getHyperlink() {
        return new Hyperlink(Dispatch.get(this, "Hyperlink").toDispatch());
    }


    public float getHeight() {
        return Dispatch.get(this, "Height").toFloat();
    }
    
    
    /** VB Syntax: InlineShape.Height = object */
    public void setHeight(float height) {
        // Wrapping a Java float gives a single-precision Variant, matching the toFloat read in
        // getHeight; the width and scale setters follow the same pattern.
        Dispatch.put(this, "Height", new Variant(height));
    }
    

    public float getWidth() {
        return Dispatch.get(this, "Width").toFloat();
    }
    
    /** VB Syntax: InlineShape.Width = object */
    public void setWidth(float width) {
        Dispatch.put(this, "Width", new Variant(width));
    }


    public float getScaleHeight() {
        return Dispatch.get(this, "ScaleHeight").toFloat();
    }
    
    /** VB Syntax: InlineShape.ScaleHeight = object */
    public void setScaleHeight(float scaleHeight) {
        Dispatch.put(this, "ScaleHeight", new Variant(scaleHeight));
    }


    public float getScaleWidth() {
        return Dispatch.get(this, "ScaleWidth").toFloat();
    }
    
    /** VB Syntax: InlineShape.ScaleWidth = object */
    public void setScaleWidth(float scaleWidth) {
        Dispatch.put(this, "ScaleWidth", new Variant(scaleWidth));
    }


    /**
     * Read and written as an int, not a boolean, so whatever number Word reports passes through
     * unchanged.
     */
    public int getLockAspectRatio() {
        return Dispatch.get(this, "LockAspectRatio").toInt();
    }
    
    /** VB Syntax: InlineShape.LockAspectRatio = object */
    public void setLockAspectRatio(int lockAspectRatio) {
        Dispatch.put(this, "LockAspectRatio", new Variant(lockAspectRatio));
    }


    public de.selmevio.allg.tv.office.LineFormat getLine() {
        return new de.selmevio.allg.tv.office.LineFormat(Dispatch.get(this, "Line").toDispatch());
    }


    public de.selmevio.allg.tv.office.FillFormat getFill() {
        return new de.selmevio.allg.tv.office.FillFormat(Dispatch.get(this, "Fill").toDispatch());
    }


    public de.selmevio.allg.tv.office.PictureFormat getPictureFormat() {
        return new de.selmevio.allg.tv.office.PictureFormat(Dispatch.get(this, "PictureFormat").toDispatch());
    }


    /** VB Syntax: InlineShape.PictureFormat = object */
    public void setPictureFormat(de.selmevio.allg.tv.office.PictureFormat pictureFormat) {
        // Like setBorders, the wrapper object itself is passed as the new property value.
        Dispatch.put(this, "PictureFormat", pictureFormat);
    }



    // Methods

    public void activate() {
        Dispatch.call(this, "Activate");
    }
    

    public void reset() {
        Dispatch.call(this, "Reset");
    }
    

    public void delete() {
        Dispatch.call(this, "Delete");
    }


    public void select() {
        Dispatch.call(this, "Select");
    }


    public de.selmevio.allg.tv.office.Shape convertToShape() {
        // Uses Dispatch.call because ConvertToShape is a method, not a property, and wraps the
        // returned dispatch as an office-package Shape.
        return new de.selmevio.allg.tv.office.Shape(Dispatch.call(this, "ConvertToShape").toDispatch());
    }


}
