package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Late-bound wrapper for a command bar combo box. Every member is reached through IDispatch by its
 * name string, so each name must match the COM member exactly. A misspelt or missing member is
 * caught only at run time, as an exception from the JACOB call. No value is cached, so every
 * getter asks the COM object again.
 */
public class CommandBarComboBox extends Dispatch {

  /**
   * ProgID handed to Dispatch by the no-argument constructor. Changing it changes which COM class
   * gets created.
   */
  public static final String componentName = "Office.CommandBarComboBox";

  public CommandBarComboBox() {
    // Creates a fresh COM object from the ProgID rather than attaching to an existing control on a
    // bar. If the class cannot be created, the exception comes from this super call.
    super(componentName);
  }

  /**
   * This constructor is used instead of a case operation to turn a
   * Dispatch object into a wider object - it accepts the Dispatch object
   * of the wider object and returns a Dispatch instance pointing to the
   * same Dispatch as the original one
   */
  public CommandBarComboBox(Dispatch d) {
    // take over Dispatch pointer, null out the original Dispatch Object
    m_pDispatch = d.m_pDispatch;
    // Zeroing the source leaves one wrapper holding the COM reference, so only this object
    // releases it. From here on d is empty and must not be used for further calls. No interface
    // check happens here; a Dispatch of another kind is accepted and fails only when a name below
    // is not found.
    d.m_pDispatch = 0;
  }

  public CommandBarComboBox(java.lang.String compName) {
    // compName is used as the class to create. The members below still assume the combo box
    // interface, so another class works only as far as it exposes the same names.
    super(compName);
  }

  /**
   * Method getaccParent
   *
   * @return Object
   */
  public Object getaccParent() {
    // Returned unconverted, so the caller decides how to treat the Variant behind the Object type.
    return Dispatch.get(this, "accParent");
  }

  /**
   * Method getaccChildCount
   *
   * @return int
   */
  public int getaccChildCount() {
    // toInt converts whatever Variant the COM object returns into a Java int.
    return Dispatch.get(this, "accChildCount").toInt();
  }

  /**
   * Method getaccChild
   *
   * @param varChild
   * @return Object
   */
  public Object getaccChild(Variant varChild) {
    // Members that need an argument go through Dispatch.call so that varChild can be passed.
    // Dispatch.get is used only for plain properties.
    return Dispatch.call(this, "accChild", varChild);
  }

  /**
   * Method getaccName
   *
   * @param varChild
   * @return String
   */
  public String getaccName(Variant varChild) {
    // The overload with varChild asks about one child element. The overload without it reads the
    // property of the object itself.
    return Dispatch.call(this, "accName", varChild).toString();
  }

  /**
   * Method getaccName
   *
   * @return String
   */
  public String getaccName() {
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
    // Role and state come back as raw Variants and are not converted to int here, so the caller
    // chooses the conversion.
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
    // Strings are handed straight to JACOB, which wraps them itself. Only primitives need an
    // explicit new Variant.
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
    // flagsSelect is wrapped as an integer Variant and passed through unchecked.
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
    // navDir is passed unchecked. The result is returned unconverted.
    return Dispatch.call(this, "accNavigate", new Variant(navDir), varChild);
  }

