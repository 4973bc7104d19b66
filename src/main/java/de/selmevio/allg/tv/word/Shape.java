/*
 * Wraps a Word Shape object over COM via JACOB. Scalar properties are read and written by name as
 * int, float or String. Sub-objects are returned as new wrappers, some from the Word package
 * (Range, WrapFormat, OLEFormat, LinkFormat, Hyperlink) and many from the shared office package.
 * Action methods are forwarded as named COM calls. Duplicate and ungroup hand back office-package
 * types, while convertToInlineShape and convertToFrame hand back Word-package ones. No state is
 * kept besides the COM pointer.
 */
package de.selmevio.allg.tv.word;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import de.selmevio.allg.tv.office.ConnectorFormat;

/**
 * Class for the Word's Object "Shape"
 * 
 */
public class Shape extends Dispatch {
	public static final String componentName = "Word.Shape";

	public Shape() {
		super(componentName);
	}

	/**
	 * Takes ownership of d's COM pointer and zeroes it in d, so d must not be used afterwards.
	 */
	public Shape(Dispatch d) {
		m_pDispatch = d.m_pDispatch;
		d.m_pDispatch = 0;
	}

	/**
	 * Creates the COM object from the given component name instead of componentName.
	 */
	public Shape(String compName) {
		super(compName);
	}

	// Properties

	public Application getApplication() {
		return new Application(Dispatch.get(this, "Application").toDispatch());
	}

	public int getCreator() {
		return Dispatch.get(this, "Creator").toInt();
	}

	public Object getParent() {
		return Dispatch.get(this, "Parent");
	}

	/**
	 * Each office-package getter like this one wraps the dispatch read from the named property in
	 * a new wrapper object, so repeated calls produce separate Java objects.
	 */
	public de.selmevio.allg.tv.office.Adjustments getAdjustments() {
		return new de.selmevio.allg.tv.office.Adjustments(Dispatch.get(this,
				"Adjustments").toDispatch());
	}

	public int getAutoShapeType() {
		return Dispatch.get(this, "AutoShapeType").toInt();
	}

	public void setAutoShapeType(int pVal) {
		Dispatch.put(this, "AutoShapeType", new Variant(pVal));
	}

	public de.selmevio.allg.tv.office.CalloutFormat getCallout() {
		return new de.selmevio.allg.tv.office.CalloutFormat(Dispatch.get(this,
				"Callout").toDispatch());
	}

	public int getConnectionSiteCount() {
		return Dispatch.get(this, "ConnectionSiteCount").toInt();
	}

	/**
	 * Read-only here; the int is returned as the COM side reports it, with no setter provided.
	 */
	public int getConnector() {
		return Dispatch.get(this, "Connector").toInt();
	}

	public ConnectorFormat getConnectorFormat() {
		return new ConnectorFormat(Dispatch.get(this, "ConnectorFormat")
				.toDispatch());
	}

	public de.selmevio.allg.tv.office.FillFormat getFill() {
		return new de.selmevio.allg.tv.office.FillFormat(Dispatch.get(this,
				"Fill").toDispatch());
	}

	public de.selmevio.allg.tv.office.GroupShapes getGroupItems() {
		return new de.selmevio.allg.tv.office.GroupShapes(Dispatch.get(this,
				"GroupItems").toDispatch());
	}

	public float getHeight() {
		return Dispatch.get(this, "Height").toFloat();
	}

	public void setHeight(float pVal) {
		Dispatch.put(this, "Height", new Variant(pVal));
	}

	/**
	 * Flip state has no setter in this class; change it through flip(int) instead.
	 */
	public int getHorizontalFlip() {
		return Dispatch.get(this, "HorizontalFlip").toInt();
	}

	public float getLeft() {
		return Dispatch.get(this, "Left").toFloat();
	}

	public void setLeft(float pVal) {
		Dispatch.put(this, "Left", new Variant(pVal));
	}

	public de.selmevio.allg.tv.office.LineFormat getLine() {
		return new de.selmevio.allg.tv.office.LineFormat(Dispatch.get(this,
				"Line").toDispatch());
	}

	public int getLockAspectRatio() {
		return Dispatch.get(this, "LockAspectRatio").toInt();
	}

