package de.selmevio.service.dmsservice.dms.handler.pdv;

import javax.xml.rpc.Service;

/**
 * The service of the Vapi web service as Axis names it after its WSDL service; VISHandler keeps one
 * but reaches none of its ports (those of VapiWSService).
 */
public interface VapiWS extends Service {
}
