/*
 * Loads a Bearbeitungsbogen definition for a ProBaugVorgang from the BM tables, lists its sections
 * (Abschnitt) and fields (FieldItem) with their latest saved values, decides section visibility
 * through rules, and appends value rows to BGBM1. The constructor must run first: it derives
 * tabzusatz and loads the sheet id, and every later query is keyed on that id. Abschnitt and
 * FieldItem are non-static inner classes, so each instance is bound to an outer object, and
 * FieldItem.getSperrfelderItems reads that object's dbmain and tabzusatz. Values are never updated
 * in place: each save inserts a row with the next chronology number, and reads take the row with
 * the highest number.
 */
package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Klasse für den Bearbeitungsbogen zu Planungsvorgänge in ProBauG.
 */
public class ProBaugBearbeitungsbogen {

    private static final Logger log = Logger.getLogger(ProBaugBearbeitungsbogen.class);


    /**
     * DB-Verbindung.
     */
    private DBMain dbmain = null;

    /**
     * Systemeinstellungen.
     */
    private ProBaugPreferences pr = null;

    /**
     * Hilfsklasse.
     */
    private ProBaugHelper probaughelper = null;

    /**
     * Supplies Jahr, Og and Az, which key every BGBM1 read and write, and is passed to the helper
     * to derive tabzusatz.
     */
    private ProBaugVorgang vorgang = null;
    /**
     * Suffix appended to every BM table name queried here, including the queries in
     * FieldItem.getSperrfelderItems; BGBM1 is always used without it.
     */
    private String tabzusatz = "";
    /**
     * Filled once by Init and never reassigned; when no BM6 row matches, its id stays 0, and
     * saveFieldItems then refuses to save.
     */
    private Bearbeitungsbogen bearbeitungsbogen = null;

    /**
     * Outside code cannot create the inner FieldItem without an enclosing instance, so this binds
     * the new item to this object, whose dbmain and tabzusatz getSperrfelderItems later uses.
     */
    public FieldItem FieldItemfactory() {
        return new FieldItem();
    }


    /**
     * The helper and tabzusatz are assigned before Init because Init needs both to find the sheet;
     * any exception from the helper or the query leaves the constructor.
     */
    public ProBaugBearbeitungsbogen(DBMain dbmain, ProBaugPreferences pr, ProBaugVorgang vorgang) throws Exception {
        this.dbmain = dbmain;
        this.pr = pr;
        this.probaughelper = new ProBaugHelper(dbmain, pr);
        this.vorgang = vorgang;
        this.tabzusatz = this.probaughelper.getTabellenZusatz(vorgang);

        Init();
    }

    private void Init() throws Exception {
        this.bearbeitungsbogen = new Bearbeitungsbogen();


        //Bearbeitungsbogen ers einmal suchen und zuweisen
        Long bb_schluessel = this.probaughelper.getSchluessel(vorgang, tabzusatz, ProBaugHelper.eParameterTyp.eBearbeitungsbogenNeu);

        // The key from the helper for eBearbeitungsbogenNeu is matched against FELD1 of BM6 plus
        // the suffix; only the first row is read, with column 1 as id and column 2 as name.
        String sqlstr = "SELECT * FROM BM6" + tabzusatz
                + " WHERE FELD1 = " + bb_schluessel.toString();

        this.log.debug(sqlstr);

        java.sql.Statement stmt = this.dbmain.getActiveStatement();
        java.sql.ResultSet rs = stmt.executeQuery(sqlstr);


        // With no matching row, the Bearbeitungsbogen keeps its defaults: id 0 and an empty name.
        if (rs.next()) {
            this.bearbeitungsbogen.setId(de.selmevio.allg.util.Helper.getLongValue(rs, 1));
            this.bearbeitungsbogen.setBezeichnung(de.selmevio.allg.util.Helper.getStringValue(rs, 2));
        }
        // Each statement taken with getActiveStatement is handed back with releaseStatement after
        // its rows are read; every query method here follows this pairing.
        this.dbmain.releaseStatement(stmt);
    }

    public Bearbeitungsbogen getBearbeitungsbogen() throws Exception {
        return this.bearbeitungsbogen;
    }

    /**
     * The benutzer text is inserted verbatim inside IN (...), so the caller must pass a ready SQL
     * list, for example two quoted names separated by a comma; an empty string yields invalid SQL.
     */
    public List<Abschnitt> getAbschnitteZuBenutzer(String benutzer) throws Exception {
        List<Abschnitt> ret = new ArrayList<Abschnitt>();

        String sqlstr = "SELECT DISTINCT(FELD2) FROM BM15" + tabzusatz +
                " WHERE " +
                "     FELD1 = " + this.bearbeitungsbogen.getId().toString() + " " +
                "     AND FELD4 IN (" + benutzer + ") ORDER BY FELD2";

        this.log.debug(sqlstr);

        java.sql.Statement stmt = this.dbmain.getActiveStatement();
        java.sql.ResultSet rs = stmt.executeQuery(sqlstr);

        while (rs.next()) {
            Abschnitt abschnitt = new Abschnitt();
            // Each distinct section id from BM15 costs a further BM5 query, and getAbschnittById
            // sets visible from column 10 of that row.
            abschnitt.getAbschnittById(this.bearbeitungsbogen, Helper.getLongValue(rs, 1), this.dbmain, this.pr, this.vorgang);

            // With the rule check switched on, a section not flagged visible in BM5 may still be
            // shown if one of its BM8 rules matches; with it off, every section the user is
            // assigned to is shown.
            if (this.pr.isPruefeAbschnittSteuerung()) {
                if (!abschnitt.visible)
                    abschnitt.isShownByRule(this.bearbeitungsbogen, this.dbmain, this.pr, this.vorgang);
            }
            else
                abschnitt.visible = true;

            // Only visible sections are returned, ordered by section id as sorted in SQL.
            if (abschnitt.visible)
                ret.add(abschnitt);
        }

        this.dbmain.releaseStatement(stmt);

        return ret;
    }

