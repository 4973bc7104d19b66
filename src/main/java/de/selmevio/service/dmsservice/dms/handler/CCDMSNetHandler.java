/*
 * Carries out document-service jobs through a SOAP stub: each job arrives as a JDOM Element, its
 * fields are read from child elements, and the stub and the preferences object created in the
 * constructor are shared by the methods. Uploads move a file from the exchange folder and send it
 * in 500000-byte chunks. The document is then created in a folder path built by getFolderNames,
 * given index values built by getSchlagwort, and may be archived. Downloads either write the
 * document bytes to a file or return a slice of them as Base64 inside an XML reply. Folder paths
 * are turned into IDs by getFolderID, and CheckFolder deletes a folder once it holds no more
 * objects. Several operations only throw an exception or return an empty or null value.
 */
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
import de.selmevio.service.dmsservice.dms.handler.ccdms.CCDMSSoapStub;
import de.selmevio.service.dmsservice.dms.handler.ccdms.Child_List;
import de.selmevio.service.dmsservice.dms.handler.ccdms.CreatedObject;
import de.selmevio.service.dmsservice.dms.handler.ccdms.Doc;
import de.selmevio.service.dmsservice.dms.handler.ccdms.DocStatus;
import de.selmevio.service.dmsservice.dms.handler.ccdms.Result;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugHelperNg;

import java.io.File;
import java.io.FileInputStream;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import sun.misc.BASE64Encoder;

/**
 * Maps each job XML onto stub calls; the only state that changes between jobs is dbmain, which
 * putFile opens again on every call.
 */
public class CCDMSNetHandler extends WebServiceHandler implements Handler
{
	/**
	 * Holds the connection, credential, folder and behaviour settings; every stub call passes
	 * pr.getDmsUser() and pr.getDmsPwd() explicitly instead of relying on a session.
	 */
	private DMSServicePreferences pr;
	private static final Logger log = Logger.getLogger(CCDMSNetHandler.class);
	/**
	 * Locator built from the supplier address in the constructor; it is only needed to obtain the
	 * stub.
	 */
	private CCDMS service;
	/**
	 * SOAP port used by every remote operation of this handler, with its timeout set once in the
	 * constructor.
	 */
	private CCDMSSoap stub;
	/**
	 * Set only by OpenDatabase and handed to ProBaugHelperNg in putFile; if opening fails it keeps
	 * its previous value, which is null before the first successful open.
	 */
	private DBMain dbmain;

	/**
	 * Any failure while creating the locator or the port propagates, so no instance exists without
	 * a stub.
	 */
	public CCDMSNetHandler(DMSServicePreferences pr) throws Exception
	{
		this.pr = pr;

		// Service holen
		service = new CCDMSLocator(this.pr.getDmsSupplier());
		// Stub holen
		stub = service.getCCDMSSoap();
		// Timeout wird auf 2 Minuten gesetzt
		((CCDMSSoapStub) stub).setTimeout(120000);

	}

	/**
	 * Builds a DBMain from the driver, URL, user and password in pr; an exception is only logged
	 * at info level, and the caller goes on regardless.
	 */
	private void OpenDatabase() 
	{
		try
		{
			dbmain = new DBMain(pr.getDriverClass(), pr.getConnectionUrl(), pr
					.getConnectionUser(), pr.getConnectionPassword());
		}
		catch (Exception e)
		{
			log.info(e.toString());
		}
	}

	/**
	 * Not an override; it rejects every call with an exception, just as the unsupported interface
	 * operations do.
	 */
	public String achiving(Element job) throws Exception
	{
		throw new Exception("Funktion wird nicht verwendet");
	}

	@Override
	public String changeFolder(Element job) throws Exception
	{
		throw new Exception("Funktion wird nicht verwendet");
	}

	@Override
	public String computeXml(Element job) throws Exception
	{
		throw new Exception("Funktion wird nicht verwendet");
	}

	/**
	 * Accepts the job but does nothing and answers with an empty string.
	 */
	@Override
	public String archiving(Element job) throws Exception
	{
		String ret = "";

		return ret;
	}

	/**
	 * Deletes a document in two remote steps and then deletes its folder if it became empty. The
	 * answer is "J" or "N" depending on the error code of the final delete. Parsing errors, remote
	 * failures and failures in CheckFolder are logged and rethrown unchanged.
	 */
	@Override
	public String deleteFile(Element job) throws Exception
	{
		log.debug("Vor deleteFile");
		Integer errCode = 0;
		String ret = "J";
		try
		{
			// The external document ID is the key for both remote calls below.
			String strFileId = job.getChild("extdocumentid").getTextTrim();

			Element strassen = (Element) job.getChild("strassen");
			Element kataster = (Element) job.getChild("kataster");

			// folder, jahr and aktenzeichen must parse as numbers; a missing or non-numeric value
			// throws before any remote call, so nothing is deleted.
			Integer medGrp = Integer.parseInt(job.getChildText("folder"));
			Integer jahr = Integer.parseInt(job.getChildText("jahr"));
			String og = job.getChildText("obergruppe");
			Long az = Long.parseLong(job.getChildText("aktenzeichen"));
			Integer product = 0;
			// verfahren is either a numeric product ID or a procedure name; a name goes through
			// Fachschale, e.g. "prowasser" becomes 7.
			if (Helper.isNumeric(job.getChildText("verfahren")))
			{
				product = Integer.parseInt(job.getChildText("verfahren"));
			}
			else
			{
				product = Fachschale(job.getChildText("verfahren"));
			}
			String source = job.getChildText("source");
			String mainid = job.getChildText("mainid");
			String mediaid = job.getChildText("mediaid");
			String serie = job.getChildText("serie");
			String praefix = job.getChildText("praefix");
			Long blattnr = 0L;
			// An empty element leaves 0. JDOM's getChildText returns null for a missing child, so
			// a job without blattnr, objektnr or objbezeichnung throws a NullPointerException
			// here.
			if (!job.getChildText("blattnr").isEmpty())
				blattnr = Long.parseLong(job.getChildText("blattnr"));
			Long objektnr = 0L;
			if (!job.getChildText("objektnr").isEmpty())
				objektnr = Long.parseLong(job.getChildText("objektnr"));
			String objbezeichnung = "";
			if (!job.getChildText("objbezeichnung").isEmpty())
				objbezeichnung = job.getChildText("objbezeichnung");

			String folderpath = job.getChildText("folderpath");
			String filename = job.getChildText("filename");
			String caption = job.getChildText("caption");

			log.debug("Vor deleteObject in CCDMSHandler");
            // Löschdatum des zu löschenden Dokuments setzen

            Calendar dateToDelete = Calendar.getInstance();
			dateToDelete.setTime(new Date());
			log.debug("Löschdatum setzen");
			// The final-deletion date is set to the current time before the final delete is
			// requested; both calls use the same document ID.
			stub.setDateToFinalDeleteDocument(pr.getDmsUser(), pr.getDmsPwd(),
					strFileId, dateToDelete);
			
			log.debug("Datei löschen");
			Result retval2 = stub.deleteArchivedAndExpiredDocumentFinal(pr.getDmsUser(), pr.getDmsPwd(),
					strFileId);

			errCode = retval2.getErrCode();

			// Error codes 0 and 120013 both count as success and answer "J"; every other code
			// answers "N".
			switch (errCode)
			{
			case 0:
				ret = "J";
				break;
			case 120013:
				ret = "J";
				break;
			default:
				ret = "N";
				break;
			}
			log.error("Rückgabe an SELMEVIO Bau -> deleteFile : " + ret);

			// Rebuilds the document's folder path from the same job fields and deletes that folder
			// if it is now empty; this runs whether ret is "J" or "N".
			CheckFolder(medGrp, jahr, og, az, source, folderpath, objektnr,
					objbezeichnung, product, strassen, kataster);

		}
		catch (Exception e)
		{
			log.error("Fehler in Methode -> deleteFile : "+ e.toString());
			throw e;
		}
		log.error("Rückgabe an SELMEVIO Bau -> deleteFile : " + ret);

		return ret;
	}

	@Override
	public String deleteFolder(Element job) throws Exception
	{
		throw new Exception("Funktion wird nicht verwendet");
	}

	@Override
	public String addCloudParticipant(Element job) throws Exception
	{
		throw new Exception("Funktion wird nicht verwendet");
		
	}

	@Override
	public String addParticipant(Element job) throws Exception
	{
		throw new Exception("Funktion wird nicht verwendet");
	}

