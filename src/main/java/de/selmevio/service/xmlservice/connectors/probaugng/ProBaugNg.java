/*
 * Answers XML requests for a building-application system by running one handler per request and
 * returning the built JDOM document as a string. DoWorkAsXml opens the database, binds a
 * ProBaugHelperNg to that connection and the preferences, then DoWork looks up a public method by
 * the name the request's function carries and invokes it with an empty Document. Each handler adds
 * one root element ("bauantraege", "items", "file", "baulasten", "antragstellung" or "benutzer")
 * and fills it through ProBaugAllgNg SQL builders, ProBaugVorgangNg records and helper calls.
 * Handlers depend on probaughelper, pr and the open database, so they only work when reached
 * through DoWorkAsXml.
 */
package de.selmevio.service.xmlservice.connectors.probaugng;

import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.service.xmlservice.XMLService;
import de.selmevio.service.xmlservice.connectors.Connector;
import de.selmevio.service.xmlservice.connectors.Function;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugAllgNg;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugBeteiligungNg;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugHelperClassesNg;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugHelperClassesNg.Zusatzinfos;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugHelperNg;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugVorgangNg;
import de.selmevio.service.xmlservice.model.XmlUser;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Connector whose handlers are plain public methods taking a Document, found by name at run time.
 * The connector state they share is pr, probaughelper, dbmain and requestcontext. A handler
 * returns nothing; its whole output is what it adds to the document passed in.
 */
public class ProBaugNg extends Connector {
	/**
	 * Preferences read from the request's procedure configuration; handlers take the page size and
	 * the ZDA flag from here. Only the RequestContext constructor sets it, so after the
	 * no-argument constructor it is still null.
	 */
	private ProBaugPreferencesNg pr = null;
	/**
	 * Built anew in each DoWorkAsXml call after the database is opened, so it always uses the
	 * current connection; it is null until then, and any handler invoked without DoWorkAsXml would
	 * dereference null.
	 */
	private ProBaugHelperNg probaughelper = null;

	private static final Logger log = Logger.getLogger(ProBaugNg.class);

	/**
	 * Registers the function list only; no request context or preferences are set up, so this
	 * instance can describe its functions but not run them.
	 */
	public ProBaugNg() {
		Init();
	}

	/**
	 * The superclass call has to come first because pr is built from this.requestcontext, which
	 * has to be set by then; the function list is registered afterwards.
	 */
	public ProBaugNg(RequestContext requestcontext) {
		super(requestcontext);
		pr = new ProBaugPreferencesNg(this.requestcontext.getXmlverfahren()
				.getCONFIG());
		Init();
	}

	/**
	 * Setup shared by both constructors; at present it only builds the function list.
	 */
	private void Init() {
		InitFunctions();
	}

