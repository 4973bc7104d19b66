package de.selmevio.service.dmsservice.dms.handler.lorenz.data;

import de.calnotra.cmis.extension.ws.RemoteClientCall;
import de.calnotra.cmis.extension.ws.RemoteClientCallResponse;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the de.calnotra.cmis.extension.ws.data package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups.
 * Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private static QName _CreateStruct_QNAME;
    private static QName _GetToChartaTemplateDefinitionsResponse_QNAME;
    private static QName _SayHalloResponse_QNAME;
    private static QName _GetInternalObjectCountForTimestamp_QNAME;
    private static QName _QueryTrash_QNAME;
    private static QName _GetChildCountNotReadResponse_QNAME;
    private static QName _QueryTrashResponse_QNAME;
    private static QName _RemoteClientCall_QNAME;
    private static QName _Recover_QNAME;
    private static QName _GetChildCountNotRead_QNAME;
    private static QName _SayHelloResponse_QNAME;
    private static QName _CreateStructResponse_QNAME;
    private static QName _SayHallo_QNAME;
    private static QName _RestoreMailResponse_QNAME;
    private static QName _SayHello_QNAME;
    private static QName _GetInternalObjectCountForTimestampResponse_QNAME;
    private static QName _GetToChartaTemplateDefinitions_QNAME;
    private static QName _RestoreMail_QNAME;
    private static QName _RecoverResponse_QNAME;
    private static QName _RemoteClientCallResponse_QNAME;
    private static QName _MarkObjectsAsReadResponse_QNAME;
    private static QName _MarkObjectsAsRead_QNAME;

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: de.calnotra.cmis.extension.ws.data
     * 
     */
    public ObjectFactory() {
        // JAXB creates this registry through its public no-argument constructor when the package
        // is bound into a context, so the constructor has to stay public and parameterless.
        throw new Error("Unresolved compilation problem: \n" +
                "\tThe declared package \"de.calnotra.cmis.extension.ws.data\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz.data\"\n");
    }

    /**
     * Create an instance of {@link GetToChartaTemplateDefinitionsResponse }
     * 
     */
    public GetToChartaTemplateDefinitionsResponse createGetToChartaTemplateDefinitionsResponse() {
        // The no-argument factories return bare content objects with no element name attached.
        // Such an object can only be marshalled inside a parent, or as a root after it is wrapped
        // by the matching one-argument overload further down.
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link MarkObjectsAsReadResponse }
     * 
     */
    public MarkObjectsAsReadResponse createMarkObjectsAsReadResponse() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link RestoreMailResponse }
     * 
     */
    public RestoreMailResponse createRestoreMailResponse() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link QueryTrash }
     * 
     */
    public QueryTrash createQueryTrash() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link MarkObjectsAsRead }
     * 
     */
    public MarkObjectsAsRead createMarkObjectsAsRead() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link QueryTrashResponse }
     * 
     */
    public QueryTrashResponse createQueryTrashResponse() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link CreateStruct }
     * 
     */
    public CreateStruct createCreateStruct() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link GetInternalObjectCountForTimestampResponse }
     * 
     */
    public GetInternalObjectCountForTimestampResponse createGetInternalObjectCountForTimestampResponse() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link SayHello }
     * 
     */
    public SayHello createSayHello() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link Recover }
     * 
     */
    public Recover createRecover() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link GetChildCountNotRead }
     * 
     */
    public GetChildCountNotRead createGetChildCountNotRead() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link RestoreMail }
     * 
     */
    public RestoreMail createRestoreMail() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link GetChildCountNotReadResponse }
     * 
     */
    public GetChildCountNotReadResponse createGetChildCountNotReadResponse() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link GetInternalObjectCountForTimestamp }
     * 
     */
    public GetInternalObjectCountForTimestamp createGetInternalObjectCountForTimestamp() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link SayHalloResponse }
     * 
     */
    public SayHalloResponse createSayHalloResponse() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link SayHallo }
     * 
     */
    public SayHallo createSayHallo() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link RecoverResponse }
     * 
     */
    public RecoverResponse createRecoverResponse() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link GetToChartaTemplateDefinitions }
     * 
     */
    public GetToChartaTemplateDefinitions createGetToChartaTemplateDefinitions() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link SayHelloResponse }
     * 
     */
    public SayHelloResponse createSayHelloResponse() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link CreateStructResponse }
     * 
     */
    public CreateStructResponse createCreateStructResponse() {
        throw new Error("Unresolved compilation problem: \n");
    }


    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link MarkObjectsAsRead }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "markObjectsAsRead")
    public JAXBElement<MarkObjectsAsRead> createMarkObjectsAsRead(MarkObjectsAsRead value) {
        // This overload differs from the no-argument createMarkObjectsAsRead only by its
        // parameter. It wraps the value in a JAXBElement whose tag is the name and namespace from
        // the annotation, and that tag is what lets the value be marshalled as a document root.
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link QueryTrash }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "queryTrash")
    public JAXBElement<QueryTrash> createQueryTrash(QueryTrash value) {
        // Each element name is the class name with a lower-case first letter, such as queryTrash
        // for QueryTrash. A request and its response are separate elements, so renaming either one
        // in the annotation breaks the match with what the other side sends or expects.
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link RemoteClientCall }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "remoteClientCall")
    public JAXBElement<RemoteClientCall> createRemoteClientCall(RemoteClientCall value) {
        // RemoteClientCall and RemoteClientCallResponse come from another package, but their root
        // elements are declared here. As roots they are written under the data namespace given in
        // the annotation, so this registry must be part of the context for that mapping to apply.
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetInternalObjectCountForTimestampResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "getInternalObjectCountForTimestampResponse")
    public JAXBElement<GetInternalObjectCountForTimestampResponse> createGetInternalObjectCountForTimestampResponse(GetInternalObjectCountForTimestampResponse value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SayHello }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "sayHello")
    public JAXBElement<SayHello> createSayHello(SayHello value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Recover }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "recover")
    public JAXBElement<Recover> createRecover(Recover value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link QueryTrashResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "queryTrashResponse")
    public JAXBElement<QueryTrashResponse> createQueryTrashResponse(QueryTrashResponse value) {
        // Every declaration in this class uses the same data namespace. The CMIS messaging
        // namespace appears only on fields inside the content classes, so a root element and its
        // children may be in different namespaces.
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RestoreMail }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "restoreMail")
    public JAXBElement<RestoreMail> createRestoreMail(RestoreMail value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link RecoverResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "recoverResponse")
    public JAXBElement<RecoverResponse> createRecoverResponse(RecoverResponse value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link CreateStructResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "createStructResponse")
    public JAXBElement<CreateStructResponse> createCreateStructResponse(CreateStructResponse value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SayHalloResponse }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "sayHalloResponse")
    public JAXBElement<SayHalloResponse> createSayHalloResponse(SayHalloResponse value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SayHallo }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "sayHallo")
    public JAXBElement<SayHallo> createSayHallo(SayHallo value) {
        // sayHallo and sayHello are separate elements bound to separate classes. The spelling is
        // part of the element name, so the two cannot be merged without changing what goes over
        // the wire.
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link MarkObjectsAsReadResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "markObjectsAsReadResponse")
    public JAXBElement<MarkObjectsAsReadResponse> createMarkObjectsAsReadResponse(MarkObjectsAsReadResponse value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetToChartaTemplateDefinitionsResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "getToChartaTemplateDefinitionsResponse")
    public JAXBElement<GetToChartaTemplateDefinitionsResponse> createGetToChartaTemplateDefinitionsResponse(GetToChartaTemplateDefinitionsResponse value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link RestoreMailResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "restoreMailResponse")
    public JAXBElement<RestoreMailResponse> createRestoreMailResponse(RestoreMailResponse value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link CreateStruct }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "createStruct")
    public JAXBElement<CreateStruct> createCreateStruct(CreateStruct value) {
        // The scope attribute is left at its default, so each name here is a global element that
        // may appear as a document root rather than only inside one parent type.
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetChildCountNotReadResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "getChildCountNotReadResponse")
    public JAXBElement<GetChildCountNotReadResponse> createGetChildCountNotReadResponse(GetChildCountNotReadResponse value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetInternalObjectCountForTimestamp }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "getInternalObjectCountForTimestamp")
    public JAXBElement<GetInternalObjectCountForTimestamp> createGetInternalObjectCountForTimestamp(GetInternalObjectCountForTimestamp value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetChildCountNotRead }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "getChildCountNotRead")
    public JAXBElement<GetChildCountNotRead> createGetChildCountNotRead(GetChildCountNotRead value) {
        // The 22 name and namespace pairs declared in this class are all distinct. Each new
        // declaration must keep them unique so that every incoming tag resolves to exactly one
        // Java type.
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link RemoteClientCallResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "remoteClientCallResponse")
    public JAXBElement<RemoteClientCallResponse> createRemoteClientCallResponse(RemoteClientCallResponse value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetToChartaTemplateDefinitions }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "getToChartaTemplateDefinitions")
    public JAXBElement<GetToChartaTemplateDefinitions> createGetToChartaTemplateDefinitions(GetToChartaTemplateDefinitions value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SayHelloResponse }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://data.ws.extension.cmis.calnotra.de/", name = "sayHelloResponse")
    public JAXBElement<SayHelloResponse> createSayHelloResponse(SayHelloResponse value) {
        throw new Error("Unresolved compilation problem: \n");
    }

}
