/*
 * Runs the functions of ProBaug (Verfahren 9000101) and ProBaugNg (9000102) through DoWorkAsXml
 * over SOAP as users planer and fachamt of mandant 9. setUp runs the Verfahren script on the
 * service database, copies Verfahren 9000001 and 9000002 to ids 100 higher with the connection URL
 * DB, registers functions and service, and writes the DMS ini files into target/test-webapp with
 * the server's URL and DB. Tests build parameters with searchinfo and search, call through work or
 * assertWork, and check writes by opening DB directly or by fetching the stored file with
 * download. All tests share that database, and some edit ini files under target/test-webapp for
 * one or two calls and write them back.
 */
package de.selmevio.service.xmlservice.connectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.selmevio.WebAppServer;
import de.selmevio.service.xmlservice.XMLService;
import de.selmevio.service.xmlservice.model.XmlMandant;
import de.selmevio.service.xmlservice.model.XmlUser;
import de.selmevio.service.xmlservice.model.dao.XmlMandantHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.util.XMLServiceHelper;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.axis.AxisFault;
import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The functions of the ProBaug and ProBaugNg connectors through XMLService.DoWorkAsXml over SOAP, on a
 * fresh in-memory copy of the stand-in database (Verfahren 9000101 and 9000102, copies of the shipped
 * 9000001 and 9000002); the DMS is the OS stand-in of the test server.
 */
public class ProBaugConnectorsTest {

    /**
     * One URL serves three places, the copied Verfahren, the ConnectionUrl of the DMS ini files
     * and the direct JDBC checks, so all reach the same in-memory database probaug-test seeded
     * from stubs/db/probaug.sql.
     */
    private static final String DB = "jdbc:oraclestandin:mem:probaug-test;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'stubs/db/probaug.sql'";
    /**
     * Ids of the copies; the MERGE in setUp adds 100 to 9000001 and 9000002.
     */
    private static final int PROBAUG = 9000101, NG = 9000102;
    /**
     * A ProBaug case is identified by az, og and jahr.
     */
    private static final String AZ17 = "<az>17</az><og>NORD</og><jahr>2024</jahr>";
    /**
     * ProBaugNg identifies a case by vorgang_id.
     */
    private static final String VORGANG21 = "<vorgang_id>00000000-0000-4000-8000-000000002021</vorgang_id>";
    /**
     * One Base64 file for the statement sent with function 8; both connectors' tests later
     * download it and expect the original text back.
     */
    private static final String STELLUNGNAHME = "<files><file><id>1</id><name>Stellungnahme.txt</name><content>"
            + Base64.getEncoder().encodeToString("Keine Bedenken der UNB".getBytes()) + "</content></file></files>";

    /**
     * Runs once for the class: Verfahren rows first, then function and service registration, then
     * the ini copies.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        // Server base URL, used below to point the ini files at this server.
        String url = WebAppServer.url();
        // Working directories for ProBaug temp files and the DMS; mkdirs does nothing where they
        // already exist.
        for (String dir : new String[] {"probaug/temp", "dms/exchange", "dms/selmevio", "dms/local"})
            new File("data", dir).mkdirs();
        // File-based service database; AUTO_SERVER=TRUE lets this connection and others open the
        // same file at the same time.
        try (Connection c = DriverManager.getConnection("jdbc:h2:./data/service;MODE=Oracle;AUTO_SERVER=TRUE", "sa", "")) {
            c.createStatement().execute("RUNSCRIPT FROM 'src/main/webapp/WEB-INF/config/probaug-verfahren.sql'");
            // MERGE with KEY(ID) inserts the copies or overwrites them on a later run, so setUp
            // can run again without duplicate-key errors; every column is taken over except
            // DB_CONNECTION_URL, which becomes DB, and e.g. 9000001 becomes 9000101.
            PreparedStatement copy = c.prepareStatement("MERGE INTO XMLVERFAHREN (ID, XMLMANDANT, CONTEXTID, NAME, CLASS, CONFIG,"
                    + " VERFAHRENKEY, DB_DRIVERCLASS, DB_CONNECTION_URL, DB_USER, DB_PASSWD) KEY(ID) SELECT ID + 100, XMLMANDANT,"
                    + " CONTEXTID, NAME, CLASS, CONFIG, VERFAHRENKEY, DB_DRIVERCLASS, ?, DB_USER, DB_PASSWD FROM XMLVERFAHREN WHERE ID IN (9000001, 9000002)");
            copy.setString(1, DB);
            copy.execute();
        }
        XMLServiceHelper.RegisterFunction();
        new XMLService(true).RegisterService(WebAppServer.adminServiceUrl(), "XMLService");
        // Copies the three DMS ini files from src/main/webapp to target/test-webapp, pointing the
        // default local base address at this server and replacing the value of every ConnectionUrl
        // line with DB; .* stops at the line end, so only that value changes. The source files
        // stay as they are.
        for (String name : new String[] {"dmsservice", "dmsservice-probaug", "dmsservice-probaugng"}) {
            String ini = FileUtils.readFileToString(new File("src/main/webapp/WEB-INF/config/" + name + ".ini"), "UTF-8");
            FileUtils.writeStringToFile(new File("target/test-webapp/WEB-INF/config/" + name + ".ini"), ini.replace("http://localhost:8080/",
                    url + "/").replaceAll("ConnectionUrl=.*", "ConnectionUrl=" + DB), "UTF-8");
        }
    }

    /**
     * Every call uses mandant 9 and the same password; only login, Verfahren, function and
     * parameter vary.
     */
    private static String work(String login, int verfahren, int function, String parameter) throws Exception {
        return ConnectorCall.doWorkAsXml(login, "geheim", 9, verfahren, function, parameter);
    }

