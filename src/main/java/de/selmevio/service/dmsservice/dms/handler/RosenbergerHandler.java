/*
 * Passes job XML elements to a remote DMS web service and, for a few job names, writes the results
 * into the local case database. Most public methods follow one path: the xmlconverter turns the
 * job into a request document, getRequest wraps its string form, the stub's computeXml sends it,
 * and validateAnswer may check and reshape the reply. getFile and getFilePart also copy or read
 * files on shared folders through FileUtil, using the SMB settings from the preferences.
 * computeXml hands incoming putfile, deletefile and acknowledgeparticipant jobs to private
 * methods. Each of these opens its own DBMain connection with auto-commit off, runs plain SQL,
 * commits or rolls back, and closes the connection.
 */
package de.selmevio.service.dmsservice.dms.handler;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.allg.util.RandomGUID;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSServicePreferences;
import de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.LinkBaseDMSService.ComputeXmlRequest;
import de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.LinkBaseDMSService.ComputeXmlResponse;
import de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.tempuri.LinkBaseDMS;
import de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.tempuri.LinkBaseDMSService;
import de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.tempuri.LinkBaseDMSServiceLocator;
import de.selmevio.service.dmsservice.dms.handler.xmlconverter.RosenbergerXmlConverter;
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
import java.io.IOException;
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

public class RosenbergerHandler extends WebServiceHandler implements Handler
{
	
	/**
	 * Preferences read throughout the class: the DMS endpoint, folder paths, SMB credentials,
	 * database connection data, and switches such as asPart, isDirectFileAccess and
	 * isUseNetVersion that choose the branches in the methods below.
	 */
	private DMSServicePreferences pr=null;
	/**
	 * Builds the outgoing request documents, with one Create method per operation, each given the
	 * job element as received.
	 */
	private RosenbergerXmlConverter xmlconverter = null;
	private static final Logger log = Logger.getLogger(RosenbergerHandler.class);
	/**
	 * Service locator created from the preferences' supplier value; it is kept only to obtain the
	 * stub.
	 */
	private LinkBaseDMSService service = null;
	/**
	 * Web-service port whose computeXml carries this class's DMS requests; it is created once in
	 * the constructor and reused by all calls on this handler.
	 */
	private LinkBaseDMS stub = null;
	
	/**
	 * Both fields must be set before any operation can run. If the locator cannot produce the
	 * port, the exception from getBasicHttpBinding_LinkBaseDMS propagates and no handler is
	 * created.
	 */
	public RosenbergerHandler(DMSServicePreferences pr) throws Exception
	{
		// Preferences
		this.pr = pr;
		
		// Instanz der XmlConverters anlegen
		this.xmlconverter = new RosenbergerXmlConverter(this.pr);
		
		// Instanz des Converters anlegen
		service = new LinkBaseDMSServiceLocator(this.pr.getDmsSupplier());
		stub = service.getBasicHttpBinding_LinkBaseDMS();
	}
	