	/**
	 * Downloads a whole document into the exchange folder and answers with a Job/File XML. That
	 * XML gives the extension and the saved name relative to the folder. Old files in the exchange
	 * folder are purged first. The new file is stored as date_guid_basename, so two downloads of
	 * the same name end up in different files.
	 */
	@Override
	public String getFile(Element job) throws Exception
	{
		String ret = "";
		try
		{
			log.debug("Lösche veraltete Dateien");

			// The preferences name gets the client as a suffix when one is set, e.g. client "k1"
			// gives "de.selmevio.service.dmsservice.configfile.k1"; putFile and getFolderNames use
			// the same rule.
			String config = "de.selmevio.service.dmsservice.configfile";
			if (pr.getClient() != null)
				config += "." + pr.getClient();
			ProBaugHelper pbh = new ProBaugHelper(null 	/* DBMain */,
					new ProBaugPreferences(config));
			// The purge runs before the download, so the file written by this call is not affected
			// by it.
			pbh.DeleteOlderFiles(pr.getSelmevioBauExchangeFolder().trim());

			String filename = job.getChild("filename").getTextTrim();

			// Only a single leading backslash is removed here; the loop below reduces the name to
			// its last backslash-separated segment.
			if (filename.indexOf("\\") == 0)
				filename = filename.substring(filename.indexOf("\\") + 1);
			log.debug("Dateinamen in SELMEVIO Bau : " + filename);
			// An empty name falls back to temp.dms, which also makes the reply extension "dms".
			if (filename.compareTo("") == 0)
			{
				log
						.debug("Dateinamen wurde nicht übergeben -> Tempdateiname erzeugen");
				filename = "temp.dms";
			}
			String guid = new RandomGUID().toString();
			// After the prefix is added, the loop keeps only the text after the last backslash,
			// e.g. "C:\ex" + "\" + "docs\plan.pdf" becomes "plan.pdf".
			filename = pr.getSelmevioBauExchangeFolder().trim() + File.separator
					+ filename;
			log.debug("Dateinamen Neu : " + filename);
			// neuen Dateinamen ermitteln
			while (filename.indexOf("\\") >= 0)
			{
				filename = filename.substring(filename.indexOf("\\") + 1);
			}
			// The date text from Helper.DatumWandelnRev, with its dots removed, and the random
			// GUID form the prefix that keeps stored names apart.
			String datum = Helper.DatumWandelnRev(new Date()).replace(".", "");
			String saveFilename = pr.getSelmevioBauExchangeFolder()
					+ File.separator + datum + "_" + guid + "_" + filename;
			log.debug("Datei speichern unter : " + saveFilename);

			log.debug("Datei abrufen mit ID : "	+ job.getChild("extdocumentid").getTextTrim());

			// getDocumentB is called with the flag true, the same as in getFilePart; the document
			// bytes come back in getFileArray().
			de.selmevio.service.dmsservice.dms.handler.ccdms.File retVal = stub
					.getDocumentB(pr.getDmsUser(), pr.getDmsPwd(), job
							.getChild("extdocumentid").getTextTrim(), true);

			// Daten im File-Element angeben
			org.jdom.Document newdoc = new org.jdom.Document();

			Element newroot = new Element("Job");
			newroot.addContent(new Element("name").setContent(XmlHelper.AsCDATA("getfile")));

			Element file = new Element("File");
			file.addContent(new Element("extension").setContent(XmlHelper
					.AsCDATA(getExtension(filename))));

			// ** Speichern -> Windows-Netzwerk **
			log.debug("Datei speichern");
			// The SMB domain, user, password, LM compatibility level, host and the CIFS flag are
			// passed to FileUtil, so the target may lie on a Windows network share.
			FileUtil fileutil = new FileUtil(saveFilename, pr.getSmbDomain(),
					pr.getSmbUser(), pr.getSmbPassword(), pr
							.getLmCompatibility(), pr.getSmbHostname(), pr
							.isIgnoreCifs());

			// binäre Daten ermitteln und in Datei schreiben
			if (retVal.getFileArray().length == 0) throw new Exception("Dokument konnte nicht abgerufen werden!");
			
			// An empty byte array was rejected just above, so a zero-length document raises an
			// error instead of producing an empty file.
			fileutil.saveBytesToFile(retVal.getFileArray());
			log.debug("Nach Datei speichern");

			// The reply names the stored file without its folder: date_guid_basename, built from
			// the same datum and guid as saveFilename.
			file.addContent(new Element("content").setContent(XmlHelper
					.AsCDATA(datum
							+ "_" + guid + "_" + filename)));

			newroot.addContent(file);
			newdoc.addContent(newroot);

			ret = JDOMUtil.DocumentToString(newdoc);

		}
		catch (Exception e)
		{
			log.error("Fehler in Methode -> getFile : " + e.toString());
			throw e;
		}

		return ret;
	}

	/**
	 * Returns one slice of a document as Base64, so that large files can be fetched in several
	 * requests. With abrufen=wahr the document is fetched from the service. Otherwise the job's
	 * sourcefile inside the AppData folder is read from startpos. The reply carries sourcefile, so
	 * the caller can ask for the next part of the same file, plus namefile and an eof flag. Once
	 * the end is reached, the file that was read from is deleted, whether it was the temporary
	 * download or the sourcefile passed in.
	 */
	@Override
	public String getFilePart(Element job) throws Exception
	{
		String ret = "";
		boolean dateischreiben = false;
		try
		{
			log.debug("Ermittel Verzeichnis in AppData");
			String appdatafolder = pr.getLocAppData();
			// startpos and partsize must be integers; a bad value throws before anything is
			// fetched.
			int startpos = Integer.parseInt(job.getChild("startpos").getTextTrim());
			int len = Integer.parseInt(job.getChild("partsize").getTextTrim());
			String filename = job.getChild("filename").getTextTrim();
			if (filename.indexOf("\\") == 0)
				filename = filename.substring(filename.indexOf("\\") + 1);
			log.debug("Dateinamen in SELMEVIO Bau : " + filename);
			if (filename.compareTo("") == 0)
			{
				log
						.debug("Dateinamen wurde nicht übergeben -> Tempdateiname erzeugen");
				filename = "temp.dms";
			}
			String guid = new RandomGUID().toString();
			// mfile uses the job's name as given, with no temp.dms fallback, and is then cut to
			// its last backslash segment, e.g. "docs\plan.pdf" gives "<date>_<guid>_plan.pdf"; it
			// is returned as namefile.
			String mfile = Helper.DatumWandelnRev(new Date()).replace(".", "")
					+ "_" + guid + "_"
					+ job.getChild("filename").getTextTrim();
			// neuen Dateinamen ermitteln
			while (mfile.indexOf("\\") >= 0)
			{
				mfile = mfile.substring(mfile.indexOf("\\") + 1);
			}
			log.debug("Dateinamen Neu : " + filename);
			// neuen Dateinamen ermitteln
			while (filename.indexOf("\\") >= 0)
			{
				filename = filename.substring(filename.indexOf("\\") + 1);
			}
			// Daten im File-Element angeben
			org.jdom.Document newdoc = new org.jdom.Document();
			Element newroot = new Element("Job");
			newroot.addContent(new Element("name").setContent(XmlHelper.AsCDATA("getfilepart")));

			Element file = new Element("File");
			file.addContent(new Element("extension").setContent(XmlHelper
					.AsCDATA(getExtension(filename))));

			FileUtil fileutil = null;
			String saveFilename = "";
			byte[] bytes = null;
			// File wird nur heruntergeladen, wenn der
			// Übertragungsparameter "abrufen = wahr" ist
			if (job.getChild("abrufen").getTextTrim().equalsIgnoreCase(
					"wahr"))
			{
				// Zieldateiname
				saveFilename = appdatafolder + File.separator
						+ Helper.DatumWandelnRev(new Date()).replace(".", "")
						+ "_" + guid + "_" + filename;
				log.debug("Datei speichern unter : " + saveFilename);

				log.debug("Datei abrufen mit ID : "
						+ job.getChild("extdocumentid").getTextTrim());

				de.selmevio.service.dmsservice.dms.handler.ccdms.File retVal = stub
						.getDocumentB(pr.getDmsUser(), pr.getDmsPwd(), job
								.getChild("extdocumentid").getTextTrim(), true);

				// A document no larger than partsize is returned whole without a temporary file,
				// and startpos is not applied. With partsize 500000, a 120000-byte document comes
				// back in one part and eof becomes J at once.
				if (retVal.getFileArray().length <= len)
				{
					// Dokument passt in einen Teil -> ohne Zwischenspeichern
					// direkt zurückgeben
					bytes = retVal.getFileArray();
				}
				else
				{
					// A larger document is written once to the AppData folder and then read part
					// by part; dateischreiben records that a file backs this reply.
					log.debug("Datei speichern");
					// binäre Daten in Datei schreiben
					// ** Speichern -> Windows-Netzwerk **
					fileutil = new FileUtil(saveFilename, pr.getSmbDomain(),
							pr.getSmbUser(), pr.getSmbPassword(), pr
									.getLmCompatibility(), pr.getSmbHostname(),
							pr.isIgnoreCifs());

					fileutil.saveBytesToFile(retVal.getFileArray());
					dateischreiben = true;
					log.debug("Nach Datei speichern");

					// Reads at most len bytes from startpos of the file just written; later
					// requests read further parts through the sourcefile branch.
					bytes = fileutil.getBytesFromFile(startpos, len);
				}
			}
			else
			{
				// Dateiname stammt aus Parameter
				saveFilename = job.getChild("sourcefile").getTextTrim();
				// A sourcefile is only accepted if it lies under the AppData folder and has no
				// ".." segment; otherwise the request fails before the file is opened.
				if (!isInFolder(appdatafolder, saveFilename))
					throw new Exception("Quelldatei liegt nicht im Verzeichnis " + appdatafolder);

				fileutil = new FileUtil(saveFilename, pr.getSmbDomain(), pr
						.getSmbUser(), pr.getSmbPassword(), pr
						.getLmCompatibility(), pr.getSmbHostname(), pr
						.isIgnoreCifs());

				// Marks that eof must be decided by the file, and that the file is deleted once
				// its end is reached.
				dateischreiben = true;
				// Bestimmte Bytes ab startpos holen
				bytes = fileutil.getBytesFromFile(startpos, len);

			}

			// The content text is built from a fresh date call and the GUID of this request, so it
			// differs from the name of a temporary file made by an earlier request.
			file.addContent(new Element("content").setContent(XmlHelper
					.AsCDATA(Helper.DatumWandelnRev(new Date()).replace(
							".", "")
							+ "_" + guid + "_" + filename)));

			newroot.addContent(file);
			newdoc.addContent(newroot);
			// in sourcefile steht der Dateiname der Quelldatei (bei
			// abrufen-Parameter wahr die Zwischendatei, ansonsten der
			// übergebene Dateiname des Auftrags)

			// Inhalt base64 codieren
			try
			{
				// Konvertierung in Base64
				String part = new BASE64Encoder().encode(bytes);

				// Zieldateiname
				newroot.addContent(new Element("sourcefile").setText(saveFilename));
				// Base64-Inhalt = bestimmte Anzahl an Bytes im Base64-Format
				newroot.addContent(new Element("content").setText(part));
				// Dateiname der Zieldatei
				newroot.addContent(new Element("namefile").setText(mfile));
				// Abfrage auf "file-end"-Marker

				if (!dateischreiben)
				{
					// Without a backing file the whole document went out in this single part, so
					// the end has been reached.
					newroot.addContent(new Element("eof").setText("J"));
				}
				else
				{
					// FileUtil reports the end of the file after the last read; the file is then
					// deleted, so the caller must not request this sourcefile again.
					if (fileutil.eof())
					{
						newroot.addContent(new Element("eof").setText("J"));
						if (dateischreiben)
							fileutil.delete();
					}
					else
						newroot.addContent(new Element("eof").setText("N"));
				}
				// Rückgabe
				ret = JDOMUtil.DocumentToString(newdoc);
				log.debug("ret = " + ret);

			}
			catch (Exception e)
			{
				// Errors while encoding or building the reply are rethrown with the text of the
				// cause, or of the exception itself when it has no cause.
				log
						.error("Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden");
				log.error((e.getCause() != null ? e.getCause() : e).toString());
				log.error("xml = " + ret);
				throw new Exception(
						"Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden: "
								+ (e.getCause() != null ? e.getCause() : e).toString());
			}

		}
		catch (Exception e)
		{
			log.error("Fehler in Methode -> getFilePart : " + e.toString());
			throw e;
		}
		return ret;
	}

