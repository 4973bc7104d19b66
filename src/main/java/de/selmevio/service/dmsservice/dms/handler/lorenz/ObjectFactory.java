/*
 * JAXB registry for this package, with one factory method per bound bean type. A JAXBContext built
 * on the package uses it to create these classes when unmarshalling.
 */
package de.selmevio.service.dmsservice.dms.handler.lorenz;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"de.calnotra.cmis.extension.ws\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz\"\n");
    }

    /**
     * Each create method yields an empty instance of its type, for callers that fill in and
     * marshal a request.
     */
    public RemoteClientCall createRemoteClientCall() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public RemoteClientCallResponse createRemoteClientCallResponse() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public ToChartaTemplateType createToChartaTemplateType() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public MailServerProperties createMailServerProperties() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public InternalObjectCount createInternalObjectCount() {
        throw new Error("Unresolved compilation problem: \n");
    }

}
