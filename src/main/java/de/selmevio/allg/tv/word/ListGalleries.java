/*
 * Wraps Word's ListGalleries collection via JACOB, giving its count, its raw enumerator and,
 * through item, single galleries wrapped as ListGallery objects. Like the other wrappers, it holds
 * no state beyond the COM pointer it owns.
 */
package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Eine Listenmenge an Vorlagen für eine Aufstellung. Objekt ListGalleries
 * 
 */
public class ListGalleries extends Dispatch {

    public static final String componentName = "Word.ListGalleries";


    public ListGalleries()
    {
        super(componentName);
    }

    public ListGalleries(Dispatch d)
    {
        m_pDispatch = d.m_pDispatch;
        d.m_pDispatch = 0;
    }

    public ListGalleries(String compName)
    {
        super(compName);
    }

    public Variant get_NewEnum()
    {
        return Dispatch.get(this, "_NewEnum");
    }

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
     * The int index is boxed in a Variant for the Item call, and the resulting dispatch is handed
     * to a new ListGallery, which takes ownership of it.
     */
    public ListGallery item(int index)
    {
        return new ListGallery(Dispatch.call(this, "Item", new Variant(index)).toDispatch());
    }
}
