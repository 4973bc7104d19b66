/*
 * Service endpoint interface for the extension web service, which JAX-WS turns into a proxy
 * (through ExtensionService.getExtensionServicePort) that marshals each call into a SOAP request.
 * The two greeting operations use wrapped style: the runtime builds the SayHallo or SayHello
 * wrapper bean from the single string argument and unwraps the msg string from the reply. Every
 * other operation uses bare style, so the caller builds the whole request bean, such as
 * CreateStruct or RemoteClientCall, and gets back the whole response bean. Those bare operations
 * declare CmisException, which is raised when the server answers with a cmisFault SOAP fault.
 */
package de.calnotra.cmis.extension.ws;

import de.calnotra.cmis.extension.ws.data.CreateStruct;
import de.calnotra.cmis.extension.ws.data.CreateStructResponse;
import de.calnotra.cmis.extension.ws.data.GetChildCountNotRead;
import de.calnotra.cmis.extension.ws.data.GetChildCountNotReadResponse;
import de.calnotra.cmis.extension.ws.data.GetInternalObjectCountForTimestamp;
import de.calnotra.cmis.extension.ws.data.GetInternalObjectCountForTimestampResponse;
import de.calnotra.cmis.extension.ws.data.GetToChartaTemplateDefinitions;
import de.calnotra.cmis.extension.ws.data.GetToChartaTemplateDefinitionsResponse;
import de.calnotra.cmis.extension.ws.data.MarkObjectsAsRead;
import de.calnotra.cmis.extension.ws.data.MarkObjectsAsReadResponse;
import de.calnotra.cmis.extension.ws.data.QueryTrash;
import de.calnotra.cmis.extension.ws.data.QueryTrashResponse;
import de.calnotra.cmis.extension.ws.data.Recover;
import de.calnotra.cmis.extension.ws.data.RecoverResponse;
import de.calnotra.cmis.extension.ws.data.RestoreMail;
import de.calnotra.cmis.extension.ws.data.RestoreMailResponse;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * An operation name defaults to the Java method name, except where operationName overrides it with
 * a capitalised one (GetInternalObjectCountForTimestamp, QueryTrash, Recover, CreateStruct). The
 * WSDL must carry exactly those names, so renaming a method without operationName changes the
 * operation it maps to. Bare parameters and results are matched by element name in the data
 * namespace, while the greeting operations' arg0 and msg elements have an empty namespace and are
 * unqualified.
 */
@WebService(name = "ExtensionServicePort", targetNamespace = "http://ws.extension.cmis.calnotra.de/")
@XmlSeeAlso({
    // Lists the JAXB ObjectFactory classes for CMIS core, CMIS messaging, this package and the
    // data package, so that one JAXB context knows every bean type that can appear in these
    // messages. Dropping one would leave its types unknown when the runtime marshals or
    // unmarshals.
    org.oasis_open.docs.ns.cmis.core._200908.ObjectFactory.class,
    ObjectFactory.class,
    de.calnotra.cmis.extension.ws.data.ObjectFactory.class,
    org.oasis_open.docs.ns.cmis.messaging._200908.ObjectFactory.class
})
public interface ExtensionServicePort {


