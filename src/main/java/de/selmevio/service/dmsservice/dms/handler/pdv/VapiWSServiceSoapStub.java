/*
 * Client stub for the VapiWSServiceSoap port with thirteen operations, each sending a session
 * string as its first parameter. Descriptors are built from a compact table when the class loads.
 * Each public method passes its table index and arguments to _invoke, which creates and configures
 * a Call, sends it and returns the raw reply; the method then converts that reply to int, String,
 * int[] or String[], or drops it for the two void operations. The endpoint is cached at
 * construction, and the SOAP 1.2 subclass only swaps soapVersion.
 */
package de.selmevio.service.dmsservice.dms.handler.pdv;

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

/**
 * Axis stub of the VapiWSServiceSoap port (document/literal, wrapped); arrays are sent as
 * ArrayOfInt / ArrayOfString with one element per item.
 */
public class VapiWSServiceSoapStub extends Stub implements VapiWSServiceSoap {
    private static final String NS = "http://tempuri.org/";
    /**
     * Type tokens used in the table; _class compares them by reference, so the table must use
     * these constants.
     */
    private static final String S = "string", I = "int", B = "boolean", AI = "ArrayOfInt", AS = "ArrayOfString";
    /**
     * Each entry is the operation name, a return type token or null for none, then parameter name
     * and type pairs; getUserListEx, for example, yields parameters session:string, value:int and
     * filter:string and a string result named getUserListExResult. An entry's position is the
     * index its public method passes to _invoke, from createBo at 0 to updateBo at 12.
     */
    static OperationDesc[] _operations = {
        _oper("createBo", I, "session", S, "type", I, "data", S, "value1", I, "value2", I, "value3", I, "value4", I),
        _oper("doBoAction", null, "session", S, "ids", AI, "action", I, "parameter", S),
        _oper("exportBo", S, "session", S, "ids", AI, "value1", I, "value2", I),
        _oper("getBoData", S, "session", S, "id", I, "fields", S, "value1", I, "value2", I),
        _oper("getLanguage", I, "session", S),
        _oper("getRepositoryList", S, "session", S),
        _oper("getSelectionList", S, "session", S, "name", S, "flag", B, "value1", I, "value2", I),
        _oper("getUserList", S, "session", S, "value", I),
        _oper("getUserListEx", S, "session", S, "value", I, "filter", S),
        _oper("importBo", AI, "session", S, "data", S, "value1", I, "value2", I, "value3", I),
        _oper("searchBo", AI, "session", S, "type", I, "query", S, "value", I),
        _oper("searchBoEx", AS, "session", S, "type", I, "query", S, "value", I, "fields", S),
        _oper("updateBo", null, "session", S, "id", I, "data", S, "value1", I, "value2", I),
    };

    private static QName _type(String type) {
        // Array types are schema types of the service namespace; everything else, such as "int",
        // is an XML Schema built-in.
        return new QName(type.startsWith("ArrayOf") ? NS : "http://www.w3.org/2001/XMLSchema", type);
    }

    private static Class _class(String type) {
        // A token that is not S, I, B or AI by reference, AS included, yields String[].class.
        return type == S ? String.class : type == I ? int.class : type == B ? boolean.class : type == AI ? int[].class : String[].class;
    }

    /** returnType null for none; then name and type of each parameter */
    private static OperationDesc _oper(String name, String returnType, String... params) {
        OperationDesc oper = new OperationDesc();
        oper.setName(name);
        // Walks the pairs two at a time; an odd count would index past the end and fail during
        // class initialisation.
        for (int i = 0; i < params.length; i += 2) {
            ParameterDesc param = new ParameterDesc(new QName(NS, params[i]), ParameterDesc.IN, _type(params[i + 1]),
                    _class(params[i + 1]), false, false);
            // An array parameter gets an item element name, int for ArrayOfInt and string for
            // ArrayOfString, so each element of an int[] is written as its own int element inside
            // the wrapper.
            if (params[i + 1].startsWith("ArrayOf")) {
                param.setItemQName(new QName(NS, params[i + 1] == AI ? I : S));
            }
            oper.addParameter(param);
        }
        if (returnType != null) {
            oper.setReturnType(_type(returnType));
            // The result element is the operation name plus Result, for example searchBoResult;
            // array results get the same item element names so the reply can be read back into
            // int[] or String[].
            oper.setReturnQName(new QName(NS, name + "Result"));
            if (returnType.startsWith("ArrayOf")) {
                oper.getReturnParamDesc().setItemQName(new QName(NS, returnType == AI ? I : S));
            }
            oper.setReturnClass(_class(returnType));
        } else {
            // With no return type the operation is marked void, as for doBoAction and updateBo,
            // whose methods ignore what _invoke returns.
            oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
            oper.setReturnClass(void.class);
        }
        oper.setStyle(Style.WRAPPED);
        oper.setUse(Use.LITERAL);
        return oper;
    }

