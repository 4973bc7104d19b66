/*
 * Client stub for the SOAP 1.1 port of Service1, whose one operation computeXML sends an XML
 * string and returns a string. A static descriptor is built when the class loads. computeXML
 * creates a Call from the settings cached on the stub, configures it for wrapped document/literal,
 * invokes it and casts or converts the reply. Service1Soap12Stub subclasses it and changes only
 * soapVersion.
 */
package de.selmevio.service.dmsservice.dms.handler.os;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

public class Service1SoapStub extends Stub implements Service1Soap {
    static OperationDesc[] _operations;

    static {
        _operations = new OperationDesc[1];
        _initOperationDesc1();
    }

    private static void _initOperationDesc1() {
        OperationDesc oper;
        ParameterDesc param;
        oper = new OperationDesc();
        oper.setName("computeXML");
        // The parameter element "xml" and the result element "computeXMLResult" are qualified by
        // the service namespace and typed as XML Schema string; the parameter may be omitted.
        param = new ParameterDesc(new QName("http://tempuri.org/", "xml"), ParameterDesc.IN,
                new QName("http://www.w3.org/2001/XMLSchema", "string"), String.class, false, false);
        param.setOmittable(true);
        oper.addParameter(param);
        oper.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "string"));
        oper.setReturnClass(String.class);
        oper.setReturnQName(new QName("http://tempuri.org/", "computeXMLResult"));
        oper.setStyle(Style.WRAPPED);
        oper.setUse(Use.LITERAL);
        _operations[0] = oper;
    }

    /**
     * Read on every call; the SOAP 1.2 subclass overwrites it in its constructor after this
     * initializer has run, which is how that subclass sends SOAP 1.2.
     */
    protected SOAPConstants soapVersion = SOAPConstants.SOAP11_CONSTANTS;

    /**
     * Leaves no endpoint cached, so computeXML throws NoEndPointException while cachedEndpoint
     * stays null.
     */
    public Service1SoapStub() throws AxisFault {
        this(null);
    }

    public Service1SoapStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    /**
     * A supplied service must be an Axis client Service, because of the cast that sets type
     * mapping version 1.2.
     */
    public Service1SoapStub(javax.xml.rpc.Service service) throws AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
    }

    /**
     * Builds a fresh Call carrying the stub's session flag, credentials, endpoint, timeout, port
     * name and all cached properties; any failure becomes an AxisFault.
     */
    protected Call createCall() throws RemoteException {
        try {
            Call _call = super._createCall();
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            return _call;
        } catch (Throwable _t) {
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    public String computeXML(String xml) throws RemoteException {
        // Checked before any Call is created, so a stub without endpoint fails at once.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[0]);
        _call.setUseSOAPAction(true);
        // The SOAPAction is the service namespace followed by computeXML, written out here and not
        // taken from the descriptor.
        _call.setSOAPActionURI("http://tempuri.org/computeXML");
        _call.setEncodingStyle(null);
        _call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(soapVersion);
        _call.setOperationName(new QName("http://tempuri.org/", "computeXML"));

        // Headers and attachments cached on the stub go out with the request; the reply's
        // attachments are read only after a non-fault reply.
        setRequestHeaders(_call);
        setAttachments(_call);
        Object _resp = _call.invoke(new Object[] {xml});
        // A fault delivered as the reply value is rethrown.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        }
        extractAttachments(_call);
        try {
            // A reply that is not a String makes the cast throw ClassCastException, and the catch
            // then converts it with JavaUtils.convert.
            return (String) _resp;
        } catch (Exception _exception) {
            return (String) JavaUtils.convert(_resp, String.class);
        }
    }
}
