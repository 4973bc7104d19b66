package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProBaugHelper {

    private static final Logger log = Logger.getLogger(ProBaugHelper.class);
    private DBMain dbmain = null;
    private ProBaugPreferences pr = null;

    private void addChecklisteZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException {        
        log.debug("start addChecklisteZuAntragInDom");
        log.debug("fuege Root-Element in Dom ein");
        String tabzusatz = getTabellenZusatz(vorgang);
        String sqlstr = "SELECT * FROM OBJ09VS" +tabzusatz+" WHERE "+
                        "     FELD13 = " + vorgang.getJahr().toString() + " " +
            " AND FELD14 = '" + String.valueOf(vorgang.getOg()).replace("'", "''") + "' " +
            " AND FELD15 = " + vorgang.getAz().toString();
        log.debug(sqlstr);            
        try
        {
            Statement stmt = dbmain.getActiveStatement();
            ResultSet rs = stmt.executeQuery(sqlstr);
            Element mainElement = new Element("checkliste");
            if(rs.next())
            {
                sqlstr = "SELECT * FROM OBJ01KZVS" + tabzusatz +" WHERE "+
                        "     FELD1 = " + Helper.getStringValue(rs, "FELD1").trim();
                log.debug(sqlstr);
                Statement stmt2 = dbmain.getActiveStatement();
                ResultSet rs2 = stmt2.executeQuery(sqlstr);
                if(rs2.next())
                {
                    // Eintrag zur genauesten Zuordnung suchen, allgemeinere Ebenen nur, wenn es keinen genaueren gibt
                    sqlstr = "SELECT * FROM OBJ22VS" + tabzusatz +" WHERE "+
                            "(FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND FELD3 = " + Helper.getStringValue(rs2, "FELD4").trim() +
                            " AND FELD4 = " + Helper.getStringValue(rs2, "FELD5").trim() +
                            " AND FELD5 = 2"+
                            " AND FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND FELD1 <> 0 AND FELD2 <> 0 AND FELD3 <> 0 AND FELD4 <> 0)";
                    sqlstr +=" OR (FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND FELD3 = " + Helper.getStringValue(rs2, "FELD4").trim() +
                            " AND FELD5 = 2" +
                            " AND FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND FELD1 <> 0 AND FELD2 <> 0 AND FELD3 <> 0 AND FELD4 = 0" +
                            " AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " B"+
                            " WHERE B.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND B.FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND B.FELD3 = " + Helper.getStringValue(rs2, "FELD4").trim() +
                            " AND B.FELD4 = " + Helper.getStringValue(rs2, "FELD5").trim() +
                            " AND B.FELD5 = 2"+
                            " AND B.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND B.FELD1 <> 0 AND B.FELD2 <> 0 AND B.FELD3 <> 0 AND B.FELD4 <> 0))";
                    sqlstr +=" OR (FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND FELD5 = 2" +
                            " AND FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND FELD1 <> 0 AND FELD2 <> 0 AND FELD3 = 0 AND FELD4 = 0" +
                            " AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " C"+
                            " WHERE C.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND C.FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND C.FELD3 = " + Helper.getStringValue(rs2, "FELD4").trim() +
                            " AND C.FELD5 = 2"+
                            " AND C.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND C.FELD1 <> 0 AND C.FELD2 <> 0 AND C.FELD3 <> 0 AND C.FELD4 = 0)" +
                            " AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " D"+
                            " WHERE D.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND D.FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND D.FELD3 = " + Helper.getStringValue(rs2, "FELD4").trim() +
                            " AND D.FELD4 = " + Helper.getStringValue(rs2, "FELD5").trim() +
                            " AND D.FELD5 = 2"+
                            " AND D.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND D.FELD1 <> 0 AND D.FELD2 <> 0 AND D.FELD3 <> 0 AND D.FELD4 <> 0))";
                    sqlstr +=" OR (FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND FELD5 = 2" +
                            " AND FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND FELD1 <> 0 AND FELD2 = 0 AND FELD3 = 0 AND FELD4 = 0" +
                            " AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " E"+
                            " WHERE E.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND E.FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND E.FELD3 = " + Helper.getStringValue(rs2, "FELD4").trim() +
                            " AND E.FELD4 = " + Helper.getStringValue(rs2, "FELD5").trim() +
                            " AND E.FELD5 = 2"+
                            " AND E.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND E.FELD1 <> 0 AND E.FELD2 <> 0 AND E.FELD3 <> 0 AND E.FELD4 <> 0)" +
                            " AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " F"+
                            " WHERE F.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND F.FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND F.FELD3 = " + Helper.getStringValue(rs2, "FELD4").trim() +
                            " AND F.FELD5 = 2"+
                            " AND F.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND F.FELD1 <> 0 AND F.FELD2 <> 0 AND F.FELD3 <> 0 AND F.FELD4 = 0)" +
                            " AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " G"+
                            " WHERE G.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND G.FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND G.FELD5 = 2"+
                            " AND G.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND G.FELD1 <> 0 AND G.FELD2 <> 0 AND G.FELD3 = 0 AND G.FELD4 = 0))";
                    sqlstr +=" OR (FELD1 = 0 AND FELD2 = 0 AND FELD3 = 0 AND FELD4 = 0 AND FELD5 = 2 AND FELD6 = " + 
                            Helper.getStringValue(rs, "FELD2").trim() +
                            " AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " H"+
                            " WHERE H.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND H.FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND H.FELD3 = " + Helper.getStringValue(rs2, "FELD4").trim() +
                            " AND H.FELD4 = " + Helper.getStringValue(rs2, "FELD5").trim() +
                            " AND H.FELD5 = 2"+
                            " AND H.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND H.FELD1 <> 0 AND H.FELD2 <> 0 AND H.FELD3 <> 0 AND H.FELD4 <> 0)" +
                            " AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " I"+
                            " WHERE I.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND I.FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND I.FELD3 = " + Helper.getStringValue(rs2, "FELD4").trim() +
                            " AND I.FELD5 = 2"+
                            " AND I.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND I.FELD1 <> 0 AND I.FELD2 <> 0 AND I.FELD3 <> 0 AND I.FELD4 = 0)";
                    sqlstr +=" AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " J"+
                            " WHERE J.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND J.FELD2 = " + Helper.getStringValue(rs2, "FELD3").trim() +
                            " AND J.FELD5 = 2"+
                            " AND J.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND J.FELD1 <> 0 AND J.FELD2 <> 0 AND J.FELD3 = 0 AND J.FELD4 = 0)" +
                            " AND NOT EXISTS (SELECT FELD1 FROM OBJ22VS" + tabzusatz + " K"+
                            " WHERE K.FELD1 = " + Helper.getStringValue(rs2, "FELD2").trim() +
                            " AND K.FELD5 = 2"+
                            " AND K.FELD6 = " + Helper.getStringValue(rs, "FELD2").trim() +
                            " AND K.FELD1 <> 0 AND K.FELD2 = 0 AND K.FELD3 = 0 AND K.FELD3 = 0))";
                    
                    log.debug(sqlstr);                
                    Statement stmt3 = dbmain.getActiveStatement();
                    ResultSet rs3 = stmt3.executeQuery(sqlstr);
                    if(rs3.next())
                    {
                        log.debug("fuege Checklisten-Element in Dom ein");
                        Element chkElement = new Element("checklisteneintrag");
                        chkElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs3, "FELD8").trim()));
                        chkElement.addContent(new Element("jahr").setText(Helper.getStringValue(rs, "FELD3").trim()));
                        sqlstr = "SELECT * FROM OBJ13VS" +tabzusatz+" WHERE "+
                                "     FELD1 = " + Helper.getStringValue(rs, "FELD19").trim() + " "+
                                " AND FELD2 = " + Helper.getStringValue(rs, "FELD5").trim();
                        log.debug(sqlstr);
                        Statement stmt4 = dbmain.getActiveStatement();
                        ResultSet rs4 = stmt4.executeQuery(sqlstr);
                        if (rs4.next()) chkElement.addContent(new Element("pruefung").setText(Helper.getStringValue(rs4, "FELD3").trim()));
                        else chkElement.addContent(new Element("pruefung").setText("fehlende Bezeichnung"));
                        chkElement.addContent(new Element("datum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, "FELD10").trim())));
                        chkElement.addContent(new Element("termin").setText(Helper.DatumWandeln(Helper.getStringValue(rs, "FELD8").trim())));
                        chkElement.addContent(new Element("jahre").setText(Helper.getStringValue(rs, "FELD16").trim()));
                        chkElement.addContent(new Element("erforderlich").setText(Helper.getStringValue(rs, "FELD17").trim()));
                        chkElement.addContent(new Element("intervall").setText(Helper.getStringValue(rs, "FELD18").trim()));
                        mainElement.addContent(chkElement);
                    }
                    dbmain.releaseStatement(stmt3);
                }
                dbmain.releaseStatement(stmt2);
            }
            curElement.addContent(mainElement);
            dbmain.releaseStatement(stmt);
        } catch(Exception e) {
            log.debug("keine addChecklisteZuAntragInDom");
        }
        log.debug("end addChecklisteZuAntragInDom");
        
    }    
    
    /**
     * Löscht einmal täglich alle Dateien im Austauschordner, die älter sind als eine festgelegte Anzahl an Tagen,
     * sowie Unterordner, die älter als zwei Tage sind.
     * @param path 
     */
    public void DeleteOlderFiles(String path)
    {
        try{
            log.debug("Austauschordner: " + path);
            //prüfen, ob heute schon bearbeitet
            FileUtil checkFile = new FileUtil(path + File.separator + Helper.DatumWandelnRev(new Date()).replace(".", "")+"_Check.asc", 
                    this.pr.getSmbDomain(), this.pr.getSmbUser(), this.pr.getSmbPassword(), this.pr.getLmCompatibility(), this.pr.getSmbHostname(), this.pr.isIgnoreCifs(), this.pr.isIgnoreResolveOrder());
            if(!checkFile.FileExists()){
                //Austauschordner wurde heute noch nicht bereinigt
                log.debug("Austauschordner wurde noch nicht bereinigt!");
                byte[] myByte = new byte[1];
                
                checkFile.saveBytesToFile(myByte);
                FileUtil exchangefolder = new FileUtil(path+"\\", 
                    this.pr.getSmbDomain(), this.pr.getSmbUser(), this.pr.getSmbPassword(), this.pr.getLmCompatibility(), this.pr.getSmbHostname(), this.pr.isIgnoreCifs(), this.pr.isIgnoreResolveOrder());                
                if(exchangefolder.isDirectory()){
                    List<String> files = new ArrayList<String>();
                    files.addAll(Arrays.asList(exchangefolder.list()));

                    Iterator<String> j = files.iterator();
                    while(j.hasNext()) {

                        String filename = path + File.separator + j.next();
                        filename = filename.replace("\\", "/");
                        log.debug("Prüfe "+filename);
                        FileUtil fileutil = new FileUtil(filename, 
                                this.pr.getSmbDomain(), this.pr.getSmbUser(), this.pr.getSmbPassword(), this.pr.getLmCompatibility(), this.pr.getSmbHostname(), this.pr.isIgnoreCifs(), this.pr.isIgnoreResolveOrder());
                        if(fileutil.isFile()){
                            log.debug("Prüfe Datei : " + filename + " -> LastModified : "+fileutil.getFileInfo().getLastModified().toString());
                            //Dateinamen durchsuchen und die, die älter als festgelegte anzahl ist, löschen
                            if((fileutil.getFileName().indexOf(".")>1) &&
                                (fileutil.getFileName().substring(0,fileutil.getFileName().indexOf(".")).length()>8)){
                                String mDatum = fileutil.getFileName().substring(6,8) + "." + fileutil.getFileName().substring(4,6) + "." + fileutil.getFileName().substring(0,4);
                                log.debug("Datum: "+mDatum);                                
                                if(Helper.isNumeric(fileutil.getFileName().substring(0,8)) &&
                                    Helper.isDate(mDatum) && 
                                    fileutil.getFileName().substring(8,9).compareTo("_")==0){
                                    //Dateiname darf gelöscht werden, folgende Bedingungen müssen erfüllt sein:
                                    //vorn 8 zeichen sind numeisch
                                    //dann folgt ein "_"
                                    //dann wird der Anfang als Datum geprüft
                                    log.debug("Anfang ist numerisch und Datum");
                                    log.debug("Ist Datei älter als: "+Helper.DatumWandelnRev(Helper.DateAddDays(new Date(), -1*this.pr.getMaxTempFileDays())).replace(".", ""));
                                    log.debug("Datei ist vom: "+Long.parseLong(fileutil.getFileName().substring(0,8)));
                                    if(Long.parseLong(fileutil.getFileName().substring(0,8)) < Long.parseLong(Helper.DatumWandelnRev(Helper.DateAddDays(new Date(), -1*this.pr.getMaxTempFileDays())).replace(".", ""))){
                                        //Datei kann gelöscht werden
                                        log.debug("Lösche Datei");
                                        fileutil.delete();
                                    }
                                }
                            }
                        } else if (fileutil.isDirectory() && fileutil.getFileName().compareToIgnoreCase("dmsfiles")!=0){                        
                            //Ordner wird gelöscht, wenn letzte Modifikation älter als zwei Tage
                            Date pruefdat = new Date();
                            long einTag = 1000*60*60*24;                            
                            if(fileutil.getFileInfo().getLastModified().getTime() < pruefdat.getTime() - 2 * einTag) fileutil.delete();
                        }                                              
                    }                    
                    log.debug("Austauschordner bereinigt!"); 
                }
            }
        }
        catch(Exception e)
        {
            log.error("löschen von alten Austauschdateien ist fehlgeschlagen!");
            log.error(e.toString());
        }
    }
    
    /**
     * Ersetzt alle unerlaubten Zeichen in einer uebergebenen Zeichenkette
     * durch gueltige Zeichen.
     *
     * @param text
     *            Text der geprueft und ggf. angepasst werden soll.
     * @return geaenderter Text.
     * @throws SQLException 
     */
    public String FormatStringForXML(String text) throws SQLException {
        String ret = "";
        // Zeichen ersetzen
        ret = text.replace("&", "&amp;");
        ret = ret.replace("\"", "&quot;");
        ret = ret.replace("<", "&lt;");
        ret = ret.replace(">", "&gt;");
        return ret;
    }
    
}
