/*
 * Converts incoming job elements into outgoing JDOM job documents, each a root "job" element whose
 * "name" child names the operation, with trimmed fields copied from the incoming job and mostly
 * wrapped via XmlHelper.AsCDATA. Most builders only map elements, but the put-file builders also
 * work with files and the database. They open the shared dbmain connection, build a ProBaugHelper
 * on it, copy uploaded content into the configured exchange folder under a GUID-prefixed name, and
 * call CloseDatabase at the end and in their catch blocks. All settings come from the
 * DMSServicePreferences given to the constructor, and a missing child element surfaces as a
 * NullPointerException from getChild(...).getTextTrim().
 */
package de.selmevio.service.dmsservice.dms.handler.xmlconverter;

import de.selmevio.allg.util.RandomGUID;
import de.selmevio.allg.util.XmlHelper;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSServicePreferences;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

import sun.misc.BASE64Decoder;

public class RosenbergerXmlConverter implements XmlConverter {
    /**
     * Shared logger for every conversion; the put-file paths log each step at debug level, which
     * helps to see how far a failed upload got.
     */
    private static final Logger log = Logger.getLogger(CodiaXmlConverter.class);

    /**
     * Connection set by OpenDatabase and reset to null by CloseDatabase; it is instance state, so
     * every method that builds a ProBaugHelper sees whatever connection this field holds at that
     * moment.
     */
    private DBMain dbmain;
    /**
     * Preferences supplying folders, SMB credentials, database settings, client suffix and the
     * asPart, isUseNetVersion and isDirectFileAccess switches that choose the branches below.
     */
    private DMSServicePreferences pr;

    /**
     * Verbindet mit der Datenbank
     */
    private void OpenDatabase() {
        // A failed connect is only logged at info level and not rethrown, so dbmain keeps its
        // previous value (null after a close) and the caller carries on with it.
        try {
            dbmain = new DBMain(pr.getDriverClass(), pr.getConnectionUrl(), pr.getConnectionUser(), pr.getConnectionPassword());
        } catch (Exception e) {
            log.info(e.toString());
        }
    }

    /**
     * Beendet die Verbindung zur Datenbank
     */
    private void CloseDatabase() {
        // The null check makes a second call harmless, and resetting to null lets the next
        // OpenDatabase start from a clean state.
        if (dbmain != null) {
            dbmain.CloseDB();
            dbmain = null;
        }
    }

    public RosenbergerXmlConverter(DMSServicePreferences pr) {
        this.pr = pr;
    }

    /**
     * Prüft, ob der Name ein einzelner Dateiname ohne Verzeichnisanteile ist
     */
    private static boolean isPlainFileName(String name) {
        // Rejects any name containing a forward or back slash, and the exact names "." and "..",
        // so it cannot climb out of the folder it is joined to. "brief.pdf" and even "..." pass,
        // "sub/brief.pdf" and "..\\x" fail, and a null name throws.
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && !name.equals(".") && !name.equals("..");
    }

	/**
	 * Builds the "archivAz" job from jahr, og, az and status, copied as plain text rather than
	 * CDATA like most other builders.
	 */
	public Document CreateArchivingAz(Element job) throws Exception {
		Document doc = new Document();
		Element root = new Element("job");

		root.addContent(new Element("name").setText("archivAz"));
		root.addContent(new Element("jahr").setText(job.getChild("jahr").getTextTrim()));
		root.addContent(new Element("og").setText(job.getChild("og").getTextTrim()));
		root.addContent(new Element("az").setText(job.getChild("az").getTextTrim()));
		root.addContent(new Element("status").setText(job.getChild("status").getTextTrim()));
		doc.addContent(root);
		return doc;
	}

	/* (non-Javadoc)
	 * @see de.selmevio.service.dmsservice.dms.handler.xmlconverter.XmlConverter#CreateArchivingDocument(org.jdom.Element)
	 */
	public Document CreateArchivingDocument(Element job) throws Exception {
		Document doc = new Document();
		Element root = new Element("job");

		root.addContent(new Element("name").setText("archiv"));
		// The case-insensitive comparison means "file" or "FILE" selects the document branch; any
		// other value, including an empty one, is treated as a folder.
		if (job.getChild("objecttype").getTextTrim().compareToIgnoreCase("file") == 0) {
			root.addContent(new Element("objecttype").setText("file"));
            root.addContent(new Element("extdocumentid").setText(job.getChild("extdocumentid").getTextTrim()));
		}
		else {
			root.addContent(new Element("objecttype").setText("folder"));
			// In the folder branch the id is wrapped as CDATA, while the document id in the file
			// branch is plain text.
			root.addContent(new Element("extfolderid").setContent(XmlHelper.AsCDATA(job.getChild("extfolderid").getTextTrim())));
		}
		doc.addContent(root);
		return doc;
	}
	
	/* (non-Javadoc)
	 * @see de.selmevio.service.dmsservice.dms.handler.xmlconverter.XmlConverter#CreateDeleteFileDocument(org.jdom.Element)
	 */
	public Document CreateDeleteFileDocument(Element job) throws Exception {
		Document doc = new Document();
		Element root = new Element("job");

		// The delete, convert and LZA builders below all share this shape: a fixed job name plus
		// the trimmed extdocumentid as CDATA.
		root.addContent(new Element("name").setText("deletefile"));
		root.addContent(new Element("extdocumentid").setContent(XmlHelper.AsCDATA(job.getChild("extdocumentid").getTextTrim())));
		doc.addContent(root);
		return doc;
	}
	
