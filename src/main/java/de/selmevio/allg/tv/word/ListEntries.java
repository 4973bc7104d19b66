/*
 * Wraps Word's ListEntries collection via JACOB, counting, fetching, adding and clearing its
 * entries. Each entry comes back as a ListEntry that takes ownership of the returned dispatch.
 */
package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Eine Auflistung von ListEntry-Objekten. Objekt ListEntries
 * 
 */
public class ListEntries extends Dispatch {

    public static final String componentName = "Word.ListEntries";


    public ListEntries()
    {
        super(componentName);
    }

    public ListEntries(Dispatch d)
    {
        m_pDispatch = d.m_pDispatch;
        d.m_pDispatch = 0;
    }

    public ListEntries(String compName)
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

    /**
     * Returns the raw enumerator Variant unconverted, for callers that iterate the collection
     * themselves.
     */
    public Variant get_NewEnum()
    {
        return Dispatch.get(this, "_NewEnum");
    }

    public int getCount()
    {
        return Dispatch.get(this, "Count").toInt();
    }

    /**
     * The index Variant is passed to Item unchanged, so whatever type the caller wraps in it
     * reaches Word as is.
     */
    public ListEntry item(Variant index)
    {
        return new ListEntry(Dispatch.call(this, "Item", index).toDispatch());
    }

    public ListEntry add(String name, Variant index)
    {
        return new ListEntry(Dispatch.call(this, "Add", name, index).toDispatch());
    }

    /**
     * Omits the index argument, leaving the position of the new entry to Word.
     */
    public ListEntry add(String name)
    {
        return new ListEntry(Dispatch.call(this, "Add", name).toDispatch());
    }

    public void clear()
    {
        Dispatch.call(this, "Clear");
    }
}
