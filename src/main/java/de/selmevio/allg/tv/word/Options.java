/*
 * Reads and writes Word application settings, one property per method, with booleans wrapped in
 * Variants; instances come from Application.getOptions().
 */
package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Represents the application settings of Word.
 */
public class Options extends Dispatch {

	public Options(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	public boolean getSavePropertiesPrompt() {
		return Dispatch.get(this, "SavePropertiesPrompt").toBoolean();
	}

	public void setSavePropertiesPrompt(boolean savePropertiesPrompt) {
		Dispatch.put(this, "SavePropertiesPrompt", new Variant(savePropertiesPrompt));
	}

	/**
	 * Only a setter is provided, so the current value cannot be read back here first.
	 */
	public void setPrintBackground(boolean printBackground) {
		Dispatch.put(this, "PrintBackground", new Variant(printBackground));
	}
}
