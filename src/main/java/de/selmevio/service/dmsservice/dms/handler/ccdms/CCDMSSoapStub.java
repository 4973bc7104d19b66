/*
 * Typed client for a document-management SOAP service on top of the Axis Stub. A static table
 * built by _op describes each of the 22 operations: its parameter names, their XML types from
 * _xmlType, and its return type. Every public method passes its table index and its arguments, in
 * declared order, to _invoke. _invoke builds a Call through createCall, sends it and converts the
 * reply. createCall copies the stub's cached settings onto each Call and registers bean
 * serializers for the complex types in TYPES on the first call. The SOAP version comes from the
 * overridable soapVersion(), and an endpoint must be cached before any operation is invoked.
 */
package de.selmevio.service.dmsservice.dms.handler.ccdms;

import java.util.Calendar;

import javax.xml.namespace.QName;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * Client of the CCDMSSoap port (SOAP 1.1, document/literal wrapped): every operation is one Call
 * to the stub's endpoint.
 */
public class CCDMSSoapStub extends org.apache.axis.client.Stub implements CCDMSSoap {

    /**
     * Namespace of the service's element names and complex types, and the prefix of every
     * SOAPAction; it is package-visible.
     */
    static final String NS = "http://ccdms-webservice.de/";
    /**
     * Namespace of the built-in types that _xmlType uses for String, int, short, boolean, Calendar
     * and byte[].
     */
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** The complex types of the service; each is sent and read as a bean under its class name. */
    private static final Class[] TYPES = {Result.class, CreatedObject.class, Child_List.class, ArrayOfDoc.class,
            Doc.class, ArrayOfFolder.class, Folder.class, DocStatus.class, File.class, User.class, Aktz.class,
            ArrayOfString.class, FolderExists.class, ArrayOfTemplate.class};

