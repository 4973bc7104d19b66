/*
 * Declares how clients obtain CodiaDMSServiceSoap stubs for two ports, either from each port's
 * stored address or from a given URL, and how they read each stored address.
 */
package de.selmevio.service.dmsservice.dms.handler.codia;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface CodiaDMSService extends Service {
    public String getcodiaDMSServiceSoapAddress();

    public CodiaDMSServiceSoap getcodiaDMSServiceSoap() throws ServiceException;

    public CodiaDMSServiceSoap getcodiaDMSServiceSoap(java.net.URL portAddress) throws ServiceException;

    public String getcodiaDMSServiceSoap12Address();

    public CodiaDMSServiceSoap getcodiaDMSServiceSoap12() throws ServiceException;

    public CodiaDMSServiceSoap getcodiaDMSServiceSoap12(java.net.URL portAddress) throws ServiceException;
}
