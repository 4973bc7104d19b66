/*
 * Turns incoming job elements into new XML documents for a document management exchange, one
 * Create method per job kind, plus a shared "args" document built from the service preferences.
 * Most builders copy trimmed child texts of the job element into a new "job" root. The put-file,
 * put-folder, move-file and archive builders also query the database. They open the dbmain
 * connection first and close it again in a finally block. CreateArgs must run before
 * CreatePutFileDocument or DeleteTempFolder, because it sets tempverzeichnis, the per-job temp
 * folder that both of them read. For putfile jobs, keyword values come from a mapping file whose
 * {ID} placeholders are resolved by getSchlagworte and getSchlagwort.
 */
package de.selmevio.service.dmsservice.dms.handler.xmlconverter;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.RandomGUID;
import de.selmevio.allg.util.XmlHelper;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSServicePreferences;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugAllgNg;

import java.io.File;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileDeleteStrategy;
import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Keeps per-instance state in dbmain, tempverzeichnis and pbh and reuses it across calls, so one
 * instance should not serve two jobs at the same time.
 */
public class DokuwareXmlConverter implements XmlConverter
{
	/** Logger for this class. */
	private final static Logger	log	= Logger.getLogger(DokuwareXmlConverter.class);
	
	/**
	 * Null while no connection is open; OpenDatabase sets it and CloseDatabase sets it back to
	 * null.
	 */
	private DBMain				dbmain;
	private DMSServicePreferences pr = null;
	/**
	 * Absolute path of the GUID-named temp folder for the current getfile or putfile job, or empty
	 * for any other job; CreateArgs writes it, and CreatePutFileDocument and DeleteTempFolder read
	 * it.
	 */
	private String tempverzeichnis = "";
	
	/**
	 * Set only by CreatePutFileDocument and later read by getSchlagwort for DOCDATUM, so it has to
	 * be set before the keyword lookup runs.
	 */
	ProBaugHelper pbh;
	
	/**
	 * A failed connect is only logged at info level; dbmain then keeps its previous value, which
	 * after CloseDatabase is null, and the later database calls fail instead.
	 */
	private void OpenDatabase()
	{
		try
		{
			dbmain = new DBMain(pr.getDriverClass(), pr.getConnectionUrl(),
					pr.getConnectionUser(), pr.getConnectionPassword());
		}
		catch (Exception ex)
		{
			log.info(ex.toString());
		}
	}

	/**
	 * Calling it twice does no harm: the second call finds dbmain null and does nothing, which the
	 * callers rely on when they close in both the body and a finally block.
	 */
	private void CloseDatabase()
	{
		if (dbmain != null)
		{
			dbmain.CloseDB();
			dbmain = null;
		}
	}	

	public DokuwareXmlConverter(DMSServicePreferences pr) {
		this.pr = pr;
	}
	
	/**
	 * Builds the "args" document that describes the connection and the folders for one job, and
	 * sets tempverzeichnis as a side effect that later calls depend on.
	 */
	public Document CreateArgs(DMSServicePreferences pr, String jobname) throws Exception{

		Date zeitstempel =  new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss_SSS");
		RandomGUID myguid = new RandomGUID();
		String newguid = myguid.toString();
		
		//nur bei putfile und getfile muß ein Temp-Verzeichnis angelegt werden...
		if (jobname.equalsIgnoreCase("getfile") || jobname.equalsIgnoreCase("putfile")) {
			// Each getfile or putfile job gets a fresh folder named by a new GUID under the "temp"
			// app-data folder, so two jobs never share temp files.
			tempverzeichnis = pr.getLocAppData("temp") + File.separator + newguid;
			
			File subfileservice = new File(tempverzeichnis);
			if (!subfileservice.isDirectory()) {
				try {
					subfileservice.mkdir();
				} catch (Exception e) {
				   log.debug("Temp-Verzeichnis konnte nicht angelegt werden");
	
				   throw e;
				}
			}
		} else {
			// Clearing the path stops a later DeleteTempFolder or putfile call from using a folder
			// left over from an earlier job.
			tempverzeichnis = "";
		}

		Document doc = new Document();
		Element root = new Element("args");

		root.addContent(new Element("url").setText(pr.getDmsSupplier()));
		root.addContent(new Element("user").setText(pr.getDmsUser()));
		root.addContent(new Element("pwd").setText(pr.getDmsPwd()));
		root.addContent(new Element("organisation").setText(pr.getDmsFachverfahren()));
		root.addContent(new Element("verschlagwortung").setText(pr.getDocVerschlagwortung()));
		root.addContent(new Element("filecabinet").setText(pr.getFileCabinet()));
		root.addContent(new Element("austauschverzeichnis").setText(pr.getSelmevioBauExchangeFolder()));
		root.addContent(new Element("tempverzeichnis").setText(tempverzeichnis));
		root.addContent(new Element("blocksize").setText(pr.getBlockSize()));
		root.addContent(new Element("feldstatus").setText(pr.getStatusField()));
		root.addContent(new Element("felddokumententyp").setText(pr.getDocTypeField()));

		String logfile;
		// In debug mode the log file name is the timestamp in yyyy-MM-dd_HH_mm_ss_SSS form, an
		// underscore, the job name and "_log.asc"; otherwise the logfile element is sent empty.
		if (pr.isDebug()) {
			logfile = pr.getLocAppData() + File.separator + 
		          simpleDateFormat.format(zeitstempel) + "_" +
		          jobname + "_" +
		          "log.asc";
			root.addContent(new Element("logfile").setText(logfile));
			log.debug("zugehörige Protokolldatei: " + logfile );
		} else {
			root.addContent(new Element("logfile").setText(""));
		}

		doc.addContent(root);

		return doc;
	}

	/**
	 * Makes an "archiv" job for one file or one folder; which id child is read depends on the
	 * objecttype text.
	 */
	public Document CreateArchivingDocument(Element job) throws Exception
	{
		Document doc = new Document();
		Element root = new Element("job");

		root.addContent(new Element("name").setText("archiv"));

		// The match is case-insensitive, so "FILE" counts as a file; any other text, even an empty
		// one, is treated as a folder and needs an extfolderid child.
		if (job.getChild("objecttype").getTextTrim().compareToIgnoreCase("file") == 0)
		{
			root.addContent(new Element("objecttype").setText("file"));
			root.addContent(new Element("extdocumentid")
					.setText(job.getChild("extdocumentid").getTextTrim()));
		}
		else
		{
			root.addContent(new Element("objecttype").setText("folder"));
			root.addContent(new Element("extfolderid")
					.setText(job.getChild("extfolderid").getTextTrim()));
		}

		doc.addContent(root);

		return doc;
	}

	/**
	 * Returns true when the folder is gone or was never there; on an exception it returns false
	 * and keeps tempverzeichnis, so the caller can try again.
	 */
	public boolean DeleteTempFolder() throws Exception {
		boolean ret = false;

		File subfileservice = new File(tempverzeichnis);
		if (subfileservice.isDirectory()) {
			try {
				// Repeats the forced delete every 200 ms until the folder no longer exists, which
				// covers files that the file system frees only after a delay.
				while(subfileservice.exists()) {
					FileDeleteStrategy.FORCE.delete(subfileservice);
					Thread.sleep(200);
				}

				tempverzeichnis = "";
				ret =  true;
			} catch (Exception e) {
				ret=  false;
			}
		} else {
			// An empty tempverzeichnis resolves to a path that is not a directory, so a job
			// without a temp folder counts as cleaned up.
			ret=  true;
		}

		return ret;
	}
	
