/*
 * Copies groups and users from a source database (reached through the DB_XML2 connection settings)
 * into the selected mandant's model objects, then rewrites the old source keys to the new IDs in
 * each procedure database. execute checks the selection, opens one DBMain and converts groups
 * before users, because a user's group list is resolved by name against the groups created in the
 * first pass. Source rows that already have a match are not recreated, but their procedure
 * references are still remapped. Progress and errors collect in KONV_LOG, which execute empties at
 * the start of each run.
 */
package de.selmevio.service.xmlservice.gui.handler;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.jsf.AbstractUIBean;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugAllg;
import de.selmevio.service.xmlservice.model.XmlFunction;
import de.selmevio.service.xmlservice.model.XmlGroup;
import de.selmevio.service.xmlservice.model.XmlGroupFunction;
import de.selmevio.service.xmlservice.model.XmlMandant;
import de.selmevio.service.xmlservice.model.XmlUser;
import de.selmevio.service.xmlservice.model.XmlVerfahren;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.model.dao.XmlFunctionHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlGroupFunctionHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlGroupHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlVerfahrenHibernateDAO;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class XmlKonvertierungHandler extends AbstractUIBean {

	private static final Logger log = Logger.getLogger(ProBaugAllg.class);

	/**
	 * Every lookup and save in the conversion is scoped to this mandant; Validate refuses to run
	 * while it is null.
	 */
	private XmlMandant selectedmandant;
	
	/**
	 * These four settings are passed unchanged to the DBMain that reads the source tables.
	 */
	private String DB_XML2_DRIVERCLASS;

	private String DB_XML2_CONNECTION_URL;

	private String DB_XML2_USER;

	private String DB_XML2_PASSWD;	

	/**
	 * Newline-separated conversion protocol built by AddKonvLog with +=, so it must be reset to ""
	 * first; otherwise the text would start with "null".
	 */
	private String KONV_LOG;
	
	public String getKONV_LOG() {
		return KONV_LOG;
	}

	public void setKONV_LOG(String konv_log) {
		KONV_LOG = konv_log;
	}

	public String getDB_XML2_DRIVERCLASS() {
		return DB_XML2_DRIVERCLASS;
	}

	public void setDB_XML2_DRIVERCLASS(String DB_XML2_driverclass) {
		DB_XML2_DRIVERCLASS = DB_XML2_driverclass;
	}

	public String getDB_XML2_CONNECTION_URL() {
		return DB_XML2_CONNECTION_URL;
	}

	public void setDB_XML2_CONNECTION_URL(String DB_XML2_connection_url) {
		DB_XML2_CONNECTION_URL = DB_XML2_connection_url;
	}

	public String getDB_XML2_USER() {
		return DB_XML2_USER;
	}

	public void setDB_XML2_USER(String DB_XML2_user) {
		DB_XML2_USER = DB_XML2_user;
	}

	public String getDB_XML2_PASSWD() {
		return DB_XML2_PASSWD;
	}

	public void setDB_XML2_PASSWD(String DB_XML2_passwd) {
		DB_XML2_PASSWD = DB_XML2_passwd;
	}
	
	public XmlMandant getSelectedMandant() {
		return selectedmandant;
	}

	public void setSelectedMandant(XmlMandant selectedMandant) {
		this.selectedmandant = selectedMandant;
	}
	
	/**
	 * Returns false and sets a page error when no mandant is selected, so execute skips the
	 * conversion entirely.
	 */
	private Boolean Validate() {
		Boolean bRet = true;
		/************************************************************************************
		 * Mandant muss ausgewaehlt werden!
		 ************************************************************************************/
		if (selectedmandant == null) {
			bRet = false;
			setErrorMessage("Es muss eine Mandant ausgewählt werden!");
		}
		return bRet;
	}
	
	/**
	 * Always returns "success", even when validation fails or the conversion throws; failure shows
	 * only as the error message and in KONV_LOG. Work done before an exception is not undone here.
	 */
	public String execute() {
		KONV_LOG = "";
		if (Validate()) {
			
			try {
				// This one source connection serves the group pass, the user pass and all nested
				// queries inside them.
				DBMain dbmain = new DBMain(DB_XML2_DRIVERCLASS,DB_XML2_CONNECTION_URL,DB_XML2_USER,DB_XML2_PASSWD);
				Konvertierung(dbmain);
			} catch (Exception e) {
				setErrorMessage(e.toString());
			}
		}
		return "success";
	}

	public String cancel() {
		return "go_home";
	}
	
	/**
	 * The order is required: getXmlGroupsForUser finds groups by their source name BEZ, so groups
	 * created after the user pass would be missing from the users' group lists.
	 */
	private void Konvertierung(DBMain dbmain) throws Exception {
		KonvertierungGruppen(dbmain); 
		KonvertierungUser(dbmain); 
	}
	
	/**
	 * Reads every XMLORGA row and matches it by BEZ within the mandant. A new group gets its
	 * rights copied and its procedure references remapped; an existing group is only remapped and
	 * reported. Example: 5 rows of which 2 already exist log "Soll : 5 Ist : 3".
	 */
	private void KonvertierungGruppen(DBMain dbmain) throws Exception {
		log.debug("start KonvertierungGruppen");
		try {
			Long count = 0L;
			Long converted = 0L;
			
			String sqlstr = "SELECT * FROM XMLORGA";
			log.debug(sqlstr);
			
			Statement stmt = dbmain.getActiveStatement();
			// While this result set is still being read, KonvertierungGruppenRechte takes further
			// statements from the same DBMain.
			ResultSet rs = stmt.executeQuery(sqlstr);
			while (rs.next()) {
				count++;
				AddKonvLog("Konvertiere Gruppen : " + Helper.getStringValue(rs, "BEZ"));
				XmlGroup group = new XmlGroupHibernateDAO().findByName(selectedmandant,Helper.getStringValue(rs, "BEZ"),PreloadXmlService.XMLGROUP);
				if (group == null) {
					group = new XmlGroup();
					group.setGRPNAME(Helper.getStringValue(rs, "BEZ"));
					// Only a DEF value of exactly "1" makes a standard group; "0" or any other
					// text gives false.
					group.setSTDGRP(Helper.getStringValue(rs, "DEF").compareTo("1") == 0);
					group.setXMLMANDANT(selectedmandant);
					group.setVORLAGEN("");
					group.setID(null);
					// The returned group replaces the local object because its ID is written into
					// the procedure tables by KonvertierungVerfahrenGruppe.
					group = new XmlGroupHibernateDAO().saveOrUpdate(group);
					KonvertierungGruppenRechte(dbmain, group, rs);
					KonvertierungVerfahrenGruppe(group, rs);
					converted++;
				} else {
					KonvertierungVerfahrenGruppe(group, rs);
					log.error("Gruppen : " + Helper.getStringValue(rs, "BEZ") + " existiert schon!");
					AddKonvLog("Gruppen : " + Helper.getStringValue(rs, "BEZ") + " existiert schon!");				
				}
			}
			
			log.debug("Konvertierung Gruppen - Soll : " + count + " Ist : " + converted);
			
			dbmain.releaseStatement(stmt);
			
		} catch (Exception e) {
			// Rethrown so Konvertierung stops before the user pass and execute shows the
			// exception.
			AddKonvLog("Fehler in KonvertierungGruppen");
			throw e;
		}
		log.debug("end KonvertierungGruppen");
	}

	/**
	 * Copies the rights of one source group: each XMLORGBERECHT row for its ORGNR resolves a
	 * procedure from PRODID and a function from FUNCNR and is saved as a new XmlGroupFunction. A
	 * missing procedure is logged with its PRODID; a missing function skips the row without a
	 * message.
	 */
	private void KonvertierungGruppenRechte(DBMain dbmain, XmlGroup group, ResultSet rs_group) throws Exception {
		log.debug("start KonvertierungGruppenRechte");
		try {
			// sqlEscape doubles single quotes, so an ORGNR such as A'1 appears as 'A''1' in the
			// literal.
			String sqlstr = "SELECT * FROM XMLORGBERECHT WHERE ORGNR = '" + sqlEscape(Helper.getStringValue(rs_group, "ORGNR")) + "' ORDER BY PRODID";
			log.debug(sqlstr);
			
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			while (rs.next()) {
				/************************************************************************************
				 * 1. Verfahren ermitteln
				 ************************************************************************************/
				XmlVerfahren verfahren = getXmlVerfahrenFromXmlOrgBerecht(rs); 
				if (verfahren != null) {
					/************************************************************************************
					 * 2. Function ermitteln
					 ************************************************************************************/
					XmlFunction function = getXmlFunctionFromXmlOrgBerecht(verfahren,rs);
					if (function != null) {
						XmlGroupFunction groupfunction = new XmlGroupFunction();
						groupfunction.setXMLGROUP(group);
						groupfunction.setXMLVERFAHREN(verfahren);
						groupfunction.setXMLFUNCTION(function);
						new XmlGroupFunctionHibernateDAO().saveOrUpdate(groupfunction);
					}
				} else {
					log.error("Fehler in KonvertierungGruppenRechte -> Verfahren " + Helper.getLongValue(rs, "PRODID").toString() + " konnte nicht gefunden werden!");				
					AddKonvLog("Fehler in KonvertierungGruppenRechte -> Verfahren " + Helper.getLongValue(rs, "PRODID").toString() + " konnte nicht gefunden werden!");				
				}
			}
			
			dbmain.releaseStatement(stmt);
			
		} catch (Exception e) {
			log.error("Fehler in KonvertierungGruppenRechte");				
			AddKonvLog("Fehler in KonvertierungGruppenRechte");				
			throw e;
		}
		log.debug("end KonvertierungGruppenRechte");
	}	

	/**
	 * Unlike the group pass, each row has its own try/catch, so one failing user is logged and the
	 * loop goes on; only errors outside the loop are rethrown. Example: 10 rows, 7 new, 2 existing
	 * and 1 failing log "Soll : 10 Ist : 7 ... vorhanden : 2".
	 */
	private void KonvertierungUser(DBMain dbmain) throws Exception {
		log.debug("start KonvertierungUser");
		try {
			Long count = 0L;
			Long converted = 0L;			
			Long schonvorhanden = 0L;
			
			String sqlstr = "SELECT * FROM XMLWEBUSER";
			log.debug(sqlstr);
			
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			while (rs.next()) {
				count++;
				
				try {
					AddKonvLog("Konvertiere User : " + Helper.getStringValue(rs, "LOGIN"));
					XmlUser user = new XmlUserHibernateDAO().findByLogin(Helper.getStringValue(rs, "LOGIN"), selectedmandant, PreloadXmlService.XMLUSER);
					{
						if (user == null) {
							user = new XmlUser();
							user.setLOGIN(Helper.getStringValue(rs, "LOGIN"));
							// The source password is stored in SECPWD and flagged by IsSECPWD.
							user.setSECPWD(Helper.getStringValue(rs, "PASSWD"));
							user.setIsSECPWD(true);
							user.setVNAME(Helper.getStringValue(rs, "VNAME"));
							user.setNNAME(Helper.getStringValue(rs, "NNAME"));
							// Street and house number are joined with a space and trimmed, e.g.
							// "Hauptstr" and "5" give "Hauptstr 5".
							user.setANSCHRIFT((Helper.getStringValue(rs, "STR") + " " + Helper.getStringValue(rs, "HNR")).trim());
							user.setPLZ(Helper.getStringValue(rs, "PLZ"));
							user.setORT(Helper.getStringValue(rs, "ORT"));
							user.setMAIL(Helper.getStringValue(rs, "MAIL"));
							user.setPWDCHANGE(Helper.getIntValue(rs, "PWDCHANGE"));
							user.setANREDE(Helper.getStringValue(rs, "ANREDE"));
							// Only a SYSUSER value of 1 sets the flag; CANPWDCHA below follows the
							// same rule.
							user.setSYSUSER(Helper.getLongValue(rs, "SYSUSER") == 1);
							String firma = Helper.getStringValue(rs, "FIRMA1");
							// Longer company names are cut to their first 50 characters, titles
							// below to 10.
							if (firma.length() > 50)
								firma = firma.substring(0,50);
							user.setFIRMA1(firma);
							user.setFIRMA2(Helper.getStringValue(rs, "FIRMA2"));
							String titel = Helper.getStringValue(rs, "TITEL");
							if (titel.length() > 10)
								titel = titel.substring(0,10);
							user.setTITEL(titel);
							user.setLKZ(Helper.getStringValue(rs, "LKZ"));
							user.setTEL(Helper.getStringValue(rs, "TEL"));
							user.setFAX(Helper.getStringValue(rs, "FAX"));
							user.setZEICHEN(Helper.getStringValue(rs, "ZEICHEN"));
							user.setBANR1(Helper.getStringValue(rs, "BANR1"));
							user.setBANR2(Helper.getStringValue(rs, "BANR2"));
							user.setKTONR(Helper.getStringValue(rs, "KTONR"));
							user.setBLZ(Helper.getStringValue(rs, "BLZ"));
							user.setINST(Helper.getStringValue(rs, "INST"));
							user.setCANPWDCHA(Helper.getLongValue(rs, "CANPWDCHA") == 1);
							user.setXMLMANDANT(selectedmandant);
							user.setID(null);
							// Group membership is resolved before saving so the user is stored
							// with its list; this relies on the group pass having run.
							user.setGroups(getXmlGroupsForUser(dbmain,rs));
							user = (new XmlUserHibernateDAO()).saveOrUpdate(user);
							KonvertierungVerfahrenUser(user, rs);
							converted++;
						} else {
							// For an existing user only the address is refreshed; its group list
							// and other fields stay as they are.
							user.setANSCHRIFT((Helper.getStringValue(rs, "STR") + " " + Helper.getStringValue(rs, "HNR")).trim());
							user = (new XmlUserHibernateDAO()).saveOrUpdate(user);
							log.error("User : " + Helper.getStringValue(rs, "LOGIN") + " existiert schon!");
							AddKonvLog("User : " + Helper.getStringValue(rs, "LOGIN") + " existiert schon!");				
							KonvertierungVerfahrenUser(user, rs);
							schonvorhanden++;
						}
					}	
				} catch (Exception e) {
					
					log.error("Fehler in KonvertierungUser " + e.toString());
					AddKonvLog("Fehler in KonvertierungUser " + e.toString());				
				}
			}
			log.debug("Konvertierung User - Soll : " + count + " Ist : " + converted + " nicht konvertiert da schon vorhanden : " + schonvorhanden);
			
			dbmain.releaseStatement(stmt);
			
		} catch (Exception e) {
			log.error("Fehler in KonvertierungUser " + e.toString());				
			AddKonvLog("Fehler in KonvertierungUser" + e.toString());				
			throw e;
		}
		log.debug("end KonvertierungUser");
	}
	
	/**
	 * For every procedure that findByMandatory returns for the mandant, opens a connection with
	 * that procedure's own settings and replaces the old ORGNR with the new group ID. A failing
	 * procedure is logged and the next one is tried.
	 */
	private void KonvertierungVerfahrenGruppe(XmlGroup group, ResultSet rs_group) throws Exception {
		log.debug("start KonvertierungVerfahren");
		try {
			List<XmlVerfahren> verfahren = new XmlVerfahrenHibernateDAO().findByMandatory(selectedmandant, PreloadXmlService.XMLVERFAHREN);
			Iterator<XmlVerfahren> i = verfahren.iterator();
			while (i.hasNext()) {
				XmlVerfahren xmlverfahren = i.next();
				try {
					DBMain dbverfahren = new DBMain(xmlverfahren.getDB_DRIVERCLASS(),xmlverfahren.getDB_CONNECTION_URL(),xmlverfahren.getDB_USER(),xmlverfahren.getDB_PASSWD());
					Statement stmt = dbverfahren.getActiveStatement();
					ExecuteVerfahrenStatement(stmt,"UPDATE MEDGRPBERECHT SET FELD2 = '" + group.getID() + "' WHERE FELD2 = '" + sqlEscape(Helper.getStringValue(rs_group, "ORGNR")) + "'");
					// In MEDAZBERECHT the old number is matched in FELD2 while the new ID is
					// written into FELD6.
					ExecuteVerfahrenStatement(stmt,"UPDATE MEDAZBERECHT SET FELD6 = '" + group.getID() + "' WHERE FELD2 = '" + sqlEscape(Helper.getStringValue(rs_group, "ORGNR")) + "'");
					dbverfahren.releaseStatement(stmt);
				} catch (Exception e) {
					log.error("Fehler in KonvertierungVerfahrenGruppe " + e.toString());				
					AddKonvLog("Fehler in KonvertierungVerfahrenGruppe " + e.toString());				
				}
			}
		} catch (Exception e) {
			log.error("Fehler in KonvertierungVerfahrenGruppe " + e.toString());				
			AddKonvLog("Fehler in KonvertierungVerfahrenGruppe" + e.toString());				
			throw e;
		}
		log.debug("end KonvertierungVerfahrenGruppe");
	}	
	
	/**
	 * Same scheme as KonvertierungVerfahrenGruppe, but it replaces the old source user ID with the
	 * new XmlUser ID in four tables of every procedure database.
	 */
	private void KonvertierungVerfahrenUser(XmlUser user, ResultSet rs_user) throws Exception {
		log.debug("start KonvertierungVerfahren");
		try {
			List<XmlVerfahren> verfahren = new XmlVerfahrenHibernateDAO().findByMandatory(selectedmandant, PreloadXmlService.XMLVERFAHREN);
			Iterator<XmlVerfahren> i = verfahren.iterator();
			while (i.hasNext()) {
				XmlVerfahren xmlverfahren = i.next();
				try {
					DBMain dbverfahren = new DBMain(xmlverfahren.getDB_DRIVERCLASS(),xmlverfahren.getDB_CONNECTION_URL(),xmlverfahren.getDB_USER(),xmlverfahren.getDB_PASSWD());
					Statement stmt = dbverfahren.getActiveStatement();
					ExecuteVerfahrenStatement(stmt,"UPDATE INETAMT SET FELD2 = '" + user.getID() + "' WHERE FELD2 = '" + sqlEscape(Helper.getStringValue(rs_user, "ID")) + "'");
					ExecuteVerfahrenStatement(stmt,"UPDATE INETUSER SET FELD4 = '" + user.getID() + "' WHERE FELD4 = '" + sqlEscape(Helper.getStringValue(rs_user, "ID")) + "'");
					ExecuteVerfahrenStatement(stmt,"UPDATE BG01 SET FELD28 = '" + user.getID() + "' WHERE FELD28 = '" + sqlEscape(Helper.getStringValue(rs_user, "ID")) + "'");
					ExecuteVerfahrenStatement(stmt,"UPDATE INETWBERECHT SET FELD1 = '" + user.getID() + "' WHERE FELD1 = '" + sqlEscape(Helper.getStringValue(rs_user, "ID")) + "'");
					dbverfahren.releaseStatement(stmt);
				} catch (Exception e) {
					log.error("Fehler in KonvertierungVerfahrenUser " + e.toString());				
					AddKonvLog("Fehler in KonvertierungVerfahrenUser " + e.toString());				
				}
			}
		} catch (Exception e) {
			log.error("Fehler in KonvertierungVerfahrenUser " + e.toString());				
			AddKonvLog("Fehler in KonvertierungVerfahrenUser" + e.toString());				
			throw e;
		}
		log.debug("end KonvertierungVerfahrenUser");
	}
	
	/**
	 * Errors are caught and only written to the logger with the SQL text, not to KONV_LOG, so the
	 * caller goes on with the next update.
	 */
	private void ExecuteVerfahrenStatement(Statement stmt,String sql) {
		try {
			stmt.execute(sql);
		} catch (Exception e) {
			log.error("Statement konnte nicht ausgeführt werden! " + sql);
		}
	}
	
	/**
	 * Two-step lookup: XMLUSERORG rows for the source user ID give ORGNRs, XMLORGA gives each
	 * one's BEZ, and BEZ finds the XmlGroup in the mandant. An ORGNR without an XMLORGA row or a
	 * matching group is skipped, and no rows give an empty list.
	 */
	private List<XmlGroup> getXmlGroupsForUser(DBMain dbmain,ResultSet rs_user) throws Exception {
		log.debug("start getXmlGroupsForUser");
		List<XmlGroup> groups = new ArrayList<XmlGroup>();
		try {
			String sqlstr = "SELECT * FROM XMLUSERORG WHERE ID = '" + sqlEscape(Helper.getStringValue(rs_user, "ID")) + "'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			while (rs.next()) {

				XmlGroup group = null;
				sqlstr = "SELECT * FROM XMLORGA WHERE ORGNR = '" + sqlEscape(Helper.getStringValue(rs, "ORGNR")) + "'";
				log.debug(sqlstr);
				Statement stmt2 = dbmain.getActiveStatement();
				ResultSet rs2 = stmt2.executeQuery(sqlstr);
				// Only the first XMLORGA row per ORGNR is used.
				if (rs2.next()) {
					group = new XmlGroupHibernateDAO().findByName(selectedmandant,Helper.getStringValue(rs2, "BEZ"),PreloadXmlService.XMLGROUP);
				}
				if (group != null) {
					groups.add(group);
				}
				dbmain.releaseStatement(stmt2);
			}
			dbmain.releaseStatement(stmt);
		} catch (Exception e) {
			log.error("Fehler in getXmlGroupsForUser " + e.toString());
			AddKonvLog("Fehler in getXmlGroupsForUser");				
			throw e;
		}
		log.debug("end getXmlGroupsForUser");
		return groups;
	}

	/**
	 * Chooses a connector class name from PRODID 1 or 2 and finds the mandant's procedure by it.
	 * Other values leave classname as initialized; a null result makes KonvertierungGruppenRechte
	 * log the PRODID as not found.
	 */
	private XmlVerfahren getXmlVerfahrenFromXmlOrgBerecht(ResultSet rs) {
		XmlVerfahren verfahren = null;
		String classname = "";
		if (Helper.getLongValue(rs, "PRODID") == 1L) {
			classname = "de.selmevio.service.xmlservice.connectors.probaug.ProBaug"; 
		} else if (Helper.getLongValue(rs, "PRODID") == 2L) {
			classname = "de.selmevio.service.xmlservice.connectors.prodenkmal.ProDenkmal"; 
		}
		verfahren = new XmlVerfahrenHibernateDAO().findByClassName(selectedmandant, classname, PreloadXmlService.XMLVERFAHREN);
		return verfahren;
	}
	
	/**
	 * For PRODID 1 the switch maps FUNCNR to a function ID, e.g. FUNCNR 9 gives 1 and 49 gives 12;
	 * unlisted numbers give 0. For PRODID 2 the switch leaves functionid at 0. A null result from
	 * the lookup makes the caller skip the row.
	 */
	private XmlFunction getXmlFunctionFromXmlOrgBerecht(XmlVerfahren verfahren, ResultSet rs) {
		XmlFunction function = null;
		Integer functionid = 0;
		if (Helper.getLongValue(rs, "PRODID") == 1L) {
			// alte Funktionsnummer (FUNCNR) auf die neue Funktions-ID abbilden
			switch(Helper.getIntValue(rs, "FUNCNR")) {
			case 1:
				functionid = 2;
				break;
			case 2:
				functionid = 3;
				break;
			case 3:
				functionid = 4;
				break;
			case 9:
				functionid = 1;
				break;
			case 10:
				functionid = 7;
				break;
			case 12:
				functionid = 11;
				break;
			case 14:
				functionid = 5;
				break;
			case 16:
				functionid = 6;
				break;
			case 17:
				functionid = 9;
				break;
			case 18:
				functionid = 8;
				break;
			case 36:
				functionid = 10;
				break;
			case 37:
				functionid = 15;
				break;
			case 39:
				functionid = 13;
				break;
			case 41:
				functionid = 14;
				break;
			case 43:
				functionid = 16;
				break;
			case 49:
				functionid = 12;
				break;
			default:
				functionid = 0;
			}			
		} else if (Helper.getIntValue(rs, "PRODID") == 2) {
			switch(Helper.getIntValue(rs, "FUNCNR")) {
			case 1:
				break;
			}
		}
		function = new XmlFunctionHibernateDAO().findByFunctionId(verfahren, functionid, PreloadXmlService.XMLFUNCTION);
		return function;
	}
	
	private void AddKonvLog(String konvlog) {
		// Each entry ends with a newline, so the page shows one message per line.
		KONV_LOG += konvlog + "\n";
	}

	// Hochkommas fuer die Verwendung in SQL-String-Literalen verdoppeln
	private static String sqlEscape(String value) {
		// Null is passed through, and string concatenation then writes it as the text null inside
		// the quotes.
		return value == null ? null : value.replace("'", "''");
	}

}
