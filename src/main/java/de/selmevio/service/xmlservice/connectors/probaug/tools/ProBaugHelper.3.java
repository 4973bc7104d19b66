package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Checks whether a user may access a given application, by querying the authorisation
 * tables for offices, localities and districts, and by checking the user's own rights.
 */
public class ProBaugHelper {

  private static final Logger log = Logger.getLogger(ProBaugHelper.class);

  private DBMain dbmain = null;
  private ProBaugPreferences pr = null;

  /**
   * Checks whether the current user is allowed to work on a given application.
   * This is done via an authorisation "by offices and localities", and - if that fails - via specific entries for the user.
   *
   * @throws Exception
   */
  public Boolean checkAntragsBerechtigungZuBenutzer(RequestContext requestcontext, ProBaugVorgang vorgang) throws Exception {
    Boolean ret = false;
    String sqlstr = "";
    String aemter = "";
    String bauorte = "";
    String ortsteile = "";

    // Berechtigung wird über die Tabellen INETUSER, INETAMT, BAUT2, BG28 und BG29 gesteuert.

    // Prüfen, ob der aktuelle Anwender den aktuellen Vorgang bearbeiten darf.
    sqlstr = new StringBuilder("SELECT * FROM INETUSER")
          .append(" WHERE  FELD1 = ").append(vorgang.getJahr().toString())
          .append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("'")
          .append(" AND FELD3 = ").append(vorgang.getAz().toString())
          .append(" AND FELD4 = '").append(Helper.StringMitApostroph(requestcontext.getXmluser().getID())).append("'").toString();

    log.debug(sqlstr);
    Statement stmt = dbmain.getActiveStatement();
    ResultSet rs = stmt.executeQuery(sqlstr);
    // Any matching row grants direct access; its columns are never read.
    ret = rs.next();
    dbmain.releaseStatement(stmt);

    // The fallbacks run in a fixed order: office assignment in BAUT2, then locality and district,
    // then the user's SG right. Each runs only while the previous checks have found nothing.
    if (ret == false)
    {
      // Der eingeloggte User ist für diesen Vorgang nicht direkt zugriffsberechtigt,
      // daher die Ämter des Users aus INETAMT ermitteln
      sqlstr = new StringBuilder("SELECT * FROM INETAMT")
          .append(" WHERE FELD2 = '").append(Helper.StringMitApostroph(requestcontext.getXmluser().getID())).append("'").toString();
      log.debug(sqlstr);
      stmt = dbmain.getActiveStatement();
      rs = stmt.executeQuery(sqlstr);
      while (rs.next()) {
        // Offices are collected as a quoted, comma-separated list for the IN clauses below. For
        // example, rows A1 and B2 give 'A1', 'B2'.
        if(aemter.compareTo("") != 0) {
          aemter = new StringBuilder(aemter).append(", ").toString();
        }

        aemter = new StringBuilder(aemter).append("'").append(Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD1").trim())).append("'").toString();
      }
      dbmain.releaseStatement(stmt);

      // A user without any INETAMT row gets false here without the SG right being checked, because
      // that check sits inside this block.
      if (aemter.compareTo("") != 0) {
        // zusätzlich zu den Bauorten wird jetzt die Zuordnung zu einem Amt erwartet.
        sqlstr = new StringBuilder("SELECT *  FROM BAUT2 ")
                             .append(" WHERE FELD5 IN ").append("(").append(aemter).append(") ")
                             .append(" AND FELD1 = ").append(vorgang.getJahr().toString())
                             .append(" AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("'")
                             .append(" AND FELD3 = ").append(vorgang.getAz().toString()).toString();
        log.debug(sqlstr);
        stmt = dbmain.getActiveStatement();
        rs = stmt.executeQuery(sqlstr);
        ret = rs.next();
        dbmain.releaseStatement(stmt);

        String amtforbggs = "";
        if (ret == false)
        {
          // Zuordnung über den Bauort; nur die erste Spalte wird ausgewertet
          for (int i = 7; i <= 12; i++)
          {
            sqlstr= new StringBuilder("SELECT FELD1 FROM BG28 ")
                .append("WHERE FELD3  IN (").append(aemter).append(") OR ")
                .append("FELD").append(i).append(" IN (").append(aemter).append(")").toString();
            log.debug(sqlstr);
            stmt = dbmain.getActiveStatement();
            rs = stmt.executeQuery(sqlstr);

            while( rs.next() )
            {
              if (bauorte.compareTo("") != 0) {
                bauorte = new StringBuilder(bauorte).append(", ").toString();
              }
              // Localities are added unquoted. The list is only tested for emptiness before the
              // final BAUT2 query and never goes into SQL.
              bauorte = new StringBuilder(bauorte).append(Helper.getStringValue(rs, "FELD1").trim()).toString();
            }
            dbmain.releaseStatement(stmt);
            if (rs != null)
            {
              // Ist mit diesem Bauort ein ZUBAU 1 Amt verknüpft ???
              sqlstr = new StringBuilder("SELECT FELD2 FROM BG05 WHERE FELD20 = '").append(i - 6).append("'").toString();
              stmt = dbmain.getActiveStatement();
              rs = stmt.executeQuery(sqlstr);
              while( rs.next() )
              {
                if (amtforbggs.compareTo("") != 0) {
                  amtforbggs = new StringBuilder(amtforbggs).append(", ").toString();
                }
                amtforbggs = new StringBuilder(amtforbggs).append("'").append(Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD2").trim())).append("'").toString();
              }
              i = 13;
              dbmain.releaseStatement(stmt);
            }
          }


          // für weitere Verknüpfung zur Ortsteilzuordnung
          for (int i = 6; i <= 11; i++)
          {
            // The district columns start one lower than the locality columns, FELD6 to FELD11, so
            // the BG05 offset below is i - 5.
            sqlstr = new StringBuilder("SELECT FELD2 FROM BG29 WHERE FELD").append(i).append(" IN (").append(aemter).append(")").toString();
            log.debug(sqlstr);
            stmt = dbmain.getActiveStatement();
            rs = stmt.executeQuery(sqlstr);
            while( rs.next() )
            {
              if (ortsteile.compareTo("") != 0) {
                ortsteile = new StringBuilder(ortsteile).append(", ").toString();
              }
              // Districts, like localities, are only tested for emptiness before the final BAUT2
              // query.
              ortsteile = new StringBuilder(ortsteile).append(Helper.getStringValue(rs, "FELD2").trim()).toString();
            }
            dbmain.releaseStatement(stmt);
            if (rs != null)
            {
              // Ist mit diesem Ortsteil ein ZUBAU 1 Amt verknüpft ???
              sqlstr = new StringBuilder("SELECT FELD2 FROM BG05 ")
                    .append("WHERE FELD20 = '").append(i - 5).append("'").toString();
              stmt = dbmain.getActiveStatement();
              rs = stmt.executeQuery(sqlstr);

              while( rs.next() )
              {
                if (amtforbggs.compareTo("") != 0) {
                  amtforbggs = new StringBuilder(amtforbggs).append(", ").toString();
                }
                amtforbggs = new StringBuilder(amtforbggs).append("'").append(Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD2").trim())).append("'").toString();
              }
              i = 12;
              dbmain.releaseStatement(stmt);
            }
          }

          // nun prüfen ob über die Dummy Ämter des Users ein ZUBAU 1 Amt gefunden wurde
          if (bauorte.compareTo("") != 0 || ortsteile.compareTo("") != 0) {
            // The IN list holds the offices collected from BG05. The configured dummy office
            // follows them, with a comma inserted only when both are present.
            sqlstr = new StringBuilder("SELECT BAUT2.FELD1, BAUT2.FELD2, BAUT2.FELD3, BAUG.FELD18 FROM BAUT2, BAUG, BAUGSTR ")
                               .append("WHERE BAUT2.FELD5 IN (").append(amtforbggs).toString();
            if (pr.getAemterDummy().compareTo("") != 0) {
              if (amtforbggs.compareTo("") != 0) {
                sqlstr = new StringBuilder(sqlstr).append(", ").toString();
              }
              sqlstr = new StringBuilder(sqlstr).append("'").append(Helper.StringMitApostroph(pr.getAemterDummy())).append("'").toString();
            }
            // BAUT2, BAUG and BAUGSTR are each restricted to the same year, OG and AZ of the
            // application. Any resulting row grants access.
            sqlstr = new StringBuilder(sqlstr).append(") AND BAUT2.FELD1 = ").append(vorgang.getJahr().toString()).append(" ")
                               .append("AND BAUT2.FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' ")
                               .append("AND BAUT2.FELD3 = ").append(vorgang.getAz().toString()).append(" ")
                               .append("AND BAUG.FELD1 = ").append(vorgang.getJahr().toString()).append(" ")
                               .append("AND BAUG.FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' ")
                               .append("AND BAUG.FELD3 = ").append(vorgang.getAz().toString()).append(" ")
                               .append("AND BAUGSTR.FELD1 = ").append(vorgang.getJahr().toString()).append(" ")
                               .append("AND BAUGSTR.FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' ")
                               .append("AND BAUGSTR.FELD3 = ").append(vorgang.getAz().toString()).toString();
            log.debug(sqlstr);
            stmt = dbmain.getActiveStatement();
            rs = stmt.executeQuery(sqlstr);
            ret = rs.next();
            dbmain.releaseStatement(stmt);
          }

        }
        // This is reached both when the office and location checks found nothing and when the
        // direct BAUT2 office match failed without any locality or district.
        if (ret == false)
        {
          // Der Anwender hat keine Berechtigung auf den Vorgang (aus Amtszuordnung, Bauort, Ortsteil)
          // Die Berechtigung aus dem SG Modul wird ausgewertet

          sqlstr = new StringBuilder("SELECT FELD5 FROM BAUG WHERE ")
                             .append("FELD1 = ").append(vorgang.getJahr().toString()).append(" ")
                             .append("AND FELD2 = '").append(Helper.StringMitApostroph(vorgang.getOg())).append("' ")
                             .append("AND FELD3 = ").append(vorgang.getAz().toString()).toString();
          log.debug(sqlstr);
          stmt = dbmain.getActiveStatement();
          rs = stmt.executeQuery(sqlstr);

          // Without a BAUG row for the application, access stays denied.
          if (rs.next())
          {
             // The application's FELD5 value is checked as an SG right of the user. The result
             // replaces all earlier outcomes.
             ret = checkOtherParameterForUser(requestcontext, "SG", Helper.getStringValue(rs, "FELD5"), false);
          }

          dbmain.releaseStatement(stmt);
        }
      }
    }
    return ret;
  }

  /**
   * Prüft, ob der angemeldete Benutzer eine bestimmte Berechtigung besitzt.
   *
   * @param typ Berechtigungstyp
   * @throws Exception
   */
  private Boolean checkOtherParameterForUser(RequestContext requestcontext, String typ, String value, Boolean defaultvalue) throws Exception
  {
    Boolean ret = defaultvalue;

    String sqlstr =new StringBuilder("SELECT * FROM INETWBERECHT WHERE FELD1 = '")
           .append(Helper.StringMitApostroph(requestcontext.getXmluser().getID()))
           .append("' AND FELD2 = '").append(Helper.StringMitApostroph(typ))
           .append("' AND FELD3 = '").append(Helper.StringMitApostroph(value)).append("'")
           .toString();
    log.debug(sqlstr);

    Statement stmt = dbmain.getActiveStatement();
    ResultSet rs = stmt.executeQuery(sqlstr);

    // Any INETWBERECHT row for the user, type and value means the right exists. Without one the
    // result is false, whatever default was passed in.
    ret = rs.next();
    dbmain.releaseStatement(stmt);
    return ret;

  }

}
