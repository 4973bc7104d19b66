/*
 * Service interface with two ports, named Soap12 and Soap, each giving its address string and a
 * Service1Soap proxy built either at that stored address or at a caller-supplied URL, failing with
 * ServiceException.
 */
package de.selmevio.service.dmsservice.dms.handler.os;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface Service1 extends Service {
    public String getService1Soap12Address();

    public Service1Soap getService1Soap12() throws ServiceException;

    public Service1Soap getService1Soap12(URL portAddress) throws ServiceException;

    public String getService1SoapAddress();

    public Service1Soap getService1Soap() throws ServiceException;

    public Service1Soap getService1Soap(URL portAddress) throws ServiceException;
}
