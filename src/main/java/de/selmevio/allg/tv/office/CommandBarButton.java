/*
 * Wraps one Office command bar button as a COM object through JACOB's late-bound Dispatch. Each
 * method forwards to one COM member by its name: getters use Dispatch.get, setters use
 * Dispatch.put, and actions use Dispatch.call. Results are narrowed to int, String or boolean
 * where the method declares that type, and otherwise passed on as the raw Variant. The class holds
 * no state of its own beyond the inherited pointer, so every call reads or changes the live
 * object. A constructor must bind a COM object before any call is made.
 */
package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

public class CommandBarButton extends Dispatch {
	/**
	 * ProgID that the no-argument constructor hands to the COM runtime to create a new object of
	 * this type.
	 */
	public static final String componentName = "Office.CommandBarButton";
	
	public CommandBarButton() {
		// Creation through the ProgID only works on a machine where that COM class is registered.
		super(componentName);
	}
	
	public CommandBarButton(Dispatch disp) {
		// Takes over the pointer of an existing Dispatch, such as a Variant result converted with
		// toDispatch, so calls on the new wrapper reach the same object; after this, disp no
		// longer refers to it.
		m_pDispatch = disp.m_pDispatch;
		// Nulling the original reference disp prevents this Office objekt to be released 
		disp.m_pDispatch = 0;
	}
	
	public CommandBarButton(String progId) {
		// The ProgID chosen here decides which members the later name-based calls can find.
		super(progId);
	}
	
	public Object getaccParent() {
		// The accessibility getters fetch a fresh value on every call; Object and Variant results
		// are returned unconverted, so the caller picks the conversion.
		return Dispatch.get(this, "accParent");		
	}
	
	public int getaccChildCount() {
		return Dispatch.get(this, "accChildCount").toInt();		
	}
	
	public Object getaccChild(Variant idChild) {
		// Each overload that takes idChild passes that Variant as the only argument to the named
		// member, while the matching no-argument form sends no argument at all.
		return Dispatch.call(this, "accChild", idChild);		
	}
	
	public String getaccName(Variant idChild) {
		return Dispatch.call(this, "accName", idChild).toString();		
	}
	
	public String getaccName() {
		return Dispatch.get(this, "accName").toString();		
	}
	
	public String getaccValue(Variant idChild) {
		return Dispatch.call(this, "accValue", idChild).toString();		
	}
	
	public String getaccValue() {
		return Dispatch.get(this, "accValue").toString();		
	}
	
	public String getaccDescription(Variant idChild) {
		return Dispatch.call(this, "accDescription", idChild).toString();		
	}
	
	public String getaccDescription() {
		return Dispatch.get(this, "accDescription").toString();		
	}
	
	public Variant getaccRole(Variant idChild) {
		// Role and state come back as raw Variants rather than ints, so callers must convert them
		// before comparing them with numeric constants.
		return Dispatch.call(this, "accRole", idChild);		
	}
	
	public Variant getaccRole() {
		return Dispatch.get(this, "accRole");		
	}
	
	public Variant getaccState(Variant idChild) {
		return Dispatch.call(this, "accState", idChild);		
	}
	
	public Variant getaccState() {
		return Dispatch.get(this, "accState");		
	}
	
	public String getaccHelp(Variant idChild) {
		return Dispatch.call(this, "accHelp", idChild).toString();		
	}
	
	public String getaccHelp() {
		return Dispatch.get(this, "accHelp").toString();		
	}
	
	public int getaccHelpTopic(String pszHelpFile, Variant idChild) {
		// Arguments are sent in this order, help file first and child id second, and the returned
		// Variant is narrowed to int.
		return Dispatch.call(this, "accHelpTopic", pszHelpFile, idChild).toInt();		
	}
	
	public int getaccHelpTopic(String pszHelpFile) {
		return Dispatch.call(this, "accHelpTopic", pszHelpFile).toInt();		
	}
	
	public String getaccKeyboardShortcut(Variant idChild) {
		return Dispatch.call(this, "accKeyboardShortcut", idChild).toString();		
	}
	
	public String getaccKeyboardShortcut() {
		return Dispatch.get(this, "accKeyboardShortcut").toString();		
	}
	
	// property without parameter  
	public Variant getaccFocus() {
		return Dispatch.get(this, "accFocus");		
	}
	
	// property without parameter
	public Variant getaccSelection() {
		return Dispatch.get(this, "accSelection");		
	}
	
