package de.selmevio.service.dmsservice.dms.handler;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.allg.util.RandomGUID;
import de.selmevio.allg.util.XmlHelper;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSServicePreferences;
import de.selmevio.service.dmsservice.dms.handler.ccdms.ArrayOfDoc;
import de.selmevio.service.dmsservice.dms.handler.ccdms.CCDMS;
import de.selmevio.service.dmsservice.dms.handler.ccdms.CCDMSLocator;
import de.selmevio.service.dmsservice.dms.handler.ccdms.CCDMSSoap;
import de.selmevio.service.dmsservice.dms.handler.ccdms.Child_List;
import de.selmevio.service.dmsservice.dms.handler.ccdms.CreatedObject;
import de.selmevio.service.dmsservice.dms.handler.ccdms.Doc;
import de.selmevio.service.dmsservice.dms.handler.ccdms.DocStatus;
import de.selmevio.service.dmsservice.dms.handler.ccdms.Result;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;

import java.io.File;
import java.io.FileInputStream;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/**
 * Each public method takes one job element, reads its child elements by fixed names and returns a
 * string or throws; a missing child element surfaces as a NullPointerException from
 * getChild(...).getTextTrim(). All remote work goes through the stub field and all SQL through
 * dbmain, so one instance holds one connection reference at a time.
 */
public class CCDMSHandler extends WebServiceHandler implements Handler {

	/**
	 * Source of every setting used here: database connection, DMS user and password, exchange and
	 * AppData folders, SMB parameters, document type, root folder, client suffix and the keyword
	 * configuration file.
	 */
	private DMSServicePreferences pr;

	private static final Logger log = Logger.getLogger(CCDMSHandler.class);
	/**
	 * Locator created from the supplier setting in the constructor; it serves only to obtain the
	 * stub.
	 */
	private CCDMS service;
	/**
	 * SOAP port used for every document-service call; each of those calls passes the DMS user and
	 * password from the preferences.
	 */
	private CCDMSSoap stub;
	/**
	 * Null while closed. OpenDatabase sets it and CloseDatabase closes it and resets it to null;
	 * getLageStrasse and getLageKataster use it without opening it, so they run only inside a
	 * window where it is open, as in getFolderNames.
	 */
	private DBMain dbmain;

	/**
	 * Builds a fresh DBMain from the driver, URL, user and password preferences. A failure is only
	 * logged at info level and swallowed, so dbmain keeps what it held before (null after
	 * CloseDatabase) and the caller fails later at its first getActiveStatement call.
	 */
	private void OpenDatabase() {
		try {
			dbmain = new DBMain(pr.getDriverClass(), pr.getConnectionUrl(),
					pr.getConnectionUser(), pr.getConnectionPassword());

		} catch (Exception e) {
			log.info(e.toString());
		}
	}

	/**
	 * Null-checked, so a second call, or a call after a failed open, does nothing; resetting to
	 * null marks the connection as closed for the next OpenDatabase.
	 */
	private void CloseDatabase() {
		if (dbmain != null) {
			dbmain.CloseDB();
			dbmain = null;
		}
	}

