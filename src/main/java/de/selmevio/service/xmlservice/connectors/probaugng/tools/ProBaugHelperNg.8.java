package de.selmevio.service.xmlservice.connectors.probaugng.tools;
import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;
import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Reads ProBaug questionnaire, statistics and lookup data through dbmain. Each query takes a
 * statement from dbmain and hands it back with releaseStatement after reading.
 */
public class ProBaugHelperNg {

	private static final Logger log = Logger.getLogger(de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugHelperNg.class);
	
	/**
	 * Start as null. Every query method dereferences dbmain, and the GUID conversion dereferences
	 * pr.
	 */
	private DBMain dbmain = null;
	private ProBaugPreferencesNg pr = null;

	public ProBaugHelperClassesNg.Verfahrensstandzeile leseVerfahrensstandzeile(String Id) throws SQLException {
		log.debug("start leseVerfahrensstandzeile");
		// The returned object is always the factory instance. When no row matches, its fields
		// remain as the factory left them.
		ProBaugHelperClassesNg.Verfahrensstandzeile verfahrensstandzeile = new ProBaugHelperClassesNg().Verfahrensstandzeilefactory();
		String sqlstr = "SELECT Id,Caption,Type,IsOnline FROM PBPVerfahrensstandQuestionaire WHERE Id = " + GuidToRaw(Id, pr);
		
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			verfahrensstandzeile.setZeilenId(Helper.getStringValue(rs,"Id"));
			verfahrensstandzeile.setBezeichnung(Helper.getStringValue(rs,"Caption"));
			verfahrensstandzeile.setType(Helper.getStringValue(rs,"Type"));
			verfahrensstandzeile.setIsOnline(Helper.getBooleanValue(rs,"IsOnline"));
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseVerfahrensstandzeile");
		return verfahrensstandzeile;
	}
	
	public String leseVsZeileBySonderfunktion(String vs_gruppe, Integer sonderfunktionNr) throws SQLException {
		log.debug("start leseVsZeileBySonderfunktion");
		String ret = "";
		String sqlstr="";
		
		sqlstr = "SELECT Id FROM PBPVerfahrensstandQuestionaire A INNER JOIN PBPVerfahrensstandSonderFkt B ";
		sqlstr += " ON A.Id = B.VerfahrensstandQuest_Key1";
		// Each nested subquery is compared with "=", so it must yield at most one row or the
		// database rejects the query. A null sonderfunktionNr becomes "= null" and matches no row.
		// Only the first Id found is returned, or "" when there is none.
		sqlstr += " WHERE B.value = " + sonderfunktionNr + " AND A.VerfahrensstandSection_Key1 = ";
		sqlstr += " (SELECT Id FROM PBPVerfahrensstandSection WHERE Verfahrensstand_Key1 = ";
		sqlstr += " (SELECT Id FROM PBPVerfahrensstand WHERE Id = " + GuidToRaw(vs_gruppe, pr) + " AND Verfahren = 'ProBaug'))";
	
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret=Helper.getStringValue(rs,"Id");
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseVsZeileBySonderfunktion");
		return ret;
	}

	public String leseVsZeileIdByCaption(String vs_gruppe, String caption) throws SQLException {
		log.debug("start leseVsZeileIdByCaption");
		String ret = "";
		String sqlstr="";
		
		sqlstr = "SELECT Id FROM PBPVerfahrensstandQuestionaire ";
		sqlstr += " WHERE VerfahrensstandSection_Key1 = ";
		sqlstr += " (SELECT Id FROM PBPVerfahrensstandSection WHERE Verfahrensstand_Key1 = ";
		sqlstr += " (SELECT Id FROM PBPVerfahrensstand WHERE Id = '" + String.valueOf(vs_gruppe).replace("'", "''") + "' AND Verfahren = 'ProBaug'))";
		// LIKE treats % and _ in the caption as wildcards. Quotes are doubled. The first match is
		// returned, or "" when there is none.
		sqlstr += " AND Caption like '" + String.valueOf(caption).replace("'", "''") + "'";
	
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret=Helper.getStringValue(rs,"Id");
		} else {
			log.debug("Es wurde kein Wert gefunden");
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseVsZeileIdByCaption");
		return ret;
	}
	