	public String getaccDefaultAction(Variant idChild) {
		return Dispatch.call(this, "accDefaultAction", idChild).toString();		
	}
	
	public String getaccDefaultAction() {
		return Dispatch.get(this, "accDefaultAction").toString();		
	}
	
	public void accSelect(int flagsSelect, Variant idChild) {
		// The int flags are boxed into a Variant before the call, and whatever the call returns is
		// dropped.
		Dispatch.call(this, "accSelect", new Variant(flagsSelect), idChild);		
	}
	
	public void accSelect(int flagsSelect) {
		Dispatch.call(this, "accSelect", new Variant(flagsSelect));		
	}
	
	public void accLocation(int pxLeft, int pyTop, int pcxWidth, int pcyHeight, Variant idChild) {
		Dispatch.call(this, "accLocation", new Variant(pxLeft), new Variant(pyTop), new Variant(pcxWidth), new Variant(pcyHeight), idChild);		
	}
	
	public void accLocation(int pxLeft, int pyTop, int pcxWidth, int pcyHeight) {
		Dispatch.call(this, "accLocation", new Variant(pxLeft), new Variant(pyTop), new Variant(pcxWidth), new Variant(pcyHeight));		
	}
	
	public Variant accNavigate(int navDir, Variant idChild) {
		// The direction is boxed as an int Variant, and the navigation result is returned
		// unconverted for the caller to inspect.
		return Dispatch.call(this, "accNavigate", new Variant(navDir), idChild);		
	}
	
	public Variant accNavigate(int navDir) {
		return Dispatch.call(this, "accNavigate", new Variant(navDir));		
	}
	
	public Variant accHitTest(int xLeft, int yTop) {
		// The coordinates are sent as two Variants, x first and then y, and the hit result is
		// returned as a raw Variant.
		return Dispatch.call(this, "accHitTest", new Variant(xLeft), new Variant(yTop));		
	}
	
	public void accDoDefaultAction(Variant idChild) {
		Dispatch.call(this, "accDoDefaultAction", idChild);		
	}
	
	public void accDoDefaultAction() {
		Dispatch.call(this, "accDoDefaultAction");		
	}
	
	public void setaccName(Variant idChild, String pszName) {
		// Uses invoke with Put rather than put because this property takes the child id as an
		// extra argument; the int array has one slot per entry in the Object array, so both must
		// grow together if an argument is added.
		Dispatch.invoke(this, "accName", Dispatch.Put, new Object[] { idChild, pszName }, new int[2]);		
	}
	
	public void setaccName() {
		Dispatch.call(this, "accName");		
	}
	
	public void setaccValue(Variant idChild, String pszValue) {
		// Same Put pattern as setaccName: the child id is sent first and the new value second,
		// with a matching two-slot int array.
		Dispatch.invoke(this, "accValue", Dispatch.Put, new Object[] { idChild, pszValue }, new int[2]);		
	}
	
	public void setaccValue() {
		Dispatch.call(this, "accValue");		
	}
	
	// Application
	public Object getApplication() {
		// Returned as an untyped Variant; convert it with toDispatch and pass it to a constructor
		// that takes a Dispatch to call members on it.
		return Dispatch.get(this, "Application");
	}
	
	// Creator
	public int getCreator() {
		return Dispatch.get(this, "Creator").toInt();
	}
	
	// BeginGroup
	public boolean getBeginGroup() {
		return Dispatch.get(this, "BeginGroup").toBoolean();
	}
	public void setBeginGroup(boolean value) {
		// Booleans and ints are wrapped in a Variant explicitly before put, while string setters
		// such as setCaption hand the String to put as it is.
		Dispatch.put(this, "BeginGroup", new Variant(value));
	}
	
	// BuiltIn
	// Office API says: If True, the control is a built-in control.
	// If False, the control is a custom, or non-built-in, control.
	public boolean getBuiltIn() {
		return Dispatch.get(this, "BuiltIn").toBoolean();
	}
	
	
	// Caption
	public String getCaption() {
		return Dispatch.get(this, "Caption").toString(); 
	}
	public void setCaption(String value) {
		Dispatch.put(this, "Caption", value);
	}
	
	// Control
	public Object getControl() {
		return Dispatch.get(this, "Control");
	}
	
	
	// methods/////////////////////////////////////////////////////////////////////////
	
