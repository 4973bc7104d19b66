package de.selmevio.service.xmlservice.connectors.probaug.tools;
import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Reads names and lookup lists from the BG tables and adds them to JDOM elements as "item" nodes
 * with "id" and "text" children. Queries are built by string concatenation and only the first row
 * is used, except in leseFristen. When nothing is found, the methods return "" or add no element.
 */
public class ProBaugHelper
{
    private static final Logger log = Logger.getLogger(ProBaugHelper.class);    
    
    private DBMain              dbmain     = null;
    private ProBaugPreferences  pr         = null;

    /**
     * Liest den Ortsteil mit dem Parametern BO, OT aus der DB und fuegt diesen unterhalb
     * des curElementes ein.
     *
     * @param curElement
     * @throws SQLException
     */
    public void leseOrtsteil(RequestContext requestcontext, Element curElement) throws SQLException
    {
        log.debug("start leseOrtsteil");

        String sqlstr = "SELECT * FROM BG29 WHERE FELD1 = ";

        sqlstr += getBauortIdFromRequestContext(requestcontext);
        sqlstr += " AND FELD2 = ";
        sqlstr += getOrtsteilIdFromRequestContext(requestcontext);

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        // Only the first row is used. Its "id" comes from FELD2 and its "text" from FELD3. When no
        // row matches, curElement is left unchanged.
        if (rs.next())
        {
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue (rs, "FELD2")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue (rs, "FELD3")));

