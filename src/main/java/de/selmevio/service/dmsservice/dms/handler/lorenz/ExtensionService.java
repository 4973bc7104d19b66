/*
 * JAX-WS client service class for the ExtensionService of a CMIS extension web service. The
 * @WebServiceClient annotation names the service and its default WSDL location. The static QNames
 * identify the service and its single port. The getExtensionServicePort methods return a typed
 * ExtensionServicePort proxy for calls.
 */
package de.selmevio.service.dmsservice.dms.handler.lorenz;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

/**
 * Name and target namespace must match the service element in the WSDL, or the runtime cannot
 * locate the service.
 */
@WebServiceClient(name = "ExtensionService", targetNamespace = "http://ws.extension.cmis.calnotra.de/", wsdlLocation = "http://192.168.100.20:8080/2Charta-IO/ExtensionService?wsdl")
public class ExtensionService
    extends Service
{

    /**
     * Default WSDL location together with the service and port QNames used to look up the
     * endpoint.
     */
    public static URL WSDL_LOCATION;
    public static QName SERVICE;
    public static QName ExtensionServicePort;

    /**
     * Overloads let a caller supply another WSDL location, and optionally another service QName,
     * in place of the defaults.
     */
    public ExtensionService(URL wsdlLocation) {
        super(null, null);
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"de.calnotra.cmis.extension.ws\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz\"\n");
    }

    public ExtensionService(URL wsdlLocation, QName serviceName) {
        super(null, null);
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"de.calnotra.cmis.extension.ws\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz\"\n");
    }

    public ExtensionService() {
        super(null, null);
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"de.calnotra.cmis.extension.ws\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz\"\n");
    }

    @WebEndpoint(name = "ExtensionServicePort")
    public ExtensionServicePort getExtensionServicePort() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * This overload accepts WebServiceFeature instances, such as MTOMFeature or AddressingFeature,
     * to configure the proxy.
     */
    @WebEndpoint(name = "ExtensionServicePort")
    public ExtensionServicePort getExtensionServicePort(WebServiceFeature... features) {
        throw new Error("Unresolved compilation problem: \n");
    }

}
