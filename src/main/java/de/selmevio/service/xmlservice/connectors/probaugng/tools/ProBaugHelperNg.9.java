package de.selmevio.service.xmlservice.connectors.probaugng.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSService;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;
import de.selmevio.service.xmlservice.model.XmlGroup;
import java.io.ByteArrayInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

import sun.misc.BASE64Decoder;

public class ProBaugHelperNg {
    private static final Logger log = Logger.getLogger(ProBaugHelperNg.class);
    private DBMain dbmain = null;
    private ProBaugPreferencesNg pr = null;

    /**
     * This method saves a file in the medialib
     *
     * @param files                files are a list of files passed from the outside
     * @param vorgang              info of the Vorgang
     * @param mediengruppe         Group of Media
     * @param title                title of the Media (caption)
     * @param requestcontext       context of the user
     * @param SaveFileInFileSystem whether the media records are written at all
     * @return                     list with saved IDs of the media
     * @throws Exception           thrown if an error occurs during the storage process
     */
    public ArrayList<String> saveFilesInMedialib(List<ProBaugHelperClassesNg.File> files, ProBaugVorgangNg vorgang, Integer mediengruppe,
                                                 Integer nr_chronologie, String title, String message,
                                                 Boolean oeffentlich, String extid, RequestContext requestcontext,
                                                 Boolean SaveFileInFileSystem, Date datum)
                                                 throws Exception {
        log.debug("start saveFileInMedialib mit Datum");
        String     sqlstr              = "";
        String     externeId           = "";
        Statement  stmt                = null;
        String     binaryId            = "";
        String     binaryIdClean       = "";
        ArrayList <String> medienIds   = new ArrayList<String>();
        DateFormat dfmt                = Helper.ReadDateFormat(pr.getDateFormat());

        if (mediengruppe == null) {
            throw new ConnectorException("saveFileInMedialib: Mediengruppe ist nicht gesetzt");
        }
        else if (vorgang.isValid() == false) {
            throw new ConnectorException("saveFileInMedialib: Vorgang kann nicht validiert werden");
        }

        Iterator<ProBaugHelperClassesNg.File> i = files.iterator();

        while (i.hasNext()) {

            ProBaugHelperClassesNg.File tmp = i.next();

            UUID mNummer =  createUUID();

            String mediaguid = mNummer.toString();
            String mediaguid2 = mNummer.toString();
            if (pr.isUseHexToRaw()) {
                mediaguid = "HEXTORAW('" + mediaguid.replace("-", "") + "')";
                mediaguid2 = hexToBin(mediaguid2.replace("-", ""));
            }
            else {
                mediaguid = "'" + mediaguid + "'";
            }
            if (pr.isSaveFilesInDB()) {
                binaryId = createUUID().toString();
                binaryIdClean = binaryId;
                if (pr.isUseHexToRaw()) {
                    binaryId = "HEXTORAW('" + binaryId.replace("-", "") + "')";
                }
                else {
                    binaryId = "'" + binaryId + "'";
                }
            }
            try {

                if (SaveFileInFileSystem) {
                    // Caption, Filename and Oberbegriff are bound as parameters
                    sqlstr =   "INSERT INTO PBSVorgangMedium (Id,Caption,Filename,Oberbegriff,IsPublic,IsPublicInGroup,"
                        + "IsSigned,IsMainImage,IsVisibleInStartform,IsDeleted,Folder,CreationDate,"
                        + "PublishedDate,InGrundmenue,IsExternChanged,IsDispatched,Vorgang_Key1,Mandant_id,DocumentId,BinaryData_id) VALUES("
                        + mediaguid + "," + "?," + "?," + "?,"
                        + ( (pr.isVeroeffentlicheEingegangeneDokumente().compareTo(false) ) + ",")
                        + ( (pr.isVeroeffentlicheEingegangeneDokumente() .compareTo(false)) + ",") + "0,"
                        + "0," + "0," + "0," + mediengruppe + ","
                        + "'" + dfmt.format(new Date())  + "',"  + "'" + dfmt.format(new Date()) + "'," + (pr.isAnzeigeGrundmenue().compareTo(false)
                            + ",") + "0," + "0," + "'" + vorgang.getVorgangId() + "'," + "'" + pr.getMantantID() + "',"
                        + (externeId.compareTo("") != 0 ? "'" + externeId + "'," : "NULL,") + ( binaryId.compareTo("") != 0 ?  binaryId : "NULL") + ")";
                    log.debug(sqlstr);
                    try {
                        stmt = dbmain.getActiveStatement();
                        PreparedStatement insert = stmt.getConnection().prepareStatement(sqlstr);
                        insert.setString(1, tmp.getName());
                        insert.setString(2, tmp.getName());
                        insert.setString(3, title);
                        insert.execute();
                        insert.close();
                        dbmain.releaseStatement(stmt);
                        medienIds.add(mediaguid2);
                        log.debug("Datensatz wurde in die Datenbank geschrieben");
                        schreibeBerechtigung(requestcontext, mediaguid);
                    } catch (Exception e) {
                        log.error(sqlstr);
                        log.error(e.toString());
                        throw new ConnectorException("Datei konnte nicht gespeichert werden!");
                    }
                    if (pr.isSaveFilesInDms() || pr.isSaveFilesInDB()) {
                        if (!pr.isSaveFilesInDB()) {
                            log.debug("Datei wird im DMS gespeichert");
                            saveFileInDms(mediaguid2, externeId, tmp, mediengruppe, title, vorgang);
                        } else {
                            log.debug("Datei wird in der Datenbank gespeichert");
                            saveFileInDB(binaryIdClean, tmp);
                        }
                    } else {
                        // speichere Datei
                        log.debug("Speichere Datei im Pfad ab");
                        String path = CreateMediaPath(vorgang, mediengruppe, mediaguid2, false, true);
                        String fileName = baseName(tmp.getName());
                        log.debug(path);
                        FileUtil fileutil = null;
                        if (tmp.getContent().compareToIgnoreCase("") != 0) {
                            if (tmp.getContent().compareToIgnoreCase("none") != 0) {
                                log.debug("Datei aus BASE64");
                                byte[] bytes = new BASE64Decoder().decodeBuffer(tmp.getContent());
                                fileutil = new FileUtil(path + fileName, pr.getSmbDomain(),
                                        pr.getSmbUser(),
                                        pr.getSmbPassword(),
                                        pr.getLmCompatibility(),
                                        pr.getSmbHostname(),
                                        pr.isIgnoreCifs(),
                                        pr.isIgnoreResolveOrder());
                                fileutil.saveFileBase64(bytes);
                            }
                        } else {
                            log.debug("Datei aus Pfad : " + tmp.getPath());
                            fileutil = new FileUtil(tmp.getPath(), pr.getSmbDomain(),
                                    pr.getSmbUser(),
                                    pr.getSmbPassword(),
                                    pr.getLmCompatibility(),
                                    pr.getSmbHostname(),
                                    pr.isIgnoreCifs(),
                                    pr.isIgnoreResolveOrder());
                            fileutil.copyTo(path + fileName, pr.getLmCompatibility());
                        }

                        //in Transportdatei schreiben
                        try {
                            if (pr.isMediaTransport()) {
                                log.debug("Transportdatei wird geschrieben! " + pr.getMediaTransportFile());
                                FileWriter fw = new FileWriter(pr.getMediaTransportFile(), true);
                                String in_l = "";
                                log.debug(in_l);
                                fw.write(in_l);
                                fw.flush();
                                fw.close();
                            }
                        } catch (Exception e) {
                            log.error("Transportdatei konnte nicht geschrieben werden!" + e.toString());
                        }
                    }
                }
            }
            catch (Exception e) {

                log.info(sqlstr);
                log.info(e.toString());
                throw new ConnectorException("Datei konnte nicht gespeichert werden!" + e.toString());
            }

        }
        log.debug("end saveFileInMedialib mit Datum");
        return medienIds;
    }

