/*
 * Registers the OSCI connector through the admin GUI, rewrites its INI copy to use the test
 * webapp's folders, then drives its SOAP operations and checks answers, fault strings and log
 * output. Log output from the connector and from Helper is collected in one shared StringWriter.
 * The helpers clear that writer before a failing call and read it afterwards, so each log check
 * sees only that call's output. Most tests create their own rooms, so room state such as
 * participants, files and the finished flag is not shared between them. At class end, the service
 * id is read from the GUI page and the service is unregistered.
 */
package de.selmevio.service.osciconnector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.selmevio.Browser;
import de.selmevio.WebAppServer;
import de.selmevio.allg.util.Helper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axis.AxisFault;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Registered from the GUI's register screen, the jobs over SOAP against the project room behind the OSCI intermediary stand-in. */
public class OsciConnectorTest {

    /**
     * Used only in the class setup and teardown; after setup, gui.page holds the page answered by
     * the register save, which the teardown searches for the service id.
     */
    private static Browser gui;
    /** The copy's Document_Path (the INI's folders are pointed at the test webapp). */
    private static final File DOCUMENTS = new File("target/test-webapp/WEB-INF/osci/documents");
    /** What the connector logs, with the room's Exception, and what its check (Helper.assertNotNull) logs on finding no response. */
    private static final StringWriter LOG = new StringWriter();
    /**
     * The "%m%n" layout writes only the message and a newline, so the contains checks match the
     * logged text directly.
     */
    private static final WriterAppender APPENDER = new WriterAppender(new PatternLayout("%m%n"), LOG);
    /**
     * refused() requires this text in the log, so a call rejected for any other reason fails the
     * test.
     */
    private static final String CHECK = "assertion Error Object is Null";
    /** The answer of the operations whose response is empty. */
    private static final String DONE = "<xml-fragment xmlns:ns=\"http://xmlns.kindwv.de/vba/bgv/1.3\"/>";

    @BeforeClass
    public static void registerFromTheGui() throws Exception {
        // Two loggers are tapped because the connector's own messages and its null check's
        // messages come from different classes; both appenders are removed again in
        // unregisterFromTheGui.
        Logger.getLogger(OsciConnector.class).addAppender(APPENDER);
        Logger.getLogger(Helper.class).addAppender(APPENDER);
        gui = new Browser().initialise();
        gui.login("supervisor", "super");
        gui.submit("main:register", "x");
        // The name "OsciTest" entered here is the service name that call() addresses.
        gui.submit("register:name", "OsciTest", "register:classname", OsciConnector.class.getName(),
                "register:contentid", "16", "register:save", "x");
        File ini = new File("target/test-webapp/WEB-INF/config/osciconnector.ini");
        // Replaces every "src/main/webapp/" in the INI with "target/test-webapp/", so the
        // documents folder becomes DOCUMENTS, where putFile writes its files.
        FileUtils.writeStringToFile(ini, FileUtils.readFileToString(ini, "UTF-8")
                .replace("src/main/webapp/", "target/test-webapp/"), "UTF-8");
    }

    @AfterClass
    public static void unregisterFromTheGui() throws Exception {
        // Captures the numeric option value whose label is OsciTest; the assertion fails with the
        // whole page as message if the service is not listed.
        Matcher id = Pattern.compile("<option value=\"(\\d+)\"[^>]*>OsciTest</option>").matcher(gui.page);
        assertTrue(gui.page, id.find());
        gui.submit("main:unregister", "x");
        // Selects the captured id and submits the delete, removing the registration made in the
        // setup.
        gui.submit("unregister:service", id.group(1), "unregister:delete", "x");
        Logger.getLogger(OsciConnector.class).removeAppender(APPENDER);
        Logger.getLogger(Helper.class).removeAppender(APPENDER);
    }

    private static String call(String operation, Object... args) throws Exception {
        return (String) WebAppServer.call("OsciTest", operation, args);
    }