	// Parameter: Jahr, OG, AZ und Status; ermittelt zusätzlich das ZDA-Datum
	public Document CreateArchivingAz(Element job)
			throws Exception
	{
		// Makes an "archivAz" job: it copies jahr, og, az and status and adds a zdadatum that the
		// database helper looks up; every one of the four children must be present, or getTextTrim
		// throws on null.
		Document doc = new Document();
		Element root = new Element("job");

		log.debug("Name: " + "archivAz");
		root.addContent(new Element("name").setText("archivAz"));
		log.debug("Jahr: " + job.getChild("jahr").getTextTrim());
		root.addContent(new Element("jahr").setText(job.getChild("jahr")
				.getTextTrim()));
		log.debug("Jahr: " + job.getChild("og").getTextTrim());
		root.addContent(new Element("og")
				.setText(job.getChild("og").getTextTrim()));
		log.debug("Jahr: " + job.getChild("az").getTextTrim());
		root.addContent(new Element("az").setText(job.getChild("az")
				.getTextTrim()));
		log.debug("Jahr: " + job.getChild("status").getTextTrim());
		root.addContent(new Element("status").setText(job.getChild("status")
				.getTextTrim()));

		// The connection is opened before the try, so the finally below also closes it when
		// parsing or the lookup fails.
		OpenDatabase();
		try {

		// jahr and az must be numeric; for example, " 56 " is trimmed and parses to 56, while "5a"
		// throws NumberFormatException.
		Long jahr = Long.parseLong(job.getChild("jahr").getTextTrim());
		String og = job.getChild("og").getTextTrim();
		Long az = Long.parseLong(job.getChild("az").getTextTrim());

		// The configuration name gets "." plus the client when one is set; for a client "x" it
		// becomes "de.selmevio.service.dmsservice.configfile.x".
		String config = "de.selmevio.service.dmsservice.configfile";
		if (pr.getClient() != null) {
			config = config + "."
					+ pr.getClient();
		}

		ProBaugHelper pbh = new ProBaugHelper(dbmain, new ProBaugPreferences(config));
		
		// Uses a local helper that hides the pbh field, so this call leaves the field unchanged.
		String zdadatum = pbh.GetZdaDatum(jahr, og, az);
		log.debug("Zda-Datum: " + zdadatum);
		root.addContent(new Element("zdadatum").setText(zdadatum));

		} finally {
		CloseDatabase();
		}

		doc.addContent(root);

		return doc;
	}
		
	/**
	 * Makes a "deletefile" job that carries only the trimmed extdocumentid.
	 */
	public Document CreateDeleteFileDocument(Element job) throws Exception
	{
		Document doc = new Document();
		Element root = new Element("job");

		root.addContent(new Element("name").setText("deletefile"));
		root.addContent(new Element("extdocumentid")
				.setText(job.getChild("extdocumentid").getTextTrim()));
		doc.addContent(root);
		
		return doc;
	}

	/**
	 * Makes a "deletefolder" job that carries only the trimmed extfolderid.
	 */
	public Document CreateDeleteFolderDocument(Element job) throws Exception
	{
		Document doc = new Document();
		Element root = new Element("job");

		root.addContent(new Element("name").setText("deletefolder"));
		root.addContent(new Element("extfolderid")
				.setText(job.getChild("extfolderid").getTextTrim()));
		doc.addContent(root);
		
		return doc;
	}

	/**
	 * Before it builds the "getfile" job, it clears old files out of the exchange folder.
	 */
	public Document CreateGetFileDocument(Element job) throws Exception
	{
		log.debug("Start CreateGetFileDocument");
		
		String config = "de.selmevio.service.dmsservice.configfile";
		if (pr.getClient() != null) {
			config = config + "."
					+ pr.getClient();
		}

		// The helper gets the current dbmain field without OpenDatabase being called here, and
		// only DeleteOlderFiles on the exchange folder is used.
		ProBaugHelper pbh = new ProBaugHelper(dbmain, new ProBaugPreferences(config));

		// Austauschverzeichnis aufräumen
		pbh.DeleteOlderFiles(pr.getSelmevioBauExchangeFolder().trim());
		
		Document doc = new Document();
		Element root = new Element("job");

		root.addContent(new Element("name").setText("getfile"));
		log.debug("extdocumentid = "
			+ job.getChild("extdocumentid").getTextTrim());
		
		root.addContent(new Element("extdocumentid")
				.setText(job.getChild("extdocumentid").getTextTrim()));
		doc.addContent(root);
		
		log.debug("Ende CreateGetFileDocument");
		
		return doc;
	}
	
	// Parameter:   extdocumentid, checkout, sourcefile, startpos, partsize
	//              abrufen = "wahr" ergibt J, sonst N
	public Document CreateGetFilePartDocument(Element job) throws Exception
	{
		// Builds a "getfilepart" job by copying extdocumentid, checkout, sourcefile, startpos and
		// partsize as trimmed text without checking them; abrufen is turned into a flag.
		log.debug("Start CreateGetFileDocument");
		
		Document doc = new Document();
		Element root = new Element("job");

		root.addContent(new Element("name").setText("getfilepart"));

		log.debug("extdocumentid = "
			+ job.getChild("extdocumentid").getTextTrim());
		
		root.addContent(new Element("extdocumentid")
				.setText(job.getChild("extdocumentid").getTextTrim()));

		log.debug("checkout = " + job.getChild("checkout").getTextTrim());
		
		root.addContent(new Element("checkout").setText(job
				.getChild("checkout").getTextTrim()));

		log.debug("sourcefile = "
			+ job.getChild("sourcefile").getTextTrim());
		
		root.addContent(new Element("sourcefile").setText(job.getChild("sourcefile").getTextTrim()));

		log.debug("startpos = " + job.getChild("startpos").getTextTrim());
		
		root.addContent(new Element("startpos").setText(job.getChild("startpos").getTextTrim()));

		log.debug("partsize = " + job.getChild("partsize").getTextTrim());
		
		root.addContent(new Element("partsize").setText(job.getChild("partsize").getTextTrim()));

		log.debug("abrufen = " + job.getChild("abrufen").getTextTrim());
		
		// Only "wahr", in any case, gives "J"; every other value, including an empty one, gives
		// "N".
		if (job.getChild("abrufen").getTextTrim().equalsIgnoreCase("wahr")) {
			root.addContent(new Element("abrufen").setText("J"));
		} else {
			root.addContent(new Element("abrufen").setText("N"));
		}
		
		doc.addContent(root);

		log.debug("Ende CreateGetFileDocument");
		
		return doc;
	}
	
	/**
	 * Makes a "getstatus" job that carries only the trimmed extdocumentid.
	 */
	public Document CreateGetStatusDocument(Element job)
	throws Exception{
		Document doc = new Document();
		Element root = new Element("job");

		root.addContent(new Element("name").setText("getstatus"));
		root.addContent(new Element("extdocumentid")
		.setText(job.getChild("extdocumentid").getTextTrim()));
		doc.addContent(root);

		return doc;
	}
	
	/**
	 * Makes a "setstatus" job and turns the numeric status into its text label.
	 */
	public Document CreateSetStatusDocument(Element job) throws Exception{
		Document doc = new Document();
		Element root = new Element("job");
		int tStatus;
		
		root.addContent(new Element("name").setText("setstatus"));
		root.addContent(new Element("extdocumentid")
				.setText(job.getChild("extdocumentid").getTextTrim()));
		
		// A status that is not an integer throws NumberFormatException before anything else is
		// done.
		tStatus = Integer.parseInt(job.getChild("status").getTextTrim());
		String status = "";
		// For example, 2 becomes "Endgültig"; 0, 4 or a negative number all fall to the default
		// label.
		switch (tStatus) {
		case 1:  status = "Entwurf";
		         break;
		case 2:  status = "Endgültig";
		         break;
		case 3:  status = "Dokument wurde versendet";
		         break;
		default: status = "Dokument ist ungültig";
		}

		root.addContent(new Element("status").setText(status));
		
		doc.addContent(root);

		return doc;
	}
	
	/**
	 * Makes a "getfolder" job; the output extfolderid is filled from the job's extdocumentid
	 * child.
	 */
	public Document CreateGetFolderDocument(Element job) throws Exception
    {	
		Document doc = new Document();
		Element root = new Element("job");

		root.addContent(new Element("name").setText("getfolder"));
		root.addContent(new Element("extfolderid")
				.setText(job.getChild("extdocumentid").getTextTrim()));
		doc.addContent(root);

		return doc;
    }
	
