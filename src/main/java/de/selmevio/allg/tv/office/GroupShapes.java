package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;

/**
 * Represents the shapes of a grouped shape.
 */
public class GroupShapes extends Dispatch {

	public GroupShapes(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
