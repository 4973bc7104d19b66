package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;

/**
 * Represents a single list level of a list template.
 */
public class ListLevel extends Dispatch {

	public ListLevel(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
