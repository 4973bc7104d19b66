package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Office.CommandBarPopup Wrapper  
 */
public class CommandBarPopup extends Dispatch {

	/**
	 * the componentName constant for this object = Office.CommandBarPopup
	 */
	public static final String componentName = "Office.CommandBarPopup";

	/**
	 * Creates an instance of this object.
	 */
	public CommandBarPopup() {
		// Hands the ProgID held in componentName to the Dispatch(String) constructor, which asks
		// COM for the object by that name. Every call below is then sent to that object by member
		// name.
		super(componentName);
	}

	/**
	 * This constructor is used instead of a case operation to turn a
	 * Dispatch object into a wider object - it must exist on the 
	 * same Dispatch ID in the Ole server as the parent you are casting from
	 * @param d
	 */
	public CommandBarPopup(Dispatch d) {
		// No QueryInterface happens here. The raw interface pointer is reused as it is, so a
		// member the underlying object lacks only fails later, when its name is looked up at call
		// time.
		m_pDispatch = d.m_pDispatch;
		// take over the ID then remove it from the input object so it doens't
		// go away  
		d.m_pDispatch = 0;
	}

	/**
	 * Wrap an existing Ole object with this wrapper
	 * @param compName name of the existing object to get from the ROT
	 */
	public CommandBarPopup(String compName) {
		// Goes through the same Dispatch(String) constructor as the default one. Only the name
		// differs.
		super(compName);
	}

	// ----> Start property methods

	/**
	 * Wraps the Ole method 'accParent'
	 * @return the result converted to an object
	 */
	public Object getaccParent() {
		// The Variant from the server is returned without conversion. Callers unwrap it
		// themselves, for example with toDispatch(), to reach the parent object.
		return Dispatch.get(this, "accParent");
	}

	/**
	 * Wraps the Ole method 'accChildCount'
	 * @return the result converted to an int
	 */
	public int getaccChildCount() {
		return Dispatch.get(this, "accChildCount").toInt();
	}

	/**
	 * Wraps the Ole method 'accChild'
	 * 
	 * @param inVariantChild child variant to pass as a Variant
	 * @return the result converted to an object 
	 */
	public Object getaccChild(Variant inVariantChild) {
		// Uses call rather than get because the member takes an argument. JACOB's call invokes
		// with the method and property-get flags together, so parameterized property reads go
		// through it.
		return Dispatch.call(this, "accChild", inVariantChild);
	}

	/**
	 * Wraps the Ole method 'accName'
	 * 
	 * @param inVarChild child variant to pass as a Variant
	 * @return the result converted to a string
	 */
	public String getaccName(Variant inVarChild) {
		// Same member as the no-argument overload below. This one passes the child Variant through
		// untouched, in the single argument slot.
		return Dispatch.call(this, "accName", inVarChild).toString();
	}

	/**
	 * Wraps the Ole method 'accName'
	 * 
	 * @return the result converted to a string
	 */
	public String getaccName() {
		return Dispatch.get(this, "accName").toString();
	}

	/**
	 * Wraps the Ole method 'accValue'
	 * 
	 * @param inVarChild child variant to pass as a Variant
	 * @return the result converted to a string
	 */
	public String getaccValue(Variant inVarChild) {
		return Dispatch.call(this, "accValue", inVarChild).toString();
	}

	/**
	 * Wraps the Ole method 'accValue'
	 * 
	 * @return the result converted to a string
	 */
	public String getaccValue() {
		return Dispatch.get(this, "accValue").toString();
	}

	/**
	 * Wraps the Ole method 'accDescription'
	 * 
	 * @param inVarChild child variant to pass as a Variant
	 * @return the result converted to a string
	 */
	public String getaccDescription(Variant inVarChild) {
		return Dispatch.call(this, "accDescription", inVarChild).toString();
	}

	/**
	 * Wraps the Ole method 'accDescription'
	 * 
	 * @return the result converted to a string
	 */
	public String getaccDescription() {
		return Dispatch.get(this, "accDescription").toString();
	}

	/**
	 * Wraps the Ole method 'accRole'
	 * 
	 * @param inVarChild child variant to pass as a Variant
	 * @return the result converted to a variant 
	 */
	public Variant getaccRole(Variant inVarChild) {
		// Left as a Variant, so the caller decides how to read the result. No conversion is
		// attempted here.
		return Dispatch.call(this, "accRole", inVarChild);
	}

