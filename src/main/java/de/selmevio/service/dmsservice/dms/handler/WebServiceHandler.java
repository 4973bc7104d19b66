/*
 * Base class that gives handlers a ready Axis call: each invocation builds a fresh Service, points
 * the call at the given endpoint URL and sets the operation name, leaving the parameters to the
 * caller.
 */
package de.selmevio.service.dmsservice.dms.handler;

import java.net.URL;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

public class WebServiceHandler {

    public final Call createCall(String wsEndpoint, String wsMethod)
            throws Exception {

                 Service service = new Service();
        Call call = (Call) service.createCall();
        call.setTargetEndpointAddress(new URL(wsEndpoint));
        call.setOperationName(wsMethod);
        return call;
    }
}
