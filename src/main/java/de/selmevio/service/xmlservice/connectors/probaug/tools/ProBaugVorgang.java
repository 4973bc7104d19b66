/*
 * Stores a building-permit application in the database and reads data about an existing one. Each
 * object carries a composite key of az, og and jahr, set by one of the constructors from numbers,
 * a ResultSet row, a slash-separated string or the request's search element; most constructors
 * then read the validity key and three code fields for that key from BAUG. WriteVorgang is the
 * main write path: it replaces the key with the next free number under og "INET" for the current
 * year, inserts the application rows table by table in one transaction, saves attached files,
 * commits, and then appends the result to an XML element. Every SQL statement goes through the
 * active connection of the shared DBMain, and every insert with bound values goes through
 * fuehreSqlAus.
 */
package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * A failing lookup in the constructors is only logged, so a half-filled object still gets built;
 * its kzog, va, vh and vm stay at 0 when the lookup throws or finds no row.
 */
public class ProBaugVorgang {

    private static final Logger log = Logger.getLogger(ProBaugVorgang.class);

    /**
     * Shared connection holder; every query and insert here runs on its active connection, so the
     * autocommit switch in WriteVorgang affects every user of that connection.
     */
    private DBMain dbmain = null;
    private ProBaugPreferences pr = null;
    /**
     * Set only by the constructor taking DBMain and ProBaugPreferences, so WriteVorgang and
     * schreibeDateien need an object built that way.
     */
    private ProBaugHelper probaughelper = null;

    // Aktenzeichen
    private Long az = 0L;
    /**
     * With az and jahr, forms the key that every WHERE clause and insert here uses as FELD1
     * (jahr), FELD2 (og) and FELD3 (az); og is always bound as a parameter, while jahr and az are
     * joined into the SQL text.
     */
    private String og = "";
    private Long jahr = 0L;
    /**
     * Stays 0 unless given to the five-argument constructor, a setter, or a non-blank betid
     * element in the request.
     */
    private Long betid = 0L;

    /**
     * FELD29 of the BAUG row for the key, read by leseGueltikeitsKennzeichenZuVorgang while the
     * object is built; WriteVorgang does not update it.
     */
    private Long kzog = 0L;
    /**
     * vm, vh and va hold FELD8, FELD7 and FELD6 of the BAUG row, filled by
     * leseKennziffernZuVorgang.
     */
    private Long vm = 0L;
    private Long vh = 0L;
    private Long va = 0L;
    /**
     * Changed only through its setter in this class and never written to the database here.
     */
    private String kassenzeichen = "";
    private String faelligkeit = "";

    /**
     * Sets the key first because both lookups that follow read it to find the BAUG row.
     */
    public ProBaugVorgang(DBMain dbmain, Long az, String og, Long jahr) {
        this.az = az;
        this.og = og;
        this.jahr = jahr;
        this.dbmain = dbmain;
        try {
            this.kzog = this.leseGueltikeitsKennzeichenZuVorgang();
        } catch (Exception e) {
            log.error("Fehler beim lesen der Kennzifferngültigkeit" + e.toString());
        }
        try {
            this.leseKennziffernZuVorgang();
        } catch (Exception e) {
            log.error("Fehler beim lesen der Kennziffern " + e.toString());
        }
    }

    /**
     * Sets only the key, with no database access, so kzog and the three code fields stay 0.
     */
    public ProBaugVorgang(Long az, String og, Long jahr) {
        this.az = az;
        this.og = og;
        this.jahr = jahr;
    }

    /**
     * Same as the three-key constructor, but also keeps the given betid.
     */
    public ProBaugVorgang(DBMain dbmain, Long az, String og, Long jahr, Long betid) {
        this.az = az;
        this.og = og;
        this.jahr = jahr;
        this.betid = betid;
        this.dbmain = dbmain;
        try {
            this.kzog = this.leseGueltikeitsKennzeichenZuVorgang();
        } catch (Exception e) {
            log.error("Fehler beim lesen der Kennzifferngültigkeit" + e.toString());
        }
        try {
            this.leseKennziffernZuVorgang();
        } catch (Exception e) {
            log.error("Fehler beim lesen der Kennziffern " + e.toString());
        }
    }

    /**
     * Reads the current row of rs, so the caller must already have moved it onto a row; column 1
     * is jahr, 2 is og and 3 is az.
     */
    public ProBaugVorgang(DBMain dbmain, ResultSet rs) {
        this.az = Helper.getLongValue(rs, 3);
        this.og = Helper.getStringValue(rs, 2);
        this.jahr = Helper.getLongValue(rs, 1);
        this.dbmain = dbmain;
        try {
            this.kzog = this.leseGueltikeitsKennzeichenZuVorgang();
        } catch (Exception e) {
            log.error("Fehler beim lesen der Kennzifferngültigkeit" + e.toString());
        }
        try {
            this.leseKennziffernZuVorgang();
        } catch (Exception e) {
            log.error("Fehler beim lesen der Kennziffern " + e.toString());
        }
    }

    /**
     * Takes the key from the current row like the constructor above, but does no lookups.
     */
    public ProBaugVorgang(ResultSet rs) {
        this.az = Helper.getLongValue(rs, 3);
        this.og = Helper.getStringValue(rs, 2);
        this.jahr = Helper.getLongValue(rs, 1);
    }

    /**
     * An exception while reading the request, such as a missing or non-numeric az or jahr, is not
     * caught here and leaves this constructor, unlike the two lookups, whose errors are only
     * logged.
     */
    public ProBaugVorgang(RequestContext requestcontext, DBMain dbmain, ProBaugPreferences pr) throws Exception {
        this.dbmain = dbmain;
        this.pr = pr;
        this.getFromRequestContext(requestcontext);
        try {
            this.kzog = this.leseGueltikeitsKennzeichenZuVorgang();
        } catch (Exception e) {
            log.error("Fehler beim lesen der Kennzifferngültigkeit" + e.toString());
        }
        try {
            this.leseKennziffernZuVorgang();
        } catch (Exception e) {
            log.error("Fehler beim lesen der Kennziffern " + e.toString());
        }
    }

    /**
     * Runs both lookups with the field defaults 0, "" and 0 as the key; this is the only
     * constructor that creates the helper needed by WriteVorgang.
     */
    public ProBaugVorgang(DBMain dbmain, ProBaugPreferences pr) {
        this.dbmain = dbmain;
        this.pr = pr;
        this.probaughelper = new ProBaugHelper(this.dbmain, this.pr);
        try {
            this.kzog = this.leseGueltikeitsKennzeichenZuVorgang();
        } catch (Exception e) {
            log.error("Fehler beim lesen der Kennzifferngültigkeit" + e.toString());
        }
        try {
            this.leseKennziffernZuVorgang();
        } catch (Exception e) {
            log.error("Fehler beim lesen der Kennziffern " + e.toString());
        }
    }