	/* (non-Javadoc)
	 * @see de.selmevio.service.dmsservice.dms.handler.xmlconverter.XmlConverter#CreateConvertToPdf(org.jdom.Element)
	 */	
	public Document CreateConvertToPdf(Element job) throws Exception {
		Document doc = new Document();
		Element root = new Element("job");

		root.addContent(new Element("name").setText("converttopdf"));
		root.addContent(new Element("extdocumentid").setContent(XmlHelper.AsCDATA(job.getChild("extdocumentid").getTextTrim())));
		doc.addContent(root);
		return doc;
	}
	/* (non-Javadoc)
	 * @see de.selmevio.service.dmsservice.dms.handler.xmlconverter.XmlConverter#CreatePutFileToLza(org.jdom.Element)
	 */	
	public Document CreatePutFileToLza(Element job) throws Exception {
		Document doc = new Document();
		Element root = new Element("job");

		root.addContent(new Element("name").setText("putfiletolza"));
		root.addContent(new Element("extdocumentid").setContent(XmlHelper.AsCDATA(job.getChild("extdocumentid").getTextTrim())));
		doc.addContent(root);
		return doc;
	}


	/* (non-Javadoc)
	 * @see de.selmevio.service.dmsservice.dms.handler.xmlconverter.XmlConverter#CreateDeleteFolderDocument(org.jdom.Element)
	 */
	public Document CreateDeleteFolderDocument(Element job) throws Exception {
		Document doc = new Document();
        Element root;

        root = new Element("job");
        root.addContent(new Element("name").setText("deletefolder"));
		root.addContent(new Element("extfolderid").setContent(XmlHelper.AsCDATA(job.getChild("extfolderid").getTextTrim())));
		doc.addContent(root);
		return doc;
	}

	/* (non-Javadoc)
	 * @see de.selmevio.service.dmsservice.dms.handler.xmlconverter.XmlConverter#CreateGetFileDocument(org.jdom.Element)
	 */

    public Document CreateGetFileDocument(Element job) throws Exception {
        // Preferences key is the base name plus an optional client suffix, so client "x1" reads
        // "de.selmevio.service.dmsservice.configfile.x1", and a null client keeps the base name.
        String config = "de.selmevio.service.dmsservice.configfile";
        if (pr.getClient() != null) {
            config += "." + pr.getClient();
        }
        // No OpenDatabase here, so the helper gets the current dbmain, which is null once a
        // put-file call has closed its connection.
        ProBaugHelper pbh = new ProBaugHelper(dbmain, new ProBaugPreferences(config));
        // Runs before the document is built, so an exception from DeleteOlderFiles aborts the
        // request entirely.
        pbh.DeleteOlderFiles(pr.getSelmevioBauExchangeFolder().trim());
        Document doc = new Document();
        Element root;
        Element file;

        root = new Element("job");
        root.addContent(new Element("name").setText("getfile"));
        file = new Element("file");
        // The incoming extdocumentid is sent as dmsid, and checkout is always "0".
        file.addContent(new Element("dmsid").setContent(XmlHelper.AsCDATA(job.getChild("extdocumentid").getTextTrim())));
        file.addContent(new Element("checkout").setText("0"));
        root.addContent(file);
        doc.addContent(root);
        return doc;
    }
    
    /* (non-Javadoc)
     * @see de.selmevio.service.dmsservice.dms.handler.xmlconverter.XmlConverter#CreateGetFilePartDocument(org.jdom.Element)
     */

    public Document CreateGetFilePartDocument(Element job) throws Exception {
        Document doc = new Document();
        Element root;
        Element file;

        root = new Element("job");
        root.addContent(new Element("name").setText("getfilepart"));
        file = new Element("file");
        file.addContent(new Element("dmsid").setContent(XmlHelper.AsCDATA(job.getChild("extdocumentid").getTextTrim())));
        file.addContent(new Element("checkout").setText("0"));
        // Chunk position, chunk size and source file are passed through as trimmed text without
        // validation or number parsing.
        file.addContent(new Element("startpos").setText(job.getChild("startpos").getTextTrim()));
        file.addContent(new Element("partsize").setText(job.getChild("partsize").getTextTrim()));
        file.addContent(new Element("sourcefile").setText(job.getChild("sourcefile").getTextTrim()));
        // Only "wahr" in any letter case yields "J"; every other value, including an empty
        // element, yields "N".
        if (job.getChild("abrufen").getTextTrim().equalsIgnoreCase("wahr")) {
            file.addContent(new Element("abrufen").setText("J"));
        } else {
            file.addContent(new Element("abrufen").setText("N"));
        }

        root.addContent(file);
        doc.addContent(root);
        return doc;
    }
    
    /* (non-Javadoc)
     * @see de.selmevio.service.dmsservice.dms.handler.xmlconverter.XmlConverter#CreateGetStatusDocument(org.jdom.Element)
     */