    /** The fault text of a call that must fail. */
    private static String fault(String operation, Object... args) throws Exception {
        try {
            // If the call answers, fail throws an AssertionError, which is not an AxisFault and so
            // propagates and fails the test.
            fail(operation + " answered " + call(operation, args));
        } catch (AxisFault e) {
            return e.getFaultString();
        }
        // fail always throws, so this return is never reached, but Java requires one after the
        // try.
        return null;
    }

    /** The log of a call that fails. */
    private static String failedLog(String operation, Object... args) throws Exception {
        // Clearing the buffer first keeps earlier calls' output out of the returned log.
        LOG.getBuffer().setLength(0);
        fault(operation, args);
        return LOG.toString();
    }

    /** The log of a call that the connector's check refuses (the room answered an Exception). */
    private static String refused(String operation, Object... args) throws Exception {
        String log = failedLog(operation, args);
        assertTrue(log, log.contains(CHECK));
        return log;
    }

    /** The text of the answer, e.g. the id in "<ns:RoomId>id</ns:RoomId>". */
    private static String value(String xml) {
        // Removes every tag and keeps only the text, e.g. "<ns:RoomId>42</ns:RoomId>" becomes
        // "42".
        return xml.replaceAll("<[^>]*>", "");
    }

    private static String room(String name, String xbau) throws Exception {
        // Credentials, template and the last argument are fixed; the name and XBau text vary, and
        // the answer's text is the new room id.
        return value(call("CreateRoom", "meier", "geheim", name, "tpl-bau", xbau, "BA"));
    }

    private static byte[] fileContent(String answer) {
        // Adding 8, the length of "<stream>", starts the substring just after the opening tag.
        String stream = answer.substring(answer.indexOf("<stream>") + 8, answer.indexOf("</stream>"));
        return Base64.getMimeDecoder().decode(stream);
    }

    private static String putFile(String room, String name, byte[] content) throws Exception {
        // PutFile receives only the file name, so the content is written into the connector's
        // documents folder first.
        FileUtils.writeByteArrayToFile(new File(DOCUMENTS, name), content);
        return value(call("PutFile", "meier", "geheim", room, "/Antraege", name, "text/plain", "2", ""));
    }

    private static String hearing(String room, String participant) throws Exception {
        // Returns the raw answer, so callers can both test its text and pass it to value().
        return call("TriggerHearing", "meier", "geheim", room, participant, 10, "Stellungnahme", "");
    }

    @Test
    public void showPreferences() throws Exception {
        String preferences = call("ShowPreferences");
        assertTrue(preferences, preferences.contains("<name>Acceptor_Address</name><value>projektraum</value>"));
    }

    @Test
    public void createRoomWithAndWithoutXbau() throws Exception {
        String xbau = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><XBAU_DATEN><Antrag>Neubau</Antrag></XBAU_DATEN>";
        String withXbau = room("Mit XBau", xbau);
        String withoutXbau = room("Ohne XBau", "");
        assertNotEquals(withoutXbau, withXbau);
        // XBau text given at creation is expected back byte for byte as file "xbau" in the root
        // folder.
        assertEquals(xbau, new String(fileContent(call("GetFile", withXbau, "/", "xbau")), "UTF-8"));
        String log = failedLog("GetFile", withoutXbau, "/", "xbau");
        // A room created without XBau has no such file, and the room's failure detail is expected
        // in the log.
        assertTrue(log, log.contains("statusDetail=Unbekannte Datei /xbau"));
    }

    @Test
    public void theRoomHoldsItsParticipants() throws Exception {
        String room = room("Teilnehmer", "");
        String other = room("Nachbar", "");
        String invited = value(call("InviteParticipant", "meier", "geheim", room, "Anna", "Schmidt", "Frau",
                "anna@localhost", "Bitte Stellungnahme", "fachamt"));
        String added = value(call("AddParticipant", "meier", "geheim", room, "mueller", "Willkommen", "bauherr"));
        assertNotEquals(invited, added);
        // Logins and roles each go in one comma-separated string; the answer is the empty
        // response.
        assertEquals(DONE, call("AddParticipantList", "meier", "geheim", other, "lang,berg", "Willkommen", "fachamt,bauherr"));
        for (String participant : new String[] { invited, added }) {
            assertTrue(value(hearing(room, participant)).length() > 0);
            // Each participant may be heard only in the room they joined; the same participant in
            // the other room is refused.
            refused("TriggerHearing", "meier", "geheim", other, participant, 10, "", "");
        }
        for (String participant : new String[] { "lang", "berg" }) {
            assertTrue(value(hearing(other, participant)).length() > 0);
            refused("TriggerHearing", "meier", "geheim", room, participant, 10, "", "");
        }
    }

