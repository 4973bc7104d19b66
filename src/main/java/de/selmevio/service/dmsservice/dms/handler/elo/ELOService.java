/*
 * Contract for a locator that hands out IELOService proxies for one port, built from the stored
 * address or from a caller's URL, and reports that stored address.
 */
package de.selmevio.service.dmsservice.dms.handler.elo;

import javax.xml.rpc.Service;

public interface ELOService extends Service {

    public java.lang.String getBasicHttpBinding_IELOServiceAddress();

    public de.selmevio.service.dmsservice.dms.handler.elo.IELOService getBasicHttpBinding_IELOService()
            throws javax.xml.rpc.ServiceException;

    public de.selmevio.service.dmsservice.dms.handler.elo.IELOService getBasicHttpBinding_IELOService(java.net.URL portAddress)
            throws javax.xml.rpc.ServiceException;
}
