package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;

/**
 * Represents the 3-D formatting of a shape.
 */
public class ThreeDFormat extends Dispatch {

	public ThreeDFormat(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
