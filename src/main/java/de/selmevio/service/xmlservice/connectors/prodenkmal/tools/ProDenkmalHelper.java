/*
 * Builds the JDOM XML answers of the Denkmal service from database tables and from picture and
 * document files. addDenkmalElementInDom assembles one denkmal element by calling private section
 * builders in a fixed order. Each builder runs SQL through a statement borrowed from the shared
 * DBMain and hands it back afterwards. The preference flag isNeueObjektdatei chooses between two
 * table layouts, and mSuffix completes most table names. lesePictureFile and leseDocumentFile
 * return one file's metadata and Base64 content, chosen by the request's searchinfo element, while
 * leseKategorien and leseSuchbegriffe fill selection lists through addItemsInDom.
 */
package de.selmevio.service.xmlservice.connectors.prodenkmal.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.file.FileInfo;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugBearbeitungsbogen;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;
import de.selmevio.service.xmlservice.connectors.prodenkmal.ProDenkmalPreferences;

import java.io.File;
import java.io.StringReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Holds only the DBMain, the preferences and the fixed table suffix, with no per-request state, so
 * one instance can build elements for several Denkmal ids one after another.
 */
public class ProDenkmalHelper {
	

    private static final Logger log = Logger.getLogger(ProDenkmalHelper.class);
    private DBMain dbmain = null;
    private ProDenkmalPreferences pr = null;

    /**
     * Appended to the OBJ01, OBJ03, OBJ04, OBJ05, OBJ20, BGBM1OBJ, BM1, BM5 and BM6 table names,
     * so with "DK" the queries read for example OBJ01DK or BM6DK; the picture and document tables
     * (OBJ07DK, OBJ07VSDK, OBJ16DK, OBJ16VSDK) and OBJ01VSDK carry the DK in the literal and do
     * not use this field.
     */
    private String mSuffix = "DK";	
    
	
	/**
	 * Both arguments are stored as given; every query method later calls dbmain.getActiveStatement
	 * and dbmain.releaseStatement and reads paths, SMB settings and layout flags from pr, so
	 * neither may be null when those methods run.
	 */
	public ProDenkmalHelper(DBMain dbmain, ProDenkmalPreferences pr) {
	   this.dbmain = dbmain;
       this.pr = pr;
	 }
	