	public void setLockAspectRatio(int pVal) {
		Dispatch.put(this, "LockAspectRatio", new Variant(pVal));
	}

	/**
	 * The returned Variant is converted with toString.
	 */
	public String getName() {
		return Dispatch.get(this, "Name").toString();
	}

	/**
	 * The String is handed straight to Dispatch.put rather than being wrapped in a Variant first,
	 * unlike the numeric setters.
	 */
	public void setName(String pVal) {
		Dispatch.put(this, "Name", pVal);
	}

	public de.selmevio.allg.tv.office.ShapeNodes getNodes() {
		return new de.selmevio.allg.tv.office.ShapeNodes(Dispatch.get(this,
				"Nodes").toDispatch());
	}

	public float getRotation() {
		return Dispatch.get(this, "Rotation").toFloat();
	}

	public void setRotation(float pVal) {
		Dispatch.put(this, "Rotation", new Variant(pVal));
	}

	public de.selmevio.allg.tv.office.PictureFormat getPictureFormat() {
		return new de.selmevio.allg.tv.office.PictureFormat(Dispatch.get(this,
				"PictureFormat").toDispatch());
	}

	public de.selmevio.allg.tv.office.ShadowFormat getShadow() {
		return new de.selmevio.allg.tv.office.ShadowFormat(Dispatch.get(this,
				"Shadow").toDispatch());
	}

	public de.selmevio.allg.tv.office.TextEffectFormat getTextEffect() {
		return new de.selmevio.allg.tv.office.TextEffectFormat(Dispatch.get(
				this, "TextEffect").toDispatch());
	}

	public de.selmevio.allg.tv.office.TextFrame getTextFrame() {
		return new de.selmevio.allg.tv.office.TextFrame(Dispatch.get(this,
				"TextFrame").toDispatch());
	}

	public de.selmevio.allg.tv.office.ThreeDFormat getThreeD() {
		return new de.selmevio.allg.tv.office.ThreeDFormat(Dispatch.get(this,
				"ThreeD").toDispatch());
	}

	public float getTop() {
		return Dispatch.get(this, "Top").toFloat();
	}

	public void setTop(float pVal) {
		Dispatch.put(this, "Top", new Variant(pVal));
	}

	/**
	 * Type has no setter here, so it can only be read.
	 */
	public int getType() {
		return Dispatch.get(this, "Type").toInt();
	}

	public int getVerticalFlip() {
		return Dispatch.get(this, "VerticalFlip").toInt();
	}

	/**
	 * Returned as the raw Variant, because its contents are not converted to a Java type here.
	 */
	public Variant getVertices() {
		return Dispatch.get(this, "Vertices");
	}

	public int getVisible() {
		return Dispatch.get(this, "Visible").toInt();
	}

	public void setVisible(int pVal) {
		Dispatch.put(this, "Visible", new Variant(pVal));
	}

	public float getWidth() {
		return Dispatch.get(this, "Width").toFloat();
	}

	public void setWidth(float pVal) {
		Dispatch.put(this, "Width", new Variant(pVal));
	}

	/**
	 * ZOrderPosition is read-only; reorder the shape through zOrder(int) instead.
	 */
	public int getZOrderPosition() {
		return Dispatch.get(this, "ZOrderPosition").toInt();
	}

	public Hyperlink getHyperlink() {
		return new Hyperlink(Dispatch.get(this, "Hyperlink").toDispatch());
	}

	public int getRelativeHorizontalPosition() {
		return Dispatch.get(this, "RelativeHorizontalPosition").toInt();
	}

	/**
	 * The positioning code is passed through as an integer Variant without validation.
	 */
	public void setRelativeHorizontalPosition(int pVal) {
		Dispatch.put(this, "RelativeHorizontalPosition", new Variant(pVal));
	}

	public int getRelativeVerticalPosition() {
		return Dispatch.get(this, "RelativeVerticalPosition").toInt();
	}

	public void setRelativeVerticalPosition(int pVal) {
		Dispatch.put(this, "RelativeVerticalPosition", new Variant(pVal));
	}

	public int getLockAnchor() {
		return Dispatch.get(this, "LockAnchor").toInt();
	}

