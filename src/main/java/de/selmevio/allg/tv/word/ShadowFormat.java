/*
 * Wraps a Word ShadowFormat object over COM via JACOB. Visibility, obscuring and type are
 * exchanged as integer codes, while offsets and transparency travel as floats. Each getter or
 * setter is one get or put by property name, and the two increment methods are forwarded as COM
 * calls. The shadow colour is handed out as a separate office-package ColorFormat wrapper.
 */
package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Class for the Word's Object "ShadowFormat"
 * 
 */
public class ShadowFormat extends Dispatch {
	public static final String componentName = "Word.ShadowFormat";

	public ShadowFormat() {
		super(componentName);
	}

	/**
	 * Moves d's COM pointer into this object and clears it in d, so only this wrapper refers to it
	 * afterwards.
	 */
	public ShadowFormat(Dispatch d) {
		m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	public ShadowFormat(String compName) {
		super(compName);
	}

	// Properties

	public Application getApplication() {
		return new Application(Dispatch.get(this, "Application").toDispatch());
	}

	public int getCreator() {
		return Dispatch.get(this, "Creator").toInt();
	}

	public Object getParent() {
		return Dispatch.get(this, "Parent");
	}

	/**
	 * Returns the office-package ColorFormat wrapped around the dispatch read from ForeColor, not
	 * a Word-package type.
	 */
	public de.selmevio.allg.tv.office.ColorFormat getForeColor() {
		return new de.selmevio.allg.tv.office.ColorFormat(Dispatch.get(this,
				"ForeColor").toDispatch());
	}

	/**
	 * Obscured and Visible are read and written as raw integer codes rather than booleans, so
	 * callers pass the COM-side value directly.
	 */
	public int getObscured() {
		return Dispatch.get(this, "Obscured").toInt();
	}

	public void setObscured(int pVal) {
		Dispatch.put(this, "Obscured", new Variant(pVal));
	}

	public float getOffsetX() {
		return Dispatch.get(this, "OffsetX").toFloat();
	}

	public void setOffsetX(float pVal) {
		Dispatch.put(this, "OffsetX", new Variant(pVal));
	}

	public float getOffsetY() {
		return Dispatch.get(this, "OffsetY").toFloat();
	}

	public void setOffsetY(float pVal) {
		Dispatch.put(this, "OffsetY", new Variant(pVal));
	}

	public float getTransparency() {
		return Dispatch.get(this, "Transparency").toFloat();
	}

	public void setTransparency(float pVal) {
		Dispatch.put(this, "Transparency", new Variant(pVal));
	}

	public int getType() {
		return Dispatch.get(this, "Type").toInt();
	}

	public void setType(int pVal) {
		Dispatch.put(this, "Type", new Variant(pVal));
	}

	public int getVisible() {
		return Dispatch.get(this, "Visible").toInt();
	}

	public void setVisible(int pVal) {
		Dispatch.put(this, "Visible", new Variant(pVal));
	}

	// Methods

	public void incrementOffsetX(float increment) {
		// Calls the COM IncrementOffsetX method with the float amount instead of writing OffsetX
		// through setOffsetX.
		Dispatch.call(this, "IncrementOffsetX", new Variant(increment));
	}

	public void incrementOffsetY(float increment) {
		Dispatch.call(this, "IncrementOffsetY", new Variant(increment));
	}

}
