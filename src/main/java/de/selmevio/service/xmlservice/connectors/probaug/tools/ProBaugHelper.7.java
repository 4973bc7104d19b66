package de.selmevio.service.xmlservice.connectors.probaug.tools;
import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Builds JDOM elements for a ProBaug Vorgang from the database. dbmain and pr start as null, and
 * each statement taken with getActiveStatement is handed back with releaseStatement after its
 * PreparedStatement is closed.
 */
public class ProBaugHelper
{
    private static final Logger log = Logger.getLogger(ProBaugHelper.class);

    private DBMain dbmain = null;
    private ProBaugPreferences pr = null;

    /**
     * Selects which key getSchluessel looks up for a Vorgang.
     */
    public enum eParameterTyp {
        eVerfahrensstand, eFehlendeUnterlagen, eStatistischeAngaben, eBearbeitungsbogenAlt, eBearbeitungsbogenNeu
    };

    /**
     * liest statistische Angaben aus der Datenbank und fügt diese den im Element gemerkten Daten bei
     * 
     * @param vorgang
     *            ProBau Vorgang
     * @param curElement
     *            Element
     * @throws SQLException
     *             SQLException
     */
    private void addStatistischeAngabenZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException 
    {
        log.debug("start addStatistischeAngabenZuAntragInDom");
        log.debug("fuege Root-Element in Dom ein");
        // The table suffix decides which table variants are read and which key getSchluessel
        // returns for the Vorgang.
        String tabzusatz = getTabellenZusatz(vorgang);
        Long st_schluessel = getSchluessel(vorgang, tabzusatz, eParameterTyp.eStatistischeAngaben);
        String sqlstr = "SELECT * FROM BG49 WHERE FELD1 = ? AND FELD33 = 1 ORDER BY FELD2";
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        PreparedStatement pstmt = prepare(stmt, sqlstr, st_schluessel);
        ResultSet rs = pstmt.executeQuery();
        Element mainElement = new Element("statistischeangaben");
        while (rs.next()) 
        {
            log.debug("fuege Verfahrensstand-Element in Dom ein");
            Element chrElement = new Element("statistischeangabeneintrag");
            // FELD3 and FELD4 are joined by a space, and the outer trim removes that space when
            // one part is empty. For example, "Wohnhaus " with "" gives "Wohnhaus".
            chrElement.addContent(new Element("bezeichnung").setText((Helper.getStringValue(rs, "FELD3").trim() + " " + Helper.getStringValue(rs, "FELD4").trim()).trim()));
            chrElement.addContent(new Element("titel").setText(
                    Helper.getStringValue(rs, "FELD31").trim()));
            chrElement.addContent(new Element("gruppe").setText(
                    Helper.getStringValue(rs, "FELD1").trim()));
            chrElement.addContent(new Element("schluessel").setText(
                    Helper.getStringValue(rs, "FELD2").trim()));
            // Every branch overwrites the "0". Codes are 1 Ja/Nein, 2 decimal, 3 whole number, 4
            // text. FELD6 is tested before FELD16, so an entry flagged "J" in both becomes
            // Ja/Nein.
            String typ = "0";
            if (Helper.getStringValue(rs, "FELD6").trim().compareToIgnoreCase("J") == 0) 
            {
                // typ = Ja/Nein
                typ = "1";
            }
            else if (Helper.getStringValue(rs, "FELD16").trim()
                    .compareToIgnoreCase("J") == 0) 
            {
                // typ = nummerisch
                if (Helper.getStringValue(rs, "FELD19").trim()
                        .compareToIgnoreCase("J") == 0) 
                {
                    // ganze Zahl
                    typ = "3";
                }
                else 
                {
                    // Dezimalzahl
                    typ = "2";
                }
            }
            else 
            {
                // typ = Text
                typ = "4";
            }
            chrElement.addContent(new Element("typ").setText(typ));
            sqlstr = "SELECT FELD5, FELD6, FELD7 FROM BGST" + tabzusatz + " WHERE FELD1 = ? "
                    + " AND FELD2 = ? "
                    + " AND FELD3 = ?"
                    + " AND FELD4 = ?";
            Statement stmtvalue = dbmain.getActiveStatement();
            // Runs once per BG49 row, keyed by Jahr, Og and Az of the Vorgang plus the entry key
            // FELD2. Only those four are bound; the table name is built from tabzusatz, so each
            // suffix reads its own BGST table.
            PreparedStatement psvalue = prepare(stmtvalue, sqlstr, vorgang.getJahr(), vorgang.getOg(), vorgang.getAz(), rs.getObject("FELD2"));
            ResultSet rsvalue = psvalue.executeQuery();
            if (rsvalue.next()) 
            {
                String value = "";
                // Numeric types "2" and "3" take the second selected column (FELD6), every other
                // type the first (FELD5). This test must be kept in step with the typ codes
                // assigned above.
                if (typ.compareTo("2") != 0 && typ.compareTo("3") != 0) 
                {
                    value = Helper.getStringValue(rsvalue, 1);
                }
                else 
                {
                    value = Helper.getStringValue(rsvalue, 2);
                }
                chrElement.addContent(new Element("value").setText(value));
            }
            // The inner statement is obtained and released once per outer row, while the outer
            // ResultSet is still being read.
            psvalue.close();
            dbmain.releaseStatement(stmtvalue);
            mainElement.addContent(chrElement);
        }
        // statistische Angaben fertig
        curElement.addContent(mainElement);
        // ResultSet abbauen
        pstmt.close();
        dbmain.releaseStatement(stmt);
        log.debug("end addVerfahrensstandZuAntragInDom");
    }

