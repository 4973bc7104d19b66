/*
 * Tests the ProSport connector by calling it through ConnectorCall.doWork and checking the XML
 * text it returns. Function 1 searches for free sport facilities; the freieZeiten helpers build
 * its search parameters with searchinfo. Functions 1000 and 1002 return lookup lists. The facility
 * tests check which halls appear for different date and hour windows around a booking, that a
 * facility type with no match gives an empty list, and that a renamed end-time key makes the call
 * fail with an AxisFault.
 */
package de.selmevio.service.xmlservice.connectors.prosport;

import static de.selmevio.service.xmlservice.connectors.ConnectorCall.doWork;
import static de.selmevio.service.xmlservice.connectors.ConnectorCall.searchinfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.axis.AxisFault;
import org.junit.Test;

public class ProSportTest {

    /**
     * Short form for the common case: the hour window is fixed at 16:00 to 20:00 and no weekday
     * flag is set.
     */
    private static String freieZeiten(String von, String bis, String typ, String zeitbisTag) {
        return freieZeiten(von, bis, "16:00", "20:00", "", typ, zeitbisTag);
    }

    /**
     * searchinfo takes alternating keys and values. zeitbisTag is the key given to the end time,
     * so a test can pass "search_zeit" instead of "search_zeitbis" and leave the end-time field
     * missing. The value montag goes into search_art1, and search_art2 to search_art7 stay empty.
     */
    private static String freieZeiten(String von, String bis, String zeitvon, String zeitbis, String montag, String typ, String zeitbisTag) {
        return searchinfo("search_datumvon", von, "search_datumbis", bis, "search_zeitvon", zeitvon, zeitbisTag, zeitbis,
                "search_bezirk", "1", "search_art", "1", "search_typ", typ, "search_art1", montag, "search_art2", "",
                "search_art3", "", "search_art4", "", "search_art5", "", "search_art6", "", "search_art7", "");
    }

    @Test
    public void freeTimesLeaveOutBookedFacilities() throws Exception {
        // For all of March, hall 1 must be listed together with its contact person, while
        // "Turnhalle Schulweg" must not be listed at all.
        String march = doWork("ProSport", 1, freieZeiten("01.03.2025", "31.03.2025", "", "search_zeitbis"));
        assertTrue(march, march.contains("<id>1</id><bezeichnung>Sporthalle Am Markt</bezeichnung>"));
        assertTrue(march, march.contains("<nachname>Becker</nachname>"));
        assertFalse(march, march.contains("Turnhalle Schulweg"));
        // In February the booking is not in range, so both halls must be listed.
        String february = doWork("ProSport", 1, freieZeiten("01.02.2025", "28.02.2025", "", "search_zeitbis"));
        assertTrue(february, february.contains("Turnhalle Schulweg") && february.contains("Sporthalle Am Markt"));
        // hall 2 is booked 10.-12.03.2025: a window inside the booking and one after it
        String day = doWork("ProSport", 1, freieZeiten("11.03.2025", "11.03.2025", "", "search_zeitbis"));
        assertTrue(day, day.contains("Sporthalle Am Markt") && !day.contains("Turnhalle Schulweg"));
        // A window that starts after the booking ends lists hall 2 again.
        assertTrue(doWork("ProSport", 1, freieZeiten("01.04.2025", "02.04.2025", "", "search_zeitbis")).contains("Turnhalle Schulweg"));
        // with a weekday flag the hours count for the whole booking period too
        String morning = doWork("ProSport", 1, freieZeiten("10.03.2025", "12.03.2025", "08:00", "10:00", "1", "", "search_zeitbis"));
        assertTrue(morning, morning.contains("Turnhalle Schulweg"));
        String evening = doWork("ProSport", 1, freieZeiten("10.03.2025", "12.03.2025", "16:00", "20:00", "1", "", "search_zeitbis"));
        assertTrue(evening, evening.contains("Sporthalle Am Markt") && !evening.contains("Turnhalle Schulweg"));
        // a window that only partly overlaps the booking (17:00-19:00), with and without a weekday flag
        for (String montag : new String[] { "", "1" }) {
            String partly = doWork("ProSport", 1, freieZeiten("10.03.2025", "12.03.2025", "18:00", "20:00", montag, "", "search_zeitbis"));
            assertTrue(partly, partly.contains("Sporthalle Am Markt") && !partly.contains("Turnhalle Schulweg"));
        }
    }

    @Test
    public void noFreeFacilityAndMissingSearchField() throws Exception {
        // Type "2" matches no facility, so the reply ends in an empty sportstaetten element rather
        // than failing.
        assertTrue(doWork("ProSport", 1, freieZeiten("01.03.2025", "31.03.2025", "2", "search_zeitbis")).trim().endsWith("<sportstaetten />"));
        try {
            // The end time is sent under "search_zeit", so the expected field is missing. fail()
            // makes sure the call cannot return normally.
            doWork("ProSport", 1, freieZeiten("01.03.2025", "31.03.2025", "", "search_zeit"));
            fail();
        } catch (AxisFault e) {
            assertTrue(e.getFaultString(), e.getFaultString().contains("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden"));
        }
    }

    @Test
    public void lookups() throws Exception {
        // The district lookup starts with an item whose id and text are both empty, followed by
        // the districts ordered by id.
        assertTrue(doWork("ProSport", 1000, "").trim().endsWith("<items><item><id /><text /></item><item><id>1</id><text>Nord</text></item>"
                + "<item><id>2</id><text>Sued</text></item></items>"));
        String typen = doWork("ProSport", 1002, "");
        // split returns one piece more than the number of "<item>" tags, because the reply has
        // text before the first tag and after the last one. For example, 4 items give 5 pieces,
        // and 5 minus 1 is 4.
        assertEquals(typen, 4, typen.split("<item>").length - 1);
    }
}
