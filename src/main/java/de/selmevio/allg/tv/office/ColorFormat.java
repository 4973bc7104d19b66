package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;

/**
 * Represents the color of a one-color object or the foreground or background color of an object.
 */
public class ColorFormat extends Dispatch {

	public ColorFormat(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
