package de.selmevio.service.xmlservice.connectors.probaug.tools;
import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Hilfsmethoden für ProBauG-Operationen.
 *
 */

public class ProBaugHelper {

    private static final Logger log = Logger.getLogger(ProBaugHelper.class);
    private DBMain dbmain = null;
    private ProBaugPreferences pr = null;

    public enum eParameterTyp {
        eVerfahrensstand, eFehlendeUnterlagen, eStatistischeAngaben, eBearbeitungsbogenAlt, eBearbeitungsbogenNeu
    }

    /**
     * Applies a change notice for the Vorgang identified by the az, og and jahr attributes of the
     * info element. It writes Verfahrensstand and statistical items, stores attached files, then
     * appends an "aenderungsmitteilung" element to curElement. Any exception inside the try rolls
     * back the active connection and surfaces as a ConnectorException with a fixed message.
     */
    public void schreibeAenderungsmitteilung(RequestContext requestcontext, Element curElement, Boolean isBescheid) throws Exception {

        log.debug("start schreibeAenderungsmitteilung");
        String sqlstr = "";
        Element info = getInfoElement(requestcontext);
        // A missing attribute or a non-numeric az or jahr fails here, before the try, so no
        // rollback runs for it.
        Long az = Long.parseLong(info.getAttribute("az").getValue().trim());
        String og = info.getAttribute("og").getValue().trim();
        Long jahr = Long.parseLong(info.getAttribute("jahr").getValue().trim());
        ProBaugVorgang vorgang = new ProBaugVorgang(dbmain, az, og, jahr);

        Boolean isAenderungsmitteilug = false;

        try {
            if (info.getChild("verfahrensstand") != null) {
                Element vs = info.getChild("verfahrensstand");
                //Verfahrensstand wurde angehaengt:
                if (vs.getChildren("item") != null) {
                    log.debug("Verfahrensstand wurde angehaengt!");
                    List<Element> items = (List<Element>) vs.getChildren("item");
                    log.error("Es wurden " + items.size() + " Verfahrensstandelement angehaengt!");
                    Element elItem;
                    for (Iterator<Element> j = items.iterator(); j.hasNext();) {
                        // Each item is handled on its own. A missing "item" or "value" attribute,
                        // or a ConnectorException from schreibeVsRow (even after its own
                        // rollback), is only logged, and the loop goes on with the next item.
                        try {
                            elItem = (Element) j.next();
                            //Objekt erzeugen entsprechend Element Item

                            schreibeVsRow(vorgang, elItem.getAttributeValue("item").trim(), elItem.getAttributeValue("value").trim());
                        } catch (Exception e) {
                            log.info(e.toString());
                        }

                    } // ende der for schleife

                    // JDOM returns an empty list rather than null from getChildren. So a
                    // verfahrensstand element with no items still sets the flag and triggers
                    // notify and chronology.
                    isAenderungsmitteilug = true;
                } //end if items != null
            } // ende if Verfahrensstand wurde angehaengt

            if (info.getChild("statistischeangaben") != null) {
                Element st = info.getChild("statistischeangaben");
                //Statistischeangaben wurde angehaengt:
                if (st.getChildren("item") != null) {
                    log.debug("Statistischeangaben wurde angehaengt!");
                    List<Element> items = (List<Element>) st.getChildren("item");
                    log.error("Es wurden " + items.size() + " Statistischeangabenelement angehaengt!");
                    // durchlaufe die children
                    Element elItem;
                    for (Iterator<Element> j = items.iterator(); j.hasNext();) {
                        try {
                            elItem = j.next();
                            schreibeStRow(vorgang, elItem.getAttributeValue("item").trim(), elItem.getAttributeValue("value").trim());
                        } catch (Exception e) {
                            log.info(e.toString());
                        }

                    } // ende der for schleife

                    isAenderungsmitteilug = true;
                }  // end if Statistischeangaben wurde angehaengt:
            }
            // One notify and one chronology entry per request, written even when every item was
            // skipped.
            if (isAenderungsmitteilug) {
                //schreibe Notify und Chronologie
                schreibeNotify("Änderungsmitteilung wurde von von " + requestcontext.getXmluser().getLOGIN() + " durchgeführt.", vorgang);
                schreibeChronologie("Änderungsmitteilung wurde von " + requestcontext.getXmluser().getLOGIN() + " durchgeführt.", vorgang);
            }
            // hole angehängte dateien ab
            List<de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelperClasses.File> files = new ArrayList<de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelperClasses.File>();
            if (info.getChild("files") != null && info.getChild("files").getChildren("file") != null) {
                log.debug("Dateien wurden angehaengt!");
                List<?> localfiles = (List<?>) info.getChild("files").getChildren("file");
                log.error("Es wurden " + localfiles.size() + " Dateien angehaengt!");
                Element elFile;
                for (Integer i = 0; i < localfiles.size(); i++) {
                    // A file element lacking an id, name or content child throws here and is
                    // skipped. The other files are still collected.
                    try {
                        elFile= (Element)localfiles.get(i);
                        de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelperClasses.File file =  new ProBaugHelperClasses().Filefactory();
                        file.setId(elFile.getChild("id").getTextTrim());
                        file.setName(elFile.getChild("name").getTextTrim());
                        file.setContent(elFile.getChild("content").getTextTrim());
                        files.add(file);
                    } catch (Exception e) {
                        log.info(e.toString());
                    }


                } // ende des loops für die files
                // Nothing is stored when no file could be read. isBescheid chooses the media group
                // and message texts. A null isBescheid throws on unboxing and ends in the outer
                // rollback.
                if (files.size() > 0) {
                    if (!isBescheid) {
                        saveFilesInMedialib(files,
                                vorgang, pr.getMedienGruppeFuerAenderungsmitteilung(), 0, "Dateiupload vom " + Helper.DatumWandeln(new Date()) + " von " + requestcontext.getXmluser().getLOGIN(), "", true, "", requestcontext, true);
                        schreibeNotify("Datei(en) wurde(n) von " + requestcontext.getXmluser().getLOGIN() + " eingereicht.", vorgang);
                        schreibeChronologie("Datei(en) wurde(n) von " + requestcontext.getXmluser().getLOGIN() + " eingereicht.", vorgang);
                    } else {
                        saveFilesInMedialib(files,
                                vorgang, pr.getMedienGruppeFuerBescheid(), 0, "geänd. Bescheid von " + requestcontext.getXmluser().getLOGIN(), "", true, "", requestcontext, true);
                        schreibeNotify("Bescheid wurde von " + requestcontext.getXmluser().getLOGIN() + " geändert.", vorgang);
                        schreibeChronologie("Bescheid wurde von " + requestcontext.getXmluser().getLOGIN() + " geändert.", vorgang);
                    }

                } else {
                    log.debug("nicht nötig!!!");
                }

            }
            // Local formatter instances, because SimpleDateFormat is not thread-safe.
            DateFormat dfmt1 = new SimpleDateFormat("dd.MM.yyyy");
            DateFormat dfmt2 = new SimpleDateFormat("HH:mm");
            // Rückgabe elemente für Workflow vorbereiten
            Element strroot = new Element("aenderungsmitteilung");
            ProBaugHelperClasses.Zusatzinfos zus = new ProBaugHelperClasses().Zusatzinfosfactory();
            zus.setFehlendeunterlagen(true);
            addAntragsElementInDom(requestcontext, strroot, vorgang, zus);
            // Date and time come from two separate clock reads, so near midnight they can belong
            // to different days.
            strroot.addContent(new Element("upload_date").setText(dfmt1.format(new Date())));
            strroot.addContent(new Element("upload_time").setText(dfmt2.format(new Date())));
            curElement.addContent(strroot);

        } catch (Exception e) {
            log.error(sqlstr);
            log.error(e.toString());
            // The original exception is only logged. Callers get the fixed message below.
            dbmain.getActiveConnection().rollback();
            throw new ConnectorException("Daten konnten nicht gespeichert werden!");
        }

        log.debug("end schreibeAenderungsmitteilung");
    }

