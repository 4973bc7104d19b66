/*
 * Serves document-management requests: each doJob or computeXml call loads a preferences file
 * (optionally per client), builds the handler class matching the configured DMS type by
 * reflection, and copies any configured proxy settings into JVM system properties. It then parses
 * the request XML. doJob invokes the public method whose name equals the request's name child, and
 * computeXml passes the root element to the handler. Almost all job methods forward to the shared
 * dmshandler field, so they depend on the call that set it just before. GetParticipations reads
 * participation rows from either the legacy BAUT2 tables or the PBS tables and returns them as a
 * stellungnahmen XML document.
 */
package de.selmevio.service.dmsservice;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.service.Service;
import de.selmevio.service.dmsservice.dms.handler.Handler;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugHelperClassesNg;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugVorgangNg;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class DMSService extends Service {
  
  private static final Logger log = Logger.getLogger(DMSService.class);
  

  /**
   * Replaced on every doJobClient, computeXmlClient and GetParticipations call, so it always holds
   * the preferences of the most recent request on this instance.
   */
  private DMSServicePreferences pr;
  /**
   * Assigned only in doJobClient and computeXmlClient, after the DMS type check passes; the job
   * methods below dereference it without creating it.
   */
  private Handler dmshandler;

  @Override
  public void RegisterService(String AdminServiceURL, String ServiceName) throws Exception{
    // The job methods further down (archiv, putfile and so on) are not in this list; they are
    // reached through doJob, which picks them by name via reflection.
    String allowedMethods = "GetVersionInfo,doJob,computeXml,GetParticipations";
    List<String> languageSpecificTypes = new ArrayList<String>();
    languageSpecificTypes.add("de.selmevio.allg.util.URLIdDataSource");
    super.RegisterService(AdminServiceURL, DMSService.class.getName(), ServiceName, allowedMethods, languageSpecificTypes, false);
  }

  @Override
  public void UnRegisterService(String AdminServiceURL, String ServiceName) throws Exception{
    super.UnRegisterService(AdminServiceURL, ServiceName );  
  }
  
  public DMSService(Boolean byRegister) throws Exception
  {
    // Sets the identity fields that GetVersionInfo reports; the no-argument constructor sets the
    // same values.
    super();
    COMPANYNAME = "Selmevio Herten GmbH";
    APPNAME = "SelmevioDMSService";
    VERSION = "1.0";
    MAJOR = "0";
    MINOR = "0";
    BUILD = "";
    INTERNALNAME = "DMSService";
    DESCRIPTION = "Selmevio DMSService";
  }
  
  public DMSService() throws Exception {
    super();
    COMPANYNAME = "Selmevio Herten GmbH";
    APPNAME = "SelmevioDMSService";
    VERSION = "1.0";
    MAJOR = "0";
    MINOR = "0";
    BUILD = "";
    INTERNALNAME = "DMSService";
    DESCRIPTION = "Selmevio DMSService";
  }

  /**
   * Builds the XML by concatenating the identity fields, e.g. VERSION "1.0" becomes
   * <VERSION>1.0</VERSION>; the values are inserted as they are, without escaping.
   */
  public String GetVersionInfo(){
    log.debug("received GetVersionInfo request");
    String ret = "";
    ret = "<VERSIONINFO>";
    ret += "<COMPNAME>" + COMPANYNAME + "</COMPNAME>";  
    ret += "<APPNAME>" + APPNAME + "</APPNAME>";  
    ret += "<VERSION>" + VERSION + "</VERSION>";  
    ret += "<MAJOR>" + MAJOR + "</MAJOR>";  
    ret += "<MINOR>" + MINOR + "</MINOR>";  
    ret += "<BUILD>" + BUILD + "</BUILD>";  
    ret += "<INTERNALNAME>" + INTERNALNAME + "</INTERNALNAME>";  
    ret += "<DESCRIPTION>" + DESCRIPTION + "</DESCRIPTION>";  
    ret += "</VERSIONINFO>";  
    return ret;
  }

  
  public String doJob(String xml) throws Exception {
    // A null client makes doJobClient use the default configuration name without a suffix.
    return doJobClient(xml, null);
  }
  
  public String doJobClient(String xml, String client) throws Exception {

    String ret = "";
    String config = "de.selmevio.service.dmsservice.configfile";
    // The client name becomes a suffix of the configuration name, e.g. client "abc" gives
    // "de.selmevio.service.dmsservice.configfile.abc".
    if (client != null) config = config + "." + client;
    pr = new DMSServicePreferences(config);
    
    
    // An empty DMS type sends control to the else branch, which throws before any handler is built
    // or any XML is parsed.
    if (pr.getDmsTyp().compareTo("") != 0) {

      // Must run after pr is loaded, because getDMSHandler reads the type and passes pr to the
      // handler constructor. It sits outside the try, so an unknown type or a failing constructor
      // propagates unwrapped instead of through the doJob message below.
      dmshandler = getDMSHandler();
      
      //WebproxySystemparameter Session
      if ((pr.getProxyHost() != null) && (!pr.getProxyHost().equals(""))) {
        // These are JVM-wide system properties. This method sets them only when a value is
        // non-empty and does not clear them, so values from an earlier request stay in effect for
        // later ones.
        System.setProperty("http.proxyHost", pr.getProxyHost());
        System.setProperty("https.proxyHost", pr.getProxyHost());
      }
      if ((pr.getProxyPort() != null) && (!pr.getProxyPort().equals(""))) {
        System.setProperty("http.proxyPort", pr.getProxyPort());
        System.setProperty("https.proxyPort", pr.getProxyPort());
      }
      if ((pr.getProxyUser() != null) && (!pr.getProxyUser().equals(""))) {
        System.setProperty("http.proxyUser", pr.getProxyUser());
        System.setProperty("https.proxyUser", pr.getProxyUser());
      }
      if ((pr.getProxyPassword() != null) && (!pr.getProxyPassword().equals(""))) {
        System.setProperty("http.proxyPassword", pr.getProxyPassword());
        System.setProperty("https.proxyPassword", pr.getProxyPassword());
      }
      
      try {
        // With the Net version off, a UTF-8 declaration is prepended. With it on, the string is
        // parsed as received. In both cases it is encoded as UTF-8 bytes below.
        if (!pr.isUseNetVersion())
          xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml;
        log.debug("XML: =" + xml);
        SAXBuilder builder = new SAXBuilder();
        byte[] stringBytes;

        stringBytes = xml.getBytes("UTF-8");

        ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
        Document input = builder.build(bais);
        Element inputroot = input.getRootElement();
        // The request root must have a name child; if it is missing, getChild returns null and the
        // resulting NullPointerException is reported by the catch below. Example:
        // <job><name>putfile</name>...</job> gives jobname "putfile".
        String jobname = inputroot.getChild("name").getTextTrim();
        log.debug("Jobname = " + jobname);

        // Passende Methode für Job bestimmen
        Class<?> train[] = { Element.class };
        // Looks up a public method (inherited ones included) with exactly this name,
        // case-sensitive, and a single Element parameter. "putfile" finds putfile(Element), while
        // "putFile" throws NoSuchMethodException, which is caught below.
        Method method = getClass().getMethod(jobname, train);
        Object arglist[] = { inputroot };
        // The whole root element is handed to the job method, and its return value is cast to
        // String as the service response.
        ret = (String) method.invoke(this, arglist);
      } catch (Exception e) {
        // Method.invoke wraps exceptions thrown by the job in InvocationTargetException, so the
        // cause holds the handler's own error. Parse errors without a cause are reported as
        // themselves.
        Throwable cause = e.getCause() != null ? e.getCause() : e;
        log.error("Fehler in doJob -> Auftrag konnte nicht verarbeitet werden");
        log.error(cause.toString());
        log.error("xml = " + xml);
        // Only the cause's text is carried over; the new exception is created without the original
        // as its cause.
        throw new Exception("Fehler in doJob -> Auftrag konnte nicht verarbeitet werden: " + cause.toString());
      }
    } else {
      // Logs the configuration name that lacked a DMS type, so the faulty file can be found.
      log.error("Config fehlerhaft: " + config);
      log.error("kein DmsTyp angegeben.");
      throw new Exception("Fehler in doJob -> Config fehlerhaft: " + config);
    }
    return ret;
  }

  public String computeXml(String xml) throws Exception {
    // Same configuration handling as doJob, but the parsed root goes straight to the handler's
    // computeXml instead of a named job method.
    return computeXmlClient(xml, null);
  }

  public String computeXmlClient(String xml, String client) throws Exception {
    String ret = "";
    String config = "de.selmevio.service.dmsservice.configfile";
    if (client != null) config = config + "." + client;
    pr = new DMSServicePreferences(config);

    if (pr.getDmsTyp().compareTo("") != 0) {

      dmshandler = getDMSHandler();
    
      //WebproxySystemparameter Session
      if ((pr.getProxyHost() != null) && (!pr.getProxyHost().equals(""))) {
        System.setProperty("http.proxyHost", pr.getProxyHost());
        System.setProperty("https.proxyHost", pr.getProxyHost());
      }
      if ((pr.getProxyPort() != null) && (!pr.getProxyPort().equals(""))) {
        System.setProperty("http.proxyPort", pr.getProxyPort());
        System.setProperty("https.proxyPort", pr.getProxyPort());
      }
      if ((pr.getProxyUser() != null) && (!pr.getProxyUser().equals(""))) {
        System.setProperty("http.proxyUser", pr.getProxyUser());
        System.setProperty("https.proxyUser", pr.getProxyUser());
      }
      if ((pr.getProxyPassword() != null) && (!pr.getProxyPassword().equals(""))) {
        System.setProperty("http.proxyPassword", pr.getProxyPassword());
        System.setProperty("https.proxyPassword", pr.getProxyPassword());
      }
      
      log.debug("XML: =" + xml);
      try {
        SAXBuilder builder = new SAXBuilder();
        byte[] stringBytes;
        // The charset is chosen by a case-sensitive substring search over the whole request, so
        // the bytes match the encoding the parser will read from the declaration.
        // encoding="windows-1252" uses windows-1252, "ISO-8859-1" uses ISO-8859-1, and a lowercase
        // "iso-8859-1" falls through to UTF-8.
        if (xml.contains("windows-1252"))
          stringBytes = xml.getBytes("windows-1252");
        else if (xml.contains("ISO-8859-1"))
          stringBytes = xml.getBytes("ISO-8859-1");
        else
          stringBytes = xml.getBytes("UTF-8");

        ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
        Document input = builder.build(bais);
        Element inputroot = input.getRootElement();
        // No reflection here; the handler class chosen by the DMS type decides how the element is
        // processed.
        ret = dmshandler.computeXml(inputroot);
      } catch (Exception e) {
        Throwable cause = e.getCause() != null ? e.getCause() : e;
        log.error("Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden");
        log.error(cause.toString());
        log.error("xml = " + xml);
        throw new Exception("Fehler in computeXml -> Auftrag konnte nicht verarbeitet werden: " + cause.toString());
      }
    } else {
      log.error("Config fehlerhaft: " + config);
      log.error("kein DmsTyp angegeben.");
      throw new Exception("Fehler in computeXml -> Config fehlerhaft: " + config);
    }
    
    return ret;
  }
  
  
  /**
   * Looks up one PBPErgebnisart row by Id and copies its fields into a new Ergebnisart. If no row
   * matches, the object comes back as created by the factory.
   */
  public ProBaugHelperClassesNg.Ergebnisart leseErgebnisart(DBMain dbmain, String Id, Boolean LeseUeberId) throws SQLException {

    log.debug("start leseErgebnisarten");

    ProBaugHelperClassesNg.Ergebnisart ergebnisart = new ProBaugHelperClassesNg().Ergebnisartfactory();

    // An empty or whitespace-only Id skips the query entirely, so callers always receive a
    // non-null object.
    if (!Id.trim().equalsIgnoreCase("")) {

      String sqlstr;
      sqlstr = "SELECT Id, Kuerzel, Bezeichnung, Konzentrationswirkung ";
      sqlstr += "FROM PBPErgebnisart WHERE Id = ?";
      log.debug(sqlstr);

      PreparedStatement stmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
      stmt.setString(1, Id);
      ResultSet rs = stmt.executeQuery();
      // Only the first matching row is used.
      if (rs.next()) {
        ergebnisart.setArtId(Helper.getStringValue(rs, "Id"));
        ergebnisart.setKuerzel(Helper.getStringValue(rs, "Kuerzel"));
        ergebnisart.setBezeichnung(Helper.getStringValue(rs, "Bezeichnung"));
        ergebnisart.setKonzentrationswirkung(Helper.getBooleanValue(rs, "Konzentrationswirkung"));
      }
      stmt.close();
      log.debug("end leseErgebnisarten");
    }
    return ergebnisart;
  }

  /**
   * Always uses the default configuration without a client suffix and opens its own DBMain
   * connection from the connection settings in that file. The arguments are file number (az),
   * Obergruppe (og) and year; the legacy queries bind them in the order year, og, az.
   */
  public String GetParticipations(String az, String og, String jahr) throws Exception {
    Document doc = new Document();
    String config = "de.selmevio.service.dmsservice.configfile";
    pr = new DMSServicePreferences(config);
    DBMain dbmain = new DBMain(pr.getDriverClass(), pr.getConnectionUrl(), pr.getConnectionUser(), pr.getConnectionPassword());
    
    // Auto-commit is switched off on the new connection; this method only runs SELECT statements
    // and issues no commit.
    dbmain.getActiveConnection().setAutoCommit(false);
    String sqlstr = "";
    log.debug("start addStellungnahmenZuAntragInDom");
    // fuege Root-Element in Dom ein
    log.debug("fuege Root-Element in Dom ein");
    Element mainElement = new Element("stellungnahmen");
    
    if (!pr.isUseNetVersion()) {
      // Filters by year, og and az in FELD1 to FELD3 and requires FELD14 = 1. Unless
      // BeteiligungShowAll is set, only rows whose FELD4 is at least 100 are included. Rows are
      // ordered by FELD6 and then FELD8.
      sqlstr = "SELECT * FROM BAUT2 WHERE      FELD1 = ? " + " AND FELD2 = ? " + " AND FELD3 = ? AND FELD14 = 1 "
          + (!pr.isBeteiligungShowAll() ? " AND FELD4 >= 100" : "") + " ORDER BY FELD6,FELD8";
      log.debug(sqlstr);

      PreparedStatement stmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
      stmt.setString(1, jahr);
      stmt.setString(2, og);
      stmt.setString(3, az);
      ResultSet rs = stmt.executeQuery();
  
      Element chrElement;
      
      while (rs.next()) {
        log.debug("fuege Stellungnahmen-Element in Dom ein");
        chrElement = new Element("stellungnahmeneintrag");
        // Values are read by column position from SELECT *: column 4 gives the number, 5 the
        // office code, 6 and 8 the dates, 9 the comment, 11 the result, 13 the return date, and 16
        // the key for the notes.
        chrElement.addContent(new Element("lfdnr").setText(Helper.getStringValue(rs, 4)));
        // Passes the office code from column 5 and the number from column 4; that method uses the
        // number to decide whether a fallback table is searched.
        addAmtInDom(dbmain, Helper.getStringValue(rs, 5), Helper.getLongValue(rs, 4), az, og, jahr, chrElement);
        chrElement.addContent(new Element("abgangsdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 6))));
        chrElement.addContent(new Element("fristdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 8))));
        chrElement.addContent(new Element("kommentar").setText(Helper.getStringValue(rs, 9)));
    
        // Notizen
        sqlstr = "SELECT * FROM BGVERM  WHERE FELD1 = ? AND FELD2 = ? AND FELD3 = ? AND FELD4 = ?";          
        // Notes match the same year, og and az, plus FELD4 equal to column 16 of the current BAUT2
        // row.
        log.debug(sqlstr);
        PreparedStatement stmt2 = dbmain.getActiveConnection().prepareStatement(sqlstr);
        stmt2.setString(1, jahr);
        stmt2.setString(2, og);
        stmt2.setString(3, az);
        stmt2.setString(4, Helper.getStringValue(rs, 16));
        ResultSet rs2 = stmt2.executeQuery();    
        // The notizen element is added even when no notes match, so every entry has one, possibly
        // empty.
        Element notizElement = new Element("notizen");
        while (rs2.next()) {
          Element tmpElement = new Element("notizeintrag");
          tmpElement.addContent(new Element("lfdnr").setText(Helper.getStringValue(rs2, 4)));
          tmpElement.addContent(new Element("text").setText(Helper.getStringValue(rs2, 6)));
          notizElement.addContent(tmpElement);
        }
        stmt2.close();
        chrElement.addContent(notizElement);
        
        // The child order (lfdnr, amt, abgangsdatum, fristdatum, kommentar, notizen, ergebnis,
        // rueckgabedatum) is the same in both branches.
        chrElement.addContent(new Element("ergebnis").setText(Helper.getStringValue(rs, 11)));
        chrElement.addContent(new Element("rueckgabedatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 13))));
        
        mainElement.addContent(chrElement);
      }
      stmt.close();
    }
    else {
      // Net-Version
      
      String vgId = "";
      // The Net version first resolves the process Id from file number and year; all participation
      // rows are then read through that Id.
      sqlstr = "SELECT Id FROM PBSVorgang WHERE Aktenzeichen = ? AND Jahr = ?";
      // An og of "~" (surrounding spaces allowed) means no Obergruppe. In that case the query uses
      // IS NULL and only two parameters are bound; otherwise the third parameter selects the
      // Obergruppe by its Kuerzel.
      boolean ogLeer = og.trim().equals("~");
      if (ogLeer)
        sqlstr += " AND Obergruppe_Id IS NULL";
      else
        sqlstr += " AND Obergruppe_Id = (SELECT Id FROM PBPObergruppe WHERE Kuerzel = ?)";
      PreparedStatement stmtVG = dbmain.getActiveConnection().prepareStatement(sqlstr);
      stmtVG.setString(1, az);
      stmtVG.setString(2, jahr);
      if (!ogLeer) stmtVG.setString(3, og);
      ResultSet rsVG = stmtVG.executeQuery();
      // Only the first matching process is used. If there is none, vgId stays empty and the result
      // is an empty stellungnahmen element.
      if (rsVG.next()) vgId = Helper.getStringValue(rsVG, "Id");
      stmtVG.close();
      if (!vgId.trim().equals("")) {
  
        // There is no ORDER BY here, so entries appear in whatever order the database returns
        // them, unlike the sorted legacy query.
        sqlstr = "SELECT Id,Ausfertigung,EmpfaengerType,Status,Datum,Frist,Zurueck,Vermerk,Amt_Key1,Ergebnis_Key1,Bearbeitungsart_Key1 FROM PBSVorgangUmlauf WHERE Vorgang_Key1 = ?";          
        log.debug(sqlstr);
        
        PreparedStatement stmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
        stmt.setString(1, vgId);
        ResultSet rs = stmt.executeQuery();
        
        Element chrElement;
        
        while (rs.next()) {
          log.debug("fuege Stellungnahmen-Element in Dom ein");
          chrElement = new Element("stellungnahmeneintrag");
          // The number comes from the Ausfertigung column as an integer converted to text, for
          // example 3 gives "3".
          chrElement.addContent(new Element("lfdnr").setText(Helper.getIntValue(rs, "Ausfertigung").toString()));
          ProBaugVorgangNg vorgang = new ProBaugVorgangNg(vgId);
          addAmtInDom(dbmain, vorgang, chrElement, Helper.getStringValue(rs, "Amt_Key1"));
          chrElement.addContent(new Element("abgangsdatum").setText(Helper.LongDateConvert(Helper.getStringValue(rs, "Datum"))));
          chrElement.addContent(new Element("fristdatum").setText(Helper.LongDateConvert(Helper.getStringValue(rs, "Frist"))));
          chrElement.addContent(new Element("kommentar").setText(Helper.getStringValue(rs, "Vermerk")));
      
          // Notizen
          Element notizElement = new Element("notizen");
          // The Net version has no notes lookup, so the notizen element stays empty to keep the
          // same structure as legacy output.
          chrElement.addContent(notizElement);
          
          ProBaugHelperClassesNg.Ergebnisart ergebnisart = null;
          // The key is trimmed first, so a blank key makes leseErgebnisart skip its query and
          // return an object without a Kuerzel.
          ergebnisart = leseErgebnisart(dbmain, Helper.getStringValue(rs, "Ergebnis_Key1").trim(), true);
          String ergebnis = "";
          // Falls back to "X" when the result type has no Kuerzel or an empty one. A Kuerzel "Z"
          // gives <ergebnis>Z</ergebnis>, while a missing row gives <ergebnis>X</ergebnis>.
          if (ergebnisart.getKuerzel() != null) {
            ergebnis = ergebnisart.getKuerzel();
            if (ergebnis.isEmpty()) ergebnis = "X";
          }
          else
            ergebnis = "X";
          
          chrElement.addContent(new Element("ergebnis").setText(ergebnis));
          chrElement.addContent(new Element("rueckgabedatum").setText(Helper.LongDateConvert(Helper.getStringValue(rs, "Zurueck"))));
          
          mainElement.addContent(chrElement);
        }
        stmt.close();
      }
    }

    // stellungnahmen becomes the document root only after all entries are added. The connection is
    // closed before serializing, because the document no longer needs the database.
    doc.addContent(mainElement);
    dbmain.CloseDB();
    
    log.debug("end addStellungnahmenZuAntragInDom");
    return JDOMUtil.DocumentToString(doc);
  }
  
  /**
   * Finds the office for a legacy entry. The table suffix comes from the file's product, then BG05
   * with that suffix is searched for the code padded to 10 characters. If that finds nothing, BG22
   * may be searched instead; if neither matches, no amt element is added.
   */
  private void addAmtInDom(DBMain dbmain, String kurz, Long nr, String az, String og, String jahr, Element curElement) throws SQLException {
    String tabzusatz = "";
    log.debug("start addAmtInDom");
    // fuege Root-Element in Dom ein
    log.debug("fuege Root-Element in Dom ein");
    tabzusatz = getTabellenZusatz(dbmain, az, og, jahr);
    // %-10s left-aligns and pads with spaces without truncating, e.g. "BA" becomes "BA" followed
    // by 8 spaces, which matches fixed-width FELD2 values.
    String sqlstr = "SELECT * FROM BG05" + tabzusatz + " WHERE FELD2 = '" + String.format("%-10s",kurz) + "'";
    log.debug(sqlstr);
    // Uses DBMain's shared Statement, returned at the end. The fallback query runs on the same
    // Statement, which by JDBC rules closes the first ResultSet.
    Statement stmt = dbmain.getActiveStatement();
    ResultSet rs = stmt.executeQuery(sqlstr);
    // The fallback runs only when the number passed in is below 100. It searches BG22 by FELD15
    // padded to 4 characters; nr is unboxed in that test, so a null number would throw
    // NullPointerException.
    if (rs.next()) {
      log.debug("fuege Amt-Element in Dom ein");
      Element mElement = new Element("amt");
      mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, 1).trim()));
      mElement.addContent(new Element("kurz").setText(Helper.getStringValue(rs, 2).trim()));
      mElement.addContent(new Element("behoerde").setText(Helper.getStringValue(rs, 3).trim()));
      mElement.addContent(new Element("amt").setText(Helper.getStringValue(rs, 4).trim()));
      mElement.addContent(new Element("str").setText(Helper.getStringValue(rs, 5).trim()));
      mElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs, 6).trim()));
      mElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, 7).trim()));
      mElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, 8).trim()));
      mElement.addContent(new Element("telefon").setText(Helper.getStringValue(rs, 9).trim()));
      mElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, 10).trim()));
      mElement.addContent(new Element("email").setText(Helper.getStringValue(rs, 16).trim()));
      curElement.addContent(mElement);        
    }
    else
    {
      // Amt wenn Nr 2-stellig
      if (nr < 100) {
        String sqlstr2 = "SELECT * FROM BG22" + tabzusatz + " WHERE FELD15 = '" + String.format("%-4s",kurz) + "'";
        log.debug(sqlstr2);
        rs = stmt.executeQuery(sqlstr2);
        if (rs.next()) {
          log.debug("fuege Amt-Element in Dom ein");
          Element mElement = new Element("amt");
          mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, 1).trim()));              
          // BG22 has a different column layout from BG05: the code is in column 15, phone and fax
          // in 7 and 8, street to city in 9 to 12, and email in 18.
          mElement.addContent(new Element("kurz").setText(Helper.getStringValue(rs, 15).trim()));
          mElement.addContent(new Element("behoerde").setText(Helper.getStringValue(rs, 3).trim()));
          mElement.addContent(new Element("amt").setText(Helper.getStringValue(rs, 4).trim()));
          mElement.addContent(new Element("str").setText(Helper.getStringValue(rs, 9).trim()));
          mElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs, 10).trim())); 
          mElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, 11).trim()));               
          mElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, 12).trim()));  
          mElement.addContent(new Element("telefon").setText(Helper.getStringValue(rs, 7).trim()));
          mElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, 8).trim()));
          mElement.addContent(new Element("email").setText(Helper.getStringValue(rs, 18).trim()));              

          curElement.addContent(mElement);
        }
      }
    }
    
    dbmain.releaseStatement(stmt);
    log.debug("end addAmtInDom");
  }

  /**
   * Net-version office lookup by PBPAmt Id. It produces the same amt child elements as the legacy
   * overload, but reads named columns.
   */
  private void addAmtInDom(DBMain dbmain, ProBaugVorgangNg vorgang, Element curElement, String AmtId) throws SQLException {

    log.debug("start addAmtInDom");
    // fuege Root-Element in Dom ein
    log.debug("fuege Root-Element in Dom ein");

    // An empty office key adds no amt element and runs no query.
    if (AmtId.compareTo("") != 0) {
      String sqlstr = "SELECT Nr,Kuerzel,Bezeichnung,Amtname,Strasse,Hausnummer,Postleitzahl,Ort,Telefon,Fax,Email FROM PBPAmt WHERE Id = '" + AmtId + "'";
      log.debug(sqlstr);
      Statement stmt = dbmain.getActiveStatement();
      ResultSet rs = stmt.executeQuery(sqlstr);
      if (rs.next()) {
        log.debug("fuege Amt-Element in Dom ein");
        Element mElement = new Element("amt");
        mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, "Nr").trim()));
        mElement.addContent(new Element("kurz").setText(Helper.getStringValue(rs, "Kuerzel").trim()));
        mElement.addContent(new Element("behoerde").setText(Helper.getStringValue(rs, "Bezeichnung").trim()));
        mElement.addContent(new Element("amt").setText(Helper.getStringValue(rs, "Amtname").trim()));
        mElement.addContent(new Element("str").setText(Helper.getStringValue(rs, "Strasse").trim()));
        mElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs, "Hausnummer").trim()));
        mElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, "Postleitzahl").trim()));
        mElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, "Ort").trim()));
        mElement.addContent(new Element("telefon").setText(Helper.getStringValue(rs, "Telefon").trim()));
        mElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, "Fax").trim()));
        mElement.addContent(new Element("email").setText(Helper.getStringValue(rs, "Email").trim()));
        curElement.addContent(mElement);
      }
      // The shared Statement is returned only inside this branch, because it is obtained only when
      // an office key is present.
      dbmain.releaseStatement(stmt);
    }

    log.debug("end addAmtInDom");
  }

  /**
   * Maps the product number in BAUGPROD.FELD4 of the file to a table-name suffix. For example, 4
   * gives "ORD", so addAmtInDom queries BG05ORD and BG22ORD.
   */
  public String getTabellenZusatz(DBMain dbmain, String az, String og, String jahr) throws SQLException {
    String ret = "";
    log.debug("start getTabellenZusatz");
    String sqlstr = "SELECT FELD4 FROM BAUGPROD WHERE FELD1 = ? " + " AND FELD2 = ? " + " AND FELD3 = ?";
    log.debug(sqlstr);
    PreparedStatement stmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
    stmt.setString(1, jahr);
    stmt.setString(2, og);
    stmt.setString(3, az);
    ResultSet rs = stmt.executeQuery();
    if (rs.next()) {
      // Only the values 2 to 12 have a suffix. Any other value, or no matching row, leaves an
      // empty suffix, so the base tables BG05 and BG22 are used.
      Long product = Helper.getLongValue(rs,1);
      if (product == 2) ret = "WP";
      if (product == 3) ret = "DK";
      if (product == 4) ret = "ORD";
      if (product == 5) ret = "BS";
      if (product == 6) ret = "PL";
      if (product == 7) ret = "WS";
      if (product == 8) ret = "AB";
      if (product == 9) ret = "LAN";
      if (product == 10) ret = "UM";
      if (product == 11) ret = "NAT";
      if (product == 12) ret = "IM";
    }
    stmt.close();
    log.debug("ende getTabellenZusatz");
    return ret;
  }
  
  

  
  /**
   * Archiviert ein uebergebenes Dokument
   * 
   * @param job
   * @throws Exception
   */
  public String archiv(Element job) throws Exception {
    // Reached through doJob with name "archiv"; dmshandler was created by that same doJobClient
    // call just before the dispatch.
    return dmshandler.archiving(job);
  }

  /**
   * Archivierung anhand von Obergruppe/Aktenzeichen
   * 
   * @param job
   * @throws Exception
   */
  public String archivAz(Element job) throws Exception {
    return dmshandler.archivAz(job);
  }

  /**
   * Methode loescht eine Datei
   * 
   * @param job
   * @throws Exception
   */
  public String deletefile(Element job) throws Exception {
    return dmshandler.deleteFile(job);
  }

  /**
   * Methode loescht einen Ordner
   * 
   * @param job
   * @throws Exception
   */
  public String deletefolder(Element job) throws Exception {
    return dmshandler.deleteFolder(job);
  }

  /**
   * Methode gibt den Inhalt einer Akte zurueck
   * 
   * @param job
   * @throws Exception
   */
  public String getfile(Element job) throws Exception {
    return dmshandler.getFile(job);
  }

  /**
   * Methode gibt einen Teil des Inhalts einer Akte zurueck
   * 
   * @param job
   * @throws Exception
   */
  public String getfilepart(Element job) throws Exception {
    return dmshandler.getFilePart(job);
  }
  
  /**
   * Methode gibt den Status von Akten zurück
   *
   * @param job
   * @throws Exception
   */
  public String getstatus(Element job) throws Exception {
    return dmshandler.getStatus(job);
  }
  
  /**
   * Methode setzt den Status einer Akte
   *
   * @param job
   * @throws Exception
   */
  public String setstatus(Element job) throws Exception {
    return dmshandler.setStatus(job);
  }

  /**
   * Methode gibt einen Ordner zurück
   *
   * @param job
   * @throws Exception
   */
	public String gefolder(Element job) throws Exception {
		// doJob dispatches by exact method name, so requests must use the job name "gefolder" to
		// reach this method.
		return dmshandler.getFolder(job);
	}

  /**
   * Methode verschiebt eine Datei in einen anderen Ordner
   * 
   * @param job
   * @throws Exception
   */
  public String movefile(Element job) throws Exception {
    return dmshandler.moveFile(job);
  }

  /**
   * Methode verschiebt einen Ordner in einen anderen Ordner
   * 
   * @param job
   * @throws Exception
   */
  public String movefolder(Element job) throws Exception {
    return dmshandler.moveFolder(job);
  }

  /**
   * Methode fuegt einen Ordner zur Struktur hinzu
   * 
   * @param job
   * @throws Exception
   */
  public String putfolder(Element job) throws Exception {
    return dmshandler.putFolder(job);
  }

  /**
   * Methode aendert einen Ordner der Struktur
   * 
   * @param job
   * @throws Exception
   */
  public String changefolder(Element job) throws Exception {
    return dmshandler.changeFolder(job);
  }

  /**
   * Methode fuegt einen neuen Beteiligten hinzu
   * 
   * @param job
   * @throws Exception
   */
  public String addparticipant(Element job) throws Exception {
    return dmshandler.addParticipant(job);
  }

  /**
   * Methode fuegt einen Beteiligten in der Cloud hinzu
   * 
   * @param job
   * @throws Exception
   */
  public String addcloudparticipant(Element job) throws Exception {
    return dmshandler.addCloudParticipant(job);
  }

  /**
   * Methode legt einen Inhalt in einer Akte ab
   * 
   * @param job
   * @throws Exception
   */
  public String putfile(Element job) throws Exception {
    log.debug("Vor Putfile in DMSService Basisklasse...");
    // The check only logs. putFile is called either way, so if no handler is set the call throws
    // NullPointerException, which doJob then reports through its catch block.
    if (dmshandler != null ) {
      log.debug("DMSHandler belegt");
    } else
    {
      log.debug("DMSHandler nicht belegt");
    }
    return dmshandler.putFile(job);
  }

  /**
   * Methode legt eine Datei im LZA ab
   * 
   * @param job
   * @throws Exception
   */
  public String putfiletolza(Element job) throws Exception {
    log.debug("Vor putFileToLza in DMSService Basisklasse...");
    // Same logging-only check as putfile; the forwarding call runs regardless of the result.
    if (dmshandler != null ) {
      log.debug("DMSHandler belegt");
    } else
    {
      log.debug("DMSHandler nicht belegt");
    }
    return dmshandler.putFileToLza(job);
  }
  
  /**
   * Methode legt einen Teil eines Inhalts in einer Akte ab
   * 
   * @param job
   * @throws Exception
   */
  public String putfilepart(Element job) throws Exception {
    log.debug("Vor Putfilepart in DMSService Basisklasse...");
    if (dmshandler != null ) {
      log.debug("DMSHandler belegt");
    } else
    {
      log.debug("DMSHandler nicht belegt");
    }
    return dmshandler.putFilePart(job);
  }

  /**
   * Methode aktualisiert die Dateiinformationen
   * 
   * @param job
   * @throws Exception
   */
  public String updateFileInfo(Element job) throws Exception {
    log.debug("Vor updateFileInfo in DMSService Basisklasse...");
    if (dmshandler != null ) {
      log.debug("DMSHandler belegt");
    } else
    {
      log.debug("DMSHandler nicht belegt");
    }
    return dmshandler.updateFileInfo(job);
  }
  
  /**
   * Methode gibt die Dateigroesse zurück
   * 
   * @param job
   * @throws Exception
   */
  public String getfilesize(Element job) throws Exception {
    log.debug("Vor getfilesize in DMSService Basisklasse...");
    if (dmshandler != null ) {
      log.debug("DMSHandler belegt");
    } else
    {
      log.debug("DMSHandler nicht belegt");
    }
    return dmshandler.getFilesize(job);
  }
    
  /**
   * Erzeugt den zum DmsTyp passenden Handler per Reflection
   * 
   * @throws Exception
   */
  private Handler getDMSHandler() throws Exception {
    // The class name depends on pr, so pr must be loaded first. Reflection errors such as
    // ClassNotFoundException or NoSuchMethodException propagate to the caller unchanged.
    String classname = getDMSClassName();
    Class<?> cl = Class.forName(classname);
    // Each handler class must offer a public constructor taking DMSServicePreferences; it receives
    // the preferences of the current request.
    Object handler = cl.getConstructor(new Class[] { DMSServicePreferences.class }).newInstance(pr);
    return (Handler) handler;
  }

  /**
   * Methode wandelt ein Dokument, das im job übergeben wird, in eine pdf-Datei um
   * 
   * @param job
   * @throws Exception
   */
  public String converttopdf(Element job) throws Exception {
    log.debug("Vor convertToPdf in DMSService Basisklasse...");
    // Same logging-only check as putfile before forwarding to the handler.
    if (dmshandler != null ) {
      log.debug("DMSHandler belegt");
    } else
    {
      log.debug("DMSHandler nicht belegt");
    }
    return dmshandler.convertToPdf(job);
  }
  
  private String getDMSClassName() throws Exception {
    String ret = "";
    // The type is matched case-insensitively, e.g. "ELO" selects EloHandler and "rblb" selects
    // RosenbergerHandler; the first matching branch wins.
    if (pr.getDmsTyp().compareToIgnoreCase("os") == 0)
      ret = "de.selmevio.service.dmsservice.dms.handler.OSHandler";
    else if (pr.getDmsTyp().compareToIgnoreCase("codia") == 0)
      ret = "de.selmevio.service.dmsservice.dms.handler.CodiaHandler";
    else if (pr.getDmsTyp().compareToIgnoreCase("codiajugend") == 0)
      ret = "de.selmevio.service.dmsservice.dms.handler.CodiaJugendHandler";
    else if (pr.getDmsTyp().compareToIgnoreCase("ccdms") == 0)
      ret = "de.selmevio.service.dmsservice.dms.handler.CCDMSHandler";
    else if (pr.getDmsTyp().compareToIgnoreCase("ccdmsnet") == 0)
      ret = "de.selmevio.service.dmsservice.dms.handler.CCDMSNetHandler";
    else if (pr.getDmsTyp().compareToIgnoreCase("easy") == 0)
      ret = "de.selmevio.service.dmsservice.dms.handler.EasyHandler";
    else if (pr.getDmsTyp().compareToIgnoreCase("elo") == 0)
      ret = "de.selmevio.service.dmsservice.dms.handler.EloHandler";
    else if (pr.getDmsTyp().compareToIgnoreCase("rblb") == 0)
      ret = "de.selmevio.service.dmsservice.dms.handler.RosenbergerHandler";
    else if (pr.getDmsTyp().compareToIgnoreCase("docuware") == 0)
      ret = "de.selmevio.service.dmsservice.dms.handler.DokuwareHandler";
    else if (pr.getDmsTyp().compareToIgnoreCase("lorenz") == 0)
      ret = "de.selmevio.service.dmsservice.dms.handler.LorenzHandler";

    // Callers have already rejected an empty type, so here this check rejects a configured type
    // that matches none of the names above.
    if (ret.compareTo("") == 0) {
      throw new Exception("DMSTyp '" + pr.getDmsTyp() + "' nicht belegt oder unbekannt");
    }
    
    return ret;
  }

}