	/**
	 * Wraps the Ole method 'accRole'
	 *
	 * @return the result converted to a variant 
	 */
	public Variant getaccRole() {
		return Dispatch.get(this, "accRole");
	}

	/**
	 * Wraps the Ole method 'accState'
	 * 
	 * @param inVarChild child variant to pass as a Variant
	 * @return the result converted to a variant 
	 */
	public Variant getaccState(Variant inVarChild) {
		return Dispatch.call(this, "accState", inVarChild);
	}

	/**
	 * Wraps the Ole method 'accState'
	 *
	 * @return the result converted to a variant 
	 */
	public Variant getaccState() {
		return Dispatch.get(this, "accState");
	}

	/**
	 * Wraps the Ole method 'accHelp'
	 * 
	 * @param inVarChild child variant to pass as a Variant
	 * @return the result converted to a string
	 */
	public String getaccHelp(Variant inVarChild) {
		return Dispatch.call(this, "accHelp", inVarChild).toString();
	}

	/**
	 * Wraps the Ole method 'accHelp'
	 * 
	 * @return the result converted to a string
	 */
	public String getaccHelp() {
		return Dispatch.get(this, "accHelp").toString();
	}

	/**
	 * Wraps the Ole method 'accHelpTopic'
	 * 
	 * @param inPszHelpFile the string to pass
	 * @param inVarChild child variant to pass as a Variant
	 * @return the result converted to a int
	 */
	public int getaccHelpTopic(String inPszHelpFile, Variant inVarChild) {
		// Arguments are positional: the help file name first, then the child. The String is
		// wrapped into a Variant by JACOB itself.
		return Dispatch.call(this, "accHelpTopic", inPszHelpFile, inVarChild).toInt();
	}

	/**
	 * Wraps the Ole method 'accHelpTopic'
	 * 
	 * @param inPszHelpFile the string to pass
	 * @return the result converted to a int
	 */
	public int getaccHelpTopic(String inPszHelpFile) {
		// Sends only the help file name. The child argument is omitted, not filled with a
		// placeholder, so the server handles its absence.
		return Dispatch.call(this, "accHelpTopic", inPszHelpFile).toInt();
	}

	/**
	 * Wraps the Ole method 'accKeyboardShortcut'
	 * 
	 * @param inVarChild child variant to pass as a Variant
	 * @return the result converted to a string
	 */
	public String getaccKeyboardShortcut(Variant inVarChild) {
		return Dispatch.call(this, "accKeyboardShortcut", inVarChild).toString();
	}

	/**
	 * Wraps the Ole method 'accKeyboardShortcut'
	 * 
	 * @return the result converted to a string
	 */
	public String getaccKeyboardShortcut() {
		return Dispatch.get(this, "accKeyboardShortcut").toString();
	}

	/**
	 * Wraps the Ole method 'accFocus'
	 * 
	 *@return the result converted to a variant 
	 */
	public Variant getaccFocus() {
		return Dispatch.get(this, "accFocus");
	}

	/**
	 * Wraps the Ole method 'accSelection'
	 * 
	 *@return the result converted to a variant 
	 */
	public Variant getaccSelection() {
		return Dispatch.get(this, "accSelection");
	}

	/**
	 * Wraps the Ole method 'accDefaultAction'
	 * 
	 * @param inVarChild child variant to pass as a Variant
	 * @return the result converted to a string
	 */
	public String getaccDefaultAction(Variant inVarChild) {
		return Dispatch.call(this, "accDefaultAction", inVarChild).toString();
	}

	/**
	 * Wraps the Ole method 'accDefaultAction'
	 * 
	 * @return the result converted to a string
	 */
	public String getaccDefaultAction() {
		return Dispatch.get(this, "accDefaultAction").toString();
	}

	/**
	 * Wraps the Ole method 'accSelect'
	 * 
	 * @param inFlagsSelect an int value that is converted to a Variant
	 * @param inVarChild child variant to pass as a Variant
	 */
	public void accSelect(int inFlagsSelect, Variant inVarChild) {
		// The int flags become a 4-byte integer Variant ahead of the child Variant. The order must
		// match the COM member, since arguments are matched by position.
		Dispatch.call(this, "accSelect", new Variant(inFlagsSelect), inVarChild);
	}

	/**
	 * Wraps the Ole method 'accSelect'
	 * 
	 * @param inFlagsSelect an int value that is converted to a Variant
	 */
	public void accSelect(int inFlagsSelect) {
		// Only the flags are sent. The child argument is left out entirely.
		Dispatch.call(this, "accSelect", new Variant(inFlagsSelect));
	}

