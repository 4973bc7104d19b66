/*
 * Runs ProTvWord on text templates written to a temporary folder: allPlh opens a copy and lists
 * its placeholder ids, while fill opens a copy, replaces its placeholders from a ProTvReplacePlh
 * and saves both a document and a PDF whose texts must match. Each helper opens and closes the
 * device itself, so every call starts from a new ProTvWord.
 */
package de.selmevio.allg.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Fills templates through ProTvWord the way ProBaugTextverarbeitung drives it, on the Word stand-in. */
public class ProTvWordTest {

    /**
     * JUnit gives each test a new folder and deletes it afterwards, so the fixed names filled.doc
     * and filled.pdf do not clash between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Serves values from a list of ProTvPlh; an unknown id gets "", as ProBaugReplacePlh does. */
    private static ProTvReplacePlh values(final ProTvPlh... plhs) {
        return new ProTvReplacePlh() {
            @Override
            public ProTvPlh getPlhValue(ProTvPlh plh) {
                // When several given values share an id the last one wins, since the loop does not
                // stop at a match.
                plh.setValue("");
                for (ProTvPlh p : plhs)
                    if (p.getId().equals(plh.getId()))
                        plh.setValue(p.getValue());
                return plh;
            }
        };
    }

    private String copy(String template) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), template.getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }

    private static String read(String file) throws Exception {
        return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
    }

    private List<Integer> allPlh(String template) throws Exception {
        ProTvDevice tv = new ProTvWord();
        tv.TvOpen();
        tv.TvOpenDoc(copy(template));
        tv.TvVisible(false);
        List<Integer> ids = new ArrayList<Integer>();
        for (ProTvPlh plh : tv.TvGetAllPlh())
            ids.add(plh.getId());
        tv.TvCloseDoc(false);
        tv.TvClose();
        return ids;
    }

    /** Returns the saved document; the PDF export holds the same text. */
    private String fill(String template, ProTvReplacePlh replaceplh) throws Exception {
        String doc = tmp.getRoot() + File.separator + "filled.doc", pdf = tmp.getRoot() + File.separator + "filled.pdf";
        ProTvDevice tv = new ProTvWord();
        tv.TvOpen();
        tv.TvOpenDoc(copy(template));
        tv.TvVisible(false);
        tv.TvReplacePlh(replaceplh);
        tv.TvDocSaveAs(doc);
        tv.TvDocSaveAsPDF(pdf);
        tv.TvCloseDoc(false);
        tv.TvClose();
        assertEquals(read(doc), read(pdf));
        return read(doc);
    }

    @Test
    public void fillsPlaceholdersOnEveryPage() throws Exception {
        // Each placeholder is a thorn followed by four digits; id 34 appears on both pages but is
        // listed once, and the thorn before "x1y2" is not listed, yet the expected text drops it
        // together with "x1y2".
        String template = "Bescheid vom \u00fe0002\nAz. \u00fe0034 f\u00fcr \u00fe0042\u00fex1y2.\fSeite 2: Az. \u00fe0034, \u00fe0099Ende";
        assertEquals(Arrays.asList(2, 34, 42, 99), allPlh(template));
        // Id 99 gets no value, so values() fills "" and the text after the comma reads ", Ende".
        String filled = fill(template, values(new ProTvPlh(2, "01.03.2026"), new ProTvPlh(34, "B-17/2026"),
                new ProTvPlh(42, "Erika Muster")));
        assertEquals("Bescheid vom 01.03.2026\nAz. B-17/2026 f\u00fcr Erika Muster.\fSeite 2: Az. B-17/2026, Ende", filled);
    }

    @Test
    public void templateWithoutPlaceholdersStaysAsItIs() throws Exception {
        String template = "Kein Platzhalter hier.\nZweite Zeile.";
        assertTrue(allPlh(template).isEmpty());
        // Text without placeholders comes back unchanged even when values are offered.
        assertEquals(template, fill(template, values(new ProTvPlh(2, "01.03.2026"))));
        ProTvDevice tv = new ProTvWord();
        tv.TvOpen();
        try {
            // Saving before any document is opened must fail with exactly this message.
            tv.TvDocSaveAs(tmp.getRoot() + File.separator + "none.doc");
            throw new AssertionError("saved without a document");
        } catch (Exception e) {
            assertEquals("Dokument war nicht gesetzt!", e.getMessage());
        }
        tv.TvClose();
    }
}