	/**
	 * Replaces the inherited functions list with a new one on every call, so entries never pile
	 * up. Each entry's first and last integers are equal and its third argument is the name of a
	 * public handler in this class taking a Document, which is the shape DoWork looks up. The
	 * Boolean is true for entries 1 to 23 and 26 and false for 24 and for every entry from 1000
	 * up. Number 25 and 1026 to 1029 are not registered.
	 */
	private void InitFunctions() {
		functions = new ArrayList<Function>();
		functions
				.add(new Function(Integer.valueOf(1), "Antragsliste",
						"getAntragsliste", Boolean.valueOf(true), Integer
								.valueOf(1), Integer.valueOf(1)));
		functions.add(new Function(Integer.valueOf(2), "Antragsinfo",
				"getAntragsInfo", Boolean.valueOf(true), Integer.valueOf(2),
				Integer.valueOf(2)));
		functions.add(new Function(Integer.valueOf(3), "Chronologie",
				"getChronologie", Boolean.valueOf(true), Integer.valueOf(2),
				Integer.valueOf(3)));
		functions.add(new Function(Integer.valueOf(4), "Verfahrensstand",
				"getVerfahrensstand", Boolean.valueOf(true), Integer
						.valueOf(2), Integer.valueOf(4)));
		functions.add(new Function(Integer.valueOf(5), "Mediencenter",
				"getMedia", Boolean.valueOf(true), Integer.valueOf(2), Integer
						.valueOf(5)));
		functions.add(new Function(Integer.valueOf(6), "fehlende Unterlagen",
				"getFehlendeUnterlagen", Boolean.valueOf(true), Integer
						.valueOf(2), Integer.valueOf(6)));
		functions
				.add(new Function(Integer.valueOf(7),
						"gewuenschte Beteiligungen", "getBeteiligungsliste",
						Boolean.valueOf(true), Integer.valueOf(1), Integer
								.valueOf(7)));
		functions.add(new Function(Integer.valueOf(8), "Beteiligung senden",
				"setBeteiligung", Boolean.valueOf(true), Integer.valueOf(2),
				Integer.valueOf(8)));
		functions.add(new Function(Integer.valueOf(9), "Bescheinigungen",
				"getBescheinigungen", Boolean.valueOf(true), Integer
						.valueOf(2), Integer.valueOf(9)));
		functions.add(new Function(Integer.valueOf(10),
				"erfolgte Beteiligungen", "getErfolgteBeteiligungsliste",
				Boolean.valueOf(true), Integer.valueOf(1), Integer
						.valueOf(10)));
		functions.add(new Function(Integer.valueOf(11), "Stellungnahmen",
				"getStellungnahmen", Boolean.valueOf(true), Integer
						.valueOf(2), Integer.valueOf(11)));
		functions.add(new Function(Integer.valueOf(12), "statistische Angaben",
				"getStatistischeangaben", Boolean.valueOf(true), Integer
						.valueOf(21), Integer.valueOf(12)));
		functions.add(new Function(Integer.valueOf(13), "Aktenzeichensuche",
				"getSearchAntraege", Boolean.valueOf(true), Integer.valueOf(1),
				Integer.valueOf(13)));
		functions.add(new Function(Integer.valueOf(14), "Fristablauf",
				"getFristablauf", Boolean.valueOf(true), Integer.valueOf(1),
				Integer.valueOf(14)));
		functions.add(new Function(Integer.valueOf(15), "Beteiligungswunsch",
				"getBeteiligungswunsch", Boolean.valueOf(true), Integer
						.valueOf(1), Integer.valueOf(15)));
		functions.add(new Function(Integer.valueOf(16), "Dokumentvorlagen",
				"getDokumentvorlagen", Boolean.valueOf(true), Integer
						.valueOf(2), Integer.valueOf(16)));
		functions.add(new Function(Integer.valueOf(17), "Antrag stellen",
				"setBauantrag", Boolean.valueOf(true), Integer.valueOf(1),
				Integer.valueOf(17)));
		functions.add(new Function(Integer.valueOf(18), "Änderungsmitteilung",
				"getAenderungsmitteilung", Boolean.valueOf(true), Integer
						.valueOf(2), Integer.valueOf(18)));
		functions.add(new Function(Integer.valueOf(19), "Buchungsinfo",
				"getBuchungsinfo", Boolean.valueOf(true), Integer.valueOf(2),
				Integer.valueOf(19)));
		functions.add(new Function(Integer.valueOf(20), "Datei(en) hochladen",
				"getUpload", Boolean.valueOf(true), Integer.valueOf(2), Integer
						.valueOf(20)));
		functions.add(new Function(Integer.valueOf(21), "Bearbeitungsbogen",
				"getBearbeitungsbogen", Boolean.valueOf(true), Integer
						.valueOf(2), Integer.valueOf(21)));
		functions.add(new Function(Integer.valueOf(22), "Checkliste",
				"getCheckliste", Boolean.valueOf(true), Integer.valueOf(2),
				Integer.valueOf(22)));
		functions.add(new Function(Integer.valueOf(23), "Bescheide",
				"getBescheide", Boolean.valueOf(true), Integer.valueOf(2),
				Integer.valueOf(23)));
		functions.add(new Function(Integer.valueOf(24), "Bescheidvorlagen",
				"getBescheidvorlagen", Boolean.valueOf(false), Integer
						.valueOf(1), Integer.valueOf(24)));
		functions.add(new Function(Integer.valueOf(26), "Baulastenliste",
				"getBaulastListe", Boolean.valueOf(true), Integer.valueOf(1),
				Integer.valueOf(26)));

		// The entries from 1000 up all pass false and 1 as their fourth and fifth arguments; their
		// handlers fill lookup lists, single lookups, downloads, template checks and write
		// actions.
		functions.add(new Function(Integer.valueOf(1000), "Bauortliste",
				"getBauorte", Boolean.valueOf(false), Integer.valueOf(1),
				Integer.valueOf(1000)));
		functions.add(new Function(Integer.valueOf(1001), "Ortsteiliste",
				"getOrtsteile", Boolean.valueOf(false), Integer.valueOf(1),
				Integer.valueOf(1001)));
		functions.add(new Function(Integer.valueOf(1002), "Strassenliste",
				"getStrassen", Boolean.valueOf(false), Integer.valueOf(1),
				Integer.valueOf(1002)));
		functions.add(new Function(Integer.valueOf(1003), "Gemarkungliste",
				"getGemarkungen", Boolean.valueOf(false), Integer.valueOf(1),
				Integer.valueOf(1003)));
		functions.add(new Function(Integer.valueOf(1004), "Sachgebiete",
				"getSachgebiete", Boolean.valueOf(false), Integer.valueOf(1),
				Integer.valueOf(1004)));
		functions.add(new Function(Integer.valueOf(1005), "Ergebnisarten",
				"getErgebnisarten", Boolean.valueOf(false), Integer.valueOf(1),
				Integer.valueOf(1005)));
		functions.add(new Function(Integer.valueOf(1006),
				"Medium herunterladen", "getMediaFile", Boolean.valueOf(false),
				Integer.valueOf(1), Integer.valueOf(1006)));
		functions.add(new Function(Integer.valueOf(1007), "Beteiligungswunsch",
				"setBeteiligungswunsch", Boolean.valueOf(false),
				Integer.valueOf(1), Integer.valueOf(1007)));
		functions.add(new Function(Integer.valueOf(1008),
				"Vorlage herunterladen", "getVorlagenFile",
				Boolean.valueOf(false), Integer.valueOf(1), Integer
						.valueOf(1008)));
		functions.add(new Function(Integer.valueOf(1009), "Anredenliste",
				"getAnredenliste", Boolean.valueOf(false), Integer.valueOf(1),
				Integer.valueOf(1009)));
		functions.add(new Function(Integer.valueOf(1010), "Titelliste",
				"getTitelliste", Boolean.valueOf(false), Integer.valueOf(1),
				Integer.valueOf(1010)));
		functions.add(new Function(Integer.valueOf(1011), "Anrede", "getAnrede",
				Boolean.valueOf(false), Integer.valueOf(1), Integer
						.valueOf(1011)));
		functions.add(new Function(Integer.valueOf(1012), "Titel", "getTitel",
				Boolean.valueOf(false), Integer.valueOf(1), Integer
						.valueOf(1012)));
		functions.add(new Function(Integer.valueOf(1013), "Bauort", "getBauort",
				Boolean.valueOf(false), Integer.valueOf(1), Integer
						.valueOf(1013)));
		functions.add(new Function(Integer.valueOf(1014), "Ortsteil",
				"getOrtsteil", Boolean.valueOf(false), Integer.valueOf(1),
				Integer.valueOf(1014)));
		functions.add(new Function(Integer.valueOf(1015), "Strasse",
				"getStrasse", Boolean.valueOf(false), Integer.valueOf(1),
				Integer.valueOf(1015)));
		functions.add(new Function(Integer.valueOf(1016), "Gemarkung",
				"getGemarkung", Boolean.valueOf(false), Integer.valueOf(1),
				Integer.valueOf(1016)));
		functions.add(new Function(Integer.valueOf(1017),
				"fehlende Unterlagen senden", "setFehlendeUnterlagen",
				Boolean.valueOf(false), Integer.valueOf(1), Integer
						.valueOf(1017)));
		functions.add(new Function(Integer.valueOf(1018),
				"Änderungsmitteilung senden", "setAenderungsmitteilung",
				Boolean.valueOf(false), Integer.valueOf(1), Integer
						.valueOf(1018)));
		functions.add(new Function(Integer.valueOf(1019), "Kontaktdaten",
				"getKontakte", Boolean.valueOf(false), Integer.valueOf(1),
				Integer.valueOf(1019)));
		functions.add(new Function(Integer.valueOf(1020), "Fristen",
				"getFristen", Boolean.valueOf(false), Integer.valueOf(1),
				Integer.valueOf(1020)));
		functions.add(new Function(Integer.valueOf(1021), "CheckVorlage",
				"getCheckVorlage", Boolean.valueOf(false), Integer
						.valueOf(1), Integer.valueOf(1021)));
		functions.add(new Function(Integer.valueOf(1022), "Bescheid erzeugen",
				"getBescheidFile", Boolean.valueOf(false), Integer.valueOf(1),
				Integer.valueOf(1022)));
		functions.add(new Function(Integer.valueOf(1023), "CheckBescheid",
				"getCheckBescheid", Boolean.valueOf(false), Integer.valueOf(1),
				Integer.valueOf(1023)));
		functions.add(new Function(Integer.valueOf(1024), "Bescheid senden",
				"setBescheid", Boolean.valueOf(false), Integer.valueOf(1),
				Integer.valueOf(1024)));
		functions.add(new Function(Integer.valueOf(1025), "Bescheid löschen",
				"deleteBescheid", Boolean.valueOf(false), Integer.valueOf(1),
				Integer.valueOf(1025)));

		// Maps user creation to CreateUserForExternFromXml, the one handler that works through
		// XMLService instead of the ProBaug helpers.
		functions.add(new Function(Integer.valueOf(1030), "Benutzer erzeugen",
				"CreateUserForExternFromXml", Boolean.valueOf(false), Integer
						.valueOf(1), Integer.valueOf(1030)));
	}