    @Test
    public void connectionsAndSubscriptions() throws Exception {
        String room = room("Abo", "");
        String first = value(call("Register", "meier", "geheim"));
        // UpdateRegister on an existing registration is expected to answer the same id, while a
        // second Register gives a new one.
        assertEquals(first, value(call("UpdateRegister", "meier", "geheim", first)));
        String second = value(call("Register", "meier", "geheim"));
        assertNotEquals(first, second);
        assertTrue(!value(call("SubscribeCall", "meier", "geheim", room, first)).isEmpty());
        assertTrue(!value(call("UpdateSubscription", "meier", "geheim", room, second, "meier")).isEmpty());
        // Naming a subscriber that does not exist makes the room answer an Exception.
        refused("UpdateSubscription", "meier", "geheim", room, second, "niemand");
    }

    @Test
    public void putFileThenGetFile() throws Exception {
        String room = room("Dateien", "");
        String other = room("Andere", "");
        // The trailing "ä" encodes as two UTF-8 bytes, so the round trip is checked on bytes
        // rather than characters.
        byte[] plan = "Lageplan Hauptstr 1\n\u00e4".getBytes("UTF-8");
        String fileId = putFile(room, "lageplan.txt", plan);
        String answer = call("GetFile", room, "/Antraege", "lageplan.txt");
        // The answer's exact envelope is id, name and stream in this order, with the id that
        // PutFile returned.
        assertTrue(answer, answer.startsWith("<file><id>" + fileId + "</id><name>lageplan.txt</name><stream>")
                && answer.endsWith("</stream></file>"));
        assertArrayEquals(plan, fileContent(answer));
        String log = failedLog("GetFile", other, "/Antraege", "lageplan.txt");
        assertTrue(log, log.contains("statusDetail=Unbekannte Datei /Antraege/lageplan.txt"));
        // Cleared by hand because this PutFile answers a message string instead of faulting, so
        // failedLog cannot be used.
        LOG.getBuffer().setLength(0);
        assertEquals("!!! Datei kann nicht eingestellt werden !!! - null", call("PutFile", "meier", "geheim",
                "kein-raum", "/Antraege", "lageplan.txt", "text/plain", "2", ""));
        assertTrue(LOG.toString(), LOG.toString().contains(CHECK));
    }

    @Test
    public void rightsAndOwnerOfFilesAndFolders() throws Exception {
        String room = room("Rechte", "");
        String other = room("Ohne Dateien", "");
        String fileId = putFile(room, "antrag.txt", "Bauantrag".getBytes("UTF-8"));
        assertEquals(DONE, call("ChangeDocumentRights", "meier", "geheim", room, fileId, "read"));
        refused("ChangeDocumentRights", "meier", "geheim", other, fileId, "read");
        assertEquals(DONE, call("ChangeFolderRights", "meier", "geheim", room, "/Antraege", "write", "fachamt"));
        // No file was ever put into "/Plaene", so changing its rights is expected to be refused.
        refused("ChangeFolderRights", "meier", "geheim", room, "/Plaene", "write", "fachamt");
        assertEquals(DONE, call("ChangeOwner", "meier", "geheim", room, "/Antraege", "mueller"));
        refused("ChangeOwner", "meier", "geheim", other, "/Antraege", "mueller");
        // a right the connector doesn't know reaches the room as none: the room refuses it
        assertTrue(refused("ChangeDocumentRights", "meier", "geheim", room, fileId, "alles").contains("Unbekanntes Recht"));
        assertTrue(refused("ChangeFolderRights", "meier", "geheim", room, "/Antraege", "alles", "fachamt").contains("Unbekanntes Recht"));
    }

