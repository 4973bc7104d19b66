package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;

/**
 * Represents the formatting of a WordArt object.
 */
public class TextEffectFormat extends Dispatch {

	public TextEffectFormat(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