	/**
	 * Wraps the Ole method 'accLocation'
	 * 
	 * @param outPxLeft an int value that is converted to a Variant
	 * @param outPyTop an int value that is converted to a Variant
	 * @param outPcxWidth an int value that is converted to a Variant
	 * @param outPcyHeight an int value that is converted to a Variant
	 * @param inVarChild child variant to pass as a Variant
	 */
	public void accLocation(
		int outPxLeft,
		int outPyTop,
		int outPcxWidth,
		int outPcyHeight,
		Variant inVarChild) {
		Dispatch.call(
			this,
			"accLocation",
			new Variant(outPxLeft),
			new Variant(outPyTop),
			new Variant(outPcxWidth),
			new Variant(outPcyHeight),
			inVarChild);
	}

	/**
	 * Wraps the Ole method 'accLocation'
	 * 
	 * @param outPxLeft an int value that is converted to a Variant
	 * @param outPyTop an int value that is converted to a Variant
	 * @param outPcxWidth an int value that is converted to a Variant
	 * @param outPcyHeight an int value that is converted to a Variant
	 */
	public void accLocation(
		int outPxLeft,
		int outPyTop,
		int outPcxWidth,
		int outPcyHeight) {
		Dispatch.call(
			this,
			"accLocation",
			new Variant(outPxLeft),
			new Variant(outPyTop),
			new Variant(outPcxWidth),
			new Variant(outPcyHeight));
	}

	/**
	 * Wraps the Ole method 'accNavigate'
	 * 
	 * @param inNavDir an int value that is converted to a Variant
	 * @param inVarStart Start variant to pass as a Variant
	 * @return the result converted to a variant 
	 */
	public Variant accNavigate(int inNavDir, Variant inVarStart) {
		// The direction is converted to an integer Variant and sent before the start Variant. The
		// result comes back unconverted.
		return Dispatch.call(this, "accNavigate", new Variant(inNavDir), inVarStart);
	}

	/**
	 * Wraps the Ole method 'accNavigate'
	 * 
	 * @param inNavDir an int value that is converted to a Variant
	 * @return the result converted to a variant 
	 */
	public Variant accNavigate(int inNavDir) {
		return Dispatch.call(this, "accNavigate", new Variant(inNavDir));
	}

	/**
	 * Wraps the Ole method 'accHitTest'
	 * 
	 * @param inXLeft an int value that is converted to a Variant
	 * @param inYTop an int value that is converted to a Variant
	 * @return the result converted to a variant 
	 */
	public Variant accHitTest(int inXLeft, int inYTop) {
		// X is sent before Y. Both are sent as integer Variants.
		return Dispatch.call(this, "accHitTest", new Variant(inXLeft), new Variant(inYTop));
	}

	/**
	 * Wraps the Ole method 'accDoDefaultAction'
	 * 
	 * @param inVarChild child variant to pass as a Variant
	 */
	public void accDoDefaultAction(Variant inVarChild) {
		Dispatch.call(this, "accDoDefaultAction", inVarChild);
	}

	/**
	 * Wraps the Ole method 'accDoDefaultAction'
	 */
	public void accDoDefaultAction() {
		Dispatch.call(this, "accDoDefaultAction");
	}

	/**
	 * Wraps the Ole method 'accName'
	 * 
	 * @param varChild inVarChild child variant to pass as a Variant
	 * @param inPszName the string to pass
	 */
	public void setaccName(Variant varChild, String inPszName) {
		Dispatch.invoke(this, "accName", Dispatch.Put, new Object[] { varChild, inPszName }, new int[2]);
	}

	/**
	 * Wraps the Ole method 'accName'
	 */
	public void setaccName() {
		Dispatch.call(this, "accName");
	}

	/**
	 * Wraps the Ole method 'accValue'
	 * 
	 * @param varChild inVarChild child variant to pass as a Variant
	 * @param inPszValue the string to pass
	 */
	public void setaccValue(Variant varChild, String inPszValue) {
		Dispatch.invoke(this, "accValue", Dispatch.Put, new Object[] { varChild, inPszValue }, new int[2]);
	}