	/**
	 * Parses the request parameter as XML and returns the root's direct child named "searchinfo".
	 * The result is null when the root has no such child, and it is also null after any parse
	 * error, which is only logged, so callers must expect null.
	 */
	public Element getSearchInfoElement(RequestContext requestcontext)
	{
		Element info = null;
		
	    try {
	    	SAXBuilder builder = new SAXBuilder();	  	    
	    	// These three parser features stop the parser from resolving external general and
	    	// parameter entities and from loading an external DTD, so building the document from
	    	// the request string does not fetch outside content.
	    	builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    	builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    	builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    	Document input = builder.build(new StringReader(requestcontext.getParameter()));
    		Element inputroot = input.getRootElement();	    		
    		info = inputroot.getChild("searchinfo");    		
	    }
	    catch (Exception e) {
	       log.error("Fehler in getSearchInfoElement -> searchinfo konnte nicht gelesen werden");
	       log.error(e.toString());
	       log.error("requestcontext.getParameter() = "+requestcontext.getParameter()); 
	    }
	    return info;	   
	}

	
	/**
	 * Convenience overload for callers that iterate a result set: the Denkmal id is taken from
	 * column 1 of the row rs currently points at, so the caller must already have called rs.next()
	 * successfully.
	 */
	public void addDenkmalElementInDom(RequestContext requestcontext, Element curElement, ResultSet rs)
	{
		try {		   
		   // Errors raised while reading column 1 or constructing the ProDenkmalElement are caught
		   // below; the third overload catches its own errors, so nothing propagates to the
		   // caller.
		   addDenkmalElementInDom(requestcontext, curElement, new ProDenkmalElement(Helper.getLongValue(rs, 1)));   
		}
		catch (Exception e) {
		   log.error("Fehler in AddDenkmalElementInDom (1)");
		   log.error(e.toString());
		   log.error("requestcontext.getParameter() = "+requestcontext.getParameter()); 
		   log.error("rs = "+rs.toString());
		}
	}	

	
	
	
	/**
	 * Same as the ResultSet overload but with a ready id; the id is only wrapped into a
	 * ProDenkmalElement before delegating.
	 */
	public void addDenkmalElementInDom(RequestContext requestcontext, Element curElement, Long id)
	{
		try {		   
		   addDenkmalElementInDom(requestcontext, curElement, new ProDenkmalElement(id));   
		}
		catch (Exception e) {
		   log.error("Fehler in AddDenkmalElementInDom (1)");
		   log.error(e.toString());
		   log.error("requestcontext.getParameter() = "+requestcontext.getParameter()); 		   
		}
	}
	
	
	/**
	 * Builds one complete denkmal element and appends it to curElement. Any exception from a
	 * section builder is logged with the request parameter and the id, and is not rethrown.
	 */
	public void addDenkmalElementInDom(RequestContext requestcontext, Element curElement, ProDenkmalElement denkmal)
	{
		try {		   
		   // The element stays detached until the last step, so if any section throws, curElement
		   // receives nothing and the partly filled element is dropped.
		   Element DenkmalElement = new Element("denkmal");
    	   // The call order fixes the child order in the output: id and bezeichnung, strassen,
    	   // katasterangaben, gkk, bilder, the info id and bezeichnung, objektboegen, dokumente.
    	   // Bilder and dokumente are left out when their base path is empty, and objektboegen is
    	   // left out in the old layout.
    	   addGrunddatenInDom(denkmal, DenkmalElement);	            	
    	   addStrasseZuDenkmalInDom(denkmal, DenkmalElement);
    	   addKatasterZuDenkmalInDom(denkmal, DenkmalElement);
    	   addGaussKruegerZuDenkmalInDom(denkmal, DenkmalElement);
    	   addBilderZuDenkmalInDom(denkmal, DenkmalElement);
    	   addInfosZuDenkmalInDom(denkmal, DenkmalElement);
    	   addObjektboegenZuDenkmalInDom(denkmal, DenkmalElement);    	   
    	   addDokumenteZuDenkmalInDom(requestcontext, denkmal, DenkmalElement);    	   
    	   curElement.addContent(DenkmalElement);    		   
    	   log.debug("end LeseDenkmaldaten");
		}
		catch (Exception e) {
		   log.error("Fehler in AddDenkmalElementInDom (1)");
		   log.error(e.toString());
		   log.error("requestcontext.getParameter() = "+requestcontext.getParameter()); 		   
		   log.error("id = "+denkmal.getId().toString()); 		   
		}
	}	

	
	/**
	 * Adds id and bezeichnung directly under the given element from the first row of the object
	 * master table whose FELD1 equals the Denkmal id.
	 */
	private void addGrunddatenInDom(ProDenkmalElement denkmal, Element curElement) throws SQLException
	{
	   log.debug("start addGrunddatenInDom");	
	   
	   log.debug("fuege Root-Element in Dom ein");       	       	 
       
       String sqlstr = "";
       
       // New layout reads the shared OBJ01ALL table; old layout reads the suffixed table, which
       // with "DK" is OBJ01DK. The id is concatenated unquoted, so it must be numeric text.
       if (pr.isNeueObjektdatei())   
       	sqlstr = "SELECT * FROM OBJ01ALL WHERE FELD1 = "+denkmal.getId().toString();
       else
        sqlstr = "SELECT * FROM OBJ01"+mSuffix+" WHERE FELD1 = "+denkmal.getId().toString();
       
       log.debug(sqlstr);
       
       Statement stmt = dbmain.getActiveStatement(); 
  	   ResultSet rs = stmt.executeQuery(sqlstr);

       // Only the first matching row is used; with no row the element gets neither id nor
       // bezeichnung, and nothing signals the miss.
       if (rs.next()) {
    	  
          curElement.addContent((new Element("id")).setText(Helper.getStringValue(rs,1)));
          
          // In the new layout the name is columns 3 and 4 joined by one space, so "Haus" and
          // "Mitte" give "Haus Mitte"; the old layout takes it from column 12.
          if (pr.isNeueObjektdatei())
             curElement.addContent((new Element("bezeichnung")).setText(Helper.getStringValue(rs,3)+" "+Helper.getStringValue(rs,4)));
          else
             curElement.addContent((new Element("bezeichnung")).setText(Helper.getStringValue(rs,12)));       	  
       }
       
       // Returned only after the result set has been read completely, because rs belongs to this
       // statement.
       dbmain.releaseStatement(stmt);
       
       log.debug("end addGrunddatenInDom");       
	}
	
	
   /**
    * Adds a strassen element with one strasse child per address row of the Denkmal, in FELD2
    * order, with names resolved through ProBaug lookups.
    */
   private void addStrasseZuDenkmalInDom(ProDenkmalElement denkmal, Element curElement) throws SQLException
   {	
      log.debug("start addStrasseZuDenkmalInDom");	
      
      log.debug("fuege Root-Element in Dom ein");       	 
      
      Element strroot = new Element("strassen");     
      
      // A fresh ProBaugHelper on the same DBMain with preferences built from an empty string; it
      // is used only for the two name lookups below.
      ProBaugHelper pbhelper = new ProBaugHelper(dbmain, new ProBaugPreferences("")); 
      
      String sqlstr  = "";
      
      // The address rows are joined to BG08 on three fields (a.FELD3, a.FELD6, a.FELD4) to get the
      // street name b.FELD4; the selected columns are 1 street name, 2 house number (a.FELD5), 3
      // a.FELD3 and 4 a.FELD6.
      if (pr.isNeueObjektdatei())
      	sqlstr = "SELECT b.FELD4, a.FELD5, a.FELD3, a.FELD6 "+
        		"FROM OBJ04ALL a, BG08 b WHERE a.FELD1 = "+denkmal.getId().toString()+" "+  
        		"AND b.FELD1 = a.FELD3 " +
        		"AND b.FELD2 = a.FELD6 " +
        		"AND b.FELD3 = a.FELD4  "+ 
        		"ORDER BY a.FELD2";
      else
        sqlstr = "SELECT b.FELD4, a.FELD5, a.FELD3, a.FELD6 "+
            		"FROM OBJ04"+mSuffix+" a, BG08 b WHERE a.FELD1 = "+denkmal.getId().toString()+" "+  
            		"AND b.FELD1 = a.FELD3 " +
            		"AND b.FELD2 = a.FELD6 " +
            		"AND b.FELD3 = a.FELD4  "+ 
            		"ORDER BY a.FELD2";
      
      log.debug(sqlstr);
      
      Statement stmt = dbmain.getActiveStatement(); 
	  ResultSet rs = stmt.executeQuery(sqlstr);

      Element strElement = null;
      
      while (rs.next()) {
    	 log.debug("fuege Strassen-Element in Dom ein");       	
    	 strElement = new Element("strasse");   	  
    	 // Column 3 is used twice: as trimmed text for the bauort lookup here, and as an int
    	 // together with column 4 for the ortsteil lookup on the next line.
    	 strElement.addContent((new Element("bauort_bezeichnung")).setText(pbhelper.leseBauortBezeichnung(Helper.getStringValue(rs,3).trim())));      	 
    	 strElement.addContent((new Element("ortsteil_bezeichnung")).setText(pbhelper.leseOrtsteilBezeichnung(Helper.getIntValue(rs,3), Helper.getIntValue(rs,4))));      	
    	 strElement.addContent((new Element("strassen_bezeichnung")).setText(Helper.getStringValue(rs,1).trim()));
    	 strElement.addContent((new Element("hausnummer")).setText(Helper.getStringValue(rs,2).trim()));
    	 strroot.addContent(strElement);
      }
      
      // Attached even when no row matched, so the output then holds an empty strassen element.
      curElement.addContent(strroot);       
      
      dbmain.releaseStatement(stmt);
      
      log.debug("end addStrasseZuDenkmalInDom");           	      	
   }
   

