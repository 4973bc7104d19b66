package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;

/**
 * Represents the list templates of a list gallery.
 */
public class ListTemplates extends Dispatch {

	public ListTemplates(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
