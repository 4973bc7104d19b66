/*
 * Reads ProBaug tables through dbmain and turns a Vorgang, its lookups and its media into jdom
 * elements for XML service answers; it also writes uploaded files, chronology, notifier and
 * Beteiligung rows back. addAntragsElementInDom is the hub: it creates one antrag element and
 * calls the private add*ZuAntragInDom builders in a fixed order, each one switched by a
 * Zusatzinfos flag, so the child order of antrag follows the call order. Request input arrives as
 * one XML string, which getSearchInfoElement, getAntragElement and getInfoElement parse again on
 * every call. The lese* methods answer single lookups and selection lists from that input.
 * Instance methods share dbmain, pr and probaugallg from the constructor: plain statements come
 * from dbmain.getActiveStatement and go back through releaseStatement, and prepared statements
 * come from the active connection and are closed. Several write paths roll back dbmain's active
 * connection before they throw a ConnectorException.
 */
package de.selmevio.service.xmlservice.connectors.probaugng.tools;

import de.selmevio.allg.tv.ProTvPlh;
import de.selmevio.allg.util.DateDiff;
import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.RandomGUID;
import de.selmevio.allg.util.StringUtil;
import de.selmevio.allg.util.XmlHelper;
import de.selmevio.allg.util.file.FileInfo;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSService;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;
import de.selmevio.service.xmlservice.model.XmlGroup;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import sun.misc.BASE64Decoder;

/**
 * Builds the antrag element of a response from a Vorgang and reads searchinfo and antrag out of
 * the XML request parameter.
 *
 * Builds jdom fragments from the ProBaug tables. dbmain, pr and probaugallg start as null and must
 * be assigned before any method runs. Every query takes a statement from dbmain and hands it back
 * through releaseStatement.
 *
 * Reads lookup values from the ProBaug tables and fetches media from the DMS. Every method uses
 * dbmain, pr or probaugallg, so these must be non-null before any call.
 *
 * Reads ProBaug questionnaire, statistics and lookup data through dbmain. Each query takes a
 * statement from dbmain and hands it back with releaseStatement after reading.
 *
 * Builds XML fragments for a Vorgang from the database and stores uploaded files. All queries run
 * on dbmain's active connection.
 *
 * Builds notifier rows in PBSXmlHistory and the DMS XML tree for a Vorgang. Both dbmain and pr
 * start as null and are dereferenced without checks, so they must be set before any method runs.
 */
public class ProBaugHelperNg {

    /**
     * Selects the Item row of PBPKennziffernsteuerung that leseIdAusKennziffernsteuerung reads.
     * checkSearch and the Verfahrensstand builder pass eVerfahrensstand to find the
     * Verfahrensstand group of a Vorgang.
     */
    public enum eParameterTyp
    {
        eVerfahrensstand,
        eFehlendeUnterlagen,
        eStatistischeAngaben,
        eBearbeitungsbogen
    }

    public enum eSonderfunktion
    {
        eKeine,
        ebaut_Nachweise,
        eFU_vollstaendig,
        eBauvorlagen_ueberprueft,
        eAaWe,
        eZdA,
        eTeilbaugenehmigung,
        eBaugenehmigung,
        eBaubeginn,
        eRohbaufertigstellung,
        eFertigstellung,
        eBescheid_positiv,
        eBescheid_negativ,
        eAntragsdatum,
        ePruefdatum,
        eWVDatum,
        eAblehnung,
        eEingangsdatum
    }

    public enum eVerfahren {

        eProAlle, eProBAUG, eProWP, eProDENKMAL, eProORDNUNG, eProBRANDSCHUTZ, eProPLANUNG, eProWASSER, eProABFALL,
        eProLANDSCHAFT, eProUMWELT
    }


	private static final Logger log = Logger.getLogger(ProBaugHelperNg.class);

	/**
	 * Source of every plain statement and every connection in the instance methods, and it is
	 * dereferenced without a null check. On a helper built with null here, only the request
	 * parsing in getSearchInfoElement works, because that method never touches the field.
	 */
	private DBMain dbmain = null;
	/**
	 * Connector settings read throughout the class: media, template and temp paths, SMB
	 * credentials for FileUtil, DMS type and Mandant, HEXTORAW mode, the date format and the many
	 * feature switches that choose between branches.
	 */
	private ProBaugPreferencesNg  pr = null;
	/**
	 * Supplies the user's Aemter, Bauorte and Sachgebiete lists that narrow lookups and
	 * Bearbeitungsbogen sections. It is built in the constructor on the same dbmain and pr.
	 */
	private ProBaugAllgNg probaugallg = null;

    /**
     * Constructor
     */
    public ProBaugHelperNg(DBMain dbmain, ProBaugPreferencesNg pr)
    {
        this.dbmain = dbmain;
        this.pr = pr;
        // probaugallg shares dbmain and pr with this helper, so a helper built with two nulls also
        // carries a ProBaugAllgNg built with two nulls.
        this.probaugallg= new ProBaugAllgNg(dbmain, pr);
    }

    /**
     * Haengt das Element antrag mit den gewuenschten Zusatzinfos an curElement an.
     * @return true, wenn das Element angehaengt wurde
     */
    public Boolean addAntragsElementInDom(RequestContext requestcontext, Element curElement, ProBaugVorgangNg vorgang, ProBaugHelperClassesNg.Zusatzinfos zusatzinfos) throws Exception
    {
        try {

            // ret becomes true at once and is never changed again, so the method returns true
            // whenever it does not throw. Callers can only learn of a failure through the
            // exception.
            Boolean ret=false;

            ret = true;

            // Each builder below appends to antragsElement as it runs, so the call order fixes the
            // order of the children in the answer. Moving a call changes the XML that consumers
            // receive.
            Element antragsElement = new Element("antrag");

            // Grunddaten, Antragsteller, Strassen, Kataster and the responsible Sachbearbeiter are
            // added for every Vorgang. Everything after them depends either on the Amt id or on a
            // Zusatzinfos flag.
            addGrunddatenZuAntragInDom(vorgang, antragsElement);

            addAntragstellerZuAntragInDom(vorgang, antragsElement);

            addStrasseZuAntragInDom(vorgang, antragsElement);

            addKatasterZuAntragInDom(vorgang, antragsElement);

            addZustaendigerSachbearbeiterZuAntragInDom(vorgang, antragsElement);

            // Beteiligungsdaten are added only when the Vorgang carries an Amt id; an empty id
            // skips them. compareTo is called on the id, so getAmtId returning null would throw
            // here and end the whole antrag.
            if(vorgang.getAmtId().compareTo("") != 0)
                addBeteiligungsdatenZuAntragInDom(requestcontext, vorgang, antragsElement, zusatzinfos.getBearbeitungsbogen());

            if(zusatzinfos.getChronologie())
                addChronologieZuAntragInDom(vorgang, antragsElement);

            if(zusatzinfos.getVerfahrensstand())
                addVerfahrensstandZuAntragInDomV2(vorgang, antragsElement);

            if(zusatzinfos.getStatistischeangaben())
                addStatistischeAngabenZuAntragInDom(vorgang, antragsElement);

            if(zusatzinfos.getBearbeitungsbogen())
                addBearbeitungsbogenZuAntragInDom(requestcontext, vorgang, antragsElement);

            if(zusatzinfos.getFehlendeunterlagen())
                addFehlendeUnterlagenZuAntragInDom(vorgang, antragsElement);

            if(zusatzinfos.getMediencenter())
                addMediencenterZuAntragInDom(requestcontext, vorgang, antragsElement);

            if(zusatzinfos.getBeteiligungen())
                addStellungnahmenZuAntragInDom(vorgang, antragsElement);

            if(zusatzinfos.getBescheinigungen()) {

                this.addBescheinigungenZuAntragInDom(vorgang, antragsElement);

            }

            if(zusatzinfos.getFristen())
                addFristenZuAntragInDom(vorgang, antragsElement);

            if(zusatzinfos.getDokumentvorlagen())
                addVorlagenZuAntragInDom(requestcontext, antragsElement, pr.getVorlagenPath(), true);

            if(zusatzinfos.getBescheidvorlagen())
                addVorlagenZuAntragInDom(requestcontext, antragsElement, pr.getBescheidVorlagenPath(), false);

            // Aenderungsmitteilung: die aenderbaren Verfahrensstands- und statistischen Angaben
            if(zusatzinfos.getAenderungsmitteilung()) {
                // The Verfahrensstand and the statistics are built a second time into this
                // wrapper. With the Verfahrensstand, Statistik and Aenderungsmitteilung flags all
                // on, the same data appears twice: once directly under antrag and once inside
                // aenderungsmitteilung.
                Element mitteilungElement = new Element("aenderungsmitteilung");
                addVerfahrensstandZuAntragInDomV2(vorgang, mitteilungElement);
                addStatistischeAngabenZuAntragInDom(vorgang, mitteilungElement);
                antragsElement.addContent(mitteilungElement);
            }

            if(zusatzinfos.getBuchungsinfos())
                addBuchungsinfosZuAntragInDom(vorgang, antragsElement);

            if(zusatzinfos.getCheckliste())
                addChecklisteZuAntragInDom(vorgang, antragsElement);

            if(zusatzinfos.getBescheide())
                addBescheideZuAntragInDom(vorgang, antragsElement);

            // antrag is attached to curElement only after all builders have run. When a builder
            // throws, the partly built antrag is dropped and curElement stays as it was.
            curElement.addContent(antragsElement);
            log.debug("end LeseAntragsdaten");


            return ret;

        }
        catch(Exception e) {
            // The request parameter and the Vorgang keys are logged, then the caught exception is
            // rethrown unchanged. getAz and getJahr are called with toString, so both must be
            // non-null for the log to complete.
            log.error("Fehler in AddAntragsElementInDom (1)");
            log.error(e.toString());
            log.error("requestcontext.getParameter() = " + requestcontext.getParameter());

            log.error("Az = " + vorgang.getAz().toString());
            log.error("Og = " + vorgang.getOg());
            log.error("Jahr = " + vorgang.getJahr().toString());

            throw e;
        }
    }


    /**
     * Parses the whole request parameter as XML and returns the searchinfo child of the root, or
     * null when the root has no such child. A parse failure is logged with the raw parameter and
     * replaced by a plain Exception with a fixed message, so callers see only that message. Every
     * call parses again; the small getXxxIdFromRequestContext helpers and checkSearch each trigger
     * their own parse of the same string.
     */
    public Element getSearchInfoElement(RequestContext requestcontext) throws Exception {

        Element info = null;


        try {

            SAXBuilder builder = new SAXBuilder();
            // keine externen Entities/DTDs aus der Anfrage laden
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The string is encoded to UTF-8 bytes and the parser decodes them on its own. If the
            // request's XML declaration named another encoding, the parser would read these UTF-8
            // bytes with that declared encoding.
            byte[] stringBytes = requestcontext.getParameter().getBytes("UTF-8");
            ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
            Document input = builder.build(bais);
            Element inputroot = input.getRootElement();
            info = inputroot.getChild("searchinfo");

            return info;

        } catch(Exception e) {
            log.error("Fehler in getSearchInfoElement -> searchinfo konnte nicht gelesen werden");
            log.error(e.toString());
            log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
            throw  new Exception("Fehler in getSearchInfoElement -> searchinfo konnte nicht gelesen werden");

        }




    }

    /**
     * Same parse as getSearchInfoElement but returns the antrag child of the root, or null when
     * there is none. Validation is switched off as well, so a DOCTYPE in the request is not
     * checked against its DTD.
     */
    public Element getAntragElement(RequestContext requestcontext) throws Exception {

        Element info = null;


        try {

            SAXBuilder builder = new SAXBuilder();
            // With validation off and the external DTD feature off below, a DOCTYPE line in the
            // request is neither fetched nor enforced.
            builder.setValidation(false);
            // keine externen Entities/DTDs aus der Anfrage laden
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            byte[] stringBytes = requestcontext.getParameter().getBytes("UTF-8");
            ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
            Document input = builder.build(bais);
            Element inputroot = input.getRootElement();
            info = inputroot.getChild("antrag");

            return info;

        } catch(Exception e) {
            log.error("Fehler in getAntragElement -> Antrag konnte nicht gelesen werden");
            log.error(e.toString());
            log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
            throw  new Exception("Fehler in getAntragElement -> Antrag konnte nicht gelesen werden");

        }




    }

    /**
     * Returns the trimmed text of searchinfo/bauort. Every failure is caught and only logged, so
     * the result is null when the parameter cannot be parsed or lacks searchinfo or bauort.
     * Callers such as leseBauort call compareTo on the result, so they depend on the element being
     * present.
     */
    private String getBauortIdFromRequestContext(RequestContext requestcontext)  {

        String bauort = null;

        try {
            // A throwaway helper with null dbmain and null pr does the parsing;
            // getSearchInfoElement uses neither field.
            ProBaugHelperNg probaughelper = new ProBaugHelperNg(null, null);
            Element info = probaughelper.getSearchInfoElement(requestcontext);
            bauort = info.getChild("bauort").getTextTrim();

            log.debug("Bauort definiert : ");
            log.debug("Bauort = " + bauort);

        } catch (Exception e) {

            log.error("getTitelIdFromRequestContext: konnte Bauort nicht lesen " + requestcontext.getParameter());
        }

        return bauort;
    }

    /**
     * Reads searchinfo/anrede the same way: the trimmed text, or null after any failure. The
     * toString in the debug line sits inside the try, so an empty anrede element still returns its
     * empty string.
     */
    private String getAnredeIdFromRequestContext(RequestContext requestcontext) {
        String anrede = null;

        try {
            ProBaugHelperNg probaughelper = new ProBaugHelperNg(null, null);
            Element info = probaughelper.getSearchInfoElement(requestcontext);
            anrede = info.getChild("anrede").getTextTrim();

            log.debug("Anrede definiert : ");
            log.debug("Anrede = " + anrede.toString());

        } catch (Exception e) {
            log.error("getAnredeFromRequestContext: konnte Anrede nicht lesen " + requestcontext.getParameter());
        }

        return anrede;
    }

    /**
     * Reads searchinfo/titel the same way: the trimmed text, or null when parsing fails or the
     * element is absent.
     */
    private String getTitelIdFromRequestContext(RequestContext requestcontext) {
        String titel = null;

        try {
            ProBaugHelperNg probaughelper = new ProBaugHelperNg(null, null);
            Element info = probaughelper.getSearchInfoElement(requestcontext);
            titel = info.getChild("titel").getTextTrim();

            log.debug("Titel definiert : ");
            log.debug("Titel = " + titel.toString());

        } catch (Exception e) {
            log.error("getTitelIdFromRequestContext: konnte Titel nicht lesen " + requestcontext.getParameter());
        }

        return titel;
    }

    /**
     * Reads searchinfo/ortsteil like the other helpers and then maps the value "0" to an empty
     * string. A request for Ortsteil 0 therefore behaves like a request without Ortsteil, and
     * leseOrtsteil adds no item for it.
     */
    private String getOrtsteilIdFromRequestContext(RequestContext requestcontext) {

        String ortsteil = null;

        try {
            ProBaugHelperNg probaughelper = new ProBaugHelperNg(null, null);
            Element info = probaughelper.getSearchInfoElement(requestcontext);
            ortsteil = info.getChild("ortsteil").getTextTrim();

            log.debug("Ortsteil definiert : ");
            log.debug("Ortsteil = " + ortsteil.toString());

        } catch (Exception e) {
            log.error("getOrtsteilIdFromRequestContext: konnte Ortsteil nicht lesen " + requestcontext.getParameter());
        }

        // '0' als Ortsteil ignorieren
        if (ortsteil != null && ortsteil.compareTo("0") == 0)
        {
            ortsteil = "";
        }

        return ortsteil;
    }

    /**
     * Reads searchinfo/gemarkung: the trimmed text, or null when parsing fails or the element is
     * absent.
     */
    private String getGemarkungIdFromRequestContext(RequestContext requestcontext) {

        String gemarkung = null;

        try {
            ProBaugHelperNg probaughelper = new ProBaugHelperNg(null, null);
            Element info = probaughelper.getSearchInfoElement(requestcontext);
            gemarkung = info.getChild("gemarkung").getTextTrim();

            log.debug("Gemarkung definiert : ");
            log.debug("Gemarkung = " + gemarkung);

        } catch (Exception e) {
            log.error("getGemarkungIdFromRequestContext: konnte Gemarkung nicht lesen " + requestcontext.getParameter());
        }

        return gemarkung;
    }

    /**
     * Reads searchinfo/strasse: the trimmed text, or null when parsing fails or the element is
     * absent.
     */
    private String getStrasseIdFromRequestContext(RequestContext requestcontext) {

        String strasse = null;

        try {
            ProBaugHelperNg probaughelper = new ProBaugHelperNg(null, null);
            Element info = probaughelper.getSearchInfoElement(requestcontext);
            strasse = info.getChild("strasse").getTextTrim();

            log.debug("Strasse definiert : ");
            log.debug("Strasse = " + strasse.toString());

        } catch (Exception e) {
            log.error("getStrasseIdFromRequestContext: konnte Strasse nicht lesen " + requestcontext.getParameter());
        }

        return strasse;
    }

    /**
     * Prüft einen festgelegten Vorgang auf Suchkriterien,
     * bzw. auf das Vorhandensein von Informationen in GetSearchInfo
     *
     * @param requestcontext RequestContext Instanz, enthält die ausgewählten Suchkriterien
     * @param vorgang
     * @param isZDAAllowed
     * @param isZDAForAmtAllowed
     * @return true , wenn die Suche erfolgreich verlief
     * @throws Exception
     */

