/*
 * Axis client service that hands out VapiWSServiceSoap proxies for two ports, each with its own
 * mutable address and port name. The per-port getters parse the stored address at call time and
 * build a new stub bound to this service. The getPort overloads choose a port by QName local part
 * or by interface, and the setEndpointAddress overloads route an address to the matching port
 * field. Addresses and names must be set before a proxy is requested, because each stub takes them
 * when it is built.
 */
package de.selmevio.service.dmsservice.dms.handler.pdv;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

public class VapiWSServiceLocator extends Service implements VapiWSService {

    /**
     * Keeps Axis defaults and the field-initialized address and port name for both ports.
     */
    public VapiWSServiceLocator() {
    }

    public VapiWSServiceLocator(EngineConfiguration config) {
        super(config);
    }

    /**
     * Lets Axis load the given WSDL and service name; the port addresses still start from the
     * field defaults.
     */
    public VapiWSServiceLocator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    /**
     * Instance field initializers run before this body, so both ports end up on the given endpoint
     * instead of the defaults.
     */
    public VapiWSServiceLocator(String endpoint) {
        VapiWSServiceSoap12_address = endpoint;
        VapiWSServiceSoap_address = endpoint;
    }

    // Use to get a proxy class for VapiWSServiceSoap
    private String VapiWSServiceSoap_address = "http://vis-server.example/vis/vapiwsinfoma.asmx";

    public String getVapiWSServiceSoapAddress() {
        return VapiWSServiceSoap_address;
    }

    // The WSDD service name defaults to the port name.
    private String VapiWSServiceSoapWSDDServiceName = "VapiWSServiceSoap";

    /**
     * Passed to setPortName on every stub built for this port.
     */
    public String getVapiWSServiceSoapWSDDServiceName() {
        return VapiWSServiceSoapWSDDServiceName;
    }

    /**
     * Only stubs created after this call get the new name.
     */
    public void setVapiWSServiceSoapWSDDServiceName(String name) {
        VapiWSServiceSoapWSDDServiceName = name;
    }

