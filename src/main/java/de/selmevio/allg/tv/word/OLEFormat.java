package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;

/**
 * Represents the OLE characteristics of an OLE object, ActiveX control or field.
 */
public class OLEFormat extends Dispatch {

	public OLEFormat(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
