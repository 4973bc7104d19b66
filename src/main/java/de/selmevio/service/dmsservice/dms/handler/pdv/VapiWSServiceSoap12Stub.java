package de.selmevio.service.dmsservice.dms.handler.pdv;

import org.apache.axis.AxisFault;
import org.apache.axis.soap.SOAPConstants;

/**
 * The SOAP 1.2 port: the operations of VapiWSServiceSoapStub sent as SOAP 1.2.
 */
public class VapiWSServiceSoap12Stub extends VapiWSServiceSoapStub {

    public VapiWSServiceSoap12Stub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super(endpointURL, service);
        soapVersion = SOAPConstants.SOAP12_CONSTANTS;
    }
}