	/**
	 * Runs a request end to end: opens the database, builds the helper, dispatches, and serializes
	 * the finished document while the connection is still open. Any exception, including one
	 * thrown inside a handler, is logged with its toString only and replaced by a
	 * ConnectorException with a fixed message, so callers never see the original type or text. The
	 * finally block closes the database on success and on failure.
	 */
	@Override
	public String DoWorkAsXml() throws Exception {
		Document doc;
		try {
			log.debug("Datenbankverbindung öffnen");
			this.OpenDatabase();
			// Has to run before DoWork, because every handler that touches probaughelper would
			// otherwise hit null.
			this.probaughelper = new ProBaugHelperNg(this.dbmain, pr);
			doc = DoWork();
			return JDOMUtil.DocumentToString(doc);
		} catch (Exception e) {
			log.error(e.toString());
			throw new ConnectorException("Es ist ein Fehler aufgetreten!");
		} finally {
			log.debug("Datenbankverbindung schließen");
			CloseDatabase();
		}
	}

	/**
	 * Builds the empty document, invokes the requested handler on it and returns it. getMethod
	 * finds only public methods whose single parameter is exactly Document. A misspelled or
	 * non-public name throws NoSuchMethodException, and an exception inside the handler arrives
	 * wrapped in InvocationTargetException; DoWorkAsXml turns both into the same
	 * ConnectorException.
	 */
	private Document DoWork() throws Exception {
		Document doc = new Document();
		log.debug("start DoWork of " + ProBaugNg.class.getName());
		log.debug("FunctionNr: "
				+ requestcontext.getXmlfunction().getFUNCTIONMETHOD());

		String methodname = requestcontext.getXmlfunction().getFUNCTIONMETHOD();

		// dispatch to the public method named by the requested function
		Method method = getClass().getMethod(methodname,
				new Class[] { Document.class });
		// The handler's return value is ignored; the document is filled as a side effect.
		method.invoke(this, new Object[] { doc });

		log.debug("end DoWork of " + ProBaugNg.class.getName());
		return doc;
	}

	/**
	 * Paged application list. Rows inside the current page window are filtered with checkSearch
	 * and added with deadline information; rows outside the window are only checked and counted.
	 */
	public void getAntragsliste(Document doc) throws Exception {
		// Counts the rows that pass checkSearch across all pages, not only those on the current
		// page. Its final value is reported as the total in the search exception.
		Integer lItemCount = 0;
		log.debug("start getAntragsliste");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		log.debug("User : "
				+ String.valueOf(requestcontext.getXmluser().getID()) + "("
				+ requestcontext.getXmluser().getVNAME() + " "
				+ requestcontext.getXmluser().getNNAME() + ")");
		// The SQL is built from the request context and runs as a plain Statement taken from
		// dbmain, which is why it is released, not closed, at the end.
		String strSqlstr = new ProBaugAllgNg(this.dbmain, pr)
				.getSqlStatementForAntragsliste(this.requestcontext);
		log.debug("Sql1 : " + strSqlstr);

		Statement stmt = dbmain.getActiveStatement();
		log.debug("Stelle1");
		ResultSet rs = stmt.executeQuery(strSqlstr);
		log.debug("Stelle2");
		// A second helper is created here only to read the search info; "searchpage" has to be an
		// integer, otherwise parseInt throws and the whole request fails.
		Element info = new ProBaugHelperNg(this.dbmain, pr)
				.getSearchInfoElement(this.requestcontext);
		int searchpage = Integer.parseInt(info.getChild("searchpage")
				.getTextTrim());
		int minSearch = 0;
		int maxSearch = 0;
		// Page window as a half-open range of counter values: page size 20 and page 3 give 40 up
		// to 59. With a page size of 0 both bounds are 0, so no row is ever added and every
		// matching row is only counted.
		minSearch = pr.getMaxSearchItems().intValue() * (searchpage - 1);
		maxSearch = pr.getMaxSearchItems().intValue() * searchpage;
		// Rows before and after the page window raise the counter when checkSearch accepts them. Inside the
		// window the counter rises only for rows that pass checkSearch and are actually added, so
		// a rejected row uses no slot and the page keeps filling from later rows. Example: limit
		// 20, page 2, 50 rows that all pass: the first 20 are only counted (counter 20), the next
		// 20 are added (counter 40), the last 10 are only counted (counter 50).
		while (rs.next()) {
			if (minSearch <= lItemCount.intValue()) {
				if (maxSearch > lItemCount.intValue()) {
					log.debug("fuege Antragselement-Element in Dom ein");
					if (probaughelper.checkSearch(this.requestcontext,
							new ProBaugVorgangNg(this.dbmain, rs), true, false)) {
						Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg()
								.Zusatzinfosfactory();
						// Asks the helper to add deadline information to each listed application.
						zusatzinfos.setFristen(true);
						if (probaughelper.addAntragsElementInDom(
								this.requestcontext, root, rs, zusatzinfos)) {
							// A row that checkSearch accepts but the helper does not add leaves
							// the counter unchanged, so the next accepted row takes its slot.
							if (pr.getMaxSearchItems().intValue() > 0)
								lItemCount = Integer.valueOf(lItemCount
										.intValue() + 1);
						}
					}
				} else if (probaughelper.checkSearch(this.requestcontext, new ProBaugVorgangNg(this.dbmain, rs), true, false)) {
					lItemCount = Integer.valueOf(lItemCount.intValue() + 1);
				}
			} else if (probaughelper.checkSearch(this.requestcontext, new ProBaugVorgangNg(this.dbmain, rs), true, false)) {
				lItemCount = Integer.valueOf(lItemCount.intValue() + 1);
			}
		}

		// The exception element is added once the matching rows reach one full page; for example,
		// page size 20 with exactly 20 matches still gets it. It carries the total count and the
		// requested page.
		if (pr.getMaxSearchItems().intValue() > 0) {
			if (lItemCount.intValue() >= pr.getMaxSearchItems().intValue())
				this.addMaxSearchExceptionInDom(root, lItemCount, Integer
						.valueOf(searchpage));
		}
		// The statement goes back to dbmain only after the result set has been read completely.
		dbmain.releaseStatement(stmt);
		log.debug("end getAntragsliste");
	}