	/**
	 * Only the web-service side is set up here; no database connection is opened until a method
	 * needs one. A failure while building the locator or obtaining the port propagates out of the
	 * constructor.
	 */
	public CCDMSHandler(DMSServicePreferences pr) throws Exception {
		super();
		this.pr = pr;
        service = new CCDMSLocator(this.pr.getDmsSupplier());
        stub = service.getCCDMSSoap();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#achiving(org.jdom.Element
	 * )
	 */
	public String achiving(Element job) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#changeFolder(org.jdom
	 * .Element)
	 */
	@Override
	public String changeFolder(Element job) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#computeXml(org.jdom.
	 * Element)
	 */
	@Override
	public String computeXml(Element job) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#archiving(org.jdom.Element
	 * )
	 */
	@Override
	public String archiving(Element job) throws Exception {
		String ret = "";

		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#deleteFile(org.jdom.
	 * Element)
	 */
	@Override
	public String deleteFile(Element job) throws Exception {
		// Resolves the document id to its case key in MEDAZFILE, reads the owning folder group
		// from MEDAZ, closes the database, sets the final deletion date to now and issues the
		// final delete, then maps the service error code to "J" or "N" and lets CheckFolder drop
		// the folder if it is now empty. When no MEDAZFILE row matches, the key stays at 0, "", 0,
		// 0 and the MEDAZ lookup runs with those values.
		Integer jahr = 0;
		String og = "";
		Long az = Long.parseLong("0");
		Integer medGrp = 0;
		Integer lfdNr = 0;
		Integer errCode = 0;
		String ret = "J";
		try {
			String strFileId = job.getChild("extdocumentid").getTextTrim();
			log.debug("Vor Datenbank öffnen!");
			this.OpenDatabase();
			String sqlstr = "";
			// Single quotes in the id are doubled so the value stays inside its SQL string
			// literal; for example ab'c becomes 'ab''c'.
			sqlstr = "SELECT * FROM MEDAZFILE WHERE FELD21 = '" + strFileId.replace("'", "''")
					+ "'";
			log.debug(sqlstr);
			Statement stmt2 = dbmain.getActiveStatement();
			ResultSet rs2 = stmt2.executeQuery(sqlstr);
			if (rs2.next()) {
				// MEDAZFILE columns 1 to 4 hold year, og, az and running number, which together
				// key the MEDAZ row queried next.
				jahr = Helper.getIntValue(rs2, 1);
				og = Helper.getStringValue(rs2, 2);
				az = Helper.getLongValue(rs2, 3);
				lfdNr = Helper.getIntValue(rs2, 4);
			}
			dbmain.releaseStatement(stmt2);

			sqlstr = "SELECT * FROM MEDAZ WHERE FELD1 = " + jahr.toString()
					+ " AND FELD2 = '" + og + "' AND FELD3 = " + az.toString()
					+ " AND FELD4 = " + lfdNr.toString();
			log.debug(sqlstr);
			Statement stmt3 = dbmain.getActiveStatement();
			ResultSet rs3 = stmt3.executeQuery(sqlstr);
			if (rs3.next()) {
				// MEDAZ column 5 is the folder group id; it stays 0 if no row matches, and
				// CheckFolder later turns it back into a folder path.
				medGrp = Helper.getIntValue(rs3, 5);
			}
			dbmain.releaseStatement(stmt3);
			// Closed before the remote calls because CheckFolder reaches getFolderNames, which
			// opens its own connection into the same dbmain field.
			this.CloseDatabase();
			log.debug("Nach Datenbank schließen!");
			log.debug("Datei löschen in CCDMSHandler");
			log.debug("Vor deleteObject in CCDMSHandler");
			
			// The deletion date is set to the current moment for this id before the final-delete
			// call is made on the same id.
			Calendar dateToDelete = Calendar.getInstance(); 
			dateToDelete.setTime(new Date());
			this.stub.setDateToFinalDeleteDocument(pr.getDmsUser(),pr.getDmsPwd(),strFileId,dateToDelete);
			Result retval = this.stub.deleteArchivedAndExpiredDocumentFinal(pr.getDmsUser(),pr.getDmsPwd(),strFileId);
			errCode = retval.getErrCode();
			log.error("Rückgabe an SELMEVIO Bau -> deleteFile : " + ret);
			
			// Error codes 0 and 120013 both count as success and give "J"; any other value gives
			// "N". For example errCode 5 yields "N", and the folder check below still runs.
			switch (errCode) {
				case 0: 
					ret = "J";
					break;
				case 120013: 
					ret = "J";
					break;				
				default:	//ErrCode > 0
					ret = "N";
			}
			
			// Runs whatever the delete result was, with the folder group read from MEDAZ, so the
			// case folder is removed once the service lists no children in it.
			this.CheckFolder(medGrp, jahr, og, az);
			
		} catch (Exception e) {
			// Closing here covers failures that happen before the regular close above; the
			// original exception is rethrown unchanged.
			log.error("Fehler in Methode -> deleteFile : " + e.toString());
			this.CloseDatabase();
			throw e;
		}
		log.error("Rückgabe an SELMEVIO Bau -> deleteFile : " + ret);
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#deleteFolder(org.jdom
	 * .Element)
	 */
	@Override
	public String deleteFolder(Element job) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#addParticipant(org.jdom.
	 * Element)
	 */
	@Override
	public String addParticipant(Element job) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#addCloudParticipant(org
	 * .jdom.Element)
	 */
	@Override
	public String addCloudParticipant(Element job) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#getFile(org.jdom.Element
	 * )
	 */
	@Override
	public String getFile(Element job) throws Exception {
		// Clears outdated files from the exchange folder, downloads the document bytes by external
		// id, stores them there under a generated date_GUID_name and answers with a Job XML whose
		// File element carries the extension and that generated name.
		String ret = "";
		try {
			log.debug("Lösche veraltete Dateien");
			// The configuration key gains a client suffix when one is set; a client "abc" appends
			// ".abc" to the base key.
			String config = "de.selmevio.service.dmsservice.configfile";
			if (this.pr.getClient() != null) {
				config += "." + this.pr.getClient();
			}
			ProBaugHelper pbh = new ProBaugHelper(dbmain,
					new ProBaugPreferences(config));
			pbh.DeleteOlderFiles(this.pr.getSelmevioBauExchangeFolder().trim());			
			
			String filename = job.getChild("filename").getTextTrim();
			// Only one leading backslash is removed here; an empty name then falls back to
			// temp.dms so the saved file still gets a name and the extension "dms".
			if (filename.indexOf("\\") == 0) {
				filename = filename.substring(filename.indexOf("\\") + 1);
			}
			log.debug("Dateinamen in SELMEVIO Bau : " + filename);
			if (filename.compareTo("") == 0) {
				log.debug("Dateinamen wurde nicht übergeben -> Tempdateiname erzeugen");
				filename = "temp.dms";
			}
			String guid = new RandomGUID().toString();

			filename = pr.getSelmevioBauExchangeFolder().trim()
					+ File.separator + filename;
			log.debug("Dateinamen Neu : " + filename);

			// Keeps only the text after the last backslash, so a path-like name such as
			// a\b\plan.pdf reduces to plan.pdf; where the platform separator is a backslash this
			// also strips the exchange folder prepended just above.
			while (filename.indexOf("\\") >= 0) {
				filename = filename.substring(filename.indexOf("\\") + 1);
			}
			// The date text comes from Helper.DatumWandelnRev with its dots removed; together with
			// the random GUID it gives each download its own file name, even for repeated
			// downloads of the same document.
			String datum = Helper.DatumWandelnRev(new Date()).replace(".", "");
			String saveFilename = pr.getSelmevioBauExchangeFolder()
					+ File.separator
					+ datum + "_"
					+ guid + "_" + filename;
			log.debug("Datei speichern unter : " + saveFilename);

			log.debug("Datei abrufen mit ID : "
					+ job.getChild("extdocumentid").getTextTrim());

			de.selmevio.service.dmsservice.dms.handler.ccdms.File retVal = this.stub
					.getDocumentB(pr.getDmsUser(), pr.getDmsPwd(), job
					.getChild("extdocumentid").getTextTrim(), true);

			Document newdoc = new Document();
			Element newroot = new Element("Job");
			newroot.addContent(new Element("name").setContent(XmlHelper
					.AsCDATA("getfile")));
			Element file = new Element("File");
			// getExtension gives the text after the last dot, or "" when there is none, so
			// temp.dms yields "dms".
			file.addContent(new Element("extension").setContent(XmlHelper
					.AsCDATA(this.getExtension(filename))));

			// Datei speichern
			log.debug("Datei speichern");
			// Written through FileUtil with the SMB settings, so the exchange folder may be a
			// network share; the whole byte array from the service is written in one call.
			FileUtil fileutil = new FileUtil(saveFilename,
					pr.getSmbDomain(), pr.getSmbUser(),
					pr.getSmbPassword(),
					pr.getLmCompatibility(),
					pr.getSmbHostname(), pr.isIgnoreCifs());
			fileutil.saveBytesToFile(retVal.getFileArray());
			log.debug("Nach Datei speichern");

			// content holds only the generated file name without the folder, the same name that
			// ends saveFilename.
			file.addContent(new Element("content").setContent(XmlHelper
					.AsCDATA(datum
							+ "_" + guid + "_" + filename)));
			
			newroot.addContent(file);
			newdoc.addContent(newroot);

			ret = JDOMUtil.DocumentToString(newdoc);
		} catch (Exception e) {
			log.error("Fehler in Methode -> getFile : " + e.toString());
			throw e;
		}

		return ret;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#getFilePart(org.jdom
	 * .Element)
	 */
	@Override
	public String getFilePart(Element job) throws Exception {
		// Returns one slice of a document as base64 inside a Job XML, in one of two modes chosen
		// by the abrufen element. With "wahr" the document is fetched from the service: if it fits
		// into partsize it is returned whole with eof "J" and nothing is written, otherwise it is
		// saved to the AppData folder and a slice is read from that copy. In the other mode the
		// slice is read from the file named by sourcefile, which has to lie inside the AppData
		// folder. The response echoes saveFilename as sourcefile so a later call can keep reading
		// the same copy.
		String ret = "";
		boolean dateischreiben = false;
		try {
			log.debug("Ermittel Verzeichnis in AppData");

			String appdatafolder = pr.getLocAppData();
			// startpos and partsize must be plain integers; a non-numeric value throws
			// NumberFormatException, which the outer catch logs and rethrows.
			int startpos = Integer.parseInt(job.getChild("startpos")
					.getTextTrim());
			int len = Integer.parseInt(job.getChild("partsize").getTextTrim());

			String filename = job.getChild("filename").getTextTrim();
			if (filename.indexOf("\\") == 0) {
				filename = filename.substring(filename.indexOf("\\") + 1);
			}
			log.debug("Dateinamen in SELMEVIO Bau : " + filename);
			if (filename.compareTo("") == 0) {
				log.debug("Dateinamen wurde nicht übergeben -> Tempdateiname erzeugen");
				filename = "temp.dms";
			}
			String guid = new RandomGUID().toString();

			// mfile is built from the raw filename element rather than the defaulted name, then
			// cut to the text after its last backslash before it goes out as namefile.
			String mfile = Helper.DatumWandelnRev(new Date()).replace(".", "")
					+ "_" + guid + "_"
					+ job.getChild("filename").getTextTrim();
			while (mfile.indexOf("\\") >= 0) {
				mfile = mfile.substring(mfile.indexOf("\\") + 1);
			}

			log.debug("Dateinamen Neu : " + filename);
			while (filename.indexOf("\\") >= 0) {
				filename = filename.substring(filename.indexOf("\\") + 1);
			}

			Document newdoc = new Document();
			Element newroot = new Element("Job");
			newroot.addContent(new Element("name").setContent(XmlHelper
					.AsCDATA("getfilepart")));
			Element file = new Element("File");
			file.addContent(new Element("extension").setContent(XmlHelper
					.AsCDATA(this.getExtension(filename))));

			// Datei speichern
			FileUtil fileutil = null;
			String saveFilename = "";
			byte bytes[] = null;
			if (job.getChild("abrufen").getTextTrim()
					.equalsIgnoreCase("wahr")) {
				saveFilename = appdatafolder + File.separator
						+ Helper.DatumWandelnRev(new Date()).replace(".", "")
						+ "_" + guid + "_" + filename;
				log.debug("Datei speichern unter : " + saveFilename);

				log.debug("Datei abrufen mit ID : "
						+ job.getChild("extdocumentid").getTextTrim());

				de.selmevio.service.dmsservice.dms.handler.ccdms.File retVal = this.stub
						.getDocumentB(pr.getDmsUser(),
						pr.getDmsPwd(), job
								.getChild("extdocumentid").getTextTrim(), true);

				// ermittle Größe des Arrays
				if (retVal.getFileArray().length <= len) {
					bytes = retVal.getFileArray();
				} else {
					log.debug("Datei speichern");
					fileutil = new FileUtil(saveFilename,
							pr.getSmbDomain(), pr.getSmbUser(),
							pr.getSmbPassword(),
							pr.getLmCompatibility(),
							pr.getSmbHostname(), pr.isIgnoreCifs());

					fileutil.saveBytesToFile(retVal.getFileArray());
					dateischreiben = true;
					log.debug("Nach Datei speichern");
					bytes = fileutil.getBytesFromFile(startpos, len);
				}
			} else {
				saveFilename = job.getChild("sourcefile").getTextTrim();
				// isInFolder compares canonical paths, so a sourcefile such as
				// AppData\..\other\x.bin is rejected before any file is opened.
				if (!this.isInFolder(appdatafolder, saveFilename)) {
					throw new Exception("Quelldatei liegt nicht im Verzeichnis " + appdatafolder);
				}
				fileutil = new FileUtil(saveFilename,
						pr.getSmbDomain(), pr.getSmbUser(),
						pr.getSmbPassword(),
						pr.getLmCompatibility(),
						pr.getSmbHostname(), pr.isIgnoreCifs());
				// Set in this mode as well, so the source file is deleted once the last slice has
				// been read.
				dateischreiben = true;
				bytes = fileutil.getBytesFromFile(startpos, len);

			}

			file.addContent(new Element("content").setContent(XmlHelper
					.AsCDATA(Helper.DatumWandelnRev(new Date()).replace(".", "")
							+ "_" + guid + "_" + filename)));

			newroot.addContent(file);

			newdoc.addContent(newroot);

			try {
				BASE64Encoder encoder = new BASE64Encoder();
				String part = encoder.encode(bytes);

				// Job now carries two content elements: File/content with the generated name and
				// Job/content with the base64 slice; namefile carries mfile.
				newroot.addContent(new Element("sourcefile")
						.setText(saveFilename));
				newroot.addContent(new Element("content").setText(part));
				newroot.addContent(new Element("namefile").setText(mfile));
				// eof is "J" when the whole document fit into one part; otherwise FileUtil
				// decides, and when it reports the end the working file is deleted.
				if (!dateischreiben) { // benötigte Datei wurde schon
					// vollständig verarbeitet
					newroot.addContent(new Element("eof").setText("J"));
				} else {
					if (fileutil.eof()) {
						newroot.addContent(new Element("eof").setText("J"));
						if (dateischreiben) {
							fileutil.delete();
						}
					} else {
						newroot.addContent(new Element("eof").setText("N"));
					}
				}
				ret = JDOMUtil.DocumentToString(newdoc);

				log.debug("ret = " + ret);

			} catch (Exception e) {
				log
						.error("Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden");
				log.error((e.getCause() != null ? e.getCause() : e).toString());
				log.error("xml = " + ret);
				throw new Exception(
						"Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden: "
								+ (e.getCause() != null ? e.getCause() : e).toString());
			}

		} catch (Exception e) {
			log.error("Fehler in Methode -> getFilePart : " + e.toString());
			throw e;
		}

		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#getFolder(org.jdom.Element
	 * )
	 */
	@Override
	public String getFolder(Element job) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#getStatus(org.jdom.Element
	 * )
	 */
	@Override
	public String getStatus(Element job) throws Exception {
		// Maps the service's integer archive status to text: 1 gives "Datenbank", 2 gives "zum
		// Archivieren vorgemerkt", and any other value, for example 0 or 3, gives "archiviert".
		String ret = "";
		try {
	        String fileId = job.getChild("extdocumentid").getTextTrim();
	        DocStatus status = this.stub.checkDocArchiveStatus(
                    pr.getDmsUser(), pr.getDmsPwd(), fileId);
	        switch (status.getIntDocStatus()) {
	        	case 1: ret = "Datenbank";
	        		break;
	        	case 2: ret = "zum Archivieren vorgemerkt";
	    			break;
	        		default: ret = "archiviert";
	        }
		} catch (Exception e) {
			log.error("Fehler in Methode -> getStatus : " + e.toString());
			throw e;
		}
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#moveFile(org.jdom.Element
	 * )
	 */
	@Override
	public String moveFile(Element job) throws Exception {
		// Moves a document to the folder given by extfolderid and then checks the folder it came
		// from (oldfolderid) for emptiness. Both ids are read with getValue, so they must be bare
		// integers; surrounding whitespace makes parseInt throw.
		Integer intFolderId = Integer.parseInt(job.getChild("extfolderid").getValue()); 
		Integer intOldFolderId = Integer.parseInt(job.getChild("oldfolderid").getValue());
		String strDocId = job.getChild("extdocumentid").getTextTrim();
		Integer jahr = 0;
		String og = "";
		Long az = Long.parseLong("0");
		String sqlstr = "";
		
		log.debug("Vor Datenbank öffnen!");
		this.OpenDatabase();
		sqlstr = "SELECT * FROM MEDAZFILE WHERE FELD21 = '" + strDocId.replace("'", "''")
				+ "'";
		log.debug(sqlstr);
		Statement stmt2 = dbmain.getActiveStatement();
		ResultSet rs2 = stmt2.executeQuery(sqlstr);
		// Only year, og and az are read here, because the target path is derived from the case key
		// and the folder id alone.
		if (rs2.next()) {
			jahr = Helper.getIntValue(rs2, 1);
			og = Helper.getStringValue(rs2, 2);
			az = Helper.getLongValue(rs2, 3);
		}
		dbmain.releaseStatement(stmt2);
		this.CloseDatabase();
		log.debug("Nach Datenbank schließen!");
		
		log.debug("Ordner ermitteln in CCDMSHandler");
		// getFolderID turns the path into the folder GUID that moveObjectB expects as target.
		String strFolderNew = this.getFolderNames(intFolderId, jahr, og, az);
		strFolderNew = this.getFolderID(strFolderNew);
		log.debug("Vor moveFile in CCDMSHandler");
		
		// Object type 1 is passed as in the other document calls such as archivObjects and
		// renameObject; the result's toString is what the caller receives.
		Result retval = this.stub.moveObjectB(pr.getDmsUser(),pr.getDmsPwd(),1,strDocId,strFolderNew,"");
		
		log.debug("Nach MoveFile in CCDMSHandler mit Ergebnis: " + retval.toString());
		
		// Runs after the move, so the old folder is checked once the document has left it.
		this.CheckFolder(intOldFolderId, jahr, og, az);
		return retval.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#moveFolder(org.jdom
	 * .Element)
	 */
	@Override
	public String moveFolder(Element job) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#putFile(org.jdom.Element
	 * )
	 */
	@Override
	public String putFile(Element job) throws Exception {
	    // Uploads a file placed in the exchange folder: the case key and running number are cut
	    // from the fixed-width probaugid, the file is moved to the target exchange folder,
	    // streamed to the service in chunks, registered as a document under the case folder path,
	    // indexed with keywords and, unless extfolderid is -1, archived. Returns the GUID of the
	    // new document.
	    String ret = "";
	    String datei = "";
	    String dateiorg = "";
	    String filename = "";
		try {
		    log.debug("Vor PutFile in CCDMSHandler");
		    String TempFN = "";
		    
			Element elFile = job.getChild("file");
			// probaugid is fixed width and needs at least 29 characters: 0-3 year, 4-7 og, 8-22
			// az, 23-28 running number. For example "1234AB  000000000000345000007" gives jahr
			// 1234, og "AB  ", az 345 and nrMEDAZ 7; a shorter value throws
			// StringIndexOutOfBoundsException.
			Integer jahr = Integer.parseInt(elFile.getChild("probaugid").getTextTrim().substring(0,4));
			log.debug("nach jahr lesen!");
			String og = elFile.getChild("probaugid").getTextTrim().substring(4,8);
			log.debug("nach og lesen!");
			Long az = Long.parseLong(elFile.getChild("probaugid").getTextTrim().substring(8,23));
			log.debug("nach az lesen!");
			Long nrMEDAZ = Long.parseLong(elFile.getChild("probaugid").getTextTrim().substring(23,29));
			log.debug("nach nrMEDAZ lesen!");
		    String aktenzeichen = "";
			// A og of "~" is left out of the file reference, giving "1234-345"; otherwise the
			// trimmed og leads, giving "AB 1234-345" for the example above.
			if ( og.trim().equals("~")) {
				aktenzeichen = jahr.toString() + "-" + az.toString();
			} else {
				aktenzeichen = og.trim() + " " + jahr.toString() + "-" + az.toString();
			}
			datei = elFile.getChild("content").getTextTrim();
			dateiorg = elFile.getChild("name").getTextTrim();
			
			// When the original name is numeric on both sides of its last dot, such as "17.5", the
			// content name's last dot becomes an underscore and ".doc" is appended, so "abc.5"
			// becomes "abc_5.doc".
			if (dateiorg.lastIndexOf(".") > 0 && 
				Helper.isNumeric(dateiorg.substring(0, dateiorg.lastIndexOf(".")))  && 
				Helper.isNumeric(dateiorg.substring(dateiorg.lastIndexOf(".") + 1))) {
					datei = datei.substring(0, datei.lastIndexOf(".")) + "_" + datei.substring(datei.lastIndexOf(".") + 1) + ".doc";
			}
			
			File file = new File(pr.getExchangeFolder().trim() + File.separator + datei);
			// Both the target path in the exchange folder and the uploaded source path in the
			// other exchange folder have to resolve inside their folders; a name with "..\" that
			// leaves either folder aborts the upload.
			if (!this.isInFolder(pr.getExchangeFolder().trim(), file.getPath())
					|| !this.isInFolder(pr.getSelmevioBauExchangeFolder().trim(), pr.getSelmevioBauExchangeFolder().trim() + File.separator + elFile.getChild("content").getTextTrim())) {
				throw new Exception("Datei liegt nicht im Austauschverzeichnis");
			}
			
			
			// Moves the uploaded file to the target path, where the stream below reads it.
			if ((pr.getSelmevioBauExchangeFolder().trim() + File.separator + elFile.getChild("content").getTextTrim() 
					!= pr.getExchangeFolder().trim() + File.separator + datei )) {
						File file2 = new File(pr.getSelmevioBauExchangeFolder().trim() + File.separator + elFile.getChild("content").getTextTrim());
						file2.renameTo(file);
					
			}
			
			// Sends the file in 500000-byte chunks; the name returned by each sendFile call is
			// passed into the next, starting from "". For example 1,200,000 bytes go out as
			// 500000, 500000 and 200000, a file of exactly 500000 bytes goes out in a single call,
			// and an empty file as one empty chunk.
			FileInputStream in = new FileInputStream(file);  
			try {
			in.getChannel().position(0L);
			long groesse = 0L;
			groesse = in.getChannel().size();
			while (groesse - in.getChannel().position() > 500000L) {
				byte [] file_part = new byte[500000];
				in.read(file_part, 0, 500000);
				TempFN = this.stub.sendFile(pr.getDmsUser(),pr.getDmsPwd(),file_part, file.getPath(), TempFN);
			}
			// The remaining size is at most 500000 here, so the cast to int cannot overflow.
			byte [] file_part = new byte[(int)(groesse - in.getChannel().position())];
			in.read(file_part, 0, (int)(groesse - in.getChannel().position()));
			TempFN = this.stub.sendFile(pr.getDmsUser(),pr.getDmsPwd(),file_part, file.getPath(), TempFN);
			} finally {
				in.close();
			}

			// Document title in the service, for example "7. Plan - a.pdf" for running number 7,
			// caption "Plan" and name "a.pdf".
			filename = nrMEDAZ.toString() + ". " + elFile.getChild("caption").getTextTrim() + " - " + elFile.getChild("name").getTextTrim();

			// The folder path comes from getFolderNames, which opens and closes the database
			// itself; the last TempFN identifies the uploaded content.
			CreatedObject retval = this.stub.createCCDMSObjectsB(
					this.getFolderNames(Integer.parseInt(elFile.getChild("extfolderid").getTextTrim()), jahr, og, az),
					"", filename, TempFN, (short)1, true, pr.getDocTyp(), aktenzeichen, "", "", "", "", "", "", pr.getDmsUser(),
					pr.getDmsPwd(), "", (short)1, "", "");
		
			ret = retval.getGUID();
		    log.debug("Nach PutFile in CCDMSHandler");
		    
		    // A null GUID means creation failed: the error description is logged and null is
		    // returned after the cleanup below.
		    if (ret != null) {
		    	this.VerschlagwortungDokument(jahr, og, az, ret);					
				Integer grp = Integer.parseInt(elFile.getChild("extfolderid").getTextTrim());
				// extfolderid -1 maps to the "Dokumente" folder in getFolderNames; documents there
				// are indexed but not archived.
				if (grp.intValue() != -1) {
					this.stub.archivObjects(pr.getDmsUser(),pr.getDmsPwd(), (short)1, true, ret);	
				}
		    } else {
		    	log.error("Fehler in Methode -> putFile : " + retval.getErrDescript());
		    }
			
			// Cleanup of outdated files in the selected exchange folder runs after the upload,
			// with the same client-suffixed configuration key as in getFile.
			log.debug("Lösche veraltete Dateien");
			String config = "de.selmevio.service.dmsservice.configfile";
			if (this.pr.getClient() != null) {
				config += "." + this.pr.getClient();
			}
			ProBaugHelper pbh = new ProBaugHelper(dbmain,
					new ProBaugPreferences(config));
			pbh.DeleteOlderFiles(this.pr.getSelmevioBauExchangeFolder().trim());			

		    return ret;
		} catch (Exception e) {
			log.error("Fehler in Methode -> putFile : " + e.toString());
			// Every failure is rethrown as a plain Exception carrying the original's toString, so
			// callers see one exception type.
			throw new Exception(e.toString());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#putFilePart(org.jdom.Element
	 * )
	 */
	@Override
	public String putFilePart(Element job) throws Exception {
		// Receives an upload in base64 pieces, one per call. Each piece is sent with sourcefile as
		// the temporary name, and the name the service returns is the call's result, which the
		// caller passes back as sourcefile with the next piece. When eof is "wahr" in any case,
		// the same document creation as in putFile runs and the GUID is returned instead; for
		// three pieces, the first two calls return temporary names and the third returns the GUID.
		String ret = "";
	    String dateiorg = "";
	    String filename = "";
	    String TempFN = "";
	    
	    try {
		    log.debug("Vor PutFilePart in CCDMSHandler");
		    
			Element elFile = job.getChild("file");
			
			BASE64Decoder decoder = new BASE64Decoder();
			// The piece is decoded in memory from the content text before it is sent.
			byte [] bytes = decoder.decodeBuffer(elFile.getChild("content").getTextTrim());
			
			dateiorg = elFile.getChild("name").getTextTrim();
			TempFN = job.getChild("sourcefile").getTextTrim();
			// dateiorg, the original name, is passed as the file name, unlike putFile, which
			// passes the local path.
			TempFN = this.stub.sendFile(pr.getDmsUser(),pr.getDmsPwd(),bytes, dateiorg, TempFN);
			if (job.getChild("eof").getTextTrim().equalsIgnoreCase("wahr")) {
				// Same fixed-width split of probaugid as in putFile; it is only needed, and only
				// checked, on the final piece.
				Integer jahr = Integer.parseInt(elFile.getChild("probaugid").getTextTrim().substring(0,4));
				log.debug("nach jahr lesen!");
				String og = elFile.getChild("probaugid").getTextTrim().substring(4,8);
				log.debug("nach og lesen!");
				Long az = Long.parseLong(elFile.getChild("probaugid").getTextTrim().substring(8,23));
				log.debug("nach az lesen!");
				Long nrMEDAZ = Long.parseLong(elFile.getChild("probaugid").getTextTrim().substring(23,29));
				log.debug("nach nrMEDAZ lesen!");
			    String aktenzeichen = "";
				if ( og.trim().equals("~")) {
					aktenzeichen = jahr.toString() + "-" + az.toString();
				} else {
					aktenzeichen = og.trim() + " " + jahr.toString() + "-" + az.toString();
				}
				filename = nrMEDAZ.toString() + ". " + elFile.getChild("caption").getTextTrim() + " - " + elFile.getChild("name").getTextTrim();

				CreatedObject retval = this.stub.createCCDMSObjectsB(
						this.getFolderNames(Integer.parseInt(elFile.getChild("extfolderid").getTextTrim()), jahr, og, az),
						"", filename, TempFN, (short)1, true, pr.getDocTyp(), aktenzeichen, "", "", "", "", "", "", pr.getDmsUser(),
						pr.getDmsPwd(), "", (short)1, "", "");
			
				ret = retval.getGUID();
			    log.debug("Nach PutFile in CCDMSHandler");
			    
				if (ret != null) {
			    	this.VerschlagwortungDokument(jahr, og, az, ret);					
					Integer grp = Integer.parseInt(elFile.getChild("extfolderid").getTextTrim());
					if (grp.intValue() != -1) {
						this.stub.archivObjects(pr.getDmsUser(),pr.getDmsPwd(), (short)1, true, ret);	
					}
			    } else {
			    	log.error("Fehler in Methode -> putFile : " + retval.getErrDescript());
			    }
				
			} else {
				// Intermediate pieces return the temporary name so the caller can send it back as
				// sourcefile.
				ret = TempFN;				
			}
			return ret;
		} catch (Exception e) {
			log.error("Fehler in Methode -> putFile : " + e.toString());
			throw new Exception(e.toString());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#putFolder(org.jdom.Element
	 * )
	 */
	@Override
	public String putFolder(Element job) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#setStatus(org.jdom.Element
	 * )
	 */
	@Override
	public String setStatus(Element job) throws Exception {
		// Archives the document for status 2 or 3; every other status is accepted without any
		// call, and null is returned in both cases.
		try {
		    log.debug("Vor SetStaus in CCDMSHandler");
		    String DocId =job.getChild("extdocumentid").getTextTrim();
			Integer iStatus = Integer.parseInt(job.getChild("status").getTextTrim());
			if (iStatus.intValue() == 2 || iStatus.intValue() == 3) {
				this.stub.archivObjects(pr.getDmsUser(),pr.getDmsPwd(), (short)1, true, DocId);	
			}
			return null;
		} catch (Exception e) {
			log.error("Fehler in Methode -> setStatus : " + e.toString());
			throw new Exception(e.toString());
		}
	}

	/**
	 * Builds a "|"-prefixed location text from an object's address record: town, optional
	 * district, street and house number, such as "|Town|District|Street|3a". product 1 reads
	 * OBJ04, any other value OBJ04ALL. Returns "" when there is no object row, when the town id is
	 * not positive, or when a street id is set but no street row matches. Relies on dbmain being
	 * open and never opens or closes it.
	 */
	public String getLageStrasse(Long hschl, Integer product) throws Exception {
		String Tabelle = "";
		Integer Ort = 0;
		Integer Ortsteil = 0;
		Long Strasse = 0L;
		String HNr = "";
		switch (product) {
		case 1:
			Tabelle = "OBJ04";
			break;
		default:
			Tabelle = "OBJ04ALL";
		}
		String ret = "";
		try {
			String sqlstr = "SELECT * FROM " + Tabelle + " WHERE FELD1 = " + hschl.toString();
			Statement stmt3 = dbmain.getActiveStatement();
			ResultSet rs3 = stmt3.executeQuery(sqlstr);
			if (rs3.next()) {
				// Object columns: 3 town id, 6 district id, 4 street id, 5 house number.
				Ort = Helper.getIntValue(rs3, 3);
				Ortsteil = Helper.getIntValue(rs3, 6);
				Strasse = Helper.getLongValue(rs3, 4);
				HNr = Helper.getStringValue(rs3, 5).trim();
								
				if (Ort > 0) {
					// Zuerst Abfrage des Wohnortes
					sqlstr = "SELECT * FROM BG28 WHERE FELD1 = " + Ort ;
					Statement stmt4 = dbmain.getActiveStatement();
					ResultSet rs4 = stmt3.executeQuery(sqlstr);
					if (rs4.next()) {
						ret += "|" + Helper.getStringValue(rs4, 2).trim();
					}
					dbmain.releaseStatement(stmt4);				
					if (Ortsteil > 0) {
						// Abfrage des Ortsteils
						sqlstr = "SELECT * FROM BG29 WHERE FELD1 = " + Ort + " AND FELD2 = " + Ortsteil ;
						Statement stmt41 = dbmain.getActiveStatement();
						ResultSet rs41 = stmt41.executeQuery(sqlstr);
						if (rs41.next()) {
							ret += "|" + Helper.getStringValue(rs41, 3).trim();
						}
						dbmain.releaseStatement(stmt41);				
					}
					if (Strasse > 0) {
						// Abfrage der Straße
						if (Ortsteil > 0) {
							// With a district set, street rows of that district or of district 0
							// match; district 2 accepts FELD2 values 2 and 0.
							sqlstr = "SELECT * FROM BG08 WHERE FELD1 = " + Ort + " AND FELD2 IN (" + Ortsteil + ",0) AND FELD3 = " + Strasse ;
						} else {
							sqlstr = "SELECT * FROM BG08 WHERE FELD1 = " + Ort + " AND FELD3 = " + Strasse ;
						}
						Statement stmt41 = dbmain.getActiveStatement();
						ResultSet rs41 = stmt41.executeQuery(sqlstr);
						if (rs41.next()) {
							ret += "|" + Helper.getStringValue(rs41, 4).trim();
							ret += "|" + HNr;							
						} else {
							// A missing street discards the town and district already collected
							// and yields "".
							dbmain.releaseStatement(stmt41);
							dbmain.releaseStatement(stmt3);
							return "";
						}
						dbmain.releaseStatement(stmt41);				
					}								
					dbmain.releaseStatement(stmt3);
				} else {
					dbmain.releaseStatement(stmt3);
					return "";
				}
			}
		} catch (Exception e) {
			log.error("Fehler in Methode -> getLageStrasse : " + e.toString());
			throw e;
		}

		return ret;		
	}

	/**
	 * Builds a "|"-prefixed cadastral text from the object's OBJ03 (product 1) or OBJ03ALL record,
	 * such as "|Town|Gemarkung: Name|Flur 3|Flurstk 12". Text is returned only when the town id is
	 * positive and both Gemarkung and Flurstk are non-empty; every other path gives "". The Flur
	 * part is left out when it is "~" or empty. Like getLageStrasse it uses the already open
	 * dbmain.
	 */
	public String getLageKataster(Long hschl, Integer product) throws Exception {
		String Tabelle = "";
		Integer Ort = 0;
		String Gemarkung = "";
		String Flur = "";
		String Flurstk = "";
		switch (product) {
		case 1:
			Tabelle = "OBJ03";
			break;
		default:
			Tabelle = "OBJ03ALL";
		}
		 
		String ret = "";
		try {
			String sqlstr = "SELECT * FROM " + Tabelle + " WHERE FELD1 = " + hschl.toString();
			Statement stmt3 = dbmain.getActiveStatement();
			ResultSet rs3 = stmt3.executeQuery(sqlstr);
			if (rs3.next()) {
				// Object columns: 3 town id, 4 Gemarkung key, 5 Flur, 6 Flurstück; the key is
				// looked up in BG21 for the Gemarkung name.
				Ort = Helper.getIntValue(rs3, 3);
				Gemarkung = Helper.getStringValue(rs3, 4).trim();
				Flur = Helper.getStringValue(rs3, 5).trim();
				Flurstk = Helper.getStringValue(rs3, 6).trim();
				if (Ort > 0) {
					// Zuerst Abfrage des Wohnortes
					sqlstr = "SELECT * FROM BG28 WHERE FELD1 = " + Ort ;
					Statement stmt4 = dbmain.getActiveStatement();
					ResultSet rs4 = stmt3.executeQuery(sqlstr);
					if (rs4.next()) {
						ret += "|" + Helper.getStringValue(rs4, 2).trim();
					}
					dbmain.releaseStatement(stmt4);				
					if (!Gemarkung.equals("")) {
						// Abfrage der Gemarkung
						sqlstr = "SELECT * FROM BG21 WHERE FELD1 = '" + Gemarkung + "'" ;
						Statement stmt41 = dbmain.getActiveStatement();
						ResultSet rs41 = stmt41.executeQuery(sqlstr);
						if (rs41.next()) {
							ret += "|Gemarkung: " + Helper.getStringValue(rs41, 2).trim();
						}
						dbmain.releaseStatement(stmt41);
						if (!Flurstk.equals("")) {
							if (!Flur.equals("~") && !Flur.equals("")) {
								ret += "|Flur " + Flur;
							}
							ret += "|Flurstk " + Flurstk;						
							dbmain.releaseStatement(stmt3);
							return ret;
						}
					}
				} else {
					dbmain.releaseStatement(stmt3);
					return "";
				}
				dbmain.releaseStatement(stmt3);				
				return "";
			}
		} catch (Exception e) {
			log.error("Fehler in Methode -> getLageKataster : " + e.toString());
			throw e;
		}
		return ret;
	}

    /**
     * Builds the pipe-separated folder path for a folder id and case key. Ids below -999 are
     * series folders (-1000 is "Medien zur Serie" itself, -1003 is series 3 with its OBJ12
     * descriptions), -1 to -9 map to fixed names, and any other id walks the MEDGRP parent chain.
     * The case part goes in front: for og "objb" a descriptor of the object file, otherwise year,
     * og and az, then the configured root folder. For example root "Akten", jahr 1234, og "AB", az
     * 345 and id -3 give "Akten|1234|AB|345|eMail|Posteingang".
     */
    private String getFolderNames(Integer id, Integer jahr, String og, Long az) throws Exception {
		
    	log.debug("Vor Datenbank öffnen!");
		// Opens its own connection into dbmain and closes it at the end, so a caller's statements
		// on dbmain must be released before this call.
		this.OpenDatabase();
		
    	String ret = "";
    	if (id < -999) {									// virtuelle Ordner
    		switch (id) {
    		case -1000: ret = "Medien zur Serie";
        		break;    		
    		default: 
    			// (id + 1000) * -1 recovers the series number: -1003 becomes 3, matched against
    			// OBJ01BL FELD5 for the object az.
    			String sqlstr = "SELECT * FROM OBJ01BL WHERE FELD1 = " + az.toString() + " AND FELD5 = " + ((id + 1000) * -1);
        		log.debug(sqlstr);
        		Statement stmt2 = dbmain.getActiveStatement();
        		ResultSet rs2 = stmt2.executeQuery(sqlstr);
        		if (rs2.next()) {
        			// OBJ01BL columns 9 to 11 narrow the OBJ12 key step by step; each positive one
        			// adds the next OBJ12 description, the first after the series heading and the
        			// later ones after " - ".
        			if (Helper.getIntValue(rs2, 9) > 0) {
            			sqlstr = "SELECT * FROM OBJ12 WHERE FELD1 = " + Helper.getIntValue(rs2, 2)  + " AND FELD2 = " + Helper.getIntValue(rs2, 9);
            			Statement stmt3 = dbmain.getActiveStatement();
            			ResultSet rs3 = stmt3.executeQuery(sqlstr);
            			if (rs3.next()) {
            				ret += "Medien zur Serie|Nr.: " + ((id + 1000) * -1) + " " + Helper.getStringValue(rs3, 5).trim();
            			}
            			dbmain.releaseStatement(stmt3);			
        			}
        			if (Helper.getIntValue(rs2, 10) > 0) {
            			sqlstr = "SELECT * FROM OBJ12 WHERE FELD1 = " + Helper.getIntValue(rs2, 2)  + " AND FELD2 = " + Helper.getIntValue(rs2, 9) + " AND FELD3 = " + Helper.getIntValue(rs2, 10);
            			Statement stmt3 = dbmain.getActiveStatement();
            			ResultSet rs3 = stmt3.executeQuery(sqlstr);
            			if (rs3.next()) {
            				ret += " - " + Helper.getStringValue(rs3, 5).trim();
            			}
            			dbmain.releaseStatement(stmt3);			
        			}
        			if (Helper.getIntValue(rs2, 11) > 0) {
            			sqlstr = "SELECT * FROM OBJ12 WHERE FELD1 = " + Helper.getIntValue(rs2, 2)  + " AND FELD2 = " + Helper.getIntValue(rs2, 9) + " AND FELD3 = " + Helper.getIntValue(rs2, 10) + " AND FELD4 = " + Helper.getIntValue(rs2, 11);
            			Statement stmt3 = dbmain.getActiveStatement();
            			ResultSet rs3 = stmt3.executeQuery(sqlstr);
            			if (rs3.next()) {
            				ret += " - " + Helper.getStringValue(rs3, 5).trim();
            			}
            			dbmain.releaseStatement(stmt3);			
        			}
        		}
    		}
    	} else {
    		switch (id) {
    			case -1: ret = "Dokumente";			// Vorgangsdokumente
    				break;
    			case -2: ret = "eMail";				// eMails
    				break;
    			case -3: ret = "eMail|Posteingang";	// eMail/Posteingang
    				break;
    			case -4: ret = "eMail|Postausgang";	// eMail/Postausgang
    				break;
    			case -5: ret = "Dokumente|Veröffentlicht";	// Veröffentlichte Dokumente
    				break;
    			case -6: ret = "Dokumente";				// Zur Signatur vorgesehene Dokumente
    				break;
    			case -7: ret = "Signierte Medien";	// Signierte Dokumente
	    			break;
    			case -8: ret = "Bilder / Pläne";		// Zeichnungen und Bilder
	    			break;
    			case -9: ret = "Objektdokumente";		// Objektdokumente
	    			break;
    			default: 
    				String sqlstr = "SELECT * FROM MEDGRP WHERE FELD1 = " + id.toString();
            		log.debug(sqlstr);
            		Statement stmt2 = dbmain.getActiveStatement();
            		ResultSet rs2 = stmt2.executeQuery(sqlstr);
            		// Each row's name goes in front of what was collected, and a positive parent
            		// in column 3 reloads the result set with the parent row, so the loop climbs
            		// to the top group. For example group 12 "Pläne" with parent 4 "Bau" gives
            		// "Bau|Pläne|", keeping the trailing pipe.
            		while (rs2.next()) {
            			ret = Helper.getStringValue(rs2, 2) + "|" + ret;
            			if (Helper.getIntValue(rs2, 3) > 0) {
                			sqlstr = "SELECT * FROM MEDGRP WHERE FELD1 = " + Helper.getStringValue(rs2, 3);
                    		dbmain.releaseStatement(stmt2);
                    		log.debug(sqlstr);
                    		stmt2 = dbmain.getActiveStatement();
                    		rs2 = stmt2.executeQuery(sqlstr);
            			}
            		}
            		dbmain.releaseStatement(stmt2);
            		log.debug("Nach Datenbank schließen!");
    		}
    	}
		// og "objb" (trimmed, any case) switches to object files; jahr then selects the kind: 101
		// gives the property file, other values a procedure number jahr - 100, so 103 gives
		// procedure 3 and reads OBJ04ALL and OBJ03ALL.
		if (og.trim().toLowerCase().equals("objb")) {
			String verfahren = "";
			String config = "de.selmevio.service.dmsservice.configfile"; 
			if (this.pr.getClient() != null) { 
				config += "." + this.pr.getClient(); 
			} 
			ProBaugHelper pbh = new ProBaugHelper(dbmain,new ProBaugPreferences(config)); 
			switch (jahr) {
			case 101: 
				verfahren = "Grundstücksdatei";
				String sqlstr="";
				if (id == -1000) {
					// For the series root -1000 any OBJ01BL row of the object is enough; otherwise
					// only the row with that series number.
					sqlstr = "SELECT * FROM OBJ01BL WHERE FELD1 = " + az.toString();
				} else {
					sqlstr = "SELECT * FROM OBJ01BL WHERE FELD1 = " + az.toString() + " AND FELD5 = " + ((id + 1000) * -1);
				}
        		log.debug(sqlstr);
        		Statement stmt2 = dbmain.getActiveStatement();
        		ResultSet rs2 = stmt2.executeQuery(sqlstr);
        		if (rs2.next()) {
    				String Strasse = this.getLageStrasse(az, 1);
    				if (Strasse == "") {
    					String kataster = this.getLageKataster(az, 1);
    					if (kataster.trim() != "") {
    						verfahren += this.getLageKataster(az, 1);
    					} else {
        					if (Helper.getIntValue(rs2, 2) > 0) {
            					sqlstr = "SELECT * FROM OBJ12 WHERE FELD1 = " + Helper.getIntValue(rs2, 2) ;
                    			Statement stmt3 = dbmain.getActiveStatement();
                    			ResultSet rs3 = stmt3.executeQuery(sqlstr);
                    			if (rs3.next()) {
                    				verfahren += "|Eintragungsart: " + Helper.getStringValue(rs3, 5).trim()+"|"+"Id.: " + az.toString();
                    			}
                    			dbmain.releaseStatement(stmt3);			
                			}
    					}
    				} else {
    					verfahren += Strasse;    					
    				}
        		}
				break;    			
			default:
				// The procedure name for jahr - 100 comes from the helper built on the current
				// dbmain; the location text from getLageStrasse or getLageKataster follows it, or
				// "|Id: az" when neither yields text.
				verfahren = "Objektdatei " + pbh.getVerfahrensname(jahr - 100);
				String Strasse = this.getLageStrasse(az, jahr - 100);
				if (Strasse == "") {
					String kataster = this.getLageKataster(az, jahr - 100);
					if (kataster.trim() != "") {
						verfahren += this.getLageKataster(az, jahr - 100);
					} else {
						verfahren += "|Id: " + az.toString();
					}
				} else {
					verfahren += Strasse;    					
				}
				break;
			}
			ret = verfahren + "|" + ret;    		
		} else {
    		// The case prefix is added only when both year and az are positive; a key left at 0
    		// after a failed lookup leaves the path directly under the root folder.
    		if ( (jahr > 0) && (az > 0) ) {
	    		if ( og.trim().equals("~")) {
	    			ret = jahr.toString() + "|" + az.toString() + "|" + ret;
	    		} else {
	    			ret = jahr.toString() + "|" + og.trim() + "|" + az.toString() + "|" + ret;
	    		}
    		}
		}    		
    	// An empty root folder setting leaves the path without a root prefix.
    	if (!pr.getRootFolder().trim().equals("")) {
    		ret = pr.getRootFolder().trim() + "|" + ret;
    	}
		this.CloseDatabase();

		return ret;
    	
    }

    /**
     * Canonical paths resolve ".." and links before comparing, and the base gets a trailing
     * separator so that a folder C:\ex does not accept C:\ex2\f. Canonicalization errors surface
     * as IOException.
     */
    private boolean isInFolder(String folder, String path) throws Exception {
        String base = new File(folder + File.separator).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base);
    }

    /**
     * Text after the last dot; a name without a dot, or whose last dot is its first character,
     * gives "". For example "a.pdf" gives "pdf" and ".pdf" gives "".
     */
    private String getExtension(String filename) {
        String extension = "";

        if (filename.lastIndexOf(".") > 0) {
                extension = filename.substring(filename.lastIndexOf(".") + 1);
        }

        return extension;
    }

    /**
     * Resolves the folder for the id and case key to its GUID, asks the service for its children
     * and deletes the folder as object type 2 when neither a document list nor a folder list comes
     * back.
     */
    private void CheckFolder(Integer id, Integer jahr, String og, Long az) throws Exception {
    	String folderPath ="";
    	String folderId = "";
    	try {
	    	folderPath = this.getFolderNames(id, jahr, og, az);
	    	log.debug("ermittelter Pfad: " + folderPath);
	    	folderId = this.getFolderID(folderPath);
	    	log.debug("ermittelte OrdnerID: " + folderId);
	    	// Only whether both lists are null is checked, not how many entries they hold.
	    	Child_List retVal = this.stub.getChildList(pr.getDmsUser(), pr.getDmsPwd(), folderId, 0, 1, "");
	        log.debug("Prüfung auf untergeordnete Objekte");
	        
	        if (retVal.getDocList() == null && retVal.getFolderList() == null) {
	    	    log.debug("Keine untergeordnete Objekte gefunden ==> Löschen des Ordners " + folderPath);
	    	    this.stub.deleteObject(pr.getDmsUser(), pr.getDmsPwd(), (short)2, "", folderId);
	        }
    	} catch (Exception e) {
    		log.error("Fehler in Methode -> CheckFolder : " + e.toString());
    		// Failures are wrapped as elsewhere, so deleteFile and moveFile see a plain Exception.
    		throw new Exception(e.toString());
    	}        
    	    	
    	
    }
    
    private String getFolderID(String pfad) throws Exception {
    	// Legt den Ordnerpfad an, falls nicht vorhanden, und liefert dessen GUID

    	String ret = "";
    	try {
	    	// The same creation call as for uploads, but with the name and temporary-file
	    	// arguments empty and only the path filled in. Only RemoteException is wrapped; other
	    	// exceptions pass through unchanged.
	    	CreatedObject retval = this.stub.createCCDMSObjectsB(pfad, "", "", "", 
	    			(short)1, true, "", "", "", "", "", "", "", "", pr.getDmsUser(),
					pr.getDmsPwd(), "", (short)1, "", "");
	    	ret = retval.getGUID();
    	} catch (RemoteException e) {
    		log.error("Fehler in Methode -> getFolderID : " + e.toString());
    		throw new Exception(e.toString());    		
    	}
    	return ret;
    }
	/**
	 * Sets index fields on a new document from a keyword configuration file. Each child of the
	 * file's root names a keyword in NAME and a target DMS field in IN_DMS; children with an empty
	 * IN_DMS are skipped, and each other child gets its value from getSchlagwort and is written
	 * with setDocIndexData. For example a child with NAME "AZ" and IN_DMS "F1" writes the az as
	 * text into field F1. An empty setting skips indexing, and each child needs an IN_DMS element.
	 */
	private void VerschlagwortungDokument(Integer jahr, String og, Long az, String docId) throws Exception {
		try {
			String xmlFile = this.pr.getDocVerschlagwortung();
			if (!"".equals(xmlFile)) {
				SAXBuilder builder = new SAXBuilder();
				// Keine externen Entitäten auflösen
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document doc = builder.build(xmlFile);
				Element verschlagwortung = doc.getRootElement();
				String docTyp = pr.getDocTyp();
				for (Object item : verschlagwortung.getChildren()) {
					Element xmlelement = (Element)item;
					if (xmlelement.getChild("IN_DMS").getTextTrim().length() > 0 ) {
						String elementId = xmlelement.getChild("NAME").getTextTrim();
						String dmsId = xmlelement.getChild("IN_DMS").getTextTrim();
						// getSchlagwort opens and closes the database for every keyword, so a file
						// with n mapped keywords opens n connections in turn.
						String azContent = this.getSchlagwort(jahr, og, az, elementId);	
						
						this.stub.setDocIndexData(this.pr.getDmsUser(),
												   this.pr.getDmsPwd(),
												   docId, 
												   docTyp, 
												   dmsId, 
												   azContent, 
												   true);
					}
				}
			}
		} catch (RemoteException e) {
    		// Only RemoteException is wrapped here; parse errors of the configuration file
    		// propagate to putFile or putFilePart, which wrap them there.
    		log.error("Fehler in Methode -> VerschlagwortungDokument : " + e.toString());
    		throw new Exception(e.toString());
		}
	}
	
	/**
	 * Returns the value of one keyword for a case: JAHR, OG and AZ come straight from the
	 * arguments, the others from one row of DMSMAIN or BAUG or, for street and cadastral keywords,
	 * from every matching row of DMSSTR or DMSFLUR joined into one text. The keyword id is
	 * compared in upper case, so "az" works like "AZ"; an unknown id or no matching row gives "".
	 * The connection is opened on entry and closed at the end, even for keywords that need no
	 * query.
	 */
	private String getSchlagwort(Integer jahr, String og, Long az, String schlagwortId) throws Exception {
		log.debug("Prüfe Schlagwort: " + schlagwortId);
		this.OpenDatabase();

		String id = schlagwortId.toUpperCase();
		String sqlstr = "";
		String ret = "";
		if (id.equals("JAHR")) {
			ret = jahr.toString();
		} else if (id.equals("OG")) {
			ret = og;
		} else if (id.equals("AZ")) {
			ret = az.toString();
		} else if (id.equals("SACHGEBIET") ||
				   id.equals("VERFAHRENSART") ||
				   id.equals("VORHABEN") ||
				   id.equals("VORHABENMERKMAL") ||
				   id.equals("EINGANGSDATUM") || 
				   id.equals("VBEZEICHNUNG1") || 
				   id.equals("VBEZEICHNUNG2") || 
				   id.equals("VBEZEICHNUNG3") || 
				   id.equals("VBEZEICHNUNG4") || 
				   id.equals("FACHSCHALE") || 
				   id.equals("VORHABENKOMPLETT") || 
				   id.equals("ANTRAGSTELLER.ANREDE") || 
				   id.equals("ANTRAGSTELLER.NAME") || 
				   id.equals("ANTRAGSTELLER.TELNR") || 
				   id.equals("ANTRAGSTELLER.STRASSE") || 
				   id.equals("ANTRAGSTELLER.HNR") || 
				   id.equals("ANTRAGSTELLER.PLZ") || 
				   id.equals("ANTRAGSTELLER.ORT") || 
				   id.equals("ANTRAGSTELLER.VNAME") || 
				   id.equals("ANTRAGSTELLER.NAMEKOMPLETT")) {
			sqlstr = "SELECT * FROM DMSMAIN WHERE JAHR = " + jahr.toString() + " AND OG = '" + og.replace("'", "''") + "' AND AZ = " + az.toString();
			log.debug(sqlstr);
			Statement stmt2 = dbmain.getActiveStatement();
			ResultSet rs2 = stmt2.executeQuery(sqlstr);
    		if (rs2.next()) {
			    ret = "";
    			// DMSMAIN columns: 4 to 7 numeric codes, 8 the entry date text, 9 to 12 the four
    			// description lines, 13 to 20 applicant fields and 21 Fachschale.
    			if (id.equals("SACHGEBIET")) {
    				ret = Helper.getIntValue(rs2, 4).toString();
    			} else if (id.equals("VERFAHRENSART")) { 
    				ret = Helper.getIntValue(rs2, 5).toString();
    			} else if (id.equals("VORHABEN")) {
    				ret = Helper.getIntValue(rs2, 6).toString();
    			} else if (id.equals("VORHABENMERKMAL")) {
    				ret = Helper.getIntValue(rs2, 7).toString();
    			} else if (id.equals("EINGANGSDATUM")) {
    				ret = Helper.getStringValue(rs2, 8);
    			} else if (id.equals("VBEZEICHNUNG1")) {
    				ret = Helper.getStringValue(rs2, 9);
    			} else if (id.equals("VBEZEICHNUNG2")) {
    				ret = Helper.getStringValue(rs2, 10);		
    			} else if (id.equals("VBEZEICHNUNG3")) {
    				ret = Helper.getStringValue(rs2, 11);
    			} else if (id.equals("VBEZEICHNUNG4")) {
    				ret = Helper.getStringValue(rs2, 12);
    			} else if (id.equals("VORHABENKOMPLETT")) {
    				// The four description lines trimmed and joined with single spaces, so
    				// "Neubau", "Garage", "", "" gives "Neubau Garage  " including the blanks of
    				// the empty parts.
    				ret = Helper.getStringValue(rs2, 9).trim() + " " +
    					  Helper.getStringValue(rs2, 10).trim() + " " +
    					  Helper.getStringValue(rs2, 11).trim() + " " +
    					  Helper.getStringValue(rs2, 12).trim();
    			} else if (id.equals("FACHSCHALE")) {
    				ret = Helper.getStringValue(rs2, 21);
    			} else if (id.equals("ANTRAGSTELLER.ANREDE")) {
    				ret = Helper.getStringValue(rs2,13);
    			} else if (id.equals("ANTRAGSTELLER.NAME")) {
    				ret = Helper.getStringValue(rs2, 14);
    			} else if (id.equals("ANTRAGSTELLER.TELNR")) {
    				ret = Helper.getStringValue(rs2, 15);
    			} else if (id.equals("ANTRAGSTELLER.STRASSE")) {
    				ret = Helper.getStringValue(rs2, 16);
    			} else if (id.equals("ANTRAGSTELLER.HNR")) {
    				ret = Helper.getStringValue(rs2, 17);
    			} else if (id.equals("ANTRAGSTELLER.PLZ")) {
    				ret = Helper.getStringValue(rs2, 18);
    			} else if (id.equals("ANTRAGSTELLER.ORT")) {
    				ret = Helper.getStringValue(rs2, 19);
    			} else if (id.equals("ANTRAGSTELLER.VNAME")) {
    				ret = Helper.getStringValue(rs2, 20);
    			} else if (id.equals("ANTRAGSTELLER.NAMEKOMPLETT")) {
    				// First name (column 20) and name (column 14) joined untrimmed, so any padding
    				// from the database remains.
    				ret = Helper.getStringValue(rs2, 20) + " " + Helper.getStringValue(rs2, 14);
    			}
    		}
    		dbmain.releaseStatement(stmt2);		
		} else if (id.equals("STAMMDATENTEXT1") ||
				   id.equals("STAMMDATENTEXT2") ||
				   id.equals("ZUST_SB") ) {
			sqlstr = "SELECT * FROM BAUG WHERE FELD1 = " + jahr.toString() + " AND FELD2 = '" + og.replace("'", "''") + "' AND FELD3 = " + az.toString();
			log.debug(sqlstr);
			Statement stmt2 = dbmain.getActiveStatement();
			ResultSet rs2 = stmt2.executeQuery(sqlstr);
    		if (rs2.next()) {
			    ret = "";
    			// BAUG columns 12 and 13 hold the two master-data texts and column 28 the ZUST_SB
    			// value.
    			if (id.equals("STAMMDATENTEXT1")) {
    				ret = Helper.getStringValue(rs2, 12).toString();
    			} else if (id.equals("STAMMDATENTEXT2")) { 
    				ret = Helper.getStringValue(rs2, 13).toString();
    			} else if (id.equals("ZUST_SB")) {
    				ret = Helper.getStringValue(rs2, 28).toString();
    			}
    		}
    		dbmain.releaseStatement(stmt2);		
		} else if (id.equals("STRASSE.ORT") || 
				   id.equals("STRASSE.NAME") ||
				   id.equals("STRASSE.HNR") || 
				   id.equals("STRASSE.GESAMT_MIT_ORT") || 
				   id.equals("STRASSE.GESAMT_OHNE_ORT")) {
			sqlstr = "SELECT * FROM DMSSTR WHERE JAHR = " + jahr.toString() + " AND OG = '" + og.replace("'", "''") + "' AND AZ = " + az.toString();
			log.debug(sqlstr);
			Statement stmt2 = dbmain.getActiveStatement();
			ResultSet rs2 = stmt2.executeQuery(sqlstr);
			ret = "";
    		// Every matching row contributes; single fields are joined with ", " and full
    		// addresses with "; ". Two rows with towns A and B give "A, B" for STRASSE.ORT and "A,
    		// Main 1; B, Side 2" for STRASSE.GESAMT_MIT_ORT; DMSSTR columns 4, 5 and 6 hold town,
    		// street and house number.
    		while (rs2.next()) {
    			if (id.equals("STRASSE.ORT")) {
    				if (ret.trim() == "") {
    					ret = Helper.getStringValue(rs2, 4).trim();
    				} else {
    					ret += ", " + Helper.getStringValue(rs2, 4).trim();
    				}
    			} else if (id.equals("STRASSE.NAME")) { 
        			if (ret.trim() == "") {
        				ret = Helper.getStringValue(rs2, 5).trim();
        			} else {
        				ret += ", " + Helper.getStringValue(rs2, 5).trim();
        			}
    			} else if (id.equals("STRASSE.HNR")) {
        			if (ret.trim() == "") {
        				ret = Helper.getStringValue(rs2, 6).trim();
        			} else {
        				ret += ", " + Helper.getStringValue(rs2, 6).trim();
        			}
    			} else if (id.equals("STRASSE.GESAMT_MIT_ORT")) {
        			if (ret.trim() == "") {
        				ret = Helper.getStringValue(rs2, 4).trim() + ", " +
        					  Helper.getStringValue(rs2, 5).trim() + " " + 
        					  Helper.getStringValue(rs2, 6).trim();
        			} else {
        				ret += "; " + Helper.getStringValue(rs2, 4).trim() + ", " +
      					  	  Helper.getStringValue(rs2, 5).trim() + " " + 
      					  	  Helper.getStringValue(rs2, 6).trim();
        			}
    			} else if (id.equals("STRASSE.GESAMT_OHNE_ORT")) {
        			if (ret.trim() == "") {
        				ret = Helper.getStringValue(rs2, 5).trim() +  " " +
        					  Helper.getStringValue(rs2, 6).trim();
        			} else {
        				ret += "; " + Helper.getStringValue(rs2, 5).trim() + " " +
      					  	  Helper.getStringValue(rs2, 6).trim();
        			}
    			}
    		}
    		dbmain.releaseStatement(stmt2);		
		} else if (id.equals("KATASTER.ORT") ||
				   id.equals("KATASTER.GEMARKUNG") ||
				   id.equals("KATASTER.FLUR") ||
				   id.equals("KATASTER.FLURSTUECK") ||
				   id.equals("KATASTER.GESAMT_MIT_ORT") ||
				   id.equals("KATASTER.GESAMT_OHNE_ORT")) {
			sqlstr = "SELECT * FROM DMSFLUR WHERE JAHR = " + jahr.toString() + " AND OG = '" + og.replace("'", "''") + "' AND AZ = " + az.toString();
			log.debug(sqlstr);
			Statement stmt2 = dbmain.getActiveStatement();
			ResultSet rs2 = stmt2.executeQuery(sqlstr);
			ret = "";
    		while (rs2.next()) {
    			if (id.equals("KATASTER.ORT")) {
    				if (ret.trim() == "") {
    					ret = Helper.getStringValue(rs2, 4).trim();
    				} else {
    					ret += ", " + Helper.getStringValue(rs2, 4).trim();
    				}
    			} else if (id.equals("KATASTER.GEMARKUNG")) { 
        			if (ret.trim() == "") {
        				ret = Helper.getStringValue(rs2, 5).trim();
        			} else {
        				ret += ", " + Helper.getStringValue(rs2, 5).trim();
        			}
    			} else if (id.equals("KATASTER.FLUR")) {
        			if (ret.trim() == "") {
        				// A Flur of "~" is left out of the list; DMSFLUR columns 4 to 7 hold town,
        				// Gemarkung, Flur and Flurstück.
        				if (!Helper.getStringValue(rs2, 6).trim().equals("~")) {
        					ret = Helper.getStringValue(rs2, 6).trim();
        				}
        			} else {
        				if (!Helper.getStringValue(rs2, 6).trim().equals("~")) {
        					ret += ", " + Helper.getStringValue(rs2, 6).trim();
        				} 
        			}
    			} else if (id.equals("KATASTER.FLURSTUECK")) {
        			if (ret.trim() == "") {
        				ret = Helper.getStringValue(rs2, 7).trim();
        			} else {
        				ret += ", " + Helper.getStringValue(rs2, 7).trim();
        			}
    			} else if (id.equals("KATASTER.GESAMT_MIT_ORT")) {
        			// The full cadastral text drops the ", Flur:" part when Flur is "~", giving
        			// "Town - Gem, Flurstk: 12" instead of "Town - Gem, Flur: 3, Flurstk: 12".
        			if (ret.trim() == "") {
        				if (!Helper.getStringValue(rs2, 6).trim().equals("~")) {
            				ret = Helper.getStringValue(rs2, 4).trim() + " - " +
            					  Helper.getStringValue(rs2, 5).trim() + ", Flur: " + 
            					  Helper.getStringValue(rs2, 6).trim() + ", Flurstk: " + 
            					  Helper.getStringValue(rs2, 7).trim();
        				} else {
            				ret = Helper.getStringValue(rs2, 4).trim() + " - " +
      					  	  	  Helper.getStringValue(rs2, 5).trim() + ", Flurstk: " + 
      					  	  	  Helper.getStringValue(rs2, 7).trim();
        				}
        			} else {
        				if (!Helper.getStringValue(rs2, 6).trim().equals("~")) {
        					ret += "; " + Helper.getStringValue(rs2, 4).trim() + " - " + 
			  					  	   Helper.getStringValue(rs2, 5).trim() + ", Flur: " +
			  					  	   Helper.getStringValue(rs2, 6).trim() + ", Flurstk: " +
			  					  	   Helper.getStringValue(rs2, 7).trim();
        				} else {
        					ret += "; " + Helper.getStringValue(rs2, 4).trim() + " - " + 
		  					  	       Helper.getStringValue(rs2, 5).trim() + ", Flurstk: " +
		  					  	       Helper.getStringValue(rs2, 7).trim();
        				}
        			}
    			} else if (id.equals("KATASTER.GESAMT_OHNE_ORT")) {
        			if (ret.trim() == "") {
        				if (!Helper.getStringValue(rs2, 6).trim().equals("~")) {
        					ret = Helper.getStringValue(rs2, 5).trim() + ", Flur: " +
        						  Helper.getStringValue(rs2, 6).trim() + ", Flurstk: " +
        						  Helper.getStringValue(rs2, 7).trim();
        				} else {
        					ret = Helper.getStringValue(rs2, 5).trim() + ", Flurstk: " +
        						  Helper.getStringValue(rs2, 7).trim();
        					
        				}
        			} else {
        				if (!Helper.getStringValue(rs2, 6).trim().equals("~")) {
        					ret += "; " + Helper.getStringValue(rs2, 5).trim() + ", Flur: " +
						  				  Helper.getStringValue(rs2, 6).trim() + ", Flurstk: " +
		  				  				  Helper.getStringValue(rs2, 7).trim();
        				} else {
        					ret += "; " + " - " + Helper.getStringValue(rs2, 5).trim() + ", Flurstk: " +
        				  		  				  Helper.getStringValue(rs2, 7).trim();
        				}
        			}    				
    			}
    		}    			
    		dbmain.releaseStatement(stmt2);		
		}
		
		this.CloseDatabase();
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#archivAz(org.jdom.Element)
	 */
	@Override
	public String archivAz(Element job) throws Exception {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#updateFileInfo(org.jdom
	 * .Element)
	 */
	@Override
    public String updateFileInfo(Element job) throws Exception {
	    // Renames a document in the service to "nr. caption - name" with the new caption, where nr
	    // is MEDAZ column 4 of the record linked through MEDAZFILE; without such a record the bare
	    // name is used. The result's toString is returned.
	    String retval = "";
        String sqlstr = "";
        String mFile = "";
        String filename = "";
        try {
            log.debug("Vor updateFileInfo in CCDMSHandler");
            
            Element elFile = job.getChild("file");
            String DocId = elFile.getChild("extdocumentid").getTextTrim();
            String newName = elFile.getChild("caption").getTextTrim();
            mFile = elFile.getChild("name").getTextTrim();

        	this.OpenDatabase();
        	// RTRIM on the stored id lets a blank-padded FELD21 match the trimmed id, and the
        	// EXISTS join ties the MEDAZFILE row to its MEDAZ row through all four key columns.
        	sqlstr = "SELECT * FROM MEDAZ WHERE EXISTS(SELECT FELD1 FROM MEDAZFILE WHERE RTRIM(MEDAZFILE.FELD21) = '" + DocId.replace("'", "''") + "' " +
        															"AND MEDAZFILE.FELD1 = MEDAZ.FELD1 AND MEDAZFILE.FELD2 = MEDAZ.FELD2 AND MEDAZFILE.FELD3 = MEDAZ.FELD3 " + 
        															"AND MEDAZFILE.FELD4 = MEDAZ.FELD4)";
            log.debug(sqlstr);
            Statement stmt = dbmain.getActiveStatement();
            ResultSet rs = stmt.executeQuery(sqlstr);
            if (rs.next()) {
            	filename = Helper.getIntValue(rs, 4).toString() + ". " + newName + " - " + mFile; 
            } else {
            	filename = mFile;
            }
            // Closed before the remote rename, which needs no database.
            this.CloseDatabase();
            Result ret = this.stub.renameObject(pr.getDmsUser(), pr.getDmsPwd(), (short)1, DocId, filename);
            retval = ret.toString();
            return retval;
        } catch (Exception e) {
            log.error("Fehler in Methode -> updateFileInfo : " + e.toString());
            throw new Exception(e.toString());
        }
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.selmevio.service.dmsservice.dms.handler.Handler#getFilesize(org.jdom
	 * .Element)
	 */
	@Override
    public String getFilesize(Element job) throws Exception {
	    // Finds a document's size by searching its folder in the service for the document title
	    // and comparing ids. The case key, running number, file name (column 6) and a date (column
	    // 10) come from MEDAZFILE, folder group and caption from MEDAZ; the title "nr. caption -
	    // name" and the range from that date to now form the search. Returns the size text of the
	    // matching document, "unbekannt" when a database row or the result list is missing, and ""
	    // when the list has no document with this id.
	    String DocId = job.getChild("extdocumentid").getTextTrim();
	    String filename = "";
	    String caption = "";
	    String ret = "";
	    Integer folderId = 0;
	    Integer jahr = 0;
	    String og = "";
	    Long az = 0L;
	    Integer nr = 0;
    	this.OpenDatabase();
        Calendar startDat = Calendar.getInstance(); 
        Calendar endeDat = Calendar.getInstance(); 
        
        String sqlstr = "SELECT * FROM MEDAZFILE WHERE FELD21 = '" + DocId.replace("'", "''") + "'";
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
        	jahr = Helper.getIntValue(rs, 1);
        	og = Helper.getStringValue(rs, 2);
        	az = Helper.getLongValue(rs, 3);
        	nr = Helper.getIntValue(rs, 4);
        	filename = Helper.getStringValue(rs, 6);
        	startDat.setTime(Helper.getDateValue(rs, 10));
        	sqlstr = "SELECT * FROM MEDAZ WHERE FELD1 = " + jahr + " AND FELD2 = '" + og + "' AND FELD3 = " + az + " AND FELD4 = " + nr;
        	log.debug(sqlstr);
        	Statement stmt2 = dbmain.getActiveStatement();
        	ResultSet rs2 = stmt2.executeQuery(sqlstr);
        	if (rs2.next()) {
        		folderId = Helper.getIntValue(rs2, 5);
        		caption = Helper.getStringValue(rs2, 6);
        		dbmain.releaseStatement(stmt2);
        		dbmain.releaseStatement(stmt);
        		// Closed before getFolderNames, which opens its own connection in the same field.
        		this.CloseDatabase();
        		filename = nr + ". " + caption.trim() + " - " + filename.trim();
        		
        		String strFolderId = this.getFolderID(this.getFolderNames(folderId, jahr, og, az));
        		// The search is bounded by the folder GUID, the built title and the date range;
        		// the loop below picks the hit whose id equals the requested one.
        		Child_List doclist = this.stub.getSearchListB(pr.getDmsUser(), pr.getDmsPwd(), strFolderId, 0, 10, filename, (short)0, startDat, endeDat, "", "", "", "", "", "", "", "", (short)1, true);
        		ArrayOfDoc arDoc = doclist.getDocList();
        		if (arDoc != null) {
        			for (Doc doc: arDoc.getDoc()) {
        				if (doc.getDocID().equals(DocId)) {
        					ret = doc.getFileSize();
        					return ret;
        				}
        			}
        		} else {
        			ret = "unbekannt";
        		}
        	} else {
        		dbmain.releaseStatement(stmt2);
        		dbmain.releaseStatement(stmt);
        		this.CloseDatabase();
        		return "unbekannt";
        	}
        } else {
        	dbmain.releaseStatement(stmt);
        	this.CloseDatabase();
        	return "unbekannt";
        }
        return ret;
    }

	
    @Override
    public String convertToPdf(Element job) throws Exception {
        //Not implemented
        return "";
    }

    @Override
    public String putFileToLza(Element job) throws Exception {
        //Not implemented
        return "";
    }

}
