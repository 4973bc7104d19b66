/*
 * Builds complete registration requests for the ProGewerbe connector. The tests check that a
 * request is written (operation 3 answers with betr_id, name1 and upload_date), found by firm, or
 * by person and birth date (operation 1), and shown in detail (operation 2). They also check that
 * a request missing an element is refused and that lookup lists hold their entries. Variants come
 * from leaving one element out through antrag's leftOut, or from blanking values by string
 * replacement afterwards. A nanoTime suffix gives every written name its own value, because
 * registrations stay in the database.
 */
package de.selmevio.service.xmlservice.connectors.progewerbe;

import static de.selmevio.service.xmlservice.connectors.ConnectorCall.doWork;
import static de.selmevio.service.xmlservice.connectors.ConnectorCall.searchinfo;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.apache.axis.AxisFault;
import org.junit.Test;

public class ProGewerbeTest {

    /**
     * One string per section: the first word is the group element and the remaining words are its
     * children, in order.
     */
    private static final String[] ANTRAG = {
        "angaben_betrieb gewa_unternehmen_name gewa_unternehmen_rechtsform",
        "angaben_person gewa_vertperson_vname gewa_vertperson_name gewa_person_anrede gewa_person_titel gewa_person_vorname"
            + " gewa_person_name gewa_person_name_zusatz gewa_person_nachtitel gewa_person_geschlecht gewa_person_geburtstname"
            + " gewa_person_geburtsdatum gewa_person_geburtsort gewa_person_geburtsland gewa_person_staatsangehoerigkeit_1"
            + " gewa_person_staatsangehoerigkeit_2 gewa_person_strasse gewa_person_hnr gewa_person_plz gewa_person_ort"
            + " gewa_person_telefon_vorwahl gewa_person_telefon_nummer gewa_person_fax_vorwahl gewa_person_fax_nummer gewa_person_email",
        "taetigkeit gew_art1 gew_art2 gew_art3 gew_art4 gewa_vollzeit gewa_teilzeit gewa_nebenerwerb gewa_begin_taetigkeit"
            + " gewa_art_anm gewa_wschluessel_1 gewa_wschluessel_2 gewa_wschluessel_3 gewa_wschluessel_4 gewa_grund_anm",
        "erlaubnis gewa_erlaubnis_erteilt_von gewa_erlaubnis_erteilt_am gewa_erlaubnis_erteilt_plz gewa_erlaubnis_erteilt_ort"
            + " gewa_hwk_von gewa_hwk_am gewa_hwk_plz gewa_hwk_ort gewa_aufenthalt_von gewa_aufenthalt_am gewa_aufenthalt_plz"
            + " gewa_aufenthalt_ort gewa_aufenthalt_auflagen" };
    /**
     * Address fields, prefixed once for each kind of address to build the final anschrift group.
     */
    private static final String ANSCHRIFT = "strasse hnr plz ort telefon_vorwahl telefon_nummer fax_vorwahl fax_nummer email";

    /** A registration of name, with every element the connector reads but the left-out one. */
    private static String antrag(String name, String leftOut) {
        // Values by element name. Any element not found here is written empty.
        Map<String, String> v = new HashMap<String, String>();
        String[] kv = { "gewa_unternehmen_name", name, "gewa_unternehmen_rechtsform", "1", "gewa_person_anrede", "1",
            "gewa_person_vorname", "Sean", "gewa_person_name", "O'Neill", "gewa_person_geschlecht", "1", "gew_art3", "1",
            "gewa_begin_taetigkeit", "01.05.2025", "gewa_person_geburtsdatum", "12.03.1980", "gewa_art_anm", "1", "gewa_wschluessel_1", "4", "gewa_wschluessel_2", "47",
            "gewa_wschluessel_3", "472", "gewa_grund_anm", "Neugruendung", "gewa_unternehmenssitz_strasse", "Marktplatz" };
        for (int i = 0; i < kv.length; i += 2)
            v.put(kv[i], kv[i + 1]);
        StringBuilder sb = new StringBuilder("<request><antrag>");
        String anschrift = "anschrift";
        for (String prefix : new String[] { "gewa_unternehmenssitz_", "gewa_hauptniederlassung_", "gewa_weiterestaette_" })
            anschrift += " " + ANSCHRIFT.replaceAll("(\\w+)", prefix + "$1");
        // Joining with newlines and splitting again gives one group per line, with anschrift last.
        for (String group : (String.join("\n", ANTRAG) + "\n" + anschrift).split("\n")) {
            String[] names = group.split(" ");
            sb.append('<').append(names[0]).append('>');
            for (int i = 1; i < names.length; i++)
                if (!names[i].equals(leftOut))
                    sb.append('<').append(names[i]).append('>').append(v.containsKey(names[i]) ? v.get(names[i]) : "")
                            .append("</").append(names[i]).append('>');
            sb.append("</").append(names[0]).append('>');
        }
        return sb.append("</antrag></request>").toString();
    }