	/**
	 * Builds the Vorgang from the request; if isValid is false the "bauantraege" root stays empty,
	 * and the response is still a well-formed document.
	 */
	public void getBescheinigungen(Document doc) throws Exception {
		log.debug("start getBescheinigungen");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgangNg aktenzeichen = new ProBaugVorgangNg(
				this.requestcontext, this.dbmain, pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg()
					.Zusatzinfosfactory();
			// Asks the helper to include the certificates of this one application.
			zusatzinfos.setBescheinigungen(true);
			probaughelper.addAntragsElementInDom(this.requestcontext, root,
					aktenzeichen, zusatzinfos);
		}

		log.debug("end getBescheinigungen");
	}

	/**
	 * Paged like getAntragsliste, with three differences: it uses the SQL for open participations,
	 * it passes pr.isBeteiligungShowZDA as checkSearch's fourth argument, and it adds entries with
	 * addBeteiligungsElementInDom. The counter and the window rules are the same, so page size 20
	 * on page 2 adds the 21st to 40th matching rows.
	 */
	public void getBeteiligungsliste(Document doc) throws Exception {
		Integer lItemCount = 0;
		log.debug("start getBeteiligungsliste");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		log.debug("User : "
				+ String.valueOf(requestcontext.getXmluser().getID()) + "("
				+ requestcontext.getXmluser().getVNAME() + " "
				+ requestcontext.getXmluser().getNNAME() + ")");
		String strSqlstr = new ProBaugAllgNg(this.dbmain, pr)
				.getSqlStatementForOffeneBeteiligungen(this.requestcontext);
		log.debug("Sql1 : " + strSqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(strSqlstr);

		Element info = new ProBaugHelperNg(this.dbmain, pr)
				.getSearchInfoElement(this.requestcontext);
		int searchpage = Integer.parseInt(info.getChild("searchpage")
				.getTextTrim());
		int minSearch = 0;
		int maxSearch = 0;
		minSearch = pr.getMaxSearchItems().intValue() * (searchpage - 1);
		maxSearch = pr.getMaxSearchItems().intValue() * searchpage;
		while (rs.next()) {
			if (minSearch <= lItemCount.intValue()) {
				if (maxSearch > lItemCount.intValue()) {
					log.debug("fuege Antragselement-Element in Dom ein");
					if (probaughelper.checkSearch(this.requestcontext,
							new ProBaugVorgangNg(this.dbmain, rs), true,
							pr.isBeteiligungShowZDA())) {

						Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg()
								.Zusatzinfosfactory();
						// Asks the helper to add the participation data to each entry.
						zusatzinfos.setBeteiligungsdaten(true);

						if (probaughelper.addBeteiligungsElementInDom(
								this.requestcontext, root, rs, zusatzinfos)) {
							if (pr.getMaxSearchItems().intValue() > 0)
								lItemCount = Integer.valueOf(lItemCount
										.intValue() + 1);
						}
					}
				} else if (probaughelper.checkSearch(this.requestcontext, new ProBaugVorgangNg(this.dbmain, rs), true, pr.isBeteiligungShowZDA())) {
					lItemCount = Integer.valueOf(lItemCount.intValue() + 1);
				}
			} else if (probaughelper.checkSearch(this.requestcontext, new ProBaugVorgangNg(this.dbmain, rs), true, pr.isBeteiligungShowZDA())) {
				lItemCount = Integer.valueOf(lItemCount.intValue() + 1);
			}
		}

		// Same full-page rule as in getAntragsliste: the total and the page are reported once the
		// matches reach the page size.
		if (pr.getMaxSearchItems().intValue() > 0) {
			if (lItemCount.intValue() >= pr.getMaxSearchItems().intValue())
				this.addMaxSearchExceptionInDom(root, lItemCount, Integer
						.valueOf(searchpage));
		}
		dbmain.releaseStatement(stmt);
		log.debug("end getBeteiligungsliste");
	}

	/**
	 * Single-record handler: an invalid Vorgang leaves the root empty; a valid one gets its
	 * chronology through the Chronologie flag.
	 */
	public void getChronologie(Document doc) throws Exception {
		log.debug("start getChronologie");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgangNg aktenzeichen = new ProBaugVorgangNg(
				this.requestcontext, this.dbmain, pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");

			Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg()
					.Zusatzinfosfactory();
			zusatzinfos.setChronologie(true);

			probaughelper.addAntragsElementInDom(this.requestcontext, root,
					aktenzeichen, zusatzinfos);
		}

		log.debug("end getChronologie");
	}

	/**
	 * Same single-record pattern as getChronologie, with the procedure-state flag set.
	 */
	public void getVerfahrensstand(Document doc) throws Exception {
		log.debug("start getChronologie");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgangNg aktenzeichen = new ProBaugVorgangNg(
				this.requestcontext, this.dbmain, pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");

			Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg()
					.Zusatzinfosfactory();
			zusatzinfos.setVerfahrensstand(true);

			probaughelper.addAntragsElementInDom(this.requestcontext, root,
					aktenzeichen, zusatzinfos);
		}

		log.debug("end getChronologie");
	}

	/**
	 * Lookup handler: the helper reads what it needs from the request context and appends items to
	 * the "items" root.
	 */
	public void getBauort(Document doc) throws Exception {
		log.debug("start getBauort");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Bauort-Element in Dom ein");
		probaughelper.leseBauort(this.requestcontext, root);

		log.debug("end getBauort");
	}

	/**
	 * Lists the building locations by passing the root to leseBauorte.
	 */
	public void getBauorte(Document doc) throws Exception {
		log.debug("start getBauorte");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);
		log.debug("fuege Antragselement-Element in Dom ein");
		probaughelper.leseBauorte(this.requestcontext, root, "");

		log.debug("end getBauorte");
	}

	/**
	 * Single-record pattern: a valid Vorgang is added with its processing sheet (Bearbeitungsbogen
	 * flag).
	 */
	public void getBearbeitungsbogen(Document doc) throws Exception {
		log.debug("start getBearbeitungsbogen");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgangNg aktenzeichen = new ProBaugVorgangNg(
				this.requestcontext, this.dbmain, pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Bearbeitungsbogen-Element in Dom ein");

			Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg()
					.Zusatzinfosfactory();
			zusatzinfos.setBearbeitungsbogen(true);

			probaughelper.addAntragsElementInDom(this.requestcontext, root,
					aktenzeichen, zusatzinfos);
		}
		log.debug("end getBearbeitungsbogen");
	}

	/**
	 * Single-record pattern with the statistics flag; an invalid Vorgang gives an empty root.
	 */
	public void getStatistischeangaben(Document doc) throws Exception {
		log.debug("start getStatistischeangaben");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgangNg aktenzeichen = new ProBaugVorgangNg(
				this.requestcontext, this.dbmain, pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");

			Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg()
					.Zusatzinfosfactory();
			zusatzinfos.setStatistischeangaben(true);

			probaughelper.addAntragsElementInDom(this.requestcontext, root,
					aktenzeichen, zusatzinfos);
		}

		log.debug("end getStatistischeangaben");
	}

