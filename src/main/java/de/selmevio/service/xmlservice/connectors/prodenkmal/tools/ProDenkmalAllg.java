/*
 * Builds the SQL SELECT for the monument search from the searchinfo element of the XML request
 * parameter. The preferences choose between the OBJ01ALL and OBJ01DK table families and whether a
 * public-flag condition is added. Each non-empty search field adds an AND condition, mostly as
 * EXISTS subqueries on the OBJ03 and OBJ04 tables that are matched on FELD1. The result selects
 * distinct a.FELD1 ids or is empty when no parameter was sent; any processing failure is rethrown
 * as a plain Exception.
 */
package de.selmevio.service.xmlservice.connectors.prodenkmal.tools;

import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.prodenkmal.ProDenkmalPreferences;

import java.io.StringReader;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ProDenkmalAllg {

  private static final Logger log = Logger.getLogger(ProDenkmalAllg.class);

  private DBMain dbmain = null;
  private ProDenkmalPreferences pr = null;

  public ProDenkmalAllg(DBMain dbmain, ProDenkmalPreferences pr) {
    this.dbmain = dbmain;
    this.pr = pr;
  }

  /**
   * Returns "" for a blank parameter; otherwise it returns a full SELECT, or throws when a child
   * element is missing or a numeric field does not parse.
   */
  public String getSqlStatementForSearch(RequestContext requestcontext) throws Exception {

    String ret = "";

    String mTabellen = "";
    String mSuffix = "DK";
    String sqlstr = "";

    String search_begriff = "";
    String search_bauort = "";
    String search_ortsteil = "";
    String search_strasse = "";
    String search_hnr = "";
    String search_gemarkung = "";
    String search_flur = "";
    String search_flurst = "";

    // mach was zu tun gibt
    if (requestcontext.getParameter().trim().compareTo("") > 0) {

      // compareTo("") is above zero for any non-empty string, so this branch runs whenever the
      // trimmed parameter has text.
      Element info = getSearchInfoElement(requestcontext);

      try {

        // getChild returns null for a missing element, and a null info or child makes this throw,
        // which lands in the catch below; apostrophes are turned into spaces before the values go
        // into quoted SQL literals.
        search_begriff = info.getChild("search_begriff").getTextTrim().replace('\'', ' ');
        search_bauort = info.getChild("search_bauort").getTextTrim().replace('\'', ' ');
        search_ortsteil = info.getChild("search_ortsteil").getTextTrim().replace('\'', ' ');
        search_strasse = info.getChild("search_strasse").getTextTrim().replace('\'', ' ');
        search_hnr = info.getChild("search_hnr").getTextTrim().replace('\'', ' ');
        search_gemarkung = info.getChild("search_gemarkung").getTextTrim().replace('\'', ' ');
        search_flur = info.getChild("search_flur").getTextTrim().replace('\'', ' ');
        search_flurst = info.getChild("search_flurst").getTextTrim().replace('\'', ' ');

        // Sql-Statement fuer Denkmale erstellen
        // es kann sich um eine alte oder neue OBJ-Datei handeln

        if (pr.isNeueObjektdatei()) {
          // The suffix is shared by all tables in the statement, so "ALL" turns OBJ01DK, OBJ03DK
          // and OBJ04DK into OBJ01ALL, OBJ03ALL and OBJ04ALL.
          mSuffix = "ALL";
        }

        mTabellen = "OBJ01" + mSuffix + " a";

        if (pr.isPruefungOeffentlich()) {

          if (pr.isNeueObjektdatei()) {
            // In the new layout the public flag is in OBJ01VSDK, joined on FELD1; the old layout
            // reads FELD14 of the main table.
            mTabellen = mTabellen + ", OBJ01VSDK b";
            sqlstr = sqlstr + " AND b.FELD1 = a.FELD1 AND b.FELD4 = 1 ";
          } else {
            sqlstr = sqlstr + " AND a.FELD14 = 1 ";
          }

        }

        // unquotiert eingesetzte Werte muessen Zahlen sein
        if (search_bauort.trim().compareTo("") != 0) {
          // Place, district and street go into the SQL unquoted, so they are reparsed as longs:
          // "007" becomes "7" and "7a" throws NumberFormatException.
          search_bauort = String.valueOf(Long.parseLong(search_bauort.trim()));
        }
        if (search_ortsteil.trim().compareTo("") != 0) {
          search_ortsteil = String.valueOf(Long.parseLong(search_ortsteil.trim()));
        }
        if (search_strasse.trim().compareTo("") != 0) {
          search_strasse = String.valueOf(Long.parseLong(search_strasse.trim()));
        }

        // A district without a place passes this outer test but matches neither inner branch, so
        // it adds no condition at all.
        if (search_bauort.trim().compareTo("") != 0 || search_ortsteil.trim().compareTo("") != 0) {
          if (search_bauort.trim().compareTo("") != 0 && search_ortsteil.trim().compareTo("") == 0) {
            // Example with place 12 and the DK suffix: AND (EXISTS (SELECT * FROM OBJ03DK WHERE
            // OBJ03DK.FELD3 = 12 AND a.FELD1 = OBJ03DK.FELD1) AND EXISTS (SELECT * FROM OBJ04DK
            // WHERE OBJ04DK.FELD3 = 12 AND a.FELD1 = OBJ04DK.FELD1)).
            sqlstr = sqlstr + " AND (EXISTS (SELECT * FROM OBJ03" + mSuffix + " WHERE OBJ03" + mSuffix + ".FELD3 = "
                + search_bauort + " AND a.FELD1 = OBJ03" + mSuffix + ".FELD1) AND"
                + " EXISTS (SELECT * FROM OBJ04" + mSuffix + " WHERE OBJ04" + mSuffix + ".FELD3 = " + search_bauort
                + " AND a.FELD1 = OBJ04" + mSuffix + ".FELD1))";
          } else if (search_bauort.trim().compareTo("") != 0 && search_ortsteil.trim().compareTo("") != 0) {
            sqlstr = sqlstr + " AND (EXISTS (SELECT * FROM OBJ03" + mSuffix + " WHERE OBJ03" + mSuffix + ".FELD3 = "
                + search_bauort + " AND a.FELD1 = OBJ03" + mSuffix + ".FELD1) AND"
                + " EXISTS (SELECT * FROM OBJ04" + mSuffix + " WHERE OBJ04" + mSuffix + ".FELD3 = " + search_bauort
                + " AND OBJ04" + mSuffix + ".FELD6 = " + search_ortsteil + " AND a.FELD1 = OBJ04" + mSuffix
                + ".FELD1))";
          }
        }
        // Cadastral district, parcel section and parcel share one EXISTS on OBJ03, so all given
        // values must match the same row; each is compared as a quoted string.
        if (search_gemarkung.trim().compareTo("") != 0 || search_flur.trim().compareTo("") != 0
            || search_flurst.trim().compareTo("") != 0) {
          sqlstr = sqlstr + " AND EXISTS (SELECT * FROM OBJ03" + mSuffix + " WHERE a.FELD1 = OBJ03" + mSuffix
              + ".FELD1";
          if (search_gemarkung.trim().compareTo("") != 0) {
            sqlstr = sqlstr + " AND OBJ03" + mSuffix + ".FELD4 = '" + search_gemarkung.trim() + "'";
          }
          if (search_flur.trim().compareTo("") != 0) {
            sqlstr = sqlstr + " AND OBJ03" + mSuffix + ".FELD5 = '" + search_flur.trim() + "'";
          }
          if (search_flurst.trim().compareTo("") != 0) {
            sqlstr = sqlstr + " AND OBJ03" + mSuffix + ".FELD6 = '" + search_flurst.trim() + "'";
          }
          sqlstr = sqlstr + ")";
        }
        // Street and house number share one EXISTS on OBJ04; the street id is unquoted and the
        // house number quoted.
        if (search_strasse.trim().compareTo("") != 0 || search_hnr.trim().compareTo("") != 0) {

          sqlstr = sqlstr + " AND EXISTS (SELECT * FROM OBJ04" + mSuffix + " WHERE a.FELD1 = OBJ04" + mSuffix
              + ".FELD1";
          if (search_strasse.trim().compareTo("") != 0) {
            sqlstr = sqlstr + " AND OBJ04" + mSuffix + ".FELD4 = " + search_strasse.trim();
          }
          if (search_hnr.trim().compareTo("") != 0) {
            sqlstr = sqlstr + " AND OBJ04" + mSuffix + ".FELD5 = '" + search_hnr.trim() + "'";
          }
          sqlstr = sqlstr + ")";
        }
        if (search_begriff.trim().compareTo("") != 0) {
          // neue Datei
          if (pr.isNeueObjektdatei()) {
            // An asterisk becomes a SQL wildcard and the text is upper-cased and wrapped in
            // percent signs, so "kirch*turm" becomes LIKE '%KIRCH%TURM%'; the new layout checks
            // FELD3 or FELD4, the old one FELD12.
            sqlstr = sqlstr + " AND (UPPER(a.FELD3) LIKE '%" + search_begriff.trim().replace("*", "%").toUpperCase()
                + "%'" + " OR UPPER(a.FELD4) LIKE '%" + search_begriff.trim().replace("*", "%").toUpperCase() + "%')";
          } else {
            sqlstr = sqlstr + " AND UPPER(a.FELD12) LIKE '%" + search_begriff.trim().replace("*", "%").toUpperCase()
                + "%'";
          }

        }

        // With only the public check in the old layout this gives SELECT DISTINCT a.FELD1 FROM
        // OBJ01DK a WHERE a.FELD1 > 0  AND a.FELD14 = 1 .
        ret = "SELECT DISTINCT a.FELD1 FROM " + mTabellen + " WHERE a.FELD1 > 0 " + sqlstr;

      } catch (Exception e) {
        // The cause is not chained; only its toString and the raw parameter are carried in the
        // message of the new Exception.
        log.error("ProBaugHelper." + "getSqlStatementForSearch"
            + ": Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString()
            + requestcontext.getParameter());
        throw new Exception("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString()
            + requestcontext.getParameter());
      }

    }

    return ret;

  }

  /*****************************************************************************
   * Liest das im RequestContext uebergebene XML ein und gibt das Element
   * searchinfo zurueck
   * 
   * @param requestcontext
   *          Context mit dem XML als Parameter
   * 
   * @return searchinfo-Element oder null
   * 
   ****************************************************************************/
  public Element getSearchInfoElement(RequestContext requestcontext) {
    Element searchinfo = null;
    try {
      // External general and parameter entities are switched off before the request XML is parsed.
      SAXBuilder builder = new SAXBuilder();
      // keine externen Entities aufloesen
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      Document searchinfodoc = builder.build(new StringReader(requestcontext.getParameter()));
      Element root = searchinfodoc.getRootElement();
      // Looks only at direct children of the root, and yields null when no searchinfo element is
      // there.
      searchinfo = root.getChild("searchinfo");
    } catch (Exception e) {
      // Parse errors are logged but not thrown, so callers get null and must handle it.
      log.error("Fehler in getSearchInfoElement -> searchinfo konnte nicht gelesen werden");
      log.error(e.toString());
      log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
    }

    return searchinfo;
  }

}
