/*
 * Wraps Word's ListLevels collection via JACOB, exposing its count, its raw enumerator and single
 * levels as ListLevel objects that take ownership of the returned dispatch.
 */
package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Die Listenebenen einer Schablone. Objekt ListLevels
 * 
 */
public class ListLevels extends Dispatch {

    public static final String componentName = "Word.ListLevels";


    public ListLevels()
    {
        super(componentName);
    }

    public ListLevels(Dispatch d)
    {
        m_pDispatch = d.m_pDispatch;
        d.m_pDispatch = 0;
    }

    public ListLevels(String compName)
    {
        super(compName);
    }

    public Variant get_NewEnum()
    {
        return Dispatch.get(this, "_NewEnum");
    }

    /**
     * Count is read from Word on each call and not stored.
     */
    public int getCount()
    {
        return Dispatch.get(this, "Count").toInt();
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
     * Boxes the int index in a Variant for Item; which indexes are valid is decided by Word, not
     * checked here.
     */
    public ListLevel item(int index)
    {
        return new ListLevel(Dispatch.call(this, "Item", new Variant(index)).toDispatch());
    }
}