    /**
     * The order is the contract with the public methods: logonUser is index 0, getDocAktz 1, and
     * so on up to renameObject at 21. Inserting or reordering an entry shifts every later index
     * and sends calls with the wrong description. Within an entry, the name-class pairs must
     * follow the order in which the public method passes its arguments.
     */
    static OperationDesc[] _operations = {
        _op("logonUser", User.class, "logon", String.class, "password", String.class),
        _op("getDocAktz", Aktz.class, "logon", String.class, "password", String.class, "DokUuid", String.class),
        _op("getChildList", Child_List.class, "logon", String.class, "password", String.class,
                "FolderUuid", String.class, "iMode", int.class, "minIndex", int.class, "orderBy", String.class),
        _op("getFolderInfo", Folder.class, "logon", String.class, "password", String.class,
                "FolderUuid", String.class),
        _op("createCCDMSObjectsB", CreatedObject.class, "logon", String.class, "password", String.class,
                "parentUuid", String.class, "ObjektUuid", String.class, "Forms", short.class,
                "bShown", boolean.class, "DMStype", String.class, "Catalog", String.class, "Group", String.class,
                "Level", String.class, "Inspector", String.class, "Date", String.class, "Title", String.class,
                "Folder1", String.class, "Folder2", String.class, "Folder3", String.class,
                "Folder4", String.class, "DLS", short.class, "Tag", String.class, "Description", String.class),
        _op("sendFile", String.class, "logon", String.class, "password", String.class, "data", byte[].class,
                "Name", String.class, "ParentUuid", String.class),
        _op("getSearchListB", Child_List.class, "logon", String.class, "password", String.class,
                "folderUuid", String.class, "bRec", int.class, "minIndex", int.class, "orderBy", String.class,
                "searchForms", short.class, "dateFrom", Calendar.class, "dateTo", Calendar.class,
                "dokType", String.class, "group", String.class, "level", String.class,
                "Inspector", String.class, "folder1", String.class, "folder2", String.class,
                "folder3", String.class, "folder4", String.class, "MatchMode", short.class,
                "bIncludeArchived", boolean.class),
        _op("getDocumentB", File.class, "logon", String.class, "password", String.class, "uuid", String.class,
                "bVigent", boolean.class),
        _op("setAktzB", Result.class, "logon", String.class, "password", String.class, "uuid", String.class,
                "aktz", String.class, "bIsDossier", boolean.class),
        _op("addSignature", Result.class, "logon", String.class, "password", String.class, "uuid", String.class,
                "iSignatureType", short.class, "iPage", short.class, "rect", String.class,
                "certData", String.class),
        _op("moveObjectB", Result.class, "logon", String.class, "password", String.class,
                "iObjectTyp", int.class, "uuid", String.class, "newFolderUuid", String.class,
                "newName", String.class),
        _op("setDocIndexData", Result.class, "logon", String.class, "password", String.class,
                "uuid", String.class, "Group", String.class, "Level", String.class, "Inspector", String.class,
                "bIsForm", boolean.class),
        _op("setDocIndexDataArray", Result.class, "logon", String.class, "password", String.class,
                "uuid", String.class, "Key", String.class, "Value", String.class,
                "KeyArray", ArrayOfString.class, "ValueArray", ArrayOfString.class,
                "FolderArray", ArrayOfString.class, "TypeArray", ArrayOfString.class, "bIsForm", boolean.class),
        _op("setDateToFinalDeleteDocument", Result.class, "logon", String.class, "password", String.class,
                "uuid", String.class, "FinalDelete", Calendar.class),
        _op("deleteObject", Result.class, "logon", String.class, "password", String.class,
                "iObjectTyp", short.class, "uuid", String.class, "Reason", String.class),
        _op("deleteArchivedAndExpiredDocumentFinal", Result.class, "logon", String.class,
                "password", String.class, "uuid", String.class),
        _op("archivObjects", Result.class, "logon", String.class, "password", String.class,
                "objektTyp", short.class, "bVigent", boolean.class, "uuid", String.class),
        _op("getTemplateList", ArrayOfTemplate.class, "logon", String.class, "password", String.class,
                "parentUuid", String.class),
        _op("checkFolderNameExistInFolder", FolderExists.class, "logon", String.class,
                "password", String.class, "parentuuid", String.class, "objectname", String.class),
        _op("checkDocArchiveStatus", DocStatus.class, "logon", String.class, "password", String.class,
                "uuid", String.class),
        _op("addDocumentToFolder", CreatedObject.class, "logon", String.class, "password", String.class,
                "parentUuid", String.class, "Name", String.class, "FileNameWithoutExtension", String.class,
                "FileExtensionWithoutPoint", String.class, "bCreateDocFromTemplate", short.class,
                "bAutordning", short.class),
        _op("renameObject", Result.class, "logon", String.class, "password", String.class,
                "lObjektTyp", short.class, "uuid", String.class, "NewName", String.class),
    };

    /** An operation: its name, return class, then name and class of each parameter. */
    private static OperationDesc _op(String name, Class returnClass, Object... params) {
        OperationDesc oper = new OperationDesc();
        oper.setName(name);
        // params alternate name and class, so the loop steps by two. An odd count makes params[i +
        // 1] run past the end, and a name that is not a String or a type that is not a Class
        // throws ClassCastException; since this runs while the static table is built, such an
        // error surfaces as ExceptionInInitializerError.
        for (int i = 0; i < params.length; i += 2) {
            Class cls = (Class) params[i + 1];
            ParameterDesc param = new ParameterDesc(new QName(NS, (String) params[i]), ParameterDesc.IN,
                    _xmlType(cls), cls, false, false);
            param.setOmittable(true);
            oper.addParameter(param);
        }
        // Return type and reply element both come from the operation: logonUser reads an element
        // logonUserResult of type User in NS, and sendFile reads sendFileResult as xsd string.
        oper.setReturnType(_xmlType(returnClass));
        oper.setReturnClass(returnClass);
        oper.setReturnQName(new QName(NS, name + "Result"));
        // The arguments are sent as child elements of one wrapper element named after the
        // operation, in table order.
        oper.setStyle(Style.WRAPPED);
        oper.setUse(Use.LITERAL);
        return oper;
    }

