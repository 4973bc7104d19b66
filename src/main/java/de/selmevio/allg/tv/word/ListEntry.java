/*
 * Wraps a single Word ListEntry via JACOB, reading its index and name, renaming it and deleting
 * it; every call goes straight to Word without caching.
 */
package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;

/**
 * Ein Eintrag in einer Listenauflistung. Objekt ListEntry
 * 
 */
public class ListEntry extends Dispatch {

    public static final String componentName = "Word.ListEntry";


    public ListEntry()
    {
        super(componentName);
    }

    public ListEntry(Dispatch d)
    {
        m_pDispatch = d.m_pDispatch;
        d.m_pDispatch = 0;
    }

    public ListEntry(String compName)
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

    public Object getParent()
    {
        return Dispatch.get(this, "Parent");
    }

    public int getIndex()
    {
        // Index is read from Word on each call and never stored in this object.
        return Dispatch.get(this, "Index").toInt();
    }

    public String getName()
    {
        return Dispatch.get(this, "Name").toString();
    }

    public void setName(String value)
    {
        // The String is handed to Dispatch.put as is, and JACOB wraps it in a Variant.
        Dispatch.put(this, "Name", value);
    }

    public void delete()
    {
        Dispatch.call(this, "Delete");
    }
}