	@Override
	public String getFolder(Element job) throws Exception
	{
		throw new Exception("Funktion wird nicht verwendet");
	}

	@Override
	public String getStatus(Element job) throws Exception
	{
		String ret = "";
		try
		{
			String fileId = job.getChild("extdocumentid").getTextTrim();
			DocStatus status = stub.checkDocArchiveStatus(pr.getDmsUser(),
					pr.getDmsPwd(), fileId);

			// Maps the integer archive status to text: 1 gives "Datenbank", 2 gives "zum
			// Archivieren vorgemerkt", and every other value, including 0, gives "archiviert".
			switch (status.getIntDocStatus())
			{
			case 1:
				ret = "Datenbank";
				break;
			case 2:
				ret = "zum Archivieren vorgemerkt";
				break;
			default:
				ret = "archiviert";
				break;
			}

		}
		catch (Exception e)
		{
			log
					.error("Fehler in Methode -> getStatus : " + e.toString());
			throw e;
		}

		return ret;
	}

	/**
	 * Moves a document to the folder built from folderpathnew, then deletes the folder built from
	 * folderpathold if it is empty. There is no try/catch here, so parse and remote errors reach
	 * the caller unchanged. The answer is the string form of the stub's Result.
	 */
	@Override
	public String moveFile(Element job) throws Exception
	{
		Element strassen = (Element) job.getChild("strassen");
		Element kataster = (Element) job.getChild("kataster");

		Integer jahr = Integer.parseInt(job.getChildText("jahr"));
		String og = job.getChildText("obergruppe");
		Long az = Long.parseLong(job.getChildText("aktenzeichen"));
		Integer product = 0;
		if (Helper.isNumeric(job.getChildText("verfahren")))
		{
			product = Integer.parseInt(job.getChildText("verfahren"));
		}
		else
		{
			product = Fachschale(job.getChildText("verfahren"));
		}
		String source = job.getChildText("source");
		String mainid = job.getChildText("mainid");
		String mediaid = job.getChildText("mediaid");
		String serie = job.getChildText("serie");
		String praefix = job.getChildText("praefix");
		Long blattnr = 0L;
		if (!job.getChildText("blattnr").isEmpty())
			blattnr = Long.parseLong(job.getChildText("blattnr"));
		Long objektnr = 0L;
		if (!job.getChildText("objektnr").isEmpty())
			objektnr = Long.parseLong(job.getChildText("objektnr"));
		String objbezeichnung = "";
		if (!job.getChildText("objbezeichnung").isEmpty())
			objbezeichnung = job.getChildText("objbezeichnung");

		String folderpathold = job.getChildText("folderpathold");
		String folderpathnew = job.getChildText("folderpathnew");
		String filename = job.getChildText("filename");
		String caption = job.getChildText("caption");
		// getValue does not trim, so extfolderid and oldfolderid must contain only digits;
		// surrounding whitespace makes parseInt throw.
		Integer intFolderId = Integer.parseInt(job.getChild("extfolderid")
				.getValue());
		Integer intOldFolderId = Integer.parseInt(job.getChild("oldfolderid")
				.getValue());

		String strDocId = job.getChild("extdocumentid").getTextTrim();
		String strFolderNew = "";
		log.debug("Ordner ermitteln in CCDMSHandler");
		// The new path is resolved to the GUID that createCCDMSObjectsB returns for it, and that
		// GUID is used as the move target.
		strFolderNew = getFolderID(getFolderNames(intFolderId, jahr, og, az, source,
				folderpathnew, objektnr, objbezeichnung, product, strassen,
				kataster));

		log.debug("Vor moveFile in CCDMSHandler");
		Result retval = stub.moveObjectB(pr.getDmsUser(), pr.getDmsPwd(), 1,
				strDocId, strFolderNew, "");
		log.debug("Nach MoveFile in CCDMSHandler mit Ergebnis: "+retval.toString());

		// Prüfen, ob im alten Ordner noch Objekte liegen
		// wenn nicht -> Ordner löschen
		CheckFolder(intOldFolderId, jahr, og, az, source, folderpathold,
				objektnr, objbezeichnung, product, strassen, kataster);

		return retval.toString();

	}

	@Override
	public String moveFolder(Element job) throws Exception
	{
		throw new Exception("Funktion wird nicht verwendet");
	}