    /**
     * Wraps content in request/searchinfo, the root every parameter in this class uses.
     */
    private static String searchinfo(String content) {
        return "<request><searchinfo>" + content + "</searchinfo></request>";
    }

    /** the search elements all searches read, with vorhabentext and az given */
    private static String search(String vorhabentext, String az) {
        // Builds a full search: page 1, the given az and vorhaben text, and each other search
        // element sent empty, since assertSearch shows that a search lacking elements faults.
        String elements = "<searchpage>1</searchpage><search_az>" + az + "</search_az><search_vorhabentext>" + vorhabentext
                + "</search_vorhabentext>";
        for (String name : "datumvon datumbis og jahr bauort ortsteil strasse hnr gemarkung flur flurst sachgebiet antragsteller zusatz1 zusatz2 kassenzeichen".split(" "))
            elements += "<search_" + name + "/>";
        return searchinfo(elements);
    }

    /**
     * Passes only if the call raises an AxisFault whose fault string holds message; an answer
     * fails with "answered", and any other exception propagates and fails the test.
     */
    private static void assertFault(String message, String login, int verfahren, int function, String parameter) throws Exception {
        try {
            work(login, verfahren, function, parameter);
            fail("answered");
        } catch (AxisFault e) {
            assertTrue(e.getFaultString(), e.getFaultString().contains(message));
        }
    }

    /** The answer of function to planer, which must hold each of parts. */
    private static String assertWork(int verfahren, int function, String parameter, String... parts) throws Exception {
        // Always called as planer.
        String answer = work("planer", verfahren, function, parameter);
        for (String part : parts)
            assertTrue(answer, answer.contains(part));
        return answer;
    }

    /** Search (13) for vorhaben finds case hit but not other, none for az 99; a search lacking elements answers fault. */
    private static void assertSearch(int verfahren, String vorhaben, String hit, String other, String fault) throws Exception {
        // Function 13 with the vorhaben pattern must find hit and not other, az 99 must give no
        // <antrag>, and a searchinfo with only search_az must fault, with a message that differs
        // between the two connectors.
        String treffer = work("planer", verfahren, 13, search(vorhaben, ""));
        assertTrue(treffer, treffer.contains("<az>" + hit + "</az>") && !treffer.contains("<az>" + other + "</az>"));
        assertFalse(work("planer", verfahren, 13, search("", "99")).contains("<antrag>"));
        assertFault(fault, "planer", verfahren, 13, searchinfo("<search_az>" + other + "</search_az>"));
    }

    /**
     * Decodes the first <content> element; the MIME decoder skips line breaks inside the Base64
     * text. The bytes become text in the default charset.
     */
    private static String content(String xml) {
        Matcher m = Pattern.compile("<content>([^<]*)</content>").matcher(xml);
        assertTrue(xml, m.find());
        return new String(Base64.getMimeDecoder().decode(m.group(1)));
    }

    /** the file of a new medium that function 1006 hands back, its id read from the stand-in with query */
    private static String download(int verfahren, String search, String query) throws Exception {
        // The query must return the medium id in its first column, and only the first row is used;
        // function 1006 then fetches file 1 of that medium for the case given in search, and the
        // decoded text is returned.
        try (Connection c = DriverManager.getConnection(DB, "sa", ""); ResultSet rs = c.createStatement().executeQuery(query)) {
            assertTrue(query, rs.next());
            return content(work("planer", verfahren, 1006, searchinfo(search + "<medienid>" + rs.getString(1) + "</medienid><fileid>1</fileid>")));
        }
    }

    /**
     * ProBaug lookups: bauorte, anreden in text order (2 Frau before 1 Herr), sachgebiete and the
     * contacts of obergruppe 1.
     */
    @Test
    public void probaugLookups() throws Exception {
        String bauorte = work("planer", PROBAUG, 1000, "");
        assertTrue(bauorte, bauorte.contains("<item><id>1</id><text>Beispielstadt</text></item><item><id>2</id><text>Nachbarort</text>"));
        assertTrue(work("planer", PROBAUG, 1009, "").contains("<item><id>2</id><text>Frau</text></item><item><id>1</id><text>Herr</text>"));
        assertTrue(work("planer", PROBAUG, 1004, "").contains("<item><id>2</id><text>Denkmalschutz</text></item>"));
        String kontakte = work("planer", PROBAUG, 1019, searchinfo("<obergruppe>1</obergruppe>"));
        assertTrue(kontakte, kontakte.contains("<nname>Bau</nname><vname>Bernd</vname>") && kontakte.contains("<nname>Klein</nname>"));
    }

