/*
 * Wraps a Word Shading object over COM via JACOB, reading and writing its pattern colour indexes
 * and texture as plain integers by property name. Each accessor is a single get or put on the
 * wrapped dispatch, with nothing cached on the Java side.
 */
package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Class for the Word's Object "Shading"
 * 
 */
public class Shading extends Dispatch {
	public static final String componentName = "Word.Shading";

	public Shading() {
		super(componentName);
	}

	/**
	 * Moves d's COM pointer into this wrapper and sets d's pointer to 0, so d must not be used
	 * afterwards.
	 */
	public Shading(Dispatch d) {
		m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	public Shading(String compName) {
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

	public int getForegroundPatternColorIndex() {
		return Dispatch.get(this, "ForegroundPatternColorIndex").toInt();
	}

	/**
	 * The index is sent unchanged as an integer Variant. No range check happens here, so a value
	 * the COM object does not accept surfaces only from the put call.
	 */
	public void setForegroundPatternColorIndex(int pVal) {
		Dispatch.put(this, "ForegroundPatternColorIndex", new Variant(pVal));
	}

	public int getBackgroundPatternColorIndex() {
		return Dispatch.get(this, "BackgroundPatternColorIndex").toInt();
	}

	public void setBackgroundPatternColorIndex(int pVal) {
		Dispatch.put(this, "BackgroundPatternColorIndex", new Variant(pVal));
	}

	public int getTexture() {
		return Dispatch.get(this, "Texture").toInt();
	}

	public void setTexture(int pVal) {
		Dispatch.put(this, "Texture", new Variant(pVal));
	}

}
