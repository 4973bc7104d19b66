package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Represents the open documents.
 */
public class Documents extends Dispatch {

	public Documents(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	/**
	 * Opens the document fileName and adds it to the open documents.
	 */
	public Document open(Variant fileName) {
		return new Document(Dispatch.call(this, "Open", fileName).toDispatch());
	}
}
