/*
 * Remote interface with three operations, each taking one string and returning one string; any
 * call can fail with RemoteException.
 */
package de.selmevio.service.dmsservice.dms.handler.elo;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IELOService extends Remote {
	public String getVersionInfo(final String lHelpCall) throws RemoteException;

	public String doJob(final String lXmlData) throws RemoteException;

	public String computeXml(final String lXmlData) throws RemoteException;
}