    /**
     * Returns ids as strings and applies no visibility rules; benutzer must be a ready SQL list,
     * as in getAbschnitteZuBenutzer.
     */
    public List<String> getAbschnittIdsZuBenutzer(String benutzer) throws Exception {
        List<String> ret = new ArrayList<String>();

        // A section qualifies when its BM5 row has FELD20 = 1, whatever the user, or when BM15
        // assigns it to one of the given users for this sheet.
        String sqlstr = "SELECT DISTINCT(FELD2) FROM BM5" + tabzusatz +
                " WHERE " +
                "     FELD1 = " + bearbeitungsbogen.getId().toString() + " AND "
                + "("
                + "     FELD20 = 1"
                + " OR FELD2 IN (SELECT DISTINCT(FELD2) FROM BM15" + tabzusatz + " WHERE " +
                "     FELD1 = " + bearbeitungsbogen.getId().toString() + " " +
                "     AND FELD4 IN (" + benutzer + "))) ORDER BY FELD2";

        this.log.debug(sqlstr);

        java.sql.Statement stmt = this.dbmain.getActiveStatement();
        java.sql.ResultSet rs = stmt.executeQuery(sqlstr);

        while (rs.next()) {
            ret.add(de.selmevio.allg.util.Helper.getStringValue(rs, 1));
        }

        this.dbmain.releaseStatement(stmt);

        return ret;
    }

    /**
     * Returns every section of the sheet in FELD2 order, with visible left as read from BM5 and no
     * rule evaluation.
     */
    public List<Abschnitt> getAbschnitte() throws Exception {
        List<Abschnitt> ret = new ArrayList<Abschnitt>();

        String sqlstr = "SELECT FELD2 FROM BM5" + tabzusatz +
                " WHERE " +
                "     FELD1 = " + this.bearbeitungsbogen.getId().toString()
                + " ORDER BY FELD2";

        this.log.debug(sqlstr);

        java.sql.Statement stmt = this.dbmain.getActiveStatement();
        java.sql.ResultSet rs = stmt.executeQuery(sqlstr);

        while (rs.next()) {
            Abschnitt abschnitt = new Abschnitt();
            abschnitt.getAbschnittById(this.bearbeitungsbogen, Helper.getLongValue(rs, 1), this.dbmain, this.pr, this.vorgang);

            ret.add(abschnitt);
        }

        this.dbmain.releaseStatement(stmt);

        return ret;
    }

    /**
     * Returns the next chronology number for one field of this Vorgang and sheet: 1 if the query
     * returns no row, otherwise the stored maximum plus one, so a maximum of 4 gives 5.
     */
    public Long leseFreieChronologienummer(FieldItem fielditem) throws Exception {
        Long ret = (long) 1;

        // The filter matches getCurrentValue's, so the number computed here is the one that query
        // will later see as newest under ORDER BY FELD12 DESC.
        String sqlstr = "SELECT MAX(FELD12) FROM BGBM1"
                + " WHERE FELD1 = " + vorgang.getJahr().toString() + " "
                + "  AND FELD2 = '" + vorgang.getOg() + "' "
                + "  AND FELD3 = " + vorgang.getAz().toString()
                + " AND FELD4 = " + bearbeitungsbogen.getId().toString()
                + " AND FELD11= " + fielditem.getAbschnitt().toString()
                + " AND FELD5 = " + fielditem.getId().toString();

        java.sql.Statement stmt = this.dbmain.getActiveStatement();
        java.sql.ResultSet rs = stmt.executeQuery(sqlstr);

        if (rs.next())
            ret = de.selmevio.allg.util.Helper.getLongValue(rs, 1) + 1;

        this.dbmain.releaseStatement(stmt);

        return ret;
    }

