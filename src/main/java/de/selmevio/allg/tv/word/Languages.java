/*
 * Exposes a Word collection of languages through JACOB. Count, the enumerator and the parent links
 * come from property reads, and item looks up one entry by a caller-supplied Variant index and
 * wraps it as a Language.
 */
package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * JACOB Wrapper class for Microsoft Word.
 * 
 */
public class Languages extends Dispatch {
    
    /** Required for estableshing local activeX connection */
    public static final String    componentName    = "Word.Languages";

    /** Default constructor */
    public Languages() {
        super(componentName);
    }

    /** Used internally during Jacob initialisation */
    public Languages(Dispatch d) {
        m_pDispatch = d.m_pDispatch;
        // Zeroing d's pointer after copying it leaves this wrapper as its only holder.
        d.m_pDispatch = 0;
    }

    /** Used internally during Jacob initialisation */
    public Languages(String compName) {
        super(compName);
    }
    

    public Variant get_NewEnum() {
        return Dispatch.get(this, "_NewEnum");
    }
    

    public int getCount() {
        return Dispatch.get(this, "Count").toInt();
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
    

    public Language item(Variant index) {
        // The index Variant goes to Item unchanged, so the caller picks its type, unlike
        // HeadingStyles.item, which always builds an integer Variant.
        return new Language(Dispatch.call(this, "Item", index).toDispatch());
    }


}