	// Copy(<Bar> [Id as CommandBar] [,Before as Integer]) as Control
	public Object copy(Variant vbar, Variant vbefore) {
		// Copies this control to the bar given by vbar, before position vbefore, and returns the
		// new control as a Variant; the shorter overloads leave off the optional trailing
		// arguments listed in the comment above.
		return Dispatch.call(this, "Copy", vbar, vbefore);
	}
	public Object copy(Variant vbar) {
		return Dispatch.call(this, "Copy", vbar);
	}
	public Object copy() {
		return Dispatch.call(this, "Copy");
	}
		
	// Delete([Temporary As MsoTriState as Variant])
	public void delete(Variant temporary) {
		// The one-argument form forwards the MsoTriState value given; the no-argument form sends
		// nothing and leaves the optional argument out.
		Dispatch.call(this, "Delete", temporary);
	}
	public void delete() {
		Dispatch.call(this, "Delete");
	}
	
	
	// DescriptionText
	public String getDescriptionText() {
		return Dispatch.get(this, "DescriptionText").toString();
	}
	public void setDescriptionText(String value) {
		Dispatch.put(this, "DescriptionText", value);
	}
	
	
	// Enabled
	public boolean getEnabled() {
		return Dispatch.get(this, "Enabled").toBoolean();
	}
	public void setEnabled(boolean value) {
		Dispatch.put(this, "Enabled", new Variant(value));
	}
	
	// Execute
	public void execute() {
		// Makes one argument-free call and ignores any result, so a failure shows up only as an
		// exception from the COM call.
		Dispatch.call(this, "Execute");
	}
	
	// Height
	public int getHeight() {
		return Dispatch.get(this, "Height").toInt();
	}
	public void setHeight(int value) {
		Dispatch.put(this, "Height", new Variant(value));
	}
	
	// HelpContextId
	public int getHelpContextId() {
		return Dispatch.get(this, "HelpContextId").toInt();
	}
	public void setHelpContextId(int value) {
		Dispatch.put(this, "HelpContextId", new Variant(value));
	}
	
	// HelpFile
	public String getHelpFile() {
		return Dispatch.get(this, "HelpFile").toString();
	}
	public void setHelpFile(String value) {
		Dispatch.put(this, "HelpFile", value);
	}
	
	// ID
	// read only
	public int getId() {
		// Reads the member named Id, narrowed to int; there is no setter because the property is
		// read only.
		return Dispatch.get(this, "Id").toInt();
	}
	
	// Index
	// Index value of this control. Values are 1-based and assigned from left to right for horizontal bars and from top to bottom for vertical bars. 
	public int getIndex() {
		return Dispatch.get(this, "Index").toInt();
	}
	
	// InstanceId
	public int getInstanceId() {
		return Dispatch.get(this, "InstanceId").toInt();
	}
	
	// Move(Bar As Control [,Before As Integer)
	public Object move(Variant bar, Variant before) {
		// Works like copy: bar and before are optional trailing arguments, and the returned
		// Variant is passed on unconverted.
		return Dispatch.call(this, "Move", bar, before);
	}
	
	public Object move(Variant bar) {
		return Dispatch.call(this, "Move", bar);
	}
	
	public Object move() {
		return Dispatch.call(this, "Move");
	}
	
	// Left
	public int getLeft() {
		return Dispatch.get(this, "Left").toInt();
	}
	
	// OLEUsage
	public int getOLEUsage() {
		return Dispatch.get(this, "OLEUsage").toInt();
	}
	public void setOLEUsage(int value) {
		// The usage value is sent as a raw int, and nothing here checks that it is a value the COM
		// side accepts.
		Dispatch.put(this, "OLEUsage", new Variant(value));
	}
	
	// OnAction
	public String getOnAction() {
		return Dispatch.get(this, "OnAction").toString();
	}
	public void setOnAction(String value) {
		// The string is stored on the control exactly as given; this class neither checks it nor
		// runs it.
		Dispatch.put(this, "OnAction", value);
	}
	
	// Parent
	// read only
	public Object getParent() {
		return Dispatch.get(this, "Parent");
	}
	
	public String getParameter() {
		return Dispatch.get(this, "Parameter").toString(); 
	}
	public void setParameter(String value) {
		Dispatch.put(this, "Parameter", value);
	}
	