	public ProBaugHelperClassesNg.Statistischeangabenzeile leseStatistischeangabenzeile(String Id) throws SQLException {
		log.debug("start leseStatistischeangabenzeile");
		ProBaugHelperClassesNg.Statistischeangabenzeile zeile = new ProBaugHelperClassesNg().Statistischeangabenzeilefactory();
		String sqlstr = "SELECT Id,Caption,Type,IsOnline FROM PBPStatistischeAngabeQuestion WHERE Id = '" + String.valueOf(Id).replace("'", "''") + "'";
		
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			zeile.setZeilenId(Helper.getStringValue(rs,"Id"));
			zeile.setBezeichnung(Helper.getStringValue(rs,"Caption"));
			zeile.setType(Helper.getStringValue(rs,"Type"));
			zeile.setIsOnline(Helper.getBooleanValue(rs,"IsOnline"));
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseStatistischeangabenzeile");
		return zeile;
	}
	
	/*
	 * Liest einen Wert aus dem übergebenen resultSet in den String ein.und liefert diesen als String zurück.
	 */
	private String leseVerfahrensstandwertByColumn(ProBaugHelperClassesNg.Verfahrensstandzeile verfahrensstandzeile,int wertAusSpalte, ResultSet rs) {
		log.debug("start leseVerfahrensstandwertByColumn");
		String ret="";
		// A blank value returns "" before the type is checked, so even "Kommentar" rows give ""
		// when empty. A type not listed below also gives "". "- - - -" marks a value that could
		// not be converted.
		if (Helper.getStringValue(rs,wertAusSpalte).trim().compareTo("")!=0) {
			if (verfahrensstandzeile.getType().compareTo("Datum")==0) {
				try {
					ret = Helper.LongDateConvert2(Helper.getStringValue(rs,wertAusSpalte).trim());
				} catch  (Exception e) {
					log.debug("leseVerfahrensstandwertByColumn " + e.toString());
					ret = "- - - -";
				}
			} else if (verfahrensstandzeile.getType().compareTo("JaNein")==0) {
				try {
					if (Helper.getBooleanValue(rs,wertAusSpalte)) {
						ret = "Ja"; 
					} else if (!Helper.getBooleanValue(rs,wertAusSpalte)){
						ret = "Nein";
					} else {
						ret = "";
					}
				} catch  (Exception e) {
					log.debug("leseVerfahrensstandwertByColumn " + e.toString());
					ret = "- - - -";
				}
			} else if (verfahrensstandzeile.getType().compareTo("Auswahlfeld")==0) {
				try {
					ret = Helper.getStringValue(rs,wertAusSpalte).trim();
				} catch  (Exception e) {
					log.debug("leseVerfahrensstandwertByColumn " + e.toString());
					ret = "- - - -";
				}
			} else if (verfahrensstandzeile.getType().compareTo("Text")==0) {
				try {
					ret = Helper.getStringValue(rs,wertAusSpalte).trim();
				} catch  (Exception e) {
					log.debug("leseVerfahrensstandwertByColumn " + e.toString());
					ret = "- - - -";
				}
			} else if (verfahrensstandzeile.getType().compareTo("Kommentar")==0) {
				try {
					ret = "&nbsp;";
				} catch  (Exception e) {
					log.debug("leseVerfahrensstandwertByColumn " + e.toString());
					ret = "- - - -";
				}
			}
		}
		log.debug("end leseVerfahrensstandwertByColumn");
		return ret;
	}

