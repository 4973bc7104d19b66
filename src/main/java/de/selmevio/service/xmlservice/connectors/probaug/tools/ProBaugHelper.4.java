package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.util.DateDiff;
import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Checks a single ProBaugVorgang against search filters and an age limit. Each filter is an
 * existence query on the case's own key. dbmain and pr must be set before checkSearch is called.
 */
public class ProBaugHelper {

	private static final Logger log = Logger.getLogger(ProBaugHelper.class);
	private DBMain dbmain = null;
	private ProBaugPreferences pr = null;
	
	// Checks a case against the search parameters of the request and against the configured maximum age (MAXZDA) of filed cases
	public Boolean checkSearch (RequestContext requestcontext, ProBaugVorgang vorgang, boolean isZDAAllowed, boolean isZDAForAmtAllowed) throws Exception {
		Boolean ret = true;	
		String sqlstr = "";
		// compareTo("") > 0 holds for any non-blank parameter. A blank parameter skips all search
		// filters, so only the MAXZDA check can refuse the case.
		if (requestcontext.getParameter().trim().compareTo("") > 0) {
			Element info = getSearchInfoElement(requestcontext);
			if (info != null) {
				try {
					String search_datumvon 	  = info.getChild("search_datumvon").getTextTrim();
					String search_datumbis 	  = info.getChild("search_datumbis").getTextTrim();
					String search_az          = info.getChild("search_az").getTextTrim();
					String search_og          = info.getChild("search_og").getTextTrim();
					String search_jahr        = info.getChild("search_jahr").getTextTrim();
					String search_bauort 	  = info.getChild("search_bauort").getTextTrim();					
					String search_ortsteil    = info.getChild("search_ortsteil").getTextTrim();
					String search_strasse 	  = info.getChild("search_strasse").getTextTrim();
					String search_hnr    	  = info.getChild("search_hnr").getTextTrim();
					String search_gemarkung   = info.getChild("search_gemarkung").getTextTrim();
					String search_flur   	  = info.getChild("search_flur").getTextTrim();
					String search_flurst 	  = info.getChild("search_flurst").getTextTrim();
					String search_sachgebiet = info.getChild("search_sachgebiet").getTextTrim();
					String search_antragsteller  = info.getChild("search_antragsteller").getTextTrim();
					String search_zusatz1     = info.getChild("search_zusatz1").getTextTrim();
					String search_zusatz2     = info.getChild("search_zusatz2").getTextTrim();
					String search_vorhabentext = info.getChild("search_vorhabentext").getTextTrim();
					String search_kassenzeichen = info.getChild("search_kassenzeichen").getTextTrim();

					// The filters only run when at least one field is set. A search element with
					// all fields empty leaves ret true and the case matches.
					if (Helper.isDate(search_datumvon) || Helper.isDate(search_datumbis) || search_az.compareTo("") != 0 || search_og.compareTo("") != 0 || 
						search_jahr.compareTo("") != 0 || search_bauort.compareTo("") != 0 || search_ortsteil.compareTo("") != 0 || search_strasse.compareTo("") != 0 ||
						search_hnr.compareTo("") != 0 || search_gemarkung.compareTo("") != 0 || search_flur.compareTo("") != 0 || search_flurst.compareTo("") != 0 ||
						search_sachgebiet.compareTo("") != 0 || search_antragsteller.compareTo("") != 0 || search_zusatz1.compareTo("") != 0 || search_zusatz2.compareTo("") != 0 ||
						search_vorhabentext.compareTo("") != 0 || search_kassenzeichen.compareTo("") != 0) {

					// A date filter picks the table and column. Beteiligungsdatum wins when both
					// preferences are set (BAUT2, FELD6), Antragsdatum uses BAUGAST, FELD17, and
					// otherwise BAUG, FELD4 is used. Both dates give an inclusive range, one date
					// gives an open bound.
					if (Helper.isDate(search_datumvon) || Helper.isDate(search_datumbis)) {	// Datum von oder bis angegeben
						ret = false;
						sqlstr = "SELECT FELD1 FROM ";
						if (pr.isSucheUeberAntragsdatum() || pr.isSucheUeberBeteiligungsdatum()) {
							if (pr.isSucheUeberBeteiligungsdatum()) 
								sqlstr = sqlstr + " BAUT2 ";							
							else
								sqlstr = sqlstr + " BAUGAST ";
						}
						else
							sqlstr = sqlstr + " BAUG ";
						
						// Every query is keyed on the case itself: FELD1 = year, FELD2 = og, FELD3
						// = az. A returned row only proves that this case satisfies the extra
						// conditions.
						sqlstr = sqlstr + " WHERE FELD1 = " + vorgang.getJahr().toString() + " " +
					    		                " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' " +
					    		                " AND FELD3 = " + vorgang.getAz().toString();
						if (pr.isSucheUeberAntragsdatum() || pr.isSucheUeberBeteiligungsdatum()) {
							if (Helper.isDate(search_datumvon) && Helper.isDate(search_datumbis)) {	// Datum von und bis angegeben
								if (pr.isSucheUeberBeteiligungsdatum())
									sqlstr += " AND FELD6 >= '" + Helper.DatumWandelnRev(search_datumvon) + "' AND FELD6 <= '" + Helper.DatumWandelnRev(search_datumbis) + "'"; 				
								else
									sqlstr += " AND FELD17 >= '" + Helper.DatumWandelnRev(search_datumvon) + "' AND FELD17 <= '" + Helper.DatumWandelnRev(search_datumbis) + "'";
							}
							else {	// nur Datum von oder bis angegeben
								if (Helper.isDate(search_datumvon)) {		
									if (pr.isSucheUeberBeteiligungsdatum()) 
										sqlstr += " AND FELD6 >= '" + Helper.DatumWandelnRev(search_datumvon) + "'";
									else 
										sqlstr += " AND FELD17 >= '" + Helper.DatumWandelnRev(search_datumvon) + "'";
								}
								else if (Helper.isDate(search_datumbis)) {		
									if (pr.isSucheUeberBeteiligungsdatum()) 
										sqlstr += " AND FELD6 <= '" + Helper.DatumWandelnRev(search_datumbis) + "'";
									else
										sqlstr += " AND FELD17 <= '" + Helper.DatumWandelnRev(search_datumbis) + "'";
								}
							}
						}
						else {	// nicht ueber Antragsdatum oder Beteiligungsdatum suchen
							if (Helper.isDate(search_datumvon) && Helper.isDate(search_datumbis)) {	// Datum von und bis angegeben
								sqlstr += " AND FELD4 >= '" + Helper.DatumWandelnRev(search_datumvon) + "' AND FELD4 <= '" + Helper.DatumWandelnRev(search_datumbis) + "'"; 				
							}
							else {	// nur Datum von oder bis angegeben
								if (Helper.isDate(search_datumvon)) { 
									sqlstr += " AND FELD4 >= '" + Helper.DatumWandelnRev(search_datumvon) + "'";
								}
								else if (Helper.isDate(search_datumbis)) {
									sqlstr += " AND FELD4 <= '" + Helper.DatumWandelnRev(search_datumbis) + "'";
								}
							}
						}
						
						log.debug(sqlstr);
						Statement stmt = dbmain.getActiveStatement();
					    ResultSet rs = stmt.executeQuery(sqlstr);
					    // ret becomes true when at least one row exists. The selected column
					    // itself is never read.
					    ret = rs.next();
					    dbmain.releaseStatement(stmt);
					}
					// Aktenzeichen, og and year are compared in memory against the case, without
					// any query. Each given value must match exactly after trimming the case
					// value, and az is compared untrimmed.
					if (ret && (search_az.compareTo("") != 0 || search_og.compareTo("") != 0 || search_jahr.compareTo("") != 0)) {
						ret = false;
						if (search_az.compareTo("") != 0) {
							if (search_az.compareTo(vorgang.getAz().toString()) == 0)
								ret = true;
							if (search_og.compareTo("") != 0 && ret == true) {
								ret = false;
								if (search_og.compareTo(vorgang.getOg().trim()) == 0)
									ret = true;
							}
							if (search_jahr.compareTo("") != 0 && ret == true) {
								ret = false;
								if (search_jahr.compareTo(vorgang.getJahr().toString().trim()) == 0)
									ret = true;
							}
						}
						else {
							if (search_og.compareTo("") != 0) {
								if (search_og.compareTo(vorgang.getOg().trim()) == 0) {
									ret = true;
								}
								if (search_jahr.compareTo("") != 0 && ret == true) {
									ret = false;
									if (search_jahr.compareTo(vorgang.getJahr().toString().trim()) == 0) {
										ret = true;
									}
								}
							}	
							else {
								if (search_jahr.compareTo("") != 0) {
									if (search_jahr.compareTo(vorgang.getJahr().toString().trim()) == 0) 
										ret = true;
								}	
							}
						}
					}
					// Address and parcel filters are checked only if the earlier checks kept the
					// case.
					if (ret) {	// Baustr Pruefen
						if (search_bauort.compareTo("") != 0 || search_ortsteil.compareTo("") != 0 || search_strasse.compareTo("") != 0 || search_hnr.compareTo("") != 0) {
							ret = false;
							sqlstr = "SELECT FELD1 FROM BAUGSTR WHERE FELD1 = " + vorgang.getJahr().toString() + " " +
		                             " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' " +
		                             " AND FELD3 = " + vorgang.getAz().toString();
							
							if (search_bauort.compareTo("") != 0) {
								sqlstr += " AND FELD5 = " + sqlZahl(search_bauort);
							}
							if (search_ortsteil.compareTo("") != 0) {
								sqlstr += " AND FELD8 = " + sqlZahl(search_ortsteil);
							}
							if (search_strasse.compareTo("") != 0) {
								sqlstr += " AND FELD6 = " + sqlZahl(search_strasse);						
							}
							if (search_hnr.compareTo("") != 0) {
								if (search_hnr.indexOf("*") >= 0) 
									sqlstr += " AND FELD7 LIKE '" + Helper.StringMitApostroph(search_hnr.replace('*', '%')) + "'";
								else 
									sqlstr += " AND FELD7 = '" + Helper.StringMitApostroph(String.format("%-8s", search_hnr)) + "'";
							}
							log.debug(sqlstr);
							Statement stmt = dbmain.getActiveStatement();
						    ResultSet rs = stmt.executeQuery(sqlstr);
						    ret = rs.next();
						    dbmain.releaseStatement(stmt);
						}
						if (search_gemarkung.compareTo("") != 0 || search_flur.compareTo("") != 0 || search_flurst.compareTo("") != 0) {
							ret = false;
							sqlstr = "SELECT FELD1 FROM BAUGFLUR WHERE FELD1 = " + vorgang.getJahr().toString() + " " +
		 		                             " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' " +
		 		                             " AND FELD3 = " + vorgang.getAz().toString();
							
							// A given Bauort also narrows the parcel query, on FELD5 of BAUGFLUR.
							if (search_bauort.compareTo("") != 0) {
								sqlstr += " AND FELD5 = " + sqlZahl(search_bauort);
							}
							if (search_gemarkung.compareTo("") != 0) {
								// Gemarkung, Flur and Flurstueck are padded to 4, 10 and 20
								// characters for exact matches, the same way as the house number.
								sqlstr += " AND FELD6 = '" + Helper.StringMitApostroph(String.format("%-4s", search_gemarkung)) + "'";
							}
							if (search_flur.compareTo("") != 0) {
								if (search_flur.indexOf("*") >= 0) 
									sqlstr += " AND FELD7 LIKE '" + Helper.StringMitApostroph(search_flur.replace('*', '%')) + "'";
								else 
									sqlstr += " AND FELD7 = '" + Helper.StringMitApostroph(String.format("%-10s", search_flur)) + "'";
							}
							if (search_flurst.compareTo("") != 0) {
								if (search_flurst.indexOf("*") >= 0) 
									sqlstr += " AND FELD8 LIKE '" + Helper.StringMitApostroph(search_flurst.replace('*', '%')) + "'";
								else 
									sqlstr += " AND FELD8 = '" + Helper.StringMitApostroph(String.format("%-20s", search_flurst))+ "'";
							}
							log.debug(sqlstr);
							Statement stmt = dbmain.getActiveStatement();
						    ResultSet rs = stmt.executeQuery(sqlstr);
						    ret = rs.next();
						    dbmain.releaseStatement(stmt);
						}						
					}
					if (ret && search_sachgebiet.compareTo("") != 0) {	// Sachgebiet pruefen
						ret = false;
						sqlstr = "SELECT FELD1 FROM BAUG WHERE FELD1 = " + vorgang.getJahr().toString() + " " +
	                             " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' " +
	                             " AND FELD3 = " + vorgang.getAz().toString() + " " +
	                             " AND FELD5 = " + sqlZahl(search_sachgebiet);
						log.debug(sqlstr);						
						Statement stmt = dbmain.getActiveStatement();
					    ResultSet rs = stmt.executeQuery(sqlstr);
					    ret = rs.next();
					    dbmain.releaseStatement(stmt);
					}
					if (ret && search_antragsteller.compareTo("") != 0) {	// Antragsteller Pruefen
						ret = false;
						sqlstr = "SELECT FELD1 FROM BAUGAST WHERE FELD1 = " + vorgang.getJahr().toString() + " " +
   	                             " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' " +
   	                             " AND FELD3 = " + vorgang.getAz().toString() + " AND (";

						// Phonetic matching is used only when soundex is enabled and the term has
						// no "*". The database is recognised from the connection class name.
						if (pr.isSoundexEnabled() && search_antragsteller.indexOf("*") < 0) {
							if (dbmain.getActiveConnection().getClass().toString().indexOf("oracle") != -1) {	// For Oracle					
								sqlstr += " soundex(FELD7) = soundex('" + Helper.StringMitApostroph(search_antragsteller) + "')";
								sqlstr += " OR soundex(FELD8) = soundex('" + Helper.StringMitApostroph(search_antragsteller) + "')";
								sqlstr += " OR soundex(FELD9) = soundex('" + Helper.StringMitApostroph(search_antragsteller) + "')";
								sqlstr += " OR soundex(FELD10) = soundex('" + Helper.StringMitApostroph(search_antragsteller) + "')";
							}
							else if (dbmain.getActiveConnection().getClass().toString().indexOf("sqlserver") != -1) {	// For SQL Server
								// SQL Server DIFFERENCE returns 0 to 4, so "> 3" accepts only the
								// strongest phonetic match.
								sqlstr += " difference(FELD7,'" + Helper.StringMitApostroph(search_antragsteller) + "') > 3 ";
								sqlstr += " OR difference(FELD8,'" + Helper.StringMitApostroph(search_antragsteller) + "') > 3 ";
								sqlstr += " OR difference(FELD9,'" + Helper.StringMitApostroph(search_antragsteller) + "') > 3 ";
								sqlstr += " OR difference(FELD10,'" + Helper.StringMitApostroph(search_antragsteller) + "') > 3 ";
							}
							else {
								sqlstr += " FELD7 = '" + Helper.StringMitApostroph(search_antragsteller) + "'";
								sqlstr += " OR FELD8 = '" + Helper.StringMitApostroph(search_antragsteller) + "'";						
								sqlstr += " OR FELD9 = '" + Helper.StringMitApostroph(search_antragsteller) + "'";
								sqlstr += " OR FELD10 = '" + Helper.StringMitApostroph(search_antragsteller) + "'";
							}	
						}
						else if (pr.isUpperEnabled()) {
							if (search_antragsteller.indexOf("*") >= 0) {
								sqlstr += " UPPER(FELD7) LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*', '%').toUpperCase()) + "'";
								sqlstr += " OR UPPER(FELD8) LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*', '%').toUpperCase()) + "'";						
								sqlstr += " OR UPPER(FELD9) LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*', '%').toUpperCase()) + "'";
								sqlstr += " OR UPPER(FELD10) LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*', '%').toUpperCase()) + "'";
							}
							else {
								sqlstr += " UPPER(FELD7) = '" + Helper.StringMitApostroph(search_antragsteller.toUpperCase()) + "'";
								sqlstr += " OR UPPER(FELD8) = '" + Helper.StringMitApostroph(search_antragsteller.toUpperCase()) + "'";						
								sqlstr += " OR UPPER(FELD9) = '" + Helper.StringMitApostroph(search_antragsteller.toUpperCase()) + "'";
								sqlstr += " OR UPPER(FELD10) = '" + Helper.StringMitApostroph(search_antragsteller.toUpperCase()) + "'";
							}	
						}
						else {
							if (search_antragsteller.indexOf("*") >= 0) {
								sqlstr += " FELD7 LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*', '%')) + "'";
								sqlstr += " OR FELD8 LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*', '%')) + "'";						
								sqlstr += " OR FELD9 LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*', '%')) + "'";
								sqlstr += " OR FELD10 LIKE '" + Helper.StringMitApostroph(search_antragsteller.replace('*', '%')) + "'";
							}
							else {
								sqlstr += " FELD7 = '" + Helper.StringMitApostroph(search_antragsteller) + "'";
								sqlstr += " OR FELD8 = '" + Helper.StringMitApostroph(search_antragsteller) + "'";						
								sqlstr += " OR FELD9 = '" + Helper.StringMitApostroph(search_antragsteller) + "'";
								sqlstr += " OR FELD10 = '" + Helper.StringMitApostroph(search_antragsteller) + "'";
							}	
						}
						
						// This closes the group opened after the key conditions.
						sqlstr += ")";

						log.debug(sqlstr);
						Statement stmt = dbmain.getActiveStatement();
					    ResultSet rs = stmt.executeQuery(sqlstr);
					    ret = rs.next();
					}
					if (ret && (search_zusatz1.compareTo("") != 0 || search_zusatz2.compareTo("") != 0)) {	// Zusaetze Pruefen
						ret = false;
						sqlstr = "SELECT FELD1 FROM BAUG WHERE FELD1 = " + vorgang.getJahr().toString() + " " +
	                             " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' " +
	                             " AND FELD3 = " + vorgang.getAz().toString() + " ";

						if (search_zusatz1.compareTo("") != 0) {
							if (search_zusatz1.indexOf("*") >= 0) 
								sqlstr += " AND FELD12 LIKE '" + Helper.StringMitApostroph(search_zusatz1.replace('*', '%')) + "'";
							else 
								sqlstr += " AND FELD12 = '" + Helper.StringMitApostroph(search_zusatz1) + "'";
						}
						if (search_zusatz2.compareTo("") != 0) {
							if (search_zusatz2.indexOf("*") >= 0) 
								sqlstr += " AND FELD13 LIKE '" + Helper.StringMitApostroph(search_zusatz2.replace('*', '%')) + "'";
							else
								sqlstr += " AND FELD13 = '" + Helper.StringMitApostroph(search_zusatz2) + "'";						   
						}
					
						log.debug(sqlstr);
						Statement stmt = dbmain.getActiveStatement();
					    ResultSet rs = stmt.executeQuery(sqlstr);
					    ret = rs.next();
					    dbmain.releaseStatement(stmt);
					}					
					if (ret && (search_vorhabentext.compareTo("") != 0)) {	// Vorhabenbeschreibung Pruefen
						ret = false;
						sqlstr = "SELECT FELD1 FROM BAUG WHERE FELD1 = " + vorgang.getJahr().toString() + " " +
	                             " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' " +
	                             " AND FELD3 = " + vorgang.getAz().toString() + " AND (";
						
						// The description search follows the same rules as the applicant search,
						// over FELD14 to FELD17 of BAUG.
						if (pr.isSoundexEnabled() && search_vorhabentext.indexOf("*") < 0) {
							if (dbmain.getActiveConnection().getClass().toString().indexOf("oracle") != -1) {	// For Oracle					
								sqlstr += " soundex(FELD14) = soundex('" + Helper.StringMitApostroph(search_vorhabentext) + "')";
								sqlstr += " OR soundex(FELD15) = soundex('" + Helper.StringMitApostroph(search_vorhabentext) + "')";
								sqlstr += " OR soundex(FELD16) = soundex('" + Helper.StringMitApostroph(search_vorhabentext) + "')";
								sqlstr += " OR soundex(FELD17) = soundex('" + Helper.StringMitApostroph(search_vorhabentext) + "')";
							}
							else if (dbmain.getActiveConnection().getClass().toString().indexOf("sqlserver") != -1) {	// For SQL Server
								sqlstr += " difference(FELD14,'" + Helper.StringMitApostroph(search_vorhabentext) + "') > 3 ";
								sqlstr += " OR difference(FELD15,'" + Helper.StringMitApostroph(search_vorhabentext) + "') > 3 ";
								sqlstr += " OR difference(FELD16,'" + Helper.StringMitApostroph(search_vorhabentext) + "') > 3 ";
								sqlstr += " OR difference(FELD17,'" + Helper.StringMitApostroph(search_vorhabentext) + "') > 3 ";
							}
							else {
								sqlstr += " FELD14 = '" + Helper.StringMitApostroph(search_vorhabentext) + "'";
								sqlstr += " OR FELD15 = '" + Helper.StringMitApostroph(search_vorhabentext) + "'";						
								sqlstr += " OR FELD16 = '" + Helper.StringMitApostroph(search_vorhabentext) + "'";
								sqlstr += " OR FELD17 = '" + Helper.StringMitApostroph(search_vorhabentext) + "'";
							}	
						}
						else if (pr.isUpperEnabled()) {
							if (search_vorhabentext.indexOf("*") >= 0) {
								sqlstr += " UPPER(FELD14) LIKE '" + Helper.StringMitApostroph(search_vorhabentext.replace('*', '%').toUpperCase()) + "'";
								sqlstr += " OR UPPER(FELD15) LIKE '" + Helper.StringMitApostroph(search_vorhabentext.replace('*', '%').toUpperCase()) + "'";						
								sqlstr += " OR UPPER(FELD16) LIKE '" + Helper.StringMitApostroph(search_vorhabentext.replace('*', '%').toUpperCase()) + "'";
								sqlstr += " OR UPPER(FELD17) LIKE '" + Helper.StringMitApostroph(search_vorhabentext.replace('*', '%').toUpperCase()) + "'";
							}
							else {
								sqlstr += " UPPER(FELD14) = '" + Helper.StringMitApostroph(search_vorhabentext.toUpperCase()) + "'";
								sqlstr += " OR UPPER(FELD15) = '" + Helper.StringMitApostroph(search_vorhabentext.toUpperCase()) + "'";						
								sqlstr += " OR UPPER(FELD16) = '" + Helper.StringMitApostroph(search_vorhabentext.toUpperCase()) + "'";
								sqlstr += " OR UPPER(FELD17) = '" + Helper.StringMitApostroph(search_vorhabentext.toUpperCase()) + "'";
							}	
						}
						else {
							if (search_vorhabentext.indexOf("*") >= 0) {
								sqlstr += " FELD14 LIKE '" + Helper.StringMitApostroph(search_vorhabentext.replace('*', '%')) + "'";
								sqlstr += " OR FELD15 LIKE '" + Helper.StringMitApostroph(search_vorhabentext.replace('*', '%')) + "'";						
								sqlstr += " OR FELD16 LIKE '" + Helper.StringMitApostroph(search_vorhabentext.replace('*', '%')) + "'";
								sqlstr += " OR FELD17 LIKE '" + Helper.StringMitApostroph(search_vorhabentext.replace('*', '%')) + "'";
							}
							else {
								sqlstr += " FELD14 = '" + Helper.StringMitApostroph(search_vorhabentext) + "'";
								sqlstr += " OR FELD15 = '" + Helper.StringMitApostroph(search_vorhabentext) + "'";						
								sqlstr += " OR FELD16 = '" + Helper.StringMitApostroph(search_vorhabentext) + "'";
								sqlstr += " OR FELD17 = '" + Helper.StringMitApostroph(search_vorhabentext) + "'";
							}	
						}
						
						sqlstr += ")";
						log.debug(sqlstr);
						Statement stmt = dbmain.getActiveStatement();
					    ResultSet rs = stmt.executeQuery(sqlstr);
					    ret = rs.next();
					    dbmain.releaseStatement(stmt);
					}	
					// A Kassenzeichen is searched in BGEB.FELD7, exactly or with "*" as a
					// wildcard.
					if (ret && (search_kassenzeichen.compareTo("") != 0)) {	// Kassenzeichen Pruefen
						ret = false;
						sqlstr = "SELECT FELD1 FROM BGEB WHERE FELD1 = " + vorgang.getJahr().toString() + " " +
	                             " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' " +
	                             " AND FELD3 = " + vorgang.getAz().toString();
						
						if (search_kassenzeichen.indexOf("*") >= 0) 
							sqlstr += " AND FELD7 LIKE '" + Helper.StringMitApostroph(search_kassenzeichen.replace('*', '%')) + "'";
						else 
							sqlstr += " AND FELD7 = '" + Helper.StringMitApostroph(search_kassenzeichen) + "'";
						
					
						log.debug(sqlstr);
						Statement stmt = dbmain.getActiveStatement();
					    ResultSet rs = stmt.executeQuery(sqlstr);
					    ret = rs.next();
					    dbmain.releaseStatement(stmt);
					}
				}
				} catch (Exception e) {
					log.error("ProBaugHelper.checkSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
					ret = false;
				}
			}
		}
		
		// MAXZDA has the form count/type, for example "30/d" or "6/m", and is only evaluated while
		// the case still matches. If parsing fails, mAnzVal stays 0 or mAnzTyp stays empty, so the
		// age check is skipped rather than rejecting the case.
		if (pr.getMaxZDA().compareTo("") != 0 && ret) {	// Parameter fuer Abfrage auf ZDA gefuellt!
			log.debug("Abfrage auf ZDA wird ausgef\u00fchrt");			
			Integer mAnzVal = 0;
			String  mAnzTyp = "", zdaval[];
			try {
				zdaval = pr.getMaxZDA().split("/");
				mAnzVal = Integer.parseInt(zdaval[0]);
				mAnzTyp = zdaval[1];			
			}
			catch (Exception e) {
				log.error("Bitte die Formatierung von MAXZDA pr\u00fcfen (anzahl/typ) ! " + e.toString());
			}
						
			// A type other than "d" or "m" passes this guard but compares nothing. Only the flag
			// rules below can then change the result.
			if (mAnzVal != 0 && mAnzTyp.compareTo("") != 0) {
				log.debug("mAnzVal: " + mAnzVal);
				log.debug("mAnzTyp: " + mAnzTyp);
				try {
					ProBaugHelperClasses.Vorgangstatus status = leseStatus(vorgang);
					log.debug("Vor pr\u00fcfen auf ZDA");
					// The age limit applies only to cases whose status is "2" or "5" and which
					// carry a status date. Every other case keeps the result of the search checks,
					// whatever its age.
					if (status.getDatum().compareTo("") != 0 && (status.getStatus().compareTo("2") == 0 || status.getStatus().compareTo("5") == 0)) {
						log.debug("In pr\u00fcfen auf ZDA");
						Calendar nowDate = Calendar.getInstance();
				        Calendar zdaDate = Calendar.getInstance();
				        nowDate.setTime(new Date());
				        // With the two-digit year pattern "yy", SimpleDateFormat places the year
				        // within 80 years before and 20 years after the current date.
				        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");
				        Date date = dateFormat.parse(status.getDatum()); 
				        zdaDate.setTime(date);
						DateDiff datediff = new DateDiff(zdaDate, nowDate);
						datediff.calculateDifference();			
					
						if (mAnzTyp.compareTo("d") == 0) {
							log.debug("Anzahl Tage :" + Integer.valueOf(datediff.getDay()).toString());
							// Only a strictly larger day count refuses the case. With "30/d", 30
							// days keep it and 31 do not.
							if (mAnzVal < datediff.getDay()) {
								ret = false;
							}
						}
						else if (mAnzTyp.compareTo("m") == 0) {
							log.debug("Anzahl Monate :" + Integer.valueOf(datediff.getMonth()).toString());
							// The month difference is counted one higher before comparing. With
							// "6/m", a reported difference of 5 keeps the case (6 < 6 is false),
							// while a difference of 6 refuses it (6 < 7).
							if (mAnzVal < (datediff.getMonth() + 1)) {
								ret = false;
							}
						}
						log.debug("isZDAForAmtAllowed = " + isZDAForAmtAllowed);						
						// isZDAForAmtAllowed overrides the age test and readmits the case. If
						// neither flag is set, the case is refused regardless of age. The computed
						// age decides only when isZDAAllowed alone is true.
						if (isZDAForAmtAllowed) {
							ret = true;
						}	
						if (!isZDAAllowed && !isZDAForAmtAllowed) {
								ret = false;
						}
					}
					log.debug("Nach pr\u00fcfen auf ZDA :" + ret);
				}
				catch (Exception e) {
					log.error("Fehler beim Pr\u00fcfen von MAXZDA ! " + e.toString());
				}
			}
		}
		return ret;
	}

	// Converts a numeric search parameter into a numeric SQL literal
	private static String sqlZahl(String wert) {
		return new BigDecimal(wert.trim()).toPlainString();
	}
}
