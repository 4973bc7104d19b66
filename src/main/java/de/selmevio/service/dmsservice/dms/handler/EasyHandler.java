/*
 * Connects to a DMS reached by URL, whose address is the DMS supplier setting. getFile and putFile
 * serialize the job with EasyXmlConverter, post it with WriteToConnection, and hand the reply text
 * to validateAnswer. validateAnswer throws on a top-level ERROR element or otherwise extracts an
 * EasyFile or a document reference. With direct file access, getFile then decodes the Base64
 * content into the exchange folder and answers with a small Job document that names the saved
 * file. No other operation contacts the DMS.
 */
package de.selmevio.service.dmsservice.dms.handler;

import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.allg.util.RandomGUID;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSServicePreferences;
import de.selmevio.service.dmsservice.dms.handler.xmlconverter.EasyXmlConverter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import sun.misc.BASE64Decoder;

public class EasyHandler extends WebServiceHandler implements Handler {

    private DMSServicePreferences pr;
    private EasyXmlConverter xmlconverter;
    private static final Logger log = Logger.getLogger(EasyHandler.class);

    public EasyHandler(DMSServicePreferences ip) throws Exception {
	this.pr = ip;
	this.xmlconverter = new EasyXmlConverter(this.pr);
    }

    // to Implement
    @Override
    public String archivAz(Element import_job) throws Exception {
	String ret = "";
	return ret;
    }

    // to Implement
    @Override
    public String archiving(Element import_job) throws Exception {
	String ret = "";
	return ret;
    }

    // to Implement
    @Override
    public String deleteFile(Element import_job) throws Exception {
	String ret = "J";
	return ret;
    }

    // to Implement
    @Override
    public String deleteFolder(Element import_job) throws Exception {
	String ret = "";
	return ret;
    }

    // not Implement
    @Override
    public String addParticipant(Element import_job) throws Exception {
	return null;
    }

    // not Implement
    @Override
    public String addCloudParticipant(Element import_job) throws Exception {
	throw new Exception("Funktion wird nicht verwendet");
    }

    /**
     * Without direct file access the reply is still fetched and checked, but the method writes no
     * file and returns an empty string.
     */
    @Override
    public String getFile(Element import_job) throws Exception {
	String ret = "";
	try {
	    EasyFile easyfile = (EasyFile) validateAnswer("getFile", WriteToConnection(JDOMUtil
		    .DocumentToString(xmlconverter.CreateGetFileDocument(import_job))));
	    if (pr.isDirectFileAccess()) {
		try {
		    log.debug("1");
		    Document newdoc = new Document();
		    log.debug("2");
		    Element newroot = new Element("Job");
		    log.debug("3");
		    newroot.addContent(new Element("name").setText("getfile"));
		    log.debug("4");
		    Element file = new Element("File");
		    log.debug("5");
		    // save the decoded content into the exchange folder
		    String guid = new RandomGUID().toString();
		    log.debug("6 : " + guid);
		    // The saved path is the trimmed exchange folder, a random GUID, an underscore and the
		    // bare original name, such as <folder>/<guid>_bescheid.pdf, so equal names from
		    // different fetches do not collide.
		    FileUtil fileutil = new FileUtil(pr.getSelmevioBauExchangeFolder().trim() + File.separator
			    + guid + "_" + fileNameOnly(easyfile.getFilename()), pr.getSmbDomain(), pr.getSmbUser(),
			    pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr
				    .isIgnoreCifs());
		    log.debug("7");
		    // Decodes the Base64 text captured from the DATA element of the BLOB_001 field.
		    byte[] bytes = new sun.misc.BASE64Decoder().decodeBuffer(easyfile.getContent());
		    log.debug("8");
		    fileutil.saveFileBase64(bytes);
		    log.debug("9");
		    // content is whatever FileUtil reports as its file name, and extension is taken from
		    // that name without the dot, for example pdf.
		    file.addContent(new Element("content").setText(fileutil.getFileName()));
		    log.debug("10");
		    file.addContent(new Element("extension").setText(fileExtension(fileutil.getFileName())));
		    log.debug("11");
		    newroot.addContent(file);
		    log.debug("12");
		    newdoc.addContent(newroot);
		    ret = JDOMUtil.DocumentToString(newdoc);
		} catch (Exception e) {
		    // Reports the underlying cause when there is one, so the rethrown message names the
		    // real failure rather than a wrapping exception.
		    Throwable cause = e.getCause() != null ? e.getCause() : e;
		    log.error("Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden");
		    log.error(cause.toString());
		    log.error("xml = " + ret);
		    throw new Exception(
			    "Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden: "
				    + cause.toString());
		}
	    }
	} catch (Exception e) {
	    log.error("Fehler in Methode -> putFile : " + e.toString());
	    ret = "";
	    throw e;
	}
	return ret;
    }

