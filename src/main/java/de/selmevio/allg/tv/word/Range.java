package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;

/**
 * Represents a contiguous area in a document.
 */
public class Range extends Dispatch {

	public Range(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	/**
	 * Selects the range.
	 */
	public void select() {
		Dispatch.call(this, "Select");
	}
}
