/*
 * Drives the ProBaulast, ProBaulastNg and ProDenkmal connectors end to end: each test sends
 * numbered functions through call, which logs in as user bauherr of mandant 1010 and reaches
 * DoWorkAsXml over SOAP. register runs once before all tests and creates the mandant, the user and
 * one Verfahren per connector, each bound to its own in-memory H2 database seeded from stubs/db.
 * Tests pull values out of answers with first and check what the connectors wrote by opening the
 * same named databases with JDBC. All tests share these databases and the static Verfahren ids, so
 * a Vorgang written by one test stays there for the others.
 */
package de.selmevio.service.xmlservice.connectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.selmevio.WebAppServer;
import de.selmevio.service.xmlservice.XMLService;
import de.selmevio.service.xmlservice.connectors.probaulast.ProBaulast;
import de.selmevio.service.xmlservice.connectors.probaulastng.ProBaulastNg;
import de.selmevio.service.xmlservice.connectors.prodenkmal.ProDenkmal;
import de.selmevio.service.xmlservice.model.XmlMandant;
import de.selmevio.service.xmlservice.model.XmlUser;
import de.selmevio.service.xmlservice.model.XmlVerfahren;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.model.dao.XmlMandantHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlVerfahrenHibernateDAO;
import de.selmevio.service.xmlservice.util.XMLServiceHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** ProBaulast, ProBaulastNg and ProDenkmal through XMLService.DoWorkAsXml over SOAP, on fresh in-memory stand-ins. */
public class BaulastDenkmalConnectorsTest {

    /**
     * Mandant number that register finds or creates and that call sends with every request; the
     * user and all three Verfahren hang off this mandant.
     */
    private static final Integer MANDANT = 1010;
    /**
     * Ids of the three Verfahren, set by register from the saved records; call passes one of them
     * to pick the connector, so they are null until register has run.
     */
    private static Integer baulast, baulastNg, denkmal;

    /**
     * Order matters: the service is registered first, the mandant is saved before the user and the
     * Verfahren that reference it, and functions are registered only after the Verfahren exist.
     */
    @BeforeClass
    public static void register() throws Exception {
        // Publishes XMLService under the admin service URL as "XMLService", the name
        // ConnectorCall.doWorkAsXml calls.
        new XMLService(true).RegisterService(WebAppServer.adminServiceUrl(), "XMLService");
        // Find-or-create, so a second run against the same service database reuses mandant 1010
        // instead of adding another.
        XmlMandant m = new XmlMandantHibernateDAO().findByNumber(MANDANT, PreloadXmlService.XMLMANDANT);
        if (m == null) {
            m = new XmlMandant();
            m.setNR(MANDANT);
            m.setNAME("Baulast und Denkmal");
            // The returned entity is kept because the user and the Verfahren below are linked to
            // it.
            m = new XmlMandantHibernateDAO().saveOrUpdate(m);
        }
        // A user that already exists is left as it is, so changing the fields below has no effect
        // where bauherr was created before.
        if (new XmlUserHibernateDAO().findByLogin("bauherr", m, PreloadXmlService.XMLUSER) == null) {
            XmlUser u = new XmlUser();
            u.setXMLMANDANT(m);
            u.setLOGIN("bauherr");
            // This password must match the one call sends; ConnectorCall hashes it with MD5 before
            // the SOAP call.
            u.setSECPWD("geheim-1010");
            u.setIsSECPWD(true);
            u.setANREDE("Herr");
            u.setVNAME("Max");
            u.setNNAME("Muster");
            // These name and address fields reappear in the notice ProBaulast writes, which
            // baulastRequestWritesVorgangFeeAndNotice checks line by line.
            u.setANSCHRIFT("Hauptstr. 12");
            u.setPLZ("12345");
            u.setORT("Nordstadt");
            new XmlUserHibernateDAO().saveOrUpdate(u);
        }
        baulast = verfahren(m, ProBaulast.class, "probaulast");
        baulastNg = verfahren(m, ProBaulastNg.class, "probaulastng");
        denkmal = verfahren(m, ProDenkmal.class, "prodenkmal");
        // ConnectorCall.setUp does its work only on its first call per JVM, guarded by its ready
        // flag; it also loads the mandant 11 data that setupUserGetsBaulasten needs.
        ConnectorCall.setUp();
        // Runs after the three Verfahren above are saved, even if setUp has just run it too.
        XMLServiceHelper.RegisterFunction();
    }