            curElement.addContent(mElement);
        }

        dbmain.releaseStatement(stmt);

        log.debug("end leseOrtsteil");
    }

    public String leseOrtsteilBezeichnung(Integer bauortid, Integer id) throws SQLException
    {
        log.debug("start leseOrtsteilBezeichnung");

        // "" is returned when no row matches. Otherwise the result is FELD3, trimmed.
        String  ret = "";
        log.debug ("Parameter: "+id.toString());

        String sqlstr = "SELECT * FROM BG29 WHERE FELD1 = "+bauortid.toString()+" AND FELD2 = "+id.toString();

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        if(rs.next())
        {
            log.debug ("lesen");
            ret = Helper.getStringValue(rs, "FELD3").trim();
        }

        dbmain.releaseStatement(stmt);

        log.debug("end leseOrtsteilBezeichnung");

        return ret;
    }

    /**
     * Liest die Strasse mit dem Parametern BO, OT, STR aus der DB und fuegt diese unterhalb
     * des curElementes ein.
     *
     * @param curElement
     * @throws SQLException
     */
    public void leseStrasse(RequestContext requestcontext, Element curElement) throws SQLException
    {
        log.debug("start leseStrasse");

        String sqlstr = "SELECT * FROM BG08 WHERE FELD1 = ";

        sqlstr += getBauortIdFromRequestContext(requestcontext);

        // When pr.isStrassenLesenOhneOrtsteil() is true, the Ortsteil condition is left out. The
        // street is then matched by Bauort and FELD3 alone, and only the first row found is used.
        if (! pr.isStrassenLesenOhneOrtsteil())
        {
            sqlstr += " AND FELD2 = ";
            sqlstr += getOrtsteilIdFromRequestContext(requestcontext);
        }
        sqlstr += " AND FELD3 = ";
        sqlstr += getStrasseIdFromRequestContext(requestcontext);

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        // The "id" comes from FELD3 and the "text" from FELD4. When no row matches, nothing is
        // added.
        if (rs.next())
        {
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue (rs, "FELD3")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue (rs, "FELD4")));

            curElement.addContent(mElement);
        }

        dbmain.releaseStatement(stmt);

        log.debug("end leseStrasse");
    }

    public String leseStrassenBezeichnung(Integer bauortid, Integer ortsteilid, Integer id) throws SQLException
    {
        log.debug("start leseStrasse");

        String sqlstr = "SELECT * FROM BG08 WHERE FELD1 = "+bauortid.toString()+" AND FELD2 = "+ortsteilid.toString()+" AND FELD3 = "+id.toString();

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        String      ret = "";

        if (rs.next())
        {
            // Unlike the other name lookups in this class, this result is not trimmed.
            ret = Helper.getStringValue(rs, "FELD4");
        }

        dbmain.releaseStatement(stmt);

        log.debug("end leseStrasse");

        return ret;
    }


    /**
     * Liest die Gemarkung mit dem Parametern GEM aus der DB und fuegt diesen unterhalb
     * des curElementes ein.
     *
     * @param curElement
     * @throws SQLException
     */
    public void leseGemarkung(RequestContext requestcontext, Element curElement) throws SQLException
    {
        log.debug("start leseGemarkung");

        // The pattern "0000" pads to at least four digits, so 7 becomes "0007". It never
        // truncates, so 12345 stays "12345". The result is compared as text because FELD1 is
        // quoted.
        DecimalFormat nf = new DecimalFormat ("0000");
        String sqlstr = "SELECT * FROM BG21 WHERE FELD1 = '";
        sqlstr += nf.format(getGemarkungIdFromRequestContext(requestcontext))+"'";

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        if (rs.next())
        {
            Element mElement = new Element("item");
            mElement.addContent(new Element("id").setText(Helper.getStringValue (rs, "FELD1")));
            mElement.addContent(new Element("text").setText(Helper.getStringValue (rs, "FELD2")));

            curElement.addContent(mElement);
        }

        dbmain.releaseStatement(stmt);
        log.debug("end leseGemarkung");
    }

    public String leseGemarkungBezeichnung(String id) throws SQLException
    {
        log.debug("start leseGemarkung");

        // For a null id, string concatenation writes the word null, so the query looks for FELD1 =
        // 'null'. Quotes inside id are doubled because the value sits in a quoted literal.
        String sqlstr = "SELECT * FROM BG21 WHERE FELD1 = '"+(id == null ? null : id.replace("'", "''"))+"'";

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        String      ret = "";

        if (rs.next())
        {
            ret = Helper.getStringValue(rs, "FELD2");
        }

        dbmain.releaseStatement(stmt);
        log.debug("end leseGemarkung");

        return ret;
    }


    /**
     * Liest die Bezeichnung fuer das Amt mit den Parametern Value (Amtsnummer) aus der DB.
     *
     * @throws SQLException
     */
    public String leseAmtBezeichnung(String value) throws SQLException
    {
        log.debug("start leseAmtBezeichnung");

        String  ret = "";
        log.debug ("Parameter: "+value);

        // A null value throws a NullPointerException here, before any query runs.
        String sqlstr = "SELECT * FROM BG05 WHERE FELD2 = '"+value.toString().replace("'", "''")+"'";

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        if(rs.next())
        {
            log.debug ("lesen");
            // The two columns are joined by one space and then trimmed again. When FELD4 is blank,
            // the result is just FELD3 with no trailing space.
            ret = new StringBuilder( rs.getString("FELD3").trim ()).append(' ').append(rs.getString("FELD4").trim()).toString().trim();
        }

        dbmain.releaseStatement(stmt);

        log.debug("end leseAmtBezeichnung");

        return ret;
    }

    /**
     * Liest die Bezeichnung fuer das Sachgebiet mit den Parametern sg (Sachgebietsid) aus der DB.
     *
     * @throws SQLException
     */
    private String leseSachgebietsBezeichnung(Long sg) throws SQLException
    {
        log.debug("start leseSachgebietsBezeichnung");

        String  ret = "";
        log.debug ("Parameter: "+sg.toString());

        String sqlstr = "SELECT * FROM BG24 WHERE FELD1 = "+sg.toString();

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        if(rs.next())
        {
            log.debug ("lesen");
            ret = Helper.getStringValue(rs, "FELD2").trim();
        }

        dbmain.releaseStatement(stmt);

        log.debug("end leseSachgebietsBezeichnung");

        return ret;
    }

    /**
     * Liest die Bezeichnung fuer eine Antragsart mit den Parametern aa (Antragsartid) und kzog (kzog) aus der DB.
     *
     * @throws SQLException
     */
    private String leseAntragsartBezeichnung(Long aa, Long kzog, ProBaugVorgang vorgang) throws SQLException
    {
        log.debug("start leseAntragsartBezeichnung");

        String  ret = "";
        // aa and kzog must not be null, because toString() is called on them here, before the
        // query is built.
        log.debug ("Parameter: "+aa.toString()+"/"+kzog.toString());

        String tabzusatz = getTabellenZusatz(vorgang);
        String sqlstr = "SELECT * FROM BG10"+tabzusatz+" WHERE FELD1 = "+aa.toString()+" AND FELD61 = "+kzog.toString();

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        if(rs.next())
        {
            log.debug ("lesen");
            ret = Helper.getStringValue(rs, "FELD2").trim();
        }

        dbmain.releaseStatement(stmt);

        log.debug("end leseAntragsartBezeichnung");

        return ret;
    }

    /**
     * Liest die Bezeichnung fuer das Vorhaben mit den Parametern vh (Vorhabenid) und kzog (kzog) aus der DB.
     *
     * @throws SQLException
     */
    private String leseVorhabenBezeichnung(Long vh, Long kzog, ProBaugVorgang vorgang) throws SQLException
    {
        log.debug("start leseVorhabenBezeichnung");

        String  ret = "";

        // Only the exact uppercase suffix "PL" skips the lookup and returns "". This comparison is
        // case-sensitive, unlike the ones in leseStatus.
        if(getTabellenZusatz(vorgang).compareTo("PL") != 0)
        {
            log.debug ("Parameter: "+vh.toString()+"/"+kzog.toString());

            String tabzusatz = getTabellenZusatz(vorgang);
            String sqlstr = "SELECT * FROM BG09"+tabzusatz+" WHERE FELD1 = "+vh.toString()+" AND FELD6 = "+kzog.toString();

            log.debug (sqlstr);

            Statement   stmt = dbmain.getActiveStatement();
            ResultSet   rs   = stmt.executeQuery(sqlstr);

            if(rs.next())
            {
                log.debug ("lesen");
                ret = Helper.getStringValue(rs, "FELD2").trim();
            }

            dbmain.releaseStatement(stmt);

            log.debug("end leseVorhabenBezeichnung");
        }

        return ret;
    }

    /**
     * Liest die Bezeichnung fuer das Vorhabenmerkmal mit den Parametern aa (Antragsartid), vh (Vorhabenid),
     * vm (Vorhabenmerkmalid) und kzog (kzog) aus der DB.
     *
     * @throws SQLException
     */
    private String leseVorhabenmerkmalBezeichnung(Long aa, Long vh, Long vm, Long kzog, ProBaugVorgang vorgang) throws SQLException
    {
        log.debug("start leseVorhabenmerkmalBezeichnung");

        String  ret = "";
        log.debug ("Parameter: "+aa.toString()+"/"+vh.toString()+"/"+vm.toString()+"/"+kzog.toString());

        String tabzusatz = getTabellenZusatz(vorgang);
        // All four keys must be non-null. The suffix from getTabellenZusatz selects which BG25
        // table is queried.
        String sqlstr = "SELECT * FROM BG25"+tabzusatz+" WHERE FELD1 = "+aa.toString()+
                        " AND FELD2 = "+vh.toString()+" AND FELD3 = "+vm.toString()+
                        " AND FELD9 = "+kzog.toString();

        log.debug (sqlstr);

        Statement   stmt = dbmain.getActiveStatement();
        ResultSet   rs   = stmt.executeQuery(sqlstr);

        if(rs.next())
        {
            log.debug ("lesen");
            ret = Helper.getStringValue(rs, "FELD4").trim();
        }

        dbmain.releaseStatement(stmt);

        log.debug("end leseVorhabenmerkmalBezeichnung");

        return ret;
    }

    /**
     * Liest den Status mit dem Parametern Vorgangsschluessel (Jahrgang, BO, AZ) aus der DB.
     *
     * @throws SQLException
     */
    private ProBaugHelperClasses.Vorgangstatus leseStatus(ProBaugVorgang vorgang) throws SQLException
    {
        // Builds the status in up to three lookups, and the first one that matches wins. Stage one
        // takes entries with FELD33 = 'J' and gives status "2". Stage two takes the newest entry
        // with FELD33 other than 'N' and maps its letter to a code. Stage three runs only while
        // the status is still "0" and gives "14". Each found row also sets the date.
        ProBaugHelperClasses.Vorgangstatus mStatus = new ProBaugHelperClasses().Vorgangstatusfactory();

        log.debug("start leseStatus");

        String tabzusatz            = getTabellenZusatz(vorgang);
        String sqlstr = "";
        // "0" is the fallback when no lookup matches. Stage three tests for exactly this value, so
        // any other default would skip it.
        mStatus.setStatus("0");

        // The og value "INET" is matched case-sensitively and short-circuits to status "1" without
        // touching the database. The date then stays at whatever the factory set.
        if(vorgang.getOg().compareTo("INET") == 0)
        {
            mStatus.setStatus("1");
        }
        else
        {
            // Single quotes are doubled because og is placed inside a quoted SQL literal.
            String og = vorgang.getOg().replace("'", "''");

            // The comparison ignores case, so "um", "UM", "pl" and "PL" all read from BGVSDAT,
            // which joins on FELD15. Every other suffix reads from BGVS, which joins on FELD14.
            if(tabzusatz.compareToIgnoreCase("um") == 0 || tabzusatz.compareToIgnoreCase("pl") == 0)
            {
                sqlstr = "SELECT BGVSDAT.FELD7,b.FELD33 FROM BGVSDAT,BG57"+tabzusatz+" b";
                sqlstr += " WHERE BGVSDAT.FELD1 = "+vorgang.getJahr().toString();
                sqlstr += " AND BGVSDAT.FELD2 = '"+og+"'";
                sqlstr += " AND BGVSDAT.FELD3 = "+vorgang.getAz().toString();
                sqlstr += " AND BGVSDAT.FELD4 = b.FELD2";
                sqlstr += " AND BGVSDAT.FELD15 = b.FELD1";
                // ORDER BY 1 sorts on the first selected column, FELD7. That column is parsed
                // below as yyyy.MM.dd, and text in that pattern sorts in date order, so DESC puts
                // the newest entry first.
                sqlstr += " AND b.FELD33 = 'J' ORDER BY 1 DESC";
            }
            else
            {
                sqlstr = "SELECT BGVS.FELD7,b.FELD33 FROM BGVS,BG57"+tabzusatz+" b";
                sqlstr += " WHERE BGVS.FELD1 = "+vorgang.getJahr().toString();
                sqlstr += " AND BGVS.FELD2 = '"+og+"'";
                sqlstr += " AND BGVS.FELD3 = "+vorgang.getAz().toString();
                sqlstr += " AND BGVS.FELD4 = b.FELD2";
                sqlstr += " AND BGVS.FELD14 = b.FELD1";
                sqlstr += " AND b.FELD33 = 'J' ORDER BY 1 DESC";
            }

            log.debug (sqlstr);

            Statement   stmt = dbmain.getActiveStatement();
            ResultSet   rs   = stmt.executeQuery(sqlstr);

            // Only the first row, which is the newest, is used. Its date is rewritten from
            // yyyy.MM.dd to dd.MM.yyyy by swapping the fields, with no arithmetic.
            if (rs.next())
            {
                mStatus.setStatus("2");

                Date datum = new Date ();
                DateFormat  dfmt = new SimpleDateFormat("yyyy.MM.dd");

                try
                {
                    datum = dfmt.parse(Helper.getStringValue (rs, 1).trim());
                    dfmt = new SimpleDateFormat("dd.MM.yyyy");
                    mStatus.setDatum(dfmt.format(datum));
                }
                catch(Exception e)
                {
                    log.error("leseStatus"+e.toString());
                    mStatus.setDatum("");
                }

                dbmain.releaseStatement(stmt);
            }
            else
            {
                // The first statement is released before the second query is opened on a statement
                // from dbmain.
                dbmain.releaseStatement(stmt);
                if(tabzusatz.compareToIgnoreCase("um") == 0 || tabzusatz.compareToIgnoreCase("pl") == 0)
                {
                    sqlstr = "SELECT BGVSDAT.FELD7,b.FELD33 FROM BGVSDAT,BG57"+tabzusatz+" b";
                    sqlstr += " WHERE BGVSDAT.FELD1 = "+vorgang.getJahr().toString();
                    sqlstr += " AND BGVSDAT.FELD2 = '"+og+"'";
                    sqlstr += " AND BGVSDAT.FELD3 = "+vorgang.getAz().toString();
                    sqlstr += " AND BGVSDAT.FELD4 = b.FELD2";
                    sqlstr += " AND BGVSDAT.FELD15 = b.FELD1";
                    // This query drops the 'J' restriction and accepts any FELD33 except 'N'. That
                    // lets the newest such entry decide the status code.
                    sqlstr += " AND b.FELD33 <> 'N' ORDER BY 1 DESC";
                }
                else
                {
                    sqlstr = "SELECT BGVS.FELD7,b.FELD33 FROM BGVS,BG57"+tabzusatz+" b";
                    sqlstr += " WHERE BGVS.FELD1 = "+vorgang.getJahr().toString();
                    sqlstr += " AND BGVS.FELD2 = '"+og+"'";
                    sqlstr += " AND BGVS.FELD3 = "+vorgang.getAz().toString();
                    sqlstr += " AND BGVS.FELD4 = b.FELD2";
                    sqlstr += " AND BGVS.FELD14 = b.FELD1";
                    sqlstr += " AND b.FELD33 <> 'N' ORDER BY 1 DESC";
                }
                log.debug (sqlstr);
                Statement   stmt2 = dbmain.getActiveStatement();
                ResultSet   rs2   = stmt2.executeQuery(sqlstr);

                if (rs2.next())
                {
                    // Column 2 is b.FELD33. Only the first listed letter or digit is compared. Any
                    // value not in this list, including an empty one, resets the status to "0",
                    // which lets stage three run.
                    String tmp = Helper.getStringValue (rs2, 2).trim();

                    if (tmp.compareTo("J") == 0)    //FELD33 = J
                    {
                        mStatus.setStatus("2");
                    }
                    else if (tmp.compareTo("S") == 0)   //FELD33 = S
                    {
                        mStatus.setStatus("3");
                    }
                    else if (tmp.compareTo("F") == 0)   //FELD33 = F
                    {
                        mStatus.setStatus("4");
                    }
                    else if (tmp.compareTo("A") == 0)   //FELD33 = A
                    {
                        mStatus.setStatus("5");
                    }
                    else if (tmp.compareTo("T") == 0)   //FELD33 = T
                    {
                        mStatus.setStatus("6");
                    }
                    else if (tmp.compareTo("G") == 0)   //FELD33 = G
                    {
                        mStatus.setStatus("7");
                    }
                    else if (tmp.compareTo("B") == 0)   //FELD33 = B
                    {
                        mStatus.setStatus("8");
                    }
                    else if (tmp.compareTo("R") == 0)   //FELD33 = R
                    {
                        mStatus.setStatus("9");
                    }
                    else if (tmp.compareTo("E") == 0)	//FELD33 = E
                    {
                        mStatus.setStatus("10");
                    }
                    else if (tmp.compareTo("V") == 0)	//FELD33 = V
                    {
                        mStatus.setStatus("11");
                    }
                    else if (tmp.compareTo("1") == 0)	//FELD33 = 1
                    {
                        mStatus.setStatus("12");
                    }
                    else if (tmp.compareTo("2") == 0)	//FELD33 = 2
                    {
                        mStatus.setStatus("13");
                    }
                    else
                    {
                        mStatus.setStatus("0");
                    }

                    Date datum = new Date ();
                    DateFormat  dfmt = new SimpleDateFormat("yyyy.MM.dd");

                    try
                    {
                        datum = dfmt.parse(Helper.getStringValue (rs2, 1).trim());
                        dfmt = new SimpleDateFormat("dd.MM.yyyy");
                        mStatus.setDatum(dfmt.format(datum));
                    }
                    catch(Exception e)
                    {
                        log.error("leseStatus"+e.toString());
                        mStatus.setDatum("");
                    }
                }
                else
                {
                    mStatus.setStatus("0");
                }
                dbmain.releaseStatement(stmt2);
            }

            // no status found yet: look for the oldest entry with FELD33 = 'N' and FELD16 = 'J'
            if(mStatus.getStatus().compareTo("0") == 0)
            {
                if(tabzusatz.compareToIgnoreCase("um") == 0 || tabzusatz.compareToIgnoreCase("pl") == 0)
                {
                    sqlstr = "SELECT BGVSDAT.FELD7,b.FELD33 FROM BGVSDAT,BG57"+tabzusatz+" b";
                    sqlstr += " WHERE BGVSDAT.FELD1 = "+vorgang.getJahr().toString();
                    sqlstr += " AND BGVSDAT.FELD2 = '"+og+"'";
                    sqlstr += " AND BGVSDAT.FELD3 = "+vorgang.getAz().toString();
                    sqlstr += " AND BGVSDAT.FELD4 = b.FELD2";
                    sqlstr += " AND BGVSDAT.FELD15 = b.FELD1";
                    sqlstr += " AND b.FELD33 = 'N'";
                    sqlstr += " AND b.FELD16 = 'J'";
                    // ASC picks the oldest matching entry, not the newest as in the two stages
                    // above.
                    sqlstr += " ORDER BY 1 ASC";
                }
                else
                {
                    sqlstr = "SELECT BGVS.FELD7,b.FELD33 FROM BGVS,BG57"+tabzusatz+" b";
                    sqlstr += " WHERE BGVS.FELD1 = "+vorgang.getJahr().toString();
                    sqlstr += " AND BGVS.FELD2 = '"+og+"'";
                    sqlstr += " AND BGVS.FELD3 = "+vorgang.getAz().toString();
                    sqlstr += " AND BGVS.FELD4 = b.FELD2";
                    sqlstr += " AND BGVS.FELD14 = b.FELD1";
                    sqlstr += " AND b.FELD33 = 'N'";
                    sqlstr += " AND b.FELD16 = 'J'";
                    sqlstr += " ORDER BY 1 ASC";
                }
                log.debug(sqlstr);

                Statement stmt3 = dbmain.getActiveStatement();
                ResultSet rs3 = stmt3.executeQuery(sqlstr);

                if (rs3.next())
                {
                    mStatus.setStatus("14");

                    Date datum = new Date ();
                    DateFormat  dfmt = new SimpleDateFormat("yyyy.MM.dd");

                    try
                    {
                        datum = dfmt.parse(Helper.getStringValue (rs3, 1).trim());
                        dfmt = new SimpleDateFormat("dd.MM.yyyy");
                        mStatus.setDatum(dfmt.format(datum));

                    }
                    catch(Exception e)
                    {
                        log.error("leseStatus"+e.toString());
                        mStatus.setDatum("");
                    }
                }
                // stmt3 is released whether or not a row was found.
                dbmain.releaseStatement(stmt3);
            }
        }
        log.debug("gelesener Status : "+mStatus.getStatus());
        log.debug("gelesenes Datum : "+mStatus.getDatum());
        log.debug("end leseStatus");

        return mStatus;
    }

    /**
     * Liest die Fristen aus der DB und fuegt diese unterhalb des curElementes ein.
     * Gibt es nicht genau eine Frist, wird zuerst ein leerer Eintrag eingefuegt.
     *
     * @throws SQLException
     */
    public void leseFristen(RequestContext requestcontext, Element curElement) throws SQLException
    {
        log.debug("start leseFristen");

        // AnzahlFristen is a Long. In the comparison with the int literal below it is unboxed, so
        // the test compares values, not references.
        Long        AnzahlFristen = (long)0;

        String      sqlstr = "SELECT COUNT(FELD1) FROM BG43";

        // The count and the list below append the same VersionUpdate clause. That keeps the count
        // in line with the rows that get listed.
        sqlstr += VersionUpdate("2010"," WHERE FELD13 = 1");

        log.debug (sqlstr);

        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);

        if (rs.next())
        {
            AnzahlFristen = Helper.getLongValue(rs, 1);
        }

        sqlstr = "SELECT * FROM BG43 ";
        sqlstr += VersionUpdate("2010"," WHERE FELD13 = 1");
        sqlstr += " ORDER BY FELD2";
        log.debug (sqlstr);

        stmt = dbmain.getActiveStatement();
        rs = stmt.executeQuery(sqlstr);

        // Any count other than one, including zero, takes this branch. An empty "item" is added
        // only when at least one row exists, so with zero rows nothing is added. With two rows the
        // output holds three items: the blank one first, then both rows in FELD2 order.
        if(AnzahlFristen != 1)
        {
            if (rs.next())
            {
                Element mElement = new Element("item");
                mElement.addContent(new Element("id").setText (""));
                mElement.addContent(new Element("text").setText (""));

                curElement.addContent(mElement);

                mElement = new Element("item");
                mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
                mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));

                curElement.addContent(mElement);
            }

            while (rs.next())
            {
                Element mElement = new Element("item");
                mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
                mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));

                curElement.addContent(mElement);
            }
        }
        else
        {
            if (rs.next())
            {
                Element mElement = new Element("item");
                mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "FELD1")));
                mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD2")));

                curElement.addContent(mElement);
            }
        }
        dbmain.releaseStatement(stmt);

        log.debug("end leseFristen");
    }
}
