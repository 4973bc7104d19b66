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
        new ObjektService(true).RegisterService(WebAppServer.adminServiceUrl(), "ObjektServiceTest");
    }

    private static String call(String operation, Object... args) throws Exception {
        return (String) WebAppServer.call("ObjektServiceTest", operation, args);
    }

    @Test
    public void objektdatenListFlaggedPicturesAndDocuments() throws Exception {
        String xml = call("getObjektdaten", 3, 7);
        assertTrue(xml, xml.contains("<id>7</id><bezeichnung>Alte Muehle, Muehlenweg 4</bezeichnung>"));
        assertTrue(xml, xml.contains("<bilder><file><id>1</id><filename>Ansicht Nord</filename>"));
        assertFalse(xml, xml.contains("Ansicht alt"));
        assertTrue(xml, xml.contains("<dokumente><file><id>1</id><filename>Gutachten</filename>"));
        String unknown = call("getObjektdaten", 3, 999);
        assertFalse(unknown, unknown.contains("<id>"));
    }

    @Test
    public void denkmaldatenReadTheDenkmalTables() throws Exception {
        String xml = call("getDenkmaldaten", 105);
        assertTrue(xml, xml.contains("<bezeichnung>Kapelle St. Anna, Kirchplatz 1</bezeichnung>"));
        assertTrue(xml, xml.contains("<filename>Portal</filename>"));
        assertTrue(xml, xml.contains("<filename>Eintragung</filename>"));
    }

    @Test
    public void baulastdatenListTheDownloadsOfTheSeries() throws Exception {
        String xml = call("getBaulastdaten", 7, 1);
        assertTrue(xml, xml.contains("<bezeichnung>Baulast Gemarkung Nord, Flur 2, Flurstueck 17</bezeichnung>"));
        assertTrue(xml, xml.contains("00_Baulastenblatt.txt"));
        assertTrue(xml, xml.contains("01_Lageplan.txt"));
        assertFalse(xml, xml.contains("02_Lageplan.txt"));
    }

    @Test
    public void filesComeBackAsBase64() throws Exception {
        String doc = call("getDokumentFile", 3, 7, 1);
        String content = doc.substring(doc.indexOf("<content>") + 9, doc.indexOf("</content>"));
        assertEquals("Gutachten zur Alten Muehle\n", new String(Base64.getMimeDecoder().decode(content), "UTF-8"));
        String picture = call("getPictureFile", 3, 105, 1);
        assertTrue(picture, picture.contains("<filename>portal.jpg</filename>"));
        assertEquals("<file />", call("getDokumentFile", 3, 7, 9).replaceAll("<\\?xml[^>]*>\\s*", "").trim());
    }
}
