/*
 * Connects DMS jobs to an ELO web service and records inbound files in the MEDAZ and MEDAZFILE
 * tables. The constructor builds a converter and a service stub from the shared preferences, and
 * every outbound method follows one path: EloXmlConverter turns the job element into a request
 * document, JDOMUtil serializes it, and stub.computeXml sends it. getFile and putFile post-process
 * the answer; the other outbound methods return it unchanged. computeXml routes inbound putfile
 * and deletefile jobs to database routines, each of which opens its own DBMain connection with
 * manual commits and closes it in a finally block.
 */
package de.selmevio.service.dmsservice.dms.handler;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.allg.util.RandomGUID;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSServicePreferences;
import de.selmevio.service.dmsservice.dms.handler.elo.ELOService;
import de.selmevio.service.dmsservice.dms.handler.elo.ELOServiceLocator;
import de.selmevio.service.dmsservice.dms.handler.elo.IELOService;
import de.selmevio.service.dmsservice.dms.handler.xmlconverter.EloXmlConverter;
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

public class EloHandler extends WebServiceHandler implements Handler {

    /**
     * Preferences read by nearly every method: service supplier, direct file access and UTF flags,
     * SMB credentials, exchange folders, database connection data and the ID mode used by
     * computePutFile.
     */
    private DMSServicePreferences pr;
    /**
     * Builds one request document per operation from the incoming job element; each outbound
     * method calls exactly one of its Create*Document methods.
     */
    private EloXmlConverter xmlconverter;
    private static final Logger log = Logger.getLogger(EloHandler.class);

    //Elo
    private ELOService service;
    /**
     * Port obtained from the locator in the constructor; every outbound request is an XML string
     * passed to its computeXml, and the answer comes back as a string.
     */
    private IELOService stub;

    /**
     * Any failure while creating the locator or obtaining the binding propagates, so a handler is
     * only constructed once it holds a stub.
     */
    public EloHandler(DMSServicePreferences pr) throws Exception {

        this.pr = pr;
        this.xmlconverter = new EloXmlConverter(pr);

        service = new ELOServiceLocator(pr.getDmsSupplier());
        stub = service.getBasicHttpBinding_IELOService();

    }

    /**
     * Returns the service answer unchanged, without the error-element check that putFile applies;
     * exceptions are logged and rethrown as they are.
     */
    public String archiving(Element job) throws Exception {

        String ret = "";
        try {

            ret = stub.computeXml(JDOMUtil.DocumentToString(xmlconverter.CreateArchivingDocument(job)));

        }  catch (Exception e) {
            log.error("Fehler in Methode -> achiving : " + e.toString());
            throw e;
        }
        return ret;
    }

    public String archivAz(Element job) throws Exception {

        String ret = "";
        return ret;
    }

    /**
     * The service answer is discarded; the method returns "J" whenever computeXml returns without
     * throwing.
     */
    public String deleteFile(Element job) throws Exception {

        String ret = "J";
        try {

            stub.computeXml(JDOMUtil.DocumentToString(xmlconverter.CreateDeleteFileDocument(job)));

        }  catch (Exception e) {
            log.error("Fehler in Methode -> deleteFile : " + e.toString());
            throw e;
        }
        return ret;
    }

    /**
     * Returns the raw service answer; failures are logged and rethrown unchanged.
     */
    public String deleteFolder(Element job) throws Exception {

        String ret = "";
        try {

            ret = stub.computeXml(JDOMUtil.DocumentToString(xmlconverter.CreateDeleteFolderDocument(job)));

        }  catch (Exception e) {
            log.error("Fehler in Methode -> deleteFolder : " + e.toString());
            throw e;
        }
        return ret;
    }

    public String addParticipant(Element job) throws Exception {
        throw new Exception("Funktion wird nicht verwendet");
    }

    public String addCloudParticipant(Element job) throws Exception {
        throw new Exception("Funktion wird nicht verwendet");
    }