    /**
     * Appends one BGBM1 row per item; only id, section and value are taken from each caller's
     * item, while the type and stored ids come from the field definition reloaded from BM1.
     */
    public void saveFieldItems(List<FieldItem> items, eSaveMode savemode, String amtkurz) throws Exception {
        java.sql.Statement stmt;

        // An id of 0 means Init found no sheet, and the method throws before anything is written.
        if (this.bearbeitungsbogen.getId() > 0) {
            java.text.DateFormat dfmt1 = new java.text.SimpleDateFormat("yyyy.MM.dd");
            java.text.DateFormat dfmt2 = new java.text.SimpleDateFormat("HH:mm");

            // Items are inserted one by one; rows already inserted before a failing item are not
            // removed by this method.
            Iterator<FieldItem> iter = items.iterator();
            while (iter.hasNext()) {
                FieldItem item = iter.next();

                String valuetext = "";
                String valuedate = "";
                String valuememo = "";
                Double valuenumber = (double) 0;
                String mode = "1";

                // Reloads section and field from the database; if no BM1 row matches, fielditem
                // keeps id 0, section 0 and type eText, and those are the values inserted.
                Abschnitt abschnitt = new Abschnitt();
                abschnitt.getAbschnittById(this.bearbeitungsbogen, item.getAbschnitt(), this.dbmain, this.pr, this.vorgang);

                FieldItem fielditem = new FieldItem();
                fielditem.getFieldItemById(this.bearbeitungsbogen, abschnitt, item.getId(), this.dbmain, this.pr, this.vorgang);

                // Read per item just before its insert, so saving the same field twice in one list
                // gives it consecutive numbers, for example 3 then 4.
                Long chronologienummer = leseFreieChronologienummer(fielditem);

                // Types not listed (label, command, main form, other, web link, F2 window) store
                // empty text, number 0, empty date and empty memo.
                switch (fielditem.getTyp()) {
                    case eJaNein:
                    case eCheck:
                        // Only "true" in any letter case stores J; every other value, including an
                        // empty one, stores N, and getCurrentValue maps J back to "true".
                        if (item.getValue().compareToIgnoreCase("true") == 0)
                            valuetext = "J";
                        else
                            valuetext = "N";
                        break;
                    case eText:
                    case eCombo:
                        // Single quotes are doubled so the value stays inside its SQL string
                        // literal, for example O'Neil becomes O''Neil.
                        valuetext = item.getValue().replace("'", "''");
                        break;
                    case eZahl:
                    case eNachKomma:
                        // An empty value stays 0 without parsing; a value that does not parse,
                        // such as "12,5", is also stored as 0.
                        if (item.getValue().compareTo("") != 0)
                            try {
                                valuenumber = Double.parseDouble(item.getValue());
                            } catch (Exception e) {
                                valuenumber = (double) 0;
                            }
                        break;
                    case eMemo:
                    case eMemoZoom:
                        valuememo = item.getValue().replace("'", "''");
                        break;
                    case eDatum:
                        // Quotes are doubled before DatumWandelnRev converts the date, and
                        // getCurrentValue reverses the conversion with DatumWandeln.
                        valuedate = de.selmevio.allg.util.Helper.DatumWandelnRev(item.getValue().replace("'", "''"));
                        break;
                }

                // Seconds elapsed since the Date built from (80, 1, 1), which the deprecated
                // constructor reads as 1 February 1980 local time, plus a fixed offset; it is
                // written into the eighteenth value.
                long timestamp = (((new Date()).getTime() - (new Date(80, 1, 1).getTime())) / 1000) + 2678436;

                // The save modes map to codes 1 to 4 in declaration order; mode keeps its default
                // of "1" only because every constant is listed.
                switch (savemode) {
                    case eTemporaer:
                        mode = "1";
                        break;
                    case eEndgueltig:
                        mode = "2";
                        break;
                    case eZurueckgesetzt:
                        mode = "3";
                        break;
                    case eOnline:
                        mode = "4";
                        break;
                }

                // A positional VALUES list: getCurrentValue reads text from FELD7, numbers from
                // FELD8, dates from FELD9 and memos from FELD16, and the chronology code filters
                // on FELD11 and FELD12, so the order here has to keep matching those columns.
                String sqlstr = "INSERT INTO BGBM1 VALUES ("
                        + vorgang.getJahr().toString() + ", "
                        + "'" + vorgang.getOg() + "', "
                        + vorgang.getAz().toString() + ", "
                        + bearbeitungsbogen.getId().toString() + ", "
                        + fielditem.getId().toString() + ", "
                        + mode + ", "
                        + "'" + valuetext + "', "
                        + valuenumber.toString() + ", "
                        + "'" + valuedate + "', "
                        + "'    ', "
                        + fielditem.getAbschnitt().toString() + ", "
                        + chronologienummer.toString() + ", "
                        + "'" + dfmt1.format(new Date()) + "', "
                        + "0, "
                        + "'" + dfmt2.format(new Date()) + "', "
                        + "'" + valuememo + "', "
                        + "'', "
                        + timestamp + ", "
                        + "'" + amtkurz + "'";

                // The text each VersionUpdate call returns for its label is appended before the
                // closing parenthesis, so the count of values tracks the columns BGBM1 has in the
                // installed version.
                ProBaugHelper pb_helper = new ProBaugHelper(this.dbmain, this.pr);
                sqlstr += pb_helper.VersionUpdate("2009", " ,0");
                sqlstr += pb_helper.VersionUpdate("2011", " ,''");
                sqlstr += pb_helper.VersionUpdate("2013", " ,0 ,0");
                sqlstr += ")";

                // The SQL and the driver error are logged, then replaced by a generic exception,
                // so callers see only the German message.
                try {
                    this.log.debug(sqlstr);
                    stmt = this.dbmain.getActiveStatement();
                    stmt.execute(sqlstr);
                    this.dbmain.releaseStatement(stmt);
                } catch (Exception e) {
                    log.error(sqlstr);
                    log.error(e.toString());
                    throw (new Exception("Bearbeitungsbogen konnte nicht gespeichert werden!"));
                }

            }
        } else
            throw (new Exception("Es wurde kein Bearbeitungsbogen gefunden, zu dem die Daten gespeichert werden koennen!"));

    }


    //Datenstrukturen

