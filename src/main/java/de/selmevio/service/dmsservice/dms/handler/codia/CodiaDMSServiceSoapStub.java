/*
 * Sends each operation of a remote service as a document/literal SOAP request through Apache Axis.
 * A static table of 29 operation descriptors is built once at class load. Each public method
 * passes its arguments and a table index to _invoke, which configures a fresh Call from
 * createCall, sends it, and returns the reply for JavaUtils.convert to turn into the declared
 * type. The soapVersion field selects SOAP 1.1 here, and a subclass swaps it for 1.2. An endpoint
 * must be set before any operation, or NoEndPointException is thrown before anything is sent.
 */
package de.selmevio.service.dmsservice.dms.handler.codia;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.holders.StringHolder;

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

public class CodiaDMSServiceSoapStub extends Stub implements CodiaDMSServiceSoap {
    /**
     * Serves three roles: the namespace of every operation, parameter and return element; the
     * prefix of each SOAPAction; and the namespace of any type whose name starts with an
     * upper-case letter.
     */
    private static final String NS = "http://codia.de/";
    /**
     * Indexed by position: each public method hard-codes its index, so entries may not be
     * reordered without changing the matching method.
     */
    static OperationDesc[] _operations;

    static {
        // The length must equal the number of entries filled in, 0 to 28. Adding an operation
        // needs a larger array, or the new index throws ArrayIndexOutOfBoundsException during
        // class initialisation.
        _operations = new OperationDesc[29];
        _initOperationDesc1();
    }

