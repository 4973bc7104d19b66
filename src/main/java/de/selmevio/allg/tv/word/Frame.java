package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;

/**
 * Represents a frame.
 */
public class Frame extends Dispatch {

	public Frame(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
