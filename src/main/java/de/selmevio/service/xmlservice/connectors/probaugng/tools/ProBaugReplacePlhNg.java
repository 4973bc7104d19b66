/*
 * Supplies text values for numbered template placeholders from one building application (Vorgang).
 * The constructor builds a JDOM tree with root "bauantraege" and, for a valid Vorgang, has
 * ProBaugHelperNg add the "antrag" element to it. getPlhValue resolves an id by reflection: first
 * through GetPlhFromColl, which builds a map of all values on its first call, and if that call
 * fails, through a method named GetPlh plus the six-digit id. The map draws on the tree,
 * ProBaugPreferencesNg, the Kassenzeichen and Fälligkeit taken from the Vorgang, and the user held
 * by the RequestContext. getInfoElement is separate: it parses the request parameter as XML and
 * returns its "searchinfo" element.
 */
package de.selmevio.service.xmlservice.connectors.probaugng.tools;

import de.selmevio.allg.tv.ProTvPlh;
import de.selmevio.allg.tv.ProTvReplacePlh;
import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Placeholder resolver for the ProBaug connector; the framework calls getPlhValue once per
 * placeholder, and every call after the first reuses the map built by the first one.
 */
public class ProBaugReplacePlhNg extends ProTvReplacePlh {

    private static final Logger log = Logger.getLogger(ProBaugReplacePlhNg.class);

    /**
     * Used here only to construct probaughelper.
     */
    private DBMain dbmain = null;

    /**
     * Placeholder id to value; stays null until the first GetPlhFromColl call, then holds every
     * value that InitPlhList could produce.
     */
    private Map<Integer, ProTvPlh> plhlist = null;
    private ProBaugHelperNg probaughelper = null;
    /**
     * Preferences that supply the day offset for ids 11, 13 and 14, the street layout for id 75
     * and the Baulast fees for ids 112 and 114.
     */
    private ProBaugPreferencesNg pr = null;
    private ProBaugVorgangNg vorgang;

    /**
     * InitPlhList reads the user data for ids 80 to 82 and 4300 to 4406 from this context.
     */
    private RequestContext requestcontext = null;

    /**
     * Tree that InitPlhList reads; its structure is bauantraege/antrag/..., and "antrag" exists
     * only when the Vorgang was valid at construction.
     */
    private Document doc = new Document();

    // Fixe PLH
    private String _kassenzeichen = "";
    private String _faelligkeit = "";

    public ProBaugReplacePlhNg(final DBMain dbmain, final ProBaugPreferencesNg pr, final RequestContext requestcontext,
            final ProBaugVorgangNg vorgang) throws Exception {
        this.vorgang = vorgang;
        this.dbmain = dbmain;
        this.pr = pr;
        this.requestcontext = requestcontext;
        // Read before the tree is built, so these two values are available even when the Vorgang
        // is invalid.
        _kassenzeichen = this.vorgang.getKassenzeichen();
        _faelligkeit = this.vorgang.getFaelligkeit();
        probaughelper = new ProBaugHelperNg(this.dbmain, this.pr);

        doc = new Document();

        log.debug("start getChronologie");

        // root
        log.debug("fuege Root-Element in Dom ein");
        // The root is added in every case, so doc.getRootElement() never returns null in
        // InitPlhList.
        final Element root = new Element("bauantraege");
        // Jetzt mein Dokument
        doc.addContent(root);

        // Without the "antrag" element, the first antrag lookup in InitPlhList (id 33)
        // dereferences a null child and throws, so the whole map fails and getPlhValue moves on to
        // the GetPlh fallback method.
        if (vorgang.isValid()) {
            // Antragselement
            log.debug("fuege Antragselement-Element in Dom ein");
            // The Zusatzinfos object is created fresh for each instance and passed only to the
            // helper.
            final ProBaugHelperClassesNg.Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg().Zusatzinfosfactory();
            probaughelper.addAntragsElementInDom(requestcontext, root, this.vorgang, zusatzinfos);
        }
    }

    @Override
    public ProTvPlh getPlhValue(final ProTvPlh plh) throws Exception {
        // Writes the resolved text into the given placeholder and returns the same object, not a
        // copy.
        plh.setValue(GetPlhByNumber(plh.getId()));
        return plh;
    }