    private static void _initOperationDesc1() {
        // Each entry gives the operation name, return type name, return Java class and return
        // element name, followed by its parameters in the order the public method passes its
        // arguments.
        _operations[0] = _oper("getcodiaDMSVersion", "string", String.class, "getcodiaDMSVersionResult");
        _operations[1] = _oper("login", "boolean", boolean.class, "loginResult", _param("userID", "string", String.class, ParameterDesc.IN), _param("userPW", "string", String.class, ParameterDesc.IN));
        _operations[2] = _oper("logout", "boolean", boolean.class, "logoutResult");
        // The only operation with no return type: the null makes _oper declare it void and ignore
        // the return name.
        _operations[3] = _oper("doVisibleState", null, void.class, null, _param("visible", "boolean", boolean.class, ParameterDesc.IN));
        _operations[4] = _oper("doArchiveEx", "string", String.class, "doArchiveExResult", _param("docData", "string", String.class, ParameterDesc.IN), _param("docType", "string", String.class, ParameterDesc.IN), _param("indexData", "string", String.class, ParameterDesc.IN));
        _operations[5] = _oper("doArchiveEx2", "string", String.class, "doArchiveEx2Result", _param("docData", "base64Binary", byte[].class, ParameterDesc.IN), _param("docType", "string", String.class, ParameterDesc.IN), _param("indexData", "string", String.class, ParameterDesc.IN), _param("fileName", "string", String.class, ParameterDesc.IN), _param("filePath", "string", String.class, ParameterDesc.IN));
        _operations[6] = _oper("findDocument", "string", String.class, "findDocumentResult", _param("key1", "string", String.class, ParameterDesc.IN), _param("data1", "string", String.class, ParameterDesc.IN), _param("key2", "string", String.class, ParameterDesc.IN), _param("data2", "string", String.class, ParameterDesc.IN));
        _operations[7] = _oper("startSearch", "string", String.class, "startSearchResult", _param("key1", "string", String.class, ParameterDesc.IN), _param("data1", "string", String.class, ParameterDesc.IN));
        _operations[8] = _oper("closeSearch", "string", String.class, "closeSearchResult", _param("key1", "string", String.class, ParameterDesc.IN), _param("data1", "string", String.class, ParameterDesc.IN));
        _operations[9] = _oper("getNthDocument", "string", String.class, "getNthDocumentResult", _param("key1", "string", String.class, ParameterDesc.IN), _param("data1", "string", String.class, ParameterDesc.IN), _param("key2", "int", int.class, ParameterDesc.IN));
        _operations[10] = _oper("getNthDocumentEx", "base64Binary", byte[].class, "getNthDocumentExResult", _param("key1", "string", String.class, ParameterDesc.IN), _param("data1", "string", String.class, ParameterDesc.IN), _param("key2", "int", int.class, ParameterDesc.IN));
        _operations[11] = _oper("getNthIndexValues", "string", String.class, "getNthIndexValuesResult", _param("key1", "string", String.class, ParameterDesc.IN), _param("data1", "string", String.class, ParameterDesc.IN), _param("key2", "int", int.class, ParameterDesc.IN));
        _operations[12] = _oper("getNthDOKID", "string", String.class, "getNthDOKIDResult", _param("key1", "string", String.class, ParameterDesc.IN), _param("data1", "string", String.class, ParameterDesc.IN), _param("key2", "int", int.class, ParameterDesc.IN));
        _operations[13] = _oper("runScript", "string", String.class, "runScriptResult", _param("key1", "string", String.class, ParameterDesc.IN), _param("data1", "string", String.class, ParameterDesc.IN));
        _operations[14] = _oper("runScriptSAPAsync", "string", String.class, "runScriptSAPAsyncResult", _param("key1", "string", String.class, ParameterDesc.IN), _param("data1", "string", String.class, ParameterDesc.IN));
        _operations[15] = _oper("doArchive", "string", String.class, "doArchiveResult", _param("data1", "string", String.class, ParameterDesc.IN), _param("key1", "string", String.class, ParameterDesc.IN), _param("data2", "string", String.class, ParameterDesc.IN));
        _operations[16] = _oper("doUpdate", "boolean", boolean.class, "doUpdateResult", _param("docid", "string", String.class, ParameterDesc.IN), _param("key", "string", String.class, ParameterDesc.IN), _param("data1", "string", String.class, ParameterDesc.IN), _param("indexData", "string", String.class, ParameterDesc.IN));
        _operations[17] = _oper("getAllDDC", "string", String.class, "getAllDDCResult");
        _operations[18] = _oper("getFields", "string", String.class, "getFieldsResult", _param("key", "string", String.class, ParameterDesc.IN));
        _operations[19] = _oper("isDocumentInArchive", "string", String.class, "isDocumentInArchiveResult", _param("key", "string", String.class, ParameterDesc.IN), _param("data", "string", String.class, ParameterDesc.IN));
        // The one INOUT parameter: data2 is sent in the request and read back from the reply,
        // which getDocument handles through a StringHolder.
        _operations[20] = _oper("getDocument", "string", String.class, "getDocumentResult", _param("key", "string", String.class, ParameterDesc.IN), _param("data1", "string", String.class, ParameterDesc.IN), _param("data2", "string", String.class, ParameterDesc.INOUT));
        // DocumentInfo starts with a capital, so _oper places this return type in the service
        // namespace rather than the XML Schema one.
        _operations[21] = _oper("getDocumentInfo", "DocumentInfo", DocumentInfo.class, "getDocumentInfoResult", _param("dok", "string", String.class, ParameterDesc.IN));
        _operations[22] = _oper("getDocumentEx", "base64Binary", byte[].class, "getDocumentExResult", _param("key", "string", String.class, ParameterDesc.IN));
        // Mapped to the Long wrapper, so this method returns an object, while the other numeric
        // types in the table are primitives.
        _operations[23] = _oper("getFileSize", "long", Long.class, "getFileSizeResult", _param("key", "string", String.class, ParameterDesc.IN));
        _operations[24] = _oper("cleanDirectory", "string", String.class, "cleanDirectoryResult", _param("key", "string", String.class, ParameterDesc.IN));
        _operations[25] = _oper("execStoredProc", "string", String.class, "execStoredProcResult", _param("key", "string", String.class, ParameterDesc.IN), _param("data", "string", String.class, ParameterDesc.IN));
        _operations[26] = _oper("getErrorText", "string", String.class, "getErrorTextResult", _param("ierr", "long", long.class, ParameterDesc.IN));
        _operations[27] = _oper("doProcessJob", "string", String.class, "doProcessJobResult", _param("ddc", "string", String.class, ParameterDesc.IN), _param("ddcData", "string", String.class, ParameterDesc.IN), _param("indexData", "string", String.class, ParameterDesc.IN));
        _operations[28] = _oper("doSendJob", "string", String.class, "doSendJobResult", _param("ddc", "string", String.class, ParameterDesc.IN), _param("ddcData", "string", String.class, ParameterDesc.IN), _param("indexData", "string", String.class, ParameterDesc.IN));
    }

