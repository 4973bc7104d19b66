package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.file.FileInfo;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSService;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.model.XmlGroup;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProBaugHelper {

  private static final Logger log = Logger.getLogger(ProBaugHelper.class);

  private DBMain dbmain = null;

  private ProBaugPreferences pr = null;

  private Boolean checkBescheinigungsblock(ProBaugVorgang vorgang, Integer gruppe, Integer block) throws SQLException {
    Boolean ret = false;  
    log.debug("Start checkBescheinigungsblock für Block " + block + " und Gruppe " + gruppe);
    String sqlstr = "";

    if (pr.getDbTyp().equalsIgnoreCase("oracle")) {
  
      sqlstr = "SELECT BGBESCH.FELD1 FROM BGBESCH "
          + "WHERE BGBESCH.FELD1 = " + vorgang.getJahr().toString()
          + " AND BGBESCH.FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' "
          + "AND BGBESCH.FELD3 = " + vorgang.getAz().toString() + " AND  "
          + "BGBESCH.FELD9 = " + gruppe + " AND BGBESCH.FELD12 = " + block
          + " AND BGBESCH.FELD7 IS NOT null AND RTRIM(BGBESCH.FELD7) NOT IN ('N','0')";
    } else {
      sqlstr = "SELECT BGBESCH.FELD1 FROM BGBESCH "
          + "WHERE BGBESCH.FELD1 = " + vorgang.getJahr().toString()
          + " AND BGBESCH.FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' "
          + "AND BGBESCH.FELD3 = " + vorgang.getAz().toString() + " AND  "
          + "BGBESCH.FELD9 = " + gruppe + " AND BGBESCH.FELD12 = " + block
          + " AND RTRIM(BGBESCH.FELD7) NOT IN ('','N','0')";
    }
    log.debug(sqlstr);
    
    Statement stmt = dbmain.getActiveStatement();
    ResultSet rs = stmt.executeQuery(sqlstr);
    if (rs.next()) {
      ret = true;
    }
    log.debug("return: " + ret);
    return ret;
  }
  
  public void addMediencenterZuAntragInDom(RequestContext requestcontext, ProBaugVorgang vorgang, Element curElement) throws Exception {
    log.debug("start addMediencenterZuAntragInDom");
    log.debug("fuege Root-Element in Dom ein");
    String sqlstr = "SELECT DISTINCT A.FELD1, A.FELD2, A.FELD3, A.FELD4, " 
      + "A.FELD5, A.FELD6, B.FELD6, B.FELD5, A.FELD8, A.FELD21, A.FELD7, A.FELD10, A.FELD11, A.FELD13 FROM MEDAZFILE A, "
      + "MEDAZ B WHERE A.FELD1 = " + vorgang.getJahr().toString() + " " 
      + "AND A.FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' " 
      + "AND A.FELD3 = " + vorgang.getAz().toString() + " " 
      + "AND A.FELD9 = 1 AND A.FELD1 = B.FELD1 " 
      + "AND A.FELD2 = B.FELD2 AND A.FELD3 = B.FELD3 AND A.FELD4 = B.FELD4 " 
      + "ORDER BY B.FELD5, A.FELD4";
    
    log.debug(sqlstr);
    Statement stmt = dbmain.getActiveStatement();
    ResultSet rs = stmt.executeQuery(sqlstr);
    
    Element mainElement = new Element("mediencenter");

    while (rs.next()) {
      if (pr.isMediaPruefeBerechtigung() == false || (pr.isMediaPruefeBerechtigung() == true && this.checkMediaBerecht(requestcontext, vorgang, Helper.getLongValue(rs,8), Helper.getLongValue(rs,4), Helper.getLongValue(rs,5)) == true)) {
      
        log.debug("fuege Medien-Element in Dom ein");
        Element chrElement = new Element("mediencentereintrag");
        String filename = "";
        String suffix = "";
        
        if (Helper.getLongValue(rs,8) == (long) -1) {
          String dokpath = pr.getDokumentPath();
          if (Helper.getLongValue(rs,9) == 1) {
            filename = dokpath + Helper.getStringValue(rs,6);
            suffix = ".doc";
            if (filename.lastIndexOf(".") != -1) {
              if (filename.substring(filename.lastIndexOf(".")).toLowerCase().compareTo(".pdf") == 0) suffix = "";
            }
          }
          else {
            filename = CreateMediaPath(vorgang, Helper.getIntValue(rs,8), Helper.getIntValue(rs,4), false, false) + Helper.getStringValue(rs,6);
          }
        }
        else {
          filename = CreateMediaPath(vorgang, Helper.getIntValue(rs,8), Helper.getIntValue(rs,4), false, false) + Helper.getStringValue(rs,6);
        }
        
        // Dateiname wandeln
        filename = filename.replace('\\',File.separatorChar);
        if (Helper.getStringValue(rs,10).trim().compareTo("") == 0) {
          FileUtil fileutil = new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),pr.getLmCompatibility(), pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
          if (fileutil.FileExists()) {
            chrElement.addContent(new Element("filename").setText(fileutil.getFileName() + suffix));
            chrElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs,11).toString()));
            addMediengruppeInDom(Helper.getLongValue(rs,8), chrElement);
            FileInfo fi = fileutil.getFileInfo();
            chrElement.addContent(new Element("size").setText(fi.getSize().toString()));
            if (Helper.getStringValue(rs,14).trim().compareTo("") == 0) {
              chrElement.addContent(new Element("lastmodified").setText(Helper.DatumWandeln(Helper.getStringValue(rs,12))));
            }
            else {
              chrElement.addContent(new Element("lastmodified").setText(Helper.DatumWandeln(Helper.getStringValue(rs,14))));
            }
            chrElement.addContent(new Element("medienid").setText(Helper.getLongValue(rs,4).toString()));
            chrElement.addContent(new Element("fileid").setText(Helper.getLongValue(rs,5).toString()));
            chrElement.addContent(new Element("medienbezeichnung").setText(Helper.getStringValue(rs,7)));
            chrElement.addContent(new Element("mediendatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs,12))));
            chrElement.addContent(new Element("medienzeit").setText(Helper.getStringValue(rs,13)));
            mainElement.addContent(chrElement);
          }
          else {
            log.error("Die Datei " + filename + " existiert nicht oder konnte nicht gelesen werden!");
          }
        }
        else {
          String filenameShort = filename.substring(filename.lastIndexOf("\\") + 1);
          chrElement.addContent(new Element("filename").setText(filenameShort));

          chrElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs,11).toString()));
          addMediengruppeInDom(Helper.getLongValue(rs,8), chrElement);
          if (Helper.getStringValue(rs,10).trim().compareTo("") == 0) {
            chrElement.addContent(new Element("size").setText("unbekannt"));
          }
          else { 
            String groesse = "";
            Boolean ohneDateigroesse = pr.isDmsMedienOhneDateigroesse();
            if (!ohneDateigroesse && pr.getDmsTyp() == 2) {
              DMSService dmsservice = new DMSService();
              String dmsmandant;
              dmsmandant = pr.getDmsMandant();

              log.debug("nach Instanziere Service");
              String job = "<job><name>getfilesize</name><extdocumentid>"
                        + Helper.getStringValue(rs,10).trim() + "</extdocumentid></job>";
              try {
                groesse = dmsservice.doJobClient(job, dmsmandant);
                log.debug("xmlstring = " +groesse);
              } catch (Exception e) {
                groesse = "unbekannt";
                log.error("Fehler in Methode -> getFilesize (Dateigröße ermitteln) : "
                          + e.toString());
              }
            } else {
              groesse = "unbekannt";
            }
    
            chrElement.addContent(new Element("size").setText(groesse));
          }
          if (Helper.getStringValue(rs,14).trim().equals("")) {
              chrElement.addContent(new Element("lastmodified").setText(Helper.DatumWandeln(Helper.getStringValue(rs,12))));
            }
            else {
              chrElement.addContent(new Element("lastmodified").setText(Helper.DatumWandeln(Helper.getStringValue(rs,14))));
            }
          
          chrElement.addContent(new Element("medienid").setText(Helper.getLongValue(rs,4).toString()));
          chrElement.addContent(new Element("fileid").setText(Helper.getLongValue(rs,5).toString()));
          chrElement.addContent(new Element("medienbezeichnung").setText(Helper.getStringValue(rs,7)));
          chrElement.addContent(new Element("mediendatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs,12))));
          chrElement.addContent(new Element("medienzeit").setText(Helper.getStringValue(rs,13)));
          mainElement.addContent(chrElement);
        }
             
      }
    }
    
    curElement.addContent(mainElement);
    
    dbmain.releaseStatement(stmt);
    log.debug("end addMediencenterZuAntragInDom");
  }

  public void addBescheideZuAntragInDom(RequestContext requestcontext, ProBaugVorgang vorgang, Element curElement) throws Exception {

    log.debug("start addBescheideZuAntragInDom");
    log.debug("fuege Root-Element in Dom ein");

    if (pr.getMedienGruppeFuerBescheid().intValue() != 0) {
      String sqlstr = "SELECT DISTINCT A.FELD1, A.FELD2, A.FELD3, A.FELD4, " 
        + "A.FELD5, A.FELD6, B.FELD6, B.FELD5, A.FELD8, A.FELD21, A.FELD7, A.FELD10, A.FELD11 FROM MEDAZFILE A, "
        + "MEDAZ B WHERE A.FELD1 = " + vorgang.getJahr().toString() + " " 
        + "AND A.FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' " 
        + "AND A.FELD3 = " + vorgang.getAz().toString() + " " 
        + "AND A.FELD9 = 1 AND A.FELD1 = B.FELD1 " 
        + "AND A.FELD2 = B.FELD2 AND A.FELD3 = B.FELD3 AND A.FELD4 = B.FELD4 " 
        + "AND B.FELD5 = " + pr.getMedienGruppeFuerBescheid().toString()
        + " ORDER BY B.FELD5, A.FELD4";
      
      log.debug(sqlstr);
      Statement stmt = dbmain.getActiveStatement();
      ResultSet rs = stmt.executeQuery(sqlstr);
      Element mainElement = new Element("mediencenter");
  
      while (rs.next()) {
        if (pr.isMediaPruefeBerechtigung() == false || (pr.isMediaPruefeBerechtigung() == true && this.checkMediaBerecht(requestcontext, vorgang, Helper.getLongValue(rs,8), Helper.getLongValue(rs,4), Helper.getLongValue(rs,5)) == true)) {
          log.debug("fuege Medien-Element in Dom ein");
          Element chrElement = new Element("mediencentereintrag");
          String filename = "";
          String suffix = "";
          
          if (Helper.getLongValue(rs,8) == (long) -1) {
            String dokpath = pr.getDokumentPath();
            if (Helper.getLongValue(rs,9) == 1) {
              filename = dokpath + Helper.getStringValue(rs,6);
              suffix = ".doc";
              if (filename.lastIndexOf(".") != -1) {
                if (filename.substring(filename.lastIndexOf(".")).toLowerCase().compareTo(".pdf") == 0) suffix = "";
              }
            }
            else {
              filename = CreateMediaPath(vorgang, Helper.getIntValue(rs,8), Helper.getIntValue(rs,4), false, false) + Helper.getStringValue(rs,6);
            }
          }
          else {
            filename = CreateMediaPath(vorgang, Helper.getIntValue(rs,8), Helper.getIntValue(rs,4), false, false) + Helper.getStringValue(rs,6);
          }  
          
          // Dateiname wandeln
          filename = filename.replace('\\',File.separatorChar);
          FileUtil fileutil = new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),pr.getLmCompatibility(), pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
          if (fileutil.FileExists()) {
            chrElement.addContent(new Element("filename").setText(fileutil.getFileName() + suffix));
            chrElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs,11).toString()));
            addMediengruppeInDom(Helper.getLongValue(rs,8), chrElement);
            FileInfo fi = fileutil.getFileInfo();
            chrElement.addContent(new Element("size").setText(fi.getSize().toString()));
            chrElement.addContent(new Element("lastmodified").setText(Helper.DatumWandeln(fi.getLastModified())));
            chrElement.addContent(new Element("medienid").setText(Helper.getLongValue(rs,4).toString()));
            chrElement.addContent(new Element("fileid").setText(Helper.getLongValue(rs,5).toString()));
            chrElement.addContent(new Element("medienbezeichnung").setText(Helper.getStringValue(rs,7)));
            chrElement.addContent(new Element("mediendatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs,12))));
            chrElement.addContent(new Element("medienzeit").setText(Helper.getStringValue(rs,13)));
            mainElement.addContent(chrElement);
          }
          else {
            if (Helper.getStringValue(rs,10).trim().compareTo("") != 0) {
              chrElement.addContent(new Element("filename").setText(fileutil.getFileName() + suffix));
              chrElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs,11).toString()));
              addMediengruppeInDom(Helper.getLongValue(rs,8), chrElement);
              chrElement.addContent(new Element("size").setText("unbekannt"));
              chrElement.addContent(new Element("lastmodified").setText("unbekannt"));
              chrElement.addContent(new Element("medienid").setText(Helper.getLongValue(rs,4).toString()));
              chrElement.addContent(new Element("fileid").setText(Helper.getLongValue(rs,5).toString()));
              chrElement.addContent(new Element("medienbezeichnung").setText(Helper.getStringValue(rs,7)));
              chrElement.addContent(new Element("mediendatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs,12))));
              chrElement.addContent(new Element("medienzeit").setText(Helper.getStringValue(rs,13)));
              mainElement.addContent(chrElement);
            }
            else {
              log.error("Die Datei " + filename + " existiert nicht oder konnte nicht gelesen werden!");
            }
          }
                
         }
      }
      
      curElement.addContent(mainElement);
      dbmain.releaseStatement(stmt);
    }
    log.debug("end addBescheideZuAntragInDom");
  }

  /**
   * Checks whether one of the user's groups may see the media group; rights on the
   * single medium then grant access or take it away again.
   */
  private boolean checkMediaBerecht(
      RequestContext requestcontext,
      ProBaugVorgang vorgang,
      Long mediengruppe,
      Long mediennummer,
      Long medienlfdnummer) throws Exception
  {
    boolean ret = false;
    String sqlstr = "";
    Statement stmt = null;
    ResultSet rs = null;
    
    String gruppen = "";
    Iterator<XmlGroup> i = requestcontext.getXmluser().getGroups().iterator();
    while (i.hasNext()) {
      XmlGroup xmlgroup = i.next();
      if (gruppen.compareTo("") != 0) {
        gruppen += ",";
      }
      gruppen += "'" + Helper.StringMitApostroph(xmlgroup.getID().toString()) + "'";
    }
    if (gruppen.compareTo("") != 0) {
      sqlstr = "SELECT FELD3 FROM MEDGRPBERECHT WHERE " 
          + " FELD1 = " + mediengruppe 
          + " AND FELD2 IN (" + gruppen + ") "
          + "AND FELD3 = 1";
      log.debug(sqlstr);
      stmt = dbmain.getActiveStatement();
      rs = stmt.executeQuery(sqlstr);
  
      ret = rs.next();  
      dbmain.releaseStatement(stmt);
      
      if (ret == false) {
        sqlstr = "SELECT FELD7 FROM MEDAZBERECHT WHERE " 
            + " FELD1 = " + vorgang.getJahr().toString()
            + " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "'"
            + " AND FELD3 = " + vorgang.getAz().toString()
            + " AND FELD4 = " + mediennummer.toString()
            + " AND FELD5 = " + medienlfdnummer.toString()
            + " AND FELD6 IN (" + gruppen + ") "
            + "AND FELD7 = 1";
        log.debug(sqlstr);
        stmt = dbmain.getActiveStatement();
        rs = stmt.executeQuery(sqlstr);
      
        ret = rs.next();  
        dbmain.releaseStatement(stmt);
      }
      else {
        sqlstr = "SELECT FELD7 FROM MEDAZBERECHT WHERE " 
            + " FELD1 = " + vorgang.getJahr().toString()
            + " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "'"
            + " AND FELD3 = " + vorgang.getAz().toString()
            + " AND FELD4 = " + mediennummer.toString()
            + " AND FELD5 = " + medienlfdnummer.toString()
            + " AND FELD6 IN (" + gruppen + ") "
            + "AND FELD7 = 0";
        log.debug(sqlstr);
        stmt = dbmain.getActiveStatement();
        rs = stmt.executeQuery(sqlstr);
      
        boolean tmp = rs.next();  
        if (tmp) {
          ret = false;
        }
        dbmain.releaseStatement(stmt);
      }
    }
    return ret;
  }
}
