package de.selmevio.allg.tv.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Office.ConnectorFormat Wrapper  
 */
public class ConnectorFormat extends Dispatch {

	/**
	 * the componentName constant for this object = Office.ConnectorFormat
	 */
	public static final String componentName = "Office.ConnectorFormat";

	/**
	 * Creates an instance of this object.
	 */	
	public ConnectorFormat() {
		// Hands the ProgID held in componentName to the Dispatch(String) constructor.
		super(componentName);
	}

	/**
	 * This constructor is used instead of a case operation to turn a
	 * Dispatch object into a wider object - it must exist on the
	 * same Dispatch ID in the Ole server as the parent you are casting from
	 * @param d parent dispatcher
	 */
	public ConnectorFormat(Dispatch d) {
		// Takes over the raw pointer without a QueryInterface. After this, d holds 0 and must not
		// be used, so only this wrapper releases the interface. A null d throws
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
	public ConnectorFormat(String compName) {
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
	 * Wraps the Ole method 'Parent'
	 * @return the result converted to an object 
	 */
	public Object getParent() {
		return Dispatch.get(this, "Parent");
	}

	/**
	 * Wraps the Ole method 'BeginConnect'
	 * 
	 * @param inConnectedShape a int value that converted to a Variant
	 * @param inConnectionSite a int value that converted to a Variant
	 */
	public void beginConnect(int inConnectedShape, int inConnectionSite) {
		// Both ints are sent as 4-byte integer Variants, shape first and then site. Swapping them
		// changes their meaning, since arguments are matched by position.
		Dispatch.call(this, "BeginConnect", new Variant(inConnectedShape), new Variant(inConnectionSite));
	}

	/**
	 * Wraps the Ole method 'BeginDisconnect'
	 */
	public void beginDisconnect() {
		Dispatch.call(this, "BeginDisconnect");
	}

	/**
	 * Wraps the Ole method 'EndConnect'
	 * 
	 * @param inConnectedShape a int value that converted to a Variant
	 * @param inConnectionSite a int value that converted to a Variant
	 */
	public void endConnect(int inConnectedShape, int inConnectionSite) {
		// Same argument order as beginConnect: shape, then site.
		Dispatch.call(this, "EndConnect", new Variant(inConnectedShape), new Variant(inConnectionSite));
	}

	/**
	 * Wraps the Ole method 'EndDisconnect'
	 */
	public void endDisconnect() {
		Dispatch.call(this, "EndDisconnect");
	}

	/**
	 * Wraps the Ole method 'BeginConnected'
	 * @return the result converted to a int
	 */
	public int getBeginConnected() {
		return Dispatch.get(this, "BeginConnected").toInt();
	}

	/**
	 * Wraps the Ole method 'BeginConnectedShape'
	 * @return the result converted to a int
	 */
	public int getBeginConnectedShape() {
		return Dispatch.get(this, "BeginConnectedShape").toInt();
	}

	/**
	 * Wraps the Ole method 'BeginConnectionSite'
	 * @return the result converted to a int
	 */
	public int getBeginConnectionSite() {
		return Dispatch.get(this, "BeginConnectionSite").toInt();
	}

	/**
	 * Wraps the Ole method 'EndConnected'
	 * @return the result converted to a int
	 */
	public int getEndConnected() {
		return Dispatch.get(this, "EndConnected").toInt();
	}

	/**
	 * Wraps the Ole method 'EndConnectedShape'
	 * @return the result converted to a int
	 */
	public int getEndConnectedShape() {
		return Dispatch.get(this, "EndConnectedShape").toInt();
	}

	/**
	 * Wraps the Ole method 'EndConnectionSite'
	 * @return the result converted to a int
	 */
	public int getEndConnectionSite() {
		return Dispatch.get(this, "EndConnectionSite").toInt();
	}

	/**
	 * Wraps the Ole method 'Type'
	 * @return the result converted to a int
	 */
	public int getType() {
		return Dispatch.get(this, "Type").toInt();
	}

	/**
	 * Wraps the Ole method 'Type'
	 * @param inAbc value to set - a int converted to a Variant
	 */
	public void setType(int inAbc) {
		// Written with put, using an integer Variant.
		Dispatch.put(this, "Type", new Variant(inAbc));
	}

}
