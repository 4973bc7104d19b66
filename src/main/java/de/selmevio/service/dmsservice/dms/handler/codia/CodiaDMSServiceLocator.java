/*
 * Creates client stubs for the two ports of a remote document service, both typed as
 * CodiaDMSServiceSoap, and holds one changeable address and port name per port. A port getter with
 * no arguments turns the stored address into a URL and hands it to the URL overload. That overload
 * constructs the port's stub class with this locator and tags it with the stored port name.
 * getPort by class or by QName reuses the same stub types. setEndpointAddress routes a port name
 * to the matching address setter, which affects only stubs made afterwards.
 */
package de.selmevio.service.dmsservice.dms.handler.codia;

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

public class CodiaDMSServiceLocator extends Service implements CodiaDMSService {

    /**
     * This is the only constructor that sets addresses, and both ports get the same one. With no
     * no-argument constructor, the built-in defaults apply only through the configuration or WSDL
     * constructors.
     */
    public CodiaDMSServiceLocator(String endpoint) {
        codiaDMSServiceSoap12_address = endpoint;
        codiaDMSServiceSoap_address = endpoint;
    }


    public CodiaDMSServiceLocator(EngineConfiguration config) {
        super(config);
    }

    public CodiaDMSServiceLocator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for codiaDMSServiceSoap
    private String codiaDMSServiceSoap_address = "http://localhost/codiaDMSService/codiaDMSService.asmx";

    public String getcodiaDMSServiceSoapAddress() {
        return codiaDMSServiceSoap_address;
    }

    // The WSDD service name defaults to the port name.
    private String codiaDMSServiceSoapWSDDServiceName = "codiaDMSServiceSoap";

    public String getcodiaDMSServiceSoapWSDDServiceName() {
        return codiaDMSServiceSoapWSDDServiceName;
    }

    public void setcodiaDMSServiceSoapWSDDServiceName(String name) {
        codiaDMSServiceSoapWSDDServiceName = name;
    }

    public CodiaDMSServiceSoap getcodiaDMSServiceSoap() throws ServiceException {
        URL endpoint;
        try {
            endpoint = new URL(codiaDMSServiceSoap_address);
        } catch (MalformedURLException e) {
            // A stored value without a protocol, such as a bare host name, is reported as a
            // ServiceException with the MalformedURLException as its cause.
            throw new ServiceException(e);
        }
        return getcodiaDMSServiceSoap(endpoint);
    }

    public CodiaDMSServiceSoap getcodiaDMSServiceSoap(URL portAddress) throws ServiceException {
        try {
            CodiaDMSServiceSoapStub _stub = new CodiaDMSServiceSoapStub(portAddress, this);
            _stub.setPortName(getcodiaDMSServiceSoapWSDDServiceName());
            return _stub;
        } catch (AxisFault e) {
            // An AxisFault while constructing the stub yields null rather than an exception, here
            // and in the codiaDMSServiceSoap12 getter, so callers must check the result.
            return null;
        }
    }

    /**
     * Changes only the stored string. It is parsed when the next stub is requested.
     */
    public void setcodiaDMSServiceSoapEndpointAddress(String address) {
        codiaDMSServiceSoap_address = address;
    }


    // Use to get a proxy class for codiaDMSServiceSoap12
    private String codiaDMSServiceSoap12_address = "http://localhost/codiaDMSService/codiaDMSService.asmx";

    public String getcodiaDMSServiceSoap12Address() {
        return codiaDMSServiceSoap12_address;
    }

    // The WSDD service name defaults to the port name.
    private String codiaDMSServiceSoap12WSDDServiceName = "codiaDMSServiceSoap12";

    public String getcodiaDMSServiceSoap12WSDDServiceName() {
        return codiaDMSServiceSoap12WSDDServiceName;
    }

    public void setcodiaDMSServiceSoap12WSDDServiceName(String name) {
        codiaDMSServiceSoap12WSDDServiceName = name;
    }

