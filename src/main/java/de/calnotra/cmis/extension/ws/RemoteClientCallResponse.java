package de.calnotra.cmis.extension.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for remoteClientCallResponse complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="remoteClientCallResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="remoteClientCall" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "remoteClientCallResponse", propOrder = { "remoteClientCall" })
public class RemoteClientCallResponse {


	// This is a primitive boolean, so a missing element reads as false, the same as an explicit
	// false.
	protected boolean remoteClientCall;

	/**
	 * Gets the value of the remoteClientCall property.
	 * 
	 */

	public boolean isRemoteClientCall() {
		return remoteClientCall;
	}

	// This is a plain assignment; JAXB does not use it because the field is bound directly.
	public void setRemoteClientCall(boolean value) {
		this.remoteClientCall = value;
	}

}