    @Test
    public void probaugListAndSearch() throws Exception {
        String liste = assertWork(PROBAUG, 1, "", "<fristende>14.04.2024</fristende>");
        // Case 18 must come before 17 in the list.
        assertTrue(liste, liste.indexOf("<az>18</az>") < liste.indexOf("<az>17</az>"));
        assertSearch(PROBAUG, "*Carport*", "18", "17", "Suchparameter wurden angegeben");
        // Function 15 as fachamt lists case 19 but not 17; function 7 as fachamt finds 19 too.
        String wunsch = work("fachamt", PROBAUG, 15, "");
        assertTrue(wunsch, wunsch.contains("<az>19</az>") && !wunsch.contains("<az>17</az>"));
        assertTrue(work("fachamt", PROBAUG, 7, search("", "")).contains("<az>19</az>"));
        File ini = new File("target/test-webapp/WEB-INF/config/probaug.ini"); // one per page: 17 (no "rt") before 18 and 19
        String settings = FileUtils.readFileToString(ini, "UTF-8");
        // MaxSearchItems=1 leaves one hit per page, so page 1 and page 2 of the same *rt* search
        // must hold 18 and 19 respectively.
        FileUtils.writeStringToFile(ini, settings.replace("MaxSearchItems=20", "MaxSearchItems=1"), "UTF-8");
        String seite1 = work("fachamt", PROBAUG, 7, search("*rt*", ""));
        String seite2 = work("fachamt", PROBAUG, 7, search("*rt*", "").replace("<searchpage>1<", "<searchpage>2<"));
        // Written back before the assertion, so a failing check does not leave the page size at 1
        // for other tests.
        FileUtils.writeStringToFile(ini, settings, "UTF-8");
        assertTrue(seite1 + seite2, seite1.contains("<az>18</az>") && seite2.contains("<az>19</az>") && !seite2.contains("<az>18</az>"));
    }

    @Test
    public void probaugDetails() throws Exception {
        // Function 2 returns applicant and clerk of case 17, function 3 its chronology with the
        // Beteiligung of office 100, function 6 the documents of case 18 with count and arrival.
        assertWork(PROBAUG, 2, searchinfo(AZ17), "<nname>Muster</nname><vname>Erika</vname>",
                "<sachbearbeiter><nr>1</nr><titel /><anrede>Herr</anrede><nname>Mueller</nname>");
        assertWork(PROBAUG, 3, searchinfo(AZ17), "<vermerk>Beteiligung Naturschutz</vermerk><amt><nr>100</nr><kurz>UNB</kurz>");
        assertWork(PROBAUG, 6, searchinfo("<az>18</az><og>NORD</og><jahr>2024</jahr>"),
                "<bezeichnung>Bauzeichnungen</bezeichnung><anzahl>2</anzahl><eingang>25.02.2024</eingang>");
        String mitteilung = work("planer", PROBAUG, 18, searchinfo(AZ17));
        // (?s) lets . cross line breaks, so the pattern demands the statistics block, a
        // Wohneinheiten entry and a value 1 in that order anywhere in the answer.
        assertTrue(mitteilung, mitteilung.matches("(?s).*<statistischeangaben>.*<bezeichnung>Wohneinheiten</bezeichnung>.*<value>1</value>.*"));
        // az 0 matches no case and gives an empty <bauantraege /> followed by a newline.
        assertTrue(work("planer", PROBAUG, 2, searchinfo("<az>0</az><og>NORD</og><jahr>2024</jahr>")).endsWith("<bauantraege />\n"));
    }