    /**
     * Leaves every field at its default and touches no database.
     */
    public ProBaugVorgang() {
    }

    /**
     * Expects "az/og/jahr": "12/AB/3" gives az 12, og "AB" and jahr 3. Fewer than three parts or a
     * non-numeric az or jahr throws before the lookups and is not caught here.
     */
    public ProBaugVorgang(DBMain dbmain, String input) {
        this.az = Long.parseLong(input.split("/")[0]);
        this.og = input.split("/")[1];
        this.jahr = Long.parseLong(input.split("/")[2]);
        this.dbmain = dbmain;
        try {
            this.kzog = this.leseGueltikeitsKennzeichenZuVorgang();
        } catch (Exception e) {
            log.error("Fehler beim lesen der Kennzifferngültigkeit" + e.toString());
        }
        try {
            this.leseKennziffernZuVorgang();
        } catch (Exception e) {
            log.error("Fehler beim lesen der Kennziffern " + e.toString());
        }
    }

    /**
     * True only when az and jahr are positive and og holds a non-blank character: az 5 with og "
     * " gives false.
     */
    public Boolean isValid() {
        Boolean ret = false;
        if (this.az > 0 && !this.og.trim().isEmpty() && this.jahr > 0) {
            ret = true;
        }
        return ret;
    }

    /**
     * The helper is built without connection or preferences because only getSearchInfoElement is
     * used from it.
     */
    private void getFromRequestContext(RequestContext requestcontext) throws Exception {
        ProBaugHelper probaughelper = new ProBaugHelper(null, null);
        Element info = probaughelper.getSearchInfoElement(requestcontext);
        // az, og and jahr must all be present; a missing child gives a NullPointerException and a
        // non-numeric text a NumberFormatException.
        this.setAz(Long.parseLong(info.getChild("az").getTextTrim()));
        this.setOg(info.getChild("og").getTextTrim());
        this.setJahr(Long.parseLong(info.getChild("jahr").getTextTrim()));
        // betid is optional: an absent or blank element keeps the current value, 0 for a new
        // object.
        if (info.getChild("betid") != null && info.getChild("betid").getTextTrim().compareTo("") != 0) {
            this.setBetid(Long.parseLong(info.getChild("betid").getTextTrim()));
        }
        log.debug("Aktenzeichen definiert : ");
        log.debug("Az = " + this.getAz().toString());
        log.debug("Og = " + this.getOg());
        log.debug("Jahr = " + this.getJahr().toString());
        log.debug("BetId = " + this.getBetid().toString());
    }

    public Long getAz() {
        return this.az;
    }

    public void setAz(Long az) {
        this.az = az;
    }

    public String getOg() {
        return this.og;
    }

    public void setOg(String og) {
        this.og = og;
    }

    public Long getJahr() {
        return this.jahr;
    }

    public void setJahr(Long jahr) {
        this.jahr = jahr;
    }

    public Long getBetid() {
        return this.betid;
    }

    public void setBetid(Long betid) {
        this.betid = betid;
    }

    /**
     * Reflects the validity key read while the object was built, not the one WriteVorgang stores
     * in the new BAUG row.
     */
    public Long getKzOg() {
        return this.kzog;
    }

    public Long getVm() {
        return this.vm;
    }

    public Long getVa() {
        return this.va;
    }

    public Long getVh() {
        return this.vh;
    }

    public String getKassenzeichen() {
        return this.kassenzeichen;
    }

    public void setKassenzeichen(String kassenzeichen) {
        this.kassenzeichen = kassenzeichen;
    }

    public String getFaelligkeit() {
        return this.faelligkeit;
    }

    public void setFaelligkeit(String faelligkeit) {
        this.faelligkeit = faelligkeit;
    }

