package de.selmevio.service.xmlservice.connectors.probaug.tools;
import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.file.FileInfo;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.model.XmlGroup;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Builds JDOM elements for one ProBaug Vorgang from the BAUT2, BGVERM, BGFU, BGFU1 and BG41 tables
 * and from the template directory. Every query filters by the Vorgang's year (FELD1), Og (FELD2,
 * quoted and passed through StringMitApostroph) and Az (FELD3, unquoted, so numeric).
 */
public class ProBaugHelper {

    private static final Logger log = Logger.getLogger(ProBaugHelper.class);
    private DBMain dbmain = null;
    private ProBaugPreferences pr = null;
    private ProBaugAllg probaugallg = null;

    /**
     * Parameter kinds for getSchluessel. Only eFehlendeUnterlagen is used here.
     */
    public enum eParameterTyp {
        eVerfahrensstand, eFehlendeUnterlagen, eStatistischeAngaben, eBearbeitungsbogenAlt, eBearbeitungsbogenNeu
    }

    /**
     * Adds a "beteiligungsdaten" element only when a BAUT2 row matches the Vorgang and its Betid
     * in FELD4. With no match, curElement stays unchanged. Only the first matching row is read.
     */
    private void addBeteiligungsdatenZuAntragInDom(RequestContext requestcontext, ProBaugVorgang vorgang,
            Element curElement) throws Exception {
        log.debug("start addBeteiligungsdatenZuAntragInDom");

        log.debug("fuege Root-Element in Dom ein");
        String sqlstr = null;
        sqlstr = "SELECT * " + "FROM BAUT2 " + "WHERE      FELD1 = " + vorgang.getJahr().toString() + " " + " AND FELD2 = '"
                + Helper.StringMitApostroph(vorgang.getOg()) + "' " + " AND FELD3 = " + vorgang.getAz().toString() + " AND FELD4 = "
                + vorgang.getBetid().toString();

        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            Element mainElement = new Element("beteiligungsdaten");
            log.debug("fuege Beteiligungsdaten-Element in Dom ein");
            mainElement.addContent(new Element("id").setText(vorgang.getBetid().toString()));
            mainElement.addContent(new Element("abgangsdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 6))));
            mainElement.addContent(new Element("empfaenger").setText(Helper.getStringValue(rs, 5)));
            addBearbeitungsartInDom(Helper.getStringValue(rs, 7), mainElement);
            mainElement.addContent(new Element("frist").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 8))));
            mainElement.addContent(new Element("ergebnis").setText(Helper.getStringValue(rs, 11)));
            mainElement.addContent(new Element("zurueck").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 13))));
            // Comment texts from column 6 are joined, each followed by "\n". The value stays an
            // empty string when BGVERM has no row for this Betid.
            String kommentar = "";
            // -------------------- SUCHE KOMMENTARE ZU DIESEM AMT -----------------------------
            sqlstr = "SELECT * " + "FROM BGVERM " + "WHERE FELD1 = " + vorgang.getJahr().toString() + " " + " AND FELD2 = '"
                    + Helper.StringMitApostroph(vorgang.getOg()) + "' " + " AND FELD3 = " + vorgang.getAz().toString()
                    + " AND FELD5 = " + vorgang.getBetid().toString();
            log.debug(sqlstr);
            // A second statement is taken while rs is still open, because running another query on
            // the same JDBC Statement closes its current ResultSet.
            Statement stmt2 = dbmain.getActiveStatement();
            ResultSet rs2 = stmt2.executeQuery(sqlstr);
            while (rs2.next()) {
                kommentar = kommentar + Helper.getStringValue(rs2, 6) + "\n";
                rs2.next();
            }
            rs2.close();
            dbmain.releaseStatement(stmt2);

            mainElement.addContent(new Element("kommentar").setText(kommentar));
            if (pr.isBearbeitungsbogenBeiBeteiligung()) {
                // BEARBEITUNGSBOGENDATEN
                ProBaugBearbeitungsbogen probaugbearbeitungsbogen = new ProBaugBearbeitungsbogen(dbmain, pr, vorgang);
                ProBaugBearbeitungsbogen.Bearbeitungsbogen bearbeitungsbogen = probaugbearbeitungsbogen.getBearbeitungsbogen();

                // An id of 0 means there is no Bearbeitungsbogen, and then nothing is appended for
                // it.
                if (bearbeitungsbogen.getId().longValue() != 0) {
                    Element bbElement = bearbeitungsbogen.addInDom();

                    // Only the sections belonging to the offices of the requesting user are added.
                    List<ProBaugBearbeitungsbogen.Abschnitt> abschnitte = probaugbearbeitungsbogen.getAbschnitteZuBenutzer(probaugallg
                            .getAemterZuBenutzer(requestcontext));
                    for (Iterator<ProBaugBearbeitungsbogen.Abschnitt> i = abschnitte.iterator(); i.hasNext();) {
                        ProBaugBearbeitungsbogen.Abschnitt abschnitt = i.next();
                        Element absElement = abschnitt.addInDom();
                        List<ProBaugBearbeitungsbogen.FieldItem> fielditems = abschnitt.getFieldItems(bearbeitungsbogen, dbmain, pr, vorgang);
                        for (Iterator<ProBaugBearbeitungsbogen.FieldItem> j = fielditems.iterator(); j.hasNext();) {
                            ProBaugBearbeitungsbogen.FieldItem fielditem = j.next();
                            Element itemElement = fielditem.addInDom();
                            absElement.addContent(itemElement);
                        }
                        bbElement.addContent(absElement);
                    }
                    mainElement.addContent(bbElement);
                }
            }
            curElement.addContent(mainElement);
        }
        dbmain.releaseStatement(stmt);

        log.debug("end addBeteiligungsdatenZuAntragInDom");
    }

    /**
     * Always appends a "fehlendeunterlagen" element, even when it is empty. The old format joins
     * BGFU with BG41, and the new format reads BGFU1. Any exception while querying or reading ends
     * the list. Entries added so far are kept and the method does not throw.
     */
    private void addFehlendeUnterlagenZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException {
        String sqlstr = "";
        String tmp = "";
        Boolean neueFu = false;
        log.debug("start addFehlendeUnterlagenZuAntragInDom");
        log.debug("fuege Root-Element in Dom ein");

        // BGFU stellt die alten fehlenden Unterlagen dar, BGFU1 die neuen.
        String tabzusatz = getTabellenZusatz(vorgang);
        Long fu_schluessel = getSchluessel(vorgang, tabzusatz, eParameterTyp.eFehlendeUnterlagen);
        // The old tables are used only when a key was found (>= 0) and the Vorgang is not marked
        // as using the new missing documents. A negative key always selects BGFU1.
        if (fu_schluessel >= 0 && !isNeueFehlendenUnterlagen(vorgang)) {
            // --- einbauen der alten Fehlenden Unterlagen ----------------------------------------
            sqlstr = "SELECT BGFU.FELD6, BGFU.FELD7, BG41.FELD3, BG41.FELD4, BGFU.FELD5, BG41.FELD31, BG41.FELD32 "
                    + "FROM BGFU, BG41 " + "WHERE      BGFU.FELD1 = " + vorgang.getJahr().toString() + " " + " AND BGFU.FELD2 = '"
                    + Helper.StringMitApostroph(vorgang.getOg()) + "' " + " AND BGFU.FELD3 = " + vorgang.getAz().toString()
                    + " AND BG41.FELD2 = BGFU.FELD4 " + "AND BG41.FELD1 = " + fu_schluessel.toString();
        } else {
            neueFu = true;
            // --- einbauen der neuen Fehlenden Unterlagen ----------------------------------------
            sqlstr = "SELECT * " + "FROM BGFU1 " + "WHERE      FELD1 = " + vorgang.getJahr().toString() + " " + " AND FELD2 = '"
                    + Helper.StringMitApostroph(vorgang.getOg()) + "' " + " AND FELD3 = " + vorgang.getAz().toString()
                    + " AND FELD4 > 0 " + "AND FELD5 <> '        '" + " AND ((FELD8 <> '          ') OR "
                    + "(FELD8 = '        ' AND FELD10 <> '          ')) " + "ORDER BY FELD4";
        }
        log.debug(sqlstr);
        Element mainElement = new Element("fehlendeunterlagen");
        try {
            Statement stmt = dbmain.getActiveStatement();
            ResultSet rs = stmt.executeQuery(sqlstr);
            while (rs.next()) {
                log.debug("fuege FehlendeUnterlagen-Element in Dom ein");
                Element chrElement = new Element("fehlendeunterlageneintrag");
                if (!neueFu) {
                    // es werden nicht erledigte Fehlende Unterlagen eingebaut
                    tmp = "";
                    // Column order follows the SELECT list: 1 BGFU.FELD6, 2 BGFU.FELD7, 3
                    // BG41.FELD3, 4 BG41.FELD4, 5 BGFU.FELD5, 6 BG41.FELD31, 7 BG41.FELD32. A row
                    // is taken only when column 1 is positive or column 7 is "j", and column 6 is
                    // "n". Both checks trim and ignore case.
                    if ((Helper.getLongValue(rs, 1) > 0 || (Helper.getStringValue(rs, 7).trim().compareToIgnoreCase("j") == 0))
                            && Helper.getStringValue(rs, 6).trim().compareToIgnoreCase("n") == 0) {
                        tmp = Helper.getStringValue(rs, 3).trim();
                        if (!Helper.getStringValue(rs, 4).trim().isEmpty())
                            tmp = tmp + " " + Helper.getStringValue(rs, 4).trim();
                        // Wenn der Verwendungszweck (Karteikarte) keine Bezeichnung liefert, wird die Kurzbezeichnung verwendet
                        if (tmp.trim().compareTo("") == 0 || tmp.trim().compareTo("-") == 0 || tmp.trim().compareTo("\u00b7") == 0)
                            if (!Helper.getStringValue(rs, 5).trim().isEmpty())
                                tmp = Helper.getStringValue(rs, 5).trim();
                            else
                                tmp = "keine Unterlagenbezeichnung angegeben";
                        chrElement.addContent(new Element("bezeichnung").setText(tmp));
                        if (Helper.getStringValue(rs, 5).trim().compareToIgnoreCase("j") == 0)
                            chrElement.addContent(new Element("anzahl").setText("Ja"));
                        else
                            chrElement.addContent(new Element("anzahl").setText(Helper.getLongValue(rs, 1).toString()));
                        // "0000.00.00" marks an unset date. It is written as an empty element
                        // instead of being converted.
                        if (Helper.getStringValue(rs, 2).compareTo("0000.00.00") != 0)
                            chrElement.addContent(new Element("eingang").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 2))));
                        else
                            chrElement.addContent(new Element("eingang").setText(""));
                        chrElement.addContent(new Element("ueberschrift").setText(Helper.getStringValue(rs, 6)));
                        mainElement.addContent(chrElement);
                    }
                } else {
                    // es werden neue Fehlende Unterlagen eingebaut
                    if (Helper.getStringValue(rs, 10).trim().compareToIgnoreCase("verzicht") != 0) {
                        chrElement.addContent(new Element("id").setText(Helper.getStringValue(rs, 4).trim()));
                        // The placeholders "< leer >", "<leer>", "-" and "" are dropped, so that
                        // only column 14 is used.
                        if (Helper.getStringValue(rs, 6).trim().compareToIgnoreCase("< leer >") != 0
                                && Helper.getStringValue(rs, 6).trim().compareToIgnoreCase("<leer>") != 0
                                && Helper.getStringValue(rs, 6).trim().compareToIgnoreCase("-") != 0
                                && Helper.getStringValue(rs, 6).trim().compareToIgnoreCase("") != 0)
                            tmp = Helper.getStringValue(rs, 6).trim() + " " + Helper.getStringValue(rs, 14).trim();
                        else
                            tmp = Helper.getStringValue(rs, 14).trim();
                        chrElement.addContent(new Element("bezeichnung").setText(tmp));
                        chrElement.addContent(new Element("anzahl").setText(Helper.getLongValue(rs, 7).toString()));
                        // Open count is the requested count minus the received count, for example
                        // 5 - 3 = 2. Nothing keeps it from going negative.
                        Long val = Helper.getLongValue(rs, 7) - Helper.getLongValue(rs, 9);
                        chrElement.addContent(new Element("offen").setText(val.toString()));
                        if (Helper.getStringValue(rs, 10).compareTo("0000.00.00") != 0)
                            chrElement.addContent(new Element("eingang").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 10))));
                        else
                            chrElement.addContent(new Element("eingang").setText(""));
                        if (Helper.getStringValue(rs, 8).compareTo("0000.00.00") != 0)
                            chrElement.addContent(new Element("angefordert").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 8))));
                        else
                            chrElement.addContent(new Element("angefordert").setText(""));
                        chrElement.addContent(new Element("frist").setText(Helper.getStringValue(rs, 13)));
                        // Datum der Frist berechnen
                        if (Helper.getStringValue(rs, 13).compareTo("") != 0) {
                            try {
                                DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
                                Date a = dfmt.parse(Helper.getStringValue(rs, 8));
                                long t = a.getTime();
                                // 1 Tag hat 24 Stunden, eine Stunde hat 60 Minuten, eine Minute hat 60 Sekunden
                                t = t + Helper.getLongValue(rs, 13) * 24 * 60 * 60 * 1000;
                                Date then = new Date(t);
                                chrElement.addContent(new Element("fristdatum").setText(Helper.DatumWandeln(then)));
                            } catch (Exception e) {
                                chrElement.addContent(new Element("fristdatum").setText(""));
                            }
                        } else {
                            chrElement.addContent(new Element("fristdatum").setText(""));
                        }
                        mainElement.addContent(chrElement);
                    }
                }
            }
            dbmain.releaseStatement(stmt);
        } catch (Exception e) {
            log.debug("Keine Fehlenden Unterlagen");
        }
        curElement.addContent(mainElement);
        log.debug("end addFehlendeUnterlagenZuAntragInDom");
    }

    /**
     * Only BAUT2 rows with FELD14 = 1 are listed. Unless isBeteiligungShowAll is set, FELD4 must
     * also be >= 100. Rows are ordered by FELD6, then FELD8. Each row must pass canAddAmtInDom
     * before it is added.
     */
    private void addStellungnahmenZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException {
        String sqlstr = "";
        log.debug("start addStellungnahmenZuAntragInDom");
        log.debug("fuege Root-Element in Dom ein");
        sqlstr = "SELECT * " + "FROM BAUT2 " + "WHERE      FELD1 = " + vorgang.getJahr().toString() + " " + " AND FELD2 = '"
                + Helper.StringMitApostroph(vorgang.getOg()) + "' " + " AND FELD3 = " + vorgang.getAz().toString() + " AND FELD14 = 1 "
                + (pr.isBeteiligungShowAll() ? "" : " AND FELD4 >= 100") + " ORDER BY FELD6,FELD8";
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        Element mainElement = new Element("stellungnahmen");
        while (rs.next()) {
            // wegen Berechtigung ueberpruefen
            if (canAddAmtInDom(Helper.getStringValue(rs, 5), Helper.getLongValue(rs, 4), vorgang)) {
                log.debug("fuege Stellungnahmen-Element in Dom ein");
                Element chrElement = new Element("stellungnahmeneintrag");
                chrElement.addContent(new Element("lfdnr").setText(Helper.getStringValue(rs, 4)));
                addAmtInDom(Helper.getStringValue(rs, 5), Helper.getLongValue(rs, 4), vorgang, chrElement);
                chrElement.addContent(new Element("abgangsdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 6))));
                addBearbeitungsartInDom(Helper.getStringValue(rs, 7), chrElement);
                chrElement.addContent(new Element("fristdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 8))));
                chrElement.addContent(new Element("kommentar").setText(Helper.getStringValue(rs, 9)));
                // Notes are matched on FELD4 against column 16 of the current BAUT2 row. That
                // value is inserted unquoted, so it has to be numeric. An empty "notizen" element
                // is added when there are no notes.
                sqlstr = "SELECT * " + "FROM BGVERM  " + "WHERE FELD1 = " + vorgang.getJahr().toString() + " " + "AND FELD2 ='"
                        + Helper.StringMitApostroph(vorgang.getOg()) + "'" + " AND FELD3 = " + vorgang.getAz().toString()
                        + " AND FELD4 = " + Helper.getStringValue(rs, 16);
                log.debug(sqlstr);
                // Separate statement, because rs is still being iterated on stmt.
                Statement stmt2 = dbmain.getActiveStatement();
                ResultSet rs2 = stmt2.executeQuery(sqlstr);
                Element notizElement = new Element("notizen");
                while (rs2.next()) {
                    Element tmpElement = new Element("notizeintrag");
                    tmpElement.addContent(new Element("lfdnr").setText(Helper.getStringValue(rs2, 4)));
                    tmpElement.addContent(new Element("text").setText(Helper.getStringValue(rs2, 6)));
                    notizElement.addContent(tmpElement);
                }
                dbmain.releaseStatement(stmt2);
                chrElement.addContent(notizElement);
                addErgebnisartInDom(Helper.getStringValue(rs, 11), chrElement);
                chrElement.addContent(new Element("rueckgabedatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 13))));
                mainElement.addContent(chrElement);
            }
        }
        curElement.addContent(mainElement);
        dbmain.releaseStatement(stmt);
        log.debug("end addStellungnahmenZuAntragInDom");
    }

    /**
     * Lists the files in each group's template subfolder, one level deep with no recursion. Groups
     * whose VORLAGEN is null or blank are skipped. A missing base path or a missing group
     * subfolder throws, naming the entry or the group. Because the throw happens before
     * curElement.addContent, nothing is appended in that case, even if earlier groups had
     * succeeded.
     */
    private void addDokumentvorlagenZuAntragInDom(RequestContext requestcontext, ProBaugVorgang vorgang, Element curElement)
            throws Exception {
        log.debug("start addDokumentvorlagenZuAntragInDom");
        log.debug("fuege Root-Element in Dom ein");
        Element mainElement = new Element("vorlagen");
        // get files
        log.debug("1");
        // Every FileUtil here gets the same connection settings from the preferences. Only the
        // path differs.
        FileUtil vorlagenverzeichnis = new FileUtil(pr.getVorlagenPath(), pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
                pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
        log.debug("2");
        log.debug("2.1 " + vorlagenverzeichnis.getFileName());
        if (vorlagenverzeichnis.isDirectory()) {
            List<String> files = null;
            log.debug("3");
            for (Iterator<XmlGroup> i = requestcontext.getXmluser().getGroups().iterator(); i.hasNext();) {
                XmlGroup group = i.next();
                log.debug("4 :" + pr.getVorlagenPath() + File.separator + group.getVORLAGEN());
                if (group.getVORLAGEN() != null && group.getVORLAGEN().trim().compareTo("") != 0) {
                    vorlagenverzeichnis = new FileUtil(pr.getVorlagenPath() + File.separator + group.getVORLAGEN().trim()
                            + File.separator, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(),
                            pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
                    if (vorlagenverzeichnis.isDirectory()) {
                        files = new ArrayList<String>();
                        files.addAll(Arrays.asList(vorlagenverzeichnis.list()));
                        for (Iterator<String> j = files.iterator(); j.hasNext();) {
                            String filename = pr.getVorlagenPath() + File.separator + group.getVORLAGEN().trim() + File.separator
                                    + j.next();
                            // Dateiseparatoren müssen immer '/' sein
                            filename = filename.replace("\\", "/");
                            FileUtil fileutil = new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
                                    pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
                            // nur Vorlagen werden beruecksichtigt, keine Verzeichnisse
                            if (fileutil.isFile()) {
                                log.debug("Lese Datei: " + fileutil.getFileName());
                                Element chrElement = new Element("vorlageneintrag");
                                // "vorlagen" holds the base path, "groupfolder" holds the raw
                                // (untrimmed) group value, and "file" holds the full normalized
                                // path.
                                chrElement.addContent(new Element("vorlagen").setText(pr.getVorlagenPath()));
                                chrElement.addContent(new Element("group").setText(group.getGRPNAME()));
                                chrElement.addContent(new Element("groupfolder").setText(group.getVORLAGEN()));
                                chrElement.addContent(new Element("file").setText(filename));
                                chrElement.addContent(new Element("filename").setText(fileutil.getFileName()));
                                chrElement.addContent(new Element("size").setText(String.valueOf(fileutil.length())));
                                FileInfo fi = fileutil.getFileInfo();
                                chrElement.addContent(new Element("lastmodified").setText(Helper.DatumWandeln(fi.getLastModified())));
                                mainElement.addContent(chrElement);
                            }
                        }
                    } else {
                        throw new Exception(
                                "Vorlagenpfad konnte nicht gefunden werden. Bitte pr\u00fcfen Sie den Vorlagenpfad der Gruppe: "
                                        + group.getGRPNAME().trim() + "!");
                    }
                }
            }
            curElement.addContent(mainElement);
        } else {
            throw new Exception("Vorlagenpfad konnte nicht gefunden werden. Bitte pr\u00fcfen Sie den Eintrag: 'VorlagenPath'!");
        }
        log.debug("end addDokumentvorlagenZuAntragInDom");
    }
}
