package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Wrapper for the Office Adjustments COM object.
 */
public class Adjustments extends Dispatch
{

	/**
	 * ProgID used by the no-argument constructor.
	 */
	public static final String componentName = "Office.Adjustments";

	public Adjustments()
	{
		super(componentName);
	}

	/**
	 * Takes over the COM reference. Afterwards the passed Dispatch no longer refers to the object,
	 * so only this wrapper releases it.
	 */
	public Adjustments(Dispatch d)
	{
		// take over Dispatch object

		m_pDispatch = d.m_pDispatch;

		// null out input so that it's Release()
		// method will not be called
		d.m_pDispatch = 0;
	}

	public Adjustments(String compName)
	{
		super(compName);
	}

	public Object getApplication()
	{
		return Dispatch.get(this, "Application");
	}

	public int getCreator()
	{
		return Dispatch.get(this, "Creator").toInt();
	}

	public Object getParent()
	{
		return Dispatch.get(this, "Parent");
	}

	public int getCount()
	{
		return Dispatch.get(this, "Count").toInt();
	}

	public float getItem(int Index)
	{
		return Dispatch.call(this, "Item", new Variant(Index)).toFloat();
	}

	public void setItem(int Index, float NewValue)
	{
		Dispatch.call(this, "Item", new Variant(Index), new Variant(NewValue));
	}
}
