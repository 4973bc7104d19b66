package de.selmevio.service.xmlservice.connectors.profib;

import static de.selmevio.service.xmlservice.connectors.ConnectorCall.doWork;
import static de.selmevio.service.xmlservice.connectors.ConnectorCall.searchinfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.axis.AxisFault;
import org.apache.commons.io.FileUtils;
import org.junit.Test;

import sun.misc.BASE64Encoder;

public class ProFibTest {

    private static final String[] INFO = ("id bauort ortsteil gemarkung flur flurst strasse hnr schlagwort amt bez info anrede titel"
            + " nachname vorname firma1 firma2 str plz ort bnd land tel_privat tel_gesch mobil fax mail webseite pfach pfach_plz pfach_ort").split(" ");

    /** An information item at Lindenweg 7 (strasse 12) with one file. */
    private static String info(String bez, String text) {
        String[] kv = { "bauort", "1", "gemarkung", "101", "flur", "2", "flurst", "18", "strasse", "12", "hnr", "7", "schlagwort", "1",
            "amt", "1", "bez", bez, "info", text, "anrede", "2", "titel", "1", "nachname", "Vogel", "vorname", "Ute" };
        StringBuilder sb = new StringBuilder("<request><info>");
        for (String name : INFO) {
            String value = "";
            for (int i = 0; i < kv.length; i += 2)
                value = kv[i].equals(name) ? kv[i + 1] : value;
            sb.append('<').append(name).append('>').append(value).append("</").append(name).append('>');
        }
        sb.append("<files><file><name>gutachten.txt</name><content>")
                .append(new BASE64Encoder().encode("Bodengutachten\n".getBytes(StandardCharsets.UTF_8))).append("</content></file></files>");
        return sb.append("</info></request>").toString();
    }

    private static String suche(String strasse, String hnr) {
        return searchinfo("search_schlagwort", "", "search_bauort", "1", "search_strasse", strasse, "search_hnr", hnr,
                "search_gemarkung", "", "search_flur", "", "search_flurst", "");
    }

    @Test
    public void addedInformationKeepsItsFileAndIsFoundAgain() throws Exception {
        String bez = "Altlast " + System.nanoTime();
        assertTrue(doWork("ProFib", 1, info(bez, "Frueher Tankstelle")).trim().endsWith("<savedata />"));
        String own = doWork("ProFib", 3, suche("12", "7"));
        String id = own.substring(0, own.indexOf("<bez>" + bez + "</bez>")).replaceAll("(?s).*<info><id>(\\d+)</id>.*", "$1");
        assertEquals("Bodengutachten\n", FileUtils.readFileToString(new File("data/profibinfo/" + id + "/1/gutachten.txt"), "UTF-8"));
        assertFalse(own, own.contains("Gasleitung"));
        String detail = doWork("ProFib", 5, id);
        assertTrue(detail, detail.contains("<strasse_bezeichnung>Lindenweg</strasse_bezeichnung><hnr>7</hnr>"));
        assertTrue(detail, detail.contains("<titel><id>1</id><bezeichnung>Dr.</bezeichnung></titel><nachname>Vogel</nachname><vorname>Ute</vorname>"));
        String found = doWork("ProFib", 2, suche("12", "7"));
        assertTrue(found, found.contains("<bezeichnung>[ BA ] Bauordnungsamt Neustadt</bezeichnung>") && found.contains(bez));
    }

    @Test
    public void searchWithoutHitAndMissingRequiredFields() throws Exception {
        assertTrue(doWork("ProFib", 2, suche("12", "5")).contains("<bez>Gasleitung Lindenweg 5</bez>"));
        assertTrue(doWork("ProFib", 2, suche("12", "99")).trim().endsWith("<infos />"));
        try {
            doWork("ProFib", 1, info("ohne Text", ""));
            fail();
        } catch (AxisFault e) {
            assertEquals("java.lang.RuntimeException: Pflichtfelder nicht gefuellt", e.getFaultString());
        }
    }

    @Test
    public void lookups() throws Exception {
        assertTrue(doWork("ProFib", 1002, "").contains("<item><id>12</id><text>Lindenweg</text><zusatz /></item>"));
        assertTrue(doWork("ProFib", 1006, "").contains("<item><id>3</id><text>Leitungen</text></item>"));
        assertTrue(doWork("ProFib", 1007, "").contains("<item><id>1</id><text>[ BA ] Bauordnungsamt Neustadt</text></item>"));
    }
}
