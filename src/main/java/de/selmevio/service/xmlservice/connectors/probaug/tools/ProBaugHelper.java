package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.tv.ProTvPlh;
import de.selmevio.allg.util.DateDiff;
import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.RandomGUID;
import de.selmevio.allg.util.StringUtil;
import de.selmevio.allg.util.XmlHelper;
import de.selmevio.allg.util.file.FileInfo;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSService;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugBearbeitungsbogen.eItemTyp;
import de.selmevio.service.xmlservice.model.XmlGroup;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import sun.misc.BASE64Decoder;

/**
 * Checks whether a user may access a given application, by querying the authorisation
 * tables for offices, localities and districts, and by checking the user's own rights.
 *
 * Checks a single ProBaugVorgang against search filters and an age limit. Each filter is an
 * existence query on the case's own key. dbmain and pr must be set before checkSearch is called.
 *
 * Builds JDOM elements for one ProBaug case from database tables; each add method appends one
 * child subtree to the given element. Keys of the case (year, og, az) are concatenated into every
 * SQL string.
 *
 * Builds JDOM elements for a ProBaug Vorgang from the database. dbmain and pr start as null, and
 * each statement taken with getActiveStatement is handed back with releaseStatement after its
 * PreparedStatement is closed.
 *
 * Builds JDOM elements for one ProBaug Vorgang from the BAUT2, BGVERM, BGFU, BGFU1 and BG41 tables
 * and from the template directory. Every query filters by the Vorgang's year (FELD1), Og (FELD2,
 * quoted and passed through StringMitApostroph) and Az (FELD3, unquoted, so numeric).
 *
 * Each lookup reads a table whose name is a fixed prefix plus getTabellenZusatz(product). Every
 * SQL value comes from int parameters or the control value.
 *
 * Builds lookup lists and reads control values from the database. dbmain, pr and probaugallg start
 * as null and must be assigned before the methods that use them run.
 *
 * Hilfsmethoden für ProBauG-Operationen.
 *
 *
 * Reads names and lookup lists from the BG tables and adds them to JDOM elements as "item" nodes
 * with "id" and "text" children. Queries are built by string concatenation and only the first row
 * is used, except in leseFristen. When nothing is found, the methods return "" or add no element.
 *
 * Helper for the ProBaug connector: writes Sollstellung and Gebühr rows and builds the
 * Bearbeitungsbogen DOM. SQL is built by concatenation; text values go through
 * Helper.StringMitApostroph, while numeric values are inserted unquoted and must be numbers.
 *
 * Builds the DMS keyset XML for one ProBaug case, keyed by Jahr, OG and AZ, from DMSMAIN and its
 * related lookup and detail tables.
 */
public class ProBaugHelper {

	private static final Logger log = Logger.getLogger(ProBaugHelper.class);

	private DBMain dbmain = null;
	private ProBaugPreferences pr = null;
	private ProBaugAllg probaugallg = null;

	public ProBaugHelper(DBMain dbmain, ProBaugPreferences pr) {
		this.dbmain = dbmain;
		this.pr = pr;
		this.probaugallg = new ProBaugAllg(this.dbmain, this.pr);
	}

	/**
	 * @return true (empfänger ist Amt/Behörde), false (empfänger nicht in amttabelle)
	 * @throws SQLException
	 * prüft ob EmpfängerAmt in Amt-Tabelle existiert
	 */
	private Boolean isEmpfaengerIsAmt(String kurz) throws SQLException {
		Boolean ret = false;
		log.debug("start isEmpfaengerIsAmt");
		// FELD2 is compared as a fixed-width value, so the code is left-aligned and padded with
		// blanks to 10 characters, for example "ABC" followed by 7 blanks. Longer codes are not
		// shortened.
		String sqlstr = "SELECT * FROM BG05 WHERE FELD2 = '" + Helper.StringMitApostroph(String.format("%-10s", kurz)) + "'";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		ret = rs.next();
		dbmain.releaseStatement(stmt);
		log.debug("ende isEmpfaengerIsAmt");
		return ret;
	}

	public boolean IsFachschaleInstalled(Integer product) {
		boolean ret = false;
		log.debug("Prüfe Fachschale: "+product);
		try {
			// An empty suffix (product 1 or an unknown number) checks the plain BG10 table.
			String sqlstr = "SELECT MIN(FELD1) FROM BG10"+getTabellenZusatz(product);
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			// The result is never read; the query only serves to fail when the table BG10 plus
			// suffix does not exist. Any exception, whatever its cause, counts as "not installed".
			stmt.executeQuery(sqlstr); // wird automatisch exception, wenn die Tabelle nicht gefunden wird
			dbmain.releaseStatement(stmt);
			log.debug("Fachschale ist installiert");
			ret = true;
		}
		catch(Exception e) {
			log.debug("Fachschale ist NICHT installiert");
			ret = false;
		}
		return ret;
	}
    
	public String getTabellenZusatz(ProBaugVorgang vorgang) throws SQLException {
		String ret = "";
		log.debug("start getTabellenZusatz");
		String sqlstr = "SELECT FELD4 FROM BAUGPROD WHERE FELD1 = " + vorgang.getJahr().toString() + " " + " AND FELD2 = '"
				+ Helper.StringMitApostroph(vorgang.getOg()) + "' " + " AND FELD3 = " + vorgang.getAz().toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			Long product = Helper.getLongValue(rs, 1);
			// The product numbers here must match the mapping in the static getTabellenZusatz. No
			// row, or a number without a mapping, gives "", which selects the tables without a
			// suffix.
			if (product == 2)
				ret = "WP";
			if (product == 3)
				ret = "DK";
			if (product == 4)
				ret = "ORD";
			if (product == 5)
				ret = "BS";
			if (product == 6)
				ret = "PL";
			if (product == 7)
				ret = "WS";
			if (product == 8)
				ret = "AB";
			if (product == 9)
				ret = "LAN";
			if (product == 10)
				ret = "UM";
			if (product == 11)
				ret = "NAT";
			if (product == 12)
				ret = "IM";
			if (product == 13)
				ret = "GW";
		}
		return ret;
	}

	// Verwende dies in allen SQL-Befehlen nur dann, wenn KEIN OG vorhanden ist
	public static String getTabellenZusatz(Integer product) throws SQLException {
		// die mir bekannten Tabellenzusätze
		String ret = "";
		log.debug("start getTabellenZusatz");
		// Unboxing the Integer means a null product throws a NullPointerException.
		if (product==2)
			ret = "WP";
		if (product==3)
			ret = "DK";
		if (product==4)
			ret = "ORD";
		if (product==5)
			ret = "BS";
		if (product==6)
			ret = "PL";
		if (product==7)
			ret = "WS";
		if (product==8)
			ret = "AB";
		if (product==9)
			ret = "LAN";
		if (product==10)
			ret = "UM";
		if (product==11)
			ret = "NAT";
		if (product==12)
			ret = "IM";
		if (product==13)
			ret = "GW";
		return ret;
	}

	public String getVerfahrensname(Integer product) throws SQLException {
		String ret = "";
		log.debug("start getVerfahrensname");
		// Switching on an Integer throws on null. Products 11 and 12 have a table suffix but no
		// name here and return "".
		switch (product) {
		case 1:
			ret = "ProBAUG";
			break;
		case 2:
			ret = "ProBAUG/WP";
			break;
		case 3:
			ret = "ProDENKMAL";
			break;
		case 4:
			ret = "ProORDNUNG";
			break;
		case 5:
			ret = "ProBRANDSCHUTZ";
			break;
		case 6:
			ret = "ProPLANUNG";
			break;
		case 7:
			ret = "ProWASSER";
			break;
		case 8:
			ret = "ProABFALL";
			break;
		case 9:
			ret = "ProLANDSCHAFT";
			break;
		case 10:
			ret = "ProUMWELT";
			break;
		case 13:
			ret = "ProGEWERBE";
			break;
		default:
			break;
		}
		log.debug("ende getVerfahrensname");
		return ret;
	}

	// prüft, ob aktive fehlende Unterlagen in der neuen Tabelle BGFU1 vorhanden sind
	private Boolean isNeueFehlendenUnterlagen(ProBaugVorgang vorgang) throws SQLException {
		String sqlstr = "";
		Boolean ret = false;
		sqlstr = "SELECT * FROM BGFU1 WHERE FELD1 = "+vorgang.getJahr().toString()+" "+
				" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"' "+
				" AND FELD3 = "+vorgang.getAz().toString()+
				" AND FELD4 > 0 AND FELD5 <> '        ' ORDER BY FELD4";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			log.debug("Es sind neue fehlende Unterlagen vorhanden");
			sqlstr = "";
			ret = true;
		}
		dbmain.releaseStatement(stmt);
		return ret;
	}

	// liest den Schlüssel des angegebenen Parametertyps zum Vorgang, 0 wenn keiner gefunden wird
	public Long getSchluessel(ProBaugVorgang vorgang, String tabzusatz, eParameterTyp typ)throws SQLException{
		Long ret = 0L;
		log.debug("start getSchluessel");
		String sqlstr = "";

		// For the um and pl suffixes the key comes from BGVSDAT; for all others it comes from the
		// BGVS row with FELD4 = -1.
		if (typ == eParameterTyp.eVerfahrensstand) {
			if (tabzusatz.compareToIgnoreCase("um")==0 || tabzusatz.compareToIgnoreCase("pl")==0) {
				sqlstr = "SELECT DISTINCT FELD15 FROM BGVSDAT WHERE FELD1 = "+vorgang.getJahr().toString()+" "+
						" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"' "+
						" AND FELD3 = "+vorgang.getAz().toString();
			} else {
				sqlstr = "SELECT FELD6 FROM BGVS WHERE FELD1 = "+vorgang.getJahr().toString()+" "+
						" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"' "+
						" AND FELD3 = "+vorgang.getAz().toString()+
						" AND FELD4 = -1";
			}
		} else if (typ == eParameterTyp.eFehlendeUnterlagen) {
			// When active BGFU1 entries exist, the query below is normally cleared. In that case
			// no key is read and 0 is returned.
			if (!isNeueFehlendenUnterlagen(vorgang)) // zZt sind keine neuen FU vorhanden
				sqlstr = "SELECT FELD6 FROM BGFU WHERE FELD1 = "+vorgang.getJahr().toString()+" "+
						" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"' "+
						" AND FELD3 = "+vorgang.getAz().toString()+
						" AND FELD4 = -1";
			else {
				// prüfe, ob aktive FU vorhanden sind
				sqlstr = "SELECT * FROM BGFU1 WHERE FELD1 = "+vorgang.getJahr().toString()+" "+
						" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"' "+
						" AND FELD3 = "+vorgang.getAz().toString()+
						" AND FELD4 > 0 AND FELD5 <> '        ' ORDER BY FELD4";
				log.debug(sqlstr);
				Statement stmt = dbmain.getActiveStatement();
				ResultSet rs = stmt.executeQuery(sqlstr);
				if(rs.next()) { // es sind NEUE FU vorhanden
					log.debug("Es sind neue fehlende Unterlagen vorhanden");
					sqlstr = "";
				}
				else { // keine FU vorhanden -> Altebene gültig
					sqlstr = "SELECT FELD6 FROM BGFU WHERE FELD1 = "+vorgang.getJahr().toString()+" "+
							" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"' "+
							" AND FELD3 = "+vorgang.getAz().toString()+
							" AND FELD4 = -1";
				}
				dbmain.releaseStatement(stmt);
			}
		} else if (typ == eParameterTyp.eStatistischeAngaben) {
			// The suffix is appended to the table name, so an empty suffix reads BGST itself.
			sqlstr = "SELECT FELD6 FROM BGST"+tabzusatz+" WHERE FELD1 = "+vorgang.getJahr().toString()+" "+
					" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"' "+
					" AND FELD3 = "+vorgang.getAz().toString()+
					" AND FELD4 = 0";
		} else if (typ == eParameterTyp.eBearbeitungsbogenAlt) {
			sqlstr = "SELECT FELD6 FROM BGBM"+tabzusatz+" WHERE FELD1 = "+vorgang.getJahr().toString()+" "+
					" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"' "+
					" AND FELD3 = "+vorgang.getAz().toString()+
					" AND FELD4 = 0";
		} else if (typ == eParameterTyp.eBearbeitungsbogenNeu) {
			sqlstr = "SELECT FELD4 FROM BGBM1 WHERE FELD1 = "+vorgang.getJahr().toString()+" "+
					" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"' "+
					" AND FELD3 = "+vorgang.getAz().toString();
		}
		// An empty query means nothing is read and 0 is returned. This is also the case for a type
		// not handled above.
		if (sqlstr.compareTo("")!=0) {
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			// Only the first row is used.
			if (rs.next()) {
				ret = Helper.getLongValue(rs, 1);
				dbmain.releaseStatement(stmt);
			} else {
				// Bearbeitungsbogen existiert nicht -> lese aus der Kennziffernsteuerung
				if (typ == eParameterTyp.eBearbeitungsbogenNeu) {
					dbmain.releaseStatement(stmt);
					try {
						ret = LeseWertAusKennziffernsteuerung(tabzusatz,1L,vorgang.getVa(),vorgang.getVh(),vorgang.getVm(),vorgang.getKzOg());
						// With Vorpruefung enabled, an entry in BGVP whose third part is "1"
						// overrides the value from the Kennziffernsteuerung.
						if (pr.isVorpruefung()) {
							sqlstr = "SELECT FELD5 FROM BGVP WHERE "+
									"FELD1 = " + vorgang.getJahr().toString() + " " + 
									" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"' "+
									" AND FELD3 = " + vorgang.getAz().toString() +
									" AND FELD4 = 0";
							log.debug(sqlstr);
							Statement stmt2 = dbmain.getActiveStatement();
							ResultSet rs2 = stmt2.executeQuery(sqlstr);
							if (rs2.next()) {
								String value = Helper.getStringValue(rs2, 1);
								// The pattern "[|]" splits on a literal pipe, since a bare "|" is
								// a regex alternation of two empty patterns. For "17|x|1" the
								// parts are "17", "x", "1", so the third part is "1" and the key
								// becomes 17.
								String values[] = value.split("[|]");
								// The length check comes before the index access, so an empty
								// value is skipped.
								if(value.length()>0 && values[2].compareTo("1")==0) {
									ret = Long.parseLong(values[0]);
								}
							}
							dbmain.releaseStatement(stmt2);
						}
					}
					catch(Exception e) {
						ret=0L;
					}
				}
			}
		}
		log.debug("ende getSchluessel");
		return ret;
	}

	/*
	 * Liest den Wert der Gruppe aus der Kennziffernsteuerung, vom genauesten Eintrag (VA.VH.VM) zum allgemeinsten (VA)
	 */
	public Long LeseWertAusKennziffernsteuerung(String tabzusatz, Long gruppe, Long va, Long vh, Long vm, Long kzog) throws Exception {
		Long ret = 0L;
		// At most one level can match because of the NOT EXISTS clauses. For va=3, vh=2, vm=5, a
		// row (3,2,5) wins over (3,2,0), which wins over (3,0,0). If vh or vm is 0, the FELD2 <> 0
		// and FELD3 <> 0 conditions rule out the finer levels and only the coarser ones can match.
		String sqlstr =
		// 1a. Lese den Wert auf Ebene VA.VH.VM.Gruppe.OG
		"SELECT * FROM BG18"+tabzusatz+" WHERE "+
		"(FELD1 = "+va.toString()+" AND FELD2 = "+vh.toString()+" AND FELD3 = "+vm.toString()+" AND FELD4 = "+gruppe.toString() +
		" AND FELD2 <> 0 AND FELD3 <> 0" +
		" AND FELD8 = " + kzog.toString() + ")"+
		// Oder 1b. Lese den Wert auf Ebene VA.VH.-.Gruppe.OG, aber nur wenn der Datensatz 1a nicht existiert!
		" OR (FELD1 = "+va.toString()+" AND FELD2 = "+vh.toString()+" AND FELD4 = "+gruppe.toString()+" AND FELD2 <> 0 AND FELD3 = 0" +
		" AND FELD8 = "+kzog.toString()+" AND NOT EXISTS (SELECT FELD1 FROM BG18" + tabzusatz + " B" +
		" WHERE B.FELD1 = "+va.toString()+" AND B.FELD2 = "+vh.toString()+" AND B.FELD3 = "+vm.toString()+" AND B.FELD4 = "+gruppe.toString()+" AND B.FELD8 = "+kzog.toString() +
		" AND B.FELD2 <> 0 AND B.FELD3 <> 0))" +
		// Oder 1c. Lese den Wert auf Ebene VA.-.-.Gruppe.OG, aber nur wenn der Datensatz 1a UND 1b nicht existiert!
		" OR (FELD1 = "+va.toString()+" AND FELD4 = "+gruppe.toString()+" AND FELD8 = "+kzog.toString()+" AND FELD2 = 0 AND FELD3 = 0" +
		" AND NOT EXISTS (SELECT FELD1 FROM BG18" + tabzusatz + " C" +
		" WHERE C.FELD1 = "+va.toString()+" AND C.FELD2 = "+vh.toString()+" AND C.FELD3 = "+vm.toString()+" AND C.FELD4 = "+gruppe.toString()+" AND C.FELD8 = "+kzog.toString() +
		" AND C.FELD2 <> 0 AND C.FELD3 <> 0)" +
		" AND NOT EXISTS (SELECT FELD1 FROM BG18" + tabzusatz + " D" +
		" WHERE D.FELD1 = "+va.toString()+" AND D.FELD2 = "+vh.toString()+" AND D.FELD4 = "+gruppe.toString()+" AND D.FELD8 = "+kzog.toString()+" AND D.FELD2 <> 0 AND D.FELD3 = 0))"
;
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			// Column 5 is taken by position from SELECT *, so it depends on the column order of
			// the BG18 table. If several rows match on the same level, the first row returned is
			// used.
			ret = Helper.getLongValue(rs, 5);
		}
		dbmain.releaseStatement(stmt);
		return ret;
	}

	public Element getAntragElement(RequestContext requestcontext) throws Exception {
		Element info = null;
		try {
			SAXBuilder builder = new SAXBuilder();
			// Only this reader switches validation off explicitly.
			builder.setValidation(false);
			// The parser neither resolves external entities nor loads an external DTD, so the
			// request text is parsed on its own.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			byte[] stringBytes = requestcontext.getParameter().getBytes("UTF-8");
			ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
			Document input = builder.build(bais);
			Element inputroot = input.getRootElement();
			// Returns null if the root has no "antrag" child. Parse errors are only logged, and
			// the exception thrown carries a fixed message without the cause.
			info = inputroot.getChild("antrag");
		}
		catch(Exception e) {
			this.log.error("Fehler in getAntragElement -> Antrag konnte nicht gelesen werden");
			this.log.error(e.toString());
			this.log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
			throw new Exception("Fehler in getAntragElement -> Antrag konnte nicht gelesen werden");
		}
		return info;
	}

	public Element getSearchInfoElement(RequestContext requestcontext) throws Exception {
		Element info = null;
		try {
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			byte[] stringBytes = requestcontext.getParameter().getBytes("UTF-8");
			ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
			Document input = builder.build(bais);
			Element inputroot = input.getRootElement();
			info = inputroot.getChild("searchinfo");
		}
		catch(Exception e) {
			this.log.error("Fehler in getSearchInfoElement -> searchinfo konnte nicht gelesen werden");
			this.log.error(e.toString());
			this.log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
			throw new Exception("Fehler in getSearchInfoElement -> searchinfo konnte nicht gelesen werden");
		}
		return info;
	}

	public Element getSearchNextElement(RequestContext requestcontext) throws Exception {
		Element info = null;
		try {
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			byte[] stringBytes = requestcontext.getParameter().getBytes("UTF-8");
			ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
			Document input = builder.build(bais);
			Element inputroot = input.getRootElement();
			info = inputroot.getChild("searchnext");
		}
		catch(Exception e) {
			this.log.error("Fehler in getSearchNextElement -> searchnext konnte nicht gelesen werden");
			this.log.error(e.toString());
			this.log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
			throw new Exception("Fehler in getSearchNextElement -> searchnext konnte nicht gelesen werden");
		}
		return info;
	}

	public Element getInfoElement(RequestContext requestcontext) throws Exception {
		Element info = null;
		try {
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			byte[] stringBytes = requestcontext.getParameter().getBytes("UTF-8");
			ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
			Document input = builder.build(bais);
			Element inputroot = input.getRootElement();
			info = inputroot.getChild("info");
		}
		catch(Exception e) {
			this.log.error("Fehler in getSearchInfoElement -> searchinfo konnte nicht gelesen werden");
			this.log.error(e.toString());
			this.log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
			throw new Exception("Fehler in getInfoElement -> info konnte nicht gelesen werden");
		}
		return info;
	}

	public Boolean addAntragsElementInDom(RequestContext requestcontext, Element curElement, ResultSet rs, ProBaugHelperClasses.Zusatzinfos zusatzinfos) throws Exception {
		try {
			// Result set columns are read as 3 = az, 2 = og, 1 = jahr, matching the constructor
			// order az, og, jahr.
			return addAntragsElementInDom(requestcontext, curElement, new ProBaugVorgang(dbmain, Helper.getLongValue(rs, 3), Helper.getStringValue(rs, 2), Helper.getLongValue(rs, 1)), zusatzinfos);
		}
		catch(Exception e) {
			this.log.error("Fehler in AddAntragsElementInDom (1)");
			this.log.error(e.toString());
			this.log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
			this.log.error("rs = " + rs.toString());
			// The original exception is rethrown unchanged after logging.
			throw e;
		}
	}

	public Boolean addBeteiligungsElementInDom(RequestContext requestcontext, Element curElement, ResultSet rs,
			ProBaugHelperClasses.Zusatzinfos zusatzinfos) throws Exception {
		try {
			// Same column layout as addAntragsElementInDom, plus column 4 as a fifth constructor
			// argument.
			return addAntragsElementInDom(requestcontext, curElement, new ProBaugVorgang(dbmain, Helper.getLongValue(rs, 3), Helper.getStringValue(rs, 2), Helper.getLongValue(rs, 1), Helper.getLongValue(rs, 4)), zusatzinfos);
		}
		catch(Exception e) {
			this.log.error("Fehler in AddAntragsElementInDom (1)");
			this.log.error(e.toString());
			this.log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
			this.log.error("rs = " + rs.toString());
			throw e;
		}
	}

	public Boolean addAntragsElementInDom(RequestContext requestcontext, Element curElement, Long az, String og, Long jahr, ProBaugHelperClasses.Zusatzinfos zusatzinfos) throws Exception {
		try {
			return addAntragsElementInDom(requestcontext, curElement, new ProBaugVorgang(dbmain, az, og, jahr), zusatzinfos);
		}
		catch(Exception e) {
			this.log.error("Fehler in AddAntragsElementInDom (1)");
			this.log.error(e.toString());
			this.log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
			this.log.error("Az = " + az.toString());
			this.log.error("Og = " + og);
			this.log.error("Jahr = " + jahr.toString());
			throw e;
		}
	}

	/**
	 * Selects which table and column getSchluessel reads the key from.
	 */
	public enum eParameterTyp { 
		eVerfahrensstand, eFehlendeUnterlagen, eStatistischeAngaben, eBearbeitungsbogenAlt, eBearbeitungsbogenNeu
	}

	/**
	 * Ermittelt alle zu liefernden Elemente des Vorgangs
	 * 
	 * @return true, wenn der Benutzer fuer den Vorgang berechtigt ist
	 */
	public Boolean addAntragsElementInDom(RequestContext requestcontext, Element curElement, ProBaugVorgang vorgang,
			ProBaugHelperClasses.Zusatzinfos zusatzinfos) throws Exception {
		try {
			Boolean ret = false;

			if (checkAntragsBerechtigungZuBenutzer(requestcontext, vorgang)) {
				ret = true;

				org.jdom.Element antragsElement = new org.jdom.Element("antrag");

				// Grunddaten in Dom einfuegen
				addGrunddatenZuAntragInDom(vorgang, antragsElement);

				// Antragsteller in Dom einfuegen
				addAntragstellerZuAntragInDom(vorgang, antragsElement);
				// Beteiligte in Dom einfuegen
				addBeteiligteZuAntragInDom(vorgang, antragsElement);
				// Zustaendigen Sachbearbeiter in Dom einfuegen
				addZustaendigerSachbearbeiterZuAntragInDom(vorgang, antragsElement);

				// Strasse in Dom einfuegen
				addStrasseZuAntragInDom(vorgang, antragsElement);
				// Katasterangaben in Dom einfuegen
				addKatasterZuAntragInDom(vorgang, antragsElement);

				// Participation data is added only for Vorgaenge with a positive Betid.
				if (vorgang.getBetid() > 0) {
					// Beteiligungsdaten in Dom einfuegen
					addBeteiligungsdatenZuAntragInDom(requestcontext, vorgang, antragsElement);
				}

				// Chronologie in Dom einfuegen
				if (zusatzinfos.getChronologie()) {
					addChronologieZuAntragInDom(vorgang, antragsElement);
				}
				// Verfahrensstand in Dom einfuegen
				if (zusatzinfos.getVerfahrensstand()) {
					addVerfahrensstandZuAntragInDom(vorgang, antragsElement);
				}

				// Fehlende Unterlagen in Dom einfuegen
				if (zusatzinfos.getFehlendeunterlagen()) {
					addFehlendeUnterlagenZuAntragInDom(vorgang, antragsElement);
				}
				// Bescheinigungen in Dom einfuegen
				if (zusatzinfos.getBescheinigungen()) {
					addBescheinigungenZuAntragInDom(vorgang, antragsElement);
				}

				// MediaCenter-Dateien in Dom einfuegen
				if (zusatzinfos.getMediencenter()) {
					addMediencenterZuAntragInDom(requestcontext, vorgang, antragsElement);
				}
				// Stellungnahmen in Dom einfuegen
				if (zusatzinfos.getBeteiligungen()) {
					addStellungnahmenZuAntragInDom(vorgang, antragsElement);
				}

				// Statistische Angaben in Dom einfuegen
				if (zusatzinfos.getStatistischeangaben()) {
					addStatistischeAngabenZuAntragInDom(vorgang, antragsElement);
				}

				// Fristen in Dom einfuegen
				if (zusatzinfos.getFristen()) {
					addFristenZuAntragInDom(vorgang, antragsElement);
				}

				// Dokumentvorlagen zum Vorgang in Dom einfuegen
				if (zusatzinfos.getDokumentvorlagen()) {
					addDokumentvorlagenZuAntragInDom(requestcontext, vorgang, antragsElement);
				}
				// Bescheidvorlagen zum Vorgang in Dom einfuegen
				if (zusatzinfos.getBescheidvorlagen()) {
					addBescheidvorlagenZuAntragInDom(requestcontext, vorgang, antragsElement);
				}
				// Aenderungsmitteilungen zum Vorgang in Dom einfuegen
				if (zusatzinfos.getAenderungsmitteilung()) {
					addAenderungsmitteilungZuAntragInDom(vorgang, antragsElement);
				}

				// Buchungsinfos in Dom einfuegen
				if (zusatzinfos.getBuchungsinfos()) {
					addBuchungsinfosZuAntragInDom(vorgang, antragsElement);
				}
				// Bearbeitungsbogen-Daten in Dom einfuegen
				if (zusatzinfos.getBearbeitungsbogen()) {
					addBearbeitungsbogenZuAntragInDom(requestcontext, vorgang, antragsElement);
				}
				// Checkliste in Dom einfuegen
				if (zusatzinfos.getCheckliste()) {
					addChecklisteZuAntragInDom(vorgang, antragsElement);
				}
				// Genehmigungen in Dom einfuegen
				if (zusatzinfos.getBescheide()) {
					addBescheideZuAntragInDom(requestcontext, vorgang, antragsElement);
				}

				// Ergebnis-Element in Dom einfuegen
				curElement.addContent(antragsElement);
			}
			log.debug("end LeseAntragsdaten");
			return ret;
		} catch (Exception e) {
			log.error("Fehler in AddAntragsElementInDom (1)");
			log.error(e.toString());
			log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
			log.error("Az = " + vorgang.getAz().toString());
			log.error("Og = " + vorgang.getOg());
			log.error("Jahr = " + vorgang.getJahr().toString());
			throw e;
		}
	}

	/**
	 * Baut das Baulast-Element in das DOM-Element ein
	 */
	public void addBaulastElementInDom(RequestContext requestcontext, Element curElement, ResultSet rs)
			throws Exception {
		try {
			try {
				org.jdom.Element BaulastElement = new org.jdom.Element("baulast");

				BaulastElement.addContent(new org.jdom.Element("serie").setText(Helper.getStringValue(rs, 1)));

				BaulastElement.addContent(new org.jdom.Element("bearbeitungsart").setText(Helper.getStringValue(rs, 2)));
				BaulastElement.addContent(new org.jdom.Element("bearbeitungsart_bezeichnung")
						.setText(leseBearbeitungsartBezeichnung(Helper.getIntValue(rs, 2), 0, 0, 0)));

				BaulastElement.addContent(new org.jdom.Element("praefix").setText(Helper.getStringValue(rs, 3)));
				BaulastElement.addContent(new org.jdom.Element("blattnummer").setText(Helper.getStringValue(rs, 4)));
				BaulastElement.addContent(new org.jdom.Element("lfdnr").setText(Helper.getStringValue(rs, 5)));
				BaulastElement.addContent(new org.jdom.Element("eingetragen").setText(Helper.DatumWandeln(Helper.getStringValue(rs,
						6))));
				BaulastElement
						.addContent(new org.jdom.Element("geloescht").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 7))));
				BaulastElement.addContent(new org.jdom.Element("zweck").setText(Helper.getStringValue(rs, 8)));

				// Kennziffer der Bearbeitungsart
				BaulastElement.addContent(new org.jdom.Element("kennziffer1").setText(leseBearbeitungsartBezeichnung(
						Helper.getIntValue(rs, 2), Helper.getIntValue(rs, 9), 0, 0)));
				BaulastElement.addContent(new org.jdom.Element("kennziffer2").setText(leseBearbeitungsartBezeichnung(
						Helper.getIntValue(rs, 2), Helper.getIntValue(rs, 9), Helper.getIntValue(rs, 10), 0)));
				BaulastElement.addContent(new org.jdom.Element("kennziffer3").setText(leseBearbeitungsartBezeichnung(
						Helper.getIntValue(rs, 2), Helper.getIntValue(rs, 9), Helper.getIntValue(rs, 10), Helper.getIntValue(rs, 11))));

				BaulastElement.addContent(new org.jdom.Element("grundbuchnummer").setText(Helper.getStringValue(rs, 13)));
				BaulastElement.addContent(new org.jdom.Element("grundbuchlfdnummer").setText(Helper.getStringValue(rs, 14)));

                // Column 15 is read only when the result set has more than 14 columns, so callers
                // with shorter queries can share this method.
                if (rs.getMetaData().getColumnCount() > 14) {
				    BaulastElement.addContent(new org.jdom.Element("vflurstk").setText(Helper.getStringValue(rs, 15)));
                }

				// Strasse in Dom einfuegen
				addStrasseZuBaulastInDom(requestcontext, Helper.getIntValue(rs, 1), BaulastElement);
				// Katasterangaben in Dom einfuegen
				addKatasterZuBaulastInDom(requestcontext, Helper.getIntValue(rs, 1), BaulastElement);
				// Dokumente aus dem File-Verzeichnis
				addDownloadsZuBaulastInDom(requestcontext, Helper.getIntValue(rs, 1), BaulastElement);

				// Ergebnis-Element in Dom einfuegen
				curElement.addContent(BaulastElement);
				log.debug("end LeseBaulastdaten");
			} catch (Exception e) {
				log.error("Fehler in AddBaulastElementInDom (1)");
				log.error(e.toString());
				log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
				log.error("rs = " + rs.toString());
			}
		} catch (Exception e) {
			log.error("Fehler in addBaulastElementInDom (1)");
			log.error(e.toString());
			log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
			log.error("rs = " + rs.toString());
			throw e;
		}
	}

	/**
	 * Looks up FELD5 in OBJ12 for the exact four-part key. None of the arguments may be null,
	 * because each one is converted with toString. Returns an empty string when no row matches.
	 */
	private String leseBearbeitungsartBezeichnung(Integer kz1, Integer kz2, Integer kz3, Integer kz4)
			throws SQLException {
		String ret = "";
		log.debug("start leseBearbeitungsartBezeichnung");
		log.debug("Parameter Kz1: " + kz1.toString());
		log.debug("Parameter Kz2: " + kz2.toString());
		log.debug("Parameter Kz3: " + kz3.toString());
		log.debug("Parameter Kz4: " + kz4.toString());

		String sqlstr = "SELECT FELD5 FROM OBJ12 WHERE FELD1 = " + kz1.toString() + " AND FELD2 = " + kz2.toString()
				+ " AND FELD3 = " + kz3.toString() + " AND FELD4 = " + kz4.toString();
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		// Es wird nur der erste Eintrag verwendet
		if (rs.next()) {
			log.debug("lesen");
			ret = Helper.getStringValue(rs, "FELD5").trim();
		}
		dbmain.releaseStatement(stmt);

		log.debug("end leseBearbeitungsartBezeichnung");
		return ret;
	}

	/**
	 * Adds one "strassen" element holding a "strasse" child for each OBJ04 row with FELD1 = nr.
	 * The container is added even when there are no rows.
	 */
	private void addStrasseZuBaulastInDom(RequestContext requestcontext, Integer nr, Element curElement)
			throws SQLException {
		// Strassen der Baulast aus OBJ04

		ProBaugHelper probaughelper = new ProBaugHelper(dbmain, new ProBaugPreferences(requestcontext.getXmlverfahren()
				.getCONFIG()));
		log.debug("start AddStrasseZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");
		org.jdom.Element strroot = new org.jdom.Element("strassen");

		// Sql-Statement zusammenbauen
		String sqlstr = "SELECT * FROM OBJ04 WHERE FELD1 = " + nr.toString();
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		org.jdom.Element strElement = null;
		while (rs.next()) {
			log.debug("fuege Strassen-Element in Dom ein");
			strElement = new org.jdom.Element("strasse");
			strElement.addContent(new org.jdom.Element("bauort_bezeichnung").setText(probaughelper
					.leseBauortBezeichnung(Helper.getStringValue(rs, "FELD3").trim())));
			strElement.addContent(new org.jdom.Element("ortsteil_bezeichnung").setText(probaughelper
					.leseOrtsteilBezeichnung(Helper.getIntValue(rs, "FELD6"), Helper.getIntValue(rs, 4))));
			strElement.addContent(new org.jdom.Element("strassen_bezeichnung").setText(probaughelper
					.leseStrassenBezeichnung(Helper.getIntValue(rs, "FELD3"), Helper.getIntValue(rs, "FELD6"), Helper.getIntValue(rs,
							"FELD4"))));
			strElement.addContent(new org.jdom.Element("hausnummer").setText(Helper.getStringValue(rs, "FELD5").trim()));
			strroot.addContent(strElement);
		}
		// Strassen-Element in Dom einfuegen
		curElement.addContent(strroot);

		dbmain.releaseStatement(stmt);
		log.debug("end AddStrasseZuAntragInDom");
	}

	/**
	 * Baut die Katasterangaben ein
	 */
	private void addKatasterZuBaulastInDom(RequestContext requestcontext, Integer nr, Element curElement)
			throws SQLException {

		ProBaugHelper probaughelper = new ProBaugHelper(dbmain, new ProBaugPreferences(requestcontext.getXmlverfahren()
				.getCONFIG()));
		log.debug("start addKatasterZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");
		org.jdom.Element gemroot = new org.jdom.Element("katasterangaben");

		// Sql-Statement zusammenbauen
		String sqlstr = "SELECT * FROM OBJ03 WHERE FELD1 = " + nr.toString();
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		org.jdom.Element gemElement = null;
		while (rs.next()) {
			log.debug("fuege Kataster-Element in Dom ein");
			// Element anlegen
			gemElement = new org.jdom.Element("kataster");
			// Elementfelder fullen und Elemente einfuegen
			gemElement.addContent(new org.jdom.Element("bauort_bezeichnung").setText(probaughelper
					.leseBauortBezeichnung(Helper.getStringValue(rs, "FELD3").trim())));
			gemElement.addContent(new org.jdom.Element("gemarkung_bezeichnung").setText(probaughelper
					.leseGemarkungBezeichnung(Helper.getStringValue(rs, "FELD4").trim())));
			gemElement.addContent(new org.jdom.Element("flur").setText(Helper.getStringValue(rs, "FELD5").trim()));
			gemElement.addContent(new org.jdom.Element("flurst").setText(Helper.getStringValue(rs, "FELD6").trim()));
			gemroot.addContent(gemElement);
		}
		// Katasterangaben-Element in Dom einfuegen
		curElement.addContent(gemroot);

		dbmain.releaseStatement(stmt);
		log.debug("end addKatasterZuAntragInDom");
	}

	/**
	 * Fuegt alle Download-Files zu einer Baulast ein
	 */
	private void addDownloadsZuBaulastInDom(RequestContext requestcontext, Integer nr, Element curElement)
			throws Exception {
		log.debug("start addDownloadsZuBaulastInDom");
		log.debug("fuege Root-Element in Dom ein");
		org.jdom.Element filesroot = new org.jdom.Element("downloads");
		DecimalFormat nf = new DecimalFormat("00");
		// Path aufbauen: es liegen an einem Ort 100 Eintraege, daher Subordner zur Begrenzung
		log.debug("Lese Verzeichnis: " + pr.getBaulastPath() + File.separator + (nr - (nr % 100)) + File.separator
				+ nf.format(nr) + File.separator);
		// The folder is derived from nr. The first level is nr rounded down to a multiple of 100,
		// and the second is nr padded to at least two digits. For example, nr=1234 gives
		// <BaulastPath>/1200/1234/ and nr=7 gives <BaulastPath>/0/07/. The trailing separator is
		// needed because file names are appended directly to foldername below.
		String foldername = pr.getBaulastPath() + File.separator + (nr - (nr % 100)) + File.separator
				+ nf.format(nr) + File.separator;

		FileUtil folder = new FileUtil(foldername, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr
				.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
		if (folder.isDirectory()) {
			log.debug("Verzeichnis wurde gefunden");
			org.jdom.Element fileElement = null;
			String[] files = folder.list();
			for (Integer i = 0; i < files.length; i++) {
				log.debug("Datei wurde gefunden:" + files[i]);
				// thmb-Dateien werden nicht geliefert
				log.debug("Datei wurde gefunden:"
						+ files[i].substring(files[i].toString().length() - 4, files[i].toString().length())
								.toLowerCase());
				// Entries whose last four characters are "thmb" (any case) are left out of the
				// result.
				if (files[i].substring(files[i].toString().length() - 4, files[i].toString().length())
						.compareToIgnoreCase("thmb") != 0) {
					// File-Element anlegen
					fileElement = new org.jdom.Element("file");
					// Und fuellen
					fileElement.addContent(new org.jdom.Element("id").setText(i.toString()));
					fileElement.addContent(new org.jdom.Element("filename").setText(files[i]));
					FileUtil fileutil = new FileUtil(foldername + files[i], pr.getSmbDomain(), pr.getSmbUser(), pr
							.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr
							.isIgnoreResolveOrder());
					FileInfo fi = fileutil.getFileInfo();
					// Dateigroesse im Byte
					fileElement.addContent(new org.jdom.Element("size").setText(fi.getSize().toString()));
					// Uhrzeit des letzten Bearbeitens
					fileElement.addContent(new org.jdom.Element("lastmodified").setText(Helper.DatumWandeln(fi
							.getLastModified())));

					// File-Element in Liste einfuegen
					filesroot.addContent(fileElement);
				}
			}
		}
		// Downloads-Element in Dom einfuegen
		curElement.addContent(filesroot);
		log.debug("end addDownloadsZuBaulastInDom");
	}

  /**
   * Checks whether the current user is allowed to work on a given application.
   * This is done via an authorisation "by offices and localities", and - if that fails - via specific entries for the user.
   *
   * @throws Exception
   */
  public Boolean checkAntragsBerechtigungZuBenutzer(RequestContext requestcontext, ProBaugVorgang vorgang) throws Exception {
    Boolean ret = false;
    String sqlstr = "";
    String aemter = "";
    String bauorte = "";
    String ortsteile = "";

    // Berechtigung wird über die Tabellen INETUSER, INETAMT, BAUT2, BG28 und BG29 gesteuert.

    // Prüfen, ob der aktuelle Anwender den aktuellen Vorgang bearbeiten darf.
    sqlstr = new StringBuilder("SELECT * FROM INETUSER")
          .append(" WHERE  FELD1 = ").append(vorgang.getJahr().toString())
          .append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("'")
          .append(" AND FELD3 = ").append(vorgang.getAz().toString())
          .append(" AND FELD4 = '").append(Helper.StringMitApostroph(requestcontext.getXmluser().getID().toString())).append("'").toString();

    log.debug(sqlstr);
    Statement stmt = dbmain.getActiveStatement();
    ResultSet rs = stmt.executeQuery(sqlstr);
    // Any matching row grants direct access; its columns are never read.
    ret = rs.next();
    dbmain.releaseStatement(stmt);

    // The fallbacks run in a fixed order: office assignment in BAUT2, then locality and district,
    // then the user's SG right. Each runs only while the previous checks have found nothing.
    if (ret == false)
    {
      // Der eingeloggte User ist für diesen Vorgang nicht direkt zugriffsberechtigt,
      // daher die Ämter des Users aus INETAMT ermitteln
      sqlstr = new StringBuilder("SELECT * FROM INETAMT")
          .append(" WHERE FELD2 = '").append(Helper.StringMitApostroph(requestcontext.getXmluser().getID().toString())).append("'").toString();
      log.debug(sqlstr);
      stmt = dbmain.getActiveStatement();
      rs = stmt.executeQuery(sqlstr);
      while (rs.next()) {
        // Offices are collected as a quoted, comma-separated list for the IN clauses below. For
        // example, rows A1 and B2 give 'A1', 'B2'.
        if(aemter.compareTo("") != 0) {
          aemter = new StringBuilder(aemter).append(", ").toString();
        }

        aemter = new StringBuilder(aemter).append("'").append(Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD1").trim())).append("'").toString();
      }
      dbmain.releaseStatement(stmt);

      // A user without any INETAMT row gets false here without the SG right being checked, because
      // that check sits inside this block.
      if (aemter.compareTo("") != 0) {
        // zusätzlich zu den Bauorten wird jetzt die Zuordnung zu einem Amt erwartet.
        sqlstr = new StringBuilder("SELECT *  FROM BAUT2 ")
                             .append(" WHERE FELD5 IN ").append("(").append(aemter).append(") ")
                             .append(" AND FELD1 = ").append(vorgang.getJahr().toString())
                             .append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("'")
                             .append(" AND FELD3 = ").append(vorgang.getAz().toString()).toString();
        log.debug(sqlstr);
        stmt = dbmain.getActiveStatement();
        rs = stmt.executeQuery(sqlstr);
        ret = rs.next();
        dbmain.releaseStatement(stmt);

        String amtforbggs = "";
        if (ret == false)
        {
          // Zuordnung über den Bauort; nur die erste Spalte wird ausgewertet
          for (int i = 7; i <= 12; i++)
          {
            sqlstr= new StringBuilder("SELECT FELD1 FROM BG28 ")
                .append("WHERE FELD3  IN (").append(aemter).append(") OR ")
                .append("FELD").append(i).append(" IN (").append(aemter).append(")").toString();
            log.debug(sqlstr);
            stmt = dbmain.getActiveStatement();
            rs = stmt.executeQuery(sqlstr);

            while( rs.next() )
            {
              if (bauorte.compareTo("") != 0) {
                bauorte = new StringBuilder(bauorte).append(", ").toString();
              }
              // Localities are added unquoted. The list is only tested for emptiness before the
              // final BAUT2 query and never goes into SQL.
              bauorte = new StringBuilder(bauorte).append(Helper.getStringValue(rs, "FELD1").trim()).toString();
            }
            dbmain.releaseStatement(stmt);
            if (rs != null)
            {
              // Ist mit diesem Bauort ein ZUBAU 1 Amt verknüpft ???
              sqlstr = new StringBuilder("SELECT FELD2 FROM BG05 WHERE FELD20 = '").append(i - 6).append("'").toString();
              stmt = dbmain.getActiveStatement();
              rs = stmt.executeQuery(sqlstr);
              while( rs.next() )
              {
                if (amtforbggs.compareTo("") != 0) {
                  amtforbggs = new StringBuilder(amtforbggs).append(", ").toString();
                }
                amtforbggs = new StringBuilder(amtforbggs).append("'").append(Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD2").trim())).append("'").toString();
              }
              i = 13;
              dbmain.releaseStatement(stmt);
            }
          }


          // für weitere Verknüpfung zur Ortsteilzuordnung
          for (int i = 6; i <= 11; i++)
          {
            // The district columns start one lower than the locality columns, FELD6 to FELD11, so
            // the BG05 offset below is i - 5.
            sqlstr = new StringBuilder("SELECT FELD2 FROM BG29 WHERE FELD").append(i).append(" IN (").append(aemter).append(")").toString();
            log.debug(sqlstr);
            stmt = dbmain.getActiveStatement();
            rs = stmt.executeQuery(sqlstr);
            while( rs.next() )
            {
              if (ortsteile.compareTo("") != 0) {
                ortsteile = new StringBuilder(ortsteile).append(", ").toString();
              }
              // Districts, like localities, are only tested for emptiness before the final BAUT2
              // query.
              ortsteile = new StringBuilder(ortsteile).append(Helper.getStringValue(rs, "FELD2").trim()).toString();
            }
            dbmain.releaseStatement(stmt);
            if (rs != null)
            {
              // Ist mit diesem Ortsteil ein ZUBAU 1 Amt verknüpft ???
              sqlstr = new StringBuilder("SELECT FELD2 FROM BG05 ")
                    .append("WHERE FELD20 = '").append(i - 5).append("'").toString();
              stmt = dbmain.getActiveStatement();
              rs = stmt.executeQuery(sqlstr);

              while( rs.next() )
              {
                if (amtforbggs.compareTo("") != 0) {
                  amtforbggs = new StringBuilder(amtforbggs).append(", ").toString();
                }
                amtforbggs = new StringBuilder(amtforbggs).append("'").append(Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD2").trim())).append("'").toString();
              }
              i = 12;
              dbmain.releaseStatement(stmt);
            }
          }

          // nun prüfen ob über die Dummy Ämter des Users ein ZUBAU 1 Amt gefunden wurde
          if (bauorte.compareTo("") != 0 || ortsteile.compareTo("") != 0) {
            // The IN list holds the offices collected from BG05. The configured dummy office
            // follows them, with a comma inserted only when both are present.
            sqlstr = new StringBuilder("SELECT BAUT2.FELD1, BAUT2.FELD2, BAUT2.FELD3, BAUG.FELD18 FROM BAUT2, BAUG, BAUGSTR ")
                               .append("WHERE BAUT2.FELD5 IN (").append(amtforbggs).toString();
            if (pr.getAemterDummy().compareTo("") != 0) {
              if (amtforbggs.compareTo("") != 0) {
                sqlstr = new StringBuilder(sqlstr).append(", ").toString();
              }
              sqlstr = new StringBuilder(sqlstr).append("'").append(Helper.StringMitApostroph(pr.getAemterDummy())).append("'").toString();
            }
            // BAUT2, BAUG and BAUGSTR are each restricted to the same year, OG and AZ of the
            // application. Any resulting row grants access.
            sqlstr = new StringBuilder(sqlstr).append(") AND BAUT2.FELD1 = ").append(vorgang.getJahr().toString()).append(" ")
                               .append("AND BAUT2.FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' ")
                               .append("AND BAUT2.FELD3 = ").append(vorgang.getAz().toString()).append(" ")
                               .append("AND BAUG.FELD1 = ").append(vorgang.getJahr().toString()).append(" ")
                               .append("AND BAUG.FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' ")
                               .append("AND BAUG.FELD3 = ").append(vorgang.getAz().toString()).append(" ")
                               .append("AND BAUGSTR.FELD1 = ").append(vorgang.getJahr().toString()).append(" ")
                               .append("AND BAUGSTR.FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' ")
                               .append("AND BAUGSTR.FELD3 = ").append(vorgang.getAz().toString()).toString();
            log.debug(sqlstr);
            stmt = dbmain.getActiveStatement();
            rs = stmt.executeQuery(sqlstr);
            ret = rs.next();
            dbmain.releaseStatement(stmt);
          }

        }
        // This is reached both when the office and location checks found nothing and when the
        // direct BAUT2 office match failed without any locality or district.
        if (ret == false)
        {
          // Der Anwender hat keine Berechtigung auf den Vorgang (aus Amtszuordnung, Bauort, Ortsteil)
          // Die Berechtigung aus dem SG Modul wird ausgewertet

          sqlstr = new StringBuilder("SELECT FELD5 FROM BAUG WHERE ")
                             .append("FELD1 = ").append(vorgang.getJahr().toString()).append(" ")
                             .append("AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' ")
                             .append("AND FELD3 = ").append(vorgang.getAz().toString()).toString();
          log.debug(sqlstr);
          stmt = dbmain.getActiveStatement();
          rs = stmt.executeQuery(sqlstr);

          // Without a BAUG row for the application, access stays denied.
          if (rs.next())
          {
             // The application's FELD5 value is checked as an SG right of the user. The result
             // replaces all earlier outcomes.
             ret = checkOtherParameterForUser(requestcontext, "SG", Helper.getStringValue(rs, "FELD5"), false);
          }

          dbmain.releaseStatement(stmt);
        }
      }
    }
    return ret;
  }

  /**
   * Prüft, ob der angemeldete Benutzer eine bestimmte Berechtigung besitzt.
   *
   * @param typ Berechtigungstyp
   * @throws Exception
   */
  private Boolean checkOtherParameterForUser(RequestContext requestcontext, String typ, String value, Boolean defaultvalue) throws Exception
  {
    Boolean ret = defaultvalue;

    String sqlstr =new StringBuilder("SELECT * FROM INETWBERECHT WHERE FELD1 = '")
           .append(Helper.StringMitApostroph(requestcontext.getXmluser().getID().toString()))
           .append("' AND FELD2 = '").append(Helper.StringMitApostroph(typ))
           .append("' AND FELD3 = '").append(Helper.StringMitApostroph(value)).append("'")
           .toString();
    log.debug(sqlstr);

    Statement stmt = dbmain.getActiveStatement();
    ResultSet rs = stmt.executeQuery(sqlstr);

    // Any INETWBERECHT row for the user, type and value means the right exists. Without one the
    // result is false, whatever default was passed in.
    ret = rs.next();
    dbmain.releaseStatement(stmt);
    return ret;

  }
	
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

    /**
     * Binds year, og and az to placeholders 1, 2 and 3 in that order, so every query passed in
     * must filter FELD1, FELD2 and FELD3 in that same order. The statement is opened on the
     * connection of stmt and the caller must close it.
     */
    private PreparedStatement prepareVorgangStatement(Statement stmt, String sqlstr, ProBaugVorgang vorgang) throws SQLException
    {
        PreparedStatement pstmt = stmt.getConnection().prepareStatement(sqlstr);
        pstmt.setObject(1, vorgang.getJahr());
        pstmt.setString(2, vorgang.getOg());
        pstmt.setObject(3, vorgang.getAz());
        return pstmt;
    }

    /**
     * Adds the Grunddaten of the Vorgang from BAUG to curElement. If no row is found, nothing is
     * added; only the first row is used.
     */
    private void addGrunddatenZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException
    {
        log.debug("start addGrunddatenZuAntragInDom");
        // Daten aus der Tabelle lesen
        // ------------------------------

        log.debug("fuege Root-Element in Dom ein");

        // fuege Grunddaten-Element in DOM ein
        String sqlstr = "SELECT * FROM BAUG" + " WHERE FELD1 = ?" //
              + " " //
              + " AND FELD2 = ? " //
              + " AND FELD3 = ?";
        log.debug(sqlstr);

        Statement stmt = dbmain.getActiveStatement();
        PreparedStatement pstmt = prepareVorgangStatement(stmt, sqlstr, vorgang);
        ResultSet rs = pstmt.executeQuery();
        if (rs.next())
        {
            log.debug("fuege Grunddaten-Element in Dom ein");

            // Eingangsdatum umwandeln in Date
            Date eingangsdatum = new Date();
            // Beispiel: 1999.12.01
            DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
            try
            {
                // If parsing fails, eingangsdatum keeps the current time and dfmt keeps the input
                // pattern, so the element shows today in yyyy.MM.dd form. Only a parsed value is
                // reformatted to dd.MM.yyyy, as in the example above.
                eingangsdatum = dfmt.parse(Helper.getStringValue(rs, 4).trim());
                dfmt = new SimpleDateFormat("dd.MM.yyyy");
            }
            catch (Exception e)
            {
                log.error(e.toString());
            }

            // Daten eintragen

            curElement.addContent(new Element("az").setText(vorgang.getAz().toString()));
            curElement.addContent(new Element("og").setText(vorgang.getOg()));
            curElement.addContent(new Element("jahr").setText(vorgang.getJahr().toString()));
            curElement.addContent(new Element("eingangsdatum").setText(dfmt.format(eingangsdatum)));

            curElement.addContent(new Element("stamm_text1").setText(Helper.getStringValue(rs, 12).trim()));
            curElement.addContent(new Element("stamm_text2").setText(Helper.getStringValue(rs, 13).trim()));

            // Each of the four parts is trimmed before joining, so spaces at the part boundaries
            // are lost. The parts are also written separately below.
            curElement.addContent(new Element("vorhabentext").setText(Helper.getStringValue(rs, 14).trim()
                  + Helper.getStringValue(rs, 15).trim() //
                  + Helper.getStringValue(rs, 16).trim() //
                  + Helper.getStringValue(rs, 17).trim()));

            curElement.addContent(new Element("vorhabentext1").setText(Helper.getStringValue(rs, 14).trim()));
            curElement.addContent(new Element("vorhabentext2").setText(Helper.getStringValue(rs, 15).trim()));
            curElement.addContent(new Element("vorhabentext3").setText(Helper.getStringValue(rs, 16).trim()));
            curElement.addContent(new Element("vorhabentext4").setText(Helper.getStringValue(rs, 17).trim()));

            // Wichtige Daten fuer die Art ...
            Element artElement = new Element("art");

            artElement.addContent(new Element("sachgebiet").setText(String.valueOf(Helper.getLongValue(rs, 5))));
            artElement.addContent(new Element("sachgebiet_bezeichnung").setText(leseSachgebietsBezeichnung(Helper
                  .getLongValue(rs, 5))));

            artElement.addContent(new Element("antragsart").setText(String.valueOf(Helper.getLongValue(rs, 6))));
            artElement.addContent(new Element("antragsart_bezeichnung").setText(leseAntragsartBezeichnung(Helper
                  .getLongValue(rs, 6), Helper.getLongValue(rs, 29), vorgang)));

            artElement.addContent(new Element("vorhaben").setText(String.valueOf(Helper.getLongValue(rs, 7))));
            artElement.addContent(new Element("vorhaben_bezeichnung").setText(leseVorhabenBezeichnung(Helper
                  .getLongValue(rs, 7), Helper.getLongValue(rs, 29), vorgang)));

            artElement.addContent(new Element("vorhabenmerkmal").setText(String.valueOf(Helper.getLongValue(rs, 8))));
            // The label depends on the Antragsart, the Vorhaben and the Merkmal together, plus
            // column 29 and the Vorgang.
            artElement.addContent(new Element("vorhabenmerkmal_bezeichnung").setText(leseVorhabenmerkmalBezeichnung(
                  Helper.getLongValue(rs, 6), Helper.getLongValue(rs, 7), Helper.getLongValue(rs, 8), Helper
                        .getLongValue(rs, 29), vorgang)));

            // ... an das Grunddaten-Element anfuegen
            curElement.addContent(artElement);

            // Wichtige Daten fuer den Bauort
            curElement.addContent(new Element("bauort").setText(String.valueOf(Helper.getLongValue(rs, 18))));
            // The same column 18 is written as a number above and passed as text for the name
            // lookup.
            curElement.addContent(new Element("bauortname").setText(leseBauortBezeichnung(Helper.getStringValue(rs, 18))));
            curElement.addContent(new Element("friststopp").setText(Helper.getStringValue(rs, 21)));

            // Status der Bearbeitung
            ProBaugHelperClasses.Vorgangstatus status = leseStatus(vorgang);
            curElement.addContent(new Element("status").setText(status.getStatus()));
            curElement.addContent(new Element("statusdatum").setText(status.getDatum()));

            // OSCI-Daten dranhaengen
            addOsciDataZuAntragInDom(vorgang, curElement);

        }
        // Reached whether or not a row was found, so the shared statement goes back to dbmain in
        // both cases.
        pstmt.close();
        dbmain.releaseStatement(stmt);

        log.debug("end addGrunddatenZuAntragInDom");
    }

    private void addOsciDataZuAntragInDom(ProBaugVorgang vorgang, Element curElement)
    {
        log.debug("start addOsciDataZuAntragInDom");
        // Daten aus der Tabelle lesen
        // ------------------------------

        log.debug("fuege Root-Element in Dom ein");

        // Any exception, SQL errors included, only drops the oscidata element. It is logged at
        // debug level and never reaches the caller.
        try
        {
            //            fuege OSCIROOM-Element in DOM ein
            String sqlstr = "SELECT * FROM OSCIROOM" + " WHERE FELD1 = ?" //
                  + " " //
                  + " AND FELD2 = ? " //
                  + " AND FELD3 = ?";
            log.debug(sqlstr);

            Statement stmt = dbmain.getActiveStatement();
            PreparedStatement pstmt = prepareVorgangStatement(stmt, sqlstr, vorgang);
            ResultSet rs = pstmt.executeQuery();
            if (rs.next())
            {
                log.debug("fuege OSCI-Element in Dom ein");

                // Only the first matching OSCIROOM row is used; further rows are ignored.
                Element osciElement = new Element("oscidata");
                osciElement.addContent(new Element("roomid").setText(Helper.getStringValue(rs, 4).trim()));

                curElement.addContent(osciElement);

            }
            pstmt.close();
            dbmain.releaseStatement(stmt);

            log.debug("end addOsciDataZuAntragInDom");
        }
        catch (Exception ex)
        {
            // bei Fehlern wird der OSCI-Teil der XML-Datei weggelassen
            log.debug("OSCI-Daten konnten nicht angefuegt werden.");
        }
    }

    /**
     * Adds one antragsteller element from the first BAUGAST row of the Vorgang, or nothing if
     * there is none.
     */
    private void addAntragstellerZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException
    {
        log.debug("start addAntragstellerZuAntragInDom");
        // Daten aus der Tabelle lesen

        log.debug("fuege Root-Element in Dom ein");

        String sqlstr = "SELECT * FROM BAUGAST" + " WHERE FELD1 = ?" //
              + " " //
              + " AND FELD2 = ? " //
              + " AND FELD3 = ?";
        log.debug(sqlstr);

        Statement stmt = dbmain.getActiveStatement();
        PreparedStatement pstmt = prepareVorgangStatement(stmt, sqlstr, vorgang);
        ResultSet rs = pstmt.executeQuery();
        if (rs.next())
        {
            log.debug("fuege Antragsteller-Element in Dom ein");

            // Antragsdatum umwandeln in Date
            Date antragsdatum = new Date();
            // Beispiel: 1999.12.01
            DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
            try
            {
                // Same rule as the Eingangsdatum: on a parse failure the current time is written
                // in yyyy.MM.dd form, and the failure is logged only at debug level.
                antragsdatum = dfmt.parse(Helper.getStringValue(rs, 17).trim());
                dfmt = new SimpleDateFormat("dd.MM.yyyy");

            }
            catch (Exception e)
            {
                log.debug("addAntragstellerZuAntragInDom" + e.toString());
            }

            Element astElement = new Element("antragsteller");

            astElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, 4).trim()));

            // Anrede eintragen
            addAnredeInDom(Helper.getLongValue(rs, 5), astElement);

            astElement.addContent(new Element("titelmann").setText(Helper.getStringValue(rs, 6).trim()));
            astElement.addContent(new Element("zusatz1").setText(Helper.getStringValue(rs, 7).trim()));
            astElement.addContent(new Element("zusatz2").setText(Helper.getStringValue(rs, 8).trim()));
            astElement.addContent(new Element("nname").setText(Helper.getStringValue(rs, 9).trim()));
            astElement.addContent(new Element("vname").setText(Helper.getStringValue(rs, 10).trim()));
            astElement.addContent(new Element("str").setText(Helper.getStringValue(rs, 11).trim()));
            astElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs, 12).trim()));
            astElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, 13).trim()));
            astElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, 14).trim()));
            astElement.addContent(new Element("tel").setText(Helper.getStringValue(rs, 15).trim()));
            astElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, 16).trim()));
            astElement.addContent(new Element("antragsdatum").setText(dfmt.format(antragsdatum)));
            astElement.addContent(new Element("zeichen").setText(Helper.getStringValue(rs, 18).trim()));
            astElement.addContent(new Element("email").setText(Helper.getStringValue(rs, 19).trim()));
            astElement.addContent(new Element("anredetv1").setText(Helper.getStringValue(rs, 20).trim()));
            astElement.addContent(new Element("anredetv2").setText(Helper.getStringValue(rs, 21).trim()));
            astElement.addContent(new Element("titelfrau").setText(Helper.getStringValue(rs, 22).trim()));
            astElement.addContent(new Element("laenderkenzeichen").setText(Helper.getStringValue(rs, 23).trim()));
            astElement.addContent(new Element("zusatz3").setText(Helper.getStringValue(rs, 24).trim()));
            astElement.addContent(new Element("mobil").setText(Helper.getStringValue(rs, 25).trim()));

            curElement.addContent(astElement);

        }
        pstmt.close();
        dbmain.releaseStatement(stmt);

        log.debug("end addAntragstellerZuAntragInDom");
    }

    /**
     * Adds a beteiligte element with one beteiligter per BAUG4S row.
     */
    private void addBeteiligteZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException
    {
        log.debug("start addBeteiligteZuAntragInDom");
        // Daten aus der Tabelle lesen
        // ------------------------------

        log.debug("fuege Root-Element in Dom ein");

        // fuege Beteiligten-Element in DOM ein
        String sqlstr = "SELECT * FROM BAUG4S" + " WHERE FELD1 = ?" //
              + " " //
              + " AND FELD2 = ? " //
              + " AND FELD3 = ?";
        if (pr.getBeteiligten_Obergruppen() != null && !"".equals(pr.getBeteiligten_Obergruppen()))
        {
            // The preference is pasted into the SQL text as is, not bound, so it must already be a
            // list the database accepts inside IN(...), such as 1,2,3. A null or empty value
            // leaves out the filter, and all participants are read.
            sqlstr += " AND FELD4 IN (" + pr.getBeteiligten_Obergruppen() + ")";
        }
        log.debug(sqlstr);

        Statement stmt = dbmain.getActiveStatement();
        PreparedStatement pstmt = prepareVorgangStatement(stmt, sqlstr, vorgang);
        ResultSet rs = pstmt.executeQuery();

        // Beteiligte nun durchlaufen
        Element mainElement = new Element("beteiligte");
        while (rs.next())
        {
            log.debug("fuege Beteiligten-Element in Dom ein");

            Element betElement = new Element("beteiligter");

            // Obergruppe eintragen
            addAdressObergruppeInDom(Helper.getLongValue(rs, 4), betElement);

            // Beteiligtennummer eintragen
            betElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, 5).trim()));

            // Anrede eintragen
            addAnredeInDom(Helper.getLongValue(rs, 6), betElement);

            betElement.addContent(new Element("titelmann").setText(Helper.getStringValue(rs, 7).trim()));
            betElement.addContent(new Element("zusatz1").setText(Helper.getStringValue(rs, 8).trim()));
            betElement.addContent(new Element("zusatz2").setText(Helper.getStringValue(rs, 9).trim()));
            betElement.addContent(new Element("nname").setText(Helper.getStringValue(rs, 10).trim()));
            betElement.addContent(new Element("vname").setText(Helper.getStringValue(rs, 11).trim()));
            betElement.addContent(new Element("str").setText(Helper.getStringValue(rs, 12).trim()));
            betElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs, 13).trim()));
            betElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, 14).trim()));
            betElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, 15).trim()));
            betElement.addContent(new Element("telefon").setText(Helper.getStringValue(rs, 16).trim()));
            betElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, 17).trim()));
            betElement.addContent(new Element("zeichen").setText(Helper.getStringValue(rs, 18).trim()));

            // The columns read here skip 19 to 24 and 31, so the positions differ from the
            // Antragsteller table.
            betElement.addContent(new Element("email").setText(Helper.getStringValue(rs, 25).trim()));
            betElement.addContent(new Element("anredetv1").setText(Helper.getStringValue(rs, 26).trim()));
            betElement.addContent(new Element("anredetv2").setText(Helper.getStringValue(rs, 27).trim()));
            betElement.addContent(new Element("titelfrau").setText(Helper.getStringValue(rs, 28).trim()));
            betElement.addContent(new Element("laenderkenzeichen").setText(Helper.getStringValue(rs, 29).trim()));
            betElement.addContent(new Element("zusatz3").setText(Helper.getStringValue(rs, 30).trim()));
            betElement.addContent(new Element("mobil").setText(Helper.getStringValue(rs, 32).trim()));

            mainElement.addContent(betElement);
        } // while( rs.next() )

        // Added even when no row matched, so callers always get a beteiligte element, possibly
        // empty.
        curElement.addContent(mainElement);

        pstmt.close();
        dbmain.releaseStatement(stmt);

        log.debug("end addBeteiligteZuAntragInDom");
    }

    /**
     * Reads only the Sachbearbeiter code FELD28 of the Vorgang and adds that person's data when
     * the code is set.
     */
    private void addZustaendigerSachbearbeiterZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException
    {
        log.debug("start addZustaendigerSachbearbeiterZuAntragInDom");
        // Daten aus der Tabelle lesen
        // ------------------------------

        log.debug("fuege Root-Element in Dom ein");

        // fuege Sachbearbeiter-Element in DOM ein
        String sqlstr = "SELECT FELD28 FROM BAUG" //
              + " WHERE FELD1 = ?" //
              + " " //
              + " AND FELD2 = ? " //
              + " AND FELD3 = ?";
        log.debug(sqlstr);

        Statement stmt = dbmain.getActiveStatement();
        PreparedStatement pstmt = prepareVorgangStatement(stmt, sqlstr, vorgang);
        ResultSet rs = pstmt.executeQuery();
        if (rs.next())
        {
            // A null code adds no sachbearbeiter element and skips the BG22 lookup.
            if (rs.getString(1) != null)
            {
                log.debug("fuege Sachbearbeiter-Element in Dom ein");
                addSachbearbeiterInDom(Helper.getStringValue(rs, 1), curElement);
            } // if ( rs.getString(1) != null )

        } // if( rs.next() )

        pstmt.close();
        dbmain.releaseStatement(stmt);

        log.debug("end addZustaendigerSachbearbeiterZuAntragInDom");
    }

    /**
     * Adds the sachbearbeiter element for the first BG22 row with this code, or nothing if none is
     * found.
     */
    private void addSachbearbeiterInDom(String kurz, Element curElement) throws SQLException
    {
        log.debug("start addSachbearbeiterInDom");
        // Daten aus der Tabelle lesen
        // ------------------------------

        log.debug("fuege Root-Element in Dom ein");

        String sqlstr = "SELECT * FROM BG22" + //
              " WHERE FELD15 = ?";
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        PreparedStatement pstmt = stmt.getConnection().prepareStatement(sqlstr);
        // Left-justified and padded with spaces to at least four characters, so "AB" is sent as
        // "AB  " to match a key stored at that width. Longer values are passed unchanged.
        pstmt.setString(1, String.format("%-4s", kurz));
        ResultSet rs = pstmt.executeQuery();

        // Wenn gefunden, dann ...
        if (rs.next())
        {
            log.debug("fuege Sachbearbeiter-Element in Dom ein");
            Element sachElement = new Element("sachbearbeiter");

            sachElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, 1).trim()));
            sachElement.addContent(new Element("titel").setText(Helper.getStringValue(rs, 2).trim()));
            sachElement.addContent(new Element("anrede").setText(Helper.getStringValue(rs, 3).trim()));
            sachElement.addContent(new Element("nname").setText(Helper.getStringValue(rs, 4).trim()));
            sachElement.addContent(new Element("vname").setText(Helper.getStringValue(rs, 5).trim()));
            sachElement.addContent(new Element("zimmer").setText(Helper.getStringValue(rs, 6).trim()));
            sachElement.addContent(new Element("telefon").setText(Helper.getStringValue(rs, 7).trim()));
            sachElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, 8).trim()));
            sachElement.addContent(new Element("str").setText(Helper.getStringValue(rs, 9).trim()));
            sachElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs, 10).trim()));
            sachElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, 11).trim()));
            sachElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, 12).trim()));
            sachElement.addContent(new Element("email").setText(Helper.getStringValue(rs, 18).trim()));

            sachElement.addContent(new Element("zeit1").setText(Helper.getStringValue(rs, 23).trim()));
            sachElement.addContent(new Element("zeit2").setText(Helper.getStringValue(rs, 24).trim()));
            sachElement.addContent(new Element("zeit3").setText(Helper.getStringValue(rs, 25).trim()));

            curElement.addContent(sachElement);
        } // if( rs.next() )
        pstmt.close();
        dbmain.releaseStatement(stmt);

        log.debug("end addSachbearbeiterInDom");
    }

    /**
     * Returns true when the Amt can be shown. If it is found by code, the flag rule below decides.
     * If it is not found and nr is below 100, it is shown when BG22 has the four-character code.
     * Otherwise the result is false. nr is unboxed, so it must not be null when the Amt is not
     * found.
     */
    private boolean canAddAmtInDom(String kurz, Long nr, ProBaugVorgang vorgang) throws SQLException
    {
        log.debug("start canAddAmtInDom");
        // Prueft, ob ein Amt eingetragen werden darf.
        // Regel: Bei -beteiligungShowIntern- Flag = true -> ja
        //        Bei -beteiligungShowIntern- Flag = false -> Nur falls (intern!=J) dann
        // true, sonst false
        // ------------------------------

        log.debug("fuege Root-Element in Dom ein");

        boolean ret = false;
        // The suffix is added to BG05, BG05_ZUS and BG22, but not to a table named in the
        // preferences.
        String tabzusatz = getTabellenZusatz(vorgang);
        String sqlstr = "";

        // Wenn der Preference ein Behoerden-View eingetragen ist, wird daraus gelesen, sonst aus der Tabelle BG05.
        if (pr.getAemterBehoerdenTabelle().compareTo("") > 0)
        {
            sqlstr = "SELECT * FROM " + pr.getAemterBehoerdenTabelle() + " WHERE FELD2 = ?";
        }
        else
        {
            sqlstr = "SELECT * FROM BG05" + tabzusatz + " WHERE FELD2 = ?";
        }
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        PreparedStatement pstmt = stmt.getConnection().prepareStatement(sqlstr);
        // Padded with spaces to ten characters for the FELD2 key, so "ABC" becomes "ABC" followed
        // by seven spaces.
        pstmt.setString(1, String.format("%-10s", kurz));
        ResultSet rs = pstmt.executeQuery();

        // Wenn gefunden
        if (rs.next())
        {
            if (!pr.isBeteiligungShowIntern())
            {
                // Default: Anzeigen
                ret = true;

                // Zusatzdaten des Amtes einlesen
                String sqlstr2 = "SELECT * FROM BG05_ZUS" + tabzusatz + //
                      " WHERE FELD1 = " + Helper.getStringValue(rs, 1);
                log.debug(sqlstr2);
                Statement stmt2 = dbmain.getActiveStatement();
                ResultSet rs2 = stmt2.executeQuery(sqlstr2);

                // Wenn gefunden
                if (rs2.next())
                {
                    log.debug("Zusatzdaten gefunden");
                    log.debug("Zusatzdaten Feld2 = " + Helper.getStringValue(rs2, 2));
                    // wenn intern = J => nicht anzeigen
                    if (Helper.getStringValue(rs2, 2).compareTo("J") == 0)
                    {
                        log.debug("Amt darf nicht angezeigt werden da intern");
                        ret = false;
                    }
                } // if( rs2.next() )
                // stmt2 is handed back separately from stmt, which stays in use until the end.
                dbmain.releaseStatement(stmt2);

            } // != -beteig...
            else
            // Flag beteig gesetzt
            ret = true;
        } // if (rs.next()) Hier wurde das Amt gefunden
        else
        // Hier wurde das Amt nicht gefunden
        {
            // Bei Nummern unter 100 wird in BG22 nach dem Kuerzel gesucht.
            if (nr < 100)
            {
                String sqlstr2 = "SELECT * FROM BG22" + tabzusatz + //
                      " WHERE FELD15 = ?";
                log.debug(sqlstr2);
                PreparedStatement pstmt2 = stmt.getConnection().prepareStatement(sqlstr2);
                pstmt2.setString(1, String.format("%-4s", kurz));
                // rs now refers to the BG22 result; the BG05 result is not read after this point.
                rs = pstmt2.executeQuery();

                if (rs.next())
                {
                    ret = true;
                }
                // Only the fallback statement is closed here; pstmt and stmt are closed after the
                // branch.
                pstmt2.close();

            }

        } // else

        pstmt.close();
        dbmain.releaseStatement(stmt);

        log.debug("end canAddAmtInDom : " + ret);
        return ret;
    }
	
	
	/**
	 * Looks up an authority by short code in BG05 and falls back to BG22 when nr is below 100. If
	 * neither query finds a row, nothing is appended.
	 */
	private void addAmtInDom(String kurz, Long nr, ProBaugVorgang vorgang, Element curElement) throws SQLException
	{
		log.debug("start addAmtInDom");
		log.debug("fuege Root-Element in Dom ein");
		
		
	    // Tabellenzusatz besorgen
	    String tabzusatz = this.getTabellenZusatz(vorgang);
		
		// The code is right-padded to 10 characters to match the fixed-width column, e.g. "AB"
		// becomes "AB" plus 8 spaces. Longer codes are not cut.
		String sqlstr = "SELECT * FROM BG05"+tabzusatz+" WHERE FELD2 = '"+ Helper.StringMitApostroph(String.format("%-10s", kurz)) +"'";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
	    ResultSet rs = stmt.executeQuery(sqlstr);  
	    // Only the first matching row is used.
	    if(rs.next()){
		    log.debug("fuege Amt-Element in Dom ein");
			Element mElement= new Element("amt");
			// SELECT * means these positions follow the table's column order; reordering BG05
			// columns shifts every field.
			mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs,1).trim()));
			mElement.addContent(new Element("kurz").setText(Helper.getStringValue(rs,2).trim()));
			mElement.addContent(new Element("behoerde").setText(Helper.getStringValue(rs,3).trim()));
			mElement.addContent(new Element("amt").setText(Helper.getStringValue(rs,4).trim()));
			mElement.addContent(new Element("str").setText(Helper.getStringValue(rs,5).trim()));
			mElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs,6).trim()));
			mElement.addContent(new Element("plz").setText(Helper.getStringValue(rs,7).trim()));
			mElement.addContent(new Element("ort").setText(Helper.getStringValue(rs,8).trim()));
			mElement.addContent(new Element("telefon").setText(Helper.getStringValue(rs,9).trim()));
			mElement.addContent(new Element("fax").setText(Helper.getStringValue(rs,10).trim()));
			mElement.addContent(new Element("email").setText(Helper.getStringValue(rs,16).trim()));
			curElement.addContent(mElement);
	    } 
		else {
			
		    // Unboxing nr throws if it is null. The chronologie caller passes 0L, so the fallback
		    // always runs there.
		    if(nr < 100)
		    {
			   	// BG22 keeps the short code in column 15 with width 4, so the element mapping
			   	// below differs from BG05.
			   	sqlstr = "SELECT * FROM BG22"+tabzusatz+" WHERE FELD15 = '"+ Helper.StringMitApostroph(String.format("%-4s", kurz)) +"'";
				log.debug(sqlstr);
				
				// Executing on the same Statement closes the previous ResultSet, which is fine
				// here because it had no row.
				rs = stmt.executeQuery(sqlstr);  
			    if(rs.next()){
				    log.debug("fuege Amt-Element in Dom ein");
					Element mElement= new Element("amt");
					mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs,1).trim()));
					mElement.addContent(new Element("kurz").setText(Helper.getStringValue(rs,15).trim()));
					mElement.addContent(new Element("behoerde").setText(Helper.getStringValue(rs,3).trim()));
					mElement.addContent(new Element("amt").setText(Helper.getStringValue(rs,4).trim()));
					mElement.addContent(new Element("str").setText(Helper.getStringValue(rs,9).trim()));
					mElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs,10).trim()));
					mElement.addContent(new Element("plz").setText(Helper.getStringValue(rs,11).trim()));
					mElement.addContent(new Element("ort").setText(Helper.getStringValue(rs,12).trim()));
					mElement.addContent(new Element("telefon").setText(Helper.getStringValue(rs,7).trim()));
					mElement.addContent(new Element("fax").setText(Helper.getStringValue(rs,8).trim()));
					mElement.addContent(new Element("email").setText(Helper.getStringValue(rs,18).trim()));
					curElement.addContent(mElement);
			    }
		    }
				
		}
		dbmain.releaseStatement( stmt );

		log.debug("end addAmtInDom");
	}
	
	

	
	private void addStrasseZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException
	{
		log.debug("start AddStrasseZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");
		
		Element strroot = new Element("strassen");

		String sqlstr = "SELECT BG08.FELD4, BAUGSTR.FELD7, BG08.FELD1, BG08.FELD2, BG08.FELD3 FROM " +
						"BAUGSTR, BG08 WHERE " +
						"BAUGSTR.FELD1 = "+ vorgang.getJahr().toString()+" "+
						" AND BAUGSTR.FELD2 = '"+ Helper.StringMitApostroph(vorgang.getOg()) + "' "+
						" AND BAUGSTR.FELD3 = "+ vorgang.getAz().toString()+
						" AND BG08.FELD1 = BAUGSTR.FELD5"+
						" AND BG08.FELD3 = BAUGSTR.FELD6";
		// Unless the preference is set, the Ortsteil must match too; with it set, a street key can
		// join several BG08 rows.
		if(!pr.isStrassenLesenOhneOrtsteil())
			sqlstr += " AND BG08.FELD2 = BAUGSTR.FELD8";
		// Sorts by street name, then house number (select positions 1 and 2).
		sqlstr += " ORDER BY 1,2";

		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);  
		Element strElement = null;
	    while(rs.next()){
	    	log.debug("fuege Strassen-Element in Dom ein");
		    strElement= new Element("strasse");
			strElement.addContent(new Element("bauort_bezeichnung").setText(this.leseBauortBezeichnung(Helper.getStringValue(rs,3).trim())));
			strElement.addContent(new Element("ortsteil_bezeichnung").setText(this.leseOrtsteilBezeichnung(Helper.getIntValue(rs, 3), Helper.getIntValue(rs,4))));
			strElement.addContent(new Element("strassen_bezeichnung").setText(Helper.getStringValue(rs,1).trim()));
			strElement.addContent(new Element("strassen_schluessel").setText(Helper.getStringValue(rs,5).trim()));
			strElement.addContent(new Element("hausnummer").setText(Helper.getStringValue(rs,2).trim()));
			
			strroot.addContent(strElement);
	    } 
		curElement.addContent(strroot); 
		dbmain.releaseStatement( stmt );
		
		log.debug("end AddStrasseZuAntragInDom");
	}
	
	
	private void addKatasterZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException
	{
		log.debug("start addKatasterZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");
		
		Element gemroot = new Element("katasterangaben");

		
		String sqlstr = "SELECT BG21.FELD2, BAUGFLUR.FELD7, BAUGFLUR.FELD8, BG21.FELD1, BG21.FELD4" +
						" FROM BAUGFLUR, BG21 WHERE " +
						"BAUGFLUR.FELD1 = "+  vorgang.getJahr().toString()+" " + 
						" AND BAUGFLUR.FELD2 = '"+ Helper.StringMitApostroph(vorgang.getOg())+"' " +  
						" AND BAUGFLUR.FELD3 = "+ vorgang.getAz().toString() + 
						" AND BG21.FELD1 = BAUGFLUR.FELD6" +
						" AND (BG21.FELD3 = BAUGFLUR.FELD5 OR BG21.FELD3 = 0)";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);  
		Element gemElement = null;
	    while(rs.next()){
	    	log.debug("fuege Kataster-Element in Dom ein");
		    gemElement= new Element("kataster");
	
			// Column 4 is BG21.FELD1, the Gemarkung number.
			sqlstr = "SELECT FELD2 FROM BG21A WHERE FELD1 = '"+ Helper.StringMitApostroph(Helper.getStringValue(rs,4).trim()) +"'";
			log.debug(sqlstr);
			
			// A second statement is used because the outer ResultSet is still being read.
			Statement stmt2 = dbmain.getActiveStatement();
			ResultSet rs2 = stmt2.executeQuery(sqlstr);
		    if(rs2.next()){
				gemElement.addContent(new Element("bauort").setText(Helper.getStringValue(rs2,1).trim()));
				gemElement.addContent(new Element("bauort_bezeichnung").setText(this.leseBauortBezeichnung(Helper.getStringValue(rs2,1).trim())));
		    }
		    else {
		    	gemElement.addContent(new Element("bauort").setText(""));
		    	gemElement.addContent(new Element("bauort_bezeichnung").setText(""));
		    }
			gemElement.addContent(new Element("gemarkung_bezeichnung").setText(Helper.getStringValue(rs,1).trim()));
			gemElement.addContent(new Element("gemarkung_nr").setText(Helper.getStringValue(rs,4).trim()));
			gemElement.addContent(new Element("gemarkung_id").setText(Helper.getStringValue(rs,5).trim()));
			gemElement.addContent(new Element("flur").setText(Helper.getStringValue(rs,2).trim()));
			gemElement.addContent(new Element("flurst").setText(Helper.getStringValue(rs,3).trim()));
			
			gemroot.addContent(gemElement);
	    } 
		curElement.addContent(gemroot); 
		dbmain.releaseStatement( stmt );
		
		log.debug("end addKatasterZuAntragInDom");
	}
	
	
	private void addChronologieZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException
	{
		log.debug("start addChronologieZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");

				
		String sqlstr = "SELECT * FROM BAUT WHERE " +
		     	"     FELD1 = "+  vorgang.getJahr().toString() + " " + 
		     	" AND FELD2 = '"+ Helper.StringMitApostroph(vorgang.getOg()) + "' "+ 
		     	" AND FELD3 = "+  vorgang.getAz().toString();
		log.debug(sqlstr);
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);  
		Element mainElement = new Element("chronologie");
  
	    while(rs.next()){
	    	log.debug("fuege Chronologie-Element in Dom ein");
		    Element chrElement= new Element("chronologieeintrag");
			// SELECT * on BAUT, so fields are read by name rather than position.
			chrElement.addContent(new Element("vermerk").setText(Helper.getStringValue(rs,"FELD8").trim()));
		    	// Empfaenger ist entweder ein Amt oder ein Sachbearbeiter
		    	if(!Helper.getStringValue(rs,"FELD6").trim().isEmpty())
		    	{
				
					if(this.isEmpfaengerIsAmt(Helper.getStringValue(rs,"FELD6")))
					{
						// 0L allows the BG22 fallback in addAmtInDom.
						this.addAmtInDom(Helper.getStringValue(rs,"FELD6"), 0L, vorgang, chrElement);
					}
					else
					{
						this.addSachbearbeiterInDom(Helper.getStringValue(rs,"FELD6"),chrElement);
					}
		    	}

			this.addErgebnisartInDom(Helper.getStringValue(rs,"FELD7"),chrElement);
			
			
			
			
			// Stored dates are "yyyy.MM.dd" text and are reordered to "dd.MM.yyyy". Empty or
			// unparsable text yields an empty element, so frist is always present. The parser is
			// lenient and ignores trailing text, so out-of-range parts roll over instead of
			// failing.
			try{
				Date fristdatum = new Date();
				DateFormat dfmt = new java.text.SimpleDateFormat("yyyy.MM.dd");
				fristdatum=dfmt.parse(Helper.getStringValue(rs, "FELD10").trim());
				dfmt = new java.text.SimpleDateFormat("dd.MM.yyyy");
				chrElement.addContent(new Element("frist").setText(dfmt.format(fristdatum)));
			}
			catch (Exception e)
			{
				chrElement.addContent(new Element("frist").setText(""));
				log.debug("addChronologieZuAntragInDom (fristdatum)"+e.toString());
			}

			try{
				Date zurueckdatum = new Date();
				DateFormat dfmt = new java.text.SimpleDateFormat("yyyy.MM.dd");
				zurueckdatum=dfmt.parse(Helper.getStringValue(rs, "FELD11").trim());
				dfmt = new java.text.SimpleDateFormat("dd.MM.yyyy");
				chrElement.addContent(new Element("zurueck").setText(dfmt.format(zurueckdatum)));
			}
			catch (Exception e)
			{
				chrElement.addContent(new Element("zurueck").setText(""));
				log.debug("addChronologieZuAntragInDom (zurueckdatum)"+e.toString());
			}

			try{
				Date aktenweitergabe = new Date();
				DateFormat dfmt = new java.text.SimpleDateFormat("yyyy.MM.dd");
				aktenweitergabe=dfmt.parse(Helper.getStringValue(rs, "FELD12").trim());
				dfmt = new java.text.SimpleDateFormat("dd.MM.yyyy");
				chrElement.addContent(new Element("aktenweitergabe").setText(dfmt.format(aktenweitergabe)));
			}
			catch (Exception e)
			{
				chrElement.addContent(new Element("aktenweitergabe").setText(""));
				log.debug("addChronologieZuAntragInDom (aktenweitergabe)"+e.toString());
			}

			try{
				Date aktenrueckgabe = new Date();
				DateFormat dfmt = new java.text.SimpleDateFormat("yyyy.MM.dd");
				aktenrueckgabe=dfmt.parse(Helper.getStringValue(rs, "FELD14").trim());
				dfmt = new java.text.SimpleDateFormat("dd.MM.yyyy");
				chrElement.addContent(new Element("aktenrueckgabe").setText(dfmt.format(aktenrueckgabe)));
			}
			catch (Exception e)
			{
				chrElement.addContent(new Element("aktenrueckgabe").setText(""));
				log.debug("addChronologieZuAntragInDom (aktenrueckgabe)"+e.toString());
			}
			
			mainElement.addContent(chrElement);
	    } 
	    curElement.addContent(mainElement);
		dbmain.releaseStatement( stmt );

		log.debug("end addChronologieZuAntragInDom");
	}

	
	
	
	private void addVerfahrensstandZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException {
		log.debug("start addVerfahrensstandZuAntragInDom TEST");
		log.debug("fuege Root-Element in Dom ein");
		
		String tabzusatz = this.getTabellenZusatz(vorgang);

		Long vs_schluessel = this.getSchluessel(vorgang, tabzusatz, eParameterTyp.eVerfahrensstand);
		

		// Only steps with FELD44 = 1 are listed, in FELD2 order. Positions: 1 = FELD2 (step key),
		// 2 = FELD3.
		String sqlstr = "SELECT FELD2, FELD3, FELD4, FELD6, FELD16, FELD27, FELD19, FELD33 FROM BG57"+tabzusatz+" WHERE FELD1 = "+ vs_schluessel + 
						" AND FELD44 = 1 ORDER BY FELD2";
		
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr); 
		
		Element mainElement = new Element("verfahrensstand");
		while(rs.next()){
			log.debug("fuege Verfahrensstand-Element in Dom ein");
			Element chrElement= new Element("verfahrensstandeintrag");
			//Bezeichnung
			String VerfahrensBezeichnung = "";
			// For "um" and "pl" only FELD3 is shown. Otherwise FELD3 and FELD4 are joined by a
			// space, which stays trailing when FELD4 is empty.
			if (((tabzusatz.compareToIgnoreCase("um")==0) ||
					(tabzusatz.compareToIgnoreCase("pl")==0) )) 
			{
				VerfahrensBezeichnung = Helper.getStringValue(rs, "FELD3").trim();
			} 
			else 
			{
				VerfahrensBezeichnung = Helper.getStringValue(rs, "FELD3").trim();
				VerfahrensBezeichnung = VerfahrensBezeichnung + ' ' + Helper.getStringValue(rs, "FELD4").trim();
			}
			
			chrElement.addContent(new Element("bezeichnung").setText(VerfahrensBezeichnung));
			//Werte
			if (((tabzusatz.compareToIgnoreCase("um")==0) ||
				(tabzusatz.compareToIgnoreCase("pl")==0) )) 
			{
				// nur der juengste Eintrag (hoechstes FELD5) wird gelesen
				sqlstr = "SELECT FELD8, FELD9, FELD7 FROM BGVSDAT WHERE " +
	        			"    FELD1 = "+  vorgang.getJahr().toString()+" "+
	        			" AND FELD2 = '"+ Helper.StringMitApostroph(vorgang.getOg())+"' " +
	        			" AND FELD3 = "+  vorgang.getAz().toString()+
	        			" AND FELD4 = "+ Helper.getLongValue(rs, 1)+
	        			" AND FELD5 = (SELECT MAX(FELD5) FROM BGVSDAT WHERE" +
	        			"              FELD1 = "+  vorgang.getJahr().toString()+" "+
	        			"              AND FELD2 = '"+ Helper.StringMitApostroph(vorgang.getOg())+"' " +
	        			"              AND FELD3 = "+  vorgang.getAz().toString()+
	        			"              AND FELD4 = "+ Helper.getLongValue(rs, 1)+")";
			}
			else
			{
				// Without ORDER BY, the row taken below is the first the database returns when
				// several match.
				sqlstr = "SELECT FELD5, FELD6, FELD7, FELD8, FELD9, FELD10 FROM BGVS WHERE " +
				"    FELD1 = "+  vorgang.getJahr().toString()+" "+
				" AND FELD2 = '"+ Helper.StringMitApostroph(vorgang.getOg())+"' " +
				" AND FELD3 = "+  vorgang.getAz().toString()+
				" AND FELD4 = "+ Helper.getLongValue(rs, 1);
			}
	    	
			Statement stmtvalue = dbmain.getActiveStatement();
			ResultSet rsvalue = stmtvalue.executeQuery(sqlstr);
			// Only the first value row counts. Without one, the entry has only a bezeichnung.
			if(rsvalue.next()){
				try{
					Date datum1 = new Date();
					DateFormat dfmt = new java.text.SimpleDateFormat("yyyy.MM.dd");
					datum1 = dfmt.parse(Helper.getStringValue(rsvalue, 3).trim());
					dfmt = new java.text.SimpleDateFormat("dd.MM.yyyy");
					chrElement.addContent(new Element("wert1").setText(dfmt.format(datum1)));
				}
				catch (Exception e)
				{
					// wert1 falls back to text when column 3 is not a date. If the step's column 2
					// is "J", column 1 is shown as Ja or Nein; otherwise it is shown raw.
					if (Helper.getStringValue(rs, 2).trim().compareToIgnoreCase("J")==0)
					{
						if (Helper.getStringValue(rsvalue, 1).trim().compareToIgnoreCase("J")==0)
							chrElement.addContent(new Element("wert1").setText("Ja"));
						else
							chrElement.addContent(new Element("wert1").setText("Nein"));
					}
					else 
					{
						chrElement.addContent(new Element("wert1").setText(Helper.getStringValue(rsvalue, 1).trim()));
					}
					
					log.debug("addVerfahrensstandZuAntragInDom (wert1)"+e.toString());
				}

				try{
					Date datum2 = new Date();
					DateFormat dfmt = new java.text.SimpleDateFormat("yyyy.MM.dd");
					datum2 = dfmt.parse(Helper.getStringValue(rsvalue, 4).trim());
					dfmt = new java.text.SimpleDateFormat("dd.MM.yyyy");
					chrElement.addContent(new Element("wert2").setText(dfmt.format(datum2)));
				}
				catch (Exception e)
				{
					log.debug("addVerfahrensstandZuAntragInDom (wert2)"+e.toString());
				}

				try{
					Date datum3 = new Date();
					DateFormat dfmt = new java.text.SimpleDateFormat("yyyy.MM.dd");
					datum3 = dfmt.parse(Helper.getStringValue(rsvalue, 5).trim());
					dfmt = new java.text.SimpleDateFormat("dd.MM.yyyy");
					chrElement.addContent(new Element("wert3").setText(dfmt.format(datum3)));
				}
				catch (Exception e)
				{
					log.debug("addVerfahrensstandZuAntragInDom (wert3)"+e.toString());
				}

				try{
					Date datum4 = new Date();
					DateFormat dfmt = new java.text.SimpleDateFormat("yyyy.MM.dd");
					datum4 = dfmt.parse(Helper.getStringValue(rsvalue, 6).trim());
					dfmt = new java.text.SimpleDateFormat("dd.MM.yyyy");
					chrElement.addContent(new Element("wert4").setText(dfmt.format(datum4)));
				}
				catch (Exception e)
				{
					log.debug("addVerfahrensstandZuAntragInDom (wert4)"+e.toString());
				}
			}
			// Released per step, while the outer statement stays open until the loop ends.
			dbmain.releaseStatement( stmtvalue );
			
			mainElement.addContent(chrElement);
		} 
		curElement.addContent(mainElement);
		dbmain.releaseStatement( stmt );

		log.debug("end addVerfahrensstandZuAntragInDom");
		
	}

    /**
     * liest statistische Angaben aus der Datenbank und fügt diese den im Element gemerkten Daten bei
     * 
     * @param vorgang
     *            ProBau Vorgang
     * @param curElement
     *            Element
     * @throws SQLException
     *             SQLException
     */
    private void addStatistischeAngabenZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException 
    {
        log.debug("start addStatistischeAngabenZuAntragInDom");
        log.debug("fuege Root-Element in Dom ein");
        // The table suffix decides which table variants are read and which key getSchluessel
        // returns for the Vorgang.
        String tabzusatz = getTabellenZusatz(vorgang);
        Long st_schluessel = getSchluessel(vorgang, tabzusatz, eParameterTyp.eStatistischeAngaben);
        String sqlstr = "SELECT * FROM BG49 WHERE FELD1 = ? AND FELD33 = 1 ORDER BY FELD2";
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        PreparedStatement pstmt = prepare(stmt, sqlstr, st_schluessel);
        ResultSet rs = pstmt.executeQuery();
        Element mainElement = new Element("statistischeangaben");
        while (rs.next()) 
        {
            log.debug("fuege Verfahrensstand-Element in Dom ein");
            Element chrElement = new Element("statistischeangabeneintrag");
            // FELD3 and FELD4 are joined by a space, and the outer trim removes that space when
            // one part is empty. For example, "Wohnhaus " with "" gives "Wohnhaus".
            chrElement.addContent(new Element("bezeichnung").setText((Helper.getStringValue(rs, "FELD3").trim() + " " + Helper.getStringValue(rs, "FELD4").trim()).trim()));
            chrElement.addContent(new Element("titel").setText(
                    Helper.getStringValue(rs, "FELD31").trim()));
            chrElement.addContent(new Element("gruppe").setText(
                    Helper.getStringValue(rs, "FELD1").trim()));
            chrElement.addContent(new Element("schluessel").setText(
                    Helper.getStringValue(rs, "FELD2").trim()));
            // Every branch overwrites the "0". Codes are 1 Ja/Nein, 2 decimal, 3 whole number, 4
            // text. FELD6 is tested before FELD16, so an entry flagged "J" in both becomes
            // Ja/Nein.
            String typ = "0";
            if (Helper.getStringValue(rs, "FELD6").trim().compareToIgnoreCase("J") == 0) 
            {
                // typ = Ja/Nein
                typ = "1";
            }
            else if (Helper.getStringValue(rs, "FELD16").trim()
                    .compareToIgnoreCase("J") == 0) 
            {
                // typ = nummerisch
                if (Helper.getStringValue(rs, "FELD19").trim()
                        .compareToIgnoreCase("J") == 0) 
                {
                    // ganze Zahl
                    typ = "3";
                }
                else 
                {
                    // Dezimalzahl
                    typ = "2";
                }
            }
            else 
            {
                // typ = Text
                typ = "4";
            }
            chrElement.addContent(new Element("typ").setText(typ));
            sqlstr = "SELECT FELD5, FELD6, FELD7 FROM BGST" + tabzusatz + " WHERE FELD1 = ? "
                    + " AND FELD2 = ? "
                    + " AND FELD3 = ?"
                    + " AND FELD4 = ?";
            Statement stmtvalue = dbmain.getActiveStatement();
            // Runs once per BG49 row, keyed by Jahr, Og and Az of the Vorgang plus the entry key
            // FELD2. Only those four are bound; the table name is built from tabzusatz, so each
            // suffix reads its own BGST table.
            PreparedStatement psvalue = prepare(stmtvalue, sqlstr, vorgang.getJahr(), vorgang.getOg(), vorgang.getAz(), rs.getObject("FELD2"));
            ResultSet rsvalue = psvalue.executeQuery();
            if (rsvalue.next()) 
            {
                String value = "";
                // Numeric types "2" and "3" take the second selected column (FELD6), every other
                // type the first (FELD5). This test must be kept in step with the typ codes
                // assigned above.
                if (typ.compareTo("2") != 0 && typ.compareTo("3") != 0) 
                {
                    value = Helper.getStringValue(rsvalue, 1);
                }
                else 
                {
                    value = Helper.getStringValue(rsvalue, 2);
                }
                chrElement.addContent(new Element("value").setText(value));
            }
            // The inner statement is obtained and released once per outer row, while the outer
            // ResultSet is still being read.
            psvalue.close();
            dbmain.releaseStatement(stmtvalue);
            mainElement.addContent(chrElement);
        }
        // statistische Angaben fertig
        curElement.addContent(mainElement);
        // ResultSet abbauen
        pstmt.close();
        dbmain.releaseStatement(stmt);
        log.debug("end addVerfahrensstandZuAntragInDom");
    }

    /**
     * liest Änderungsmitteilungen aus Datenbank und fügt diese den im Element gemerkten Daten bei
     * 
     * @param vorgang
     *            ProBau Vorgang
     * @param curElement
     *            Element
     * @throws SQLException
     *             SQLException
     */
    private void addAenderungsmitteilungZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException 
    {
        log.debug("start addAenderungsmitteilungZuAntragInDom");
        log.debug("fuege Root-Element in Dom ein");
        String tabzusatz = getTabellenZusatz(vorgang);
        Long vs_schluessel = getSchluessel(vorgang, tabzusatz, eParameterTyp.eVerfahrensstand);
        Element mitteilungElement = new Element("aenderungsmitteilung");
        String sqlstr = "SELECT * FROM BG57 WHERE FELD1 = ? AND FELD48 = 1 ORDER BY FELD2";
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        PreparedStatement pstmt = prepare(stmt, sqlstr, vs_schluessel);
        ResultSet rs = pstmt.executeQuery();
        Element mainElement = new Element("verfahrensstand");
        while (rs.next()) 
        {
            log.debug("fuege Verfahrensstand-Element in Dom ein");
            Element chrElement = new Element("verfahrensstandeintrag");
            chrElement.addContent(new Element("bezeichnung").setText((Helper.getStringValue(rs, "FELD3").trim() + " " + Helper.getStringValue(rs, "FELD4").trim()).trim()));
            chrElement.addContent(new Element("titel").setText(
                    Helper.getStringValue(rs, "FELD31").trim()));
            chrElement.addContent(new Element("gruppe").setText(
                    Helper.getStringValue(rs, "FELD1").trim()));
            chrElement.addContent(new Element("schluessel").setText(
                    Helper.getStringValue(rs, "FELD2").trim()));
            // Same decision as for statistische Angaben, but the numeric codes here are 5 and 6
            // instead of 2 and 3. This lets consumers tell Verfahrensstand entries from statistic
            // entries by typ.
            String typ = "0";
            if (Helper.getStringValue(rs, "FELD6").trim().compareToIgnoreCase("J") == 0) 
            {
                // typ = Ja/Nein
                typ = "1";
            }
            else if (Helper.getStringValue(rs, "FELD16").trim()
                    .compareToIgnoreCase("J") == 0) 
            {
                // typ = nummerisch
                if (Helper.getStringValue(rs, "FELD19").trim()
                        .compareToIgnoreCase("J") == 0) 
                {
                    // ganze Zahl
                    typ = "6";
                }
                else 
                {
                    // Dezimalzahl
                    typ = "5";
                }
            }
            else 
            {
                // typ = Text
                typ = "4";
            }
            chrElement.addContent(new Element("typ").setText(typ));
            // The suffixes "um" and "pl" read BGVSDAT, which selects only three columns, and all
            // other suffixes read BGVS with six. The date formerly read from column 3 comes from
            // FELD7 in both cases.
            if (tabzusatz.compareToIgnoreCase("um") == 0 || 
                tabzusatz.compareToIgnoreCase("pl") == 0) 
            {
                sqlstr = "SELECT FELD8, FELD9, FELD7 FROM BGVSDAT WHERE     FELD1 = ? " + " AND FELD2 = ? "
                        + " AND FELD3 = ? AND FELD4 = ?";
            }
            else 
            {
                sqlstr = "SELECT FELD5, FELD6, FELD7, FELD8, FELD9, FELD10 FROM BGVS WHERE     FELD1 = ? " + " AND FELD2 = ? "
                        + " AND FELD3 = ? AND FELD4 = ?";
            }
            log.debug(sqlstr);
            Statement stmtvalue = dbmain.getActiveStatement();
            PreparedStatement psvalue = prepare(stmtvalue, sqlstr, vorgang.getJahr(), vorgang.getOg(), vorgang.getAz(), Helper.getLongValue(rs, 2));
            ResultSet rsvalue = psvalue.executeQuery();
            if (rsvalue.next()) 
            {
                // Each of the four values has its own try block, so a bad or missing value drops
                // only its own wert element. The exception is only logged at debug level.
                try 
                {
                    // A value in column 3 that is a date is converted from the stored yyyy.MM.dd
                    // form to dd.MM.yyyy. A Ja/Nein entry yields "Ja" or "Nein", and anything else
                    // is passed through trimmed.
                    if (Helper.isDate(Helper.getStringValue(rsvalue,3).trim()))
                    {
                       Date datum1 = new Date();
                       DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
                       datum1 = dfmt.parse(Helper.getStringValue(rsvalue,3).trim());
                       dfmt = new SimpleDateFormat("dd.MM.yyyy");
                       chrElement.addContent(new Element("wert1").setText(dfmt.format(datum1)));
                    }
                    else if (Helper.getStringValue(rs, 2).trim().compareToIgnoreCase("J") == 0) 
                    {
                        if (Helper.getStringValue(rsvalue, 1).trim().compareToIgnoreCase("J") == 0)
                            chrElement.addContent(new Element("wert1").setText("Ja"));
                        else
                            chrElement.addContent(new Element("wert1").setText("Nein"));
                    }
                    else
                      chrElement.addContent(new Element("wert1").setText(Helper.getStringValue(rsvalue, 1).trim()));
                }
                catch (Exception e) 
                {
                    log.debug("addVerfahrensstandZuAntragInDom (wert1)" + e.toString());
                }
                try 
                {
                    // wert2 to wert4 are emitted only when the column parses as yyyy.MM.dd. Empty
                    // or non-date content, or a column the BGVSDAT query does not select, leaves
                    // the element out.
                    Date datum2 = new Date();
                    DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
                    datum2 = dfmt.parse(Helper.getStringValue(rsvalue,4).trim());
                    dfmt = new SimpleDateFormat("dd.MM.yyyy");
                    chrElement.addContent(new Element("wert2").setText(dfmt.format(datum2)));
                }
                catch (Exception e) 
                {
                    log.debug("addVerfahrensstandZuAntragInDom (wert2)" + e.toString());
                }
                try 
                {
                    Date datum3 = new Date();
                    DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
                    datum3 = dfmt.parse(Helper.getStringValue(rsvalue,5).trim());
                    dfmt = new SimpleDateFormat("dd.MM.yyyy");
                    chrElement.addContent(new Element("wert3").setText(dfmt.format(datum3)));
                }
                catch (Exception e) 
                {
                    log.debug("addVerfahrensstandZuAntragInDom (wert3)" + e.toString());
                }
                try 
                {
                    Date datum4 = new Date();
                    DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
                    datum4 = dfmt.parse(Helper.getStringValue(rsvalue,6).trim());
                    dfmt = new SimpleDateFormat("dd.MM.yyyy");
                    chrElement.addContent(new Element("wert4").setText(dfmt.format(datum4)));
                }
                catch (Exception e) 
                {
                    log.debug("addVerfahrensstandZuAntragInDom (wert4)" + e.toString());
                }
            }
            psvalue.close();
            dbmain.releaseStatement(stmtvalue);
            mainElement.addContent(chrElement);
        }
        // The Verfahrensstand block is added to the aenderungsmitteilung element before the
        // statistic block, which fixes their order in the output.
        mitteilungElement.addContent(mainElement);
        // ResultSet abbauen
        pstmt.close();
        // The first statement is closed and released before stmt and pstmt are reused for the
        // statistic query.
        dbmain.releaseStatement(stmt);
        Long st_schluessel = getSchluessel(vorgang, tabzusatz, eParameterTyp.eStatistischeAngaben);
        // Filters on FELD34, while addStatistischeAngabenZuAntragInDom filters on FELD33. The same
        // BG49 entries are selected by a different flag here.
        sqlstr = "SELECT * FROM BG49 WHERE FELD1 = ? AND FELD34 = 1 ORDER BY FELD2";
        log.debug(sqlstr);
        stmt = dbmain.getActiveStatement();
        pstmt = prepare(stmt, sqlstr, st_schluessel);
        rs = pstmt.executeQuery();
        mainElement = new Element("statistischeangaben");
        while (rs.next()) 
        {
            log.debug("fuege statistische -Element in Dom ein");
            Element chrElement = new Element("statistischeangabeneintrag");
            chrElement.addContent(new Element("bezeichnung").setText((Helper.getStringValue(rs, "FELD3").trim() + " " + Helper.getStringValue(rs, "FELD4").trim()).trim()));
            chrElement.addContent(new Element("titel").setText(
                    Helper.getStringValue(rs, "FELD31").trim()));
            chrElement.addContent(new Element("gruppe").setText(
                    Helper.getStringValue(rs, "FELD1").trim()));
            chrElement.addContent(new Element("schluessel").setText(
                    Helper.getStringValue(rs, "FELD2").trim()));
            String typ = "0";
            if (Helper.getStringValue(rs, "FELD6").trim().compareToIgnoreCase("J") == 0) 
            {
                // typ = Ja/Nein
                typ = "1";
            }
            else if (Helper.getStringValue(rs, "FELD16").trim()
                    .compareToIgnoreCase("J") == 0) 
            {
                // typ = nummerisch
                if (Helper.getStringValue(rs, "FELD19").trim()
                        .compareToIgnoreCase("J") == 0) 
                {
                    // ganze Zahl
                    typ = "3";
                }
                else 
                {
                    // Dezimalzahl
                    typ = "2";
                }
            }
            else 
            {
                // typ = Text
                typ = "4";
            }
            chrElement.addContent(new Element("typ").setText(typ));
            sqlstr = "SELECT FELD5, FELD6, FELD7 FROM BGST" + tabzusatz + " WHERE FELD1 = ? "
                    + " AND FELD2 = ? "
                    + " AND FELD3 = ?"
                    + " AND FELD4 = ?";
            Statement stmtvalue = dbmain.getActiveStatement();
            PreparedStatement psvalue = prepare(stmtvalue, sqlstr, vorgang.getJahr(), vorgang.getOg(), vorgang.getAz(), rs.getObject("FELD2"));
            ResultSet rsvalue = psvalue.executeQuery();
            if (rsvalue.next()) 
            {
                String value = "";
                if (typ.compareTo("2") != 0 && typ.compareTo("3") != 0) 
                {
                    value = Helper.getStringValue(rsvalue, 1);
                }
                else 
                {
                    value = Helper.getStringValue(rsvalue, 2);
                }
                chrElement.addContent(new Element("value").setText(value));
            }
            psvalue.close();
            dbmain.releaseStatement(stmtvalue);
            mainElement.addContent(chrElement);
        }
        mitteilungElement.addContent(mainElement);
        // statistiche Angaben fertig
        curElement.addContent(mitteilungElement);
        // ResultSet abbauen
        pstmt.close();
        dbmain.releaseStatement(stmt);
        log.debug("end addAenderungsmitteilungZuAntragInDom");

    }

    /**
     * liest Fristen des Antrages aus Datenbank und fügt diese den im Element gemerkten Daten bei
     * 
     * @param vorgang
     *            ProBau Vorgang
     * @param curElement
     *            Element
     * @throws SQLException
     *             SQLException
     */
    private void addFristenZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException 
    {
        log.debug("start addFristenZuAntragInDom");
        log.debug("fuege Root-Element in Dom ein");
        String sqlstr = "SELECT * FROM BAUT3 WHERE FELD1 = ? " + " AND FELD2 = ? "
                + " AND FELD3 = ? ORDER BY FELD4";
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        PreparedStatement pstmt = prepare(stmt, sqlstr, vorgang.getJahr(), vorgang.getOg(), vorgang.getAz());
        ResultSet rs = pstmt.executeQuery();
        Element mainElement = new Element("fristen");
        while (rs.next()) 
        {
            log.debug("fuege Fristen-Element in Dom ein");
            Element chrElement = new Element("fristeneintrag");
            // SELECT * is read by position, so the BAUT3 column order matters. Position 4 is the
            // id, 5 the steering key, 6 the comment, 7 to 9 the dates and 13 the Sachbearbeiter.
            chrElement.addContent(new Element("id").setText(
                    Helper.getStringValue(rs, 4).trim()));
            addAntragssteuerungInDom(Helper.getLongValue(rs, 5), chrElement);
            chrElement.addContent(new Element("kommentar").setText(
                    Helper.getStringValue(rs, 6).trim()));
            chrElement.addContent(new Element("friststart").setText(
                    Helper.DatumWandeln(Helper.getStringValue(rs, 7).trim())));
            chrElement.addContent(new Element("fristende").setText(
                    Helper.DatumWandeln(Helper.getStringValue(rs, 8).trim())));
            chrElement.addContent(new Element("warnfrist").setText(
                    Helper.DatumWandeln(Helper.getStringValue(rs, 9).trim())));
            addSachbearbeiterInDom(Helper.getStringValue(rs, 13), chrElement);
            mainElement.addContent(chrElement);
        }
        curElement.addContent(mainElement);
        // Fristen fertig
        // ResultSet abbauen
        pstmt.close();
        dbmain.releaseStatement(stmt);
        log.debug("end addFristenZuAntragInDom");

    }

    /**
     * liest Bescheinigungen des Antrages aus Datenbank und fügt diese den im Element gemerkten Daten bei
     * 
     * @param vorgang
     *            ProBau Vorgang
     * @param curElement
     *            Dom Element
     * @throws SQLException
     *             SQLException
     */
    private void addBescheinigungenZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException 
    {
        log.debug("start addBescheinigungenZuAntragInDom");
        log.debug("fuege Root-Element in Dom ein");
        String sqlstr = "";
        String tabzusatz = getTabellenZusatz(vorgang);
        Element mainElement = new Element("bescheinigungen");

        // For the suffix "wp" no checks run and no error is added, so an empty bescheinigungen
        // element is returned.
        if (tabzusatz.compareToIgnoreCase("wp") != 0)
        {
            if (checkVorpruefung(vorgang)) 
            {
                if (checkGenehmigung(vorgang)) 
                {
                    // If the Bescheinigung check fails after a Genehmigung, no error is added and
                    // sqlstr stays empty.
                    if (checkBescheinigungAbschliessendGeprueft(vorgang)) 
                    {
                        sqlstr = "SELECT DISTINCT BG14.FELD2, BG14.FELD11, BGBESCH.FELD9 FROM BGBESCH, BG14 WHERE BGBESCH.FELD1 = ?"
                                + " AND BGBESCH.FELD2 = ? " + "AND BGBESCH.FELD3 = "
                                + "? AND BGBESCH.FELD9 = BG14.FELD11 " + "AND BG14.FELD4 = 'U' ORDER BY BGBESCH.FELD9";
                    }
                }
                else 
                {
                    addErrorInDom(9002, "Es wurde noch keine Genehmigung erteilt", mainElement);
                }
            }
            else 
            {
                addErrorInDom(9001, "Es wurde noch keine Vorprüfung ausgeführt", mainElement);
            }
            pr.isBescheinigungAbschliessendGeprueft().booleanValue();
        }

        // An empty sqlstr means no query runs. mainElement is still appended, carrying any 9001 or
        // 9002 error.
        if (sqlstr.compareTo("") != 0) 
        {
            // Gruppen
            Statement stmt = dbmain.getActiveStatement();
            PreparedStatement pstmt = prepare(stmt, sqlstr, vorgang.getJahr(), vorgang.getOg(), vorgang.getAz());
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) 
            {
                log.debug("fuege Gruppe-Element in Dom ein");
                Element chrElement = new Element("gruppe");
                chrElement.addContent(new Element("name").setText(Helper.getStringValue(rs, 1)));
                // Bloecke
                sqlstr = "SELECT BGBESCH.FELD7, BGBESCH.FELD11 , BGBESCH.FELD10, BGBESCH.FELD4, BGBESCH.FELD9, BGBESCH.FELD14, BGBESCH.FELD13, BGBESCH.FELD12 "
                        + "FROM BGBESCH WHERE BGBESCH.FELD1 = ? AND BGBESCH.FELD2 = ?"
                        + " " + "AND BGBESCH.FELD3 = ? AND  " + "BGBESCH.FELD9 = ?"
                        + " AND FELD11 = 'J' ORDER BY BGBESCH.FELD12 DESC, BGBESCH.FELD4";
                log.debug(sqlstr);
                Statement stmt2 = dbmain.getActiveStatement();
                // The outer column 2 is BG14.FELD11, which the join makes equal to BGBESCH.FELD9,
                // so it picks the blocks of this group.
                PreparedStatement pstmt2 = prepare(stmt2, sqlstr, vorgang.getJahr(), vorgang.getOg(), vorgang.getAz(), rs.getObject(2));
                ResultSet rs2 = pstmt2.executeQuery();
                while (rs2.next()) 
                {
                    ProBaugHelperClasses.Bescheinigung tmpBesch = leseBescheinigung(Helper.getLongValue(rs2,4), 
                            Helper.getLongValue(rs2,5));
                    String tmp;
                    // The name from leseBescheinigung wins, and FELD10 is used only when that name
                    // is blank.
                    if (tmpBesch.getName().trim().compareTo("") == 0) 
                    {
                        tmp = Helper.getStringValue(rs2,3);
                    }
                    else 
                    {
                        tmp = tmpBesch.getName();
                    }
                    Element itemElement = new Element("item");
                    itemElement.addContent(new Element("name").setText(tmp));
                    tmp = Helper.getStringValue(rs2,7);
                    // FELD13 overrides the von value of the Bescheinigung when it is not blank.
                    if (tmp.trim().compareTo("") == 0) 
                    {
                        itemElement.addContent(new Element("von").setText(tmpBesch.getVon()));
                    }
                    else 
                    {
                        itemElement.addContent(new Element("von").setText(tmp));
                    }
                    tmp = Helper.getStringValue(rs2, 2);
                    // A blank or "0" in FELD11 gives "N", and any other value gives "J".
                    if (tmp.trim().compareTo("") != 0 && tmp.trim().compareTo("0") != 0) 
                    {
                        itemElement.addContent(new Element("erforderlich").setText("J"));
                    }
                    else 
                    {
                        itemElement.addContent(new Element("erforderlich").setText("N"));
                    }

                    // FELD7 holds either a date, which is converted, or "0" for no entry, which
                    // gives an empty element, or free text, which is passed as is.
                    if (Helper.isDate(Helper.getStringValue(rs2,1))) 
                    {
                        itemElement.addContent(new Element("eingang").setText(Helper.DatumWandeln(Helper.getStringValue(rs2,1))));
                    }
                    else 
                    {
                        if (Helper.getStringValue(rs2, 1).compareToIgnoreCase("0") == 0) 
                        {
                            itemElement.addContent(new Element("eingang").setText(""));
                        }
                        else 
                        {
                            itemElement.addContent(new Element("eingang").setText(Helper.getStringValue(rs2, 1)));
                        }
                    }
                    tmp = Helper.getStringValue(rs2, 6);
                    // bemerkung falls back to FELD10 when FELD14 is blank.
                    if (tmp.trim().compareTo("") == 0) 
                    {
                        itemElement.addContent(new Element("bemerkung").setText(Helper.getStringValue(rs2,3)));
                    }
                    else 
                    {
                        itemElement.addContent(new Element("bemerkung").setText(tmp));
                    }

                    // oderblock is always written. DatumVorhanden is added only for values above
                    // 0, which mark an alternative block checked with the group number from the
                    // outer row.
                    Integer toder = Helper.getIntValue(rs2,8);
                    itemElement.addContent(new Element("oderblock").setText(toder.toString()));
                    if (toder.intValue() > 0) 
                    {
                        if (checkBescheinigungsblock(vorgang, Helper.getIntValue(rs,2), toder)) 
                        {
                            itemElement.addContent(new Element("DatumVorhanden").setText("J"));
                        }
                        else 
                        {
                            itemElement.addContent(new Element("DatumVorhanden").setText("N"));
                        }
                    }
                    chrElement.addContent(itemElement);
                }
                pstmt2.close();
                dbmain.releaseStatement(stmt2);
                mainElement.addContent(chrElement);

            }
            pstmt.close();
            dbmain.releaseStatement(stmt);
        }
        curElement.addContent(mainElement);
        log.debug("end addBescheinigungenZuAntragInDom");
    }

  private Boolean checkBescheinigungsblock(ProBaugVorgang vorgang, Integer gruppe, Integer block) throws SQLException {
    Boolean ret = false;  
    log.debug("Start checkBescheinigungsblock für Block " + block + " und Gruppe " + gruppe);
    String sqlstr = "";

    if (pr.getDbTyp().equalsIgnoreCase("oracle")) {
  
      sqlstr = "SELECT BGBESCH.FELD1 FROM BGBESCH "
          + "WHERE BGBESCH.FELD1 = " + vorgang.getJahr().toString()
          + " AND BGBESCH.FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' "
          + "AND BGBESCH.FELD3 = " + vorgang.getAz().toString() + " AND  "
          + "BGBESCH.FELD9 = " + gruppe + " AND BGBESCH.FELD12 = " + block
          + " AND BGBESCH.FELD7 IS NOT null AND RTRIM(BGBESCH.FELD7) NOT IN ('N','0')";
    } else {
      sqlstr = "SELECT BGBESCH.FELD1 FROM BGBESCH "
          + "WHERE BGBESCH.FELD1 = " + vorgang.getJahr().toString()
          + " AND BGBESCH.FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' "
          + "AND BGBESCH.FELD3 = " + vorgang.getAz().toString() + " AND  "
          + "BGBESCH.FELD9 = " + gruppe + " AND BGBESCH.FELD12 = " + block
          + " AND RTRIM(BGBESCH.FELD7) NOT IN ('','N','0')";
    }
    log.debug(sqlstr);
    
    Statement stmt = dbmain.getActiveStatement();
    ResultSet rs = stmt.executeQuery(sqlstr);
    if (rs.next()) {
      ret = true;
    }
    log.debug("return: " + ret);
    return ret;
  }
  
  public void addMediencenterZuAntragInDom(RequestContext requestcontext, ProBaugVorgang vorgang, Element curElement) throws Exception {
    log.debug("start addMediencenterZuAntragInDom");
    log.debug("fuege Root-Element in Dom ein");
    String sqlstr = "SELECT DISTINCT A.FELD1, A.FELD2, A.FELD3, A.FELD4, " 
      + "A.FELD5, A.FELD6, B.FELD6, B.FELD5, A.FELD8, A.FELD21, A.FELD7, A.FELD10, A.FELD11, A.FELD13 FROM MEDAZFILE A, "
      + "MEDAZ B WHERE A.FELD1 = " + vorgang.getJahr().toString() + " " 
      + "AND A.FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' " 
      + "AND A.FELD3 = " + vorgang.getAz().toString() + " " 
      + "AND A.FELD9 = 1 AND A.FELD1 = B.FELD1 " 
      + "AND A.FELD2 = B.FELD2 AND A.FELD3 = B.FELD3 AND A.FELD4 = B.FELD4 " 
      + "ORDER BY B.FELD5, A.FELD4";
    
    log.debug(sqlstr);
    Statement stmt = dbmain.getActiveStatement();
    ResultSet rs = stmt.executeQuery(sqlstr);
    
    Element mainElement = new Element("mediencenter");

    while (rs.next()) {
      if (pr.isMediaPruefeBerechtigung() == false || (pr.isMediaPruefeBerechtigung() == true && this.checkMediaBerecht(requestcontext, vorgang, Helper.getLongValue(rs,8), Helper.getLongValue(rs,4), Helper.getLongValue(rs,5)) == true)) {
      
        log.debug("fuege Medien-Element in Dom ein");
        Element chrElement = new Element("mediencentereintrag");
        String filename = "";
        String suffix = "";
        
        if (Helper.getLongValue(rs,8) == (long) -1) {
          String dokpath = pr.getDokumentPath();
          if (Helper.getLongValue(rs,9) == 1) {
            filename = dokpath + Helper.getStringValue(rs,6);
            suffix = ".doc";
            if (filename.lastIndexOf(".") != -1) {
              if (filename.substring(filename.lastIndexOf(".")).toLowerCase().compareTo(".pdf") == 0) suffix = "";
            }
          }
          else {
            filename = CreateMediaPath(vorgang, Helper.getIntValue(rs,8), Helper.getIntValue(rs,4), false, false) + Helper.getStringValue(rs,6);
          }
        }
        else {
          filename = CreateMediaPath(vorgang, Helper.getIntValue(rs,8), Helper.getIntValue(rs,4), false, false) + Helper.getStringValue(rs,6);
        }
        
        // Dateiname wandeln
        filename = filename.replace('\\',File.separatorChar);
        if (Helper.getStringValue(rs,10).trim().compareTo("") == 0) {
          FileUtil fileutil = new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),pr.getLmCompatibility(), pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
          if (fileutil.FileExists()) {
            chrElement.addContent(new Element("filename").setText(fileutil.getFileName() + suffix));
            chrElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs,11).toString()));
            addMediengruppeInDom(Helper.getLongValue(rs,8), chrElement);
            FileInfo fi = fileutil.getFileInfo();
            chrElement.addContent(new Element("size").setText(fi.getSize().toString()));
            if (Helper.getStringValue(rs,14).trim().compareTo("") == 0) {
              chrElement.addContent(new Element("lastmodified").setText(Helper.DatumWandeln(Helper.getStringValue(rs,12))));
            }
            else {
              chrElement.addContent(new Element("lastmodified").setText(Helper.DatumWandeln(Helper.getStringValue(rs,14))));
            }
            chrElement.addContent(new Element("medienid").setText(Helper.getLongValue(rs,4).toString()));
            chrElement.addContent(new Element("fileid").setText(Helper.getLongValue(rs,5).toString()));
            chrElement.addContent(new Element("medienbezeichnung").setText(Helper.getStringValue(rs,7)));
            chrElement.addContent(new Element("mediendatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs,12))));
            chrElement.addContent(new Element("medienzeit").setText(Helper.getStringValue(rs,13)));
            mainElement.addContent(chrElement);
          }
          else {
            log.error("Die Datei " + filename + " existiert nicht oder konnte nicht gelesen werden!");
          }
        }
        else {
          String filenameShort = filename.substring(filename.lastIndexOf("\\") + 1);
          chrElement.addContent(new Element("filename").setText(filenameShort));

          chrElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs,11).toString()));
          addMediengruppeInDom(Helper.getLongValue(rs,8), chrElement);
          if (Helper.getStringValue(rs,10).trim().compareTo("") == 0) {
            chrElement.addContent(new Element("size").setText("unbekannt"));
          }
          else { 
            String groesse = "";
            Boolean ohneDateigroesse = pr.isDmsMedienOhneDateigroesse();
            if (!ohneDateigroesse && pr.getDmsTyp() == 2) {
              DMSService dmsservice = new DMSService();
              String dmsmandant;
              dmsmandant = pr.getDmsMandant();

              log.debug("nach Instanziere Service");
              String job = "<job><name>getfilesize</name><extdocumentid>"
                        + Helper.getStringValue(rs,10).trim() + "</extdocumentid></job>";
              try {
                groesse = dmsservice.doJobClient(job, dmsmandant);
                log.debug("xmlstring = " +groesse);
              } catch (Exception e) {
                groesse = "unbekannt";
                log.error("Fehler in Methode -> getFilesize (Dateigröße ermitteln) : "
                          + e.toString());
              }
            } else {
              groesse = "unbekannt";
            }
    
            chrElement.addContent(new Element("size").setText(groesse));
          }
          if (Helper.getStringValue(rs,14).trim().equals("")) {
              chrElement.addContent(new Element("lastmodified").setText(Helper.DatumWandeln(Helper.getStringValue(rs,12))));
            }
            else {
              chrElement.addContent(new Element("lastmodified").setText(Helper.DatumWandeln(Helper.getStringValue(rs,14))));
            }
          
          chrElement.addContent(new Element("medienid").setText(Helper.getLongValue(rs,4).toString()));
          chrElement.addContent(new Element("fileid").setText(Helper.getLongValue(rs,5).toString()));
          chrElement.addContent(new Element("medienbezeichnung").setText(Helper.getStringValue(rs,7)));
          chrElement.addContent(new Element("mediendatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs,12))));
          chrElement.addContent(new Element("medienzeit").setText(Helper.getStringValue(rs,13)));
          mainElement.addContent(chrElement);
        }
             
      }
    }
    
    curElement.addContent(mainElement);
    
    dbmain.releaseStatement(stmt);
    log.debug("end addMediencenterZuAntragInDom");
  }

  public void addBescheideZuAntragInDom(RequestContext requestcontext, ProBaugVorgang vorgang, Element curElement) throws Exception {

    log.debug("start addBescheideZuAntragInDom");
    log.debug("fuege Root-Element in Dom ein");

    if (pr.getMedienGruppeFuerBescheid().intValue() != 0) {
      String sqlstr = "SELECT DISTINCT A.FELD1, A.FELD2, A.FELD3, A.FELD4, " 
        + "A.FELD5, A.FELD6, B.FELD6, B.FELD5, A.FELD8, A.FELD21, A.FELD7, A.FELD10, A.FELD11 FROM MEDAZFILE A, "
        + "MEDAZ B WHERE A.FELD1 = " + vorgang.getJahr().toString() + " " 
        + "AND A.FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' " 
        + "AND A.FELD3 = " + vorgang.getAz().toString() + " " 
        + "AND A.FELD9 = 1 AND A.FELD1 = B.FELD1 " 
        + "AND A.FELD2 = B.FELD2 AND A.FELD3 = B.FELD3 AND A.FELD4 = B.FELD4 " 
        + "AND B.FELD5 = " + pr.getMedienGruppeFuerBescheid().toString()
        + " ORDER BY B.FELD5, A.FELD4";
      
      log.debug(sqlstr);
      Statement stmt = dbmain.getActiveStatement();
      ResultSet rs = stmt.executeQuery(sqlstr);
      Element mainElement = new Element("mediencenter");
  
      while (rs.next()) {
        if (pr.isMediaPruefeBerechtigung() == false || (pr.isMediaPruefeBerechtigung() == true && this.checkMediaBerecht(requestcontext, vorgang, Helper.getLongValue(rs,8), Helper.getLongValue(rs,4), Helper.getLongValue(rs,5)) == true)) {
          log.debug("fuege Medien-Element in Dom ein");
          Element chrElement = new Element("mediencentereintrag");
          String filename = "";
          String suffix = "";
          
          if (Helper.getLongValue(rs,8) == (long) -1) {
            String dokpath = pr.getDokumentPath();
            if (Helper.getLongValue(rs,9) == 1) {
              filename = dokpath + Helper.getStringValue(rs,6);
              suffix = ".doc";
              if (filename.lastIndexOf(".") != -1) {
                if (filename.substring(filename.lastIndexOf(".")).toLowerCase().compareTo(".pdf") == 0) suffix = "";
              }
            }
            else {
              filename = CreateMediaPath(vorgang, Helper.getIntValue(rs,8), Helper.getIntValue(rs,4), false, false) + Helper.getStringValue(rs,6);
            }
          }
          else {
            filename = CreateMediaPath(vorgang, Helper.getIntValue(rs,8), Helper.getIntValue(rs,4), false, false) + Helper.getStringValue(rs,6);
          }  
          
          // Dateiname wandeln
          filename = filename.replace('\\',File.separatorChar);
          FileUtil fileutil = new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),pr.getLmCompatibility(), pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
          if (fileutil.FileExists()) {
            chrElement.addContent(new Element("filename").setText(fileutil.getFileName() + suffix));
            chrElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs,11).toString()));
            addMediengruppeInDom(Helper.getLongValue(rs,8), chrElement);
            FileInfo fi = fileutil.getFileInfo();
            chrElement.addContent(new Element("size").setText(fi.getSize().toString()));
            chrElement.addContent(new Element("lastmodified").setText(Helper.DatumWandeln(fi.getLastModified())));
            chrElement.addContent(new Element("medienid").setText(Helper.getLongValue(rs,4).toString()));
            chrElement.addContent(new Element("fileid").setText(Helper.getLongValue(rs,5).toString()));
            chrElement.addContent(new Element("medienbezeichnung").setText(Helper.getStringValue(rs,7)));
            chrElement.addContent(new Element("mediendatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs,12))));
            chrElement.addContent(new Element("medienzeit").setText(Helper.getStringValue(rs,13)));
            mainElement.addContent(chrElement);
          }
          else {
            if (Helper.getStringValue(rs,10).trim().compareTo("") != 0) {
              chrElement.addContent(new Element("filename").setText(fileutil.getFileName() + suffix));
              chrElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs,11).toString()));
              addMediengruppeInDom(Helper.getLongValue(rs,8), chrElement);
              chrElement.addContent(new Element("size").setText("unbekannt"));
              chrElement.addContent(new Element("lastmodified").setText("unbekannt"));
              chrElement.addContent(new Element("medienid").setText(Helper.getLongValue(rs,4).toString()));
              chrElement.addContent(new Element("fileid").setText(Helper.getLongValue(rs,5).toString()));
              chrElement.addContent(new Element("medienbezeichnung").setText(Helper.getStringValue(rs,7)));
              chrElement.addContent(new Element("mediendatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs,12))));
              chrElement.addContent(new Element("medienzeit").setText(Helper.getStringValue(rs,13)));
              mainElement.addContent(chrElement);
            }
            else {
              log.error("Die Datei " + filename + " existiert nicht oder konnte nicht gelesen werden!");
            }
          }
                
         }
      }
      
      curElement.addContent(mainElement);
      dbmain.releaseStatement(stmt);
    }
    log.debug("end addBescheideZuAntragInDom");
  }

  /**
   * Checks whether one of the user's groups may see the media group; rights on the
   * single medium then grant access or take it away again.
   */
  private boolean checkMediaBerecht(
      RequestContext requestcontext,
      ProBaugVorgang vorgang,
      Long mediengruppe,
      Long mediennummer,
      Long medienlfdnummer) throws Exception
  {
    boolean ret = false;
    String sqlstr = "";
    Statement stmt = null;
    ResultSet rs = null;
    
    String gruppen = "";
    Iterator<XmlGroup> i = requestcontext.getXmluser().getGroups().iterator();
    while (i.hasNext()) {
      XmlGroup xmlgroup = i.next();
      if (gruppen.compareTo("") != 0) {
        gruppen += ",";
      }
      gruppen += "'" + Helper.StringMitApostroph(xmlgroup.getID().toString()) + "'";
    }
    if (gruppen.compareTo("") != 0) {
      sqlstr = "SELECT FELD3 FROM MEDGRPBERECHT WHERE " 
          + " FELD1 = " + mediengruppe 
          + " AND FELD2 IN (" + gruppen + ") "
          + "AND FELD3 = 1";
      log.debug(sqlstr);
      stmt = dbmain.getActiveStatement();
      rs = stmt.executeQuery(sqlstr);
  
      ret = rs.next();  
      dbmain.releaseStatement(stmt);
      
      if (ret == false) {
        sqlstr = "SELECT FELD7 FROM MEDAZBERECHT WHERE " 
            + " FELD1 = " + vorgang.getJahr().toString()
            + " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "'"
            + " AND FELD3 = " + vorgang.getAz().toString()
            + " AND FELD4 = " + mediennummer.toString()
            + " AND FELD5 = " + medienlfdnummer.toString()
            + " AND FELD6 IN (" + gruppen + ") "
            + "AND FELD7 = 1";
        log.debug(sqlstr);
        stmt = dbmain.getActiveStatement();
        rs = stmt.executeQuery(sqlstr);
      
        ret = rs.next();  
        dbmain.releaseStatement(stmt);
      }
      else {
        sqlstr = "SELECT FELD7 FROM MEDAZBERECHT WHERE " 
            + " FELD1 = " + vorgang.getJahr().toString()
            + " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "'"
            + " AND FELD3 = " + vorgang.getAz().toString()
            + " AND FELD4 = " + mediennummer.toString()
            + " AND FELD5 = " + medienlfdnummer.toString()
            + " AND FELD6 IN (" + gruppen + ") "
            + "AND FELD7 = 0";
        log.debug(sqlstr);
        stmt = dbmain.getActiveStatement();
        rs = stmt.executeQuery(sqlstr);
      
        boolean tmp = rs.next();  
        if (tmp) {
          ret = false;
        }
        dbmain.releaseStatement(stmt);
      }
    }
    return ret;
  }

    /**
     * Adds a "beteiligungsdaten" element only when a BAUT2 row matches the Vorgang and its Betid
     * in FELD4. With no match, curElement stays unchanged. Only the first matching row is read.
     */
    private void addBeteiligungsdatenZuAntragInDom(RequestContext requestcontext, ProBaugVorgang vorgang,
            Element curElement) throws Exception {
        log.debug("start addBeteiligungsdatenZuAntragInDom");

        log.debug("fuege Root-Element in Dom ein");
        String sqlstr = null;
        sqlstr = "SELECT * " + "FROM BAUT2 " + "WHERE      FELD1 = " + vorgang.getJahr().toString() + " " + " AND FELD2 = '"
                + Helper.StringMitApostroph(vorgang.getOg()) + "' " + " AND FELD3 = " + vorgang.getAz().toString() + " AND FELD4 = "
                + vorgang.getBetid().toString();

        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            Element mainElement = new Element("beteiligungsdaten");
            log.debug("fuege Beteiligungsdaten-Element in Dom ein");
            mainElement.addContent(new Element("id").setText(vorgang.getBetid().toString()));
            mainElement.addContent(new Element("abgangsdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 6))));
            mainElement.addContent(new Element("empfaenger").setText(Helper.getStringValue(rs, 5)));
            addBearbeitungsartInDom(Helper.getStringValue(rs, 7), mainElement);
            mainElement.addContent(new Element("frist").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 8))));
            mainElement.addContent(new Element("ergebnis").setText(Helper.getStringValue(rs, 11)));
            mainElement.addContent(new Element("zurueck").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 13))));
            // Comment texts from column 6 are joined, each followed by "\n". The value stays an
            // empty string when BGVERM has no row for this Betid.
            String kommentar = "";
            // -------------------- SUCHE KOMMENTARE ZU DIESEM AMT -----------------------------
            sqlstr = "SELECT * " + "FROM BGVERM " + "WHERE FELD1 = " + vorgang.getJahr().toString() + " " + " AND FELD2 = '"
                    + Helper.StringMitApostroph(vorgang.getOg()) + "' " + " AND FELD3 = " + vorgang.getAz().toString()
                    + " AND FELD5 = " + vorgang.getBetid().toString();
            log.debug(sqlstr);
            // A second statement is taken while rs is still open, because running another query on
            // the same JDBC Statement closes its current ResultSet.
            Statement stmt2 = dbmain.getActiveStatement();
            ResultSet rs2 = stmt2.executeQuery(sqlstr);
            while (rs2.next()) {
                kommentar = kommentar + Helper.getStringValue(rs2, 6) + "\n";
                rs2.next();
            }
            rs2.close();
            dbmain.releaseStatement(stmt2);

            mainElement.addContent(new Element("kommentar").setText(kommentar));
            if (pr.isBearbeitungsbogenBeiBeteiligung()) {
                // BEARBEITUNGSBOGENDATEN
                ProBaugBearbeitungsbogen probaugbearbeitungsbogen = new ProBaugBearbeitungsbogen(dbmain, pr, vorgang);
                ProBaugBearbeitungsbogen.Bearbeitungsbogen bearbeitungsbogen = probaugbearbeitungsbogen.getBearbeitungsbogen();

                // An id of 0 means there is no Bearbeitungsbogen, and then nothing is appended for
                // it.
                if (bearbeitungsbogen.getId().longValue() != 0) {
                    Element bbElement = bearbeitungsbogen.addInDom();

                    // Only the sections belonging to the offices of the requesting user are added.
                    List<ProBaugBearbeitungsbogen.Abschnitt> abschnitte = probaugbearbeitungsbogen.getAbschnitteZuBenutzer(probaugallg
                            .getAemterZuBenutzer(requestcontext));
                    for (Iterator<ProBaugBearbeitungsbogen.Abschnitt> i = abschnitte.iterator(); i.hasNext();) {
                        ProBaugBearbeitungsbogen.Abschnitt abschnitt = i.next();
                        Element absElement = abschnitt.addInDom();
                        List<ProBaugBearbeitungsbogen.FieldItem> fielditems = abschnitt.getFieldItems(bearbeitungsbogen, dbmain, pr, vorgang);
                        for (Iterator<ProBaugBearbeitungsbogen.FieldItem> j = fielditems.iterator(); j.hasNext();) {
                            ProBaugBearbeitungsbogen.FieldItem fielditem = j.next();
                            Element itemElement = fielditem.addInDom();
                            absElement.addContent(itemElement);
                        }
                        bbElement.addContent(absElement);
                    }
                    mainElement.addContent(bbElement);
                }
            }
            curElement.addContent(mainElement);
        }
        dbmain.releaseStatement(stmt);

        log.debug("end addBeteiligungsdatenZuAntragInDom");
    }

    /**
     * Always appends a "fehlendeunterlagen" element, even when it is empty. The old format joins
     * BGFU with BG41, and the new format reads BGFU1. Any exception while querying or reading ends
     * the list. Entries added so far are kept and the method does not throw.
     */
    private void addFehlendeUnterlagenZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException {
        String sqlstr = "";
        String tmp = "";
        Boolean neueFu = false;
        log.debug("start addFehlendeUnterlagenZuAntragInDom");
        log.debug("fuege Root-Element in Dom ein");

        // BGFU stellt die alten fehlenden Unterlagen dar, BGFU1 die neuen.
        String tabzusatz = getTabellenZusatz(vorgang);
        Long fu_schluessel = getSchluessel(vorgang, tabzusatz, eParameterTyp.eFehlendeUnterlagen);
        // The old tables are used only when a key was found (>= 0) and the Vorgang is not marked
        // as using the new missing documents. A negative key always selects BGFU1.
        if (fu_schluessel >= 0 && !isNeueFehlendenUnterlagen(vorgang)) {
            // --- einbauen der alten Fehlenden Unterlagen ----------------------------------------
            sqlstr = "SELECT BGFU.FELD6, BGFU.FELD7, BG41.FELD3, BG41.FELD4, BGFU.FELD5, BG41.FELD31, BG41.FELD32 "
                    + "FROM BGFU, BG41 " + "WHERE      BGFU.FELD1 = " + vorgang.getJahr().toString() + " " + " AND BGFU.FELD2 = '"
                    + Helper.StringMitApostroph(vorgang.getOg()) + "' " + " AND BGFU.FELD3 = " + vorgang.getAz().toString()
                    + " AND BG41.FELD2 = BGFU.FELD4 " + "AND BG41.FELD1 = " + fu_schluessel.toString();
        } else {
            neueFu = true;
            // --- einbauen der neuen Fehlenden Unterlagen ----------------------------------------
            sqlstr = "SELECT * " + "FROM BGFU1 " + "WHERE      FELD1 = " + vorgang.getJahr().toString() + " " + " AND FELD2 = '"
                    + Helper.StringMitApostroph(vorgang.getOg()) + "' " + " AND FELD3 = " + vorgang.getAz().toString()
                    + " AND FELD4 > 0 " + "AND FELD5 <> '        '" + " AND ((FELD8 <> '          ') OR "
                    + "(FELD8 = '        ' AND FELD10 <> '          ')) " + "ORDER BY FELD4";
        }
        log.debug(sqlstr);
        Element mainElement = new Element("fehlendeunterlagen");
        try {
            Statement stmt = dbmain.getActiveStatement();
            ResultSet rs = stmt.executeQuery(sqlstr);
            while (rs.next()) {
                log.debug("fuege FehlendeUnterlagen-Element in Dom ein");
                Element chrElement = new Element("fehlendeunterlageneintrag");
                if (!neueFu) {
                    // es werden nicht erledigte Fehlende Unterlagen eingebaut
                    tmp = "";
                    // Column order follows the SELECT list: 1 BGFU.FELD6, 2 BGFU.FELD7, 3
                    // BG41.FELD3, 4 BG41.FELD4, 5 BGFU.FELD5, 6 BG41.FELD31, 7 BG41.FELD32. A row
                    // is taken only when column 1 is positive or column 7 is "j", and column 6 is
                    // "n". Both checks trim and ignore case.
                    if ((Helper.getLongValue(rs, 1) > 0 || (Helper.getStringValue(rs, 7).trim().compareToIgnoreCase("j") == 0))
                            && Helper.getStringValue(rs, 6).trim().compareToIgnoreCase("n") == 0) {
                        tmp = Helper.getStringValue(rs, 3).trim();
                        if (!Helper.getStringValue(rs, 4).trim().isEmpty())
                            tmp = tmp + " " + Helper.getStringValue(rs, 4).trim();
                        // Wenn der Verwendungszweck (Karteikarte) keine Bezeichnung liefert, wird die Kurzbezeichnung verwendet
                        if (tmp.trim().compareTo("") == 0 || tmp.trim().compareTo("-") == 0 || tmp.trim().compareTo("\u00b7") == 0)
                            if (!Helper.getStringValue(rs, 5).trim().isEmpty())
                                tmp = Helper.getStringValue(rs, 5).trim();
                            else
                                tmp = "keine Unterlagenbezeichnung angegeben";
                        chrElement.addContent(new Element("bezeichnung").setText(tmp));
                        if (Helper.getStringValue(rs, 5).trim().compareToIgnoreCase("j") == 0)
                            chrElement.addContent(new Element("anzahl").setText("Ja"));
                        else
                            chrElement.addContent(new Element("anzahl").setText(Helper.getLongValue(rs, 1).toString()));
                        // "0000.00.00" marks an unset date. It is written as an empty element
                        // instead of being converted.
                        if (Helper.getStringValue(rs, 2).compareTo("0000.00.00") != 0)
                            chrElement.addContent(new Element("eingang").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 2))));
                        else
                            chrElement.addContent(new Element("eingang").setText(""));
                        chrElement.addContent(new Element("ueberschrift").setText(Helper.getStringValue(rs, 6)));
                        mainElement.addContent(chrElement);
                    }
                } else {
                    // es werden neue Fehlende Unterlagen eingebaut
                    if (Helper.getStringValue(rs, 10).trim().compareToIgnoreCase("verzicht") != 0) {
                        chrElement.addContent(new Element("id").setText(Helper.getStringValue(rs, 4).trim()));
                        // The placeholders "< leer >", "<leer>", "-" and "" are dropped, so that
                        // only column 14 is used.
                        if (Helper.getStringValue(rs, 6).trim().compareToIgnoreCase("< leer >") != 0
                                && Helper.getStringValue(rs, 6).trim().compareToIgnoreCase("<leer>") != 0
                                && Helper.getStringValue(rs, 6).trim().compareToIgnoreCase("-") != 0
                                && Helper.getStringValue(rs, 6).trim().compareToIgnoreCase("") != 0)
                            tmp = Helper.getStringValue(rs, 6).trim() + " " + Helper.getStringValue(rs, 14).trim();
                        else
                            tmp = Helper.getStringValue(rs, 14).trim();
                        chrElement.addContent(new Element("bezeichnung").setText(tmp));
                        chrElement.addContent(new Element("anzahl").setText(Helper.getLongValue(rs, 7).toString()));
                        // Open count is the requested count minus the received count, for example
                        // 5 - 3 = 2. Nothing keeps it from going negative.
                        Long val = Helper.getLongValue(rs, 7) - Helper.getLongValue(rs, 9);
                        chrElement.addContent(new Element("offen").setText(val.toString()));
                        if (Helper.getStringValue(rs, 10).compareTo("0000.00.00") != 0)
                            chrElement.addContent(new Element("eingang").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 10))));
                        else
                            chrElement.addContent(new Element("eingang").setText(""));
                        if (Helper.getStringValue(rs, 8).compareTo("0000.00.00") != 0)
                            chrElement.addContent(new Element("angefordert").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 8))));
                        else
                            chrElement.addContent(new Element("angefordert").setText(""));
                        chrElement.addContent(new Element("frist").setText(Helper.getStringValue(rs, 13)));
                        // Datum der Frist berechnen
                        if (Helper.getStringValue(rs, 13).compareTo("") != 0) {
                            try {
                                DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
                                Date a = dfmt.parse(Helper.getStringValue(rs, 8));
                                long t = a.getTime();
                                // 1 Tag hat 24 Stunden, eine Stunde hat 60 Minuten, eine Minute hat 60 Sekunden
                                t = t + Helper.getLongValue(rs, 13) * 24 * 60 * 60 * 1000;
                                Date then = new Date(t);
                                chrElement.addContent(new Element("fristdatum").setText(Helper.DatumWandeln(then)));
                            } catch (Exception e) {
                                chrElement.addContent(new Element("fristdatum").setText(""));
                            }
                        } else {
                            chrElement.addContent(new Element("fristdatum").setText(""));
                        }
                        mainElement.addContent(chrElement);
                    }
                }
            }
            dbmain.releaseStatement(stmt);
        } catch (Exception e) {
            log.debug("Keine Fehlenden Unterlagen");
        }
        curElement.addContent(mainElement);
        log.debug("end addFehlendeUnterlagenZuAntragInDom");
    }

    /**
     * Only BAUT2 rows with FELD14 = 1 are listed. Unless isBeteiligungShowAll is set, FELD4 must
     * also be >= 100. Rows are ordered by FELD6, then FELD8. Each row must pass canAddAmtInDom
     * before it is added.
     */
    private void addStellungnahmenZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException {
        String sqlstr = "";
        log.debug("start addStellungnahmenZuAntragInDom");
        log.debug("fuege Root-Element in Dom ein");
        sqlstr = "SELECT * " + "FROM BAUT2 " + "WHERE      FELD1 = " + vorgang.getJahr().toString() + " " + " AND FELD2 = '"
                + Helper.StringMitApostroph(vorgang.getOg()) + "' " + " AND FELD3 = " + vorgang.getAz().toString() + " AND FELD14 = 1 "
                + (pr.isBeteiligungShowAll() ? "" : " AND FELD4 >= 100") + " ORDER BY FELD6,FELD8";
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        Element mainElement = new Element("stellungnahmen");
        while (rs.next()) {
            // wegen Berechtigung ueberpruefen
            if (canAddAmtInDom(Helper.getStringValue(rs, 5), Helper.getLongValue(rs, 4), vorgang)) {
                log.debug("fuege Stellungnahmen-Element in Dom ein");
                Element chrElement = new Element("stellungnahmeneintrag");
                chrElement.addContent(new Element("lfdnr").setText(Helper.getStringValue(rs, 4)));
                addAmtInDom(Helper.getStringValue(rs, 5), Helper.getLongValue(rs, 4), vorgang, chrElement);
                chrElement.addContent(new Element("abgangsdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 6))));
                addBearbeitungsartInDom(Helper.getStringValue(rs, 7), chrElement);
                chrElement.addContent(new Element("fristdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 8))));
                chrElement.addContent(new Element("kommentar").setText(Helper.getStringValue(rs, 9)));
                // Notes are matched on FELD4 against column 16 of the current BAUT2 row. That
                // value is inserted unquoted, so it has to be numeric. An empty "notizen" element
                // is added when there are no notes.
                sqlstr = "SELECT * " + "FROM BGVERM  " + "WHERE FELD1 = " + vorgang.getJahr().toString() + " " + "AND FELD2 ='"
                        + Helper.StringMitApostroph(vorgang.getOg()) + "'" + " AND FELD3 = " + vorgang.getAz().toString()
                        + " AND FELD4 = " + Helper.getStringValue(rs, 16);
                log.debug(sqlstr);
                // Separate statement, because rs is still being iterated on stmt.
                Statement stmt2 = dbmain.getActiveStatement();
                ResultSet rs2 = stmt2.executeQuery(sqlstr);
                Element notizElement = new Element("notizen");
                while (rs2.next()) {
                    Element tmpElement = new Element("notizeintrag");
                    tmpElement.addContent(new Element("lfdnr").setText(Helper.getStringValue(rs2, 4)));
                    tmpElement.addContent(new Element("text").setText(Helper.getStringValue(rs2, 6)));
                    notizElement.addContent(tmpElement);
                }
                dbmain.releaseStatement(stmt2);
                chrElement.addContent(notizElement);
                addErgebnisartInDom(Helper.getStringValue(rs, 11), chrElement);
                chrElement.addContent(new Element("rueckgabedatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 13))));
                mainElement.addContent(chrElement);
            }
        }
        curElement.addContent(mainElement);
        dbmain.releaseStatement(stmt);
        log.debug("end addStellungnahmenZuAntragInDom");
    }

    /**
     * Lists the files in each group's template subfolder, one level deep with no recursion. Groups
     * whose VORLAGEN is null or blank are skipped. A missing base path or a missing group
     * subfolder throws, naming the entry or the group. Because the throw happens before
     * curElement.addContent, nothing is appended in that case, even if earlier groups had
     * succeeded.
     */
    private void addDokumentvorlagenZuAntragInDom(RequestContext requestcontext, ProBaugVorgang vorgang, Element curElement)
            throws Exception {
        log.debug("start addDokumentvorlagenZuAntragInDom");
        log.debug("fuege Root-Element in Dom ein");
        Element mainElement = new Element("vorlagen");
        // get files
        log.debug("1");
        // Every FileUtil here gets the same connection settings from the preferences. Only the
        // path differs.
        FileUtil vorlagenverzeichnis = new FileUtil(pr.getVorlagenPath(), pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
                pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
        log.debug("2");
        log.debug("2.1 " + vorlagenverzeichnis.getFileName());
        if (vorlagenverzeichnis.isDirectory()) {
            List<String> files = null;
            log.debug("3");
            for (Iterator<XmlGroup> i = requestcontext.getXmluser().getGroups().iterator(); i.hasNext();) {
                XmlGroup group = i.next();
                log.debug("4 :" + pr.getVorlagenPath() + File.separator + group.getVORLAGEN());
                if (group.getVORLAGEN() != null && group.getVORLAGEN().trim().compareTo("") != 0) {
                    vorlagenverzeichnis = new FileUtil(pr.getVorlagenPath() + File.separator + group.getVORLAGEN().trim()
                            + File.separator, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(),
                            pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
                    if (vorlagenverzeichnis.isDirectory()) {
                        files = new ArrayList<String>();
                        files.addAll(Arrays.asList(vorlagenverzeichnis.list()));
                        for (Iterator<String> j = files.iterator(); j.hasNext();) {
                            String filename = pr.getVorlagenPath() + File.separator + group.getVORLAGEN().trim() + File.separator
                                    + j.next();
                            // Dateiseparatoren müssen immer '/' sein
                            filename = filename.replace("\\", "/");
                            FileUtil fileutil = new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
                                    pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
                            // nur Vorlagen werden beruecksichtigt, keine Verzeichnisse
                            if (fileutil.isFile()) {
                                log.debug("Lese Datei: " + fileutil.getFileName());
                                Element chrElement = new Element("vorlageneintrag");
                                // "vorlagen" holds the base path, "groupfolder" holds the raw
                                // (untrimmed) group value, and "file" holds the full normalized
                                // path.
                                chrElement.addContent(new Element("vorlagen").setText(pr.getVorlagenPath()));
                                chrElement.addContent(new Element("group").setText(group.getGRPNAME()));
                                chrElement.addContent(new Element("groupfolder").setText(group.getVORLAGEN()));
                                chrElement.addContent(new Element("file").setText(filename));
                                chrElement.addContent(new Element("filename").setText(fileutil.getFileName()));
                                chrElement.addContent(new Element("size").setText(String.valueOf(fileutil.length())));
                                FileInfo fi = fileutil.getFileInfo();
                                chrElement.addContent(new Element("lastmodified").setText(Helper.DatumWandeln(fi.getLastModified())));
                                mainElement.addContent(chrElement);
                            }
                        }
                    } else {
                        throw new Exception(
                                "Vorlagenpfad konnte nicht gefunden werden. Bitte pr\u00fcfen Sie den Vorlagenpfad der Gruppe: "
                                        + group.getGRPNAME().trim() + "!");
                    }
                }
            }
            curElement.addContent(mainElement);
        } else {
            throw new Exception("Vorlagenpfad konnte nicht gefunden werden. Bitte pr\u00fcfen Sie den Eintrag: 'VorlagenPath'!");
        }
        log.debug("end addDokumentvorlagenZuAntragInDom");
    }

	/**
	 * Lists the template files of every user group that has a VORLAGEN subdirectory. Groups
	 * without one are skipped. A missing base or group directory throws, and then nothing is added
	 * to curElement.
	 */
	private void addBescheidvorlagenZuAntragInDom(RequestContext requestcontext, ProBaugVorgang vorgang,
			Element curElement) throws Exception {
		log.debug("start addBescheidvorlagenZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");
		Element mainElement = new Element("vorlagen");

		// pruefe Hauptverzeichnis
		FileUtil vorlagenverzeichnis = new FileUtil(pr.getBescheidVorlagenPath(), pr.getSmbDomain(), pr.getSmbUser(),
				pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(),
				pr.isIgnoreResolveOrder());
		// A failure for any single group aborts the whole listing, because mainElement is attached
		// only after the loop.
		if (vorlagenverzeichnis.isDirectory()) {
			// Schleife fuer eine Liste von moeglichen untergeordneten
			// Bescheidvorlagen-Verzeichnissen der einzelnen Gruppen
			Iterator<XmlGroup> i = requestcontext.getXmluser().getGroups().iterator();
			while (i.hasNext()) {
				XmlGroup group = i.next();
				if (group.getVORLAGEN() != null) {
					// spezielles Gruppenverzeichnis
					vorlagenverzeichnis = new FileUtil(pr.getBescheidVorlagenPath() + File.separator
							+ group.getVORLAGEN().trim(), pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
							pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());

					// pruefe Gruppenverzeichnis
					if (vorlagenverzeichnis.isDirectory()) {
						List<String> files = new ArrayList<String>();
						// kopiert das FileList-String Array um es ein
						// Iterierbares Object zu wandeln.
						files.addAll(Arrays.asList(vorlagenverzeichnis.list()));
						Iterator<String> j = files.iterator();
						while (j.hasNext()) {
							String filename = pr.getBescheidVorlagenPath() + File.separator
									+ group.getVORLAGEN().trim() + File.separator + j.next();

							// Turns backslashes into "/", so the path stored in "file" and the
							// path opened by FileUtil use forward slashes.
							filename = filename.replace("\\", "/");
							FileUtil fileutil = new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(),
									pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(),
									pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());

							// Subdirectories and other non-files in the group directory are
							// skipped.
							if (fileutil.isFile()) {
								// Felder fuer jede Datei:
								// Pfad: vorlagen
								// voller Dateipfad: file
								// Dateiname: filename
								// Dateigroesse: size
								// lastmodified: lastmodified

								// hole Dateiinformationen
								log.debug("Lese Datei: " + fileutil.getFileName());
								Element chrElement = new Element("vorlageneintrag");
								// Holds the base template path, not the group subdirectory. The
								// full path is in "file".
								chrElement.addContent(new Element("vorlagen").setText(pr.getBescheidVorlagenPath()));
								chrElement.addContent(new Element("file").setText(filename));
								chrElement.addContent(new Element("filename").setText(fileutil.getFileName()));
								chrElement.addContent(new Element("size").setText(String.valueOf(fileutil.length())));

								FileInfo fi = fileutil.getFileInfo();
								chrElement.addContent(
										new Element("lastmodified").setText(Helper.DatumWandeln(fi.getLastModified())));

								mainElement.addContent(chrElement);
							}

						}
					} else {
						throw new Exception(
								"Bescheidvorlagenpfad konnte nicht gefunden werden. Bitte pr\u00fcfen Sie den Bescheidvorlagenpfad der Gruppe: "
										+ group.getGRPNAME().trim() + "!");
					}
				}
			}
			curElement.addContent(mainElement);
		} else {
			throw new Exception(
					"Bescheid-Vorlagenpfad konnte nicht gefunden werden. Bitte pr\u00fcfen Sie den Eintrag: 'BescheidVorlagenPath'!");
		}
		log.debug("end addDokumentvorlagenZuAntragInDom");

	}

	public void addAnredeInDom(Long anrede, Element curElement) throws SQLException {
		log.debug("start addAnredeInDom");
		log.debug("fuege Root-Element in Dom ein");
		Element strroot = new Element("anrede");

		String sqlstr = "SELECT * FROM BG13 WHERE FELD1 = " + anrede.toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		// When no row matches, the same children are written with empty text, so the element
		// always has the same structure.
		if (rs.next()) {
			log.debug("fuege Anreden-Element in Dom ein");
			strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1").trim()));
			strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, "FELD2").trim()));
			strroot.addContent(new Element("typ").setText(Helper.getStringValue(rs, "FELD8").trim()));
		} else {
			log.debug("fuege leeres Anreden-Element in Dom ein");
			strroot.addContent(new Element("id").setText(""));
			strroot.addContent(new Element("bezeichnung").setText(""));
			strroot.addContent(new Element("typ").setText(""));
		}
		curElement.addContent(strroot);
		// The statement borrowed with getActiveStatement is handed back here, after the result has
		// been read.
		dbmain.releaseStatement(stmt);

		log.debug("end addAnredeInDom");
	}

	public int getAnredeTyp(Long anrede) throws SQLException {
		log.debug("start addAnredeInDom");
		log.debug("fuege Root-Element in Dom ein");

		String sqlstr = "SELECT * FROM BG13 WHERE FELD1 = " + anrede.toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		int ret = 0;
		if (rs.next()) {
			// Returns 0 when no row matches.
			ret = Helper.getIntValue(rs, "FELD8");
		}
		dbmain.releaseStatement(stmt);

		log.debug("end addAnredeInDom");

		return ret;
	}

	public void addTitelInDom(Long titel, Element curElement) throws SQLException {
		log.debug("start addTitelInDom");
		log.debug("fuege Root-Element in Dom ein");
		Element strroot = new Element("titel");

		String sqlstr = "SELECT * FROM BG30 WHERE FELD1 = " + titel.toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if (rs.next()) {
			log.debug("fuege Titel-Element in Dom ein");
			strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1").trim()));
			strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, "FELD2").trim()));
		} else {
			log.debug("fuege Titel-Element in Dom ein");
			strroot.addContent(new Element("id").setText(""));
			strroot.addContent(new Element("bezeichnung").setText(""));
		}
		curElement.addContent(strroot);
		dbmain.releaseStatement(stmt);

		log.debug("end addTitelInDom");
	}

	private void addAdressObergruppeInDom(Long obergruppe, Element curElement) throws SQLException {
		log.debug("start addAdressObergruppeInDom");
		log.debug("fuege Root-Element in Dom ein");
		Element strroot = new Element("adressobergruppe");

		String sqlstr = "SELECT * FROM BG02 WHERE FELD1 = " + obergruppe.toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if (rs.next()) {
			log.debug("fuege Obergruppen-Element in Dom ein");
			strroot.addContent(new Element("nr").setText(Helper.getStringValue(rs, "FELD1").trim()));
			strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, "FELD2").trim()));
		} else {
			log.debug("fuege Obergruppen-Element in Dom ein");
			strroot.addContent(new Element("nr").setText(""));
			strroot.addContent(new Element("bezeichnung").setText(""));
		}
		curElement.addContent(strroot);
		dbmain.releaseStatement(stmt);

		log.debug("end addAdressObergruppeInDom");
	}

	private void addErgebnisartInDom(String ergebnis, Element curElement) throws SQLException {
		log.debug("start addErgebnisartInDom");
		Element strroot = new Element("ergebnisart");

		String sqlstr = "SELECT * FROM BG56 WHERE FELD1 = ?";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		PreparedStatement pstmt = stmt.getConnection().prepareStatement(sqlstr);
		// Right-pads the value with spaces to at least four characters, so "AB" is sent as "AB  "
		// and longer values pass unchanged. The lookup matches only a key in that padded form. A
		// null value becomes the text "null".
		pstmt.setString(1, String.format("%-4s", ergebnis));
		ResultSet rs = pstmt.executeQuery();

		if (rs.next()) {
			log.debug("fuege Ergebnis-Element in Dom ein");
			strroot.addContent(new Element("kurz").setText(Helper.getStringValue(rs, "FELD1").trim()));
			strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, "FELD2").trim()));
		} else {
			log.debug("fuege Ergebnis-Element in Dom ein");
			strroot.addContent(new Element("kurz").setText(""));
			strroot.addContent(new Element("bezeichnung").setText(""));
		}
		curElement.addContent(strroot);
		// The prepared statement is closed before the borrowed statement is given back to dbmain.
		pstmt.close();
		dbmain.releaseStatement(stmt);

		log.debug("end addErgebnisartInDom");
	}

	private void addMediengruppeInDom(Long mediengruppe, Element curElement) throws SQLException {
		log.debug("start addMediengruppeInDom");
		Element strroot = new Element("mediengruppe");

		// Only positive numbers are looked up in MEDGRP. A positive number without a matching row
		// yields an element with no children. A null value throws NullPointerException on unboxing
		// here.
		if (mediengruppe > 0) {
			String sqlstr = "SELECT * FROM MEDGRP WHERE FELD1 = " + mediengruppe.toString();
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);

			if (rs.next()) {
				log.debug("fuege Mediengruppe-Element in Dom ein");
				strroot.addContent(new Element("id").setText(mediengruppe.toString()));
				strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, "FELD2").trim()));
			}
			dbmain.releaseStatement(stmt);
		} else {
			// Non-positive numbers get fixed names for -1, -4 and -5. Any other value, such as 0,
			// gets only an id and no bezeichnung.
			strroot.addContent(new Element("id").setText(mediengruppe.toString()));
			if (mediengruppe == -1) {
				strroot.addContent(new Element("bezeichnung").setText("Dokumente"));
			} else if (mediengruppe == -4) {
				strroot.addContent(new Element("bezeichnung").setText("eMail"));
			} else if (mediengruppe == -5) {
				strroot.addContent(new Element("bezeichnung").setText("\u00f6ffentliches Dokument"));
			}
		}
		curElement.addContent(strroot);

		log.debug("end addErgebnisartInDom");
	}

	private void addAntragssteuerungInDom(Long steuernr, Element curElement) throws SQLException {
		log.debug("start addAntragssteuerungInDom");
		Element strroot = new Element("antragssteuerung");

		String sqlstr = "SELECT * FROM BG43 WHERE FELD1 = " + steuernr.toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if (rs.next()) {
			log.debug("fuege Antragssteuerung-Element in Dom ein");
			strroot.addContent(new Element("id").setText(steuernr.toString()));
			// Reads columns by position 2 and 3 of SELECT *, so it depends on the column order of
			// BG43.
			strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, 2).trim()));
			strroot.addContent(new Element("fristintagen").setText(Helper.getStringValue(rs, 3).trim()));
		} else {
			log.debug("fuege Antragssteuerung-Element in Dom ein");
			strroot.addContent(new Element("id").setText(""));
			strroot.addContent(new Element("bezeichnung").setText(""));
			strroot.addContent(new Element("fristintagen").setText(""));
		}
		dbmain.releaseStatement(stmt);

		curElement.addContent(strroot);

		log.debug("end addErgebnisartInDom");
	}

	/**
	 * Returns an empty string when no place with that key exists. FELD2 is trimmed.
	 */
	public String leseBauortBezeichnung(String value) throws SQLException {
		log.debug("start leseBauortBezeichnung");
		String ret = "";

		log.debug("Parameter: " + value);
		String sqlstr = "SELECT * FROM BG28 WHERE FELD1 = ?";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		PreparedStatement pstmt = stmt.getConnection().prepareStatement(sqlstr);
		pstmt.setString(1, value);
		ResultSet rs = pstmt.executeQuery();
		if (rs.next()) {
			log.debug("lesen");
			ret = Helper.getStringValue(rs, "FELD2").trim();
		}
		pstmt.close();
		dbmain.releaseStatement(stmt);
		log.debug("end leseBauortBezeichnung");

		return ret;
	}

	/**
	 * Name and von default to empty strings and stay so when no row matches grp and id.
	 */
	private ProBaugHelperClasses.Bescheinigung leseBescheinigung(Long grp, Long id) throws SQLException {
		log.debug("start leseBescheinigungsBezeichnung");
		ProBaugHelperClasses.Bescheinigung ret = new ProBaugHelperClasses().Bescheinigungfactory();
		ret.setName("");
		ret.setVon("");

		log.debug("Parameter: " + grp.toString() + "/" + id.toString());
		String sqlstr = "SELECT FELD2, FELD3 FROM BG14 WHERE  FELD1 = " + grp.toString() + " AND FELD11 = "
				+ id.toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			log.debug("lesen");
			ret.setName(Helper.getStringValue(rs, 1).trim());
			ret.setVon(Helper.getStringValue(rs, 2).trim());
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseBescheinigungsBezeichnung");

		return ret;
	}

	public void leseBauorte(RequestContext requestcontext, Element curElement, String moeglicheBauorte)
			throws Exception {
		log.debug("start leseBauorte");

		String bort_user = probaugallg.getBauorteZuBenutzer(requestcontext);
		// Starts empty so that, with no filter, setzeWerte binds nothing and the second query gets
		// no WHERE clause.
		String[] bauorte = new String[0];
		String sqlstr = "SELECT COUNT(FELD1) FROM BG28";
		// Places assigned to the user take precedence over moeglicheBauorte. If both are empty, no
		// filter is applied and every row of BG28 is counted and listed.
		if (bort_user.compareTo("") != 0) {
			// "01, 02" splits into "01" and " 02", giving "IN (?, ?)". setzeWerte trims each entry
			// before binding.
			bauorte = bort_user.split(",");
			sqlstr += " WHERE FELD1 IN (" + platzhalter(bauorte.length) + ")";
		} else if (moeglicheBauorte.compareTo("") != 0) {
			bauorte = moeglicheBauorte.split(",");
			sqlstr += " WHERE FELD1 IN (" + platzhalter(bauorte.length) + ")";
		}
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		PreparedStatement pstmt = stmt.getConnection().prepareStatement(sqlstr);
		setzeWerte(pstmt, bauorte);
		ResultSet rs = pstmt.executeQuery();
		Long AnzahlBauorte = 0l;
		if (rs.next()) {
			AnzahlBauorte = Helper.getLongValue(rs, 1);
		}
		pstmt.close();
		dbmain.releaseStatement(stmt);

		sqlstr = "SELECT * FROM BG28";
		// Uses the same list chosen for the count, so both queries filter on the same places.
		if (bauorte.length > 0) {
			sqlstr += " WHERE FELD1 IN (" + platzhalter(bauorte.length) + ")";
		}
		sqlstr += " ORDER BY FELD2";
		log.debug(sqlstr);
		stmt = dbmain.getActiveStatement();
		pstmt = stmt.getConnection().prepareStatement(sqlstr);
		setzeWerte(pstmt, bauorte);
		rs = pstmt.executeQuery();
		// Both branches emit an empty item and then the first row. With exactly one counted place
		// the list stops there; otherwise every further row follows. The count and the list come
		// from two separate queries.
		if (AnzahlBauorte != 1) {
			if (rs.next()) {
				Element mElement = new Element("item");
				mElement.addContent(new Element("id").setText(""));
				mElement.addContent(new Element("text").setText(""));
				curElement.addContent(mElement);
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
				curElement.addContent(mElement);
			}
			while (rs.next()) {
				Element mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
				curElement.addContent(mElement);
			}
		} else {
			if (rs.next()) {
				// leerer Eintrag vor dem einzigen Bauort
				Element mElement = new Element("item");
				mElement.addContent(new Element("id").setText(""));
				mElement.addContent(new Element("text").setText(""));
				curElement.addContent(mElement);
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
				curElement.addContent(mElement);
			}
		}
		pstmt.close();
		dbmain.releaseStatement(stmt);
		log.debug("end leseBauorte");
	}

	/**
	 * Builds one placeholder per value: 3 gives "?, ?, ?", 1 gives "?", and 0 gives an empty
	 * string.
	 */
	private static String platzhalter(int anzahl) {
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < anzahl; k++) {
			if (k > 0) {
				sb.append(", ");
			}
			sb.append('?');
		}
		return sb.toString();
	}

	/**
	 * JDBC parameters are 1-based, so werte[0] goes to parameter 1. The order must match the
	 * placeholders from platzhalter.
	 */
	private static void setzeWerte(PreparedStatement pstmt, String[] werte) throws SQLException {
		for (int k = 0; k < werte.length; k++) {
			pstmt.setString(k + 1, werte[k].trim());
		}
	}

	public void leseOrtsteile(RequestContext requestcontext, Element curElement) throws SQLException {
		log.debug("start leseBauorte");

		String sqlstr = "SELECT * FROM BG29 ";
		// Filters by place only when a non-empty parameter is present; otherwise all rows of BG29
		// are listed.
		boolean mitBauort = (requestcontext.getParameter() != null)
				&& (requestcontext.getParameter().compareToIgnoreCase("") != 0);
		if (mitBauort) {
			sqlstr += " WHERE FELD1 = ?";
		}
		sqlstr += " ORDER BY FELD3";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		PreparedStatement pstmt = stmt.getConnection().prepareStatement(sqlstr);
		if (mitBauort) {
			pstmt.setObject(1, getBauortIdFromRequestContext(requestcontext));
		}
		ResultSet rs = pstmt.executeQuery();

		// The leading empty item is added only when there is at least one row. An empty result
		// adds no items at all.
		if (rs.next()) {
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			curElement.addContent(mElement);
			mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD2")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD3")));
			curElement.addContent(mElement);
		}
		while (rs.next()) {
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD2")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD3")));
			curElement.addContent(mElement);
		}
		pstmt.close();
		dbmain.releaseStatement(stmt);
		log.debug("end leseBauorte");
	}


	/**
	 * This returns a single setting from the BG18 table for the given keys, kzog and control
	 * value. The value is returned as text, in the form the switch below chooses.
	 */
	public String GetWertAusVKZSteuerung(int kz1, int kz2, int kz3, int kzog, int product, eSteuerung esteuerung) throws Exception
	{
		log.debug("start GetWertAusVKZSteuerung");
		
		String sqlstr;
		
		String tname = "BG18" + getTabellenZusatz(product);

		// the most specific key combination wins; less specific rows only apply if no more specific row exists
		sqlstr = "SELECT * FROM " + tname + " WHERE ";
		// Rows are ranked by specificity: an exact (kz1, kz2, kz3) row, then a (kz1, kz2) row with
		// FELD3 = 0, then a kz1-only row with FELD2 = FELD3 = 0. Each lower tier is admitted only
		// if the NOT EXISTS checks find no row in a higher tier. For example, with keys 5/3/7 and
		// rows 5/3/7, 5/3/0 and 5/0/0, only 5/3/7 is returned; if it is removed, 5/3/0 is
		// returned.
		sqlstr += "(FELD1 = " + kz1 + " AND FELD2 = " + kz2 + " AND FELD3 = " + kz3 + " AND FELD4 = " + esteuerung.getValue() + " AND FELD2 <> 0 AND FELD3 <> 0" + " AND FELD8 = " + kzog + ")";
		// Because each tier requires its key fields to be nonzero, a zero key can never match a
		// more specific row. With kz2 = 0, only the kz1-only row can match.
		sqlstr += " OR (FELD1 = " + kz1 + " AND FELD2 = " + kz2 + " AND FELD4 = " + esteuerung.getValue() + " AND FELD2 <> 0 AND FELD3 = 0" + " AND FELD8 = " + kzog + " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tname + " B"; 
		sqlstr += " WHERE B.FELD1 = " + kz1 + " AND B.FELD2 = " + kz2 + " AND B.FELD3 = " + kz3 + " AND B.FELD4 = " + esteuerung.getValue() + " AND B.FELD8 = "  + kzog + " AND B.FELD2 <> 0 AND B.FELD3 <> 0))";
		sqlstr += " OR (FELD1 = " + kz1+ " AND FELD4 = " + esteuerung.getValue() + " AND FELD8 = " + kzog + " AND FELD2 = 0 AND FELD3 = 0" + " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tname + " C";
		sqlstr += " WHERE C.FELD1 = " + kz1 + " AND C.FELD2 = " + kz2 + " AND C.FELD3 = " + kz3 + " AND C.FELD4 = " + esteuerung.getValue() + " AND C.FELD8 = "  + kzog + " AND C.FELD2 <> 0 AND C.FELD3 <> 0)";
		sqlstr += " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tname + " D";
		sqlstr += " WHERE D.FELD1 = " + kz1 + " AND D.FELD2 = " + kz2 + " AND D.FELD4 = " + esteuerung.getValue() + " AND D.FELD8 = "  + kzog + " AND D.FELD2 <> 0 AND D.FELD3 = 0))";
		
				
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		String ret = "";
		
		// Only the first row is read. Several rows in the same tier are returned in database
		// order, because there is no ORDER BY. With no matching row, the result is the empty
		// string.
		if ( rs.next() )
		{
			// The control value chooses the result column: FELD5 holds integers, FELD9 holds
			// doubles and FELD6 holds strings. Unlisted values fall back to FELD6.
			switch ( esteuerung.getValue() )
			{
			case 1:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				// For control value 1, a stored 0 is reported as "-1".
				if (Integer.parseInt(ret) == 0)
					ret ="-1";
				break;
				
			case 2:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;
				
			case 3:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;
				
			case 4:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;
				
			case 5:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;
				
			case 6:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;
				
			case 7:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;

			case 8:
				ret = Helper.getStringValue(rs, "FELD6");
				break;

			case 10:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;
				
			case 11:
				ret = Helper.getStringValue(rs, "FELD6");
				break;
				
			case 13:
				ret = Helper.getStringValue(rs, "FELD6");
				break;
				
			case 14:
				ret = Helper.getStringValue(rs, "FELD6");
				break;
				
			case 16:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;
				
			case 17:
				ret = Helper.getDoubleValue(rs, "FELD9").toString();
				break;
				
			case 18:
				ret = Helper.getDoubleValue(rs, "FELD9").toString();
				break;
				
			case 19:
				ret = Helper.getDoubleValue(rs, "FELD9").toString();
				break;
				
			case 20:
				ret = Helper.getDoubleValue(rs, "FELD9").toString();
				break;
				
			case 30:
				ret = Helper.getStringValue(rs, "FELD6");
				break;
				
			case 31:
				ret = Helper.getStringValue(rs, "FELD6");
				break;
		
			case 32:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;
				
			case 33:
				ret = Helper.getStringValue(rs, "FELD6");
				break;
				
			case 34:
				ret = Helper.getStringValue(rs, "FELD6");
				// This maps "1" to "J". Every other value, including null, becomes "N".
				ret = "1".equals(ret) ? "J" : "N";
				break;
				
			case 35:
				ret = Helper.getStringValue(rs, "FELD6");
				ret = "1".equals(ret) ? "J" : "N";
				break;
			
			case 36:
				ret = Helper.getStringValue(rs, "FELD6");
				ret = "1".equals(ret) ? "J" : "N";
				break;
			
			case 37:
				ret = Helper.getStringValue(rs, "FELD6");
				ret = "1".equals(ret) ? "J" : "N";
				break;
				
			case 38:
				ret = Helper.getStringValue(rs, "FELD6");
				ret = "1".equals(ret) ? "J" : "N";
				break;
				
			case 39:
				ret = Helper.getStringValue(rs, "FELD6");
				ret = "1".equals(ret) ? "J" : "N";
				break;
				
			case 40:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;
				
			default:
				ret = Helper.getStringValue(rs, "FELD6");
			}
		}
		
		// The statement is handed back to dbmain only after the result has been read.
		dbmain.releaseStatement(stmt);
		log.debug("end GetWertAusVKZSteuerung");
		return ret;
	}

	/**
	 * This returns a single setting from the OBJ22 table. It uses four keys, with FELD5 holding
	 * the control value. Listed control values read the integer in FELD6, and all others read the
	 * string in FELD7.
	 */
	public String GetWertAusOKZAltSteuerung(int kz1, int kz2, int kz3, int kz4, int product, eSteuerung esteuerung) throws Exception
	{
		log.debug("start GetWertAusVKZSteuerung");
		String sqlstr;
		
		new ProBaugHelperClasses().Ergebnisartfactory();
		
		String tName = "OBJ22" + getTabellenZusatz(product);

		// the most specific key combination wins; less specific rows only apply if no more specific row exists
		sqlstr = "SELECT * FROM " + tName + " WHERE ";
		// Five tiers apply: all four keys, then three keys with FELD4 = 0, then two keys, then kz1
		// only, then the all-zero row. The all-zero row matches any keys and is the last fallback.
		// Each tier repeats the NOT EXISTS checks for every higher tier, so a new tier must
		// exclude all tiers above it.
		sqlstr += "(FELD1 = " + kz1 + " AND FELD2 = " + kz2 + " AND FELD3 = " + kz3 + " AND FELD4 = " + kz4 + " AND FELD5 = " + esteuerung.getValue() + " AND FELD1 <> 0 AND FELD2 <> 0 AND FELD3 <> 0 AND FELD4 <> 0)";
		sqlstr += " OR (FELD1 = " + kz1 + " AND FELD2 = " + kz2 + " AND FELD3 = " + kz3 + " AND FELD5 = " + esteuerung.getValue() + " AND FELD1 <> 0 AND FELD2 <> 0 AND FELD3 <> 0 AND FELD4 = 0" + " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " B";
		sqlstr += " WHERE B.FELD1 = " + kz1 + " AND B.FELD2 = " + kz2 + " AND B.FELD3 = " + kz3 + " AND B.FELD4 = " + kz4 + " AND B.FELD5 = " + esteuerung.getValue() + " AND B.FELD1 <> 0 AND B.FELD2 <> 0 AND B.FELD3 <> 0 AND B.FELD4 <> 0))";
		sqlstr += " OR (FELD1 = " + kz1 + " AND FELD2 = " + kz2 + " AND FELD5 = " + esteuerung.getValue() + " AND FELD1 <> 0 AND FELD2 <> 0 AND FELD3 = 0 AND FELD4 = 0" + " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " C";
		sqlstr += " WHERE C.FELD1 = " + kz1 + " AND C.FELD2 = " + kz2 + " AND C.FELD3 = " + kz3 + " AND C.FELD5 = " + esteuerung.getValue() + " AND C.FELD1 <> 0 AND C.FELD2 <> 0 AND C.FELD3 <> 0 AND C.FELD4 = 0)";
		sqlstr += " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " D";
		sqlstr += " WHERE D.FELD1 = " + kz1 + " AND D.FELD2 = " + kz2 + " AND D.FELD3 = " + kz3 + " AND D.FELD4 = " + kz4 + " AND D.FELD5 = " + esteuerung.getValue() + " AND D.FELD1 <> 0 AND D.FELD2 <> 0 AND D.FELD3 <> 0 AND D.FELD4 <> 0))";
		sqlstr += " OR (FELD1 = " + kz1 + " AND FELD5 = " + esteuerung.getValue() + " AND FELD1 <> 0 AND FELD2 = 0 AND FELD3 = 0 AND FELD4 = 0" + " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " E";
		sqlstr += " WHERE E.FELD1 = " + kz1 + " AND E.FELD2 = " + kz2 + " AND E.FELD3 = " + kz3 + " AND E.FELD4 = " + kz4 + " AND E.FELD5 = " + esteuerung.getValue() + " AND E.FELD1 <> 0 AND E.FELD2 <> 0 AND E.FELD3 <> 0 AND E.FELD4 <> 0)";
		sqlstr += " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " F";
		sqlstr += " WHERE F.FELD1 = " + kz1 + " AND F.FELD2 = " + kz2 + " AND F.FELD3 = " + kz3 + " AND F.FELD5 = " + esteuerung.getValue() + " AND F.FELD1 <> 0 AND F.FELD2 <> 0 AND F.FELD3 <> 0 AND F.FELD4 = 0)";
		sqlstr += " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " G";
		sqlstr += " WHERE G.FELD1 = " + kz1 + " AND G.FELD2 = " + kz2 + " AND G.FELD5 = " + esteuerung.getValue() + " AND G.FELD1 <> 0 AND G.FELD2 <> 0 AND G.FELD3 = 0 AND G.FELD4 = 0))";
		sqlstr += " OR (FELD1 = 0 AND FELD2 = 0 AND FELD3 = 0 AND FELD4 = 0" + " AND FELD5 = " + esteuerung.getValue() + " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " H";
		sqlstr += " WHERE H.FELD1 = " + kz1 + " AND H.FELD2 = " + kz2 + " AND H.FELD3 = " + kz3 + " AND H.FELD4 = " + kz4 + " AND H.FELD5 = " + esteuerung.getValue() + " AND H.FELD1 <> 0 AND H.FELD2 <> 0 AND H.FELD3 <> 0 AND H.FELD4 <> 0)";
		sqlstr += " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " I";
		sqlstr += " WHERE I.FELD1 = " + kz1 + " AND I.FELD2 = " + kz2 + " AND I.FELD3 = " + kz3 + " AND I.FELD5 = " + esteuerung.getValue() + " AND I.FELD1 <> 0 AND I.FELD2 <> 0 AND I.FELD3 <> 0 AND I.FELD4 = 0)";
		sqlstr += " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " J";
		sqlstr += " WHERE J.FELD1 = " + kz1 + " AND J.FELD2 = " + kz2 + " AND J.FELD5 = " + esteuerung.getValue() + " AND J.FELD1 <> 0 AND J.FELD2 <> 0 AND J.FELD3 = 0 AND J.FELD4 = 0)";
		sqlstr += " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " K";
		sqlstr += " WHERE K.FELD1 = " + kz1 + " AND K.FELD5 = " + esteuerung.getValue() + " AND K.FELD1 <> 0 AND K.FELD2 = 0 AND K.FELD3 = 0 AND K.FELD4 = 0))";
		
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		String ret = "";
		
		if ( rs.next() )
		{
			switch ( esteuerung.getValue() )
			{
			
			case 1:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			case 2:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			case 16:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			case 21:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			case 22:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			case 40:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			case 41:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			case 42:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			case 43:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			case 44:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			default:
				ret = Helper.getStringValue(rs, "FELD7");
			}
		}
			
		dbmain.releaseStatement(stmt);
		log.debug("end GetWertAusVKZSteuerung");
		return ret;
	}

    /**
     * Looks up a value in the table named OBJ22VS plus the product suffix, matching the four keys,
     * the control type and the sequence number. Returns "" when no row applies.
     */
    public String GetWertAusOKZNeuSteuerung(int kz1, int kz2, int kz3, int kz4, int lfdnr, int product, eSteuerung esteuerung) throws Exception {
    	log.debug("start GetWertAusVKZSteuerung");
    	new ProBaugHelperClasses().Ergebnisartfactory();
    	
    	// The most specific key combination wins; less specific levels only apply when no more specific row exists
    	String tname = "OBJ22VS" + getTabellenZusatz(product);
        // Every branch also requires FELD5 to equal the control type and FELD6 to equal lfdnr, so
        // levels compete only within one control type and sequence number. A 0 in a row's key
        // column marks that position as unspecified, which is why the keyed branches require
        // non-zero values.
        String sqlstr = "SELECT * FROM " + tname 
					    		+ " WHERE (FELD1 = " + kz1 + " AND FELD2 = " + kz2 + " AND FELD3 = " + kz3 + " AND FELD4 = " + kz4 + " AND FELD5 = " + esteuerung.getValue() + " AND FELD6 = " + lfdnr + " AND FELD1 <> 0 AND FELD2 <> 0 AND FELD3 <> 0 AND FELD4 <> 0)";
        // Second level: the first three keys match and the row's FELD4 is 0. The NOT EXISTS drops
        // this row whenever a row matching all four non-zero keys exists.
        sqlstr = sqlstr + " OR (FELD1 = " + kz1 + " AND FELD2 = " + kz2 + " AND FELD3 = " + kz3 +                " AND FELD5 = " + esteuerung.getValue() + " AND FELD6 = " + lfdnr + " AND FELD1 <> 0 AND FELD2 <> 0 AND FELD3 <> 0 AND FELD4 = 0 AND NOT EXISTS (SELECT FELD1 FROM " + tname + " B WHERE B.FELD1 = " + kz1 + " AND B.FELD2 = " + kz2 + " AND B.FELD3 = " + kz3 + " AND B.FELD4 = " + kz4 + " AND B.FELD5 = " + esteuerung.getValue() + " AND B.FELD6 = " + lfdnr + " AND B.FELD1 <> 0 AND B.FELD2 <> 0 AND B.FELD3 <> 0 AND B.FELD4 <> 0))";
        // Third level: rows keyed only on FELD1 and FELD2, dropped when a three-key or four-key
        // row matches. Example: keys 5,7,9,4 with rows (5,7,9,3) and (5,7,0,0) give no four-key or
        // three-key match, so (5,7,0,0) is returned.
        sqlstr = sqlstr + " OR (FELD1 = " + kz1 + " AND FELD2 = " + kz2 +                                                                " AND FELD5 = " + esteuerung.getValue() + " AND FELD6 = " + lfdnr + " AND FELD1 <> 0 AND FELD2 <> 0 AND FELD3 = 0 AND FELD4 = 0 AND NOT EXISTS (SELECT FELD1 FROM " + tname + " C WHERE C.FELD1 = " + kz1 + " AND C.FELD2 = " + kz2 + " AND C.FELD3 = " + kz3 +                        " AND C.FELD5 = " + esteuerung.getValue() + " AND C.FELD6 = " + lfdnr + " AND C.FELD1 <> 0 AND C.FELD2 <> 0 AND C.FELD3 <> 0 AND C.FELD4 = 0) AND NOT EXISTS (SELECT FELD1 FROM " + tname + " D WHERE D.FELD1 = " + kz1 + " AND D.FELD2 = " + kz2 + " AND D.FELD3 = " + kz3 + " AND D.FELD4 = " + kz4 + " AND D.FELD5 = " + esteuerung.getValue() + " AND D.FELD6 = " + lfdnr + " AND D.FELD1 <> 0 AND D.FELD2 <> 0 AND D.FELD3 <> 0 AND D.FELD4 <> 0))";
        // Fourth level: rows keyed only on FELD1, used only when none of the three more specific
        // levels has a matching row.
        sqlstr = sqlstr + " OR (FELD1 = " + kz1 +                                                                                                                           " AND FELD5 = " + esteuerung.getValue() + " AND FELD6 = " + lfdnr + " AND FELD1 <> 0 AND FELD2 = 0 AND FELD3 = 0 AND FELD4 = 0 AND NOT EXISTS (SELECT FELD1 FROM " + tname + " E WHERE E.FELD1 = " + kz1 + " AND E.FELD2 = " + kz2 + " AND E.FELD3 = " + kz3 + " AND E.FELD4 = " + kz4 + " AND E.FELD5 = " + esteuerung.getValue() + " AND E.FELD6 = " + lfdnr + " AND E.FELD1 <> 0 AND E.FELD2 <> 0 AND E.FELD3 <> 0 AND E.FELD4 <> 0) AND NOT EXISTS (SELECT FELD1 FROM " + tname + " F WHERE F.FELD1 = " + kz1 + " AND F.FELD2 = " + kz2 + " AND F.FELD3 = " + kz3 + " AND F.FELD5 = " + esteuerung.getValue() + " AND F.FELD6 = " + lfdnr + " AND F.FELD1 <> 0 AND F.FELD2 <> 0 AND F.FELD3 <> 0 AND F.FELD4 = 0) AND NOT EXISTS (SELECT FELD1 FROM " + tname + " G WHERE G.FELD1 = " + kz1 + " AND G.FELD2 = " + kz2 +                         " AND G.FELD5 = " + esteuerung.getValue() + " AND G.FELD6 = " + lfdnr + " AND G.FELD1 <> 0 AND G.FELD2 <> 0 AND G.FELD3 = 0 AND G.FELD4 = 0))";
        // Last level: the row with all four keys 0 is the default for this control type and
        // sequence number, used only when no keyed row matches.
        sqlstr = sqlstr + " OR (FELD1 = 0 AND FELD2 = 0 AND FELD3 = 0 AND FELD4 = 0 AND FELD5 = " + esteuerung.getValue() + " AND FELD6 = " + lfdnr + " AND NOT EXISTS (SELECT FELD1 FROM " + tname + " H WHERE H.FELD1 = " + kz1 + " AND H.FELD2 = " + kz2 + " AND H.FELD3 = " + kz3 + " AND H.FELD4 = " + kz4 + " AND H.FELD5 = " + esteuerung.getValue() + " AND H.FELD6 = " + lfdnr + " AND H.FELD1 <> 0 AND H.FELD2 <> 0 AND H.FELD3 <> 0 AND H.FELD4 <> 0) AND NOT EXISTS (SELECT FELD1 FROM " + tname + " I WHERE I.FELD1 = " + kz1 + " AND I.FELD2 = " + kz2 + " AND I.FELD3 = " + kz3 + " AND I.FELD5 = " + esteuerung.getValue() + " AND I.FELD6 = " + lfdnr + " AND I.FELD1 <> 0 AND I.FELD2 <> 0 AND I.FELD3 <> 0 AND I.FELD4 = 0) ";
        sqlstr = sqlstr + "AND NOT EXISTS (SELECT FELD1 FROM " + tname + " J WHERE J.FELD1 = " + kz1 + " AND J.FELD2 = " + kz2 +                                                                                                " AND J.FELD5 = " + esteuerung.getValue() + " AND J.FELD6 = " + lfdnr + " AND J.FELD1 <> 0 AND J.FELD2 <> 0 AND J.FELD3 = 0 AND J.FELD4 = 0) AND NOT EXISTS (SELECT FELD1 FROM " + tname + " K WHERE K.FELD1 = " + kz1 +                                                                                                                           " AND K.FELD5 = " + esteuerung.getValue() + " AND K.FELD6 = " + lfdnr + " AND K.FELD1 <> 0 AND K.FELD2 = 0 AND K.FELD3 = 0 AND K.FELD3 = 0))";

        log.debug(sqlstr);        	
    	Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        
        String ret = "";
        // Only the first row is read. Rows that tie on the same level come in no set order, so the
        // database decides which one wins. With no row the result is "".
        if (rs.next()) {
        	// The listed control types return the integer in FELD7 as decimal text. Every other
        	// type reads the text in FELD8.
        	switch (esteuerung.getValue()) {
	    	case 1:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	case 2:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	case 16:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	case 21:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	case 22:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	case 40:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	case 41:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	case 42:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	case 43:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	case 44:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	default:
	    		ret = Helper.getStringValue(rs,"FELD8");
	    		break;
        	}
        }

        dbmain.releaseStatement(stmt);
        log.debug("end GetWertAusVKZSteuerung");
        return ret;
    }
    
    /**
     * Returns the FELD3 values of the media folder tree items as a comma-separated list. Returns
     * "" when no tree id is found or any exception occurs; exceptions are only logged at debug
     * level.
     */
    public String GetDefMedienordner(int jahr, String og, long az, int product) {
	    log.debug ("start GetDefMedienordner");

	    String medienbaumid = "";
	    String sqlstr = "";
	    String tabbaum = "";
	    String ret = "";
	    
	    try {
	        Statement stmt = dbmain.getActiveStatement();
	        // "OBJB" in any case, with jahr from 101 to 113, reads the object key tables.
	        // Everything else reads four keys from BAUG.
	        if ((og.equalsIgnoreCase("OBJB")) && ((jahr >= (int)101) && (jahr <= (int)113))) {
	    		int kz1 = 0;
	    		int kz2 = 0;
	    		int kz3 = 0;
	    		int kz4 = 0;
	    		// From 102 on, the table suffix comes from jahr - 100; for example, jahr 105 uses
	    		// getTabellenZusatz(5). For 101 the code reads OBJ01BL instead, whose keys sit in
	    		// FELD2, FELD9, FELD10 and FELD11, and these go through the Alt lookup.
	    		if (jahr > 101) {
	    	        sqlstr = "SELECT * FROM OBJ01KZVS" + ProBaugHelper.getTabellenZusatz((jahr - 100)) + " WHERE FELD1 = " + az;
	    		} else {
	    			sqlstr = "SELECT * FROM OBJ01BL WHERE FELD1 = " + az;
	    		}
		        log.debug (sqlstr);		        
		        ResultSet rs = stmt.executeQuery (sqlstr);
	
		        // Without a matching row, medienbaumid stays "" and the tree query below is
		        // skipped.
		        if (rs.next ()) {
		        	if (jahr > 101) {
		    			kz1 = Helper.getIntValue(rs, "FELD2");
		    			kz2 = Helper.getIntValue(rs, "FELD3");
		    			kz3 = Helper.getIntValue(rs, "FELD4");
		    			kz4 = Helper.getIntValue(rs, "FELD5");
				        medienbaumid = GetWertAusOKZNeuSteuerung(kz1, kz2, kz3, kz4, 1, product, eSteuerung.eKZSTRGMedienordnerbaum);
		    		} else {
		    			kz1 = Helper.getIntValue(rs, "FELD2");
		    			kz2 = Helper.getIntValue(rs, "FELD9");
		    			kz3 = Helper.getIntValue(rs, "FELD10");
		    			kz4 = Helper.getIntValue(rs, "FELD11");
				        medienbaumid = GetWertAusOKZAltSteuerung(kz1, kz2, kz3, kz4, product, eSteuerung.eKZSTRGMedienordnerbaum);
		    		}
		        }
		        tabbaum = "MEDIENORDNERBAUMOBJITEM";
	        } else {
	        	int va = 0;
	        	int vh = 0;
	        	int vm = 0;
	        	int kzog = 0;
		        sqlstr = "SELECT * FROM BAUG WHERE FELD1 = " + jahr + " AND FELD2 = ? AND FELD3 = " + az;
		        log.debug (sqlstr);
		        PreparedStatement pstmt = stmt.getConnection().prepareStatement(sqlstr);
		        pstmt.setString(1, og);
		        ResultSet rs = pstmt.executeQuery ();
		        // Without a BAUG row, all four keys stay 0 for the lookup.
		        if (rs.next ()) {
		        	va = Helper.getIntValue(rs,"FELD6");
		        	vh = Helper.getIntValue(rs,"FELD7");
		        	vm = Helper.getIntValue(rs,"FELD8");
		        	kzog = Helper.getIntValue(rs,"FELD29");
		        }
		        pstmt.close();
		        medienbaumid = GetWertAusVKZSteuerung(va, vh, vm, kzog, product, eSteuerung.eKZSTRGMedienordnerbaum);
		        tabbaum = "MEDIENORDNERBAUMVGITEM";
	        }
	        
	        // A blank tree id skips the query and leaves the result "".
	        if (!medienbaumid.trim().equalsIgnoreCase("")) {
	        	// Items come ordered by FELD4, then FELD3, which sets the order of the returned
	        	// list.
	        	sqlstr = "SELECT * FROM " + tabbaum + " WHERE FELD1 = " + product + " AND FELD2 = ? ORDER BY FELD4, FELD3";
	        	log.debug(sqlstr);
	        	PreparedStatement pstmt2 = stmt.getConnection().prepareStatement(sqlstr);
	        	pstmt2.setString(1, medienbaumid.trim());
	        	ResultSet rs2 = pstmt2.executeQuery ();
	        	ret = "";
	        	while (rs2.next()) {
	        		// Each value gets a leading ", " that is cut off afterwards. Values 12 and 15
	        		// build ", 12, 15" and return "12, 15".
	        		ret = ret + ", " + Helper.getIntValue(rs2, "FELD3");
	        	}
	        	ret = ((ret.trim() != "") ? ret.substring(2).trim() : ret.trim());
	        	pstmt2.close();
	        	dbmain.releaseStatement (stmt);
	        }
		} catch (Exception e) {
			log.debug ("Medienordner konnte nicht ermittelt werden");
			log.debug (e.toString ());
		}
	    
		log.debug ("end GetDefMedienordner");
		return ret;
	}
    
    /**
     * Appends one item per BG08 row, with id, text and zusatz taken from FELD3, FELD4 and FELD5,
     * sorted by FELD4.
     */
    public void leseStrassen(RequestContext requestcontext, Element curElement) throws SQLException {
    	
    	log.debug ("start leseStrassen");
        
        String sqlstr = "SELECT * FROM BG08 ";
        
        // Without a request parameter every row is listed. With one, rows are limited to the
        // Bauort id, and also to the Ortsteil id unless the preference allows reading streets
        // without Ortsteil.
        if (requestcontext.getParameter() != null && requestcontext.getParameter().compareToIgnoreCase("") != 0) {
        	sqlstr = sqlstr + " WHERE FELD1 = " + getBauortIdFromRequestContext(requestcontext);
        	if (!pr.isStrassenLesenOhneOrtsteil()) {
        		sqlstr = sqlstr + " AND FELD2 = " + getOrtsteilIdFromRequestContext(requestcontext);
        	}
        }
        
        sqlstr = sqlstr + " ORDER BY FELD4";
        
        log.debug (sqlstr);
            
        Statement stmt = dbmain.getActiveStatement();
            
        ResultSet rs = stmt.executeQuery (sqlstr);

        // The first row is consumed here, so the loop below starts at the second row. A blank item
        // with empty id, text and zusatz comes before it, and that blank item is added only when
        // at least one row exists. An empty result adds no items at all.
        if (rs.next ()) {
            Element mElement = new Element("item");
            Element colElement = new Element("id");
            colElement.setText("");
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText("");
            mElement.addContent(colElement);

            colElement = new Element("zusatz");
            colElement.setText("");
            mElement.addContent(colElement);

            curElement.addContent(mElement);
            
            mElement = new Element("item");
            colElement = new Element("id");
            colElement.setText(Helper.getStringValue(rs, "FELD3"));
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText(Helper.getStringValue(rs, "FELD4"));
            mElement.addContent(colElement);

            colElement = new Element("zusatz");
            colElement.setText(Helper.getStringValue(rs, "FELD5"));
            mElement.addContent(colElement);            	
            	
            curElement.addContent(mElement);
        }
            
        while (rs.next ()) {        	
            Element mElement = new Element("item");
            Element colElement = new Element("id");
            colElement.setText(Helper.getStringValue(rs, "FELD3"));
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText(Helper.getStringValue(rs, "FELD4"));
            mElement.addContent(colElement);
                
            colElement = new Element("zusatz");
            colElement.setText(Helper.getStringValue(rs, "FELD5"));
            mElement.addContent(colElement);
                
            curElement.addContent(mElement);
        }
            
        dbmain.releaseStatement(stmt);
        
        log.debug ("end leseStrassen");
    }

    public void leseGemarkungen(RequestContext requestcontext, Element curElement) throws SQLException {
    	
    	log.debug ("start leseGemarkungen");
        
        String sqlstr = "SELECT * FROM BG21";
        	        
        if (requestcontext.getParameter() != null && requestcontext.getParameter().compareToIgnoreCase("") != 0) {
        	Long bauort = getBauortIdFromRequestContext(requestcontext);
        	// A Bauort id of 0 or less leaves the list unfiltered.
        	if (bauort > 0) {
        		sqlstr = sqlstr + " WHERE FELD1 IN (SELECT FELD1 FROM BG21A WHERE FELD2 = " + bauort + ")";
        	}
        }
        
        sqlstr = sqlstr + " ORDER BY FELD2";
            
        log.debug (sqlstr);
            
        Statement stmt = dbmain.getActiveStatement();
            
        ResultSet rs = stmt.executeQuery (sqlstr);

        // Same pattern as the street list: a blank item comes before the first row, and nothing is
        // added when BG21 returns no rows.
        if (rs.next ()) {
            Element mElement = new Element("item");
            Element colElement = new Element("id");
            colElement.setText("");
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText("");
            mElement.addContent(colElement);

            curElement.addContent(mElement);

            mElement = new Element("item");
            colElement = new Element("id");
            colElement.setText(Helper.getStringValue(rs, "FELD1"));
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText(Helper.getStringValue(rs, "FELD2"));
            mElement.addContent(colElement);

            curElement.addContent(mElement);
        }
            
        while (rs.next ()) {        	
            Element mElement = new Element("item");
            Element colElement = new Element("id");
            colElement.setText(Helper.getStringValue(rs, "FELD1"));
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText(Helper.getStringValue(rs, "FELD2"));
            mElement.addContent(colElement);
                
            curElement.addContent(mElement);
        }
            
        dbmain.releaseStatement(stmt);
        
        log.debug ("end leseGemarkungen");
    }

    public void leseSachgebiete(RequestContext requestcontext, Element curElement) throws Exception {
    	
    	log.debug ("start leseSachgebiete");
        
		String sg_user = probaugallg.getSachgebieteZuBenutzer(requestcontext);
    	
        // Only rows with FELD4 = 1 are offered.
        String sqlstr = "SELECT * FROM BG24 WHERE FELD4 = 1 ";
            
        // An empty string from getSachgebieteZuBenutzer means no restriction. Otherwise it is
        // inserted verbatim as the IN list, so it must be a comma-separated list of FELD1 values.
        if (sg_user.compareTo("") != 0) {
        	sqlstr = sqlstr + " AND FELD1 IN (" + sg_user + ")";
        }
        
        sqlstr = sqlstr + " ORDER BY FELD2";

        log.debug (sqlstr);
            
        Statement stmt = dbmain.getActiveStatement();
            
        ResultSet rs = stmt.executeQuery (sqlstr);

        if (rs.next ()) {
            Element mElement = new Element("item");
            Element colElement = new Element("id");
            colElement.setText("");
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText("");
            mElement.addContent(colElement);

            curElement.addContent(mElement);
            
            mElement = new Element("item");
            colElement = new Element("id");
            colElement.setText(Helper.getStringValue(rs, "FELD1"));
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText(Helper.getStringValue(rs, "FELD2"));
            mElement.addContent(colElement);

            curElement.addContent(mElement);
        }
            
        while (rs.next ()) {
        	log.debug ("lesen");
            Element mElement = new Element("item");
            Element colElement = new Element("id");
            colElement.setText(Helper.getStringValue(rs, "FELD1"));
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText(Helper.getStringValue(rs, "FELD2"));
            mElement.addContent(colElement);
                
            curElement.addContent(mElement);
        }
            
        dbmain.releaseStatement(stmt);
        
        log.debug ("end leseSachgebiete");
    }

    public ProBaugHelperClasses.Ergebnisart leseErgebnisart(String kuerzel) throws SQLException {
    	
    	log.debug ("start leseErgebnisarten");
        
    	ProBaugHelperClasses.Ergebnisart ergebnisart = new ProBaugHelperClasses().Ergebnisartfactory();
    	
        String sqlstr = "SELECT * FROM BG56 WHERE FELD1 = ?";
        
        log.debug (sqlstr);
            
        Statement stmt = dbmain.getActiveStatement();
            
        PreparedStatement pstmt = stmt.getConnection().prepareStatement(sqlstr);
        pstmt.setString(1, kuerzel);
        ResultSet rs = pstmt.executeQuery ();

        // With no matching row, the object from the factory is returned unfilled.
        if (rs.next ()) {
            ergebnisart.setKuerzel(Helper.getStringValue(rs, "FELD1"));
            ergebnisart.setBezeichnung(Helper.getStringValue(rs, "FELD2"));
            // The flag is true only for "J", in either case; any other value gives false.
            ergebnisart.setKonzentrationswirkung(Helper.getStringValue(rs, "FELD3").compareToIgnoreCase("J") == 0);
        }
            
        pstmt.close();
        dbmain.releaseStatement(stmt);
        
        log.debug ("end leseErgebnisarten");
        
        return ergebnisart;
    }
    
    public void leseErgebnisarten(RequestContext requestcontext, Element curElement) throws SQLException {
    	
    	log.debug ("start leseErgebnisarten");
    	    	
        // Only rows with FELD4 = 1 are listed, sorted by FELD2. A blank item comes before the
        // first row, as in the other lists.
        String sqlstr = "SELECT * FROM BG56 WHERE FELD4 = 1 ORDER BY FELD2";
        
        log.debug (sqlstr);
            
        Statement stmt = dbmain.getActiveStatement();
            
        ResultSet rs = stmt.executeQuery (sqlstr);

        if (rs.next ()) {
            Element mElement = new Element("item");
            Element colElement = new Element("id");
            colElement.setText("");
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText("");
            mElement.addContent(colElement);

            curElement.addContent(mElement);
            
            mElement = new Element("item");
            colElement = new Element("id");
            colElement.setText(Helper.getStringValue(rs, "FELD1"));
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText(Helper.getStringValue(rs, "FELD2"));
            mElement.addContent(colElement);

            curElement.addContent(mElement);
        }
            
        while (rs.next ()) {
        	log.debug ("lesen");
            Element mElement = new Element("item");
            Element colElement = new Element("id");
            colElement.setText(Helper.getStringValue(rs, "FELD1"));
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText(Helper.getStringValue(rs, "FELD2"));
            mElement.addContent(colElement);
                
            curElement.addContent(mElement);
        }
            
        dbmain.releaseStatement(stmt);
        
        log.debug ("end leseErgebnisarten");
    }

	private static boolean verweistAufUebergeordnetenOrdner(String name) {
		for (String teil : name.split("[\\\\/]")) {
			if (teil.trim().equals("..")) {
				return true;
			}
		}
		return false;
	}


	public void leseMediaFile(RequestContext requestcontext, Element curElement)
			throws Exception {

		log.debug("start leseMediaFile");
		// Vorgang ermitteln
		ProBaugVorgang vorgang = new ProBaugVorgang(requestcontext, this.dbmain, pr);
		// Medienid, Fileid ermitteln
		Element info = this.getSearchInfoElement(requestcontext);
		Long medienid = Long.parseLong(info.getChild("medienid").getTextTrim());
		Long fileid = Long.parseLong(info.getChild("fileid").getTextTrim());

		Boolean isFromDMS = false;
		
		String guid = (new RandomGUID()).toString();
		String sqlstr = new StringBuilder()
				.append("SELECT A.FELD1, A.FELD2, A.FELD3, A.FELD4, A.FELD5, A.FELD6, B.FELD6, B.FELD5, A.FELD8, A.FELD21 ")
				.append("FROM MEDAZFILE A, MEDAZ B ")
				.append("WHERE A.FELD1 = ")
				.append(vorgang.getJahr().toString()).append(" ")
				.append(
						"  AND A.FELD2 = '"
								+ Helper.StringMitApostroph(vorgang.getOg())
								+ "' ")
				.append("  AND A.FELD3 = ").append(vorgang.getAz().toString())
				.append("  AND A.FELD4 = ").append(medienid.toString()).append(
						"  AND A.FELD5 = ").append(fileid.toString())
				.append(
						"  AND B.FELD1 = A.FELD1 AND B.FELD2 = A.FELD2 AND B.FELD3 = A.FELD3 AND B.FELD4 = A.FELD4 ")
				.toString();
		
		log.debug(sqlstr);
		
		String filename = "";
		String suffix = "";
		
		Statement stmt = this.dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if (rs.next()) {
			// Dateiname und Ablageort ermitteln
			
			if (Helper.getStringValue(rs, 10).trim().compareTo("")==0) { // Normale Datei
			
				log.debug("Datei ist eine normale Datei und wird aus dem Mediencenter geladen...");
				if (Helper.getLongValue(rs, 8) == -1) {
					if (Helper.getLongValue(rs, 9) == 1) { // Brief/Dokument
						// Datei liegt im Bereich Dokumentenarchiv
						filename = new StringBuilder().append(pr.getDokumentPath()).append(Helper.getStringValue(rs,6)).toString();
						
						suffix = ".doc";
						
					
						if (filename.lastIndexOf(".")!= -1) {
							if (filename.substring(filename.lastIndexOf(".")).toLowerCase().compareTo(".pdf")==0) {
								suffix = "";
							}
						}

					} else {
						// Datei liegt im Bereich Externe Dateien
						filename = new StringBuilder().append(
								CreateMediaPath(vorgang, Helper.getIntValue(rs,
										8), Helper.getIntValue(rs, 4),
										false, false)).append(Helper.getStringValue(rs,6)).toString();
					}
				} else {
					//Datei liegt im Bereich Medienbibliothek
					filename = new StringBuilder().append(
							CreateMediaPath(vorgang, Helper.getIntValue(rs, 8),
									Helper.getIntValue(rs, 4), false,
									false)).append(Helper.getStringValue(rs,6))
							.toString();
				}
			}
			else {	// Datei aus dem DMS
				
				log.debug("Datei ist mus aus dem DMS geladen werden...");
				String pathname = pr.getDocTempPath() + File.separator + "DmsFiles";
				
				String anwendung = "";
				
				// Prüfe ob Ordner Temp\DmsFiles existiert und lege ihn ggf. an
				log.debug(new StringBuilder().append("Prüfen ob Ordner ").append(pr.getDocTempPath()).append(File.separator).append("DmsFiles").append(" existiert").toString());
				File dirpruef = new File(pr.getDocTempPath() + File.separator + "DmsFiles");
				if ( !dirpruef.isDirectory()) {
					log.debug(new StringBuilder().append("Ordner ").append(pr.getDocTempPath()).append(File.separator).append("DmsFiles").append(" anlegen").toString());
					dirpruef.mkdir();
				}
				
				ProBaugHelper pbh = new ProBaugHelper(null, pr);
				pbh.DeleteOlderFiles(pathname);
				
				log.debug(new StringBuilder().append("Vor TempOrdner anlegen : ").append(pathname).append(File.separator).append(guid).append(File.separator).toString());
				
				String LDMSTempFile = pathname + File.separator + guid + File.separator;
				//			Prüfe, ob Ergebnisausgabeordner existiert (UNC-Pfad)
				FileUtil ftemp = new FileUtil(pr.getDocTempPath()+File.separator+"DmsFiles"+File.separator+"temp.txt",pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
				if(ftemp.FileExists())
					log.debug(new StringBuilder().append(pr.getDocTempPath()).append(File.separator).append("DmsFiles").append(File.separator).append("temp.txt : existiert").toString());
				else
					log.debug(new StringBuilder().append(pr.getDocTempPath()).append(File.separator).append("DmsFiles").append(File.separator).append("temp.txt : existiert nicht").toString());
				
				if (ftemp.checkDir(pathname + File.separator + guid + File.separator, true, pr.getLmCompatibility()))
					log.debug("TempOrdner wurde angelegt!");
				else
					log.debug("TempOrdner wurde nicht angelegt!");
					
				log.debug("Nach TempOrdner anlegen");

				if (pr.getDmsTyp()==0 || pr.getDmsTyp()==1 ) {
						
					if(pr.getDmsTyp() == 0) { // Launch LDMSGetFile
		
						log.debug(new StringBuilder().append("LDMSTempFile : ").append(LDMSTempFile).toString());
						anwendung = new StringBuilder().append(pr.getDmsPath())
										.append(File.separator)
										.append("LDMSGetFile.EXE ")
										.append(Helper.getStringValue(rs,10).trim()) //Doc number
										.append(";").append(LDMSTempFile).append(";").append(pr.getDmsUser())
										.append(";")
										.append(pr.getDmsPwd()).toString();
					} else if(pr.getDmsTyp() == 1) { // Launch CodiaGetFile
						anwendung = new StringBuilder().append(pr.getDmsPath())
										.append(File.separator)
										.append("CodiaGetFile.EXE ")
										.append(pr.getDmsPath())
										.append(File.separator)
										.append("codiaarchiv.exe;")
										.append(Helper.getStringValue(rs,10).trim()) //Doc number
										.append(";")
										.append(pathname)
										.append(File.separator)
										.append(guid)
										.append(";")
										.append(pr.getDmsUser())
										.append(";")
										.append(pr.getDmsPwd())
										.append(";")
										.append(pr.getDmsTrennzeichen()).toString();
					}
		
					// Passwort nicht ins Log schreiben
					String dmsPwd = pr.getDmsPwd();
					String anwendungLog = (dmsPwd != null && dmsPwd.length() > 0) ? anwendung.replace(dmsPwd, "****") : anwendung;
					log.debug(new StringBuilder().append("EXE aufrufen ").append(anwendungLog).toString());
					String retval = "";
					int exitVal = -1;
					try {
						Runtime rt = Runtime.getRuntime();
						log.debug(ManagementFactory.getOperatingSystemMXBean().getName());
						Process proc = rt.exec("cmd.exe /c start " + anwendung);		// Für Linux: ohne cmd.exe /c start
			
						InputStream stderr = proc.getErrorStream();
						InputStreamReader isr = new InputStreamReader(stderr);
						BufferedReader br = new BufferedReader(isr);
						String line = null;
						exitVal = proc.waitFor();
						
						if ( exitVal > 0 ) {
							while ( (line = br.readLine()) != null )
							{
								retval = retval + line;
							}
						}
						log.debug(new StringBuilder().append("Process exitValue: ").append(exitVal).toString());
					} catch (Exception e)	{
						throw e;
					}
		
					log.debug(new StringBuilder().append("retval : ").append(retval).toString());
		
			
					if(pr.getDmsTyp() == 0) { // LDMSGetFile
						if ( exitVal == -1)
							log.debug("Fehler beim Aufruf von LDMSGetFile");
						else {
							log.debug(new StringBuilder().append("Warten auf Datei: ").append(LDMSTempFile).append(".end").toString());
							int mCount = 0;
							while (!(new FileUtil(LDMSTempFile + ".end", pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder()).FileExists()) && mCount < 10) {
								Thread.sleep(1000);
								mCount++;
							}
					
							FileUtil arbeitskopie = new FileUtil(LDMSTempFile + ".fle",pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
									
							if (arbeitskopie.FileExists()) {
								
								List<String> lines = arbeitskopie.lines();
								if (lines.size() >= 1)
									filename = lines.get(0);
									
								if ( filename.trim().compareTo("") == 0 ) {
									throw new Exception("Datei konnte nicht aus dem DMS abgerufen werden. Dateiname leer");
								}
	
								log.debug(new StringBuilder().append("Filename = ").append(filename.trim()).toString());
								mCount = 0;
								while (!(new FileUtil(filename.replace('\\', File.separatorChar), pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder()).FileExists()) && mCount < 10) {
									Thread.sleep(1000);
									mCount++;
								}
								isFromDMS = true;
										
							}	else	{
								throw new Exception("Datei konnte nicht aus dem DMS abgerufen werden. arbeitskopie.FileExists()");
							}
	
						}
					} else if( pr.getDmsTyp() == 1) { // CodiaGetFile
						if ( exitVal == -1)
							log.debug("Fehler beim Aufruf von CodiaGetFile");
						else {
							log.debug(new StringBuilder().append("Warten auf Datei: ").append(pathname).append(File.separator).append(guid).append(File.separator).append("arbeitskopie.asc").toString());
							int mCount = 0;
							while (!(new FileUtil(pathname + File.separator + guid + File.separator + "arbeitskopie.asc", pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder()).FileExists()) && mCount < 10) {
								Thread.sleep(1000);
								mCount++;
							}
					
							FileUtil arbeitskopie = new FileUtil(pathname + File.separator + guid + File.separator + "arbeitskopie.asc", pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
									
							if (arbeitskopie.FileExists()) {
								
								List<String> lines = arbeitskopie.lines();
								if (lines.size() >= 1)
									filename = lines.get(0);
									
								if ( filename.trim().compareTo("") == 0 ) {
									throw new Exception("Datei konnte nicht aus dem DMS abgerufen werden. Dateiname leer");
								}
	
								log.debug(new StringBuilder().append("Filename = ").append(filename.trim()).toString());
								mCount = 0;
								while (!(new FileUtil(filename.replace('\\', File.separatorChar), pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder()).FileExists()) && mCount < 10) {
									Thread.sleep(1000);
									mCount++;
								}
			 					isFromDMS = true;
									log.debug("Vor löschen von arbeitskopie.asc");
									arbeitskopie.delete();
									log.debug("Nach löschen von arbeitskopie.asc");
										
							}	else	{
								throw new Exception("Datei konnte nicht aus dem DMS abgerufen werden. arbeitskopie.FileExists()");
							}
	
						}
					}
				
			} else { // Datei über den DMS-Service holen
				log.debug("Instanziere Service");
				DMSService dmsservice = new DMSService();
				log.debug("nach Instanziere Service");
				String job = "<job><name>getfile</name><extdocumentid>" + Helper.getStringValue(rs,10).trim()
						+ "</extdocumentid><filename>" + Helper.getStringValue(rs,6)
						+ "</filename><checkout>0</checkout></job>";
				String xmlstring = "";
				String dmsmandant = pr.getDmsMandant();
				try {
					xmlstring = dmsservice.doJobClient(job, dmsmandant);
					log.debug(new StringBuilder().append("xmlstring = ").append(xmlstring).toString());
					SAXBuilder builder = new SAXBuilder();
					// keine externen Entitäten auflösen
					builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					byte[] stringBytes;
					// Kodierung passend zur XML-Deklaration wählen
					if (xmlstring.contains("windows-1252")) {
						stringBytes = xmlstring.getBytes("windows-1252");
					} else if (xmlstring.contains("ISO-8859-1")) {
						stringBytes = xmlstring.getBytes("ISO-8859-1");
					} else {
						stringBytes = xmlstring.getBytes("UTF-8");
					}
					ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
					Document input = builder.build(bais);
					stringBytes = null;
					bais = null;
					builder = null;
					System.gc();
					Element inputroot = input.getRootElement();
					String content = inputroot.getChild("File").getChild("content").getTextTrim();
					String extension = inputroot.getChild("File").getChild("extension").getTextTrim();
					log.debug(new StringBuilder().append("extension = ").append(extension).toString());
					if (extension.substring(0, 1).compareTo(".") != 0) {
						extension = "." + extension;
					}
					if (!pr.isDmsDirectFileAccess()) {
						// Inhalt kommt base64-kodiert und wird in eine Temp-Datei geschrieben
						String fileguid = (new RandomGUID()).toString();
						log.debug(new StringBuilder().append("Vor TempDatei anlegen : ").append(pr.getDocTempPath())
								.append(File.separator).append("DmsFiles").append(File.separator).append(guid)
								.append(File.separator).append(fileguid).append(extension).toString());
						FileUtil tempfile = new FileUtil(pr.getDocTempPath() + File.separator + "DmsFiles" + File.separator + guid + File.separator + fileguid + extension, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
						byte[] bytes = new BASE64Decoder().decodeBuffer(content);
						tempfile.saveFileBase64(bytes);
						filename = pr.getDocTempPath() + File.separator + "DmsFiles" + File.separator + guid + File.separator + fileguid + extension;
					} else {
						// content enthält den Dateinamen im Austauschordner
						String filename2 = "";
						String extension2 = "";
						if (verweistAufUebergeordnetenOrdner(content)) {
							throw new Exception("Ungültiger Dateiname im Austauschordner: " + content);
						}
						FileUtil tempfile = new FileUtil(pr.getDmsSelmevioBauExchangeFolder() + File.separator + content, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
						filename2 = Helper.getStringValue(rs,6);
						extension2 = filename2.substring(filename2.lastIndexOf(".") + 1);
						if (filename2.contains("\\")) {
							filename2 = filename2.substring(filename2.lastIndexOf("\\") + 1);
						}
						if (StringUtil.isNumeric(extension2)) {
							filename2 = filename2.substring(0, filename2.lastIndexOf(".")) + "_" + extension2 + ".doc";
						} else if (extension.substring(1).compareTo(extension2) != 0) {
							filename2 = filename2.substring(0, filename2.lastIndexOf(".")) + extension;
						}
						// im Dateinamen unzulässige Zeichen entfernen
						filename2 = filename2.replace("\"", "");
						filename2 = filename2.replace("/", "");
						filename2 = filename2.replace("'", "");
						filename2 = filename2.replace("*", "");
						filename2 = filename2.replace("?", "");
						filename2 = filename2.replace(":", "");
						filename2 = filename2.replace("|", "");
						filename2 = filename2.replace(">", "");
						filename2 = filename2.replace("<", "");
						tempfile.copyTo(pr.getDocTempPath() + File.separator + "DmsFiles" + File.separator + guid + File.separator + filename2, pr.getLmCompatibility());
						log.debug(new StringBuilder().append("Datei wird kopiert nach : ").append(pr.getDocTempPath())
								.append(File.separator).append("DmsFiles").append(File.separator).append(guid)
								.append(File.separator).append(filename2).toString());
						filename = pr.getDocTempPath() + File.separator + "DmsFiles" + File.separator + guid + File.separator + filename2;
						log.debug(new StringBuilder().append("Datei wurde über direkten Dateiaustausch aus dem DMS geholt : ").append(filename).toString());
						if (ftemp.checkDir(pathname + File.separator + guid + File.separator, true, pr.getLmCompatibility())) {
							File folderleer = new File(pr.getDocTempPath() + File.separator + "DmsFiles" + File.separator + guid);
							if (folderleer.list().length == 0) {
								folderleer.delete();
							}
						}
					}
					isFromDMS = true;
				} catch (Exception e) {
					log.error(new StringBuilder().append("Fehler in Methode -> getFile : ").append(e.toString()).toString());
				}
			}
			}
			
			filename = filename.replace('\\',File.separatorChar);
			log.debug(new StringBuilder().append("Versuche Zugriff auf : ").append(filename).toString());
			try {
				FileUtil fileutil = new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
				if (fileutil.FileExists()) {
					log.debug(new StringBuilder().append("Datei existiert : ").append(filename).toString());
					curElement.addContent(new Element("filename").setText(new StringBuilder().append(fileutil.getFileName()).append(suffix).toString()));
					addMediengruppeInDom(Helper.getLongValue(rs, 8), curElement);
					FileInfo fi = fileutil.getFileInfo();
					curElement.addContent(new Element("size").setText(
							fi.getSize().toString()));
					curElement.addContent(new Element("lastmodified")
							.setText(Helper.DatumWandeln(fi.getLastModified())));
					curElement.addContent(new Element("medienid")
							.setText(Helper.getLongValue(rs, 4).toString()));
					curElement.addContent(new Element("fileid").setText(Helper
							.getLongValue(rs, 5).toString()));
					String s = fileutil.getFileBase64();
					curElement.addContent(new Element("content").setText(s));
					fileutil = null;
				} else {
					log.error(new StringBuilder().append("Die Datei ").append(filename).append(" existiert nicht oder konnte nicht gelesen werden!").toString());
				}
			} catch (Exception e) {
				log.error(new StringBuilder().append("Fehler bei Zugriff auf : ").append(filename).append(" Fehlermeldung:").append(e.toString()).toString());
			}
		}
	    dbmain.releaseStatement(stmt);
		System.gc();
		log.debug("end leseMediaFile");


	}  


	

	/**
	 * Erzeugt das Vorlagendokument
	 * 
	 * @param requestcontext
	 * @param curElement
	 * @throws Exception
	 */
	public void createVorlagenFile(RequestContext requestcontext,Element curElement) throws Exception
	{
		log.debug("start createVorlagenFile");
		
		ProBaugVorgang vorgang = new ProBaugVorgang(requestcontext,dbmain,pr);
		
		Element info = this.getSearchInfoElement(requestcontext);
		
    	String template = info.getChild("file").getTextTrim();
    	
		log.debug("Erzeuge Dokument von Vorlage : " + template);
		
    	if (template.compareTo("") != 0)
    	{
    		log.debug("Instanziere Textverarbeitung");

    		ProBaugTextverarbeitung tv = new ProBaugTextverarbeitung(dbmain,pr);

    		
    		
    		log.debug("Erzeuge Dokument");
    		
            String kassenzeichen = "";
            

            if (pr.getGebuehrenPlatzhalter().compareTo("") != 0)
            {
                try
                {
                	Element plhvalues = this.getSearchInfoElement(requestcontext);
                	
            		
                    if (plhvalues.getChild("platzhalter") != null)
                    {

                        Element plh = plhvalues.getChild("platzhalter");
                        
                        if (plh.getChildren("item") != null)
                        {
                            List<Element> items = plh.getChildren("item");
                            log.error("Es wurden " + items.size() + " Platzhalter angehaengt!");
                            Iterator<Element> j = items.iterator();
                            {
                                while (j.hasNext())
                                {
                                    try
                                    {
                                        Element elItem = (Element)j.next();
                                        log.info(elItem.getChild("id").getValue());
                                    }
                                    catch (Exception e)
                                    {
                                    	log.info(e.toString());
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                	log.error("");
                }
            }
    		
    		
    		tv.createDocumentFromTemplate(requestcontext,curElement, vorgang, template);

    	}
		
    	log.debug("end createVorlagenFile");
	}

	/**
	 * liest alle Platzhalter aus dem Vorlagendokument
	 * 
	 * @param requestcontext
	 * @param curElement
	 * @throws Exception
	 */
	public void checkVorlagenFile(RequestContext requestcontext,Element curElement) throws Exception
	{
		log.debug("start createVorlagenFile");
		
		ProBaugVorgang vorgang = new ProBaugVorgang(requestcontext,dbmain,pr);
		
		Element info = this.getSearchInfoElement(requestcontext);
		
    	String template = info.getChild("file").getTextTrim();
    	
		log.debug("Erzeuge Dokument von Vorlage : " + template);
		
		Element mainElement = new Element("questionaire");
		
    	if (template.compareTo("") != 0)
    	{
    		log.debug("Instanziere Textverarbeitung");

    		ProBaugTextverarbeitung tv = new ProBaugTextverarbeitung(dbmain,pr);

    		
    		
    		log.debug("Erzeuge Dokument");
    		
            
    		List<ProTvPlh> items = tv.getAllPlhFromTemplate(requestcontext,curElement, template);
    		log.debug("Anzahl Platzhalter : " + items.size());
    		for (ProTvPlh proTvPlh :items)
    		{
    			if(proTvPlh.getId() >= 800 && proTvPlh.getId() < 900)
    			{
        			Element qElement = new Element("item");
        			qElement.addContent(new Element("id").setText(proTvPlh.getId().toString()));
        			qElement.addContent(new Element("caption").setText(pr.getPlhCaption(proTvPlh.getId())));
        			mainElement.addContent(qElement);
    			}
    		}

    	}
    	curElement.addContent(mainElement);
		
    	log.debug("end createVorlagenFile");
	}

	/**
	 * Erzeuge Bescheid-Datei für Vorgang aus angegebenem Bescheid-Dokument
	 * 
	 * @param requestcontext
	 * @param curElement
	 * 
	 * @throws Exception
	 */
	public void createBescheidFile(RequestContext requestcontext,Element curElement) throws Exception
	{
		log.debug("start createBescheidFile");
		
		ProBaugVorgang vorgang = new ProBaugVorgang(requestcontext,dbmain,pr);
		
		Element info = this.getSearchInfoElement(requestcontext);
		
    	String template = info.getChild("file").getTextTrim();
    	
		log.debug("Erzeuge Dokument von Vorlage : " + template);
		
    	if (template.compareTo("") != 0)
    	{
    		log.debug("Instanziere Textverarbeitung");

    		ProBaugTextverarbeitung tv = new ProBaugTextverarbeitung(dbmain,pr);

    		
    		
    		log.debug("Erzeuge Dokument");
    		
            String kassenzeichen = "";
            

            if (pr.getGebuehrenPlatzhalter().compareTo("") != 0)
            {
                try
                {
                	Element plhvalues = this.getSearchInfoElement(requestcontext);
                	
            		
                    if (plhvalues.getChild("platzhalter") != null)
                    {

                        Element plh = plhvalues.getChild("platzhalter");
                        
                        if (plh.getChildren("item") != null)
                        {
                            List<Element> items = plh.getChildren("item");
                            log.error("Es wurden " + items.size() + " Platzhalter angehaengt!");
                            Iterator<Element> j = items.iterator();
                            {
                                while (j.hasNext())
                                {
                                    try
                                    {
                                        Element elItem = (Element)j.next();
                                        log.info(elItem.getChild("id").getValue());
                                        
                                        if (pr.getGebuehrenPlatzhalter().compareTo(elItem.getChild("id").getValue()) == 0)
                                        {

                                  		    // Jahr bestimmen 
                                    		Calendar cal = Calendar.getInstance();
                            				cal.setTime(new Date());
                            				Integer jahr = cal.get(Calendar.YEAR);
                                        	
                                        	String hhstelle = pr.getHHStelle(Integer.parseInt(elItem.getChild("id").getValue()));
                                        	String gebuehrenart = pr.getGebuehrenart(Integer.parseInt(elItem.getChild("id").getValue()));
                                        	String gebuehrentext = pr.getGebuehrentext(Integer.parseInt(elItem.getChild("id").getValue()));
                                        	String gebuehrenfaelligkeit= pr.getGebuehrenfaelligkeit(Integer.parseInt(elItem.getChild("id").getValue()));

                                        	if (hhstelle.compareTo("") != 0)
                                        	{
                                        		// Kassenzeichen je nach Einstellung zum Bauort des Vorgangs lesen
                                        		if (pr.isKassenzeichenZuBauort())
                                        		{
                                        			vorgang.setKassenzeichen(this.leseFreiesKassenzeichenZuBauort(Long.parseLong(jahr.toString()),hhstelle,this.leseBauortZuVorgang(vorgang)));

                                        		}
                                        		else
                                        		{
                                        			vorgang.setKassenzeichen(this.leseFreiesKassenzeichen(Long.parseLong(jahr.toString()),hhstelle));

                                        		}
                                        		
                                        		if (vorgang.getKassenzeichen().compareTo("") != 0)
                                        		{
                                        			
                                        			this.schreibeSollstellung(vorgang,Long.parseLong(jahr.toString()),hhstelle,vorgang.getKassenzeichen(),gebuehrenart,elItem.getChild("value").getValue(), gebuehrentext, gebuehrenfaelligkeit);
                                        			// Faelligkeit auf ganze Vorgang uebertragen.
                                   					vorgang.setFaelligkeit(Helper.DatumWandeln(GetFaelligkeit(gebuehrenfaelligkeit)));

                                        		}

                                        	}
                                            
                                            break;

                                        }
                                    }
                                    catch (Exception e)
                                    {
                                    	log.info(e.toString());
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                	log.error("");
                }
            }


    		FileUtil fu = new FileUtil(template,pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
    		String name = fu.getFileName(); 
    		
    		
    		tv.createDocumentFromTemplate(requestcontext,pr.getMedienGruppeFuerBescheid(),"Originalbescheid-" + name, vorgang, template,false,true,false);

    		this.schreibeNotify("Ein Bescheid wurde von "+requestcontext.getXmluser().getLOGIN()+" erstellt.",vorgang);
            

    	}
		
    	log.debug("end createBescheidFile");
	}

	
	/**
	 * Lese Bauort zum aktuellen Vorgang
	 * 
	 * @param vorgang
	 * 
	 * @return
	 * 
	 * @throws Exception
	 */
	private String leseBauortZuVorgang(ProBaugVorgang vorgang) throws Exception
	{
		log.debug("start leseBauortZuVorgang");
		
		String ret = "";
		
		
	    // SQL-Satement erzeugen
		String sqlstr = "SELECT * FROM BAUG WHERE FELD1 = ? AND FELD2 = ? AND FELD3 = ?";

		log.debug(sqlstr);

		PreparedStatement stmt = dbmain.getActiveConnection().prepareStatement(sqlstr);

		try
		{
			stmt.setObject(1, vorgang.getJahr());
			stmt.setString(2, vorgang.getOg());
			stmt.setObject(3, vorgang.getAz());

	    	ResultSet rs = stmt.executeQuery();
	    	
	        if (rs.next())
	        {

	    	   log.debug("Bauort lesen");
	           
	           ret = Helper.getStringValue(rs,"FELD18").trim();

	           log.debug("gefundener Bauort : " + ret);
	        }
		}
		finally
		{
		    // Statement freigeben
			stmt.close();
		}

		
		log.debug("end leseBauortZuVorgang");
		return ret;
	}

	/**
	 * liest alle Platzhalter aus dem Bescheid-Dokument
	 * 
	 * @param requestcontext
	 * @param curElement
	 * @throws Exception
	 */
	public void checkBescheidFile(RequestContext requestcontext,Element curElement) throws Exception
	{
		log.debug("start checkBescheidFile");
		
		ProBaugVorgang vorgang = new ProBaugVorgang(requestcontext,dbmain,pr);
		
		Element info = this.getSearchInfoElement(requestcontext);
		
    	String template = info.getChild("file").getTextTrim();
    	
		log.debug("Erzeuge Dokument von Vorlage : " + template);
		
		Element mainElement = new Element("questionaire");
		
    	if (template.compareTo("") != 0)
    	{
    		log.debug("Instanziere Textverarbeitung");

    		ProBaugTextverarbeitung tv = new ProBaugTextverarbeitung(dbmain,pr);

    		
    		
    		log.debug("Erzeuge Dokument");
    		
            
    		List<ProTvPlh> items = tv.getAllPlhFromTemplate(requestcontext,curElement, template);
    		log.debug("Anzahl Platzhalter : " + items.size());
    		for (ProTvPlh proTvPlh :items)
    		{
    			if(proTvPlh.getId() >= 800 && proTvPlh.getId() < 900)
    			{
        			Element qElement = new Element("item");
        			qElement.addContent(new Element("id").setText(proTvPlh.getId().toString()));
        			qElement.addContent(new Element("caption").setText(pr.getPlhCaption(proTvPlh.getId())));
        			mainElement.addContent(qElement);
    			}
    		}

    	}
    	curElement.addContent(mainElement);
		
    	log.debug("end checkBescheidFile");
	}

	/**
	 * schreibe den Empfaengerbezogenen Beteiligungswunsch in die DB
	 *  
	 * @param requestcontext
	 * @param curElement
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void schreibeBeteiligungswunsch(RequestContext requestcontext,Element curElement) throws Exception
	{
		log.debug("start schreibeBeteiligungswunsch");
		
		String sqlstr = "";
		
		Element info = this.getInfoElement(requestcontext);
		
		if (info.getContentSize() > 0)
		{
			Iterator<Element> i = info.getChildren().iterator();
			while (i.hasNext())
			{
				Element tmp = (Element)i.next();
				
		    	Long az = Long.parseLong(tmp.getAttribute("az").getValue().trim());
		    	String og = tmp.getAttribute("og").getValue().trim();
		    	Long jahr = Long.parseLong(tmp.getAttribute("jahr").getValue().trim());
		    	ProBaugVorgang vorgang = new ProBaugVorgang(dbmain,az,og,jahr);
		    	
			    if (az != 0L && og.compareTo("") != 0 && jahr != 0L)
			    {
			    	List<ProBaugHelperClasses.Amt> aemter = probaugallg.getAemterZuBenutzerAsList(requestcontext);
			    	
			    	if (aemter.size() > 0)
			    	{
				    	long nr = leseFreieBeteiligungsnummer(vorgang,true);
				    	
				    	if (nr == 1L)
				    	{
				    		nr = 101L;
				    	}
				    	
				    	// Pruefe ob Dummy-Stelle vorhanden ist
				    	boolean isAemterDummy = false;
				    	Iterator<ProBaugHelperClasses.Amt> j = aemter.iterator();
				    	while (j.hasNext() && !isAemterDummy)
				    	{
				    		ProBaugHelperClasses.Amt amt = (ProBaugHelperClasses.Amt)j.next();
				    		
				    		if (amt.getId().compareToIgnoreCase(pr.getAemterDummy()) == 0)
				    		{
				    			isAemterDummy = true;
				    		}
				    		
				    	}
				    	
				    	
				    	if (!isAemterDummy)
				    	{
				    		log.debug("AemterDummy ist nicht enthalten");
				    	
				    		j = aemter.iterator();
				    		
				    		while (j.hasNext())
				    		{
				    			ProBaugHelperClasses.Amt amt = (ProBaugHelperClasses.Amt)j.next();
				    			
				    			if (amt.getId().trim().compareTo("") != 0)
				    			{
				    			
						    		sqlstr = "INSERT INTO BAUT2 VALUES " +
						    		         "(" + jahr + ", " +
						    		         "'" + Helper.StringMitApostroph(og) + "', " +
						    		         az + ", "+
						    		         nr + ", "+
						    		         "'" + amt.getId() + "', " +
						    		         "'          ', " +
						    		         "'    ', " +
						    		         "'          ', " +
						    		         "'', " +
						    		         "0, " +
						    		         "'X', " +
						    		         "'    ', " +
						    		         "'          ', " +
						    		         "1, " +
						    		         "'          ',"+
						    		         "0, " +
						    		         "'N' " +
						    		         ")";
		
							        try
							        {
		
							           	log.debug(sqlstr);
		
							           	Statement stmt = dbmain.getActiveStatement();
		
							           	stmt.execute(sqlstr);
		
							           	dbmain.releaseStatement(stmt);
		
							           	this.schreibeNotify("Das Amt " + amt.getName() + " hat sich zur Beteiligung vorgemerkt.",vorgang);
		
							           	nr = nr + 1L;
	
		
							        }
		                            catch (Exception e)
							        {
		                               
		                                log.info(sqlstr);
							        	log.info(e.toString());
							            throw new ConnectorException("Beteiligungswunsch konnte nicht gespeichert werden (Position 1)!");
		
							        }

				    			}

				    		}
				    	}
				    	else
				    	{
				    		log.debug("AemterDummy ist enthalten");	
				    		
				    		sqlstr = "INSERT INTO BAUT2 VALUES " +
				    		         "(" + jahr + ", " +
				    		         "'" + Helper.StringMitApostroph(og) + "', " +
				    		         az + ", "+
				    		         nr + ", "+
				    		         "'" + pr.getAemterDummy() + "', " +
				    		         "'          ', " +
				    		         "'    ', " +
				    		         "'          ', " +
				    		         "'', " +
				    		         "0, " +
				    		         "'X', " +
				    		         "'    ', " +
				    		         "'          ', " +
				    		         "1, " +
				    		         "'          '," +
									 "0, " +
									 "'N'" +
				    		         ")";
	
					        try
					        {
	
					           	log.debug(sqlstr);
	
					           	Statement stmt = dbmain.getActiveStatement();
	
					           	stmt.execute(sqlstr);
	
					           	dbmain.releaseStatement(stmt);
	
					           	this.schreibeNotify("Das Amt " + pr.getAemterDummy() + " hat sich zur Beteiligung vorgemerkt.",vorgang);
					        }
	                        catch (Exception e)
					        {
	                           
	                            log.info(sqlstr);
					        	log.info(e.toString());
					            throw new ConnectorException("Beteiligungswunsch konnte nicht gespeichert werden (Position 1)!");
	
					        }
				    	}
				    	
				    	
				    	// ANTRAGS-Informationen immer mit uebergeben
						this.addAntragsElementInDom(requestcontext,curElement,vorgang,new ProBaugHelperClasses().Zusatzinfosfactory());
			    	}
			    	else
			    	{
			    		throw new Exception("schreibeBeteiligungswunsch -> Benutzer ist keinem Amt zugeordnet!");
			    	}
		    	
			    }
			 }
		}
		log.debug("end schreibeBeteiligungswunsch");
	}
	/**
	 * schreibe einen fehlende Unterlage
	 *  
	 * @param requestcontext
	 * @param curElement
	 * 
	 * @throws Exception
	 */
	public void schreibeFehlendeUnterlage(RequestContext requestcontext,Element curElement) throws Exception
	{
		log.debug("start schreibeFehlendeUnterlage");
		
		String sqlstr = "";
		
		log.debug("1");
		Element info = this.getInfoElement(requestcontext);
		log.debug("2");
		
		
		Long az = Long.parseLong(info.getAttribute("az").getValue().trim());
		log.debug("3");
		String og = info.getAttribute("og").getValue().trim();
		log.debug("4");
		Long jahr = Long.parseLong(info.getAttribute("jahr").getValue().trim());
		log.debug("5");
		Long fuid = Long.parseLong(info.getAttribute("fuid").getValue().trim());
		log.debug("6");
		
		ProBaugVorgang vorgang = new ProBaugVorgang(dbmain,az,og,jahr);
		
		try
		{
			
			List<ProBaugHelperClasses.File> files = new ArrayList<ProBaugHelperClasses.File>();

			if (info.getChild("files") != null)
			{
				
				if (info.getChild("files").getChildren("file") != null)
				{

					log.debug("Dateien wurden angehaengt!");
				
					List<?> localfiles = info.getChild("files").getChildren("file");
					log.debug("Es wurden " + localfiles.size() + " Dateien angehaengt!");

					DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");

	                // SQL-Satement erzeugen
					sqlstr = "UPDATE BGFU1 SET FELD9 = " + localfiles.size() + "," +
							                  "FELD16 = " + localfiles.size() + ", " +  
							                  "FELD10 ='" + dfmt.format(new Date()) + "' " +
				                              "WHERE FELD1 = " + jahr.toString() + " AND FELD2 ='" + Helper.StringMitApostroph(og) + "' AND FELD3 = " + az.toString() + " AND FELD4 = " + fuid;
					
			        try
			        {

		               	log.debug(sqlstr);
		               	
		               	Statement stmt = dbmain.getActiveStatement();
		                
		               	stmt.execute(sqlstr );
		                
		               	dbmain.releaseStatement(stmt);

		            }
		            catch (Exception e)
			        {
	                   
	                    log.info(sqlstr);
			        	log.info(e.toString());
			            throw new ConnectorException("fehlende Unterlage konnten nicht gespeichert werden (Position 1)!");

			        }
					
					
                    //  Dateien einlesen
					for (Integer i = 0; i < localfiles.size(); i++)
					{
						try
						{
							Element  elFile = (Element)localfiles.get(i);
							ProBaugHelperClasses.File file = new ProBaugHelperClasses().Filefactory();
							file.setId(elFile.getChild("id").getTextTrim());
							file.setName(elFile.getChild("name").getTextTrim());
							file.setContent(elFile.getChild("content").getTextTrim());
							files.add(file);
						}
						catch (Exception e)
						{
							log.info(e.toString());
							throw e;
						}
					}
					
					
					if (files.size() > 0)
					{
						this.saveFilesInMedialib(files,vorgang,pr.getMedienGruppeFuerFehlendeUnterlagen(),0,"fehlende Unterlage  vom " + Helper.DatumWandeln(new Date()),"",false,"",requestcontext,true);
						this.schreibeNotify("Fehlende Unterlagen wurden eingereicht.",vorgang);
					}
					else
					{
						log.debug("nicht nötig!!!");
					}
					
					
				}
			}

			
			DateFormat dfmt1 = new SimpleDateFormat("dd.MM.yyyy");
			DateFormat dfmt2 = new SimpleDateFormat("HH:mm");
			
			Element strroot = new Element("fehlendeunterlagen");

            ProBaugHelperClasses.Zusatzinfos zus = new ProBaugHelperClasses().Zusatzinfosfactory();
			zus.setFehlendeunterlagen(true);

			//  ANTRAGS-Informationen
			this.addAntragsElementInDom(requestcontext,strroot, vorgang,zus);

			strroot.addContent(new Element("upload_date").setText(dfmt1.format(new Date())));
			strroot.addContent(new Element("upload_time").setText(dfmt2.format(new Date())));
			
		    curElement.addContent(strroot);

		}
        catch (Exception e)
        {
            log.error(sqlstr);
        	log.error(e.toString());
            dbmain.getActiveConnection().rollback();
            throw new ConnectorException("Daten konnten nicht gespeichert werden!");
        }
		
		log.debug("end schreibeFehlendeUnterlage");
	}

    /**
     * Applies a change notice for the Vorgang identified by the az, og and jahr attributes of the
     * info element. It writes Verfahrensstand and statistical items, stores attached files, then
     * appends an "aenderungsmitteilung" element to curElement. Any exception inside the try rolls
     * back the active connection and surfaces as a ConnectorException with a fixed message.
     */
    public void schreibeAenderungsmitteilung(RequestContext requestcontext, Element curElement, Boolean isBescheid) throws Exception {

        log.debug("start schreibeAenderungsmitteilung");
        String sqlstr = "";
        Element info = getInfoElement(requestcontext);
        // A missing attribute or a non-numeric az or jahr fails here, before the try, so no
        // rollback runs for it.
        Long az = Long.parseLong(info.getAttribute("az").getValue().trim());
        String og = info.getAttribute("og").getValue().trim();
        Long jahr = Long.parseLong(info.getAttribute("jahr").getValue().trim());
        ProBaugVorgang vorgang = new ProBaugVorgang(dbmain, az, og, jahr);

        Boolean isAenderungsmitteilug = false;

        try {
            if (info.getChild("verfahrensstand") != null) {
                Element vs = info.getChild("verfahrensstand");
                //Verfahrensstand wurde angehaengt:
                if (vs.getChildren("item") != null) {
                    log.debug("Verfahrensstand wurde angehaengt!");
                    List<Element> items = (List<Element>) vs.getChildren("item");
                    log.error("Es wurden " + items.size() + " Verfahrensstandelement angehaengt!");
                    Element elItem;
                    for (Iterator<Element> j = items.iterator(); j.hasNext();) {
                        // Each item is handled on its own. A missing "item" or "value" attribute,
                        // or a ConnectorException from schreibeVsRow (even after its own
                        // rollback), is only logged, and the loop goes on with the next item.
                        try {
                            elItem = (Element) j.next();
                            //Objekt erzeugen entsprechend Element Item

                            schreibeVsRow(vorgang, elItem.getAttributeValue("item").trim(), elItem.getAttributeValue("value").trim());
                        } catch (Exception e) {
                            log.info(e.toString());
                        }

                    } // ende der for schleife

                    // JDOM returns an empty list rather than null from getChildren. So a
                    // verfahrensstand element with no items still sets the flag and triggers
                    // notify and chronology.
                    isAenderungsmitteilug = true;
                } //end if items != null
            } // ende if Verfahrensstand wurde angehaengt

            if (info.getChild("statistischeangaben") != null) {
                Element st = info.getChild("statistischeangaben");
                //Statistischeangaben wurde angehaengt:
                if (st.getChildren("item") != null) {
                    log.debug("Statistischeangaben wurde angehaengt!");
                    List<Element> items = (List<Element>) st.getChildren("item");
                    log.error("Es wurden " + items.size() + " Statistischeangabenelement angehaengt!");
                    // durchlaufe die children
                    Element elItem;
                    for (Iterator<Element> j = items.iterator(); j.hasNext();) {
                        try {
                            elItem = j.next();
                            schreibeStRow(vorgang, elItem.getAttributeValue("item").trim(), elItem.getAttributeValue("value").trim());
                        } catch (Exception e) {
                            log.info(e.toString());
                        }

                    } // ende der for schleife

                    isAenderungsmitteilug = true;
                }  // end if Statistischeangaben wurde angehaengt:
            }
            // One notify and one chronology entry per request, written even when every item was
            // skipped.
            if (isAenderungsmitteilug) {
                //schreibe Notify und Chronologie
                schreibeNotify("Änderungsmitteilung wurde von von " + requestcontext.getXmluser().getLOGIN() + " durchgeführt.", vorgang);
                schreibeChronologie("Änderungsmitteilung wurde von " + requestcontext.getXmluser().getLOGIN() + " durchgeführt.", vorgang);
            }
            // hole angehängte dateien ab
            List<de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelperClasses.File> files = new ArrayList<de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelperClasses.File>();
            if (info.getChild("files") != null && info.getChild("files").getChildren("file") != null) {
                log.debug("Dateien wurden angehaengt!");
                List<?> localfiles = (List<?>) info.getChild("files").getChildren("file");
                log.error("Es wurden " + localfiles.size() + " Dateien angehaengt!");
                Element elFile;
                for (Integer i = 0; i < localfiles.size(); i++) {
                    // A file element lacking an id, name or content child throws here and ends
                    // the request.
                    try {
                        elFile= (Element)localfiles.get(i);
                        de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelperClasses.File file =  new ProBaugHelperClasses().Filefactory();
                        file.setId(elFile.getChild("id").getTextTrim());
                        file.setName(elFile.getChild("name").getTextTrim());
                        file.setContent(elFile.getChild("content").getTextTrim());
                        files.add(file);
                    } catch (Exception e) {
                        log.info(e.toString());
                        throw e;
                    }


                } // ende des loops für die files
                // Nothing is stored when no file could be read. isBescheid chooses the media group
                // and message texts. A null isBescheid throws on unboxing and ends in the outer
                // rollback.
                if (files.size() > 0) {
                    if (!isBescheid) {
                        saveFilesInMedialib(files,
                                vorgang, pr.getMedienGruppeFuerAenderungsmitteilung(), 0, "Dateiupload vom " + Helper.DatumWandeln(new Date()) + " von " + requestcontext.getXmluser().getLOGIN(), "", true, "", requestcontext, true);
                        schreibeNotify("Datei(en) wurde(n) von " + requestcontext.getXmluser().getLOGIN() + " eingereicht.", vorgang);
                        schreibeChronologie("Datei(en) wurde(n) von " + requestcontext.getXmluser().getLOGIN() + " eingereicht.", vorgang);
                    } else {
                        saveFilesInMedialib(files,
                                vorgang, pr.getMedienGruppeFuerBescheid(), 0, "geänd. Bescheid von " + requestcontext.getXmluser().getLOGIN(), "", true, "", requestcontext, true);
                        schreibeNotify("Bescheid wurde von " + requestcontext.getXmluser().getLOGIN() + " geändert.", vorgang);
                        schreibeChronologie("Bescheid wurde von " + requestcontext.getXmluser().getLOGIN() + " geändert.", vorgang);
                    }

                } else {
                    log.debug("nicht nötig!!!");
                }

            }
            // Local formatter instances, because SimpleDateFormat is not thread-safe.
            DateFormat dfmt1 = new SimpleDateFormat("dd.MM.yyyy");
            DateFormat dfmt2 = new SimpleDateFormat("HH:mm");
            // Rückgabe elemente für Workflow vorbereiten
            Element strroot = new Element("aenderungsmitteilung");
            ProBaugHelperClasses.Zusatzinfos zus = new ProBaugHelperClasses().Zusatzinfosfactory();
            zus.setFehlendeunterlagen(true);
            addAntragsElementInDom(requestcontext, strroot, vorgang, zus);
            // Date and time come from two separate clock reads, so near midnight they can belong
            // to different days.
            strroot.addContent(new Element("upload_date").setText(dfmt1.format(new Date())));
            strroot.addContent(new Element("upload_time").setText(dfmt2.format(new Date())));
            curElement.addContent(strroot);

        } catch (Exception e) {
            log.error(sqlstr);
            log.error(e.toString());
            // The original exception is only logged. Callers get the fixed message below.
            dbmain.getActiveConnection().rollback();
            throw new ConnectorException("Daten konnten nicht gespeichert werden!");
        }

        log.debug("end schreibeAenderungsmitteilung");
    }

    /**
     * item is either "nr" or "nr-slot", for example "12-3": Verfahrensstand 12, date slot 3. Date
     * values arrive as dd.MM.yyyy and are stored as yyyy.MM.dd.
     */
    private void schreibeVsRow(ProBaugVorgang vorgang, String item, String value) throws Exception {
        String sqlstr = "";
        Integer typ = 0; // 1 = text, 2 = datum, 4 = numerisch
        String updatestring = "";
        ResultSet rs;
        ResultSet rs2;
        Statement stmt;
        Statement stmt2;
        // items[0] must parse as a Long, otherwise the whole call ends in a ConnectorException.
        String[] items = item.split("-"); //trenne den Parameter
        Boolean isFrist = false;
        Boolean isWv = false;
        Boolean isChronologie = false;
        Boolean isPruefeUmlauf = false;
        String label = "";
        //Bestimme den Verfahrensstand-Schlüssel entsprechend dem Tabellenzusatz
        String tabzusatz = getTabellenZusatz(vorgang);
        Long vs_schluessel = getSchluessel(vorgang, tabzusatz, eParameterTyp.eVerfahrensstand);
        try {
            log.debug("start schreibeVsRow");
            Long vsNr = Long.parseLong(items[0].trim());
            String og = sqlText(vorgang.getOg());
            // Only used later to decide between UPDATE and INSERT for jahr/og/az/vsNr.
            sqlstr = "SELECT * FROM BGVS WHERE FELD1 = " + vorgang.getJahr().toString() + " AND FELD2 = '" + og + "' AND FELD3 = " + vorgang.getAz().toString()
                    + " AND FELD4 = " + vsNr;
            log.debug(sqlstr);
            stmt = dbmain.getActiveStatement();
            rs = stmt.executeQuery(sqlstr);
            // Definition des Verfahrensstands lesen:
            sqlstr = "SELECT * FROM BG57 WHERE FELD1 = " + vs_schluessel + " AND FELD2 = " + vsNr;
            log.debug(sqlstr);
            stmt2 = dbmain.getActiveStatement();
            rs2 = stmt2.executeQuery(sqlstr);
            // hole die art des verfahrensstands
            if (rs2.next()) {
                label = Helper.getStringValue(rs2, "FELD3");
                if (Helper.getStringValue(rs2, "FELD6").trim().compareToIgnoreCase("J") == 0) {
                    //text
                    typ = 1;
                    updatestring = "FELD5 = '" + value.replace("'", "''") + "'";
                } else if (Helper.getStringValue(rs2, "FELD16").trim().compareToIgnoreCase("J") == 0) {
                    //datum
                    typ = 2;
                    if (Helper.isDate(value)) {
                        SimpleDateFormat df1 = new SimpleDateFormat("dd.MM.yyyy");
                        // Slots 1 to 4 map to FELD7 to FELD10. Without a slot FELD7 is used.
                        if (item.indexOf("-") > 0) {
                            if (items[1].compareTo("1") == 0) {
                                updatestring = "FELD7 = '" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "'";
                            } else if (items[1].compareTo("2") == 0) {
                                updatestring = "FELD8 = '" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "'";
                            } else if (items[1].compareTo("3") == 0) {
                                updatestring = "FELD9 = '" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "'";
                            } else if (items[1].compareTo("4") == 0) {
                                updatestring = "FELD10 = '" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "'";
                            }
                        } else {
                            updatestring = "FELD7 = '" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "'";
                        }
                    } else {
                        // A value that is not a date clears the chosen slot to an empty string.
                        if (item.indexOf("-") > 0) {
                            if (items[1].compareTo("1") == 0) {
                                updatestring = "FELD7 = ''";
                            } else if (items[1].compareTo("2") == 0) {
                                updatestring = "FELD8 = ''";
                            } else if (items[1].compareTo("3") == 0) {
                                updatestring = "FELD9 = ''";
                            } else if (items[1].compareTo("4") == 0) {
                                updatestring = "FELD10 = ''";
                            }
                        } else {
                            updatestring = "FELD7 = ''";
                        }
                    }
                } else {
                    // numerisch
                    typ = 4;
                    updatestring = "FELD5 = '" + value.replace("'", "''") + "'";
                } //ende der typ bestimmung
                isWv = Helper.getBooleanValueFromJN(rs2, "FELD23");
                isFrist = Helper.getBooleanValueFromJN(rs2, "FELD24");
                isChronologie = Helper.getBooleanValueFromJN(rs2, "FELD25");
                isPruefeUmlauf = Helper.getBooleanValueFromJN(rs2, "FELD26");

            } // end if rs2.next

            // Written only for a known definition. If FELD26 is set, it is written only when
            // IsLetzteAusfertigung is true.
            if (typ > 0 && (!isPruefeUmlauf || (isPruefeUmlauf && IsLetzteAusfertigung(vorgang) ))) {
                // An existing row gets only the one column changed. A new row is inserted in full.
                if (rs.next()) {
                    // /Update-Statement erstellen:
                    sqlstr = "UPDATE BGVS SET " + updatestring + " WHERE FELD1 = " + vorgang.getJahr().toString() + " AND FELD2 = '" + og + "' AND FELD3 = " + vorgang.getAz().toString()
                            + " AND FELD4 = " + vsNr;
                } else {
                    // /Insert-Statement erstellen:
                    if (typ == 4 || typ == 1) {
                        // INSERT without a column list, so the value order must match the physical
                        // column order of BGVS. Text and numeric values both go into FELD5 as a
                        // quoted string, with today's date in the stamp column.
                        sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + ",'" + og + "'," + vorgang.getAz().toString() + "," + vsNr
                                + ", '" + value.trim().replace("'", "''") + "',0," + "'','','','','N','" + Helper.ZeitFormat(new Date(), "yyyy.MM.dd") + "','',"
                                + vs_schluessel + ")";
                    } else if (typ == 2) {
                        if (Helper.isDate(value)) {
                            SimpleDateFormat df1 = new SimpleDateFormat("dd.MM.yyyy");
                            if (item.indexOf("-") > 0) {
                                if (items[1].compareTo("1") == 0) {
                                    // The four date inserts differ only in which of the four date
                                    // positions holds the value.
                                    sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + ",'" + og + "'," + vorgang.getAz().toString() + "," + vsNr
                                            + ", '' , 0,'" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "','','','','N','"
                                            + Helper.ZeitFormat(new Date(), "yyyy.MM.dd") + "','',"
                                            + vs_schluessel + ")";
                                } else if (items[1].compareTo("2") == 0) {
                                    sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + ",'" + og + "'," + vorgang.getAz().toString() + "," + vsNr
                                            + ", '' , 0,'','" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "','','','N','"
                                            + Helper.ZeitFormat(new Date(), "yyyy.MM.dd") + "','',"
                                            + vs_schluessel + ")";
                                } else if (items[1].compareTo("3") == 0) {
                                    sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + ",'" + og + "'," + vorgang.getAz().toString() + "," + vsNr
                                            + ", '' , 0,'','','" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "','','N','"
                                            + Helper.ZeitFormat(new Date(), "yyyy.MM.dd") + "','',"
                                            + vs_schluessel + ")";
                                } else if (items[1].compareTo("4") == 0) {
                                    sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + ",'" + og + "'," + vorgang.getAz().toString() + "," + vsNr
                                            + ", '' , 0,'','','','" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "','N','"
                                            + Helper.ZeitFormat(new Date(), "yyyy.MM.dd") + "','',"
                                            + vs_schluessel + ")";
                                }
                            } else {
                                sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + ",'" + og + "'," + vorgang.getAz().toString() + "," + vsNr
                                        + ", '' , 0,'" + Helper.ZeitFormat(df1.parse(value), "yyyy.MM.dd") + "','','','','N','"
                                        + Helper.ZeitFormat(new Date(), "yyyy.MM.dd") + "','',"
                                        + vs_schluessel + ")";
                            }
                        } else {
                            // A non-date value for a date definition still creates the row, with
                            // all date slots empty.
                            sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + ",'" + og + "'," + vorgang.getAz().toString() + "," + vsNr
                                    + ", '',0,'','','','','N','"
                                    + Helper.ZeitFormat(new Date(), "yyyy.MM.dd") + "','',"
                                    + vs_schluessel + ")";
                        }
                    }

                }
                try {
                    log.debug(sqlstr);
                    stmt = dbmain.getActiveStatement();
                    stmt.execute(sqlstr);
                    dbmain.releaseStatement(stmt);
                    // Wiedervorlage erstellen, wenn nötig!!!
                    if (isWv && pr.getErgebnisartFuerErneuteWiedervorlage().trim().compareToIgnoreCase("") != 0) {
                        sqlstr = "INSERT INTO BAUT2 VALUES (" + vorgang.getJahr().toString() + ",'" + og + "',"
                                + vorgang.getAz().toString() + "," + leseFreieBeteiligungsnummer(vorgang, true) + ", '" + sqlText(pr.getErgebnisartFuerErneuteWiedervorlage().trim()) + "', '','','','',0,'X','','',1,'',0,'N')";
                        try {
                            stmt = dbmain.getActiveStatement();
                            stmt.execute(sqlstr);
                            dbmain.releaseStatement(stmt);
                        } catch (Exception e) {
                            log.info(sqlstr);
                            log.info(e.toString());
                            // This rollback also undoes the BGVS write executed just above. The
                            // message thrown here is replaced by the outer catch blocks, so
                            // callers only see "Verfahrensstand konnte nicht gespeichert werden!".
                            dbmain.getActiveConnection().rollback();
                            throw new ConnectorException("Wiedervorlage konnte nicht gespeichert werden!");
                        }
                    }

                    if (isFrist) {
                        log.debug("lösche Antragssteuerfrist");
                        // Removes every BAUT3 row of the Vorgang, not a single entry.
                        sqlstr = "DELETE FROM BAUT3 WHERE FELD1 = " + vorgang.getJahr().toString() + " AND FELD2 = '" + og + "' AND FELD3 = " + vorgang.getAz().toString();
                        try {
                            log.debug(sqlstr);
                            stmt = dbmain.getActiveStatement();
                            stmt.execute(sqlstr);
                            dbmain.releaseStatement(stmt);
                        } catch (Exception e) {
                            log.info(sqlstr);
                            log.info(e.toString());
                            dbmain.getActiveConnection().rollback();
                            throw new ConnectorException("Antragssteuerfrist konnte nicht gelöscht werden");
                        }
                    }


                    if (isChronologie) {
                        // The chronology text uses the label from BG57 FELD3.
                        schreibeChronologie("Verfahrensstand: " + label.trim() + " wurde geschrieben", vorgang);


                    }

                } catch (Exception e) {
                    // No rollback on this path; the BGVS write stays in the open transaction.
                    log.info(sqlstr);
                    log.info(e.toString());
                    throw new ConnectorException("Verfahrensstandzeile konnte nicht gespeichert werden!");

                }
            } //end if typ
            log.debug("ende schreibeVsRow");
        } catch (Exception e) {
            log.error(sqlstr);
            log.error(e.toString());
            throw new ConnectorException("Verfahrensstand konnte nicht gespeichert werden!");
        }
    }

    /**
     * Doubles single quotes for use inside an SQL string literal, e.g. a'b becomes a''b. null
     * passes through as null.
     */
    private static String sqlText(String s) {
        return s == null ? null : s.replace("'", "''");
    }

    /**
     * True only when exactly one BAUT2 row of the Vorgang is approved and has no follow-up
     * Ausfertigung. Zero or several such rows give false.
     */
    public Boolean IsLetzteAusfertigung(ProBaugVorgang vorgang) throws SQLException {

        log.debug("start leseLetzteAusfertigung");
        String sqlstr = "SELECT count(*) FROM BAUT2 WHERE "
                + " FELD1 = " + vorgang.getJahr().toString()
                + " AND FELD2 ='" + sqlText(vorgang.getOg()) + "'"
                + " AND FELD3 = " + vorgang.getAz().toString()
                + "  AND FELD6 <> '          ' AND FELD13 = '          '";
        //Parameter FELD6 <> ' ' = schon genehmigt FELD13 = ' ' = keine folgeausfertigung
        Boolean ret = false;
        ResultSet rs;
        Statement stmt;

        log.debug(sqlstr);
        stmt = dbmain.getActiveStatement();
        rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            // count(*) always yields one row, so only the value decides.
            if (Helper.getLongValue(rs, 1) == 1) {
                ret = true;
            }
        }
        dbmain.releaseStatement(stmt);

        log.debug("end leseLetzteAusfertigung");
        return ret;
    }

    /**
     * True when ZDAVORG holds any row for jahr, og and az.
     */
    public Boolean IsVorgangZda(ProBaugVorgang vorgang) throws SQLException {

        log.debug("start IsVorgangZda");
        String sqlstr = "SELECT FELD1 FROM ZDAVORG WHERE "
                + " FELD1 = " + vorgang.getJahr().toString()
                + " AND FELD2 ='" + sqlText(vorgang.getOg()) + "'"
                + " AND FELD3 = " + vorgang.getAz().toString();
        Boolean ret = false;
        ResultSet rs;
        Statement stmt;

        log.debug(sqlstr);
        stmt = dbmain.getActiveStatement();
        rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {

            ret = true;

        }
        dbmain.releaseStatement(stmt);
        log.debug("end IsVorgangZda. Vorgang zdA: " + ret.toString());
        return ret;
    }

    /**
     * Schreibt einen StatistikRow in die Tabelle Statistische Angaben der Datenbank
     */
    private void schreibeStRow(ProBaugVorgang vorgang, String item, String value) throws Exception {
        String sqlstr = "";
        Integer typ = 0;
        String updatestring = "";
        String tabzusatz = getTabellenZusatz(vorgang);
        Long st_schluessel = getSchluessel(vorgang, tabzusatz, eParameterTyp.eStatistischeAngaben);

        try {
            log.debug("start schreibeVsRow");
            String itemNr = String.valueOf(Long.parseLong(item.trim()));
            String og = vorgang.getOg() == null ? null : vorgang.getOg().replace("'", "''");
            /**
             * Eintrag checken
             */
            sqlstr = new StringBuilder("SELECT * FROM BGST")
                    .append(" WHERE FELD1 = ").append(vorgang.getJahr().toString())
                    .append(" AND FELD2 = '").append(og).append("'")
                    .append(" AND FELD3 = ").append(vorgang.getAz().toString())
                    .append(" AND FELD4 = ").append(itemNr)
                    .toString();
            log.debug( sqlstr );
            Statement stmt = dbmain.getActiveStatement();
            ResultSet rs = stmt.executeQuery(sqlstr);

            /**
             * Typen checken
             */
            sqlstr = new StringBuilder("SELECT * FROM BG49").append(" WHERE FELD1 = ").append(
                    st_schluessel).append(" AND FELD2 = ").append(itemNr).toString();
            log.debug( sqlstr );
            Statement stmt2 = dbmain.getActiveStatement();
            ResultSet rs2 = stmt2.executeQuery(sqlstr);
            if (rs2.next()) {
                if (Helper.getStringValue(rs2, "FELD6").trim().compareToIgnoreCase("J") == 0) {
                    // JN
                    typ = 1;
                    if (value.compareTo("on") == 0 || value.compareTo("1") == 0) {
                        value = "J";
                    } else {
                        if (value.compareTo("0") == 0)
                            value = "N";
                    }
                    updatestring = new StringBuilder("FELD5 = '").append(value.replace("'", "''")).append("'").toString();
                } else if (Helper.getStringValue(rs2, "FELD16").trim().compareToIgnoreCase("J") == 0) {
                    if ( Helper.getStringValue(rs2, "FELD19").trim().compareToIgnoreCase("J") == 0) {
                        // Runden
                        typ = 3;
                        if ( Helper.isNumeric( value )) {
                            updatestring = new StringBuilder("FELD6 = ").append(value.replace(',', '.')).toString();
                        } else {
                            updatestring = new StringBuilder("FELD6 = 0" ).toString();
                        }
                    } else {
                        // Zahl
                        typ = 2;
                        if ( Helper.isNumeric( value )) {
                            updatestring = new StringBuilder("FELD6 = ").append(value.replace(',', '.')).toString();
                        } else {
                            updatestring = new StringBuilder("FELD6 = 0" ).toString();
                        }
                    }
                } else {
                    // Text
                    typ = 4;
                    updatestring = new StringBuilder("FELD5 = '").append(value == null ? null : value.replace("'", "''"))
                            .append("'").toString();
                }
            }
            if (typ > 0) {
                if (rs.next()) {
                    // UPDATE
                    sqlstr = new StringBuilder("UPDATE BGST").append(" SET ").append(updatestring).append(
                            " WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(
                            og).append("' AND FELD3 = ").append(vorgang.getAz().toString()).append(
                            " AND FELD4 = ").append(itemNr).toString();
                } else {
                    // INSERT
                    if (typ == 4 || typ == 1) {
                        sqlstr = new StringBuilder("INSERT INTO BGST").append(" VALUES (").append(
                                vorgang.getJahr().toString()).append(",'").append(og).append("',").append(
                                vorgang.getAz().toString()).append(",").append(itemNr).append(", '").append(
                                value.trim().replace("'", "''")).append(
                                "',0,'','N','").append(Helper.ZeitFormat(new Date(), "yyyy.MM.dd")).append(
                                "','','')").toString();
                    } else if (typ == 2) {
                        sqlstr = new StringBuilder("INSERT INTO BGST").append(" VALUES (").append(
                                vorgang.getJahr().toString()).append(",'").append(og).append("',").append(
                                vorgang.getAz().toString()).append(",").append(itemNr).append(",'',").append(
                                Helper.isNumeric(value.trim()) ? value.trim() : "0").append(",'','N','").append(
                                Helper.ZeitFormat(new Date(), "yyyy.MM.dd")).append("','','')").toString();
                    } else {
                        sqlstr = new StringBuilder("INSERT INTO BGST").append(" VALUES (").append(
                                vorgang.getJahr().toString()).append(",'").append(og).append("',").append(
                                vorgang.getAz().toString()).append(",").append(itemNr).append(",'',").append(
                                Helper.isNumeric(value) ? value.replace(',', '.') : "0").append(",'','N','").append(
                                Helper.ZeitFormat(new Date(), "yyyy.MM.dd")).append("','','')").toString();
                    }
                }
                try{
                    log.debug( sqlstr );
                    stmt = dbmain.getActiveStatement();
                    stmt.execute(sqlstr);
                    dbmain.releaseStatement(stmt);        
                } catch( Exception e ) {
                    log.info( sqlstr );
                    log.info( e.toString() );
                    throw new ConnectorException("Verfahrensstandzeile konnte nicht gespeichert werden!");
                }
            }
            log.debug("ende schreibeVsRow");
        } catch (Exception e) {
            log.error(sqlstr);
            log.error(e.toString());
            throw new ConnectorException("Verfahrensstand konnte nicht gespeichert werden!");
        }
    }
    
    /**
     * Liest und setzt auf das DOM-Element die Dropdown-Liste der möglichen Anreden
     */  
    public void leseAnreden(RequestContext requestcontext, Element curElement) throws SQLException {
        log.debug("start leseAnreden");
        String sqlstr = new StringBuilder("SELECT * FROM BG13")
                .append(" ORDER BY FELD2").toString();
        log.debug(sqlstr);
        // Anfrage abschicken
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(""));
            mElement.addContent(new Element("text").setText(""));
            curElement.addContent(mElement);
            mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
            curElement.addContent(mElement);
        }
        while (rs.next()) {
            log.debug("lesen");
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
            curElement.addContent(mElement);
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseAnreden");
    }

    /**
     * Liest die Anredenbezeichnug aus der Datenbank
     */
    public String leseAnredenBezeichnung(Long value) throws SQLException {
        log.debug("start LeseAnredenBezeichnung");
        String ret = "";
        log.debug(new StringBuilder("Parameter: ").append(value).toString());
        String sqlstr = new StringBuilder("SELECT * FROM BG13").append(" WHERE FELD1 = ").append(
                value.toString()).toString();
        log.debug(sqlstr);
        // Anfrage abschicken
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            log.debug("lesen");
            ret = rs.getString("FELD2").trim();
        }
        dbmain.releaseStatement(stmt);
        log.debug("end LeseAnredenBezeichnung");
        return ret;
    }

    /**
     * Liest die Kontakte der Adress-Obergruppe und setzt sie ins DOM-Element
     */
    public void leseKontakte(RequestContext requestcontext, Element curElement) throws SQLException {
        log.debug("start leseKontakte");
        String sqlstr = new StringBuilder("SELECT * FROM BG01").append(" WHERE FELD1 = ").append(
                getObergruppenIdFromRequestContext(requestcontext)).toString();
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        while (rs.next()) {
            log.debug("lesen");
            Element mElement = new Element("item");
            addAdressObergruppeInDom(Helper.getLongValue(rs, 1), mElement);
            mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, 2).trim()));
            addAnredeInDom(Helper.getLongValue(rs, 3), mElement);
            mElement.addContent(new Element("titelmann").setText(Helper.getStringValue(rs, 4).trim()));
            mElement.addContent(new Element("zusatz1").setText(Helper.getStringValue(rs, 5).trim()));
            mElement.addContent(new Element("zusatz2").setText(Helper.getStringValue(rs, 6).trim()));
            mElement.addContent(new Element("nname").setText(Helper.getStringValue(rs, 7).trim()));
            mElement.addContent(new Element("vname").setText(Helper.getStringValue(rs, 8).trim()));
            mElement.addContent(new Element("str").setText(Helper.getStringValue(rs, 9).trim()));
            mElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs, 10).trim()));
            mElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, 11).trim()));
            mElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, 12).trim()));
            mElement.addContent(new Element("tel").setText(Helper.getStringValue(rs, 13).trim()));
            mElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, 14).trim()));
            mElement.addContent(new Element("email").setText(Helper.getStringValue(rs, 21).trim()));
            mElement.addContent(new Element("anredetv1").setText(Helper.getStringValue(rs, 22).trim()));
            mElement.addContent(new Element("anredetv2").setText(Helper.getStringValue(rs, 23).trim()));
            mElement.addContent(new Element("titelfrau").setText(Helper.getStringValue(rs, 24).trim()));
            mElement.addContent(new Element("laenderkenzeichen").setText(Helper.getStringValue(rs, 25).trim()));
            mElement.addContent(new Element("zusatz3").setText(Helper.getStringValue(rs, 26).trim()));
            mElement.addContent(new Element("mobil").setText(Helper.getStringValue(rs, 30).trim()));
            curElement.addContent(mElement);
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseKontakte");
    }   
    
    /**
     * Liest die Anredeart aus der Datenbank
     */
    public Long leseAnredenArt(Long value) throws SQLException {
        log.debug("start leseAnredenArt");
        Long ret = 0L;
        log.debug(new StringBuilder("Parameter: ").append(value).toString());
        String sqlstr = new StringBuilder("SELECT * FROM BG13").append(" WHERE FELD1 = ").append(
                value.toString()).toString();
        log.debug(sqlstr);
        // Anfrage abschicken
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            log.debug("lesen");
            ret = Helper.getLongValue(rs, "FELD8");
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseAnredenArt");
        return ret;
    }

    public Long leseAnredenArt(String value) throws SQLException {
        log.debug("start leseAnredenArt");
        Long ret = 0L;
        log.debug(new StringBuilder("Parameter: ").append(value).toString());
        String sqlstr = new StringBuilder("SELECT * FROM BG13").append(" WHERE FELD2 = '").append(
                value == null ? null : value.replace("'", "''")).append("'").toString();
        log.debug(sqlstr);
        // Anfrage abschicken
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            log.debug("lesen");
            ret = Helper.getLongValue(rs, "FELD8");
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseAnredenArt");
        return ret;
    }

    /**
     * Liest die Anredennummer aus der Datenbank
     */
    public Long leseAnredenNr(String value) throws SQLException {
        log.debug("start leseAnredenArt");
        Long ret = 0L;
        log.debug(new StringBuilder("Parameter: ").append(value).toString());
        String sqlstr = new StringBuilder("SELECT * FROM BG13").append(" WHERE FELD2 = '").append(
                value == null ? null : value.replace("'", "''")).append("'").toString();
        log.debug(sqlstr);
        // Anfrage abschicken
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            log.debug("lesen");
            ret = Helper.getLongValue(rs, "FELD1");
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseAnredenArt");
        return ret;
    }

    /**
     * Liest die Anredetitel einer Person aus der Datenbank
     */
    public String leseAnredenTv(String nachname, String vorname, String zusatz1, String zusatz2, String titelMann, String titelFrau,
            Long anrede, Boolean anredemann) throws SQLException {
        log.debug("start leseAnredenTv");
        int i = 0;
        int anzahl = 0;
        Long AnredeArt = 0L;
        String AnredeTv = "";
        String AnredeTv2 = "";
        String PH076 = "";
        String PH140 = "";
        String PH_Frau = "";
        String PH_Mann = "";
        String ret = "";
        log.debug(new StringBuilder("AnredeNr: ").append(anrede).toString());
        String sqlstr = new StringBuilder("SELECT * FROM BG13").append(" WHERE FELD1 = ").append(
                anrede).toString();
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            log.debug("lesen");
            //die Anredeart
            AnredeArt = Helper.getLongValue(rs, "FELD8");
            // Anredetitel1
            AnredeTv = Helper.getStringValue(rs, "FELD3");
            // Anredetitel2
            AnredeTv2 = Helper.getStringValue(rs, "FELD4");
            if (anredemann == true) {
                // Platzhalter "@" zählen
                i = 1;
                anzahl = -1;
                while (i != -1) {
                    i = AnredeTv.indexOf("@", i + 1);
                    anzahl++;
                }
                if (AnredeArt == 3) {
                    // Herren-Titeltext (Mann)
                    if (!titelMann.isEmpty()) {
                        PH_Mann = new StringBuilder(titelMann.trim()).append(" ").append(zusatz2.trim()).toString();
                    } else {
                        PH_Mann = zusatz2.trim();
                    }
                    // Frauen-Titeltext
                    if (anzahl > 1) {
                        if (!titelFrau.isEmpty()) {
                            PH_Frau = new StringBuilder(titelFrau.trim()).append(" ").append(nachname.trim()).toString();
                        } else {
                            PH_Frau = nachname.trim();
                        }
                    } else {
                        PH_Frau = PH_Mann;
                    }
                } else {
                    if (!titelMann.isEmpty()) {
                        PH_Frau = new StringBuilder(titelMann.trim()).append(" ").append(nachname.trim()).toString();
                    } else {
                        PH_Frau = nachname.trim();
                    }
                    PH_Mann = zusatz2.trim();
                }
                if (!AnredeTv.isEmpty()) {
                    i = AnredeTv.indexOf("@");
                    if (i != -1) {
                        PH076 = new StringBuilder(AnredeTv.substring(0, i - 1)).append(" ").append(PH_Frau).append(AnredeTv.substring(
                                i + 4)).toString();
                        i = PH076.indexOf("@");
                        if (i != -1) {
                            PH076 = new StringBuilder(PH076.substring(0, i - 1)).append(" ").append(PH_Mann).append(PH076.substring(
                                    i + 4)).toString();
                        }
                    } else {
                        PH076 = AnredeTv;
                    }
                    if (!AnredeTv2.isEmpty()) {
                        PH076 = new StringBuilder("sehr geehrte").append(PH076).toString();
                    } else {
                        PH076 = new StringBuilder("Sehr geehrte").append(PH076).toString();
                    }
                    // "~" durch geschütztes Leerzeichen ersetzen
                    while (PH076.indexOf("~") >= 0) {
                        i = PH076.indexOf("~");
                        if (i >= 0) {
                            PH076 = PH076.replace('~', (char) 160);
                        }
                    }
                    ret = PH076.trim();
                }
            } else {
                // Platzhalter "@" ersetzen
                if (!AnredeTv2.isEmpty() && AnredeArt == 3) {
                    i = AnredeTv2.indexOf("@");
                    if (i >= 0) {
                        PH140 = new StringBuilder(AnredeTv2.substring(0, i - 1)).append(titelFrau.trim())
                                .append(!titelFrau.isEmpty() ? " " : "").append(nachname.trim())
                                .append(AnredeTv2.substring(i + 4)).toString();
                        i = PH140.indexOf("@");
                        if (i >= 0) {
                            PH140 = new StringBuilder(PH140.substring(0, i - 1)).append(zusatz2.trim()).append(PH140.substring(
                                    i + 4)).toString();
                        }
                    }
                } else {
                    PH140 = AnredeTv2;
                }
                if (!AnredeTv2.isEmpty()) {
                    PH140 = new StringBuilder("Sehr geehrte").append(PH140).toString();
                    while (PH140.indexOf("~") >= 0) {
                        i = PH140.indexOf("~");
                        if (i >= 0) {
                            PH140 = PH140.replace('~', (char) 160);
                        }
                    }
                }
                ret = PH140.trim();
            }
        } else {
            ret = "";
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseAnredenTv");
        return ret;
    }

    /**
     * Liest aus der Datenbank die Details der Anrede und setzt sie ins DOM-Element
     */
    public void leseAnrede(RequestContext requestcontext, Element curElement) throws SQLException {
        log.debug("start leseAnrede");
        String sqlstr = new StringBuilder("SELECT * FROM BG13").append(" WHERE FELD1 = ").append(
                getAnredeIdFromRequestContext(requestcontext)).toString();
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
            mElement.addContent(new Element("tv1").setText(Helper.getStringValue(rs, "FELD3")));
            mElement.addContent(new Element("tv2").setText(Helper.getStringValue(rs, "FELD4")));
            mElement.addContent(new Element("maske1").setText(Helper.getStringValue(rs, "FELD5")));
            mElement.addContent(new Element("maske2").setText(Helper.getStringValue(rs, "FELD6")));
            mElement.addContent(new Element("maske3").setText(Helper.getStringValue(rs, "FELD7")));
            mElement.addContent(new Element("maske4").setText(Helper.getStringValue(rs, "FELD9")));
            mElement.addContent(new Element("maske5").setText(Helper.getStringValue(rs, "FELD10")));
            mElement.addContent(new Element("art").setText(Helper.getStringValue(rs, "FELD8")));
            mElement.addContent(new Element("art_person").setText(Helper.getStringValue(rs, "FELD11")));
            curElement.addContent(mElement);
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseAnrede");
    }

    /**
     * Liest Liste der möglichen Titel und setzt sie ins DOM-Element
     */
    public void leseTitelliste(RequestContext requestcontext, Element curElement) throws SQLException {
        log.debug("start leseTitel");
        String sqlstr = new StringBuilder("SELECT * FROM BG30").append(
                " ORDER BY FELD2").toString();
        log.debug(sqlstr);
        // Anfrage abschicken
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(""));
            mElement.addContent(new Element("text").setText(""));
            curElement.addContent(mElement);
            mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
            curElement.addContent(mElement);
        }
        while (rs.next()) {
            log.debug("lesen");
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
            curElement.addContent(mElement);
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseTitel");
    }
    
    /**
     * Liest die Titelbezeichnug aus der Datenbank
     */
    public String leseTitelBezeichnung(Long value) throws SQLException {
        log.debug("start leseTitelBezeichnung");
        String ret = "";
        log.debug(new StringBuilder("Parameter: ").append(value).toString());
        String sqlstr = new StringBuilder("SELECT * FROM BG30").append(" WHERE FELD1 = ").append(
                value.toString()).toString();
        log.debug(sqlstr);
        // Anfrage abschicken
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            log.debug("lesen");
            ret = rs.getString("FELD2").trim();
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseTitelBezeichnung");
        return ret;
    }

    /**
     * Liest aus der Datenbank die Details des Titels und setzt sie ins DOM-Element
     */
    public void leseTitel(RequestContext requestcontext, Element curElement) throws SQLException {
        log.debug("start leseTitel");
        String sqlstr = new StringBuilder("SELECT * FROM BG30").append(" WHERE FELD1 = ").append(
                getTitelIdFromRequestContext(requestcontext)).toString();
        log.debug(sqlstr);
        // Anfrage abschicken
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
            curElement.addContent(mElement);
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseTitel");
    }
    
    /**
     * Liest den Bauort aus der Datenbank und setzt ihn ins DOM-Element
     */
    public void leseBauort(RequestContext requestcontext, Element curElement) throws SQLException {
        log.debug("start leseBauort");
        String sqlstr = new StringBuilder("SELECT * FROM BG28").append(" WHERE FELD1 = ").append(
                getBauortIdFromRequestContext(requestcontext)).toString();
        log.debug(sqlstr);
        // Anfrage abschicken
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));
            curElement.addContent(mElement);
        }
        dbmain.releaseStatement(stmt);
        log.debug("end leseBauort");
    }

    /**
     * Liest den Ortsteil mit dem Parametern BO, OT aus der DB und fuegt diesen unterhalb
     * des curElementes ein.
     *
     * @param curElement
     * @throws SQLException
     */
    public void leseOrtsteil(RequestContext requestcontext, Element curElement) throws SQLException
    {
        log.debug("start leseOrtsteil");

        String sqlstr = "SELECT * FROM BG29 WHERE FELD1 = ";

        sqlstr += getBauortIdFromRequestContext(requestcontext);
        sqlstr += " AND FELD2 = ";
        sqlstr += getOrtsteilIdFromRequestContext(requestcontext);

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        // Only the first row is used. Its "id" comes from FELD2 and its "text" from FELD3. When no
        // row matches, curElement is left unchanged.
        if (rs.next())
        {
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue (rs, "FELD2")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue (rs, "FELD3")));

            curElement.addContent(mElement);
        }

        dbmain.releaseStatement(stmt);

        log.debug("end leseOrtsteil");
    }

    public String leseOrtsteilBezeichnung(Integer bauortid, Integer id) throws SQLException
    {
        log.debug("start leseOrtsteilBezeichnung");

        // "" is returned when no row matches. Otherwise the result is FELD3, trimmed.
        String  ret = "";
        log.debug ("Parameter: "+id.toString());

        String sqlstr = "SELECT * FROM BG29 WHERE FELD1 = "+bauortid.toString()+" AND FELD2 = "+id.toString();

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        if(rs.next())
        {
            log.debug ("lesen");
            ret = Helper.getStringValue(rs, "FELD3").trim();
        }

        dbmain.releaseStatement(stmt);

        log.debug("end leseOrtsteilBezeichnung");

        return ret;
    }

    /**
     * Liest die Strasse mit dem Parametern BO, OT, STR aus der DB und fuegt diese unterhalb
     * des curElementes ein.
     *
     * @param curElement
     * @throws SQLException
     */
    public void leseStrasse(RequestContext requestcontext, Element curElement) throws SQLException
    {
        log.debug("start leseStrasse");

        String sqlstr = "SELECT * FROM BG08 WHERE FELD1 = ";

        sqlstr += getBauortIdFromRequestContext(requestcontext);

        // When pr.isStrassenLesenOhneOrtsteil() is true, the Ortsteil condition is left out. The
        // street is then matched by Bauort and FELD3 alone, and only the first row found is used.
        if (! pr.isStrassenLesenOhneOrtsteil())
        {
            sqlstr += " AND FELD2 = ";
            sqlstr += getOrtsteilIdFromRequestContext(requestcontext);
        }
        sqlstr += " AND FELD3 = ";
        sqlstr += getStrasseIdFromRequestContext(requestcontext);

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        // The "id" comes from FELD3 and the "text" from FELD4. When no row matches, nothing is
        // added.
        if (rs.next())
        {
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue (rs, "FELD3")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue (rs, "FELD4")));

            curElement.addContent(mElement);
        }

        dbmain.releaseStatement(stmt);

        log.debug("end leseStrasse");
    }

    public String leseStrassenBezeichnung(Integer bauortid, Integer ortsteilid, Integer id) throws SQLException
    {
        log.debug("start leseStrasse");

        String sqlstr = "SELECT * FROM BG08 WHERE FELD1 = "+bauortid.toString()+" AND FELD2 = "+ortsteilid.toString()+" AND FELD3 = "+id.toString();

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        String      ret = "";

        if (rs.next())
        {
            // Unlike the other name lookups in this class, this result is not trimmed.
            ret = Helper.getStringValue(rs, "FELD4");
        }

        dbmain.releaseStatement(stmt);

        log.debug("end leseStrasse");

        return ret;
    }


    /**
     * Liest die Gemarkung mit dem Parametern GEM aus der DB und fuegt diesen unterhalb
     * des curElementes ein.
     *
     * @param curElement
     * @throws SQLException
     */
    public void leseGemarkung(RequestContext requestcontext, Element curElement) throws SQLException
    {
        log.debug("start leseGemarkung");

        // The pattern "0000" pads to at least four digits, so 7 becomes "0007". It never
        // truncates, so 12345 stays "12345". The result is compared as text because FELD1 is
        // quoted.
        DecimalFormat nf = new DecimalFormat ("0000");
        String sqlstr = "SELECT * FROM BG21 WHERE FELD1 = '";
        sqlstr += nf.format(getGemarkungIdFromRequestContext(requestcontext))+"'";

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        if (rs.next())
        {
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue (rs, "FELD1")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue (rs, "FELD2")));

            curElement.addContent(mElement);
        }

        dbmain.releaseStatement(stmt);
        log.debug("end leseGemarkung");
    }

    public String leseGemarkungBezeichnung(String id) throws SQLException
    {
        log.debug("start leseGemarkung");

        // For a null id, string concatenation writes the word null, so the query looks for FELD1 =
        // 'null'. Quotes inside id are doubled because the value sits in a quoted literal.
        String sqlstr = "SELECT * FROM BG21 WHERE FELD1 = '"+(id == null ? null : id.replace("'", "''"))+"'";

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        String      ret = "";

        if (rs.next())
        {
            ret = Helper.getStringValue(rs, "FELD2");
        }

        dbmain.releaseStatement(stmt);
        log.debug("end leseGemarkung");

        return ret;
    }


    /**
     * Liest die Bezeichnung fuer das Amt mit den Parametern Value (Amtsnummer) aus der DB.
     *
     * @throws SQLException
     */
    public String leseAmtBezeichnung(String value) throws SQLException
    {
        log.debug("start leseAmtBezeichnung");

        String  ret = "";
        log.debug ("Parameter: "+value);

        // A null value throws a NullPointerException here, before any query runs.
        String sqlstr = "SELECT * FROM BG05 WHERE FELD2 = '"+value.toString().replace("'", "''")+"'";

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        if(rs.next())
        {
            log.debug ("lesen");
            // The two columns are joined by one space and then trimmed again. When FELD4 is blank,
            // the result is just FELD3 with no trailing space.
            ret = new StringBuilder( rs.getString("FELD3").trim ()).append(' ').append(rs.getString("FELD4").trim()).toString().trim();
        }

        dbmain.releaseStatement(stmt);

        log.debug("end leseAmtBezeichnung");

        return ret;
    }

    /**
     * Liest die Bezeichnung fuer das Sachgebiet mit den Parametern sg (Sachgebietsid) aus der DB.
     *
     * @throws SQLException
     */
    private String leseSachgebietsBezeichnung(Long sg) throws SQLException
    {
        log.debug("start leseSachgebietsBezeichnung");

        String  ret = "";
        log.debug ("Parameter: "+sg.toString());

        String sqlstr = "SELECT * FROM BG24 WHERE FELD1 = "+sg.toString();

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        if(rs.next())
        {
            log.debug ("lesen");
            ret = Helper.getStringValue(rs, "FELD2").trim();
        }

        dbmain.releaseStatement(stmt);

        log.debug("end leseSachgebietsBezeichnung");

        return ret;
    }

    /**
     * Liest die Bezeichnung fuer eine Antragsart mit den Parametern aa (Antragsartid) und kzog (kzog) aus der DB.
     *
     * @throws SQLException
     */
    private String leseAntragsartBezeichnung(Long aa, Long kzog, ProBaugVorgang vorgang) throws SQLException
    {
        log.debug("start leseAntragsartBezeichnung");

        String  ret = "";
        // aa and kzog must not be null, because toString() is called on them here, before the
        // query is built.
        log.debug ("Parameter: "+aa.toString()+"/"+kzog.toString());

        String tabzusatz = getTabellenZusatz(vorgang);
        String sqlstr = "SELECT * FROM BG10"+tabzusatz+" WHERE FELD1 = "+aa.toString()+" AND FELD61 = "+kzog.toString();

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        if(rs.next())
        {
            log.debug ("lesen");
            ret = Helper.getStringValue(rs, "FELD2").trim();
        }

        dbmain.releaseStatement(stmt);

        log.debug("end leseAntragsartBezeichnung");

        return ret;
    }

    /**
     * Liest die Bezeichnung fuer das Vorhaben mit den Parametern vh (Vorhabenid) und kzog (kzog) aus der DB.
     *
     * @throws SQLException
     */
    private String leseVorhabenBezeichnung(Long vh, Long kzog, ProBaugVorgang vorgang) throws SQLException
    {
        log.debug("start leseVorhabenBezeichnung");

        String  ret = "";

        // Only the exact uppercase suffix "PL" skips the lookup and returns "". This comparison is
        // case-sensitive, unlike the ones in leseStatus.
        if(getTabellenZusatz(vorgang).compareTo("PL") != 0)
        {
            log.debug ("Parameter: "+vh.toString()+"/"+kzog.toString());

            String tabzusatz = getTabellenZusatz(vorgang);
            String sqlstr = "SELECT * FROM BG09"+tabzusatz+" WHERE FELD1 = "+vh.toString()+" AND FELD6 = "+kzog.toString();

            log.debug (sqlstr);

            Statement   stmt = dbmain.getActiveStatement();
            ResultSet   rs   = stmt.executeQuery(sqlstr);

            if(rs.next())
            {
                log.debug ("lesen");
                ret = Helper.getStringValue(rs, "FELD2").trim();
            }

            dbmain.releaseStatement(stmt);

            log.debug("end leseVorhabenBezeichnung");
        }

        return ret;
    }

    /**
     * Liest die Bezeichnung fuer das Vorhabenmerkmal mit den Parametern aa (Antragsartid), vh (Vorhabenid),
     * vm (Vorhabenmerkmalid) und kzog (kzog) aus der DB.
     *
     * @throws SQLException
     */
    private String leseVorhabenmerkmalBezeichnung(Long aa, Long vh, Long vm, Long kzog, ProBaugVorgang vorgang) throws SQLException
    {
        log.debug("start leseVorhabenmerkmalBezeichnung");

        String  ret = "";
        log.debug ("Parameter: "+aa.toString()+"/"+vh.toString()+"/"+vm.toString()+"/"+kzog.toString());

        String tabzusatz = getTabellenZusatz(vorgang);
        // All four keys must be non-null. The suffix from getTabellenZusatz selects which BG25
        // table is queried.
        String sqlstr = "SELECT * FROM BG25"+tabzusatz+" WHERE FELD1 = "+aa.toString()+
                        " AND FELD2 = "+vh.toString()+" AND FELD3 = "+vm.toString()+
                        " AND FELD9 = "+kzog.toString();

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        if(rs.next())
        {
            log.debug ("lesen");
            ret = Helper.getStringValue(rs, "FELD4").trim();
        }

        dbmain.releaseStatement(stmt);

        log.debug("end leseVorhabenmerkmalBezeichnung");

        return ret;
    }

    /**
     * Liest den Status mit dem Parametern Vorgangsschluessel (Jahrgang, BO, AZ) aus der DB.
     *
     * @throws SQLException
     */
    private ProBaugHelperClasses.Vorgangstatus leseStatus(ProBaugVorgang vorgang) throws SQLException
    {
        // Builds the status in up to three lookups, and the first one that matches wins. Stage one
        // takes entries with FELD33 = 'J' and gives status "2". Stage two takes the newest entry
        // with FELD33 other than 'N' and maps its letter to a code. Stage three runs only while
        // the status is still "0" and gives "14". Each found row also sets the date.
        ProBaugHelperClasses.Vorgangstatus mStatus = new ProBaugHelperClasses().Vorgangstatusfactory();

        log.debug("start leseStatus");

        String tabzusatz            = getTabellenZusatz(vorgang);
        String sqlstr = "";
        // "0" is the fallback when no lookup matches. Stage three tests for exactly this value, so
        // any other default would skip it.
        mStatus.setStatus("0");

        // The og value "INET" is matched case-sensitively and short-circuits to status "1" without
        // touching the database. The date then stays at whatever the factory set.
        if(vorgang.getOg().compareTo("INET") == 0)
        {
            mStatus.setStatus("1");
        }
        else
        {
            // Single quotes are doubled because og is placed inside a quoted SQL literal.
            String og = vorgang.getOg().replace("'", "''");

            // The comparison ignores case, so "um", "UM", "pl" and "PL" all read from BGVSDAT,
            // which joins on FELD15. Every other suffix reads from BGVS, which joins on FELD14.
            if(tabzusatz.compareToIgnoreCase("um") == 0 || tabzusatz.compareToIgnoreCase("pl") == 0)
            {
                sqlstr = "SELECT BGVSDAT.FELD7,b.FELD33 FROM BGVSDAT,BG57"+tabzusatz+" b";
                sqlstr += " WHERE BGVSDAT.FELD1 = "+vorgang.getJahr().toString();
                sqlstr += " AND BGVSDAT.FELD2 = '"+og+"'";
                sqlstr += " AND BGVSDAT.FELD3 = "+vorgang.getAz().toString();
                sqlstr += " AND BGVSDAT.FELD4 = b.FELD2";
                sqlstr += " AND BGVSDAT.FELD15 = b.FELD1";
                // ORDER BY 1 sorts on the first selected column, FELD7. That column is parsed
                // below as yyyy.MM.dd, and text in that pattern sorts in date order, so DESC puts
                // the newest entry first.
                sqlstr += " AND b.FELD33 = 'J' ORDER BY 1 DESC";
            }
            else
            {
                sqlstr = "SELECT BGVS.FELD7,b.FELD33 FROM BGVS,BG57"+tabzusatz+" b";
                sqlstr += " WHERE BGVS.FELD1 = "+vorgang.getJahr().toString();
                sqlstr += " AND BGVS.FELD2 = '"+og+"'";
                sqlstr += " AND BGVS.FELD3 = "+vorgang.getAz().toString();
                sqlstr += " AND BGVS.FELD4 = b.FELD2";
                sqlstr += " AND BGVS.FELD14 = b.FELD1";
                sqlstr += " AND b.FELD33 = 'J' ORDER BY 1 DESC";
            }

            log.debug (sqlstr);

            Statement   stmt = dbmain.getActiveStatement();
            ResultSet   rs   = stmt.executeQuery(sqlstr);

            // Only the first row, which is the newest, is used. Its date is rewritten from
            // yyyy.MM.dd to dd.MM.yyyy by swapping the fields, with no arithmetic.
            if (rs.next())
            {
                mStatus.setStatus("2");

                Date datum = new Date ();
                DateFormat  dfmt = new SimpleDateFormat("yyyy.MM.dd");

                try
                {
                    datum = dfmt.parse(Helper.getStringValue (rs, 1).trim());
                    dfmt = new SimpleDateFormat("dd.MM.yyyy");
                    mStatus.setDatum(dfmt.format(datum));
                }
                catch(Exception e)
                {
                    log.error("leseStatus"+e.toString());
                    mStatus.setDatum("");
                }

                dbmain.releaseStatement(stmt);
            }
            else
            {
                // The first statement is released before the second query is opened on a statement
                // from dbmain.
                dbmain.releaseStatement(stmt);
                if(tabzusatz.compareToIgnoreCase("um") == 0 || tabzusatz.compareToIgnoreCase("pl") == 0)
                {
                    sqlstr = "SELECT BGVSDAT.FELD7,b.FELD33 FROM BGVSDAT,BG57"+tabzusatz+" b";
                    sqlstr += " WHERE BGVSDAT.FELD1 = "+vorgang.getJahr().toString();
                    sqlstr += " AND BGVSDAT.FELD2 = '"+og+"'";
                    sqlstr += " AND BGVSDAT.FELD3 = "+vorgang.getAz().toString();
                    sqlstr += " AND BGVSDAT.FELD4 = b.FELD2";
                    sqlstr += " AND BGVSDAT.FELD15 = b.FELD1";
                    // This query drops the 'J' restriction and accepts any FELD33 except 'N'. That
                    // lets the newest such entry decide the status code.
                    sqlstr += " AND b.FELD33 <> 'N' ORDER BY 1 DESC";
                }
                else
                {
                    sqlstr = "SELECT BGVS.FELD7,b.FELD33 FROM BGVS,BG57"+tabzusatz+" b";
                    sqlstr += " WHERE BGVS.FELD1 = "+vorgang.getJahr().toString();
                    sqlstr += " AND BGVS.FELD2 = '"+og+"'";
                    sqlstr += " AND BGVS.FELD3 = "+vorgang.getAz().toString();
                    sqlstr += " AND BGVS.FELD4 = b.FELD2";
                    sqlstr += " AND BGVS.FELD14 = b.FELD1";
                    sqlstr += " AND b.FELD33 <> 'N' ORDER BY 1 DESC";
                }
                log.debug (sqlstr);
                Statement   stmt2 = dbmain.getActiveStatement();
                ResultSet   rs2   = stmt2.executeQuery(sqlstr);

                if (rs2.next())
                {
                    // Column 2 is b.FELD33. Only the first listed letter or digit is compared. Any
                    // value not in this list, including an empty one, resets the status to "0",
                    // which lets stage three run.
                    String tmp = Helper.getStringValue (rs2, 2).trim();

                    if (tmp.compareTo("J") == 0)    //FELD33 = J
                    {
                        mStatus.setStatus("2");
                    }
                    else if (tmp.compareTo("S") == 0)   //FELD33 = S
                    {
                        mStatus.setStatus("3");
                    }
                    else if (tmp.compareTo("F") == 0)   //FELD33 = F
                    {
                        mStatus.setStatus("4");
                    }
                    else if (tmp.compareTo("A") == 0)   //FELD33 = A
                    {
                        mStatus.setStatus("5");
                    }
                    else if (tmp.compareTo("T") == 0)   //FELD33 = T
                    {
                        mStatus.setStatus("6");
                    }
                    else if (tmp.compareTo("G") == 0)   //FELD33 = G
                    {
                        mStatus.setStatus("7");
                    }
                    else if (tmp.compareTo("B") == 0)   //FELD33 = B
                    {
                        mStatus.setStatus("8");
                    }
                    else if (tmp.compareTo("R") == 0)   //FELD33 = R
                    {
                        mStatus.setStatus("9");
                    }
                    else if (tmp.compareTo("E") == 0)	//FELD33 = E
                    {
                        mStatus.setStatus("10");
                    }
                    else if (tmp.compareTo("V") == 0)	//FELD33 = V
                    {
                        mStatus.setStatus("11");
                    }
                    else if (tmp.compareTo("1") == 0)	//FELD33 = 1
                    {
                        mStatus.setStatus("12");
                    }
                    else if (tmp.compareTo("2") == 0)	//FELD33 = 2
                    {
                        mStatus.setStatus("13");
                    }
                    else
                    {
                        mStatus.setStatus("0");
                    }

                    Date datum = new Date ();
                    DateFormat  dfmt = new SimpleDateFormat("yyyy.MM.dd");

                    try
                    {
                        datum = dfmt.parse(Helper.getStringValue (rs2, 1).trim());
                        dfmt = new SimpleDateFormat("dd.MM.yyyy");
                        mStatus.setDatum(dfmt.format(datum));
                    }
                    catch(Exception e)
                    {
                        log.error("leseStatus"+e.toString());
                        mStatus.setDatum("");
                    }
                }
                else
                {
                    mStatus.setStatus("0");
                }
                dbmain.releaseStatement(stmt2);
            }

            // no status found yet: look for the oldest entry with FELD33 = 'N' and FELD16 = 'J'
            if(mStatus.getStatus().compareTo("0") == 0)
            {
                if(tabzusatz.compareToIgnoreCase("um") == 0 || tabzusatz.compareToIgnoreCase("pl") == 0)
                {
                    sqlstr = "SELECT BGVSDAT.FELD7,b.FELD33 FROM BGVSDAT,BG57"+tabzusatz+" b";
                    sqlstr += " WHERE BGVSDAT.FELD1 = "+vorgang.getJahr().toString();
                    sqlstr += " AND BGVSDAT.FELD2 = '"+og+"'";
                    sqlstr += " AND BGVSDAT.FELD3 = "+vorgang.getAz().toString();
                    sqlstr += " AND BGVSDAT.FELD4 = b.FELD2";
                    sqlstr += " AND BGVSDAT.FELD15 = b.FELD1";
                    sqlstr += " AND b.FELD33 = 'N'";
                    sqlstr += " AND b.FELD16 = 'J'";
                    // ASC picks the oldest matching entry, not the newest as in the two stages
                    // above.
                    sqlstr += " ORDER BY 1 ASC";
                }
                else
                {
                    sqlstr = "SELECT BGVS.FELD7,b.FELD33 FROM BGVS,BG57"+tabzusatz+" b";
                    sqlstr += " WHERE BGVS.FELD1 = "+vorgang.getJahr().toString();
                    sqlstr += " AND BGVS.FELD2 = '"+og+"'";
                    sqlstr += " AND BGVS.FELD3 = "+vorgang.getAz().toString();
                    sqlstr += " AND BGVS.FELD4 = b.FELD2";
                    sqlstr += " AND BGVS.FELD14 = b.FELD1";
                    sqlstr += " AND b.FELD33 = 'N'";
                    sqlstr += " AND b.FELD16 = 'J'";
                    sqlstr += " ORDER BY 1 ASC";
                }
                log.debug(sqlstr);

                Statement stmt3 = dbmain.getActiveStatement();
                ResultSet rs3 = stmt3.executeQuery(sqlstr);

                if (rs3.next())
                {
                    mStatus.setStatus("14");

                    Date datum = new Date ();
                    DateFormat  dfmt = new SimpleDateFormat("yyyy.MM.dd");

                    try
                    {
                        datum = dfmt.parse(Helper.getStringValue (rs3, 1).trim());
                        dfmt = new SimpleDateFormat("dd.MM.yyyy");
                        mStatus.setDatum(dfmt.format(datum));

                    }
                    catch(Exception e)
                    {
                        log.error("leseStatus"+e.toString());
                        mStatus.setDatum("");
                    }
                }
                // stmt3 is released whether or not a row was found.
                dbmain.releaseStatement(stmt3);
            }
        }
        log.debug("gelesener Status : "+mStatus.getStatus());
        log.debug("gelesenes Datum : "+mStatus.getDatum());
        log.debug("end leseStatus");

        return mStatus;
    }

    /**
     * Liest die Fristen aus der DB und fuegt diese unterhalb des curElementes ein.
     * Gibt es nicht genau eine Frist, wird zuerst ein leerer Eintrag eingefuegt.
     *
     * @throws SQLException
     */
    public void leseFristen(RequestContext requestcontext, Element curElement) throws SQLException
    {
        log.debug("start leseFristen");

        // AnzahlFristen is a Long. In the comparison with the int literal below it is unboxed, so
        // the test compares values, not references.
        Long        AnzahlFristen = (long)0;

        String      sqlstr = "SELECT COUNT(FELD1) FROM BG43";

        // The count and the list below append the same VersionUpdate clause. That keeps the count
        // in line with the rows that get listed.
        sqlstr += VersionUpdate("2010"," WHERE FELD13 = 1");

        log.debug (sqlstr);

        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);

        if (rs.next())
        {
            AnzahlFristen = Helper.getLongValue(rs, 1);
        }

        sqlstr = "SELECT * FROM BG43 ";
        sqlstr += VersionUpdate("2010"," WHERE FELD13 = 1");
        sqlstr += " ORDER BY FELD2";
        log.debug (sqlstr);

        stmt = dbmain.getActiveStatement();
        rs = stmt.executeQuery(sqlstr);

        // Any count other than one, including zero, takes this branch. An empty "item" is added
        // only when at least one row exists, so with zero rows nothing is added. With two rows the
        // output holds three items: the blank one first, then both rows in FELD2 order.
        if(AnzahlFristen != 1)
        {
            if (rs.next())
            {
                Element mElement = new Element("item");
                mElement.addContent(new Element("id").setText (""));
                mElement.addContent(new Element("text").setText (""));

                curElement.addContent(mElement);

                mElement = new Element("item");
                mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
                mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));

                curElement.addContent(mElement);
            }

            while (rs.next())
            {
                Element mElement = new Element("item");
                mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
                mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));

                curElement.addContent(mElement);
            }
        }
        else
        {
            if (rs.next())
            {
                Element mElement = new Element("item");
                mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
                mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));

                curElement.addContent(mElement);
            }
        }
        dbmain.releaseStatement(stmt);

        log.debug("end leseFristen");
    }

  /**
   * Anrede-ID aus dem RequestContext auswerten ...<br>
   * 
   * @param requestcontext
   * @return Long
   */
  private Long getAnredeIdFromRequestContext(RequestContext requestcontext)
  {
    Long     anrede     = 0L;
    ProBaugHelper probaughelper = null;
    Element    info;

    try
    {
      probaughelper      = new ProBaugHelper(null, null);
      info              = probaughelper.getSearchInfoElement(requestcontext);
      anrede            = Long.parseLong(info.getChild("anrede").getTextTrim());
      log.debug("Anrede definiert : ");
      log.debug(new StringBuilder("Anrede = ").append(anrede.toString()).toString());
    }
    catch (Exception e)
    {
      log.error(new StringBuilder("getAnredeFromRequestContext: konnte Anrede nicht lesen ").append(requestcontext.getParameter()).toString());
    }
    return anrede;
  }

  /**
   * Titel-ID aus dem RequestContext auswerten ...<br>
   * 
   * @param requestcontext
   * @return Long
   */
  private Long getTitelIdFromRequestContext(RequestContext requestcontext)
  {
    Long     titel   = 0L;
    ProBaugHelper    probaughelper = null;
    Element        info;

    try
    {
      probaughelper      = new ProBaugHelper(null, null);
      info              = probaughelper.getSearchInfoElement(requestcontext);
      titel             = Long.parseLong(info.getChild("titel").getTextTrim());
      log.debug("Titel definiert : ");
      log.debug(new StringBuilder("Titel = ").append(titel.toString()).toString());
    }
    catch (Exception e)
    {
      log.error(new StringBuilder("getTitelIdFromRequestContext: konnte Titel nicht lesen ").append(requestcontext.getParameter()).toString());
    }
    return titel;
  }

  /**
   * Bauort-ID aus dem RequestContext auswerten ...<br>
   * 
   * @param requestcontext
   * @return Long
   */
  private Long getBauortIdFromRequestContext(RequestContext requestcontext)
  {
    Long     bauort     = 0L;
    String   strbauort  = "";
    ProBaugHelper probaughelper = null;
    Element    info;

    try
    {
      probaughelper      = new ProBaugHelper(null, null);
      info              = probaughelper.getSearchInfoElement(requestcontext);
      strbauort         = info.getChild("bauort").getTextTrim();
      if (strbauort.compareTo("") != 0)
      {
        bauort            = Long.parseLong(info.getChild("bauort").getTextTrim());
      }
      log.debug("Bauort definiert : ");
      log.debug(new StringBuilder("Bauort = ").append(bauort.toString()).toString());
    }
    catch (Exception e)
    {
      log.error(new StringBuilder("getBauortIdFromRequestContext: konnte Bauort nicht lesen ").append(requestcontext.getParameter()).toString());
    }
    return bauort;
  }

  /**
   * Ort-ID aus dem RequestContext auswerten ...<br>
   * 
   * @param requestcontext
   * @return Long
   */
  private Long getOrtsteilIdFromRequestContext(RequestContext requestcontext)
  {
    Long     ortsteil   = 0L;
    ProBaugHelper  probaughelper = null;
    Element    info;

    try
    {
      probaughelper      = new ProBaugHelper(null, null);
      info              = probaughelper.getSearchInfoElement(requestcontext);
      ortsteil          = Long.parseLong(info.getChild("ortsteil").getTextTrim());

      log.debug("Ortsteil definiert : ");
      log.debug(new StringBuilder("Ortsteil = ").append(ortsteil.toString()).toString());
    }
    catch (Exception e)
    {
      log.error(new StringBuilder("getOrtsteilIdFromRequestContext: konnte Ortsteil nicht lesen ").append(requestcontext.getParameter()).toString());
    }
    return ortsteil;
  }

  /**
   * Strasse-ID aus dem RequestContext auswerten ...<br>
   * 
   * @param requestcontext
   * @return Long
   */
  private Long getStrasseIdFromRequestContext(RequestContext requestcontext)
  {
    Long     strasse    = 0L;
    ProBaugHelper  probaughelper = null;
    Element    info;

    try
    {
      probaughelper      = new ProBaugHelper(null, null);
      info              = probaughelper.getSearchInfoElement(requestcontext);
      strasse           = Long.parseLong(info.getChild("strasse").getTextTrim());
      log.debug("Strasse definiert : ");
      log.debug(new StringBuilder("Strasse = ").append(strasse.toString()).toString());
    }
    catch (Exception e)
    {
      log.error(new StringBuilder("getStrasseIdFromRequestContext: konnte Strasse nicht lesen ").append(requestcontext.getParameter()).toString());
    }
    return strasse;
  }

  /**
   * Gemarkung-ID aus dem RequestContext auswerten ...<br>
   * 
   * @param requestcontext
   * @return Long
   */
  private Long getGemarkungIdFromRequestContext(RequestContext requestcontext)
  {
    Long     gemarkung  = 0L;
    ProBaugHelper    probaughelper = null;
    Element      info;

    try
    {
      probaughelper        = new ProBaugHelper(null, null);
      info                = probaughelper.getSearchInfoElement(requestcontext);
      gemarkung           = Long.parseLong(info.getChild("gemarkung").getTextTrim());
      log.debug("Gemarkung definiert : ");
      log.debug(new StringBuilder("Gemarkung = ").append(gemarkung.toString()).toString());
    }
    catch (Exception e)
    {
      log.error(new StringBuilder("getGemarkungIdFromRequestContext: konnte Gemarkung nicht lesen ").append(requestcontext.getParameter()).toString());
    }
    return gemarkung;
  }

  /**
   * Obergruppen-ID aus dem RequestContext auswerten ...<br>
   * 
   * @param requestcontext
   * @return Long
   */
  private Long getObergruppenIdFromRequestContext(RequestContext requestcontext)
  {
    Long obergruppe       = 0L;
    ProBaugHelper  probaughelper = null;
    Element    info;

    try
    {
      probaughelper      = new ProBaugHelper(null, null);
      info              = probaughelper.getSearchInfoElement(requestcontext);
      obergruppe        = Long.parseLong(info.getChild("obergruppe").getTextTrim());

      log.debug("obergruppe definiert : ");
      log.debug(new StringBuilder("obergruppe = ").append(obergruppe.toString()).toString());
    }
    catch (Exception e)
    {
      log.error(new StringBuilder("getObergruppenIdFromRequestContext: konnte obergruppe nicht lesen ").append(requestcontext.getParameter()).toString());
    }
    return obergruppe;
  }

  /**
   * Hierzu wird die Bearbeitungsart erwartet und die zugeordneten Daten ausgewertet.
   * 
   * @param nr
   *            Die Bearbeitungsart
   * @param curElement 
   */
  private void addBearbeitungsartInDom(Long nr, Element curElement) throws SQLException
  {
    ResultSet  rs      = null;
    Statement  stmt    = null;
    String    sqlstr  = "";
    Element    strroot  = null;

    log.debug("start addBearbeitungsartInDom");

    // root einfuegen
    log.debug("fuege Root-Element in Dom ein");
    strroot            = new Element("bearbeitungsart");

    sqlstr = new StringBuilder("SELECT * FROM BG27 WHERE FELD1 = ").append(nr.toString()).toString();
    log.debug(sqlstr);
    stmt = dbmain.getActiveStatement();
    rs = stmt.executeQuery(sqlstr);
    if (rs.next())
    {
      log.debug("fuege Bearbeitungsart-Element in Dom ein");
      strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, 1)));
      strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, 2)));
      strroot.addContent(new Element("reg_kurz").setText(Helper.getStringValue(rs, 3)));
      strroot.addContent(new Element("frist_in_tagen").setText(Helper.getStringValue(rs, 4)));
    }
    curElement.addContent(strroot);
    dbmain.releaseStatement(stmt);
    log.debug("end addBearbeitungsartInDom");
  }

  /**
   * Bearbeitungsart anhand des Kurzzeichens (FELD3) auswerten und in die Dom einfuegen.
   * 
   * @param kurz
   */
  private void addBearbeitungsartInDom(String kurz, Element curElement) throws SQLException
  {
    ResultSet  rs      = null;
    Statement  stmt    = null;
    String    sqlstr  = "";
    Element    strroot  = null;

    log.debug("start addBearbeitungsartInDom");

    // root einfuegen
    log.debug("fuege Root-Element in Dom ein");
    strroot            = new Element("bearbeitungsart");

    sqlstr = new StringBuilder("SELECT * FROM BG27 WHERE FELD3 = '").append(Helper.StringMitApostroph(kurz)).append("'").toString();
    log.debug(sqlstr);
    stmt = dbmain.getActiveStatement();
    rs = stmt.executeQuery(sqlstr);
    if (rs.next())
    {
      log.debug("fuege Bearbeitungsart-Element in Dom ein");
      strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, 1)));
      strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, 2)));
      strroot.addContent(new Element("reg_kurz").setText(Helper.getStringValue(rs, 3)));
      strroot.addContent(new Element("frist_in_tagen").setText(Helper.getStringValue(rs, 4)));
    }
    curElement.addContent(strroot);
    dbmain.releaseStatement(stmt);

    log.debug("end addBearbeitungsartInDom");
  }

  /**
   * Hier kommen Buchungsinfos
   * 
   * @param vorgang
   * @param curElement 
   */
  private void addBuchungsinfosZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException
  {
    ResultSet  rs        = null;
    Statement  stmt      = null;
    ResultSet  rs2      = null;
    Statement  stmt2    = null;
    ResultSet  rs3      = null;
    Statement  stmt3     = null;
    String    sqlstr    = "";
    Element    mainElement = null;
    Element     chrElement  = null;
    Element    tmpElement  = null;
    Element    gebElement  = null;
    Element    skElement  = null;

    log.debug("start addBuchungsinfosZuAntragInDom");

    // root einfuegen
    log.debug("fuege Root-Element in Dom ein");
    sqlstr = new StringBuilder("SELECT * FROM BGEB WHERE ").append("     FELD1 = ").append(vorgang.getJahr().toString()).append(" ").append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' ")
        .append(" AND FELD3 = ").append(vorgang.getAz().toString()).append(" ").append("ORDER BY FELD4").toString();
    log.debug(sqlstr);
    stmt = dbmain.getActiveStatement();
    rs = stmt.executeQuery(sqlstr);
    mainElement = new Element("buchungsinfos");
    while((rs.next()))
    {
      log.debug("fuege Stellungnahmen-Element in Dom ein");
      chrElement = new Element("buchungseintrag");
      chrElement.addContent(new Element("lfdnr").setText(Helper.getStringValue(rs, 4)));
      chrElement.addContent(new Element("hhjahr").setText(Helper.getStringValue(rs, 5)));
      chrElement.addContent(new Element("hhstelle").setText(Helper.getStringValue(rs, 6)));
      chrElement.addContent(new Element("kassenzeichen").setText(Helper.getStringValue(rs, 7)));
      chrElement.addContent(new Element("buchungsbetrag").setText(Helper.getStringValue(rs, 8)));
      chrElement.addContent(new Element("buchungstext").setText(Helper.getStringValue(rs, 9)));
      chrElement.addContent(new Element("buchungsdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 10))));
      chrElement.addContent(new Element("faelligkeitsdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 11))));
      chrElement.addContent(new Element("sperrkennzeichen").setText(Helper.getStringValue(rs, 12)));
      chrElement.addContent(new Element("zahlplnast").setText(Helper.getStringValue(rs, 13)));
      chrElement.addContent(new Element("erfassungsdatum").setText(Helper.getStringValue(rs, 14)));
      if (Helper.getStringValue(rs, 13).compareToIgnoreCase("j") == 0)
      {
        sqlstr = new StringBuilder("SELECT * FROM BAUG4S WHERE ").append("     FELD1 = ").append(vorgang.getJahr().toString()).append(" ").append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' ")
            .append(" AND FELD3 = ").append(vorgang.getAz().toString()).append(" ").append("AND FELD4 = 12 ").append(" AND FELD5 = ").append(Helper.getStringValue(rs, 4)).toString();
        log.debug(sqlstr);
        stmt2 = dbmain.getActiveStatement();
        rs2 = stmt2.executeQuery(sqlstr);
        if (rs2.next())
        {
          tmpElement = new Element("zahlungspflichtiger");
          addAdressObergruppeInDom(Helper.getLongValue(rs2, 4), tmpElement);
          tmpElement.addContent(new Element("nr").setText(Helper.getStringValue(rs2, 5).trim()));
          addAnredeInDom(Helper.getLongValue(rs2, 6), tmpElement);
          tmpElement.addContent(new Element("titelmann").setText(Helper.getStringValue(rs2, 7).trim()));
          tmpElement.addContent(new Element("zusatz1").setText(Helper.getStringValue(rs2, 8).trim()));
          tmpElement.addContent(new Element("zusatz2").setText(Helper.getStringValue(rs2, 9).trim()));
          tmpElement.addContent(new Element("nname").setText(Helper.getStringValue(rs2, 10).trim()));
          tmpElement.addContent(new Element("vname").setText(Helper.getStringValue(rs2, 11).trim()));
          tmpElement.addContent(new Element("str").setText(Helper.getStringValue(rs2, 12).trim()));
          tmpElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs2, 13).trim()));
          tmpElement.addContent(new Element("plz").setText(Helper.getStringValue(rs2, 14).trim()));
          tmpElement.addContent(new Element("ort").setText(Helper.getStringValue(rs2, 15).trim()));
          tmpElement.addContent(new Element("tel").setText(Helper.getStringValue(rs2, 16).trim()));
          tmpElement.addContent(new Element("fax").setText(Helper.getStringValue(rs2, 17).trim()));
          tmpElement.addContent(new Element("zeichen").setText(Helper.getStringValue(rs2, 18).trim()));
          tmpElement.addContent(new Element("email").setText(Helper.getStringValue(rs2, 25).trim()));
          tmpElement.addContent(new Element("anredetv1").setText(Helper.getStringValue(rs2, 26).trim()));
          tmpElement.addContent(new Element("anredetv2").setText(Helper.getStringValue(rs2, 27).trim()));
          tmpElement.addContent(new Element("titelfrau").setText(Helper.getStringValue(rs2, 28).trim()));
          tmpElement.addContent(new Element("laenderkenzeichen").setText(Helper.getStringValue(rs2, 29).trim()));
          tmpElement.addContent(new Element("zusatz3").setText(Helper.getStringValue(rs2, 30).trim()));
          tmpElement.addContent(new Element("mobil").setText(Helper.getStringValue(rs2, 32).trim()));
          chrElement.addContent(tmpElement);
        }
        dbmain.releaseStatement(stmt2);
      }
      gebElement = new Element("gebuehren");
      sqlstr = new StringBuilder("SELECT * FROM BGGZ WHERE ").append("     FELD1 = ").append(vorgang.getJahr().toString()).append(" ").append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' ")
          .append(" AND FELD3 = ").append(vorgang.getAz().toString()).append(" ").append("AND FELD4 = ").append(Helper.getStringValue(rs, 4)).toString();
      log.debug(sqlstr);
      stmt2 = dbmain.getActiveStatement();
      rs2 = stmt2.executeQuery(sqlstr);
      while (rs2.next())
      {
        tmpElement = new Element("gebuehr");
        tmpElement.addContent(new Element("hhjahr").setText(Helper.getStringValue(rs2, 5)));
        tmpElement.addContent(new Element("hhstelle").setText(Helper.getStringValue(rs2, 6)));
        tmpElement.addContent(new Element("gebuehrenart").setText(Helper.getStringValue(rs2, 7)));
        tmpElement.addContent(new Element("betrag").setText(Helper.getStringValue(rs2, 8)));
        tmpElement.addContent(new Element("info").setText(Helper.getStringValue(rs2, 9)));
        tmpElement.addContent(new Element("kassenzeichen").setText(Helper.getStringValue(rs2, 10)));
        gebElement.addContent(tmpElement);
      }
      chrElement.addContent(gebElement);
      dbmain.releaseStatement(stmt2);
      skElement = new Element("sollstellungskorrekturen");
      sqlstr = new StringBuilder("SELECT * FROM BGSK WHERE ")
      .append("     FELD5 = ").append(vorgang.getJahr().toString()).append(" ").append(" AND FELD6 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' ")
      .append(" AND FELD7 = ").append(vorgang.getAz().toString()).append(" ")
      .append("AND FELD14 = ").append(Helper.getStringValue(rs, 4)).toString();
      log.debug(sqlstr);
      stmt3 = dbmain.getActiveStatement();
      rs3 = stmt3.executeQuery(sqlstr);
      while (rs3.next())
      {
        tmpElement            = new Element("sollstellungskorrektur");
        tmpElement.addContent(new Element("lfdnr").setText(Helper.getStringValue(rs3, 4)));
        tmpElement.addContent(new Element("hhjahr").setText(Helper.getStringValue(rs3, 1)));
        tmpElement.addContent(new Element("hhstelle").setText(Helper.getStringValue(rs3, 2)));
        tmpElement.addContent(new Element("kassenzeichen").setText(Helper.getStringValue(rs3, 3)));
        tmpElement.addContent(new Element("absetzungsbetrag").setText(Helper.getStringValue(rs3,8)));
        tmpElement.addContent(new Element("info").setText(Helper.getStringValue(rs3, 9)));
        tmpElement.addContent(new Element("sperrkennzeichen").setText(Helper.getStringValue(rs3, 10)));
        tmpElement.addContent(new Element("erfassungsdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs3, 11))));
        skElement.addContent(tmpElement);
      }
      chrElement.addContent(skElement);
      dbmain.releaseStatement(stmt3);
      mainElement.addContent(chrElement);
    }
    curElement.addContent(mainElement);
    dbmain.releaseStatement(stmt);

    log.debug("end addBuchungsinfosZuAntragInDom");
  }

  /**
   * Prueft, ob zum Vorgang eine Vorpruefung vorliegt (nur falls in den Einstellungen aktiviert).
   * 
   * @param vorgang
   * @return Wenn's stimmt, dann True
   */
  private Boolean checkVorpruefung(ProBaugVorgang vorgang) throws SQLException
  {
    Boolean ret = true;

    if (pr.isVorpruefung())
    {
      ret = false;

      String     sqlstr  = "";
      ResultSet rs    = null;
      Statement  stmt    = null;

      // zuerst sehen, ob die Vorpruefung beendet ist
      sqlstr = new StringBuilder("SELECT * FROM BGVP WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' AND FELD3 = ").append(vorgang.getAz().toString())
          .toString();
      log.debug(sqlstr);
      stmt = dbmain.getActiveStatement();
      rs = stmt.executeQuery(sqlstr);
      if (rs.next())
      {
        // dann ist er ja wohl OK
        ret = true;
      }
      dbmain.releaseStatement(stmt);
    }
    return ret;
  }

  /**
   * Ist die Bescheinigung eines Vorganges abschliessend geprueft?
   * 
   * @param vorgang
   * @return <code>Boolean</code> true, falls Pruefung beendet false, falls nicht
   * @throws SQLException
   */
  public Boolean checkBescheinigungAbschliessendGeprueft(ProBaugVorgang vorgang) throws SQLException
  {
    Boolean ret = true;

    if (pr.isBescheinigungAbschliessendGeprueft())
    {
      ret                            = false;
      String     sqlstr              = "";
      ResultSet   rs                  = null;
      Statement   stmt                = null;

      sqlstr = new StringBuilder("SELECT * FROM BGBESCH WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' AND FELD3 = ")
          .append(vorgang.getAz().toString()).append(" AND FELD4 = 0 AND FELD10 = 'J'").toString();
      log.debug(sqlstr);
      stmt = dbmain.getActiveStatement();
      rs = stmt.executeQuery(sqlstr);
      if (rs.next())
      {
        ret = true;
      }
      dbmain.releaseStatement(stmt);
    }
    return ret;
  }

  /**
   * Liefert die Info darueber, ob der Antrag schon genehmigt ist.
   * 
   * @param vorgang
   * @throws SQLException 
   */
  private Boolean checkGenehmigung(ProBaugVorgang vorgang) throws SQLException
  {
    Boolean ret = true;

    if (pr.isGenehmigung())
    {
      ret = false;
      String tabzusatz = getTabellenZusatz(vorgang);

      String         sqlstr    = "";
      ResultSet     rs        = null;
      Statement     stmt      = null;

      if ((tabzusatz.compareToIgnoreCase("um") == 0) || (tabzusatz.compareToIgnoreCase("pl") == 0))
      {
        sqlstr = new StringBuilder("SELECT FELD1, FELD2, FELD3, MAX(FELD4) FROM BGVSDAT WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' AND FELD3 = ")
            .append(vorgang.getAz().toString()).append(" AND EXISTS(SELECT * FROM BG57").append(tabzusatz).append(" b ").append("WHERE BGVSDAT.FELD15 = b.FELD1 AND BGVSDAT.FELD4 = b.FELD2 AND b.FELD34 = 'J') ")
            .append("GROUP BY FELD1, FELD2, FELD3").toString();
      }
      else
      {
        sqlstr = new StringBuilder("SELECT FELD1, FELD2, FELD3, MAX(FELD4) FROM BGVS WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' AND FELD3 = ")
            .append(vorgang.getAz().toString()).append(" AND EXISTS(SELECT * FROM BG57").append(tabzusatz).append(" b ").append("WHERE BGVS.FELD14 = b.FELD1 AND BGVS.FELD4 = b.FELD2 AND b.FELD34 = 'J') ")
            .append("GROUP BY FELD1, FELD2, FELD3").toString();
      }
      log.debug(sqlstr);
      stmt = dbmain.getActiveStatement();
      rs = stmt.executeQuery(sqlstr);
      if (rs.next())
      {
        // dann ist er ja wohl OK
        ret = true;
      }
      dbmain.releaseStatement(stmt);
    }
    return ret;
  }

  /**
   * Lese das Zda-Datum des Vorganges
   * 
   * @param jahr
   * @param og
   * @param az
   * @return Ein String
   * @throws SQLException 
   */
  public String GetZdaDatum(Long jahr, String og, Long az) throws SQLException
  {
    String ret = "";

    ProBaugVorgang      vorgang    = new ProBaugVorgang(dbmain, az, og, jahr);
    String             sqlstr  = new StringBuilder("SELECT * FROM VORGDAT").append(getTabellenZusatz(vorgang)).append(" ")
    .append("WHERE JAHR = ").append(jahr.toString()).append(" AND ").append("OG = '").append(Helper.StringMitApostroph(og)).append("' AND ")
    .append("AZ = ").append(az.toString()).toString();
    ResultSet         rs      = null;
    Statement         stmt    = null;

    log.debug(sqlstr);
    stmt = dbmain.getActiveStatement();
    rs = stmt.executeQuery(sqlstr);
    if (rs.next())
    {
      ret = Helper.DatumWandeln(Helper.getStringValue(rs, 10));
    }
    dbmain.releaseStatement(stmt);
    return ret;
  }

  /**
   * Fehler-Element in die Dom aufnehmen ...<br>
   * 
   * @param id
   * @param message
   * @param curElement
   */
  public void addErrorInDom(Integer id, String message, Element curElement) throws SQLException
  {
    Element    strroot  = null;

    log.debug("start addErrorInDom");

    // root einfuegen
    log.debug("fuege Root-Element in Dom ein");
    strroot            = new Element("error");

    log.debug("fuege Error-Element in Dom ein");
    strroot.addContent(new Element("id").setText(id.toString()));
    strroot.addContent(new Element("message").setText(message));

    curElement.addContent(strroot);

    log.debug("end addErrorInDom");
  }

  /**
   * Speichere eine Datei in die Medialib
   * 
   * @param files
   * @param vorgang
   * @param mediengruppe
   * @param nr_chronologie
   * @param title
   * @param message
   * @param oeffentlich
   * @param extid
   * @param requestcontext
   * @param SaveFileInFileSystem 
   * @return die Mediennummer
   */
  public Integer saveFilesInMedialib(List<ProBaugHelperClasses.File> files, ProBaugVorgang vorgang, Integer mediengruppe, Integer nr_chronologie, String title, String message, Boolean oeffentlich, String extid,
      RequestContext requestcontext, Boolean SaveFileInFileSystem) throws SQLException
  {
    Date tagesdatum = new Date();
    Integer mediennummer = 0;

    log.debug("start saveFileInMedialib");

    mediennummer = saveFilesInMedialib(files, vorgang, mediengruppe, nr_chronologie, title, message, oeffentlich, extid, requestcontext, SaveFileInFileSystem, tagesdatum);
    return mediennummer;
  }
  
  public Integer saveFilesInMedialib(List<ProBaugHelperClasses.File> files, ProBaugVorgang vorgang, Integer mediengruppe, Integer nr_chronologie, String title, String message, Boolean oeffentlich, String extid, RequestContext requestcontext, Boolean SaveFileInFileSystem,Date datum)
      throws SQLException {
    log.debug("start saveFileInMedialib mit Datum");
    List<ProBaugMediaBerechtObject> berechtitems = new ArrayList<ProBaugMediaBerechtObject>();
    DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
    DateFormat dfmt2 = new SimpleDateFormat("HH:mm");
    
    if (mediengruppe == null) {
      throw new ConnectorException("saveFileInMedialib: Mediengruppe ist nicht gesetzt");
    }
    if (!vorgang.isValid()) {
      throw new ConnectorException("saveFileInMedialib: Vorgang kann nicht validiert werden");
    }
    if (nr_chronologie == null) { nr_chronologie = 0; }
    Integer mediennummer = 0;
    mediennummer = leseFreieMedienNummer(vorgang);
    // Datei speichern
    String sqlstr = "";
    // Berechtigungen der Mediengruppe lesen
    try{
      sqlstr = new StringBuilder("SELECT * FROM MEDGRPBERECHT WHERE FELD1= ").append(mediengruppe.toString()).toString();
      log.debug(new StringBuilder("Berechtigungen = ").append(sqlstr).toString());
      Statement stmt = dbmain.getActiveStatement();
      ResultSet rs = stmt.executeQuery(sqlstr);
      while( rs.next() ) {
        ProBaugMediaBerechtObject _berecht = new ProBaugMediaBerechtObject();
        _berecht.setGroup(Helper.getStringValue(rs, 2));
        _berecht.setBerecht(Helper.getIntValue(rs, 3));
        berechtitems.add(_berecht);
      }
    } catch(Exception e) {
    }
    sqlstr = new StringBuilder("INSERT INTO MEDAZ VALUES (").append(vorgang.getJahr().toString()).append(",'").append(Helper.StringMitApostroph(vorgang.getOg())).append("',").append(vorgang.getAz().toString()).append(",").append(mediennummer.toString()).append(",").append(mediengruppe.toString()).append(",'").append(Helper.StringMitApostroph((title.length() > 50)?(title.substring(0,50)):(title))).append("','").append(Helper.StringMitApostroph(message)).append("',").append(nr_chronologie).append(", 0,' ')").toString();
		try{
      log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
      stmt.execute(sqlstr);
      dbmain.releaseStatement(stmt);
    } catch(Exception e) {
      log.error(sqlstr);
      log.error(e.toString());
      throw new ConnectorException("Medium konnte nicht gespeichert werden (Position 1)!");
    }
    log.debug(new StringBuilder("Version: ").append(pr.getVersion()).toString());
    Iterator<ProBaugHelperClasses.File> i = files.iterator();
    Long iCount = 1L;
    while(i.hasNext()) {
      ProBaugHelperClasses.File tmp = i.next();
      String mFile = "";
      String myExtId = "";
      if (this.pr.isSaveFilesInDms()&&!vorgang.getOg().equals("INET")){
        if (extid.compareTo("") == 0) {
          log.debug("Es wurde keine externe Dokument-Id angegeben");
        } else {
          log.debug(new StringBuilder("Es wurde eine externe Dokument-Id angegeben : ").append(extid).toString());
          if (extid.compareTo("PROBAUG") == 0) {
            myExtId=new StringBuilder("").append(vorgang.getJahr().toString()).append(String.format("%-4s",vorgang.getOg())).append(String.format("%015d", vorgang.getAz())).append(String.format("%06d",mediennummer)).append(String.format("%06d",iCount)).toString();
            log.debug(new StringBuilder("Es wurde eine externe Dokument-Id von PROBAUG angegeben : ").append(myExtId).toString());
          } else if (extid.substring(0,2).compareTo("OS") == 0){
            myExtId=extid.substring(2);
            log.debug(new StringBuilder("Es wurde eine externe Dokument-Id von OS angegeben : ").append(myExtId).toString());
          } else {
            myExtId = extid;
            log.debug(new StringBuilder("Es wurde eine externe Dokument-Id angegeben : ").append(myExtId).toString());
          }

        }
      }

      sqlstr = "";
      sqlstr = new StringBuilder("INSERT INTO MEDAZFILE VALUES (").append(vorgang.getJahr().toString()).append(",").append("'").append(Helper.StringMitApostroph(vorgang.getOg())).append("',").append(vorgang.getAz().toString()).append(",").append(mediennummer.toString()).append(",").append(iCount.toString()).append(",").append("'").append(Helper.StringMitApostroph(tmp.getName())).append("'").append(", ' ', '0', ").append(((this.pr.isVeroeffentlicheEingegangeneDokumente()&&this.pr.isMediaPruefeBerechtigung())||oeffentlich)?("1"):("0")).append(",").toString();
      sqlstr = new StringBuilder(sqlstr).append(" '").append(dfmt.format(datum)).append("', '").append(dfmt2.format(datum)).append("'").toString();
      sqlstr = new StringBuilder(sqlstr).append(", '','','','','','','',0,0,'").append(Helper.StringMitApostroph(myExtId)).append("',-1,0,0").toString();
      sqlstr = new StringBuilder(sqlstr).append(VersionUpdate("2009",",0")).toString();
      sqlstr = new StringBuilder(sqlstr).append(VersionUpdate("2011",new StringBuilder(",'','','','','','',").append((this.pr.isAnzeigeGrundmenue()?("1"):("0"))).toString())).toString();
      sqlstr = new StringBuilder(sqlstr).append(VersionUpdate("2013",",0")).toString();
      sqlstr = new StringBuilder(sqlstr).append(VersionUpdate("2013.0.4",",0")).toString();
      sqlstr = new StringBuilder(sqlstr).append(")").toString();
      Statement stmt;
      try{
        log.debug(sqlstr);
        stmt = dbmain.getActiveStatement();
        stmt.execute(sqlstr);
        try {stmt.execute("COMMIT");} catch(Exception e) {}
        dbmain.releaseStatement(stmt);
        // Notifyer
        if(pr.isNotifyerActive()){
          ProBaugAllg allg = new ProBaugAllg(dbmain,pr);
          Long sbId = allg.getZustaendigerSachbearbeiterId(vorgang);
          if (sbId != 0){
            if (!allg.NotifyExists("Nachricht","Es wurde vom DMS ein neues Medium mit der Bezeichnung: ", sbId, 0L, vorgang)){
              allg.witeNotify("Nachricht", new StringBuilder("Es wurde vom DMS ein neues Medium mit der Bezeichnung: ").append(tmp.getName()).append(" an ProBAUG übergeben!").toString(),sbId,0L,vorgang);                      
            } else {
              allg.updateNotify("Nachricht", new StringBuilder("Es wurde vom DMS ein neues Medium mit der Bezeichnung: ").append(tmp.getName()).append(" an ProBAUG übergeben!").toString(),"Es wurde vom DMS ein neues Medium mit der Bezeichnung: ",sbId,0L,vorgang);
            }
          }          
        }
        // Ende Notifyer        
      } catch(Exception e) {
        log.error(sqlstr);
        log.error(e.toString());
        throw new ConnectorException("Medium konnte nicht gespeichert werden (Position 2)!");
      }
      try {
        if (SaveFileInFileSystem) {  // Prüft ob die Datei gespeichert werden soll
          if (pr.isSaveFilesInDms()&&!vorgang.getOg().equals("INET")) { // Prüft ob Datei im DMS oder im Dateisystem gespeichert werden soll
            String filename="";
            if (myExtId.compareTo("") == 0) { // Prüft ob Datei schon im DMS gespeichert ist
              log.debug("Datei muss im DMS gespeichert werden");
              if (pr.isDmsDirectFileAccess()) { // Prüft ob Datei direkt im DMS gespeichert werden soll(kopieren auf Server etc.)
                String guid = new RandomGUID().toString();
                String path = pr.getDmsSelmevioBauExchangeFolder();
                log.debug(path);
                pruefeDateiname(tmp.getName());
                mFile = new StringBuilder(Helper.DatumWandelnRev(new Date()).replace(".","")).append("_").append(guid).append("_").append(tmp.getName()).toString();
                if( path.substring(path.length()-1,path.length()).compareTo("/") == 0 || path.substring(path.length()-1,path.length()).compareTo("\\") == 0 ) {
                  filename=new StringBuilder(path).append(mFile).toString();
                } else {
                  filename=new StringBuilder(path).append("\\").append(mFile).toString();
                }
                if (tmp.getContent().compareToIgnoreCase("") != 0) {
                  if (tmp.getContent().compareToIgnoreCase("none") != 0) {
                    log.debug("Datei aus BASE64");
                    byte[] bytes = new BASE64Decoder().decodeBuffer(tmp.getContent());
                    FileUtil fileutil = new FileUtil(filename,pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
                    fileutil.saveFileBase64(bytes);
                  } else {
                    FileUtil fileutil = new FileUtil(filename,pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());                 
                  }
                } else {
                  log.debug(new StringBuilder("Datei aus Pfad : ").append(tmp.getPath()).toString());
                  FileUtil fileutil = new FileUtil(tmp.getPath(),pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
                  fileutil.copyTo(filename,pr.getLmCompatibility());
                }
                log.debug(new StringBuilder("Datei wurde unter ").append(filename).append(" gespeichert.").toString());
              }
              // Hier wird der Service aufgerufen um die Datei im DMS zu speichern
              log.debug("Instanziere Service");
              DMSService dmsservice = new DMSService();
              log.debug("nach Instanziere Service");
              String extdocumentid="";
              String probaugid="";
              if (pr.isUseProBaugID()) {
                extdocumentid=new StringBuilder("").append(vorgang.getJahr().toString()).append(String.format("%-4s",vorgang.getOg())).append(String.format("%015d", vorgang.getAz())).append(String.format("%06d",mediennummer)).append(String.format("%06d",iCount)).toString();
                probaugid=new StringBuilder("").append(vorgang.getJahr().toString()).append(String.format("%-4s",vorgang.getOg())).append(String.format("%015d", vorgang.getAz())).append(String.format("%06d",mediennummer)).append(String.format("%06d",iCount)).toString();
                log.debug(new StringBuilder("benutze ProBAUGId: ").append(probaugid).toString());
              } else {
                String guid = new RandomGUID().toString();
                extdocumentid=guid;
                probaugid=new StringBuilder("").append(vorgang.getJahr().toString()).append(String.format("%-4s",vorgang.getOg())).append(String.format("%015d", vorgang.getAz())).append(String.format("%06d",mediennummer)).append(String.format("%06d",iCount)).toString();
                log.debug(new StringBuilder("benutze GUID: ").append(guid).toString());
              }
              String doccontent="";
              if (!pr.isDmsDirectFileAccess()) { // Prüft ob Datei direkt im DMS gespeichert werden soll(kopieren auf Server etc.)
                doccontent=tmp.getContent();
              } else {
                doccontent=mFile;
              }
              FileUtil fileutil = new FileUtil(filename,pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
              String extension =""; 
              int j = tmp.getName().lastIndexOf('.');
              if (j>0) {
                extension = tmp.getName().substring(j+1);
              }
              SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
              String job = "<job>";
                  job = new StringBuilder(job).append("<name>putfile</name>").toString();
                    job = new StringBuilder(job).append("<file>").toString();
                    job = new StringBuilder(job).append("<extdocumentid>").append(extdocumentid).append("</extdocumentid>").toString();
                    job = new StringBuilder(job).append("<probaugid>").append(probaugid).append("</probaugid>").toString();
                    job = new StringBuilder(job).append("<extfolderid>").append(String.format("%06d",mediengruppe)).append("</extfolderid>").toString();
                    job = new StringBuilder(job).append("<name>").append(tmp.getName()).append("</name>").toString();
                    job = new StringBuilder(job).append("<caption>").append((title.length() > 50)?(title.substring(0,50)):(title)).append("</caption>").toString();
                    job = new StringBuilder(job).append("<titel>").append((title.length() > 50)?(title.substring(0,50)):(title)).append("</titel>").toString();
                    job = new StringBuilder(job).append("<param name=\"size\">").append(fileutil.getFileInfo().getSize()).append("</param>").toString();
                    job = new StringBuilder(job).append("<param name=\"suffix\">").append(extension).append("</param>").toString();
                    job = new StringBuilder(job).append("<param name=\"date\">").append(sdf.format(fileutil.getFileInfo().getLastModified())).append("</param>").toString();
                    job = new StringBuilder(job).append("<param name=\"erstelltvon\">").append("XMLService").append("</param>").toString();
                    job = new StringBuilder(job).append("<param name=\"EingestelltAm\">").append(dfmt.format(datum)).append("</param>").toString();
                    job = new StringBuilder(job).append("<content>").append(doccontent).append("</content>").toString();
                    job = new StringBuilder(job).append("</file>").toString();
                  job = new StringBuilder(job).append("</job>").toString();
              String answer = "";
              String dmsmandant=pr.getDmsMandant();
              try {
                answer = dmsservice.doJobClient(job,dmsmandant);
                log.debug(new StringBuilder("answer = ").append(answer).toString());
                
                fileutil.delete();
                if (answer.compareTo("") == 0) {
                  throw new ConnectorException("Medium konnte nicht gespeichert werden (Position DMS Answer ist leer)!");
                }
                if (pr.isUseProBaugID()) {
                  answer = extdocumentid;
                }
                //  Dokument-Id aktualisieren
                sqlstr = new StringBuilder("UPDATE MEDAZFILE SET FELD21 = '").append(Helper.StringMitApostroph(answer)).append("' WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' AND FELD3 = ").append(vorgang.getAz().toString()).append(" AND FELD4 = ").append(mediennummer.toString()).append(" AND FELD5 = ").append(iCount.toString()).toString();
                try {
                  log.debug(sqlstr);
                  stmt = dbmain.getActiveStatement();
                  stmt.execute(sqlstr);
                  dbmain.releaseStatement(stmt);
                } catch(Exception e) {
                  log.error(sqlstr);
                  log.error(e.toString());
                  throw new ConnectorException("Medium konnte nicht gespeichert werden (Position DMS Change Media)!");
                }                
              } catch(Exception e) {
                log.error(e.toString());
                if (fileutil.FileExists()) {
                  fileutil.delete();
                }
                throw new ConnectorException("Medium konnte nicht gespeichert werden (Position DMS PutFile)!");
              }              
            }
          } else {  // Datei im Dateisystem speichern
            String path=CreateMediaPath(vorgang, mediengruppe,mediennummer,false,true);
            pruefeDateiname(tmp.getName());
            log.debug(path);
            if (tmp.getContent().compareToIgnoreCase("") != 0) {
              if (tmp.getContent().compareToIgnoreCase("none") != 0){
                log.debug("Datei aus BASE64");
                byte[] bytes = new BASE64Decoder().decodeBuffer(tmp.getContent());
                FileUtil fileutil = new FileUtil((new StringBuilder(path).append(tmp.getName()).toString()),pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
                fileutil.saveFileBase64(bytes);
              } else {
                FileUtil fileutil = new FileUtil((new StringBuilder(path).append(tmp.getName()).toString()),pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());                    
              }
            } else {
              log.debug(new StringBuilder("Datei aus Pfad : ").append(tmp.getPath()).toString());
              FileUtil fileutil = new FileUtil(tmp.getPath(),pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
              fileutil.copyTo((new StringBuilder(path).append(tmp.getName()).toString()),pr.getLmCompatibility());
            }
            try {
              if (pr.isMediaTransport()) {
                log.debug(new StringBuilder("Transportdatei wird geschrieben! ").append(pr.getMediaTransportFile()).toString());
                FileWriter fw = new FileWriter(pr.getMediaTransportFile(),true);
                String in = new StringBuilder((pr.getMediaTransportPath().compareTo("") != 0)?(new StringBuilder(pr.getMediaTransportPath()).append(File.separator).toString()):("")).append(CreateMediaPath(vorgang, mediengruppe,mediennummer,true,false).replaceAll("/",File.separator)).append(tmp.getName()).append("\t").append(CreateMediaPath(vorgang,mediengruppe,mediennummer,true,false)).append("\r\n").toString();
                log.debug(in);
                fw.write(in);
                fw.flush();
                fw.close();
              }
            } catch(Exception e) {
            log.error(new StringBuilder("Transportdatei konnte nicht geschrieben werden!".toString()).append(e.toString()).toString());
            }
          }
        }
      } catch(Exception e) {
        log.info(sqlstr);
        log.info(e.toString());
        throw new ConnectorException(new StringBuilder("Datei konnte nicht gespeichert werden (Position 3)!").append(e.toString()).toString());
      }
      if ((this.pr.isVeroeffentlicheEingegangeneDokumente()&&this.pr.isMediaPruefeBerechtigung())||oeffentlich) {
        log.debug("Vor schreiben der Berechtigungen");
        Iterator<ProBaugMediaBerechtObject> j = berechtitems.iterator();
        while (j.hasNext()) {
          ProBaugMediaBerechtObject _berecht = j.next();
          sqlstr = new StringBuilder("SELECT * FROM MEDAZBERECHT WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("'").append(" AND FELD3 = ").append(vorgang.getAz().toString()).append(" AND FELD4 = ").append(mediennummer.toString()).append(" AND FELD5 = ").append(iCount.toString()).append(" AND FELD6 = '").append(String.format("%-10s", _berecht.getGroup())).append("'").toString();
          log.debug(new StringBuilder("Berechtigungen = ").append(sqlstr).toString());
          stmt = dbmain.getActiveStatement();
          ResultSet rs = stmt.executeQuery(sqlstr);
          if( rs.next() ) {
            rs.close();
            dbmain.releaseStatement(stmt);
            sqlstr = new StringBuilder("UPDATE MEDAZBERECHT SET FELD7 = ").append(_berecht.getBerecht()).append(" WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("'").append(" AND FELD3 = ").append(vorgang.getAz().toString()).append(" AND FELD4 = ").append(mediennummer.toString()).append(" AND FELD5 = ").append(iCount.toString()).append(" AND FELD6 = '").append(String.format("%-10s", _berecht.getGroup())).append("'").toString();
            try {
              log.debug(sqlstr);
              stmt = dbmain.getActiveStatement();
              stmt.execute(sqlstr);
              dbmain.releaseStatement(stmt);
            } catch(Exception e) {
              log.error(sqlstr);
              log.error(e.toString());
            }
          } else {
            dbmain.releaseStatement(stmt);
            sqlstr = new StringBuilder("INSERT INTO MEDAZBERECHT VALUES(").append(vorgang.getJahr().toString()).append(",'").append(Helper.StringMitApostroph(vorgang.getOg())).append("',").append(vorgang.getAz().toString()).append(",").append(mediennummer.toString()).append(",").append(iCount.toString()).append(",'").append(String.format("%-10s", _berecht.getGroup())).append("',").append(_berecht.getBerecht()).append(",0)").toString();
            try {
              log.debug(sqlstr);
              stmt = dbmain.getActiveStatement();
              stmt.execute(sqlstr);
              dbmain.releaseStatement(stmt);
            } catch(Exception e) {
              log.error(sqlstr);
              log.error(e.toString());
            }
          }
        }
      }
      if ((this.pr.isVeroeffentlicheEingegangeneDokumenteFuerBenutzer()&&this.pr.isMediaPruefeBerechtigung())) {
        log.debug("Vor schreiben der Berechtigungen für Benutzer");

        if (requestcontext.getXmluser() != null) {
          if (requestcontext.getXmluser().getGroups() != null) {
            Iterator<XmlGroup> j = requestcontext.getXmluser().getGroups().iterator();
            while (j.hasNext()) {
              XmlGroup group = j.next();
              sqlstr = new StringBuilder("SELECT * FROM MEDAZBERECHT WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("'").append(" AND FELD3 = ").append(vorgang.getAz().toString()).append(" AND FELD4 = ").append(mediennummer.toString()).append(" AND FELD5 = ").append(iCount.toString()).append(" AND FELD6 = '").append(String.format("%-10s", group.getID())).append("'").toString();
              log.debug(new StringBuilder("Berechtigungen = ").append(sqlstr).toString());
              stmt = dbmain.getActiveStatement();
              ResultSet rs = stmt.executeQuery(sqlstr);
              if( rs.next() ) {
                rs.close();
                dbmain.releaseStatement(stmt);
                sqlstr = new StringBuilder("UPDATE MEDAZBERECHT SET FELD7 = 1 WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("'").append(" AND FELD3 = ").append(vorgang.getAz().toString()).append(" AND FELD4 = ").append(mediennummer.toString()).append(" AND FELD5 = ").append(iCount.toString()).append(" AND FELD6 = '").append(String.format("%-10s", group.getID())).append("'").toString();
                try {
                  log.debug(sqlstr);
                  stmt = dbmain.getActiveStatement();
                  stmt.execute(sqlstr);
                  dbmain.releaseStatement(stmt);
                } catch(Exception e) {
                  log.error(sqlstr);
                  log.error(e.toString());
                }
              } else {
                dbmain.releaseStatement(stmt);
                sqlstr = new StringBuilder("INSERT INTO MEDAZBERECHT VALUES(").append(vorgang.getJahr().toString()).append(",'").append(Helper.StringMitApostroph(vorgang.getOg())).append("',").append(vorgang.getAz().toString()).append(",").append(mediennummer.toString()).append(",").append(iCount.toString()).append(",'").append(String.format("%-10s", group.getID())).append("',1,0)").toString();
                try {
                  log.debug(sqlstr);
                  stmt = dbmain.getActiveStatement();
                  stmt.execute(sqlstr);
                  dbmain.releaseStatement(stmt);
                } catch(Exception e) {
                  log.error(sqlstr);
                  log.error(e.toString());
                }
              }
            }
          }
        }
      }
      iCount += 1L;
    }
    log.debug("end saveFileInMedialib");
    return mediennummer;
  }
  
    public String VersionUpdate(String AbVersion,String rueckgabe) {
      int j = 0;
      String ret="";
      String[] version = new String[7];
      version[0] = "2009";
      version[1] = "2010";
      version[2] = "2011";
      version[3] = "2012";
      version[4] = "2013";
      version[5] = "2013.0.4";
      version[6] = "2014";
      for (int i = 0; i < version.length; i++) {
        if (AbVersion.compareTo(version[i]) == 0) j = i;
      }
      for (; j < version.length; j++) {
        if (pr.getVersion().compareTo(version[j]) == 0) { ret=rueckgabe;break;}
      }
      return ret;
    }

    private static void pruefeDateiname(String name) {
      if (name != null && (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.equals(".") || name.equals(".."))) {
        throw new ConnectorException(new StringBuilder("Ungültiger Dateiname: ").append(name).toString());
      }
    }

    public Boolean VersionUpdate(String AbVersion) {
      int j = 0;
      Boolean ret = false;
      String[] version = new String[7];
      version[0] = "2009";
      version[1] = "2010";
      version[2] = "2011";
      version[3] = "2012";
      version[4] = "2013";
      version[5] = "2013.0.4";
      version[6] = "2014";
      for (int i = 0; i < version.length; i++) {
        if (AbVersion.compareTo(version[i]) == 0) j = i;
      }
      for (; j < version.length; j++) {
        if (pr.getVersion().compareTo(version[j]) == 0) { ret = true;break;}
      }
      return ret;
    }

    public Integer addFileInMedialib(List<ProBaugHelperClasses.File> files, ProBaugVorgang vorgang,Integer mediennummer, Integer mediengruppe,String title, Boolean oeffentlich, String extid,RequestContext requestcontext, Boolean SaveFileInFileSystem) throws SQLException {

        log.debug("start addFileInMedialib");

    	Integer nrmedazfile = 0;
        String sqlstr="";
        ProBaugMediaBerechtObject _berecht;
        List<ProBaugMediaBerechtObject> berechtitems = new ArrayList<ProBaugMediaBerechtObject>();
    	DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");       
    	DateFormat dfmt2 = new SimpleDateFormat("HH:mm");
    	if (mediengruppe == null) throw new ConnectorException("saveFileInMedialib: Mediengruppe ist nicht gesetzt");
    	if (!vorgang.isValid()) throw new ConnectorException("saveFileInMedialib: Vorgang kann nicht validiert werden");
    	try {
             //Berechtigungen der Mediengruppe lesen
	         sqlstr = "SELECT * FROM MEDGRPBERECHT WHERE FELD1= " + mediengruppe.toString();
	         log.debug("Berechtigungen = " + sqlstr);
	         Statement stmt = dbmain.getActiveStatement();
	         ResultSet rs = stmt.executeQuery(sqlstr);
	         while (rs.next()) {         	
	        	_berecht = new ProBaugMediaBerechtObject(); 
	             _berecht.setGroup(Helper.getStringValue(rs,2));
	             _berecht.setBerecht(Helper.getIntValue(rs,3));
	             berechtitems.add(_berecht);
	         }
    	} catch (Exception e) {

    	} 

        sqlstr = "SELECT MAX(FELD5) FROM MEDAZFILE  WHERE FELD1 = " + vorgang.getJahr().toString() + " AND FELD2 ='" + Helper.StringMitApostroph(vorgang.getOg()) + "'" 
	    		+" AND FELD3 = " + vorgang.getAz().toString() + " AND FELD4 = " + mediennummer.toString();
        log.debug(sqlstr);
        
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
        	nrmedazfile = Helper.getIntValue(rs,1) + 1;
        }
        dbmain.releaseStatement(stmt);
        Long iCount = 1L;
        Iterator<ProBaugHelperClasses.File> i = files.iterator();
        while (i.hasNext()) {
        	ProBaugHelperClasses.File tmp = i.next();
        	Long nummer = (iCount + nrmedazfile)-1;
        	String myExtId = "";
	        //Externe ID: bei "PROBAUG" aus dem Vorgang gebildet, bei Präfix "OS" ohne Präfix, sonst unverändert
        	log.debug("extid: " + extid);
	        if (extid.compareTo("PROBAUG")==0) {
	        	myExtId = vorgang.getJahr().toString() 
	        			   + String.format("%-4s",vorgang.getOg()) 
	        			   + String.format("%015d",vorgang.getAz())
	        			   + String.format("%06d",mediennummer)
	        			   + String.format("%06d", iCount);	        			   
	        } else {
	        	if (extid.startsWith("OS")) {
	        	   myExtId = extid.substring(2);
	        	} else {
	        	   myExtId = extid;
	        	}
	        }
	        sqlstr="";
	        sqlstr = "INSERT INTO MEDAZFILE VALUES ("+vorgang.getJahr().toString()+","
	             +"'"+Helper.StringMitApostroph(vorgang.getOg())+"',"
		         +vorgang.getAz().toString()+","
		         +mediennummer.toString()+","
		         +nummer.toString()+","
		         +"'"+Helper.StringMitApostroph(tmp.getName())+"'"
		         + ", ' ', '0', " //FELD7, FELD8
		         +((pr.isVeroeffentlicheEingegangeneDokumente()&&
		        	pr.isMediaPruefeBerechtigung())||oeffentlich?"1":"0")+", '"
		         +dfmt.format(new Date())+"', '"  //FELD10 Datum
		         +dfmt2.format(new Date())+"', "	//FELD11 Zeit
		         +"'','','','','','',''," //FELD12-18
		         +"0,"
		         +"0,"
		         +"'"+Helper.StringMitApostroph(myExtId) + "',-1,0,0";  //FELD21-24
	        sqlstr += VersionUpdate("2009",",0");
	        sqlstr += VersionUpdate("2011",",'','','','','','',"+(pr.isAnzeigeGrundmenue()?"1":"0"));
	        sqlstr += VersionUpdate("2013",",0");
	        sqlstr += VersionUpdate("2013.0.4",",0");
	        sqlstr+=")";
	        try {
	          log.debug(sqlstr);
	          stmt = dbmain.getActiveStatement(); 
	          stmt.execute(sqlstr);
	          dbmain.releaseStatement(stmt);   	
	        } catch (Exception  e) {
	        	log.error(sqlstr);
	        	log.error(e.toString());
	          throw new ConnectorException("Medium konnte nicht gespeichert werden (Position 2)!");
	        }
	        try {	         
		        if (SaveFileInFileSystem) {
		          checkFileName(tmp.getName());
		          if (!pr.isSaveFilesInDms()) {
                    String path = CreateMediaPath(vorgang,mediengruppe,mediennummer,false,true);
			        log.debug(path);
                    if (tmp.getContent().compareToIgnoreCase("")!=0) {
						   if (tmp.getContent().compareToIgnoreCase("none")!=0) {
							 log.debug("Datei aus BASE64");
							 byte[] bytes = new BASE64Decoder().decodeBuffer(tmp.getContent());
				        	 FileUtil fileutil = new FileUtil(path + tmp.getName(),pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
                             fileutil.saveFileBase64(bytes);
						   } else {
                        	 new FileUtil(path + tmp.getName(),pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
						   }
	            	}  else {
	            		 log.debug("Datei aus Pfad : " + tmp.getPath());	            		 
                         FileUtil fileutil = new FileUtil(tmp.getPath(),pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
	            		 fileutil.copyTo(path + tmp.getName(),pr.getLmCompatibility());
	            	}
                    try {
                    	    if (pr.isMediaTransport()) {
			                  log.debug("Transportdatei wird geschrieben! " + pr.getMediaTransportFile());
			                  FileWriter fw = new FileWriter(pr.getMediaTransportFile(),true);
			                  String in = (pr.getMediaTransportPath().compareTo("")!=0?pr.getMediaTransportPath() + File.separator:"")+CreateMediaPath(vorgang,mediengruppe,mediennummer,true,false).replaceAll("/",File.separator)+tmp.getName() + "\t" + CreateMediaPath(vorgang,mediengruppe,mediennummer,true,false)+"\r\n";
                              log.debug(in);
			                  fw.write(in);
			                  fw.flush();
			                  fw.close();                  
                    	    }
                    } catch (Exception e) {
                   	  log.error("Transportdatei konnte nicht geschrieben werden!"+e.toString());
                    }
	
                } else {
                   //Nur ohne externe ID wird die Datei im DMS abgelegt
                   if (myExtId.compareTo("")==0) {
                     log.debug("Datei muss im DMS gespeichert werden");                  
                     if (pr.isDmsDirectFileAccess()) {
	               		   String path = pr.getDmsSelmevioBauExchangeFolder();
				           log.debug(path);
		            	   String filename;
                           if (tmp.getContent().compareToIgnoreCase("")!=0) {
				        	  filename = path + tmp.getName();
						      if (tmp.getContent().compareToIgnoreCase("none")!=0) {
                         		  log.debug("Datei aus BASE64");
                                  byte[] bytes = new BASE64Decoder().decodeBuffer(tmp.getContent());
                        	      FileUtil fileutil = new FileUtil(filename,pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
                                  fileutil.saveFileBase64(bytes);
						      } else {
		            		 	  new FileUtil(filename,pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());				        	 
						      }
	            		   }  else {
	            			 filename = path + tmp.getName();
	            		 	 log.debug("Datei aus Pfad : " + tmp.getPath());
	            		 	 FileUtil fileutil = new FileUtil(tmp.getPath(),pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());	
	            		 	 fileutil.copyTo(filename,pr.getLmCompatibility());
	            	       }
                           log.debug("Datei wurde unter "+filename+" gespeichert.");
               	     }

					  	 log.debug("Instanziere Service");
					  	 DMSService dmsservice = new DMSService();
					  	 log.debug("nach Instanziere Service");
					  	 
					  	 String extdocumentid = vorgang.getJahr().toString() 
				 			   + String.format("%-4s",vorgang.getOg()) 
				 			   + String.format("%015d",vorgang.getAz())
				 			   + String.format("%06d",mediennummer)
				 			   + String.format("%06d", nummer);

					  	//Inhalt: Base64-Daten, bei direktem Dateizugriff nur der Dateiname
	            		String doccontent = "";
	            		if (!pr.isDmsDirectFileAccess()) {
	            		  doccontent = tmp.getContent();
	            		} else {
	            			doccontent = tmp.getName();
	            		}
	            		FileUtil fileutil = new FileUtil(pr.getDmsSelmevioBauExchangeFolder()+tmp.getName(),pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
		            	        
		    		    String extension = "";
		    		    int j = tmp.getName().lastIndexOf('.');
		    		    if (j > 0) extension = tmp.getName().substring(j+1);
		            	        
		            	SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
	            						  	        	
					  	 String job="<job>";
					  	 job += "<name>putfile</name>";
					  	 job += "<file>";
					  	 job += "<extdocumentid>"+extdocumentid+"</extdocumentid>";
					  	 job += "<probaugid>"+extdocumentid+"</probaugid>";
					  	 job += "<extfolderid>" + String.format("%06d",mediengruppe)+ "</extfolderid>";					  	 
					  	 job += "<name>"+tmp.getName()+"</name>";
					  	 job += "<caption>"+(title.length() > 50?title.substring(0,50): title)+"</caption>";	
					  	 job += "<titel>"+(title.length() > 50?title.substring(0,50): title)+"</titel>";	
					  	 job += "<param name=\"size\">"+fileutil.getFileInfo().getSize()+"</param>";
					  	 job += "<param name=\"suffix\">"+extension+"</param>";
					  	 job += "<param name=\"date\">"+sdf.format(fileutil.getFileInfo().getLastModified())+"</param>";
					  	 job += "<param name=\"erstelltvon\">XMLService</param>";
					  	 job += "<param name=\"EingestelltAm\">"+dfmt.format(new Date())+"</param>";
					  	 job += "<content>"+doccontent+"</content>";
					  	 job += "</file>";
					  	 job += "</job>";
		
					  	 String answer = "";
					  	 String dmsmandant = "";
						 dmsmandant = pr.getDmsMandant();
					  	 try {
						  	 answer = dmsservice.doJobClient(job,dmsmandant);
						  	 log.debug("answer = " + answer);
                             fileutil.delete();
                             if (answer.compareTo("") == 0) throw new ConnectorException("Medium konnte nicht gespeichert werden (Position DMS Answer ist leer)!");
                             //Id im DMS ist unsere ProBaug Id.
	    	    	      	  	 if (pr.isUseProBaugID()) {
	    	    	      	  		answer = extdocumentid;	    	    	      	  		
	    	    	      	  	 }
                             
			    	    	  //Feld 21 Aktualisieren
			    	    	  sqlstr = "UPDATE MEDAZFILE SET FELD21 = '"+Helper.StringMitApostroph(answer)+"' WHERE FELD1 = "+vorgang.getJahr().toString()+" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())
			    	    	  		+"' AND FELD3 = "+vorgang.getAz().toString() + " AND FELD4 = "+mediennummer.toString()+" AND FELD5 = "+nummer.toString();
			    	          try {
			    		        log.debug(sqlstr);
			    		        stmt = dbmain.getActiveStatement(); 
			    		        stmt.execute(sqlstr);
			    		        dbmain.releaseStatement(stmt);   	
			    	          } catch (Exception  e) {
			    	        	  log.error(sqlstr);
			    	        	  log.error(e.toString());
			    	            throw new ConnectorException("Medium konnte nicht gespeichert werden (Position DMS Change Media)!");
			    	          }

                         } catch (Exception e) {
                            log.error(e.toString());
                            if (fileutil.FileExists())
                               fileutil.delete();
                            throw new ConnectorException("Medium konnte nicht gespeichert werden (Position DMS PutFile)!");
                         }
                   }
                }
		        }
	         } catch (Exception e) {
	    	  log.info(sqlstr);
	    	  log.info(e.toString());
	          throw new ConnectorException("Datei konnte nicht gespeichert werden (Position 3)!"+e.toString());
	         }
             //Berechtigungen schreiben 	        
	         if ((pr.isVeroeffentlicheEingegangeneDokumente()&& 
	        	  pr.isMediaPruefeBerechtigung())||oeffentlich) {
	        	 log.debug("Vor schreiben der Berechtigungen");
	        	 Iterator<ProBaugMediaBerechtObject> j = berechtitems.iterator();
	        	 while (j.hasNext()) {
	        		 _berecht = j.next();
	        		 sqlstr = "SELECT * FROM MEDAZBERECHT WHERE FELD1 = "+vorgang.getJahr().toString()+" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"'"
	        	    		+" AND FELD3 = "+vorgang.getAz().toString() + " AND FELD4 = "+mediennummer.toString()+" AND FELD5 = "+nummer.toString()+" AND FELD6 = '"+String.format("%-10s",_berecht.getGroup())+"'";
	        		 log.debug("Berechtigungen = " + sqlstr);
	        	     stmt = dbmain.getActiveStatement(); 
	        	     ResultSet rs4 = stmt.executeQuery(sqlstr);
	        	     if (rs4.next()) {
	        	    	 rs4.close();
	        		     dbmain.releaseStatement(stmt);
	        	    	 sqlstr = "UPDATE MEDAZBERECHT SET FELD7 = " +_berecht.getBerecht()+" WHERE FELD1 = "+vorgang.getJahr().toString()+" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"'"
    	    	    		+" AND FELD3 = "+vorgang.getAz().toString() + " AND FELD4 = "+mediennummer.toString()+" AND FELD5 = "+nummer.toString()+" AND FELD6 = '"+String.format("%-10s",_berecht.getGroup())+"'";
	        	         try {
	        	        	 log.debug(sqlstr);
	        	        	 stmt = dbmain.getActiveStatement(); 
	        	        	 stmt.execute(sqlstr);
	        	        	 dbmain.releaseStatement(stmt);   	
	        	         } catch (Exception  e) {
	        		           log.error(sqlstr);
	        		           log.error(e.toString());
	        	         }
	        	         
	        	     } else {
	        	    	 dbmain.releaseStatement(stmt);
	    	        	 sqlstr = "INSERT INTO MEDAZBERECHT VALUES("+vorgang.getJahr().toString()+",'"
	              		 +Helper.StringMitApostroph(vorgang.getOg()) + "',"
		    			 +vorgang.getAz().toString()+","
		            	 +mediennummer.toString()+","
		    	         +nummer.toString()+",'"
		    	         +String.format("%-10s",_berecht.getGroup())+"',"
		    	         +_berecht.getBerecht()+",0)";
	    	        	 try {
	    	        	     log.debug(sqlstr);
	    	    	         stmt = dbmain.getActiveStatement(); 
	    	    	         stmt.execute(sqlstr);
	    	    	         dbmain.releaseStatement(stmt);   	
	    	        	 } catch (Exception  e) {
			              log.error(sqlstr);
			              log.error(e.toString());
	    	        	 }
	        	     }
	        	 }
	         }
	         //Berechtigungen für Benutzer
	         if ((pr.isVeroeffentlicheEingegangeneDokumenteFuerBenutzer())&&
		        	  pr.isMediaPruefeBerechtigung()) {
		         	 log.debug("Vor schreiben der Berechtigungen f\u00fcr Benutzer");
		        	 if ((requestcontext.getXmluser() != null)&&(requestcontext.getXmluser().getGroups() != null)) {
		        		 Iterator<XmlGroup> j = requestcontext.getXmluser().getGroups().iterator();
		        		 while (j.hasNext()) {
		        			XmlGroup group = j.next();
		        		    sqlstr = "SELECT * FROM MEDAZBERECHT WHERE FELD1 = "+vorgang.getJahr().toString()+" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"'"
		        	    		+" AND FELD3 = "+vorgang.getAz().toString() + " AND FELD4 = "+mediennummer.toString()+" AND FELD5 = "+nummer.toString()+" AND FELD6 = '"+String.format("%-10s",group.getID())+"'";
		        	        log.debug("Berechtigungen = " + sqlstr);
		        	        stmt = dbmain.getActiveStatement(); 
		        	        ResultSet rs4 = stmt.executeQuery(sqlstr);
		        	        if (rs4.next()) {
		        	    	  rs4.close();
		        		      dbmain.releaseStatement(stmt);
		        	    	  sqlstr = "UPDATE MEDAZBERECHT SET FELD7 = 1 WHERE FELD1 = "+vorgang.getJahr().toString()+" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"'"
	    	    	    		+" AND FELD3 = "+vorgang.getAz().toString() + " AND FELD4 = "+mediennummer.toString()+" AND FELD5 = "+nummer.toString()+" AND FELD6 = '"+String.format("%-10s",group.getID())+"'";
		        	          try {
		        	        	  log.debug(sqlstr);
		        	        	  stmt = dbmain.getActiveStatement(); 
		        	        	  stmt.execute(sqlstr);
		        	        	  dbmain.releaseStatement(stmt);   	
		        	          } catch (Exception  e) {
		        		        log.error(sqlstr);
		        		        log.error(e.toString());
		        	          }
		        	         
		        	         } else {
		        	    	   dbmain.releaseStatement(stmt);
		    	        	   sqlstr = "INSERT INTO MEDAZBERECHT VALUES("+vorgang.getJahr().toString()+",'"
		              		    +Helper.StringMitApostroph(vorgang.getOg()) + "',"
			    			    +vorgang.getAz().toString()+","
			            	    +mediennummer.toString()+","
			    	            +nummer.toString()+",'"
			    	            +String.format("%-10s",group.getID())+"',1,0)";
		    	        	   try {
		    	        		 log.debug(sqlstr);
		    	    	         stmt = dbmain.getActiveStatement(); 
		    	    	         stmt.execute(sqlstr);
		    	    	         dbmain.releaseStatement(stmt);   	
			        	     } catch (Exception  e) {
					             log.error(sqlstr);
					             log.error(e.toString());
			    	         }
		        		 }
		        	}
		         }
		         
	         }
	         iCount++;	         
        }
        log.debug("end saveFileInMedialib");
        return mediennummer;
   }

    private static void checkFileName(String name) {
        if (name == null || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.equals("..") || name.equals(".")) {
            throw new ConnectorException("Ung\u00fcltiger Dateiname: " + name);
        }
    }
	
	public void deleteMediaFile( RequestContext requestcontext, Element curElement ) throws Exception {
		dbmain.getActiveConnection().setAutoCommit(false);
		
		Element info = getInfoElement( requestcontext );
		Long az = Long.parseLong(info.getAttribute("az").getValue().trim());
		String og = info.getAttribute("og").getValue().trim();
		Long jahr = Long.parseLong(info.getAttribute("jahr").getValue().trim());
		Long grp = Long.parseLong(info.getAttribute("grp").getValue().trim());
		Long nr = Long.parseLong(info.getAttribute("nr").getValue().trim());
		
		ProBaugVorgang vorgang = new ProBaugVorgang( dbmain, az, og, jahr );
		
		String sqlstr = "DELETE FROM MEDAZFILE WHERE FELD1 = " + jahr.toString();
		sqlstr += " AND ";
		sqlstr += "FELD2 = '" + Helper.StringMitApostroph(og) + "' AND ";
		sqlstr += "FELD3 = " + az.toString() + " AND ";
		sqlstr += "FELD4 = " + grp + " AND ";
		sqlstr += "FELD5 = " + nr;
		
		try {
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			stmt.execute(sqlstr);
			
			sqlstr = "SELECT COUNT(*) FROM MEDAZFILE "; 
			sqlstr	+= " WHERE FELD1 = " + jahr.toString() + " AND ";
			sqlstr += "FELD2 = '" + Helper.StringMitApostroph(og) + "' AND ";
			sqlstr += "FELD3 = " + az.toString() + " AND ";
			sqlstr += "FELD4 = " + grp ;
			log.debug(sqlstr);
			stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if ( rs.next() ){
				if ( Helper.getLongValue(rs, 1) == 0 ){
					log.debug("Es wurden keine Medien mehr in dieser Gruppe gefunden MEDAZ kann auch gelöscht werden");
					sqlstr = "DELETE FROM MEDAZ WHERE FELD1 = " + jahr.toString();
					sqlstr += " AND ";
					sqlstr += "FELD2 = '" + Helper.StringMitApostroph(og) + "' AND ";
					sqlstr += "FELD3 = " + az.toString() + " AND ";
					sqlstr += "FELD4 = " + grp ;
					log.debug(sqlstr);
					stmt = dbmain.getActiveStatement();
					stmt.execute(sqlstr);
				}else{
					log.debug("(Count != 0) Es wurden noch Medien in dieser Gruppe gefunden MEDAZ darf nicht gelöscht werden");
				}
			} else{
				log.debug("Es wurden noch Medien in dieser Gruppe gefunden MEDAZ darf nicht gelöscht werden");
			}
			dbmain.releaseStatement(stmt);	
		} catch (Exception e) {
			log.info(sqlstr);
			log.info(e.toString());
			dbmain.getActiveConnection().rollback();
			throw new Exception("Fehler in computeDeleteFile!"); 
		}
		
		dbmain.getActiveConnection().commit();
		dbmain.getActiveConnection().setAutoCommit(false);

		Element root = new Element("deleteMediaFile");
		root.addContent(new Element("name").setText("deletefile"));
		
		curElement.addContent(root);
	}
	
	private String CreateMediaPath(ProBaugVorgang vorgang, Integer mediengruppe, Integer mediennummer, Boolean shortpath, Boolean createpath) throws Exception {
		log.debug("In CreateMediaPath");
		String ret = "";
		log.debug("1");
		if ( ! shortpath ){
			ret = pr.getMediaPath() + File.separator + vorgang.getJahr().toString() + File.separator;				
		}else{
			ret = vorgang.getJahr().toString() + File.separator;
		}
		log.debug("2 " +  ret);
		FileUtil fileutil = new FileUtil( ret,
				pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
				pr.getLmCompatibility(), pr.getSmbHostname(),
				pr.isIgnoreCifs(), pr.isIgnoreResolveOrder() );		
		log.debug("3 " +  ret);
		try {
			fileutil.checkDir( ret, createpath, pr.getLmCompatibility() );
		} catch (Exception e) {
			log.debug(e.getMessage());
		}		
		log.debug("4 " +  ret);
		ret += vorgang.getJahr().toString();
		log.debug("5 " +  ret);
		if ( Helper.isNumeric(vorgang.getOg()) ){
			DecimalFormat nf = new DecimalFormat( "0000" );			
			ret += nf.format(Long.parseLong(vorgang.getOg()));
		}else{
			if ( vorgang.getOg().trim().compareTo("~") == 0 ){
				ret +="0000";
			}else if ( vorgang.getOg().trim().compareTo("INET") == 0 ){
				ret +="INET";
			}else if (  Helper.isNumeric( vorgang.getOg().substring(0, 1) ) ){
				if ( vorgang.getOg().charAt(1) == '-' || vorgang.getOg().charAt(2) == '-'  ){
					Integer year = 0;
					Integer month = 0;
					try {
							if ( vorgang.getOg().charAt(1) == '-'  ){
								year = Integer.parseInt(vorgang.getOg().substring(0, 1) );
								month = Integer.parseInt(vorgang.getOg().substring(2) );
							}else{
								year = Integer.parseInt(vorgang.getOg().substring(0, 2) );
								month = Integer.parseInt(vorgang.getOg().substring(3) );								
							}
							if ( month > 0 &&  month <=12 ){
								Calendar startDate = Calendar.getInstance();
								Calendar endDate = Calendar.getInstance();									
								SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");
								Date date = dateFormat.parse("00.00.0000");
								startDate.setTime( date );
								date = dateFormat.parse( "01." + String.format("%02d", month) +  "." + String.format("%04d", year));
								endDate.setTime( date );
								DateDiff datediff = new DateDiff( startDate, endDate );
								datediff.calculateDifference();
								ret += String.valueOf(datediff.getDayOnly() + 1065);												
							}else{
								ret += String.format("%-4s", vorgang.getOg());
							}
					} catch (Exception e) {
						ret += String.format("%-4s", vorgang.getOg());
					}
				}else{
					ret += String.format("%-4s", vorgang.getOg());
				}												
			}else{
				ret += String.format("%-4s", vorgang.getOg());								
			}
		}
		log.debug("6 " +  ret);		
		ret += vorgang.getAz().toString() + File.separator;				
		log.debug("7 " +  ret);		
		fileutil.checkDir(ret,createpath, pr.getLmCompatibility() );
		ret += mediengruppe.toString() + File.separator;
		log.debug("8 " +  ret);		
		fileutil.checkDir(ret,createpath, pr.getLmCompatibility() );
		ret += mediennummer.toString() + File.separator;
		log.debug("9 " +  ret);		
		fileutil.checkDir(ret,createpath, pr.getLmCompatibility() );
		log.debug("Ende CreateMediaPath");
		return ret;
	}
	
	public Integer leseFreieMedienNummer(ProBaugVorgang vorgang ) throws SQLException{
		Integer ret = 1;
		String sqlstr = "SELECT MAX(FELD4) FROM MEDAZ ";
		sqlstr +=	" WHERE FELD1 = " +  vorgang.getJahr().toString() + " AND FELD2 ='" + 
				Helper.StringMitApostroph(vorgang.getOg()) + "'" + " AND FELD3 = " + vorgang.getAz().toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if( rs.next() ){
			ret = Helper.getIntValue(rs, 1) + 1;
		}
		dbmain.releaseStatement(stmt);
		
		return ret;
	}
	
	public Integer leseFreieMedAzFileNummer( ProBaugVorgang vorgang, Long mediennr ) throws SQLException{
		Integer ret = 1;
		String sqlstr = "SELECT MAX(FELD5) FROM MEDAZFILE ";
		sqlstr +=	" WHERE FELD1 = " +  vorgang.getJahr().toString() + " AND FELD2 ='" + 
				Helper.StringMitApostroph(vorgang.getOg()) + "'" + " AND FELD3 = " + vorgang.getAz().toString() + 
				" AND FELD4 = " + mediennr.toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if( rs.next() ){
			ret = Helper.getIntValue(rs, 1) + 1;
		}
		dbmain.releaseStatement(stmt);
		
		return ret;
	}
	
	public Integer leseFreieSollstellungsNummer(ProBaugVorgang vorgang) throws SQLException{
		Integer ret = 1;
		String sqlstr = "SELECT MAX(FELD4) FROM BGEB ";
		sqlstr +=	" WHERE FELD1 = " +  vorgang.getJahr().toString() + " AND FELD2 ='" + 
				Helper.StringMitApostroph(vorgang.getOg()) + "'" + " AND FELD3 = " + vorgang.getAz().toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if( rs.next() ){
			ret = Helper.getIntValue(rs, 1) + 1;
		}
		dbmain.releaseStatement(stmt);
		
		return ret;
	}
	
	public Integer leseFreieGebuehrenNummer(ProBaugVorgang vorgang) throws SQLException{
		Integer ret = 1;
		String sqlstr = "SELECT MAX(FELD4) FROM BGGZ ";
		sqlstr +=	" WHERE FELD1 = " +  vorgang.getJahr().toString() + " AND FELD2 ='" + 
				Helper.StringMitApostroph(vorgang.getOg()) + "'" + " AND FELD3 = " + vorgang.getAz().toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if( rs.next() ){
			ret = Helper.getIntValue(rs, 1) + 1;
		}
		dbmain.releaseStatement(stmt);
		
		return ret;
	}
	
	public Long leseFreieBeteiligungsnummer( ProBaugVorgang vorgang, boolean nurAmt ) throws SQLException{
		Long ret = 1L;
		String sqlstr = "SELECT MAX(FELD4) FROM BAUT2 ";
		sqlstr +=	" WHERE FELD1 = " +  vorgang.getJahr().toString() + " AND FELD2 ='" + 
				Helper.StringMitApostroph(vorgang.getOg()) + "'" + " AND FELD3 = " + vorgang.getAz().toString();
		if ( nurAmt ){
			ret = 101L;
			sqlstr += " AND FELD4 >= 100";
		}
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);		
		if( rs.next() ){
			ret = Helper.getLongValue(rs, 1) + 1;
		}
		dbmain.releaseStatement(stmt);
		
		return ret;
	}
	
	public Long leseFreieInternetBeteiligungsnummer( ProBaugVorgang vorgang ) throws SQLException{
		Long ret = 1L;
		String sqlstr = "SELECT MAX(FELD4) FROM INETBET ";
		sqlstr +=	" WHERE FELD1 = " +  vorgang.getJahr().toString() + " AND FELD2 ='" + 
				Helper.StringMitApostroph(vorgang.getOg()) + "'" + " AND FELD3 = " + vorgang.getAz().toString();		
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);		
		if( rs.next() ){
			ret = Helper.getLongValue(rs, 1) + 1;
		}
		dbmain.releaseStatement(stmt);
		
		return ret;
	}
	
	public void schreibeNotify (String message, ProBaugVorgang vorgang ) throws Exception {
		ProBaugAllg allg = new ProBaugAllg( dbmain, pr );
		
		Long sbId = allg.getZustaendigerSachbearbeiterId(vorgang);
		if ( sbId != 0 ){
			allg.witeNotify("Nachricht", message, sbId, 0L, vorgang );
		}
	}
		
	public void schreibeChronologie (String message, ProBaugVorgang vorgang ) throws Exception {
		ProBaugAllg allg = new ProBaugAllg( dbmain, pr );
		allg.witeChronologie( message, vorgang );
	}
	
	public String lesePersonenkonto(Long jahr, String hhstelle, RequestContext requestcontext, ProBaugVorgang vorgang ) throws SQLException {
		String ret = "";
		String keygesamt = "";
		String key1 = "";
		String key2 = "";
		String key3 = "";
		log.debug("Lese Personenkonto");
		
		String sqlstr = "SELECT * FROM BAUGAST WHERE FELD1 = " + vorgang.getJahr().toString();
		sqlstr += " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "'";
		sqlstr += " AND FELD3 = " + vorgang.getAz().toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			keygesamt = Helper.getStringValue(rs, "FELD9");
			keygesamt += Helper.getStringValue(rs, "FELD10");
			keygesamt += Helper.getStringValue(rs, "FELD11");
			keygesamt += Helper.getStringValue(rs, "FELD12");
			keygesamt += String.format("%05d", Helper.getIntValue(rs, "FELD13"));
			keygesamt += Helper.getStringValue(rs, "FELD14");
			keygesamt += Helper.getStringValue(rs, "FELD7");
			keygesamt += Helper.getStringValue(rs, "FELD8");
			keygesamt += Helper.getStringValue(rs, "FELD24");
			keygesamt += Helper.getStringValue(rs, "FELD6");			
			// pad the combined key to 225 characters and split it into the three key columns
			while (keygesamt.length() < 225) {
				keygesamt += " ";
			}
			key1 = keygesamt.substring(0, 74);
			key2 = keygesamt.substring(75, 149);
			key3 = keygesamt.substring(150, 224);
		}
		log.debug("Lesen in BGPKONTO mit Key: " + keygesamt );
		sqlstr = "SELECT * FROM BGPKONTO WHERE FELD1 = '" + Helper.StringMitApostroph(key1) + "'";
		sqlstr += " AND FELD2 = '" + Helper.StringMitApostroph(key2) + "'";
		sqlstr += " AND FELD3 = '" + Helper.StringMitApostroph(key3) + "'";
		sqlstr += " AND FELD19 = '" + Helper.StringMitApostroph(hhstelle) + "'";
		log.debug(sqlstr);			
		Statement stmt2 = dbmain.getActiveStatement();
		ResultSet rs2 = stmt2.executeQuery(sqlstr);
		if (rs2.next()) {
			ret = Helper.getStringValue(rs2, "FELD5");
			log.debug("Gefundenes Personenkonto: " + ret );
		}else{
			log.debug("Kein Personenkonto gefunden");
			sqlstr = "SELECT FELD3 FROM BG61 WHERE FELD1 = " + jahr.toString();
			sqlstr += " AND FELD2 = '" + Helper.StringMitApostroph(hhstelle) + "'";
			sqlstr += " AND FELD4 = 'N'";
			sqlstr += " ORDER BY FELD3";
			log.debug(sqlstr);
			Statement stmt3 = dbmain.getActiveStatement();
			ResultSet rs3 = stmt3.executeQuery(sqlstr);
			if (rs3.next()) {
				ret = Helper.getStringValue(rs3, "FELD3");
				log.debug("Freies Kassenzeichen: " + ret );
				sqlstr = "UPDATE BG61 SET FELD4 = 'J' WHERE FELD1 = " + jahr.toString();
				sqlstr += " AND FELD2 = '" + Helper.StringMitApostroph(hhstelle) + "'";
				sqlstr += " AND FELD3 = '" + Helper.StringMitApostroph(ret) + "'";
				stmt3.execute(sqlstr);
				log.debug("BG61 Update");
				sqlstr = "INSERT INTO BGPKONTO VALUES(";
				sqlstr += "'" + Helper.StringMitApostroph(key1) + "', ";
				sqlstr += "'" + Helper.StringMitApostroph(key2) + "', ";
				sqlstr += "'" + Helper.StringMitApostroph(key3) + "', ";
				sqlstr += "1, ";
				sqlstr += "'" + Helper.StringMitApostroph(ret) + "', ";
				sqlstr += Helper.getIntValue(rs, "FELD5") + ", ";
				sqlstr += "'" + Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD7")) + "', ";
				sqlstr += "'" + Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD8")) + "', ";
				sqlstr += "'" + Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD24")) + "', ";
				sqlstr += "'" + Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD9")) + "', ";
				sqlstr += "'" + Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD10")) + "', ";
				sqlstr += "'" + Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD11")) + "', ";
				sqlstr += "'" + Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD12")) + "', ";
				sqlstr += Helper.getIntValue(rs, "FELD13") + ", ";
				sqlstr += "'" + Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD14")) + "', ";
				sqlstr += "'N', ";
				sqlstr += "'', ";
				sqlstr += "'" + Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD6")) + "', ";
				sqlstr += "'" + Helper.StringMitApostroph(hhstelle) + "')";
				stmt3.execute(sqlstr);
				log.debug("BGPKONTO angelegt");
			}
			dbmain.releaseStatement(stmt3);
		}
		dbmain.releaseStatement(stmt2);
		dbmain.releaseStatement(stmt);
		log.debug("Gefundenes Kassenzeichen: " + ret );
		return ret;
	}
	
	public String leseFreiesKassenzeichen( Long jahr , String hhstelle) throws SQLException {
		String ret = "";
		String sqlstr = "SELECT FELD3 FROM BG61 WHERE FELD1 = "
			+ jahr.toString();
		sqlstr += " AND FELD2 = '" + Helper.StringMitApostroph(hhstelle) + "'";
		sqlstr += " AND FELD4 = 'N'";
		sqlstr += " ORDER BY FELD3";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.getStringValue(rs, "FELD3");
			sqlstr = "UPDATE BG61 SET FELD4 = 'J' WHERE FELD1 = "
				+ jahr.toString();
			sqlstr += " AND FELD2 = '" + Helper.StringMitApostroph(hhstelle) + "'";
			sqlstr += " AND FELD3 = '" + Helper.StringMitApostroph(ret) + "'";
			stmt.execute(sqlstr);
		}
		dbmain.releaseStatement(stmt);
		log.debug("Gefundenes Kassenzeichen: " + ret);
		return ret;
	}
	
	public String leseFreiesKassenzeichenZuBauort( Long jahr , String hhstelle, String bauort) throws SQLException {
		String ret = "";
		String sqlstr = "SELECT FELD3 FROM BG61NET WHERE FELD1 = "
			+ jahr.toString();
		sqlstr += " AND FELD2 = '" + Helper.StringMitApostroph(bauort) + "'";
		sqlstr += " AND FELD4 = 'N'";
		sqlstr += " ORDER BY FELD3";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.getStringValue(rs, "FELD3");
			sqlstr = "UPDATE BG61NET SET FELD4 = 'J' WHERE FELD1 = "
				+ jahr.toString();
			sqlstr += " AND FELD2 = '" + Helper.StringMitApostroph(bauort) + "'";
			sqlstr += " AND FELD3 = '" + Helper.StringMitApostroph(ret) + "'";
			stmt.execute(sqlstr);
		}
		dbmain.releaseStatement(stmt);
		log.debug("Gefundenes Kassenzeichen zu Bauort: " + ret);
		return ret;
	}

    /**
     * Schreibe eine Sollstellung zum Vorgang.
     * @param vorgang     
     * @param jahr
     * @param hhstelle
     * @param kassenzeichen
     * @param gebuehrenart   
     * @param gebuehr
     * @param text   
     * @param faelligkeit  Fälligkeit im Format Anzahl/d oder Anzahl/m für Tage oder Monate, die zu heute hinzugezählt werden.
     * @throws SQLException
     */
    public void schreibeSollstellung(ProBaugVorgang vorgang, Long jahr, String hhstelle, String kassenzeichen, String gebuehrenart, String gebuehr, String text, String faelligkeit) throws SQLException
    {
       // Only a single decimal comma is accepted: "12,50" becomes "12.50". A value such as
       // "1.234,50" turns into "1.234.50" and BigDecimal throws NumberFormatException.
       // toPlainString keeps exponent notation like "1E+3" out of the SQL, since the amount is
       // inserted unquoted.
       String gebuehrWert = new BigDecimal(gebuehr.replace(",", ".").trim()).toPlainString();
       // gebuehrenart must be a plain number because it goes unquoted into BGGZ.
       String gebuehrenartWert = new BigDecimal(gebuehrenart.trim()).toPlainString();
       
       // The optional FELD30 column must stay paired with the value appended below under the same
       // VersionUpdate("2011") check. Otherwise the column and value counts differ and the INSERT
       // fails.
       String sqlstr =    "INSERT INTO BGEB (FELD1,FELD2,FELD3,FELD4,FELD5,FELD6,FELD7,FELD8,FELD9,FELD10,FELD11,FELD12,FELD13,FELD14,FELD15,FELD16" + VersionUpdate("2011",",FELD30") + ") " +
                          "VALUES (" + vorgang.getJahr().toString() + 
                          " ,'" + Helper.StringMitApostroph(vorgang.getOg()) + "'" + 
                          " ," + vorgang.getAz().toString() + ", " + 
                          leseFreieSollstellungsNummer(vorgang).toString() + "," +
                          jahr.toString() + ",'"  + Helper.StringMitApostroph(hhstelle) +  "'," +
                          "'" + Helper.StringMitApostroph(kassenzeichen) + "'"+
                          ", " + gebuehrWert + ",'" +
                          Helper.StringMitApostroph(text) + "'" +
                          ",'" + Helper.DatumWandelnRev(new Date()) +  "'" +
                          ",'" + GetFaelligkeit(faelligkeit) + "'"  +
                          ",'N','N'" +
                          ",'" + Helper.DatumWandelnRev(new Date()) +  "'" +
                          ",''" +
                          ",2"; // Datenquelle
        if (VersionUpdate("2011"))
        {
        	// 1 if the Kassenzeichen is tied to the Bauort, otherwise 0.
        	sqlstr += (pr.isKassenzeichenZuBauort() ? ",1" : ",0");
        }
        sqlstr += ")";
        
            
           log.debug(sqlstr);   
           // Both inserts run on this one statement; if the first fails, the second is not
           // reached.
           Statement stmt = dbmain.getActiveStatement();
           stmt.execute(sqlstr);
            
           // Gebühren schreiben
           if (text.length() >40) text = text.substring(0,40);  
           sqlstr =     "INSERT INTO BGGZ (FELD1,FELD2,FELD3,FELD4,FELD5,FELD6,FELD7,FELD8,FELD9,FELD10,FELD11) " +
                        "VALUES (" + vorgang.getJahr().toString() + 
                        " ,'" + Helper.StringMitApostroph(vorgang.getOg()) + "'" + 
                        " ," + vorgang.getAz().toString() + ", " + 
                        leseFreieGebuehrenNummer(vorgang).toString() + ", " + 
                        jahr.toString() + ",'"  + Helper.StringMitApostroph(hhstelle) +  "'" + 
                        ", " + gebuehrenartWert +
                        ", "+ gebuehrWert + 
                        ",'" + Helper.StringMitApostroph(text) + "'"+
                        ",'" + Helper.StringMitApostroph(kassenzeichen) + "'"+
                        ",1)";
           
           log.debug(sqlstr);      
           stmt.execute(sqlstr);
    }
    
    /**
     * Rechne die in faelligkeit übergebene Frist (Anzahl/d oder Anzahl/m für Tage oder Monate) zum aktuellen Datum hinzu
     * @param faelligkeit  Fälligkeit im Format Anzahl/d oder Anzahl/m.
     * @return String
     */
    public String GetFaelligkeit(String faelligkeit)
    {
    	log.debug("GetFaelligkeit: " + faelligkeit);
    	String ret               = "";
    	// Expects "<count>/<unit>", e.g. "14/d" gives ["14","d"]. Input without "/" makes
    	// values[1] throw ArrayIndexOutOfBoundsException, and a non-numeric count throws
    	// NumberFormatException. Any unit other than d or m (case ignored) returns "".
    	String[] values           = faelligkeit.split("/");
    	
    	if(values[1].compareToIgnoreCase("d")==0)
    	{
    		log.debug("GetFaelligkeit:  Tage : " + values[0]);
    		ret = Helper.DatumWandelnRev(Helper.DateAddDays(new Date(),Integer.parseInt(values[0])));
    	}
    	else if (values[1].compareToIgnoreCase("m")==0)
    	{
    		log.debug("GetFaelligkeit:  Monate : " + values[0]);
    		ret = Helper.DatumWandelnRev(Helper.DateAddMonth(new Date(),Integer.parseInt(values[0])));
    	}
    	return ret;
    }
	    
	/**
     * Liest den Bearbeitungsbogen des Antrags in DOM und hängt ihn als Kindelement an curElement.
	 * @param requestcontext
	 * @param vorgang
     * @param curElement
     */
    private void addBearbeitungsbogenZuAntragInDom(RequestContext requestcontext, ProBaugVorgang vorgang, Element curElement) throws Exception
    {
       log.debug("start addBearbeitungsbogenZuAntragInDom");
    	      
       // fuege Root-Element in Dom ein
       log.debug("fuege Root-Element in Dom ein");

       // in Abhängigkeit der Tabellenzusätze auf die richtigen Tabellen zugreifen
       // und die Version des Bearbeitungsbogens ermitteln
       String tabzusatz = getTabellenZusatz(vorgang);
       // Version "2" reads BG31 with the old key and version "3" reads BM6/BM5/BM1 with the new
       // key. Any other result, e.g. "" when the Vorgang has no entries, adds nothing to
       // curElement. Each call to GetBearbeitungsbogenVersion runs its queries again.
       if (GetBearbeitungsbogenVersion(vorgang, tabzusatz).compareToIgnoreCase("2")==0)
       {
    	   // Schlüssel
    	   Long st_schluessel = this.getSchluessel(vorgang, tabzusatz, eParameterTyp.eBearbeitungsbogenAlt);

    	   // Bearbeitungsbogen lesen 
    	   String sqlstr = "SELECT * FROM BG31 WHERE FELD1 = " + st_schluessel.toString() + " AND FELD45 = 1 ORDER BY FELD2";
    	   log.debug(sqlstr);
    	   Statement stmt = dbmain.getActiveStatement();
    	   ResultSet rs = stmt.executeQuery(sqlstr);


    	   // Bearbeitungsbogen  
    	   Element mainElement = new Element("bearbeitungsbogen");
    	   mainElement.addContent(new Element("version").setText(GetBearbeitungsbogenVersion(vorgang, tabzusatz)));

    	   while (rs.next()) 
    	   {
    		   log.debug("fuege Verfahrensstand-Element in Dom ein");
    		   Element chrElement = new Element("bearbeitungsbogeneintrag");
    		   // The outer trim drops the joining space when FELD4 is empty.
    		   chrElement.addContent(new Element("bezeichnung").setText((Helper.getStringValue(rs, "FELD3").trim() + ' ' + Helper.getStringValue(rs, "FELD4").trim() ).trim()));
    		   chrElement.addContent(new Element("schluessel").setText(Helper.getStringValue(rs, "FELD2").trim()));
    		   chrElement.addContent(new Element("ueberschrift").setText(Helper.getStringValue(rs, "FELD31").trim()));
    		   chrElement.addContent(new Element("janein").setText(Helper.getStringValue(rs, "FELD6").trim()));
    		   chrElement.addContent(new Element("zahl").setText(Helper.getStringValue(rs, "FELD16").trim()));
    		   chrElement.addContent(new Element("nachkomma").setText(Helper.getStringValue(rs, "FELD19").trim()));
    		   chrElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD27").trim()));

    		   // Wert
    		   sqlstr = "SELECT FELD5, FELD6, FELD7 FROM BGBM" + tabzusatz  + " WHERE FELD1 = " + vorgang.getJahr().toString() + " "
    		   + " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' "
    		   + " AND FELD3 = " + vorgang.getAz().toString()
    		   + " AND FELD4 = " + Helper.getStringValue(rs, "FELD2").trim();
    		   // A second statement is used while rs is still being read. It is released on every
    		   // row, whereas stmt is released only after the loop ends.
    		   Statement stmtvalue = dbmain.getActiveStatement();
    		   ResultSet rsvalue = stmtvalue.executeQuery(sqlstr);
    		   // The default stays " " when BGBM has no row; the flags then keep their BG31
    		   // values. With a row, every flag that is not "J" is rewritten to "N".
    		   String value = " ";
    		   if (rsvalue.next()) 
    		   {
    			   // The flag checks run in order and each "J" overwrites value, so the last set
    			   // flag wins: text before nachkomma before zahl before janein. zahl and
    			   // nachkomma both read FELD6 as a long.
    			   if (chrElement.getChildText("janein").compareToIgnoreCase("J")== 0)
    			   {
    				   value = Helper.getStringValue (rsvalue, "FELD5").trim();
    			   }
    			   else
    			   {
    				   chrElement.getChild("janein").setText("N");
    			   }

    			   if (chrElement.getChildText("zahl").compareToIgnoreCase("J")== 0)
    			   {
    				   value = Helper.getLongValue(rsvalue, "FELD6").toString();
    			   }
    			   else
    			   {
    				   chrElement.getChild("zahl").setText("N");
    			   }
    			   if (chrElement.getChildText("nachkomma").compareToIgnoreCase("J")== 0)
    			   {
    				   value = Helper.getLongValue (rsvalue, "FELD6").toString();
    			   }
    			   else
    			   {
    				   chrElement.getChild("nachkomma").setText("N");
    			   }
    			   if (chrElement.getChildText("text").compareTo("J")== 0)
    			   {
    				   value = Helper.getStringValue(rsvalue, "FELD5").toString();
    			   }
    			   else
    			   {
    				   chrElement.getChild("text").setText("N");
    			   }
    		   }

    		   chrElement.addContent(new Element("value").setText(value));
    		   this.dbmain.releaseStatement(stmtvalue);
    		   mainElement.addContent(chrElement);

    	   }
    	   // fertig
    	   curElement.addContent(mainElement);                
    	   this.dbmain.releaseStatement(stmt);           
    	   log.debug("end addVerfahrensstandZuAntragInDom");
       }
       else if (GetBearbeitungsbogenVersion(vorgang, tabzusatz).compareToIgnoreCase("3")==0)
       {
    	   // Schlüssel
    	   Long st_schluessel = this.getSchluessel(vorgang, tabzusatz, eParameterTyp.eBearbeitungsbogenNeu);
    	   String sqlstr = "SELECT * FROM BM6" + tabzusatz + " WHERE FELD1 = " + st_schluessel.toString();
    	   log.debug(sqlstr);
    	   Statement stmt2 = dbmain.getActiveStatement();
    	   ResultSet rs2 = stmt2.executeQuery(sqlstr);

    	   if (rs2.next()) 
    	   {
    		   // Bearbeitungsbogen  
    		   Element bogenElement = new Element("bearbeitungsbogen");
    		   bogenElement.addContent(new Element("version").setText(GetBearbeitungsbogenVersion(vorgang, tabzusatz)));
    		   // Positional reads on SELECT * depend on the column order of BM6; the same applies
    		   // to BM5 and BM1 below.
    		   bogenElement.addContent(new Element("id").setText(Helper.getStringValue(rs2, 1).trim()));
    		   bogenElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs2, 2).trim()));
    		   Element abschnitte = new Element("abschnitte");
  	  		   ProBaugBearbeitungsbogen probaugbearbeitungsbogen = new ProBaugBearbeitungsbogen(dbmain, pr, vorgang);

    		   // Liste der Abschnittsids, für die der Benutzer freigegeben ist
    		   List<String> ids = probaugbearbeitungsbogen.getAbschnittIdsZuBenutzer(this.probaugallg.getAemterZuBenutzer(requestcontext));
    		   String userabschnitte = "";
    		   // Section ids are joined into an unquoted IN list, e.g. ["3","7"] gives "3, 7".
    		   // With no ids the filter is left out at line 262, so all sections of the Vorgang
    		   // are read.
    		   if (ids.size() > 0)
    		   {
    			   // zusammensetzen zu Abschnittstring
    			   Iterator<String> i = ids.iterator();
    			   while (i.hasNext()) 
    			   {
    				   String id = i.next();
    				   if (userabschnitte.compareTo("") != 0) userabschnitte += ", ";
    				   userabschnitte += id;
    			   }
    		   }

      		   // alle Abschnitte, die zum Vorgang eingetragen sind lesen
       	    	sqlstr = "SELECT DISTINCT FELD11 FROM BGBM1 WHERE FELD1 = " + vorgang.getJahr().toString() + " "
    			   + "  AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' "
    			   + "  AND FELD3 = " + vorgang.getAz().toString();
       	    	if (userabschnitte.compareTo("") != 0) sqlstr += " AND FELD11 IN (" + userabschnitte + ")";
        	    
        	    log.debug(sqlstr);
        		Statement stmt3 = dbmain.getActiveStatement();
        		ResultSet rs3 = stmt3.executeQuery(sqlstr);

      		   while (rs3.next()) 
        	   {
	    		   // Objektbogenabschnitt  
	    		   sqlstr = "SELECT * FROM BM5" + tabzusatz + " WHERE FELD1 = " + Helper.getStringValue(rs2, 1).trim()
	    		                 + " AND FELD2 = " + Helper.getStringValue(rs3, 1).trim();
	    		   log.debug(sqlstr);
	    		   Statement stmt4 = dbmain.getActiveStatement();
	    		   ResultSet rs4 = stmt4.executeQuery(sqlstr);
	    		   // Only the first BM5 row is used; sections without a BM5 row are left out of
	    		   // the DOM.
	    		   if (rs4.next())
	    		   {
		    		   Element abschnitt = new Element("abschnitt");
		    		   abschnitt.addContent(new Element("id").setText(Helper.getStringValue(rs4, 2).trim()));
		    		   abschnitt.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs4, 3).trim()));
		    		   
		    		   // Items lesen
		    		   sqlstr = "SELECT * FROM BM1" + tabzusatz  + " WHERE " 
		    		   		  +     "     FELD1 = " + Helper.getStringValue(rs4, 1).trim() 
		    		   		  + " AND FELD2 = " + Helper.getStringValue(rs4, 2).trim()
		    		   		  + " ORDER BY FELD21";
		    		   Statement stmt5 = dbmain.getActiveStatement();
		    		   ResultSet rs5 = stmt5.executeQuery(sqlstr);
		    		   while (rs5.next())
		    		   {
		    			   Element item = new Element ("item");
		    			   item.addContent(new Element("id").setText(Helper.getStringValue(rs5, 3).trim()));     // Referenzfeld
	    			       item.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs5, 4).trim()));
		    			   item.addContent(new Element("infotext").setText(Helper.getStringValue(rs5, 5).trim()));
		    			   item.addContent(new Element("setTyp").setText(Helper.getStringValue(rs5, 6).trim()));
		    			   item.addContent(new Element("sonderfunktion").setText(Helper.getStringValue(rs5, 15).trim()));
		    			   
		    			   // Wert lesen
	    			       try 
	    			       {   item.addContent(new Element("value").setText(this.getCurrentValue(st_schluessel.toString()
	    			       																			, Helper.getStringValue(rs4, 2).trim()  // Abschnitte 
	    			       						                                                    , Helper.getStringValue(rs5, 3).trim()  // Referenz in die Items
	    			       						                                                    , getItemTyp(Helper.getLongValue(rs5, 6))  // Itemtyp, um das richtige Feld mit dem Wert zu lesen
	    			       						                                                    , vorgang)));
	    			       }
	    			       catch (Exception e) 
	    			       {
	    			    	   log.error("Fehler beim Lesen des Objektbogens: " + e.toString());
	    			    	   item.addContent(new Element("value").setText(""));
	    			       }
		    			   abschnitt.addContent(item);
		    		   }
		    		   this.dbmain.releaseStatement(stmt5);
		    		   abschnitte.addContent(abschnitt);
	    		   }
	    		   this.dbmain.releaseStatement(stmt4);
        	    }
        	    this.dbmain.releaseStatement(stmt3);    	
    		   bogenElement.addContent(abschnitte);
    		   // fertig    	
    		   curElement.addContent(bogenElement); 
    	   }
    	   this.dbmain.releaseStatement(stmt2);          
    	   log.debug("end addBearbeitungsbogenZuAntragInDom");
       }
    }


    /**
     * Lese den Wert für einen Eintrag im Bearbeitungsbogen
     * @param bearbeitungsbogen
     * @param abschnitt      
     * @param id      
     * @param typ      
     * @param vorgang      
     * @return String
     * @throws Exception
     */
    private String getCurrentValue(String bearbeitungsbogen, String abschnitt, String id, eItemTyp typ, ProBaugVorgang vorgang) throws Exception
    {
    	String ret = "";
    	
        // Rows are sorted by FELD12 descending and only the first is read, so the entry with the
        // highest FELD12 is returned. With no row the result is "".
        String sqlstr =   "SELECT * FROM BGBM1 WHERE FELD1 = " + vorgang.getJahr().toString() + " "
                		+ "  AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' "
			     		+ "  AND FELD3 = " + vorgang.getAz().toString()
			     		+ " AND FELD4 = " + bearbeitungsbogen
        	     		+ " AND FELD11= " + abschnitt
			     		+ " AND FELD5 = " + id
			     		+ " ORDER BY FELD12 DESC";
        
        
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) 
        {
        	// je nach Typ unterscheiden
        	switch (typ)
        	{
        		case eJaNein:
        		case eCheck:
        			 // Anything other than "J" (case ignored), including an empty field, gives
        			 // "nein".
        			 if (Helper.getStringValue(rs,"FELD7").compareToIgnoreCase("J") == 0)
        			 {
        				 ret = "ja";
        			 }
        			 else
        			 {
        				 ret = "nein";
        			 }
        			 break;
        		case eText: 
        		case eCombo: 
        			ret = Helper.getStringValue(rs,"FELD7");
        			break;
        		case eZahl: 
        			ret = Helper.getIntValue(rs,"FELD8").toString();
        			break;
        		case eNachKomma: 
        			ret = Helper.getStringValue(rs,"FELD8");
        			break;
        		case eMemo: 
        		case eMemoZoom: 
        			ret = Helper.getStringValue(rs,"FELD16");
        			break;
        		case eDatum:
        			ret =  Helper.DatumWandeln(Helper.getStringValue(rs,"FELD9"));
        			break;
        		// Types without a value field, e.g. eLabel or eCommand, return "".
        		default:
        			break;
        	}
        }
        else
        {
        	// no data found
        	ret = "";
        }
        this.dbmain.releaseStatement(stmt);
        return ret;
    }
    
    /**
     * transformiere den long-Wert aus der Datenbank in die enum-eItemTyp
     * @param typ      
     * @return eItemTyp
     */
    private eItemTyp getItemTyp (Long typ) 
    {
    	// Unknown codes, including 0, fall back to eText. typ is unboxed for the comparisons, so
    	// null throws NullPointerException.
    	eItemTyp ret = eItemTyp.eText;
    	
    	if (typ == 1)  		ret = eItemTyp.eJaNein;
    	else if (typ == 2)  ret = eItemTyp.eText;
    	else if (typ == 3)  ret = eItemTyp.eZahl;
    	else if (typ == 4)  ret = eItemTyp.eNachKomma;
    	else if (typ == 5)  ret = eItemTyp.eMemo;
    	else if (typ == 6)  ret = eItemTyp.eDatum;
    	else if (typ == 7)  ret = eItemTyp.eLabel;
    	else if (typ == 8)  ret = eItemTyp.eCheck;
    	else if (typ == 9)  ret = eItemTyp.eCommand;
    	else if (typ == 10) ret = eItemTyp.eMainForm;
    	else if (typ == 11) ret = eItemTyp.eSonst;
    	else if (typ == 12) ret = eItemTyp.eCombo;
    	else if (typ == 13) ret = eItemTyp.eWebLink;
    	else if (typ == 14) ret = eItemTyp.eMemoZoom;
    	else if (typ == 15) ret = eItemTyp.eF2Fenster;
    	return ret;
    }
    
    /**
     * Ermittelt die Version des Bearbeitungsbogens: "2", wenn in der BGBM ein Eintrag
     * mit FELD4 = 0 zum Vorgang existiert, sonst "3", wenn in der BGBM1 ein Eintrag
     * zum Vorgang existiert, ansonsten "".
     * @param vorgang
     * @param tabellenzusatz
     * @return String
     * @throws SQLException
     */
    
    private String GetBearbeitungsbogenVersion (ProBaugVorgang vorgang, String tabellenzusatz) throws SQLException
    {
    	// ret holds FELD6 of the BGBM row, not just whether one exists. If that row is found but
    	// its FELD6 is 0, BGBM1 is still checked: with a BGBM1 row the result becomes "3", without
    	// one it stays "2".
    	Long ret = 0L;
    	String version = "";
    	
    	String sqlstr = "SELECT FELD6 FROM BGBM WHERE FELD1 = " + vorgang.getJahr().toString() + " "
 			     		   + " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' "
 			     		   + " AND FELD3 = " + vorgang.getAz().toString()
 			     		   + " AND FELD4 = 0";
    	if (sqlstr.compareTo("") != 0)
        {
        	log.debug(sqlstr);
        	Statement stmt = dbmain.getActiveStatement();
        	ResultSet rs = stmt.executeQuery(sqlstr);
        	if (rs.next()) 
        	{
        		ret = Helper.getLongValue(rs, 1);
        		version = "2";
        	}
        	this.dbmain.releaseStatement(stmt);
        }
        if (ret == 0)
        {	
        	sqlstr = "SELECT FELD6 FROM BGBM1 WHERE FELD1 = " + vorgang.getJahr().toString() + " "
		     		   + " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' "
		     		   + " AND FELD3 = " + vorgang.getAz().toString();
	      	if (sqlstr.compareTo("") != 0)
	        {
	        	log.debug(sqlstr);
	        	Statement stmt = dbmain.getActiveStatement();
	        	ResultSet rs = stmt.executeQuery(sqlstr);
	        	if (rs.next()) 
	        	{
	        		ret = Helper.getLongValue(rs, 1);
	        		version = "3";
	        	}
	        	this.dbmain.releaseStatement(stmt);
	        }
        }
    	return version;
    }

    private void addChecklisteZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException {        
        log.debug("start addChecklisteZuAntragInDom");
        log.debug("fuege Root-Element in Dom ein");
        String tabzusatz = getTabellenZusatz(vorgang);
        String sqlstr = "SELECT * FROM OBJ09VS" +tabzusatz+" WHERE "+
                        "     FELD13 = " + vorgang.getJahr().toString() + " " +
            " AND FELD14 = '" + String.valueOf(vorgang.getOg()).replace("'", "''") + "' " +
            " AND FELD15 = " + vorgang.getAz().toString();
        log.debug(sqlstr);            
        try
        {
            Statement stmt = dbmain.getActiveStatement();
            ResultSet rs = stmt.executeQuery(sqlstr);
            Element mainElement = new Element("checkliste");
            if(rs.next())
            {
                sqlstr = "SELECT * FROM OBJ01KZVS" + tabzusatz +" WHERE "+
                        "     FELD1 = " + Helper.getStringValue(rs, "FELD1").trim();
                log.debug(sqlstr);
                Statement stmt2 = dbmain.getActiveStatement();
                ResultSet rs2 = stmt2.executeQuery(sqlstr);
                if(rs2.next())
                {
                    // Eintrag zur genauesten Zuordnung suchen, allgemeinere Ebenen nur, wenn es keinen genaueren gibt
                    sqlstr = "SELECT * FROM OBJ22VS" + tabzusatz +" WHERE "+
                            "(FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND FELD3 = " + Helper.getStringValue(rs2, "FELD4").trim() +
                            " AND FELD4 = " + Helper.getStringValue(rs2, "FELD5").trim() +
                            " AND FELD5 = 2"+
                            " AND FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND FELD1 <> 0 AND FELD2 <> 0 AND FELD3 <> 0 AND FELD4 <> 0)";
                    sqlstr +=" OR (FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND FELD3 = " + Helper.getStringValue(rs2, "FELD4").trim() +
                            " AND FELD5 = 2" +
                            " AND FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND FELD1 <> 0 AND FELD2 <> 0 AND FELD3 <> 0 AND FELD4 = 0" +
                            " AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " B"+
                            " WHERE B.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND B.FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND B.FELD3 = " + Helper.getStringValue(rs2, "FELD4").trim() +
                            " AND B.FELD4 = " + Helper.getStringValue(rs2, "FELD5").trim() +
                            " AND B.FELD5 = 2"+
                            " AND B.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND B.FELD1 <> 0 AND B.FELD2 <> 0 AND B.FELD3 <> 0 AND B.FELD4 <> 0))";
                    sqlstr +=" OR (FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND FELD5 = 2" +
                            " AND FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND FELD1 <> 0 AND FELD2 <> 0 AND FELD3 = 0 AND FELD4 = 0" +
                            " AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " C"+
                            " WHERE C.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND C.FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND C.FELD3 = " + Helper.getStringValue(rs2, "FELD4").trim() +
                            " AND C.FELD5 = 2"+
                            " AND C.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND C.FELD1 <> 0 AND C.FELD2 <> 0 AND C.FELD3 <> 0 AND C.FELD4 = 0)" +
                            " AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " D"+
                            " WHERE D.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND D.FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND D.FELD3 = " + Helper.getStringValue(rs2, "FELD4").trim() +
                            " AND D.FELD4 = " + Helper.getStringValue(rs2, "FELD5").trim() +
                            " AND D.FELD5 = 2"+
                            " AND D.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND D.FELD1 <> 0 AND D.FELD2 <> 0 AND D.FELD3 <> 0 AND D.FELD4 <> 0))";
                    sqlstr +=" OR (FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND FELD5 = 2" +
                            " AND FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND FELD1 <> 0 AND FELD2 = 0 AND FELD3 = 0 AND FELD4 = 0" +
                            " AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " E"+
                            " WHERE E.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND E.FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND E.FELD3 = " + Helper.getStringValue(rs2, "FELD4").trim() +
                            " AND E.FELD4 = " + Helper.getStringValue(rs2, "FELD5").trim() +
                            " AND E.FELD5 = 2"+
                            " AND E.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND E.FELD1 <> 0 AND E.FELD2 <> 0 AND E.FELD3 <> 0 AND E.FELD4 <> 0)" +
                            " AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " F"+
                            " WHERE F.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND F.FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND F.FELD3 = " + Helper.getStringValue(rs2, "FELD4").trim() +
                            " AND F.FELD5 = 2"+
                            " AND F.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND F.FELD1 <> 0 AND F.FELD2 <> 0 AND F.FELD3 <> 0 AND F.FELD4 = 0)" +
                            " AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " G"+
                            " WHERE G.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND G.FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND G.FELD5 = 2"+
                            " AND G.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND G.FELD1 <> 0 AND G.FELD2 <> 0 AND G.FELD3 = 0 AND G.FELD4 = 0))";
                    sqlstr +=" OR (FELD1 = 0 AND FELD2 = 0 AND FELD3 = 0 AND FELD4 = 0 AND FELD5 = 2 AND FELD6 = " + 
                            Helper.getStringValue(rs, "FELD2").trim() +
                            " AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " H"+
                            " WHERE H.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND H.FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND H.FELD3 = " + Helper.getStringValue(rs2, "FELD4").trim() +
                            " AND H.FELD4 = " + Helper.getStringValue(rs2, "FELD5").trim() +
                            " AND H.FELD5 = 2"+
                            " AND H.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND H.FELD1 <> 0 AND H.FELD2 <> 0 AND H.FELD3 <> 0 AND H.FELD4 <> 0)" +
                            " AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " I"+
                            " WHERE I.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND I.FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND I.FELD3 = " + Helper.getStringValue(rs2, "FELD4").trim() +
                            " AND I.FELD5 = 2"+
                            " AND I.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND I.FELD1 <> 0 AND I.FELD2 <> 0 AND I.FELD3 <> 0 AND I.FELD4 = 0)";
                    sqlstr +=" AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " J"+
                            " WHERE J.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND J.FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND J.FELD5 = 2"+
                            " AND J.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND J.FELD1 <> 0 AND J.FELD2 <> 0 AND J.FELD3 = 0 AND J.FELD4 = 0)" +
                            " AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " K"+
                            " WHERE K.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND K.FELD5 = 2"+
                            " AND K.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND K.FELD1 <> 0 AND K.FELD2 = 0 AND K.FELD3 = 0 AND K.FELD3 = 0))";
                    
                    log.debug(sqlstr);                
                    Statement stmt3 = dbmain.getActiveStatement();
                    ResultSet rs3 = stmt3.executeQuery(sqlstr);
                    if(rs3.next())
                    {
                        log.debug("fuege Checklisten-Element in Dom ein");
                        Element chkElement = new Element("checklisteneintrag");
                        chkElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs3, "FELD8").trim()));
                        chkElement.addContent(new Element("jahr").setText(Helper.getStringValue(rs, "FELD3").trim()));
                        sqlstr = "SELECT * FROM OBJ13VS" +tabzusatz+" WHERE "+
                                "     FELD1 = " + Helper.getStringValue(rs, "FELD19").trim() + " "+
                                " AND FELD2 = " + Helper.getStringValue(rs, "FELD5").trim();
                        log.debug(sqlstr);
                        Statement stmt4 = dbmain.getActiveStatement();
                        ResultSet rs4 = stmt4.executeQuery(sqlstr);
                        if (rs4.next()) chkElement.addContent(new Element("pruefung").setText(Helper.getStringValue(rs4, "FELD3").trim()));
                        else chkElement.addContent(new Element("pruefung").setText("fehlende Bezeichnung"));
                        chkElement.addContent(new Element("datum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, "FELD10").trim())));
                        chkElement.addContent(new Element("termin").setText(Helper.DatumWandeln(Helper.getStringValue(rs, "FELD8").trim())));
                        chkElement.addContent(new Element("jahre").setText(Helper.getStringValue(rs, "FELD16").trim()));
                        chkElement.addContent(new Element("erforderlich").setText(Helper.getStringValue(rs, "FELD17").trim()));
                        chkElement.addContent(new Element("intervall").setText(Helper.getStringValue(rs, "FELD18").trim()));
                        mainElement.addContent(chkElement);
                    }
                    dbmain.releaseStatement(stmt3);
                }
                dbmain.releaseStatement(stmt2);
            }
            curElement.addContent(mainElement);
            dbmain.releaseStatement(stmt);
        } catch(Exception e) {
            log.debug("keine addChecklisteZuAntragInDom");
        }
        log.debug("end addChecklisteZuAntragInDom");
        
    }    
    
    /**
     * Löscht einmal täglich alle Dateien im Austauschordner, die älter sind als eine festgelegte Anzahl an Tagen,
     * sowie Unterordner, die älter als zwei Tage sind.
     * @param path 
     */
    public void DeleteOlderFiles(String path)
    {
        try{
            log.debug("Austauschordner: " + path);
            //prüfen, ob heute schon bearbeitet
            FileUtil checkFile = new FileUtil(path + File.separator + Helper.DatumWandelnRev(new Date()).replace(".", "")+"_Check.asc", 
                    this.pr.getSmbDomain(), this.pr.getSmbUser(), this.pr.getSmbPassword(), this.pr.getLmCompatibility(), this.pr.getSmbHostname(), this.pr.isIgnoreCifs(), this.pr.isIgnoreResolveOrder());
            if(!checkFile.FileExists()){
                //Austauschordner wurde heute noch nicht bereinigt
                log.debug("Austauschordner wurde noch nicht bereinigt!");
                byte[] myByte = new byte[1];
                
                checkFile.saveBytesToFile(myByte);
                FileUtil exchangefolder = new FileUtil(path+"\\", 
                    this.pr.getSmbDomain(), this.pr.getSmbUser(), this.pr.getSmbPassword(), this.pr.getLmCompatibility(), this.pr.getSmbHostname(), this.pr.isIgnoreCifs(), this.pr.isIgnoreResolveOrder());                
                if(exchangefolder.isDirectory()){
                    List<String> files = new ArrayList<String>();
                    files.addAll(Arrays.asList(exchangefolder.list()));

                    Iterator<String> j = files.iterator();
                    while(j.hasNext()) {

                        String filename = path + File.separator + j.next();
                        filename = filename.replace("\\", "/");
                        log.debug("Prüfe "+filename);
                        FileUtil fileutil = new FileUtil(filename, 
                                this.pr.getSmbDomain(), this.pr.getSmbUser(), this.pr.getSmbPassword(), this.pr.getLmCompatibility(), this.pr.getSmbHostname(), this.pr.isIgnoreCifs(), this.pr.isIgnoreResolveOrder());
                        if(fileutil.isFile()){
                            log.debug("Prüfe Datei : " + filename + " -> LastModified : "+fileutil.getFileInfo().getLastModified().toString());
                            //Dateinamen durchsuchen und die, die älter als festgelegte anzahl ist, löschen
                            if((fileutil.getFileName().indexOf(".")>1) &&
                                (fileutil.getFileName().substring(0,fileutil.getFileName().indexOf(".")).length()>8)){
                                String mDatum = fileutil.getFileName().substring(6,8) + "." + fileutil.getFileName().substring(4,6) + "." + fileutil.getFileName().substring(0,4);
                                log.debug("Datum: "+mDatum);                                
                                if(Helper.isNumeric(fileutil.getFileName().substring(0,8)) &&
                                    Helper.isDate(mDatum) && 
                                    fileutil.getFileName().substring(8,9).compareTo("_")==0){
                                    //Dateiname darf gelöscht werden, folgende Bedingungen müssen erfüllt sein:
                                    //vorn 8 zeichen sind numeisch
                                    //dann folgt ein "_"
                                    //dann wird der Anfang als Datum geprüft
                                    log.debug("Anfang ist numerisch und Datum");
                                    log.debug("Ist Datei älter als: "+Helper.DatumWandelnRev(Helper.DateAddDays(new Date(), -1*this.pr.getMaxTempFileDays())).replace(".", ""));
                                    log.debug("Datei ist vom: "+Long.parseLong(fileutil.getFileName().substring(0,8)));
                                    if(Long.parseLong(fileutil.getFileName().substring(0,8)) < Long.parseLong(Helper.DatumWandelnRev(Helper.DateAddDays(new Date(), -1*this.pr.getMaxTempFileDays())).replace(".", ""))){
                                        //Datei kann gelöscht werden
                                        log.debug("Lösche Datei");
                                        fileutil.delete();
                                    }
                                }
                            }
                        } else if (fileutil.isDirectory() && fileutil.getFileName().compareToIgnoreCase("dmsfiles")!=0){                        
                            //Ordner wird gelöscht, wenn letzte Modifikation älter als zwei Tage
                            Date pruefdat = new Date();
                            long einTag = 1000*60*60*24;                            
                            if(fileutil.getFileInfo().getLastModified().getTime() < pruefdat.getTime() - 2 * einTag) fileutil.delete();
                        }                                              
                    }                    
                    log.debug("Austauschordner bereinigt!"); 
                }
            }
        }
        catch(Exception e)
        {
            log.error("löschen von alten Austauschdateien ist fehlgeschlagen!");
            log.error(e.toString());
        }
    }
    
    /**
     * Ersetzt alle unerlaubten Zeichen in einer uebergebenen Zeichenkette
     * durch gueltige Zeichen.
     *
     * @param text
     *            Text der geprueft und ggf. angepasst werden soll.
     * @return geaenderter Text.
     * @throws SQLException 
     */
    public String FormatStringForXML(String text) throws SQLException {
        String ret = "";
        // Zeichen ersetzen
        ret = text.replace("&", "&amp;");
        ret = ret.replace("\"", "&quot;");
        ret = ret.replace("<", "&lt;");
        ret = ret.replace(">", "&gt;");
        return ret;
    }

	/* *** DMS *** */

	/* Die Haupttabelle ist DMSMAIN, alle anderen werden von dieser selektiert.
	 * Der Antragsteller wird aus BAUGAST ueber FELD1 = Jahr, FELD2 = Obergruppe,
	 * FELD3 = Aktenzeichen selektiert.
	 *
	 * Gibt das keyset-Element zurück, oder null, wenn kein Vorgang gefunden wird.
	 */
	public Element getDMSNodesVorgang(Integer Jahr, String Og, Long Az, String Eingangsdatum) throws Exception
	{

	    // Verfahren selects the table suffix for BG10, BG09, BG25 and OBJ12VS. It is unboxed in
	    // the comparison with 1, so it must not be null.
	    Integer Verfahren = GetVerfahren(Jahr,Og,Az);

	    String sqlstr = "SELECT * FROM DMSMAIN WHERE JAHR = ? AND OG = ? AND AZ = ?";

    	log.debug(sqlstr);

	    Statement stmt = dbmain.getActiveStatement();
	    PreparedStatement ps = prepare(stmt, sqlstr, Jahr, Og, Az);
        ResultSet rs = ps.executeQuery();

        // Only the first DMSMAIN row is used. Because of SELECT *, values are read by position: 1
        // Jahr, 2 OG, 3 AZ, 4 Sachgebiet, 5 Verfahrensart, 6 Vorhaben, 7 Vorhabenmerkmal, 8
        // Eingangsdatum, 9 to 12 Vorhabentext, 13 Anrede. A change in the table's column order
        // shifts every element.
        if(rs.next()) {

            Element keyset = new Element("keyset");
            log.debug("- keyset");
            Element dmsel = new Element("dms");

            log.debug("-- jahr = " + Helper.getStringValue(rs, 1));
            dmsel.addContent(new Element("jahr").setText(Helper.getStringValue(rs, 1)));

            log.debug("-- obergruppe = " + Helper.getStringValue(rs, 2));
            dmsel.addContent(new Element ("obergruppe").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs, 2).trim())));

            log.debug("-- aktenzeichen = " + Helper.getStringValue(rs, 3));
            dmsel.addContent(new Element ("aktenzeichen").setText(Helper.getStringValue(rs, 3)));


	        // aktenplangruppe
	        log.debug("-- aktenplangruppe = " + pr.getAktenplanGruppe());

	        // aktenplannr is written only when the preferences define an Aktenplangruppe.
	        if(pr.getAktenplanGruppe() != null)
	        	dmsel.addContent(new Element("aktenplannr").setText(GetAktenPlanNr(Helper.getStringValue(rs, 1), Helper.getStringValue(rs, 2), Helper.getStringValue(rs, 3))));

	        String medordner = GetDefMedienordner(Jahr, Og, Az, Integer.valueOf(GetVerfahren(Jahr.toString(),Og,Az.toString())));
	        // medordner is left out when it is blank.
	        if (!medordner.trim().equals("")) {
	        	log.debug("-- medordner = " + medordner);
		        dmsel.addContent(new Element("medordner").setText(medordner));
	        }

            log.debug("-- sachgebiet = " + Helper.getStringValue(rs, 4));
            dmsel.addContent(new Element ("sachgebiet").setText(Helper.getStringValue(rs, 4)));

            log.debug("-- verfahrensart = " + Helper.getStringValue(rs, 5));
            dmsel.addContent(new Element("verfahrensart").setText(Helper.getStringValue(rs, 5)));

            log.debug("-- Verfahren = " + Helper.getStringValue(rs, 5));
            // The verfahren element holds the computed Verfahren, not DMSMAIN column 5.
            dmsel.addContent(new Element("verfahren").setText(Verfahren.toString()));

            log.debug("-- vorhaben = " + Helper.getStringValue(rs, 6));
            dmsel.addContent(new Element ("vorhaben").setText(Helper.getStringValue(rs, 6)));

            log.debug("-- vorhabenmerkmal = " + Helper.getStringValue(rs, 7));
            dmsel.addContent(new Element ("vorhabenmerkmal").setText(Helper.getStringValue(rs, 7)));


            // A non-empty Eingangsdatum argument overrides DMSMAIN column 8. It must not be null,
            // since trim is called on it. A dot at index 2, as in TT.MM.JJJJ, is taken as already
            // converted and passed through unchanged. Any other form goes through
            // Helper.DatumWandeln.
            if(Eingangsdatum.trim().equals("")) {
                log.debug("-- eingangsdatum = " + Helper.getStringValue(rs, 8));
                dmsel.addContent(new Element ("eingangsdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 8))));
            }
            else
            {
                log.debug("-- eingangsdatum = " + Eingangsdatum);
              	if (Eingangsdatum.indexOf(".") == 2)
            		dmsel.addContent(new Element ("eingangsdatum").setText(Eingangsdatum));
              	else
            		dmsel.addContent(new Element ("eingangsdatum").setText(Helper.DatumWandeln(Eingangsdatum)));
            }

            log.debug("-- vorhabentext = " + Helper.getStringValue(rs, 1));
            // The four text columns are trimmed and joined without a separator, so "Neubau " and
            // "eines Hauses" become "Neubaueines Hauses". A space at a column boundary is lost.
            dmsel.addContent(new Element("vorhabentext").setContent(XmlHelper.AsCDATA((Helper.getStringValue(rs, 9).trim() + Helper.getStringValue(rs, 10).trim() + Helper.getStringValue(rs, 11).trim() + Helper.getStringValue(rs, 12).trim()))));

            // kzog defaults to 1, and a stored 0 is also read as 1, so the BG10, BG09 and BG25
            // lookups below always filter on a nonzero kzog.
            Integer kzog = 1;
            // Baugesuche
            sqlstr = "SELECT * FROM BAUG WHERE FELD1 = ? AND FELD2 = ? AND FELD3 = ?";
            log.debug(sqlstr);
            Statement stmt2 = dbmain.getActiveStatement();
            PreparedStatement ps2 = prepare(stmt2, sqlstr, Jahr, Og, Az);
            ResultSet rs2 = ps2.executeQuery();
            // Only the first BAUG row is read. Without a row the three zusatzfeld elements are
            // still written, empty, and kzog stays 1.
            if(rs2.next())
            {
                log.debug("-- zusatzfeld1 = " + Helper.getStringValue(rs, 12));
                dmsel.addContent(new Element("zusatzfeld1").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs2, 12))));
                log.debug("-- zusatzfeld2 = " + Helper.getStringValue(rs, 13));
                dmsel.addContent(new Element("zusatzfeld2").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs2, 13))));
                log.debug("-- zusatzfeld3 = " + Helper.getStringValue(rs, 12));
                dmsel.addContent(new Element("zusatzfeld3").setContent(XmlHelper.AsCDATA(Helper.getLongValue(rs2, 26).toString())));
                kzog = Helper.getIntValue(rs2, 29);
                if(kzog == 0)
                    kzog = 1;
            }
            else
            {
                dmsel.addContent(new Element("zusatzfeld1").setText(""));
                dmsel.addContent(new Element("zusatzfeld2").setText(""));
                dmsel.addContent(new Element("zusatzfeld3").setText(""));
            }
            // Each lookup closes its PreparedStatement and hands its statement back to dbmain
            // before the next lookup takes a new one.
            ps2.close();
            dbmain.releaseStatement(stmt2);

            // Sachgebiet
            sqlstr = "SELECT * FROM BG24 WHERE FELD1 = ?";
            log.debug(sqlstr);
            stmt2 = dbmain.getActiveStatement();
            ps2 = prepare(stmt2, sqlstr, Helper.getStringValue(rs, 4));
            rs2 = ps2.executeQuery();
            if(rs2.next())
            {
                log.debug("-- Bezeichnung sachgebiet = " + Helper.getStringValue(rs2, 2));
                dmsel.addContent(new Element ("sachgebietbez").setText(Helper.getStringValue(rs2, 2)));
            }
            else
            {
                log.debug("-- Bezeichnung sachgebiet UNBEKANNT ");
                // Lookups that find no row write "unbekannt", so the element is always present.
                dmsel.addContent(new Element ("sachgebietbez").setText("unbekannt"));
            }
            ps2.close();
            dbmain.releaseStatement(stmt2);

            // Verfahrensart
            String mitokz = "N";
            Integer abokz = 0;
            Integer firstokz = 0;
            // The table suffix from getTabellenZusatz(Verfahren) is concatenated into the SQL text
            // because a table name cannot be a bind parameter. Only the key values go through
            // placeholders.
            sqlstr = "SELECT * FROM BG10" + ProBaugHelper.getTabellenZusatz(Verfahren) + " WHERE FELD1 = ? AND  FELD61 = ?";
            log.debug(sqlstr);
            stmt2 = dbmain.getActiveStatement();
            ps2 = prepare(stmt2, sqlstr, Helper.getStringValue(rs, 5), kzog);
            rs2 = ps2.executeQuery();
            if(rs2.next())
            {
                log.debug("-- Bezeichnung verfahrensart = " + Helper.getStringValue(rs2, 2));
                dmsel.addContent(new Element ("verfahrensartbez").setText(Helper.getStringValue(rs2, 2)));
                // BG10 columns 62 to 64 supply mitokz, abokz and firstokz, which pick the catalog
                // and the key layout for the Vorhaben lookups below.
                mitokz = Helper.getStringValue(rs2, 62);
                abokz = Helper.getIntValue(rs2, 63);
                firstokz = Helper.getIntValue(rs2, 64);
            }
            else
            {
                log.debug("-- Bezeichnung verfahrensart UNBEKANNT ");
                dmsel.addContent(new Element ("verfahrensartbez").setText("unbekannt"));
            }
            ps2.close();
            dbmain.releaseStatement(stmt2);

            // Vorhaben
            if(Verfahren != 1 && mitokz.equalsIgnoreCase("j"))
            {
                sqlstr = "SELECT * FROM OBJ12VS" + ProBaugHelper.getTabellenZusatz(Verfahren) + " WHERE ";
                Object[] params;

                // The key layout depends on abokz. With abokz 1 the Vorhaben code sits in FELD1
                // and FELD2 = 0 marks the entry itself. Otherwise FELD1 holds firstokz, the code
                // moves to FELD2, and FELD3 = 0 marks the entry. The params array must list values
                // in placeholder order.
                if(abokz == 1) { // 1-stufig
                    sqlstr += "FELD1 = ? AND FELD2 = 0";
                    params = new Object[] { Helper.getStringValue(rs, 6) };
                }
                else {
                    sqlstr += "FELD1 = ? AND FELD2 = ? AND FELD3 = 0";
                    params = new Object[] { firstokz, Helper.getStringValue(rs, 6) };
                }

                log.debug(sqlstr);
                stmt2 = dbmain.getActiveStatement();
                ps2 = prepare(stmt2, sqlstr, params);
                rs2 = ps2.executeQuery();
                if(rs2.next())
                {
                    log.debug("-- Bezeichnung vorhaben = " + Helper.getStringValue(rs2, 5));
                    dmsel.addContent(new Element ("vorhabenbez").setText(Helper.getStringValue(rs2, 5)));
                }
                else
                {
                    log.debug("-- Bezeichnung vorhaben UNBEKANNT ");
                    dmsel.addContent(new Element ("vorhabenbez").setText("unbekannt"));
                }
                ps2.close();
                dbmain.releaseStatement(stmt2);

                // Vorhabenmerkmal
                sqlstr = "SELECT * FROM OBJ12VS" + ProBaugHelper.getTabellenZusatz(Verfahren) + " WHERE ";

                if(abokz == 1) {
                    sqlstr += "FELD1 = ? AND FELD2 = ? AND FELD3 = 0";
                    params = new Object[] { Helper.getStringValue(rs, 6), Helper.getStringValue(rs, 7) };
                }
                else {
                    sqlstr += "FELD1 = ? AND FELD2 = ? AND FELD3 = ? AND FELD4 = 0";
                    params = new Object[] { firstokz, Helper.getStringValue(rs, 6), Helper.getStringValue(rs, 7) };
                }

                log.debug(sqlstr);
                stmt2 = dbmain.getActiveStatement();
                ps2 = prepare(stmt2, sqlstr, params);
                rs2 = ps2.executeQuery();
                if(rs2.next())
                {
                    log.debug("-- Bezeichnung vorhabenmerkmalbez = " + Helper.getStringValue(rs2, 5));
                    dmsel.addContent(new Element ("vorhabenmerkmalbez" ).setText(Helper.getStringValue(rs2, 5)));
                }
                else
                {
                    log.debug("-- Bezeichnung vorhabenmerkmalbez UNBEKANNT ");
                    dmsel.addContent(new Element ("vorhabenmerkmalbez" ).setText("unbekannt"));
                }
                ps2.close();
                dbmain.releaseStatement(stmt2);
            }
            else
            {
                sqlstr = "SELECT * FROM BG09" + ProBaugHelper.getTabellenZusatz(Verfahren) + " WHERE FELD1 = ? AND  FELD6 = ?";
                log.debug(sqlstr);
                stmt2 = dbmain.getActiveStatement();
                ps2 = prepare(stmt2, sqlstr, Helper.getStringValue(rs, 6), kzog);
                rs2 = ps2.executeQuery();
                if(rs2.next())
                {
                    log.debug("-- Bezeichnung vorhaben = " + Helper.getStringValue(rs2, 2));
                    dmsel.addContent(new Element ("vorhabenbez").setText(Helper.getStringValue(rs2, 2)));
                }
                else
                {
                    log.debug("-- Bezeichnung vorhaben UNBEKANNT ");
                    dmsel.addContent(new Element ("vorhabenbez").setText("unbekannt"));
                }
                ps2.close();
                dbmain.releaseStatement(stmt2);

                // Vorhabenmerkmal
                sqlstr = "SELECT * FROM BG25" + ProBaugHelper.getTabellenZusatz(Verfahren) + " WHERE FELD1 = ? AND FELD2 = ? AND FELD3 = ?" +
                        " AND FELD9 = ?";
                log.debug(sqlstr);
                stmt2 = dbmain.getActiveStatement();
                ps2 = prepare(stmt2, sqlstr, Helper.getStringValue(rs, 5), Helper.getStringValue(rs, 6), Helper.getStringValue(rs, 7), kzog);
                rs2 = ps2.executeQuery();
                if(rs2.next())
                {
                    log.debug("-- Bezeichnung vorhabenmerkmalbez = " + Helper.getStringValue(rs2, 4));
                    dmsel.addContent(new Element ("vorhabenmerkmalbez" ).setText(Helper.getStringValue(rs2, 4)));
                }
                else
                {
                    log.debug("-- Bezeichnung vorhabenmerkmalbez UNBEKANNT ");
                    dmsel.addContent(new Element ("vorhabenmerkmalbez" ).setText("unbekannt"));
                }
                ps2.close();
                dbmain.releaseStatement(stmt2);
            }

            // Anrede comes from DMSMAIN column 13, not from BAUGAST.
            String Anrede = Helper.getStringValue(rs, 13).trim();

            log.debug("start addAntragstellerZuAntragInDom");
            log.debug("fuege Root-Element in Dom ein");

            sqlstr = "SELECT * FROM BAUGAST WHERE FELD1 = ? " +
                   " AND FELD2 = ? " +
    			   " AND FELD3 = ?";

            log.debug(sqlstr);

            // This query prepares a new statement on the connection of stmt, which still holds the
            // DMSMAIN result. The key comes from that row as strings, with OG trimmed, unlike the
            // other queries that bind the method parameters.
            PreparedStatement ps6 = prepare(stmt, sqlstr, Helper.getStringValue(rs, 1), Helper.getStringValue(rs, 2).trim(), Helper.getStringValue(rs, 3));
            ResultSet rs6 = ps6.executeQuery();

            if(rs6.next())
            {
    			log.debug("fuege Antragsteller-Element in Dom ein");
    			// Antragsteller
    		    Element astElement = new Element("antragsteller");
    	        log.debug("- antragsteller");

                log.debug("-- anrede = " + Anrede);
                astElement.addContent(new Element ("anrede").setContent(XmlHelper.AsCDATA(Anrede)));

                // The Anrede type is resolved by a second helper built with preferences from
                // "de.selmevio.service.dmsservice.configfile", not by this instance's pr. BAUGAST
                // column 5 is the key.
                ProBaugHelper pbh = new ProBaugHelper(dbmain, new  ProBaugPreferences("de.selmevio.service.dmsservice.configfile"));
                int anredetyp = pbh.getAnredeTyp(Helper.getLongValue(rs6, 5));

    			// Any anredetyp other than 0 to 3 yields an antragsteller element without name and
    			// vorname.
    			if(anredetyp == 0 || anredetyp == 1)
    			{
                    log.debug("-- name = " + Helper.getStringValue(rs6, 9));
                    astElement.addContent(new Element("name").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs6, 9).trim())));
                    log.debug("-- vorname = " + Helper.getStringValue(rs6, 10));
                    astElement.addContent(new Element("vorname").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs6, 10).trim())));
    			}
    			else if(anredetyp == 2)
    			{
                    log.debug("-- name = " + Helper.getStringValue(rs6, 9));
                    astElement.addContent(new Element("name").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs6, 9).trim())));
                    log.debug("-- vorname = ''");
                    astElement.addContent(new Element("vorname").setText(""));
    			}
    			else if(anredetyp == 3)
    			{
    				// For type 3 the BAUGAST row carries two persons. Columns 7 and 10 are read as
    				// given names and columns 9 and 8 as surnames, so columns 9 and 10 mean
    				// something different here than for types 0 to 2.
    				String name_frau = Helper.getStringValue(rs6, 7).trim();
    				String nachname_frau = Helper.getStringValue(rs6, 9).trim();
    				String name_mann = Helper.getStringValue(rs6, 10).trim();
                    String nachname_mann = Helper.getStringValue(rs6, 8).trim();
                    String vorname = "";
                    String nachname = "";

                    // Nachnamen zusammenfassen
                    if(nachname_frau.compareToIgnoreCase(nachname_mann) == 0)
                    {
                        nachname = nachname_frau;
                        vorname = name_frau + " und " + name_mann;
                    }
                    else
                    {
                        nachname = nachname_frau + ", " + nachname_mann;
                        vorname = name_frau + ", " + name_mann;
                    }

                    log.debug("-- name = " + nachname);
                    astElement.addContent(new Element("name").setContent(XmlHelper.AsCDATA(nachname)));
                    log.debug("-- vorname = " + vorname);
                    astElement.addContent(new Element("vorname").setContent(XmlHelper.AsCDATA(vorname)));
    			}
    			log.debug("-- strasse = " + Helper.getStringValue(rs6, 11));
                astElement.addContent(new Element("strasse").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs6, 11).trim())));
                log.debug("-- hnr = " + Helper.getStringValue(rs6, 12));
                astElement.addContent(new Element("hnr").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs6, 12).trim())));
    			log.debug("-- plz = " + Helper.getStringValue(rs6, 13));
                astElement.addContent(new Element("plz").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs6, 13).trim())));
                log.debug("-- ort = " + Helper.getStringValue(rs6, 14));
                astElement.addContent(new Element("ort").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs6, 14).trim())));
    			log.debug("-- telefon = " + Helper.getStringValue(rs6, 15));
                astElement.addContent(new Element("telefon").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs6, 15).trim())));

    			// The antragsteller element is added only when a BAUGAST row exists.
    			dmsel.addContent(astElement);

            }
            ps6.close();
        	dbmain.releaseStatement(stmt);
            log.debug("end addAntragstellerZuAntragInDom");


            // DMSFLUR
            sqlstr = "SELECT * FROM DMSFLUR WHERE JAHR = ? AND OG = ? AND AZ = ?";
            log.debug(sqlstr);
            Statement stmt3 = dbmain.getActiveStatement();
            PreparedStatement ps3 = prepare(stmt3, sqlstr, Jahr, Og, Az);
            ResultSet rs3 = ps3.executeQuery();

            // The kataster element is always added, and stays empty when DMSFLUR has no rows. Each
            // row becomes one tupel.
            Element kasterel = new Element("kataster");
            log.debug("- kataster");
            while(rs3.next())
            {
                Element kastertupel = new Element("tupel");
                log.debug("-- bauort = " + Helper.getStringValue(rs3, 4));
                kastertupel.addContent(new Element ("bauort").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs3, 4).trim())));
                log.debug("-- gemarkung = " + Helper.getStringValue(rs3, 5));
                kastertupel.addContent(new Element ("gemarkung").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs3, 5).trim())));
                log.debug("-- flur = " + Helper.getStringValue(rs3, 6));
                kastertupel.addContent(new Element ("flur").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs3, 6).trim())));
                log.debug("-- flurstueck = " + Helper.getStringValue(rs3, 7));
                kastertupel.addContent(new Element ("flurstueck").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs3, 7).trim())));
                kasterel.addContent(kastertupel);
            }

            dmsel.addContent(kasterel);
            ps3.close();
        	dbmain.releaseStatement(stmt3);

            // Strassen
            sqlstr = "SELECT * FROM DMSSTR WHERE JAHR = ? AND OG = ? AND AZ = ?";
            log.debug(sqlstr);
            Statement stmt4 = dbmain.getActiveStatement();
            PreparedStatement ps4 = prepare(stmt4, sqlstr, Jahr, Og, Az);
            ResultSet rs4 = ps4.executeQuery();
            // Same as kataster: the element is always added, with one tupel per DMSSTR row.
            Element strel = new Element("strassen");
            log.debug("- strassen");
            while(rs4.next()){
                Element streltupel = new Element("tupel");
                log.debug("-- bauort = " + Helper.getStringValue(rs4, 4));
                streltupel.addContent(new Element ("bauort").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs4, 4).trim())));
                log.debug("-- strasse = " + Helper.getStringValue(rs4, 5));
                streltupel.addContent(new Element ("strasse").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs4, 5).trim())));
                log.debug("-- hnr = " + Helper.getStringValue(rs4, 6));
                streltupel.addContent(new Element ("hnr").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs4, 6).trim())));
                strel.addContent(streltupel);
            }
            dmsel.addContent(strel);
            ps4.close();
            dbmain.releaseStatement(stmt4);

            // Entwurfsverfasser
            sqlstr = "SELECT * FROM DMSENTW WHERE JAHR = ? AND OG = ? AND AZ = ?";
            log.debug(sqlstr);
            Statement stmt5 = dbmain.getActiveStatement();
            PreparedStatement ps5 = prepare(stmt5, sqlstr, Jahr, Og, Az);
            ResultSet rs5 = ps5.executeQuery();
            Element entwel = new Element("entwurfsverfasser");
            log.debug("- entwurfsverfasser");
            // Kataster and strassen stay empty when no rows exist, but entwurfsverfasser always
            // gets at least one tupel. With no DMSENTW row, a tupel with all fields empty is
            // added, so the element layout is fixed.
            Boolean isInserted = false;
            while(rs5.next()){
                isInserted = true;
                Element entwtupel = new Element("tupel");

                log.debug("-- anredeart = " + Helper.getStringValue(rs5, 5));
                entwtupel.addContent(new Element ("anredeart").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 5).trim())));
                log.debug("-- anrede = " + Helper.getStringValue(rs5, 6));
                entwtupel.addContent(new Element ("anrede").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 6).trim())));
                log.debug("-- titela = " + Helper.getStringValue(rs5, 7));
                entwtupel.addContent(new Element ("titela").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 7).trim())));
                log.debug("-- titelb = " + Helper.getStringValue(rs5, 8));
                entwtupel.addContent(new Element ("titelb").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 8).trim())));
                log.debug("-- bez1 = " + Helper.getStringValue(rs5, 9));
                entwtupel.addContent(new Element ("bez1").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 9).trim())));
                log.debug("-- bez2 = " + Helper.getStringValue(rs5, 10));
                entwtupel.addContent(new Element ("bez2").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 10).trim())));
                log.debug("-- bez3 = " + Helper.getStringValue(rs5, 11));
                entwtupel.addContent(new Element ("bez3").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 11).trim())));
                log.debug("-- bez4 = " + Helper.getStringValue(rs5, 12));
                entwtupel.addContent(new Element ("bez4").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 12).trim())));
                log.debug("-- bez5 = " + Helper.getStringValue(rs5, 13));
                entwtupel.addContent(new Element ("bez5").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 13).trim())));
                log.debug("-- strasse = " + Helper.getStringValue(rs5, 14));
                entwtupel.addContent(new Element ("strasse").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 14).trim())));
                log.debug("-- hnr = " + Helper.getStringValue(rs5, 15));
                entwtupel.addContent(new Element ("hnr").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 15).trim())));
                log.debug("-- plz = " + Helper.getStringValue(rs5, 16));
                entwtupel.addContent(new Element ("plz").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 16).trim())));
                log.debug("-- ort = " + Helper.getStringValue(rs5, 17));
                entwtupel.addContent(new Element ("ort").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 17).trim())));
                log.debug("-- telefon = " + Helper.getStringValue(rs5, 18));
                entwtupel.addContent(new Element ("telefon").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 18).trim())));
                log.debug("-- email = " + Helper.getStringValue(rs5, 19));
                entwtupel.addContent(new Element ("email").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 19).trim())));
                entwel.addContent(entwtupel);
            }

            if(isInserted == false){

                log.debug("-- nicht gefunden");

                Element entwtupel = new Element("tupel");

                entwtupel.addContent(new Element ("anredeart").setText(""));
                entwtupel.addContent(new Element ("anrede"). setText(""));
                entwtupel.addContent(new Element ("titela").setText(""));
                entwtupel.addContent(new Element ("titelb").setText(""));
                entwtupel.addContent(new Element ("bez1").setText(""));
                entwtupel.addContent(new Element ("bez2").setText(""));
                entwtupel.addContent(new Element ("bez3").setText(""));
                entwtupel.addContent(new Element ("bez4").setText(""));
                entwtupel.addContent(new Element ("bez5").setText(""));
                entwtupel.addContent(new Element ("strasse").setText(""));
                entwtupel.addContent(new Element ("hnr").setText(""));
                entwtupel.addContent(new Element ("plz").setText(""));
                entwtupel.addContent(new Element ("ort").setText(""));
                entwtupel.addContent(new Element ("telefon").setText(""));
                entwtupel.addContent(new Element ("email").setText(""));
                entwel.addContent(entwtupel);
            }

            dmsel.addContent(entwel);
            ps5.close();
            dbmain.releaseStatement(stmt5);

            ps.close();
            dbmain.releaseStatement(stmt);

            keyset.addContent(dmsel);

            // keyset always wraps exactly one dms element.
            return keyset;
        }
        else
        {
        	// With no DMSMAIN row, the statement is closed and released before returning null, and
        	// no other table is queried.
        	ps.close();
        	dbmain.releaseStatement(stmt);
        	return null;
        }
	}

	/**
	 * Prepares sql on the connection of stmt and binds params to placeholders 1, 2, ... in order.
	 * An Object[] passed as the only argument is used as the parameter list itself. The caller
	 * must close the returned statement.
	 */
	private static PreparedStatement prepare(Statement stmt, String sql, Object... params) throws SQLException
	{
	    PreparedStatement ps = stmt.getConnection().prepareStatement(sql);
	    for (int i = 0; i < params.length; i++)
	        ps.setObject(i + 1, params[i]);
	    return ps;
	}
	
	
	// True if every character of str is a digit (also for an empty string)
	public static boolean isNumeric(String str) {
		for (char c : str.toCharArray()) {
			if (!Character.isDigit(c)) return false;
		}
		return true;
	}

	/**
	 * Turns a numeric text into an SQL literal. Null gives the literal null, which never equals a
	 * column value, so the query finds no row. Surrounding blanks are trimmed, and anything but
	 * digits is rejected (signs, decimal points and inner blanks too), so only digits reach the
	 * SQL text.
	 */
	private static String numericLiteral(String value) throws SQLException {
		if (value == null) {
			return "null";
		}
		String trimmed = value.trim();
		// The empty check is needed because isNumeric accepts an empty string.
		if (trimmed.isEmpty() || !isNumeric(trimmed)) {
			throw new SQLException("Invalid numeric value: " + value);
		}
		return trimmed;
	}

	private enum eVerfahren {
		eProAlle, 
		eProBAUG, 
		eProWP, 
		eProDENKMAL,
		eProORDNUNG,
		eProBRANDSCHUTZ, 
		eProPLANUNG, 
		eProWASSER, 
		eProABFALL,
		eProLANDSCHAFT,
		eProUMWELT
		};
	/** *********************************************************** **
	 ** Verfahrenszuordnung
	 ** *********************************************************** **/
	public String GetVerfahren(String Jahr, String Og, String Az) throws SQLException {
		String ret;
		String sqlstr;

		// With no matching BAUGPROD row, the result stays 1. Otherwise it is column 4 of the first
		// row.
		ret = "1";

		sqlstr = "SELECT * FROM BAUGPROD WHERE FELD1 = " + numericLiteral(Jahr) + " " + " AND FELD2 = '"
				+ Helper.StringMitApostroph(Og) + "' " + " AND FELD3 = " + numericLiteral(Az);
		
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.getStringValue(rs, 4);
		}
		dbmain.releaseStatement(stmt);
		return ret;
	}
	
	/**
	 * Same lookup with typed keys. A null Jahr or Az throws NullPointerException before any query
	 * runs.
	 */
	public Integer GetVerfahren(Integer Jahr, String Og, Long Az) throws SQLException {
		Integer ret;
		String sqlstr;

		ret = 1;

		sqlstr = "SELECT * FROM BAUGPROD WHERE FELD1 = " + Jahr.toString() + " " + " AND FELD2 = '"
				+ Helper.StringMitApostroph(Og) + "' " + " AND FELD3 = " + Az.toString();
		
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.getIntValue(rs, 4);
		}
		dbmain.releaseStatement(stmt);
		return ret;
	}		
	
	private String GetAktenPlanNr(String Jahr, String Og, String Az) throws SQLException {
		String ret;
		String sqlstr;

		// Returns an empty string when there is no row. Otherwise it returns column 7 of the first
		// BAUGPROD row matching the key and the Aktenplan group.
		ret = "";

		sqlstr = "SELECT * FROM BAUGASTPARA WHERE FELD1 = " + numericLiteral(Jahr) + " " + " AND FELD2 = '"
				+ Helper.StringMitApostroph(Og) + "' " + " AND FELD3 = " + numericLiteral(Az) + " AND FELD6 = "
				+ pr.getAktenplanGruppe();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.getStringValue(rs, 7);
		}
		dbmain.releaseStatement(stmt);
		return ret;
	}
	
	public String GetFachsschaleByAz(Integer jahr,String og,Long az) throws SQLException {
		log.debug("start GetFachsschaleByAz");
		String ret;
		String sqlstr;

		ret = "";

		sqlstr = "SELECT * FROM BAUGPROD WHERE FELD1 = " + jahr + " " + " AND FELD2 = '"
				+ Helper.StringMitApostroph(og) + "' " + " AND FELD3 = " + az;
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.Fachschale(Helper.getIntValue(rs, 4));
		}
		dbmain.releaseStatement(stmt);
		log.debug("Fachschale " + ret);
		return ret;
	}
	
	public String GetFachsschaleByDMSId(String DMSId) throws SQLException {
		log.debug("start GetFachsschaleByDMSId");
		Integer jahr=0;
		String og = "";
		Long az = 0L;
		String ret;
		String sqlstr;
		
		sqlstr = "SELECT * FROM MEDAZFILE WHERE FELD21 = '"
				+ Helper.StringMitApostroph(DMSId) + "'";
		log.debug(sqlstr);
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		// Columns 1 to 3 of the first MEDAZFILE row give Jahr, Og and Az. They are copied out
		// before the statement is released, so the second query does not use the first result set.
		// Both branches release the first statement.
		if (rs.next()) {
			jahr = Helper.getIntValue(rs, 1);
			og = Helper.getStringValue(rs,2);
			az = Helper.getLongValue(rs, 3);
			
			dbmain.releaseStatement(stmt);

			ret = "";

			sqlstr = "SELECT * FROM BAUGPROD WHERE FELD1 = " + jahr + " " + " AND FELD2 = '"
					+ Helper.StringMitApostroph(og) + "' " + " AND FELD3 = " + az;
			log.debug(sqlstr);
			stmt = dbmain.getActiveStatement();
			rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				ret = Helper.Fachschale(Helper.getIntValue(rs, 4));
			}
			dbmain.releaseStatement(stmt);
			log.debug("Fachschale " + ret);
		}
		else {
			dbmain.releaseStatement(stmt);
			ret = "";
		}
		return ret;
	}

	public String GetFachsschaleByProbaugId(String ProbaugId) throws SQLException {
		log.debug("start GetFachsschaleByDMSId");
		Integer jahr;
		String og ;
		Long az ;
		String ret;
		String sqlstr;
		
		// Fixed-width id: chars 0-3 Jahr, 4-7 Og, 8-22 Az (15 digits). An id shorter than 23
		// characters throws StringIndexOutOfBoundsException, and non-digit fields throw
		// NumberFormatException.
		jahr = Integer.parseInt(ProbaugId.substring(0, 4));
		og = ProbaugId.substring(4, 8);
		az = Long.parseLong(ProbaugId.substring(8, 23));

		ret = "";

		sqlstr = "SELECT * FROM BAUGPROD WHERE FELD1 = " + jahr + " " + " AND FELD2 = '"
				+ Helper.StringMitApostroph(og) + "' " + " AND FELD3 = " + az;
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.Fachschale(Helper.getIntValue(rs, 4));
		}
		dbmain.releaseStatement(stmt);
		log.debug("Fachschale " + ret);
		return ret;
	}

	public String GetDocDateByProbaugId(String ProbaugId) throws SQLException {
		log.debug("start GetDocDateByProbaugId");
		Integer jahr;
		String og ;
		Long az ;
		Integer nr ;
		Integer lfdnr ;
		String ret;
		String sqlstr;
		
		jahr = Integer.parseInt(ProbaugId.substring(0, 4));
		og = ProbaugId.substring(4, 8);
		az = Long.parseLong(ProbaugId.substring(8, 23));
		// The id continues with chars 23-28 Nr and 29-34 Lfdnr, so it needs at least 35
		// characters. For example, 2020, ABCD, 15-digit Az, 000003, 000001.
		nr = Integer.parseInt(ProbaugId.substring(23,29));
		lfdnr = Integer.parseInt(ProbaugId.substring(29,35));

		ret = "";

		sqlstr = "SELECT * FROM MEDAZFILE WHERE FELD1 = " + jahr + " "
				+ " AND FELD2 = '" + Helper.StringMitApostroph(og) + "' "
				+ " AND FELD3 = " + az + " AND FELD4 = " + nr + " AND FELD5 = " + lfdnr;
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			// Column 10 of the first MEDAZFILE row goes through DatumWandeln. Without a row the
			// result is an empty string.
			ret = Helper.DatumWandeln(Helper.getStringValue(rs, 10));
		}
		dbmain.releaseStatement(stmt);
		log.debug("DocDatum " + ret);
		return ret;
	}

	/**
	 * Each constant carries a fixed code with gaps (12, 15, 23, 24 and 26-29 are unused). Use
	 * getValue, not ordinal, and keep existing codes unchanged when adding constants.
	 */
	public enum eSteuerung {
		eKZSTRGBearbeitungsbogen(1),
		eKZSTRGAntragsSteuerNr(2),
		eKZSTRGFehlendeUnterlagen(3),
		eKZSTRGVerfahrensprüfung(4),
		eKZSTRGStatAngaben(5),
		eKZSTRGVerfahrensstand(6),
		eKZSTRGTechAngaben(7),
		eKZSTRGOSCITemplate(8),
		eKZSTRGOSCIProcessClass(9),
		eKZSTRGBescheinigungen(10),
		eKZSTRGLabelBetriebssitz(11),
		eKZSTRGGUV(13),
		eKZSTRGGEW(14),
		eKZSTRGStartformular(16),
		eKZSTRGGebuehr1(17),
		eKZSTRGGebuehr2(18),
		eKZSTRGGebuehr3(19),
		eKZSTRGGebuehr4(20),
		eKZSTRGAdresse1(21),
		eKZSTRGAdresse2(22),
		eKZSTRGBezObjNr(25), 
		eKZSTRGObjBez1(30), 
		eKZSTRGObjBez2(31), 
		eKZSTRGObjUebLage(32), 
		eKZSTRGObjBST(33), 
		eKZSTRGChkLstFortschrUeberIst(34), 
		eKZSTRGOnlineUser(35), 
		eKZSTRGAntragstellerAusblenden(36),
		eKZSTRGKatasterangabenEinblenden(37), 
		eKZSTRGBearbeitungsbogenEinblenden(38),
		eKZSTRGStrassenangabenAusblenden(39),
		eKZSTRGMedienordnerbaum(40),
		eKZSTRGBAVerfahrensart(41),
		eKZSTRGBAVorhaben(42),
		eKZSTRGBAVorhabenmerkmal(43),
		eKZSTRGBASachgebiet(44);

		eSteuerung(int value) {
			this.value = value;
		}

		final int value;

		public int getValue() {
			return value;
		}
	}
}
