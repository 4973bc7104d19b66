/*
 * Service interface with two ports, named Soap and Soap12, each exposing its stored address and a
 * factory for a VapiWSServiceSoap proxy at that address or at a given URL; both factories return
 * the same port type.
 */
package de.selmevio.service.dmsservice.dms.handler.pdv;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface VapiWSService extends Service {
    public String getVapiWSServiceSoapAddress();

    public VapiWSServiceSoap getVapiWSServiceSoap() throws ServiceException;

    public VapiWSServiceSoap getVapiWSServiceSoap(URL portAddress) throws ServiceException;

    public String getVapiWSServiceSoap12Address();

    public VapiWSServiceSoap getVapiWSServiceSoap12() throws ServiceException;

    public VapiWSServiceSoap getVapiWSServiceSoap12(URL portAddress) throws ServiceException;
}
