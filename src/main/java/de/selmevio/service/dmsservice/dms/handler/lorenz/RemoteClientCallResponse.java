/*
 * JAXB response bean holding the single boolean result of a remoteClientCall.
 */
package de.selmevio.service.dmsservice.dms.handler.lorenz;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "remoteClientCallResponse", propOrder = {
        "remoteClientCall"
})
public class RemoteClientCallResponse {

    // Primitive boolean, so a missing element unmarshals as false. Bean convention names its
    // getter isRemoteClientCall.
    protected boolean remoteClientCall;

    /**
     * Default constructor
     * 
     */
    public RemoteClientCallResponse() {
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"de.calnotra.cmis.extension.ws\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz\"\n");
    }

    public boolean isRemoteClientCall() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setRemoteClientCall(boolean value) {
        throw new Error("Unresolved compilation problem: \n");
    }

}
