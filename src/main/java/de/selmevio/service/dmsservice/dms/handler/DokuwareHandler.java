/*
 * Talks to a DocuWare system through DocuwareWrapper. Each public DMS operation serializes an
 * argument document for its job name from the preferences, builds a fresh wrapper from it, and
 * sends the job, converted by DokuwareXmlConverter, as an XML string. Several operations pass the
 * reply through validateAnswer, which turns an error element into an exception and reduces the
 * reply to the one value the caller needs. computeXml instead updates the local MEDAZFILE and
 * MEDAZ tables over JDBC in one transaction after a putfile or deletefile job. The wrapper
 * operations log failures with the method name and rethrow them; the database steps roll back and
 * throw a generic exception.
 */
package de.selmevio.service.dmsservice.dms.handler;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.allg.util.RandomGUID;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSServicePreferences;
import de.selmevio.service.dmsservice.dms.handler.Docuware.DocuwareWrapper;
import de.selmevio.service.dmsservice.dms.handler.xmlconverter.DokuwareXmlConverter;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelperClasses;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugVorgang;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * This Class is responsible for the DocuWare Connection
 * 
 *
 */
@SuppressWarnings("deprecation")
public class DokuwareHandler extends WebServiceHandler implements Handler {

    /**
     * Connection, path and file-share settings; also handed to the converter and to CreateArgs on
     * every call.
     */
    private DMSServicePreferences pr;
    private DokuwareXmlConverter xmlconverter;
    /**
     * Static, yet assigned in the constructor, so each new instance sets it again to the same
     * class logger.
     */
    private static Logger log;

    /**
     * Replaced by a new wrapper at the start of every DMS operation, so it only holds the one
     * built for the most recent call.
     */
    private DocuwareWrapper wrapper;

    public DokuwareHandler(DMSServicePreferences ip) throws Exception {
	super();
	this.pr = ip;
	this.xmlconverter = new DokuwareXmlConverter(pr);
	log = Logger.getLogger(DokuwareHandler.class);
    }

