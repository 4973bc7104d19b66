/*
 * Mutable holder for one request's data: a parameter string, the XmlVerfahren whose database
 * settings Connector.OpenDatabase reads, the function, the user and a list of XmlUserAmt entries.
 * It only stores references and checks nothing. Every field starts null until set.
 */
package de.selmevio.service.xmlservice.connectors;

import de.selmevio.service.xmlservice.model.XmlFunction;
import de.selmevio.service.xmlservice.model.XmlUser;
import de.selmevio.service.xmlservice.model.XmlUserAmt;
import de.selmevio.service.xmlservice.model.XmlVerfahren;

import java.util.List;

public class RequestContext {

	private String Parameter;
	private XmlVerfahren xmlverfahren;
	private XmlFunction xmlfunction;
	private XmlUser xmluser;
	
	public List<XmlUserAmt> getXmlUserAmt() {
		return xmluseramt;
	}

	public void setXmlUserAmt(List<XmlUserAmt> xmluseramt) {
		this.xmluseramt = xmluseramt;
	}

	/**
	 * Declared after its accessors; field order within a class makes no difference in Java.
	 */
	private List<XmlUserAmt> xmluseramt;
	
	
	public String getParameter() {
		return Parameter;
	}

	public void setParameter(String parameter) {
		Parameter = parameter;
	}

	public XmlVerfahren getXmlverfahren() {
		return xmlverfahren;
	}

	public void setXmlverfahren(XmlVerfahren xmlverfahren) {
		this.xmlverfahren = xmlverfahren;
	}

	public XmlFunction getXmlfunction() {
		return xmlfunction;
	}

	public void setXmlfunction(XmlFunction xmlfunction) {
		this.xmlfunction = xmlfunction;
	}

	public XmlUser getXmluser() {
		return xmluser;
	}

	public void setXmluser(XmlUser xmluser) {
		this.xmluser = xmluser;
	}

	
}
