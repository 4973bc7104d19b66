package de.selmevio.service.xmlservice.connectors.probaugng.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.RandomGUID;
import de.selmevio.allg.util.StringUtil;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSService;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import sun.misc.BASE64Decoder;

/**
 * Reads lookup values from the ProBaug tables and fetches media from the DMS. Every method uses
 * dbmain, pr or probaugallg, so these must be non-null before any call.
 */
public class ProBaugHelperNg {
	
	private static final Logger log = Logger.getLogger(ProBaugHelperNg.class);

	private DBMain dbmain = null;
	private ProBaugPreferencesNg pr = null;
	private ProBaugAllgNg probaugallg = null;

	// Holt ein Medium aus dem DMS, legt es im Temp-Verzeichnis ab und
	// liefert den Dateinamen zurueck
	private String leseMediaFromDMSTypWebservice(String documentId,
			String medienBezeichnung, String medienId, String pathname,
			FileUtil ftemp) throws Exception {
		log.debug("Instanziere Service");
		DMSService dmsservice = new DMSService();
		log.debug("nach Instanziere Service");

		String filename = "";
		String xmlstring = "";
		// Mandant auslesen
		String dmsmandant = pr.getDmsMandant();

		String job = "<job><name>getfile</name><extdocumentid>" + documentId
				+ "</extdocumentid><filename>" + medienBezeichnung
				+ "</filename><checkout>0</checkout></job>";
		try {
			xmlstring = dmsservice.doJobClient(job, dmsmandant);
			log.debug("xmlstring = " + xmlstring);

			SAXBuilder builder = new SAXBuilder();
			byte[] stringBytes;
			// The string is turned into bytes in the charset the reply names, so the SAX parser
			// decodes them in the encoding the XML declaration announces. The check looks at the
			// whole string, not only the declaration. UTF-8 is the fallback.
			if (xmlstring.contains("windows-1252"))
				stringBytes = xmlstring.getBytes("windows-1252");
			else
				if (xmlstring.contains("ISO-8859-1"))
					stringBytes = xmlstring.getBytes("ISO-8859-1");
				else
					stringBytes = xmlstring.getBytes("UTF-8");
			ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
			Document input = builder.build(bais);

			// Speicher freigeben
			stringBytes = null;
			bais = null;
			builder = null;
			System.gc(); // Garbage Collector Aufruf für Speicherbereinigung

			Element inputroot = input.getRootElement();
			String content = inputroot.getChild("File").getChild("content").getTextTrim();
			String extension = inputroot.getChild("File").getChild("extension").getTextTrim();
			log.debug("extension = " + extension);
			// Normalises the extension to start with a dot, e.g. "pdf" becomes ".pdf". An empty
			// extension throws here and ends in the catch below.
			if (extension.substring(0, 1).compareTo(".") != 0)
				extension = "." + extension;

			// Both parts go into the target path, so any ".." segment is rejected before a file is
			// written.
			pruefePfadanteil(medienId);
			pruefePfadanteil(extension);

			// In this mode content holds the Base64 file itself. In the other branch content is a
			// file name inside the DMS exchange folder.
			if (pr.isDmsDirectFileAccess() == false) {

				// A fresh GUID as the file name keeps several documents for the same medienId from
				// overwriting each other.
				String fileguid = new RandomGUID().toString();

				log
						.debug("Vor TempDatei anlegen : " + pr.getDocTempPath()
								+ File.separator + "DmsFiles" + File.separator
								+ medienId + File.separator + fileguid
								+ extension);

				FileUtil tempfile = new FileUtil(pr.getDocTempPath()
						+ File.separator + "DmsFiles" + File.separator
						+ medienId + File.separator + fileguid + extension,
						pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(),
						pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
				byte[] bytes = (new BASE64Decoder()).decodeBuffer(content);
				tempfile.saveFileBase64(bytes);
				// This must stay the same path that tempfile was created with above.
				filename = pr.getDocTempPath() + File.separator + "DmsFiles"
						+ File.separator + medienId + File.separator
						+ fileguid + extension;
			} else {

				// Wird ein direkter Dateiaustausch mit dem DMS-System
				// vorgenommen ?

				String filename2 = "";
				String extension2 = "";

				// content is used as a path below the exchange folder, so it is checked like the
				// other path parts.
				pruefePfadanteil(content);

				FileUtil tempfile = new FileUtil(pr.getDmsSelmevioBauExchangeFolder()
						+ File.separator + content, pr.getSmbDomain(), pr.getSmbUser(), pr
						.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(),
						pr.isIgnoreResolveOrder());

				filename2 = medienBezeichnung;

				// Taken before the path is stripped, from the text after the last dot. A name
				// without a dot yields the whole name here. The substring calls below then throw,
				// and the method returns an empty string.
				extension2 = filename2.substring(filename2.lastIndexOf(".") + 1);

				// Medienbezeichnung kann den Pfad enthalten, entfernen
				if (filename2.contains("\\"))
					filename2 = filename2.substring(filename2.lastIndexOf("\\") + 1);

				// Prüfung vor Erweiterung um "_" und Hinzufügung
				// Extension nötig ? -> Medienbezeichnung kann
				// Punkte enthalten

				if (StringUtil.isNumeric(extension2)) {
					filename2 = filename2.substring(0,
							filename2.lastIndexOf("."))
							+ "_" + extension2 + ".doc";
				} else {
					
					// extension carries a leading dot and extension2 does not, hence substring(1).
					// For example, "Plan.tmp" with DMS extension ".pdf" becomes "Plan.pdf". A
					// matching extension leaves the name unchanged.
					if (extension.substring(1).compareTo(extension2) != 0)
						filename2 = filename2.substring(0,
								filename2.lastIndexOf("."))
								+ extension;
				}

				// Unzulaessige Zeichen aus dem Dateinamen entfernen
				filename2 = filename2.replace("\"", "");
				filename2 = filename2.replace("/", "");
				filename2 = filename2.replace("'", "");
				filename2 = filename2.replace("*", "");
				filename2 = filename2.replace("?", "");
				filename2 = filename2.replace(":", "");
				filename2 = filename2.replace("|", "");
				filename2 = filename2.replace(">", "");
				filename2 = filename2.replace("<", "");

				// Checked again after cleaning, because the name now becomes the last part of the
				// target path.
				pruefePfadanteil(filename2);

				tempfile.copyTo(pr.getDocTempPath() + File.separator
						+ "DmsFiles" + File.separator + medienId
						+ File.separator + filename2,pr.getLmCompatibility());

				log.debug("Datei wird kopiert nach : "
						+ pr.getDocTempPath() + File.separator + "DmsFiles"
						+ File.separator + medienId + File.separator
						+ filename2);

				filename = pr.getDocTempPath() + File.separator
						+ "DmsFiles" + File.separator + medienId
						+ File.separator + filename2;

				log
						.debug("Datei wurde über direkten Dateiaustausch aus dem DMS geholt : "
								+ filename);

				// erstelle den verzeichnis falls dieses noch nicht vorhanden
				// ist
				if (ftemp.checkDir(pathname + File.separator + medienId
						+ File.separator, true,pr.getLmCompatibility())) {
					File folderleer = new File(pr.getDocTempPath()
							+ File.separator + "DmsFiles" + File.separator
							+ medienId);
					if (folderleer.list().length == 0)
						folderleer.delete();
				}
			}

		} catch (Exception e) {
			log.error("Fehler in Methode -> getFile : " + e.toString());
		}

		return filename;
	}

	// Ein Pfadanteil darf nicht aus dem Basisverzeichnis herausfuehren
	private static void pruefePfadanteil(String teil) {
		if (teil == null)
			return;
		// Splits on both slash and backslash, so either separator style is checked. Segments are
		// trimmed, so " .. " is rejected too. A null part passes.
		for (String segment : teil.split("[/\\\\]")) {
			if (segment.trim().equals(".."))
				throw new IllegalArgumentException("Ungueltiger Pfadanteil: " + teil);
		}
	}

	private String leseSachgebietsBezeichnung(String sg) throws SQLException {
		log.debug("start leseSachgebietsBezeichnung");
		String ret = "";
		log.debug("Parameter: " + sg.toString());

		// Single quotes are doubled for the SQL string literal, e.g. O'Brien becomes 'O''Brien'.
		// The same escaping is used in the other queries.
		String sqlstr = "SELECT Bezeichnung FROM PBPSachgebiet WHERE Id = '"
				+ sg.toString().replace("'", "''") + "'";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			log.debug("lesen");
			ret = Helper.getStringValue(rs, "Bezeichnung").trim();
		}

		dbmain.releaseStatement(stmt);

		log.debug("end leseSachgebietsBezeichnung");
		return ret;
	}

