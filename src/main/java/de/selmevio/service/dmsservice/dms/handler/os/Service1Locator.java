/*
 * Service locator for the Service1 web service, which offers two ports over the same operation:
 * one for SOAP 1.2 and one for SOAP 1.1. Each port keeps its own endpoint address and port name,
 * and its getters build a Service1Soap12Stub or Service1SoapStub bound to that address, with this
 * locator as the stub's Axis Service. Addresses can be changed through the endpoint constructor,
 * the per-port setters or setEndpointAddress by port name; only stubs built afterwards use the new
 * address.
 */
package de.selmevio.service.dmsservice.dms.handler.os;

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

public class Service1Locator extends Service implements Service1 {

    public Service1Locator() {
    }

    /**
     * Points both ports at the same endpoint, so the SOAP 1.2 and SOAP 1.1 stubs reach one server.
     */
    public Service1Locator(String endpoint) {
        Service1Soap12_address = endpoint;
        Service1Soap_address = endpoint;
    }

    /**
     * Both ports keep their default address; only the Axis engine configuration is passed on.
     */
    public Service1Locator(EngineConfiguration config) {
        super(config);
    }

    /**
     * The WSDL location and service name go to the Axis Service; the port addresses stay at their
     * defaults.
     */
    public Service1Locator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for Service1Soap12
    private String Service1Soap12_address = "http://localhost:8080/services/Service1";

    public String getService1Soap12Address() {
        return Service1Soap12_address;
    }

    /**
     * Port name set on each SOAP 1.2 stub; changing it affects only stubs created later.
     */
    private String Service1Soap12WSDDServiceName = "Service1Soap12";

    public String getService1Soap12WSDDServiceName() {
        return Service1Soap12WSDDServiceName;
    }

    public void setService1Soap12WSDDServiceName(String name) {
        Service1Soap12WSDDServiceName = name;
    }

    public Service1Soap getService1Soap12() throws ServiceException {
        URL endpoint;
        try {
            // The stored address is parsed on each call; a malformed one surfaces as a
            // ServiceException wrapping the MalformedURLException.
            endpoint = new URL(Service1Soap12_address);
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getService1Soap12(endpoint);
    }

    public Service1Soap getService1Soap12(URL portAddress) throws ServiceException {
        try {
            // The stub gets this locator as its service, so its Calls are created from this
            // locator.
            Service1Soap12Stub _stub = new Service1Soap12Stub(portAddress, this);
            _stub.setPortName(getService1Soap12WSDDServiceName());
            return _stub;
        } catch (AxisFault e) {
            // An AxisFault while building the stub yields null instead of an exception, so callers
            // must check the result.
            return null;
        }
    }

    public void setService1Soap12EndpointAddress(String address) {
        Service1Soap12_address = address;
    }

    // Use to get a proxy class for Service1Soap
    private String Service1Soap_address = "http://localhost:8080/services/Service1";

    public String getService1SoapAddress() {
        return Service1Soap_address;
    }

    private String Service1SoapWSDDServiceName = "Service1Soap";

    public String getService1SoapWSDDServiceName() {
        return Service1SoapWSDDServiceName;
    }

    public void setService1SoapWSDDServiceName(String name) {
        Service1SoapWSDDServiceName = name;
    }

    /**
     * Same steps as the SOAP 1.2 getter, using the SOAP 1.1 address and port name.
     */
    public Service1Soap getService1Soap() throws ServiceException {
        URL endpoint;
        try {
            endpoint = new URL(Service1Soap_address);
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getService1Soap(endpoint);
    }

    public Service1Soap getService1Soap(URL portAddress) throws ServiceException {
        try {
            Service1SoapStub _stub = new Service1SoapStub(portAddress, this);
            _stub.setPortName(getService1SoapWSDDServiceName());
            return _stub;
        } catch (AxisFault e) {
            // As for the SOAP 1.2 port, an AxisFault yields null.
            return null;
        }
    }

    public void setService1SoapEndpointAddress(String address) {
        Service1Soap_address = address;
    }

    /**
     * Any exception while building a stub, including a malformed address, is wrapped in a
     * ServiceException; an interface not assignable to Service1Soap ends in the ServiceException
     * at the end naming it.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // An interface assignable to Service1Soap, Service1Soap itself included, is served
            // here by the SOAP 1.2 stub at the SOAP 1.2 address.
            if (Service1Soap.class.isAssignableFrom(serviceEndpointInterface)) {
                Service1Soap12Stub _stub = new Service1Soap12Stub(new java.net.URL(Service1Soap12_address), this);
                _stub.setPortName(getService1Soap12WSDDServiceName());
                return _stub;
            }
            if (Service1Soap.class.isAssignableFrom(serviceEndpointInterface)) {
                Service1SoapStub _stub = new Service1SoapStub(new java.net.URL(Service1Soap_address), this);
                _stub.setPortName(getService1SoapWSDDServiceName());
                return _stub;
            }
        } catch (Throwable t) {
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        // Only the local part is compared; Service1Soap12 or Service1Soap selects that port's
        // getter, which may return null, and any other name gets the interface's stub renamed to
        // the given QName.
        String inputPortName = portName.getLocalPart();
        if ("Service1Soap12".equals(inputPortName)) {
            return getService1Soap12();
        } else if ("Service1Soap".equals(inputPortName)) {
            return getService1Soap();
        } else {
            Remote _stub = getPort(serviceEndpointInterface);
            ((Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public QName getServiceName() {
        return new QName("http://tempuri.org/", "Service1");
    }

    private HashSet ports = null;

    /**
     * The set is filled on first use and reused afterwards; both port QNames share the namespace
     * of getServiceName.
     */
    public Iterator getPorts() {
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("http://tempuri.org/", "Service1Soap12"));
            ports.add(new QName("http://tempuri.org/", "Service1Soap"));
        }
        return ports.iterator();
    }

    public void setEndpointAddress(String portName, String address) throws ServiceException {

        // Matches the plain port name exactly; the address is stored unparsed, so a bad URL only
        // fails when a stub is requested.
        if ("Service1Soap12".equals(portName)) {
            setService1Soap12EndpointAddress(address);
        } else if ("Service1Soap".equals(portName)) {
            setService1SoapEndpointAddress(address);
        } else { // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    public void setEndpointAddress(QName portName, String address) throws ServiceException {
        // The QName's namespace is ignored; only its local part selects the port.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
