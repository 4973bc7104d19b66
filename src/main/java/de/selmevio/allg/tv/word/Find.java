package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Represents the criteria for a find operation.
 */
public class Find extends Dispatch {

	public Find(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	public void setText(String text) {
		Dispatch.put(this, "Text", text);
	}

	public void setForward(boolean forward) {
		Dispatch.put(this, "Forward", new Variant(forward));
	}

	public boolean getFound() {
		return Dispatch.get(this, "Found").toBoolean();
	}

	public boolean execute() {
		return Dispatch.call(this, "Execute").toBoolean();
	}
}
