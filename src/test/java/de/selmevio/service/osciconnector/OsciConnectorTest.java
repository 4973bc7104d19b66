package de.selmevio.service.osciconnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.selmevio.Browser;
import de.selmevio.WebAppServer;

import java.io.File;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.axis.AxisFault;
import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Registered from the GUI's register screen, the jobs over SOAP against the project room behind the OSCI intermediary stand-in. */
public class OsciConnectorTest {

    private static Browser gui;

    @BeforeClass
    public static void registerFromTheGui() throws Exception {
        gui = new Browser();
        gui.get("/init.jsf");
        gui.submit("init:execute", "x");
        gui.login("supervisor", "super");
        gui.submit("main:register", "x");
        gui.submit("register:name", "OsciTest", "register:classname", OsciConnector.class.getName(),
                "register:contentid", "16", "register:save", "x");
    }

    @AfterClass
    public static void unregisterFromTheGui() throws Exception {
        Matcher id = Pattern.compile("<option value=\"(\\d+)\"[^>]*>OsciTest</option>").matcher(gui.page);
        assertTrue(gui.page, id.find());
        gui.submit("main:unregister", "x");
        gui.submit("unregister:service", id.group(1), "unregister:delete", "x");
    }

    private static String call(String operation, Object... args) throws Exception {
        return (String) WebAppServer.call("OsciTest", operation, args);
    }

    /** The text of the answer, e.g. the id in "<ns:RoomId>id</ns:RoomId>". */
    private static String value(String xml) {
        return xml.replaceAll("<[^>]*>", "");
    }

    private static String room(String name, String xbau) throws Exception {
        return value(call("CreateRoom", "meier", "geheim", name, "tpl-bau", xbau, "BA"));
    }

    private static String fileContent(String answer) {
        String stream = answer.substring(answer.indexOf("<stream>") + 8, answer.indexOf("</stream>"));
        return new String(Base64.getMimeDecoder().decode(stream));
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
        assertNotEquals(room("Ohne XBau", ""), withXbau);
        assertEquals(xbau, fileContent(call("GetFile", withXbau, "/xbau", "xbau")));
    }

    @Test
    public void participants() throws Exception {
        String room = room("Teilnehmer", "");
        String invited = value(call("InviteParticipant", "meier", "geheim", room, "Anna", "Schmidt", "Frau",
                "anna@localhost", "Bitte Stellungnahme", "fachamt"));
        String added = value(call("AddParticipant", "meier", "geheim", room, "mueller", "Willkommen", "bauherr"));
        assertTrue(invited + " " + added, !invited.isEmpty() && !added.isEmpty() && !invited.equals(added));
    }

    @Test
    public void linkAndAttribute() throws Exception {
        String room = room("Link", "");
        assertTrue(!value(call("CreateWebLink", "meier", "geheim", room, "http://localhost/plan", "Lageplan")).isEmpty());
        assertTrue(!value(call("SetRoomAttribute", "meier", "geheim", room, "ReferenceNumber", "AZ-17")).isEmpty());
    }

    @Test
    public void connectionsAndSubscriptions() throws Exception {
        String room = room("Abo", "");
        String first = value(call("Register", "meier", "geheim"));
        assertEquals(first, value(call("UpdateRegister", "meier", "geheim", first)));
        String second = value(call("Register", "meier", "geheim"));
        assertTrue(!value(call("SubscribeCall", "meier", "geheim", room, first)).isEmpty());
        assertTrue(!value(call("UpdateSubscription", "meier", "geheim", room, second, "meier")).isEmpty());
    }

    @Test
    public void putFileThenGetFile() throws Exception {
        String room = room("Dateien", "");
        // Document_Path and the file name are joined with a backslash
        File document = new File("src/main/webapp/WEB-INF/osci/documents\\bauplan.txt");
        FileUtils.writeStringToFile(document, "Bauplan Hauptstr 1", "UTF-8");
        try {
            String fileId = value(call("PutFile", "meier", "geheim", room, "/Antraege", "bauplan.txt", "text/plain", "2", ""));
            String answer = call("GetFile", room, "/Antraege/documents_bauplan.txt", "documents_bauplan.txt");
            assertTrue(answer, answer.contains("<id>" + fileId + "</id>"));
            assertEquals("Bauplan Hauptstr 1", fileContent(answer));
        } finally {
            document.delete();
        }
    }

    @Test
    public void triggers() throws Exception {
        String room = room("Verfahren", "");
        String participant = value(call("AddParticipant", "meier", "geheim", room, "mueller", "", "fachamt"));
        String letter = Base64.getEncoder().encodeToString("Bitte Lageplan nachreichen".getBytes());
        String[] processes = {
            call("TriggerReceipt", "meier", "geheim", room, "AZ-17", "Bauantrag"),
            call("TriggerAcceptance", "meier", "geheim", room, Boolean.FALSE, 14, letter, "nachforderung.txt"),
            call("TriggerHearing", "meier", "geheim", room, participant, 10, "Stellungnahme", "Einwände?"),
            call("TriggerTemporaryAccess", "meier", "geheim", room, "Architekt Lang", "REF-9", 7),
            call("TriggerDecision", "meier", "geheim", room, "", "") };
        for (String process : processes) {
            assertTrue(process, process.contains("ProcessId") && !value(process).isEmpty());
        }
    }

    @Test
    public void notificationsFillAndEmptyTheMailbox() throws Exception {
        String room = room("Postfach", "");
        call("SubscribeCall", "meier", "geheim", room, value(call("Register", "meier", "geheim")));
        call("CreateWebLink", "meier", "geheim", room, "http://localhost/bescheid", "Bescheid");
        String filled = call("GetNotifications");
        assertTrue(filled, filled.contains("<NOTIFY><ns:Request") && filled.contains("http://localhost/bescheid"));
        assertEquals("<XBAU_REQUEST><XBAU_CONTENT></XBAU_CONTENT></XBAU_REQUEST>", call("GetNotifications"));
    }

    @Test
    public void unknownRoomIdFails() throws Exception {
        try {
            call("InviteParticipant", "meier", "geheim", "kein-raum", "Anna", "Schmidt", "Frau", "anna@localhost", "", "fachamt");
            fail("answered for an unknown room");
        } catch (AxisFault expected) {
        }
    }
}
