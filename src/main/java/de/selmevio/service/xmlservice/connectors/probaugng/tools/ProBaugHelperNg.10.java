package de.selmevio.service.xmlservice.connectors.probaugng.tools;
import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProBaugHelperNg {
	public enum eParameterTyp {
		eVerfahrensstand,    /* Verfahrensstand */
		eFehlendeUnterlagen, /* Fehlende Unterlagen */
		eStatistischeAngaben,/* Statistische Angaben */
		eBearbeitungsbogen   /* Bearbeitungsbogen */
	}

	private static final Logger log = Logger.getLogger(ProBaugHelperNg.class);
	
	private DBMain dbmain = null;
	private ProBaugPreferencesNg pr = null;

	private String getExterneId(String extid, ProBaugVorgangNg vorgang, String medienId) {
		String myExtId = "";

		if (extid.compareTo("") == 0) {
			log.debug("Es wurde keine externe Dokument-Id angegeben");
		} else {
			log.debug("Es wurde eine externe Dokument-Id angegeben : " + extid);
			if (extid.compareTo("PROBAUG") == 0) {
				myExtId = medienId;
				log.debug("Es wurde eine externe Dokument-Id von PROBAUG angegeben : " + myExtId);
			} else if (extid.startsWith("OS")) {
				// Ids mit dem Praefix "OS" werden ohne Praefix uebernommen
				myExtId = extid.substring(2);
				log.debug("Es wurde eine externe Dokument-Id von OS angegeben : " + myExtId);
			} else {
				myExtId = extid;
				log.debug("Es wurde eine externe Dokument-Id angegeben : " + myExtId);
			}
		}

		return myExtId;
	}

	private String CreateMediaPath(ProBaugVorgangNg vorgang, Integer mediengruppe, String mediennummer, Boolean shortpath, Boolean createpath) throws Exception {
		log.debug("In CreateMediaPath");
		String ret = ""; 
		
		log.debug("Pos.1");
		ret = pr.getMediaPath() + File.separator + vorgang.getJahr().toString() + File.separator;
		log.debug("Pos.2 - " + ret);
		ret = ret + vorgang.getVorgangId() + File.separator + mediennummer + File.separator;
		log.debug("Pos.3 - " + ret);

		FileUtil fileutil = new FileUtil(ret, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
		// Verzeichnis pruefen und ggf. anlegen; Fehler werden nur protokolliert
		try {
			fileutil.checkDir(ret, createpath, pr.getLmCompatibility());
		} catch (Exception e) {
			log.debug("Verzeichnis konnte nicht erstellt werden!");
			log.debug(e.getMessage());
		}

		log.debug("Pos.4");

		log.debug("Ende CreateMediaPath");
		return ret;
	}

	private void addChronologieZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		log.debug("start addChronologieZuAntragInDom");

		String sqlstr = "";

		sqlstr = "SELECT Type, Caption, Value, Sachbearbeiter_id, Umlauf_key1 FROM PBSVorgangChronologie WHERE vorgang_key1 = '" + vorgang.getVorgangId() + "' ORDER BY Datum DESC";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		Element mainElement = new Element("chronologie");
		while (rs.next()) {
			log.debug("fuege Chronologie-Element in Dom ein");
			
			Element chrElement = new Element("chronologieeintrag");
			chrElement.addContent(new Element("vermerk").setText(Helper.getStringValue(rs, "Caption").trim()));
						
			// Eintraege aus einem Umlauf erhalten Amt und Ergebnisart, sonst den Sachbearbeiter
			if (Helper.getStringValue(rs, "Umlauf_key1").trim().compareTo("") != 0) {
				addAmtInDom(vorgang, chrElement, leseAmtIdAusUmlauf(Helper.getStringValue(rs, "Umlauf_key1")));
				addErgebnisartInDom(Helper.getStringValue(rs, "Umlauf_key1"), chrElement);
			} else {
				addSachbearbeiterInDom(Helper.getStringValue(rs, "Sachbearbeiter_id"), chrElement);
			}

			try {
				DateFormat dfmt = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
				Date datum = dfmt.parse(Helper.getStringValue(rs, "Value").trim());

				dfmt = new SimpleDateFormat("dd.MM.yyyy");
				chrElement.addContent(new Element("aktenweitergabe").setText(dfmt.format(datum)));
			} catch (Exception e) {
				chrElement.addContent(new Element("aktenweitergabe").setText(""));
				log.debug("AddChronologieZuAntragInDom (aktenweitergabe)" + e.toString());
			}

			mainElement.addContent(chrElement);
		}
		curElement.addContent(mainElement);

		dbmain.releaseStatement(stmt);
		log.debug("end addChronologieZuAntragInDom");
	}

	private void addFehlendeUnterlagenZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		log.debug("start addFehlendeUnterlagenZuAntragInDom");
		String sqlstr = "";

		log.debug("fuege Root-Element in Dom ein");

		Element mainElement = new Element("fehlendeunterlagen");
		sqlstr = "SELECT Id,Art,Bezeichnung,Info,Soll,Ist,Fehlend,Angefordert,Zurueck,AngefordertAm,ZurueckAm,FristAnzahl,Fristart,Zeile_id,Frist";
		sqlstr = sqlstr + " FROM PBSVorgangUnterlage";
		sqlstr = sqlstr + " WHERE Vorgang_Key1 = '" + vorgang.getVorgangId() + "' AND Verzicht = 0 AND Angefordert = 1 AND Art = 'Antragsunterlage'";
		log.debug(sqlstr);
		try {
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);

			while (rs.next()) {
				log.debug("fuege FehlendeUnterlagen-Element in Dom ein");

				Element chrElement = new Element("fehlendeunterlageneintrag");
				String bezeichnung = "";

				bezeichnung = Helper.getStringValue(rs, "Bezeichnung");
				if (bezeichnung.compareTo("") != 0) {
					bezeichnung = bezeichnung + " " + Helper.getStringValue(rs, "Info");
				} else {
					bezeichnung = Helper.getStringValue(rs, "Info");
				}

				chrElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
				chrElement.addContent(new Element("art").setText(Helper.getStringValue(rs, "Art")));
				chrElement.addContent(new Element("bezeichnung").setText(bezeichnung));
				chrElement.addContent(new Element("anzahl").setText(Helper.getIntValue(rs, "Soll").toString()));
				chrElement.addContent(new Element("offen").setText(Helper.getStringValue(rs, "Fehlend")));
				chrElement.addContent(new Element("eingang").setText(Helper.LongDateConvert(Helper.getStringValue(rs, "ZurueckAm"))));
				chrElement.addContent(new Element("angefordert").setText(Helper.LongDateConvert(Helper.getStringValue(rs, "AngefordertAm"))));
				chrElement.addContent(new Element("frist").setText(Helper.getStringValue(rs, "FristAnzahl")));
				chrElement.addContent(new Element("fristart").setText(Helper.getStringValue(rs, "Fristart")));
				chrElement.addContent(new Element("fristdatum").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "Frist"))));

				log.debug("fuege FehlendeUnterlagen-Elemente in Dom ein");
				mainElement.addContent(chrElement);
			}
			dbmain.releaseStatement(stmt);
		} catch (Exception e) {
			log.debug("Keine Fehlenden Unterlagen");
		}

		curElement.addContent(mainElement);

		log.debug("end addFehlendeUnterlagenZuAntragInDom");

	}

	private void addBescheinigungenZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		log.debug("start addBescheinigungenZuAntragInDom");
		String sqlstr = "";
		String bezeichnung = "";
		String pflichtiger = "";
		log.debug("fuege Root-Element in Dom ein");

		Element mainElement = new Element("bescheinigungen");
		sqlstr = "SELECT Id,Bezeichnung,Info,Pflichtiger_id,Notiz,Soll,Ist,Eingegangen,Angefordert,AnzahlZurueck,IsOk";
		sqlstr = sqlstr + " FROM PBSVorgangUnterlage ";
		sqlstr = sqlstr + " WHERE Vorgang_Key1 = '" + vorgang.getVorgangId() + "' AND Verzicht = 0 AND Angefordert = 1 AND Art = 'Bescheinigung'";
		sqlstr = sqlstr + " ORDER BY OrderId";
		log.debug(sqlstr);
		try {
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			while (rs.next()) {
				log.debug("fuege FehlendeUnterlagen-Element in Dom ein");

				Element chrElement = new Element("bescheinigungeintrag");

				bezeichnung = Helper.getStringValue(rs, "Bezeichnung");
				if (bezeichnung.compareTo("") != 0) {
					bezeichnung = bezeichnung + " " + Helper.getStringValue(rs, "Info");
				} else {
					bezeichnung = Helper.getStringValue(rs, "Info");
				}

				pflichtiger = lesePflichtiger(Helper.getStringValue(rs, "Pflichtiger_id"), false);

				chrElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
				chrElement.addContent(new Element("bezeichnung").setText(bezeichnung));
				chrElement.addContent(new Element("soll").setText(Helper.getIntValue(rs, "Soll").toString()));
				chrElement.addContent(new Element("ist").setText(Helper.getIntValue(rs, "Ist").toString()));
				chrElement.addContent(new Element("eingegangen").setText(Helper.getIntValue(rs, "Eingegangen").toString()));
				chrElement.addContent(new Element("angefordert").setText(Helper.getIntValue(rs, "Angefordert").toString()));
				chrElement.addContent(new Element("bemekrung").setText(Helper.getStringValue(rs, "Notiz")));
				chrElement.addContent(new Element("von").setText(pflichtiger));
				chrElement.addContent(new Element("anzahlzurueck").setText(Helper.getIntValue(rs, "AnzahlZurueck").toString()));
				chrElement.addContent(new Element("ok").setText(Helper.getIntValue(rs, "IsOk").toString()));

				log.debug("fuege FehlendeUnterlagen-Elemente in Dom ein");
				mainElement.addContent(chrElement);
			}
			dbmain.releaseStatement(stmt);
		} catch (Exception e) {
			log.debug("Keine Fehlenden Unterlagen");
		}

		curElement.addContent(mainElement);

		log.debug("end addBescheinigungenZuAntragInDom");

	}

	// Liefert Kuerzel oder Bezeichnung des Unterlagenpflichtigen
	private String lesePflichtiger(String pflichterId, Boolean kuerzel) throws Exception {
		log.debug("start lesePflichtigerBezeichnung");
		String ret = "";
		String sqlstr = "";

		log.debug("Parameter: " + pflichterId);
		if (pflichterId.compareTo("") != 0) {
			sqlstr = "SELECT Bezeichnung, Kuerzel FROM PBPUnterlagenPflichtiger WHERE Id = '" + pflichterId + "'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				log.debug("lesen");
				if (kuerzel) {
					ret = Helper.getStringValue(rs, "Kuerzel").trim();
				} else {
					ret = Helper.getStringValue(rs, "Bezeichnung").trim();
				}
			}
			dbmain.releaseStatement(stmt);
		} else {
			log.debug("Unterlagenpflichter konnte nicht ausgelesen werden. Es wurde kein Parameter übergeben.");
		}

		log.debug("end lesePflichtigerBezeichnung");
		return ret;
	}

	private void addVerfahrensstandZuAntragInDomV2(ProBaugVorgangNg vorgang, Element curElement) throws Exception {
		log.debug("start addVerfahrensstandZuAntragInDom");
		String vs_gruppe = "";
		String sqlStr1 = "";
		String sqlStr2 = "";
		String sqlStr3 = "";

		vs_gruppe = leseIdAusKennziffernsteuerung(vorgang, eParameterTyp.eVerfahrensstand);

		// Abschnitte der Verfahrensstand-Gruppe, je Abschnitt die online sichtbaren Zeilen mit ihren Werten
		sqlStr1 = "SELECT ID FROM PBPVerfahrensstandSection WHERE Verfahrensstand_Key1 = " + GuidToRaw(vs_gruppe, pr) + " ORDER BY OrderId";
		log.debug(sqlStr1);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rsAbschnitt = stmt.executeQuery(sqlStr1);
		Element mainElement = new Element("verfahrensstand");
		log.debug("Element verfahrensstand erzeugt");
		while (rsAbschnitt.next()) {
			sqlStr2 = "SELECT * FROM PBPVerfahrensstandQuestionaire WHERE Verfahrensstandsection_key1 = '" + Helper.getStringValue(rsAbschnitt, "ID") + "' AND IsOnline = 1 ORDER BY Verfahrensstandsection_Key1, OrderId ";
			log.debug(sqlStr2);
			Statement stmt2 = dbmain.getActiveStatement();			
			ResultSet rsZeilen = stmt2.executeQuery(sqlStr2);
			while (rsZeilen.next()) {
				log.debug("fuege Verfahrensstand-Element in Dom ein");
				Element chrElement = new Element("verfahrensstandeintrag");
				ProBaugHelperClassesNg.Verfahrensstandzeile verfahrensstandzeile = new ProBaugHelperClassesNg().Verfahrensstandzeilefactory();

				sqlStr3 = "SELECT Value,Value2,Value3,Value4,Zeile_Id FROM PBSVorgangVerfahrensstand WHERE Vorgang_Key1 = " + GuidToRaw(vorgang.getVorgangId(), pr) + " AND Zeile_id = '" + Helper.getStringValue(rsZeilen, "ID") + "'";
				log.debug(sqlStr3);
				Statement stmt3 = dbmain.getActiveStatement();
				ResultSet vorgangVerfahransstand = stmt3.executeQuery(sqlStr3);

				verfahrensstandzeile = leseVerfahrensstandzeile(Helper.getStringValue(rsZeilen, "ID"));

				try {
					log.debug("fuege Bezeichnung-Element in Dom ein");
					chrElement.addContent(new Element("bezeichnung").setText(verfahrensstandzeile.getBezeichnung()));
					if (vorgangVerfahransstand.next()) {
						log.debug("fuege Wert-Element in Dom ein");
						chrElement.addContent(new Element("wert1").setText(leseVerfahrensstandwertByColumn(verfahrensstandzeile, 1, vorgangVerfahransstand)));
						chrElement.addContent(new Element("wert2").setText(leseVerfahrensstandwertByColumn(verfahrensstandzeile, 2, vorgangVerfahransstand)));
						chrElement.addContent(new Element("wert3").setText(leseVerfahrensstandwertByColumn(verfahrensstandzeile, 3, vorgangVerfahransstand)));
						chrElement.addContent(new Element("wert4").setText(leseVerfahrensstandwertByColumn(verfahrensstandzeile, 4, vorgangVerfahransstand)));
					} else {
						log.debug("Kein Wert gefunden");
						chrElement.addContent(new Element("wert1").setText(""));
						chrElement.addContent(new Element("wert2").setText(""));
						chrElement.addContent(new Element("wert3").setText(""));
						chrElement.addContent(new Element("wert4").setText(""));
					}
				} catch (Exception ex) {
					log.error(ex.toString());
				}
				mainElement.addContent(chrElement);
				vorgangVerfahransstand.close();
				dbmain.releaseStatement(stmt3);
			}
			rsZeilen.close();
			dbmain.releaseStatement(stmt2);
		}
		rsAbschnitt.close();
		curElement.addContent(mainElement);
		dbmain.releaseStatement(stmt);
		log.debug("end addVerfahrensstandZuAntragInDom");
	}

	private void addBearbeitungsbogenZuAntragInDom(RequestContext requestcontext, ProBaugVorgangNg vorgang, Element curElement) throws Exception {
		log.debug("start addBearbeitungsbogenZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");		
		ProBaugBearbeitungsbogenNg bearbeitungsbogen = new ProBaugBearbeitungsbogenNg(dbmain, pr, vorgang);
		
		if (!"".equals(bearbeitungsbogen.getBearbeitungsbogen().getId())) {
			Element bogenElement = new Element("bearbeitungsbogen");
			bogenElement.addContent(new Element("id").setText(bearbeitungsbogen.getBearbeitungsbogen().getId()));
			bogenElement.addContent(new Element("bezeichnung").setText(bearbeitungsbogen.getBearbeitungsbogen().getBezeichnung()));
			Element abschnitte = new Element("abschnitte");
			List<ProBaugBearbeitungsbogenNg.Abschnitt> alleAbschnitte = bearbeitungsbogen.getAbschnitte();
			for(ProBaugBearbeitungsbogenNg.Abschnitt abschnitt: alleAbschnitte) {
				Element abschnittElement = new Element("abschnitt");
				abschnittElement.addContent(new Element("id").setText(abschnitt.getId()));
				abschnittElement.addContent(new Element("bezeichnung").setText(abschnitt.getBezeichnung()));
				List<ProBaugBearbeitungsbogenNg.FieldItem> alleZeilen = bearbeitungsbogen.getFieldItems(bearbeitungsbogen.getBearbeitungsbogen(), abschnitt, dbmain, pr, vorgang);
				for(ProBaugBearbeitungsbogenNg.FieldItem zeile: alleZeilen) {
					Element zeileElement = new Element("item");
					zeileElement.addContent(new Element("id").setText(zeile.getId()));
					zeileElement.addContent(new Element("bezeichnung").setText(zeile.getBezeichnung()));
					zeileElement.addContent(new Element("infotext").setText(zeile.getInfotext()));
					zeileElement.addContent(new Element("setTyp").setText(zeile.getTyp()));
					zeileElement.addContent(new Element("sonderfunktion").setText(""));
					zeileElement.addContent(new Element("value").setText(zeile.getValue()));
					abschnittElement.addContent(zeileElement);
				}
				abschnitte.addContent(abschnittElement);
			}
			bogenElement.addContent(abschnitte);
			curElement.addContent(bogenElement);
		}
		log.debug("end addBearbeitungsbogenZuAntragInDom");
	}

	private void addStatistischeAngabenZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		log.debug("start addStatistischeAngabenZuAntragInDom");
		String sqlstr = "";

		log.debug("fuege Root-Element in Dom ein");

		sqlstr = "SELECT Value,Zeile_Id FROM PBSVorgangStatistischeAngabe WHERE Vorgang_Key1 = '" + vorgang.getVorgangId() + "'";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		Element mainElement = new Element("statistischeangaben");
		while (rs.next()) {
			log.debug("fuege Verfahrensstand-Element in Dom ein");

			Element chrElement = new Element("statistischeangabeneintrag");

			ProBaugHelperClassesNg.Statistischeangabenzeile zeile = new ProBaugHelperClassesNg().Statistischeangabenzeilefactory();
			zeile = leseStatistischeangabenzeile(Helper.getStringValue(rs, "Zeile_Id"));

			// nur online sichtbare Zeilen ausgeben
			if (zeile.getIsOnline()) {
				chrElement.addContent(new Element("bezeichnung").setText(zeile.getBezeichnung()));
				chrElement.addContent(new Element("value").setText(leseStatischeangabenwert(zeile, 1, rs)));
				mainElement.addContent(chrElement);
			}
		}
		curElement.addContent(mainElement);
		dbmain.releaseStatement(stmt);
		log.debug("end addStatistischeAngabenZuAntragInDom");
	}

}
