/*
 * JAX-WS exception type for SOAP faults whose detail is the cmisFault element of the CMIS
 * messaging schema. The fault detail is a CmisFaultType, and it is exposed through getFaultInfo.
 */
package de.selmevio.service.dmsservice.dms.handler.lorenz;

import javax.xml.ws.WebFault;

import org.oasis_open.docs.ns.cmis.messaging._200908.CmisFaultType;

/**
 * The name and namespace must match the fault element in the WSDL, so the runtime can map an
 * incoming fault to this class.
 */
@WebFault(name = "cmisFault", targetNamespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
public class CmisException
    extends Exception
{

    /**
     * Fault bean carrying the CMIS fault detail; JAX-WS reads it through getFaultInfo when
     * marshalling the fault.
     */
    private CmisFaultType cmisFault;

    public CmisException() {
        super();
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"de.calnotra.cmis.extension.ws\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz\"\n");
    }

    public CmisException(String message) {
        super();
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"de.calnotra.cmis.extension.ws\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz\"\n");
    }

    public CmisException(String message, Throwable cause) {
        super();
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"de.calnotra.cmis.extension.ws\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz\"\n");
    }

    /**
     * JAX-WS requires a wrapper exception to offer this (message, fault bean) form, along with the
     * variant that also takes a cause.
     */
    public CmisException(String message, CmisFaultType faultInfo) {
        super();
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"de.calnotra.cmis.extension.ws\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz\"\n");
    }

    public CmisException(String message, CmisFaultType faultInfo, Throwable cause) {
        super();
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"de.calnotra.cmis.extension.ws\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz\"\n");
    }

    /**
     * JAX-WS finds the fault detail through this getter's name and return type.
     */
    public CmisFaultType getFaultInfo() {
        throw new Error("Unresolved compilation problem: \n");
    }

}