    /**
     * Writes through ProBaug: planer hands in an outstanding document, fachamt answers a
     * Beteiligung with a statement file, planer files a new application with function 17; each
     * write is read back.
     */
    @Test
    public void probaugSubmissionsWrite() throws Exception {
        String lageplan = Base64.getEncoder().encodeToString("Lageplan M 1:500".getBytes());
        // Function 1017 hands in file 1 for outstanding document fuid 1 of case 17; the answer
        // shows that document with none left open.
        String fehlend = work("planer", PROBAUG, 1017, "<request><info az=\"17\" og=\"NORD\" jahr=\"2024\" fuid=\"1\"><files><file><id>1</id>"
                + "<name>Lageplan.txt</name><content>" + lageplan + "</content></file></files></info></request>");
        assertTrue(fehlend, fehlend.contains("<id>1</id><bezeichnung>Lageplan Massstab 1:500</bezeichnung><anzahl>1</anzahl><offen>0</offen>"));
        // Closes searchinfo and opens info, so the call below sends request/searchinfo with AZ17
        // and betid 101, then info with result, note and the statement files.
        String beteiligung = "<betid>101</betid></searchinfo><info><ergebnisart>ZU</ergebnisart><notiz>Keine Bedenken</notiz><hnr1/><hnr2/>";
        work("fachamt", PROBAUG, 8, "<request><searchinfo>" + AZ17 + beteiligung + STELLUNGNAHME + "</info></request>");
        String daten = work("fachamt", PROBAUG, 2, searchinfo(AZ17 + "<betid>101</betid>"));
        // The note comes back as kommentar with a trailing line break.
        assertTrue(daten, daten.contains("<ergebnis>ZU</ergebnis>") && daten.contains("<kommentar>Keine Bedenken\n</kommentar>"));
        // The stored statement is found as the MEDAZFILE row with a non-blank FELD21 and file name
        // Stellungnahme.txt.
        assertEquals("Keine Bedenken der UNB", download(PROBAUG, AZ17, "SELECT FELD4 FROM MEDAZFILE WHERE FELD21 <> ' ' AND FELD6 = 'Stellungnahme.txt'"));
        StringBuilder antrag = new StringBuilder("<request><antrag>");
        // Each name=value becomes <name>value</name> through the replaceAll below, e.g. hnr=5a
        // gives <hnr>5a</hnr> and strasse2= gives <strasse2></strasse2>; the text is split on
        // spaces, so no value may contain one, and the greedy first group takes everything up to
        // the last =.
        String[] felder = ("antragsdatum=15.05.2024 bauort=1 ortsteil=1 strasse=10 hnr=5a gemarkung=0101 flur=3 flurst=118 vorhaben=Gartenhaus"
                + " zustext1=Neu ast_anrede=1 ast_nachname=Neu ast_vorname=Karl ent_anrede=2 ent_nachname=Vogt strasse2= hnr2= gemarkung1="
                + " flur1= flurst1= gemarkung2= flur2= flurst2= zustext2= ast_titel= ast_titel2= ast_zusatz1= ast_zusatz2= ast_str= ast_hnr="
                + " ast_plz= ast_tel= ast_fax= ast_email= ast_mobil= ast_ort= ent_titel= ent_titel2= ent_zusatz1= ent_zusatz2= ent_vorname=Lena"
                + " ent_str= ent_hnr= ent_plz= ent_tel= ent_fax= ent_email= ent_mobil= ent_ort=").split(" ");
        for (String feld : felder)
            antrag.append(feld.replaceAll("(.*)=(.*)", "<$1>$2</$1>"));
        // The answer is not checked; the list below shows the new case.
        work("planer", PROBAUG, 17, antrag + "</antrag></request>");
        String liste = work("planer", PROBAUG, 1, "");
        assertTrue(liste, liste.contains("<og>INET</og>") && liste.contains("<vorhabentext>Gartenhaus</vorhabentext>"));
        // The female salutation joins its words with a no-break space (U+00A0), the male one with
        // a plain space.
        assertTrue(liste, liste.contains("<anredetv1>Sehr geehrter Herr Neu</anredetv1>")
                && liste.contains("<anredetv1>Sehr geehrte\u00a0Frau Vogt</anredetv1>"));
        assertTrue(liste, liste.contains("<zusatz1 /><zusatz2 /><nname>Vogt</nname><vname>Lena</vname>")); // a woman's names in person order
    }

    @Test
    public void probaugMediaDownload() throws Exception {
        // Function 5 lists the media of case 17; function 1006 returns file 1 of medium 1 as
        // Base64 content.
        assertWork(PROBAUG, 5, searchinfo(AZ17), "<filename>2024NORD17_Eingang.doc</filename><bezeichnung>Eingangsbestaetigung</bezeichnung>");
        assertEquals("Eingangsbestaetigung zum Bauantrag 17/NORD/2024 vom 15.01.2024\n",
                content(work("planer", PROBAUG, 1006, searchinfo(AZ17 + "<medienid>1</medienid><fileid>1</fileid>"))));
    }

    @Test
    public void probaugWordDocument() throws Exception {
        // Function 1008 fills a Word template with the data of case 17 and returns the result as
        // content.
        String file = work("planer", PROBAUG, 1008, searchinfo(AZ17 + "<file>stubs/probaug/vorlagen/Eingangsbestaetigung.doc</file>"));
        String text = content(file);
        assertTrue(text, text.contains(" Erika Muster\nMarktstrasse 5\n"));
        assertTrue(text, text.contains("Ihr Bauantrag vom 15.01.2024, Aktenzeichen 17/24"));
        // The filled text must not contain the character U+00FE.
        assertFalse(text, text.contains("\u00fe"));
        try (Connection c = DriverManager.getConnection(DB, "sa", "")) {
            // Gives the applicant of case 18 a foreign postal code and country, so the filled
            // address puts the country code and a hyphen before the postal code.
            c.createStatement().executeUpdate("UPDATE BAUGAST SET FELD13 = '1012 AB', FELD23 = 'NL' WHERE FELD3 = 18");
        }
        text = content(work("planer", PROBAUG, 1008, searchinfo("<az>18</az><og>NORD</og><jahr>2024</jahr>"
                + "<file>stubs/probaug/vorlagen/Eingangsbestaetigung.doc</file>"))); // a foreign postal code
        assertTrue(text, text.contains(" Erika Muster\nMarktstrasse 5\nNL-1012 AB Beispielstadt\n"));
    }

