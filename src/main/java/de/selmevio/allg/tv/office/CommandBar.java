/*
 * Wraps an Office.CommandBar COM object through the Jacob Dispatch bridge. Each method forwards to
 * one named COM member: Dispatch.get reads a property, Dispatch.put writes one, and Dispatch.call
 * or Dispatch.invoke passes arguments. Where the Java return type is int, String or boolean, the
 * returned Variant is converted with toInt, toString or toBoolean. Methods typed Object or Variant
 * return the Variant unconverted. The only state is the COM pointer held in the Dispatch base
 * class.
 */
package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

public class CommandBar extends Dispatch {

	/**
	 * COM component name the no-argument constructor passes to Dispatch to create a fresh
	 * instance.
	 */
	public static final String componentName = "Office.CommandBar";

	public CommandBar() {
		super(componentName);
	}

	/**
	 * Turns a Dispatch object into this wrapper by taking over its COM pointer;
	 * the given Dispatch is left without one.
	 */
	public CommandBar(Dispatch fromObj) {
		m_pDispatch = fromObj.m_pDispatch;
		// Zeroing the source pointer means that afterwards only this wrapper holds the COM
		// pointer.
		fromObj.m_pDispatch = 0;
	}

	/**
	 * Creates an instance of the COM component with the given name.
	 */
	public CommandBar(String compName) {
		super(compName);
	}

	/**
	 * Returns the Variant from the property read, typed as Object; callers convert it themselves,
	 * for example with Variant.toDispatch.
	 */
	public Object getaccParent() {
		return Dispatch.get(this, "accParent");
	}

	public int getaccChildCount() {
		Variant result = Dispatch.get(this, "accChildCount");
		return result.toInt();
	}

	/**
	 * Uses call rather than get because the member needs an argument; varChild is passed through
	 * unchanged as the only argument.
	 */
	public Object getaccChild(Variant varChild) {
		return Dispatch.call(this, "accChild", varChild);
	}

	public String getaccName(Variant varChild) {
		Variant result = Dispatch.call(this, "accName", varChild);
		return result.toString();
	}

	/**
	 * This overload reads the same member with no argument; the paired overloads below follow the
	 * same pattern, one with varChild and one without.
	 */
	public String getaccName() {
		Variant result = Dispatch.get(this, "accName");
		return result.toString();
	}

	public String getaccValue(Variant varChild) {
		Variant result = Dispatch.call(this, "accValue", varChild);
		return result.toString();
	}

	public String getaccValue() {
		Variant result = Dispatch.get(this, "accValue");
		return result.toString();
	}

	public String getaccDescription(Variant varChild) {
		Variant result = Dispatch.call(this, "accDescription", varChild);
		return result.toString();
	}

	public String getaccDescription() {
		Variant result = Dispatch.get(this, "accDescription");
		return result.toString();
	}

	/**
	 * Role is returned as the raw Variant with no conversion, so callers decide how to read it;
	 * accState below does the same.
	 */
	public Variant getaccRole(Variant varChild) {
		return Dispatch.call(this, "accRole", varChild);
	}

	public Variant getaccRole() {
		return Dispatch.get(this, "accRole");
	}

	public Variant getaccState(Variant varChild) {
		return Dispatch.call(this, "accState", varChild);
	}

	public Variant getaccState() {
		return Dispatch.get(this, "accState");
	}

	public String getaccHelp(Variant varChild) {
		Variant result = Dispatch.call(this, "accHelp", varChild);
		return result.toString();
	}

	public String getaccHelp() {
		Variant result = Dispatch.get(this, "accHelp");
		return result.toString();
	}

	/**
	 * Arguments are positional, so the help file name must come first and varChild second.
	 */
	public int getaccHelpTopic(String pszHelpFile, Variant varChild) {
		Variant result = Dispatch.call(this, "accHelpTopic", pszHelpFile, varChild);
		return result.toInt();
	}

	public int getaccHelpTopic(String pszHelpFile) {
		Variant result = Dispatch.call(this, "accHelpTopic", pszHelpFile);
		return result.toInt();
	}

	public String getaccKeyboardShortcut(Variant varChild) {
		Variant result = Dispatch.call(this, "accKeyboardShortcut", varChild);
		return result.toString();
	}

	public String getaccKeyboardShortcut() {
		Variant result = Dispatch.get(this, "accKeyboardShortcut");
		return result.toString();
	}

