package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;

/**
 * Represents a field.
 */
public class Field extends Dispatch {

	public Field(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}
}
