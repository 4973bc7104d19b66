package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;

/**
 * Represents the fill formatting of a shape.
 */
public class FillFormat extends Dispatch {

	public FillFormat(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