	/*
	 * Liest einen Wert aus der Datenbank in den String ein und liefett diesen als String zurück.
	 */
	@SuppressWarnings("unused")
	private String leseVerfahrensstandwert(ProBaugVorgangNg vorgang,String zeile_id, Integer spalte) throws Exception {
		log.debug("start leseVerfahrensstandwert");
		String ret="";
		// An empty zeile_id returns "" without a query, and a null one throws. Of the four
		// selected columns, only Value is read.
		if (zeile_id.compareTo("")!=0) {
			log.debug("Parameter: " + zeile_id);
			String sqlstr =  "SELECT Value,Value2,Value3,Value4 FROM PBSVorgangVerfahrensstand WHERE Vorgang_Key1 = '";
			sqlstr += String.valueOf(vorgang.getVorgangId()).replace("'", "''");
			sqlstr += "' AND Zeile_Id = '";
			sqlstr += zeile_id.replace("'", "''");
			sqlstr += "'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				log.debug("lesen");
				ret = Helper.getStringValue(rs,"Value").trim();
			}
			dbmain.releaseStatement(stmt);
		} else {
			log.debug("Parameter: ungültige zeile_id");
		}
		log.debug("end leseVerfahrensstandwert");
		return ret;
	}
	
	/*
	 * Liest einen Wert aus dem übergebenen resultSet in den String ein.und liefert diesen als String zurück.
	 */
	private String leseStatischeangabenwert(ProBaugHelperClassesNg.Statistischeangabenzeile zeile,int wert, ResultSet rs) {
		log.debug("start leseStatischeangabenwert");
		String ret="";
		// Same rules as leseVerfahrensstandwertByColumn. Blank gives "", unknown types give "",
		// and failures give "- - - -". "Checkbox" is treated like "JaNein".
		if (Helper.getStringValue(rs,wert).trim().compareTo("")!=0) {
			if (zeile.getType().compareTo("Datum")==0) {
				try {
					// Keeps only the date part. A value in the form "dd.MM.yyyy hh:mm:ss" comes
					// back as "dd.MM.yyyy". Text that does not match throws ParseException and
					// yields "- - - -".
					DateFormat dfmt = new SimpleDateFormat("dd.MM.yyyy hh:mm:ss");
					Date datum = dfmt.parse(Helper.getStringValue(rs,wert).trim());
					dfmt = new SimpleDateFormat("dd.MM.yyyy");
					ret = dfmt.format(datum);
				} catch  (Exception e) {
					log.debug("leseStatischeangabenwert " + e.toString());
					ret = "- - - -";
				}
			} else if (zeile.getType().compareTo("Zahl")==0) {
				try {
					ret = Helper.getStringValue(rs,wert).trim();
				} catch  (Exception e) {
					log.debug("leseStatischeangabenwert " + e.toString());
					ret = "- - - -";
				}
			} else if (zeile.getType().compareTo("Nachkommazahl")==0) {
				try {
					ret = Helper.getStringValue(rs,wert).trim();
				} catch  (Exception e) {
					log.debug("leseStatischeangabenwert " + e.toString());
					ret = "- - - -";
				}
			} else if (zeile.getType().compareTo("Auswahl")==0) {
				try {
					ret = Helper.getStringValue(rs,wert).trim();
				} catch  (Exception e) {
					log.debug("leseStatischeangabenwert " + e.toString());
					ret = "- - - -";
				}
			} else if (zeile.getType().compareTo("JaNein")==0) {
				try {
					if (Helper.getBooleanValue(rs,wert)) {
						ret = "Ja"; 
					} else if (!Helper.getBooleanValue(rs,wert)){
						ret = "Nein";
					} else {
						ret = "";
					}
				} catch  (Exception e) {
					log.debug("leseStatischeangabenwert " + e.toString());
					ret = "- - - -";
				}
			} else if (zeile.getType().compareTo("Checkbox")==0){
				try {
					if (Helper.getBooleanValue(rs,wert)) {
						ret = "Ja"; 
					} else if (!Helper.getBooleanValue(rs,wert)){
						ret = "Nein";
					} else {
						ret = "";
					}
				} catch  (Exception e) {
					log.debug("leseStatischeangabenwert " + e.toString());
					ret = "- - - -";
				}
			} else if (zeile.getType().compareTo("Text")==0) {
				try {
					ret = Helper.getStringValue(rs,wert).trim();
				} catch  (Exception e) {
					log.debug("leseStatischeangabenwert " + e.toString());
					ret = "- - - -";
				}
			} else if (zeile.getType().compareTo("Kommentar")==0) {
				try {
					ret = "&nbsp;";
				} catch  (Exception e) {
					log.debug("leseStatischeangabenwert " + e.toString());
					ret = "- - - -";
				}
			}
		}
		log.debug("end leseStatischeangabenwert");
		return ret;
	}

	/**
	 * Liest die Auswahlmöglichkeiten für Ergebnisarten aus der Datenbank und erzeugt sie als Objekte "<item>...</item>" im übergebenen Element.
	 * @param curElement XML-Element in das die Elemente eingefügt werden sollen
	 * @throws SQLException 
	 */
	@SuppressWarnings("unchecked")
	public void leseErgebnisarten(RequestContext requestcontext,Element curElement) throws SQLException {
		log.debug("start leseErgebnisarten");
		String sqlstr = "SELECT Id, Kuerzel, Bezeichnung FROM PBPErgebnisart WHERE IsOnline = 1 ORDER BY Bezeichnung";
	
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		//Leerzeile einfügen
		if (rs.next()) {
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			curElement.addContent(mElement);
			//erste Zeile
			mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs,"Kuerzel")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs,"Bezeichnung")));
			curElement.addContent(mElement);
		}
		//restliche Zeilen
		while (rs.next()) {
			log.debug("lesen");
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs,"Kuerzel")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs,"Bezeichnung")));
			curElement.addContent(mElement);
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseErgebnisarten");
	}
	
	/**
	 * Liest den Ortsteil aus der Datenbank und erzeugt es als Objekte "<item>...</item>" im übergebenen Element.
	 * @param curElement XML-Element in das das Element eingefügt werden sollen
	 * @throws SQLException 
	 */
	@SuppressWarnings("unchecked")
	public void leseOrtsteil(RequestContext requestcontext,Element curElement) throws SQLException {
		log.debug("start leseOrtsteil");
		String bauortId = null;
		String ortsteilId = getOrtsteilIdFromRequestContext(requestcontext);
		
		bauortId = getBauortIdFromRequestContext(requestcontext);
		
		// An empty Ortsteil id adds nothing. Otherwise at most one item is added, and only if the
		// Ortsteil belongs to the current Bauort. A null Bauort id becomes the literal 'null' and
		// matches nothing.
		if (ortsteilId.compareTo("")!=0) {
			String sqlstr = "SELECT Id, Nr, Bezeichnung FROM PBPOrtsteil WHERE Id = '" + ortsteilId.replace("'", "''") + "' AND Bauort_Key1 = '" +  String.valueOf(bauortId).replace("'", "''") + "'";
		
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			//erste Zeile
			if (rs.next()) {
				Element mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs,"Id")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs,"Bezeichnung")));
				curElement.addContent(mElement);
			}
			dbmain.releaseStatement(stmt);
		}
		log.debug("end leseOrtsteil");
	}
	
	/**
	 * Liest die Ortsteile aus der Datenbank und erzeugt es als Objekte "<item>...</item>" im übergebenen Element.
	 * @param curElement XML-Element in das das Element eingefügt werden sollen
	 * @throws SQLException 
	 */
	@SuppressWarnings("unchecked")
	public void leseOrtsteile(RequestContext requestcontext,Element curElement) throws SQLException {
		log.debug("start leseBauorte");
		String bauortid = getBauortIdFromRequestContext(requestcontext);
		
		if (bauortid.compareTo("")!=0) {
			String sqlstr = "SELECT Id, Nr, Bezeichnung FROM PBPOrtsteil WHERE Bauort_Key1 = '" + bauortid.replace("'", "''") + "' ORDER BY Bezeichnung";
		
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			//Leerzeile einfügen
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			curElement.addContent(mElement);
			//erste Zeile
			if (rs.next()) {
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs,"Id")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs,"Bezeichnung")));
				curElement.addContent(mElement);
			}
			//restliche Zeilen
			while (rs.next()) {
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs,"Id")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs,"Bezeichnung")));
				curElement.addContent(mElement);
			}
			dbmain.releaseStatement(stmt);
		}
		log.debug("end leseBauorte");
	}
	
	
	@SuppressWarnings("unchecked")
	public Element getInfoElement(RequestContext requestcontext) throws Exception {
		Element info=null; 
		try {
			SAXBuilder builder = new SAXBuilder();
			// External general and parameter entities and external DTD loading are switched off.
			// The request XML is parsed only from its own bytes.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			byte[] stringBytes = requestcontext.getParameter().getBytes("UTF-8");
			ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
			Document input = builder.build(bais);
			Element inputroot = input.getRootElement();
			// Returns null when the root has no "info" child. Any parse failure is logged together
			// with the raw parameter and rethrown as a plain Exception without its cause.
			info = inputroot.getChild("info");

			return info;

		} catch (Exception e) { 
			log.error("Fehler in getInfoElement -> Info konnte nicht gelesen werden");
			log.error(e.toString());
			log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
			throw new Exception("Fehler in getInfoElement -> info konnte nicht gelesen werden");
		}
	}
	
	
	 public static Integer GetProduktByVerfahren(String Verfahren) throws Exception {
		 // Matching ignores case. Any other name maps to 10, and a null name throws
		 // NullPointerException.
		 if (Verfahren.equalsIgnoreCase("ProBaug")){
			 return 1; 
		 } else if (Verfahren.equalsIgnoreCase("ProWp")) {
			 	return 2; 
		 } else if (Verfahren.equalsIgnoreCase("ProDenkmal")) {
			 	return 3; 
		 } else if (Verfahren.equalsIgnoreCase("ProOrdnung")) {
			 	return 4; 
		 } else if (Verfahren.equalsIgnoreCase("ProBrandschutz")) {
			 	return 5; 
		 } else if (Verfahren.equalsIgnoreCase("ProPlanung")) {
			 	return 6; 
		 } else { 
			 return 10; 
		 } 
	}

	/**
	 * Unlike GuidToRaw, this only strips the hyphens and keeps the byte order, so
	 * "00112233-4455-..." stays "00112233 4455..." inside HEXTORAW. The two methods give different
	 * keys for the same GUID.
	 */
	public static String GetHexToRaw(ProBaugPreferencesNg pr, String id) throws Exception {
		if (pr.isUseHexToRaw() == true) {
			return "HEXTORAW('" + id.replace("-", "").replace("'", "''") + "')";
		} else {
			return "'" + String.valueOf(id).replace("'", "''") + "'";	
		} 
	}

	/**
	 * Returns a random type-4 UUID.
	 */
	public static UUID createUUID() throws Exception {
		try {
			UUID sID = UUID.randomUUID();
			return sID;
		} catch (Exception e) { 
			log.error("Fehler in createUUID -> ID konnte nicht erstellt werden");
			log.error(e.toString());
			throw new Exception("Fehler in getInfoElement -> info konnte nicht gelesen werden");
		}
	}
	
	/*
	 * Wandelt eine GUID in die Byte-Reihenfolge eines RAW-Werts um (erste drei Gruppen vertauscht).
	 */
	public static String GuidToRaw(String value, ProBaugPreferencesNg pr) {
		log.debug("GuidToRaw vor Konvertierung: " + value);
		String ret = "";
		// The substring offsets assume the 36-character 8-4-4-4-12 form with hyphens at 8, 13, 18
		// and 23. A shorter value that contains a hyphen throws StringIndexOutOfBoundsException. A
		// null value throws here when HEXTORAW is on. Without a hyphen, or with HEXTORAW off, the
		// value is quoted as it stands.
		if ((pr.isUseHexToRaw() == true) && (value.contains("-"))) { 
			ret = value.substring(6, 8);
			ret = ret + value.substring(4, 6);
			ret = ret + value.substring(2, 4);
			ret = ret + value.substring(0, 2);
			ret = ret + value.substring(11, 13);
			ret = ret + value.substring(9, 11);
			ret = ret + value.substring(16, 18);
			ret = ret + value.substring(14, 16);
			ret = ret + value.substring(19, 23);
			ret = ret + value.substring(24, 36);
			ret = "HEXTORAW('" + ret.replace("'", "''") + "')";
		} else { 
			ret = "'" + String.valueOf(value).replace("'", "''") + "'";			
		} 
		log.debug("GuidToRaw nach Konvertierung: " + ret);
		return ret;
	}

	/**
	 * Passes the current time as tagesdatum to the overload. Any exception there is printed, and
	 * null is returned instead of a list.
	 */
	public ArrayList<String> saveFilesInMedialib(List<ProBaugHelperClassesNg.File> files, ProBaugVorgangNg vorgang,Integer mediengruppe,Integer nr_chronologie, String title,String message, Boolean oeffentlich,String extid, RequestContext requestcontext, Boolean SaveFileInFileSystem) throws SQLException {
		log.debug("start saveFileInMedialib");
		ArrayList<String> medienIds = null;
		
		Date tagesdatum = new Date();
		try {
			medienIds = saveFilesInMedialib(files,vorgang,mediengruppe, nr_chronologie, title, message, oeffentlich, extid,requestcontext,SaveFileInFileSystem,tagesdatum);
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		log.debug("end saveFileInMedialib");
		return medienIds;
	}
	
	private String hexToBin(String hex) { 
		// BigInteger drops leading zeros, so "0f" gives "1111" and not "00001111". An empty or
		// non-hex string throws NumberFormatException.
		String bin = new BigInteger(hex, 16).toString(2);
		return bin;
	} 
}
