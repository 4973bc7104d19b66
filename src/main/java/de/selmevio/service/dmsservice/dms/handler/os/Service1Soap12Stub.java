package de.selmevio.service.dmsservice.dms.handler.os;

import org.apache.axis.AxisFault;
import org.apache.axis.soap.SOAPConstants;

/**
 * The SOAP 1.2 port: the operations of Service1SoapStub sent as SOAP 1.2.
 */
public class Service1Soap12Stub extends Service1SoapStub {

    public Service1Soap12Stub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super(endpointURL, service);
        soapVersion = SOAPConstants.SOAP12_CONSTANTS;
    }
}