    /**
     * Returns the last component of a file name, without any directory part
     * @param name  given file name
     * @return      file name without directory part
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
    }

    /**
     * This method saves a BinaryData to the database
     * @param binaryId     - Id of the binary record
     * @param tmpFile      - given File to save
     * @throws SQLException - given Error
     */
    private void saveFileInDB(String binaryId, ProBaugHelperClassesNg.File tmpFile) throws SQLException {
        if (tmpFile.getContent().compareToIgnoreCase("") !=0) {
            if (tmpFile.getContent().compareToIgnoreCase("none") != 0) {
                String sqlstr = "";
                String binaryIdClean = "";
                InputStream stream = null;
                Connection con = null;

                Timestamp zeitstempel = Helper.getCurrentTimeStamp();

                if (pr.isUseHexToRaw()) {
                    binaryIdClean = binaryId;
                    binaryId = binaryId.replace("-", "");
                }

                // Insert-Statement
                sqlstr = "INSERT INTO PBSMediumBinaryData (Id, Data, CreationTime, LastAccessTime, LastWriteTime) ";
                sqlstr += " VALUES(?,?,?,?,?)";
                log.debug(sqlstr);

                if (pr.isDebugModus()) {
                    log.debug("SQL-VALUES:");
                    log.debug("Id: " + binaryId);
                    log.debug("Data: Bytestream");
                    log.debug("CreationTime: " + zeitstempel);
                    log.debug("LastAccessTime: " + zeitstempel);
                    log.debug("LastWriteTime: " + zeitstempel);
                }

                con = dbmain.getActiveStatement().getConnection();
                PreparedStatement sqlPrepared = con.prepareStatement(sqlstr);

                try {
                    sqlPrepared.setString(1, binaryId.replace("-",""));

                    log.debug("Vor Lese Filecontent");
                    byte[] bytes = new BASE64Decoder().decodeBuffer(tmpFile.getContent());
                    stream = new ByteArrayInputStream(bytes);
                    log.debug("Nach Lese Filecontent");

                    sqlPrepared.setBinaryStream(2, stream, bytes.length);
                    sqlPrepared.setTimestamp(3, zeitstempel);
                    sqlPrepared.setTimestamp(4, zeitstempel);
                    sqlPrepared.setTimestamp(5, zeitstempel);

                    sqlPrepared.execute();

                    if (pr.isUseHexToRaw()) {
                        schreibeKeyToHex("PBSMediumBinaryData", "ID", binaryId, binaryIdClean);
                    }
                } catch (Exception e) {
                    log.error(sqlstr);
                    log.error(e.getMessage());
                    throw new ConnectorException("Daten konnten nicht in Tabelle PBSMediumBinaryData gespeichert werden!");
                }
            }
        }
    }

