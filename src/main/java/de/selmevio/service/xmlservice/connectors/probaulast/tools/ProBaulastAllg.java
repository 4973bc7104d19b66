/*
 * Builds SQL query strings for OBJ01BL searches by parcel data and for listing a user's earlier
 * requests from INETUSER and BAUG, and returns each query as text for the caller to run. Search
 * values come either from the request's XML parameter, which getSearchInfoElement parses into its
 * searchinfo element, or from a BAUGFLUR row read through dbmain for a ProBaugVorgang. The two
 * Vorgaenger methods also call an HTTP service whose URL template comes from pr, read a VORGFLURST
 * list from its XML reply and turn it into the IN list of the final query. The Alternativ2 and
 * Alternativ3 methods take a ResultSet positioned on a row whose first three columns hold an
 * integer, a string and an integer, matching the three columns an Alternativ1 query selects.
 */
package de.selmevio.service.xmlservice.connectors.probaulast.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugVorgang;
import de.selmevio.service.xmlservice.connectors.probaulast.ProBaulastPreferences;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Only the two methods taking a ProBaugVorgang run SQL themselves, through dbmain; all other
 * methods only assemble and return text, and the search methods return an empty string when there
 * is nothing to search.
 */
public class ProBaulastAllg
{
	private static final Logger log              = Logger.getLogger (ProBaulastAllg.class);
    /**
     * Source of the active Statement used to read BAUGFLUR in getSqlStatementForVorgang and
     * getSqlStatementForVorgangVorgaenger.
     */
    private DBMain              dbmain  = null;
    /**
     * Supplies the mapping tables, the service URL and proxy settings, the OBJ01BL filter values,
     * the four BAUG values and the day count that sets every date window.
     */
    private ProBaulastPreferences pr    = null;

    
    /**
     * Stores both references as given; no method here checks them for null, so a null pr fails at
     * its first use inside a query method.
     */
    public ProBaulastAllg (DBMain dbmain, ProBaulastPreferences pr)
    {
        this.dbmain  = dbmain;
        this.pr      = pr;
    }

    /**
     * Renders the value with String.valueOf and doubles each single quote so it fits inside a
     * quoted SQL literal, for example O'Neil becomes O''Neil; a null value becomes the text null.
     */
    private static String sqlText (Object value)
    {
        return String.valueOf (value).replace ("'", "''");
    }

	/**
	 * Returns a query for BAUGFLUR keys that belong to the current user's INETUSER rows, have a
	 * BAUG row dated inside the information window and lie on the parcel from the searchinfo
	 * element; a blank parameter gives an empty string.
	 */
	public String getSqlStatementForAlreadySearched(RequestContext requestcontext) throws Exception 
	{
        String sqlstr = "";

        String search_bauort    = "";
        String search_gemarkung = "";
        String search_flur      = "";
        String search_flurst    = "";
        String search_grund     = "";
        
        // compareTo("") returns the string's length, so this holds only for a parameter that is
        // non-empty after trimming; a parameter of spaces yields the empty query, and the
        // parameter must not be null.
        if (requestcontext.getParameter().trim().compareTo("") > 0)
    	{
    		// Called outside the try because getSearchInfoElement catches its own errors and
    		// returns null; in that case the first getChild below throws and the catch turns it
    		// into the generic exception.
    		Element info = getSearchInfoElement(requestcontext);
    		
			try
			{
                // The numbered debug lines mark progress, so the last one logged shows which child
                // element or conversion failed.
                log.debug("getSqlStatementForAlreadySearched Pos. 1");
				// Every child element must exist: a missing one makes getChild return null and
				// getTextTrim throw, which aborts the whole query with the wrapped exception.
				search_bauort     = info.getChild("search_bauort").getTextTrim();
                log.debug("getSqlStatementForAlreadySearched Pos. 2");
                search_gemarkung  = info.getChild("search_gemarkung").getTextTrim();
                log.debug("getSqlStatementForAlreadySearched Pos. 3");
                // Parsing and printing again drops leading zeros, so 007 becomes 7; a non-numeric
                // value throws NumberFormatException, which the catch rewraps.
                search_flur       = Integer.valueOf(Integer.parseInt(info.getChild("search_flur").getTextTrim())).toString();
                log.debug("getSqlStatementForAlreadySearched Pos. 4");
                search_flurst     = info.getChild("search_flurst").getTextTrim();
                log.debug("getSqlStatementForAlreadySearched Pos. 5");
                search_grund      = info.getChild("search_grund").getTextTrim();
                log.debug("getSqlStatementForAlreadySearched Pos. 6");
                
                // Replaces search_gemarkung with its GemarkungenALB2BAUG entry from pr when that
                // lookup, made with an empty default, returns a non-empty value; otherwise the
                // input is kept.
                search_gemarkung  = (pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung, "").compareTo("") != 0?pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung):search_gemarkung);
                log.debug("getSqlStatementForAlreadySearched Pos. 7");
                
                // A slash after the first character splits the value into two numbers; a leading
                // slash fails this test and reaches parseInt below, which then throws.
                if (search_flurst.indexOf("/") > 0)
                {
    	            String[] flurst_sub = search_flurst.split("/");	
    	            
                    if (flurst_sub.length == 2)
                    {
                        // A second part of zero widens the IN list to both forms: 12/0 yields
                        // '12','12/0', while 012/05 yields only '12/5'.
                        if (Integer.valueOf(Integer.parseInt(flurst_sub[1])).intValue () == 0)
                        {
                            search_flurst = "'" + Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString() + "','" + Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString() + "/" + Integer.valueOf(Integer.parseInt(flurst_sub[1])).toString() + "'";
                        }
                        else
                        {
                            search_flurst = "'" + Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString() + "/" + Integer.valueOf(Integer.parseInt(flurst_sub[1])).toString() + "'";
                        }
                    }
                    else
                    {
                        // Any other part count, for example 1/2/3, is matched as one quoted and
                        // escaped value.
                        search_flurst = "'" + sqlText(search_flurst) + "'";
                    }
                }
                else
                {
                    // A plain number loses its leading zeros, so 0034 becomes '34'.
                    search_flurst =  "'" + Integer.valueOf(Integer.parseInt(search_flurst)).toString() + "'";
                }
                log.debug("getSqlStatementForAlreadySearched Pos. 8");
                
                // Both EXISTS subqueries tie BAUGFLUR to INETUSER and to BAUG through the FELD1 to
                // FELD3 key, so each BAUGFLUR row appears at most once.
                sqlstr  = "SELECT BAUGFLUR.FELD1, BAUGFLUR.FELD2, BAUGFLUR.FELD3 FROM BAUGFLUR ";
                sqlstr += "WHERE EXISTS(SELECT * FROM INETUSER WHERE FELD4='" + sqlText(requestcontext.getXmluser().getID()) + "' AND BAUGFLUR.FELD1=INETUSER.FELD1 AND BAUGFLUR.FELD2=INETUSER.FELD2 AND BAUGFLUR.FELD3=INETUSER.FELD3) ";
                // The window runs from today minus getBaulastAuskunftsdauer days up to today, both
                // ends rendered by Helper.DatumWandelnRev; BETWEEN includes both ends, so with 30
                // it covers the last 30 days and today.
                sqlstr += "AND EXISTS(SELECT * FROM BAUG WHERE BAUG.FELD4 BETWEEN '" + Helper.DatumWandelnRev(Helper.DateAddDays (new java.util.Date(), -pr.getBaulastAuskunftsdauer ().intValue())) + "' AND '" + Helper.DatumWandelnRev(new java.util.Date()) + "' AND BAUGFLUR.FELD1=BAUG.FELD1 AND BAUGFLUR.FELD2=BAUG.FELD2 AND BAUGFLUR.FELD3=BAUG.FELD3) ";
                // search_flur is an integer printed by toString and search_flurst is already a
                // quoted list, so neither goes through sqlText here.
                sqlstr += "AND BAUGFLUR.FELD6='" + search_gemarkung.replace("'", "''") +  "' AND BAUGFLUR.FELD7='" + search_flur +  "' AND BAUGFLUR.FELD8 IN (" + search_flurst + ")";
			}
			catch (Exception e)
			{
                // Any failure in the block, including parse errors and missing elements, is logged
                // and rethrown as a plain Exception whose message carries the cause and the raw
                // parameter.
                log.error ("ProBaulastAllg.getSqlStatementForAlreadySearched: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
				throw new Exception ("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
			}
		}

        return sqlstr;
    }

