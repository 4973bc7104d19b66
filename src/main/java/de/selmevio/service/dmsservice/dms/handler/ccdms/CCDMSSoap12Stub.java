/*
 * Reuses every operation, type mapping and Call setup of CCDMSSoapStub and changes only the SOAP
 * version, which _invoke reads through soapVersion() on each call.
 */
package de.selmevio.service.dmsservice.dms.handler.ccdms;

import org.apache.axis.AxisFault;
import org.apache.axis.soap.SOAPConstants;

/**
 * Client of the CCDMSSoap12 port: the operations of CCDMSSoapStub, sent as SOAP 1.2.
 */
public class CCDMSSoap12Stub extends CCDMSSoapStub {

    public CCDMSSoap12Stub() throws AxisFault {
        this(null);
    }

    /**
     * Passes the endpoint up, so the parent caches it.
     */
    public CCDMSSoap12Stub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super(endpointURL, service);
    }

    public CCDMSSoap12Stub(javax.xml.rpc.Service service) throws AxisFault {
        super(service);
    }

    protected SOAPConstants soapVersion() {
        return SOAPConstants.SOAP12_CONSTANTS;
    }
}
