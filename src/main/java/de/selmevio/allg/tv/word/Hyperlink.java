/*
 * Exposes one Word hyperlink through JACOB. Getters read named COM properties and convert the
 * reply to a Java value or a wrapper, delete and addToFavorites invoke methods with no arguments,
 * and the follow overloads forward any leading subset of Follow's five arguments. No state is kept
 * beyond the COM pointer taken over in the Dispatch constructor.
 */
package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * JACOB Wrapper class for Microsoft Word.
 * 
 */
public class Hyperlink extends Dispatch {
    
    /** Required for estableshing local activeX connection */
    public static final String    componentName    = "Word.Hyperlink";

    /** Default constructor */
    public Hyperlink() {
        super(componentName);
    }

    /** Used internally during Jacob initialisation */
    public Hyperlink(Dispatch d) {
        // Moves the COM pointer out of d and zeroes it there, leaving this object its only holder.
        m_pDispatch = d.m_pDispatch;
        d.m_pDispatch = 0;
    }

    /** Used internally during Jacob initialisation */
    public Hyperlink(String compName) {
        super(compName);
    }
    

    public Application getApplication() {
        return new Application(Dispatch.get(this, "Application").toDispatch());
    }
    
    
    public int getCreator() {
        return Dispatch.get(this, "Creator").toInt();
    }
    

    /**
     * Returned as the raw Variant rather than a wrapper, so callers convert it themselves, for
     * example with toDispatch.
     */
    public Object getParent() {
        return Dispatch.get(this, "Parent");
    }
    
    
    public String getName() {
        return Dispatch.get(this, "Name").toString();
    }
    

    public String getAddress() {
        return Dispatch.get(this, "Address").toString();
    }
    
    
    public int getType() {
        return Dispatch.get(this, "Type").toInt();
    }
    

    public Range getRange() {
        return new Range(Dispatch.get(this, "Range").toDispatch());
    }
    

    /**
     * The Shape wrapper comes from the office package, not from this word package.
     */
    public de.selmevio.allg.tv.office.Shape getShape() {
        return new de.selmevio.allg.tv.office.Shape(Dispatch.get(this, "Shape").toDispatch());
    }
    

    public String getSubAddress() {
        return Dispatch.get(this, "SubAddress").toString();
    }
    

    public boolean getExtraInfoRequired() {
        return Dispatch.get(this, "ExtraInfoRequired").toBoolean();
    }


    public void delete() {
        Dispatch.call(this, "Delete");
    }
    

    public void follow(Variant newWindow, Variant addHistory, Variant extraInfo, Variant method,
         Variant headerInfo) {
        // Each follow overload sends only the arguments it receives, in this order, so a shorter
        // overload makes a shorter call; follow(v), for example, sends just the first argument.
        Dispatch.call(this, "Follow", newWindow, addHistory, extraInfo, method, headerInfo);
    }
    

    public void follow(Variant newWindow, Variant addHistory, Variant extraInfo, Variant method) {
        Dispatch.call(this, "Follow", newWindow, addHistory, extraInfo, method);
    }


    public void follow(Variant newWindow, Variant addHistory, Variant extraInfo) {
        Dispatch.call(this, "Follow", newWindow, addHistory, extraInfo);
    }


    public void follow(Variant newWindow, Variant addHistory) {
        Dispatch.call(this, "Follow", newWindow, addHistory);
    }


    public void follow(Variant newWindow) {
        Dispatch.call(this, "Follow", newWindow);
    }


    public void follow() {
        // Sends Follow with no arguments at all.
        Dispatch.call(this, "Follow");
    }

    

    public void addToFavorites() {
        Dispatch.call(this, "AddToFavorites");
    }

}
