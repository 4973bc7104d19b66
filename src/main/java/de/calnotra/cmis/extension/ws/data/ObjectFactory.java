package de.calnotra.cmis.extension.ws.data;

import de.calnotra.cmis.extension.ws.RemoteClientCall;
import de.calnotra.cmis.extension.ws.RemoteClientCallResponse;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in the de.calnotra.cmis.extension.ws.data package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _MarkObjectsAsRead_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "markObjectsAsRead");
    private final static QName _QueryTrash_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "queryTrash");
    /**
     * remoteClientCall and remoteClientCallResponse wrap classes from the parent package, yet
     * their root element names are declared in this namespace.
     */
    private final static QName _RemoteClientCall_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "remoteClientCall");
    private final static QName _GetInternalObjectCountForTimestampResponse_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "getInternalObjectCountForTimestampResponse");
    private final static QName _SayHello_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "sayHello");
    private final static QName _Recover_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "recover");
    private final static QName _QueryTrashResponse_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "queryTrashResponse");
    private final static QName _RestoreMail_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "restoreMail");
    private final static QName _RecoverResponse_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "recoverResponse");
    private final static QName _CreateStructResponse_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "createStructResponse");
    private final static QName _SayHalloResponse_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "sayHalloResponse");
    private final static QName _SayHallo_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "sayHallo");
    private final static QName _MarkObjectsAsReadResponse_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "markObjectsAsReadResponse");
    private final static QName _GetToChartaTemplateDefinitionsResponse_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "getToChartaTemplateDefinitionsResponse");
    private final static QName _RestoreMailResponse_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "restoreMailResponse");
    private final static QName _CreateStruct_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "createStruct");
    private final static QName _GetChildCountNotReadResponse_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "getChildCountNotReadResponse");
    private final static QName _GetInternalObjectCountForTimestamp_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "getInternalObjectCountForTimestamp");
    private final static QName _GetChildCountNotRead_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "getChildCountNotRead");
    private final static QName _RemoteClientCallResponse_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "remoteClientCallResponse");
    private final static QName _GetToChartaTemplateDefinitions_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "getToChartaTemplateDefinitions");
    private final static QName _SayHelloResponse_QNAME = new QName("http://data.ws.extension.cmis.calnotra.de/", "sayHelloResponse");

    /**
     * Creates a new ObjectFactory for de.calnotra.cmis.extension.ws.data
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create a new GetToChartaTemplateDefinitionsResponse object and return it.
     */
    public GetToChartaTemplateDefinitionsResponse createGetToChartaTemplateDefinitionsResponse() {
        // The no-argument factories return objects with every field null. Each field is optional
        // (minOccurs 0) and is left out when marshalled.
        return new GetToChartaTemplateDefinitionsResponse();
    }

    /**
     * Create a new MarkObjectsAsReadResponse object and return it.
     */
    public MarkObjectsAsReadResponse createMarkObjectsAsReadResponse() {
        return new MarkObjectsAsReadResponse();
    }

    /**
     * Create a new RestoreMailResponse object and return it.
     */
    public RestoreMailResponse createRestoreMailResponse() {
        return new RestoreMailResponse();
    }

    /**
     * Create a new QueryTrash object and return it.
     */
    public QueryTrash createQueryTrash() {
        // createQueryTrash has two overloads. This one builds the bare type; the one taking a
        // value wraps it as the global queryTrash element.
        return new QueryTrash();
    }

    /**
     * Create a new MarkObjectsAsRead object and return it.
     */
    public MarkObjectsAsRead createMarkObjectsAsRead() {
        return new MarkObjectsAsRead();
    }

    /**
     * Create a new QueryTrashResponse object and return it.
     */
    public QueryTrashResponse createQueryTrashResponse() {
        return new QueryTrashResponse();
    }

    /**
     * Create a new CreateStruct object and return it.
     */
    public CreateStruct createCreateStruct() {
        // The method name repeats "create" because the type itself is called CreateStruct.
        // Renaming one would not rename the other.
        return new CreateStruct();
    }

    /**
     * Create a new GetInternalObjectCountForTimestampResponse object and return it.
     */
    public GetInternalObjectCountForTimestampResponse createGetInternalObjectCountForTimestampResponse() {
        return new GetInternalObjectCountForTimestampResponse();
    }

    /**
     * Create a new SayHello object and return it.
     */
    public SayHello createSayHello() {
        return new SayHello();
    }

    /**
     * Create a new Recover object and return it.
     */
    public Recover createRecover() {
        return new Recover();
    }

    /**
     * Create a new GetChildCountNotRead object and return it.
     */
    public GetChildCountNotRead createGetChildCountNotRead() {
        return new GetChildCountNotRead();
    }

    /**
     * Create a new RestoreMail object and return it.
     */
    public RestoreMail createRestoreMail() {
        return new RestoreMail();
    }

    /**
     * Create a new GetChildCountNotReadResponse object and return it.
     */
    public GetChildCountNotReadResponse createGetChildCountNotReadResponse() {
        return new GetChildCountNotReadResponse();
    }

    /**
     * Create a new GetInternalObjectCountForTimestamp object and return it.
     */
    public GetInternalObjectCountForTimestamp createGetInternalObjectCountForTimestamp() {
        // Like the other bare factories, this sets nothing. Callers must fill in any timestamp or
        // identifiers themselves.
        return new GetInternalObjectCountForTimestamp();
    }

    /**
     * Create a new SayHalloResponse object and return it.
     */
    public SayHalloResponse createSayHalloResponse() {
        return new SayHalloResponse();
    }

    /**
     * Create a new SayHallo object and return it.
     */
    public SayHallo createSayHallo() {
        return new SayHallo();
    }

    /**
     * Create a new RecoverResponse object and return it.
     */
    public RecoverResponse createRecoverResponse() {
        return new RecoverResponse();
    }

    /**
     * Create a new GetToChartaTemplateDefinitions object and return it.
     */
    public GetToChartaTemplateDefinitions createGetToChartaTemplateDefinitions() {
        return new GetToChartaTemplateDefinitions();
    }

    /**
     * Create a new SayHelloResponse object and return it.
     */
    public SayHelloResponse createSayHelloResponse() {
        return new SayHelloResponse();
    }

    /**
     * Create a new CreateStructResponse object and return it.
     */
    public CreateStructResponse createCreateStructResponse() {
        return new CreateStructResponse();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MarkObjectsAsRead }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "markObjectsAsRead")
    public JAXBElement<MarkObjectsAsRead> createMarkObjectsAsRead(MarkObjectsAsRead value) {
        // These types have no @XmlRootElement, so marshalling one as a root needs this JAXBElement
        // wrapper to supply the element name. A null scope declares a global element, and a null
        // value makes isNil() report true.
        return new JAXBElement<MarkObjectsAsRead>(_MarkObjectsAsRead_QNAME, MarkObjectsAsRead.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link QueryTrash }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "queryTrash")
    public JAXBElement<QueryTrash> createQueryTrash(QueryTrash value) {
        // The QName constant and the annotation name both read queryTrash. Renaming the element
        // means changing both, or marshal and unmarshal disagree.
        return new JAXBElement<QueryTrash>(_QueryTrash_QNAME, QueryTrash.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RemoteClientCall }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "remoteClientCall")
    public JAXBElement<RemoteClientCall> createRemoteClientCall(RemoteClientCall value) {
        // RemoteClientCall lives in de.calnotra.cmis.extension.ws. Its element name comes from this
        // QName in the data namespace, not from that class's package.
        return new JAXBElement<RemoteClientCall>(_RemoteClientCall_QNAME, RemoteClientCall.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetInternalObjectCountForTimestampResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "getInternalObjectCountForTimestampResponse")
    public JAXBElement<GetInternalObjectCountForTimestampResponse> createGetInternalObjectCountForTimestampResponse(GetInternalObjectCountForTimestampResponse value) {
        // Request and response elements pair by name, with "Response" appended. Renaming one side
        // needs the constant, this annotation and the counterpart kept in step.
        return new JAXBElement<GetInternalObjectCountForTimestampResponse>(_GetInternalObjectCountForTimestampResponse_QNAME, GetInternalObjectCountForTimestampResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SayHello }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "sayHello")
    public JAXBElement<SayHello> createSayHello(SayHello value) {
        // sayHello and sayHallo have the same shape, one arg0 string. Only the QName tells them
        // apart, so swapping the constant yields the other element.
        return new JAXBElement<SayHello>(_SayHello_QNAME, SayHello.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Recover }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "recover")
    public JAXBElement<Recover> createRecover(Recover value) {
        // recover carries repositoryId and objectId in the CMIS messaging namespace. The wrapper
        // itself stays in the data namespace.
        return new JAXBElement<Recover>(_Recover_QNAME, Recover.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link QueryTrashResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "queryTrashResponse")
    public JAXBElement<QueryTrashResponse> createQueryTrashResponse(QueryTrashResponse value) {
        return new JAXBElement<QueryTrashResponse>(_QueryTrashResponse_QNAME, QueryTrashResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RestoreMail }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "restoreMail")
    public JAXBElement<RestoreMail> createRestoreMail(RestoreMail value) {
        // restoreMail mixes CMIS-qualified and data-namespace children. The wrapper sets only the
        // outer name, and each field keeps its own namespace.
        return new JAXBElement<RestoreMail>(_RestoreMail_QNAME, RestoreMail.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RecoverResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "recoverResponse")
    public JAXBElement<RecoverResponse> createRecoverResponse(RecoverResponse value) {
        // RecoverResponse has no content, so marshalling this yields an empty recoverResponse
        // element.
        return new JAXBElement<RecoverResponse>(_RecoverResponse_QNAME, RecoverResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateStructResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "createStructResponse")
    public JAXBElement<CreateStructResponse> createCreateStructResponse(CreateStructResponse value) {
        return new JAXBElement<CreateStructResponse>(_CreateStructResponse_QNAME, CreateStructResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SayHalloResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "sayHalloResponse")
    public JAXBElement<SayHalloResponse> createSayHalloResponse(SayHalloResponse value) {
        return new JAXBElement<SayHalloResponse>(_SayHalloResponse_QNAME, SayHalloResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SayHallo }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "sayHallo")
    public JAXBElement<SayHallo> createSayHallo(SayHallo value) {
        // This is the sayHallo counterpart of createSayHello. Both take an object of identical
        // layout but a different class.
        return new JAXBElement<SayHallo>(_SayHallo_QNAME, SayHallo.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MarkObjectsAsReadResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "markObjectsAsReadResponse")
    public JAXBElement<MarkObjectsAsReadResponse> createMarkObjectsAsReadResponse(MarkObjectsAsReadResponse value) {
        return new JAXBElement<MarkObjectsAsReadResponse>(_MarkObjectsAsReadResponse_QNAME, MarkObjectsAsReadResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetToChartaTemplateDefinitionsResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "getToChartaTemplateDefinitionsResponse")
    public JAXBElement<GetToChartaTemplateDefinitionsResponse> createGetToChartaTemplateDefinitionsResponse(GetToChartaTemplateDefinitionsResponse value) {
        return new JAXBElement<GetToChartaTemplateDefinitionsResponse>(_GetToChartaTemplateDefinitionsResponse_QNAME, GetToChartaTemplateDefinitionsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RestoreMailResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "restoreMailResponse")
    public JAXBElement<RestoreMailResponse> createRestoreMailResponse(RestoreMailResponse value) {
        return new JAXBElement<RestoreMailResponse>(_RestoreMailResponse_QNAME, RestoreMailResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateStruct }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "createStruct")
    public JAXBElement<CreateStruct> createCreateStruct(CreateStruct value) {
        // The bare createCreateStruct() overload and this one share a name and differ only by
        // parameter.
        return new JAXBElement<CreateStruct>(_CreateStruct_QNAME, CreateStruct.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetChildCountNotReadResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "getChildCountNotReadResponse")
    public JAXBElement<GetChildCountNotReadResponse> createGetChildCountNotReadResponse(GetChildCountNotReadResponse value) {
        return new JAXBElement<GetChildCountNotReadResponse>(_GetChildCountNotReadResponse_QNAME, GetChildCountNotReadResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetInternalObjectCountForTimestamp }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "getInternalObjectCountForTimestamp")
    public JAXBElement<GetInternalObjectCountForTimestamp> createGetInternalObjectCountForTimestamp(GetInternalObjectCountForTimestamp value) {
        return new JAXBElement<GetInternalObjectCountForTimestamp>(_GetInternalObjectCountForTimestamp_QNAME, GetInternalObjectCountForTimestamp.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetChildCountNotRead }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "getChildCountNotRead")
    public JAXBElement<GetChildCountNotRead> createGetChildCountNotRead(GetChildCountNotRead value) {
        return new JAXBElement<GetChildCountNotRead>(_GetChildCountNotRead_QNAME, GetChildCountNotRead.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RemoteClientCallResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "remoteClientCallResponse")
    public JAXBElement<RemoteClientCallResponse> createRemoteClientCallResponse(RemoteClientCallResponse value) {
        // RemoteClientCallResponse also comes from the parent package. It is declared here so this
        // factory's context can map the response element.
        return new JAXBElement<RemoteClientCallResponse>(_RemoteClientCallResponse_QNAME, RemoteClientCallResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link GetToChartaTemplateDefinitions }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "getToChartaTemplateDefinitions")
    public JAXBElement<GetToChartaTemplateDefinitions> createGetToChartaTemplateDefinitions(GetToChartaTemplateDefinitions value) {
        // The request and its response differ only by the "Response" suffix. Both constants must
        // stay in the same namespace.
        return new JAXBElement<GetToChartaTemplateDefinitions>(_GetToChartaTemplateDefinitions_QNAME, GetToChartaTemplateDefinitions.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SayHelloResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "sayHelloResponse")
    public JAXBElement<SayHelloResponse> createSayHelloResponse(SayHelloResponse value) {
        return new JAXBElement<SayHelloResponse>(_SayHelloResponse_QNAME, SayHelloResponse.class, null, value);
    }

}
