package de.selmevio.service.dmsservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.selmevio.WebAppServer;

import java.io.File;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.axis.AxisFault;
import org.apache.commons.io.FileUtils;
import org.junit.Test;

/** The jobs of DMSService over SOAP against the stand-in of each DMS type (dmsservice.ini of the test webapp). */
public class DMSServiceTest {

    private static final File CALLER = new File("data/dms/selmevio");
    private static final String KEYSET = "<keyset><dms><jahr>2024</jahr><obergruppe/><aktenzeichen>4711</aktenzeichen></dms></keyset>";

    /** Switches the INI to DMS type typ and its stand-in, registers DMSService. */
    private static void use(String typ, String standIn) throws Exception {
        String ini = FileUtils.readFileToString(new File("src/main/webapp/WEB-INF/config/dmsservice.ini"), "UTF-8")
                .replace("DMSTyp=os", "DMSTyp=" + typ)
                .replace("http://localhost:8080/services/Service1", WebAppServer.url() + "/services/" + standIn);
        FileUtils.writeStringToFile(new File("target/test-webapp/WEB-INF/config/dmsservice.ini"), ini, "UTF-8");
        for (String dir : new String[] {"exchange", "selmevio", "local"}) {
            new File("data/dms", dir).mkdirs();
        }
        new DMSService(true).RegisterService(WebAppServer.adminServiceUrl(), "DMSTest");
    }

    private static String doJob(String name, String content) throws Exception {
        return (String) WebAppServer.call("DMSTest", "doJob", "<job><name>" + name + "</name>" + content + "</job>");
    }

    private static String putFile(String extdocumentid, String name, byte[] bytes) throws Exception {
        FileUtils.writeByteArrayToFile(new File(CALLER, name), bytes);
        return doJob("putfile", "<file><extdocumentid>" + extdocumentid + "</extdocumentid><probaugid>P-" + name
                + "</probaugid><extfolderid>7</extfolderid><name>" + name + "</name><titel>Titel</titel><content>" + name
                + "</content>" + KEYSET + "</file>");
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
    public void os() throws Exception {
        use("os", "Service1");
        byte[] bytes = "Bauantrag, Seite 1".getBytes("UTF-8");
        String id = putFile("", "antrag.pdf", bytes);
        String part = doJob("getfilepart", "<extdocumentid>" + id + "</extdocumentid><filename>antrag.pdf</filename>"
                + "<abrufen>wahr</abrufen><sourcefile/><startpos>0</startpos><partsize>8</partsize><checkout>0</checkout>");
        assertTrue(part, part.contains("<content>" + Base64.getEncoder().encodeToString("Bauantra".getBytes()) + "<"));
        assertTrue(part, part.contains("<eof>N</eof>"));
        assertEquals(String.valueOf(bytes.length), doJob("getfilesize", "<extdocumentid>" + id + "</extdocumentid>"));
        assertEquals("J", doJob("deletefile", "<extdocumentid>" + id + "</extdocumentid>"));
        assertEquals("N", doJob("deletefile", "<extdocumentid>" + id + "</extdocumentid>"));

        String answer = (String) WebAppServer.call("DMSTest", "computeXml", "<job><name>putfile</name><file>"
                + "<extdocumentid>OS-1</extdocumentid><name>bescheid.pdf</name><titel>Bescheid</titel><info/>"
                + "<oberbegriff>Bescheide</oberbegriff><content>bescheid.pdf</content><parentid>5</parentid>" + KEYSET
                + "</file></job>");
        assertTrue(answer, answer.matches("(?s).*<extdocumentid>[0-9a-fA-F-]{36}</extdocumentid>.*"));
    }

    @Test
    public void elo() throws Exception {
        use("elo", "ELOService");
        String id = putFile("2024AB  000000000000123000001000001", "plan.pdf", new byte[] {1, 2, 3});
        assertEquals("2024AB  000000000000123000001000001", id);
        assertArrayEquals(new byte[] {1, 2, 3}, getFile(id));
        assertFails("Datei nicht gefunden", "putfile", "<file><extdocumentid>2024AB  000000000000123000002000001"
                + "</extdocumentid><extfolderid>7</extfolderid><name>fehlt.pdf</name><titel>T</titel>"
                + "<content>fehlt.pdf</content></file>");
    }

    @Test
    public void codia() throws Exception {
        use("codia", "codiaDMSService");
        String file = "<file><extdocumentid/><probaugid>C-1</probaugid><extfolderid>7</extfolderid><name>akte.pdf</name>"
                + "<titel>Akte</titel><content>%s</content>" + KEYSET + "</file>";
        String local = doJob("putfilepart", String.format(file, "AAEC") + "<sourcefile/><eof>falsch</eof>");
        assertEquals("C-1", doJob("putfilepart", String.format(file, "AwQ=") + "<sourcefile>" + local
                + "</sourcefile><eof>wahr</eof>"));
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4}, getFile("C-1"));
        assertEquals("5", doJob("getfilesize", "<extdocumentid>C-1</extdocumentid>"));
        assertEquals("0", doJob("setstatus", "<extdocumentid>C-1</extdocumentid><status>2</status>"));
        assertTrue(doJob("getstatus", "<extdocumentid>C-1</extdocumentid>").contains("&lt;status&gt;2&lt;/status&gt;"));
        assertFails("Fehlernummer -1", "getfile", "<extdocumentid>C-2</extdocumentid><checkout>0</checkout>");
    }

    @Test
    public void linkBase() throws Exception {
        use("rblb", "LinkBaseDMSService");
        String id = putFile("LB-1", "gutachten.pdf", "Gutachten".getBytes("UTF-8"));
        assertEquals("LB-1", id);
        assertEquals("0", doJob("putfolder", "<folder><extfolderid>F1</extfolderid><name>Bauakte</name>"
                + "<parentfolderid>0</parentfolderid></folder>"));
        assertEquals("0", doJob("movefile", "<extdocumentid>LB-1</extdocumentid><extfolderid>F1</extfolderid>"));
        assertTrue(doJob("gefolder", "<extdocumentid>F1</extdocumentid>").contains("<extdocumentid>LB-1</extdocumentid>"));
        assertEquals("Gutachten", new String(getFile(id), "UTF-8"));
        assertEquals("J", doJob("deletefile", "<extdocumentid>LB-1</extdocumentid>"));
        assertEquals("N", doJob("deletefile", "<extdocumentid>LB-1</extdocumentid>"));
    }
}