    public Document CreateGetStatusDocument(Element job) throws Exception {
        Document doc = new Document();
        Element root;
        Element file;

        root = new Element("job");
        root.addContent(new Element("name").setText("getstatus"));
        file = new Element("file");
        file.addContent(new Element("dmsid").setContent(XmlHelper.AsCDATA(job.getChild("extdocumentid").getTextTrim())));
        root.addContent(file);
        doc.addContent(root);
        return doc;
    }
    /**
     * All eight participant fields are copied one to one as CDATA; any missing child makes the
     * whole call throw.
     */
    public Document CreateAddPaticipantDocument(Element job) throws Exception {
        Document doc = new Document();
        Element root = new Element("job");

        root.addContent(new Element("name").setText("addparticipant"));
        root.addContent(new Element("aktenzeichen").setContent(XmlHelper.AsCDATA(job.getChild("aktenzeichen").getTextTrim())));
        root.addContent(new Element("obergruppe").setContent(XmlHelper.AsCDATA(job.getChild("obergruppe").getTextTrim())));
        root.addContent(new Element("jahr").setContent(XmlHelper.AsCDATA(job.getChild("jahr").getTextTrim())));
        root.addContent(new Element("beteiligungsid").setContent(XmlHelper.AsCDATA(job.getChild("beteiligungsid").getTextTrim())));
        root.addContent(new Element("empfaenger").setContent(XmlHelper.AsCDATA(job.getChild("empfaenger").getTextTrim())));
        root.addContent(new Element("art").setContent(XmlHelper.AsCDATA(job.getChild("art").getTextTrim())));
        root.addContent(new Element("frist").setContent(XmlHelper.AsCDATA(job.getChild("frist").getTextTrim())));
        root.addContent(new Element("externaz").setContent(XmlHelper.AsCDATA(job.getChild("externaz").getTextTrim())));

        doc.addContent(root);
        return doc;
    }

    /* (non-Javadoc)
     * @see de.selmevio.service.dmsservice.dms.handler.xmlconverter.XmlConverter#CreateSetStatusDocument(org.jdom.Element)
     */
    public Document CreateSetStatusDocument(Element job) throws Exception {
        Document doc = new Document();
        Element root = new Element("job");

        root.addContent(new Element("name").setText("setstatus"));
        // Unlike the other builders, setstatus puts dmsid and status directly under the job root,
        // not inside a "file" element.
        root.addContent(new Element("dmsid").setContent(XmlHelper.AsCDATA(job.getChild("extdocumentid").getTextTrim())));
        root.addContent(new Element("status").setContent(XmlHelper.AsCDATA(job.getChild("status").getTextTrim())));
        doc.addContent(root);
        return doc;
    }

