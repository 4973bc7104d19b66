package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;

/**
 * Represents a form field (text box, check box or drop-down).
 */
public class FormField extends Dispatch {

	public FormField(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	public String getResult() {
		return Dispatch.get(this, "Result").toString();
	}
}
