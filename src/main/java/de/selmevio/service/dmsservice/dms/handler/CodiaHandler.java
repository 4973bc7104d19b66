/*
 * Connects the application to a document-management web service in two directions. Outbound, most
 * public methods turn a job element into a request document with the XML converter and send it
 * through the one SOAP stub with the configured procedure name and user. Many of them pass the raw
 * answer through validateAnswer, which throws on negative numeric error codes and reshapes XML
 * answers. getFile and getFilePart can also copy the referenced file between shared folders and
 * return it in Base64 parts. Inbound, computeXml routes putfile, deletefile and
 * acknowledgeparticipant jobs to private methods that each open their own database connection with
 * auto-commit off, write to the MEDAZ/MEDAZFILE tables or the PBSVorgang tables as isUseNetVersion
 * selects, then commit or roll back and close.
 */
package de.selmevio.service.dmsservice.dms.handler;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.allg.util.RandomGUID;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSServicePreferences;
import de.selmevio.service.dmsservice.dms.handler.codia.CodiaDMSService;
import de.selmevio.service.dmsservice.dms.handler.codia.CodiaDMSServiceLocator;
import de.selmevio.service.dmsservice.dms.handler.codia.CodiaDMSServiceSoap;
import de.selmevio.service.dmsservice.dms.handler.xmlconverter.CodiaXmlConverter;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelperClasses;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugVorgang;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugAllgNg;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugVorgangNg;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import sun.misc.BASE64Encoder;

/**
 * No per-call state is kept in fields: pr, xmlconverter and stub are set once in the constructor
 * and only read afterwards, while connections, GUIDs and parsed documents stay local to each call.
 */
public class CodiaHandler extends WebServiceHandler implements Handler {

	/**
	 * Supplies the service endpoint, procedure name and user, folder paths, SMB credentials,
	 * database connection data and the switches (asPart, isDirectFileAccess, isUseNetVersion,
	 * isUseHexToRaw) that choose branches throughout.
	 */
	private DMSServicePreferences pr;
	/**
	 * Builds the request document for each outbound job type. Most callers serialise it with
	 * JDOMUtil before handing it to doProcessJob, while getFilesize passes it to getFileSize as
	 * returned.
	 */
	private CodiaXmlConverter xmlconverter;
	private static final Logger log = Logger.getLogger(CodiaHandler.class);
	private CodiaDMSService service;
	/**
	 * Fetched once from the locator and reused by every outbound call.
	 */
	private CodiaDMSServiceSoap stub;
	

	/**
	 * Konstruktor des CodiaHandlerObjektes
	 * 
	 * @param pr
	 *            Properties for connection to the WebService
	 */
	public CodiaHandler(DMSServicePreferences pr) throws Exception {
		this.pr = pr;
		xmlconverter = new CodiaXmlConverter(this.pr);

		// pr must be assigned before this line and the converter line, because both read it. The
		// locator is built from getDmsSupplier and asked once for the stub, and any exception from
		// either leaves the constructor.
		service = new CodiaDMSServiceLocator(this.pr.getDmsSupplier());
		stub = service.getcodiaDMSServiceSoap();

	}

	/**
	 * Sends the CreateArchivingAz request and returns the service answer as received, without
	 * validateAnswer. Only exceptions from conversion or the call are logged and rethrown.
	 */
	public String archivAz(Element job) throws Exception {
		String ret = "";
		try {
			// Analyse der Daten und Aufruf der webService-Methode und Rückgabe
			// der Information
			ret = stub.doProcessJob(pr.getDmsFachverfahren(), 
									pr.getDmsUser(),
									JDOMUtil.DocumentToString(xmlconverter.CreateArchivingAz(job)));
		} catch (Exception e) {
			log.error("Fehler in Methode -> archivAz : " + e.toString());
			throw e;
		}
		return ret;
	}

	/**
	 * Same pattern as archivAz, with CreateArchivingDocument building the request and the raw
	 * answer returned.
	 */
	public String archiving(Element job) throws Exception {
		String ret = "";
		try {

			ret = stub.doProcessJob(pr.getDmsFachverfahren(), 
									pr.getDmsUser(),
									JDOMUtil.DocumentToString(xmlconverter.CreateArchivingDocument(job)));
		} catch (Exception e) {
			log.error("Fehler in Methode -> achiving : " + e.toString());
			throw e;
		}
		return ret;
	}

	public String deleteFile(Element job) throws Exception {
		String ret = "N";
		try {
			ret = stub.doProcessJob(pr.getDmsFachverfahren(), 
									pr.getDmsUser(),
									JDOMUtil.DocumentToString(xmlconverter.CreateDeleteFileDocument(job)));
			log.error("Rückgabe Codia -> deleteFile : " + ret);

			// Exact string match: an answer of "0" yields "J", and any other text, such as "1",
			// "-2" or "0 " with a trailing space, yields "N".
			if (ret.equals("0")) {
				ret = "J";
			}
			else {
				ret = "N";
			}

		} catch (Exception e) {
			log.error("Fehler in Methode -> deleteFile : " + e.toString());
			throw e;
		}
		log.error("Rückgabe an SELMEVIO Bau -> deleteFile : " + ret);
		return ret;
	}

	/**
	 * Returns the raw service answer for CreateDeleteFolderDocument; no validation or translation
	 * happens.
	 */
	public String deleteFolder(Element job) throws Exception {
		String ret = "";
		try {

			ret = stub.doProcessJob(pr.getDmsFachverfahren(),
									pr.getDmsUser(),
									JDOMUtil.DocumentToString(xmlconverter.CreateDeleteFolderDocument(job)));

		} catch (Exception e) {
			log.error("Fehler in Methode -> deleteFolder : " + e.toString());
			throw e;
		}
		return ret;
	}