	/**
	 * Returns a query that checks whether the BAUG row keyed by columns 1 to 3 of rs falls inside
	 * the date window; rs must be positioned on a row, and a blank parameter gives an empty
	 * string.
	 */
	public String getSqlStatementForAlreadySearchedAlternativ3(RequestContext requestcontext, ResultSet rs) throws Exception 
	{
        String sqlstr = "";

        if (requestcontext.getParameter().trim().compareTo("") > 0)
    	{
			try
			{
				sqlstr  =  "SELECT FELD1, FELD2, FELD3 FROM BAUG WHERE (FELD4 BETWEEN '" + Helper.DatumWandelnRev(Helper.DateAddDays (new java.util.Date(), -pr.getBaulastAuskunftsdauer ().intValue())) + "' AND '" + Helper.DatumWandelnRev(new java.util.Date()) + "') ";
			    // The first and third key parts go in unquoted as integers from
			    // Helper.getIntValue; only the second is quoted and escaped.
			    sqlstr +=  "AND FELD1=" + Helper.getIntValue(rs, 1) + " AND FELD2='" + sqlText(Helper.getStringValue(rs, 2)) + "' AND FELD3=" +  Helper.getIntValue(rs, 3);
			}
			catch (Exception e)
			{
                log.error ("ProBaulastAllg.getSqlStatementForAlreadySearchedAlternativ2: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
				throw new Exception ("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
			}
		}

        return sqlstr;
    }

	/**
	 * Converts the parcel like getSqlStatementForAlreadySearched, but instead of EXISTS subqueries
	 * it restricts BAUGFLUR to the one key read from rs, so a row comes back only when that key
	 * has a BAUGFLUR entry on the searched parcel.
	 */
	public String getSqlStatementForAlreadySearchedAlternativ2(RequestContext requestcontext, ResultSet rs) throws Exception 
	{

		String sqlstr = "";
		
        String search_bauort    = "";
        String search_gemarkung = "";
        String search_flur      = "";
        String search_flurst    = "";
        String search_grund     = "";
        
        
        if (requestcontext.getParameter().trim().compareTo("") > 0)
    	{
    		Element info = getSearchInfoElement(requestcontext);
    		
			try
			{
                log.debug("getSqlStatementForAlreadySearchedAlternativ2 Pos. 1");
				search_bauort     = info.getChild("search_bauort").getTextTrim();
                log.debug("getSqlStatementForAlreadySearchedAlternativ2 Pos. 2");
                search_gemarkung  = info.getChild("search_gemarkung").getTextTrim();
                log.debug("getSqlStatementForAlreadySearchedAlternativ2 Pos. 3");
                search_flur       = Integer.valueOf(Integer.parseInt(info.getChild("search_flur").getTextTrim())).toString();
                log.debug("getSqlStatementForAlreadySearchedAlternativ2 Pos. 4");
                search_flurst     = info.getChild("search_flurst").getTextTrim();
                log.debug("getSqlStatementForAlreadySearchedAlternativ2 Pos. 5");
                search_grund      = info.getChild("search_grund").getTextTrim();
                log.debug("getSqlStatementForAlreadySearchedAlternativ2 Pos. 6");
                
                // Uses the two-argument getStringProperty, while the first method passes an empty
                // default; the non-empty test still picks the mapped value or keeps the input.
                search_gemarkung  = (pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung).compareTo("") != 0?pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung):search_gemarkung);
                log.debug("getSqlStatementForAlreadySearchedAlternativ2 Pos. 7");
                
                if (search_flurst.indexOf("/") > 0)
                {
    	            String[] flurst_sub = search_flurst.split("/");	
    	            
                    if (flurst_sub.length == 2)
                    {
                        if (Integer.valueOf(Integer.parseInt(flurst_sub[1])).intValue () == 0)
                        {
                            search_flurst = "'" + Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString() + "','" + Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString() + "/" + Integer.valueOf(Integer.parseInt(flurst_sub[1])).toString() + "'";
                        }
                        else
                        {
                            search_flurst = "'" + Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString() + "/" + Integer.valueOf(Integer.parseInt(flurst_sub[1])).toString() + "'";
                        }
                    }
                    else
                    {
                        search_flurst = "'" + sqlText(search_flurst) + "'";
                    }
                }
                else
                {
                    search_flurst =  "'" + Integer.valueOf(Integer.parseInt(search_flurst)).toString() + "'";
                }
                log.debug("getSqlStatementForAlreadySearchedAlternativ2 Pos. 8");
                
                sqlstr  = "SELECT FELD1, FELD2, FELD3 FROM BAUGFLUR ";
                sqlstr += "WHERE FELD6='" + search_gemarkung.replace("'", "''") +  "' AND FELD7='" + search_flur +  "' AND FELD8 IN (" + search_flurst + ") ";
                // The key from rs is added after the parcel conditions; rs must be positioned on a
                // row whose columns 1 and 3 hold integers.
                sqlstr += "AND FELD1=" + Helper.getIntValue(rs, 1) + " AND FELD2='" + sqlText(Helper.getStringValue(rs, 2)) + "' AND FELD3=" +  Helper.getIntValue(rs, 3);
			}
			catch (Exception e)
			{
                log.error ("ProBaulastAllg.getSqlStatementForAlreadySearchedAlternativ2: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
				throw new Exception ("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
			}
			
		}

        return sqlstr;
    }    

    /**
     * Returns the key columns of all INETUSER rows for the current user's ID, or an empty string
     * when the parameter is blank; the parameter's content is not read.
     */
    public String getSqlStatementForAlreadySearchedAlternativ1 (RequestContext requestcontext) throws Exception 
	{
        String sqlstr = "";

        if (requestcontext.getParameter().trim().compareTo("") > 0)
    	{
			try
			{
				sqlstr  =  "SELECT FELD1, FELD2, FELD3 FROM INETUSER WHERE FELD4='" + sqlText(requestcontext.getXmluser().getID()) + "'";
			}
			catch (Exception e)
			{
                log.error ("ProBaulastAllg.getSqlStatementForAlreadySearchedAlternativ1: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
				throw new Exception ("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
			}
		}

        return sqlstr;
    }
    
    
    
    /**
     * Looks up the parcel of the given ProBaugVorgang in BAUGFLUR, asks the external service for
     * its Vorgaenger parcels and returns an OBJ01BL query over them; an invalid vorgang, an
     * unknown key or an empty service answer each give an empty string.
     */
    public String getSqlStatementForVorgangVorgaenger(ProBaugVorgang vorgang) throws Exception 
	{
        String sqlstr = "";

        String search_bauort    = "";
        String search_gemarkung = "";
        String search_flur      = "";
        String search_flurst    = "";
        String strVorgFlstk     = "";
        
        if (vorgang.isValid ())
        {
            sqlstr  = "SELECT * FROM BAUGFLUR "; 
            // Selects the BAUGFLUR row with FELD4 = 1 for the key from getJahr, getOg and getAz;
            // getJahr and getAz go in unquoted.
            sqlstr += "WHERE FELD1 = " + vorgang.getJahr ().toString () + " AND FELD2 = '" + sqlText (vorgang.getOg ()) + "'" +  " AND FELD3 = " +  vorgang.getAz ().toString () + " AND FELD4 = 1"; 
        }
        else
        {
            // An invalid vorgang returns at once without touching the database.
            return sqlstr;
        }
        
		try
		{
            log.debug("Sql1 : " + sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			// rs is read again near the end for FELD7, so no other query may run on this Statement
			// in between, since executing one would close rs.
			ResultSet rs = stmt.executeQuery (sqlstr);
				
			// Cleared so that a missing BAUGFLUR row skips the block and reaches the final return
			// with an empty string.
			sqlstr = "";
			if (rs.next ())
			{
				search_bauort = Helper.getStringValue (rs,"FELD5");
    			search_gemarkung = Helper.getStringValue (rs,"FELD6");
                search_flur = Helper.getStringValue (rs,"FELD7");
                search_flurst =  Helper.getStringValue (rs, "FELD8");
                               
                log.debug("Vorgang gefunden: " + search_bauort + " - " + search_gemarkung + " - " + search_flur + " - " + search_flurst); 
                
                // BauortBAUG2ALB and GemarkungenBAUG2ALB map the stored values for the service
                // URL; when a lookup is empty the stored value is used.
                String search_bauort_alb = (pr.getStringProperty("BauortBAUG2ALB", search_bauort).compareTo("") != 0?pr.getStringProperty("BauortBAUG2ALB", search_bauort):search_bauort);
                String search_gemarkung_alb = (pr.getStringProperty("GemarkungenBAUG2ALB", search_gemarkung).compareTo("") != 0?pr.getStringProperty("GemarkungenBAUG2ALB", search_gemarkung):search_gemarkung);
                
                log.debug("Bauort und Gemarkung ersetzt: " + search_bauort_alb + " - " + search_gemarkung_alb + " - " + search_flur + " - " + search_flurst); 
                
                
                
                if (search_flurst.indexOf("/") > 0)
                {
    	            String[] flurst_sub2 = search_flurst.split("/");
    	            
                    if (flurst_sub2.length == 2)
                    {
                        // For the URL the parcel is zero-padded instead of stripped, so 12/5
                        // becomes 00012/005; a value without a slash or with another part count
                        // goes on as stored.
                        search_flurst = String.format("%05d",Long.parseLong(flurst_sub2[0])) + "/" + String.format("%03d",Long.parseLong(flurst_sub2[1]));
                    }
                }

                // Starten der Kommunikation mit VorgaengerService
                if (!pr.getProxy().trim().equals(""))
                {
                    // These are JVM-wide system properties, so the proxy stays set for every later
                    // HTTP connection in the process; an empty proxy setting leaves earlier values
                    // in place.
                    System.setProperty("http.proxyHost",pr.getProxy().trim());
                    System.setProperty("http.proxyPort",pr.getProxyPort().trim());
                }
                
                String strURL = pr.getVorgaengerFlurstueckURL().trim();
                
                // #FLURST must be replaced before #FLUR, because #FLUR is a prefix of #FLURST and
                // would otherwise turn that placeholder into the flur value followed by ST.
                strURL = strURL.replace("#FLURST",search_flurst);
                // The flur is padded to three digits, so 7 becomes 007; a non-numeric FELD7 throws
                // here and ends in the outer catch.
                strURL = strURL.replace("#FLUR",String.format("%03d",Long.parseLong(search_flur)));
                strURL = strURL.replace("#GEMARKUNG",search_gemarkung_alb);
                strURL = strURL.replace("#BAUORT",search_bauort_alb);
                
                    
                log.debug("URL: " + strURL);
                    
                URL test = new URL(strURL);
                    
                // The reply is decoded with the platform default charset, and its lines are joined
                // without line breaks before parsing.
                BufferedReader in = new BufferedReader(new InputStreamReader(test.openStream()));
                    
                String inputLine;
                String Input = "";
                    
                try
                {
                    while ((inputLine = in.readLine()) != null) 
                    {
                        Input += inputLine;
                    } 
                }
                finally
                {
                    // Closing in finally releases the stream even when a read fails.
                    in.close();
                }
                
                Element XML_vorg = null;
               
                try
                {
                    SAXBuilder builder = new SAXBuilder ();
                    
                    byte[] stringBytes = Input.getBytes ();
                    ByteArrayInputStream bais = new ByteArrayInputStream (stringBytes);
                                    
                    Document input = builder.build (bais);
                    Element inputroot = input.getRootElement ();
                    
                    // If the root has no VORGFLURST child, XML_vorg stays null and the loop below
                    // throws a NullPointerException, which the outer catch wraps.
                    XML_vorg = inputroot.getChild ("VORGFLURST");
                    
                    log.debug("XML-Vorgaenger: " + XML_vorg);
                }
                catch (Exception e)
                {
                    log.error ("Fehler in getSqlStatementForSearchVorgaenger -> VorgaengerXML konnte nicht gelesen werden");
                    log.error (e.toString ());
                    log.error ("Input = " + Input);
                    // Parse errors are logged together with the full reply and rethrown, so they
                    // reach the outer catch and its generic message.
                    throw e;
                }
    
                // XML_vorg is reused as the loop variable; getChildren was already called once, so
                // overwriting it does not disturb the iteration.
                for (Object item : XML_vorg.getChildren ()) 	
                 {
                     XML_vorg = (Element) item;
                                               
                    if (XML_vorg.getTextTrim ().trim() != "")
                    {
                        String tmpStr = "";
                        // Each non-blank child text is split on hyphens and its third part taken
                        // as the parcel; text with fewer than three parts throws
                        // ArrayIndexOutOfBoundsException, and x-y-34.00 gives 34 and then '34'.
                        String[] tmpstr_sub = XML_vorg.getTextTrim ().trim().split("-");	
                        
                        tmpStr = tmpstr_sub[2];
                        
                        // Nachkommastellen abschneiden
                        if (tmpStr.indexOf(".") > 0)
                            tmpStr = tmpStr.substring(0, tmpStr.indexOf("."));

                        // Flurstück aufbereiten
                        if (tmpStr.indexOf("/") > 0)
                        {
                            String[] flurst_sub2 = tmpStr.split("/");
    
                            if (flurst_sub2.length == 2)
                            {
                                // Same rules as for search input: 12/0 adds both '12' and '12/0',
                                // 12/3 adds '12/3', and each entry is followed by a comma.
                                if (Integer.valueOf(Integer.parseInt(flurst_sub2[1])).intValue () == 0)
                                {
                                    tmpStr = "'" + Integer.valueOf(Integer.parseInt(flurst_sub2[0])).toString() + "','" + Integer.valueOf(Integer.parseInt(flurst_sub2[0])).toString() + "/" + Integer.valueOf(Integer.parseInt(flurst_sub2[1])).toString() + "'";
                                }
                                else
                                {
                                    tmpStr = "'" + Integer.valueOf(Integer.parseInt(flurst_sub2[0])).toString() + "/" + Integer.valueOf(Integer.parseInt(flurst_sub2[1])).toString() + "'";
                                }
                            }
                        }
                        else
                        {
                            tmpStr =  "'" + Integer.valueOf(Integer.parseInt(tmpStr)).toString() + "'";
                        }
                        
                        // Flurstück zur Liste hinzufügen
                        strVorgFlstk += tmpStr + ",";
                    }
                }
    
                // strVorgFlstk is still the initial empty literal only when nothing was appended,
                // so this branch runs when at least one parcel was collected and then drops the
                // trailing comma.
                if (strVorgFlstk != "")
                {
                    strVorgFlstk = strVorgFlstk.substring(0,strVorgFlstk.length() - 1);
                    
                    // The flur is taken again from the still-open rs and stripped of leading zeros
                    // for the OBJ03 comparison, so 007 becomes 7.
                    search_flur = Integer.valueOf(Integer.parseInt(Helper.getStringValue (rs,"FELD7"))).toString();
                    
                    // Joins OBJ01BL with OBJ03 so that each result row also carries OBJ03.FELD6
                    // for the matched entry.
                    sqlstr = "SELECT OBJ01BL.*, OBJ03.FELD6 FROM OBJ01BL, OBJ03 WHERE ";
                    
                    // Each optional filter ends in AND so the required OBJ03 conditions can follow
                    // directly; a getBelastungsart of 0 or less adds no FELD2 filter.
                    if (!pr.AlteBaulastenAnzeigen())
                        sqlstr += "OBJ01BL.FELD7 = '' AND ";
                    if (pr.getBelastungsart().intValue() > 0)
                        sqlstr += "OBJ01BL.FELD2 = " + pr.getBelastungsart().toString () + " AND ";
                        
                    // The Gemarkung here is the unmapped value from BAUGFLUR, while the service
                    // URL used the BAUG2ALB mapped one.
                    sqlstr += "OBJ03.FELD4 = '" + sqlText(search_gemarkung) + "' AND OBJ03.FELD5 = '" + search_flur +  "' AND OBJ03.FELD6 IN (" + strVorgFlstk + ") ";
                    sqlstr += "AND OBJ03.FELD7 = 'J' AND OBJ01BL.FELD1 = OBJ03.FELD1 ORDER BY OBJ01BL.FELD1, OBJ01BL.FELD2, OBJ01BL.FELD3, OBJ01BL.FELD4, OBJ01BL.FELD5";
                    
                    return sqlstr;
                }
                else
                {
                    sqlstr = "";
                    return sqlstr;
                }
			}
		}
		catch (Exception e)
		{
            // Database, network, parse and format errors all end here and are rethrown as one
            // generic Exception carrying the cause text.
            log.error ("ProBaulastAllg.getSqlStatementForSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString ());
			throw new Exception ("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString ());
		}

        return sqlstr;
    }
    
    
    /**
     * Works like getSqlStatementForVorgangVorgaenger but takes the parcel from the request's
     * searchinfo element; a blank parameter or a service answer with no parcels gives an empty
     * string.
     */
    public String getSqlStatementForSearchVorgaenger(RequestContext requestcontext) throws Exception 
	{
        String sqlstr = "";

        String search_bauort    = "";
        String search_gemarkung = "";
        String search_flur      = "";
        String search_flurst    = "";
        String search_grund     = "";
        String strVorgFlstk     = "";
        
        if (requestcontext.getParameter().trim().compareTo("") > 0)
    	{
    		Element info = getSearchInfoElement(requestcontext);
    		
			try
			{
                log.debug("getSqlStatementForSearchVorgaenger Pos. 1");
				search_bauort     = info.getChild("search_bauort").getTextTrim();
                log.debug("getSqlStatementForSearchVorgaenger Pos. 2");
                search_gemarkung  = info.getChild("search_gemarkung").getTextTrim();
                log.debug("getSqlStatementForSearchVorgaenger Pos. 3");
                // Flur and flurst are kept as typed here, because they go into the service URL
                // unchanged and without padding.
                search_flur       = info.getChild("search_flur").getTextTrim();
                log.debug("getSqlStatementForSearchVorgaenger Pos. 4");
                search_flurst     = info.getChild("search_flurst").getTextTrim();
                // Only the Bauort is mapped for the URL; the Gemarkung goes to the service as
                // entered.
                String search_bauort_alb = (pr.getStringProperty("BauortBAUG2ALB", search_bauort).compareTo("") != 0?pr.getStringProperty("BauortBAUG2ALB", search_bauort):search_bauort);
                log.debug("getSqlStatementForSearchVorgaenger Pos. 5");
                            
                // Starten der Kommunikation mit VorgaengerService
                if (!pr.getProxy().trim().equals(""))
                {
                    System.setProperty("http.proxyHost",pr.getProxy().trim());
                    System.setProperty("http.proxyPort",pr.getProxyPort().trim());
                }
                log.debug("getSqlStatementForSearchVorgaenger Pos. 6");
                
                String strURL = pr.getVorgaengerFlurstueckURL().trim();
                
                // #FLURST is replaced before #FLUR for the same prefix reason as in
                // getSqlStatementForVorgangVorgaenger.
                strURL = strURL.replace("#FLURST",search_flurst);
                strURL = strURL.replace("#FLUR",search_flur);
                strURL = strURL.replace("#GEMARKUNG",search_gemarkung);
                strURL = strURL.replace("#BAUORT",search_bauort_alb);
                
                log.debug("getSqlStatementForSearchVorgaenger Pos. 7");
                
                log.debug (strURL);
                
                URL test = new URL(strURL);
                    
                BufferedReader in = new BufferedReader(new InputStreamReader(test.openStream()));
                    
                String inputLine;
                String Input = "";
                    
                try
                {
                    while ((inputLine = in.readLine()) != null) 
                    {
                        Input += inputLine;
                    } 
                }
                finally
                {
                    in.close();
                }
                log.debug("getSqlStatementForSearchVorgaenger Pos. 8");
                
                Element XML_vorg = null;
               
                try
                {
                    SAXBuilder builder = new SAXBuilder ();
                    
                    byte[] stringBytes = Input.getBytes ();
                    ByteArrayInputStream bais = new ByteArrayInputStream (stringBytes);
                                    
                    Document input = builder.build (bais);
                    Element inputroot = input.getRootElement ();
                    
                    XML_vorg = inputroot.getChild ("VORGFLURST");
                }
                catch (Exception e)
                {
                    log.error ("Fehler in getSqlStatementForSearchVorgaenger -> VorgaengerXML konnte nicht gelesen werden");
                    log.error (e.toString ());
                    log.error ("Input = " + Input);
                    throw e;
                }
    
                log.debug("getSqlStatementForSearchVorgaenger Pos. 9");
                
                // Each child is handled like in getSqlStatementForVorgangVorgaenger: third hyphen
                // part, cut at the first dot, normalised and appended with a comma.
                for (Object item : XML_vorg.getChildren ()) 			
                {
                	XML_vorg = (Element) item;
                    
                    if (XML_vorg.getTextTrim ().trim() != "")
                    {
                        String tmpStr = "";
                        
                        log.debug("getSqlStatementForSearchVorgaenger Pos. 10");
                        String[] tmpstr_sub = XML_vorg.getTextTrim ().trim().split("-");	
                        
                        tmpStr = tmpstr_sub[2];
                        log.debug(tmpStr);
                        // Nachkommastellen abschneiden
                        if (tmpStr.indexOf(".") > 0)
                            tmpStr = tmpStr.substring(0, tmpStr.indexOf("."));

                        // Flurstück aufbereiten
                        if (tmpStr.indexOf("/") > 0)
                        {
                            String[] flurst_sub2 = tmpStr.split("/");
    
                            if (flurst_sub2.length == 2)
                            {
                                if (Integer.valueOf(Integer.parseInt(flurst_sub2[1])).intValue () == 0)
                                {
                                    tmpStr = "'" + Integer.valueOf(Integer.parseInt(flurst_sub2[0])).toString() + "','" + Integer.valueOf(Integer.parseInt(flurst_sub2[0])).toString() + "/" + Integer.valueOf(Integer.parseInt(flurst_sub2[1])).toString() + "'";
                                }
                                else
                                {
                                    tmpStr = "'" + Integer.valueOf(Integer.parseInt(flurst_sub2[0])).toString() + "/" + Integer.valueOf(Integer.parseInt(flurst_sub2[1])).toString() + "'";
                                }
                            }
                        }
                        else
                        {
                            tmpStr =  "'" + Integer.valueOf(Integer.parseInt(tmpStr)).toString() + "'";
                        }
                        
                        // Flurstück zur Liste hinzufügen
                        strVorgFlstk += tmpStr + ",";
                    }
                }
                log.debug("getSqlStatementForSearchVorgaenger Pos. 11");
                // The branch runs only when at least one parcel was appended; otherwise sqlstr
                // stays empty and is returned as such.
                if (strVorgFlstk != "")
                {
                    strVorgFlstk = strVorgFlstk.substring(0,strVorgFlstk.length() - 1);
                    
                    // search_flur is parsed only now, so a non-numeric flur fails after the
                    // service call, inside the try.
                    search_flur = Integer.valueOf(Integer.parseInt(info.getChild("search_flur").getTextTrim())).toString();
                    // The Gemarkung is mapped with GemarkungenALB2BAUG only for the database
                    // query, after the raw value went into the URL.
                    search_gemarkung  = (pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung).compareTo("") != 0?pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung):search_gemarkung);
                    log.debug("getSqlStatementForSearchVorgaenger Pos. 12");
                    sqlstr = "SELECT OBJ01BL.*, OBJ03.FELD6 FROM OBJ01BL, OBJ03 WHERE ";
                   
                    if (!pr.AlteBaulastenAnzeigen())
                        sqlstr += "OBJ01BL.FELD7 = '' AND ";
                    if (pr.getBelastungsart().intValue() > 0)
                        sqlstr += "OBJ01BL.FELD2 = " + pr.getBelastungsart().toString () + " AND ";
                        
                    sqlstr += "OBJ03.FELD4 = '" + search_gemarkung.replace("'", "''") + "' AND OBJ03.FELD5 = '" + search_flur +  "' AND OBJ03.FELD6 IN (" + strVorgFlstk + ") ";
                    sqlstr += "AND OBJ03.FELD7 = 'J' AND OBJ01BL.FELD1 = OBJ03.FELD1 ORDER BY OBJ01BL.FELD1, OBJ01BL.FELD2, OBJ01BL.FELD3, OBJ01BL.FELD4, OBJ01BL.FELD5";
                }
			}
			catch (Exception e)
			{
                log.error ("ProBaulastAllg.getSqlStatementForSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString () + requestcontext.getParameter());
				throw new Exception ("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString () + requestcontext.getParameter());
			}
		}
        
        return sqlstr;
    }

	/**
	 * Returns a query for OBJ01BL rows that have an OBJ03 entry on the searched Gemarkung, flur
	 * and parcel, filtered by the pr settings and ordered by FELD1 to FELD5; a blank parameter
	 * gives an empty string.
	 */
	public String getSqlStatementForSearch (RequestContext requestcontext) throws Exception 
	{
        String sqlstr = "";

        String search_bauort    = "";
        String search_gemarkung = "";
        String search_flur      = "";
        String search_flurst    = "";
        String search_grund     = "";
        
        if (requestcontext.getParameter().trim().compareTo("") > 0)
    	{
    		Element info = getSearchInfoElement(requestcontext);
    		
			try
			{
                log.debug("getSqlStatementForSearch Pos. 1");
				search_bauort     = info.getChild("search_bauort").getTextTrim();
                log.debug("getSqlStatementForSearch Pos. 2");
                search_gemarkung  = info.getChild("search_gemarkung").getTextTrim();
                log.debug("getSqlStatementForSearch Pos. 3");
                search_flur       = Integer.valueOf(Integer.parseInt(info.getChild("search_flur").getTextTrim())).toString();
                log.debug("getSqlStatementForSearch Pos. 4");
                search_flurst     = info.getChild("search_flurst").getTextTrim();
                log.debug("getSqlStatementForSearch Pos. 5");
                search_grund      = info.getChild("search_grund").getTextTrim();
                log.debug("getSqlStatementForSearch Pos. 6");
				
                // Passes an empty default to the lookup and falls back to the entered Gemarkung
                // when the mapping is empty.
                search_gemarkung  = (pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung, "").compareTo("") != 0?pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung):search_gemarkung);
                log.debug("getSqlStatementForSearch Pos. 7");
                
                if (search_flurst.indexOf("/") > 0)
                {
    	            String[] flurst_sub = search_flurst.split("/");	
    	            
                    if (flurst_sub.length == 2)
                    {
                        if (Integer.valueOf(Integer.parseInt(flurst_sub[1])).intValue () == 0)
                        {
                            search_flurst = "'" + Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString() + "','" + Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString() + "/" + Integer.valueOf(Integer.parseInt(flurst_sub[1])).toString() + "'";
                        }
                        else
                        {
                            search_flurst = "'" + Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString() + "/" + Integer.valueOf(Integer.parseInt(flurst_sub[1])).toString() + "'";
                        }
                    }
                    else
                    {
                        search_flurst = "'" + sqlText(search_flurst) + "'";
                    }
                }
                else
                {
                    search_flurst =  "'" + Integer.valueOf(Integer.parseInt(search_flurst)).toString() + "'";
                }
                log.debug("getSqlStatementForSearch Pos. 8");
                
				// Each optional filter ends in AND so the EXISTS clause always completes the
				// condition; with neither filter the query starts directly with EXISTS.
				sqlstr  = "SELECT * FROM OBJ01BL WHERE ";
                
				if (!pr.AlteBaulastenAnzeigen())
				    sqlstr += "FELD7 = '' AND ";
				if (pr.getBelastungsart().intValue() > 0)
				    sqlstr += "FELD2 = " + pr.getBelastungsart().toString () + " AND ";
				    
				// EXISTS keeps one result row per OBJ01BL row even when several OBJ03 rows match,
				// for example both '12' and '12/0'.
				sqlstr += "EXISTS (SELECT * FROM OBJ03 WHERE FELD4 = '" + search_gemarkung.replace("'", "''") + "' AND FELD5 = '" + search_flur +  "' AND FELD6 IN (" + search_flurst + ")";
				sqlstr += " AND OBJ01BL.FELD1 = OBJ03.FELD1) ORDER BY FELD1,FELD2,FELD3,FELD4,FELD5";
                
			}
			catch (Exception e)
			{
                log.error ("ProBaulastAllg.getSqlStatementForSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString () + requestcontext.getParameter());
				throw new Exception ("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString () + requestcontext.getParameter());
			}
		}

        return sqlstr;
    }


    /**
     * Reads the vorgang's parcel from its BAUGFLUR row with FELD4 = 1 and returns an OBJ01BL query
     * of the same form as getSqlStatementForSearch, without any mapping; an invalid vorgang gives
     * an empty string and a missing row throws.
     */
    public String getSqlStatementForVorgang (ProBaugVorgang vorgang) throws Exception 
	{
        String sqlstr = "";

        String search_bauort    = "";
        String search_gemarkung = "";
        String search_flur      = "";
        String search_flurst    = "";
        
        if (vorgang.isValid ())
        {
            sqlstr  = "SELECT * FROM BAUGFLUR "; 
            sqlstr += "WHERE FELD1 = " + vorgang.getJahr ().toString () + " AND FELD2 = '" + sqlText (vorgang.getOg ()) + "'" +  " AND FELD3 = " +  vorgang.getAz ().toString () + " AND FELD4 = 1"; 
        }
        else
        {
            return sqlstr;
        }
            
		try
		{
            log.debug("Sql1 : " + sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery (sqlstr);
				
			// Only the first row is used.
			if (rs.next ())
			{
				search_bauort = Helper.getStringValue (rs,"FELD5");
    			search_gemarkung = Helper.getStringValue (rs,"FELD6");
                search_flur = Helper.getStringValue (rs,"FELD7");
                search_flurst =  Helper.getStringValue (rs, "FELD8");
                
                if (search_flurst.indexOf("/") > 0)
                {
    	            String[] flurst_sub = search_flurst.split("/");	
    	            
                    if (flurst_sub.length == 2)
                    {
                        if (Integer.valueOf(Integer.parseInt(flurst_sub[1])).intValue () == 0)
                        {
                            search_flurst = "'" + Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString() + "','" + Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString() + "/" + Integer.valueOf(Integer.parseInt(flurst_sub[1])).toString() + "'";
                        }
                        else
                        {
                            search_flurst = "'" + Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString() + "/" + Integer.valueOf(Integer.parseInt(flurst_sub[1])).toString() + "'";
                        }
                    }
                }
                else
                {
                    search_flurst =  "'" + Integer.valueOf(Integer.parseInt(search_flurst)).toString() + "'";
                }
            
                sqlstr = "SELECT * FROM OBJ01BL WHERE ";
                
                if (!pr.AlteBaulastenAnzeigen())
                    sqlstr += "FELD7 = '' AND ";
                if (pr.getBelastungsart().intValue() > 0)
                    sqlstr += "FELD2 = " + pr.getBelastungsart().toString () + " AND ";
                    
                // Here search_flur is the stored text, escaped but not stripped of leading zeros,
                // while the search methods compare an integer printed without them.
                sqlstr += "EXISTS (SELECT * FROM OBJ03 WHERE FELD4 = '" + sqlText(search_gemarkung) + "' AND FELD5 = '" + sqlText(search_flur) +  "' AND FELD6 IN (" + search_flurst + ")";
                sqlstr += " AND OBJ01BL.FELD1 = OBJ03.FELD1) ORDER BY FELD1,FELD2,FELD3,FELD4,FELD5";
			}
			else
			{
                sqlstr = "";
                log.error ("ProBaulastAllg.getSqlStatementForSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!");
				// This exception is thrown inside the try, so the catch below wraps it a second
				// time and the message text appears twice.
				throw new Exception ("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!");
			}
		}
		catch (Exception e)
		{
            log.error ("ProBaulastAllg.getSqlStatementForSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString ());
			throw new Exception ("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString ());
		}

        return sqlstr;
    }


    /**
     * Returns the user's INETUSER keys that have a BAUG row matching getBaulastSachgebiet,
     * getBaulastAntragsart, getBaulastVorhaben and getBaulastVorhabenMerkmal and dated inside the
     * window, newest first by BAUG.FELD4.
     */
    public String getSqlStatementOldRequests(RequestContext requestcontext) throws Exception 
	{
        String sqlstr = "";

        sqlstr  = "SELECT INETUSER.FELD1, INETUSER.FELD2, INETUSER.FELD3 FROM INETUSER, BAUG WHERE INETUSER.FELD4 = '" + sqlText (requestcontext.getXmluser ().getID ()) + "'";

		sqlstr += " AND BAUG.FELD1 = INETUSER.FELD1";
		sqlstr += " AND BAUG.FELD2 = INETUSER.FELD2";
		sqlstr += " AND BAUG.FELD3 = INETUSER.FELD3";
		// The four configured values are appended unquoted, so each must print as a literal the
		// database accepts as is.
		sqlstr += " AND BAUG.FELD5 = " + pr.getBaulastSachgebiet ();
		sqlstr += " AND BAUG.FELD6 = " + pr.getBaulastAntragsart ();
		sqlstr += " AND BAUG.FELD7 = " + pr.getBaulastVorhaben ();
		sqlstr += " AND BAUG.FELD8 = " + pr.getBaulastVorhabenMerkmal ();
		// Today is the upper end and BETWEEN includes it; the lower end is today minus
		// getBaulastAuskunftsdauer days.
		sqlstr += " AND BAUG.FELD4 BETWEEN '" + Helper.DatumWandelnRev(Helper.DateAddDays (new java.util.Date(), -pr.getBaulastAuskunftsdauer ().intValue())) + "' AND '" + Helper.DatumWandelnRev(new java.util.Date()) + "'";
		sqlstr += " ORDER BY BAUG.FELD4 DESC";

		return sqlstr;
	}


    /**
     * Lists all of the user's INETUSER keys without any BAUG condition, sorted by column positions
     * 1 and 3, that is FELD1 then FELD3, both descending.
     */
    public String getSqlStatementOldRequestsAlternativ1 (RequestContext requestcontext) throws Exception 
	{
        String sqlstr = "";

        sqlstr  = "SELECT FELD1, FELD2, FELD3 FROM INETUSER WHERE INETUSER.FELD4 = '" + sqlText (requestcontext.getXmluser ().getID ()) + "'";
		sqlstr += " ORDER BY 1 DESC, 3 DESC";
                
		return sqlstr;
	}


    /**
     * Checks one key from rs against BAUG with the same four configured values and date window as
     * getSqlStatementOldRequests, so the join there becomes one lookup per key.
     */
    public String getSqlStatementOldRequestsAlternativ2(RequestContext requestcontext, ResultSet rs) throws Exception 
	{
        String sqlstr = "";

        sqlstr  = "SELECT FELD1, FELD2, FELD3 FROM BAUG WHERE FELD1=" + Helper.getIntValue(rs, 1) + " AND FELD2='" + sqlText(Helper.getStringValue(rs, 2)) + "' AND FELD3=" +  Helper.getIntValue(rs, 3);
        sqlstr +=  " AND FELD5 = " + pr.getBaulastSachgebiet ();
		sqlstr +=  " AND FELD6 = " + pr.getBaulastAntragsart ();
		sqlstr +=  " AND FELD7 = " + pr.getBaulastVorhaben ();
		sqlstr +=  " AND FELD8 = " + pr.getBaulastVorhabenMerkmal ();
        sqlstr += " AND FELD4 BETWEEN '" + Helper.DatumWandelnRev(Helper.DateAddDays (new java.util.Date(), -pr.getBaulastAuskunftsdauer ().intValue())) + "' AND '" + Helper.DatumWandelnRev(new java.util.Date()) + "'";

		return sqlstr;
	}


    /**
     * Same as getSqlStatementOldRequests but keeps only BAUG rows dated strictly before the window
     * start, so a date on the start day counts as old, not very old.
     */
    public String getSqlStatementVeryOldRequests(RequestContext requestcontext) throws Exception 
	{
        String sqlstr = "";

        sqlstr  = "SELECT INETUSER.FELD1, INETUSER.FELD2, INETUSER.FELD3 FROM INETUSER, BAUG WHERE INETUSER.FELD4 = '" + sqlText (requestcontext.getXmluser ().getID ()) + "'";

		sqlstr += " AND BAUG.FELD1 = INETUSER.FELD1";
		sqlstr += " AND BAUG.FELD2 = INETUSER.FELD2";
		sqlstr += " AND BAUG.FELD3 = INETUSER.FELD3";
		sqlstr += " AND BAUG.FELD5 = " + pr.getBaulastSachgebiet ();
		sqlstr += " AND BAUG.FELD6 = " + pr.getBaulastAntragsart ();
		sqlstr += " AND BAUG.FELD7 = " + pr.getBaulastVorhaben ();
		sqlstr += " AND BAUG.FELD8 = " + pr.getBaulastVorhabenMerkmal ();
		sqlstr += " AND BAUG.FELD4 < '" + Helper.DatumWandelnRev(Helper.DateAddDays (new java.util.Date(), -pr.getBaulastAuskunftsdauer ().intValue())) + "'";
		sqlstr += " ORDER BY BAUG.FELD4 DESC";

		return sqlstr;
	}


    /**
     * Produces the same text as getSqlStatementOldRequestsAlternativ1; the date condition differs
     * only in getSqlStatementVeryOldRequestsAlternativ2.
     */
    public String getSqlStatementVeryOldRequestsAlternativ1(RequestContext requestcontext) throws Exception 
	{
        String sqlstr = "";

        sqlstr  = "SELECT FELD1, FELD2, FELD3 FROM INETUSER WHERE INETUSER.FELD4 = '" + sqlText (requestcontext.getXmluser ().getID ()) + "'";
		sqlstr += " ORDER BY 1 DESC, 3 DESC";

		return sqlstr;
	}


    /**
     * Per-key form of getSqlStatementVeryOldRequests: the key from rs, the four configured values,
     * and FELD4 before the window start.
     */
    public String getSqlStatementVeryOldRequestsAlternativ2(RequestContext requestcontext, ResultSet rs) throws Exception 
	{
        String sqlstr = "";

        sqlstr  = "SELECT FELD1, FELD2, FELD3 FROM BAUG WHERE FELD1=" + Helper.getIntValue(rs, 1) + " AND FELD2='" + sqlText(Helper.getStringValue(rs, 2)) + "' AND FELD3=" +  Helper.getIntValue(rs, 3);
        sqlstr +=  " AND FELD5 = " + pr.getBaulastSachgebiet ();
		sqlstr +=  " AND FELD6 = " + pr.getBaulastAntragsart ();
		sqlstr +=  " AND FELD7 = " + pr.getBaulastVorhaben ();
		sqlstr +=  " AND FELD8 = " + pr.getBaulastVorhabenMerkmal ();
        sqlstr += " AND BAUG.FELD4 < '" + Helper.DatumWandelnRev(Helper.DateAddDays (new java.util.Date(), -pr.getBaulastAuskunftsdauer ().intValue())) + "'";

		return sqlstr;
	}
	
	
	/**
	 * Parses the request parameter as XML with external entities disabled and returns the root's
	 * searchinfo child, or null when both parse attempts fail or the root has no such child.
	 */
	public Element getSearchInfoElement (RequestContext requestcontext)
	{
        Element info=null;
        
        try
    	{
        	SAXBuilder builder = new SAXBuilder ();
        	// keine externen Entities aus der Anfrage aufloesen
        	builder.setFeature ("http://xml.org/sax/features/external-general-entities", false);
        	builder.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
        			
        	// The first attempt encodes the parameter with the platform default charset.
        	byte[] stringBytes = requestcontext.getParameter ().getBytes ();
        
        	ByteArrayInputStream bais = new ByteArrayInputStream (stringBytes);
        	
        	Document input = builder.build (bais);
        	Element inputroot = input.getRootElement ();
        	
            info = inputroot.getChild ("searchinfo");
        	
        }
        catch (Exception e)
    	{
            log.error ("Fehler in getSearchInfoElement -> searchinfo konnte nicht gelesen werden");
            log.error (e.toString ());
    		log.error ("requestcontext.getParameter() = " + requestcontext.getParameter());
            
            // The retry encodes the parameter as UTF-8, so it differs from the first attempt only
            // where the default charset is not UTF-8.
            log.error("Versuche mit Encoding");
            
            try
        	{
            	SAXBuilder builder = new SAXBuilder ();
            	builder.setFeature ("http://xml.org/sax/features/external-general-entities", false);
            	builder.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
            			
            	byte[] stringBytes = requestcontext.getParameter ().getBytes ("UTF-8");
            
            	ByteArrayInputStream bais = new ByteArrayInputStream (stringBytes);
            	
            	Document input = builder.build (bais);
            	Element inputroot = input.getRootElement ();
            	
                info = inputroot.getChild ("searchinfo");
            }
            catch (Exception e2)
        	{
                // When both attempts fail, info stays null and errors are only logged, so callers
                // see the problem later as a failing getChild.
                log.error ("Fehler in getSearchInfoElement -> searchinfo konnte auch mit Encoding nicht gelesen werden");
                log.error (e2.toString ());
        		log.error ("requestcontext.getParameter() = " + requestcontext.getParameter());
            }
        }	
    	
    	return info;
        
	}	
}