    /**
     * Reads the address at call time, so a preceding setVapiWSServiceSoapEndpointAddress is
     * honoured; a malformed address becomes a ServiceException.
     */
    public VapiWSServiceSoap getVapiWSServiceSoap() throws ServiceException {
       URL endpoint;
        try {
            endpoint = new URL(VapiWSServiceSoap_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getVapiWSServiceSoap(endpoint);
    }

    public VapiWSServiceSoap getVapiWSServiceSoap(URL portAddress) throws ServiceException {
        try {
            // A new stub each call, bound to this service so it uses this service's Axis engine.
            VapiWSServiceSoapStub _stub = new VapiWSServiceSoapStub(portAddress, this);
            _stub.setPortName(getVapiWSServiceSoapWSDDServiceName());
            return _stub;
        }
        catch (AxisFault e) {
            // An AxisFault from the stub constructor yields null rather than an exception, so
            // callers must check the result.
            return null;
        }
    }

    /**
     * Takes effect on the next proxy request; it does not validate the URL, so errors surface in
     * getVapiWSServiceSoap.
     */
    public void setVapiWSServiceSoapEndpointAddress(String address) {
        VapiWSServiceSoap_address = address;
    }

    // Use to get a proxy class for VapiWSServiceSoap12
    private String VapiWSServiceSoap12_address = "http://vis-server.example/vis/vapiwsinfoma.asmx";

    public String getVapiWSServiceSoap12Address() {
        return VapiWSServiceSoap12_address;
    }

    // The WSDD service name defaults to the port name.
    private String VapiWSServiceSoap12WSDDServiceName = "VapiWSServiceSoap12";

    public String getVapiWSServiceSoap12WSDDServiceName() {
        return VapiWSServiceSoap12WSDDServiceName;
    }

    public void setVapiWSServiceSoap12WSDDServiceName(String name) {
        VapiWSServiceSoap12WSDDServiceName = name;
    }

    /**
     * Same flow as getVapiWSServiceSoap, but over the Soap12 address and port name.
     */
    public VapiWSServiceSoap getVapiWSServiceSoap12() throws ServiceException {
       URL endpoint;
        try {
            endpoint = new URL(VapiWSServiceSoap12_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getVapiWSServiceSoap12(endpoint);
    }

    public VapiWSServiceSoap getVapiWSServiceSoap12(URL portAddress) throws ServiceException {
        try {
            VapiWSServiceSoap12Stub _stub = new VapiWSServiceSoap12Stub(portAddress, this);
            _stub.setPortName(getVapiWSServiceSoap12WSDDServiceName());
            return _stub;
        }
        catch (AxisFault e) {
            // As for the other port, construction failure returns null.
            return null;
        }
    }

    public void setVapiWSServiceSoap12EndpointAddress(String address) {
        VapiWSServiceSoap12_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     * This service has multiple ports for a given interface;
     * the proxy implementation returned may be indeterminate.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // isAssignableFrom matches VapiWSServiceSoap or any subtype, returning a stub at the
            // current address with the configured port name.
            if (VapiWSServiceSoap.class.isAssignableFrom(serviceEndpointInterface)) {
                VapiWSServiceSoapStub _stub = new VapiWSServiceSoapStub(new URL(VapiWSServiceSoap_address), this);
                _stub.setPortName(getVapiWSServiceSoapWSDDServiceName());
                return _stub;
            }
            if (VapiWSServiceSoap.class.isAssignableFrom(serviceEndpointInterface)) {
                VapiWSServiceSoap12Stub _stub = new VapiWSServiceSoap12Stub(new URL(VapiWSServiceSoap12_address), this);
                _stub.setPortName(getVapiWSServiceSoap12WSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            // Any Throwable, such as a MalformedURLException from new URL or an AxisFault from the
            // stub, is rethrown wrapped in ServiceException.
            throw new ServiceException(t);
        }
        // Reached when the interface is not VapiWSServiceSoap or a subtype of it.
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     * This service has multiple ports for a given interface;
     * the proxy implementation returned may be indeterminate.
     */
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        if (portName == null) {
            // Without a port name, only the interface decides which stub is built.
            return getPort(serviceEndpointInterface);
        }
        // Only the local part is compared, so a QName in any namespace with a known local part
        // selects that port.
        String inputPortName = portName.getLocalPart();
        if ("VapiWSServiceSoap".equals(inputPortName)) {
            return getVapiWSServiceSoap();
        }
        else if ("VapiWSServiceSoap12".equals(inputPortName)) {
            return getVapiWSServiceSoap12();
        }
        else  {
            // For unknown names, an interface-matched stub is renamed to the requested QName; the
            // cast relies on getPort(Class) returning an Axis Stub.
            Remote _stub = getPort(serviceEndpointInterface);
            ((Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public QName getServiceName() {
        // Builds a new QName per call, in the same namespace as the port QNames from getPorts.
        return new QName("http://tempuri.org/", "VapiWSService");
    }

    /**
     * Filled on the first getPorts call and reused afterwards.
     */
    private HashSet ports = null;

    /**
     * Iterates over two port QNames; HashSet gives no fixed order.
     */
    public Iterator getPorts() {
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("http://tempuri.org/", "VapiWSServiceSoap"));
            ports.add(new QName("http://tempuri.org/", "VapiWSServiceSoap12"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws ServiceException {
        
// Exact, case-sensitive match; any other name, including null, throws ServiceException, e.g. null
// gives a message ending in "null".
if ("VapiWSServiceSoap".equals(portName)) {
            setVapiWSServiceSoapEndpointAddress(address);
        }
        else 
if ("VapiWSServiceSoap12".equals(portName)) {
            setVapiWSServiceSoap12EndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(QName portName, String address) throws ServiceException {
        // Routes by local part only; a null QName throws NullPointerException here.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
