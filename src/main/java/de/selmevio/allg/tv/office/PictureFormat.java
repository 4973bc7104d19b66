package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;

/**
 * Represents the picture formatting of a picture or OLE object.
 */
public class PictureFormat extends Dispatch {

	public PictureFormat(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