	/**
	 * Fetches a document through validateAnswer("getfile"), which yields Job/File with extension
	 * and content. Without direct file access that XML is returned as is. With it, content is
	 * taken as a file name in the exchange folder. The file is copied into the application's
	 * exchange folder under a per-call name, the copy is checked by size, and the answer is
	 * rebuilt so that content names the copy. A non-negative numeric answer makes validateAnswer
	 * return an empty string, which the direct-access parse then cannot read.
	 */
	public String getFile(Element job) throws Exception {
		String ret = "";
		
		log.debug("POS0");
		try {
			ret = validateAnswer("getfile", stub.doProcessJob(pr.getDmsFachverfahren(), pr.getDmsUser(), JDOMUtil.DocumentToString(xmlconverter.CreateGetFileDocument(job))));
			log.debug("POS0.1");
			if (pr.isDirectFileAccess()){
				try {
					log.debug("POS1");
					// XML als den Informationen parsen
					SAXBuilder builder = new SAXBuilder();
					// Re-encodes the rebuilt answer as ISO-8859-1 bytes for the SAX parser; any
					// character outside that charset becomes '?' at this step.
					byte[] stringBytes = ret.getBytes("ISO-8859-1");
					ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
					Document input = builder.build(bais);
					Element inputroot = input.getRootElement();

					log.debug("POS2");
					Document newdoc = new Document();
					Element newroot = new Element("Job");
					newroot.addContent(new Element("name").setText("getfile"));
					// validateAnswer writes this element as "File" with a capital F, so the lookup
					// matches its output, not the lower-case "file" of the raw service answer.
					Element elFile = inputroot.getChild("File");
					Element file = new Element("File");
					log.debug("POS3");
					file.addContent(new Element("extension").setText(elFile.getChild("extension").getTextTrim()));
					log.debug("POS4");

					RandomGUID guid = new de.selmevio.allg.util.RandomGUID();
					String saveFilename=elFile.getChild("content").getTextTrim();
					// The name joins three parts with underscores: the current date from
					// Helper.DatumWandelnRev with its dots removed, a new GUID and the original
					// name. For content "plan.pdf" it becomes <date without dots>_<guid>_plan.pdf,
					// so the extension is kept and two calls never reuse a name.
					saveFilename = Helper.DatumWandelnRev(new Date()).replace(".", "")+ "_"+guid+"_"+saveFilename;
					
					log.debug("POS5");
					
					// Dateiinhalt anhängen
					log.debug("datei 1: " + pr.getExchangeFolder().trim() + File.separator + elFile.getChild("content").getTextTrim());
					// Source path is the trimmed exchange folder, the platform separator and the
					// content name; the SMB settings from pr are passed along with it.
					FileUtil fileutil = new FileUtil(pr.getExchangeFolder().trim() + File.separator + elFile.getChild("content").getTextTrim(), pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
					log.debug("POS6");
					log.debug("datei 2: "+pr.getSelmevioBauExchangeFolder()+File.separator + saveFilename);
					
					// Originaldatei wird in das Austauschverzeichnis von SELMEVIO Bau kopiert
					fileutil.copyTo(pr.getSelmevioBauExchangeFolder()+File.separator + saveFilename, pr.getLmCompatibility());
					log.debug("Länge der Original Datei ist : " + fileutil.length());
					log.debug("Name der Kopie : " + pr.getSelmevioBauExchangeFolder()+File.separator + saveFilename);
					
					// Dateigröße der original Datei festhalten
					// Dateigröße der kopierten Datei fesstellen
					// nur wenn die Größe gleich der kopierten Datei ist, darf weiter gemacht werden
					int tryCounter = 0;
					// The lengths of source and copy are compared up to 30 times, one second
					// apart. If they still differ after that, an exception names the copy and the
					// outer handler wraps it. Once they match, a further fixed 100 ms pause comes
					// before the answer is built.
					FileUtil fileutilNew = new FileUtil( pr.getSelmevioBauExchangeFolder()+File.separator + saveFilename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
					log.debug("nach öffnen der Kopie");
					log.debug("Länge der kopierten Datei ist : " + fileutilNew.length());
					while (fileutil.length() != fileutilNew.length() && tryCounter < 30){
						log.debug("Länge der zu kopierenden Datei ist : " + fileutilNew.length());
						log.debug(tryCounter+". Versuch");
						Thread.sleep(1000);
						tryCounter++;
					}
					if (fileutil.length() != fileutilNew.length()){
						throw new Exception("Kopie unvollständig: " + fileutilNew.getFileName());
					}
					// Pauschal nochmal 100ms warten
					Thread.sleep(100);
					
					
					log.debug("Nach Dateivergleich");
					// content now holds the copy's name from getFileName instead of the
					// original's, and extension is carried over from the service answer.
					file.addContent(new Element("content").setText(fileutilNew.getFileName()));
					log.debug("Nach Content einfügen");

					newroot.addContent(file);
					// XML-Rootobjekt dem XML-Dokument anhängen
					newdoc.addContent(newroot);
					log.debug("Vor Rückgabe");
					// Informationen zurückgeben
					ret = JDOMUtil.DocumentToString(newdoc);

				} catch (Exception e) {
					log.error("Fehler in getFile -> Auftrag konnte nicht verarbeitet werden");
					log.error(e.toString());

					log.error("xml = " + ret);
					// Wraps any failure of the copy or rebuild in a new Exception with a fixed
					// prefix; the outer catch then logs it once more and rethrows the wrapper.
					throw new Exception("Fehler in getFile -> Auftrag konnte nicht verarbeitet werden: "+ e.toString());
				}
			}
			
		} catch (Exception e) {
			log.error("Fehler in Methode -> getFile : " + e.toString());
			throw e;
		}
		return ret;
	}

	/**
	 * Returns a file in chunks. If pr.asPart() is false, the handler does the chunking itself: the
	 * first call fetches the file via getfile and picks a source path, and each call reads
	 * partsize bytes from startpos of that source. That answer carries the Base64 part, the source
	 * path, a GUID-prefixed target name and an eof flag. If asPart() is true, the service returns
	 * each part and this method only rearranges its XML.
	 */
	public String getFilePart(Element job) throws Exception {
		String ret = "";
		try {
			// Anfrage an den WebService
			String mFile = "";
			int startpos = 0;
			int len = 0;
			// startpos and partsize must be integer text; a missing element or non-numeric value
			// throws, and the outer catch logs and rethrows it.
			startpos= Integer.parseInt(job.getChild("startpos").getTextTrim());
			len = Integer.parseInt(job.getChild("partsize").getTextTrim());
		
			RandomGUID guid = new de.selmevio.allg.util.RandomGUID();
			// The loop below keeps only the text after the last backslash, so "dir\sub\plan.pdf"
			// becomes "plan.pdf"; forward slashes are not treated as separators.
			String saveFilename=job.getChild("filename").getTextTrim();
			while (saveFilename.indexOf("\\")>=0) saveFilename = saveFilename.substring(saveFilename.indexOf("\\")+1);
			
			// Unlike getFile, only the GUID is prefixed and no date is added.
			saveFilename = guid+"_"+saveFilename;
			
			Document newdoc = new Document();
			Element newroot = new Element("Job");
			newroot.addContent(new Element("name").setText("getfilepart"));
			 
			if (pr.asPart()==false){
				// The job's abrufen flag decides the source. "wahr" in any case marks the first
				// part and triggers a getfile call. Any other value means a later part, whose path
				// arrives in sourcefile, echoed by the previous answer.
				FileUtil fileutil;
				// Getfile Aufruf, d.h. die ganze Datei verwenden
				if (job.getChild("abrufen").getTextTrim().equalsIgnoreCase("wahr")){
					// Nur wenn es die erste Datei ist wird getfile aufgerufen
					ret = validateAnswer("getfile", stub.doProcessJob(pr.getDmsFachverfahren(), pr.getDmsUser(),
							JDOMUtil.DocumentToString(xmlconverter.CreateGetFileDocument(job))));
					// XML als den Informationen parsen
					log.debug("Vor XML einlesen : " + ret);
					SAXBuilder builder = new SAXBuilder();
					byte[] stringBytes = ret.getBytes("ISO-8859-1");
					ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
					log.debug("Nach XML einlesen");
					Document input = builder.build(bais);
					Element inputroot = input.getRootElement();

					Element elFile = inputroot.getChild("File");
					Element file = new Element("File");
					log.debug("extension : " +elFile.getChild("extension").getTextTrim());
					log.debug("content : " + elFile.getChild("content").getTextTrim());
					file.addContent(new Element("extension").setText(elFile.getChild("extension").getTextTrim()));

					// Quelldatei bestimmen (davon abhängig was getfilepart zurückliefert)
					log.debug("datei 1: " + pr.getExchangeFolder().trim() + File.separator + elFile.getChild("content").getTextTrim());
					// The file is copied to the local application folder only when it is larger
					// than one part. With partsize 65536, a 200000-byte file is copied and read
					// from the copy, while a 40000-byte file is read in place from the exchange
					// folder. mFile records the chosen path and is returned as sourcefile.
					fileutil = new FileUtil(pr.getExchangeFolder().trim() + File.separator + elFile.getChild("content").getTextTrim(), pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
					log.debug("datei 2: "+pr.getLocAppData()+File.separator + saveFilename);
					
					// Nur kopieren wenn die Datei die blocksize größer als der Blockanteil ist
					if (fileutil.length() > len){
						// Originaldatei wird in das lokale Anwendungsverzeichnis kopiert
						fileutil.copyTo(pr.getLocAppData() + File.separator + saveFilename , pr.getLmCompatibility());
						mFile = pr.getLocAppData()+File.separator +saveFilename;
						log.debug("Datei kopiert nach: " + mFile);
						fileutil= new FileUtil( mFile, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
					}
					else {
						log.debug("Es wird auf die Originaldatei zugegriffen: "+pr.getExchangeFolder().trim() + File.separator +elFile.getChild("content").getTextTrim());
						mFile = pr.getExchangeFolder().trim() + File.separator +elFile.getChild("content").getTextTrim();
					}
					
					
					
					
					file.addContent(new Element("extension").setText(elFile.getChild("extension").getTextTrim()));
					newroot.addContent(file);
					log.debug("Austauschdatei = " + mFile);
					if (pr==null) log.debug("pr ist NULL");
					log.debug("exchangefile "+ mFile);
					log.debug("pr.getSmbDomain() "+pr.getSmbDomain());
					log.debug("pr.getSmbUser() "+pr.getSmbUser());
					log.debug("pr.getLmCompatibility() "+pr.getLmCompatibility());
					log.debug("pr.getSmbHostname() "+pr.getSmbHostname());
					log.debug("pr.isIgnoreCifs() "+pr.isIgnoreCifs());
					// The read below uses this fresh FileUtil on mFile, whichever branch set the
					// path.
					fileutil = new FileUtil(mFile, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
				} else {
					// Wenn es nicht die erste Datei ist, wird die übergebene
					// Quelldatei weiterverwendet
					mFile = job.getChild("sourcefile").getTextTrim();
					// sourcefile comes from the caller, so before any read it must pass
					// isInWorkingFolders. A path outside the two configured folders, or one
					// containing a ".." segment, aborts the call.
					if (!isInWorkingFolders(mFile)) {
						throw new Exception("Fehler in getFilePart: Quelldatei liegt nicht im Austausch- oder Anwendungsverzeichnis");
					}
					
					fileutil = new FileUtil(mFile, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());				}					

				
				
				try{
					// Asks FileUtil for len bytes at offset startpos. eof() below is queried after
					// this read, so it reflects the position reached by it.
					byte[] bytes=fileutil.getBytesFromFile(startpos, len);


					// The part travels as Base64 text; the sun.misc encoder splits long output
					// into lines.
					String part = new BASE64Encoder().encode(bytes);
					// sourcefile is echoed so that a later call can pass it back with abrufen not
					// set to wahr. namefile is the GUID-prefixed name from above, which differs on
					// every call because a new GUID is drawn each time.
					newroot.addContent(new Element("sourcefile").setText(mFile));
					newroot.addContent(new Element("content").setText(part));
					newroot.addContent(new Element("namefile").setText((saveFilename)));
					// eof is "J" when FileUtil reports the end of the source after this read, and
					// "N" otherwise.
					if (fileutil.eof()){
						newroot.addContent(new Element("eof").setText("J"));
					}
					else{
						newroot.addContent(new Element("eof").setText("N"));
					}
					newdoc.addContent(newroot);
					// Informationen zurückgeben
					ret = JDOMUtil.DocumentToString(newdoc);
					log.debug("ret = " + ret);
				} catch (Exception e) {
					log.error("Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden");
					log.error((e.getCause() != null ? e.getCause() : e).toString());

					log.error("xml = " + ret);
					// Read or encoding errors are rethrown with the text of the underlying cause
					// when there is one, otherwise with the exception's own text.
					throw new Exception("Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden: " + (e.getCause() != null ? e.getCause() : e).toString());
				}
				
			}else{
				// Zugriff Abschnittsweise
				
				ret = validateAnswer("getfilepart", stub.doProcessJob(pr.getDmsFachverfahren(), pr.getDmsUser(),
						JDOMUtil.DocumentToString(xmlconverter.CreateGetFilePartDocument(job))));
				
				// XML als den Informationen parsen
				log.debug("Vor XML einlesen : " + ret);
				// In part mode the service does the chunking. validateAnswer("getfilepart")
				// returns Job/File with extension, content, sourcefile and eof. The lines below
				// move content, eof and sourcefile up to the root and leave only extension inside
				// File, so both modes answer with the same root-level elements.
				SAXBuilder builder = new SAXBuilder();
				byte[] stringBytes = ret.getBytes("ISO-8859-1");
				ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
				log.debug("Nach XML einlesen");
				Document input = builder.build(bais);
				Element inputroot = input.getRootElement();

				Element elFile = inputroot.getChild("File");
				Element file = new Element("File");
				try {
					log.debug("extension : " +elFile.getChild("extension").getTextTrim());
					log.debug("sourcefile : " +elFile.getChild("sourcefile").getTextTrim());
					log.debug("eof : " +elFile.getChild("eof").getTextTrim());
					
					file.addContent(new Element("extension").setText(elFile.getChild("extension").getTextTrim()));
					newroot.addContent(new Element("content").setText(elFile.getChild("content").getTextTrim()));
					newroot.addContent(new Element("eof").setText(elFile.getChild("eof").getTextTrim()));
					newroot.addContent(new Element("sourcefile").setText(elFile.getChild("sourcefile").getTextTrim()));
					newroot.addContent(new Element("namefile").setText((saveFilename)));
					newroot.addContent(file);
					
									
					newdoc.addContent(newroot);
					// Informationen zurückgeben
					ret = JDOMUtil.DocumentToString(newdoc);
					log.debug("ret = " + ret);
				} catch (Exception e) {
					log.error("Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden");
					log.error((e.getCause() != null ? e.getCause() : e).toString());

					log.error("xml = " + ret);
					throw new Exception("Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden: " + (e.getCause() != null ? e.getCause() : e).toString());
				}
				
				
			}
		} catch (Exception e) {
			log.error("Fehler in Methode -> getFilePart : " + e.toString());
			throw e;
		}
		log.debug(ret);
		return ret;
	}

	/**
	 * Raw answer for CreateGetFolderDocument, returned without validation.
	 */
	public String getFolder(Element job) throws Exception {
		String ret = "";
		try {
			ret =stub.doProcessJob(pr.getDmsFachverfahren(), 
					pr.getDmsUser(),
					JDOMUtil.DocumentToString(xmlconverter.CreateGetFolderDocument(job)));
		} catch (Exception e) {
			log.error("Fehler in Methode -> getFolder : " + e.toString());
			throw e;
		}
		return ret;
	}

	/**
	 * Raw answer for CreateMoveFileDocument, returned without validation.
	 */
	public String moveFile(Element job) throws Exception {
		String ret = "";
		try {
	
			ret = stub.doProcessJob(pr.getDmsFachverfahren(), 
									pr.getDmsUser(),
									JDOMUtil.DocumentToString(xmlconverter.CreateMoveFileDocument(job)));

		} catch (Exception e) {
			log.error("Fehler in Methode -> moveFile : " + e.toString());
			throw e;
		}
		return ret;
	}

	/**
	 * Raw answer for CreateMoveFolderDocument, returned without validation.
	 */
	public String moveFolder(Element job) throws Exception {
		String ret = "";
		try {
			ret = stub.doProcessJob(pr.getDmsFachverfahren(), 
									pr.getDmsUser(),
									JDOMUtil.DocumentToString(xmlconverter.CreateMoveFolderDocument(job)));

		} catch (Exception e) {
			log.error("Fehler in Methode -> moveFolder : " + e.toString());
			throw e;
		}
		return ret;
	}
	  	
	/**
	 * Sends CreatePutFileDocument and applies the putfile rule: a negative numeric answer throws,
	 * a non-negative numeric answer gives an empty string, and any other answer is returned as is.
	 * Every failure reaches the caller as a plain Exception whose message is the original's
	 * toString, so the original exception type is not kept.
	 */
	public String putFile(Element job) throws Exception {
		String ret = "";
		
		try {
			log.debug("Vor PutFile in CodiaHandler");
			ret = validateAnswer("putfile", stub.doProcessJob(pr.getDmsFachverfahren(), pr.getDmsUser(),
					JDOMUtil.DocumentToString(xmlconverter.CreatePutFileDocument(job))));
			log.debug("Nach PutFile in CodiaHandler");
			} catch (Exception e) {
			log.error("Fehler in Methode -> putFile : " + e.toString());
			throw new Exception(e.toString());
		}
		return ret;
	}

	/**
	 * Uploads one part. Without asPart, only the part whose eof is "wahr" reaches the service, as
	 * a putfile. For earlier parts no web-service call is made: the converter's document itself
	 * goes to validateAnswer("putfilepart"), which returns its sourcefile text. With asPart every
	 * part is sent, and the answer yields dmsid on the last part and destinationfile before it.
	 */
	public String putFilePart(Element job) throws Exception {
		String ret = "";
		try {
			// Anfrage an den WebService
			// Ergebniswert parsen und zurückgeben
			String mfunction ="";
			
			if (pr.asPart()==false){
				if (job.getChild("eof").getTextTrim().equalsIgnoreCase("wahr")){
					mfunction = "putfile";
					ret = validateAnswer("putfile",stub.doProcessJob(pr.getDmsFachverfahren(), pr.getDmsUser(), JDOMUtil.DocumentToString(xmlconverter.CreatePutFilePartDocument(job))));
				}
				else{
					mfunction = "putfilepart";
					// The string handed to validateAnswer here is the locally built request, not a
					// service answer.
					ret = validateAnswer(mfunction,JDOMUtil.DocumentToString(xmlconverter.CreatePutFilePartDocument(job)));
				}
			}
			else{
			 	ret = validateAnswer("putfilepart", stub.doProcessJob(pr.getDmsFachverfahren(), pr.getDmsUser(), JDOMUtil.DocumentToString(xmlconverter.CreatePutFilePartDocument(job))));
				
			}
			
		} catch (Exception e) {
			log.error("Fehler in Methode -> putFilePart : " + e.toString());
			ret = "";
			throw e;
		}
		return ret;
	}

	/**
	 * Throws on every call; this handler does not create folders.
	 */
	public String putFolder(Element job) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");

	}

	/**
	 * Raw answer for CreateChangeFolderDocument, returned without validation.
	 */
	public String changeFolder(Element job) throws Exception {
		String ret = "";
		try {
			ret = stub.doProcessJob(pr.getDmsFachverfahren(), 
									pr.getDmsUser(),
									JDOMUtil.DocumentToString(xmlconverter.CreateChangeFolderDocument(job)));

		} catch (Exception e) {
			log.error("Fehler in Methode -> putFolder : " + e.toString());
			throw e;
		}
		return ret;
	}

	/**
	 * Applies the getstatus rule: a negative numeric answer throws and a non-negative one gives an
	 * empty string. Any other answer must be well-formed XML and comes back as the text of
	 * Job/File/status.
	 */
	public String getStatus(Element job) throws Exception {
		String ret = "";
		try {
			// Aufruf der aktuellen Methode
			
			ret = validateAnswer("getstatus", stub.doProcessJob(pr.getDmsFachverfahren(), pr.getDmsUser(),
					JDOMUtil.DocumentToString(xmlconverter.CreateGetStatusDocument(job))));

		} catch (Exception e) {
			log.error("Fehler in Methode -> getStatus : " + e.toString());
			throw e;
		}
		return ret;
	}
	
	/**
	 * addcloudparticipant has no branch of its own in validateAnswer, so the default rule applies:
	 * a negative numeric answer throws, and anything else is returned unchanged.
	 */
	public String addCloudParticipant(Element job) throws Exception {
		String ret = "";
		try {
			ret = validateAnswer("addcloudparticipant", stub.doProcessJob(pr.getDmsFachverfahren(), pr.getDmsUser(),
					JDOMUtil.DocumentToString(xmlconverter.CreateAddCloudParticipantDocument(job))));

		} catch (Exception e) {
			log.error("Fehler in Methode -> addCloudParticipant : " + e.toString());
			throw e;
		}
		return ret;
	}
	
	/**
	 * The answer is checked with the getstatus rule. A non-numeric answer must parse as XML and is
	 * wrapped in Job/File/status, and a non-negative number comes back as an empty string.
	 */
	public String addParticipant(Element job) throws Exception {
		String ret = "";
		try {
			ret = validateAnswer("getstatus", stub.doProcessJob(pr.getDmsFachverfahren(), pr.getDmsUser(),
					JDOMUtil.DocumentToString(xmlconverter.CreateAddPaticipantDocument(job))));

		} catch (Exception e) {
			log.error("Fehler in Methode -> getStatus : " + e.toString());
			throw e;
		}
		return ret;
	}
	

	/**
	 * setstatus falls to the default rule of validateAnswer, so only a negative numeric answer
	 * throws.
	 */
	public String setStatus(Element job) throws Exception {
		String ret = "";
		try {
			ret = validateAnswer("setstatus", stub.doProcessJob(pr.getDmsFachverfahren(), pr.getDmsUser(),
					JDOMUtil.DocumentToString(xmlconverter.CreateSetStatusDocument(job))));

		} catch (Exception e) {
			log.error("Fehler in Methode -> setStatus : " + e.toString());
			throw e;
		}
		return ret;
	}
	
	/**
	 * computeXml verteilt den Auftrag anhand des Jobnamens auf die
	 * passende Verarbeitung
	 */
	
	public String computeXml(Element job) throws Exception {
		// Dispatches inbound jobs by their name element, compared ignoring case, to putfile,
		// deletefile or acknowledgeparticipant. Any other name returns an empty string without
		// touching the database, and a job without a name element throws at the lookup.
		String ret = "";
	
		String jobname = job.getChild("name").getTextTrim();
		log.debug("computeXml - Jobname = "+jobname);
		if (jobname.trim().compareToIgnoreCase("putfile")==0) {
			ret = computePutFile(job);
		}else if (jobname.trim().compareToIgnoreCase("deletefile")==0) {
			ret = computeDeleteFile(job);
		}else if (jobname.trim().compareToIgnoreCase("acknowledgeparticipant")==0) {
			ret = computeAcknowledgeParticipant(job);
		}
		
		
		
		return ret;
	}

	/**
	 * Registers a document the DMS reports as stored. It reads the file element into a one-entry
	 * list, the medium group from parentid and the case key from keyset/dms, then updates or
	 * inserts rows on its own connection. On success it answers with job name putfile and
	 * extdocumentid. That id is the DMS id, or the generated GUID when a new PBSVorgangMedium row
	 * was inserted. A failure after the connection opens rolls back, closes it and throws.
	 */
	private String computePutFile(Element job)throws Exception{
		Integer mediengruppe = 0;
		String extdocumentid ="";
		String dmsid="";
		String titel="";
		String sDatum ="";
		Date dokDatum = new java.util.Date();
		DateFormat dfmtnew = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		SimpleDateFormat CodiaFormat = new SimpleDateFormat("dd.MM.yyyy");
		ProBaugHelperClasses.File file = new ProBaugHelperClasses().Filefactory();   
		List<ProBaugHelperClasses.File> files = new ArrayList<ProBaugHelperClasses.File>() ;

		ProBaugVorgang vorgang = new ProBaugVorgang();
		ProBaugPreferences pbpr = new ProBaugPreferences("de.selmevio.service.xmlservice.probaug.configfile");
		DBMain dbmain = new DBMain(pr.getDriverClass(), pr.getConnectionUrl(), pr.getConnectionUser(),
				pr.getConnectionPassword());
		// Auto-commit is switched off right after connecting, so the statements below take effect
		// only with the explicit commits.
		dbmain.getActiveConnection().setAutoCommit(false);
		ProBaugHelper probaughelper = new ProBaugHelper(dbmain, pbpr);
		
		if (job.getChild("file")!=null){
			Element elFile = job.getChild("file");
			file.setId(elFile.getChild("extdocumentid").getTextTrim());
			dmsid = elFile.getChild("extdocumentid").getTextTrim();
			extdocumentid = dmsid;
			file.setName(elFile.getChild("name").getTextTrim());
			titel = elFile.getChild("titel").getTextTrim();
			// A title longer than 50 characters is cut to its first 50, and the comparisons with
			// FELD6 and Oberbegriff below use the cut value.
			if (titel.length()>50) titel = titel.substring(0,50);
			
			// Without direct file access, the content element carries the data itself. With it,
			// content holds a path, and the data field is set to empty.
			if (pr.isDirectFileAccess() == false){
				file.setContent(elFile.getChild("content").getTextTrim());
			}else{
				file.setContent("");
				file.setPath(elFile.getChild("content").getTextTrim());
				
			}
			files.add(file);
			// parentid must be integer text. It is the medium group, stored as FELD5 in MEDAZ and
			// as Folder in PBSVorgangMedium.
			mediengruppe = Integer.parseInt(elFile.getChild("parentid").getTextTrim());
			if (elFile.getChild("keyset")!=null){
				Element elKeyset = elFile.getChild("keyset");
				if (elKeyset.getChild("dms")!=null){
					Element elDms = elKeyset.getChild("dms");
					// aktenzeichen and jahr must be numeric. Without keyset/dms, the default
					// ProBaugVorgang created above stays in use.
					Long az =Long.parseLong(elDms.getChild("aktenzeichen").getTextTrim());
					String og =elDms.getChild("obergruppe").getTextTrim();
					Long jahr = Long.parseLong(elDms.getChild("jahr").getTextTrim());
					// A missing or unparsable datum is only logged, and dokDatum then keeps the
					// current time set at its declaration. The expected form is dd.MM.yyyy.
					try{
						sDatum = elDms.getChild("datum").getTextTrim();
						dokDatum = CodiaFormat.parse(sDatum);
					}catch (Exception e){
						
						log.debug("Datum konnte nicht verarbeitet werden. Datum: "+ sDatum);
					}
					vorgang = new ProBaugVorgang(az, og,jahr);
				}
			}
		}
		
		
		
		// files has an entry only when the job carried a file element; without one the connection
		// is closed and the job ends with a fixed message.
		if (files.size()>0){
			try{
				// isUseNetVersion selects the table layout: false writes MEDAZ/MEDAZFILE with FELD
				// columns, true writes PBSVorgangMedium. In the FELD layout an empty DMS id skips
				// all lookups and creates a new medium.
				if (pr.isUseNetVersion() == false){
					// SELMEVIOBau2014 Teil
					if (dmsid.compareTo("")!=0){
						// prüfen ob schon eine mit der ID vorliegt.
						String sqlstr = "SELECT * FROM MEDAZFILE WHERE FELD21 = '"+ Helper.StringMitApostroph(dmsid) +"'"; 
						log.debug("Prüfe ob Dokument schon existiert = "+ sqlstr);
						Statement stmt = dbmain.getActiveStatement();
						ResultSet rs = stmt.executeQuery(sqlstr);
						// The DMS id is already linked in MEDAZFILE, so its file name in FELD6 is
						// refreshed. The first five columns of that row (jahr, og, az, group and
						// number, as computeDeleteFile reads them) key every follow-up query.
						if (rs.next()){
							sqlstr ="UPDATE MEDAZFILE SET FELD6 = '"+ Helper.StringMitApostroph(file.getName())
									+"' WHERE FELD21 = '"+ Helper.StringMitApostroph(dmsid)+"'";
							log.debug("Ändere schon existierende Datei = "+ sqlstr);
							Statement stmt2 = dbmain.getActiveStatement();
							stmt2.execute(sqlstr);
							dbmain.releaseStatement(stmt2);
	
							if (titel.compareTo("")!=0){
								sqlstr = "SELECT * FROM MEDAZ WHERE FELD1 = "+ Helper.getStringValue(rs,1) +" AND FELD2 = '"+ Helper.StringMitApostroph(Helper.getStringValue(rs,2))+"'"
										+" AND FELD3 = " + Helper.getStringValue(rs,3)+" AND FELD4 = "+ Helper.getIntValue(rs,4);
								log.debug("Prüfe ob Medium schon existiert = "+ sqlstr);
								Statement stmt3 = dbmain.getActiveStatement();
								ResultSet rs3 = stmt3.executeQuery(sqlstr);
								if (rs3.next()){
									// A title that differs from the medium's FELD6, ignoring case,
									// counts as a rename in the DMS; an equal title leaves the
									// medium untouched.
									if (titel.compareTo("")!=0 && titel.toLowerCase().compareTo(Helper.getStringValue(rs3,6).toLowerCase())!=0){
										// Datei ist vorhanden, bezeichnung hat sich aber im DMS geändert
										// Prüfe ob die Datei in einer anderen Gruppe vorhanden ist oder nicht
										sqlstr= "SELECT * FROM MEDAZFILE  WHERE FELD1 = "+ Helper.getStringValue(rs,1) +" AND FELD2 = '"+ Helper.StringMitApostroph(Helper.getStringValue(rs,2))+"'"
												+" AND FELD3 = " + Helper.getStringValue(rs,3)+" AND FELD4 = "+ Helper.getIntValue(rs,4)
												+" AND FELD5 <> " + Helper.getIntValue(rs,5);
										// Checks whether the same medium holds further files, that
										// is rows with the same FELD1 to FELD4 and another FELD5.
										// If so, the file is moved: it is added to another medium
										// in the group that already has the new title, or a new
										// medium with that title is created. Then its old
										// MEDAZFILE row is deleted, and the old medium stays for
										// its other files.
										Statement stmt4 = dbmain.getActiveStatement();
										ResultSet rs4 = stmt4.executeQuery(sqlstr);
										if (rs4.next()){
											// neue Bezeichnung, Datei ist aber in einer anderen Gruppe vorhanden
											dbmain.releaseStatement(stmt4);
											if (titel.compareTo("")!=0){
												sqlstr= "SELECT * FROM MEDAZ WHERE FELD1 = "+ Helper.getStringValue(rs,1) +" AND FELD2 = '"+ Helper.StringMitApostroph(Helper.getStringValue(rs,2))+"'"
														+" AND FELD3 = " + Helper.getStringValue(rs,3)+" AND FELD4 <> "+ Helper.getIntValue(rs,4)
														+" AND FELD5 = " + mediengruppe.toString() +" "
														+" AND FELD6 = '"+Helper.StringMitApostroph(titel)+"'";
												log.debug("Gibt es bereits ein Medium in der Gruppe mit derselben Bezeichnung? = "+ sqlstr);
												Statement stmt5 = dbmain.getActiveStatement();
												ResultSet rs5 = stmt5.executeQuery(sqlstr);
												// Column 4 of the matching MEDAZ row is its medium
												// number, passed so that the file is attached to
												// that existing medium.
												if (rs5.next()){
													// Medienkennziffer besorgen
													Integer id = Helper.getIntValue(rs5,4);
													probaughelper.addFileInMedialib(files, vorgang, id,mediengruppe,"",false,extdocumentid,new RequestContext(),pr.isSaveFileInFilesystem());
													
												}
												else{
												
													probaughelper.saveFilesInMedialib(files, vorgang, mediengruppe,null,titel,"",false,extdocumentid,new RequestContext(),pr.isSaveFileInFilesystem());
												
												}
												
												dbmain.releaseStatement(stmt5);
												
												// Verweis auf das alte MEDAZ Element löschen
												sqlstr= "DELETE FROM MEDAZFILE  WHERE FELD1 = "+ Helper.getStringValue(rs,1) +" AND FELD2 = '"+ Helper.StringMitApostroph(Helper.getStringValue(rs,2))+"'"
														+" AND FELD3 = " + Helper.getStringValue(rs,3)+" AND FELD4 = "+ Helper.getIntValue(rs,4)
														+" AND FELD5 = " + Helper.getIntValue(rs,5);
												Statement stmt6 = dbmain.getActiveStatement();
												stmt6.execute(sqlstr);
												dbmain.releaseStatement(stmt6);
											}											
										}
										else{
											// neue Bezeichnung in der selben Gruppe
											sqlstr= "SELECT * FROM MEDAZ WHERE FELD1 = "+ Helper.getStringValue(rs,1) +" AND FELD2 = '"+ Helper.StringMitApostroph(Helper.getStringValue(rs,2))+"'"
													+" AND FELD3 = " + Helper.getStringValue(rs,3)+" AND FELD4 <> "+ Helper.getIntValue(rs,4)
													+" AND FELD5 = " + mediengruppe.toString() +" "
													+" AND FELD6 = '"+Helper.StringMitApostroph(titel)+"'";
											log.debug("Gibt es bereits ein Medium in der Gruppe mit derselben Bezeichnung? = "+ sqlstr);
											Statement stmt5 = dbmain.getActiveStatement();
											ResultSet rs5 = stmt5.executeQuery(sqlstr);
											// This file was the medium's only one. If another
											// medium in the group already has the new title, the
											// file's row and the emptied old medium are deleted
											// and the file is added to the found medium. Otherwise
											// the old medium is renamed by updating FELD6.
											if (rs5.next()){
												log.debug("Es gibt eines! Neuen DS unter MEDAZFILE anlegen");
												// Verweis auf das alte MEDAZ Element löschen
												sqlstr= "DELETE FROM MEDAZFILE  WHERE FELD1 = "+ Helper.getStringValue(rs,1) +" AND FELD2 = '"+ Helper.StringMitApostroph(Helper.getStringValue(rs,2))+"'"
														+" AND FELD3 = " + Helper.getStringValue(rs,3)+" AND FELD4 = "+ Helper.getIntValue(rs,4)
														+" AND FELD5 = " + Helper.getIntValue(rs,5);
												log.debug("Löschen Datensatz aus MEDAZFILE: "+sqlstr);
												Statement stmt6 = dbmain.getActiveStatement();
												stmt6.execute(sqlstr);
												dbmain.releaseStatement(stmt6);
												Integer id = Helper.getIntValue(rs5,4);
												probaughelper.addFileInMedialib(files, vorgang, id,mediengruppe,"",false,extdocumentid,new RequestContext(),pr.isSaveFileInFilesystem());
												
												sqlstr= "DELETE FROM MEDAZ  WHERE FELD1 = "+ Helper.getStringValue(rs,1) +" AND FELD2 = '"+ Helper.StringMitApostroph(Helper.getStringValue(rs,2))+"'"
														+" AND FELD3 = " + Helper.getStringValue(rs,3)+" AND FELD4 = "+ Helper.getIntValue(rs,4);
												log.debug("Löschen Datensatz aus MEDAZ: "+sqlstr);
												Statement stmt7 = dbmain.getActiveStatement();
												stmt7.execute(sqlstr);
												dbmain.releaseStatement(stmt7);
											}
											else{
												log.debug("Es gibt KEINES!");
												dbmain.releaseStatement(stmt4);
												sqlstr ="UPDATE MEDAZ SET FELD6 = '"+ Helper.StringMitApostroph(titel)+"'"
														+" WHERE FELD1 = "+ Helper.getStringValue(rs,1) +" AND FELD2 = '"+ Helper.StringMitApostroph(Helper.getStringValue(rs,2))+"'"
														+" AND FELD3 = " + Helper.getStringValue(rs,3)
														+" AND FELD4 = "+ Helper.getIntValue(rs,4);
												Statement stmt7 = dbmain.getActiveStatement();
												stmt7.execute(sqlstr);
												dbmain.releaseStatement(stmt7);
											}
											dbmain.releaseStatement(stmt5);
										}
									}
									dbmain.releaseStatement(stmt3);
								}							
								
							}
							
						}
						else{	
							// No row exists for this DMS id yet. With a title, an existing medium
							// of the case (jahr, og, az) in the group with the same title receives
							// the file, otherwise a new medium is created. Without a title, a
							// medium is created under a fixed placeholder title.
							if (titel.compareTo("")!=0){
								sqlstr ="SELECT * FROM MEDAZ WHERE FELD1 = "+vorgang.getJahr()+" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"'"
										+" AND FELD3 = "+vorgang.getAz()+" AND FELD5 = "+ mediengruppe.toString()+" AND FELD6 = '"+Helper.StringMitApostroph(titel)+"'";
								log.debug("Gibt es bereits ein Medium in der Gruppe mit derselben Bezeichnung? = "+sqlstr);
								Statement stmt2 = dbmain.getActiveStatement();
								ResultSet rs2 = stmt2.executeQuery(sqlstr);
								 if (rs2.next()){
									 
									 Integer id = Helper.getIntValue(rs2,4);
									 probaughelper.addFileInMedialib(files, vorgang, id,mediengruppe,"",false,extdocumentid,new RequestContext(),pr.isSaveFileInFilesystem());
								 }
									
								else{
									// Datei wird neu angelegt
									
									
									probaughelper.saveFilesInMedialib(files, vorgang, mediengruppe,null,titel,"",false,extdocumentid,new RequestContext(),pr.isSaveFileInFilesystem());
								
								}
								dbmain.releaseStatement(stmt2);
							}
							else{
								// Datei wird mit Platzhaltertitel angelegt
								probaughelper.saveFilesInMedialib(files, vorgang, mediengruppe,null,"Titel im DMS NICHT angegeben!","",false,extdocumentid,new RequestContext(),pr.isSaveFileInFilesystem());
							}
						}
	
						
						dbmain.releaseStatement(stmt);
						
						// One commit follows all statements of this layout. Any exception before
						// this point ends in the rollback of the outer catch.
						dbmain.getActiveConnection().commit();
						dbmain.getActiveConnection().setAutoCommit(false);
					}
					else{
						// Ohne Kz wird neu angelegt
						probaughelper.saveFilesInMedialib(files, vorgang, mediengruppe,null,titel,"",false,extdocumentid,new RequestContext(),pr.isSaveFileInFilesystem());
						dbmain.getActiveConnection().commit();
					}
					
				}
				else{
					// In the net layout, a known DocumentId only sets IsExternChanged and the new
					// Filename, leaving Caption and Oberbegriff unchanged. An unknown id is
					// inserted under the matching case.
					String  sqlstr = "SELECT Id FROM PBSVorgangMedium WHERE DocumentId = '"+ Helper.StringMitApostroph(dmsid)+"'"; 
					log.debug("Prüfe ob Dokument schon existiert = "+ sqlstr);
					Statement stmt = dbmain.getActiveStatement();
					ResultSet rs = stmt.executeQuery(sqlstr);
					if (rs.next()){
						// Medium ist schon vorhanden, kein Überschreiben der Sachverhaltsbezeichnung
						sqlstr ="UPDATE PBSVorgangMedium SET IsExternChanged = 'True', Filename = '"+ Helper.StringMitApostroph(file.getName())
								+"' WHERE DocumentId = '"+ Helper.StringMitApostroph(dmsid)+"'";
						log.debug("Ändere schon existierende Datei = "+ sqlstr);
						Statement stmt2 = dbmain.getActiveStatement();
						stmt2.execute(sqlstr);
						dbmain.getActiveConnection().commit();
						dbmain.releaseStatement(stmt2);
						
					}
					else{
						// Medium ist noch nicht vorhanden, also mit GUID anlegen.
						sqlstr ="SELECT Id, Mandant_Id FROM PBSVorgang WHERE Aktenzeichen = "+vorgang.getAz().toString()+" AND Obergruppe_id is null"
								+" AND Jahr = "+vorgang.getJahr().toString();
						// The case is found by Aktenzeichen and Jahr with a null Obergruppe_id;
						// the og from the keyset is not part of this lookup. If no case matches,
						// nothing is inserted and extdocumentid stays the DMS id.
						log.debug("Gibt es einen Vorgnag mit dem Schlüsssel? = "+sqlstr);
						Statement stmt5 = dbmain.getActiveStatement();
						ResultSet rs5 = stmt5.executeQuery(sqlstr);
						if (rs5.next()){
							// Metadaten anlegen, Medium einfügen
						
							String mediaguid = new RandomGUID().toString();
							
							// Derives the display name with ReplaceLast: the last ".pdf" is
							// removed, then the last underscore becomes a dot. "plan_dwg.pdf"
							// gives "plan.dwg", and "report.pdf" gives "report".
							String filename = file.getName();
							filename = ReplaceLast(filename,".pdf","");
							filename = ReplaceLast(filename,"_",".");
							String mediaguid2 = mediaguid;
							// With isUseHexToRaw, the GUID is written as a HEXTORAW expression
							// with any dashes removed, so the database turns the hex text into a
							// raw value; otherwise it is written as a quoted string. mediaguid2
							// keeps the plain form for the answer.
							if (pr.isUseHexToRaw()){
								mediaguid ="HEXTORAW('"+mediaguid.replace("-", "")+"')";
							}else{
								mediaguid ="'"+mediaguid+"'";
							}
								
							// The flag columns are all written as 0. CreationDate is dokDatum as
							// dd.MM.yyyy HH:mm:ss, Folder is the medium group, and Vorgang_Key1
							// and Mandant_id come from columns 1 and 2 of the case row.
							sqlstr="INSERT INTO PBSVorgangMedium (Id, Caption, Filename, Info, Oberbegriff, DocumentId, IsPublic, IsPublicInGroup, IsExternChanged, IsSigned, "
									+"IsMainImage, IsVisibleInStartform, IsDeleted, Folder, CreationDate, InGrundmenue, IsDispatched, Vorgang_Key1, Mandant_id) VALUES ("
									+mediaguid+", '"+Helper.StringMitApostroph(filename)+"', '"+Helper.StringMitApostroph(filename)+"', '', '"+Helper.StringMitApostroph(titel)+"', '"+Helper.StringMitApostroph(dmsid)+"', 0, 0, 0, 0, 0, 0, 0, "
									+""+mediengruppe.toString()+",'"+dfmtnew.format(dokDatum) +"', 0, 0, '"+Helper.getStringValue(rs5,1)+"', '"+Helper.getStringValue(rs5,2)+"')";
							log.debug("Schreibe Datensatz = "+ sqlstr);
							Statement stmt2 = dbmain.getActiveStatement();
							stmt2.execute(sqlstr);
							dbmain.getActiveConnection().commit();
							dbmain.releaseStatement(stmt2);
							// In this case the caller receives the new medium's GUID instead of
							// the DMS id.
							extdocumentid = mediaguid2;
						}
					}
					
				}
			}catch (Exception ex){
				// The cause is logged at info level only; the caller sees a fixed message after
				// rollback and close.
				log.info(ex.toString());
				dbmain.getActiveConnection().rollback();
				dbmain.CloseDB();
				throw new Exception("Fehler in computePutFile!");
				
			}

			
		}
		else{
			dbmain.CloseDB();
			throw new Exception("Keine Datei angefügt.");
		}
		
		
		// The reply carries name putfile and the resulting extdocumentid; the connection is closed
		// before serialising.
		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("putfile"));
		root.addContent(new Element("extdocumentid").setText(extdocumentid));
		doc.addContent(root);
		dbmain.CloseDB();
		return JDOMUtil.DocumentToString(doc);
	}
	
	/**
	 * Accepts a path only if none of its segments, split on slash or backslash, is "..", and only
	 * if it starts with the trimmed exchange folder or the local application folder followed by
	 * the platform separator. With exchange folder E on a slash platform, "E/sub/a.pdf" passes,
	 * "E/../x" fails the segment check, and "Eother/a.pdf" fails because the separator belongs to
	 * the prefix.
	 */
	private boolean isInWorkingFolders(String path) {
		for (String segment : path.split("[/\\\\]")) {
			if (segment.equals("..")) {
				return false;
			}
		}
		return path.startsWith(pr.getExchangeFolder().trim() + File.separator)
				|| path.startsWith(pr.getLocAppData() + File.separator);
	}
	
	/**
	 * Replaces only the last occurrence: ReplaceLast("a_b_c", "_", ".") yields "a_b.c", and a
	 * string without the pattern is returned unchanged. An empty toReplace matches at the end, so
	 * the replacement is appended.
	 */
	private String ReplaceLast(String string, String toReplace, String replacement) {
		int pos = string.lastIndexOf(toReplace);
		if (pos > -1) {
		   return string.substring(0, pos)
		      + replacement
		      + string.substring(pos + toReplace.length(), string.length() );
		  } else {
		       return string;
		   }
		 }
	
	/**
	 * Books a participation as returned, in the net layout only. The PBSVorgangUmlauf row with the
	 * given Id and a PBPErgebnisart row whose Bezeichnung equals ergebnis_art must both exist. The
	 * row then gets Status zurueck, the current time, the note, the external file number and the
	 * result key; a chronology entry is written for its case and everything commits. A failure
	 * rolls back, finally closes the connection, and on success the plain beteiligungsid is
	 * returned, not XML.
	 */
	private String computeAcknowledgeParticipant(Element job)throws Exception{
		if (pr.isUseNetVersion() == false){
			throw new Exception("computeAcknowledgeParticipant kann nur mit SELMEVIOBau2015 verwendet werden!");
		}else{
			DBMain dbmain = new DBMain(pr.getDriverClass(), pr.getConnectionUrl(), pr.getConnectionUser(),pr.getConnectionPassword());
			dbmain.getActiveConnection().setAutoCommit(false);
			try{
			ProBaugPreferencesNg pbpr = new ProBaugPreferencesNg("de.selmevio.service.xmlservice.probaugng.configfile");
			// Timestamp written to Zurueck uses dd-MM-yyyy HH:mm:ss.SSS, unlike the dd.MM.yyyy
			// HH:mm:ss form used in computePutFile.
			DateFormat dfmt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
			
			// All four elements must be present; a missing one throws inside the try and triggers
			// the rollback.
			String beteiligungsid = job.getChild("beteiligungsid").getTextTrim();
			String ergebnis_art = job.getChild("ergebnis_art").getTextTrim();
			String fremdaz = job.getChild("fremdaz").getTextTrim();
			String wflnotiz = job.getChild("wflnotiz").getTextTrim();

			
			String sqlstr= "SELECT * FROM PBSVorgangUmlauf WHERE Id = '"+ Helper.StringMitApostroph(beteiligungsid) +"'";
			log.debug("Prüfe ob Beteiligung existiert = "+ sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()){
				sqlstr="SELECT * FROM PBPErgebnisart WHERE Bezeichnung = '"+Helper.StringMitApostroph(ergebnis_art)+"'";
				log.debug("Prüfe ob Ergebnisart existiert = "+ sqlstr);
				Statement stmt2 = dbmain.getActiveStatement();
				ResultSet rs2 = stmt2.executeQuery(sqlstr);
				if (rs2.next()){
					sqlstr="UPDATE PBSVorgangUmlauf SET Status = 'zurueck', Zurueck = '"+dfmt.format(new java.util.Date())
							+"', Vermerk = '"+Helper.StringMitApostroph(wflnotiz)+"', ExternAz = '"+Helper.StringMitApostroph(fremdaz)+"', Ergebnis_Key1 = '"+Helper.getStringValue(rs2,"Id")+"'"
							+" WHERE Id = '"+ Helper.StringMitApostroph(beteiligungsid) +"'";
					
					log.debug("Ändere Umlaufeintrag = "+ sqlstr);
					Statement stmt3 = dbmain.getActiveStatement();
					stmt3.execute(sqlstr);
					dbmain.releaseStatement(stmt3);
					// The case key is taken from the Vorgang_Key1 column of the participation row,
					// so the chronology entry belongs to that participation's case.
					ProBaugVorgangNg vorgang = new ProBaugVorgangNg(Helper.getStringValue(rs,"Vorgang_Key1"));					
					
					
					ProBaugAllgNg allg= new ProBaugAllgNg(dbmain, pbpr);
					allg.witeChronologie("Beteiligung wurde über das DMS zurückgebucht",vorgang);
					dbmain.getActiveConnection().commit();
				}
				else{
					throw new Exception ("computeAcknowledgeParticipant Ergebnisart existiert nicht!");
				}
				dbmain.releaseStatement(stmt2);
			}
			else{
				throw new Exception ("computeAcknowledgeParticipant kann nur mit SELMEVIOBau2015 verwendet werden!");
			}
			
			dbmain.releaseStatement(stmt);
			return beteiligungsid;
			}catch (Exception e){
				dbmain.getActiveConnection().rollback();
				throw e;
			}finally{
				dbmain.CloseDB();
			}
		}
	}
	
	/**
	 * Removes the link for a DMS id. In the FELD layout the MEDAZFILE row is found by FELD21 and
	 * deleted by its five-column key. Once no files remain in that medium its MEDAZ row is deleted
	 * too, and an unknown id throws. In the net layout a matching row is only flagged IsDeleted
	 * and an unknown id is ignored. A job without a file element changes nothing and answers with
	 * an empty extdocumentid.
	 */
	private String computeDeleteFile(Element job)throws Exception{
		
		String extdocumentid ="";
		DBMain dbmain = new DBMain(pr.getDriverClass(), pr.getConnectionUrl(), pr.getConnectionUser(),
				pr.getConnectionPassword());
		dbmain.getActiveConnection().setAutoCommit(false);
		try{
		if (job.getChild("file")!=null){
			Element elFile = job.getChild("file");
			extdocumentid = elFile.getChild("extdocumentid").getTextTrim();
			if (pr.isUseNetVersion() == false){
				String sqlstr = "SELECT * FROM MEDAZFILE WHERE FELD21 = '"+ Helper.StringMitApostroph(extdocumentid) +"'"; 
				log.debug(sqlstr);
				Statement stmtAz = dbmain.getActiveStatement();
				ResultSet rsAz = stmtAz.executeQuery(sqlstr);
				
				/**
				 * Variablendeklaration für Mediendaten
				 */		
				Integer jahr = 0;
				String og = "";
				Long az = 0L;
				Integer grp = 0;
				Integer nr = 0;
				
				// Az Level Daten
				
				log.debug("extdocumentid : " + extdocumentid);
				// Columns 1 to 5 are read as jahr, og, az, grp and nr and rebuild the key for the
				// delete and the count below.
				if(rsAz.next()){
					log.debug("Lese Jahr");
					jahr = Helper.getIntValue(rsAz, 1);
					
					log.debug("Lese Og");
					og = Helper.getStringValue(rsAz, 2);
					
					log.debug("Lese Az");
					az = Helper.getLongValue(rsAz, 3);
					
					log.debug("Lese Grp");
					grp = Helper.getIntValue(rsAz, 4);
					
					log.debug("Lese Nr");
					nr = Helper.getIntValue(rsAz, 5);
					dbmain.releaseStatement(stmtAz);
					
					sqlstr ="DELETE FROM MEDAZFILE WHERE FELD1 = "+jahr.toString()+" AND "
											+"FELD2 = '"+Helper.StringMitApostroph(og)+"' AND "
											+"FELD3 = "+az.toString()+" AND "
											+"FELD4 = "+grp.toString()+" AND "
											+"FELD5 = "+nr.toString();
								
					try{
						log.debug(sqlstr);
						Statement stmt = dbmain.getActiveStatement();
						stmt.execute(sqlstr);
						dbmain.releaseStatement(stmt);
									
						
						// Wenn keine weitere Datei mit selber AZ Gruppe 
						// im Archiv, d.h. der Count muss 0 sein.
						sqlstr = "SELECT COUNT(*) FROM MEDAZFILE  WHERE FELD1 = "+jahr.toString()+" AND "
								+"FELD2 = '"+Helper.StringMitApostroph(og)+"' AND "
								+"FELD3 = "+az.toString()+" AND "
								+"FELD4 = "+grp.toString();
						
						log.debug(sqlstr);
						stmt = dbmain.getActiveStatement();
						ResultSet rs = stmt.executeQuery(sqlstr);
						if (rs.next()){
							// Counts the files still linked to the same medium after the delete. A
							// medium holding files 1 and 2 keeps its MEDAZ row when file 2 goes,
							// and loses it when its last file is removed and the count is 0.
							if ( Helper.getLongValue(rs, 1)==0){
								log.debug("Es wurden keine Medien mehr in dieser Gruppe gefunden MEDAZ kann auch geloescht werden");
								sqlstr = "DELETE FROM MEDAZ WHERE FELD1 = "+jahr.toString()+" AND "
										+"FELD2 = '"+Helper.StringMitApostroph(og)+"' AND "
										+"FELD3 = "+az.toString()+" AND "
										+"FELD4 = "+grp.toString();
								log.debug(sqlstr);
								dbmain.releaseStatement(stmt);
								stmt = dbmain.getActiveStatement();
								stmt.execute(sqlstr);
							}
							else{
								log.debug("(Count != 0) Es wurden noch Medien in dieser Gruppe gefunden MEDAZ darf nicht geloescht werden");
														
							}
						}
						else{
							log.debug("Es wurden noch Medien in dieser Gruppe gefunden MEDAZ darf nicht geloescht werden");
													
						}
						dbmain.releaseStatement(stmt);
						
						
					}catch (Exception e){
						log.info(sqlstr);
						log.info(e.toString());
						dbmain.getActiveConnection().rollback();
						throw new Exception("Fehler in computeDeleteFile!");
					}
				}
				else{
					dbmain.releaseStatement(stmtAz);
					throw new Exception("Fehler in computeDeleteFile: Aktenzeichen nicht gefunden!");			
				
				}
			}
			else{
				// SELMEVIOBau2015 Teil
				String sqlstr = "SELECT * FROM PBSVorgangMedium WHERE DocumentId = '"+ Helper.StringMitApostroph(extdocumentid)+"'"; 
				log.debug("Prüfe ob Dokument schon existiert = "+ sqlstr);
				Statement stmt = dbmain.getActiveStatement();
				ResultSet rs = stmt.executeQuery(sqlstr);
				
				// Soft delete: the row stays and only IsDeleted changes; no matching row leaves
				// the database as it was.
				if (rs.next()){
					sqlstr ="UPDATE PBSVorgangMedium SET IsDeleted = 'True' WHERE DocumentId = '"+ Helper.StringMitApostroph(extdocumentid)+"'";
					log.debug("Ändere schon existierende Datei = "+ sqlstr);
					Statement stmt2 = dbmain.getActiveStatement();
					stmt2.execute(sqlstr);
					dbmain.releaseStatement(stmt2);
					
				}
				
			}
		}
		// A single commit covers whichever layout ran, and it is reached only if no exception
		// occurred above.
		dbmain.getActiveConnection().commit();
		dbmain.getActiveConnection().setAutoCommit(false);
		
		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("deletefile"));
		root.addContent(new Element("extdocumentid").setText(extdocumentid));
		doc.addContent(root);
		return JDOMUtil.DocumentToString(doc);
		}finally{
			dbmain.CloseDB();
		}
	}
	
	/**
	 * Checks and reshapes a raw service answer by job name. For putfile, getfile, getfilepart and
	 * getstatus, a numeric answer is an error code: a negative one throws, otherwise the result is
	 * an empty string. Non-numeric getfile, getfilepart and getstatus answers are parsed as XML
	 * and rebuilt under a Job root, and putfilepart is always parsed as XML. A non-numeric putfile
	 * answer, and an answer for any other name, is returned unchanged unless it is a negative
	 * number.
	 */
	private String validateAnswer(String jobname, String doc) throws Exception{
		String ret ="";
		
		log.debug("validateAnswer : "+doc);
		if (jobname.compareToIgnoreCase("putfile")==0){
			if (Helper.isNumeric(doc)){
				if (Integer.parseInt(doc)<0){
					throw new Exception("Fehler in DMS Schnittstelle : Fehlernummer " + doc);
				}			
			}else{
				ret=doc;
			}
		}
		else if(jobname.compareToIgnoreCase("getfile")==0) {
			if (Helper.isNumeric(doc)){
				if (Integer.parseInt(doc)<0){
					throw new Exception("Fehler in DMS Schnittstelle : Fehlernummer " + doc);
				}
			}else{
				// The service answer nests its data in a lower-case file element. The rebuilt
				// answer uses Job, name getfile and a File element with extension and content, the
				// shape that getFile and getFilePart read back. Parsing here uses the platform
				// default charset, while those callers re-encode the result as ISO-8859-1.
				Element inputroot = null;
				SAXBuilder builder = new SAXBuilder();
				byte[] stringBytes = doc.getBytes();
				ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
				Document input = builder.build(bais);
				inputroot = input.getRootElement();
				ret = JDOMUtil.DocumentToString(input);
				
				// Zusammenfügen des Root-Elements und der Dokumenteninfos
				Document output = new Document();
				Element root = new Element("Job");
				root.addContent(new Element("name").setText("getfile"));
				Element file = new Element("File");
				
				// Dokumenteninfos
				file.addContent(
						new Element("extension").setText(
								inputroot.getChild("file").getChild("extension").getTextTrim()));
				file.addContent(
						new Element("content").setText(
								inputroot.getChild("file").getChild("content").getTextTrim()));
				root.addContent(file);
				
				output.addContent(root);
				ret = JDOMUtil.DocumentToString(output);
			}	
		}else if(jobname.compareToIgnoreCase("getfilepart")==0) {
			if (Helper.isNumeric(doc)){
				if (Integer.parseInt(doc)<0){
					throw new Exception("Fehler in DMS Schnittstelle : Fehlernummer " + doc);
				}
			}else{
				// Same rebuild as for getfile, with sourcefile and eof copied into File as well;
				// all four children must exist in the answer's file element.
				Element inputroot = null;
				SAXBuilder builder = new SAXBuilder();
				byte[] stringBytes = doc.getBytes();
				ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
				Document input = builder.build(bais);
				inputroot = input.getRootElement();
				ret = JDOMUtil.DocumentToString(input);
				
				// Zusammenfügen des Root-Elements und der Dokumenteninfos
				Document output = new Document();
				Element root = new Element("Job");
				root.addContent(new Element("name").setText("getfilepart"));
				Element file = new Element("File");
				
				// Dokumenteninfos
				file.addContent(
						new Element("extension").setText(
								inputroot.getChild("file").getChild("extension").getTextTrim()));
				file.addContent(
						new Element("content").setText(
								inputroot.getChild("file").getChild("content").getTextTrim()));
				file.addContent(
						new Element("sourcefile").setText(
								inputroot.getChild("file").getChild("sourcefile").getTextTrim()));
				file.addContent(
						new Element("eof").setText(
								inputroot.getChild("file").getChild("eof").getTextTrim()));
				root.addContent(file);
				
				output.addContent(root);
				ret = JDOMUtil.DocumentToString(output);
			}	
		}else if(jobname.compareToIgnoreCase("putfilepart")==0){
			// No numeric check here: the text must be XML and is read as UTF-8. Without asPart the
			// result is sourcefile; with asPart it is dmsid when eof is j in any case, and
			// destinationfile otherwise.
			Element inputroot = null;
			SAXBuilder builder = new SAXBuilder();
			byte[] stringBytes = doc.getBytes("UTF-8");
			ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
			Document input = builder.build(bais);
			inputroot = input.getRootElement();
			if (pr.asPart()==false){
				ret = inputroot.getChild("sourcefile").getTextTrim();
			}
			else{
				if (inputroot.getChild("eof").getTextTrim().equalsIgnoreCase("j")){
					ret = inputroot.getChild("dmsid").getTextTrim();
				}
				else{
					ret = inputroot.getChild("destinationfile").getTextTrim();
				}
			}
			
		}else if(jobname.compareToIgnoreCase("getstatus")==0){
			if (Helper.isNumeric(doc)){
				if (Integer.parseInt(doc)<0){
					throw new Exception("Fehler in DMS Schnittstelle : Fehlernummer " + doc);
				}
			}else{
				// The answer is parsed only to require well-formed XML. The original text, not the
				// parsed tree, becomes the text of the status element, so JDOM escapes it as
				// character data when serialising.
				SAXBuilder builder = new SAXBuilder();
				byte[] stringBytes = doc.getBytes();
				ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
				Document input = builder.build(bais);
				ret = JDOMUtil.DocumentToString(input);
				
				// Zusammenfügen des Root-Elements und der Dokumenteninfos
				Document output = new Document();
				Element root = new Element("Job");
				root.addContent(new Element("name").setText("getstatus"));
				Element file = new Element("File");
				
				// Dokumenteninfos
				file.addContent(
						new Element("status").setText(
								doc));
				root.addContent(file);
				
				output.addContent(root);
				ret = JDOMUtil.DocumentToString(output);
			}
		}
		else{
			// Default rule for all other job names: only a negative number throws, and the answer
			// is returned as received.
			if (Helper.isNumeric(doc)){
				if (Integer.parseInt(doc)<0){
					throw new Exception("Fehler in DMS Schnittstelle : Fehlernummer " + doc);
				}
			}
			ret =doc;
		}
		return ret;
	}

	/**
	 * updateFileInfo has no branch of its own in validateAnswer, so only a negative numeric answer
	 * throws.
	 */
	public String updateFileInfo(Element job) throws Exception {
		String ret = "";
		try {
			// Analyse der daten und Aufruf der webService-Methode und Rückgabe der Information

			ret = validateAnswer("updateFileInfo", stub.doProcessJob(pr.getDmsFachverfahren(), 
													pr.getDmsUser(),
													JDOMUtil.DocumentToString(xmlconverter.CreateUpdateFileInfo(job))));

		} catch (Exception e) {
			log.error("Fehler in Methode -> updateFileInfo : " + e.toString());
			throw e;
		}
		return ret;
	}
	
	
	/**
	 * Uses the stub's getFileSize operation instead of doProcessJob, passes the converter's result
	 * directly, and returns the size as decimal text.
	 */
	public String getFilesize(Element job) throws Exception {
		String ret = "";
		try {
			ret = String.valueOf(stub.getFileSize(xmlconverter.CreateFilesize(job)));
			
		} catch (Exception e) {
			log.error("Fehler in Methode -> getFilesize : " + e.toString());
			throw e;
		}
		return ret;


	}

	/**
	 * Returns an empty string without contacting the service.
	 */
	@Override
	public String convertToPdf(Element job) throws Exception {
		return "";
	}

	/**
	 * Returns an empty string without contacting the service.
	 */
	@Override
	public String putFileToLza(Element job) throws Exception {
		return "";
	}

}
