package de.selmevio.service.xmlservice.connectors.probaug.tools;
import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProBaugHelper
{
    // ===========================================================================
    //Attribute - Anfang

    private static final Logger          log            = Logger.getLogger(ProBaugHelper.class);

    /**
     * Both fields are used without a null check, so they must be set before any method runs.
     */
    private DBMain                       dbmain         = null;                           // Zugriff auf DB
    private ProBaugPreferences           pr             = null;                           // Zugriff auf aktuelle Preferences

    /**
     * Binds year, og and az to placeholders 1, 2 and 3 in that order, so every query passed in
     * must filter FELD1, FELD2 and FELD3 in that same order. The statement is opened on the
     * connection of stmt and the caller must close it.
     */
    private PreparedStatement prepareVorgangStatement(Statement stmt, String sqlstr, ProBaugVorgang vorgang) throws SQLException
    {
        PreparedStatement pstmt = stmt.getConnection().prepareStatement(sqlstr);
        pstmt.setObject(1, vorgang.getJahr());
        pstmt.setString(2, vorgang.getOg());
        pstmt.setObject(3, vorgang.getAz());
        return pstmt;
    }

    /**
     * Adds the Grunddaten of the Vorgang from BAUG to curElement. If no row is found, nothing is
     * added; only the first row is used.
     */
    private void addGrunddatenZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException
    {
        log.debug("start addGrunddatenZuAntragInDom");
        // Daten aus der Tabelle lesen
        // ------------------------------

        log.debug("fuege Root-Element in Dom ein");

        // fuege Grunddaten-Element in DOM ein
        String sqlstr = "SELECT * FROM BAUG" + " WHERE FELD1 = ?" //
              + " " //
              + " AND FELD2 = ? " //
              + " AND FELD3 = ?";
        log.debug(sqlstr);

        Statement stmt = dbmain.getActiveStatement();
        PreparedStatement pstmt = prepareVorgangStatement(stmt, sqlstr, vorgang);
        ResultSet rs = pstmt.executeQuery();
        if (rs.next())
        {
            log.debug("fuege Grunddaten-Element in Dom ein");

            // Eingangsdatum umwandeln in Date
            Date eingangsdatum = new Date();
            // Beispiel: 1999.12.01
            DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
            try
            {
                // If parsing fails, eingangsdatum keeps the current time and dfmt keeps the input
                // pattern, so the element shows today in yyyy.MM.dd form. Only a parsed value is
                // reformatted to dd.MM.yyyy, as in the example above.
                eingangsdatum = dfmt.parse(Helper.getStringValue(rs, 4).trim());
                dfmt = new SimpleDateFormat("dd.MM.yyyy");
            }
            catch (Exception e)
            {
                log.error(e.toString());
            }

            // Daten eintragen

            curElement.addContent(new Element("az").setText(vorgang.getAz().toString()));
            curElement.addContent(new Element("og").setText(vorgang.getOg()));
            curElement.addContent(new Element("jahr").setText(vorgang.getJahr().toString()));
            curElement.addContent(new Element("eingangsdatum").setText(dfmt.format(eingangsdatum)));

            curElement.addContent(new Element("stamm_text1").setText(Helper.getStringValue(rs, 12).trim()));
            curElement.addContent(new Element("stamm_text2").setText(Helper.getStringValue(rs, 13).trim()));

            // Each of the four parts is trimmed before joining, so spaces at the part boundaries
            // are lost. The parts are also written separately below.
            curElement.addContent(new Element("vorhabentext").setText(Helper.getStringValue(rs, 14).trim()
                  + Helper.getStringValue(rs, 15).trim() //
                  + Helper.getStringValue(rs, 16).trim() //
                  + Helper.getStringValue(rs, 17).trim()));

            curElement.addContent(new Element("vorhabentext1").setText(Helper.getStringValue(rs, 14).trim()));
            curElement.addContent(new Element("vorhabentext2").setText(Helper.getStringValue(rs, 15).trim()));
            curElement.addContent(new Element("vorhabentext3").setText(Helper.getStringValue(rs, 16).trim()));
            curElement.addContent(new Element("vorhabentext4").setText(Helper.getStringValue(rs, 17).trim()));

            // Wichtige Daten fuer die Art ...
            Element artElement = new Element("art");

            artElement.addContent(new Element("sachgebiet").setText(String.valueOf(Helper.getLongValue(rs, 5))));
            artElement.addContent(new Element("sachgebiet_bezeichnung").setText(leseSachgebietsBezeichnung(Helper
                  .getLongValue(rs, 5))));

            artElement.addContent(new Element("antragsart").setText(String.valueOf(Helper.getLongValue(rs, 6))));
            artElement.addContent(new Element("antragsart_bezeichnung").setText(leseAntragsartBezeichnung(Helper
                  .getLongValue(rs, 6), Helper.getLongValue(rs, 29), vorgang)));

            artElement.addContent(new Element("vorhaben").setText(String.valueOf(Helper.getLongValue(rs, 7))));
            artElement.addContent(new Element("vorhaben_bezeichnung").setText(leseVorhabenBezeichnung(Helper
                  .getLongValue(rs, 7), Helper.getLongValue(rs, 29), vorgang)));

            artElement.addContent(new Element("vorhabenmerkmal").setText(String.valueOf(Helper.getLongValue(rs, 8))));
            // The label depends on the Antragsart, the Vorhaben and the Merkmal together, plus
            // column 29 and the Vorgang.
            artElement.addContent(new Element("vorhabenmerkmal_bezeichnung").setText(leseVorhabenmerkmalBezeichnung(
                  Helper.getLongValue(rs, 6), Helper.getLongValue(rs, 7), Helper.getLongValue(rs, 8), Helper
                        .getLongValue(rs, 29), vorgang)));

            // ... an das Grunddaten-Element anfuegen
            curElement.addContent(artElement);

            // Wichtige Daten fuer den Bauort
            curElement.addContent(new Element("bauort").setText(String.valueOf(Helper.getLongValue(rs, 18))));
            // The same column 18 is written as a number above and passed as text for the name
            // lookup.
            curElement.addContent(new Element("bauortname").setText(leseBauortBezeichnung(Helper.getStringValue(rs, 18))));
            curElement.addContent(new Element("friststopp").setText(Helper.getStringValue(rs, 21)));

            // Status der Bearbeitung
            ProBaugHelperClasses.Vorgangstatus status = leseStatus(vorgang);
            curElement.addContent(new Element("status").setText(status.getStatus()));
            curElement.addContent(new Element("statusdatum").setText(status.getDatum()));

            // OSCI-Daten dranhaengen
            addOsciDataZuAntragInDom(vorgang, curElement);

        }
        // Reached whether or not a row was found, so the shared statement goes back to dbmain in
        // both cases.
        pstmt.close();
        dbmain.releaseStatement(stmt);

        log.debug("end addGrunddatenZuAntragInDom");
    }

    private void addOsciDataZuAntragInDom(ProBaugVorgang vorgang, Element curElement)
    {
        log.debug("start addOsciDataZuAntragInDom");
        // Daten aus der Tabelle lesen
        // ------------------------------

        log.debug("fuege Root-Element in Dom ein");

        // Any exception, SQL errors included, only drops the oscidata element. It is logged at
        // debug level and never reaches the caller.
        try
        {
            //            fuege OSCIROOM-Element in DOM ein
            String sqlstr = "SELECT * FROM OSCIROOM" + " WHERE FELD1 = ?" //
                  + " " //
                  + " AND FELD2 = ? " //
                  + " AND FELD3 = ?";
            log.debug(sqlstr);

            Statement stmt = dbmain.getActiveStatement();
            PreparedStatement pstmt = prepareVorgangStatement(stmt, sqlstr, vorgang);
            ResultSet rs = pstmt.executeQuery();
            if (rs.next())
            {
                log.debug("fuege OSCI-Element in Dom ein");

                // Only the first matching OSCIROOM row is used; further rows are ignored.
                Element osciElement = new Element("oscidata");
                osciElement.addContent(new Element("roomid").setText(Helper.getStringValue(rs, 4).trim()));

                curElement.addContent(osciElement);

            }
            pstmt.close();
            dbmain.releaseStatement(stmt);

            log.debug("end addOsciDataZuAntragInDom");
        }
        catch (Exception ex)
        {
            // bei Fehlern wird der OSCI-Teil der XML-Datei weggelassen
            log.debug("OSCI-Daten konnten nicht angefuegt werden.");
        }
    }

    /**
     * Adds one antragsteller element from the first BAUGAST row of the Vorgang, or nothing if
     * there is none.
     */
    private void addAntragstellerZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException
    {
        log.debug("start addAntragstellerZuAntragInDom");
        // Daten aus der Tabelle lesen

        log.debug("fuege Root-Element in Dom ein");

        String sqlstr = "SELECT * FROM BAUGAST" + " WHERE FELD1 = ?" //
              + " " //
              + " AND FELD2 = ? " //
              + " AND FELD3 = ?";
        log.debug(sqlstr);

        Statement stmt = dbmain.getActiveStatement();
        PreparedStatement pstmt = prepareVorgangStatement(stmt, sqlstr, vorgang);
        ResultSet rs = pstmt.executeQuery();
        if (rs.next())
        {
            log.debug("fuege Antragsteller-Element in Dom ein");

            // Antragsdatum umwandeln in Date
            Date antragsdatum = new Date();
            // Beispiel: 1999.12.01
            DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
            try
            {
                // Same rule as the Eingangsdatum: on a parse failure the current time is written
                // in yyyy.MM.dd form, and the failure is logged only at debug level.
                antragsdatum = dfmt.parse(Helper.getStringValue(rs, 17).trim());
                dfmt = new SimpleDateFormat("dd.MM.yyyy");

            }
            catch (Exception e)
            {
                log.debug("addAntragstellerZuAntragInDom" + e.toString());
            }

            Element astElement = new Element("antragsteller");

            astElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, 4).trim()));

            // Anrede eintragen
            addAnredeInDom(Helper.getLongValue(rs, 5), astElement);

            astElement.addContent(new Element("titelmann").setText(Helper.getStringValue(rs, 6).trim()));
            astElement.addContent(new Element("zusatz1").setText(Helper.getStringValue(rs, 7).trim()));
            astElement.addContent(new Element("zusatz2").setText(Helper.getStringValue(rs, 8).trim()));
            astElement.addContent(new Element("nname").setText(Helper.getStringValue(rs, 9).trim()));
            astElement.addContent(new Element("vname").setText(Helper.getStringValue(rs, 10).trim()));
            astElement.addContent(new Element("str").setText(Helper.getStringValue(rs, 11).trim()));
            astElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs, 12).trim()));
            astElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, 13).trim()));
            astElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, 14).trim()));
            astElement.addContent(new Element("tel").setText(Helper.getStringValue(rs, 15).trim()));
            astElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, 16).trim()));
            astElement.addContent(new Element("antragsdatum").setText(dfmt.format(antragsdatum)));
            astElement.addContent(new Element("zeichen").setText(Helper.getStringValue(rs, 18).trim()));
            astElement.addContent(new Element("email").setText(Helper.getStringValue(rs, 19).trim()));
            astElement.addContent(new Element("anredetv1").setText(Helper.getStringValue(rs, 20).trim()));
            astElement.addContent(new Element("anredetv2").setText(Helper.getStringValue(rs, 21).trim()));
            astElement.addContent(new Element("titelfrau").setText(Helper.getStringValue(rs, 22).trim()));
            astElement.addContent(new Element("laenderkenzeichen").setText(Helper.getStringValue(rs, 23).trim()));
            astElement.addContent(new Element("zusatz3").setText(Helper.getStringValue(rs, 24).trim()));
            astElement.addContent(new Element("mobil").setText(Helper.getStringValue(rs, 25).trim()));

            curElement.addContent(astElement);

        }
        pstmt.close();
        dbmain.releaseStatement(stmt);

        log.debug("end addAntragstellerZuAntragInDom");
    }

    /**
     * Adds a beteiligte element with one beteiligter per BAUG4S row.
     */
    private void addBeteiligteZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException
    {
        log.debug("start addBeteiligteZuAntragInDom");
        // Daten aus der Tabelle lesen
        // ------------------------------

        log.debug("fuege Root-Element in Dom ein");

        // fuege Beteiligten-Element in DOM ein
        String sqlstr = "SELECT * FROM BAUG4S" + " WHERE FELD1 = ?" //
              + " " //
              + " AND FELD2 = ? " //
              + " AND FELD3 = ?";
        if (pr.getBeteiligten_Obergruppen() != null && !"".equals(pr.getBeteiligten_Obergruppen()))
        {
            // The preference is pasted into the SQL text as is, not bound, so it must already be a
            // list the database accepts inside IN(...), such as 1,2,3. A null or empty value
            // leaves out the filter, and all participants are read.
            sqlstr += " AND FELD4 IN (" + pr.getBeteiligten_Obergruppen() + ")";
        }
        log.debug(sqlstr);

        Statement stmt = dbmain.getActiveStatement();
        PreparedStatement pstmt = prepareVorgangStatement(stmt, sqlstr, vorgang);
        ResultSet rs = pstmt.executeQuery();

        // Beteiligte nun durchlaufen
        Element mainElement = new Element("beteiligte");
        while (rs.next())
        {
            log.debug("fuege Beteiligten-Element in Dom ein");

            Element betElement = new Element("beteiligter");

            // Obergruppe eintragen
            addAdressObergruppeInDom(Helper.getLongValue(rs, 4), betElement);

            // Beteiligtennummer eintragen
            betElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, 5).trim()));

            // Anrede eintragen
            addAnredeInDom(Helper.getLongValue(rs, 6), betElement);

            betElement.addContent(new Element("titelmann").setText(Helper.getStringValue(rs, 7).trim()));
            betElement.addContent(new Element("zusatz1").setText(Helper.getStringValue(rs, 8).trim()));
            betElement.addContent(new Element("zusatz2").setText(Helper.getStringValue(rs, 9).trim()));
            betElement.addContent(new Element("nname").setText(Helper.getStringValue(rs, 10).trim()));
            betElement.addContent(new Element("vname").setText(Helper.getStringValue(rs, 11).trim()));
            betElement.addContent(new Element("str").setText(Helper.getStringValue(rs, 12).trim()));
            betElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs, 13).trim()));
            betElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, 14).trim()));
            betElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, 15).trim()));
            betElement.addContent(new Element("telefon").setText(Helper.getStringValue(rs, 16).trim()));
            betElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, 17).trim()));
            betElement.addContent(new Element("zeichen").setText(Helper.getStringValue(rs, 18).trim()));

            // The columns read here skip 19 to 24 and 31, so the positions differ from the
            // Antragsteller table.
            betElement.addContent(new Element("email").setText(Helper.getStringValue(rs, 25).trim()));
            betElement.addContent(new Element("anredetv1").setText(Helper.getStringValue(rs, 26).trim()));
            betElement.addContent(new Element("anredetv2").setText(Helper.getStringValue(rs, 27).trim()));
            betElement.addContent(new Element("titelfrau").setText(Helper.getStringValue(rs, 28).trim()));
            betElement.addContent(new Element("laenderkenzeichen").setText(Helper.getStringValue(rs, 29).trim()));
            betElement.addContent(new Element("zusatz3").setText(Helper.getStringValue(rs, 30).trim()));
            betElement.addContent(new Element("mobil").setText(Helper.getStringValue(rs, 32).trim()));

            mainElement.addContent(betElement);
        } // while( rs.next() )

        // Added even when no row matched, so callers always get a beteiligte element, possibly
        // empty.
        curElement.addContent(mainElement);

        pstmt.close();
        dbmain.releaseStatement(stmt);

        log.debug("end addBeteiligteZuAntragInDom");
    }

    /**
     * Reads only the Sachbearbeiter code FELD28 of the Vorgang and adds that person's data when
     * the code is set.
     */
    private void addZustaendigerSachbearbeiterZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException
    {
        log.debug("start addZustaendigerSachbearbeiterZuAntragInDom");
        // Daten aus der Tabelle lesen
        // ------------------------------

        log.debug("fuege Root-Element in Dom ein");

        // fuege Sachbearbeiter-Element in DOM ein
        String sqlstr = "SELECT FELD28 FROM BAUG" //
              + " WHERE FELD1 = ?" //
              + " " //
              + " AND FELD2 = ? " //
              + " AND FELD3 = ?";
        log.debug(sqlstr);

        Statement stmt = dbmain.getActiveStatement();
        PreparedStatement pstmt = prepareVorgangStatement(stmt, sqlstr, vorgang);
        ResultSet rs = pstmt.executeQuery();
        if (rs.next())
        {
            // A null code adds no sachbearbeiter element and skips the BG22 lookup.
            if (rs.getString(1) != null)
            {
                log.debug("fuege Sachbearbeiter-Element in Dom ein");
                addSachbearbeiterInDom(Helper.getStringValue(rs, 1), curElement);
            } // if ( rs.getString(1) != null )

        } // if( rs.next() )

        pstmt.close();
        dbmain.releaseStatement(stmt);

        log.debug("end addZustaendigerSachbearbeiterZuAntragInDom");
    }

    /**
     * Adds the sachbearbeiter element for the first BG22 row with this code, or nothing if none is
     * found.
     */
    private void addSachbearbeiterInDom(String kurz, Element curElement) throws SQLException
    {
        log.debug("start addSachbearbeiterInDom");
        // Daten aus der Tabelle lesen
        // ------------------------------

        log.debug("fuege Root-Element in Dom ein");

        String sqlstr = "SELECT * FROM BG22" + //
              " WHERE FELD15 = ?";
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        PreparedStatement pstmt = stmt.getConnection().prepareStatement(sqlstr);
        // Left-justified and padded with spaces to at least four characters, so "AB" is sent as
        // "AB  " to match a key stored at that width. Longer values are passed unchanged.
        pstmt.setString(1, String.format("%-4s", kurz));
        ResultSet rs = pstmt.executeQuery();

        // Wenn gefunden, dann ...
        if (rs.next())
        {
            log.debug("fuege Sachbearbeiter-Element in Dom ein");
            Element sachElement = new Element("sachbearbeiter");

            sachElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, 1).trim()));
            sachElement.addContent(new Element("titel").setText(Helper.getStringValue(rs, 2).trim()));
            sachElement.addContent(new Element("anrede").setText(Helper.getStringValue(rs, 3).trim()));
            sachElement.addContent(new Element("nname").setText(Helper.getStringValue(rs, 4).trim()));
            sachElement.addContent(new Element("vname").setText(Helper.getStringValue(rs, 5).trim()));
            sachElement.addContent(new Element("zimmer").setText(Helper.getStringValue(rs, 6).trim()));
            sachElement.addContent(new Element("telefon").setText(Helper.getStringValue(rs, 7).trim()));
            sachElement.addContent(new Element("fax").setText(Helper.getStringValue(rs, 8).trim()));
            sachElement.addContent(new Element("str").setText(Helper.getStringValue(rs, 9).trim()));
            sachElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs, 10).trim()));
            sachElement.addContent(new Element("plz").setText(Helper.getStringValue(rs, 11).trim()));
            sachElement.addContent(new Element("ort").setText(Helper.getStringValue(rs, 12).trim()));
            sachElement.addContent(new Element("email").setText(Helper.getStringValue(rs, 18).trim()));

            sachElement.addContent(new Element("zeit1").setText(Helper.getStringValue(rs, 23).trim()));
            sachElement.addContent(new Element("zeit2").setText(Helper.getStringValue(rs, 24).trim()));
            sachElement.addContent(new Element("zeit3").setText(Helper.getStringValue(rs, 25).trim()));

            curElement.addContent(sachElement);
        } // if( rs.next() )
        pstmt.close();
        dbmain.releaseStatement(stmt);

        log.debug("end addSachbearbeiterInDom");
    }

    /**
     * Returns true when the Amt can be shown. If it is found by code, the flag rule below decides.
     * If it is not found and nr is below 100, it is shown when BG22 has the four-character code.
     * Otherwise the result is false. nr is unboxed, so it must not be null when the Amt is not
     * found.
     */
    private boolean canAddAmtInDom(String kurz, Long nr, ProBaugVorgang vorgang) throws SQLException
    {
        log.debug("start canAddAmtInDom");
        // Prueft, ob ein Amt eingetragen werden darf.
        // Regel: Bei -beteiligungShowIntern- Flag = true -> ja
        //        Bei -beteiligungShowIntern- Flag = false -> Nur falls (intern!=J) dann
        // true, sonst false
        // ------------------------------

        log.debug("fuege Root-Element in Dom ein");

        boolean ret = false;
        // The suffix is added to BG05, BG05_ZUS and BG22, but not to a table named in the
        // preferences.
        String tabzusatz = getTabellenZusatz(vorgang);
        String sqlstr = "";

        // Wenn der Preference ein Behoerden-View eingetragen ist, wird daraus gelesen, sonst aus der Tabelle BG05.
        if (pr.getAemterBehoerdenTabelle().compareTo("") > 0)
        {
            sqlstr = "SELECT * FROM " + pr.getAemterBehoerdenTabelle() + " WHERE FELD2 = ?";
        }
        else
        {
            sqlstr = "SELECT * FROM BG05" + tabzusatz + " WHERE FELD2 = ?";
        }
        log.debug(sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        PreparedStatement pstmt = stmt.getConnection().prepareStatement(sqlstr);
        // Padded with spaces to ten characters for the FELD2 key, so "ABC" becomes "ABC" followed
        // by seven spaces.
        pstmt.setString(1, String.format("%-10s", kurz));
        ResultSet rs = pstmt.executeQuery();

        // Wenn gefunden
        if (rs.next())
        {
            if (!pr.isBeteiligungShowIntern())
            {
                // Default: Anzeigen
                ret = true;

                // Zusatzdaten des Amtes einlesen
                String sqlstr2 = "SELECT * FROM BG05_ZUS" + tabzusatz + //
                      " WHERE FELD1 = " + Helper.getStringValue(rs, 1);
                log.debug(sqlstr2);
                Statement stmt2 = dbmain.getActiveStatement();
                ResultSet rs2 = stmt2.executeQuery(sqlstr2);

                // Wenn gefunden
                if (rs2.next())
                {
                    log.debug("Zusatzdaten gefunden");
                    log.debug("Zusatzdaten Feld2 = " + Helper.getStringValue(rs2, 2));
                    // wenn intern = J => nicht anzeigen
                    if (Helper.getStringValue(rs2, 2).compareTo("J") == 0)
                    {
                        log.debug("Amt darf nicht angezeigt werden da intern");
                        ret = false;
                    }
                } // if( rs2.next() )
                // stmt2 is handed back separately from stmt, which stays in use until the end.
                dbmain.releaseStatement(stmt2);

            } // != -beteig...
            else
            // Flag beteig gesetzt
            ret = true;
        } // if (rs.next()) Hier wurde das Amt gefunden
        else
        // Hier wurde das Amt nicht gefunden
        {
            // Bei Nummern unter 100 wird in BG22 nach dem Kuerzel gesucht.
            if (nr < 100)
            {
                String sqlstr2 = "SELECT * FROM BG22" + tabzusatz + //
                      " WHERE FELD15 = ?";
                log.debug(sqlstr2);
                PreparedStatement pstmt2 = stmt.getConnection().prepareStatement(sqlstr2);
                pstmt2.setString(1, String.format("%-4s", kurz));
                // rs now refers to the BG22 result; the BG05 result is not read after this point.
                rs = pstmt2.executeQuery();

                if (rs.next())
                {
                    ret = true;
                }
                // Only the fallback statement is closed here; pstmt and stmt are closed after the
                // branch.
                pstmt2.close();

            }

        } // else

        pstmt.close();
        dbmain.releaseStatement(stmt);

        log.debug("end canAddAmtInDom : " + ret);
        return ret;
    }

}