    @Test
    public void ngLookups() throws Exception {
        // ProBaugNg lists carry text ids plus numbers; streets and gemarkungen are asked for by
        // the text id of a bauort.
        assertTrue(work("planer", NG, 1000, "").contains("<item><id>bauort-1</id><nr>1</nr><text>Beispielstadt</text></item>"));
        assertTrue(work("planer", NG, 1009, "").contains("<item><id>anrede-2</id><nr>2</nr><text>Frau</text></item>"));
        String bauort = searchinfo("<bauort>bauort-1</bauort>");
        assertTrue(work("planer", NG, 1002, bauort).contains("<item><id>str-2</id><text>Muehlweg</text><zusatz /></item>"));
        assertTrue(work("planer", NG, 1003, bauort).contains("<item><id>gem-1</id><text>Beispielstadt Nord</text></item></items>"));
        assertTrue(work("planer", NG, 1004, "").contains("<item><id>sg-2</id><nr>2</nr><text>Denkmalschutz</text></item>"));
        assertTrue(work("planer", NG, 1005, "").contains("<item><id>ZU</id><text>Zustimmung</text></item>"));
        assertTrue(work("planer", NG, 1010, "").contains("<item><id>titel-1</id><nr>1</nr><text>Dr.</text></item>"));
    }

    @Test
    public void ngListAndSearch() throws Exception {
        String liste = work("planer", NG, 1, search("", ""));
        // Here case 21 comes before 22.
        assertTrue(liste, liste.indexOf("<az>21</az>") < liste.indexOf("<az>22</az>"));
        // ProBaugNg reports a search lacking elements with the generic error message.
        assertSearch(NG, "Gartenhuette", "22", "21", "Es ist ein Fehler aufgetreten!");
    }

    @Test
    public void ngDetails() throws Exception {
        // Function 2 gives status and applicant of case 21 but no bearbeitungsbogen, which only
        // function 21 returns.
        assertWork(NG, 2, searchinfo(VORGANG21), "<status>2</status><statusdatum>12.03.2024</statusdatum>",
                "<vorname>Hans</vorname><nachname>Beispiel</nachname>");
        assertFalse(work("planer", NG, 2, searchinfo(VORGANG21)).contains("<bearbeitungsbogen>"));
        assertWork(NG, 3, searchinfo(VORGANG21), "<vermerk>Beteiligung Naturschutz</vermerk><amt><nr>100</nr><kurz>UNB</kurz>");
        assertWork(NG, 9, searchinfo(VORGANG21), "<bezeichnung>Standsicherheitsnachweis geprueft</bezeichnung>",
                "<von>Pruefingenieur</von>");
        assertWork(NG, 4, searchinfo(VORGANG21), "<bezeichnung>Antrag vollstaendig</bezeichnung><wert1>12.03.2024</wert1>");
        assertWork(NG, 12, searchinfo("<vorgang_id>00000000-0000-4000-8000-000000002022</vorgang_id>"),
                "<bezeichnung>umbauter Raum in m3</bezeichnung><value>12</value>");
        // Function 21 returns the bearbeitungsbogen with typed entries: a Datum entry for case 21
        // and a JaNein entry for case 22.
        assertWork(NG, 21, searchinfo(VORGANG21), "<bearbeitungsbogen><id>bb-1</id><bezeichnung>Pruefung Bauantrag</bezeichnung>",
                "<bezeichnung>Eingangspruefung am</bezeichnung><infotext /><setTyp>Datum</setTyp><sonderfunktion /><value>12.03.2024</value>");
        assertWork(NG, 21, searchinfo("<vorgang_id>00000000-0000-4000-8000-000000002022</vorgang_id>"),
                "<bezeichnung>Bauvorlagen vollstaendig</bezeichnung><infotext /><setTyp>JaNein</setTyp><sonderfunktion /><value>Nein</value>");
    }