    /**
     * liest Änderungsmitteilungen aus Datenbank und fügt diese den im Element gemerkten Daten bei
     * 
     * @param vorgang
     *            ProBau Vorgang
     * @param curElement
     *            Element
     * @throws SQLException
     *             SQLException
     */
    private void addAenderungsmitteilungZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException 
    {
        log.debug("start addAenderungsmitteilungZuAntragInDom");
        log.debug("fuege Root-Element in Dom ein");
        String tabzusatz = getTabellenZusatz(vorgang);
        Long vs_schluessel = getSchluessel(vorgang, tabzusatz, eParameterTyp.eVerfahrensstand);
        Element mitteilungElement = new Element("aenderungsmitteilung");
        String sqlstr = "SELECT * FROM BG57 WHERE FELD1 = ? AND FELD48 = 1 ORDER BY FELD2";
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        PreparedStatement pstmt = prepare(stmt, sqlstr, vs_schluessel);
        ResultSet rs = pstmt.executeQuery();
        Element mainElement = new Element("verfahrensstand");
        while (rs.next()) 
        {
            log.debug("fuege Verfahrensstand-Element in Dom ein");
            Element chrElement = new Element("verfahrensstandeintrag");
            chrElement.addContent(new Element("bezeichnung").setText((Helper.getStringValue(rs, "FELD3").trim() + " " + Helper.getStringValue(rs, "FELD4").trim()).trim()));
            chrElement.addContent(new Element("titel").setText(
                    Helper.getStringValue(rs, "FELD31").trim()));
            chrElement.addContent(new Element("gruppe").setText(
                    Helper.getStringValue(rs, "FELD1").trim()));
            chrElement.addContent(new Element("schluessel").setText(
                    Helper.getStringValue(rs, "FELD2").trim()));
            // Same decision as for statistische Angaben, but the numeric codes here are 5 and 6
            // instead of 2 and 3. This lets consumers tell Verfahrensstand entries from statistic
            // entries by typ.
            String typ = "0";
            if (Helper.getStringValue(rs, "FELD6").trim().compareToIgnoreCase("J") == 0) 
            {
                // typ = Ja/Nein
                typ = "1";
            }
            else if (Helper.getStringValue(rs, "FELD16").trim()
                    .compareToIgnoreCase("J") == 0) 
            {
                // typ = nummerisch
                if (Helper.getStringValue(rs, "FELD19").trim()
                        .compareToIgnoreCase("J") == 0) 
                {
                    // ganze Zahl
                    typ = "6";
                }
                else 
                {
                    // Dezimalzahl
                    typ = "5";
                }
            }
            else 
            {
                // typ = Text
                typ = "4";
            }
            chrElement.addContent(new Element("typ").setText(typ));
            // The suffixes "um" and "pl" read BGVSDAT, which selects only three columns, and all
            // other suffixes read BGVS with six. The date formerly read from column 3 comes from
            // FELD7 in both cases.
            if (tabzusatz.compareToIgnoreCase("um") == 0 || 
                tabzusatz.compareToIgnoreCase("pl") == 0) 
            {
                sqlstr = "SELECT FELD8, FELD9, FELD7 FROM BGVSDAT WHERE     FELD1 = ? " + " AND FELD2 = ? "
                        + " AND FELD3 = ? AND FELD4 = ?";
            }
            else 
            {
                sqlstr = "SELECT FELD5, FELD6, FELD7, FELD8, FELD9, FELD10 FROM BGVS WHERE     FELD1 = ? " + " AND FELD2 = ? "
                        + " AND FELD3 = ? AND FELD4 = ?";
            }
            log.debug(sqlstr);
            Statement stmtvalue = dbmain.getActiveStatement();
            PreparedStatement psvalue = prepare(stmtvalue, sqlstr, vorgang.getJahr(), vorgang.getOg(), vorgang.getAz(), Helper.getLongValue(rs, 2));
            ResultSet rsvalue = psvalue.executeQuery();
            if (rsvalue.next()) 
            {
                // Each of the four values has its own try block, so a bad or missing value drops
                // only its own wert element. The exception is only logged at debug level.
                try 
                {
                    // A value in column 3 that is a date is converted from the stored yyyy.MM.dd
                    // form to dd.MM.yyyy. A Ja/Nein entry yields "Ja" or "Nein", and anything else
                    // is passed through trimmed.
                    if (Helper.isDate(Helper.getStringValue(rsvalue,3).trim()))
                    {
                       Date datum1 = new Date();
                       DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
                       datum1 = dfmt.parse(Helper.getStringValue(rsvalue,3).trim());
                       dfmt = new SimpleDateFormat("dd.MM.yyyy");
                       chrElement.addContent(new Element("wert1").setText(dfmt.format(datum1)));
                    }
                    else if (Helper.getStringValue(rs, 2).trim().compareToIgnoreCase("J") == 0) 
                    {
                        if (Helper.getStringValue(rsvalue, 1).trim().compareToIgnoreCase("J") == 0)
                            chrElement.addContent(new Element("wert1").setText("Ja"));
                        else
                            chrElement.addContent(new Element("wert1").setText("Nein"));
                    }
                    else
                      chrElement.addContent(new Element("wert1").setText(Helper.getStringValue(rsvalue, 1).trim()));
                }
                catch (Exception e) 
                {
                    log.debug("addVerfahrensstandZuAntragInDom (wert1)" + e.toString());
                }
                try 
                {
                    // wert2 to wert4 are emitted only when the column parses as yyyy.MM.dd. Empty
                    // or non-date content, or a column the BGVSDAT query does not select, leaves
                    // the element out.
                    Date datum2 = new Date();
                    DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
                    datum2 = dfmt.parse(Helper.getStringValue(rsvalue,4).trim());
                    dfmt = new SimpleDateFormat("dd.MM.yyyy");
                    chrElement.addContent(new Element("wert2").setText(dfmt.format(datum2)));
                }
                catch (Exception e) 
                {
                    log.debug("addVerfahrensstandZuAntragInDom (wert2)" + e.toString());
                }
                try 
                {
                    Date datum3 = new Date();
                    DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
                    datum3 = dfmt.parse(Helper.getStringValue(rsvalue,5).trim());
                    dfmt = new SimpleDateFormat("dd.MM.yyyy");
                    chrElement.addContent(new Element("wert3").setText(dfmt.format(datum3)));
                }
                catch (Exception e) 
                {
                    log.debug("addVerfahrensstandZuAntragInDom (wert3)" + e.toString());
                }
                try 
                {
                    Date datum4 = new Date();
                    DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
                    datum4 = dfmt.parse(Helper.getStringValue(rsvalue,6).trim());
                    dfmt = new SimpleDateFormat("dd.MM.yyyy");
                    chrElement.addContent(new Element("wert4").setText(dfmt.format(datum4)));
                }
                catch (Exception e) 
                {
                    log.debug("addVerfahrensstandZuAntragInDom (wert4)" + e.toString());
                }
            }
            psvalue.close();
            dbmain.releaseStatement(stmtvalue);
            mainElement.addContent(chrElement);
        }
        // The Verfahrensstand block is added to the aenderungsmitteilung element before the
        // statistic block, which fixes their order in the output.
        mitteilungElement.addContent(mainElement);
        // ResultSet abbauen
        pstmt.close();
        // The first statement is closed and released before stmt and pstmt are reused for the
        // statistic query.
        dbmain.releaseStatement(stmt);
        Long st_schluessel = getSchluessel(vorgang, tabzusatz, eParameterTyp.eStatistischeAngaben);
        // Filters on FELD34, while addStatistischeAngabenZuAntragInDom filters on FELD33. The same
        // BG49 entries are selected by a different flag here.
        sqlstr = "SELECT * FROM BG49 WHERE FELD1 = ? AND FELD34 = 1 ORDER BY FELD2";
        log.debug(sqlstr);
        stmt = dbmain.getActiveStatement();
        pstmt = prepare(stmt, sqlstr, st_schluessel);
        rs = pstmt.executeQuery();
        mainElement = new Element("statistischeangaben");
        while (rs.next()) 
        {
            log.debug("fuege statistische -Element in Dom ein");
            Element chrElement = new Element("statistischeangabeneintrag");
            chrElement.addContent(new Element("bezeichnung").setText((Helper.getStringValue(rs, "FELD3").trim() + " " + Helper.getStringValue(rs, "FELD4").trim()).trim()));
            chrElement.addContent(new Element("titel").setText(
                    Helper.getStringValue(rs, "FELD31").trim()));
            chrElement.addContent(new Element("gruppe").setText(
                    Helper.getStringValue(rs, "FELD1").trim()));
            chrElement.addContent(new Element("schluessel").setText(
                    Helper.getStringValue(rs, "FELD2").trim()));
            String typ = "0";
            if (Helper.getStringValue(rs, "FELD6").trim().compareToIgnoreCase("J") == 0) 
            {
                // typ = Ja/Nein
                typ = "1";
            }
            else if (Helper.getStringValue(rs, "FELD16").trim()
                    .compareToIgnoreCase("J") == 0) 
            {
                // typ = nummerisch
                if (Helper.getStringValue(rs, "FELD19").trim()
                        .compareToIgnoreCase("J") == 0) 
                {
                    // ganze Zahl
                    typ = "3";
                }
                else 
                {
                    // Dezimalzahl
                    typ = "2";
                }
            }
            else 
            {
                // typ = Text
                typ = "4";
            }
            chrElement.addContent(new Element("typ").setText(typ));
            sqlstr = "SELECT FELD5, FELD6, FELD7 FROM BGST" + tabzusatz + " WHERE FELD1 = ? "
                    + " AND FELD2 = ? "
                    + " AND FELD3 = ?"
                    + " AND FELD4 = ?";
            Statement stmtvalue = dbmain.getActiveStatement();
            PreparedStatement psvalue = prepare(stmtvalue, sqlstr, vorgang.getJahr(), vorgang.getOg(), vorgang.getAz(), rs.getObject("FELD2"));
            ResultSet rsvalue = psvalue.executeQuery();
            if (rsvalue.next()) 
            {
                String value = "";
                if (typ.compareTo("2") != 0 && typ.compareTo("3") != 0) 
                {
                    value = Helper.getStringValue(rsvalue, 1);
                }
                else 
                {
                    value = Helper.getStringValue(rsvalue, 2);
                }
                chrElement.addContent(new Element("value").setText(value));
            }
            psvalue.close();
            dbmain.releaseStatement(stmtvalue);
            mainElement.addContent(chrElement);
        }
        mitteilungElement.addContent(mainElement);
        // statistiche Angaben fertig
        curElement.addContent(mitteilungElement);
        // ResultSet abbauen
        pstmt.close();
        dbmain.releaseStatement(stmt);
        log.debug("end addAenderungsmitteilungZuAntragInDom");

    }

