/*
 * Connector for a Baulasten inquiry service that answers one requested function per call by
 * filling a JDOM Document and returning it as an XML string. The RequestContext constructor loads
 * the preferences from the request's configuration and registers the available functions.
 * DoWorkAsXml opens the database, starts a transaction and builds the two helpers, then DoWork
 * reflectively calls the public method named by the request's function, passing it the empty
 * Document. The helper fields are only set inside DoWorkAsXml, so every function method relies on
 * being reached through it. getBaulasten is the main path: it checks for a repeated search,
 * collects matching burdens, records a Vorgang, and writes the Bescheid and the Sollstellung.
 */
package de.selmevio.service.xmlservice.connectors.probaulast;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.allg.util.file.FileInfo;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.xmlservice.connectors.Connector;
import de.selmevio.service.xmlservice.connectors.Function;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelperClasses;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugVorgang;
import de.selmevio.service.xmlservice.connectors.probaulast.tools.ProBaulastAllg;
import de.selmevio.service.xmlservice.connectors.probaulast.tools.ProBaulastHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/** Connector fuer die Baulastenauskunft
 *
 */
public class ProBaulast extends Connector {
    private static final Logger log = Logger.getLogger(ProBaulast.class);

    /**
     * Helper for the shared ProBaug tables, built anew in each DoWorkAsXml call on the open
     * connection; it stays null until then, so the function methods cannot run on their own.
     */
    private ProBaugHelper probaughelper = null;
    /**
     * Preferences read from the request's configuration; only the RequestContext constructor sets
     * them, so after the no-argument constructor this stays null and any method that reads pr
     * would fail.
     */
    private ProBaulastPreferences pr = null;
    /**
     * Baulast-specific helper, built in DoWorkAsXml from the open connection and pr, after pr has
     * been set.
     */
    private ProBaulastHelper probaulasthelper = null;

    /**
     * Registers the function list only; no request, configuration or preferences are attached.
     */
    public ProBaulast() {
        Init();
    }

    /**
     * The superclass constructor stores the request context, which the next lines read to get the
     * configuration for logging and for the preferences.
     */
    public ProBaulast(RequestContext requestcontext) {
        // rufe super-Funktion auf
        super(requestcontext);
        log.debug("Config: " + this.requestcontext.getXmlverfahren().getCONFIG());
        pr = new ProBaulastPreferences(this.requestcontext.getXmlverfahren().getCONFIG());
        Init();
    }

    /** Initialisiere die Funktionen
     *
     */
    private void Init() {
        // Only the function list is set up here; database helpers are created per call in
        // DoWorkAsXml, because they need an open connection.
        InitFunctions();
    }


    /** Initialisiere alle verfuegbaren Leistungen
     * Fuege die Elemente in die Liste functions hinzu
     */
    private void InitFunctions() {
        // Each call replaces the list with a fresh one of eight entries, so calling it twice does
        // not duplicate functions.
        functions = new ArrayList<Function>();
        // The third argument of each entry names a public method of this class with a single
        // Document parameter, which is the signature DoWork looks up by name.
        functions.add(new Function(Integer.valueOf(1), "Grundstückssuche", "SearchKataster", Boolean.TRUE, Integer.valueOf(1), Integer.valueOf(1)));
        functions.add(new Function(Integer.valueOf(2), "Baulastenauskunft", "getBaulasten", Boolean.FALSE, Integer.valueOf(1), Integer.valueOf(2)));
        functions.add(new Function(Integer.valueOf(3), "bisherige Auskünfte", "getAlteAuskuenfte", Boolean.TRUE, Integer.valueOf(1), Integer.valueOf(3)));
        functions.add(new Function(Integer.valueOf(4), "bisherige Auskunft anzeigen", "getAlteAuskunft", Boolean.FALSE, Integer.valueOf(1), Integer.valueOf(4)));
        // Ids from 1000 upward are the lookup lists and the file download that support the four
        // main services above.
        functions.add(new Function(Integer.valueOf(1000), "Anreden", "getAnreden", Boolean.FALSE, Integer.valueOf(1), Integer.valueOf(1000)));
        functions.add(new Function(Integer.valueOf(1001), "Medium herunterladen", "getMediaFile", Boolean.FALSE, Integer.valueOf(1), Integer.valueOf(1001)));
        functions.add(new Function(Integer.valueOf(1002), "Bauortliste", "getBauorte", Boolean.FALSE, Integer.valueOf(1), Integer.valueOf(1002)));
        functions.add(new Function(Integer.valueOf(1003), "Gemarkungliste", "getGemarkungen", Boolean.FALSE, Integer.valueOf(1), Integer.valueOf(1003)));
    }

