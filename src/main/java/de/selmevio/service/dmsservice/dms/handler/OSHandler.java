/*
 * Bridges document-management jobs, each given as a JDOM element, to a remote SOAP service and to
 * a relational database. Most public methods turn the job into a request document through the XML
 * converter, send its string form through the one shared stub's computeXML call, and return the
 * answer either raw or reduced by validateAnswer. getFile and getFilePart also copy or read the
 * referenced file through FileUtil, returning either a copied file name or a Base64 chunk.
 * computeXml dispatches a second group of jobs (put, delete, folder lookup) that never call the
 * service and instead read and write medium tables directly through DBMain, committing or rolling
 * back per job.
 */
package de.selmevio.service.dmsservice.dms.handler;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.allg.util.RandomGUID;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSServicePreferences;
import de.selmevio.service.dmsservice.dms.handler.os.Service1;
import de.selmevio.service.dmsservice.dms.handler.os.Service1Locator;
import de.selmevio.service.dmsservice.dms.handler.os.Service1Soap;
import de.selmevio.service.dmsservice.dms.handler.xmlconverter.OSXmlConverter;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelperClasses;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugVorgang;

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
 * Every remote operation goes through the single stub created in the constructor, so an instance
 * is only usable after construction has succeeded.
 */
public class OSHandler extends WebServiceHandler implements Handler {

	/**
	 * Preferences consulted on almost every call: they switch between direct file access, chunked
	 * transfer, the database layout and SMB credentials.
	 */
	private DMSServicePreferences pr;
	/**
	 * Builds the request documents sent to the service; putFile and putFilePart also read its
	 * getDocID value after building a document.
	 */
	private OSXmlConverter xmlconverter;
	private static final Logger log = Logger.getLogger(OSHandler.class);

	private Service1 service;
	/**
	 * SOAP port used for every remote call; it is shared by all methods of this instance.
	 */
	private Service1Soap stub;

	/**
	 * Creates the converter and the service locator from the same preferences, then obtains the
	 * port; any failure here propagates, so no half-built handler is returned.
	 */
	public OSHandler(DMSServicePreferences pr) throws Exception {
		this.pr = pr;
		this.xmlconverter = new OSXmlConverter(pr);
		this.service = new Service1Locator(this.pr.getDmsSupplier());
		this.stub = service.getService1Soap();
	}

	/**
	 * Returns the service answer unchanged, without checking it for an error element; failures are
	 * logged and rethrown as they are.
	 */
	public String archiving(Element job) throws Exception {
		String ret = "";

		try {
			ret = stub.computeXML(JDOMUtil.DocumentToString(xmlconverter.CreateArchivingDocument(job)));
		} catch (Exception e) {
			log.error("Fehler in Methode -> achiving : " + e.toString());
			throw e;
		}
		return ret;
	}

	/**
	 * Passing the job name "archivAz" makes validateAnswer throw on an error element and otherwise
	 * return the text of the answer's antwort child.
	 */
	public String archivAz(Element job) throws Exception {

		String ret = "";
		try {
			ret = validateAnswer("archivAz", stub.computeXML(JDOMUtil.DocumentToString(this.xmlconverter.CreateArchivingAz(job))),
					"");
		} catch (Exception e) {
			log.error("Fehler in Methode -> archivAz : " + e.toString());
			throw e;
		}
		return ret;
	}

	/**
	 * Reduces the service answer to a flag: "N" if the answer text contains an error tag,
	 * otherwise "J"; the initial "J" is always overwritten when the call returns.
	 */
	public String deleteFile(Element job) throws Exception {
		String ret = "J";
		try {
			ret = stub.computeXML(JDOMUtil.DocumentToString(xmlconverter.CreateDeleteFileDocument(job)));
			log.debug("Antwort: " + ret);
			// A plain substring test, so any "<error>" text anywhere in the answer, even inside
			// content, yields "N".
			if (ret.contains("<error>"))
				ret = "N";
			else
				ret = "J";
			log.debug("Rückgabe an SELMEVIO Bau: " + ret);
		} catch (Exception e) {
			log.error("Fehler in Methode -> deleteFile : " + e.toString());
			throw e;
		}

		return ret;
	}

	/**
	 * Forwards the converted request and returns the raw answer; getFolder, moveFile, moveFolder,
	 * putFolder and changeFolder follow the same pattern with their own converter method.
	 */
	public String deleteFolder(Element job) throws Exception {

		String ret = "";
		try {
			ret = stub.computeXML(JDOMUtil.DocumentToString(xmlconverter.CreateDeleteFolderDocument(job)));
		} catch (Exception e) {
			log.error("Fehler in Methode -> deleteFolder : " + e.toString());
			throw e;
		}
		return ret;
	}

