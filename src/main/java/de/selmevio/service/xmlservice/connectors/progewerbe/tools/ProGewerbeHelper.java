/*
 * Turns rows of a relational database into JDOM elements for an XML service, and reads request
 * parameters that arrive as XML text. The three addAntragsElementInDom overloads all lead to one
 * method that builds a vorgang element from the base row, the newest Betriebsstaette and
 * Hauptniederlassung rows, and, when the Zusatzinfos flags ask for them, chronology, participant
 * and activity sections. Code values met on the way are resolved by small lookup methods that each
 * append one named element. The public lese methods fill a caller's element with item children for
 * lookup lists or single entries, and the list variants start with an empty item. Every query
 * borrows a Statement from the shared DBMain and, on the normal path, hands it back with
 * releaseStatement, while nested lookups borrow further statements as an outer result set is still
 * being read.
 */
package de.selmevio.service.xmlservice.connectors.progewerbe.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;
import de.selmevio.service.xmlservice.connectors.progewerbe.ProGewerbePreferences;

import java.io.StringReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Keeps no per-request state besides the two constructor arguments, so one instance can serve any
 * number of calls that share the same DBMain. The XML parsing methods touch no field at all.
 */
public class ProGewerbeHelper {

	private static final Logger log = Logger.getLogger(ProGewerbeHelper.class);

	/**
	 * Source of every Statement used here: each query method calls getActiveStatement before
	 * executing and releaseStatement afterwards. Instances built with null here can only use the
	 * parsing methods.
	 */
	private DBMain dbmain = null;
	private ProGewerbePreferences pr = null;

	/**
	 * Selects the optional sections of a vorgang element; all three flags start false, so a fresh
	 * instance yields only base data, Betriebsstaette and Hauptniederlassung. Being a non-static
	 * inner class, an instance needs an enclosing ProGewerbeHelper, which is why the factory
	 * method below exists.
	 */
	public class Zusatzinfos {
		/**
		 * Boolean wrappers rather than primitives: a null set through the setters is unboxed in
		 * the if tests of addAntragsElementInDom and throws there, and that method's catch then
		 * logs it and adds no vorgang.
		 */
		private Boolean chronologie = false;
		private Boolean beteiligte = false;
		private Boolean taetigkeiten = false;
		
		public Boolean getChronologie() {
			return chronologie;
		}
		public void setChronologie(Boolean chronologie) {
			this.chronologie = chronologie;
		}
		public Boolean getBeteiligte() {
			return beteiligte;
		}
		public void setBeteiligte(Boolean beteiligte) {
			this.beteiligte = beteiligte;
		}
		public Boolean getTaetigkeiten() {
			return taetigkeiten;
		}
		public void setTaetigkeiten(Boolean taetigkeiten) {
			this.taetigkeiten = taetigkeiten;
		}
		
	}
	
	/**
	 * Gives code outside this class a Zusatzinfos bound to this helper, without the outer.new
	 * syntax; the returned object has every flag false until the setters are called.
	 */
	public Zusatzinfos Zusatzinfosfactory() {
		return new Zusatzinfos();
	}


	/**
	 * Konstruktor
	 * 
	 * @param dbmain
	 * @param pr
	 */
	public ProGewerbeHelper(DBMain dbmain, ProGewerbePreferences pr) {
		// Both arguments are stored as given, without checks; getTaetigkeitIDFromRequestContext
		// relies on this to build a helper with two nulls just for XML parsing.
		this.dbmain = dbmain;
		this.pr = pr;
	}
	