    public class Bearbeitungsbogen {
        /**
         * Defaults to 0 until Init finds a row; saveFieldItems treats 0 as "no sheet".
         */
        private Long id = (long) 0;
        private String bezeichnung = "";

        public Long getId() {
            return this.id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getBezeichnung() {
            return this.bezeichnung;
        }

        public void setBezeichnung(String bezeichnung) {
            this.bezeichnung = bezeichnung;
        }

        /**
         * Creates a new bearbeitungsbogen element and fills it through the overload.
         */
        public Element addInDom() {
            Element bbElement = new Element("bearbeitungsbogen");
            return this.addInDom(bbElement);
        }

        /**
         * Appends id and bezeichnung children to the given element and returns that same element,
         * so callers can pass their own element name.
         */
        public Element addInDom(Element bbElement) {
            bbElement.addContent(new Element("id").setText(this.id.toString()));
            bbElement.addContent(new Element("bezeichnung").setText(this.bezeichnung));

            return bbElement;
        }
    }


    /**
     * Non-static inner class: its methods take the sheet, connection, preferences and Vorgang as
     * parameters instead of reading the outer fields.
     */
    public class Abschnitt {
        private Long id;
        private String bezeichnung;
        private String info;
        private String beschreibung;
        /**
         * Read directly by the outer class to filter sections; set from BM5 column 10 and possibly
         * raised to true by isShownByRule, which never sets it back to false.
         */
        private boolean visible;


        public Abschnitt() {
            this.Init();
        }

        /**
         * Resets every field to its default; the constructor calls it, and getAbschnittById leaves
         * these defaults in place when it finds no row.
         */
        public void Init() {
            this.id = (long) 0;
            this.bezeichnung = "";
            this.info = "";
            this.beschreibung = "";
            this.visible = false;
        }