    private static ParameterDesc _param(String name, String type, Class cls, byte mode) {
        // Chooses the type namespace by the first letter: a name such as "string" or "int" maps to
        // XML Schema, while "DocumentInfo" maps to the service namespace. An empty type name would
        // throw on charAt(0).
        String typeNS = Character.isUpperCase(type.charAt(0)) ? NS : "http://www.w3.org/2001/XMLSchema";
        // The two false flags keep the parameter in the SOAP body rather than in a header.
        ParameterDesc param = new ParameterDesc(new QName(NS, name), mode, new QName(typeNS, type), cls, false, false);
        // Marks the element as omittable, the same as a minimum of zero occurrences.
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
        // A null return type makes the operation void; returnName is then never read.
        if (returnType != null) {
            String typeNS = Character.isUpperCase(returnType.charAt(0)) ? NS : "http://www.w3.org/2001/XMLSchema";
            oper.setReturnType(new QName(typeNS, returnType));
            oper.setReturnQName(new QName(NS, returnName));
        } else {
            oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        }
        oper.setReturnClass(returnClass);
        // Wrapped literal style: the parameters travel as child elements of one element named
        // after the operation, with no SOAP encoding.
        oper.setStyle(Style.WRAPPED);
        oper.setUse(Use.LITERAL);
        return oper;
    }

    /**
     * Read by _invoke on every call, so a change made after construction applies to the next
     * request; the SOAP 1.2 subclass sets it in its constructor.
     */
    protected SOAPConstants soapVersion = SOAPConstants.SOAP11_CONSTANTS;

    public CodiaDMSServiceSoapStub() throws AxisFault {
        // Chains to the service constructor with null, which creates a new Axis Service. No
        // endpoint is set, so operations fail until one is supplied.
        this(null);
    }

    public CodiaDMSServiceSoapStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        // Runs the service setup first, then stores the endpoint; a null URL leaves the stub
        // without an endpoint.
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    /**
     * A given service must be an Axis client Service, because the following cast applies to it too
     * and throws ClassCastException otherwise. Both paths then get type mapping version 1.2.
     */
    public CodiaDMSServiceSoapStub(javax.xml.rpc.Service service) throws AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
    }

    /**
     * Builds a new Call for each request and copies onto it whatever the stub has cached, so
     * settings changed on the stub between requests apply to the next one.
     */
    protected Call createCall() throws RemoteException {
        try {
            Call _call = super._createCall();
            // Session handling is passed on only when it was set explicitly, leaving the Call's
            // own default otherwise.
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
            // Each cached property is copied. A key that is not a String throws ClassCastException
            // here, which the catch below turns into an AxisFault.
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            return _call;
        } catch (Throwable _t) {
            // Every Throwable, errors included, is wrapped, so callers see only an AxisFault,
            // which is a RemoteException.
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    private Object _invoke(Call _call, int index, Object[] args) throws RemoteException {
        // Checked first, so a missing endpoint fails before the operation, SOAPAction or headers
        // are set up.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        _call.setOperation(_operations[index]);
        _call.setUseSOAPAction(true);
        // The SOAPAction is the namespace followed directly by the operation name, with no
        // separator; for example, index 1 gives the namespace plus "login".
        _call.setSOAPActionURI(NS + _operations[index].getName());
        // A null encoding style, no xsi:type attributes and no multi-reference values keep the
        // body as plain literal XML, with every value written inline.
        _call.setEncodingStyle(null);
        _call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(soapVersion);
        // Uses the descriptor's name, so the wrapper element matches the SOAPAction.
        _call.setOperationName(new QName(NS, _operations[index].getName()));

        setRequestHeaders(_call);
        setAttachments(_call);
        Object _resp = _call.invoke(args);
        // Axis can hand back a RemoteException as the result instead of throwing it, so it is
        // rethrown here rather than returned to the caller's cast.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        }
        // Attachments are read only after a reply that is not an exception.
        extractAttachments(_call);
        return _resp;
    }

    public String getcodiaDMSVersion() throws RemoteException {
        // An empty argument array, because the operation has no parameters; the reply's return
        // element is converted to a String.
        return (String) JavaUtils.convert(_invoke(createCall(), 0, new Object[] {}), String.class);
    }

    public boolean login(String userID, String userPW) throws RemoteException {
        // JavaUtils.convert yields a Boolean, which is unboxed to the primitive result.
        return ((Boolean) JavaUtils.convert(_invoke(createCall(), 1, new Object[] {userID, userPW}), Boolean.class)).booleanValue();
    }

    public boolean logout() throws RemoteException {
        return ((Boolean) JavaUtils.convert(_invoke(createCall(), 2, new Object[] {}), Boolean.class)).booleanValue();
    }

    public void doVisibleState(boolean visible) throws RemoteException {
        // The boolean is autoboxed into the argument array, and the void reply is discarded.
        _invoke(createCall(), 3, new Object[] {visible});
    }

    public String doArchiveEx(String docData, String docType, String indexData) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(createCall(), 4, new Object[] {docData, docType, indexData}), String.class);
    }

    public String doArchiveEx2(byte[] docData, String docType, String indexData, String fileName, String filePath) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(createCall(), 5, new Object[] {docData, docType, indexData, fileName, filePath}), String.class);
    }

    public String findDocument(String key1, String data1, String key2, String data2) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(createCall(), 6, new Object[] {key1, data1, key2, data2}), String.class);
    }

    public String startSearch(String key1, String data1) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(createCall(), 7, new Object[] {key1, data1}), String.class);
    }

    public String closeSearch(String key1, String data1) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(createCall(), 8, new Object[] {key1, data1}), String.class);
    }

    public String getNthDocument(String key1, String data1, int key2) throws RemoteException {
        // key2 is autoboxed to an Integer and sent as the third element, matching the int
        // parameter at index 9.
        return (String) JavaUtils.convert(_invoke(createCall(), 9, new Object[] {key1, data1, key2}), String.class);
    }

    public byte[] getNthDocumentEx(String key1, String data1, int key2) throws RemoteException {
        // The base64Binary reply is converted to a byte array.
        return (byte[]) JavaUtils.convert(_invoke(createCall(), 10, new Object[] {key1, data1, key2}), byte[].class);
    }

    public String getNthIndexValues(String key1, String data1, int key2) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(createCall(), 11, new Object[] {key1, data1, key2}), String.class);
    }

    public String getNthDOKID(String key1, String data1, int key2) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(createCall(), 12, new Object[] {key1, data1, key2}), String.class);
    }

    public String runScript(String key1, String data1) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(createCall(), 13, new Object[] {key1, data1}), String.class);
    }

    public String runScriptSAPAsync(String key1, String data1) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(createCall(), 14, new Object[] {key1, data1}), String.class);
    }

    public String doArchive(String data1, String key1, String data2) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(createCall(), 15, new Object[] {data1, key1, data2}), String.class);
    }

    public boolean doUpdate(String docid, String key, String data1, String indexData) throws RemoteException {
        return ((Boolean) JavaUtils.convert(_invoke(createCall(), 16, new Object[] {docid, key, data1, indexData}), Boolean.class)).booleanValue();
    }

    public String getAllDDC() throws RemoteException {
        return (String) JavaUtils.convert(_invoke(createCall(), 17, new Object[] {}), String.class);
    }

    public String getFields(String key) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(createCall(), 18, new Object[] {key}), String.class);
    }

    public String isDocumentInArchive(String key, String data) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(createCall(), 19, new Object[] {key, data}), String.class);
    }

    public String getDocument(String key, String data1, StringHolder data2) throws RemoteException {
        // The Call is kept in a variable because the INOUT value has to be read from the same Call
        // after the request.
        Call _call = createCall();
        // data2.value is sent as the input part; a null holder throws NullPointerException here,
        // before any request is sent.
        Object _resp = _invoke(_call, 20, new Object[] {key, data1, data2.value});
        // The holder is overwritten with the output parameter named data2 in the service
        // namespace; the method's own result is converted separately.
        data2.value = (String) JavaUtils.convert(_call.getOutputParams().get(new QName(NS, "data2")), String.class);
        return (String) JavaUtils.convert(_resp, String.class);
    }

    public DocumentInfo getDocumentInfo(String dok) throws RemoteException {
        return (DocumentInfo) JavaUtils.convert(_invoke(createCall(), 21, new Object[] {dok}), DocumentInfo.class);
    }

    public byte[] getDocumentEx(String key) throws RemoteException {
        return (byte[]) JavaUtils.convert(_invoke(createCall(), 22, new Object[] {key}), byte[].class);
    }

    public Long getFileSize(String key) throws RemoteException {
        // The result is a Long object rather than a primitive.
        return (Long) JavaUtils.convert(_invoke(createCall(), 23, new Object[] {key}), Long.class);
    }

    public String cleanDirectory(String key) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(createCall(), 24, new Object[] {key}), String.class);
    }

    public String execStoredProc(String key, String data) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(createCall(), 25, new Object[] {key, data}), String.class);
    }

    public String getErrorText(long ierr) throws RemoteException {
        // ierr is autoboxed to a Long to match the long parameter at index 26.
        return (String) JavaUtils.convert(_invoke(createCall(), 26, new Object[] {ierr}), String.class);
    }

    public String doProcessJob(String ddc, String ddcData, String indexData) throws RemoteException {
        return (String) JavaUtils.convert(_invoke(createCall(), 27, new Object[] {ddc, ddcData, indexData}), String.class);
    }

    public String doSendJob(String ddc, String ddcData, String indexData) throws RemoteException {
        // Same parameters as doProcessJob; it differs only in operation index 28, and so in
        // operation name and SOAPAction.
        return (String) JavaUtils.convert(_invoke(createCall(), 28, new Object[] {ddc, ddcData, indexData}), String.class);
    }
}