	// Hochkommas fuer SQL-Stringliterale verdoppeln
	private static String escapeSql(String value) {
		// Example: O'Brien becomes O''Brien, so the value stays inside one SQL string literal. A
		// null passes through unchanged, and string concatenation by the caller then writes the
		// four letters null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}
	
	// Parser ohne Aufloesung externer Entities
	private static SAXBuilder createBuilder() {
		// A new builder per call; nothing is cached, so getSearchInfoElement and getAntragElement
		// share no parser state between requests.
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return builder;
	}
	
	/**
	 * Parses the request parameter as an XML document and returns the first searchinfo child of
	 * its root, whatever the root is named. The result is null both when that child is missing and
	 * when parsing fails; the failure is only logged, so callers must check for null or catch the
	 * exception that dereferencing it throws.
	 */
	public Element getSearchInfoElement(RequestContext requestcontext) {
		
		Element info = null;
		try {
			SAXBuilder builder = createBuilder();
			// The whole parameter string must be one well-formed XML document; an empty string
			// fails here and lands in the catch below.
			Document input = builder.build(new StringReader(requestcontext.getParameter()));
			// Eingabeparameter verarbeiten
			Element inputroot = input.getRootElement();

			// JDOM's getChild looks only at direct children without namespace, so a searchinfo
			// nested deeper or carrying a namespace gives null.
			info = inputroot.getChild("searchinfo");
		} catch (Exception e) {
			log
					.error("Fehler in getSearchInfoElement -> searchinfo konnte nicht gelesen werden");
			log.error(e.toString());
			log.error("requestcontext.getParameter() = "
					+ requestcontext.getParameter());
		}
		return info;
	}
	
	
	/**
	 * Reads the current row of rs, so the caller must already have moved the cursor with next();
	 * column 1 is taken as the betr_id and column 2 as the chrono id, then the work goes to the
	 * ProGewerbeVorgang overload.
	 */
	public void addAntragsElementInDom(RequestContext requestcontext,
			Element curElement, ResultSet rs, ProGewerbeHelper.Zusatzinfos zusatzinfos) {
		try {

			addAntragsElementInDom(requestcontext,
								   curElement,
								   new ProGewerbeVorgang(Helper.getLongValue(rs, 1), Helper.getLongValue(rs, 2)),
								   zusatzinfos);

		} catch (Exception e) {
			log.error("Fehler in AddAntragsElementInDom (1)");
			log.error(e.toString());
			log.error("requestcontext.getParameter() = "
					+ requestcontext.getParameter());
			// Logs only the ResultSet's toString, not its column values; the caller's cursor
			// position is left as it was.
			log.error("rs = " + rs.toString());
		}
	}

	/**
	 * Convenience entry when both ids are already at hand; it wraps them in a ProGewerbeVorgang
	 * and delegates, so the output is identical to the other overloads.
	 */
	public void addAntragsElementInDom(RequestContext requestcontext,
			Element curElement, Long betr_id, Long chrono_id, ProGewerbeHelper.Zusatzinfos zusatzinfos) {
		try {
			addAntragsElementInDom(requestcontext, curElement, new ProGewerbeVorgang(betr_id, chrono_id), zusatzinfos);
		} catch (Exception e) {
			log.error("Fehler in AddAntragsElementInDom (1)");
			log.error(e.toString());
			log.error("requestcontext.getParameter() = "
					+ requestcontext.getParameter());
			log.error("betr_id = " + betr_id.toString());
			log.error("chrono_id = " + chrono_id.toString());
		}
	}

	/**
	 * Builds the vorgang element in memory and attaches it to curElement only at the very end. If
	 * any section throws, the exception is logged together with both ids and the partly built
	 * element is dropped, so curElement either receives a complete vorgang or nothing.
	 */
	public void addAntragsElementInDom(RequestContext requestcontext,
								 	   Element curElement,
			                           ProGewerbeVorgang vorgang,
			                           ProGewerbeHelper.Zusatzinfos zusatzinfos) {
		try {
			
			// Kept detached until every section has been added, so a failure in a later section
			// cannot leave a half-filled vorgang inside the caller's tree.
			Element antragsElement = new Element("vorgang");
			
			// Base data first, then the two address blocks; this order fixes the child order in
			// the output XML, which a consumer reading by position would depend on.
			addGrunddatenInDom(vorgang, antragsElement);
			addBetriebsstaetteInDom(vorgang,antragsElement);
			addHauptniederlassungInDom(vorgang,antragsElement);
			// Each optional section runs its own queries, so leaving a flag false also saves those
			// database round trips.
			if (zusatzinfos.getChronologie()) 
				addChronologieInDom(vorgang,antragsElement);
			if (zusatzinfos.getBeteiligte())
				addBeteiligteInDom(vorgang,antragsElement);
			if (zusatzinfos.getTaetigkeiten()) 
				addTaetigkeitenInDom(vorgang,antragsElement);

			// The only place the result becomes visible to the caller; reaching it means all
			// chosen sections succeeded.
			curElement.addContent(antragsElement);
			log.debug("end LeseAntragsdaten");
			
		} catch (Exception e) {
			log.error("Fehler in AddAntragsElementInDom (1)");
			log.error(e.toString());
			log.error("requestcontext.getParameter() = "
					+ requestcontext.getParameter());
			log.error("betr_id = " + vorgang.getBetr_id().toString());
			log.error("chrono_id = " + vorgang.getChrono_id().toString());
		}
	}	

	/**
	 * Reads the one GEW row for the vorgang's betr_id and chrono id and appends its fields flat to
	 * curElement, by column position 3 to 47, so the table's column order must match the order
	 * read here. Coded columns go through the lookup methods, which add nested rechtsform,
	 * anmeldegrund, abmeldegrund and abmeldeursache elements. When no row matches, nothing is
	 * appended, not even the two ids.
	 */
	private void addGrunddatenInDom(ProGewerbeVorgang vorgang, 
								 		   Element curElement)
	throws SQLException{

		log.debug("start addGrunddatenInDom");
		
		log.debug("fuege Root-Element in Dom ein");

		// Both ids are Long values written as plain numbers into the SQL text; a null id throws a
		// NullPointerException at this point, before any query runs.
		String sqlstr = "SELECT * FROM GEW WHERE BETR_ID = " + vorgang.getBetr_id().toString()
						+" "+
						" AND HIST_CHRONO = " + vorgang.getChrono_id().toString();

		log.debug(sqlstr);
		
		// The lookup helpers called inside the if block borrow their own statements while rs is
		// still being read, so getActiveStatement must return a statement other than stmt until
		// stmt is released.
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		
		// Only the first row is used; any further rows with the same key pair are ignored.
		if  (rs.next()) {
			// BETR_ID
			curElement.addContent(new Element("betr_id").setText(vorgang.getBetr_id().toString()));
			// HIST_CHRONO
			curElement.addContent(new Element("hist_chrono").setText(vorgang.getChrono_id().toString()));
			// NAME1
			curElement.addContent(new Element("name1").setText(Helper.getStringValue(rs, 3)));
			// ZUSATZ
			curElement.addContent(new Element("zusatz").setText(Helper.getStringValue(rs, 4)));
			// WIRTSCH_NR
			curElement.addContent(new Element("wirtsch_nr").setText(Helper.getStringValue(rs, 5)));
			// REG_SCHL
			curElement.addContent(new Element("reg_schl").setText(Helper.getStringValue(rs, 6)));
			// REG_GERICHT
			curElement.addContent(new Element("reg_gericht").setText(Helper.getStringValue(rs, 7)));
			// NR_EINTRAGUNG
			curElement.addContent(new Element("nr_eintragung").setText(Helper.getStringValue(rs, 8)));
			// RECHTSFORM
			addRechtsformInDom(Helper.getLongValue(rs, 9),curElement);
			// ZAHL_GF
			curElement.addContent(new Element("zahl_gf").setText(Helper.getStringValue(rs, 10)));
			// ZAHL_GV
			curElement.addContent(new Element("zahl_gv").setText(Helper.getStringValue(rs, 11)));
			// VERTRETER_VORNAME
			curElement.addContent(new Element("vertreter_vorname").setText(Helper.getStringValue(rs, 12)));
			// VERTRETER_NACHNAME
			curElement.addContent(new Element("vertreter_nachname").setText(Helper.getStringValue(rs, 13)));
			// ART_INDUSTRIE
			curElement.addContent(new Element("art_industrie").setText(Helper.getStringValue(rs, 14)));
			// ART_HANDWERK
			curElement.addContent(new Element("art_handwerk").setText(Helper.getStringValue(rs, 15)));
			// ART_HANDEL
			curElement.addContent(new Element("art_handel").setText(Helper.getStringValue(rs, 16)));
			// ART_SONSTIGES
			curElement.addContent(new Element("art_sonstiges").setText(Helper.getStringValue(rs, 17)));
			// PERS_VZ
			curElement.addContent(new Element("pers_vz").setText(Helper.getStringValue(rs, 18)));
			// PERS_TZ
			curElement.addContent(new Element("pers_tz").setText(Helper.getStringValue(rs, 19)));
			// VOERST_NEBENGEWERBE
			curElement.addContent(new Element("voerst_nebengewerbe").setText(Helper.getStringValue(rs, 20)));
			// BEGIN_TAETIGKEIT
			curElement.addContent(new Element("begin_taetigkeit").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 21))));
			// ANM_ERST_FUER
			curElement.addContent(new Element("anm_erst_fuer").setText(Helper.getStringValue(rs, 22)));
			// NR_HAUPTNIEDERLASSUNG 
			curElement.addContent(new Element("nr_hauptniederlassung").setText(Helper.getStringValue(rs, 23)));
			// ERL_PFLICHTIG 
			curElement.addContent(new Element("erl_hwk_drk").setText(Helper.getStringValue(rs, 24)));
			// ERL_BENOETIGT 
			curElement.addContent(new Element("erl_benoetigt").setText(Helper.getStringValue(rs, 25)));
			// ERL 
			curElement.addContent(new Element("erl").setText(Helper.getStringValue(rs, 26)));
			// ERL_DATUM
			curElement.addContent(new Element("erl_datum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 27))));
			// ERL_NAME_BEHOERDE
			curElement.addContent(new Element("erl_name_behoerde").setText(Helper.getStringValue(rs, 28)));
			// ERL_PLZ_BEHOERDE
			curElement.addContent(new Element("erl_plz_behoerde").setText(Helper.getStringValue(rs, 29)));
			// ERL_ORT_BEHOERDE
			curElement.addContent(new Element("erl_ort_behoerde").setText(Helper.getStringValue(rs, 30)));
			// HWK_BENOETIGT 
			curElement.addContent(new Element("hwk__benoetigt").setText(Helper.getStringValue(rs, 31)));
			// HWK 
			curElement.addContent(new Element("hwk").setText(Helper.getStringValue(rs, 32)));
			// HWK_DATUM
			curElement.addContent(new Element("hwk_datum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 33))));
			// HWK_NAME
			curElement.addContent(new Element("hwk_name").setText(Helper.getStringValue(rs, 34)));
			// HWK_NR
			curElement.addContent(new Element("hwk_nr").setText(Helper.getStringValue(rs, 35)));
			// HWK_PLZ
			curElement.addContent(new Element("hwk_plz").setText(Helper.getStringValue(rs, 36)));
			// HWK_ORT
			curElement.addContent(new Element("hwk_ort").setText(Helper.getStringValue(rs, 37)));
			// HWK_LOESCH
			curElement.addContent(new Element("hwk_loesch").setText(Helper.getStringValue(rs, 38)));
			// HWK_LOESCH_GR
			curElement.addContent(new Element("hwk_loesch_gr").setText(Helper.getStringValue(rs, 39)));
			// ANMELDEGRUND
			addAnmeldegrundInDom(Helper.getLongValue(rs, 40),curElement);
			// ABMELDUNG_DATUM
			curElement.addContent(new Element("abmeldung_datum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 41))));
			// ABMELDUNG_GRUND
			addAbmeldegrundInDom(Helper.getLongValue(rs, 42),curElement);
			// ABMELDUNG_URSACHE
			addAbmeldeursacheInDom(Helper.getLongValue(rs, 43),curElement);
			// ABMELDUNG_GRUND_TEXT
			curElement.addContent(new Element("abmeldung_grund_text").setText(Helper.getStringValue(rs, 44)));
			// NAME_ALT
			curElement.addContent(new Element("name_alt").setText(Helper.getStringValue(rs, 45)));
			// NAME_NEU
			curElement.addContent(new Element("name_neu").setText(Helper.getStringValue(rs, 46)));
			// STATUS
			curElement.addContent(new Element("status").setText(Helper.getStringValue(rs, 47)));
		}
		// Handed back only after every lookup has finished, because those lookups read from rs
		// until the last column.
		dbmain.releaseStatement(stmt);
		
		log.debug("end addGrunddatenInDom");
	}

	/**
	 * Appends one betriebsstaette element built from the GEW_BETR_ST row with the highest
	 * HIST_CHRONO for this betr_id, reading columns 3 to 20 by position. The vorgang's chrono id
	 * is not part of the query, so the newest address is shown whichever history state the base
	 * data comes from.
	 */
	private void addBetriebsstaetteInDom(ProGewerbeVorgang vorgang, 
								 		 Element curElement)
	throws SQLException {

		log.debug("start addBetriebsstaetteInDom");
		
		log.debug("fuege Root-Element in Dom ein");
		
		// Sorting descending lets the single rs.next() below pick the latest entry; for rows with
		// HIST_CHRONO 1, 2 and 3 the row with 3 is used.
		String sqlstr = "SELECT * FROM GEW_BETR_ST WHERE BETR_ID = " + vorgang.getBetr_id().toString()
						+" ORDER BY HIST_CHRONO DESC";
		
		log.debug(sqlstr);
		
		// Stays null when the query finds no row, and in that case no betriebsstaette element is
		// appended at all.
		Element mElement = null;

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		// Betriebsstaette ist ein Element
		if  (rs.next()) {
			
			// Built only once a row exists, so an element without children is never emitted.
			mElement = new Element("betriebsstaette");
			
			// STR_SCHL
			mElement.addContent(new Element("str_schl").setText(Helper.getStringValue(rs, 3)));
			// STR
			mElement.addContent(new Element("str").setText(Helper.getStringValue(rs, 4)));
			// HANR_VON
			mElement.addContent(new Element("hnr_von").setText(Helper.getStringValue(rs, 5)));
			// HANR_BIS
			mElement.addContent(new Element("hnr_bis").setText(Helper.getStringValue(rs, 6)));
			// ZUSATZ
			mElement.addContent(new Element("zusatz").setText(Helper.getStringValue(rs, 7)));
			// PLZ
			mElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, 8)));
			// ORT
			mElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, 9)));
			// NAT
			mElement.addContent(new Element("nat").setText(Helper.getStringValue(rs, 10)));
			// PFACH_PLZ
			mElement.addContent(new Element("pfach_plz").setText(Helper.getStringValue(rs, 11)));
			// PFACH
			mElement.addContent(new Element("pfach").setText(Helper.getStringValue(rs, 12)));
			// PFACH_NAT
			mElement.addContent(new Element("pfach_nat").setText(Helper.getStringValue(rs, 13)));
			// TEL_VOR
			mElement.addContent(new Element("tel_vor").setText(Helper.getStringValue(rs, 14)));
			// TEL
			mElement.addContent(new Element("tel").setText(Helper.getStringValue(rs, 15)));
			// FAX_VOR
			mElement.addContent(new Element("fax_vor").setText(Helper.getStringValue(rs, 16)));
			// FAX
			mElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, 17)));
			// MOBIL
			mElement.addContent(new Element("mobil").setText(Helper.getStringValue(rs, 18)));
			// EMAIL
			mElement.addContent(new Element("email").setText(Helper.getStringValue(rs, 19)));
			// WEB
			mElement.addContent(new Element("web").setText(Helper.getStringValue(rs, 20)));
			
			// Attached after all eighteen children are set; the column layout read here is the
			// same one addHauptniederlassungInDom reads from GEW_HNL.
			curElement.addContent(mElement);
			
		}
		
		dbmain.releaseStatement(stmt);
		
		log.debug("end addBetriebsstaetteInDom");
	}

	/**
	 * Same procedure as addBetriebsstaetteInDom, but against GEW_HNL and under the element name
	 * hauptniederlassung; again the newest HIST_CHRONO row wins and the vorgang's chrono id is
	 * ignored.
	 */
	private void addHauptniederlassungInDom(ProGewerbeVorgang vorgang, 
							 				Element curElement)
	throws SQLException{

		log.debug("start addHauptniederlassungInDom");
		
		log.debug("fuege Root-Element in Dom ein");
		
		// Descending order puts the latest history row first, and it is the only row read.
		String sqlstr = "SELECT * FROM GEW_HNL WHERE BETR_ID = " + vorgang.getBetr_id().toString()
						+" ORDER BY HIST_CHRONO DESC";
		
		log.debug(sqlstr);
		
		// Left null if the table has no row for this betr_id; then curElement gets no
		// hauptniederlassung child.
		Element mElement = null;
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		
		// Hauptniederlassung ist ein Element
		if  (rs.next()) {
			
			// Child names and column positions mirror the Betriebsstaette block exactly, so a
			// change to one layout usually needs the same change here.
			mElement = new Element("hauptniederlassung");
			
			// STR_SCHL
			mElement.addContent(new Element("str_schl").setText(Helper.getStringValue(rs, 3)));
			// STR
			mElement.addContent(new Element("str").setText(Helper.getStringValue(rs, 4)));
			// HANR_VON
			mElement.addContent(new Element("hnr_von").setText(Helper.getStringValue(rs, 5)));
			// HANR_BIS
			mElement.addContent(new Element("hnr_bis").setText(Helper.getStringValue(rs, 6)));
			// ZUSATZ
			mElement.addContent(new Element("zusatz").setText(Helper.getStringValue(rs, 7)));
			// PLZ
			mElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, 8)));
			// ORT
			mElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, 9)));
			// NAT
			mElement.addContent(new Element("nat").setText(Helper.getStringValue(rs, 10)));
			// PFACH_PLZ
			mElement.addContent(new Element("pfach_plz").setText(Helper.getStringValue(rs, 11)));
			// PFACH
			mElement.addContent(new Element("pfach").setText(Helper.getStringValue(rs, 12)));
			// PFACH_NAT
			mElement.addContent(new Element("pfach_nat").setText(Helper.getStringValue(rs, 13)));
			// TEL_VOR
			mElement.addContent(new Element("tel_vor").setText(Helper.getStringValue(rs, 14)));
			// TEL
			mElement.addContent(new Element("tel").setText(Helper.getStringValue(rs, 15)));
			// FAX_VOR
			mElement.addContent(new Element("fax_vor").setText(Helper.getStringValue(rs, 16)));
			// FAX
			mElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, 17)));
			// MOBIL
			mElement.addContent(new Element("mobil").setText(Helper.getStringValue(rs, 18)));
			// EMAIL
			mElement.addContent(new Element("email").setText(Helper.getStringValue(rs, 19)));
			// WEB
			mElement.addContent(new Element("web").setText(Helper.getStringValue(rs, 20)));

			// Appended only inside the if, so missing data yields a missing element rather than an
			// empty one.
			curElement.addContent(mElement);
		}
		
		dbmain.releaseStatement(stmt);

		log.debug("end addHauptniederlassungInDom");
	}

	/**
	 * Lists all GEW_CHRONO rows whose CHRONO_GEW_ID equals the betr_id, each as an eintrag with
	 * datum, vermerk, sb, gueltig and a sub element of follow-up notes from GEW_CHRONOSUB. One
	 * extra query runs per entry, so a chronology of n entries costs n plus 1 queries.
	 */
	private void addChronologieInDom(ProGewerbeVorgang vorgang, 
									 		Element curElement)
	throws SQLException{

		log.debug("start addChronologieInDom");
		
		log.debug("fuege Root-Element in Dom ein");
		
		// ORDER BY 2 sorts by the second column of SELECT *, which is the same column later used
		// as CHRONO_ID for the sub-note query.
		String sqlstr = "SELECT * FROM GEW_CHRONO WHERE CHRONO_GEW_ID = " + vorgang.getBetr_id().toString()
						+" ORDER BY 2";
		
		log.debug(sqlstr);
		
		Element sub = null;

		Element eintrag = null;

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		
		// Created before the loop, so a vorgang without chronology rows still gets an empty
		// chronologie element.
		Element mElement = new Element("chronologie");
		
		// Chronologie ist ein Element mit Eintraegen
		while  (rs.next()) {
			
			// The datum child keeps only the first 10 characters of column 3 before DatumWandeln
			// converts them; a value shorter than 10 characters makes substring throw, and that
			// runtime exception aborts the whole vorgang in addAntragsElementInDom.
			eintrag = new Element("eintrag");
			
			// Datum
			eintrag.addContent(new Element("datum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 3).substring(0,10))));
			// Vermerk
			eintrag.addContent(new Element("vermerk").setText(Helper.getStringValue(rs, 4)));
			// SB
			eintrag.addContent(new Element("sb").setText(Helper.getStringValue(rs, 5)));
			// gueltig
			eintrag.addContent(new Element("gueltig").setText(Helper.getStringValue(rs, 6)));

			
			// Untervermerke lesen und an Chr-Eintrag anbringen (sub)
			
			sqlstr = "SELECT * FROM GEW_CHRONOSUB WHERE CHRONO_GEW_ID = " + vorgang.getBetr_id().toString()
						+" AND CHRONO_ID = "+Helper.getStringValue(rs,2)+" ORDER BY 3";
			
			log.debug(sqlstr);
			
			// The inner query is keyed by betr_id and by column 2 of the current outer row, pasted
			// in as text and sorted by column 3; it needs a second statement because stmt's result
			// set is still open for the outer loop.
			Statement stmt2 = dbmain.getActiveStatement();
			ResultSet rs2 = stmt2.executeQuery(sqlstr);

			// Added to every entry even when no sub-notes exist, so each eintrag has exactly one
			// sub child.
			sub = new Element("sub");
			
			// Sub enthaelt die Untervermerke
			while  (rs2.next()) {
				
				// Only column 5 of each sub-note row is copied; the other columns serve just for
				// filtering and ordering.
				sub.addContent(new Element("vermerk").setText(Helper.getStringValue(rs2, 5)));
				
			}
			
			// Released before the outer loop advances, so at most two statements are held at once
			// inside this method.
			dbmain.releaseStatement(stmt2);
			
			eintrag.addContent(sub);
			mElement.addContent(eintrag);
			
		}
		// The parent is attached after the loop, so entries appear in the order of column 2.
		curElement.addContent(mElement);
		
		dbmain.releaseStatement(stmt);

		log.debug("end addChronologieInDom");
	}

	/**
	 * Adds a taetigkeiten element with one taetigkeit child per positive TK_ID row and a text
	 * child built from the negative TK_ID rows of GEW_TK. The two groups are filtered separately,
	 * each against its own latest HIST_CHRONO, so both come from their newest history state even
	 * if those states differ.
	 */
	private void addTaetigkeitenInDom(ProGewerbeVorgang vorgang, 
								 	  Element curElement)
	throws SQLException {

		log.debug("start addTaetigkeitenInDom");
		
		log.debug("fuege Root-Element in Dom ein");
		
		// Created up front, so the element is appended even when neither query returns rows; it
		// then holds only an empty text child.
		Element mElement = new Element("taetigkeiten");

		// The subquery picks the highest HIST_CHRONO among positive TK_ID rows of this betr_id.
		// Example: rows at HIST_CHRONO 1 and 2 yield only those at 2; with no such rows MAX gives
		// NULL, the comparison matches nothing and no taetigkeit child is added.
		String sqlstr = "SELECT * FROM GEW_TK WHERE BETR_ID = " + vorgang.getBetr_id().toString()
						+" AND TK_ID > 0 AND HIST_CHRONO = " +
						"(SELECT MAX(HIST_CHRONO) FROM GEW_TK WHERE BETR_ID = "+vorgang.getBetr_id().toString()+" AND TK_ID > 0)"+
						" ORDER BY TK_ID";

		log.debug(sqlstr);
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		// Taetigkeiten ist ein Element
		while  (rs.next()) {

			// Column 2 holds the TK_ID, which addTaetigkeitInDom resolves against PARA_TAETIGK
			// with its own statement while rs is still open; the children follow the ORDER BY
			// TK_ID.
			addTaetigkeitInDom(Helper.getLongValue(rs,2), mElement);
			
		}
		// The first statement is returned before the text query starts, so the two queries do not
		// overlap.
		dbmain.releaseStatement(stmt);


		// Taetigkeitstext
		
		sqlstr = "SELECT * FROM GEW_TK WHERE BETR_ID = " + vorgang.getBetr_id().toString()
		+" AND TK_ID < 0 AND HIST_CHRONO = " +
		"(SELECT MAX(HIST_CHRONO) FROM GEW_TK WHERE BETR_ID = "+vorgang.getBetr_id().toString()+" AND TK_ID < 0)"+
		" ORDER BY TK_ID";

		log.debug(sqlstr);
		
		// Same latest-HIST_CHRONO selection as above, but restricted to TK_ID below zero; rows
		// found here never go through addTaetigkeitInDom.
		Statement stmt2 = dbmain.getActiveStatement();
		ResultSet rs2 = stmt2.executeQuery(sqlstr);

		// Holds the free-text fields; one element for all matching rows, appended even when it
		// stays empty.
		Element eintrag = new Element("text");
		
		while  (rs2.next()) {

			// For these rows column 2 holds a negative code that selects which named child
			// receives the text in column 4.
			Long typ = Helper.getLongValue(rs2,2);
			
			// Long compared with an int literal unboxes, so the test is numeric. Codes -10 to -16
			// map in turn to bt_sch, bt_we, wt_sch, wt_we, nt_sch, nt_we and at; any other
			// negative code is skipped, and a repeated code adds a second child of the same name.
			if (typ == -10) 
				eintrag.addContent(new Element("bt_sch").setText(Helper.getStringValue(rs2, 4)));
            else 
			if (typ == -11)
				eintrag.addContent(new Element("bt_we").setText(Helper.getStringValue(rs2, 4)));
            else
			if (typ == -12) 
				eintrag.addContent(new Element("wt_sch").setText(Helper.getStringValue(rs2, 4)));
            else 
			if (typ == -13) 
				eintrag.addContent(new Element("wt_we").setText(Helper.getStringValue(rs2, 4)));
            else 
			if (typ == -14) 
				eintrag.addContent(new Element("nt_sch").setText(Helper.getStringValue(rs2, 4)));
            else 
			if (typ == -15)  
				eintrag.addContent(new Element("nt_we").setText(Helper.getStringValue(rs2, 4)));
            else 
			if (typ == -16) 
				eintrag.addContent(new Element("at").setText(Helper.getStringValue(rs2, 4)));
		}
		// Attached after the last row so the children keep the TK_ID order of the query.
		mElement.addContent(eintrag);
		
		dbmain.releaseStatement(stmt2);

		curElement.addContent(mElement);
		
		log.debug("end addTaetigkeitenInDom");
	}

	/**
	 * Adds a beteiligte element holding one beteiligter per GEW_BET row of this betr_id with
	 * HIST_LOESCH equal to 0. Column 4 chooses the person table, while columns 2 and 3 give the
	 * person id and its history state.
	 */
	private void addBeteiligteInDom(ProGewerbeVorgang vorgang, 
			 					 				  Element curElement)
	throws SQLException {

		log.debug("start addBetriebsstaetteInDom");
		
		log.debug("fuege Root-Element in Dom ein");

		// HIST_LOESCH = 0 limits the result to rows whose deletion marker is 0; no ORDER BY is
		// given, so participant order depends on the database.
		String sqlstr = "SELECT * FROM GEW_BET WHERE BETR_ID = " + vorgang.getBetr_id().toString()
						+" "+
						" AND HIST_LOESCH = 0";

		log.debug(sqlstr);
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		
		// Created before the loop, so a vorgang with no participants still gets an empty
		// beteiligte element.
		Element mElement = new Element("beteiligte");
		
		while  (rs.next()) {
			
			// Each participant gets its own element, which the person method fills with flat
			// children.
			Element beteiligter = new Element("beteiligter");
		
			try {
				// Type 1 selects BET_NAT; every other value, including 0, is treated as BET_JUR.
				if (Helper.getLongValue(rs, 4) == 1) { // nat. Person
					getNatuerlichePerson(Helper.getLongValue(rs, 2), Helper.getLongValue(rs, 3), beteiligter);
				}
				else	{
					getJuristischePerson(Helper.getLongValue(rs, 2), Helper.getLongValue(rs, 3), beteiligter);
				}
			}
			catch (Exception e) {
				// The catch sits inside the loop, so one failing participant is logged and the
				// rest are still processed; the beteiligter element is appended anyway, possibly
				// empty or half filled.
				log.error("addBeteiligteInDom : " + e.toString());
			}
			// Added after the try, so its child count can differ between participants when lookups
			// failed.
			mElement.addContent(beteiligter);
		}
		// Attached after all rows so the outer element is complete before it enters the vorgang.
		curElement.addContent(mElement);
		
		dbmain.releaseStatement(stmt);
		
		log.debug("end addBetriebsstaetteInDom");
	}

	/**
	 * Fills curElement with the BET_NAT row matching bet_id and hist_chronro, reading columns 1 to
	 * 61 by position, with nested anrede, titel, nachtitel, two staatsangehoerigkeit and
	 * rechtsform elements from the lookups. Without a matching row nothing is added and the
	 * caller's beteiligter stays empty.
	 */
	private void getNatuerlichePerson(Long bet_id, Long hist_chronro, Element curElement) 
	throws SQLException {

		log.debug("start getNatuerlichePerson");
		
		log.debug("fuege Root-Element in Dom ein");

		// Both ids are Long values written as numbers into the SQL text; a null one throws a
		// NullPointerException before the query.
		String sqlstr = "SELECT * FROM BET_NAT WHERE BET_ID = " + bet_id.toString()
						+" "+
						"AND HIST_CHRONO = " + hist_chronro.toString();

		log.debug(sqlstr);

		// Five lookup methods run while rs is open, each borrowing its own statement from dbmain.
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		// nat. Person ist ein Element
		if  (rs.next()) {

			// The typ child is the fixed text 1 rather than a column value, so readers can tell
			// this flat layout from the juristic one, which writes 2.
			log.debug("fuege NatuerlichePerson-Element in Dom ein");
			
			// TYP
			curElement.addContent(new Element("typ").setText("1"));
			// ID
			curElement.addContent(new Element("id").setText(Helper.getStringValue(rs, 1)));
			// ANREDE ID
			addAnredeInDom(Helper.getLongValue(rs, 3),curElement);
			// TITEL_ID
			addTitelInDom(Helper.getLongValue(rs, 4),curElement);
			// VORNAME
			curElement.addContent(new Element("vorname").setText(Helper.getStringValue(rs, 5)));
			// NACHNAME
			curElement.addContent(new Element("nachname").setText(Helper.getStringValue(rs, 6)));
			// NAME_ZUSATZ
			curElement.addContent(new Element("name_zusatz").setText(Helper.getStringValue(rs, 7)));
			// NTITEL_ID
			addNachTitelInDom(Helper.getLongValue(rs, 8),curElement);
			// BRIEFANREDE
			curElement.addContent(new Element("briefanrede").setText(Helper.getStringValue(rs, 9)));
			// ZEICHEN
			curElement.addContent(new Element("zeichen").setText(Helper.getStringValue(rs, 10)));
			// GESCHLECHT
			curElement.addContent(new Element("geschlecht").setText(Helper.getStringValue(rs, 11)));
			// GEBURTSNAME
			curElement.addContent(new Element("geburtsname").setText(Helper.getStringValue(rs, 12)));
			// GEBURTSDATUM
			curElement.addContent(new Element("geburtsdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 13))));
			// GEBURTSORT
			curElement.addContent(new Element("geburtsort").setText(Helper.getStringValue(rs, 14)));
			// GEBURTSLAND
			curElement.addContent(new Element("geburtsland").setText(Helper.getStringValue(rs, 15)));
			// STAATSANGEHOERIGKEIT 1
			addStaatsangehoerigkeitInDom(Helper.getLongValue(rs, 16),curElement);
			// STAATSANGEHOERIGKEIT 2
			addStaatsangehoerigkeitInDom(Helper.getLongValue(rs, 17),curElement);
			// STR
			curElement.addContent(new Element("str").setText(Helper.getStringValue(rs, 18)));
			// HNR_VON 
			curElement.addContent(new Element("hnr_von").setText(Helper.getStringValue(rs, 19)));
			// HNR_BIS 
			curElement.addContent(new Element("hnr_bis").setText(Helper.getStringValue(rs, 20)));
			// STR_ZUSATZ 
			curElement.addContent(new Element("strasse_zusatz").setText(Helper.getStringValue(rs, 21)));
			// PLZ 
			curElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, 22)));
			// ORT 
			curElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, 23)));
			// nat 
			curElement.addContent(new Element("nat").setText(Helper.getStringValue(rs, 24)));
			// PFACH_PLZ 
			curElement.addContent(new Element("postfach_plz").setText(Helper.getStringValue(rs, 25)));
			// PFACH 
			curElement.addContent(new Element("postfach").setText(Helper.getStringValue(rs, 26)));
			// PFACH_NAT 
			curElement.addContent(new Element("postfach_nat").setText(Helper.getStringValue(rs, 27)));
			// TEL_VORWAHL
			curElement.addContent(new Element("tel_vorwahl").setText(Helper.getStringValue(rs, 28)));
			// TELEFON 
			curElement.addContent(new Element("telefon").setText(Helper.getStringValue(rs, 29)));
			// FAX_VORWAHL
			curElement.addContent(new Element("fax_vorwahl").setText(Helper.getStringValue(rs, 30)));
			// FAX 
			curElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, 31)));
			// MOBIL 
			curElement.addContent(new Element("mobil").setText(Helper.getStringValue(rs, 32)));
			// EMAIL 
			curElement.addContent(new Element("email").setText(Helper.getStringValue(rs, 33)));
			// WEB 
			curElement.addContent(new Element("web").setText(Helper.getStringValue(rs, 34)));
			// ERL_BENOETIGT 
			curElement.addContent(new Element("erlaubnis_benoetigt").setText(Helper.getStringValue(rs, 35)));
			// ERL 
			curElement.addContent(new Element("erlaubnis").setText(Helper.getStringValue(rs, 36)));
			// ERL_DATUM 
			curElement.addContent(new Element("erlaubnis_datum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 37))));
			// ERL_BEHOERDE 
			curElement.addContent(new Element("erlaubnis_behoerde").setText(Helper.getStringValue(rs, 38)));
			// ERL_BEHOERDE_PLZ 
			curElement.addContent(new Element("erlaubnis_behoerde_plz").setText(Helper.getStringValue(rs, 39)));
			// ERL_BEHOERDE_ORT 
			curElement.addContent(new Element("erlaubnis_behoerde_ort").setText(Helper.getStringValue(rs, 40)));
			// AUFENT_BENOETIGT 
			curElement.addContent(new Element("aufenthalt_benoetigt").setText(Helper.getStringValue(rs, 41)));
			// AUFENT 
			curElement.addContent(new Element("aufenthalt").setText(Helper.getStringValue(rs, 42)));
			// AUFENT_DATUM 
			curElement.addContent(new Element("aufenthalt_datum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 43))));
			// AUFENT_BEHOERDE 
			curElement.addContent(new Element("aufenthalt_behoerde").setText(Helper.getStringValue(rs, 44)));
			// AUFENT_BEHOERDE_PLZ 
			curElement.addContent(new Element("aufenthalt_behoerde_plz").setText(Helper.getStringValue(rs, 45)));
			// AUFENT_BEHOERDE_ORT 
			curElement.addContent(new Element("aufenthalt_behoerde_ort").setText(Helper.getStringValue(rs, 46)));
			// AUFENT_AUFLAGEN 
			curElement.addContent(new Element("aufenthalt_auflagen").setText(Helper.getStringValue(rs, 47)));
			// AUFENT_TEXT 
			curElement.addContent(new Element("aufenthalt_text").setText(Helper.getStringValue(rs, 48)));
			// HWK_BENOETIGT 
			curElement.addContent(new Element("hwk_benoetigt").setText(Helper.getStringValue(rs, 49)));
			// HWK 
			curElement.addContent(new Element("hwk").setText(Helper.getStringValue(rs, 50)));
			// HWK_DATUM 
			curElement.addContent(new Element("hwk_datum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 51))));
			// HWK_BEHOERDE 
			curElement.addContent(new Element("hwk_behoerde").setText(Helper.getStringValue(rs, 52)));
			// HWK_NR
			curElement.addContent(new Element("hwk_nr").setText(Helper.getStringValue(rs, 53)));
			// HWK_BEHOERDE_ORT 
			curElement.addContent(new Element("hwk_behoerde_ort").setText(Helper.getStringValue(rs, 54)));
			// HWK_BEHOERDE_PLZ 
			curElement.addContent(new Element("hwk_behoerde_plz").setText(Helper.getStringValue(rs, 55)));
			// HWK_LOESCH 
			curElement.addContent(new Element("hwk_loesch").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 56))));
			// HWK_LOESCH_GRUND 
			curElement.addContent(new Element("hwk_loesch_grund").setText(Helper.getStringValue(rs, 57)));
			// REG_SCHL 
			curElement.addContent(new Element("reg_schluessel").setText(Helper.getStringValue(rs, 58)));
			// REG_GERICHT 
			curElement.addContent(new Element("reg_gericht").setText(Helper.getStringValue(rs, 59)));
			// NR_EINTRAGUNG 
			curElement.addContent(new Element("nr_eintragung").setText(Helper.getStringValue(rs, 60)));
			// RECHTSFORM 
			addRechtsformInDom(Helper.getLongValue(rs, 61),curElement);
		}
		// Returned only after the last lookup has read column 61 from rs.
		dbmain.releaseStatement(stmt);

		log.debug("end addRechtsformInDom");
	}

	/**
	 * Fills curElement from the BET_JUR row with typ 2, columns 1 to 44 by position, and then adds
	 * a nested beteiligte element listing the participants linked to this person through GEW_BET2.
	 * Those participants are resolved by the same two person methods, so the recursion stops only
	 * where the GEW_BET2 chain reaches persons without further juristic participants; no visited
	 * set is kept, and every level holds up to two open statements.
	 */
	private void getJuristischePerson(Long bet_id, Long hist_chronro, Element curElement) 
	throws SQLException {
				
		log.debug("start getJuristischePerson");
		
		log.debug("fuege Root-Element in Dom ein");

		// Same key pair as in getNatuerlichePerson, but against the juristic person table.
		String sqlstr = "SELECT * FROM BET_JUR WHERE BET_ID = " + bet_id.toString()
						+" "+
						"AND HIST_CHRONO = " + hist_chronro.toString();

		log.debug(sqlstr);

		// Held open across the lookups and the whole nested participant loop, including any
		// recursive calls.
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		// jur. Person ist ein Element
		if  (rs.next()) {

			// typ is written as the fixed text 2, marking this as the juristic layout.
			log.debug("fuege JuristischePerson-Element in Dom ein");
			
			// TYP
			curElement.addContent(new Element("typ").setText("2"));
			// ID
			curElement.addContent(new Element("id").setText(Helper.getStringValue(rs, 1)));
			// ANREDE ID
			addAnredeInDom(Helper.getLongValue(rs, 3),curElement);
			// NAME
			curElement.addContent(new Element("name").setText(Helper.getStringValue(rs, 4)));
			// BRIEFANREDE
			curElement.addContent(new Element("briefanrede").setText(Helper.getStringValue(rs, 5)));
			// ZEICHEN
			curElement.addContent(new Element("zeichen").setText(Helper.getStringValue(rs, 6)));
			// STR
			curElement.addContent(new Element("str").setText(Helper.getStringValue(rs, 7)));
			// HNR_VON 
			curElement.addContent(new Element("hnr_von").setText(Helper.getStringValue(rs, 8)));
			// HNR_BIS 
			curElement.addContent(new Element("hnr_bis").setText(Helper.getStringValue(rs, 9)));
			// STR_ZUSATZ 
			curElement.addContent(new Element("strasse_zusatz").setText(Helper.getStringValue(rs, 10)));
			// PLZ 
			curElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, 11)));
			// ORT 
			curElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, 12)));
			// nat 
			curElement.addContent(new Element("nat").setText(Helper.getStringValue(rs, 13)));
			// PFACH_PLZ 
			curElement.addContent(new Element("postfach_plz").setText(Helper.getStringValue(rs, 14)));
			// PFACH 
			curElement.addContent(new Element("postfach").setText(Helper.getStringValue(rs, 15)));
			// PFACH_NAT 
			curElement.addContent(new Element("postfach_nat").setText(Helper.getStringValue(rs, 16)));
			// TEL_VORWAHL
			curElement.addContent(new Element("tel_vorwahl").setText(Helper.getStringValue(rs, 17)));
			// TELEFON 
			curElement.addContent(new Element("telefon").setText(Helper.getStringValue(rs, 18)));
			// FAX_VORWAHL
			curElement.addContent(new Element("fax_vorwahl").setText(Helper.getStringValue(rs, 19)));
			// FAX 
			curElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, 20)));
			// MOBIL 
			curElement.addContent(new Element("mobil").setText(Helper.getStringValue(rs, 21)));
			// EMAIL 
			curElement.addContent(new Element("email").setText(Helper.getStringValue(rs, 22)));
			// WEB 
			curElement.addContent(new Element("web").setText(Helper.getStringValue(rs, 23)));
			// ERL_BENOETIGT 
			curElement.addContent(new Element("erlaubnis_benoetigt").setText(Helper.getStringValue(rs, 24)));
			// ERL 
			curElement.addContent(new Element("erlaubnis").setText(Helper.getStringValue(rs, 25)));
			// ERL_DATUM 
			curElement.addContent(new Element("erlaubnis_datum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 26))));
			// ERL_BEHOERDE 
			curElement.addContent(new Element("erlaubnis_behoerde").setText(Helper.getStringValue(rs, 27)));
			// ERL_BEHOERDE_ORT 
			curElement.addContent(new Element("erlaubnis_behoerde_ort").setText(Helper.getStringValue(rs, 28)));
			// ERL_BEHOERDE_PLZ 
			curElement.addContent(new Element("erlaubnis_behoerde_plz").setText(Helper.getStringValue(rs, 29)));
			// HWK_BENOETIGT 
			curElement.addContent(new Element("hwk_benoetigt").setText(Helper.getStringValue(rs, 30)));
			// HWK 
			curElement.addContent(new Element("hwk").setText(Helper.getStringValue(rs, 31)));
			// HWK_DATUM 
			curElement.addContent(new Element("hwk_datum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 32))));
			// HWK_BEHOERDE 
			curElement.addContent(new Element("hwk_behoerde").setText(Helper.getStringValue(rs, 33)));
			// HWK_NR 
			curElement.addContent(new Element("hwk_nr").setText(Helper.getStringValue(rs, 34)));
			// HWK_BEHOERDE_ORT 
			curElement.addContent(new Element("hwk_behoerde_ort").setText(Helper.getStringValue(rs, 35)));
			// HWK_BEHOERDE_PLZ 
			curElement.addContent(new Element("hwk_behoerde_plz").setText(Helper.getStringValue(rs, 36)));
			// HWK_LOESCH 
			curElement.addContent(new Element("hwk_loesch").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 37))));
			// HWK_LOESCH_GRUND 
			curElement.addContent(new Element("hwk_loesch_grund").setText(Helper.getStringValue(rs, 38)));
			// VERTRETER_VORNAME 
			curElement.addContent(new Element("vertreter_vorname").setText(Helper.getStringValue(rs, 39)));
			// VERTRETER_NACHNAME 
			curElement.addContent(new Element("vertreter_nachname").setText(Helper.getStringValue(rs, 40)));
			// REG_SCHL 
			curElement.addContent(new Element("reg_schl").setText(Helper.getStringValue(rs, 41)));
			// REG_GERICHT 
			curElement.addContent(new Element("reg_gericht").setText(Helper.getStringValue(rs, 42)));
			// NR_EINTRAGUNG 
			curElement.addContent(new Element("nr_eintragung").setText(Helper.getStringValue(rs, 43)));
			// RECHTSFORM 
			addRechtsformInDom(Helper.getLongValue(rs, 44),curElement);
			
			// Beteiligte beim juristischen Besitzer
			
			sqlstr = "SELECT * FROM GEW_BET2 WHERE BETR_ID = " + Helper.getStringValue(rs, 1)
					 +" AND "+
					 "HIST_LOESCH = 0";

			log.debug(sqlstr);

			// The nested query takes column 1 of the current BET_JUR row, the person's own id, as
			// text and uses it as BETR_ID in GEW_BET2, again keeping only rows with HIST_LOESCH 0.
			Statement stmt2 = dbmain.getActiveStatement();
			ResultSet rs2 = stmt2.executeQuery(sqlstr);
			
			// Created here, so a juristic person found in BET_JUR always carries a beteiligte
			// child, even with no linked participants.
			Element mElement = new Element("beteiligte");
			
			while  (rs2.next()) {
				
				Element beteiligter = new Element("beteiligter");
			
				try {
					// Same choice as in addBeteiligteInDom: type 1 resolves a natural person, any
					// other value a juristic one, which may recurse further.
					if (Helper.getLongValue(rs2, 4) == 1) { // nat. Person
						getNatuerlichePerson(Helper.getLongValue(rs2, 2), Helper.getLongValue(rs2, 3), beteiligter);
					}
					else	{
						getJuristischePerson(Helper.getLongValue(rs2, 2), Helper.getLongValue(rs2, 3), beteiligter);
					}
				}
				catch (Exception e) {
					// The log text reuses the addBeteiligteInDom prefix, so nested failures appear
					// under that name in the log.
					log.error("addBeteiligteInDom : " + e.toString());
				}
				mElement.addContent(beteiligter);
			}
			// Appended after the loop, below the person's own fields.
			curElement.addContent(mElement);
		
			// The inner statement is returned before the outer one, in reverse order of borrowing.
			dbmain.releaseStatement(stmt2);
	

		}
		dbmain.releaseStatement(stmt);
	}

	/**
	 * Appends a rechtsform element holding id and bezeichnung from the first PARA_RECHTSFORM row
	 * whose RF_ID equals form. The element is appended even when no row matches, so every caller
	 * gets exactly one rechtsform child; a null form throws a NullPointerException before the
	 * query.
	 */
	private void addRechtsformInDom(Long form, 
			 						       Element curElement)
	throws SQLException {

		log.debug("start addRechtsformInDom");
		
		log.debug("fuege Root-Element in Dom ein");
		
		// Created before the query so that an unknown code still yields an empty rechtsform
		// element rather than none.
		Element strroot = new Element("rechtsform");
		
		// form is written as a number; for a form of 0 with no such row the result is the empty
		// element.
		String sqlstr = "SELECT * FROM PARA_RECHTSFORM WHERE RF_ID = " + form.toString();

		log.debug(sqlstr);
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if  (rs.next()) {
			
			log.debug("fuege Rechtsform-Element in Dom ein");
			
			// ID
			strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, 1)));
			// BEZEICHNUNG
			strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, 2)));

		}
		// Outside the if on purpose, matching the always-present shape of the other lookup
		// elements.
		curElement.addContent(strroot);

		dbmain.releaseStatement(stmt);

		log.debug("end addRechtsformInDom");
	}

	/**
	 * Same pattern as addRechtsformInDom against PARA_ANMELDE_GR keyed on NR: one anmeldegrund
	 * element with id and bezeichnung from columns 1 and 2, empty when the code is unknown.
	 */
	private void addAnmeldegrundInDom(Long grund, 
			 										    Element curElement)
	throws SQLException {

		log.debug("start addAnmeldegrundInDom");
		
		log.debug("fuege Root-Element in Dom ein");
		
		Element strroot = new Element("anmeldegrund");
		
		String sqlstr = "SELECT * FROM PARA_ANMELDE_GR WHERE NR = " + grund.toString();

		log.debug(sqlstr);
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if  (rs.next()) {
			
			log.debug("fuege Anmeldegrund-Element in Dom ein");				

			// ID
			strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, 1)));
			// BEZEICHNUNG
			strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, 2)));

		}
		// Appended regardless of a match, so the base data always contains one anmeldegrund child.
		curElement.addContent(strroot);

		dbmain.releaseStatement(stmt);

		log.debug("end addAnmeldegrundInDom");
	}

	/**
	 * Resolves the deregistration reason code from PARA_ABMELDE_GR by NR into an abmeldegrund
	 * element; an unknown or absent code gives the element without children.
	 */
	private void addAbmeldegrundInDom(Long grund, 
			 											Element curElement)
	throws SQLException {

		log.debug("start addAbmeldegrundInDom");
		
		log.debug("fuege Root-Element in Dom ein");
		
		Element strroot = new Element("abmeldegrund");
		
		String sqlstr = "SELECT * FROM PARA_ABMELDE_GR WHERE NR = " + grund.toString();

		log.debug(sqlstr);
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if  (rs.next()) {
			
			log.debug("fuege Abmeldegrund-Element in Dom ein");				

			// ID
			strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, 1)));
			// BEZEICHNUNG
			strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, 2)));

		}
		// Always added, mirroring the other lookups, so consumers can rely on the element's
		// presence.
		curElement.addContent(strroot);

		dbmain.releaseStatement(stmt);

		log.debug("end addAbmeldegrundInDom");
	}

	/**
	 * Resolves a code from PARA_ABMELDE_URS by NR into an abmeldeursache element with id and
	 * bezeichnung, or an empty element when nothing matches.
	 */
	private void addAbmeldeursacheInDom(Long grund, 
			 						       Element curElement)
	throws SQLException {

		log.debug("start addAbmeldeursacheInDom");
		
		log.debug("fuege Root-Element in Dom ein");
		
		Element strroot = new Element("abmeldeursache");
		
		String sqlstr = "SELECT * FROM PARA_ABMELDE_URS WHERE NR = " + grund.toString();

		log.debug(sqlstr);
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if  (rs.next()) {
			
			log.debug("fuege addAbmeldeursacheInDom-Element in Dom ein");				

			// ID
			strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, 1)));
			// BEZEICHNUNG
			strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, 2)));

		}
		// Added even without a match so the element order in the base data stays fixed.
		curElement.addContent(strroot);

		dbmain.releaseStatement(stmt);

		log.debug("end addAbmeldeursacheInDom");
	}	
	
	/**
	 * Looks up ANR_ID in PARA_ANREDE and appends an anrede element with columns 1 and 2; used by
	 * both person methods.
	 */
	private void addAnredeInDom(Long anrede, 
			 					       			 Element curElement)
	throws SQLException {

		log.debug("start addAnredeInDom");
		
		log.debug("fuege Root-Element in Dom ein");
		
		Element strroot = new Element("anrede");
		
		String sqlstr = "SELECT * FROM PARA_ANREDE WHERE ANR_ID = " + anrede.toString();

		log.debug(sqlstr);
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if  (rs.next()) {
			
			log.debug("fuege Abmeldegrund-Element in Dom ein");				

			// ID
			strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, 1)));
			// BEZEICHNUNG
			strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, 2)));

		}
		// Appended unconditionally, so each person carries exactly one anrede child.
		curElement.addContent(strroot);

		dbmain.releaseStatement(stmt);

		log.debug("end addAnredeInDom");
	}

	/**
	 * Looks up TITEL_ID in PARA_TITEL and appends a titel element with id and bezeichnung, empty
	 * when the id is unknown.
	 */
	private void addTitelInDom(Long titel, 
			 					       			 Element curElement)
	throws SQLException {

		log.debug("start addTitelInDom");
		
		log.debug("fuege Root-Element in Dom ein");
		
		Element strroot = new Element("titel");
		
		String sqlstr = "SELECT * FROM PARA_TITEL WHERE TITEL_ID = " + titel.toString();

		log.debug(sqlstr);
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if  (rs.next()) {
			
			log.debug("fuege Abmeldegrund-Element in Dom ein");				

			// ID
			strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, 1)));
			// BEZEICHNUNG
			strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, 2)));

		}
		// Always added, so the natural-person layout keeps a fixed set of children.
		curElement.addContent(strroot);

		dbmain.releaseStatement(stmt);

		log.debug("end addTitelInDom");
	}
	
	/**
	 * Looks up NTITEL_ID in PARA_NTITEL and appends a nachtitel element with id and bezeichnung
	 * from columns 1 and 2.
	 */
	private void addNachTitelInDom(Long titel, 
			 					       			 Element curElement)
	throws SQLException {

		log.debug("start addNachTitelInDom");
		
		log.debug("fuege Root-Element in Dom ein");
		
		Element strroot = new Element("nachtitel");
		
		String sqlstr = "SELECT * FROM PARA_NTITEL WHERE NTITEL_ID = " + titel.toString();

		log.debug(sqlstr);
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if  (rs.next()) {
			
			log.debug("fuege Abmeldegrund-Element in Dom ein");				

			// ID
			strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, 1)));
			// BEZEICHNUNG
			strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, 2)));

		}
		// Appended even without a match, like the other lookups.
		curElement.addContent(strroot);

		dbmain.releaseStatement(stmt);

		log.debug("end addNachTitelInDom");
	}

	/**
	 * Looks up STAATS_ID in PARA_STAATS and appends a staatsangehoerigkeit element; unlike the
	 * others it also copies column 3 as land. getNatuerlichePerson calls it twice, giving two
	 * children of the same name in column order.
	 */
	private void addStaatsangehoerigkeitInDom(Long nr, 
			 					       			 Element curElement)
	throws SQLException {

		log.debug("start addNachTitelInDom");
		
		log.debug("fuege Root-Element in Dom ein");
		
		Element strroot = new Element("staatsangehoerigkeit");
		
		String sqlstr = "SELECT * FROM PARA_STAATS WHERE STAATS_ID = " + nr.toString();

		log.debug(sqlstr);
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if  (rs.next()) {
			
			log.debug("fuege Abmeldegrund-Element in Dom ein");				

			// ID
			strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, 1)));
			// BEZEICHNUNG
			strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, 2)));
			// LAND
			strroot.addContent(new Element("land").setText(Helper.getStringValue(rs, 3)));
		}
		// Always added, so both nationality slots appear even when one code is unknown.
		curElement.addContent(strroot);

		dbmain.releaseStatement(stmt);

		log.debug("end addNachTitelInDom");
	}

	/**
	 * Resolves a TAETIGK_ID from PARA_TAETIGK into a taetigkeit element whose id comes from column
	 * 1, schluessel from column 2 and bezeichnung from column 5; columns 3 and 4 are not copied.
	 */
	private void addTaetigkeitInDom(Long nr, 
			 					       			 Element curElement)
	throws SQLException {

		log.debug("start addTaetigkeitInDom");
		
		log.debug("fuege Root-Element in Dom ein");
		
		Element strroot = new Element("taetigkeit");
		
		String sqlstr = "SELECT * FROM PARA_TAETIGK WHERE TAETIGK_ID = " + nr.toString();

		log.debug(sqlstr);
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if  (rs.next()) {
			
			log.debug("fuege Abmeldegrund-Element in Dom ein");				

			// ID
			strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, 1)));
			// SCHL
			strroot.addContent(new Element("schluessel").setText(Helper.getStringValue(rs, 2)));
			// BEZEICHNUNG
			strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, 5)));
		}
		// Added whether or not the id is found, so taetigkeiten holds one child per GEW_TK row.
		curElement.addContent(strroot);

		dbmain.releaseStatement(stmt);

		log.debug("end addTaetigkeitInDom");
	}

	
	/**
	 * Returns the trimmed text of the anrede child of the element that ProBaugHelper's
	 * getSearchInfoElement gives for this request, parsed as a long. Any failure, such as a null
	 * element, a missing child or text that is not a number, is logged and yields 0. Example:
	 * anrede text 3 with spaces around it gives 3.
	 */
	private Long getAnredeIdFromRequestContext(RequestContext requestcontext) {
		// 0 is the fallback id that leseAnrede then puts into its query when nothing can be read.
		Long anrede = 0L;
		Element info;
		try {
			ProBaugHelper probaughelper = new ProBaugHelper(null, null);

			info = probaughelper.getSearchInfoElement(requestcontext);
			// Long.parseLong accepts only an optional sign followed by digits; an empty child text
			// throws NumberFormatException and leaves the 0 in place.
			anrede = Long.parseLong(info.getChild("anrede").getTextTrim());

			log.debug("Anrede definiert : ");
			log.debug("Anrede = " + anrede.toString());
		} catch (Exception e) {
			log.error("getAnredeFromRequestContext: konnte Anrede nicht lesen "
					+ requestcontext.getParameter());
		}
		return anrede;
	}	
	
	/**
	 * Same procedure as getAnredeIdFromRequestContext but for the titel child; both leseTitel and
	 * leseNachTitel take their id from here.
	 */
	private Long getTitelIdFromRequestContext(RequestContext requestcontext) {
		// Fallback returned when parsing or reading the child fails.
		Long titel = 0L;
		Element info;
		try {
			ProBaugHelper probaughelper = new ProBaugHelper(null, null);

			info = probaughelper.getSearchInfoElement(requestcontext);
			// A missing titel child makes getChild return null, and the resulting
			// NullPointerException is what lands in the catch.
			titel = Long.parseLong(info.getChild("titel").getTextTrim());

			log.debug("Titel definiert : ");
			log.debug("Titel = " + titel.toString());
		} catch (Exception e) {
			log.error("getTitelIdFromRequestContext: konnte Titel nicht lesen "
					+ requestcontext.getParameter());
		}
		return titel;
	}	
	
	/**
	 * Appends at most one item with id, text and tv for the salutation id read from the request;
	 * columns are fetched by name here rather than by position. If the id falls back to 0 and no
	 * row has ANR_ID 0, nothing is appended.
	 */
	public void leseAnrede(RequestContext requestcontext, Element curElement) throws SQLException {
		
		log.debug("start leseAnrede");
		
		// The Long id is concatenated as a number, so the query always has a numeric comparison.
		String sqlstr = "SELECT * FROM PARA_ANREDE WHERE ANR_ID = " + getAnredeIdFromRequestContext(requestcontext);
		
		log.debug(sqlstr);
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		Element mElement = null;
		if  (rs.next()) {
			mElement = new Element("item");
			
			// The text and tv values are trimmed before output, removing padding the stored values
			// may carry.
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "ANR_ID")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "ANR_BEZ").trim()));
			mElement.addContent(new Element("tv").setText(Helper.getStringValue(rs, "ANR_BRIEF").trim()));
			
			curElement.addContent(mElement);	
		}
		
		dbmain.releaseStatement(stmt);
		
		log.debug("end leseAnrede");
	}
	
	/**
	 * Fills curElement with one empty item followed by one item per PARA_ANREDE row sorted by
	 * ANR_BEZ; an empty table yields no items at all, not even the empty one.
	 */
	public void leseAnreden(RequestContext requestcontext, Element curElement) throws SQLException {
		
		log.debug("start leseAnreden");
		
		String sqlstr = "SELECT * FROM PARA_ANREDE ORDER BY ANR_BEZ";
		
		log.debug(sqlstr);
		
		Element mElement = null;
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		// leeres Element zuerst erzeugen
		if  (rs.next()) {
			// The if has already moved the cursor to row 1, so this block must emit that row
			// itself; the while below continues from row 2.
			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			
			curElement.addContent(mElement);	

			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "ANR_ID")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "ANR_BEZ").trim()));
			
			
			curElement.addContent(mElement);	
		}
		
		// Handles rows 2 onward; with a single row in the table this loop does not run.
		while  (rs.next()) {
			
			log.debug("lesen");
			
			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "ANR_ID")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "ANR_BEZ").trim()));
			
			curElement.addContent(mElement);	
		}
		
		dbmain.releaseStatement(stmt);
		
		log.debug("end leseAnreden");
	}
	
	/**
	 * Appends at most one item for the title id from the request, using TITEL_KBEZ as text; there
	 * is no tv child here, unlike leseAnrede.
	 */
	public void leseTitel(RequestContext requestcontext, Element curElement) throws SQLException {
		
		log.debug("start leseTitel");
		
		String sqlstr = "SELECT * FROM PARA_TITEL WHERE TITEL_ID = " + getTitelIdFromRequestContext(requestcontext);
		
		log.debug(sqlstr);
		
		Element mElement = null;
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if  (rs.next()) {
			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "TITEL_ID")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "TITEL_KBEZ").trim()));
			
			curElement.addContent(mElement);	
		}
		
		dbmain.releaseStatement(stmt);
		
		log.debug("end leseTitel");
	}	
	
	/**
	 * Empty item first, then each PARA_TITEL row sorted by TITEL_KBEZ; the empty item appears only
	 * when the table has at least one row.
	 */
	public void leseTitelliste(RequestContext requestcontext, Element curElement) throws SQLException {
		
		log.debug("start leseTitel");
		
		String sqlstr = "SELECT * FROM PARA_TITEL ORDER BY TITEL_KBEZ";
		
		log.debug(sqlstr);
		
		Element mElement = null;
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		// The first row is consumed by this if and emitted right after the empty item, which is
		// why the loop starts from row 2.
		if  (rs.next()) {
			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			
			curElement.addContent(mElement);	

			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "TITEL_ID")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "TITEL_KBEZ").trim()));
			
			
			curElement.addContent(mElement);	
		}
		
		while  (rs.next()) {
			
			log.debug("lesen");
			
			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "TITEL_ID")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "TITEL_KBEZ").trim()));
			
			curElement.addContent(mElement);	
		}
		
		dbmain.releaseStatement(stmt);
		
		log.debug("end leseTitel");
	}	

	
	/**
	 * Looks up NTITEL_ID in PARA_NTITEL using the id from the request's titel child, the same
	 * value leseTitel reads, and appends at most one item with NTITEL_BEZ as text.
	 */
	public void leseNachTitel(RequestContext requestcontext, Element curElement) throws SQLException {
		
		log.debug("start leseNachTitel");
		
		String sqlstr = "SELECT * FROM PARA_NTITEL WHERE NTITEL_ID = " + getTitelIdFromRequestContext(requestcontext);
		
		log.debug(sqlstr);
		
		Element mElement = null;
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if  (rs.next()) {
			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "NTITEL_ID")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "NTITEL_BEZ").trim()));
			
			curElement.addContent(mElement);	
		}
		
		dbmain.releaseStatement(stmt);
		
		log.debug("end leseNachTitel");
	}	

	
	/**
	 * Empty item followed by every PARA_NTITEL row sorted by NTITEL_BEZ; nothing is appended for
	 * an empty table.
	 */
	public void leseNachTitelliste(RequestContext requestcontext, Element curElement) throws SQLException {
		
		log.debug("start leseNachTitel");
		
		String sqlstr = "SELECT * FROM PARA_NTITEL ORDER BY NTITEL_BEZ";
		
		log.debug(sqlstr);
		
		Element mElement = null;
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		// Reading row 1 here keeps the leading empty item conditional on the table having data.
		if  (rs.next()) {
			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			
			curElement.addContent(mElement);	
			
			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "NTITEL_ID")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "NTITEL_BEZ").trim()));
			
			curElement.addContent(mElement);	
		}
		
		while  (rs.next()) {
			
			log.debug("lesen");
			
			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "NTITEL_ID")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "NTITEL_BEZ").trim()));
			
			curElement.addContent(mElement);	
		}
		
		
		dbmain.releaseStatement(stmt);
		
		log.debug("end leseNachTitel");
	}		
	
	/**
	 * Lists PARA_STAATS sorted by STAATS_STRACHE, after a leading empty item, skipping rows whose
	 * STAATS_STRACHE is blank after trimming. Example: rows with texts blank, A and B give the
	 * items empty, A, B.
	 */
	public void leseStaatsangehoerigkeitenliste(RequestContext requestcontext, Element curElement) throws SQLException {
		
		log.debug("start leseNachTitel");
		
		String sqlstr = "SELECT * FROM PARA_STAATS ORDER BY STAATS_STRACHE";
		
		log.debug(sqlstr);
		
		Element mElement = null;
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if  (rs.next()) {
			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			
			curElement.addContent(mElement);	
			
			// Blank entries are filtered out but still advance the cursor, so a table of only
			// blank rows yields just the empty item.
			if (Helper.getStringValue(rs, "STAATS_STRACHE").trim().compareTo("") != 0) {
				mElement = new Element("item");
			
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "STAATS_ID")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "STAATS_STRACHE").trim()));
			
				curElement.addContent(mElement);	
			}
		}
		
		while  (rs.next()) {
			
			log.debug("lesen");
			
			// Same blank test for the remaining rows; compareTo against the empty string is zero
			// only for an empty trimmed text.
			if (Helper.getStringValue(rs, "STAATS_STRACHE").trim().compareTo("") != 0) {

				mElement = new Element("item");

				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "STAATS_ID")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "STAATS_STRACHE").trim()));
			
				curElement.addContent(mElement);	
			}
		}
		
		
		dbmain.releaseStatement(stmt);
		
		log.debug("end leseNachTitel");
	}		

	/**
	 * Same scheme as leseStaatsangehoerigkeitenliste over the same table, but sorted and labelled
	 * by STAATS_LAND, so rows without a country name are left out of this list only.
	 */
	public void leseLaenderliste(RequestContext requestcontext, Element curElement) throws SQLException {
		
		log.debug("start leseNachTitel");
		
		String sqlstr = "SELECT * FROM PARA_STAATS ORDER BY STAATS_LAND";
		
		log.debug(sqlstr);
		
		Element mElement = null;
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if  (rs.next()) {
			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			
			curElement.addContent(mElement);	
			
			// A row with an empty STAATS_LAND produces no item, though the leading empty item has
			// already been added.
			if (Helper.getStringValue(rs, "STAATS_LAND").trim().compareTo("") != 0) {
				mElement = new Element("item");
			
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "STAATS_ID")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "STAATS_LAND").trim()));
			
				curElement.addContent(mElement);	
			}
		}
		
		while  (rs.next()) {
			
			log.debug("lesen");
			
			// Filters every later row by the same blank-text rule.
			if (Helper.getStringValue(rs, "STAATS_LAND").trim().compareTo("") != 0) {

				mElement = new Element("item");

				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "STAATS_ID")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "STAATS_LAND").trim()));
			
				curElement.addContent(mElement);	
			}
		}
		
		
		dbmain.releaseStatement(stmt);
		
		log.debug("end leseNachTitel");
	}		

	/**
	 * Lists the PARA_TAETIGK entries whose key starts with a prefix and whose TAETIGK_STUFE equals
	 * that prefix's length, after a leading empty item. An empty request parameter gives the root
	 * case: prefix empty and level 1, so all level-1 keys. Otherwise the prefix comes from the
	 * searchinfo taetigkeit child; if that cannot be read the prefix is empty and the level 0.
	 */
	public void leseTaetigkeiten(RequestContext requestcontext, Element curElement) throws SQLException {
		
		log.debug("start leseTaetigkeiten");
		
		String sqlstr;
		Element mElement = null;
		String tkID;
		int tkStufe;
		
		// Sonderfall bei der Root-Ebene
		if (requestcontext.getParameter().length() == 0)
			{
				// The root case cannot use the length rule, because an empty prefix would ask for
				// level 0.
				tkID = "";
				tkStufe = 1;
			}
		else 
			{
				// Example: a taetigkeit text of 12 gives prefix 12 and level 2, matching keys such
				// as 12 and 12X stored at level 2.
				tkID = getTaetigkeitIDFromRequestContext(requestcontext);
				tkStufe = tkID.length();
			}
		// Only single quotes are doubled by escapeSql; a percent sign or underscore inside tkID
		// still acts as a LIKE wildcard.
		sqlstr = "SELECT * FROM PARA_TAETIGK WHERE(TAETIGK_SCHL LIKE '"+escapeSql(tkID)+"%') AND (TAETIGK_STUFE = "+tkStufe+") "+
				 "ORDER BY TAETIGK_SCHL";
		
		log.debug(sqlstr);
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if  (rs.next()) {
			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			
			curElement.addContent(mElement);	
			
			// The item id is the key TAETIGK_SCHL, not the numeric TAETIGK_ID; leseTaetigkeitsID
			// maps a key back to that id.
			if (Helper.getStringValue(rs, "TAETIGK_BEZ").trim().compareTo("") != 0) {
				mElement = new Element("item");
			
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "TAETIGK_SCHL")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "TAETIGK_BEZ").trim()));
			
				curElement.addContent(mElement);	
			}
		}
		
		while  (rs.next()) {
			
			log.debug("lesen");
			
			// Rows with a blank description are skipped but do not stop the list.
			if (Helper.getStringValue(rs, "TAETIGK_BEZ").trim().compareTo("") != 0) {

				mElement = new Element("item");

				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "TAETIGK_SCHL")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "TAETIGK_BEZ").trim()));
			
				curElement.addContent(mElement);	
			}
		}
				
		dbmain.releaseStatement(stmt);
		
		log.debug("end leseTaetigkeiten");
	}	
	
	/**
	 * Empty item plus one item per PARA_RECHTSFORM row sorted by RF_BEZ, leaving out rows with a
	 * blank RF_BEZ; ids are RF_ID values.
	 */
	public void leseRechtsformliste(RequestContext requestcontext, Element curElement) throws SQLException {
		
		log.debug("start leseRechtsformliste");
		
		String sqlstr = "SELECT * FROM PARA_RECHTSFORM ORDER BY RF_BEZ";
		
		log.debug(sqlstr);
		
		Element mElement = null;
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if  (rs.next()) {
			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			
			curElement.addContent(mElement);	
			
			// The first row passes through the same blank test as the rest.
			if (Helper.getStringValue(rs, "RF_BEZ").trim().compareTo("") != 0) {
				mElement = new Element("item");
			
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "RF_ID")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "RF_BEZ").trim()));
			
				curElement.addContent(mElement);	
			}
		}
		
		while  (rs.next()) {
			
			log.debug("lesen");
			
			if (Helper.getStringValue(rs, "RF_BEZ").trim().compareTo("") != 0) {

				mElement = new Element("item");

				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "RF_ID")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "RF_BEZ").trim()));
			
				curElement.addContent(mElement);	
			}
		}
		
		
		dbmain.releaseStatement(stmt);
		
		log.debug("end leseRechtsformliste");
	}	

	/**
	 * Returns the trimmed TAETIGK_ID for an exact key match, or the empty string when there is
	 * none. The loop overwrites on each row, so with several matching rows the last one delivered
	 * by the database wins.
	 */
	public String leseTaetigkeitsID(String TkSchl) throws SQLException {
		
		String RealTkId = "";
		
		log.debug("start leseTaetigkeitsID");
		
		// Exact comparison, not LIKE, so the key must match in full.
		String sqlstr = "SELECT TAETIGK_ID FROM PARA_TAETIGK WHERE TAETIGK_SCHL = '"+escapeSql(TkSchl)+"'";
		
		log.debug(sqlstr);
		
		
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		while  (rs.next()) {
			
			RealTkId = Helper.getStringValue(rs, "TAETIGK_ID").trim(); 
		}
				
		dbmain.releaseStatement(stmt);
		
		log.debug("end leseTaetigkeitsID");
		
		return RealTkId;
	}		

	/**
	 * Same lookup as leseTaetigkeitsID but returns the trimmed TAETIGK_BEZ; the variable name is
	 * shared with that method, yet the value here is a description. An unknown key gives the empty
	 * string.
	 */
	public String leseTaetigkeitsBeschreibung(String TkSchl) throws SQLException {
		
		String RealTkId = "";
		
		log.debug("start leseTaetigkeitsID");
		
		String sqlstr = "SELECT TAETIGK_BEZ FROM PARA_TAETIGK WHERE TAETIGK_SCHL = '"+escapeSql(TkSchl)+"'";
		
		log.debug(sqlstr);
		
		
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		while  (rs.next()) {
			
			RealTkId = Helper.getStringValue(rs, "TAETIGK_BEZ").trim(); 
		}
				
		dbmain.releaseStatement(stmt);
		
		log.debug("end leseTaetigkeitsBeschreibung");
		
		return RealTkId;
	}

	/**
	 * Empty item plus one item per PARA_REGISTER row, with REG_ID as id and REG_ORT as text,
	 * sorted by REG_ORT; rows with a blank REG_ORT are left out.
	 */
	public void leseRegistergerichteliste(RequestContext requestcontext, Element curElement) throws SQLException {
		
		log.debug("start leseRechtsformliste");
		
		String sqlstr = "SELECT * FROM PARA_REGISTER ORDER BY REG_ORT";
		
		log.debug(sqlstr);
		
		Element mElement = null;
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if  (rs.next()) {
			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			
			curElement.addContent(mElement);	
			
			// The blank test on row 1 matches the one applied to the rest in the loop.
			if (Helper.getStringValue(rs, "REG_ORT").trim().compareTo("") != 0) {
				mElement = new Element("item");
			
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "REG_ID")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "REG_ORT").trim()));
			
				curElement.addContent(mElement);	
			}
		}
		
		while  (rs.next()) {
			
			log.debug("lesen");
			
			if (Helper.getStringValue(rs, "REG_ORT").trim().compareTo("") != 0) {

				mElement = new Element("item");

				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "REG_ID")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "REG_ORT").trim()));
			
				curElement.addContent(mElement);	
			}
		}
		
		
		dbmain.releaseStatement(stmt);
		
		log.debug("end leseRechtsformliste");
	}	
	
	/**
	 * The query serves only to check that PARA_REGISTER has at least one row; no column is read.
	 * When it has, the result is the empty item and four fixed items with ids 1 to 4; an empty
	 * table gives no items.
	 */
	public void leseRegisterartliste(RequestContext requestcontext, Element curElement) throws SQLException {
		
		log.debug("start leseRegisterartliste");
		
		String sqlstr = "SELECT * FROM PARA_REGISTER ORDER BY REG_ORT";
		
		log.debug(sqlstr);
		
		Element mElement = null;
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		// Feste N Eintraege plus einmal leer!
		if  (rs.next()) {
			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			
			curElement.addContent(mElement);
			
			mElement = new Element("item");
			
			// The fixed ids and texts come from this code and do not change with the table's
			// contents.
			mElement.addContent(new Element("id").setText("1"));
			mElement.addContent(new Element("text").setText("Handelsregister A"));
			
			curElement.addContent(mElement);

			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText("2"));
			mElement.addContent(new Element("text").setText("Handelsregister B"));
			
			curElement.addContent(mElement);

			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText("3"));
			mElement.addContent(new Element("text").setText("Genossenschaftsregister"));
			
			curElement.addContent(mElement);

			mElement = new Element("item");
			
			mElement.addContent(new Element("id").setText("4"));
			mElement.addContent(new Element("text").setText("Vereinsregister"));
			
			curElement.addContent(mElement);

		}
		
		dbmain.releaseStatement(stmt);
		
		log.debug("end leseRegisterartliste");
	}	
	
	/**
	 * Parses the request parameter like getSearchInfoElement but returns the root's antrag child.
	 * A parse failure is logged and rethrown as a plain Exception with a fixed message and no
	 * cause attached, while a well-formed document without antrag returns null without any
	 * exception.
	 */
	public Element getAntragElement(RequestContext requestcontext) throws Exception {
		
		Element info = null;
		try {
			SAXBuilder builder = createBuilder();
			// Anything that makes the build fail, including an empty parameter, ends in the catch
			// and its rethrow.
			Document input = builder.build(new StringReader(requestcontext.getParameter()));
			// Eingabeparameter verarbeiten
			Element inputroot = input.getRootElement();

			info = inputroot.getChild("antrag");
			return info;
		} catch (Exception e) {
			log
			.error("Fehler in getAntragElement -> antrag konnte nicht gelesen werden");
			log.error(e.toString());
			log.error("requestcontext.getParameter() = "
					+ requestcontext.getParameter());
			throw new Exception("Fehler in getAntragElement -> antrag konnte nicht gelesen werden");
		}
	}	
	
	/**
	 * Returns the trimmed text of the searchinfo taetigkeit child, or the empty string when the
	 * child cannot be read; the failure is logged with the raw parameter.
	 */
	private String getTaetigkeitIDFromRequestContext(RequestContext requestcontext) {
		
		String tkid = "";
		
		Element info;
		try {
			// getSearchInfoElement reads no instance field, so a helper with null database and
			// preferences is enough for this parse.
			ProGewerbeHelper progewerbehelper = new ProGewerbeHelper(null,null);

			info = progewerbehelper.getSearchInfoElement(requestcontext);
			// getSearchInfoElement returns null instead of throwing on bad XML, so here the
			// failure shows up as a NullPointerException from getChild, which the catch below
			// turns into the empty-string result.
			tkid = info.getChild("taetigkeit").getTextTrim();

			log.debug("Tätigkeitschlüssel definiert : ");
			log.debug("Tätigkeitschlüssel = " + tkid);
		} catch (Exception e) {
			log
	.error("getTaetigkeitIDFromRequestContext: konnte Tätigkeit nicht lesen "
					+ requestcontext.getParameter());
		}
		return tkid;
	}
}