    @Test
    public void ngSubmissionsWrite() throws Exception {
        String lageplan = Base64.getEncoder().encodeToString("Lageplan M 1:500".getBytes());
        // The outstanding document is addressed by vorgangid and a text fuid; its arrival must be
        // today.
        String fehlend = work("planer", NG, 1017, "<request><info vorgangid=\"00000000-0000-4000-8000-000000002021\" fuid=\"unterlage-ng-1\">"
                + "<files><file><id>1</id><name>Lageplan.txt</name><content>" + lageplan + "</content></file></files></info></request>");
        assertTrue(fehlend, fehlend.contains("<bezeichnung>Lageplan Massstab 1:500</bezeichnung><anzahl>1</anzahl><offen>0</offen><eingang>"
                + new SimpleDateFormat("dd.MM.yyyy").format(new Date()) + "</eingang>"));
        File ini = new File("target/test-webapp/WEB-INF/config/probaugng.ini");
        String settings = FileUtils.readFileToString(ini, "UTF-8");
        // SaveFilesInDB=J for one call makes that file go into the database, found below by a
        // non-null BinaryData_id; the ini is written back right after the call.
        FileUtils.writeStringToFile(ini, settings.replace("SaveFilesInDB=N", "SaveFilesInDB=J"), "UTF-8");
        work("planer", NG, 1017, "<request><info vorgangid=\"00000000-0000-4000-8000-000000002021\" fuid=\"unterlage-ng-1\"><files><file>"
                + "<id>1</id><name>Ansicht.txt</name><content>" + Base64.getEncoder().encodeToString("Ansicht Nord".getBytes()) + "</content></file></files></info></request>");
        FileUtils.writeStringToFile(ini, settings, "UTF-8");
        assertEquals("Ansicht Nord", download(NG, VORGANG21, "SELECT Id FROM PBSVorgangMedium WHERE BinaryData_id IS NOT NULL AND Caption = 'Ansicht.txt'"));
        // Function 1018 hands in a further file without fuid.
        work("planer", NG, 1018, "<request><info vorgangid=\"00000000-0000-4000-8000-000000002021\"><files><file><id>1</id><name>Nachtrag.txt</name>"
                + "<content>" + lageplan + "</content></file></files></info></request>");
        String chronologie = work("planer", NG, 3, searchinfo(VORGANG21)), heute = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        // The submission entry must come first, and today's aktenweitergabe must be present (index
        // > 0) and precede the older one; without the older entry its index is -1 and the check
        // fails.
        assertTrue(chronologie, chronologie.contains("<chronologie><chronologieeintrag><vermerk>Datei(en) wurde(n) von planer eingereicht.</vermerk>")
                && chronologie.indexOf("<aktenweitergabe>" + heute) > 0
                && chronologie.indexOf("<aktenweitergabe>" + heute) < chronologie.indexOf("<aktenweitergabe>15.03.2024"));
        // Function 7 as fachamt lists the open Beteiligung umlauf-ng-1 of case 21.
        assertTrue(work("fachamt", NG, 7, search("", "")).contains("<beteiligungsdaten><id>umlauf-ng-1</id><abgangsdatum>15.03.2024</abgangsdatum>"));
        // ProBaugNg addresses a Beteiligung by vorgang, amt_id and betid.
        String beteiligung = VORGANG21 + "<amt_id>amt-unb</amt_id><betid>umlauf-ng-1</betid>";
        work("fachamt", NG, 8, "<request><searchinfo>" + beteiligung + "</searchinfo><info><ergebnisart>ZU</ergebnisart>"
                + "<notiz>Keine Bedenken</notiz><hnr1/><hnr2/>" + STELLUNGNAHME + "</info></request>");
        String daten = work("fachamt", NG, 2, searchinfo(beteiligung));
        // The result comes back as the text id erg-zu for the ZU sent, and the note without the
        // trailing line break ProBaug adds.
        assertTrue(daten, daten.contains("<ergebnis>erg-zu</ergebnis>") && daten.contains("<kommentar>Keine Bedenken</kommentar>"));
        // Here the statement goes to the DMS, found by a non-null DocumentId instead of binary
        // data.
        assertEquals("Keine Bedenken der UNB", download(NG, VORGANG21, "SELECT Id FROM PBSVorgangMedium WHERE DocumentId IS NOT NULL AND Caption = 'Stellungnahme.txt'"));
    }

    @Test
    public void ngMediaDownload() throws Exception {
        assertWork(NG, 5, searchinfo(VORGANG21), "<filename>Ansicht Sued</filename><bezeichnung>Ansicht.txt</bezeichnung>");
        // Function 1006 fetches the medium by medienid alone, without fileid.
        assertEquals("Ansicht Sued von der Lindenallee", content(work("planer", NG, 1006, searchinfo(VORGANG21 + "<medienid>medium-ng-1</medienid>"))));
    }

    /** The Verfahren script puts its users in as the user screen stores them (PWD), not as plain text. */
    @Test
    public void verfahrenScriptStoresSecuredPasswords() throws Exception {
        // Clears the password of user 9000001 and reruns the Verfahren script; afterwards planer
        // of mandant 9 must again hold the password work sends in SECPWD, with isSECPWD set.
        try (Connection c = DriverManager.getConnection("jdbc:h2:./data/service;MODE=Oracle;AUTO_SERVER=TRUE", "sa", "")) {
            c.createStatement().execute("UPDATE XMLUSER SET PWD = NULL, ISSECPWD = 0 WHERE ID = 9000001");
            c.createStatement().execute("RUNSCRIPT FROM 'src/main/webapp/WEB-INF/config/probaug-verfahren.sql'");
        }
        XmlMandant mandant = new XmlMandantHibernateDAO().findByNumber(9, PreloadXmlService.XMLMANDANT);
        XmlUser planer = new XmlUserHibernateDAO().findByLogin("planer", mandant, PreloadXmlService.XMLUSER);
        assertTrue(planer.getIsSECPWD());
        assertEquals("geheim", planer.getSECPWD());
    }

    /** the search elements of Fristablauf: status (1: expired), the deadline's kind and the period */
    private static String fristsuche(String status, String frist) {
        // Deadline search over one calendar year; status and kind of deadline vary, the other
        // elements are sent empty.
        return searchinfo("<search_sachgebiet/><search_frist>" + frist + "</search_frist><search_tage/><search_status>" + status
                + "</search_status><search_bauort/><search_datumvon>01.01.2024</search_datumvon><search_datumbis>31.12.2024</search_datumbis>");
    }

