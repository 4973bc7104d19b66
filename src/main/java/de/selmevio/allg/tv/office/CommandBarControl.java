package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Late-bound wrapper for a generic command bar control. Every call resolves its member by name at
 * run time through JACOB, so the strings below must match the COM interface exactly. A wrong name
 * shows up only as an exception when that method runs. Getters read the COM object each time and
 * keep no state on the Java side.
 */
public class CommandBarControl extends Dispatch {

  /**
   * ProgID used by the no-argument constructor to create a new COM object.
   */
  public static final String componentName = "Office.CommandBarControl";

  public CommandBarControl() {
    // Creates a new object rather than binding to an existing control. A creation failure surfaces
    // here as an exception.
    super(componentName);
  }

  /**
   * This constructor is used instead of a case operation to turn a
   * Dispatch object into a wider object - it accepts the Dispatch object
   * of the wider object and returns a Dispatch instance pointing to the
   * same Dispatch as the original one
   */
  public CommandBarControl(Dispatch d) {
    // take over Dispatch pointer, null out the original Dispatch Object
    m_pDispatch = d.m_pDispatch;
    // After the pointer is copied, the source is zeroed so that only this wrapper owns and
    // releases the reference. d is left empty and must not be reused. The type of the wrapped
    // object is not checked, so a mismatch appears only when a member name cannot be resolved.
    d.m_pDispatch = 0;
  }

  public CommandBarControl(java.lang.String compName) {
    // compName selects the class to create. The methods below assume the command bar control
    // member names regardless.
    super(compName);
  }

  /**
   * Method getaccParent
   *
   * @return Object
   */
  public Object getaccParent() {
    return Dispatch.get(this, "accParent");
  }

  /**
   * Method getaccChildCount
   *
   * @return int
   */
  public int getaccChildCount() {
    return Dispatch.get(this, "accChildCount").toInt();
  }

  /**
   * Method getaccChild
   *
   * @param varChild
   * @return Object
   */
  public Object getaccChild(Variant varChild) {
    // Dispatch.call is used so varChild can be sent as an argument. Plain properties use
    // Dispatch.get.
    return Dispatch.call(this, "accChild", varChild);
  }

  /**
   * Method getaccName
   *
   * @param varChild
   * @return String
   */
  public String getaccName(Variant varChild) {
    return Dispatch.call(this, "accName", varChild).toString();
  }

  /**
   * Method getaccName
   *
   * @return String
   */
  public String getaccName() {
    // Without varChild the property is read for the control itself.
    return Dispatch.get(this, "accName").toString();
  }

  /**
   * Method getaccValue
   *
   * @param varChild
   * @return String
   */
  public String getaccValue(Variant varChild) {
    return Dispatch.call(this, "accValue", varChild).toString();
  }

  /**
   * Method getaccValue
   *
   * @return String
   */
  public String getaccValue() {
    return Dispatch.get(this, "accValue").toString();
  }

  /**
   * Method getaccDescription
   *
   * @param varChild
   * @return String
   */
  public String getaccDescription(Variant varChild) {
    return Dispatch.call(this, "accDescription", varChild).toString();
  }

  /**
   * Method getaccDescription
   *
   * @return String
   */
  public String getaccDescription() {
    return Dispatch.get(this, "accDescription").toString();
  }

  /**
   * Method getaccRole
   *
   * @param varChild
   * @return Variant
   */
  public Variant getaccRole(Variant varChild) {
    // Left as a raw Variant. The caller picks the conversion.
    return Dispatch.call(this, "accRole", varChild);
  }

  /**
   * Method getaccRole
   *
   * @return Variant
   */
  public Variant getaccRole() {
    return Dispatch.get(this, "accRole");
  }

  /**
   * Method getaccState
   *
   * @param varChild
   * @return Variant
   */
  public Variant getaccState(Variant varChild) {
    return Dispatch.call(this, "accState", varChild);
  }

