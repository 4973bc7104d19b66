package de.selmevio.service.xmlservice.connectors.probaug.tools;
import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.file.FileInfo;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProBaugHelper {

	private static final Logger log = Logger.getLogger(ProBaugHelper.class);

	/**
	 * Shared by all lookups in this class; each query takes a statement from dbmain and releases
	 * it afterwards.
	 */
	private DBMain dbmain = null;
	/**
	 * Supplies the baulast base path and the SMB credentials used for the download listing.
	 */
	private ProBaugPreferences pr = null;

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
}
