package de.selmevio.service.dmsservice.dms.handler.xmlconverter;

import de.selmevio.allg.util.RandomGUID;
import de.selmevio.allg.util.XmlHelper;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSServicePreferences;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;

import java.io.File;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * 
 * This file implements the ELOXMLConverter
 * 
 */
public class EloXmlConverter implements XmlConverter {

	/**
	 * log is needed to write in the Log
	 */
	private static final Logger log = Logger.getLogger(EloXmlConverter.class);

	private DBMain dbmain;

	private DMSServicePreferences pr;

	/**
	 * Function to open the database
	 */
	private void OpenDatabase() {
		try {
			// A failed connect is only logged. dbmain then keeps its earlier value, which is null
			// after any CloseDatabase.
			dbmain = new DBMain(pr.getDriverClass(), pr.getConnectionUrl(), pr
					.getConnectionUser(), pr.getConnectionPassword());
		} catch (Exception ex) {
			log.info(ex.toString());
		}
	}

	/**
	 * Function to close the database
	 */
	private void CloseDatabase() {
		if (dbmain != null) {
			dbmain.CloseDB();
			// Reset so that a second call does nothing and the next OpenDatabase builds a new
			// connection.
			dbmain = null;
		}
	}

	/**
	 * Constructor
	 * 
	 * @param pr
	 */
	public EloXmlConverter(DMSServicePreferences pr) {
		this.pr = pr;
	}

