/*
 * Turns rows from several database tables into JDOM elements for a sports facility service. Three
 * list methods fill a target element with id/text items from one lookup table each.
 * leseFreieZeiten parses the request's XML search parameter through getSearchInfoElement and
 * selects facilities from PS34. It then asks isSportstaetteGebucht about each facility and drops
 * those with a clashing row in BUCHUNG. Each remaining facility is appended with its contact
 * address from addAdresseZuSportstaetteInDom. Every query is a concatenated SQL string run on a
 * Statement borrowed from the shared DBMain and handed back through releaseStatement.
 */
package de.selmevio.service.xmlservice.connectors.prosport.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.prosport.ProSportPreferences;

import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ProSportHelper {
	private static final Logger log = Logger.getLogger(ProSportHelper.class);

	/**
	 * Every Statement used here comes from this object through getActiveStatement and is returned
	 * with releaseStatement when the method is done with it.
	 */
	private DBMain dbmain = null;
	private ProSportPreferences pr = null;

	
	public ProSportHelper(DBMain dbmain, ProSportPreferences pr) {
		this.dbmain = dbmain;
		this.pr = pr;
	}

	/**
	 *  Holt alle Bezirke
	 *  nur PS24
	 */
	public void leseBezirke(RequestContext requestcontext, Element curElement)
			throws Exception {

		Statement stmt = null;
		ResultSet rs = null;
		Element mElement = null;
		// Stays 0 when the count query yields no row, and 0 takes the != 1 branch below.
		Long anzahl=0l;

		// COUNT(FELD1) counts only rows whose FELD1 is not null, so this figure can differ from
		// the number of rows the second query returns.
		String sqlstr = "SELECT COUNT(FELD1) FROM PS24";
		log.debug(sqlstr);

		stmt = dbmain.getActiveStatement();
		rs = stmt.executeQuery(sqlstr);
		if (rs.next())
		{
			anzahl = Helper.getLongValue(rs,1);
		}

		sqlstr = "SELECT * FROM PS24";
		sqlstr += " ORDER BY FELD2";
		log.debug(sqlstr);
		
		// A second, full query whose rows become the items, in FELD2 order.
		stmt = dbmain.getActiveStatement();
		rs = stmt.executeQuery(sqlstr);
		// Worked cases: 3 counted rows give 4 items, one blank item followed by the 3 rows.
		// Exactly 1 counted row gives just that row. With no rows rs.next() is false and nothing
		// is added.
		if (anzahl!=1){
			if (rs.next()) {
				mElement = new Element("item");
				// The blank item goes in only after rs.next() has shown there is at least one row,
				// and it always comes before the first real row.
				mElement.addContent(new Element("id").setText(""));
				mElement.addContent(new Element("text").setText(""));
				curElement.addContent(mElement);
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
				curElement.addContent(mElement);
			}	
			// Starts at the second row, because the first was consumed by the rs.next() above.
			while (rs.next()) {
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
				curElement.addContent(mElement);
			}
		}else{
			// Exactly one counted row: the row is added without a leading blank item.
			if (rs.next()) {
					mElement = new Element("item");
					mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
					mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
					curElement.addContent(mElement);
			}
		}
		// Hands the statement back once all items are in the DOM.
		dbmain.releaseStatement(stmt);

		log.debug("end leseBezirke");

	}

	/**
	 *  Holt alle Sportstaettenarten
	 *  nur PS38
	 */
	public void getSportstaettenarten(RequestContext requestcontext, Element curElement)
			throws Exception {

		Statement stmt = null;
		ResultSet rs = null;
		Element mElement = null;
		Long anzahl=0l;

		// Same count-then-list pattern as leseBezirke, applied to PS38, with FELD2 used for both
		// the text and the sort order.
		String sqlstr = "SELECT COUNT(FELD1) FROM PS38";
		log.debug(sqlstr);

		stmt = dbmain.getActiveStatement();
		rs = stmt.executeQuery(sqlstr);
		if (rs.next())
		{
			anzahl = Helper.getLongValue(rs,1);
		}

		sqlstr = "SELECT * FROM PS38";
		sqlstr += " ORDER BY FELD2";
		log.debug(sqlstr);
		
		stmt = dbmain.getActiveStatement();
		rs = stmt.executeQuery(sqlstr);
		// Same rule as above: a blank leading item unless exactly one row was counted.
		if (anzahl!=1){
			if (rs.next()) {
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(""));
				mElement.addContent(new Element("text").setText(""));
				curElement.addContent(mElement);
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
				curElement.addContent(mElement);
			}	
			while (rs.next()) {
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
				curElement.addContent(mElement);
			}
		}else{
			if (rs.next()) {
					mElement = new Element("item");
					mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
					mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
					curElement.addContent(mElement);
			}
		}
		dbmain.releaseStatement(stmt);

		log.debug("end leseBezirke");

	}

	/**
	 *  Holt alle Sportstaettentypen
	 *  nur PS15
	 */
	public void getSportstaettentypen(RequestContext requestcontext, Element curElement)
			throws Exception {

		Statement stmt = null;
		ResultSet rs = null;
		Element mElement = null;
		Long anzahl=0l;

		// Same pattern on PS15, except that FELD3 supplies the item text and the sort order
		// instead of FELD2.
		String sqlstr = "SELECT COUNT(FELD1) FROM PS15";
		log.debug(sqlstr);

		stmt = dbmain.getActiveStatement();
		rs = stmt.executeQuery(sqlstr);
		if (rs.next())
		{
			anzahl = Helper.getLongValue(rs,1);
		}

		sqlstr = "SELECT * FROM PS15";
		sqlstr += " ORDER BY FELD3";
		log.debug(sqlstr);
		
		stmt = dbmain.getActiveStatement();
		rs = stmt.executeQuery(sqlstr);
		// A count other than 1 puts a blank item before the rows. With exactly one row, only that
		// row is added.
		if (anzahl!=1){
			if (rs.next()) {
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(""));
				mElement.addContent(new Element("text").setText(""));
				curElement.addContent(mElement);
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD3")));
				curElement.addContent(mElement);
			}	
			while (rs.next()) {
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD3")));
				curElement.addContent(mElement);
			}
		}else{
			if (rs.next()) {
					mElement = new Element("item");
					mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
					mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD3")));
					curElement.addContent(mElement);
			}
		}
		dbmain.releaseStatement(stmt);

		log.debug("end leseBezirke");

	}

	/**
	 *  füge Adressdaten von Verantwortlichem in Dom ein
	 */
	private void addAdresseZuSportstaetteInDom(Integer id, Element curElement)
			throws SQLException {

		log.debug("start addAdresseZuSportstaetteInDom");

		Element adrElement;
		Statement stmt = null;
		ResultSet rs = null;

		log.debug("fuege Root-Element in Dom ein");

		// Matches PS11 rows that have the fixed value 3 in FELD1 and the facility id in FELD2.
		// Because id is an Integer, its toString yields only an optional minus sign and digits.
		String sqlstr = "SELECT * FROM PS11 WHERE FELD1 = 3 AND FELD2 = "+id.toString();
		log.debug(sqlstr);

		stmt = dbmain.getActiveStatement();
		rs = stmt.executeQuery(sqlstr);
		// Only the first matching row is read. When nothing matches, no adresse element is added
		// and the caller's element stays without one.
		if (rs.next()) {

			log.debug("fuege Adress-Element in Dom ein");
			adrElement = new Element("adresse");
			// The values are read by column position 3 to 15, so this depends on PS11's column
			// order. Each value is trimmed before it becomes element text.
			adrElement.addContent(new Element("anrede").setText(Helper.getStringValue(rs, 3).trim()));
			adrElement.addContent(new Element("titel").setText(Helper.getStringValue(rs, 4).trim()));
			adrElement.addContent(new Element("nachname").setText(Helper.getStringValue(rs, 5).trim()));
			adrElement.addContent(new Element("vorname").setText(Helper.getStringValue(rs, 6).trim()));
			adrElement.addContent(new Element("strasse").setText(Helper.getStringValue(rs, 7).trim()));
			adrElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, 8).trim()));
			adrElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, 9).trim()));
			adrElement.addContent(new Element("telefon").setText(Helper.getStringValue(rs, 10).trim()));
			adrElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, 11).trim()));
			adrElement.addContent(new Element("email").setText(Helper.getStringValue(rs, 12).trim()));
			adrElement.addContent(new Element("telefon_dienstlich").setText(Helper.getStringValue(rs, 13).trim()));
			adrElement.addContent(new Element("mobil").setText(Helper.getStringValue(rs, 14).trim()));
			adrElement.addContent(new Element("web").setText(Helper.getStringValue(rs, 15).trim()));		
			curElement.addContent(adrElement);
		}

		dbmain.releaseStatement(stmt);

		log.debug("end addAntragstellerZuAntragInDom");
	}
	
	/**
	 * Fills curElement with one sportstaette element per PS34 facility that passes the optional
	 * filters and has no clashing booking for the requested dates, weekdays and times.
	 */
	public void leseFreieZeiten(RequestContext requestcontext,
			Element curElement) throws Exception {
		// SQL String
		String sqlstr = "";
		Statement stmt = null;
		ResultSet rs = null;
		Element mElement = null;
		boolean isgebucht;

		String search_datumvon = "";
		String search_datumbis = "";
		String search_zeitvon = "";
		String search_zeitbis = "";
		String search_bezirk = "";
		String search_art = "";
		String search_typ = "";
		String search_art1 = "";
		String search_art2 = "";
		String search_art3 = "";
		String search_art4 = "";
		String search_art5 = "";
		String search_art6 = "";
		String search_art7 = "";

		// compareTo("") returns the string's length, so this test is true only for a non-blank
		// parameter. A blank parameter leaves curElement untouched and runs no query.
		if (requestcontext.getParameter().trim().compareTo("") > 0) {

			// was ist der Inhalt vom Suchfeld?
			Element info = this.getSearchInfoElement(requestcontext);

			try {
				// JDOM's getChild returns null for a missing child, and getTextTrim on that null
				// throws. The catch below reports this, so all fourteen search children must be
				// present, even when empty. The same applies if the parameter has no searchinfo
				// element.
				search_datumvon = info.getChild("search_datumvon").getTextTrim();
				search_datumbis = info.getChild("search_datumbis").getTextTrim();
				if (search_datumbis.compareTo("") == 0)
					search_datumbis = "31.12.9999"; // bei offenem Bis Datum auf den (Datum_max)
													// 31.12.9999 setzen
				search_zeitvon = info.getChild("search_zeitvon").getTextTrim();
				search_zeitbis = info.getChild("search_zeitbis").getTextTrim();
				search_bezirk = info.getChild("search_bezirk").getTextTrim();
				search_art = info.getChild("search_art").getTextTrim();
				search_typ = info.getChild("search_typ").getTextTrim();
				// The seven search_artN values only count as set or not set. Their text is passed
				// on solely as the result of a non-empty test.
				search_art1 = info.getChild("search_art1").getTextTrim();
				search_art2 = info.getChild("search_art2").getTextTrim();
				search_art3 = info.getChild("search_art3").getTextTrim();
				search_art4 = info.getChild("search_art4").getTextTrim();
				search_art5 = info.getChild("search_art5").getTextTrim();
				search_art6 = info.getChild("search_art6").getTextTrim();
				search_art7 = info.getChild("search_art7").getTextTrim();

				// Datumswerte werden in Hochkommas ins SQL eingesetzt
				if (search_datumvon.indexOf('\'') >= 0 || search_datumbis.indexOf('\'') >= 0)
					throw new Exception("Ungueltiges Datum");

				// Suchanfrage
				sqlstr = "SELECT * FROM PS34 ";
				// Each filter value must pass pruefeZahl before it joins the clause. Example:
				// bezirk "4" and typ "7" give " WHERE  FELD5 = 4 AND  FELD14 = 7".
				String where = "";

				// Bezirk
				if (search_bezirk.trim().compareTo("") != 0)
					where = " FELD5 = "+pruefeZahl(search_bezirk.trim());

				// Art
				if (search_art.trim().compareTo("") != 0) {
					// AND is inserted only when an earlier condition already exists, so no clause
					// starts with it.
					if (where.trim().compareTo("") != 0)
						where += " AND ";
					where += " FELD8 = "+pruefeZahl(search_art.trim());
				}

				// Typ
				if (search_typ.trim().compareTo("") != 0) {
					if (where.trim().compareTo("") != 0)
						where += " AND ";
					where += " FELD14 = "+pruefeZahl(search_typ.trim());
				}

				// With no filter set, every PS34 row is a candidate.
				if (where.trim().compareTo("") != 0)
					sqlstr += " WHERE " + where;

				// Sortierung
				sqlstr += " ORDER BY FELD2";
				log.debug(sqlstr);

				// Daten abrufen
				stmt = dbmain.getActiveStatement();
				rs = stmt.executeQuery(sqlstr);
				// Each facility row triggers up to two further queries, the booking check and the
				// address lookup, while this result set is still open. Under JDBC, a new query on
				// the same Statement closes its result set, so getActiveStatement must hand out a
				// different Statement for those calls. Times lose their colons and must then be
				// whole numbers: "08:00" becomes "0800". An empty time fails pruefeZahl on the
				// first row, and the catch below reports it.
				while (rs.next()) {
					
					//Buchungen dahingehend ueberpruefen ob sportstaette gebucht ist
					isgebucht = isSportstaetteGebucht(	Helper.getIntValue(rs, "FELD1"), 
											search_datumvon, 
											search_datumbis, 
											(search_art1.compareTo("") != 0), 
											(search_art2.compareTo("") != 0), 
											(search_art3.compareTo("") != 0),
											(search_art4.compareTo("") != 0), 
											(search_art5.compareTo("") != 0), 
											(search_art6.compareTo("") != 0), 
											(search_art7.compareTo("") != 0), 
											pruefeZahl(search_zeitvon.replace(":","")),
											pruefeZahl(search_zeitbis.replace(":","")),
											Helper.getStringValue(rs, "FELD12"));
					
					

					// Only facilities without a clashing booking reach the output.
					if (!isgebucht){
						// Takes id, name, FELD9, FELD10 and FELD11 from the current PS34 row, then
						// nests the contact address inside the same element.
						mElement = new Element("sportstaette");
						mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
						mElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, "FELD2")));
						mElement.addContent(new Element("masse").setText(Helper.getStringValue(rs, "FELD9")));
						mElement.addContent(new Element("zuschauer").setText(Helper.getStringValue(rs, "FELD10")));	
						mElement.addContent(new Element("bemerkung").setText(Helper.getStringValue(rs, "FELD11")));	
		
						//Ansprechpartner aus PS11 ins XML schreiben
						addAdresseZuSportstaetteInDom(Helper.getIntValue(rs, "FELD1"), mElement);
		
						curElement.addContent(mElement);
					}
				}

			} catch (Exception e) {

				// Validation failures, missing search children and SQL errors all end here. They
				// are logged and rethrown as one Exception whose message carries the original
				// exception text and the raw request parameter.
				log.error("ProSportHelper.leseFreieZeiten: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!"+e.toString()+requestcontext.getParameter());
				throw new Exception("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!"+e.toString()+requestcontext.getParameter());
			} finally {
				// Runs whether or not the loop finished. It releases the PS34 statement only if it
				// was obtained, because stmt is still null when the code fails before the query.
				if (stmt != null)
					dbmain.releaseStatement(stmt);
			}

		} 

	}
	
	// nur ganze Zahlen duerfen ohne Hochkommas ins SQL eingesetzt werden
	private static String pruefeZahl(String wert) throws Exception {
		// matches() must cover the whole string: an optional minus sign, then at least one digit.
		// So "12" and "-3" pass, while "", "1.5", "1 2" and "08:00" throw. A value that passes is
		// returned unchanged.
		if (!wert.matches("-?[0-9]+"))
			throw new Exception("Ungueltiger Zahlenwert: "+wert);
		return wert;
	}
	
	/**
	 * 
	 * @param id (Sportstaetten-Id)
	 * @return true = gebucht, false = nicht gebucht
	 */
	private boolean isSportstaetteGebucht(Integer id, String vondat, String bisdat, boolean mo, boolean di, boolean mi, 
			boolean don, boolean fr, boolean sa, boolean so, String vonzeit, String biszeit, String sperrzeit) throws Exception{
		
		Statement stmt = null;
		ResultSet rs = null;
		boolean ret = false;
		
		// Every clause below narrows the booking rows of this one facility. id is an Integer, so
		// its text is digits with an optional minus sign.
		String sqlstr = "SELECT * FROM BUCHUNG WHERE FELD4 = "+id.toString();
		// With no weekday flag set, the date and time conditions are added once. Reading FELD17
		// and FELD18 as a booking's first and last date, the three OR'ed cases catch three kinds
		// of booking. The first lies wholly inside [vondat, bisdat], the second starts inside it,
		// and the third starts on or before vondat and is still running on vondat. Example for the
		// period 01.03 to 31.03: a booking from 15.02 to 05.03 matches the third case.
		if (! (mo || di || mi || don || fr || sa || so) ){
			//Ganzwochen buchung
			
			//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
			sqlstr += " AND  ((BUCHUNG.FELD17 >= '"+Helper.DatumWandelnRev(vondat)+"'";
			sqlstr += "   AND  BUCHUNG.FELD18 <= '"+Helper.DatumWandelnRev(bisdat)+"') OR";
			
			//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
			sqlstr += "       (BUCHUNG.FELD17 >= '"+Helper.DatumWandelnRev(vondat)+"'";
			sqlstr += "   AND  BUCHUNG.FELD17 <= '"+Helper.DatumWandelnRev(bisdat)+"') OR ";
			
			//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
			sqlstr += "       (BUCHUNG.FELD17 <= '"+Helper.DatumWandelnRev(vondat)+"'";
			sqlstr += "   AND  BUCHUNG.FELD18 >= '"+Helper.DatumWandelnRev(vondat)+"'))";
			
			//Buchungen zu einer bestimmten Zeit prüfen
			sqlstr += " AND  BUCHUNG.FELD13 < "+biszeit;
			// Together with the FELD13 test above, this is a strict overlap test on the times. For
			// vonzeit 1000 and biszeit 1200, a booking from 1130 to 1300 clashes because 1130 <
			// 1200 and 1300 > 1000. A booking from 1200 to 1300 does not clash, since 1200 < 1200
			// is false.
			sqlstr += " AND  BUCHUNG.FELD14 > "+vonzeit;
			
		
		}else{
			
			// Each weekday flag that is set appends the same date and time block again, joined by
			// AND to the clauses already there.
			if (mo){
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += " AND  ((BUCHUNG.FELD17 >= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD18 <= '"+Helper.DatumWandelnRev(bisdat)+"') OR";
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += "       (BUCHUNG.FELD17 >= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD17 <= '"+Helper.DatumWandelnRev(bisdat)+"') OR ";
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += "       (BUCHUNG.FELD17 <= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD18 >= '"+Helper.DatumWandelnRev(vondat)+"'))";
				
				//Buchungen zu einer bestimmten Zeit prüfen
				sqlstr += " AND  BUCHUNG.FELD13 < "+biszeit;
				sqlstr += " AND  BUCHUNG.FELD14 > "+vonzeit;
			}
			
			if (di){
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += " AND  ((BUCHUNG.FELD17 >= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD18 <= '"+Helper.DatumWandelnRev(bisdat)+"') OR";
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += "       (BUCHUNG.FELD17 >= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD17 <= '"+Helper.DatumWandelnRev(bisdat)+"') OR ";
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += "       (BUCHUNG.FELD17 <= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD18 >= '"+Helper.DatumWandelnRev(vondat)+"'))";
				
				//Buchungen zu einer bestimmten Zeit prüfen
				sqlstr += " AND  BUCHUNG.FELD13 < "+biszeit;
				sqlstr += " AND  BUCHUNG.FELD14 > "+vonzeit;
			}
			
			if (mi){
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += " AND  ((BUCHUNG.FELD17 >= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD18 <= '"+Helper.DatumWandelnRev(bisdat)+"') OR";
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += "       (BUCHUNG.FELD17 >= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD17 <= '"+Helper.DatumWandelnRev(bisdat)+"') OR ";
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += "       (BUCHUNG.FELD17 <= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD18 >= '"+Helper.DatumWandelnRev(vondat)+"'))";
				
				//Buchungen zu einer bestimmten Zeit prüfen
				sqlstr += " AND  BUCHUNG.FELD13 < "+biszeit;
				sqlstr += " AND  BUCHUNG.FELD14 > "+vonzeit;
				
			}
			
			if (don){
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += " AND  ((BUCHUNG.FELD17 >= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD18 <= '"+Helper.DatumWandelnRev(bisdat)+"') OR";
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += "       (BUCHUNG.FELD17 >= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD17 <= '"+Helper.DatumWandelnRev(bisdat)+"') OR ";
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += "       (BUCHUNG.FELD17 <= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD18 >= '"+Helper.DatumWandelnRev(vondat)+"'))";
				
				//Buchungen zu einer bestimmten Zeit prüfen
				sqlstr += " AND  BUCHUNG.FELD13 < "+biszeit;
				sqlstr += " AND  BUCHUNG.FELD14 > "+vonzeit;
			}
			
			if (fr){
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += " AND  ((BUCHUNG.FELD17 >= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD18 <= '"+Helper.DatumWandelnRev(bisdat)+"') OR";
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += "       (BUCHUNG.FELD17 >= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD17 <= '"+Helper.DatumWandelnRev(bisdat)+"') OR ";
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += "       (BUCHUNG.FELD17 <= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD18 >= '"+Helper.DatumWandelnRev(vondat)+"'))";
				
				//Buchungen zu einer bestimmten Zeit prüfen
				sqlstr += " AND  BUCHUNG.FELD13 < "+biszeit;
				sqlstr += " AND  BUCHUNG.FELD14 > "+vonzeit;
			}
			
			if (sa){
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += " AND  ((BUCHUNG.FELD17 >= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD18 <= '"+Helper.DatumWandelnRev(bisdat)+"') OR";
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += "       (BUCHUNG.FELD17 >= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD17 <= '"+Helper.DatumWandelnRev(bisdat)+"') OR ";
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += "       (BUCHUNG.FELD17 <= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD18 >= '"+Helper.DatumWandelnRev(vondat)+"'))";
				
				//Buchungen zu einer bestimmten Zeit prüfen
				sqlstr += " AND  BUCHUNG.FELD13 < "+biszeit;
				sqlstr += " AND  BUCHUNG.FELD14 > "+vonzeit;
			}
			
			if (so){
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += " AND  ((BUCHUNG.FELD17 >= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD18 <= '"+Helper.DatumWandelnRev(bisdat)+"') OR";
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += "       (BUCHUNG.FELD17 >= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD17 <= '"+Helper.DatumWandelnRev(bisdat)+"') OR ";
				
				//Gibt es innerhalb des normalen Buchungszeitraums schon eine Buchung
				sqlstr += "       (BUCHUNG.FELD17 <= '"+Helper.DatumWandelnRev(vondat)+"'";
				sqlstr += "   AND  BUCHUNG.FELD18 >= '"+Helper.DatumWandelnRev(vondat)+"'))";
				
				//Buchungen zu einer bestimmten Zeit prüfen
				sqlstr += " AND  BUCHUNG.FELD13 < "+biszeit;
				sqlstr += " AND  BUCHUNG.FELD14 > "+vonzeit;
			}
			
			

		}
		
		log.debug(sqlstr);

		stmt = dbmain.getActiveStatement();
		rs = stmt.executeQuery(sqlstr);
		
		// Any single matching row is enough to count as booked. Only the existence of a row is
		// checked, never its contents.
		if (rs.next())
			ret = true;
		// Released before returning, after the one rs.next() call above.
		dbmain.releaseStatement(stmt);
		
		// Sperrzeit wird derzeit nicht ausgewertet
		sperrzeit.trim().compareTo("");

		return ret;
	}
	
	/**
	 * Parses the request parameter as an XML document and returns the searchinfo child of its root
	 * element. JDOM returns null when that child is absent.
	 */
	public Element getSearchInfoElement(RequestContext requestcontext)
			throws Exception {

		Document input;
		Element inputroot;
		Element info;

		try {
			SAXBuilder builder = new SAXBuilder();
			// externe Entities nicht aufloesen
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			// The parameter is turned into UTF-8 bytes, so the parser reads bytes rather than a
			// character stream.
			byte[] stringBytes = requestcontext.getParameter().getBytes("UTF-8");
			ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
			input = builder.build(bais);
			inputroot = input.getRootElement();
			// A root without searchinfo yields null here, not an exception. The caller then fails
			// on its first getChild call.
			info = inputroot.getChild("searchinfo");
			
			
		} catch (Exception e) {
			log.error("Fehler in getSearchInfoElement -> searchinfo konnte nicht gelesen werden");
			log.error(e.toString());
			log.error("requestcontext.getParameter() = "+requestcontext.getParameter());
			// The rethrown exception carries only this fixed message. The original error and the
			// raw parameter appear only in the log lines above.
			throw new Exception("Fehler in getSearchInfoElement -> searchinfo konnte nicht gelesen werden");
		}
		return info;
	}

}