    /** Hauptfunktion
     * Hier wird das ruecklaufende XML erzeugt
     * @return XML-Dokument
     * @throws Exception
     */
    @Override
    public String DoWorkAsXml() throws Exception {
        // OpenDatabase: Oeffne die Datenbank Verbindung
        Document doc = null;
        // The order matters: the helpers take dbmain and so are built only after OpenDatabase, and
        // autocommit is switched off first so that everything getBaulasten writes (Vorgang,
        // Bescheid, Sollstellung) is committed or rolled back together.
        try {
            OpenDatabase();
            // begin der transaktion
            dbmain.getActiveConnection().setAutoCommit(false);
            probaughelper = new ProBaugHelper(dbmain, new ProBaugPreferences(this.requestcontext.getXmlverfahren().getCONFIG()));
            probaulasthelper = new ProBaulastHelper(dbmain, pr);
            doc = DoWork();
            // commit der transaktion
            dbmain.getActiveConnection().commit();
            // The Document is serialised only after the commit succeeded, so a failing commit
            // returns no XML.
            return JDOMUtil.DocumentToString(doc);
        } catch (Exception e) {
            // rollback der transaktion
            dbmain.getActiveConnection().rollback();
            // Any failure, including an unknown method name or an exception thrown inside a
            // function method, ends in a rollback and a ConnectorException with one fixed message;
            // the cause's text is not passed on to the caller.
            doc = null;
            throw new ConnectorException("Es ist ein Fehler aufgetreten!");
        } finally {
            // Runs on success and on failure, before the connection is closed.
            dbmain.getActiveConnection().setAutoCommit(false);
            // finally: die Datenbank-Verbindung wieder schliessen
            CloseDatabase();
        }
    }

    /**
     * Die DoWork-Methode wird von DoWork als XML dann aufgerufen - erzeugt das XML und fuehrt alle dazu
     * notwendigen Operationen durch
     * @return XML-Dokument
     * @throws Exception
     */
    private Document DoWork() throws Exception {
        // Document *doc* anlegen
        Document doc = new Document();
        // Each call starts from an empty Document; the invoked method adds the single root
        // element.
        log.debug("start DoWork of " + ProBaulast.class.getName());
        // Methodenname der Funktion entnehmen und entsprechende Methode aufrufen
        String methodname = this.requestcontext.getXmlfunction().getFUNCTIONMETHOD();
        // getMethod finds only public methods whose one parameter is exactly Document; a name
        // without such a method throws NoSuchMethodException, which DoWorkAsXml turns into a
        // rollback.
        Method method = this.getClass().getMethod(methodname, new Class[]{Document.class});
        // An exception thrown inside the called method arrives wrapped in
        // InvocationTargetException and also leads to a rollback.
        method.invoke(this, new Object[]{doc});
        log.debug("end DoWork of " + ProBaulast.class.getName());
        return doc;
    }



    /**
     * Erledigt die Leistung getBauorte (schreibt die Liste der Bauorte in "<items>")
     * @param doc
     * @throws Exception
     */
    public void getBauorte(Document doc) throws Exception {
        log.debug("start getBauorte");
        //Create Root Element
        log.debug("fuege Root-Element in Dom ein");
        Element root = new Element("items");
        doc.addContent(root);
        log.debug("fuege Antragselement-Element in Dom ein");
        // Unlike Gemarkungen and Anreden, the Bauort list is limited by the configured set of
        // possible Bauorte.
        probaughelper.leseBauorte(this.requestcontext, root, pr.getMoeglicheBauorte());
        log.debug("end getBauorte");
    }

    /**
     * Erledigt die Leistung getGemarkungen (schreibt die Liste der Gemarkungen in "<items>")
     * @param doc
     * @throws Exception
     */
    public void getGemarkungen(Document doc) throws Exception {
        log.debug("start getGemarkungen");
        //Create Root-Element
        log.debug("fuege Root-Element in Dom ein");
        Element root = new Element("items");
        doc.addContent(root);
        log.debug("fuege Antragselement-Element in Dom ein");
        probaughelper.leseGemarkungen(this.requestcontext, root);
        log.debug("end getGemarkungen");
    }

    /**
     * Erledigt die Leistung getAnreden (schreibt die Liste der Anreden in "<items>")
     * @param doc
     * @throws Exception
     */
    public void getAnreden(Document doc) throws Exception {
        log.debug("start getAnreden");
        //Create Root Element
        log.debug("fuege Root-Element in Dom ein");
        Element root = new Element("items");
        doc.addContent(root);
        log.debug("fuege Anreden-Element in Dom ein");
        probaughelper.leseAnreden(this.requestcontext, root);
        log.debug("end getAnreden");
    }