  /**
   * Method getaccState
   *
   * @return Variant
   */
  public Variant getaccState() {
    return Dispatch.get(this, "accState");
  }

  /**
   * Method getaccHelp
   *
   * @param varChild
   * @return String
   */
  public String getaccHelp(Variant varChild) {
    return Dispatch.call(this, "accHelp", varChild).toString();
  }

  /**
   * Method getaccHelp
   *
   * @return String
   */
  public String getaccHelp() {
    return Dispatch.get(this, "accHelp").toString();
  }

  /**
   * Method getaccHelpTopic
   *
   * @param pszHelpFile
   * @param varChild
   * @return int
   */
  public int getaccHelpTopic(String pszHelpFile, Variant varChild) {
    // The String goes straight to JACOB, which wraps it. Primitive arguments elsewhere are wrapped
    // with new Variant.
    return Dispatch.call(this, "accHelpTopic", pszHelpFile, varChild).toInt();
  }

  /**
   * Method getaccHelpTopic
   *
   * @param pszHelpFile
   * @return int
   */
  public int getaccHelpTopic(String pszHelpFile) {
    return Dispatch.call(this, "accHelpTopic", pszHelpFile).toInt();
  }

  /**
   * Method getaccKeyboardShortcut
   *
   * @param varChild
   * @return String
   */
  public String getaccKeyboardShortcut(Variant varChild) {
    return Dispatch.call(this, "accKeyboardShortcut", varChild).toString();
  }

  /**
   * Method getaccKeyboardShortcut
   *
   * @return String
   */
  public String getaccKeyboardShortcut() {
    return Dispatch.get(this, "accKeyboardShortcut").toString();
  }

  /**
   * Method getaccFocus
   *
   * @return Variant
   */
  public Variant getaccFocus() {
    return Dispatch.get(this, "accFocus");
  }

  /**
   * Method getaccSelection
   *
   * @return Variant
   */
  public Variant getaccSelection() {
    return Dispatch.get(this, "accSelection");
  }

  /**
   * Method getaccDefaultAction
   *
   * @param varChild
   * @return String
   */
  public String getaccDefaultAction(Variant varChild) {
    return Dispatch.call(this, "accDefaultAction", varChild).toString();
  }

  /**
   * Method getaccDefaultAction
   *
   * @return String
   */
  public String getaccDefaultAction() {
    return Dispatch.get(this, "accDefaultAction").toString();
  }

  /**
   * Method accSelect
   *
   * @param flagsSelect
   * @param varChild
   */
  public void accSelect(int flagsSelect, Variant varChild) {
    // flagsSelect is passed through as an integer Variant without validation.
    Dispatch.call(this, "accSelect", new Variant(flagsSelect), varChild);
  }

  /**
   * Method accSelect
   *
   * @param flagsSelect
   */
  public void accSelect(int flagsSelect) {
    Dispatch.call(this, "accSelect", new Variant(flagsSelect));
  }

  /**
   * Method accLocation
   *
   * @param pxLeft
   * @param pyTop
   * @param pcxWidth
   * @param pcyHeight
   * @param varChild
   */
  public void accLocation(int pxLeft, int pyTop, int pcxWidth, int pcyHeight, Variant varChild) {
    Dispatch.call(this, "accLocation", new Variant(pxLeft), new Variant(pyTop), new Variant(pcxWidth), new Variant(pcyHeight), varChild);
  }

  /**
   * Method accLocation
   *
   * @param pxLeft
   * @param pyTop
   * @param pcxWidth
   * @param pcyHeight
   */
  public void accLocation(int pxLeft, int pyTop, int pcxWidth, int pcyHeight) {
    Dispatch.call(this, "accLocation", new Variant(pxLeft), new Variant(pyTop), new Variant(pcxWidth), new Variant(pcyHeight));
  }

  /**
   * Method accNavigate
   *
   * @param navDir
   * @param varChild
   * @return Variant
   */
  public Variant accNavigate(int navDir, Variant varChild) {
    return Dispatch.call(this, "accNavigate", new Variant(navDir), varChild);
  }