	/**
	 * Statements are delivered through the Beteiligungen flag; this handler has no flag of its
	 * own.
	 */
	public void getStellungnahmen(Document doc) throws Exception {
		log.debug("start getStellungnahmen");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		ProBaugVorgangNg aktenzeichen = new ProBaugVorgangNg(
				this.requestcontext, this.dbmain, pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");

			Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg()
					.Zusatzinfosfactory();
			zusatzinfos.setBeteiligungen(true);

			probaughelper.addAntragsElementInDom(this.requestcontext, root,
					aktenzeichen, zusatzinfos);
		}

		log.debug("end getStellungnahmen");
	}

	/**
	 * Lookup handler: the helper reads the street named in the request into "items".
	 */
	public void getStrasse(Document doc) throws Exception {
		log.debug("start getStrasse");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);
		log.debug("fuege Strasse-Element in Dom ein");
		probaughelper.leseStrasse(this.requestcontext, root);
		log.debug("end getStrasse");
	}

	/**
	 * Lists the streets for the request into "items".
	 */
	public void getStrassen(Document doc) throws Exception {
		log.debug("start getStrassen");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);
		log.debug("fuege Antragselement-Element in Dom ein");
		probaughelper.leseStrassen(this.requestcontext, root);
		log.debug("end getStrassen");
	}

	/**
	 * Lookup handler: one Gemarkung read into "items".
	 */
	public void getGemarkung(Document doc) throws Exception {
		log.debug("start getGemarkung");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Gemarkung-Element in Dom ein");
		probaughelper.leseGemarkung(this.requestcontext, root);

		log.debug("end getGemarkung");
	}

	/**
	 * Lists the Gemarkungen for the request into "items".
	 */
	public void getGemarkungen(Document doc) throws Exception {
		log.debug("start getGemarkungen");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Antragselement-Element in Dom ein");
		probaughelper.leseGemarkungen(this.requestcontext, root);

		log.debug("end getGemarkungen");
	}

	/**
	 * Lists the Sachgebiete into "items".
	 */
	public void getSachgebiete(Document doc) throws Exception {
		log.debug("start getSachgebiete");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Antragselement-Element in Dom ein");
		probaughelper.leseSachgebiete(this.requestcontext, root);

		log.debug("end getSachgebiete");
	}

	/**
	 * Lists the titles into "items".
	 */
	public void getTitelliste(Document doc) throws Exception {
		log.debug("start getTitelliste");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Titel-Element in Dom ein");
		probaughelper.leseTitelliste(this.requestcontext, root);
		log.debug("end getTitelliste");
	}

	/**
	 * Lookup handler: the single title named in the request is read into "items".
	 */
	public void getTitel(Document doc) throws Exception {
		log.debug("start getTitel");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Titel-Element in Dom ein");
		probaughelper.leseTitel(this.requestcontext, root);
		log.debug("end getTitel");
	}

	/**
	 * Search by file number, limited rather than paged: rows are added until MaxSearchItems of
	 * them have been accepted. There is no checkSearch filter here, and a row the helper does not
	 * add is not counted. With a limit of 20 the loop stops after the 20th accepted row, and the
	 * short search exception is added even if there were exactly 20 matches. With a limit of 0 the
	 * condition 0 < 0 fails on the first row, so nothing is added.
	 */
	public void getSearchAntraege(Document doc) throws Exception {
		Integer lItemCount = 0;
		log.debug("start getAntragsliste");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		log.debug("User : "
				+ String.valueOf(requestcontext.getXmluser().getID()) + "("
				+ requestcontext.getXmluser().getVNAME() + " "
				+ requestcontext.getXmluser().getNNAME() + ")");
		// The false argument is passed through to the search SQL builder unchanged.
		String strSqlstr = new ProBaugAllgNg(dbmain, pr)
				.getSqlStatementForSearch(requestcontext, false);
		log.debug("Sql1 : " + strSqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(strSqlstr);
		// rs.next() is evaluated before the limit check, so one more row is fetched when the limit
		// is hit; that row is never used.
		while (rs.next() && lItemCount < pr.getMaxSearchItems()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			if (probaughelper.addAntragsElementInDom(this.requestcontext, root,
					rs, new ProBaugHelperClassesNg().Zusatzinfosfactory())) {
				if (pr.getMaxSearchItems().intValue() > 0)
					lItemCount = Integer.valueOf(lItemCount.intValue() + 1);
			}
		}
		if (pr.getMaxSearchItems().intValue() > 0) {
			if (lItemCount.intValue() >= pr.getMaxSearchItems().intValue())
				this.addMaxSearchExceptionInDom(root);
		}
		dbmain.releaseStatement(stmt);
		log.debug("end getAntragsliste");
	}

	/**
	 * Lookup handler: the salutation named in the request is read into "items".
	 */
	public void getAnrede(Document doc) throws Exception {
		log.debug("start getAnrede");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Anreden-Element in Dom ein");
		probaughelper.leseAnrede(this.requestcontext, root);

		log.debug("end getAnrede");
	}

	/**
	 * Lists all salutations into "items".
	 */
	public void getAnredenliste(Document doc) throws Exception {
		log.debug("start getAnredenliste");
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Anreden-Element in Dom ein");
		probaughelper.leseAnreden(this.requestcontext, root);
		log.debug("end getAnredenliste");
	}

	/**
	 * Single-record pattern with default Zusatzinfos: no flag is set, so only the base application
	 * entry is added.
	 */
	public void getAntragsInfo(Document doc) throws Exception {
		log.debug("start getAntragsInfo");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);
		ProBaugVorgangNg aktenzeichen = new ProBaugVorgangNg(
				this.requestcontext, this.dbmain, pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");

			Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg()
					.Zusatzinfosfactory();

			probaughelper.addAntragsElementInDom(this.requestcontext, root,
					aktenzeichen, zusatzinfos);
		}

		log.debug("end getAntragsInfo");
	}

	/**
	 * Short form for limited, unpaged lists (search, participation wish, Baulasten): it reports
	 * only the configured limit.
	 */
	private void addMaxSearchExceptionInDom(Element curElement) {
		Element searchElement;

		searchElement = new Element("searchexception");
		searchElement.addContent(new Element("maxsearchitems")
				.setText(pr.getMaxSearchItems().toString()));
		curElement.addContent(searchElement);
	}

	/**
	 * Long form for paged lists: along with the limit it reports the total number of matching rows
	 * as "eintraege" and the requested page, so the number of pages can be worked out, e.g. 45
	 * matches at page size 20 gives 3 pages.
	 */
	private void addMaxSearchExceptionInDom(Element curElement,
			Integer eintraege, Integer searchpage) {
		Element searchElement;

		searchElement = new Element("searchexception");
		searchElement.addContent(new Element("maxsearchitems")
				.setText(pr.getMaxSearchItems().toString()));
		searchElement.addContent(new Element("eintraege").setText(eintraege
				.toString()));
		searchElement.addContent(new Element("searchpage").setText(searchpage
				.toString()));
		curElement.addContent(searchElement);
	}

	/**
	 * Lists the result types into "items".
	 */
	public void getErgebnisarten(Document doc) throws Exception {
		log.debug("start getErgebnisarten");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Antragselement-Element in Dom ein");
		probaughelper.leseErgebnisarten(this.requestcontext, root);

		log.debug("end getErgebnisarten");
	}

	/**
	 * Same paging, filtering and counting as getBeteiligungsliste, driven by the SQL for completed
	 * participations instead of open ones.
	 */
	public void getErfolgteBeteiligungsliste(Document doc) throws Exception {
		Integer lItemCount = 0;
		log.debug("start getErfolgteBeteiligungsliste");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		log.debug("User : "
				+ String.valueOf(requestcontext.getXmluser().getID()) + "("
				+ requestcontext.getXmluser().getVNAME() + " "
				+ requestcontext.getXmluser().getNNAME() + ")");
		String strSqlstr = new ProBaugAllgNg(this.dbmain, pr)
				.getSqlStatementForErfolgteBeteiligungen(this.requestcontext);
		log.debug("Sql1 : " + strSqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(strSqlstr);
		Element info = new ProBaugHelperNg(this.dbmain, pr)
				.getSearchInfoElement(this.requestcontext);
		int searchpage = Integer.parseInt(info.getChild("searchpage")
				.getTextTrim());
		int minSearch = 0;
		int maxSearch = 0;
		minSearch = pr.getMaxSearchItems().intValue() * (searchpage - 1);
		maxSearch = pr.getMaxSearchItems().intValue() * searchpage;
		while (rs.next()) {
			if (minSearch <= lItemCount.intValue()) {
				if (maxSearch > lItemCount.intValue()) {
					log.debug("fuege Antragselement-Element in Dom ein");
					if (this.probaughelper.checkSearch(this.requestcontext,
							new ProBaugVorgangNg(this.dbmain, rs), true, pr
									.isBeteiligungShowZDA())) {

						Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg()
								.Zusatzinfosfactory();
						// Each completed participation is added with its participation data, just
						// as in the open list.
						zusatzinfos.setBeteiligungsdaten(true);

						if (probaughelper.addBeteiligungsElementInDom(
								this.requestcontext, root, rs, zusatzinfos)) {
							if (pr.getMaxSearchItems().intValue() > 0)
								lItemCount = Integer.valueOf(lItemCount
										.intValue() + 1);
						}
					}
				} else if (probaughelper.checkSearch(this.requestcontext, new ProBaugVorgangNg(this.dbmain, rs), true, pr.isBeteiligungShowZDA())) {
					lItemCount = Integer.valueOf(lItemCount.intValue() + 1);
				}
			} else if (probaughelper.checkSearch(this.requestcontext, new ProBaugVorgangNg(this.dbmain, rs), true, pr.isBeteiligungShowZDA())) {
				lItemCount = Integer.valueOf(lItemCount.intValue() + 1);
			}
		}
		// Full-page exception as in the other paged lists, carrying the total and the page.
		if (pr.getMaxSearchItems().intValue() > 0) {
			if (lItemCount.intValue() >= pr.getMaxSearchItems().intValue())
				this.addMaxSearchExceptionInDom(root, lItemCount, Integer
						.valueOf(searchpage));
		}
		dbmain.releaseStatement(stmt);
		log.debug("end getErfolgteBeteiligungsliste");

	}

	/**
	 * Single-record pattern with the missing-documents flag.
	 */
	public void getFehlendeUnterlagen(Document doc) throws Exception {
		log.debug("start getFehlendeUnterlagen");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);
		ProBaugVorgangNg aktenzeichen = new ProBaugVorgangNg(
				this.requestcontext, this.dbmain, pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg()
					.Zusatzinfosfactory();
			zusatzinfos.setFehlendeunterlagen(true);
			probaughelper.addAntragsElementInDom(this.requestcontext, root,
					aktenzeichen, zusatzinfos);
		}
		log.debug("end getFehlendeUnterlagen");
	}

	/**
	 * Single-record pattern with default Zusatzinfos, so the result is the same as
	 * getAntragsInfo's base entry.
	 */
	public void getUpload(Document doc) throws Exception {
		log.debug("start getUpload");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);
		ProBaugVorgangNg aktenzeichen = new ProBaugVorgangNg(
				this.requestcontext, this.dbmain, pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg()
					.Zusatzinfosfactory();
			probaughelper.addAntragsElementInDom(this.requestcontext, root,
					aktenzeichen, zusatzinfos);
		}
		log.debug("end getUpload");
	}

	/**
	 * Single-record pattern with the media-centre flag.
	 */
	public void getMedia(Document doc) throws Exception {
		log.debug("start getMedia");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("bauantraege");
		doc.addContent(root);
		ProBaugVorgangNg aktenzeichen = new ProBaugVorgangNg(
				this.requestcontext, this.dbmain, pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg()
					.Zusatzinfosfactory();
			zusatzinfos.setMediencenter(true);
			probaughelper.addAntragsElementInDom(this.requestcontext, root,
					aktenzeichen, zusatzinfos);
		}
		log.debug("end getMedia");
	}

	/**
	 * Unlike the other single-record handlers, this one does not call isValid. It asks the helper
	 * whether the requesting user may access this Vorgang; if not, the "file" root stays empty and
	 * no media data is read.
	 */
	public void getMediaFile(Document doc) throws Exception {
		log.debug("start getMediaFile");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("file");
		doc.addContent(root);
		ProBaugVorgangNg vorgang = new ProBaugVorgangNg(this.requestcontext,
				this.dbmain, pr);
		if (probaughelper
				.checkAntragsBerechtigungZuBenutzer(requestcontext, vorgang)) {
			probaughelper.leseMediaFile(requestcontext, root, vorgang);
		}
		log.debug("end getMediaFile");
	}

	/**
	 * Lookup handler: one district read into "items".
	 */
	public void getOrtsteil(Document doc) throws Exception {
		log.debug("start getOrtsteil");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Ortsteil-Element in Dom ein");
		probaughelper.leseOrtsteil(this.requestcontext, root);

		log.debug("end getOrtsteil");
	}

	/**
	 * Lists the districts into "items"; the log lines carry getBauorte's name.
	 */
	public void getOrtsteile(Document doc) throws Exception {
		log.debug("start getBauorte");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Antragselement-Element in Dom ein");
		probaughelper.leseOrtsteile(this.requestcontext, root);

		log.debug("end getBauorte");
	}

	/**
	 * Writes a change notice through the helper. The false third argument is what separates this
	 * from setBescheid, which uses the same helper call with true.
	 */
	public void setAenderungsmitteilung(Document doc) throws Exception {
		log.debug("start setAenderungsmitteilung");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		probaughelper.schreibeAenderungsmitteilung(this.requestcontext, root,
				false);

		log.debug("end setAenderungsmitteilung");
	}

	/**
	 * The Vorgang is created without the request context; WriteVorgang then receives the request
	 * and the "antragstellung" root and puts its result there.
	 */
	public void setBauantrag(Document doc) throws Exception {
		log.debug("start setBauantrag");
		Element root = new Element("antragstellung");
		doc.addContent(root);

		ProBaugVorgangNg vorgang = new ProBaugVorgangNg(dbmain, pr);
		vorgang.WriteVorgang(root, requestcontext);
		log.debug("end setBauantrag");
	}

	/**
	 * ParseBeteiligung takes the request first; WriteBeteiligung then runs on the same object with
	 * the root and the request.
	 */
	public void setBeteiligung(Document doc) throws Exception {
		log.debug("start setBeteiligung");
		Element root = new Element("bauantraege");
		doc.addContent(root);
		ProBaugBeteiligungNg beteiligung = new ProBaugBeteiligungNg(dbmain, pr);
		beteiligung.ParseBeteiligung(this.requestcontext);
		beteiligung.WriteBeteiligung(root, this.requestcontext);

		log.debug("end setBeteiligung");
	}

	/**
	 * Writes missing documents through the helper, which reports into "bauantraege".
	 */
	public void setFehlendeUnterlagen(Document doc) throws Exception {
		log.debug("start setFehlendeUnterlagen");
		Element root = new Element("bauantraege");
		doc.addContent(root);
		probaughelper.schreibeFehlendeUnterlage(this.requestcontext, root);

		log.debug("end setFehlendeUnterlagen");
	}

	/**
	 * Vorgaenge with expiring deadlines (PBSVorgangFrist), each with its deadlines; the number is
	 * not limited.
	 */
	public void getFristablauf(Document doc) throws Exception {
		log.debug("start getFristablauf");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		List<Object> params = new ArrayList<Object>();
		// The builder fills params as a side effect. The values are bound in list order to
		// positions 1, 2 and so on, so the number and order of placeholders in the SQL have to
		// match the list.
		String strSqlstr = new ProBaugAllgNg(this.dbmain, pr).getSqlStatementForFirstAblauf(this.requestcontext, params);
		log.debug("Sql1 : " + strSqlstr);
		// A prepared statement on the active connection, not dbmain's shared statement, so it is
		// closed here instead of being released.
		PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(strSqlstr);
		for (int i = 0; i < params.size(); i++)
			pstmt.setObject(i + 1, params.get(i));
		ResultSet rs = pstmt.executeQuery();
		while (rs.next()) {
			// A fresh Zusatzinfos per row with only deadlines enabled; rows are not filtered or
			// counted.
			Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg().Zusatzinfosfactory();
			zusatzinfos.setFristen(true);
			probaughelper.addAntragsElementInDom(this.requestcontext, root, rs, zusatzinfos);
		}
		// Closing the statement also closes its result set under JDBC.
		pstmt.close();
		log.debug("end getFristablauf");
	}

	/**
	 * Vorgaenge in which the user's offices take no part yet, up to MaxSearchItems.
	 */
	public void getBeteiligungswunsch(Document doc) throws Exception {
		Integer lItemCount = 0;
		log.debug("start getBeteiligungswunsch");
		Element root = new Element("bauantraege");
		doc.addContent(root);

		String strSqlstr = new ProBaugAllgNg(this.dbmain, pr).getSqlStatementForBeteiligungswunsch(this.requestcontext);
		log.debug("Sql1 : " + strSqlstr);
		// The SQL is expected to have exactly one placeholder, which is bound to the requesting
		// user's ID.
		PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(strSqlstr);
		pstmt.setInt(1, requestcontext.getXmluser().getID());
		ResultSet rs = pstmt.executeQuery();
		// Same limit rule as getSearchAntraege: with a limit of 0 the loop never runs, and at the
		// limit it stops after the last accepted row.
		while (rs.next() && lItemCount < pr.getMaxSearchItems()) {
			// checkSearch gets false as its third argument here, unlike the paged lists, which
			// pass true.
			if (probaughelper.checkSearch(this.requestcontext, new ProBaugVorgangNg(this.dbmain, rs), false, pr.isBeteiligungShowZDA())) {
				if (probaughelper.addAntragsElementInDom(this.requestcontext, root, rs, new ProBaugHelperClassesNg().Zusatzinfosfactory())
						&& pr.getMaxSearchItems() > 0)
					lItemCount++;
			}
		}
		// Adds the short exception once the limit has been reached, even if no further rows
		// existed.
		if (pr.getMaxSearchItems() > 0 && lItemCount >= pr.getMaxSearchItems())
			this.addMaxSearchExceptionInDom(root);
		pstmt.close();
		log.debug("end getBeteiligungswunsch");
	}

	/**
	 * Baulasten on the searched Flurstueck or street, up to MaxSearchItems.
	 */
	public void getBaulastListe(Document doc) throws Exception {
		Integer lItemCount = 0;
		log.debug("start getBaulastListe");
		Element root = new Element("baulasten");
		doc.addContent(root);

		List<Object> params = new ArrayList<Object>();
		// The builder fills params with the search values; they are bound by position in list
		// order.
		String strSqlstr = new ProBaugAllgNg(this.dbmain, pr).getSqlStatementForBaulastSearch(this.requestcontext, params);
		log.debug("Sql1 : " + strSqlstr);
		PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(strSqlstr);
		for (int i = 0; i < params.size(); i++)
			pstmt.setObject(i + 1, params.get(i));
		ResultSet rs = pstmt.executeQuery();
		// Every row read is added and counted; addBaulastElementInDom's result is not checked. So
		// with a limit of 10 exactly the first 10 rows become Baulast entries.
		while (rs.next() && lItemCount < pr.getMaxSearchItems()) {
			probaughelper.addBaulastElementInDom(this.requestcontext, root, rs);
			if (pr.getMaxSearchItems() > 0)
				lItemCount++;
		}
		// Same rule as the other limited lists: reaching the limit adds the short search
		// exception.
		if (pr.getMaxSearchItems() > 0 && lItemCount >= pr.getMaxSearchItems())
			this.addMaxSearchExceptionInDom(root);
		pstmt.close();
		log.debug("end getBaulastListe");
	}

	/**
	 * Single-record handlers like getBescheinigungen: the Vorgang from the request, with one
	 * Zusatzinfos flag set.
	 */
	private void addAntragMitZusatzinfo(Document doc, Zusatzinfos zusatzinfos) throws Exception {
		// Builds the root before the Vorgang is checked, so an invalid Vorgang still gives an
		// empty "bauantraege" element.
		Element root = new Element("bauantraege");
		doc.addContent(root);
		ProBaugVorgangNg aktenzeichen = new ProBaugVorgangNg(this.requestcontext, this.dbmain, pr);
		if (aktenzeichen.isValid()) {
			log.debug("fuege Antragselement-Element in Dom ein");
			probaughelper.addAntragsElementInDom(this.requestcontext, root, aktenzeichen, zusatzinfos);
		}
	}

	public void getDokumentvorlagen(Document doc) throws Exception {
		log.debug("start getDokumentvorlagen");
		// Document templates for one Vorgang, through the shared single-record routine.
		Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg().Zusatzinfosfactory();
		zusatzinfos.setDokumentvorlagen(true);
		addAntragMitZusatzinfo(doc, zusatzinfos);
		log.debug("end getDokumentvorlagen");
	}

	public void getBescheidvorlagen(Document doc) throws Exception {
		log.debug("start getBescheidvorlagen");
		// Notice templates for one Vorgang, through the shared routine.
		Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg().Zusatzinfosfactory();
		zusatzinfos.setBescheidvorlagen(true);
		addAntragMitZusatzinfo(doc, zusatzinfos);
		log.debug("end getBescheidvorlagen");
	}

	public void getAenderungsmitteilung(Document doc) throws Exception {
		log.debug("start getAenderungsmitteilung");
		// The change notice already on record for one Vorgang, read through the shared routine.
		Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg().Zusatzinfosfactory();
		zusatzinfos.setAenderungsmitteilung(true);
		addAntragMitZusatzinfo(doc, zusatzinfos);
		log.debug("end getAenderungsmitteilung");
	}

	public void getBuchungsinfo(Document doc) throws Exception {
		log.debug("start getBuchungsinfo");
		// Booking information for one Vorgang.
		Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg().Zusatzinfosfactory();
		zusatzinfos.setBuchungsinfos(true);
		addAntragMitZusatzinfo(doc, zusatzinfos);
		log.debug("end getBuchungsinfo");
	}

	public void getCheckliste(Document doc) throws Exception {
		log.debug("start getCheckliste");
		// Checklist for one Vorgang.
		Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg().Zusatzinfosfactory();
		zusatzinfos.setCheckliste(true);
		addAntragMitZusatzinfo(doc, zusatzinfos);
		log.debug("end getCheckliste");
	}

	public void getBescheide(Document doc) throws Exception {
		log.debug("start getBescheide");
		// Notices for one Vorgang.
		Zusatzinfos zusatzinfos = new ProBaugHelperClassesNg().Zusatzinfosfactory();
		zusatzinfos.setBescheide(true);
		addAntragMitZusatzinfo(doc, zusatzinfos);
		log.debug("end getBescheide");
	}

	/**
	 * Contact data for the request, appended to "items".
	 */
	public void getKontakte(Document doc) throws Exception {
		log.debug("start getKontakte");
		Element root = new Element("items");
		doc.addContent(root);
		probaughelper.leseKontakte(this.requestcontext, root);
		log.debug("end getKontakte");
	}

	/**
	 * Deadlines for the request, appended to "items".
	 */
	public void getFristen(Document doc) throws Exception {
		log.debug("start getFristen");
		Element root = new Element("items");
		doc.addContent(root);
		probaughelper.leseFristen(this.requestcontext, root);
		log.debug("end getFristen");
	}

	/**
	 * The helper stores the participation wish from the request and reports under "bauantraege".
	 */
	public void setBeteiligungswunsch(Document doc) throws Exception {
		log.debug("start setBeteiligungswunsch");
		Element root = new Element("bauantraege");
		doc.addContent(root);
		probaughelper.schreibeBeteiligungswunsch(this.requestcontext, root);
		log.debug("end setBeteiligungswunsch");
	}

	/**
	 * The helper builds the template file from the request into the "file" root.
	 */
	public void getVorlagenFile(Document doc) throws Exception {
		log.debug("start getVorlagenFile");
		Element root = new Element("file");
		doc.addContent(root);
		probaughelper.createVorlagenFile(this.requestcontext, root);
		log.debug("end getVorlagenFile");
	}

	/**
	 * The helper checks the template named in the request and answers under "file".
	 */
	public void getCheckVorlage(Document doc) throws Exception {
		log.debug("start getCheckVorlage");
		Element root = new Element("file");
		doc.addContent(root);
		probaughelper.checkVorlagenFile(this.requestcontext, root);
		log.debug("end getCheckVorlage");
	}

	/**
	 * The helper creates the notice file from the request into the "file" root.
	 */
	public void getBescheidFile(Document doc) throws Exception {
		log.debug("start getBescheidFile");
		Element root = new Element("file");
		doc.addContent(root);
		probaughelper.createBescheidFile(this.requestcontext, root);
		log.debug("end getBescheidFile");
	}

	/**
	 * Same check of the template's questions as getCheckVorlage, for a notice template.
	 */
	public void getCheckBescheid(Document doc) throws Exception {
		log.debug("start getCheckBescheid");
		Element root = new Element("file");
		doc.addContent(root);
		probaughelper.checkVorlagenFile(this.requestcontext, root);
		log.debug("end getCheckBescheid");
	}

	/**
	 * Shares the write path with setAenderungsmitteilung; only the third argument, true here,
	 * differs.
	 */
	public void setBescheid(Document doc) throws Exception {
		log.debug("start setBescheid");
		Element root = new Element("bauantraege");
		doc.addContent(root);
		probaughelper.schreibeAenderungsmitteilung(this.requestcontext, root, true);
		log.debug("end setBescheid");
	}

	/**
	 * The helper's media deletion removes the notice named in the request; its answer goes under
	 * "file".
	 */
	public void deleteBescheid(Document doc) throws Exception {
		log.debug("start deleteBescheid");
		Element root = new Element("file");
		doc.addContent(root);
		probaughelper.deleteMediaFile(this.requestcontext, root);
		log.debug("end deleteBescheid");
	}

	/**
	 * Creates the user described by the parameter XML through XMLService, in the mandant of the
	 * requesting user. An existing login answers an empty element.
	 */
	public void CreateUserForExternFromXml(Document doc) throws Exception {
		log.debug("start CreateUserForExternFromXml");
		Element root = new Element("benutzer");
		doc.addContent(root);
		// The mandant number comes from the requesting user and the description of the new user
		// from the request parameter.
		XmlUser user = new XMLService(true).CreateUserForExternFromXml(requestcontext.getXmluser().getXMLMANDANT().getNR(),
				requestcontext.getParameter());
		if (user != null) {
			// Only the new user's ID and login are returned; the ID is rendered with toString.
			root.addContent(new Element("id").setText(user.getID().toString()));
			root.addContent(new Element("login").setText(user.getLOGIN()));
		}
		log.debug("end CreateUserForExternFromXml");
	}
}
