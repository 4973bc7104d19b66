package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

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
}
