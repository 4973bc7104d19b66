package de.calnotra.cmis.extension.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType;

/**
 * <p>
 * Java class for remoteClientCall complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="remoteClientCall">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="repositoryId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="username" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="command" type="{http://ws.extension.cmis.calnotra.de/}enumRemoteClientCallCommands"/>
 *         &lt;element name="objectidlist" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="acknowledgewaitseconds" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="extension" type="{http://docs.oasis-open.org/ns/cmis/messaging/200908/}cmisExtensionType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "remoteClientCall", propOrder = { "repositoryId", "username", "command", "objectidlist",
		"acknowledgewaitseconds", "extension" })
public class RemoteClientCall {

	// FIELD access binds these fields directly and never calls the getters or setters. A field's
	// name is its XML element name, so a rename changes the wire format. It must also be mirrored
	// in propOrder, or creating the JAXBContext fails.
	protected String repositoryId;
	protected String username;
	protected EnumRemoteClientCallCommands command;
	// This stays null until the getter runs. A null list and an empty list both marshal to no
	// objectidlist elements.
	protected List<String> objectidlist;
	// This is a primitive, so an absent element leaves 0. A receiver cannot tell "not sent" from
	// an explicit 0.
	protected int acknowledgewaitseconds;
	protected CmisExtensionType extension;

	/**
	 * Gets the value of the repositoryId property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getRepositoryId() {
		return repositoryId;
	}

	/**
	 * Sets the value of the repositoryId property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setRepositoryId(String value) {
		this.repositoryId = value;
	}

	/**
	 * Gets the value of the username property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * Sets the value of the username property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setUsername(String value) {
		this.username = value;
	}

	/**
	 * Gets the value of the command property.
	 *
	 * @return possible object is {@link EnumRemoteClientCallCommands }
	 *
	 */
	public EnumRemoteClientCallCommands getCommand() {
		return command;
	}

	/**
	 * Sets the value of the command property.
	 *
	 * @param value
	 *            allowed object is {@link EnumRemoteClientCallCommands }
	 *
	 */
	public void setCommand(EnumRemoteClientCallCommands value) {
		this.command = value;
	}

	/**
	 * Gets the value of the objectidlist property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the objectidlist property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getObjectidlist().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 *
	 *
	 */
	public List<String> getObjectidlist() {
		// The list is created lazily, so this getter never returns null. With no setter, callers
		// fill the request by adding to this list.
		if (objectidlist == null) {
			objectidlist = new ArrayList<String>();
		}
		// This is the live field, not a copy, so changes made by the caller go straight into the
		// marshalled request.
		return this.objectidlist;
	}

	/**
	 * Gets the value of the acknowledgewaitseconds property.
	 *
	 */
	public int getAcknowledgewaitseconds() {
		return acknowledgewaitseconds;
	}

	/**
	 * Sets the value of the acknowledgewaitseconds property.
	 *
	 */
	public void setAcknowledgewaitseconds(int value) {
		this.acknowledgewaitseconds = value;
	}

	/**
	 * Gets the value of the extension property.
	 *
	 * @return possible object is {@link CmisExtensionType }
	 *
	 */
	public CmisExtensionType getExtension() {
		return extension;
	}

	/**
	 * Sets the value of the extension property.
	 *
	 * @param value
	 *            allowed object is {@link CmisExtensionType }
	 *
	 */
	public void setExtension(CmisExtensionType value) {
		this.extension = value;
	}

}
