package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;

/**
 * Represents a language used for proofing or formatting.
 */
public class Language extends Dispatch {

	public Language(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
