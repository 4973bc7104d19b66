/*
 * Declares how clients obtain CCDMSSoap stubs for two ports, either from each port's stored
 * address or from a URL given by the caller.
 */
package de.selmevio.service.dmsservice.dms.handler.ccdms;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface CCDMS extends Service {
    public String getCCDMSSoap12Address();

    public CCDMSSoap getCCDMSSoap12() throws ServiceException;

    public CCDMSSoap getCCDMSSoap12(java.net.URL portAddress) throws ServiceException;

    public String getCCDMSSoapAddress();

    public CCDMSSoap getCCDMSSoap() throws ServiceException;

    public CCDMSSoap getCCDMSSoap(java.net.URL portAddress) throws ServiceException;
}
