package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;

/**
 * Represents a window pane.
 */
public class Pane extends Dispatch {

	public Pane(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	public View getView() {
		return new View(Dispatch.get(this, "View").toDispatch());
	}
}
