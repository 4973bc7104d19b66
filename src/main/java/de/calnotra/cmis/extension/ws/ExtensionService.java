/*
 * Client-side JAX-WS Service for the extension web service. A static block fixes a default WSDL
 * URL once, and the constructors bind either that URL or a caller-given one to a service QName.
 * The getExtensionServicePort methods then ask the runtime for a typed proxy that implements
 * ExtensionServicePort, bound to the port QName declared here.
 */
package de.calnotra.cmis.extension.ws;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "ExtensionService", targetNamespace = "http://ws.extension.cmis.calnotra.de/", wsdlLocation = "http://192.168.100.20:8080/2Charta-IO/ExtensionService?wsdl")
public class ExtensionService
    extends Service
{

    public final static URL WSDL_LOCATION;
    public final static QName SERVICE = new QName("http://ws.extension.cmis.calnotra.de/", "ExtensionService");
    public final static QName ExtensionServicePort = new QName("http://ws.extension.cmis.calnotra.de/", "ExtensionServicePort");

    static {
        URL url = null;
        try {
            url = new URL("http://192.168.100.20:8080/2Charta-IO/ExtensionService?wsdl");
        } catch (MalformedURLException e) {
            Logger.getLogger(de.calnotra.cmis.extension.ws.ExtensionService.class.getName()).log(Level.INFO, "Can not initialize the default wsdl from {0}", "http://192.168.100.20:8080/2Charta-IO/ExtensionService?wsdl");
        }
        // A malformed URL is only logged, so WSDL_LOCATION then stays null and the no-argument
        // constructor passes a null WSDL location to the runtime.
        WSDL_LOCATION = url;
    }

    public ExtensionService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    /**
     * Lets a caller point at a different WSDL and service name, as the command-line client does
     * when it is given a file or URL argument.
     */
    public ExtensionService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public ExtensionService() {
        super(WSDL_LOCATION, SERVICE);
    }

    /**
     * 
     * @return
     *     returns ExtensionServicePort
     */
    @WebEndpoint(name = "ExtensionServicePort")
    public ExtensionServicePort getExtensionServicePort() {
        return super.getPort(ExtensionServicePort, ExtensionServicePort.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns ExtensionServicePort
     */
    @WebEndpoint(name = "ExtensionServicePort")
    public ExtensionServicePort getExtensionServicePort(WebServiceFeature... features) {
        return super.getPort(ExtensionServicePort, ExtensionServicePort.class, features);
    }

}
