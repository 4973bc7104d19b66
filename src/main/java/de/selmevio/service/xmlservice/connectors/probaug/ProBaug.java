/*
 * Answers XML requests about building applications by reading and writing the connected database
 * and returning a JDOM document serialized to a string. DoWorkAsXml opens the database, builds a
 * ProBaugHelper bound to it, and hands control to DoWork. DoWork calls, by reflection, the public
 * handler whose name the request's function record supplies, then the database is closed. Each
 * handler adds one root element and fills it through ProBaugHelper, ProBaugVorgang, ProBaugAllg or
 * ProBaugBeteiligung. List handlers cap or page rows by the configured maximum of search items and
 * may append a searchexception element, while single-record handlers resolve one Vorgang from the
 * request and set one Zusatzinfos flag to choose the detail added.
 */
package de.selmevio.service.xmlservice.connectors.probaug;

import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.service.xmlservice.XMLService;
import de.selmevio.service.xmlservice.connectors.Connector;
import de.selmevio.service.xmlservice.connectors.Function;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugAllg;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugBeteiligung;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelperClasses;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugVorgang;
import de.selmevio.service.xmlservice.model.XmlUser;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Uses the inherited requestcontext, dbmain and functions fields and the database open, close and
 * statement calls of Connector; apart from setAntrag, every handler below reads requestcontext,
 * and all but setAntrag and CreateUserForExternFromXml also reach the database through dbmain or
 * the helper.
 */
public class ProBaug extends Connector {

	/**
	 * One logger is shared by all instances; the debug lines trace handler entry and exit and echo
	 * each generated SQL string, which is the main aid when a list comes back empty.
	 */
	private static final Logger log = Logger.getLogger(ProBaug.class);

	// Preferences
	private ProBaugPreferences pr = null;
	// HelperKlasse
	private ProBaugHelper probaughelper = null;

	// Konstruktor
	public ProBaug() {
		// On this path pr stays null, so only the function list is built; handlers read this.pr
		// for limits and flags and therefore need an instance made with a RequestContext.
		super();
		Init();
	}

	public ProBaug(RequestContext requestcontext) {
		super(requestcontext);
		// Preferences are read from the CONFIG of the request's XML procedure. This class never
		// assigns this.requestcontext, so this line relies on the superclass constructor having
		// stored the context first.
		this.pr = new ProBaugPreferences(this.requestcontext.getXmlverfahren().getCONFIG());
		Init();
	}

	/**
	 * Only the function table is prepared here; the database and the helper are set up later, per
	 * call, in DoWorkAsXml.
	 */
	private void Init() {
		InitFunctions();
	}

	private void InitFunctions() {

		// A new list replaces whatever functions held. Each entry's third argument names a public
		// method of this class that takes a Document, and in every entry the first and last
		// numbers are equal. The boolean is true for every id below 1000 except 24 and false for
		// every id from 1000 up.
		this.functions = new ArrayList<Function>();
		this.functions.add(new Function(1, "Antragsliste", "getAntragsliste", true, 1, 1));
		this.functions.add(new Function(2, "Antragsinfo", "getAntragsInfo", true, 2, 2));
		this.functions.add(new Function(3, "Chronologie", "getChronologie", true, 2, 3));
		this.functions.add(new Function(4, "Verfahrensstand", "getVerfahrensstand", true, 2, 4));
		this.functions.add(new Function(5, "Mediencenter", "getMedia", true, 2, 5));
		this.functions.add(new Function(6, "fehlende Unterlagen", "getFehlendeUnterlagen", true, 2, 6));
		this.functions.add(new Function(7, "gewuenschte Beteiligungen", "getBeteiligungsliste", true, 1, 7));
		this.functions.add(new Function(8, "Beteiligung senden", "setBeteiligung", true, 2, 8));
		this.functions.add(new Function(9, "Bescheinigungen", "getBescheinigungen", true, 2, 9));
		this.functions.add(new Function(10, "erfolgte Beteiligungen", "getErfolgteBeteiligungsliste", true, 1, 10));
		this.functions.add(new Function(11, "Stellungnahmen", "getStellungnahmen", true, 2, 11));
		this.functions.add(new Function(12, "statistische Angaben", "getStatistischeangaben", true, 21, 12));
		this.functions.add(new Function(13, "Aktenzeichensuche", "getSearchAntraege", true, 1, 13));
		this.functions.add(new Function(14, "Fristablauf", "getFristablauf", true, 1, 14));
		this.functions.add(new Function(15, "Beteiligungswunsch", "getBeteiligungswunsch", true, 1, 15));
		this.functions.add(new Function(16, "Dokumentvorlagen", "getDokumentvorlagen", true, 2, 16));
		this.functions.add(new Function(17, "Antrag stellen", "setBauantrag", true, 1, 17));
		this.functions.add(new Function(18, "Änderungsmitteilung", "getAenderungsmitteilung", true, 2, 18));
		this.functions.add(new Function(19, "Buchungsinfo", "getBuchungsinfo", true, 2, 19));
		this.functions.add(new Function(20, "Datei(en) hochladen", "getUpload", true, 2, 20));
		this.functions.add(new Function(21, "Bearbeitungsbogen", "getBearbeitungsbogen", true, 2, 21));
		this.functions.add(new Function(22, "Checkliste", "getCheckliste", true, 2, 22));
		this.functions.add(new Function(23, "Bescheide", "getBescheide", true, 2, 23));
		this.functions.add(new Function(24, "Bescheidvorlagen", "getBescheidvorlagen", false, 1, 24));
		this.functions.add(new Function(26, "Baulastenliste", "getBaulastListe", true, 1, 26));

		// Paramterlisten
		this.functions.add(new Function(1000, "Bauortliste", "getBauorte", false, 1, 1000));
		// Ids from 1000 up cover lookup lists, single lookups, file downloads and write actions;
		// 25 and 1026 to 1029 are not assigned.
		this.functions.add(new Function(1001, "Ortsteiliste", "getOrtsteile", false, 1, 1001));
		this.functions.add(new Function(1002, "Strassenliste", "getStrassen", false, 1, 1002));
		this.functions.add(new Function(1003, "Gemarkungliste", "getGemarkungen", false, 1, 1003));
		this.functions.add(new Function(1004, "Sachgebiete", "getSachgebiete", false, 1, 1004));
		this.functions.add(new Function(1005, "Ergebnisarten", "getErgebnisarten", false, 1, 1005));
		this.functions.add(new Function(1006, "Medium herunterladen", "getMediaFile", false, 1, 1006));
		this.functions.add(new Function(1007, "Beteiligungswunsch", "setBeteiligungswunsch", false, 1, 1007));
		this.functions.add(new Function(1008, "Vorlage herunterladen", "getVorlagenFile", false, 1, 1008));
		this.functions.add(new Function(1009, "Anredenliste", "getAnreden", false, 1, 1009));
		this.functions.add(new Function(1010, "Titelliste", "getTitelliste", false, 1, 1010));
		this.functions.add(new Function(1011, "Anrede", "getAnrede", false, 1, 1011));
		this.functions.add(new Function(1012, "Titel", "getTitel", false, 1, 1012));
		this.functions.add(new Function(1013, "Bauort", "getBauort", false, 1, 1013));
		this.functions.add(new Function(1014, "Ortsteil", "getOrtsteil", false, 1, 1014));
		this.functions.add(new Function(1015, "Strasse", "getStrasse", false, 1, 1015));
		this.functions.add(new Function(1016, "Gemarkung", "getGemarkung", false, 1, 1016));
		this.functions.add(new Function(1017, "fehlende Unterlagen senden", "setFehlendeUnterlagen", false, 1, 1017));
		this.functions.add(new Function(1018, "Änderungsmitteilung senden", "setAenderungsmitteilung", false, 1, 1018));
		this.functions.add(new Function(1019, "Kontaktdaten", "getKontakte", false, 1, 1019));
		this.functions.add(new Function(1020, "Fristen", "getFristen", false, 1, 1020));
		this.functions.add(new Function(1021, "CheckVorlage", "getCheckVorlage", false, 1, 1021));
		this.functions.add(new Function(1022, "Bescheid erzeugen", "getBescheidFile", false, 1, 1022));
		this.functions.add(new Function(1023, "CheckBescheid", "getCheckBescheid", false, 1, 1023));
		this.functions.add(new Function(1024, "Bescheid senden", "setBescheid", false, 1, 1024));
		this.functions.add(new Function(1025, "Bescheid löschen", "deleteBescheid", false, 1, 1025));
		this.functions.add(new Function(1030, "Benutzer erzeugen", "CreateUserForExternFromXml", false, 1, 1030));
	}