	// Sachgebiete
	public void leseSachgebiete(RequestContext requestcontext, Element curElement) throws Exception {
		log.debug("start leseSachgebiete");

		String sg_user = probaugallg.getSachgebieteZuBenutzer(requestcontext);

		String sqlstr = "SELECT ID, Bezeichnung, Nr FROM PBPSachgebiet WHERE IsGueltig = 1 AND IsOnline = 1";

		// An empty result from getSachgebieteZuBenutzer means no restriction by user. Otherwise
		// the value is placed as-is inside IN (...), so it must already be a valid SQL list.
		if (sg_user.compareTo("") != 0)
			sqlstr = sqlstr + " AND ID IN (" + sg_user + ")";

		sqlstr = sqlstr + " ORDER BY Bezeichnung";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		// The empty first item is added only when at least one row exists, so an empty result adds
		// no items at all. Here the empty item has no nr element.
		if (rs.next()) {
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			curElement.addContent(mElement);
			mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
			mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, "Nr")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
			curElement.addContent(mElement);
		}
		// Continues after the row already consumed by the if above. Swapping this for a plain
		// while loop would drop the empty item.
		while (rs.next()) {
			log.debug("lesen");
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
			mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, "Nr")));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
			curElement.addContent(mElement);
		}

		dbmain.releaseStatement(stmt);

		log.debug("end leseSachgebiete");
	}

	// Anreden
	public void leseAnreden(RequestContext requestcontext, Element curElement) throws SQLException {
		log.debug("start leseAnreden");

		String sqlstr = "SELECT Id, Nr, Bezeichnung FROM GLAAnrede ORDER BY Bezeichnung";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		// Same pattern as leseSachgebiete, but the empty item also carries an empty nr.
		if (rs.next()) {
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("nr").setText(""));
			mElement.addContent(new Element("text").setText(""));
			curElement.addContent(mElement);
			mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
			mElement.addContent(new Element("nr").setText(Helper.getIntValue(rs, "Nr").toString()));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
			curElement.addContent(mElement);
		}
		while (rs.next()) {
			log.debug("lesen");
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
			mElement.addContent(new Element("nr").setText(Helper.getIntValue(rs, "Nr").toString()));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
			curElement.addContent(mElement);
		}

		dbmain.releaseStatement(stmt);

		log.debug("end leseAnreden");
	}

	// AnredeId aus Bezeichnung
	public String leseAnredeId(String anredeBezeichnung) throws SQLException {
		log.debug("start leseAnredeId");
		String anredeId = "";

		// An empty label returns "" without a query. A null label throws NullPointerException.
		if (anredeBezeichnung.compareTo("") != 0) {

			// Matches either the main or the alternative label. If several rows match, the first
			// one returned wins.
			String sqlstr = "SELECT Id FROM GLAAnrede WHERE Bezeichnung = '"
					+ anredeBezeichnung.trim().replace("'", "''") + "' OR BezeichnungAlternativ = '"
					+ anredeBezeichnung.trim().replace("'", "''") + "'";
			log.debug(sqlstr);

			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				anredeId = Helper.getStringValue(rs, "Id");
			}

			dbmain.releaseStatement(stmt);

		}

		log.debug("end leseAnredeId");
		return anredeId;
	}

	public void leseAnrede(RequestContext requestcontext, Element curElement) throws SQLException {
		log.debug("start leseAnrede");
		String anredeId = null;

		anredeId = getAnredeIdFromRequestContext(requestcontext);

		// The id from the request context must not be null. An empty id adds nothing to
		// curElement.
		if (anredeId.compareTo("") != 0) {

			String sqlstr = "SELECT Id, Nr, Bezeichnung, Textv, Art FROM GLAAnrede WHERE Id = '"
					+ anredeId.replace("'", "''") + "'";
			log.debug(sqlstr);

			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				Element mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
				mElement.addContent(new Element("nr").setText(Helper.getIntValue(rs, "Nr").toString()));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
				mElement.addContent(new Element("tv1").setText(Helper.getStringValue(rs, "Textv")));
				// tv2 and maske1 to maske5 are always empty. art and art_person both carry the
				// same Art column.
				mElement.addContent(new Element("tv2").setText(""));
				mElement.addContent(new Element("maske1").setText(""));
				mElement.addContent(new Element("maske2").setText(""));
				mElement.addContent(new Element("maske3").setText(""));
				mElement.addContent(new Element("maske4").setText(""));
				mElement.addContent(new Element("maske5").setText(""));
				mElement.addContent(new Element("art").setText(Helper.getStringValue(rs, "Art")));
				mElement.addContent(new Element("art_person").setText(Helper.getStringValue(rs, "Art")));
				curElement.addContent(mElement);
			}

			dbmain.releaseStatement(stmt);
		}

		log.debug("end leseAnrede");
	}

	// Antragsarten-Bezeichnung
	private String leseAntragsartBezeichnung(String aa, String kzog)
			throws SQLException {
		log.debug("start leseAntragsartBezeichnung");
		String ret = "";

		String sqlstr = "SELECT Bezeichnung FROM PBPVerfahrensart WHERE Id = '"
				+ aa.toString().replace("'", "''") + "' AND Kennzifferngueltigkeit_id = '"
				+ kzog.toString().replace("'", "''") + "'";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			log.debug("lesen");
			ret = Helper.getStringValue(rs, "Bezeichnung").trim();
		}

		dbmain.releaseStatement(stmt);

		log.debug("end leseAntragsartBezeichnung");

		return ret;
	}

	// Amt
	public String leseAmtBezeichnung(String AmtId) throws SQLException {
		log.debug("start leseAmtBezeichnung");
		String ret = "";

		String sqlstr = "SELECT Bezeichnung FROM PBPAmt WHERE Id = '"
				+ (AmtId == null ? null : AmtId.replace("'", "''"))
				+ "'";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			log.debug("lesen");
			ret = Helper.getStringValue(rs, "Bezeichnung").trim();
		}

		dbmain.releaseStatement(stmt);

		log.debug("end leseAmtBezeichnung");

		return ret;
	}

	public String leseAmtIdAusUmlauf(String UmlaufID) throws SQLException {
		log.debug("start leseAmtIdAusUmlauf");
		String ret = "";

		String sqlstr = "SELECT Amt_Key1 FROM PBSVorgangUmlauf WHERE Id = '"
				+ (UmlaufID == null ? null : UmlaufID.replace("'", "''")) + "'";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			log.debug("lesen");
			ret = Helper.getStringValue(rs, "Amt_Key1").trim();
		}

		dbmain.releaseStatement(stmt);

		log.debug("end leseAmtIdAusUmlauf");

		return ret;
	}

	// Vorhaben-Bezeichnung
	private String leseVorhabenBezeichnung(String vh, String kzog)
			throws SQLException {
		log.debug("start leseVorhabenBezeichnung");
		String ret = "";

		// An empty id skips the query and returns "".
		if (vh.compareTo("") != 0) {
			String sqlstr = "SELECT Bezeichnung FROM PBPVorhaben WHERE Id = '"
					+ vh.toString().replace("'", "''") + "' AND Kennzifferngueltigkeit_id = '"
					+ kzog.toString().replace("'", "''") + "'";
			log.debug(sqlstr);

			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Bezeichnung").trim();
			}

			dbmain.releaseStatement(stmt);
		} else {

			log.debug("Vorhabenbezeichnung konnte nicht ermittelt werden");
		}

		log.debug("end leseVorhabenBezeichnung");

		return ret;
	}

	// Vorhabenmerkmal-Bezeichnung
	private String leseVorhabenmerkmalBezeichnung(String aa, String vh,
			String vm, String kzog) throws SQLException {
		log.debug("start leseVorhabenmerkmalBezeichnung");
		String ret = "";

		// Without a Vorhabenmerkmal id no query runs. The other three keys are then not touched.
		if (vm.compareTo("") != 0) {
			String sqlstr = "SELECT Bezeichnung FROM PBPVorhabenmerkmal WHERE Verfahrensart_id = '"
					+ aa.toString().replace("'", "''")
					+ "'"
					+ " AND Vorhaben_id = '"
					+ vh.toString().replace("'", "''")
					+ "'"
					+ " AND Id = '"
					+ vm.toString().replace("'", "''")
					+ "'"
					+ " AND Kennzifferngueltigkeit_id = '"
					+ kzog.toString().replace("'", "''")
					+ "'";
			log.debug(sqlstr);

			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Bezeichnung").trim();
			}

			dbmain.releaseStatement(stmt);
		}

		log.debug("end leseVorhabenmerkmalBezeichnung");

		return ret;
	}

	// Obergruppenkurzzeichen -> Id
	public String leseObergruppeKey(String kuerzel) throws SQLException {
		log.debug("start leseObergruppeKey");
		String ret = "";

		if (kuerzel.compareTo("") != 0) {
			log.debug("Parameter: " + kuerzel);

			String sqlstr = "SELECT Id FROM PBPObergruppe WHERE Kuerzel = '"
					+ kuerzel.replace("'", "''") + "'";
			log.debug(sqlstr);

			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Id").trim();
			}

			dbmain.releaseStatement(stmt);
		} else {
			log.debug("Parameter: null");
		}

		log.debug("end leseObergruppeKey");

		return ret;
	}

	// Strassennr. -> Id
	public String leseStrassenKey(Integer nr, String bauortId)
			throws SQLException {
		log.debug("start leseStrassenKey");
		String ret = "";

		// A null Integer throws NullPointerException on unboxing. Zero or negative numbers return
		// "" without a query. nr is added unquoted as a number.
		if (nr > 0) {
			log.debug("Parameter: " + nr.toString());

			String sqlstr = "SELECT Id FROM PBPStrasse WHERE Nr = " + nr;
			// compareTo("") > 0 holds exactly for a non-empty string. An empty bauortId searches
			// streets in all places, and the first matching row is used.
			if (bauortId.compareTo("") > 0)
				sqlstr = sqlstr + " AND Bauort_Key1 = '" + bauortId.replace("'", "''") + "'";
			log.debug(sqlstr);

			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Id").trim();
			}

			dbmain.releaseStatement(stmt);
		} else {
			log.debug("Parameter: ungültige Nr");
		}

		log.debug("end leseStrassenKey");

		return ret;
	}

	// Ortsteilnr. -> Id
	public String leseOrtsteilKey(Integer nr) throws SQLException {
		log.debug("start leseOrtsteilKey");
		String ret = "";

		if (nr > 0) {
			log.debug("Parameter: " + nr.toString());

			String sqlstr = "SELECT Id FROM PBPOrtsteil WHERE Nr = " + nr;
			log.debug(sqlstr);

			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Id").trim();
			}

			dbmain.releaseStatement(stmt);
		} else {
			log.debug("Parameter: ungültige Nr");
		}

		log.debug("end leseOrtsteilKey");

		return ret;
	}

	// Sachgebietnr. -> Id
	public String leseSachgebietKey(Integer nr) throws SQLException {
		log.debug("start leseSachgebietKey");
		String ret = "";

		if (nr > 0) {
			log.debug("Parameter: " + nr.toString());

			String sqlstr = "SELECT Id FROM PBPSachgebiet WHERE Nr = " + nr;
			log.debug(sqlstr);

			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Id").trim();
			}

			dbmain.releaseStatement(stmt);
		} else {
			log.debug("Parameter: ungültige Nr");
		}

		log.debug("end leseSachgebietKey");

		return ret;
	}

}