	/**
	 * Wraps the Ole method 'accValue'
	 */
	public void setaccValue() {
		Dispatch.call(this, "accValue");
	}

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
	 * Wraps the Ole method 'BeginGroup'
	 * @return the result converted to a boolean
	 */
	public boolean getBeginGroup() {
		return Dispatch.get(this, "BeginGroup").toBoolean();
	}

	/**
	 * Wraps the Ole method 'BeginGroup'
	 * @param inAbc value to set - a boolean that converted to a Variant
	 */
	public void setBeginGroup(boolean inAbc) {
		// new Variant(boolean) produces a COM boolean Variant. put writes the property instead of
		// invoking a method.
		Dispatch.put(this, "BeginGroup", new Variant(inAbc));
	}

	/**
	 * Wraps the Ole method 'BuiltIn'
	 * @return the result converted to a boolean
	 */
	public boolean getBuiltIn() {
		return Dispatch.get(this, "BuiltIn").toBoolean();
	}

	/**
	 * Wraps the Ole method 'Caption'
	 * @return the result converted to a string
	 */
	public String getCaption() {
		return Dispatch.get(this, "Caption").toString();
	}

	/**
	 * Wraps the Ole method 'Caption'
	 * @param inAbc value to set - a string
	 */
	public void setCaption(String inAbc) {
		// The String goes straight to put, which wraps it into a Variant itself.
		Dispatch.put(this, "Caption", inAbc);
	}

	/**
	 * Wraps the Ole method 'Control'
	 * @return the result converted to an object
	 */
	public Object getControl() {
		return Dispatch.get(this, "Control");
	}

	/**
	 * Wraps the Ole method 'Copy'
	 * 
	 * @param inBar bar to pass - as a variant
	 * @param inBefore before int as a Variant
	 * @return the result converted to an object
	 */
	public Object copy(Variant inBar, Variant inBefore) {
		// Bar comes before Before. To give Before, Bar must be passed as well.
		return Dispatch.call(this, "Copy", inBar, inBefore);
	}

	/**
	 * Wraps the Ole method 'Copy'
	 * 
	 * @param inBar bar to pass - as a variant
	 * @return the result converted to an object
	 */
	public Object copy(Variant inBar) {
		// Each shorter overload drops trailing arguments instead of sending placeholders. Earlier
		// arguments can never be skipped.
		return Dispatch.call(this, "Copy", inBar);
	}

	/**
	 * Wraps the Ole method 'Copy'
	 * @return the result converted to an object
	 */
	public Object copy() {
		return Dispatch.call(this, "Copy");
	}

	/**
	 * Wraps the Ole method 'Delete'
	 * 
	 * @param inTemporary temporary int as a Variant
	 */
	public void delete(Variant inTemporary) {
		Dispatch.call(this, "Delete", inTemporary);
	}

	/**
	 * Wraps the Ole method 'Delete'
	 */
	public void delete() {
		Dispatch.call(this, "Delete");
	}

	/**
	 * Wraps the Ole method 'DescriptionText'
	 * @return the result converted to a string
	 */
	public String getDescriptionText() {
		return Dispatch.get(this, "DescriptionText").toString();
	}

	/**
	 * Wraps the Ole method 'DescriptionText'
	 * @param inAbc value to set - a string
	 */
	public void setDescriptionText(String inAbc) {
		Dispatch.put(this, "DescriptionText", inAbc);
	}

	/**
	 * Wraps the Ole method 'Enabled'
	 * @return the result converted to a boolean
	 */
	public boolean getEnabled() {
		return Dispatch.get(this, "Enabled").toBoolean();
	}

	/**
	 * Wraps the Ole method 'Enabled'
	 * @param inAbc value to set - a boolean that converted to a Variant
	 */
	public void setEnabled(boolean inAbc) {
		Dispatch.put(this, "Enabled", new Variant(inAbc));
	}

	/**
	 * Wraps the Ole method 'Execute'
	 */
	public void execute() {
		Dispatch.call(this, "Execute");
	}

	/**
	 * Wraps the Ole method 'Height'
	 * @return the result converted to an int
	 */
	public int getHeight() {
		return Dispatch.get(this, "Height").toInt();
	}

	/**
	 * Wraps the Ole method 'Height'
	 * @param inAbc value to set - a int that converted to a Variant
	 */
	public void setHeight(int inAbc) {
		Dispatch.put(this, "Height", new Variant(inAbc));
	}

	/**
	 * Wraps the Ole method 'HelpContextId'
	 * @return the result converted to an int
	 */
	public int getHelpContextId() {
		return Dispatch.get(this, "HelpContextId").toInt();
	}