	/**
	 * Uploads a file from the exchange folder as a new document. Its index keyset comes from the
	 * job or, if missing, from ProBaugHelperNg. The file is moved into pr.getExchangeFolder() and
	 * sent in chunks that share one temporary name, TempFN. A document is then created from that
	 * upload under the name "caption - mediaid - name". If a GUID comes back, index data is set
	 * and the document is archived unless extfolderid is -1. The GUID is the answer.
	 */
	@Override
	public String putFile(Element job) throws Exception
	{
		String ret = "";
		String datei = "";
		String dateiorg = "";
		Element elKeyset = null;
		// The connection is opened before the try block; ProBaugHelperNg gets whatever connection
		// OpenDatabase could provide.
		OpenDatabase();
		String config = "de.selmevio.service.dmsservice.configfile";
		if (pr.getClient() != null)
			config += "." + pr.getClient();
		ProBaugHelperNg pbhng = new ProBaugHelperNg(dbmain,
				new ProBaugPreferencesNg(config));
		try
		{
			log.debug("Vor PutFile in CCDMSHandler");
			String TempFN = "";
			org.jdom.Element elFile = job.getChild("file");

			// A job may carry its keyset under file/keyset/dms. Otherwise it is built from jahr,
			// obergruppe, aktenzeichen, datum, probaugid and medienordner of the file element, and
			// all of these must then be present.
			if (elFile.getChild("keyset") != null)
				elKeyset = elFile.getChild("keyset").getChild("dms");
			else
			{
				log.debug("Keyset wurde nicht übergeben und wird nun verfüllt");
				// Es wird keine Schnittstelle aufgerufen, sondern 
				// die Klasse direkt. 
				Integer jahr = Integer.parseInt(elFile.getChild("jahr")
						.getTextTrim());
				String og = elFile.getChild("obergruppe").getTextTrim();
				Long az = Long.parseLong(elFile.getChild("aktenzeichen")
						.getTextTrim());
				String doceingangsdatum = elFile.getChild("datum")
						.getTextTrim();
				String medienid = elFile.getChild("probaugid").getTextTrim();
				Integer medienordner = Integer.parseInt(elFile.getChild(
						"medienordner").getTextTrim());
				elKeyset = pbhng.getDMSNodesVorgang(jahr, og, az,
						doceingangsdatum, medienid, medienordner).getChild(
						"dms");
			}

			// From here on all case fields are read from the keyset, not from the file element;
			// the file element only supplies name, caption, content and extfolderid.
			Element strassen = (Element) elKeyset.getChild("strassen");
			Element kataster = (Element) elKeyset.getChild("kataster");
			Integer jahr = Integer.parseInt(elKeyset.getChildText("jahr"));
			String og = elKeyset.getChildText("obergruppe");
			Long az = Long.parseLong(elKeyset.getChildText("aktenzeichen"));
			Integer product = 0;
			//Wenn Verfahren kein Text enthält, steht die Id in der Variablen
			if (Helper.isNumeric(elKeyset.getChildText("verfahren")))
			{
				product = Integer.parseInt(elKeyset.getChildText("verfahren"));
			}
			else // ansonsten den Verfahrensstring in die ID übersetzen
			{
				product = Fachschale(elKeyset.getChildText("verfahren"));
			}
			String source = elKeyset.getChildText("source");
			String mainid = elKeyset.getChildText("mainid");
			String mediaid = elKeyset.getChildText("mediaid");
			String serie = elKeyset.getChildText("serie");
			String praefix = elKeyset.getChildText("praefix");
			Long blattnr = 0L;
			if (!elKeyset.getChildText("blattnr").isEmpty())
				blattnr = Long.parseLong(elKeyset.getChildText("blattnr"));
			Long objektnr = 0L;
			if (!elKeyset.getChildText("objektnr").isEmpty())
				objektnr = Long.parseLong(elKeyset.getChildText("objektnr"));

			String folderpath = elKeyset.getChildText("folderpath");
			String filename = elFile.getChild("name").getTextTrim();
			String caption = elFile.getChild("caption").getTextTrim();

			// vorhabentext is required, since a missing element throws a NullPointerException; its
			// text becomes the object description in the folder path.
			String bezeichnung = ((Element) elKeyset.getChild("vorhabentext"))
					.getTextTrim();

			String aktenzeichen = "";

			// Az-Aufbereitung
			if (og.trim().equals("~"))
			{
				// An obergruppe of "~" means none: jahr 99 and az 15 give "99-15", while
				// obergruppe "B" gives "B 99-15".
				aktenzeichen = jahr.toString() + "-"	+ az.toString();
			}
			else
			{
				aktenzeichen = og.trim() + " " + jahr.toString() + "-"
						+ az.toString();
			}
			datei = elFile.getChild("content").getTextTrim();
			dateiorg = elFile.getChild("name").getTextTrim();
			// If the original name is digits, a dot and digits, the content name "x.y" is changed
			// to "x_y.doc" for the target file, e.g. name "4711.001" with content "4711.001" gives
			// "4711_001.doc".
			if ((dateiorg.lastIndexOf(".") > 0) 
					&& Helper.isNumeric(dateiorg.substring(0, dateiorg.lastIndexOf(".")))
					&& Helper.isNumeric(dateiorg.substring(dateiorg
							.lastIndexOf(".") + 1)))
			{
				datei = datei.substring(0, datei.lastIndexOf("."))
						+ "_" + datei.substring(datei.lastIndexOf(".") + 1)
						+ ".doc";
			}
			File file = new File(pr.getExchangeFolder().trim()
					+ File.separator + datei);

			if ((pr.getSelmevioBauExchangeFolder().trim()
					+ File.separator + elFile.getChild("content")
					.getTextTrim()) 
					!= (pr.getExchangeFolder().trim()
					+ File.separator + datei))
			{
				// The source named by content must lie under the exchange folder with no ".."
				// segment; only then is it renamed to the target file in pr.getExchangeFolder().
				if (!isInFolder(pr.getSelmevioBauExchangeFolder().trim(), pr.getSelmevioBauExchangeFolder().trim()
						+ File.separator + elFile.getChild("content").getTextTrim()))
					throw new Exception("Quelldatei liegt nicht im Verzeichnis " + pr.getSelmevioBauExchangeFolder().trim());
				File file2 = new File(pr.getSelmevioBauExchangeFolder().trim()
						+ File.separator
						+ elFile.getChild("content").getTextTrim());

				file2.renameTo(file);
			}

			// The finally block closes the stream even when a sendFile call fails.
			FileInputStream in = new FileInputStream(file);
			try
			{
			in.getChannel().position(0);

			// Holt Dateigröße der aktuellen Datei
			long groesse = 0;
			groesse = in.getChannel().size();

			// Datei in Stücken zu 500000 Bytes übertragen
			while ((groesse - in.getChannel().position()) > 500000)
			{
				// Full 500000-byte blocks go out while more than 500000 bytes remain. TempFN
				// starts empty, and each returned name is passed into the next call. A
				// 1200000-byte file is sent as 500000, 500000 and 200000 bytes; a file of exactly
				// 500000 bytes goes out only as the final part.
				byte[] file_part = new byte[500000];
				in.read(file_part, 0, 500000);
				TempFN = stub.sendFile(pr.getDmsUser(), pr.getDmsPwd(),
						file_part, file.getPath(), TempFN);
			}
			// Rest der Datei lesen

			byte[] file_part = new byte[(int) (groesse - in.getChannel()
					.position())];
			// The remainder is smaller than 500000 bytes, so the cast to int cannot overflow; an
			// empty file sends a zero-length final part.
			in.read(file_part, 0, (int) (groesse - in.getChannel().position()));

			// Letztes Stück übertragen
			TempFN = stub.sendFile(pr.getDmsUser(), pr.getDmsPwd(), file_part,
					file.getPath(), TempFN);
			}
			finally
			{
				in.close();
			}

			// Dateinamen zusammenbasteln aus caption, mediaid und filename
			filename = caption + " - " + mediaid + " - " + filename;

			// Creates the document from the upload TempFN under the composed name. It goes into
			// the folder path built from the keyset, with pr.getDocTyp() as the type and the
			// formatted Aktenzeichen passed along.
			CreatedObject retval = stub.createCCDMSObjectsB(getFolderNames(
					Integer.parseInt(elFile.getChild("extfolderid")
							.getTextTrim()), jahr, og, az, source, folderpath,
					objektnr, bezeichnung, product, strassen, kataster), "",
					filename, TempFN,
					(short) 1, true, pr.getDocTyp(),
					aktenzeichen, "", "", "", "", "", "", pr.getDmsUser(), pr
							.getDmsPwd(), "", (short) 1, "", "");

			// A null GUID counts as failure: only the error description is logged, and the method
			// answers null without throwing.
			ret = retval.getGUID();
			log.debug("Nach PutFile in CCDMSHandler");

			if (ret != null)
			{
				// Wenn Dokument erstellt wurden -> Indexdaten (sprich
				// Verschlagwortungen) zuweisen
				VerschlagwortungDokument(jahr, og, az, ret, elKeyset);

				// Dokument archivieren
				
				Integer grp = Integer.parseInt(elFile.getChild("extfolderid")
						.getTextTrim());
				// extfolderid -1 skips archiving; with any other value the document is archived
				// right after its index data is set.
				if (grp != -1)
				{
					stub.archivObjects(pr.getDmsUser(), pr.getDmsPwd(), (short)1, true, ret);
				}
			}
			else
			{
				log.error("Fehler in Methode -> putFile : " + retval.getErrDescript());
			}

			// Veraltete Dateien aus dem Austauschordner löschen
			log.debug("Lösche veraltete Dateien");
			// Purging old exchange files happens only after a successful upload, because any
			// earlier exception jumps to the catch block.
			ProBaugHelper pbh = new ProBaugHelper(null 	/* DBMain */,
					new ProBaugPreferences(config));
			pbh.DeleteOlderFiles(pr.getSelmevioBauExchangeFolder().trim());

		}
		catch (Exception e)
		{
			log.error("Fehler in Methode -> putFile : " + e.toString());
			// Rethrowing as new Exception(e.toString()) keeps the message but not the original
			// type or stack trace.
			throw new Exception(e.toString());
		}

		log.debug("ret = " + ret);
		return ret;
	}

	@Override
	public String putFilePart(Element job) throws Exception
	{
		String ret = "";

		return ret;
	}

	@Override
	public String putFolder(Element job) throws Exception
	{
		throw new Exception("Funktion wird nicht verwendet");
	}

	/**
	 * Archives the document for status 2 or 3 and does nothing for other statuses. Every
	 * successful call answers null; a missing or non-numeric status is rethrown as a plain
	 * Exception.
	 */
	@Override
	public String setStatus(Element job) throws Exception
	{
		try
		{
			log.debug("Vor SetStaus in CCDMSHandler");
			String DocId = job.getChild("extdocumentid").getTextTrim();
			Integer iStatus = Integer.parseInt(job.getChild("status")
					.getTextTrim());
            // Bei Status 2 oder 3 wird archiviert
            if ((iStatus == 2) || (iStatus == 3))
            {
            	stub.archivObjects(pr.getDmsUser(), pr.getDmsPwd(), (short)1, true, DocId);
            }
            return null;			
		}
		catch (Exception e)
		{
			log.error("Fehler in Methode -> setStatus : " + e.toString());
			throw new Exception(e.toString());
		}
	}

