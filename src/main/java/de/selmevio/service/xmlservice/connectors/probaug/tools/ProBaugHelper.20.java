package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSService;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.model.XmlGroup;
import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import sun.misc.BASE64Decoder;

public class ProBaugHelper
{
    private static final Logger log = Logger.getLogger(ProBaugHelper.class);

    private DBMain    dbmain = null;
    private ProBaugPreferences pr = null;

    public Integer addFileInMedialib(List<ProBaugHelperClasses.File> files, ProBaugVorgang vorgang,Integer mediennummer, Integer mediengruppe,String title, Boolean oeffentlich, String extid,RequestContext requestcontext, Boolean SaveFileInFileSystem) throws SQLException {

        log.debug("start addFileInMedialib");

    	Integer nrmedazfile = 0;
        String sqlstr="";
        ProBaugMediaBerechtObject _berecht;
        List<ProBaugMediaBerechtObject> berechtitems = new ArrayList<ProBaugMediaBerechtObject>();
    	DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");       
    	DateFormat dfmt2 = new SimpleDateFormat("HH:mm");
    	if (mediengruppe == null) throw new ConnectorException("saveFileInMedialib: Mediengruppe ist nicht gesetzt");
    	if (!vorgang.isValid()) throw new ConnectorException("saveFileInMedialib: Vorgang kann nicht validiert werden");
    	try {
             //Berechtigungen der Mediengruppe lesen
	         sqlstr = "SELECT * FROM MEDGRPBERECHT WHERE FELD1= " + mediengruppe.toString();
	         log.debug("Berechtigungen = " + sqlstr);
	         Statement stmt = dbmain.getActiveStatement();
	         ResultSet rs = stmt.executeQuery(sqlstr);
	         while (rs.next()) {         	
	        	_berecht = new ProBaugMediaBerechtObject(); 
	             _berecht.setGroup(Helper.getStringValue(rs,2));
	             _berecht.setBerecht(Helper.getIntValue(rs,3));
	             berechtitems.add(_berecht);
	         }
    	} catch (Exception e) {

    	} 

        sqlstr = "SELECT MAX(FELD5) FROM MEDAZFILE  WHERE FELD1 = " + vorgang.getJahr().toString() + " AND FELD2 ='" + Helper.StringMitApostroph(vorgang.getOg()) + "'" 
	    		+" AND FELD3 = " + vorgang.getAz().toString() + " AND FELD4 = " + mediennummer.toString();
        log.debug(sqlstr);
        
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) {
        	nrmedazfile = Helper.getIntValue(rs,1) + 1;
        }
        dbmain.releaseStatement(stmt);
        Long iCount = 1L;
        Iterator<ProBaugHelperClasses.File> i = files.iterator();
        while (i.hasNext()) {
        	ProBaugHelperClasses.File tmp = i.next();
        	Long nummer = (iCount + nrmedazfile)-1;
        	String myExtId = "";
	        //Externe ID: bei "PROBAUG" aus dem Vorgang gebildet, bei Präfix "OS" ohne Präfix, sonst unverändert
        	log.debug("extid: " + extid);
	        if (extid.compareTo("PROBAUG")==0) {
	        	myExtId = vorgang.getJahr().toString() 
	        			   + String.format("%-4s",vorgang.getOg()) 
	        			   + String.format("%015d",vorgang.getAz())
	        			   + String.format("%06d",mediennummer)
	        			   + String.format("%06d", iCount);	        			   
	        } else {
	        	if (extid.startsWith("OS")) {
	        	   myExtId = extid.substring(2);
	        	} else {
	        	   myExtId = extid;
	        	}
	        }
	        sqlstr="";
	        sqlstr = "INSERT INTO MEDAZFILE VALUES ("+vorgang.getJahr().toString()+","
	             +"'"+Helper.StringMitApostroph(vorgang.getOg())+"',"
		         +vorgang.getAz().toString()+","
		         +mediennummer.toString()+","
		         +nummer.toString()+","
		         +"'"+Helper.StringMitApostroph(tmp.getName())+"'"
		         + ", ' ', '0', " //FELD7, FELD8
		         +((pr.isVeroeffentlicheEingegangeneDokumente()&&
		        	pr.isMediaPruefeBerechtigung())||oeffentlich?"1":"0")+", '"
		         +dfmt.format(new Date())+"', '"  //FELD10 Datum
		         +dfmt2.format(new Date())+"', "	//FELD11 Zeit
		         +"'','','','','','',''," //FELD12-18
		         +"0,"
		         +"0,"
		         +"'"+Helper.StringMitApostroph(myExtId) + "',-1,0,0";  //FELD21-24
	        sqlstr += VersionUpdate("2009",",0");
	        sqlstr += VersionUpdate("2011",",'','','','','','',"+(pr.isAnzeigeGrundmenue()?"1":"0"));
	        sqlstr += VersionUpdate("2013",",0");
	        sqlstr += VersionUpdate("2013.0.4",",0");
	        sqlstr+=")";
	        try {
	          log.debug(sqlstr);
	          stmt = dbmain.getActiveStatement(); 
	          stmt.execute(sqlstr);
	          dbmain.releaseStatement(stmt);   	
	        } catch (Exception  e) {
	        	log.error(sqlstr);
	        	log.error(e.toString());
	          throw new ConnectorException("Medium konnte nicht gespeichert werden (Position 2)!");
	        }
	        try {	         
		        if (SaveFileInFileSystem) {
		          checkFileName(tmp.getName());
		          if (!pr.isSaveFilesInDms()) {
                    String path = CreateMediaPath(vorgang,mediengruppe,mediennummer,false,true);
			        log.debug(path);
                    if (tmp.getContent().compareToIgnoreCase("")!=0) {
						   if (tmp.getContent().compareToIgnoreCase("none")!=0) {
							 log.debug("Datei aus BASE64");
							 byte[] bytes = new BASE64Decoder().decodeBuffer(tmp.getContent());
				        	 FileUtil fileutil = new FileUtil(path + tmp.getName(),pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
                             fileutil.saveFileBase64(bytes);
						   } else {
                        	 new FileUtil(path + tmp.getName(),pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
						   }
	            	}  else {
	            		 log.debug("Datei aus Pfad : " + tmp.getPath());	            		 
                         FileUtil fileutil = new FileUtil(tmp.getPath(),pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
	            		 fileutil.copyTo(path + tmp.getName(),pr.getLmCompatibility());
	            	}
                    try {
                    	    if (pr.isMediaTransport()) {
			                  log.debug("Transportdatei wird geschrieben! " + pr.getMediaTransportFile());
			                  FileWriter fw = new FileWriter(pr.getMediaTransportFile(),true);
			                  String in = (pr.getMediaTransportPath().compareTo("")!=0?pr.getMediaTransportPath() + File.separator:"")+CreateMediaPath(vorgang,mediengruppe,mediennummer,true,false).replaceAll("/",File.separator)+tmp.getName() + "\t" + CreateMediaPath(vorgang,mediengruppe,mediennummer,true,false)+"\r\n";
                              log.debug(in);
			                  fw.write(in);
			                  fw.flush();
			                  fw.close();                  
                    	    }
                    } catch (Exception e) {
                   	  log.error("Transportdatei konnte nicht geschrieben werden!"+e.toString());
                    }
	
                } else {
                   //Nur ohne externe ID wird die Datei im DMS abgelegt
                   if (myExtId.compareTo("")==0) {
                     log.debug("Datei muss im DMS gespeichert werden");                  
                     if (pr.isDmsDirectFileAccess()) {
	               		   String path = pr.getDmsSelmevioBauExchangeFolder();
				           log.debug(path);
		            	   String filename;
                           if (tmp.getContent().compareToIgnoreCase("")!=0) {
				        	  filename = path + tmp.getName();
						      if (tmp.getContent().compareToIgnoreCase("none")!=0) {
                         		  log.debug("Datei aus BASE64");
                                  byte[] bytes = new BASE64Decoder().decodeBuffer(tmp.getContent());
                        	      FileUtil fileutil = new FileUtil(filename,pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
                                  fileutil.saveFileBase64(bytes);
						      } else {
		            		 	  new FileUtil(filename,pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());				        	 
						      }
	            		   }  else {
	            			 filename = path + tmp.getName();
	            		 	 log.debug("Datei aus Pfad : " + tmp.getPath());
	            		 	 FileUtil fileutil = new FileUtil(tmp.getPath(),pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());	
	            		 	 fileutil.copyTo(filename,pr.getLmCompatibility());
	            	       }
                           log.debug("Datei wurde unter "+filename+" gespeichert.");
               	     }

					  	 log.debug("Instanziere Service");
					  	 DMSService dmsservice = new DMSService();
					  	 log.debug("nach Instanziere Service");
					  	 
					  	 String extdocumentid = vorgang.getJahr().toString() 
				 			   + String.format("%-4s",vorgang.getOg()) 
				 			   + String.format("%015d",vorgang.getAz())
				 			   + String.format("%06d",mediennummer)
				 			   + String.format("%06d", nummer);

					  	//Inhalt: Base64-Daten, bei direktem Dateizugriff nur der Dateiname
	            		String doccontent = "";
	            		if (!pr.isDmsDirectFileAccess()) {
	            		  doccontent = tmp.getContent();
	            		} else {
	            			doccontent = tmp.getName();
	            		}
	            		FileUtil fileutil = new FileUtil(pr.getDmsSelmevioBauExchangeFolder()+tmp.getName(),pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
		            	        
		    		    String extension = "";
		    		    int j = tmp.getName().lastIndexOf('.');
		    		    if (j > 0) extension = tmp.getName().substring(j+1);
		            	        
		            	SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
	            						  	        	
					  	 String job="<job>";
					  	 job += "<name>putfile</name>";
					  	 job += "< file>";
					  	 job += "<extdocumentid>"+extdocumentid+"</extdocumentid>";
					  	 job += "<probaugid>"+extdocumentid+"</probaugid>";
					  	 job += "<extfolderid>" + String.format("%06d",mediengruppe)+ "</extfolderid>";					  	 
					  	 job += "<name>"+tmp.getName()+"</name>";
					  	 job += "<caption>"+(title.length() > 50?title.substring(0,50): title)+"</caption>";	
					  	 job += "<titel>"+(title.length() > 50?title.substring(0,50): title)+"</titel>";	
					  	 job += "<param name=\"size\">"+fileutil.getFileInfo().getSize()+"</param>";
					  	 job += "<param name=\"suffix\">"+extension+"</param>";
					  	 job += "<param name=\"date\">"+sdf.format(fileutil.getFileInfo().getLastModified())+"</param>";
					  	 job += "<param name=\"erstelltvon\">XMLService</param>";
					  	 job += "<param name=\"EingestelltAm\">"+dfmt.format(new Date())+"</param>";
					  	 job += "<content>"+doccontent+"</content>";
					  	 job += "< /file>";
					  	 job += "</job>";
		
					  	 String answer = "";
					  	 String dmsmandant = "";
						 dmsmandant = pr.getDmsMandant();
					  	 try {
						  	 answer = dmsservice.doJobClient(job,dmsmandant);
						  	 log.debug("answer = " + answer);
                             fileutil.delete();
                             if (answer.compareTo("") == 0) throw new ConnectorException("Medium konnte nicht gespeichert werden (Position DMS Answer ist leer)!");
                             //Id im DMS ist unsere ProBaug Id.
	    	    	      	  	 if (pr.isUseProBaugID()) {
	    	    	      	  		answer = extdocumentid;	    	    	      	  		
	    	    	      	  	 }
                             
			    	    	  //Feld 21 Aktualisieren
			    	    	  sqlstr = "UPDATE MEDAZFILE SET FELD21 = '"+Helper.StringMitApostroph(answer)+"' WHERE FELD1 = "+vorgang.getJahr().toString()+" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())
			    	    	  		+"' AND FELD3 = "+vorgang.getAz().toString() + " AND FELD4 = "+mediennummer.toString()+" AND FELD5 = "+nummer.toString();
			    	          try {
			    		        log.debug(sqlstr);
			    		        stmt = dbmain.getActiveStatement(); 
			    		        stmt.execute(sqlstr);
			    		        dbmain.releaseStatement(stmt);   	
			    	          } catch (Exception  e) {
			    	        	  log.error(sqlstr);
			    	        	  log.error(e.toString());
			    	            throw new ConnectorException("Medium konnte nicht gespeichert werden (Position DMS Change Media)!");
			    	          }

                         } catch (Exception e) {
                            log.error(e.toString());
                            if (fileutil.FileExists())
                               fileutil.delete();
                            throw new ConnectorException("Medium konnte nicht gespeichert werden (Position DMS PutFile)!");
                         }
                   }
                }
		        }
	         } catch (Exception e) {
	    	  log.info(sqlstr);
	    	  log.info(e.toString());
	          throw new ConnectorException("Datei konnte nicht gespeichert werden (Position 3)!"+e.toString());
	         }
             //Berechtigungen schreiben 	        
	         if ((pr.isVeroeffentlicheEingegangeneDokumente()&& 
	        	  pr.isMediaPruefeBerechtigung())||oeffentlich) {
	        	 log.debug("Vor schreiben der Berechtigungen");
	        	 Iterator<ProBaugMediaBerechtObject> j = berechtitems.iterator();
	        	 while (j.hasNext()) {
	        		 _berecht = j.next();
	        		 sqlstr = "SELECT * FROM MEDAZBERECHT WHERE FELD1 = "+vorgang.getJahr().toString()+" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"'"
	        	    		+" AND FELD3 = "+vorgang.getAz().toString() + " AND FELD4 = "+mediennummer.toString()+" AND FELD5 = "+nummer.toString()+" AND FELD6 = '"+String.format("%-10s",_berecht.getGroup())+"'";
	        		 log.debug("Berechtigungen = " + sqlstr);
	        	     stmt = dbmain.getActiveStatement(); 
	        	     ResultSet rs4 = stmt.executeQuery(sqlstr);
	        	     if (rs4.next()) {
	        	    	 rs4.close();
	        		     dbmain.releaseStatement(stmt);
	        	    	 sqlstr = "UPDATE MEDAZBERECHT SET FELD7 = " +_berecht.getBerecht()+" WHERE FELD1 = "+vorgang.getJahr().toString()+" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"'"
    	    	    		+" AND FELD3 = "+vorgang.getAz().toString() + " AND FELD4 = "+mediennummer.toString()+" AND FELD5 = "+nummer.toString()+" AND FELD6 = '"+String.format("%-10s",_berecht.getGroup())+"'";
	        	         try {
	        	        	 log.debug(sqlstr);
	        	        	 stmt = dbmain.getActiveStatement(); 
	        	        	 stmt.execute(sqlstr);
	        	        	 dbmain.releaseStatement(stmt);   	
	        	         } catch (Exception  e) {
	        		           log.error(sqlstr);
	        		           log.error(e.toString());
	        	         }
	        	         
	        	     } else {
	        	    	 dbmain.releaseStatement(stmt);
	    	        	 sqlstr = "INSERT INTO MEDAZBERECHT VALUES("+vorgang.getJahr().toString()+",'"
	              		 +Helper.StringMitApostroph(vorgang.getOg()) + "',"
		    			 +vorgang.getAz().toString()+","
		            	 +mediennummer.toString()+","
		    	         +nummer.toString()+",'"
		    	         +String.format("%-10s",_berecht.getGroup())+"',"
		    	         +_berecht.getBerecht()+",0)";
	    	        	 try {
	    	        	     log.debug(sqlstr);
	    	    	         stmt = dbmain.getActiveStatement(); 
	    	    	         stmt.execute(sqlstr);
	    	    	         dbmain.releaseStatement(stmt);   	
	    	        	 } catch (Exception  e) {
			              log.error(sqlstr);
			              log.error(e.toString());
	    	        	 }
	        	     }
	        	 }
	         }
	         //Berechtigungen für Benutzer
	         if ((pr.isVeroeffentlicheEingegangeneDokumenteFuerBenutzer())&&
		        	  pr.isMediaPruefeBerechtigung()) {
		         	 log.debug("Vor schreiben der Berechtigungen f\u00fcr Benutzer");
		        	 if ((requestcontext.getXmluser() != null)&&(requestcontext.getXmluser().getGroups() != null)) {
		        		 Iterator<XmlGroup> j = requestcontext.getXmluser().getGroups().iterator();
		        		 while (j.hasNext()) {
		        			XmlGroup group = j.next();
		        		    sqlstr = "SELECT * FROM MEDAZBERECHT WHERE FELD1 = "+vorgang.getJahr().toString()+" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"'"
		        	    		+" AND FELD3 = "+vorgang.getAz().toString() + " AND FELD4 = "+mediennummer.toString()+" AND FELD5 = "+nummer.toString()+" AND FELD6 = '"+String.format("%-10s",group.getID())+"'";
		        	        log.debug("Berechtigungen = " + sqlstr);
		        	        stmt = dbmain.getActiveStatement(); 
		        	        ResultSet rs4 = stmt.executeQuery(sqlstr);
		        	        if (rs4.next()) {
		        	    	  rs4.close();
		        		      dbmain.releaseStatement(stmt);
		        	    	  sqlstr = "UPDATE MEDAZBERECHT SET FELD7 = 1 WHERE FELD1 = "+vorgang.getJahr().toString()+" AND FELD2 = '"+Helper.StringMitApostroph(vorgang.getOg())+"'"
	    	    	    		+" AND FELD3 = "+vorgang.getAz().toString() + " AND FELD4 = "+mediennummer.toString()+" AND FELD5 = "+nummer.toString()+" AND FELD6 = '"+String.format("%-10s",group.getID())+"'";
		        	          try {
		        	        	  log.debug(sqlstr);
		        	        	  stmt = dbmain.getActiveStatement(); 
		        	        	  stmt.execute(sqlstr);
		        	        	  dbmain.releaseStatement(stmt);   	
		        	          } catch (Exception  e) {
		        		        log.error(sqlstr);
		        		        log.error(e.toString());
		        	          }
		        	         
		        	         } else {
		        	    	   dbmain.releaseStatement(stmt);
		    	        	   sqlstr = "INSERT INTO MEDAZBERECHT VALUES("+vorgang.getJahr().toString()+",'"
		              		    +Helper.StringMitApostroph(vorgang.getOg()) + "',"
			    			    +vorgang.getAz().toString()+","
			            	    +mediennummer.toString()+","
			    	            +nummer.toString()+",'"
			    	            +String.format("%-10s",group.getID())+"',1,0)";
		    	        	   try {
		    	        		 log.debug(sqlstr);
		    	    	         stmt = dbmain.getActiveStatement(); 
		    	    	         stmt.execute(sqlstr);
		    	    	         dbmain.releaseStatement(stmt);   	
			        	     } catch (Exception  e) {
					             log.error(sqlstr);
					             log.error(e.toString());
			    	         }
		        		 }
		        	}
		         }
		         
	         }
	         iCount++;	         
        }
        log.debug("end saveFileInMedialib");
        return mediennummer;
   }

    private static void checkFileName(String name) {
        if (name == null || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.equals("..") || name.equals(".")) {
            throw new ConnectorException("Ung\u00fcltiger Dateiname: " + name);
        }
    }
	
}
