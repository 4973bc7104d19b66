/*
 * Tests DMSService over SOAP for several DMS types, one test per type. Each test calls use, which
 * rewrites the test webapp's INI and registers the service again, then runs doJob and computeXml
 * calls and checks their answers or faults. Documents pass through the caller's folder by putFile
 * and getFile. What the DMS files back to the caller is checked in the caller's database: medium
 * and first query it over a connection built from the INI's ConnectionUrl. The participations test
 * calls GetParticipations directly and also checks that the call leaves no database session open.
 */
package de.selmevio.service.dmsservice;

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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Base64;

import org.junit.Test;

/** The jobs of DMSService over SOAP against the stand-in of each DMS type (dmsservice.ini of the test webapp). */
public class DMSServiceTest {

    /** the case 2024 / 4711 of the net version without Obergruppe */
    private static final String CASE_4711 = "<keyset><dms><jahr>2024</jahr><obergruppe/><aktenzeichen>4711</aktenzeichen></dms></keyset>";

    /** computeXml putfile: the DMS files a document back to the case 2024 / 4711 */
    private static String fileBack(String extdocumentid, String name) throws Exception {
        // Files the document name back with parent 5 to case 2024 / 4711, with an empty
        // obergruppe. When extdocumentid is empty, the DMS assigns the id, and linkBase reads it
        // out of the returned answer.
        return (String) call("computeXml", "<job><name>putfile</name><file><extdocumentid>" + extdocumentid + "</extdocumentid><name>"
                + name + "</name><titel>Bescheid</titel><info/><oberbegriff>Bescheide</oberbegriff><content>" + name
                + "</content><parentid>5</parentid>" + CASE_4711 + "</file></job>");
    }

