/*
 * Wraps a Word heading-styles collection behind its COM pointer, so each method forwards to a
 * named property read or method call and converts the Variant reply to a Java type or another
 * wrapper.
 */
package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * JACOB Wrapper class for Microsoft Word.
 * 
 */
public class HeadingStyles extends Dispatch {
    
    /** Required for estableshing local activeX connection */
    public static final String    componentName    = "Word.HeadingStyles";

    /** Default constructor */
    public HeadingStyles() {
        super(componentName);
    }

    /** Used internally during Jacob initialisation */
    public HeadingStyles(Dispatch d) {
        // Takes over d's native pointer and sets d's to 0, so only this wrapper holds it and d is
        // left without a live pointer.
        m_pDispatch = d.m_pDispatch;
        d.m_pDispatch = 0;
    }

    /** Used internally during Jacob initialisation */
    public HeadingStyles(String compName) {
        super(compName);
    }
    

    public Application getApplication() {
        return new Application(Dispatch.get(this, "Application").toDispatch());
    }
    
    
    public int getCreator() {
        return Dispatch.get(this, "Creator").toInt();
    }
    

    public Object getParent() {
        return Dispatch.get(this, "Parent");
    }
    
    
    public Variant get_NewEnum() {
        return Dispatch.get(this, "_NewEnum");
    }
    

    public int getCount() {
        return Dispatch.get(this, "Count").toInt();
    }

    /**
     * The int is boxed into an integer Variant for Item, and the reply is wrapped the same way as
     * in the Dispatch constructor.
     */
    public HeadingStyle item(int index) {
        return new HeadingStyle(Dispatch.call(this, "Item", new Variant(index)).toDispatch());
    }

    public HeadingStyle add(Variant style, short numberStyle) {
        return new HeadingStyle(Dispatch.call(this, "Add", style, new Variant(numberStyle)).toDispatch());
    }

}
