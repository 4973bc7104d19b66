package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Wrapper over the COM object named by componentName; every accessor dispatches by member name, so
 * names must match the COM side exactly.
 */
public class BalloonLabel extends Dispatch {

	public static final String componentName = "Office.BalloonLabel";

	public BalloonLabel() {
		super(componentName);
	}

	/**
	 * Turns a Dispatch object into this wrapper by taking over its COM pointer;
	 * the given Dispatch is left without one.
	 */
	public BalloonLabel(Dispatch fromObj) {
		m_pDispatch = fromObj.m_pDispatch;
		fromObj.m_pDispatch = 0;
	}

	/**
	 * Creates an instance of the COM component with the given name.
	 */
	public BalloonLabel(String compName) {
		super(compName);
	}

	public Object getApplication() {
		return Dispatch.get(this, "Application");
	}

	public int getCreator() {
		Variant result = Dispatch.get(this, "Creator");
		return result.toInt();
	}

	public String getItem() {
		Variant result = Dispatch.get(this, "Item");
		return result.toString();
	}

	public String getName() {
		Variant result = Dispatch.get(this, "Name");
		return result.toString();
	}

	/**
	 * Parent arrives as the raw Variant, typed as Object, not as a wrapper.
	 */
	public Object getParent() {
		return Dispatch.get(this, "Parent");
	}

	public void setText(String to) {
		Dispatch.put(this, "Text", to);
	}

	public String getText() {
		Variant result = Dispatch.get(this, "Text");
		return result.toString();
	}

}