   /**
    * Adds a katasterangaben element with one kataster child per row, giving gemarkung name, flur
    * and flurst, in FELD2 order.
    */
   private void addKatasterZuDenkmalInDom(ProDenkmalElement denkmal, Element curElement) throws SQLException
   {	
      log.debug("start addKatasterZuDenkmalInDom");	
      
      log.debug("fuege Root-Element in Dom ein");       	 
      
      Element gemroot = new Element("katasterangaben");     
      
      String sqlstr  = "";
      
      // The gemarkung name comes from BG21.FELD2, joined on BG21.FELD1 = a.FELD4; the selected
      // columns 2 and 3 are a.FELD5 (flur) and a.FELD6 (flurst).
      if (pr.isNeueObjektdatei())
      	sqlstr = "SELECT b.FELD2, a.FELD5, a.FELD6 "+
       		"FROM OBJ03ALL a, BG21 b WHERE a.FELD1 = "+denkmal.getId().toString()+" "+  
       		"AND b.FELD1 = a.FELD4 " +
       		"ORDER BY a.FELD2";
      else
      	sqlstr = "SELECT b.FELD2, a.FELD5, a.FELD6 "+
       		"FROM OBJ03"+mSuffix+" a, BG21 b WHERE a.FELD1 = "+denkmal.getId().toString()+" "+  
       		"AND b.FELD1 = a.FELD4 " +
       		"ORDER BY a.FELD2";
      
      log.debug(sqlstr);
      
      Statement stmt = dbmain.getActiveStatement(); 
	  ResultSet rs = stmt.executeQuery(sqlstr);

      Element gemElement = null;
      
      while (rs.next()) {
    	 log.debug("fuege Kataster-Element in Dom ein");       	
    	 gemElement = new Element("kataster");   	  
    	 gemElement.addContent((new Element("gemarkung_bezeichnung")).setText(Helper.getStringValue(rs,1).trim()));
    	 gemElement.addContent((new Element("flur")).setText(Helper.getStringValue(rs,2).trim()));
    	 gemElement.addContent((new Element("flurst")).setText(Helper.getStringValue(rs,3).trim()));
    	 gemroot.addContent(gemElement);
      }
      
      curElement.addContent(gemroot);       
      
      dbmain.releaseStatement(stmt);
      
      log.debug("end addKatasterZuDenkmalInDom");           	      	
   }
   
   

   /**
    * Reads OBJ05 plus suffix in both layouts; there is no isNeueObjektdatei branch here.
    */
   private void addGaussKruegerZuDenkmalInDom(ProDenkmalElement denkmal, Element curElement) throws SQLException
   {	
      log.debug("start addGaussKruegerZuDenkmalInDom");	
      
      log.debug("fuege Root-Element in Dom ein");       	 
    
      Element gemroot = new Element("gkk");    
      
      String sqlstr = "SELECT * FROM OBJ05"+mSuffix+" WHERE FELD1 = "+denkmal.getId().toString();
      
      log.debug(sqlstr);
      
      Statement stmt = dbmain.getActiveStatement(); 
	  ResultSet rs = stmt.executeQuery(sqlstr);

      // Every row appends its hwert (column 2) and rwert (column 3) directly into gkk with no
      // wrapper per row, so two rows give hwert, rwert, hwert, rwert in sequence and no row gives
      // an empty gkk.
      while (rs.next()) {
         log.debug("fuege GaussKrueger-Element in Dom ein");
    	 gemroot.addContent((new Element("hwert")).setText(Helper.getStringValue(rs,2).trim()));
    	 gemroot.addContent((new Element("rwert")).setText(Helper.getStringValue(rs,3).trim()));	 
      }
      
      curElement.addContent(gemroot);       
      
      dbmain.releaseStatement(stmt);
      
      log.debug("end addGaussKruegerZuDenkmalInDom");           	      	      
   }
   
   
   
