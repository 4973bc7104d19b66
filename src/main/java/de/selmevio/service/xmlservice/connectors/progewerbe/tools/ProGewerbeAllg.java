/*
 * Turns an XML search request into an SQL query over business registration records, and records
 * each search that produces a query in an audit table. getSqlStatementForSearch parses the request
 * parameter through getSearchInfoElement and reads fourteen criteria from its searchinfo element.
 * For each filled criterion it appends one condition to a WHERE clause, choosing between soundex,
 * difference, upper-case or plain comparison based on the preferences and the connection class
 * name. Only when a query was built does it insert the user's data and the criteria into
 * INET_AUSKUNFT; a failure in parsing, building or inserting yields an empty string instead of a
 * query. Search texts pass through escapeSql and numeric values through sqlNumber before being
 * concatenated.
 */
package de.selmevio.service.xmlservice.connectors.progewerbe.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.progewerbe.ProGewerbePreferences;

import java.io.StringReader;
import java.sql.Statement;
import java.util.Date;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Holds no state beyond the static logger, so one instance can serve any number of calls.
 */
public class ProGewerbeAllg {

	private static final Logger log = Logger.getLogger(ProGewerbeAllg.class);

// Baut aus den Kriterien in requestcontext.getParameter() die Suchabfrage und protokolliert die Suche
// --------------------------------------------------------------------------------------------	
	
