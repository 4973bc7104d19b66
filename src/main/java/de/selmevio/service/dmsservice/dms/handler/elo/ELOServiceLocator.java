/*
 * Apache Axis client locator for the single BasicHttpBinding_IELOService port. It keeps the
 * endpoint address and the port name in mutable fields. Each stub request builds a new
 * BasicHttpBinding_IELOServiceStub, bound to the stored address or to a URL the caller gives, with
 * this locator as its service. The current port name is then set on the stub. Setters affect only
 * stubs built after them, and QName lookups compare only the local part.
 */
package de.selmevio.service.dmsservice.dms.handler.elo;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;

public class ELOServiceLocator extends Service implements ELOService {

	/**
	 * Keeps the built-in default address and Axis's default engine configuration.
	 */
	public ELOServiceLocator() {
	}

	/**
	 * The given endpoint replaces the default address used by the no-argument getter and by
	 * getPort. A malformed value is only detected when a stub is built.
	 */
	public ELOServiceLocator(final java.lang.String endpoint) {
		BasicHttpBinding_IELOService_address = endpoint;
	}

	/**
	 * Uses a custom Axis engine configuration and keeps the default address.
	 */
	public ELOServiceLocator(final EngineConfiguration config) {
		super(config);
	}

	/**
	 * Hands the WSDL location and service name to Axis; the stored address stays at its default.
	 */
	public ELOServiceLocator(final java.lang.String wsdlLoc, final QName sName) throws ServiceException {
		super(wsdlLoc, sName);
	}

	// Use to get a proxy class for BasicHttpBinding_IELOService
	private java.lang.String BasicHttpBinding_IELOService_address = "http://10.10.0.132:9095/SelmevioToElo/";

	@Override
	public java.lang.String getBasicHttpBinding_IELOServiceAddress() {
		return BasicHttpBinding_IELOService_address;
	}

	// The WSDD service name defaults to the port name.
	private java.lang.String BasicHttpBinding_IELOServiceWSDDServiceName = "BasicHttpBinding_IELOService";

	/**
	 * This name is set as the port name on every stub built afterwards. getPort(QName, Class)
	 * still matches against the fixed literal, not this field.
	 */
	public java.lang.String getBasicHttpBinding_IELOServiceWSDDServiceName() {
		return BasicHttpBinding_IELOServiceWSDDServiceName;
	}

	public void setBasicHttpBinding_IELOServiceWSDDServiceName(final java.lang.String name) {
		BasicHttpBinding_IELOServiceWSDDServiceName = name;
	}

	@Override
	public IELOService getBasicHttpBinding_IELOService() throws ServiceException {
		java.net.URL endpoint;
		try {
			endpoint = new java.net.URL(BasicHttpBinding_IELOService_address);
		} catch (final java.net.MalformedURLException e) {
			throw new ServiceException(e);
		}
		return getBasicHttpBinding_IELOService(endpoint);
	}

	@Override
	public IELOService getBasicHttpBinding_IELOService(final java.net.URL portAddress) throws ServiceException {
		try {
			final BasicHttpBinding_IELOServiceStub _stub = new BasicHttpBinding_IELOServiceStub(portAddress, this);
			_stub.setPortName(getBasicHttpBinding_IELOServiceWSDDServiceName());
			return _stub;
		} catch (final org.apache.axis.AxisFault e) {
			return null;
		}
	}

	public void setBasicHttpBinding_IELOServiceEndpointAddress(final java.lang.String address) {
		BasicHttpBinding_IELOService_address = address;
	}

	/**
	 * For the given interface, get the stub implementation. If this service has no port for the given interface,
	 * then ServiceException is thrown.
	 */
	@Override
	public java.rmi.Remote getPort(final Class serviceEndpointInterface) throws ServiceException {
		// Any Throwable raised here, such as a malformed stored address, is wrapped in a
		// ServiceException. Unlike the typed getter, this path never returns null.
		try {
			// Accepts IELOService or any subtype of it; every other interface falls through to the
			// "no stub" exception below.
			if (IELOService.class.isAssignableFrom(serviceEndpointInterface)) {
				final BasicHttpBinding_IELOServiceStub _stub = new BasicHttpBinding_IELOServiceStub(
						new java.net.URL(BasicHttpBinding_IELOService_address), this);
				_stub.setPortName(getBasicHttpBinding_IELOServiceWSDDServiceName());
				return _stub;
			}
		} catch (final Throwable t) {
			throw new ServiceException(t);
		}
		throw new ServiceException("There is no stub implementation for the interface:  "
		        + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
	}

	/**
	 * For the given interface, get the stub implementation. If this service has no port for the given interface,
	 * then ServiceException is thrown.
	 */
	@Override
	public java.rmi.Remote getPort(final QName portName, final Class serviceEndpointInterface) throws ServiceException {
		// With no port name, the lookup is by interface alone.
		if (portName == null) {
			return getPort(serviceEndpointInterface);
		}
		final java.lang.String inputPortName = portName.getLocalPart();
		// Only the local part is compared, so a QName in any namespace with this local name
		// selects the typed getter, which can return null.
		if ("BasicHttpBinding_IELOService".equals(inputPortName)) {
			return getBasicHttpBinding_IELOService();
		} else {
			// For other names, the stub comes from the interface lookup and is then renamed to the
			// caller's full QName.
			final java.rmi.Remote _stub = getPort(serviceEndpointInterface);
			((org.apache.axis.client.Stub) _stub).setPortName(portName);
			return _stub;
		}
	}

	@Override
	public QName getServiceName() {
		// Builds a new QName on each call, using the service's namespace and the local name
		// ELOService.
		return new QName("http://nexory.com/SelmevioToElo", "ELOService");
	}

	/**
	 * Created lazily on the first getPorts call and then reused. It holds exactly one QName, the
	 * BasicHttpBinding_IELOService port.
	 */
	private java.util.HashSet ports = null;

	@Override
	public java.util.Iterator getPorts() {
		if (ports == null) {
			ports = new java.util.HashSet();
			ports.add(new QName("http://nexory.com/SelmevioToElo", "BasicHttpBinding_IELOService"));
		}
		return ports.iterator();
	}

	/**
	 * Set the endpoint address for the specified port name.
	 */
	public void setEndpointAddress(final java.lang.String portName, final java.lang.String address)
	        throws ServiceException {

		// Exact, case-sensitive match. Any other name throws, with the name appended to the
		// message.
		if ("BasicHttpBinding_IELOService".equals(portName)) {
			setBasicHttpBinding_IELOServiceEndpointAddress(address);
		} else {
			throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
		}
	}

	/**
	 * Set the endpoint address for the specified port name.
	 */
	public void setEndpointAddress(final QName portName, final java.lang.String address) throws ServiceException {
		// Drops the namespace and delegates by local name; a null QName fails with
		// NullPointerException first.
		setEndpointAddress(portName.getLocalPart(), address);
	}

}