    /**
     * liest Fristen des Antrages aus Datenbank und fügt diese den im Element gemerkten Daten bei
     * 
     * @param vorgang
     *            ProBau Vorgang
     * @param curElement
     *            Element
     * @throws SQLException
     *             SQLException
     */
    private void addFristenZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException 
    {
        log.debug("start addFristenZuAntragInDom");
        log.debug("fuege Root-Element in Dom ein");
        String sqlstr = "SELECT * FROM BAUT3 WHERE FELD1 = ? " + " AND FELD2 = ? "
                + " AND FELD3 = ? ORDER BY FELD4";
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        PreparedStatement pstmt = prepare(stmt, sqlstr, vorgang.getJahr(), vorgang.getOg(), vorgang.getAz());
        ResultSet rs = pstmt.executeQuery();
        Element mainElement = new Element("fristen");
        while (rs.next()) 
        {
            log.debug("fuege Fristen-Element in Dom ein");
            Element chrElement = new Element("fristeneintrag");
            // SELECT * is read by position, so the BAUT3 column order matters. Position 4 is the
            // id, 5 the steering key, 6 the comment, 7 to 9 the dates and 13 the Sachbearbeiter.
            chrElement.addContent(new Element("id").setText(
                    Helper.getStringValue(rs, 4).trim()));
            addAntragssteuerungInDom(Helper.getLongValue(rs, 5), chrElement);
            chrElement.addContent(new Element("kommentar").setText(
                    Helper.getStringValue(rs, 6).trim()));
            chrElement.addContent(new Element("friststart").setText(
                    Helper.DatumWandeln(Helper.getStringValue(rs, 7).trim())));
            chrElement.addContent(new Element("fristende").setText(
                    Helper.DatumWandeln(Helper.getStringValue(rs, 8).trim())));
            chrElement.addContent(new Element("warnfrist").setText(
                    Helper.DatumWandeln(Helper.getStringValue(rs, 9).trim())));
            addSachbearbeiterInDom(Helper.getStringValue(rs, 13), chrElement);
            mainElement.addContent(chrElement);
        }
        curElement.addContent(mainElement);
        // Fristen fertig
        // ResultSet abbauen
        pstmt.close();
        dbmain.releaseStatement(stmt);
        log.debug("end addFristenZuAntragInDom");

    }