    /**
     * Fixed step order: free INET key, today's validity key, then INETAZ, BAUG, BAUGAST, BAUG4S,
     * BAUGSTR, BAUGFLUR, BAUT, files, INETUSER, commit, and at the end the XML output. A failure
     * in any step rolls back the work so far and throws a ConnectorException naming the table.
     * Each insert's parameter list must match its "?" marks one for one, because fuehreSqlAus
     * binds them by position.
     */
    public void WriteVorgang(Element curElement, RequestContext requestcontext) throws Exception {

        String sqlstr = "";
        Long anredenart = 0L;
        String Titel1 = "";
        String Titel2 = "";
        String AnredeTv = "";
        String AnredeTv2 = "";

        Statement stmt = null;
        ResultSet rs = null;
        List<String> params = null;

        log.debug("!!!! Antragstellen wird aufgerufen !!!!");
        log.debug(requestcontext.getParameter());
        log.debug("Vor Antrag lesen");

        // Read before autocommit is switched off, so a failure here happens before any transaction
        // starts.
        Element antrag = this.probaughelper.getAntragElement(requestcontext);

        log.debug("Nach Antrag lesen");
        // Puts all following inserts into one transaction, which is made permanent only by the
        // commit near the end.
        this.dbmain.getActiveConnection().setAutoCommit(false);
        log.debug("Nach ");

        try {
            // Replaces az, og and jahr with the next free INET number for the current year, so
            // every following insert and the XML output use this new key.
            this.leseFreiesInetAktenzeichen();
        } catch (Exception e) {
            log.error(sqlstr);
            log.error(e.toString());
            this.dbmain.getActiveConnection().rollback();
            throw new ConnectorException("Freies Internetaktenzeichen konnte nicht geladen werden!");
        }

        Long mKzGueltig;

        try {
            // The key valid on today's date; it becomes the last fixed column of the BAUG row.
            mKzGueltig = this.leseGueltikeitsKennzeichen();
        } catch (Exception e) {
            log.error(sqlstr);
            log.error(e.toString());
            this.dbmain.getActiveConnection().rollback();
            throw new ConnectorException("Gültigkeitskennzeichen konnte nicht gelesen werden!");
        }

        try {
            // Columns four to six get jahr, og and az, the same columns that
            // leseFreiesInetAktenzeichen reads as FELD4, FELD5 and FELD6, so this row raises the
            // number found by the next search for that year.
            sqlstr = "INSERT INTO INETAZ VALUES " + "(0, '', 0, " + this.jahr.toString() + ",?," + this.az.toString() + ")";
            params = new ArrayList<String>();
            params.add(this.og);

            log.debug(sqlstr);
            this.fuehreSqlAus(sqlstr, params);
            log.debug("INETAZ wurde erfolgreich verfüllt");
        } catch (Exception e) {
            log.error(sqlstr);
            log.error(e.toString());
            this.dbmain.getActiveConnection().rollback();
            throw new ConnectorException("Daten konnten nicht in Tabelle INETAZ gespeichert werden!");
        }

        // Used only for VersionUpdate, which gives the column tail for the "2012" case; the
        // fragments passed to it hold no "?" mark, so the parameter lists stay as built.
        ProBaugHelper pbh = new ProBaugHelper(this.dbmain, this.pr);
        try {

            // Eight "?" marks: og, both zustext lines, four Vorhaben lines and bauort, matching
            // the list below in order.
            sqlstr = "INSERT INTO BAUG VALUES (" + this.jahr.toString() + " ,?" + " ," + this.az.toString() + " ,'"
                    + Helper.DatumWandelnRev(new Date()) + "'" + " ,0"
                    + " , 0"
                    + " , 0"
                    + " , 0"
                    + " , 0"
                    + " , '~   '"
                    + " , 0"
                    + " ,?" + " ,?"
                    // Vorhaben in Zeilen zu je 65 Zeichen
                    + " ,?" + " ,?"
                    + " ,?" + " ,?"
                    + " ,?"
                    + " , 0"
                    + " , 0"
                    + " , 'N'"
                    + " , 'N'"
                    + " , 'N'"
                    + " , 0"
                    + " , 'N'"
                    + " , 0"
                    + " , 0"
                    + " , '    '"
                    + " , " + mKzGueltig.toString() + pbh.VersionUpdate("2012", " , ''") + ")";
            params = new ArrayList<String>();
            params.add(this.og);
            params.add(antrag.getChild("zustext1").getTextTrim());
            params.add(antrag.getChild("zustext2").getTextTrim());
            // The Vorhaben text is cut into four lines of at most 65 characters; text beyond 260
            // characters is not stored.
            params.add(this.getVorhabenZeile(1, antrag.getChild("vorhaben").getTextTrim()));
            params.add(this.getVorhabenZeile(2, antrag.getChild("vorhaben").getTextTrim()));
            params.add(this.getVorhabenZeile(3, antrag.getChild("vorhaben").getTextTrim()));
            params.add(this.getVorhabenZeile(4, antrag.getChild("vorhaben").getTextTrim()));
            // A non-numeric bauort is stored as "0".
            params.add(Helper.isNumeric(antrag.getChild("bauort").getTextTrim()) ? antrag.getChild("bauort").getTextTrim() : "0");

            log.debug(sqlstr);
            this.fuehreSqlAus(sqlstr, params);
        } catch (Exception e) {
            log.error(sqlstr);
            log.error(e.toString());
            this.dbmain.getActiveConnection().rollback();
            throw new ConnectorException("Daten konnten nicht in Tabelle BAUG gespeichert werden!");
        }

        // ASTS***************************************************************
        try {

            // A non-numeric ast_anrede is passed as 0 here, but the two leseAnredenTv calls below
            // parse it directly, so such input throws there and ends in the BAUGAST rollback.
            anredenart = this.probaughelper.leseAnredenArt(Helper.isNumeric(antrag.getChild("ast_anrede").getTextTrim()) ? Long.parseLong(antrag.getChild("ast_anrede")
                    .getTextTrim()) : 0);
            // The same name parts and titles go into both calls; only the final flag differs,
            // giving the two salutation texts AnredeTv and AnredeTv2.
            AnredeTv = this.probaughelper.leseAnredenTv(antrag.getChild("ast_nachname").getTextTrim(), antrag.getChild("ast_vorname").getTextTrim(), antrag.getChild(
                    "ast_zusatz1").getTextTrim(), antrag.getChild("ast_zusatz2").getTextTrim(),
                    Helper.isNumeric(antrag.getChild("ast_titel").getTextTrim()) ? this.probaughelper.leseTitelBezeichnung(Long.parseLong(antrag.getChild(
                            "ast_titel").getTextTrim())) : "",
                    Helper.isNumeric(antrag.getChild("ast_titel2").getTextTrim()) ? this.probaughelper.leseTitelBezeichnung(Long.parseLong(antrag.getChild(
                            "ast_titel2").getTextTrim())) : "", Long.parseLong(antrag.getChild("ast_anrede").getTextTrim()), true);
            // Title codes that are not numeric become an empty title text instead of a lookup.
            AnredeTv2 = this.probaughelper.leseAnredenTv(antrag.getChild("ast_nachname").getTextTrim(), antrag.getChild("ast_vorname").getTextTrim(), antrag.getChild(
                    "ast_zusatz1").getTextTrim(), antrag.getChild("ast_zusatz2").getTextTrim(),
                    Helper.isNumeric(antrag.getChild("ast_titel").getTextTrim()) ? this.probaughelper.leseTitelBezeichnung(Long.parseLong(antrag.getChild(
                            "ast_titel").getTextTrim())) : "",
                    Helper.isNumeric(antrag.getChild("ast_titel2").getTextTrim()) ? this.probaughelper.leseTitelBezeichnung(Long.parseLong(antrag.getChild(
                            "ast_titel2").getTextTrim())) : "", Long.parseLong(antrag.getChild("ast_anrede").getTextTrim()), false);
            // For Anredenart 3 the two titles change places: Titel1 gets ast_titel2 and Titel2
            // gets ast_titel; otherwise Titel1 gets ast_titel and Titel2 stays empty.
            if (anredenart != 3) {
                Titel1 = Helper.isNumeric(antrag.getChild("ast_titel").getTextTrim()) ? this.probaughelper.leseTitelBezeichnung(Long.parseLong(antrag.getChild("ast_titel")
                        .getTextTrim())) : "";
                Titel2 = "";
            } else {
                Titel1 = Helper.isNumeric(antrag.getChild("ast_titel2").getTextTrim()) ? this.probaughelper.leseTitelBezeichnung(Long.parseLong(antrag.getChild("ast_titel2")
                        .getTextTrim())) : "";
                Titel2 = Helper.isNumeric(antrag.getChild("ast_titel").getTextTrim()) ? this.probaughelper.leseTitelBezeichnung(Long.parseLong(antrag.getChild("ast_titel")
                        .getTextTrim())) : "";
            }

            // Fixed start: jahr, og, az, sequence number 1 and the numeric Anrede, then Titel1.
            sqlstr = "INSERT INTO BAUGAST VALUES (" + this.jahr.toString() + " ,?" + " ," + this.az.toString() + " ,1"
                    + " ," + (Helper.isNumeric(antrag.getChild("ast_anrede").getTextTrim()) ? antrag.getChild("ast_anrede").getTextTrim() : "")
                    + " ,?";
            params = new ArrayList<String>();
            params.add(this.og);
            params.add(Titel1);

            // Reihenfolge der Namensteile haengt von der Anredenart ab
            if (anredenart == 1) {

                // Anredenart 1 and any value not matched below give the order zusatz1, zusatz2,
                // nachname, vorname.
                sqlstr += " ,?" + " ,?" + " ,?" + " ,?";
                params.add(antrag.getChild("ast_zusatz1").getTextTrim());
                params.add(antrag.getChild("ast_zusatz2").getTextTrim());
                params.add(antrag.getChild("ast_nachname").getTextTrim());
                params.add(antrag.getChild("ast_vorname").getTextTrim());

            } else if (anredenart == 2) {

                // Anredenart 2: nachname, zusatz1, vorname, zusatz2.
                sqlstr += " ,?" + " ,?" + " ,?" + " ,?";
                params.add(antrag.getChild("ast_nachname").getTextTrim());
                params.add(antrag.getChild("ast_zusatz1").getTextTrim());
                params.add(antrag.getChild("ast_vorname").getTextTrim());
                params.add(antrag.getChild("ast_zusatz2").getTextTrim());

            } else if (anredenart == 3) {

                // Anredenart 3: vorname, zusatz2, nachname, zusatz1.
                sqlstr += " ,?" + " ,?" + " ,?" + " ,?";
                params.add(antrag.getChild("ast_vorname").getTextTrim());
                params.add(antrag.getChild("ast_zusatz2").getTextTrim());
                params.add(antrag.getChild("ast_nachname").getTextTrim());
                params.add(antrag.getChild("ast_zusatz1").getTextTrim());
            } else {

                sqlstr += " ,?" + " ,?" + " ,?" + " ,?";
                params.add(antrag.getChild("ast_zusatz1").getTextTrim());
                params.add(antrag.getChild("ast_zusatz2").getTextTrim());
                params.add(antrag.getChild("ast_nachname").getTextTrim());
                params.add(antrag.getChild("ast_vorname").getTextTrim());
            }

            // Eleven "?" marks follow, filled in order by street, house number, place, phone, fax,
            // application date, e-mail, both salutation texts, Titel2 and mobile; a non-numeric
            // postal code is written as 0.
            sqlstr += " ,?"
                    + " ,?"
                    + " ," + (Helper.isNumeric(antrag.getChild("ast_plz").getTextTrim()) ? antrag.getChild("ast_plz").getTextTrim() : "0")
                    + " ,?"
                    + " ,?"
                    + " ,?"
                    + " ,?"
                    + " ,''"
                    + " ,?"
                    + " ,?"
                    + " ,?"
                    + " ,?"
                    + " ,''"
                    + " ,''"
                    + " , 0"
                    + " ,?" + " ,''"
                    + " ,''"
                    + " ,''"
                    + " ,''"
                    + " , 0"
                    + " , 0"
                    + " ,''"
                    + " ,''";
            // Apostrophes are removed from the street before it is bound.
            params.add(antrag.getChild("ast_str").getTextTrim().replace("'", ""));
            params.add(antrag.getChild("ast_hnr").getTextTrim());
            params.add(antrag.getChild("ast_ort").getTextTrim());
            params.add(antrag.getChild("ast_tel").getTextTrim());
            params.add(antrag.getChild("ast_fax").getTextTrim());
            // An application date that Helper.isDate rejects is replaced by today's date, both
            // converted by DatumWandelnRev.
            params.add(Helper.isDate(antrag.getChild("antragsdatum").getTextTrim()) ? Helper.DatumWandelnRev(antrag.getChild("antragsdatum").getTextTrim()) : Helper
                    .DatumWandelnRev(new Date()));
            params.add(antrag.getChild("ast_email").getTextTrim());
            params.add(AnredeTv);
            params.add(AnredeTv2);
            params.add(Titel2);
            params.add(antrag.getChild("ast_mobil").getTextTrim());

            sqlstr += ")";

            log.debug(sqlstr);
            this.fuehreSqlAus(sqlstr, params);
        } catch (Exception e) {
            log.error(sqlstr);
            log.error(e.toString());
            this.dbmain.getActiveConnection().rollback();
            throw new ConnectorException("Daten konnten nicht in Tabelle BAUGAST gespeichert werden!");
        }

        // ENTS***************************************************************
        try {
            // Same title and name handling as for the applicant, but here a non-numeric ent_anrede
            // is passed as 0 to every helper call instead of failing.
            anredenart = this.probaughelper.leseAnredenArt(Helper.isNumeric(antrag.getChild("ent_anrede").getTextTrim()) ? Long.parseLong(antrag.getChild("ent_anrede")
                    .getTextTrim()) : 0);
            AnredeTv = this.probaughelper.leseAnredenTv(antrag.getChild("ent_nachname").getTextTrim(), antrag.getChild("ent_vorname").getTextTrim(), antrag.getChild(
                    "ent_zusatz1").getTextTrim(), antrag.getChild("ent_zusatz2").getTextTrim(),
                    Helper.isNumeric(antrag.getChild("ent_titel").getTextTrim()) ? this.probaughelper.leseTitelBezeichnung(Long.parseLong(antrag.getChild(
                            "ent_titel").getTextTrim())) : "",
                    Helper.isNumeric(antrag.getChild("ent_titel2").getTextTrim()) ? this.probaughelper.leseTitelBezeichnung(Long.parseLong(antrag.getChild(
                            "ent_titel2").getTextTrim())) : "", Helper.isNumeric(antrag.getChild("ent_anrede").getTextTrim()) ? Long.parseLong(antrag.getChild("ent_anrede").getTextTrim()) : 0, true);
            AnredeTv2 = this.probaughelper.leseAnredenTv(antrag.getChild("ent_nachname").getTextTrim(), antrag.getChild("ent_vorname").getTextTrim(), antrag.getChild(
                    "ent_zusatz1").getTextTrim(), antrag.getChild("ent_zusatz2").getTextTrim(),
                    Helper.isNumeric(antrag.getChild("ent_titel").getTextTrim()) ? this.probaughelper.leseTitelBezeichnung(Long.parseLong(antrag.getChild(
                            "ent_titel").getTextTrim())) : "",
                    Helper.isNumeric(antrag.getChild("ent_titel2").getTextTrim()) ? this.probaughelper.leseTitelBezeichnung(Long.parseLong(antrag.getChild(
                            "ent_titel2").getTextTrim())) : "", Helper.isNumeric(antrag.getChild("ent_anrede").getTextTrim()) ? Long.parseLong(antrag.getChild("ent_anrede").getTextTrim()) : 0, false);

            if (anredenart != 3) {
                Titel1 = Helper.isNumeric(antrag.getChild("ent_titel").getTextTrim()) ? this.probaughelper.leseTitelBezeichnung(Long.parseLong(antrag.getChild("ent_titel")
                        .getTextTrim())) : "";
                Titel2 = "";
            } else {
                Titel1 = Helper.isNumeric(antrag.getChild("ent_titel2").getTextTrim()) ? this.probaughelper.leseTitelBezeichnung(Long.parseLong(antrag.getChild("ent_titel2")
                        .getTextTrim())) : "";
                Titel2 = Helper.isNumeric(antrag.getChild("ent_titel").getTextTrim()) ? this.probaughelper.leseTitelBezeichnung(Long.parseLong(antrag.getChild("ent_titel")
                        .getTextTrim())) : "";

            }

            // A BAUG4S row is written only when ent_anrede is numeric; otherwise the step adds
            // nothing and the method goes on without error.
            if (Helper.isNumeric(antrag.getChild("ent_anrede").getTextTrim())) {

                // Fixed start: jahr, og, az, two literal 1 values and the numeric Anrede, then
                // Titel1; the name order below follows the same four cases as the applicant row.
                sqlstr = "INSERT INTO BAUG4S VALUES (" + this.jahr.toString() + " ,?" + " ," + this.az.toString() + " ,1"
                        + " ,1"
                        + " ," + (Helper.isNumeric(antrag.getChild("ent_anrede").getTextTrim()) ? antrag.getChild("ent_anrede").getTextTrim() : "")
                        + " ,?";
                params = new ArrayList<String>();
                params.add(this.og);
                params.add(Titel1);

                if (anredenart == 1) {

                    sqlstr += " ,?" + " ,?" + " ,?" + " ,?";
                    params.add(antrag.getChild("ent_zusatz1").getTextTrim());
                    params.add(antrag.getChild("ent_zusatz2").getTextTrim());
                    params.add(antrag.getChild("ent_nachname").getTextTrim());
                    params.add(antrag.getChild("ent_vorname").getTextTrim());

                } else if (anredenart == 2) {

                    sqlstr += " ,?" + " ,?" + " ,?" + " ,?";
                    params.add(antrag.getChild("ent_nachname").getTextTrim());
                    params.add(antrag.getChild("ent_zusatz1").getTextTrim());
                    params.add(antrag.getChild("ent_vorname").getTextTrim());
                    params.add(antrag.getChild("ent_zusatz2").getTextTrim());

                } else if (anredenart == 3) {

                    sqlstr += " ,?" + " ,?" + " ,?" + " ,?";
                    params.add(antrag.getChild("ent_vorname").getTextTrim());
                    params.add(antrag.getChild("ent_zusatz2").getTextTrim());
                    params.add(antrag.getChild("ent_nachname").getTextTrim());
                    params.add(antrag.getChild("ent_zusatz1").getTextTrim());
                } else {

                    sqlstr += " ,?" + " ,?" + " ,?" + " ,?";
                    params.add(antrag.getChild("ent_zusatz1").getTextTrim());
                    params.add(antrag.getChild("ent_zusatz2").getTextTrim());
                    params.add(antrag.getChild("ent_nachname").getTextTrim());
                    params.add(antrag.getChild("ent_vorname").getTextTrim());
                }

                // Ten "?" marks follow: street, house number, place, phone, fax, e-mail, both
                // salutation texts, Titel2 and mobile; unlike BAUGAST, this row has no application
                // date.
                sqlstr += " ,?"
                        + " ,?"
                        + " ," + (Helper.isNumeric(antrag.getChild("ent_plz").getTextTrim()) ? antrag.getChild("ent_plz").getTextTrim() : "0")
                        + " ,?"
                        + " ,?"
                        + " ,?"
                        + " ,''"
                        + " ,'N'"
                        + " ,''"
                        + " ,'N'"
                        + " ,'N'"
                        + " ,'N'"
                        + " ,'N'"
                        + " ,?"
                        + " ,?"
                        + " ,?"
                        + " ,?"
                        + " ,''"
                        + " ,''"
                        + " , 0"
                        + " ,?" + " , 0"
                        + " ,''"
                        + " ,''";
                sqlstr += ")";
                // Parameters are added after the closing parenthesis is appended; only their order
                // counts, as they are bound by position.
                params.add(antrag.getChild("ent_str").getTextTrim().replace("'", ""));
                params.add(antrag.getChild("ent_hnr").getTextTrim());
                params.add(antrag.getChild("ent_ort").getTextTrim());
                params.add(antrag.getChild("ent_tel").getTextTrim());
                params.add(antrag.getChild("ent_fax").getTextTrim());
                params.add(antrag.getChild("ent_email").getTextTrim());
                params.add(AnredeTv);
                params.add(AnredeTv2);
                params.add(Titel2);
                params.add(antrag.getChild("ent_mobil").getTextTrim());

                log.debug(sqlstr);
                this.fuehreSqlAus(sqlstr, params);

            }

        } catch (Exception e) {
            log.error(sqlstr);
            log.error(e.toString());
            this.dbmain.getActiveConnection().rollback();
            throw new ConnectorException("Daten konnten nicht in Tabelle BAUG4S gespeichert werden!");
        }

        // Strasse
        try {

            // Objektstrasse
            sqlstr = "INSERT INTO BAUGSTR VALUES (" + this.jahr.toString() + " ,?"
                    + " ," + this.az.toString() + " ,1"
                    + " ," + (Helper.isNumeric(antrag.getChild("bauort").getTextTrim()) ? Long.parseLong(antrag.getChild("bauort").getTextTrim()) : "0")
                    + " ," + (Helper.isNumeric(antrag.getChild("strasse").getTextTrim()) ? Long.parseLong(antrag.getChild("strasse").getTextTrim()) : "0")
                    + " ,?"
                    + " ," + (Helper.isNumeric(antrag.getChild("ortsteil").getTextTrim()) ? Long.parseLong(antrag.getChild("ortsteil").getTextTrim()) : "0");
            // The SQL built above has sequence number 1, bauort, strasse and ortsteil joined in as
            // numbers (0 when not numeric), and only og and the house number as parameters.
            params = new ArrayList<String>();
            params.add(this.og);
            params.add(antrag.getChild("hnr").getTextTrim());

            // The version tail is added before the closing parenthesis so that it lands inside the
            // VALUES list.
            sqlstr += pbh.VersionUpdate("2012", " ,0");
            sqlstr += ")";

            log.debug(sqlstr);
            this.fuehreSqlAus(sqlstr, params);

            // 2. Objektstrasse ?
            if (antrag.getChild("strasse2").getTextTrim().compareTo("") != 0) {

                // Written only when strasse2 is non-blank, with sequence number 2 and hnr2; bauort
                // and ortsteil are the same as in the first row.
                sqlstr = "INSERT INTO BAUGSTR VALUES (" + this.jahr.toString() + " ,?"
                        + " ," + this.az.toString() + " ,2"
                        + " ," + (Helper.isNumeric(antrag.getChild("bauort").getTextTrim()) ? Long.parseLong(antrag.getChild("bauort").getTextTrim()) : "0")
                        + " ," + (Helper.isNumeric(antrag.getChild("strasse2").getTextTrim()) ? Long.parseLong(antrag.getChild("strasse2").getTextTrim()) : "0")
                        + " ,?"
                        + " ," + (Helper.isNumeric(antrag.getChild("ortsteil").getTextTrim()) ? Long.parseLong(antrag.getChild("ortsteil").getTextTrim()) : "0");
                params = new ArrayList<String>();
                params.add(this.og);
                params.add(antrag.getChild("hnr2").getTextTrim());

                sqlstr += pbh.VersionUpdate("2012", " ,0");
                sqlstr += ")";

                log.debug(sqlstr);
                this.fuehreSqlAus(sqlstr, params);
            }

        } catch (Exception e) {
            log.error(sqlstr);
            log.error(e.toString());
            this.dbmain.getActiveConnection().rollback();
            throw new ConnectorException("Daten konnten nicht in Tabelle BAUGSTR gespeichert werden!");
        }

        // Flur
        try {

            // Post-increment hands out the sequence numbers: the first parcel gets 1, and each
            // further parcel gets the next one in line.
            Integer lfdnr = 1;
            // 1. Flur
            sqlstr = "INSERT INTO BAUGFLUR VALUES (" + this.jahr.toString() + " ,?"
                    + " ," + this.az.toString() + " ,"
                    + lfdnr++ + " ,"
                    + (Helper.isNumeric(antrag.getChild("bauort").getTextTrim()) ? Long.parseLong(antrag.getChild("bauort").getTextTrim()) : "0")
                    + " ,'" + (Helper.isNumeric(antrag.getChild("gemarkung").getTextTrim()) ? String.format("%04d", Long.parseLong(antrag.getChild("gemarkung").getTextTrim()))
                            : "0000") + "'"
                    + " ,?"
                    + " ,?" + ")";
            // Gemarkung is zero-padded to four digits, so "123" becomes "0123"; a non-numeric
            // value becomes "0000". Flur and Flurstück are bound as text.
            params = new ArrayList<String>();
            params.add(this.og);
            params.add(antrag.getChild("flur").getTextTrim());
            params.add(antrag.getChild("flurst").getTextTrim());

            log.debug(sqlstr);
            this.fuehreSqlAus(sqlstr, params);

            // 2. Flur ?
            if (antrag.getChild("gemarkung1").getTextTrim().compareTo("") != 0) {

                // Written only for a non-blank gemarkung1, with the next sequence number.
                sqlstr = "INSERT INTO BAUGFLUR VALUES (" + this.jahr.toString() + " ,?"
                        + " ," + this.az.toString() + " ,"
                        + lfdnr++ + " ,"
                        + (Helper.isNumeric(antrag.getChild("bauort").getTextTrim()) ? Long.parseLong(antrag.getChild("bauort").getTextTrim()) : "0")
                        + " ,'"
                        + (Helper.isNumeric(antrag.getChild("gemarkung1").getTextTrim()) ? String.format("%04d", Long.parseLong(antrag.getChild("gemarkung1").getTextTrim()))
                                : "0000") + "'"
                        + " ,?"
                        + " ,?" + ")";
                params = new ArrayList<String>();
                params.add(this.og);
                params.add(antrag.getChild("flur1").getTextTrim());
                params.add(antrag.getChild("flurst1").getTextTrim());

                log.debug(sqlstr);
                this.fuehreSqlAus(sqlstr, params);

            }

            // 3. Flur ?
            if (antrag.getChild("gemarkung2").getTextTrim().compareTo("") != 0) {

                // Written only for a non-blank gemarkung2; when gemarkung1 was blank, this row
                // gets sequence number 2, not 3.
                sqlstr = "INSERT INTO BAUGFLUR VALUES (" + this.jahr.toString() + " ,?"
                        + " ," + this.az.toString() + " ,"
                        + lfdnr++ + " ,"
                        + (Helper.isNumeric(antrag.getChild("bauort").getTextTrim()) ? Long.parseLong(antrag.getChild("bauort").getTextTrim()) : "0")
                        + " ,'"
                        + (Helper.isNumeric(antrag.getChild("gemarkung2").getTextTrim()) ? String.format("%04d", Long.parseLong(antrag.getChild("gemarkung2").getTextTrim()))
                                : "0000") + "'"
                        + " ,?"
                        + " ,?" + ")";
                params = new ArrayList<String>();
                params.add(this.og);
                params.add(antrag.getChild("flur2").getTextTrim());
                params.add(antrag.getChild("flurst2").getTextTrim());

                log.debug(sqlstr);
                this.fuehreSqlAus(sqlstr, params);

            }

        } catch (Exception e) {
            log.error(sqlstr);
            log.error(e.toString());
            this.dbmain.getActiveConnection().rollback();
            throw new ConnectorException("Daten konnten nicht in Tabelle BAUGFLUR gespeichert werden!");
        }

        // Text anlegen
        try {

            // The fixed prefix has 41 characters, so a login longer than 19 characters is cut by
            // the 60-character limit below.
            String message = "Bauantrag gestellt von Internetbenutzer: " + requestcontext.getXmluser().getLOGIN();

            // Umlfdnr bestimmen
            sqlstr = "SELECT MAX(FELD4) FROM BAUT WHERE FELD1 = " + this.jahr.toString() + " AND FELD2 =? AND FELD3 = " + this.az.toString();
            log.debug(sqlstr);
            // Reads the highest text number for this key so that the new row takes the next one;
            // with no text rows, the result depends on how Helper.getLongValue reads a NULL
            // maximum.
            PreparedStatement pstmt = this.dbmain.getActiveConnection().prepareStatement(sqlstr);
            try {
                pstmt.setString(1, this.og);
                rs = pstmt.executeQuery();
                if (rs.next()) {
                    // With a stored maximum of 4, the new text row gets number 5.
                    Long i = Helper.getLongValue(rs, 1) + 1;

                    // Keeps the first 60 characters, so a 70-character message loses its last 10.
                    if (message.length() > 60) {
                        log.debug("Textlänge muss auf 60 Zeichen gekürzt werden: " + message);
                        message = message.substring(0, 60);

                    }
                    // Neuen Datensatz bilden
                    sqlstr = "INSERT INTO BAUT VALUES (" + this.jahr.toString() + " ,?" + " ," + this.az.toString() + " ," + i.toString() + " ,''"
                            + " ,''"
                            + " ,''"
                            + " ,?"
                            + " ,'" + Helper.DatumWandelnRev(new Date()) + "'"
                            + " ,'----------'"
                            + " ,'----------'"
                            + " ,''"
                            + " ,''"
                            + " ,''"
                            + " ,''";

                    // Version tail and closing parenthesis are added last; og and the message are
                    // the only two parameters.
                    sqlstr += pbh.VersionUpdate("2012", " ,0");
                    sqlstr += ")";
                    params = new ArrayList<String>();
                    params.add(this.og);
                    params.add(message);

                    log.debug(sqlstr);
                    this.fuehreSqlAus(sqlstr, params);
                }
            } finally {
                pstmt.close();
            }

        } catch (Exception e) {
            log.error(sqlstr);
            log.error(e.toString());
            this.dbmain.getActiveConnection().rollback();
            throw new ConnectorException("Daten konnten nicht in Tabelle BAUT gespeichert werden!");
        }

        // Dateien in das Mediencenter speichern *****************************
        try {

            // Each file needs id, name and content. An element lacking one is logged and ends the
            // request.
            List<ProBaugHelperClasses.File> files = new ArrayList<ProBaugHelperClasses.File>();
            // Beinhaltet Antrag Dateien ?
            if (antrag.getChild("files") != null && antrag.getChild("files").getChildren("file") != null) {

                log.debug("Dateien wurden angehaengt!");
                // Each file element needs id, name and content children; JDOM's getText of the
                // content child is kept as it is, trimmed, for the helper to store.
                List<?> localfiles = antrag.getChild("files").getChildren("file");
                log.error("Es wurden " + localfiles.size() + " Dateien angehaengt!");
                Element elFile;

                for (Integer i = 0; i < localfiles.size(); ++i) {

                    try {
                        elFile = (Element) localfiles.get(i);

                        // A missing child throws here; the inner catch only logs and rethrows, so
                        // the outer catch rolls back and reports the Mediencenter error.
                        ProBaugHelperClasses.File file = new ProBaugHelperClasses().Filefactory();
                        file.setId(elFile.getChild("id").getTextTrim());
                        file.setName(elFile.getChild("name").getTextTrim());
                        file.setContent(elFile.getChild("content").getTextTrim());

                        files.add(file);

                    } catch (Exception e1) {
                        log.info(e1.toString());
                        throw e1;
                    }

                }
            }
            // Called even with an empty list; schreibeDateien then skips the save.
            this.schreibeDateien(files, requestcontext);

        } catch (Exception e) {
            log.error(sqlstr);
            log.error(e.toString());
            this.dbmain.getActiveConnection().rollback();
            throw new ConnectorException("Daten konnten nicht in das Mediencenter gespeichert werden!");
        }

        // Benutzerzuordnung speichern
        try {

            // Links the new application key to the ID of the logged-in user, bound as text.
            sqlstr = "INSERT INTO INETUSER VALUES (" + this.jahr.toString() + " ,?" + " ," + this.az.toString() + ","
                    + "?"
                    + ",0)";
            params = new ArrayList<String>();
            params.add(this.og);
            params.add(String.valueOf(requestcontext.getXmluser().getID()));

            log.debug(sqlstr);
            this.fuehreSqlAus(sqlstr, params);

        } catch (Exception e) {
            log.error(sqlstr);
            log.error(e.toString());
            this.dbmain.getActiveConnection().rollback();
            throw new ConnectorException("Daten konnten nicht in Tabelle INETUSER gespeichert werden!");
        }

        // Only this commit makes the rows permanent. Autocommit is switched on again afterwards,
        // so later statements on this shared connection are committed as before.
        this.dbmain.getActiveConnection().commit();
        // Autocommit is switched on again only after a successful commit.
        this.dbmain.getActiveConnection().setAutoCommit(true);

        // Day.month.four-digit-year and 24-hour hours:minutes, used for the upload date and time
        // elements.
        DateFormat dfmt1 = new SimpleDateFormat("dd.MM.yyyy");
        DateFormat dfmt2 = new SimpleDateFormat("HH:mm");

        // Gets this object, so the XML output shows the new INET key set by
        // leseFreiesInetAktenzeichen.
        this.probaughelper.addAntragsElementInDom(requestcontext, curElement, this, new ProBaugHelperClasses().Zusatzinfosfactory());
        curElement.addContent(new Element("upload_date").setText(dfmt1.format(new Date())));
        curElement.addContent(new Element("upload_time").setText(dfmt2.format(new Date())));

    }

