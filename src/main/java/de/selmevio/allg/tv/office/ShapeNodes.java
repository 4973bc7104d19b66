package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;

/**
 * Represents the nodes of a freeform shape.
 */
public class ShapeNodes extends Dispatch {

	public ShapeNodes(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