    @Test
    public void finishedProjectTakesNoMoreRequests() throws Exception {
        String room = room("Abschluss", "");
        String other = room("Laufend", "");
        assertEquals(DONE, call("FinishProject", "meier", "geheim", room));
        // After FinishProject, both further changes to that room are refused, while the other room
        // still accepts SetRoomAttribute.
        refused("SetRoomAttribute", "meier", "geheim", room, "Status", "offen");
        refused("FinishProject", "meier", "geheim", room);
        assertTrue(!value(call("SetRoomAttribute", "meier", "geheim", other, "Status", "offen")).isEmpty());
    }

    @Test
    public void triggers() throws Exception {
        String room = room("Verfahren", "");
        // A registration subscribed to the room is needed for GetNotifications below to see this
        // room's events.
        call("SubscribeCall", "meier", "geheim", room, value(call("Register", "meier", "geheim")));
        String participant = value(call("AddParticipant", "meier", "geheim", room, "mueller", "", "fachamt"));
        String letter = Base64.getEncoder().encodeToString("Bitte Lageplan nachreichen".getBytes());
        String[] processes = {
            call("TriggerReceipt", "meier", "geheim", room, "AZ-17", "Bauantrag"),
            call("TriggerAcceptance", "meier", "geheim", room, Boolean.FALSE, 14, letter, "nachforderung.txt"),
            hearing(room, participant),
            call("TriggerTemporaryAccess", "meier", "geheim", room, "Architekt Lang", "REF-9", 7),
            call("TriggerDecision", "meier", "geheim", room, "", "") };
        for (String process : processes) {
            // Every trigger must answer a ProcessId element with non-empty text.
            assertTrue(process, process.contains("ProcessId") && !value(process).isEmpty());
        }
        String notified = call("GetNotifications");
        // The temporary access's display name and reference number are expected in this order in
        // the notifications.
        assertTrue(notified, notified.contains("<ns:ParticipantDisplayName>Architekt Lang</ns:ParticipantDisplayName>"
                + "<ns:ParticipantReferenceNumber>REF-9</ns:ParticipantReferenceNumber>"));
    }

    @Test
    public void notificationsFillAndEmptyTheMailbox() throws Exception {
        String room = room("Postfach", "");
        call("SubscribeCall", "meier", "geheim", room, value(call("Register", "meier", "geheim")));
        assertTrue(!value(call("CreateWebLink", "meier", "geheim", room, "http://localhost/bescheid", "Bescheid")).isEmpty());
        assertTrue(!value(call("SetRoomAttribute", "meier", "geheim", room, "ReferenceNumber", "AZ-17")).isEmpty());
        String first = call("GetNotificationsSequential");
        // The sequential call answers one notification whose root element is "content"; it holds
        // the web link but not the later attribute change.
        assertEquals(first, "content", DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(first.getBytes("UTF-8"))).getDocumentElement().getTagName());
        assertTrue(first, first.contains("http://localhost/bescheid") && !first.contains("AZ-17"));
        String rest = call("GetNotifications");
        // GetNotifications answers the remaining notification wrapped in NOTIFY, so both calls
        // together drain the mailbox.
        assertTrue(rest, rest.contains("<NOTIFY><ns:Request") && rest.contains("AZ-17") && !rest.contains("bescheid"));
        // With the mailbox empty, GetNotifications answers an empty XBAU envelope while the
        // sequential call answers an empty string.
        assertEquals("<XBAU_REQUEST><XBAU_CONTENT></XBAU_CONTENT></XBAU_REQUEST>", call("GetNotifications"));
        assertEquals("", call("GetNotificationsSequential"));
    }

    @Test
    public void unknownRoomIdFails() throws Exception {
        // An unknown room id makes the room answer an Exception, which the connector's check
        // refuses.
        refused("InviteParticipant", "meier", "geheim", "kein-raum", "Anna", "Schmidt", "Frau",
                "anna@localhost", "", "fachamt");
    }
}