	/**
	 * Wraps the Ole method 'HelpContextId'
	 * @param inAbc value to set - a int that converted to a Variant
	 */
	public void setHelpContextId(int inAbc) {
		Dispatch.put(this, "HelpContextId", new Variant(inAbc));
	}

	/**
	 * Wraps the Ole method 'HelpFile'
	 * @return the result converted to a string
	 */
	public String getHelpFile() {
		return Dispatch.get(this, "HelpFile").toString();
	}

	/**
	 * Wraps the Ole method 'HelpFile'
	 * @param inAbc value to set - a string
	 */
	public void setHelpFile(String inAbc) {
		Dispatch.put(this, "HelpFile", inAbc);
	}

	/**
	 * Wraps the Ole method 'Id'
	 * @return the result converted to an int
	 */
	public int getId() {
		return Dispatch.get(this, "Id").toInt();
	}

	/**
	 * Wraps the Ole method 'Index'
	 * @return the result converted to an int
	 */
	public int getIndex() {
		return Dispatch.get(this, "Index").toInt();
	}

	/**
	 * Wraps the Ole method 'InstanceId'
	 * @return the result converted to an int
	 */
	public int getInstanceId() {
		return Dispatch.get(this, "InstanceId").toInt();
	}

	/**
	 * Wraps the Ole method 'Move'
	 * 
	 * @param inBar bar to pass - as a variant
	 * @param inBefore before int as a Variant
	 * @return the result converted to an object
	 */
	public Object move(Variant inBar, Variant inBefore) {
		// Same positional rule as copy: Bar first, then Before.
		return Dispatch.call(this, "Move", inBar, inBefore);
	}

	/**
	 * Wraps the Ole method 'Move'
	 * 
	 * @param inBar bar to pass - as a variant
	 * @return the result converted to an object
	 */
	public Object move(Variant inBar) {
		return Dispatch.call(this, "Move", inBar);
	}

	/**
	 * Wraps the Ole method 'Move'
	 * @return the result converted to an object
	 */
	public Object move() {
		return Dispatch.call(this, "Move");
	}

	/**
	 * Wraps the Ole method 'Left'
	 * @return the result converted to an int
	 */
	public int getLeft() {
		return Dispatch.get(this, "Left").toInt();
	}

	/**
	 * Wraps the Ole method 'OLEUsage'
	 * @return the result converted to an int
	 */
	public int getOLEUsage() {
		return Dispatch.get(this, "OLEUsage").toInt();
	}

	/**
	 * Wraps the Ole method 'OLEUsage'
	 * @param oleusage value to set - a int that converted to a Variant
	 */
	public void setOLEUsage(int oleusage) {
		// The int becomes a 4-byte integer Variant before being written.
		Dispatch.put(this, "OLEUsage", new Variant(oleusage));
	}

	/**
	 * Wraps the Ole method 'OnAction'
	 * @return the result converted to a string
	 */
	public String getOnAction() {
		return Dispatch.get(this, "OnAction").toString();
	}

	/**
	 * Wraps the Ole method 'OnAction'
	 * @param inAbc value to set - a string
	 */
	public void setOnAction(String inAbc) {
		Dispatch.put(this, "OnAction", inAbc);
	}

	/**
	 * Wraps the Ole method 'Parent'
	 * @return the result converted to an object
	 */
	public Object getParent() {
		return Dispatch.get(this, "Parent");
	}

	/**
	 * Wraps the Ole method 'Parameter'
	 * @return the result converted to a string
	 */
	public String getParameter() {
		return Dispatch.get(this, "Parameter").toString();
	}

	/**
	 * Wraps the Ole method 'Parameter'
	 * @param inAbc value to set - a string
	 */
	public void setParameter(String inAbc) {
		Dispatch.put(this, "Parameter", inAbc);
	}

	/**
	 * Wraps the Ole method 'Priority'
	 * @return the result converted to an int
	 */
	public int getPriority() {
		return Dispatch.get(this, "Priority").toInt();
	}

	/**
	 * Wraps the Ole method 'Priority'
	 * @param inAbc value to set - a int that converted to a Variant
	 */
	public void setPriority(int inAbc) {
		Dispatch.put(this, "Priority", new Variant(inAbc));
	}

	/**
	 * Wraps the Ole method 'Reset'
	 */
	public void reset() {
		Dispatch.call(this, "Reset");
	}

