package de.selmevio.service.xmlservice.connectors.probaug.tools;
import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProBaugHelper {

  private static final Logger log = Logger.getLogger(ProBaugHelper.class);

  private DBMain      dbmain = null;
  private ProBaugPreferences  pr = null;

  /**
   * Anrede-ID aus dem RequestContext auswerten ...<br>
   * 
   * @param requestcontext
   * @return Long
   */
  private Long getAnredeIdFromRequestContext(RequestContext requestcontext)
  {
    Long     anrede     = 0L;
    ProBaugHelper probaughelper = null;
    Element    info;

    try
    {
      probaughelper      = new ProBaugHelper(null, null);
      info              = probaughelper.getSearchInfoElement(requestcontext);
      anrede            = Long.parseLong(info.getChild("anrede").getTextTrim());
      log.debug("Anrede definiert : ");
      log.debug(new StringBuilder("Anrede = ").append(anrede.toString()).toString());
    }
    catch (Exception e)
    {
      log.error(new StringBuilder("getAnredeFromRequestContext: konnte Anrede nicht lesen ").append(requestcontext.getParameter()).toString());
    }
    return anrede;
  }

  /**
   * Titel-ID aus dem RequestContext auswerten ...<br>
   * 
   * @param requestcontext
   * @return Long
   */
  private Long getTitelIdFromRequestContext(RequestContext requestcontext)
  {
    Long     titel   = 0L;
    ProBaugHelper    probaughelper = null;
    Element        info;

    try
    {
      probaughelper      = new ProBaugHelper(null, null);
      info              = probaughelper.getSearchInfoElement(requestcontext);
      titel             = Long.parseLong(info.getChild("titel").getTextTrim());
      log.debug("Titel definiert : ");
      log.debug(new StringBuilder("Titel = ").append(titel.toString()).toString());
    }
    catch (Exception e)
    {
      log.error(new StringBuilder("getTitelIdFromRequestContext: konnte Titel nicht lesen ").append(requestcontext.getParameter()).toString());
    }
    return titel;
  }

  /**
   * Bauort-ID aus dem RequestContext auswerten ...<br>
   * 
   * @param requestcontext
   * @return Long
   */
  private Long getBauortIdFromRequestContext(RequestContext requestcontext)
  {
    Long     bauort     = 0L;
    String   strbauort  = "";
    ProBaugHelper probaughelper = null;
    Element    info;

    try
    {
      probaughelper      = new ProBaugHelper(null, null);
      info              = probaughelper.getSearchInfoElement(requestcontext);
      strbauort         = info.getChild("bauort").getTextTrim();
      if (strbauort.compareTo("") != 0)
      {
        bauort            = Long.parseLong(info.getChild("bauort").getTextTrim());
      }
      log.debug("Bauort definiert : ");
      log.debug(new StringBuilder("Bauort = ").append(bauort.toString()).toString());
    }
    catch (Exception e)
    {
      log.error(new StringBuilder("getBauortIdFromRequestContext: konnte Bauort nicht lesen ").append(requestcontext.getParameter()).toString());
    }
    return bauort;
  }

  /**
   * Ort-ID aus dem RequestContext auswerten ...<br>
   * 
   * @param requestcontext
   * @return Long
   */
  private Long getOrtsteilIdFromRequestContext(RequestContext requestcontext)
  {
    Long     ortsteil   = 0L;
    ProBaugHelper  probaughelper = null;
    Element    info;

    try
    {
      probaughelper      = new ProBaugHelper(null, null);
      info              = probaughelper.getSearchInfoElement(requestcontext);
      ortsteil          = Long.parseLong(info.getChild("ortsteil").getTextTrim());

      log.debug("Ortsteil definiert : ");
      log.debug(new StringBuilder("Ortsteil = ").append(ortsteil.toString()).toString());
    }
    catch (Exception e)
    {
      log.error(new StringBuilder("getOrtsteilIdFromRequestContext: konnte Ortsteil nicht lesen ").append(requestcontext.getParameter()).toString());
    }
    return ortsteil;
  }

  /**
   * Strasse-ID aus dem RequestContext auswerten ...<br>
   * 
   * @param requestcontext
   * @return Long
   */
  private Long getStrasseIdFromRequestContext(RequestContext requestcontext)
  {
    Long     strasse    = 0L;
    ProBaugHelper  probaughelper = null;
    Element    info;

    try
    {
      probaughelper      = new ProBaugHelper(null, null);
      info              = probaughelper.getSearchInfoElement(requestcontext);
      strasse           = Long.parseLong(info.getChild("strasse").getTextTrim());
      log.debug("Strasse definiert : ");
      log.debug(new StringBuilder("Strasse = ").append(strasse.toString()).toString());
    }
    catch (Exception e)
    {
      log.error(new StringBuilder("getStrasseIdFromRequestContext: konnte Strasse nicht lesen ").append(requestcontext.getParameter()).toString());
    }
    return strasse;
  }

  /**
   * Gemarkung-ID aus dem RequestContext auswerten ...<br>
   * 
   * @param requestcontext
   * @return Long
   */
  private Long getGemarkungIdFromRequestContext(RequestContext requestcontext)
  {
    Long     gemarkung  = 0L;
    ProBaugHelper    probaughelper = null;
    Element      info;

    try
    {
      probaughelper        = new ProBaugHelper(null, null);
      info                = probaughelper.getSearchInfoElement(requestcontext);
      gemarkung           = Long.parseLong(info.getChild("gemarkung").getTextTrim());
      log.debug("Gemarkung definiert : ");
      log.debug(new StringBuilder("Gemarkung = ").append(gemarkung.toString()).toString());
    }
    catch (Exception e)
    {
      log.error(new StringBuilder("getGemarkungIdFromRequestContext: konnte Gemarkung nicht lesen ").append(requestcontext.getParameter()).toString());
    }
    return gemarkung;
  }

  /**
   * Obergruppen-ID aus dem RequestContext auswerten ...<br>
   * 
   * @param requestcontext
   * @return Long
   */
  private Long getObergruppenIdFromRequestContext(RequestContext requestcontext)
  {
    Long obergruppe       = 0L;
    ProBaugHelper  probaughelper = null;
    Element    info;

    try
    {
      probaughelper      = new ProBaugHelper(null, null);
      info              = probaughelper.getSearchInfoElement(requestcontext);
      obergruppe        = Long.parseLong(info.getChild("obergruppe").getTextTrim());

      log.debug("obergruppe definiert : ");
      log.debug(new StringBuilder("obergruppe = ").append(obergruppe.toString()).toString());
    }
    catch (Exception e)
    {
      log.error(new StringBuilder("getObergruppenIdFromRequestContext: konnte obergruppe nicht lesen ").append(requestcontext.getParameter()).toString());
    }
    return obergruppe;
  }

  /**
   * Hierzu wird die Bearbeitungsart erwartet und die zugeordneten Daten ausgewertet.
   * 
   * @param nr
   *            Die Bearbeitungsart
   * @param curElement 
   */
  private void addBearbeitungsartInDom(Long nr, Element curElement) throws SQLException
  {
    ResultSet  rs      = null;
    Statement  stmt    = null;
    String    sqlstr  = "";
    Element    strroot  = null;

    log.debug("start addBearbeitungsartInDom");

    // root einfuegen
    log.debug("fuege Root-Element in Dom ein");
    strroot            = new Element("bearbeitungsart");

    sqlstr = new StringBuilder("SELECT * FROM BG27 WHERE FELD1 = ").append(nr.toString()).toString();
    log.debug(sqlstr);
    stmt = dbmain.getActiveStatement();
    rs = stmt.executeQuery(sqlstr);
    if (rs.next())
    {
      log.debug("fuege Bearbeitungsart-Element in Dom ein");
      strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, 1)));
      strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, 2)));
      strroot.addContent(new Element("reg_kurz").setText(Helper.getStringValue(rs, 3)));
      strroot.addContent(new Element("frist_in_tagen").setText(Helper.getStringValue(rs, 4)));
    }
    curElement.addContent(strroot);
    dbmain.releaseStatement(stmt);
    log.debug("end addBearbeitungsartInDom");
  }

  /**
   * Bearbeitungsart anhand des Kurzzeichens (FELD3) auswerten und in die Dom einfuegen.
   * 
   * @param kurz
   */
  private void addBearbeitungsartInDom(String kurz, Element curElement) throws SQLException
  {
    ResultSet  rs      = null;
    Statement  stmt    = null;
    String    sqlstr  = "";
    Element    strroot  = null;

    log.debug("start addBearbeitungsartInDom");

    // root einfuegen
    log.debug("fuege Root-Element in Dom ein");
    strroot            = new Element("bearbeitungsart");

    sqlstr = new StringBuilder("SELECT * FROM BG27 WHERE FELD3 = '").append(Helper.StringMitApostroph(kurz)).append("'").toString();
    log.debug(sqlstr);
    stmt = dbmain.getActiveStatement();
    rs = stmt.executeQuery(sqlstr);
    if (rs.next())
    {
      log.debug("fuege Bearbeitungsart-Element in Dom ein");
      strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, 1)));
      strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, 2)));
      strroot.addContent(new Element("reg_kurz").setText(Helper.getStringValue(rs, 3)));
      strroot.addContent(new Element("frist_in_tagen").setText(Helper.getStringValue(rs, 4)));
    }
    curElement.addContent(strroot);
    dbmain.releaseStatement(stmt);

    log.debug("end addBearbeitungsartInDom");
  }

  /**
   * Hier kommen Buchungsinfos
   * 
   * @param vorgang
   * @param curElement 
   */
  private void addBuchungsinfosZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException
  {
    ResultSet  rs        = null;
    Statement  stmt      = null;
    ResultSet  rs2      = null;
    Statement  stmt2    = null;
    ResultSet  rs3      = null;
    Statement  stmt3     = null;
    String    sqlstr    = "";
    Element    mainElement = null;
    Element     chrElement  = null;
    Element    tmpElement  = null;
    Element    gebElement  = null;
    Element    skElement  = null;

    log.debug("start addBuchungsinfosZuAntragInDom");

    // root einfuegen
    log.debug("fuege Root-Element in Dom ein");
    sqlstr = new StringBuilder("SELECT * FROM BGEB WHERE ").append("     FELD1 = ").append(vorgang.getJahr().toString()).append(" ").append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' ")
        .append(" AND FELD3 = ").append(vorgang.getAz().toString()).append(" ").append("ORDER BY FELD4").toString();
    log.debug(sqlstr);
    stmt = dbmain.getActiveStatement();
    rs = stmt.executeQuery(sqlstr);
    mainElement = new Element("buchungsinfos");
    while((rs.next()))
    {
      log.debug("fuege Stellungnahmen-Element in Dom ein");
      chrElement = new Element("buchungseintrag");
      chrElement.addContent(new Element("lfdnr").setText(Helper.getStringValue(rs, 4)));
      chrElement.addContent(new Element("hhjahr").setText(Helper.getStringValue(rs, 5)));
      chrElement.addContent(new Element("hhstelle").setText(Helper.getStringValue(rs, 6)));
      chrElement.addContent(new Element("kassenzeichen").setText(Helper.getStringValue(rs, 7)));
      chrElement.addContent(new Element("buchungsbetrag").setText(Helper.getStringValue(rs, 8)));
      chrElement.addContent(new Element("buchungstext").setText(Helper.getStringValue(rs, 9)));
      chrElement.addContent(new Element("buchungsdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 10))));
      chrElement.addContent(new Element("faelligkeitsdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 11))));
      chrElement.addContent(new Element("sperrkennzeichen").setText(Helper.getStringValue(rs, 12)));
      chrElement.addContent(new Element("zahlplnast").setText(Helper.getStringValue(rs, 13)));
      chrElement.addContent(new Element("erfassungsdatum").setText(Helper.getStringValue(rs, 14)));
      if (Helper.getStringValue(rs, 13).compareToIgnoreCase("j") == 0)
      {
        sqlstr = new StringBuilder("SELECT * FROM BAUG4S WHERE ").append("     FELD1 = ").append(vorgang.getJahr().toString()).append(" ").append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' ")
            .append(" AND FELD3 = ").append(vorgang.getAz().toString()).append(" ").append("AND FELD4 = 12 ").append(" AND FELD5 = ").append(Helper.getStringValue(rs, 4)).toString();
        log.debug(sqlstr);
        stmt2 = dbmain.getActiveStatement();
        rs2 = stmt2.executeQuery(sqlstr);
        if (rs2.next())
        {
          tmpElement = new Element("zahlungspflichtiger");
          addAdressObergruppeInDom(Helper.getLongValue(rs2, 4), tmpElement);
          tmpElement.addContent(new Element("nr").setText(Helper.getStringValue(rs2, 5).trim()));
          addAnredeInDom(Helper.getLongValue(rs2, 6), tmpElement);
          tmpElement.addContent(new Element("titelmann").setText(Helper.getStringValue(rs2, 7).trim()));
          tmpElement.addContent(new Element("zusatz1").setText(Helper.getStringValue(rs2, 8).trim()));
          tmpElement.addContent(new Element("zusatz2").setText(Helper.getStringValue(rs2, 9).trim()));
          tmpElement.addContent(new Element("nname").setText(Helper.getStringValue(rs2, 10).trim()));
          tmpElement.addContent(new Element("vname").setText(Helper.getStringValue(rs2, 11).trim()));
          tmpElement.addContent(new Element("str").setText(Helper.getStringValue(rs2, 12).trim()));
          tmpElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs2, 13).trim()));
          tmpElement.addContent(new Element("plz").setText(Helper.getStringValue(rs2, 14).trim()));
          tmpElement.addContent(new Element("ort").setText(Helper.getStringValue(rs2, 15).trim()));
          tmpElement.addContent(new Element("tel").setText(Helper.getStringValue(rs2, 16).trim()));
          tmpElement.addContent(new Element("fax").setText(Helper.getStringValue(rs2, 17).trim()));
          tmpElement.addContent(new Element("zeichen").setText(Helper.getStringValue(rs2, 18).trim()));
          tmpElement.addContent(new Element("email").setText(Helper.getStringValue(rs2, 25).trim()));
          tmpElement.addContent(new Element("anredetv1").setText(Helper.getStringValue(rs2, 26).trim()));
          tmpElement.addContent(new Element("anredetv2").setText(Helper.getStringValue(rs2, 27).trim()));
          tmpElement.addContent(new Element("titelfrau").setText(Helper.getStringValue(rs2, 28).trim()));
          tmpElement.addContent(new Element("laenderkenzeichen").setText(Helper.getStringValue(rs2, 29).trim()));
          tmpElement.addContent(new Element("zusatz3").setText(Helper.getStringValue(rs2, 30).trim()));
          tmpElement.addContent(new Element("mobil").setText(Helper.getStringValue(rs2, 32).trim()));
          chrElement.addContent(tmpElement);
        }
        dbmain.releaseStatement(stmt2);
      }
      gebElement = new Element("gebuehren");
      sqlstr = new StringBuilder("SELECT * FROM BGGZ WHERE ").append("     FELD1 = ").append(vorgang.getJahr().toString()).append(" ").append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' ")
          .append(" AND FELD3 = ").append(vorgang.getAz().toString()).append(" ").append("AND FELD4 = ").append(Helper.getStringValue(rs, 4)).toString();
      log.debug(sqlstr);
      stmt2 = dbmain.getActiveStatement();
      rs2 = stmt2.executeQuery(sqlstr);
      while (rs2.next())
      {
        tmpElement = new Element("gebuehr");
        tmpElement.addContent(new Element("hhjahr").setText(Helper.getStringValue(rs2, 5)));
        tmpElement.addContent(new Element("hhstelle").setText(Helper.getStringValue(rs2, 6)));
        tmpElement.addContent(new Element("gebuehrenart").setText(Helper.getStringValue(rs2, 7)));
        tmpElement.addContent(new Element("betrag").setText(Helper.getStringValue(rs2, 8)));
        tmpElement.addContent(new Element("info").setText(Helper.getStringValue(rs2, 9)));
        tmpElement.addContent(new Element("kassenzeichen").setText(Helper.getStringValue(rs2, 10)));
        gebElement.addContent(tmpElement);
      }
      chrElement.addContent(gebElement);
      dbmain.releaseStatement(stmt2);
      skElement = new Element("sollstellungskorrekturen");
      sqlstr = new StringBuilder("SELECT * FROM BGSK WHERE ")
      .append("     FELD5 = ").append(vorgang.getJahr().toString()).append(" ").append(" AND FELD6 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' ")
      .append(" AND FELD7 = ").append(vorgang.getAz().toString()).append(" ")
      .append("AND FELD14 = ").append(Helper.getStringValue(rs, 4)).toString();
      log.debug(sqlstr);
      stmt3 = dbmain.getActiveStatement();
      rs3 = stmt3.executeQuery(sqlstr);
      while (rs3.next())
      {
        tmpElement            = new Element("sollstellungskorrektur");
        tmpElement.addContent(new Element("lfdnr").setText(Helper.getStringValue(rs3, 4)));
        tmpElement.addContent(new Element("hhjahr").setText(Helper.getStringValue(rs3, 1)));
        tmpElement.addContent(new Element("hhstelle").setText(Helper.getStringValue(rs3, 2)));
        tmpElement.addContent(new Element("kassenzeichen").setText(Helper.getStringValue(rs3, 3)));
        tmpElement.addContent(new Element("absetzungsbetrag").setText(Helper.getStringValue(rs3,8)));
        tmpElement.addContent(new Element("info").setText(Helper.getStringValue(rs3, 9)));
        tmpElement.addContent(new Element("sperrkennzeichen").setText(Helper.getStringValue(rs3, 10)));
        tmpElement.addContent(new Element("erfassungsdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs3, 11))));
        skElement.addContent(tmpElement);
      }
      chrElement.addContent(skElement);
      dbmain.releaseStatement(stmt3);
      mainElement.addContent(chrElement);
    }
    curElement.addContent(mainElement);
    dbmain.releaseStatement(stmt);

    log.debug("end addBuchungsinfosZuAntragInDom");
  }

  /**
   * Prueft, ob zum Vorgang eine Vorpruefung vorliegt (nur falls in den Einstellungen aktiviert).
   * 
   * @param vorgang
   * @return Wenn's stimmt, dann True
   */
  private Boolean checkVorpruefung(ProBaugVorgang vorgang) throws SQLException
  {
    Boolean ret = true;

    if (pr.isVorpruefung())
    {
      ret = false;

      String     sqlstr  = "";
      ResultSet rs    = null;
      Statement  stmt    = null;

      // zuerst sehen, ob die Vorpruefung beendet ist
      sqlstr = new StringBuilder("SELECT * FROM BGVP WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' AND FELD3 = ").append(vorgang.getAz().toString())
          .toString();
      log.debug(sqlstr);
      stmt = dbmain.getActiveStatement();
      rs = stmt.executeQuery(sqlstr);
      if (rs.next())
      {
        // dann ist er ja wohl OK
        ret = true;
      }
      dbmain.releaseStatement(stmt);
    }
    return ret;
  }

  /**
   * Ist die Bescheinigung eines Vorganges abschliessend geprueft?
   * 
   * @param vorgang
   * @return <code>Boolean</code> true, falls Pruefung beendet false, falls nicht
   * @throws SQLException
   */
  public Boolean checkBescheinigungAbschliessendGeprueft(ProBaugVorgang vorgang) throws SQLException
  {
    Boolean ret = true;

    if (pr.isBescheinigungAbschliessendGeprueft())
    {
      ret                            = false;
      String     sqlstr              = "";
      ResultSet   rs                  = null;
      Statement   stmt                = null;

      sqlstr = new StringBuilder("SELECT * FROM BGBESCH WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' AND FELD3 = ")
          .append(vorgang.getAz().toString()).append(" AND FELD4 = 0 AND FELD10 = 'J'").toString();
      log.debug(sqlstr);
      stmt = dbmain.getActiveStatement();
      rs = stmt.executeQuery(sqlstr);
      if (rs.next())
      {
        ret = true;
      }
      dbmain.releaseStatement(stmt);
    }
    return ret;
  }

  /**
   * Liefert die Info darueber, ob der Antrag schon genehmigt ist.
   * 
   * @param vorgang
   * @throws SQLException 
   */
  private Boolean checkGenehmigung(ProBaugVorgang vorgang) throws SQLException
  {
    Boolean ret = true;

    if (pr.isGenehmigung())
    {
      ret = false;
      String tabzusatz = getTabellenZusatz(vorgang);

      String         sqlstr    = "";
      ResultSet     rs        = null;
      Statement     stmt      = null;

      if ((tabzusatz.compareToIgnoreCase("um") == 0) || (tabzusatz.compareToIgnoreCase("pl") == 0))
      {
        sqlstr = new StringBuilder("SELECT FELD1, FELD2, FELD3, MAX(FELD4) FROM BGVSDAT WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' AND FELD3 = ")
            .append(vorgang.getAz().toString()).append(" AND EXISTS(SELECT * FROM BG57").append(tabzusatz).append(" b ").append("WHERE BGVSDAT.FELD15 = b.FELD1 AND BGVSDAT.FELD4 = b.FELD2 AND b.FELD34 = 'J') ")
            .append("GROUP BY FELD1, FELD2, FELD3").toString();
      }
      else
      {
        sqlstr = new StringBuilder("SELECT FELD1, FELD2, FELD3, MAX(FELD4) FROM BGVS WHERE FELD1 = ").append(vorgang.getJahr().toString()).append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' AND FELD3 = ")
            .append(vorgang.getAz().toString()).append(" AND EXISTS(SELECT * FROM BG57").append(tabzusatz).append(" b ").append("WHERE BGVS.FELD14 = b.FELD1 AND BGVS.FELD4 = b.FELD2 AND b.FELD34 = 'J') ")
            .append("GROUP BY FELD1, FELD2, FELD3").toString();
      }
      log.debug(sqlstr);
      stmt = dbmain.getActiveStatement();
      rs = stmt.executeQuery(sqlstr);
      if (rs.next())
      {
        // dann ist er ja wohl OK
        ret = true;
      }
      dbmain.releaseStatement(stmt);
    }
    return ret;
  }

  /**
   * Lese das Zda-Datum des Vorganges
   * 
   * @param jahr
   * @param og
   * @param az
   * @return Ein String
   * @throws SQLException 
   */
  public String GetZdaDatum(Long jahr, String og, Long az) throws SQLException
  {
    String ret = "";

    ProBaugVorgang      vorgang    = new ProBaugVorgang(dbmain, az, og, jahr);
    String             sqlstr  = new StringBuilder("SELECT * FROM VORGDAT").append(getTabellenZusatz(vorgang)).append(" ")
    .append("WHERE JAHR = ").append(jahr.toString()).append(" AND ").append("OG = '").append(Helper.StringMitApostroph(og)).append("' AND ")
    .append("AZ = ").append(az.toString()).toString();
    ResultSet         rs      = null;
    Statement         stmt    = null;

    log.debug(sqlstr);
    stmt = dbmain.getActiveStatement();
    rs = stmt.executeQuery(sqlstr);
    if (rs.next())
    {
      ret = Helper.DatumWandeln(Helper.getStringValue(rs, 10));
    }
    dbmain.releaseStatement(stmt);
    return ret;
  }

  /**
   * Fehler-Element in die Dom aufnehmen ...<br>
   * 
   * @param id
   * @param message
   * @param curElement
   */
  public void addErrorInDom(Integer id, String message, Element curElement) throws SQLException
  {
    Element    strroot  = null;

    log.debug("start addErrorInDom");

    // root einfuegen
    log.debug("fuege Root-Element in Dom ein");
    strroot            = new Element("error");

    log.debug("fuege Error-Element in Dom ein");
    strroot.addContent(new Element("id").setText(id.toString()));
    strroot.addContent(new Element("message").setText(message));

    curElement.addContent(strroot);

    log.debug("end addErrorInDom");
  }

  /**
   * Speichere eine Datei in die Medialib
   * 
   * @param files
   * @param vorgang
   * @param mediengruppe
   * @param nr_chronologie
   * @param title
   * @param message
   * @param oeffentlich
   * @param extid
   * @param requestcontext
   * @param SaveFileInFileSystem 
   * @return die Mediennummer
   */
  public Integer saveFilesInMedialib(List<ProBaugHelperClasses.File> files, ProBaugVorgang vorgang, Integer mediengruppe, Integer nr_chronologie, String title, String message, Boolean oeffentlich, String extid,
      RequestContext requestcontext, Boolean SaveFileInFileSystem) throws SQLException
  {
    Date tagesdatum = new Date();
    Integer mediennummer = 0;

    log.debug("start saveFileInMedialib");

    mediennummer = saveFilesInMedialib(files, vorgang, mediengruppe, nr_chronologie, title, message, oeffentlich, extid, requestcontext, SaveFileInFileSystem, tagesdatum);
    return mediennummer;
  }

}
