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

/** The jobs of DMSService over SOAP with the DMS types docuware (COM stand-in) and codiajugend (Codia stand-in). */
public class DMSServiceDocuwareTest {

    private static final File CALLER = new File("data/dms/selmevio");

    /** Switches the INI to DMS type typ with the DMSSupplier supplier, registers DMSService. */
    private static void use(String typ, String supplier) throws Exception {
        String ini = FileUtils.readFileToString(new File("src/main/webapp/WEB-INF/config/dmsservice.ini"), "UTF-8")
                .replace("DMSTyp=os", "DMSTyp=" + typ)
                .replace("http://localhost:8080/services/Service1", supplier);
        FileUtils.writeStringToFile(new File("target/test-webapp/WEB-INF/config/dmsservice.ini"), ini, "UTF-8");
        for (String dir : new String[] {"exchange", "selmevio", "local/temp"}) {
            new File("data/dms", dir).mkdirs();
        }
        new DMSService(true).RegisterService(WebAppServer.adminServiceUrl(), "DMSTest");
    }

    private static String doJob(String name, String content) throws Exception {
        return (String) WebAppServer.call("DMSTest", "doJob", "<job><name>" + name + "</name>" + content + "</job>");
    }

    private static String putFile(String extdocumentid, String name, byte[] bytes) throws Exception {
        FileUtils.writeByteArrayToFile(new File(CALLER, name), bytes);
        return doJob("putfile", "<file><extdocumentid>" + extdocumentid + "</extdocumentid><probaugid>P</probaugid>"
                + "<extfolderid>7</extfolderid><name>" + name + "</name><titel>Titel</titel><content>" + name + "</content>"
                + "<keyset><dms><jahr>2024</jahr><obergruppe/><aktenzeichen>4711</aktenzeichen></dms></keyset></file>");
    }

    /** getfile: the bytes of the file the DMSService put in the caller's folder */
    private static byte[] getFile(String id) throws Exception {
        Matcher m = Pattern.compile("<content>(.*)</content>").matcher(doJob("getfile", "<extdocumentid>" + id
                + "</extdocumentid><checkout>0</checkout>"));
        assertTrue(m.find());
        return FileUtils.readFileToByteArray(new File(CALLER, m.group(1)));
    }

    private static void assertFails(String message, String name, String content) throws Exception {
        try {
            doJob(name, content);
            fail(name + " answered");
        } catch (AxisFault e) {
            assertTrue(e.getFaultString(), e.getFaultString().contains(message));
        }
    }

    @Test
    public void docuware() throws Exception {
        use("docuware", "data/dms/docuware");
        String planId = putFile("", "plan.pdf", new byte[] {1, 2, 3});
        assertEquals("DW-2", putFile("DW-2", "anhoerung.txt", "Anhörung".getBytes("UTF-8")));
        assertArrayEquals(new byte[] {1, 2, 3}, getFile(planId));
        assertEquals("Anhörung", new String(getFile("DW-2"), "UTF-8"));
        assertEquals("3", doJob("getfilesize", "<extdocumentid>" + planId + "</extdocumentid>"));
        doJob("setstatus", "<extdocumentid>DW-2</extdocumentid><status>2</status>");
        assertTrue(doJob("getstatus", "<extdocumentid>DW-2</extdocumentid>").contains("<status>Endgültig</status>"));

        doJob("putfolder", "<folder><extfolderid>-3</extfolderid><name>Posteingang</name><parentfolderid>0</parentfolderid></folder>");
        doJob("movefile", "<extdocumentid>DW-2</extdocumentid><extfolderid>-3</extfolderid>");
        assertTrue(doJob("gefolder", "<extdocumentid>-3</extdocumentid>").contains("<extdocumentid>DW-2</extdocumentid>"));
        assertTrue(doJob("deletefolder", "<extfolderid>-3</extfolderid>").contains("<error>Ordner ist nicht leer"));

        assertEquals("J", doJob("deletefile", "<extdocumentid>DW-2</extdocumentid>"));
        assertEquals("N", doJob("deletefile", "<extdocumentid>DW-2</extdocumentid>"));
        assertFails("Dokument nicht gefunden: DW-2", "getfile", "<extdocumentid>DW-2</extdocumentid>");
        new File(CALLER, "fehlt.pdf").delete();
        assertFails("Datei nicht gefunden: fehlt.pdf", "putfile", "<file><extdocumentid/><probaugid>P</probaugid>"
                + "<extfolderid>7</extfolderid><name>fehlt.pdf</name><titel>T</titel><content>fehlt.pdf</content><keyset/></file>");
    }

    @Test
    public void codiaJugend() throws Exception {
        use("codiajugend", WebAppServer.url() + "/services/codiaDMSService");
        assertEquals("CJ-1", putFile("CJ-1", "bescheid.pdf", new byte[] {4, 5}));
        assertEquals("CJ-2", putFile("CJ-2", "akte.pdf", new byte[] {6}));
        assertArrayEquals(new byte[] {4, 5}, getFile("CJ-1"));
        assertArrayEquals(new byte[] {6}, getFile("CJ-2"));
        assertEquals("0", doJob("setstatus", "<extdocumentid>CJ-1</extdocumentid><status>3</status>"));
        assertTrue(doJob("getstatus", "<extdocumentid>CJ-1</extdocumentid>").contains("&lt;status&gt;3&lt;/status&gt;"));
        assertEquals("J", doJob("deletefile", "<extdocumentid>CJ-1</extdocumentid>"));
        assertEquals("N", doJob("deletefile", "<extdocumentid>CJ-1</extdocumentid>"));
        assertFails("Fehlernummer -1", "getfile", "<extdocumentid>CJ-1</extdocumentid><checkout>0</checkout>");
    }
}
