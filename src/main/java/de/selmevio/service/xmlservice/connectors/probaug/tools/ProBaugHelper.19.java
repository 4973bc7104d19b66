package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.RandomGUID;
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

public class ProBaugHelper {

  private static final Logger log = Logger.getLogger(ProBaugHelper.class);
  private DBMain dbmain=null;
  private ProBaugPreferences pr=null;
  
  public Integer saveFilesInMedialib(List<ProBaugHelperClasses.File> files, ProBaugVorgang vorgang, Integer mediengruppe, Integer nr_chronologie, String title, String message, Boolean oeffentlich, String extid, RequestContext requestcontext, Boolean SaveFileInFileSystem,Date datum)
      throws SQLException {
    log.debug("start saveFileInMedialib mit Datum");
    List<ProBaugMediaBerechtObject> berechtitems = new ArrayList<ProBaugMediaBerechtObject>();
    DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
    DateFormat dfmt2 = new SimpleDateFormat("HH:mm");
    
    if (mediengruppe == null) {
      throw new ConnectorException("saveFileInMedialib: Mediengruppe ist nicht gesetzt");
    }
    if (!vorgang.isValid()) {
      throw new ConnectorException("saveFileInMedialib: Vorgang kann nicht validiert werden");
    }
    if (nr_chronologie == null) { nr_chronologie = 0; }
    Integer mediennummer = 0;
    mediennummer = leseFreieMedienNummer(vorgang);
    // Datei speichern
    String sqlstr = "";
    // Berechtigungen der Mediengruppe lesen
    try{
      sqlstr = new StringBuilder("SELECT * FROM MEDGRPBERECHT WHERE FELD1= ").append(mediengruppe.toString()).toString();
      log.debug(new StringBuilder("Berechtigungen = ").append(sqlstr).toString());
      Statement stmt = dbmain.getActiveStatement();
      ResultSet rs = stmt.executeQuery(sqlstr);
      while( rs.next() ) {
        ProBaugMediaBerechtObject _berecht = new ProBaugMediaBerechtObject();
        _berecht.setGroup(Helper.getStringValue(rs, 2));
        _berecht.setBerecht(Helper.getIntValue(rs, 3));
        berechtitems.add(_berecht);
      }
    } catch(Exception e) {
    }
    sqlstr = new StringBuilder("INSERT INTO MEDAZ VALUES (").append(vorgang.getJahr().toString()).append(",'").append(Helper.StringMitApostroph(vorgang.getOg())).append("',").append(vorgang.getAz().toString()).append(",").append(mediennummer.toString()).append(",").append(mediengruppe.toString()).append(",'").append(Helper.StringMitApostroph((title.length() > 50)?(title.substring(0,50)):(title))).append("','").append(Helper.StringMitApostroph(message)).append("',").append(nr_chronologie).append(", 0,' ')").toString();
		try{
      log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
      stmt.execute(sqlstr);
      dbmain.releaseStatement(stmt);
    } catch(Exception e) {
      log.error(sqlstr);
      log.error(e.toString());
      throw new ConnectorException("Medium konnte nicht gespeichert werden (Position 1)!");
    }
    log.debug(new StringBuilder("Version: ").append(pr.getVersion()).toString());
    Iterator<ProBaugHelperClasses.File> i = files.iterator();
    Long iCount = 1L;
    while(i.hasNext()) {
      ProBaugHelperClasses.File tmp = i.next();
      String mFile = "";
      String myExtId = "";
      if (this.pr.isSaveFilesInDms()&&!vorgang.getOg().equals("INET")){
        if (extid.compareTo("") == 0) {
          log.debug("Es wurde keine externe Dokument-Id angegeben");
        } else {
          log.debug(new StringBuilder("Es wurde eine externe Dokument-Id angegeben : ").append(extid).toString());
          if (extid.compareTo("PROBAUG") == 0) {
            myExtId=new StringBuilder("").append(vorgang.getJahr().toString()).append(String.format("%-4s",vorgang.getOg())).append(String.format("%015d", vorgang.getAz())).append(String.format("%06d",mediennummer)).append(String.format("%06d",iCount)).toString();
            log.debug(new StringBuilder("Es wurde eine externe Dokument-Id von PROBAUG angegeben : ").append(myExtId).toString());
          } else if (extid.substring(0,2).compareTo("OS") == 0){
            myExtId=extid.substring(2);
            log.debug(new StringBuilder("Es wurde eine externe Dokument-Id von OS angegeben : ").append(myExtId).toString());
          } else {
            myExtId = extid;
            log.debug(new StringBuilder("Es wurde eine externe Dokument-Id angegeben : ").append(myExtId).toString());
          }

        }
      }

      sqlstr = "";
      sqlstr = new StringBuilder("INSERT INTO MEDAZFILE VALUES (").append(vorgang.getJahr().toString()).append(",").append("'").append(Helper.StringMitApostroph(vorgang.getOg())).append("',").append(vorgang.getAz().toString()).append(",").append(mediennummer.toString()).append(",").append(iCount.toString()).append(",").append("'").append(Helper.StringMitApostroph(tmp.getName())).append("'").append(", ' ', '0', ").append(((this.pr.isVeroeffentlicheEingegangeneDokumente()&&this.pr.isMediaPruefeBerechtigung())||oeffentlich)?("1"):("0")).append(",").toString();
      sqlstr = new StringBuilder(sqlstr).append(" '").append(dfmt.format(datum)).append("', '").append(dfmt2.format(datum)).append("'").toString();
      sqlstr = new StringBuilder(sqlstr).append(", '','','','','','','',0,0,'").append(Helper.StringMitApostroph(myExtId)).append("',-1,0,0").toString();
      sqlstr = new StringBuilder(sqlstr).append(VersionUpdate("2009",",0")).toString();
      sqlstr = new StringBuilder(sqlstr).append(VersionUpdate("2011",new StringBuilder(",'','','','','','',").append((this.pr.isAnzeigeGrundmenue()?("1"):("0"))).toString())).toString();
      sqlstr = new StringBuilder(sqlstr).append(VersionUpdate("2013",",0")).toString();
      sqlstr = new StringBuilder(sqlstr).append(VersionUpdate("2013.0.4",",0")).toString();
      sqlstr = new StringBuilder(sqlstr).append(")").toString();
      Statement stmt;
      try{
        log.debug(sqlstr);
        stmt = dbmain.getActiveStatement();
        stmt.execute(sqlstr);
        try {stmt.execute("COMMIT");} catch(Exception e) {}
        dbmain.releaseStatement(stmt);
        // Notifyer
        if(pr.isNotifyerActive()){
          ProBaugAllg allg = new ProBaugAllg(dbmain,pr);
          Long sbId = allg.getZustaendigerSachbearbeiterId(vorgang);
          if (sbId != 0){
            if (!allg.NotifyExists("Nachricht","Es wurde vom DMS ein neues Medium mit der Bezeichnung: ", sbId, 0L, vorgang)){
              allg.witeNotify("Nachricht", new StringBuilder("Es wurde vom DMS ein neues Medium mit der Bezeichnung: ").append(tmp.getName()).append(" an ProBAUG übergeben!").toString(),sbId,0L,vorgang);                      
            } else {
              allg.updateNotify("Nachricht", new StringBuilder("Es wurde vom DMS ein neues Medium mit der Bezeichnung: ").append(tmp.getName()).append(" an ProBAUG übergeben!").toString(),"Es wurde vom DMS ein neues Medium mit der Bezeichnung: ",sbId,0L,vorgang);
            }
          }          
        }
        // Ende Notifyer        
      } catch(Exception e) {
        log.error(sqlstr);
        log.error(e.toString());
        throw new ConnectorException("Medium konnte nicht gespeichert werden (Position 2)!");
      }
      try {
        if (SaveFileInFileSystem) {  // Prüft ob die Datei gespeichert werden soll
          if (pr.isSaveFilesInDms()&&!vorgang.getOg().equals("INET")) { // Prüft ob Datei im DMS oder im Dateisystem gespeichert werden soll
            String filename="";
            if (myExtId.compareTo("") == 0) { // Prüft ob Datei schon im DMS gespeichert ist
              log.debug("Datei muss im DMS gespeichert werden");
              if (pr.isDmsDirectFileAccess()) { // Prüft ob Datei direkt im DMS gespeichert werden soll(kopieren auf Server etc.)
                String guid = new RandomGUID().toString();
                String path = pr.getDmsSelmevioBauExchangeFolder();
                log.debug(path);
                pruefeDateiname(tmp.getName());
                mFile = new StringBuilder(Helper.DatumWandelnRev(new Date()).replace(".","")).append("_").append(guid).append("_").append(tmp.getName()).toString();
                if( path.substring(path.length()-1,path.length()).compareTo("/") == 0 || path.substring(path.length()-1,path.length()).compareTo("\\") == 0 ) {
                  filename=new StringBuilder(path).append(mFile).toString();
                } else {
                  filename=new StringBuilder(path).append("\\").append(mFile).toString();
                }
                if (tmp.getContent().compareToIgnoreCase("") != 0) {
                  if (tmp.getContent().compareToIgnoreCase("none") != 0) {
                    log.debug("Datei aus BASE64");
                    byte[] bytes = new BASE64Decoder().decodeBuffer(tmp.getContent());
                    FileUtil fileutil = new FileUtil(filename,pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
                    fileutil.saveFileBase64(bytes);
                  } else {
                    FileUtil fileutil = new FileUtil(filename,pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());                 
                  }
                } else {
                  log.debug(new StringBuilder("Datei aus Pfad : ").append(tmp.getPath()).toString());
                  FileUtil fileutil = new FileUtil(tmp.getPath(),pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
                  fileutil.copyTo(filename,pr.getLmCompatibility());
                }
                log.debug(new StringBuilder("Datei wurde unter ").append(filename).append(" gespeichert.").toString());
              }
              // Hier wird der Service aufgerufen um die Datei im DMS zu speichern
              log.debug("Instanziere Service");
              DMSService dmsservice = new DMSService();
              log.debug("nach Instanziere Service");
              String extdocumentid="";
              String probaugid="";
              if (pr.isUseProBaugID()) {
                extdocumentid=new StringBuilder("").append(vorgang.getJahr().toString()).append(String.format("%-4s",vorgang.getOg())).append(String.format("%015d", vorgang.getAz())).append(String.format("%06d",mediennummer)).append(String.format("%06d",iCount)).toString();
                probaugid=new StringBuilder("").append(vorgang.getJahr().toString()).append(String.format("%-4s",vorgang.getOg())).append(String.format("%015d", vorgang.getAz())).append(String.format("%06d",mediennummer)).append(String.format("%06d",iCount)).toString();
                log.debug(new StringBuilder("benutze ProBAUGId: ").append(probaugid).toString());
              } else {
                String guid = new RandomGUID().toString();
                extdocumentid=guid;
                probaugid=new StringBuilder("").append(vorgang.getJahr().toString()).append(String.format("%-4s",vorgang.getOg())).append(String.format("%015d", vorgang.getAz())).append(String.format("%06d",mediennummer)).append(String.format("%06d",iCount)).toString();
                log.debug(new StringBuilder("benutze GUID: ").append(guid).toString());
              }
              String doccontent="";
              if (!pr.isDmsDirectFileAccess()) { // Prüft ob Datei direkt im DMS gespeichert werden soll(kopieren auf Server etc.)
                doccontent=tmp.getContent();
              } else {
                doccontent=mFile;
              }
              FileUtil fileutil = new FileUtil(filename,pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
              String extension =""; 
              int j = tmp.getName().lastIndexOf('.');
              if (j>0) {
                extension = tmp.getName().substring(j+1);
              }
              SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
              String job = "<job>";
                  job = new StringBuilder(job).append("<name>putfile</name>").toString();
                    job = new StringBuilder(job).append("< file>").toString();
                    job = new StringBuilder(job).append("<extdocumentid>").append(extdocumentid).append("</extdocumentid>").toString();
                    job = new StringBuilder(job).append("<probaugid>").append(probaugid).append("</probaugid>").toString();
                    job = new StringBuilder(job).append("<extfolderid>").append(String.format("%06d",mediengruppe)).append("</extfolderid>").toString();
                    job = new StringBuilder(job).append("<name>").append(tmp.getName()).append("</name>").toString();
                    job = new StringBuilder(job).append("<caption>").append((title.length() > 50)?(title.substring(0,50)):(title)).append("</caption>").toString();
                    job = new StringBuilder(job).append("<titel>").append((title.length() > 50)?(title.substring(0,50)):(title)).append("</titel>").toString();
                    job = new StringBuilder(job).append("<param name=\"size\">").append(fileutil.getFileInfo().getSize()).append("</param>").toString();
                    job = new StringBuilder(job).append("<param name=\"suffix\">").append(extension).append("</param>").toString();
                    job = new StringBuilder(job).append("<param name=\"date\">").append(sdf.format(fileutil.getFileInfo().getLastModified())).append("</param>").toString();
                    job = new StringBuilder(job).append("<param name=\"erstelltvon\">").append("XMLService").append("</param>").toString();
                    job = new StringBuilder(job).append("<param name=\"EingestelltAm\">").append(dfmt.format(datum)).append("</param>").toString();
                    job = new StringBuilder(job).append("<content>").append(doccontent).append("</content>").toString();
                    job = new StringBuilder(job).append("< /file>").toString();
                  job = new StringBuilder(job).append("</job>").toString();
              String answer = "";
              String dmsmandant=pr.getDmsMandant();
              try {
                answer = dmsservice.doJobClient(job,dmsmandant);
                log.debug(new StringBuilder("answer = ").append(answer).toString());
                
                fileutil.delete();
                if (answer.compareTo("") == 0) {
                  throw new ConnectorException("Medium konnte nicht gespeichert werden (Position DMS Answer ist leer)!");
                }
                if (pr.isUseProBaugID()) {
                  answer = extdocumentid;
                }
                //  Dokument-Id aktualisieren
                sqlstr = new StringBuilder("UPDATE MEDAZFILE SET FELD21 = '").append(Helper.StringMitApostroph(answer)).append("' WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' AND FELD3 = ").append(vorgang.getAz().toString()).append(" AND FELD4 = ").append(mediennummer.toString()).append(" AND FELD5 = ").append(iCount.toString()).toString();
                try {
                  log.debug(sqlstr);
                  stmt = dbmain.getActiveStatement();
                  stmt.execute(sqlstr);
                  dbmain.releaseStatement(stmt);
                } catch(Exception e) {
                  log.error(sqlstr);
                  log.error(e.toString());
                  throw new ConnectorException("Medium konnte nicht gespeichert werden (Position DMS Change Media)!");
                }                
              } catch(Exception e) {
                log.error(e.toString());
                if (fileutil.FileExists()) {
                  fileutil.delete();
                }
                throw new ConnectorException("Medium konnte nicht gespeichert werden (Position DMS PutFile)!");
              }              
            }
          } else {  // Datei im Dateisystem speichern
            String path=CreateMediaPath(vorgang, mediengruppe,mediennummer,false,true);
            pruefeDateiname(tmp.getName());
            log.debug(path);
            if (tmp.getContent().compareToIgnoreCase("") != 0) {
              if (tmp.getContent().compareToIgnoreCase("none") != 0){
                log.debug("Datei aus BASE64");
                byte[] bytes = new BASE64Decoder().decodeBuffer(tmp.getContent());
                FileUtil fileutil = new FileUtil((new StringBuilder(path).append(tmp.getName()).toString()),pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(), pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
                fileutil.saveFileBase64(bytes);
              } else {
                FileUtil fileutil = new FileUtil((new StringBuilder(path).append(tmp.getName()).toString()),pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(),pr.getLmCompatibility(),pr.getSmbHostname(),pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());                    
              }
            } else {
              log.debug(new StringBuilder("Datei aus Pfad : ").append(tmp.getPath()).toString());
              FileUtil fileutil = new FileUtil(tmp.getPath(),pr.getSmbDomain(),pr.getSmbUser(),pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(),pr.isIgnoreResolveOrder());
              fileutil.copyTo((new StringBuilder(path).append(tmp.getName()).toString()),pr.getLmCompatibility());
            }
            try {
              if (pr.isMediaTransport()) {
                log.debug(new StringBuilder("Transportdatei wird geschrieben! ").append(pr.getMediaTransportFile()).toString());
                FileWriter fw = new FileWriter(pr.getMediaTransportFile(),true);
                String in = new StringBuilder((pr.getMediaTransportPath().compareTo("") != 0)?(new StringBuilder(pr.getMediaTransportPath()).append(File.separator).toString()):("")).append(CreateMediaPath(vorgang, mediengruppe,mediennummer,true,false).replaceAll("/",File.separator)).append(tmp.getName()).append("\t").append(CreateMediaPath(vorgang,mediengruppe,mediennummer,true,false)).append("\r\n").toString();
                log.debug(in);
                fw.write(in);
                fw.flush();
                fw.close();
              }
            } catch(Exception e) {
            log.error(new StringBuilder("Transportdatei konnte nicht geschrieben werden!".toString()).append(e.toString()).toString());
            }
          }
        }
      } catch(Exception e) {
        log.info(sqlstr);
        log.info(e.toString());
        throw new ConnectorException(new StringBuilder("Datei konnte nicht gespeichert werden (Position 3)!").append(e.toString()).toString());
      }
      if ((this.pr.isVeroeffentlicheEingegangeneDokumente()&&this.pr.isMediaPruefeBerechtigung())||oeffentlich) {
        log.debug("Vor schreiben der Berechtigungen");
        Iterator<ProBaugMediaBerechtObject> j = berechtitems.iterator();
        while (j.hasNext()) {
          ProBaugMediaBerechtObject _berecht = j.next();
          sqlstr = new StringBuilder("SELECT * FROM MEDAZBERECHT WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("'").append(" AND FELD3 = ").append(vorgang.getAz().toString()).append(" AND FELD4 = ").append(mediennummer.toString()).append(" AND FELD5 = ").append(iCount.toString()).append(" AND FELD6 = '").append(String.format("%-10s", _berecht.getGroup())).append("'").toString();
          log.debug(new StringBuilder("Berechtigungen = ").append(sqlstr).toString());
          stmt = dbmain.getActiveStatement();
          ResultSet rs = stmt.executeQuery(sqlstr);
          if( rs.next() ) {
            rs.close();
            dbmain.releaseStatement(stmt);
            sqlstr = new StringBuilder("UPDATE MEDAZBERECHT SET FELD7 = ").append(_berecht.getBerecht()).append(" WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("'").append(" AND FELD3 = ").append(vorgang.getAz().toString()).append(" AND FELD4 = ").append(mediennummer.toString()).append(" AND FELD5 = ").append(iCount.toString()).append(" AND FELD6 = '").append(String.format("%-10s", _berecht.getGroup())).append("'").toString();
            try {
              log.debug(sqlstr);
              stmt = dbmain.getActiveStatement();
              stmt.execute(sqlstr);
              dbmain.releaseStatement(stmt);
            } catch(Exception e) {
              log.error(sqlstr);
              log.error(e.toString());
            }
          } else {
            dbmain.releaseStatement(stmt);
            sqlstr = new StringBuilder("INSERT INTO MEDAZBERECHT VALUES(").append(vorgang.getJahr().toString()).append(",'").append(Helper.StringMitApostroph(vorgang.getOg())).append("',").append(vorgang.getAz().toString()).append(",").append(mediennummer.toString()).append(",").append(iCount.toString()).append(",'").append(String.format("%-10s", _berecht.getGroup())).append("',").append(_berecht.getBerecht()).append(",0)").toString();
            try {
              log.debug(sqlstr);
              stmt = dbmain.getActiveStatement();
              stmt.execute(sqlstr);
              dbmain.releaseStatement(stmt);
            } catch(Exception e) {
              log.error(sqlstr);
              log.error(e.toString());
            }
          }
        }
      }
      if ((this.pr.isVeroeffentlicheEingegangeneDokumenteFuerBenutzer()&&this.pr.isMediaPruefeBerechtigung())) {
        log.debug("Vor schreiben der Berechtigungen für Benutzer");

        if (requestcontext.getXmluser() != null) {
          if (requestcontext.getXmluser().getGroups() != null) {
            Iterator<XmlGroup> j = requestcontext.getXmluser().getGroups().iterator();
            while (j.hasNext()) {
              XmlGroup group = j.next();
              sqlstr = new StringBuilder("SELECT * FROM MEDAZBERECHT WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("'").append(" AND FELD3 = ").append(vorgang.getAz().toString()).append(" AND FELD4 = ").append(mediennummer.toString()).append(" AND FELD5 = ").append(iCount.toString()).append(" AND FELD6 = '").append(String.format("%-10s", group.getID())).append("'").toString();
              log.debug(new StringBuilder("Berechtigungen = ").append(sqlstr).toString());
              stmt = dbmain.getActiveStatement();
              ResultSet rs = stmt.executeQuery(sqlstr);
              if( rs.next() ) {
                rs.close();
                dbmain.releaseStatement(stmt);
                sqlstr = new StringBuilder("UPDATE MEDAZBERECHT SET FELD7 = 1 WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("'").append(" AND FELD3 = ").append(vorgang.getAz().toString()).append(" AND FELD4 = ").append(mediennummer.toString()).append(" AND FELD5 = ").append(iCount.toString()).append(" AND FELD6 = '").append(String.format("%-10s", group.getID())).append("'").toString();
                try {
                  log.debug(sqlstr);
                  stmt = dbmain.getActiveStatement();
                  stmt.execute(sqlstr);
                  dbmain.releaseStatement(stmt);
                } catch(Exception e) {
                  log.error(sqlstr);
                  log.error(e.toString());
                }
              } else {
                dbmain.releaseStatement(stmt);
                sqlstr = new StringBuilder("INSERT INTO MEDAZBERECHT VALUES(").append(vorgang.getJahr().toString()).append(",'").append(Helper.StringMitApostroph(vorgang.getOg())).append("',").append(vorgang.getAz().toString()).append(",").append(mediennummer.toString()).append(",").append(iCount.toString()).append(",'").append(String.format("%-10s", group.getID())).append("',1,0)").toString();
                try {
                  log.debug(sqlstr);
                  stmt = dbmain.getActiveStatement();
                  stmt.execute(sqlstr);
                  dbmain.releaseStatement(stmt);
                } catch(Exception e) {
                  log.error(sqlstr);
                  log.error(e.toString());
                }
              }
            }
          }
        }
      }
      iCount += 1L;
    }
    log.debug("end saveFileInMedialib");
    return mediennummer;
  }
  
    public String VersionUpdate(String AbVersion,String rueckgabe) {
      int j = 0;
      String ret="";
      String[] version = new String[7];
      version[0] = "2009";
      version[1] = "2010";
      version[2] = "2011";
      version[3] = "2012";
      version[4] = "2013";
      version[5] = "2013.0.4";
      version[6] = "2014";
      for (int i = 0; i < version.length; i++) {
        if (AbVersion.compareTo(version[i]) == 0) j = i;
      }
      for (; j < version.length; j++) {
        if (pr.getVersion().compareTo(version[j]) == 0) { ret=rueckgabe;break;}
      }
      return ret;
    }

    private static void pruefeDateiname(String name) {
      if (name != null && (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.equals(".") || name.equals(".."))) {
        throw new ConnectorException(new StringBuilder("Ungültiger Dateiname: ").append(name).toString());
      }
    }

    public Boolean VersionUpdate(String AbVersion) {
      int j = 0;
      Boolean ret = false;
      String[] version = new String[7];
      version[0] = "2009";
      version[1] = "2010";
      version[2] = "2011";
      version[3] = "2012";
      version[4] = "2013";
      version[5] = "2013.0.4";
      version[6] = "2014";
      for (int i = 0; i < version.length; i++) {
        if (AbVersion.compareTo(version[i]) == 0) j = i;
      }
      for (; j < version.length; j++) {
        if (pr.getVersion().compareTo(version[j]) == 0) { ret = true;break;}
      }
      return ret;
    }


}