   /**
    * Adds a bilder element listing the pictures of the Denkmal whose files are actually present
    * under the configured picture path.
    */
   private void addBilderZuDenkmalInDom(ProDenkmalElement denkmal, Element curElement) throws Exception
   {	
      log.debug("start addGaussKruegerZuDenkmalInDom");	
      
      log.debug("fuege Root-Element in Dom ein");          
      
      // With an empty or blank picture path no query runs, no bilder element is added and only an
      // error is logged.
      if (pr.getBilderPath().trim().compareTo("") != 0) {   
         
         Element bilderroot = new Element("bilder");            
         
         String sqlstr = "";   
         
         // The layouts use different tables and filter columns: the new one keeps rows with FELD11
         // = 'J', the old one rows with FELD12 = 1.
         if (pr.isNeueObjektdatei())
         	sqlstr = "SELECT * FROM OBJ07VSDK WHERE FELD1 = "+denkmal.getId().toString() + " AND FELD11 = 'J'";
         else
            sqlstr = "SELECT * FROM OBJ07DK WHERE FELD1 = "+denkmal.getId().toString() + " AND FELD12 = 1";
         
         log.debug(sqlstr);
         
         Statement stmt = dbmain.getActiveStatement(); 
   	     ResultSet rs = stmt.executeQuery(sqlstr);

         Element bildElement = null;
         
         while (rs.next()) {
      	 
        	log.debug("fuege Bilder-Element in Dom ein");         
      	  
            // Files are stored in <base>/<id rounded down to hundreds>/<id>/
            Long  path = Helper.getLongValue(rs,1) - Helper.getLongValue(rs,1)%100;           
            // For example, with base path /bilder and column 1 value 12345, the folder is
            // /bilder/12300/12345/ (using the platform separator); the file name from column 4 is
            // then appended.
            String mTemp = pr.getBilderPath().trim() + File.separator +             	                           
                           path.toString() + File.separator + 
                           Helper.getLongValue(rs,1).toString() + File.separator;
            String mFilename = mTemp + Helper.getStringValue(rs,4).trim();          
            
            log.debug("Datei : "+mFilename);
            
            // A new FileUtil per row, built with the SMB domain, user, password, LM compatibility,
            // host name and the two ignore flags from the preferences, so share access follows the
            // configuration.
            FileUtil fileutil = new FileUtil(mFilename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
      	    
            // Rows whose file is missing are skipped without an error log, so the bilder list can
            // be shorter than the query result.
            if (fileutil.FileExists()) {
           
               bildElement = new Element("bild");
               // Column 2 becomes the picture id; this is the value the fileid parameter of
               // lesePictureFile is compared against (FELD2).
               bildElement.addContent((new Element("id")).setText(Helper.getStringValue(rs,2).trim())); 
               bildElement.addContent((new Element("bezeichnung")).setText(Helper.getStringValue(rs,3).trim()));
               bildElement.addContent((new Element("fundstelle")).setText(Helper.getStringValue(rs,6).trim()));
               bildElement.addContent((new Element("sonstiges")).setText(Helper.getStringValue(rs,7).trim()));
               bilderroot.addContent(bildElement);
            }
         }
      
         curElement.addContent(bilderroot);       
         
         dbmain.releaseStatement(stmt);      
      }
      else  log.error("Der Bilderpfad in der Denkmalkonfig ist nicht gesetzt!");                 
      
      log.debug("end addBilderZuDenkmalInDom");           	         
   }

    
   /**
    * Adds a dokumente element listing the documents of the Denkmal whose files exist under the
    * configured document path, each with its size in bytes as reported by FileInfo.
    */
   private void addDokumenteZuDenkmalInDom(RequestContext requestcontext, ProDenkmalElement denkmal, Element curElement) throws Exception
   {
      log.debug("start addDokumenteZuDenkmalInDom");            
      
      // A blank document path skips the whole section with an error log; in that case no dokumente
      // element appears at all.
      if (pr.getDokumentPath().trim().compareTo("") != 0) {   
    	  
          Element dokroot = new Element("dokumente");            
          
          String sqlstr = "";
          
          // The new layout reads OBJ16VSDK and the old one OBJ16DK; unlike the picture query there
          // is no extra filter column.
          if (pr.isNeueObjektdatei())
            sqlstr = "SELECT * FROM OBJ16VSDK WHERE FELD1 = "+ denkmal.getId().toString();          
          else
        	 sqlstr = "SELECT * FROM OBJ16DK WHERE FELD1 = "+ denkmal.getId().toString();
                 
          log.debug(sqlstr);
          
          Statement stmt = dbmain.getActiveStatement(); 
    	  ResultSet rs = stmt.executeQuery(sqlstr);
          
          Element DokElement = null;
          
          while (rs.next()) {
        	  
          	 log.debug("fuege Dokument-Element in Dom ein");                     	  
          	  
       	     // Same bucketing as for pictures; for a small id such as 7 the subtraction gives 0,
       	     // so the folder becomes <base>/0/7/.
       	     Long  path = Helper.getLongValue(rs,1) - Helper.getLongValue(rs,1)%100;   
       	     
       	     String mTemp = pr.getDokumentPath().trim() + File.separator +             	                           
                            path.toString() + File.separator + 
                            Helper.getLongValue(rs,1).toString() + File.separator;   
              String mFilename = mTemp + Helper.getStringValue(rs,4).trim();          
               
              log.debug("Datei : "+mFilename);
              
              FileUtil fileutil = new FileUtil(mFilename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());        	             	               
              
              // Only existing files are listed; getFileInfo is called only after the existence
              // check.
              if (fileutil.FileExists()) {
            		  
                 FileInfo fi = fileutil.getFileInfo();
    		    	 
            		  DokElement = new Element("dokument");
            		  DokElement.addContent((new Element("id")).setText(Helper.getStringValue(rs,2).trim()));
            		  DokElement.addContent((new Element("bezeichnung")).setText(Helper.getStringValue(rs,3).trim()));
            		  // origbezeichnung repeats column 4, the stored file name that is also used
            		  // to build the path above.
            		  DokElement.addContent((new Element("origbezeichnung")).setText(Helper.getStringValue(rs,4).trim()));
            		  DokElement.addContent((new Element("size")).setText(fi.getSize().toString()));         		  
            		  dokroot.addContent(DokElement);
              }                    
          }
          
          curElement.addContent(dokroot);
          
          dbmain.releaseStatement(stmt);      
      }
      else  log.error("Der Dokumentenpfad in der eProDenkmal.ini ist nicht gesetzt!");               
      
      log.debug("end addDokumenteZuDenkmalInDom");           	                  
   }   
    
   
   
   /**
    * Appends a further id and bezeichnung under the same element, taken from the first row of
    * BGBM1OBJ plus suffix in the new layout or OBJ20 plus suffix in the old one.
    */
   private void addInfosZuDenkmalInDom(ProDenkmalElement denkmal, Element curElement) throws SQLException
   {	
      log.debug("start addInfosZuDenkmalInDom");	

      log.debug("fuege Root-Element in Dom ein");       	
      
      String sqlstr = "";
      
      if (pr.isNeueObjektdatei())
      	sqlstr = "SELECT * FROM BGBM1OBJ"+mSuffix+" WHERE FELD1 = "+denkmal.getId().toString();
      else
        sqlstr = "SELECT * FROM OBJ20"+mSuffix+" WHERE FELD1 = "+denkmal.getId().toString();
      
      log.debug(sqlstr);
      
      Statement stmt = dbmain.getActiveStatement(); 
	  ResultSet rs = stmt.executeQuery(sqlstr);

      // Only the first row counts; with no row nothing is added. The bezeichnung columns follow
      // the same layout rule as in addGrunddatenInDom.
      if (rs.next()) {
    	 curElement.addContent((new Element("id")).setText(Helper.getStringValue(rs,1)));
    	 if (pr.isNeueObjektdatei())
    	    curElement.addContent((new Element("bezeichnung")).setText(Helper.getStringValue(rs,3)+" "+Helper.getStringValue(rs,4)));
  	     else
      	    curElement.addContent((new Element("bezeichnung")).setText(Helper.getStringValue(rs,12)));
      }
          
      dbmain.releaseStatement(stmt);            
      
      log.debug("end addInfosZuDenkmalInDom");           	
   }
   
   
   /**
    * Builds the objektboegen tree objektbogen > abschnitte > abschnitt > item through four nested
    * queries, each on its own statement, with each item's current value for this Denkmal.
    */
   private void addObjektboegenZuDenkmalInDom(ProDenkmalElement denkmal, Element curElement) throws SQLException
   {	  
	   log.debug("start addObjektboegenZuDenkmalInDom");	
	
	   log.debug("fuege Root-Element in Dom ein");
	   
	   String sqlstr = "";
	   
	   // Objektboegen only exist with the new object file layout
	   if (pr.isNeueObjektdatei()) {
	   
	      Element bogenroot = new Element("objektboegen");     
	      
	      // DISTINCT collapses the many value rows of the Denkmal into one row per FELD2, so each
	      // objektbogen is listed once.
	      sqlstr = "SELECT DISTINCT FELD2 FROM BGBM1OBJ"+mSuffix+" WHERE FELD1 = "+denkmal.getId().toString();
	      
	      log.debug(sqlstr);
	      
	      Statement stmt = dbmain.getActiveStatement(); 
		  ResultSet rs = stmt.executeQuery(sqlstr);

	      Element bogenElement = null;
	      
	      while (rs.next()) {

	    	 // Looks up the objektbogen header in BM6; if no row exists for that FELD2, no
	    	 // objektbogen element is produced for it.
	    	 sqlstr = "SELECT * FROM BM6"+mSuffix+" WHERE FELD1 = "+Helper.getStringValue(rs,1).trim();
		     log.debug(sqlstr);
		      
		     Statement stmt2 = dbmain.getActiveStatement(); 
			 ResultSet rs2 = stmt2.executeQuery(sqlstr);
			 
			 if (rs2.next()) { 		    
				
		    	 bogenElement = new Element("objektbogen");
		    	 
		    	 bogenElement.addContent((new Element("id")).setText(Helper.getStringValue(rs2,1).trim()));
		    	 bogenElement.addContent((new Element("bezeichnung")).setText(Helper.getStringValue(rs2,2).trim()));
		    	 
		    	 Element abschnitte = new Element("abschnitte");     		
		    	 
				 // Loads the abschnitte of the objektbogen from BM5, keyed by the objektbogen id
				 // just read.
				 sqlstr = "SELECT * FROM BM5"+mSuffix+" WHERE FELD1 = "+Helper.getStringValue(rs2,1).trim();
			     log.debug(sqlstr);
			      
			     Statement stmt3 = dbmain.getActiveStatement(); 
				 ResultSet rs3 = stmt3.executeQuery(sqlstr);
		    	 
			     while (rs3.next()) {
		    		 
			        Element abschnitt = new Element("abschnitt");    			 
			    		    
					abschnitt.addContent((new Element("id")).setText(Helper.getStringValue(rs3,2).trim()));
					abschnitt.addContent((new Element("bezeichnung")).setText(Helper.getStringValue(rs3,3).trim()));
					
			    	// Loads the items of one abschnitt from BM1 by objektbogen id and abschnitt
			    	// id, ordered by FELD21.
			    	sqlstr = "SELECT * FROM BM1"+mSuffix+" WHERE "+
							 					    "     FELD1 = "+Helper.getStringValue(rs3,1).trim()+
							 				 " AND FELD2 = "+Helper.getStringValue(rs3,2).trim()+" "+ 
							 				 "ORDER BY FELD21";
							 			  
                   log.debug(sqlstr);
								
                   Statement stmt4 = dbmain.getActiveStatement(); 
                   ResultSet rs4 = stmt4.executeQuery(sqlstr);
								
                   // Up to four statements are open at once here; each is released only after its
                   // result set has been fully read, the innermost first.
                   while (rs4.next()) {
								    
                	  Element item = new Element("item");
								    
                	  item.addContent((new Element("id")).setText(Helper.getStringValue(rs4,3).trim()));
								    item.addContent((new Element("bezeichnung")).setText(Helper.getStringValue(rs4,4).trim()));
								    item.addContent((new Element("infotext")).setText(Helper.getStringValue(rs4,5).trim()));
								    // setTyp carries the raw text of column 6, while the value
								    // lookup below maps the same column to an item type through
								    // getItemTyp.
								    item.addContent((new Element("setTyp")).setText(Helper.getStringValue(rs4,6).trim()));
								    item.addContent((new Element("sonderfunktion")).setText(Helper.getStringValue(rs4,15).trim()));  
									// The value lookup is guarded per item, so one failing lookup
									// yields an empty value and the item and all later items are
									// still added.
									try { 								    
								       // Arguments are the item's columns 1 (objektbogen), 2
								       // (abschnitt) and 3 (item id), trimmed and passed as text;
								       // getCurrentValue inserts them unquoted into its SQL.
								       item.addContent((new Element("value")).setText(getCurrentValue(Helper.getStringValue(rs4,1).trim(), Helper.getStringValue(rs4,2).trim(),Helper.getStringValue(rs4,3).trim(),getItemTyp(Helper.getLongValue(rs4,6)), denkmal)));
									
									}
									catch (Exception e) {
                                         log.error("Fehler beim Lesen des Objektbogens: "+e.toString());
                                         item.addContent((new Element("value")).setText(""));	
									}
	
                	  				abschnitt.addContent(item);
							   }
								
                   dbmain.releaseStatement(stmt4);      	    			      	    		      			   
		    		 
                   abschnitte.addContent(abschnitt);
			    	 
			     }
			     
	             dbmain.releaseStatement(stmt3);      	    			      	    		      			   
	      
	             // The abschnitte element is attached even when BM5 returned no row, so it may be
	             // empty.
	             bogenElement.addContent(abschnitte);				     		       
	      
	             bogenroot.addContent(bogenElement);
	      
			 }  
			 
			 dbmain.releaseStatement(stmt2);				      
				
	      }
	      
	      // Attached even without any objektbogen; this happens only in the new layout, because
	      // the whole method does nothing otherwise.
	      curElement.addContent(bogenroot);       
	      
	      dbmain.releaseStatement(stmt);
	      
	      log.debug("end addObjektboegenZuDenkmalInDom");	      
	      
		  
	   }	     
   }
  
   
   /**
    * Returns the stored value of one item for the Denkmal as text, shaped by the item type; the
    * row with the highest FELD10 wins when several match.
    */
   public String getCurrentValue(String bearbeitungsbogen, String abschnitt, String id, ProBaugBearbeitungsbogen.eItemTyp typ, ProDenkmalElement denkmal) throws Exception
   {
	   String ret = "";
	   
		// The three key values are concatenated without quotes, so they must be numeric text; an
		// empty value produces invalid SQL, and the resulting exception reaches the caller.
		String sqlstr = "SELECT * FROM BGBM1OBJ"+mSuffix+" "+
                 "WHERE FELD1 = "+denkmal.getId().toString() +" "+ 
	             " AND FELD2 = "+bearbeitungsbogen+" "+ 
	             "AND FELD9= "+abschnitt+" "+
	             "AND FELD3 = "+id+" "+
	             "ORDER BY FELD10 DESC";
		  		       
		log.debug(sqlstr);
					    
		Statement stmt = dbmain.getActiveStatement(); 
		ResultSet rs = stmt.executeQuery(sqlstr);
						    
		// ORDER BY FELD10 DESC puts the row with the highest FELD10 first, and only that row is
		// read.
		if (rs.next()) {
			switch(typ) {				
				// eJaNein and eCheck share one branch: a FELD5 of "J" or "j" gives "ja", any other
				// text gives "nein".
				case eJaNein: 
				case eCheck: if (Helper.getStringValue(rs,"FELD5").compareToIgnoreCase("J") == 0)
								ret = "ja";
							 else
								ret = "nein";
							break;
				case eText:
				case eDatum:
				// Text, date and combo items return FELD5 unchanged, without trimming.
				case eCombo: ret = Helper.getStringValue(rs, "FELD5");
							 break;
				case eMemo:
				// Memo items take their text from FELD14 instead of FELD5.
				case eMemoZoom: ret = Helper.getStringValue(rs, "FELD14");
							 		break;
				case eCommand:
				case eMainForm:
				case eNachKomma:
				case eLabel:
				case eZahl:
				// All other types, including eZahl, eNachKomma, eLabel and any type not listed,
				// return an empty string even when a row exists.
				default:
								  break;					
			    }
			}
		else {
				ret = "";
		}				
		
		dbmain.releaseStatement(stmt);
				
		return ret;
   }
   
   /**
    * Maps the numeric type code 1 to 15 onto the enum in code order, for example 1 to eJaNein, 8
    * to eCheck, 12 to eCombo. Any other code such as 0 or 16 falls back to eText, and a null
    * argument throws on longValue().
    */
   private ProBaugBearbeitungsbogen.eItemTyp getItemTyp(Long typ) {
   	   
   	   ProBaugBearbeitungsbogen.eItemTyp ret = ProBaugBearbeitungsbogen.eItemTyp.eText;
   	   
   	   if (typ.longValue() == 1)  {
   		  ret = ProBaugBearbeitungsbogen.eItemTyp.eJaNein; 
   	   }
   	   else if (typ.longValue() == 2)    {
   		  ret = ProBaugBearbeitungsbogen.eItemTyp.eText;     
   	   }
 	   else if (typ.longValue() == 3)    {
 		  ret = ProBaugBearbeitungsbogen.eItemTyp.eZahl;     
 	   }
 	   else if (typ.longValue() == 4)    {
 		  ret = ProBaugBearbeitungsbogen.eItemTyp.eNachKomma;     
 	   }
 	   else if (typ.longValue() == 5)    {
 		  ret = ProBaugBearbeitungsbogen.eItemTyp.eMemo;     
 	   }
 	   else if (typ.longValue() == 6)    {
 		  ret = ProBaugBearbeitungsbogen.eItemTyp.eDatum;     
 	   }
 	   else if (typ.longValue() == 7)    {
 		  ret = ProBaugBearbeitungsbogen.eItemTyp.eLabel;     
 	   }
 	   else if (typ.longValue() == 8)    {
 		  ret = ProBaugBearbeitungsbogen.eItemTyp.eCheck;     
 	   }
 	   else if (typ.longValue() == 9)    {
 		  ret = ProBaugBearbeitungsbogen.eItemTyp.eCommand;     
 	   }
 	   else if (typ.longValue() == 10)    {
 		  ret = ProBaugBearbeitungsbogen.eItemTyp.eMainForm;     
 	   }
 	   else if (typ.longValue() == 11)    {
 		  ret = ProBaugBearbeitungsbogen.eItemTyp.eSonst;     
 	   }
 	   else if (typ.longValue() == 12)    {
 		  ret = ProBaugBearbeitungsbogen.eItemTyp.eCombo;     
 	   }
 	   else if (typ.longValue() == 13)    {
  		  ret = ProBaugBearbeitungsbogen.eItemTyp.eWebLink;     
  	   }
 	   else if (typ.longValue() == 14)    {
  		  ret = ProBaugBearbeitungsbogen.eItemTyp.eMemoZoom;     
  	   }
 	   else if (typ.longValue() == 15)    {
  		  ret = ProBaugBearbeitungsbogen.eItemTyp.eF2Fenster;     
  	   }
            
     
       return ret;     
   
   }
   
   
   /**
    * Adds filename, size, lastmodified, fileid and Base64 content of one picture, chosen by
    * denkmalid and fileid in the request's searchinfo. When vorschau is true the thumbnail file is
    * tried first.
    */
   public void lesePictureFile(RequestContext requestcontext, Element curElement) throws Exception
   {			
	  log.debug("start lesePictureFile");
	  
      // With a blank picture path only an error is logged and curElement stays unchanged.
      if (pr.getBilderPath().trim().compareTo("") == 0) 
         log.error("Der Bilderpfad in der Denkmalkonfig ist nicht gesetzt!");
      else {
        
         String sqlstr = "";
         
         // If searchinfo is missing or the parameter cannot be parsed, info is null and the next
         // line throws; the exception leaves this method because it declares throws Exception.
         Element info = getSearchInfoElement(requestcontext);
                  
         // Long.parseLong throws NumberFormatException for empty or non-numeric text; getTextTrim
         // has already removed surrounding whitespace.
         Long denkid = Long.parseLong(info.getChild("denkmalid").getTextTrim());
         Long fileid = Long.parseLong(info.getChild("fileid").getTextTrim());
         // Boolean.parseBoolean yields true only for "true" in any letter case; any other text,
         // such as "1" or "ja", means no preview.
         Boolean vorschau = Boolean.parseBoolean(info.getChild("vorschau").getTextTrim());
                 
         // The same visibility filter as in addBilderZuDenkmalInDom applies, so a picture hidden
         // from the list cannot be fetched here either.
         if (pr.isNeueObjektdatei())
           sqlstr = "SELECT * FROM OBJ07VSDK WHERE FELD1 = "+ denkid.toString() + " AND FELD2 = "+fileid.toString() + " AND FELD11 = 'J'";
         else
           sqlstr = "SELECT * FROM OBJ07DK WHERE FELD1 = "+ denkid.toString() + " AND FELD2 = "+fileid.toString() + " AND FELD12 = 1";

         log.debug(sqlstr);
         
         Statement stmt = dbmain.getActiveStatement(); 
      	 ResultSet rs = stmt.executeQuery(sqlstr);	
         
         // With no matching row nothing is added and no error is logged.
         if (rs.next()) {         	 
   	           
   	           Long  path = Helper.getLongValue(rs,1) - Helper.getLongValue(rs,1)%100;           
   	           String mTemp = pr.getBilderPath().trim() + File.separator +             	                           
   	                          path.toString() + File.separator + 
   	                          Helper.getLongValue(rs,1).toString() + File.separator;   	                         
   	           
   	           String filename = Helper.getStringValue(rs,4).trim();
   	           
   	           // Preview requested: try the thumbnail file first
   	           if (vorschau) {
   	               // String.replace is case-sensitive and replaces every occurrence, so "haus.jpg"
   	               // becomes "haus.thmb" while "HAUS.JPG" stays unchanged.
   	               filename = filename.replace(".jpg", ".thmb");
   	               filename = filename.replace(".jpeg", ".thmb");
   	               filename = filename.replace(".png", ".thmb");
   	               filename = filename.replace(".bmp", ".thmb");   	        	   
   	           }   	                          	           
   	           
   	           filename = mTemp + filename;
   		    	
   		    	FileUtil fileutil = new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());        
   		    	
   		    	// If the thumbnail does not exist, the code falls back to the original file name.
   		    	// Without preview the rebuilt path is identical and the check simply repeats.
   		    	if (!fileutil.FileExists()) {
   		    		
   		    	   filename = mTemp + Helper.getStringValue(rs,4).trim(); 
   		    	
   		    	   fileutil = new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());        		    		
   		    	}
   		    	
   		    	if (fileutil.FileExists()) {		    		
   		    	
   		    	   // filename is taken from FileUtil, not from the row, and lastmodified is
   		    	   // converted by Helper.DatumWandeln.
   		    	   curElement.addContent((new Element("filename")).setText(fileutil.getFileName()));	    		    	   
   		    	   FileInfo fi = fileutil.getFileInfo();
   		    	   curElement.addContent((new Element("size")).setText(fi.getSize().toString()));		    	   
   		    	   curElement.addContent((new Element("lastmodified")).setText(Helper.DatumWandeln(fi.getLastModified())));
   		    	   // fileid is filled from column 1 of the row, the same value that names the
   		    	   // folder, not from the request's fileid.
   		    	   curElement.addContent((new Element("fileid")).setText(Helper.getLongValue(rs,1).toString()));		    	   
   		    	   
   		           // The whole file is encoded into one Base64 string held in memory, so large
   		           // files produce equally large XML text.
   		           String s = fileutil.getFileBase64();			   	
   			       curElement.addContent((new Element("content")).setText(s));		    	
   	              
   		    	}
   		    	else
   		    	   log.error("Die Datei "+filename+" existiert nicht oder konnte nicht gelesen werden!");
            
         }        
   
         dbmain.releaseStatement(stmt);	      	
      
      }   

