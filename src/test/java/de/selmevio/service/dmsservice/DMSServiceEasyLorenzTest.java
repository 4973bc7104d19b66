package de.selmevio.service.dmsservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.selmevio.WebAppServer;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.axis.AxisFault;
import org.apache.commons.io.FileUtils;
import org.junit.Test;

/** putfile and getfile of DMSService over SOAP against the Easy and the CMIS stand-in (dmsservice.ini of the test webapp). */
public class DMSServiceEasyLorenzTest {

    private static final File CALLER = new File("data/dms/selmevio");

    /** Switches the INI to DMS type typ with the DMSSupplier supplier, registers DMSService. */
    private static void use(String typ, String supplier) throws Exception {
        String ini = FileUtils.readFileToString(new File("src/main/webapp/WEB-INF/config/dmsservice.ini"), "UTF-8")
                .replace("DMSTyp=os", "DMSTyp=" + typ)
                .replace("http://localhost:8080/services/Service1", supplier)
                .replace("http://localhost:8080/", WebAppServer.url() + "/");
        FileUtils.writeStringToFile(new File("target/test-webapp/WEB-INF/config/dmsservice.ini"), ini, "UTF-8");
        CALLER.mkdirs();
        new DMSService(true).RegisterService(WebAppServer.adminServiceUrl(), "DMSTest");
    }

    private static String doJob(String name, String content) throws Exception {
        return (String) WebAppServer.call("DMSTest", "doJob", "<job><name>" + name + "</name>" + content + "</job>");
    }

    /** putfile of a file in the caller's folder, which is removed afterwards */
    private static String putFile(String name, byte[] bytes, String folder) throws Exception {
        File file = new File(CALLER, name);
        FileUtils.writeByteArrayToFile(file, bytes);
        String id = doJob("putfile", "<file><name>" + name + "</name><content>" + name + "</content><probaugid>2024AB  000000000004711"
                + "</probaugid><extfolderid>" + folder + "</extfolderid><caption>" + name + "</caption><keyset><dms><jahr>2024</jahr>"
                + "<obergruppe>AB</obergruppe><aktenzeichen>4711</aktenzeichen></dms></keyset></file>");
        assertTrue(file.delete());
        return id;
    }

    /** getfile: the bytes of the file the DMSService put in the caller's folder */
    private static byte[] getFile(String id) throws Exception {
        Matcher m = Pattern.compile("<content>(.*)</content>").matcher(doJob("getfile", "<extdocumentid>" + id + "</extdocumentid>"));
        assertTrue(m.find());
        return FileUtils.readFileToByteArray(new File(CALLER, m.group(1)));
    }

    @Test
    public void easy() throws Exception {
        use("easy", "http://localhost:8080/easy");
        byte[] plan = {1, 2, 3};
        byte[] letter = "Anhörung".getBytes("UTF-8");
        String planId = putFile("plan.pdf", plan, "");
        String letterId = putFile("anhoerung.txt", letter, "");
        assertTrue(planId + " " + letterId, planId.matches("[0-9]+") && !planId.equals(letterId));
        assertArrayEquals(plan, getFile(planId));
        assertArrayEquals(letter, getFile(letterId));
        try {
            getFile("999");
            fail("getfile of a missing document answered");
        } catch (AxisFault e) {
            assertTrue(e.getFaultString(), e.getFaultString().contains("Dokument BAU:999 nicht gefunden"));
        }
    }

    @Test
    public void lorenz() throws Exception {
        use("lorenz", "http://localhost:8080/cmis/ExtensionService?wsdl");
        byte[] plan = {1, 2, 3};
        byte[] letter = "Anhörung".getBytes("UTF-8");
        String planId = putFile("plan.pdf", plan, "7");
        String letterId = putFile("anhoerung.txt", letter, "-000001");
        assertTrue(planId + " " + letterId, planId.matches("D[0-9]+") && !planId.equals(letterId));
        assertArrayEquals(plan, getFile(planId.substring(1)));
        assertArrayEquals(letter, getFile(letterId));
        assertEquals("", doJob("getfile", "<extdocumentid>D999</extdocumentid>"));
    }
}