	// Priority
	public int getPriority() {
		return Dispatch.get(this, "Priority").toInt();
	}
	public void setPriority(int value) {
		Dispatch.put(this, "Priority", new Variant(value));
	}
	
	public void reset() {
		// Makes one call without arguments and ignores any return value, like execute.
		Dispatch.call(this, "Reset");
	}
	
	public void setFocus() {
		// Makes one call without arguments on the live object, so it has an effect only while the
		// control exists.
		Dispatch.call(this, "SetFocus");
	}
	
	public String getTag() {
		return Dispatch.get(this, "Tag").toString();
	}
	public void setTag(String value) {
		Dispatch.put(this, "Tag", value);
	}
	
	
	public String getTooltipText() {
		return Dispatch.get(this, "TooltipText").toString();
	}
	public void setTooltipText(String value) {
		Dispatch.put(this, "TooltipText", value);
	}
	
	public int getTop() {
		return Dispatch.get(this, "Top").toInt();
	}
	
	// MsoControlType
	public int getType() {
		return Dispatch.get(this, "Type").toInt();
	}
	
	// Visible
	public boolean getVisible() {
		return Dispatch.get(this, "Visible").toBoolean();
	}
	public void setVisible(boolean value) {
		Dispatch.put(this, "Visible", new Variant(value));
	}
	
	// Width 
	public int getWidth() {
		return Dispatch.get(this, "Width").toInt();
	}
	public void setWidth(int value) {
		Dispatch.put(this, "Width", new Variant(value));
	}
	
	// Reserved1
	public void reserved1() {
		// Each reserved method calls the member of the same name with no arguments and discards
		// the result.
		Dispatch.call(this, "Reserved1"); 
	}
	
	// Reserved2
	public void reserved2() {
		Dispatch.call(this, "Reserved2");
	}
	
	// Reserved3
	public void reserved3() {
		Dispatch.call(this, "Reserved3"); 
	}
	
	// Reserved4
	public void reserved4() {
		Dispatch.call(this, "Reserved4"); 
	}
	
	// Reserved5
	public void reserved5() {
		Dispatch.call(this, "Reserved5"); 
	}
	
	// Reserved6
	public void reserved6() {
		Dispatch.call(this, "Reserved6"); 
	}
	
	// Reserved7
	public void reserved7() {
		Dispatch.call(this, "Reserved7"); 
	}
	
	// Reserved8
	public void reserved8() {
		Dispatch.call(this, "Reserved8"); 
	}
	
	
	// Specific to CommandBarButton ** ButtonProperties group
	
	// BuiltInFace
	public boolean getBuiltInFace() {
		// The members from here on are specific to buttons; the wrapper does not check the
		// object's type, so calling them on another kind of control fails only when the COM call
		// is made.
		return Dispatch.get(this, "BuiltInFace").toBoolean(); 
	}
	public void setBuiltInFace(boolean value) {
		Dispatch.put(this, "BuiltInFace", new Variant(value));
	}
	
	// CopyFace
	public void copyFace() {
		// copyFace and pasteFace each make one call without arguments and return nothing; any face
		// data they move stays on the COM side.
		Dispatch.call(this, "CopyFace");
	}
	
	// FaceID
	public int getFaceId() {
		return Dispatch.get(this, "FaceId").toInt();
	}
	public void setFaceId(int value) {
		// The face id is sent as a raw int, and which ids are valid is decided only by the COM
		// object.
		Dispatch.put(this, "FaceId", new Variant(value));
	}
	
	// PasteFace
	public void pasteFace() {
		Dispatch.call(this, "PasteFace");
	}
	
	// ShortcutText
	public String getShortcutText() {
		return Dispatch.get(this, "ShortcutText").toString();
	}
	public void setShortcutText(String value) {
		Dispatch.put(this, "ShortcutText", value);
	}
	
	// State MsoButtonState
	public int getState() {
		// State is passed as a raw int in both directions, and nothing here limits its range, so
		// only values the COM side accepts will succeed.
		return Dispatch.get(this, "State").toInt();
	}
	public void setState(int value) {
		Dispatch.put(this, "State", new Variant(value));
	}
	
	// Style MsoButtonStyle
	public int getStyle() {
		// Style follows the same raw-int pattern as State: the value is read and written without
		// any mapping or checks.
		return Dispatch.get(this, "Style").toInt();
	}
	public void setStyle(int value) {
		Dispatch.put(this, "Style", new Variant(value));
	}
	
}
