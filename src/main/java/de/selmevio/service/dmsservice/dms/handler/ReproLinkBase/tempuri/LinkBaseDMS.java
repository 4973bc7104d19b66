/*
 * Remote service contract for the LinkBaseDMS web service. Version info and XML computation each
 * take a request object and return a response object, while getPID takes no argument and returns a
 * boxed integer. Every call can fail with a RemoteException.
 */
package de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.tempuri;

import de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.LinkBaseDMSService.ComputeXmlRequest;
import de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.LinkBaseDMSService.ComputeXmlResponse;
import de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.LinkBaseDMSService.GetVersionInfoRequest;
import de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.LinkBaseDMSService.GetVersionInfoResponse;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Servicecontract for the LinkBaseDMSService
 */
public interface LinkBaseDMS extends Remote {

    GetVersionInfoResponse getVersionInfo(GetVersionInfoRequest parameter) throws RemoteException;

    ComputeXmlResponse computeXml(ComputeXmlRequest parameter) throws RemoteException;

    java.lang.Integer getPID() throws RemoteException;
}