    /**
     * Finds this mandant's Verfahren whose class is the connector's class name, or starts a new
     * one, then overwrites every field either way, so an existing record is always pointed back at
     * the fresh test database. Returns the id of the saved record.
     */
    private static Integer verfahren(XmlMandant m, Class<?> connector, String name) {
        XmlVerfahren v = new XmlVerfahrenHibernateDAO().findByClassName(m, connector.getName(), PreloadXmlService.XMLVERFAHREN);
        if (v == null)
            v = new XmlVerfahren();
        v.setXMLMANDANT(m);
        v.setNAME(name);
        v.setCLASS(connector.getName());
        // Config key derived from the name, e.g. "probaulast" gives
        // de.selmevio.service.xmlservice.probaulast.configfile.
        v.setCONFIG("de.selmevio.service.xmlservice." + name + ".configfile");
        v.setDB_DRIVERCLASS("org.h2.Driver");
        // For "probaulast" this is the in-memory database probaulast-test in Oracle mode;
        // DB_CLOSE_DELAY=-1 keeps it alive after its last connection closes, and INIT runs
        // stubs/db/probaulast.sql whenever a connection opens with this URL. The direct checks
        // open the database by name without INIT, so the script is not rerun over the written
        // data.
        v.setDB_CONNECTION_URL("jdbc:h2:mem:" + name + "-test;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'stubs/db/" + name + ".sql'");
        v.setDB_USER("sa");
        v.setDB_PASSWD("");
        return new XmlVerfahrenHibernateDAO().saveOrUpdate(v).getID();
    }

    /**
     * Calls a function of the given Verfahren as bauherr; a null searchinfo sends an empty
     * parameter, anything else is wrapped as is, e.g. "<bauort>1</bauort>" becomes
     * <root><searchinfo><bauort>1</bauort></searchinfo></root>. The fragment is not escaped, so
     * callers pass ready XML.
     */
    private static String call(Integer verfahren, int function, String searchinfo) throws Exception {
        String parameter = searchinfo == null ? "" : "<root><searchinfo>" + searchinfo + "</searchinfo></root>";
        return ConnectorCall.doWorkAsXml("bauherr", "geheim-1010", MANDANT, verfahren, function, parameter);
    }

    /**
     * Returns the text of the first element of that name that holds only text; the pattern matches
     * neither attributes nor child elements. With no match the test fails and shows the whole
     * answer.
     */
    private static String first(String xml, String element) {
        Matcher m = Pattern.compile("<" + element + ">([^<]*)</" + element + ">").matcher(xml);
        assertTrue(xml, m.find());
        return m.group(1);
    }

    /**
     * Searchinfo children of a parcel request with bauort 1, flur 2, purpose Kauf and zeichen K-1
     * fixed; tests change the rest by String.replace, e.g. >1</search_bauort> for ProBaulastNg's
     * text bauort id.
     */
    private static String parcel(String gemarkung, String flurst) {
        return "<search_bauort>1</search_bauort><search_gemarkung>" + gemarkung + "</search_gemarkung><search_flur>2</search_flur>"
                + "<search_flurst>" + flurst + "</search_flurst><search_grund>Kauf</search_grund><search_zeichen>K-1</search_zeichen>";
    }

