/*
 * Connector that answers search and billing requests as XML by calling one of its public methods,
 * chosen by name from the request's function record. DoWorkAsXml opens the database and turns
 * auto-commit off. It builds the two helpers on that connection and lets DoWork invoke the chosen
 * method reflectively on an empty JDOM document. It then commits and serializes the document. Any
 * exception rolls the connection back and surfaces as a generic ConnectorException. The function
 * methods share the preferences and the two helpers held in fields, so they only work after
 * DoWorkAsXml has set them up. getBaulasten is the main path: it runs a search, records a Vorgang,
 * draws a Kassenzeichen, creates a Bescheid and a Sollstellung, and commits part-way.
 */
package de.selmevio.service.xmlservice.connectors.probaulastng;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.allg.util.enums.KassenzeichenStatus;
import de.selmevio.allg.util.file.FileInfo;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.xmlservice.connectors.Connector;
import de.selmevio.service.xmlservice.connectors.Function;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugHelperClassesNg;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugHelperNg;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugVorgangNg;
import de.selmevio.service.xmlservice.connectors.probaulast.tools.ProBaulastAllg;
import de.selmevio.service.xmlservice.connectors.probaulastng.tools.ProBaulastAllgNg;
import de.selmevio.service.xmlservice.connectors.probaulastng.tools.ProBaulastHelperNg;