    @Override
    public String archiving(Element xmlJob) throws Exception {
	String ret = "";
	try {
	    // The arguments name the operation "archiv" and the reply is returned as received, without
	    // validateAnswer, so an error reply reaches the caller as text rather than as an
	    // exception.
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "archiv")));
	    ret = wrapper.archiv(JDOMUtil.DocumentToString(xmlconverter.CreateArchivingDocument(xmlJob)));
	} catch (Exception e) {
	    log.error("Fehler in Methode -> archiving : " + e.toString());
	    throw e;
	}
	return ret;
    }

    public String archivAz(Element xmlJob) throws Exception {
	String ret = "";
	try {
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "archivAz")));
	    // validateAnswer throws if the reply has an error child and otherwise returns the trimmed
	    // text of its antwort child.
	    ret = validateAnswer("archivAz", wrapper.archivAz(JDOMUtil.DocumentToString(xmlconverter.CreateArchivingAz(xmlJob))));
	} catch (Exception e) {
	    log.error("Fehler in Methode -> archivAz : " + e.toString());
	    throw e;
	}
	return ret;
    }

    public String deleteFile(Element xmlJob) throws Exception {
	// A wrapper exception is rethrown rather than mapped to "N", so this initial "J" is always
	// overwritten on the normal path.
	String ret = "J";
	try {
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "deletefile")));
	    ret = wrapper.deletefile(JDOMUtil.DocumentToString(xmlconverter.CreateDeleteFileDocument(xmlJob)));
	    log.debug("Antwort: " + ret);
	    // Only a substring test: any reply containing the literal <error> tag yields "N",
	    // everything else yields "J".
	    if (ret.contains("<error>"))
		ret = "N";
	    else
		ret = "J";
	} catch (Exception e) {
	    log.error("Fehler in Methode -> deleteFile : " + e.toString());
	    throw e;
	}
	return ret;
    }

    public String deleteFolder(Element xmlJob) throws Exception {
	String ret = "";
	try {
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "deletefolder")));
	    ret = wrapper.deletefolder(JDOMUtil.DocumentToString(xmlconverter.CreateDeleteFolderDocument(xmlJob)));
	} catch (Exception e) {
	    log.error("Fehler in Methode -> deleteFolder : " + e.toString());
	    throw e;
	}
	return ret;
    }

    public String addParticipant(Element xmlJob) throws Exception {
	throw new Exception("Funktion wird nicht verwendet");
    }

    public String getFile(Element job) throws Exception {
	String ret = "";
	try {
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "getfile")));
	    // die Komponente legt die Datei im Temp-Verzeichnis ab und nennt ihren Pfad
	    String datei = validateAnswer("getfile", wrapper.getfile(JDOMUtil.DocumentToString(xmlconverter.CreateGetFileDocument(job))));

	    // The target name joins the current date string with its dots removed, a random GUID and
	    // the bare file name with underscores, so repeated fetches of the same document are kept
	    // apart in the exchange folder.
	    String saveFilename = Helper.DatumWandelnRev(new Date()).replace(".", "") + "_" + new RandomGUID().toString() + "_"
		    + getFilename(datei);
	    // The path named by the DMS is opened through FileUtil with the SMB domain, user, password
	    // and host from the preferences, then copied under the new name.
	    FileUtil fileutil = new FileUtil(datei, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
		    pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
	    fileutil.copyTo(pr.getSelmevioBauExchangeFolder() + File.separator + saveFilename, pr.getLmCompatibility());
	    log.debug("Datei nach " + saveFilename + " kopiert");

	    Document newdoc = new Document();
	    Element newroot = new Element("Job");
	    newroot.addContent(new Element("name").setText("getfile"));
	    Element file = new Element("File");
	    // getExtension keeps the dot, so C:\tmp\bescheid.pdf gives .pdf; content holds only the
	    // saved file name, not the full exchange path.
	    file.addContent(new Element("extension").setText(getExtension(datei)));
	    file.addContent(new Element("content").setText(saveFilename));
	    newroot.addContent(file);
	    newdoc.addContent(newroot);
	    ret = JDOMUtil.DocumentToString(newdoc);
	} catch (Exception e) {
	    log.error("Fehler in Methode -> getFile : " + e.toString());
	    throw e;
	} finally {
	    // Runs on success and failure alike, so the converter's temporary folder is cleared even
	    // when the copy fails.
	    xmlconverter.DeleteTempFolder();
	}
	return ret;
    }

    public String getFilePart(Element job) throws Exception {
	String ret = "";
	try {
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "getfilepart")));
	    // getfilepart matches no branch of validateAnswer, so after the error check the caller
	    // gets the whole reply document re-serialized.
	    ret = validateAnswer("getfilepart", wrapper.getfilepart(JDOMUtil.DocumentToString(xmlconverter.CreateGetFilePartDocument(job))));
	} catch (Exception e) {
	    log.error("Fehler in Methode -> getFilePart : " + e.toString());
	    throw e;
	}
	return ret;
    }

    public String getFolder(Element xmlJob) throws Exception {
	String ret = "";
	try {
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "getfolder")));
	    ret = wrapper.gefolder(JDOMUtil.DocumentToString(xmlconverter.CreateGetFolderDocument(xmlJob)));
	} catch (Exception e) {
	    log.error("Fehler in Methode -> getFolder : " + e.toString());
	    throw e;
	}
	return ret;
    }

    public String moveFile(Element xmlJob) throws Exception {
	String ret = "";
	try {
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "movefile")));
	    ret = wrapper.movefile(JDOMUtil.DocumentToString(xmlconverter.CreateMoveFileDocument(xmlJob)));
	} catch (Exception e) {
	    log.error("Fehler in Methode -> moveFile : " + e.toString());
	    throw e;
	}
	return ret;
    }

    public String moveFolder(Element xmlJob) throws Exception {
	String ret = "";
	try {
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "movefolder")));
	    ret = wrapper.movefolder(JDOMUtil.DocumentToString(xmlconverter.CreateMoveFolderDocument(xmlJob)));
	} catch (Exception e) {
	    log.error("Fehler in Methode -> moveFolder : " + e.toString());
	    throw e;
	}
	return ret;
    }

    public String putFile(Element xmlJob) throws Exception {
	String ret = "";
	try {
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "putfile")));
	    // RemoveAmp runs on the serialized request before sending, and the result is the dmsid
	    // text of the reply; the temp folder is cleared in finally as in getFile.
	    ret = validateAnswer("putfile", wrapper.putfile(RemoveAmp(JDOMUtil.DocumentToString(xmlconverter.CreatePutFileDocument(xmlJob)))));
	} catch (Exception e) {
	    log.error("Fehler in Methode -> putFile : " + e.toString());
	    throw e;
	} finally {
	    xmlconverter.DeleteTempFolder();
	}
	return ret;
    }

    public String putFilePart(Element job) throws Exception {
	String ret = "";
	try {
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "putfilepart")));
	    // The putfilepart reply is returned as received, without the error check.
	    ret = wrapper.putfilepart(JDOMUtil.DocumentToString(xmlconverter.CreatePutFilePartDocument(job)));
	} catch (Exception e) {
	    log.error("Fehler in Methode -> putFilePart : " + e.toString());
	    throw e;
	}
	return ret;
    }

    public String putFolder(Element xmlJob) throws Exception {
	String ret = "";
	try {
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "putfolder")));
	    ret = wrapper.putfolder(JDOMUtil.DocumentToString(xmlconverter.CreatePutFolderDocument(xmlJob)));
	} catch (Exception e) {
	    log.error("Fehler in Methode -> putFolder : " + e.toString());
	    throw e;
	}
	return ret;
    }

    public String changeFolder(Element xmlJob) throws Exception {
	String ret = "";
	try {
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "changefolder")));
	    // The change-folder document goes through the wrapper's putfolder call, with arguments
	    // built for changefolder.
	    ret = wrapper.putfolder(JDOMUtil.DocumentToString(xmlconverter.CreateChangeFolderDocument(xmlJob)));
	} catch (Exception e) {
	    log.error("Fehler in Methode -> changeFolder : " + e.toString());
	    throw e;
	}
	return ret;
    }

    public String getStatus(Element xmlJob) throws Exception {
	String ret = "";
	try {
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "getstatus")));
	    ret = wrapper.getstatus(JDOMUtil.DocumentToString(xmlconverter.CreateGetStatusDocument(xmlJob)));
	} catch (Exception e) {
	    log.error("Fehler in Methode -> getStatus : " + e.toString());
	    throw e;
	}
	return ret;
    }

    public String setStatus(Element xmlJob) throws Exception {
	String ret = "";
	try {
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "setstatus")));
	    ret = wrapper.setstatus(JDOMUtil.DocumentToString(xmlconverter.CreateSetStatusDocument(xmlJob)));
	} catch (Exception e) {
	    log.error("Fehler in Methode -> setStatus : " + e.toString());
	    throw e;
	}
	return ret;
    }

    public String computeXml(Element xmlJob) throws Exception {
	String ret = "";
	// Requires a name child. Matching is case-insensitive, and any name other than putfile or
	// deletefile returns an empty string without touching the database.
	String jobname = xmlJob.getChild("name").getTextTrim();
	log.debug("computeXml - Jobname = " + jobname);

	if (jobname.compareToIgnoreCase("putfile") == 0) {
	    ret = computePutFile(xmlJob);
	} else if (jobname.compareToIgnoreCase("deletefile") == 0) {
	    ret = computeDeleteFile(xmlJob);
	}
	return ret;
    }

    /**
     * Records a stored document in the local media tables after a putfile job. With direct file
     * access the content element holds a path and the content is left empty; otherwise the content
     * text itself is kept. Case number, group and year come from keyset/dms when present;
     * otherwise a default ProBaugVorgang is used.
     */
    private String computePutFile(Element xmlJob) throws Exception {
	String extdocumentid = "";
	ProBaugHelperClasses.File file = new ProBaugHelperClasses().Filefactory();
	List<ProBaugHelperClasses.File> files = new ArrayList<ProBaugHelperClasses.File>();
	ProBaugVorgang vorgang = new ProBaugVorgang();

	Element elFile = xmlJob.getChild("file");
	if (elFile == null) {
	    throw new Exception("Keine Datei angefügt.");
	}
	extdocumentid = elFile.getChild("extdocumentid").getTextTrim();
	file.setId(extdocumentid);
	file.setName(elFile.getChild("name").getTextTrim());
	if (!pr.isDirectFileAccess()) {
	    file.setContent(elFile.getChild("content").getTextTrim());
	} else {
	    file.setContent("");
	    file.setPath(elFile.getChild("content").getTextTrim());
	}
	files.add(file);
	if (elFile.getChild("keyset") != null && elFile.getChild("keyset").getChild("dms") != null) {
	    Element elDms = elFile.getChild("keyset").getChild("dms");
	    // aktenzeichen and jahr are parsed as long before any database work, so a non-numeric
	    // value fails with a NumberFormatException before a connection is opened.
	    vorgang = new ProBaugVorgang(Long.parseLong(elDms.getChild("aktenzeichen").getTextTrim()),
		    elDms.getChild("obergruppe").getTextTrim(), Long.parseLong(elDms.getChild("jahr").getTextTrim()));
	}

	DBMain dbmain = new DBMain(pr.getDriverClass(), pr.getConnectionUrl(), pr.getConnectionUser(), pr.getConnectionPassword());
	// Auto-commit is off so that the statements below are either committed together at the end or
	// rolled back as one on any exception.
	dbmain.getActiveConnection().setAutoCommit(false);
	ProBaugHelper probaughelper = new ProBaugHelper(dbmain,
		new ProBaugPreferences("de.selmevio.service.xmlservice.probaug.configfile"));
	try {
	    // ein schon abgelegtes Dokument wird nur umbenannt
	    PreparedStatement stmt = dbmain.getActiveConnection().prepareStatement("UPDATE MEDAZFILE SET FELD6 = ? WHERE FELD21 = ?");
	    stmt.setString(1, file.getName());
	    stmt.setString(2, extdocumentid);
	    // Short-circuit: with an empty extdocumentid the rename is never executed and a new medium
	    // is always saved. Otherwise a new medium is saved only when no MEDAZFILE row carried that
	    // id. For example, an id already stored updates one row and only the name changes.
	    if (extdocumentid.equals("") || stmt.executeUpdate() == 0) {
		Integer nr = probaughelper.saveFilesInMedialib(files, vorgang, Integer.parseInt(elFile.getChild("parentid").getTextTrim()), null,
			elFile.getChild("titel").getTextTrim(), "", false, extdocumentid, new RequestContext(), pr.isSaveFileInFilesystem());
		// die DMS-Id des neuen Mediums festhalten, unter der es wieder abgelegt und gelöscht wird
		PreparedStatement stmt2 = dbmain.getActiveConnection().prepareStatement(
			"UPDATE MEDAZFILE SET FELD21 = ? WHERE FELD1 = ? AND FELD2 = ? AND FELD3 = ? AND FELD4 = ?");
		// Parameter order follows the WHERE clause: year, group, case number, then the medium
		// number nr returned by the save.
		stmt2.setString(1, extdocumentid);
		stmt2.setLong(2, vorgang.getJahr());
		stmt2.setString(3, vorgang.getOg());
		stmt2.setLong(4, vorgang.getAz());
		stmt2.setInt(5, nr);
		stmt2.executeUpdate();
		stmt2.close();
	    }
	    stmt.close();
	    dbmain.getActiveConnection().commit();
	} catch (Exception ex) {
	    log.info(ex.toString());
	    dbmain.getActiveConnection().rollback();
	    // The cause is only logged at info level; callers see just this generic message.
	    throw new Exception("Fehler in computePutFile!");
	} finally {
	    // Closes the connection on both paths, after the commit or after the rollback.
	    dbmain.CloseDB();
	}

	Document doc = new Document();
	Element root = new Element("job");
	root.addContent(new Element("name").setText("putfile"));
	root.addContent(new Element("extdocumentid").setText(extdocumentid));
	doc.addContent(root);
	// The answer echoes the extdocumentid, which stays empty when the job carried an empty one.
	return JDOMUtil.DocumentToString(doc);
    }

    /**
     * Removes the MEDAZFILE row with the job's extdocumentid, then its MEDAZ group row if no file
     * of that group is left. A job without a file child commits an empty transaction and answers
     * with an empty id.
     */
    private String computeDeleteFile(Element xmlJob) throws Exception {
	String extdocumentid = "";
	DBMain dbmain = new DBMain(pr.getDriverClass(), pr.getConnectionUrl(), pr.getConnectionUser(), pr.getConnectionPassword());
	dbmain.getActiveConnection().setAutoCommit(false);

	if (xmlJob.getChild("file") != null) {
	    extdocumentid = xmlJob.getChild("file").getChild("extdocumentid").getTextTrim();
	    try {
		PreparedStatement stmt = dbmain.getActiveConnection().prepareStatement("SELECT FELD1, FELD2, FELD3, FELD4 FROM MEDAZFILE WHERE FELD21 = ?");
		stmt.setString(1, extdocumentid);
		ResultSet rs = stmt.executeQuery();
		// An unknown id counts as an error: it is caught below, rolled back and reported as the
		// generic failure.
		if (!rs.next()) {
		    throw new Exception("Dokument nicht gefunden: " + extdocumentid);
		}
		PreparedStatement stmt2 = dbmain.getActiveConnection().prepareStatement("DELETE FROM MEDAZFILE WHERE FELD21 = ?");
		stmt2.setString(1, extdocumentid);
		stmt2.execute();
		stmt2.close();

		// MEDAZ wird gelöscht, wenn keine Datei der Gruppe mehr da ist
		stmt2 = dbmain.getActiveConnection().prepareStatement("DELETE FROM MEDAZ WHERE FELD1 = ? AND FELD2 = ? AND FELD3 = ? AND FELD4 = ?"
			+ " AND NOT EXISTS (SELECT * FROM MEDAZFILE WHERE FELD1 = ? AND FELD2 = ? AND FELD3 = ? AND FELD4 = ?)");
		// The four key values of the found row fill both halves of the statement: i = 1 sets
		// parameters 1 and 5 to FELD1, up to i = 4, which sets parameters 4 and 8 to FELD4.
		for (int i = 1; i <= 4; i++) {
		    stmt2.setObject(i, rs.getObject(i));
		    stmt2.setObject(i + 4, rs.getObject(i));
		}
		stmt2.execute();
		stmt2.close();
		stmt.close();
	    } catch (Exception e) {
		log.info(e.toString());
		dbmain.getActiveConnection().rollback();
		dbmain.CloseDB();
		throw new Exception("Fehler in computeDeleteFile!");
	    }
	}
	// Reached only without an exception; the error path has already rolled back and closed the
	// connection.
	dbmain.getActiveConnection().commit();
	dbmain.CloseDB();

	Document doc = new Document();
	Element root = new Element("job");
	root.addContent(new Element("name").setText("deletefile"));
	root.addContent(new Element("extdocumentid").setText(extdocumentid));
	doc.addContent(root);
	return JDOMUtil.DocumentToString(doc);
    }

    /**
     * Parses the reply from its UTF-8 bytes, and any error child becomes an exception carrying its
     * text. For putfile the dmsid text is returned, for getfile the content text, and for
     * updatefileinfo, getfilesize and archivaz the antwort text. Every other job name gets the
     * whole reply re-serialized.
     */
    private String validateAnswer(String jobname, String doc) throws Exception {
	String ret = "";
	log.debug("validateAnswer " + doc);

	SAXBuilder builder = new SAXBuilder();
	Document input = builder.build(new ByteArrayInputStream(doc.getBytes("UTF-8")));
	Element inputroot = input.getRootElement();
	ret = JDOMUtil.DocumentToString(input);

	if (inputroot.getChild("error") != null) {
	    throw new Exception(inputroot.getChild("error").getTextTrim());
	}

	if (jobname.compareToIgnoreCase("putfile") == 0) {
	    ret = inputroot.getChild("dmsid").getTextTrim();
	} else if (jobname.compareToIgnoreCase("getfile") == 0) {
	    ret = inputroot.getChild("content").getTextTrim();
	} else if (jobname.compareToIgnoreCase("updatefileinfo") == 0 || jobname.compareToIgnoreCase("getfilesize") == 0
		|| jobname.compareToIgnoreCase("archivaz") == 0) {
	    ret = inputroot.getChild("antwort").getTextTrim();
	}
	return ret;
    }

    /**
     * Applied only when isConvertUTF is set; it deletes every &amp; entity, so A &amp; B becomes A
     * B without the ampersand.
     */
    private String RemoveAmp(String text) {
	String mOut = text;
	if (pr.isConvertUTF()) {
	    mOut = text.replace("&amp;", "");
	}
	return mOut;
    }

    public String updateFileInfo(Element xmlJob) throws Exception {
	String ret = "";
	try {
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "updatefileinfo")));
	    // The reply reduces to the text of its antwort child, as it does for getfilesize below.
	    ret = validateAnswer("updatefileinfo", wrapper.updateFileInfo(JDOMUtil.DocumentToString(xmlconverter.CreateUpdateFileInfo(xmlJob))));
	} catch (Exception e) {
	    log.error("Fehler in Methode -> updateFileInfo : " + e.toString());
	    throw e;
	}
	return ret;
    }

    public String getFilesize(Element xmlJob) throws Exception {
	String ret = "";
	try {
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "getfilesize")));
	    ret = validateAnswer("getfilesize", wrapper.getfilesize(JDOMUtil.DocumentToString(xmlconverter.CreateFilesize(xmlJob))));
	} catch (Exception e) {
	    log.error("Fehler in Methode -> getFilesize : " + e.toString());
	    throw e;
	}
	return ret;
    }

    public String convertToPdf(Element xmlJob) throws Exception {
	String ret = "";
	try {
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "converttopdf")));
	    // Unlike most operations, the job's whole owning document is sent as is, without the
	    // converter; putFileToLza does the same. Both replies come back whole, because their job
	    // names match no branch of validateAnswer.
	    ret = validateAnswer("converttopdf", wrapper.converttopdf(JDOMUtil.DocumentToString(xmlJob.getDocument())));
	} catch (Exception e) {
	    log.error("Fehler in Methode -> convertToPdf : " + e.toString());
	    throw e;
	}
	return ret;
    }

    public String putFileToLza(Element xmlJob) throws Exception {
	String ret = "";
	try {
	    wrapper = new DocuwareWrapper(JDOMUtil.DocumentToString(xmlconverter.CreateArgs(pr, "putfiletolza")));
	    ret = validateAnswer("putfiletolza", wrapper.putfiletolza(JDOMUtil.DocumentToString(xmlJob.getDocument())));
	} catch (Exception e) {
	    log.error("Fehler in Methode -> putFileToLza : " + e.toString());
	    throw e;
	}
	return ret;
    }

    /**
     * Keeps the dot: report.final.pdf gives .pdf, and a name without a dot gives an empty string.
     */
    private String getExtension(String filename) {
	int pos = filename.lastIndexOf('.');
	return pos > -1 ? filename.substring(pos) : "";
    }

    /**
     * Takes the part after the last slash or backslash: C:\tmp\a.pdf and /tmp/a.pdf both give
     * a.pdf. With no separator both indexes are -1 and the whole string is returned.
     */
    private String getFilename(String filename) {
	return filename.substring(Math.max(filename.lastIndexOf('\\'), filename.lastIndexOf('/')) + 1);
    }

    @Override
    public String addCloudParticipant(Element xmlJob) throws Exception {
	throw new Exception("Funktion wird nicht verwendet");
    }

}