    /**
     * Read on every call; the SOAP 1.2 subclass overwrites it after this initializer has run.
     */
    protected SOAPConstants soapVersion = SOAPConstants.SOAP11_CONSTANTS;

    public VapiWSServiceSoapStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        // A null service is replaced by a new Axis Service; a supplied one must be an Axis client
        // Service for the cast below. A null endpointURL is accepted here but makes _invoke throw
        // NoEndPointException.
        super.service = service == null ? new org.apache.axis.client.Service() : service;
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Arguments are sent in the order of the descriptor's parameters, so each public method lists
     * them in table order; primitives are autoboxed and an int[] travels as a single argument.
     */
    private Object _invoke(int index, Object... args) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call;
        try {
            _call = super._createCall();
        } catch (Throwable _t) {
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
        // Set without a null check, since the check above has already ensured an endpoint.
        _call.setTargetEndpointAddress(super.cachedEndpoint);
        if (super.cachedPortName != null) {
            _call.setPortName(super.cachedPortName);
        }
        if (super.cachedUsername != null) {
            _call.setUsername(super.cachedUsername);
        }
        if (super.cachedPassword != null) {
            _call.setPassword(super.cachedPassword);
        }
        if (super.cachedTimeout != null) {
            _call.setTimeout(super.cachedTimeout);
        }
        // Cached custom properties are copied first, so the type-attribute and multi-ref settings
        // applied below override any cached values under the same keys.
        java.util.Enumeration keys = super.cachedProperties.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            _call.setProperty(key, super.cachedProperties.get(key));
        }
        _call.setOperation(_operations[index]);
        _call.setUseSOAPAction(true);
        // The SOAPAction is the namespace directly followed by the operation name, for example the
        // namespace plus exportBo, with no separator.
        _call.setSOAPActionURI(NS + _operations[index].getName());
        _call.setEncodingStyle(null);
        _call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(soapVersion);
        _call.setOperationName(new QName(NS, _operations[index].getName()));
        Object _resp = _call.invoke(args);
        // A fault delivered as the reply value is rethrown; any other reply is returned
        // unconverted for the caller to coerce.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        }
        return _resp;
    }

    public int createBo(String session, int type, String data, int value1, int value2, int value3, int value4) throws RemoteException {
        // The reply is converted to Integer and then unboxed.
        return ((Integer) JavaUtils.convert(_invoke(0, session, type, data, value1, value2, value3, value4), Integer.class)).intValue();
    }

    public void doBoAction(String session, int[] ids, int action, String parameter) throws RemoteException {
        _invoke(1, session, ids, action, parameter);
    }

    public String exportBo(String session, int[] ids, int value1, int value2) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(2, session, ids, value1, value2), String.class);
    }

    public String getBoData(String session, int id, String fields, int value1, int value2) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(3, session, id, fields, value1, value2), String.class);
    }

    public int getLanguage(String session) throws RemoteException {
        return ((Integer) JavaUtils.convert(_invoke(4, session), Integer.class)).intValue();
    }

    public String getRepositoryList(String session) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(5, session), String.class);
    }

    public String getSelectionList(String session, String name, boolean flag, int value1, int value2) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(6, session, name, flag, value1, value2), String.class);
    }

    public String getUserList(String session, int value) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(7, session, value), String.class);
    }

    public String getUserListEx(String session, int value, String filter) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(8, session, value, filter), String.class);
    }

    public int[] importBo(String session, String data, int value1, int value2, int value3) throws RemoteException {
        // JavaUtils.convert turns the deserialized array result into int[].
        return (int[]) JavaUtils.convert(_invoke(9, session, data, value1, value2, value3), int[].class);
    }

    public int[] searchBo(String session, int type, String query, int value) throws RemoteException {
        return (int[]) JavaUtils.convert(_invoke(10, session, type, query, value), int[].class);
    }

    public String[] searchBoEx(String session, int type, String query, int value, String fields) throws RemoteException {
        // Index 11 is the searchBoEx entry, whose ArrayOfString reply is coerced into String[].
        return (String[]) JavaUtils.convert(_invoke(11, session, type, query, value, fields), String[].class);
    }

    public void updateBo(String session, int id, String data, int value1, int value2) throws RemoteException {
        _invoke(12, session, id, data, value1, value2);
    }
}
