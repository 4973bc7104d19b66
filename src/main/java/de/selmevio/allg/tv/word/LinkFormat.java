package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;

/**
 * Represents the linking characteristics of an OLE object or picture.
 */
public class LinkFormat extends Dispatch {

	public LinkFormat(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
