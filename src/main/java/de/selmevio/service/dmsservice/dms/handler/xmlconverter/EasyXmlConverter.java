/*
 * Builds the XML request documents that a document-management converter returns, one method per
 * kind of job, all driven by the shared preferences object `pr`. Most builders ignore the job and
 * return a bare `job` root with a `name` child. `CreateGetFileDocument` and
 * `CreatePutFileDocument` build a `REQUEST` that carries a `LOGIN` block from the preferences. The
 * put variant also opens a database through `OpenDatabase`, which sets `dbmain`, and reads case,
 * parcel and street rows keyed by the file's `probaugid`. It turns each value into a numbered
 * `FIELD` through `CreateField` and ends with a `BLOB` field holding the file data.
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

import java.io.File;
import java.security.MessageDigest;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

import sun.misc.BASE64Encoder;

/**
 * Keeps only the preferences between calls. The database handle lives from `OpenDatabase` to
 * `CloseDatabase` inside a single `CreatePutFileDocument` call.
 */
public class EasyXmlConverter implements XmlConverter {

	private static final Logger log = Logger.getLogger(EasyXmlConverter.class);

	/**
	 * Set by `OpenDatabase` and reset to null by `CloseDatabase`, so null means no connection is
	 * open.
	 */
	private DBMain dbmain = null;
	private DMSServicePreferences pr = null;

	/**
	 * Builds the connection from the driver, URL, user and password in the preferences. If
	 * construction throws, the exception is logged and `dbmain` stays null, so a later
	 * `getActiveStatement` call fails inside the caller's try block.
	 */
	private void OpenDatabase()
	{
		try
		{
			dbmain = new DBMain(pr.getDriverClass(),
					pr.getConnectionUrl(),
					pr.getConnectionUser(),
					pr.getConnectionPassword());
		} catch (Exception e)
		{
			log.info(e.toString());
		}
	}
	
	/**
	 * Calling this twice is harmless, because the null check and reset make the second call do
	 * nothing.
	 */
	private void CloseDatabase()
	{
		if (dbmain != null)
		{
			dbmain.CloseDB();
			dbmain = null;
		}
	}


	/**
	 * Only stores the preferences; no connection is opened until a put-file request is built.
	 */
	public EasyXmlConverter(DMSServicePreferences prefs)
	{
		pr = prefs;
	}

	/**
	 * Erstellt das XML für das Akten archivieren
	 */
	public Document CreateArchivingDocument(Element job) throws Exception {
		// The job element is not read here; every call yields the same one-element `job` tree, and
		// the other `job`-style builders below follow the same pattern.
		Document doc = new Document();

		Element root = new Element("job");

		root.addContent(new Element("name").setText("archiv"));
		doc.addContent(root);

		return doc;
	}

	/**
	 * Erstellt das XML für das Löschen einer Datei
	 */
	public Document CreateDeleteFileDocument(Element job) throws Exception {
		Document doc = new Document();

		Element root = new Element("job");

		root.addContent(new Element("name").setText("deletefile"));
		doc.addContent(root);

		return doc;
	}

	/**
	 * Erstellt das XML für das Löschen eines Ordners
	 */
	public Document CreateDeleteFolderDocument(Element job) throws Exception {

		Document doc = new Document();

		Element root = new Element("job");

		root.addContent(new Element("name").setText("deletefolder"));

		doc.addContent(root);

		return doc;
	}

