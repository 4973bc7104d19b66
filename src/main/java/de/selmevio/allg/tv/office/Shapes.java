package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Represents the shapes of a document.
 */
public class Shapes extends Dispatch {

	public Shapes(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	public int getCount() {
		return Dispatch.get(this, "Count").toInt();
	}

	public Shape item(Variant index) {
		return new Shape(Dispatch.call(this, "Item", index).toDispatch());
	}
}