	/**
	 * This operation and addCloudParticipant are not supported by this handler; every call throws
	 * immediately without contacting the service.
	 */
	public String addParticipant(Element job) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	public String addCloudParticipant(Element job) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	/**
	 * Fetches a file through the service; without direct file access the service answer is
	 * returned as is, with direct access the referenced file is copied into the target exchange
	 * folder and a rewritten answer naming the copy is returned.
	 */
	@SuppressWarnings("deprecation")
	public String getFile(Element job) throws Exception {

		String ret = "";
		try {
			ret = stub.computeXML(JDOMUtil.DocumentToString(xmlconverter.CreateGetFileDocument(job)));
			// A blank answer counts as failure; the thrown exception is caught by the outer
			// handler, logged and rethrown.
			if (ret.trim().equalsIgnoreCase("")) {
				log.debug("Keine Antwort von OSECM erhalten");
				throw new Exception(
						"Fehler in getFile -> Auftrag konnte nicht verarbeitet werden: Keine Antwort von OSECM erhalten");
			}

			else {

				// Only in this mode is the answer parsed, because the content element then holds a
				// file path rather than the file data.
				if (pr.isDirectFileAccess()) {
					log.debug("GetFile mit direktem Dateizugriff");

					// xml auslesen und umschreiben

					try {
						log.debug("Vor XML einlesen : " + ret);

						SAXBuilder builder = new SAXBuilder();
						// The answer is turned into bytes as ISO-8859-1 before parsing, so the
						// parser sees the characters exactly as that charset encodes them.
						byte[] stringBytes = ret.getBytes("ISO-8859-1");
						ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);

						log.debug("Nach XML einlesen");

						Document input = builder.build(bais);
						Element inputroot = input.getRootElement();
						String mFile = "";

						Document newdoc = new Document();

						Element newroot = new Element("Job");
						newroot.addContent(new Element("name").setText("getfile"));

						// The answer must contain a File element with dokumentid, extension and
						// content children; a missing child raises a NullPointerException that the
						// inner catch wraps into the generic error.
						Element elFile = inputroot.getChild("File");

						Element file = new Element("File");

						log.debug("dokumentid : " + elFile.getChild("dokumentid").getTextTrim());
						log.debug("extension : " + elFile.getChild("extension").getTextTrim());
						log.debug("content : " + elFile.getChild("content").getTextTrim());
						log.debug("getSelmevioBauExchangeFolder : " + pr.getSelmevioBauExchangeFolder());

						file.addContent(new Element("dokumentid").setText(elFile.getChild("dokumentid").getTextTrim()));
						file.addContent(new Element("extension").setText(elFile.getChild("extension").getTextTrim()));

						// Pfad der Austauschdatei aus Austauschordner und Dateinamen bilden
						String exchangefile = pr.getExchangeFolder();

						// Only the part after the last backslash is kept: content
						// "X:\dms\in\plan.pdf" gives mFile "plan.pdf" and appends "\plan.pdf",
						// backslash included, to the exchange folder; a name without backslash is
						// appended as is.
						if (elFile.getChild("content").getTextTrim().contains("\\")) {
							mFile = elFile.getChild("content").getTextTrim().substring(
									elFile.getChild("content").getTextTrim().lastIndexOf("\\") + 1);
							exchangefile = exchangefile + elFile.getChild("content").getTextTrim().substring(
									elFile.getChild("content").getTextTrim().lastIndexOf("\\"));
						} else {
							mFile = elFile.getChild("content").getTextTrim();
							exchangefile = exchangefile + elFile.getChild("content").getTextTrim();
						}

						log.debug("Austauschdatei = " + exchangefile);

						if (pr == null)
							log.debug("pr ist NULL");

						log.debug("exchangefile " + exchangefile);
						log.debug("pr.getSmbDomain() " + pr.getSmbDomain());
						log.debug("pr.getSmbUser() " + pr.getSmbUser());
						log.debug("pr.getSmbPassword() " + (pr.getSmbPassword() == null ? "null" : "****"));
						log.debug("pr.getLmCompatibility() " + pr.getLmCompatibility());
						log.debug("pr.getSmbHostname() " + pr.getSmbHostname());
						log.debug("pr.isIgnoreCifs() " + pr.isIgnoreCifs());

						FileUtil fileutil = new FileUtil(exchangefile, pr.getSmbDomain(), pr.getSmbUser(),
								pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());

						log.debug("Nach Erzeugung Fileutil");

						// The copy is named with the date text (dots removed), a fresh GUID and
						// the original name, joined by underscores, so repeated fetches of the
						// same file do not overwrite each other.
						String guid = new RandomGUID().toString();
						String datum = Helper.DatumWandelnRev(new Date()).replace(".", "");
						String saveFilename = pr.getSelmevioBauExchangeFolder() + File.separator
								+ datum + "_" + guid + "_"
								+ mFile;

						log.debug("saveFilename = " + saveFilename);

						log.debug("Kopiere Datei nach ProBaug-Austauschordner");
						// Bis zu 7 Versuche mit wachsender Wartezeit
						int anzahl = 1;
						// Retries the copy up to seven times; after the n-th failure it sleeps n
						// seconds, so seven failures wait 1+2+...+7 = 28 seconds in total and
						// leave anzahl at 8, while a success sets it to 0 and ends the loop.
						while (anzahl > 0 && anzahl <= 7) {
							try {
								fileutil.copyTo(saveFilename, pr.getLmCompatibility());
								anzahl = 0;
							} catch (Exception e) {
								Thread.sleep(1000 * anzahl);
								anzahl++;
							}
						}
						// Only a count above seven means every attempt failed.
						if (anzahl > 7) {
							log.error("FEHLER beim kopieren der Datei " + saveFilename);
							throw new Exception("FEHLER beim kopieren der Datei " + saveFilename);
						}
						log.debug("Datei nach " + saveFilename + " kopiert");
						// The returned content holds just the generated file name without the
						// folder, the same name that was built for saveFilename.
						file.addContent(new Element("content").setText(
								datum + "_" + guid + "_" + mFile));

						newroot.addContent(file);
						newdoc.addContent(newroot);

						ret = JDOMUtil.DocumentToString(newdoc);

						log.debug("ret = " + ret);

					} catch (Exception e) {
						log.error("Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden");
						// The underlying cause is reported when one exists, otherwise the
						// exception itself; the new exception carries only that text.
						log.error((e.getCause() != null ? e.getCause() : e).toString());
						log.error("xml = " + ret);
						throw new Exception(
								"Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden: " + (e.getCause() != null ? e.getCause() : e).toString());
					}

				}

			}
		} catch (Exception e) {
			log.error("Fehler in Methode -> getFile : " + e.toString());
			throw e;
		}
		log.debug(ret);
		return ret;
	}

	/**
	 * Returns one Base64 chunk of a file per call, wrapped in a Job document with the source path,
	 * the generated name and an eof flag "J" or "N". Without the part mode the file is fetched
	 * once and then read chunk by chunk locally; with the part mode each chunk is requested from
	 * the service.
	 */
	@SuppressWarnings({ "deprecation", "restriction", "resource" })
	public String getFilePart(Element job) throws Exception {

		String ret = "";
		try {
			String mFile = "";

			// startpos and partsize must be integer text, otherwise parseInt throws and the outer
			// catch logs and rethrows.
			int startpos = Integer.parseInt(job.getChild("startpos").getTextTrim());
			int len = Integer.parseInt(job.getChild("partsize").getTextTrim());
			String docId = job.getChild("extdocumentid").getTextTrim();

			RandomGUID guid = new RandomGUID();
			String saveFilename = job.getChild("filename").getTextTrim();
			// Nur den Dateinamen ohne Pfad verwenden
			while (saveFilename.indexOf("\\") >= 0) {
				saveFilename = saveFilename.substring(saveFilename.indexOf("\\") + 1);
			}

			Document newdoc = new Document();
			Element newroot = new Element("Job");
			newroot.addContent(new Element("name").setText("getfilepart"));
			// Local chunking mode: the saved name gets the same date-and-GUID prefix as in getFile
			// before it is reported as namefile.
			if (!pr.asPart()) {
				saveFilename = Helper.DatumWandelnRev(new Date()).replace(".", "") + "_" + guid.toString() + "_"
						+ saveFilename;

				FileUtil fileutil;
				// "wahr" (compared case-insensitively) marks the first call for a document: only
				// then is the file requested from the service; later calls pass back the
				// sourcefile returned earlier.
				if (job.getChild("abrufen").getTextTrim().equalsIgnoreCase("wahr")) {
					ret = stub.computeXML(JDOMUtil.DocumentToString(xmlconverter.CreateGetFileDocument(job)));
					if (ret.trim().equalsIgnoreCase("")) {
						log.debug("Keine Antwort von OSECM erhalten bei DocID: " + docId);
						throw new Exception(
								"Fehler in getFilePart -> Auftrag konnte nicht verarbeitet werden: Keine Antwort von OSECM erhalten bei DocID: "
										+ docId);
					}
					log.debug("Vor XML einlesen : " + ret);

					SAXBuilder builder = new SAXBuilder();
					byte[] stringBytes = ret.getBytes("ISO-8859-1");
					ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);

					log.debug("Nach XML einlesen");

					Document input = builder.build(bais);
					Element inputroot = input.getRootElement();

					Element elFile = inputroot.getChild("File");

					Element file = new Element("File");

					log.debug("dokumentid : " + elFile.getChild("dokumentid").getTextTrim());
					log.debug("extension : " + elFile.getChild("extension").getTextTrim());
					log.debug("content : " + elFile.getChild("content").getTextTrim());
					log.debug("getSelmevioBauExchangeFolder : " + pr.getSelmevioBauExchangeFolder());

					file.addContent(new Element("dokumentid").setText(elFile.getChild("dokumentid").getTextTrim()));
					// The first character of the extension is dropped, so ".pdf" would be reported
					// as "pdf".
					file.addContent(
							new Element("extension").setText(elFile.getChild("extension").getTextTrim().substring(1)));
					newroot.addContent(file);

					// Pfad der Austauschdatei aus Austauschordner und Dateinamen bilden
					String exchangefile = pr.getExchangeFolder();

					// Built like in getFile: the part after the last backslash of content,
					// backslash included, is appended to the exchange folder.
					if (elFile.getChild("content").getTextTrim().contains("\\"))
						exchangefile = exchangefile
								+ elFile.getChild("content").getTextTrim()
										.substring(elFile.getChild("content").getTextTrim().lastIndexOf("\\"));
					else
						exchangefile = exchangefile + elFile.getChild("content").getTextTrim();

					log.debug("Austauschdatei = " + exchangefile);

					if (pr == null)
						log.debug("pr ist NULL");

					log.debug("exchangefile " + exchangefile);
					log.debug("pr.getSmbDomain() " + pr.getSmbDomain());
					log.debug("pr.getSmbUser() " + pr.getSmbUser());
					log.debug("pr.getSmbPassword() " + (pr.getSmbPassword() == null ? "null" : "****"));
					log.debug("pr.getLmCompatibility() " + pr.getLmCompatibility());
					log.debug("pr.getSmbHostname() " + pr.getSmbHostname());
					log.debug("pr.isIgnoreCifs() " + pr.isIgnoreCifs());

					fileutil = new FileUtil(exchangefile, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
							pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());

					// Bei zu großen Dateien vorher lokal kopieren
					if (fileutil.length() > len) {
						// Datei lokal kopieren
						fileutil.copyTo(pr.getLocAppData() + File.separator + saveFilename, pr.getLmCompatibility());
						// Files longer than one chunk are first copied into the local application
						// data folder, and later chunks are read from that copy; only such copies
						// start with that folder, which the eof branch relies on when deleting.
						mFile = pr.getLocAppData() + File.separator + saveFilename;
						log.debug("Datei kopiert nach: " + mFile);
						fileutil = new FileUtil(mFile, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
								pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
					} else {
						log.debug("Es wird auf die Originaldatei zugegriffen: " + exchangefile);
						// A file no longer than one chunk is read directly from the exchange
						// folder and never copied.
						mFile = exchangefile;
					}
				} else {
					// On later calls the path comes from the caller, so it is accepted only if it
					// lies under the local application data folder or the exchange folder and has
					// no ".." segment.
					mFile = job.getChild("sourcefile").getTextTrim();

					if (!isInFolder(mFile, pr.getLocAppData()) && !isInFolder(mFile, pr.getExchangeFolder())) {
						throw new Exception("Fehler in getFilePart -> Ungültige Quelldatei: " + mFile);
					}

					fileutil = new FileUtil(mFile, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
							pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());

				}

				try {
					// Reads at most len bytes starting at startpos; the eof flag below reflects
					// the state FileUtil keeps after this read.
					byte[] bytes = fileutil.getBytesFromFile(startpos, len);
					String part = new BASE64Encoder().encode(bytes);

					newroot.addContent(new Element("sourcefile").setText(mFile));
					newroot.addContent(new Element("content").setText(part));
					newroot.addContent(new Element("namefile").setText(saveFilename));
					// At the end of the file only a local copy is deleted; a path outside the
					// local application data folder, such as the original in the exchange folder,
					// is left alone.
					if (fileutil.eof()) {
						newroot.addContent(new Element("eof").setText("J"));
						// Bei Original-Dateizugriff NICHTS löschen
						if (mFile.startsWith(pr.getLocAppData()))
							fileutil.delete();
					} else
						newroot.addContent(new Element("eof").setText("N"));

					newdoc.addContent(newroot);
					ret = JDOMUtil.DocumentToString(newdoc);
					log.debug("ret = " + ret);
				} catch (Exception e) {
					log.error("Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden");
					log.error((e.getCause() != null ? e.getCause() : e).toString());
					log.error("xml = " + ret);
					throw new Exception(
							"Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden: " + (e.getCause() != null ? e.getCause() : e).toString());
				}
			} else {
				// Part mode: each chunk is produced by the service, and its File element must
				// supply extension, sourcefile, content and eof, which are copied into the new
				// document.
				ret = stub
						.computeXML(JDOMUtil.DocumentToString(this.xmlconverter.CreateGetFilePartDocument(job)));
				log.debug("Vor XML einlesen : " + ret);

				SAXBuilder builder = new SAXBuilder();
				byte[] stringBytes = ret.getBytes("ISO-8859-1");
				ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);

				log.debug("Nach XML einlesen");

				Document input = builder.build(bais);
				Element inputroot = input.getRootElement();

				Element elFile = inputroot.getChild("File");

				Element file = new Element("File");
				try {
					log.debug("extension : " + elFile.getChild("extension").getTextTrim());
					log.debug("sourcefile : " + elFile.getChild("sourcefile").getTextTrim());
					log.debug("eof : " + elFile.getChild("eof").getTextTrim());

					// As above, the first character of the extension is removed before it is
					// returned.
					file.addContent(
							new Element("extension").setText(elFile.getChild("extension").getTextTrim().substring(1)));

					newroot.addContent(new Element("namefile").setText(saveFilename));
					newroot.addContent(file);
					newroot.addContent(new Element("sourcefile").setText(elFile.getChild("sourcefile").getTextTrim()));
					newroot.addContent(new Element("content").setText(elFile.getChild("content").getTextTrim()));
					newroot.addContent(new Element("eof").setText(elFile.getChild("eof").getTextTrim()));
					newdoc.addContent(newroot);
					ret = JDOMUtil.DocumentToString(newdoc);
					log.debug("ret = " + ret);
				} catch (Exception e) {
					log.error("Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden");
					log.error((e.getCause() != null ? e.getCause() : e).toString());
					log.error("xml = " + ret);
					throw new Exception(
							"Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden: " + (e.getCause() != null ? e.getCause() : e).toString());
				}
			}
		} catch (Exception e) {
			log.error("Fehler in Methode -> getFilePart : " + e.toString());
			throw e;
		}

		log.debug(ret);
		return ret;
	}

	public String getFolder(Element job) throws Exception {

		String ret = "";
		try {
			ret = stub.computeXML(JDOMUtil.DocumentToString(xmlconverter.CreateGetFolderDocument(job)));
		} catch (Exception e) {
			log.error("Fehler in Methode -> getFolder : " + e.toString());
			throw e;
		}
		return ret;
	}

	public String moveFile(Element job) throws Exception {

		String ret = "";
		try {
			ret = stub.computeXML(JDOMUtil.DocumentToString(xmlconverter.CreateMoveFileDocument(job)));
		} catch (Exception e) {
			log.error("Fehler in Methode -> moveFile : " + e.toString());
			throw e;
		}
		return ret;
	}

	public String moveFolder(Element job) throws Exception {

		String ret = "";
		try {
			ret = stub.computeXML(JDOMUtil.DocumentToString(xmlconverter.CreateMoveFolderDocument(job)));
		} catch (Exception e) {
			log.error("Fehler in Methode -> moveFolder : " + e.toString());
			throw e;
		}
		return ret;
	}

	/**
	 * The request text may have "&amp;" removed by RemoveAmp before it is sent; the result is not
	 * the service answer but the converter's document id, returned only if the answer has no error
	 * element.
	 */
	public String putFile(Element job) throws Exception {

		String ret = "";
		try {
			ret = stub.computeXML(RemoveAmp(JDOMUtil.DocumentToString(xmlconverter.CreatePutFileDocument(job))));
			// getDocID is read after the request document was built and the service has answered,
			// because the arguments are evaluated in order.
			ret = validateAnswer("putfile", ret, this.xmlconverter.getDocID());
		} catch (Exception e) {
			log.error("Fehler in Methode -> putFile : " + e.toString());
			// Clearing ret has no effect on the caller because the exception is rethrown right
			// after.
			ret = "";
			throw e;
		}
		return ret;
	}

	/**
	 * Only in local mode with eof "wahr" is the service called; in every other case the converted
	 * request itself is passed to validateAnswer, so no remote call happens and the result is read
	 * from that request document.
	 */
	public String putFilePart(Element job) throws Exception {

		String ret = "";
		try {

			if (!pr.asPart()) {
				// The last part is sent as a complete put, so validateAnswer returns the
				// converter's document id.
				if (job.getChild("eof").getTextTrim().equalsIgnoreCase("wahr")) {
					ret = stub.computeXML(
							RemoveAmp(JDOMUtil.DocumentToString(this.xmlconverter.CreatePutFilePartDocument(job))));
					ret = validateAnswer("putfile", ret, this.xmlconverter.getDocID());
				} else {
					// An intermediate part in local mode: validateAnswer reads the sourcefile
					// child from the root of the converted request.
					ret = validateAnswer("putfilepart",
							RemoveAmp(JDOMUtil.DocumentToString(this.xmlconverter.CreatePutFilePartDocument(job))),
							this.xmlconverter.getDocID());
				}
			} else {
				// In part mode validateAnswer returns dmsid when the document's eof child is "j",
				// otherwise destinationfile.
				ret = validateAnswer("putfilepart",
						RemoveAmp(JDOMUtil.DocumentToString(this.xmlconverter.CreatePutFilePartDocument(job))),
						this.xmlconverter.getDocID());
			}

		} catch (Exception e) {
			log.error("Fehler in Methode -> putFilePart : " + e.toString());
			ret = "";
			throw e;
		}
		return ret;
	}

	public String putFolder(Element job) throws Exception {

		String ret = "";
		try {
			ret = stub.computeXML(JDOMUtil.DocumentToString(xmlconverter.CreatePutFolderDocument(job)));
		} catch (Exception e) {
			log.error("Fehler in Methode -> putFolder : " + e.toString());
			throw e;
		}
		return ret;
	}

	public String changeFolder(Element job) throws Exception {

		String ret = "";
		try {
			ret = stub.computeXML(JDOMUtil.DocumentToString(xmlconverter.CreateChangeFolderDocument(job)));
		} catch (Exception e) {
			log.error("Fehler in Methode -> putFolder : " + e.toString());
			throw e;
		}
		return ret;
	}

	/**
	 * Returns the raw answer and logs it; setStatus works the same way with its own request
	 * document.
	 */
	public String getStatus(Element job) throws Exception {

		String ret = "";
		try {
			ret = stub.computeXML(JDOMUtil.DocumentToString(xmlconverter.CreateGetStatusDocument(job)));
		} catch (Exception e) {
			log.error("Fehler in Methode -> getStatus : " + e.toString());
			throw e;
		}

		log.debug(ret);
		return ret;
	}

	public String setStatus(Element job) throws Exception {

		String ret = "";
		try {
			ret = stub.computeXML(JDOMUtil.DocumentToString(this.xmlconverter.CreateSetStatusDocument(job)));
		} catch (Exception e) {
			log.error("Fehler in Methode -> setStatus : " + e.toString());
			throw e;
		}

		log.debug(ret);
		return ret;
	}

	/**
	 * Dispatches jobs that are handled in the database instead of the service; the name is trimmed
	 * and compared case-insensitively, and an unknown name returns an empty string without error.
	 */
	public String computeXml(Element job) throws Exception {

		String ret = "";
		String jobname = job.getChild("name").getTextTrim();

		log.debug("computeXml - Jobname = " + jobname);

		if (jobname.trim().compareToIgnoreCase("putfile") == 0) {
			ret = computePutFile(job);
		} else if (jobname.trim().compareToIgnoreCase("deletefile") == 0) {
			ret = computeDeleteFile(job);
		} else if (jobname.trim().compareToIgnoreCase("getmedienordner") == 0) {
			ret = getMedienordner(job);
		}

		return ret;
	}

	/**
	 * Registers an incoming document as a medium in the database and answers with a job document
	 * carrying the document id to use from now on. Without the net version the older medium tables
	 * are updated by dmsid; with it, rows of the net-version medium table are updated or inserted.
	 * Changes are committed per branch; any error in the SQL part rolls back, closes the
	 * connection and throws a generic exception.
	 */
	@SuppressWarnings({ "rawtypes", "deprecation" })
	private String computePutFile(Element job) throws Exception {

		Integer mediengruppe = 0;
		String extdocumentid = "";
		String dmsid = "";
		String titel = "";
		String sDatum = "";
		String info = "";
		String oberbegriff = "";
		boolean infooberberiffvorhanden = false;
		Element elFile;
		// Three formats: yyyy.MM.dd is not used below, dd.MM.yyyy parses the incoming date
		// parameter, and dd.MM.yyyy HH:mm:ss writes the creation date in the net-version insert.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
		DateFormat dfmtnew = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		SimpleDateFormat OsFormat = new SimpleDateFormat("dd.MM.yyyy");
		Date dokDatum = null;

		ProBaugHelperClasses.File file = new ProBaugHelperClasses().Filefactory();

		List<ProBaugHelperClasses.File> files = new ArrayList<ProBaugHelperClasses.File>();
		ProBaugVorgang vorgang = new ProBaugVorgang();
		ProBaugPreferences pbpr = new ProBaugPreferences("de.selmevio.service.xmlservice.probaug.configfile");
		// Each call opens its own connection and closes it on the paths that return or throw from
		// the database part.
		DBMain dbmain = new DBMain(pr.getDriverClass(), pr.getConnectionUrl(), pr.getConnectionUser(),
				pr.getConnectionPassword());
		// Auto-commit is off so that all statements of one put either commit together or are
		// rolled back in the catch below.
		dbmain.getActiveConnection().setAutoCommit(false);
		ProBaugHelper probaughelper = new ProBaugHelper(dbmain, pbpr);

		if (job.getChild("file") != null) {

			// Dokument
			elFile = job.getChild("file");
			file.setId(elFile.getChild("extdocumentid").getTextTrim());
			dmsid = elFile.getChild("extdocumentid").getTextTrim();
			file.setName(elFile.getChild("name").getTextTrim());
			titel = elFile.getChild("titel").getTextTrim();
			// Every param child is scanned and the last one whose name attribute is "date"
			// supplies the date text; a param without a name attribute throws and ends in the
			// generic error.
			try {
				@SuppressWarnings("unchecked")
				List itemsElements = elFile.getChildren("param");
				// Alle Elemente durchlaufen
				for (int i = 1; i <= itemsElements.size(); i++) {
					// aktuelles Tag
					Element item = (Element) itemsElements.get(i - 1);
					// Attribute lesen
					if (item.getAttributeValue("name").compareTo("date") == 0)
						sDatum = item.getTextTrim();
				}
				// A missing or malformed date (expected as dd.MM.yyyy, e.g. "24.12.2020") falls
				// back to the current time instead of failing.
				try {
					dokDatum = OsFormat.parse(sDatum);
				} catch (Exception e) {
					dokDatum = new Date();
				}

			} catch (Exception e) {
				log.info(e.toString());
				throw new Exception("Fehler in computePutFile!");
			}
			// info and oberbegriff are required: a missing child throws, so whenever the SQL part
			// is reached the flag is true and both values are written.
			try {
				info = elFile.getChild("info").getTextTrim();
				infooberberiffvorhanden = true;
			} catch (Exception e) {
				log.info(e.toString());
				throw new Exception("Fehler in computePutFile! => getChild info!");
			}
			try {
				oberbegriff = elFile.getChild("oberbegriff").getTextTrim();
			} catch (Exception e) {
				log.info(e.toString());
				throw new Exception("Fehler in computePutFile! => getChild oberbegriff!");
			}
			// With direct file access only the path in content is passed on and the file content
			// is left empty.
			if (!pr.isDirectFileAccess()) {
				file.setContent(elFile.getChild("content").getTextTrim());
			} else {
				file.setContent("");
				file.setPath(elFile.getChild("content").getTextTrim());
			}

			files.add(file);

			// Medienordner
			mediengruppe = Integer.parseInt(elFile.getChild("parentid").getTextTrim());

			// Vorgang
			if (elFile.getChild("keyset") != null) {
				// The dms keyset supplies aktenzeichen, obergruppe and jahr; without it the
				// default ProBaugVorgang is used.
				Element elKeyset = elFile.getChild("keyset");
				if (elKeyset.getChild("dms") != null) {
					Element elDms = elKeyset.getChild("dms");
					Long az = Long.parseLong(elDms.getChild("aktenzeichen").getTextTrim());
					String og = elDms.getChild("obergruppe").getTextTrim();
					Long jahr = Long.parseLong(elDms.getChild("jahr").getTextTrim());
					vorgang = new ProBaugVorgang(az, og, jahr);
				}
			}
		}
		// Covers a job without a file element, where the date was never set.
		if (dokDatum == null) {
			dokDatum = new Date();
		}

		if (files.size() > 0) {
			try {
				// A fresh GUID becomes the new document id whenever no existing record is reused.
				String guid = new RandomGUID().toString();

				// Older table layout: the dmsid decides whether an existing file record is reused
				// or a new medium is saved.
				if (!pr.isUseNetVersion()) {
					log.debug("DMS Id = " + dmsid);
					// Bevor DMSID übergeben wird Prüfen ob Datensatz schon
					// existiert
					if (dmsid.compareTo("") != 0) {
						// Looks up the file row whose FELD21 column holds the dmsid; its first
						// five columns serve as the key for all later statements on this record.
						String sqlstr = "SELECT * FROM MEDAZFILE WHERE FELD21 = '" + Helper.StringMitApostroph(dmsid) + "'";
						log.debug("Prüfe ob Dokument schon existiert = " + sqlstr);
						Statement stmt = dbmain.getActiveStatement();
						ResultSet rs = stmt.executeQuery(sqlstr);
						// Vorhande Datei in ProBauG überspeichern
						if (rs.next()) {

							// The existing file row always gets the new file name, whatever the
							// title checks below decide.
							sqlstr = "UPDATE MEDAZFILE SET FELD6 = '" + Helper.StringMitApostroph(file.getName())
									+ "' WHERE FELD21 = '" + Helper.StringMitApostroph(dmsid) + "'";
							log.debug("Ändere schon existierende Datei = " + sqlstr);
							Statement stmt2 = dbmain.getActiveStatement();
							stmt2.execute(sqlstr);
							dbmain.releaseStatement(stmt2);
							if (titel.compareTo("") != 0) {
								// Loads the medium row identified by the first four key columns of
								// the file row to compare its stored title.
								sqlstr = "SELECT * FROM MEDAZ WHERE FELD1 = " + Helper.getStringValue(rs, 1)
										+ " AND FELD2 = '" + Helper.StringMitApostroph(Helper.getStringValue(rs, 2))
										+ "'" + " AND FELD3 = " + Helper.getStringValue(rs, 3) + " AND FELD4 = "
										+ Helper.getIntValue(rs, 4);
								log.debug("Prüfe ob Medium schon existiert = " + sqlstr);
								Statement stmt3 = dbmain.getActiveStatement();
								ResultSet rs3 = stmt3.executeQuery(sqlstr);
								if (rs3.next()) {
									// Only a title that differs from column 6 of the medium,
									// ignoring case, moves or renames anything; an equal title
									// keeps the record as it is.
									if (titel.compareTo("") != 0 && titel.toLowerCase()
											.compareTo(Helper.getStringValue(rs3, 6).toLowerCase()) != 0) {
										// Checks whether the same medium holds other file rows
										// (FELD5 differs); if so, the medium itself must stay and
										// only this file is moved.
										sqlstr = "SELECT * FROM MEDAZFILE  WHERE FELD1 = "
												+ Helper.getStringValue(rs, 1) + " AND FELD2 = '"
												+ Helper.StringMitApostroph(Helper.getStringValue(rs, 2)) + "'"
												+ " AND FELD3 = " + Helper.getStringValue(rs, 3) + " AND FELD4 = "
												+ Helper.getIntValue(rs, 4) + " AND FELD5 <> "
												+ Helper.getIntValue(rs, 5);
										Statement stmt4 = dbmain.getActiveStatement();
										ResultSet rs4 = stmt4.executeQuery(sqlstr);
										if (rs4.next()) {
											dbmain.releaseStatement(stmt4);
											if (titel.compareTo("") != 0) {
												sqlstr = "SELECT * FROM MEDAZ WHERE FELD1 = "
														+ Helper.getStringValue(rs, 1) + " AND FELD2 = '"
														+ Helper.StringMitApostroph(Helper.getStringValue(rs, 2))
														+ "'" + " AND FELD3 = " + Helper.getStringValue(rs, 3)
														+ " AND FELD4 <> " + Helper.getIntValue(rs, 4)
														+ " AND FELD5 = " + mediengruppe.toString() + " "
														+ " AND FELD6 = '" + Helper.StringMitApostroph(titel) + "'";
												log.debug(
														"Gibt es bereits ein Medium in der Gruppe mit derselben Bezeichnung? = "
																+ sqlstr);
												Statement stmt5 = dbmain.getActiveStatement();
												ResultSet rs5 = stmt5.executeQuery(sqlstr);
												// If another medium in the same group already has
												// the new title, the file is added to it (id from
												// column 4); otherwise a new medium with this title
												// is saved.
												if (rs5.next()) {
													Integer id = Helper.getIntValue(rs5, 4);
													probaughelper.addFileInMedialib(files, vorgang, id, mediengruppe,
															"", false, "OS" + String.format("%s", dmsid),
															new RequestContext(), pr.isSaveFileInFilesystem());

													extdocumentid = dmsid;
												} else {
													probaughelper.saveFilesInMedialib(files, vorgang, mediengruppe,
															null, titel, "", false,
															"OS" + String.format("%s", dmsid), new RequestContext(),
															pr.isSaveFileInFilesystem(), dokDatum);
													extdocumentid = dmsid;
												}
												dbmain.releaseStatement(stmt5);
												// The original file row is removed afterwards, so
												// the file exists only under its new medium.
												sqlstr = "DELETE FROM MEDAZFILE  WHERE FELD1 = "
														+ Helper.getStringValue(rs, 1) + " AND FELD2 = '"
														+ Helper.StringMitApostroph(Helper.getStringValue(rs, 2))
														+ "'" + " AND FELD3 = " + Helper.getStringValue(rs, 3)
														+ " AND FELD4 = " + Helper.getIntValue(rs, 4)
														+ " AND FELD5 = " + Helper.getIntValue(rs, 5);
												Statement stmt6 = dbmain.getActiveStatement();
												stmt6.execute(sqlstr);
												dbmain.releaseStatement(stmt6);
											} else {
												extdocumentid = dmsid;
											}
										} else {
											// The medium holds only this file: a medium in the
											// group that already carries the new title takes the
											// file, otherwise the medium is simply renamed.
											sqlstr = "SELECT * FROM MEDAZ WHERE FELD1 = "
													+ Helper.getStringValue(rs, 1) + " AND FELD2 = '"
													+ Helper.StringMitApostroph(Helper.getStringValue(rs, 2)) + "'"
													+ " AND FELD3 = " + Helper.getStringValue(rs, 3)
													+ " AND FELD4 <> " + Helper.getIntValue(rs, 4) + " AND FELD5 = "
													+ mediengruppe.toString() + " " + " AND FELD6 = '"
													+ Helper.StringMitApostroph(titel) + "'";
											log.debug(
													"Gibt es bereits ein Medium in der Gruppe mit derselben Bezeichnung? = "
															+ sqlstr);
											Statement stmt5 = dbmain.getActiveStatement();
											ResultSet rs5 = stmt5.executeQuery(sqlstr);
											if (rs5.next()) {
												log.debug(
														"Es gibt eines! Neuen DS unter MEDAZFILE anlegen");
												// The file row and then the now empty old medium row
												// are deleted, with the file re-added in between to
												// the matching medium.
												sqlstr = "DELETE FROM MEDAZFILE  WHERE FELD1 = "
														+ Helper.getStringValue(rs, 1) + " AND FELD2 = '"
														+ Helper.StringMitApostroph(Helper.getStringValue(rs, 2))
														+ "'" + " AND FELD3 = " + Helper.getStringValue(rs, 3)
														+ " AND FELD4 = " + Helper.getIntValue(rs, 4)
														+ " AND FELD5 = " + Helper.getIntValue(rs, 5);
												log.debug("Löschen Datensatz aus MEDAZFILE: " + sqlstr);
												Statement stmt6 = dbmain.getActiveStatement();
												stmt6.execute(sqlstr);
												dbmain.releaseStatement(stmt6);
												Integer id = Helper.getIntValue(rs5, 4);

												probaughelper.addFileInMedialib(files, vorgang, id, mediengruppe, "",
														false, "OS" + String.format("%s", dmsid), new RequestContext(),
														pr.isSaveFileInFilesystem());

												extdocumentid = dmsid;
												sqlstr = "DELETE FROM MEDAZ  WHERE FELD1 = " + Helper.getStringValue(rs, 1)
														+ " AND FELD2 = '"
														+ Helper.StringMitApostroph(Helper.getStringValue(rs, 2)) + "'"
														+ " AND FELD3 = " + Helper.getStringValue(rs, 3)
														+ " AND FELD4 = " + Helper.getIntValue(rs, 4);
												log.debug("Löschen Datensatz aus MEDAZ: " + sqlstr);
												Statement stmt7 = dbmain.getActiveStatement();
												stmt7.execute(sqlstr);
												dbmain.releaseStatement(stmt7);
											} else {
												log.debug("Es gibt KEINES!");
												dbmain.releaseStatement(stmt4);
												// No medium with that title exists in the group, so
												// the existing medium just receives the new title.
												sqlstr = "UPDATE MEDAZ SET FELD6 = '"
														+ Helper.StringMitApostroph(titel) + "' WHERE FELD1 = "
														+ Helper.getStringValue(rs, 1) + " AND FELD2 = '"
														+ Helper.StringMitApostroph(Helper.getStringValue(rs, 2))
														+ "' AND FELD3 = " + Helper.getStringValue(rs, 3)
														+ " AND FELD4 = " + Helper.getIntValue(rs, 4);
												Statement stmt7 = dbmain.getActiveStatement();
												stmt7.execute(sqlstr);
												dbmain.releaseStatement(stmt7);
												extdocumentid = dmsid;
											}
											dbmain.releaseStatement(stmt5);
										}
									} else {
										extdocumentid = dmsid;
									}
									dbmain.releaseStatement(stmt3);
								} else {
									extdocumentid = dmsid;
								}
							} else {
								extdocumentid = dmsid;
							}
						} else {
							// Unknown dmsid: the medium is matched by the vorgang key, group and
							// title, and the new GUID becomes the document id.
							if (titel.compareTo("") != 0) {
								sqlstr = "SELECT * FROM MEDAZ WHERE FELD1 = " + vorgang.getJahr() + " AND FELD2 = '"
										+ Helper.StringMitApostroph(vorgang.getOg()) + "'" + " AND FELD3 = "
										+ vorgang.getAz() + " AND FELD5 = " + mediengruppe.toString() + " AND FELD6 = '"
										+ Helper.StringMitApostroph(titel) + "'";
								log.debug(
										"Gibt es bereits ein Medium in der Gruppe mit derselben Bezeichnung? = " + sqlstr);
								Statement stmt2 = dbmain.getActiveStatement();
								ResultSet rs2 = stmt2.executeQuery(sqlstr);
								if (rs2.next()) {
									Integer id = Helper.getIntValue(rs2, 4);
									probaughelper.addFileInMedialib(files, vorgang, id, mediengruppe, "", false,
											"OS" + String.format("%s", guid), new RequestContext(),
											pr.isSaveFileInFilesystem());
									extdocumentid = guid;
								} else {
									probaughelper.saveFilesInMedialib(files, vorgang, mediengruppe, null, titel, "",
											false, "OS" + String.format("%s", guid), new RequestContext(),
											pr.isSaveFileInFilesystem(), dokDatum);
									extdocumentid = guid;
								}
								dbmain.releaseStatement(stmt2);
							} else {
								// Without a title a new medium is always created with a fixed
								// placeholder title.
								probaughelper.saveFilesInMedialib(files, vorgang, mediengruppe, null,
										"Titel im DMS NICHT angegeben!", "", false,
										"OS" + String.format("%s", guid), new RequestContext(),
										pr.isSaveFileInFilesystem(), dokDatum);
								extdocumentid = guid;
							}
						}
						dbmain.releaseStatement(stmt);
						// Commits all changes of this dmsid branch at once; auto-commit stays off
						// afterwards.
						dbmain.getActiveConnection().commit();
						dbmain.getActiveConnection().setAutoCommit(false);
					} else {
						// Keine dmsid vorhanden
						probaughelper.saveFilesInMedialib(files, vorgang, mediengruppe, null, titel, "", false,
								"OS" + String.format("%s", guid), new RequestContext(),
								pr.isSaveFileInFilesystem(), dokDatum);
						dbmain.getActiveConnection().commit();
						extdocumentid = guid;
					}

				} else // netversion
				{

					// Net-version layout: the medium row is found by DocumentId; an existing row
					// is updated, otherwise a new row is inserted under the vorgang.
					String sqlstr = "SELECT Id FROM PBSVorgangMedium WHERE DocumentId = '"
							+ Helper.StringMitApostroph(dmsid) + "'";
					log.debug("Prüfe ob Dokument schon existiert = " + sqlstr);
					Statement stmt = dbmain.getActiveStatement();
					ResultSet rs = stmt.executeQuery(sqlstr);
					if (rs.next()) {
						extdocumentid = dmsid;
						// The update always overwrites Caption, even with an empty title, and
						// marks the medium as changed externally.
						sqlstr = "UPDATE PBSVorgangMedium SET IsExternChanged = 'True',  Filename = '"
								+ Helper.StringMitApostroph(file.getName()) + "'," + " Caption = '"
								+ Helper.StringMitApostroph(titel) + "'";
						sqlstr += infooberberiffvorhanden
								? ", Info = '" + Helper.StringMitApostroph(info) + "', Oberbegriff = '"
										+ Helper.StringMitApostroph(oberbegriff) + "'"
								: "";
						sqlstr += " WHERE DocumentId = '" + Helper.StringMitApostroph(dmsid) + "'";
						log.debug("Ändere schon existierende Datei = " + sqlstr);
						Statement stmt2 = dbmain.getActiveStatement();
						stmt2.execute(sqlstr);
						dbmain.getActiveConnection().commit();
						dbmain.releaseStatement(stmt2);
					} else {
						// Prüfen ob Vorgang existiert
						sqlstr = "SELECT Id, Mandant_Id FROM PBSVorgang WHERE Aktenzeichen = "
								+ vorgang.getAz().toString() + " AND Obergruppe_id is null" + " AND Jahr = "
								+ vorgang.getJahr().toString();
						// The vorgang is searched by Aktenzeichen and Jahr among rows without an
						// Obergruppe_id; the obergruppe value of the keyset is not used here.
						log.debug("Gibt es einen Vorgnag mit dem Schlüsssel? = " + sqlstr);
						Statement stmt5 = dbmain.getActiveStatement();
						ResultSet rs5 = stmt5.executeQuery(sqlstr);
						if (rs5.next()) {
							String mediaguid = new RandomGUID().toString();
							String filename = file.getName();
							// Only the last underscore in the file name becomes a dash, e.g.
							// "plan_v1_final.pdf" becomes "plan_v1-final.pdf".
							filename = ReplaceLast(filename, "_", "-");
							String mediaguid2 = mediaguid;
							// The key goes into SQL either as a HEXTORAW call on the GUID with its
							// dashes removed, or as a quoted GUID string.
							if (pr.isUseHexToRaw()) {
								mediaguid = "HEXTORAW(" + "'" + mediaguid.replace("-", "") + "'" + ")";
							} else {
								mediaguid = "'" + mediaguid + "'";
							}
							// DocumentId stores the dashed GUID regardless of the key form; the
							// group goes into Folder, the date into CreationDate, and the vorgang
							// id and mandant id come from the lookup row.
							sqlstr = "INSERT INTO PBSVorgangMedium (Id, Caption, Filename, Info, Oberbegriff, DocumentId, IsPublic, IsPublicInGroup, IsExternChanged, IsSigned, IsMainImage, IsVisibleInStartform, IsDeleted, Folder, CreationDate, InGrundmenue, IsDispatched, Vorgang_Key1, Mandant_id) "
									+ " VALUES ("
									+ mediaguid
									+ ", '"
									+ Helper.StringMitApostroph(titel)
									+ "', '"
									+ Helper.StringMitApostroph(filename)
									+ "', '"
									+ Helper.StringMitApostroph(info)
									+ "', '"
									+ Helper.StringMitApostroph(oberbegriff)
									+ "', '"
									+ Helper.StringMitApostroph(mediaguid2)
									+ "', 0, 0, 0, 0, 0, 0, 0, "
									+ mediengruppe.toString()
									+ ","
									+ "'"
									+ dfmtnew.format(dokDatum)
									+ "', 0, 0, '"
									+ Helper.getStringValue(rs5, 1)
									+ "', '"
									+ Helper.getStringValue(rs5, 2) + "')";
							log.debug("Schreibe Datensatz = " + sqlstr);
							Statement stmt2 = dbmain.getActiveStatement();
							stmt2.execute(sqlstr);
							dbmain.getActiveConnection().commit();
							dbmain.releaseStatement(stmt2);
							// The dashed GUID is the id returned to the caller, matching what the
							// DocumentId column stores.
							extdocumentid = mediaguid2;
						} else {
							// Without a matching vorgang nothing is written and no error is
							// raised, so the answer carries an empty extdocumentid.
							log.debug("Keinen Vorgang gefunden");
						}

					}

				}

			} catch (Exception ex) {
				// The original error is logged only at info level; the caller receives a generic
				// message.
				log.info(ex.toString());
				dbmain.getActiveConnection().rollback();
				dbmain.CloseDB();
				throw new Exception("Fehler in computePutFile!");
			}
		} else {
			// A job without a file element never registers anything and fails after closing the
			// connection.
			dbmain.CloseDB();
			throw new Exception("Keine Datei angefügt.");
		}

		// The answer names the job "putfile" and returns either the reused dmsid or the newly
		// generated GUID.
		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("putfile"));
		root.addContent(new Element("extdocumentid").setText(extdocumentid));
		doc.addContent(root);
		dbmain.CloseDB();
		return JDOMUtil.DocumentToString(doc);

	}

	/**
	 * Replaces only the last occurrence; if toReplace does not occur, the string is returned
	 * unchanged.
	 */
	private String ReplaceLast(String string, String toReplace, String replacement) {
		int pos = string.lastIndexOf(toReplace);
		if (pos > -1) {
			return string.substring(0, pos) + replacement
					+ string.substring(pos + toReplace.length(), string.length());
		} else {
			return string;
		}
	}

	/**
	 * Removes a medium file from the database by its document id. In the older layout the file row
	 * is deleted, and its medium row as well once the group has no files left; in the net version
	 * the row is only flagged as deleted. A job without a file element still commits and returns
	 * an empty id.
	 */
	private String computeDeleteFile(Element job) throws Exception {

		String extdocumentid = "";
		Element elFile;
		DBMain dbmain = new DBMain(pr.getDriverClass(), pr.getConnectionUrl(), pr.getConnectionUser(),
				pr.getConnectionPassword());
		dbmain.getActiveConnection().setAutoCommit(false);

		if (job.getChild("file") != null) {
			elFile = job.getChild("file");
			extdocumentid = elFile.getChild("extdocumentid").getTextTrim();
			if (!pr.isUseNetVersion()) {
				// The first five columns of the found row are read as jahr, og, az, grp and nr and
				// used as the key below.
				String sqlstr = "SELECT * FROM MEDAZFILE WHERE FELD21 = '" + Helper.StringMitApostroph(extdocumentid) + "'";
				log.debug(sqlstr);
				Statement stmtAz = dbmain.getActiveStatement();
				ResultSet rsAz = stmtAz.executeQuery(sqlstr);

				Integer jahr = 0;
				String og = "";
				Long az = (long) 0;
				Integer grp = 0;
				Integer nr = 0;

				log.debug("extdocumentid : " + extdocumentid);

				if (rsAz.next()) {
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
				} else {
					// An unknown id is an error in the older layout, unlike the net version, which
					// silently does nothing.
					dbmain.releaseStatement(stmtAz);
					dbmain.CloseDB();
					throw new Exception("Fehler in computeDeleteFile: Aktenzeichen nicht gefunden!");
				}

				dbmain.releaseStatement(stmtAz);

				// Deletes exactly the one file row identified by all five key columns.
				sqlstr = "DELETE FROM MEDAZFILE WHERE FELD1 = " + jahr.toString() + " AND " + "FELD2 = '"
						+ Helper.StringMitApostroph(og) + "' AND " + "FELD3 = " + az.toString() + " AND "
						+ "FELD4 = " + grp.toString() + " AND " + "FELD5 = " + nr.toString();
				try {
					log.debug(sqlstr);
					Statement stmt = dbmain.getActiveStatement();
					stmt.execute(sqlstr);
					dbmain.releaseStatement(stmt);

					// Counts the files still left in the same group (first four key columns) to
					// decide whether the medium row may go too.
					sqlstr = "SELECT COUNT(*) FROM MEDAZFILE  WHERE FELD1 = " + jahr.toString() + " AND "
							+ "FELD2 = '" + Helper.StringMitApostroph(og) + "' AND " + "FELD3 = " + az.toString()
							+ " AND " + "FELD4 = " + grp.toString();
					log.debug(sqlstr);
					stmt = dbmain.getActiveStatement();
					ResultSet rs = stmt.executeQuery(sqlstr);
					if (rs.next()) {
						// Example: a group with two files keeps its medium after the first delete
						// (count 1) and loses it after the second (count 0).
						if (Helper.getLongValue(rs, 1) == 0) {
							log.debug(
									"Es wurden keine Medien mehr in dieser Gruppe gefunden MEDAZ kann auch geloescht werden");
							sqlstr = "DELETE FROM MEDAZ WHERE FELD1 = " + jahr.toString() + " AND " + "FELD2 = '"
									+ Helper.StringMitApostroph(og) + "' AND " + "FELD3 = " + az.toString() + " AND "
									+ "FELD4 = " + grp.toString();
							log.debug(sqlstr);
							dbmain.releaseStatement(stmt);
							stmt = dbmain.getActiveStatement();
							stmt.execute(sqlstr);
						} else
							log.debug(
									"(Count != 0) Es wurden noch Medien in dieser Gruppe gefunden MEDAZ darf nicht geloescht werden");

					} else {
						log.debug(
								"Es wurden noch Medien in dieser Gruppe gefunden MEDAZ darf nicht geloescht werden");
					}
					dbmain.releaseStatement(stmt);
				} catch (Exception e) {
					log.info(sqlstr);
					log.info(e.toString());
					// Rolls back the file delete as well, so a failing medium delete leaves both
					// rows in place.
					dbmain.getActiveConnection().rollback();
					dbmain.CloseDB();
					throw new Exception("Fehler in computeDeleteFile!");
				}
			} else {

				String sqlstr = "SELECT * FROM PBSVorgangMedium WHERE DocumentId = '"
						+ Helper.StringMitApostroph(extdocumentid) + "'";
				log.debug("Prüfe ob Dokument schon existiert = " + sqlstr);
				Statement stmt = dbmain.getActiveStatement();
				ResultSet rs = stmt.executeQuery(sqlstr);
				// Vorhandenes Medium als gelöscht markieren
				if (rs.next()) {

					// The row is only flagged with IsDeleted 'True'; an unknown id changes nothing
					// and is not reported.
					sqlstr = "UPDATE PBSVorgangMedium SET IsDeleted = 'True' WHERE DocumentId = '"
							+ Helper.StringMitApostroph(extdocumentid) + "'";
					log.debug("Ändere schon existierende Datei = " + sqlstr);
					Statement stmt2 = dbmain.getActiveStatement();
					stmt2.execute(sqlstr);
					dbmain.releaseStatement(stmt2);
				}

			}

		}

		// Commits whatever the chosen branch changed; the net-version statements are committed
		// here too.
		dbmain.getActiveConnection().commit();
		dbmain.getActiveConnection().setAutoCommit(false);

		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("deletefile"));
		root.addContent(new Element("extdocumentid").setText(extdocumentid));
		doc.addContent(root);
		dbmain.CloseDB();
		return JDOMUtil.DocumentToString(doc);

	}

	/**
	 * Parses an answer document and raises its error element as an exception, except for
	 * getFilesize, where an error yields "0". Otherwise the result depends on the job name: the
	 * given docID for putfile, a file or id child for putfilepart, the antwort text for
	 * updatefileinfo, getfilesize and archivaz, and the whole document re-serialized for any other
	 * name.
	 */
	private String validateAnswer(String jobname, String doc, String docID) throws Exception {

		String ret = "";

		log.debug("validateAnswer" + doc);
		Element inputroot = null;
		SAXBuilder builder = new SAXBuilder();
		// Parsed from UTF-8 bytes, unlike the ISO-8859-1 bytes used in getFile and getFilePart.
		byte[] stringBytes = doc.getBytes("UTF-8");
		ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
		Document input = builder.build(bais);
		inputroot = input.getRootElement();

		ret = JDOMUtil.DocumentToString(input);

		log.debug("Antwort : " + ret);

		if (inputroot.getChild("error") != null) {
			if (!jobname.equalsIgnoreCase("getFilesize"))
				throw new Exception(inputroot.getChild("error").getTextTrim());
			else
				return "0";
		}

		if (jobname.trim().compareToIgnoreCase("putfile") == 0) {
			ret = docID;
		} else if (jobname.trim().compareToIgnoreCase("putfilepart") == 0) {

			// Local mode returns the source path from the document; part mode returns dmsid once
			// eof is "j" and the destination file before that.
			if (!pr.asPart())
				ret = inputroot.getChild("sourcefile").getTextTrim();
			else {
				if (inputroot.getChild("eof").getTextTrim().equalsIgnoreCase("j"))
					ret = inputroot.getChild("dmsid").getTextTrim();
				else
					ret = inputroot.getChild("destinationfile").getTextTrim();
			}
		} else if (jobname.trim().compareToIgnoreCase("updatefileinfo") == 0
				|| jobname.trim().compareToIgnoreCase("getfilesize") == 0
				|| jobname.trim().compareToIgnoreCase("archivaz") == 0) {
			// A missing antwort child causes a NullPointerException for these jobs.
			ret = "";
			ret = inputroot.getChild("antwort").getTextTrim();
		}
		return ret;

	}

	/**
	 * Accepts a path only if it starts with the folder text and none of its segments, split at
	 * either slash kind, is "..": folder "C:\tmp" rejects "C:\tmp\..\x"; null for either argument
	 * returns false.
	 */
	private boolean isInFolder(String path, String folder) {
		if (path == null || folder == null || !path.startsWith(folder))
			return false;
		for (String segment : path.split("[\\\\/]")) {
			if (segment.equals(".."))
				return false;
		}
		return true;
	}

	/**
	 * With UTF conversion enabled every "&amp;" sequence is removed entirely, so "A &amp; B"
	 * becomes "A  B"; otherwise the text is returned unchanged.
	 */
	private String RemoveAmp(String value) {
		String mOut = value;
		if (pr.isConvertUTF())
			mOut = value.replace("&amp;", "");
		return mOut;
	}

	/**
	 * Returns the antwort text of the service answer; an error element in the answer is thrown as
	 * an exception.
	 */
	@Override
	public String updateFileInfo(Element job) throws Exception {

		String ret = "";
		try {
			ret = validateAnswer("updateFileInfo",
					stub.computeXML(JDOMUtil.DocumentToString(xmlconverter.CreateUpdateFileInfo(job))), "");
		} catch (Exception e) {
			log.error("Fehler in Methode -> updateFileInfo : " + e.toString());
			throw e;
		}
		return ret;
	}

	/**
	 * An error element in the answer yields "0" instead of an exception; a successful answer
	 * returns its antwort text.
	 */
	@Override
	public String getFilesize(Element job) throws Exception {

		String ret = "";
		try {
			ret = validateAnswer("getFilesize",
					stub.computeXML(JDOMUtil.DocumentToString(xmlconverter.CreateFilesize(job))), "");
		} catch (Exception e) {
			log.error("Fehler in Methode -> getFilesize : " + e.toString());
			throw e;
		}
		return ret;
	}

	/**
	 * Looks up the default media folder for a vorgang directly in the database and returns it in a
	 * job document under result.
	 */
	private String getMedienordner(Element job) throws Exception {
		ProBaugPreferences pbpr = new ProBaugPreferences("de.selmevio.service.xmlservice.probaug.configfile");
		DBMain dbmain = new DBMain(pr.getDriverClass(), pr.getConnectionUrl(), pr.getConnectionUser(),
				pr.getConnectionPassword());
		ProBaugHelper probaughelper = new ProBaugHelper(dbmain, pbpr);

		// The values come from getValue without trimming, so surrounding whitespace in jahr or az
		// makes the number parsing throw.
		Integer jahr = Integer.parseInt(job.getChild("jahr").getValue());
		String og = job.getChild("og").getValue();
		Long az = Long.parseLong(job.getChild("az").getValue());

		// The procedure found for the vorgang is parsed as an integer and then selects the default
		// folder for that key.
		String medordner = probaughelper.GetDefMedienordner(jahr, og, az,
				Integer.valueOf(probaughelper.GetVerfahren(jahr.toString(), og, az.toString())));
		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("getmedienordner"));
		root.addContent(new Element("result").setText(medordner));
		doc.addContent(root);
		dbmain.CloseDB();
		return JDOMUtil.DocumentToString(doc);
	}

	/**
	 * Not supported here: this method and putFileToLza return an empty string without contacting
	 * the service.
	 */
	@Override
	public String convertToPdf(Element job) throws Exception {
		return "";
	}

	@Override
	public String putFileToLza(Element job) throws Exception {
		return "";
	}
}
