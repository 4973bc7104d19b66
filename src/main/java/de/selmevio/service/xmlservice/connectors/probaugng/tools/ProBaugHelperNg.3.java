package de.selmevio.service.xmlservice.connectors.probaugng.tools;
import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProBaugHelperNg {

	// Logging
	private static final Logger log = Logger.getLogger(ProBaugHelperNg.class);

	// Referenz auf das DBMain-Objekt
	private DBMain dbmain = null;

	// Referenz auf das ProBaugPreferenzen-Objekt
	private ProBaugPreferencesNg pr = null;

	// Referenz auf das ProBaugAllg-Objekt
	private ProBaugAllgNg probaugallg = null;

	/**
	 *  Erstellt das gewuenschte Antrags-Element inkl. aller Unterstrukturen
	 *
	 * @param  requestcontext         Das requestcontext
	 * @param  curElement             Das curElement
	 * @param  rs                     DatenBankanfrage
	 * @param  zusatzinfos            Die zusatzinfos
	 * @return                        Ergebnis von addAntragsElementInDom
	 * @exception  Exception          Falls es einen Fehler gibt
	 */
	public Boolean addBeteiligungsElementInDom(RequestContext requestcontext, Element curElement, ResultSet rs, ProBaugHelperClassesNg.Zusatzinfos zusatzinfos)
			throws Exception {
		try {
			return addAntragsElementInDom(requestcontext, curElement, new ProBaugVorgangNg(dbmain, Helper.getStringValue(rs, 1), Helper.getStringValue(rs, 2), Helper.getStringValue(rs, 3)), zusatzinfos);
		} catch (Exception e) {
			log.error("Fehler in AddAntragsElementInDom (1)");
			log.error(e.toString());
			log.error(("requestcontext.getParameter() = ") + (requestcontext.getParameter()));
			log.error(("rs = ") + (rs.toString()));
			throw e;
		}
	}

	/**
	 *  Erstellt das gewuenschte Antrags-Element inkl. aller Unterstrukturen
	 *
	 * @param  requestcontext         Das requestcontext
	 * @param  curElement             Das curElement
	 * @param  az                     Das az
	 * @param  og                     Das og
	 * @param  jahr                   Das Jahr
	 * @param  zusatzinfos            Die zusatzinfos
	 * @return                        Ergebnis von addAntragsElementInDom
	 * @exception  Exception          Falls es einen Fehler gibt
	 */
	public Boolean addAntragsElementInDom(RequestContext requestcontext, Element curElement, Long az, String og, Long jahr, ProBaugHelperClassesNg.Zusatzinfos zusatzinfos) throws Exception {
		try {
			return addAntragsElementInDom(requestcontext, curElement, new ProBaugVorgangNg(requestcontext, dbmain, pr), zusatzinfos);
		} catch (Exception e) {
			log.error("Fehler in AddAntragsElementInDom (1)");
			log.error(e.toString());
			log.error(("requestcontext.getParameter() = ") + (requestcontext.getParameter()));
			log.error(("Az = ") + (az.toString()));
			log.error(("Og = ") + (og));
			log.error(("Jahr = ") + (jahr.toString()));
			throw e;
		}
	}

	/**
	 *  Erstellt das gewuenschte Antrags-Element inkl. aller Unterstrukturen
	 *
	 * @param  requestcontext         Das requestcontext
	 * @param  curElement             Das curElement
	 * @param  rs                     DatenBankanfrage
	 * @param  zusatzinfos            Die zusatzinfos
	 * @return                        Ergebnis von addAntragsElementInDom
	 * @exception  Exception          Falls es einen Fehler gibt
	 */
	public Boolean addAntragsElementInDom(RequestContext requestcontext, Element curElement, ResultSet rs, ProBaugHelperClassesNg.Zusatzinfos zusatzinfos) throws Exception {
		try {
			return addAntragsElementInDom(requestcontext, curElement, new ProBaugVorgangNg(dbmain, rs), zusatzinfos);
		} catch (Exception e) {
			log.error("Fehler in AddAntragsElementInDom (1)");
			log.error(e.toString());
			log.error(("requestcontext.getParameter() = ") + (requestcontext.getParameter()));
			log.error(("rs = ") + (rs.toString()));
			throw e;
		}
	}

	/**
	 *  Ueberprueft ob der aktuelle Benutzer Zugriff auf einen Vorgang hat
	 *
	 * @param  requestcontext      Das requestcontext
	 * @param  vorgang             Die Vorgangsdaten
	 * @return                     true wenn der Benutzer auf diesen Vorgang zugreifen kann
	 * @exception  Exception       Falls es einen Fehler gibt
	 */
	public Boolean checkAntragsBerechtigungZuBenutzer(RequestContext requestcontext, ProBaugVorgangNg vorgang) throws Exception {
		Boolean ret = true;
		return ret;
	}

	/**
	 *  Erstellt das Grunddaten-Element inkl. seiner Unterelemente
	 *
	 * @param  vorgang              Die Vorgangsdaten
	 * @param  curElement           Das Elelement,  an welches die Daten angefuegt werden sollen
	 * @exception  SQLException     Falls es einen Fehler gibt
	 */
	private void addGrunddatenZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		log.debug("start addGrunddatenZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");
		String sqlstr = ("SELECT Id, Verfahren, Jahr, Aktenzeichen, Eingangsdatum, Antragsdatum, Caption, ZusatzZeile1, ZusatzZeile2, ZusatzZeile3, Sachgebiet_id, Verfahrensart_id, Vorhaben_id, Vorhabenmerkmal_id, Kennzifferngueltigkeit_id FROM PBSVorgang WHERE Id = '") + (vorgang.getVorgangId()) + ("'");
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			log.debug("fuege Grunddaten-Element in Dom ein");
			String eingangsdatum = "";
			String antragsdatum = "";
			eingangsdatum = Helper.LongDateConvert(Helper.getDateValue(rs, "Eingangsdatum"));
			antragsdatum = Helper.LongDateConvert(Helper.getDateValue(rs, "Antragsdatum"));
			if (antragsdatum.compareTo("") == 0) {
				antragsdatum = eingangsdatum;
			}
			// Grunddaten-Element mit Unterelementen in Dom einfuegen
			curElement.addContent(new Element("vorgang_id").setText(Helper.getStringValue(rs, "Id").trim()));
			curElement.addContent(new Element("az").setText((Helper.getLongValue(rs, "Aktenzeichen")).toString()));
			curElement.addContent(new Element("og").setText("~"));
			curElement.addContent(new Element("jahr").setText((Helper.getLongValue(rs, "Jahr")).toString()));
			curElement.addContent(new Element("eingangsdatum").setText(eingangsdatum));
			curElement.addContent(new Element("antragsdatum").setText(antragsdatum));
			curElement.addContent(new Element("vorhabentext").setText(Helper.getStringValue(rs, "Caption").trim()));
			curElement.addContent(new Element("stamm_text1").setText(Helper.getStringValue(rs, "ZusatzZeile1").trim()));
			curElement.addContent(new Element("stamm_text2").setText(Helper.getStringValue(rs, "ZusatzZeile2").trim()));
			curElement.addContent(new Element("stamm_text3").setText(Helper.getStringValue(rs, "ZusatzZeile3").trim()));
			// Art-Element mit Unterelementen in Dom einfuegen
			Element artElement = new Element("art");
			artElement.addContent(new Element("sachgebiet_nr").setText(String.valueOf(leseSachgebietNr(Helper.getStringValue(rs, "Sachgebiet_id")))));
			artElement.addContent(new Element("sachgebiet").setText(String.valueOf((Helper.getStringValue(rs, "Sachgebiet_id")))));
			artElement.addContent(new Element("sachgebiet_bezeichnung").setText(leseSachgebietsBezeichnung(Helper.getStringValue(rs, "Sachgebiet_id"))));
			artElement.addContent(new Element("antragsart").setText(String.valueOf((Helper.getStringValue(rs, "Verfahrensart_id")))));
			artElement.addContent(new Element("antragsart_bezeichnung").setText(leseAntragsartBezeichnung(Helper.getStringValue(rs, "Verfahrensart_id"),
					Helper.getStringValue(rs, "Kennzifferngueltigkeit_id"))));
			artElement.addContent(new Element("vorhaben").setText(String.valueOf((Helper.getStringValue(rs, "Vorhaben_id")))));
			artElement.addContent(new Element("vorhaben_bezeichnung").setText(leseVorhabenBezeichnung(Helper.getStringValue(rs, "Vorhaben_id"),
					Helper.getStringValue(rs, "Kennzifferngueltigkeit_id"))));
			artElement.addContent(new Element("vorhabenmerkmal").setText(String.valueOf((Helper.getStringValue(rs, "Vorhabenmerkmal_id")))));
			artElement.addContent(new Element("vorhabenmerkmal_bezeichnung").setText(leseVorhabenmerkmalBezeichnung(Helper.getStringValue(rs, "Verfahrensart_id"),
					Helper.getStringValue(rs, "Vorhaben_id"), Helper.getStringValue(rs, "Vorhabenmerkmal_id"), Helper.getStringValue(rs, "Kennzifferngueltigkeit_id"))));
			curElement.addContent(artElement);
			// Status-Element mit Unterelementen in Dom einfuegen
			ProBaugHelperClassesNg.Vorgangstatus vorgangStatus = leseStatus(vorgang);
			curElement.addContent(new Element("status").setText((String) vorgangStatus.getStatus().get(0)));
			curElement.addContent(new Element("statusdatum").setText((String) vorgangStatus.getDatum().get(0)));
		}
		dbmain.releaseStatement(stmt);
		log.debug("end addGrunddatenZuAntragInDom");
	}

	/**
	 *  Erstellt das Beteiligungsdaten-Element inkl. seiner Unterelemente
	 *
	 * @param  requestcontext          Das requestcontext
	 * @param  vorgang                 Die Vorgangsdaten
	 * @param  curElement              Das Elelement,  an welches die Daten angefuegt werden sollen
	 * @param  withBBogen              mit Bearbeitungsbogen
	 * @exception  Exception           Falls es einen Fehler gibt
	 */
	private void addBeteiligungsdatenZuAntragInDom(RequestContext requestcontext, ProBaugVorgangNg vorgang, Element curElement, Boolean withBBogen)
			throws Exception {
		log.debug("start addBeteiligungsdatenZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");
		String sqlstr = ("SELECT * FROM PBSVorgangUmlauf WHERE Vorgang_Key1 = '") + (vorgang.getVorgangId()) + ("' ")
				+ ("AND Amt_Key1 = '") + (vorgang.getAmtId()) + ("' ")
				+ ("AND Id = '") + (vorgang.getBetid()) + ("'");
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			Element mainElement = new Element("beteiligungsdaten");
			log.debug("fuege Beteiligungsdaten-Element in Dom ein");
			mainElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
			mainElement.addContent(new Element("abgangsdatum").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "Datum"))));
			mainElement.addContent(new Element("empfaenger").setText(leseAmtBezeichnung(vorgang.getAmtId())));
			mainElement.addContent(new Element("amtid").setText(vorgang.getAmtId()));
			addBearbeitungsartInDom(Helper.getStringValue(rs, "Bearbeitungsart_Key1"), mainElement);
			mainElement.addContent(new Element("frist").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "Frist"))));
			mainElement.addContent(new Element("ergebnis").setText(Helper.getStringValue(rs, "Ergebnis_Key1")));
			mainElement.addContent(new Element("zurueck").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "Zurueck"))));
			mainElement.addContent(new Element("kommentar").setText(Helper.getStringValue(rs, "Vermerk")));
			// optional noch einen Bearbeitungsbogen hinzufuegen
			if (pr.isBearbeitungsbogenBeiBeteiligung() && withBBogen) {
				log.debug("isBearbeitungsbogenBeiBeteiligung ist true");
				ProBaugBearbeitungsbogenNg bearbeitungsbogen = new ProBaugBearbeitungsbogenNg(dbmain, pr, vorgang);
				if (bearbeitungsbogen.getBearbeitungsbogen().getId().compareTo("") != 0) {
					Element bbElement = bearbeitungsbogen.getBearbeitungsbogen().addInDom();
					// jetzt alle Abschnitte anlegen
					List<ProBaugBearbeitungsbogenNg.Abschnitt> alleAbschnitte = bearbeitungsbogen.getAbschnitteZuBenutzer(probaugallg.getAemterZuBenutzer(requestcontext));
					for (ProBaugBearbeitungsbogenNg.Abschnitt abschnitt : alleAbschnitte) {
						log.debug("abschnitt wird angefuegt id=" + (abschnitt.getId().toString()) + " - " + (abschnitt.getBezeichnung()));
						Element absElement = abschnitt.addInDom();
						// jetzt alle Zeilen anlegen
						List<ProBaugBearbeitungsbogenNg.FieldItem> alleZeilen = bearbeitungsbogen.getFieldItems(bearbeitungsbogen.getBearbeitungsbogen(), abschnitt, dbmain, pr, vorgang);
						for (ProBaugBearbeitungsbogenNg.FieldItem zeile : alleZeilen) {
							log.debug("zeile wird angefuegt id=" + (zeile.getId().toString()) + " - " + (zeile.getBezeichnung()));
							Element itemElement = zeile.addInDom();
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
	 *  Erstellt das Bearbeitungsart-Element inkl. seiner Unterelemente
	 *
	 * @param  art_id        Id der Bearbeitungsart
	 * @param  curElement    Das Elelement,  an welches die Daten angefuegt werden sollen
	 */
	private void addBearbeitungsartInDom(String art_id, Element curElement) throws SQLException {
		log.debug("start addBearbeitungsartInDom");
		log.debug("fuege Root-Element in Dom ein");
		if (art_id.compareTo("") != 0) {
			Element strroot = new Element("bearbeitungsart");
			String sqlstr = ("SELECT Id, Bezeichnung, Kuerzel, Frist FROM PBPBearbeitungsart WHERE Id = '") + (art_id) + ("'");
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				log.debug("fuege Bearbeitungsart-Element in Dom ein");
				strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
				strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, "Bezeichnung")));
				strroot.addContent(new Element("reg_kurz").setText(Helper.getStringValue(rs, "Kuerzel")));
				strroot.addContent(new Element("frist_in_tagen").setText(Helper.getStringValue(rs, "Frist")));
			}
			curElement.addContent(strroot);
			dbmain.releaseStatement(stmt);
		}
		log.debug("end addBearbeitungsartInDom");
	}

	/**
	 *  Erstellt das Antragsteller-Element inkl. seiner Unterelemente
	 *
	 * @param  vorgang               Die Vorgangsdaten
	 * @param  curElement            Das Elelement,  an welches die Daten angefuegt werden sollen
	 * @exception  SQLException      Falls es einen Fehler gibt
	 */
	private void addAntragstellerZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		log.debug("start addAntragstellerZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");
		String sqlstr = ("SELECT * FROM PBSVorgangAntragsteller WHERE Vorgang_Key1 = '") + (vorgang.getVorgangId()) + ("' ")
				+ ("AND IstUngueltig <> 1 Order by IsEmpfangsbevollmaechtigt DESC");
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			log.debug("fuege Antragsteller-Element in Dom ein");
			Element astElement = new Element("antragsteller");
			addAnredeInDom(Helper.getStringValue(rs, "Anrede_key1"), astElement);
			astElement.addContent(new Element("ist_bevollmaechtigt").setText((Helper.getBooleanValue(rs, "IsEmpfangsbevollmaechtigt")).toString()));
			astElement.addContent(new Element("titel").setText(Helper.getStringValue(rs, "Titel").trim()));
			astElement.addContent(new Element("vorname").setText(Helper.getStringValue(rs, "Vorname").trim()));
			astElement.addContent(new Element("nachname").setText(Helper.getStringValue(rs, "Nachname").trim()));
			astElement.addContent(new Element("firma").setText(Helper.getStringValue(rs, "Firma").trim()));
			astElement.addContent(new Element("strasse").setText(Helper.getStringValue(rs, "Strasse").trim()));
			astElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs, "Hausnummer").trim()));
			astElement.addContent(new Element("hnr_bis").setText(Helper.getStringValue(rs, "HausnummerBis").trim()));
			astElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, "Postleitzahl").trim()));
			astElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, "Ort").trim()));
			astElement.addContent(new Element("tel").setText(Helper.getStringValue(rs, "Telefon").trim()));
			astElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, "Fax").trim()));
			astElement.addContent(new Element("zeichen").setText(Helper.getStringValue(rs, "Zeichen").trim()));
			astElement.addContent(new Element("email").setText(Helper.getStringValue(rs, "EMail").trim()));
			astElement.addContent(new Element("mobil").setText(Helper.getStringValue(rs, "Mobil").trim()));
			astElement.addContent(new Element("laenderkenzeichen").setText(Helper.getStringValue(rs, "Laenderkennzeichen").trim()));
			astElement.addContent(new Element("titel2").setText(Helper.getStringValue(rs, "Titel2").trim()));
			astElement.addContent(new Element("vorname2").setText(Helper.getStringValue(rs, "Vorname2").trim()));
			astElement.addContent(new Element("nachname2").setText(Helper.getStringValue(rs, "Nachname2").trim()));
			curElement.addContent(astElement);
		}
		dbmain.releaseStatement(stmt);
		log.debug("end addAntragstellerZuAntragInDom");
	}

	/**
	 *  Erstellt das Strassen-Element inkl. seiner Unterelemente
	 *
	 * @param  vorgang               Die Vorgangsdaten
	 * @param  curElement            Das Elelement,  an welches die Daten angefuegt werden sollen
	 * @exception  SQLException      Falls es einen Fehler gibt
	 */
	private void addStrasseZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		log.debug("start AddStrasseZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");
		Element strroot = new Element("strassen");
		String sqlstr = ("SELECT A.Hnr, A.Strasse_Key1, A.Bauort_Key1, A.Ortsteil_Key1, B.Bezeichnung FROM PBSVorgangStrasse A, PBPStrasse B WHERE A.Vorgang_Key1 = '") + (vorgang.getVorgangId()) + ("' ")
				+ ("AND A.Strasse_Key1 = B.Id ")
				+ ("ORDER BY A.OrderId");
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		Element strElement = null;
		while (rs.next()) {
			log.debug("fuege Strassen-Element in Dom ein");
			strElement = new Element("strasse");
			strElement.addContent(new Element("bauort_bezeichnung").setText(leseBauortBezeichnung(Helper.getStringValue(rs, "Bauort_Key1"))));
			strElement.addContent(new Element("ortsteil_bezeichnung").setText(leseOrtsteilBezeichnung(Helper.getStringValue(rs, "Ortsteil_Key1"))));
			strElement.addContent(new Element("strassen_bezeichnung").setText(Helper.getStringValue(rs, "Bezeichnung").trim()));
			strElement.addContent(new Element("strassen_schluessel").setText(Helper.getStringValue(rs, "Strasse_Key1").trim()));
			strElement.addContent(new Element("hausnummer").setText(Helper.getStringValue(rs, "Hnr").trim()));
			strroot.addContent(strElement);
		}
		curElement.addContent(strroot);
		dbmain.releaseStatement(stmt);
		log.debug("end AddStrasseZuAntragInDom");
	}

	/**
	 *  Erstellt das Kataster-Element inkl. seiner Unterelemente
	 *
	 * @param  vorgang               Die Vorgangsdaten
	 * @param  curElement            Das Elelement,  an welches die Daten angefuegt werden sollen
	 * @exception  SQLException      Falls es einen Fehler gibt
	 */
	private void addKatasterZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
		log.debug("start addKatasterZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");
		Element gemroot = new Element("katasterangaben");
		String sqlstr = ("SELECT A.Flur, A.Flurstueck, A.Hochwert, A.Rechtswert, A.Bauort_Key1, B.Bezeichnung, B.Nr, B.Schluessel FROM PBSVorgangKataster A, PBPGemarkung B WHERE A.Vorgang_Key1 = '") + (vorgang.getVorgangId()) + ("' ")
				+ ("AND A.Gemarkung_Key1 = B.Id ")
				+ ("ORDER BY A.OrderId");
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		Element gemElement = null;
		while (rs.next()) {
			log.debug("fuege Kataster-Element in Dom ein");
			gemElement = new Element("kataster");
			gemElement.addContent(new Element("bauort").setText(Helper.getStringValue(rs, "Bauort_Key1").trim()));
			gemElement.addContent(new Element("bauort_bezeichnung").setText(leseBauortBezeichnung(Helper.getStringValue(rs, "Bauort_Key1").trim())));
			gemElement.addContent(new Element("gemarkung_bezeichnung").setText(Helper.getStringValue(rs, "Bezeichnung").trim()));
			gemElement.addContent(new Element("gemarkung_nr").setText(Helper.getStringValue(rs, "Nr").trim()));
			gemElement.addContent(new Element("gemarkung_id").setText(Helper.getStringValue(rs, "Schluessel").trim()));
			gemElement.addContent(new Element("flur").setText(Helper.getStringValue(rs, "Flur").trim()));
			gemElement.addContent(new Element("flurst").setText(Helper.getStringValue(rs, "Flurstueck").trim()));
			gemroot.addContent(gemElement);
		}
		curElement.addContent(gemroot);
		dbmain.releaseStatement(stmt);
		log.debug("end addKatasterZuAntragInDom");
	}

	/**
	 *  Z&auml;hlt die Zahl der Dokumente zum Vorgang, die ins Internet gestellt werden.
	 *
	 * @param  vorgang             Die Vorgangsdaten
	 * @return                     Anzahl der externen Dokumente
	 * @exception  Exception       Es trat ein Fehler auf
	 */
	private Integer countMedien(ProBaugVorgangNg vorgang) throws Exception {
		log.debug("start countMedien");
		Integer ret = 0;
		String sqlstr = ("SELECT count(*) FROM PBSVorgangMedium WHERE Vorgang_Key1 = '") + (vorgang.getVorgangId()) + ("' AND IsPublic = 1");
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.getIntValue(rs, 1);
		}
		dbmain.releaseStatement(stmt);
		log.debug("start countMedien");
		return ret;
	}

}