	/**
	 * Opens the database, runs the requested handler and closes the database in finally, so the
	 * connection is released even when the handler throws; only a completed document is
	 * serialized.
	 */
	@Override
	public String DoWorkAsXml() throws Exception {

		OpenDatabase();
		Document doc;
		try {
			// HelperKlasse
			this.probaughelper = new ProBaugHelper(this.dbmain, this.pr);
			doc = DoWork();
		} finally {
			// Closing before serialization works because the JDOM tree is complete in memory by
			// now; if DoWork threw, the exception leaves after closing and the return below is
			// never reached.
			CloseDatabase();
		}

		return JDOMUtil.DocumentToString(doc);
	}

	private Document DoWork() throws Exception {

		Document doc = new Document();

		log.debug("start DoWork of " + ProBaug.class.getName());

		// The handler name comes from the request's function record, not from this.functions.
		String methodname = requestcontext.getXmlfunction().getFUNCTIONMETHOD();
		// getMethod finds only public methods, inherited ones included, with exactly one Document
		// parameter; an unknown or misspelled name throws NoSuchMethodException before any output
		// exists.
		Method method = this.getClass().getMethod(methodname, new Class[] { Document.class });
		// The handler fills doc in place and its return value is ignored; any exception it throws
		// arrives wrapped in InvocationTargetException.
		method.invoke(this, new Object[] { doc });

		log.debug("end DoWork of " + ProBaug.class.getName());

		return doc;
	}

