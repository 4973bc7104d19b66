/*
 * Creates client stubs for two ports of one remote service, both returned as CCDMSSoap, and keeps
 * a changeable endpoint address and port name for each port. A port getter with no arguments
 * parses the stored address into a URL and passes it to its URL overload. That overload builds the
 * port's own stub class, bound to this locator, and sets the stored port name on it. The generic
 * getPort methods choose a stub by interface class or by port local name. The address setters
 * change only the stored strings, so stubs already returned keep the URL they were built with.
 */
package de.selmevio.service.dmsservice.dms.handler.ccdms;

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

public class CCDMSLocator extends Service implements CCDMS {

    /**
     * Leaves the field initialisers in force, so both ports use their built-in default address
     * until a setter replaces it.
     */
    public CCDMSLocator() {
    }

    /**
     * Points both ports at the same endpoint. The string is parsed into a URL only when a stub is
     * requested, so a malformed value fails later with ServiceException, not here.
     */
    public CCDMSLocator(String endpoint) {
        CCDMSSoap12_address = endpoint;
        CCDMSSoap_address = endpoint;
    }


    public CCDMSLocator(EngineConfiguration config) {
        super(config);
    }

    public CCDMSLocator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for CCDMSSoap12
    private String CCDMSSoap12_address = "http://192.168.58.178:1031/ccdms.asmx";

    public String getCCDMSSoap12Address() {
        return CCDMSSoap12_address;
    }

    // The WSDD service name defaults to the port name.
    private String CCDMSSoap12WSDDServiceName = "CCDMSSoap12";

    public String getCCDMSSoap12WSDDServiceName() {
        return CCDMSSoap12WSDDServiceName;
    }

    public void setCCDMSSoap12WSDDServiceName(String name) {
        CCDMSSoap12WSDDServiceName = name;
    }

    public CCDMSSoap getCCDMSSoap12() throws ServiceException {
        URL endpoint;
        try {
            endpoint = new URL(CCDMSSoap12_address);
        } catch (MalformedURLException e) {
            // A stored address that cannot be parsed, such as one without a protocol, surfaces as
            // a ServiceException with the MalformedURLException as its cause.
            throw new ServiceException(e);
        }
        return getCCDMSSoap12(endpoint);
    }

    /**
     * If the stub constructor raises AxisFault, callers get null rather than an exception, so the
     * result must be checked before use. getCCDMSSoap(URL) follows the same rule.
     */
    public CCDMSSoap getCCDMSSoap12(URL portAddress) throws ServiceException {
        try {
            CCDMSSoap12Stub _stub = new CCDMSSoap12Stub(portAddress, this);
            _stub.setPortName(getCCDMSSoap12WSDDServiceName());
            return _stub;
        } catch (AxisFault e) {
            return null;
        }
    }

    public void setCCDMSSoap12EndpointAddress(String address) {
        CCDMSSoap12_address = address;
    }


    // Use to get a proxy class for CCDMSSoap
    private String CCDMSSoap_address = "http://192.168.58.178:1031/ccdms.asmx";

    public String getCCDMSSoapAddress() {
        return CCDMSSoap_address;
    }

    // The WSDD service name defaults to the port name.
    private String CCDMSSoapWSDDServiceName = "CCDMSSoap";

    public String getCCDMSSoapWSDDServiceName() {
        return CCDMSSoapWSDDServiceName;
    }

    public void setCCDMSSoapWSDDServiceName(String name) {
        CCDMSSoapWSDDServiceName = name;
    }

    public CCDMSSoap getCCDMSSoap() throws ServiceException {
        URL endpoint;
        try {
            endpoint = new URL(CCDMSSoap_address);
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getCCDMSSoap(endpoint);
    }

    public CCDMSSoap getCCDMSSoap(URL portAddress) throws ServiceException {
        try {
            CCDMSSoapStub _stub = new CCDMSSoapStub(portAddress, this);
            _stub.setPortName(getCCDMSSoapWSDDServiceName());
            return _stub;
        } catch (AxisFault e) {
            return null;
        }
    }

    public void setCCDMSSoapEndpointAddress(String address) {
        CCDMSSoap_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        // Any Throwable is rethrown wrapped in ServiceException, including a MalformedURLException
        // from the stored address or an AxisFault from the stub constructor.
        try {
            // isAssignableFrom is true for CCDMSSoap or any subtype. So getPort(CCDMSSoap.class)
            // returns a CCDMSSoap12Stub at the stored CCDMSSoap12 address, while
            // getPort(Remote.class) ends in the ServiceException below.
            if (CCDMSSoap.class.isAssignableFrom(serviceEndpointInterface)) {
                CCDMSSoap12Stub _stub = new CCDMSSoap12Stub(new java.net.URL(CCDMSSoap12_address), this);
                _stub.setPortName(getCCDMSSoap12WSDDServiceName());
                return _stub;
            }
            if (CCDMSSoap.class.isAssignableFrom(serviceEndpointInterface)) {
                CCDMSSoapStub _stub = new CCDMSSoapStub(new java.net.URL(CCDMSSoap_address), this);
                _stub.setPortName(getCCDMSSoapWSDDServiceName());
                return _stub;
            }
        } catch (Throwable t) {
            throw new ServiceException(t);
        }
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
        // Only the local part is compared, exactly and case-sensitively, so the namespace is
        // ignored: a QName with any namespace and local part CCDMSSoap selects getCCDMSSoap().
        String inputPortName = portName.getLocalPart();
        if ("CCDMSSoap12".equals(inputPortName)) {
            return getCCDMSSoap12();
        } else if ("CCDMSSoap".equals(inputPortName)) {
            return getCCDMSSoap();
        } else {
            // Any other name gets the class-based stub, relabelled with the caller's full QName.
            // An interface with no stub throws ServiceException before the cast is reached.
            Remote _stub = getPort(serviceEndpointInterface);
            ((Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public QName getServiceName() {
        return new QName("http://ccdms-webservice.de/", "CCDMS");
    }

    private HashSet ports = null;

    /**
     * The set of two port QNames is built on the first call and reused afterwards. HashSet fixes
     * no order between the two entries.
     */
    public Iterator getPorts() {
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("http://ccdms-webservice.de/", "CCDMSSoap12"));
            ports.add(new QName("http://ccdms-webservice.de/", "CCDMSSoap"));
        }
        return ports.iterator();
    }

    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(String portName, String address) throws ServiceException {

        // Names are matched as exact strings. Null or any other value reaches the else branch,
        // because equals on the literal is false for null.
        if ("CCDMSSoap12".equals(portName)) {
            setCCDMSSoap12EndpointAddress(address);
        } else if ("CCDMSSoap".equals(portName)) {
            setCCDMSSoapEndpointAddress(address);
        } else { // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(QName portName, String address) throws ServiceException {
        // portName must be non-null, since its local part is read before the String overload runs.
        // The namespace plays no part.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