    /**
     * Next number = the largest of the INETAZ maximum + 1, the BAUG maximum + 1 and the BAUT
     * maximum + 1 for og "INET" in the current year: maxima 41, 43 and 40 give az 44.
     */
    private void leseFreiesInetAktenzeichen() throws SQLException {

        log.debug("start leseFreiesInetAktenzeichen");

        // Every application written here goes under this og; the value is joined into the SQL text
        // as a literal.
        String mInetOg = "INET";

        Statement stmt = null;
        ResultSet rs = null;

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        // The year comes from the system clock, not from the jahr given to a constructor.
        int jahr = cal.get(Calendar.YEAR);

        Long az_temp = 0L;

        log.debug("Pos.1: Freies AZ ermitteln");
        // 1. Hoechstes Internet-AZ des laufenden Jahres
        String sqlstr = "SELECT MAX(FELD6) FROM INETAZ WHERE FELD4 = " + String.valueOf(jahr) + " AND FELD5 = '" + mInetOg + "'";
        // The first query also sets og and jahr, so after this method the whole key is the new
        // INET key.
        log.debug(sqlstr);
        stmt = this.dbmain.getActiveStatement();
        rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            // A MAX query without GROUP BY returns one row, so this branch sets az from the INETAZ
            // maximum.
            this.az = Helper.getLongValue(rs, 1) + 1;
            this.og = mInetOg;
            this.jahr = Long.parseLong(String.valueOf(jahr));
        } else {
            this.az = 1L;
            this.og = mInetOg;
            this.jahr = Long.parseLong(String.valueOf(jahr));
        }
        // Each statement is handed back to DBMain before the next one is taken.
        this.dbmain.releaseStatement(stmt);

