/*
 * Wraps a Word ShapeNode over COM via JACOB, exposing its editing type and segment type as
 * integers. The node points are returned as an unconverted Variant.
 */
package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Class for the Word's Object "ShapeNode"
 * 
 */
public class ShapeNode extends Dispatch {
	public static final String componentName = "Word.ShapeNode";

	public ShapeNode() {
		super(componentName);
	}

	/**
	 * Moves d's COM pointer into this wrapper and zeroes it in d, so d must not be used
	 * afterwards.
	 */
	public ShapeNode(Dispatch d) {
		m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	public ShapeNode(String compName) {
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

	public int getEditingType() {
		return Dispatch.get(this, "EditingType").toInt();
	}

	/**
	 * Returned as the raw Variant, leaving conversion of the point data to the caller.
	 */
	public Variant getPoints() {
		return Dispatch.get(this, "Points");
	}

	public int getSegmentType() {
		return Dispatch.get(this, "SegmentType").toInt();
	}

}
