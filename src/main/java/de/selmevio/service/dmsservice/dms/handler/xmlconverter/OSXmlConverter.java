/*
 * Turns incoming job elements into outgoing jdom job documents. Each public Create method builds a
 * new Document whose root "job" carries a "name" child naming the action, plus trimmed texts
 * copied from the input job. Some methods call OpenDatabase, run lookups through ProBaugHelper or
 * plain SQL on the dbmain connection, and close it again in a finally block, so dbmain holds a
 * live connection only during such a call. The put-file methods also move file content through
 * exchange folders with FileUtil, and they record the chosen document id in DocID for the caller
 * to read with getDocID after the call returns.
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
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugAllgNg;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

import sun.misc.BASE64Decoder;

public class OSXmlConverter implements XmlConverter
{
   private static final Logger log = Logger.getLogger(OSXmlConverter.class);

   /**
    * Connection used by the database-backed methods. It is set by OpenDatabase and reset to null
    * by CloseDatabase, so it starts out null and is null again after each such call.
    */
   private DBMain                   dbmain;
   /**
    * Preferences supplying connection settings, the optional client suffix, exchange and AppData
    * folders, SMB credentials and the mode flags (net version, direct file access, part transfer).
    */
   private DMSServicePreferences    pr;
   /**
    * Id chosen by the most recent CreatePutFileDocument or CreatePutFilePartDocument call on this
    * instance. It is either the fresh GUID or the non-empty extdocumentid from the input.
    */
   private String                   DocID;

   /**
    * Returns the id recorded by the last put-file call, or null if no such call has run yet on
    * this instance.
    */
   public String getDocID()
   {
      return DocID;
   }

   /**
    * Builds a DBMain from driver, URL, user and password. A failure is only logged at info level,
    * so dbmain keeps its previous value (null after a close), and the problem shows up later when
    * a caller uses the connection.
    */
   private void OpenDatabase ()
   {
      try {
         dbmain = new DBMain(pr.getDriverClass(), pr.getConnectionUrl(), pr.getConnectionUser(), pr.getConnectionPassword());
      }
      catch (Exception e) {
         log.info(e.toString());
      }
   }

   /**
    * Closes the connection and clears the field. Because the field is nulled, a second call does
    * nothing, which lets methods close early in their body and again in finally.
    */
   private void CloseDatabase ()
   {
      if (dbmain != null) {
         dbmain.CloseDB();
         dbmain = null;
      }
   }

   /**
    * Only stores the preferences; no connection is opened until a method that needs one calls
    * OpenDatabase.
    */
   public OSXmlConverter (DMSServicePreferences pr)
   {
      this.pr = pr;
   }

   /**
    * Strips any directory part, taking what follows the later of the last '/' or '\\'. When
    * neither is present, lastIndexOf gives -1 and max(-1,-1)+1 = 0 keeps the whole name. For
    * example "dir\\x.doc" gives "x.doc", while "folder/" gives "" and throws
    * IllegalArgumentException, as do "." and "..".
    */
   private static String fileName (String name)
   {
      String result = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
      if ( result.length() == 0 || result.equals(".") || result.equals("..") )
      {
         throw new IllegalArgumentException("Ungültiger Dateiname: " + name);
      }
      return result;
   }

   /**
    * Builds an "archiv" job. objecttype "file", compared ignoring case, copies extdocumentid, and
    * any other value is treated as a folder and copies extfolderid. A missing objecttype child
    * makes getChild return null, and the following getTextTrim throws.
    */
   public Document CreateArchivingDocument (Element job) throws Exception
   {
      Document doc = new Document();
      Element root = new Element("job");
      root.addContent(new Element("name").setText("archiv"));
      if ( job.getChild("objecttype").getTextTrim().compareToIgnoreCase("file") == 0 )
      {
         root.addContent(new Element("objecttype").setText("file"));
         root.addContent(new Element("extdocumentid").setText(job.getChild("extdocumentid").getTextTrim()));
      }
      else
      {
         root.addContent(new Element("objecttype").setText("folder"));
         root.addContent(new Element("extfolderid").setText(job.getChild("extfolderid").getTextTrim()));
      }
      doc.addContent(root);
      return doc;
   }

   /**
    * Builds an "archivAz" job from jahr, og, az and status, then opens the database to look up the
    * zdadatum for that year, og and az and appends it as a fifth field.
    */
   public Document CreateArchivingAz (Element job) throws Exception
   {
      Document doc = new Document();
      Element root = new Element("job");
      log.debug("Name: archivAz");
      root.addContent(new Element("name").setText("archivAz"));
      log.debug("Jahr: " + job.getChild("jahr").getTextTrim());
      root.addContent(new Element("jahr").setText(job.getChild("jahr").getTextTrim()));
      log.debug("Jahr: " + job.getChild("og").getTextTrim());
      root.addContent(new Element("og").setText(job.getChild("og").getTextTrim()));
      log.debug("Jahr: " + job.getChild("az").getTextTrim());
      root.addContent(new Element("az").setText(job.getChild("az").getTextTrim()));
      log.debug("Jahr: " + job.getChild("status").getTextTrim());
      root.addContent(new Element("status").setText(job.getChild("status").getTextTrim()));

      OpenDatabase ();
      try {
      // jahr and az must parse as long. A NumberFormatException leaves the method, but the finally
      // still closes the connection.
      Long jahr = Long.parseLong(job.getChild("jahr").getTextTrim());
      String og = job.getChild("og").getTextTrim();
      Long az = Long.parseLong(job.getChild("az").getTextTrim());

      // The preferences name gets "." plus the client appended when a client is set. For example,
      // client "k1" gives "de.selmevio.service.dmsservice.configfile.k1".
      String config = "de.selmevio.service.dmsservice.configfile";
      if (pr.getClient() != null) {
         config += "."+pr.getClient();
      }
      // The helper works on the connection just opened. Its preferences name carries the client
      // suffix described above.
      ProBaugHelper pbh = new ProBaugHelper(dbmain, new ProBaugPreferences(config));
      String zdadatum = pbh.GetZdaDatum(jahr, og, az);
      log.debug("Zda-Datum: " + zdadatum);
      // The looked-up date text is copied as returned. A null result would leave the element
      // without text.
      root.addContent(new Element("zdadatum").setText(zdadatum));
      } finally {
      CloseDatabase ();
      }

      doc.addContent(root);
      return doc;
   }

   /**
    * Builds a "deletefile" job that carries only the document's extdocumentid.
    */
   public Document CreateDeleteFileDocument (Element job) throws Exception
   {
      Document doc = new Document();
      Element root = new Element("job");
      root.addContent(new Element("name").setText("deletefile"));
      root.addContent(new Element("extdocumentid").setText(job.getChild("extdocumentid").getTextTrim()));

      doc.addContent(root);
      return doc;
   }

   /**
    * Builds a "deletefolder" job that carries only the folder's extfolderid.
    */
   public Document CreateDeleteFolderDocument (Element job) throws Exception
   {
      Document doc = new Document();
      Element root = new Element("job");
      root.addContent(new Element("name").setText("deletefolder"));
      root.addContent(new Element("extfolderid").setText(job.getChild("extfolderid").getTextTrim()));

      doc.addContent(root);
      return doc;
   }

   /**
    * Builds a "getfile" job with extdocumentid and checkout, after asking the helper to clear
    * older files from the SelmevioBau exchange folder.
    */
   public Document CreateGetFileDocument (Element job) throws Exception
   {
      log.debug("Start CreateGetFileDocument");
      String config = "de.selmevio.service.dmsservice.configfile";
      if (pr.getClient() != null) {
         config += "."+pr.getClient();
      }
      // dbmain is passed as it stands. This method never calls OpenDatabase, so the helper
      // receives whatever the field holds at this moment, which is null unless another call has a
      // connection open.
      ProBaugHelper pbh = new ProBaugHelper(dbmain, new ProBaugPreferences(config));
      // The SelmevioBau exchange folder is cleaned before the getfile job is built.
      pbh.DeleteOlderFiles(pr.getSelmevioBauExchangeFolder().trim());

      Document doc = new Document();
      Element root = new Element("job");
      root.addContent(new Element("name").setText("getfile"));
      log.debug("extdocumentid = "+ job.getChild("extdocumentid").getTextTrim());
      root.addContent(new Element("extdocumentid").setText(job.getChild("extdocumentid").getTextTrim()));
      log.debug("checkout = "+ job.getChild("checkout").getTextTrim());
      root.addContent(new Element("checkout").setText(job.getChild("checkout").getTextTrim()));
      doc.addContent(root);
      log.debug("Ende CreateGetFileDocument");
      return doc;
   }

   /**
    * Builds a "getfilepart" job that copies extdocumentid, checkout, sourcefile, startpos and
    * partsize unchanged and turns the abrufen flag into J or N.
    */
   public Document CreateGetFilePartDocument (Element job) throws Exception
   {
      log.debug("Start CreateGetFileDocument");
      Document doc = new Document();
      Element root = new Element("job");
      root.addContent(new Element("name").setText("getfilepart"));
      log.debug("extdocumentid = "+ job.getChild("extdocumentid").getTextTrim());
      root.addContent(new Element("extdocumentid").setText(job.getChild("extdocumentid").getTextTrim()));
      log.debug("checkout = "+ job.getChild("checkout").getTextTrim());
      root.addContent(new Element("checkout").setText(job.getChild("checkout").getTextTrim()));
      log.debug("sourcefile = "+ job.getChild("sourcefile").getTextTrim());
      root.addContent(new Element("sourcefile").setText(job.getChild("sourcefile").getTextTrim()));
      log.debug("startpos = "+ job.getChild("startpos").getTextTrim());
      root.addContent(new Element("startpos").setText(job.getChild("startpos").getTextTrim()));
      log.debug("partsize = "+ job.getChild("partsize").getTextTrim());
      root.addContent(new Element("partsize").setText(job.getChild("partsize").getTextTrim()));
      log.debug("abrufen = "+ job.getChild("abrufen").getTextTrim());
      // "wahr" in any letter case gives "J", and anything else, including "falsch" or an empty
      // text, gives "N". A missing abrufen child throws before this point in the log line.
      if ( job.getChild("abrufen").getTextTrim().equalsIgnoreCase("wahr") )
      {
         root.addContent(new Element("abrufen").setText("J"));
      }
      else
      {
         root.addContent(new Element("abrufen").setText("N"));
      }
      doc.addContent(root);
      log.debug("Ende CreateGetFileDocument");
      return doc;
   }

   /**
    * Builds a "getstatus" job for one document id.
    */
   public Document CreateGetStatusDocument (Element job) throws Exception
   {
      Document doc = new Document();
      Element root = new Element("job");
      root.addContent(new Element("name").setText("getstatus"));
      root.addContent(new Element("extdocumentid").setText(job.getChild("extdocumentid").getTextTrim()));

      doc.addContent(root);
      return doc;
   }

   /**
    * Builds a "setstatus" job that copies the document id and the new status text unchanged.
    */
   public Document CreateSetStatusDocument (Element job) throws Exception
   {
      Document doc = new Document();
      Element root = new Element("job");
      root.addContent(new Element("name").setText("setstatus"));
      root.addContent(new Element("extdocumentid").setText(job.getChild("extdocumentid").getTextTrim()));
      root.addContent(new Element("status").setText(job.getChild("status").getTextTrim()));

      doc.addContent(root);
      return doc;
   }

   /**
    * Builds a "getfolder" job for a single folder.
    */
   public Document CreateGetFolderDocument (Element job) throws Exception
   {
      Document doc = new Document();
      Element root = new Element("job");
      root.addContent(new Element("name").setText("getfolder"));
      // The folder id is read from the input's extdocumentid child and written out under the name
      // extfolderid.
      root.addContent(new Element("extfolderid").setText(job.getChild("extdocumentid").getTextTrim()));

      doc.addContent(root);
      return doc;
   }

   /**
    * Builds a "movefile" job naming the document and its destination folder.
    */
   public Document CreateMoveFileDocument (Element job) throws Exception
   {
      Document doc = new Document();
      Element root = new Element("job");
      root.addContent(new Element("name").setText("movefile"));
      root.addContent(new Element("extdocumentid").setText(job.getChild("extdocumentid").getTextTrim()));
      root.addContent(new Element("extfolderid").setText(job.getChild("extfolderid").getTextTrim()));

      doc.addContent(root);
      return doc;
   }

   /**
    * Builds a "movefolder" job with two extfolderid elements, told apart by their type attribute.
    */
   public Document CreateMoveFolderDocument (Element job) throws Exception
   {
      Document doc = new Document();
      Element root = new Element("job");
      root.addContent(new Element("name").setText("movefolder"));
      // The folder being moved is read from the input's extdocumentid and tagged type="from". The
      // destination from extfolderid follows, tagged type="to".
      Element el = new Element("extfolderid").setText(job.getChild("extdocumentid").getTextTrim());
      el.setAttribute(new Attribute("type","from"));
      root.addContent(el);
      el = new Element("extfolderid").setText(job.getChild("extfolderid").getTextTrim());
      el.setAttribute(new Attribute("type","to"));
      root.addContent(el);

      doc.addContent(root);
      return doc;
   }

   /**
    * Builds a "putfile" job for one file. It picks the document id, copies the descriptive fields
    * and the docdate, suffix and size params, optionally copies the file into the DMS exchange
    * folder, adds a keyset node, and records the chosen id in DocID.
    */
   public Document CreatePutFileDocument (Element job) throws Exception
   {
      // Default id. It is kept only when the input extdocumentid is empty, and it is also the
      // prefix of the copied file's name.
      String guid = new RandomGUID().toString();
      Document doc = new Document();
      String docdate = "";
      String suffix = "";
      String size = "";
      Element root = new Element("job");
      root.addContent(new Element("name").setText("putfile"));
      // Without a file element the job holds only its name, and DocID still receives the fresh
      // GUID.
      if (job.getChild("file") != null) {
         log.debug("Datei wurde angehaengt!");
            // Any exception from here on is logged and passed on to the caller.
            try {
               log.debug("Vor Datenbank öffnen!");
               OpenDatabase ();
               log.debug("nach Datenbank öffnen!");
               String config = "de.selmevio.service.dmsservice.configfile";
               if (pr.getClient() != null) {
                  config += "."+pr.getClient();
               }
               ProBaugHelper pbh = new ProBaugHelper(dbmain, new ProBaugPreferences(config));

               // Element dokument
               Element elFile = job.getChild("file");
               Element file = new Element("file");
               log.debug("extdocumentid = "+guid);
               // A non-empty extdocumentid replaces guid as well, so DocID and the guid_name
               // target file use the caller's id rather than the random one.
               if ( elFile.getChild("extdocumentid").getTextTrim().compareTo("") != 0 )
               {
                  file.addContent(new Element("extdocumentid").setText(elFile.getChild("extdocumentid").getTextTrim()));
                  guid = elFile.getChild("extdocumentid").getTextTrim();
               }
               else
               {
                  file.addContent(new Element("extdocumentid").setText(guid));
               }
               log.debug("parentid = "+elFile.getChild("extfolderid").getTextTrim());
               file.addContent(new Element("parentid").setText(elFile.getChild("extfolderid").getTextTrim()));
               log.debug("name = "+elFile.getChild("name").getTextTrim());
               // name and titel are wrapped as CDATA, so their texts go out unescaped by markup
               // rules.
               file.addContent(new Element("name").setContent(XmlHelper.AsCDATA(elFile.getChild("name").getTextTrim())));
               log.debug("titel = "+elFile.getChild("titel").getTextTrim());
               file.addContent(new Element("titel").setContent(XmlHelper.AsCDATA(elFile.getChild("titel").getTextTrim())));
               // oberbegriff and info are optional and appear in the output only when the input
               // has them.
               if ( elFile.getChild("oberbegriff") != null )
               {
                  file.addContent(new Element("oberbegriff").setContent(XmlHelper.AsCDATA(elFile.getChild("oberbegriff").getTextTrim())));
               }
               if ( elFile.getChild("info") != null )
               {
                  file.addContent(new Element("info").setContent(XmlHelper.AsCDATA(elFile.getChild("info").getTextTrim())));
               }
               // Walks the param children with a 1-based counter, reading element i-1. Only params
               // named docdate, suffix and size produce output, and each duplicate of these adds
               // another element.
               List itemsElements = elFile.getChildren("param");
               for (int i=1; i<=itemsElements.size(); i++) {
                  Element item = (Element) itemsElements.get(i-1);
                  // A param without a name attribute makes getAttributeValue return null and
                  // compareTo throw. That exception goes to the catch and on to the caller.
                  if ( item.getAttributeValue("name").compareTo("docdate") == 0 )
                  {
                     // The docdate param's own text is not used. The value is looked up through
                     // the helper from the file's probaugid instead.
                     docdate = pbh.GetDocDateByProbaugId(elFile.getChild("probaugid").getTextTrim());
                     log.debug("docdate = "+docdate);
                     file.addContent(new Element("docdate").setContent(XmlHelper.AsCDATA(docdate)));
                  }
                  else if ( item.getAttributeValue("name").compareTo("suffix") == 0 )
                  {
                     suffix = item.getTextTrim();
                     log.debug("suffix = "+docdate);
                     file.addContent(new Element("suffix").setContent(XmlHelper.AsCDATA(suffix)));
                  }
                  else if ( item.getAttributeValue("name").compareTo("size") == 0 )
                  {
                     size = item.getTextTrim();
                     log.debug("size = "+size);
                     file.addContent(new Element("size").setContent(XmlHelper.AsCDATA(size)));
                  }
               }

               log.debug("pr.isDirectFileAccess(): "+pr.isDirectFileAccess());
               log.debug("pr.getExchangeFolder(): "+pr.getExchangeFolder());
               // The file is copied only when direct access is on and the exchange folder is not
               // blank. Otherwise the input content text is passed through unchanged.
               if ( pr.isDirectFileAccess() && pr.getExchangeFolder().trim().compareTo("") != 0 )
               {
                  log.debug("Kopiere Datei: "+elFile.getChild("content").getTextTrim());
                  // The source is taken from the SelmevioBau exchange folder, and the target goes to
                  // the DMS exchange folder as guid_name.
                  String sourceFile = pr.getSelmevioBauExchangeFolder().trim()+File.separator+fileName(elFile.getChild("content").getTextTrim());
                  // fileName keeps only what follows the last slash or backslash of the name,
                  // and the GUID prefix is put in front of that. With guid "g1", name
                  // "sub/a.pdf" gives "g1_a.pdf", as does name "a.pdf".
                  String targetFile = pr.getExchangeFolder().trim()+File.separator+guid+"_"+fileName(elFile.getChild("name").getTextTrim());
                  // The source and the target are each wrapped in a FileUtil with the SMB domain,
                  // user, password, LM compatibility and host settings from the preferences.
                  FileUtil fileutil = new FileUtil(sourceFile, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
                  // An error on the first copy is only logged. The existence check below decides
                  // whether to retry.
                  try {
                     fileutil.copyTo(targetFile, pr.getLmCompatibility());
                  } catch (Exception e) { log.error(e.toString()); }
                  FileUtil newFile = new FileUtil(targetFile, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
                  // If the target is missing, up to 60 more copy attempts follow one second apart,
                  // stopping as soon as the file exists. That is at most about a minute, and the
                  // log counts attempts from 2. If the file never appears, the loop just ends and
                  // content still names targetFile.
                  if ( newFile.FileExists() == false )
                  {
                     log.debug("Fehler beim kopieren der Datei nach "+targetFile);
                     for ( Integer tryCounter=0; tryCounter < 60; tryCounter++ )
                     {
                        try {
                           fileutil.copyTo(targetFile, pr.getLmCompatibility());
                           log.debug("Kopierversuch: "+(tryCounter+2));
                           if ( newFile.FileExists() )
                           {
                              break;
                           }
                        } catch (Exception e) { log.error(e.toString()+" be Kopierversuch: "+(tryCounter+2)); }
                        Thread.sleep(1000);
                     }
                  }
                  else
                  {
                     // If the target exists, this waits while it is still shorter than the source,
                     // polling once a second for up to 60 seconds. For example, a 0-byte target of
                     // a 5000-byte source is polled until it reaches 5000 bytes or 60 polls pass.
                     for ( Integer tryCounter=0; newFile.length() < fileutil.length() && tryCounter < 60; tryCounter++ )
                     {
                        log.debug("Länge der zu kopierenden Datei ist : "+newFile.length());
                        log.debug(tryCounter+". Versuch");
                        Thread.sleep(1000);
                     }
                  }
                  // From here on, content holds the target path in the DMS exchange folder rather
                  // than the name sent by the caller.
                  file.addContent(new Element("content").setContent(XmlHelper.AsCDATA(targetFile)));
                  // The source folder is cleared of older files again once the copy is done.
                  pbh.DeleteOlderFiles(pr.getSelmevioBauExchangeFolder().trim());
               }
               else
               {
                  file.addContent(new Element("content").setContent(XmlHelper.AsCDATA(elFile.getChild("content").getTextTrim())));
               }

               Element keyset = null;
               // Without the net version, the keyset is looked up in the database from probaugid.
               // With it, the input's keyset child is cloned, because a jdom element that already
               // has a parent cannot be added to another one.
               if ( pr.isUseNetVersion() == false )
               {
                  log.debug("nach Datenbank öffnen!");
                  // Element keyset
                  log.debug("Id : "+elFile.getChild("probaugid").getTextTrim());
                  // probaugid must hold at least 23 characters. Characters 0-3 are the year as a
                  // number, 4-7 the og text, and 8-22 the az as a number. A shorter id throws in
                  // substring, and a non-digit in a numeric span throws in parse. Both end in the
                  // catch and are passed on to the caller.
                  Integer jahr = Integer.parseInt(elFile.getChild("probaugid").getTextTrim().substring(0,4));
                  log.debug("nach jahr lesen!");
                  String og = elFile.getChild("probaugid").getTextTrim().substring(4,8);
                  log.debug("nach og lesen!");
                  // For example, characters 8 to 22 holding "000000000000123" parse to az 123.
                  Long az = Long.parseLong(elFile.getChild("probaugid").getTextTrim().substring(8,23));
                  log.debug("nach az lesen!");
                  // A null result leaves the keyset out of the file element.
                  keyset = pbh.getDMSNodesVorgang (jahr, og, az, "");
               }
               else
               {
                  // A missing keyset child gives null here, and clone then throws, which the catch
                  // passes on.
                  keyset = (Element) elFile.getChild("keyset").clone();
               }
               if ( keyset != null )
               {
                  file.addContent(keyset);
               }
               // Closed before the file element is attached. The finally call then finds dbmain
               // null and does nothing.
               CloseDatabase ();

               root.addContent(file);
            } catch (Exception e) { log.error(e.toString()); throw e; }
            finally { CloseDatabase (); }
      }
      // Reached only without an exception, so DocID changes only when a job is actually returned.
      DocID = guid;
      doc.addContent(root);
      return doc;
   }

   /**
    * Handles chunked uploads in two modes chosen by pr.asPart(). With asPart false, each base64
    * chunk is decoded and appended to a local file under LocAppData. Calls before the last return
    * a "putfilepart" job naming that file, and the last call copies it to the exchange folder,
    * removes the local copy and returns a full "putfile" job. With asPart true, each chunk is
    * passed on inside a "putfilepart" job.
    */
   public Document CreatePutFilePartDocument (Element job) throws Exception
   {
      String guid = new RandomGUID().toString();
      // geloescht and i drive the retry loop that removes the assembled local file.
      Boolean geloescht = false;
      int i = 0;
      Document doc = new Document();
      // root gets its name element only inside the branches below. With no file element the job
      // goes out without a name; a failure is passed on to the caller.
      Element root = new Element("job");
      if (job.getChild("file") != null) {
         log.debug("Datei wurde angehaengt!");
            try {
               // Element dokument
               Element elFile = job.getChild("file");

               log.debug("Vor Datenbank öffnen!");
               OpenDatabase ();
               log.debug("nach Datenbank öffnen!");
               String config = "de.selmevio.service.dmsservice.configfile";
               if (pr.getClient() != null) {
                  config += "."+pr.getClient();
               }
               ProBaugHelper pbh = new ProBaugHelper(dbmain, new ProBaugPreferences(config));

               if ( pr.asPart() == false )
               {
                  String mfile = "";
                  // Ermittle Verzeichnis in AppData
                  if ( job.getChild("sourcefile").getTextTrim().equalsIgnoreCase("") )
                  {
                     log.debug("Ermittel Verzeichnis in AppData");
                     mfile = pr.getLocAppData()+File.separator+guid+"_"+fileName(elFile.getChild("name").getTextTrim());
                  }
                  else
                  {
                     mfile = pr.getLocAppData()+File.separator+fileName(job.getChild("sourcefile").getTextTrim());
                  }
                  FileUtil fileutil = new FileUtil(mfile, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());

                  BASE64Decoder decoder = new BASE64Decoder();
                  // Chunks are appended in call order, so the caller must send them in sequence. A
                  // repeated chunk is appended twice.
                  byte[] bytes = decoder.decodeBuffer(elFile.getChild("content").getTextTrim());
                  log.debug("Speichern des Blocks");
                  fileutil.saveBytesToFileAppend (bytes);

                  // Wenn nicht das Dateiende erreicht ist, dann einfach den Auftrag zurückgeben
                  if ( job.getChild("eof").getTextTrim().compareToIgnoreCase("wahr") != 0 )
                  {
                     log.debug("Datei wurde noch nicht komplett übertragen");
                     root.addContent(new Element("name").setText("putfilepart"));
                     // The full local path is handed back so the caller can name it as sourcefile
                     // with the next chunk.
                     root.addContent(new Element("sourcefile").setText(mfile));
                  }
                  // sonst den AuftragsString zusammenbauen
                  else
                  {
                     log.debug("!!! Datei wurde komlett übetragen !!!");
                     // savefile is named with this call's fresh guid, taken before any non-empty
                     // extdocumentid replaces guid further down. So the exchange file name and
                     // DocID can differ.
                     String savefile = pr.getExchangeFolder()+File.separator+guid+"_"+fileName(elFile.getChild("name").getTextTrim());
                     // A copy failure is not caught here. It goes to the outer catch, which passes
                     // it on and leaves the local file in place.
                     fileutil.copyTo(savefile, pr.getLmCompatibility());
                     // Up to 20 delete attempts, 100 ms apart, which is about two seconds. If all
                     // of them fail, the local file stays and the putfile job is still built.
                     while ( geloescht == false && i < 20 )
                     {
                        try
                        {
                           fileutil.delete();
                           geloescht = true;
                        }
                        catch (Exception e)
                        {
                           log.debug("Löschen fehlgeschlagen "+i);
                           i++;
                           Thread.sleep(100);
                        }
                     }
                     root.addContent(new Element("name").setText("putfile"));
                     Element file = new Element("file");
                     log.debug("extdocumentid = "+guid);
                     // As in CreatePutFileDocument, a non-empty extdocumentid becomes both the
                     // output id and the value stored in DocID.
                     if ( elFile.getChild("extdocumentid").getTextTrim().compareTo("") != 0 )
                     {
                        file.addContent(new Element("extdocumentid").setText(elFile.getChild("extdocumentid").getTextTrim()));
                        guid = elFile.getChild("extdocumentid").getTextTrim();
                     }
                     else
                     {
                        file.addContent(new Element("extdocumentid").setText(guid));
                     }
                     log.debug("parentid = "+elFile.getChild("extfolderid").getTextTrim());
                     file.addContent(new Element("parentid").setText(elFile.getChild("extfolderid").getTextTrim()));
                     log.debug("name = "+elFile.getChild("name").getTextTrim());
                     file.addContent(new Element("name").setContent(XmlHelper.AsCDATA(elFile.getChild("name").getTextTrim())));
                     log.debug("titel = "+elFile.getChild("titel").getTextTrim());
                     file.addContent(new Element("titel").setContent(XmlHelper.AsCDATA(elFile.getChild("titel").getTextTrim())));
                     log.debug("pr.isDirectFileAccess(): "+pr.isDirectFileAccess());
                     log.debug("pr.getExchangeFolder(): "+pr.getExchangeFolder());
                     // content points to the assembled file in the exchange folder, not to the
                     // chunk data.
                     file.addContent(new Element("content").setContent(XmlHelper.AsCDATA(savefile)));

                     Element keyset = null;
                     // Same keyset rule as in CreatePutFileDocument, including the probaugid
                     // layout of year, og and az at characters 0-3, 4-7 and 8-22.
                     if ( pr.isUseNetVersion() == false )
                     {
                        log.debug("nach Datenbank öffnen!");
                        // Element keyset
                        log.debug("Id : "+elFile.getChild("probaugid").getTextTrim());
                        Integer jahr = Integer.parseInt(elFile.getChild("probaugid").getTextTrim().substring(0,4));
                        log.debug("nach jahr lesen!");
                        String og = elFile.getChild("probaugid").getTextTrim().substring(4,8);
                        log.debug("nach og lesen!");
                        Long az = Long.parseLong(elFile.getChild("probaugid").getTextTrim().substring(8,23));
                        log.debug("nach az lesen!");
                        keyset = pbh.getDMSNodesVorgang (jahr, og, az, "");
                     }
                     else
                     {
                        keyset = (Element) elFile.getChild("keyset").clone();
                     }
                     if ( keyset != null )
                     {
                        file.addContent(keyset);
                     }
                     root.addContent(file);
                  }
               }
               else
               {
                  // In part mode each chunk goes out unchanged, and the receiving side assembles
                  // the file.
                  root.addContent(new Element("name").setText("putfilepart"));
                  if (job.getChild("file") != null) {
                     log.debug("Datei wurde angehaengt!");
                        try {
                           Element file = new Element("file");
                           if ( elFile.getChild("extdocumentid").getTextTrim().compareTo("") != 0 )
                           {
                              file.addContent(new Element("extdocumentid").setText(elFile.getChild("extdocumentid").getTextTrim()));
                              guid = elFile.getChild("extdocumentid").getTextTrim();
                           }
                           else
                           {
                              file.addContent(new Element("extdocumentid").setText(guid));
                           }
                           file.addContent(new Element("parentid").setText(elFile.getChild("extfolderid").getTextTrim()));
                           file.addContent(new Element("name").setContent(XmlHelper.AsCDATA(elFile.getChild("name").getTextTrim())));
                           file.addContent(new Element("titel").setContent(XmlHelper.AsCDATA(elFile.getChild("titel").getTextTrim())));
                           // The content chunk text is copied as received, destinationfile comes
                           // from the job's sourcefile, and partsize is forwarded.
                           file.addContent(new Element("content").setContent(XmlHelper.AsCDATA(elFile.getChild("content").getTextTrim())));
                           file.addContent(new Element("destinationfile").setContent(XmlHelper.AsCDATA(job.getChild("sourcefile").getTextTrim())));
                           file.addContent(new Element("partsize").setContent(XmlHelper.AsCDATA(job.getChild("partsize").getTextTrim())));
                           // eof is mapped to J for "wahr" in any letter case and to N otherwise.
                           if ( job.getChild("eof").getTextTrim().equalsIgnoreCase("wahr") )
                           {
                              file.addContent(new Element("eof").addContent("J"));
                           }
                           else
                           {
                              file.addContent(new Element("eof").addContent("N"));
                           }
                           // The keyset is attached only to the final part, so earlier parts skip
                           // both the database lookup and the probaugid parsing.
                           if ( job.getChild("eof").getTextTrim().compareToIgnoreCase("wahr") == 0 )
                           {
                              Element keyset = null;
                              if ( pr.isUseNetVersion() == false )
                              {
                                 log.debug("nach Datenbank öffnen!");
                                 // Element keyset
                                 log.debug("Id : "+elFile.getChild("probaugid").getTextTrim());
                                 Integer jahr = Integer.parseInt(elFile.getChild("probaugid").getTextTrim().substring(0,4));
                                 log.debug("nach jahr lesen!");
                                 String og = elFile.getChild("probaugid").getTextTrim().substring(4,8);
                                 log.debug("nach og lesen!");
                                 Long az = Long.parseLong(elFile.getChild("probaugid").getTextTrim().substring(8,23));
                                 log.debug("nach az lesen!");
                                 keyset = pbh.getDMSNodesVorgang (jahr, og, az, "");
                              }
                              else
                              {
                                 keyset = (Element) elFile.getChild("keyset").clone();
                              }
                              if ( keyset != null )
                              {
                                 file.addContent(keyset);
                              }
                           }
                           root.addContent(file);
                        } catch (Exception e) { log.error(e.toString()); throw e; }
                  }
               }

               log.debug("Vor Datenbank schließen!");
               // Explicit close on the normal path. The finally repeats it for the exception path,
               // where it matters.
               CloseDatabase ();
               log.debug("nach Datenbank schließen!");
            } catch (Exception e) { log.error(e.toString()); throw e; }
            finally { CloseDatabase (); }
      }
      // Set only when no exception occurred. Its value is the extdocumentid when one was given, or
      // else this call's guid.
      DocID = guid;
      doc.addContent(root);
      return doc;
   }

   /**
    * Builds a "putfolder" job with name, ids and a comma-separated "verfahren" list. The list
    * comes from the media-group tables for the folder, or, for some negative ids without a match,
    * from the installed Fachschalen.
    */
   public Document CreatePutFolderDocument (Element job) throws Exception
   {
      int i = 0;
      String fachschalen = "";
      String mtext = "";
      Document doc = new Document();
      Element root = new Element("job");
      root.addContent(new Element("name").setText("putfolder"));
      if (job.getChild("folder") != null) {
         log.debug("Folder wurde angehaengt!");
            try {
               Element elFolder = job.getChild("folder");
               Element folder = new Element("folder");
               // extfolderid must parse as an int. Otherwise the catch logs the failure and passes
               // it on to the caller. This int value is what is joined into the
               // SQL below.
               int folderId = Integer.parseInt(elFolder.getChild("extfolderid").getTextTrim());
               folder.addContent(new Element("name").setContent(XmlHelper.AsCDATA(elFolder.getChild("name").getTextTrim())));
               folder.addContent(new Element("extfolderid").setText(elFolder.getChild("extfolderid").getTextTrim()));
               folder.addContent(new Element("parentid").setText(elFolder.getChild("parentfolderid").getTextTrim()));
               log.debug("Vor Datenbank öffnen!");
               OpenDatabase ();
               log.debug("nach Datenbank öffnen!");
               // Net version: each distinct Verfahren linked to the folder number is mapped to an
               // id and appended with a leading comma. For example, rows mapping to 2 and 5 give
               // ",2,5".
               if ( pr.isUseNetVersion() == true )
               {
                  boolean gefunden = false;
                  String sqlstr = "SELECT DISTINCT Verfahren FROM PBPMediengruppe WHERE Id IN (SELECT MedienGruppe_Key1 FROM PBPMediengruppeOrdner WHERE Ordner_Key1 IN (SELECT Id FROM PBPMedienordner WHERE Nr = "+folderId+")) ORDER BY Verfahren"; 
                  log.debug(sqlstr);
                  Statement stmt = dbmain.getActiveStatement();
                  ResultSet rs = stmt.executeQuery(sqlstr);
                  while ( rs.next() ) { 
                     gefunden = true;
                     int iID = ProBaugAllgNg.getFachschalenID(Helper.getStringValue(rs,1));
                     fachschalen += ","+iID;
                  }
               // Drops the leading comma, so ",2,5" becomes "2,5". An empty result stays empty.
               if (fachschalen.length() > 0) {
                     fachschalen = fachschalen.substring(1);
                  }	  
                  // Used only when no row matched and the id is negative. -999, -2 and any other
                  // unlisted negative give "1". -9 and -8 give the installed Fachschalen from 2
                  // upward, and -7 to -3 and -1 give all installed ones. A non-negative id without
                  // rows leaves verfahren empty.
                  if ( gefunden == false && folderId < 0 )
                  {
                     switch (folderId) {
                        case -999 : fachschalen = "1"; break;
                        case -9 : fachschalen = getInstalledFachschalen(2); break;
                        case -8 : fachschalen = getInstalledFachschalen(2); break;
                        case -7 : fachschalen = getInstalledFachschalen(); break;
                        case -6 : fachschalen = getInstalledFachschalen(); break;
                        case -5 : fachschalen = getInstalledFachschalen(); break;
                        case -4 : fachschalen = getInstalledFachschalen(); break;
                        case -3 : fachschalen = getInstalledFachschalen(); break;
                        case -1 : fachschalen = getInstalledFachschalen(); break;
                        default : fachschalen = "1";
                     }
                  }
                  dbmain.releaseStatement(stmt);
               
               }
               else
               {
                  // Older schema: the first MEDGRP row whose FELD1 equals the folder id is read,
                  // and its fourth column is a string of per-position flags.
                  String sqlstr = "SELECT * FROM MEDGRP WHERE FELD1 = "+folderId; 
                  log.debug(sqlstr);
                  Statement stmt = dbmain.getActiveStatement();
                  ResultSet rs = stmt.executeQuery(sqlstr);
                  if ( rs.next() ) { 
                     String config = "de.selmevio.service.dmsservice.configfile";
                     if (pr.getClient() != null) {
                        config += "."+pr.getClient();
                     }
                     ProBaugHelper pbh = new ProBaugHelper(dbmain, new ProBaugPreferences(config));
                     mtext = Helper.getStringValue(rs, 4);
                     // Position i counts when its character is "1" and Fachschale i+1 is
                     // installed, and only the first 13 positions are looked at. For example,
                     // "1010" with 1 and 3 installed gives "1,3".
                     for ( i=0; i < mtext.length() && i < 13; i++ )
                     {
                        if ( pbh.IsFachschaleInstalled(i+1) && (mtext.substring(i, i+1)).equalsIgnoreCase("1") )
                        {
                           fachschalen += ","+(i+1);
                        }
                     }
                     if (fachschalen.length() > 0) {
                        fachschalen = fachschalen.substring(1);
                     }
                  } else if ( folderId < 0 ) {
                     switch (folderId) {
                        case -999 : fachschalen = "1"; break;
                        case -9 : fachschalen = getInstalledFachschalen(2); break;
                        case -8 : fachschalen = getInstalledFachschalen(2); break;
                        case -7 : fachschalen = getInstalledFachschalen(); break;
                        case -6 : fachschalen = getInstalledFachschalen(); break;
                        case -5 : fachschalen = getInstalledFachschalen(); break;
                        case -4 : fachschalen = getInstalledFachschalen(); break;
                        case -3 : fachschalen = getInstalledFachschalen(); break;
                        case -1 : fachschalen = getInstalledFachschalen(); break;
                        default : fachschalen = "1";
                     }
                  }
                  dbmain.releaseStatement(stmt);
               
                  
               }

               log.debug("Vor Datenbank schließen!");
               CloseDatabase ();
               log.debug("nach Datenbank schließen!");
               // verfahren can be an empty string when nothing matched and the id is not negative.
               folder.addContent(new Element("verfahren").setText(fachschalen));
               root.addContent(folder);
            } catch (Exception e) { log.error(e.toString()); throw e; }
            finally { CloseDatabase (); }

      }
      doc.addContent(root);
      return doc;
   }

   /**
    * Builds a "changefolder" job. Any failure while reading the folder fields is logged at info
    * level and swallowed, and since the folder element is attached last, the job then holds only
    * its name.
    */
   public Document CreateChangeFolderDocument (Element job) throws Exception
   {
      Document doc = new Document();
      Element root = new Element("job");
      root.addContent(new Element("name").setText("changefolder"));
      if (job.getChild("folder") != null) {
         log.debug("Folder wurde geändert!");
            try {
               Element elFolder = job.getChild("folder");
               Element folder = new Element("folder");
               folder.addContent(new Element("name").setContent(XmlHelper.AsCDATA(elFolder.getChild("name").getTextTrim())));
               folder.addContent(new Element("extfolderid").setText(elFolder.getChild("extfolderid").getTextTrim()));
               folder.addContent(new Element("parentid").setText(elFolder.getChild("parentfolderid").getTextTrim()));
               root.addContent(folder);
            } catch (Exception e) { log.info(e.toString()); }

      }
      doc.addContent(root);
      return doc;
   }

   /**
    * Builds an "updatefileinfo" job. The file child and its extdocumentid, name, titel and caption
    * children must all exist, or the method throws. name and titel appear twice: as CDATA inside
    * file, and as plain text on the root, where name goes out as filename.
    */
   public Document CreateUpdateFileInfo(Element job) throws Exception
   {
      Document doc = new Document();

      // Element dokument
      Element elFile = job.getChild("file");

      Element root = new Element("job");
      Element file = new Element("file");
      file.addContent(new Element("extdocumentid").setText(elFile.getChild("extdocumentid").getTextTrim()));
      file.addContent(new Element("name").setContent(XmlHelper.AsCDATA(elFile.getChild("name").getTextTrim())));
      file.addContent(new Element("titel").setContent(XmlHelper.AsCDATA(elFile.getChild("titel").getTextTrim())));
      root.addContent(new Element("name").setText("updatefileinfo"));
      root.addContent(new Element("extdocumentid").setText(elFile.getChild("extdocumentid").getTextTrim()));
      root.addContent(new Element("caption").setText(elFile.getChild("caption").getTextTrim()));
      root.addContent(new Element("titel").setText(elFile.getChild("titel").getTextTrim()));
      root.addContent(new Element("filename").setText(elFile.getChild("name").getTextTrim()));
      root.addContent(file);
      doc.addContent(root);
      return doc;
   }

   /**
    * Builds a "filesize" job for one document id.
    */
   public Document CreateFilesize (Element job) throws Exception
   {
      Document doc = new Document();
      Element root = new Element("job");
      root.addContent(new Element("name").setText("filesize"));
      root.addContent(new Element("extdocumentid").setText(job.getChild("extdocumentid").getTextTrim()));

      doc.addContent(root);
      return doc;
   }

   /**
    * Returns the installed Fachschalen as a comma-separated id list and needs an open dbmain.
    * Callers such as CreatePutFolderDocument use it while their connection is open.
    */
   public String getInstalledFachschalen ()
   {
      int i = 0;
      String fachschalen = "";
      if ( pr.isUseNetVersion() == false )
      {
         // Older schema: for ids 1 to 13, a query on that id's BG10 table is tried. A query that
         // runs counts as installed, and an exception counts as not installed.
         for ( i=1; i <= 13; i++ )
         {
            try {
               String sqlstr = "SELECT MIN(FELD1) FROM BG10"+ProBaugHelper.getTabellenZusatz(i);
               log.debug(sqlstr);
               Statement stmt = dbmain.getActiveStatement();
               try {
                  stmt.executeQuery(sqlstr);
               } finally {
                  dbmain.releaseStatement(stmt);
               }
               // Reached only when the query did not throw.
               fachschalen += ","+i;
            } catch (Exception e) { log.debug("folgende Fachschale ist nicht installiert: "+i); }
         }
      }
      else
      {
            // Net version: every distinct Verfahren in PBPVerfahrensart is mapped to its id. A
            // failure partway keeps the ids gathered before it.
            try {
               String sqlstr = "SELECT DISTINCT Verfahren FROM PBPVerfahrensart ORDER BY Verfahren"; 
               log.debug(sqlstr);
               Statement stmt = dbmain.getActiveStatement();
               ResultSet rs = stmt.executeQuery(sqlstr);
               while ( rs.next() ) { 
                  fachschalen += ","+ProBaugAllgNg.getFachschalenID(Helper.getStringValue(rs,1));
               }
               dbmain.releaseStatement(stmt);
            } catch (Exception e) { log.debug("folgende Fachschale ist nicht installiert: "+i); }
      }
      if (fachschalen.length() > 0) {
         fachschalen = fachschalen.substring(1);
      }
      return fachschalen;
   }

   /**
    * Same as the other overload, but only for ids from abverfahren up to 13. An abverfahren above
    * 13 skips the loop and returns "".
    */
   public String getInstalledFachschalen (int abverfahren)
   {
      int i = 0;
      String fachschalen = "";
      for ( i=abverfahren; i <= 13; i++ )
      {
         if ( pr.isUseNetVersion() == false )
         {
            try {
               // Older schema: each id from abverfahren to 13 is probed with one query, and the id
               // is added only when that query runs without an exception.
               String sqlstr = "SELECT MIN(FELD1) FROM BG10"+ProBaugHelper.getTabellenZusatz(i);
               log.debug(sqlstr);
               Statement stmt = dbmain.getActiveStatement();
               try {
                  stmt.executeQuery(sqlstr);
               } finally {
                  dbmain.releaseStatement(stmt);
               }
               fachschalen += ","+i;
            } catch (Exception e) { log.debug("folgende Fachschale ist nicht installiert: "+i); }
         }
         else
         {
            try {
               String sqlstr = "SELECT DISTINCT Verfahren FROM PBPVerfahren ORDER BY Verfahren"; 
               log.debug(sqlstr);
               Statement stmt = dbmain.getActiveStatement();
               ResultSet rs = stmt.executeQuery(sqlstr);
               while ( rs.next() ) { 
                  int iID = ProBaugAllgNg.getFachschalenID(Helper.getStringValue(rs,1));
                  // In the net branch the lower bound is applied by comparing each mapped id
                  // rather than through the loop counter.
                  if ( iID >= abverfahren )
                  {
                     fachschalen += ","+ProBaugAllgNg.getFachschalenID(Helper.getStringValue(rs,1));
                  }
               }
               dbmain.releaseStatement(stmt);
            } catch (Exception e) { log.debug("folgende Fachschale ist nicht installiert: "+i); }
            // Ends the loop after the first pass, so in the net branch the query runs once and
            // yields each matching id once.
            break;
         }
      }
      // Drops the leading comma, so ",2,3" becomes "2,3".
      if (fachschalen.length() > 0) {
         fachschalen = fachschalen.substring(1);
      }
      return fachschalen;
   }
}