	/**
	 * Lists the rows of INETUSER whose FELD4 equals the requesting user's ID, sorted by the first
	 * column descending, the second ascending and the third descending. Each row is filtered by
	 * checkSearch and rendered with deadline data, up to the configured limit.
	 */
	public void getAntragsliste(Document doc) throws Exception {

		// The counter rises only when the helper reports an element as added, so rows rejected by
		// checkSearch or not rendered do not use up the limit.
		Integer lItemCount = 0;

		log.debug("start getAntragsliste");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		log.debug("User : " + requestcontext.getXmluser().getID() + "(" + requestcontext.getXmluser().getVNAME() + " "
				+ requestcontext.getXmluser().getNNAME() + ")");
		String strSqlstr = "SELECT INETUSER.FELD1, INETUSER.FELD2, INETUSER.FELD3 FROM INETUSER"
				+ " WHERE INETUSER.FELD4 = ?" + " ORDER BY 1 DESC,2,3 DESC";

		log.debug("Sql1 : " + strSqlstr);

		Statement stmt = dbmain.getActiveStatement();
		PreparedStatement pstmt = stmt.getConnection().prepareStatement(strSqlstr);
		// The user ID is bound as a parameter, converted with String.valueOf, so it reaches the
		// query as text rather than being concatenated into the SQL.
		pstmt.setString(1, String.valueOf(requestcontext.getXmluser().getID()));
		ResultSet rs = pstmt.executeQuery();

		// rs.next() is evaluated before the count check, so once the limit is reached one further
		// row is fetched but not processed. With a limit of 0 the condition fails on the first
		// pass and the list stays empty.
		while (rs.next() && (lItemCount < this.pr.getMaxSearchItems())) {

			log.debug("fuege Antragselement-Element in Dom ein");
			// checkSearch receives a Vorgang built from the current row; this list passes true and
			// false as its two flags, while the participation lists pass the ZDA preference as the
			// second flag.
			if (this.probaughelper.checkSearch(requestcontext, new ProBaugVorgang(rs), true, false)) {

				ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
				zusatzinfos.setFristen(true);
				// Example: with a limit of 50 and 70 matching rows, the loop ends after the 50th
				// added element and the check below appends the searchexception marker.
				if (this.probaughelper.addAntragsElementInDom(requestcontext, root, rs, zusatzinfos)
						&& this.pr.getMaxSearchItems() > 0) {
					lItemCount++;
				}
			}

		}

		// The marker is added whenever the count reached the limit, also when exactly that many
		// rows existed and nothing was cut off.
		if (this.pr.getMaxSearchItems() > 0 && lItemCount >= this.pr.getMaxSearchItems()) {
			addMaxSearchExceptionInDom(root);
		}

		// Close order is result set, then prepared statement, then the shared statement goes back
		// to dbmain; the prepared statement was opened on that statement's connection.
		rs.close();
		pstmt.close();
		dbmain.releaseStatement(stmt);
		log.debug("end getAntragsliste");

	}

