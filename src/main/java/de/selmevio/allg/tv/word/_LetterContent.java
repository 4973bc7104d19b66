package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;

/**
 * Interface class of the Word object LetterContent (the elements of a letter built by the Letter
 * Wizard).
 */
public class _LetterContent extends Dispatch {

	public _LetterContent(String compName) {
		super(compName);
	}

	public _LetterContent(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
