package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.file.FileInfo;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.model.XmlGroup;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProBaugHelper {
	private static final Logger log = Logger.getLogger(ProBaugHelper.class);

	private DBMain dbmain = null;

	private ProBaugPreferences pr = null;

	private ProBaugAllg probaugallg = null;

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
}
