/*
 * Wraps one Word ListGallery via JACOB, giving access to its ListTemplates collection and to
 * index-based checks and resets of its templates.
 */
package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Eine Listenschablone in einer Schablone. Objekt ListGallery
 * 
 */
public class ListGallery extends Dispatch {

    public static final String componentName = "Word.ListGallery";


    public ListGallery()
    {
        super(componentName);
    }

    public ListGallery(Dispatch d)
    {
        m_pDispatch = d.m_pDispatch;
        d.m_pDispatch = 0;
    }

    public ListGallery(String compName)
    {
        super(compName);
    }

    public ListTemplates getListTemplates()
    {
        return new ListTemplates(Dispatch.get(this, "ListTemplates").toDispatch());
    }

    public Application getApplication()
    {
        return new Application(Dispatch.get(this, "Application").toDispatch());
    }

    public int getCreator()
    {
        return Dispatch.get(this, "Creator").toInt();
    }

    public Object getParent()
    {
        return Dispatch.get(this, "Parent");
    }

    /**
     * Modified takes an argument, so it is read with Dispatch.call instead of Dispatch.get, and
     * the Variant result is converted with toBoolean.
     */
    public boolean getModified(int index)
    {
        return Dispatch.call(this, "Modified", new Variant(index)).toBoolean();
    }

    /**
     * Passes the same kind of int index as getModified to Word's Reset method; nothing is
     * returned.
     */
    public void reset(int index)
    {
        Dispatch.call(this, "Reset", new Variant(index));
    }
}
