package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;

/**
 * Represents the borders of an object.
 */
public class Borders extends Dispatch {

	public Borders(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