        public Long getId() {
            return this.id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getBezeichnung() {
            return this.bezeichnung;
        }

        public void setBezeichnung(String bezeichnung) {
            this.bezeichnung = bezeichnung;
        }

        public String getInfo() {
            return this.info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getBeschreibung() {
            return this.beschreibung;
        }

        public void setBeschreibung(String beschreibung) {
            this.beschreibung = beschreibung;
        }

        public Element addInDom() {
            Element absElement = new Element("abschnitt");
            return this.addInDom(absElement);
        }

        public Element addInDom(Element absElement) {
            absElement.addContent(new Element("id").setText(this.id.toString()));
            absElement.addContent(new Element("bezeichnung").setText(this.bezeichnung));
            absElement.addContent(new Element("info").setText(this.info));
            absElement.addContent(new Element("beschreibung").setText(this.beschreibung));

            return absElement;
        }

        /**
         * Sets visible to true when any BM8 rule for this section matches the current value of its
         * trigger field; rules are tried in FELD2, FELD3 order, and the first match ends the loop.
         */
        public void isShownByRule(Bearbeitungsbogen bearbeitungsbogen, DBMain dbmain, ProBaugPreferences pr, ProBaugVorgang vorgang) throws Exception {
            ProBaugHelper probaughelper = new ProBaugHelper(dbmain, pr);

            String tabzusatz = probaughelper.getTabellenZusatz(vorgang);

            // FELD5 holds the section the rule controls; columns 2 and 3 of each row name the
            // trigger section and field, and column 4 holds the condition code.
            String sqlstr = "SELECT * FROM BM8" + tabzusatz
                    + " WHERE "
                    + "     FELD1 = " + bearbeitungsbogen.getId().toString()
                    + " AND FELD5 = " + this.id.toString()
                    + " ORDER BY FELD2,FELD3";

            java.sql.Statement stmt = dbmain.getActiveStatement();
            java.sql.ResultSet rs = stmt.executeQuery(sqlstr);

            // Stops as soon as one rule has matched, so several rules act as an OR; if visible is
            // already true, no rule is read.
            while ((rs.next()) && !(this.visible)) {
                Abschnitt ausloeser = new Abschnitt();
                ausloeser.getAbschnittById(bearbeitungsbogen, de.selmevio.allg.util.Helper.getLongValue(rs, 2), dbmain, pr, vorgang);

                FieldItem item = new FieldItem();
                item.getFieldItemById(bearbeitungsbogen, ausloeser, de.selmevio.allg.util.Helper.getLongValue(rs, 3), dbmain, pr, vorgang);
                // The value comes from the newest BGBM1 row; with no saved row it is the empty
                // string.
                item.getCurrentValue(bearbeitungsbogen, ausloeser, item.id, dbmain, pr, vorgang);

                switch (item.typ) {
                    case eJaNein:
                    case eCheck:
                        // Code 1 requires "true" and code 2 requires "false"; an unsaved checkbox
                        // has the value "", so it satisfies neither code.
                        if (de.selmevio.allg.util.Helper.getLongValue(rs, 4) == 1)
                            if (item.value.compareTo("true") == 0)
                                this.visible = true;

                        if (de.selmevio.allg.util.Helper.getLongValue(rs, 4) == 2)
                            if (item.value.compareTo("false") == 0)
                                this.visible = true;
                        break;
                    case eText:
                    case eZahl:
                    case eNachKomma:
                    case eMemo:
                    case eDatum:
                    case eCombo:
                    case eMemoZoom:
                        // Code 1 requires a value that is not blank after trimming, and code 2 a
                        // blank one, so an unsaved text field, with value "", satisfies code 2.
                        if (de.selmevio.allg.util.Helper.getLongValue(rs, 4) == 1)
                            if (item.value.trim().compareTo("") != 0)
                                this.visible = true;

                        if (de.selmevio.allg.util.Helper.getLongValue(rs, 4) == 2)
                            if (item.value.trim().compareTo("") == 0)
                                this.visible = true;
                        break;
                }
            }

            dbmain.releaseStatement(stmt);
        }

        /**
         * Fills this section from the first BM5 row for the sheet and id, ordered by FELD3; with
         * no row, the object keeps its earlier values.
         */
        public void getAbschnittById(Bearbeitungsbogen bearbeitungsbogen, Long id, DBMain dbmain, ProBaugPreferences pr, ProBaugVorgang vorgang) throws Exception {

            ProBaugHelper probaughelper = new ProBaugHelper(dbmain, pr);
            String tabzusatz = probaughelper.getTabellenZusatz(vorgang);

            String sqlstr = "SELECT * FROM BM5" + tabzusatz
                    + " WHERE "
                    + "     FELD1 = " + bearbeitungsbogen.getId().toString()
                    + " AND FELD2 = " + id.toString()
                    + " ORDER BY FELD3";

            java.sql.Statement stmt = dbmain.getActiveStatement();
            java.sql.ResultSet rs = stmt.executeQuery(sqlstr);

            if (rs.next()) {
                this.id = de.selmevio.allg.util.Helper.getLongValue(rs, 2);
                this.bezeichnung = de.selmevio.allg.util.Helper.getStringValue(rs, 3);
                this.info = de.selmevio.allg.util.Helper.getStringValue(rs, 4);
                this.beschreibung = de.selmevio.allg.util.Helper.getStringValue(rs, 13);
                // A section counts as visible only when column 10 reads exactly "1"; any other
                // text, such as " 1", leaves it hidden.
                this.visible = (de.selmevio.allg.util.Helper.getStringValue(rs, 10).compareTo("1") == 0);
            }
            dbmain.releaseStatement(stmt);
        }


        /**
         * Returns the section's field definitions from BM1 in FELD21 order, which is also the
         * column stored as position, each with its latest saved value.
         */
        public List<FieldItem> getFieldItems(Bearbeitungsbogen bearbeitungsbogen, DBMain dbmain, ProBaugPreferences pr, ProBaugVorgang vorgang) throws Exception {
            ProBaugHelper probaughelper = new ProBaugHelper(dbmain, pr);
            String tabzusatz = probaughelper.getTabellenZusatz(vorgang);

            List<FieldItem> ret = new ArrayList<FieldItem>();


            String sqlstr = "SELECT * FROM BM1" + tabzusatz
                    + " WHERE "
                    + "     FELD1 = " + bearbeitungsbogen.getId().toString()
                    + " AND FELD2 = " + this.id.toString()
                    + " ORDER BY FELD21";

            java.sql.Statement stmt = dbmain.getActiveStatement();
            java.sql.ResultSet rs = stmt.executeQuery(sqlstr);

            // Each row leads to a BGBM1 query for its value, so a section with n fields runs n + 1
            // queries.
            while (rs.next()) {
                FieldItem item = new FieldItem();
                // bogen must be set here because getSperrfelderItems filters on it;
                // getFieldItemById does not set it.
                item.setBogen(de.selmevio.allg.util.Helper.getLongValue(rs, 1));
                item.setAbschnitt(this.id);
                item.setId(de.selmevio.allg.util.Helper.getLongValue(rs, 3));
                item.setBezeichnung(de.selmevio.allg.util.Helper.getStringValue(rs, 4));
                item.setInfotext(de.selmevio.allg.util.Helper.getStringValue(rs, 5));
                item.setTyp(de.selmevio.allg.util.Helper.getLongValue(rs, 6));
                item.setMax(de.selmevio.allg.util.Helper.getDoubleValue(rs, 11));
                item.setMin(de.selmevio.allg.util.Helper.getDoubleValue(rs, 12));
                item.setSonderfunktion(de.selmevio.allg.util.Helper.getStringValue(rs, 15));
                item.setPflichtfeld(de.selmevio.allg.util.Helper.getLongValue(rs, 17));
                item.setCombovalue(de.selmevio.allg.util.Helper.getStringValue(rs, 18));
                item.setPosition(de.selmevio.allg.util.Helper.getLongValue(rs, 21));
                item.setInnavi(de.selmevio.allg.util.Helper.getBooleanValue(rs, 22));

                // setAbschnitt and setId above must run first, because getCurrentValue filters on
                // the item's own fields rather than its parameters.
                item.getCurrentValue(bearbeitungsbogen, this, item.getId(), dbmain, pr, vorgang);

                ret.add(item);
            }

            dbmain.releaseStatement(stmt);

            return ret;
        }

    }


    /**
     * One field of a section: its definition from BM1, its current value as text, and for blocked
     * fields its abfrageart.
     */
    public class FieldItem {
        private Long bogen = (long) 0;
        private Long id = (long) 0;
        private Long abschnitt = (long) 0;
        private String bezeichnung = "";
        /**
         * Text form of the saved value: "true" or "false" for checkboxes, the DatumWandeln result
         * for dates, and the stored text or number for the other read types.
         */
        private String value = "";
        /**
         * Stays eText when setTyp receives a code outside 1 to 15.
         */
        private eItemTyp typ = eItemTyp.eText;
        private String infotext = "";
        private Double max = (double) 0;
        private Double min = (double) 0;
        private String sonderfunktion = "";
        private Long pflichtfeld = (long) 0;
        private String combovalue = "";
        private Long position = (long) 0;
        private Boolean innavi = false;
        /**
         * Filled only for items built by getSperrfelderItems, from column 4 of the BM12 row.
         */
        private Long abfrageart = (long) 0;

        public Long getBogen() {
            return this.bogen;
        }

        public void setBogen(Long value) {
            this.bogen = value;
        }

        public Long getAbschnitt() {
            return this.abschnitt;
        }

        public void setAbschnitt(Long abschnitt) {
            this.abschnitt = abschnitt;
        }

        public Long getId() {
            return this.id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getBezeichnung() {
            return this.bezeichnung;
        }

        public void setBezeichnung(String bezeichnung) {
            this.bezeichnung = bezeichnung;
        }

        public String getValue() {
            return this.value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public eItemTyp getTyp() {
            return this.typ;
        }

        public void setTyp(eItemTyp typ) {
            this.typ = typ;
        }

        /**
         * Codes 1 to 15 map to the eItemTyp constants in declaration order, so code 8 gives
         * eCheck; any other code leaves the type unchanged.
         */
        public void setTyp(Long typ) {
            if (typ == 1)
                this.typ = eItemTyp.eJaNein;
            else if (typ == 2)
                this.typ = eItemTyp.eText;
            else if (typ == 3)
                this.typ = eItemTyp.eZahl;
            else if (typ == 4)
                this.typ = eItemTyp.eNachKomma;
            else if (typ == 5)
                this.typ = eItemTyp.eMemo;
            else if (typ == 6)
                this.typ = eItemTyp.eDatum;
            else if (typ == 7)
                this.typ = eItemTyp.eLabel;
            else if (typ == 8)
                this.typ = eItemTyp.eCheck;
            else if (typ == 9)
                this.typ = eItemTyp.eCommand;
            else if (typ == 10)
                this.typ = eItemTyp.eMainForm;
            else if (typ == 11)
                this.typ = eItemTyp.eSonst;
            else if (typ == 12)
                this.typ = eItemTyp.eCombo;
            else if (typ == 13)
                this.typ = eItemTyp.eWebLink;
            else if (typ == 14)
                this.typ = eItemTyp.eMemoZoom;
            else if (typ == 15)
                this.typ = eItemTyp.eF2Fenster;
        }

        public String getInfotext() {
            return this.infotext;
        }

        public void setInfotext(String infotext) {
            this.infotext = infotext;
        }

        public Double getMax() {
            return this.max;
        }

        public void setMax(Double max) {
            this.max = max;
        }

        public Double getMin() {
            return this.min;
        }

        public void setMin(Double min) {
            this.min = min;
        }

        public String getSonderfunktion() {
            return this.sonderfunktion;
        }

        public void setSonderfunktion(String sonderfunktion) {
            this.sonderfunktion = sonderfunktion;
        }

        public Long getPflichtfeld() {
            return this.pflichtfeld;
        }

        public void setPflichtfeld(Long pflichtfeld) {
            this.pflichtfeld = pflichtfeld;
        }

        public String getCombovalue() {
            return this.combovalue;
        }

        public void setCombovalue(String combovalue) {
            this.combovalue = combovalue;
        }

        public Long getPosition() {
            return this.position;
        }

        public void setPosition(Long position) {
            this.position = position;
        }

        public Boolean getInnavi() {
            return this.innavi;
        }

        public void setInnavi(Boolean innavi) {
            this.innavi = innavi;
        }

        public Long getAbfrageart() {
            return this.abfrageart;
        }

        public void setAbfrageart(Long value) {
            this.abfrageart = value;
        }

        /**
         * Lists the fields that BM12 links to this field, using the enclosing object's dbmain and
         * tabzusatz; the items get no value loaded, so their value stays "".
         */
        public List<FieldItem> getSperrfelderItems() throws Exception {
            List<FieldItem> ret = new ArrayList<FieldItem>();

            // Matches on bogen, abschnitt and id; an item whose bogen is still 0, as after
            // getFieldItemById, finds only rows stored with sheet 0.
            String sqlstr = "SELECT * FROM BM12" + tabzusatz
                    + " WHERE "
                    + "     FELD1 = " + this.bogen.toString()
                    + " AND FELD2 = " + this.abschnitt.toString()
                    + " AND FELD3 = " + this.id.toString();

            java.sql.Statement stmt = dbmain.getActiveStatement();
            java.sql.ResultSet rs = stmt.executeQuery(sqlstr);

            // Each BM12 row names the target field by its columns 1, 2 and 6, which are looked up
            // in BM1 on a second statement opened while the first is still being read.
            while (rs.next()) {
                String sqlstr2 = "SELECT * FROM BM1" + tabzusatz
                        + " WHERE "
                        + "     FELD1 = " + de.selmevio.allg.util.Helper.getStringValue(rs, 1)
                        + " AND FELD2 = " + de.selmevio.allg.util.Helper.getStringValue(rs, 2)
                        + " AND FELD3 = " + de.selmevio.allg.util.Helper.getStringValue(rs, 6);

                java.sql.Statement stmt2 = dbmain.getActiveStatement();
                java.sql.ResultSet rs2 = stmt2.executeQuery(sqlstr2);

                if (rs2.next()) {
                    FieldItem item = new FieldItem();
                    item.setBogen(de.selmevio.allg.util.Helper.getLongValue(rs2, 1));
                    item.setAbschnitt(de.selmevio.allg.util.Helper.getLongValue(rs2, 2));
                    item.setId(de.selmevio.allg.util.Helper.getLongValue(rs2, 3));
                    item.setBezeichnung(de.selmevio.allg.util.Helper.getStringValue(rs2, 4));
                    item.setInfotext(de.selmevio.allg.util.Helper.getStringValue(rs2, 5));
                    item.setTyp(de.selmevio.allg.util.Helper.getLongValue(rs2, 6));
                    item.setMax(de.selmevio.allg.util.Helper.getDoubleValue(rs2, 11));
                    item.setMin(de.selmevio.allg.util.Helper.getDoubleValue(rs2, 12));
                    item.setSonderfunktion(de.selmevio.allg.util.Helper.getStringValue(rs2, 15));
                    item.setPflichtfeld(de.selmevio.allg.util.Helper.getLongValue(rs2, 17));
                    item.setCombovalue(de.selmevio.allg.util.Helper.getStringValue(rs2, 18));
                    item.setPosition(de.selmevio.allg.util.Helper.getLongValue(rs2, 21));
                    item.setInnavi(de.selmevio.allg.util.Helper.getBooleanValue(rs2, 22));
                    // Taken from the BM12 row (rs), not from the BM1 row, because the query kind
                    // belongs to the link.
                    item.setAbfrageart(de.selmevio.allg.util.Helper.getLongValue(rs, 4));

                    ret.add(item);
                }
                dbmain.releaseStatement(stmt2);
            }
            dbmain.releaseStatement(stmt);

            return ret;
        }


        /**
         * Loads one field definition by sheet, section and field id and then its latest value;
         * when no BM1 row matches, the definition fields keep their earlier values.
         */
        public void getFieldItemById(Bearbeitungsbogen bearbeitungsbogen, Abschnitt abschnitt, Long id, DBMain dbmain, ProBaugPreferences pr, ProBaugVorgang vorgang) throws Exception {

            ProBaugHelper pb_helper = new ProBaugHelper(dbmain, pr);
            String tabzusatz = pb_helper.getTabellenZusatz(vorgang);

            String sqlstr = "SELECT * FROM BM1" + tabzusatz
                    + " WHERE "
                    + "     FELD1 = " + bearbeitungsbogen.getId().toString()
                    + " AND FELD2 = " + abschnitt.getId().toString()
                    + " AND FELD3 = " + id.toString();

            java.sql.Statement stmt = dbmain.getActiveStatement();
            java.sql.ResultSet rs = stmt.executeQuery(sqlstr);

            // Only the first row is used; bogen is left untouched.
            if (rs.next()) {
                this.abschnitt = abschnitt.getId();
                this.id = de.selmevio.allg.util.Helper.getLongValue(rs, 3);
                this.bezeichnung = de.selmevio.allg.util.Helper.getStringValue(rs, 4);
                this.infotext = de.selmevio.allg.util.Helper.getStringValue(rs, 5);
                this.setTyp(de.selmevio.allg.util.Helper.getLongValue(rs, 6));
                this.max = de.selmevio.allg.util.Helper.getDoubleValue(rs, 11);
                this.min = de.selmevio.allg.util.Helper.getDoubleValue(rs, 12);
                this.sonderfunktion = de.selmevio.allg.util.Helper.getStringValue(rs, 15);
                this.pflichtfeld = de.selmevio.allg.util.Helper.getLongValue(rs, 17);
                this.combovalue = de.selmevio.allg.util.Helper.getStringValue(rs, 18);
                this.position = de.selmevio.allg.util.Helper.getLongValue(rs, 21);
                this.innavi = de.selmevio.allg.util.Helper.getBooleanValue(rs, 22);
            }
            dbmain.releaseStatement(stmt);

            // Runs even when no definition was found, then filtering on the item's existing
            // abschnitt and id.
            this.getCurrentValue(bearbeitungsbogen, abschnitt, id, dbmain, pr, vorgang);
        }


        /**
         * The abschnitt and id parameters are not used: the query filters on this.abschnitt and
         * this.id, which must be set before the call.
         */
        public void getCurrentValue(Bearbeitungsbogen bearbeitungsbogen, Abschnitt abschnitt, Long id, DBMain dbmain, ProBaugPreferences pr, ProBaugVorgang vorgang) throws Exception {
            // ORDER BY FELD12 DESC puts the row with the highest chronology number first, so the
            // most recent save wins.
            String sqlstr = "SELECT * FROM BGBM1"
                    + " WHERE FELD1 = " + vorgang.getJahr().toString() + " "
                    + "  AND FELD2 = '" + vorgang.getOg() + "' "
                    + "  AND FELD3 = " + vorgang.getAz().toString()
                    + " AND FELD4 = " + bearbeitungsbogen.getId().toString()
                    + " AND FELD11= " + this.abschnitt.toString()
                    + " AND FELD5 = " + this.id.toString()
                    + " ORDER BY FELD12 DESC";

            java.sql.Statement stmt = dbmain.getActiveStatement();
            java.sql.ResultSet rs = stmt.executeQuery(sqlstr);

            // Reading depends on the type as held at this point, so setTyp must have run; types
            // not listed keep their previous value.
            if (rs.next()) {
                switch (this.typ) {
                    case eJaNein:
                    case eCheck:
                        if (de.selmevio.allg.util.Helper.getStringValue(rs, "FELD7").compareToIgnoreCase("J") == 0)
                            this.value = "true";
                        else
                            this.value = "false";
                        break;
                    case eText:
                    case eCombo:
                        this.value = de.selmevio.allg.util.Helper.getStringValue(rs, "FELD7");
                        break;
                    case eZahl:
                        // Integer fields are read with getIntValue, while eNachKomma reads the
                        // same column as text to keep its decimals.
                        this.value = de.selmevio.allg.util.Helper.getIntValue(rs, "FELD8").toString();
                        break;
                    case eNachKomma:
                        this.value = de.selmevio.allg.util.Helper.getStringValue(rs, "FELD8");
                        break;
                    case eMemo:
                    case eMemoZoom:
                        this.value = de.selmevio.allg.util.Helper.getStringValue(rs, "FELD16");
                        break;
                    case eDatum:
                        this.value = de.selmevio.allg.util.Helper.DatumWandeln(de.selmevio.allg.util.Helper.getStringValue(rs, "FELD9"));
                        break;
                }
            } else {
                // Without a saved row the value is the empty string, which isShownByRule treats as
                // blank.
                this.value = "";
            }

            dbmain.releaseStatement(stmt);
        }


        /**
         * Creates an item element and fills it through the overload; this runs the BM12 and BM1
         * queries for the blocked fields.
         */
        public Element addInDom() throws Exception {
            Element itmElement = new Element("item");
            return this.addInDom(itmElement);
        }

        public Element addInDom(Element itmElement) throws Exception {

            itmElement.addContent(new Element("id").setText(this.id.toString()));
            itmElement.addContent(new Element("bezeichnung").setText(this.bezeichnung));
            itmElement.addContent(new Element("infotext").setText(this.infotext));
            // The enum constant name is written, for example eCheck, not the numeric code from
            // BM1.
            itmElement.addContent(new Element("typ").setText(this.typ.toString()));
            itmElement.addContent(new Element("max").setText(this.max.toString()));
            itmElement.addContent(new Element("min").setText(this.min.toString()));
            itmElement.addContent(new Element("sonderfunktion").setText(this.sonderfunktion));
            itmElement.addContent(new Element("pflichtfeld").setText(this.pflichtfeld.toString()));
            itmElement.addContent(new Element("combovalue").setText(this.combovalue));
            itmElement.addContent(new Element("position").setText(this.position.toString()));
            itmElement.addContent(new Element("innavi").setText(this.innavi.toString()));
            itmElement.addContent(new Element("value").setText(this.value));

            // Blocked fields are nested under a sperrfelder element in the same layout as the
            // item, plus abfrageart; the element is added even when the list is empty.
            Element sElement = new Element("sperrfelder");
            List<FieldItem> sperrfelder = this.getSperrfelderItems();
            Iterator<FieldItem> iter = sperrfelder.iterator();
            while (iter.hasNext()) {
                FieldItem fielditem = iter.next();

                Element sfElement = new Element("item");

                sfElement.addContent(new Element("id").setText(fielditem.id.toString()));
                sfElement.addContent(new Element("bezeichnung").setText(fielditem.bezeichnung));
                sfElement.addContent(new Element("infotext").setText(fielditem.infotext));
                sfElement.addContent(new Element("typ").setText(fielditem.typ.toString()));
                sfElement.addContent(new Element("max").setText(fielditem.max.toString()));
                sfElement.addContent(new Element("min").setText(fielditem.min.toString()));
                sfElement.addContent(new Element("sonderfunktion").setText(fielditem.sonderfunktion));
                sfElement.addContent(new Element("pflichtfeld").setText(fielditem.pflichtfeld.toString()));
                sfElement.addContent(new Element("combovalue").setText(fielditem.combovalue));
                sfElement.addContent(new Element("position").setText(fielditem.position.toString()));
                sfElement.addContent(new Element("innavi").setText(fielditem.innavi.toString()));
                // Always empty for these entries, since getSperrfelderItems loads no values.
                sfElement.addContent(new Element("value").setText(fielditem.value));
                sfElement.addContent(new Element("abfrageart").setText(fielditem.abfrageart.toString()));

                sElement.addContent(sfElement);
            }

            itmElement.addContent(sElement);

            return itmElement;
        }
    }


    /**
     * Field types; setTyp maps BM1 codes 1 to 15 onto these constants in this order, so inserting
     * or reordering constants changes that mapping.
     */
    public static enum eItemTyp {
        eJaNein,
        eText,
        eZahl,
        eNachKomma,
        eMemo,
        eDatum,
        eLabel,
        eCheck,
        eCommand,
        eMainForm,
        eSonst,
        eCombo,
        eWebLink,
        eMemoZoom,
        eF2Fenster
    }


    /**
     * Save kinds; saveFieldItems writes them as mode codes 1 to 4 in this order.
     */
    public static enum eSaveMode {
        eTemporaer,
        eEndgueltig,
        eZurueckgesetzt,
        eOnline
    }
}
