/*
 * Drives the CCDMS handler of DMSService through doJob over SOAP in two tests, one for the ccdms
 * type and one for ccdmsnet, both against the same endpoint. Each test first calls use, which
 * rewrites the test webapp's INI for the type and registers the service. It then files documents
 * from the caller's folder, reads them back with getFile and runs the status, rename, move and
 * delete jobs on the DMS ids that putfile returned. In the ccdms test, keepIds writes those ids
 * into the caller's media tables after filing and before any job reads the documents back.
 */
package de.selmevio.service.dmsservice;

import static de.selmevio.service.dmsservice.DmsCall.CALLER;
import static de.selmevio.service.dmsservice.DmsCall.assertFails;
import static de.selmevio.service.dmsservice.DmsCall.doJob;
import static de.selmevio.service.dmsservice.DmsCall.getFile;
import static de.selmevio.service.dmsservice.DmsCall.use;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/** The jobs of DMSService with the DMS types ccdms and ccdmsnet over SOAP, against the CCDMS stand-in. */
public class CCDMSHandlerTest {

    /**
     * Case keys of the net version: year 2024, obergruppe "~", aktenzeichen 4711, all other keys
     * empty. ccdmsNet puts them into the putfile keyset and also appends them to the getfilesize,
     * movefile and deletefile jobs.
     */
    private static final String CASE = "<jahr>2024</jahr><obergruppe>~</obergruppe><aktenzeichen>4711</aktenzeichen>"
            + "<verfahren>probaug</verfahren><source>vorgang</source><mainid/><serie/><praefix/><blattnr/><objektnr/>"
            + "<objbezeichnung/><strassen/><kataster/>";

    /** The caller keeps the DMS IDs of its media (MEDAZFILE) and their media groups (MEDAZ). */
    private static void keepIds(String id1, String id2) throws Exception {
        // DmsCall.database takes its URL from the INI that the last use wrote, so keepIds only
        // works after use; try-with-resources closes the connection after both updates.
        try (Connection con = DmsCall.database()) {
            // With no WHERE clause, every MEDAZ row gets FELD5 set from its own FELD4.
            con.createStatement().executeUpdate("UPDATE MEDAZ SET FELD5 = FELD4");
            PreparedStatement ps = con.prepareStatement("UPDATE MEDAZFILE SET FELD21 = ? WHERE FELD4 = ?");
            // The one prepared statement is reused with new parameters: the row with FELD4 = 1
            // gets id1, and the row with FELD4 = 2 gets id2.
            for (int i = 1; i <= 2; i++) {
                ps.setString(1, i == 1 ? id1 : id2);
                ps.setInt(2, i);
                ps.executeUpdate();
            }
        }
    }

