package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Collection wrapper, dispatched by member name at call time; each string must match the COM
 * member exactly.
 */
public class BalloonCheckboxes extends Dispatch {

	public static final String componentName = "Office.BalloonCheckboxes";

	public BalloonCheckboxes() {
		super(componentName);
	}

	/**
	 * Turns a Dispatch object into this wrapper by taking over its COM pointer;
	 * the given Dispatch is left without one.
	 */
	public BalloonCheckboxes(Dispatch fromObj) {
		m_pDispatch = fromObj.m_pDispatch;
		fromObj.m_pDispatch = 0;
	}

	/**
	 * Creates an instance of the COM component with the given name.
	 */
	public BalloonCheckboxes(String compName) {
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
	 * Item is invoked as a method with the boxed index; the raw Variant comes back, typed as
	 * Object.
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

	/**
	 * The leading underscore matches the COM member name; the enumerator is returned unconverted.
	 */
	public Variant get_NewEnum() {
		return Dispatch.get(this, "_NewEnum");
	}

}