    // to Implement
    @Override
    public String getFolder(Element import_job) throws Exception {
	String ret = "";
	return ret;
    }

    // to Implement
    @Override
    public String moveFile(Element import_job) throws Exception {
	String ret = "";
	return ret;
    }

    // to Implement
    @Override
    public String moveFolder(Element import_job) throws Exception {
	String ret = "";
	return ret;
    }

    @Override
    public String putFile(Element import_job) throws Exception {
	String ret = "";
	try {
	    // The reference comes back with the configured prefix removed, or as an empty string when
	    // no usable EASYDOCREF was found.
	    ret = (String) validateAnswer("putFile",
		    WriteToConnection(JDOMUtil.DocumentToString(xmlconverter.CreatePutFileDocument(import_job))));

	} catch (Exception e) {
	    log.error("Fehler in Methode -> putFile : " + e.toString());
	    ret = "";
	    throw e;
	}
	return ret;
    }

    // to Implement
    @Override
    public String putFolder(Element import_job) throws Exception {
	String ret = "";
	return ret;
    }

    // to Implement
    @Override
    public String changeFolder(Element import_job) throws Exception {
	String ret = "";
	return ret;
    }

    // to Implement
    @Override
    public String getStatus(Element import_job) throws Exception {

	String ret = "";
	log.debug(ret);
	return ret;
    }

    // to Implement
    @Override
    public String setStatus(Element import_job) throws Exception {
	String ret = "";
	log.debug(ret);
	return ret;
    }

    // to Implement
    @Override
    public String computeXml(Element job) throws Exception {
	String ret = "";
	return ret;
    }

    /**
     * Bare name, tolerant of null: a/b\c.txt gives c.txt, and a name without separators is
     * returned whole.
     */
    private String fileNameOnly(String filename) {
	if (filename == null) {
	    return null;
	}
	int idx = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
	return filename.substring(idx + 1);
    }