    @Test
    public void ngListsOfDeadlinesBaulastenContacts() throws Exception {
        // Status 0 with any kind lists cases 21 and 22 but not 23, with comment, start and end of
        // the deadline; status 1 with kind fa-2 leaves only 22.
        String fristen = work("planer", NG, 14, fristsuche("0", ""));
        assertTrue(fristen, fristen.contains("<az>21</az>") && fristen.contains("<az>22</az>") && !fristen.contains("<az>23</az>")
                && fristen.contains("<kommentar>Bearbeitung</kommentar><friststart>11.03.2024</friststart><fristende>09.06.2024</fristende>"));
        fristen = work("planer", NG, 14, fristsuche("1", "fa-2"));
        assertTrue(fristen, fristen.contains("<az>22</az>") && !fristen.contains("<az>21</az>"));
        // Elements shared by both Baulast searches of function 26, which differ only in parcel
        // versus street.
        String baulast = "<search_bauort>bauort-1</search_bauort><search_ortsteil/><search_hnr/>";
        String flurstueck = work("planer", NG, 26, searchinfo(baulast + "<search_strasse/><search_gemarkung>gem-1</search_gemarkung>"
                + "<search_flur>2</search_flur><search_flurst>45</search_flurst>"));
        // The parcel search finds sheet 12 and not 13; the street search below finds sheet 13.
        assertTrue(flurstueck, flurstueck.contains("<blattnummer>12</blattnummer>") && !flurstueck.contains("<blattnummer>13</blattnummer>")
                && flurstueck.contains("<kennziffer2>Grenzbebauung</kennziffer2>"));
        String strasse = work("planer", NG, 26, searchinfo(baulast + "<search_strasse>str-2</search_strasse><search_gemarkung/><search_flur/><search_flurst/>"));
        assertTrue(strasse, strasse.contains("<blattnummer>13</blattnummer><lfdnr>1</lfdnr><eingetragen>01.06.2021</eingetragen>"));
        String kontakte = work("planer", NG, 1019, searchinfo("<obergruppe>aog-1</obergruppe>"));
        assertTrue(kontakte, kontakte.contains("<nname>Bau</nname><vname>Bernd</vname>") && kontakte.contains("<nname>Klein</nname>"));
        assertTrue(work("planer", NG, 1020, "").contains("<item><id>fa-2</id><text>Nachreichfrist</text></item>"));
        // A deadline search with only search_status faults.
        assertFault("Es ist ein Fehler aufgetreten!", "planer", NG, 14, searchinfo("<search_status>0</search_status>"));
    }

    @Test
    public void ngCaseDataOfTemplatesNoticesBookingsChecklist() throws Exception {
        // Function 16 lists the templates of case 21 with group folder and path; then function 24
        // the notice templates, 18 the change notice, 19 the bookings of case 22, 22 the
        // checklist, 23 the issued notices with their media group.
        String vorlagen = work("planer", NG, 16, searchinfo(VORGANG21));
        assertTrue(vorlagen, vorlagen.contains("<groupfolder>bauaufsicht</groupfolder><file>stubs/probaug/vorlagen/bauaufsicht/Baubeginnsanzeige.doc</file>"));
        assertTrue(work("planer", NG, 24, searchinfo(VORGANG21)).contains("<filename>Baugenehmigung.doc</filename>"));
        String mitteilung = work("planer", NG, 18, searchinfo(VORGANG21));
        assertTrue(mitteilung, mitteilung.matches("(?s).*<aenderungsmitteilung><verfahrensstand>.*<wert1>12.03.2024</wert1>.*<statistischeangaben>.*"));
        String buchungen = work("planer", NG, 19, searchinfo("<vorgang_id>00000000-0000-4000-8000-000000002022</vorgang_id>"));
        assertTrue(buchungen, buchungen.contains("<buchungsbetrag>85.00</buchungsbetrag><buchungstext>Gebuehr Gartenhuette</buchungstext>")
                && buchungen.contains("<kassenzeichen>KZ-2024-0022</kassenzeichen>"));
        String checkliste = work("planer", NG, 22, searchinfo(VORGANG21));
        assertTrue(checkliste, checkliste.contains("<bezeichnung>Brandschau</bezeichnung><jahr>2024</jahr><pruefung>wiederkehrende Pruefung</pruefung>"
                + "<datum>11.03.2024</datum><termin>11.03.2025</termin>"));
        String bescheide = work("planer", NG, 23, searchinfo(VORGANG21));
        assertTrue(bescheide, bescheide.contains("<bezeichnung>Baugenehmigung 21/2024</bezeichnung><mediengruppe><id>13</id><bezeichnung>Bescheide"));
    }