    /**
     * item is either "nr" or "nr-slot", for example "12-3": Verfahrensstand 12, date slot 3. Date
     * values arrive as dd.MM.yyyy and are stored as yyyy.MM.dd.
     */
    private void schreibeVsRow(ProBaugVorgang vorgang, String item, String value) throws Exception {
        String sqlstr = "";
        Integer typ = 0; // 1 = text, 2 = datum, 4 = numerisch
        String updatestring = "";
        ResultSet rs;
        ResultSet rs2;
        Statement stmt;
        Statement stmt2;
        // items[0] must parse as a Long, otherwise the whole call ends in a ConnectorException.
        String[] items = item.split("-"); //trenne den Parameter
        Boolean isFrist = false;
        Boolean isWv = false;
        Boolean isChronologie = false;
        Boolean isPruefeUmlauf = false;
        String label = "";
        //Bestimme den Verfahrensstand-Schlüssel entsprechend dem Tabellenzusatz
        String tabzusatz = getTabellenZusatz(vorgang);
        Long vs_schluessel = getSchluessel(vorgang, tabzusatz, eParameterTyp.eVerfahrensstand);
        try {
            log.debug("start schreibeVsRow");
            Long vsNr = Long.parseLong(items[0].trim());
            String og = sqlText(vorgang.getOg());
            // Only used later to decide between UPDATE and INSERT for jahr/og/az/vsNr.
            sqlstr = "SELECT * FROM BGVS WHERE FELD1 = " + vorgang.getJahr().toString() + " AND FELD2 = '" + og + "' AND FELD3 = " + vorgang.getAz().toString()
                    + " AND FELD4 = " + vsNr;
            log.debug(sqlstr);
            stmt = dbmain.getActiveStatement();
            rs = stmt.executeQuery(sqlstr);
            // Definition des Verfahrensstands lesen:
            sqlstr = "SELECT * FROM BG57 WHERE FELD1 = " + vs_schluessel + " AND FELD2 = " + vsNr;
            log.debug(sqlstr);
            stmt2 = dbmain.getActiveStatement();
            rs2 = stmt2.executeQuery(sqlstr);
            // hole die art des verfahrensstands
            if (rs2.next()) {
                label = Helper.getStringValue(rs2, "FELD3");
                if (Helper.getStringValue(rs2, "FELD6").trim().compareToIgnoreCase("J") == 0) {
                    //text
                    typ = 1;
                    updatestring = "FELD5 = '" + value.replace("'", "''") + "'";
                } else if (Helper.getStringValue(rs2, "FELD16").trim().compareToIgnoreCase("J") == 0) {
                    //datum
                    typ = 2;
                    if (Helper.isDate(value)) {
                        SimpleDateFormat df1 = new SimpleDateFormat("dd.MM.yyyy");
                        // Slots 1 to 4 map to FELD7 to FELD10. Without a slot FELD7 is used.
                        if (item.indexOf("-") > 0) {
                            if (items[1].compareTo("1") == 0) {
                                updatestring = "FELD7 = '" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "'";
                            } else if (items[1].compareTo("2") == 0) {
                                updatestring = "FELD8 = '" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "'";
                            } else if (items[1].compareTo("3") == 0) {
                                updatestring = "FELD9 = '" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "'";
                            } else if (items[1].compareTo("4") == 0) {
                                updatestring = "FELD10 = '" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "'";
                            }
                        } else {
                            updatestring = "FELD7 = '" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "'";
                        }
                    } else {
                        // A value that is not a date clears the chosen slot to an empty string.
                        if (item.indexOf("-") > 0) {
                            if (items[1].compareTo("1") == 0) {
                                updatestring = "FELD7 = ''";
                            } else if (items[1].compareTo("2") == 0) {
                                updatestring = "FELD8 = ''";
                            } else if (items[1].compareTo("3") == 0) {
                                updatestring = "FELD9 = ''";
                            } else if (items[1].compareTo("4") == 0) {
                                updatestring = "FELD10 = ''";
                            }
                        } else {
                            updatestring = "FELD7 = ''";
                        }
                    }
                } else {
                    // numerisch
                    typ = 4;
                    updatestring = "FELD5 = '" + value.replace("'", "''") + "'";
                } //ende der typ bestimmung
                isWv = Helper.getBooleanValueFromJN(rs2, "FELD23");
                isFrist = Helper.getBooleanValueFromJN(rs2, "FELD24");
                isChronologie = Helper.getBooleanValueFromJN(rs2, "FELD25");
                isPruefeUmlauf = Helper.getBooleanValueFromJN(rs2, "FELD26");

            } // end if rs2.next

            // Written only for a known definition. If FELD26 is set, it is written only when
            // IsLetzteAusfertigung is true.
            if (typ > 0 && (!isPruefeUmlauf || (isPruefeUmlauf && IsLetzteAusfertigung(vorgang) ))) {
                // An existing row gets only the one column changed. A new row is inserted in full.
                if (rs.next()) {
                    // /Update-Statement erstellen:
                    sqlstr = "UPDATE BGVS SET " + updatestring + " WHERE FELD1 = " + vorgang.getJahr().toString() + " AND FELD2 = '" + og + "' AND FELD3 = " + vorgang.getAz().toString()
                            + " AND FELD4 = " + vsNr;
                } else {
                    // /Insert-Statement erstellen:
                    if (typ == 4 || typ == 1) {
                        // INSERT without a column list, so the value order must match the physical
                        // column order of BGVS. Text and numeric values both go into FELD5 as a
                        // quoted string, with today's date in the stamp column.
                        sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + ",'" + og + "'," + vorgang.getAz().toString() + "," + vsNr
                                + ", '" + value.trim().replace("'", "''") + "',0," + "'','','','','N','" + Helper.ZeitFormat(new Date(), "yyyy.MM.dd") + "','',"
                                + vs_schluessel + ")";
                    } else if (typ == 2) {
                        if (Helper.isDate(value)) {
                            SimpleDateFormat df1 = new SimpleDateFormat("dd.MM.yyyy");
                            if (item.indexOf("-") > 0) {
                                if (items[1].compareTo("1") == 0) {
                                    // The four date inserts differ only in which of the four date
                                    // positions holds the value.
                                    sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + ",'" + og + "'," + vorgang.getAz().toString() + "," + vsNr
                                            + ", '' , 0,'" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "','','','','N','"
                                            + Helper.ZeitFormat(new Date(), "yyyy.MM.dd") + "','',"
                                            + vs_schluessel + ")";
                                } else if (items[1].compareTo("2") == 0) {
                                    sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + ",'" + og + "'," + vorgang.getAz().toString() + "," + vsNr
                                            + ", '' , 0,'','" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "','','','N','"
                                            + Helper.ZeitFormat(new Date(), "yyyy.MM.dd") + "','',"
                                            + vs_schluessel + ")";
                                } else if (items[1].compareTo("3") == 0) {
                                    sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + ",'" + og + "'," + vorgang.getAz().toString() + "," + vsNr
                                            + ", '' , 0,'','','" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "','','N','"
                                            + Helper.ZeitFormat(new Date(), "yyyy.MM.dd") + "','',"
                                            + vs_schluessel + ")";
                                } else if (items[1].compareTo("4") == 0) {
                                    sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + ",'" + og + "'," + vorgang.getAz().toString() + "," + vsNr
                                            + ", '' , 0,'','','','" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "','N','"
                                            + Helper.ZeitFormat(new Date(), "yyyy.MM.dd") + "','',"
                                            + vs_schluessel + ")";
                                }
                            } else {
                                sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + ",'" + og + "'," + vorgang.getAz().toString() + "," + vsNr
                                        + ", '' , 0,'" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "','','','','N','"
                                        + Helper.ZeitFormat(new Date(), "yyyy.MM.dd") + "','',"
                                        + vs_schluessel + ")";
                            }
                        } else {
                            // A non-date value for a date definition still creates the row, with
                            // all date slots empty.
                            sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + ",'" + og + "'," + vorgang.getAz().toString() + "," + vsNr
                                    + ", '',0,'','','','','N','"
                                    + Helper.ZeitFormat(new Date(), "yyyy.MM.dd") + "','',"
                                    + vs_schluessel + ")";
                        }
                    }

                }
                try {
                    log.debug(sqlstr);
                    stmt = dbmain.getActiveStatement();
                    stmt.execute(sqlstr);
                    dbmain.releaseStatement(stmt);
                    // Wiedervorlage erstellen, wenn nötig!!!
                    if (isWv && pr.getErgebnisartFuerErneuteWiedervorlage().trim().compareToIgnoreCase("") != 0) {
                        sqlstr = "INSERT INTO BAUT2 VALUES (" + vorgang.getJahr().toString() + ",'" + og + "',"
                                + vorgang.getAz().toString() + "," + leseFreieBeteiligungsnummer(vorgang, true) + ", '" + sqlText(pr.getErgebnisartFuerErneuteWiedervorlage().trim()) + "', '','','','',0,'X','','',1,'',0,'N')";
                        try {
                            stmt = dbmain.getActiveStatement();
                            stmt.execute(sqlstr);
                            dbmain.releaseStatement(stmt);
                        } catch (Exception e) {
                            log.info(sqlstr);
                            log.info(e.toString());
                            // This rollback also undoes the BGVS write executed just above. The
                            // message thrown here is replaced by the outer catch blocks, so
                            // callers only see "Verfahrensstand konnte nicht gespeichert werden!".
                            dbmain.getActiveConnection().rollback();
                            throw new ConnectorException("Wiedervorlage konnte nicht gespeichert werden!");
                        }
                    }

                    if (isFrist) {
                        log.debug("lösche Antragssteuerfrist");
                        // Removes every BAUT3 row of the Vorgang, not a single entry.
                        sqlstr = "DELETE FROM BAUT3 WHERE FELD1 = " + vorgang.getJahr().toString() + " AND FELD2 = '" + og + "' AND FELD3 = " + vorgang.getAz().toString();
                        try {
                            log.debug(sqlstr);
                            stmt = dbmain.getActiveStatement();
                            stmt.execute(sqlstr);
                            dbmain.releaseStatement(stmt);
                        } catch (Exception e) {
                            log.info(sqlstr);
                            log.info(e.toString());
                            dbmain.getActiveConnection().rollback();
                            throw new ConnectorException("Antragssteuerfrist konnte nicht gelöscht werden");
                        }
                    }


                    if (isChronologie) {
                        // The chronology text uses the label from BG57 FELD3.
                        schreibeChronologie("Verfahrensstand: " + label.trim() + " wurde geschrieben", vorgang);


                    }

                } catch (Exception e) {
                    // No rollback on this path; the BGVS write stays in the open transaction.
                    log.info(sqlstr);
                    log.info(e.toString());
                    throw new ConnectorException("Verfahrensstandzeile konnte nicht gespeichert werden!");

                }
            } //end if typ
            log.debug("ende schreibeVsRow");
        } catch (Exception e) {
            log.error(sqlstr);
            log.error(e.toString());
            throw new ConnectorException("Verfahrensstand konnte nicht gespeichert werden!");
        }
    }