    /**
     * 
     * @param arg0
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(name = "msg", targetNamespace = "")
    @RequestWrapper(localName = "sayHallo", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", className = "de.calnotra.cmis.extension.ws.data.SayHallo")
    @ResponseWrapper(localName = "sayHalloResponse", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", className = "de.calnotra.cmis.extension.ws.data.SayHalloResponse")
    public String sayHallo(
        @WebParam(name = "arg0", targetNamespace = "")
        String arg0);

    /**
     * 
     * @param parameters
     * @return
     *     returns de.calnotra.cmis.extension.ws.data.RestoreMailResponse
     * @throws CmisException
     */
    @WebMethod
    @WebResult(name = "restoreMailResponse", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", partName = "parameters")
    @SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
    public RestoreMailResponse restoreMail(
        @WebParam(name = "restoreMail", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", partName = "parameters")
        RestoreMail parameters)
        throws CmisException
    ;

    /**
     * 
     * @param parameters
     * @return
     *     returns de.calnotra.cmis.extension.ws.data.GetInternalObjectCountForTimestampResponse
     * @throws CmisException
     */
    @WebMethod(operationName = "GetInternalObjectCountForTimestamp")
    @WebResult(name = "getInternalObjectCountForTimestampResponse", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", partName = "parameters")
    @SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
    public GetInternalObjectCountForTimestampResponse getInternalObjectCountForTimestamp(
        @WebParam(name = "getInternalObjectCountForTimestamp", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", partName = "parameters")
        GetInternalObjectCountForTimestamp parameters)
        throws CmisException
    ;

    /**
     * 
     * @param arg0
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(name = "msg", targetNamespace = "")
    @RequestWrapper(localName = "sayHello", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", className = "de.calnotra.cmis.extension.ws.data.SayHello")
    @ResponseWrapper(localName = "sayHelloResponse", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", className = "de.calnotra.cmis.extension.ws.data.SayHelloResponse")
    public String sayHello(
        @WebParam(name = "arg0", targetNamespace = "")
        String arg0);

    /**
     * 
     * @param parameters
     * @return
     *     returns de.calnotra.cmis.extension.ws.data.QueryTrashResponse
     * @throws CmisException
     */
    @WebMethod(operationName = "QueryTrash")
    @WebResult(name = "queryTrashResponse", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", partName = "parameters")
    @SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
    public QueryTrashResponse queryTrash(
        @WebParam(name = "queryTrash", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", partName = "parameters")
        QueryTrash parameters)
        throws CmisException
    ;

    /**
     * 
     * @param parameters
     * @return
     *     returns de.calnotra.cmis.extension.ws.data.GetChildCountNotReadResponse
     * @throws CmisException
     */
    @WebMethod
    @WebResult(name = "getChildCountNotReadResponse", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", partName = "parameters")
    @SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
    public GetChildCountNotReadResponse getChildCountNotRead(
        @WebParam(name = "getChildCountNotRead", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", partName = "parameters")
        GetChildCountNotRead parameters)
        throws CmisException
    ;

    /**
     * 
     * @param parameters
     * @return
     *     returns de.calnotra.cmis.extension.ws.RemoteClientCallResponse
     * @throws CmisException
     */
    @WebMethod
    @WebResult(name = "remoteClientCallResponse", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", partName = "parameters")
    @SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
    public RemoteClientCallResponse remoteClientCall(
        @WebParam(name = "remoteClientCall", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", partName = "parameters")
        RemoteClientCall parameters)
        throws CmisException
    ;

    /**
     * 
     * @param parameters
     * @return
     *     returns de.calnotra.cmis.extension.ws.data.MarkObjectsAsReadResponse
     * @throws CmisException
     */
    @WebMethod
    @WebResult(name = "markObjectsAsReadResponse", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", partName = "parameters")
    @SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
    public MarkObjectsAsReadResponse markObjectsAsRead(
        @WebParam(name = "markObjectsAsRead", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", partName = "parameters")
        MarkObjectsAsRead parameters)
        throws CmisException
    ;

    /**
     * 
     * @param parameters
     * @return
     *     returns de.calnotra.cmis.extension.ws.data.RecoverResponse
     * @throws CmisException
     */
    @WebMethod(operationName = "Recover")
    @WebResult(name = "recoverResponse", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", partName = "parameters")
    @SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
    public RecoverResponse recover(
        @WebParam(name = "recover", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", partName = "parameters")
        Recover parameters)
        throws CmisException
    ;

    /**
     * 
     * @param parameters
     * @return
     *     returns de.calnotra.cmis.extension.ws.data.GetToChartaTemplateDefinitionsResponse
     * @throws CmisException
     */
    @WebMethod
    @WebResult(name = "getToChartaTemplateDefinitionsResponse", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", partName = "parameters")
    @SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
    public GetToChartaTemplateDefinitionsResponse getToChartaTemplateDefinitions(
        @WebParam(name = "getToChartaTemplateDefinitions", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", partName = "parameters")
        GetToChartaTemplateDefinitions parameters)
        throws CmisException
    ;

    /**
     * 
     * @param parameters
     * @return
     *     returns de.calnotra.cmis.extension.ws.data.CreateStructResponse
     * @throws CmisException
     */
    @WebMethod(operationName = "CreateStruct")
    @WebResult(name = "createStructResponse", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", partName = "parameters")
    @SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
    public CreateStructResponse createStruct(
        @WebParam(name = "createStruct", targetNamespace = "http://data.ws.extension.cmis.calnotra.de/", partName = "parameters")
        CreateStruct parameters)
        throws CmisException
    ;

}