  /**
   * Method accNavigate
   *
   * @param navDir
   * @return Variant
   */
  public Variant accNavigate(int navDir) {
    // navDir is unchecked. The result comes back unconverted.
    return Dispatch.call(this, "accNavigate", new Variant(navDir));
  }

  /**
   * Method accHitTest
   *
   * @param xLeft
   * @param yTop
   * @return Variant
   */
  public Variant accHitTest(int xLeft, int yTop) {
    return Dispatch.call(this, "accHitTest", new Variant(xLeft), new Variant(yTop));
  }

  /**
   * Method accDoDefaultAction
   *
   * @param varChild
   */
  public void accDoDefaultAction(Variant varChild) {
    Dispatch.call(this, "accDoDefaultAction", varChild);
  }

  /**
   * Method accDoDefaultAction
   */
  public void accDoDefaultAction() {
    Dispatch.call(this, "accDoDefaultAction");
  }

  /**
   * Method setaccName
   *
   * @param varChild
   * @param name
   */
  public void setaccName(Variant varChild, String name) {
    Dispatch.invoke(this, "accName", Dispatch.Put, new Object[] { varChild, name }, new int[2]);
  }

  /**
   * Method setaccName
   *
   */
  public void setaccName() {
    Dispatch.call(this, "accName");
  }

  /**
   * Method setaccValue
   *
   * @param varChild
   * @param value
   */
  public void setaccValue(Variant varChild, String value) {
    Dispatch.invoke(this, "accValue", Dispatch.Put, new Object[] { varChild, value }, new int[2]);
  }

  /**
   * Method setaccValue
   *
   */
  public void setaccValue() {
    Dispatch.call(this, "accValue");
  }

  /**
   * Method getApplication
   *
   * @return Object
   */
  public Object getApplication() {
    return Dispatch.get(this, "Application");
  }

  /**
   * Method getCreator
   *
   * @return int
   */
  public int getCreator() {
    return Dispatch.get(this, "Creator").toInt();
  }

  /**
   * Method getBeginGroup
   *
   * @return boolean
   */
  public boolean getBeginGroup() {
    return Dispatch.get(this, "BeginGroup").toBoolean();
  }

  /**
   * Method setBeginGroup
   *
   * @param beginGroup
   */
  public void setBeginGroup(boolean beginGroup) {
    // Dispatch.put sets the property. A rejected value comes back as a runtime exception.
    Dispatch.put(this, "BeginGroup", new Variant(beginGroup));
  }

  /**
   * Method getBuiltIn
   *
   * @return boolean
   */
  public boolean getBuiltIn() {
    return Dispatch.get(this, "BuiltIn").toBoolean();
  }

  /**
   * Method getCaption
   *
   * @return String
   */
  public String getCaption() {
    return Dispatch.get(this, "Caption").toString();
  }

  /**
   * Method setCaption
   *
   * @param caption
   */
  public void setCaption(String caption) {
    Dispatch.put(this, "Caption", caption);
  }

  /**
   * Method getControl
   *
   * @return Object
   */
  public Object getControl() {
    return Dispatch.get(this, "Control");
  }

  /**
   * Method copy
   *
   * @param bar
   * @param before
   * @return Object
   */
  public Object copy(Variant bar, Variant before) {
    // Overloads with fewer arguments omit the optional COM parameters rather than sending empty
    // Variants, leaving the defaults to the COM object. The result is the return Variant as it is.
    return Dispatch.call(this, "Copy", bar, before);
  }

  /**
   * Method copy
   *
   * @param bar
   * @return Object
   */
  public Object copy(Variant bar) {
    return Dispatch.call(this, "Copy", bar);
  }

  /**
   * Method copy
   *
   * @return Object
   */
  public Object copy() {
    return Dispatch.call(this, "Copy");
  }