	@Override
	public String archivAz(Element job) throws Exception
	{
		return null;
	}

	/**
	 * Renames the document to "caption - mediaid - name", the same pattern putFile uses when
	 * creating it. A missing caption, mediaid or name becomes the text "null" in the new title.
	 * The answer is the string form of the Result.
	 */
	@Override
	public String updateFileInfo(Element job) throws Exception
	{
		try
		{
			log.debug("Vor updateFileInfo in CCDMSHandler");
			org.jdom.Element elFile = job.getChild("file");
			String DocId = elFile.getChild("extdocumentid").getTextTrim();
			String source = elFile.getChildText("source");
			String mainid = elFile.getChildText("mainid");
			String mediaid = elFile.getChildText("mediaid");
			String serie = elFile.getChildText("serie");
			String praefix = elFile.getChildText("praefix");
			Long blattnr = 0L;
			if (!elFile.getChildText("blattnr").isEmpty())
				blattnr = Long.parseLong(elFile.getChildText("blattnr"));
			Long objektnr = 0L;
			if (!elFile.getChildText("objektnr").isEmpty())
				objektnr = Long.parseLong(elFile.getChildText("objektnr"));
			String filename = elFile.getChildText("name");
			String caption = elFile.getChildText("caption");
			String retval = "";

			// Dateinamen zusammenbasteln

			filename = caption + " - " + mediaid + " - " + filename;

			Result ret = stub.renameObject(pr.getDmsUser(), pr.getDmsPwd(), (short) 1,
					DocId, filename);
			retval = ret.toString();
			return retval;
		}
		catch (Exception e)
		{
			log.error("Fehler in Methode -> updateFileInfo : "
					+ e.toString());
			throw new Exception(e.toString());
		}

	}

	/**
	 * Finds a document's size by searching its folder and comparing IDs. First it searches with
	 * mediaid as the term, then, if the ID is not among the hits, with the job's filename. The
	 * first entry whose DocID equals extdocumentid supplies the size. The answer is "unbekannt"
	 * when the preference is off or the second search returns no list, and "" when lists came back
	 * without a match.
	 */
	@Override
	public String getFilesize(Element job) throws Exception
	{
		log.debug("Vor getFilesize in CCDMSHandler");
		String DocId = job.getChild("extdocumentid").getTextTrim();

		// Wenn der Parameter Dateigröße auf FALSCH steht, wird die Dateigröße
		// NIE ermittelt! da dann die "Dateigröße" immer unbekannt bleibt
		if (!pr.getFilesize())
		{
			log.debug("Dateigröße soll nicht ermittelt werden!");
			return "unbekannt";
		}
		Element strassen = (Element) job.getChild("strassen");
		Element kataster = (Element) job.getChild("kataster");
		Integer jahr = Integer.parseInt(job.getChildText("jahr"));
		String og = job.getChildText("obergruppe");
		Long az = Long.parseLong(job.getChildText("aktenzeichen"));
		Integer product = 0;
		if (Helper.isNumeric(job.getChildText("verfahren")))
		{
			product = Integer.parseInt(job.getChildText("verfahren"));
		}
		else
		{
			product = Fachschale(job.getChildText("verfahren"));
		}

		String source = job.getChildText("source");
		String mainid = job.getChildText("mainid");
		String mediaid = job.getChildText("mediaid");
		String serie = job.getChildText("serie");
		String praefix = job.getChildText("praefix");
		Long blattnr = 0L;
		if (!job.getChildText("blattnr").isEmpty())
			blattnr = Long.parseLong(job.getChildText("blattnr"));
		Long objektnr = 0L;
		if (!job.getChildText("objektnr").isEmpty())
			objektnr = Long.parseLong(job.getChildText("objektnr"));
		String objbezeichnung = "";
		if (!job.getChildText("objbezeichnung").isEmpty())
			objbezeichnung = job.getChildText("objbezeichnung");

		String folderpath = job.getChildText("folderpath");
		String filename = job.getChildText("filename");
		String caption = job.getChildText("caption");

		String ret = "";
		// folderId stays 0; getFolderNames builds the path from the other arguments only.
		Integer folderId = 0;

		Integer searchMax = 0;

		// Erstellzeitraum: aktuelles Datum als Enddatum und 1900 als
		// Startdatum
		Calendar startDat = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat ("dd.mm.yyyy");
		Date start = formatter.parse("01.01.1900");
		 
		startDat.setTime(start);
		
		// The end of the creation period is the time of this call.
		Calendar endeDat = Calendar.getInstance();

		// Holt ID des Ordners mit welchem gearbeitet wird
		String folder = getFolderNames(folderId, jahr, og, az, source,folderpath,objektnr,objbezeichnung, product, strassen,kataster);
		log.debug("FolderId ermitteln von: "+folder);
		// The folder is resolved through createCCDMSObjectsB in getFolderID, so the search runs
		// against the GUID the service returns for this path.
		String strFolderId = getFolderID(folder);
		log.debug("FolderId ist: "+strFolderId);

		// der Suchbegriff wird hier um Wildcards ergänzt
        //1. versuche über mediaid zu suchen
        filename = '%' + mediaid + '%';
        	
		// Mit diesen Informationen werden nun die in dem Ordner liegenden
		// Dokumente als Liste ausgegeben
		log.debug("Informationen zu allen enthaltenen Medien anfordern");
		// Both searches pass identical arguments except for the search term.
		Child_List doclist = stub.getSearchListB(pr.getDmsUser(), pr.getDmsPwd(), strFolderId, 
				searchMax, 10, filename, (short)0, startDat, endeDat, "",
				"", "", "", "", "", "","",
				(short) 1, true);

		ArrayOfDoc arDoc = doclist.getDocList();

		if (arDoc!=null)
		{
			log.debug("Informationen erhalten");
			log.debug("gesucht wir Datei mit ID "+ DocId);
			// Only an exact match on the document ID counts, so a hit on mediaid that belongs to
			// another document is ignored.
			for (Doc doc : arDoc.getDoc()) {
						log.debug("Prüfe Datei "+doc.getTitle()+ " mit ID "+doc.getDocID());
			    if (doc.getDocID().equals(DocId))
			    {
					log.debug("Datei gefunden");
					ret = doc.getFileSize();
			  		return ret;
			    }
			}
		}
		{
			// 2. Über mediaid nichts gefunden -> über Dateinamen suchen
			log.debug("Datei wurde über MedienID nicht gefunden, suche nun über Dateiname "+filename);
	        // The second term is built from the raw filename element, e.g. "plan.pdf" becomes
	        // "%plan.pdf%".
	        filename = '%' + job.getChildText("filename") + '%';
	    	
			// Mit diesen Informationen werden nun die in dem Ordner liegenden
			// Dokumente als Liste ausgegeben
			log.debug("Informationen zu allen enthaltenen Medien anfordern");
			doclist = stub.getSearchListB(pr.getDmsUser(), pr.getDmsPwd(), strFolderId, 
					searchMax, 10, filename,(short)0, startDat, endeDat, "",
					"", "", "", "", "", "","",
					(short) 1, true);
				
			arDoc = doclist.getDocList();

			if (arDoc!=null)
			{
				log.debug("Informationen erhalten");
				log.debug("gesucht wir Datei mit ID "+ DocId);
				for (Doc doc : arDoc.getDoc()) {
							log.debug("Prüfe Datei "+doc.getTitle()+ " mit ID "+doc.getDocID());
				    if (doc.getDocID().equals(DocId))
				    {
						log.debug("Datei gefunden");
						ret = doc.getFileSize();
				  		return ret;
				    }
				}							
			}
			else
			{
				// Reached only when the second search returns no document list at all.
				ret = "unbekannt";
				log.debug("KEINE Informationen erhalten");
				
			}
		}
		return ret;

	}

	@Override
	public String convertToPdf(Element job) throws Exception
	{
		return "";
	}

	@Override
	public String putFileToLza(Element job) throws Exception
	{
		return "";
	}

	//Übersetzt Verfahren in im Parameter Verfahren übergene Fachschalen ID
	public static Integer Fachschale(String Verfahren){
		// Names are compared without regard to case, e.g. "ProWasser" gives 7. 12 is never
		// returned, and any unknown name gives 13, the same as progewerbe. A null name throws a
		// NullPointerException.
		Integer ret = 0;
		if (Verfahren.equalsIgnoreCase("probaug")) {ret=1;}
		else if (Verfahren.equalsIgnoreCase("prowp")){ret=2;}
		else if (Verfahren.equalsIgnoreCase("prodenkmal")) {ret=3;}
		else if (Verfahren.equalsIgnoreCase("proordnung")) {ret=4;}
		else if (Verfahren.equalsIgnoreCase("probrandschutz")) {ret=5;}
		else if (Verfahren.equalsIgnoreCase("proplanung")) {ret=6;}
		else if (Verfahren.equalsIgnoreCase("prowasser")){ret=7;}
		else if (Verfahren.equalsIgnoreCase("proabfall")) {ret=8;}
		else if (Verfahren.equalsIgnoreCase("prolandschaft")) {ret=9;}
		else if (Verfahren.equalsIgnoreCase("proumwelt")) {ret=10;}
		else if (Verfahren.equalsIgnoreCase("pronatur")) {ret=11;}
		else if (Verfahren.equalsIgnoreCase("progewerbe")) {ret=13;}
		else {ret=13;}
		return ret;
	}

