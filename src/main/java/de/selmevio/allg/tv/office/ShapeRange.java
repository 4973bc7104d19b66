package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;

/**
 * Represents a set of shapes.
 */
public class ShapeRange extends Dispatch {

	public ShapeRange(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