  /**
   * Method delete
   *
   * @param arg
   */
  public void delete(Variant arg) {
    // arg is forwarded unchanged. delete() below sends no argument.
    Dispatch.call(this, "Delete", arg);
  }

  /**
   * Method delete
   */
  public void delete() {
    Dispatch.call(this, "Delete");
  }

  /**
   * Method getDescriptionText
   *
   * @return String
   */
  public String getDescriptionText() {
    return Dispatch.get(this, "DescriptionText").toString();
  }

  /**
   * Method setDescriptionText
   *
   * @param descriptionText
   */
  public void setDescriptionText(String descriptionText) {
    Dispatch.put(this, "DescriptionText", descriptionText);
  }

  /**
   * Method getEnabled
   *
   * @return boolean
   */
  public boolean getEnabled() {
    return Dispatch.get(this, "Enabled").toBoolean();
  }

  /**
   * Method setEnabled
   *
   * @param enabled
   */
  public void setEnabled(boolean enabled) {
    Dispatch.put(this, "Enabled", new Variant(enabled));
  }

  /**
   * Method execute
   */
  public void execute() {
    // No result is returned. Failure reaches the caller only as an exception.
    Dispatch.call(this, "Execute");
  }

  /**
   * Method getHeight
   *
   * @return int
   */
  public int getHeight() {
    return Dispatch.get(this, "Height").toInt();
  }

  /**
   * Method setHeight
   *
   * @param height
   */
  public void setHeight(int height) {
    // height is sent as an integer Variant. There is no range check on the Java side.
    Dispatch.put(this, "Height", new Variant(height));
  }

  /**
   * Method getHelpContextId
   *
   * @return int
   */
  public int getHelpContextId() {
    return Dispatch.get(this, "HelpContextId").toInt();
  }

  /**
   * Method setHelpContextId
   *
   * @param helpContextId
   */
  public void setHelpContextId(int helpContextId) {
    Dispatch.put(this, "HelpContextId", new Variant(helpContextId));
  }

  /**
   * Method getHelpFile
   *
   * @return String
   */
  public String getHelpFile() {
    return Dispatch.get(this, "HelpFile").toString();
  }

  /**
   * Method setHelpFile
   *
   * @param helpFile
   */
  public void setHelpFile(String helpFile) {
    Dispatch.put(this, "HelpFile", helpFile);
  }

  /**
   * Method getId
   *
   * @return int
   */
  public int getId() {
    return Dispatch.get(this, "Id").toInt();
  }

  /**
   * Method getIndex
   *
   * @return int
   */
  public int getIndex() {
    return Dispatch.get(this, "Index").toInt();
  }

  /**
   * Method getInstanceId
   *
   * @return int
   */
  public int getInstanceId() {
    return Dispatch.get(this, "InstanceId").toInt();
  }

  /**
   * Method move
   *
   * @param bar
   * @param before
   * @return Object
   */
  public Object move(Variant bar, Variant before) {
    // bar and before are forwarded as given. The shorter overloads drop them from the call.
    return Dispatch.call(this, "Move", bar, before);
  }

  /**
   * Method move
   *
   * @param bar
   * @return Object
   */
  public Object move(Variant bar) {
    return Dispatch.call(this, "Move", bar);
  }

  /**
   * Method move
   *
   * @return Object
   */
  public Object move() {
    return Dispatch.call(this, "Move");
  }

  /**
   * Method getLeft
   *
   * @return int
   */
  public int getLeft() {
    return Dispatch.get(this, "Left").toInt();
  }

  /**
   * Method getOLEUsage
   *
   * @return int
   */
  public int getOLEUsage() {
    return Dispatch.get(this, "OLEUsage").toInt();
  }

  /**
   * Method setOLEUsage
   *
   * @param oLEUsage
   */
  public void setOLEUsage(int oLEUsage) {
    Dispatch.put(this, "OLEUsage", new Variant(oLEUsage));
  }

  /**
   * Method getOnAction
   *
   * @return String
   */
  public String getOnAction() {
    return Dispatch.get(this, "OnAction").toString();
  }