        // 2. Existiert das Aktenzeichen schon in der BAUG
        sqlstr = "SELECT MAX(FELD3) FROM BAUG WHERE FELD1 = " + String.valueOf(jahr) + " AND FELD2 = '" + mInetOg + "'";
        log.debug(sqlstr);
        stmt = this.dbmain.getActiveStatement();
        rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            // The BAUG maximum only raises az, never lowers it.
            az_temp = Helper.getLongValue(rs, 1) + 1;
            if (az_temp > this.az) {
                this.az = az_temp;
            }
        }
        this.dbmain.releaseStatement(stmt);

        // 3. Existiert das Aktenzeichen schon in der BAUT
        sqlstr = "SELECT MAX(FELD3) FROM BAUT WHERE FELD1 = " + String.valueOf(jahr) + " AND FELD2 = '" + mInetOg + "'";
        log.debug(sqlstr);
        stmt = this.dbmain.getActiveStatement();
        rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            az_temp = 0L;
            // The BAUT maximum is the third bound, taken the same way as the BAUG one.
            az_temp = Helper.getLongValue(rs, 1) + 1;

            if (az_temp > this.az) {
                this.az = az_temp;
            }
        }
        this.dbmain.releaseStatement(stmt);
        log.debug("end leseAmtZuBeteiligung");
    }

    /**
     * Returns FELD1 of the first KZGUELTIG row whose range FELD4 to FELD5 contains today, or 0
     * when none matches.
     */
    private Long leseGueltikeitsKennzeichen() throws SQLException {

        log.debug("start leseGueltikeitsKennzeichen");
        Long ret = 0L;
        Statement stmt = null;
        ResultSet rs = null;
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        // Zum heutigen Datum gueltiges Kennzeichen
        String aktdat = Helper.DatumWandeln(new Date());
        // A blank (ten spaces) FELD4 or FELD5 stands for an open start or an open end; today's
        // date is compared as text in the format that DatumWandeln gives.
        String sqlstr = "SELECT * FROM KZGUELTIG WHERE (FELD4 <= '" + aktdat + "' AND FELD5 >= '" + aktdat + "')" + " OR (FELD4 = '          ' AND FELD5 >= '" + aktdat
                + "')" + " OR (FELD4 <= '" + aktdat + "' AND FELD5 = '          ')";

        log.debug(sqlstr);
        stmt = this.dbmain.getActiveStatement();
        rs = stmt.executeQuery(sqlstr);
        // With several matching rows, the first one the database returns wins.
        if (rs.next()) {
            ret = Helper.getLongValue(rs, "FELD1");
        }
        this.dbmain.releaseStatement(stmt);
        log.debug("end leseGueltikeitsKennzeichen");
        return ret;
    }

    /**
     * Reads FELD29 from the BAUG row of the current key; returns 0 when there is no such row.
     */
    private Long leseGueltikeitsKennzeichenZuVorgang() throws SQLException {

        log.debug("start leseGueltikeitsKennzeichenZuVorgang");

        Long ret = 0L;

        PreparedStatement stmt = null;
        ResultSet rs = null;

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        // og is bound as a parameter, while jahr and az are joined in, so both must be non-null
        // when this runs.
        String sqlstr = "SELECT FELD29 FROM BAUG WHERE FELD1 = " + this.jahr.toString() + " AND FELD2=? AND FELD3=" + this.az.toString();

        log.debug(sqlstr);
        stmt = this.dbmain.getActiveConnection().prepareStatement(sqlstr);
        try {
            stmt.setString(1, this.og);
            rs = stmt.executeQuery();
            if (rs.next()) {
                ret = Helper.getLongValue(rs, 1);
            }
        } finally {
            stmt.close();
        }
        log.debug("end leseGueltikeitsKennzeichenZuVorgang");
        return ret;
    }

    /**
     * Fills va, vh and vm from the BAUG row of the current key; when there is no row, they keep
     * their current values.
     */
    private void leseKennziffernZuVorgang() throws SQLException {

        log.debug("start leseKennziffernZuVorgang");

        PreparedStatement stmt = null;
        ResultSet rs = null;

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        // FELD6 goes to va, FELD7 to vh and FELD8 to vm, in this order.
        String sqlstr = "SELECT FELD6, FELD7, FELD8 FROM BAUG WHERE FELD1 = " + this.jahr.toString() + " AND FELD2=? AND FELD3=" + this.az.toString();

        log.debug(sqlstr);
        stmt = this.dbmain.getActiveConnection().prepareStatement(sqlstr);
        try {
            stmt.setString(1, this.og);
            rs = stmt.executeQuery();
            if (rs.next()) {
                this.va = Helper.getLongValue(rs, 1);
                this.vh = Helper.getLongValue(rs, 2);
                this.vm = Helper.getLongValue(rs, 3);
            }
        } finally {
            stmt.close();
        }
        log.debug("end leseKennziffernZuVorgang");
    }

    /**
     * Needs pr for the media group; the description starts with "Antrag vom" and today's date from
     * DatumWandeln.
     */
    private void schreibeDateien(List<ProBaugHelperClasses.File> files, RequestContext requestcontext) throws Exception {

        log.debug("start schreibeDateien");
        Integer mediennummer = 0;

        // An empty list saves nothing, so an application without attachments does not call the
        // media library.
        if (files.size() > 0) {

            mediennummer = this.probaughelper.saveFilesInMedialib(files, this, this.pr.getMedienGruppeFuerAntrag(), 0,
                    "Antrag vom " + Helper.DatumWandeln(new Date()), "", true, "", requestcontext, true);

        } else {
            log.debug("nicht nötig!!!");
        }
        log.debug("end schreibeDateien");
    }

    /**
     * Binds every entry as a string to the placeholder of the same position, starting at 1, and
     * closes the statement even when execution fails; the SQLException then goes to the caller.
     */
    private void fuehreSqlAus(String sqlstr, List<String> params) throws SQLException {
        PreparedStatement pstmt = this.dbmain.getActiveConnection().prepareStatement(sqlstr);
        try {
            // The list must match the statement's "?" count; no value is bound as a number.
            for (int i = 0; i < params.size(); i++) {
                pstmt.setString(i + 1, params.get(i));
            }
            pstmt.execute();
        } finally {
            pstmt.close();
        }
    }

    private String getVorhabenZeile(Integer zeile, String value) {
        String ret = "";
        try {
            // The first branch takes a full 65-character line; the second takes the shorter rest
            // when the text ends inside this line.
            if (value.length() > zeile * 65) {
                ret = value.substring((zeile - 1) * 65, zeile * 65);
            } else if (value.length() > (zeile - 1) * 65) {
                ret = value.substring((zeile - 1) * 65);
            } else if (value.length() <= (zeile - 1) * 65) {
                ret = "";
            } else {
                ret = value;
            }
        } catch (Exception e) {
            // A null value fails at length() and gives an empty line.
            ret = "";
        }

        return ret;
    }

}
