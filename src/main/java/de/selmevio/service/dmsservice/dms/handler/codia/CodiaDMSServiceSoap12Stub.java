package de.selmevio.service.dmsservice.dms.handler.codia;

import org.apache.axis.AxisFault;
import org.apache.axis.soap.SOAPConstants;

/**
 * The SOAP 1.2 port: the operations of CodiaDMSServiceSoapStub sent as SOAP 1.2.
 */
public class CodiaDMSServiceSoap12Stub extends CodiaDMSServiceSoapStub {

    public CodiaDMSServiceSoap12Stub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super(endpointURL, service);
        soapVersion = SOAPConstants.SOAP12_CONSTANTS;
    }
}