	/* (non-Javadoc)
	 * @see de.selmevio.service.dmsservice.dms.handler.xmlconverter.XmlConverter#CreateGetFolderDocument(org.jdom.Element)
	 */
	public Document CreateGetFolderDocument(Element job) throws Exception {
		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("getfolder"));
		// The id is read from the incoming extdocumentid but written out as extfolderid.
		root.addContent(new Element("extfolderid").setContent(XmlHelper.AsCDATA(job.getChild("extdocumentid").getTextTrim())));
		doc.addContent(root);
		return doc;
	}

	/* (non-Javadoc)
	 * @see de.selmevio.service.dmsservice.dms.handler.xmlconverter.XmlConverter#CreateMoveFileDocument(org.jdom.Element)
	 */
	public Document CreateMoveFileDocument(Element job) throws Exception {
		Document doc = new Document();
        Element root;
        Element file;
        root = new Element("job");
        root.addContent(new Element("name").setText("movefile"));     
        file = new Element("file");
        // The document id and its new parent folder are nested in a "file" element, with
        // extfolderid renamed to parentid.
        file.addContent(new Element("dmsid").setContent(XmlHelper.AsCDATA(job.getChild("extdocumentid").getTextTrim())));
        file.addContent(new Element("parentid").setContent(XmlHelper.AsCDATA(job.getChild("extfolderid").getTextTrim())));
        root.addContent(file);
		doc.addContent(root);
		return doc;
	}

	/* (non-Javadoc)
	 * @see de.selmevio.service.dmsservice.dms.handler.xmlconverter.XmlConverter#CreateMoveFolderDocument(org.jdom.Element)
	 */
	public Document CreateMoveFolderDocument(Element job) throws Exception {
		Document doc = new Document();
        Element root;
        
		root = new Element("job");
        root.addContent(new Element("name").setText("movefolder"));
        Element el;
        // Both ids go out as extfolderid siblings told apart only by the type attribute: the
        // source comes from the incoming extdocumentid ("from"), the target from extfolderid
        // ("to").
        el = new Element("extfolderid").setContent(XmlHelper.AsCDATA(job.getChild("extdocumentid").getTextTrim()));
        el.setAttribute(new Attribute("type", "from"));
        root.addContent(el);
        el = new Element("extfolderid").setContent(XmlHelper.AsCDATA(job.getChild("extfolderid").getTextTrim()));
        el.setAttribute(new Attribute("type", "to"));
        root.addContent(el);        
		doc.addContent(root);
		return doc;
	}

	/* (non-Javadoc)
	 * @see de.selmevio.service.dmsservice.dms.handler.xmlconverter.XmlConverter#CreatePutFileDocument(org.jdom.Element)
	 */
	public Document CreatePutFileDocument(Element job) throws Exception {
		// Opens the connection first because the keyset lookup further down needs pbh backed by a
		// live dbmain.
		OpenDatabase();
		String config = "de.selmevio.service.dmsservice.configfile";
		if (pr.getClient() != null) {
			config += "." + pr.getClient();
		}
		ProBaugHelper pbh = new ProBaugHelper(dbmain, new ProBaugPreferences(config));
		pbh.DeleteOlderFiles(pr.getSelmevioBauExchangeFolder().trim());
		String suffix = "";
		
		Document doc = new Document();
		Element root = new Element("job");
		root.addContent(new Element("name").setText("putfile"));
		// Without a "file" child the result holds only the "putfile" name; the connection is still
		// closed below.
		if (job.getChild("file") != null) {
			log.debug("Datei wurde angehaengt!");
			
			try {
				Element elFile = job.getChild("file");
				Element file = new Element("file");
				// Prefers the existing external document id and falls back to probaugid when
				// extdocumentid is empty.
				if (elFile.getChild("extdocumentid").getTextTrim().compareTo("") != 0) {
					file.addContent(new Element("dmsid").setContent(XmlHelper.AsCDATA(elFile.getChild("extdocumentid").getTextTrim())));
				}
				else {
					file.addContent(new Element("dmsid").setContent(XmlHelper.AsCDATA(elFile.getChild("probaugid").getTextTrim())));
				}
				file.addContent(new Element("parentid").setContent(XmlHelper.AsCDATA(elFile.getChild("extfolderid").getTextTrim())));
				String name = elFile.getChild("name").getTextTrim();
				// Takes everything after the last dot, and the whole name when there is no dot,
				// since lastIndexOf returns -1 and substring(0) is used; "brief.123" gives "123".
				suffix = name.substring(name.lastIndexOf(".") + 1);

				String type = elFile.getChild("extfolderid").getTextTrim();
				// A suffix is appended only when extfolderid equals this literal and
				// ProBaugHelper.isNumeric accepts the extension. "brief.123" then becomes
				// "brief.123.doc", or "brief.123.docx" with the net version; in every other case
				// the suffix is empty.
				if (type.compareTo("-000001") == 0 && ProBaugHelper.isNumeric(suffix) == true) {
					if (pr.isUseNetVersion()) {
						suffix = ".docx";							
					}
					else {
						suffix = ".doc";
					}
				}
				else {
					suffix = "";
				}
				String titel = pbh.FormatStringForXML(elFile.getChild("titel").getTextTrim());
				file.addContent(new Element("titel").setContent(XmlHelper.AsCDATA(titel)));
				String doceingangsdatum = "";
				String erstelltvon = "";
				// The loop walks all "param" children once with a 1-based counter. The last "date"
				// and the last "erstelltvon" values win, and a param without a name attribute
				// throws because getAttributeValue returns null.
				List itemsElements = elFile.getChildren("param");
	            for (int i = 1; i <= itemsElements.size(); i++) {
	            	Element item = (Element) itemsElements.get(i - 1);
	                if (item.getAttributeValue("name").compareTo("date") == 0) {
	                	doceingangsdatum = item.getTextTrim();
	                }
	                else if (item.getAttributeValue("name").compareTo("erstelltvon") == 0) {
	                	erstelltvon = item.getTextTrim();	                	
	                }
	                else if (item.getAttributeValue("name").compareTo("docdate") == 0) {
	                }
	            }
				file.addContent(new Element("erstelltvon").setContent(XmlHelper.AsCDATA(erstelltvon)));
				// The copy branch runs only when direct access is switched on and the exchange
				// folder is non-blank after trimming; otherwise the content reference is passed
				// through unchanged.
				if (pr.isDirectFileAccess() && pr.getExchangeFolder().trim().compareTo("") != 0) {
					int tryCounter = 0;
					log.debug("Vor öffnen der Datei");
					// The GUID prefix gives each call its own target name in the exchange folder,
					// in the form guid + "_" + name + suffix.
					String guid = new RandomGUID().toString();
					// The source is resolved relative to the SelmevioBau exchange folder, so only
					// a bare file name is accepted.
					if (!isPlainFileName(elFile.getChild("content").getTextTrim())) {
						throw new Exception("Ungültige Quelldatei: " + elFile.getChild("content").getTextTrim());
					}
					FileUtil fileutil = new FileUtil(pr.getSelmevioBauExchangeFolder().trim() + File.separator + elFile.getChild("content").getTextTrim(), pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
					log.debug("Länge der Original Datei ist : " + fileutil.length());
					// Polls up to 30 times at one-second intervals while the source still reports
					// length 0, about 30 seconds. It then goes on even if the file is still empty.
					while (fileutil.length() == 0 && tryCounter < 30) {
						log.debug("Datei ist leer : " + tryCounter + ". Versuch");
						Thread.sleep(1000);
						tryCounter++;
					}
					Thread.sleep(100);
					// Existence is checked after the wait, so a missing source costs the full wait
					// before the exception.
					if (fileutil.FileExists() == false) {
						log.error("Die Datei " + pr.getSelmevioBauExchangeFolder().trim() + File.separator + elFile.getChild("content").getTextTrim()+ " existiert nicht!");
						throw new Exception("Die Datei " + pr.getSelmevioBauExchangeFolder().trim() + File.separator + elFile.getChild("content").getTextTrim()+ " existiert nicht!");
					}
					else {
						// The name is checked before it becomes part of the destination path in
						// the exchange folder.
						if (!isPlainFileName(elFile.getChild("name").getTextTrim())) {
							throw new Exception("Ungültiger Dateiname: " + elFile.getChild("name").getTextTrim());
						}
						log.debug("kopiere Datei in den Austauschordner");
						fileutil.copyTo(pr.getExchangeFolder().trim() + File.separator + guid + "_" + elFile.getChild("name").getTextTrim() + suffix, pr.getLmCompatibility());
						log.debug("Kopierevorgang abgeschlossen");
						log.debug("Prüfe Datei auf vorhandensein im Austauschordner");
						boolean isIdentical = false;
						tryCounter = 0;
						// Verifies the copy only by comparing lengths, up to 10 times with
						// one-second pauses on a mismatch; after the tenth attempt it continues
						// whether or not the lengths match.
						while (isIdentical == false && tryCounter < 10) {
							log.debug("Datei ist ungleich : " + tryCounter + ". Versuch");
							FileUtil filecopy = new FileUtil(pr.getExchangeFolder().trim() + File.separator + guid + "_" + elFile.getChild("name").getTextTrim() + suffix, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
							log.debug("Länge der Original Datei ist : " + fileutil.length());
							log.debug("Länge der Kopie ist : " + filecopy.length());
							isIdentical = (filecopy.length() == fileutil.length() ? true : false);
							if (isIdentical == false) {
								Thread.sleep(1000);
							}
							tryCounter++;
						}
						log.debug("nach Prüfung der Datei auf vorhandensein im Austauschordner");
						// The outgoing name carries the GUID prefix, content is the full path in
						// the exchange folder, and filename is the name without GUID; all three
						// pass the name through FormatStringForXML.
						file.addContent(new Element("name").setContent(XmlHelper.AsCDATA(guid + "_" + pbh.FormatStringForXML(elFile.getChild("name").getTextTrim()) + suffix)));
						file.addContent(new Element("content").setContent(XmlHelper.AsCDATA(pr.getExchangeFolder().trim() + File.separator + guid + "_" + pbh.FormatStringForXML(elFile.getChild("name").getTextTrim()) + suffix)));
						file.addContent(new Element("filename").setContent(XmlHelper.AsCDATA(pbh.FormatStringForXML(elFile.getChild("name").getTextTrim()) + suffix)));
					}
				}
				else {
					// Without direct access, content is passed on exactly as received and no GUID
					// is added.
					file.addContent(new Element("name").setContent(XmlHelper.AsCDATA(elFile.getChild("name").getTextTrim() + suffix)));
					file.addContent(new Element("content").setContent(XmlHelper.AsCDATA(elFile.getChild("content").getTextTrim())));
					file.addContent(new Element("filename").setContent(XmlHelper.AsCDATA(pbh.FormatStringForXML(elFile.getChild("name").getTextTrim()) + suffix)));
				}
				Element keyset;
				// Without the net version the keyset is looked up from probaugid, which needs at
				// least 23 characters. For example, "20150001000000000000042" gives jahr 2015, og
				// "0001" and az 42; a shorter or non-numeric id throws.
				if (pr.isUseNetVersion() == false) {
					log.debug("nach Datenbank öffnen!");
					log.debug("Id : " +  elFile.getChild("probaugid").getTextTrim());
					Integer jahr = Integer.parseInt(elFile.getChild("probaugid").getTextTrim().substring(0, 4));
					log.debug("nach jahr lesen!");
					String og = elFile.getChild("probaugid").getTextTrim().substring(4, 8);
					log.debug("nach og lesen!");
					Long az = Long.parseLong(elFile.getChild("probaugid").getTextTrim().substring(8, 23));
					log.debug("nach az lesen!");
			        keyset = pbh.getDMSNodesVorgang(jahr, og, az, doceingangsdatum);
				}
				else {
					// The net version copies the caller's keyset; clone detaches it from the
					// incoming job so it can be added to the new tree, and a missing keyset child
					// throws.
					keyset = (Element) elFile.getChild("keyset").clone();
				}
				// A null result from getDMSNodesVorgang simply leaves the keyset out of the file
				// element.
				if (keyset != null) {
					file.addContent(keyset);
				}
				root.addContent(file);
			}
			catch (Exception e) {
				log.error(e.toString());
				CloseDatabase();
				throw e;
			}
		}
		CloseDatabase();
		doc.addContent(root);
		return doc;
	}

	/* (non-Javadoc)
	 * @see de.selmevio.service.dmsservice.dms.handler.xmlconverter.XmlConverter#CreatePutFilePartDocument(org.jdom.Element)
	 */
	public Document CreatePutFilePartDocument(Element job) throws Exception {
		// A fresh GUID is drawn per call, so each chunk call names its temporary or final file
		// with a different prefix.
		String guid = new RandomGUID().toString();
		// Counter for the delete retries; the same i is reset later by the param loops.
		Boolean geloescht = false;
		int i = 0;
		Document doc = new Document();
		Element root = new Element("job");
		// Without a "file" child the returned job root has no "name" element at all.
		if (job.getChild("file") != null) {
			log.debug("Datei wurde angehaengt!");
			
			try {
				Element elFile = job.getChild("file");
				log.debug("Vor Datenbank öffnen!");
				OpenDatabase();
				log.debug("nach Datenbank öffnen!");
				String config = "de.selmevio.service.dmsservice.configfile";
				if (pr.getClient() != null) {
					config += "." + pr.getClient();
				}
				ProBaugHelper pbh = new ProBaugHelper(dbmain, new ProBaugPreferences(config));
				// When asPart is false, this service assembles the chunks itself; when it is true,
				// each chunk is forwarded with a "putfilepart" job.
				if (pr.asPart() == false) {
					// Datei kann direkt übertragen werden
					String mfile = "";
					if (!isPlainFileName(elFile.getChild("name").getTextTrim())) {
						throw new Exception("Ungültiger Dateiname: " + elFile.getChild("name").getTextTrim());
					}
					// Every accepted source path must lie directly inside the local AppData
					// folder.
					String appDataPrefix = pr.getLocAppData() + File.separator;
					if (job.getChild("sourcefile").getTextTrim().equalsIgnoreCase("")) {
						log.debug("Ermittel Verzeichnis in AppData");
						mfile = pr.getLocAppData() + File.separator + guid + "_" + elFile.getChild("name").getTextTrim();
					}
					else {
						mfile = job.getChild("sourcefile").getTextTrim();
						// With prefix "/data/", "/data/abc_x.pdf" passes, while "/data/sub/x.pdf"
						// and "/other/x.pdf" are rejected.
						if (!mfile.startsWith(appDataPrefix) || !isPlainFileName(mfile.substring(appDataPrefix.length()))) {
							throw new Exception("Ungültige Quelldatei: " + mfile);
						}
					}
					FileUtil fileutil = new FileUtil(mfile, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
					BASE64Decoder dec = new sun.misc.BASE64Decoder();
		    		// The chunk arrives base64-encoded in "content" and is decoded with
		    		// sun.misc.BASE64Decoder, then appended, so chunks must arrive in order.
		    		byte[] bytes = dec.decodeBuffer(elFile.getChild("content").getTextTrim());
		    		log.debug("Speichern des Blocks");
		    		fileutil.saveBytesToFileAppend(bytes);
		    		// "wahr" in any letter case marks the last chunk; only then is the assembled
		    		// file moved and a "putfile" job produced.
		    		if (job.getChild("eof").getTextTrim().compareToIgnoreCase("wahr") == 0) {
		    			// Wurde komplett übertragen
		    			log.debug("!!! Datei wurde komlett übetragen !!!");
						String suffix = "";
		    			String name = elFile.getChild("name").getTextTrim();
		    			// Same suffix rule as in CreatePutFileDocument: after the last dot,
		    			// replaced by ".doc" or ".docx" only for that folder id with a numeric
		    			// extension, otherwise empty.
		    			suffix = name.substring(name.lastIndexOf(".") + 1);
						String type = elFile.getChild("extfolderid").getTextTrim();
						if (type.compareTo("-000001") == 0 && ProBaugHelper.isNumeric(suffix) == true) {
							if (pr.isUseNetVersion()) {
								suffix = ".docx";
							}
							else {
								suffix = ".doc";
							}
						}
						else {
							suffix = "";
						}
		    			// The final file in the exchange folder gets this call's GUID, not the one
		    			// used for the temporary name.
		    			String savefile = pr.getExchangeFolder().trim() + File.separator + guid + "_" + elFile.getChild("name").getTextTrim() + suffix;
		    			fileutil.copyTo(savefile, pr.getLmCompatibility());
		    			// Deletes the temporary file, trying up to 20 times with 100 ms pauses;
		    			// after 20 failures the job is still built and the temporary file stays.
		    			while(geloescht == false && i < 20) {
		    				try {
		    					fileutil.delete();
		    					geloescht = true;
		    				} catch (Exception e) {
		    					log.debug("Löschen fehlgeschlagen " + i);
		    					i++;
		    					Thread.sleep(100);
		    				}
		    			}
			    		root.addContent(new Element("name").setText("putfile"));
						Element file = new Element("file");
			    		log.debug("extdocumentid = " + guid);
			    		if (elFile.getChild("extdocumentid").getTextTrim().compareTo("") != 0) {
			    			file.addContent(new Element("dmsid").setContent(XmlHelper.AsCDATA(elFile.getChild("extdocumentid").getTextTrim())));
			    		}
			    		else {
			    			file.addContent(new Element("dmsid").setContent(XmlHelper.AsCDATA(elFile.getChild("probaugid").getTextTrim())));
			    		}
						file.addContent(new Element("parentid").setContent(XmlHelper.AsCDATA(elFile.getChild("extfolderid").getTextTrim())));
						String titel = pbh.FormatStringForXML(elFile.getChild("titel").getTextTrim());
						file.addContent(new Element("titel").setContent(XmlHelper.AsCDATA(titel)));
						String doceingangsdatum = "";
						String erstelltvon = "";
						List itemsElements = elFile.getChildren("param");
			            // Resets the shared counter i and reuses it as a 1-based index, reading
			            // the last "date" and "erstelltvon" values.
			            for (i = 1; i <= itemsElements.size(); i++) {
			            	Element item = (Element) itemsElements.get(i - 1);
			                if (item.getAttributeValue("name").compareTo("date") == 0) {
			                	doceingangsdatum = item.getTextTrim();
			                }
			                else if (item.getAttributeValue("name").compareTo("erstelltvon") == 0) {
			                	erstelltvon = item.getTextTrim();	                	
			                }
			                else if (item.getAttributeValue("name").compareTo("docdate") == 0) {
							}
			            }
						file.addContent(new Element("erstelltvon").setContent(XmlHelper.AsCDATA(erstelltvon)));
						file.addContent(new Element("name").setContent(XmlHelper.AsCDATA(guid + "_" + pbh.FormatStringForXML(elFile.getChild("name").getTextTrim()) + suffix)));
						file.addContent(new Element("content").setContent(XmlHelper.AsCDATA(pr.getExchangeFolder().trim() + File.separator + guid + "_" + pbh.FormatStringForXML(elFile.getChild("name").getTextTrim()) + suffix)));
						file.addContent(new Element("filename").setContent(XmlHelper.AsCDATA(pbh.FormatStringForXML(elFile.getChild("name").getTextTrim()) + suffix)));
						Element keyset;
						if (pr.isUseNetVersion() == false) {
							log.debug("nach Datenbank öffnen!");
							log.debug("Id : " +  elFile.getChild("probaugid").getTextTrim());
							// Same fixed layout as above: characters 0–4 jahr, 4–8 og, 8–23 az.
							Integer jahr = Integer.parseInt(elFile.getChild("probaugid").getTextTrim().substring(0, 4));
							log.debug("nach jahr lesen!");
							String og = elFile.getChild("probaugid").getTextTrim().substring(4, 8);
							log.debug("nach og lesen!");
							Long az = Long.parseLong(elFile.getChild("probaugid").getTextTrim().substring(8, 23));
							log.debug("nach az lesen!");
					        keyset = pbh.getDMSNodesVorgang(jahr, og, az, doceingangsdatum);
						}
						else {
							keyset = (Element) elFile.getChild("keyset").clone();
						}
						if (keyset != null) {
							file.addContent(keyset);
						}
						
						root.addContent(file);		    			
		    		}
		    		else {
		    			// Die Datei wurde noch nicht komplett übertragen
		    			log.debug("Datei wurde noch nicht komplett übertragen");
		    			// Until the last chunk, the reply returns only the job name and the
		    			// temporary path, which the caller must send back as sourcefile with the
		    			// next chunk.
		    			root.addContent(new Element("name").setText("putfilepart"));
		    			root.addContent(new Element("sourcefile").setText(mfile));
		    		}
				}
				else {
					// Datei muss erst transferiert werden
		    		// Transfervorgang
		    		root.addContent(new Element("name").setText("putfilepart"));
					if (job.getChild("file") != null) {
						Element file = new Element("file");
		    			// In forwarding mode the incoming sourcefile is passed on as
		    			// destinationfile.
		    			file.addContent(new Element("destinationfile").setText(job.getChild("sourcefile").getTextTrim()));
						String doceingangsdatum = "";
						String erstelltvon = "";
						List itemsElements = elFile.getChildren("param");
			            for (i = 1; i <= itemsElements.size(); i++) {
			            	Element item = (Element) itemsElements.get(i - 1);
			                if (item.getAttributeValue("name").compareTo("date") == 0) {
			                	doceingangsdatum = item.getTextTrim();
			                }
			                else if (item.getAttributeValue("name").compareTo("erstelltvon") == 0) {
			                	erstelltvon = item.getTextTrim();	                	
			                }
			                else if (item.getAttributeValue("name").compareTo("docdate") == 0) {
							}
			            }
						Element keyset = null;
						// The keyset is built only for the chunk marked as the last one; earlier
						// chunks go out with eof "N" and without a keyset.
						if (job.getChild("eof").getTextTrim().compareToIgnoreCase("wahr") != 0) {
			    			file.addContent(new Element("eof").setText("N"));
			    		}
						else {
			    			file.addContent(new Element("eof").setText("J"));							
			    			// bei letzten Datei wird die KeyListe mitgesendet
							if (pr.isUseNetVersion() == false) {
								log.debug("nach Datenbank öffnen!");
								log.debug("Id : " +  elFile.getChild("probaugid").getTextTrim());
								Integer jahr = Integer.parseInt(elFile.getChild("probaugid").getTextTrim().substring(0, 4));
								log.debug("nach jahr lesen!");
								String og = elFile.getChild("probaugid").getTextTrim().substring(4, 8);
								log.debug("nach og lesen!");
								Long az = Long.parseLong(elFile.getChild("probaugid").getTextTrim().substring(8, 23));
								log.debug("nach az lesen!");
						        keyset = pbh.getDMSNodesVorgang(jahr, og, az, doceingangsdatum);
							}
							else {
								keyset = (Element) elFile.getChild("keyset").clone();
							}
			    		}
			    		log.debug("extdocumentid = " + guid);
			    		String suffix = "";
			    		if (elFile.getChild("extdocumentid").getTextTrim().compareTo("") != 0) {
			    			file.addContent(new Element("dmsid").setContent(XmlHelper.AsCDATA(elFile.getChild("extdocumentid").getTextTrim())));
			    		}
			    		else {
			    			file.addContent(new Element("dmsid").setContent(XmlHelper.AsCDATA(elFile.getChild("probaugid").getTextTrim())));
			    		}
						file.addContent(new Element("parentid").setContent(XmlHelper.AsCDATA(elFile.getChild("extfolderid").getTextTrim())));
						String name = elFile.getChild("name").getTextTrim();
						// The suffix is recomputed for every forwarded chunk so each one carries
						// the same filename.
						suffix = name.substring(name.lastIndexOf(".") + 1);
						String type = elFile.getChild("extfolderid").getTextTrim();
						if (type.compareTo("-000001") == 0 && ProBaugHelper.isNumeric(suffix) == true) {
							if (pr.isUseNetVersion()) {
								suffix = ".docx";
							}
							else {
								suffix = ".doc";
							}
						}
						else {
							suffix = "";
						}
						String titel = pbh.FormatStringForXML(elFile.getChild("titel").getTextTrim());
						file.addContent(new Element("titel").setContent(XmlHelper.AsCDATA(titel)));
						file.addContent(new Element("erstelltvon").setContent(XmlHelper.AsCDATA(erstelltvon)));
						// Because the GUID is drawn per call, the name element differs from chunk
						// to chunk, while filename stays the same.
						file.addContent(new Element("name").setContent(XmlHelper.AsCDATA(guid + "_" + pbh.FormatStringForXML(elFile.getChild("name").getTextTrim()) + suffix)));
						// The chunk content is forwarded as received, without decoding.
						file.addContent(new Element("content").setContent(XmlHelper.AsCDATA(elFile.getChild("content").getTextTrim())));
						file.addContent(new Element("filename").setContent(XmlHelper.AsCDATA(pbh.FormatStringForXML(elFile.getChild("name").getTextTrim()) + suffix)));
						if (keyset != null) {
							file.addContent(keyset);
						}
						root.addContent(file);
		    		}
				}
				log.debug("Vor Datenbank schließen!");
				// Closed on the normal path; the catch block below closes it when any step throws.
				CloseDatabase();
				log.debug("nach Datenbank schließen!");
			}
			catch (Exception e) {
				log.error(e.toString());
				CloseDatabase();
				throw e;
			}
		}
		doc.addContent(root);
		return doc;
	}
    
    /**
     * Copies name, extfolderid and parentfolderid (sent as parentid) from the incoming folder; a
     * failure is logged at info level and rethrown.
     */
    public Document CreatePutFolderDocument(Element job) throws Exception {
        Document doc = new Document();
        Element root;
        Element folder;

        root = new Element("job");
        root.addContent(new Element("name").setText("putfolder"));
        if (job.getChild("folder") != null) {
        	log.debug("Folder wurde angehaengt!");
            try {
                Element elFolder = job.getChild("folder");
                folder = new Element("folder");
                folder.addContent(new Element("name").setContent(XmlHelper.AsCDATA(elFolder.getChild("name").getTextTrim())));
                folder.addContent(new Element("extfolderid").setContent(XmlHelper.AsCDATA(elFolder.getChild("extfolderid").getTextTrim())));
                folder.addContent(new Element("parentid").setContent(XmlHelper.AsCDATA(elFolder.getChild("parentfolderid").getTextTrim())));
                root.addContent(folder);
            } catch (Exception e) {
            	log.info(e.toString());
            	throw e;
            }
        }
        doc.addContent(root);
        return doc;
    }

    /**
     * Uses the same mapping as CreatePutFolderDocument, but a failure is only logged, so the
     * result is a "changefolder" job without a folder element.
     */
    public Document CreateChangeFolderDocument(Element job) throws Exception {
        Document doc = new Document();
        Element root;
        Element folder;

        root = new Element("job");
        root.addContent(new Element("name").setText("changefolder"));
        if (job.getChild("folder") != null) {
        	log.debug("Folder wurde geändert!");
            try {
                Element elFolder = job.getChild("folder");
                folder = new Element("folder");
                folder.addContent(new Element("name").setContent(XmlHelper.AsCDATA(elFolder.getChild("name").getTextTrim())));
                folder.addContent(new Element("extfolderid").setContent(XmlHelper.AsCDATA(elFolder.getChild("extfolderid").getTextTrim())));
                folder.addContent(new Element("parentid").setContent(XmlHelper.AsCDATA(elFolder.getChild("parentfolderid").getTextTrim())));
                root.addContent(folder);
            } catch (Exception e) {
            	log.info(e.toString());
            }
        }
        doc.addContent(root);
        return doc;
    }    
    
    /**
     * Returns false both when the file is missing and when creating or querying the FileUtil
     * throws; the two cases are told apart only by the error log.
     */
    public Boolean FileExists(String path) {
		Boolean ret = false;
		try {
			FileUtil file = new FileUtil(path, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
			ret = file.FileExists();
		} catch (Exception e) {
			log .error("lesen der Datei ist fehlgeschlagen!");
		}
		return ret;
	}

    /**
     * Like CreateGetFileDocument it does not open the database and hands the current dbmain to the
     * helper; it is used here only for FormatStringForXML.
     */
    public Document CreateUpdateFileInfo(Element job) throws Exception {
        String config = "de.selmevio.service.dmsservice.configfile";
        if (pr.getClient() != null) {
            config += "." + pr.getClient();
        }
        ProBaugHelper pbh = new ProBaugHelper(dbmain, new ProBaugPreferences(config));
        Document doc = new Document();
        Element root;
        Element elFile;
        elFile = job.getChild("file");
        root = new Element("job");
        root.addContent(new Element("name").setText("updatefileinfo"));
        // All four values are plain text, not CDATA; caption, titel and name are passed through
        // FormatStringForXML, the id is not.
        root.addContent(new Element("dmsid").setText((elFile.getChild("extdocumentid").getTextTrim())));
        root.addContent(new Element("caption").setText(pbh.FormatStringForXML(elFile.getChild("caption").getTextTrim())));
        root.addContent(new Element("titel").setText(pbh.FormatStringForXML(elFile.getChild("titel").getTextTrim())));
        root.addContent(new Element("filename").setText(pbh.FormatStringForXML(elFile.getChild("name").getTextTrim())));
        doc.addContent(root);
        return doc;
    }
    
    /**
     * Builds a "filesize" job carrying only the trimmed extdocumentid as plain text.
     */
    public Document CreateFilesize(Element job) throws Exception {
        Document doc = new Document();
        Element root;
        
        root = new Element("job");
        root.addContent(new Element("name").setText("filesize"));
        root.addContent(new Element("extdocumentid").setText((job.getChild("extdocumentid").getTextTrim())));
        doc.addContent(root);
        return doc;
    }

}
