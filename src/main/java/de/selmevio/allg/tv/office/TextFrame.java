package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;

/**
 * Represents the text frame of a shape.
 */
public class TextFrame extends Dispatch {

	public TextFrame(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	public de.selmevio.allg.tv.word.Range getTextRange() {
		return new de.selmevio.allg.tv.word.Range(Dispatch.get(this, "TextRange").toDispatch());
	}
}