    /**
     * Tries the shared map first and falls back to a per-id method found by reflection on the
     * runtime class.
     */
    private String GetPlhByNumber(final Integer id) throws Exception {
        String ret = "";
        String methodname = "";
        try {
            methodname = "GetPlhFromColl";
            // GetPlhFromColl is public and declared here, so this lookup succeeds; the catch below
            // is reached when the invoked method throws, because invoke wraps that exception in an
            // InvocationTargetException.
            final Method method = this.getClass().getMethod(methodname, Integer.class);
            ret = (String) method.invoke(this, id);
        } catch (final Exception e) {
            // Example: id 45 gives the method name "GetPlh000045", which must take one Document
            // argument; if no such method exists, getMethod throws NoSuchMethodException out of
            // getPlhValue.
            final DecimalFormat df = new DecimalFormat("000000");
            methodname = "GetPlh" + df.format(id);
            final Method method = this.getClass().getMethod(methodname, Document.class);
            // The fallback receives the same tree the map would have been built from.
            ret = (String) method.invoke(this, doc);
        }
        return ret;
    }

    // Liefert den Wert eines Platzhalters aus der (bei Bedarf aufgebauten) Platzhalterliste
    public String GetPlhFromColl(final Integer id) {
        String ret = "";

        // The list is built once, on the first lookup, and reused afterwards, so ids 2, 3, 11, 13
        // and 14 carry the date and time of that first call. plhlist is assigned before filling
        // starts. If InitPlhList throws partway, the list is dropped and the next call builds it
        // again.
        if (plhlist == null) {
            try {
                InitPlhList();
            } catch (final RuntimeException e) {
                plhlist = null;
                throw e;
            }
        }

        try {
            // An unknown id makes get return null; calling getValue on it throws, that exception
            // is caught, and the placeholder resolves to "" (an empty string) instead of failing.
            ret = plhlist.get(id).getValue();
        } catch (final Exception e) {
            log.debug("Kein Platzhalter mit ID: " + id + " gefunden!");
        }
        return ret;
    }

