/*
 * Runs DMSService's jobs over SOAP for one DMS type whose supplier is a local data folder: filing
 * and reading, status, archiving by case, PDF conversion, the long-term store, folders and
 * deletion. Documents pass through the caller's folder by putFile and getFile. The computeXml
 * steps at the end, where the DMS files a document back under the fixed id DW-R, are checked
 * against the caller's MEDAZFILE table through media. Their order matters because each step sees
 * the rows the one before it left.
 */
package de.selmevio.service.dmsservice;

import static de.selmevio.service.dmsservice.DmsCall.CALLER;
import static de.selmevio.service.dmsservice.DmsCall.assertFails;
import static de.selmevio.service.dmsservice.DmsCall.call;
import static de.selmevio.service.dmsservice.DmsCall.doJob;
import static de.selmevio.service.dmsservice.DmsCall.folder;
import static de.selmevio.service.dmsservice.DmsCall.getFile;
import static de.selmevio.service.dmsservice.DmsCall.putFile;
import static de.selmevio.service.dmsservice.DmsCall.use;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/** The jobs of DMSService over SOAP with the DMS type docuware (COM stand-in). */
public class DMSServiceDocuwareTest {

    /** computeXml: the DMS files a document back to or deletes it from the case 2024 / NORD / 17 */
    private static String computeXml(String name, String file) throws Exception {
        // Wraps a computeXml job with the fixed DMS id DW-R, parent 7 and KEYSET's case. For
        // putfile, file supplies name and content; for deletefile it is empty.
        return (String) call("computeXml", "<job><name>" + name + "</name><file><extdocumentid>DW-R</extdocumentid>" + file
                + "<parentid>7</parentid><titel>Stellungnahme</titel>" + DmsCall.KEYSET + "</file></job>");
    }

    /** the names of the caller's media files with the DMS id DW-R */
    private static String media() throws Exception {
        // The connection comes from the INI that use wrote and is closed on return.
        try (Connection con = DmsCall.database()) {
            PreparedStatement ps = con.prepareStatement("SELECT FELD6 FROM MEDAZFILE WHERE FELD21 = 'DW-R'");
            ResultSet rs = ps.executeQuery();
            // Each name is trimmed and followed by ";". One row gives "stellungnahme-2.pdf;", and
            // no rows give "".
            String names = "";
            while (rs.next()) {
                names += rs.getString(1).trim() + ";";
            }
            return names;
        }
    }

    @Test
    public void docuware() throws Exception {
        // Here the supplier is a data folder, not a URL.
        use("docuware", "data/dms/docuware");
        // An empty extdocumentid lets the DMS assign the id; when an id is given, as DW-2 on the
        // next line, putfile answers with it.
        String planId = putFile("", "plan.pdf", new byte[] {1, 2, 3}, "7");
        assertEquals("DW-2", putFile("DW-2", "anhoerung.txt", "Anhörung".getBytes("UTF-8"), "7"));
        assertArrayEquals(new byte[] {1, 2, 3}, getFile(planId));
        assertEquals("Anhörung", new String(getFile("DW-2"), "UTF-8"));
        assertEquals("3", doJob("getfilesize", "<extdocumentid>" + planId + "</extdocumentid>"));
        // After status 2, getstatus reports the text Endgültig with lza="N".
        doJob("setstatus", "<extdocumentid>DW-2</extdocumentid><status>2</status>");
        assertTrue(doJob("getstatus", "<extdocumentid>DW-2</extdocumentid>").contains("lza=\"N\">Endgültig</status>"));
        // The answer is the number of documents archived in case 2024 / NORD / 17; it is at least
        // the two filed above.
        String count = doJob("archivAz", "<jahr>2024</jahr><og>NORD</og><az>17</az><status>2</status>");
        assertTrue(count, Integer.parseInt(count) >= 2);

        // PDF and long-term store of a document the DMS keeps
        doJob("converttopdf", "<extdocumentid>DW-2</extdocumentid>");
        assertTrue(doJob("getfile", "<extdocumentid>DW-2</extdocumentid>").contains("<extension>.pdf</extension>"));
        // Moving the document to the long-term store changes lza from N to J.
        doJob("putfiletolza", "<extdocumentid>DW-2</extdocumentid>");
        assertTrue(doJob("getstatus", "<extdocumentid>DW-2</extdocumentid>").contains("lza=\"J\""));
        assertFails("Dokument nicht gefunden: DW-9", "converttopdf", "<extdocumentid>DW-9</extdocumentid>");

        // Folder -3 is created under root 0 and then renamed by changefolder with the same id.
        doJob("putfolder", folder("-3", "Posteingang", "0"));
        doJob("changefolder", folder("-3", "Posteingang 17", "0"));
        // no folder goes into itself or below it
        doJob("putfolder", folder("-4", "Eingang 2024", "-3"));
        // Folder -4 is a child of -3, so making -4 the parent of -3 would form a loop. The refusal
        // comes back in the answer, not as a fault.
        assertTrue(doJob("changefolder", folder("-3", "Posteingang 17", "-4")).contains("kann nicht in sich selbst verschoben werden"));
        // A folder that names itself as parent is refused by putfolder too.
        assertTrue(doJob("putfolder", folder("-9", "Schleife", "-9")).contains("kann nicht in sich selbst verschoben werden"));
        doJob("movefile", "<extdocumentid>DW-2</extdocumentid><extfolderid>-3</extfolderid>");
        String folder = doJob("gefolder", "<extdocumentid>-3</extdocumentid>");
        assertTrue(folder, folder.contains("<name>Posteingang 17</name>") && folder.contains("<extdocumentid>DW-2</extdocumentid>"));
        // DW-2 was moved into -3, so deletefolder answers with an error element instead of
        // deleting.
        assertTrue(doJob("deletefolder", "<extfolderid>-3</extfolderid>").contains("<error>Ordner ist nicht leer"));

        assertEquals("J", doJob("deletefile", "<extdocumentid>DW-2</extdocumentid>"));
        // For this type a second delete of the same id answers N.
        assertEquals("N", doJob("deletefile", "<extdocumentid>DW-2</extdocumentid>"));
        assertFails("Dokument nicht gefunden: DW-2", "getfile", "<extdocumentid>DW-2</extdocumentid>");
        // Deleting the file first makes sure putfile cannot find its content, whatever earlier
        // runs left in the caller's folder.
        new File(CALLER, "fehlt.pdf").delete();
        assertFails("Datei nicht gefunden: fehlt.pdf", "putfile", "<file><extdocumentid/><probaugid>P</probaugid>"
                + "<extfolderid>7</extfolderid><name>fehlt.pdf</name><titel>T</titel><content>fehlt.pdf</content><keyset/></file>");

        // a document filed back keeps its DMS id: filed again it is renamed, then deleted
        computeXml("putfile", "<name>stellungnahme.pdf</name><content>stellungnahme.pdf</content>");
        // Filing back again under DW-R answers with the same id. media then lists only the new
        // name, so the row was renamed rather than a second row added.
        assertTrue(computeXml("putfile", "<name>stellungnahme-2.pdf</name><content>stellungnahme-2.pdf</content>")
                .contains("<extdocumentid>DW-R</extdocumentid>"));
        assertEquals("stellungnahme-2.pdf;", media());
        assertTrue(computeXml("deletefile", "").contains("<extdocumentid>DW-R</extdocumentid>"));
        // Deleting through computeXml removes the caller's media row for DW-R.
        assertEquals("", media());
    }
}