	/**
	 * Runs the free search: ProBaugAllg builds the whole SQL from the request and it is executed
	 * as plain text. Unlike getAntragsliste, rows are not passed through checkSearch and no
	 * Zusatzinfos flag is set.
	 */
	public void getSearchAntraege(Document doc) throws Exception {

		Integer lItemCount = 0;

		log.debug("start getAntragsliste");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		log.debug("User : " + requestcontext.getXmluser().getID() + "(" + requestcontext.getXmluser().getVNAME() + " "
				+ requestcontext.getXmluser().getNNAME() + ")");
		String strSqlstr = new ProBaugAllg(this.dbmain, this.pr).getSqlStatementForSearch(requestcontext);

		log.debug("Sql1 : " + strSqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(strSqlstr);
		while (rs.next() && (lItemCount < this.pr.getMaxSearchItems())) {

			log.debug("fuege Antragselement-Element in Dom ein");
			if (this.probaughelper.addAntragsElementInDom(requestcontext, root, rs,
					new ProBaugHelperClasses().Zusatzinfosfactory()) && this.pr.getMaxSearchItems() > 0) {
				// As in getAntragsliste, only rows the helper reports as added count toward the
				// limit.
				lItemCount++;
			}

		}

		// Same marker rule as getAntragsliste: reaching the limit, not exceeding it, triggers the
		// searchexception element.
		if (this.pr.getMaxSearchItems() > 0 && lItemCount >= this.pr.getMaxSearchItems()) {
			addMaxSearchExceptionInDom(root);
		}
		dbmain.releaseStatement(stmt);
		log.debug("end getAntragsliste");
	}

	/**
	 * Runs the encumbrance search built by ProBaugAllg and renders each row under a baulasten root
	 * instead of bauantraege.
	 */
	public void getBaulastListe(Document doc) throws Exception {

		Integer lItemCount = 0;

		log.debug("start getAntragsliste");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("baulasten");
		doc.addContent(root);

		log.debug("User : " + requestcontext.getXmluser().getID() + "(" + requestcontext.getXmluser().getVNAME() + " "
				+ requestcontext.getXmluser().getNNAME() + ")");
		String strSqlstr = new ProBaugAllg(this.dbmain, this.pr).getSqlStatementForBaulastSearch(requestcontext);

		log.debug("Sql1 : " + strSqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(strSqlstr);

		while (rs.next() && (lItemCount < this.pr.getMaxSearchItems())) {
			log.debug("fuege Baulast-Element in Dom ein");
			this.probaughelper.addBaulastElementInDom(requestcontext, root, rs);

			// Here every fetched row counts toward the limit, because the result of
			// addBaulastElementInDom is not checked; with a limit of 30 the 30th row ends the
			// loop.
			if (this.pr.getMaxSearchItems() > 0) {
				lItemCount++;
			}

		}

		if (this.pr.getMaxSearchItems() > 0 && lItemCount >= this.pr.getMaxSearchItems()) {
			addMaxSearchExceptionInDom(root);
		}

		dbmain.releaseStatement(stmt);
		log.debug("end getAntragsliste");
	}

	/**
	 * Pages through open participation requests: rows before the requested page are only counted,
	 * rows on it are rendered, and rows after it are counted so the total can be reported.
	 */
	public void getBeteiligungsliste(Document doc) throws Exception {

		Integer lItemCount = 0;

		log.debug("start getBeteiligungsliste");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		log.debug("User : " + requestcontext.getXmluser().getID() + "(" + requestcontext.getXmluser().getVNAME() + " "
				+ requestcontext.getXmluser().getNNAME() + ")");
		String strSqlstr = new ProBaugAllg(this.dbmain, this.pr).getSqlStatementForOffeneBeteiligungen(requestcontext);

		log.debug("Sql1 : " + strSqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(strSqlstr);

		// A second helper on the same dbmain and pr reads the search information; it does not
		// affect the state of probaughelper.
		Element info = new ProBaugHelper(dbmain, pr).getSearchInfoElement(requestcontext);
		// The info element must carry a searchpage child holding an integer; a missing child makes
		// getChild return null, and text that is not a number makes parseInt throw
		// NumberFormatException.
		int searchpage = Integer.parseInt(info.getChild("searchpage").getTextTrim());

		int minSearch = 0;
		int maxSearch = 0;
		// The page window is [minSearch, maxSearch). Example: limit 20 and page 3 give minSearch
		// 40 and maxSearch 60, so rows counted 40 to 59 are rendered; page 1 gives 0 to 19.
		minSearch = this.pr.getMaxSearchItems() * (searchpage - 1);
		maxSearch = this.pr.getMaxSearchItems() * searchpage;

		// No limit sits in the loop condition, so the whole result is read and lItemCount ends as
		// the number of rows that passed checkSearch, which is reported as eintraege.
		while (rs.next()) {

			// Inside the window a row counts only if it passes checkSearch and the helper reports
			// it added; a rejected row leaves the counter unchanged and the next row takes its
			// place.
			if ((minSearch <= lItemCount) && (maxSearch > lItemCount)) {

				log.debug("fuege Antragselement-Element in Dom ein");
				if (this.probaughelper.checkSearch(requestcontext, new ProBaugVorgang(rs), true,
						this.pr.isBeteiligungShowZDA())) {

					ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
					zusatzinfos.setBeteiligungsdaten(true);
					if (this.probaughelper.addBeteiligungsElementInDom(requestcontext, root, rs, zusatzinfos)
							&& this.pr.getMaxSearchItems() > 0) {
						lItemCount++;
					}

				}
			} else if (this.probaughelper.checkSearch(requestcontext, new ProBaugVorgang(rs), true,
					this.pr.isBeteiligungShowZDA())) {
				// Rows outside the page window are checked and counted, never rendered. This
				// is how the counter advances to the start of the requested page.
				lItemCount++;
			}

		}

		// Example: limit 20, page 2 and 45 matching rows render rows 20 to 39 and send eintraege
		// 45 with searchpage 2. With fewer matches than the limit no marker is sent, and with a
		// limit of 0 the window is empty and nothing is rendered.
		if (this.pr.getMaxSearchItems() > 0 && lItemCount >= this.pr.getMaxSearchItems()) {
			addMaxSearchExceptionInDom(root, lItemCount, searchpage);
		}

		dbmain.releaseStatement(stmt);
		log.debug("end getBeteiligungsliste");

	}

	/**
	 * Pages through participations already given, with the same window, counting and searchpage
	 * parsing as getBeteiligungsliste; only the SQL from ProBaugAllg differs.
	 */
	public void getErfolgteBeteiligungsliste(Document doc) throws Exception {

		Integer lItemCount = 0;

		log.debug("start getErfolgteBeteiligungsliste");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		log.debug("User : " + requestcontext.getXmluser().getID() + "(" + requestcontext.getXmluser().getVNAME() + " "
				+ requestcontext.getXmluser().getNNAME() + ")");
		String strSqlstr = new ProBaugAllg(this.dbmain, this.pr)
				.getSqlStatementForErfolgteBeteiligungen(requestcontext);

		log.debug("Sql1 : " + strSqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(strSqlstr);

		Element info = new ProBaugHelper(dbmain, pr).getSearchInfoElement(requestcontext);
		int searchpage = Integer.parseInt(info.getChild("searchpage").getTextTrim());

		int minSearch = 0;
		int maxSearch = 0;
		// Same window formula as the open list: limit 10 and page 2 render rows counted 10 to 19.
		minSearch = this.pr.getMaxSearchItems() * (searchpage - 1);
		maxSearch = this.pr.getMaxSearchItems() * searchpage;

		while (rs.next()) {

			if ((minSearch <= lItemCount) && (maxSearch > lItemCount)) {
				log.debug("fuege Antragselement-Element in Dom ein");
				if (this.probaughelper.checkSearch(requestcontext, new ProBaugVorgang(rs), true,
						this.pr.isBeteiligungShowZDA())) {

					ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
					zusatzinfos.setBeteiligungsdaten(true);
					if (this.probaughelper.addBeteiligungsElementInDom(requestcontext, root, rs, zusatzinfos)
							&& this.pr.getMaxSearchItems() > 0) {
						lItemCount++;
					}
				}
			} else if (this.probaughelper.checkSearch(requestcontext, new ProBaugVorgang(rs), true,
					this.pr.isBeteiligungShowZDA())) {
				// Rows outside the window are counted when they pass checkSearch, which moves the
				// counter to the page start and builds the total.
				lItemCount++;
			}

		}

		// The marker carries the full count and page, so the client can work out how many pages
		// exist.
		if (this.pr.getMaxSearchItems() > 0 && lItemCount >= this.pr.getMaxSearchItems()) {
			addMaxSearchExceptionInDom(root, lItemCount, searchpage);
		}

		dbmain.releaseStatement(stmt);
		log.debug("end getErfolgteBeteiligungsliste");

	}

	/**
	 * Stores a participation: the request is parsed first and the result is then written into the
	 * bauantraege root, both on the same ProBaugBeteiligung instance in that order.
	 */
	public void setBeteiligung(Document doc) throws Exception {

		log.debug("start setBeteiligung");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugBeteiligung beteiligung = new ProBaugBeteiligung(this.dbmain, this.pr);
		beteiligung.ParseBeteiligung(this.requestcontext);
		beteiligung.WriteBeteiligung(root);

		log.debug("end setBeteiligung");
	}

	/**
	 * Shows one application resolved from the request, with no detail flag set in Zusatzinfos.
	 */
	public void getAntragsInfo(Document doc) throws Exception {

		log.debug("start getAntragsInfo");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		// The Vorgang is resolved from the request together with the database and preferences.
		ProBaugVorgang aktenzeichen = new ProBaugVorgang(this.requestcontext, this.dbmain, this.pr);

		// An invalid Vorgang yields an empty bauantraege root, not an error, so callers must treat
		// an empty root as not found or not allowed.
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			this.probaughelper.addAntragsElementInDom(requestcontext, root, aktenzeichen,
					new ProBaugHelperClasses().Zusatzinfosfactory());
		}

		log.debug("end getAntragsInfo");
	}

	/**
	 * Same single-record pattern as getAntragsInfo; the Chronologie flag makes the helper add the
	 * timeline of the application.
	 */
	public void getChronologie(Document doc) throws Exception {

		log.debug("start getChronologie");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgang aktenzeichen = new ProBaugVorgang(this.requestcontext, this.dbmain, this.pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
			zusatzinfos.setChronologie(true);
			this.probaughelper.addAntragsElementInDom(requestcontext, root, aktenzeichen, zusatzinfos);
		}

		log.debug("end getChronologie");
	}

	/**
	 * Same single-record pattern; the Fehlendeunterlagen flag selects the list of missing
	 * documents.
	 */
	public void getFehlendeUnterlagen(Document doc) throws Exception {

		log.debug("start getFehlendeUnterlagen");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgang aktenzeichen = new ProBaugVorgang(this.requestcontext, this.dbmain, this.pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
			zusatzinfos.setFehlendeunterlagen(true);

			this.probaughelper.addAntragsElementInDom(requestcontext, root, aktenzeichen, zusatzinfos);
		}

		log.debug("end getFehlendeUnterlagen");
	}

	/**
	 * Hands the request to the helper, which records the submitted missing documents and reports
	 * into the bauantraege root.
	 */
	public void setFehlendeUnterlagen(Document doc) throws Exception {

		log.debug("start setFehlendeUnterlagen");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		this.probaughelper.schreibeFehlendeUnterlage(requestcontext, root);

		log.debug("end setFehlendeUnterlagen");
	}

	/**
	 * Same single-record pattern; statements are selected through the Beteiligungen flag, not a
	 * flag of their own.
	 */
	public void getStellungnahmen(Document doc) throws Exception {

		log.debug("start getStellungnahmen");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgang aktenzeichen = new ProBaugVorgang(this.requestcontext, this.dbmain, this.pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
			zusatzinfos.setBeteiligungen(true);
			this.probaughelper.addAntragsElementInDom(requestcontext, root, aktenzeichen, zusatzinfos);
		}

		log.debug("end getStellungnahmen");
	}

	/**
	 * Same single-record pattern with the Bescheinigungen flag set.
	 */
	public void getBescheinigungen(Document doc) throws Exception {

		log.debug("start getBescheinigungen");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgang aktenzeichen = new ProBaugVorgang(this.requestcontext, this.dbmain, this.pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
			zusatzinfos.setBescheinigungen(true);
			this.probaughelper.addAntragsElementInDom(requestcontext, root, aktenzeichen, zusatzinfos);
		}

		log.debug("end getBescheinigungen");
	}

	/**
	 * Same single-record pattern with the Verfahrensstand flag set.
	 */
	public void getVerfahrensstand(Document doc) throws Exception {

		log.debug("start getChronologie");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgang aktenzeichen = new ProBaugVorgang(this.requestcontext, this.dbmain, this.pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
			zusatzinfos.setVerfahrensstand(true);
			this.probaughelper.addAntragsElementInDom(requestcontext, root, aktenzeichen, zusatzinfos);
		}

		log.debug("end getChronologie");
	}

	/**
	 * Same single-record pattern with the Statistischeangaben flag set.
	 */
	public void getStatistischeangaben(Document doc) throws Exception {

		log.debug("start getStatistischeangaben");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgang aktenzeichen = new ProBaugVorgang(this.requestcontext, this.dbmain, this.pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
			zusatzinfos.setStatistischeangaben(true);
			this.probaughelper.addAntragsElementInDom(requestcontext, root, aktenzeichen, zusatzinfos);
		}

		log.debug("end getStatistischeangaben");
	}

	/**
	 * Same single-record pattern with the Aenderungsmitteilung flag set; the matching write path
	 * is setAenderungsmitteilung.
	 */
	public void getAenderungsmitteilung(Document doc) throws Exception {

		log.debug("start getAenderungsmitteilung");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgang aktenzeichen = new ProBaugVorgang(this.requestcontext, this.dbmain, this.pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
			zusatzinfos.setAenderungsmitteilung(true);
			this.probaughelper.addAntragsElementInDom(requestcontext, root, aktenzeichen, zusatzinfos);
		}

		log.debug("end getAenderungsmitteilung");
	}

	/**
	 * Same single-record pattern with the Buchungsinfos flag set.
	 */
	public void getBuchungsinfo(Document doc) throws Exception {

		log.debug("start getBuchungsinfo");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgang aktenzeichen = new ProBaugVorgang(this.requestcontext, this.dbmain, this.pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
			zusatzinfos.setBuchungsinfos(true);
			this.probaughelper.addAntragsElementInDom(requestcontext, root, aktenzeichen, zusatzinfos);
		}

		log.debug("end getBuchungsinfo");
	}

	/**
	 * Shares schreibeAenderungsmitteilung with setBescheid; the false flag is the only difference
	 * between the two calls.
	 */
	public void setAenderungsmitteilung(Document doc) throws Exception {

		log.debug("start setAenderungsmitteilung");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		this.probaughelper.schreibeAenderungsmitteilung(requestcontext, root, false);

		log.debug("end setAenderungsmitteilung");
	}

	/**
	 * Uses the same helper call as setAenderungsmitteilung, with the flag true.
	 */
	public void setBescheid(Document doc) throws Exception {

		log.debug("start setBescheid");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		this.probaughelper.schreibeAenderungsmitteilung(requestcontext, root, true);

		log.debug("end setBescheid");
	}

	/**
	 * Replies with a file root and leaves the deletion and its report to deleteMediaFile, which
	 * reads what to delete from the request.
	 */
	public void deleteBescheid(Document doc) throws Exception {

		log.debug("start deleteBescheid");
		Element root = new Element("file");
		doc.addContent(root);

		this.probaughelper.deleteMediaFile(requestcontext, root);

		log.debug("end deleteBescheid");
	}

	/**
	 * Same single-record pattern with the Mediencenter flag set.
	 */
	public void getMedia(Document doc) throws Exception {

		log.debug("start getMedia");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgang aktenzeichen = new ProBaugVorgang(this.requestcontext, this.dbmain, this.pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
			zusatzinfos.setMediencenter(true);
			this.probaughelper.addAntragsElementInDom(requestcontext, root, aktenzeichen, zusatzinfos);
		}

		log.debug("end getMedia");
	}

	/**
	 * Same single-record pattern with the Bescheide flag set.
	 */
	public void getBescheide(Document doc) throws Exception {

		log.debug("start getBescheide");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgang aktenzeichen = new ProBaugVorgang(this.requestcontext, this.dbmain, this.pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
			zusatzinfos.setBescheide(true);
			this.probaughelper.addAntragsElementInDom(requestcontext, root, aktenzeichen, zusatzinfos);
		}

		log.debug("end getBescheide");
	}

	/**
	 * Renders every row of the deadline query with deadline data; there is no checkSearch filter
	 * and no item limit, so the result size depends only on the SQL from ProBaugAllg.
	 */
	public void getFristablauf(Document doc) throws Exception {

		log.debug("start getFristablauf");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		log.debug("User : " + requestcontext.getXmluser().getID() + "(" + requestcontext.getXmluser().getVNAME() + " "
				+ requestcontext.getXmluser().getNNAME() + ")");
		String strSqlstr = new ProBaugAllg(this.dbmain, this.pr).getSqlStatementForFirstAblauf(requestcontext);

		log.debug("Sql1 : " + strSqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(strSqlstr);
		while (rs.next()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
			zusatzinfos.setFristen(true);
			this.probaughelper.addAntragsElementInDom(requestcontext, root, rs, zusatzinfos);
		}

		dbmain.releaseStatement(stmt);
		log.debug("end getFristablauf");
	}

	/**
	 * Lists participation wishes with the same limit and marker rules as getAntragsliste, but
	 * checkSearch gets false as its first flag.
	 */
	public void getBeteiligungswunsch(Document doc) throws Exception {

		log.debug("start getBeteiligungswunsch");
		log.debug("fuege Root-Element in Dom ein");
		Integer lItemCount = 0;

		Element root = new Element("bauantraege");
		doc.addContent(root);

		log.debug("User : " + requestcontext.getXmluser().getID() + "(" + requestcontext.getXmluser().getVNAME() + " "
				+ requestcontext.getXmluser().getNNAME() + ")");
		String strSqlstr = new ProBaugAllg(this.dbmain, this.pr).getSqlStatementForBeteiligungswunsch(requestcontext);

		log.debug("Sql1 : " + strSqlstr);

		log.debug("Statement oeffnen");
		Statement stmt = dbmain.getActiveStatement();
		log.debug("Recordset oeffnen");
		ResultSet rs = stmt.executeQuery(strSqlstr);
		log.debug("Recordset geoeffnet");

		// If the result set is null, no rows or marker are added, and the statement is still
		// released below.
		if (rs != null) {

			while (rs.next() && (lItemCount < this.pr.getMaxSearchItems())) {
				log.debug("fuege Antragselement-Element in Dom ein");
				if (this.probaughelper.checkSearch(requestcontext, new ProBaugVorgang(rs), false,
						this.pr.isBeteiligungShowZDA())) {
					ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
					if (this.probaughelper.addAntragsElementInDom(requestcontext, root, rs, zusatzinfos)
							&& (this.pr.getMaxSearchItems() > 0)) {
						lItemCount++;
					}
				}

			}

			if ((this.pr.getMaxSearchItems() > 0) && (lItemCount >= this.pr.getMaxSearchItems())) {
				addMaxSearchExceptionInDom(root);
			}
		}

		log.debug("Statement schließen");
		dbmain.releaseStatement(stmt);
		log.debug("end getBeteiligungswunsch");

	}

	/**
	 * Fills an items root with construction sites; the third argument passed to leseBauorte is an
	 * empty string here.
	 */
	public void getBauorte(Document doc) throws Exception {

		log.debug("start getBauorte");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Antragselement-Element in Dom ein");
		this.probaughelper.leseBauorte(requestcontext, root, "");

		log.debug("end getBauorte");

	}

	/**
	 * Fills an items root with district entries read by the helper.
	 */
	public void getOrtsteile(Document doc) throws Exception {

		log.debug("start getBauorte");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Antragselement-Element in Dom ein");
		this.probaughelper.leseOrtsteile(requestcontext, root);

		log.debug("end getBauorte");

	}

	/**
	 * Fills an items root with the street list.
	 */
	public void getStrassen(Document doc) throws Exception {

		log.debug("start getStrassen");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Antragselement-Element in Dom ein");
		this.probaughelper.leseStrassen(requestcontext, root);

		log.debug("end getStrassen");

	}

	/**
	 * Fills an items root with the cadastral district list.
	 */
	public void getGemarkungen(Document doc) throws Exception {

		log.debug("start getGemarkungen");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Antragselement-Element in Dom ein");
		this.probaughelper.leseGemarkungen(requestcontext, root);

		log.debug("end getGemarkungen");

	}

	/**
	 * Fills an items root with the subject areas.
	 */
	public void getSachgebiete(Document doc) throws Exception {

		log.debug("start getSachgebiete");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Antragselement-Element in Dom ein");
		this.probaughelper.leseSachgebiete(requestcontext, root);

		log.debug("end getSachgebiete");
	}

	/**
	 * Fills an items root with the result types.
	 */
	public void getErgebnisarten(Document doc) throws Exception {

		log.debug("start getErgebnisarten");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Antragselement-Element in Dom ein");
		this.probaughelper.leseErgebnisarten(requestcontext, root);

		log.debug("end getErgebnisarten");
	}

	/**
	 * Streams a media file only after checkAntragsBerechtigungZuBenutzer accepts the user for this
	 * Vorgang; isValid is not consulted, and a refusal returns an empty file root.
	 */
	public void getMediaFile(Document doc) throws Exception {

		log.debug("start getMediaFile");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("file");
		log.debug("Pos.1");
		doc.addContent(root);
		log.debug("Pos.2");
		ProBaugVorgang vorgang = new ProBaugVorgang(this.requestcontext, this.dbmain, this.pr);
		log.debug("Pos.3");
		if (this.probaughelper.checkAntragsBerechtigungZuBenutzer(requestcontext, vorgang)) {
			log.debug("Pos.4");
			this.probaughelper.leseMediaFile(requestcontext, root);
			log.debug("Pos.5");
		}

		log.debug("end getMediaFile");
	}

	/**
	 * Builds a template file from the request into the file root.
	 */
	public void getVorlagenFile(Document doc) throws Exception {

		log.debug("start getVorlagenFile");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("file");
		doc.addContent(root);

		this.probaughelper.createVorlagenFile(requestcontext, root);

		log.debug("end getVorlagenFile");
	}

	/**
	 * Checks a template file for the request and reports into the file root.
	 */
	public void getCheckVorlage(Document doc) throws Exception {

		log.debug("start getCheckVorlage");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("file");
		doc.addContent(root);

		this.probaughelper.checkVorlagenFile(requestcontext, root);

		log.debug("end getCheckVorlage");
	}

	/**
	 * Builds a decision file from the request into the file root.
	 */
	public void getBescheidFile(Document doc) throws Exception {

		log.debug("start getBescheidFile");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("file");
		doc.addContent(root);

		this.probaughelper.createBescheidFile(requestcontext, root);

		log.debug("end getBescheidFile");
	}

	/**
	 * Checks a decision file for the request and reports into the file root.
	 */
	public void getCheckBescheid(Document doc) throws Exception {

		log.debug("start getCheckBescheid");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("file");
		doc.addContent(root);

		this.probaughelper.checkBescheidFile(requestcontext, root);

		log.debug("end getCheckBescheid");
	}

	/**
	 * Records a participation wish through the helper, the write counterpart of
	 * getBeteiligungswunsch.
	 */
	public void setBeteiligungswunsch(Document doc) throws Exception {

		log.debug("start setBeteiligungswunsch");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		this.probaughelper.schreibeBeteiligungswunsch(requestcontext, root);

		log.debug("end setBeteiligungswunsch");
	}

	/**
	 * Builds the same application element as getAntragsInfo, with no Zusatzinfos flag set.
	 */
	public void getUpload(Document doc) throws Exception {

		log.debug("start getUpload");
		log.debug("fuege Root-Element in Dom ein");

		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgang aktenzeichen = new ProBaugVorgang(this.requestcontext, this.dbmain, this.pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
			this.probaughelper.addAntragsElementInDom(requestcontext, root, aktenzeichen, zusatzinfos);
		}

		log.debug("end getUpload");
	}

	/**
	 * Same single-record pattern with the Dokumentvorlagen flag set.
	 */
	public void getDokumentvorlagen(Document doc) throws Exception {

		log.debug("start getDokumentvorlagen");
		log.debug("fuege Root-Element in Dom ein");

		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgang aktenzeichen = new ProBaugVorgang(this.requestcontext, this.dbmain, this.pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
			zusatzinfos.setDokumentvorlagen(true);
			this.probaughelper.addAntragsElementInDom(requestcontext, root, aktenzeichen, zusatzinfos);
		}

		log.debug("end getDokumentvorlagen");
	}

	/**
	 * Same single-record pattern with the Bescheidvorlagen flag set.
	 */
	public void getBescheidvorlagen(Document doc) throws Exception {

		log.debug("start getBescheidvorlagen");
		log.debug("fuege Root-Element in Dom ein");

		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgang aktenzeichen = new ProBaugVorgang(this.requestcontext, this.dbmain, this.pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
			zusatzinfos.setBescheidvorlagen(true);
			this.probaughelper.addAntragsElementInDom(requestcontext, root, aktenzeichen, zusatzinfos);
		}

		log.debug("end getDokumentvorlagen");
	}

	/**
	 * Adds only an empty bauantrag root and writes nothing to the database; setBauantrag is the
	 * handler that stores an application.
	 */
	public void setAntrag(Document doc) throws Exception {

		log.debug("start setAntrag");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantrag");
		doc.addContent(root);

		log.debug("end setAntrag");
	}

	/**
	 * Fills an items root with the single salutation that the helper resolves from the request.
	 */
	public void getAnrede(Document doc) throws Exception {

		log.debug("start getAnrede");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Anreden-Element in Dom ein");
		this.probaughelper.leseAnrede(requestcontext, root);

		log.debug("end getAnrede");

	}

	/**
	 * Fills an items root with all salutations.
	 */
	public void getAnreden(Document doc) throws Exception {

		log.debug("start getAnreden");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Anreden-Element in Dom ein");
		this.probaughelper.leseAnreden(requestcontext, root);

		log.debug("end getAnreden");

	}

	/**
	 * Fills an items root with the contact data read by the helper.
	 */
	public void getKontakte(Document doc) throws Exception {

		log.debug("start getKontakte");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Kontakt-Element in Dom ein");
		this.probaughelper.leseKontakte(requestcontext, root);

		log.debug("end getKontakte");

	}

	/**
	 * Fills an items root with all titles.
	 */
	public void getTitelliste(Document doc) throws Exception {

		log.debug("start getTitelliste");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Titel-Element in Dom ein");
		this.probaughelper.leseTitelliste(requestcontext, root);

		log.debug("end getTitelliste");

	}

	/**
	 * Fills an items root with the single title that the helper resolves from the request.
	 */
	public void getTitel(Document doc) throws Exception {

		log.debug("start getTitel");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Titel-Element in Dom ein");
		this.probaughelper.leseTitel(requestcontext, root);

		log.debug("end getTitel");

	}

	/**
	 * Fills an items root with one construction site resolved from the request.
	 */
	public void getBauort(Document doc) throws Exception {

		log.debug("start getBauort");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Bauort-Element in Dom ein");
		this.probaughelper.leseBauort(requestcontext, root);

		log.debug("end getBauort");

	}

	/**
	 * Fills an items root with one district resolved from the request.
	 */
	public void getOrtsteil(Document doc) throws Exception {

		log.debug("start getOrtsteil");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Ortsteil-Element in Dom ein");
		this.probaughelper.leseOrtsteil(requestcontext, root);

		log.debug("end getOrtsteil");

	}

	/**
	 * Fills an items root with one street resolved from the request.
	 */
	public void getStrasse(Document doc) throws Exception {

		log.debug("start getStrasse");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Strasse-Element in Dom ein");
		this.probaughelper.leseStrasse(requestcontext, root);

		log.debug("end getStrasse");

	}

	/**
	 * Fills an items root with one cadastral district resolved from the request.
	 */
	public void getGemarkung(Document doc) throws Exception {

		log.debug("start getGemarkung");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Gemarkung-Element in Dom ein");
		this.probaughelper.leseGemarkung(requestcontext, root);

		log.debug("end getGemarkung");
	}

	/**
	 * Stores a new application: the Vorgang is created without the request, and WriteVorgang
	 * receives the request and the antragstellung root to report into.
	 */
	public void setBauantrag(Document doc) throws Exception {

		log.debug("start setBauantrag");
		Element root = new Element("antragstellung");
		doc.addContent(root);

		ProBaugVorgang vorgang = new ProBaugVorgang(this.dbmain, this.pr);
		vorgang.WriteVorgang(root, this.requestcontext);

		log.debug("end setBauantrag");
	}

	/**
	 * Emits the plain limit marker, e.g. a limit of 50 gives searchexception containing
	 * maxsearchitems 50; used by the lists that stop at the limit.
	 */
	private void addMaxSearchExceptionInDom(Element curElement) {
		Element searchElement = new Element("searchexception");
		searchElement.addContent(new Element("maxsearchitems").setText(this.pr.getMaxSearchItems().toString()));
		curElement.addContent(searchElement);
	}

	/**
	 * Paged variant: besides the limit it reports the total count and the page, e.g.
	 * maxsearchitems 20, eintraege 45, searchpage 2.
	 */
	private void addMaxSearchExceptionInDom(Element curElement, Integer eintraege, Integer searchpage) {
		Element searchElement = new Element("searchexception");
		searchElement.addContent(new Element("maxsearchitems").setText(this.pr.getMaxSearchItems().toString()));
		searchElement.addContent(new Element("eintraege").setText(eintraege.toString()));
		searchElement.addContent(new Element("searchpage").setText(searchpage.toString()));
		curElement.addContent(searchElement);
	}

	/**
	 * Same single-record pattern with the Bearbeitungsbogen flag set.
	 */
	public void getBearbeitungsbogen(Document doc) throws Exception {

		log.debug("start getBearbeitungsbogen");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgang aktenzeichen = new ProBaugVorgang(this.requestcontext, this.dbmain, this.pr);

		if (aktenzeichen.isValid()) {
			log.debug("fuege Bearbeitungsbogen-Element in Dom ein");
			ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
			zusatzinfos.setBearbeitungsbogen(true);
			this.probaughelper.addAntragsElementInDom(requestcontext, root, aktenzeichen, zusatzinfos);
		}

		log.debug("end getBearbeitungsbogen");
	}

	/**
	 * Same single-record pattern with the Checkliste flag set.
	 */
	public void getCheckliste(Document doc) throws Exception {

		log.debug("start getCheckliste");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgang aktenzeichen = new ProBaugVorgang(this.requestcontext, this.dbmain, this.pr);

		if (aktenzeichen.isValid()) {
			log.debug("fuege Checklisten-Element in Dom ein");
			ProBaugHelperClasses.Zusatzinfos zusatzinfos = new ProBaugHelperClasses().Zusatzinfosfactory();
			zusatzinfos.setCheckliste(true);
			this.probaughelper.addAntragsElementInDom(requestcontext, root, aktenzeichen, zusatzinfos);
		}

		log.debug("end getCheckliste");
	}

	/**
	 * Fills an items root with the deadlines the helper reads for the request.
	 */
	public void getFristen(Document doc) throws Exception {

		log.debug("start getFristen");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Antragselement-Element in Dom ein");
		this.probaughelper.leseFristen(requestcontext, root);

		log.debug("end getFristen");
	}

	/**
	 * Creates the user described by the parameter XML through XMLService, in the mandant of the
	 * requesting user. An existing login answers an empty element.
	 */
	public void CreateUserForExternFromXml(Document doc) throws Exception {

		log.debug("start CreateUserForExternFromXml");
		Element root = new Element("benutzer");
		doc.addContent(root);

		// The mandant number of the requesting user and the raw request parameter are passed on,
		// so the new user lands in the caller's own mandant.
		XmlUser user = new XMLService(true).CreateUserForExternFromXml(requestcontext.getXmluser().getXMLMANDANT().getNR(),
				requestcontext.getParameter());
		if (user != null) {
			// Only the new ID and login are returned; a caller needs them to address the created
			// account.
			root.addContent(new Element("id").setText(user.getID().toString()));
			root.addContent(new Element("login").setText(user.getLOGIN()));
		}

		log.debug("end CreateUserForExternFromXml");
	}

}
