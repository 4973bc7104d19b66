package de.selmevio.service.systemtool;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.selmevio.WebAppServer;

import org.apache.axis.AxisFault;
import org.junit.Test;

public class SystemToolServiceTest {

    @Test
    public void registeredServiceAnswersUntilUnregistered() throws Exception {
        new SystemToolService(true).RegisterService(WebAppServer.adminServiceUrl(), "SystemToolTest");
        String info = (String) WebAppServer.call("SystemToolTest", "GetVersionInfo");
        assertTrue(info, info.startsWith("<VERSIONINFO><COMPNAME>Muster Software AG</COMPNAME>"));
        assertTrue(info, info.contains("<INTERNALNAME>SystemToolService</INTERNALNAME>"));

        new SystemToolService(true).UnRegisterService(WebAppServer.adminServiceUrl(), "SystemToolTest");
        try {
            WebAppServer.call("SystemToolTest", "GetVersionInfo");
            fail("unregistered service answered");
        } catch (AxisFault expected) {
        }
    }
}
