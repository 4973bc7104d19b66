/*
 * Answers remote requests about objects by reading a database and configured file folders and
 * returning the result as an XML string. Each public request method opens a new DBMain connection,
 * sets the table suffix mSuffix from the procedure number, and builds a JDOM document rooted at
 * "objekt" or "file" through private helpers. It then closes the connection in a finally block and
 * serializes the document. The helpers read mSuffix and the preferences object pr to pick table
 * names and picture or document folders, and they reach files through FileUtil using the SMB
 * settings from pr. Because dbmain and mSuffix are instance fields, every helper depends on the
 * calling request method having set both first.
 */
package de.selmevio.service.objektservice;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.allg.util.file.FileInfo;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.Service;
import de.selmevio.service.xmlservice.connectors.DBMain;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class ObjektService extends Service {
	/**
	 * Created by OpenDatabase and set to null by CloseDatabase; the helpers take statements from
	 * it, so they only work between those two calls.
	 */
	protected DBMain dbmain;

	private static final Logger log = Logger.getLogger(ObjektService.class);
	/**
	 * Only the no-argument constructor sets this, so an instance built with the Boolean
	 * constructor can register and unregister but cannot run any database request.
	 */
	private ObjektServicePreferences pr = null;

	/**
	 * Suffix from getTabellenZusatz, appended to table names such as OBJ07 and passed to pr to
	 * choose paths and the table layout; each request method sets it before the helpers read it.
	 */
	private String mSuffix = "";

	@Override
	public void RegisterService(String AdminServiceURL, String ServiceName)
			throws Exception {
		// Names of the public request methods, passed to the base registration as one
		// comma-separated string.
		String allowedMethods = "GetVersionInfo,getObjektdaten,getBaulastdaten,getPictureFile,getDokumentFile,getDenkmaldaten";
		super.RegisterService(AdminServiceURL, ObjektService.class.getName(),
				ServiceName, allowedMethods, null, Boolean.valueOf(false));
	}

	@Override
	public void UnRegisterService(String AdminServiceURL, String ServiceName)
			throws Exception {
		super.UnRegisterService(AdminServiceURL, ServiceName);
	}

	/**
	 * Konstruktor, um Registrieren und De-Registrieren des Services ohne
	 * Konfigurationsdatei durchführen zu können
	 */
	public ObjektService(Boolean byRegister) throws Exception {
		// Sets only the identity values that GetVersionInfo reports; no preferences are loaded
		// here.
		this.COMPANYNAME = "Musterfirma AG";
		this.APPNAME = "MusterObjektService";
		this.VERSION = "1.0";
		this.MAJOR = "0";
		this.MINOR = "0";
		this.BUILD = "";
		this.INTERNALNAME = "ObjektService";
		this.DESCRIPTION = "Muster ObjektService";
	}

	/**
	 * Konstruktor, um den Service starten zu können
	 */
	public ObjektService() throws Exception {
		this.COMPANYNAME = "Musterfirma AG";
		this.APPNAME = "MusterObjektService";
		this.VERSION = "1.0";
		this.MAJOR = "0";
		this.MINOR = "0";
		this.BUILD = "";
		this.INTERNALNAME = "ObjektService";
		this.DESCRIPTION = "Muster ObjektService";

		// Every connection, folder and SMB setting used later is read from this preferences
		// object.
		pr = new ObjektServicePreferences(
				"de.selmevio.service.objektservice.configfile");
	}

	/**
	 * Joins the identity fields into one flat VERSIONINFO element; it needs neither the database
	 * nor pr, so it also works on an instance from the Boolean constructor.
	 */
	public String GetVersionInfo() {
		log.debug("received GetVersionInfo request");
		String ret = "";

		ret = "<VERSIONINFO>";
		ret += "<COMPNAME>" + this.COMPANYNAME + "</COMPNAME>";
		ret += "<APPNAME>" + this.APPNAME + "</APPNAME>";
		ret += "<VERSION>" + this.VERSION + "</VERSION>";
		ret += "<MAJOR>" + this.MAJOR + "</MAJOR>";
		ret += "<MINOR>" + this.MINOR + "</MINOR>";
		ret += "<BUILD>" + this.BUILD + "</BUILD>";
		ret += "<INTERNALNAME>" + this.INTERNALNAME + "</INTERNALNAME>";
		ret += "<DESCRIPTION>" + this.DESCRIPTION + "</DESCRIPTION>";
		ret += "</VERSIONINFO>";

		return ret;
	}

	public String getObjektdaten(Integer verfahren, Integer objektid)
			throws Exception {
		// OpenDatabase logs a failure instead of throwing, so a failed connection shows up as an
		// exception from the first helper that uses dbmain; the finally block still runs
		// CloseDatabase, which accepts null.
		OpenDatabase();

		Document doc;
		try {
			// The suffix must be set before the helpers run, because they all build table names
			// from it; for example, verfahren 2 gives "WP" and table OBJ01WP.
			this.mSuffix = this.getTabellenZusatz(verfahren);

			doc = getObjektdatenByObjektId(verfahren, objektid);
		} finally {
			CloseDatabase();
		}

		// Serialization happens after the connection is closed, since the document is already
		// complete in memory.
		return JDOMUtil.DocumentToString(doc);
	}

	public String getBaulastdaten(Integer baulastid, Integer serie)
			throws Exception {
		OpenDatabase();

		// Fixed to procedure 1 ("BL"), so the pictures helper is not called and documents come
		// from a folder listing rather than a table.
		this.mSuffix = this.getTabellenZusatz(1);

		Document doc = new Document();

		try {
			log.debug("start getBaulastdaten of " + ObjektService.class.getName());

			Element ObjektElement = new Element("objekt");
			doc.addContent(ObjektElement);

			addGrunddatenInDom(1, baulastid, ObjektElement);
			// With procedure 1 the serie value filters the listed files by their two-character
			// prefix.
			addDokumenteZuObjektInDom(1, baulastid, serie, ObjektElement);

			log.debug("end getBaulastdaten of " + ObjektService.class.getName());
		} finally {
			CloseDatabase();
		}

		return JDOMUtil.DocumentToString(doc);
	}

	public String getDenkmaldaten(Integer denkmalid) throws Exception {
		OpenDatabase();

		// Procedure 3 ("DK"); documents are added before pictures here, while
		// getObjektdatenByObjektId adds pictures first, so the child order differs between the two
		// responses.
		this.mSuffix = this.getTabellenZusatz(3);

		Document doc = new Document();

		try {
			log.debug("start getDenkmaldaten of " + ObjektService.class.getName());

			Element ObjektElement = new Element("objekt");
			doc.addContent(ObjektElement);

			addGrunddatenInDom(3, denkmalid, ObjektElement);
			// Serie 0 is passed because serie is only read in the procedure-1 folder branch.
			addDokumenteZuObjektInDom(3, denkmalid, 0, ObjektElement);
			addBilderZuObjektInDom(3, denkmalid, ObjektElement);

			log.debug("end getDenkmaldaten of " + ObjektService.class.getName());
		} finally {
			CloseDatabase();
		}

		return JDOMUtil.DocumentToString(doc);
	}

	public String getPictureFile(Integer verfahren, Integer objektid,
			Integer fileid) throws Exception {
		log.debug("start getPictureFile");

		log.debug("fuege Root-Element in Dom ein");

		OpenDatabase();

		Document doc = new Document();
		// lesePictureFile fills this element; if no row matches or the file is missing, the root
		// stays without children.
		Element root = new Element("file");
		doc.addContent(root);

		try {
			lesePictureFile(verfahren, objektid, fileid, root);

			log.debug("end getPictureFile");
		} finally {
			CloseDatabase();
		}

		return JDOMUtil.DocumentToString(doc);
	}

	public String getDokumentFile(Integer verfahren, Integer objektid,
			Integer fileid) throws Exception {
		log.debug("start getPictureFile");

		log.debug("fuege Root-Element in Dom ein");

		OpenDatabase();

		Document doc = new Document();
		Element root = new Element("file");
		doc.addContent(root);

		try {
			// For procedure 1 the fileid is a position in the folder listing, not a table key.
			leseDokumentFile(verfahren, objektid, fileid, root);

			log.debug("end getPictureFile");
		} finally {
			CloseDatabase();
		}

		return JDOMUtil.DocumentToString(doc);
	}

	/**
	 * Relies on the caller having set mSuffix already; it only assembles the three parts under one
	 * "objekt" element.
	 */
	private Document getObjektdatenByObjektId(Integer verfahren,
			Integer objektid) throws Exception {

		Document doc = new Document();

		log.debug("start getObjektdatenByObjektId of "
				+ ObjektService.class.getName());

		Element ObjektElement = new Element("objekt");
		doc.addContent(ObjektElement);

		addGrunddatenInDom(verfahren, objektid, ObjektElement);
		addBilderZuObjektInDom(verfahren, objektid, ObjektElement);
		addDokumenteZuObjektInDom(verfahren, objektid, 0, ObjektElement);

		log.debug("end getObjektdatenByObjektId of "
				+ ObjektService.class.getName());

		return doc;
	}

	/**
	 * Reads OBJ01ALL when pr marks the suffix as a new object file, and OBJ01 plus the suffix
	 * otherwise. Only the first row is used, and no row adds nothing. The id comes from column 1.
	 * The bezeichnung comes from column 8 for procedure 1, from columns 3 and 4 joined by a space
	 * for other procedures on a new object file, and from column 12 otherwise.
	 */
	private void addGrunddatenInDom(Integer verfahren, Integer objektid,
			Element curElement) throws SQLException {
		log.debug("start addGrunddatenInDom");

		log.debug("fuege Root-Element in Dom ein");

		String sqlstr = "";
		if (pr.isNeueObjektdatei(mSuffix)) {
			sqlstr = "SELECT * FROM OBJ01ALL WHERE FELD1 = " + objektid;
		} else {
			sqlstr = "SELECT * FROM OBJ01" + mSuffix + " WHERE FELD1 = "
					+ objektid;
		}
		log.debug(sqlstr);
		// The statement is handed back through releaseStatement in finally, even when the query
		// throws.
		Statement stmt = dbmain.getActiveStatement();
		try {
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {

			curElement.addContent(new Element("id").setText(Helper
					.getStringValue(rs, 1)));

			if (verfahren != 1) {
				if (pr.isNeueObjektdatei(mSuffix)) {
					curElement
							.addContent(new Element("bezeichnung")
									.setText(Helper.getStringValue(rs, 3) + " "
											+ Helper.getStringValue(rs, 4)));
				} else {
					curElement.addContent(new Element("bezeichnung")
							.setText(Helper.getStringValue(rs, 12)));
				}
			} else {
				curElement.addContent(new Element("bezeichnung").setText(Helper
						.getStringValue(rs, 8)));
			}
		}
		} finally {
			dbmain.releaseStatement(stmt);
		}

		log.debug("end addGrunddatenInDom");
	}

	/**
	 * Only procedures above 1 get pictures, so procedure 1 adds nothing. An empty picture path
	 * logs an error and adds no "bilder" element. Otherwise it queries OBJ07VS plus the suffix
	 * filtered on FELD11 = 'J', or OBJ07 plus the suffix filtered on FELD12 = 1.
	 */
	private void addBilderZuObjektInDom(Integer verfahren, Integer objektid,
			Element curElement) throws Exception {
		log.debug("start addBilderZuObjektInDom");

		log.debug("fuege Root-Element in Dom ein");

		if (verfahren > 1) {
			if (pr.getBilderPath(mSuffix).trim().compareTo("") != 0) {
				Element bilderroot = new Element("bilder");

				String sqlstr = "";
				if (pr.isNeueObjektdatei(mSuffix)) {
					sqlstr = "SELECT * FROM OBJ07VS" + mSuffix
							+ " WHERE FELD1 = " + objektid.toString()
							+ " AND FELD11 = 'J'";
				} else {
					sqlstr = "SELECT * FROM OBJ07" + mSuffix
							+ " WHERE FELD1 = " + objektid.toString()
							+ " AND FELD12 = 1";
				}
				log.debug(sqlstr);
				Statement stmt = dbmain.getActiveStatement();
				try {
				ResultSet rs = stmt.executeQuery(sqlstr);
				Element bildElement = null;
				while (rs.next()) {
					log.debug("fuege Bilder-Element in Dom ein");

					// Column 1 is rounded down to a multiple of 100 to form a bucket folder; for
					// example, 12345 gives base/12300/12345/ followed by the file name from column
					// 4.
					Long path = Helper.getLongValue(rs, 1)
							- Helper.getLongValue(rs, 1) % 100;
					String mTemp = pr.getBilderPath(mSuffix).trim()
							+ File.separator + path.toString() + File.separator
							+ Helper.getLongValue(rs, 1).toString()
							+ File.separator;
					String mFilename = mTemp + Helper.getStringValue(rs, 4).trim();

					FileUtil fileutil = new FileUtil(mFilename,
							pr.getSmbDomain(), pr.getSmbUser(),
							pr.getSmbPassword(), pr.getLmCompatibility(),
							pr.getSmbHostname(), pr.isIgnoreCifs());
					// Rows whose file is not found are skipped without logging, and the "bilder"
					// element is still added even when it stays empty.
					if (fileutil.FileExists()) {
						bildElement = new Element("file");
						// The reported id comes from column 2 and the filename from column 3,
						// while the file on disk is found by the name in column 4.
						bildElement.addContent(new Element("id")
								.setText(Helper.getStringValue(rs, 2).trim()));
						bildElement.addContent(new Element("filename")
								.setText(Helper.getStringValue(rs, 3).trim()));
						FileInfo fi = fileutil.getFileInfo();
						bildElement.addContent(new Element("size")
								.setText(fi.getSize().toString()));
						bildElement.addContent(new Element("lastmodified")
								.setText(Helper.DatumWandeln(fi
										.getLastModified())));
						bilderroot.addContent(bildElement);
					}
				}
				curElement.addContent(bilderroot);
				} finally {
					dbmain.releaseStatement(stmt);
				}
			} else {
				log.error("Der Bilderpfad in der Config ist nicht gesetzt!");
			}
		}
		log.debug("end addBilderZuDenkmalInDom");
	}

	/**
	 * For procedures above 1 it works like the pictures helper, using OBJ16 tables and a
	 * "dokumente" element. For procedure 1 and below it lists a folder into a "downloads" element
	 * instead.
	 */
	private void addDokumenteZuObjektInDom(Integer verfahren,
			Integer objektid, Integer serie, Element curElement)
			throws Exception {
		log.debug("start addDokumenteZuObjektInDom");

		log.debug("fuege Root-Element in Dom ein");

		// The path check comes before the procedure branch, so an empty document path suppresses
		// both the table and the folder variants.
		if (pr.getDokumentPath(mSuffix).trim().compareTo("") == 0) {
			log.error("Der Dokumentpfad in der Config ist nicht gesetzt!");
		} else {
			if (verfahren > 1) {
				Element dokumentroot = new Element("dokumente");

				String sqlstr = "";
				if (pr.isNeueObjektdatei(mSuffix)) {
					sqlstr = "SELECT * FROM OBJ16VS" + mSuffix
							+ " WHERE FELD1 = " + objektid.toString()
							+ " AND FELD11 = 'J'";
				} else {
					sqlstr = "SELECT * FROM OBJ16" + mSuffix
							+ " WHERE FELD1 = " + objektid.toString()
							+ " AND FELD12 = 1";
				}
				log.debug(sqlstr);
				Statement stmt = dbmain.getActiveStatement();
				try {
				ResultSet rs = stmt.executeQuery(sqlstr);
				Element bildElement = null;
				while (rs.next()) {
					log.debug("fuege Dokument-Element in Dom ein");

					Long path = Helper.getLongValue(rs, 1)
							- Helper.getLongValue(rs, 1) % 100;
					String mTemp = pr.getDokumentPath(mSuffix).trim()
							+ File.separator + path.toString() + File.separator
							+ Helper.getLongValue(rs, 1).toString()
							+ File.separator;
					String mFilename = mTemp + Helper.getStringValue(rs, 4).trim();

					FileUtil fileutil = new FileUtil(mFilename,
							pr.getSmbDomain(), pr.getSmbUser(),
							pr.getSmbPassword(), pr.getLmCompatibility(),
							pr.getSmbHostname(), pr.isIgnoreCifs());
					if (fileutil.FileExists()) {
						bildElement = new Element("file");
						bildElement.addContent(new Element("id")
								.setText(Helper.getStringValue(rs, 2).trim()));
						bildElement.addContent(new Element("filename")
								.setText(Helper.getStringValue(rs, 3).trim()));
						FileInfo fi = fileutil.getFileInfo();
						bildElement.addContent(new Element("size")
								.setText(fi.getSize().toString()));
						bildElement.addContent(new Element("lastmodified")
								.setText(Helper.DatumWandeln(fi
										.getLastModified())));
						dokumentroot.addContent(bildElement);
					}
				}
				curElement.addContent(dokumentroot);
				} finally {
					dbmain.releaseStatement(stmt);
				}
			} else {
				log.debug("Lese Downloads zu Baulast");
				Element filesroot = new Element("downloads");
				// The "00" pattern pads to at least two digits: 5 becomes "05" and 123 stays
				// "123". The folder for objektid 1234 is base/1200/1234/, and for objektid 7 it is
				// base/0/07/.
				java.text.DecimalFormat nf = new java.text.DecimalFormat("00");
				log.debug("Lese Ordner :"
						+ pr.getDokumentPath(mSuffix).trim() + File.separator
						+ (objektid - objektid % 100) + File.separator
						+ nf.format(objektid) + File.separator);

				FileUtil fileutil = new FileUtil(pr.getDokumentPath(mSuffix)
						.trim()
						+ File.separator
						+ (objektid - objektid % 100)
						+ File.separator
						+ nf.format(objektid) + File.separator,
						pr.getSmbDomain(), pr.getSmbUser(),
						pr.getSmbPassword(), pr.getLmCompatibility(),
						pr.getSmbHostname(), pr.isIgnoreCifs());
				// If the folder does not exist, no files are listed, but the empty "downloads"
				// element is still appended below.
				if (fileutil.isDirectory()) {
					Element fileElement = null;
					String[] files = fileutil.list();
					// The id is the file's position in the full listing, so files that the prefix
					// filter skips leave gaps. leseDokumentFile finds a file by the same position,
					// which only works while the listing order stays the same.
					for (Integer i = 0; i < files.length; i++) {
						log.debug("Lese Datei: " + files[i]);
						// Only files whose name starts with "00" or with the two-digit series are
						// returned, so serie 3 matches "03...". Names shorter than two characters
						// are skipped.
						if (files[i].length() >= 2
								&& (files[i].substring(0, 2).compareTo("00") == 0
								|| files[i].substring(0, 2)
										.compareTo(nf.format(serie)) == 0)) {
							fileElement = new Element("file");
							fileElement.addContent(new Element("id")
									.setText(i.toString()));
							fileElement.addContent(new Element("filename")
									.setText(files[i]));
							// Reassigning fileutil does not affect the loop, because the listing
							// was already taken into files.
							fileutil = new FileUtil(pr.getDokumentPath(
									mSuffix).trim()
									+ File.separator
									+ (objektid - objektid % 100)
									+ File.separator
									+ nf.format(objektid)
									+ File.separator + files[i],
									pr.getSmbDomain(), pr.getSmbUser(),
									pr.getSmbPassword(),
									pr.getLmCompatibility(),
									pr.getSmbHostname(), pr.isIgnoreCifs());
							FileInfo fi = fileutil.getFileInfo();
							fileElement.addContent(new Element("size")
									.setText(fi.getSize().toString()));
							fileElement.addContent(new Element("lastmodified")
									.setText(Helper.DatumWandeln(fi
											.getLastModified())));

							filesroot.addContent(fileElement);
						}
					}
				}
				curElement.addContent(filesroot);

			}
		}
		log.debug("end addDokumenteZuObjektInDom");
	}

	/**
	 * Sets mSuffix itself, then selects the row matching both objektid and fileid through FELD2
	 * and uses only the first one. It adds filename, size, lastmodified, id and the Base64 content
	 * to curElement.
	 */
	private void lesePictureFile(Integer verfahren, Integer objektid,
			Integer fileid, Element curElement) throws Exception {
		log.debug("start lesePictureFile");

		// Suffix ermitteln
		mSuffix = getTabellenZusatz(verfahren);

		// Unlike addBilderZuObjektInDom there is no check on the procedure number here, so
		// procedure 1 is also queried when a picture path is set.
		if (pr.getBilderPath(mSuffix).trim().compareTo("") == 0) {
			log.error("Der Bilderpfad in der Denkmalkonfig ist nicht gesetzt!");
		} else {
			String sqlstr = "";
			if (pr.isNeueObjektdatei(mSuffix)) {
				sqlstr = "SELECT * FROM OBJ07VS" + mSuffix
						+ " WHERE FELD1 = " + objektid.toString()
						+ " AND FELD2 = " + fileid.toString()
						+ " AND FELD11 = 'J'";
			} else {
				sqlstr = "SELECT * FROM OBJ07" + mSuffix + " WHERE FELD1 = "
						+ objektid.toString() + " AND FELD2 = "
						+ fileid.toString() + " AND FELD12 = 1";
			}

			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			try {
			ResultSet rs = stmt.executeQuery(sqlstr);

			if (rs.next()) {

				Long path = Helper.getLongValue(rs, 1)
						- Helper.getLongValue(rs, 1) % 100;
				String mTemp = pr.getBilderPath(mSuffix).trim()
						+ File.separator + path.toString() + File.separator
						+ Helper.getLongValue(rs, 1).toString()
						+ File.separator;
				String filename = mTemp + Helper.getStringValue(rs, 4).trim();

				FileUtil fileutil = new FileUtil(filename, pr.getSmbDomain(),
						pr.getSmbUser(), pr.getSmbPassword(),
						pr.getLmCompatibility(), pr.getSmbHostname(),
						pr.isIgnoreCifs());
				if (fileutil.FileExists()) {
					curElement.addContent(new Element("filename")
							.setText(fileutil.getFileName()));
					FileInfo fi = fileutil.getFileInfo();

					curElement.addContent(new Element("size").setText(fi
							.getSize().toString()));
					curElement.addContent(new Element("lastmodified")
							.setText(Helper.DatumWandeln(fi.getLastModified())));

					// This id is column 1, the object number the folder was derived from, not the
					// column-2 id reported in the picture list.
					curElement.addContent(new Element("id").setText(Helper
							.getLongValue(rs, 1).toString()));

					// The whole file is embedded as Base64 text in the XML response.
					String s = fileutil.getFileBase64();
					curElement.addContent(new Element("content").setText(s));

				} else {
					// A missing file is only logged, so the caller receives a "file" element with
					// no children.
					log.error("Die Datei " + filename
							+ " existiert nicht oder konnte nicht gelesen werden!");
				}
			}
			} finally {
				dbmain.releaseStatement(stmt);
			}
		}
		log.debug("end leseMediaFile");
	}

	/**
	 * For procedures above 1 it matches one OBJ16 row by objektid and fileid, like
	 * lesePictureFile. For procedure 1 and below it picks the file at position fileid in the
	 * object's folder listing.
	 */
	private void leseDokumentFile(Integer verfahren, Integer objektid,
			Integer fileid, Element curElement) throws Exception {
		log.debug("start leseDokumentFile");

		// Suffix ermitteln
		mSuffix = getTabellenZusatz(verfahren);

		if (pr.getDokumentPath(mSuffix).trim().compareTo("") == 0) {
			log.error("Der Dokumentpfad in der Config ist nicht gesetzt!");
		} else {
			
			if (verfahren > 1) {
				String sqlstr = "";
				if (pr.isNeueObjektdatei(mSuffix)) {
					sqlstr = "SELECT * FROM OBJ16VS" + mSuffix
							+ " WHERE FELD1 = " + objektid.toString()
							+ " AND FELD2 = " + fileid.toString()
							+ " AND FELD11 = 'J'";
				} else {
					sqlstr = "SELECT * FROM OBJ16" + mSuffix + " WHERE FELD1 = "
							+ objektid.toString() + " AND FELD2 = "
							+ fileid.toString() + " AND FELD12 = 1";
				}

				log.debug(sqlstr);
				Statement stmt = dbmain.getActiveStatement();
				try {
				ResultSet rs = stmt.executeQuery(sqlstr);

				if (rs.next()) {
					Long path = Helper.getLongValue(rs, 1)
							- Helper.getLongValue(rs, 1) % 100;
					String mTemp = pr.getDokumentPath(mSuffix).trim()
							+ File.separator + path.toString() + File.separator
							+ Helper.getLongValue(rs, 1).toString()
							+ File.separator;
					String filename = mTemp + Helper.getStringValue(rs, 4).trim();

					FileUtil fileutil = new FileUtil(filename,
							pr.getSmbDomain(), pr.getSmbUser(),
							pr.getSmbPassword(), pr.getLmCompatibility(),
							pr.getSmbHostname(), pr.isIgnoreCifs());
					if (fileutil.FileExists()) {
						curElement.addContent(new Element("filename")
								.setText(fileutil.getFileName()));
						FileInfo fi = fileutil.getFileInfo();

						curElement.addContent(new Element("size").setText(fi
								.getSize().toString()));
						curElement.addContent(new Element("lastmodified")
								.setText(Helper.DatumWandeln(fi
										.getLastModified())));

						curElement.addContent(new Element("id").setText(Helper
								.getLongValue(rs, 1).toString()));

						String s = fileutil.getFileBase64();
						curElement.addContent(new Element("content").setText(s));

					} else {
						log.error("Die Datei " + filename
								+ " existiert nicht oder konnte nicht gelesen werden!");
					}
				}
				} finally {
					dbmain.releaseStatement(stmt);
				}
			} else {
				java.text.DecimalFormat nf = new java.text.DecimalFormat("00");

				FileUtil fileutil = new FileUtil(pr.getDokumentPath(mSuffix)
						.trim()
						+ File.separator
						+ (objektid - objektid % 100)
						+ File.separator
						+ nf.format(objektid) + File.separator,
						pr.getSmbDomain(), pr.getSmbUser(),
						pr.getSmbPassword(), pr.getLmCompatibility(),
						pr.getSmbHostname(), pr.isIgnoreCifs());
				if (fileutil.isDirectory()) {
					String[] files = fileutil.list();
					// No serie filter is applied here, so positions count every entry in the
					// listing; an out-of-range fileid adds nothing to curElement.
					for (Integer i = 0; i < files.length; i++) {
						if (i.compareTo(fileid) == 0) {
							System.out.println("  " + files[i]);
							curElement.addContent(new Element("id").setText(i
									.toString()));
							curElement.addContent(new Element("filename")
									.setText(files[i]));
							fileutil = new FileUtil(pr
									.getDokumentPath(mSuffix).trim()
									+ File.separator
									+ (objektid - objektid % 100)
									+ File.separator
									+ nf.format(objektid)
									+ File.separator
									+ files[i], pr.getSmbDomain(),
									pr.getSmbUser(), pr.getSmbPassword(),
									pr.getLmCompatibility(), pr.getSmbHostname(),
									pr.isIgnoreCifs());
							FileInfo fi = fileutil.getFileInfo();
							curElement.addContent(new Element("size").setText(fi
									.getSize().toString()));
							curElement.addContent(new Element("lastmodified")
									.setText(Helper.DatumWandeln(fi
											.getLastModified())));
							String s = fileutil.getFileBase64();
							curElement
									.addContent(new Element("content").setText(s));
						}
					}
				}

			}
		}
		log.debug("end leseMediaFile");

	}

	/**
	 * Maps procedures 1 to 12 to fixed suffixes and returns the empty string for any other number;
	 * a null verfahren throws a NullPointerException when it is unboxed for the first comparison.
	 */
	private String getTabellenZusatz(Integer verfahren) {
		String ret = "";

		log.debug("start getTabellenZusatz");

		if (verfahren == 1)
			ret = "BL";
		if (verfahren == 2)
			ret = "WP";
		if (verfahren == 3)
			ret = "DK";
		if (verfahren == 4)
			ret = "ORD";
		if (verfahren == 5)
			ret = "BS";
		if (verfahren == 6)
			ret = "PL";
		if (verfahren == 7)
			ret = "WS";
		if (verfahren == 8)
			ret = "AB";
		if (verfahren == 9)
			ret = "LAN";
		if (verfahren == 10)
			ret = "UM";
		if (verfahren == 11)
			ret = "NAT";
		if (verfahren == 12)
			ret = "IM";

		log.debug("ende getTabellenZusatz");

		return ret;
	}

	/**
	 * Creates a new DBMain on each call. On failure it only logs at info level and leaves dbmain
	 * as it was, which is null after a previous CloseDatabase.
	 */
	protected void OpenDatabase() {
		try {
			dbmain = new DBMain(pr.getDriverClass(), pr.getConnectionUrl(),
					pr.getConnectionUser(), pr.getConnectionPassword());
		} catch (Exception e) {
			log.info(e.toString());
		}
	}

	/**
	 * The null check lets this run in finally blocks after a failed open, and resetting the field
	 * means no helper can reuse a closed connection.
	 */
	protected void CloseDatabase() {
		if (dbmain != null) {
			dbmain.CloseDB();
			dbmain = null;
		}
	}
}
