/*
 * Apache Axis client service that hands out LinkBaseDMS proxies bound to a configurable endpoint.
 * Two mutable fields, the endpoint address and the port name, are read each time a stub is built,
 * so the setters affect only stubs created afterwards. The no-argument getter parses the stored
 * address and delegates to the URL variant, which builds the stub and applies the port name. The
 * generic getPort methods route to the same construction. Only the single
 * BasicHttpBinding_LinkBaseDMS port is recognised for lookup and for endpoint changes.
 */
package de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.tempuri;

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

/**
 * LinkBaseDMSServiceLocator
 */
public class LinkBaseDMSServiceLocator extends Service implements LinkBaseDMSService {

    public LinkBaseDMSServiceLocator() {
    }

    public LinkBaseDMSServiceLocator(String endpoint) {
        // Both the address and the port name field receive the same endpoint string, so stubs from
        // this instance carry the endpoint as their port name unless the setter replaces it.
        BasicHttpBinding_LinkBaseDMS_address = endpoint;
        BasicHttpBinding_LinkBaseDMSWSDDServiceName = endpoint;
    }

    public LinkBaseDMSServiceLocator(EngineConfiguration config) {
        super(config);
    }

    public LinkBaseDMSServiceLocator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for BasicHttpBinding_LinkBaseDMS
    private String BasicHttpBinding_LinkBaseDMS_address = "http://203.0.113.10:8080/LinkBaseDMSService/LinkBaseDMS.svc";

    public String getBasicHttpBinding_LinkBaseDMSAddress() {
        return BasicHttpBinding_LinkBaseDMS_address;
    }

    // The WSDD service name defaults to the port name.
    private String BasicHttpBinding_LinkBaseDMSWSDDServiceName = "BasicHttpBinding_LinkBaseDMS";

    public String getBasicHttpBinding_LinkBaseDMSWSDDServiceName() {
        return BasicHttpBinding_LinkBaseDMSWSDDServiceName;
    }

    public void setBasicHttpBinding_LinkBaseDMSWSDDServiceName(String name) {
        BasicHttpBinding_LinkBaseDMSWSDDServiceName = name;
    }

    @Override
    public LinkBaseDMS getBasicHttpBinding_LinkBaseDMS() throws ServiceException {
        URL endpoint;
        try {
            endpoint = new URL(BasicHttpBinding_LinkBaseDMS_address);
        } catch (MalformedURLException e) {
            // A malformed stored address is reported as a ServiceException wrapping the parse
            // error, and no stub is built.
            throw new ServiceException(e);
        }
        return getBasicHttpBinding_LinkBaseDMS(endpoint);
    }

    @Override
    public LinkBaseDMS getBasicHttpBinding_LinkBaseDMS(URL portAddress) throws ServiceException {
        try {
            BasicHttpBinding_LinkBaseDMSStub _stub = new BasicHttpBinding_LinkBaseDMSStub(portAddress, this);
            _stub.setPortName(getBasicHttpBinding_LinkBaseDMSWSDDServiceName());
            return _stub;
        } catch (AxisFault e) {
            // Callers receive null instead of an exception when the stub cannot be created, so
            // they have to check the result.
            return null;
        }
    }

    public void setBasicHttpBinding_LinkBaseDMSEndpointAddress(String address) {
        BasicHttpBinding_LinkBaseDMS_address = address;
    }

    /**
     * For the given interface, get the stub implementation. If this service has no port for the
     * given interface, then ServiceException is thrown.
     */
    @Override
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Accepts LinkBaseDMS or any type that extends or implements it; for example,
            // LinkBaseDMS.class yields a stub, while Object.class falls through to the exception
            // below.
            if (LinkBaseDMS.class.isAssignableFrom(serviceEndpointInterface)) {
                BasicHttpBinding_LinkBaseDMSStub _stub = new BasicHttpBinding_LinkBaseDMSStub(new URL(BasicHttpBinding_LinkBaseDMS_address), this);
                _stub.setPortName(getBasicHttpBinding_LinkBaseDMSWSDDServiceName());
                return _stub;
            }
        } catch (Throwable t) {
            // Any failure while building the stub, including a malformed address, is wrapped in a
            // ServiceException.
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation. If this service has no port for the
     * given interface, then ServiceException is thrown.
     */
    @Override
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // A matching local part returns the default stub whatever interface was requested, and the
        // namespace of the name is not compared.
        if ("BasicHttpBinding_LinkBaseDMS".equals(inputPortName)) {
            return getBasicHttpBinding_LinkBaseDMS();
        } else {
            Remote _stub = getPort(serviceEndpointInterface);
            ((Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    @Override
    public QName getServiceName() {
        return new QName("http://tempuri.org/", "LinkBaseDMSService");
    }

    private HashSet ports = null;

    @Override
    public Iterator getPorts() {
        // The set is built once on the first request and reused afterwards; it holds exactly the
        // one known port.
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("http://tempuri.org/", "BasicHttpBinding_LinkBaseDMS"));
        }
        return ports.iterator();
    }

    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(String portName, String address) throws ServiceException {

        if ("BasicHttpBinding_LinkBaseDMS".equals(portName)) {
            setBasicHttpBinding_LinkBaseDMSEndpointAddress(address);
        } else { // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(QName portName, String address) throws ServiceException {
        // Only the local part is compared, so a name in any namespace with the known local part is
        // accepted.
        setEndpointAddress(portName.getLocalPart(), address);
    }
}
