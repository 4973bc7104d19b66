package de.selmevio.service.xmlservice.connectors.probaug.tools;
import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.XmlHelper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Builds the DMS keyset XML for one ProBaug case, keyed by Jahr, OG and AZ, from DMSMAIN and its
 * related lookup and detail tables.
 */
public class ProBaugHelper {

	private static final Logger log = Logger.getLogger(ProBaugHelper.class);

    /**
     * Source of pooled statements. Every getActiveStatement call here is followed by a
     * releaseStatement.
     */
    private DBMain dbmain = null;
	private ProBaugPreferences pr = null;

	/* *** DMS *** */

	/* Die Haupttabelle ist DMSMAIN, alle anderen werden von dieser selektiert.
	 * Der Antragsteller wird aus BAUGAST ueber FELD1 = Jahr, FELD2 = Obergruppe,
	 * FELD3 = Aktenzeichen selektiert.
	 *
	 * Gibt das keyset-Element zurück, oder null, wenn kein Vorgang gefunden wird.
	 */
	public Element getDMSNodesVorgang(Integer Jahr, String Og, Long Az, String Eingangsdatum) throws Exception
	{

	    // Verfahren selects the table suffix for BG10, BG09, BG25 and OBJ12VS. It is unboxed in
	    // the comparison with 1, so it must not be null.
	    Integer Verfahren = GetVerfahren(Jahr,Og,Az);

	    String sqlstr = "SELECT * FROM DMSMAIN WHERE JAHR = ? AND OG = ? AND AZ = ?";

    	log.debug(sqlstr);

	    Statement stmt = dbmain.getActiveStatement();
	    PreparedStatement ps = prepare(stmt, sqlstr, Jahr, Og, Az);
        ResultSet rs = ps.executeQuery();

        // Only the first DMSMAIN row is used. Because of SELECT *, values are read by position: 1
        // Jahr, 2 OG, 3 AZ, 4 Sachgebiet, 5 Verfahrensart, 6 Vorhaben, 7 Vorhabenmerkmal, 8
        // Eingangsdatum, 9 to 12 Vorhabentext, 13 Anrede. A change in the table's column order
        // shifts every element.
        if(rs.next()) {

            Element keyset = new Element("keyset");
            log.debug("- keyset");
            Element dmsel = new Element("dms");

            log.debug("-- jahr = " + Helper.getStringValue(rs, 1));
            dmsel.addContent(new Element("jahr").setText(Helper.getStringValue(rs, 1)));

            log.debug("-- obergruppe = " + Helper.getStringValue(rs, 2));
            dmsel.addContent(new Element ("obergruppe").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs, 2).trim())));

            log.debug("-- aktenzeichen = " + Helper.getStringValue(rs, 3));
            dmsel.addContent(new Element ("aktenzeichen").setText(Helper.getStringValue(rs, 3)));


	        // aktenplangruppe
	        log.debug("-- aktenplangruppe = " + pr.getAktenplanGruppe());

	        // aktenplannr is written only when the preferences define an Aktenplangruppe.
	        if(pr.getAktenplanGruppe() != null)
	        	dmsel.addContent(new Element("aktenplannr").setText(GetAktenPlanNr(Helper.getStringValue(rs, 1), Helper.getStringValue(rs, 2), Helper.getStringValue(rs, 3))));

	        String medordner = GetDefMedienordner(Jahr, Og, Az, Integer.valueOf(GetVerfahren(Jahr.toString(),Og,Az.toString())));
	        // medordner is left out when it is blank.
	        if (!medordner.trim().equals("")) {
	        	log.debug("-- medordner = " + medordner);
		        dmsel.addContent(new Element("medordner").setText(medordner));
	        }

            log.debug("-- sachgebiet = " + Helper.getStringValue(rs, 4));
            dmsel.addContent(new Element ("sachgebiet").setText(Helper.getStringValue(rs, 4)));

            log.debug("-- verfahrensart = " + Helper.getStringValue(rs, 5));
            dmsel.addContent(new Element("verfahrensart").setText(Helper.getStringValue(rs, 5)));

            log.debug("-- Verfahren = " + Helper.getStringValue(rs, 5));
            // The verfahren element holds the computed Verfahren, not DMSMAIN column 5.
            dmsel.addContent(new Element("verfahren").setText(Verfahren.toString()));

            log.debug("-- vorhaben = " + Helper.getStringValue(rs, 6));
            dmsel.addContent(new Element ("vorhaben").setText(Helper.getStringValue(rs, 6)));

            log.debug("-- vorhabenmerkmal = " + Helper.getStringValue(rs, 7));
            dmsel.addContent(new Element ("vorhabenmerkmal").setText(Helper.getStringValue(rs, 7)));


            // A non-empty Eingangsdatum argument overrides DMSMAIN column 8. It must not be null,
            // since trim is called on it. A dot at index 2, as in TT.MM.JJJJ, is taken as already
            // converted and passed through unchanged. Any other form goes through
            // Helper.DatumWandeln.
            if(Eingangsdatum.trim().equals("")) {
                log.debug("-- eingangsdatum = " + Helper.getStringValue(rs, 8));
                dmsel.addContent(new Element ("eingangsdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 8))));
            }
            else
            {
                log.debug("-- eingangsdatum = " + Eingangsdatum);
              	if (Eingangsdatum.indexOf(".") == 2)
            		dmsel.addContent(new Element ("eingangsdatum").setText(Eingangsdatum));
              	else
            		dmsel.addContent(new Element ("eingangsdatum").setText(Helper.DatumWandeln(Eingangsdatum)));
            }

            log.debug("-- vorhabentext = " + Helper.getStringValue(rs, 1));
            // The four text columns are trimmed and joined without a separator, so "Neubau " and
            // "eines Hauses" become "Neubaueines Hauses". A space at a column boundary is lost.
            dmsel.addContent(new Element("vorhabentext").setContent(XmlHelper.AsCDATA((Helper.getStringValue(rs, 9).trim() + Helper.getStringValue(rs, 10).trim() + Helper.getStringValue(rs, 11).trim() + Helper.getStringValue(rs, 12).trim()))));

            // kzog defaults to 1, and a stored 0 is also read as 1, so the BG10, BG09 and BG25
            // lookups below always filter on a nonzero kzog.
            Integer kzog = 1;
            // Baugesuche
            sqlstr = "SELECT * FROM BAUG WHERE FELD1 = ? AND FELD2 = ? AND FELD3 = ?";
            log.debug(sqlstr);
            Statement stmt2 = dbmain.getActiveStatement();
            PreparedStatement ps2 = prepare(stmt2, sqlstr, Jahr, Og, Az);
            ResultSet rs2 = ps2.executeQuery();
            // Only the first BAUG row is read. Without a row the three zusatzfeld elements are
            // still written, empty, and kzog stays 1.
            if(rs2.next())
            {
                log.debug("-- zusatzfeld1 = " + Helper.getStringValue(rs, 12));
                dmsel.addContent(new Element("zusatzfeld1").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs2, 12))));
                log.debug("-- zusatzfeld2 = " + Helper.getStringValue(rs, 13));
                dmsel.addContent(new Element("zusatzfeld2").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs2, 13))));
                log.debug("-- zusatzfeld3 = " + Helper.getStringValue(rs, 12));
                dmsel.addContent(new Element("zusatzfeld3").setContent(XmlHelper.AsCDATA(Helper.getLongValue(rs2, 26).toString())));
                kzog = Helper.getIntValue(rs2, 29);
                if(kzog == 0)
                    kzog = 1;
            }
            else
            {
                dmsel.addContent(new Element("zusatzfeld1").setText(""));
                dmsel.addContent(new Element("zusatzfeld2").setText(""));
                dmsel.addContent(new Element("zusatzfeld3").setText(""));
            }
            // Each lookup closes its PreparedStatement and hands its statement back to dbmain
            // before the next lookup takes a new one.
            ps2.close();
            dbmain.releaseStatement(stmt2);

            // Sachgebiet
            sqlstr = "SELECT * FROM BG24 WHERE FELD1 = ?";
            log.debug(sqlstr);
            stmt2 = dbmain.getActiveStatement();
            ps2 = prepare(stmt2, sqlstr, Helper.getStringValue(rs, 4));
            rs2 = ps2.executeQuery();
            if(rs2.next())
            {
                log.debug("-- Bezeichnung sachgebiet = " + Helper.getStringValue(rs2, 2));
                dmsel.addContent(new Element ("sachgebietbez").setText(Helper.getStringValue(rs2, 2)));
            }
            else
            {
                log.debug("-- Bezeichnung sachgebiet UNBEKANNT ");
                // Lookups that find no row write "unbekannt", so the element is always present.
                dmsel.addContent(new Element ("sachgebietbez").setText("unbekannt"));
            }
            ps2.close();
            dbmain.releaseStatement(stmt2);

            // Verfahrensart
            String mitokz = "N";
            Integer abokz = 0;
            Integer firstokz = 0;
            // The table suffix from getTabellenZusatz(Verfahren) is concatenated into the SQL text
            // because a table name cannot be a bind parameter. Only the key values go through
            // placeholders.
            sqlstr = "SELECT * FROM BG10" + ProBaugHelper.getTabellenZusatz(Verfahren) + " WHERE FELD1 = ? AND  FELD61 = ?";
            log.debug(sqlstr);
            stmt2 = dbmain.getActiveStatement();
            ps2 = prepare(stmt2, sqlstr, Helper.getStringValue(rs, 5), kzog);
            rs2 = ps2.executeQuery();
            if(rs2.next())
            {
                log.debug("-- Bezeichnung verfahrensart = " + Helper.getStringValue(rs2, 2));
                dmsel.addContent(new Element ("verfahrensartbez").setText(Helper.getStringValue(rs2, 2)));
                // BG10 columns 62 to 64 supply mitokz, abokz and firstokz, which pick the catalog
                // and the key layout for the Vorhaben lookups below.
                mitokz = Helper.getStringValue(rs2, 62);
                abokz = Helper.getIntValue(rs2, 63);
                firstokz = Helper.getIntValue(rs2, 64);
            }
            else
            {
                log.debug("-- Bezeichnung verfahrensart UNBEKANNT ");
                dmsel.addContent(new Element ("verfahrensartbez").setText("unbekannt"));
            }
            ps2.close();
            dbmain.releaseStatement(stmt2);

            // Vorhaben
            if(Verfahren != 1 && mitokz.equalsIgnoreCase("j"))
            {
                sqlstr = "SELECT * FROM OBJ12VS" + ProBaugHelper.getTabellenZusatz(Verfahren) + " WHERE ";
                Object[] params;

                // The key layout depends on abokz. With abokz 1 the Vorhaben code sits in FELD1
                // and FELD2 = 0 marks the entry itself. Otherwise FELD1 holds firstokz, the code
                // moves to FELD2, and FELD3 = 0 marks the entry. The params array must list values
                // in placeholder order.
                if(abokz == 1) { // 1-stufig
                    sqlstr += "FELD1 = ? AND FELD2 = 0";
                    params = new Object[] { Helper.getStringValue(rs, 6) };
                }
                else {
                    sqlstr += "FELD1 = ? AND FELD2 = ? AND FELD3 = 0";
                    params = new Object[] { firstokz, Helper.getStringValue(rs, 6) };
                }

                log.debug(sqlstr);
                stmt2 = dbmain.getActiveStatement();
                ps2 = prepare(stmt2, sqlstr, params);
                rs2 = ps2.executeQuery();
                if(rs2.next())
                {
                    log.debug("-- Bezeichnung vorhaben = " + Helper.getStringValue(rs2, 5));
                    dmsel.addContent(new Element ("vorhabenbez").setText(Helper.getStringValue(rs2, 5)));
                }
                else
                {
                    log.debug("-- Bezeichnung vorhaben UNBEKANNT ");
                    dmsel.addContent(new Element ("vorhabenbez").setText("unbekannt"));
                }
                ps2.close();
                dbmain.releaseStatement(stmt2);

                // Vorhabenmerkmal
                sqlstr = "SELECT * FROM OBJ12VS" + ProBaugHelper.getTabellenZusatz(Verfahren) + " WHERE ";

                if(abokz == 1) {
                    sqlstr += "FELD1 = ? AND FELD2 = ? AND FELD3 = 0";
                    params = new Object[] { Helper.getStringValue(rs, 6), Helper.getStringValue(rs, 7) };
                }
                else {
                    sqlstr += "FELD1 = ? AND FELD2 = ? AND FELD3 = ? AND FELD4 = 0";
                    params = new Object[] { firstokz, Helper.getStringValue(rs, 6), Helper.getStringValue(rs, 7) };
                }

                log.debug(sqlstr);
                stmt2 = dbmain.getActiveStatement();
                ps2 = prepare(stmt2, sqlstr, params);
                rs2 = ps2.executeQuery();
                if(rs2.next())
                {
                    log.debug("-- Bezeichnung vorhabenmerkmalbez = " + Helper.getStringValue(rs2, 5));
                    dmsel.addContent(new Element ("vorhabenmerkmalbez" ).setText(Helper.getStringValue(rs2, 5)));
                }
                else
                {
                    log.debug("-- Bezeichnung vorhabenmerkmalbez UNBEKANNT ");
                    dmsel.addContent(new Element ("vorhabenmerkmalbez" ).setText("unbekannt"));
                }
                ps2.close();
                dbmain.releaseStatement(stmt2);
            }
            else
            {
                sqlstr = "SELECT * FROM BG09" + ProBaugHelper.getTabellenZusatz(Verfahren) + " WHERE FELD1 = ? AND  FELD6 = ?";
                log.debug(sqlstr);
                stmt2 = dbmain.getActiveStatement();
                ps2 = prepare(stmt2, sqlstr, Helper.getStringValue(rs, 6), kzog);
                rs2 = ps2.executeQuery();
                if(rs2.next())
                {
                    log.debug("-- Bezeichnung vorhaben = " + Helper.getStringValue(rs2, 2));
                    dmsel.addContent(new Element ("vorhabenbez").setText(Helper.getStringValue(rs2, 2)));
                }
                else
                {
                    log.debug("-- Bezeichnung vorhaben UNBEKANNT ");
                    dmsel.addContent(new Element ("vorhabenbez").setText("unbekannt"));
                }
                ps2.close();
                dbmain.releaseStatement(stmt2);

                // Vorhabenmerkmal
                sqlstr = "SELECT * FROM BG25" + ProBaugHelper.getTabellenZusatz(Verfahren) + " WHERE FELD1 = ? AND FELD2 = ? AND FELD3 = ?" +
                        " AND FELD9 = ?";
                log.debug(sqlstr);
                stmt2 = dbmain.getActiveStatement();
                ps2 = prepare(stmt2, sqlstr, Helper.getStringValue(rs, 5), Helper.getStringValue(rs, 6), Helper.getStringValue(rs, 7), kzog);
                rs2 = ps2.executeQuery();
                if(rs2.next())
                {
                    log.debug("-- Bezeichnung vorhabenmerkmalbez = " + Helper.getStringValue(rs2, 4));
                    dmsel.addContent(new Element ("vorhabenmerkmalbez" ).setText(Helper.getStringValue(rs2, 4)));
                }
                else
                {
                    log.debug("-- Bezeichnung vorhabenmerkmalbez UNBEKANNT ");
                    dmsel.addContent(new Element ("vorhabenmerkmalbez" ).setText("unbekannt"));
                }
                ps2.close();
                dbmain.releaseStatement(stmt2);
            }

            // Anrede comes from DMSMAIN column 13, not from BAUGAST.
            String Anrede = Helper.getStringValue(rs, 13).trim();

            log.debug("start addAntragstellerZuAntragInDom");
            log.debug("fuege Root-Element in Dom ein");

            sqlstr = "SELECT * FROM BAUGAST WHERE FELD1 = ? " +
                   " AND FELD2 = ? " +
    			   " AND FELD3 = ?";

            log.debug(sqlstr);

            // This query prepares a new statement on the connection of stmt, which still holds the
            // DMSMAIN result. The key comes from that row as strings, with OG trimmed, unlike the
            // other queries that bind the method parameters.
            PreparedStatement ps6 = prepare(stmt, sqlstr, Helper.getStringValue(rs, 1), Helper.getStringValue(rs, 2).trim(), Helper.getStringValue(rs, 3));
            ResultSet rs6 = ps6.executeQuery();

            if(rs6.next())
            {
    			log.debug("fuege Antragsteller-Element in Dom ein");
    			// Antragsteller
    		    Element astElement = new Element("antragsteller");
    	        log.debug("- antragsteller");

                log.debug("-- anrede = " + Anrede);
                astElement.addContent(new Element ("anrede").setContent(XmlHelper.AsCDATA(Anrede)));

                // The Anrede type is resolved by a second helper built with preferences from
                // "de.selmevio.service.dmsservice.configfile", not by this instance's pr. BAUGAST
                // column 5 is the key.
                ProBaugHelper pbh = new ProBaugHelper(dbmain, new  ProBaugPreferences("de.selmevio.service.dmsservice.configfile"));
                int anredetyp = pbh.getAnredeTyp(Helper.getLongValue(rs6, 5));

    			// Any anredetyp other than 0 to 3 yields an antragsteller element without name and
    			// vorname.
    			if(anredetyp == 0 || anredetyp == 1)
    			{
                    log.debug("-- name = " + Helper.getStringValue(rs6, 9));
                    astElement.addContent(new Element("name").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs6, 9).trim())));
                    log.debug("-- vorname = " + Helper.getStringValue(rs6, 10));
                    astElement.addContent(new Element("vorname").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs6, 10).trim())));
    			}
    			else if(anredetyp == 2)
    			{
                    log.debug("-- name = " + Helper.getStringValue(rs6, 9));
                    astElement.addContent(new Element("name").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs6, 9).trim())));
                    log.debug("-- vorname = ''");
                    astElement.addContent(new Element("vorname").setText(""));
    			}
    			else if(anredetyp == 3)
    			{
    				// For type 3 the BAUGAST row carries two persons. Columns 7 and 10 are read as
    				// given names and columns 9 and 8 as surnames, so columns 9 and 10 mean
    				// something different here than for types 0 to 2.
    				String name_frau = Helper.getStringValue(rs6, 7).trim();
    				String nachname_frau = Helper.getStringValue(rs6, 9).trim();
    				String name_mann = Helper.getStringValue(rs6, 10).trim();
                    String nachname_mann = Helper.getStringValue(rs6, 8).trim();
                    String vorname = "";
                    String nachname = "";

                    // Nachnamen zusammenfassen
                    if(nachname_frau.compareToIgnoreCase(nachname_mann) == 0)
                    {
                        nachname = nachname_frau;
                        vorname = name_frau + " und " + name_mann;
                    }
                    else
                    {
                        nachname = nachname_frau + ", " + nachname_mann;
                        vorname = name_frau + ", " + name_mann;
                    }

                    log.debug("-- name = " + nachname);
                    astElement.addContent(new Element("name").setContent(XmlHelper.AsCDATA(nachname)));
                    log.debug("-- vorname = " + vorname);
                    astElement.addContent(new Element("vorname").setContent(XmlHelper.AsCDATA(vorname)));
    			}
    			log.debug("-- strasse = " + Helper.getStringValue(rs6, 11));
                astElement.addContent(new Element("strasse").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs6, 11).trim())));
                log.debug("-- hnr = " + Helper.getStringValue(rs6, 12));
                astElement.addContent(new Element("hnr").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs6, 12).trim())));
    			log.debug("-- plz = " + Helper.getStringValue(rs6, 13));
                astElement.addContent(new Element("plz").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs6, 13).trim())));
                log.debug("-- ort = " + Helper.getStringValue(rs6, 14));
                astElement.addContent(new Element("ort").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs6, 14).trim())));
    			log.debug("-- telefon = " + Helper.getStringValue(rs6, 15));
                astElement.addContent(new Element("telefon").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs6, 15).trim())));

    			// The antragsteller element is added only when a BAUGAST row exists.
    			dmsel.addContent(astElement);

            }
            ps6.close();
        	dbmain.releaseStatement(stmt);
            log.debug("end addAntragstellerZuAntragInDom");


            // DMSFLUR
            sqlstr = "SELECT * FROM DMSFLUR WHERE JAHR = ? AND OG = ? AND AZ = ?";
            log.debug(sqlstr);
            Statement stmt3 = dbmain.getActiveStatement();
            PreparedStatement ps3 = prepare(stmt3, sqlstr, Jahr, Og, Az);
            ResultSet rs3 = ps3.executeQuery();

            // The kataster element is always added, and stays empty when DMSFLUR has no rows. Each
            // row becomes one tupel.
            Element kasterel = new Element("kataster");
            log.debug("- kataster");
            while(rs3.next())
            {
                Element kastertupel = new Element("tupel");
                log.debug("-- bauort = " + Helper.getStringValue(rs3, 4));
                kastertupel.addContent(new Element ("bauort").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs3, 4).trim())));
                log.debug("-- gemarkung = " + Helper.getStringValue(rs3, 5));
                kastertupel.addContent(new Element ("gemarkung").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs3, 5).trim())));
                log.debug("-- flur = " + Helper.getStringValue(rs3, 6));
                kastertupel.addContent(new Element ("flur").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs3, 6).trim())));
                log.debug("-- flurstueck = " + Helper.getStringValue(rs3, 7));
                kastertupel.addContent(new Element ("flurstueck").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs3, 7).trim())));
                kasterel.addContent(kastertupel);
            }

            dmsel.addContent(kasterel);
            ps3.close();
        	dbmain.releaseStatement(stmt3);

            // Strassen
            sqlstr = "SELECT * FROM DMSSTR WHERE JAHR = ? AND OG = ? AND AZ = ?";
            log.debug(sqlstr);
            Statement stmt4 = dbmain.getActiveStatement();
            PreparedStatement ps4 = prepare(stmt4, sqlstr, Jahr, Og, Az);
            ResultSet rs4 = ps4.executeQuery();
            // Same as kataster: the element is always added, with one tupel per DMSSTR row.
            Element strel = new Element("strassen");
            log.debug("- strassen");
            while(rs4.next()){
                Element streltupel = new Element("tupel");
                log.debug("-- bauort = " + Helper.getStringValue(rs4, 4));
                streltupel.addContent(new Element ("bauort").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs4, 4).trim())));
                log.debug("-- strasse = " + Helper.getStringValue(rs4, 5));
                streltupel.addContent(new Element ("strasse").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs4, 5).trim())));
                log.debug("-- hnr = " + Helper.getStringValue(rs4, 6));
                streltupel.addContent(new Element ("hnr").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs4, 6).trim())));
                strel.addContent(streltupel);
            }
            dmsel.addContent(strel);
            ps4.close();
            dbmain.releaseStatement(stmt4);

            // Entwurfsverfasser
            sqlstr = "SELECT * FROM DMSENTW WHERE JAHR = ? AND OG = ? AND AZ = ?";
            log.debug(sqlstr);
            Statement stmt5 = dbmain.getActiveStatement();
            PreparedStatement ps5 = prepare(stmt5, sqlstr, Jahr, Og, Az);
            ResultSet rs5 = ps5.executeQuery();
            Element entwel = new Element("entwurfsverfasser");
            log.debug("- entwurfsverfasser");
            // Kataster and strassen stay empty when no rows exist, but entwurfsverfasser always
            // gets at least one tupel. With no DMSENTW row, a tupel with all fields empty is
            // added, so the element layout is fixed.
            Boolean isInserted = false;
            while(rs5.next()){
                isInserted = true;
                Element entwtupel = new Element("tupel");

                log.debug("-- anredeart = " + Helper.getStringValue(rs5, 5));
                entwtupel.addContent(new Element ("anredeart").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 5).trim())));
                log.debug("-- anrede = " + Helper.getStringValue(rs5, 6));
                entwtupel.addContent(new Element ("anrede").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 6).trim())));
                log.debug("-- titela = " + Helper.getStringValue(rs5, 7));
                entwtupel.addContent(new Element ("titela").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 7).trim())));
                log.debug("-- titelb = " + Helper.getStringValue(rs5, 8));
                entwtupel.addContent(new Element ("titelb").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 8).trim())));
                log.debug("-- bez1 = " + Helper.getStringValue(rs5, 9));
                entwtupel.addContent(new Element ("bez1").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 9).trim())));
                log.debug("-- bez2 = " + Helper.getStringValue(rs5, 10));
                entwtupel.addContent(new Element ("bez2").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 10).trim())));
                log.debug("-- bez3 = " + Helper.getStringValue(rs5, 11));
                entwtupel.addContent(new Element ("bez3").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 11).trim())));
                log.debug("-- bez4 = " + Helper.getStringValue(rs5, 12));
                entwtupel.addContent(new Element ("bez4").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 12).trim())));
                log.debug("-- bez5 = " + Helper.getStringValue(rs5, 13));
                entwtupel.addContent(new Element ("bez5").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 13).trim())));
                log.debug("-- strasse = " + Helper.getStringValue(rs5, 14));
                entwtupel.addContent(new Element ("strasse").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 14).trim())));
                log.debug("-- hnr = " + Helper.getStringValue(rs5, 15));
                entwtupel.addContent(new Element ("hnr").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 15).trim())));
                log.debug("-- plz = " + Helper.getStringValue(rs5, 16));
                entwtupel.addContent(new Element ("plz").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 16).trim())));
                log.debug("-- ort = " + Helper.getStringValue(rs5, 17));
                entwtupel.addContent(new Element ("ort").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 17).trim())));
                log.debug("-- telefon = " + Helper.getStringValue(rs5, 18));
                entwtupel.addContent(new Element ("telefon").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 18).trim())));
                log.debug("-- email = " + Helper.getStringValue(rs5, 19));
                entwtupel.addContent(new Element ("email").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs5, 19).trim())));
                entwel.addContent(entwtupel);
            }

            if(isInserted == false){

                log.debug("-- nicht gefunden");

                Element entwtupel = new Element("tupel");

                entwtupel.addContent(new Element ("anredeart").setText(""));
                entwtupel.addContent(new Element ("anrede"). setText(""));
                entwtupel.addContent(new Element ("titela").setText(""));
                entwtupel.addContent(new Element ("titelb").setText(""));
                entwtupel.addContent(new Element ("bez1").setText(""));
                entwtupel.addContent(new Element ("bez2").setText(""));
                entwtupel.addContent(new Element ("bez3").setText(""));
                entwtupel.addContent(new Element ("bez4").setText(""));
                entwtupel.addContent(new Element ("bez5").setText(""));
                entwtupel.addContent(new Element ("strasse").setText(""));
                entwtupel.addContent(new Element ("hnr").setText(""));
                entwtupel.addContent(new Element ("plz").setText(""));
                entwtupel.addContent(new Element ("ort").setText(""));
                entwtupel.addContent(new Element ("telefon").setText(""));
                entwtupel.addContent(new Element ("email").setText(""));
                entwel.addContent(entwtupel);
            }

            dmsel.addContent(entwel);
            ps5.close();
            dbmain.releaseStatement(stmt5);

            ps.close();
            dbmain.releaseStatement(stmt);

            keyset.addContent(dmsel);

            // keyset always wraps exactly one dms element.
            return keyset;
        }
        else
        {
        	// With no DMSMAIN row, the statement is closed and released before returning null, and
        	// no other table is queried.
        	ps.close();
        	dbmain.releaseStatement(stmt);
        	return null;
        }
	}

	/**
	 * Prepares sql on the connection of stmt and binds params to placeholders 1, 2, ... in order.
	 * An Object[] passed as the only argument is used as the parameter list itself. The caller
	 * must close the returned statement.
	 */
	private static PreparedStatement prepare(Statement stmt, String sql, Object... params) throws SQLException
	{
	    PreparedStatement ps = stmt.getConnection().prepareStatement(sql);
	    for (int i = 0; i < params.length; i++)
	        ps.setObject(i + 1, params[i]);
	    return ps;
	}
}
