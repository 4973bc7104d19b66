/*
 * Builds SQL query text for several searches and writes rows into P01_NOTIFY and BAUT, all through
 * the DBMain held in dbmain. Each search builder starts from a base table, grows a comma-separated
 * table list and a separate string of " AND ..." conditions, then wraps both in the final SELECT
 * at the end. Filters come from three places: the ProBaugPreferences in pr, the offices and places
 * granted to the requesting user (getAemterZuBenutzer, getBauorteZuBenutzer), and the search XML
 * read through ProBaugHelper. Free-text values pass through textwert and numeric ones through
 * zahlenwert before being concatenated. Every query borrows a Statement from dbmain and hands it
 * back with releaseStatement.
 */
package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;

import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProBaugAllg {

	private static final Logger log = Logger.getLogger(ProBaugAllg.class);
	/**
	 * Source of every Statement used here; each query takes one with getActiveStatement and
	 * returns it with releaseStatement. The soundex branches also inspect its active connection's
	 * class name.
	 */
	private DBMain dbmain   	= null;
	/**
	 * Preferences consulted by the search builders: active products, request types, a start date,
	 * the dummy office and the flags for date, soundex and upper-case matching.
	 */
	private ProBaugPreferences pr = null;

	/**
	 * Konstruktor
	 *
	 */
	public ProBaugAllg(DBMain dbmain, ProBaugPreferences pr){
		// Only stores both collaborators; no database access happens until a method is called, so
		// one instance can build several statements in a row.
		this.dbmain = dbmain;
		this.pr     = pr;
	}

	/**
	 * Prüft, ob ein Suchwert leer oder eine Zahl ist
	 */
	private static String zahlenwert(final String wert) {
		// Lets an empty value through unchanged so callers can test it against "" later; otherwise
		// it requires an optional sign, digits and an optional decimal part. "12", "-3" and "1.5"
		// pass, while "12a" or "1." throw IllegalArgumentException, which the search builders'
		// catch blocks turn into a generic Exception.
		if (wert.length() > 0 && !wert.matches("[+-]?\\d+(\\.\\d+)?")) {
			throw new IllegalArgumentException("Kein Zahlenwert: " + wert);
		}
		return wert;
	}

	/**
	 * Verdoppelt Apostrophe für die Verwendung in einem SQL-Textliteral
	 */
	private static String textwert(final String wert) {
		// Doubles every apostrophe so the value can sit inside '...' in the generated SQL. For
		// example, O'Neil becomes O''Neil; an empty value stays empty.
		return wert.replace("'", "''");
	}

	/**
	 * Erzeugt ein SQL-Statement für die Suche nach Beteiligungen, die in einem Amt noch nicht bearbeitet wurden
	 * @param requestcontext Request zur Suche
	 * @return Statement als String
	 * @throws Exception
	 */
	public String getSqlStatementForOffeneBeteiligungen(
			final RequestContext requestcontext) throws Exception {
		// ret collects conditions that all begin with " AND", so they can be appended after the
		// fixed WHERE clause at the end. tabellen starts as "BAUT2 " and gains ",BAUGPROD " or
		// ",BAUG " as filters need them. The trailing blank in ",BAUG " is what the later indexOf
		// checks look for.
		String ret        = "";
		String tabellen   = "BAUT2 ";

		// The product list is inserted into an IN (...) clause exactly as the preferences return
		// it, so it must already be a valid SQL list.
		String produkte = pr.getAktiveProdukte();

		// Ermitteln der aktuellen Produkte
		if (produkte != null && produkte.trim().compareTo("")!= 0){
			tabellen  = tabellen + ",BAUGPROD ";
			ret       = ret + " AND BAUGPROD.FELD1 = BAUT2.FELD1";
			ret       = ret + " AND BAUGPROD.FELD2 = BAUT2.FELD2";
			ret       = ret + " AND BAUGPROD.FELD3 = BAUT2.FELD3";
			// The three FELD1..FELD3 equalities tie each joined table to the same BAUT2 row; every
			// join in this file uses the same three-column key.
			ret       = ret + " AND BAUGPROD.FELD4 IN (" + produkte + ")";
		}

		// Adds BAUG unconditionally here because no earlier step can have added it; the later
		// steps check first.
		String antragsarten = pr.getAktiveAntragsarten();
		// Ermitteln der aktuellen Antragsarten
		if (antragsarten != null && antragsarten.trim().compareTo("") != 0){
			tabellen  = tabellen + ",BAUG ";
			ret       = ret + " AND BAUG.FELD1 = BAUT2.FELD1";
			ret       = ret + " AND BAUG.FELD2 = BAUT2.FELD2";
			ret       = ret + " AND BAUG.FELD3 = BAUT2.FELD3";
			ret       = ret + " AND BAUG.FELD6 IN (" + antragsarten + ")";
		}

		String startEingangsdatum = pr.getStartEingangsdatum();
		// Ermitteln des aktuellen Startdatums
		if (startEingangsdatum != null && startEingangsdatum.trim().compareTo("") != 0){
			// Skips the join when an earlier filter already added BAUG, so the table never appears
			// twice in the FROM list and the key equalities are not repeated.
			if (tabellen.indexOf(",BAUG ") < 0){
				tabellen  = tabellen + ",BAUG ";
				ret       = ret + " AND BAUG.FELD1 = BAUT2.FELD1";
				ret       = ret + " AND BAUG.FELD2 = BAUT2.FELD2";
				ret       = ret + " AND BAUG.FELD3 = BAUT2.FELD3";
			}
			// The start date is passed through Helper.DatumWandelnRev and compared as a quoted
			// string against BAUG.FELD4.
			ret = ret + " AND BAUG.FELD4 >= '" + Helper.DatumWandelnRev(startEingangsdatum) + "'";
		}

		// A comma list of place numbers the user is granted (see getBauorteZuBenutzer); an empty
		// list means no place filter at all, not "no places".
		String bauorte = getBauorteZuBenutzer(requestcontext);
		// Ermitteln der aktuellen Bauorte
		if (bauorte != null && bauorte.trim().compareTo("") != 0){
			if (tabellen.indexOf(",BAUG ") < 0){
				tabellen  = tabellen + ",BAUG ";
				ret       = ret + " AND BAUG.FELD1 = BAUT2.FELD1";
				ret       = ret + " AND BAUG.FELD2 = BAUT2.FELD2";
				ret       = ret + " AND BAUG.FELD3 = BAUT2.FELD3";
			}
			ret = ret + " AND BAUG.FELD18 IN (" + bauorte + ")";
		}

		// Vertreter anpassen = SQL-Statement für die Zuständigkeit nach (Bauort, Ortsteil und Straße aus Antrag)
		String aemterdummyausortsteilsql = "";
		// Returns either "" or a condition referring to BAUGSTR.FELD8, so BAUGSTR must be joined
		// whenever it is non-empty.
		aemterdummyausortsteilsql = getAemterDummyAusOrtsteile(requestcontext);
		if (aemterdummyausortsteilsql.compareTo("") != 0 ){
			if (tabellen.indexOf("LEFT JOIN BAUGSTR") < 0){
				// BAUGSTR is attached as a LEFT JOIN directly after BAUT2 by rewriting the start
				// of tabellen. Rows without a street entry still match the office condition, and
				// the regex anchor only matches while BAUT2 leads the list.
				tabellen  = tabellen.replaceFirst("^BAUT2 ", "BAUT2 LEFT JOIN BAUGSTR "
					+ " ON BAUGSTR.FELD1 = BAUT2.FELD1"
					+ " AND BAUGSTR.FELD2 = BAUT2.FELD2"
					+ " AND BAUGSTR.FELD3 = BAUT2.FELD3 ");
			}
		}
		// Vertreter anpassen = SQL-Statement für die Zuständigkeit nach Bauort aus Antrag
		String aemterdummysql = "";
		// The place-based fallback is computed only when the district-based condition came back
		// empty, so at most one of the two extra OR branches ever appears in the WHERE clause.
		if (aemterdummyausortsteilsql.compareTo("") == 0){
			aemterdummysql = getAemterDummySql(requestcontext);
			if (aemterdummysql.compareTo("") != 0){
				if (tabellen.indexOf(",BAUG ") < 0){
					tabellen  = tabellen + ",BAUG ";
					ret       = ret + " AND BAUG.FELD1 = BAUT2.FELD1";
					ret       = ret + " AND BAUG.FELD2 = BAUT2.FELD2";
					ret       = ret + " AND BAUG.FELD3 = BAUT2.FELD3";
				}
			}
		}
		// Without the date flag the result has four columns sorted by the first column descending,
		// then the second and third. With it a fifth column, BAUT2.FELD6, is added and the sort is
		// by that column descending.
		if(!pr.isSucheUeberBeteiligungsdatum()){
			ret = ret + " ORDER BY 1 DESC,2,3";
			// The parenthesised block ORs the user's own offices with whichever dummy-office
			// condition applies. Rows with BAUT2.FELD2 equal to 'INET' are excluded. FELD13 must
			// equal the ten-blank literal and FELD6 must differ from it.
			ret = "SELECT BAUT2.FELD1, BAUT2.FELD2, BAUT2.FELD3, BAUT2.FELD4"
				+ " FROM " + tabellen
				+ " WHERE BAUT2.FELD2 != 'INET'"
				+ " AND (BAUT2.FELD5 IN (" + getAemterZuBenutzer(requestcontext) + ") "
				+ (aemterdummysql.compareTo("") != 0 ? " OR (" + aemterdummysql + ") " : " ")
				+ (aemterdummyausortsteilsql.compareTo("") != 0 ? " OR (" + aemterdummyausortsteilsql + ") " : " ")
				+ ") AND BAUT2.FELD13 = '          '"
				+ " AND BAUT2.FELD6 <> '          ' "
				+ ret;
		}else{
			// ORDER BY 5 refers to the fifth selected column, so this branch depends on
			// BAUT2.FELD6 being in the select list below.
			ret = ret + " ORDER BY 5 DESC";
			ret = "SELECT BAUT2.FELD1, BAUT2.FELD2, BAUT2.FELD3, BAUT2.FELD4, BAUT2.FELD6"
				+ " FROM " + tabellen
				+ " WHERE BAUT2.FELD2 != 'INET'"
				+ " AND (BAUT2.FELD5 IN (" + getAemterZuBenutzer(requestcontext) + ") "
				+ (aemterdummysql.compareTo("") != 0 ? " OR (" + aemterdummysql + ") " : " ")
				+ (aemterdummyausortsteilsql.compareTo("") != 0 ? " OR (" + aemterdummyausortsteilsql + ") " : " ")
				+ ") AND BAUT2.FELD13 = '          '"
				+ " AND BAUT2.FELD6 <> '          ' "
				+ ret;
		}
		return ret;
	}

	/**
	 * Beteiligung nach Vertreterregelungen anpassen
	 * Vertretung nach in INETAMT definierten Ämtern
	 * @param requestcontext Request zur Suche
	 * @return String mit der fertigen SQL-Anweisung
	 * @throws Exception
	 */
	private String getAemterDummyAusOrtsteile(final RequestContext requestcontext)throws Exception {
		// Builds an extra office condition for deputy rules keyed on districts. It reads the
		// user's offices from INETAMT, then the districts (BG29.FELD2) whose FELDn column holds
		// one of those offices, then the dummy offices from BG05 for the matching index. It
		// returns "" unless at least one dummy office was found.
		String ret       = "";
		String sqlstr    = "";
		String aemter    = "";
		String ortsteile = "";
		String dummyamt  = "";

		log.debug("getAemterDummyAusOrtsteile ausführen ...");
		// Ämter des aktuellen Benutzers
		sqlstr =  "SELECT * FROM INETAMT WHERE FELD2 = '" + requestcontext.getXmluser().getID() + "'";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		while (rs.next()){
			// Ämter erweitern => Komma einsetzen
			if (aemter.trim().compareTo("") != 0){
				aemter = aemter + ", ";
			}
			// Builds a quoted, comma-and-blank separated list. Rows A1 and B2 yield 'A1', 'B2',
			// ready for an IN (...) clause.
			aemter = aemter + "'"+Helper.getStringValue(rs,"FELD1").trim()+"'";
		}
		dbmain.releaseStatement(stmt);
		// Ortsteile zu den Ämtern des Benutzers
		for (int i = 6; i <= 11 && aemter.trim().compareTo("") != 0; i++){
			// The column is chosen by the loop counter, giving FELD6 on the first pass.
			sqlstr = "SELECT FELD2 FROM BG29 WHERE FELD" + i + " IN (" + aemter + ")";
			log.debug(sqlstr);
			stmt = dbmain.getActiveStatement();
			rs = stmt.executeQuery(sqlstr);
			while (rs.next()){
				// Ortsteile erweitern => Komma einsetzen
				if (ortsteile.trim().compareTo("") != 0){
					ortsteile = ortsteile + ", ";
				}
				ortsteile = ortsteile+Helper.getStringValue(rs,"FELD2").trim();
			}
			dbmain.releaseStatement(stmt);
			// Whenever rs is non-null, this block also sets i to 12, which ends the loop after the
			// pass in which it runs. The BG05 lookup therefore uses the counter of that pass.
			if (rs != null) {
				// The BG05 key is the counter minus five as a quoted string; on the pass with i =
				// 6 it is '1'.
				sqlstr =  "SELECT FELD2 FROM BG05 WHERE FELD20 = '" + (i - 5) + "'";
				stmt = dbmain.getActiveStatement();
				rs = stmt.executeQuery(sqlstr);
				while (rs.next()){
					// Ämter erweitern => Komma einsetzen
					if (dummyamt.trim().compareTo("") != 0){
						dummyamt = dummyamt + ", ";
					}
					dummyamt = dummyamt + "'"+Helper.getStringValue(rs,"FELD2").trim()+"'";
				}
				// Forces the for-condition i <= 11 to fail so no further FELDn column is queried.
				i = 12;
				dbmain.releaseStatement(stmt);
			}
		}
		// Vertreter an Ortsteile anpassen = SQL-Statement für die Zuständigkeit nach Ortsteil aus Antrag
		if (ortsteile.trim().compareTo("") != 0){
			ret = "BAUT2.FELD5 IN (" + dummyamt;
			log.debug("getAemterDummyAusOrtsteile 1. Stelle -> " + dummyamt);
			// The separating comma is added only when dummy offices exist, so a preference dummy
			// alone does not produce a leading comma.
			if (dummyamt.trim().compareTo("") != 0){
				log.debug("getAemterDummyAusOrtsteile 2. Stelle -> " + dummyamt);
				ret = ret + ", ";
			}
			log.debug("getAemterDummyAusOrtsteile 3. Stelle -> " + dummyamt);
			if (pr.getAemterDummy().trim().compareTo("") != 0){
				log.debug("getAemterDummyAusOrtsteile 4. Stelle -> " + dummyamt);
				ret = ret + "'" + Helper.StringMitApostroph(pr.getAemterDummy()) + "'";
			}
			// The district list is not quoted, so BG29.FELD2 values are compared as plain values
			// against BAUGSTR.FELD8.
			ret = ret + ") AND BAUGSTR.FELD8 IN (" + ortsteile + ") ";
		}
		// An empty dummy-office list discards whatever was built. Callers treat "" as "no extra
		// condition".
		if (dummyamt.trim().compareTo("") != 0){
			return ret;
		}else{
			return "";
		}
	}

	/**
	 * Beteiligung nach Vertreterregelungen anpassen
	 * Vertretung nach in INETAMT definierten Ämtern
	 * @param requestcontext Request zur Suche
	 * @return String mit der fertigen SQL-Anweisung
	 * @throws Exception
	 */
	private String getAemterDummySql(final RequestContext requestcontext)throws Exception {
		// Same deputy logic as getAemterDummyAusOrtsteile, but keyed on places. BG28 rows match
		// when either FELD3 or FELDn holds one of the user's offices, and the result restricts
		// BAUG.FELD18 rather than a BAUGSTR column, so callers must join BAUG.
		String ret       = "";
		String sqlstr    = "";
		String aemter    = "";
		String bauorte   = "";
		String dummyamt  = "";

		log.debug("getAemterDummySql ausführen ...");
		// Ämter des aktuellen Benutzers
		sqlstr =  "SELECT * FROM INETAMT WHERE FELD2 = '" + requestcontext.getXmluser().getID() + "'";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		while (rs.next()){
			// Ämter erweitern => Komma einsetzen
			if (aemter.compareTo("") != 0){
				aemter = aemter + ", ";
			}
			aemter = aemter + "'"+Helper.getStringValue(rs,"FELD1").trim()+"'";
		}
		dbmain.releaseStatement(stmt);
		// With no offices for the user the whole lookup is skipped and the method falls through to
		// return "".
		if (aemter.compareTo("") != 0){
			// Bauorte zu den Ämtern des Benutzers
			for (int i = 7; i <= 12; i++){
				// Each pass ORs the fixed FELD3 match with the column picked by the counter, FELD7
				// on the first pass.
				sqlstr = "SELECT FELD1 FROM BG28 WHERE FELD3  IN ("+aemter +") OR " + "FELD" + i + " IN ("+aemter + ")";
				log.debug(sqlstr);
				stmt = dbmain.getActiveStatement();
				rs = stmt.executeQuery(sqlstr);
				while (rs.next()){
					// Bauorte erweitern => Komma einsetzen
					if (bauorte.compareTo("") != 0){
						bauorte = bauorte + ", ";
					}
					bauorte = bauorte+Helper.getStringValue(rs,"FELD1").trim();
				}
				dbmain.releaseStatement(stmt);
				if (rs != null) {
					// Here the BG05 key is the counter minus six, so the pass with i = 7 also
					// looks up '1'.
					sqlstr =  "SELECT FELD2 FROM BG05 WHERE FELD20 = '" + (i - 6) + "'";
					stmt = dbmain.getActiveStatement();
					rs = stmt.executeQuery(sqlstr);
					while (rs.next()){
						// Ämter erweitern => Komma einsetzen
						if (dummyamt.compareTo("") != 0){
							dummyamt = dummyamt + ", ";
						}
						dummyamt = dummyamt + "'"+Helper.getStringValue(rs,"FELD2").trim()+"'";
					}
					// Setting i to 13 fails the i <= 12 test and stops the loop after the pass in
					// which the BG05 block ran.
					i = 13;
					dbmain.releaseStatement(stmt);
				}
			}
			// Vertreter an Bauorte anpassen = SQL-Statement für die Zuständigkeit nach Bauort aus Antrag
			if (bauorte.trim().compareTo("") != 0){
				ret = "BAUT2.FELD5 IN (" + dummyamt;
				log.debug("getAemterDummyAusOrtsteile 1. Stelle -> " + dummyamt);
				if (dummyamt.trim().compareTo("") != 0){
					log.debug("getAemterDummyAusOrtsteile 2. Stelle -> " + dummyamt);
					ret = ret + ", ";
				}
				log.debug("getAemterDummyAusOrtsteile 3. Stelle -> " + dummyamt);
				if (pr.getAemterDummy().trim().compareTo("") != 0){
					log.debug("getAemterDummyAusOrtsteile 4. Stelle -> " + dummyamt);
					ret = ret + "'" + Helper.StringMitApostroph(pr.getAemterDummy()) + "'";
				}
				ret = ret + ") AND BAUG.FELD18 IN (" + bauorte + ") ";
			}
		}
		// As in the district variant, a condition without any dummy office from BG05 is dropped
		// and "" is returned.
		if (dummyamt.trim().compareTo("") != 0){
			return ret;
		}else{
			return "";
		}
	}

	/**
	 * Erzeugt ein SQL-Statement für die Suche nach Beteiligungen, die in einem Amt bearbeitet wurden
	 * @param requestcontext Request zur Suche
	 * @return Statement als String
	 * @throws Exception
	 */
	public String getSqlStatementForErfolgteBeteiligungen(
			final RequestContext requestcontext) throws Exception {
		// Mirrors getSqlStatementForOffeneBeteiligungen but selects rows whose BAUT2.FELD13
		// differs from the ten-blank literal. It does not exclude 'INET', and it uses only the
		// place-based dummy condition.
		String ret        = "";
		String tabellen   = "BAUT2 ";

		String produkte = pr.getAktiveProdukte();

		// Ermitteln der aktuellen Produkte
		if (produkte != null && produkte.trim().compareTo("")!= 0){
			tabellen  = tabellen + ",BAUGPROD ";
			ret       = ret + " AND BAUGPROD.FELD1 = BAUT2.FELD1";
			ret       = ret + " AND BAUGPROD.FELD2 = BAUT2.FELD2";
			ret       = ret + " AND BAUGPROD.FELD3 = BAUT2.FELD3";
			ret       = ret + " AND BAUGPROD.FELD4 IN (" + produkte + ")";
		}

		String antragsarten = pr.getAktiveAntragsarten();
		// Ermitteln der aktuellen Antragsarten
		if (antragsarten != null && antragsarten.trim().compareTo("") != 0){
			tabellen  = tabellen + ",BAUG ";
			ret       = ret + " AND BAUG.FELD1 = BAUT2.FELD1";
			ret       = ret + " AND BAUG.FELD2 = BAUT2.FELD2";
			ret       = ret + " AND BAUG.FELD3 = BAUT2.FELD3";
			ret       = ret + " AND BAUG.FELD6 IN (" + antragsarten + ")";
		}

		String startEingangsdatum = pr.getStartEingangsdatum();
		// Ermitteln des aktuellen Startdatums
		if (startEingangsdatum != null && startEingangsdatum.trim().compareTo("") != 0){
			if (tabellen.indexOf(",BAUG ") < 0){
				tabellen  = tabellen + ",BAUG ";
				ret       = ret + " AND BAUG.FELD1 = BAUT2.FELD1";
				ret       = ret + " AND BAUG.FELD2 = BAUT2.FELD2";
				ret       = ret + " AND BAUG.FELD3 = BAUT2.FELD3";
			}
			ret = ret + " AND BAUG.FELD4 >= '" + Helper.DatumWandelnRev(startEingangsdatum) + "'";
		}

		String bauorte = getBauorteZuBenutzer(requestcontext);
		// Ermitteln der aktuellen Bauorte
		if (bauorte != null && bauorte.trim().compareTo("") != 0){
			if (tabellen.indexOf(",BAUG ") < 0){
				tabellen  = tabellen + ",BAUG ";
				ret       = ret + " AND BAUG.FELD1 = BAUT2.FELD1";
				ret       = ret + " AND BAUG.FELD2 = BAUT2.FELD2";
				ret       = ret + " AND BAUG.FELD3 = BAUT2.FELD3";
			}
			ret = ret + " AND BAUG.FELD18 IN (" + bauorte + ")";
		}

		// Vertreter anpassen = SQL-Statement für die Zuständigkeit nach (hier- wo Bauorte, Ortsteile definiert sind)
		String aemterdummysql = "";
		// The dummy lookup runs only when the preferences name a dummy office; otherwise no deputy
		// branch is added and no INETAMT, BG28 or BG05 queries are issued.
		if (pr.getAemterDummy().compareTo("") != 0 ){
			aemterdummysql = getAemterDummySql(requestcontext);
			if (aemterdummysql.compareTo("") != 0){
				// getAemterDummySql refers to BAUG.FELD18, so BAUG is joined here if no earlier
				// filter did.
				if (tabellen.indexOf(",BAUG ") < 0){
					tabellen  = tabellen + ",BAUG ";
					ret       = ret + " AND BAUG.FELD1 = BAUT2.FELD1";
					ret       = ret + " AND BAUG.FELD2 = BAUT2.FELD2";
					ret       = ret + " AND BAUG.FELD3 = BAUT2.FELD3";
				}
			}
		}
		if(!pr.isSucheUeberBeteiligungsdatum()){
			// Unlike the open-case query, the third column is sorted descending as well.
			ret = ret + " ORDER BY 1 DESC ,2,3 DESC";
			ret = "SELECT BAUT2.FELD1, BAUT2.FELD2, BAUT2.FELD3, BAUT2.FELD4"
				+ " FROM " + tabellen
				+ " WHERE (BAUT2.FELD5 IN (" + getAemterZuBenutzer(requestcontext) + ") "
				+ (aemterdummysql.compareTo("") != 0 ? " OR (" + aemterdummysql + ") " : " ")
				+ ") AND BAUT2.FELD13 <> '          '"
				+ " AND BAUT2.FELD6 <> '          ' "
				+ ret;
		}else{
			// ORDER BY 5 relies on BAUT2.FELD6 being the fifth selected column in this branch.
			ret = ret + " ORDER BY 5 DESC";
			ret = "SELECT BAUT2.FELD1, BAUT2.FELD2, BAUT2.FELD3, BAUT2.FELD4, BAUT2.FELD6"
				+ " FROM " + tabellen
				+ " WHERE (BAUT2.FELD5 IN (" + getAemterZuBenutzer(requestcontext) + ") "
				+ (aemterdummysql.compareTo("") != 0 ? " OR (" + aemterdummysql + ") " : " ")
				+ ") AND BAUT2.FELD13 <> '          '"
				+ " AND BAUT2.FELD6 <> '          ' "
				+ ret;
		}
		return ret;
	}

	/**
	 * Erzeugt ein SQL-Statement für die Suche im Bauantrag/Projekt
	 * @param requestcontext Request zur Suche
	 * @return Statement als String
	 * @throws Exception
	 */
	public String getSqlStatementForSearch(
			final RequestContext requestcontext) throws Exception {
		// Searches BAUG directly. Product, request-type, start-date and place filters apply to
		// every search; the XML parameters add optional filters on top. The list of tables grows
		// with each filter that needs a join.
		String ret        = "";
		String tabellen   = "BAUG ";

		String produkte = pr.getAktiveProdukte();
		// Ermitteln der aktuellen Produkte
		if (produkte != null && produkte.trim().compareTo("")!= 0){
			tabellen  = tabellen + ",BAUGPROD ";
			ret       = ret + " AND BAUGPROD.FELD1 = BAUG.FELD1";
			ret       = ret + " AND BAUGPROD.FELD2 = BAUG.FELD2";
			ret       = ret + " AND BAUGPROD.FELD3 = BAUG.FELD3";
			ret       = ret + " AND BAUGPROD.FELD4 IN (" + produkte + ")";
		}

		// BAUG is already the base table here, so request types and the start date need no extra
		// join.
		String antragsarten = pr.getAktiveAntragsarten();
		// Ermitteln der aktuellen Antragsarten
		if (antragsarten != null && antragsarten.trim().compareTo("") != 0){
			ret       = ret + " AND BAUG.FELD6 IN (" + antragsarten + ")";
		}

		String startEingangsdatum = pr.getStartEingangsdatum();
		// Ermitteln des aktuellen Startdatums
		if (startEingangsdatum != null && startEingangsdatum.trim().compareTo("") != 0){
			ret = ret + " AND BAUG.FELD4 >= '" + Helper.DatumWandelnRev(startEingangsdatum) + "'";
		}

		String bauorte = getBauorteZuBenutzer(requestcontext);
		// Ermitteln der aktuellen Bauorte
		if (bauorte != null && bauorte.trim().compareTo("") != 0){
			// The place list is unquoted and compared against BAUG.FELD18.
			ret = ret + " AND BAUG.FELD18 IN (" + bauorte + ")";
		}

		// compareTo("") returns the string's length, so this test is true exactly when the trimmed
		// parameter is non-empty.
		if (requestcontext.getParameter().trim().compareTo("") > 0){
			// Infos aus Parameter lesen
			Element info = new ProBaugHelper(dbmain, pr).getSearchInfoElement(requestcontext);
			try{
				// JDOM's getChild returns null for a missing child, so any absent field makes
				// getTextTrim throw. The catch below turns that into a generic Exception carrying
				// the raw parameter.
				String search_datumvon     	 	= info.getChild("search_datumvon"   	 ).getTextTrim();
				String search_datumbis     	 	= info.getChild("search_datumbis"   	 ).getTextTrim();
				String search_az           	 	= info.getChild("search_az"         	 ).getTextTrim();
				String search_og           	 	= info.getChild("search_og"         	 ).getTextTrim();
				String search_jahr         	 	= info.getChild("search_jahr"       	 ).getTextTrim();
				String search_bauort       	 	= info.getChild("search_bauort"     	 ).getTextTrim();
				String search_ortsteil     	 	= info.getChild("search_ortsteil"   	 ).getTextTrim();
				String search_strasse      	 	= info.getChild("search_strasse"    	 ).getTextTrim();
				String search_hnr          	 	= info.getChild("search_hnr"        	 ).getTextTrim();
				String search_gemarkung    	 	= info.getChild("search_gemarkung"  	 ).getTextTrim();
				String search_flur         	 	= info.getChild("search_flur"       	 ).getTextTrim();
				String search_flurst       	 	= info.getChild("search_flurst"     	 ).getTextTrim();
				String search_sachgebiet   	 	= info.getChild("search_sachgebiet" 	 ).getTextTrim();
				String search_antragsteller	 	= info.getChild("search_antragsteller").getTextTrim();
				String search_zusatz1        	= info.getChild("search_zusatz1"     	 ).getTextTrim();
				String search_zusatz2        	= info.getChild("search_zusatz2"     	 ).getTextTrim();
				String search_vorhabentext	 	= info.getChild("search_vorhabentext").getTextTrim();
				String search_kassenzeichen  	= info.getChild("search_kassenzeichen").getTextTrim();

				// Values later inserted without quotes must be empty or numeric; anything else
				// throws here, before any SQL is appended.
				search_az            = zahlenwert(search_az);
				search_jahr          = zahlenwert(search_jahr);
				search_bauort        = zahlenwert(search_bauort);
				search_ortsteil      = zahlenwert(search_ortsteil);
				search_strasse       = zahlenwert(search_strasse);
				search_sachgebiet    = zahlenwert(search_sachgebiet);
				// Values later inserted inside quotes have their apostrophes doubled first.
				search_og            = textwert(search_og);
				search_hnr           = textwert(search_hnr);
				search_gemarkung     = textwert(search_gemarkung);
				search_flur          = textwert(search_flur);
				search_flurst        = textwert(search_flurst);
				search_antragsteller = textwert(search_antragsteller);
				search_zusatz1       = textwert(search_zusatz1);
				search_zusatz2       = textwert(search_zusatz2);
				search_vorhabentext  = textwert(search_vorhabentext);
				search_kassenzeichen = textwert(search_kassenzeichen);

				// Adds a date filter only if at least one bound is a date that Helper.isDate
				// accepts. Invalid bounds are silently ignored rather than rejected.
				if (Helper.isDate(search_datumvon) || Helper.isDate(search_datumbis)){
					// Nach Antragsdatum suchen
					if( pr.isSucheUeberAntragsdatum() == true){
						// The date-by-request flag switches the filter to BAUGAST.FELD17, so
						// BAUGAST is added to the table list here and its key equalities are added
						// in the else branch below.
						tabellen = tabellen + ", BAUGAST ";
					}
					if (pr.isSucheUeberAntragsdatum() != true){
						// Nach Vorgangsdatum suchen
						if (Helper.isDate(search_datumvon) && Helper.isDate(search_datumbis)){
							// Both bounds are inclusive. If only one is a valid date, only that
							// side is constrained.
							ret = ret + " AND BAUG.FELD4 >= '" + Helper.DatumWandelnRev(search_datumvon)
							+ "' AND BAUG.FELD4 <= '" + Helper.DatumWandelnRev(search_datumbis) + "'";
						}else if (Helper.isDate(search_datumvon)){
							ret = ret + " AND BAUG.FELD4 >= '" + Helper.DatumWandelnRev(search_datumvon) + "'";
						}else if (Helper.isDate(search_datumbis)){
							ret = ret + " AND BAUG.FELD4 <= '" + Helper.DatumWandelnRev(search_datumbis) + "'";
						}
					}else{
						// BAUGAST is joined on the same three key columns as BAUG, then its FELD17
						// is range-checked.
						ret = ret + " AND BAUGAST.FELD1 = BAUG.FELD1" ;
						ret = ret + " AND BAUGAST.FELD2 = BAUG.FELD2" ;
						ret = ret + " AND BAUGAST.FELD3 = BAUG.FELD3" ;
						if (Helper.isDate(search_datumvon) && Helper.isDate(search_datumbis)){
							ret = ret + " AND BAUGAST.FELD17 >= '" + Helper.DatumWandelnRev(search_datumvon)
							+ "' AND BAUGAST.FELD17 <= '" + Helper.DatumWandelnRev(search_datumbis) + "'";
						}else if (Helper.isDate(search_datumvon)){
							ret = ret + " AND BAUGAST.FELD17 >= '" + Helper.DatumWandelnRev(search_datumvon) + "'";
						}else if (Helper.isDate(search_datumbis)){
							ret = ret + " AND BAUGAST.FELD17 <= '" + Helper.DatumWandelnRev(search_datumbis) + "'";
						}
					}
				}
				// Each non-empty part of the reference adds its own equality. FELD3 and FELD1 are
				// compared unquoted because they passed zahlenwert; FELD2 is quoted.
				if (search_az.compareTo("") != 0 || search_og.compareTo("") != 0 || search_jahr.compareTo("") != 0){
					if (search_az.compareTo("") != 0){
						ret = ret + " AND BAUG.FELD3 = " + search_az;
						if (search_og.compareTo("") != 0){
							ret = ret + " AND BAUG.FELD2 = '" + search_og + "'";
						}
						if (search_jahr.compareTo("") != 0){
							ret = ret + " AND BAUG.FELD1 = " + search_jahr;
						}
					}else if (search_og.compareTo("") != 0){
						ret = ret + " AND BAUG.FELD2 = '" + search_og + "'";
						if (search_jahr.compareTo("") != 0){
							ret = ret + " AND BAUG.FELD1 = " + search_jahr;
						}
					}else if (search_jahr.compareTo("") != 0){
						ret = ret + " AND BAUG.FELD1 = " + search_jahr;
					}
				}

				// A place, district, street or house number all need BAUGSTR. A place number also
				// triggers the BAUGFLUR block below, so it must match in both tables.
				if (search_bauort.compareTo("") != 0 || search_ortsteil.compareTo("") != 0
						|| search_strasse.compareTo("") != 0 || search_hnr.compareTo("") != 0){
					tabellen = tabellen + ", BAUGSTR ";
					ret = ret + " AND BAUGSTR.FELD1 = BAUG.FELD1" ;
					ret = ret + " AND BAUGSTR.FELD2 = BAUG.FELD2" ;
					ret = ret + " AND BAUGSTR.FELD3 = BAUG.FELD3" ;
					if (search_bauort.compareTo("") != 0){
						ret = ret + " AND BAUGSTR.FELD5 = " + search_bauort;
					}
					if (search_ortsteil.compareTo("") != 0){
						ret = ret + " AND BAUGSTR.FELD8 = " + search_ortsteil;
					}
					if (search_strasse.compareTo("") != 0){
						ret = ret + " AND BAUGSTR.FELD6 = " + search_strasse;
					}
					if (search_hnr.compareTo("") != 0){
						// An asterisk switches to LIKE with * turned into %, so "12*" matches
						// "12a" and "12b".
						if (search_hnr.indexOf("*") >= 0){
							ret = ret + " AND BAUGSTR.FELD7 LIKE '" + search_hnr.replace('*','%') + "'";
						}else{
							// Exact house numbers are padded with blanks on the right to eight
							// characters; "5" becomes "5" followed by seven blanks, matching a
							// fixed-width column.
							ret = ret + " AND BAUGSTR.FELD7 = '" + String.format("%-8s",search_hnr) + "'";
						}
					}
				}

				// A parcel search joins BAUGFLUR on the same key; the place number is repeated
				// against BAUGFLUR.FELD5.
				if (search_bauort.compareTo("") != 0 || search_gemarkung.compareTo("") != 0
						|| search_flur.compareTo("") != 0 || search_flurst.compareTo("") != 0){
					tabellen = tabellen + ", BAUGFLUR ";
					ret = ret + " AND BAUGFLUR.FELD1 = BAUG.FELD1" ;
					ret = ret + " AND BAUGFLUR.FELD2 = BAUG.FELD2" ;
					ret = ret + " AND BAUGFLUR.FELD3 = BAUG.FELD3" ;
					if (search_bauort.compareTo("") != 0){
						ret = ret + " AND BAUGFLUR.FELD5 = " + search_bauort;
					}
					if (search_gemarkung.compareTo("") != 0){
						// The district code is right-padded to four characters, so "12" becomes
						// "12" plus two blanks.
						ret = ret + " AND BAUGFLUR.FELD6 = '" + String.format("%-4s",search_gemarkung) + "'";
					}
					if (search_flur.compareTo("") != 0){
						if (search_flur.indexOf("*") >= 0){
							ret = ret + " AND BAUGFLUR.FELD7 LIKE '" + search_flur.replace('*','%') + "'";
						}else{
							// Exact values are padded to ten characters here and to twenty for the
							// parcel number; wildcard values are not padded.
							ret = ret + " AND BAUGFLUR.FELD7 = '" + String.format("%-10s",search_flur) + "'";
						}
					}
					if (search_flurst.compareTo("") != 0){
						if (search_flurst.indexOf("*") >= 0){
							ret = ret + " AND BAUGFLUR.FELD8 LIKE '" + search_flurst.replace('*','%') + "'";
						}else{
							ret = ret + " AND BAUGFLUR.FELD8 = '" + String.format("%-20s",search_flurst) + "'";
						}
					}
				}
				// The subject area passed zahlenwert and is compared unquoted.
				if (search_sachgebiet.compareTo("") != 0){
					ret = ret + " AND BAUG.FELD5 = " + search_sachgebiet;
				}
				if (search_antragsteller.compareTo("") != 0){
					// Reuses BAUGAST if the date filter already added it, because the date branch
					// already emitted its key equalities. Otherwise it joins the table here. Both
					// paths open the parenthesis closed after the name tests.
					if (tabellen.indexOf(", BAUGAST ") < 0){
						tabellen  = tabellen + ", BAUGAST ";
						ret       = ret + " AND BAUGAST.FELD1 = BAUG.FELD1";
						ret       = ret + " AND BAUGAST.FELD2 = BAUG.FELD2";
						ret       = ret + " AND BAUGAST.FELD3 = BAUG.FELD3";
						ret       = ret + " AND (";
					}else{
						ret = ret + " AND (";
					}
					// Phonetic matching applies only without a wildcard. The database is detected
					// by whether the connection's class name contains "oracle" or "sqlserver".
					if (pr.isSoundexEnabled() && search_antragsteller.indexOf("*") < 0 ){
						if (dbmain.getActiveConnection().getClass().toString().indexOf("oracle") != -1){
							// Four name columns are ORed, so a match in any of FELD7 to FELD10
							// selects the row.
							ret = ret + " soundex(BAUGAST.FELD7) = soundex('" + search_antragsteller + "')";
							ret = ret + " OR soundex(BAUGAST.FELD8) = soundex('" + search_antragsteller + "')";
							ret = ret + " OR soundex(BAUGAST.FELD9) = soundex('" + search_antragsteller + "')";
							ret = ret + " OR soundex(BAUGAST.FELD10) = soundex('" + search_antragsteller + "')";
						}else if (dbmain.getActiveConnection().getClass().toString().indexOf("sqlserver") != -1){
							// SQL Server's DIFFERENCE scores 0 to 4, so "> 3" accepts only the
							// closest phonetic match.
							ret = ret + " difference(BAUGAST.FELD7,'" + search_antragsteller + "') > 3 ";
							ret = ret + " OR difference(BAUGAST.FELD8,'" + search_antragsteller + "') > 3 ";
							ret = ret + " OR difference(BAUGAST.FELD9,'" + search_antragsteller + "') > 3 ";
							ret = ret + " OR difference(BAUGAST.FELD10,'" + search_antragsteller + "') > 3 ";
						}else{
							// For any other driver, phonetic matching falls back to exact equality
							// on the four columns.
							ret = ret + " BAUGAST.FELD7 = '" + search_antragsteller + "'";
							ret = ret + " OR BAUGAST.FELD8 = '" + search_antragsteller + "'";
							ret = ret + " OR BAUGAST.FELD9 = '" + search_antragsteller + "'";
							ret = ret + " OR BAUGAST.FELD10 = '" + search_antragsteller + "'";
						}
					}else if (pr.isUpperEnabled()){
						if (search_antragsteller.indexOf("*") >= 0){
							ret = ret + " UPPER(BAUGAST.FELD7) LIKE '" + search_antragsteller.replace('*','%').toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUGAST.FELD8) LIKE '" + search_antragsteller.replace('*','%').toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUGAST.FELD9) LIKE '" + search_antragsteller.replace('*','%').toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUGAST.FELD10) LIKE '" + search_antragsteller.replace('*','%').toUpperCase() + "'";
						}else{
							ret = ret + " UPPER(BAUGAST.FELD7) = '" + search_antragsteller.toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUGAST.FELD8) = '" + search_antragsteller.toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUGAST.FELD9) = '" + search_antragsteller.toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUGAST.FELD10) = '" + search_antragsteller.toUpperCase() + "'";
						}
					}else{
						// Plain matching is case-sensitive; an asterisk again becomes a LIKE
						// pattern.
						if (search_antragsteller.indexOf("*") >= 0){
							ret = ret + " BAUGAST.FELD7 LIKE '" + search_antragsteller.replace('*','%') + "'";
							ret = ret + " OR BAUGAST.FELD8 LIKE '" + search_antragsteller.replace('*','%') + "'";
							ret = ret + " OR BAUGAST.FELD9 LIKE '" + search_antragsteller.replace('*','%') + "'";
							ret = ret + " OR BAUGAST.FELD10 LIKE '" + search_antragsteller.replace('*','%') + "'";
						}else{
							ret = ret + " BAUGAST.FELD7 = '" + search_antragsteller + "'";
							ret = ret + " OR BAUGAST.FELD8 = '" + search_antragsteller + "'";
							ret = ret + " OR BAUGAST.FELD9 = '" + search_antragsteller + "'";
							ret = ret + " OR BAUGAST.FELD10 = '" + search_antragsteller + "'";
						}
					}
					// Closes the parenthesis opened before the name tests so the ORs stay grouped
					// under one AND.
					ret = ret + ")";
				}

				// Each non-empty extra field filters its own column, FELD12 or FELD13, with LIKE
				// when it contains an asterisk and equality otherwise.
				if (search_zusatz1.compareTo("") != 0 || search_zusatz2.compareTo("") != 0){
					if (search_zusatz1.compareTo("") != 0){
						if (search_zusatz1.indexOf("*") >= 0){
							ret = ret + " AND BAUG.FELD12 LIKE '" + search_zusatz1.replace('*','%') + "'";
						}else{
							ret = ret + " AND BAUG.FELD12 = '" + search_zusatz1 + "'";
						}
					}
					if (search_zusatz2.compareTo("") != 0){
						if (search_zusatz2.indexOf("*") >= 0){
							ret = ret + " AND BAUG.FELD13 LIKE '" + search_zusatz2.replace('*','%') + "'";
						}else{
							ret = ret + " AND BAUG.FELD13 = '" + search_zusatz2 + "'";

						}
					}
				}
				// The project text is tested against FELD14 to FELD17 with the same soundex,
				// upper-case and plain branches as the applicant name. Here each branch opens and
				// closes its own parenthesis.
				if (search_vorhabentext.compareTo("") != 0){
					if (pr.isSoundexEnabled() && search_vorhabentext.indexOf("*") < 0){
						if (dbmain.getActiveConnection().getClass().toString().indexOf("oracle") != -1){
							ret = ret + " AND (soundex(BAUG.FELD14) = soundex('" + search_vorhabentext + "')";
							ret = ret + " OR soundex(BAUG.FELD15) = soundex('" + search_vorhabentext + "')";
							ret = ret + " OR soundex(BAUG.FELD16) = soundex('" + search_vorhabentext + "')";
							ret = ret + " OR soundex(BAUG.FELD17) = soundex('" + search_vorhabentext + "'))";
						}else if (dbmain.getActiveConnection().getClass().toString().indexOf("sqlserver") != -1){
							ret = ret + " AND (difference(BAUG.FELD14,'" + search_vorhabentext + "') > 3 ";
							ret = ret + " OR difference(BAUG.FELD15,'" + search_vorhabentext + "') > 3 ";
							ret = ret + " OR difference(BAUG.FELD16,'" + search_vorhabentext + "') > 3 ";
							ret = ret + " OR difference(BAUG.FELD17,'" + search_vorhabentext + "') > 3 ";
							// The SQL Server branch closes its group in a separate step, unlike
							// the Oracle and fallback branches, which close it on the last OR.
							ret = ret + ")";
						}else{
							ret = ret + " AND (BAUG.FELD14 = '" + search_vorhabentext + "'";
							ret = ret + " OR BAUG.FELD15 = '" + search_vorhabentext + "'";
							ret = ret + " OR BAUG.FELD16 = '" + search_vorhabentext + "'";
							ret = ret + " OR BAUG.FELD17 = '" + search_vorhabentext + "')";
						}
					}else if (pr.isUpperEnabled()){
						if (search_vorhabentext.indexOf("*") >= 0){
							ret = ret + " AND (UPPER(BAUG.FELD14) LIKE '" + search_vorhabentext.replace('*','%').toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUG.FELD15) LIKE '" + search_vorhabentext.replace('*','%').toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUG.FELD16) LIKE '" + search_vorhabentext.replace('*','%').toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUG.FELD17) LIKE '" + search_vorhabentext.replace('*','%').toUpperCase() + "')";
						}else{
							ret = ret + " AND (UPPER(BAUG.FELD14) = '" + search_vorhabentext.toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUG.FELD15) = '" + search_vorhabentext.toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUG.FELD16) = '" + search_vorhabentext.toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUG.FELD17) = '" + search_vorhabentext.toUpperCase() + "')";
						}
					}else{
						if (search_vorhabentext.indexOf("*") >= 0){
							ret = ret + " AND (BAUG.FELD14 LIKE '" + search_vorhabentext.replace('*','%') + "'";
							ret = ret + " OR BAUG.FELD15 LIKE '" + search_vorhabentext.replace('*','%') + "'";
							ret = ret + " OR BAUG.FELD16 LIKE '" + search_vorhabentext.replace('*','%') + "'";
							ret = ret + " OR BAUG.FELD17 LIKE '" + search_vorhabentext.replace('*','%') + "')";
						}else{
							ret = ret + " AND (BAUG.FELD14 = '" + search_vorhabentext + "'";
							ret = ret + " OR BAUG.FELD15 = '" + search_vorhabentext + "'";
							ret = ret + " OR BAUG.FELD16 = '" + search_vorhabentext + "'";
							ret = ret + " OR BAUG.FELD17 = '" + search_vorhabentext + "')";
						}
					}
				}
				// A cash reference joins BGEB on the three key columns and filters BGEB.FELD7,
				// with * mapped to %.
				if (search_kassenzeichen.compareTo("") != 0){
					tabellen = tabellen + ", BGEB ";
					ret = ret + " AND BGEB.FELD1 = BAUG.FELD1" ;
					ret = ret + " AND BGEB.FELD2 = BAUG.FELD2" ;
					ret = ret + " AND BGEB.FELD3 = BAUG.FELD3" ;
					if (search_kassenzeichen.indexOf("*") >= 0){
						ret = ret + " AND BGEB.FELD7 LIKE '" + search_kassenzeichen.replace('*','%') + "'";
					}else{
						ret = ret + " AND BGEB.FELD7 = '" + search_kassenzeichen + "'";
					}
				}
			}catch(Exception e){
				// Any failure while reading or validating search fields, including a zahlenwert
				// rejection or a missing child, is logged and rethrown as a plain Exception
				// containing the original parameter text.
				log.error("ProBaugHelper.getSqlStatementForSearch: Suchparameter wurden angegeben "
						+ "konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
				throw new Exception("Suchparameter wurden angegeben konnten aber nicht verarbeitet"
						+ " werden!" + e.toString() + requestcontext.getParameter());
			}
		}
		// Nach Aktenzeichen sortieren
		ret = ret + " ORDER BY 1 DESC,2,3";
		// SQL-String zusammensetzen
		ret = "SELECT DISTINCT BAUG.FELD1, BAUG.FELD2, BAUG.FELD3 "
			+ "FROM " + tabellen
			+ " WHERE BAUG.FELD2 != 'INET' "
			+ ret;
		// The string returned here was completed just above as SELECT DISTINCT over the three key
		// columns, so a case reached through several joined rows (several streets or parcels)
		// appears only once.
		return ret;
	}

	public String getSqlStatementForBaulastSearch( final RequestContext requestcontext) throws Exception {
		// Returns "" when no parameter is given. Otherwise it starts with an unfiltered SELECT
		// over OBJ01BL and narrows it only if one of the two supported combinations below is
		// present.
		String ret        = "";
		String tabellen   = "OBJ01BL ";

		if (requestcontext.getParameter().trim().compareTo("") > 0){
			// Infos aus Parameter lesen
			Element info = new ProBaugHelper(dbmain, pr).getSearchInfoElement(requestcontext);
			try{
				String search_bauort       = info.getChild("search_bauort").getTextTrim();
				String search_ortsteil     = info.getChild("search_ortsteil").getTextTrim();
				String search_strasse      = info.getChild("search_strasse").getTextTrim();
				String search_hnr          = info.getChild("search_hnr").getTextTrim();
				String search_gemarkung    = info.getChild("search_gemarkung").getTextTrim();
				String search_flur         = info.getChild("search_flur").getTextTrim();
				String search_flurst       = info.getChild("search_flurst").getTextTrim();
				// The place and street numbers are inserted unquoted, so they must pass
				// zahlenwert; the parcel fields are inserted quoted, so they pass textwert.
				search_bauort    = zahlenwert(search_bauort);
				search_strasse   = zahlenwert(search_strasse);
				search_hnr       = textwert(search_hnr);
				search_gemarkung = textwert(search_gemarkung);
				search_flur      = textwert(search_flur);
				search_flurst    = textwert(search_flurst);
				ret = "SELECT * FROM OBJ01BL ";
				// Place plus district wins over place plus street; the street branch runs only
				// when the district is empty.
				if (search_bauort.compareTo("") != 0 && search_gemarkung.compareTo("") != 0){
					// The EXISTS subquery ties OBJ03 back to OBJ01BL through FELD1; optional Flur
					// and parcel values are added unpadded and matched exactly.
					ret = ret + "WHERE EXISTS (SELECT * FROM OBJ03 WHERE FELD3 = " + search_bauort + " AND FELD4 = '" + search_gemarkung + "'";
					if (search_flur.compareTo("") != 0){
						 ret = ret + " AND FELD5 = '" + search_flur + "'";
					}
					if (search_flurst.compareTo("") != 0){
						 ret = ret + " AND FELD6 = '" + search_flurst + "'";
					}
					ret = ret + " AND OBJ01BL.FELD1 = OBJ03.FELD1) ORDER BY FELD1,FELD2,FELD3,FELD4,FELD5";
				}else if(search_bauort.compareTo("") != 0 && search_strasse.compareTo("") != 0){
					ret = ret + "WHERE EXISTS (SELECT * FROM OBJ04 WHERE FELD3 = " + search_bauort + " AND "
							+ "OBJ04.FELD4 = " + search_strasse;
					if (search_hnr.compareTo("") != 0){
						 ret = ret + " AND FELD5 = '" + search_hnr + "'";
					}
					ret = ret + " AND OBJ01BL.FELD1 = OBJ04.FELD1) ORDER BY FELD1,FELD2,FELD3,FELD4,FELD5";
				}
			}catch(Exception e){
				// Failures are logged and rethrown as a plain Exception containing the raw
				// parameter, as in the other builders.
				log.error("ProBaugHelper.getSqlStatementForSearch: Suchparameter wurden angegeben "
						+ "konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
				throw new Exception("Suchparameter wurden angegeben konnten aber nicht verarbeitet"
						+ " werden!" + e.toString() + requestcontext.getParameter());
			}
		}
		return ret;
	}

	/**
	 * Erzeugt ein SQL-Statement für die Suche nach ablaufenden Fristen
	 * @param requestcontext Request zur Suche
	 * @return Statement als String
	 * @throws Exception
	 */
	public String getSqlStatementForFirstAblauf(
			final RequestContext requestcontext) throws Exception {
		// Returns "" when no parameter is given. Otherwise it builds a SELECT over B3FRIST whose
		// WHERE clause depends on the status flag, the date bounds, the place and the deadline
		// type.
		String ret    = "";
		if (requestcontext.getParameter().trim().compareTo("") > 0){
			// Infos aus Parameter lesen
			Element info = new ProBaugHelper(dbmain, pr).getSearchInfoElement(requestcontext);
			try{
				String search_sachgebiet       		= info.getChild("search_sachgebiet").getTextTrim();
				String search_frist            		= info.getChild("search_frist"     ).getTextTrim();
				String search_tage           		= info.getChild("search_tage"  	   ).getTextTrim();
				String search_status         		= info.getChild("search_status"	   ).getTextTrim();
				String search_bauort         		= info.getChild("search_bauort"	   ).getTextTrim();
				String search_datumvon      		= info.getChild("search_datumvon"  ).getTextTrim();
				String search_datumbis     			= info.getChild("search_datumbis"  ).getTextTrim();
				// Only the place and deadline type are inserted unquoted and are therefore checked
				// by zahlenwert; the date fields go through Helper.isDate instead.
				search_bauort = zahlenwert(search_bauort);
				search_frist  = zahlenwert(search_frist.trim());
				ret = "SELECT FELD1,FELD2,FELD3,FELD4,FELD6,FELD9,FELD10,FELD11,FELD12,FELD13,"
					+ "FELD14,FELD15,FELD16,FELD17,FELD18 FROM B3FRIST WHERE ";
				// Status "1" filters the start range on FELD4 and additionally requires FELD17 to
				// be before today. Any other status filters the range on FELD17 itself.
				if (search_status.trim().compareTo("1") == 0){
					if (Helper.isDate(search_datumvon) && Helper.isDate(search_datumbis)){
						ret = ret + " FELD4 >= '" + Helper.DatumWandelnRev(search_datumvon)
						+ "' AND FELD4 <= '" +  Helper.DatumWandelnRev(search_datumbis) + "'";
					}else if (Helper.isDate(search_datumvon)){
						ret = ret + " FELD4 >= '" + Helper.DatumWandelnRev(search_datumvon) + "'";
					}else if (Helper.isDate(search_datumbis)){
						ret = ret + " FELD4 <= '" +  Helper.DatumWandelnRev(search_datumbis) + "'";
					}else{
						// The always-true condition gives the following " AND" clauses something
						// to attach to when no date bound is valid.
						ret = ret + " 1 = 1";
					}
					// Today's date goes through Helper.DatumWandelnRev so it compares like the
					// stored FELD17 strings.
					ret = ret + " AND FELD17 < '" + Helper.DatumWandelnRev(new Date())  + "'";
				}else{
					if (Helper.isDate(search_datumvon) && Helper.isDate(search_datumbis)){
						ret = ret + " FELD17 >= '" + Helper.DatumWandelnRev(search_datumvon)
						+ "' AND FELD17 <= '" +  Helper.DatumWandelnRev(search_datumbis) + "'";
					}else if (Helper.isDate(search_datumvon)){
						ret = ret + " FELD17 >= '" + Helper.DatumWandelnRev(search_datumvon) + "'";
					}else if (Helper.isDate(search_datumbis)){
						ret = ret + " FELD17 <= '" +  Helper.DatumWandelnRev(search_datumbis) + "'";
					}else{
						ret = ret + " 1 = 1";
					}
				}
				// An explicit place replaces the user's permitted places. Without one, the granted
				// list applies, and an empty grant list adds no place filter.
				if (search_bauort.compareTo("") != 0){
					ret = ret + " AND FELD19 = " + search_bauort;
				} else {
					String bort_user = this.getBauorteZuBenutzer(requestcontext);
					if (bort_user.compareTo("") != 0){
						ret = ret + " AND FELD19 IN (" + bort_user + ")";
					}
				}
				// An explicit deadline type is matched directly. Otherwise FELD18 must appear in
				// BG43.FELD1, with the WHERE fragment returned by ProBaugHelper.VersionUpdate for
				// the shown arguments appended to that subquery.
				if (search_frist.trim().compareTo("") != 0){
					ret = ret + " AND FELD18 = " + search_frist.trim();
				}else{
					ProBaugHelper pbh = new ProBaugHelper(dbmain, pr);
					ret = ret + " AND FELD18 IN (SELECT FELD1 FROM BG43"
					+ pbh.VersionUpdate("2010"," WHERE FELD13 = 1")
					+ ")";
				}
				// Results come ordered by the first four selected columns.
				ret = ret + " ORDER BY 1,2,3,4";
			}catch(Exception e){
				log.error("ProBaugHelper.getSqlStatementForFirstAblauf: Suchparameter wurden angegeben "
						+ "konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
				throw new Exception("Suchparameter wurden angegeben konnten aber nicht verarbeitet"
						+ " werden!" + e.toString() + requestcontext.getParameter());
			}
		}
		return ret;
	}

	/**
	 * Erzeugt ein SQL-Statement für die Suche nach Beteiligungswünschen
	 * @param requestcontext Request zur Suche
	 * @return Statement als String
	 * @throws Exception
	 */
	public String getSqlStatementForBeteiligungswunsch(
			final RequestContext requestcontext) throws Exception {
		// Builds the same filters as getSqlStatementForSearch. The final SELECT then drops every
		// case that already has a BAUT2 row for one of the user's offices, leaving cases the user
		// has not yet been involved in.
		String ret        = "";
		String tabellen   = "BAUG ";

		String produkte = pr.getAktiveProdukte();
		// Ermitteln der aktuellen Produkte
		if (produkte != null && produkte.trim().compareTo("")!= 0){
			tabellen  = tabellen + ",BAUGPROD ";
			ret       = ret + " AND BAUGPROD.FELD1 = BAUG.FELD1";
			ret       = ret + " AND BAUGPROD.FELD2 = BAUG.FELD2";
			ret       = ret + " AND BAUGPROD.FELD3 = BAUG.FELD3";
			ret       = ret + " AND BAUGPROD.FELD4 IN (" + produkte + ")";
		}

		String antragsarten = pr.getAktiveAntragsarten();
		// Ermitteln der aktuellen Antragsarten
		if (antragsarten != null && antragsarten.trim().compareTo("") != 0){
			ret       = ret + " AND BAUG.FELD6 IN (" + antragsarten + ")";
		}

		String startEingangsdatum = pr.getStartEingangsdatum();
		// Ermitteln des aktuellen Startdatums
		if (startEingangsdatum != null && startEingangsdatum.trim().compareTo("") != 0){
			ret = ret + " AND BAUG.FELD4 >= '" + Helper.DatumWandelnRev(startEingangsdatum) + "'";
		}

		String bauorte = getBauorteZuBenutzer(requestcontext);
		// Ermitteln der aktuellen Bauorte
		if (bauorte != null && bauorte.trim().compareTo("") != 0){
			ret = ret + " AND BAUG.FELD18 IN (" + bauorte + ")";
		}

		// As in the general search, this is true only for a non-empty parameter; the fixed
		// preference and place filters above apply either way.
		if (requestcontext.getParameter().trim().compareTo("") > 0){
			// Infos aus Parameter lesen
			Element info = new ProBaugHelper(dbmain, pr).getSearchInfoElement(requestcontext);
			try{
				// Each child must exist; a missing one throws inside this try and ends in the
				// rethrown generic Exception.
				String search_datumvon     	 	= info.getChild("search_datumvon"   	 ).getTextTrim();
				String search_datumbis     	 	= info.getChild("search_datumbis"   	 ).getTextTrim();
				String search_az           	 	= info.getChild("search_az"         	 ).getTextTrim();
				String search_og           	 	= info.getChild("search_og"         	 ).getTextTrim();
				String search_jahr         	 	= info.getChild("search_jahr"       	 ).getTextTrim();
				String search_bauort       	 	= info.getChild("search_bauort"     	 ).getTextTrim();
				String search_ortsteil     	 	= info.getChild("search_ortsteil"   	 ).getTextTrim();
				String search_strasse      	 	= info.getChild("search_strasse"    	 ).getTextTrim();
				String search_hnr          	 	= info.getChild("search_hnr"        	 ).getTextTrim();
				String search_gemarkung    	 	= info.getChild("search_gemarkung"  	 ).getTextTrim();
				String search_flur         	 	= info.getChild("search_flur"       	 ).getTextTrim();
				String search_flurst       	 	= info.getChild("search_flurst"     	 ).getTextTrim();
				String search_sachgebiet   	 	= info.getChild("search_sachgebiet" 	 ).getTextTrim();
				String search_antragsteller	 	= info.getChild("search_antragsteller").getTextTrim();
				String search_zusatz1 	 	 	= info.getChild("search_zusatz1"     	 ).getTextTrim();
				String search_zusatz2 	 	 	= info.getChild("search_zusatz2"     	 ).getTextTrim();
				String search_vorhabentext	 	= info.getChild("search_vorhabentext").getTextTrim();
				String search_kassenzeichen   	= info.getChild("search_kassenzeichen").getTextTrim();

				// Fields used unquoted are checked with zahlenwert and quoted ones escaped with
				// textwert before any SQL is built, matching the general search.
				search_az            = zahlenwert(search_az);
				search_jahr          = zahlenwert(search_jahr);
				search_bauort        = zahlenwert(search_bauort);
				search_ortsteil      = zahlenwert(search_ortsteil);
				search_strasse       = zahlenwert(search_strasse);
				search_sachgebiet    = zahlenwert(search_sachgebiet);
				search_og            = textwert(search_og);
				search_hnr           = textwert(search_hnr);
				search_gemarkung     = textwert(search_gemarkung);
				search_flur          = textwert(search_flur);
				search_flurst        = textwert(search_flurst);
				search_antragsteller = textwert(search_antragsteller);
				search_zusatz1       = textwert(search_zusatz1);
				search_zusatz2       = textwert(search_zusatz2);
				search_vorhabentext  = textwert(search_vorhabentext);
				search_kassenzeichen = textwert(search_kassenzeichen);

				// Date bounds filter BAUG.FELD4 or, with the date-by-request flag, BAUGAST.FELD17
				// through an added join.
				if (Helper.isDate(search_datumvon) || Helper.isDate(search_datumbis)){
					// Nach Antragsdatum suchen
					if( pr.isSucheUeberAntragsdatum() == true){
						tabellen = tabellen + ", BAUGAST ";
					}
					if (pr.isSucheUeberAntragsdatum() != true){
						// Nach Vorgangsdatum suchen
						if (Helper.isDate(search_datumvon) && Helper.isDate(search_datumbis)){
							ret = ret + " AND BAUG.FELD4 >= '" + Helper.DatumWandelnRev(search_datumvon)
							+ "' AND BAUG.FELD4 <= '" + Helper.DatumWandelnRev(search_datumbis) + "'";
						}else if (Helper.isDate(search_datumvon)){
							ret = ret + " AND BAUG.FELD4 >= '" + Helper.DatumWandelnRev(search_datumvon) + "'";
						}else if (Helper.isDate(search_datumbis)){
							ret = ret + " AND BAUG.FELD4 <= '" + Helper.DatumWandelnRev(search_datumbis) + "'";
						}
					}else{
						ret = ret + " AND BAUGAST.FELD1 = BAUG.FELD1" ;
						ret = ret + " AND BAUGAST.FELD2 = BAUG.FELD2" ;
						ret = ret + " AND BAUGAST.FELD3 = BAUG.FELD3" ;
						if (Helper.isDate(search_datumvon) && Helper.isDate(search_datumbis)){
							ret = ret + " AND BAUGAST.FELD17 >= '" + Helper.DatumWandelnRev(search_datumvon)
							+ "' AND BAUGAST.FELD17 <= '" + Helper.DatumWandelnRev(search_datumbis) + "'";
						}else if (Helper.isDate(search_datumvon)){
							ret = ret + " AND BAUGAST.FELD17 >= '" + Helper.DatumWandelnRev(search_datumvon) + "'";
						}else if (Helper.isDate(search_datumbis)){
							ret = ret + " AND BAUGAST.FELD17 <= '" + Helper.DatumWandelnRev(search_datumbis) + "'";
						}
					}
				}
				// Reference parts add equalities independently; the nesting only decides the order
				// in which they are appended.
				if (search_az.compareTo("") != 0 || search_og.compareTo("") != 0 || search_jahr.compareTo("") != 0){
					if (search_az.compareTo("") != 0){
						ret = ret + " AND BAUG.FELD3 = " + search_az;
						if (search_og.compareTo("") != 0){
							ret = ret + " AND BAUG.FELD2 = '" + search_og + "'";
						}
						if (search_jahr.compareTo("") != 0){
							ret = ret + " AND BAUG.FELD1 = " + search_jahr;
						}
					}else if (search_og.compareTo("") != 0){
						ret = ret + " AND BAUG.FELD2 = '" + search_og + "'";
						if (search_jahr.compareTo("") != 0){
							ret = ret + " AND BAUG.FELD1 = " + search_jahr;
						}
					}else if (search_jahr.compareTo("") != 0){
						ret = ret + " AND BAUG.FELD1 = " + search_jahr;
					}
				}

				// Address fields join BAUGSTR, and a place number also joins BAUGFLUR below, so
				// both tables must contain a matching row.
				if (search_bauort.compareTo("") != 0 || search_ortsteil.compareTo("") != 0
						|| search_strasse.compareTo("") != 0 || search_hnr.compareTo("") != 0){
					tabellen = tabellen + ", BAUGSTR ";
					ret = ret + " AND BAUGSTR.FELD1 = BAUG.FELD1" ;
					ret = ret + " AND BAUGSTR.FELD2 = BAUG.FELD2" ;
					ret = ret + " AND BAUGSTR.FELD3 = BAUG.FELD3" ;
					if (search_bauort.compareTo("") != 0){
						ret = ret + " AND BAUGSTR.FELD5 = " + search_bauort;
					}
					if (search_ortsteil.compareTo("") != 0){
						ret = ret + " AND BAUGSTR.FELD8 = " + search_ortsteil;
					}
					if (search_strasse.compareTo("") != 0){
						ret = ret + " AND BAUGSTR.FELD6 = " + search_strasse;
					}
					if (search_hnr.compareTo("") != 0){
						if (search_hnr.indexOf("*") >= 0){
							ret = ret + " AND BAUGSTR.FELD7 LIKE '" + search_hnr.replace('*','%') + "'";
						}else{
							// Exact house numbers are right-padded to eight characters to match
							// the fixed-width column.
							ret = ret + " AND BAUGSTR.FELD7 = '" + String.format("%-8s",search_hnr) + "'";
						}
					}
				}

				if (search_bauort.compareTo("") != 0 || search_gemarkung.compareTo("") != 0
						|| search_flur.compareTo("") != 0 || search_flurst.compareTo("") != 0){
					tabellen = tabellen + ", BAUGFLUR ";
					ret = ret + " AND BAUGFLUR.FELD1 = BAUG.FELD1" ;
					ret = ret + " AND BAUGFLUR.FELD2 = BAUG.FELD2" ;
					ret = ret + " AND BAUGFLUR.FELD3 = BAUG.FELD3" ;
					if (search_bauort.compareTo("") != 0){
						ret = ret + " AND BAUGFLUR.FELD5 = " + search_bauort;
					}
					if (search_gemarkung.compareTo("") != 0){
						// District, Flur and parcel values are padded to four, ten and twenty
						// characters when no wildcard is present.
						ret = ret + " AND BAUGFLUR.FELD6 = '" + String.format("%-4s",search_gemarkung) + "'";
					}
					if (search_flur.compareTo("") != 0){
						if (search_flur.indexOf("*") >= 0){
							ret = ret + " AND BAUGFLUR.FELD7 LIKE '" + search_flur.replace('*','%') + "'";
						}else{
							ret = ret + " AND BAUGFLUR.FELD7 = '" + String.format("%-10s",search_flur) + "'";
						}
					}
					if (search_flurst.compareTo("") != 0){
						if (search_flurst.indexOf("*") >= 0){
							ret = ret + " AND BAUGFLUR.FELD8 LIKE '" + search_flurst.replace('*','%') + "'";
						}else{
							ret = ret + " AND BAUGFLUR.FELD8 = '" + String.format("%-20s",search_flurst) + "'";
						}
					}
				}
				if (search_sachgebiet.compareTo("") != 0){
					ret = ret + " AND BAUG.FELD5 = " + search_sachgebiet;
				}
				if (search_antragsteller.compareTo("") != 0){
					// The ", BAUGAST " check avoids joining BAUGAST a second time when the date
					// branch already added it with its key equalities.
					if (tabellen.indexOf(", BAUGAST ") < 0){
						tabellen  = tabellen + ", BAUGAST ";
						ret       = ret + " AND BAUGAST.FELD1 = BAUG.FELD1";
						ret       = ret + " AND BAUGAST.FELD2 = BAUG.FELD2";
						ret       = ret + " AND BAUGAST.FELD3 = BAUG.FELD3";
						ret       = ret + " AND (";
					}else{
						ret = ret + " AND (";
					}
					// Soundex, upper-case and plain matching follow the same rules as in the
					// general search, over BAUGAST.FELD7 to FELD10.
					if (pr.isSoundexEnabled() && search_antragsteller.indexOf("*") < 0 ){
						if (dbmain.getActiveConnection().getClass().toString().indexOf("oracle") != -1){
							ret = ret + " soundex(BAUGAST.FELD7) = soundex('" + search_antragsteller + "')";
							ret = ret + " OR soundex(BAUGAST.FELD8) = soundex('" + search_antragsteller + "')";
							ret = ret + " OR soundex(BAUGAST.FELD9) = soundex('" + search_antragsteller + "')";
							ret = ret + " OR soundex(BAUGAST.FELD10) = soundex('" + search_antragsteller + "')";
						}else if (dbmain.getActiveConnection().getClass().toString().indexOf("sqlserver") != -1){
							ret = ret + " difference(BAUGAST.FELD7,'" + search_antragsteller + "') > 3 ";
							ret = ret + " OR difference(BAUGAST.FELD8,'" + search_antragsteller + "') > 3 ";
							ret = ret + " OR difference(BAUGAST.FELD9,'" + search_antragsteller + "') > 3 ";
							ret = ret + " OR difference(BAUGAST.FELD10,'" + search_antragsteller + "') > 3 ";
						}else{
							ret = ret + " BAUGAST.FELD7 = '" + search_antragsteller + "'";
							ret = ret + " OR BAUGAST.FELD8 = '" + search_antragsteller + "'";
							ret = ret + " OR BAUGAST.FELD9 = '" + search_antragsteller + "'";
							ret = ret + " OR BAUGAST.FELD10 = '" + search_antragsteller + "'";
						}
					}else if (pr.isUpperEnabled()){
						if (search_antragsteller.indexOf("*") >= 0){
							ret = ret + " UPPER(BAUGAST.FELD7) LIKE '" + search_antragsteller.replace('*','%').toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUGAST.FELD8) LIKE '" + search_antragsteller.replace('*','%').toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUGAST.FELD9) LIKE '" + search_antragsteller.replace('*','%').toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUGAST.FELD10) LIKE '" + search_antragsteller.replace('*','%').toUpperCase() + "'";
						}else{
							ret = ret + " UPPER(BAUGAST.FELD7) = '" + search_antragsteller.toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUGAST.FELD8) = '" + search_antragsteller.toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUGAST.FELD9) = '" + search_antragsteller.toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUGAST.FELD10) = '" + search_antragsteller.toUpperCase() + "'";
						}
					}else{
						if (search_antragsteller.indexOf("*") >= 0){
							ret = ret + " BAUGAST.FELD7 LIKE '" + search_antragsteller.replace('*','%') + "'";
							ret = ret + " OR BAUGAST.FELD8 LIKE '" + search_antragsteller.replace('*','%') + "'";
							ret = ret + " OR BAUGAST.FELD9 LIKE '" + search_antragsteller.replace('*','%') + "'";
							ret = ret + " OR BAUGAST.FELD10 LIKE '" + search_antragsteller.replace('*','%') + "'";
						}else{
							ret = ret + " BAUGAST.FELD7 = '" + search_antragsteller + "'";
							ret = ret + " OR BAUGAST.FELD8 = '" + search_antragsteller + "'";
							ret = ret + " OR BAUGAST.FELD9 = '" + search_antragsteller + "'";
							ret = ret + " OR BAUGAST.FELD10 = '" + search_antragsteller + "'";
						}
					}
					ret = ret + ")";
				}
				// Extra fields filter BAUG.FELD12 and BAUG.FELD13, switching to LIKE when an
				// asterisk is present.
				if (search_zusatz1.compareTo("") != 0 || search_zusatz2.compareTo("") != 0){
					if (search_zusatz1.compareTo("") != 0){
						if (search_zusatz1.indexOf("*") >= 0){
							ret = ret + " AND BAUG.FELD12 LIKE '" + search_zusatz1.replace('*','%') + "'";
						}else{
							ret = ret + " AND BAUG.FELD12 = '" + search_zusatz1 + "'";
						}
					}
					if (search_zusatz2.compareTo("") != 0){
						if (search_zusatz2.indexOf("*") >= 0){
							ret = ret + " AND BAUG.FELD13 LIKE '" + search_zusatz2.replace('*','%') + "'";
						}else{
							ret = ret + " AND BAUG.FELD13 = '" + search_zusatz2 + "'";
						}
					}
				}
				// Project text is matched over BAUG.FELD14 to FELD17, each branch producing one
				// parenthesised OR group.
				if (search_vorhabentext.compareTo("") != 0){
					if (pr.isSoundexEnabled() && search_vorhabentext.indexOf("*") < 0){
						if (dbmain.getActiveConnection().getClass().toString().indexOf("oracle") != -1){
							ret = ret + " AND (soundex(BAUG.FELD14) = soundex('" + search_vorhabentext + "')";
							ret = ret + " OR soundex(BAUG.FELD15) = soundex('" + search_vorhabentext + "')";
							ret = ret + " OR soundex(BAUG.FELD16) = soundex('" + search_vorhabentext + "')";
							ret = ret + " OR soundex(BAUG.FELD17) = soundex('" + search_vorhabentext + "'))";
						}else if (dbmain.getActiveConnection().getClass().toString().indexOf("sqlserver") != -1){
							ret = ret + " AND (difference(BAUG.FELD14,'" + search_vorhabentext + "') > 3 ";
							ret = ret + " OR difference(BAUG.FELD15,'" + search_vorhabentext + "') > 3 ";
							ret = ret + " OR difference(BAUG.FELD16,'" + search_vorhabentext + "') > 3 ";
							ret = ret + " OR difference(BAUG.FELD17,'" + search_vorhabentext + "') > 3 ";
							ret = ret + ")";
						}else{
							ret = ret + " AND (BAUG.FELD14 = '" + search_vorhabentext + "'";
							ret = ret + " OR BAUG.FELD15 = '" + search_vorhabentext + "'";
							ret = ret + " OR BAUG.FELD16 = '" + search_vorhabentext + "'";
							ret = ret + " OR BAUG.FELD17 = '" + search_vorhabentext + "')";
						}
					}else if (pr.isUpperEnabled()){
						if (search_vorhabentext.indexOf("*") >= 0){
							ret = ret + " AND (UPPER(BAUG.FELD14) LIKE '" + search_vorhabentext.replace('*','%').toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUG.FELD15) LIKE '" + search_vorhabentext.replace('*','%').toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUG.FELD16) LIKE '" + search_vorhabentext.replace('*','%').toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUG.FELD17) LIKE '" + search_vorhabentext.replace('*','%').toUpperCase() + "')";
						}else{
							ret = ret + " AND (UPPER(BAUG.FELD14) = '" + search_vorhabentext.toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUG.FELD15) = '" + search_vorhabentext.toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUG.FELD16) = '" + search_vorhabentext.toUpperCase() + "'";
							ret = ret + " OR UPPER(BAUG.FELD17) = '" + search_vorhabentext.toUpperCase() + "')";
						}
					}else{
						if (search_vorhabentext.indexOf("*") >= 0){
							ret = ret + " AND (BAUG.FELD14 LIKE '" + search_vorhabentext.replace('*','%') + "'";
							ret = ret + " OR BAUG.FELD15 LIKE '" + search_vorhabentext.replace('*','%') + "'";
							ret = ret + " OR BAUG.FELD16 LIKE '" + search_vorhabentext.replace('*','%') + "'";
							ret = ret + " OR BAUG.FELD17 LIKE '" + search_vorhabentext.replace('*','%') + "')";
						}else{
							ret = ret + " AND (BAUG.FELD14 = '" + search_vorhabentext + "'";
							ret = ret + " OR BAUG.FELD15 = '" + search_vorhabentext + "'";
							ret = ret + " OR BAUG.FELD16 = '" + search_vorhabentext + "'";
							ret = ret + " OR BAUG.FELD17 = '" + search_vorhabentext + "')";
						}
					}
				}
				// A cash reference joins BGEB and filters its FELD7.
				if (search_kassenzeichen.compareTo("") != 0){
					tabellen = tabellen + ", BGEB ";
					ret = ret + " AND BGEB.FELD1 = BAUG.FELD1" ;
					ret = ret + " AND BGEB.FELD2 = BAUG.FELD2" ;
					ret = ret + " AND BGEB.FELD3 = BAUG.FELD3" ;
					if (search_kassenzeichen.indexOf("*") >= 0){
						ret = ret + " AND BGEB.FELD7 LIKE '" + search_kassenzeichen.replace('*','%') + "'";
					}else{
						ret = ret + " AND BGEB.FELD7 = '" + search_kassenzeichen + "'";
					}
				}
			}catch(Exception e){
				// The log text names this method, but the thrown message is the same generic one
				// the other builders use.
				log.error("ProBaugHelper.getSqlStatementForBeteiligungswunsch: Suchparameter wurden angegeben "
						+ "konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
				throw new Exception("Suchparameter wurden angegeben konnten aber nicht verarbeitet"
						+ " werden!" + e.toString() + requestcontext.getParameter());
			}
		}
		// Nach Aktenzeichen sortieren
		ret = ret + " ORDER BY 1 DESC,2,3";
		// SQL-String zusammensetzen
		ret = "SELECT DISTINCT BAUG.FELD1, BAUG.FELD2, BAUG.FELD3 "
			+ "FROM " + tabellen
			+ " WHERE BAUG.FELD2 <> 'INET'"
			+ " AND NOT EXISTS (SELECT * FROM BAUT2 WHERE BAUT2.FELD1 = BAUG.FELD1 AND BAUT2.FELD2 = BAUG.FELD2 AND BAUT2.FELD3 = BAUG.FELD3 AND BAUT2.FELD5 IN (" + getAemterZuBenutzer(requestcontext) + ")) "
			+ ret;
		// The NOT EXISTS subquery removes every case for which BAUT2 already holds a row keyed to
		// the same three columns with FELD5 in the user's offices.
		return ret;
	}

	/**
	 * Sicherstellen, daß nur Ämter angezeigt werden, die auch
	 * dem Benutzer zugeordnet sind
	 */
	public String getAemterZuBenutzer(final RequestContext requestcontext) throws  Exception{
		// Returns the user's INETAMT offices as a quoted, comma-separated list without blanks, or
		// "" when the user has none. The search builders place this directly inside IN (...).
		log.debug("start getAemterZuBenutzer");
		String ret    = "";
		String sqlstr = "SELECT FELD1 FROM INETAMT WHERE INETAMT.FELD2 = '" + requestcontext.getXmluser().getID() + "'";
		log.debug("getAemterZuBenutzer:" + sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		ret = "";
		// The comma is added before every value except the first, so rows X and Y give 'X','Y'.
		while (rs.next()){
			log.debug("ret-Wert1: " + ret);
			if (ret.compareTo("") != 0){
				ret = ret + ",";
			}
			log.debug("ret-Wert2: " + ret);
			// Values are taken from the first column and are not trimmed, unlike the dummy-office
			// lists above.
			ret = ret + "'"+Helper.getStringValue(rs,1)+"'";
			log.debug("ret-Wert3: " + ret);
		}
		dbmain.releaseStatement(stmt);
		log.debug("ende getAemterZuBenutzer");
		return ret;
	}

	/**
	 * Alle dem Benutzer zugeordneten ÄMTER
	 */
	public List<ProBaugHelperClasses.Amt> getAemterZuBenutzerAsList(final RequestContext requestcontext) throws  Exception{
		// Returns one Amt per INETAMT row for the user, in result order, and an empty list when
		// there are none.
		log.debug("start getAemterZuBenutzerAsList");
		List<ProBaugHelperClasses.Amt> ret 	 	   = new ArrayList<ProBaugHelperClasses.Amt>();
		String sqlstr    	   = "SELECT FELD1 FROM INETAMT WHERE INETAMT.FELD2 = '" + requestcontext.getXmluser().getID() + "'";
		log.debug("getAemterZuBenutzerAsList:" + sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		while (rs.next()){
			// Each Amt is created through a fresh ProBaugHelperClasses instance's Amtfactory.
			ProBaugHelperClasses.Amt amt = new ProBaugHelperClasses().Amtfactory();
			amt.setId(Helper.getStringValue(rs,1));
			// The display name comes from a separate lookup through a new ProBaugHelper, so every
			// office row triggers an additional query while the INETAMT result set is still open.
			amt.setName(new ProBaugHelper(dbmain, pr).leseAmtBezeichnung(Helper.getStringValue(rs,1)));
			ret.add(amt);
		}
		dbmain.releaseStatement(stmt);
		log.debug("ende getAemterZuBenutzerAsList");
		return ret;
	}
	/**
	 * Sicherstellen, daß nur Bauorte angezeigt werden, die auch
	 * dem Benutzer zugeordnet sind
	 */
	public String getBauorteZuBenutzer(final RequestContext requestcontext) throws  Exception{
		// Reads every BG28 row and keeps the first-column value only if INETWBERECHT grants it to
		// the user under type "BORT". That costs one extra query per BG28 row.
		log.debug("start getBauorteZuBenutzer");
		String ret    = "";
		String sqlstr = "SELECT * FROM BG28";
		log.debug("getBauorteZuBenutzer:" + sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		while (rs.next()){
			if (checkOtherParameterForUser(requestcontext, "BORT",Helper.getStringValue(rs,1))){
				if (ret.compareTo("") != 0){
					ret = ret + ",";
				}
				// Values are joined with commas and no quotes; granted places 3 and 7 give "3,7".
				// With no grants the result is "", which callers treat as "no restriction".
				ret = ret + Helper.getStringValue(rs,1);
			}
		}
		dbmain.releaseStatement(stmt);
		log.debug("ende getBauorteZuBenutzer");
		return ret;
	}

	/**
	 * Sicherstellen, daß nur Sachgebiete angezeigt werden, die auch
	 * dem Benutzer zugeordnet sind
	 */
	public String getSachgebieteZuBenutzer(final RequestContext requestcontext) throws  Exception{
		// Same scheme as getBauorteZuBenutzer, applied to BG24 rows with the grant type "SG"; the
		// debug texts reuse the place method's name.
		log.debug("start getBauorteZuBenutzer");
		String ret    = "";
		String sqlstr = "SELECT * FROM BG24";
		log.debug("getBauorteZuBenutzer:" + sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		while (rs.next()){
			// One INETWBERECHT query runs per BG24 row; the kept values form an unquoted comma
			// list.
			if (checkOtherParameterForUser(requestcontext, "SG",Helper.getStringValue(rs,1))){
				if (ret.compareTo("") != 0){
					ret = ret + ",";
				}
				ret = ret + Helper.getStringValue(rs,1);
			}
		}
		dbmain.releaseStatement(stmt);
		log.debug("ende getBauorteZuBenutzer");
		return ret;
	}

	/**
	 * Überprüft, ob für den Benutzer bestimmte Parameter (bestimmt durch Typ) für eine bestimmte Identifikation
	 * gelten
	 * @throws Exception
	 */
	private Boolean checkOtherParameterForUser(final RequestContext requestcontext, String typ, String value) throws  Exception{
		log.debug("start checkOtherParameterForUser");
		// Defaults to false and becomes true as soon as the query returns at least one row, so
		// duplicate grant rows make no difference.
		Boolean ret   = false;
		// User ID, type and value are all compared as quoted strings in INETWBERECHT.FELD1 to
		// FELD3.
		String sqlstr = "SELECT * FROM INETWBERECHT WHERE FELD1 = '" + requestcontext.getXmluser().getID()
		+ "' AND FELD2 = '" + typ + "' AND FELD3 = '" + value + "'";
		log.debug("getBauorteZuBenutzer:" + sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()){
			ret = true;
		}
		dbmain.releaseStatement(stmt);

		log.debug("ende checkOtherParameterForUser");
		return ret;
	}


	/**
	 * Erstellt einen Eintrag in P01_NOTIFY
	 * @param titel Titel des Eintrags
	 * @param message Notify-Text
	 * @param empf_sb_nr SBNR des Empfängers der Nachricht
	 * @param ausl_sb_nr SBNR der Person, die das Notify ausgelöst hat
	 * @param vorgang Bezeichnungen des Vorganges (via ProBaugVorgang-Objekt)
	 * @throws Exception
	 */
	public void witeNotify(final String titel, String message, final Long empf_sb_nr, final Long ausl_sb_nr, final ProBaugVorgang vorgang)throws Exception {
		// Inserts one P01_NOTIFY row whose key is the current maximum FELD1 plus one. Any failure
		// is logged with the SQL text and rethrown as ConnectorException, so callers see a single
		// exception type.
		String sqlstr = "";
		try {
			log.debug("start witeNotify");
			sqlstr = "SELECT MAX(FELD1) FROM P01_NOTIFY ";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()){
				// The new key is the highest existing FELD1 plus one; a maximum of 41 gives 42.
				Long i = Helper.getLongValue(rs, 1) + 1L;

				// Date and time are written as separate strings in the patterns yyyy.MM.dd and
				// HH:mm, taken from the clock at insert time.
				DateFormat dfmt1 = new SimpleDateFormat("yyyy.MM.dd");
				DateFormat dfmt2 = new SimpleDateFormat("HH:mm");

				// The VALUES list relies on the table's column order. Title and message go through
				// Helper.StringMitApostroph, the literal 0 is written as the sixth value, and the
				// case reference fills the last three positions.
				sqlstr = "INSERT INTO P01_NOTIFY VALUES (" + i.toString() + ", "
					+ empf_sb_nr.toString() + ", "
					+ "'" + Helper.StringMitApostroph(titel) + "', "
					+ "'" + Helper.StringMitApostroph(message) + "', "
					+ ausl_sb_nr.toString() + ", "
					+ "0" + ", "
					+ "'" + dfmt1.format(new Date()) + "',"
					+ "'" + dfmt2.format(new Date()) + "',"
					+ vorgang.getJahr().toString() + ", "
					+ "'" + vorgang.getOg() + "', "
					+ vorgang.getAz()					+ ")";
				log.debug(sqlstr);
				stmt.execute(sqlstr);
				dbmain.releaseStatement(stmt);
			}
			dbmain.releaseStatement(stmt);
			log.debug("ende witeNotify");
		}catch (Exception e) {
			// The failing SQL is logged before the original exception is replaced, because the
			// ConnectorException carries only a fixed message.
			log.error(sqlstr);
			log.error(e.toString());
			throw new ConnectorException("Notify konnte nicht gespeichert werden!");
		}
	}
	/**
	 * Aktualisiert einen Eintrag in P01_NOTIFY
	 * @param titel Titel des Eintrags
	 * @param message Notify-Text
	 * @param messageteil Teil der exisstierenden Nachricht (Ermittlung des Nachrchtensatzes)
	 * @param empf_sb_nr SBNR des Empfängers der Nachricht
	 * @param ausl_sb_nr SBNR der Person, die das Notify ausgelöst hat
	 * @param vorgang Bezeichnungen des Vorganges (via ProBaugVorgang-Objekt)
	 * @throws Exception
	 */
	public void updateNotify(final String titel, String message, String messageteil, final Long empf_sb_nr, final Long ausl_sb_nr, final ProBaugVorgang vorgang)throws Exception {
		// Appends a new text to an existing notification and rewrites the row's recipient, title,
		// originator, date, time and case fields.
		String sqlstr = "";
		// Separator placed between the stored text and the new text.
		String newLine = "; ";
		// This lookup runs before the try, so its ConnectorException reaches the caller directly
		// rather than through this method's catch.
		String oldMessage = getExistsingNotify(titel, messageteil, empf_sb_nr, ausl_sb_nr, vorgang).trim();
		try {
			log.debug("start updateNotify");
			sqlstr = "SELECT MAX(FELD1) FROM P01_NOTIFY ";
			// The key is found with the same title and message-part match as the text lookup. When
			// nothing matches, the key is 0 and the stored text is "".
			Long i = getExistsingNotifyNr(titel, messageteil, empf_sb_nr, ausl_sb_nr, vorgang);
			Statement stmt = dbmain.getActiveStatement();
			DateFormat dfmt1 = new SimpleDateFormat("yyyy.MM.dd");
			DateFormat dfmt2 = new SimpleDateFormat("HH:mm");
			// With stored text "A" and new text "B" the row receives "A; B"; with no stored text
			// it receives "; B".
			message = oldMessage + newLine + message;
			// Only the row whose FELD1 equals the looked-up key is changed; date and time are
			// refreshed to the current clock.
			sqlstr = "UPDATE P01_NOTIFY SET "
				+  "FELD2 = " + empf_sb_nr.toString() +  ", "
				+  "FELD3 ='" + Helper.StringMitApostroph(titel) + "'"  +  ", "
				+  "FELD4 = '" + Helper.StringMitApostroph(message) + "'"  +  ", "
				+  "FELD5 = " + ausl_sb_nr  +  ", "
				+  "FELD7 ='" + dfmt1.format(new Date()) + "'"  +  ", "
				+  "FELD8 ='" + dfmt2.format(new Date()) + "'"  +  ", "
				+  "FELD9 = " + vorgang.getJahr().toString()  +  ", "
				+  "FELD10 ='" + vorgang.getOg()+"'"  +  ", "
				+  "FELD11 = " + vorgang.getAz().toString()
				+  " WHERE FELD1 = " + i.toString();
			log.debug(sqlstr);
			stmt.execute(sqlstr);
			dbmain.releaseStatement(stmt);
			log.debug("ende updateNotify");
		}catch (Exception e) {
			log.error(sqlstr);
			log.error(e.toString());
			// Every failure inside the try ends as this ConnectorException; the SQL text and cause
			// are only logged.
			throw new ConnectorException("Notify konnte nicht aktualisiert werden!");
		}
	}
	public Long getExistsingNotifyNr(final String titel, final String messageteil, final Long empf_sb_nr, final Long ausl_sb_nr, final ProBaugVorgang vorgang)throws Exception {
		// Returns the FELD1 of the first P01_NOTIFY row for the recipient and case whose FELD6 is
		// 0 or 1, whose title equals titel ignoring case and whose text contains messageteil. It
		// returns 0 when none matches.
		Long ret = 0L;
		String sqlstr = "";
		try{
			log.debug("start getExistsingNotify");
			// Recipient and case are filtered in SQL; title and message-part matching happen in
			// Java on each returned row.
			sqlstr = "SELECT * FROM P01_NOTIFY WHERE FELD2 = " + empf_sb_nr.toString() + " "
				+  "AND FELD9 = " + vorgang.getJahr().toString()  + " "
				+  "AND FELD10 = '" + vorgang.getOg() + "' "
				+  "AND FELD11 = " + vorgang.getAz()+" "
				+  "AND FELD6 IN (0,1)";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			while (rs.next()){
				// The loop stops at the first matching row in result order, so with several
				// matches the row chosen depends on the database's ordering.
				if (Helper.getStringValue(rs, 3).compareToIgnoreCase(titel) == 0
						&& Helper.getStringValue(rs, 4).contains(messageteil)){
					ret = Helper.getLongValue(rs, 1);
					break;
				}
			}
			dbmain.releaseStatement(stmt);
			log.debug("ende getExistsingNotify");
		}catch (Exception e) {
			log.error(sqlstr);
			log.error(e.toString());
			throw new ConnectorException("getExistsingNotify fehlgeschlagen");
		}
		return ret;
	}

	/**
	 * Ermittelt eine existierende Nachricht in P01_NOTIFY
	 * @param titel Titel der Nachricht
	 * @param messageteil Teil der Nachricht (wird evtl. gesucht)
	 * @param empf_sb_nr SBNR des Empfängers
	 * @param ausl_sb_nr SBNR des Auslösers
	 * @param vorgang Bezeichnung des Vorganges
	 * @return String mit dem Textfeld des Nachrichtens
	 * @throws Exception
	 */
	public String getExistsingNotify(final String titel, final String messageteil, final Long empf_sb_nr, final Long ausl_sb_nr, final ProBaugVorgang vorgang)throws Exception {
		// Returns the trimmed text column of the first matching notification, or "" when none
		// matches; updateNotify appends to this text.
		String ret = "";
		String sqlstr = "";
		try{
			log.debug("start getExistsingNotify");
			// Unlike the key and existence lookups, the recipient is compared here as a
			// right-trimmed string against the quoted number.
			sqlstr = "SELECT * FROM P01_NOTIFY WHERE RTRIM(FELD2) = '" + empf_sb_nr.toString() + "' "
				+  "AND FELD9 = " + vorgang.getJahr().toString()  + " "
				+  "AND FELD10 = '" + vorgang.getOg() + "' "
				+  "AND FELD11 = " + vorgang.getAz()+" "
				+  "AND FELD6 IN (0,1)";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			while (rs.next()){
				if (Helper.getStringValue(rs, 3).compareToIgnoreCase(titel) == 0
						&& Helper.getStringValue(rs, 4).contains(messageteil)){
					ret = Helper.getStringValue(rs, 4);
					break;
				}
			}
			dbmain.releaseStatement(stmt);
			log.debug("ende getExistsingNotify");
		}catch (Exception e) {
			log.error(sqlstr);
			log.error(e.toString());
			throw new ConnectorException("getExistsingNotify fehlgeschlagen");
		}
		// The result is trimmed here, and updateNotify trims it again before appending.
		return ret.trim();
	}

	/**
	 * Überprüft, ob schon ein Nachricht vorhanden ist
	 * @param titel Titel der Nachricht
	 * @param messageteil Teil der Nachricht (wird evtl. gesucht)
	 * @param empf_sb_nr SBNR des Empfängers
	 * @param ausl_sb_nr SBNR des Auslösers
	 * @param vorgang Bezeichnung des Vorganges
	 * @return true wenn sie existiert, ansonsten false
	 * @throws Exception
	 */
	public boolean NotifyExists(final String titel, final String messageteil, final Long empf_sb_nr, final Long ausl_sb_nr, final ProBaugVorgang vorgang)throws Exception {
		// True as soon as one row for the recipient and case has a matching title, ignoring case,
		// and contains messageteil. This lets callers choose between witeNotify and updateNotify.
		boolean ret = false;
		String sqlstr = "";
		try{
			log.debug("start checkNotify");
			// ausl_sb_nr is accepted but not used in the filter, so notifications from different
			// originators are treated alike.
			sqlstr = "SELECT * FROM P01_NOTIFY WHERE FELD2 = " + empf_sb_nr.toString() + " "
				+  "AND FELD9 = " + vorgang.getJahr().toString()  + " "
				+  "AND FELD10 = '" + vorgang.getOg() + "' "
				+  "AND FELD11 = " + vorgang.getAz()+" "
				+  "AND FELD6 IN (0,1)";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			while (rs.next()){
				if (Helper.getStringValue(rs, 3).compareToIgnoreCase(titel) == 0
						&& Helper.getStringValue(rs, 4).contains(messageteil)){
					ret = true;
					break;
				}
			}
			dbmain.releaseStatement(stmt);
			log.debug("ende witeNotify");
		}catch (Exception e) {
			log.error(sqlstr);
			log.error(e.toString());
			throw new ConnectorException("Notify Prüfung fehlgeschlagen");
		}
		return ret;
	}
	/**
	 * Erstellt einen Eintrag in BAUT-Tabelle (Chronologie)
	 * @param message Text, der gespeichert werden soll (wird auf 60 Zeichen gekürzt)
	 * @param vorgang Bezeichnungen des Vorganges (via ProBaugVorgang-Objekt)
	 * @throws Exception
	 */
	public void witeChronologie(String message, final ProBaugVorgang vorgang)throws Exception {
		// Adds a BAUT row for the case with the next sequence number in FELD4 and the message cut
		// to 60 characters. Failures become ConnectorException after the SQL is logged.
		String sqlstr = "";
		try {
			log.debug("start witeChronologie");
			// The sequence is counted per case: the maximum FELD4 among rows with the same three
			// key values.
			sqlstr = "SELECT MAX(FELD4) FROM BAUT WHERE FELD1 = " + vorgang.getJahr().toString()
			+ " AND FELD2 ='" + vorgang.getOg() + "'"
			+ " AND FELD3 = " + vorgang.getAz().toString();
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()){
				// The next entry number is that maximum plus one; if the case's highest entry is
				// 7, the new row gets 8.
				Long i = Helper.getLongValue(rs, 1) + 1L;
				// A 75-character message keeps only its first 60 characters.
				if (message.length() > 60){
					log.debug("Textlänge muss auf 60 Zeichen gekürzt werden: " + message);
					message = message.substring(0, 60);
				}
				// The VALUES list depends on the table's column order. Apart from the key,
				// sequence, message and today's date, it writes empty strings and two dashed
				// literals.
				sqlstr = "INSERT INTO BAUT VALUES ("
					+ vorgang.getJahr().toString()
					+ " ,'" + vorgang.getOg() + "'"
					+ " ," + vorgang.getAz().toString() + ""
					+ " ," + i.toString() + ""
					+ " ,''"
					+ " ,''"
					+ " ,''"
					+ " ,'" + Helper.StringMitApostroph(message) + "'"
					+ " ,'" + Helper.DatumWandelnRev(new Date()) + "'"
					+ " ,'----------'"
					+ " ,'----------'"
					+ " ,''"
					+ " ,''"
					+ " ,''"
					+ " ,''";
				ProBaugHelper pbh = new ProBaugHelper(dbmain, pr);
				// The fragment returned by ProBaugHelper.VersionUpdate for the shown arguments is
				// appended before the list is closed.
				sqlstr = sqlstr + pbh.VersionUpdate("2012",",0 ");
				sqlstr = sqlstr + ")";
				log.debug(sqlstr);
				stmt.execute(sqlstr);
				dbmain.releaseStatement(stmt);
			}
			dbmain.releaseStatement(stmt);
			log.debug("ende witeChronologie");
		}catch (Exception e) {
			log.error(sqlstr);
			log.error(e.toString());
			throw new ConnectorException("Chronologie konnte nicht gespeichert werden!");
		}
	}


	public Long getZustaendigerSachbearbeiterId(final ProBaugVorgang vorgang)throws Exception {
		// Returns 0 when no P01 row matches the case's responsible officer, so 0 means "not
		// found".
		Long i = 0L;
		String sqlstr = "";
		try {
			log.debug("start getZustaendigerSbId");
			// The subquery reads BAUG.FELD28 for the case's three key columns and matches it
			// against P01.FELD4; P01.FELD1 of the first returned row is the result.
			sqlstr = "SELECT FELD1 FROM P01 WHERE FELD4 = (SELECT FELD28 FROM BAUG b WHERE b.FELD1 = "
					+ vorgang.getJahr().toString() + " "
					+ " AND b.FELD2 = '" + vorgang.getOg() + "' "
					+ " AND b.FELD3 = " + vorgang.getAz().toString() + ")";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()){
				i = Helper.getLongValue(rs, 1);
			}
			dbmain.releaseStatement(stmt);
			log.debug("ende getZustaendigerSbId");
		}catch (Exception e) {
			log.error(sqlstr);
			log.error(e.toString());
			throw new ConnectorException("Zuständiger Sachbearbeiter konnte nicht gelesen werden!");
		}
		return i;
	}
}