	/**
	 * Describes the location from the first street entry as "|bauort|ortsteil|strasse|hnr", with
	 * hnr only added together with strasse. If every field is filled, bauort "A", ortsteil "B",
	 * strasse "C" and hnr "5" give "|A|B|C|5". No children give "", and a null element or a
	 * missing field is logged and rethrown.
	 */
	public String getLageStrasse(Element strassen) throws Exception
	{
		String ret = "";
		try
		{
			if (!strassen.getChildren().isEmpty())
			{
				for (Object item : strassen.getChildren())
				{
					Element strasse = (Element) item;

					if (ret.trim() == "")
					{
						if (strasse.getChild("bauort").getTextTrim() != "")
						{
							ret = ret + "|" + strasse.getChild("bauort").getTextTrim();
						}
						if (strasse.getChild("ortsteil").getTextTrim() != "")
						{
							ret = ret + "|" + strasse.getChild("ortsteil").getTextTrim();
						}
						if (strasse.getChild("strasse").getTextTrim() != "")
						{
							ret = ret + "|";
							ret = ret + strasse.getChild("strasse").getTextTrim() + "|" + strasse.getChild("hnr").getTextTrim();						}
					}
					// The loop leaves after its first pass, so later street entries are not used.
					break;
				}
			}
		}
		catch (Exception e)
		{
			log.error("Fehler in Methode -> getLageStrasse : "
					+ e.toString());
			throw e;
		}
		return ret;
	}

	// Methode liefert die Lagebeschreibung in Form "|[Ort]|Gemarkung: [Gemarkung]|Flur [Flur]|Flurstk [Flurstück]"
	public String getLageKataster(Element kataster) throws Exception
	{
		// Only the first kataster entry is used; flur is added only together with flurstueck and
		// is left out when it is "~". Bauort "A", gemarkung "G", flur "3" and flurstueck "12/1"
		// give "|A|Gemarkung: G|Flur 3|Flurstk 12/1".
		String ret = "";
		try
		{
			if (!kataster.getChildren().isEmpty())
			{
				for (Object item : kataster.getChildren())
				{
					Element kat = (Element) item;

					if (ret.trim() == "")
					{
						if (kat.getChild("bauort").getTextTrim() != "")
						{
							ret = ret + "|" + kat.getChild("bauort").getTextTrim();
						}
						if (kat.getChild("gemarkung").getTextTrim() != "")
						{
							ret = ret + "|Gemarkung: " + kat.getChild("gemarkung").getTextTrim();
						}
						if (kat.getChild("flurstueck").getTextTrim() != "")
						{
							if ((!kat.getChild("flur").getTextTrim().equals("~"))&&(kat.getChild("flur").getTextTrim() != ""))
							{
								ret = ret + "|Flur " + kat.getChild("flur").getTextTrim();
							}
							ret = ret + "|Flurstk " + kat.getChild("flurstueck").getTextTrim();
						}

					}
					// As in getLageStrasse, only the first entry is read.
					break;
				}
			}
		}
		catch (Exception e)
		{
			log.error("Fehler in Methode -> getLageKataster : "
					+ e.toString());
			throw e;
		}
		return ret;
	}




	/**
	 * Builds the pipe-separated folder path of a document, starting from the trimmed folderpath
	 * and adding parts in front according to source, compared without regard to case. Any other
	 * source leaves folderpath unchanged, and a non-empty root folder is always put in front. With
	 * root "DMS", source vorgang, jahr 99, og "B", az 15 and folderpath "Pläne", the result is
	 * "DMS|99|B|15|Pläne".
	 */
	private String getFolderNames(Integer id, Integer jahr, String og,
			Long az, String source, String folderpath, Long objekt, String objbez,
			int product, org.jdom.Element strassen,
			org.jdom.Element kataster) throws Exception
	{
		String verfahren = "";
		String config = "de.selmevio.service.dmsservice.configfile";
		if (pr.getClient() != null)
			config += "." + pr.getClient();

		// A helper without a database is enough here; it is used only to look up the procedure
		// name for the objekt path.
		ProBaugHelper pbh = new ProBaugHelper(null /* DBMain */,
				new ProBaugPreferences(config));
		String ret = folderpath.trim();

		// The vorgang prefix is added only when both jahr and az are positive; otherwise the path
		// is just the root plus folderpath.
		if (source.trim().equalsIgnoreCase("vorgang"))
		{
			// Ordnerpfad des Vorganges aufsetzen
			// (VORGANG:jahr|obergruppe|aktenzeichen|folder
			if ((jahr > 0) && (az > 0))
			{
				if (og.trim().equals("~"))
				{
					ret = jahr.toString() + "|"	+ az.toString()	+ "|" + ret;
				}
				else
				{
					ret = jahr.toString() + "|" + og.trim()	+ "|" + az.toString() + "|" + ret;
				}
			}

		}
		else if (source.trim().equalsIgnoreCase("objekt"))
		{
			// Ordnerpfad des Objektes aufsetzen
			// (OBJEKT:verfahren|id: objekt folder)
			verfahren = "Objektdatei "
					+ pbh.getVerfahrensname(Integer.valueOf(product));
            // A street description is preferred; the cadastral description is only used when
            // getLageStrasse returns nothing.
            String Strasse = getLageStrasse(strassen);
            if (Strasse == "" ) {
			  String kat = getLageKataster(kataster);
			  if (kat.trim() != "") 
		   	  {
				verfahren = verfahren + getLageKataster(kataster);
			  }
			} else {
			  verfahren = verfahren + Strasse;
            }			
			
			// Procedure name "N", street part "|A|S|5", objekt 42, objbez "Halle" and folderpath
			// "Docs" give "Objektdatei N|A|S|5|Id: 42 - Halle|Docs".
			ret = verfahren + "|Id: " + objekt + " - " + objbez + "|" + ret;
		}
		else if (source.trim().equalsIgnoreCase("baulast"))
		{
			// Ordnerpfad des Objektes aufsetzen
			verfahren = "Grundstücksdatei";
            String Strasse = getLageStrasse(strassen);
            if (Strasse == "" ) {
			  String kat = getLageKataster(kataster);
			  if (kat.trim() != "") 
		   	  {
				verfahren = verfahren + getLageKataster(kataster);
			  } else {
				// A baulast with neither street nor cadastral data is placed under its object id
				// instead, e.g. "Grundstücksdatei|Id: 42|Docs".
				verfahren = verfahren + "|Id: " + objekt;
			  }
			} else {
			  verfahren = verfahren + Strasse;
            }			
			
			ret = verfahren + "|" + ret;
		}

		// Hauptordner voranstellen, falls gesetzt

		if (!pr.getRootFolder().trim().equals(""))
		{
			// The root is added last, so it ends up in front of every source variant.
			ret = pr.getRootFolder().trim() + "|" + ret;
		}

		return ret;
	}

	/**
	 * Accepts path only if it starts with folder followed by File.separator and no later segment,
	 * split on slash or backslash, equals "..". With folder "/x", "/x/a/b.txt" passes, while
	 * "/x/../y", "/xy/a" and a null path fail.
	 */
	private boolean isInFolder(String folder, String path)
	{
		String prefix = folder + File.separator;
		if (path == null || !path.startsWith(prefix))
			return false;
		// The prefix is cut off first, so a ".." inside the folder name itself is not checked.
		for (String part : path.substring(prefix.length()).split("[\\\\/]"))
		{
			if (part.equals(".."))
				return false;
		}
		return true;
	}

	/**
	 * Returns the text after the last dot, or "" when there is no dot or the only dot starts the
	 * name: "a.tar.gz" gives "gz", ".profile" gives "".
	 */
	private String getExtension(String filename)
	{
		String extension = "";
		if (filename.lastIndexOf(".") > 0)
			extension = filename.substring(filename.lastIndexOf(".") + 1);
		return extension;
	}

	/**
	 * Deletes a folder once it is empty. The folder path is rebuilt from the case fields and
	 * resolved to an ID through getFolderID, and then getChildList is asked for its contents.
	 * Failures are logged and rethrown as a plain Exception that carries only the text.
	 */
	private void CheckFolder(Integer id, Integer jahr, String og, Long az,
			String source, String folderpath, Long objekt, String objbez,
			int product, org.jdom.Element strassen,
			org.jdom.Element kataster) throws Exception
	{
		String folderPath = "";
		String folderId = "";

		try
		{
			// Ordnerpfad ermitteln
			folderPath = getFolderNames(id, jahr, og, az, source, folderpath,
					objekt, objbez, product, strassen, kataster);
			log.debug("ermittelter Pfad: "+folderPath);
			// Ordnerpfad als ID ermitteln
			folderId = getFolderID(folderPath);
			log.debug("ermittelte OrdnerID: "+folderId);
			// Prüfen, ob Ordner weitere Objekte beinhaltet
			Child_List retVal = stub.getChildList(pr.getDmsUser(), pr
					.getDmsPwd(), folderId, 0, 1, "");

			log.debug("Prüfung auf untergeordnete Objekte");
			
			// The folder is deleted only when both the document list and the folder list come back
			// null; any entry in either list keeps it.
			if ((retVal.getDocList() == null)
					&& (retVal.getFolderList() == null))
			{
				log.debug("Keine untergeordnete Objekte gefunden ==> Löschen des Ordners "+folderPath);
				//Es befinden sich keine weiteren Objekte in diesem Ordner -> Ordner kann gelöscht werden
				stub.deleteObject(pr.getDmsUser(), pr.getDmsPwd(), (short) 2,
						"", folderId);
			}

		}
		catch (Exception e)
		{
			log.error("Fehler in Methode -> CheckFolder : " + e.toString());
			throw new Exception(e.toString());
		}
	}

