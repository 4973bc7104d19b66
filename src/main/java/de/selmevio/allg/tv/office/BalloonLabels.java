package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Collection wrapper dispatched by member name; getItem and get_NewEnum return raw Variants rather
 * than BalloonLabel wrappers.
 */
public class BalloonLabels extends Dispatch {

	public static final String componentName = "Office.BalloonLabels";

	public BalloonLabels() {
		super(componentName);
	}

	/**
	 * Turns a Dispatch object into this wrapper by taking over its COM pointer;
	 * the given Dispatch is left without one.
	 */
	public BalloonLabels(Dispatch fromObj) {
		m_pDispatch = fromObj.m_pDispatch;
		fromObj.m_pDispatch = 0;
	}

	/**
	 * Creates an instance of the COM component with the given name.
	 */
	public BalloonLabels(String compName) {
		super(compName);
	}

	public Object getApplication() {
		return Dispatch.get(this, "Application");
	}

	public int getCreator() {
		Variant result = Dispatch.get(this, "Creator");
		return result.toInt();
	}

	public String getName() {
		Variant result = Dispatch.get(this, "Name");
		return result.toString();
	}

	public Object getParent() {
		return Dispatch.get(this, "Parent");
	}

	/**
	 * The index is boxed into a Variant and Item is invoked as a method; an index the collection
	 * rejects surfaces as an exception from Dispatch.call.
	 */
	public Object getItem(int Index) {
		return Dispatch.call(this, "Item", new Variant(Index));
	}

	public int getCount() {
		Variant result = Dispatch.get(this, "Count");
		return result.toInt();
	}

	public void setCount(int to) {
		Dispatch.put(this, "Count", new Variant(to));
	}

	public Variant get_NewEnum() {
		return Dispatch.get(this, "_NewEnum");
	}

}
