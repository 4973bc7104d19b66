/*
 * Checked exception a JAX-WS client raises when a service call answers with a SOAP fault. The
 * @WebFault binding maps the CMIS messaging fault detail onto the stored CmisFaultType, and
 * getFaultInfo hands it back.
 */
package de.calnotra.cmis.extension.ws;

import javax.xml.ws.WebFault;

import org.oasis_open.docs.ns.cmis.messaging._200908.CmisFaultType;

@WebFault(name = "cmisFault", targetNamespace = "http://docs.oasis-open.org/ns/cmis/messaging/200908/")
public class CmisException
    extends Exception
{

    /**
     * Java type that goes as soapenv:Fault detail element.
     * 
     */
    private CmisFaultType cmisFault;

    public CmisException() {
        super();
    }

    public CmisException(String message) {
        super(message);
    }

    public CmisException(String message, Throwable cause) {
        super(message, cause);
    }

    public CmisException(String message, CmisFaultType cmisFault) {
        super(message);
        this.cmisFault = cmisFault;
    }

    public CmisException(String message, CmisFaultType cmisFault, Throwable cause) {
        super(message, cause);
        this.cmisFault = cmisFault;
    }

    /**
     * 
     * @return
     *     returns fault bean: org.oasis_open.docs.ns.cmis.messaging._200908.CmisFaultType
     */
    public CmisFaultType getFaultInfo() {
        // Only the two constructors that take a CmisFaultType set the detail. After the other
        // three this returns null.
        return cmisFault;
    }

}
