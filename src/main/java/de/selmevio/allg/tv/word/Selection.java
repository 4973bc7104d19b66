package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Represents the selection in a window pane, or the insertion point.
 */
public class Selection extends Dispatch {

	public Selection(Dispatch d) {
		// take over ownership of reference counting
		this.m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	public String getText() {
		return Dispatch.get(this, "Text").toString();
	}

	public Find getFind() {
		return new Find(Dispatch.get(this, "Find").toDispatch());
	}

	/**
	 * Moves or extends the selection to the start of the unit (a WdUnits).
	 */
	public int homeKey(Variant unit, Variant extend) {
		return Dispatch.call(this, "HomeKey", unit, extend).toInt();
	}

	/**
	 * Moves or extends the selection count units to the right.
	 */
	public int moveRight(Variant unit, Variant count, Variant extend) {
		return Dispatch.call(this, "MoveRight", unit, count, extend).toInt();
	}

	/**
	 * Moves the insertion point to the start of the item (GoTo; goto is reserved in Java).
	 */
	public Range m_goTo(Variant what, Variant which, Variant count) {
		return new Range(Dispatch.call(this, "GoTo", what, which, count).toDispatch());
	}

	public int delete() {
		return Dispatch.call(this, "Delete").toInt();
	}

	public void typeText(String text) {
		Dispatch.call(this, "TypeText", text);
	}
}