    	/**
    	 * Sends the job as an archiving request built by CreateArchivingAz and returns the
    	 * service's raw reply string. There is no validateAnswer step, so error replies reach the
    	 * caller as text rather than as an exception.
    	 */
    	public String archivAz(Element job) throws Exception
    	{
    		ComputeXmlResponse ret = null;
    		
    		try
    		{
    			// Umsetzung und Aufruf der Rosenberger-Funktion
    			ret = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreateArchivingAz(job))));
    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> archivAz : " + e.toString());
    			throw e;
    		}

    		// Reached only when computeXml returned without throwing, because the catch block
    		// rethrows after logging.
    		return ret.getComputeXmlReturn();
    	}
    	
    	/**
    	 * Same pass-through pattern as archivAz, but the request comes from
    	 * CreateArchivingDocument; the reply is returned unchecked.
    	 */
    	public String archiving(Element job) throws Exception
    	{
    		ComputeXmlResponse ret = null;
    		
    		try
    		{
    			// Umsetzung und Aufruf der Rosenberger-Funktion
    			ret = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreateArchivingDocument(job))));
    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> achiving : " + e.toString());
    			throw e;
    		}

    		return ret.getComputeXmlReturn();
    	}
    	
    	/**
    	 * Turns the service's reply into the J/N flag returned to the caller. A reply of exactly
    	 * "0" yields "J"; any other reply, such as "1" or an error text, yields "N". Transport
    	 * failures are logged and rethrown, so they never produce "N".
    	 */
    	public String deleteFile(Element job) throws Exception
    	{
    		ComputeXmlResponse retobj = null;
    		
    		String ret="N";
    		
    		try
    		{
    			// Umsetzung und Aufruf der Rosenberger-Funktion
    			retobj = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreateDeleteFileDocument(job))));
    			ret= retobj.getComputeXmlReturn();
    			log.error("Rückgabe Rosenberger -> deleteFile : " + ret);
    			// The comparison is exact and the reply is not trimmed, so " 0" or "00" would map
    			// to "N".
    			if (ret.equals("0"))
    				ret = "J";
    			else
    				ret = "N"; 
    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> deleteFile : " + e.toString());
    			throw e;
    		}
    		log.error("Rückgabe an SELMEVIO Bau -> deleteFile : " + ret);
    		
    		return ret;
    	}
    	
    	/**
    	 * Pass-through: builds the request with CreateDeleteFolderDocument and returns the reply
    	 * unchanged.
    	 */
    	public String deleteFolder(Element job) throws Exception
    	{
    		ComputeXmlResponse ret = null;
    		
    		try
    		{
    			// Umsetzung und Aufruf der Rosenberger-Funktion
    			ret = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreateDeleteFolderDocument(job))));
    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> deleteFolder : " + e.toString());
    			throw e;
    		}

    		return ret.getComputeXmlReturn();
    	}
    	
    	/**
    	 * Fetches a file reference from the DMS. validateAnswer("getfile") throws on an <error>
    	 * reply and otherwise reduces it to a Job/File document with extension and content.
    	 * Without direct file access that document is the result. With direct file access, content
    	 * names a file in the DMS exchange folder; that file is copied under a new name into the
    	 * second exchange folder, and the returned document points to the copy.
    	 */
    	public String getFile(Element job) throws Exception
    	{
    		ComputeXmlResponse retobj = null;
    		
    		String ret = "";
    		
    		try
    		{
    			// Umsetzung und / oder Aufruf der Rosenberger-Funktion
    			retobj = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreateGetFileDocument(job))));
    			//  Antwort prüfen
    			ret = this.validateAnswer("getfile",retobj.getComputeXmlReturn());
    			// Direct file access means the reply names a file on a shared folder rather than
    			// carrying its data, so only then is the copy step needed.
    			if (pr.isDirectFileAccess())
    			{
    				try
        			{
        				// Einlesen des Ergebnisses
        				
            			SAXBuilder builder = new SAXBuilder();
            			// Turns off resolution of external general and parameter entities, so the
            			// reply is parsed as it stands without loading anything it refers to.
            			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         				
            			// The reply string is turned into ISO-8859-1 bytes for the parser, and the
            			// File element read below is the one validateAnswer just rebuilt.
            			byte[] stringBytes = ret.getBytes("ISO-8859-1");
         				ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
         				Document input = builder.build(bais);
         				Element inputroot = input.getRootElement();
         				
         				// Neues Result-Document anlegen
         				Document newdoc = new Document();
         				Element newroot = new Element("Job");
         				newroot.addContent(new Element("name").setText("getfile"));
         				Element elFile = inputroot.getChild("File");
         				Element file = new Element("File");
         				file.addContent(new Element("extension").setText(elFile.getChild("extension").getTextTrim()));
         				
         				// A new GUID on each call gives two fetches of the same DMS file different
         				// copy names, so they do not overwrite each other.
         				String eindeutigeID =new RandomGUID().toString();
         				
         				String saveFilename = elFile.getChild("content").getTextTrim();
         				
         				// The copy name is the formatted current date with its dots removed, an
         				// underscore, the GUID, another underscore and the original content name.
         				// A content value "plan.pdf" becomes "<date>_<guid>_plan.pdf".
         				saveFilename= Helper.DatumWandelnRev(new Date()).replace(".", "") + "_" + eindeutigeID + "_" + saveFilename;
         				
         				// Übergebene Datei zuerst In eine unkritische Datei Kopieren und diese bei anderen Schnittstellenfunktionen verwenden
     					
         				FileUtil fileutil = null;
     					
     					log.debug("datei 1: " + this.pr.getExchangeFolder().trim() + File.separator + elFile.getChild("content").getTextTrim());
    					
     					// The source path is the trimmed exchange folder, the platform separator
     					// and the content text. The SMB domain, user, password, LM compatibility,
     					// host name and CIFS switch are passed so FileUtil can open files on
     					// shares.
     					fileutil = new FileUtil(this.pr.getExchangeFolder().trim() + File.separator + elFile.getChild("content").getTextTrim(),this.pr.getSmbDomain(),this.pr.getSmbUser(),this.pr.getSmbPassword(),this.pr.getLmCompatibility(),this.pr.getSmbHostname(),this.pr.isIgnoreCifs());
     					
     					// Kopie im SELMEVIO Bau Austauschverzeichnis anlegen
    					log.debug("datei 2: "+ this.pr.getSelmevioBauExchangeFolder() + File.separator + saveFilename);
    					
     					// The copy goes to the exchange folder given by
     					// getSelmevioBauExchangeFolder, not back to the source folder. The same LM
     					// compatibility setting is passed for the target.
     					fileutil.copyTo(this.pr.getSelmevioBauExchangeFolder() + File.separator + saveFilename,this.pr.getLmCompatibility());
            			
     					log.debug("Länge der Original Datei ist : " + fileutil.length());
     					log.debug("Name der Kopie : " + this.pr.getSelmevioBauExchangeFolder() + File.separator + saveFilename);
     					    					
     					// The copy may still be growing when copyTo returns. The two lengths are
     					// compared once per second for at most 30 rounds, about 30 seconds. After
     					// that the loop ends even if the lengths still differ, and the method goes
     					// on with the copy as it is.
     					int tryCounter = 0;
     					FileUtil fileutilNew = new FileUtil(this.pr.getSelmevioBauExchangeFolder() + File.separator + saveFilename,this.pr.getSmbDomain(),this.pr.getSmbUser(),this.pr.getSmbPassword(),this.pr.getLmCompatibility(),this.pr.getSmbHostname(),this.pr.isIgnoreCifs());
     					
     					log.debug("nach öffnen der Kopie");
     					log.debug("Länge der kopierten Datei ist : " + fileutilNew.length());
     					
     					// Warten, bis die Kopie vollständig ist (höchstens 30 Versuche)
            			while(fileutil.length()!=fileutilNew.length()&& tryCounter<30)
        				{
     						log.debug("Länge der zu kopierenden Datei ist : " + fileutilNew.length());
     						log.debug(tryCounter + ". Versuch");
     						tryCounter++;
        					Thread.sleep(1000);	
        				}
                    	
            			// A further 100 ms pause follows the length check before the copy's name
            			// is handed out.
            			Thread.sleep(100);
            			
            			log.debug("Nach Dateivergleich");
         				
     					// The returned content is the copy's file name as reported by FileUtil,
     					// not the DMS original, so later interface calls work on the copy.
     					file.addContent(new Element("content").setText(fileutilNew.getFileName()));
     					
     					log.debug("Nach Content einfügen");
         				
     					newroot.addContent(file);
         				newdoc.addContent(newroot);
         				log.debug("Vor Rückgabe");
         				// Rückgabe
         				ret = JDOMUtil.DocumentToString(newdoc);
        			}
        			catch(Exception e)
        			{
        				log.error("Fehler in getFile -> Auftrag konnte nicht verarbeitet werden");
           				log.error(e.toString());
           				log.error("xml = " + ret);
           				
           				// Failures inside the direct-access block are wrapped in a new Exception
           				// whose message includes the cause's text. The outer catch logs it a
           				// second time and rethrows it.
           				throw new Exception("Fehler in getFile -> Auftrag konnte nicht verarbeitet werden: " + e.toString());
        			}
     				// Dem SELMEVIO Bau - Dienst wird die private Datei zurückgegeben auf die sie zugreifen können.
    			}

    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> getFile : " + e.toString());
    			throw e;
    		}
    		
    		return ret;
    	}

    	/**
    	 * Returns one chunk of a file as base64 in a Job document with sourcefile, content,
    	 * namefile and eof. When asPart is off, this method cuts the file itself. If abrufen is
    	 * "wahr", it first finds the file through a getfile request; otherwise the job supplies
    	 * sourcefile, which must lie inside the exchange folder or the local application data
    	 * folder. When asPart is on, the DMS returns the chunk through a getfilepart request and
    	 * its fields are copied into the result.
    	 */
    	public String getFilePart(Element job) throws Exception
    	{
    		ComputeXmlResponse retobj = null;
    		
    		String ret = "";
    		
    		try
    		{
    			String mFile="";
    			// Zugriff auf die Datei
    			int startpos = Integer.parseInt(job.getChild("startpos").getTextTrim());
    			int len = Integer.parseInt(job.getChild("partsize").getTextTrim());
    			String eindeutigeID =new RandomGUID().toString();
    			String saveFilename= job.getChild("filename").getTextTrim();
    			
    			// Strips everything up to the last backslash, so "C:\ablage\plan.pdf" leaves
    			// "plan.pdf". Forward slashes are not treated as separators.
    			while(saveFilename.indexOf("\\")>=0)
 				{
 					saveFilename= saveFilename.substring(saveFilename.indexOf("\\")+1);
 				}
    			
    			// A new GUID prefix is added on each call, so two chunks of the same file get
    			// different namefile values.
    			saveFilename	=		eindeutigeID +"_" + saveFilename;
    			Document newdoc=new Document();
				Element newroot = new Element("Job");
				newroot.addContent(new Element("name").setText("getfilepart"));
    			// asPart decides who cuts the file. When it is off, this method reads the byte
    			// range itself through FileUtil; when it is on, the DMS does and only its reply is
    			// reshaped.
    			if (!this.pr.asPart())
    			{
    				
    				FileUtil fileutil = null;
    				// abrufen must be present. Only the text "wahr", in any letter case, triggers
    				// the getfile request; any other value takes the sourcefile path.
    				if (job.getChild("abrufen").getTextTrim().equalsIgnoreCase("wahr"))
    				{
    					// Versuchen über getFile zu lösen
    					// Umsetzung und Aufruf der Rosenberger-Funktion
    					retobj = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreateGetFileDocument(job))));
    					//  Antwort prüfen
    					ret = this.validateAnswer("getfile",retobj.getComputeXmlReturn());
    					// Ist die Datei größer als ein Teil, wird sie in das lokale Anwendungsverzeichnis kopiert.
    					log.debug("Vor XML einlesen : " + ret);
    					SAXBuilder builder = new SAXBuilder();
    					builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    					builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

    					// The getfile reply, already rebuilt by validateAnswer, is parsed from
    					// ISO-8859-1 bytes to reach its File/content path.
    					byte[] stringBytes = ret.getBytes("ISO-8859-1");
    					ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
    					
    					log.debug("Nach XML einlesen");
    					Document input = builder.build(bais);
    					Element inputroot = input.getRootElement();

    					Element elFile = inputroot.getChild("File");
    					Element file = new Element("File");

    					log.debug("extension : " + elFile.getChild("extension").getTextTrim());
    					log.debug("content : " + elFile.getChild("content").getTextTrim());
    					
    					file.addContent(new Element("extension").setText(elFile.getChild("extension").getTextTrim()));

    					log.debug("datei 1: " + this.pr.getExchangeFolder().trim() + File.separator + elFile.getChild("content").getTextTrim());
    					fileutil = new FileUtil(this.pr.getExchangeFolder().trim() + File.separator + elFile.getChild("content").getTextTrim(),this.pr.getSmbDomain(),this.pr.getSmbUser(),this.pr.getSmbPassword(),this.pr.getLmCompatibility(),this.pr.getSmbHostname(),this.pr.isIgnoreCifs());
    					
    					log.debug("datei 2: "+ this.pr.getLocAppData() + File.separator + saveFilename);
    					
    					// Files longer than one part are copied to the local application data
    					// folder, and the chunk is read from that copy. With partsize 1000, a
    					// 2500-byte file is copied, while a 900-byte file is read directly from
    					// the exchange folder.
    					if(fileutil.length()>len)
    					{
    						fileutil.copyTo(this.pr.getLocAppData() + File.separator + saveFilename,this.pr.getLmCompatibility());
    						mFile = this.pr.getLocAppData() + File.separator + saveFilename;
    					
    						log.debug("Datei kopiert nach: " + mFile);
    						
    						fileutil = new FileUtil(mFile,this.pr.getSmbDomain(),this.pr.getSmbUser(),this.pr.getSmbPassword(),this.pr.getLmCompatibility(),this.pr.getSmbHostname(),this.pr.isIgnoreCifs());
    					}
    					else
    					{
    						// Die Datei ist nicht größer als ein Teil,
    						// also wird direkt auf die Originaldatei zugegriffen.
    						log.debug("Es wird auf die Originaldatei zugegriffen: " + this.pr.getExchangeFolder().trim() + File.separator + elFile.getChild("content").getTextTrim());
    						mFile=this.pr.getExchangeFolder().trim() + File.separator + elFile.getChild("content").getTextTrim();
    					}
    					
    					
    					file.addContent(new Element("extension").setText(elFile.getChild("extension").getTextTrim()));
    					
    					newroot.addContent(file);
    					
    					log.debug("Austauschdatei = " + mFile);
    					if (this.pr == null)
    					{
    						log.debug("pr ist NULL");
    					}
    					log.debug("exchangefile " + mFile);
    					log.debug("pr.getSmbDomain() " + this.pr.getSmbDomain());
    					log.debug("pr.getSmbUser() " + this.pr.getSmbUser());
    					log.debug("pr.getLmCompatibility() " + this.pr.getLmCompatibility());
    					log.debug("pr.getSmbHostname() " + this.pr.getSmbHostname());
    					log.debug("pr.isIgnoreCifs() " + this.pr.isIgnoreCifs());
    					// Reopens mFile, whichever branch set it, so the chunk read below uses a
    					// new FileUtil on the chosen file.
    					fileutil = new FileUtil(mFile,this.pr.getSmbDomain(),this.pr.getSmbUser(),this.pr.getSmbPassword(),this.pr.getLmCompatibility(),this.pr.getSmbHostname(),this.pr.isIgnoreCifs());
    				}
    				else
    				{
    					// isInFolder compares canonical paths. A sourcefile such as
    					// "<exchange>/../other/x.pdf" therefore resolves outside both folders and
    					// is rejected with "Ungültige Quelldatei" before any file is opened.
    					mFile = job.getChild("sourcefile").getTextTrim();
    					// Die Quelldatei muss aus dem Austausch- oder dem lokalen Anwendungsverzeichnis stammen
    					if (!isInFolder(mFile, this.pr.getExchangeFolder().trim()) && !isInFolder(mFile, this.pr.getLocAppData()))
    					{
    						throw new Exception("Ungültige Quelldatei: " + mFile);
    					}
    					fileutil = new FileUtil(mFile,this.pr.getSmbDomain(),this.pr.getSmbUser(),this.pr.getSmbPassword(),this.pr.getLmCompatibility(),this.pr.getSmbHostname(),this.pr.isIgnoreCifs());
    				}
    				

    				try
    				{
    					// Reads len bytes starting at startpos. FileUtil decides how a range past
    					// the end is handled, and eof() below reports whether the end was reached.
    					byte[] bytes = fileutil.getBytesFromFile(startpos,len);
    					// sun.misc.BASE64Encoder inserts line breaks every 76 characters, and
    					// these stay in the content text.
    					String part = new BASE64Encoder().encode(bytes);
            			
    					// Neues Result-Document anlegen
            			newroot.addContent(new Element("sourcefile").setText(mFile));
            			newroot.addContent(new Element("content").setText(part));
            			newroot.addContent(new Element("namefile").setText(saveFilename));
            			
            			// eof is reported as "J" or "N", taken from FileUtil's state after the
            			// read.
            			if (fileutil.eof())
            			{
            				newroot.addContent(new Element("eof").setText("J"));  
            			}
            			else
            			{
            				newroot.addContent(new Element("eof").setText("N"));
            			}
            			newdoc.addContent(newroot);
            			
            			// Rückgabe
            			ret = JDOMUtil.DocumentToString(newdoc);
            			log.debug("ret = " + ret);
    				}
    				catch(Exception e)
    				{
    					log.error("Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden");
       				// Logs the cause when there is one, so an exception wrapped inside FileUtil
       				// shows the underlying error.
       				log.error((e.getCause() != null ? e.getCause() : e).toString());
       				log.error("xml = " + ret);
       				
       				throw new Exception("Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden: " + (e.getCause() != null ? e.getCause() : e).toString());
    				}
    				// Dem SELMEVIO Bau - Dienst wird die private Datei zurückgegeben auf die sie zugreifen können.
    			}
    			else
    			{
    			// Umsetzung und Aufruf der Rosenberger-Funktion
    			retobj = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreateGetFilePartDocument(job))));
    			//  Antwort prüfen
    			ret = this.validateAnswer("getfilepart",retobj.getComputeXmlReturn());
      			
    			log.debug("Vor XML einlesen : " + ret);
    			// Einlesen des Ergebnisses
    			
    			 
    			SAXBuilder builder = new SAXBuilder();
    			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
 				
    			// The reply was rebuilt by validateAnswer("getfilepart") into Job/File with
    			// extension, content, sourcefile and eof, and it is parsed again here.
    			byte[] stringBytes = ret.getBytes("ISO-8859-1");
 				ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
 				
 				log.debug("Nach XML einlesen");
 				Document input = builder.build(bais);
 				Element inputroot = input.getRootElement();
 				
 				Element elFile = inputroot.getChild("File");
 				Element file = new Element("File");
    			try
    			{
     				
     				log.debug("extension : " + elFile.getChild("extension").getTextTrim());
     				log.debug("sourcefile : " + elFile.getChild("sourcefile").getTextTrim());
     				log.debug("eof : " + elFile.getChild("eof").getTextTrim());
     				
     				file.addContent(new Element("extension").setText(elFile.getChild("extension").getTextTrim()));
     				
     				// content, eof and sourcefile are placed directly under Job, while extension
     				// goes into a File child. namefile is the locally generated GUID name, not a
     				// value from the DMS.
     				newroot.addContent(new Element("content").setText(elFile.getChild("content").getTextTrim()));
     				newroot.addContent(new Element("eof").setText(elFile.getChild("eof").getTextTrim()));
     				newroot.addContent(new Element("sourcefile").setText(elFile.getChild("sourcefile").getTextTrim()));
     				newroot.addContent(new Element("namefile").setText(saveFilename));
     				
         			newroot.addContent(file);
     				newdoc.addContent(newroot);
     				  			
     				// Rückgabe
     				ret = JDOMUtil.DocumentToString(newdoc);
     				log.debug("ret = " + ret);
    			}
    			catch(Exception e)
    			{
    				log.error("Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden");
       				log.error((e.getCause() != null ? e.getCause() : e).toString());
       				log.error("xml = " + ret);
       				
       				throw new Exception("Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden: " + (e.getCause() != null ? e.getCause() : e).toString());
    			}
    			}
    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> getFilePart : " + e.toString());
    			throw e;
    		}
    		log.debug(ret);
    		return ret;
    	}
    	
    	/**
    	 * Pass-through: builds the request with CreateGetFolderDocument and returns the reply
    	 * unchanged.
    	 */
    	public String getFolder(Element job) throws Exception
    	{
    		ComputeXmlResponse ret = null;
    		
    		try
    		{
    			// Umsetzung und Aufruf der Rosenberger-Funktion
    			ret = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreateGetFolderDocument(job))));
    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> getFolder : " + e.toString());
    			throw e;
    		}

    		return ret.getComputeXmlReturn();
    	}
    	
    	/**
    	 * Pass-through: builds the request with CreateMoveFileDocument and returns the reply
    	 * unchanged.
    	 */
    	public String moveFile(Element job) throws Exception
    	{
    		ComputeXmlResponse ret = null;
    		
    		try
    		{
    			// Umsetzung und Aufruf der Rosenberger-Funktion
    			ret = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreateMoveFileDocument(job))));
    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> moveFile : " + e.toString());
    			throw e;
    		}

    		return ret.getComputeXmlReturn();
    	}
    	
    	/**
    	 * Pass-through: builds the request with CreateMoveFolderDocument and returns the reply
    	 * unchanged.
    	 */
    	public String moveFolder(Element job) throws Exception
    	{
    		ComputeXmlResponse ret = null;
    		
    		try
    		{
    			// Umsetzung und Aufruf der Rosenberger-Funktion
    			ret = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreateMoveFolderDocument(job))));
    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> moveFolder : " + e.toString());
    			throw e;
    		}

    		return ret.getComputeXmlReturn();
    	}
    	    	
    	/**
    	 * Sends a putfile request. validateAnswer throws if the reply contains <error> and
    	 * otherwise returns it unchanged.
    	 */
    	public String putFile(Element job) throws Exception
    	{
    		ComputeXmlResponse retobj = null;
    		String ret = "";

    		try
    		{
    			log.debug("Vor PutFile in RosenbergerHandler");
    			// Umsetzung und Aufruf der Rosenberger-Funktion
    			retobj = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreatePutFileDocument(job))));
    			//  Antwort prüfen
    			ret = this.validateAnswer("putfile",retobj.getComputeXmlReturn());
    			
    			log.debug("Nach PutFile in RosenbergerHandler");
    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> putFile : " + e.toString());
    			// Unlike the other operations, a failure is rethrown as a new Exception carrying
    			// only the original's toString text, so the original stack trace is not attached.
    			throw new Exception(e.toString());
    		}
    		
    		return ret;
    	}
    	
    	/**
    	 * Uploads a file in parts. With asPart off, only the part whose eof is "wahr" is sent to
    	 * the DMS, and its reply is checked as a putfile. Earlier parts make no service call. With
    	 * asPart on, every part is sent; the reply yields destinationfile until eof is "j", and
    	 * then dmsid.
    	 */
    	public String putFilePart(Element job) throws Exception
    	{
    		ComputeXmlResponse retobj = null;
    		
    		String ret="";
    		
    		try
    		{
    			String mfunction = "";
    			
    			if (!this.pr.asPart())
    			{
    				// Ist eof auf "wahr" gesetzt, wird die Datei als Ganzes übertragen,
    				// sonst wird nur die Antwort aus dem Teil-Dokument gebildet
    				if (job.getChild("eof").getTextTrim().equalsIgnoreCase("wahr"))
    				{
        				// Umsetzung und Aufruf der Rosenberger-Funktion
        				mfunction = "putfile";
        				// The last part goes to the service; the putfile check returns the reply
        				// unchanged unless it contains <error>.
        				retobj = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreatePutFilePartDocument(job))));        					
        				//	Antwort prüfen
        				ret = validateAnswer(mfunction,retobj.getComputeXmlReturn());
    				}
    				else
    				{
        				mfunction = "putfilepart";
        				// pr.asPart() is false on this path, so validateAnswer takes its
        				// sourcefile branch. The converter's document must therefore have a
        				// sourcefile child under its root, or reading it throws a
        				// NullPointerException.
        				ret = validateAnswer(mfunction,JDOMUtil.DocumentToString(this.xmlconverter.CreatePutFilePartDocument(job)));
    				}
    			}
    			else
    			{
    				// Umsetzung und Aufruf der Rosenberger-Funktion
    				retobj = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreatePutFilePartDocument(job))));
    				
    				//	Antwort prüfen
    				ret = validateAnswer("putfilepart",retobj.getComputeXmlReturn());
    			}
    			
    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> putFilePart : " + e.toString());
    			// ret is cleared before rethrowing; the exception leaves the method, so the value
    			// is not returned.
    			ret="";
    			throw e;
    		}

    		return ret;
    	}
    	
    	/**
    	 * Pass-through: builds the request with CreatePutFolderDocument and returns the reply
    	 * unchanged.
    	 */
    	public String putFolder(Element job) throws Exception
    	{
    		ComputeXmlResponse retobj = null;
    		
    		try
    		{
    			// Umsetzung und Aufruf der Rosenberger-Funktion
    			retobj = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreatePutFolderDocument(job))));
    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> putFolder : " + e.toString());
    			throw e;
    		}

    		return retobj.getComputeXmlReturn();
    	}
    	
    	/**
    	 * Pass-through: builds the request with CreateChangeFolderDocument and returns the reply
    	 * unchanged.
    	 */
    	public String changeFolder(Element job) throws Exception
	{
		ComputeXmlResponse ret = null;
		
		try
		{
			// Umsetzung und Aufruf der Rosenberger-Funktion
			ret = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreateChangeFolderDocument(job))));
		}
		catch(Exception e)
		{
			// Fehler
			log.error("Fehler in Methode -> putFolder : " + e.toString());
    			throw e;
		}

		return ret.getComputeXmlReturn();
	}
    	
    	/**
    	 * The reply goes through the getstatus branch of validateAnswer. That branch returns a Job
    	 * document whose File/status element holds the whole reply text.
    	 */
    	public String getStatus(Element job) throws Exception
    	{
    		ComputeXmlResponse retobj = null;
    		
    		String ret="";
    		
    		try
    		{
    			// Umsetzung und Aufruf der Rosenberger-Funktion
    			retobj = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreateGetStatusDocument(job))));
    			//  Antwort prüfen
    			ret = validateAnswer("getstatus",retobj.getComputeXmlReturn());
    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> getStatus : " + e.toString());
    			throw e;
    		}
    		
    		return ret;
    	}
    	
    	/**
    	 * Checks the reply through the getstatus branch of validateAnswer, so the result comes
    	 * back wrapped in Job/File/status in the same way as for getStatus.
    	 */
    	public String addParticipant(Element job) throws Exception
    	{
    		ComputeXmlResponse retobj = null;
    		
    		String ret="";
    		
    		try
    		{
    			// Umsetzung und Aufruf der Rosenberger-Funktion
    			retobj = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreateAddPaticipantDocument(job))));
    			//  Antwort prüfen
    			ret = validateAnswer("getstatus",retobj.getComputeXmlReturn());
    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> getStatus : " + e.toString());
    			throw e;
    		}
    		
    		return ret;
    	}
    	
    	/**
    	 * Not supported by this handler: each call throws, so callers get an exception instead of
    	 * a reply.
    	 */
    	public String addCloudParticipant(Element job) throws Exception
    	{
    		throw new Exception("Funktion wird nicht verwendet");
    	}
    	
    	/**
    	 * "setstatus" matches no named branch in validateAnswer, so the reply is only checked for
    	 * <error> and returned unchanged.
    	 */
    	public String setStatus(Element job) throws Exception
    	{
    		ComputeXmlResponse retobj = null;
    		
    		String ret="";
    		
    		try
    		{
    			// Umsetzung und Aufruf der Rosenberger-Funktion
    			retobj = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreateSetStatusDocument(job))));
    			//  Antwort prüfen
    			ret = validateAnswer("setstatus",retobj.getComputeXmlReturn());
    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> setStatus : " + e.toString());
    			throw e;
    		}
    		
    		return ret;
    	}
    	
    	/**
    	 * Dispatches jobs coming from the DMS side by their trimmed name, compared without regard
    	 * to letter case: putfile, deletefile and acknowledgeparticipant. The job must have a name
    	 * child; otherwise getChild returns null and the call throws.
    	 */
    	public String computeXml(Element job) throws Exception
	{
		String ret = null;
		
		String jobname = job.getChild("name").getTextTrim();
		
		log.debug("computeXml - Jobname = " + jobname);
		
		if (jobname.trim().compareToIgnoreCase("putfile")==0)
		{
			ret = this.computePutFile(job);
		}
		else if (jobname.trim().compareToIgnoreCase("deletefile")==0)
		{
			ret = this.computeDeleteFile(job);
		}
		else if (jobname.trim().compareToIgnoreCase("acknowledgeparticipant")==0)
		{
			ret = this.computeAcknowledgeParticipant(job);
		}
		
		// Any other job name leaves ret null, and that null is returned.
		return ret;
	}
	
    /**
     * Records a DMS document in the local case database and returns a job XML with its
     * extdocumentid. The job's file element supplies the document id, name, title, content or
     * path, and the target group from parentid. keyset/dms supplies the key fields of the case.
     * isUseNetVersion chooses between two layouts: the MEDAZ and MEDAZFILE tables when it is off,
     * PBSVorgangMedium when it is on. Without a file element nothing is stored, and the method
     * throws after closing the connection.
     */
    private String computePutFile(Element job) throws Exception
    {
		Integer mediengruppe	=	0;
		String extdocumentid	=	"";
		String dmsid			=	"";
		String titel			=	"";
		
		// Es wird nur eine Datei verarbeitet
		ProBaugHelperClasses.File file = new ProBaugHelperClasses().Filefactory();
		List<ProBaugHelperClasses.File> files = new ArrayList<ProBaugHelperClasses.File>();
		ProBaugVorgang vorgang = new ProBaugVorgang();
		
		// Helper preferences are read from the named config key. They and the ProBaugHelper are
		// created even when the net layout is used, where the helper is not called.
		ProBaugPreferences pbpr = new ProBaugPreferences("de.selmevio.service.xmlservice.probaug.configfile");
		DBMain dbmain			= new DBMain(this.pr.getDriverClass(),
											 this.pr.getConnectionUrl(),
											 this.pr.getConnectionUser(),
											 this.pr.getConnectionPassword());
		// Auto-commit is off so the inserts, updates and deletes below take effect together at
		// commit, or are undone by the rollback in the catch block.
		dbmain.getActiveConnection().setAutoCommit(false);
		ProBaugHelper probaughelper	=	new ProBaugHelper(dbmain,pbpr);
		
		if (job.getChild("file")!=null)
		{
			Element elFile = job.getChild("file");
			
			file.setId(elFile.getChild("extdocumentid").getTextTrim());
			dmsid=elFile.getChild("extdocumentid").getTextTrim();
			extdocumentid=dmsid;
			file.setName(elFile.getChild("name").getTextTrim());
			titel=elFile.getChild("titel").getTextTrim();
			// With direct file access, the content element holds a path. The content is cleared
			// and the path is set, so the helper methods receive a path instead of file data.
			if (!this.pr.isDirectFileAccess()) // kein Direktzugriff: der Inhalt wird mitgeliefert
        	{
				file.setContent(elFile.getChild("content").getTextTrim());
        	}
			else // Direktzugriff: es wird nur der Pfad übergeben
        	{
				file.setContent(""); // Inhalt wird nicht benötigt, da ja der Pfad vorliegt. Leermachen.
				file.setPath(elFile.getChild("content").getTextTrim());
        	}

			files.add(file);
			
			// parentid must hold an integer. It becomes the target group number used in the
			// lookups and, in the net layout, in the Folder column.
			mediengruppe = Integer.parseInt(elFile.getChild("parentid").getTextTrim());
			
			// Vorgang identifizieren
			
			if (elFile.getChild("keyset")!=null)
			{
				Element elKeyset = elFile.getChild("keyset");
				if (elKeyset.getChild("dms")!=null)
				{
					Element elDms = elKeyset.getChild("dms");
					
					// aktenzeichen and jahr must parse as longs. Without keyset/dms, vorgang stays
					// the object from the no-argument constructor, and its values are used in the
					// queries below.
					Long az		=	Long.parseLong(elDms.getChild("aktenzeichen").getTextTrim());
					String og	=	elDms.getChild("obergruppe").getTextTrim();
					Long jahr	=	Long.parseLong(elDms.getChild("jahr").getTextTrim());
					vorgang = new ProBaugVorgang(az,og,jahr);
				}
			}
		}
		
		
		if (files.size()>0)
		{
			try
			{
				// isUseNetVersion chooses the table layout; both paths end by building the same
				// result document.
				if (!this.pr.isUseNetVersion())
				{
					// An empty dmsid skips all existence checks and passes the file straight to
					// saveFilesInMedialib with the given title.
					if (!(dmsid.compareTo("")==0))
					{
						// Prüfen, ob die Datei schon existiert
						String sqlstr = "SELECT * FROM MEDAZFILE WHERE FELD21 = '" + Helper.StringMitApostroph(dmsid)+ "'";
						log.debug("Prüfe ob Dokument schon existiert = " + sqlstr);
						
						Statement stmt = dbmain.getActiveStatement();
						ResultSet rs = stmt.executeQuery(sqlstr);
						
						// A MEDAZFILE row with FELD21 equal to the dmsid means the document is
						// already known. The row's first five columns identify the entry and are
						// reused as keys in the follow-up statements, so rs stays open until stmt
						// is released near the end of this block.
						if (rs.next())
						{
							// The file name is updated before any title handling, so a rename
							// takes effect even when no title is given.
							sqlstr = "UPDATE MEDAZFILE SET FELD6 = '" + Helper.StringMitApostroph(file.getName()) + "' WHERE FELD21 = '" + Helper.StringMitApostroph(dmsid) + "'";
							log.debug("Ändere schon existierende Datei = " + sqlstr);
							Statement stmt2 = dbmain.getActiveStatement();
							stmt2.execute(sqlstr);
							dbmain.releaseStatement(stmt2);
							// An empty title leaves the medium assignment as it is. Only a
							// non-empty title that differs, ignoring letter case, from MEDAZ
							// column 6 moves the file or renames its medium.
							if (titel.compareTo("")!=0)
							{
								sqlstr = "SELECT * FROM MEDAZ"
										+" WHERE FELD1 = " + Helper.getStringValue(rs,1)
										+" AND FELD2 = '" + Helper.StringMitApostroph(Helper.getStringValue(rs,2))+"'"
										+" AND FELD3 = " + Helper.getStringValue(rs,3)
										+" AND FELD4 = " + Helper.getIntValue(rs,4);
								log.debug("Prüfe ob Medium schon existiert = " + sqlstr);
								Statement stmt3 = dbmain.getActiveStatement();
								ResultSet rs3 = stmt3.executeQuery(sqlstr);
								
								if (rs3.next())
								{
									// Nur wenn sich der Titel von der bisherigen Medienbezeichnung unterscheidet
									if (titel.compareTo("")!=0 && titel.toLowerCase().compareTo(Helper.getStringValue(rs3,6).toLowerCase())!=0)
									{
										// Gibt es in der Gruppe noch weitere Medien mit einer anderen laufenden Nummer?
										sqlstr = "SELECT * FROM MEDAZFILE "
													   +" WHERE FELD1 = " + Helper.getStringValue(rs,1)
													   +" AND FELD2 = '" + Helper.StringMitApostroph(Helper.getStringValue(rs,2))+"'"
													   +" AND FELD3 = " + Helper.getStringValue(rs,3)
													   +" AND FELD4 = " + Helper.getIntValue(rs,4)
													   +" AND FELD5 <> " + Helper.getIntValue(rs,5);
										Statement stmt4 = dbmain.getActiveStatement();
										ResultSet rs4 = stmt4.executeQuery(sqlstr);
							
										// Another file in the same medium (same first four keys,
										// different FELD5) means the medium must stay. The file is
										// then moved to a medium that carries the new title: an
										// existing one in the target group, or a newly created
										// one.
										if (rs4.next())
										{
											dbmain.releaseStatement(stmt4);
											
											if (titel.compareTo("")!=0)
											{
												sqlstr = "SELECT * FROM MEDAZ"
														+" WHERE FELD1 = " + Helper.getStringValue(rs,1)
														+" AND FELD2 = '" + Helper.StringMitApostroph(Helper.getStringValue(rs,2))+"'"
														+" AND FELD3 = " + Helper.getStringValue(rs,3)
														+" AND FELD4 <> " + Helper.getIntValue(rs,4)
														+" AND FELD5 = " + mediengruppe.toString()+" "
														+" AND FELD6 = '" + Helper.StringMitApostroph(titel)+"'";
												log.debug("Gibt es bereits ein Medium in der Gruppe mit derselben Bezeichnung? = " + sqlstr);
												Statement stmt5 = dbmain.getActiveStatement();
												ResultSet rs5 = stmt5.executeQuery(sqlstr);
								
												// rs5 finds another medium of the same case in the
												// target group whose FELD6 equals the title. Its
												// column 4 is the medium number passed to
												// addFileInMedialib.
												if (rs5.next())
												{
													// Datei dem vorhandenen Medium hinzufügen
													Integer id=Helper.getIntValue(rs5,4);
													probaughelper.addFileInMedialib(files,vorgang,id,mediengruppe,"",false,extdocumentid,new RequestContext(), pr.isSaveFileInFilesystem());
												}
												else
												{
													// Neues Medium mit dem Titel anlegen
													probaughelper.saveFilesInMedialib(files,vorgang,mediengruppe,null,titel,"",false,extdocumentid,new RequestContext(), pr.isSaveFileInFilesystem());
												}
												dbmain.releaseStatement(stmt5);
												
												// Alten Datensatz aus MEDAZFILE löschen
												sqlstr = "DELETE FROM MEDAZFILE "
														+" WHERE FELD1 = " + Helper.getStringValue(rs,1)
														+" AND FELD2 = '" + Helper.StringMitApostroph(Helper.getStringValue(rs,2))+"'"
														+" AND FELD3 = " + Helper.getStringValue(rs,3)
														+" AND FELD4 = " + Helper.getIntValue(rs,4)
														+" AND FELD5 = " + Helper.getIntValue(rs,5);
												// After the file has been added under its new
												// medium, the original MEDAZFILE row, identified by
												// all five keys from rs, is removed so the document
												// no longer appears under the old medium.
												Statement stmt6 = dbmain.getActiveStatement();
												stmt6.execute(sqlstr);
												dbmain.releaseStatement(stmt6);
											}
										}
										else
										{
											// Das Medium ist das einzige in seiner Gruppe
											sqlstr = "SELECT * FROM MEDAZ"
													+" WHERE FELD1 = " + Helper.getStringValue(rs,1)
													+" AND FELD2 = '" + Helper.StringMitApostroph(Helper.getStringValue(rs,2))+"'"
													+" AND FELD3 = " + Helper.getStringValue(rs,3)
													+" AND FELD4 <> " + Helper.getIntValue(rs,4)
													+" AND FELD5 = " + mediengruppe.toString()+" "
													+" AND FELD6 = '" + Helper.StringMitApostroph(titel)+"'";
								
											log.debug("Gibt es bereits ein Medium in der Gruppe mit derselben Bezeichnung? = " + sqlstr);
											Statement stmt5 = dbmain.getActiveStatement();
											ResultSet rs5 = stmt5.executeQuery(sqlstr);
							
											// The file is the only one in its medium. If another
											// medium in the group already carries the title, the
											// file row is deleted, the file is added to that
											// medium, and the old medium, now empty, is deleted
											// from MEDAZ. Otherwise the existing medium is renamed
											// to the title in the else branch.
											if (rs5.next())
											{
												log.debug("Es gibt eines! Neuen DS unter MEDAZFILE anlegen");
												dbmain.releaseStatement(stmt4);
												// Zuerst alten DS Löschen
												sqlstr = "DELETE FROM MEDAZFILE "
														+" WHERE FELD1 = " + Helper.getStringValue(rs,1)
														+" AND FELD2 = '" + Helper.StringMitApostroph(Helper.getStringValue(rs,2))+"'"
														+" AND FELD3 = " + Helper.getStringValue(rs,3)
														+" AND FELD4 = " + Helper.getIntValue(rs,4)
														+" AND FELD5 = " + Helper.getIntValue(rs,5);
												log.debug("Löschen Datensatz aus MEDAZFILE: "+sqlstr);
												Statement stmt6 = dbmain.getActiveStatement();
												stmt6.execute(sqlstr);
												dbmain.releaseStatement(stmt6);
												
												// Dann dem vorhandenen Medium hinzufügen
												Integer id=Helper.getIntValue(rs5,4);
												probaughelper.addFileInMedialib(files,vorgang,id,mediengruppe,"",false,extdocumentid,new RequestContext(), pr.isSaveFileInFilesystem());
												
												// Das nun leere Medium aus MEDAZ löschen
												sqlstr = "DELETE FROM MEDAZ "
														+" WHERE FELD1 = " + Helper.getStringValue(rs,1)
														+" AND FELD2 = '" + Helper.StringMitApostroph(Helper.getStringValue(rs,2))+"'"
														+" AND FELD3 = " + Helper.getStringValue(rs,3)
														+" AND FELD4 = " + Helper.getIntValue(rs,4);
												log.debug("Löschen Datensatz aus MEDAZ: "+sqlstr);
												Statement stmt7 = dbmain.getActiveStatement();
												stmt7.execute(sqlstr);
												dbmain.releaseStatement(stmt7);

											}
											else
											{
												log.debug("Es gibt KEINES!");
												// Renaming keeps the medium's number and its file
												// row; only MEDAZ column FELD6 changes.
												dbmain.releaseStatement(stmt4);
												// Es existiert kein Medium in derselben Gruppe mit der gleichen Bezeichnung, 
												// also nicht löschen, dafür aber Eintrag anpassen
												sqlstr = "UPDATE MEDAZ SET FELD6 = '" + Helper.StringMitApostroph(titel) + "'"
														+" WHERE FELD1 = " + Helper.getStringValue(rs,1)
														+" AND FELD2 = '" + Helper.StringMitApostroph(Helper.getStringValue(rs,2))+"'"
														+" AND FELD3 = " + Helper.getStringValue(rs,3)
														+" AND FELD4 = " + Helper.getIntValue(rs,4);
												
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
						else if (titel.compareTo("")!=0)
						{
							// Gibt es bereits ein Medium mit diesem Titel in der Gruppe des Vorgangs?
							sqlstr = "SELECT * FROM MEDAZ"
									+" WHERE FELD1 = " + vorgang.getJahr()
									+" AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg())+"'"
									+" AND FELD3 = " + vorgang.getAz()
									+" AND FELD5 = " + mediengruppe.toString()
									+" AND FELD6 = '" + Helper.StringMitApostroph(titel)+"'";
							log.debug("Gibt es bereits ein Medium in der Gruppe mit derselben Bezeichnung? = " + sqlstr);
							Statement stmt2 = dbmain.getActiveStatement();
							ResultSet rs2 = stmt2.executeQuery(sqlstr);
							
							if (rs2.next())
							{
								Integer id=Helper.getIntValue(rs2,4);
								probaughelper.addFileInMedialib(files,vorgang,id,mediengruppe,"",false,extdocumentid,new RequestContext(), pr.isSaveFileInFilesystem());
							}
							else
							{
								probaughelper.saveFilesInMedialib(files,vorgang,mediengruppe,null,titel,"",false,extdocumentid,new RequestContext(), pr.isSaveFileInFilesystem());
							}
							dbmain.releaseStatement(stmt2);
						}
						else
						{
							// Without a title, a new medium is created with a fixed placeholder
							// caption.
							probaughelper.saveFilesInMedialib(files,vorgang,mediengruppe,null,"Titel im DMS NICHT angegeben!","",false,extdocumentid,new RequestContext(), pr.isSaveFileInFilesystem());
						}
						
						dbmain.releaseStatement(stmt);
						
						// A single commit covers all branches above for a non-empty dmsid;
						// auto-commit stays off afterwards.
						dbmain.getActiveConnection().commit();
						dbmain.getActiveConnection().setAutoCommit(false);
					}
					else
					{
						probaughelper.saveFilesInMedialib(files,vorgang,mediengruppe,null,titel,"",false,extdocumentid,new RequestContext(), pr.isSaveFileInFilesystem());
						dbmain.getActiveConnection().commit();
					}
				}
				else
				{
					// Test ob Eintrag schon existent ist
					String sqlstr = "SELECT Id FROM PBSVorgangMedium WHERE DocumentId = '" + Helper.StringMitApostroph(dmsid)+ "'";
					// PBSVorgangMedium is searched by DocumentId. A match only updates Filename,
					// sets IsExternChanged, and commits at once.
					log.debug("Prüfe ob Dokument schon existiert = " + sqlstr);
						
					Statement stmt = dbmain.getActiveStatement();
					ResultSet rs = stmt.executeQuery(sqlstr);
					
					if (rs.next())
					{
						// Änderung am Namen übernehmen
						
						sqlstr = "UPDATE PBSVorgangMedium SET IsExternChanged = 'True', Filename = '" + Helper.StringMitApostroph(file.getName()) + "' WHERE DocumentId = '" + Helper.StringMitApostroph(dmsid) + "'";
						log.debug("Ändere schon existierende Datei = " + sqlstr);
						Statement stmt2 = dbmain.getActiveStatement();
						stmt2.execute(sqlstr);
						dbmain.getActiveConnection().commit();
						dbmain.releaseStatement(stmt2);
					}
					else
					{
						// Es existiert noch kein Dokument zur DokumentId, also eintragen
						// Vorgang muss existieren
						sqlstr = "SELECT Id, Mandant_Id FROM PBSVorgang WHERE Aktenzeichen = " + vorgang.getAz().toString() + " AND Obergruppe_id is null"
								+ " AND Jahr = " + vorgang.getJahr().toString();
						
						// A new entry needs a case row with the given Aktenzeichen and Jahr and a
						// null Obergruppe_id. That row's first two columns, Id and Mandant_Id,
						// become Vorgang_Key1 and Mandant_id. If no case matches, nothing is
						// written and the returned extdocumentid stays the incoming dmsid.
						log.debug("Gibt es einen Vorgnag mit dem Schlüssel? = " + sqlstr);
						Statement stmt5 = dbmain.getActiveStatement();
						ResultSet rs5 = stmt5.executeQuery(sqlstr);
		
						if (rs5.next())
						{
							String mediaguid = new RandomGUID().toString();
							String filename = file.getName();
							
							// Example: the name "plan_pdf.pdf" loses its last ".pdf" and becomes
							// "plan_pdf", then its last underscore turns into a dot, giving
							// "plan.pdf" as caption and filename.
							filename=ReplaceLast(filename,".pdf","");
							filename=ReplaceLast(filename,"_",".");
							
							String mediaguid2 = mediaguid;
							
							// The new GUID is the row Id. With isUseHexToRaw, its dashes are
							// removed and the text is wrapped in HEXTORAW('...'); otherwise it is
							// inserted as a quoted string. mediaguid2 keeps the plain form for
							// DocumentId and the return value.
							if(this.pr.isUseHexToRaw())
							{
								// RAW OracleSQL
								mediaguid	=	"HEXTORAW('" + mediaguid.replace("-", "") + "')";
							}
							else
							{
								// VARCHAR
								mediaguid	=	"'" + mediaguid + "'";
							}
							
							// The column list and the values must stay in the same order. The flag
							// columns get 0, CreationDate gets an empty string, and Folder gets
							// the group number.
							sqlstr = "INSERT INTO PBSVorgangMedium "
									+ "(Id, Caption, Filename, Info, Oberbegriff, DocumentId, IsPublic, IsPublicInGroup, IsExternChanged, IsSigned, IsMainImage, IsVisibleInStartform, IsDeleted, "
									+ "Folder, CreationDate, InGrundmenue, IsDispatched, Vorgang_Key1, Mandant_id) "
									+ "VALUES "
									+ "(" + mediaguid	+", "
									+ "'" + Helper.StringMitApostroph(	filename		)	+"', "	// Caption
									+ "'" + Helper.StringMitApostroph(	filename		)	+"', "	// Filename
									+ "'" + ""									+"', "	// Info
									+ "'" + Helper.StringMitApostroph(	titel			)	+"', "	// Oberbegriff
									+ "'" + Helper.StringMitApostroph(	mediaguid2		)	+"', "	// Documentid
									+ "0, 0, 0, 0, 0, 0, 0, " 									// IsPublic,IsPublicInGroup,IsExternChanged,IsSigned,IsMainImage,IsVisibleInStartform,IsDeleted
									+ mediengruppe.toString()									// Folder
									+ ", '', 0, 0"												// CreationDate, InGrundmenue, IsDispatched
									+ ", '" + Helper.getStringValue(rs5,1)+"', "				// Vorgang_key1
									+ "'" + Helper.getStringValue(rs5,2)+"')";					// MandantId 
							
							log.debug("Schreibe Datensatz = " + sqlstr);
							Statement stmt2 = dbmain.getActiveStatement();
							stmt2.execute(sqlstr);
							dbmain.getActiveConnection().commit();
							dbmain.releaseStatement(stmt2);
							// The caller receives the generated GUID as the new document id,
							// replacing the incoming dmsid.
							extdocumentid=mediaguid2;
						}

					}
				}
			}
			catch(Exception ex)
			{
				// A failure in the block rolls back all uncommitted changes and closes the
				// connection. The thrown exception carries only a fixed message; the cause is
				// logged at info level.
				log.info(ex.toString());
				dbmain.getActiveConnection().rollback();
				dbmain.CloseDB();
				throw new Exception("Fehler in computePutFile!");
			}
			
			// Zurückgabewert aufbereiten
			Document doc	=	new Document();
			// The root is lower-case "job", unlike the "Job" root of the documents built from DMS
			// replies.
			Element root	=	new Element("job");
			
			root.addContent(new Element("name").setText("putfile"));
			root.addContent(new Element("extdocumentid").setText(extdocumentid));
			doc.addContent(root);
			
			dbmain.CloseDB();
			
			return JDOMUtil.DocumentToString(doc);
		}
		else //	Throwexception wenn keine Datei gefunden wurde
		{
			// The connection opened at the start is closed before throwing, because no statement
			// ran.
			dbmain.CloseDB();
			throw new Exception("Keine Datei angefügt.");
		}
    }
    
    /**
     * Replaces only the last occurrence of toReplace: ("a_b_c", "_", ".") gives "a_b.c", and a
     * string without it is returned unchanged. An empty toReplace matches at the end, so the
     * replacement is appended.
     */
    private String ReplaceLast(String string, String toReplace, String replacement)
	{
	    int pos = string.lastIndexOf(toReplace);
	    if (pos > -1)
	    {
	    	return string.substring(0, pos)
	         + replacement
	    	 + string.substring(pos + toReplace.length(), string.length());
	    }
	    else
	    {
	        return string;
	    }
	}
    
    /**
     * Marks a participation as returned in PBSVorgangUmlauf. It works only with isUseNetVersion
     * on. When the switch is off, or no row has the given beteiligungsid, it throws with the same
     * message. ergebnis_art must match a PBPErgebnisart Bezeichnung, or the call throws. On
     * success the row is updated, a chronology entry is written for the case, the work is
     * committed, and beteiligungsid is returned.
     */
    private String computeAcknowledgeParticipant(Element job) throws Exception
    {
    	if (this.pr.isUseNetVersion())
    	{
    		DBMain dbmain			= new DBMain(this.pr.getDriverClass(),
					 				 this.pr.getConnectionUrl(),
					 				 this.pr.getConnectionUser(),
					 				 this.pr.getConnectionPassword());
    		dbmain.getActiveConnection().setAutoCommit(false);
    		
    		ProBaugPreferencesNg pbpr = new ProBaugPreferencesNg("de.selmevio.service.xmlservice.probaugng.configfile");
    		// Zurueck is written as text in the pattern day-month-year, then 24-hour time with
    		// milliseconds, separated by dashes, colons and a space.
    		DateFormat dfmt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
    		
    		// beteiligungsid, ergebnis_art, fremdaz and wflnotiz are required children; if one is
    		// missing, getChild returns null and the call throws before any query.
    		String beteiligungsid	=	job.getChild("beteiligungsid").getTextTrim();
    		String ergebnis_art 	=	job.getChild("ergebnis_art").getTextTrim();
    		String fremdaz			=	job.getChild("fremdaz").getTextTrim();
    		String wflnotiz			=	job.getChild("wflnotiz").getTextTrim();
	
    		// Prüfen, ob die Beteiligung existiert
    		String sqlstr = "SELECT * FROM PBSVorgangUmlauf WHERE Id = '" + Helper.StringMitApostroph(beteiligungsid) + "'";
    		log.debug("Prüfe ob Beteiligung existiert = "+sqlstr);
    		
    		Statement stmt = dbmain.getActiveStatement();
    		ResultSet rs = stmt.executeQuery(sqlstr);
		
    		if (rs.next())
    		{
    			// Prüfen, ob die Ergebnisart existiert
    			sqlstr = "SELECT * FROM PBPErgebnisart WHERE Bezeichnung = '" + Helper.StringMitApostroph(ergebnis_art)+ "'";
    			log.debug("Prüfe ob Ergebnisart existiert = "+sqlstr);
		
    			Statement stmt2 = dbmain.getActiveStatement();
    			ResultSet rs2 = stmt2.executeQuery(sqlstr);
		
    			// The matching result type's Id column is stored in Ergebnis_Key1, together with
    			// the status 'zurueck', the timestamp, the note and the external file number.
    			if(rs2.next())	// Es existiert ein Ergebnis, welches den Soll-Daten entspricht
    			{
    				// Umlaufeintrag zurückbuchen
    				sqlstr = "UPDATE PBSVorgangUmlauf SET Status = 'zurueck', " 
    				   		+ "Zurueck = '" + dfmt.format(new Date()) + "', "
    				   		+ "Vermerk = '"	+ Helper.StringMitApostroph(wflnotiz) + "', "
    				   		+ "ExternAz = '" + Helper.StringMitApostroph(fremdaz)	+ "', "
    				   		+ "Ergebnis_Key1 = '" + Helper.getStringValue(rs2,"Id") + "' "
    				   		+ "WHERE Id = '" + Helper.StringMitApostroph(beteiligungsid) + "'";
    				
    				log.debug("Ändere Umlaufeintrag = " + sqlstr);
    				Statement stmt3 = dbmain.getActiveStatement();
    				stmt3.execute(sqlstr);
    				dbmain.releaseStatement(stmt3);
    				
    				// Chronologie befüllen
    				ProBaugVorgangNg vorgang = new ProBaugVorgangNg(Helper.getStringValue(rs,"Vorgang_Key1"));
    				ProBaugAllgNg allg = new ProBaugAllgNg(dbmain, pbpr);
    				// The chronology entry uses the case key from the participation row's
    				// Vorgang_Key1. It is written through the same dbmain, and the commit follows
    				// after it.
    				allg.witeChronologie("Beteiligung wurde über das DMS zurückgebucht", vorgang);
    				dbmain.getActiveConnection().commit();
    				dbmain.releaseStatement(stmt2);
    				dbmain.releaseStatement(stmt);
    				
    				dbmain.CloseDB();
    				return beteiligungsid;
    			}
    			else
    			{
    				dbmain.CloseDB();
    				throw new Exception("computeAcknowledgeParticipant Ergebnisart existiert nicht!");
    			}
    		}
    		else
    		{
    			// Keine betroffene SQL Zeile
    			dbmain.CloseDB();
    			throw new Exception("computeAcknowledgeParticipant kann nur mit SELMEVIOBau2015 verwendet werden!");
    		}
    	}
    	else
    	{
			throw new Exception("computeAcknowledgeParticipant kann nur mit SELMEVIOBau2015 verwendet werden!");
    	}
    }
    
    
	/**
	 * Removes a DMS document from the local case database. In the MEDAZ layout, the MEDAZFILE row
	 * with that FELD21 is deleted, and the MEDAZ row too when it was the medium's last file; an
	 * unknown id throws. In the PBSVorgangMedium layout the entry is only flagged IsDeleted, and
	 * an unknown id is ignored. The result is a job XML named deletefile with the id; without a
	 * file element the id is empty and nothing is changed.
	 */
	private String computeDeleteFile(Element job) throws Exception
	{
		
		
		String extdocumentid = "";
		
		DBMain dbmain			= new DBMain(this.pr.getDriverClass(),
											 this.pr.getConnectionUrl(),
											 this.pr.getConnectionUser(),
											 this.pr.getConnectionPassword());
		
		// Auto-commit is off so the file-row delete and a possible medium delete are committed
		// together or rolled back together.
		dbmain.getActiveConnection().setAutoCommit(false);

		if (job.getChild("file")!=null)
		{
			Element elFile = job.getChild("file");
			extdocumentid=elFile.getChild("extdocumentid").getTextTrim();
			
			if (!this.pr.isUseNetVersion())
			{
				// Das Medium wird unter MEDAZFILE direkt über die extdocumentid gesucht
				String sqlstr = "SELECT * FROM MEDAZFILE WHERE FELD21 = '" + Helper.StringMitApostroph(extdocumentid)+ "'";
				log.debug(sqlstr);
				
				Statement stmtAz = dbmain.getActiveStatement();
				ResultSet rsAz = stmtAz.executeQuery(sqlstr);
				
				Integer jahr	=	0;
				String og		=	"";
				Long az			=	0L;
				Integer grp		=	0;
				Integer nr		=	0;
				
				log.debug("extdocumentid : " + extdocumentid);
				// Columns 1 to 5 of the found row are read into jahr, og, az, grp and nr. The
				// delete below names all five, so only that one file row is removed.
				if (rsAz.next())
				{
					log.debug("Lese Jahr");
					jahr = Helper.getIntValue(rsAz,1);
					
					log.debug("Lese Og");
					og = Helper.getStringValue(rsAz,2);
					
					log.debug("Lese Az");
					az = Helper.getLongValue(rsAz,3);
					
					log.debug("Lese Grp");
					grp = Helper.getIntValue(rsAz,4);
					
					log.debug("Lese Nr");
					nr = Helper.getIntValue(rsAz,5);
				}
				else
				{
					// Kein Dokument mit dieser extdocumentid vorhanden
					dbmain.releaseStatement(stmtAz);
					dbmain.CloseDB();
					throw new Exception("Fehler in computeDeleteFile: Aktenzeichen nicht gefunden!");
				}
				dbmain.releaseStatement(stmtAz);
				
				sqlstr = "DELETE FROM MEDAZFILE WHERE FELD1 = " 
						+ jahr.toString() + " AND "
						+ "FELD2 = '" + Helper.StringMitApostroph(og) + "' AND "
						+ "FELD3 = " + az.toString() + " AND " 
						+ "FELD4 = " + grp.toString() + " AND "
						+ "FELD5 = " + nr.toString()
						;
				
				try
				{
					log.debug(sqlstr);
					Statement stmt = dbmain.getActiveStatement();
					
					// After the delete, the rows left with the same first four keys are counted in
					// the same transaction, so the deleted row is not included. Example: a medium
					// with two files has a count of 1 after one is deleted and keeps its MEDAZ
					// row; deleting its last file gives 0 and removes the MEDAZ row.
					stmt.execute(sqlstr);
					dbmain.releaseStatement(stmt);
					
					// Prüfen, ob sich noch Medien in der beschriebenen Gruppe befinden
					// Sonst die Gruppe ebenfalls löschen
					sqlstr = "SELECT COUNT(*) FROM MEDAZFILE  WHERE FELD1 = " + jahr.toString() + " AND "
							+ "FELD2 = '" + Helper.StringMitApostroph(og) + "' AND "
							+ "FELD3 = " + az.toString() + " AND "
							+ "FELD4 = " + grp.toString()
							;
					
					log.debug(sqlstr);
					stmt = dbmain.getActiveStatement();
				    ResultSet rs = stmt.executeQuery(sqlstr);
				    if (rs.next())
				    {
					    if (Helper.getLongValue(rs,1)==0)
					    {
		    				// Kein Medium mehr in dieser Gruppe, Datensatz aus MEDAZ löschen
		    				log.debug("Es wurden keine Medien mehr in dieser Gruppe gefunden MEDAZ kann auch geloescht werden");
		    				sqlstr = "DELETE FROM MEDAZ WHERE FELD1 = " + jahr.toString() + " AND "
		    						+ "FELD2 = '" + Helper.StringMitApostroph(og) + "' AND "
		    						+ "FELD3 = " + az.toString() + " AND "
		    						+ "FELD4 = " + grp.toString()
		    						;
		    				
		    				log.debug(sqlstr);
		    				dbmain.releaseStatement(stmt);
		    				stmt = dbmain.getActiveStatement();
							stmt.execute(sqlstr);
		    			}
		    			else
		    			{
		    				log.debug("(Count != 0) Es wurden noch Medien in dieser Gruppe gefunden MEDAZ darf nicht geloescht werden");
		    			}
				    }
				    else
				    {
						log.debug("Es wurden noch Medien in dieser Gruppe gefunden MEDAZ darf nicht geloescht werden");
				    }
					dbmain.releaseStatement(stmt);
				}
				catch(Exception e)
				{
					log.info(sqlstr);
					log.info(e.toString());
					// Undoes the file-row delete as well, so a failure leaves both tables as they
					// were.
					dbmain.getActiveConnection().rollback();
					dbmain.CloseDB();
					throw new Exception("Fehler in computeDeleteFile!");
				}
			}
			else
			{
				// Test ob Eintrag schon existent ist
				String sqlstr = "SELECT * FROM PBSVorgangMedium WHERE DocumentId = '" + Helper.StringMitApostroph(extdocumentid)+ "'";
				log.debug("Prüfe ob Dokument schon existiert = " + sqlstr);
					
				Statement stmt = dbmain.getActiveStatement();
				ResultSet rs = stmt.executeQuery(sqlstr);
				
				// Flagging instead of deleting keeps the row; a DocumentId with no row is skipped
				// without error.
				if (rs.next())
				{
					// Als gelöscht markieren
					sqlstr = "UPDATE PBSVorgangMedium SET IsDeleted = 'True' WHERE DocumentId = '" + Helper.StringMitApostroph(extdocumentid) + "'";
					log.debug("Ändere schon existierende Datei = " + sqlstr);
					Statement stmt2 = dbmain.getActiveStatement();
					stmt2.execute(sqlstr);
					dbmain.releaseStatement(stmt2);
				}			
			}
		}

		// The commit also runs when no file element was present; in that case no statement was
		// executed.
		dbmain.getActiveConnection().commit();
		dbmain.getActiveConnection().setAutoCommit(false);
		
    	// Zurückgabewert aufbereiten
		Document doc	=	new Document();
		Element root	=	new Element("job");
		
		root.addContent(new Element("name").setText("deletefile"));
		root.addContent(new Element("extdocumentid").setText(extdocumentid));
		doc.addContent(root);
		
		dbmain.CloseDB();
		
		return JDOMUtil.DocumentToString(doc);
    }
    	
    	/**
    	 * Checks a DMS reply for the operation named by jobname and reshapes it. Under every name,
    	 * a reply containing "<error>" in any letter case throws, with the reply text in the
    	 * message. Otherwise putfile and unlisted names return the reply unchanged, getfile,
    	 * getfilepart and getstatus return a new Job document, and putfilepart returns a single
    	 * value read from the reply.
    	 */
    	private String validateAnswer(String jobname,String doc) throws Exception
        {
        	String ret = null;
        	
        	Document output = null;
      	Element root = null;
        	
      	log.debug("validateAnswer : " + doc);
        	
        	if (jobname.compareToIgnoreCase("putfile")==0)
    		{
        		if (doc.toLowerCase().indexOf("<error>")>=0)
            	{
        			// Fehler
        			throw new Exception("Fehler in DMS Schnittstelle beim putfile : Fehlernummer " + doc);
            	}
        		else
        		{
        			ret = doc;
        		}
    		}
        	else if (jobname.compareToIgnoreCase("getfile")==0)
    		{
        		if (doc.toLowerCase().indexOf("<error>")>=0)
            	{
        			// Fehler
        			throw new Exception("Fehler in DMS Schnittstelle beim getfile : Fehlernummer " + doc);
            	}
        		else
        		{
        			// XML aufbereiten bei Angabe-Pfad
    				Element inputroot = null;
    				
    				SAXBuilder builder = new SAXBuilder();
    				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
 				
    				// The reply is parsed from bytes in the platform default charset; the
    				// putfilepart branch below uses UTF-8 instead.
    				byte[] stringBytes = doc.getBytes();
 					ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
 					Document input = builder.build(bais);
 					inputroot = input.getRootElement();

 					output = new Document();
 					root = new Element("Job");
 					root.addContent(new Element("name").setText("getfile"));
 					
 					Element file = new Element("File");
 					
 					// The reply root must have a File child with extension and content; a missing
 					// element causes a NullPointerException.
 					file.addContent(new Element("extension").setText(inputroot.getChild("File").getChild("extension").getTextTrim()));
 					file.addContent(new Element("content").setText(inputroot.getChild("File").getChild("content").getTextTrim()));
 					root.addContent(file);
 					output.addContent(root);

 					ret = JDOMUtil.DocumentToString(output);
        		}
    		}
        	else if (jobname.compareToIgnoreCase("getfilepart")==0)
    		{
        		if (doc.toLowerCase().indexOf("<error>")>=0)
            	{
        			// Fehler
        			throw new Exception("Fehler in DMS Schnittstelle bei getfilepart : Fehlernummer " + doc);
            	}
        		else
        		{
        			// XML aufbereiten bei Angabe-Pfad
    				Element inputroot = null;
    				
    				SAXBuilder builder = new SAXBuilder();
    				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
 				
    				byte[] stringBytes = doc.getBytes();
 					ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
 					Document input = builder.build(bais);
 					inputroot = input.getRootElement();
 					
 					ret =JDOMUtil.DocumentToString(input);
 					
 					output = new Document();
 					root = new Element("Job");
 					root.addContent(new Element("name").setText("getfilepart"));
 					
 					Element file = new Element("File");
 					
 					// Here the child is looked up as lower-case "file", unlike the getfile branch.
 					// JDOM names are case-sensitive, so the reply must use this spelling.
 					file.addContent(new Element("extension").setText(inputroot.getChild("file").getChild("extension").getTextTrim()));
 					file.addContent(new Element("content").setText(inputroot.getChild("file").getChild("content").getTextTrim()));
 					file.addContent(new Element("sourcefile").setText(inputroot.getChild("file").getChild("sourcefile").getTextTrim()));
 					file.addContent(new Element("eof").setText(inputroot.getChild("file").getChild("eof").getTextTrim()));
 					root.addContent(file);
 					output.addContent(root);

 					ret = JDOMUtil.DocumentToString(output);
        		}
    		}
        	else if (jobname.compareToIgnoreCase("putfilepart")==0)
    		{
        		if (doc.toLowerCase().indexOf("<error>")>=0)
            	{
        			// Fehler
        			throw new Exception("Fehler in DMS Schnittstelle bei getfilepart : Fehlernummer " + doc);
            	}
        		else
        		{
        			// XML aufbereiten bei Angabe-Pfad
    				Element inputroot = null;
    				
    				SAXBuilder builder = new SAXBuilder();
    				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
 				
    				byte[] stringBytes = doc.getBytes("UTF-8");
 					ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
 					Document input = builder.build(bais);
 					inputroot = input.getRootElement();
 					
 					
 					
 					// Without asPart, doc is the converter's local document, so its root-level
 					// sourcefile is returned. With asPart, the DMS reply is read: eof "j", in any
 					// letter case, selects dmsid, and any other value selects destinationfile.
 					if (!this.pr.asPart()) // Rückgabewert ohne asParts: der Quellpfad
 					{
 						ret = inputroot.getChild("sourcefile").getTextTrim();
 					}
 					else // Mit asParts wird bis eof die Zieldatei und am Ende die DMSID zurückgegeben
 					{
 						if (inputroot.getChild("eof").getTextTrim().equalsIgnoreCase("j"))
 						{
 							ret = inputroot.getChild("dmsid").getTextTrim();
 						}
 						else
 						{
 							ret = inputroot.getChild("destinationfile").getTextTrim();
 						}
 					}
        		}
    		}
        	else if (jobname.compareToIgnoreCase("getstatus")==0)
    		{
        		if (doc.toLowerCase().indexOf("<error>")>=0)
            	{
        			// Fehler
        			throw new Exception("Fehler in DMS Schnittstelle bei getstatus: Fehlernummer " + doc);
            	}
        		else
        		{
        			SAXBuilder builder = new SAXBuilder();
        			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        			// The parse only confirms that the reply is well-formed XML; its result is
        			// overwritten below.
        			byte[] stringBytes = doc.getBytes();
         		ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
         		Document input = builder.build(bais);
         		
         		ret = JDOMUtil.DocumentToString(input);
         		
         		output = new Document();
         		root = new Element("Job");
         		root.addContent(new Element("name").setText("getstatus"));
         		
         		Element file = new Element("File");
         		
         		// The status element holds the full reply text, markup included, as escaped
         		// character data rather than as parsed child elements.
         		file.addContent(new Element("status").setText(doc)); 
         		root.addContent(file);
         		output.addContent(root);
               
         		ret = JDOMUtil.DocumentToString(output);
        		}
    		}
        	else
        	{
        		if (doc.toLowerCase().indexOf("<error>")>=0)
            	{
        			// Fehler
        			throw new Exception("Fehler in DMS Schnittstelle : Fehlernummer " + doc);
            	}
        		else
        		{
        			// Unlisted job names, such as setstatus or updateFileInfo, get the reply back
        			// unchanged once the error check passes.
        			ret = doc;
        		}
        	}
        	
        	return ret;
        }
    	
    	/**
    	 * Sends an update request built by CreateUpdateFileInfo. Its job name falls through to the
    	 * default branch of validateAnswer, so the reply is only checked for <error>.
    	 */
    	public String updateFileInfo(Element job) throws Exception
    	{
    		ComputeXmlResponse retobj = null;
    		
    		String ret = "";
    		
    		try
    		{
    			// Umsetzung und Aufruf der Rosenberger-Funktion
    			retobj = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreateUpdateFileInfo(job))));
    			//  Antwort prüfen
    			ret = validateAnswer("updateFileInfo",retobj.getComputeXmlReturn());
    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> updateFileInfo : " + e.toString());
    			throw e;
    		}
    		
    		return ret;
    	}
    	
    	public String getFilesize(Element job) throws Exception
    	{
    		ComputeXmlResponse retobj = null;
    		
    		String ret = "";
    		
    		try
    		{
    			// Umsetzung und Aufruf der Rosenberger-Funktion
    			retobj = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreateFilesize(job))));
    			// String.valueOf turns a null reply into the text "null" instead of returning
    			// null; the reply is not checked for <error>.
    			ret = String.valueOf(retobj.getComputeXmlReturn());
    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> getFilesize : " + e.toString());
    			throw e;
    		}
    		
    		return ret;
    	}
    	
    	
    	
    	/**
    	 * Decides whether path lies inside folder after both are made canonical, which resolves
    	 * "..". The base gets a trailing separator, so a sibling with the same prefix does not
    	 * count: folder "/data/ex" contains "/data/ex/a.pdf" but not "/data/exchange/a.pdf", and
    	 * not "/data/ex" itself. An IOException from getCanonicalPath propagates to the caller.
    	 */
    	private boolean isInFolder(String path, String folder) throws IOException
    	{
    		String base = new File(folder + File.separator).getCanonicalPath();
    		if (!base.endsWith(File.separator))
    		{
    			base = base + File.separator;
    		}
    		String target = new File(path).getCanonicalPath();
    		return target.startsWith(base);
    	}
    	
    	/**
    	 * Wraps the serialized request document in the ComputeXmlRequest object that the stub's
    	 * computeXml takes.
    	 */
    	private ComputeXmlRequest getRequest(String xml) throws Exception
    	{
    		ComputeXmlRequest request = new ComputeXmlRequest(xml);
    		return request;
    	}
    	
    	/**
    	 * Sends a conversion request built by CreateConvertToPdf and returns the raw reply; the
    	 * reply is logged before and after, at error level.
    	 */
    	public String convertToPdf(Element job) throws Exception
    	{
    		ComputeXmlResponse retobj = null;
    		
    		String ret=	"";
    		
    		try
    		{
    			// Umsetzung und Aufruf der Rosenberger-Funktion
    			retobj = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreateConvertToPdf(job))));
    			ret= retobj.getComputeXmlReturn();
    			log.error("Rückgabe Rosenberger -> convertToPdf : " + ret);
    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> convertToPdf : " + e.toString());
    			throw e;
    		}
    		
    		log.error("Rückgabe an SELMEVIO Bau -> convertToPdf : " + ret);
    		
    		return ret;
    	}
    	
    	/**
    	 * Sends the request built by CreatePutFileToLza and returns the raw reply without an
    	 * <error> check, logging it at error level.
    	 */
    	public String putFileToLza(Element job) throws Exception
    	{
    		ComputeXmlResponse retobj = null;
    		
    		String ret="";
    		
    		try
    		{
    			// Umsetzung und Aufruf der Rosenberger-Funktion
    			retobj = stub.computeXml(this.getRequest(JDOMUtil.DocumentToString(this.xmlconverter.CreatePutFileToLza(job))));
    			ret= retobj.getComputeXmlReturn();
    			log.error("Rückgabe Rosenberger -> putFileToLza : " + ret);
    		}
    		catch(Exception e)
    		{
    			// Fehler
    			log.error("Fehler in Methode -> putFileToLza : " + e.toString());
    			throw e;
    		}
    		log.error("Rückgabe an SELMEVIO Bau -> putFileToLza : " + ret);
    		
    		return ret;
    	}

}
