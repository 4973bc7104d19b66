/*
 * JAXB request bean for the remoteClientCall XML type, carrying a repository, a user, a command
 * and target object ids. FIELD access binds the six fields in the order given by propOrder. No
 * element is marked required, so any of the object fields may be absent.
 */
package de.selmevio.service.dmsservice.dms.handler.lorenz;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "remoteClientCall", propOrder = {
        "repositoryId",
        "username",
        "command",
        "objectidlist",
        "acknowledgewaitseconds",
        "extension"
})
public class RemoteClientCall
{

    protected String repositoryId;
    protected String username;
    // Typed by EnumRemoteClientCallCommands, so only that enum's constants can be sent.
    protected EnumRemoteClientCallCommands command;
    // Each entry becomes one repeated objectidlist element. There is no setter, so with FIELD
    // access JAXB fills this field directly when unmarshalling.
    protected List<String> objectidlist;
    // Primitive int, so it is always marshalled and defaults to 0.
    protected int acknowledgewaitseconds;
    // Optional CMIS extension element for vendor-specific additions.
    protected CmisExtensionType extension;

    /**
     * Default constructor
     * 
     */
    public RemoteClientCall() {
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"de.calnotra.cmis.extension.ws\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz\"\n");
    }

    public String getRepositoryId() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setRepositoryId(String value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public String getUsername() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setUsername(String value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public EnumRemoteClientCallCommands getCommand() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setCommand(EnumRemoteClientCallCommands value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public List<String> getObjectidlist() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public int getAcknowledgewaitseconds() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setAcknowledgewaitseconds(int value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public CmisExtensionType getExtension() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setExtension(CmisExtensionType value) {
        throw new Error("Unresolved compilation problem: \n");
    }

}