    /**
     * Sets the key column of the row found by searchValue to the new value,
     * wrapped in HEXTORAW if configured
     * @param table             String of the table
     * @param column             String of the column
     * @param searchValue          String of the searchValue
     * @param updateValue          new updateValue of the Key
     * @throws Exception                    thrown if the update fails
     */
    private void schreibeKeyToHex(String table, String column,
                                                   String searchValue, String updateValue) throws Exception {
        String sqlstr = "";
        Statement stmt = null;
        log.debug("start schreibeKeyToHex");
        if (pr.isUseHexToRaw()) {
            updateValue = "HEXTORAW('" + updateValue.replace("-", "") + "')";
        }
        sqlstr = "UPDATE " + table + " SET " + column + "=" + updateValue +
                " WHERE " + column + "='" + searchValue  + "'";

        log.debug(sqlstr);
        try {
            stmt = dbmain.getActiveStatement();
            stmt.execute(sqlstr);
            dbmain.releaseStatement(stmt);
        } catch (Exception e) {
            log.info(sqlstr);
            log.info(e.toString());
            dbmain.getActiveConnection().rollback();
            throw new ConnectorException("Die ID konnte nicht aktualisiert werden.");
        }
        log.debug("end schreibeKeyToHex");
    }

    /**
     * This method writes the rights to the media for the groups of the user
     * @param requestcontext   RequestContext with information to the user
     * @param medienId         String of the medienId
     * @throws Exception       thrown if an ID cannot be created
     */
    private void schreibeBerechtigung(RequestContext requestcontext, String medienId) throws Exception {
        String sqlstr = "";
        String berechtId = "";
        Statement stmt = null;
        log.debug("Prüfe, ob Berechtigungen gesetzt werden müssen");
        if (pr.isVeroeffentlicheEingegangeneDokumente() && pr.isMediaPruefeBerechtigung()) {
            log.debug("Berechtigungen müssen gesetzt werden");
            log.debug("Prüfe Onlineuser");
            if (requestcontext.getXmluser() != null) {
                log.debug("Prüfe Gruppe zu Onlineuser");
                if (requestcontext.getXmluser().getGroups() != null) {
                    Iterator<XmlGroup> j = requestcontext.getXmluser().getGroups().iterator();
                    XmlGroup group = null;
                    while (j.hasNext()) {
                        group = j.next();
                        berechtId = createUUID().toString();

                        if (pr.isUseHexToRaw()) {
                            berechtId = "HEXTORAW('" + berechtId.replace("-", "") + "')";
                        } else {
                            berechtId = "'" + berechtId + "'";
                        }

                        sqlstr = "INSERT INTO PBSVorgangMediumXmlGroup VALUES(";
                        sqlstr += berechtId;
                        sqlstr += ",'" + group.getID()  + "'";
                        sqlstr += "," + medienId;
                        sqlstr += ",1";
                        sqlstr += ",'" + pr.getMantantID() + "'";
                        sqlstr += ")";
                        try {
                            log.debug(sqlstr);
                            stmt = dbmain.getActiveStatement();
                            stmt.execute(sqlstr);
                            dbmain.releaseStatement(stmt);
                        } catch (Exception e) {
                            log.error(sqlstr);
                            log.error(e.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * This method saves a file in the dms
     * @param medienId     - Id of the media record
     * @param externeId    - given externer ID
     * @param tmpFile      - given File to save
     * @param mediengruppe - group of media
     * @param title        - String with title of the file
     * @param vorgang      - info of the Vorgang
     * @throws Exception   - given Error
     */
    private void saveFileInDms(String medienId, String externeId, ProBaugHelperClassesNg.File tmpFile, Integer mediengruppe,
                               String title, ProBaugVorgangNg vorgang) throws Exception {
        String filename = "";
        String mFile = "";
        String job = "";
        String answer = "";
        String path = "";
        String sqlstr = "";
        String dmsmandant = pr.getDmsMandant();

        if (externeId.compareTo("") == 0) {
            if (pr.isDmsDirectFileAccess()) {
                log.debug("DmsDirectFileAccess akviert");
                path = pr.getDmsSelmevioBauExchangeFolder();
                log.debug(path);
                mFile = (Helper.DatumWandelnRev(new Date())).replace(".","") + "_" + medienId + "_" + baseName(tmpFile.getName());
                if (path.substring(path.length() -1, path.length()).compareTo("/") == 0 || path.substring(path.length() -1, path.length()).compareTo("\\") == 0) {
                    filename = path + mFile;
                } else {
                    filename = path + "\\" + mFile;
                }
                FileUtil fileutil = null;

                if (tmpFile.getContent().compareToIgnoreCase("") != 0) {

                    if (tmpFile.getContent().compareToIgnoreCase("none") != 0) {
                        log.debug("Datei aus BASE64");
                    byte[] bytes = new BASE64Decoder().decodeBuffer(tmpFile.getContent());
                    fileutil = new FileUtil(filename, pr.getSmbDomain(),
                            pr.getSmbUser(),
                            pr.getSmbPassword(),
                            pr.getLmCompatibility(),
                            pr.getSmbHostname(),
                            pr.isIgnoreCifs(),
                            pr.isIgnoreResolveOrder());
                    fileutil.saveFileBase64(bytes);
                    } else {
                        fileutil = new FileUtil(filename, pr.getSmbDomain(),
                                pr.getSmbUser(),
                                pr.getSmbPassword(),
                                pr.getLmCompatibility(),
                                pr.getSmbHostname(),
                                pr.isIgnoreCifs(),
                                pr.isIgnoreResolveOrder());
                    }
                } else {
                    log.debug("Datei aus Pfad : " + tmpFile.getPath());
                    fileutil = new FileUtil(tmpFile.getPath(), pr.getSmbDomain(),
                            pr.getSmbUser(),
                            pr.getSmbPassword(),
                            pr.getLmCompatibility(),
                            pr.getSmbHostname(),
                            pr.isIgnoreCifs(),
                            pr.isIgnoreResolveOrder());
                    fileutil.copyTo(filename, pr.getLmCompatibility());

                }
                log.debug("Datei wurde unter "+ filename+" gespeichert.");
            }
            FileUtil fileutil = new FileUtil(filename, pr.getSmbDomain(),
                                              pr.getSmbUser(),
                                              pr.getSmbPassword(),
                                              pr.getLmCompatibility(),
                                              pr.getSmbHostname(),
                                              pr.isIgnoreCifs(),
                                              pr.isIgnoreResolveOrder());
            log.debug("Instanziere DMS-Service");
            DMSService dmsservice = new DMSService();
            log.debug("nach Instanzieren des DMS-Service");
            log.debug("Generiere den auszuführenden Job");
            job = setJobPutfile(medienId, externeId, mediengruppe, tmpFile, title, mFile, fileutil, vorgang);
            log.debug("nach der Generierung des Jobs");
            log.debug("Job PutFile wird abgesetzt");
            try {
                answer = dmsservice.doJobClient(job, dmsmandant);
                log.debug("answer = " + answer);
                fileutil.delete();
                if (answer.compareTo("") == 0) {
                    throw new ConnectorException( "DocumentId konnte nicht gespeichert werden (Position DMS Answer ist leer)!");
                }
                if (pr.isUseProBaugID()) {
                    answer = medienId;
                }
                String tmpId = medienId;
                if (pr.isUseHexToRaw()) {
                    tmpId = "HEXTORAW('" + tmpId.replace("-", "") + "')";
                } else {
                    tmpId = "'" + tmpId + "'";
                }
                sqlstr = "UPDATE PBSVorgangMedium SET DocumentId = '" + answer + "' WHERE Id = " + tmpId;
                try {
                    log.debug(sqlstr);
                    Statement stmt = dbmain.getActiveStatement();
                    stmt.execute(sqlstr);
                    dbmain.releaseStatement(stmt);
                } catch (Exception e) {
                    log.error(sqlstr);
                    log.error(e.toString());
                    throw new ConnectorException("DocumentId konnte nicht gespeichert werden (Position DMS Change Media)!");
                }
            } catch (Exception e) {
                log.error(e.toString());
                if (fileutil.FileExists()) {
                    fileutil.delete();
                }
                throw new ConnectorException("DocumentId konnte nicht gespeichert werden (Position DMS PutFile)!");
            }
        }
    }

    /**
     * This method generate a xml-String for new job with the JobType PutFile
     * @param probaugId      String of the ProBaugId
     * @param externeId      String of the externeId
     * @param mediengruppe   group of media (Object)
     * @param tmpFile        File
     * @param title          String with title of the file
     * @param mFile          String of the mFile
     * @param fileutil       FileUtil Object
     * @param vorgang         info of the Vorgang
     * @return               String for new job with the JobType PutFile
     * @throws Exception     thrown if the file info cannot be read
     */
    public String setJobPutfile(String        probaugId,
                                String         externeId,
                                Object          mediengruppe,
                                ProBaugHelperClassesNg.File tmpFile,
                                String           title,
                                String           mFile,
                                FileUtil         fileutil,
                                ProBaugVorgangNg vorgang) throws Exception {
        String job = "";
        String doccontent = "";
        String extension = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");

        if (!pr.isDmsDirectFileAccess()) {
            doccontent = tmpFile.getContent();
        } else {
            doccontent = mFile;
        }

        int j = tmpFile.getName().lastIndexOf('.');
        if (j > 0) {
            extension = tmpFile.getName().substring(j+1);
        }
        //Job bauen

        job = "<job>";
        job += "<name>putfile</name>";
        job += "< file>";
        job += "<extdocumentid>" + externeId + "</extdocumentid>";
        job += "<probaugid>" + probaugId + "</probaugid>";
        job += "<extfolderid>" + String.format("%06d", mediengruppe) + "</extfolderid>";
        job += "<name>"+tmpFile.getName()+"</name>";
        job += "<caption>" +  (title.length() > 50 ? title.substring(0,50) : title) + "</caption>";
        job += "<titel>" +  (title.length() > 50 ? title.substring(0,50) : title) + "</titel>";
        job += "<param name=\"size\">" + fileutil.getFileInfo().getSize() + "</param>";
        job += "<param name=\"suffix\">" + extension + "</param>";
        job += "<param name=\"date\">" + sdf.format(fileutil.getFileInfo().getLastModified()) + "</param>";
        job += "<param name=\"erstelltvon\">XMLService" + "</param>";
        job += "<param name=\"EingestelltAm\">" + sdf2.format(new Date()) + "</param>";
        job += "<aktenzeichen>" + vorgang.getAz() + "</aktenzeichen>";
        job += "<obergruppe>" + vorgang.getOg() + "</obergruppe>";
        job += "<jahr>" + vorgang.getJahr() + "</jahr>";
        job += "<datum>" + sdf2.format(new Date()) + "</datum>";
        job += "<medienordner>" + mediengruppe + "</medienordner>";
        job += "<content>" + doccontent + "</content>";

        job += "< /file>";
        job += "</job>";
        return job;
    }
}