    /**
     * Doubles single quotes for use inside an SQL string literal, e.g. a'b becomes a''b. null
     * passes through as null.
     */
    private static String sqlText(String s) {
        return s == null ? null : s.replace("'", "''");
    }

    /**
     * True only when exactly one BAUT2 row of the Vorgang is approved and has no follow-up
     * Ausfertigung. Zero or several such rows give false.
     */
    public Boolean IsLetzteAusfertigung(ProBaugVorgang vorgang) throws SQLException {

        log.debug("start leseLetzteAusfertigung");
        String sqlstr = "SELECT count(*) FROM BAUT2 WHERE "
                + " FELD1 = " + vorgang.getJahr().toString()
                + " AND FELD2 ='" + sqlText(vorgang.getOg()) + "'"
                + " AND FELD3 = " + vorgang.getAz().toString()
                + "  AND FELD6 <> '          ' AND FELD13 = '          '";
        //Parameter FELD6 <> ' ' = schon genehmigt FELD13 = ' ' = keine folgeausfertigung
        Boolean ret = false;
        ResultSet rs;
        Statement stmt;

        log.debug(sqlstr);
        stmt = dbmain.getActiveStatement();
        rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            // count(*) always yields one row, so only the value decides.
            if (Helper.getLongValue(rs, 1) == 1) {
                ret = true;
            }
        }
        dbmain.releaseStatement(stmt);

        log.debug("end leseLetzteAusfertigung");
        return ret;
    }

    /**
     * True when ZDAVORG holds any row for jahr, og and az.
     */
    public Boolean IsVorgangZda(ProBaugVorgang vorgang) throws SQLException {

        log.debug("start IsVorgangZda");
        String sqlstr = "SELECT FELD1 FROM ZDAVORG WHERE "
                + " FELD1 = " + vorgang.getJahr().toString()
                + " AND FELD2 ='" + sqlText(vorgang.getOg()) + "'"
                + " AND FELD3 = " + vorgang.getAz().toString();
        Boolean ret = false;
        ResultSet rs;
        Statement stmt;

        log.debug(sqlstr);
        stmt = dbmain.getActiveStatement();
        rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {

            ret = true;

        }
        dbmain.releaseStatement(stmt);
        log.debug("end IsVorgangZda. Vorgang zdA: " + ret.toString());
        return ret;
    }
}