	/**
	 * Resolves a pipe-separated folder path to the GUID that createCCDMSObjectsB returns when
	 * called with the path and no name or upload. The GUID may be null. Only RemoteException is
	 * re-wrapped; runtime errors pass through unchanged.
	 */
	private String getFolderID(String pfad) throws Exception
	{
		String ret = "";
		try
		{
			CreatedObject retval = stub.createCCDMSObjectsB(pfad, "", "", "",
					(short) 1, true, "", "", "", "", "", "", "", "", pr
							.getDmsUser(), pr.getDmsPwd(), "", (short) 1, "", "");

			// putFile, moveFile, getFilesize and CheckFolder all use this GUID as a folder ID.
			ret = retval.getGUID();
		}
		catch (RemoteException e)
		{
			log.error("Fehler in Methode -> getFolderID : " + e.toString());
			throw new Exception(e.toString());
		}

		return ret;
	}

	/**
	 * Sets index data on a new document from the mapping file named by
	 * pr.getDocVerschlagwortung(). An empty setting skips indexing entirely. Each mapping entry
	 * with a non-empty IN_DMS gives the value selected by its NAME through getSchlagwort, written
	 * under pr.getDocTyp(). An entry without IN_DMS or NAME throws a NullPointerException, which
	 * is not wrapped here.
	 */
	private void VerschlagwortungDokument(Integer jahr, String og,
			Long az, String docId, Element elKeyset) throws Exception
	{
		try
		{
			String xmlFile = pr.getDocVerschlagwortung();
			if (!"".equals(xmlFile))
			{
				// XML füllen
				SAXBuilder builder = new SAXBuilder();
				// SAXBuilder.build(String) treats the setting as a system ID, so it may be a file
				// path or a URI.
				Document doc = builder.build(xmlFile);
				// Document und Elements:
				Element verschlagwortung = doc.getRootElement();

				String docTyp = pr.getDocTyp();
				for (Object item : verschlagwortung.getChildren())
				{
					Element xmlelement = (Element) item;
					// Entries with an empty IN_DMS are skipped, which lets the mapping file list
					// keywords that are not stored.
					if (xmlelement.getChild("IN_DMS").getTextTrim().length() > 0)
					{
						String elementId = xmlelement.getChild("NAME").getTextTrim();
						String dmsId = xmlelement.getChild("IN_DMS").getTextTrim();

						// Holen des Schlagwort
						String azContent = getSchlagwort(jahr, og, az,
								elementId, elKeyset);
						// Each mapped keyword is a separate remote call, and the document already
						// exists at this point.
						stub.setDocIndexData(pr.getDmsUser(), pr.getDmsPwd(),
								docId, docTyp, dmsId, azContent, true);

					}

				}

			}
		}
		catch (RemoteException e)
		{
			log.error("Fehler in Methode -> VerschlagwortungDokument : "+ e.toString());
			throw new Exception(e.toString());
		}

	}


