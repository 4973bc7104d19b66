package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;

/**
 * Represents how text wraps around a shape.
 */
public class WrapFormat extends Dispatch {

	public WrapFormat(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