	/**
	 * Erstellt das XML für das Auslesen einer Datei
	 */
	public Document CreateGetFileDocument(Element job) throws Exception {

		// A fresh random id per request goes into `XMLID`, so two requests for the same job still
		// differ.
		String guid = new RandomGUID().toString();

		Document doc = new Document();

		Element root = new Element("REQUEST");
		root.setAttribute("XMLID", guid);

		Element login = new Element("LOGIN");
		// The login block takes request id 0 and the following `DOCUMENT` takes 1, numbering the
		// parts within one request.
		login.setAttribute("REQUESTID","0");
		login.addContent(new Element("USERNAME").setText(pr.getDmsUser()));
        
		Element password = new Element("PASSWORD");
		password.setAttribute("CRYPT", "NONE");		
		// The password is sent Base64-encoded with `CRYPT` set to `NONE`, so it is only encoded,
		// not hashed.
		password.setText(EncodeBASE64(pr.getDmsPwd()));
		login.addContent(password);
		root.addContent(login);

		Element document = new Element("DOCUMENT");
        document.setAttribute("REQUESTID","1");		

		// `EASYDOCREF` is set only when `extdocumentid` exists and is non-blank. A non-empty
		// prefix is prepended: prefix "AB" with id "123" gives "AB123". A null or empty prefix
		// leaves "123".
		if (job.getChild("extdocumentid") != null && 
				job.getChild("extdocumentid").getTextTrim().compareTo("") != 0) 
		{
			if (pr.getPraefix() != null ) {
				if  (pr.getPraefix().compareTo("") != 0) {
					document.setAttribute("EASYDOCREF", pr.getPraefix() + job.getChild("extdocumentid").getTextTrim());
				}
				else document.setAttribute("EASYDOCREF", job.getChild("extdocumentid").getTextTrim());
			}
			else document.setAttribute("EASYDOCREF", job.getChild("extdocumentid").getTextTrim());
		}
		// These attributes take fixed values on every call, whatever the job holds.
		document.setAttribute("BLOBDATA","1");
		document.setAttribute("BLOBID","");
		document.setAttribute("INTFIELD","0");
		document.setAttribute("FIELDID","");
		document.setAttribute("RENDER","0");
		document.setAttribute("IFRCCODEB64","1");
		root.addContent(document);
		doc.addContent(root);
		
		return doc;
	}

	/**
	 * Erstellt das XML für das Auslesen des Ordnerstatus
	 */
	public Document CreateGetStatusDocument(Element job) throws Exception {

		Document doc = new Document();

		Element root = new Element("job");
		root.addContent(new Element("name").setText("getstatus"));

		doc.addContent(root);
		
		return doc;
	}

	/**
	 * Erstellt das XML für das Einlesen/Setzen des Ordnerstatus
	 */
	public Document CreateSetStatusDocument(Element job) throws Exception {

		Document doc = new Document();

		Element root = new Element("job");
		root.addContent(new Element("name").setText("setstatus"));

		doc.addContent(root);

		return doc;
	}

	/**
	 * Erstellt das XML für das Auslesen einer Ordnerstruktur
	 */
	public Document CreateGetFolderDocument(Element job) throws Exception {

		Document doc = new Document();

		Element root = new Element("job");
		root.addContent(new Element("name").setText("getfolder"));

		doc.addContent(root);
		
		return doc;
	}

	/**
	 * Erstellt das XML für das Verschieben einer Datei
	 */
	public Document CreateMoveFileDocument(Element job) throws Exception {


		Document doc = new Document();

		Element root = new Element("job");

		root.addContent(new Element("name").setText("movefile"));

		doc.addContent(root);

		return doc;
	}

	/**
	 * Erstellt das XML für das Verschieben eines Ordners
	 */
	public Document CreateMoveFolderDocument(Element job) throws Exception {

		Document doc = new Document();

		Element root = new Element("job");

		root.addContent(new Element("name").setText("movefolder"));
		
		doc.addContent(root);
		
		return doc;
	}