    /**
     * Erledigt die Leistung SearchKataster (Grundstueckssuche): schreibt die Flurstuecke des Baulastenverzeichnisses
     * zu Gemarkung, Flur und Flurstueck der Suche in "<katasterangaben>" (leere Flur / leeres Flurstueck: alle)
     * @param doc
     * @throws Exception
     */
    public void SearchKataster(Document doc) throws Exception {
        log.debug("start SearchKataster");
        //Create Root Element
        log.debug("fuege Root-Element in Dom ein");
        // Search results are collected under this root element.
        Element root = new Element("katasterangaben");
        doc.addContent(root);
        // Suchparameter holen
        Element info = (new ProBaulastAllg(dbmain, pr)).getSearchInfoElement(this.requestcontext);
        // Reads the searched Gemarkung from the request's search info; a missing search_gemarkung
        // child makes getChild return null and the call fails.
        String search_gemarkung = info.getChild("search_gemarkung").getTextTrim();
        // When the mapping GemarkungenALB2BAUG gives a non-empty value for the searched key, that
        // value is used instead; for example a mapping from A to B turns a search for A into a
        // search for B, while an unmapped key stays as entered.
        if (pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung, "").compareTo("") != 0)
            search_gemarkung = pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung);
        // Flur and Flurstueck are passed trimmed and unmapped.
        probaulasthelper.addKatasterInDom(this.requestcontext, root, search_gemarkung, info.getChild("search_flur").getTextTrim(),
                info.getChild("search_flurst").getTextTrim());
        log.debug("end SearchKataster");
    }

    /**
     * Liest die Baulasten zur Suche, legt einen Vorgang an und schreibt Bescheid und Sollstellung
     * @param doc
     * @throws Exception
     */
    public void getBaulasten(Document doc) throws Exception {
        log.debug("start getBaulasten");
        //Create Root Element
        log.debug("fuege Root-Element in Dom ein");
        Element root = new Element("baulasten");
        doc.addContent(root);
        // Flag 0 or 1: 1 means the same search is already on record, in which case no new Vorgang
        // or fee is produced.
        Integer BereitsAbgefragt = 0;
        log.debug("User : " + String.valueOf(this.requestcontext.getXmluser().getID()) + "(" + this.requestcontext.getXmluser().getVNAME() + " " + this.requestcontext.getXmluser().getNNAME() + ")");
        ResultSet rs;
        // An empty statement skips the repeat check, so the search is then always carried out.
        String strSqlstr1 = new ProBaulastAllg(dbmain, pr).getSqlStatementForAlreadySearched(this.requestcontext);
        if (strSqlstr1.compareTo("") != 0) {
            log.debug("Sql1 : " + strSqlstr1);
            Statement stmt = dbmain.getActiveStatement();
            log.debug("Statement");
            try {
                rs = stmt.executeQuery(strSqlstr1);
                log.debug("Resultset");
                // A single result row is enough to count as a repeated search.
                if (rs.next()) {
                    log.debug("Gleiche Suche wurde bereits ausgefuehrt");
                    BereitsAbgefragt = 1;
                } else {
                    log.debug("Gleiche Suche wurde noch nicht ausgefuehrt");
                }
                dbmain.releaseStatement(stmt);
            } catch (Exception e) {
                log.error("Gleiche Suche konnte nicht ermittelt werden! " + e.toString());
                // The rethrown message carries the request parameters; DoWorkAsXml turns it into a
                // rollback.
                throw new Exception("Gleiche Suche konnte nicht ermittelt werden!" + e.toString() + this.requestcontext.getParameter());
            }
        }
        // Everything from here to the end of this branch runs only for a search not done before.
        if (BereitsAbgefragt == 0) {
            String strSqlstr = new ProBaulastAllg(dbmain, pr).getSqlStatementForSearch(this.requestcontext);
            ProBaugVorgang vorgang;
            // Counts the Baulast elements added; zero selects the negative template and the
            // negative fee below.
            Integer anzahl = 0;
            // With an empty search statement nothing is read or written, and the root stays empty:
            // no Vorgang, no antrag element.
            if (strSqlstr.compareTo("") != 0) {
                log.debug("Sql1 : " + strSqlstr);
                Statement stmt = dbmain.getActiveStatement();
                rs = stmt.executeQuery(strSqlstr);
                // The first row is handled before the loop so that the else branch can tell an
                // empty result apart.
                if (rs.next()) {
                    anzahl++;
                    log.debug("fuege Baulast-Element in Dom ein");
                    probaulasthelper.addBaulastElementInDom(this.requestcontext, root, rs);
                    while (rs.next()) {
                        anzahl++;
                        log.debug("fuege Baulast-Element in Dom ein");
                        probaulasthelper.addBaulastElementInDom(this.requestcontext, root, rs);
                    }
                } else if (!pr.getVorgaengerFlurstueckURL().trim().isEmpty()) {
                    String strSqlstr3 = new ProBaulastAllg(dbmain, pr).getSqlStatementForSearchVorgaenger(this.requestcontext);
                    if (strSqlstr3.compareTo("") != 0) {
                        log.debug("Sql1 : " + strSqlstr3);
                        Statement stmt3 = dbmain.getActiveStatement();
                        ResultSet rs3 = stmt3.executeQuery(strSqlstr3);
                        if (rs3.next()) {
                            anzahl++;
                            log.debug("fuege Baulast-Element in Dom ein");
                            probaulasthelper.addBaulastElementInDom(this.requestcontext, root, rs3);
                            while (rs3.next()) {
                                anzahl++;
                                log.debug("fuege Baulast-Element in Dom ein");
                                probaulasthelper.addBaulastElementInDom(this.requestcontext, root, rs3);
                            }
                        }
                        dbmain.releaseStatement(stmt3);
                    }
                }
                // The Vorgang is written even when anzahl is 0, so a negative result also produces
                // a recorded request.
                dbmain.releaseStatement(stmt);
                // schreibe neuen Vorgang

                vorgang = probaulasthelper.schreibeVorgang(this.requestcontext, anzahl);

                // Fuege Antragselement in Dom ein
                probaughelper.addAntragsElementInDom(this.requestcontext, root, vorgang, (new ProBaugHelperClasses()).Zusatzinfosfactory());

                // Lese das Kassenkonto des Pruefers aus  --- hier wird jetzt geprueft ob es sich um eine Gebuehrenbefreiung handelt

                boolean isGebuehrenbefreit = false; // Wenn kein gueltiger Befreiungsaccount gesetzt ist wird ein vorhandenes Personenkonto ganz normal ausgelesen!
                // The user counts as fee-exempt only when an exemption account is configured,
                // non-empty and equal to the user's account number.
                if ((pr.getStringGebuehrenbefreiung() != null) && (pr.getStringGebuehrenbefreiung().compareTo("") != 0)
                        && (this.requestcontext.getXmluser().getKTONR().compareTo(pr.getStringGebuehrenbefreiung()) == 0)) {
                    isGebuehrenbefreit = true;
                }

                // Stays empty when the user is exempt and lost fees are not to be written, since
                // no branch below then reads a Kassenzeichen.
                String kassenzeichen = "";
                // A Personenkonto setting of J (any case) reads the user's personal account; any
                // other value draws a free Kassenzeichen.
                if (pr.getPersonenkonto().compareToIgnoreCase("J") == 0) {
                    if (!isGebuehrenbefreit)
                        kassenzeichen = probaughelper.lesePersonenkonto(vorgang.getJahr(), pr.getBaulastHaushaltsstelle(), this.requestcontext, vorgang);
                    else {
                        // For exempt users the exemption Haushaltsstelle is used, and only when
                        // lost fees are to be recorded.
                        if (pr.isSchreibeVerloreneGebuehr())
                            kassenzeichen = probaughelper.lesePersonenkonto(vorgang.getJahr(), pr.getBaulastHaushaltsstelleGebuehrenbefreiung(), this.requestcontext, vorgang);
                    }
                } else {
                    if (!isGebuehrenbefreit)
                        kassenzeichen = probaughelper.leseFreiesKassenzeichen(vorgang.getJahr(), pr.getBaulastHaushaltsstelle());
                    else {
                        if (pr.isSchreibeVerloreneGebuehr())
                            kassenzeichen = probaughelper.leseFreiesKassenzeichen(vorgang.getJahr(), pr.getBaulastHaushaltsstelleGebuehrenbefreiung());
                    }
                }

                // Mit dem o.g. Kassenzeichen wird der Bescheid erzeugt
                // Es wird nur ein Bescheid erzeugt wenn das Flurstueck !!NICHT!! Gebuehrenbefreit ist
                if (!isGebuehrenbefreit) {
                    // The template path is the template folder plus the negative template when
                    // nothing was found, otherwise the standard template; exempt users get no
                    // Bescheid.
                    if (anzahl == 0)
                        probaulasthelper.erzeugeBescheid(this.requestcontext, vorgang, pr.getBaulastVorlagen() + File.separator + pr.getBaulastStandardTemplateNegativ(), kassenzeichen, probaughelper.GetFaelligkeit(pr.getBaulastFaelligkeit()));
                    else
                        probaulasthelper.erzeugeBescheid(this.requestcontext, vorgang, pr.getBaulastVorlagen() + File.separator + pr.getBaulastStandardTemplate(), kassenzeichen, probaughelper.GetFaelligkeit(pr.getBaulastFaelligkeit()));
                }
                // Hole search-Info und schreibe Sollstellung
                Element infosoll = (new ProBaulastAllg(dbmain, pr)).getSearchInfoElement(this.requestcontext);

                // The fee amount follows the same rule as the template: negative fee for zero
                // hits, standard fee otherwise.
                String Gebuehr = "";
                if (anzahl == 0) {
                    Gebuehr = pr.getBaulastGebuehrNegativ();
                } else {
                    Gebuehr = pr.getBaulastGebuehr();
                }
                String zeichen;
                // A missing search_zeichen child makes getChild return null, and the resulting
                // exception is caught here so the booking text is built with an empty Zeichen.
                try {
                    zeichen = infosoll.getChild("search_zeichen").getTextTrim();
                } catch (Exception e) {
                    log.error("Kein Zeichen übergeben");
                    zeichen = "";
                }
                // Non-exempt users get a Sollstellung on the normal Haushaltsstelle and
                // Gebuehrenart plus the media list; exempt users get neither the media list nor a
                // Bescheid, and a Sollstellung on the exemption accounts only when lost fees are
                // written.
                if (!isGebuehrenbefreit) {
                    probaughelper.schreibeSollstellung(vorgang, vorgang.getJahr(), pr.getBaulastHaushaltsstelle(), kassenzeichen, pr.getBaulastGebuehrenart(), Gebuehr, ReplaceTemplateInText(pr.getBaulastBuchungstext(), vorgang, zeichen), pr.getBaulastFaelligkeit());
                    // Mediencenter
                    probaughelper.addMediencenterZuAntragInDom(this.requestcontext, vorgang, root);
                } else {
                    if (pr.isSchreibeVerloreneGebuehr())
                        probaughelper.schreibeSollstellung(vorgang, vorgang.getJahr(), pr.getBaulastHaushaltsstelleGebuehrenbefreiung(), kassenzeichen, pr.getBaulastGebuehrenartGebuehrenbefreiung(), Gebuehr, ReplaceTemplateInText(pr.getBaulastBuchungstext(), vorgang, zeichen), pr.getBaulastFaelligkeit());
                }

                // Hinzufuegen der Suchparameter

                if (this.requestcontext.getParameter().trim().compareTo("") > 0) {
                    // The search info is read again from the request, so its values match those
                    // the search used.
                    Element info = (new ProBaulastAllg(dbmain, pr)).getSearchInfoElement(this.requestcontext);
                    try {
                        Element searchinfoElement = new Element("searchinfo");
                        searchinfoElement.addContent(
                                (new Element("search_bauort")).setText(
                                        info.getChild("search_bauort").getTextTrim()));
                        searchinfoElement.addContent(
                                (new Element("search_bauortbezeichnung")).setText(
                                        probaughelper.leseBauortBezeichnung(
                                                info.getChild("search_bauort").getTextTrim())));
                        String search_gemarkung = info.getChild("search_gemarkung").getTextTrim();
                        // The mapped Gemarkung is used only when the property is non-null and
                        // non-empty, which keeps the echoed key the same as the one SearchKataster
                        // searches with.
                        if (pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung) != null)
                            search_gemarkung = (pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung).compareTo("") != 0 ? pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung) : search_gemarkung);

                        searchinfoElement.addContent(
                                (new Element("search_gemarkung")).setText(
                                        search_gemarkung));
                        searchinfoElement.addContent(
                                (new Element("search_gemarkungbezeichnung")).setText(
                                        probaughelper.leseGemarkungBezeichnung(search_gemarkung)));
                        searchinfoElement.addContent(
                                (new Element("search_flur")).setText(
                                        info.getChild("search_flur").getTextTrim()));
                        searchinfoElement.addContent(
                                (new Element("search_flurst")).setText(
                                        info.getChild("search_flurst").getTextTrim()));
                        searchinfoElement.addContent(
                                (new Element("search_grund")).setText(
                                        info.getChild("search_grund").getTextTrim()));
                        // The echoed search info joins the Baulast and Antrag elements under the
                        // same root.
                        root.addContent(searchinfoElement);
                    } catch (Exception e) {
                        // Any missing child among the search fields ends here and aborts the whole
                        // request.
                        log.error("ProBaulastHelper.addBaulastElementInDom: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + this.requestcontext.getParameter());
                        throw new Exception("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + this.requestcontext.getParameter());
                    }
                }

                // Füge Vorgangswerte in rückgabedokument ein
                Element vorgangsElement = new Element("antrag");
                //Fill those with data
                vorgangsElement.addContent((new Element("az")).setText(vorgang.getAz().toString()));
                // The antrag element repeats the Vorgang key (az, og, jahr) so the client can
                // later ask for this inquiry again.
                vorgangsElement.addContent((new Element("og")).setText(vorgang.getOg()));
                vorgangsElement.addContent((new Element("jahr")).setText(vorgang.getJahr().toString()));
                root.addContent(vorgangsElement);
            }
        } else {
            // A repeated search returns only this marker, with vorhanden set to 1.
            Element InfoElement = new Element("info");
            InfoElement.addContent((new Element("vorhanden")).setText("1"));
            root.addContent(InfoElement);

        }
        log.debug("end getBaulasten");
    }

    /**
     * Liest Alte Antraege
     * @param doc
     * @throws Exception
     */
    public void getAlteAuskuenfte(Document doc) throws Exception {
        // Lists the user's earlier inquiries: current ones under bauantraege and, when enabled,
        // very old ones in a nested alteaz element.
        String strSqlstr;
        ResultSet rs;
        Element root, root2;
        log.debug("start getAlteAuskuenfte");
        //Create Root Element
        log.debug("fuege Root-Element in Dom ein");
        root = new Element("bauantraege");
        doc.addContent(root);
        log.debug("User : " + String.valueOf(this.requestcontext.getXmluser().getID()) + "(" + this.requestcontext.getXmluser().getVNAME() + " " + this.requestcontext.getXmluser().getNNAME() + ")");
        // An empty statement leaves bauantraege without entries.
        strSqlstr = new ProBaulastAllg(dbmain, pr).getSqlStatementOldRequests(this.requestcontext);
        if (strSqlstr.compareTo("") != 0) {
            log.debug("Sql1 : " + strSqlstr);
            Statement stmt = dbmain.getActiveStatement();
            rs = stmt.executeQuery(strSqlstr);
            while (rs.next()) {
                log.debug("fuege Antragselement-Element in Dom ein");
                probaughelper.addAntragsElementInDom(this.requestcontext, root, rs, (new ProBaugHelperClasses()).Zusatzinfosfactory());
            }
            dbmain.releaseStatement(stmt);
        }
        // alteaz is always appended below, so it appears even when empty or when very old requests
        // are not shown.
        root2 = new Element("alteaz");
        strSqlstr = new ProBaulastAllg(dbmain, pr).getSqlStatementVeryOldRequests(this.requestcontext);
        if (strSqlstr.compareTo("") != 0) {
            // The statement is built before this check, but it is only executed when very old
            // requests are to be shown.
            if (pr.isShowVeryOldRequests()) {
                log.debug("Sql1 : " + strSqlstr);
                Statement stmt = dbmain.getActiveStatement();
                rs = stmt.executeQuery(strSqlstr);
                while (rs.next()) {
                    log.debug("fuege Antragselement-Element in Dom ein");
                    probaughelper.addAntragsElementInDom(this.requestcontext, root2, rs, (new ProBaugHelperClasses()).Zusatzinfosfactory());
                }
                dbmain.releaseStatement(stmt);
            }
        }
        // vergangene Jahre
        root.addContent(root2);
        log.debug("end getBaulasten");
    }

    /**
     * Liest die Daten einer alten Auskunft
     * @param doc
     * @throws Exception
     */
    public void getAlteAuskunft(Document doc) throws Exception {
        // Rebuilds a stored inquiry without writing anything: the Vorgang is taken from the
        // request, its Baulasten are searched again, and search info and media are added.
        Statement stmt;
        ResultSet rs, rs3;
        Integer anzahl;
        Element root;
        log.debug("start getBaulasten");
        //Create Root Element
        log.debug("fuege Root-Element in Dom ein");
        root = new Element("baulasten");
        doc.addContent(root);
        log.debug("User : " + String.valueOf(this.requestcontext.getXmluser().getID()) + "(" + this.requestcontext.getXmluser().getVNAME() + " " + this.requestcontext.getXmluser().getNNAME() + ")");
        //Erzeuge Vorgang-Objekt
        ProBaugVorgang vorgang = new ProBaugVorgang(this.requestcontext, dbmain,new ProBaugPreferences(this.requestcontext.getXmlverfahren().getCONFIG()));
        //Fuege Antragselement in Dom ein
        probaughelper.addAntragsElementInDom(this.requestcontext, root, vorgang, (new ProBaugHelperClasses()).Zusatzinfosfactory());
        //leseBaulasten
        String strSqlstr = new ProBaulastAllg(dbmain, pr).getSqlStatementForVorgang(vorgang);
        anzahl = 0;
        // With an empty statement the result holds only the Antrag element added above, without
        // Baulasten, search info or antrag key.
        if (strSqlstr.compareTo("") != 0) {
            log.debug("Sql1 : " + strSqlstr);
            stmt = dbmain.getActiveStatement();
            rs = stmt.executeQuery(strSqlstr);
            // Same pattern as getBaulasten: the first row is read apart so the predecessor search
            // runs only when the direct search found nothing and a predecessor URL is set.
            if (rs.next()) {
                anzahl++;
                log.debug("fuege Baulast-Element in Dom ein");
                probaulasthelper.addBaulastElementInDom(this.requestcontext, root, rs);
                while (rs.next()) {
                    anzahl++;
                    log.debug("fuege Baulast-Element in Dom ein");
                    probaulasthelper.addBaulastElementInDom(this.requestcontext, root, rs);
                }
            } else if (!pr.getVorgaengerFlurstueckURL().trim().isEmpty()) {
                String strSqlstr3 = new ProBaulastAllg(dbmain, pr).getSqlStatementForVorgangVorgaenger(vorgang);
                rs3 = null;
                if (strSqlstr3.compareTo("") != 0) {
                    log.debug("Sql1 : " + strSqlstr3);
                    Statement stmt3 = dbmain.getActiveStatement();
                    rs3 = stmt3.executeQuery(strSqlstr3);
                    if (rs3.next()) {
                        anzahl++;
                        log.debug("fuege Baulast-Element in Dom ein");
                        probaulasthelper.addBaulastElementInDom(this.requestcontext, root, rs3);
                        while (rs3.next()) {
                            anzahl++;
                            log.debug("fuege Baulast-Element in Dom ein");
                            probaulasthelper.addBaulastElementInDom(this.requestcontext, root, rs3);
                        }
                    }
                    dbmain.releaseStatement(stmt3);
                }
            }
            dbmain.releaseStatement(stmt);
            // leseMediencenter
            probaughelper.addMediencenterZuAntragInDom(this.requestcontext, vorgang, root);
            // Lese die Flurstuecksdaten des Vorgangs aus
            String sqlstr;
            // Joins BAUGFLUR and BAUG on the same Jahr, Og and Az, keeps only BAUGFLUR rows whose
            // FELD4 is 1, and uses only the first result row.
            sqlstr = "SELECT BAUGFLUR.FELD5,BAUGFLUR.FELD6,BAUGFLUR.FELD7,BAUGFLUR.FELD8, BAUG.FELD14, BAUG.FELD15, BAUG.FELD16, BAUG.FELD17 FROM BAUGFLUR,BAUG WHERE BAUGFLUR.FELD1 = ? AND BAUGFLUR.FELD2 = ?" +
                    " AND BAUGFLUR.FELD3 = ? AND BAUG.FELD1 = ? AND BAUG.FELD2 = ?" +
                    " AND BAUG.FELD3 = ? AND BAUGFLUR.FELD4 = 1";
            PreparedStatement pstmt = null;
            try {

                log.debug("Sql2 : " + sqlstr);
                // The Vorgang key is bound twice, once per table, in the order Jahr, Og, Az.
                pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
                pstmt.setObject(1, vorgang.getJahr());
                pstmt.setString(2, vorgang.getOg());
                pstmt.setObject(3, vorgang.getAz());
                pstmt.setObject(4, vorgang.getJahr());
                pstmt.setString(5, vorgang.getOg());
                pstmt.setObject(6, vorgang.getAz());
                rs = pstmt.executeQuery();
                if (rs.next()) {
                    // BAUGFLUR fields 5 to 8 supply Bauort, Gemarkung, Flur and Flurstueck in that
                    // order.
                    String search_bauort = Helper.getStringValue(rs, 1);
                    String search_gemarkung = Helper.getStringValue(rs, 2);
                    String search_flur = Helper.getStringValue(rs, 3);
                    String search_flurst = Helper.getStringValue(rs, 4);
                    // The four BAUG fields are trimmed and joined with single spaces, so values A,
                    // B, an empty one and C give "A B  C".
                    String search_grund = Helper.getStringValue(rs, 5).trim() + " " + Helper.getStringValue(rs, 6).trim() + " " + Helper.getStringValue(rs, 7).trim() + " " + Helper.getStringValue(rs, 8).trim();
                    Element searchinfoElement = new Element("searchinfo");
                    searchinfoElement.addContent(
                            (new Element("search_bauort")).setText(search_bauort));
                    searchinfoElement.addContent(
                            (new Element("search_bauortbezeichnung")).setText(
                                    probaughelper.leseBauortBezeichnung(search_bauort)));
                    searchinfoElement.addContent(
                            (new Element("search_gemarkung")).setText(search_gemarkung));
                    searchinfoElement.addContent(
                            (new Element("search_gemarkungbezeichnung")).setText(
                                    probaughelper.leseGemarkungBezeichnung(search_gemarkung)));
                    searchinfoElement.addContent(
                            (new Element("search_flur")).setText(search_flur));
                    searchinfoElement.addContent(
                            (new Element("search_flurst")).setText(search_flurst));
                    searchinfoElement.addContent(
                            (new Element("search_grund")).setText(search_grund));
                    root.addContent(searchinfoElement);
                }
                // Closed again in finally; the null check there keeps a failing prepareStatement
                // from causing a second error.
                pstmt.close();
            } catch (Exception e) {
                // Any failure in reading or echoing the parcel data aborts the request, which
                // DoWorkAsXml rolls back.
                log.error("ProBaulastHelper.addBaulastElementInDom: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + this.requestcontext.getParameter());
                throw new Exception("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + this.requestcontext.getParameter());
            } finally {
                if (pstmt != null)
                    pstmt.close();
            }
            //Erzeuge Element fuer Vorgangsnummer


            Element vorgangsElement = new Element("antrag");
            //Fill those with data
            vorgangsElement.addContent((new Element("az")).setText(vorgang.getAz().toString()));
            vorgangsElement.addContent((new Element("og")).setText(vorgang.getOg()));
            vorgangsElement.addContent((new Element("jahr")).setText(vorgang.getJahr().toString()));
            // The antrag key closes the result, as in getBaulasten.
            root.addContent(vorgangsElement);
        }
        log.debug("end getBaulasten");
    }

    /** Liefert eine Datei zu einer Baulast (Base64-kodiert)
     * @param doc
     * @throws Exception
     */
    public void getMediaFile(Document doc) throws Exception {
        // Returns one file of a Baulast folder, chosen by its position in the folder listing.
        Element root;
        log.debug("start getMediaFile");

        Integer objektid = 0;
        Integer fileid = 0;

        // Suchparameter holen
        Element info = (new ProBaulastAllg(dbmain, pr)).getSearchInfoElement(this.requestcontext);
        // Both ids must be integers; a missing element or a non-numeric text throws and ends the
        // request.
        objektid = Integer.parseInt(info.getChild("baulastid").getTextTrim());
        fileid = Integer.parseInt(info.getChild("fileid").getTextTrim());


        //Create Root Element
        root = new Element("file");
        doc.addContent(root);
        //Zahlenformatierer
        DecimalFormat nf = new DecimalFormat("00");
        // The folder is the base path, then the id rounded down to a multiple of 100, then the id
        // with at least two digits: id 1234 gives 1200 and 1234, id 7 gives 0 and 07; the path
        // ends with a separator.
        String foldername = pr.getBaulastPath() + File.separator + ((objektid.intValue() - (objektid.intValue() % 100)) + File.separator) + (nf.format(objektid)) + File.separator;
        // The folder may be a network share, so the SMB settings from the preferences are passed
        // along.
        FileUtil folder = new FileUtil(foldername,pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
        // When the folder is not a directory, the file element stays empty.
        if (folder.isDirectory()) {
            String[] files = folder.list();
            // fileid is an index into the order folder.list() returns; only the entry at that
            // index is written, and an index outside the list leaves the file element empty.
            for (Integer i = 0; i < files.length; i++) {
                if (i.compareTo(fileid) == 0) {
                    System.out.println("  " + files[i]);
                    root.addContent((new Element("id")).setText(i.toString()));
                    root.addContent((new Element("filename")).setText(files[i]));
                    // The file path relies on foldername ending with a separator.
                    FileUtil fileutil = new FileUtil(foldername+files[i],pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
                    FileInfo fi = fileutil.getFileInfo();
                    root.addContent((new Element("size")).setText(fi.getSize().toString()));
                    root.addContent((new Element("lastmodified")).setText(Helper.DatumWandeln(fi.getLastModified())));
                    // The whole file content is embedded Base64-encoded in the XML answer.
                    String s = fileutil.getFileBase64();
                    root.addContent((new Element("content")).setText(s));
                }
            }
        }
        log.debug("end leseMediaFile");
    }


    /** Kleine Helper-Methode: hier wird der Beschreibungstext aufgebaut
     * @param text Vorlage aus XML-Verfahren
     * @param vorgang Vorgang-Objekt (Vorgangsnummer)
     * @param Zeichen Zeichen aus Eingabeformular
     * @return Text mit ersetzten Platzhaltern
     */
    private String ReplaceTemplateInText(String text, ProBaugVorgang vorgang, String Zeichen) {
        // Replaces every occurrence of each placeholder in turn, even inside longer words; with Az
        // 12, Og X and Jahr 7, the text AZ-OG-JAHR becomes 12-X-7, and since each pass works on
        // the previous result, an inserted value containing a later placeholder is replaced as
        // well.
        String ret = text;
        ret = ret.replaceAll("AZ", vorgang.getAz().toString());
        ret = ret.replaceAll("OG", vorgang.getOg());
        ret = ret.replaceAll("JAHR", vorgang.getJahr().toString());
        // ZEICHEN is replaced as a literal string, while the three placeholders above go through
        // replaceAll with regular expressions.
        ret = ret.replace("ZEICHEN", Zeichen.toString());
        return ret;
    }

}