    public CodiaDMSServiceSoap getcodiaDMSServiceSoap12() throws ServiceException {
        URL endpoint;
        try {
            endpoint = new URL(codiaDMSServiceSoap12_address);
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getcodiaDMSServiceSoap12(endpoint);
    }

    /**
     * Builds CodiaDMSServiceSoap12Stub instead, but returns it as the same CodiaDMSServiceSoap
     * type, so callers cannot tell the two ports apart by interface.
     */
    public CodiaDMSServiceSoap getcodiaDMSServiceSoap12(URL portAddress) throws ServiceException {
        try {
            CodiaDMSServiceSoap12Stub _stub = new CodiaDMSServiceSoap12Stub(portAddress, this);
            _stub.setPortName(getcodiaDMSServiceSoap12WSDDServiceName());
            return _stub;
        } catch (AxisFault e) {
            return null;
        }
    }

    public void setcodiaDMSServiceSoap12EndpointAddress(String address) {
        codiaDMSServiceSoap12_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        // A bad stored address and a failure while constructing the stub are both caught as
        // Throwable and rethrown as ServiceException.
        try {
            // A request for CodiaDMSServiceSoap or any subtype is answered here with the
            // codiaDMSServiceSoap stub. For example, getPort(CodiaDMSServiceSoap.class) yields a
            // CodiaDMSServiceSoapStub at codiaDMSServiceSoap_address.
            if (CodiaDMSServiceSoap.class.isAssignableFrom(serviceEndpointInterface)) {
                CodiaDMSServiceSoapStub _stub = new CodiaDMSServiceSoapStub(new URL(codiaDMSServiceSoap_address), this);
                _stub.setPortName(getcodiaDMSServiceSoapWSDDServiceName());
                return _stub;
            }
            if (CodiaDMSServiceSoap.class.isAssignableFrom(serviceEndpointInterface)) {
                CodiaDMSServiceSoap12Stub _stub = new CodiaDMSServiceSoap12Stub(new URL(codiaDMSServiceSoap12_address), this);
                _stub.setPortName(getcodiaDMSServiceSoap12WSDDServiceName());
                return _stub;
            }
        } catch (Throwable t) {
            throw new ServiceException(t);
        }
        // Reached for non-null classes outside the CodiaDMSServiceSoap hierarchy, such as Remote
        // itself.
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        // The namespace is dropped. The local part must equal codiaDMSServiceSoap or
        // codiaDMSServiceSoap12 exactly, including case.
        String inputPortName = portName.getLocalPart();
        if ("codiaDMSServiceSoap".equals(inputPortName)) {
            return getcodiaDMSServiceSoap();
        } else if ("codiaDMSServiceSoap12".equals(inputPortName)) {
            return getcodiaDMSServiceSoap12();
        } else {
            // Unmatched names still get the class-based stub, which then carries the caller's full
            // QName as its port name.
            Remote _stub = getPort(serviceEndpointInterface);
            ((Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public QName getServiceName() {
        return new QName("http://codia.de/", "codiaDMSService");
    }

    private HashSet ports = null;

    /**
     * Builds the two-element port set on first use and returns an iterator over it. HashSet fixes
     * no order between the two entries.
     */
    public Iterator getPorts() {
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("http://codia.de/", "codiaDMSServiceSoap"));
            ports.add(new QName("http://codia.de/", "codiaDMSServiceSoap12"));
        }
        return ports.iterator();
    }

    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(String portName, String address) throws ServiceException {

        // A null or unknown port name falls to the exception branch, because equals on the literal
        // is false for null.
        if ("codiaDMSServiceSoap".equals(portName)) {
            setcodiaDMSServiceSoapEndpointAddress(address);
        } else if ("codiaDMSServiceSoap12".equals(portName)) {
            setcodiaDMSServiceSoap12EndpointAddress(address);
        } else { // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(QName portName, String address) throws ServiceException {
        // Needs a non-null QName, since getLocalPart is called on it directly.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