	public void setLockAnchor(int pVal) {
		Dispatch.put(this, "LockAnchor", new Variant(pVal));
	}

	public WrapFormat getWrapFormat() {
		return new WrapFormat(Dispatch.get(this, "WrapFormat").toDispatch());
	}

	public OLEFormat getOLEFormat() {
		return new OLEFormat(Dispatch.get(this, "OLEFormat").toDispatch());
	}

	/**
	 * Wraps the dispatch from Anchor as a Word-package Range.
	 */
	public Range getAnchor() {
		return new Range(Dispatch.get(this, "Anchor").toDispatch());
	}

	public LinkFormat getLinkFormat() {
		return new LinkFormat(Dispatch.get(this, "LinkFormat").toDispatch());
	}

	// Methods

	public void apply() {
		Dispatch.call(this, "Apply");
	}

	public void delete() {
		Dispatch.call(this, "Delete");
	}

	/**
	 * The copy comes back as the office-package Shape wrapper, not this Word-package class, so
	 * Word-only getters such as getAnchor are not available on it.
	 */
	public de.selmevio.allg.tv.office.Shape duplicate() {
		return new de.selmevio.allg.tv.office.Shape(Dispatch.call(this,
				"Duplicate").toDispatch());
	}

	public void flip(int flipCmd) {
		Dispatch.call(this, "Flip", new Variant(flipCmd));
	}

	public void incrementLeft(float Increment) {
		Dispatch.call(this, "IncrementLeft", new Variant(Increment));
	}

	public void incrementRotation(float Increment) {
		Dispatch.call(this, "IncrementRotation", new Variant(Increment));
	}

	public void incrementTop(float Increment) {
		Dispatch.call(this, "IncrementTop", new Variant(Increment));
	}

	public void pickUp() {
		Dispatch.call(this, "PickUp");
	}

	public void rerouteConnections() {
		Dispatch.call(this, "RerouteConnections");
	}

	/**
	 * The three-argument form sends factor, fScale and scale. The two-argument overload below
	 * leaves scale out of the COM call.
	 */
	public void scaleHeight(float factor, int fScale, int scale) {
		Dispatch.call(this, "ScaleHeight", new Variant(factor), new Variant(
				fScale), new Variant(scale));
	}

	public void scaleHeight(float factor, int fScale) {
		Dispatch.call(this, "ScaleHeight", new Variant(factor), new Variant(
				fScale));
	}

	/**
	 * Same argument scheme as scaleHeight, applied through the COM ScaleWidth method.
	 */
	public void scaleWidth(float factor, int fScale, int scale) {
		Dispatch.call(this, "ScaleWidth", new Variant(factor), new Variant(
				fScale), new Variant(scale));
	}

	public void scaleWidth(float factor, int fScale) {
		Dispatch.call(this, "ScaleWidth", new Variant(factor), new Variant(
				fScale));
	}

	/**
	 * Replace is forwarded as given; select() with no arguments omits it from the call.
	 */
	public void select(Variant Replace) {
		Dispatch.call(this, "Select", Replace);
	}

	public void select() {
		Dispatch.call(this, "Select");
	}

	public void setShapesDefaultProperties() {
		Dispatch.call(this, "SetShapesDefaultProperties");
	}

	/**
	 * The shapes produced by ungrouping come back as an office-package ShapeRange wrapper.
	 */
	public de.selmevio.allg.tv.office.ShapeRange ungroup() {
		return new de.selmevio.allg.tv.office.ShapeRange(Dispatch.call(this,
				"Ungroup").toDispatch());
	}

	public void zOrder(int zOrderCmd) {
		Dispatch.call(this, "ZOrder", new Variant(zOrderCmd));
	}

	/**
	 * Unlike duplicate and ungroup, the result is wrapped in a Word-package InlineShape.
	 */
	public InlineShape convertToInlineShape() {
		return new InlineShape(Dispatch.call(this, "ConvertToInlineShape")
				.toDispatch());
	}

	public Frame convertToFrame() {
		return new Frame(Dispatch.call(this, "ConvertToFrame").toDispatch());
	}

	public void activate() {
		Dispatch.call(this, "Activate");
	}

}
