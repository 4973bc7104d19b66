/*
 * Registers an ObjektService under the name "ObjektServiceTest" once for the class, then calls its
 * operations through WebAppServer.call and checks the XML answers by substring. The tests expect
 * object, Denkmal and Baulast data to carry the expected description and file entries while
 * leaving other entries out. File contents are expected to come back Base64-encoded, and unknown
 * ids are expected to give empty answers rather than faults.
 */
package de.selmevio.service.objektservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.selmevio.WebAppServer;

import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

public class ObjektServiceTest {

    @BeforeClass
    public static void register() throws Exception {
        // Runs once before any test; every call below addresses the service by this registered
        // name, so the registration must come first.
        new ObjektService(true).RegisterService(WebAppServer.adminServiceUrl(), "ObjektServiceTest");
    }

    private static String call(String operation, Object... args) throws Exception {
        return (String) WebAppServer.call("ObjektServiceTest", operation, args);
    }

    /** xml, which must hold each of parts */
    private static String assertContains(String xml, String... parts) {
        // Each assertion uses the whole xml as its message, so a failure prints the full answer.
        for (String part : parts)
            assertTrue(xml, xml.contains(part));
        return xml;
    }

    @Test
    public void objektdatenListFlaggedPicturesAndDocuments() throws Exception {
        String xml = assertContains(call("getObjektdaten", 3, 7), "<id>7</id><bezeichnung>Alte Muehle, Muehlenweg 4</bezeichnung>",
                "<bilder><file><id>1</id><filename>Ansicht Nord</filename>", "<dokumente><file><id>1</id><filename>Gutachten</filename>");
        // The answer must list "Ansicht Nord" but must not contain the entry "Ansicht alt".
        assertFalse(xml, xml.contains("Ansicht alt"));
        String unknown = call("getObjektdaten", 3, 999);
        // An unknown object id is expected to answer without any id element rather than with a
        // fault.
        assertFalse(unknown, unknown.contains("<id>"));
    }

    @Test
    public void denkmaldatenReadTheDenkmalTables() throws Exception {
        assertContains(call("getDenkmaldaten", 105), "<bezeichnung>Kapelle St. Anna, Kirchplatz 1</bezeichnung>",
                "<filename>Portal</filename>", "<filename>Eintragung</filename>");
    }

    @Test
    public void baulastdatenListTheDownloadsOfTheSeries() throws Exception {
        String xml = assertContains(call("getBaulastdaten", 7, 1), "<bezeichnung>Baulast Gemarkung Nord, Flur 2, Flurstueck 17</bezeichnung>",
                "00_Baulastenblatt.txt", "01_Lageplan.txt");
        assertFalse(xml, xml.contains("02_Lageplan.txt"));
    }

    @Test
    public void filesComeBackAsBase64() throws Exception {
        String doc = call("getDokumentFile", 3, 7, 1);
        // Adding 9, the length of "<content>", starts the substring just after the opening tag;
        // the MIME decoder also accepts Base64 text split over lines.
        String content = doc.substring(doc.indexOf("<content>") + 9, doc.indexOf("</content>"));
        assertEquals("Gutachten zur Alten Muehle\n", new String(Base64.getMimeDecoder().decode(content), "UTF-8"));
        String picture = call("getPictureFile", 3, 105, 1);
        assertTrue(picture, picture.contains("<filename>portal.jpg</filename>"));
        // File number 9 is expected to give an empty file element; the regex removes the XML
        // declaration and the whitespace after it before comparing.
        assertEquals("<file />", call("getDokumentFile", 3, 7, 9).replaceAll("<\\?xml[^>]*>\\s*", "").trim());
    }
}