    /**
     * Uses search reason Auskunft with all other filters empty, so only firm, person surname and
     * birth date narrow the result.
     */
    private static String suche(String firma, String person, String datum) {
        return searchinfo("search_grund", "Auskunft", "search_firma", firma, "search_person_vorname", "", "search_person", person,
                "search_datum", datum, "search_status", "", "search_art1", "", "search_art2", "", "search_art3", "", "search_art4", "",
                "search_gewart", "", "search_betriebstaette", "", "search_betriebstaette_hnr", "", "search_handelsregister", "");
    }

    @Test
    public void registrationIsWrittenListedAndShownInDetail() throws Exception {
        String name = "Obst und Gemuese " + System.nanoTime();
        String written = doWork("ProGewerbe", 3, antrag(name, null));
        assertTrue(written, written.contains("<name1>" + name + "</name1>") && written.contains("<upload_date>"));
        // The greedy regex keeps only the digits of the last betr_id in the response.
        String betrId = written.replaceAll("(?s).*<betr_id>(\\d+)</betr_id>.*", "$1");
        String list = doWork("ProGewerbe", 1, suche(name, "", ""));
        assertTrue(list, list.contains("<betr_id>" + betrId + "</betr_id>") && list.contains("<nachname>O'Neill</nachname>"));
        assertTrue(doWork("ProGewerbe", 1, suche("", "O'Neill", "12.03.1980")).contains("<betr_id>" + betrId + "</betr_id>"));
        String detail = doWork("ProGewerbe", 2, searchinfo("betr_id", betrId, "chrono_nr", "1"));
        assertTrue(detail, detail.contains("<begin_taetigkeit>01.05.2025</begin_taetigkeit>"));
        assertTrue(detail, detail.contains("<schluessel>472</schluessel><bezeichnung>Einzelhandel mit Nahrungsmitteln</bezeichnung>"));
        // Detail shows the registration note written by the online service, with the registration
        // reason nested below it.
        assertTrue(detail, detail.contains("<vermerk>Anmeldung</vermerk><sb>Gewerbe-Online</sb><gueltig>ANM</gueltig><sub><vermerk>Neugruendung</vermerk>"));
    }

    @Test
    public void activityKeysWithAGapOrNoneAreWritten() throws Exception {
        // Only the exact value 47 matches, and 472 does not, so only gewa_wschluessel_2 is
        // blanked. Key 472 must still be stored even with key 2 empty.
        String written = doWork("ProGewerbe", 3, antrag("Kiosk " + System.nanoTime(), null).replace(">47<", "><"));
        String betrId = written.replaceAll("(?s).*<betr_id>(\\d+)</betr_id>.*", "$1");
        String detail = doWork("ProGewerbe", 2, searchinfo("betr_id", betrId, "chrono_nr", "1"));
        assertTrue(detail, detail.contains("<schluessel>472</schluessel>"));
        String name = "Ohne Taetigkeit " + System.nanoTime();
        // Blanks every key value starting with 4, that is 4, 47 and 472. Key 4 was already empty,
        // so the registration goes out with no activity key at all.
        assertTrue(doWork("ProGewerbe", 3, antrag(name, null).replaceAll(">4\\d*</gewa_wschluessel", "></gewa_wschluessel"))
                .contains("<name1>" + name + "</name1>"));
    }

    @Test
    public void searchByFirmOrPersonAndWithoutHit() throws Exception {
        // A trailing asterisk works as a wildcard, and the lowercase term still matches the
        // capitalised firm.
        String byFirm = doWork("ProGewerbe", 1, suche("baeckerei*", "", ""));
        assertTrue(byFirm, byFirm.contains("<name1>Baeckerei Korn</name1>") && byFirm.contains("<vorname>Anna</vorname>"));
        assertTrue(doWork("ProGewerbe", 1, suche("", "korn", "")).contains("<name1>Baeckerei Korn</name1>"));
        assertTrue(doWork("ProGewerbe", 1, suche("Metzgerei*", "", "")).trim().endsWith("<vorgaenge />"));
    }

    @Test
    public void registrationLackingAnElementIsRefused() throws Exception {
        try {
            // Leaving out the sex element makes the write into table GEW fail. The search at 237
            // then confirms that nothing was stored under that name.
            doWork("ProGewerbe", 3, antrag("Ohne Geschlecht", "gewa_person_geschlecht"));
            fail();
        } catch (AxisFault e) {
            assertTrue(e.getFaultString(), e.getFaultString().contains("Daten konnten nicht in Tabelle GEW gespeichert werden!"));
        }
        assertTrue(doWork("ProGewerbe", 1, suche("Ohne Geschlecht", "", "")).trim().endsWith("<vorgaenge />"));
    }

    @Test
    public void lookups() throws Exception {
        assertTrue(doWork("ProGewerbe", 1005, "").contains("<item><id>2</id><text>GmbH</text></item>"));
        String sub = doWork("ProGewerbe", 1008, searchinfo("taetigkeit", "47"));
        assertTrue(sub, sub.contains("<item><id>47</id><text>Einzelhandel</text></item>"));
        assertTrue(doWork("ProGewerbe", 1003, "").contains("<item><id>3</id><text>franzoesisch</text></item>"));
        // endsWith checks that Vereinsregister, id 4, is the last item of this list.
        assertTrue(doWork("ProGewerbe", 1007, "").trim().endsWith("<item><id>4</id><text>Vereinsregister</text></item></items>"));
    }
}
