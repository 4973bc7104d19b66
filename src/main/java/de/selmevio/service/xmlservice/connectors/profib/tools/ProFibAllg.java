/*
 * Turns the XML search request carried in a RequestContext into SQL query strings for three kinds
 * of search. Each builder calls getSearchInfoElement to parse the request parameter and take its
 * searchinfo element, then reads the same seven search_* children. It appends one condition for
 * each criterion that was supplied. Numbers pass through toSqlNumber and texts through toSqlText
 * before concatenation. A failure while reading the criteria is logged and yields an empty string,
 * as do an empty parameter or missing required criteria.
 */
package de.selmevio.service.xmlservice.connectors.profib.tools;

import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.profib.ProFibPreferences;

import java.io.StringReader;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ProFibAllg {

	private static final Logger log = Logger.getLogger(ProFibAllg.class);
	// globale Deklarationen --------------------------------
	private DBMain dbmain = null;
	private ProFibPreferences pr = null;

	public ProFibAllg(DBMain dbmain, ProFibPreferences pr) {
		this.dbmain = dbmain;
		this.pr = pr;
	}

	// Zahlwert fuer SQL pruefen (nicht numerisch -> NumberFormatException)
	private static String toSqlNumber(String value) {
		// Parsing and reprinting lets only a plain long reach the SQL: " 12 " becomes "12" and
		// "007" becomes "7". "12a" or a value beyond the long range throws NumberFormatException,
		// which the callers' catch blocks turn into an empty result.
		return String.valueOf(Long.parseLong(value.trim()));
	}

	// Textwert fuer SQL maskieren (einfache Hochkommata verdoppeln)
	private static String toSqlText(String value) {
		// Doubling quotes keeps the value inside its quoted SQL literal, so O'Neil becomes
		// O''Neil; null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	// **
	// **********************************************************************
	// * getSqlStatementForInfoSearch:
	// *
	// Gesamtsuche - ohne Berücksichtigung von Login-Kennung
	// **********************************************************************/
	public String getSqlStatementForInfoSearch(RequestContext requestcontext)
			throws Exception {
		String ret = "";
		String sqlstr = "";
		log.debug("verarbeite Daten : " + requestcontext.getParameter());
		// compareTo against the empty string returns the trimmed length, so only a non-blank
		// parameter is processed. A null parameter throws here, outside the try, and propagates to
		// the caller.
		if (requestcontext.getParameter().trim().compareTo("") > 0) {
			// This call sits outside the try but only logs its errors. A null result makes the
			// first getChild call below fail inside the try, which gives an empty result.
			Element info = getSearchInfoElement(requestcontext);
			// Suchkriterien aufspalten ----------
			try {
				// getChild returns null for an absent element, so all seven search_* children must
				// be present, or the method returns an empty string.
				String search_schlagwort = info.getChild("search_schlagwort")
						.getTextTrim();
				if (search_schlagwort.trim() == "")
					search_schlagwort = "0";
				String search_bauort = info.getChild("search_bauort")
						.getTextTrim();
				if (search_bauort.trim() == "")
					search_bauort = "0";
				String search_strasse = info.getChild("search_strasse")
						.getTextTrim();
				if (search_strasse.trim() == "")
					search_strasse = "0";
				String search_hnr = info.getChild("search_hnr").getTextTrim();
				String search_gemarkung = info.getChild("search_gemarkung")
						.getTextTrim();
				if (search_gemarkung.trim() == "")
					search_gemarkung = "0";
				String search_flur = info.getChild("search_flur")
						.getTextTrim();
				String search_flurst = info.getChild("search_flurst")
						.getTextTrim();

				// A query is built only for a parcel (gemarkung, flur and flurst all given) or an
				// address (strasse and hnr given). Any other combination leaves the result empty,
				// so this search never lists the whole table.
				if ((!search_gemarkung.trim().equals("0") && !search_flur.trim().equals("")
						&& !search_flurst.trim().equals(""))
						|| (!search_strasse.trim().equals("0") && !search_hnr.trim().equals(""))) {

					// Select-Teil
					sqlstr = "SELECT * FROM INETINFO";

					// Kriterienteil
					String sqlkrit = "";
					// AND is added only once sqlkrit holds text, so the first criterion opens the
					// clause. Take bauort 3, gemarkung 12, flur 1 and flurst 45, with strasse and
					// schlagwort at 0 and hnr empty: they give "SELECT * FROM INETINFO WHERE
					// FELD3 = 3 AND FELD4 = 12 AND FELD5 = '1' AND FELD6 = '45' ORDER BY
					// FELD10,FELD1".
					if (!search_bauort.trim().equals("0"))
						sqlkrit = sqlkrit + " FELD3 = " + toSqlNumber(search_bauort);
					if (!search_gemarkung.trim().equals("0"))
						sqlkrit = sqlkrit.trim() != "" ? sqlkrit
								+ " AND FELD4 = " + toSqlNumber(search_gemarkung)
								: sqlkrit + " FELD4 = " + toSqlNumber(search_gemarkung);
					if (search_flur.trim() != "")
						sqlkrit = sqlkrit.trim() != "" ? sqlkrit
								+ " AND FELD5 = '" + toSqlText(search_flur.trim()) + "'"
								: sqlkrit + " FELD5 = '" + toSqlText(search_flur.trim()) + "'";
					if (search_flurst.trim() != "")
						sqlkrit = sqlkrit.trim() != "" ? sqlkrit
								+ " AND FELD6 = '" + toSqlText(search_flurst.trim()) + "'"
								: sqlkrit + " FELD6 = '" + toSqlText(search_flurst.trim()) + "'";
					if (!search_strasse.trim().equals("0"))
						sqlkrit = sqlkrit.trim() != "" ? sqlkrit
								+ " AND FELD7 = " + toSqlNumber(search_strasse)
								: sqlkrit + " FELD7 = " + toSqlNumber(search_strasse);
					if (search_hnr.trim() != "")
						sqlkrit = sqlkrit.trim() != "" ? sqlkrit
								+ " AND FELD8 = '" + toSqlText(search_hnr.trim()) + "'"
								: sqlkrit + " FELD8 = '" + toSqlText(search_hnr.trim()) + "'";
					if (!search_schlagwort.trim().equals("0"))
						sqlkrit = sqlkrit.trim() != "" ? sqlkrit
								+ " AND FELD9 = " + toSqlNumber(search_schlagwort)
								: sqlkrit + " FELD9 = " + toSqlNumber(search_schlagwort);

					// ORDER BY FELD10,FELD1 is appended in both branches, so row order does not
					// depend on which criteria were given.
					if (sqlkrit.trim() != "")
						sqlstr = sqlstr + " WHERE " + sqlkrit
								+ " ORDER BY FELD10,FELD1";
					else
						sqlstr = sqlstr + " ORDER BY FELD10,FELD1";
					ret = sqlstr;
				}
			} catch (Exception e) {
				// Suchkriterien konnten nicht ermittelt werden
				log.error("ProBaugHelper.checkSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!"
						+ e.toString()
						+ requestcontext.getParameter());
				ret = "";
			}
		}
		return ret;
	}

	// **
	// **********************************************************************
	// * getSqlStatementForUserInfoSearch:
	// *
	// Suche für authentifizierten User- in Verbindung mit Login-Kennung
	// **********************************************************************/
	public String getSqlStatementForUserInfoSearch(RequestContext requestcontext)
			throws Exception {
		String ret = "";
		String sqlstr = "";
		log.debug("verarbeite Daten : " + requestcontext.getParameter());
		// Unlike the general search, there is no minimum set of criteria. Any non-blank parameter
		// with a readable searchinfo yields a statement, limited to the FELD1 values that
		// INETINFOUSER links to the user's login.
		if (requestcontext.getParameter().trim().compareTo("") > 0) {
			Element info = getSearchInfoElement(requestcontext);
			// Suchkriterien aufspalten ----------
			try {
				String search_schlagwort = info.getChild("search_schlagwort")
						.getTextTrim();
				if (search_schlagwort.trim() == "")
					search_schlagwort = "0";
				String search_bauort = info.getChild("search_bauort")
						.getTextTrim();
				if (search_bauort.trim() == "")
					search_bauort = "0";
				String search_strasse = info.getChild("search_strasse")
						.getTextTrim();
				if (search_strasse.trim() == "")
					search_strasse = "0";
				String search_hnr = info.getChild("search_hnr").getTextTrim();
				String search_gemarkung = info.getChild("search_gemarkung")
						.getTextTrim();
				if (search_gemarkung.trim() == "")
					search_gemarkung = "0";
				String search_flur = info.getChild("search_flur")
						.getTextTrim();
				String search_flurst = info.getChild("search_flurst")
						.getTextTrim();

				// Select-Teil
				sqlstr = "SELECT * FROM INETINFO WHERE FELD1 IN (SELECT FELD1 FROM INETINFOUSER WHERE FELD2= '"
						+ toSqlText(requestcontext.getXmluser().getLOGIN())
						+ "') ";

				// Kriterienteil
				String sqlkrit = "";
				// The select part already ends in a WHERE with the user subquery, so every
				// criterion starts with AND. Login u1 with only gemarkung 12 gives "...WHERE
				// FELD2= 'u1')  AND FELD4 = 12 ORDER BY FELD10,FELD1".
				if (!search_bauort.trim().equals("0"))
					sqlkrit = sqlkrit + " AND FELD3 = " + toSqlNumber(search_bauort);
				if (!search_gemarkung.trim().equals("0"))
					sqlkrit = sqlkrit + " AND FELD4 = "
							+ toSqlNumber(search_gemarkung);
				if (search_flur.trim() != "")
					sqlkrit = sqlkrit + " AND FELD5 = '" + toSqlText(search_flur.trim())
							+ "'";
				if (search_flurst.trim() != "")
					sqlkrit = sqlkrit + " AND FELD6 = '" + toSqlText(search_flurst.trim())
							+ "'";
				if (!search_strasse.trim().equals("0"))
					sqlkrit = sqlkrit + " AND FELD7 = " + toSqlNumber(search_strasse);
				if (search_hnr.trim() != "")
					sqlkrit = sqlkrit + " AND FELD8 = '" + toSqlText(search_hnr.trim())
							+ "'";
				if (!search_schlagwort.trim().equals("0"))
					sqlkrit = sqlkrit + " AND FELD9 = "
							+ toSqlNumber(search_schlagwort);

				if (sqlkrit.trim() != "")
					sqlstr = sqlstr + sqlkrit + " ORDER BY FELD10,FELD1";
				else
					sqlstr = sqlstr + " ORDER BY FELD10,FELD1";
				ret = sqlstr;
			} catch (Exception e) {
				// Suchkriterien konnten nicht ermittelt werden
				log.error("ProBaugHelper.checkSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!"
						+ e.toString()
						+ requestcontext.getParameter());
				ret = "";
			}
		}
		return ret;
	}

	// **
	// **********************************************************************
	// * getSqlStatementForBaugSearch:
	// *
	// * In Abhängigkeit von den Suchkriterien SQL-Statement für BAUG-Suche zurückgeben
	// **********************************************************************/
	public String getSqlStatementForBaugSearch(RequestContext requestcontext)
			throws Exception {
		String ret = "";
		String sqlstr = "";
		log.debug("verarbeite Daten : " + requestcontext.getParameter());
		if (requestcontext.getParameter().trim().compareTo("") > 0) {
			Element info = getSearchInfoElement(requestcontext);
			// Suchkriterien aufspalten ----------
			try {
				String search_schlagwort = info.getChild("search_schlagwort")
						.getTextTrim();
				if (search_schlagwort.trim() == "")
					search_schlagwort = "0";
				String search_bauort = info.getChild("search_bauort")
						.getTextTrim();
				if (search_bauort.trim() == "")
					search_bauort = "0";
				String search_strasse = info.getChild("search_strasse")
						.getTextTrim();
				if (search_strasse.trim() == "")
					search_strasse = "0";
				String search_hnr = info.getChild("search_hnr").getTextTrim();
				String search_gemarkung = info.getChild("search_gemarkung")
						.getTextTrim();
				if (search_gemarkung.trim() == "")
					search_gemarkung = "0";
				String search_flur = info.getChild("search_flur")
						.getTextTrim();
				String search_flurst = info.getChild("search_flurst")
						.getTextTrim();

				// Same parcel-or-address requirement as the general search; without it the result
				// stays empty.
				if ((!search_gemarkung.trim().equals("0") && !search_flur.trim().equals("")
						&& !search_flurst.trim().equals(""))
						|| (!search_strasse.trim().equals("0") && !search_hnr.trim().equals(""))) {

					// Select-Teil
					sqlstr = "SELECT distinct b.FELD1, b.FELD2, b.FELD3 ";
					// From-Teil
					sqlstr = sqlstr + "FROM BAUG b ";
					// BAUGSTR and BAUGFLUR join the FROM list only when their join conditions
					// below are also added, so neither table enters the query unjoined.
					if (!search_strasse.trim().equals("0"))
						sqlstr = sqlstr + ", BAUGSTR e ";
					if (!search_gemarkung.trim().equals("0"))
						sqlstr = sqlstr + ", BAUGFLUR f ";

					// Begrenzung auf alle Einträge mit FELD2 ungleich 'INET'
					sqlstr = sqlstr + "WHERE b.FELD2 <> 'INET'";

					if (!search_strasse.trim().equals("0")) {
						sqlstr = sqlstr
								+ " AND e.FELD1 = b.FELD1 And e.FELD2 = b.FELD2 And e.FELD3 = b.FELD3 And e.FELD6 = "
								+ toSqlNumber(search_strasse);
						// The bauort value is always added in the street branch, so a non-numeric
						// bauort makes toSqlNumber throw and the whole search return empty.
						sqlstr = sqlstr + " AND e.FELD5 = "
								+ toSqlNumber(search_bauort);
						if (search_hnr.trim() != "")
							sqlstr = sqlstr + " AND e.FELD7 = '"
									+ toSqlText(search_hnr.trim()) + "'";
					}

					// Long.parseLong rejects a non-numeric gemarkung, and %04d pads to four
					// digits: 12 becomes '0012', while 12345 stays '12345' because the width is
					// only a minimum.
					if (!search_gemarkung.trim().equals("0")) {
						// Gemarkung muss immer 4-stellig mit führenden Nullen übergeben werden !!
						sqlstr = sqlstr
								+ " AND f.FELD1 = b.FELD1 And f.FELD2 = b.FELD2 And f.FELD3 = b.FELD3 And f.FELD6 = '"
								+ String.format("%04d", Long.parseLong(search_gemarkung.trim()))
								+ "'";
						if (search_flur.trim() != "")
							sqlstr = sqlstr + " AND f.FELD7 = '"
									+ toSqlText(search_flur.trim()) + "'";
						if (search_flurst.trim() != "")
							sqlstr = sqlstr + " AND f.FELD8 = '"
									+ toSqlText(search_flurst.trim()) + "'";
					}
					sqlstr = sqlstr + " ORDER BY b.FELD1, b.FELD2, b.FELD3";
					ret = sqlstr;
				}
			} catch (Exception e) {
				// Suchkriterien konnten nicht ermittelt werden
				log.error("ProBaugHelper.checkSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!"
						+ e.toString()
						+ requestcontext.getParameter());
				ret = "";
			}
		}
		return ret;
	}

	/**
	 * Returns the searchinfo child of the parameter's root element. It returns null when the
	 * parameter is not well-formed XML or the root has no such child. Parse exceptions are logged
	 * rather than thrown, so callers must handle null.
	 */
	public Element getSearchInfoElement(RequestContext requestcontext) {
		Element info = null;

		try {
			// Parameter nach searchinfo durchsuchen ----------
			SAXBuilder builder = new SAXBuilder();
			// External general and parameter entities and loading of an external DTD are switched
			// off, and entity references are not expanded. Parsing therefore reads only the
			// parameter string itself.
			builder.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			builder.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			builder.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd",
					false);
			builder.setExpandEntities(false);
			Document input = builder.build(new StringReader(requestcontext.getParameter()));
			Element inputroot = input.getRootElement();
			// getChild looks only at direct children of the root, so a searchinfo nested deeper is
			// not found and null is returned.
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

}