	/**
	 * Makes a "movefile" job whose folderpath is built by walking the target folder up through its
	 * parents in the database.
	 */
	public Document CreateMoveFileDocument(Element job) throws Exception
	{
		OpenDatabase();
		
		Document doc = new Document();
		Element root = new Element("job");

		root.addContent(new Element("name").setText("movefile"));
		root.addContent(new Element("extdocumentid")
				.setText(job.getChild("extdocumentid").getTextTrim()));
		
		String fn;
		try {
			// extfolderid must parse as an int; the finally closes the connection even when
			// parsing or the query throws.
			fn = getFolderNames(Integer.parseInt(job.getChild("extfolderid").getTextTrim()));
		} finally {
			CloseDatabase();
		}

		root.addContent(new Element("folderpath").setText(fn));
		root.addContent(new Element("extfolderid").setText(job.getChild("extfolderid").getTextTrim()));
		
		doc.addContent(root);

		// dbmain is already null here, so this second close does nothing.
		CloseDatabase();
		
		return doc;
	}

	/**
	 * Makes a "movefolder" job with two extfolderid elements told apart by their type attribute:
	 * "from" takes the job's extdocumentid and "to" takes its extfolderid.
	 */
	public Document CreateMoveFolderDocument(Element job) throws Exception{
		Document doc = new Document();
		Element root = new Element("job");

		root.addContent(new Element("name").setText("movefolder"));
		Element el = new Element("extfolderid").setText(job.getChild("extdocumentid").getTextTrim());
		el.setAttribute(new Attribute("type", "from"));
		root.addContent(el);
		el = new Element("extfolderid").setText(job.getChild("extfolderid").getTextTrim());
		el.setAttribute(new Attribute("type", "to"));
		root.addContent(el);
		
		doc.addContent(root);

		return doc;
	}
				
	/**
	 * Builds the "putfile" job: it copies the file metadata, copies the file from the exchange
	 * share into the temp folder, and adds a keyword set and a "schlagworte" block. It needs
	 * CreateArgs("putfile") to have set tempverzeichnis first.
	 */
	public Document CreatePutFileDocument(Element job) throws Exception
	{
		RandomGUID myguid = new RandomGUID();
		String guid = myguid.toString();
		
		Document doc = new Document();
		 
		String docdate = "";
		String suffix  = "";
		String size    = "";
		
		// Same configuration-name rule as in CreateArchivingAz.
		String config = "de.selmevio.service.dmsservice.configfile";
		if (pr.getClient() != null) {
			config = config + "."
					+ pr.getClient();
		}

		
		Element root = new Element("job");

		root.addContent(new Element("name").setText("putfile"));
		// Without a "file" child the job is returned with only its name, and the database is never
		// opened.
		if (job.getChild("file") != null)
		{
			log.debug("Datei wurde angehaengt!");
			try {
				log.debug("Vor Datenbank öffnen!");
				
				OpenDatabase(); 
				
				log.debug("nach Datenbank öffnen!");
				
				pbh = new ProBaugHelper(dbmain, new ProBaugPreferences(config));
				
				Element elFile = job.getChild("file");
				Element file = new Element("file");
				
				log.debug("extdocumentid = "+ elFile.getChild("extdocumentid").getTextTrim() );
				
				// The extdocumentid element is sent only when it is not empty, so an empty id asks
				// for a new document.
				if (elFile.getChild("extdocumentid").getTextTrim().compareTo("") != 0) {
					file.addContent(new Element("extdocumentid")
							.setText(elFile.getChild("extdocumentid").getTextTrim()));

					guid = elFile.getChild("extdocumentid").getTextTrim();
				}

				log.debug("parentid = " + elFile.getChild("extfolderid").getTextTrim());
				
				file.addContent(new Element("parentid")
						.setText(elFile.getChild("extfolderid").getTextTrim()));

				log.debug("name = " + elFile.getChild("name").getTextTrim());
				
				file.addContent(new Element("name").setContent(XmlHelper
					.AsCDATA(elFile.getChild("name").getTextTrim())));

				log.debug("titel = " + elFile.getChild("titel").getTextTrim());
				file.addContent(new Element("titel").setContent(XmlHelper
						.AsCDATA(elFile.getChild("titel").getTextTrim())));
				// oberbegriff and info are optional and are left out when missing, while name,
				// titel, extfolderid and probaugid are required.
				if (elFile.getChild("oberbegriff") != null) {
					
					file.addContent(new Element("oberbegriff")
							.setContent(XmlHelper.AsCDATA(elFile.getChild("oberbegriff")
									.getTextTrim())));
				}
				if (elFile.getChild("info") != null) {
					file.addContent(new Element("info")
							.setContent(XmlHelper.AsCDATA(elFile.getChild("info")
									.getTextTrim())));
				}

				// Only params named docdate, suffix or size are used, and others are skipped; a
				// param with no name attribute makes compareTo throw, which aborts the whole job.
				List itemsElements = elFile.getChildren("param");
				Element item;

				for (int i = 1; i <= itemsElements.size(); i++) {
				    item = (Element)itemsElements.get(i - 1);
				    // The docdate param's own text is not used; the date is looked up from the
				    // probaugid, so the param only asks for the element to be sent.
				    if (item.getAttributeValue("name").compareTo("docdate") == 0) {
				    	docdate = pbh.GetDocDateByProbaugId(elFile.getChild("probaugid").getTextTrim());
				    	log.debug("docdate = " + docdate);

				    	file.addContent(new Element("docdate").setContent(XmlHelper
				    						.AsCDATA(docdate)));
				    } else if (item.getAttributeValue("name").compareTo("suffix") == 0) {
				    	suffix = item.getTextTrim();
				    	log.debug("suffix = " + suffix);
				    	file.addContent(new Element("suffix").setContent(XmlHelper
				    			.AsCDATA(suffix)));
				    } else if (item.getAttributeValue("name").compareTo("size") == 0) {
				    	size = item.getTextTrim();
				    	log.debug("size = " + size);
						file.addContent(new Element("size").setContent(XmlHelper
												.AsCDATA(size)));
				    }
				}

				//Datei aus Share kopieren
				if (!isInsideBaseFolder(elFile.getChild("name").getTextTrim())
						|| !isInsideBaseFolder(elFile.getChild("content").getTextTrim())) {
					// A name or content path with a ".." segment is rejected before anything is
					// copied, so the temp file and the share read stay inside their base folders.
					throw new IllegalArgumentException("Ungültiger Dateipfad: "
							+ elFile.getChild("name").getTextTrim() + " / "
							+ elFile.getChild("content").getTextTrim());
				}
				// The copy lands in the job's temp folder under the file name, and that name is
				// what the content element below points to.
				String tmpfile = tempverzeichnis + File.separator + elFile.getChild("name").getTextTrim();
				
				// The source is the trimmed exchange folder joined with the content path, read
				// through the SMB settings from the preferences.
				FileUtil fileutil = new FileUtil(pr.getSelmevioBauExchangeFolder().trim() 
						                        + File.separator + elFile.getChild("content").getTextTrim(),
						                         pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
                                                 pr.getLmCompatibility(),
                                                 pr.getSmbHostname(), pr.isIgnoreCifs());
				
				// A source that does not exist is skipped without an error, and the job is still
				// built with the content element.
				if ( fileutil.FileExists() ) {
					fileutil.copyTo(tmpfile, pr.getLmCompatibility());
				}
				
				file.addContent(new Element("content")
						.setContent(XmlHelper.AsCDATA(elFile.getChild("name").getTextTrim())));

				//Austauschverzeichnis aufräumen
				pbh.DeleteOlderFiles(pr.getSelmevioBauExchangeFolder().trim());
				
				Element keyset = null;
				
				// Outside the net version the keyword set comes from the database; in the net
				// version it comes from the job's own keyset element.
				if (!pr.isUseNetVersion()) {
					log.debug("nach Datenbank öffnen!");
					
					log.debug("Id : " + elFile.getChild("probaugid").getTextTrim());
					
					// probaugid needs at least 23 characters; for example,
					// "1234WXYZ000000000000056" gives jahr 1234, og "WXYZ" and az 56.
					Integer jahr = Integer.parseInt(elFile.getChild("probaugid").getTextTrim().substring(0, 4));

					log.debug("nach jahr lesen!");
					
					String og    = elFile.getChild("probaugid").getTextTrim().substring(4, 8);
					
					log.debug("nach og lesen!");
					
					Long az      = Long.parseLong(elFile.getChild("probaugid").getTextTrim().substring(8, 23));
					
					log.debug("nach az lesen!");
					
					// The keyword set's "dms" child is the source for the keyset-based
					// placeholders in getSchlagwort.
					keyset = pbh.getDMSNodesVorgang(jahr, og, az, "");
					// Schlagworte übermitteln
					
					Element schlagworte = this.getSchlagworte(jahr, og, az, elFile, keyset.getChild("dms"), tmpfile);

					file.addContent(schlagworte);
				} else {
					// The keyset is cloned because a JDOM element that already has a parent cannot
					// be added to another one.
					keyset = (Element)elFile.getChild("keyset").clone();
				}
				
				//ggf. weitere Elemente hinzufügen
				if (keyset != null) {
					file.addContent(keyset);
				}
				
				// Closing here and again in finally does no harm, because CloseDatabase ignores a
				// null connection.
				CloseDatabase();
								
				root.addContent(file);
			} catch (Exception ex) {
				log.error(ex.toString());
				// Any failure is logged and passed on, and the finally still closes the
				// connection.
				throw ex;
			} finally {
				CloseDatabase();
			}

		}
		doc.addContent(root);

		return doc;
	}
	
