package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Office.CommandBars Wrapper  
 */
public class CommandBars extends Dispatch {

	/**
	 * the componentName constant for this object = Office.CommandBars
	 */
	public static final String componentName = "Office.CommandBars";

	/**
	 * Creates an instance of this object.
	 */	
	public CommandBars() {
		// Hands the ProgID held in componentName to the Dispatch(String) constructor. All calls
		// below go to that object by member name.
		super(componentName);
	}

	/**
	 * This constructor is used instead of a case operation to turn a
	 * Dispatch object into a wider object - it must exist on the
	 * same Dispatch ID in the Ole server as the parent you are casting from
	 * @param d Dispatcher
	 */
	public CommandBars(Dispatch d) {
		// Takes over the raw pointer without a QueryInterface. After this, d holds 0 and must not
		// be used, so the interface is released once, by this wrapper. A null d throws
		// NullPointerException.
		m_pDispatch = d.m_pDispatch;
		// take over the ID then remove it from the input object so it doens't
		// go away
		d.m_pDispatch = 0;
	}

	/**
	 * Wrap an existing Ole object with this wrapper
	 * @param compName name of the existing object to get from the ROT
	 */
	public CommandBars(String compName) {
		// Same Dispatch(String) path as the default constructor, with a caller-supplied name.
		super(compName);
	}

	// ----> Start property methods

	/**
	 * Wraps the Ole method 'Application'
	 * @return the result converted to an object
	 */
	public Object getApplication() {
		return Dispatch.get(this, "Application");
	}

	/**
	 * Wraps the Ole method 'Creator'
	 * @return the result converted to an int
	 */
	public int getCreator() {
		return Dispatch.get(this, "Creator").toInt();
	}

	/**
	 * Wraps the Ole method 'ActionControl'
	 * @return the result converted to an object
	 */
	public Object getActionControl() {
		return Dispatch.get(this, "ActionControl");
	}

	/**
	 * Wraps the Ole method 'ActiveMenuBar'
	 * @return the result converted to an object
	 */
	public Object getActiveMenuBar() {
		return Dispatch.get(this, "ActiveMenuBar");
	}

	/**
	 * Wraps the Ole method 'Add'
	 * @param inName name as a Variant
	 * @param inPosition position as a Variant
	 * @param inMenuBar Menu to work on as a Variant
	 * @param inTemporary perform temporary int as a Variant
	 * @return the result converted to an object
	 */
	public Object add(
		Variant inName,
		Variant inPosition,
		Variant inMenuBar,
		Variant inTemporary) {
		// Arguments are positional: name, position, menu bar, temporary. The shorter overloads
		// below drop them from the end, so position cannot be given without name.
		return Dispatch
			.call(this, "Add", inName, inPosition, inMenuBar, inTemporary);
	}

	/**
	 * Wraps the Ole method 'Add'
	 * @param inName name as a Variant
	 * @param inPosition position as a Variant
	 * @param inMenuBar Menu to work on as a Variant
	 * @return the result converted to an object
	 */
	public Object add(Variant inName, Variant inPosition, Variant inMenuBar) {
		return Dispatch.call(this, "Add", inName, inPosition, inMenuBar);
	}

	/**
	 * Wraps the Ole method 'Add'
	 * @param inName name as a Variant
	 * @param inPosition position as a Variant
	 * @return the result converted to an object
	 */
	public Object add(Variant inName, Variant inPosition) {
		return Dispatch.call(this, "Add", inName, inPosition);
	}

	/**
	 * Wraps the Ole method 'Add'
	 * @param inName name as a Variant
	 * @return the result converted to an object
	 */
	public Object add(Variant inName) {
		return Dispatch.call(this, "Add", inName);
	}

	/**
	 * Wraps the Ole method 'Add'
	 * @return the result converted to an object
	 */
	public Object add() {
		return Dispatch.call(this, "Add");
	}

	/**
	 * Wraps the Ole method 'Count'
	 * @return the result converted to an int
	 */
	public int getCount() {
		return Dispatch.get(this, "Count").toInt();
	}

	/**
	 * Wraps the Ole method 'DisplayTooltips'
	 * @return the result converted to a boolean
	 */
	public boolean getDisplayTooltips() {
		return Dispatch.get(this, "DisplayTooltips").toBoolean();
	}

	/**
	 * Wraps the Ole method 'DisplayTooltips'
	 * @param inAbc value to set - a boolean that converted to a Variant
	 */
	public void setDisplayTooltips(boolean inAbc) {
		// new Variant(boolean) produces a COM boolean Variant for the put.
		Dispatch.put(this, "DisplayTooltips", new Variant(inAbc));
	}