	/**
	 * Wraps the Ole method 'SetFocus'
	 */
	public void setFocus() {
		Dispatch.call(this, "SetFocus");
	}

	/**
	 * Wraps the Ole method 'Tag'
	 * @return the result converted to a string
	 */
	public String getTag() {
		return Dispatch.get(this, "Tag").toString();
	}

	/**
	 * Wraps the Ole method 'Tag'
	 * @param inAbc value to set - a string
	 */
	public void setTag(String inAbc) {
		Dispatch.put(this, "Tag", inAbc);
	}

	/**
	 * Wraps the Ole method 'TooltipText'
	 * @return the result converted to a string
	 */
	public String getTooltipText() {
		return Dispatch.get(this, "TooltipText").toString();
	}

	/**
	 * Wraps the Ole method 'TooltipText'
	 * @param inAbc value to set - a string
	 */
	public void setTooltipText(String inAbc) {
		Dispatch.put(this, "TooltipText", inAbc);
	}

	/**
	 * Wraps the Ole method 'Top'
	 * @return the result converted to an int
	 */
	public int getTop() {
		return Dispatch.get(this, "Top").toInt();
	}

	/**
	 * Wraps the Ole method 'Type'
	 * @return the result converted to an int
	 */
	public int getType() {
		return Dispatch.get(this, "Type").toInt();
	}

	/**
	 * Wraps the Ole method 'Visible'
	 * @return the result converted to a boolean
	 */
	public boolean getVisible() {
		return Dispatch.get(this, "Visible").toBoolean();
	}

	/**
	 * Wraps the Ole method 'Visible'
	 * @param inAbc value to set - a boolean that converted to a Variant
	 */
	public void setVisible(boolean inAbc) {
		Dispatch.put(this, "Visible", new Variant(inAbc));
	}

	/**
	 * Wraps the Ole method 'Width'
	 * @return the result converted to an int
	 */
	public int getWidth() {
		return Dispatch.get(this, "Width").toInt();
	}

	/**
	 * Wraps the Ole method 'Width'
	 * @param inAbc value to set - a int that converted to a Variant
	 */
	public void setWidth(int inAbc) {
		Dispatch.put(this, "Width", new Variant(inAbc));
	}

	/**
	 * Wraps the Ole method 'Reserved1'
	 */
	public void reserved1() {
		Dispatch.call(this, "Reserved1");
	}

	/**
	 * Wraps the Ole method 'Reserved2'
	 */
	public void reserved2() {
		Dispatch.call(this, "Reserved2");
	}

	/**
	 * Wraps the Ole method 'Reserved3'
	 */
	public void reserved3() {
		Dispatch.call(this, "Reserved3");
	}

	/**
	 * Wraps the Ole method 'Reserved4'
	 */
	public void reserved4() {
		Dispatch.call(this, "Reserved4");
	}

	/**
	 * Wraps the Ole method 'Reserved5'
	 */
	public void reserved5() {
		Dispatch.call(this, "Reserved5");
	}

	/**
	 * Wraps the Ole method 'Reserved6'
	 */
	public void reserved6() {
		Dispatch.call(this, "Reserved6");
	}

	/**
	 * Wraps the Ole method 'Reserved7'
	 */
	public void reserved7() {
		Dispatch.call(this, "Reserved7");
	}

	/**
	 * Wraps the Ole method 'Reserved8'
	 */
	public void reserved8() {
		Dispatch.call(this, "Reserved8");
	}

	/**
	 * Wraps the Ole method 'CommandBar'
	 * @return the result converted to an object
	 */
	public Object getCommandBar() {
		return Dispatch.get(this, "CommandBar");
	}

	/**
	 * Wraps the Ole method 'Controls'
	 * @return the result converted to an object
	 */
	public Object getControls() {
		return Dispatch.get(this, "Controls");
	}
	
	/**
	 * Wraps the Ole method 'OLEMenuGroup'
	 * @return the result converted to an int
	 */
	public int getOLEMenuGroup() {
		return Dispatch.get(this, "OLEMenuGroup").toInt();
	}

	/**
	 * Wraps the Ole method 'OLEMenuGroup'
	 * @param inMenuGroup the value to set, a integer converted to a variant.
	 */
	public void setOLEMenuGroup(int inMenuGroup) {
		// Written with put, using an integer Variant.
		Dispatch.put(this, "OLEMenuGroup", new Variant(inMenuGroup));	
	}

}
