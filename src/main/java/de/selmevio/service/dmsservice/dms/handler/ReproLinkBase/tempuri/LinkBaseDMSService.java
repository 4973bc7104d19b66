/*
 * Factory contract for the LinkBaseDMS port: it exposes the configured endpoint address and yields
 * a LinkBaseDMS proxy, either for that address or for an explicitly given URL.
 */
package de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.tempuri;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface LinkBaseDMSService extends Service {

    String getBasicHttpBinding_LinkBaseDMSAddress();

    LinkBaseDMS getBasicHttpBinding_LinkBaseDMS() throws ServiceException;

    LinkBaseDMS getBasicHttpBinding_LinkBaseDMS(URL portAddress) throws ServiceException;
}
