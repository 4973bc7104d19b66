package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Represents the view attributes of a window or pane.
 */
public class View extends Dispatch {

	public View(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	public boolean getShowAll() {
		return Dispatch.get(this, "ShowAll").toBoolean();
	}

	public void setShowAll(boolean showAll) {
		Dispatch.put(this, "ShowAll", new Variant(showAll));
	}

	/**
	 * @param type a WdViewType
	 */
	public void setType(int type) {
		Dispatch.put(this, "Type", new Variant(type));
	}

	/**
	 * @param seekView a WdSeekView
	 */
	public void setSeekView(int seekView) {
		Dispatch.put(this, "SeekView", new Variant(seekView));
	}
}