    /** the file name of the caller's medium with the DMS id */
    private static String medium(String documentId) throws Exception {
        try (Connection con = DmsCall.database()) {
            // The DMS id is bound as a parameter. If no row matches, medium returns null; if
            // several match, only the first row's Filename is used.
            PreparedStatement ps = con.prepareStatement("SELECT Filename FROM PBSVorgangMedium WHERE DocumentId = ?");
            ps.setString(1, documentId);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** the first column of the first row that query selects in the caller's database, or null */
    private static String first(String query) throws Exception {
        try (Connection con = DmsCall.database()) {
            // query runs as given with no parameters, so callers pass fixed SQL; the connection
            // closes before the value is returned.
            ResultSet rs = con.createStatement().executeQuery(query);
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** computeXml acknowledgeparticipant of participation umlauf-ng-4 (case 2024 / NORD / 22) */
    private static String acknowledge(String note) throws Exception {
        // Sends the result type Ablehnung; assertAcknowledged expects it back as ergebnis AB.
        return (String) call("computeXml", "<job><name>acknowledgeparticipant</name><beteiligungsid>umlauf-ng-4</beteiligungsid>"
                + "<ergebnis_art>Ablehnung</ergebnis_art><fremdaz>EXT-22</fremdaz><wflnotiz>" + note + "</wflnotiz></job>");
    }

    private static void assertAcknowledged(String note) throws Exception {
        // computeXml answers with the participation id. GetParticipations takes aktenzeichen,
        // obergruppe and year in that order, and must then show the note as kommentar.
        assertEquals("umlauf-ng-4", acknowledge(note));
        String answer = (String) call("GetParticipations", "22", "NORD", "2024");
        assertTrue(answer, answer.contains("<kommentar>" + note + "</kommentar>") && answer.contains("<ergebnis>AB</ergebnis>"));
    }

    @Test
    public void participations() throws Exception {
        // Runs first without the net version (UseNetVersion=N).
        use("os", "http://localhost:8080/services/Service1", false);
        String answer = (String) call("GetParticipations", "17", "NORD", "2024");
        // (?s) lets .* cross line breaks. The pattern requires entries 101 and 102 in that order,
        // with their offices and dates in dd.MM.yyyy form.
        assertTrue(answer, answer.matches("(?s)<\\?xml.*<stellungnahmen><stellungnahmeneintrag><lfdnr>101</lfdnr><amt><nr>100</nr>"
                + "<kurz>UNB</kurz>.*<abgangsdatum>01.02.2024</abgangsdatum><fristdatum>01.03.2024</fristdatum>.*"
                + "<lfdnr>102</lfdnr><amt><nr>101</nr><kurz>DENKMAL</kurz>.*</stellungnahmen>\\s*"));

        use("os", "http://localhost:8080/services/Service1", true);
        // Each count includes the session that first opens for itself; since first closes that
        // session each time, equal counts mean GetParticipations left none open.
        String sessions = first("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
        answer = (String) call("GetParticipations", "21", "NORD", "2024");
        // the call closes its connection
        assertEquals(sessions, first("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS"));
        assertTrue(answer, answer.matches("(?s).*<lfdnr>2</lfdnr><amt><nr>100</nr><kurz>UNB</kurz>.*"));
        assertTrue(answer, answer.matches("(?s).*<lfdnr>3</lfdnr>.*<kommentar>keine Bedenken</kommentar>.*<ergebnis>ZU</ergebnis>.*"));
        assertTrue(answer, answer.contains("<abgangsdatum>15.03.2024</abgangsdatum><fristdatum>15.04.2024</fristdatum>")
                && answer.contains("<abgangsdatum>18.03.2024</abgangsdatum><fristdatum>18.04.2024</fristdatum>"));
    }

    @Test
    public void os() throws Exception {
        use("os", "http://localhost:8080/services/Service1");
        byte[] bytes = "Bauantrag, Seite 1".getBytes("UTF-8");
        String id = putFile("", "antrag.pdf", bytes, "7");
        String planId = putFile("", "plan.pdf", new byte[] {1, 2}, "7");
        // Asks for 8 bytes from position 0 of the 18-byte text, so the answer holds "Bauantra" and
        // eof N.
        String part = doJob("getfilepart", "<extdocumentid>" + id + "</extdocumentid><filename>antrag.pdf</filename>"
                + "<abrufen>wahr</abrufen><sourcefile/><startpos>0</startpos><partsize>8</partsize><checkout>0</checkout>");
        // The trailing "<" makes sure the content holds exactly those 8 bytes and nothing more.
        assertTrue(part, part.contains("<content>" + Base64.getEncoder().encodeToString("Bauantra".getBytes()) + "<"));
        assertTrue(part, part.contains("<eof>N</eof>"));
        assertEquals(String.valueOf(bytes.length), doJob("getfilesize", "<extdocumentid>" + id + "</extdocumentid>"));
        // An unknown id answers size 0 rather than faulting.
        assertEquals("0", doJob("getfilesize", "<extdocumentid>fehlt</extdocumentid>"));

        // archivAz archives the case's documents with the status and the ZDA date of VORGDAT
        String count = doJob("archivAz", "<jahr>2024</jahr><og>NORD</og><az>17</az><status>2</status>");
        assertTrue(count, Integer.parseInt(count) >= 2);
        for (String doc : new String[] {id, planId}) {
            String status = doJob("getstatus", "<extdocumentid>" + doc + "</extdocumentid>");
            // Both documents filed into the case get archive status 2 and the same ZDA date.
            assertTrue(status, status.contains("archiv=\"2\" zdadatum=\"31.12.2034\""));
        }
        assertEquals("J", doJob("deletefile", "<extdocumentid>" + id + "</extdocumentid>"));
        // The second delete of the same id answers N.
        assertEquals("N", doJob("deletefile", "<extdocumentid>" + id + "</extdocumentid>"));

        // changefolder puts a folder, renames it, but doesn't move it into itself
        assertTrue(doJob("changefolder", folder("F-OS", "Bauakte", "0")).contains("<antwort>J</antwort>"));
        // The same folder id with a new name renames the folder; gefolder then shows the new name.
        assertTrue(doJob("changefolder", folder("F-OS", "Bauakte 17", "0")).contains("<antwort>J</antwort>"));
        assertTrue(doJob("gefolder", "<extdocumentid>F-OS</extdocumentid>").contains("<name>Bauakte 17</name>"));
        assertTrue(doJob("changefolder", folder("F-OS", "Bauakte", "F-OS")).contains("kann nicht in sich selbst verschoben werden"));
        // A new folder whose parent is itself is refused in the same way.
        assertTrue(doJob("changefolder", folder("LOOP-1", "Schleife", "LOOP-1")).contains("kann nicht in sich selbst verschoben werden"));

        String answer = fileBack("OS-1", "bescheid.pdf");
        // The answer carries a 36-character hex-and-dash id instead of OS-1.
        assertTrue(answer, answer.matches("(?s).*<extdocumentid>[0-9a-fA-F-]{36}</extdocumentid>.*"));

        // the document date of a document filed back is kept with its time of day
        call("computeXml", "<job><name>putfile</name><file><extdocumentid>OS-2</extdocumentid><name>datiert.pdf</name><titel>Plan"
                + "</titel><param name=\"date\">01.02.2024</param><info/><oberbegriff>Plaene</oberbegriff><content>datiert.pdf"
                + "</content><parentid>5</parentid>" + CASE_4711 + "</file></job>");
        // Only a date was sent, so the stored creation date reads midnight of that day.
        assertEquals("01.02.2024 00:00:00", first("SELECT CreationDate FROM PBSVorgangMedium WHERE Filename = 'datiert.pdf'"));
    }

    @Test
    public void elo() throws Exception {
        use("elo", "http://localhost:8080/services/ELOService");
        // The given id comes back unchanged as the DMS id.
        String id = putFile("2024AB  000000000000123000001000001", "plan.pdf", new byte[] {1, 2, 3}, "7");
        assertEquals("2024AB  000000000000123000001000001", id);
        assertArrayEquals(new byte[] {1, 2, 3}, getFile(id));
        assertTrue(doJob("changefolder", folder("F-ELO", "Bauakte", "0")).contains("<antwort>J</antwort>"));
        // A missing content file faults with the path in the caller's folder.
        assertFails("FileNotFoundException: data/dms/selmevio/fehlt.pdf", "putfile", "<file><extdocumentid>2024AB  000000000000123000002000001"
                + "</extdocumentid><extfolderid>7</extfolderid><name>fehlt.pdf</name><titel>T</titel>"
                + "<content>fehlt.pdf</content></file>");
    }

    @Test
    public void codia() throws Exception {
        use("codia", "http://localhost:8080/services/codiaDMSService");
        String file = "<file><extdocumentid/><probaugid>C-1</probaugid><extfolderid>7</extfolderid><name>akte.pdf</name>"
                + "<titel>Akte</titel><content>%s</content>" + DmsCall.KEYSET + "</file>";
        // The first part's answer is the local file name that the last part sends back as
        // sourcefile. The last part answers with the probaugid C-1, and getFile later reads its
        // five bytes.
        String local = doJob("putfilepart", String.format(file, "AAEC") + "<sourcefile/><eof>falsch</eof>");
        assertEquals("C-1", doJob("putfilepart", String.format(file, "AwQ=") + "<sourcefile>" + local
                + "</sourcefile><eof>wahr</eof>"));
        assertEquals("C-2", putFile("C-2", "bescheid.pdf", new byte[] {6}, "7"));
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4}, getFile("C-1"));
        assertArrayEquals(new byte[] {6}, getFile("C-2"));
        // a file of the net version without keyset: the case comes from the jahr, obergruppe and aktenzeichen sent
        assertEquals("C-3", doJob("putfilepart", "<file><extdocumentid>C-3</extdocumentid><probaugid>C-3</probaugid><extfolderid>7"
                + "</extfolderid><name>ng.pdf</name><titel>ng</titel><content>Bw==</content><jahr>2024</jahr><obergruppe>NORD</obergruppe>"
                + "<aktenzeichen>17</aktenzeichen><medienordner>7</medienordner></file><sourcefile/><eof>wahr</eof>"));
        assertArrayEquals(new byte[] {7}, getFile("C-3"));
        assertEquals("5", doJob("getfilesize", "<extdocumentid>C-1</extdocumentid>"));
        assertEquals("0", doJob("setstatus", "<extdocumentid>C-1</extdocumentid><status>2</status>"));
        // The status comes back as escaped XML inside the answer, so the check looks for &gt; and
        // &lt;.
        assertTrue(doJob("getstatus", "<extdocumentid>C-1</extdocumentid>").contains("&gt;2&lt;/status&gt;"));
        assertEquals("0", doJob("changefolder", folder("F-C", "Bauakte", "0")));
        assertTrue(doJob("gefolder", "<extdocumentid>F-C</extdocumentid>").contains("<name>Bauakte</name>"));
        assertEquals("0", doJob("changefolder", folder("F-C2", "Eingang", "0")));
        // Moves folder F-C2 under F-C; gefolder then reports F-C as its parent.
        assertEquals("0", doJob("movefolder", "<extdocumentid>F-C2</extdocumentid><extfolderid>F-C</extfolderid>"));
        assertTrue(doJob("gefolder", "<extdocumentid>F-C2</extdocumentid>").contains("<parentid>F-C</parentid>"));
        assertEquals("0", doJob("addcloudparticipant", "<extdocumentid>C-1</extdocumentid><participant>mueller</participant>"));
        // The participant added to C-1 then shows in its status as the cloud attribute.
        assertTrue(doJob("getstatus", "<extdocumentid>C-1</extdocumentid>").contains("cloud=\"mueller\""));
        // An unknown document faults with error number -1.
        assertFails("Fehlernummer -1", "addcloudparticipant", "<extdocumentid>C-9</extdocumentid><participant>mueller</participant>");
        assertEquals("J", doJob("deletefile", "<extdocumentid>C-2</extdocumentid>"));
        assertEquals("N", doJob("deletefile", "<extdocumentid>C-2</extdocumentid>"));
        // After deletion, getfile faults instead of returning content.
        assertFails("Fehlernummer -1", "getfile", "<extdocumentid>C-2</extdocumentid><checkout>0</checkout>");

        // a document filed back again changes the caller's medium
        for (String name : new String[] {"bescheid-1.txt", "bescheid-2.txt"}) {
            // Both rounds file back under the same id CX-1, and each time the caller's medium
            // takes on the latest name.
            fileBack("CX-1", name);
            assertEquals(name, medium("CX-1"));
        }
        assertAcknowledged("Codia: Bedenken");
    }

    @Test
    public void linkBase() throws Exception {
        use("rblb", "http://localhost:8080/services/LinkBaseDMSService");
        assertEquals("LB-1", putFile("LB-1", "gutachten.pdf", "Gutachten".getBytes("UTF-8"), "7"));
        assertEquals("LB-2", putFile("LB-2", "anhoerung.txt", "Anhörung".getBytes("UTF-8"), "7"));
        // Written out in full, this is the same XML that folder builds.
        assertEquals("0", doJob("putfolder", "<folder><extfolderid>F1</extfolderid><name>Bauakte</name>"
                + "<parentfolderid>0</parentfolderid></folder>"));
        assertEquals("0", doJob("movefile", "<extdocumentid>LB-1</extdocumentid><extfolderid>F1</extfolderid>"));
        assertEquals("0", doJob("changefolder", folder("F1", "Bauakte 17", "0")));
        assertEquals("0", doJob("putfolder", folder("F2", "Eingang", "0")));
        // Moves F2 under F1; gefolder then reports F1 as its parent.
        assertEquals("0", doJob("movefolder", "<extdocumentid>F2</extdocumentid><extfolderid>F1</extfolderid>"));
        assertTrue(doJob("gefolder", "<extdocumentid>F2</extdocumentid>").contains("<parentid>F1</parentid>"));
        String folder = doJob("gefolder", "<extdocumentid>F1</extdocumentid>");
        assertTrue(folder, folder.contains("<name>Bauakte 17</name>") && folder.contains("<extdocumentid>LB-1</extdocumentid>"));
        assertEquals("Gutachten", new String(getFile("LB-1"), "UTF-8"));

        // archiving, PDF and long-term store of the documents the DMS keeps
        assertEquals("0", doJob("archiv", "<objecttype>file</objecttype><extdocumentid>LB-1</extdocumentid>"));
        assertTrue(doJob("getstatus", "<extdocumentid>LB-1</extdocumentid>").contains("archiv=\"J\""));
        assertEquals("0", doJob("converttopdf", "<extdocumentid>LB-2</extdocumentid>"));
        // The converted document reports extension .pdf. getFile on the next line still reads the
        // original text from the caller's folder.
        assertTrue(doJob("getfile", "<extdocumentid>LB-2</extdocumentid>").contains("<extension>.pdf</extension>"));
        assertEquals("Anhörung", new String(getFile("LB-2"), "UTF-8"));
        assertEquals("0", doJob("putfiletolza", "<extdocumentid>LB-2</extdocumentid>"));
        // For this type archivAz answers "0", not a count.
        assertEquals("0", doJob("archivAz", "<jahr>2024</jahr><og>NORD</og><az>17</az><status>3</status>"));
        String status = doJob("getstatus", "<extdocumentid>LB-2</extdocumentid>");
        // After status 3 and the long-term store, the ZDA date is empty and lza is J.
        assertTrue(status, status.contains("archiv=\"3\" zdadatum=\"\" lza=\"J\""));
        // An unknown id comes back as an error element in the answer, not as a fault.
        assertTrue(doJob("archiv", "<objecttype>file</objecttype><extdocumentid>LB-9</extdocumentid>")
                .contains("<error>Dokument nicht gefunden: LB-9</error>"));

        assertEquals("J", doJob("deletefile", "<extdocumentid>LB-1</extdocumentid>"));
        assertEquals("N", doJob("deletefile", "<extdocumentid>LB-1</extdocumentid>"));

        // the DMS id of a document filed back, then the document filed again
        String id = fileBack("", "gutachten.txt").replaceAll("(?s).*<extdocumentid>(.*)</extdocumentid>.*", "$1");
        assertEquals("gutachten.txt", medium(id));
        // Filing back again under that id renames the caller's medium instead of adding another
        // row.
        fileBack(id, "gutachten-2.txt");
        assertEquals("gutachten-2.txt", medium(id));
        assertAcknowledged("LinkBase: Bedenken");
        // Without the net version, acknowledging a participation faults.
        use("rblb", "http://localhost:8080/services/LinkBaseDMSService", false);
        assertFails("kann nur mit SELMEVIOBau2015 verwendet werden", () -> acknowledge("ohne Netversion"));
    }
}