  /**
   * Method accNavigate
   *
   * @param navDir
   * @return Variant
   */
  public Variant accNavigate(int navDir) {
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
    // Both coordinates are wrapped as integer Variants, in the order x then y.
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
    // Dispatch.put writes the property. If the COM object rejects the value, the caller gets a
    // runtime exception, not a return code.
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
    // The shorter overloads below leave optional COM arguments out entirely instead of sending
    // empty Variants, so the COM side applies its own defaults. The return Variant is handed back
    // as it is.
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
    // arg is passed as given. delete() below sends no argument at all.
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
    // Nothing is returned. Any failure of the action arrives as an exception from the call.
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
    // height is wrapped as an integer Variant. No range check happens on the Java side.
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
    // The reserved members are bound by name like every other member. Here they take and return
    // nothing.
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

  /**
   * Method addItem
   *
   * @param text
   * @param before
   */
  public void addItem(String text, Variant before) {
    // before is forwarded as given. addItem(text) leaves it out so the COM object applies its
    // default.
    Dispatch.call(this, "AddItem", text, before);
  }

  /**
   * Method addItem
   *
   * @param text
   */
  public void addItem(String text) {
    Dispatch.call(this, "AddItem", text);
  }

  /**
   * Method clear
   */
  public void clear() {
    Dispatch.call(this, "Clear");
  }

  /**
   * Method getDropDownLines
   *
   * @return int
   */
  public int getDropDownLines() {
    return Dispatch.get(this, "DropDownLines").toInt();
  }

  /**
   * Method setDropDownLines
   *
   * @param dropDownLines
   */
  public void setDropDownLines(int dropDownLines) {
    Dispatch.put(this, "DropDownLines", new Variant(dropDownLines));
  }

  /**
   * Method getDropDownWidth
   *
   * @return int
   */
  public int getDropDownWidth() {
    return Dispatch.get(this, "DropDownWidth").toInt();
  }

  /**
   * Method setDropDownWidth
   *
   * @param dropDownWidth
   */
  public void setDropDownWidth(int dropDownWidth) {
    Dispatch.put(this, "DropDownWidth", new Variant(dropDownWidth));
  }

  /**
   * Method getList
   *
   * @param index
   * @return String
   */
  public String getList(int index) {
    // index is wrapped as an integer Variant. No bounds check against getListCount happens here,
    // so range handling is left to the COM object.
    return Dispatch.call(this, "List", new Variant(index)).toString();
  }

  /**
   * Method setList
   *
   * @param index
   * @param item
   */
  public void setList(int index, String item) {
    Dispatch.call(this, "List", new Variant(index), item);
  }

  /**
   * Method getListCount
   *
   * @return int
   */
  public int getListCount() {
    // Read fresh on each call, so the count follows items added or removed since the last read.
    return Dispatch.get(this, "ListCount").toInt();
  }

  /**
   * Method getListHeaderCount
   *
   * @return int
   */
  public int getListHeaderCount() {
    return Dispatch.get(this, "ListHeaderCount").toInt();
  }

  /**
   * Method setListHeaderCount
   *
   * @param listHeaderCount
   */
  public void setListHeaderCount(int listHeaderCount) {
    Dispatch.put(this, "ListHeaderCount", new Variant(listHeaderCount));
  }

  /**
   * Method getListIndex
   *
   * @return int
   */
  public int getListIndex() {
    // Not cached, so this reflects the current selection at the time of the call.
    return Dispatch.get(this, "ListIndex").toInt();
  }

  /**
   * Method setListIndex
   *
   * @param listIndex
   */
  public void setListIndex(int listIndex) {
    Dispatch.put(this, "ListIndex", new Variant(listIndex));
  }

  /**
   * Method removeItem
   *
   * @param index
   */
  public void removeItem(int index) {
    // index is passed unchecked, like the index in getList.
    Dispatch.call(this, "RemoveItem", new Variant(index));
  }

  /**
   * Method getStyle
   *
   * @return int
   */
  public int getStyle() {
    return Dispatch.get(this, "Style").toInt();
  }

  /**
   * Method setStyle
   *
   * @param style
   */
  public void setStyle(int style) {
    // style is passed through as a raw int. Valid values are whatever the COM object accepts.
    Dispatch.put(this, "Style", new Variant(style));
  }

  /**
   * Method getText
   *
   * @return String
   */
  public String getText() {
    // toString converts the returned Variant.
    return Dispatch.get(this, "Text").toString();
  }

  /**
   * Method setText
   *
   * @param text
   */
  public void setText(String text) {
    Dispatch.put(this, "Text", text);
  }
}