	/**
	 * Erstellt das XML für das Erzeugen eiener neuen Datei
	 */
	public Document CreatePutFileDocument(Element job) throws Exception {

		String guid = new RandomGUID().toString();
		// Holds the number of fields added so far. Each field gets `fieldcount - 1` right after
		// the increment, so the ids run 0, 1, 2 and so on without gaps.
		int fieldcount = 0;

		Document doc = new Document();

		Element root = new Element("REQUEST");
		root.setAttribute("XMLID", guid);

		Element login = new Element("LOGIN");
		login.setAttribute("REQUESTID","0");
		login.addContent(new Element("USERNAME").setText(pr.getDmsUser()));
        
		Element password = new Element("PASSWORD");
		password.setAttribute("CRYPT", "NONE");
		password.setText(EncodeBASE64(pr.getDmsPwd()));
		login.addContent(password);
		root.addContent(login);
		
		Element imp = new Element("IMPORT");
		imp.setAttribute("REQUESTID", "1");
		imp.setAttribute("POOL",pr.getPool());
		imp.setAttribute("SCHEME",pr.getScheme());
		imp.setAttribute("MODE","SYNC");
		imp.setAttribute("LIFESTATE","1");		

		String docid = new RandomGUID().toString();
		Element document = new Element("DOCUMENT");
		document.setAttribute("ID",docid);
		// The `file` child is required. Without it the next line throws outside the try block, and
		// the exception leaves the method.
		Element elFile = (Element)(job.getChild("file"));
		if (elFile.getChild("dmsid") != null && 
				elFile.getChild("dmsid").getTextTrim().compareTo("") != 0) 
		{
			if (pr.getPraefix() != null ) {
				if  (pr.getPraefix().compareTo("") != 0) {
					document.setAttribute("EASYDOCREF", pr.getPraefix() +  elFile.getChild("dmsid").getTextTrim());
				}
				else document.setAttribute("EASYDOCREF", elFile.getChild("dmsid").getTextTrim());
			}
			else document.setAttribute("EASYDOCREF", elFile.getChild("dmsid").getTextTrim());
		}
		// This placeholder is replaced near the end once the real field count is known.
		document.setAttribute("FIELDCOUNT","8"); /* Wird überschrieben */
		// Milliseconds since the epoch with the last three digits dropped, which gives whole
		// seconds; "12345678901" becomes "12345678".
		String time = String.valueOf((new java.util.Date()).getTime());
		time = time.substring(0,time.length() - 3);		
		document.setAttribute("CREATION", time);
		document.setAttribute("EDITED", time);
		document.setAttribute("ARCHIVED", "0");
		fieldcount++;
		// `TITLE` always gets id 0 and is added before any database access, so it is present even
		// when the lookup fails.
		document.addContent(this.CreateField(fieldcount - 1,"TITLE","STRING", elFile.getChild("name").getTextTrim()));		

		try
		{
	        /* die Verbindung zur Datenbank aufbauen */
	    	log.debug("Vor Datenbank \u00f6ffnen!");
			OpenDatabase();
	    	log.debug("nach Datenbank \u00f6ffnen!");
			
			String sqlstr;
	    	
			/* 1. Jahr, OG und AZ aus der ProBaug-Id lesen */
	    	log.debug("Id : " + elFile.getChild("probaugid").getTextTrim());
	    	// The `probaugid` is positional: characters 0–3 give the year, 4–7 give OG, and 8–22
	    	// give AZ. For example, "1234WXYZ000000000000056" yields year 1234, OG "WXYZ" and AZ
	    	// 56.
	    	Integer jahr = Integer.parseInt(elFile.getChild("probaugid").getTextTrim().substring(0,4));
			log.debug("nach jahr lesen!");
	    	String og = elFile.getChild("probaugid").getTextTrim().substring(4,8);
	    	// Hochkommas fuer das SQL-Literal maskieren
	    	og = og.replace("'", "''");
			log.debug("nach og lesen!");
	    	// An id shorter than 23 characters, or an AZ part above the `Integer` range, throws
	    	// here. The catch below logs it, and the request then holds only `TITLE` and the blob.
	    	Integer az = Integer.parseInt(elFile.getChild("probaugid").getTextTrim().substring(8,23));
			log.debug("nach az lesen!");
	    	sqlstr = "SELECT * FROM DMSMAIN WHERE JAHR = "+ jahr.toString() + " AND OG = '" + og + "'" + " AND AZ = " + az.toString() ;
	    	log.debug(sqlstr);
	    	
	    	Statement stmt = dbmain.getActiveStatement();
	    	ResultSet rs = stmt.executeQuery(sqlstr);
	    	// Only the first matching `DMSMAIN` row is used. When a row exists, fields 1 to 7 are
	    	// added in a fixed order: AZ, OG, Jahr, description, applicant, parcels and streets.
	    	if (rs.next())
	    	{
	    		log.debug("Vorgang in DMSMAIN gefunden");
	    		fieldcount++;
	    		// Result columns are read by position: 3 is AZ, 2 is OG and 1 is the year.
	    		document.addContent(this.CreateField(fieldcount - 1,"AZ","INTEGER", Helper.getStringValue(rs,3)));
	    		fieldcount++;
	    		document.addContent(this.CreateField(fieldcount - 1,"OG","STRING", Helper.getStringValue(rs,2)));
	    		fieldcount++;
	    		document.addContent(this.CreateField(fieldcount - 1,"Jahr","INTEGER", Helper.getStringValue(rs,1)));
	    		// Columns 9 to 12 are trimmed and joined with no separator between them.
	    		String bezeichnung = Helper.getStringValue(rs,9).trim();
	    		bezeichnung += Helper.getStringValue(rs,10).trim();
	    		bezeichnung += Helper.getStringValue(rs,11).trim();
	    		bezeichnung += Helper.getStringValue(rs,12).trim();
	    		fieldcount++;
	    		document.addContent(this.CreateField(fieldcount - 1, "Vorhabensbezeichnung", "STRING", bezeichnung)); 
	    		// Column 20 and column 14 are joined with a single space.
	    		bezeichnung = Helper.getStringValue(rs,20).trim();
	    		bezeichnung += " " + Helper.getStringValue(rs,14).trim();
	    		fieldcount++;
	    		document.addContent(this.CreateField(fieldcount - 1, "Antragsteller", "STRING", bezeichnung)); 

	    		log.debug("Lese DMSFLUR");
	    		/* 2. Flurstücke erzeugen */
		    	sqlstr = "SELECT * FROM DMSFLUR WHERE JAHR = "+ jahr.toString() + " AND OG = '" + og + "'" + " AND AZ = " + az.toString() ;
		    	log.debug(sqlstr);
	    		Element elkataster = new Element("kataster");
	    		String kataster = "";
		    	Statement stmt3 = dbmain.getActiveStatement();
		    	ResultSet rs3 = stmt3.executeQuery(sqlstr);
		    	while (rs3.next())
		    	{
		    		// Each parcel row adds columns 5/6/7 followed by ";", for example "12/3/4;".
		    		// With no rows the field value is "".
		    		kataster = kataster + Helper.getStringValue(rs3,5).trim();
		    		kataster += "/";
		    		kataster += Helper.getStringValue(rs3,6).trim();
		    		kataster += "/";
		    		kataster += Helper.getStringValue(rs3,7).trim();
		    		kataster += ";";
		    	}
		    	dbmain.releaseStatement(stmt3);
		    	
	    		fieldcount++;
	    		document.addContent(this.CreateField(fieldcount - 1, "Kataster", "STRING", kataster)); 
	    		log.debug("Lese DMSSTR");
	    		/* 3. Strassen erzeugen */
		    	sqlstr = "SELECT * FROM DMSSTR WHERE JAHR = "+ jahr.toString() + " AND OG = '" + og + "'" + " AND AZ = " + az.toString() ;
		    	log.debug(sqlstr);
	    		String strasse = "";
		    	Statement stmt4 = dbmain.getActiveStatement();
		    	ResultSet rs4 = stmt4.executeQuery(sqlstr);
	    		Element elstrassen = new Element("strassen");
		    	while (rs4.next())
		    	{
		    		// Each street row adds column 5, a space, column 6 and ";", for example "Main
		    		// 5;".
		    		strasse = strasse + Helper.getStringValue(rs4, 5).trim();
		    		strasse = strasse + " ";
	    			strasse = strasse + Helper.getStringValue(rs4, 6).trim();
		    		strasse = strasse + ";";
		    	}
	    		fieldcount++;
	    		document.addContent(this.CreateField(fieldcount - 1, "Strasse", "STRING", strasse)); 
	    	}
	    	else 
	    	{
		    	log.debug("!!! Vorgang NICHT in DMSMAIN gefunden !!!");
	    	}
	    	dbmain.releaseStatement(stmt);
			log.debug("vor Datenbank schlie\u00dfen");
	    	// Closing here and again in `finally` is harmless, because `CloseDatabase` nulls the
	    	// handle after the first call.
	    	CloseDatabase();
			log.debug("vor Datenbank schlie\u00dfen");
		} catch (Exception e)
		{
			log.error("Fehler beim PutFile: " + e.getMessage());
		} finally
		{
			CloseDatabase();
		}	
		
		Element field = new Element("FIELD");
		// The blob uses the current count as its id and only then increments it. With a `DMSMAIN`
		// match the blob takes id 8 and `FIELDCOUNT` becomes 9. Without a match it takes id 1 and
		// the count becomes 2.
		field.setAttribute("ID", String.valueOf(fieldcount));
		field.setAttribute("NAME","BLOB_001");
		field.setAttribute("TYPE","BLOB");
		field.setAttribute("USE","USER");
		field.setAttribute("CODE","BASE64");
		field.setAttribute("REFERENCE","0");
		field.addContent(new Element("BLOBNAME").setText(elFile.getChild("name").getTextTrim()));
		String filedata = "";

		
		// Direct access needs both the flag and a non-blank exchange folder. In that case the
		// job's `content` is a file name inside that folder. Otherwise `content` is used as the
		// data itself.
		if (pr.isDirectFileAccess() && pr.getSelmevioBauExchangeFolder().trim().compareTo("") != 0) {
			field.addContent(new Element("FILENAME").setText(pr.getSelmevioBauExchangeFolder().trim() 
					+ File.separator + elFile.getChild("content").getTextTrim()));
			// The file is read with the SMB domain, user, password, host and compatibility
			// settings from the preferences, and its length and Base64 content fill `FILESIZE` and
			// `DATA`.
			FileUtil fileutil = 
				new FileUtil(pr.getSelmevioBauExchangeFolder().trim() 
						+ File.separator + elFile.getChild("content").getTextTrim(),
						pr.getSmbDomain(),
						pr.getSmbUser(),
						pr.getSmbPassword(),
						pr.getLmCompatibility(),
						pr.getSmbHostname(),
						pr.isIgnoreCifs());
			field.addContent(new Element("FILESIZE").setText(String.valueOf(fileutil.length())));
			field.setAttribute("DATETIME", time);
			field.setAttribute("BLOBTYPE","unknown");
			filedata = fileutil.getFileBase64();
			// When a client is configured, it is appended to the configuration key, separated by a
			// dot.
			String config = "de.selmevio.service.dmsservice.configfile";
			if (pr.getClient() != null) {
				config = config + "." + pr.getClient();
			}	
			ProBaugHelper pbh = new ProBaugHelper(dbmain, new ProBaugPreferences(config));
			pbh.DeleteOlderFiles(pr.getSelmevioBauExchangeFolder().trim());
		}
		else
		{
			field.addContent(new Element("FILENAME").setText(elFile.getChild("name").getTextTrim()));
			field.setAttribute("DATETIME", time);
			field.setAttribute("BLOBTYPE","unknown");
			filedata = elFile.getChild("content").getTextTrim();
		}
		
		Element data = new Element("DATA").setContent(XmlHelper.AsCDATA(filedata));
		field.addContent(data);
		fieldcount++;
		document.addContent(field);
		
		// jetzt noch Anzahl der Felder korrekt setzen
		document.setAttribute("FIELDCOUNT",String.valueOf(fieldcount));
		
		imp.addContent(document);
        root.addContent(imp);		
		doc.addContent(root);
		
		return doc;
	}