    /**
     * Today minus daysBack in the default time zone, as dd.MM.yyyy text; day(0) is today.
     */
    private static String day(int daysBack) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        return new SimpleDateFormat("dd.MM.yyyy").format(c.getTime());
    }

    /** Days back to a day that is inside ProBaulastNg's 30-day window but outside its bounds as dd.MM.yyyy text, or the reverse. */
    private static int daysBackOutOfTextOrder() {
        // Tries back = 0, 1, 2 and so on until string comparison and real date order disagree
        // about the window from day(30) to day(0). The text starts with the day of month, so
        // string order mostly follows the day: when day(30) starts with a larger day of month than
        // today, no text lies between the bounds, back 0 is outside by text but inside by date,
        // and 0 is returned at once. The loop has no upper bound of its own.
        for (int back = 0; ; back++) {
            boolean textInside = day(back).compareTo(day(30)) >= 0 && day(back).compareTo(day(0)) <= 0;
            // A mismatch in either direction ends the search.
            if (textInside != back <= 30)
                return back;
        }
    }

    /** Fee and notice of the Vorgang of year / og / az as ProBaulast wrote them. */
    private static String[] feeAndNotice(String year, String az) throws Exception {
        // Opens probaulast-test by name and without INIT, so it sees what the connector wrote
        // rather than a re-seeded database.
        try (Connection c = DriverManager.getConnection("jdbc:h2:mem:probaulast-test", "sa", "")) {
            // Joins the fee row and the media row of one Vorgang on FELD1 (the year) and FELD3
            // (the az); FELD8 is read as the fee, FELD6 as the notice's file name.
            PreparedStatement ps = c.prepareStatement("SELECT BGEB.FELD8, MEDAZFILE.FELD6 FROM BGEB, MEDAZFILE WHERE BGEB.FELD1 = ?"
                    + " AND BGEB.FELD3 = ? AND MEDAZFILE.FELD1 = BGEB.FELD1 AND MEDAZFILE.FELD3 = BGEB.FELD3");
            ps.setString(1, year);
            ps.setString(2, az);
            ResultSet rs = ps.executeQuery();
            // This Vorgang must exist; only the first row is used.
            assertTrue(rs.next());
            // The notice lies under data/baulast/medien, e.g. year Y and az A give Y/YINETA/20/1/
            // plus the file name; INET is the og that this user's requests get, as the list check
            // in the first test shows.
            File notice = new File("data/baulast/medien/" + year + "/" + year + "INET" + az + "/20/1/" + rs.getString(2));
            return new String[] { rs.getString(1), new String(Files.readAllBytes(notice.toPath()), StandardCharsets.UTF_8) };
        }
    }

    /**
     * Follows one request from lookup to file: list gemarkungen, request Baulasten for parcel
     * 0101/17, check the stored fee and notice, repeat the request, list and reopen the Vorgang,
     * fetch a Baulast file.
     */
    @Test
    public void baulastRequestWritesVorgangFeeAndNotice() throws Exception {
        // Function 1003 lists the gemarkungen of bauort 1, among them the 0101 the request below
        // uses.
        assertTrue(call(baulast, 1003, "<bauort>1</bauort>").contains("<id>0101</id><text>Nordstadt-Mitte</text>"));
        String xml = call(baulast, 2, parcel("0101", "17"));
        assertTrue(xml, xml.contains("<serie>7</serie><bearbeitungsart>1</bearbeitungsart><bearbeitungsart_bezeichnung>Abstandsflaechenbaulast"));
        assertTrue(xml, xml.contains("<medienbezeichnung>Baulastenauskunft</medienbezeichnung>"));
        // Year and az of the Vorgang this request wrote; they key the database rows and the notice
        // path.
        String year = first(xml, "jahr"), az = first(xml, "az");
        String[] feeAndNotice = feeAndNotice(year, az);
        // A search with hits costs 25.00; searchWithoutHitGivesNegativeNotice expects 15.00
        // without hits.
        assertEquals("25.00", feeAndNotice[0]);
        // Recipient block built from the user fields set in register, then the purpose line,
        // "Baulastenauskunft: " plus search_grund.
        assertTrue(feeAndNotice[1], feeAndNotice[1].contains("\nMax Muster\nHauptstr. 12\n12345 Nordstadt\nBaulastenauskunft: Kauf"));
        assertTrue(feeAndNotice[1], feeAndNotice[1].contains("sind Baulasten eingetragen"));
        // Asking again for the same parcel yields only the info element; replaceAll strips the XML
        // declaration and the whitespace after it so the rest can be compared exactly.
        assertEquals("<baulasten><info><vorhanden>1</vorhanden></info></baulasten>", call(baulast, 2, parcel("0101", "17")).replaceAll("<\\?xml[^>]*>\\s*", "").trim());
        // Function 3 lists the user's Vorgang entries, the new one with og INET.
        assertTrue(call(baulast, 3, null).contains("<az>" + az + "</az><og>INET</og>"));
        // Function 4 reads a stored request back by az, og and jahr, with its search fields and
        // files.
        String old = call(baulast, 4, "<az>" + az + "</az><og>INET</og><jahr>" + year + "</jahr>");
        assertTrue(old, old.contains("<search_flurst>17</search_flurst>") && old.contains("<filename>00_Baulastenblatt.txt</filename>"));
        // Function 1001 returns file 0 of Baulast 7, the serie found above, as content.
        assertTrue(call(baulast, 1001, "<baulastid>7</baulastid><fileid>0</fileid>").contains("<content>"));
    }

    /** The user of xmlservice-connectors.sql (mandant 11) gets the Baulasten of a parcel from both Baulast connectors. */
    @Test
    public void setupUserGetsBaulasten() throws Exception {
        // Goes through ConnectorCall.doWork, which logs in as conuser of mandant 11 and looks the
        // Verfahren up by name, so this test rests on xmlservice-connectors.sql rather than on
        // register's Verfahren.
        String search = "<root><searchinfo>" + parcel("0101", "17") + "</searchinfo></root>";
        assertTrue(ConnectorCall.doWork("ProBaulast", 2, search).contains("<serie>7</serie>"));
        // ProBaulastNg takes the bauort as a text id, so bauort 1 is swapped for b-nordstadt.
        String ng = ConnectorCall.doWork("ProBaulastNg", 2, search.replace(">1</search_bauort>", ">b-nordstadt</search_bauort>"));
        assertTrue(ng, ng.contains("<baulastId>bl-12</baulastId>"));
    }

    /** A purpose that fills exactly one line of 65 characters is stored once. */
    @Test
    public void purposeOfOneFullLineIsStoredOnce() throws Exception {
        String grund = "Kauf des Grundstuecks fuer ein Wohnhaus am See"; // "Baulastenauskunft: " and this make 65 characters
        // Parcel 19 instead of 17, since a repeated request for 17 answers with only the info
        // element and holds no az or jahr for first.
        String xml = call(baulast, 2, parcel("0101", "19").replace(">Kauf<", ">" + grund + "<"));
        String old = call(baulast, 4, "<az>" + first(xml, "az") + "</az><og>INET</og><jahr>" + first(xml, "jahr") + "</jahr>");
        // trim drops padding; the equality fails if the full-line text was written twice.
        assertEquals("Baulastenauskunft: " + grund, first(old, "search_grund").trim());
    }

    /**
     * Parcel 0102/99 has no Baulast: the answer lists none, the fee drops to 15.00 and the notice
     * says none are registered. A ProDenkmal search without a match gives an empty list.
     */
    @Test
    public void searchWithoutHitGivesNegativeNotice() throws Exception {
        String xml = call(baulast, 2, parcel("0102", "99"));
        assertFalse(xml, xml.contains("<baulast>"));
        String[] feeAndNotice = feeAndNotice(first(xml, "jahr"), first(xml, "az"));
        assertEquals("15.00", feeAndNotice[0]);
        assertTrue(feeAndNotice[1], feeAndNotice[1].contains("sind keine Baulasten eingetragen"));
        // All search elements are sent, the unused ones empty; the declaration is stripped as in
        // the first test.
        assertEquals("<denkmalliste />", call(denkmal, 1, "<search_begriff>Rathaus</search_begriff><search_bauort /><search_ortsteil />"
                + "<search_strasse /><search_hnr /><search_gemarkung /><search_flur /><search_flurst />").replaceAll("<\\?xml[^>]*>\\s*", "").trim());
    }

    /**
     * Writes a ProBaulastNg request, checks the stored applicant, moves its history date to a day
     * picked by daysBackOutOfTextOrder and checks in which part of the list it appears, then reads
     * it back and fetches a file.
     */
    @Test
    public void baulastNgRequestWritesVorgangAndListsIt() throws Exception {
        assertTrue(call(baulastNg, 1002, null).contains("<id>b-nordstadt</id><nr>1</nr><text>Nordstadt</text>"));
        String xml = call(baulastNg, 2, parcel("0101", "17").replace(">1</search_bauort>", ">b-nordstadt</search_bauort>"));
        assertTrue(xml, xml.contains("<baulastId>bl-12</baulastId><serie>se-7</serie>"));
        assertTrue(xml, xml.contains("<medienbezeichnung>Baulastenauskunft</medienbezeichnung>"));
        // ProBaulastNg keys a Vorgang by vorgang_id rather than by year and az.
        String vorgang = first(xml, "vorgang_id");
        assertTrue(call(baulastNg, 3, null).contains("<vorgang_id>" + vorgang + "</vorgang_id>"));
        // Picked so that date order and dd.MM.yyyy text order put this day on different sides of
        // the 30-day window; the check below then tells the two apart.
        int back = daysBackOutOfTextOrder();
        // ProBaulastNg's named in-memory database, opened without INIT so the written rows remain.
        try (Connection c = DriverManager.getConnection("jdbc:h2:mem:probaulastng-test", "sa", "")) {
            PreparedStatement ps = c.prepareStatement("SELECT Firma, Telefon FROM PBSVorgangAntragsteller WHERE Vorgang_Key1 = ?");
            ps.setString(1, vorgang);
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            // register gives bauherr no company and no telephone, and both columns must hold null
            // rather than empty text.
            assertNull(rs.getString(1));
            assertNull(rs.getString(2));
            // Datetime is set as dd.MM.yyyy text; the history row is found through the vorgangid
            // element inside Content, and exactly one row must match.
            ps = c.prepareStatement("UPDATE PBSXmlHistory SET Datetime = ? WHERE Content LIKE ?");
            ps.setString(1, day(back));
            ps.setString(2, "%<vorgangid>" + vorgang + "</vorgangid>%");
            assertEquals(1, ps.executeUpdate());
        }
        String list = call(baulastNg, 3, null);
        int at = list.indexOf("<vorgang_id>" + vorgang + "</vorgang_id>");
        // Within 30 days the Vorgang must appear before <alteaz>; if the list holds no <alteaz>,
        // indexOf gives -1, at < -1 is false and the Vorgang counts as not recent. The message
        // shows the day and the list.
        assertEquals(day(back) + list, back <= 30, at >= 0 && at < list.indexOf("<alteaz")); // older ones are listed under alteaz
        // Function 4 reads the request back with the gemarkung name filled in from its id.
        String old = call(baulastNg, 4, "<vorgang_id>" + vorgang + "</vorgang_id>");
        assertTrue(old, old.contains("<search_gemarkungbezeichnung>Nordstadt-Mitte</search_gemarkungbezeichnung>"));
        // ProBaulastNg addresses files by text ids of Baulast and medium.
        assertTrue(call(baulastNg, 1001, "<baulastid>bl-12</baulastid><fileid>med-1</fileid>").contains("<filename>Baulastenblatt.txt</filename>"));
    }

    /**
     * Searches ProDenkmal with a * wildcard, then fetches details, a preview image, a file and a
     * street list.
     */
    @Test
    public void denkmalSearchDetailsAndFiles() throws Exception {
        String found = call(denkmal, 1, "<search_begriff>m*hle</search_begriff><search_bauort /><search_ortsteil /><search_strasse />"
                + "<search_hnr /><search_gemarkung /><search_flur /><search_flurst />");
        assertTrue(found, found.contains("<id>7</id><bezeichnung>Alte Muehle, Muehlenweg 4</bezeichnung>"));
        // Denkmal 7 comes with its first picture; the picture with the other caption must not be
        // listed.
        assertTrue(found, found.contains("<bild><id>1</id><bezeichnung>Ansicht Nord</bezeichnung>") && !found.contains("Ansicht alt"));
        // Function 2 takes the Denkmal id in <id>; parameterWithoutRequiredElementIsRefused shows
        // the call without it.
        String info = call(denkmal, 2, "<id>105</id>");
        assertTrue(info, info.contains("<strassen_bezeichnung>Kirchplatz</strassen_bezeichnung><hausnummer>1</hausnummer>"));
        // Function 3 fetches image 1 of Denkmal 105 as preview; function 4 below fetches file 1 of
        // Denkmal 7.
        assertTrue(call(denkmal, 3, "<denkmalid>105</denkmalid><fileid>1</fileid><vorschau>true</vorschau>").contains("<filename>portal.jpg</filename>"));
        assertTrue(call(denkmal, 4, "<denkmalid>7</denkmalid><fileid>1</fileid>").contains("<filename>gutachten.txt</filename>"));
        // Function 1002 lists the streets of bauort 1 and ortsteil 1 with their addition.
        assertTrue(call(denkmal, 1002, "<bauort>1</bauort><ortsteil>1</ortsteil>").contains("<text>Muehlenweg</text><zusatz>an der Muehle</zusatz>"));
    }

    /**
     * Lookup lists: in ProBaulast and ProDenkmal an empty item stands directly before the real
     * ones, items follow text order rather than id order (3 Firma before 2 Frau), and ProBaulastNg
     * items carry a number beside their text id.
     */
    @Test
    public void lists() throws Exception {
        String items = "<items><item><id /><text /></item>";
        assertTrue(call(baulast, 1000, null).contains(items + "<item><id>3</id><text>Firma</text></item><item><id>2</id><text>Frau</text></item>"));
        assertTrue(call(baulastNg, 1000, null).contains("<item><id>a-frau</id><nr>2</nr><text>Frau</text></item><item><id>a-herr</id>"));
        // endsWith pins the whole tail, so there must be exactly these three kinds of Denkmal
        // after the empty item.
        assertTrue(call(denkmal, 1004, null).trim().endsWith(items + "<item><id>1</id><text>Baudenkmal</text></item>"
                + "<item><id>2</id><text>Bodendenkmal</text></item><item><id>3</id><text>Gartendenkmal</text></item></items>"));
        // only the public Denkmale, as the search finds them
        assertTrue(call(denkmal, 1005, null).trim().endsWith(items + "<item><id>7</id><text>Alte Muehle, Muehlenweg 4</text></item>"
                + "<item><id>105</id><text>Kapelle St. Anna, Kirchplatz 1</text></item></items>"));
    }

    /**
     * Function 1 lists the parcels of a flur: flur 02 is matched as number 2, an empty flurstueck
     * lists every parcel of the flur with 19 last, ProBaulastNg narrows to one parcel or gives an
     * empty list for a gemarkung without parcels, and a flur that is no number ends in an error.
     */
    @Test
    public void parcelSearchListsTheParcelsOfTheBaulastRegister() throws Exception {
        String flur2 = "<search_bauort>1</search_bauort><search_gemarkung>0101</search_gemarkung><search_flur>02</search_flur><search_flurst />";
        String parcels = call(baulast, 1, flur2);
        assertTrue(parcels, parcels.contains("<kataster><bauort>1</bauort><bauort_bezeichnung>Nordstadt</bauort_bezeichnung><gemarkung>0101</gemarkung>"
                + "<gemarkung_bezeichnung>Nordstadt-Mitte</gemarkung_bezeichnung><flur>2</flur><flurst>17</flurst></kataster><kataster>"));
        assertTrue(parcels, parcels.contains("<flurst>19</flurst></kataster></katasterangaben>"));
        String ng = call(baulastNg, 1, flur2.replace("<search_flurst />", "<search_flurst>19</search_flurst>"));
        assertTrue(ng, ng.trim().endsWith("<katasterangaben><kataster><bauort>b-nordstadt</bauort><bauort_bezeichnung>Nordstadt</bauort_bezeichnung>"
                + "<gemarkung>0101</gemarkung><gemarkung_bezeichnung>Nordstadt-Mitte</gemarkung_bezeichnung><flur>2</flur><flurst>19</flurst>"
                + "</kataster></katasterangaben>"));
        // Only the gemarkung changes, to 0102.
        assertTrue(call(baulastNg, 1, flur2.replace("0101", "0102")).trim().endsWith("<katasterangaben />"));
        try {
            // Turns search_flur into zwei; no other 02 occurs in the string.
            call(baulast, 1, flur2.replace("02", "zwei"));
            fail("Flur is no number");
        } catch (Exception e) {
            // The connector's error reaches the caller only as this generic message, wrapped as
            // RuntimeException.
            assertEquals("java.lang.RuntimeException: Es ist ein Fehler aufgetreten!", e.getMessage());
        }
    }

    /**
     * A parameter lacking a required element ends in an error: ProDenkmal details without <id>,
     * and a ProBaulast request without flur, which must also leave the user's list of Vorgang
     * entries unchanged.
     */
    @Test
    public void parameterWithoutRequiredElementIsRefused() throws Exception {
        try {
            call(denkmal, 2, "<nr>105</nr>");
            fail("details without an id");
        } catch (Exception e) {
            // The message only has to name getChild, the lookup of the absent element.
            assertTrue(e.getMessage(), e.getMessage().contains("getChild"));
        }
        // Snapshot of function 3 before the refused request.
        String before = call(baulast, 3, null);
        try {
            call(baulast, 2, "<search_bauort>1</search_bauort><search_gemarkung>0101</search_gemarkung><search_flurst>17</search_flurst>");
            fail("request without Flur");
        } catch (Exception e) {
            assertEquals("java.lang.RuntimeException: Es ist ein Fehler aufgetreten!", e.getMessage());
        }
        // Equal lists show the refused request wrote no Vorgang.
        assertEquals(before, call(baulast, 3, null));
    }
}
