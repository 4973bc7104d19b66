package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;

/**
 * Represents a style used to build a table of contents or figures.
 */
public class HeadingStyle extends Dispatch {

	public HeadingStyle(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