	/**
	 * Splits on both slash kinds and rejects the path only when a trimmed segment is exactly "..";
	 * for example, "a/../b" and "a\ .. \b" fail, while "..x/b" passes.
	 */
	private static boolean isInsideBaseFolder(String relativePath) {
		for (String part : relativePath.split("[/\\\\]")) {
			if (part.trim().equals("..")) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Reads the keyword mapping file named in the preferences and returns a "schlagworte" element
	 * with one name/value pair per entry that has a non-empty NAME; if the file is missing, it
	 * logs an error and returns the element empty.
	 */
	private Element getSchlagworte(Integer jahr, String og, Long az, Element elFile, Element elKeyset, String datei) throws Exception {
		Element schlagworte = new Element("schlagworte");
		
        try
        {
            String xmlFile = pr.getDocVerschlagwortung();
            // When no mapping file is configured, no keywords are read and the empty element is
            // returned.
            if (xmlFile != "") {
            	File mfile = new File(xmlFile);
            	if (mfile.exists()) {
                    SAXBuilder builder = new SAXBuilder(); 
                    // keine externen Entitäten oder DTDs nachladen
                    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    Document doc = builder.build(xmlFile);
            		
            		Element verschlagwortung = doc.getRootElement();
            		Element schlagwort;
            		List children= verschlagwortung.getChildren();
            		Iterator iterator = children.iterator();
            		Element xmlelement;
            		String schlagw;
            		String elementId;
            		String value;
             		while(iterator.hasNext()) {
            			xmlelement = (Element)iterator.next();
            			
            			// Each child of the root must have NAME and VALUE children; entries with
            			// an empty NAME are skipped.
            			if(xmlelement.getChild("NAME").getTextTrim().length() > 0) {
            				elementId = xmlelement.getChild("NAME").getTextTrim();
            				value = xmlelement.getChild("VALUE").getTextTrim();

            				// Platzhalter {ID} durch den Schlagwort-Wert ersetzen
            				int start = value.indexOf("{");
            				// Replaces each {ID} with its value; for example, "{AZ}-{JAHR}" with
            				// az 56 and jahr 1234 becomes "56-{JAHR}" and then "56-1234". A "{"
            				// with no "}" after it ends the loop and stays as it is.
            				while(start >= 0 && value.indexOf("}", start) > start) {
            					schlagw = value.substring(start, value.indexOf("}", start) + 1);
            					String ersatz = getSchlagwort(jahr, og, az, schlagw.substring(1,schlagw.length() - 1), elFile, elKeyset, datei);
            					value = value.substring(0, start) + ersatz + value.substring(start + schlagw.length());
            					// The search goes on after the inserted text, so braces inside a
            					// replacement are never expanded again.
            					start = value.indexOf("{", start + ersatz.length());
            				}
            				
                    		schlagwort = new Element("schlagwort");
            				
            				schlagwort.addContent(new Element("name").setContent(XmlHelper.AsCDATA(elementId)));
            				schlagwort.addContent(new Element("value").setContent(XmlHelper.AsCDATA(value)));
            				
            				schlagworte.addContent(schlagwort);
            			}
            		}
            	}else {
            		// Only RemoteException is wrapped below, so other parse or lookup errors reach
            		// the caller unchanged.
            		log.error("Die Datei " + xmlFile + " für die Verschlagwortung konnte nicht gefunden werden");
            	}
            }

        }
        catch (RemoteException ex)
        {
            log.error("Fehler in Methode -> VerschlagwortungDokument : " + ex.toString());
            throw new Exception(ex.toString());
        }
 		
		return schlagworte;
	}
	
	/**
	 * Returns the value for one placeholder id, case-insensitive; an unknown id gives "", and any
	 * exception is logged and also gives "", so a bad placeholder disappears from the value.
	 */
	private String getSchlagwort(Integer jahr, String og, Long az, String schlagwortId, Element elFile, Element elKeyset, String datei) throws Exception {
		String id, ret = "";
		
		log.debug("Prüfe Schlagwort: " + schlagwortId);
		
		try {
			id = schlagwortId.toUpperCase();
			
			if(id.equals("JAHR")) {
				ret = jahr.toString();
			}else if (id.equals("OG")){
				ret = og;
 			}else if (id.equals("AZ")){
 				ret = az.toString();
 			}else if (id.equals("ORDNERSTRUKTUR")){
				ret = getFolderNames(Integer.parseInt(elFile.getChild("extfolderid").getTextTrim())); 				
 			}else if (id.equals("PROBAUGID")){
 				ret = elFile.getChild("probaugid").getTextTrim();
 			}else if (id.equals("DOCDATUM")){
				// Uses the pbh field set by CreatePutFileDocument; when no document date is found,
				// the temp copy's modification date in dd.MM.yyyy form is used instead.
				ret = pbh.GetDocDateByProbaugId(elFile.getChild("probaugid").getTextTrim());
				if (ret.trim().compareToIgnoreCase("") == 0) {
					// File.lastModified returns 0 for a missing file, so the fallback then formats
					// the epoch date.
					File mfile = new File(datei);
					SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
					ret = sdf.format(mfile.lastModified());
				}
 			}else if (id.equals("MEDIUMSBEZEICHNUNG")){
 				ret = elFile.getChild("titel").getTextTrim();
            }else if (id.equals("ANTRAGSTELLER.EMAIL")){
				// Single quotes in og are doubled for the SQL literal; with no matching row the
				// value is "".
				String sqlstr = "SELECT FELD19 FROM BAUGAST WHERE FELD1 = " + jahr + " AND FELD2 = '" + og.replace("'", "''") + "' AND FELD3 = " + az;
				Statement stmt = dbmain.getActiveStatement();
				ResultSet rs = stmt.executeQuery(sqlstr);
				if (rs.next()) {
                   ret = Helper.getStringValue(rs, 1);
				} else {
					ret = "";
				}
				dbmain.releaseStatement(stmt);
	        //Ab hier elKeyset benutzen			
 			} else if (id.equals("SACHGEBIET") || id.equals("VERFAHRENSART") || 
 				      id.equals("VORHABEN") || id.equals("VORHABENMERKMAL") ||
 				      id.equals("EINGANGSDATUM") || id.equals("VBEZEICHNUNG1")||
 				      id.equals("VBEZEICHNUNG2") || id.equals("VBEZEICHNUNG3") ||
 				      id.equals("VBEZEICHNUNG4") || id.equals("FACHSCHALE") ||
 				      id.equals("VORHABENKOMPLETT")) {

 				// These ids read direct children of the keyset's dms element; VBEZEICHNUNG2 to 4
 				// always give "", and VBEZEICHNUNG1 and VORHABENKOMPLETT both give vorhabentext.
 				if(id.equals("SACHGEBIET")) {
 					ret = elKeyset.getChild("sachgebiet").getTextTrim();
				}else if (id.equals("VERFAHRENSART")){
 					ret = elKeyset.getChild("verfahrensart").getTextTrim();
 				}else if (id.equals("VORHABEN")){
 					ret = elKeyset.getChild("vorhaben").getTextTrim();
				}else if (id.equals("VORHABENMERKMAL")){
 					ret = elKeyset.getChild("vorhabenmerkmal").getTextTrim();
 				}else if (id.equals("EINGANGSDATUM")){
 					ret = elKeyset.getChild("eingangsdatum").getTextTrim(); 				
 				}else if (id.equals("VBEZEICHNUNG1")){
 					ret = elKeyset.getChild("vorhabentext").getTextTrim(); 				
 				}else if (id.equals("VBEZEICHNUNG2")){
 					ret = "";
 				}else if (id.equals("VBEZEICHNUNG3")){
 					ret = ""; 				
 				}else if (id.equals("VBEZEICHNUNG4")){
 					ret = ""; 				
 				}else if (id.equals("VORHABENKOMPLETT")){
 					ret = elKeyset.getChild("vorhabentext").getTextTrim(); 				
 				}else if (id.equals("FACHSCHALE")){
 					
 					int verfahren = 0;

 					// A numeric verfahren is used as it is; a name goes through Fachschale, so
 					// "prowasser" gives 7.
 					if (Helper.isNumeric(elKeyset.getChild("verfahren").getTextTrim())) {
 						verfahren = Integer.parseInt(elKeyset.getChild("verfahren").getTextTrim());
 					} else { 				
 						verfahren = Fachschale(elKeyset.getChild("verfahren").getTextTrim());
 					}
 					
 					// Numbers 1 to 12 each have their own label; any other number, such as the 13
 					// that Fachschale returns for unknown names, or 0, gets the default label.
 					switch (verfahren) {
 						case 1 :
 				        	  ret = "ProBAUG";
 				        	  break;
 						case 2 :
		        			  ret = "ProBAUG/WP";
				        	  break;
 						case 3 :
		        			  ret = "ProDENKMAL";
				        	  break;
 						case 4 :
		        			  ret = "ProORDNUNG";
				        	  break;
 						case 5 :
		        			  ret = "ProBRANDSCHUTZ";
				        	  break;
 						case 6 :
		        			  ret = "ProPLANUNG";
				        	  break;
 						case 7 :
		        			  ret = "ProWASSER";
				        	  break;
 						case 8 :
		        			  ret = "ProABFALL";
				        	  break;
 						case 9 :
		        			  ret = "ProLANDSCHAFT";
				        	  break;
 						case 10 :
		        			  ret = "ProUMWELT";
				        	  break;
 						case 11 :
		        			  ret = "ProNATUR";
				        	  break;
 						case 12 :
		        			  ret = "ProIMMISSIONSSCHUTZ";
				        	  break;
 						default:
		        			  ret = "ProGEWERBE";
				        	  break;
 							
 					}
 				} 					
 				//Ab hier elKeyset/Antragsteller benutzen			
 			}else if (id.equals("ANTRAGSTELLER.ANREDE") || id.equals("ANTRAGSTELLER.NAME") ||
 					  id.equals("ANTRAGSTELLER.TELNR") || id.equals("ANTRAGSTELLER.STRASSE") ||
 					  id.equals("ANTRAGSTELLER.HNR") || id.equals("ANTRAGSTELLER.PLZ") || 
 					  id.equals("ANTRAGSTELLER.ORT") || id.equals("ANTRAGSTELLER.VNAME") ||
 					  id.equals("ANTRAGSTELLER.NAMEKOMPLETT"))  {
 			 			// An antragsteller element with no children leaves the value ""; a missing
 			 			// antragsteller element throws and is caught as "".
 			 			if(!elKeyset.getChild("antragsteller").getChildren().isEmpty()) {
 						if (id.equals("ANTRAGSTELLER.ANREDE")){
 							ret = elKeyset.getChild("antragsteller").getChild("anrede").getTextTrim();
 						}else if (id.equals("ANTRAGSTELLER.NAME")){
 							ret = elKeyset.getChild("antragsteller").getChild("name").getTextTrim();
 						}else if (id.equals("ANTRAGSTELLER.TELNR")){
 							ret = elKeyset.getChild("antragsteller").getChild("telefon").getTextTrim();
 						}else if (id.equals("ANTRAGSTELLER.STRASSE")){
 							ret = elKeyset.getChild("antragsteller").getChild("strasse").getTextTrim(); 				
 						}else if (id.equals("ANTRAGSTELLER.HNR")){
 							ret = elKeyset.getChild("antragsteller").getChild("hnr").getTextTrim(); 				
 						}else if (id.equals("ANTRAGSTELLER.PLZ")){
  							ret = elKeyset.getChild("antragsteller").getChild("plz").getTextTrim(); 				
 						}else if (id.equals("ANTRAGSTELLER.ORT")){
  							ret = elKeyset.getChild("antragsteller").getChild("ort").getTextTrim(); 				
 						}else if (id.equals("ANTRAGSTELLER.VNAME")){
  							ret = elKeyset.getChild("antragsteller").getChild("vorname").getTextTrim(); 				
 						}else if (id.equals("ANTRAGSTELLER.NAMEKOMPLETT")){
  							ret = elKeyset.getChild("antragsteller").getChild("vorname").getTextTrim() + " " + elKeyset.getChild("antragsteller").getChild("name").getTextTrim();
 						}
 					}
 				}else if (id.equals("STAMMDATENTEXT1") || id.equals("STAMMDATENTEXT2") ||
						  id.equals("ZUST_SB")) {
	 
					ret = "";
 				
					if (id.equals("STAMMDATENTEXT1")) {
 					ret = elKeyset.getChild("zusatzfeld1").getTextTrim();
	            } else if (id.equals("STAMMDATENTEXT2")) {
 					ret = elKeyset.getChild("zusatzfeld2").getTextTrim();
	            } else if (id.equals("ZUST_SB")) {
	        		
	        		// ZUST_SB reads column 28 of the first matching row and trims it; with no row
	        		// the value stays "".
	        		String sqlstr = "SELECT * FROM BAUG WHERE FELD1 = " + jahr.toString() + " AND FELD2 ='" + og.replace("'", "''") + "' AND FELD3 = " + az.toString();
	        		log.debug(sqlstr);
					Statement stmt2 = dbmain.getActiveStatement();
					ResultSet rs2 = stmt2.executeQuery(sqlstr);
	        		if (rs2.next()) {
			        	ret = Helper.getStringValue(rs2, 28).trim();
	        		}
					dbmain.releaseStatement(stmt2);
	            }
 				//Ab hier elKeyset/Strassen benutzen			
 			}else if (id.equals("STRASSE.ORT") || id.equals("STRASSE.NAME") ||
 					  id.equals("STRASSE.HNR") || id.equals("STRASSE.GESAMT_MIT_ORT") ||
 					  id.equals("STRASSE.GESAMT_OHNE_ORT")) {
 				// Builds one value from all strassen entries: single fields are joined with ", ",
 				// and whole addresses with "; ", for example "Weg 1; Platz 2".
 				if(!elKeyset.getChild("strassen").getChildren().isEmpty()) {
 					Element strassen = elKeyset.getChild("strassen");
 					Element strasse;
 					List strIterator = strassen.getChildren();
 					Iterator iterator = strIterator.iterator();
 					ret = "";
 					
 					while(iterator.hasNext()) {
						strasse = (Element)iterator.next();
 						if (id.equals("STRASSE.ORT")){
				        	if (ret.trim() == "") {
				        		ret = strasse.getChild("bauort").getTextTrim();
				        	} else {
 				        		ret +=  ", " + strasse.getChild("bauort").getTextTrim();
				        	}				    	  
 						}else if (id.equals("STRASSE.NAME")){
				        	if (ret.trim() == "") {
				        		ret = strasse.getChild("strasse").getTextTrim();
				        	} else {
 				        		ret += ", " + strasse.getChild("strasse").getTextTrim();
				        	}				    	  
 						}else if (id.equals("STRASSE.HNR")){
 				        	if (ret.trim() == "") {
				        		ret = strasse.getChild("hnr").getTextTrim();
				        	} else {
 				        		ret += ", " + strasse.getChild("hnr").getTextTrim();
				        	}				    	  
 						} else if (id.equals("STRASSE.GESAMT_MIT_ORT")) {
 				        	if (ret.trim() == "") {
				        		ret = strasse.getChild("bauort").getTextTrim() + ", " + 
 				        			  strasse.getChild("strasse").getTextTrim() + " " +
 				        		      strasse.getChild("hnr").getTextTrim();
				        	} else {
 				        		ret += "; " + strasse.getChild("bauort").getTextTrim() + ", " + 
								       strasse.getChild("strasse").getTextTrim() + " " +
							           strasse.getChild("hnr").getTextTrim();
				        	}				    	  
 						}
 						else if (id.equals("STRASSE.GESAMT_OHNE_ORT")) {
 				        	if (ret.trim() == "") {
				        		ret =  strasse.getChild("strasse").getTextTrim() + " " +
 				        		       strasse.getChild("hnr").getTextTrim();
 				        	} else {
 				        		ret += "; " + strasse.getChild("strasse").getTextTrim() + " " +
 				        		       strasse.getChild("hnr").getTextTrim();
 				        	}				    	  
 						}
 					}
 				}
 				//Ab hier elKeyset/Kataster benutzen			
 				} else if (id.equals("KATASTER.ORT") || id.equals("KATASTER.GEMARKUNG") || 
 					  id.equals("KATASTER.FLUR") || id.equals("KATASTER.FLURSTUECK") ||
 					  id.equals("KATASTER.GESAMT_MIT_ORT") || id.equals("KATASTER.GESAMT_OHNE_ORT")) {
 					 // Same joining as for strassen; a flur of "~" is left out, so bauort "O",
 					 // gemarkung "G", flur "~" and flurstueck "12" give "O - G, Flurstk: 12" for
 					 // KATASTER.GESAMT_MIT_ORT.
 					 if(!elKeyset.getChild("kataster").getChildren().isEmpty()) {
						Element kataster = elKeyset.getChild("kataster");
						Element kat;
	 					List kataIterator = kataster.getChildren();
 						Iterator iterator = kataIterator.iterator();
	 					ret = "";
 					
	 					while(iterator.hasNext()) {
 							kat = (Element)iterator.next();
	 						if (id.equals("KATASTER.ORT")){
					        	if (ret.trim() == "") {
					        		ret = kat.getChild("bauort").getTextTrim();
					        	} else {
	 				        		ret +=  ", " + kat.getChild("bauort").getTextTrim();
					        	}				    	  
	 						}else if (id.equals("KATASTER.GEMARKUNG")){
					        	if (ret.trim() == "") {
					        		ret = kat.getChild("gemarkung").getTextTrim();
					        	} else {
	 				        		ret += ", " + kat.getChild("gemarkung").getTextTrim();
					        	}				    	  
	 						}else if (id.equals("KATASTER.FLUR")){
	 				        	if (ret.trim() == "") {
	 				        		// For KATASTER.FLUR, "~" entries add nothing, so only real
	 				        		// flur values appear in the list.
	 				        		if (!"~".equals(kat.getChild("flur").getTextTrim())) {
					        		    ret = kat.getChild("flur").getTextTrim();
					        	    }
					        	} else {
	 				        		if (!"~".equals(kat.getChild("flur").getTextTrim())) {
	 				        			ret += ", " + kat.getChild("flur").getTextTrim();
	 				        		}
	 				        	}				    	  
 							}else if (id.equals("KATASTER.FLURSTUECK")){
	 				        	if (ret.trim() == "") {
					        		ret = kat.getChild("flurstueck").getTextTrim();
					        	} else {
	 				        		ret += ", " + kat.getChild("flurstueck").getTextTrim();
	 				        	}				    	  
	 						} else if (id.equals("KATASTER.GESAMT_MIT_ORT")) {
	 				        	if (ret.trim() == "") {
	 				        		// With flur "3", the same entry gives "O - G, Flur: 3,
	 				        		// Flurstk: 12".
	 				        		if (!"~".equals(kat.getChild("flur").getTextTrim())) {
	 				        			ret = kat.getChild("bauort").getTextTrim() + " - " +
					        			kat.getChild("gemarkung").getTextTrim() + ", " +
 				        			    "Flur: " + kat.getChild("flur").getTextTrim() + ", "  +
					                    "Flurstk: " + kat.getChild("flurstueck").getTextTrim();
	 				        	    } else {
	 				        	    	ret = kat.getChild("bauort").getTextTrim() + " - " +
					                           kat.getChild("gemarkung").getTextTrim().trim() + ", " + 
  					                           "Flurstk: " + kat.getChild("flurstueck").getTextTrim();					        
	 				        		}
  					        	} else {
	 				        	    if (!"~".equals(kat.getChild("flur").getTextTrim())) {
	 				        	    	ret += "; " + 
	 				        					   kat.getChild("bauort").getTextTrim() + " - " +
					                           kat.getChild("gemarkung").getTextTrim().trim() + ", " +
 					                           "Flur: " + kat.getChild("flur").getTextTrim() + ", " + 
   					                           "Flurstk: " + kat.getChild("flurstueck").getTextTrim();					        
						        	} else {
	 				        	    	ret += "; " + 
	 				        					   kat.getChild("bauort").getTextTrim() + " - " +
					                           kat.getChild("gemarkung").getTextTrim() + ", " +
		                                       "Flurstk: " + kat.getChild("flurstueck").getTextTrim();					        
	 				        		} 
	 				            }				    	  
	 						} else if (id.equals("KATASTER.GESAMT_OHNE_ORT")) {
	 							if (ret.trim() == "") {
	 				        		if (!"~".equals(kat.getChild("flur").getTextTrim())) {
	 				        			ret = kat.getChild("gemarkung").getTextTrim() + ", " +
 				        			    "Flur: " + kat.getChild("flur").getTextTrim() + ", "  +
					                    "Flurstk: " + kat.getChild("flurstueck").getTextTrim();
	 				        	    } else {
	 				        	    	ret = kat.getChild("gemarkung").getTextTrim().trim() + ", " +
 					                           "Flurstk: " + kat.getChild("flurstueck").getTextTrim();					        
	 				        		}
 					        	} else {
	 				        	    if (!"~".equals(kat.getChild("flur").getTextTrim())) {
	 				        	    	ret += "; " + 
					                           kat.getChild("gemarkung").getTextTrim() + ", " +
 					                           "Flur: " + kat.getChild("flur").getTextTrim() + ", " + 
   					                           "Flurstk: " + kat.getChild("flurstueck").getTextTrim();					        
						        	} else {
	 				        	    	ret += "; " +
					                           kat.getChild("gemarkung").getTextTrim() + ", " +
		                                   "Flurstk: " + kat.getChild("flurstueck").getTextTrim();					        
	 				        		} 
 				            }				    	  
	 						}
	 					}
	 				}
	 			}
 			} catch(Exception ex) {
			// The error is logged together with the placeholder id, and the value falls back to
			// "".
			log.error("Fehler in Methode -> getSchlagwort: " + ex.toString());
			log.error("für Schlagwort: " + schlagwortId);
			ret = "";
		}
 		return ret;
	}
	
	/**
	 * Maps a name to its number, case-insensitive; "probaug" gives 1 and "pronatur" gives 11,
	 * while "progewerbe" and every unknown name give 13.
	 */
	public static Integer Fachschale(String Verfahren)
	{
		Integer ret = 0;

		if (Verfahren.equalsIgnoreCase("probaug")) ret = 1;
		else if (Verfahren.equalsIgnoreCase("prowp")) ret = 2;
		else if (Verfahren.equalsIgnoreCase("prodenkmal")) ret = 3;
		else if (Verfahren.equalsIgnoreCase("proordnung")) ret = 4;
		else if (Verfahren.equalsIgnoreCase("probrandschutz")) ret = 5;
		else if (Verfahren.equalsIgnoreCase("proplanung")) ret = 6;
		else if (Verfahren.equalsIgnoreCase("prowasser")) ret = 7;
		else if (Verfahren.equalsIgnoreCase("proabfall")) ret = 8;
		else if (Verfahren.equalsIgnoreCase("prolandschaft")) ret = 9;
		else if (Verfahren.equalsIgnoreCase("proumwelt")) ret = 10;
		else if (Verfahren.equalsIgnoreCase("pronatur")) ret = 11;
		else if (Verfahren.equalsIgnoreCase("progewerbe")) ret = 13;
		else ret = 13;
		
		return ret;
	}
	
	/**
	 * Always throws, so putfilepart jobs cannot be built by this converter.
	 */
	public Document CreatePutFilePartDocument(Element job) throws Exception
	{
		throw new Exception("Function not implemented");
	}
	
	/**
	 * Builds the "putfolder" job and fills verfahren with a comma-separated list of numbers found
	 * for the folder; without a folder child only the name is returned.
	 */
	public Document CreatePutFolderDocument(Element job) throws Exception
	{
		int i = 0;
		String fachschalen = "";
		String mtext = "";
		
		Document doc = new Document();
		Element root = new Element("job");

		root.addContent(new Element("name").setText("putfolder"));
		if (job.getChild("folder") != null)
		{
			log.debug("Folder wurde angehaengt!");
			
			try
			{
				Element elFolder = job.getChild("folder");
				Element folder = new Element("folder");

				// extfolderid must parse as an int; it is both copied and used in the queries
				// below.
				int folderId = Integer.parseInt(elFolder.getChild("extfolderid").getTextTrim());
				
				folder.addContent(new Element("name").setContent(XmlHelper
						.AsCDATA(elFolder.getChild("name").getTextTrim())));
				folder.addContent(new Element("extfolderid").setText(elFolder.getChild("extfolderid").getTextTrim()));
				folder.addContent(new Element("parentid").setText(elFolder.getChild("parentfolderid").getTextTrim()));
				
				log.debug("Vor Datenbank öffnen!");

				OpenDatabase();
				
				log.debug("nach Datenbank öffnen!");

				// The net version looks up the distinct Verfahren of all medium groups linked to
				// folders with this Nr, and turns each one into a number through getFachschalenID.
				if (pr.isUseNetVersion()) {
					//bei Net Version aus Folder Id die Fachschalen bestimmen
					
					boolean gefunden = false;
					String sqlstr = "SELECT DISTINCT Verfahren FROM PBPMediengruppe WHERE Id IN (SELECT MedienGruppe_Key1 FROM PBPMediengruppeOrdner WHERE Ordner_Key1 IN (SELECT Id FROM PBPMedienordner WHERE Nr = " + folderId + ")) ORDER BY Verfahren";
					log.debug(sqlstr);
					Statement stmt = dbmain.getActiveStatement();
					ResultSet rs = stmt.executeQuery(sqlstr);
					while (rs.next()) {
						gefunden = true;
						
						int iID = ProBaugAllgNg.getFachschalenID(Helper.getStringValue(rs, 1));
						fachschalen += "," + iID;
					}
					// Every entry was added with a leading comma, so removing the first character
					// turns ",1,3" into "1,3".
					if (fachschalen.length() > 0) {
						fachschalen = fachschalen.substring(1);
					}
					
					// When nothing is found for a negative id: -999 gives "1"; -9 and -8 give the
					// installed numbers from 2 on; -7, -6, -5, -4, -3 and -1 give all installed
					// numbers; any other negative id, such as -2, gives "1".
					if (!gefunden && folderId < 0) {
						switch(folderId) {
						  case -999 :
							  	fachschalen = "1";
							 	break;
						  case -9 :
							 	fachschalen = getInstalledFachschalen(2);
							 	break;
						  case -8 :
							  	fachschalen = getInstalledFachschalen(2);
							  	break;
						  case -7 :
							  	fachschalen = getInstalledFachschalen();
							  	break;
						  case -6 :
							  	fachschalen = getInstalledFachschalen();
							  	break;
						  case -5 :
							  	fachschalen = getInstalledFachschalen();
							  	break;
						  case -4 :
							  	fachschalen = getInstalledFachschalen();
							  	break;
						  case -3 :
							  	fachschalen = getInstalledFachschalen();
							  	break;
						  case -1 :
							  	fachschalen = getInstalledFachschalen();
							  	break;
						  default:
							  fachschalen = "1";
						  }
					}
					
					dbmain.releaseStatement(stmt);
				} else {
					//bei Normal Version aus Folder Id die Zusatzdatenbanken bestimmen

					String sqlstr = "SELECT * FROM MEDGRP WHERE FELD1 = " + folderId;
					log.debug(sqlstr);
					Statement stmt = dbmain.getActiveStatement();
					ResultSet rs = stmt.executeQuery(sqlstr);
					if (rs.next()) {
						String config = "de.selmevio.service.dmsservice.configfile";
						if (pr.getClient() != null) {
							config = config + "."
									+ pr.getClient();
						}

						ProBaugHelper pbh = new ProBaugHelper(dbmain, new ProBaugPreferences(config));
						mtext = Helper.getStringValue(rs, 4);
						// Reads at most 13 flags and keeps only installed numbers; for example,
						// "1010" with all installed gives "1,3".
						for (i = 0; i < mtext.length() && i < 13; i ++) {
							if (pbh.IsFachschaleInstalled(i + 1)) { 
							    if (mtext.substring(i, i + 1).equalsIgnoreCase("1")) {
							    	fachschalen += "," + (i + 1) ;
							    }
							}
						}
						if (fachschalen.length() > 0) {
							fachschalen = fachschalen.substring(1);
						}
					} else {
						// When there is no row, the same negative-id table applies; a non-negative
						// id with no row leaves verfahren empty.
						if (folderId < 0) {
							switch(folderId) {
							  case -999 :
								  	fachschalen = "1";
								 	break;
							  case -9 :
								 	fachschalen = getInstalledFachschalen(2);
								 	break;
							  case -8 :
								  	fachschalen = getInstalledFachschalen(2);
								  	break;
							  case -7 :
								  	fachschalen = getInstalledFachschalen();
								  	break;
							  case -6 :
								  	fachschalen = getInstalledFachschalen();
								  	break;
							  case -5 :
								  	fachschalen = getInstalledFachschalen();
								  	break;
							  case -4 :
								  	fachschalen = getInstalledFachschalen();
								  	break;
							  case -3 :
								  	fachschalen = getInstalledFachschalen();
								  	break;
							  case -1 :
								  	fachschalen = getInstalledFachschalen();
								  	break;
							  default:
								  fachschalen = "1";
							  }
						}
					}
					
					dbmain.releaseStatement(stmt);
				}
				
				log.debug("Vor Datenbank schließen!");
				
				// Closed here so the connection is released before the document is finished; the
				// finally then finds dbmain null.
				CloseDatabase();

				log.debug("nach Datenbank schließen!");
				
				folder.addContent(new Element("verfahren").setText(fachschalen));

				root.addContent(folder);
			} catch (Exception ex) {
				log.error(ex.toString());
				throw ex;
			} finally {
				CloseDatabase();
			}
		}
		doc.addContent(root);
		
		return doc;
	}

	/**
	 * Makes a "changefolder" job; on a missing child the error is only logged, and the job is
	 * returned without its folder element.
	 */
	public Document CreateChangeFolderDocument(Element job) throws Exception
	{
		Document doc = new Document();
		Element root = new Element("job");

		root.addContent(new Element("name").setText("changefolder"));
		if (job.getChild("folder") != null)
		{
			log.debug("Folder wurde geändert!");
			try
			{
				Element elFolder = job.getChild("folder");
				Element folder = new Element("folder");

				folder.addContent(new Element("name").setContent(XmlHelper
						.AsCDATA(elFolder.getChild("name").getTextTrim())));

				folder.addContent(new Element("extfolderid").setText(elFolder.getChild("extfolderid").getTextTrim()));
				folder.addContent(new Element("parentid").setText(elFolder.getChild("parentfolderid").getTextTrim()));

				// The folder is added last, so a failure on any earlier line leaves it out
				// completely.
				root.addContent(folder);
			} catch (Exception ex)
			{
				log.info(ex.toString());
			}
		}
		doc.addContent(root);
		
		return doc;
	}
	
	/**
	 * Needs a file child with extdocumentid, name, titel and caption; the values go both directly
	 * under the job and into a nested file element.
	 */
	public Document CreateUpdateFileInfo(Element job) throws Exception{
		Document doc = new Document();
		// Hole File-Element
		Element elFile = job.getChild("file");
		// erzeuge neuen Haupt-Knoten für den Job
		Element root = new Element("job");
		// erzeuge einen neuen Knoten für ein Dokument 
		Element file = new Element("file");

		file.addContent(new Element("extdocumentid").setText(elFile.getChild("extdocumentid").getTextTrim()));
		file.addContent(new Element("name").setContent(XmlHelper.AsCDATA(elFile.getChild("name").getTextTrim())));
		file.addContent(new Element("titel").setContent(XmlHelper.AsCDATA(elFile.getChild("titel").getTextTrim())));
			
		// The root gets filename from the file's name, and caption appears only at root level.
		root.addContent(new Element("name").setText("updatefileinfo"));
		root.addContent(new Element("extdocumentid").setText(elFile.getChild("extdocumentid").getTextTrim()));
		root.addContent(new Element("caption").setText(elFile.getChild("caption").getTextTrim()));
		root.addContent(new Element("titel").setText(elFile.getChild("titel").getTextTrim()));
		root.addContent(new Element("filename").setText(elFile.getChild("name").getTextTrim()));
	    root.addContent(file);
		
		doc.addContent(root);

		return doc;
  		
	}
	
	/**
	 * Makes a "filesize" job that carries only the trimmed extdocumentid.
	 */
	public Document CreateFilesize(Element job) throws Exception
	{
		Document doc = new Document();
		Element root = new Element("job");

		root.addContent(new Element("name").setText("filesize"));
		root.addContent(new Element("extdocumentid")
				.setText(job.getChild("extdocumentid").getTextTrim()));
		doc.addContent(root);

		return doc;
	}

	/**
	 * Returns the comma-separated numbers from 1 to 13 that are installed; it needs an open
	 * dbmain.
	 */
	public String getInstalledFachschalen() {
		int i = 0;
		String fachschalen = "";
		
		if (!pr.isUseNetVersion()) {
			for (i = 1; i <= 13; i++) {
				try {
					// A number counts as installed when a query on its BG10 table succeeds; a
					// missing table throws and the number is skipped.
					String sqlstr = "SELECT MIN(FELD1) FROM BG10" + ProBaugHelper.getTabellenZusatz(i);
					log.debug(sqlstr);
					Statement stmt = dbmain.getActiveStatement();
					// schlägt fehl, wenn die Tabelle der Fachschale fehlt
					try {
						stmt.executeQuery(sqlstr);
					} finally {
						dbmain.releaseStatement(stmt);
					}
					fachschalen += "," + i;
				} catch (Exception e) {
					log.debug("folgende Fachschale ist nicht installiert: " + i);
				}
			}
		} else {
			// In the net version one query returns all Verfahren, each mapped to its number; if
			// the query fails, the list stays empty.
			try {
				String sqlstr = "SELECT DISTINCT Verfahren FROM PBPVerfahrensart ORDER BY Verfahren";
				
				log.debug(sqlstr);
				Statement stmt = dbmain.getActiveStatement();
				ResultSet rs = stmt.executeQuery(sqlstr);
				while (rs.next()) {
					fachschalen += "," + ProBaugAllgNg.getFachschalenID(Helper.getStringValue(rs, 1));
				}
				dbmain.releaseStatement(stmt);
			} catch (Exception e) {
				log.debug("folgende Fachschale ist nicht installiert: " + i);
			}
			
		}
		
		if (fachschalen.length() > 0) {
			fachschalen = fachschalen.substring(1);
		}
		
		return fachschalen;
	}


	/**
	 * Like getInstalledFachschalen() but only for numbers from abverfahren up; for example, 2
	 * leaves out 1, and a value above 13 returns "" without any query.
	 */
	public String getInstalledFachschalen(int abverfahren) {
		int i = 0;
		String fachschalen = "";
		
		// Outside the net version each number in the range is checked with its own table query.
		for (i = abverfahren; i <= 13; i++) {
			if (!pr.isUseNetVersion()) {
				try {
					String sqlstr = "SELECT MIN(FELD1) FROM BG10" + ProBaugHelper.getTabellenZusatz(i);
					log.debug(sqlstr);
					Statement stmt = dbmain.getActiveStatement();
					// schlägt fehl, wenn die Tabelle der Fachschale fehlt
					try {
						stmt.executeQuery(sqlstr);
					} finally {
						dbmain.releaseStatement(stmt);
					}
					fachschalen += "," + i;
				} catch (Exception e) {
					log.debug("folgende Fachschale ist nicht installiert: " + i);
				}
			} else {
				try {
					String sqlstr = "SELECT DISTINCT Verfahren FROM PBPVerfahren ORDER BY Verfahren";
					
					log.debug(sqlstr);
					Statement stmt = dbmain.getActiveStatement();
					ResultSet rs = stmt.executeQuery(sqlstr);
					while (rs.next()) {
						int iID = ProBaugAllgNg.getFachschalenID(Helper.getStringValue(rs, 1));  
						// In the net version the single query is filtered by abverfahren, and the
						// loop stops after its first pass.
						if (iID >= abverfahren) {
							fachschalen += "," + ProBaugAllgNg.getFachschalenID(Helper.getStringValue(rs, 1));
						}
					}
					dbmain.releaseStatement(stmt);
				} catch (Exception e) {
					log.debug("folgende Fachschale ist nicht installiert: " + i);
				}
				// die Abfrage liefert bereits alle Verfahren
				break;
			}
		}
		
		if (fachschalen.length() > 0) {
			fachschalen = fachschalen.substring(1);
		}
		
		return fachschalen;
	}
	
	/**
	 * Turns a folder id into a backslash-separated path: fixed names for -9 to -1 and for ids of
	 * -1000 or below, and a database walk up through the parents for any other id.
	 */
	private String getFolderNames(Integer id) throws Exception {
		String ret, mid, sqlstr;
		Statement stmt2;
		ResultSet rs2;
		ret = "";
		mid = "";

		if (id <= -1000) {
				ret = "Grundstücksdatei";
		} else {
			switch(id) {
			  case -9 : ret = "Objektdokumente";
			            break;
			  case -8 : ret = "Bilder / Pläne";
			  			break;
			  case -7 : ret = "Signierte Medien";
			  			break;
			  case -6 : ret = "Dokumente";
			            break;
			  case -5 : ret = "Dokumente|Veröffentlicht";
			            break;
			  case -4 : ret = "eMail|Postausgang";
			  			break;
			  case -3 : ret = "eMail|Posteingang";
			  			break;
			  case -2 : ret = "eMail";
			  			break;
			  case -1 : ret = "Dokumente";
			  			break;
			  // Each row puts its column 2 in front of the path; for example, folder "B" with
			  // parent "A" gives "B\" and then "A\B\".
			  default: sqlstr = "SELECT * FROM MEDGRP WHERE FELD1 = " + id.toString();
				          log.debug(sqlstr);
					   stmt2 = dbmain.getActiveStatement();
					   rs2 = stmt2.executeQuery(sqlstr);
			           while (rs2.next()) {
				          		mid = Helper.getStringValue(rs2, 2);
		         			    
		         			    ret = mid + "\\" + ret;

				          		// Suche nächsthöherer Ordner
		         			    if (Helper.getIntValue(rs2, 3).intValue() > 0) {
		         			    	// When column 3 is positive, the result is replaced by the
		         			    	// parent's row, so the loop climbs until a row without a
		         			    	// positive parent ends the result.
		         			    	sqlstr = "SELECT * FROM MEDGRP WHERE FELD1 = " + Helper.getStringValue(rs2, 3);
		         			    	dbmain.releaseStatement(stmt2);
		         			    	log.debug(sqlstr);
		         			    	stmt2 = dbmain.getActiveStatement();
		         			    	rs2 = stmt2.executeQuery(sqlstr);
		         			    }
			           }
			           dbmain.releaseStatement(stmt2);
		         		// Removes the trailing backslash, so "A\B\" becomes "A\B"; an id with no
		         		// row gives "".
		         		if (ret.length() > 0) {
		         			ret = ret.substring(0, ret.length() - 1);
		         		}
		         		log.debug("Nach Datenbank schließen!");
		         		
		         }
		}
		
		return ret;
	}


}