    /**
     * Extension without the dot, taken from the bare name so that a dot in a folder name is
     * ignored: dir.v2/readme gives an empty string and x/report.pdf gives pdf.
     */
    private String fileExtension(String filename) {
	String name = fileNameOnly(filename);
	if (name == null) {
	    return "";
	}
	int dot = name.lastIndexOf('.');
	return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * setDoOutput makes the connection send a request body. The writer is closed before
     * getInputStream so the whole request is sent before the reply is read. The reply is then read
     * completely as UTF-8 and returned as one string.
     */
    private String WriteToConnection(String xml) throws Exception {
	String ret = "";
	URL url = new URL(pr.getDmsSupplier());
	URLConnection connection = url.openConnection();
	connection.setDoOutput(true);
	OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
	out.write(xml);
	out.close();
	// content will be the String returned by the HTTP request
	InputStream in = connection.getInputStream();
	String content;
	try {
	    content = IOUtils.toString(in, "UTF-8");
	} finally {
	    in.close();
	}
	ret = content;
	return ret;
    }

    // returns an EasyFile for getfile and the document reference for putfile
    private Object validateAnswer(String jobname, String doc) throws Exception {
	Object ret = "";
	log.debug("validateAnswer : " + doc);

	Element inputroot = null;
	SAXBuilder builder = new SAXBuilder();
	// External entities and external DTD loading are switched off, so parsing the reply does not
	// fetch any resource it references.
	builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	byte[] stringBytes = doc.getBytes("UTF-8");
	ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
	Document input = builder.build(bais);

	inputroot = input.getRootElement();
	// A top-level ERROR element aborts with its text as the message; the checks below only look at
	// SUCCESS children.
	if (inputroot.getChild("ERROR") != null)

	    throw new Exception(inputroot.getChild("ERROR").getTextTrim());

	if (jobname.trim().compareToIgnoreCase("getfile") == 0) {
	    EasyFile easyfile = new EasyFile();
	    log.debug("Antwort von getfile wird gepr\u00fcft!");

	    List<Element> items = inputroot.getChildren("SUCCESS");
	    log.error("Es wurden " + items.size() + " Erfolge angehaengt!");
	    // Errors inside a single SUCCESS item, including a DOCUMENT/ERROR element, are caught and
	    // only logged per item, so they never reach the caller. getFile then receives an EasyFile
	    // whose fields may still be null.
	    for (Iterator<Element> j = items.iterator(); j.hasNext();) {
		try {
		    Element elItem = j.next();

		    if (elItem.getAttribute("COMMAND") != null
			    && elItem.getAttribute("COMMAND").getValue().compareToIgnoreCase("DOCUMENT") == 0) {
			if (elItem.getChild("DOCUMENT") != null) {
			    if (elItem.getChild("DOCUMENT").getChild("ERROR") != null) {
				throw new Exception(elItem.getChild("DOCUMENT").getChild("ERROR").getTextTrim());
			    }
			    List<Element> fields = elItem.getChild("DOCUMENT").getChildren("FIELD");
			    log.error("Es wurden " + fields.size() + " Felder angehaengt!");
			    for (Iterator<Element> k = fields.iterator(); k.hasNext();) {
				Element elField = k.next();
				// Only a BLOB_001 field with a DATA child is used, and if several match, the last
				// one wins; ORGFILENAME is read from the same field.
				if ((elField.getAttribute("NAME").getValue().compareToIgnoreCase("BLOB_001") == 0)) {
				    if (elField.getChild("DATA") != null) {
					// filename
					easyfile.setFilename(elField.getChild("ORGFILENAME").getValue());
					// Content Base64 encoded
					easyfile.setContent(elField.getChild("DATA").getValue());
				    }
				}
			    }
			}
		    }
		} catch (Exception e) {
		    log.error(e.toString());
		}
	    }
	    ret = easyfile;
	}

	// Checked independently of the getfile branch; a job name matching neither branch leaves the
	// initial empty string.
	if (jobname.trim().compareToIgnoreCase("putfile") == 0) {
	    String putfileret = "";
	    log.debug("Antwort von putfile wird gepr\u00fcft!");

	    List<Element> items = inputroot.getChildren("SUCCESS");
	    log.error("Es wurden " + items.size() + " Erfolge angehaengt!");
	    for (Iterator<Element> j = items.iterator(); j.hasNext();) {
		try {
		    Element elItem = j.next();

		    if (elItem.getAttribute("COMMAND") != null
			    && elItem.getAttribute("COMMAND").getValue().compareToIgnoreCase("IMPORT") == 0) {
			if (elItem.getChild("IMPORT") != null) {
			    if (elItem.getChild("IMPORT").getChild("DOCUMENT") != null) {
				if (elItem.getChild("IMPORT").getChild("DOCUMENT").getChild("ERROR") != null) {
				    throw new Exception(elItem.getChild("IMPORT").getChild("DOCUMENT").getChild(
					    "ERROR").getTextTrim());
				}
				// EASYDOCREF counts only when it is present and not equal to ERROR in any letter
				// case; later matching items overwrite earlier ones.
				if (elItem.getChild("IMPORT").getChild("DOCUMENT").getAttribute("EASYDOCREF") != null
					&& elItem.getChild("IMPORT").getChild("DOCUMENT").getAttribute("EASYDOCREF")
						.getValue().compareToIgnoreCase("ERROR") != 0) {
				    putfileret = elItem.getChild("IMPORT").getChild("DOCUMENT").getAttribute(
					    "EASYDOCREF").getValue();

				    // remove Prafix !!!!
				    if (pr.getPraefix() != null && pr.getPraefix().compareTo("") != 0) {
					// Every occurrence of the prefix is removed, not just a leading one: prefix EA
					// with reference EA4711 gives 4711.
					putfileret = putfileret.replace(pr.getPraefix(), "");
				    }

				}
			    }
			}
		    }
		} catch (Exception e) {
		    log.error(e.toString());
		}
	    }
	    ret = putfileret;
	}

	return ret;
    }

    // to Implement
    @Override
    public String updateFileInfo(Element job) throws Exception {
	return null;
    }

    // to Implement
    @Override
    public String getFilesize(Element job) throws Exception {
	return "unbekannt";
    }

    // to Implement
    @Override
    public String getFilePart(Element job) throws Exception {
	return null;
    }

    // to Implement
    @Override
    public String putFilePart(Element job) throws Exception {
	return null;
    }

    // to Implement
    @Override
    public String convertToPdf(Element job) throws Exception {
	return "";
    }

    // to Implement
    @Override
    public String putFileToLza(Element job) throws Exception {
	return "";
    }

}