    /**
     * Only these exact classes map to XML Schema built-ins. Every other class is taken as a
     * complex type of the service named by its simple class name, so ArrayOfString becomes
     * ArrayOfString in NS, and boxed types such as Integer or Short would also fall to that last
     * case.
     */
    private static QName _xmlType(Class cls) {
        if (cls == String.class) return new QName(XSD, "string");
        if (cls == int.class) return new QName(XSD, "int");
        if (cls == short.class) return new QName(XSD, "short");
        if (cls == boolean.class) return new QName(XSD, "boolean");
        if (cls == Calendar.class) return new QName(XSD, "dateTime");
        if (cls == byte[].class) return new QName(XSD, "base64Binary");
        return new QName(NS, cls.getSimpleName());
    }

    /**
     * With no service, a new Axis Service is created and no endpoint is cached.
     */
    public CCDMSSoapStub() throws AxisFault {
        this(null);
    }

    public CCDMSSoapStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this(service);
        // The only constructor that caches an endpoint. With the others, an endpoint must be set
        // on the stub before calling an operation, or _invoke throws NoEndPointException.
        super.cachedEndpoint = endpointURL;
    }

    public CCDMSSoapStub(javax.xml.rpc.Service service) throws AxisFault {
        // A supplied service must be an Axis client Service, because it is cast to one right after
        // to set the type-mapping version; any other implementation throws ClassCastException from
        // the constructor.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
    }

    /** The SOAP version of this port. */
    protected SOAPConstants soapVersion() {
        // Called by _invoke for every request. CCDMSSoap12Stub overrides it, so a subclass changes
        // the version without touching the Call setup.
        return SOAPConstants.SOAP11_CONSTANTS;
    }

    protected Call createCall() throws java.rmi.RemoteException {
        try {
            // A fresh Call for each operation. The checks below copy whatever was configured on
            // the stub (session, credentials, endpoint, timeout, port name) so each request
            // carries it, and settings left unset keep the Call's defaults.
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
            // Every custom property cached on the stub is copied as well, and each key is cast to
            // String.
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // The firstCall check and the registration run under the stub's lock, so two threads
            // cannot run them at the same time.
            synchronized (this) {
                if (firstCall()) {
                    _call.setEncodingStyle(null);
                    // Registers a bean serializer and deserializer for every class in TYPES under
                    // the QName that _xmlType gives it, for example Folder under NS with local
                    // name Folder. A complex type left out of TYPES gets no mapping here.
                    for (Class cls : TYPES) {
                        QName qName = _xmlType(cls);
                        _call.registerTypeMapping(cls, qName, new BeanSerializerFactory(cls, qName),
                                new BeanDeserializerFactory(cls, qName), false);
                    }
                }
            }
            return _call;
        } catch (Throwable _t) {
            // Any failure while building the Call, including runtime exceptions, reaches the
            // caller as an AxisFault wrapping the cause.
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /** Calls operation i with the given arguments and converts the answer to its return class. */
    private Object _invoke(int i, Object... args) throws java.rmi.RemoteException {
        // Checked before createCall, so a stub without an endpoint fails without creating a Call
        // or sending anything.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        // i must be a valid index into _operations, or ArrayIndexOutOfBoundsException is thrown.
        // The description supplies parameter names, XML types and the return type.
        _call.setOperation(_operations[i]);
        _call.setUseSOAPAction(true);
        // NS ends in a slash, so the action is NS followed directly by the name, for example NS +
        // "logonUser".
        _call.setSOAPActionURI(NS + _operations[i].getName());
        // createCall clears the encoding style only on the first call, so it is cleared here for
        // every request to keep each message literal.
        _call.setEncodingStyle(null);
        // The outgoing message carries no xsi:type attributes and does not share values through
        // multi-references.
        _call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        // Looked up on each call, so the SOAP 1.2 of the subclass applies to every request it
        // sends.
        _call.setSOAPVersion(soapVersion());
        _call.setOperationName(new QName(NS, _operations[i].getName()));
        setRequestHeaders(_call);
        setAttachments(_call);
        // args must match the table entry in count and order, and primitives arrive boxed through
        // the varargs, so an int iMode arrives as an Integer. Axis can return a RemoteException as
        // the result instead of throwing it, so it is rethrown just below.
        Object _resp = _call.invoke(args);
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException) _resp;
        }
        // Attachments are read only after a reply that is not an exception.
        extractAttachments(_call);
        // Converts the raw reply so that the cast in each public method holds; sendFile, for
        // example, gets a String.
        return JavaUtils.convert(_resp, _operations[i].getReturnClass());
    }

    public User logonUser(String logon, String password) throws java.rmi.RemoteException {
        // Index 0 matches logonUser in _operations. Each public method below uses the index of its
        // own table entry and passes its arguments in the same order as that entry lists them.
        return (User) _invoke(0, logon, password);
    }

    public Aktz getDocAktz(String logon, String password, String DokUuid) throws java.rmi.RemoteException {
        return (Aktz) _invoke(1, logon, password, DokUuid);
    }

    public Child_List getChildList(String logon, String password, String FolderUuid, int iMode, int minIndex,
            String orderBy) throws java.rmi.RemoteException {
        return (Child_List) _invoke(2, logon, password, FolderUuid, iMode, minIndex, orderBy);
    }

    public Folder getFolderInfo(String logon, String password, String FolderUuid) throws java.rmi.RemoteException {
        return (Folder) _invoke(3, logon, password, FolderUuid);
    }

    public CreatedObject createCCDMSObjectsB(String logon, String password, String parentUuid, String ObjektUuid,
            short Forms, boolean bShown, String DMStype, String Catalog, String Group, String Level,
            String Inspector, String Date, String Title, String Folder1, String Folder2, String Folder3,
            String Folder4, short DLS, String Tag, String Description) throws java.rmi.RemoteException {
        // Twenty arguments in the order of entry 4. Many are Strings, so swapping two of them
        // still type-checks but sends values under the wrong element names.
        return (CreatedObject) _invoke(4, logon, password, parentUuid, ObjektUuid, Forms, bShown, DMStype, Catalog,
                Group, Level, Inspector, Date, Title, Folder1, Folder2, Folder3, Folder4, DLS, Tag, Description);
    }

    public String sendFile(String logon, String password, byte[] data, String Name, String ParentUuid)
            throws java.rmi.RemoteException {
        // The byte array is sent as base64Binary, as its table entry declares.
        return (String) _invoke(5, logon, password, data, Name, ParentUuid);
    }

    public Child_List getSearchListB(String logon, String password, String folderUuid, int bRec, int minIndex,
            String orderBy, short searchForms, Calendar dateFrom, Calendar dateTo, String dokType, String group,
            String level, String Inspector, String folder1, String folder2, String folder3, String folder4,
            short MatchMode, boolean bIncludeArchived) throws java.rmi.RemoteException {
        // dateFrom and dateTo go out as dateTime, and primitives such as bRec and MatchMode are
        // boxed by the varargs call.
        return (Child_List) _invoke(6, logon, password, folderUuid, bRec, minIndex, orderBy, searchForms, dateFrom,
                dateTo, dokType, group, level, Inspector, folder1, folder2, folder3, folder4, MatchMode,
                bIncludeArchived);
    }

    public File getDocumentB(String logon, String password, String uuid, boolean bVigent)
            throws java.rmi.RemoteException {
        // The reply is deserialized into this package's File bean, which is not java.io.File.
        return (File) _invoke(7, logon, password, uuid, bVigent);
    }

    public Result setAktzB(String logon, String password, String uuid, String aktz, boolean bIsDossier)
            throws java.rmi.RemoteException {
        return (Result) _invoke(8, logon, password, uuid, aktz, bIsDossier);
    }

    public Result addSignature(String logon, String password, String uuid, short iSignatureType, short iPage,
            String rect, String certData) throws java.rmi.RemoteException {
        return (Result) _invoke(9, logon, password, uuid, iSignatureType, iPage, rect, certData);
    }

    public Result moveObjectB(String logon, String password, int iObjectTyp, String uuid, String newFolderUuid,
            String newName) throws java.rmi.RemoteException {
        // iObjectTyp is an int here, while deleteObject, archivObjects and renameObject take a
        // short object type; each table entry must keep matching the Java type its method passes.
        return (Result) _invoke(10, logon, password, iObjectTyp, uuid, newFolderUuid, newName);
    }

    public Result setDocIndexData(String logon, String password, String uuid, String Group, String Level,
            String Inspector, boolean bIsForm) throws java.rmi.RemoteException {
        return (Result) _invoke(11, logon, password, uuid, Group, Level, Inspector, bIsForm);
    }

    public Result setDocIndexDataArray(String logon, String password, String uuid, String Key, String Value,
            ArrayOfString KeyArray, ArrayOfString ValueArray, ArrayOfString FolderArray, ArrayOfString TypeArray,
            boolean bIsForm) throws java.rmi.RemoteException {
        // The four ArrayOfString arguments are sent as complex types of the service, which works
        // through the bean mapping registered from TYPES.
        return (Result) _invoke(12, logon, password, uuid, Key, Value, KeyArray, ValueArray, FolderArray, TypeArray,
                bIsForm);
    }

    public Result setDateToFinalDeleteDocument(String logon, String password, String uuid, Calendar FinalDelete)
            throws java.rmi.RemoteException {
        // FinalDelete is sent as dateTime, the XML type _xmlType assigns to Calendar.
        return (Result) _invoke(13, logon, password, uuid, FinalDelete);
    }

    public Result deleteObject(String logon, String password, short iObjectTyp, String uuid, String Reason)
            throws java.rmi.RemoteException {
        return (Result) _invoke(14, logon, password, iObjectTyp, uuid, Reason);
    }

    public Result deleteArchivedAndExpiredDocumentFinal(String logon, String password, String uuid)
            throws java.rmi.RemoteException {
        return (Result) _invoke(15, logon, password, uuid);
    }

    public Result archivObjects(String logon, String password, short objektTyp, boolean bVigent, String uuid)
            throws java.rmi.RemoteException {
        return (Result) _invoke(16, logon, password, objektTyp, bVigent, uuid);
    }

    public ArrayOfTemplate getTemplateList(String logon, String password, String parentUuid)
            throws java.rmi.RemoteException {
        // Reading the ArrayOfTemplate reply depends on that class being listed in TYPES.
        return (ArrayOfTemplate) _invoke(17, logon, password, parentUuid);
    }

    public FolderExists checkFolderNameExistInFolder(String logon, String password, String parentuuid,
            String objectname) throws java.rmi.RemoteException {
        // The answer comes back as a FolderExists bean rather than a plain boolean, so callers
        // read the result from its members.
        return (FolderExists) _invoke(18, logon, password, parentuuid, objectname);
    }

    public DocStatus checkDocArchiveStatus(String logon, String password, String uuid)
            throws java.rmi.RemoteException {
        return (DocStatus) _invoke(19, logon, password, uuid);
    }

    public CreatedObject addDocumentToFolder(String logon, String password, String parentUuid, String Name,
            String FileNameWithoutExtension, String FileExtensionWithoutPoint, short bCreateDocFromTemplate,
            short bAutordning) throws java.rmi.RemoteException {
        return (CreatedObject) _invoke(20, logon, password, parentUuid, Name, FileNameWithoutExtension,
                FileExtensionWithoutPoint, bCreateDocFromTemplate, bAutordning);
    }

    public Result renameObject(String logon, String password, short lObjektTyp, String uuid, String NewName)
            throws java.rmi.RemoteException {
        // The last entry, at index 21; an operation appended to _operations would take index 22.
        return (Result) _invoke(21, logon, password, lObjektTyp, uuid, NewName);
    }
}
