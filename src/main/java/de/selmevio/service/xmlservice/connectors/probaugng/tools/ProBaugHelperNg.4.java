package de.selmevio.service.xmlservice.connectors.probaugng.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.file.FileInfo;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSService;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;
import de.selmevio.service.xmlservice.model.XmlGroup;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Builds jdom fragments from the ProBaug tables. dbmain, pr and probaugallg start as null and must
 * be assigned before any method runs. Every query takes a statement from dbmain and hands it back
 * through releaseStatement.
 */
public class ProBaugHelperNg {
	/** Logging */
	private final static Logger log = Logger.getLogger(ProBaugHelperNg.class);

	private DBMain dbmain = null;
	private ProBaugPreferencesNg pr = null;
	private ProBaugAllgNg probaugallg = null;
	
	/**
    * Fuegt die oeffentlichen Medien des Vorgangs als Mediencenter in den DOM ein
    *
    * @param RequestContext requestcontext
    * @param ProBaugVorgangNg vorgang
    * @param Element curElement	Referenz auf uebergeordnetes Element im DOM
    * @throws Exception
    */
   public void addMediencenterZuAntragInDom(RequestContext requestcontext,ProBaugVorgangNg vorgang, Element curElement) throws Exception {
           log.debug("start addMediencenterZuAntragInDom");
           log.debug("fuege Root-Element in Dom ein");
           String sqlstr = "";
           // fuer das DMS-System
           String documentPath = null;
           String groesse = "";
           String filenameShort = "";

           // wichtig bei der Pruefuug, ob Medium fuer Benutzer sichtbar sein soll
           String groups = "";

           // With no media, nothing is added, not even an empty mediencenter element.
           if (this.countMedien(vorgang) > 0) {
                   // zuerst die XmlGroups-Id's aus dem Context besorgen
                   for (XmlGroup groupId : requestcontext.getXmluser().getGroups()) {                	   
                           // The group ids are joined with commas and inserted unquoted into "IN
                           // (...)". Each XmlGroup.toString must therefore give a literal that
                           // fits GroupId, for example "3,7".
                           if (groups.compareTo("") != 0) {
                                   groups = groups + ",";
                           }
                           groups = groups + groupId.toString();         
                   }
                   // The join adds a row for each of the user's groups that is linked to a medium.
                   // A medium linked to two of them therefore appears twice in the mediencenter.
                   if (pr.isMediaPruefeBerechtigung()) {
                           // Berechtigungstabelle nutzen
                           sqlstr = "SELECT A.Id,A.Caption,A.Filename,A.Oberbegriff,A.CreationDate,A.ChangeDate,"
                                    + "A.Folder,A.DocumentId,A.BinaryData_id";
                           sqlstr = sqlstr + " FROM PBSVorgangMedium A, PBSVorgangMediumXmlGroup B";
                           // Single quotes are doubled so the Vorgang id stays inside the SQL
                           // string literal. For example O'1 becomes O''1.
                           sqlstr = sqlstr + " WHERE (A.Vorgang_Key1 = '" + String.valueOf(vorgang.getVorgangId()).replace("'", "''")
                                            + "' AND A.IsPublic = 1) AND (A.ID = B.VorgangMedium_Key1 AND B.GroupId IN (" + groups  + "))"
                                            + " ORDER BY A.Folder,A.Oberbegriff, A.Caption";
                   } else {
                           sqlstr = "SELECT A.Id,A.Caption,A.Filename,A.Oberbegriff,A.CreationDate,A.ChangeDate,"
                                            + "A.Folder,A.DocumentId,A.BinaryData_id";
                           sqlstr = sqlstr + " FROM PBSVorgangMedium A";
                           sqlstr = sqlstr + " WHERE A.Vorgang_Key1 = '" + String.valueOf(vorgang.getVorgangId()).replace("'", "''")
                                            + "' AND A.IsPublic = 1 ORDER BY A.Folder, A.Oberbegriff, A.Caption";
                   }
                   log.debug(sqlstr);
                   Statement stmt = dbmain.getActiveStatement();
                   ResultSet rs = stmt.executeQuery(sqlstr);

                   Element mainElement = new Element("mediencenter");
                   while (rs.next()) {
                           Element chrElement = new Element("mediencentereintrag");
                           // 1. Fall - Medium ist fuer Benutzer in DB gespeichert
                           if(Helper.getStringValue(rs, "BinaryData_id").trim().compareTo("") != 0){
                                   log.debug("Medium aus der Datenbank holen");
                                   log.debug("Binarydata-ID: "+Helper.getStringValue(rs, "BinaryData_id").trim());
                                   // In every case the filename element carries Caption, while
                                   // bezeichnung carries the Filename column.
                                   chrElement.addContent(new Element("filename").setText(Helper.getStringValue(rs,"Caption")));
                                   chrElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs,"filename")));
                                   // addMediengruppeInDom takes its own statement from dbmain
                                   // while rs is still being read. This relies on
                                   // getActiveStatement handing out a statement whose query does
                                   // not close rs.
                                   addMediengruppeInDom(Helper.getIntValue(rs, "Folder"), chrElement);
                                   chrElement.addContent(new Element( "size").setText("unbekannt"));
                           }
                           // 2. Fall - Medium ist fuer Benutzer im Filesystem gespeichert
                           else 
                           if (Helper.getStringValue(rs, "DocumentId").trim().compareTo("") == 0){
                                   log.debug("Medium aus dem Filesystem holen");
                                   documentPath = pr.getMediaPath() + File.separator
                                                   + vorgang.getJahr() + File.separator
                                                   + vorgang.getVorgangId() + File.separator
                                                   + Helper.getStringValue(rs, "Id") + File.separator
                                                   + Helper.getStringValue(rs, "Filename");
                                   // The separators are normalised after the whole path is built,
                                   // so backslashes stored in the media path or filename also
                                   // match the local platform. On Unix "a\b" becomes "a/b". The
                                   // layout is mediaPath/jahr/vorgangId/Id/Filename.
                                   documentPath = documentPath.replace('\\', File.separatorChar);
                                   log.debug("Dokument-Pfad: "+documentPath);
                                   // Pruefen, ob das Dokument auf dem File-System vorhanden ist
                                   FileUtil fileutil = new FileUtil(documentPath, pr.getSmbDomain(),
                                   pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());                                  
                                   // If the file is missing, the entry still gets fileid,
                                   // medienid, medienbezeichnung and the dates below and is still
                                   // appended. Only filename, bezeichnung, mediengruppe and size
                                   // are left out.
                                   if( fileutil.FileExists() ) {
                                           chrElement.addContent(new Element("filename").setText(Helper.getStringValue(rs,"Caption")));
                                           chrElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs,"filename")));
                                           addMediengruppeInDom(Helper.getIntValue(rs, "Folder"), chrElement);
                                           FileInfo fi = fileutil.getFileInfo();
                                           chrElement.addContent(new Element( "size").setText(fi.getSize().toString()));                                  
                                   }
                                   else {
                                           log.error("Die Datei " + documentPath + " existiert nicht oder konnte nicht gelesen werden!");
                                   }
                           }
                           // 3. Fall - Medium ist fuer Benutzer im DMS-System gespeichert
                           else {
                                   log.debug("Medium aus dem DMS holen");
                                   log.debug("DMS-ID: "+Helper.getStringValue(rs, "DocumentId").trim());
                                   filenameShort = Helper.getStringValue(rs, "Caption");
                                   chrElement.addContent(new Element("filename").setText(filenameShort));
                                   chrElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs,"filename")));
                                   addMediengruppeInDom(Helper.getIntValue(rs, "Folder"), chrElement);
                                   // Dateigroesse nur bei DMS-Typ 2 ermitteln
                                   Boolean ohneDateigroesse = pr.isDmsMedienOhneDateigroesse();                                      
                                   // The DMS is asked for the size only when this is not switched
                                   // off and DMS type 2 is configured. Otherwise the size is
                                   // "unbekannt". A failing job is logged and also gives
                                   // "unbekannt", so one broken document does not stop the other
                                   // entries. On success the raw return string of doJobClient is
                                   // written as the size.
                                   if (!ohneDateigroesse && pr.getDmsTyp() == 2) {
                                           DMSService dmsservice = new DMSService();
                                           // Mandant fuer das DMS
                                           String dmsmandant = pr.getDmsMandant();                                          
                                           log.debug("nach Instanziere Service");
                                           // XML-Anfrage fuer den DMS-Service erzeugen                                   
                                           String job = "<job><name>getFilesize</name><extdocumentid>" + Helper.getStringValue(rs, "DocumentId").trim()
                                                           + "</extdocumentid></job>";                                                                                                   
                                           try {
                                                   groesse = dmsservice.doJobClient(job, dmsmandant);
                                                   log.debug("xmlstring = " + groesse);
                                           } catch (Exception e) {
                                                   groesse = "unbekannt";
                                                   log.error("Fehler in Methode -> getFilesize (Dateigr\u00f6\u00dfe ermitteln) : " + e.toString());
                                           }                                        
                                   }
                                   else { 
                                        groesse = "unbekannt"; 
                                   }
                                   chrElement.addContent(new Element( "size").setText(groesse));                                         
                           }
                           // fileid and medienid both carry the medium Id.
                           chrElement.addContent(new Element("fileid").setText(Helper.getStringValue(rs, "Id")));                                
                           chrElement.addContent(new Element("medienid").setText(Helper.getStringValue(rs, "Id")));
                           chrElement.addContent(new Element("medienbezeichnung").setText(Helper.getStringValue(rs,"Oberbegriff")));
                           // Pruefen, ob Datum gefuellt ist
                           if(Helper.getStringValue(rs, "ChangeDate").compareTo("") == 0){
                                   // wenn kein Aenderungsdatum, dann Erstellungsdatum uebernehmen
                                   chrElement.addContent(new Element("mediendatum").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "CreationDate"))));
                                   chrElement.addContent(new Element("lastmodified").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "CreationDate"))));
                           }
                           else {
                                   chrElement.addContent(new Element("mediendatum").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "ChangeDate"))));
                                   chrElement.addContent(new Element("lastmodified").setText(Helper.LongDateConvert(Helper.getDateValue(rs, "ChangeDate"))));
                           }
                           mainElement.addContent(chrElement);
                   }
                   curElement.addContent(mainElement);
                   dbmain.releaseStatement(stmt);
           }
           log.debug("end addMediencenterZuAntragInDom");
   }
   /**
    * Fuegt die Mediengruppe in den DOM ein, auch als Folder
    * fuer Dokument (-1), Email (-4) oder oeffentliches Dokument (-5)
    *
    * @param Integer mediengruppe	Nr der Mediengruppe
    * @param Element curElement	Referenz auf uebergeordnetes Element im DOM
    * @throws SQLException
    */
   private void addMediengruppeInDom(Integer mediengruppe, Element curElement) throws SQLException {
           log.debug( "start addMediengruppeInDom" );
           Element strroot = new Element( "mediengruppe" );
           // Positive numbers are looked up in PBPMedienordner. If no row is found, the
           // mediengruppe element is added empty. Zero and negative numbers always get an id, but
           // only -1, -4 and -5 also get a bezeichnung.
           if(mediengruppe > 0){
               String sqlstr = "SELECT Bezeichnung FROM PBPMedienordner WHERE Nr = " + mediengruppe.toString();
               log.debug( sqlstr );
    	       Statement stmt = this.dbmain.getActiveStatement();                	
    	       ResultSet rs = stmt.executeQuery( sqlstr );
    	       if ( rs.next() ) {
            	   log.debug( "fuege Mediengruppe-Element in Dom ein" );
            	   strroot.addContent(new Element( "id" ).setText(mediengruppe.toString()));
            	   strroot.addContent(new Element( "bezeichnung" ).setText(Helper.getStringValue(rs, "Bezeichnung").trim()));             		
    	       }
    	       this.dbmain.releaseStatement(stmt);
           }
           else {
          	   strroot.addContent(new Element( "id" ).setText(mediengruppe.toString()));
          	   // Comparing the Integer with an int literal unboxes it, so these tests compare
          	   // values, not references.
          	   if(mediengruppe == -1) {
                  	strroot.addContent(new Element( "bezeichnung" ).setText("Dokumente"));
        	   }
          	   else
             	if(mediengruppe == -4) {
                      	strroot.addContent(new Element( "bezeichnung" ).setText("eMail"));
            	}
          	   else
            	if(mediengruppe == -5) {
                      	strroot.addContent(new Element( "bezeichnung" ).setText("\u00f6ffentliches Dokument"));
            	}           	              	    
           }
           // Dom anhaengen
           curElement.addContent( strroot );
           log.debug("end addErgebnisartInDom");
   }
   /**
    * Die Methode liest Sachbearbeiter des Antrages
    *
    * @param ProBaugVorgangNg vorgang
    * @param Element curElement
    * @throws SQLException
    */
   private void addZustaendigerSachbearbeiterZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
    	log.debug("start addZustaendigerSachbearbeiterZuAntragInDom");
    	log.debug("fuege Root-Element in Dom ein");
    	String sqlstr = "SELECT Sachbearbeiter_id FROM PBSVorgang WHERE Id = '" + String.valueOf(vorgang.getVorgangId()).replace("'", "''") + "' ";
    	log.debug( sqlstr );
    	Statement stmt = this.dbmain.getActiveStatement();
    	ResultSet rs = stmt.executeQuery( sqlstr );
    	if ( rs.next() ) {
        	// A NULL Sachbearbeiter_id adds nothing to the DOM. An empty one is skipped in
        	// addSachbearbeiterInDom.
        	if (rs.getString(1) != null){
                    log.debug("fuege Sachbearbeiter-Element in Dom ein");
                    // lesen des zustaendigen Sachbearbeiters
                    addSachbearbeiterInDom(Helper.getStringValue(rs, "Sachbearbeiter_id"), curElement );
        	}        		
    	}
    	this.dbmain.releaseStatement(stmt);
    	log.debug("end addZustaendigerSachbearbeiterZuAntragInDom");
   }
   /**
    * Die Methode fuegt den Sachbearbeiter in den DOM ein
    *
    * @param String sb_id  ID des Sacbearbeiters
    * @param Element curElement Referenz auf uebergeordnetes Element in DOM
    * @exception SQLException
    */
   private void addSachbearbeiterInDom(String sb_id, Element curElement) throws SQLException{
           log.debug("start addSachbearbeiterInDom");
           log.debug("fuege Root-Element in Dom ein");
           // An empty id adds nothing, while a null id throws NullPointerException. Only the first
           // matching user row is written.
           if(sb_id.compareTo("")!=0){
                   String sqlstr = "SELECT * FROM GLRSystemUser WHERE Id = '" + sb_id.replace("'", "''") + "'";
                   log.debug( sqlstr );
                   Statement stmt = this.dbmain.getActiveStatement();
                   ResultSet rs = stmt.executeQuery( sqlstr );
                   if ( rs.next() ) {
                           log.debug( "fuege Sachbearbeiter-Element in Dom ein" );
                           Element sachElement = new Element( "sachbearbeiter" );
                           sachElement.addContent( new Element( "nr" ).setText(Helper.getStringValue(rs, "Id").trim()));
                           sachElement.addContent( new Element( "titel" ).setText(Helper.getStringValue(rs, "Titel").trim()));
                           sachElement.addContent( new Element( "anrede" ).setText(Helper.getStringValue(rs, "Anrede").trim()));
                           sachElement.addContent(new Element( "nname" ).setText(Helper.getStringValue(rs, "Nachname").trim()));
                           sachElement.addContent( new Element( "vname" ).setText(Helper.getStringValue(rs, "Vorname").trim())); 
                           sachElement.addContent(new Element( "zimmer" ).setText(Helper.getStringValue(rs, "Zimmer").trim())); 
                           sachElement.addContent( new Element( "telefon" ).setText(Helper.getStringValue(rs, "Tel").trim()));
                           sachElement.addContent( new Element( "fax" ).setText(Helper.getStringValue(rs, "Fax").trim()));
                           sachElement.addContent( new Element( "str" ).setText(Helper.getStringValue(rs, "Anschrift").trim()));
                           sachElement.addContent( new Element( "plz" ).setText(Helper.getStringValue(rs, "Plz").trim()));
                           sachElement.addContent( new Element( "ort" ).setText(Helper.getStringValue(rs, "Ort").trim()));
                           sachElement.addContent( new Element( "email" ).setText(Helper.getStringValue(rs, "Mail").trim()));
                           curElement.addContent( sachElement );
                   }
                   this.dbmain.releaseStatement(stmt);
           }
           log.debug("end addSachbearbeiterInDom");
   }
   /**
    * lesen der Bauortbezeichnung anhand der ID
    *
    * @param value  ID des Bauortes
    * @return String
    * @throws SQLException
    */
   public String leseBauortBezeichnung( String value ) throws SQLException {
           log.debug( "start leseBauortBezeichnung" );

           String ret = "";
           log.debug( "Parameter: " + value );
           // A null value throws NullPointerException. An empty one is logged as an error and
           // returns "". An unknown id also returns "".
           if( value.compareTo("") != 0 ) {
                   String sqlstr = "SELECT Bezeichnung FROM PBPBauort WHERE Id = '" + value.replace("'", "''") + "'";
                   log.debug( sqlstr );

                   Statement stmt = this.dbmain.getActiveStatement();
                   ResultSet rs = stmt.executeQuery( sqlstr );
                   if ( rs.next() ) {
                           log.debug( "lesen" );
                           ret = Helper.getStringValue(rs, "Bezeichnung").trim();
                   }
                   this.dbmain.releaseStatement(stmt);

           } else { log.error( "ID wurde nicht \u00fcbergeben. Es konnte kein Bauort ermittelt werden" ); }
           log.debug( "end leseBauortBezeichnung" );
           return ret;
   }
   /**
    * lesen des Bauortes anhand der ID
    *
    * @param Element curElement
    * @throws SQLException
    */
   public void leseBauort(RequestContext requestcontext, Element curElement) throws SQLException{
           log.debug( "start leseBauort" );
           // Uebergebene Bauort-ID
           String bauortId = null;         
           bauortId = this.getBauortIdFromRequestContext(requestcontext);         
           // getBauortIdFromRequestContext must not return null, because compareTo would then
           // throw. An empty id adds nothing.
           if (bauortId.compareTo("") != 0) {
                   String sqlstr = "SELECT Id, Nr, Bezeichnung FROM PBPBauort WHERE ID = '" + bauortId.replace("'", "''") + "'";
                   log.debug( sqlstr );
                   Statement stmt = this.dbmain.getActiveStatement();
                   ResultSet rs = stmt.executeQuery( sqlstr );
                   if ( rs.next() ) {
                           // erzeuge Bauort Element
                           Element mElement = new Element("item");
                           mElement.addContent( new Element( "id" ).setText(Helper.getStringValue(rs, "Id")));
                           mElement.addContent( new Element( "nr" ).setText(Helper.getStringValue(rs, "Nr")));
                           mElement.addContent( new Element( "text" ).setText(Helper.getStringValue(rs, "Bezeichnung")));
                           curElement.addContent( mElement );
                   }
                   this.dbmain.releaseStatement( stmt );
           }
           log.debug( "end leseBauort" );
   }
   /**
    * lesen der Bauorte
    *
    * @param Element curElement
    * @throws Exception
    */
   public void leseBauorte( RequestContext requestcontext, Element curElement, String moeglicheBauorte ) throws Exception{
       log.debug( "start leseBauorte" );
       //suche die bort, die der User auswaehlen darf
       String bort_user = this.probaugallg.getBauorteZuBenutzer(requestcontext);
       // toNrListe("") would split into one empty part and throw, so the list is only built for a
       // non-empty argument. It is built before bort_user is checked, so a malformed
       // moeglicheBauorte throws even when bort_user decides the filter.
       String nrListe = moeglicheBauorte.compareTo("") != 0 ? toNrListe(moeglicheBauorte) : "";
       String sqlstr = "SELECT COUNT(ID) FROM PBPBauort";
       Statement stmt;
       ResultSet rs;
       //richte SELECT-Befehl nach ab, ob moegliche Bauorte beim Aufruf uebergeben wurden
       if( bort_user.compareTo("") != 0){
    	   sqlstr += " WHERE Bezeichnung IN (" + bort_user + ")";
       }
       else if( moeglicheBauorte.compareTo("") != 0 ){
    	   sqlstr += " WHERE Nr IN (" + nrListe + ")";
       }

       log.debug( sqlstr );
       stmt = this.dbmain.getActiveStatement();
       rs = stmt.executeQuery( sqlstr );
       // The count stays 0 when the query returns no row, and 0 takes the multi-row branch below.
       Long AnzahlBauorte = 0L;
       if( rs.next() )
       {
           AnzahlBauorte = Helper.getLongValue(rs, 1);
       }
       this.dbmain.releaseStatement(stmt);
       sqlstr = "SELECT * FROM PBPBauort";
       if( bort_user.compareTo("") != 0){
           sqlstr += " WHERE Bezeichnung IN (" + bort_user + ")";
       }
       else if( moeglicheBauorte.compareTo("") != 0 ){
    	   sqlstr += " WHERE Nr IN (" + nrListe + ")";
       }
       sqlstr += " ORDER BY Bezeichnung";
       log.debug( sqlstr );
       stmt = this.dbmain.getActiveStatement();
       rs = stmt.executeQuery( sqlstr );
       // Both branches emit a blank item followed by the rows, so exactly one Bauort gives the
       // same output either way. With a count of 1 only the first row is read, even if the list
       // query returns more. With no matching rows nothing is added, not even the blank item.
       if( AnzahlBauorte != 1L )
       {
           if( rs.next() ) 
           {
        	   // Leere Auswahl
        	   Element mElement = new Element("item");	
     		   // The blank item becomes the first choice in the list, ahead of the Bauorte ordered
     		   // by Bezeichnung.
     		   mElement.addContent( new Element("id").setText("") );	
     		   mElement.addContent( new Element("nr").setText(""));          
     		   mElement.addContent( new Element("text").setText(""));           		
     		   curElement.addContent(mElement);
               do
               { 
            	   // erzeuge Bauort Element
                   mElement = new Element("item");
                   mElement.addContent( new Element( "id" ).setText(Helper.getStringValue(rs, "Id")));
                   mElement.addContent( new Element( "nr" ).setText(Helper.getIntValue(rs, "Nr").toString()));
                   mElement.addContent( new Element( "text" ).setText(Helper.getStringValue(rs, "Bezeichnung")));
                   curElement.addContent( mElement );
               } 
               while( rs.next() );
           }
       }
       else if( rs.next() ) 
       {
    	   // Leere Auswahl
    	   Element mElement = new Element("item");	
		   mElement.addContent( new Element("id").setText("") );	
		   mElement.addContent( new Element("nr").setText(""));          
		   mElement.addContent( new Element("text").setText(""));           		
		   curElement.addContent(mElement);

    	   // erzeuge Bauort Element
           mElement = new Element("item");
           mElement.addContent( new Element( "id" ).setText(Helper.getStringValue(rs, "Id")));
           mElement.addContent( new Element( "nr" ).setText(Helper.getIntValue(rs, "Nr").toString()));
           mElement.addContent( new Element( "text" ).setText(Helper.getStringValue(rs, "Bezeichnung")));           
           curElement.addContent( mElement );           
       }
       this.dbmain.releaseStatement(stmt);
       log.debug( "end leseBauorte" );
   }
   /**
    * Die Methode liest die Gemarkung anhand der ID
    *
    * @param Element curElement
    * @throws SQLException
    */
   public void leseGemarkung( RequestContext requestcontext, Element curElement) throws SQLException{
           log.debug( "start leseGemarkung" );
           // Uebergebene Gemarkung-ID
           String gemarkungId = null;
           gemarkungId = this.getGemarkungIdFromRequestContext(requestcontext);
           // An empty id adds nothing, and an unknown id adds nothing either. Unlike leseBauort,
           // no nr element is written.
           if (gemarkungId.compareTo("") != 0) {
                   String sqlstr = "SELECT Id, Nr, Bezeichnung FROM PBPGemarkung WHERE Id = '" + gemarkungId.replace("'", "''") + "'";
                   log.debug( sqlstr );
                   Statement stmt = this.dbmain.getActiveStatement();
                   ResultSet rs = stmt.executeQuery( sqlstr );
                   if ( rs.next() ) {
                           // erzeuge Gemarkung Element
                           Element mElement = new Element("item");
                           mElement.addContent( new Element( "id" ).setText(Helper.getStringValue(rs, "Id")));
                           mElement.addContent( new Element( "text" ).setText(Helper.getStringValue(rs, "Bezeichnung")));
                           curElement.addContent(mElement);
                   }
                   this.dbmain.releaseStatement(stmt);
           }
           log.debug( "end leseGemarkung" );
   }
   /**
    * Die Methode liest die Gemarkungen zum uebergebenen Bauort
    *
    * @param Element curElement
    * @throws SQLException
    */
   public void leseGemarkungen(RequestContext requestcontext, Element curElement) throws SQLException {
           log.debug("start leseGemarkungen");
           String sqlstr = null;
           // Without a request parameter nothing is added, not even the blank item.
           if ((requestcontext.getParameter() != null) && (requestcontext.getParameter().compareToIgnoreCase("")!=0)) {
                   String bauortid = this.getBauortIdFromRequestContext(requestcontext);
                   if (bauortid.compareTo("") != 0) {
                           sqlstr = "SELECT Id,Bezeichnung FROM PBPGemarkung";
                           sqlstr = sqlstr + " WHERE Id IN (SELECT Id FROM PBPGemarkungBauorte WHERE BauortKey1 = '" + bauortid.replace("'", "''") + "')";
                           sqlstr = sqlstr + " ORDER BY Bezeichnung";
                           log.debug( sqlstr );
                           Statement stmt = this.dbmain.getActiveStatement();
                           ResultSet rs = stmt.executeQuery( sqlstr );
                           // Leere Auswahl
                           Element mElement = new Element("item");
            	           mElement.addContent( new Element("id").setText(""));           
            	           mElement.addContent( new Element("text").setText(""));
            	           curElement.addContent(mElement);
            	           // Auswahl
                           if ( rs.next() ) {
                                   // Bezeichnung (Gemarkung)
                                   mElement = new Element("item");
                                   mElement.addContent(new Element( "id" ).setText(Helper.getStringValue(rs, "Id")));
                                   mElement.addContent(new Element( "text" ).setText(Helper.getStringValue(rs, "Bezeichnung")));
                                   curElement.addContent(mElement);
                           }
                           while ( rs.next() ) {
                                   // Bezeichnung (Gemarkung)
                                   mElement = new Element("item");
                                   mElement.addContent(new Element( "id" ).setText(Helper.getStringValue(rs, "Id")));
                                   mElement.addContent(new Element( "text" ).setText(Helper.getStringValue(rs, "Bezeichnung")));
                                   curElement.addContent(mElement);
                           }
                           this.dbmain.releaseStatement(stmt);
                   }
           }
           log.debug( "end leseGemarkungen" );
   }
   /**
    * lesen der ORtsteilbezeichnung
    *
    * @param value  ID des Ortsteils
    * @return String
    * @throws SQLException
    */
   public String leseOrtsteilBezeichnung( String value ) throws SQLException {
    log.debug( "start leseOrtsteilBezeichnung" );
    String ret = "";
    // This behaves like leseBauortBezeichnung, but an empty value is only logged at debug level.
    if( value.compareTo("") != 0 ) {
        log.debug( "Parameter: " + value );
        String sqlstr = "SELECT Bezeichnung FROM PBPOrtsteil WHERE Id = '" + value.replace("'", "''") + "'";
        log.debug( sqlstr );
        Statement stmt = this.dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery( sqlstr );
        if ( rs.next() ) {
        	log.debug( "lesen" );
        	ret = Helper.getStringValue(rs, "Bezeichnung").trim();        	
        }
        this.dbmain.releaseStatement(stmt);
    } 
    else { log.debug( "Parameter: Null" ); }
    log.debug( "end leseOrtsteilBezeichnung" );
    return ret;
   }
   /**
    * Wandelt eine kommagetrennte Liste von Bauort-Nummern in eine Liste numerischer Werte um
    *
    * @param liste kommagetrennte Nummern, optional in Hochkommata
    * @return String
    */
   private static String toNrListe(String liste) {
           StringBuilder sb = new StringBuilder();
           for (String teil : liste.split(",")) {
                   String nr = teil.trim();
                   // The length check keeps a lone "'" from reaching substring(1, 0), which would
                   // throw StringIndexOutOfBoundsException. Such a part goes on to parseLong and
                   // fails there instead.
                   if (nr.length() > 1 && nr.startsWith("'") && nr.endsWith("'")) {
                           nr = nr.substring(1, nr.length() - 1).trim();
                   }
                   if (sb.length() > 0) {
                           sb.append(",");
                   }
                   // Long.parseLong rejects any part that is not a plain integer, so only numbers
                   // reach the IN list. An empty part, as in "1,,2", or a bare "''" throws
                   // NumberFormatException. Leading zeros are dropped: " '007', 12 " becomes
                   // "7,12".
                   sb.append(Long.parseLong(nr));
           }
           return sb.toString();
   }
   
}
