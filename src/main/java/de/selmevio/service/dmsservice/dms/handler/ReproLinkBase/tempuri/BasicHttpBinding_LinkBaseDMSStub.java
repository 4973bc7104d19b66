/*
 * SOAP 1.1 client of a three-operation service, built on the Axis Stub. getVersionInfo, computeXml
 * and getPID each create a Call and pass it, with an index into the static operation table, to
 * _invoke; the reply is then converted to String or Integer. The static initializer fills the
 * table once, before any instance exists, and each index must keep naming the same operation the
 * public methods expect. Connection settings live in the inherited Stub fields, which createCall
 * copies onto every Call, and an endpoint must be set before any operation runs.
 */
package de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.tempuri;

import de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.LinkBaseDMSService.ComputeXmlRequest;
import de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.LinkBaseDMSService.ComputeXmlResponse;
import de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.LinkBaseDMSService.GetVersionInfoRequest;
import de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.LinkBaseDMSService.GetVersionInfoResponse;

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

public class BasicHttpBinding_LinkBaseDMSStub extends Stub implements LinkBaseDMS {
    private static final String NS = "http://tempuri.org/";
    /**
     * Indexed by the public methods: 0 is getVersionInfo, 1 is computeXml and 2 is getPID.
     */
    static OperationDesc[] _operations;

    static {
        _operations = new OperationDesc[3];
        _initOperationDesc1();
    }

    private static void _initOperationDesc1() {
        _operations[0] = _oper("getVersionInfo", "string", String.class, "getVersionInfoReturn");
        _operations[1] = _oper("computeXml", "string", String.class, "computeXmlReturn", _param("xml", "string", String.class, ParameterDesc.IN));
        _operations[2] = _oper("getPID", "int", Integer.class, "getPIDResult");
    }

    private static ParameterDesc _param(String name, String type, Class cls, byte mode) {
        // A lower-case type name is taken as an XML Schema built-in and an upper-case one as a
        // type of the service namespace, so "string" resolves to the XSD namespace.
        String typeNS = Character.isUpperCase(type.charAt(0)) ? NS : "http://www.w3.org/2001/XMLSchema";
        ParameterDesc param = new ParameterDesc(new QName(NS, name), mode, new QName(typeNS, type), cls, false, false);
        param.setOmittable(true);
        return param;
    }

    private static OperationDesc _oper(String name, String returnType, Class returnClass, String returnName,
            ParameterDesc... params) {
        OperationDesc oper = new OperationDesc();
        oper.setName(name);
        for (ParameterDesc param : params) {
            oper.addParameter(param);
        }
        // A null return type marks the operation as void. Otherwise the reply is read from an
        // element named returnName, for example getPIDResult of xsd int for getPID.
        if (returnType != null) {
            String typeNS = Character.isUpperCase(returnType.charAt(0)) ? NS : "http://www.w3.org/2001/XMLSchema";
            oper.setReturnType(new QName(typeNS, returnType));
            oper.setReturnQName(new QName(NS, returnName));
        } else {
            oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        }
        oper.setReturnClass(returnClass);
        // Wrapped document/literal: the parameters travel as child elements of one element named
        // after the operation.
        oper.setStyle(Style.WRAPPED);
        oper.setUse(Use.LITERAL);
        return oper;
    }

    /**
     * Read in _invoke on every call, so a change to this field affects all later requests.
     */
    protected SOAPConstants soapVersion = SOAPConstants.SOAP11_CONSTANTS;

    public BasicHttpBinding_LinkBaseDMSStub() throws AxisFault {
        // With no service given, the next constructor creates a fresh Axis Service and no endpoint
        // is cached, so operations fail with NoEndPointException until an endpoint is set.
        this(null);
    }

    public BasicHttpBinding_LinkBaseDMSStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this(service);
        // Assigned after this(service) returns; this is the only constructor that caches an
        // endpoint.
        super.cachedEndpoint = endpointURL;
    }

    public BasicHttpBinding_LinkBaseDMSStub(javax.xml.rpc.Service service) throws AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
    }

    protected Call createCall() throws RemoteException {
        try {
            // Each operation gets a new Call. The settings cached on the stub are copied onto it
            // so that values configured once apply to every request, and settings left unset keep
            // the Call's defaults.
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

    private Object _invoke(Call _call, int index, Object[] args) throws RemoteException {
        // Checked before the Call is configured, so a missing endpoint fails without sending
        // anything.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        _call.setOperation(_operations[index]);
        _call.setUseSOAPAction(true);
        // The SOAPAction is a fixed prefix followed by the operation name, so computeXml gets an
        // action ending in /LinkBaseDMS/computeXml.
        _call.setSOAPActionURI("http://tempuri.org/LinkBaseDMS/" + _operations[index].getName());
        _call.setEncodingStyle(null);
        // The outgoing message carries no xsi:type attributes and does not share values through
        // multi-references.
        _call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(soapVersion);
        _call.setOperationName(new QName(NS, _operations[index].getName()));

        setRequestHeaders(_call);
        setAttachments(_call);
        // Axis can hand back a RemoteException as the result instead of throwing it, so it is
        // rethrown here, before any attachments are read.
        Object _resp = _call.invoke(args);
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        }
        extractAttachments(_call);
        return _resp;
    }

    public GetVersionInfoResponse getVersionInfo(GetVersionInfoRequest parameter) throws RemoteException {
        // The request bean is never read; the call goes out with no arguments.
        return new GetVersionInfoResponse((String) JavaUtils.convert(_invoke(createCall(), 0, new Object[] {}), String.class));
    }

    public ComputeXmlResponse computeXml(ComputeXmlRequest parameter) throws RemoteException {
        // Only the xml string of the bean is sent. A null request bean throws NullPointerException
        // here, before the call is sent.
        return new ComputeXmlResponse((String) JavaUtils.convert(_invoke(createCall(), 1, new Object[] {parameter.getXml()}), String.class));
    }

    public Integer getPID() throws RemoteException {
        // The cast relies on JavaUtils.convert producing an Integer from the raw reply.
        return (Integer) JavaUtils.convert(_invoke(createCall(), 2, new Object[] {}), Integer.class);
    }
}
