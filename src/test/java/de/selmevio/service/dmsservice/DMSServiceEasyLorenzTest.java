package de.selmevio.service.dmsservice;

import static de.selmevio.service.dmsservice.DmsCall.assertFails;
import static de.selmevio.service.dmsservice.DmsCall.getFile;
import static de.selmevio.service.dmsservice.DmsCall.putFile;
import static de.selmevio.service.dmsservice.DmsCall.use;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** putfile and getfile of DMSService over SOAP against the Easy and the CMIS stand-in (dmsservice.ini of the test webapp). */
public class DMSServiceEasyLorenzTest {

    private static final byte[] PLAN = {1, 2, 3};
    private static final byte[] LETTER = "Anhörung".getBytes(java.nio.charset.StandardCharsets.UTF_8);

    /** putfile of a plan and a letter into the DMS folders folder1 and folder2: their ids, of the form idPattern */
    private static String[] putPlanAndLetter(String folder1, String folder2, String idPattern) throws Exception {
        String[] ids = {putFile("", "plan.pdf", PLAN, folder1), putFile("", "anhoerung.txt", LETTER, folder2)};
        assertTrue(ids[0] + " " + ids[1], ids[0].matches(idPattern) && ids[1].matches(idPattern) && !ids[0].equals(ids[1]));
        return ids;
    }

    @Test
    public void easy() throws Exception {
        use("easy", "http://localhost:8080/easy");
        String[] ids = putPlanAndLetter("", "", "[0-9]+");
        assertArrayEquals(PLAN, getFile(ids[0]));
        assertArrayEquals(LETTER, getFile(ids[1]));
        assertFails("Dokument BAU:999 nicht gefunden", "getfile", "<extdocumentid>999</extdocumentid>");
    }

    @Test
    public void lorenz() throws Exception {
        use("lorenz", "http://localhost:8080/cmis/ExtensionService?wsdl");
        String[] ids = putPlanAndLetter("7", "-000001", "D[0-9]+");
        assertArrayEquals(PLAN, getFile(ids[0].substring(1)));
        assertArrayEquals(LETTER, getFile(ids[1]));
        assertFails("Die Dokumenten-Id konnte nicht ermittelt werden", "getfile", "<extdocumentid>D999</extdocumentid>");
    }
}
