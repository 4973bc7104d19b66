package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Represents the form fields of a document.
 */
public class FormFields extends Dispatch {

	public FormFields(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	public int getCount() {
		return Dispatch.get(this, "Count").toInt();
	}

	public FormField item(Variant index) {
		return new FormField(Dispatch.call(this, "Item", index).toDispatch());
	}
}
