package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;

/**
 * Represents a document window.
 */
public class Window extends Dispatch {

	public Window(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	public Pane getActivePane() {
		return new Pane(Dispatch.get(this, "ActivePane").toDispatch());
	}
}