	public Variant getaccFocus() {
		return Dispatch.get(this, "accFocus");
	}

	public Variant getaccSelection() {
		return Dispatch.get(this, "accSelection");
	}

	public String getaccDefaultAction(Variant varChild) {
		Variant result = Dispatch.call(this, "accDefaultAction", varChild);
		return result.toString();
	}

	public String getaccDefaultAction() {
		Variant result = Dispatch.get(this, "accDefaultAction");
		return result.toString();
	}

	/**
	 * The int flags are boxed into a Variant before sending, because Dispatch.call takes Variant
	 * or Object arguments.
	 */
	public void accSelect(int flagsSelect, Variant varChild) {
		Dispatch.call(this, "accSelect", new Variant(flagsSelect), varChild);
	}

	public void accSelect(int flagsSelect) {
		Dispatch.call(this, "accSelect", new Variant(flagsSelect));
	}

	/**
	 * Each of the four ints is boxed into its own Variant and sent in Left, Top, Width, Height
	 * order, with varChild last.
	 */
	public void accLocation(int Left, int Top, int Width, int Height, Variant varChild) {
		Dispatch.call(this, "accLocation", new Variant(Left), new Variant(Top), new Variant(Width),
				new Variant(Height), varChild);
	}

	public void accLocation(int Left, int Top, int Width, int Height) {
		Dispatch.call(this, "accLocation", new Variant(Left), new Variant(Top), new Variant(Width), new Variant(
				Height));
	}

	/**
	 * Returns the call's Variant unchanged; the overload below omits the start argument.
	 */
	public Variant accNavigate(int navDir, Variant varStart) {
		return Dispatch.call(this, "accNavigate", new Variant(navDir), varStart);
	}

	public Variant accNavigate(int navDir) {
		return Dispatch.call(this, "accNavigate", new Variant(navDir));
	}

	public Variant accHitTest(int Left, int Top) {
		return Dispatch.call(this, "accHitTest", new Variant(Left), new Variant(Top));
	}

	public void accDoDefaultAction(Variant varChild) {
		Dispatch.call(this, "accDoDefaultAction", varChild);
	}

	public void accDoDefaultAction() {
		Dispatch.call(this, "accDoDefaultAction");
	}

	/**
	 * Dispatch.invoke with Dispatch.Put writes a property that takes an argument. The Object array
	 * holds varChild first, then the new text, and the int array is sized to those two arguments.
	 * setaccValue below works the same way.
	 */
	public void setaccName(Variant varChild, String to) {
		Dispatch.invoke(this, "accName", Dispatch.Put, new Object[] { varChild, to }, new int[2]);
	}

	public void setaccName() {
		Dispatch.call(this, "accName");
	}

	public void setaccValue(Variant varChild, String to) {
		Dispatch.invoke(this, "accValue", Dispatch.Put, new Object[] { varChild, to }, new int[2]);
	}

	public void setaccValue() {
		Dispatch.call(this, "accValue");
	}

	public Object getApplication() {
		return Dispatch.get(this, "Application");
	}

	public int getCreator() {
		Variant result = Dispatch.get(this, "Creator");
		return result.toInt();
	}

	public boolean getBuiltIn() {
		Variant result = Dispatch.get(this, "BuiltIn");
		return result.toBoolean();
	}

	public String getContext() {
		Variant result = Dispatch.get(this, "Context");
		return result.toString();
	}

	public void setContext(String to) {
		Dispatch.put(this, "Context", to);
	}

	/**
	 * The Controls collection comes back as the raw Variant, typed as Object; it is not wrapped in
	 * another class here.
	 */
	public Object getControls() {
		Variant result = Dispatch.get(this, "Controls");
		return result;
	}

	public void delete() {
		Dispatch.call(this, "Delete");
	}

	public boolean getEnabled() {
		Variant result = Dispatch.get(this, "Enabled");
		return result.toBoolean();
	}

	public void setEnabled(boolean to) {
		Dispatch.put(this, "Enabled", new Variant(to));
	}

	/**
	 * The FindControl overloads each drop the last argument, from Recursive down to none, so a
	 * shorter overload sends fewer positional arguments.
	 */
	public Object findControl(Variant Type, Variant Id, Variant Tag, Variant Visible, Variant Recursive) {
		Variant result = Dispatch.call(this, "FindControl", Type, Id, Tag, Visible, Recursive);
		return result;
	}