      log.debug("end leseMediaFile");
   }
   
   
   /**
    * Like lesePictureFile, but for documents under the document path: there is no vorschau
    * parameter, no thumbnail attempt and no visibility filter.
    */
   public void leseDocumentFile(RequestContext requestcontext, Element curElement) throws Exception
   {			
	   log.debug("start leseDocumentFile");

	   if (pr.getDokumentPath().trim().compareTo("") == 0) 
	         log.error("Der Dokumentenpfad in der eProDenkmal.ini ist nicht gesetzt!");
	      else {
	        
	         String sqlstr = "";
	         
	         Element info = getSearchInfoElement(requestcontext);
	                  
	         // Both ids are parsed the same way as in lesePictureFile, so a missing searchinfo or
	         // non-numeric text throws out of this method.
	         Long denkid = Long.parseLong(info.getChild("denkmalid").getTextTrim());
	         Long fileid = Long.parseLong(info.getChild("fileid").getTextTrim());
	         
	         if (pr.isNeueObjektdatei())
	            sqlstr = "SELECT * FROM OBJ16VSDK WHERE FELD1 = "+ denkid.toString() + " AND FELD2 = "+fileid.toString();	          
	         else
	            sqlstr = "SELECT * FROM OBJ16DK WHERE FELD1 = "+ denkid.toString() + " AND FELD2 = "+fileid.toString();

	         log.debug(sqlstr);
	         
	         Statement stmt = dbmain.getActiveStatement(); 
	      	 ResultSet rs = stmt.executeQuery(sqlstr);	
	         
	         // At most one row is used; when several match FELD1 and FELD2, only the first
	         // returned is served.
	         if (rs.next()) {         	 
	   	           
	   	           Long  path = Helper.getLongValue(rs,1) - Helper.getLongValue(rs,1)%100;           
	   	           
	   	           String mTemp = pr.getDokumentPath().trim() + File.separator +             	                           
	   	                          path.toString() + File.separator + 
	   	                          Helper.getLongValue(rs,1).toString() + File.separator;    
	   	           
	   	           String filename = mTemp + Helper.getStringValue(rs,4).trim();   		    	
	   		    	
	   		       FileUtil fileutil = new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());        
	   		    	
	   		       // A missing or unreadable file is only logged, and curElement stays unchanged.
	   		       if (fileutil.FileExists()) {		    		
	   		    	
	   		    	   curElement.addContent((new Element("filename")).setText(fileutil.getFileName()));	    		    	   
	   		    	   FileInfo fi = fileutil.getFileInfo();
	   		    	   curElement.addContent((new Element("size")).setText(fi.getSize().toString()));		    	   
	   		    	   curElement.addContent((new Element("lastmodified")).setText(Helper.DatumWandeln(fi.getLastModified())));
	   		    	   curElement.addContent((new Element("fileid")).setText(Helper.getLongValue(rs,1).toString()));		    	   
	   		    	   
	   		           String s = fileutil.getFileBase64();			   	
	   			       curElement.addContent((new Element("content")).setText(s));		    	
	   	              
	   		       }
	   		       else {
	   		    	   log.error("Die Datei "+filename+" existiert nicht oder konnte nicht gelesen werden!");
	   		       }
	            
	         }        	      
	         
	         // Released after the file has been read, because rs is still used for the fileid
	         // element.
	         dbmain.releaseStatement(stmt);
	      }      

	      log.debug("end leseMediaFile");	      
	      
   } 
   
    
    

   /**
    * Fills "items" with the Objektboegen (BM6), the categories of the Denkmal records.
    */
   public void leseKategorien(Element curElement) throws SQLException
   {
      log.debug("start leseKategorien");
      // Column 1 becomes the item id and column 2 its text, sorted by that text.
      addItemsInDom("SELECT FELD1, FELD2 FROM BM6"+mSuffix+" ORDER BY FELD2", curElement);
      log.debug("end leseKategorien");
   }


   /**
    * Fills "items" with the names the search term of SearchData is matched against (id: the Denkmal),
    * only of public Denkmale when PruefungOeffentlich is set, as in the search.
    */
   public void leseSuchbegriffe(Element curElement) throws SQLException
   {
      log.debug("start leseSuchbegriffe");
      String sqlstr = "";
      if (pr.isNeueObjektdatei()) {
         // Uses the SQL || operator to join FELD3 and FELD4 with one space, which is the name
         // shown by addGrunddatenInDom in the new layout.
         sqlstr = "SELECT a.FELD1, a.FELD3 || ' ' || a.FELD4 FROM OBJ01ALL a";
         // In the new layout the public check needs a join to OBJ01VSDK on FELD1, keeping rows
         // with b.FELD4 = 1. The old layout checks a column of the master table itself.
         if (pr.isPruefungOeffentlich())
            sqlstr += ", OBJ01VSDK b WHERE b.FELD1 = a.FELD1 AND b.FELD4 = 1";
      }
      else {
         sqlstr = "SELECT a.FELD1, a.FELD12 FROM OBJ01"+mSuffix+" a";
         if (pr.isPruefungOeffentlich())
            sqlstr += " WHERE a.FELD14 = 1";
      }
      // ORDER BY 2 sorts by the second selected expression, the name, so the same sort works for
      // both column shapes.
      addItemsInDom(sqlstr+" ORDER BY 2", curElement);
      log.debug("end leseSuchbegriffe");
   }


   /**
    * One item (id: column 1, text: column 2) per row, after an empty item when there is a row, as the
    * lists of ProBaugHelper.
    */
   private void addItemsInDom(String sqlstr, Element curElement) throws SQLException
   {
      log.debug(sqlstr);
      Statement stmt = dbmain.getActiveStatement();
      ResultSet rs = stmt.executeQuery(sqlstr);
      // Makes sure the blank item is inserted only once, before the first real row; an empty
      // result adds no items at all, so three rows give four items.
      boolean first = true;
      while (rs.next()) {
         if (first) {
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(""));
            mElement.addContent(new Element("text").setText(""));
            curElement.addContent(mElement);
            first = false;
         }
         Element mElement = new Element("item");
         // Both values are trimmed before being written into the item.
         mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, 1).trim()));
         mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, 2).trim()));
         curElement.addContent(mElement);
      }
      // Released only after the loop, because every row is read from this statement's result set.
      dbmain.releaseStatement(stmt);
   }

}
