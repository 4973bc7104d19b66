/*
 * Drives the ProFib connector through doWork with XML requests. One test saves an information item
 * with an attached file, finds it by street and house number, reads its detail, changes it, and is
 * refused when it tries to change another user's item. Other tests cover searches, a missing
 * required field, application info and lookup lists. The tests depend on rows already in the
 * database: street 12 named Lindenweg, item 1 at house number 5 named Gasleitung, and the lookup
 * entries. Saved items are never removed, so a nanoTime suffix keeps each run's item apart.
 * allowedApplication grants conuser access by writing straight into the data/profib H2 database,
 * and it deletes that row again afterwards.
 */
package de.selmevio.service.xmlservice.connectors.profib;

import static de.selmevio.service.xmlservice.connectors.ConnectorCall.doWork;
import static de.selmevio.service.xmlservice.connectors.ConnectorCall.searchinfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.selmevio.allg.hibernate.HibernateUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Base64;

import org.apache.axis.AxisFault;
import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class ProFibTest {

    /**
     * Element names in the order the info element is written. Each name always becomes a child
     * element, so a name added here goes out empty unless kv in info sets it.
     */
    private static final String[] INFO = ("id bauort ortsteil gemarkung flur flurst strasse hnr schlagwort amt bez info anrede titel"
            + " nachname vorname firma1 firma2 str plz ort bnd land tel_privat tel_gesch mobil fax mail webseite pfach pfach_plz pfach_ort").split(" ");

    /** An information item at Lindenweg 7 (strasse 12) with one file. */
    private static String info(String bez, String text) {
        // Name/value pairs. Names not in INFO are ignored, and INFO names missing here, id among
        // them, go out empty, which makes the request a new item. To change an existing item,
        // callers replace the empty id element.
        String[] kv = { "bauort", "1", "gemarkung", "101", "flur", "2", "flurst", "18", "strasse", "12", "hnr", "7", "schlagwort", "1",
            "amt", "1", "bez", bez, "info", text, "anrede", "2", "titel", "1", "nachname", "Vogel", "vorname", "Ute" };
        StringBuilder sb = new StringBuilder("<request><info>");
        for (String name : INFO) {
            String value = "";
            // The whole array is scanned with no break, so if a name appears twice, its last pair
            // wins.
            for (int i = 0; i < kv.length; i += 2)
                value = kv[i].equals(name) ? kv[i + 1] : value;
            sb.append('<').append(name).append('>').append(value).append("</").append(name).append('>');
        }
        // The file content is sent Base64-encoded, and the test later reads the stored file back
        // as plain text to compare it.
        sb.append("<files><file><name>gutachten.txt</name><content>")
                .append(Base64.getEncoder().encodeToString("Bodengutachten\n".getBytes(StandardCharsets.UTF_8))).append("</content></file></files>");
        return sb.append("</info></request>").toString();
    }

    /**
     * Searches with bauort 1 and empty keyword and plot fields, so only the street id and house
     * number narrow the hits.
     */
    private static String suche(String strasse, String hnr) {
        return searchinfo("search_schlagwort", "", "search_bauort", "1", "search_strasse", strasse, "search_hnr", hnr,
                "search_gemarkung", "", "search_flur", "", "search_flurst", "");
    }

    @Test
    public void addedInformationKeepsItsFileAndIsFoundAgain() throws Exception {
        String bez = "Altlast " + System.nanoTime();
        assertTrue(doWork("ProFib", 1, info(bez, "Frueher Tankstelle")).trim().endsWith("<savedata />"));
        String own = doWork("ProFib", 3, suche("12", "7"));
        // Cuts the response just before this run's bez, then takes the last id. The greedy leading
        // .* backtracks to the final match, so the id belongs to the item holding the bez.
        // Example: "<info><id>4</id>…<info><id>9</id>" followed by the bez gives 9.
        String id = own.substring(0, own.indexOf("<bez>" + bez + "</bez>")).replaceAll("(?s).*<info><id>(\\d+)</id>.*", "$1");
        // The saved file must land under data/profibinfo/<id>/1/ with its request name and
        // unchanged content.
        assertEquals("Bodengutachten\n", FileUtils.readFileToString(new File("data/profibinfo/" + id + "/1/gutachten.txt"), "UTF-8"));
        assertFalse(own, own.contains("Gasleitung"));
        String detail = doWork("ProFib", 5, id);
        assertTrue(detail, detail.contains("<strasse_bezeichnung>Lindenweg</strasse_bezeichnung><hnr>7</hnr>"));
        // Titel 1 from the request comes back resolved to its label, together with its id.
        assertTrue(detail, detail.contains("<titel><id>1</id><bezeichnung>Dr.</bezeichnung></titel><nachname>Vogel</nachname><vorname>Ute</vorname>"));
        String found = doWork("ProFib", 2, suche("12", "7"));
        // Search operation 2 also reports the office for amt 1 in its bracketed display form.
        assertTrue(found, found.contains("<bezeichnung>[ BA ] Bauordnungsamt Neustadt</bezeichnung>") && found.contains(bez));
        // the user changes his own information, but not the Gasleitung (id 1) that isn't his
        doWork("ProFib", 1, info(bez + " geaendert", "Frueher Tankstelle").replace("<id></id>", "<id>" + id + "</id>"));
        assertTrue(doWork("ProFib", 5, id).contains("<bez>" + bez + " geaendert</bez>"));
        // Item 1 belongs to another user. The service's RuntimeException reaches the client as an
        // AxisFault whose fault string combines the class name and the message.
        try {
            doWork("ProFib", 1, info("fremd", "Frueher Tankstelle").replace("<id></id>", "<id>1</id>"));
            fail();
        } catch (AxisFault e) {
            assertEquals("java.lang.RuntimeException: Keine Berechtigung fuer diese Information!", e.getFaultString());
        }
    }

    @Test
    public void searchWithoutHitAndMissingRequiredFields() throws Exception {
        assertTrue(doWork("ProFib", 2, suche("12", "5")).contains("<bez>Gasleitung Lindenweg 5</bez>"));
        // House number 99 has no hit, so the response ends in an empty infos element.
        assertTrue(doWork("ProFib", 2, suche("12", "99")).trim().endsWith("<infos />"));
        // 0 in a numeric search field means not set
        assertTrue(doWork("ProFib", 2, searchinfo("search_schlagwort", "0", "search_bauort", "0", "search_strasse", "12", "search_hnr", "5",
                "search_gemarkung", "0", "search_flur", "", "search_flurst", "")).contains("<bez>Gasleitung Lindenweg 5</bez>"));
        try {
            // An empty info text is enough to trigger the required-field error.
            doWork("ProFib", 1, info("ohne Text", ""));
            fail();
        } catch (AxisFault e) {
            assertEquals("java.lang.RuntimeException: Pflichtfelder nicht gefuellt", e.getFaultString());
        }
    }

    /** Antragsinfo of the building application 2024 / BA / az to conuser while its INETUSER row names him (removed afterwards). */
    private static String allowedApplication(String az) throws Exception {
        // Looks up the XMLUSER id of conuser in mandant 11 through the Hibernate session. Its
        // string form becomes the fourth key column of the INETUSER row.
        PreparedStatement user = HibernateUtil.getSession().connection().prepareStatement("SELECT u.ID FROM XMLUSER u, XMLMANDANT m"
                + " WHERE u.XMLMANDANT = m.ID AND m.NR = 11 AND u.LOGIN = 'conuser'");
        ResultSet rs = user.executeQuery();
        rs.next();
        // Opens a separate connection to the H2 file database in Oracle mode. AUTO_SERVER lets the
        // service's own connection open the same file at the same time.
        try (Connection c = DriverManager.getConnection("jdbc:h2:./data/profib;MODE=Oracle;AUTO_SERVER=TRUE", "sa", "")) {
            // MERGE with KEY inserts or overwrites, so a row left behind by an aborted run does
            // not cause a duplicate-key failure.
            PreparedStatement ps = c.prepareStatement("MERGE INTO INETUSER KEY(FELD1, FELD2, FELD3, FELD4) VALUES (2024, 'BA', ?, ?, 0)");
            ps.setLong(1, Long.parseLong(az));
            ps.setString(2, rs.getString(1));
            ps.execute();
            try {
                return doWork("ProFib", 4, searchinfo("az", az, "og", "BA", "jahr", "2024"));
            } finally {
                // Runs even when doWork throws, so the application never stays visible to other
                // tests such as the empty-antrag check at 116. The Hibernate session is closed
                // after the row is removed.
                ps = c.prepareStatement("DELETE FROM INETUSER WHERE FELD1 = 2024 AND FELD2 = 'BA' AND FELD3 = ? AND FELD4 = ?");
                ps.setLong(1, Long.parseLong(az));
                ps.setString(2, rs.getString(1));
                ps.execute();
                user.close();
                HibernateUtil.closeSession();
            }
        }
    }

    @Test
    public void applicationInfoOnlyForTheUsersApplication() throws Exception {
        // Without an INETUSER row naming the user, application 18 yields an empty antrag element.
        assertTrue(doWork("ProFib", 4, searchinfo("az", "18", "og", "BA", "jahr", "2024")).trim().endsWith("<antrag />"));
        assertTrue(allowedApplication("18").contains("<vorhabenmerkmal_bezeichnung>Versorgungsanlage</vorhabenmerkmal_bezeichnung>"));
        String info = allowedApplication("17");
        assertTrue(info, info.contains("<vorhabentext>Anbau eines Wintergartens</vorhabentext>"));
        assertTrue(info, info.contains("<nname>Berg</nname><vname>Anna</vname>") && info.contains("<nname>Planer</nname>"));
        assertTrue(info, info.contains("<ortsteil_bezeichnung>Neustadt-Nord</ortsteil_bezeichnung><strassen_bezeichnung>Lindenweg"));
        assertTrue(info, info.contains("<gemarkung_bezeichnung>Neustadt-Nord</gemarkung_bezeichnung>") && info.contains("<flurst>17</flurst>"));
    }

    @Test
    public void lookups() throws Exception {
        // endsWith checks that these two districts are the last items of bauort 1, in this order.
        assertTrue(doWork("ProFib", 1001, searchinfo("bauort", "1")).trim().endsWith("<item><id>1</id><text>Neustadt-Nord</text></item>"
                + "<item><id>2</id><text>Neustadt-Sued</text></item></items>"));
        assertTrue(doWork("ProFib", 1002, "").contains("<item><id>12</id><text>Lindenweg</text><zusatz /></item>"));
        assertTrue(doWork("ProFib", 1006, "").contains("<item><id>3</id><text>Leitungen</text></item>"));
        assertTrue(doWork("ProFib", 1007, "").contains("<item><id>1</id><text>[ BA ] Bauordnungsamt Neustadt</text></item>"));
    }
}
