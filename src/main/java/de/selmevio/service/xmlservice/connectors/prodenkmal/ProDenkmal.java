/*
 * Serves the monument (Denkmal) connector of the XML service by building a JDOM result document
 * for one requested function and returning it as an XML string. DoWorkAsXml opens the database,
 * creates the ProBaug and ProDenkmal helpers on that connection, and calls DoWork. DoWork picks a
 * public method of this class by the function method name in the request context and invokes it by
 * reflection. Each function method adds its own root element to the shared output document and
 * lets a helper fill it. The connection is closed before the finished document is serialised.
 */
package de.selmevio.service.xmlservice.connectors.prodenkmal;

import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.service.xmlservice.connectors.Connector;
import de.selmevio.service.xmlservice.connectors.Function;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;
import de.selmevio.service.xmlservice.connectors.prodenkmal.tools.ProDenkmalAllg;
import de.selmevio.service.xmlservice.connectors.prodenkmal.tools.ProDenkmalElement;
import de.selmevio.service.xmlservice.connectors.prodenkmal.tools.ProDenkmalHelper;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class ProDenkmal extends Connector {

  private static final Logger log = Logger.getLogger(ProDenkmal.class);
  /**
   * Assigned only by the RequestContext constructor; it is passed to ProDenkmalHelper and
   * ProDenkmalAllg, so the no-argument constructor leaves it null.
   */
  private ProDenkmalPreferences pr = null;

  /**
   * Both helpers are created anew on each DoWorkAsXml call, bound to the database connection
   * opened there, so the function methods below can only run inside that call.
   */
  private ProBaugHelper probaughelper = null;
  private ProDenkmalHelper prodenkmalhelper = null;

  /**
   * Fills the function list only; no preferences are loaded here.
   */
  public ProDenkmal() {
    Init();
  }

  public ProDenkmal(RequestContext requestcontext) {
    super(requestcontext);
    // Connector preferences are read from the CONFIG of the XML procedure in the request context.
    pr = new ProDenkmalPreferences(this.requestcontext.getXmlverfahren().getCONFIG());
    Init();
  }

  private void Init() {
    // Functionsliste initialisieren
    InitFunctions();
  }

  // erstellen der Liste an Funktionsbeschreibungen
  private void InitFunctions() {
    // Each entry's third argument is exactly the name of a public method below that takes one
    // Document, which is the form DoWork looks up by reflection; ids 1 to 4 are monument functions
    // and 1000 to 1005 are lookup lists, with the same number repeated in the last argument.
    functions = new ArrayList<Function>();
    functions.add(new Function(Integer.valueOf(1), "Denkmal suchen", "SearchData", Boolean.valueOf(true), Integer
        .valueOf(1), Integer.valueOf(1)));
    functions.add(new Function(Integer.valueOf(2), "Denkmal details", "getDenkmalInfo", Boolean.valueOf(false),
        Integer.valueOf(1), Integer.valueOf(2)));
    functions.add(new Function(Integer.valueOf(3), "Bild abrufen", "getPictureFile", Boolean.valueOf(false), Integer
        .valueOf(1), Integer.valueOf(3)));
    functions.add(new Function(Integer.valueOf(4), "Dokument abrufen", "getDocumentFile", Boolean.valueOf(false),
        Integer.valueOf(1), Integer.valueOf(4)));
    functions
        .add(new Function(Integer.valueOf(1000), "Bauortliste", "getBauorte", Boolean.valueOf(false), Integer
            .valueOf(1), Integer.valueOf(1000)));
    functions.add(new Function(Integer.valueOf(1001), "Ortsteiliste", "getOrtsteile", Boolean.valueOf(false),
        Integer.valueOf(1), Integer.valueOf(1001)));
    functions.add(new Function(Integer.valueOf(1002), "Strassenliste", "getStrassen", Boolean.valueOf(false), Integer
        .valueOf(1), Integer.valueOf(1002)));
    functions.add(new Function(Integer.valueOf(1003), "Gemarkungliste", "getGemarkungen", Boolean.valueOf(false),
        Integer.valueOf(1), Integer.valueOf(1003)));
    functions.add(new Function(Integer.valueOf(1004), "Kategorienliste", "getKategorien", Boolean.valueOf(false),
        Integer.valueOf(1), Integer.valueOf(1004)));
    functions.add(new Function(Integer.valueOf(1005), "Suchbegriffeliste", "getSuchbegriffe", Boolean.valueOf(false),
        Integer.valueOf(1), Integer.valueOf(1005)));
  }

  @Override
  public String DoWorkAsXml() throws Exception {

    // oeffne connection zur Datenbank
    OpenDatabase();
    Document doc;
    try {
      // The helpers are built inside the try, so a failure while creating them still reaches
      // CloseDatabase; if anything throws, doc stays unassigned and the exception propagates
      // instead of returning XML.
      probaughelper = new ProBaugHelper(dbmain, new ProBaugPreferences(requestcontext.getXmlverfahren().getCONFIG()));
      prodenkmalhelper = new ProDenkmalHelper(dbmain, pr);

      // starte funktion
      doc = DoWork();
    } finally {
      // schliesse DB-Verbindung
      CloseDatabase();
    }

    // return output as XML
    return JDOMUtil.DocumentToString(doc);
  }

  // starten der im Context angeforderten XMLService-Funktion
  private Document DoWork() throws Exception {
    // Ausgabe-Document erstellen
    Document doc = new Document();

    log.debug("start DoWork of " + ProDenkmal.class.getName());

    // Funktion durch Reflection starten
    String methodname = requestcontext.getXmlfunction().getFUNCTIONMETHOD();
    // getMethod finds only public methods with an exact, case-sensitive name and a single Document
    // parameter; any other name throws NoSuchMethodException.
    Method method = getClass().getMethod(methodname, new Class[] { Document.class });
    // The invoked method writes into doc in place; an exception it throws arrives wrapped in an
    // InvocationTargetException.
    method.invoke(this, new Object[] { doc });

    // return Document
    log.debug("end DoWork of " + ProDenkmal.class.getName());

    return doc;
  }

  /**
   * Unlike the other function methods, every exception here is caught and only logged, so a failed
   * search still returns a denkmalliste root, empty or holding the rows added before the failure.
   */
  public void SearchData(Document doc) {

    log.debug("start SearchData");
    log.debug("fuege Root-Element in Dom ein");

    Element root = new Element("denkmalliste");

    try {
      // Root-Element in Ausgabe-Document einfuegen
      doc.addContent(root);

      log.debug("User : " + String.valueOf(requestcontext.getXmluser().getID()) + "("
          + requestcontext.getXmluser().getVNAME() + " " + requestcontext.getXmluser().getNNAME() + ")");

      // SQL-Statement erstellen
      String strSqlstr = new ProDenkmalAllg(dbmain, pr).getSqlStatementForSearch(requestcontext);

      // Statement ausfuehren
      if (strSqlstr.compareTo("") != 0) {
        // With no SQL no query runs and the root stays empty.
        log.debug("Sql1 : " + strSqlstr);
        // The statement is borrowed from dbmain and handed back in the finally block even when the
        // query or building a row element fails.
        Statement stmt = dbmain.getActiveStatement();
        try {
          ResultSet rs = stmt.executeQuery(strSqlstr);

          // Ergebnis zeilenweise bearbeiten
          while (rs.next()) {
            // Object-Element in Ausgabe-Document einfuegen
            log.debug("fuege Denkmalelement-Element in Dom ein");
            // One element is added per result row; the query selects DISTINCT a.FELD1, so each
            // monument id appears once.
            prodenkmalhelper.addDenkmalElementInDom(requestcontext, root, rs);
          }
        } finally {
          dbmain.releaseStatement(stmt);
        }
      }
      log.debug("end SearchData");
    } catch (Exception e) {
      log.error("Fehler in SearchData(): " + e.toString());
    }
  }

  /**
   * Returns one monument by the id given in the request; the id is read from the request
   * parameter, so a non-numeric id makes parseLong throw and the error propagates.
   */
  public void getDenkmalInfo(Document doc) throws Exception {

    log.debug("start getDenkmalInfo");
    log.debug("fuege Root-Element in Dom ein");

    Element root = new Element("denkmalliste");
    // Root-Element in Ausgabe-Document einfuegen
    doc.addContent(root);

    ProDenkmalElement denkmal = new ProDenkmalElement();
    denkmal.getFromRequestContext(requestcontext);

    // --- Denkmalmodell vorhanden ----
    if (denkmal.isValid()) {
      // Object-Element in Ausgabe-Document einfuegen
      log.debug("fuege Denkmalelement-Element in Dom ein");
      // Runs only for an id above zero; otherwise the caller gets an empty denkmalliste.
      prodenkmalhelper.addDenkmalElementInDom(requestcontext, root, denkmal);

    }

    log.debug("end getDenkmalInfo");

  }

  /**
   * The helper fills the file root from the request context; a failure propagates through DoWork.
   */
  public void getPictureFile(Document doc) throws Exception {

    log.debug("start getPictureFile");
    log.debug("fuege Root-Element in Dom ein");

    Element root = new Element("file");
    // Root-Element in Ausgabe-Document einfuegen
    doc.addContent(root);

    // Object-Element in Ausgabe-Document einfuegen
    prodenkmalhelper.lesePictureFile(requestcontext, root);

    log.debug("end getPictureFile");

  }

  /**
   * Mirrors getPictureFile but hands the file root to leseDocumentFile.
   */
  public void getDocumentFile(Document doc) throws Exception {

    log.debug("start getDocumentFile");
    log.debug("fuege Root-Element in Dom ein");

    Element root = new Element("file");
    // Root-Element in Ausgabe-Document einfuegen
    doc.addContent(root);

    // Object-Element in Ausgabe-Document einfuegen
    prodenkmalhelper.leseDocumentFile(requestcontext, root);

    log.debug("end getDocumentFile");

  }

  /**
   * The place, district, street and cadastral district lists (1000 to 1003) come from the ProBaug
   * helper, while categories and search terms come from the ProDenkmal helper.
   */
  public void getBauorte(Document doc) throws Exception {

    log.debug("start getBauorte");
    log.debug("fuege Root-Element in Dom ein");

    Element root = new Element("items");
    // Root-Element in Ausgabe-Document einfuegen
    doc.addContent(root);

    // Object-Element in Ausgabe-Document einfuegen
    log.debug("fuege Denkmalelement-Element in Dom ein");
    // The third argument is passed as an empty string here.
    probaughelper.leseBauorte(requestcontext, root, "");

    log.debug("end getBauorte");

  }

  public void getOrtsteile(Document doc) throws Exception {

    log.debug("start getBauorte");
    log.debug("fuege Root-Element in Dom ein");

    Element root = new Element("items");
    // Root-Element in Ausgabe-Document einfuegen
    doc.addContent(root);

    // Object-Element in Ausgabe-Document einfuegen
    log.debug("fuege Denkmalelement-Element in Dom ein");
    // Same pattern as getBauorte, filled by leseOrtsteile on the shared items root.
    probaughelper.leseOrtsteile(requestcontext, root);

    log.debug("end getBauorte");

  }

  public void getStrassen(Document doc) throws Exception {

    log.debug("start getStrassen");
    log.debug("fuege Root-Element in Dom ein");

    Element root = new Element("items");
    // Root-Element in Ausgabe-Document einfuegen
    doc.addContent(root);

    // Object-Element in Ausgabe-Document einfuegen
    log.debug("fuege Denkmalelement-Element in Dom ein");
    probaughelper.leseStrassen(requestcontext, root);

    log.debug("end getStrassen");

  }

  public void getGemarkungen(Document doc) throws Exception {

    log.debug("start getGemarkungen");
    log.debug("fuege Root-Element in Dom ein");

    Element root = new Element("items");
    // Root-Element in Ausgabe-Document einfuegen
    doc.addContent(root);

    // Object-Element in Ausgabe-Document einfuegen
    log.debug("fuege Denkmalelement-Element in Dom ein");
    probaughelper.leseGemarkungen(requestcontext, root);

    log.debug("end getGemarkungen");

  }

  /**
   * Unlike the ProBaug lists, the category and search-term lists are read without the request
   * context, so they do not depend on request parameters.
   */
  public void getKategorien(Document doc) throws Exception {

    log.debug("start getKategorien");
    log.debug("fuege Root-Element in Dom ein");

    Element root = new Element("items");
    // Root-Element in Ausgabe-Document einfuegen
    doc.addContent(root);

    // Object-Element in Ausgabe-Document einfuegen
    log.debug("fuege Kategorien-Element in Dom ein");
    prodenkmalhelper.leseKategorien(root);

    log.debug("end getKategorien");

  }

  public void getSuchbegriffe(Document doc) throws Exception {

    log.debug("start getSuchbegriffe");
    log.debug("fuege Root-Element in Dom ein");

    Element root = new Element("items");
    // Root-Element in Ausgabe-Document einfuegen
    doc.addContent(root);

    // Object-Element in Ausgabe-Document einfuegen
    log.debug("fuege Suchbegriffe-Element in Dom ein");
    prodenkmalhelper.leseSuchbegriffe(root);

    log.debug("end getSuchbegriffe");

  }

}