  /**
   * Method setOnAction
   *
   * @param onAction
   */
  public void setOnAction(String onAction) {
    Dispatch.put(this, "OnAction", onAction);
  }

  /**
   * Method getParent
   *
   * @return Object
   */
  public Object getParent() {
    return Dispatch.get(this, "Parent");
  }

  /**
   * Method getParameter
   *
   * @return String
   */
  public String getParameter() {
    return Dispatch.get(this, "Parameter").toString();
  }

  /**
   * Method setParameter
   *
   * @param parameter
   */
  public void setParameter(String parameter) {
    Dispatch.put(this, "Parameter", parameter);
  }

  /**
   * Method getPriority
   *
   * @return int
   */
  public int getPriority() {
    return Dispatch.get(this, "Priority").toInt();
  }

  /**
   * Method setPriority
   *
   * @param priority
   */
  public void setPriority(int priority) {
    // priority is passed through unchecked. Which values are accepted is up to the COM object.
    Dispatch.put(this, "Priority", new Variant(priority));
  }

  /**
   * Method reset
   */
  public void reset() {
    Dispatch.call(this, "Reset");
  }

  /**
   * Method setFocus
   */
  public void setFocus() {
    Dispatch.call(this, "SetFocus");
  }

  /**
   * Method getTag
   *
   * @return String
   */
  public String getTag() {
    return Dispatch.get(this, "Tag").toString();
  }

  /**
   * Method setTag
   *
   * @param tag
   */
  public void setTag(String tag) {
    Dispatch.put(this, "Tag", tag);
  }

  /**
   * Method getTooltipText
   *
   * @return String
   */
  public String getTooltipText() {
    return Dispatch.get(this, "TooltipText").toString();
  }

  /**
   * Method setTooltipText
   *
   * @param tooltipText
   */
  public void setTooltipText(String tooltipText) {
    Dispatch.put(this, "TooltipText", tooltipText);
  }

  /**
   * Method getTop
   *
   * @return int
   */
  public int getTop() {
    return Dispatch.get(this, "Top").toInt();
  }

  /**
   * Method getType
   *
   * @return int
   */
  public int getType() {
    return Dispatch.get(this, "Type").toInt();
  }

  /**
   * Method getVisible
   *
   * @return boolean
   */
  public boolean getVisible() {
    return Dispatch.get(this, "Visible").toBoolean();
  }

  /**
   * Method setVisible
   *
   * @param visible
   */
  public void setVisible(boolean visible) {
    Dispatch.put(this, "Visible", new Variant(visible));
  }

  /**
   * Method getWidth
   *
   * @return int
   */
  public int getWidth() {
    return Dispatch.get(this, "Width").toInt();
  }

  /**
   * Method setWidth
   *
   * @param width
   */
  public void setWidth(int width) {
    Dispatch.put(this, "Width", new Variant(width));
  }

  /**
   * Method reserved1
   */
  public void reserved1() {
    // Reserved members are called by name like the rest. They take no arguments and discard the
    // result.
    Dispatch.call(this, "Reserved1");
  }

  /**
   * Method reserved2
   */
  public void reserved2() {
    Dispatch.call(this, "Reserved2");
  }

  /**
   * Method reserved3
   */
  public void reserved3() {
    Dispatch.call(this, "Reserved3");
  }

  /**
   * Method reserved4
   */
  public void reserved4() {
    Dispatch.call(this, "Reserved4");
  }

  /**
   * Method reserved5
   */
  public void reserved5() {
    Dispatch.call(this, "Reserved5");
  }

  /**
   * Method reserved6
   */
  public void reserved6() {
    Dispatch.call(this, "Reserved6");
  }

  /**
   * Method reserved7
   */
  public void reserved7() {
    Dispatch.call(this, "Reserved7");
  }

  /**
   * Method reserved8
   */
  public void reserved8() {
    Dispatch.call(this, "Reserved8");
  }
}