	public Object findControl(Variant Type, Variant Id, Variant Tag, Variant Visible) {
		Variant result = Dispatch.call(this, "FindControl", Type, Id, Tag, Visible);
		return result;
	}

	public Object findControl(Variant Type, Variant Id, Variant Tag) {
		Variant result = Dispatch.call(this, "FindControl", Type, Id, Tag);
		return result;
	}

	public Object findControl(Variant Type, Variant Id) {
		Variant result = Dispatch.call(this, "FindControl", Type, Id);
		return result;
	}

	public Object findControl(Variant Type) {
		Variant result = Dispatch.call(this, "FindControl", Type);
		return result;
	}

	public Object findControl() {
		Variant result = Dispatch.call(this, "FindControl");
		return result;
	}

	/**
	 * Geometry getters such as Height, Left, Top and Width convert their Variant with toInt; each
	 * setter boxes the int into a new Variant for put.
	 */
	public int getHeight() {
		Variant result = Dispatch.get(this, "Height");
		return result.toInt();
	}

	public void setHeight(int to) {
		Dispatch.put(this, "Height", new Variant(to));
	}

	/**
	 * Index and InstanceId are read-only here: no setter exists for them.
	 */
	public int getIndex() {
		Variant result = Dispatch.get(this, "Index");
		return result.toInt();
	}

	public int getInstanceId() {
		Variant result = Dispatch.get(this, "InstanceId");
		return result.toInt();
	}

	public int getLeft() {
		Variant result = Dispatch.get(this, "Left");
		return result.toInt();
	}

	public void setLeft(int to) {
		Dispatch.put(this, "Left", new Variant(to));
	}

	public String getName() {
		Variant result = Dispatch.get(this, "Name");
		return result.toString();
	}

	/**
	 * String setters pass the Java String to put directly, without wrapping it in a Variant.
	 */
	public void setName(String to) {
		Dispatch.put(this, "Name", to);
	}

	public String getNameLocal() {
		Variant result = Dispatch.get(this, "NameLocal");
		return result.toString();
	}

	public void setNameLocal(String to) {
		Dispatch.put(this, "NameLocal", to);
	}

	public Object getParent() {
		return Dispatch.get(this, "Parent");
	}

	public int getPosition() {
		Variant result = Dispatch.get(this, "Position");
		return result.toInt();
	}

	public void setPosition(int to) {
		Dispatch.put(this, "Position", new Variant(to));
	}

	public int getRowIndex() {
		Variant result = Dispatch.get(this, "RowIndex");
		return result.toInt();
	}

	public void setRowIndex(int to) {
		Dispatch.put(this, "RowIndex", new Variant(to));
	}

	public int getProtection() {
		Variant result = Dispatch.get(this, "Protection");
		return result.toInt();
	}

	public void setProtection(int to) {
		Dispatch.put(this, "Protection", new Variant(to));
	}

	/**
	 * Reset takes no arguments and returns nothing to Java; any result from call is discarded.
	 */
	public void reset() {
		Dispatch.call(this, "Reset");
	}

	/**
	 * As with FindControl, the ShowPopup overloads send x and y, x alone, or no arguments.
	 */
	public void showPopup(Variant x, Variant y) {
		Dispatch.call(this, "ShowPopup", x, y);
	}

	public void showPopup(Variant x) {
		Dispatch.call(this, "ShowPopup", x);
	}

	public void showPopup() {
		Dispatch.call(this, "ShowPopup");
	}

	public int getTop() {
		Variant result = Dispatch.get(this, "Top");
		return result.toInt();
	}

	public void setTop(int to) {
		Dispatch.put(this, "Top", new Variant(to));
	}

	/**
	 * Type is exposed only as a getter, converted to int.
	 */
	public int getType() {
		Variant result = Dispatch.get(this, "Type");
		return result.toInt();
	}

	public boolean getVisible() {
		Variant result = Dispatch.get(this, "Visible");
		return result.toBoolean();
	}

	/**
	 * Booleans are wrapped in a Variant before put; getVisible reads the value back with
	 * toBoolean.
	 */
	public void setVisible(boolean to) {
		Dispatch.put(this, "Visible", new Variant(to));
	}

	public int getWidth() {
		Variant result = Dispatch.get(this, "Width");
		return result.toInt();
	}

	public void setWidth(int to) {
		Dispatch.put(this, "Width", new Variant(to));
	}

}
