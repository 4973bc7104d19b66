/*
 * Remote port with one call that takes an XML string and returns a string.
 */
package de.selmevio.service.dmsservice.dms.handler.os;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Service1Soap extends Remote {
    public String computeXML(String xml) throws RemoteException;
}