    @Test
    public void ngWordDocuments() throws Exception {
        String vorlage = "<file>stubs/probaug/vorlagen/bauaufsicht/Baubeginnsanzeige.doc</file>";
        // Function 1008 fills the Baubeginnsanzeige template with the data of case 21.
        assertTrue(content(work("planer", NG, 1008, searchinfo(VORGANG21 + vorlage))).contains("zum Bauantrag vom 11.03.2024, Aktenzeichen 21/24"));
        String bescheid = "<file>stubs/probaug/bescheidvorlagen/bauaufsicht/Baugenehmigung.doc</file>";
        // Function 1021 lists the text blocks of the notice template, 1023 its questionnaire, here
        // empty.
        assertTrue(work("planer", NG, 1021, searchinfo(VORGANG21 + bescheid)).contains("<item><id>801</id><caption>Auflagen zur Baugenehmigung</caption>"));
        assertTrue(work("planer", NG, 1023, searchinfo(VORGANG21 + vorlage)).contains("<questionaire />"));
        // Function 1022 creates the notice; its answer is not checked, the stored medium is.
        work("planer", NG, 1022, searchinfo(VORGANG21 + bescheid));
        // The notice is stored in folder 13 under Originalbescheid- plus the template's file name,
        // and function 23 then lists it.
        assertTrue(download(NG, VORGANG21, "SELECT Id FROM PBSVorgangMedium WHERE Folder = 13 AND Oberbegriff = 'Originalbescheid-Baugenehmigung.doc'")
                .contains("Ihr Bauantrag vom 11.03.2024, Aktenzeichen 21/24, wird genehmigt."));
        assertTrue(work("planer", NG, 23, searchinfo(VORGANG21)).contains("<medienbezeichnung>Originalbescheid-Baugenehmigung.doc</medienbezeichnung>"));
        // A template path that does not exist ends in the generic fault.
        assertFault("Es ist ein Fehler aufgetreten!", "planer", NG, 1008, searchinfo(VORGANG21 + "<file>stubs/probaug/vorlagen/fehlt.doc</file>"));
    }

    @Test
    public void ngWritesOfWishesNoticesAndUsers() throws Exception {
        // Function 1007 takes case 23 off the fachamt's wish list, checked before and after.
        assertTrue(work("fachamt", NG, 15, search("", "")).contains("<az>23</az>"));
        work("fachamt", NG, 1007, "<request><info><vorgang vorgangid=\"00000000-0000-4000-8000-000000002023\"/></info></request>");
        assertFalse(work("fachamt", NG, 15, search("", "")).contains("<az>23</az>"));
        String loeschen = "<request><info vorgangid=\"00000000-0000-4000-8000-000000002022\" medienid=\"medium-ng-4\"/></request>";
        // Function 1025 deletes medium-ng-4 of case 22; a second delete of the same medium faults.
        assertTrue(work("planer", NG, 1025, loeschen).contains("<deleteMediaFile><name>deletefile</name></deleteMediaFile>"));
        assertFalse(work("planer", NG, 23, searchinfo("<vorgang_id>00000000-0000-4000-8000-000000002022</vorgang_id>")).contains("medium-ng-4"));
        assertFault("Es ist ein Fehler aufgetreten!", "planer", NG, 1025, loeschen);
        // Function 1024 stores an uploaded notice in folder 13 of case 22, where download and
        // function 23 find it.
        work("planer", NG, 1024, "<request><info vorgangid=\"00000000-0000-4000-8000-000000002022\"><files><file><id>1</id><name>Bescheid.txt</name>"
                + "<content>" + Base64.getEncoder().encodeToString("Bescheid 22".getBytes()) + "</content></file></files></info></request>");
        assertEquals("Bescheid 22", download(NG, "<vorgang_id>00000000-0000-4000-8000-000000002022</vorgang_id>",
                "SELECT Id FROM PBSVorgangMedium WHERE Folder = 13 AND Caption = 'Bescheid.txt'"));
        assertTrue(work("planer", NG, 23, searchinfo("<vorgang_id>00000000-0000-4000-8000-000000002022</vorgang_id>")).contains("<bezeichnung>Bescheid.txt</bezeichnung>"));
        // A login from the current time, so each run creates a user not created before.
        String login = "extern" + System.currentTimeMillis();
        String benutzer = "<benutzer login=\"" + login + "\" kennwort=\"geheim\" vname=\"Eva\" nname=\"Extern\" sysuser=\"false\" canpwdch=\"true\" pwdchange=\"0\"";
        // Every other attribute is sent empty; the last check sends only a login.
        for (String feld : "anschrift plz ort mail web anrede firma1 firma2 titel lkz land bnd pfach pfachplz pfachort tel tel2 mobil fax zeichen banr1 banr2 ktonr blz inst".split(" "))
            benutzer += " " + feld + "=\"\"";
        // ProBaugNg's function 1030 creates the user and echoes the login; ProBaug answers the
        // same request with an empty <benutzer />.
        assertTrue(work("planer", NG, 1030, benutzer + "/>").contains("<login>" + login + "</login>"));
        assertTrue(work("planer", PROBAUG, 1030, benutzer + "/>").endsWith("<benutzer />\n"));
        // A benutzer with only a login faults in getUserFromXml.
        assertFault("Fehler in getUserFromXml", "planer", PROBAUG, 1030, "<benutzer login=\"ohne\"/>");
    }
}