	/**
	 * Erstellt das XML für das Erzeugen eines neuen Ordners
	 */
	public Document CreatePutFolderDocument(Element job) throws Exception {

		Document doc = new Document();

		Element root = new Element("job");
		root.addContent(new Element("name").setText("putfolder"));

		doc.addContent(root);

		return doc;
	}

	/**
	 * Erstellt das XML für das Ändern des Ordners
	 */
	public Document CreateChangeFolderDocument(Element job) throws Exception {

		Document doc = new Document();

		Element root = new Element("job");

		root.addContent(new Element("name").setText("changefolder"));

		doc.addContent(root);

		return doc;
	}

	
	public String EncodeBASE64(String value)
	{
		// The string is turned into bytes with the platform default charset before encoding; a
		// null value throws.
		String ret = new BASE64Encoder().encode(value.getBytes());
		return ret;	
	}
	
	/**
	 * Returns the digest as lowercase hex, two characters per byte, so 32 characters in all. Any
	 * failure, including a null value, is logged and returns "".
	 */
	public String GetMd5(String value)
	{
		String ret = "";
		
		try
		{
		  MessageDigest md5 = MessageDigest.getInstance("MD5");
		  md5.reset();
      md5.update(value.getBytes());
      byte[] result = md5.digest();

      // buffer to hex
      StringBuffer hexString = new StringBuffer();
      for (int i = 0; i < result.length; i++) {
          // Masking with `0xFF` turns a negative byte into 0–255, and single digits are padded, so
          // byte 0x0A becomes "0a" rather than "a".
          String hex = Integer.toHexString(0xFF & result[i]);
          if (hex.length() == 1)
          {
        	  hexString.append('0');
          }
          hexString.append(hex);
      }
      ret = hexString.toString();
		}
		catch (Exception e)
		{
			log.error("GetMd5 : MD5 Hash konnte nicht gebildet werden");
		}
		return ret;	
	}
	
	/**
	 * Builds a `FIELD` with the given id, name and type, always marked `USER` with `UTF-8` coding,
	 * and puts the value in a `DATA` child as CDATA.
	 */
	private Element CreateField(int id, String name, String typ, String value)
	{
		Element field = new Element("FIELD");
		field.setAttribute("ID", String.valueOf(id));
		field.setAttribute("NAME",name);
		field.setAttribute("TYPE",typ);
		field.setAttribute("USE","USER");
		field.setAttribute("CODE","UTF-8");
		Element data = new Element("DATA").setContent(XmlHelper.AsCDATA(value));
		field.addContent(data);
		return field;
	}
	
	/**
	 * Returns null for every job, as does the put-file-part variant below.
	 */
	public Document CreateGetFilePartDocument(Element job) throws Exception {
		return null;
	}

	public Document CreatePutFilePartDocument(Element job) throws Exception {
		// noch nicht implementiert !!!
		return null;
	}
}