    /**
     * Without direct file access, the raw service answer is returned. With it, the answer must be
     * XML whose root has a File child holding dokumentid, extension and content, where content is
     * a path to the file. The file is copied over SMB into the selmevio exchange folder under a
     * unique name. The method then returns a new Job document named getfile whose File/content
     * holds only that new name.
     */
    public String getFile(Element job) throws Exception {

        String ret = "";
        try {

            ret = stub.computeXml(JDOMUtil.DocumentToString(xmlconverter.CreateGetFileDocument(job)));

    		if (pr.isDirectFileAccess()) {
    	        log.debug("GetFile mit direktem Dateizugriff");
       			
    	            try {
    	            	log.debug("Vor XML einlesen : " + ret);
    		  		    SAXBuilder builder = new SAXBuilder();
    		  		    // External general entities, external parameter entities and external DTD
    		  		    // loading are switched off, so parsing the answer does not fetch resources
    		  		    // the answer refers to.
    		  		    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		  		    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		  		    builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

    		  		    // The answer string is turned into ISO-8859-1 bytes before parsing, so the
    		  		    // parser reads it from a byte stream rather than from the string.
    		  		    byte[] stringBytes = ret.getBytes("ISO-8859-1");

    		  		    ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
    		  		    log.debug("Nach XML einlesen");

    		  		    Document input = builder.build(bais);
    		  		    Element inputroot = input.getRootElement();

    		  		    String mFile = "";
    		  		    
    		  			Document newdoc = new Document();
    		  			Element newroot = new Element("Job");
    		  			newroot.addContent(new Element("name").setText("getfile"));
    	  	    		// If the answer has no File element, the getChild calls below throw a
    	  	    		// NullPointerException, which the inner catch wraps into the generic
    	  	    		// processing error.
    	  	    		Element elFile = inputroot.getChild("File");

    	  	    		Element file = new Element("File");
    	  	    		
    	  	    		log.debug("dokumentid : " + elFile.getChild("dokumentid").getTextTrim());
    	  	    		log.debug("extension : " + elFile.getChild("extension").getTextTrim());
    	  	    		log.debug("content : " + elFile.getChild("content").getTextTrim());
    	  	    		log.debug("getSelmevioBauExchangeFolder : " + pr.getSelmevioBauExchangeFolder());
    	  	    		  		    		
    	  	    		file.addContent(new Element("dokumentid").setText(elFile.getChild("dokumentid").getTextTrim()));
    	  	    		file.addContent(new Element("extension").setText(elFile.getChild("extension").getTextTrim()));

    	        		// The configured exchange folder is the base, and the last
    	        		// backslash-separated segment of content is appended to it.
    	        		String exchangefile = pr.getExchangeFolder();

    	  	    		// For content "C:\in\a.pdf", mFile becomes "a.pdf" and the substring from
    	  	    		// the last backslash, "\a.pdf", is appended to the folder. Without a
    	  	    		// backslash the whole content is appended directly, so any separator must
    	  	    		// already end the configured folder.
    	  	    		if (elFile.getChild("content").getTextTrim().contains("\\")) {
    		  	    		mFile = elFile.getChild("content").getTextTrim().substring(elFile.getChild("content").getTextTrim().lastIndexOf("\\")+1);
    		  	        	exchangefile += elFile.getChild("content").getTextTrim().substring(elFile.getChild("content").getTextTrim().lastIndexOf("\\"));
    	  	    		} else {
    		  	    		mFile = elFile.getChild("content").getTextTrim();
    		  	        	exchangefile += elFile.getChild("content").getTextTrim();    	  	    			
    	  	    		}

    	  	    		log.debug("Austauschdatei = " + exchangefile);            
        	        	
    					// FileUtil opens the source path in the exchange folder with the SMB
    					// domain, user, password, LM compatibility, host name and CIFS flag from
    					// the preferences. copyTo then writes it to the target name.
    					FileUtil fileutil = new FileUtil(exchangefile, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
    		    		String guid = new RandomGUID().toString(); 
                        // Dots are stripped from the Helper.DatumWandelnRev value; together with
                        // the random GUID it prefixes the file name, so repeated fetches of the
                        // same file get distinct target names.
                        String datum = Helper.DatumWandelnRev(new Date()).replace(".","");
                        // With folder X, date part D, GUID G and mFile "a.pdf", the target is X +
                        // separator + "D_G_a.pdf".
                        String saveFilename = pr.getSelmevioBauExchangeFolder() + File.separator +	datum +	"_" + guid + "_" + mFile;

                        log.debug("saveFilename = " + saveFilename);
                        
    	  	    		fileutil.copyTo(saveFilename, pr.getLmCompatibility());
    	  	    	
    	  	    		log.debug("Datei nach " + saveFilename + " kopiert");
    	        		
    	        		// The returned content is the saved file name without its folder, which
    	        		// the caller resolves against getSelmevioBauExchangeFolder. It must stay
    	        		// equal to the name part of saveFilename, built from the same guid and
    	        		// date.
    	        		file.addContent(new Element("content").setText(datum + "_" + guid + "_" + mFile));
    	  	    		newroot.addContent(file);
    		  		    newdoc.addContent(newroot);
    		  		    ret = JDOMUtil.DocumentToString(newdoc);
                        log.debug("ret = " + ret);
    	            }
    	            catch(Exception e) {
    	            	// Only the cause's text is carried into the new exception; its stack trace
    	            	// is not attached. The outer catch then logs this wrapped exception a
    	            	// second time before rethrowing it.
    	            	Throwable cause = e.getCause() != null ? e.getCause() : e;
    	        		log.error("Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden");
    	        		log.error(cause.toString());
    	        		log.error("xml = " + ret);
    	          		throw new Exception("Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden: " + cause.toString());
    	            }
    		}
        }  catch (Exception e) {
            // Errors from the service call and from the direct-access block both end here, so the
            // caller receives either the original exception or the wrapped processing error.
            log.error("Fehler in Methode -> getFile : " + e.toString());
            throw e;
        }

        log.debug(ret);
        return ret;
    }

    /**
     * Returns the raw service answer for the folder query; failures are logged and rethrown.
     */
    public String getFolder(Element job) throws Exception {

        String ret = "";
        try {

            ret = stub.computeXml(JDOMUtil.DocumentToString(xmlconverter.CreateGetFolderDocument(job)));
        }  catch (Exception e) {
            log.error("Fehler in Methode -> getFolder : " + e.toString());
            throw e;
        }
        return ret;
    }

    public String getFilesize(Element job) throws Exception {

        String ret = "unbekannt";
        return ret;
    }

    public String updateFileInfo(Element job) throws Exception {

        return null;
    }

    /**
     * Returns the raw service answer; failures are logged and rethrown unchanged.
     */
    public String moveFile(Element job) throws Exception {

        String ret = "";
        try {

            ret = stub.computeXml(JDOMUtil.DocumentToString(xmlconverter.CreateMoveFileDocument(job)));
        }  catch (Exception e) {
            log.error("Fehler in Methode -> moveFile : " + e.toString());
            throw e;
        }
        return ret;
    }

    /**
     * Returns the raw service answer; failures are logged and rethrown unchanged.
     */
    public String moveFolder(Element job) throws Exception {

        String ret = "";
        try {
            ret = stub.computeXml(JDOMUtil.DocumentToString(xmlconverter.CreateMoveFolderDocument(job)));

        }  catch (Exception e) {
            log.error("Fehler in Methode -> moveFolder : " + e.toString());
            throw e;
        }
        return ret;
    }

    /**
     * The serialized request first passes through RemoveAmp and is then sent. The answer goes
     * through validateAnswer, which throws on an error element, so the value returned is the DMS
     * documentid text rather than XML.
     */
    public String putFile(Element job) throws Exception {

        String ret = "";
        try {

            ret = validateAnswer("putfile", stub.computeXml(RemoveAmp(JDOMUtil.DocumentToString(xmlconverter.CreatePutFileDocument(job)))));

        } catch (Exception e) {
            log.error("Fehler in Methode -> putFile : " + e.toString());
            ret = "";
            throw e;
        }
        return ret;
    }

    public String getFilePart(Element job) throws Exception {

        return null;
    }

    public String putFilePart(Element job) throws Exception {

        return null;
    }

    /**
     * Returns the raw service answer; failures are logged and rethrown unchanged.
     */
    public String putFolder(Element job) throws Exception {

        String ret = "";
        try {

            ret = stub.computeXml(JDOMUtil.DocumentToString(xmlconverter.CreatePutFolderDocument(job)));
        }  catch (Exception e) {
            log.error("Fehler in Methode -> putFolder : " + e.toString());
            throw e;
        }
        return ret;
    }

    /**
     * Sends the change-folder request and returns the raw answer.
     */
    public String changeFolder(Element job) throws Exception {

        String ret = "";
        try {

            ret = stub.computeXml(JDOMUtil.DocumentToString(xmlconverter.CreateChangeFolderDocument(job)));
        }  catch (Exception e) {
            log.error("Fehler in Methode -> putFolder : " + e.toString());
            throw e;
        }
        return ret;
    }

    /**
     * Returns the raw status answer and also logs it at debug level.
     */
    public String getStatus(Element job) throws Exception {

        String ret = "";
        try {

            ret = stub.computeXml(JDOMUtil.DocumentToString(xmlconverter.CreateGetStatusDocument(job)));

        }  catch (Exception e) {
            log.error("Fehler in Methode -> getStatus : " + e.toString());
            throw e;
        }
        log.debug(ret);
        return ret;
    }

    /**
     * Returns the raw answer and also logs it at debug level.
     */
    public String setStatus(Element job) throws Exception {

        String ret = "";
        try {

            ret = stub.computeXml(JDOMUtil.DocumentToString(xmlconverter.CreateSetStatusDocument(job)));

        }  catch (Exception e) {
            log.error("Fehler in Methode -> setStatus : " + e.toString());
            throw e;
        }
        log.debug(ret);
        return ret;
    }

    /**
     * Handles inbound jobs, dispatching on the trimmed name child compared case-insensitively.
     * "putfile" and "deletefile" are the only names handled; any other name returns "". A job
     * without a name child throws NullPointerException.
     */
    public String computeXml(Element job) throws Exception {

        String ret = "";

        String jobname = job.getChild("name").getTextTrim();

        log.debug("computeXml - Jobname = " + jobname);

        if (jobname.trim().compareToIgnoreCase("putfile")==0) {
            ret = computePutFile(job);
        } else {
            if (jobname.trim().compareToIgnoreCase("deletefile")==0) {
                ret = computeDeleteFile(job);
            }
        }
        return ret;
    }

    /**
     * Registers an inbound file in the media tables and answers with a job document carrying an
     * extdocumentid. If a MEDAZFILE row with that DMS ID already exists, only its name and
     * possibly the MEDAZ title are updated. Otherwise ProBaugHelper stores the file, and the ID
     * returned is rebuilt from the Vorgang and the new media number.
     */
    private String computePutFile(Element job) throws Exception{

        de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelperClasses.File file;
        List<de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelperClasses.File> files;

        // These defaults stay in effect when parts of the job are absent: media group 0 without a
        // file element, and the no-argument ProBaugVorgang without a keyset/dms element.
        Integer mediengruppe = 0;
        String extdocumentid = "";
        String dmsid = "";
        String titel = "";

        log.debug("1");
        file = new ProBaugHelperClasses().Filefactory();
        log.debug("2");

        files = new ArrayList<de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelperClasses.File>();
        log.debug("3");
        ProBaugVorgang vorgang = new ProBaugVorgang();
        log.debug("4");

        // Read from the named configuration and handed to ProBaugHelper together with the
        // connection.
        ProBaugPreferences pbpr = new ProBaugPreferences("de.selmevio.service.xmlservice.probaug.configfile");
        log.debug("5");
        DBMain dbmain = new DBMain(pr.getDriverClass(), pr.getConnectionUrl(),
                pr.getConnectionUser(), pr.getConnectionPassword());
        try {
        // With autocommit off, the lookup, the updates or the saveFilesInMedialib call, and the
        // commit form one transaction that the catch below can roll back.
        dbmain.getActiveConnection().setAutoCommit(false);

        log.debug("6");
        ProBaugHelper probaughelper = new ProBaugHelper(dbmain, pbpr);
        log.debug("7");
        
        // Without a file element, files stays empty and the method later throws "Keine Datei
        // angefügt."; the connection is still closed in the finally block.
        if(job.getChild("file") != null) {
            
        	log.debug("8");
        	Element elFile = job.getChild("file");
            
        	log.debug("9");
            // The external document ID becomes the file's id and also dmsid, which is later
            // matched against MEDAZFILE.FELD21 to find an earlier import.
            file.setId(elFile.getChild("extdocumentid").getTextTrim());
            
        	log.debug("10");
            dmsid = elFile.getChild("extdocumentid").getTextTrim();
            
        	log.debug("11");
            file.setName(elFile.getChild("name").getTextTrim());
            
        	log.debug("12");
            titel = elFile.getChild("titel").getTextTrim();
            log.debug("13");
            
            // Without direct file access, content carries the file data itself. With it, content
            // is a path, stored through setPath while the content field is left empty.
            if(!pr.isDirectFileAccess()) {
            	file.setContent(elFile.getChild("content").getTextTrim());
            } else {
            	log.debug("14");
            	file.setContent("");
            	log.debug("15");
            	file.setPath(elFile.getChild("content").getTextTrim());
            	log.debug("16");
            }

            log.debug("17");
            files.add(file);
            log.debug("18");
            // parentid must parse as an integer; a NumberFormatException here is thrown outside
            // the inner try, so no rollback is issued, but the finally block still closes the
            // connection.
            mediengruppe = Integer.parseInt(elFile.getChild("parentid").getTextTrim());
            log.debug("19");

            if(elFile.getChild("keyset") != null) {
            	log.debug("20");
                Element elKeyset = elFile.getChild("keyset");
                log.debug("21");

                if(elKeyset.getChild("dms") != null) {
                	log.debug("22");
                    Element elDms = elKeyset.getChild("dms");
                    log.debug("23");

                    // aktenzeichen and jahr must be numeric, while obergruppe is taken as text.
                    // Together they identify the Vorgang that the file is stored under.
                    Long az = Long.parseLong(elDms.getChild("aktenzeichen").getTextTrim());
                    log.debug("24");
                    String og = elDms.getChild("obergruppe").getTextTrim();
                    log.debug("25");
                    Long jahr = Long.parseLong(elDms.getChild("jahr").getTextTrim());
                    log.debug("26");

                    vorgang = new ProBaugVorgang(az, og, jahr);
                    log.debug("27");
                }
            }
        }

        String sqlstr;
        ResultSet rs;
        PreparedStatement stmt,stmt2,stmt3;

        // At this point files holds either the single file built above or nothing.
        if (files.size()>0) {
            log.debug("28");
            try {
                // An empty dmsid skips the duplicate check and always stores a new entry. In that
                // branch the returned extdocumentid is not rebuilt and stays "" or "PROBAUG".
                if(dmsid.compareTo("")!=0) {
                	log.debug("29");
                    sqlstr = "SELECT * FROM MEDAZFILE WHERE FELD21 = ?";
                    log.debug("Prüfe ob Dokument schon existiert = " + sqlstr);
                    log.debug("30");
                    stmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
                    stmt.setString(1, dmsid);
                    log.debug("31");
                    rs = stmt.executeQuery();
                    log.debug("32");
                    // For an existing row, only MEDAZFILE.FELD6 gets the new file name.
                    // extdocumentid is not set in this branch, so the reply carries an empty
                    // extdocumentid.
                    if (rs.next()) {
                        log.debug("33");
                        sqlstr = "UPDATE MEDAZFILE SET FELD6 = ? WHERE FELD21 = ?";
                        log.debug("Ändere schon existierende Datei = " + sqlstr);
                        stmt2 = dbmain.getActiveConnection().prepareStatement(sqlstr);
                        stmt2.setString(1, file.getName());
                        stmt2.setString(2, dmsid);
                        log.debug("34");
                        stmt2.execute();
                        log.debug("35");
                        stmt2.close();
                        log.debug("36");
                        if(titel.compareTo("") != 0) {
                        	log.debug("37");
                            sqlstr = "SELECT * FROM MEDAZ WHERE FELD1 = ? AND FELD2 = ? AND FELD3 = ? AND FELD4 = ?";
                            log.debug("Prüfe ob Medium schon existiert = " + sqlstr);
                            stmt3 = dbmain.getActiveConnection().prepareStatement(sqlstr);
                            // The first four columns of the MEDAZFILE row, taken by position from
                            // SELECT *, serve as the key of the parent MEDAZ row. This depends on
                            // the table's column order, and rs must still be positioned on that
                            // row.
                            for (int i = 1; i <= 4; i++) {
                                stmt3.setObject(i, rs.getObject(i));
                            }
                            log.debug("38");
                            ResultSet rs3 = stmt3.executeQuery();
                            log.debug("39");
                            if(rs3.next()) {
                                log.debug("40");
                                // The title goes into MEDAZ.FELD6; the key parameters are shifted
                                // by one because the title occupies parameter 1.
                                sqlstr = "UPDATE MEDAZ SET FELD6 = ? WHERE FELD1 = ? AND FELD2 = ? AND FELD3 = ? AND FELD4 = ?";
                                log.debug("41");
                                PreparedStatement stmt4 = dbmain.getActiveConnection().prepareStatement(sqlstr);
                                stmt4.setString(1, titel);
                                for (int i = 1; i <= 4; i++) {
                                    stmt4.setObject(i + 1, rs.getObject(i));
                                }
                                log.debug("42");
                                stmt4.execute();
                                log.debug("43");
                                stmt4.close();
                                log.debug("44");
                            }
                            stmt3.close();
                            log.debug("45");
                        }

                    } else {
                        // The ID handed to saveFilesInMedialib is either the DMS ID or the literal
                        // "PROBAUG", depending on isUseProBaugID.
                        if(!pr.isUseProBaugID()) {
                            extdocumentid = dmsid;
                        } else {
                            extdocumentid = "PROBAUG" ;
                        }
                        log.debug("46");
                        Integer mediennummer = probaughelper.saveFilesInMedialib(files, vorgang, mediengruppe, null, titel, "", false, extdocumentid, new RequestContext(), pr.isSaveFileInFilesystem());
                        log.debug("47");
                        // The reply ID is the year, the Obergruppe padded on the right to 4, the
                        // Aktenzeichen zero-padded to 15, the media number zero-padded to 6, and
                        // "000001". For Obergruppe "AB", Aktenzeichen 42 and media number 7 that
                        // gives year + "AB  " + "000000000000042" + "000007" + "000001", 35
                        // characters in the layout computeDeleteFile parses.
                        extdocumentid = vorgang.getJahr().toString() + String.format("%-4s", vorgang.getOg())
                        + String.format("%015d", vorgang.getAz())
                        + String.format("%06d", mediennummer) + "000001";
                        log.debug("48");
                    }
                    log.debug("49");
                    stmt.close();
                    log.debug("50");
                    // The commit ends the transaction, and autocommit is switched off again for
                    // any further statements on this connection.
                    dbmain.getActiveConnection().commit();
                    log.debug("51");
                    dbmain.getActiveConnection().setAutoCommit(false);
                    log.debug("52");

                } else {
                    if(!pr.isUseProBaugID()) {
                        extdocumentid = dmsid;
                    } else {
                        extdocumentid = "PROBAUG" ;
                    }
                    probaughelper.saveFilesInMedialib(files, vorgang, mediengruppe, null, titel, "", false, extdocumentid, new RequestContext(), pr.isSaveFileInFilesystem());
                    dbmain.getActiveConnection().commit();
                }
            } catch (Exception ex) {
                // The original exception appears only in the info log; callers get a generic
                // message after the transaction is rolled back.
                log.info(ex.toString());
                dbmain.getActiveConnection().rollback();
                throw new Exception("Fehler in computePutFile!");
            }

        } else {
            throw new Exception("Keine Datei angefügt.");
        }


        //XML Document erstellen
        log.debug("56");
        // The reply is a job element carrying the name putfile and the extdocumentid determined
        // above.
        Document doc = new Document();
        log.debug("57");
        Element root = new Element("job");
        log.debug("58");
        root.addContent(new Element("name").setText("putfile"));
        log.debug("59");
        root.addContent(new Element("extdocumentid").setText(extdocumentid));
        log.debug("60");

        doc.addContent(root);
        log.debug("61");
        return JDOMUtil.DocumentToString(doc);
        } finally {
            // Runs on success and on every exception, so each call releases the connection it
            // opened.
            dbmain.CloseDB();
        }
    }


    /**
     * Deletes the MEDAZFILE row addressed by an extdocumentid in the computePutFile layout. If no
     * rows remain in its group, the parent MEDAZ row is deleted as well. The reply is a job
     * document echoing the ID.
     */
    private String computeDeleteFile(Element job) throws Exception{
        String sqlstr;
        String extdocumentid = "";
        new ProBaugPreferences("de.selmevio.service.xmlservice.probaug.configfile");
        DBMain dbmain = new DBMain(pr.getDriverClass(), pr.getConnectionUrl(),
                pr.getConnectionUser(), pr.getConnectionPassword());
        try {
        dbmain.getActiveConnection().setAutoCommit(false);


        // Without a file element nothing is deleted; the empty transaction is committed and the
        // reply carries an empty extdocumentid.
        if(job.getChild("file") != null) {
            Element elFile = job.getChild("file");

            extdocumentid = elFile.getChild("extdocumentid").getTextTrim();
            log.debug("extdocumentid : " + extdocumentid);

            // Jahr, Obergruppe, Aktenzeichen, Gruppe und Nummer aus festen Positionen der Dokument-ID lesen
            log.debug("Lese Jahr");
            // Measured against the 35-character layout built in computePutFile, these ranges read
            // the year from indexes 0-3 and the Obergruppe from 4-7. They read the 15 Aktenzeichen
            // digits (8-22), the 6 media number digits (23-28) and the trailing "000001" (29-34).
            // An ID shorter than 35 characters throws StringIndexOutOfBoundsException and a
            // non-numeric part throws NumberFormatException. Both happen before the try block, so
            // they propagate without the rollback and logging below.
            Integer jahr = Integer.parseInt(extdocumentid.substring(0, 4));
            log.debug("Lese Og");
            String og = extdocumentid.substring(4, 8);
            log.debug("Lese Az");
                // The 15-digit Aktenzeichen is parsed as an Integer, so a value above 2147483647
                // throws NumberFormatException here, before the try block.
                Integer az = Integer.parseInt(extdocumentid.substring(8, 23));
            log.debug("Lese Grp");
            Integer grp = Integer.parseInt(extdocumentid.substring(23, 29));
            log.debug("Lese Nr");
            Integer nr = Integer.parseInt(extdocumentid.substring(29, 35));


            // FELD1 to FELD5 are matched against year, Obergruppe, Aktenzeichen, group and number,
            // so only the one addressed media row is removed.
            sqlstr = "DELETE FROM MEDAZFILE " +
            "WHERE FELD1 = ? AND " +
            "FELD2 = ? AND " +
            "FELD3 = ? AND " +
            "FELD4 = ? AND " +
            "FELD5 = ?" ;

            try {
                log.debug(sqlstr);
                PreparedStatement stmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
                stmt.setInt(1, jahr);
                stmt.setString(2, og);
                stmt.setInt(3, az);
                stmt.setInt(4, grp);
                stmt.setInt(5, nr);
                stmt.execute();
                stmt.close();

                // Counts the rows still left under the same first four keys, which form the MEDAZ
                // key, after the deletion inside the same transaction.
                sqlstr = "SELECT COUNT(*) FROM MEDAZFILE " +
                " WHERE FELD1 = ? AND "  +
                "FELD2 = ? AND "  +
                "FELD3 = ? AND "  +
                "FELD4 = ?"  ;

                log.debug(sqlstr);
                stmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
                stmt.setInt(1, jahr);
                stmt.setString(2, og);
                stmt.setInt(3, az);
                stmt.setInt(4, grp);
                ResultSet rs = stmt.executeQuery();

                if(rs.next()) {
                    // A count of zero means the group is empty, so its MEDAZ row is deleted too.
                    // Otherwise MEDAZ is left in place.
                    if(Helper.getLongValue(rs, 1).longValue() == 0) {
                        log.debug("Es wurden keine Medien mehr in dieser Gruppe gefunden MEDAZ kann auch geloescht werden");
                        sqlstr = "DELETE FROM MEDAZ " +
                        "WHERE FELD1 = ? AND " +
                        "FELD2 = ? AND " +
                        "FELD3 = ? AND " +
                        "FELD4 = ?"  ;

                        log.debug(sqlstr);
                        stmt.close();
                        stmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
                        stmt.setInt(1, jahr);
                        stmt.setString(2, og);
                        stmt.setInt(3, az);
                        stmt.setInt(4, grp);
                        stmt.execute();
                    } else {
                        log.debug("(Count != 0) Es wurden noch Medien in dieser Gruppe gefunden MEDAZ darf nicht geloescht werden");
                    }
                } else {
                    log.debug("Es wurden noch Medien in dieser Gruppe gefunden MEDAZ darf nicht geloescht werden");
                }

                stmt.close();


            } catch(Exception e) {
                // sqlstr still holds the statement that was running when the error occurred, so
                // the log shows which step failed before the rollback.
                log.info(sqlstr);
                log.info(e.toString());
                dbmain.getActiveConnection().rollback();
                throw new Exception("Fehler in computeDeleteFile!");
            }



        }
        // Commits the file deletion and the possible MEDAZ deletion together.
        dbmain.getActiveConnection().commit();
        dbmain.getActiveConnection().setAutoCommit(false);

        //XML Document erstellen
        Document doc = new Document();
        Element root = new Element("job");
        root.addContent(new Element("name").setText("deletefile"));
        root.addContent(new Element("extdocumentid").setText(extdocumentid));

        doc.addContent(root);

        return JDOMUtil.DocumentToString(doc);
        } finally {
            dbmain.CloseDB();
        }
    }

	/**
	 * Parses a service answer. An error child turns into an exception carrying its text. For
	 * putfile the documentid text is returned, and for any other job name the re-serialized
	 * document is returned. A putfile answer without documentid throws NullPointerException.
	 */
	private String validateAnswer(String jobname, String doc) throws Exception {
        String ret = "";
        log.debug("validateAnswer"+ doc);

        Element inputroot = null;
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

        // The answer is encoded with the platform default charset here, unlike getFile, which uses
        // ISO-8859-1.
        byte[] stringBytes = doc.getBytes();

        ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);

        Document input = builder.build(bais);
        inputroot = input.getRootElement();

        // Re-serializing the parsed document gives the value returned for job names other than
        // putfile and the text logged below.
        ret = JDOMUtil.DocumentToString(input);

        log.debug( "Antwort : " + ret );

        if (inputroot.getChild("error") != null) {
            throw new Exception(inputroot.getChild("error").getTextTrim());
        }

        if (jobname.trim().compareToIgnoreCase("putfile")==0) {
            ret = "";
            ret = inputroot.getChild("documentid").getTextTrim();
        }

        return ret;
    }


    /**
     * When isConvertUTF is set, every "&amp;" in the serialized request is removed outright. An
     * ampersand in any text value therefore disappears from what is sent.
     */
    private String RemoveAmp(String value) {
        String mOut = value;
        if(pr.isConvertUTF()) {
            mOut = value.replace("&amp;", "");
        }
        return mOut;

    }

    public String convertToPdf(Element job) throws Exception  {
        return "";
    }
    
    public String putFileToLza(Element job) throws Exception  {
        return "";
    }


}