    /**
     * Fills the map in a fixed order; any missing element along a getChild chain throws and aborts
     * the build, and ids that depend on optional data are simply left unset, so they resolve to
     * "".
     */
    private void InitPlhList() {
        // A new map is assigned before filling starts, so a rebuild discards any earlier partial
        // content.
        plhlist = new HashMap<Integer, ProTvPlh>();
        String strtemp = "";

        log.debug("Ermittel PLH : 2");
        // 2 und 3 Hardcodiert
        plhlist.put(2, new ProTvPlh(2, Helper.DatumWandeln(new Date())));
        log.debug("Ermittel PLH : 3");
        plhlist.put(3, new ProTvPlh(3, Helper.ZeitFormat(new Date(), "HH:mm")));
        log.debug("Ermittel PLH : 11");
        // Ids 11, 13 and 14 all get the same value: today plus pr.getPlus_X1() days, each computed
        // with its own new Date().
        plhlist.put(11, new ProTvPlh(11, Helper.DatumWandeln(Helper.DateAddDays(new Date(), pr.getPlus_X1()))));
        log.debug("Ermittel PLH : 13");
        plhlist.put(13, new ProTvPlh(13, Helper.DatumWandeln(Helper.DateAddDays(new Date(), pr.getPlus_X1()))));
        log.debug("Ermittel PLH : 14");
        plhlist.put(14, new ProTvPlh(14, Helper.DatumWandeln(Helper.DateAddDays(new Date(), pr.getPlus_X1()))));
        log.debug("Ermittel PLH : 33");
        // Keeps the Eingangsdatum text from index 6 on; a text shorter than six characters throws
        // StringIndexOutOfBoundsException and aborts the build.
        plhlist.put(33, new ProTvPlh(33, doc.getRootElement().getChild("antrag").getChild("eingangsdatum").getText()
                .substring(6)));
        log.debug("Ermittel PLH : 34");
        // Ids 34 and 35 both hold the Aktenzeichen.
        plhlist.put(34, new ProTvPlh(34, doc.getRootElement().getChild("antrag").getChild("az").getText()));
        log.debug("Ermittel PLH : 35");
        plhlist.put(35, new ProTvPlh(35, doc.getRootElement().getChild("antrag").getChild("az").getText()));
        log.debug("Ermittel PLH : 36");
        // Drops the first two characters of "jahr", so a four-character year keeps only its last
        // two.
        plhlist.put(36, new ProTvPlh(36, doc.getRootElement().getChild("antrag").getChild("jahr").getText()
                .substring(2)));
        log.debug("Ermittel PLH : 37");
        plhlist.put(37, new ProTvPlh(37, doc.getRootElement().getChild("antrag").getChild("eingangsdatum").getText()));
        log.debug("Ermittel PLH : 38");
        plhlist.put(38, new ProTvPlh(38, doc.getRootElement().getChild("antrag").getChild("art")
                .getChild("sachgebiet_bezeichnung").getText()));
        log.debug("Ermittel PLH : 39");
        plhlist.put(39, new ProTvPlh(39, doc.getRootElement().getChild("antrag").getChild("art")
                .getChild("antragsart_bezeichnung").getText()));
        log.debug("Ermittel PLH : 40");
        plhlist.put(40, new ProTvPlh(40, doc.getRootElement().getChild("antrag").getChild("art")
                .getChild("vorhaben_bezeichnung").getText()));
        log.debug("Ermittel PLH : 41");
        plhlist.put(41, new ProTvPlh(41, doc.getRootElement().getChild("antrag").getChild("art")
                .getChild("vorhabenmerkmal_bezeichnung").getText()));

        // Antragssteller Allgemein
        log.debug("Platzhalter f\u00fcr Antragsteller f\u00fcllen");
        String anrede = "";
        // The anrede type is optional: any missing element on this path leaves anrede empty, which
        // selects the single-person branch below.
        try {
            anrede =
                    doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("anrede")
                            .getChild("typ").getText();
        } catch (final Exception e) {
            anrede = "";
        }
        String tmp = "";
        String tmp2 = "";
        // The comparison is exact and case-sensitive; only "JuristischePerson" and "Eheleute" pick
        // the first two branches.
        if (anrede.compareTo("JuristischePerson") == 0) {
            // Juristische Person
            log.debug("jur. Person");
            // Vorname2 gefuellt?
            if (doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vorname2").getText().trim()
                    .compareTo("") != 0) {
                // Vorname2 ist gefuellt
                log.debug("Ermittel PLH : 42a");
                plhlist.put(42, new ProTvPlh(42, doc.getRootElement().getChild("antrag").getChild("antragsteller")
                        .getChild("vorname").getText()));
                log.debug("Ermittel PLH : 43a");
                plhlist.put(43, new ProTvPlh(43, doc.getRootElement().getChild("antrag").getChild("antragsteller")
                        .getChild("nachname").getText()));
            } else {
                // Vorname2 ist leer
                if (doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vorname").getText()
                        .trim().compareTo("") != 0) {
                    // Vorname ist gefuellt
                    log.debug("Ermittel PLH : 42b");
                    plhlist.put(42, new ProTvPlh(42, doc.getRootElement().getChild("antrag").getChild("antragsteller")
                            .getChild("nachname2").getText()));
                    log.debug("Ermittel PLH : 43b");
                    plhlist.put(43, new ProTvPlh(43, doc.getRootElement().getChild("antrag").getChild("antragsteller")
                            .getChild("vorname").getText()));
                } else {
                    // Vorname ist leer
                    // Platzhalter 42 ist die Anrede-Bezeichnung
                    log.debug("Ermittel PLH : 42c");
                    plhlist.put(42, new ProTvPlh(42, doc.getRootElement().getChild("antrag").getChild("antragsteller")
                            .getChild("anrede").getChild("bezeichnung").getText()));
                    log.debug("Ermittel PLH : 43c");
                    plhlist.put(43, new ProTvPlh(43, doc.getRootElement().getChild("antrag").getChild("antragsteller")
                            .getChild("nachname2").getText()));
                }
            }
            log.debug("Ermittel PLH : 77");
            // For a legal person, ids 77 and 78 both carry nachname.
            plhlist.put(77, new ProTvPlh(77, doc.getRootElement().getChild("antrag").getChild("antragsteller")
                    .getChild("nachname").getText()));
            log.debug("Ermittel PLH : 78");
            plhlist.put(78, new ProTvPlh(78, doc.getRootElement().getChild("antrag").getChild("antragsteller")
                    .getChild("nachname").getText()));
        } else if (anrede.compareTo("Eheleute") == 0) {
            // Mehrere Personen (Eheleute)
            log.debug("meherer Personen");
        } else {
            // Einpersonenhaushalt
            log.debug("normale Person");
            log.debug("Ermittel PLH : 43");
            // Id 42 is set only for legal persons; here id 43 is titel, vorname and nachname
            // joined by spaces and then trimmed at both ends, so titel "", vorname "Anna",
            // nachname "Berg" gives "Anna Berg", while a blank vorname leaves a double space
            // inside.
            tmp = doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titel").getText();
            tmp =
                    tmp
                            + " "
                            + doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("vorname")
                                    .getText();
            tmp =
                    tmp
                            + " "
                            + doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nachname")
                                    .getText();
            log.debug("Einen schritt weiter ...");
            plhlist.put(43, new ProTvPlh(43, tmp.trim()));
            log.debug("Ermittel PLH : 77");
            plhlist.put(77, new ProTvPlh(77, doc.getRootElement().getChild("antrag").getChild("antragsteller")
                    .getChild("nachname").getText()));
            log.debug("Ermittel PLH : 78");
            // Id 78 is titel + " und " + nachname, with no trimming, so an empty titel yields "
            // und Berg".
            plhlist.put(
                    78,
                    new ProTvPlh(
                            78,
                            doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titel")
                                    .getText()
                                    + " und "
                                    + doc.getRootElement().getChild("antrag").getChild("antragsteller")
                                            .getChild("nachname").getText()));
        }
        log.debug("Ermittel PLH : 44");
        // Id 44 is strasse and hnr joined by one space, untrimmed.
        plhlist.put(44, new ProTvPlh(44, doc.getRootElement().getChild("antrag").getChild("antragsteller")
                .getChild("strasse").getText()
                + " " + doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("hnr").getText()));
        log.debug("Ermittel PLH : 45");
        // An empty postcode or one of zeros only such as "00000" counts as no postcode and leaves
        // only the place; a foreign one such as "1012 AB" is kept. Example with LKZ "D", PLZ
        // "12345" and Ort "X": "D-12345 X".
        if (!doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("plz")
                .getText().matches("0*")) {
            // PLZ pruefen
            if (doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("laenderkenzeichen")
                    .getText().trim().compareTo("") != 0) {
                // LKZ-PLZ
                tmp =
                        doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("laenderkenzeichen")
                                .getText()
                                + "-"
                                + doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("plz")
                                        .getText()
                                + " "
                                + doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("ort")
                                        .getText();
            } else {
                // PLZ
                tmp =
                        doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("plz").getText()
                                + " "
                                + doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("ort")
                                        .getText();
            }
        } else {
            // kein PLZ
            tmp = doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("ort").getText();
        }
        // Trimming strips the leading space left when a postcode is present but ort is empty.
        plhlist.put(45, new ProTvPlh(45, tmp.trim()));
        log.debug("Ermittel PLH : 46");
        // Ids 46 and 47 are copied without change from stamm_text1 and vorhabentext.
        plhlist.put(46, new ProTvPlh(46, doc.getRootElement().getChild("antrag").getChild("stamm_text1").getText()));
        log.debug("Ermittel PLH : 47");
        plhlist.put(47, new ProTvPlh(47, doc.getRootElement().getChild("antrag").getChild("vorhabentext").getText()));

        log.debug("Gemarkungen");
        String ph4206 = "";
        // When katasterangaben is missing, ids 131 to 133 stay unset and id 4206 is stored as "".
        if (doc.getRootElement().getChild("antrag").getChild("katasterangaben") != null
                && doc.getRootElement().getChild("antrag").getChild("katasterangaben").getChildren("kataster") != null) {
            final List<Element> items =
                    doc.getRootElement().getChild("antrag").getChild("katasterangaben").getChildren("kataster");
            log.error("Es wurden " + items.size() + " Gemarkungen angehaengt!");

            Integer i = 0;
            String aktBauort = "";
            String aktGemarkung = "";
            String aktFlur = "";
            String tmpBauort = "";
            String tmpGemarkung = "";
            String tmpFlur = "";

            final Iterator<Element> j = items.iterator();
            // At most nine Kataster entries are used; further entries are left out of 4206 and of
            // 131 to 133 as well. Entry i below 8 sets its Gemarkung at 51+i, its Flur at 59+i and
            // its Flurstück at 67+i.
            while (j.hasNext() && i < 9) {
                final Element elItem = j.next();
                // Each entry adds a line "Gemarkung <g> Flur <f> Flurstück <n>" ending in "\n", so
                // id 4206 also ends with a newline.
                ph4206 +=
                        "Gemarkung " + elItem.getChild("gemarkung_bezeichnung").getText() + " Flur "
                                + elItem.getChild("flur").getText() + " Flurst\u00fcck " + elItem.getChild("flurst").getText()
                                + "\n";
                if (i < 8) {
                    // Entries 0 to 7 fill ids 51 to 58, 59 to 66 and 67 to 74; the three ranges
                    // sit next to each other without overlap.
                    plhlist.put(51 + i, new ProTvPlh(51 + i, elItem.getChild("gemarkung_bezeichnung").getText()));
                    plhlist.put(59 + i, new ProTvPlh(59 + i, elItem.getChild("flur").getText()));
                    plhlist.put(67 + i, new ProTvPlh(67 + i, elItem.getChild("flurst").getText()));
                }
                // The counter is raised before the aggregation below, which does not use it.
                i++;
                // ziemlich hacky ... muss jeweils vorhanden sein
                if (aktBauort.compareTo(elItem.getChild("bauort_bezeichnung").getText()) != 0) {
                    if (tmpBauort.compareTo("") != 0) {
                        tmpBauort += ", ";
                    }
                    tmpBauort += elItem.getChild("bauort_bezeichnung").getText();
                    aktBauort = elItem.getChild("bauort_bezeichnung").getText();
                }
                if (aktGemarkung.compareTo(elItem.getChild("gemarkung_bezeichnung").getText()) != 0) {
                    if (tmpGemarkung.compareTo("") != 0) {
                        tmpGemarkung += ", ";
                    }
                    tmpGemarkung += elItem.getChild("gemarkung_bezeichnung").getText();
                    aktGemarkung = elItem.getChild("gemarkung_bezeichnung").getText();
                }
                if (aktFlur.compareTo(elItem.getChild("flur").getText()) != 0) {
                    if (tmpFlur.compareTo("") != 0) {
                        tmpFlur += ", ";
                    }
                    tmpFlur += elItem.getChild("flur").getText();
                    aktFlur = elItem.getChild("flur").getText();
                }
            }
            plhlist.put(131, new ProTvPlh(131, tmpBauort));
            plhlist.put(132, new ProTvPlh(132, tmpGemarkung));
            plhlist.put(133, new ProTvPlh(133, tmpFlur));
        }
        log.debug("Ermittel PLH : 4206");
        plhlist.put(4206, new ProTvPlh(4206, ph4206));

        // Strassen
        log.debug("Strassen");
        if (doc.getRootElement().getChild("antrag").getChild("strassen") != null
                && doc.getRootElement().getChild("antrag").getChild("strassen").getChildren("strasse") != null) {
            // Id 75 joins one line per street with "\r\n"; it is left unset when there is no
            // strassen element.
            final List<Element> items = doc.getRootElement().getChild("antrag").getChild("strassen").getChildren("strasse");
            log.error("Es wurden " + items.size() + " Strassen angehaengt!");
            final Iterator<Element> j = items.iterator();
            while (j.hasNext()) {
                final Element elItem = j.next();
                if (strtemp != "") {
                    strtemp += "\r\n";
                }
                // Layout by Aufbau_StrassenPLH(): 1 gives "Bauort, Straße Hnr", 2 gives "Bauort,
                // Ortsteil, Straße Hnr", and any other value gives "Ortsteil, Straße Hnr"; the
                // setting is read again for each street.
                if (pr.Aufbau_StrassenPLH() == 1) {
                    strtemp +=
                            elItem.getChild("bauort_bezeichnung").getText() + ", "
                                    + elItem.getChild("strassen_bezeichnung").getText() + " "
                                    + elItem.getChild("hausnummer").getText();
                } else if (pr.Aufbau_StrassenPLH() == 2) {
                    strtemp +=
                            elItem.getChild("bauort_bezeichnung").getText() + ", "
                                    + elItem.getChild("ortsteil_bezeichnung").getText() + ", "
                                    + elItem.getChild("strassen_bezeichnung").getText() + " "
                                    + elItem.getChild("hausnummer").getText();
                } else {
                    strtemp +=
                            elItem.getChild("ortsteil_bezeichnung").getText() + ", "
                                    + elItem.getChild("strassen_bezeichnung").getText() + " "
                                    + elItem.getChild("hausnummer").getText();
                }
            }
            plhlist.put(75, new ProTvPlh(75, strtemp));
        }

        // anrede_bezeichnung
        log.debug("Ermittel PLH : 76");
        // Id 76 is the anrede bezeichnung alone, filled for every applicant kind, unlike 42 and
        // 43.
        plhlist.put(76, new ProTvPlh(76, doc.getRootElement().getChild("antrag").getChild("antragsteller")
                .getChild("anrede").getChild("bezeichnung").getText()));
        log.debug("Ermittel PLH : 79");
        plhlist.put(79, new ProTvPlh(79, doc.getRootElement().getChild("antrag").getChild("antragsteller")
                .getChild("zeichen").getText()));
        // Anschrift (Strasse, PLZ, Ort)
        log.debug("Ermittel PLH : 91");
        strtemp = "";
        // Here only the exact text "0" counts as no postcode, unlike the "0*" pattern used for id
        // 45. Example: strasse "Weg", hnr "1", LKZ "D", plz "12345", ort "X" gives "Weg 1 D -
        // 12345 X"; with an empty LKZ it gives "Weg 1 12345 X".
        if (doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("plz").getText()
                .compareTo("0") != 0) {
            strtemp = doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("strasse").getText();
            strtemp =
                    strtemp
                            + " "
                            + doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("hnr")
                                    .getText();
            if (doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("laenderkenzeichen")
                    .getText().compareTo("") != 0) {
                strtemp =
                        strtemp
                                + " "
                                + doc.getRootElement().getChild("antrag").getChild("antragsteller")
                                        .getChild("laenderkenzeichen").getText() + " -";
            }
            strtemp =
                    strtemp + " "
                            + doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("plz")
                                    .getText();
            strtemp = strtemp + " " + doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("ort").getText();
        } else {
            // Without a postcode, id 91 is "strasse hnr ort"; it is not trimmed.
            strtemp = doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("strasse").getText();
            strtemp =
                    strtemp
                            + " "
                            + doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("hnr")
                                    .getText();
            strtemp = strtemp + " " + doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("ort").getText();
        }
        plhlist.put(91, new ProTvPlh(91, strtemp));
        log.debug("Ermittel PLH : 92");
        // Anreden
        log.debug("Ermittel PLH : 97");
        // Id 97 is bezeichnung, then the titel if one is present, then nachname, for example "Herr
        // Dr. Berg"; an empty titel adds no extra space.
        strtemp =
                doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("anrede")
                        .getChild("bezeichnung").getText();
        if (doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titel").getText().compareTo("") != 0) {
            strtemp = strtemp + " " + doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("titel").getText();
        }
        strtemp = strtemp + " " + doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("nachname").getText();
        plhlist.put(97, new ProTvPlh(97, strtemp));

        // The fee placeholders 112 and 114 are set only when the property exists; otherwise they
        // resolve to "".
        if (pr.getStringProperty("Property", "BaulastGebuehr") != null) {
            log.debug("Ermittel PLH : 112");
            plhlist.put(112, new ProTvPlh(112, pr.getStringProperty("Property", "BaulastGebuehr")));
        }
        if (pr.getStringProperty("Property", "BaulastGebuehrNegativ") != null) {
            log.debug("Ermittel PLH : 114");
            plhlist.put(114, new ProTvPlh(114, pr.getStringProperty("Property", "BaulastGebuehrNegativ")));
        }
        log.debug("Ermittel PLH : 111");
        // Id 111 is the trimmed Kassenzeichen; id 113 holds the Fälligkeit exactly as the Vorgang
        // returned it.
        plhlist.put(111, new ProTvPlh(111, _kassenzeichen.trim()));
        log.debug("Ermittel PLH : 113");
        plhlist.put(113, new ProTvPlh(113, _faelligkeit));
        log.debug("Ermittel PLH : 80");
        // Ids 80 to 82 come from the request user, not from the application tree.
        plhlist.put(80, new ProTvPlh(80, requestcontext.getXmluser().getKTONR()));
        log.debug("Ermittel PLH : 81");
        plhlist.put(81, new ProTvPlh(81, requestcontext.getXmluser().getBLZ()));
        log.debug("Ermittel PLH : 82");
        plhlist.put(82, new ProTvPlh(82, requestcontext.getXmluser().getINST()));

        log.debug("Ermittel PLH : 128");
        // Ids 128 and 135 to 137 are single element texts; a missing element aborts the build like
        // any other required field.
        plhlist.put(128, new ProTvPlh(128, doc.getRootElement().getChild("antrag").getChild("og").getText()));
        log.debug("Ermittel PLH : 135");
        plhlist.put(135, new ProTvPlh(135, doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("tel").getText()));
        log.debug("Ermittel PLH : 136");
        plhlist.put(136, new ProTvPlh(136, doc.getRootElement().getChild("antrag").getChild("antragsteller").getChild("fax").getText()));
        log.debug("Ermittel PLH : 137");
        plhlist.put(137, new ProTvPlh(137, doc.getRootElement().getChild("antrag").getChild("stamm_text2").getText()));

        // Benutzerdaten aus dem RequestContext
        // 4300 ProfiBenutzerLogin
        plhlist.put(4300, new ProTvPlh(4300, requestcontext.getXmluser().getLOGIN()));
        // 4301 ProfiBenutzerPasswort
        plhlist.put(4301, new ProTvPlh(4301, requestcontext.getXmluser().getSECPWD()));
        // 4302 ProfiBenutzerVorname
        plhlist.put(4302, new ProTvPlh(4302, requestcontext.getXmluser().getVNAME()));
        // 4303 ProfiBenutzerNachname
        plhlist.put(4303, new ProTvPlh(4303, requestcontext.getXmluser().getNNAME()));

        // 4304	- ProfiBenutzerStrasse
        plhlist.put(4304, new ProTvPlh(4304, requestcontext.getXmluser().getANSCHRIFT()));
        // 4305	- ProfiBenutzerHNR
        plhlist.put(4305, new ProTvPlh(4305, ""));
        // 4306	- ProfiBenutzerPLZ
        plhlist.put(4306, new ProTvPlh(4306, requestcontext.getXmluser().getPLZ()));
        // 4307	- ProfiBenutzerOrt
        plhlist.put(4307, new ProTvPlh(4307, requestcontext.getXmluser().getORT()));
        // 4308 - ProfiBenutzerEmail
        plhlist.put(4308, new ProTvPlh(4308, requestcontext.getXmluser().getMAIL()));

        // 4400	- ProfiBenutzerAnrede
        plhlist.put(4400, new ProTvPlh(4400, requestcontext.getXmluser().getANREDE()));
        // 4401	- ProfiBenutzerTitel
        plhlist.put(4401, new ProTvPlh(4401, requestcontext.getXmluser().getTITEL()));
        // 4402	- ProfiBenutzerFirma1
        plhlist.put(4402, new ProTvPlh(4402, requestcontext.getXmluser().getFIRMA1()));
        // 4403	- ProfiBenutzerFirma2
        plhlist.put(4403, new ProTvPlh(4403, requestcontext.getXmluser().getFIRMA2()));
        // 4404	- ProfiBenutzerLKZ
        plhlist.put(4404, new ProTvPlh(4404, requestcontext.getXmluser().getLKZ()));

        // 4405	- ProfiBenutzerTel
        plhlist.put(4405, new ProTvPlh(4405, requestcontext.getXmluser().getTEL()));
        // 4406	- ProfiBenutzerFax
        plhlist.put(4406, new ProTvPlh(4406, requestcontext.getXmluser().getFAX()));
    }

    /**
     * Uses the context passed in, which hides the field of the same name, so it can read a
     * different request than the one the placeholders come from.
     */
    public Element getInfoElement(final RequestContext requestcontext) throws Exception {
        Element info = null;
        try {
            final SAXBuilder builder = new SAXBuilder();
            // These three features turn off external general entities, external parameter entities
            // and loading of an external DTD while parsing.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The parameter is encoded as UTF-8 bytes, so the parser reads it as UTF-8 whatever
            // the declaration says.
            final byte[] stringBytes = requestcontext.getParameter().getBytes("UTF-8");
            final ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
            final Document input = builder.build(bais);
            final Element inputroot = input.getRootElement();
            // getChild returns null when the root has no "searchinfo" child, and that null is
            // returned unchanged.
            info = inputroot.getChild("searchinfo");
            return info;
        } catch (final Exception e) {
            log.error("Fehler in getSearchInfoElement -> searchinfo konnte nicht gelesen werden");
            log.error(e.toString());
            log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
            throw new Exception("Fehler in getInfoElement -> info konnte nicht gelesen werden");
        }
    }
}