import java.io.File;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class ProBaulastNg extends Connector {
  private static final Logger log = Logger.getLogger(ProBaulastNg.class);
  /**
   * Both helper fields stay null until DoWorkAsXml creates them, so calling a function method
   * directly, without that setup, fails with a NullPointerException on the first helper call.
   */
  private ProBaugHelperNg probaughelper = null;
  /**
   * Only the RequestContext constructor assigns the preferences; after the no-arg constructor this
   * field is null, and every function method dereferences it.
   */
  private ProBaulastPreferencesNg pr = null;
  private ProBaulastHelperNg probaulasthelper = null;

  //Konstruktor:
  public ProBaulastNg() {
    // Registers the function list but loads no configuration.
    Init();
  }

  //NeuerKonstruktor aus der Factory:
  public ProBaulastNg(RequestContext requestcontext) {
    super(requestcontext);

    //Config laden
    log.debug("Config: " + this.requestcontext.getXmlverfahren().getCONFIG());
    // Preferences come from the CONFIG of the request's Verfahren and must be set before any
    // function runs, since every function method reads them.
    pr = new ProBaulastPreferencesNg(this.requestcontext.getXmlverfahren().getCONFIG());
    Init();
  }

  private void Init() {
    InitFunctions();
  }

  /**
   * The third argument of each Function matches the name of a public method of this class that
   * takes one Document, which is what DoWork looks up.
   */
  private void InitFunctions() {
    functions = new ArrayList<>();
    functions.add(new Function(1, "Grundst\u00fcckssuche", "SearchKataster", true, 1, 1));
    functions.add(new Function(2, "Baulastenauskunft", "getBaulasten", false, 1, 2));
    functions.add(new Function(3, "bisherige Ausk\u00fcnfte", "getAlteAuskuenfte", true, 1, 3));
    functions.add(new Function(4, "bisherige Auskunft anzeigen", "getAlteAuskunft", false, 1, 4));
    functions.add(new Function(1000, "Anreden", "getAnreden", false, 1, 1000));
    functions.add(new Function(1001, "Medium herunterladen", "getMediaFile", false, 1, 1001));
    functions.add(new Function(1002, "Bauortliste", "getBauorte", false, 1, 1002));
    functions.add(new Function(1003, "Gemarkungliste", "getGemarkungen", false, 1, 1003));
  }

/*
+-------------------------------------------------------------------------+
|  Hauptroutine                      						  |
+-------------------------------------------------------------------------+
*/
  /*
   * Startet die Programmlogik, die zu bearbeitende Funktion muss im
   * Requestcontext definiert sein...
   */
  @Override
  public String DoWorkAsXml() throws Exception {
    Document doc = null;

    try {
      //Verbinde Datenbanken

      OpenDatabase();
      // With auto-commit off, the writes a function makes form one transaction that is committed
      // below or rolled back in the catch block.
      dbmain.getActiveConnection().setAutoCommit(false);


      // The helpers are created per request on the connection just opened, so their statements
      // take part in the same transaction.
      probaughelper = new ProBaugHelperNg(dbmain, new ProBaugPreferencesNg(requestcontext.getXmlverfahren().getCONFIG()));
      probaulasthelper = new ProBaulastHelperNg(dbmain, pr);

      //Starte DoWork
      doc = DoWork();

      //doc muss noch auf Fehlerfreiheit \u00fcberpr\u00fcft werden
      dbmain.getActiveConnection().commit();
      // The document is serialized only after the commit has succeeded; a failing commit goes to
      // the rollback branch instead.
      return JDOMUtil.DocumentToString(doc);
    } catch (Exception e) {
      //Connection zur\u00fccksetzen
      dbmain.getActiveConnection().rollback();
      doc = null;
      log.error(e.toString());
      // The caller only receives a fixed message; the cause is kept in the log as its toString.
      throw new ConnectorException("Es ist ein Fehler aufgetreten!");
    } finally {
      dbmain.getActiveConnection().setAutoCommit(false);
      CloseDatabase();
    }
  }


  /*
   * Es wird eine Methode aus ProBaulastNg ausgeführt, die im XFunktion Record definiert ist
   * 
   */
  private Document DoWork() throws Exception {
    Document doc = new Document();
    log.debug("start DoWork of : " + ProBaulastNg.class.getName());
    log.debug("start DoWork Method: " + requestcontext.getXmlfunction().getFUNCTIONMETHOD());

    String methodname = requestcontext.getXmlfunction().getFUNCTIONMETHOD();
    // getMethod finds only public methods with exactly one Document parameter. An unknown name
    // throws NoSuchMethodException, and exceptions from the invoked method arrive wrapped in
    // InvocationTargetException. Both reach the rollback in DoWorkAsXml.
    Method method = this.getClass().getMethod(methodname, new Class[]{Document.class});
    method.invoke(this, new Object[]{doc});

    log.debug("end DoWork of " + ProBaulastNg.class.getName());
    return doc;
  }

  /*
  +-------------------------------------------------------------------------+
  |  Funktionen Definitionen						  |
  +-------------------------------------------------------------------------+
  */

  public void getBauorte(Document doc) throws Exception {
    log.debug("start getBauorte");

    //Root-Element definieren
    log.debug("fuege Root-Element in Dom ein");
    Element root = new Element("items"); //Root wird zum Wurzelelement

    //Root Element Doc hinzuf\u00fcgen
    doc.addContent(root);

    log.debug("fuege Antragselement-Element in Dom ein");
    // The listed Bauorte are restricted to the configured set of possible ones.
    probaughelper.leseBauorte(requestcontext, root, pr.getMoeglicheBauorte());

    log.debug("end getBauorte");
  }

  public void getGemarkungen(Document doc) throws Exception {
    log.debug("start getGemarkungen");

    //Root-Element definieren
    log.debug("fuege Root-Element in Dom ein");
    Element root = new Element("items"); //Root wird zum Wurzelelement

    //Root Element Doc hinzuf\u00fcgen
    doc.addContent(root);

    log.debug("fuege Antragselement-Element in Dom ein");

    probaughelper.leseGemarkungen(requestcontext, root);

    log.debug("end getGemarkungen");
  }

  public void getAnreden(Document doc) throws Exception {
    log.debug("start getAnreden");

    //Root-Element definieren
    log.debug("fuege Root-Element in Dom ein");
    Element root = new Element("items"); //Root wird zum Wurzelelement

    //Root Element Doc hinzuf\u00fcgen
    doc.addContent(root);

    log.debug("fuege Anreden-Element in Dom ein");
    probaughelper.leseAnreden(requestcontext, root);

    log.debug("end getAnreden");
  }

  /*
   * Grundst\u00fcckssuche: die Flurst\u00fccke des Baulastenverzeichnisses zu Gemarkung, Flur und Flurst\u00fcck
   * der Suche (leere Flur / leeres Flurst\u00fcck: alle)
   */
  public void SearchKataster(Document doc) throws Exception {
    log.debug("start SearchKataster");

    //Root-Element definieren
    log.debug("fuege Root-Element in Dom ein");
    Element root = new Element("katasterangaben"); //Root wird zum Wurzelelement

    //Root Element Doc hinzuf\u00fcgen
    doc.addContent(root);

    //Suchparameter: Gemarkung von ALB nach BAUG-Nummer, dann ihre Id
    Element info = new ProBaulastAllgNg(dbmain, pr).getSearchInfoElement(requestcontext);
    String search_gemarkung = info.getChild("search_gemarkung").getTextTrim();
    // The GemarkungenALB2BAUG property maps a searched Gemarkung to another number. If the
    // property returns a non-empty value for key A, say B, the search uses B; an unmapped number
    // is used unchanged.
    search_gemarkung = (pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung, "").compareTo("") != 0) ? pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung) : search_gemarkung;
    // Flur and Flurstück are passed trimmed, and may be empty.
    probaulasthelper.addKatasterInDom(requestcontext, root, search_gemarkung, info.getChild("search_flur").getTextTrim(), info.getChild("search_flurst").getTextTrim());

    log.debug("end SearchKataster");
  }

  public void getMediaFile(Document doc) throws Exception {
    log.debug("start getMediaFile");

    String objektid = "";
    String fileid = "";
    //Parameteliste verarbeiten 1. Parameterzeile = Suche/Information, 2-n Suchparameter
    Element info = new ProBaulastAllg(dbmain, pr).getSearchInfoElement(requestcontext);
    objektid = info.getChild("baulastid").getTextTrim();
    fileid = info.getChild("fileid").getTextTrim();


    Element root = new Element("file"); //Root wird zum Wurzelelement
    doc.addContent(root);

    log.debug("File ID: " + fileid);

    // Both ids become directory names in the path, so values that could leave the base folder are
    // refused. The caller then gets an empty file element.
    if (!isPathSegment(objektid) || !isPathSegment(fileid)) {
      log.debug("ungueltige Ordnerangabe: " + objektid + " / " + fileid);
      log.debug("end leseMediaFile");
      return;
    }

    FileUtil folder = null;
    // The path ends with a separator so that file names from the listing can be appended directly
    // when each file is opened below.
    String foldername = pr.getBaulastPath() + File.separator + objektid + File.separator + fileid + File.separator;
    // The folder is opened with the SMB domain, user, password and host settings from the
    // preferences.
    folder = new FileUtil(foldername, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());


    if (folder.isDirectory()) {
      // Each file adds five flat sibling elements under the root, with no per-file wrapper. id is
      // the index in listing order, so two files yield id 0, filename, size, lastmodified,
      // content, then id 1 with the same four elements.
      String[] files = folder.list();
      //Liste der enthaltenen Dateien durchgehen
      for (Integer i = 0; i < files.length; i++) {
        //alle Dateien:
        System.out.println("  " + files[i]);
        root.addContent(new Element("id").setText(i.toString()));
        root.addContent(new Element("filename").setText(files[i]));

        FileUtil fileutil = new FileUtil(foldername + files[i], pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
        //Files Infos abfragen
        FileInfo fi = fileutil.getFileInfo();
        root.addContent(new Element("size").setText(fi.getSize().toString()));
        root.addContent(new Element("lastmodified").setText(Helper.DatumWandeln(fi.getLastModified())));
        // Files Content anhaengen...
        String s = fileutil.getFileBase64();
        root.addContent(new Element("content").setText(s));
      }
    } else {
      // A missing folder is not an error: the response holds an empty file element.
      log.debug("nicht gefunden foldername: " + foldername);
    }
    log.debug("end leseMediaFile");
  }

  public void getBaulasten(Document doc) throws Exception {
    log.debug("start getBaulasten");

    //R\u00fcckgabewerte Global definieren
    String strSql = null;
    String user = null;

    String zeichen = "";
    String buchungstext = "";
    Float summe = 0F;
    //Root-Element definieren
    log.debug("fuege Root-Element in Dom ein");
    Element root = new Element("baulasten"); //Root wird zum Wurzelelement

    //Root Element Doc hinzuf\u00fcgen
    doc.addContent(root);

    //User Informationen ermitteln
    user = String.valueOf(requestcontext.getXmluser().getID()) + " (" + requestcontext.getXmluser().getVNAME() + " " + requestcontext.getXmluser().getNNAME() + ")";

    log.debug("User : " + user);

    // If the same search was already made, nothing is searched, written or billed. The response
    // then contains only info/vorhanden set to 1.
    if (!(isBereitsAbgefragt())) {
      //Parameteliste verarbeiten 1. Parameterzeile = Suche/Information, 2-n Suchparameter
      ProBaulastAllgNg baulast = new ProBaulastAllgNg(dbmain, pr);
      // An empty SQL string skips the search entirely. anzahl then stays 0, which later selects
      // the negative fee and negative template.
      strSql = baulast.getSqlStatementForSearch(requestcontext);

      Integer anzahl = 0;
      if (strSql.compareTo("") != 0) {
        log.debug("SQL-Baulastsuche: " + strSql);
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(strSql);
        // The first row is read before the loop so the else branch can tell an empty result apart.
        // anzahl counts every row added.
        if (rs.next()) {
          anzahl = anzahl + 1;
          log.debug("Baulasten wurden gefunden");
          log.debug("fuege Baulast-Element in Dom ein");
          // The false flag marks direct hits; rows from the predecessor search below are added
          // with true.
          probaulasthelper.addBaulastElementInDom(requestcontext, root, rs, false);

          while (rs.next()) {
            anzahl = anzahl + 1;
            log.debug("fuege Baulast-Element in Dom ein");
            probaulasthelper.addBaulastElementInDom(requestcontext, root, rs, false);
          }
        } else {
          log.debug("Baulast wurden NICHT gefunden, es wird nun nach Vorg\u00e4ngerflurst\u00fccken gesucht!");

          // The predecessor search only runs when a non-blank predecessor URL is configured. Its
          // hits also count into anzahl, so they are billed like direct hits.
          if (!pr.getVorgaengerFlurstueckURL().trim().isEmpty()) {
            String strSqlstr3 = new ProBaulastAllgNg(dbmain, pr).getSqlStatementForSearchVorgaenger(requestcontext);
            if (strSqlstr3.compareTo("") != 0) {
              log.debug("SQL-Vorgaengersuche: " + strSqlstr3);

              Statement stmt3 = dbmain.getActiveStatement();
              ResultSet rs3 = stmt3.executeQuery(strSqlstr3);
              if (rs3.next()) {
                anzahl = anzahl + 1;
                log.debug("Vorgänger wurden gefunden");
                log.debug("fuege Baulast-Element in Dom ein");
                probaulasthelper.addBaulastElementInDom(requestcontext, root, rs3, true);

                while (rs3.next()) {
                  anzahl = anzahl + 1;
                  log.debug("fuege Baulast-Element in Dom ein");
                  probaulasthelper.addBaulastElementInDom(requestcontext, root, rs3, true);
                }
              }
              dbmain.releaseStatement(stmt3);
            }
          }
        }
        // The outer statement is released only after the nested predecessor statement has been
        // released.
        dbmain.releaseStatement(stmt);
      }
      ProBaugVorgangNg vorgang = new ProBaugVorgangNg();
      log.debug(dbmain.getActiveConnection());
      log.debug("AutoCommit: " + dbmain.getActiveConnection().getAutoCommit());

      //neuen Vorgang schreiben
      vorgang = probaulasthelper.schreibeVorgang(requestcontext, anzahl);
      probaughelper.addAntragsElementInDom(requestcontext, root, vorgang, new ProBaugHelperClassesNg().Zusatzinfosfactory());
      boolean isGebuehrenbefreit;
      isGebuehrenbefreit = false;
      // Exemption means the user's KTONR equals the configured string exactly. If the
      // configuration is empty, no one is exempt; if it is "4711" and the user's KTONR is "4711",
      // the user is exempt.
      if (pr.getStringGebuehrenbefreiung().compareTo("") != 0) {
        if (requestcontext.getXmluser().getKTONR().compareTo(pr.getStringGebuehrenbefreiung()) == 0) {
          isGebuehrenbefreit = true;
        }
      }

      log.debug(dbmain.getActiveConnection());
      log.debug("AutoCommit: " + dbmain.getActiveConnection().getAutoCommit());

      String kassenzeichen = "";
      String haushaltsstelle = "";
      // "J" in any case draws the Kassenzeichen through the Personenkonto; any other value takes a
      // free number from the table for the Vorgang's year. An exempt user only gets a number when
      // lost fees are to be written, under the exemption Haushaltsstelle. Otherwise both strings
      // stay empty.
      if (pr.getPersonenkonto().compareToIgnoreCase("J") == 0) {
        log.debug("Kassenzechen werden über Personenkonten ermittelt");

        if (!(isGebuehrenbefreit)) {
          haushaltsstelle = pr.getBaulastHaushaltsstelle();
          kassenzeichen = probaulasthelper.lesePersonenkonto(vorgang, haushaltsstelle, requestcontext);
        } else {
          //isGebuehrenbefreit
          if (pr.isSchreibeVerloreneGebuehr()) {
            haushaltsstelle = pr.getBaulastHaushaltsstelleGebuehrenbefreiung();
            kassenzeichen = probaulasthelper.lesePersonenkonto(vorgang, haushaltsstelle, requestcontext);
          }
        }
      } else {
        //Kassenzeichen verwenden...
        log.debug("Lese Kassenzeichen direkt aus Tabelle");

        if (!(isGebuehrenbefreit)) {
          haushaltsstelle = pr.getBaulastHaushaltsstelle();
          kassenzeichen = probaulasthelper.leseFreiesKassenzeichen(vorgang.getJahr(), haushaltsstelle);
        } else {
          //isGebuehrenbefreit
          if (pr.isSchreibeVerloreneGebuehr()) {
            haushaltsstelle = pr.getBaulastHaushaltsstelleGebuehrenbefreiung();
            kassenzeichen = probaulasthelper.leseFreiesKassenzeichen(vorgang.getJahr(), haushaltsstelle);
          }
        }
      }
      // A Bescheid is only created for non-exempt users. Zero hits selects the negative template,
      // and the template path is the Vorlagen directory joined with the file name.
      if (pr.isBescheidErzeugen()) {
        if (!isGebuehrenbefreit) {
          if (anzahl == 0) {
            probaulasthelper.erzeugeBescheid(requestcontext, vorgang, pr.getBaulastVorlagen() + File.separator + pr.getBaulastStandardTemplateNegativ(), kassenzeichen);
          } else {
            probaulasthelper.erzeugeBescheid(requestcontext, vorgang, pr.getBaulastVorlagen() + File.separator + pr.getBaulastStandardTemplate(), kassenzeichen);
          }
        }
      }


      // anzahl 0 gives the negative fee, any other count the standard fee; the amount does not
      // grow with the number of hits.
      summe = getGebuehr(anzahl);

      zeichen = getZeichen();
      buchungstext = getBuchungstextMitZeichen(zeichen, vorgang);

      // Non-exempt with a number gives a Sollstellung plus media center entries. Non-exempt
      // without a number gives a Sollstellung with an empty Kassenzeichen, and only if lost fees
      // are written. Exempt users never get a Sollstellung here, even when a number was drawn.
      if (!isGebuehrenbefreit) {
        if (kassenzeichen.compareTo("") != 0) {
          probaulasthelper.schreibeSollstellung(vorgang, haushaltsstelle, kassenzeichen, requestcontext, summe, buchungstext, isGebuehrenbefreit);
          //Mediencenter
          probaughelper.addMediencenterZuAntragInDom(requestcontext, vorgang, root);
        } else {
          if (pr.isSchreibeVerloreneGebuehr()) {
            probaulasthelper.schreibeSollstellung(vorgang, haushaltsstelle, kassenzeichen, requestcontext, summe, buchungstext, isGebuehrenbefreit);
          }
        }
      }
      //\u00c4nderung des Status f\u00fcr die verwendete Kassenzeichennummer
      if (kassenzeichen.compareTo("") != 0) {
        //kassenzeichen setzen..
        haushaltsstelle = isGebuehrenbefreit ? pr.getBaulastHaushaltsstelleGebuehrenbefreiung() : pr.getBaulastHaushaltsstelle();
        probaulasthelper.schreibeKassenzeichenStatus(kassenzeichen, vorgang.getJahr(), haushaltsstelle, KassenzeichenStatus.Buchung);
      }


      // After this commit the Vorgang, Sollstellung and Kassenzeichen status are durable. An
      // exception while building the rest of the response still rolls back in DoWorkAsXml, but it
      // can no longer undo these writes.
      dbmain.getActiveConnection().commit();

      //Antragselement erneut einf\u00fcgen
      probaughelper.addAntragsElementInDom(requestcontext, root, vorgang, new ProBaugHelperClassesNg().Zusatzinfosfactory());

      //Werden bei Suche noch die Suchparamter mit angegeben?
      if (requestcontext.getParameter().trim().compareTo("") > 0) {
        //Suchparameter zurueckgeben
        Element info = new ProBaulastAllg(dbmain, pr).getSearchInfoElement(requestcontext);
        try {
          Element searchinfoElement = new Element("searchinfo");
          searchinfoElement.addContent(new Element("search_bauort").setText(info.getChild("search_bauort").getTextTrim()));
          searchinfoElement.addContent(new Element("search_bauortbezeichnung").setText(probaughelper.leseBauortBezeichnung(info.getChild("search_bauort").getTextTrim())));
          // The same ALB mapping as in SearchKataster is applied. The mapped number is echoed,
          // then converted to an id only to look up the Gemarkung name.
          String search_gemarkung = info.getChild("search_gemarkung").getTextTrim();

          //Laden der Prefs, um die Gemarkungen des ALB-Systems zu ersetzen
          if (pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung, "").compareTo("") != 0) {
            search_gemarkung = pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung);
          }

          searchinfoElement.addContent(new Element("search_gemarkung").setText(search_gemarkung));

          //Holen der ProBaulast-Gemarkungsnummer
          search_gemarkung = probaulasthelper.leseGemarkungId(search_gemarkung);

          searchinfoElement.addContent(new Element("search_gemarkungbezeichnung").setText(probaughelper.leseGemarkungBezeichnung(search_gemarkung)));
          searchinfoElement.addContent(new Element("search_flur").setText(info.getChild("search_flur").getTextTrim()));
          searchinfoElement.addContent(new Element("search_flurst").setText(info.getChild("search_flurst").getTextTrim()));
          searchinfoElement.addContent(new Element("search_grund").setText(info.getChild("search_grund").getTextTrim()));
          root.addContent(searchinfoElement);
        } catch (Exception e) {
          log.error("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
          throw new Exception("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
        }
      }

      // The antrag element lets the caller refer to the new Vorgang by az, og, year and id.
      Element vorgangsElement = new Element("antrag");
      vorgangsElement.addContent(new Element("az").setText(vorgang.getAz().toString()));
      vorgangsElement.addContent(new Element("og").setText(vorgang.getOg()));
      vorgangsElement.addContent(new Element("jahr").setText(vorgang.getJahr().toString()));
      vorgangsElement.addContent(new Element("vorgangid").setText(vorgang.getVorgangId()));
      root.addContent(vorgangsElement);

    } else {
      // Only the marker is returned for a repeated search; no Vorgang data is included.
      Element InfoElement = new Element("info");
      InfoElement.addContent(new Element("vorhanden").setText("1"));
      root.addContent(InfoElement);
    }
    log.debug("end getBaulasten");
  }

  /**
   * Accepts a name only if it is not "." or "..", contains no forward or back slash, no platform
   * separator and no NUL character. An empty name passes.
   */
  private static boolean isPathSegment(String name) {
    return !name.equals(".") && !name.equals("..")
        && name.indexOf('/') < 0 && name.indexOf('\\') < 0
        && name.indexOf(File.separatorChar) < 0 && name.indexOf('\0') < 0;
  }

  /**
   * Returns true as soon as the already-searched SQL yields any row. An empty SQL string returns
   * false without querying, and any failure is rethrown with the request parameters attached.
   */
  private boolean isBereitsAbgefragt() throws Exception {
    log.debug("start isBereitsAbgefragt");
    boolean bereitsAbgefragt = false;
    String strSql = null;
    try {
      //check if request already exists in ProBaulast
      log.debug("Prüfen, ob Baulastabfrage bereits durchgeführt wurde");
      ProBaulastAllgNg baulast = new ProBaulastAllgNg(dbmain, pr);
      strSql = baulast.getSqlStatementForAlreadySearched(requestcontext);
      log.debug(strSql);
      if (strSql.compareTo("") != 0) {
        Statement stmt = dbmain.getActiveStatement();
        log.debug("Statement");
        ResultSet rs = stmt.executeQuery(strSql);
        log.debug("Resultset");
        if (rs.next()) {
          log.debug("Gleiche Suche wurde bereits im angegebenen Zeitraum ausgefuehrt");
          bereitsAbgefragt = true;
        } else {
          //nicht vorhanden
          log.debug("Gleiche Suche wurde im angegebenen Zeitraum noch nicht ausgefuehrt");
        }
        dbmain.releaseStatement(stmt);
      }
    } catch (Exception e) {
      log.error("Gleiche Suche konnte nicht ermittelt werden! " + e.toString());
      throw new Exception("Gleiche Suche konnte nicht ermittelt werden!" + e.toString() + requestcontext.getParameter());
    }
    log.debug("end isBereitsAbgefragt");
    return bereitsAbgefragt;
  }

  /**
   * Each row of the old-requests query becomes an antrag element under bauantraege. An empty SQL
   * string leaves the root empty.
   */
  public void getAlteAuskuenfte(Document doc) throws Exception {
    log.debug("start getAlteAuskuenfte");
    log.debug("fuege Root-Element in Dom ein");
    Element root = new Element("bauantraege"); //Root wird zum Wurzelelement
    //Root Element Doc hinzuf\u00fcgen
    doc.addContent(root);
    //User Informationen ermitteln
    log.debug("User : " + String.valueOf(requestcontext.getXmluser().getID()) + "(" + requestcontext.getXmluser().getVNAME() + " " + requestcontext.getXmluser().getNNAME() + ")");

    String strSqlstr = new ProBaulastAllgNg(dbmain, pr).getSqlStatementOldRequests(requestcontext);
    if (strSqlstr.compareTo("") != 0) {
      Statement stmt = dbmain.getActiveStatement();
      ResultSet rs = stmt.executeQuery(strSqlstr);
      while (rs.next()) {
        log.debug("fuege Antragselement-Element in Dom ein");
        probaughelper.addAntragsElementInDom(requestcontext, root, rs, new ProBaugHelperClassesNg().Zusatzinfosfactory());
      }

      dbmain.releaseStatement(stmt);
    }

    // Requests past the validity period are listed under a nested alteaz element. That element is
    // appended even if the query is empty or skipped.
    if (pr.isShowVeryOldRequests()) {
      log.debug("Lese auch die Auskünfte, die die Frist der Auskunftdauer überschritten haben");
      //Vorherige Selektierung in Alte Auskünfte Abteilung einsortieren...
      log.debug("fuege Root2-Element in Dom ein");
      Element root2 = new Element("alteaz"); //Root wird zum Wurzelelement

      //Alte Anträge lesen:
      strSqlstr = new ProBaulastAllgNg(dbmain, pr).getSqlStatementVeryOldRequests(requestcontext);

      if (strSqlstr.compareTo("") != 0) {
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(strSqlstr);
        while (rs.next()) {
          log.debug("fuege Antragselement-Element in Dom ein");
          probaughelper.addAntragsElementInDom(requestcontext, root2, rs, new ProBaugHelperClassesNg().Zusatzinfosfactory());
        }

        dbmain.releaseStatement(stmt);
      }
      //root2 wird an root angehängt:
      root.addContent(root2);
    }
    log.debug("end getBaulasten");
  }

  public void getAlteAuskunft(Document doc) throws Exception {
    log.debug("start getAlteAuskunft");

    //Root-Element definieren
    log.debug("fuege Root-Element in Dom ein");
    Element root = new Element("baulasten"); //Root wird zum Wurzelelement
    //Root Element Doc hinzuf\u00fcgen
    doc.addContent(root);

    //User Informationen ermitteln
    log.debug("User : " + String.valueOf(requestcontext.getXmluser().getID()) + "(" + requestcontext.getXmluser().getVNAME() + " " + requestcontext.getXmluser().getNNAME() + ")");

    // The Vorgang to show is built from the request context and a fresh ProBaug preference object.
    ProBaugVorgangNg vorgang = new ProBaugVorgangNg(requestcontext, dbmain, new ProBaugPreferencesNg(requestcontext.getXmlverfahren().getCONFIG()));

    probaughelper.addAntragsElementInDom(requestcontext, root, vorgang, new ProBaugHelperClassesNg().Zusatzinfosfactory());

    //vorgangsrelevante Daten aufsammeln
    String strSqlstr = new ProBaulastAllgNg(dbmain, pr).getSqlStatementForVorgang(vorgang);

    Integer anzahl = 0;
    // With an empty SQL string, the response holds only the antrag element added above: no hits,
    // media, search info or final antrag element.
    if (strSqlstr.compareTo("") != 0) {
      log.debug("Sql: " + strSqlstr);


      Statement stmt = dbmain.getActiveStatement();
      ResultSet rs = stmt.executeQuery(strSqlstr);

      // Same direct-then-predecessor logic as in getBaulasten. Here nothing is written; anzahl is
      // only counted.
      if (rs.next()) {
        anzahl = anzahl + 1;
        log.debug("fuege Baulast-Element in Dom ein");
        probaulasthelper.addBaulastElementInDom(requestcontext, root, rs, false);
        while (rs.next()) {
          anzahl = anzahl + 1;
          log.debug("fuege Baulast-Element in Dom ein");
          probaulasthelper.addBaulastElementInDom(requestcontext, root, rs, false);
        }
      } else {
        if (!pr.getVorgaengerFlurstueckURL().trim().isEmpty()) {
          log.debug("Es wurde eine URL zur Ermittlung des Vorgängers übergeben");
          String strSqlstr3 = new ProBaulastAllgNg(dbmain, pr).getSqlStatementForVorgangVorgaenger(vorgang);
          if (strSqlstr3.compareTo("") != 0) {
            Statement stmt3 = dbmain.getActiveStatement();
            ResultSet rs3 = stmt3.executeQuery(strSqlstr3);
            if (rs3.next()) {
              anzahl = anzahl + 1;
              log.debug("fuege Baulast-Element in Dom ein");
              probaulasthelper.addBaulastElementInDom(requestcontext, root, rs3, true);

              while (rs3.next()) {
                anzahl = anzahl + 1;
                log.debug("fuege Baulast-Element in Dom ein");
                probaulasthelper.addBaulastElementInDom(requestcontext, root, rs3, true);
              }
            }
            dbmain.releaseStatement(stmt3);
          }
        }
      }
      dbmain.releaseStatement(stmt);
      //Mediencenter anhaengen
      probaughelper.addMediencenterZuAntragInDom(requestcontext, vorgang, root);

      //Suchparameter aufsammeln..

      //Statement zum Laden der Informationen zur Suche
      String sqlstr = "";
      // Joins the Vorgang with its Kataster row by id; the id is bound as a parameter and only the
      // first row is used.
      sqlstr = "SELECT A.Caption AS Caption, B.Bauort_Key1 AS Bauort, B.Gemarkung_Key1 AS Gemarkung, B.Flur AS Flur, B.Flurstueck As Flurstueck";
      sqlstr += " FROM PBSVorgang A INNER JOIN PBSVorgangKataster B";
      sqlstr += " ON A.Id = B.Vorgang_Key1";
      sqlstr += " AND A.Id = ?";

      PreparedStatement stmtInfo = null;
      try {
        log.debug("Sql: " + sqlstr);
        stmtInfo = dbmain.getActiveConnection().prepareStatement(sqlstr);
        stmtInfo.setString(1, vorgang.getVorgangId());
        ResultSet rsInfo = stmtInfo.executeQuery();

        // With no Kataster row, no searchinfo element is added.
        if (rsInfo.next()) {
          //Werte auswerten und in XML-Doc schreiben

          String search_bauort = Helper.getStringValue(rsInfo, "Bauort");
          String search_gemarkung = Helper.getStringValue(rsInfo, "Gemarkung");
          String search_flur = Helper.getStringValue(rsInfo, "Flur");
          String search_flurst = Helper.getStringValue(rsInfo, "Flurstueck");
          // Only the caption is trimmed; the key values are echoed as stored.
          String search_grund = Helper.getStringValue(rsInfo, "Caption").trim();

          Element searchinfoElement = new Element("searchinfo");
          searchinfoElement.addContent(new Element("search_bauort").setText(search_bauort));
          searchinfoElement.addContent(new Element("search_bauortbezeichnung").setText(probaughelper.leseBauortBezeichnung(search_bauort)));
          searchinfoElement.addContent(new Element("search_gemarkung").setText(search_gemarkung));
          searchinfoElement.addContent(new Element("search_gemarkungbezeichnung").setText(probaughelper.leseGemarkungBezeichnung(search_gemarkung)));
          searchinfoElement.addContent(new Element("search_flur").setText(search_flur));
          searchinfoElement.addContent(new Element("search_flurst").setText(search_flurst));
          searchinfoElement.addContent(new Element("search_grund").setText(search_grund));
          root.addContent(searchinfoElement);
        }
        // Closing again in finally covers the exception path; JDBC treats closing an already
        // closed statement as a no-op.
        stmtInfo.close();
      } catch (Exception e) {
        log.error("ProBaulastHelper.addBaulastElementInDom: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
        throw new Exception("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
      } finally {
        if (stmtInfo != null)
          stmtInfo.close();
      }


      // Unlike getBaulasten, this antrag element carries no vorgangid.
      Element vorgangsElement = new Element("antrag");
      vorgangsElement.addContent(new Element("az").setText(vorgang.getAz().toString()));
      vorgangsElement.addContent(new Element("og").setText(vorgang.getOg()));
      vorgangsElement.addContent(new Element("jahr").setText(vorgang.getJahr().toString()));
      root.addContent(vorgangsElement);


    }
    log.debug("end getAlteAuskunft");
  }

/*
+-------------------------------------------------------------------------+
|  Hilfsfunktionen							  |
+-------------------------------------------------------------------------+
*/


  /*
  * Gebuehr ermitteln
  *
  * @param  anzahl	Anzahl der gefundenen Baulasten (0 entspricht Negativauskunft)
  * @return     	Ermittelte Gebuehr
  */
  private Float getGebuehr(Integer anzahl) throws ParseException {
    log.debug("start getGebuehr");
    Float summe = 0F;
    // German format reads the comma as the decimal mark, so "12,50" becomes 12.5. A point is taken
    // as a grouping separator, and text not starting with a number throws ParseException.
    NumberFormat format = NumberFormat.getInstance(Locale.GERMANY);
    if (anzahl == 0) {
      summe = format.parse(pr.getBaulastGebuehrNegativ()).floatValue();
    } else {
      summe = format.parse(pr.getBaulastGebuehr()).floatValue();
    }
    log.debug("end getGebuehr");
    return summe;
  }

  private String getZeichen() {
    log.debug("start getZeichen");
    String zeichen;

    // The search info is parsed a further time here, just to read the optional search_zeichen
    // value.
    Element infosoll = new ProBaulastAllg(dbmain, pr).getSearchInfoElement(requestcontext);

    try {
      // A missing search_zeichen child makes getChild return null, so the NullPointerException
      // lands in the catch and yields an empty string.
      zeichen = infosoll.getChild("search_zeichen").getTextTrim();
    } catch (Exception e) {
      //Kann ignoriert werden, da Zeichen \u00fcbergeben werden kann, muss aber nicht...
      log.error("Kein Zeichen übergeben");
      zeichen = "";
    }
    log.debug("end getZeichen");
    return zeichen;
  }

  /*
  * Holt sich den Buchungstext aus der Config und ersetzt dann die vorkommenden Platzhalter
  *
  * @param  zeichen  Welches Zeichen wurde uebergeben -> Identitaet
  * @param  vorgang	Welcher Vorgang (Erzeugter Antrag)
  * @return     	Buchungstext
  */
  private String getBuchungstextMitZeichen(String zeichen, ProBaugVorgangNg vorgang) {
    log.debug("start getBuchungstextMitZeichen");
    String buchungstext;

    // The configured booking text is filled in by the helper, using the Vorgang and the Zeichen;
    // an empty Zeichen is passed on as is.
    buchungstext = probaulasthelper.ReplaceTemplateInText(pr.getBaulastBuchungstext(), vorgang, zeichen);
    log.debug("end getBuchungstextMitZeichen");
    return buchungstext;
  }
}