    /**
     * liest Bescheinigungen des Antrages aus Datenbank und fügt diese den im Element gemerkten Daten bei
     * 
     * @param vorgang
     *            ProBau Vorgang
     * @param curElement
     *            Dom Element
     * @throws SQLException
     *             SQLException
     */
    private void addBescheinigungenZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException 
    {
        log.debug("start addBescheinigungenZuAntragInDom");
        log.debug("fuege Root-Element in Dom ein");
        String sqlstr = "";
        String tabzusatz = getTabellenZusatz(vorgang);
        Element mainElement = new Element("bescheinigungen");

        // For the suffix "wp" no checks run and no error is added, so an empty bescheinigungen
        // element is returned.
        if (tabzusatz.compareToIgnoreCase("wp") != 0)
        {
            if (checkVorpruefung(vorgang)) 
            {
                if (checkGenehmigung(vorgang)) 
                {
                    // If the Bescheinigung check fails after a Genehmigung, no error is added and
                    // sqlstr stays empty.
                    if (checkBescheinigungAbschliessendGeprueft(vorgang)) 
                    {
                        sqlstr = "SELECT DISTINCT BG14.FELD2, BG14.FELD11, BGBESCH.FELD9 FROM BGBESCH, BG14 WHERE BGBESCH.FELD1 = ?"
                                + " AND BGBESCH.FELD2 = ? " + "AND BGBESCH.FELD3 = "
                                + "? AND BGBESCH.FELD9 = BG14.FELD11 " + "AND BG14.FELD4 = 'U' ORDER BY BGBESCH.FELD9";
                    }
                }
                else 
                {
                    addErrorInDom(9002, "Es wurde noch keine Genehmigung erteilt", mainElement);
                }
            }
            else 
            {
                addErrorInDom(9001, "Es wurde noch keine Vorprüfung ausgeführt", mainElement);
            }
            pr.isBescheinigungAbschliessendGeprueft().booleanValue();
        }

        // An empty sqlstr means no query runs. mainElement is still appended, carrying any 9001 or
        // 9002 error.
        if (sqlstr.compareTo("") != 0) 
        {
            // Gruppen
            Statement stmt = dbmain.getActiveStatement();
            PreparedStatement pstmt = prepare(stmt, sqlstr, vorgang.getJahr(), vorgang.getOg(), vorgang.getAz());
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) 
            {
                log.debug("fuege Gruppe-Element in Dom ein");
                Element chrElement = new Element("gruppe");
                chrElement.addContent(new Element("name").setText(Helper.getStringValue(rs, 1)));
                // Bloecke
                sqlstr = "SELECT BGBESCH.FELD7, BGBESCH.FELD11 , BGBESCH.FELD10, BGBESCH.FELD4, BGBESCH.FELD9, BGBESCH.FELD14, BGBESCH.FELD13, BGBESCH.FELD12 "
                        + "FROM BGBESCH WHERE BGBESCH.FELD1 = ? AND BGBESCH.FELD2 = ?"
                        + " " + "AND BGBESCH.FELD3 = ? AND  " + "BGBESCH.FELD9 = ?"
                        + " AND FELD11 = 'J' ORDER BY BGBESCH.FELD12 DESC, BGBESCH.FELD4";
                log.debug(sqlstr);
                Statement stmt2 = dbmain.getActiveStatement();
                // The outer column 2 is BG14.FELD11, which the join makes equal to BGBESCH.FELD9,
                // so it picks the blocks of this group.
                PreparedStatement pstmt2 = prepare(stmt2, sqlstr, vorgang.getJahr(), vorgang.getOg(), vorgang.getAz(), rs.getObject(2));
                ResultSet rs2 = pstmt2.executeQuery();
                while (rs2.next()) 
                {
                    ProBaugHelperClasses.Bescheinigung tmpBesch = leseBescheinigung(Helper.getLongValue(rs2,4), 
                            Helper.getLongValue(rs2,5));
                    String tmp;
                    // The name from leseBescheinigung wins, and FELD10 is used only when that name
                    // is blank.
                    if (tmpBesch.getName().trim().compareTo("") == 0) 
                    {
                        tmp = Helper.getStringValue(rs2,3);
                    }
                    else 
                    {
                        tmp = tmpBesch.getName();
                    }
                    Element itemElement = new Element("item");
                    itemElement.addContent(new Element("name").setText(tmp));
                    tmp = Helper.getStringValue(rs2,7);
                    // FELD13 overrides the von value of the Bescheinigung when it is not blank.
                    if (tmp.trim().compareTo("") == 0) 
                    {
                        itemElement.addContent(new Element("von").setText(tmpBesch.getVon()));
                    }
                    else 
                    {
                        itemElement.addContent(new Element("von").setText(tmp));
                    }
                    tmp = Helper.getStringValue(rs2, 2);
                    // A blank or "0" in FELD11 gives "N", and any other value gives "J".
                    if (tmp.trim().compareTo("") != 0 && tmp.trim().compareTo("0") != 0) 
                    {
                        itemElement.addContent(new Element("erforderlich").setText("J"));
                    }
                    else 
                    {
                        itemElement.addContent(new Element("erforderlich").setText("N"));
                    }

                    // FELD7 holds either a date, which is converted, or "0" for no entry, which
                    // gives an empty element, or free text, which is passed as is.
                    if (Helper.isDate(Helper.getStringValue(rs2,1))) 
                    {
                        itemElement.addContent(new Element("eingang").setText(Helper.DatumWandeln(Helper.getStringValue(rs2,1))));
                    }
                    else 
                    {
                        if (Helper.getStringValue(rs2, 1).compareToIgnoreCase("0") == 0) 
                        {
                            itemElement.addContent(new Element("eingang").setText(""));
                        }
                        else 
                        {
                            itemElement.addContent(new Element("eingang").setText(Helper.getStringValue(rs2, 1)));
                        }
                    }
                    tmp = Helper.getStringValue(rs2, 6);
                    // bemerkung falls back to FELD10 when FELD14 is blank.
                    if (tmp.trim().compareTo("") == 0) 
                    {
                        itemElement.addContent(new Element("bemerkung").setText(Helper.getStringValue(rs2,3)));
                    }
                    else 
                    {
                        itemElement.addContent(new Element("bemerkung").setText(tmp));
                    }

                    // oderblock is always written. DatumVorhanden is added only for values above
                    // 0, which mark an alternative block checked with the group number from the
                    // outer row.
                    Integer toder = Helper.getIntValue(rs2,8);
                    itemElement.addContent(new Element("oderblock").setText(toder.toString()));
                    if (toder.intValue() > 0) 
                    {
                        if (checkBescheinigungsblock(vorgang, Helper.getIntValue(rs,2), toder)) 
                        {
                            itemElement.addContent(new Element("DatumVorhanden").setText("J"));
                        }
                        else 
                        {
                            itemElement.addContent(new Element("DatumVorhanden").setText("N"));
                        }
                    }
                    chrElement.addContent(itemElement);
                }
                pstmt2.close();
                dbmain.releaseStatement(stmt2);
                mainElement.addContent(chrElement);

            }
            pstmt.close();
            dbmain.releaseStatement(stmt);
        }
        curElement.addContent(mainElement);
        log.debug("end addBescheinigungenZuAntragInDom");
    }

    /**
     * Binds params in order to the 1-based placeholders, so their count and order must match the
     * '?' marks in sql. The statement is prepared on the connection of the given Statement, and
     * the caller must close it.
     */
    private PreparedStatement prepare(Statement stmt, String sql, Object... params) throws SQLException
    {
        PreparedStatement ps = stmt.getConnection().prepareStatement(sql);
        for (int i = 0; i < params.length; i++)
        {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }

}
