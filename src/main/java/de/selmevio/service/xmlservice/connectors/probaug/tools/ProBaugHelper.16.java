package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProBaugHelper {
    public enum eParameterTyp {
        eVerfahrensstand,
        eFehlendeUnterlagen,
        eStatistischeAngaben,
        eBearbeitungsbogenAlt,
        eBearbeitungsbogenNeu;
    }

    private static final Logger log = Logger.getLogger(ProBaugHelper.class);

    private DBMain dbmain = null;

    /**
     * Schreibt einen StatistikRow in die Tabelle Statistische Angaben der Datenbank
     */
    private void schreibeStRow(ProBaugVorgang vorgang, String item, String value) throws Exception {
        String sqlstr = "";
        Integer typ = 0;
        String updatestring = "";
        String tabzusatz = getTabellenZusatz(vorgang);
        Long st_schluessel = getSchluessel(vorgang, tabzusatz, eParameterTyp.eStatistischeAngaben);

        try {
            log.debug("start schreibeVsRow");
            String itemNr = String.valueOf(Long.parseLong(item.trim()));
            String og = vorgang.getOg() == null ? null : vorgang.getOg().replace("'", "''");
            /**
             * Eintrag checken
             */
            sqlstr = new StringBuilder("SELECT * FROM BGST")
                    .append(" WHERE FELD1 = ").append(vorgang.getJahr().toString())
                    .append(" AND FELD2 = '").append(og).append("'")
                    .append(" AND FELD3 = ").append(vorgang.getAz().toString())
                    .append(" AND FELD4 = ").append(itemNr)
                    .toString();
            log.debug( sqlstr );
            Statement stmt = dbmain.getActiveStatement();
            ResultSet rs = stmt.executeQuery(sqlstr);

            /**
             * Typen checken
             */
            sqlstr = new StringBuilder("SELECT * FROM BG49").append(" WHERE FELD1 = ").append(
                    st_schluessel).append(" AND FELD2 = ").append(itemNr).toString();
            log.debug( sqlstr );
            Statement stmt2 = dbmain.getActiveStatement();
            ResultSet rs2 = stmt2.executeQuery(sqlstr);
            if (rs2.next()) {
                if (Helper.getStringValue(rs2, "FELD6").trim().compareToIgnoreCase("J") == 0) {
                    // JN
                    typ = 1;
                    if (value.compareTo("on") == 0 || value.compareTo("1") == 0) {
                        value = "J";
                    } else {
                        if (value.compareTo("0") == 0)
                            value = "N";
                    }
                    updatestring = new StringBuilder("FELD5 = '").append(value.replace("'", "''")).append("'").toString();
                } else if (Helper.getStringValue(rs2, "FELD16").trim().compareToIgnoreCase("J") == 0) {
                    if ( Helper.getStringValue(rs2, "FELD19").trim().compareToIgnoreCase("J") == 0) {
                        // Runden
                        typ = 3;
                        if ( Helper.isNumeric( value )) {
                            updatestring = new StringBuilder("FELD6 = ").append(value.replace(',', '.')).toString();
                        } else {
                            updatestring = new StringBuilder("FELD6 = 0" ).toString();
                        }
                    } else {
                        // Zahl
                        typ = 2;
                        if ( Helper.isNumeric( value )) {
                            updatestring = new StringBuilder("FELD6 = ").append(value.replace(',', '.')).toString();
                        } else {
                            updatestring = new StringBuilder("FELD6 = 0" ).toString();
                        }
                    }
                } else {
                    // Text
                    typ = 4;
                    updatestring = new StringBuilder("FELD5 = '").append(value == null ? null : value.replace("'", "''"))
                            .append("'").toString();
                }
            }
            if (typ > 0) {
                if (rs.next()) {
                    // UPDATE
                    sqlstr = new StringBuilder("UPDATE BGST").append(" SET ").append(updatestring).append(
                            " WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(
                            og).append("' AND FELD3 = ").append(vorgang.getAz().toString()).append(
                            " AND FELD4 = ").append(itemNr).toString();
                } else {
                    // INSERT
                    if (typ == 4 || typ == 1) {
                        sqlstr = new StringBuilder("INSERT INTO BGST").append(" VALUES (").append(
                                vorgang.getJahr().toString()).append(",'").append(og).append("',").append(
                                vorgang.getAz().toString()).append(",").append(itemNr).append(", '").append(
                                value.trim().replace("'", "''")).append(
                                "',0,'','N','").append(Helper.ZeitFormat(new Date(), "yyyy.MM.dd")).append(
                                "','','')").toString();
                    } else if (typ == 2) {
                        sqlstr = new StringBuilder("INSERT INTO BGST").append(" VALUES (").append(
                                vorgang.getJahr().toString()).append(",'").append(og).append("',").append(
                                vorgang.getAz().toString()).append(",").append(itemNr).append(",'',").append(
                                Helper.isNumeric(value.trim()) ? value.trim() : "0").append(",'','N','").append(
                                Helper.ZeitFormat(new Date(), "yyyy.MM.dd")).append("','','')").toString();
                    } else {
                        sqlstr = new StringBuilder("INSERT INTO BGST").append(" VALUES (").append(
                                vorgang.getJahr().toString()).append(",'").append(og).append("',").append(
                                vorgang.getAz().toString()).append(",").append(itemNr).append(",'',").append(
                                Helper.isNumeric(value) ? value.replace(',', '.') : "0").append(",'','N','").append(
                                Helper.ZeitFormat(new Date(), "yyyy.MM.dd")).append("','','')").toString();
                    }
                }
                try{
                    log.debug( sqlstr );
                    stmt = dbmain.getActiveStatement();
                    stmt.execute(sqlstr);
                    dbmain.releaseStatement(stmt);        
                } catch( Exception e ) {
                    log.info( sqlstr );
                    log.info( e.toString() );
                    throw new ConnectorException("Verfahrensstandzeile konnte nicht gespeichert werden!");
                }
            }
            log.debug("ende schreibeVsRow");
        } catch (Exception e) {
            log.error(sqlstr);
            log.error(e.toString());
            throw new ConnectorException("Verfahrensstand konnte nicht gespeichert werden!");
        }
    }
    
    /**
     * Liest und setzt auf das DOM-Element die Dropdown-Liste der möglichen Anreden
     */  
    public void leseAnreden(RequestContext requestcontext, Element curElement) throws SQLException {
        log.debug("start leseAnreden");
        String sqlstr = new StringBuilder("SELECT * FROM BG13")
                .append(" ORDER BY FELD2").toString();
        log.debug(sqlstr);
        // Anfrage abschicken
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(""));
            mElement.addContent(new Element("text").setText(""));
            curElement.addContent(mElement);
            mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
            curElement.addContent(mElement);
        }
        while (rs.next()) {
            log.debug("lesen");
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
            curElement.addContent(mElement);
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseAnreden");
    }

    /**
     * Liest die Anredenbezeichnug aus der Datenbank
     */
    public String leseAnredenBezeichnung(Long value) throws SQLException {
        log.debug("start LeseAnredenBezeichnung");
        String ret = "";
        log.debug(new StringBuilder("Parameter: ").append(value).toString());
        String sqlstr = new StringBuilder("SELECT * FROM BG13").append(" WHERE FELD1 = ").append(
                value.toString()).toString();
        log.debug(sqlstr);
        // Anfrage abschicken
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            log.debug("lesen");
            ret = rs.getString("FELD2").trim();
        }
        dbmain.releaseStatement(stmt);
        log.debug("end LeseAnredenBezeichnung");
        return ret;
    }

    /**
     * Liest die Kontakte der Adress-Obergruppe und setzt sie ins DOM-Element
     */
    public void leseKontakte(RequestContext requestcontext, Element curElement) throws SQLException {
        log.debug("start leseKontakte");
        String sqlstr = new StringBuilder("SELECT * FROM BG01").append(" WHERE FELD1 = ").append(
                getObergruppenIdFromRequestContext(requestcontext)).toString();
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        while (rs.next()) {
            log.debug("lesen");
            Element mElement = new Element("item");
            addAdressObergruppeInDom(Helper.getLongValue(rs, 1), mElement);
            mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, 2).trim()));
            addAnredeInDom(Helper.getLongValue(rs, 3), mElement);
            mElement.addContent(new Element("titelmann").setText(Helper.getStringValue(rs, 4).trim()));
            mElement.addContent(new Element("zusatz1").setText(Helper.getStringValue(rs, 5).trim()));
            mElement.addContent(new Element("zusatz2").setText(Helper.getStringValue(rs, 6).trim()));
            mElement.addContent(new Element("nname").setText(Helper.getStringValue(rs, 7).trim()));
            mElement.addContent(new Element("vname").setText(Helper.getStringValue(rs, 8).trim()));
            mElement.addContent(new Element("str").setText(Helper.getStringValue(rs, 9).trim()));
            mElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs, 10).trim()));
            mElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, 11).trim()));
            mElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, 12).trim()));
            mElement.addContent(new Element("tel").setText(Helper.getStringValue(rs, 13).trim()));
            mElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, 14).trim()));
            mElement.addContent(new Element("email").setText(Helper.getStringValue(rs, 21).trim()));
            mElement.addContent(new Element("anredetv1").setText(Helper.getStringValue(rs, 22).trim()));
            mElement.addContent(new Element("anredetv2").setText(Helper.getStringValue(rs, 23).trim()));
            mElement.addContent(new Element("titelfrau").setText(Helper.getStringValue(rs, 24).trim()));
            mElement.addContent(new Element("laenderkenzeichen").setText(Helper.getStringValue(rs, 25).trim()));
            mElement.addContent(new Element("zusatz3").setText(Helper.getStringValue(rs, 26).trim()));
            mElement.addContent(new Element("mobil").setText(Helper.getStringValue(rs, 30).trim()));
            curElement.addContent(mElement);
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseKontakte");
    }   
    
    /**
     * Liest die Anredeart aus der Datenbank
     */
    public Long leseAnredenArt(Long value) throws SQLException {
        log.debug("start leseAnredenArt");
        Long ret = 0L;
        log.debug(new StringBuilder("Parameter: ").append(value).toString());
        String sqlstr = new StringBuilder("SELECT * FROM BG13").append(" WHERE FELD1 = ").append(
                value.toString()).toString();
        log.debug(sqlstr);
        // Anfrage abschicken
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            log.debug("lesen");
            ret = Helper.getLongValue(rs, "FELD8");
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseAnredenArt");
        return ret;
    }

    public Long leseAnredenArt(String value) throws SQLException {
        log.debug("start leseAnredenArt");
        Long ret = 0L;
        log.debug(new StringBuilder("Parameter: ").append(value).toString());
        String sqlstr = new StringBuilder("SELECT * FROM BG13").append(" WHERE FELD2 = '").append(
                value == null ? null : value.replace("'", "''")).append("'").toString();
        log.debug(sqlstr);
        // Anfrage abschicken
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            log.debug("lesen");
            ret = Helper.getLongValue(rs, "FELD8");
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseAnredenArt");
        return ret;
    }

    /**
     * Liest die Anredennummer aus der Datenbank
     */
    public Long leseAnredenNr(String value) throws SQLException {
        log.debug("start leseAnredenArt");
        Long ret = 0L;
        log.debug(new StringBuilder("Parameter: ").append(value).toString());
        String sqlstr = new StringBuilder("SELECT * FROM BG13").append(" WHERE FELD2 = '").append(
                value == null ? null : value.replace("'", "''")).append("'").toString();
        log.debug(sqlstr);
        // Anfrage abschicken
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            log.debug("lesen");
            ret = Helper.getLongValue(rs, "FELD1");
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseAnredenArt");
        return ret;
    }

    /**
     * Liest die Anredetitel einer Person aus der Datenbank
     */
    public String leseAnredenTv(String nachname, String vorname, String zusatz1, String zusatz2, String titelMann, String titelFrau,
            Long anrede, Boolean anredemann) throws SQLException {
        log.debug("start leseAnredenTv");
        int i = 0;
        int anzahl = 0;
        Long AnredeArt = 0L;
        String AnredeTv = "";
        String AnredeTv2 = "";
        String PH076 = "";
        String PH140 = "";
        String PH_Frau = "";
        String PH_Mann = "";
        String ret = "";
        log.debug(new StringBuilder("AnredeNr: ").append(anrede).toString());
        String sqlstr = new StringBuilder("SELECT * FROM BG13").append(" WHERE FELD1 = ").append(
                anrede).toString();
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            log.debug("lesen");
            //die Anredeart
            AnredeArt = Helper.getLongValue(rs, "FELD8");
            // Anredetitel1
            AnredeTv = Helper.getStringValue(rs, "FELD3");
            // Anredetitel2
            AnredeTv2 = Helper.getStringValue(rs, "FELD4");
            if (anredemann == true) {
                // Platzhalter "@" zählen
                i = 1;
                anzahl = -1;
                while (i != -1) {
                    i = AnredeTv.indexOf("@", i + 1);
                    anzahl++;
                }
                if (AnredeArt == 3) {
                    // Herren-Titeltext (Mann)
                    if (!titelMann.isEmpty()) {
                        PH_Mann = new StringBuilder(titelMann.trim()).append(" ").append(zusatz2.trim()).toString();
                    } else {
                        PH_Mann = zusatz2.trim();
                    }
                    // Frauen-Titeltext
                    if (anzahl > 1) {
                        if (!titelFrau.isEmpty()) {
                            PH_Frau = new StringBuilder(titelFrau.trim()).append(" ").append(nachname.trim()).toString();
                        } else {
                            PH_Frau = nachname.trim();
                        }
                    } else {
                        PH_Frau = PH_Mann;
                    }
                } else {
                    if (!titelMann.isEmpty()) {
                        PH_Frau = new StringBuilder(titelMann.trim()).append(" ").append(nachname.trim()).toString();
                    } else {
                        PH_Frau = nachname.trim();
                    }
                    PH_Mann = zusatz2.trim();
                }
                if (!AnredeTv.isEmpty()) {
                    i = AnredeTv.indexOf("@");
                    if (i != -1) {
                        PH076 = new StringBuilder(AnredeTv.substring(0, i - 1)).append(" ").append(PH_Frau).append(AnredeTv.substring(
                                i + 4)).toString();
                        i = PH076.indexOf("@");
                        if (i != -1) {
                            PH076 = new StringBuilder(PH076.substring(0, i - 1)).append(" ").append(PH_Mann).append(PH076.substring(
                                    i + 4)).toString();
                        }
                    } else {
                        PH076 = AnredeTv;
                    }
                    if (!AnredeTv2.isEmpty()) {
                        PH076 = new StringBuilder("sehr geehrte").append(PH076).toString();
                    } else {
                        PH076 = new StringBuilder("Sehr geehrte").append(PH076).toString();
                    }
                    // "~" durch geschütztes Leerzeichen ersetzen
                    while (PH076.indexOf("~") >= 0) {
                        i = PH076.indexOf("~");
                        if (i >= 0) {
                            PH076 = PH076.replace('~', (char) 160);
                        }
                    }
                    ret = PH076.trim();
                }
            } else {
                // Platzhalter "@" ersetzen
                if (!AnredeTv2.isEmpty() && AnredeArt == 3) {
                    i = AnredeTv2.indexOf("@");
                    if (i >= 0) {
                        PH140 = new StringBuilder(AnredeTv2.substring(0, i - 1)).append(titelFrau.trim())
                                .append(!titelFrau.isEmpty() ? " " : "").append(nachname.trim())
                                .append(AnredeTv2.substring(i + 4)).toString();
                        i = PH140.indexOf("@");
                        if (i >= 0) {
                            PH140 = new StringBuilder(PH140.substring(0, i - 1)).append(zusatz2.trim()).append(PH140.substring(
                                    i + 4)).toString();
                        }
                    }
                } else {
                    PH140 = AnredeTv2;
                }
                if (!AnredeTv2.isEmpty()) {
                    PH140 = new StringBuilder("Sehr geehrte").append(PH140).toString();
                    while (PH140.indexOf("~") >= 0) {
                        i = PH140.indexOf("~");
                        if (i >= 0) {
                            PH140 = PH140.replace('~', (char) 160);
                        }
                    }
                }
                ret = PH140.trim();
            }
        } else {
            ret = "";
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseAnredenTv");
        return ret;
    }

    /**
     * Liest aus der Datenbank die Details der Anrede und setzt sie ins DOM-Element
     */
    public void leseAnrede(RequestContext requestcontext, Element curElement) throws SQLException {
        log.debug("start leseAnrede");
        String sqlstr = new StringBuilder("SELECT * FROM BG13").append(" WHERE FELD1 = ").append(
                getAnredeIdFromRequestContext(requestcontext)).toString();
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
            mElement.addContent(new Element("tv1").setText(Helper.getStringValue(rs, "FELD3")));
            mElement.addContent(new Element("tv2").setText(Helper.getStringValue(rs, "FELD4")));
            mElement.addContent(new Element("maske1").setText(Helper.getStringValue(rs, "FELD5")));
            mElement.addContent(new Element("maske2").setText(Helper.getStringValue(rs, "FELD6")));
            mElement.addContent(new Element("maske3").setText(Helper.getStringValue(rs, "FELD7")));
            mElement.addContent(new Element("maske4").setText(Helper.getStringValue(rs, "FELD9")));
            mElement.addContent(new Element("maske5").setText(Helper.getStringValue(rs, "FELD10")));
            mElement.addContent(new Element("art").setText(Helper.getStringValue(rs, "FELD8")));
            mElement.addContent(new Element("art_person").setText(Helper.getStringValue(rs, "FELD11")));
            curElement.addContent(mElement);
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseAnrede");
    }

    /**
     * Liest Liste der möglichen Titel und setzt sie ins DOM-Element
     */
    public void leseTitelliste(RequestContext requestcontext, Element curElement) throws SQLException {
        log.debug("start leseTitel");
        String sqlstr = new StringBuilder("SELECT * FROM BG30").append(
                " ORDER BY FELD2").toString();
        log.debug(sqlstr);
        // Anfrage abschicken
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(""));
            mElement.addContent(new Element("text").setText(""));
            curElement.addContent(mElement);
            mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
            curElement.addContent(mElement);
        }
        while (rs.next()) {
            log.debug("lesen");
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
            curElement.addContent(mElement);
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseTitel");
    }
    
    /**
     * Liest die Titelbezeichnug aus der Datenbank
     */
    public String leseTitelBezeichnung(Long value) throws SQLException {
        log.debug("start leseTitelBezeichnung");
        String ret = "";
        log.debug(new StringBuilder("Parameter: ").append(value).toString());
        String sqlstr = new StringBuilder("SELECT * FROM BG30").append(" WHERE FELD1 = ").append(
                value.toString()).toString();
        log.debug(sqlstr);
        // Anfrage abschicken
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            log.debug("lesen");
            ret = rs.getString("FELD2").trim();
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseTitelBezeichnung");
        return ret;
    }

    /**
     * Liest aus der Datenbank die Details des Titels und setzt sie ins DOM-Element
     */
    public void leseTitel(RequestContext requestcontext, Element curElement) throws SQLException {
        log.debug("start leseTitel");
        String sqlstr = new StringBuilder("SELECT * FROM BG30").append(" WHERE FELD1 = ").append(
                getTitelIdFromRequestContext(requestcontext)).toString();
        log.debug(sqlstr);
        // Anfrage abschicken
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
            curElement.addContent(mElement);
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseTitel");
    }
    
    /**
     * Liest den Bauort aus der Datenbank und setzt ihn ins DOM-Element
     */
    public void leseBauort(RequestContext requestcontext, Element curElement) throws SQLException {
        log.debug("start leseBauort");
        String sqlstr = new StringBuilder("SELECT * FROM BG28").append(" WHERE FELD1 = ").append(
                getBauortIdFromRequestContext(requestcontext)).toString();
        log.debug(sqlstr);
        // Anfrage abschicken
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
            curElement.addContent(mElement);
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseBauort");
    }
}