    @Test
    public void ccdms() throws Exception {
        use("ccdms", "http://localhost:8080/services/CCDMS");
        // putfile names the file by its name in the caller's folder, so the file has to be written
        // there before the job runs.
        FileUtils.writeStringToFile(new File(CALLER, "antrag.pdf"), "Bauantrag", "UTF-8");
        String id1 = doJob("putfile", "<file><probaugid>2024AB  000000000000123000001</probaugid><content>antrag.pdf"
                + "</content><name>antrag.pdf</name><caption>Bauantrag</caption><extfolderid>1</extfolderid></file>");
        // Template for both parts of the second file; %s takes each part's Base64 content, and the
        // other keys stay the same across parts.
        String file = "<file><probaugid>2024AB  000000000000123000002</probaugid><content>%s</content>"
                + "<name>lageplan.pdf</name><caption>Lageplan</caption><extfolderid>2</extfolderid></file>";
        // The first part goes in with an empty sourcefile and eof falsch. The answer is a
        // temporary name that the next part sends back as sourcefile, so that part is added to the
        // same file; eof wahr closes the file and yields the DMS id.
        String temp = doJob("putfilepart", String.format(file, "AAEC") + "<sourcefile/><eof>falsch</eof>");
        String id2 = doJob("putfilepart", String.format(file, "AwQ=") + "<sourcefile>" + temp + "</sourcefile><eof>wahr</eof>");
        keepIds(id1, id2);

        assertEquals("Bauantrag", new String(getFile(id1), "UTF-8"));
        // The two parts, of three bytes and two bytes, together make up these five bytes.
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4}, getFile(id2));
        // Reads from startpos 0 with partsize 3. Of the 5 bytes only the first 3 come back, so the
        // content is the first part again and eof is N, because 3 < 5.
        String part = doJob("getfilepart", "<extdocumentid>" + id2 + "</extdocumentid><filename>lageplan.pdf</filename>"
                + "<abrufen>wahr</abrufen><sourcefile/><startpos>0</startpos><partsize>3</partsize>");
        assertTrue(part, part.contains("<content>AAEC</content>") && part.contains("<eof>N</eof>"));
        // Total size of the file: the 3 bytes of the first part plus the 2 bytes of the second.
        assertEquals("5", doJob("getfilesize", "<extdocumentid>" + id2 + "</extdocumentid>"));
        assertEquals("zum Archivieren vorgemerkt", doJob("getstatus", "<extdocumentid>" + id1 + "</extdocumentid>"));
        assertEquals("0", doJob("updateFileInfo", "<file><extdocumentid>" + id1 + "</extdocumentid><caption>Antrag"
                + "</caption><name>antrag.pdf</name></file>"));
        assertEquals("0", doJob("movefile", "<extdocumentid>" + id1 + "</extdocumentid><extfolderid>2</extfolderid>"
                + "<oldfolderid>1</oldfolderid>"));
        // J means deleted; the call straight after shows the answer stays J.
        assertEquals("J", doJob("deletefile", "<extdocumentid>" + id2 + "</extdocumentid>"));
        // a file that isn't there counts as deleted
        assertEquals("J", doJob("deletefile", "<extdocumentid>" + id2 + "</extdocumentid>"));
        // getstatus, unlike deletefile, faults on the deleted id.
        assertFails("Dokument nicht gefunden", "getstatus", "<extdocumentid>" + id2 + "</extdocumentid>");
    }

    @Test
    public void ccdmsNet() throws Exception {
        use("ccdmsnet", "http://localhost:8080/services/CCDMS");
        String[] ids = new String[2];
        // Two images: bild0.jpg holds {0, -1} in folder -1, and bild1.jpg holds {1, -1} in folder
        // 0.
        for (int i = 0; i < 2; i++) {
            FileUtils.writeByteArrayToFile(new File(CALLER, "bild" + i + ".jpg"), new byte[] {(byte) i, -1});
            ids[i] = doJob("putfile", "<file><name>bild" + i + ".jpg</name><caption>Bild</caption><content>bild" + i
                    + ".jpg</content><extfolderid>" + (i - 1) + "</extfolderid><keyset><dms>" + CASE + "<mediaid>M-" + i
                    + "</mediaid><folderpath>Bilder</folderpath><vorhabentext>Neubau</vorhabentext></dms></keyset></file>");
            assertArrayEquals(new byte[] {(byte) i, -1}, getFile(ids[i]));
        }
        // An unknown DMS id faults with this message instead of returning content.
        assertFails("Dokument konnte nicht abgerufen werden", "getfile", "<extdocumentid>fehlt</extdocumentid>"
                + "<filename>C:\\Medien\\fehlt.pdf</filename>");
        // The size of ids[1], the two bytes {1, -1}.
        assertEquals("2", doJob("getfilesize", "<extdocumentid>" + ids[1] + "</extdocumentid>" + CASE
                + "<mediaid>M-1</mediaid><folderpath>Bilder</folderpath><filename>bild1.jpg</filename><caption/>"));
        assertEquals("Datenbank", doJob("getstatus", "<extdocumentid>" + ids[0] + "</extdocumentid>"));
        // Status 3 changes the status text from "Datenbank" to the same text that ccdms reports
        // for a newly filed document.
        doJob("setstatus", "<extdocumentid>" + ids[0] + "</extdocumentid><status>3</status>");
        assertEquals("zum Archivieren vorgemerkt", doJob("getstatus", "<extdocumentid>" + ids[0] + "</extdocumentid>"));
        assertEquals("0", doJob("updateFileInfo", "<file><extdocumentid>" + ids[0] + "</extdocumentid><source>vorgang"
                + "</source><mediaid>M-0</mediaid><blattnr/><objektnr/><name>bild0.jpg</name><caption>Süd</caption></file>"));
        // Moves the document from folder path Bilder to Ansichten, with new folder id 3.
        assertEquals("0", doJob("movefile", "<extdocumentid>" + ids[0] + "</extdocumentid>" + CASE + "<mediaid>M-0"
                + "</mediaid><folderpathold>Bilder</folderpathold><folderpathnew>Ansichten</folderpathnew>"
                + "<extfolderid>3</extfolderid><oldfolderid>-1</oldfolderid>"));
        for (String id : ids) {
            assertEquals("J", doJob("deletefile", "<extdocumentid>" + id + "</extdocumentid>" + CASE
                    + "<folder>3</folder><mediaid/><folderpath>Ansichten</folderpath><filename/><caption/>"));
        }
    }
}