	public String getSqlStatementForSearch (RequestContext requestcontext, ProGewerbePreferences pr, DBMain dbmain) throws Exception {
		// Stays empty unless a query is built and its audit row is stored; the caller gets an
		// empty string for every other outcome.
		String ret="";
		String tmp,sqlstr;
		String tables;
		String search_grund;
		String search_firma;
		String search_person;
		String search_person_vorname;
		String search_datum;
		String search_status;
		String search_art1,search_art2,search_art3,search_art4;
		String search_gewart;
		String search_betriebstaette,search_betriebstaette_hnr;
		String search_handelsregister;
		
		tmp=""; sqlstr="";tables=""; 
		search_grund = "";search_firma = ""; search_person="";search_datum="";search_person_vorname="";
		search_status = "";search_art1 = "";search_art2 = "";search_art3 = "";search_art4 = "";
		search_gewart = "";search_betriebstaette = "";search_betriebstaette_hnr = "";search_handelsregister = "";
			
		// compareTo against the empty string is positive for any non-empty text, so this only
		// skips blank parameters.
		if (requestcontext.getParameter().trim().compareTo("") > 0 ){
			// Null when the XML cannot be parsed or has no searchinfo child; the first getChild
			// below then throws, and the catch turns that into an empty result.
			Element info=getSearchInfoElement(requestcontext);	
		
			try {
				// Each of the fourteen child elements must be present, even if empty; a missing
				// one makes getChild return null and aborts the whole search via the catch.
				search_grund = info.getChild("search_grund").getTextTrim();
				search_firma = info.getChild("search_firma").getTextTrim();
				search_person_vorname = info.getChild("search_person_vorname").getTextTrim();
				search_person = info.getChild("search_person").getTextTrim();
				search_datum = info.getChild("search_datum").getTextTrim();
				search_status = info.getChild("search_status").getTextTrim();
				search_art1 = info.getChild("search_art1").getTextTrim();
				search_art2 = info.getChild("search_art2").getTextTrim();
				search_art3 = info.getChild("search_art3").getTextTrim();
				search_art4 = info.getChild("search_art4").getTextTrim();
				search_gewart = info.getChild("search_gewart").getTextTrim();
				search_betriebstaette = info.getChild("search_betriebstaette").getTextTrim();
				search_betriebstaette_hnr = info.getChild("search_betriebstaette_hnr").getTextTrim();
				search_handelsregister = info.getChild("search_handelsregister").getTextTrim();
				
				// search_grund alone also passes this test but adds no filter of its own, so the
				// query then carries only the closing conditions appended at the end.
				if	(search_grund.compareTo("") != 0				|| search_firma.compareTo("") 	!= 0 
					|| search_person_vorname.compareTo("") != 0		|| search_person.compareTo("") 	!= 0 
					|| search_datum.compareTo("") 	!= 0			|| search_status.compareTo("") 	!= 0 
					|| search_art1.compareTo("") 	!= 0			|| search_art2.compareTo("") 	!= 0 
					|| search_art3.compareTo("") 	!= 0			|| search_art4.compareTo("") 	!= 0 
					|| search_gewart.compareTo("") 	!= 0 
					|| search_betriebstaette.compareTo("") != 0 	|| search_betriebstaette_hnr.compareTo("") 	!= 0 
					|| search_handelsregister.compareTo("") !=0){

					// Alias a is the main table; later criteria may append further tables, and a
					// non-empty value here is what lets the SELECT be built below.
					tables="GEW a";

					// Firma
					// --------------------------------------------------------------------------------------------
					if (search_firma.compareTo("") != 0){
						// Phonetic matching is used only when enabled and the input has no
						// wildcard; a star always sends the input down the equality or LIKE path.
						if (pr.isSoundexEnabled() && search_firma.indexOf("*")<0){ // Alternative Suche
							// The database is recognised from the class name of the active JDBC
							// connection; a name containing oracle gets soundex equality.
							if ( (dbmain.getActiveConnection().getClass().toString()).indexOf("oracle") != -1){ // Für Oracle
								tmp=" soundex(a.GEW_NAME1) = soundex('"+escapeSql(search_firma)+"')"; 
							} else { // für MS SQL
								if ( (dbmain.getActiveConnection().getClass().toString()).indexOf("sqlserver") != -1){
									// SQL Server's difference scores soundex similarity from 0 to
									// 4, so > 3 accepts only the full score of 4.
									tmp=" difference(a.GEW_NAME1,'"+escapeSql(search_firma)+"') > 3 ";
								} else { // für Datenbanken, die soundex nicht kennen
									// Other databases fall back to exact equality, so soundex mode
									// there finds only identical names.
									tmp=" a.GEW_NAME1 = '"+ escapeSql(search_firma) + "'";
								}
							}
						} else {
							// In upper-case mode both the column and the input are upper-cased,
							// making the comparison case-insensitive; otherwise the input is
							// compared as typed.
							if (pr.isUpperEnabled()){		// Es darf gross/klein geschrieben werden
								if (search_firma.indexOf("*")>=0){
									// Example: Müll* becomes MÜLL% and is matched with LIKE.
									tmp=" UPPER(a.GEW_NAME1) LIKE '"+escapeSql(search_firma.replace('*', '%').toUpperCase())+"'";
								} else {
									tmp=" UPPER(a.GEW_NAME1) = '"+escapeSql(search_firma.toUpperCase())+"'";
								}
							} else { // Nur groß geschrieben
								if (search_firma.indexOf("*")>=0){
									tmp=" a.GEW_NAME1 LIKE '"+escapeSql(search_firma.replace('*', '%'))+"'"; 
								} else {
									tmp=" a.GEW_NAME1 = '"+ escapeSql(search_firma) + "'";
								}
							}
						}
					}					
					// Gewerbeart
					// --------------------------------------------------------------------------------------------
					if (search_art1.compareTo("1") == 0){ // Suche nach Industrie
						// Each criterion first adds AND only if tmp already holds a condition, so
						// the clause never starts with AND; the art flags filter only on the value
						// 1 and are otherwise ignored.
						if (tmp.compareTo("") !=0 ){
							tmp=tmp+" AND ";
						}
						tmp=tmp+" a.GEW_ART_IND = 1 ";
					}
					if (search_art2.compareTo("1") == 0){ // Suche nach Handel
						if (tmp.compareTo("") !=0 ){
							tmp=tmp+" AND ";
						}
						tmp=tmp+" a.GEW_ART_HANDEL = 1 ";
					}
					if (search_art3.compareTo("1") == 0){ // Suche nach Handwerk
						if (tmp.compareTo("") !=0 ){
							tmp=tmp+" AND ";
						}
						tmp=tmp+" a.GEW_ART_HW = 1 ";
					}
					if (search_art4.compareTo("1") == 0){ // Suche nach Sonstiges
						if (tmp.compareTo("") !=0 ){
							tmp=tmp+" AND ";
						}
						tmp=tmp+" a.GEW_ART_SONST = 1 ";
					}

					// Status
					// --------------------------------------------------------------------------------------------
					if (search_status.compareTo("0") !=0 && search_status.compareTo("") !=0 && search_status.compareTo("3") !=0){
						// Status 1 selects active and 2 deactivated records; 0, 3 or an empty
						// value leave the status unfiltered.
						if (tmp.compareTo("") !=0 ){
							tmp=tmp+" AND ";
						}	
						if (search_status.compareTo("1") == 0){ // Gewerbe ist aktiviert
							tmp=tmp+" a.GEW_DEAKTIV = 0 ";
						} else {
							if (search_status.compareTo("2") == 0){ // Gewerbe ist deaktiviert
								tmp=tmp+" a.GEW_DEAKTIV = 1 ";
							} 
						}
					}
					
					// Haupt- oder Nebenerwerb
					// --------------------------------------------------------------------------------------------
					if (search_gewart.compareTo("0") !=0 && search_gewart.compareTo("") !=0 && search_gewart.compareTo("3") !=0){
						// Same scheme for main or secondary trade: 1 selects GEW_VORERST_NEBENG =
						// 0, 2 selects 1, and 0, 3 or empty add nothing.
						if (tmp.compareTo("") !=0 ){
							tmp=tmp+" AND ";
						}
						if (search_gewart.compareTo("1") == 0){ // Gewerbe ist Haupterwerb
							tmp=tmp+" a.GEW_VORERST_NEBENG = 0 ";
						} else {
							if (search_gewart.compareTo("2") == 0){ // Gewerbe ist Vorerst Nebenerwerb
								tmp=tmp+" a.GEW_VORERST_NEBENG = 1 ";
							} 
						}
					}

					// Betriebstaette
					// --------------------------------------------------------------------------------------------
					if (search_betriebstaette.compareTo("") !=0 ){
						// The premises filter joins GEW_BETR_ST as b; its join condition is
						// appended after the street and house number tests.
						tables = tables+", GEW_BETR_ST b";
						if (tmp.compareTo("") !=0 ){
							tmp=tmp+" AND ";
						}	

						// Street matching follows the same soundex, difference, upper-case and
						// LIKE choices as the company name, applied to b.BETR_STR.
						if (pr.isSoundexEnabled() && search_betriebstaette.indexOf("*")<0){ // Soundex Verwendung
							if ( (dbmain.getActiveConnection().getClass().toString()).indexOf("oracle") != -1){ // Für Oracle
								tmp=tmp + " soundex(b.BETR_STR) = soundex('"+escapeSql(search_betriebstaette)+"')"; 
							} else { 
								if ( (dbmain.getActiveConnection().getClass().toString()).indexOf("sqlserver") != -1){ // für MS SQL Server
									tmp=tmp + " difference(b.BETR_STR,'"+escapeSql(search_betriebstaette)+"') > 3 ";
								} else { // für Datenbanken, die Soundex nicht kennen
									tmp=tmp + " b.BETR_STR = '" + escapeSql(search_betriebstaette) +"'";
								}						
							}
						} else {
							// Straßenname 
							if (pr.isUpperEnabled()){		// Es darf gross/klein geschrieben werden im Programm
								if (search_betriebstaette.indexOf("*")>=0){
									tmp=tmp + " UPPER(b.BETR_STR) LIKE '"+escapeSql(search_betriebstaette.replace('*', '%').toUpperCase())+"'";
								} else {
									tmp=tmp + " UPPER(b.BETR_STR) = '"+escapeSql(search_betriebstaette.toUpperCase())+"'";
								}
							} else {  // Nur Grosschreibung im Programm, also Groschreibung in der Datenbank
								if (search_betriebstaette.indexOf("*")>=0){
									tmp=tmp + " b.BETR_STR LIKE '"+escapeSql(search_betriebstaette.replace('*', '%'))+"'";
								} else {
									tmp=tmp + " b.BETR_STR = '"+ escapeSql(search_betriebstaette) + "'";
								}
							}
						}

						// Hausnummer
						if (search_betriebstaette_hnr.compareTo("") != 0 ){ // wenn Hausnummer angegeben wurde
							// A house number is only used together with a street, and matches if
							// it equals either the from or the to number of the premises.
							tmp=tmp + " AND (";

							// Example: 1* gives BETR_HNRVON LIKE '1%' OR BETR_HNRBIS LIKE '1%';
							// the surrounding parentheses keep the OR from binding to the
							// neighbouring AND conditions.
							if (search_betriebstaette_hnr.indexOf("*")>=0){
								tmp=tmp + " b.BETR_HNRVON LIKE '"+escapeSql(search_betriebstaette_hnr.replace('*', '%'))+"'"; // VON-Hausnummer
								tmp=tmp + " OR b.BETR_HNRBIS LIKE '"+escapeSql(search_betriebstaette_hnr.replace('*', '%'))+"'"; // BIS-Hausnummer
							} else {
								tmp=tmp + " b.BETR_HNRVON = '"+escapeSql(search_betriebstaette_hnr)+"'"; // VON-Hausnummer
								tmp=tmp + " OR b.BETR_HNRBIS = '"+escapeSql(search_betriebstaette_hnr)+"'"; // BIS-Hausnummer
							}
							tmp=tmp + ")";
						}	
						// Links each premises row to its business by BETR_ID, and only to premises
						// history entries whose HIST_CHRONO is not greater than the business
						// entry's.
						tmp=tmp+" AND b.BETR_ID = a.BETR_ID AND b.HIST_CHRONO <= a.HIST_CHRONO";
					}

					// Handelsregisternummer
					// --------------------------------------------------------------------------------------------
					if (search_handelsregister.compareTo("") !=0 ){
						if (tmp.compareTo("") !=0 ){
							tmp=tmp+" AND ";
						}	

						// Register numbers never use soundex; only upper-case mode and the star
						// wildcard decide the comparison.
						if (pr.isUpperEnabled()){ // groß- und kleinschreibung erlaubt für die Suchstring
							if (search_handelsregister.indexOf("*")>=0){
								tmp=tmp+" UPPER(a.GEW_NR_EINTRAGUNG) LIKE '"+escapeSql(search_handelsregister.replace('*', '%').toUpperCase())+"'";
							} else {
								tmp=tmp+" UPPER(a.GEW_NR_EINTRAGUNG) = '"+ escapeSql(search_handelsregister.toUpperCase()) + "'";
							}
						} else {
							if (search_handelsregister.indexOf("*")>=0){ 
								tmp=tmp+" a.GEW_NR_EINTRAGUNG LIKE '"+escapeSql(search_handelsregister.replace('*', '%'))+"'";
							} else {
								tmp=tmp+" a.GEW_NR_EINTRAGUNG = '"+ escapeSql(search_handelsregister) + "'";
							}	
						}
					}				

					if (search_person_vorname.compareTo("") !=0 || search_person.compareTo("") !=0 || search_datum.compareTo("") !=0){
						// Natural persons: any of first name, last name or birth date starts a
						// subquery that finds business IDs through GEW_BET for matching BET_NAT
						// entries.
						sqlstr = "SELECT DISTINCT BETR_ID FROM GEW_BET WHERE BET_ID in ( SELECT BET_ID FROM BET_NAT WHERE ";
					
						// Vorname oder Nachname
						// --------------------------------------------------------------------------------------------
						if (pr.isSoundexEnabled() && search_person_vorname.indexOf("*")<0 && search_person.indexOf("*")<0){ // Alternativ Suche
							// Soundex is skipped if either name contains a star; first and last
							// name are joined with AND only when both are filled.
							if ( (dbmain.getActiveConnection().getClass().toString()).indexOf("oracle") != -1){ // Oracle
								if (search_person_vorname.trim().compareTo("") != 0){ // Vorname
									sqlstr=sqlstr+ " soundex(BET_VORN) = soundex('"+escapeSql(search_person_vorname) +"')"; 
								} 
								if (search_person.trim().compareTo("") != 0){ // Nachname
									if (search_person_vorname.trim().compareTo("") != 0){ 
										sqlstr = sqlstr+ " AND ";
									}
									sqlstr=sqlstr+" soundex(BET_NACHN) = soundex('"+escapeSql(search_person)+"')"; 
								}
							} else { // MS SQL Datenbank
								if ( (dbmain.getActiveConnection().getClass().toString()).indexOf("sqlserver") != -1){
									if (search_person_vorname.trim().compareTo("") != 0){// Vorname
										sqlstr = sqlstr+" difference(BET_VORN,'"+escapeSql(search_person_vorname) +"') > 3 ";
									}
									if (search_person.trim().compareTo("") != 0){// Nachname
										if (search_person_vorname.trim().compareTo("") != 0){ 
											sqlstr = sqlstr+ " AND ";
										}
										sqlstr = sqlstr+" difference(BET_NACHN,'"+escapeSql(search_person)+"') > 3 ";
									}
								} else { // für andere Datenbanken, wo soundex nicht funktioniert.
									if (search_person_vorname.trim().compareTo("") != 0){// Vorname
										sqlstr = sqlstr+ " BET_VORN = '"+escapeSql(search_person_vorname) +"'"; 
									}
									if (search_person.trim().compareTo("") != 0){ // Nachname
										if (search_person_vorname.trim().compareTo("") != 0){ 
											sqlstr = sqlstr+ " AND ";
										}
										sqlstr=sqlstr+" BET_NACHN = '"+escapeSql(search_person)+"'"; 
									}
								}
							}
						} else { // Ohne Soundex wird durchsucht
							if (pr.isUpperEnabled()){ // Gross/Kleinschreibung erlaubt
								// Vorname
								if (search_person_vorname.trim().compareTo("") != 0){
									if (search_person_vorname.indexOf("*")>=0){
										sqlstr = sqlstr+ " UPPER(BET_VORN) LIKE '"+ escapeSql(search_person_vorname.replace('*', '%').toUpperCase()) + "'";
									} else {
										sqlstr = sqlstr +" UPPER(BET_VORN) = '"+ escapeSql(search_person_vorname.toUpperCase()) + "'";
									}
								} 

								// Nachname
								if (search_person.trim().compareTo("") != 0){
									if (search_person_vorname.trim().compareTo("") != 0){ 
										sqlstr = sqlstr+ " AND ";
									}
									if (search_person.indexOf("*")>=0){
										sqlstr = sqlstr+ " UPPER(BET_NACHN) LIKE '"+escapeSql(search_person.replace('*', '%').toUpperCase()) +"'";
									} else {
										sqlstr = sqlstr+" UPPER(BET_NACHN) = '"+ escapeSql(search_person.toUpperCase()) +"'"; 
									}
								}
							} else { // Nur Grosschreibung in der Datenbank erlaubt.
								if (search_person_vorname.trim().compareTo("") != 0){// Vorname
									if (search_person_vorname.indexOf("*")>=0){
										sqlstr = sqlstr+ " BET_VORN LIKE '"+escapeSql(search_person_vorname.replace('*', '%')) +"'"; 
									} else {
										sqlstr = sqlstr+ " BET_VORN = '"+escapeSql(search_person_vorname) +"'"; 
									}
								}
								if (search_person.trim().compareTo("") != 0){ // Nachname
									if (search_person_vorname.trim().compareTo("") != 0){ 
										sqlstr = sqlstr+ " AND ";
									}
									if (search_person.indexOf("*")>=0){
										sqlstr = sqlstr+" BET_NACHN LIKE '"+escapeSql(search_person.replace('*', '%')) +"'"; 
									} else {
										sqlstr = sqlstr+" BET_NACHN = '"+escapeSql(search_person)+"'"; 
									}
								}
							}	
						}

						// Geburtsdatum
						// --------------------------------------------------------------------------------------------
						if (search_datum.trim().compareTo("") != 0){
							if ( search_person_vorname.trim().compareTo("") != 0 || search_person.trim().compareTo("") != 0){
								sqlstr = sqlstr+ " AND ";
							}			
							// The birth date is converted by Helper.DatumWandelnRev and compared
							// as text; it is joined with AND only after a name condition.
							sqlstr=sqlstr+ " BET_GEBDAT = '"+escapeSql(Helper.DatumWandelnRev(search_datum))+"'";
						}

						// SQLString vorbereiten ...
						// -------------------------------------------------------------------------------------------------
						sqlstr = sqlstr+ ") AND BET_TYP = 1 AND HIST_LOESCH = 0";

						// The person conditions open a parenthesis here that is closed after the
						// legal-person subquery, so both alternatives form one OR group.
						if (tmp.compareTo("") != 0){
							tmp=tmp+ " AND ";
						}
						// Example: AND (a.BETR_ID IN (natural person subquery) is later completed
						// by OR a.BETR_ID IN (legal person subquery)).
						tmp = tmp+ " (a.BETR_ID IN (" + sqlstr + ")";

						// Legal persons are matched by BET_NAME1 against the last-name input only,
						// without soundex, whatever was entered as first name or birth date.
						sqlstr = "SELECT DISTINCT BETR_ID FROM GEW_BET WHERE BET_ID in ( SELECT BET_ID FROM BET_JUR WHERE ";
					
						if (pr.isUpperEnabled()){ // Gross/Kleinschreibung erlaubt
							if (search_person.indexOf("*")>=0){
								sqlstr = sqlstr+" UPPER(BET_NAME1) LIKE '"+ escapeSql(search_person.replace('*', '%').toUpperCase())+"'";
							} else {
								sqlstr = sqlstr+" UPPER(BET_NAME1) = '"+ escapeSql(search_person.toUpperCase()) +"'"; 
							}
						} else { // Nur Grosschreibung
							if (search_person.indexOf("*")>=0){
								sqlstr = sqlstr+" BET_NAME1 LIKE '"+ escapeSql(search_person.replace('*', '%')) +"'"; 
							} else {
								sqlstr = sqlstr+" BET_NAME1 = '"+escapeSql(search_person) +"'"; 
							}
						}
						// BET_TYP 1 and 2 separate the natural and legal person subqueries, and
						// both exclude rows with HIST_LOESCH set.
						sqlstr = sqlstr+ ") AND BET_TYP = 2 AND HIST_LOESCH = 0";
						tmp = tmp + " OR a.BETR_ID IN (" + sqlstr + "))";
					}

					if (tmp.compareTo("") != 0){
						tmp=tmp+ " AND ";
					}

					// Always appended, so the WHERE clause is never empty once any criterion was
					// given; ORDER BY sorts the hits by business ID.
					tmp=tmp+" a.HIST_CHRONO <= (SELECT MAX(b.HIST_CHRONO) FROM GEW b WHERE b.BETR_ID = a.BETR_ID) AND a.HIST_LOESCH = 0 ORDER BY a.BETR_ID";
				}
				// tables stays empty when all fourteen criteria are empty, and then no query is
				// returned.
				if (tables.compareTo("") != 0){
					// Every condition appended to tmp begins with a space, so no blank is needed
					// after WHERE.
					ret = "SELECT a.BETR_ID, a.HIST_CHRONO FROM "+tables+ " WHERE"+tmp;	
				}
			}catch (Exception e) {
				// Any exception while reading or building, including a missing child element, is
				// logged with the raw parameter and leaves the result empty.
				log.error("ProGewerbeAllg.getSqlStatementForSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString()+requestcontext.getParameter());
				ret = "";
			}
		}

		// Kopiere die Suchdaten in die Datenbank
		// --------------------------------------------------------------------------------------------
		if (ret.compareTo("") != 0){
			// A fresh random UUID is written as the first value of the audit row.
			UUID uuid = UUID.randomUUID();
			// An empty postal code becomes 0 on the user object itself so that sqlNumber accepts
			// it; the change remains on that object after this call.
			if (requestcontext.getXmluser().getPLZ().compareTo("") == 0){
				requestcontext.getXmluser().setPLZ("0");
			}
			// Empty numeric criteria default to 0 for the same reason; any other non-integer value
			// makes sqlNumber throw, which discards the search.
			if (search_status.compareTo("") == 0) search_status = "0";	
			if (search_art1.compareTo("") == 0) search_art1 = "0";	
			if (search_art2.compareTo("") == 0) search_art2 = "0";	
			if (search_art3.compareTo("") == 0) search_art3 = "0";	
			if (search_art4.compareTo("") == 0) search_art4 = "0";	
			if (search_gewart.compareTo("") == 0) search_gewart = "0";	

			try {
			// VALUES is positional, so the order of these values must match the column order of
			// INET_AUSKUNFT; the fixed 0 and '' entries fill columns this search does not supply.
			sqlstr = "INSERT INTO INET_AUSKUNFT VALUES ('"+uuid+"', "
					+"'"+requestcontext.getXmluser().getID() +"', "
					+"'"+escapeSql(requestcontext.getXmluser().getNNAME()) +"', "
					+"'"+escapeSql(requestcontext.getXmluser().getVNAME()) +"', "
					+"'"+escapeSql(requestcontext.getXmluser().getANSCHRIFT()) +"', "
					+"'', "
					+sqlNumber(requestcontext.getXmluser().getPLZ()) +", "
					+"'"+escapeSql(requestcontext.getXmluser().getORT()) +"', "
					+"'"+escapeSql(requestcontext.getXmluser().getMAIL()) +"', "
					+"0, "
					+"0, ";				

// Ab hier werden die Suchkriterien für die Auskunft angehängt
// --------------------------------------------------------------------------------------------
					 sqlstr = sqlstr
						+"'"+escapeSql(search_person) +"', "
						+"'"+escapeSql(search_firma) +"', "
						+sqlNumber(search_status) + ", "
						+sqlNumber(search_art1) + ", "
						+sqlNumber(search_art2) + ", "
						+sqlNumber(search_art3) + ", "
						+sqlNumber(search_art4) + ", "
						+"0, "
						+sqlNumber(search_gewart) + ", "
                                                + "'"+escapeSql(search_betriebstaette) +"', "
                                                + "'"+escapeSql(search_handelsregister) +"', "
						+"'"+escapeSql(search_grund)+"', "
						+"0, "				// Anzahl Treffer
						+"'"+Helper.ZeitFormat(new Date(), "yyyy.MM.dd")+"', "
						+"'"+Helper.ZeitFormat(new Date(), "HH:mm")+"', "
						+"0"
						+")";

			log.debug(sqlstr);

				// The statement comes from dbmain and is handed back in the finally block even if
				// execute fails.
				Statement stmt = dbmain.getActiveStatement();
				try {
					stmt.execute(sqlstr);
				} finally {
					dbmain.releaseStatement(stmt);
				}
			} catch (Exception e) {
				// If the audit row cannot be stored, the query is withheld too, so a search is
				// only returned when it was recorded.
				log.error("Daten konnten nicht gespeichert werden!");
				log.error(sqlstr);
				log.error(e.toString());
				ret="";
			}
		}

		return ret;
	}

// Verdoppelt Hochkommas, damit der Wert sicher in einem SQL-Stringliteral steht
// --------------------------------------------------------------------------------------------
	private static String escapeSql(String value){
		// null is passed through unchanged.
		if (value == null){
			return null;
		}
		// Example: it's becomes it''s, which SQL reads back as a single quote inside the literal.
		return value.replace("'", "''");
	}

// Prüft, dass der Wert eine ganze Zahl ist, und liefert ihn für die SQL-Anweisung zurück
// --------------------------------------------------------------------------------------------
	private static String sqlNumber(String value){
		// null is treated like an empty string and therefore rejected.
		String v = (value == null) ? "" : value.trim();
		// Accepts an optional minus sign followed by digits after trimming: ' 12 ' returns 12,
		// while 1.5 or an empty value throws NumberFormatException.
		if (!v.matches("-?\\d+")){
			throw new NumberFormatException("Kein ganzzahliger Wert: " + value);
		}
		return v;
	}

// Liest das searchinfo-Element aus dem XML-Parameter aus
// --------------------------------------------------------------------------------------------
	public Element getSearchInfoElement(RequestContext requestcontext){
		Document input;
		Element info,inputroot;
		SAXBuilder builder;

		info=null;
		try {
	        // A new builder is created per call; the three features turn off external general and
	        // parameter entities and the loading of external DTDs, so the parser does not fetch
	        // outside resources for them.
	        builder = new SAXBuilder();
	        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

	        StringReader reader = new StringReader(requestcontext.getParameter());

	        // Parses the raw request parameter; the searchinfo element must be a direct child of
	        // the root.
	        input = builder.build(reader);
	        inputroot = input.getRootElement();

        	info=inputroot.getChild("searchinfo");
		} catch  (Exception e) {
			// Parse errors are only logged; the method then returns null, and callers must handle
			// that.
			log.error("Fehler in getSearchInfoElement -> searchinfo konnte nicht gelesen werden");
			log.error(e.toString());
			log.error("requestcontext.getParameter() = "+requestcontext.getParameter());
		}
		// Also null when the root has no searchinfo child.
		return info;
	}
	 	 
}