	/**
	 * Turns a keyword name into the value to store, such as case numbers, keyset texts, applicant
	 * data, street lists or cadastral descriptions. Unknown names give "". Any exception is logged
	 * and also gives "", so bad keyset data only blanks that one field and does not stop the
	 * upload.
	 */
	private String getSchlagwort(Integer jahr, String og, Long az,
			String schlagwortId, Element elKeyset) throws Exception
	{
		log.debug("Prüfe Schlagwort: "+schlagwortId);
		String ret = "";
		try
		{
			String azContent;
			// Names are upper-cased, so "jahr" and "JAHR" select the same value.
			String id = schlagwortId.toUpperCase();

			if (id.equals("JAHR"))
			{
				azContent = jahr.toString();
				ret = azContent;
			}
			else if (id.equals("OG"))
			{
				azContent = og;
				ret = azContent;
			}
			else if (id.equals("AZ"))
			{
				azContent = az.toString();
				ret = azContent;
			}
			else if (id.equals("SACHGEBIET")
					|| id.equals("VERFAHRENSART")
					|| id.equals("VORHABEN")
					|| id.equals("VORHABENMERKMAL")
					|| id.equals("EINGANGSDATUM")
					|| id.equals("VBEZEICHNUNG1")
					|| id.equals("VBEZEICHNUNG2")
					|| id.equals("VBEZEICHNUNG3")
					|| id.equals("VBEZEICHNUNG4")
					|| id.equals("FACHSCHALE")
					|| id.equals("VORHABENKOMPLETT"))
			{

				// SACHGEBIET, VERFAHRENSART, VORHABEN, VORHABENMERKMAL and EINGANGSDATUM read the
				// keyset child with the same lower-case name. VBEZEICHNUNG1 and VORHABENKOMPLETT
				// both give vorhabentext, and VBEZEICHNUNG2 to 4 give "".
				if (id.equals("SACHGEBIET"))
					ret = elKeyset.getChild("sachgebiet").getTextTrim();
				else if (id.equals("VERFAHRENSART"))
					ret = elKeyset.getChild("verfahrensart").getTextTrim();
				else if (id.equals("VORHABEN"))
					ret = elKeyset.getChild("vorhaben").getTextTrim();
				else if (id.equals("VORHABENMERKMAL"))
					ret = elKeyset.getChild("vorhabenmerkmal").getTextTrim();
				else if (id.equals("EINGANGSDATUM"))
					ret = elKeyset.getChild("eingangsdatum").getTextTrim();
				else if (id.equals("VBEZEICHNUNG1"))
					ret = elKeyset.getChild("vorhabentext").getTextTrim();
				else if (id.equals("VBEZEICHNUNG2"))
					ret = "";
				else if (id.equals("VBEZEICHNUNG3"))
					ret = "";
				else if (id.equals("VBEZEICHNUNG4"))
					ret = "";
				else if (id.equals("VORHABENKOMPLETT"))
					ret = elKeyset.getChild("vorhabentext").getTextTrim();
				else if (id.equals("FACHSCHALE"))
				{
					// Id der Fachschale wird
					// in Verfahren hinterlegt
					int verfahren = 0;
					//Wenn Verfahren nur Zahlen enthält?
					if (Helper.isNumeric(elKeyset.getChild("verfahren").getTextTrim()))
					{
						verfahren = Integer.parseInt(elKeyset.getChild(
								"verfahren").getTextTrim());
					}
					else // ansonsten den Text in die ID übersetzen
					{
						verfahren = Fachschale(elKeyset.getChild("verfahren").getTextTrim());
					}
					
					// Unlisted numbers and 13 give ProGEWERBE. 12 can only come from a numeric
					// verfahren, because Fachschale never returns it.
					switch (verfahren)
					{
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
					case 11:
						ret = "ProNATUR";
						break;
					case 12:
						ret = "ProIMMISSIONSSCHUTZ";
						break;
					default:
						ret = "ProGEWERBE";
						break;
					}
				}
			}
			else if (id.equals("ANTRAGSTELLER.ANREDE")
					|| id.equals("ANTRAGSTELLER.NAME")
					|| id.equals("ANTRAGSTELLER.TELNR")
					|| id.equals("ANTRAGSTELLER.STRASSE")
					|| id.equals("ANTRAGSTELLER.HNR")
					|| id.equals("ANTRAGSTELLER.PLZ")
					|| id.equals("ANTRAGSTELLER.ORT")
					|| id.equals("ANTRAGSTELLER.VNAME")
					|| id.equals("ANTRAGSTELLER.NAMEKOMPLETT"))
			{
				// Applicant values stay "" when antragsteller has no children. NAMEKOMPLETT joins
				// vorname and name with a space, e.g. "V" and "N" give "V N".
				if (!elKeyset.getChild("antragsteller").getChildren().isEmpty())
				{

					if (id.equals("ANTRAGSTELLER.ANREDE"))
						ret = elKeyset.getChild("antragsteller").getChild(
								"anrede").getTextTrim();
					else if (id.equals("ANTRAGSTELLER.NAME"))
						ret = elKeyset.getChild("antragsteller").getChild(
								"name").getTextTrim();
					else if (id.equals("ANTRAGSTELLER.TELNR"))
						ret = elKeyset.getChild("antragsteller").getChild(
								"telefon").getTextTrim();
					else if (id.equals("ANTRAGSTELLER.STRASSE"))
						ret = elKeyset.getChild("antragsteller").getChild(
								"strasse").getTextTrim();
					else if (id.equals("ANTRAGSTELLER.HNR"))
						ret = elKeyset.getChild("antragsteller").getChild("hnr")
								.getTextTrim();
					else if (id.equals("ANTRAGSTELLER.PLZ"))
						ret = elKeyset.getChild("antragsteller").getChild("plz")
								.getTextTrim();
					else if (id.equals("ANTRAGSTELLER.ORT"))
						ret = elKeyset.getChild("antragsteller").getChild("ort")
								.getTextTrim();
					else if (id.equals("ANTRAGSTELLER.VNAME"))
						ret = elKeyset.getChild("antragsteller").getChild(
								"vorname").getTextTrim();
					else if (id.equals("ANTRAGSTELLER.NAMEKOMPLETT"))
						ret = elKeyset.getChild("antragsteller").getChild(
								"vorname").getTextTrim()
								+ " "
								+ elKeyset.getChild("antragsteller").getChild(
										"name").getTextTrim();

				}
			}
			else if (id.equals("STAMMDATENTEXT1")
					|| id.equals("STAMMDATENTEXT2")
					|| id.equals("ZUST_SB"))
			{
				// These keywords read zusatzfeld1, zusatzfeld2 and zustsb of the keyset.
				ret = "";
				if (id.equals("STAMMDATENTEXT1"))
					ret = elKeyset.getChild("zusatzfeld1").getTextTrim();
				else if (id.equals("STAMMDATENTEXT2"))
					ret = elKeyset.getChild("zusatzfeld2").getTextTrim();
				else if (id.equals("ZUST_SB"))
					ret = elKeyset.getChild("zustsb").getTextTrim();

			}
			else if (id.equals("STRASSE.ORT")
					|| id.equals("STRASSE.NAME")
					|| id.equals("STRASSE.HNR")
					|| id.equals("STRASSE.GESAMT_MIT_ORT")
					|| id.equals("STRASSE.GESAMT_OHNE_ORT"))
			{
				// Street keywords combine all street entries: single fields are joined with ", ",
				// the GESAMT forms with "; ". Two entries "Hauptstr 5" and "Ring 2" with
				// GESAMT_OHNE_ORT give "Hauptstr 5; Ring 2".
				if (!elKeyset.getChild("strassen").getChildren().isEmpty())
				{
					Element strassen = (Element) elKeyset.getChild("strassen");
					ret = "";
					for (Object tupel : strassen.getChildren())
					{
						Element strasse = (Element) tupel;
						if (id.equals("STRASSE.ORT"))
						{
							if (ret.trim() == "")
								ret = strasse.getChild("bauort").getTextTrim();
							else
								ret += ", " + strasse.getChild("bauort").getTextTrim();
						} 
						else if (id.equals("STRASSE.NAME"))
						{
							if (ret.trim() == "")
								ret = strasse.getChild("strasse").getTextTrim();
							else
								ret += ", "	+ strasse.getChild("strasse").getTextTrim();
						} 
						else if (id.equals("STRASSE.HNR"))
						{
							if (ret.trim() == "")
								ret = strasse.getChild("hnr").getTextTrim();
							else
								ret += ", "	+ strasse.getChild("hnr").getTextTrim();
						} 
						else if (id.equals("STRASSE.GESAMT_MIT_ORT"))
						{
							if (ret.trim() == "")
								ret = strasse.getChild("bauort").getTextTrim() + ", "
									+ strasse.getChild("strasse").getTextTrim() + " "
										+ strasse.getChild("hnr").getTextTrim();
							else
								ret += "; " + strasse.getChild("bauort").getTextTrim()	+ ", "
									+ strasse.getChild("strasse").getTextTrim()	+ " "
										+ strasse.getChild("hnr").getTextTrim();
						} 
						else if (id.equals("STRASSE.GESAMT_OHNE_ORT"))
						{
							if (ret.trim() == "")
								ret = strasse.getChild("strasse").getTextTrim() + " "
										+ strasse.getChild("hnr").getTextTrim();
							else
								ret += "; "	+ strasse.getChild("strasse").getTextTrim() + " "
										+ strasse.getChild("hnr").getTextTrim();

						}
					}
				}
			}
			else if (id.equals("KATASTER.ORT")
					|| id.equals("KATASTER.GEMARKUNG")
					|| id.equals("KATASTER.FLUR")
					|| id.equals("KATASTER.FLURSTUECK")
					|| id.equals("KATASTER.GESAMT_MIT_ORT")
					|| id.equals("KATASTER.GESAMT_OHNE_ORT"))
			{

				// Cadastral keywords treat flur "~" as no flur and leave it out. Bauort "A",
				// gemarkung "G", flur "~" and flurstueck "7" give "A - G, Flurstk: 7" for
				// GESAMT_MIT_ORT.
				if (!elKeyset.getChild("kataster").getChildren().isEmpty())
				{
					Element kataster = (Element) elKeyset.getChild("kataster");

					ret = "";
					for (Object tupel : kataster.getChildren())
					{
						Element kat = (Element) tupel;
						// ret wird je Tupel neu aufgebaut, es zählt der letzte
						ret = "";

						if (id.equals("KATASTER.ORT"))
						{
							if (ret.trim() == "")
								ret = kat.getChild("bauort").getTextTrim();
							else
								ret += ", " + kat.getChild("bauort").getTextTrim();
						}
						else if (id.equals("KATASTER.GEMARKUNG"))
						{
							if (ret.trim() == "")
								ret = kat.getChild("gemarkung").getTextTrim();
							else
								ret += ", " + kat.getChild("gemarkung").getTextTrim();
						}
						else if (id.equals("KATASTER.FLUR"))
						{
							if (ret.trim() == "")
							{
								// For KATASTER.FLUR, a flur of "~" leaves the value empty.
								if (!kat.getChild("flur").getTextTrim().equals("~"))
								{
									ret = kat.getChild("flur").getTextTrim();
								}
							}
							else
							{
								if (!kat.getChild("flur").getTextTrim().equals("~"))
								{
								ret += ", "	+ kat.getChild("flur").getTextTrim();
								}
							}
						}
						else if (id.equals("KATASTER.FLURSTUECK"))
						{
							if (ret.trim() == "")
								ret = kat.getChild("flurstueck").getTextTrim();
							else
								ret += ", "	+ kat.getChild("flurstueck").getTextTrim();
						}
						else if (id.equals("KATASTER.GESAMT_MIT_ORT"))
						{
							if (ret.trim() == "")
							{
								if (!kat.getChild("flur").getTextTrim().equals("~"))
								{
									ret = kat.getChild("bauort").getTextTrim() + " - "
											+ kat.getChild("gemarkung").getTextTrim()
											+ ", Flur: " + kat.getChild("flur").getTextTrim()
											+ ", Flurstk: " + kat.getChild("flurstueck").getTextTrim();
								}
								else
								{
									ret = kat.getChild("bauort").getTextTrim() + " - "
											+ kat.getChild("gemarkung").getTextTrim().trim()
											+ ", Flurstk: " + kat.getChild("flurstueck").getTextTrim();
								}
							}
							else
							{
								if (!kat.getChild("flur").getTextTrim().equals("~"))
								{
									ret += "; " + kat.getChild("bauort").getTextTrim()
											+ " - " + kat.getChild("gemarkung").getTextTrim().trim()
											+ ", Flur: " + kat.getChild("flur").getTextTrim()
											+ ", Flurstk: "	+ kat.getChild("flurstueck").getTextTrim();
								}
								else
								{
									ret += "; " + kat.getChild("bauort").getTextTrim()
											+ " - " + kat.getChild("gemarkung").getTextTrim()
											+ ", Flurstk: " + kat.getChild("flurstueck").getTextTrim();
								}
							}

						}
						else if (id.equals("KATASTER.GESAMT_OHNE_ORT"))
						{
							if (ret.trim() == "")
							{
								if (!kat.getChild("flur").getTextTrim().equals("~"))
								{
									ret = kat.getChild("gemarkung").getTextTrim()
											+ ", Flur: " + kat.getChild("flur").getTextTrim()
											+ ", Flurstk: " + kat.getChild("flurstueck").getTextTrim();
								}
								else
								{
									ret = kat.getChild("gemarkung").getTextTrim().trim()
											+ ", Flurstk: " + kat.getChild("flurstueck").getTextTrim();
								}
							}
							else
							{
								if (!kat.getChild("flur").getTextTrim().equals("~"))
								{
									ret += "; " + kat.getChild("gemarkung").getTextTrim()
											+ ", Flur: " + kat.getChild("flur").getTextTrim()
											+ ", Flurstk: " + kat.getChild("flurstueck").getTextTrim();
								}
								else
								{
									ret += "; " + " - " + kat.getChild("gemarkung").getTextTrim()
											+ ", Flurstk: " + kat.getChild("flurstueck").getTextTrim();
								}
							}
						}

					}
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, such as a missing keyset child, blanks this keyword only; the caller
			// still writes the empty value.
			log.error("Fehler in Methode -> getSchlagwort: " + e.toString());
			log.error("für Schlagwort: " + schlagwortId);
			ret = "";
		}
		return ret;

	}

}