    public Boolean checkSearch(RequestContext requestcontext, ProBaugVorgangNg vorgang, boolean isZDAAllowed, boolean isZDAForAmtAllowed) throws Exception {
        // ret starts as true, so a request with an empty parameter, without searchinfo, or with
        // only empty criteria passes the search part. In those cases only the MAXZDA check further
        // down can reject the Vorgang.
        Boolean ret=true;
        Element info;
        String sqlstr="";

        // compareTo with "" is positive for any non-empty string, so this condition just asks
        // whether the trimmed parameter has any content at all.
        if(requestcontext.getParameter().trim().compareTo("")>0) {
            info = getSearchInfoElement(requestcontext);
            if (info != null){
                try{
                    // Every one of these search_ children must exist. A missing one makes getChild
                    // return null, getTextTrim then throws, and the catch below treats the whole
                    // search as a miss for this Vorgang.
                    String search_datumvon=info.getChild("search_datumvon").getTextTrim();
                    String search_datumbis=info.getChild("search_datumbis").getTextTrim();
                    String search_az=info.getChild("search_az").getTextTrim();
                    String search_og=info.getChild("search_og").getTextTrim();
                    String search_jahr=info.getChild("search_jahr").getTextTrim();
                    String search_bauort=info.getChild("search_bauort").getTextTrim();
                    String search_ortsteil=info.getChild("search_ortsteil").getTextTrim();
                    String search_strasse=info.getChild("search_strasse").getTextTrim();
                    String search_hnr=info.getChild("search_hnr").getTextTrim();
                    String search_gemarkung=info.getChild("search_gemarkung").getTextTrim();
                    String search_flur=info.getChild("search_flur").getTextTrim();
                    String search_flurst=info.getChild("search_flurst").getTextTrim();
                    String search_sachgebiet=info.getChild("search_sachgebiet").getTextTrim();
                    String search_antragsteller=info.getChild("search_antragsteller").getTextTrim();
                    String search_zusatz1=info.getChild("search_zusatz1").getTextTrim();
                    String search_zusatz2=info.getChild("search_zusatz2").getTextTrim();
                    String search_vorhabentext=info.getChild("search_vorhabentext").getTextTrim();
                    String search_kassenzeichen=info.getChild("search_kassenzeichen").getTextTrim();

                    // The criteria run only when at least one field is set. The two dates count
                    // only when Helper.isDate accepts them; every other field counts as soon as it
                    // is not empty.
                    if( Helper.isDate(search_datumvon) ||
                            Helper.isDate(search_datumbis) ||
                            search_az.compareTo("")!=0 ||
                            search_og.compareTo("")!=0 ||
                            search_jahr.compareTo("")!=0 ||
                            search_bauort.compareTo("")!=0 ||
                            search_ortsteil.compareTo("")!=0 ||
                            search_strasse.compareTo("")!=0 ||
                            search_hnr.compareTo("")!=0 ||
                            search_gemarkung.compareTo("")!=0 ||
                            search_flur.compareTo("")!=0 ||
                            search_flurst.compareTo("")!=0 ||
                            search_sachgebiet.compareTo("")!=0 ||
                            search_antragsteller.compareTo("")!=0 ||
                            search_zusatz1.compareTo("")!=0 ||
                            search_zusatz2.compareTo("")!=0 ||
                            search_vorhabentext.compareTo("")!=0 ||
                            search_kassenzeichen.compareTo("")!=0 )
                    {

                        //suche nach Datum
                        if(Helper.isDate(search_datumvon) || Helper.isDate(search_datumbis)) {
                            // Each criterion block first sets ret to false and lets its own query
                            // decide. Later blocks test ret before they run, so the criteria
                            // combine with AND and a miss stops the later checks from running.
                            ret=false;
                            sqlstr="SELECT * FROM PBSVorgang WHERE Id = '"+ vorgang.getVorgangId()+"' ";

                            // pr decides which column the date range uses: Antragsdatum when
                            // SucheUeberAntragsdatum is set, otherwise Eingangsdatum. One bound
                            // alone gives an open range, both bounds give an inclusive range; a
                            // von date alone, for example, produces only the condition ">= von".
                            // The values are inserted as the text Helper.StringMitApostroph
                            // returns.
                            if( !pr.isSucheUeberAntragsdatum() ) {
                                if(Helper.isDate(search_datumvon) && Helper.isDate(search_datumbis) ) {
                                    sqlstr=sqlstr + " AND Eingangsdatum >= '"+Helper.StringMitApostroph(search_datumvon) + "' AND Eingangsdatum <= '"+Helper.StringMitApostroph(search_datumbis) + "'";
                                }
                                else if(Helper.isDate(search_datumvon) ) {
                                    sqlstr=sqlstr + " AND Eingangsdatum >= '"+Helper.StringMitApostroph(search_datumvon) + "'";
                                }
                                else if(Helper.isDate(search_datumbis) ) {
                                    sqlstr=sqlstr + " AND Eingangsdatum <= '"+Helper.StringMitApostroph(search_datumbis) + "'";
                                }
                            }
                            else {
                                if(Helper.isDate(search_datumvon) && Helper.isDate(search_datumbis) ) {
                                    sqlstr=sqlstr + " AND Antragsdatum >= '"+Helper.StringMitApostroph(search_datumvon) + "' AND Antragsdatum <= '"+Helper.StringMitApostroph(search_datumbis) + "'";
                                }
                                else if(Helper.isDate(search_datumvon) ) {
                                    sqlstr=sqlstr + " AND Antragsdatum >= '"+Helper.StringMitApostroph(search_datumvon) + "'";
                                }
                                else if(Helper.isDate(search_datumbis) ) {
                                    sqlstr=sqlstr + " AND Antragsdatum <= '"+Helper.StringMitApostroph(search_datumbis) + "'";
                                }
                            }
                            log.debug(sqlstr);
                            java.sql.Statement stmt=dbmain.getActiveStatement();
                            java.sql.ResultSet rs=stmt.executeQuery(sqlstr);
                            // Only whether a row exists matters; the result of rs.next() becomes
                            // the search result for the date criterion.
                            ret=rs.next();
                            dbmain.releaseStatement(stmt);
                        }

                        //suche nach AZ
                        if(ret && (search_az.compareTo("")!=0 || search_jahr.compareTo("")!=0))
                        {
                            // Runs when az or jahr is given. The Vorgang row is read once and
                            // compared in Java: az must equal Aktenzeichen, and a given jahr must
                            // then also equal Jahr; with only jahr set, Jahr alone decides.
                            // Example: az "17" with jahr "2023" against Aktenzeichen 17 and Jahr
                            // 2022 ends false. No row keeps ret false.
                            ret=false;
                            sqlstr="SELECT Aktenzeichen, Jahr FROM PBSVorgang WHERE Id = '"+ vorgang.getVorgangId()+"' ";
                            log.debug(sqlstr);
                            java.sql.Statement stmt=dbmain.getActiveStatement();
                            java.sql.ResultSet rs=stmt.executeQuery(sqlstr);
                            if(rs.next()) {
                                if(search_az.compareTo("")!=0) {
                                    if(search_az.compareTo(Helper.getStringValue(rs, "Aktenzeichen"))==0) {
                                        ret=true;
                                    }

                                    if(search_jahr.compareTo("")!=0 && ret) {
                                        ret=false;
                                        if(search_jahr.compareTo(Helper.getStringValue(rs, "Jahr"))==0) {
                                            ret=true;
                                        }
                                    }
                                }
                                else if(search_jahr.compareTo("")!=0) {
                                    if(search_jahr.compareTo(Helper.getStringValue(rs, "Jahr"))==0) {
                                        ret=true;
                                    }
                                }
                            }
                            dbmain.releaseStatement(stmt);
                        }

                        //suche nach Ort/Strasse
                        if(ret) {
                            // Any of Bauort, Ortsteil, Strasse or Hausnummer starts one query on
                            // PBSVorgangStrasse. Each given field adds an equality to the same
                            // WHERE, so all given fields must match on one and the same street row
                            // of the Vorgang.
                            if(search_bauort.compareTo("")!=0 || search_ortsteil.compareTo("")!=0 || search_strasse.compareTo("")!=0 || search_hnr.compareTo("")!=0) {
                                ret=false;

                                sqlstr="SELECT ID FROM PBSVorgangStrasse WHERE Vorgang_Key1 = '" + vorgang.getVorgangId() + "' ";

                                if(search_bauort.compareTo("")!=0)
                                    sqlstr=sqlstr + " AND Bauort_Key1 = '" + Helper.StringMitApostroph(search_bauort) + "'";

                                if(search_ortsteil.compareTo("")!=0)
                                    sqlstr=sqlstr + " AND Ortsteil_Key1 = '" + Helper.StringMitApostroph(search_ortsteil) + "'";

                                if(search_strasse.compareTo("")!=0)
                                    sqlstr=sqlstr + " AND Strasse_Key1 = '" + Helper.StringMitApostroph(search_strasse) + "'";

                                // A '*' in the house number turns it into a LIKE pattern with
                                // every '*' as '%'. Without a '*' the number is left-justified to
                                // eight characters with String.format, so "12a" is compared as
                                // "12a" followed by five spaces.
                                if(search_hnr.compareTo("")!=0) {
                                    if(search_hnr.indexOf("*")>=0)
                                        sqlstr=sqlstr + " AND Hnr LIKE '" + Helper.StringMitApostroph(search_hnr.replace('*','%')) + "'";
                                    else
                                        sqlstr=sqlstr + " AND Hnr = '" + Helper.StringMitApostroph(String.format("%-8s",search_hnr)) + "'";
                                }

                                log.debug(sqlstr);
                                java.sql.Statement stmt=dbmain.getActiveStatement();
                                java.sql.ResultSet rs=stmt.executeQuery(sqlstr);
                                ret=rs.next();
                                dbmain.releaseStatement(stmt);
                            }

                            //suche nach Kataster
                            if(search_gemarkung.compareTo("")!=0 || search_flur.compareTo("")!=0 || search_flurst.compareTo("")!=0) {
                                // Kataster criteria query PBSVorgangKataster, and a given Bauort
                                // joins this filter too. Without '*' the values are padded:
                                // Gemarkung to 4, Flur to 10 and Flurstueck to 20 characters, so
                                // Gemarkung "5" is searched as "5" plus three spaces. A '*' in
                                // Flur or Flurstueck switches that field to LIKE instead.
                                ret=false;

                                sqlstr="SELECT ID FROM PBSVorgangKataster WHERE Vorgang_Key1 = '" + vorgang.getVorgangId() + "' ";

                                if(search_bauort.compareTo("")!=0)
                                    sqlstr=sqlstr + " AND Bauort_Key1 = '" + Helper.StringMitApostroph(search_bauort) + "'";

                                if(search_gemarkung.compareTo("")!=0)
                                    sqlstr=sqlstr + " AND Gemarkung_Key1 = '" + Helper.StringMitApostroph(String.format("%-4s", search_gemarkung)) + "'";

                                if(search_flur.compareTo("")!=0) {
                                    if(search_flur.indexOf("*")>=0)
                                        sqlstr=sqlstr + " AND Flur LIKE '" + Helper.StringMitApostroph(search_flur.replace('*','%')) + "'";
                                    else
                                        sqlstr=sqlstr + " AND Flur = '" + Helper.StringMitApostroph(String.format("%-10s", search_flur)) + "'";
                                }

                                if(search_flurst.compareTo("")!=0) {
                                    if(search_flurst.indexOf("*")>=0)
                                        sqlstr=sqlstr + " AND Flurstueck LIKE '" + Helper.StringMitApostroph(search_flurst.replace('*','%')) + "'";
                                    else
                                        sqlstr=sqlstr + " AND Flurstueck = '" + Helper.StringMitApostroph(String.format("%-20s",search_flurst)) + "'";
                                }

                                log.debug(sqlstr);
                                java.sql.Statement stmt=dbmain.getActiveStatement();
                                java.sql.ResultSet rs=stmt.executeQuery(sqlstr);
                                ret=rs.next();
                                dbmain.releaseStatement(stmt);
                            }

                        }

                        //suche nach Sachgebiet
                        if(ret && search_sachgebiet.compareTo("")!=0) {
                            // The Sachgebiet must equal Sachgebiet_id of the Vorgang row itself;
                            // no row means no match.
                            ret=false;
                            sqlstr="SELECT ID FROM PBSVorgang WHERE ID = '"+ vorgang.getVorgangId()+"' AND Sachgebiet_id = '"+Helper.StringMitApostroph(search_sachgebiet) + "'";
                            log.debug(sqlstr);
                            java.sql.Statement stmt=dbmain.getActiveStatement();
                            java.sql.ResultSet rs=stmt.executeQuery(sqlstr);
                            ret=rs.next();
                            dbmain.releaseStatement(stmt);
                        }

                        //suche nach Antragsteller
                        if(ret && search_antragsteller.compareTo("")!=0) {
                            // Antragsteller matches when any of Firma, Vorname, Nachname, Vorname2
                            // or Nachname2 of any applicant row of the Vorgang equals the term.
                            // When the term contains '*', each column is compared with LIKE and
                            // the '*' characters become '%'.
                            ret=false;
                            sqlstr="SELECT ID FROM PBSVorgangAntragsteller WHERE Vorgang_Key1 = '" + vorgang.getVorgangId() + "' AND (";

                            // With UpperEnabled both the columns and the term are upper-cased, so
                            // "meier" finds "Meier". Without it the comparison follows whatever
                            // collation the database applies.
                            if(pr.isUpperEnabled()) {
                                if(search_antragsteller.indexOf("*")>=0) {
                                    sqlstr=sqlstr + " UPPER(Firma) LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%').toUpperCase()) + "'";
                                    sqlstr=sqlstr + " OR UPPER(Vorname) LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%').toUpperCase()) + "'";
                                    sqlstr=sqlstr + " OR UPPER(Nachname) LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%').toUpperCase()) + "'";
                                    sqlstr=sqlstr + " OR UPPER(Vorname2) LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%').toUpperCase()) + "'";
                                    sqlstr=sqlstr + " OR UPPER(Nachname2) LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%').toUpperCase()) + "'";
                                }
                                else {
                                    sqlstr=sqlstr + " UPPER(Firma) = '" + Helper.StringMitApostroph(search_antragsteller.toUpperCase()) + "'";
                                    sqlstr=sqlstr + " OR UPPER(Vorname) = '" + Helper.StringMitApostroph(search_antragsteller.toUpperCase()) + "'";
                                    sqlstr=sqlstr + " OR UPPER(Nachname) = '" + Helper.StringMitApostroph(search_antragsteller.toUpperCase()) + "'";
                                    sqlstr=sqlstr + " OR UPPER(Vorname2) = '" + Helper.StringMitApostroph(search_antragsteller.toUpperCase()) + "'";
                                    sqlstr=sqlstr + " OR UPPER(Nachname2) = '" + Helper.StringMitApostroph(search_antragsteller.toUpperCase()) + "'";
                                }
                            }
                            else {
                                if(search_antragsteller.indexOf("*")>=0) {
                                    sqlstr=sqlstr + " Firma LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%')) + "'";
                                    sqlstr=sqlstr + " OR Vorname LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%')) + "'";
                                    sqlstr=sqlstr + " OR Nachname LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%')) + "'";
                                    sqlstr=sqlstr + " OR Vorname2 LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%')) + "'";
                                    sqlstr=sqlstr + " OR Nachname2 LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*','%')) + "'";
                                }
                                else {
                                    sqlstr=sqlstr + " Firma = '" + Helper.StringMitApostroph(search_antragsteller) + "'";
                                    sqlstr=sqlstr + " OR Vorname = '" + Helper.StringMitApostroph(search_antragsteller) + "'";
                                    sqlstr=sqlstr + " OR Nachname = '" + Helper.StringMitApostroph(search_antragsteller) + "'";
                                    sqlstr=sqlstr + " OR Vorname2 = '" + Helper.StringMitApostroph(search_antragsteller) + "'";
                                    sqlstr=sqlstr + " OR Nachname2 = '" + Helper.StringMitApostroph(search_antragsteller) + "'";
                                }
                            }

                            // Closes the parenthesis opened after AND, so the OR list stays bound
                            // to the rows of this Vorgang instead of matching any applicant.
                            sqlstr=sqlstr + ")";
                            log.debug(sqlstr);
                            java.sql.Statement stmt=dbmain.getActiveStatement();
                            java.sql.ResultSet rs=stmt.executeQuery(sqlstr);
                            ret=rs.next();
                            dbmain.releaseStatement(stmt);
                        }

                        //suche nach Vorhabentext
                        if(ret && search_vorhabentext.compareTo("")!=0) {
                            // Vorhabentext is compared with the Caption of the Vorgang, using the
                            // same '*' and upper-case rules as the Antragsteller search.
                            ret=false;
                            sqlstr="SELECT ID FROM PBSVorgang WHERE Id = '"+ vorgang.getVorgangId()+"' AND ";

                            // The UpperEnabled switch here works exactly as in the Antragsteller
                            // block: columns and term upper-cased together, so the case of the
                            // stored Caption does not matter.
                            if(pr.isUpperEnabled()) {
                                if(search_vorhabentext.indexOf("*")>=0) {
                                    sqlstr=sqlstr + " UPPER(Caption) LIKE '" + Helper.StringMitApostroph(search_vorhabentext.replace('*','%').toUpperCase()) + "'";
                                }
                                else {
                                    sqlstr=sqlstr + " UPPER(Caption) = '" + Helper.StringMitApostroph(search_vorhabentext.toUpperCase()) + "'";
                                }
                            }
                            else {
                                if(search_vorhabentext.indexOf("*")>=0) {
                                    sqlstr=sqlstr + " Caption LIKE '" + Helper.StringMitApostroph(search_vorhabentext.replace('*','%')) + "'";
                                }
                                else {
                                    sqlstr=sqlstr + " Caption = '" + Helper.StringMitApostroph(search_vorhabentext) + "'";
                                }
                            }

                            log.debug(sqlstr);
                            java.sql.Statement stmt=dbmain.getActiveStatement();
                            java.sql.ResultSet rs=stmt.executeQuery(sqlstr);
                            ret=rs.next();
                            dbmain.releaseStatement(stmt);
                        }
                    }
                }
                catch(Exception e) {
                    // Any failure inside the criteria, such as an absent child element or an SQL
                    // error, is logged with the parameter and counts as no match.
                    log.error( "ProBaugHelper.checkSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter() );
                    ret=false;
                }
            }
        }

        // MAXZDA is checked after the search and only when the search passed; an empty setting
        // skips it. compareTo is called on getMaxZDA, so the setting must not be null.
        String str = pr.getMaxZDA();
        if( str.compareTo("") != 0 && ret == true ) {
            log.debug("Abfrage auf ZDA wird ausgeführt");

            String mAnzTyp = "";
            Integer mAnzVal = 0;
            try {
                // The setting has the form anzahl/typ: "30/d" gives 30 and d, "6/m" gives 6 and m.
                // A malformed value leaves mAnzVal at 0 or mAnzTyp empty, for example "30" alone
                // keeps type empty, and the age check below is skipped.
                String[] zdaval = pr.getMaxZDA().split("/");
                mAnzVal = Integer.parseInt(zdaval[0]);
                mAnzTyp = zdaval[1];
            }
            catch(Exception e) {
                log.error( "Bitte die Formatierung von MAXZDA prüfen (anzahl/typ) ! " + e.toString()  );
            }

            if( mAnzVal != 0 && mAnzTyp.compareTo("") != 0 ) {
                log.debug("mAnzVal: " + mAnzVal);
                log.debug("mAnzTyp: " + mAnzTyp);

                try {
                    log.debug("Vor prüfen auf ZDA");
                    // The ZDA line is the line with Sonderfunktion value 5 in the Vorgang's
                    // Verfahrensstand group, and its Value is the ZDA date. No such line or no
                    // value leaves status or date empty, and the age check is skipped.
                    String vs_gruppe = leseIdAusKennziffernsteuerung(vorgang, eParameterTyp.eVerfahrensstand);

                    VorgangStatusNg status = new VorgangStatusNg();
                    status.setStatus(leseVsZeileBySonderfunktion(vs_gruppe, 5));
                    status.setDatum(leseVerfahrensstandwert(vorgang, leseVsZeileBySonderfunktion(vs_gruppe, 5), 1));

                    if( status.getDatum().compareTo("") != 0 && status.getStatus().compareTo("") != 0 ) {
                        log.debug("In prüfen auf ZDA");

                        Calendar nowDate = Calendar.getInstance();
                        Calendar zdaDate = Calendar.getInstance();
                        nowDate.setTime(new java.util.Date());
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                        // The stored value must be in dd.MM.yyyy form. Anything else throws into
                        // the catch below, which only logs, so ret keeps the value it had.
                        Date date  = dateFormat.parse(status.getDatum());
                        zdaDate.setTime(date);
                        DateDiff datediff = new DateDiff(zdaDate, nowDate);
                        datediff.calculateDifference();

                        // For type d, a day count from DateDiff above mAnzVal rejects the Vorgang:
                        // with 30/d a difference of 31 fails and 30 passes. For type m the month
                        // count plus one is compared, so with 6/m a difference of 5 months passes
                        // and 6 months fails.
                        if( mAnzTyp.compareTo("d") == 0 ) {
                            log.debug("Anzahl Tage :" + Integer.valueOf(datediff.getDay()).toString());
                            if( mAnzVal < datediff.getDay() ) {
                                ret = false;
                            }
                        }
                        else if( mAnzTyp.compareTo("m") == 0 ) {
                            log.debug("Anzahl Monate :" + Integer.valueOf(datediff.getMonth()).toString());
                            if( mAnzVal < (datediff.getMonth() +1 ) ) {
                                ret = false;
                            }
                        }

                        //Wenn nur das Amt auf ZDA prüfen darf, wird ret auf true gesetzt.
                        //Ansonsten bleibt ret von mAnzVal und mAnzTyp abhängig
                        log.debug("isZDAForAmtAllowed = " + isZDAForAmtAllowed);
                        // The block is entered only with ret true, so setting it true here just
                        // takes back a rejection by age.
                        if( isZDAForAmtAllowed ) {
                            ret = true;
                        }

                        //Überschreibt ret wenn sowohl Portal als auch das Amt nicht auf ZDA prüfen dürfen.
                        if( isZDAAllowed == false && isZDAForAmtAllowed == false) {
                            // When both flags are false, every Vorgang that has a ZDA date and
                            // status is rejected, however recent that date is.
                            ret = false;
                        }
                    }
                    log.debug("Nach prüfen auf ZDA :" + ret );
                }
                catch(Exception e) {
                    log.error( "Fehler beim Prüfen von MAXZDA ! " + e.toString()  );
                }
            }
        }

        return ret;
    }

	/**
	 *  Erstellt das gewuenschte Antrags-Element inkl. aller Unterstrukturen
	 *
	 * @param  requestcontext         Das requestcontext
	 * @param  curElement             Das curElement
	 * @param  rs                     DatenBankanfrage
	 * @param  zusatzinfos            Die zusatzinfos
	 * @return                        Ergebnis von addAntragsElementInDom
	 * @exception  Exception          Falls es einen Fehler gibt
	 */
	public Boolean addBeteiligungsElementInDom(RequestContext requestcontext, Element curElement, ResultSet rs, ProBaugHelperClassesNg.Zusatzinfos zusatzinfos)
			throws Exception {
		try {
			// The Vorgang is built from the first three columns of the current row, in the order
			// this ProBaugVorgangNg constructor takes them. The caller's query must select them
			// that way and rs must already be positioned on a row.
			return addAntragsElementInDom(requestcontext, curElement, new ProBaugVorgangNg(dbmain, Helper.getStringValue(rs, 1), Helper.getStringValue(rs, 2), Helper.getStringValue(rs, 3)), zusatzinfos);
		} catch (Exception e) {
			log.error("Fehler in AddAntragsElementInDom (1)");
			log.error(e.toString());
			log.error(("requestcontext.getParameter() = ") + (requestcontext.getParameter()));
			log.error(("rs = ") + (rs.toString()));
			throw e;
		}
	}

	/**
	 *  Erstellt das gewuenschte Antrags-Element inkl. aller Unterstrukturen
	 *
	 * @param  requestcontext         Das requestcontext
	 * @param  curElement             Das curElement
	 * @param  az                     Das az
	 * @param  og                     Das og
	 * @param  jahr                   Das Jahr
	 * @param  zusatzinfos            Die zusatzinfos
	 * @return                        Ergebnis von addAntragsElementInDom
	 * @exception  Exception          Falls es einen Fehler gibt
	 */
	public Boolean addAntragsElementInDom(RequestContext requestcontext, Element curElement, Long az, String og, Long jahr, ProBaugHelperClassesNg.Zusatzinfos zusatzinfos) throws Exception {
		try {
			// The Vorgang is resolved from the request context; az, og and jahr only appear in the
			// error log below.
			return addAntragsElementInDom(requestcontext, curElement, new ProBaugVorgangNg(requestcontext, dbmain, pr), zusatzinfos);
		} catch (Exception e) {
			log.error("Fehler in AddAntragsElementInDom (1)");
			log.error(e.toString());
			log.error(("requestcontext.getParameter() = ") + (requestcontext.getParameter()));
			log.error(("Az = ") + (az.toString()));
			log.error(("Og = ") + (og));
			log.error(("Jahr = ") + (jahr.toString()));
			throw e;
		}
	}

	/**
	 *  Erstellt das gewuenschte Antrags-Element inkl. aller Unterstrukturen
	 *
	 * @param  requestcontext         Das requestcontext
	 * @param  curElement             Das curElement
	 * @param  rs                     DatenBankanfrage
	 * @param  zusatzinfos            Die zusatzinfos
	 * @return                        Ergebnis von addAntragsElementInDom
	 * @exception  Exception          Falls es einen Fehler gibt
	 */
	public Boolean addAntragsElementInDom(RequestContext requestcontext, Element curElement, ResultSet rs, ProBaugHelperClassesNg.Zusatzinfos zusatzinfos) throws Exception {
		try {
			// Builds the Vorgang from the caller's current row, so rs must already have been
			// advanced with next().
			return addAntragsElementInDom(requestcontext, curElement, new ProBaugVorgangNg(dbmain, rs), zusatzinfos);
		} catch (Exception e) {
			log.error("Fehler in AddAntragsElementInDom (1)");
			log.error(e.toString());
			log.error(("requestcontext.getParameter() = ") + (requestcontext.getParameter()));
			log.error(("rs = ") + (rs.toString()));
			throw e;
		}
	}

	/**
	 *  Ueberprueft ob der aktuelle Benutzer Zugriff auf einen Vorgang hat
	 *
	 * @param  requestcontext      Das requestcontext
	 * @param  vorgang             Die Vorgangsdaten
	 * @return                     true wenn der Benutzer auf diesen Vorgang zugreifen kann
	 * @exception  Exception       Falls es einen Fehler gibt
	 */
	public Boolean checkAntragsBerechtigungZuBenutzer(RequestContext requestcontext, ProBaugVorgangNg vorgang) throws Exception {
		// Returns true for every user and every Vorgang; no check is made here.
		Boolean ret = true;
		return ret;
	}

	/**
	 *  Erstellt das Grunddaten-Element inkl. seiner Unterelemente
	 *
	 * @param  vorgang              Die Vorgangsdaten
	 * @param  curElement           Das Elelement,  an welches die Daten angefuegt werden sollen
	 * @exception  SQLException     Falls es einen Fehler gibt
	 */
	private void addGrunddatenZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		log.debug("start addGrunddatenZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");
		// Reads the one PBSVorgang row. When the id matches no row nothing is appended, and antrag
		// then has no Grunddaten, no art and no status.
		String sqlstr = ("SELECT Id, Verfahren, Jahr, Aktenzeichen, Eingangsdatum, Antragsdatum, Caption, ZusatzZeile1, ZusatzZeile2, ZusatzZeile3, Sachgebiet_id, Verfahrensart_id, Vorhaben_id, Vorhabenmerkmal_id, Kennzifferngueltigkeit_id FROM PBSVorgang WHERE Id = '") + (vorgang.getVorgangId()) + ("'");
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			log.debug("fuege Grunddaten-Element in Dom ein");
			String eingangsdatum = "";
			String antragsdatum = "";
			eingangsdatum = Helper.LongDateConvert(Helper.getDateValue(rs, "Eingangsdatum"));
			antragsdatum = Helper.LongDateConvert(Helper.getDateValue(rs, "Antragsdatum"));
			// An empty Antragsdatum falls back to Eingangsdatum, so antragsdatum is empty only
			// when both dates are.
			if (antragsdatum.compareTo("") == 0) {
				antragsdatum = eingangsdatum;
			}
			// Grunddaten-Element mit Unterelementen in Dom einfuegen
			curElement.addContent(new Element("vorgang_id").setText(Helper.getStringValue(rs, "Id").trim()));
			curElement.addContent(new Element("az").setText((Helper.getLongValue(rs, "Aktenzeichen")).toString()));
			// og is always written as "~", whatever the Vorgang itself holds.
			curElement.addContent(new Element("og").setText("~"));
			curElement.addContent(new Element("jahr").setText((Helper.getLongValue(rs, "Jahr")).toString()));
			curElement.addContent(new Element("eingangsdatum").setText(eingangsdatum));
			curElement.addContent(new Element("antragsdatum").setText(antragsdatum));
			curElement.addContent(new Element("vorhabentext").setText(Helper.getStringValue(rs, "Caption").trim()));
			curElement.addContent(new Element("stamm_text1").setText(Helper.getStringValue(rs, "ZusatzZeile1").trim()));
			curElement.addContent(new Element("stamm_text2").setText(Helper.getStringValue(rs, "ZusatzZeile2").trim()));
			curElement.addContent(new Element("stamm_text3").setText(Helper.getStringValue(rs, "ZusatzZeile3").trim()));
			// Art-Element mit Unterelementen in Dom einfuegen
			Element artElement = new Element("art");
			// sachgebiet_nr is -1 when the Sachgebiet id is empty or unknown, because
			// leseSachgebietNr starts from -1.
			artElement.addContent(new Element("sachgebiet_nr").setText(String.valueOf(leseSachgebietNr(Helper.getStringValue(rs, "Sachgebiet_id")))));
			artElement.addContent(new Element("sachgebiet").setText(String.valueOf((Helper.getStringValue(rs, "Sachgebiet_id")))));
			artElement.addContent(new Element("sachgebiet_bezeichnung").setText(leseSachgebietsBezeichnung(Helper.getStringValue(rs, "Sachgebiet_id"))));
			artElement.addContent(new Element("antragsart").setText(String.valueOf((Helper.getStringValue(rs, "Verfahrensart_id")))));
			// Antragsart, Vorhaben and Vorhabenmerkmal names are looked up together with
			// Kennzifferngueltigkeit_id, so the same id can yield another name under another
			// validity set. No match gives an empty text.
			artElement.addContent(new Element("antragsart_bezeichnung").setText(leseAntragsartBezeichnung(Helper.getStringValue(rs, "Verfahrensart_id"),
					Helper.getStringValue(rs, "Kennzifferngueltigkeit_id"))));
			artElement.addContent(new Element("vorhaben").setText(String.valueOf((Helper.getStringValue(rs, "Vorhaben_id")))));
			artElement.addContent(new Element("vorhaben_bezeichnung").setText(leseVorhabenBezeichnung(Helper.getStringValue(rs, "Vorhaben_id"),
					Helper.getStringValue(rs, "Kennzifferngueltigkeit_id"))));
			artElement.addContent(new Element("vorhabenmerkmal").setText(String.valueOf((Helper.getStringValue(rs, "Vorhabenmerkmal_id")))));
			artElement.addContent(new Element("vorhabenmerkmal_bezeichnung").setText(leseVorhabenmerkmalBezeichnung(Helper.getStringValue(rs, "Verfahrensart_id"),
					Helper.getStringValue(rs, "Vorhaben_id"), Helper.getStringValue(rs, "Vorhabenmerkmal_id"), Helper.getStringValue(rs, "Kennzifferngueltigkeit_id"))));
			curElement.addContent(artElement);
			// Status-Element mit Unterelementen in Dom einfuegen
			ProBaugHelperClassesNg.Vorgangstatus vorgangStatus = leseStatus(vorgang);
			// Only the first entry of the status list and of the date list is used. leseStatus
			// catches its own errors, so this list access depends on what it managed to set.
			curElement.addContent(new Element("status").setText((String) vorgangStatus.getStatus().get(0)));
			curElement.addContent(new Element("statusdatum").setText((String) vorgangStatus.getDatum().get(0)));
		}
		dbmain.releaseStatement(stmt);
		log.debug("end addGrunddatenZuAntragInDom");
	}

	/**
	 *  Erstellt das Beteiligungsdaten-Element inkl. seiner Unterelemente
	 *
	 * @param  requestcontext          Das requestcontext
	 * @param  vorgang                 Die Vorgangsdaten
	 * @param  curElement              Das Elelement,  an welches die Daten angefuegt werden sollen
	 * @param  withBBogen              mit Bearbeitungsbogen
	 * @exception  Exception           Falls es einen Fehler gibt
	 */
	private void addBeteiligungsdatenZuAntragInDom(RequestContext requestcontext, ProBaugVorgangNg vorgang, Element curElement, Boolean withBBogen)
			throws Exception {
		log.debug("start addBeteiligungsdatenZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");
		// Selects the Umlauf row that matches Vorgang, Amt and Beteiligungs id together. Without
		// such a row no beteiligungsdaten element is added at all.
		String sqlstr = ("SELECT * FROM PBSVorgangUmlauf WHERE Vorgang_Key1 = '") + (vorgang.getVorgangId()) + ("' ")
				+ ("AND Amt_Key1 = '") + (vorgang.getAmtId()) + ("' ")
				+ ("AND Id = '") + (vorgang.getBetid()) + ("'");
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			Element mainElement = new Element("beteiligungsdaten");
			log.debug("fuege Beteiligungsdaten-Element in Dom ein");
			mainElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
			// abgangsdatum comes from the Datum column, while empfaenger is the name of the
			// Vorgang's Amt, looked up separately and not read from the Umlauf row.
			mainElement.addContent(new Element("abgangsdatum").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "Datum"))));
			mainElement.addContent(new Element("empfaenger").setText(leseAmtBezeichnung(vorgang.getAmtId())));
			mainElement.addContent(new Element("amtid").setText(vorgang.getAmtId()));
			addBearbeitungsartInDom(Helper.getStringValue(rs, "Bearbeitungsart_Key1"), mainElement);
			mainElement.addContent(new Element("frist").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "Frist"))));
			mainElement.addContent(new Element("ergebnis").setText(Helper.getStringValue(rs, "Ergebnis_Key1")));
			mainElement.addContent(new Element("zurueck").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "Zurueck"))));
			mainElement.addContent(new Element("kommentar").setText(Helper.getStringValue(rs, "Vermerk")));
			// optional noch einen Bearbeitungsbogen hinzufuegen
			if (pr.isBearbeitungsbogenBeiBeteiligung() && withBBogen) {
				log.debug("isBearbeitungsbogenBeiBeteiligung ist true");
				// Both the pr setting and the caller's withBBogen flag must be true. A bogen whose
				// id is empty is skipped entirely, leaving beteiligungsdaten without a bogen.
				ProBaugBearbeitungsbogenNg bearbeitungsbogen = new ProBaugBearbeitungsbogenNg(dbmain, pr, vorgang);
				if (bearbeitungsbogen.getBearbeitungsbogen().getId().compareTo("") != 0) {
					Element bbElement = bearbeitungsbogen.getBearbeitungsbogen().addInDom();
					// jetzt alle Abschnitte anlegen
					List<ProBaugBearbeitungsbogenNg.Abschnitt> alleAbschnitte = bearbeitungsbogen.getAbschnitteZuBenutzer(probaugallg.getAemterZuBenutzer(requestcontext));
					// Only the Abschnitte assigned to the user's Aemter are included; each gets
					// every field item in the order getFieldItems returns them.
					for (ProBaugBearbeitungsbogenNg.Abschnitt abschnitt : alleAbschnitte) {
						log.debug("abschnitt wird angefuegt id=" + (abschnitt.getId().toString()) + " - " + (abschnitt.getBezeichnung()));
						Element absElement = abschnitt.addInDom();
						// jetzt alle Zeilen anlegen
						List<ProBaugBearbeitungsbogenNg.FieldItem> alleZeilen = bearbeitungsbogen.getFieldItems(bearbeitungsbogen.getBearbeitungsbogen(), abschnitt, dbmain, pr, vorgang);
						for (ProBaugBearbeitungsbogenNg.FieldItem zeile : alleZeilen) {
							log.debug("zeile wird angefuegt id=" + (zeile.getId().toString()) + " - " + (zeile.getBezeichnung()));
							Element itemElement = zeile.addInDom();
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
	 *  Erstellt das Bearbeitungsart-Element inkl. seiner Unterelemente
	 *
	 * @param  art_id        Id der Bearbeitungsart
	 * @param  curElement    Das Elelement,  an welches die Daten angefuegt werden sollen
	 */
	private void addBearbeitungsartInDom(String art_id, Element curElement) throws SQLException {
		log.debug("start addBearbeitungsartInDom");
		log.debug("fuege Root-Element in Dom ein");
		// An empty id adds nothing. An id without a matching row still adds an empty
		// bearbeitungsart element, so consumers can see that an id was set.
		if (art_id.compareTo("") != 0) {
			Element strroot = new Element("bearbeitungsart");
			String sqlstr = ("SELECT Id, Bezeichnung, Kuerzel, Frist FROM PBPBearbeitungsart WHERE Id = '") + (art_id) + ("'");
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				log.debug("fuege Bearbeitungsart-Element in Dom ein");
				strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
				strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, "Bezeichnung")));
				strroot.addContent(new Element("reg_kurz").setText(Helper.getStringValue(rs, "Kuerzel")));
				strroot.addContent(new Element("frist_in_tagen").setText(Helper.getStringValue(rs, "Frist")));
			}
			curElement.addContent(strroot);
			dbmain.releaseStatement(stmt);
		}
		log.debug("end addBearbeitungsartInDom");
	}

	/**
	 *  Erstellt das Antragsteller-Element inkl. seiner Unterelemente
	 *
	 * @param  vorgang               Die Vorgangsdaten
	 * @param  curElement            Das Elelement,  an welches die Daten angefuegt werden sollen
	 * @exception  SQLException      Falls es einen Fehler gibt
	 */
	private void addAntragstellerZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		log.debug("start addAntragstellerZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");
		// Skips rows marked IstUngueltig = 1 and sorts by IsEmpfangsbevollmaechtigt descending, so
		// rows with the higher flag value come first.
		String sqlstr = ("SELECT * FROM PBSVorgangAntragsteller WHERE Vorgang_Key1 = '") + (vorgang.getVorgangId()) + ("' ")
				+ ("AND IstUngueltig <> 1 Order by IsEmpfangsbevollmaechtigt DESC");
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		// Only that first row becomes the antragsteller element; further applicants are not listed
		// here. No row means no element.
		if (rs.next()) {
			log.debug("fuege Antragsteller-Element in Dom ein");
			Element astElement = new Element("antragsteller");
			// The Anrede key is resolved through GLAAnrede. addAnredeInDom always appends an
			// anrede child, with empty fields when the key is unknown.
			addAnredeInDom(Helper.getStringValue(rs, "Anrede_key1"), astElement);
			astElement.addContent(new Element("ist_bevollmaechtigt").setText((Helper.getBooleanValue(rs, "IsEmpfangsbevollmaechtigt")).toString()));
			astElement.addContent(new Element("titel").setText(Helper.getStringValue(rs, "Titel").trim()));
			astElement.addContent(new Element("vorname").setText(Helper.getStringValue(rs, "Vorname").trim()));
			astElement.addContent(new Element("nachname").setText(Helper.getStringValue(rs, "Nachname").trim()));
			astElement.addContent(new Element("firma").setText(Helper.getStringValue(rs, "Firma").trim()));
			astElement.addContent(new Element("strasse").setText(Helper.getStringValue(rs, "Strasse").trim()));
			astElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs, "Hausnummer").trim()));
			astElement.addContent(new Element("hnr_bis").setText(Helper.getStringValue(rs, "HausnummerBis").trim()));
			astElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, "Postleitzahl").trim()));
			astElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, "Ort").trim()));
			astElement.addContent(new Element("tel").setText(Helper.getStringValue(rs, "Telefon").trim()));
			astElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, "Fax").trim()));
			astElement.addContent(new Element("zeichen").setText(Helper.getStringValue(rs, "Zeichen").trim()));
			astElement.addContent(new Element("email").setText(Helper.getStringValue(rs, "EMail").trim()));
			astElement.addContent(new Element("mobil").setText(Helper.getStringValue(rs, "Mobil").trim()));
			astElement.addContent(new Element("laenderkenzeichen").setText(Helper.getStringValue(rs, "Laenderkennzeichen").trim()));
			astElement.addContent(new Element("titel2").setText(Helper.getStringValue(rs, "Titel2").trim()));
			astElement.addContent(new Element("vorname2").setText(Helper.getStringValue(rs, "Vorname2").trim()));
			astElement.addContent(new Element("nachname2").setText(Helper.getStringValue(rs, "Nachname2").trim()));
			curElement.addContent(astElement);
		}
		dbmain.releaseStatement(stmt);
		log.debug("end addAntragstellerZuAntragInDom");
	}

	/**
	 *  Erstellt das Strassen-Element inkl. seiner Unterelemente
	 *
	 * @param  vorgang               Die Vorgangsdaten
	 * @param  curElement            Das Elelement,  an welches die Daten angefuegt werden sollen
	 * @exception  SQLException      Falls es einen Fehler gibt
	 */
	private void addStrasseZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		log.debug("start AddStrasseZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");
		Element strroot = new Element("strassen");
		// Inner join with PBPStrasse: a street row whose Strasse_Key1 has no PBPStrasse entry is
		// left out. Rows keep OrderId order, and strassen is appended even when it has no
		// children.
		String sqlstr = ("SELECT A.Hnr, A.Strasse_Key1, A.Bauort_Key1, A.Ortsteil_Key1, B.Bezeichnung FROM PBSVorgangStrasse A, PBPStrasse B WHERE A.Vorgang_Key1 = '") + (vorgang.getVorgangId()) + ("' ")
				+ ("AND A.Strasse_Key1 = B.Id ")
				+ ("ORDER BY A.OrderId");
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		Element strElement = null;
		while (rs.next()) {
			log.debug("fuege Strassen-Element in Dom ein");
			strElement = new Element("strasse");
			// Bauort and Ortsteil names are looked up per row, one query each; an empty key gives
			// an empty text.
			strElement.addContent(new Element("bauort_bezeichnung").setText(leseBauortBezeichnung(Helper.getStringValue(rs, "Bauort_Key1"))));
			strElement.addContent(new Element("ortsteil_bezeichnung").setText(leseOrtsteilBezeichnung(Helper.getStringValue(rs, "Ortsteil_Key1"))));
			strElement.addContent(new Element("strassen_bezeichnung").setText(Helper.getStringValue(rs, "Bezeichnung").trim()));
			strElement.addContent(new Element("strassen_schluessel").setText(Helper.getStringValue(rs, "Strasse_Key1").trim()));
			strElement.addContent(new Element("hausnummer").setText(Helper.getStringValue(rs, "Hnr").trim()));
			strroot.addContent(strElement);
		}
		curElement.addContent(strroot);
		dbmain.releaseStatement(stmt);
		log.debug("end AddStrasseZuAntragInDom");
	}

	/**
	 *  Erstellt das Kataster-Element inkl. seiner Unterelemente
	 *
	 * @param  vorgang               Die Vorgangsdaten
	 * @param  curElement            Das Elelement,  an welches die Daten angefuegt werden sollen
	 * @exception  SQLException      Falls es einen Fehler gibt
	 */
	private void addKatasterZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		log.debug("start addKatasterZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");
		Element gemroot = new Element("katasterangaben");
		// Inner join with PBPGemarkung, so parcels whose Gemarkung is unknown are dropped.
		// katasterangaben is appended even with no rows.
		String sqlstr = ("SELECT A.Flur, A.Flurstueck, A.Hochwert, A.Rechtswert, A.Bauort_Key1, B.Bezeichnung, B.Nr, B.Schluessel FROM PBSVorgangKataster A, PBPGemarkung B WHERE A.Vorgang_Key1 = '") + (vorgang.getVorgangId()) + ("' ")
				+ ("AND A.Gemarkung_Key1 = B.Id ")
				+ ("ORDER BY A.OrderId");
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		Element gemElement = null;
		while (rs.next()) {
			log.debug("fuege Kataster-Element in Dom ein");
			gemElement = new Element("kataster");
			gemElement.addContent(new Element("bauort").setText(Helper.getStringValue(rs, "Bauort_Key1").trim()));
			gemElement.addContent(new Element("bauort_bezeichnung").setText(leseBauortBezeichnung(Helper.getStringValue(rs, "Bauort_Key1").trim())));
			gemElement.addContent(new Element("gemarkung_bezeichnung").setText(Helper.getStringValue(rs, "Bezeichnung").trim()));
			gemElement.addContent(new Element("gemarkung_nr").setText(Helper.getStringValue(rs, "Nr").trim()));
			// gemarkung_id carries the Schluessel column of the Gemarkung, not its database Id.
			gemElement.addContent(new Element("gemarkung_id").setText(Helper.getStringValue(rs, "Schluessel").trim()));
			gemElement.addContent(new Element("flur").setText(Helper.getStringValue(rs, "Flur").trim()));
			gemElement.addContent(new Element("flurst").setText(Helper.getStringValue(rs, "Flurstueck").trim()));
			gemroot.addContent(gemElement);
		}
		curElement.addContent(gemroot);
		dbmain.releaseStatement(stmt);
		log.debug("end addKatasterZuAntragInDom");
	}

	/**
	 *  Z&auml;hlt die Zahl der Dokumente zum Vorgang, die ins Internet gestellt werden.
	 *
	 * @param  vorgang             Die Vorgangsdaten
	 * @return                     Anzahl der externen Dokumente
	 * @exception  Exception       Es trat ein Fehler auf
	 */
	private Integer countMedien(ProBaugVorgangNg vorgang) throws Exception {
		log.debug("start countMedien");
		Integer ret = 0;
		// Counts only media with IsPublic = 1. addMediencenterZuAntragInDom uses the count to skip
		// its query when it is 0.
		String sqlstr = ("SELECT count(*) FROM PBSVorgangMedium WHERE Vorgang_Key1 = '") + (vorgang.getVorgangId()) + ("' AND IsPublic = 1");
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.getIntValue(rs, 1);
		}
		dbmain.releaseStatement(stmt);
		log.debug("start countMedien");
		return ret;
	}
	
	/**
    * Fuegt die oeffentlichen Medien des Vorgangs als Mediencenter in den DOM ein
    *
    * @param RequestContext requestcontext
    * @param ProBaugVorgangNg vorgang
    * @param Element curElement	Referenz auf uebergeordnetes Element im DOM
    * @throws Exception
    */
   public void addMediencenterZuAntragInDom(RequestContext requestcontext,ProBaugVorgangNg vorgang, Element curElement) throws Exception {
           log.debug("start addMediencenterZuAntragInDom");
           log.debug("fuege Root-Element in Dom ein");
           String sqlstr = "";
           // fuer das DMS-System
           String documentPath = null;
           String groesse = "";
           String filenameShort = "";

           // wichtig bei der Pruefuug, ob Medium fuer Benutzer sichtbar sein soll
           String groups = "";

           // With no public media nothing at all is added, not even an empty mediencenter element.
           if (this.countMedien(vorgang) > 0) {
                   // zuerst die XmlGroups-Id's aus dem Context besorgen
                   for (XmlGroup groupId : requestcontext.getXmluser().getGroups()) {                	   
                           // groups becomes a comma list of the string forms of the user's
                           // XmlGroups, one per group, and is inserted as it stands into the IN
                           // list below.
                           if (groups.compareTo("") != 0) {
                                   groups = groups + ",";
                           }
                           groups = groups + groupId.toString();         
                   }
                   // With MediaPruefeBerechtigung on, only media with a PBSVorgangMediumXmlGroup
                   // row for one of the user's groups are listed; a medium linked to two of these
                   // groups comes back twice. Otherwise all public media of the Vorgang are
                   // listed. Both orders are Folder, Oberbegriff, Caption.
                   if (pr.isMediaPruefeBerechtigung()) {
                           // Berechtigungstabelle nutzen
                           sqlstr = "SELECT A.Id,A.Caption,A.Filename,A.Oberbegriff,A.CreationDate,A.ChangeDate,"
                                    + "A.Folder,A.DocumentId,A.BinaryData_id";
                           sqlstr = sqlstr + " FROM PBSVorgangMedium A, PBSVorgangMediumXmlGroup B";
                           sqlstr = sqlstr + " WHERE (A.Vorgang_Key1 = '" + String.valueOf(vorgang.getVorgangId()).replace("'", "''")
                                            + "' AND A.IsPublic = 1) AND (A.ID = B.VorgangMedium_Key1 AND B.GroupId IN (" + groups  + "))"
                                            + " ORDER BY A.Folder,A.Oberbegriff, A.Caption";
                   } else {
                           sqlstr = "SELECT A.Id,A.Caption,A.Filename,A.Oberbegriff,A.CreationDate,A.ChangeDate,"
                                            + "A.Folder,A.DocumentId,A.BinaryData_id";
                           sqlstr = sqlstr + " FROM PBSVorgangMedium A";
                           sqlstr = sqlstr + " WHERE A.Vorgang_Key1 = '" + String.valueOf(vorgang.getVorgangId()).replace("'", "''")
                                            + "' AND A.IsPublic = 1 ORDER BY A.Folder, A.Oberbegriff, A.Caption";
                   }
                   log.debug(sqlstr);
                   Statement stmt = dbmain.getActiveStatement();
                   ResultSet rs = stmt.executeQuery(sqlstr);

                   Element mainElement = new Element("mediencenter");
                   while (rs.next()) {
                           // Storage decides the entry's content: a BinaryData_id means the data
                           // is in PBSMediumBinaryData, an empty DocumentId means the file system,
                           // and anything else means the DMS. filename always carries the Caption
                           // column and bezeichnung the Filename column.
                           Element chrElement = new Element("mediencentereintrag");
                           // 1. Fall - Medium ist fuer Benutzer in DB gespeichert
                           if(Helper.getStringValue(rs, "BinaryData_id").trim().compareTo("") != 0){
                                   log.debug("Medium aus der Datenbank holen");
                                   log.debug("Binarydata-ID: "+Helper.getStringValue(rs, "BinaryData_id").trim());
                                   chrElement.addContent(new Element("filename").setText(Helper.getStringValue(rs,"Caption")));
                                   chrElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs,"filename")));
                                   addMediengruppeInDom(Helper.getIntValue(rs, "Folder"), chrElement);
                                   // Media held in the database are not measured; their size is
                                   // reported as unbekannt.
                                   chrElement.addContent(new Element( "size").setText("unbekannt"));
                           }
                           // 2. Fall - Medium ist fuer Benutzer im Filesystem gespeichert
                           else 
                           if (Helper.getStringValue(rs, "DocumentId").trim().compareTo("") == 0){
                                   log.debug("Medium aus dem Filesystem holen");
                                   // The path is MediaPath/Jahr/VorgangId/MedienId/Filename, with
                                   // every backslash replaced by the local separator.
                                   // leseMediaFromFilesystem builds the same layout.
                                   documentPath = pr.getMediaPath() + File.separator
                                                   + vorgang.getJahr() + File.separator
                                                   + vorgang.getVorgangId() + File.separator
                                                   + Helper.getStringValue(rs, "Id") + File.separator
                                                   + Helper.getStringValue(rs, "Filename");
                                   documentPath = documentPath.replace('\\', File.separatorChar);
                                   log.debug("Dokument-Pfad: "+documentPath);
                                   // Pruefen, ob das Dokument auf dem File-System vorhanden ist
                                   FileUtil fileutil = new FileUtil(documentPath, pr.getSmbDomain(),
                                   pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());                                  
                                   // When the file cannot be found only an error is logged. The
                                   // entry then still gets fileid, medienid, medienbezeichnung and
                                   // the dates below, but no filename, bezeichnung, mediengruppe
                                   // or size.
                                   if( fileutil.FileExists() ) {
                                           chrElement.addContent(new Element("filename").setText(Helper.getStringValue(rs,"Caption")));
                                           chrElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs,"filename")));
                                           addMediengruppeInDom(Helper.getIntValue(rs, "Folder"), chrElement);
                                           FileInfo fi = fileutil.getFileInfo();
                                           chrElement.addContent(new Element( "size").setText(fi.getSize().toString()));                                  
                                   }
                                   else {
                                           log.error("Die Datei " + documentPath + " existiert nicht oder konnte nicht gelesen werden!");
                                   }
                           }
                           // 3. Fall - Medium ist fuer Benutzer im DMS-System gespeichert
                           else {
                                   log.debug("Medium aus dem DMS holen");
                                   log.debug("DMS-ID: "+Helper.getStringValue(rs, "DocumentId").trim());
                                   filenameShort = Helper.getStringValue(rs, "Caption");
                                   chrElement.addContent(new Element("filename").setText(filenameShort));
                                   chrElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs,"filename")));
                                   addMediengruppeInDom(Helper.getIntValue(rs, "Folder"), chrElement);
                                   // Dateigroesse nur bei DMS-Typ 2 ermitteln
                                   Boolean ohneDateigroesse = pr.isDmsMedienOhneDateigroesse();                                      
                                   // The size is asked from the DMS only for DMS type 2 and with
                                   // DmsMedienOhneDateigroesse off. The raw answer of doJobClient
                                   // becomes the size text; a failed call gives unbekannt.
                                   if (!ohneDateigroesse && pr.getDmsTyp() == 2) {
                                           DMSService dmsservice = new DMSService();
                                           // Mandant fuer das DMS
                                           String dmsmandant = pr.getDmsMandant();                                          
                                           log.debug("nach Instanziere Service");
                                           // XML-Anfrage fuer den DMS-Service erzeugen                                   
                                           String job = "<job><name>getfilesize</name><extdocumentid>" + Helper.getStringValue(rs, "DocumentId").trim()
                                                           + "</extdocumentid></job>";                                                                                                   
                                           try {
                                                   groesse = dmsservice.doJobClient(job, dmsmandant);
                                                   log.debug("xmlstring = " + groesse);
                                           } catch (Exception e) {
                                                   groesse = "unbekannt";
                                                   log.error("Fehler in Methode -> getFilesize (Dateigr\u00f6\u00dfe ermitteln) : " + e.toString());
                                           }                                        
                                   }
                                   else { 
                                        groesse = "unbekannt"; 
                                   }
                                   chrElement.addContent(new Element( "size").setText(groesse));                                         
                           }
                           // fileid and medienid both carry the Id of the medium row.
                           chrElement.addContent(new Element("fileid").setText(Helper.getStringValue(rs, "Id")));                                
                           chrElement.addContent(new Element("medienid").setText(Helper.getStringValue(rs, "Id")));
                           chrElement.addContent(new Element("medienbezeichnung").setText(Helper.getStringValue(rs,"Oberbegriff")));
                           // Pruefen, ob Datum gefuellt ist
                           if(Helper.getStringValue(rs, "ChangeDate").compareTo("") == 0){
                                   // wenn kein Aenderungsdatum, dann Erstellungsdatum uebernehmen
                                   chrElement.addContent(new Element("mediendatum").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "CreationDate"))));
                                   chrElement.addContent(new Element("lastmodified").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "CreationDate"))));
                           }
                           else {
                                   chrElement.addContent(new Element("mediendatum").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "ChangeDate"))));
                                   chrElement.addContent(new Element("lastmodified").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "ChangeDate"))));
                           }
                           mainElement.addContent(chrElement);
                   }
                   // mediencenter is attached after all rows have been read; the statement is
                   // released only afterwards.
                   curElement.addContent(mainElement);
                   dbmain.releaseStatement(stmt);
           }
           log.debug("end addMediencenterZuAntragInDom");
   }
   /**
    * Fuegt die Mediengruppe in den DOM ein, auch als Folder
    * fuer Dokument (-1), Email (-4) oder oeffentliches Dokument (-5)
    *
    * @param Integer mediengruppe	Nr der Mediengruppe
    * @param Element curElement	Referenz auf uebergeordnetes Element im DOM
    * @throws SQLException
    */
   private void addMediengruppeInDom(Integer mediengruppe, Element curElement) throws SQLException {
           log.debug( "start addMediengruppeInDom" );
           Element strroot = new Element( "mediengruppe" );
           // Positive numbers are looked up by Nr in PBPMedienordner; an unknown Nr leaves an
           // empty mediengruppe element. Zero and negative numbers get their number as id without
           // a query; -1, -4 and -5 also get a fixed name, while other values such as 0 get only
           // the id.
           if(mediengruppe > 0){
               String sqlstr = "SELECT Bezeichnung FROM PBPMedienordner WHERE Nr = " + mediengruppe.toString();
               log.debug( sqlstr );
    	       Statement stmt = this.dbmain.getActiveStatement();                	
    	       ResultSet rs = stmt.executeQuery( sqlstr );
    	       if ( rs.next() ) {
            	   log.debug( "fuege Mediengruppe-Element in Dom ein" );
            	   strroot.addContent(new Element( "id" ).setText(mediengruppe.toString()));
            	   strroot.addContent(new Element( "bezeichnung" ).setText(Helper.getStringValue(rs, "Bezeichnung").trim()));             		
    	       }
    	       this.dbmain.releaseStatement(stmt);
           }
           else {
          	   strroot.addContent(new Element( "id" ).setText(mediengruppe.toString()));
          	   if(mediengruppe == -1) {
                  	strroot.addContent(new Element( "bezeichnung" ).setText("Dokumente"));
        	   }
          	   else
             	if(mediengruppe == -4) {
                      	strroot.addContent(new Element( "bezeichnung" ).setText("eMail"));
            	}
          	   else
            	if(mediengruppe == -5) {
                      	strroot.addContent(new Element( "bezeichnung" ).setText("\u00f6ffentliches Dokument"));
            	}           	              	    
           }
           // Dom anhaengen
           curElement.addContent( strroot );
           log.debug("end addErgebnisartInDom");
   }
   /**
    * Die Methode liest Sachbearbeiter des Antrages
    *
    * @param ProBaugVorgangNg vorgang
    * @param Element curElement
    * @throws SQLException
    */
   private void addZustaendigerSachbearbeiterZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
    	log.debug("start addZustaendigerSachbearbeiterZuAntragInDom");
    	log.debug("fuege Root-Element in Dom ein");
    	String sqlstr = "SELECT Sachbearbeiter_id FROM PBSVorgang WHERE Id = '" + String.valueOf(vorgang.getVorgangId()).replace("'", "''") + "' ";
    	log.debug( sqlstr );
    	Statement stmt = this.dbmain.getActiveStatement();
    	ResultSet rs = stmt.executeQuery( sqlstr );
    	if ( rs.next() ) {
        	// A NULL Sachbearbeiter_id adds nothing; addSachbearbeiterInDom also skips an empty
        	// id.
        	if (rs.getString(1) != null){
                    log.debug("fuege Sachbearbeiter-Element in Dom ein");
                    // lesen des zustaendigen Sachbearbeiters
                    addSachbearbeiterInDom(Helper.getStringValue(rs, "Sachbearbeiter_id"), curElement );
        	}        		
    	}
    	this.dbmain.releaseStatement(stmt);
    	log.debug("end addZustaendigerSachbearbeiterZuAntragInDom");
   }
   /**
    * Die Methode fuegt den Sachbearbeiter in den DOM ein
    *
    * @param String sb_id  ID des Sacbearbeiters
    * @param Element curElement Referenz auf uebergeordnetes Element in DOM
    * @exception SQLException
    */
   private void addSachbearbeiterInDom(String sb_id, Element curElement) throws SQLException{
           log.debug("start addSachbearbeiterInDom");
           log.debug("fuege Root-Element in Dom ein");
           // An empty id or an unknown user adds no sachbearbeiter element. The fields come from
           // GLRSystemUser; str carries the Anschrift column and email the Mail column.
           if(sb_id.compareTo("")!=0){
                   String sqlstr = "SELECT * FROM GLRSystemUser WHERE Id = '" + sb_id.replace("'", "''") + "'";
                   log.debug( sqlstr );
                   Statement stmt = this.dbmain.getActiveStatement();
                   ResultSet rs = stmt.executeQuery( sqlstr );
                   if ( rs.next() ) {
                           log.debug( "fuege Sachbearbeiter-Element in Dom ein" );
                           Element sachElement = new Element( "sachbearbeiter" );
                           sachElement.addContent( new Element( "nr" ).setText(Helper.getStringValue(rs, "Id").trim()));
                           sachElement.addContent( new Element( "titel" ).setText(Helper.getStringValue(rs, "Titel").trim()));
                           sachElement.addContent( new Element( "anrede" ).setText(Helper.getStringValue(rs, "Anrede").trim()));
                           sachElement.addContent(new Element( "nname" ).setText(Helper.getStringValue(rs, "Nachname").trim()));
                           sachElement.addContent( new Element( "vname" ).setText(Helper.getStringValue(rs, "Vorname").trim())); 
                           sachElement.addContent(new Element( "zimmer" ).setText(Helper.getStringValue(rs, "Zimmer").trim())); 
                           sachElement.addContent( new Element( "telefon" ).setText(Helper.getStringValue(rs, "Tel").trim()));
                           sachElement.addContent( new Element( "fax" ).setText(Helper.getStringValue(rs, "Fax").trim()));
                           sachElement.addContent( new Element( "str" ).setText(Helper.getStringValue(rs, "Anschrift").trim()));
                           sachElement.addContent( new Element( "plz" ).setText(Helper.getStringValue(rs, "Plz").trim()));
                           sachElement.addContent( new Element( "ort" ).setText(Helper.getStringValue(rs, "Ort").trim()));
                           sachElement.addContent( new Element( "email" ).setText(Helper.getStringValue(rs, "Mail").trim()));
                           curElement.addContent( sachElement );
                   }
                   this.dbmain.releaseStatement(stmt);
           }
           log.debug("end addSachbearbeiterInDom");
   }
   /**
    * lesen der Bauortbezeichnung anhand der ID
    *
    * @param value  ID des Bauortes
    * @return String
    * @throws SQLException
    */
   public String leseBauortBezeichnung( String value ) throws SQLException {
           log.debug( "start leseBauortBezeichnung" );

           String ret = "";
           log.debug( "Parameter: " + value );
           // Returns "" for an empty id and for an id without PBPBauort row; only the empty id is
           // logged as an error.
           if( value.compareTo("") != 0 ) {
                   String sqlstr = "SELECT Bezeichnung FROM PBPBauort WHERE Id = '" + value.replace("'", "''") + "'";
                   log.debug( sqlstr );

                   Statement stmt = this.dbmain.getActiveStatement();
                   ResultSet rs = stmt.executeQuery( sqlstr );
                   if ( rs.next() ) {
                           log.debug( "lesen" );
                           ret = Helper.getStringValue(rs, "Bezeichnung").trim();
                   }
                   this.dbmain.releaseStatement(stmt);

           } else { log.error( "ID wurde nicht \u00fcbergeben. Es konnte kein Bauort ermittelt werden" ); }
           log.debug( "end leseBauortBezeichnung" );
           return ret;
   }
   /**
    * lesen des Bauortes anhand der ID
    *
    * @param Element curElement
    * @throws SQLException
    */
   public void leseBauort(RequestContext requestcontext, Element curElement) throws SQLException{
           log.debug( "start leseBauort" );
           // Uebergebene Bauort-ID
           String bauortId = null;         
           // The Bauort id comes from searchinfo/bauort. The helper returns null when that cannot
           // be read, and compareTo below needs a value, so the request must carry the element. An
           // empty bauort adds nothing; a known one adds one item with id, nr and text.
           bauortId = this.getBauortIdFromRequestContext(requestcontext);         
           if (bauortId.compareTo("") != 0) {
                   String sqlstr = "SELECT Id, Nr, Bezeichnung FROM PBPBauort WHERE ID = '" + bauortId.replace("'", "''") + "'";
                   log.debug( sqlstr );
                   Statement stmt = this.dbmain.getActiveStatement();
                   ResultSet rs = stmt.executeQuery( sqlstr );
                   if ( rs.next() ) {
                           // erzeuge Bauort Element
                           Element mElement = new Element("item");
                           mElement.addContent( new Element( "id" ).setText(Helper.getStringValue(rs, "Id")));
                           mElement.addContent( new Element( "nr" ).setText(Helper.getStringValue(rs, "Nr")));
                           mElement.addContent( new Element( "text" ).setText(Helper.getStringValue(rs, "Bezeichnung")));
                           curElement.addContent( mElement );
                   }
                   this.dbmain.releaseStatement( stmt );
           }
           log.debug( "end leseBauort" );
   }
   /**
    * lesen der Bauorte
    *
    * @param Element curElement
    * @throws Exception
    */
   public void leseBauorte( RequestContext requestcontext, Element curElement, String moeglicheBauorte ) throws Exception{
       log.debug( "start leseBauorte" );
       //suche die bort, die der User auswaehlen darf
       String bort_user = this.probaugallg.getBauorteZuBenutzer(requestcontext);
       // The numbers in moeglicheBauorte are normalised before use, e.g. "'3', 5" becomes "3,5". A
       // part that is not a number throws NumberFormatException, even when the user's own list is
       // used below instead.
       String nrListe = moeglicheBauorte.compareTo("") != 0 ? toNrListe(moeglicheBauorte) : "";
       String sqlstr = "SELECT COUNT(ID) FROM PBPBauort";
       Statement stmt;
       ResultSet rs;
       //richte SELECT-Befehl nach ab, ob moegliche Bauorte beim Aufruf uebergeben wurden
       if( bort_user.compareTo("") != 0){
    	   // The user's Bauorte take priority. moeglicheBauorte only filter when the user has
    	   // none, and with neither list every Bauort is read. The user list arrives ready for IN
    	   // and is inserted unchanged.
    	   sqlstr += " WHERE Bezeichnung IN (" + bort_user + ")";
       }
       else if( moeglicheBauorte.compareTo("") != 0 ){
    	   sqlstr += " WHERE Nr IN (" + nrListe + ")";
       }

       log.debug( sqlstr );
       stmt = this.dbmain.getActiveStatement();
       rs = stmt.executeQuery( sqlstr );
       // The count runs with the same filter as the row query below, so both see the same set of
       // Bauorte.
       Long AnzahlBauorte = 0L;
       if( rs.next() )
       {
           AnzahlBauorte = Helper.getLongValue(rs, 1);
       }
       this.dbmain.releaseStatement(stmt);
       sqlstr = "SELECT * FROM PBPBauort";
       if( bort_user.compareTo("") != 0){
           sqlstr += " WHERE Bezeichnung IN (" + bort_user + ")";
       }
       else if( moeglicheBauorte.compareTo("") != 0 ){
    	   sqlstr += " WHERE Nr IN (" + nrListe + ")";
       }
       sqlstr += " ORDER BY Bezeichnung";
       log.debug( sqlstr );
       stmt = this.dbmain.getActiveStatement();
       rs = stmt.executeQuery( sqlstr );
       // Both branches start with a blank item. With a count other than 1 every row follows; with
       // exactly 1 only the first row is read. Two matching Bauorte give three items, one gives
       // two, and none gives no items at all.
       if( AnzahlBauorte != 1L )
       {
           if( rs.next() ) 
           {
        	   // Leere Auswahl
        	   Element mElement = new Element("item");	
     		   mElement.addContent( new Element("id").setText("") );	
     		   mElement.addContent( new Element("nr").setText(""));          
     		   mElement.addContent( new Element("text").setText(""));           		
     		   curElement.addContent(mElement);
               do
               { 
            	   // erzeuge Bauort Element
                   mElement = new Element("item");
                   mElement.addContent( new Element( "id" ).setText(Helper.getStringValue(rs, "Id")));
                   mElement.addContent( new Element( "nr" ).setText(Helper.getIntValue(rs, "Nr").toString()));
                   mElement.addContent( new Element( "text" ).setText(Helper.getStringValue(rs, "Bezeichnung")));
                   curElement.addContent( mElement );
               } 
               while( rs.next() );
           }
       }
       else if( rs.next() ) 
       {
    	   // Leere Auswahl
    	   Element mElement = new Element("item");	
		   mElement.addContent( new Element("id").setText("") );	
		   mElement.addContent( new Element("nr").setText(""));          
		   mElement.addContent( new Element("text").setText(""));           		
		   curElement.addContent(mElement);

    	   // erzeuge Bauort Element
           mElement = new Element("item");
           mElement.addContent( new Element( "id" ).setText(Helper.getStringValue(rs, "Id")));
           mElement.addContent( new Element( "nr" ).setText(Helper.getIntValue(rs, "Nr").toString()));
           mElement.addContent( new Element( "text" ).setText(Helper.getStringValue(rs, "Bezeichnung")));           
           curElement.addContent( mElement );           
       }
       this.dbmain.releaseStatement(stmt);
       log.debug( "end leseBauorte" );
   }
   /**
    * Die Methode liest die Gemarkung anhand der ID
    *
    * @param Element curElement
    * @throws SQLException
    */
   public void leseGemarkung( RequestContext requestcontext, Element curElement) throws SQLException{
           log.debug( "start leseGemarkung" );
           // Uebergebene Gemarkung-ID
           String gemarkungId = null;
           // Reads searchinfo/gemarkung; an empty value adds nothing. The item has id and text
           // but, unlike leseBauort, no nr.
           gemarkungId = this.getGemarkungIdFromRequestContext(requestcontext);
           if (gemarkungId.compareTo("") != 0) {
                   String sqlstr = "SELECT Id, Nr, Bezeichnung FROM PBPGemarkung WHERE Id = '" + gemarkungId.replace("'", "''") + "'";
                   log.debug( sqlstr );
                   Statement stmt = this.dbmain.getActiveStatement();
                   ResultSet rs = stmt.executeQuery( sqlstr );
                   if ( rs.next() ) {
                           // erzeuge Gemarkung Element
                           Element mElement = new Element("item");
                           mElement.addContent( new Element( "id" ).setText(Helper.getStringValue(rs, "Id")));
                           mElement.addContent( new Element( "text" ).setText(Helper.getStringValue(rs, "Bezeichnung")));
                           curElement.addContent(mElement);
                   }
                   this.dbmain.releaseStatement(stmt);
           }
           log.debug( "end leseGemarkung" );
   }
   /**
    * Die Methode liest die Gemarkungen zum uebergebenen Bauort
    *
    * @param Element curElement
    * @throws SQLException
    */
   public void leseGemarkungen(RequestContext requestcontext, Element curElement) throws SQLException {
           log.debug("start leseGemarkungen");
           String sqlstr = null;
           // Runs only for a non-empty request parameter and a non-empty Bauort. The Gemarkungen
           // are those linked to the Bauort in PBPGemarkungBauorte, sorted by name.
           if ((requestcontext.getParameter() != null) && (requestcontext.getParameter().compareToIgnoreCase("")!=0)) {
                   String bauortid = this.getBauortIdFromRequestContext(requestcontext);
                   if (bauortid.compareTo("") != 0) {
                           sqlstr = "SELECT Id,Bezeichnung FROM PBPGemarkung";
                           sqlstr = sqlstr + " WHERE Id IN (SELECT Id FROM PBPGemarkungBauorte WHERE BauortKey1 = '" + bauortid.replace("'", "''") + "')";
                           sqlstr = sqlstr + " ORDER BY Bezeichnung";
                           log.debug( sqlstr );
                           Statement stmt = this.dbmain.getActiveStatement();
                           ResultSet rs = stmt.executeQuery( sqlstr );
                           // Leere Auswahl
                           Element mElement = new Element("item");
            	           // The blank item is added before any row is read, so a Bauort without
            	           // Gemarkungen still yields one empty item.
            	           mElement.addContent( new Element("id").setText(""));           
            	           mElement.addContent( new Element("text").setText(""));
            	           curElement.addContent(mElement);
            	           // Auswahl
                           if ( rs.next() ) {
                                   // Bezeichnung (Gemarkung)
                                   mElement = new Element("item");
                                   mElement.addContent(new Element( "id" ).setText(Helper.getStringValue(rs, "Id")));
                                   mElement.addContent(new Element( "text" ).setText(Helper.getStringValue(rs, "Bezeichnung")));
                                   curElement.addContent(mElement);
                           }
                           // The if before and this loop together add every row; the if only takes
                           // the first one.
                           while ( rs.next() ) {
                                   // Bezeichnung (Gemarkung)
                                   mElement = new Element("item");
                                   mElement.addContent(new Element( "id" ).setText(Helper.getStringValue(rs, "Id")));
                                   mElement.addContent(new Element( "text" ).setText(Helper.getStringValue(rs, "Bezeichnung")));
                                   curElement.addContent(mElement);
                           }
                           this.dbmain.releaseStatement(stmt);
                   }
           }
           log.debug( "end leseGemarkungen" );
   }
   /**
    * lesen der ORtsteilbezeichnung
    *
    * @param value  ID des Ortsteils
    * @return String
    * @throws SQLException
    */
   public String leseOrtsteilBezeichnung( String value ) throws SQLException {
    log.debug( "start leseOrtsteilBezeichnung" );
    String ret = "";
    // Returns "" for an empty or unknown id and the trimmed Bezeichnung otherwise.
    if( value.compareTo("") != 0 ) {
        log.debug( "Parameter: " + value );
        String sqlstr = "SELECT Bezeichnung FROM PBPOrtsteil WHERE Id = '" + value.replace("'", "''") + "'";
        log.debug( sqlstr );
        Statement stmt = this.dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery( sqlstr );
        if ( rs.next() ) {
        	log.debug( "lesen" );
        	ret = Helper.getStringValue(rs, "Bezeichnung").trim();        	
        }
        this.dbmain.releaseStatement(stmt);
    } 
    else { log.debug( "Parameter: Null" ); }
    log.debug( "end leseOrtsteilBezeichnung" );
    return ret;
   }
   /**
    * Wandelt eine kommagetrennte Liste von Bauort-Nummern in eine Liste numerischer Werte um
    *
    * @param liste kommagetrennte Nummern, optional in Hochkommata
    * @return String
    */
   private static String toNrListe(String liste) {
           // Splits on commas, trims each part and strips one pair of surrounding single quotes,
           // then rebuilds the list from parsed Long values, e.g. " '7' ,12" gives "7,12". Only
           // digits with an optional sign reach the SQL this way; an empty part such as in "3,,4"
           // throws NumberFormatException.
           StringBuilder sb = new StringBuilder();
           for (String teil : liste.split(",")) {
                   String nr = teil.trim();
                   // length() > 1 keeps a lone quote from being stripped to nothing; "'" then
                   // fails in parseLong.
                   if (nr.length() > 1 && nr.startsWith("'") && nr.endsWith("'")) {
                           nr = nr.substring(1, nr.length() - 1).trim();
                   }
                   if (sb.length() > 0) {
                           sb.append(",");
                   }
                   sb.append(Long.parseLong(nr));
           }
           return sb.toString();
   }

	/**
	 * Returns the trimmed PBPGemarkung Bezeichnung for the id, or "" for an empty or unknown id.
	 */
	public String leseGemarkungBezeichnung(String gemarkungId) throws SQLException
	{
		log.debug("start leseGemarkungBezeichnung");
		String ret = "";
		if (gemarkungId.compareTo("") != 0)
		{
			log.debug("Parameter: " + gemarkungId);
			String sqlstr = "SELECT Bezeichnung FROM PBPGemarkung WHERE Id = '"
					+ gemarkungId.replace("'", "''") + "'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Bezeichnung").trim();
			}
			dbmain.releaseStatement(stmt);
		}
		else
		{
			log.debug("Parameter: Null");
		}
		log.debug("end leseGemarkungBezeichnung");
		return ret;
	}

	/**
	 * Same lookup against PBPStrasse: the trimmed Bezeichnung, or "" for an empty or unknown id.
	 */
	public String leseStrassenBezeichnung(String strassenId) throws SQLException
	{
		log.debug("start leseGemarkungBezeichnung");
		String ret = "";
		if (strassenId.compareTo("") != 0)
		{
			log.debug("Parameter: " + strassenId);
			String sqlstr = "SELECT Bezeichnung FROM PBPStrasse WHERE Id = '"
					+ strassenId.replace("'", "''") + "'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Bezeichnung").trim();
			}
			dbmain.releaseStatement(stmt);
		}
		else
		{
			log.debug("Parameter: Null");
		}
		log.debug("end leseGemarkungBezeichnung");
		return ret;
	}

	/**
	 * The text comes from PBPBaulastKennziffern by Id; empty or unknown ids give "".
	 */
	public String leseBearbeitungsartBezeichnung(String kennziffer_id) throws SQLException
	{
		log.debug("start leseBearbeitungsartBezeichnung");
		String ret = "";
		if (kennziffer_id.compareTo("") != 0)
		{
			log.debug("Parameter: " + kennziffer_id);
			String sqlstr = "SELECT Bezeichnung FROM PBPBaulastKennziffern WHERE Id = '"
					+ kennziffer_id.replace("'", "''") + "'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Bezeichnung").trim();
			}
			dbmain.releaseStatement(stmt);
		}
		else
		{
			log.debug("Parameter: Null");
		}
		log.debug("end leseBearbeitungsartBezeichnung");
		return ret;
	}

	/**
	 * Sends one medium of the Vorgang: searchinfo/medienid selects the PBSVorgangMedium row,
	 * restricted to this Vorgang, so the id of another Vorgang's medium finds nothing and adds
	 * nothing. The source follows the Mediencenter rule: database for a BinaryData_id, file system
	 * for an empty DocumentId, DMS otherwise. Each reader returns a local path, and
	 * leseMediaFromPath turns that file into filename, mediengruppe, size, lastmodified, medienid
	 * and base64 content elements.
	 */
	public void leseMediaFile(RequestContext requestcontext,
			Element curElement, ProBaugVorgangNg vorgang) throws Exception
	{
		log.debug("start leseMediaFile");
		// Suchparameter
		Element info = getSearchInfoElement(requestcontext);
		// Suche nach MedienId
		String medienId = info.getChild("medienid").getTextTrim();
		String documentId = "";
		String binaryId = "";
		String documentPath = "";
		String medienBezeichnung = "";
		String sqlstr = "SELECT Id,Filename,Folder,DocumentId,BinaryData_id FROM PBSVorgangMedium WHERE ID = '"
				+ medienId.replace("'", "''") + "' AND Vorgang_Key1 = '" + vorgang.getVorgangId() + "'";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next())
		{
			// Dateinamen holen
			medienBezeichnung = Helper.getStringValue(rs, "Filename");
			// Mediengruppe lesen
			Integer medienOrdner = Helper.getIntValue(rs, "Folder");
			// DocumentId lesen, wenn nicht leer Datei muss aus dem DMS geholt werden
			documentId = Helper.getStringValue(rs, "DocumentId").trim();
			// Evtl. vorhandene Id einer Binären Datendatei
			binaryId = Helper.getStringValue(rs, "BinaryData_id").trim();
			if (binaryId.compareTo("") != 0)
			{
				documentPath = leseMediaFromDB(binaryId, medienBezeichnung);
			}
			else
			{
				if (documentId.compareTo("") == 0)
				{
					documentPath = leseMediaFromFilesystem(vorgang, medienId, medienBezeichnung);
				}
				else
				{
					documentPath = leseMediaFromDMS(vorgang, documentId, medienId, medienBezeichnung);
				}
			}
			leseMediaFromPath(documentPath, curElement, medienId, medienOrdner);
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseMediaFile");
	}

	/**
	 * Copies PBSMediumBinaryData.Data for the id into DocTempPath/FromDB/<medienBezeichnung> and
	 * returns that path, or "" when no row exists. A later request for a medium with the same name
	 * overwrites the earlier copy.
	 */
	private String leseMediaFromDB(String binaryId, String medienBezeichnung)
	throws Exception
	{
		log.debug("start leseMediaFromDB");
		String path = "";
		String sqlstr = "SELECT Data";
		sqlstr += " FROM PBSMediumBinaryData";
		sqlstr += " WHERE Id = '" + binaryId + "'";
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next())
		{
			path = pr.getDocTempPath() + File.separator + "FromDB";
			File file = new File(path);
			// mkdirs also creates DocTempPath itself when it does not exist.
			if (!file.isDirectory())
			{
				log.debug("Ordner " + path);
				file.mkdirs();
				log.debug("Nach mkdirs " + path);
			}
			log.debug("Baue Dateiname zusammen");
			path += File.separator + medienBezeichnung;
			log.debug("nach Baue Dateiname zusammen " + path);
			file = new File(path);
			log.debug("erstelle fileoutputstream");
			FileOutputStream fos = new FileOutputStream(file);
			log.debug("erstelle fileoutputstream part 2");

			// The copy moves one byte per read: read returns 1 while data remains and -1 at the
			// end of the stream, which ends the loop.
			byte[] buffer = new byte[1];
			log.debug("erstelle fileoutputstream part 3");

			InputStream is = rs.getBinaryStream(1);
			log.debug("erstelle fileoutputstream part 4");
			while (is.read(buffer) > 0)
				fos.write(buffer);
			log.debug("erstelle fileoutputstream part 5");

			fos.close();
			log.debug("erstelle fileoutputstream part 6");
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseMediaFromDB");

		return path;
	}

	/**
	 * Backslashes become the local separator, then the file is opened through FileUtil with pr's
	 * SMB settings. Every failure, including a file that does not exist, is only logged, so the
	 * caller's element simply lacks the medium's children.
	 */
	private void leseMediaFromPath(String documentPath, Element curElement, String medienId, Integer medienOrdner)
	{
		documentPath = documentPath.replace('\\', File.separatorChar);
		log.debug("Versuche Zugriff auf : " + documentPath);
		try
		{
			FileUtil fileutil = new FileUtil(documentPath, pr.getSmbDomain(), pr
					.getSmbUser(), pr.getSmbPassword(), pr
					.getLmCompatibility(), pr.getSmbHostname(), pr
					.isIgnoreCifs(), pr.isIgnoreResolveOrder());
			if (fileutil.FileExists())
			{
				log.debug("Datei existiert");
				curElement.addContent(new Element("filename")
				   .setText(fileutil.getFileName()));
				// Mediengrippe bestimmen
				addMediengruppeInDom(medienOrdner, curElement);
				// Weitere Dateiinfos füllen
				FileInfo fi = fileutil.getFileInfo();
				curElement.addContent(new Element("size")
				   .setText(fi.getSize().toString()));
				curElement.addContent(new Element("lastmodified")
				   .setText(Helper.DatumWandeln(fi.getLastModified())));
				curElement.addContent(new Element("medienid")
				   .setText(medienId));
				// The whole file is sent as one base64 text in content, so the answer grows with
				// the file size.
				String s = fileutil.getFileBase64();
				curElement.addContent(new Element("content")
				   .setText(s));
			}
			else
			{
				log.error("Die Datei existiert nicht oder konnte nicht gelesen werden!");
			}
		}
		catch (Exception e)
		{
			log.error("Fehler bei Zugriff auf. Fehlermeldung: "
					+ e.toString());
		}
	}

	/**
	 * Builds the layout the Mediencenter checks: MediaPath M, Jahr 2023, Vorgang V, medium X and
	 * file a.pdf give M/2023/V/X/a.pdf with the platform separator. Nothing is checked here;
	 * leseMediaFromPath decides whether the file is there.
	 */
	private String leseMediaFromFilesystem(ProBaugVorgangNg vorgang, String medienId, String medienBezeichnung)
	{
		String documentPath = "";
		documentPath = pr.getMediaPath() + File.separator
			+ vorgang.getJahr() + File.separator
			+ vorgang.getVorgangId()
			+ File.separator + medienId + File.separator
			+ medienBezeichnung;

		return documentPath;
	}

	/**
	 * Stages a DMS document under DocTempPath/DmsFiles/<medienId>/ and returns the local file
	 * name. DMS types 0 and 1 start an external program through cmd.exe and then poll for marker
	 * files; any other type uses the DMS web service. DmsFiles is created with mkdir, so
	 * DocTempPath must already exist.
	 */
	private String leseMediaFromDMS(ProBaugVorgangNg vorgang, String documentId, String medienId, String medienBezeichnung)
	throws IOException, Exception
	{
		log.debug("Datei ist mus aus dem DMS geladen werden...");
		String pathname = pr.getDocTempPath() + File.separator + "DmsFiles";

		String anwendung = "";
		String documentPath = "";
		log.debug("Prüfen ob Ordner " + pr.getDocTempPath() + File.separator + "DmsFiles existiert");
		File dirpruef = new File(pr.getDocTempPath() + File.separator + "DmsFiles");
		if (!dirpruef.isDirectory())
		{
			log.debug("Ordner " + pr.getDocTempPath() + File.separator + "DmsFiles anlegen");
			dirpruef.mkdir();
		}
		// ProBaugHelper.DeleteOlderFiles runs on the DmsFiles folder before every fetch; that
		// helper gets no DBMain.
		ProBaugHelper pbh = new ProBaugHelper(null, pr);
		pbh.DeleteOlderFiles(pathname);
		log.debug("Vor TempOrdner anlegen : " + pathname + File.separator + medienId + File.separator);
		String LDMSTempFile = pathname + File.separator + medienId + File.separator;
		// temp.txt is only checked for the debug log; whether it exists changes nothing below.
		FileUtil ftemp = new FileUtil(pr.getDocTempPath() + File.separator + "DmsFiles" + File.separator + "temp.txt", pr
				.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr
				.getLmCompatibility(), pr.getSmbHostname(), pr
				.isIgnoreCifs(), pr.isIgnoreResolveOrder());
		if (ftemp.FileExists())
		{
			log.debug(pr.getDocTempPath() + File.separator + "DmsFiles"
						+ File.separator + "temp.txt : existiert");
		}
		else
		{
			log.debug(pr.getDocTempPath() + File.separator + "DmsFiles"
					+ File.separator + "temp.txt : existiert nicht");
		}
		// checkDir with true creates the per-medium folder that the external programs and the web
		// service write into.
		if (ftemp.checkDir(pathname + File.separator + medienId + File.separator, true, pr.getLmCompatibility()))
		{
			log.debug("TempOrdner wurde angelegt!");
		}
		else
		{
			log.debug("TempOrdner wurde nicht angelegt!");
		}
		log.debug("Nach TempOrdner anlegen");
		// Aufruf LDMSGetFile oder Codia-Dms
		if (pr.getDmsTyp() == 0 || pr.getDmsTyp() == 1)
		{
			// Types 0 and 1 share the process launch below; they differ in the program, its
			// argument list and the marker files read afterwards.
			if (pr.getDmsTyp() == 0)
			{
				log.debug("LDMSTempFile : " + LDMSTempFile);
				// LDMSGetFile gets one argument joined by semicolons: document id, the target
				// folder path ending in a separator, DMS user and password.
				anwendung = pr.getDmsPath() + File.separator
						+ "LDMSGetFile.EXE " + documentId + ";"
						+ LDMSTempFile + ";" + pr.getDmsUser()
						+ ";" + pr.getDmsPwd();
			}
			else
			{
				if (pr.getDmsTyp() == 1)
				{
					// CodiaGetFile gets the archive program path, document id, the medium folder
					// without trailing separator, user, password and the configured separator, all
					// joined by semicolons.
					anwendung = pr.getDmsPath() + File.separator
							+ "CodiaGetFile.EXE " + pr.getDmsPath() + File.separator + "codiaarchiv.exe;"
							+ documentId + ";" + pathname + File.separator + medienId + ";"
							+ pr.getDmsUser() + ";" + pr.getDmsPwd() + ";" + pr.getDmsTrennzeichen();
				}
			}
			log.debug("EXE aufrufen " + anwendung);
			// EXE aufrufen
			String retval = "";
			int exitVal = -1;
			try
			{
				Runtime rt = Runtime.getRuntime();
		        log.debug(ManagementFactory.getOperatingSystemMXBean().getName());
		        // The command runs through cmd.exe with start, which hands the program to a new
		        // process and returns without waiting for it, so waitFor only covers cmd itself.
		        // The marker-file polling in the type readers waits for the program's output
		        // instead.
		        Process proc = rt.exec("cmd.exe /c start " + anwendung);
		        InputStream stderr = proc.getErrorStream();
		        InputStreamReader isr = new InputStreamReader(stderr);
		        BufferedReader br = new BufferedReader(isr);
		        String line = null;
		        // stderr is read only after the process has ended and only for a positive exit
		        // value; its text is kept in retval for the debug log.
		        exitVal = proc.waitFor();
		        if (exitVal > 0)
		        {
			        while ((line = br.readLine()) != null)
		                retval += line;
		        }
		        log.debug("Process exitValue: " + exitVal);
			}
			catch (Exception e)
			{
				throw e;
			}
			log.debug("retval : " + retval);
			if (pr.getDmsTyp() == 0)
			{
				// Both type readers return the file name the external program wrote into its
				// marker file.
				documentPath = leseMediaFromDMSTypLDLMS(exitVal, LDMSTempFile);
			}
			else
			{
				if (pr.getDmsTyp() == 1)
				{
					documentPath = leseMediaFromDMSTypCodia(exitVal, pathname, medienId);
				}
			}
		}
		else
		{
			// Abruf per Webservice
			documentPath = leseMediaFromDMSTypWebservice(documentId, medienBezeichnung, medienId, pathname, ftemp);
		}
		return documentPath;
	}

	/**
	 * Waits for LDMSGetFile's output and returns the fetched file's name. LDMSTempFile ends with a
	 * separator, so the markers are files named .end and .fle inside the medium folder, e.g.
	 * DmsFiles/X/.end. Up to ten one-second polls wait for .end, then .fle must exist and its
	 * first line is the file name; up to ten more seconds wait for that file. The name is returned
	 * even if it never appears, so the worst wait is about twenty seconds. Exit value -1 returns
	 * "" at once.
	 */
	private String leseMediaFromDMSTypLDLMS(int exitVal, String LDMSTempFile) throws Exception
	{
		String filename = "";
		if (exitVal == -1)
		{
			log.debug("Fehler beim Aufruf von LDMSGetFile");
		}
		else
		{
			log.debug("Warten auf Datei: " + LDMSTempFile + ".end");
			// Warten auf *.end
			int mCount = 0;
			while (!(new FileUtil(LDMSTempFile + ".end", pr
					.getSmbDomain(), pr.getSmbUser(), pr
					.getSmbPassword(), pr.getLmCompatibility(), pr
					.getSmbHostname(), pr.isIgnoreCifs(), pr
					.isIgnoreResolveOrder()).FileExists())
					&& (mCount < 10))
			{
				Thread.sleep(1000);
				mCount++;
			}
			FileUtil arbeitskopie = new FileUtil(LDMSTempFile + ".fle", pr
					.getSmbDomain(), pr.getSmbUser(), pr
					.getSmbPassword(), pr.getLmCompatibility(), pr
					.getSmbHostname(), pr.isIgnoreCifs(), pr
					.isIgnoreResolveOrder());
			if (!arbeitskopie.FileExists())
			{
				// A missing .fle after the wait or an empty first line throws; the exception
				// passes through leseMediaFromDMS to the caller of leseMediaFile.
				throw new Exception("Datei konnte nicht aus dem DMS abgerufen werden. arbeitskopie.FileExists()");
			}
			// Datei lesen um Dateinamen zu erhalten
			List<String> lines = arbeitskopie.lines();
			if (lines.size() >= 1)
				filename = lines.get(0);
			if (filename.trim().compareTo("") == 0)
			{
				throw new Exception("Datei konnte nicht aus dem DMS abgerufen werden. Dateiname leer");
			}
			log.debug("Filename = " + filename.trim());
			// Warten auf Datei
			mCount = 0;
			while (!(new FileUtil(filename.replace('\\', File.separatorChar), pr
					.getSmbDomain(), pr.getSmbUser(), pr
					.getSmbPassword(), pr.getLmCompatibility(), pr
					.getSmbHostname(), pr.isIgnoreCifs(), pr
					.isIgnoreResolveOrder()).FileExists())
					&& (mCount < 10))
			{
				Thread.sleep(1000);
				mCount++;
			}
		}
		return filename;
	}

	/**
	 * Works like the LDMS reader with arbeitskopie.asc in pathname/guid as the only marker: up to
	 * ten seconds for it, its first line as the file name, up to ten more seconds for that file.
	 * arbeitskopie.asc is then deleted, so the next fetch into the same folder waits for a fresh
	 * one. guid is the medium id passed by leseMediaFromDMS.
	 */
	private String leseMediaFromDMSTypCodia(int exitVal, String pathname, String guid)
	throws Exception
	{
		String filename = "";
		if (exitVal == -1)
		{
			log.debug("Fehler beim Aufruf von CodiaGetFile");
		}
		else
		{
			log.debug("Warten auf Datei: " + pathname + File.separator + guid + File.separator + "arbeitskopie.asc");
			// Warten auf Datei
			int mCount = 0;
			while (!(new FileUtil(pathname + File.separator + guid + File.separator + "arbeitskopie.asc", pr
					.getSmbDomain(), pr.getSmbUser(), pr
					.getSmbPassword(), pr.getLmCompatibility(), pr
					.getSmbHostname(), pr.isIgnoreCifs(), pr
					.isIgnoreResolveOrder()).FileExists())
					&& (mCount < 10))
			{
				Thread.sleep(1000);
				mCount++;
			}
			FileUtil arbeitskopie = new FileUtil(pathname + File.separator + guid + File.separator + "arbeitskopie.asc", pr
					.getSmbDomain(), pr.getSmbUser(), pr
					.getSmbPassword(), pr.getLmCompatibility(), pr
					.getSmbHostname(), pr.isIgnoreCifs(), pr
					.isIgnoreResolveOrder());
			if (!arbeitskopie.FileExists())
			{
				throw new Exception("Datei konnte nicht aus dem DMS abgerufen werden. arbeitskopie.FileExists()");
			}
			// Datei lesen um Dateinamen zu erhalten
			List<String> lines = arbeitskopie.lines();
			if (lines.size() >= 1)
				filename = lines.get(0);
			if (filename.trim().compareTo("") == 0)
			{
				throw new Exception("Datei konnte nicht aus dem DMS abgerufen werden. Dateiname leer");
			}
			log.debug("Filename = " + filename.trim());
			// Warten auf Datei
			mCount = 0;
			while (!(new FileUtil(filename.replace('\\', File.separatorChar), pr
					.getSmbDomain(), pr.getSmbUser(), pr
					.getSmbPassword(), pr.getLmCompatibility(), pr
					.getSmbHostname(), pr.isIgnoreCifs(), pr
					.isIgnoreResolveOrder()).FileExists())
					&& (mCount < 10))
			{
				Thread.sleep(1000);
				mCount++;
			}
			log.debug("Vor löschen von arbeitskopie.asc");
			arbeitskopie.delete();
			log.debug("Nach löschen von arbeitskopie.asc");
		}
		return filename;
	}

	// Holt ein Medium aus dem DMS, legt es im Temp-Verzeichnis ab und
	// liefert den Dateinamen zurueck
	private String leseMediaFromDMSTypWebservice(String documentId,
			String medienBezeichnung, String medienId, String pathname,
			FileUtil ftemp) throws Exception {
		log.debug("Instanziere Service");
		DMSService dmsservice = new DMSService();
		log.debug("nach Instanziere Service");

		String filename = "";
		String xmlstring = "";
		// Mandant auslesen
		String dmsmandant = pr.getDmsMandant();

		// The getfile job names the document and the file and asks with checkout 0.
		String job = "<job><name>getfile</name><extdocumentid>" + documentId
				+ "</extdocumentid><filename>" + medienBezeichnung
				+ "</filename><checkout>0</checkout></job>";
		try {
			xmlstring = dmsservice.doJobClient(job, dmsmandant);
			log.debug("xmlstring = " + xmlstring);

			SAXBuilder builder = new SAXBuilder();
			byte[] stringBytes;
			// The answer String is turned back into bytes in the encoding its text mentions, so
			// the bytes agree with the XML declaration the parser reads; UTF-8 is the default. Any
			// mention of windows-1252, even inside the content, picks that encoding first.
			if (xmlstring.contains("windows-1252"))
				stringBytes = xmlstring.getBytes("windows-1252");
			else
				if (xmlstring.contains("ISO-8859-1"))
					stringBytes = xmlstring.getBytes("ISO-8859-1");
				else
					stringBytes = xmlstring.getBytes("UTF-8");
			ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
			Document input = builder.build(bais);

			// Speicher freigeben
			stringBytes = null;
			// The byte array, stream and builder are dropped and System.gc is requested because
			// the answer may carry a whole file as base64; only the parsed Document is still
			// needed.
			bais = null;
			builder = null;
			System.gc(); // Garbage Collector Aufruf für Speicherbereinigung

			Element inputroot = input.getRootElement();
			// The answer must contain File/content and File/extension. A missing child throws, and
			// the outer catch then returns "". An empty extension also fails on substring and ends
			// the same way.
			String content = inputroot.getChild("File").getChild("content").getTextTrim();
			String extension = inputroot.getChild("File").getChild("extension").getTextTrim();
			log.debug("extension = " + extension);
			// A leading dot is added when missing, e.g. "pdf" becomes ".pdf".
			if (extension.substring(0, 1).compareTo(".") != 0)
				extension = "." + extension;

			// medienId and extension become parts of local paths below, so neither may contain a
			// .. segment.
			pruefePfadanteil(medienId);
			pruefePfadanteil(extension);

			// Without direct file access, content is the base64 file itself, decoded into
			// DmsFiles/<medienId>/<random GUID><extension>. The random name keeps repeated fetches
			// of one medium from overwriting each other.
			if (pr.isDmsDirectFileAccess() == false) {

				String fileguid = new RandomGUID().toString();

				log
						.debug("Vor TempDatei anlegen : " + pr.getDocTempPath()
								+ File.separator + "DmsFiles" + File.separator
								+ medienId + File.separator + fileguid
								+ extension);

				FileUtil tempfile = new FileUtil(pr.getDocTempPath()
						+ File.separator + "DmsFiles" + File.separator
						+ medienId + File.separator + fileguid + extension,
						pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(),
						pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
				byte[] bytes = (new BASE64Decoder()).decodeBuffer(content);
				tempfile.saveFileBase64(bytes);
				filename = pr.getDocTempPath() + File.separator + "DmsFiles"
						+ File.separator + medienId + File.separator
						+ fileguid + extension;
			} else {

				// Wird ein direkter Dateiaustausch mit dem DMS-System
				// vorgenommen ?

				String filename2 = "";
				String extension2 = "";

				// With direct access, content is a file name inside the DMS exchange folder, and
				// it must not leave that folder through a .. segment.
				pruefePfadanteil(content);

				FileUtil tempfile = new FileUtil(pr.getDmsSelmevioBauExchangeFolder()
						+ File.separator + content, pr.getSmbDomain(), pr.getSmbUser(), pr
						.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(),
						pr.isIgnoreResolveOrder());

				filename2 = medienBezeichnung;

				// extension2 is the text after the last dot of the stored name, e.g. "Plan.001"
				// gives "001". Only the part after the last backslash is kept as the name.
				extension2 = filename2.substring(filename2.lastIndexOf(".") + 1);

				// Medienbezeichnung kann den Pfad enthalten, entfernen
				if (filename2.contains("\\"))
					filename2 = filename2.substring(filename2.lastIndexOf("\\") + 1);

				// Prüfung vor Erweiterung um "_" und Hinzufügung
				// Extension nötig ? -> Medienbezeichnung kann
				// Punkte enthalten

				if (StringUtil.isNumeric(extension2)) {
					// A numeric extension becomes part of the name and .doc is appended:
					// "Plan.001" turns into "Plan_001.doc". Otherwise a name whose extension
					// differs from the DMS extension gets it replaced, e.g. "Plan.txt" with ".pdf"
					// becomes "Plan.pdf".
					filename2 = filename2.substring(0,
							filename2.lastIndexOf("."))
							+ "_" + extension2 + ".doc";
				} else {
					
					if (extension.substring(1).compareTo(extension2) != 0)
						filename2 = filename2.substring(0,
								filename2.lastIndexOf("."))
								+ extension;
				}

				// Unzulaessige Zeichen aus dem Dateinamen entfernen
				filename2 = filename2.replace("\"", "");
				filename2 = filename2.replace("/", "");
				filename2 = filename2.replace("'", "");
				filename2 = filename2.replace("*", "");
				filename2 = filename2.replace("?", "");
				filename2 = filename2.replace(":", "");
				filename2 = filename2.replace("|", "");
				filename2 = filename2.replace(">", "");
				filename2 = filename2.replace("<", "");

				// The cleaned name is checked again just before it becomes part of the copy
				// target.
				pruefePfadanteil(filename2);

				tempfile.copyTo(pr.getDocTempPath() + File.separator
						+ "DmsFiles" + File.separator + medienId
						+ File.separator + filename2,pr.getLmCompatibility());

				log.debug("Datei wird kopiert nach : "
						+ pr.getDocTempPath() + File.separator + "DmsFiles"
						+ File.separator + medienId + File.separator
						+ filename2);

				filename = pr.getDocTempPath() + File.separator
						+ "DmsFiles" + File.separator + medienId
						+ File.separator + filename2;

				log
						.debug("Datei wurde über direkten Dateiaustausch aus dem DMS geholt : "
								+ filename);

				// erstelle den verzeichnis falls dieses noch nicht vorhanden
				// ist
				if (ftemp.checkDir(pathname + File.separator + medienId
						+ File.separator, true,pr.getLmCompatibility())) {
					// If checkDir succeeds and the medium folder is empty afterwards, the folder
					// is deleted, so a copy that left nothing behind leaves no empty folder
					// either.
					File folderleer = new File(pr.getDocTempPath()
							+ File.separator + "DmsFiles" + File.separator
							+ medienId);
					if (folderleer.list().length == 0)
						folderleer.delete();
				}
			}

		} catch (Exception e) {
			// Every failure in the fetch is logged and swallowed. The caller then receives "", or
			// the name when the failure happened after the name was set.
			log.error("Fehler in Methode -> getFile : " + e.toString());
		}

		return filename;
	}

	// Ein Pfadanteil darf nicht aus dem Basisverzeichnis herausfuehren
	private static void pruefePfadanteil(String teil) {
		// null passes. The value is split at slash and backslash, and each trimmed segment is
		// compared with "..": "a/../b" and " .. " throw IllegalArgumentException, while "a..b" and
		// "..." pass.
		if (teil == null)
			return;
		for (String segment : teil.split("[/\\\\]")) {
			if (segment.trim().equals(".."))
				throw new IllegalArgumentException("Ungueltiger Pfadanteil: " + teil);
		}
	}

	/**
	 * Unlike the other name lookups, the query runs even for an empty id and returns "" when no
	 * row matches; a null id throws on toString.
	 */
	private String leseSachgebietsBezeichnung(String sg) throws SQLException {
		log.debug("start leseSachgebietsBezeichnung");
		String ret = "";
		log.debug("Parameter: " + sg.toString());

		String sqlstr = "SELECT Bezeichnung FROM PBPSachgebiet WHERE Id = '"
				+ sg.toString().replace("'", "''") + "'";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			log.debug("lesen");
			ret = Helper.getStringValue(rs, "Bezeichnung").trim();
		}

		dbmain.releaseStatement(stmt);

		log.debug("end leseSachgebietsBezeichnung");
		return ret;
	}

	// Sachgebiete
	public void leseSachgebiete(RequestContext requestcontext, Element curElement) throws Exception {
		// Lists valid online Sachgebiete, narrowed to the user's Sachgebiete when ProBaugAllgNg
		// returns a list, which goes into the IN clause as it comes. A blank item with id and text
		// leads only when at least one row exists; the rows also carry nr.
		log.debug("start leseSachgebiete");

		String sg_user = probaugallg.getSachgebieteZuBenutzer(requestcontext);

		String sqlstr = "SELECT ID, Bezeichnung, Nr FROM PBPSachgebiet WHERE IsGueltig = 1 AND IsOnline = 1";

		if (sg_user.compareTo("") != 0)
			sqlstr = sqlstr + " AND ID IN (" + sg_user + ")";

		sqlstr = sqlstr + " ORDER BY Bezeichnung";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			curElement.addContent(mElement);
			mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
			mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, "Nr")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
			curElement.addContent(mElement);
		}
		while (rs.next()) {
			log.debug("lesen");
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
			mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, "Nr")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
			curElement.addContent(mElement);
		}

		dbmain.releaseStatement(stmt);

		log.debug("end leseSachgebiete");
	}

	// Anreden
	public void leseAnreden(RequestContext requestcontext, Element curElement) throws SQLException {
		// Lists every GLAAnrede row by name, led by a blank item with empty id, nr and text when
		// there is at least one row.
		log.debug("start leseAnreden");

		String sqlstr = "SELECT Id, Nr, Bezeichnung FROM GLAAnrede ORDER BY Bezeichnung";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("nr").setText(""));
			mElement.addContent(new Element("text").setText(""));
			curElement.addContent(mElement);
			mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
			mElement.addContent(new Element("nr").setText(Helper.getIntValue(rs, "Nr").toString()));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
			curElement.addContent(mElement);
		}
		while (rs.next()) {
			log.debug("lesen");
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
			mElement.addContent(new Element("nr").setText(Helper.getIntValue(rs, "Nr").toString()));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
			curElement.addContent(mElement);
		}

		dbmain.releaseStatement(stmt);

		log.debug("end leseAnreden");
	}

	// AnredeId aus Bezeichnung
	public String leseAnredeId(String anredeBezeichnung) throws SQLException {
		// Returns the id of the Anrede whose Bezeichnung or BezeichnungAlternativ equals the
		// trimmed text, the first one when several do, or "" for empty or unknown text.
		log.debug("start leseAnredeId");
		String anredeId = "";

		if (anredeBezeichnung.compareTo("") != 0) {

			String sqlstr = "SELECT Id FROM GLAAnrede WHERE Bezeichnung = '"
					+ anredeBezeichnung.trim().replace("'", "''") + "' OR BezeichnungAlternativ = '"
					+ anredeBezeichnung.trim().replace("'", "''") + "'";
			log.debug(sqlstr);

			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				anredeId = Helper.getStringValue(rs, "Id");
			}

			dbmain.releaseStatement(stmt);

		}

		log.debug("end leseAnredeId");
		return anredeId;
	}

	/**
	 * Reads searchinfo/anrede and adds one detailed item. tv2 and maske1 to maske5 are always
	 * empty, and both art and art_person carry the Art column.
	 */
	public void leseAnrede(RequestContext requestcontext, Element curElement) throws SQLException {
		log.debug("start leseAnrede");
		String anredeId = null;

		anredeId = getAnredeIdFromRequestContext(requestcontext);

		if (anredeId.compareTo("") != 0) {

			String sqlstr = "SELECT Id, Nr, Bezeichnung, Textv, Art FROM GLAAnrede WHERE Id = '"
					+ anredeId.replace("'", "''") + "'";
			log.debug(sqlstr);

			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				Element mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
				mElement.addContent(new Element("nr").setText(Helper.getIntValue(rs, "Nr").toString()));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
				mElement.addContent(new Element("tv1").setText(Helper.getStringValue(rs, "Textv")));
				mElement.addContent(new Element("tv2").setText(""));
				mElement.addContent(new Element("maske1").setText(""));
				mElement.addContent(new Element("maske2").setText(""));
				mElement.addContent(new Element("maske3").setText(""));
				mElement.addContent(new Element("maske4").setText(""));
				mElement.addContent(new Element("maske5").setText(""));
				mElement.addContent(new Element("art").setText(Helper.getStringValue(rs, "Art")));
				mElement.addContent(new Element("art_person").setText(Helper.getStringValue(rs, "Art")));
				curElement.addContent(mElement);
			}

			dbmain.releaseStatement(stmt);
		}

		log.debug("end leseAnrede");
	}

	// Antragsarten-Bezeichnung
	private String leseAntragsartBezeichnung(String aa, String kzog)
			throws SQLException {
		// The Verfahrensart id and the Kennzifferngueltigkeit id must both match one row;
		// otherwise the result is "".
		log.debug("start leseAntragsartBezeichnung");
		String ret = "";

		String sqlstr = "SELECT Bezeichnung FROM PBPVerfahrensart WHERE Id = '"
				+ aa.toString().replace("'", "''") + "' AND Kennzifferngueltigkeit_id = '"
				+ kzog.toString().replace("'", "''") + "'";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			log.debug("lesen");
			ret = Helper.getStringValue(rs, "Bezeichnung").trim();
		}

		dbmain.releaseStatement(stmt);

		log.debug("end leseAntragsartBezeichnung");

		return ret;
	}

	// Amt
	public String leseAmtBezeichnung(String AmtId) throws SQLException {
		log.debug("start leseAmtBezeichnung");
		String ret = "";

		// A null AmtId is written as the text null between the quotes, so the query looks for the
		// Id 'null' and normally returns "".
		String sqlstr = "SELECT Bezeichnung FROM PBPAmt WHERE Id = '"
				+ (AmtId == null ? null : AmtId.replace("'", "''"))
				+ "'";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			log.debug("lesen");
			ret = Helper.getStringValue(rs, "Bezeichnung").trim();
		}

		dbmain.releaseStatement(stmt);

		log.debug("end leseAmtBezeichnung");

		return ret;
	}

	/**
	 * Returns the Amt key of the Umlauf row, or "" when none. addChronologieZuAntragInDom uses it
	 * to show the Amt of chronology entries that come from an Umlauf.
	 */
	public String leseAmtIdAusUmlauf(String UmlaufID) throws SQLException {
		log.debug("start leseAmtIdAusUmlauf");
		String ret = "";

		String sqlstr = "SELECT Amt_Key1 FROM PBSVorgangUmlauf WHERE Id = '"
				+ (UmlaufID == null ? null : UmlaufID.replace("'", "''")) + "'";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			log.debug("lesen");
			ret = Helper.getStringValue(rs, "Amt_Key1").trim();
		}

		dbmain.releaseStatement(stmt);

		log.debug("end leseAmtIdAusUmlauf");

		return ret;
	}

	// Vorhaben-Bezeichnung
	private String leseVorhabenBezeichnung(String vh, String kzog)
			throws SQLException {
		log.debug("start leseVorhabenBezeichnung");
		String ret = "";

		// An empty Vorhaben id skips the query and returns "". kzog must not be null, because
		// toString is called on it.
		if (vh.compareTo("") != 0) {
			String sqlstr = "SELECT Bezeichnung FROM PBPVorhaben WHERE Id = '"
					+ vh.toString().replace("'", "''") + "' AND Kennzifferngueltigkeit_id = '"
					+ kzog.toString().replace("'", "''") + "'";
			log.debug(sqlstr);

			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Bezeichnung").trim();
			}

			dbmain.releaseStatement(stmt);
		} else {

			log.debug("Vorhabenbezeichnung konnte nicht ermittelt werden");
		}

		log.debug("end leseVorhabenBezeichnung");

		return ret;
	}

	// Vorhabenmerkmal-Bezeichnung
	private String leseVorhabenmerkmalBezeichnung(String aa, String vh,
			String vm, String kzog) throws SQLException {
		log.debug("start leseVorhabenmerkmalBezeichnung");
		String ret = "";

		// Only an empty Vorhabenmerkmal id skips the query; otherwise all four keys must match one
		// PBPVorhabenmerkmal row.
		if (vm.compareTo("") != 0) {
			String sqlstr = "SELECT Bezeichnung FROM PBPVorhabenmerkmal WHERE Verfahrensart_id = '"
					+ aa.toString().replace("'", "''")
					+ "'"
					+ " AND Vorhaben_id = '"
					+ vh.toString().replace("'", "''")
					+ "'"
					+ " AND Id = '"
					+ vm.toString().replace("'", "''")
					+ "'"
					+ " AND Kennzifferngueltigkeit_id = '"
					+ kzog.toString().replace("'", "''")
					+ "'";
			log.debug(sqlstr);

			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Bezeichnung").trim();
			}

			dbmain.releaseStatement(stmt);
		}

		log.debug("end leseVorhabenmerkmalBezeichnung");

		return ret;
	}

	// Obergruppenkurzzeichen -> Id
	public String leseObergruppeKey(String kuerzel) throws SQLException {
		// Maps an Obergruppe Kuerzel to its PBPObergruppe id; empty or unknown Kuerzel give "".
		log.debug("start leseObergruppeKey");
		String ret = "";

		if (kuerzel.compareTo("") != 0) {
			log.debug("Parameter: " + kuerzel);

			String sqlstr = "SELECT Id FROM PBPObergruppe WHERE Kuerzel = '"
					+ kuerzel.replace("'", "''") + "'";
			log.debug(sqlstr);

			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Id").trim();
			}

			dbmain.releaseStatement(stmt);
		} else {
			log.debug("Parameter: null");
		}

		log.debug("end leseObergruppeKey");

		return ret;
	}

	// Strassennr. -> Id
	public String leseStrassenKey(Integer nr, String bauortId)
			throws SQLException {
		log.debug("start leseStrassenKey");
		String ret = "";

		// Numbers of 0 or below are refused without a query. A non-empty bauortId narrows the
		// match to that Bauort; without it the first street with that Nr in any Bauort is taken.
		if (nr > 0) {
			log.debug("Parameter: " + nr.toString());

			String sqlstr = "SELECT Id FROM PBPStrasse WHERE Nr = " + nr;
			if (bauortId.compareTo("") > 0)
				sqlstr = sqlstr + " AND Bauort_Key1 = '" + bauortId.replace("'", "''") + "'";
			log.debug(sqlstr);

			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Id").trim();
			}

			dbmain.releaseStatement(stmt);
		} else {
			log.debug("Parameter: ungültige Nr");
		}

		log.debug("end leseStrassenKey");

		return ret;
	}

	// Ortsteilnr. -> Id
	public String leseOrtsteilKey(Integer nr) throws SQLException {
		log.debug("start leseOrtsteilKey");
		String ret = "";

		if (nr > 0) {
			log.debug("Parameter: " + nr.toString());

			String sqlstr = "SELECT Id FROM PBPOrtsteil WHERE Nr = " + nr;
			log.debug(sqlstr);

			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Id").trim();
			}

			dbmain.releaseStatement(stmt);
		} else {
			log.debug("Parameter: ungültige Nr");
		}

		log.debug("end leseOrtsteilKey");

		return ret;
	}

	// Sachgebietnr. -> Id
	public String leseSachgebietKey(Integer nr) throws SQLException {
		log.debug("start leseSachgebietKey");
		String ret = "";

		if (nr > 0) {
			log.debug("Parameter: " + nr.toString());

			String sqlstr = "SELECT Id FROM PBPSachgebiet WHERE Nr = " + nr;
			log.debug(sqlstr);

			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Id").trim();
			}

			dbmain.releaseStatement(stmt);
		} else {
			log.debug("Parameter: ungültige Nr");
		}

		log.debug("end leseSachgebietKey");

		return ret;
	}

	// ------------------------------
	// Abgeleitete Keys aus Datenbank lesen
	// ------------------------------
	public String leseSachbearbeiterKey(String kuerzel) throws SQLException
	{
		// Maps a login name to the GLRSystemUser id; empty or unknown logins give "".
		log.debug("start leseSachbearbeiterKey");
		String ret = "";
		// Parameter pruefen
		if (kuerzel.compareTo("") != 0)
		{
			log.debug("Parameter: "+kuerzel);
			String sqlstr ="SELECT Id FROM GLRSystemUser WHERE login = '"+kuerzel.replace("'", "''")+"'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Id").trim();
			}
			else
			{
				log.debug("Es wurde kein Wert gefunden!");
			}
			dbmain.releaseStatement(stmt);
		}
		else
		{
			log.debug("Parameter: ungültiges kuerzel");
		}
		log.debug("end leseSachbearbeiterKey");
		return ret;
	}

	/**
	 * Accepts either the Kuerzel or the Bezeichnung of a ProBaug Aktenstandort and returns its id,
	 * or "" when neither matches.
	 */
	public String leseAktenstandortKey(String bezeichnung) throws SQLException
	{
		log.debug("start leseAktenstandortKey");
		String ret = "";
		// Parameter pruefen
		if (bezeichnung.compareTo("") != 0)
		{
			log.debug("Parameter: "+bezeichnung);
			String sqlstr ="SELECT Id FROM PBPAktenstandort WHERE (Kuerzel = '"+bezeichnung.replace("'", "''")+"' OR Bezeichnung = '"+bezeichnung.replace("'", "''")+"') AND Verfahren = 'ProBaug'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Id").trim();
			}
			else
			{
				log.debug("Es wurde kein Wert gefunden!");
			}
			dbmain.releaseStatement(stmt);
		}
		else
		{
			log.debug("Parameter: ungültige Bezeichnung");
		}
		log.debug("end leseAktenstandortKey");
		return ret;
	}

	/**
	 * Returns -1 for an empty or unknown id, otherwise the Nr column of the Sachgebiet.
	 */
	public Integer leseSachgebietNr(String sachgebietId) throws SQLException
	{
		log.debug("start leseSachgebietKey");
		Integer ret = -1;
		// Parameter pruefen
		if (sachgebietId.compareTo("") != 0)
		{
			log.debug("Parameter: "+sachgebietId);
			String sqlstr ="SELECT Nr FROM PBPSachgebiet WHERE Id = '"+sachgebietId.replace("'", "''")+"'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				log.debug("lesen");
				ret = Helper.getIntValue(rs, "Nr");
			}
			dbmain.releaseStatement(stmt);
		}
		else
		{
			log.debug("Parameter: ungültige ID");
		}
		log.debug("end leseSachgebietKey");
		return ret;
	}
	/**
	 * Looks only at ProBaug Verfahrensarten; Nr must be above 0 for the query to run.
	 */
	public String leseVerfahrensartKey(Integer nr) throws SQLException
	{
		log.debug("start leseVerfahrensartKey");
		String ret = "";
		// Parameter pruefen
		if (nr > 0)
		{
			log.debug("Parameter: "+nr.toString());
			String sqlstr ="SELECT Id FROM PBPVerfahrensart WHERE Nr = "+nr.toString()+" AND Verfahren = 'ProBaug'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Id").trim();
			}
			dbmain.releaseStatement(stmt);
		}
		else
		{
			log.debug("Parameter: ungültige Nr");
		}
		log.debug("end leseVerfahrensartKey");
		return ret;
	}

	/**
	 * Looks only at ProBaug Vorhaben; Nr must be above 0 for the query to run.
	 */
	public String leseVorhabenKey(Integer nr) throws SQLException
	{
		log.debug("start leseVorhabenKey");
		String ret = "";
		// Parameter pruefen
		if (nr > 0)
		{
			log.debug("Parameter: "+nr.toString());
			String sqlstr ="SELECT Id FROM PBPVorhaben WHERE Nr = "+nr.toString()+" AND Verfahren = 'ProBaug'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Id").trim();
			}
			dbmain.releaseStatement(stmt);
		}
		else
		{
			log.debug("Parameter: ungültige Nr");
		}
		log.debug("end leseVorhabenKey");
		return ret;
	}

	/**
	 * The query runs when any of the three arguments is set, and all three then take part in the
	 * match: nr 0 with both keys given searches for Nr = 0, and an empty key is compared as ''.
	 */
	public String leseVorhabenmerkmalKey(Integer nr, String verfahrenKey, String vorhabenKey) throws SQLException
	{
		log.debug("start leseVorhabenmerkmalKey");
		String ret = "";
		// Parameter pruefen
		if (nr > 0 || verfahrenKey.compareTo("") != 0 || vorhabenKey.compareTo("") != 0)
		{
			log.debug("Parameter: "+nr.toString());
			String sqlstr ="SELECT Id FROM PBPVorhabenmerkmal WHERE Nr = "+nr.toString()+" AND Verfahrensart_id = '"+String.valueOf(verfahrenKey).replace("'", "''")+"' AND Vorhaben_id = '"+String.valueOf(vorhabenKey).replace("'", "''")+"'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Id").trim();
			}
			dbmain.releaseStatement(stmt);
		}
		else
		{
			log.debug("Parameter: ungültige Parameter");
		}
		log.debug("end leseVorhabenmerkmalKey");
		return ret;
	}

	/**
	 * Normalises a date text by trying dd.MM.yyyy, then yyyy.MM.dd, then pr's date format, and
	 * returns it formatted in the first pattern that parsed; null when all three fail.
	 * "17.05.2023" comes back unchanged. Only the failure of the last pattern is logged.
	 */
	public String getDateAllFormats(String dateToParse) throws Exception {
		
		String parsedDate = null;
		SimpleDateFormat sdf = null;
		
		// Test 1. deutsch
		try {
			sdf = new SimpleDateFormat("dd.MM.yyyy");
			Date dateToFormat = sdf.parse(dateToParse);
			parsedDate = sdf.format(dateToFormat);
		} catch (Exception e) {	}
		
		// Test 2. Jahr zuerst
		if (parsedDate == null) {
			try {
				sdf = new SimpleDateFormat("yyyy.MM.dd");
				Date dateToFormat = sdf.parse(dateToParse);
				parsedDate = sdf.format(dateToFormat);
			} catch (Exception e) {	}
		}
		
		// Test 3. eigenes Format
		if (parsedDate == null) {
			try {
				sdf = new SimpleDateFormat(Helper.ReadDateFormat(pr.getDateFormat()).toString());
				Date dateToFormat = sdf.parse(dateToParse);
				parsedDate = sdf.format(dateToFormat);
			} catch (Exception e) {	
				log.error("Datum konnte nicht umgewandelt werden: "+dateToParse);
			}
		}
		
		return parsedDate;
	}

	/*
	* eigentlichen Status des Verfahrens ermitteln:
	* zuerst ueber die Sonderfunktion 5,
	* falls dort kein Eintrag ==> Ueber befuellte Felder Status bestimmen
	*/
	private ProBaugHelperClassesNg.Vorgangstatus leseStatus(ProBaugVorgangNg vorgang)
	{
		// Takes the status from the Vorgang's Verfahrensstand lines joined with their
		// Sonderfunktion: first a line with Sonderfunktion value 5 that holds any value; failing
		// that, the filled line with the lowest non-zero Sonderfunktion value. The status is that
		// Sonderfunktion value, or "0" when it is empty.
		ProBaugHelperClassesNg.Vorgangstatus mStatus = new ProBaugHelperClassesNg().Vorgangstatusfactory();
		log.debug("start leseStatus");
		String sqlstr = "";
		try
		{
			sqlstr ="SELECT b.VerfahrensstandQuest_Key1, b.Value as Sonderfkt, a.Value, a.Value2, a.Value3, a.Value4 " +
					"FROM PBSVorgangVerfahrensstand a Left JOIN PBPVerfahrensstandSonderFkt b ON b.VerfahrensstandQuest_Key1 = a.Zeile_id " +
					"WHERE a.Vorgang_Key1 = '"+String.valueOf(vorgang.getVorgangId()).replace("'", "''")+"' AND " +
					"(a.Value is not null OR a.Value2 is not null OR a.Value3 is not null OR a.Value4 is not null) " +
					"AND b.value = 5";
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			String tmpStatus = null;
			if (rs.next())
			{
				// The date starts from Value and is replaced by Value2, Value3 and Value4 in turn
				// when their check passes, so the last column that passes wins; getDateAllFormats
				// then normalises it.
				String datum = Helper.getStringValue(rs, "Value");
				if (Helper.getStringValue(rs, "Value2")!="") {datum = Helper.getStringValue(rs, "Value2");}
				if (Helper.getStringValue(rs, "Value3")!="") {datum = Helper.getStringValue(rs, "Value3");}
				if (Helper.getStringValue(rs, "Value4")!="") {datum = Helper.getStringValue(rs, "Value4");}
				mStatus.setDatum(getDateAllFormats(datum));
				tmpStatus = Helper.getStringValue(rs, "Sonderfkt"); 
				if (tmpStatus.compareTo("")==0){tmpStatus="0"; }
				mStatus.setStatus(tmpStatus);
				dbmain.releaseStatement(stmt);
			}
			else
			{
				dbmain.releaseStatement(stmt);
				// Ueber befuellte Felder Status bestimmen
				sqlstr ="SELECT b.VerfahrensstandQuest_Key1, b.Value as Sonderfkt, a.Value, a.Value2, a.Value3, a.Value4 " +
						"FROM PBSVorgangVerfahrensstand a Left JOIN PBPVerfahrensstandSonderFkt b ON b.VerfahrensstandQuest_Key1 = a.Zeile_id " +
						"WHERE a.Vorgang_Key1 = '"+String.valueOf(vorgang.getVorgangId()).replace("'", "''")+"' AND " +
						"(a.Value is not null OR a.Value2 is not null OR a.Value3 is not null OR a.Value4 is not null) " +
						"AND b.value <> 0  " +
						"ORDER BY b.value ASC"	;
				log.debug(sqlstr);
				stmt = dbmain.getActiveStatement();
				rs = stmt.executeQuery(sqlstr);
				tmpStatus = null;
				if (rs.next())
				{
					String datum = Helper.getStringValue(rs, "Value");
					if (Helper.getStringValue(rs, "Value2")!="") {datum = Helper.getStringValue(rs, "Value2");}
					if (Helper.getStringValue(rs, "Value3")!="") {datum = Helper.getStringValue(rs, "Value3");}
					if (Helper.getStringValue(rs, "Value4")!="") {datum = Helper.getStringValue(rs, "Value4");}
					mStatus.setDatum(getDateAllFormats(datum));
					tmpStatus = Helper.getStringValue(rs, "Sonderfkt");
					if (tmpStatus.compareTo("")==0) {tmpStatus="0";}
					mStatus.setStatus(tmpStatus);
				}
				else
				{
					// Without any filled line the date is empty and the status is "0".
					mStatus.setDatum("");
					mStatus.setStatus("0");
				}
				dbmain.releaseStatement(stmt);
			}
		}
		catch (Exception e) {
			// Errors are only logged; the object comes back with whatever had been set before the
			// failure.
			log.error("Status konnte nicht gelesen werden");
		}
		log.debug("end leseStatus");
		return mStatus;
	}

	/**
	 * Reads searchinfo/strasse and searchinfo/bauort, and the street must belong to that Bauort. A
	 * null Bauort becomes the text null through String.valueOf and matches no normal key.
	 */
	public void leseStrasse(RequestContext requestcontext, Element curElement) throws SQLException
	{
		log.debug("start leseStrasse");
		String strassenId = null;
		String bauortId = this.getBauortIdFromRequestContext(requestcontext);
		strassenId = this.getStrasseIdFromRequestContext(requestcontext);
		// Parameter pruefen
		if (strassenId.compareTo("") != 0)
		{	
			String sqlstr ="SELECT Id, Nr, Bezeichnung FROM PBPStrasse WHERE Id = '"+strassenId.replace("'", "''")+"' AND "+
							" Bauort_Key1 = '"+String.valueOf(bauortId).replace("'", "''")+"'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				Element mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
				mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, "Nr")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
				curElement.addContent(mElement);
			}
			dbmain.releaseStatement(stmt);
		}
		log.debug("end leseStrasse");
	}

	/**
	 * Lists the streets of the requested Bauort by name. A blank item with empty id, text and
	 * zusatz comes first, even when the Bauort has no streets.
	 */
	public void leseStrassen(RequestContext requestcontext, Element curElement) throws SQLException
	{
		log.debug("start leseStrassen");
		String bauortId = this.getBauortIdFromRequestContext(requestcontext);
		// Parameter pruefen
		if (bauortId.compareTo("") != 0)
		{	
			String sqlstr ="SELECT Id, Nr, Schluessel, Bezeichnung, Zusatz FROM PBPStrasse";
			// The parameter cannot be empty here, since the Bauort id was read from it, so the
			// Bauort filter is always applied.
			if (requestcontext.getParameter().compareToIgnoreCase("") != 0 && requestcontext.getParameter() != null)
				sqlstr += " WHERE Bauort_Key1 = '"+bauortId.replace("'", "''")+"'";
			sqlstr += " ORDER BY Bezeichnung";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			
			// Option "Keine Strasse"
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			mElement.addContent(new Element("zusatz").setText(""));
			curElement.addContent(mElement);
					
			if (rs.next())
			{
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
				mElement.addContent(new Element("zusatz").setText(Helper.getStringValue(rs, "Zusatz")));
				curElement.addContent(mElement);
			}
			while (rs.next())
			{
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
				mElement.addContent(new Element("zusatz").setText(Helper.getStringValue(rs, "Zusatz")));
				curElement.addContent(mElement);
			}
			dbmain.releaseStatement(stmt);
		}
		log.debug("end leseStrassen");
	}

	/**
	 * Lists every GLATitel row by name, led by a blank item with empty id, nr and text when at
	 * least one row exists.
	 */
	public void leseTitelliste(RequestContext requestcontext, Element curElement) throws SQLException
	{
		log.debug("start leseTitel");
		String sqlstr ="SELECT Id, Nr, Bezeichnung FROM GLATitel ORDER BY Bezeichnung";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next())
		{
			// Erstes Element leer anlegen
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("nr").setText(""));
			mElement.addContent(new Element("text").setText(""));
			curElement.addContent(mElement);
			
			mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
			mElement.addContent(new Element("nr").setText(Helper.getIntValue(rs, "Nr").toString()));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
			curElement.addContent(mElement);
		}
		while (rs.next())
		{
			log.debug("lesen");
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
			mElement.addContent(new Element("nr").setText(Helper.getIntValue(rs, "Nr").toString()));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
			curElement.addContent(mElement);
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseTitel");
	}
	
	/**
	 * Reads searchinfo/titel; an empty value adds nothing, a known one adds one item with id, nr
	 * and text.
	 */
	public void leseTitel(RequestContext requestcontext, Element curElement) throws SQLException
	{
		log.debug("start leseTitel");
		String titelId = null;
		titelId = this.getTitelIdFromRequestContext(requestcontext);
		// Parameter pruefen
		if (titelId.compareTo("") != 0)
		{	
			String sqlstr ="SELECT Id, Nr, Bezeichnung FROM GLATitel WHERE Id = '"+titelId.replace("'", "''")+"'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				Element mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
				mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, "Nr")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
				curElement.addContent(mElement);
			}
			dbmain.releaseStatement(stmt);
		}
		log.debug("end leseTitel");
	}

	/**
	 * Always appends an anrede element with id, bezeichnung and typ from GLAAnrede, or all three
	 * empty when the key is unknown or reading fails; typ carries the Art column.
	 */
	public void addAnredeInDom(String anrede, Element curElement) throws SQLException
	{
		log.debug("start addAnredeInDom");
		log.debug("fuege Root-Element in Dom ein");
		Element strroot = new Element("anrede");
		String sqlstr ="SELECT * FROM GLAAnrede WHERE id = '"+anrede.toString().replace("'", "''")+"'";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		try
		{
			if (rs.next())
			{
				log.debug("fuege Anreden-Element in Dom ein");
				//Erzeuge ein Objektelement, das mit den entsprechenden Daten gefuellt wird
				strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id").trim()));
				strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, "Bezeichnung").trim()));
				strroot.addContent(new Element("typ").setText(Helper.getStringValue(rs, "Art").trim()));
			}
			else 
			{
				log.debug("fuege leeres Anreden-Element in Dom ein");
				strroot.addContent(new Element("id").setText("")); 
				strroot.addContent(new Element("bezeichnung").setText("")); 
				strroot.addContent(new Element("typ").setText(""));
			}
		}
		catch (Exception e)
		{
			log.debug("fuege leeres Anreden-Element in Dom ein");
			strroot.addContent(new Element("id").setText("")); 
			strroot.addContent(new Element("bezeichnung").setText("")); 
			strroot.addContent(new Element("typ").setText(""));
		}
		curElement.addContent(strroot);
		dbmain.releaseStatement(stmt);
		log.debug("end addAnredeInDom");
	}

	/**
	 * Liest eine Ergebnisart ueber ihr Kuerzel aus der Datenbank aus
	 */
	public ProBaugHelperClassesNg.Ergebnisart leseErgebnisart(String kuerzel) throws SQLException
	{
		// An unknown Kuerzel returns the object from the factory without any field set here.
		log.debug("start leseErgebnisarten");
		ProBaugHelperClassesNg.Ergebnisart ergebnisart = new ProBaugHelperClassesNg().Ergebnisartfactory();
		String sqlstr ="SELECT Id, Kuerzel, Bezeichnung, Konzentrationswirkung FROM PBPErgebnisart WHERE Kuerzel = '"+String.valueOf(kuerzel).replace("'", "''")+"'";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next())
		{
			ergebnisart.setArtId(Helper.getStringValue(rs, "Id"));
			ergebnisart.setKuerzel(Helper.getStringValue(rs, "Kuerzel"));
			ergebnisart.setBezeichnung(Helper.getStringValue(rs, "Bezeichnung"));
			ergebnisart.setKonzentrationswirkung(Helper.getBooleanValue(rs, "Konzentrationswirkung"));
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseErgebnisarten");
		return ergebnisart;
	}
	
	/**
	 * Liest eine Ergebnisart ueber ihre Id aus der Datenbank aus
	 */
	public ProBaugHelperClassesNg.Ergebnisart leseErgebnisart(String Id, Boolean LeseUeberId) throws SQLException
	{
		// The Boolean only picks this overload; the lookup is by Id whatever value it has.
		log.debug("start leseErgebnisarten");
		ProBaugHelperClassesNg.Ergebnisart ergebnisart = new ProBaugHelperClassesNg().Ergebnisartfactory();
		String sqlstr ="SELECT Id, Kuerzel, Bezeichnung, Konzentrationswirkung FROM PBPErgebnisart WHERE Id = '"+String.valueOf(Id).replace("'", "''")+"'";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next())
		{
			ergebnisart.setArtId(Helper.getStringValue(rs, "Id"));
			ergebnisart.setKuerzel(Helper.getStringValue(rs, "Kuerzel"));
			ergebnisart.setBezeichnung(Helper.getStringValue(rs, "Bezeichnung"));
			ergebnisart.setKonzentrationswirkung(Helper.getBooleanValue(rs, "Konzentrationswirkung"));
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseErgebnisarten");
		return ergebnisart;
	}	

	/**
	 * The id goes through GuidToRaw, so in HEXTORAW mode a dashed GUID is compared as RAW bytes.
	 * An unknown id returns the object from the factory untouched.
	 */
	public ProBaugHelperClassesNg.Verfahrensstandzeile leseVerfahrensstandzeile(String Id) throws SQLException {
		log.debug("start leseVerfahrensstandzeile");
		ProBaugHelperClassesNg.Verfahrensstandzeile verfahrensstandzeile = new ProBaugHelperClassesNg().Verfahrensstandzeilefactory();
		String sqlstr = "SELECT Id,Caption,Type,IsOnline FROM PBPVerfahrensstandQuestionaire WHERE Id = " + GuidToRaw(Id, pr);
		
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			verfahrensstandzeile.setZeilenId(Helper.getStringValue(rs,"Id"));
			verfahrensstandzeile.setBezeichnung(Helper.getStringValue(rs,"Caption"));
			verfahrensstandzeile.setType(Helper.getStringValue(rs,"Type"));
			verfahrensstandzeile.setIsOnline(Helper.getBooleanValue(rs,"IsOnline"));
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseVerfahrensstandzeile");
		return verfahrensstandzeile;
	}
	
	/**
	 * Finds the questionnaire line carrying the given Sonderfunktion value inside the ProBaug
	 * Verfahrensstand vs_gruppe, through its section; "" when none. The nested subqueries use =,
	 * so the group must resolve to a single section row.
	 */
	public String leseVsZeileBySonderfunktion(String vs_gruppe, Integer sonderfunktionNr) throws SQLException {
		log.debug("start leseVsZeileBySonderfunktion");
		String ret = "";
		String sqlstr="";
		
		sqlstr = "SELECT Id FROM PBPVerfahrensstandQuestionaire A INNER JOIN PBPVerfahrensstandSonderFkt B ";
		sqlstr += " ON A.Id = B.VerfahrensstandQuest_Key1";
		sqlstr += " WHERE B.value = " + sonderfunktionNr + " AND A.VerfahrensstandSection_Key1 = ";
		sqlstr += " (SELECT Id FROM PBPVerfahrensstandSection WHERE Verfahrensstand_Key1 = ";
		sqlstr += " (SELECT Id FROM PBPVerfahrensstand WHERE Id = " + GuidToRaw(vs_gruppe, pr) + " AND Verfahren = 'ProBaug'))";
	
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret=Helper.getStringValue(rs,"Id");
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseVsZeileBySonderfunktion");
		return ret;
	}

	/**
	 * Unlike the Sonderfunktion lookup, vs_gruppe is compared as a quoted string without
	 * GuidToRaw, and caption goes into LIKE, so % and _ in it act as wildcards.
	 */
	public String leseVsZeileIdByCaption(String vs_gruppe, String caption) throws SQLException {
		log.debug("start leseVsZeileIdByCaption");
		String ret = "";
		String sqlstr="";
		
		sqlstr = "SELECT Id FROM PBPVerfahrensstandQuestionaire ";
		sqlstr += " WHERE VerfahrensstandSection_Key1 = ";
		sqlstr += " (SELECT Id FROM PBPVerfahrensstandSection WHERE Verfahrensstand_Key1 = ";
		sqlstr += " (SELECT Id FROM PBPVerfahrensstand WHERE Id = '" + String.valueOf(vs_gruppe).replace("'", "''") + "' AND Verfahren = 'ProBaug'))";
		sqlstr += " AND Caption like '" + String.valueOf(caption).replace("'", "''") + "'";
	
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret=Helper.getStringValue(rs,"Id");
		} else {
			log.debug("Es wurde kein Wert gefunden");
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseVsZeileIdByCaption");
		return ret;
	}
	
	/**
	 * Returns the statistics question with caption, type and online flag for the id, or the
	 * untouched factory object when the id is unknown.
	 */
	public ProBaugHelperClassesNg.Statistischeangabenzeile leseStatistischeangabenzeile(String Id) throws SQLException {
		log.debug("start leseStatistischeangabenzeile");
		ProBaugHelperClassesNg.Statistischeangabenzeile zeile = new ProBaugHelperClassesNg().Statistischeangabenzeilefactory();
		String sqlstr = "SELECT Id,Caption,Type,IsOnline FROM PBPStatistischeAngabeQuestion WHERE Id = '" + String.valueOf(Id).replace("'", "''") + "'";
		
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			zeile.setZeilenId(Helper.getStringValue(rs,"Id"));
			zeile.setBezeichnung(Helper.getStringValue(rs,"Caption"));
			zeile.setType(Helper.getStringValue(rs,"Type"));
			zeile.setIsOnline(Helper.getBooleanValue(rs,"IsOnline"));
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseStatistischeangabenzeile");
		return zeile;
	}
	
	/*
	 * Liest einen Wert aus dem übergebenen resultSet in den String ein.und liefert diesen als String zurück.
	 */
	private String leseVerfahrensstandwertByColumn(ProBaugHelperClassesNg.Verfahrensstandzeile verfahrensstandzeile,int wertAusSpalte, ResultSet rs) {
		// Formats column wertAusSpalte of the current row by the line's type: Datum through
		// LongDateConvert2, JaNein as Ja or Nein, Auswahlfeld and Text trimmed, Kommentar as
		// "&nbsp;". An empty column or any other type gives "", and a conversion error gives "- -
		// - -".
		log.debug("start leseVerfahrensstandwertByColumn");
		String ret="";
		if (Helper.getStringValue(rs,wertAusSpalte).trim().compareTo("")!=0) {
			if (verfahrensstandzeile.getType().compareTo("Datum")==0) {
				try {
					ret = Helper.LongDateConvert2(Helper.getStringValue(rs,wertAusSpalte).trim());
				} catch  (Exception e) {
					log.debug("leseVerfahrensstandwertByColumn " + e.toString());
					ret = "- - - -";
				}
			} else if (verfahrensstandzeile.getType().compareTo("JaNein")==0) {
				try {
					if (Helper.getBooleanValue(rs,wertAusSpalte)) {
						ret = "Ja"; 
					} else if (!Helper.getBooleanValue(rs,wertAusSpalte)){
						ret = "Nein";
					} else {
						ret = "";
					}
				} catch  (Exception e) {
					log.debug("leseVerfahrensstandwertByColumn " + e.toString());
					ret = "- - - -";
				}
			} else if (verfahrensstandzeile.getType().compareTo("Auswahlfeld")==0) {
				try {
					ret = Helper.getStringValue(rs,wertAusSpalte).trim();
				} catch  (Exception e) {
					log.debug("leseVerfahrensstandwertByColumn " + e.toString());
					ret = "- - - -";
				}
			} else if (verfahrensstandzeile.getType().compareTo("Text")==0) {
				try {
					ret = Helper.getStringValue(rs,wertAusSpalte).trim();
				} catch  (Exception e) {
					log.debug("leseVerfahrensstandwertByColumn " + e.toString());
					ret = "- - - -";
				}
			} else if (verfahrensstandzeile.getType().compareTo("Kommentar")==0) {
				try {
					ret = "&nbsp;";
				} catch  (Exception e) {
					log.debug("leseVerfahrensstandwertByColumn " + e.toString());
					ret = "- - - -";
				}
			}
		}
		log.debug("end leseVerfahrensstandwertByColumn");
		return ret;
	}

	/*
	 * Liest einen Wert aus der Datenbank in den String ein und liefett diesen als String zurück.
	 */
	@SuppressWarnings("unused")
	private String leseVerfahrensstandwert(ProBaugVorgangNg vorgang,String zeile_id, Integer spalte) throws Exception {
		// Returns the trimmed Value column of the Vorgang's row for the line, or "" for an empty
		// line id or when the Vorgang has no row for it.
		log.debug("start leseVerfahrensstandwert");
		String ret="";
		if (zeile_id.compareTo("")!=0) {
			log.debug("Parameter: " + zeile_id);
			String sqlstr =  "SELECT Value,Value2,Value3,Value4 FROM PBSVorgangVerfahrensstand WHERE Vorgang_Key1 = '";
			sqlstr += String.valueOf(vorgang.getVorgangId()).replace("'", "''");
			sqlstr += "' AND Zeile_Id = '";
			sqlstr += zeile_id.replace("'", "''");
			sqlstr += "'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				log.debug("lesen");
				ret = Helper.getStringValue(rs,"Value").trim();
			}
			dbmain.releaseStatement(stmt);
		} else {
			log.debug("Parameter: ungültige zeile_id");
		}
		log.debug("end leseVerfahrensstandwert");
		return ret;
	}
	
	/*
	 * Liest einen Wert aus dem übergebenen resultSet in den String ein.und liefert diesen als String zurück.
	 */
	private String leseStatischeangabenwert(ProBaugHelperClassesNg.Statistischeangabenzeile zeile,int wert, ResultSet rs) {
		// Datum values must look like "17.05.2023 10:30:00" and come out as "17.05.2023"; a value
		// without time part gives "- - - -". Zahl, Nachkommazahl, Auswahl and Text are trimmed,
		// JaNein and Checkbox become Ja or Nein, Kommentar gives "&nbsp;", and empty values or
		// other types give "".
		log.debug("start leseStatischeangabenwert");
		String ret="";
		if (Helper.getStringValue(rs,wert).trim().compareTo("")!=0) {
			if (zeile.getType().compareTo("Datum")==0) {
				try {
					DateFormat dfmt = new SimpleDateFormat("dd.MM.yyyy hh:mm:ss");
					Date datum = dfmt.parse(Helper.getStringValue(rs,wert).trim());
					dfmt = new SimpleDateFormat("dd.MM.yyyy");
					ret = dfmt.format(datum);
				} catch  (Exception e) {
					log.debug("leseStatischeangabenwert " + e.toString());
					ret = "- - - -";
				}
			} else if (zeile.getType().compareTo("Zahl")==0) {
				try {
					ret = Helper.getStringValue(rs,wert).trim();
				} catch  (Exception e) {
					log.debug("leseStatischeangabenwert " + e.toString());
					ret = "- - - -";
				}
			} else if (zeile.getType().compareTo("Nachkommazahl")==0) {
				try {
					ret = Helper.getStringValue(rs,wert).trim();
				} catch  (Exception e) {
					log.debug("leseStatischeangabenwert " + e.toString());
					ret = "- - - -";
				}
			} else if (zeile.getType().compareTo("Auswahl")==0) {
				try {
					ret = Helper.getStringValue(rs,wert).trim();
				} catch  (Exception e) {
					log.debug("leseStatischeangabenwert " + e.toString());
					ret = "- - - -";
				}
			} else if (zeile.getType().compareTo("JaNein")==0) {
				try {
					if (Helper.getBooleanValue(rs,wert)) {
						ret = "Ja"; 
					} else if (!Helper.getBooleanValue(rs,wert)){
						ret = "Nein";
					} else {
						ret = "";
					}
				} catch  (Exception e) {
					log.debug("leseStatischeangabenwert " + e.toString());
					ret = "- - - -";
				}
			} else if (zeile.getType().compareTo("Checkbox")==0){
				try {
					if (Helper.getBooleanValue(rs,wert)) {
						ret = "Ja"; 
					} else if (!Helper.getBooleanValue(rs,wert)){
						ret = "Nein";
					} else {
						ret = "";
					}
				} catch  (Exception e) {
					log.debug("leseStatischeangabenwert " + e.toString());
					ret = "- - - -";
				}
			} else if (zeile.getType().compareTo("Text")==0) {
				try {
					ret = Helper.getStringValue(rs,wert).trim();
				} catch  (Exception e) {
					log.debug("leseStatischeangabenwert " + e.toString());
					ret = "- - - -";
				}
			} else if (zeile.getType().compareTo("Kommentar")==0) {
				try {
					ret = "&nbsp;";
				} catch  (Exception e) {
					log.debug("leseStatischeangabenwert " + e.toString());
					ret = "- - - -";
				}
			}
		}
		log.debug("end leseStatischeangabenwert");
		return ret;
	}

	/**
	 * Liest die Auswahlmöglichkeiten für Ergebnisarten aus der Datenbank und erzeugt sie als Objekte "<item>...</item>" im übergebenen Element.
	 * @param curElement XML-Element in das die Elemente eingefügt werden sollen
	 * @throws SQLException 
	 */
	@SuppressWarnings("unchecked")
	public void leseErgebnisarten(RequestContext requestcontext,Element curElement) throws SQLException {
		// The item id carries the Kuerzel, not the database Id, matching the Kuerzel lookup of
		// leseErgebnisart. Only online Ergebnisarten are listed.
		log.debug("start leseErgebnisarten");
		String sqlstr = "SELECT Id, Kuerzel, Bezeichnung FROM PBPErgebnisart WHERE IsOnline = 1 ORDER BY Bezeichnung";
	
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		//Leerzeile einfügen
		if (rs.next()) {
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			curElement.addContent(mElement);
			//erste Zeile
			mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs,"Kuerzel")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs,"Bezeichnung")));
			curElement.addContent(mElement);
		}
		//restliche Zeilen
		while (rs.next()) {
			log.debug("lesen");
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs,"Kuerzel")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs,"Bezeichnung")));
			curElement.addContent(mElement);
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseErgebnisarten");
	}
	
	/**
	 * Liest den Ortsteil aus der Datenbank und erzeugt es als Objekte "<item>...</item>" im übergebenen Element.
	 * @param curElement XML-Element in das das Element eingefügt werden sollen
	 * @throws SQLException 
	 */
	@SuppressWarnings("unchecked")
	public void leseOrtsteil(RequestContext requestcontext,Element curElement) throws SQLException {
		// An Ortsteil "0" arrives as "" from the request helper and adds nothing. Otherwise the
		// Ortsteil must belong to the requested Bauort to be returned.
		log.debug("start leseOrtsteil");
		String bauortId = null;
		String ortsteilId = getOrtsteilIdFromRequestContext(requestcontext);
		
		bauortId = getBauortIdFromRequestContext(requestcontext);
		
		if (ortsteilId.compareTo("")!=0) {
			String sqlstr = "SELECT Id, Nr, Bezeichnung FROM PBPOrtsteil WHERE Id = '" + ortsteilId.replace("'", "''") + "' AND Bauort_Key1 = '" +  String.valueOf(bauortId).replace("'", "''") + "'";
		
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			//erste Zeile
			if (rs.next()) {
				Element mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs,"Id")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs,"Bezeichnung")));
				curElement.addContent(mElement);
			}
			dbmain.releaseStatement(stmt);
		}
		log.debug("end leseOrtsteil");
	}
	
	/**
	 * Liest die Ortsteile aus der Datenbank und erzeugt es als Objekte "<item>...</item>" im übergebenen Element.
	 * @param curElement XML-Element in das das Element eingefügt werden sollen
	 * @throws SQLException 
	 */
	@SuppressWarnings("unchecked")
	public void leseOrtsteile(RequestContext requestcontext,Element curElement) throws SQLException {
		// Lists the Ortsteile of the requested Bauort by name, led by a blank item that is added
		// even when the Bauort has none.
		log.debug("start leseBauorte");
		String bauortid = getBauortIdFromRequestContext(requestcontext);
		
		if (bauortid.compareTo("")!=0) {
			String sqlstr = "SELECT Id, Nr, Bezeichnung FROM PBPOrtsteil WHERE Bauort_Key1 = '" + bauortid.replace("'", "''") + "' ORDER BY Bezeichnung";
		
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			//Leerzeile einfügen
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			curElement.addContent(mElement);
			//erste Zeile
			if (rs.next()) {
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs,"Id")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs,"Bezeichnung")));
				curElement.addContent(mElement);
			}
			//restliche Zeilen
			while (rs.next()) {
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs,"Id")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs,"Bezeichnung")));
				curElement.addContent(mElement);
			}
			dbmain.releaseStatement(stmt);
		}
		log.debug("end leseBauorte");
	}
	
	
	/**
	 * Parses the request like getSearchInfoElement and returns the info child of the root. The
	 * write requests read it: Aenderungsmitteilung, fehlende Unterlage, Beteiligungswunsch and
	 * deleteMediaFile.
	 */
	@SuppressWarnings("unchecked")
	public Element getInfoElement(RequestContext requestcontext) throws Exception {
		Element info=null; 
		try {
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			byte[] stringBytes = requestcontext.getParameter().getBytes("UTF-8");
			ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
			Document input = builder.build(bais);
			Element inputroot = input.getRootElement();
			info = inputroot.getChild("info");

			return info;

		} catch (Exception e) { 
			log.error("Fehler in getInfoElement -> Info konnte nicht gelesen werden");
			log.error(e.toString());
			log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
			throw new Exception("Fehler in getInfoElement -> info konnte nicht gelesen werden");
		}
	}
	
	
	 /**
	  * Maps a Verfahren name, ignoring case, to a product number: "probaug" gives 1 and
	  * "ProPlanung" 6, while any unlisted name such as ProWasser gives 10. A null name throws on
	  * equalsIgnoreCase.
	  */
	 public static Integer GetProduktByVerfahren(String Verfahren) throws Exception {
		 if (Verfahren.equalsIgnoreCase("ProBaug")){
			 return 1; 
		 } else if (Verfahren.equalsIgnoreCase("ProWp")) {
			 	return 2; 
		 } else if (Verfahren.equalsIgnoreCase("ProDenkmal")) {
			 	return 3; 
		 } else if (Verfahren.equalsIgnoreCase("ProOrdnung")) {
			 	return 4; 
		 } else if (Verfahren.equalsIgnoreCase("ProBrandschutz")) {
			 	return 5; 
		 } else if (Verfahren.equalsIgnoreCase("ProPlanung")) {
			 	return 6; 
		 } else { 
			 return 10; 
		 } 
	}

	/**
	 * In HEXTORAW mode the dashes are removed and the id wrapped, so "ab-cd" gives
	 * HEXTORAW('abcd'); otherwise it becomes a quoted literal with quotes doubled. Unlike
	 * GuidToRaw the byte order stays as given.
	 */
	public static String GetHexToRaw(ProBaugPreferencesNg pr, String id) throws Exception {
		if (pr.isUseHexToRaw() == true) {
			return "HEXTORAW('" + id.replace("-", "").replace("'", "''") + "')";
		} else {
			return "'" + String.valueOf(id).replace("'", "''") + "'";	
		} 
	}

	/**
	 * Wraps UUID.randomUUID; any failure is logged and replaced by a plain Exception.
	 */
	public static UUID createUUID() throws Exception {
		try {
			UUID sID = UUID.randomUUID();
			return sID;
		} catch (Exception e) { 
			log.error("Fehler in createUUID -> ID konnte nicht erstellt werden");
			log.error(e.toString());
			throw new Exception("Fehler in getInfoElement -> info konnte nicht gelesen werden");
		}
	}
	
	/*
	 * Wandelt eine GUID in die Byte-Reihenfolge eines RAW-Werts um (erste drei Gruppen vertauscht).
	 */
	public static String GuidToRaw(String value, ProBaugPreferencesNg pr) {
		log.debug("GuidToRaw vor Konvertierung: " + value);
		String ret = "";
		// "00112233-4455-6677-8899-aabbccddeeff" becomes
		// HEXTORAW('33221100554477668899aabbccddeeff'): the first group is reversed pair by pair,
		// the second and third swap their two byte pairs, and the last two groups stay. The fixed
		// positions need the 36-character dashed form; a shorter value containing a dash throws
		// StringIndexOutOfBoundsException.
		if ((pr.isUseHexToRaw() == true) && (value.contains("-"))) { 
			ret = value.substring(6, 8);
			ret = ret + value.substring(4, 6);
			ret = ret + value.substring(2, 4);
			ret = ret + value.substring(0, 2);
			ret = ret + value.substring(11, 13);
			ret = ret + value.substring(9, 11);
			ret = ret + value.substring(16, 18);
			ret = ret + value.substring(14, 16);
			ret = ret + value.substring(19, 23);
			ret = ret + value.substring(24, 36);
			ret = "HEXTORAW('" + ret.replace("'", "''") + "')";
		} else { 
			// Without HEXTORAW mode, or for a value without a dash, the value becomes a quoted
			// string; String.valueOf turns null into 'null'.
			ret = "'" + String.valueOf(value).replace("'", "''") + "'";			
		} 
		log.debug("GuidToRaw nach Konvertierung: " + ret);
		return ret;
	}

	/**
	 * Stores the files with today's date through the overload that takes a date. Any exception is
	 * printed and swallowed, and null comes back instead of a list, so callers get null after a
	 * failure.
	 */
	public ArrayList<String> saveFilesInMedialib(List<ProBaugHelperClassesNg.File> files, ProBaugVorgangNg vorgang,Integer mediengruppe,Integer nr_chronologie, String title,String message, Boolean oeffentlich,String extid, RequestContext requestcontext, Boolean SaveFileInFileSystem) throws SQLException {
		log.debug("start saveFileInMedialib");
		ArrayList<String> medienIds = null;
		
		Date tagesdatum = new Date();
		try {
			medienIds = saveFilesInMedialib(files,vorgang,mediengruppe, nr_chronologie, title, message, oeffentlich, extid,requestcontext,SaveFileInFileSystem,tagesdatum);
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		log.debug("end saveFileInMedialib");
		return medienIds;
	}
	
	/**
	 * Renders a hex string as binary digits through BigInteger, dropping leading zero bits: "0f"
	 * gives "1111".
	 */
	private String hexToBin(String hex) { 
		String bin = new BigInteger(hex, 16).toString(2);
		return bin;
	} 

    /**
     * This method saves a file in the medialib
     *
     * @param files                files are a list of files passed from the outside
     * @param vorgang              info of the Vorgang
     * @param mediengruppe         Group of Media
     * @param title                title of the Media (caption)
     * @param requestcontext       context of the user
     * @param SaveFileInFileSystem whether the media records are written at all
     * @return                     list with saved IDs of the media
     * @throws Exception           thrown if an error occurs during the storage process
     */
    public ArrayList<String> saveFilesInMedialib(List<ProBaugHelperClassesNg.File> files, ProBaugVorgangNg vorgang, Integer mediengruppe,
                                                 Integer nr_chronologie, String title, String message,
                                                 Boolean oeffentlich, String extid, RequestContext requestcontext,
                                                 Boolean SaveFileInFileSystem, Date datum)
                                                 throws Exception {
        log.debug("start saveFileInMedialib mit Datum");
        String     sqlstr              = "";
        String     externeId           = "";
        Statement  stmt                = null;
        String     binaryId            = "";
        String     binaryIdClean       = "";
        ArrayList <String> medienIds   = new ArrayList<String>();
        DateFormat dfmt                = Helper.ReadDateFormat(pr.getDateFormat());

        // A null mediengruppe or a Vorgang that fails isValid stops the call before anything is
        // written.
        if (mediengruppe == null) {
            throw new ConnectorException("saveFileInMedialib: Mediengruppe ist nicht gesetzt");
        }
        else if (vorgang.isValid() == false) {
            throw new ConnectorException("saveFileInMedialib: Vorgang kann nicht validiert werden");
        }

        // One media row per file. The returned list holds mediaguid2 for each row written, in file
        // order.
        Iterator<ProBaugHelperClassesNg.File> i = files.iterator();

        while (i.hasNext()) {

            ProBaugHelperClassesNg.File tmp = i.next();

            UUID mNummer =  createUUID();

            // mediaguid is the SQL literal used for the insert and the permission rows; mediaguid2
            // is the form handed to callers and to the DMS: in HEXTORAW mode the dashless hex
            // rendered as binary digits, otherwise the dashed UUID.
            String mediaguid = mNummer.toString();
            String mediaguid2 = mNummer.toString();
            if (pr.isUseHexToRaw()) {
                mediaguid = "HEXTORAW('" + mediaguid.replace("-", "") + "')";
                mediaguid2 = hexToBin(mediaguid2.replace("-", ""));
            }
            else {
                mediaguid = "'" + mediaguid + "'";
            }
            // SaveFilesInDB gives the file its own PBSMediumBinaryData id: binaryIdClean keeps the
            // dashed form for saveFileInDB, binaryId the SQL literal for the media row.
            if (pr.isSaveFilesInDB()) {
                binaryId = createUUID().toString();
                binaryIdClean = binaryId;
                if (pr.isUseHexToRaw()) {
                    binaryId = "HEXTORAW('" + binaryId.replace("-", "") + "')";
                }
                else {
                    binaryId = "'" + binaryId + "'";
                }
            }
            try {

                // With SaveFileInFileSystem false nothing is written for any file, and an empty
                // list comes back.
                if (SaveFileInFileSystem) {
                    // Caption, Filename and Oberbegriff are bound as parameters
                    sqlstr =   "INSERT INTO PBSVorgangMedium (Id,Caption,Filename,Oberbegriff,IsPublic,IsPublicInGroup,"
                        + "IsSigned,IsMainImage,IsVisibleInStartform,IsDeleted,Folder,CreationDate,"
                        + "PublishedDate,InGrundmenue,IsExternChanged,IsDispatched,Vorgang_Key1,Mandant_id,DocumentId,BinaryData_id) VALUES("
                        + mediaguid + "," + "?," + "?," + "?,"
                        + (((pr.isVeroeffentlicheEingegangeneDokumente() && pr.isMediaPruefeBerechtigung()) || oeffentlich) ? "1," : "0,")
                        + ( (pr.isVeroeffentlicheEingegangeneDokumente() .compareTo(false)) + ",") + "0,"
                        + "0," + "0," + "0," + mediengruppe + ","
                        + "'" + dfmt.format(new Date())  + "',"  + "'" + dfmt.format(new Date()) + "'," + (pr.isAnzeigeGrundmenue().compareTo(false)
                            + ",") + "0," + "0," + "'" + vorgang.getVorgangId() + "'," + "'" + pr.getMantantID() + "',"
                        + (externeId.compareTo("") != 0 ? "'" + externeId + "'," : "NULL,") + ( binaryId.compareTo("") != 0 ?  binaryId : "NULL") + ")";
                    // IsPublic is 1 when the file is oeffentlich, or when
                    // VeroeffentlicheEingegangeneDokumente and MediaPruefeBerechtigung are both
                    // on. IsPublicInGroup and InGrundmenue use Boolean.compareTo(false), which
                    // gives 1 for true and 0 for false. externeId stays empty in this method, so
                    // DocumentId is always written as NULL.
                    log.debug(sqlstr);
                    try {
                        stmt = dbmain.getActiveStatement();
                        PreparedStatement insert = stmt.getConnection().prepareStatement(sqlstr);
                        // Caption and Filename both receive the file name; Oberbegriff gets title.
                        insert.setString(1, tmp.getName());
                        insert.setString(2, tmp.getName());
                        insert.setString(3, title);
                        insert.execute();
                        insert.close();
                        dbmain.releaseStatement(stmt);
                        medienIds.add(mediaguid2);
                        log.debug("Datensatz wurde in die Datenbank geschrieben");
                        // Permission rows are written only after the media row exists, using the
                        // same literal id.
                        schreibeBerechtigung(requestcontext, mediaguid);
                    } catch (Exception e) {
                        log.error(sqlstr);
                        log.error(e.toString());
                        throw new ConnectorException("Datei konnte nicht gespeichert werden!");
                    }
                    // Database storage wins when SaveFilesInDB is set; the DMS is used only when
                    // SaveFilesInDms is set without it; otherwise the file goes into the media
                    // directory.
                    if (pr.isSaveFilesInDms() || pr.isSaveFilesInDB()) {
                        if (!pr.isSaveFilesInDB()) {
                            log.debug("Datei wird im DMS gespeichert");
                            saveFileInDms(mediaguid2, externeId, tmp, mediengruppe, title, vorgang);
                        } else {
                            log.debug("Datei wird in der Datenbank gespeichert");
                            saveFileInDB(binaryIdClean, tmp);
                        }
                    } else {
                        // speichere Datei
                        log.debug("Speichere Datei im Pfad ab");
                        // The directory is MediaPath/Jahr/VorgangId/<mediaguid2>/ and is created
                        // when missing. Only the base name of the upload is appended, so
                        // "C:\tmp\a.pdf" is stored as a.pdf.
                        String path = CreateMediaPath(vorgang, mediengruppe, mediaguid2, false, true);
                        String fileName = baseName(tmp.getName());
                        log.debug(path);
                        FileUtil fileutil = null;
                        // Non-empty content other than "none" is base64 file data. "none" writes
                        // no file. Empty content means the file is copied from tmp.getPath().
                        if (tmp.getContent().compareToIgnoreCase("") != 0) {
                            if (tmp.getContent().compareToIgnoreCase("none") != 0) {
                                log.debug("Datei aus BASE64");
                                byte[] bytes = new BASE64Decoder().decodeBuffer(tmp.getContent());
                                fileutil = new FileUtil(path + fileName, pr.getSmbDomain(),
                                        pr.getSmbUser(),
                                        pr.getSmbPassword(),
                                        pr.getLmCompatibility(),
                                        pr.getSmbHostname(),
                                        pr.isIgnoreCifs(),
                                        pr.isIgnoreResolveOrder());
                                fileutil.saveFileBase64(bytes);
                            }
                        } else {
                            log.debug("Datei aus Pfad : " + tmp.getPath());
                            fileutil = new FileUtil(tmp.getPath(), pr.getSmbDomain(),
                                    pr.getSmbUser(),
                                    pr.getSmbPassword(),
                                    pr.getLmCompatibility(),
                                    pr.getSmbHostname(),
                                    pr.isIgnoreCifs(),
                                    pr.isIgnoreResolveOrder());
                            fileutil.copyTo(path + fileName, pr.getLmCompatibility());
                        }

                        //in Transportdatei schreiben
                        try {
                            // Errors with the transport file are only logged and do not fail the
                            // upload.
                            if (pr.isMediaTransport()) {
                                log.debug("Transportdatei wird geschrieben! " + pr.getMediaTransportFile());
                                FileWriter fw = new FileWriter(pr.getMediaTransportFile(), true);
                                String in_l = "";
                                log.debug(in_l);
                                fw.write(in_l);
                                fw.flush();
                                fw.close();
                            }
                        } catch (Exception e) {
                            log.error("Transportdatei konnte nicht geschrieben werden!" + e.toString());
                        }
                    }
                }
            }
            catch (Exception e) {

                // Any failure for one file ends the whole loop with a ConnectorException. Rows
                // written for earlier files stay unless the caller rolls back.
                log.info(sqlstr);
                log.info(e.toString());
                throw new ConnectorException("Datei konnte nicht gespeichert werden!" + e.toString());
            }

        }
        log.debug("end saveFileInMedialib mit Datum");
        return medienIds;
    }

    /**
     * Returns the last component of a file name, without any directory part
     * @param name  given file name
     * @return      file name without directory part
     */
    private static String baseName(String name) {
        // Cuts after the last slash or backslash, whichever comes later: "x/y\z.txt" gives z.txt.
        // A name without separator comes back whole, because both indexes are -1 and the cut
        // starts at 0.
        if (name == null) {
            return null;
        }
        return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
    }

    /**
     * This method saves a BinaryData to the database
     * @param binaryId     - Id of the binary record
     * @param tmpFile      - given File to save
     * @throws SQLException - given Error
     */
    private void saveFileInDB(String binaryId, ProBaugHelperClassesNg.File tmpFile) throws SQLException {
        // Empty content or "none" stores nothing, which leaves the media row's BinaryData_id
        // pointing at no row.
        if (tmpFile.getContent().compareToIgnoreCase("") !=0) {
            if (tmpFile.getContent().compareToIgnoreCase("none") != 0) {
                String sqlstr = "";
                String binaryIdClean = "";
                InputStream stream = null;
                Connection con = null;

                Timestamp zeitstempel = Helper.getCurrentTimeStamp();

                // In HEXTORAW mode the row is first inserted with the dashless hex as a string id
                // and then converted to RAW by schreibeKeyToHex; binaryIdClean keeps the dashed
                // value for that second step.
                if (pr.isUseHexToRaw()) {
                    binaryIdClean = binaryId;
                    binaryId = binaryId.replace("-", "");
                }

                // Insert-Statement
                sqlstr = "INSERT INTO PBSMediumBinaryData (Id, Data, CreationTime, LastAccessTime, LastWriteTime) ";
                sqlstr += " VALUES(?,?,?,?,?)";
                log.debug(sqlstr);

                if (pr.isDebugModus()) {
                    log.debug("SQL-VALUES:");
                    log.debug("Id: " + binaryId);
                    log.debug("Data: Bytestream");
                    log.debug("CreationTime: " + zeitstempel);
                    log.debug("LastAccessTime: " + zeitstempel);
                    log.debug("LastWriteTime: " + zeitstempel);
                }

                con = dbmain.getActiveStatement().getConnection();
                PreparedStatement sqlPrepared = con.prepareStatement(sqlstr);

                try {
                    sqlPrepared.setString(1, binaryId);

                    log.debug("Vor Lese Filecontent");
                    byte[] bytes = new BASE64Decoder().decodeBuffer(tmpFile.getContent());
                    stream = new ByteArrayInputStream(bytes);
                    log.debug("Nach Lese Filecontent");

                    // The decoded length is passed along so the driver knows the stream size
                    // before reading it.
                    sqlPrepared.setBinaryStream(2, stream, bytes.length);
                    sqlPrepared.setTimestamp(3, zeitstempel);
                    sqlPrepared.setTimestamp(4, zeitstempel);
                    sqlPrepared.setTimestamp(5, zeitstempel);

                    sqlPrepared.execute();

                    if (pr.isUseHexToRaw()) {
                        schreibeKeyToHex("PBSMediumBinaryData", "ID", binaryId, binaryIdClean);
                    }
                } catch (Exception e) {
                    log.error(sqlstr);
                    log.error(e.getMessage());
                    throw new ConnectorException("Daten konnten nicht in Tabelle PBSMediumBinaryData gespeichert werden!");
                }
            }
        }
    }

    /**
     * Sets the key column of the row found by searchValue to the new value,
     * wrapped in HEXTORAW if configured
     * @param table             String of the table
     * @param column             String of the column
     * @param searchValue          String of the searchValue
     * @param updateValue          new updateValue of the Key
     * @throws Exception                    thrown if the update fails
     */
    private void schreibeKeyToHex(String table, String column,
                                                   String searchValue, String updateValue) throws Exception {
        // Rewrites the key of one row: the row found by the string searchValue gets updateValue,
        // wrapped as HEXTORAW without dashes in that mode. Table and column names are joined in as
        // given. A failure rolls back dbmain's active connection before the ConnectorException.
        String sqlstr = "";
        Statement stmt = null;
        log.debug("start schreibeKeyToHex");
        if (pr.isUseHexToRaw()) {
            updateValue = "HEXTORAW('" + updateValue.replace("-", "") + "')";
        }
        sqlstr = "UPDATE " + table + " SET " + column + "=" + updateValue +
                " WHERE " + column + "='" + searchValue  + "'";

        log.debug(sqlstr);
        try {
            stmt = dbmain.getActiveStatement();
            stmt.execute(sqlstr);
            dbmain.releaseStatement(stmt);
        } catch (Exception e) {
            log.info(sqlstr);
            log.info(e.toString());
            dbmain.getActiveConnection().rollback();
            throw new ConnectorException("Die ID konnte nicht aktualisiert werden.");
        }
        log.debug("end schreibeKeyToHex");
    }

    /**
     * This method writes the rights to the media for the groups of the user
     * @param requestcontext   RequestContext with information to the user
     * @param medienId         String of the medienId
     * @throws Exception       thrown if an ID cannot be created
     */
    private void schreibeBerechtigung(RequestContext requestcontext, String medienId) throws Exception {
        // Writes one PBSVorgangMediumXmlGroup row per group of the user, only when
        // VeroeffentlicheEingegangeneDokumente and MediaPruefeBerechtigung are both on. The insert
        // names no columns, so its values follow the table's column order: new id, group id, media
        // literal, 1, Mandant. A failed row is logged and skipped.
        String sqlstr = "";
        String berechtId = "";
        Statement stmt = null;
        log.debug("Prüfe, ob Berechtigungen gesetzt werden müssen");
        if (pr.isVeroeffentlicheEingegangeneDokumente() && pr.isMediaPruefeBerechtigung()) {
            log.debug("Berechtigungen müssen gesetzt werden");
            log.debug("Prüfe Onlineuser");
            if (requestcontext.getXmluser() != null) {
                log.debug("Prüfe Gruppe zu Onlineuser");
                if (requestcontext.getXmluser().getGroups() != null) {
                    Iterator<XmlGroup> j = requestcontext.getXmluser().getGroups().iterator();
                    XmlGroup group = null;
                    while (j.hasNext()) {
                        group = j.next();
                        berechtId = createUUID().toString();

                        if (pr.isUseHexToRaw()) {
                            berechtId = "HEXTORAW('" + berechtId.replace("-", "") + "')";
                        } else {
                            berechtId = "'" + berechtId + "'";
                        }

                        sqlstr = "INSERT INTO PBSVorgangMediumXmlGroup VALUES(";
                        sqlstr += berechtId;
                        sqlstr += ",'" + group.getID()  + "'";
                        // medienId is already an SQL literal, quoted or HEXTORAW, so it is placed
                        // without further quotes.
                        sqlstr += "," + medienId;
                        sqlstr += ",1";
                        sqlstr += ",'" + pr.getMantantID() + "'";
                        sqlstr += ")";
                        try {
                            log.debug(sqlstr);
                            stmt = dbmain.getActiveStatement();
                            stmt.execute(sqlstr);
                            dbmain.releaseStatement(stmt);
                        } catch (Exception e) {
                            log.error(sqlstr);
                            log.error(e.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * This method saves a file in the dms
     * @param medienId     - Id of the media record
     * @param externeId    - given externer ID
     * @param tmpFile      - given File to save
     * @param mediengruppe - group of media
     * @param title        - String with title of the file
     * @param vorgang      - info of the Vorgang
     * @throws Exception   - given Error
     */
    private void saveFileInDms(String medienId, String externeId, ProBaugHelperClassesNg.File tmpFile, Integer mediengruppe,
                               String title, ProBaugVorgangNg vorgang) throws Exception {
        // Hands one file to the DMS through a putfile job and stores the answer as the medium's
        // DocumentId; runs only when externeId is empty. With direct file access the file is first
        // written into the exchange folder as "<date>_<medienId>_<basename>" and the job carries
        // that name; otherwise the job carries the base64 content.
        String filename = "";
        String mFile = "";
        String job = "";
        String answer = "";
        String path = "";
        String sqlstr = "";
        String dmsmandant = pr.getDmsMandant();

        if (externeId.compareTo("") == 0) {
            if (pr.isDmsDirectFileAccess()) {
                log.debug("DmsDirectFileAccess akviert");
                path = pr.getDmsSelmevioBauExchangeFolder();
                log.debug(path);
                mFile = (Helper.DatumWandelnRev(new Date())).replace(".","") + "_" + medienId + "_" + baseName(tmpFile.getName());
                // A trailing slash or backslash on the folder serves as separator; otherwise a
                // backslash is added.
                if (path.substring(path.length() -1, path.length()).compareTo("/") == 0 || path.substring(path.length() -1, path.length()).compareTo("\\") == 0) {
                    filename = path + mFile;
                } else {
                    filename = path + "\\" + mFile;
                }
                FileUtil fileutil = null;

                if (tmpFile.getContent().compareToIgnoreCase("") != 0) {

                    // Content "none" writes no file and only creates a FileUtil for the name.
                    if (tmpFile.getContent().compareToIgnoreCase("none") != 0) {
                        log.debug("Datei aus BASE64");
                    byte[] bytes = new BASE64Decoder().decodeBuffer(tmpFile.getContent());
                    fileutil = new FileUtil(filename, pr.getSmbDomain(),
                            pr.getSmbUser(),
                            pr.getSmbPassword(),
                            pr.getLmCompatibility(),
                            pr.getSmbHostname(),
                            pr.isIgnoreCifs(),
                            pr.isIgnoreResolveOrder());
                    fileutil.saveFileBase64(bytes);
                    } else {
                        fileutil = new FileUtil(filename, pr.getSmbDomain(),
                                pr.getSmbUser(),
                                pr.getSmbPassword(),
                                pr.getLmCompatibility(),
                                pr.getSmbHostname(),
                                pr.isIgnoreCifs(),
                                pr.isIgnoreResolveOrder());
                    }
                } else {
                    log.debug("Datei aus Pfad : " + tmpFile.getPath());
                    fileutil = new FileUtil(tmpFile.getPath(), pr.getSmbDomain(),
                            pr.getSmbUser(),
                            pr.getSmbPassword(),
                            pr.getLmCompatibility(),
                            pr.getSmbHostname(),
                            pr.isIgnoreCifs(),
                            pr.isIgnoreResolveOrder());
                    fileutil.copyTo(filename, pr.getLmCompatibility());

                }
                log.debug("Datei wurde unter "+ filename+" gespeichert.");
            }
            FileUtil fileutil = new FileUtil(filename, pr.getSmbDomain(),
                                              pr.getSmbUser(),
                                              pr.getSmbPassword(),
                                              pr.getLmCompatibility(),
                                              pr.getSmbHostname(),
                                              pr.isIgnoreCifs(),
                                              pr.isIgnoreResolveOrder());
            log.debug("Instanziere DMS-Service");
            DMSService dmsservice = new DMSService();
            log.debug("nach Instanzieren des DMS-Service");
            log.debug("Generiere den auszuführenden Job");
            job = setJobPutfile(medienId, externeId, mediengruppe, tmpFile, title, mFile, fileutil, vorgang);
            log.debug("nach der Generierung des Jobs");
            log.debug("Job PutFile wird abgesetzt");
            try {
                answer = dmsservice.doJobClient(job, dmsmandant);
                log.debug("answer = " + answer);
                // The staged file is deleted as soon as the DMS has answered, before the answer is
                // checked.
                fileutil.delete();
                if (answer.compareTo("") == 0) {
                    throw new ConnectorException( "DocumentId konnte nicht gespeichert werden (Position DMS Answer ist leer)!");
                }
                // With UseProBaugID the stored DocumentId is the medium's own id instead of the
                // DMS answer.
                if (pr.isUseProBaugID()) {
                    answer = medienId;
                }
                String tmpId = medienId;
                if (pr.isUseHexToRaw()) {
                    tmpId = "HEXTORAW('" + tmpId.replace("-", "") + "')";
                } else {
                    tmpId = "'" + tmpId + "'";
                }
                sqlstr = "UPDATE PBSVorgangMedium SET DocumentId = '" + answer + "' WHERE Id = " + tmpId;
                try {
                    log.debug(sqlstr);
                    Statement stmt = dbmain.getActiveStatement();
                    stmt.execute(sqlstr);
                    dbmain.releaseStatement(stmt);
                } catch (Exception e) {
                    log.error(sqlstr);
                    log.error(e.toString());
                    throw new ConnectorException("DocumentId konnte nicht gespeichert werden (Position DMS Change Media)!");
                }
            } catch (Exception e) {
                // Any failure, including the update, deletes the staged file if it still exists
                // and ends with a ConnectorException.
                log.error(e.toString());
                if (fileutil.FileExists()) {
                    fileutil.delete();
                }
                throw new ConnectorException("DocumentId konnte nicht gespeichert werden (Position DMS PutFile)!");
            }
        }
    }

    /**
     * This method generate a xml-String for new job with the JobType PutFile
     * @param probaugId      String of the ProBaugId
     * @param externeId      String of the externeId
     * @param mediengruppe   group of media (Object)
     * @param tmpFile        File
     * @param title          String with title of the file
     * @param mFile          String of the mFile
     * @param fileutil       FileUtil Object
     * @param vorgang         info of the Vorgang
     * @return               String for new job with the JobType PutFile
     * @throws Exception     thrown if the file info cannot be read
     */
    public String setJobPutfile(String        probaugId,
                                String         externeId,
                                Object          mediengruppe,
                                ProBaugHelperClassesNg.File tmpFile,
                                String           title,
                                String           mFile,
                                FileUtil         fileutil,
                                ProBaugVorgangNg vorgang) throws Exception {
        String job = "";
        String doccontent = "";
        String extension = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");

        // content carries the base64 data, or with direct file access the file name inside the
        // exchange folder.
        if (!pr.isDmsDirectFileAccess()) {
            doccontent = tmpFile.getContent();
        } else {
            doccontent = mFile;
        }

        // The suffix is the text after the last dot when that dot is not the first character:
        // "a.pdf" gives pdf, ".bashrc" gives none.
        int j = tmpFile.getName().lastIndexOf('.');
        if (j > 0) {
            extension = tmpFile.getName().substring(j+1);
        }
        //Job bauen

        job = "<job>";
        job += "<name>putfile</name>";
        job += "<file>";
        job += "<extdocumentid>" + externeId + "</extdocumentid>";
        job += "<probaugid>" + probaugId + "</probaugid>";
        // mediengruppe is zero-padded to six digits, e.g. 12 gives 000012; an object that is not
        // an integer would fail in String.format.
        job += "<extfolderid>" + String.format("%06d", mediengruppe) + "</extfolderid>";
        job += "<name>"+tmpFile.getName()+"</name>";
        // caption and titel are cut to their first 50 characters.
        job += "<caption>" +  (title.length() > 50 ? title.substring(0,50) : title) + "</caption>";
        job += "<titel>" +  (title.length() > 50 ? title.substring(0,50) : title) + "</titel>";
        job += "<param name=\"size\">" + fileutil.getFileInfo().getSize() + "</param>";
        job += "<param name=\"suffix\">" + extension + "</param>";
        // size and date come from the file behind fileutil, so that file must exist when the job
        // is built.
        job += "<param name=\"date\">" + sdf.format(fileutil.getFileInfo().getLastModified()) + "</param>";
        job += "<param name=\"erstelltvon\">XMLService" + "</param>";
        job += "<param name=\"EingestelltAm\">" + sdf2.format(new Date()) + "</param>";
        job += "<aktenzeichen>" + vorgang.getAz() + "</aktenzeichen>";
        job += "<obergruppe>" + vorgang.getOg() + "</obergruppe>";
        job += "<jahr>" + vorgang.getJahr() + "</jahr>";
        job += "<datum>" + sdf2.format(new Date()) + "</datum>";
        job += "<medienordner>" + mediengruppe + "</medienordner>";
        job += "<content>" + doccontent + "</content>";

        job += "</file>";
        job += "</job>";
        return job;
    }

	/**
	 * Derives a DMS id: empty stays empty, "PROBAUG" means the medium's own id, a leading "OS" is
	 * dropped so "OS4711" gives "4711", and anything else passes unchanged.
	 */
	private String getExterneId(String extid, ProBaugVorgangNg vorgang, String medienId) {
		String myExtId = "";

		if (extid.compareTo("") == 0) {
			log.debug("Es wurde keine externe Dokument-Id angegeben");
		} else {
			log.debug("Es wurde eine externe Dokument-Id angegeben : " + extid);
			if (extid.compareTo("PROBAUG") == 0) {
				myExtId = medienId;
				log.debug("Es wurde eine externe Dokument-Id von PROBAUG angegeben : " + myExtId);
			} else if (extid.startsWith("OS")) {
				// Ids mit dem Praefix "OS" werden ohne Praefix uebernommen
				myExtId = extid.substring(2);
				log.debug("Es wurde eine externe Dokument-Id von OS angegeben : " + myExtId);
			} else {
				myExtId = extid;
				log.debug("Es wurde eine externe Dokument-Id angegeben : " + myExtId);
			}
		}

		return myExtId;
	}

	/**
	 * Returns MediaPath/Jahr/VorgangId/<mediennummer>/ with a trailing separator, so callers
	 * append the file name directly. With createpath the directory is created; a failure is only
	 * logged, and a later write into it fails instead.
	 */
	private String CreateMediaPath(ProBaugVorgangNg vorgang, Integer mediengruppe, String mediennummer, Boolean shortpath, Boolean createpath) throws Exception {
		log.debug("In CreateMediaPath");
		String ret = ""; 
		
		log.debug("Pos.1");
		ret = pr.getMediaPath() + File.separator + vorgang.getJahr().toString() + File.separator;
		log.debug("Pos.2 - " + ret);
		ret = ret + vorgang.getVorgangId() + File.separator + mediennummer + File.separator;
		log.debug("Pos.3 - " + ret);

		FileUtil fileutil = new FileUtil(ret, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
		// Verzeichnis pruefen und ggf. anlegen; Fehler werden nur protokolliert
		try {
			fileutil.checkDir(ret, createpath, pr.getLmCompatibility());
		} catch (Exception e) {
			log.debug("Verzeichnis konnte nicht erstellt werden!");
			log.debug(e.getMessage());
		}

		log.debug("Pos.4");

		log.debug("Ende CreateMediaPath");
		return ret;
	}

	/**
	 * Lists the Vorgang's chronology entries, newest Datum first. aktenweitergabe is the Value
	 * column, expected like "2023-05-17 10:30:00.000" and written as "17.05.2023"; any other form
	 * gives an empty text.
	 */
	private void addChronologieZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		log.debug("start addChronologieZuAntragInDom");

		String sqlstr = "";

		sqlstr = "SELECT Type, Caption, Value, Sachbearbeiter_id, Umlauf_key1 FROM PBSVorgangChronologie WHERE vorgang_key1 = '" + vorgang.getVorgangId() + "' ORDER BY Datum DESC";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		Element mainElement = new Element("chronologie");
		while (rs.next()) {
			log.debug("fuege Chronologie-Element in Dom ein");
			
			Element chrElement = new Element("chronologieeintrag");
			chrElement.addContent(new Element("vermerk").setText(Helper.getStringValue(rs, "Caption").trim()));
						
			// Eintraege aus einem Umlauf erhalten Amt und Ergebnisart, sonst den Sachbearbeiter
			if (Helper.getStringValue(rs, "Umlauf_key1").trim().compareTo("") != 0) {
				// The Umlauf key leads both to the Amt and to the Ergebnisart, and
				// addErgebnisartInDom also adds frist and zurueck to the entry.
				addAmtInDom(vorgang, chrElement, leseAmtIdAusUmlauf(Helper.getStringValue(rs, "Umlauf_key1")));
				addErgebnisartInDom(Helper.getStringValue(rs, "Umlauf_key1"), chrElement);
			} else {
				addSachbearbeiterInDom(Helper.getStringValue(rs, "Sachbearbeiter_id"), chrElement);
			}

			try {
				DateFormat dfmt = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
				Date datum = dfmt.parse(Helper.getStringValue(rs, "Value").trim());

				dfmt = new SimpleDateFormat("dd.MM.yyyy");
				chrElement.addContent(new Element("aktenweitergabe").setText(dfmt.format(datum)));
			} catch (Exception e) {
				chrElement.addContent(new Element("aktenweitergabe").setText(""));
				log.debug("AddChronologieZuAntragInDom (aktenweitergabe)" + e.toString());
			}

			mainElement.addContent(chrElement);
		}
		curElement.addContent(mainElement);

		dbmain.releaseStatement(stmt);
		log.debug("end addChronologieZuAntragInDom");
	}

	/**
	 * Lists requested, not waived Antragsunterlagen. bezeichnung joins Bezeichnung and Info with a
	 * space, "Lageplan" and "1:500" giving "Lageplan 1:500", or is Info alone when Bezeichnung is
	 * empty. An error is logged and fehlendeunterlagen is appended anyway, with the entries read
	 * so far.
	 */
	private void addFehlendeUnterlagenZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		log.debug("start addFehlendeUnterlagenZuAntragInDom");
		String sqlstr = "";

		log.debug("fuege Root-Element in Dom ein");

		Element mainElement = new Element("fehlendeunterlagen");
		sqlstr = "SELECT Id,Art,Bezeichnung,Info,Soll,Ist,Fehlend,Angefordert,Zurueck,AngefordertAm,ZurueckAm,FristAnzahl,Fristart,Zeile_id,Frist";
		sqlstr = sqlstr + " FROM PBSVorgangUnterlage";
		sqlstr = sqlstr + " WHERE Vorgang_Key1 = '" + vorgang.getVorgangId() + "' AND Verzicht = 0 AND Angefordert = 1 AND Art = 'Antragsunterlage'";
		log.debug(sqlstr);
		try {
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);

			while (rs.next()) {
				log.debug("fuege FehlendeUnterlagen-Element in Dom ein");

				Element chrElement = new Element("fehlendeunterlageneintrag");
				String bezeichnung = "";

				bezeichnung = Helper.getStringValue(rs, "Bezeichnung");
				if (bezeichnung.compareTo("") != 0) {
					bezeichnung = bezeichnung + " " + Helper.getStringValue(rs, "Info");
				} else {
					bezeichnung = Helper.getStringValue(rs, "Info");
				}

				chrElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
				chrElement.addContent(new Element("art").setText(Helper.getStringValue(rs, "Art")));
				chrElement.addContent(new Element("bezeichnung").setText(bezeichnung));
				chrElement.addContent(new Element("anzahl").setText(Helper.getIntValue(rs, "Soll").toString()));
				chrElement.addContent(new Element("offen").setText(Helper.getStringValue(rs, "Fehlend")));
				// eingang and angefordert pass the raw column text to LongDateConvert, while
				// fristdatum passes the date value.
				chrElement.addContent(new Element("eingang").setText(Helper.LongDateConvert(Helper.getStringValue(rs, "ZurueckAm"))));
				chrElement.addContent(new Element("angefordert").setText(Helper.LongDateConvert(Helper.getStringValue(rs, "AngefordertAm"))));
				chrElement.addContent(new Element("frist").setText(Helper.getStringValue(rs, "FristAnzahl")));
				chrElement.addContent(new Element("fristart").setText(Helper.getStringValue(rs, "Fristart")));
				chrElement.addContent(new Element("fristdatum").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "Frist"))));

				log.debug("fuege FehlendeUnterlagen-Elemente in Dom ein");
				mainElement.addContent(chrElement);
			}
			dbmain.releaseStatement(stmt);
		} catch (Exception e) {
			log.debug("Keine Fehlenden Unterlagen");
		}

		curElement.addContent(mainElement);

		log.debug("end addFehlendeUnterlagenZuAntragInDom");

	}

	/**
	 * Same selection for Art Bescheinigung, in OrderId order. von is the Bezeichnung of the
	 * Unterlagenpflichtiger, looked up per row; errors are logged and the element is appended with
	 * what was read.
	 */
	private void addBescheinigungenZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		log.debug("start addBescheinigungenZuAntragInDom");
		String sqlstr = "";
		String bezeichnung = "";
		String pflichtiger = "";
		log.debug("fuege Root-Element in Dom ein");

		Element mainElement = new Element("bescheinigungen");
		sqlstr = "SELECT Id,Bezeichnung,Info,Pflichtiger_id,Notiz,Soll,Ist,Eingegangen,Angefordert,AnzahlZurueck,IsOk";
		sqlstr = sqlstr + " FROM PBSVorgangUnterlage ";
		sqlstr = sqlstr + " WHERE Vorgang_Key1 = '" + vorgang.getVorgangId() + "' AND Verzicht = 0 AND Angefordert = 1 AND Art = 'Bescheinigung'";
		sqlstr = sqlstr + " ORDER BY OrderId";
		log.debug(sqlstr);
		try {
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			while (rs.next()) {
				log.debug("fuege FehlendeUnterlagen-Element in Dom ein");

				Element chrElement = new Element("bescheinigungeintrag");

				bezeichnung = Helper.getStringValue(rs, "Bezeichnung");
				if (bezeichnung.compareTo("") != 0) {
					bezeichnung = bezeichnung + " " + Helper.getStringValue(rs, "Info");
				} else {
					bezeichnung = Helper.getStringValue(rs, "Info");
				}

				pflichtiger = lesePflichtiger(Helper.getStringValue(rs, "Pflichtiger_id"), false);

				chrElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
				chrElement.addContent(new Element("bezeichnung").setText(bezeichnung));
				chrElement.addContent(new Element("soll").setText(Helper.getIntValue(rs, "Soll").toString()));
				chrElement.addContent(new Element("ist").setText(Helper.getIntValue(rs, "Ist").toString()));
				chrElement.addContent(new Element("eingegangen").setText(Helper.getIntValue(rs, "Eingegangen").toString()));
				chrElement.addContent(new Element("angefordert").setText(Helper.getIntValue(rs, "Angefordert").toString()));
				chrElement.addContent(new Element("bemekrung").setText(Helper.getStringValue(rs, "Notiz")));
				chrElement.addContent(new Element("von").setText(pflichtiger));
				chrElement.addContent(new Element("anzahlzurueck").setText(Helper.getIntValue(rs, "AnzahlZurueck").toString()));
				chrElement.addContent(new Element("ok").setText(Helper.getIntValue(rs, "IsOk").toString()));

				log.debug("fuege FehlendeUnterlagen-Elemente in Dom ein");
				mainElement.addContent(chrElement);
			}
			dbmain.releaseStatement(stmt);
		} catch (Exception e) {
			log.debug("Keine Fehlenden Unterlagen");
		}

		curElement.addContent(mainElement);

		log.debug("end addBescheinigungenZuAntragInDom");

	}

	// Liefert Kuerzel oder Bezeichnung des Unterlagenpflichtigen
	private String lesePflichtiger(String pflichterId, Boolean kuerzel) throws Exception {
		// kuerzel selects the Kuerzel column instead of Bezeichnung; empty or unknown ids give "".
		log.debug("start lesePflichtigerBezeichnung");
		String ret = "";
		String sqlstr = "";

		log.debug("Parameter: " + pflichterId);
		if (pflichterId.compareTo("") != 0) {
			sqlstr = "SELECT Bezeichnung, Kuerzel FROM PBPUnterlagenPflichtiger WHERE Id = '" + pflichterId + "'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				log.debug("lesen");
				if (kuerzel) {
					ret = Helper.getStringValue(rs, "Kuerzel").trim();
				} else {
					ret = Helper.getStringValue(rs, "Bezeichnung").trim();
				}
			}
			dbmain.releaseStatement(stmt);
		} else {
			log.debug("Unterlagenpflichter konnte nicht ausgelesen werden. Es wurde kein Parameter übergeben.");
		}

		log.debug("end lesePflichtigerBezeichnung");
		return ret;
	}

	/**
	 * Builds verfahrensstand for the Vorgang's Verfahrensstand group: every section in OrderId
	 * order, and in it every online line with its caption and the four values of the Vorgang's
	 * row, all four empty when the Vorgang has no row for the line. With no group configured the
	 * first query finds no sections and an empty element is added.
	 */
	private void addVerfahrensstandZuAntragInDomV2(ProBaugVorgangNg vorgang, Element curElement) throws Exception {
		log.debug("start addVerfahrensstandZuAntragInDom");
		String vs_gruppe = "";
		String sqlStr1 = "";
		String sqlStr2 = "";
		String sqlStr3 = "";

		vs_gruppe = leseIdAusKennziffernsteuerung(vorgang, eParameterTyp.eVerfahrensstand);

		// Abschnitte der Verfahrensstand-Gruppe, je Abschnitt die online sichtbaren Zeilen mit ihren Werten
		sqlStr1 = "SELECT ID FROM PBPVerfahrensstandSection WHERE Verfahrensstand_Key1 = " + GuidToRaw(vs_gruppe, pr) + " ORDER BY OrderId";
		log.debug(sqlStr1);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rsAbschnitt = stmt.executeQuery(sqlStr1);
		Element mainElement = new Element("verfahrensstand");
		log.debug("Element verfahrensstand erzeugt");
		while (rsAbschnitt.next()) {
			// Lines are ordered by OrderId within their section; offline lines are left out.
			sqlStr2 = "SELECT * FROM PBPVerfahrensstandQuestionaire WHERE Verfahrensstandsection_key1 = '" + Helper.getStringValue(rsAbschnitt, "ID") + "' AND IsOnline = 1 ORDER BY Verfahrensstandsection_Key1, OrderId ";
			log.debug(sqlStr2);
			Statement stmt2 = dbmain.getActiveStatement();			
			ResultSet rsZeilen = stmt2.executeQuery(sqlStr2);
			while (rsZeilen.next()) {
				log.debug("fuege Verfahrensstand-Element in Dom ein");
				Element chrElement = new Element("verfahrensstandeintrag");
				ProBaugHelperClassesNg.Verfahrensstandzeile verfahrensstandzeile = new ProBaugHelperClassesNg().Verfahrensstandzeilefactory();

				// The Vorgang id goes through GuidToRaw, the line id is compared as a plain quoted
				// string.
				sqlStr3 = "SELECT Value,Value2,Value3,Value4,Zeile_Id FROM PBSVorgangVerfahrensstand WHERE Vorgang_Key1 = " + GuidToRaw(vorgang.getVorgangId(), pr) + " AND Zeile_id = '" + Helper.getStringValue(rsZeilen, "ID") + "'";
				log.debug(sqlStr3);
				Statement stmt3 = dbmain.getActiveStatement();
				ResultSet vorgangVerfahransstand = stmt3.executeQuery(sqlStr3);

				verfahrensstandzeile = leseVerfahrensstandzeile(Helper.getStringValue(rsZeilen, "ID"));

				// A formatting error is logged and the entry is still appended with the parts
				// built so far.
				try {
					log.debug("fuege Bezeichnung-Element in Dom ein");
					chrElement.addContent(new Element("bezeichnung").setText(verfahrensstandzeile.getBezeichnung()));
					if (vorgangVerfahransstand.next()) {
						log.debug("fuege Wert-Element in Dom ein");
						chrElement.addContent(new Element("wert1").setText(leseVerfahrensstandwertByColumn(verfahrensstandzeile, 1, vorgangVerfahransstand)));
						chrElement.addContent(new Element("wert2").setText(leseVerfahrensstandwertByColumn(verfahrensstandzeile, 2, vorgangVerfahransstand)));
						chrElement.addContent(new Element("wert3").setText(leseVerfahrensstandwertByColumn(verfahrensstandzeile, 3, vorgangVerfahransstand)));
						chrElement.addContent(new Element("wert4").setText(leseVerfahrensstandwertByColumn(verfahrensstandzeile, 4, vorgangVerfahransstand)));
					} else {
						log.debug("Kein Wert gefunden");
						chrElement.addContent(new Element("wert1").setText(""));
						chrElement.addContent(new Element("wert2").setText(""));
						chrElement.addContent(new Element("wert3").setText(""));
						chrElement.addContent(new Element("wert4").setText(""));
					}
				} catch (Exception ex) {
					log.error(ex.toString());
				}
				mainElement.addContent(chrElement);
				// Inner result sets and statements are closed and released per line and per
				// section, so at most three statements are held at one time.
				vorgangVerfahransstand.close();
				dbmain.releaseStatement(stmt3);
			}
			rsZeilen.close();
			dbmain.releaseStatement(stmt2);
		}
		rsAbschnitt.close();
		curElement.addContent(mainElement);
		dbmain.releaseStatement(stmt);
		log.debug("end addVerfahrensstandZuAntragInDom");
	}

	/**
	 * Adds the Vorgang's Bearbeitungsbogen with every Abschnitt and field item, unlike the
	 * Beteiligung variant, which limits Abschnitte to the user's Aemter. Nothing is added when the
	 * bogen has no id; sonderfunktion is always empty.
	 */
	private void addBearbeitungsbogenZuAntragInDom(RequestContext requestcontext, ProBaugVorgangNg vorgang, Element curElement) throws Exception {
		log.debug("start addBearbeitungsbogenZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");		
		ProBaugBearbeitungsbogenNg bearbeitungsbogen = new ProBaugBearbeitungsbogenNg(dbmain, pr, vorgang);
		
		if (!"".equals(bearbeitungsbogen.getBearbeitungsbogen().getId())) {
			Element bogenElement = new Element("bearbeitungsbogen");
			bogenElement.addContent(new Element("id").setText(bearbeitungsbogen.getBearbeitungsbogen().getId()));
			bogenElement.addContent(new Element("bezeichnung").setText(bearbeitungsbogen.getBearbeitungsbogen().getBezeichnung()));
			Element abschnitte = new Element("abschnitte");
			List<ProBaugBearbeitungsbogenNg.Abschnitt> alleAbschnitte = bearbeitungsbogen.getAbschnitte();
			for(ProBaugBearbeitungsbogenNg.Abschnitt abschnitt: alleAbschnitte) {
				Element abschnittElement = new Element("abschnitt");
				abschnittElement.addContent(new Element("id").setText(abschnitt.getId()));
				abschnittElement.addContent(new Element("bezeichnung").setText(abschnitt.getBezeichnung()));
				List<ProBaugBearbeitungsbogenNg.FieldItem> alleZeilen = bearbeitungsbogen.getFieldItems(bearbeitungsbogen.getBearbeitungsbogen(), abschnitt, dbmain, pr, vorgang);
				for(ProBaugBearbeitungsbogenNg.FieldItem zeile: alleZeilen) {
					Element zeileElement = new Element("item");
					zeileElement.addContent(new Element("id").setText(zeile.getId()));
					zeileElement.addContent(new Element("bezeichnung").setText(zeile.getBezeichnung()));
					zeileElement.addContent(new Element("infotext").setText(zeile.getInfotext()));
					zeileElement.addContent(new Element("setTyp").setText(zeile.getTyp()));
					zeileElement.addContent(new Element("sonderfunktion").setText(""));
					zeileElement.addContent(new Element("value").setText(zeile.getValue()));
					abschnittElement.addContent(zeileElement);
				}
				abschnitte.addContent(abschnittElement);
			}
			bogenElement.addContent(abschnitte);
			curElement.addContent(bogenElement);
		}
		log.debug("end addBearbeitungsbogenZuAntragInDom");
	}

	/**
	 * Takes every statistics row of the Vorgang and keeps those whose question is online. Column 1
	 * for leseStatischeangabenwert is Value, the first column selected. The element is appended
	 * even when empty.
	 */
	private void addStatistischeAngabenZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		log.debug("start addStatistischeAngabenZuAntragInDom");
		String sqlstr = "";

		log.debug("fuege Root-Element in Dom ein");

		sqlstr = "SELECT Value,Zeile_Id FROM PBSVorgangStatistischeAngabe WHERE Vorgang_Key1 = '" + vorgang.getVorgangId() + "'";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		Element mainElement = new Element("statistischeangaben");
		while (rs.next()) {
			log.debug("fuege Verfahrensstand-Element in Dom ein");

			Element chrElement = new Element("statistischeangabeneintrag");

			ProBaugHelperClassesNg.Statistischeangabenzeile zeile = new ProBaugHelperClassesNg().Statistischeangabenzeilefactory();
			zeile = leseStatistischeangabenzeile(Helper.getStringValue(rs, "Zeile_Id"));

			// nur online sichtbare Zeilen ausgeben
			if (zeile.getIsOnline()) {
				chrElement.addContent(new Element("bezeichnung").setText(zeile.getBezeichnung()));
				chrElement.addContent(new Element("value").setText(leseStatischeangabenwert(zeile, 1, rs)));
				mainElement.addContent(chrElement);
			}
		}
		curElement.addContent(mainElement);
		dbmain.releaseStatement(stmt);
		log.debug("end addStatistischeAngabenZuAntragInDom");
	}

    /** fuegt alle Stellungnahmen eines Vorganges in einem DOM ein <br> 
     * Ebene: addAntragsElementInDom >> addAmtInDom, addErgebnisartInDom <br>
     *  
     * @param vorgang (ProBaugVorgangNg) - Vorgangsdaten als Klasse
     * @param curElement (Element) - Elternelement in dem das XML geschrieben wird
     * <br> 
     * Es wird das folgende Template verwandt: 
     * <pre>{@code
     * <stellungnahmen>
     * 	<stellungnahmeneintrag>
     * 	 <lfdnr></lfdnr>
     * 	 <abgangsdatum></abgangsdatum>
     * 	 <fristdatum></fristdatum>
     * 	 <rueckgabedatum></rueckgabedatum>
     * 	 <kommentar></kommentar>
     * (addAmtInDom())
     * 	 <amt>
     * 	  <nr></nr>
     * 	  <kurz></kurz>
     * 	  <behoerde></behoerde>
     * 	  <amt></amt>
     * 	  <str></str>
     * 	  <hnr></hnr>
     * 	  <plz></plz>
     * 	  <ort></ort>
     * 	  <telefon></telefon>
     * 	  <fax></fax>
     * 	  <email></email>
     * 	 </amt>
     *
     * (addBearbeitungsartInDom())
     * 	 <bearbeitungsart>
     * 	  <kurz></kurz>
     * 	  <bezeichnung></bezeichnung>
     *   	 </bearbeitungsart>
     * (addErgebnisartInDom())
     * 	 <ergebnisart>
     * 	  <kurz></kurz>
     * 	  <bezeichnung></bezeichnung>
     *        </ergebnisart>
     *     </stellungnahmeneintrag>
     * </stellungnahmen>
     * }</pre>
     */
    private void addStellungnahmenZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
	Element mainElement, chrElement;
	ResultSet rs;
	String sqlstr = "";
	log.debug("start addStellungnahmenZuAntragInDom");

	log.debug("fuege Root-Element in Dom ein");
	// All Umlauf rows of the Vorgang except those with status geloescht, sorted by Status, then
	// Datum, Frist and Zurueck.
	sqlstr = 
	    "SELECT Id," + 
	    "Ausfertigung," +
	    "EmpfaengerType," + 
	    "Status," + 
	    "Datum," + 
	    "Frist," + 
	    "Zurueck," + 
	    "Vermerk," +
	    "Amt_Key1," + 
	    "Ergebnis_Key1," + 
	    "Bearbeitungsart_Key1 " +
	    "FROM PBSVorgangUmlauf " +
	    "WHERE Vorgang_Key1 = ?" +
	    " AND Status <> 'geloescht' " +
	    "ORDER BY Status,Datum,Frist,Zurueck";

	log.debug(sqlstr);
	PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
	pstmt.setString(1, String.valueOf(vorgang.getVorgangId()));
	rs = pstmt.executeQuery();
	mainElement = new Element ("stellungnahmen");
	   
	while ( rs.next() ) {
	    log.debug("fuege Stellungnahmen-Element in Dom ein");
	    chrElement = new Element ("stellungnahmeneintrag");
	    chrElement.addContent(new Element("lfdnr").setText((Helper.getIntValue(rs, "Ausfertigung")).toString()));
	    chrElement.addContent(new Element("abgangsdatum").setText(Helper.LongDateConvert(Helper.getDateValue(rs,"Datum"))));
	    chrElement.addContent(new Element("fristdatum").setText(Helper.LongDateConvert(Helper.getDateValue(rs,"Frist"))));
	    chrElement.addContent(new Element("rueckgabedatum").setText(Helper.LongDateConvert(Helper.getDateValue(rs,"Zurueck"))));
	    chrElement.addContent(new Element("kommentar").setText(Helper.getStringValue(rs,"Vermerk")));
	    if ( pr.isDebugModus() ) {
		log.debug("Ausfertigung: " + Helper.getIntValue(rs, "Ausfertigung").toString());
		log.debug("Datum: " + Helper.LongDateConvert(Helper.getDateValue(rs,"Datum")));
		log.debug("Frist: " + Helper.LongDateConvert(Helper.getDateValue(rs,"Frist")));
		log.debug("Zurueck: " + Helper.LongDateConvert(Helper.getDateValue(rs,"Zurueck")));
		log.debug("Vermerk: " + Helper.getStringValue(rs,"Vermerk"));
	    }

	    // Each entry gets the Amt, the Bearbeitungsart and the Ergebnisart; the last one also
	    // appends frist and zurueck directly to the entry.
	    addAmtInDom(vorgang, chrElement, Helper.getStringValue(rs,"Amt_Key1"));
	    addBearbeitungsartInDom( Helper.getStringValue(rs,"Bearbeitungsart_Key1") , chrElement );
	    addErgebnisartInDom(Helper.getStringValue(rs,"Id"), chrElement);
	    
	    mainElement.addContent(chrElement);
	}
	curElement.addContent(mainElement);

	// Only the prepared statement is closed; nothing in this method goes through releaseStatement.
	pstmt.close();
	log.debug("end addStellungnahmenZuAntragInDom");
    }

    /** fuegt alle Daten des Amtes ein <br>
     * Sub-Routine: Baut Kinder ein <br>
     *
     * @param vorgang (ProBaugVorgangNg) - Vorgangsdaten als Klasse
     * @param curElement (Element) - Elternelement in dem das XML geschrieben wird
     *
     * Anbindung an DOM-Verzeichnis
     * <pre>{@code
     * <amt>
     * 	 <nr></nr>
     * 	 <kurz></kurz>
     * 	 <behoerde></behoerde>
     * 	 <amt></amt>
     * 	 <str></str>
     * 	 <hnr></hnr>
     * 	 <plz></plz>
     * 	 <ort></ort>
     * 	 <telefon></telefon>
     * 	 <fax></fax>
     * 	 <email></email>
     * </amt>
     * }</pre>
     */
    private void addAmtInDom(ProBaugVorgangNg vorgang, Element curElement, String AmtId) throws SQLException {
	Element mElement;
	ResultSet rs;
	String sqlstr;
	log.debug("start addAmtInDom");
	    
	log.debug("fuege Root-Element in Dom ein");
	// An empty AmtId or an Amt without PBPAmt row adds nothing to curElement.
	if ( AmtId.compareTo("") != 0 ) {
	    sqlstr = "SELECT Nr," +
		     "Kuerzel," +
		     "Bezeichnung," +
		     "Amtname," +
		     "Strasse," +
		     "Hausnummer," +
		     "Postleitzahl," +
		     "Ort," +
		     "Telefon," +
		     "Fax," +
		     "Email " +
		     "FROM PBPAmt WHERE Id = ?";

	    log.debug(sqlstr);
	    PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
	    pstmt.setString(1, AmtId);
	    rs = pstmt.executeQuery();
	    if ( rs.next() ) {
		log.debug("fuege Amt-Element in Dom ein");
		mElement = new Element ("amt");
		mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs,"Nr").trim()));
		mElement.addContent(new Element("kurz").setText(Helper.getStringValue(rs,"Kuerzel").trim()));
		mElement.addContent(new Element("behoerde").setText(Helper.getStringValue(rs,"Bezeichnung").trim()));
		mElement.addContent(new Element("amt").setText(Helper.getStringValue(rs,"Amtname").trim()));
		mElement.addContent(new Element("str").setText(Helper.getStringValue(rs,"Strasse").trim()));
		mElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs,"Hausnummer").trim()));
		mElement.addContent(new Element("plz").setText(Helper.getStringValue(rs,"Postleitzahl").trim()));
		mElement.addContent(new Element("ort").setText(Helper.getStringValue(rs,"Ort").trim()));
		mElement.addContent(new Element("telefon").setText(Helper.getStringValue(rs,"Telefon").trim()));
		mElement.addContent(new Element("fax").setText(Helper.getStringValue(rs,"Fax").trim()));
		mElement.addContent(new Element("email").setText(Helper.getStringValue(rs,"Email").trim()));
			  
		curElement.addContent(mElement);
	    }
	    
	    pstmt.close();
	}
	log.debug("end addAmtInDom");
    }

    /** fuegt Daten zu Ergebnisart einer Stellungnahme ein <br>
     * Ebene: addAntragsElementInDom >> addStellungnahmenZuAntragInDom >> fuegt Daten zu Ergebnisart einer Stellungnahme ein <br>
     * Sub-Routine: 2. Ebene - untergeordnet <br>
     *
     *  @param UmlaufId (String) - Id des Umlaufeintrags
     *  @param curElement (Element) - Elternelement in dem das XML geschrieben wird
     *
     *  Anbindung an DOM-Verzeichnis<br>
     *  <pre>{@code
     *  <ergebnisart>
     * 	  <kurz></kurz>
     * 	  <bezeichnung></bezeichnung>
     *  </ergebnisart>
     * }</pre>
     */
    private void addErgebnisartInDom(String UmlaufId, Element curElement) throws SQLException {
	// Reads the Umlauf row by id. ergebnisart is always added, and filled only for status zurueck
	// through the Ergebnisart id; other states get empty kurz and bezeichnung. frist and zurueck
	// are added beside it, turned from "yyyy-MM-dd hh:mm:ss.SSS" into dd.MM.yyyy, and empty when
	// the row is absent or the value does not parse.
	ProBaugHelperClassesNg.Ergebnisart ergebnisart=null;
	Element strroot;
	ResultSet rs;
	String sqlstr;
	log.debug("start addErgebnisartInDom");

	strroot = new Element ("ergebnisart");
	sqlstr = "SELECT Ergebnis_Key1,Status,Frist,Zurueck FROM PBSVorgangUmlauf WHERE Id = ?";
	log.debug(sqlstr);
	PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
	pstmt.setString(1, UmlaufId);
	rs = pstmt.executeQuery();
	if ( rs.next() && Helper.getStringValue(rs, "Status").trim().compareTo("zurueck") == 0 ) {
	    log.debug("fuege Ergebnis-Element in Dom ein");
	    ergebnisart = leseErgebnisart(Helper.getStringValue(rs, "Ergebnis_Key1").trim(), true);
	    strroot.addContent(new Element("kurz").setText(ergebnisart.getKuerzel()));
	    strroot.addContent(new Element("bezeichnung").setText(ergebnisart.getBezeichnung()));
	}
	else {
	    log.debug("fuege Ergebnis-Element in Dom ein");
	    strroot.addContent(new Element("kurz").setText(""));
	    strroot.addContent(new Element("bezeichnung").setText(""));
	    
	}	
	curElement.addContent(strroot);
	
	try {
	    DateFormat dfmt = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
	    Date fristdatum = dfmt.parse(Helper.getStringValue(rs, "Frist").trim());
	    dfmt = new SimpleDateFormat("dd.MM.yyyy");
	    curElement.addContent(new Element("frist").setText(dfmt.format(fristdatum)));
	} catch (Exception e) {
	    curElement.addContent(new Element("frist").setText(""));
	    log.debug("addErgebnisartInDom (Fristdatum)" + e.toString());
	}

	try {
	    DateFormat dfmt = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
	    Date zurueckdatum = dfmt.parse(Helper.getStringValue(rs, "Zurueck").trim());
	    dfmt = new SimpleDateFormat("dd.MM.yyyy");
	    curElement.addContent(new Element("zurueck").setText(dfmt.format(zurueckdatum)));
	} catch (Exception e) {
	    curElement.addContent(new Element("zurueck").setText(""));
	    log.debug("addChronologieZuAntragInDom (zurueckdatum)" + e.toString());
	}
	pstmt.close();
	log.debug("end addErgebnisartInDom");
    }
    
    /** Ermittelt Id aus Tabelle Kennziffernsteuerung <br>
     *
     *  @param vorgang (ProBaugVorgangNg) - Vorgangsdaten als Klasse
     *  @param typ eines aus
     *  <pre>{@code
     *  eParameterTyp { 
     *  eVerfahrensstand, - ContentVerfahrensstand
     *  eFehlendeUnterlagen, - ContentFehlendeUnterlagen
     *  eStatistischeAngaben, - ContentStatischteAngaben
     *  eBearbeitungsbogen} - ContentBearbeitungsbogen
     *  }</pre>
     * @return Value des passenden Eintrags der Kennziffernsteuerung, sonst ein leerer String
     */
    public String leseIdAusKennziffernsteuerung(ProBaugVorgangNg vorgang, eParameterTyp typ) throws SQLException {
	// Picks the most specific Kennziffernsteuerung row for the Vorgang: one matching
	// Verfahrensart, Vorhaben and Vorhabenmerkmal; else, if no such row exists for this Verfahren
	// and Item, one matching Verfahrensart and Vorhaben; else one matching the Verfahrensart
	// alone. Verfahren and Item must match in every case, and the first Value returned wins, ""
	// when none.
	log.debug("start leseIdAusKennziffernsteuerung");

	String ret = "";
	ResultSet rs;
	String sqlstr = "", Item = "";
	String verfahrensart = "";
	String vorhaben = "";
	String vorhabenmerkmal = "";
	String verfahren = "";

	if ( typ == eParameterTyp.eVerfahrensstand )
	    Item = "ContentVerfahrensstand";
	else if ( typ == eParameterTyp.eFehlendeUnterlagen )
	    Item = "ContentFehlendeUnterlagen";
	else if ( typ == eParameterTyp.eStatistischeAngaben )
	    Item = "ContentStatischteAngaben";
	else if ( typ == eParameterTyp.eBearbeitungsbogen )
	    Item = "ContentBearbeitungsbogen";

	verfahrensart = vorgang.getVa();
	vorhaben = vorgang.getVh();
	vorhabenmerkmal = vorgang.getVm();
	verfahren = vorgang.getVerfahren();

	if ( verfahrensart.compareTo("") == 0 )
	    log.debug("keine Verfahrensart hinterlegt");

	if ( vorhaben.compareTo("") == 0 )
	    log.debug("kein Vorhaben hinterlegt");

	if ( vorhabenmerkmal.compareTo("") == 0 )
	    log.debug("kein Vorhabenmerkmal hinterlegt");

	// params collects values in the order platzhalter is called, which equals the order of the ?
	// marks because the string is built left to right; reordering the pieces must keep both in
	// step. With all keys set there are 22 marks; an empty Vorhabenmerkmal removes three, giving
	// 19.
	List<String> params = new ArrayList<String>();
	    
	sqlstr = "SELECT Value FROM PBPKennziffernsteuerung WHERE ((verfahrensart_id = " + platzhalter(verfahrensart, true, params) + " AND Vorhaben_id = " + platzhalter(vorhaben, true, params) + " AND vorhabenmerkmal_id = " + platzhalter(vorhabenmerkmal, true, params) + ") ";
	sqlstr += "OR (verfahrensart_id = " + platzhalter(verfahrensart, true, params) + " AND Vorhaben_id = " + platzhalter(vorhaben, true, params) + " AND NOT EXISTS (SELECT ID FROM PBPKennziffernsteuerung ";
	sqlstr += "WHERE verfahrensart_id = " + platzhalter(verfahrensart, true, params) + " AND Vorhaben_id = " + platzhalter(vorhaben, true, params) + " AND vorhabenmerkmal_id = " + platzhalter(vorhabenmerkmal, true, params) + " AND Verfahren = " + platzhalter(verfahren, false, params) + " ";
	sqlstr += "AND Item = " + platzhalter(Item, false, params) + ")) ";
	sqlstr += "OR (verfahrensart_id = " + platzhalter(verfahrensart, true, params) + " AND NOT EXISTS (SELECT ID FROM PBPKennziffernsteuerung ";
	sqlstr += "WHERE verfahrensart_id = " + platzhalter(verfahrensart, true, params) + " AND Vorhaben_id = " + platzhalter(vorhaben, true, params) + " AND Verfahren = " + platzhalter(verfahren, false, params) + " ";
	sqlstr += "AND Item = " + platzhalter(Item, false, params) + ") ";
	sqlstr += "AND NOT EXISTS (SELECT ID FROM PBPKennziffernsteuerung ";
	sqlstr += "WHERE verfahrensart_id = " + platzhalter(verfahrensart, true, params) + " AND Vorhaben_id = " + platzhalter(vorhaben, true, params) + " AND vorhabenmerkmal_id = " + platzhalter(vorhabenmerkmal, true, params) + " AND Verfahren = " + platzhalter(verfahren, false, params) + " ";
	sqlstr += "AND Item = " + platzhalter(Item, false, params) + ")))";

	sqlstr += " AND Verfahren = " + platzhalter(vorgang.getVerfahren(), false, params) + " " +
	          "AND Item = " + platzhalter(Item, false, params);
	   
	if ( sqlstr.compareTo("") != 0 ) {
	    log.debug(sqlstr);
	    PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
	    for (int i = 0; i < params.size(); i++)
		pstmt.setString(i + 1, params.get(i));
	    rs = pstmt.executeQuery();
	    if ( rs.next() ) {
		ret = Helper.getStringValue(rs, "Value");
	    }
	    pstmt.close();
	}
	   
	log.debug("end leseIdAusKennziffernsteuerung");
	return ret;
    }

    /**
     * Returns "?" and records the value, or, for an empty key with leerAlsNull, returns the
     * literal null and records nothing, so params stays aligned with the marks. Verfahren and Item
     * always become parameters.
     */
    private static String platzhalter(String wert, boolean leerAlsNull, List<String> params) {
	if ( leerAlsNull && wert.compareTo("") == 0 )
	    return "null";
	params.add(wert);
	return "?";
    }

    
    /** Speichert die Aenderungsmitteilung ab <br>
     *
     * entspricht {@link #schreibeFehlendeUnterlage(RequestContext, Element)} bis auf ein paar noetige Kleinigkeiten 
     * 
     * @param isBescheid    bei true werden die Dateien als geaenderter Bescheid gespeichert
     */
    public void schreibeAenderungsmitteilung(RequestContext requestcontext, Element curElement, Boolean isBescheid) throws Exception {
	ProBaugVorgangNg vorgang;
	log.debug("start schreibeAenderungsmitteilung");

	String sqlstr=null, ret=null, message=null;
	// info must carry a vorgangid attribute; without it getAttribute returns null and the call
	// fails before the try.
	Element info = getInfoElement(requestcontext);
	String vorgangid = info.getAttribute("vorgangid").getValue();

	vorgang = new ProBaugVorgangNg(dbmain, vorgangid);

	try {
	    List<ProBaugHelperClassesNg.File> files = new ArrayList<ProBaugHelperClassesNg.File>();
	    
	    if (info.getChild("files")!=null && info.getChild("files").getChildren("file")!=null) {
		log.debug("Dateien wurden angehaengt!");

		// Dateien einlesen
		List<?> localfiles = info.getChild("files").getChildren("file");
		log.error("Es wurden "+localfiles.size()+" Dateien angehaengt!");
		// An entry lacking an id, name or content child throws inside the loop, is logged and
		// ends the request.
		for (Integer i = 0; i < localfiles.size(); i++) {
		    try {
			Element elFile = (Element)localfiles.get(i);
			ProBaugHelperClassesNg.File file = new ProBaugHelperClassesNg().Filefactory();
			file.setId(elFile.getChild("id").getTextTrim());
			file.setName(elFile.getChild("name").getTextTrim());
			file.setContent(elFile.getChild("content").getTextTrim());
			files.add(file);
		    }
		    catch (Exception e) {
			log.info(e.toString());
			throw e;
		    }
		}

		// Dateien in Medienbibliothek speichern
		if (files.size() > 0) {
		    // A chronology entry is written first, and files are saved only when it returns a
		    // non-empty result. Normal uploads go to the Aenderungsmitteilung media group and
		    // Bescheid uploads to the Bescheid group, both as public files with a message naming
		    // the login.
		    if (isBescheid == false) {
			message = "Datei(en) wurde(n) von "+requestcontext.getXmluser().getLOGIN()+" eingereicht.";
			ret = schreibeChronologie(message, vorgang);
			if (ret.compareTo("") != 0) {
			    message = "Dateiupload vom "+Helper.DatumWandeln(new Date() )+" von "+requestcontext.getXmluser().getLOGIN();
			    // This overload swallows its own exceptions, so a failed file save does not reach
			    // the catch below and triggers no rollback.
			    saveFilesInMedialib(files, vorgang, pr.getMedienGruppeFuerAenderungsmitteilung(), 0, message, "", true, "", requestcontext, true);
			}
		    }
		    else {
			message = "Bescheid wurde von "+requestcontext.getXmluser().getLOGIN()+" geändert.";
			ret = schreibeChronologie(message, vorgang);
			if (ret.compareTo("") != 0) {
			    message = "geänd. Bescheid von "+requestcontext.getXmluser().getLOGIN();
			    saveFilesInMedialib(files, vorgang, pr.getMedienGruppeFuerBescheid(), 0, message, "", true, "", requestcontext, true);
			}
		    }
		}
		else log.debug("nicht nötig!!!");
	    }
	    
	    DateFormat dfmt1 = new SimpleDateFormat("dd.MM.yyyy");
	    DateFormat dfmt2 = new SimpleDateFormat("HH:mm");
	    Element strroot = new Element ("aenderungsmitteilung");
	    // The answer holds the antrag with fehlende Unterlagen plus upload date and time, and is
	    // built even when no files were attached.
	    ProBaugHelperClassesNg.Zusatzinfos zus = new ProBaugHelperClassesNg().Zusatzinfosfactory();
	    zus.setFehlendeunterlagen(true);
	    addAntragsElementInDom(requestcontext, strroot, vorgang, zus);
	    strroot.addContent(new Element("upload_date").setText(dfmt1.format(new Date())));
	    strroot.addContent(new Element("upload_time").setText(dfmt2.format(new Date())));
	    curElement.addContent(strroot);
	}
	catch (Exception e) {
	    log.error(sqlstr);
	    log.error(e.toString());
	    // Any failure rolls back dbmain's active connection and ends with a ConnectorException,
	    // logging sqlstr, which stays null in this method.
	    dbmain.getActiveConnection().rollback();
	    throw (new ConnectorException("Daten konnten nicht gespeichert werden!"));
	}
	log.debug("end schreibeAenderungsmitteilung");
    }

    /** Erstellt eine Fallakte-Chronologie <br> 
     * 
     * <p>	<blockquote>wird in {@link #schreibeAenderungsmitteilung(RequestContext, Element, Boolean)} verwendet.<br>
     * </blockquote>
     * @param message    (String) - steht im Chronologie-Bereich unter Art/Text
     * @param vorgang    (ProBaugVorgangNg) - Vorgangsdaten als Klasse
     * @return Ergebnis von ProBaugAllgNg.witeChronologie, leer wenn nichts geschrieben wurde
     * */
    public String schreibeChronologie(String message, ProBaugVorgangNg vorgang) throws Exception {
	// Delegates to ProBaugAllgNg.witeChronologie through a new instance on the same dbmain and pr.
	ProBaugAllgNg allg = new ProBaugAllgNg(dbmain, pr);

	String ret = allg.witeChronologie(message, vorgang);
	return ret;
    }

    /** Speichert die fehlenden Unterlagen ab <br>
     *
     * entspricht {@link #schreibeAenderungsmitteilung(RequestContext, Element, Boolean)} bis auf ein paar noetige Kleinigkeiten
     */
    public void schreibeFehlendeUnterlage(RequestContext requestcontext, Element curElement) throws Exception {
	ProBaugVorgangNg vorgang;
	log.debug("start schreibeFehlendeUnterlage");

	String sqlstr=null;
	ArrayList<String> medienIds=null;
	int fehlend=0, ist=0;
	// info needs vorgangid and fuid attributes; fuid is the id of the PBSVorgangUnterlage row
	// being answered.
	Element info = getInfoElement(requestcontext);
	String vorgangid = info.getAttribute("vorgangid").getValue();
	String fuid = info.getAttribute("fuid").getValue();

	vorgang = new ProBaugVorgangNg(dbmain, vorgangid);

	try {
	    List<ProBaugHelperClassesNg.File> files = new ArrayList<ProBaugHelperClassesNg.File>();
	    
	    // Everything, including the answer element, happens only when info has a files child. JDOM
	    // returns an empty list rather than null when there are no file children, so an empty
	    // files element still marks the Unterlage as returned with AnzahlZurueck 0 and unchanged
	    // counters.
	    if (info.getChild("files")!=null && info.getChild("files").getChildren("file")!=null) {
		log.debug("Dateien wurden angehaengt!");

		// Dateien einlesen
		List<?> localfiles = info.getChild("files").getChildren("file");
		log.debug("Es wurden "+localfiles.size()+" Dateien angehaengt!");

		// Aktuellen Stand fuer fehlende Unterlage lesen
		sqlstr = "SELECT Fehlend,Ist FROM PBSVorgangUnterlage WHERE Id = ?";
		log.debug(sqlstr);
		try {
		    PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
		    pstmt.setString(1, fuid);
		    ResultSet rs = pstmt.executeQuery();
		    if (rs.next()) {
			fehlend = Helper.getIntValue(rs, "Fehlend");
			ist =     Helper.getIntValue(rs, "Ist");
		    }
		    pstmt.close();
		}
		catch (Exception e) {
		    log.info(e.toString());
		    throw (new ConnectorException("fehlende Unterlage konnten nicht gespeichert werden!"));
		}
		// The counters move by the number of file elements in the request, counted before any
		// entry is parsed. Example: Fehlend 3,
		// Ist 1 and two files give Fehlend 1, Ist 3. There is no lower bound: with no matching row
		// both start at 0, and two files give Fehlend -2.
		ist += localfiles.size();
		fehlend -= localfiles.size();
	    
		// fehlende Unterlage updaten fuer geplanten Dateiupload
		DateFormat dfmt = Helper.ReadDateFormat(pr.getDateFormat());
		// Zurueck becomes 1 with today's date in pr's format, and AnzahlZurueck the number of file
		// elements in this request, replacing any earlier count.
		sqlstr = "UPDATE PBSVorgangUnterlage SET Zurueck = 1, ZurueckAm = '"+dfmt.format(new Date())+"', AnzahlZurueck="+localfiles.size()+", "+
			 "Fehlend = "+fehlend+", Ist = "+ist+" WHERE Id = ?";
		log.debug(sqlstr);
		try {
		    PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
		    pstmt.setString(1, fuid);
		    pstmt.execute();
		    pstmt.close();
		}
		catch (Exception e) {
		    log.info(e.toString());
		    throw (new ConnectorException("fehlende Unterlage konnten nicht gespeichert werden!"));
		}

		//  Dateien einlesen ins File-Array  
		for (Integer i = 0; i < localfiles.size(); i++) {
		    try {
			Element elFile = (Element)localfiles.get(i);
			ProBaugHelperClassesNg.File file = new ProBaugHelperClassesNg().Filefactory();
			file.setId(elFile.getChild("id").getTextTrim());
			file.setName(elFile.getChild("name").getTextTrim());
			file.setContent(elFile.getChild("content").getTextTrim());
			files.add(file);
		    }
		    catch (Exception e) {
			log.info(e.toString());
			throw e;
		    }
		}

		// Dateien in Medienbibliothek speichern
		if (files.size() > 0) {
		    // Files go to the fehlende-Unterlagen media group as non-public, and their ids then go
		    // into a notifier row.
		    medienIds = saveFilesInMedialib(files, vorgang, pr.getMedienGruppeFuerFehlendeUnterlagen(), 0, "fehlende Unterlage vom "+Helper.DatumWandeln(new Date() ), "", false, "", requestcontext, true);
		    schreibeNotifyerFehlendeUnterlagen(vorgang, requestcontext, medienIds, fuid);
		}
		else log.debug("nicht nötig!!!");

		DateFormat dfmt1 = new SimpleDateFormat("dd.MM.yyyy");
		DateFormat dfmt2 = new SimpleDateFormat("HH:mm");
		Element strroot = new Element ("fehlendeunterlagen");
		ProBaugHelperClassesNg.Zusatzinfos zus = new ProBaugHelperClassesNg().Zusatzinfosfactory();
		zus.setFehlendeunterlagen(true);
		addAntragsElementInDom(requestcontext, strroot, vorgang, zus);
		strroot.addContent(new Element("upload_date").setText(dfmt1.format(new Date())));
		strroot.addContent(new Element("upload_time").setText(dfmt2.format(new Date())));
		curElement.addContent(strroot);
	    }
	}
	catch (Exception e) {
	    log.error(sqlstr);
	    log.error(e.toString());
	    // Any failure rolls back dbmain's active connection, including an update of the counters
	    // made earlier in this request, then throws a ConnectorException.
	    dbmain.getActiveConnection().rollback();
	    throw (new ConnectorException("Daten konnten nicht gespeichert werden!"));
	}
	log.debug("end schreibeFehlendeUnterlage");
    }
	

	/**
	 * Builds a fehlende_unterlagen message with Vorgang id, today's date, the Unterlage id and,
	 * when there are any, the media ids, and queues it through schreibeNotifyer. medienIds must
	 * not be null, since isEmpty is called on it.
	 */
	private void schreibeNotifyerFehlendeUnterlagen(ProBaugVorgangNg vorgang, RequestContext requestcontext, ArrayList<String> medienIds, String fuid) throws Exception {
		log.debug("start schreibeNotifyerFehlendeUnterlagen");

    	String message = "<xmlservice content=\"fehlende_unterlagen\">";
    	message += "<vorgangid>" + vorgang.getVorgangId() + "</vorgangid>";

    	message += "<eingangsdatum>" + Helper.LongDateConvert(new Date()) + "</eingangsdatum>";
    	message += "<fehlendeunterlagenid>" + fuid + "</fehlendeunterlagenid>";
    	if (!medienIds.isEmpty()) {
    		message += "<medien>";
    		for(String id : medienIds) {
    			message += "<medium>" + id + "</medium>";
    		}
    		message += "</medien>";
    	}
    	
    	message += "</xmlservice>";

    	schreibeNotifyer(message);
    	log.debug("end schreibeNotifyerFehlendeUnterlagen");
    }
    
    /**
     * Inserts the message into PBSXmlHistory with a new id, the current time in pr's format, the
     * Mandant and IsDone 0. A failure rolls back dbmain's active connection and throws a
     * ConnectorException.
     */
    public void schreibeNotifyer(String message) throws Exception {
    	log.debug("start schreibeNotifyer");

    	log.debug("Message: "+message);

    	String neueId = createUUID().toString();

		String mandantId = pr.getMantantID();

    	// The id becomes an SQL literal, HEXTORAW or quoted, and is joined into the statement; the
    	// other three values are bound.
    	if (pr.isUseHexToRaw())
    		neueId = "HEXTORAW('" + neueId.replace("-","") + "')";
    	else
    		neueId = "'" + neueId + "'";

		PreparedStatement stmt;
		
    	// Erzeuge DateFormat-Objekt
    	DateFormat dfmt = Helper.ReadDateFormat(pr.getDateFormat());

		// Nachricht, Datum und Mandant werden als Parameter uebergeben
		String sqlstr = "INSERT INTO PBSXmlHistory (Id,Content,Datetime,Mandant_id,IsDone) " +
		"VALUES("+ neueId + ",?,?,?,0)";
		log.debug(sqlstr);
		try {
			stmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
			stmt.setString(1, message);
			stmt.setString(2, dfmt.format(new Date()));
			stmt.setString(3, mandantId);
			stmt.execute();
			// The prepared statement is handed to releaseStatement rather than closed.
			dbmain.releaseStatement(stmt);
		} catch (Exception e) {
			log.info(sqlstr);
			log.info(e.toString());
			dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten nicht gespeichert werden!");
		}

		log.debug("end schreibeNotifyer");
    }
    
	/**
	 * Builds a keyset/dms element from DMSMAIN, PBSVorgang, DMSFLUR, DMSSTR and DMSENTW rows keyed
	 * by jahr, og and az, or returns null when DMSMAIN has no row. DMSMAIN, DMSFLUR, DMSSTR and
	 * DMSENTW columns are read by position, so the content depends on each table's column order.
	 */
	public Element getDMSNodesVorgang(
		Integer jahr,
		String og,
		Long az,
		String eingangsdatum,
		String medienId,
		Integer medienordnerNr) throws Exception {

		Element dmsel;
		Element dmsmainel;
		
		PreparedStatement stmt;
		String sqlstr = "SELECT * FROM DMSMAIN "
			+ "WHERE JAHR = " + jahr.toString()
			+ " AND OG = ?"
			+ " AND AZ = " + az.toString();

		log.debug(sqlstr);
		stmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
		stmt.setString(1, og);
		ResultSet rs = stmt.executeQuery();
		if (rs.next()) {
			
			// Main_Id of the DMSMAIN row identifies the Vorgang that supplies Verfahren, the
			// Zusatzzeilen and the Antragsteller.
			ProBaugVorgangNg vorgang = new ProBaugVorgangNg(dbmain, Helper.getStringValue(rs, "Main_Id"));
			
			dmsmainel = new Element("keyset");
			log.debug("- keyset");
		// Übernehme die Werte der dms-Tabelle ins zurückgehende Element
			dmsel = new Element("dms");

			log.debug("-- jahr = " + Helper.getStringValue(rs, 1));
			dmsel.addContent(new Element("jahr").setText(Helper.getStringValue(rs, 1)));

			log.debug("-- obergruppe = " + Helper.getStringValue(rs, 2));
			dmsel.addContent(new Element("obergruppe").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs, 2).trim())));

			log.debug("-- aktenzeichen = " + Helper.getStringValue(rs, 3));
			dmsel.addContent(new Element("aktenzeichen").setText(Helper.getStringValue(rs, 3)));

			log.debug("-- aktenplangruppe = " + pr.getAktenplanGruppe());
			dmsel.addContent(new Element("source").setText(Helper.getStringValue(rs, "Source")));
			dmsel.addContent(new Element("mainid").setText(Helper.getStringValue(rs, "Main_id")));
			dmsel.addContent(new Element("mediaid").setText(medienId));
			dmsel.addContent(new Element("serie").setText("N"));
			dmsel.addContent(new Element("praefix").setText(""));
			dmsel.addContent(new Element("blattnr").setText(""));
			dmsel.addContent(new Element("objektnr").setText(""));
			dmsel.addContent(new Element("blattnr").setText(""));
			
			// folderpath is the Medienordner path for medienordnerNr with | between levels, e.g.
			// "Root|Plaene".
			dmsel.addContent(new Element("folderpath").setText(getFolderPath(medienordnerNr)));

			log.debug("-- sachgebiet = " + Helper.getStringValue(rs, 4));
			dmsel.addContent(new Element("sachgebiet").setText(Helper.getStringValue(rs, 4)));

			log.debug("-- verfahrensart = " + Helper.getStringValue(rs, 5));
			dmsel.addContent(new Element("verfahrensart").setText(Helper.getStringValue(rs, 5)));
			
			log.debug("-- Verfahren = " + Helper.getStringValue(rs, 5));
			dmsel.addContent(new Element("verfahren").setText(vorgang.getVerfahren()));

			log.debug("-- vorhaben = " + Helper.getStringValue(rs, 6));
			dmsel.addContent(new Element("vorhaben").setText(Helper.getStringValue(rs, 6)));

			log.debug("-- vorhabenmerkma = " + Helper.getStringValue(rs, 7));
			dmsel.addContent(new Element("vorhabenmerkmal").setText(Helper.getStringValue(rs, 7)));

			// An empty eingangsdatum takes column 8 of DMSMAIN through DatumWandeln. A given value
			// whose first dot sits at index 2, such as "17.05.2023", is used as is; other forms
			// such as "2023-05-17" go through DatumWandeln.
			if (eingangsdatum.trim().equals("")) {
				log.debug("-- eingangsdatum = " + Helper.getStringValue(rs, 8));
				dmsel.addContent(new Element("eingangsdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 8))));
			} else {
				log.debug("-- eingangsdatum = " + eingangsdatum);
				if (eingangsdatum.indexOf(".") == 2)
					dmsel.addContent(new Element("eingangsdatum").setText(eingangsdatum));
				else
					dmsel.addContent(new Element("eingangsdatum").setText(Helper.DatumWandeln(eingangsdatum)));
			}

			// vorhabentext joins columns 9 to 12 trimmed and without separator, so "Neubau " and
			// "Garage" give "NeubauGarage".
			log.debug("-- vorhabentext = " + Helper.getStringValue(rs, 1));

			// Mehrere Zeilen.
			dmsel.addContent(new Element("vorhabentext").setContent(
				XmlHelper.AsCDATA(Helper.getStringValue(rs, 9).trim()
				+ Helper.getStringValue(rs, 10).trim()
				+ Helper.getStringValue(rs, 11).trim()
				+ Helper.getStringValue(rs, 12).trim()
				)));
			
			// Tabelle Vorgang lesen
			sqlstr = "SELECT * FROM PBSVorgang WHERE Id = ?";
			log.debug(sqlstr);
			PreparedStatement stmt2 = dbmain.getActiveConnection().prepareStatement(sqlstr);
			stmt2.setString(1, String.valueOf(vorgang.getVorgangId()));
			ResultSet rs2 = stmt2.executeQuery();
			
			// Werte eintragen
			if(rs2.next()) {
				log.debug("-- zusatzfeld1 = " + Helper.getStringValue(rs2, "ZusatzZeile1"));
				dmsel.addContent(new Element("zusatzfeld1").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs2, "ZusatzZeile1"))));
				log.debug("-- zusatzfeld2 = " + Helper.getStringValue(rs2, "ZusatzZeile2"));
				dmsel.addContent(new Element("zusatzfeld2").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs2, "ZusatzZeile2"))));
				log.debug("-- zusatzfeld3 = " + Helper.getStringValue(rs2, "ZusatzZeile3"));
				// zusatzfeld3 is read as a number, unlike the first two fields.
				dmsel.addContent(new Element("zusatzfeld3").setContent(XmlHelper.AsCDATA(Helper.getLongValue(rs2, "ZusatzZeile3").toString())));
			} else {
				dmsel.addContent(new Element("zusatzfeld1").setText(""));
				dmsel.addContent(new Element("zusatzfeld2").setText(""));
				dmsel.addContent(new Element("zusatzfeld3").setText(""));
			}
			
			dbmain.releaseStatement(stmt2);
			
			// Antragsteller
    		log.debug("start addAntragstellerZuAntragInDom");
    		// The Antragsteller element goes straight into dms, built the same way as in the
    		// antrag element.
    		addAntragstellerZuAntragInDom(vorgang, dmsel);
    		log.debug("end addAntragstellerZuAntragInDom");

			// Lese die dmsflur-Tabelle
			sqlstr = "SELECT * FROM DMSFLUR "
				+ "WHERE JAHR = " + jahr.toString()
				+ " AND OG = ?"
				+ " AND AZ = " + az.toString();

			
			log.debug(sqlstr);
			PreparedStatement stmt3 = dbmain.getActiveConnection().prepareStatement(sqlstr);
			stmt3.setString(1, og);
			ResultSet rs3 = stmt3.executeQuery();
			// Füge Daten in eine Node kataster ein
			Element kasterel = new Element("kataster");
			Element kastertupel;
			log.debug("- kataster");
			// Schreibe alle Zeilen aus der Tabelle in die Node
			while (rs3.next()) {
				kastertupel = new Element("tupel");

				log.debug("-- bauort = " + Helper.getStringValue(rs3, 4));
				kastertupel.addContent(new Element("bauort").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs3, 4).trim())));

				log.debug("-- gemarkung = " + Helper.getStringValue(rs3, 5));
				kastertupel.addContent(new Element("gemarkung").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs3, 5).trim())));

				log.debug("-- flur = " + Helper.getStringValue(rs3, 6));
				kastertupel.addContent(new Element("flur").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs3, 6).trim())));

				log.debug("-- flurstueck = " + Helper.getStringValue(rs3, 7));
				kastertupel.addContent(new Element("flurstueck").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs3, 7).trim())));

				kasterel.addContent(kastertupel);
			}
			dmsel.addContent(kasterel);
			dbmain.releaseStatement(stmt3);


			// Lese die dmsstr-Tabelle
			sqlstr = "SELECT * FROM DMSSTR "
				+ "WHERE JAHR = " + jahr.toString()
				+ " AND OG = ?"
				+ " AND AZ = " + az.toString();
			
			log.debug(sqlstr);
			PreparedStatement stmt4 = dbmain.getActiveConnection().prepareStatement(sqlstr);
			stmt4.setString(1, og);
			ResultSet rs4 = stmt4.executeQuery();
			// Schreibe alle Daten in die Node strassen
			Element strel = new Element("strassen");
			Element streltupel;
			log.debug("- strassen");
			// Schreibe alle Zeilen in die Node strassen
			while (rs4.next()) {
				streltupel = new Element("tupel");
			
				log.debug("-- bauort = " + Helper.getStringValue(rs4, 4));
				streltupel.addContent(new Element("bauort").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs4, 4).trim())));

				log.debug("-- strasse = " + Helper.getStringValue(rs4, 5));
				streltupel.addContent(new Element("strasse").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs4, 5).trim())));

				log.debug("-- hnr = " + Helper.getStringValue(rs4, 6));
				streltupel.addContent(new Element("hnr").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs4, 6).trim())));

				strel.addContent(streltupel);
			}
			dmsel.addContent(strel);
			dbmain.releaseStatement(stmt4);


			// Lese die dmsentw-Tabelle
			sqlstr = "SELECT * FROM DMSENTW "
				+ "WHERE JAHR = " + jahr.toString()
				+ " AND OG = ?"
				+ " AND AZ = " + az.toString();

			log.debug(sqlstr);
			PreparedStatement stmt5 = dbmain.getActiveConnection().prepareStatement(sqlstr);
			stmt5.setString(1, og);
			ResultSet rs5 = stmt5.executeQuery();
			
			// Schreibe alle Daten der dmsentw-Tabelle in die Node entwurfsverfasser
			// <entwurfsverfasser>
			Element entwel = new Element("entwurfsverfasser");
			Element entwtupel;	
			log.debug("- entwurfsverfasser");
			// Schreibe alle Zeilen in die Element entwurfsverfasser
			Boolean isInserted = false;
			// When DMSENTW has no row, one tupel with empty fields is added so the element layout
			// stays the same.
			while (rs5.next()) {
				isInserted = true;
				entwtupel = new Element("tupel");

				log.debug("-- anredeart = " + Helper.getStringValue(rs5, 5));
				entwtupel.addContent(new Element("anredeart").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 5).trim())));

				log.debug("-- anrede = " + Helper.getStringValue(rs5, 6));
				entwtupel.addContent(new Element("anrede").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 6).trim())));

				log.debug("-- titela = " + Helper.getStringValue(rs5, 7));
				entwtupel.addContent(new Element("titela").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 7).trim())));

				log.debug("-- titelb = " + Helper.getStringValue(rs5, 8));
				entwtupel.addContent(new Element("titelb").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 8).trim())));

				log.debug("-- bez1 = " + Helper.getStringValue(rs5, 9));
				entwtupel.addContent(new Element("bez1").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 9).trim())));

				log.debug("-- bez2 = " + Helper.getStringValue(rs5, 10));
				entwtupel.addContent(new Element("bez2").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 10).trim())));

				log.debug("-- bez3 = " + Helper.getStringValue(rs5, 11));
				entwtupel.addContent(new Element("bez3").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 11).trim())));

				log.debug("-- bez4 = " + Helper.getStringValue(rs5, 12));
				entwtupel.addContent(new Element("bez4").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 12).trim())));

				log.debug("-- bez5 = " + Helper.getStringValue(rs5, 13));
				entwtupel.addContent(new Element("bez5").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 13).trim())));

				log.debug("-- strasse = " + Helper.getStringValue(rs5, 14));
				entwtupel.addContent(new Element("strasse").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 14).trim())));

				log.debug("-- hnr = " + Helper.getStringValue(rs5, 15));
				entwtupel.addContent(new Element("hnr").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 15).trim())));

				log.debug("-- plz = " + Helper.getStringValue(rs5, 16));
				entwtupel.addContent(new Element("plz").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 16).trim())));

				log.debug("-- ort = " + Helper.getStringValue(rs5, 17));
				entwtupel.addContent(new Element("ort").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 17).trim())));

				log.debug("-- telefon = " + Helper.getStringValue(rs5, 18));
				entwtupel.addContent(new Element("telefon").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 18).trim())));

				log.debug("-- email = " + Helper.getStringValue(rs5, 19));
				entwtupel.addContent(new Element("email").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 19).trim())));

				entwel.addContent(entwtupel);

			}
			if(!isInserted) {
				log.debug("-- nicht gefunden");
				entwtupel = new Element("tupel");
				entwtupel.addContent(new Element("anredeart").setText(""));
				entwtupel.addContent(new Element("anrede").setText(""));
				entwtupel.addContent(new Element("titela").setText(""));
				entwtupel.addContent(new Element("titelb").setText(""));
				entwtupel.addContent(new Element("bez1").setText(""));
				entwtupel.addContent(new Element("bez2").setText(""));
				entwtupel.addContent(new Element("bez3").setText(""));
				entwtupel.addContent(new Element("bez4").setText(""));
				entwtupel.addContent(new Element("bez5").setText(""));
				entwtupel.addContent(new Element("strasse").setText(""));
				entwtupel.addContent(new Element("hnr").setText(""));
				entwtupel.addContent(new Element("plz").setText(""));
				entwtupel.addContent(new Element("ort").setText(""));
				entwtupel.addContent(new Element("telefon").setText(""));
				entwtupel.addContent(new Element("email").setText(""));
				entwel.addContent(entwtupel);
			}
			dmsel.addContent(entwel);
			
			dbmain.releaseStatement(stmt5);
			
			dbmain.releaseStatement(stmt);
			
			dmsmainel.addContent(dmsel);
			
			return dmsmainel;
		}
		// Setze die Ressourcen frei
		dbmain.releaseStatement(stmt);
		return null;
	}
    
    
    /**
     * Builds the Medienordner path for a folder Nr from the top level down. With Alt under Plaene
     * under Root, getFolder returns "|Root|Plaene|Alt" and the leading separator is cut to give
     * "Root|Plaene|Alt". An unknown Nr gives "".
     */
    private String getFolderPath(Integer nr) throws Exception {
        String ret = ""; // Rückgabewert
        String firstId = ""; // Schlüssel der untersten Verz.-Ebene
        
        // 1. unterste Verz.-Ebene ermitteln
        firstId = getMedienordnerKey(nr);
        
        // 2. Pfad von ganz unten nach ganz oben ermitteln
        // (und Pfadtrennzeichen ebenenweise einfügen)
        ret = getFolder("|", firstId);
        //remove first char (separator)
        if (ret.length() > 0) {
            ret = ret.substring(1, ret.length());
        }
        
        return ret;
    }
    
    /**
     * Returns the PBPMedienordner id for the Nr, or "" when there is none or the query fails; the
     * statement is released in finally.
     */
    private String getMedienordnerKey(Integer nr) throws Exception {
        log.debug("start getMedienordnerKey");
        
        String ret = "";
        Statement stmt = null;
        String sqlstr =
            "SELECT Id FROM PBPMedienordner "
                + "WHERE Nr = "
                + nr;

        log.debug(sqlstr);

        try {
            stmt = dbmain.getActiveStatement();
            ResultSet rs = stmt.executeQuery(sqlstr);

            if (rs.next()) {
                ret = Helper.getStringValue(rs, "Id");
            }
        } catch (Exception e) {
            log.debug("Medienordner-ID konnte nicht gefunden werden");
            log.debug(e.toString());
        } finally {
	        dbmain.releaseStatement(stmt);
        }
        log.debug("end getMedienordnerKey");
        return ret;
    }
    
    /**
     * Recursive: each call reads one folder, builds its parent's path first, then appends the
     * separator and its own name. It stops at an empty key or an id without row, which give "".
     * The Parent_Key1 chain must end, since every level adds a recursion and an open statement.
     */
    private String getFolder(String trennzeichen, String folderKey)
        throws Exception {
        log.debug("start getFolderPath");
        String folderPath = "";
        String folderName = ""; // Stichwort eines Knotens
        if (folderKey.compareTo("") != 0) {
            // 1. Stichwort und übergeordneten Knoten für den aktuellen Knoten lesen
            PreparedStatement stmt = null;
            String sqlstr =
                "SELECT Bezeichnung, "
                    + "Parent_Key1 "
                    + "FROM PBPMedienordner "
                    + "WHERE id = ?";
            log.debug(sqlstr);
            stmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
            stmt.setString(1, folderKey);
            ResultSet rs = stmt.executeQuery();
            // 2. Aktuellen Knoten über rekursiven Aufruf an das
            // übergeordnete Dokument anbinden (Trennzeichen dazwischen)
            if (rs.next()) {
                // 3. Pfad für den übergeordneten Knoten ermitteln (Rekursion!)
                folderName =
                    getFolder(trennzeichen, Helper.getStringValue(rs, "Parent_Key1"));
                // 4. Zusammenfügen
                folderPath =
                    folderName
                        + trennzeichen
                        + Helper.getStringValue(rs, "Bezeichnung");
            }
            dbmain.releaseStatement(stmt);
        }
        log.debug("end getFolderPath");
        return folderPath;
    }

	/**
	 * Fuegt die Fristen des Vorgangs (PBSVorgangFrist) mit ihrer Fristart ein.
	 */
	private void addFristenZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		// Lists the deadlines by end date. The LEFT JOIN keeps deadlines without Fristart, whose
		// antragssteuerung children are then empty. Each entry also gets its Sachbearbeiter when
		// one is set.
		log.debug("start addFristenZuAntragInDom");
		String sqlstr = "SELECT F.Id, F.Bemerkung, F.Beginn, F.Ende, F.Warnung, F.Sachbearbeiter_id, A.Id AS Fristart_Id,"
				+ " A.Bezeichnung, A.Tage FROM PBSVorgangFrist F LEFT JOIN PBPFristart A ON A.Id = F.Fristart_Key1"
				+ " WHERE F.Vorgang_Key1 = ? ORDER BY F.Ende";
		log.debug(sqlstr);
		PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
		pstmt.setString(1, vorgang.getVorgangId());
		ResultSet rs = pstmt.executeQuery();
		Element mainElement = new Element("fristen");
		while (rs.next()) {
			Element chrElement = new Element("fristeneintrag");
			chrElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
			Element steuerung = new Element("antragssteuerung");
			steuerung.addContent(new Element("id").setText(Helper.getStringValue(rs, "Fristart_Id")));
			steuerung.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, "Bezeichnung")));
			steuerung.addContent(new Element("fristintagen").setText(Helper.getStringValue(rs, "Tage")));
			chrElement.addContent(steuerung);
			chrElement.addContent(new Element("kommentar").setText(Helper.getStringValue(rs, "Bemerkung")));
			chrElement.addContent(new Element("friststart").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "Beginn"))));
			chrElement.addContent(new Element("fristende").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "Ende"))));
			chrElement.addContent(new Element("warnfrist").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "Warnung"))));
			addSachbearbeiterInDom(Helper.getStringValue(rs, "Sachbearbeiter_id"), chrElement);
			mainElement.addContent(chrElement);
		}
		pstmt.close();
		curElement.addContent(mainElement);
		log.debug("end addFristenZuAntragInDom");
	}

	/**
	 * Fuegt die Vorlagen der Gruppen des Benutzers aus dem Vorlagenpfad path (je Gruppe ein Unterordner) ein.
	 */
	private void addVorlagenZuAntragInDom(RequestContext requestcontext, Element curElement, String path, Boolean mitGruppe) throws Exception {
		// Lists the template files open to the user: each group with a non-blank VORLAGEN value
		// names a subfolder of path. A missing base or group folder throws and ends the whole
		// antrag. Subfolders are skipped, and a folder shared by two groups lists its files once
		// per group.
		log.debug("start addVorlagenZuAntragInDom");
		Element mainElement = new Element("vorlagen");
		FileUtil vorlagenverzeichnis = new FileUtil(path, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
				pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
		if (!vorlagenverzeichnis.isDirectory()) {
			throw new Exception("Vorlagenpfad konnte nicht gefunden werden. Bitte pr\u00fcfen Sie den Eintrag: " + path + "!");
		}
		for (XmlGroup group : requestcontext.getXmluser().getGroups()) {
			if (group.getVORLAGEN() != null && group.getVORLAGEN().trim().compareTo("") != 0) {
				String folder = path + File.separator + group.getVORLAGEN().trim() + File.separator;
				vorlagenverzeichnis = new FileUtil(folder, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
						pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
				if (!vorlagenverzeichnis.isDirectory()) {
					throw new Exception("Vorlagenpfad konnte nicht gefunden werden. Bitte pr\u00fcfen Sie den Vorlagenpfad der Gruppe: "
							+ group.getGRPNAME().trim() + "!");
				}
				for (String name : vorlagenverzeichnis.list()) {
					// The full name uses forward slashes, so "x\a.docx" becomes "x/a.docx".
					String filename = (folder + name).replace("\\", "/");
					FileUtil fileutil = new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
							pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
					if (fileutil.isFile()) {
						Element chrElement = new Element("vorlageneintrag");
						// vorlagen repeats the base path on every entry.
						chrElement.addContent(new Element("vorlagen").setText(path));
						if (mitGruppe) {
							chrElement.addContent(new Element("group").setText(group.getGRPNAME()));
							chrElement.addContent(new Element("groupfolder").setText(group.getVORLAGEN()));
						}
						chrElement.addContent(new Element("file").setText(filename));
						chrElement.addContent(new Element("filename").setText(fileutil.getFileName()));
						chrElement.addContent(new Element("size").setText(String.valueOf(fileutil.length())));
						chrElement.addContent(new Element("lastmodified").setText(Helper.DatumWandeln(fileutil.getFileInfo().getLastModified())));
						mainElement.addContent(chrElement);
					}
				}
			}
		}
		curElement.addContent(mainElement);
		log.debug("end addVorlagenZuAntragInDom");
	}

	/**
	 * Fuegt die Gebuehrenbuchungen des Vorgangs (PBSVorgangGebuehr, PBSVorgangGebBuch) mit ihren Buchungszeilen ein.
	 */
	private void addBuchungsinfosZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		// Lists bookings whose PBSVorgangGebBuch row shares the Id of a Gebuehr of the Vorgang,
		// oldest first, with lfdnr 1, 2, 3 in that order. Each booking carries its lines from
		// PBSVorgangGebBuchZeile. faelligkeitsdatum is the raw column text, while the other dates
		// go through LongDateConvert.
		log.debug("start addBuchungsinfosZuAntragInDom");
		String sqlstr = "SELECT G.Id, G.Bezeichnung, B.Haushaltsjahr, B.BuchungsDatum, B.FaelligkeitsDatum, B.BuchungsStatus, B.Summe, B.DateCreated"
				+ " FROM PBSVorgangGebuehr G, PBSVorgangGebBuch B WHERE B.Id = G.Id AND G.Vorgang_Key1 = ? ORDER BY B.DateCreated";
		log.debug(sqlstr);
		PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
		pstmt.setString(1, vorgang.getVorgangId());
		ResultSet rs = pstmt.executeQuery();
		Element mainElement = new Element("buchungsinfos");
		Integer lfdnr = 0;
		while (rs.next()) {
			Element chrElement = new Element("buchungseintrag");
			lfdnr++;
			chrElement.addContent(new Element("lfdnr").setText(lfdnr.toString()));
			chrElement.addContent(new Element("hhjahr").setText(Helper.getStringValue(rs, "Haushaltsjahr")));
			chrElement.addContent(new Element("buchungsbetrag").setText(Helper.getStringValue(rs, "Summe")));
			chrElement.addContent(new Element("buchungstext").setText(Helper.getStringValue(rs, "Bezeichnung")));
			chrElement.addContent(new Element("buchungsdatum").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "BuchungsDatum"))));
			chrElement.addContent(new Element("faelligkeitsdatum").setText(Helper.getStringValue(rs, "FaelligkeitsDatum")));
			chrElement.addContent(new Element("status").setText(Helper.getStringValue(rs, "BuchungsStatus")));
			chrElement.addContent(new Element("erfassungsdatum").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "DateCreated"))));
			Element gebElement = new Element("gebuehren");
			PreparedStatement pzeile = dbmain.getActiveConnection().prepareStatement(
					"SELECT Kassenzeichen, Buchtext, Summe FROM PBSVorgangGebBuchZeile WHERE PBSVorgangGebBuch_Key1 = ? ORDER BY DateCreated");
			pzeile.setString(1, Helper.getStringValue(rs, "Id"));
			ResultSet rszeile = pzeile.executeQuery();
			while (rszeile.next()) {
				Element tmpElement = new Element("gebuehr");
				tmpElement.addContent(new Element("kassenzeichen").setText(Helper.getStringValue(rszeile, "Kassenzeichen")));
				tmpElement.addContent(new Element("info").setText(Helper.getStringValue(rszeile, "Buchtext")));
				tmpElement.addContent(new Element("betrag").setText(Helper.getStringValue(rszeile, "Summe")));
				gebElement.addContent(tmpElement);
			}
			pzeile.close();
			chrElement.addContent(gebElement);
			mainElement.addContent(chrElement);
		}
		pstmt.close();
		curElement.addContent(mainElement);
		log.debug("end addBuchungsinfosZuAntragInDom");
	}

	/**
	 * Fuegt die wiederkehrenden Pruefungen des Vorgangs (PBSVorgangPruefung) ein.
	 */
	private void addChecklisteZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		// Lists the Vorgang's checks by Termin. erforderlich is J when IsErforderlich is 1 and N
		// for any other value; jahr is the Vorgang's year on every entry.
		log.debug("start addChecklisteZuAntragInDom");
		String sqlstr = "SELECT Bezeichnung, Pruefung, Datum, Termin, Jahre, IsErforderlich, Intervall FROM PBSVorgangPruefung"
				+ " WHERE Vorgang_Key1 = ? ORDER BY Termin";
		log.debug(sqlstr);
		PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
		pstmt.setString(1, vorgang.getVorgangId());
		ResultSet rs = pstmt.executeQuery();
		Element mainElement = new Element("checkliste");
		while (rs.next()) {
			Element chkElement = new Element("checklisteneintrag");
			chkElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, "Bezeichnung")));
			chkElement.addContent(new Element("jahr").setText(vorgang.getJahr().toString()));
			chkElement.addContent(new Element("pruefung").setText(Helper.getStringValue(rs, "Pruefung")));
			chkElement.addContent(new Element("datum").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "Datum"))));
			chkElement.addContent(new Element("termin").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "Termin"))));
			chkElement.addContent(new Element("jahre").setText(Helper.getStringValue(rs, "Jahre")));
			chkElement.addContent(new Element("erforderlich").setText(Helper.getIntValue(rs, "IsErforderlich") == 1 ? "J" : "N"));
			chkElement.addContent(new Element("intervall").setText(Helper.getStringValue(rs, "Intervall")));
			mainElement.addContent(chkElement);
		}
		pstmt.close();
		curElement.addContent(mainElement);
		log.debug("end addChecklisteZuAntragInDom");
	}

	/**
	 * Fuegt die veroeffentlichten Bescheide (Medien im Medienordner MedienGruppeFuerBescheid) des Vorgangs ein.
	 */
	private void addBescheideZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		// Lists public media in the Bescheid media group under another mediencenter element. Here
		// filename carries the Filename column and bezeichnung the Caption, the other way round
		// from addMediencenterZuAntragInDom.
		log.debug("start addBescheideZuAntragInDom");
		String sqlstr = "SELECT Id, Caption, Filename, Oberbegriff, Folder, CreationDate FROM PBSVorgangMedium"
				+ " WHERE Vorgang_Key1 = ? AND Folder = ? AND IsPublic = 1 ORDER BY CreationDate";
		log.debug(sqlstr);
		PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
		pstmt.setString(1, vorgang.getVorgangId());
		pstmt.setInt(2, pr.getMedienGruppeFuerBescheid());
		ResultSet rs = pstmt.executeQuery();
		Element mainElement = new Element("mediencenter");
		while (rs.next()) {
			Element chrElement = new Element("mediencentereintrag");
			chrElement.addContent(new Element("filename").setText(Helper.getStringValue(rs, "Filename")));
			chrElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, "Caption")));
			addMediengruppeInDom(Helper.getIntValue(rs, "Folder"), chrElement);
			chrElement.addContent(new Element("medienid").setText(Helper.getStringValue(rs, "Id")));
			chrElement.addContent(new Element("medienbezeichnung").setText(Helper.getStringValue(rs, "Oberbegriff")));
			chrElement.addContent(new Element("mediendatum").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "CreationDate"))));
			mainElement.addContent(chrElement);
		}
		pstmt.close();
		curElement.addContent(mainElement);
		log.debug("end addBescheideZuAntragInDom");
	}

	/**
	 * Baut eine Baulast (PBSBaulastblatt mit ihrem Tatbestand) samt Strassen und Katasterangaben in das DOM-Element ein.
	 */
	public void addBaulastElementInDom(RequestContext requestcontext, Element curElement, ResultSet rs) throws Exception {
		// Builds one baulast element from the caller's current row, which must supply BaulastId,
		// Kennziffer1_id to Kennziffer3_id and the other named columns. Streets and parcels come
		// from the Baulastblatt tables, and their keys are turned into names.
		log.debug("start addBaulastElementInDom");
		Element baulastElement = new Element("baulast");
		String baulastId = Helper.getStringValue(rs, "BaulastId");
		baulastElement.addContent(new Element("serie").setText(Helper.getStringValue(rs, "SerieId")));
		baulastElement.addContent(new Element("praefix").setText(Helper.getStringValue(rs, "Praefix")));
		baulastElement.addContent(new Element("blattnummer").setText(Helper.getStringValue(rs, "Blattnummer")));
		baulastElement.addContent(new Element("lfdnr").setText(Helper.getStringValue(rs, "Nr")));
		baulastElement.addContent(new Element("eingetragen").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "DateCreated"))));
		baulastElement.addContent(new Element("geloescht").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "DateClosed"))));
		baulastElement.addContent(new Element("zweck").setText(Helper.getStringValue(rs, "Zweck")));
		// kennziffer1 to kennziffer3 hold names; an empty id gives an empty name.
		for (int i = 1; i <= 3; i++) {
			baulastElement.addContent(new Element("kennziffer" + i).setText(leseBaulastKennziffer(Helper.getStringValue(rs, "Kennziffer" + i + "_id"))));
		}
		baulastElement.addContent(new Element("grundbuchnummer").setText(Helper.getStringValue(rs, "Grundbuchblattnr")));
		baulastElement.addContent(new Element("grundbuchlfdnummer").setText(Helper.getStringValue(rs, "NrBestandsverz")));
		// Strassen der Baulast
		Element strroot = new Element("strassen");
		PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(
				"SELECT Bauort_Key1, Ortsteil_Key1, Strasse_Key1, HNr FROM PBSBaulastblattStrasse WHERE PBSBaulastblatt_Key1 = ?");
		pstmt.setString(1, baulastId);
		ResultSet rs2 = pstmt.executeQuery();
		while (rs2.next()) {
			Element strElement = new Element("strasse");
			strElement.addContent(new Element("bauort_bezeichnung").setText(leseBauortBezeichnung(Helper.getStringValue(rs2, "Bauort_Key1"))));
			strElement.addContent(new Element("ortsteil_bezeichnung").setText(leseOrtsteilBezeichnung(Helper.getStringValue(rs2, "Ortsteil_Key1"))));
			strElement.addContent(new Element("strassen_bezeichnung").setText(leseStrassenBezeichnung(Helper.getStringValue(rs2, "Strasse_Key1"))));
			strElement.addContent(new Element("hausnummer").setText(Helper.getStringValue(rs2, "HNr")));
			strroot.addContent(strElement);
		}
		pstmt.close();
		baulastElement.addContent(strroot);
		// Katasterangaben der Baulast
		Element katroot = new Element("katasterangaben");
		pstmt = dbmain.getActiveConnection().prepareStatement(
				"SELECT Bauort_Key1, Gemarkung_Key1, Flur, Flurstueck FROM PBSBaulastblattKataster WHERE PBSBaulastblatt_Key1 = ?");
		pstmt.setString(1, baulastId);
		rs2 = pstmt.executeQuery();
		while (rs2.next()) {
			Element gemElement = new Element("kataster");
			gemElement.addContent(new Element("bauort_bezeichnung").setText(leseBauortBezeichnung(Helper.getStringValue(rs2, "Bauort_Key1"))));
			gemElement.addContent(new Element("gemarkung_bezeichnung").setText(leseGemarkungBezeichnung(Helper.getStringValue(rs2, "Gemarkung_Key1"))));
			gemElement.addContent(new Element("flur").setText(Helper.getStringValue(rs2, "Flur")));
			gemElement.addContent(new Element("flurst").setText(Helper.getStringValue(rs2, "Flurstueck")));
			katroot.addContent(gemElement);
		}
		pstmt.close();
		baulastElement.addContent(katroot);
		curElement.addContent(baulastElement);
		log.debug("end addBaulastElementInDom");
	}

	/**
	 * Returns the untrimmed Bezeichnung from PBPBaulastKennziffern, or "" for an empty or unknown
	 * id.
	 */
	private String leseBaulastKennziffer(String kennzifferId) throws SQLException {
		String ret = "";
		if (kennzifferId.compareTo("") != 0) {
			PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement("SELECT Bezeichnung FROM PBPBaulastKennziffern WHERE Id = ?");
			pstmt.setString(1, kennzifferId);
			ResultSet rs = pstmt.executeQuery();
			if (rs.next()) {
				ret = Helper.getStringValue(rs, "Bezeichnung");
			}
			pstmt.close();
		}
		return ret;
	}

	/**
	 * Liest die Fristarten (PBPFristart) als Auswahlliste.
	 */
	public void leseFristen(RequestContext requestcontext, Element curElement) throws SQLException {
		// Lists the Fristarten by name, led by a blank item when at least one exists.
		log.debug("start leseFristen");
		String sqlstr = "SELECT Id, Bezeichnung FROM PBPFristart ORDER BY Bezeichnung";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			curElement.addContent(mElement);
			do {
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
				curElement.addContent(mElement);
			} while (rs.next());
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseFristen");
	}

	/**
	 * Liest die Adressen (PBPAdresse) der Adressobergruppe aus dem Request (obergruppe).
	 */
	public void leseKontakte(RequestContext requestcontext, Element curElement) throws Exception {
		// searchinfo/obergruppe must be present and is the Adressobergruppe key. Each address
		// becomes an item with its group's Nr and name and an anrede element.
		log.debug("start leseKontakte");
		String obergruppe = getSearchInfoElement(requestcontext).getChild("obergruppe").getTextTrim();
		String sqlstr = "SELECT A.*, G.Nr AS GruppeNr, G.Bezeichnung AS GruppeBezeichnung FROM PBPAdresse A, PBPAdressobergruppe G"
				+ " WHERE G.Id = A.Adressobergruppe_Key1 AND A.Adressobergruppe_Key1 = ? ORDER BY A.Nr";
		log.debug(sqlstr);
		PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
		pstmt.setString(1, obergruppe);
		ResultSet rs = pstmt.executeQuery();
		while (rs.next()) {
			Element mElement = new Element("item");
			Element gruppe = new Element("adressobergruppe");
			gruppe.addContent(new Element("nr").setText(Helper.getStringValue(rs, "GruppeNr")));
			gruppe.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, "GruppeBezeichnung")));
			mElement.addContent(gruppe);
			mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, "Nr")));
			addAnredeInDom(Helper.getStringValue(rs, "Anrede_Key1"), mElement);
			mElement.addContent(new Element("titelmann").setText(Helper.getStringValue(rs, "Titel")));
			mElement.addContent(new Element("zusatz1").setText(Helper.getStringValue(rs, "Zusatz1")));
			mElement.addContent(new Element("zusatz2").setText(Helper.getStringValue(rs, "Zusatz2")));
			mElement.addContent(new Element("nname").setText(Helper.getStringValue(rs, "Nachname")));
			mElement.addContent(new Element("vname").setText(Helper.getStringValue(rs, "Vorname")));
			mElement.addContent(new Element("str").setText(Helper.getStringValue(rs, "Strasse")));
			mElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs, "Hausnummer")));
			mElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, "Postleitzahl")));
			mElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, "Ort")));
			mElement.addContent(new Element("tel").setText(Helper.getStringValue(rs, "Telefon")));
			mElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, "Fax")));
			mElement.addContent(new Element("email").setText(Helper.getStringValue(rs, "EMail")));
			mElement.addContent(new Element("laenderkenzeichen").setText(Helper.getStringValue(rs, "Laenderkennzeichen")));
			mElement.addContent(new Element("mobil").setText(Helper.getStringValue(rs, "Mobil")));
			curElement.addContent(mElement);
		}
		pstmt.close();
		log.debug("end leseKontakte");
	}

	/**
	 * Fuer jeden Vorgang im Request (info/vorgang vorgangid) wird jedes Amt des Benutzers als offene
	 * Beteiligung (PBSVorgangUmlauf) vorgemerkt; die Antragsdaten werden angefuegt.
	 */
	public void schreibeBeteiligungswunsch(RequestContext requestcontext, Element curElement) throws Exception {
		// Every child of info counts as one Vorgang entry and needs a vorgangid attribute. For
		// each, one open Umlauf row per Amt of the user is inserted, then the Vorgang's antrag is
		// appended with default Zusatzinfos. A user without Aemter stops the request.
		log.debug("start schreibeBeteiligungswunsch");
		Element info = getInfoElement(requestcontext);
		for (Object child : info.getChildren()) {
			String vorgangId = ((Element) child).getAttributeValue("vorgangid").trim();
			ProBaugVorgangNg vorgang = new ProBaugVorgangNg(dbmain, vorgangId);
			String aemter = probaugallg.getAemterZuBenutzer(requestcontext);
			if (aemter.compareTo("") == 0) {
				throw new ConnectorException("schreibeBeteiligungswunsch -> Benutzer ist keinem Amt zugeordnet!");
			}
			// The Aemter list arrives quoted and comma-separated; the quotes are stripped, so
			// "'A1','B2'" gives A1 and B2.
			for (String amt : aemter.replace("'", "").split(",")) {
				String sqlstr = "INSERT INTO PBSVorgangUmlauf (Id, Vorgang_Key1, Amt_Key1, Status, EmpfaengerType, Ausfertigung, IsOnline,"
						+ " IsRequired, Mandant_id) VALUES (?, ?, ?, 'offen', 'Amt', 0, 1, 0, ?)";
				log.debug(sqlstr);
				PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
				try {
					pstmt.setString(1, createUUID().toString());
					pstmt.setString(2, vorgangId);
					pstmt.setString(3, amt);
					pstmt.setString(4, pr.getMantantID());
					pstmt.execute();
				} catch (Exception e) {
					log.info(sqlstr);
					log.info(e.toString());
					throw new ConnectorException("Beteiligungswunsch konnte nicht gespeichert werden (Position 1)!");
				} finally {
					// Each insert's statement is closed in finally, after a failure as well.
					pstmt.close();
				}
			}
			addAntragsElementInDom(requestcontext, curElement, vorgang, new ProBaugHelperClassesNg().Zusatzinfosfactory());
		}
		log.debug("end schreibeBeteiligungswunsch");
	}

	/**
	 * Loescht das Medium (info medienid) des Vorgangs (info vorgangid).
	 */
	public void deleteMediaFile(RequestContext requestcontext, Element curElement) throws Exception {
		// Deletes the media row only when medienid and vorgangid match the same row; no match
		// throws a ConnectorException.
		log.debug("start deleteMediaFile");
		Element info = getInfoElement(requestcontext);
		String sqlstr = "DELETE FROM PBSVorgangMedium WHERE Id = ? AND Vorgang_Key1 = ?";
		log.debug(sqlstr);
		PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
		try {
			pstmt.setString(1, info.getAttributeValue("medienid").trim());
			pstmt.setString(2, info.getAttributeValue("vorgangid").trim());
			if (pstmt.executeUpdate() == 0) {
				throw new ConnectorException("Das Medium wurde nicht gefunden!");
			}
		} finally {
			pstmt.close();
		}
		Element root = new Element("deleteMediaFile");
		root.addContent(new Element("name").setText("deletefile"));
		curElement.addContent(root);
		log.debug("end deleteMediaFile");
	}

	/**
	 * Erzeugt aus der Vorlage (searchinfo file) das Dokument des Vorgangs und fuegt es in curElement ein.
	 */
	public void createVorlagenFile(RequestContext requestcontext, Element curElement) throws Exception {
		// Builds the Vorgang from the request and lets ProBaugTextvearbeitungNg fill the template
		// named in searchinfo/file into curElement.
		log.debug("start createVorlagenFile");
		ProBaugVorgangNg vorgang = new ProBaugVorgangNg(requestcontext, dbmain, pr);
		String template = getSearchInfoElement(requestcontext).getChild("file").getTextTrim();
		new ProBaugTextvearbeitungNg(dbmain, pr).createDocumentFromTemplate(requestcontext, curElement, vorgang, template);
		log.debug("end createVorlagenFile");
	}

	/**
	 * Erzeugt aus der Bescheidvorlage (searchinfo file) den Bescheid des Vorgangs und legt ihn im Medienordner
	 * MedienGruppeFuerBescheid ab.
	 */
	public void createBescheidFile(RequestContext requestcontext, Element curElement) throws Exception {
		// Fills the template into a document stored in the Bescheid media group as
		// "Originalbescheid-" plus the template's file name, e.g.
		// "Originalbescheid-Genehmigung.docx".
		log.debug("start createBescheidFile");
		ProBaugVorgangNg vorgang = new ProBaugVorgangNg(requestcontext, dbmain, pr);
		String template = getSearchInfoElement(requestcontext).getChild("file").getTextTrim();
		String name = new File(template).getName();
		new ProBaugTextvearbeitungNg(dbmain, pr).createDocumentFromTemplate(requestcontext, pr.getMedienGruppeFuerBescheid(),
				"Originalbescheid-" + name, vorgang, template, false, true, false);
		log.debug("end createBescheidFile");
	}

	/**
	 * Liest die Platzhalter der Fragen (800 bis 899) aus der Vorlage (searchinfo file).
	 */
	public void checkVorlagenFile(RequestContext requestcontext, Element curElement) throws Exception {
		// Placeholders outside the range are ignored, and questionnaire is appended even when no
		// placeholder falls inside it.
		log.debug("start checkVorlagenFile");
		String template = getSearchInfoElement(requestcontext).getChild("file").getTextTrim();
		Element mainElement = new Element("questionaire");
		for (ProTvPlh proTvPlh : new ProBaugTextvearbeitungNg(dbmain, pr).getAllPlhFromTemplate(requestcontext, curElement, template)) {
			if (proTvPlh.getId() >= 800 && proTvPlh.getId() < 900) {
				Element qElement = new Element("item");
				qElement.addContent(new Element("id").setText(proTvPlh.getId().toString()));
				qElement.addContent(new Element("caption").setText(pr.getPlhCaption(proTvPlh.getId())));
				mainElement.addContent(qElement);
			}
		}
		curElement.addContent(mainElement);
		log.debug("end checkVorlagenFile");
	}
}
