package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;

/**
 * Represents the line and arrowhead formatting of a shape.
 */
public class LineFormat extends Dispatch {

	public LineFormat(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