	/**
	 * 
	 * This function creates an archiving document
	 * 
	 * @param job
	 * @return XML Document
	 * @throws Exception
	 */
	public Document CreateArchivingDocument(Element job) throws Exception {
		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("archiv"));
		// Matched case-insensitively. Any other objecttype, including an empty one, gives a folder
		// job. A missing objecttype child throws NullPointerException.
		if (job.getChild("objecttype").getTextTrim()
				.compareToIgnoreCase("file") == 0) {
			root.addContent(new Element("objecttype").setText("file"));
			root.addContent(new Element("extdocumentid").setText(job.getChild(
					"extdocumentid").getTextTrim()));
		} else {
			root.addContent(new Element("objecttype").setText("folder"));
			root.addContent(new Element("extfolderid").setText(job.getChild(
					"extfolderid").getTextTrim()));
		}
		doc.addContent(root);
		return doc;
	}

	/**
	 * 
	 * This function creates an deletefile document
	 * 
	 * @param job
	 * @return XML Document
	 * @throws Exception
	 */
	public Document CreateDeleteFileDocument(Element job) throws Exception {
		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("deletefile"));
		root.addContent(new Element("extdocumentid").setText(job.getChild(
				"extdocumentid").getTextTrim()));
		doc.addContent(root);
		return doc;
	}

	/**
	 * 
	 * This function creates an deletefolder document
	 * 
	 * @param job
	 * @return XML Document
	 * @throws Exception
	 */
	public Document CreateDeleteFolderDocument(Element job) throws Exception {
		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("deletefolder"));
		root.addContent(new Element("extfolderid").setText(job.getChild(
				"extfolderid").getTextTrim()));
		doc.addContent(root);
		return doc;
	}

	/**
	 * 
	 * This function creates an getfile document
	 * 
	 * @param job
	 * @return XML Document
	 * @throws Exception
	 */
	public Document CreateGetFileDocument(Element job) throws Exception {
		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("getfile"));
		root.addContent(new Element("extdocumentid").setText(job.getChild(
				"extdocumentid").getTextTrim()));
		root.addContent(new Element("checkout").setText(job.getChild("checkout")
				.getTextTrim()));
		doc.addContent(root);
		return doc;
	}

	/**
	 * 
	 * This function creates an getstatus document
	 * 
	 * @param job
	 * @return XML Document
	 * @throws Exception
	 */
	public Document CreateGetStatusDocument(Element job) throws Exception {
		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("getstatus"));
		root.addContent(new Element("extdocumentid").setText(job.getChild(
				"extdocumentid").getTextTrim()));
		doc.addContent(root);
		return doc;
	}

	/**
	 * 
	 * This function creates an setstatus document
	 * 
	 * @param job
	 * @return XML Document
	 * @throws Exception
	 */
	public Document CreateSetStatusDocument(Element job) throws Exception {
		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("setstatus"));
		root.addContent(new Element("extdocumentid").setText(job.getChild(
				"extdocumentid").getTextTrim()));
		// The status is always written as "1". Nothing in the incoming job sets it.
		root.addContent(new Element("status").setText("1"));
		doc.addContent(root);
		return doc;
	}

	/**
	 * 
	 * This function creates an getfolder document
	 * 
	 * @param job
	 * @return XML Document
	 * @throws Exception
	 */
	public Document CreateGetFolderDocument(Element job) throws Exception {
		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("getfolder"));
		root.addContent(new Element("extfolderid").setText(job.getChild(
				"extdocumentid").getTextTrim()));
		doc.addContent(root);
		return doc;
	}

	/**
	 * 
	 * This function creates an movefile document
	 * 
	 * @param job
	 * @return XML Document
	 * @throws Exception
	 */
	public Document CreateMoveFileDocument(Element job) throws Exception {
		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("movefile"));
		root.addContent(new Element("extdocumentid").setText(job.getChild(
				"extdocumentid").getTextTrim()));
		root.addContent(new Element("extfolderid").setText(job.getChild(
				"extfolderid").getTextTrim()));
		doc.addContent(root);
		return doc;
	}

	/**
	 * 
	 * This function creates an movefolder document
	 * 
	 * @param job
	 * @return XML Document
	 * @throws Exception
	 */
	public Document CreateMoveFolderDocument(Element job) throws Exception {
		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("movefolder"));
		Element el = new Element("extfolderid").setText(job.getChild(
				"extdocumentid").getTextTrim());
		el.setAttribute(new Attribute("type", "from"));
		root.addContent(el);
		el = new Element("extfolderid").setText(job.getChild("extfolderid")
				.getTextTrim());
		el.setAttribute(new Attribute("type", "to"));
		root.addContent(el);
		doc.addContent(root);
		return doc;
	}

	/**
	 * 
	 * This function creates an putfile document
	 * 
	 * @param job
	 * @return XML Document
	 * @throws Exception
	 */
	public Document CreatePutFileDocument(Element job) throws Exception {
		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("putfile"));
		// Without a file child, the job is returned with only its name and no database is opened.
		if (job.getChild("file") != null) {
			log.debug("Datei wurde angehaengt!");
			try {
				log.debug("Vor Datenbank öffnen!");
				// open the database
				OpenDatabase();
				log.debug("nach Datenbank öffnen!");

				// Client-specific settings: client "a" reads the key
				// de.selmevio.service.dmsservice.configfile.a. Without a client, the base key is
				// used.
				String config = "de.selmevio.service.dmsservice.configfile";
				if (pr.getClient() != null)
					config += "." + pr.getClient();
				ProBaugHelper pbh = new ProBaugHelper(dbmain,
						new ProBaugPreferences(config));

				Element elFile = job.getChild("file");
				Element file = new Element("file");
				// An empty extdocumentid falls back to probaugid for the id written out.
				if (elFile.getChild("extdocumentid").getTextTrim().compareTo(
						"") != 0)
					file.addContent(new Element("extdocumentid")
							.setContent(XmlHelper.AsCDATA(elFile.getChild(
									"extdocumentid").getTextTrim())));
				else
					file.addContent(new Element("extdocumentid")
							.setContent(XmlHelper.AsCDATA(elFile.getChild(
									"probaugid").getTextTrim())));

				file.addContent(new Element("parentid").setText(elFile.getChild(
						"extfolderid").getTextTrim()));
				file.addContent(new Element("name").setContent(XmlHelper
						.AsCDATA(elFile.getChild("name").getTextTrim())));
				file.addContent(new Element("titel").setContent(XmlHelper
						.AsCDATA(elFile.getChild("titel").getTextTrim())));

				// Direct access needs a non-blank exchange folder and copies the file there.
				// Otherwise the incoming content value is passed through unchanged.
				if (pr.isDirectFileAccess()
						&& pr.getExchangeFolder().trim().compareTo("") != 0) {
					String contentPath = elFile.getChild("content")
							.getTextTrim();
					String fileName = elFile.getChild("name").getTextTrim();
					// Rejects a ".." segment in the content path and a / or \ in the name, before
					// either is joined to a folder path.
					if (hasParentSegment(contentPath)
							|| fileName.indexOf('/') >= 0
							|| fileName.indexOf('\\') >= 0)
						throw new IllegalArgumentException(
								"Ungültiger Dateipfad: " + contentPath + " / "
										+ fileName);
					// The GUID prefix keeps copies of files with the same name apart, e.g.
					// "<guid>_plan.pdf" next to "<guid2>_plan.pdf".
					String guid = new RandomGUID().toString();
					FileUtil fileutil = new FileUtil(pr
							.getSelmevioBauExchangeFolder().trim()
							+ File.separator
							+ elFile.getChild("content").getTextTrim(), pr
							.getSmbDomain(), pr.getSmbUser(), pr
							.getSmbPassword(), pr.getLmCompatibility(), pr
							.getSmbHostname(), pr.isIgnoreCifs());
					fileutil.copyTo(pr.getExchangeFolder().trim()
							+ File.separator + guid + "_"
							+ elFile.getChild("name").getTextTrim(), pr
							.getLmCompatibility());

					// content points at the copy, not at the source. It must be built exactly like
					// the copyTo target above.
					file
							.addContent(new Element("content")
									.setContent(XmlHelper.AsCDATA(pr
											.getExchangeFolder().trim()
											+ File.separator
											+ guid
											+ "_"
											+ elFile.getChild("name")
													.getTextTrim())));

					pbh.DeleteOlderFiles(pr.getSelmevioBauExchangeFolder()
							.trim());

				} else {
					file.addContent(new Element("content")
							.setContent(XmlHelper.AsCDATA(elFile.getChild(
									"content").getTextTrim())));
				}

				log.debug("Id : "
						+ elFile.getChild("extdocumentid").getTextTrim());
				// extdocumentid, or the probaugid written in its place: year (4), og (4), az (15)
				String id = elFile.getChild("extdocumentid").getTextTrim();
				if (id.compareTo("") == 0)
					id = elFile.getChild("probaugid").getTextTrim();
				Integer jahr = Integer.parseInt(id.substring(0, 4));
				log.debug("nach jahr lesen!");
				String og = id.substring(4, 8);
				log.debug("nach og lesen!");
				// substring(8, 23) needs at least 23 characters. A shorter id or non-digits
				// throws, and characters past position 23 are ignored. Fifteen digits always fit
				// in a long.
				long az = Long.parseLong(id.substring(8, 23));
				log.debug("nach az lesen!");
				Element keyset = pbh.getDMSNodesVorgang(jahr, og, az, "");
				if (keyset != null)
					file.addContent(keyset);

				root.addContent(file);
			} catch (Exception ex) {
				// Any failure, including a rejected path or an unparsable id, is logged and passed
				// on to the caller.
				log.error(ex.toString());
				throw ex;
			} finally {
				// Runs on success and on failure, so no connection outlives the call.
				CloseDatabase();
			}
		}
		doc.addContent(root);
		return doc;
	}

	/**
	 * 
	 * This function creates an putfolder document
	 * 
	 * @param job
	 * @return XML Document
	 * @throws Exception
	 */
	public Document CreatePutFolderDocument(Element job) throws Exception {
		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("putfolder"));
		// A missing child below folder throws. The exception is logged at info level and passed on
		// to the caller. parentfolderid is written out as parentid.
		if (job.getChild("folder") != null) {
			log.debug("Folder wurde angehaengt!");
			try {

				Element elFolder = job.getChild("folder");

				Element folder = new Element("folder");
				folder.addContent(new Element("name").setContent(XmlHelper
						.AsCDATA(elFolder.getChild("name").getTextTrim())));
				folder.addContent(new Element("extfolderid").setText(elFolder
						.getChild("extfolderid").getTextTrim()));
				folder.addContent(new Element("parentid").setText(elFolder
						.getChild("parentfolderid").getTextTrim()));
				root.addContent(folder);
			} catch (Exception ex) {
				log.info(ex.toString());
				throw ex;
			}
		}
		doc.addContent(root);
		return doc;
	}

	/**
	 * 
	 * This function creates an changefolder document
	 * 
	 * @param job
	 * @return XML Document
	 * @throws Exception
	 */
	public Document CreateChangeFolderDocument(Element job) throws Exception {
		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("changefolder"));
		// Same mapping as CreatePutFolderDocument; a failure leaves the job without a folder element.
		if (job.getChild("folder") != null) {
			log.debug("Folder wurde geändert!");
			try {

				Element elFolder = job.getChild("folder");

				Element folder = new Element("folder");
				folder.addContent(new Element("name").setContent(XmlHelper
						.AsCDATA(elFolder.getChild("name").getTextTrim())));
				folder.addContent(new Element("extfolderid").setText(elFolder
						.getChild("extfolderid").getTextTrim()));
				folder.addContent(new Element("parentid").setText(elFolder
						.getChild("parentfolderid").getTextTrim()));
				root.addContent(folder);
			} catch (Exception ex) {
				log.info(ex.toString());
			}
		}
		doc.addContent(root);
		return doc;
	}

	/**
	 * Checks whether a relative path contains a parent directory segment
	 * 
	 * @param path
	 * @return true if one of the segments is ".."
	 */
	private static boolean hasParentSegment(String path) {
		// Splits on both / and \ and trims each part, so "a\ ..\b" counts while "a..b" does not.
		// An empty path gives false.
		for (String part : path.split("[/\\\\]")) {
			if (part.trim().equals(".."))
				return true;
		}
		return false;
	}

	/**
	 * This function is only a stub to satisfy the interface
	 */
	public Document CreateGetFilePartDocument(Element job) throws Exception {
		// Always returns null, so callers of the part operations must handle a missing document.
		return null;
	}

	/**
	 * This function is only a stub to satisfy the interface
	 */
	public Document CreatePutFilePartDocument(Element job) throws Exception {
		return null;
	}

}
