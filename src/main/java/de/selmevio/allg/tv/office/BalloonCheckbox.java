package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Late-bound wrapper: each accessor reaches the COM object by member name when it runs, so a
 * misspelled name fails only then, not at compile time.
 */
public class BalloonCheckbox extends Dispatch {

	public static final String componentName = "Office.BalloonCheckbox";

	public BalloonCheckbox() {
		super(componentName);
	}

	/**
	 * Turns a Dispatch object into this wrapper by taking over its COM pointer;
	 * the given Dispatch is left without one.
	 */
	public BalloonCheckbox(Dispatch fromObj) {
		m_pDispatch = fromObj.m_pDispatch;
		fromObj.m_pDispatch = 0;
	}

	/**
	 * Creates an instance of the COM component with the given name.
	 */
	public BalloonCheckbox(String compName) {
		super(compName);
	}

	/**
	 * Returns the raw Variant from Dispatch.get, typed as Object; callers convert it themselves
	 * before use.
	 */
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

	public Object getParent() {
		return Dispatch.get(this, "Parent");
	}

	public void setChecked(boolean to) {
		Dispatch.put(this, "Checked", new Variant(to));
	}

	public boolean getChecked() {
		Variant result = Dispatch.get(this, "Checked");
		return result.toBoolean();
	}

	public void setText(String to) {
		Dispatch.put(this, "Text", to);
	}

	public String getText() {
		Variant result = Dispatch.get(this, "Text");
		return result.toString();
	}

}