	/**
	 * Wraps the Ole method 'DisplayKeysInTooltips'
	 * @return the result converted to a boolean
	 */
	public boolean getDisplayKeysInTooltips() {
		return Dispatch.get(this, "DisplayKeysInTooltips").toBoolean();
	}

	/**
	 * Wraps the Ole method 'DisplayKeysInTooltips'
	 * @param inAbc value to set - a boolean that converted to a Variant
	 */
	public void setDisplayKeysInTooltips(boolean inAbc) {
		Dispatch.put(this, "DisplayKeysInTooltips", new Variant(inAbc));
	}

	/**
	 * Wraps the Ole method 'FindControl'
	 * @param type type as a Variant
	 * @param id id as a Variant
	 * @param tag tag as a Variant
	 * @param inVisible visible flag as a Variant
	 * @return the result converted to an object
	 */
	public Object findControl(Variant type, Variant id, Variant tag, Variant inVisible) {
		// Positional as well: type, id, tag, visible. Filtering by tag still requires type and id
		// to be supplied in front of it.
		return Dispatch.call(this, "FindControl", type, id, tag, inVisible);
	}

	/**
	 * Wraps the Ole method 'FindControl'
	 * @param type type as a Variant
	 * @param id id as a Variant
	 * @param tag tag as a Variant
	 * @return the result converted to an object
	 */
	public Object findControl(Variant type, Variant id, Variant tag) {
		return Dispatch.call(this, "FindControl", type, id, tag);
	}

	/**
	 * Wraps the Ole method 'FindControl'
	 * @param type type as a Variant
	 * @param id id as a Variant
	 * @return the result converted to an object
	 */
	public Object findControl(Variant type, Variant id) {
		return Dispatch.call(this, "FindControl", type, id);
	}

	/**
	 * Wraps the Ole method 'FindControl'
	 * @param type type as a Variant
	 * @return the result converted to an object
	 */
	public Object findControl(Variant type) {
		return Dispatch.call(this, "FindControl", type);
	}

	/**
	 * Wraps the Ole method 'FindControl'
	 * @return the result converted to an object
	 */
	public Object findControl() {
		// Sends no arguments at all. Every criterion is left to the server.
		return Dispatch.call(this, "FindControl");
	}

	/**
	 * Wraps the Ole method 'Item'
	 * @param inName index or name as a Variant
	 * @return the result converted to an object
	 */
	public Object getItem(Variant inName) {
		// Uses call because Item takes an argument. The Variant may carry either an index or a
		// name.
		return Dispatch.call(this, "Item", inName);
	}

	/**
	 * Wraps the Ole method 'LargeButtons'
	 * @return the result converted to a boolean
	 */
	public boolean getLargeButtons() {
		return Dispatch.get(this, "LargeButtons").toBoolean();
	}

	/**
	 * Wraps the Ole method 'LargeButtons'
	 * @param inAbc value to set - a boolean that converted to a Variant
	 */
	public void setLargeButtons(boolean inAbc) {
		Dispatch.put(this, "LargeButtons", new Variant(inAbc));
	}
	
	/**
	 * Wraps the Ole method 'MenuAnimationStyle'
	 * @return the result converted to a integer
	 */
	public int getMenuAnimationStyle() {
		return Dispatch.get(this, "MenuAnimationStyle").toInt();
	}
	
	/**
	 * Wraps the Ole method 'MenuAnimationStyle'
	 * @param ma - value to set - a integer that converted to a Variant
	 */
	public void setMenuAnimationStyle(int ma) {
		// The int becomes a 4-byte integer Variant before being written.
		Dispatch.put(this, "MenuAnimationStyle", new Variant(ma));
	}

	/**
	 * Wraps the Ole method '_NewEnum'
	 * @return the result converted to a variant
	 */
	public Variant get_NewEnum() {
		// _NewEnum comes back as a raw Variant. Iterating it requires wrapping it in an enumerator
		// on the caller's side.
		return Dispatch.get(this, "_NewEnum");
	}

	/**
	 * Wraps the Ole method 'Parent'
	 * @return the result converted to an object
	 */
	public Object getParent() {
		return Dispatch.get(this, "Parent");
	}

	/**
	 * Wraps the Ole method 'ReleaseFocus'
	 */
	public void releaseFocus() {
		Dispatch.call(this, "ReleaseFocus");
	}

}
