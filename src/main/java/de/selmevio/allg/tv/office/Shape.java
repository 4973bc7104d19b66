package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;

/**
 * Represents a drawing object such as an AutoShape, a text box or a picture.
 */
public class Shape extends Dispatch {

	public Shape(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	/**
	 * @return an MsoShapeType
	 */
	public int getType() {
		return Dispatch.get(this, "Type").toInt();
	}

	public TextFrame getTextFrame() {
		return new TextFrame(Dispatch.get(this, "TextFrame").toDispatch());
	}
}
