/*
 * Builds SQL text for case, circulation, deadline and building-encumbrance searches, and runs
 * small lookups that decide which offices, building sites and subject areas the current XML user
 * may see. Most getSqlStatementFor methods only return SQL for a caller to run: some put values
 * straight into the text, while getSqlStatementForFirstAblauf and getSqlStatementForBaulastSearch
 * append values to a params list in the same order as their '?' placeholders. The lookup methods
 * borrow a Statement from dbmain, join the permitted ids into a quoted comma list and hand the
 * statement back. getSqlStatementForSearch uses such a list for its building-site filter. Settings
 * read from pr choose product filters, date columns, Oracle syntax and the id format of the
 * chronicle insert in witeChronologie, the one method here that writes.
 */
package de.selmevio.service.xmlservice.connectors.probaugng.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;

import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProBaugAllgNg
{
	/**
	 * Static, so the static getFachschalenID can log through it as well.
	 */
	private static final Logger log = Logger.getLogger(ProBaugAllgNg.class);
	/**
	 * Every database method takes its Statement from here with getActiveStatement and returns it
	 * with releaseStatement; it stays null after the no-argument constructor, so those methods
	 * then throw NullPointerException.
	 */
	private DBMain dbmain = null;
	/**
	 * Read by the SQL builders and witeChronologie for product lists, start date, date column
	 * choice, dialect and tenant id; only the two-argument constructor sets it, so calls that read
	 * it throw NullPointerException after the other constructors.
	 */
	private ProBaugPreferencesNg pr = null;

	/**
	 * Leaves both fields null; methods that touch neither, such as isNumeric and the static
	 * getFachschalenID, still work on such an instance.
	 */
	public ProBaugAllgNg() {
	}

	public ProBaugAllgNg(DBMain dbmain, ProBaugPreferencesNg pr) {
		this.dbmain = dbmain;
		this.pr = pr;
	}
	
	/**
	 * Sets only dbmain, which is enough for getAemterZuBenutzer, the two building-site lookups and
	 * getSachgebieteZuBenutzer, since none of them reads pr.
	 */
	public ProBaugAllgNg(DBMain dbmain) {
		this.dbmain = dbmain;
	}

	/**
	 * Returns, without running it, a query for PBSVorgangUmlauf rows with status 'beteiligt' whose
	 * office is either one of the user's ids in PBPAmtXmlBenutzerIds or an office listed in
	 * PBPAmtBauort for one of those ids at the same building site as the case.
	 */
	public String getSqlStatementForOffeneBeteiligungen(RequestContext requestcontext) throws Exception
	{
        log.debug("start getSqlStatementForOffeneBeteiligungen");
		String sqlStr = "";
		String sqlVerfahrenFilter = "";
		String verfahren = "";
		verfahren = pr.getAktiveProdukte();
		// A null or blank AktiveProdukte setting leaves the product filter out; the setting is put
		// verbatim inside IN (...).
		if(verfahren != null && verfahren.trim().compareTo("") != 0)
		{
			// The filter is used only when the value with its commas removed fails isNumeric:
			// 'A','B' becomes 'A''B', fails, and yields C.Verfahren IN ('A','B'); 1,2 becomes 12,
			// matches, and only logs an error.
			if(!isNumeric(verfahren.replace(",", "")))
			{
				log.debug("SQL Befehl wird auf folgende Verfahren gefiltert: " + verfahren);
				// The trailing AND lets the filter sit between WHERE and the status condition;
				// with no filter the text reads WHERE status = 'beteiligt'.
				sqlVerfahrenFilter = " C.Verfahren IN (" + verfahren + ") AND";	
			}
			else
			{
				log.error("Der Schalter AktiveProdukte ist nicht richtig gesetzt!");
			}
		}
		sqlStr = "SELECT A.Vorgang_Key1, A.Amt_Key1, A.Id";
		sqlStr += " FROM PBSVorgangUmlauf A LEFT JOIN PBSVorgang C ON A.Vorgang_Key1 = C.Id WHERE";
		sqlStr += sqlVerfahrenFilter;
		sqlStr += " status = 'beteiligt' ";
		sqlStr += " AND (A.Amt_Key1 IN (";
		sqlStr += "SELECT Id FROM PBPAmtXmlBenutzerIds WHERE XmlBenutzerId = ";
        // The user id is concatenated as returned by getID and appears twice, once per way an
        // office can be linked to the user.
        sqlStr += requestcontext.getXmluser().getID() + ")";
        sqlStr += " OR A.Amt_Key1 IN (SELECT Distinct(B.Amt_Key1) ";
        sqlStr += " FROM PBPAmtBauort B";
        sqlStr += " WHERE item_key1 IN ";
        sqlStr += "(SELECT Id FROM PBPAmtXmlBenutzerIds WHERE XmlBenutzerId = " + requestcontext.getXmluser().getID() + ")";
        // Inside this subquery the alias C names its own scan of PBSVorgang, and C.Id =
        // A.Vorgang_Key1 ties it to the current circulation row, so only the case's own building
        // site counts.
        sqlStr += " AND B.Bauort_Key1 IN (SELECT C.Bauort_Key1 FROM PBSVorgang C WHERE C.Id = A.Vorgang_Key1)))";
        log.debug(sqlStr);
        
        log.debug("end getSqlStatementForOffeneBeteiligungen");
		return sqlStr;
	}
	
	/**
	 * Pattern: optional sign, optional digits, optional point, then at least one digit; "42",
	 * "-3", ".5" and "1.5" match, while "", "1." and "1,5" do not. A null argument throws
	 * NullPointerException.
	 */
	public boolean isNumeric(String s) 
	{  
		return s.matches("[-+]?\\d*\\.?\\d+");  
	}
	
	/**
	 * Doubles each single quote so the text stays one SQL string literal: O'Neil becomes O''Neil.
	 * Search texts and the chronicle message pass through it; values taken from pr and the numeric
	 * search fields do not.
	 */
	private static String escapeSqlString(String s)
	{
		return s.replace("'", "''");
	}
	
	/**
	 * Returns, without running it, a query for circulation rows in status 'zurueck' of the user's
	 * offices, newest Zurueck first, optionally limited by product and by the configured start
	 * date.
	 */
	public String getSqlStatementForErfolgteBeteiligungen(RequestContext requestcontext) throws Exception 
	{
		String sqlstr = null;
		String sqlVerfahrenFilter = "";
		String verfahren = "";
		verfahren = pr.getAktiveProdukte();
		if(verfahren != null && verfahren.trim().compareTo("") != 0)
		{
			// Same rule as in getSqlStatementForOffeneBeteiligungen: the filter is used only when
			// the comma-stripped value fails isNumeric.
			if(!isNumeric(verfahren.replace(",", "")))
			{
				log.debug("SQL Befehl wird auf folgende Verfahren gefiltert: " + verfahren);
				sqlVerfahrenFilter = " AND B.Verfahren IN (" + verfahren + ") ";	
			}
			else
			{
				log.error("Der Schalter AktiveProdukte ist nicht richtig gesetzt!");
			}
		}
		
		sqlstr = "SELECT A.Vorgang_Key1,A.Amt_Key1,A.Id,A.Zurueck";
		// The statement has no WHERE, so the filter and status conditions extend the ON clause;
		// for an inner join this removes rows just as a WHERE would, which is why the filter
		// starts with AND.
		sqlstr += " FROM PBSVorgangUmlauf A INNER JOIN PBSVorgang B on A.Vorgang_Key1 = B.Id ";
		sqlstr += sqlVerfahrenFilter;
		sqlstr += " AND A.Status = 'zurueck' AND A.Amt_Key1 ";
		sqlstr += " IN (SELECT Id FROM PBPAmtXmlBenutzerIds WHERE XmlBenutzerId = "
				+ requestcontext.getXmluser().getID() + ")";
		// A non-blank StartEingangsdatum keeps only cases received on or after it; null or blank
		// skips the condition.
		String startEingangsdatum = pr.getStartEingangsdatum();
		log.debug("startEingangsdatum: " + startEingangsdatum);
		if (startEingangsdatum != null && startEingangsdatum.trim().compareTo("") != 0)
		{
			// On Oracle the column is turned into 'YYYY.MM.DD' text, so the comparison is text
			// against the text from Helper.DatumWandelnRev; other databases compare the column
			// with the literal directly and leave the conversion to the database.
			if (pr.isOracle())
			{
				sqlstr += " AND TO_CHAR(B.Eingangsdatum,'YYYY.MM.DD')";
			}
			else
			{
				sqlstr += " AND B.Eingangsdatum";
			}
			sqlstr += " >= '" + Helper.DatumWandelnRev(startEingangsdatum) + "'";
		}
		
		sqlstr += " ORDER BY A.Zurueck DESC";
		
		return sqlstr;
	}
	
	/**
	 * Same query as getSqlStatementForSearch with search_user true: results are limited to cases
	 * linked to the user in PBSVorgangXmlBenutzerIds, and the product, Antragsart, start-date and
	 * building-site filters are skipped.
	 */
	public String getSqlStatementForAntragsliste(RequestContext requestcontext) throws Exception 
	{
		String sqlStr = "";
        
        sqlStr = getSqlStatementForSearch(requestcontext, true);
        
		return sqlStr;
	}
	
	/**
	 * Returns the user's office ids as a quoted comma list, ready for IN (...): rows A and B give
	 * 'A','B'; no rows give "". The statement is released on both paths and an error is rethrown
	 * unchanged.
	 */
	public String getAemterZuBenutzer(RequestContext requestcontext) throws Exception
    {
        log.debug("start getAemterZuBenutzer");
        String ret = "";                
        String sqlstr = "SELECT Id from PBPAmtXmlBenutzerIds where XmlBenutzerId = " + String.valueOf(requestcontext.getXmluser().getID());
        log.debug("getAemterZuBenutzer:" + sqlstr);        
        Statement stmt = dbmain.getActiveStatement();
        try
        {
        ResultSet rs   = stmt.executeQuery(sqlstr);
        ret = "";
        while (rs.next()) {
            log.debug("ret-Wert1: " + ret);
                // The comma goes in front of every item but the first, so the list never starts or
                // ends with one.
                if(ret.compareTo("") != 0)
                {
                    ret = ret + ",";
                }
                log.debug("ret-Wert2: " + ret);
                ret = ret + "'" + Helper.getStringValue(rs, 1) + "'";
                log.debug("ret-Wert3: " + ret);
        }
        }
        catch (Exception e)
        {
            dbmain.releaseStatement(stmt);
            throw e;
        }
        
        dbmain.releaseStatement(stmt);
        
        log.debug("ende getAemterZuBenutzer");
        return ret;
    }
    
    /**
     * Walks all of PBPBauort, runs one checkBauortForUser query per row and collects the quoted
     * Bezeichnung of each permitted site, comma-joined; "" when none is permitted. Cost grows with
     * the size of the table.
     */
    public String getBauorteZuBenutzer(RequestContext requestcontext) throws Exception
    {
        log.debug("start getBauorteZuBenutzer");
        String ret = "";                
        String sqlstr = "SELECT ID, Bezeichnung FROM PBPBauort";
        log.debug("getBauorteZuBenutzer:" + sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        try
        {
        ResultSet rs   = stmt.executeQuery(sqlstr);
        while (rs.next())
        {        
            // checkBauortForUser takes and releases its own statement from dbmain while this
            // result set is still being read.
            if(checkBauortForUser(requestcontext, Helper.getStringValue(rs, "ID")))
            {                
                if(ret.compareTo("") != 0)
                {
                    ret = ret + ",";
                }
                ret = ret + "'" + Helper.getStringValue(rs, "Bezeichnung") + "'";
            }
        }
        }
        catch (Exception e)
        {
            dbmain.releaseStatement(stmt);
            throw e;
        }
        
        dbmain.releaseStatement(stmt);
        
        log.debug("ende getBauorteZuBenutzer");
        return ret;
    }
    
    /**
     * Same walk as getBauorteZuBenutzer but collects the ID column; getSqlStatementForSearch and
     * getSqlStatementForFirstAblauf put this list into their building-site filters.
     */
    public String getBauorteIdZuBenutzer(RequestContext requestcontext) throws Exception
    {
        log.debug("start getBauorteZuBenutzer");
        String ret = "";                
        String sqlstr = "SELECT ID, Bezeichnung FROM PBPBauort";
        log.debug("getBauorteZuBenutzer:" + sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        try
        {
        ResultSet rs   = stmt.executeQuery(sqlstr);
        while (rs.next())
        {        
            if(checkBauortForUser(requestcontext, Helper.getStringValue(rs, "ID")))
            {                
                if(ret.compareTo("") != 0)
                {
                    ret = ret + ",";
                }
                ret = ret + "'" + Helper.getStringValue(rs, "ID") + "'";
            }
        }
        }
        catch (Exception e)
        {
            dbmain.releaseStatement(stmt);
            throw e;
        }
        
        dbmain.releaseStatement(stmt);
        
        log.debug("ende getBauorteZuBenutzer");
        return ret;
    }
    
    /**
     * Same pattern on PBPSachgebiet: the first column of each row is both the id passed to
     * checkSachgebietForUser and the value collected, so the table's column order decides which
     * value is used.
     */
    public String getSachgebieteZuBenutzer(RequestContext requestcontext) throws Exception
    {
        log.debug("start getSachgebieteZuBenutzer");
        String ret = "";                
        String sqlstr = "SELECT * FROM PBPSachgebiet";
        log.debug("getBauorteZuBenutzer:" + sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        try
        {
        ResultSet rs   = stmt.executeQuery(sqlstr);
        while (rs.next())
        {        
            if(checkSachgebietForUser(requestcontext, Helper.getStringValue(rs, 1)))
            {                
                if(ret.compareTo("") != 0)
                {
                    ret = ret + ",";
                }
                ret = ret + "'" + Helper.getStringValue(rs, 1) + "'";
            }
        }
        }
        catch (Exception e)
        {
            dbmain.releaseStatement(stmt);
            throw e;
        }
        
        dbmain.releaseStatement(stmt);
        
        log.debug("ende getSachgebieteZuBenutzer");
        return ret;
    }
    
    /**
     * True when PBSXmlBenutzerBerechtBauort has at least one row for the user's permission record
     * and this site. By SQL rules the "= (SELECT ...)" subquery fails on more than one permission
     * record per BenutzerID, and with none it yields NULL, no rows match, and the result is false.
     */
    private Boolean checkBauortForUser(RequestContext requestcontext, String value) throws Exception
    {
        log.debug("start checkBauortForUser");
        Boolean ret = false;                
        String sqlstr = "SELECT * FROM PBSXmlBenutzerBerechtBauort WHERE PBSXmlBenutzerBerecht_Key1 = (SELECT ID FROM PBSXmlBenutzerBerecht WHERE BenutzerID = " 
                        + requestcontext.getXmluser().getID() + ") AND BauortId = '" + value + "'";
        
        log.debug("getBauorteZuBenutzer:" + sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs   = stmt.executeQuery(sqlstr);
        if(rs.next())
        {        
            ret = true;
        }
        
        dbmain.releaseStatement(stmt);
        
        log.debug("ende checkBauortForUser");
        return ret;
    }
    
    /**
     * Same check as checkBauortForUser, against PBSXmlBenutzerBerechtSg and SachgebietId.
     */
    private Boolean checkSachgebietForUser(RequestContext requestcontext, String value) throws Exception
    {
        log.debug("start checkSachgebietForUser");
        Boolean ret = false;                
        String sqlstr = "SELECT * FROM PBSXmlBenutzerBerechtSg WHERE PBSXmlBenutzerBerecht_Key1 = (SELECT ID FROM PBSXmlBenutzerBerecht WHERE BenutzerID = " 
                        + requestcontext.getXmluser().getID() + ") AND SachgebietId = '" + value + "'";
        
        log.debug("getBauorteZuBenutzer:" + sqlstr);
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs   = stmt.executeQuery(sqlstr);
        if(rs.next())
        {        
            ret = true;
        }
        
        dbmain.releaseStatement(stmt);
        
        log.debug("ende checkSachgebietForUser");
        return ret;
    }
	
	/**
	 * Inserts one chronicle row of type 'Sachbearbeitung' for the case, with the message as
	 * Caption and the current time in both Datum and Value. It returns the id in the literal form
	 * used in the INSERT, HEXTORAW('...') or the UUID in quotes, not the bare UUID. Any failure is
	 * logged with its SQL and replaced by a ConnectorException with a fixed message.
	 */
	public String witeChronologie(String message, ProBaugVorgangNg vorgang) throws Exception
	{
        log.debug("start witeChronologie");
		String sqlstr = null;
		String ret = null;
		try
		{
			String neueId = ProBaugHelperNg.createUUID().toString();
			// With HEXTORAW the 36-character UUID loses its four dashes, leaving 32 hex digits
			// that the Oracle function turns into raw bytes.
			if(pr.isUseHexToRaw())
			{
				neueId = "HEXTORAW('" + neueId.replace("-", "") + "')";
			}
			else
			{
				neueId = "'" + neueId + "'";
			}
			
			// Only the message is escaped; the case id and tenant id go in quotes as returned, and
			// IsHidden and Uebergehen are always 0.
			sqlstr = "INSERT INTO PBSVorgangChronologie (Id, Type, Caption, Datum, Value, Vorgang_Key1, Mandant_id,IsHidden,Uebergehen) VALUES(" 
						+ neueId + ",'Sachbearbeitung', '" + escapeSqlString(message) + "','" + Helper.LongDateConvert(new Date()) + "','" + Helper.LongDateConvert(new Date()) + "','" + vorgang.getVorgangId() + "','" + pr.getMantantID() + "',0,0)";            
			log.debug(sqlstr);   
			Statement stmt = dbmain.getActiveStatement();
			try
			{
				stmt.execute(sqlstr);
			}
			finally
			{
				// Runs even when execute fails, so the statement is returned before the outer
				// catch converts the error.
				dbmain.releaseStatement(stmt);
			}
			
			ret = neueId.toString();
		}
		catch (Exception e)
		{
			log.error(sqlstr);
			log.error(e.toString());
			throw new ConnectorException("Chronologie konnte nicht gespeichert werden!");
		}
        
        log.debug("end witeChronologie");
		return ret;
	}
	

	/**
	 * Trims the name and compares it ignoring case: " ProWP " gives 2. Names not in the list give
	 * 1, the same as "probaug", so a caller cannot tell them apart. A null name throws
	 * NullPointerException inside trim, which the catch turns into a plain Exception with a fixed
	 * text.
	 */
	public static int getFachschalenID(String name)  throws Exception {
		int iID;
		try {
				if (name.trim().equalsIgnoreCase("probaug")) iID = 1 ;
				
				else if (name.trim().equalsIgnoreCase("prowp")) iID = 2 ;		
				
				else if (name.trim().equalsIgnoreCase("prodenkmal")) iID = 3 ;	
				
				else if (name.trim().equalsIgnoreCase("proordnung")) iID = 4 ;	
				
				else if (name.trim().equalsIgnoreCase("probrandschutz")) iID= 5 ;		
			
				else if (name.trim().equalsIgnoreCase("proplanung")) iID = 6 ;	
		
				else if (name.trim().equalsIgnoreCase("proumwelt")) iID = 7 ;
				
				else if (name.trim().equalsIgnoreCase("progewerbe")) iID = 8 ;
				
				else iID= 1;
		} catch (Exception e) {
			log.error("Fehler in createUUID -> ID konnte nicht erstellt werden");
			log.error(e.toString());
			throw new Exception("Fehler in getInfoElement -> info konnte nicht gelesen werden");
		}
		return iID;    
	}
    
    
    /**
     * Gathers conditions in ret, each starting with " AND", and the FROM list in tabellen; both
     * are put together only at the end. search_user false adds the preference and building-site
     * filters, search_user true limits to the user's own cases, and the search element in the
     * request parameter adds criteria in both modes.
     */
    public String getSqlStatementForSearch(RequestContext requestcontext, Boolean search_user) throws Exception
    {
        String ret = "";
        String tabellen = "PBSVorgang";
        
        if(!search_user)
        {
            String produkte = pr.getAktiveProdukte();
            if(produkte != null && produkte.trim().compareTo("") != 0)
            {
            	if(!isNumeric(produkte.replace(",", "")))
        		{
            		ret += " AND Verfahren IN (" + pr.getAktiveProdukte() + ")";
        		}
        		else
        		{
        			log.error("Der Schalter AktiveProdukte ist nicht richtig gesetzt!");
        		}
            }
            String antragsarten = pr.getAktiveAntragsarten();
            if(antragsarten != null && antragsarten.trim().compareTo("") != 0)
            {
                // The whole setting goes inside one pair of quotes: X gives ('X'), so a list must
                // carry its own inner quotes, such as X','Y, to give ('X','Y').
                ret += " AND Verfahrensart_id IN ('" + antragsarten + "')";
            }
            String startEingangsdatum = pr.getStartEingangsdatum();
            if(startEingangsdatum != null && startEingangsdatum.trim().compareTo("") != 0)
            {
                ret += " AND Eingangsdatum >= '" + Helper.DatumWandelnRev(startEingangsdatum) + "'";
            }
            // The ids come back already quoted and comma-joined; a user with no permitted site
            // gets "", and then no building-site condition is added.
            String bauorte = getBauorteIdZuBenutzer(requestcontext);
            if(bauorte != null && bauorte.trim().compareTo("") != 0)
            {
                ret += " AND PBSVorgang.Bauort_Key1 IN (" + bauorte + ")";
            }
        }
        
        // compareTo("") returns the string length, so > 0 means non-empty after trimming; a null
        // parameter throws NullPointerException here.
        if(requestcontext.getParameter().trim().compareTo("") > 0)
        {
            ProBaugHelper bhlp = new ProBaugHelper(dbmain, pr);
			// A null element skips every search criterion, leaving only the filters from the mode
			// chosen by search_user.
			Element info = bhlp.getSearchInfoElement(requestcontext);
            if(info != null)
            {
                try
                {
                    // All 18 children must exist: getChild returns null for a missing one,
                    // getTextTrim then throws NullPointerException, and the catch below turns it
                    // into the "Suchparameter" exception.
                    String search_datumvon 		  = info.getChild("search_datumvon").getTextTrim();
					String search_datumbis 		  = info.getChild("search_datumbis").getTextTrim();
					String search_az 			  = info.getChild("search_az").getTextTrim();
					String search_og 			  = info.getChild("search_og").getTextTrim();
					String search_jahr 			  = info.getChild("search_jahr").getTextTrim();
					String search_bauort 		  = info.getChild("search_bauort").getTextTrim();
					String search_ortsteil 		  = info.getChild("search_ortsteil").getTextTrim();
					String search_strasse 		  = info.getChild("search_strasse").getTextTrim();
					String search_hnr 			  = info.getChild("search_hnr").getTextTrim();
					String search_gemarkung 	  = info.getChild("search_gemarkung").getTextTrim();
					String search_flur 			  = info.getChild("search_flur").getTextTrim();
					String search_flurst 		  = info.getChild("search_flurst").getTextTrim();
					String search_sachgebiet 	  = info.getChild("search_sachgebiet").getTextTrim();
					String search_antragsteller   = info.getChild("search_antragsteller").getTextTrim();
					String search_zusatz1 		  = info.getChild("search_zusatz1").getTextTrim();
					String search_zusatz2 		  = info.getChild("search_zusatz2").getTextTrim();
					String search_vorhabentext    = info.getChild("search_vorhabentext").getTextTrim();
					String search_kassenzeichen   = info.getChild("search_kassenzeichen").getTextTrim();
                
                    // Dates count only when Helper.isDate accepts them; every other field counts
                    // when non-empty.
                    if(Helper.isDate(search_datumvon) || Helper.isDate(search_datumbis) || search_az.compareTo("") != 0
                    || search_og.compareTo("") != 0 || search_jahr.compareTo("") != 0 || search_bauort.compareTo("") != 0
                    || search_ortsteil.compareTo("") != 0 || search_strasse.compareTo("") != 0 || search_hnr.compareTo("") != 0
                    || search_gemarkung.compareTo("") != 0 || search_flur.compareTo("") != 0 || search_flurst.compareTo("") != 0
                    || search_sachgebiet.compareTo("") != 0 || search_antragsteller.compareTo("") != 0 || search_zusatz1.compareTo("") != 0
                    || search_zusatz2.compareTo("") != 0 || search_vorhabentext.compareTo("") != 0 || search_kassenzeichen.compareTo("") != 0)
                    {                            
                        if(Helper.isDate(search_datumvon) || Helper.isDate(search_datumbis))
                        {
                            // The setting picks Antragsdatum instead of Eingangsdatum; in both
                            // branches the dates go into the SQL as typed, escaped but not
                            // reformatted.
                            if(!pr.isSucheUeberAntragsdatum())
                            {
                                if(Helper.isDate(search_datumvon) && Helper.isDate(search_datumbis))
                                {
                                    ret += " AND Eingangsdatum >= '" + escapeSqlString(search_datumvon) + "' AND Eingangsdatum <= '" + escapeSqlString(search_datumbis) + "'";
                                }
                                else
                                {
                                    if(Helper.isDate(search_datumvon))
                                    {
                                        ret += " AND Eingangsdatum >= '" + escapeSqlString(search_datumvon) + "'";
                                    }
                                    else if(Helper.isDate(search_datumbis))
                                    {
                                        ret += " AND Eingangsdatum <= '" + escapeSqlString(search_datumbis) + "'";
                                    }
                                }
                            }
                            else
                            {
                                if(Helper.isDate(search_datumvon) && Helper.isDate(search_datumbis))
                                {
                                    ret += " AND Antragsdatum >= '" + escapeSqlString(search_datumvon) + "' AND Antragsdatum <= '" + escapeSqlString(search_datumbis) + "'";
                                }
                                else
                                {
                                    if(Helper.isDate(search_datumvon))
                                    {
                                        ret += " AND Antragsdatum >= '" + escapeSqlString(search_datumvon) + "'";
                                    }
                                    else if(Helper.isDate(search_datumbis))
                                    {
                                        ret += " AND Antragsdatum <= '" + escapeSqlString(search_datumbis) + "'";
                                    }
                                }
                            }
                        }
                            
                        if(search_az.compareTo("") != 0 || search_og.compareTo("") != 0 || search_jahr.compareTo("") != 0)
                        {
                                // Aktenzeichen and Jahr are inlined without quotes, so non-empty
                                // values must pass isNumeric: "12a" throws, which the catch wraps;
                                // "-3" and "1.5" pass.
                                if((search_az.compareTo("") != 0 && !isNumeric(search_az)) || (search_jahr.compareTo("") != 0 && !isNumeric(search_jahr)))
                                {
                                    throw new Exception("Aktenzeichen und Jahr muessen numerisch sein!");
                                }
                                if(search_az.compareTo("") != 0)
                                {
                                    ret += " AND Aktenzeichen = " + search_az;
                                    if(search_jahr.compareTo("") != 0)
                                        ret += " AND Jahr = " + search_jahr;
                                }
                                else if(search_jahr.compareTo("") != 0)
                                {
                                    ret += " AND Jahr = " + search_jahr;
                                }
                        }
                        
                        // Any of these fields joins PBSVorgangStrasse by case id; a case with
                        // several matching street rows is returned several times until SELECT
                        // DISTINCT folds them.
                        if(search_bauort.compareTo("") != 0 || search_ortsteil.compareTo("") != 0 || search_strasse.compareTo("") != 0 || search_hnr.compareTo("") != 0)
                        {
                            tabellen += ", PBSVorgangStrasse";
                            ret += " AND PBSVorgang.Id = PBSVorgangStrasse.Vorgang_Key1";                            
                            if(search_bauort.compareTo("") != 0)
                            {
                                ret += " AND PBSVorgangStrasse.Bauort_Key1 = '" + escapeSqlString(search_bauort) + "'";
                            }
                            if(search_ortsteil.compareTo("") != 0)
                            {
                                ret += " AND PBSVorgangStrasse.Ortsteil_Key1 = '" + escapeSqlString(search_ortsteil) + "'";
                            }
                            if(search_strasse.compareTo("") != 0)
                            {
                                ret += " AND PBSVorgangStrasse.Strasse_Key1 = '" + escapeSqlString(search_strasse) + "'";
                            }
                            if(search_hnr.compareTo("") != 0)
                            {
								// A '*' becomes the LIKE wildcard: "1*" gives LIKE '1%'. Without
								// it the value is right-padded to 8 characters for an exact match:
								// "12" becomes "12" plus six spaces; longer values are not cut.
								if(search_hnr.indexOf("*") >= 0)
                                {
                                    ret += " AND PBSVorgangStrasse.Hnr LIKE '" + escapeSqlString(search_hnr.replace('*', '%')) + "'";
                                }
                                else
                                {
                                    ret += " AND PBSVorgangStrasse.Hnr = '" + escapeSqlString(String.format("%-8s",search_hnr)) + "'";
                                }
                            }
                        }
                        
                        // search_bauort also appears in the street block, so a site alone joins
                        // both tables and requires a matching street row and a matching
                        // land-register row.
                        if(search_bauort.compareTo("") != 0 || search_gemarkung.compareTo("") != 0 || search_flur.compareTo("") != 0 || search_flurst.compareTo("") != 0)
                        {
                            tabellen += ", PBSVorgangKataster ";
                            ret += " AND PBSVorgang.Id = PBSVorgangKataster.Vorgang_Key1";
                            if(search_bauort.compareTo("") != 0)
                            {
                                ret += " AND PBSVorgangKataster.Bauort_Key1 = '" + escapeSqlString(search_bauort) + "'";
                            }
                            if(search_gemarkung.compareTo("") != 0)
                            {
                                ret += " AND PBSVorgangKataster.Gemarkung_Key1 = '" + escapeSqlString(search_gemarkung) + "'";
                            }   
                            if(search_flur.compareTo("") != 0)
                            {
								// Same '*' rule as the house number; without it Flur is padded to
								// 10 characters and Flurstueck below to 20.
								if(search_flur.indexOf("*") >= 0)
                                {
                                    ret += " AND PBSVorgangKataster.Flur LIKE '" + escapeSqlString(search_flur.replace('*', '%')) + "'";
                                }
                                else
                                {
                                    ret += " AND PBSVorgangKataster.Flur = '" + escapeSqlString(String.format("%-10s", search_flur)) + "'";
                                }
                            }
                            if(search_flurst.compareTo("") != 0)
                            {
								if(search_flurst.indexOf("*") >= 0)
                                {
                                    ret += " AND PBSVorgangKataster.Flurstueck LIKE '" + escapeSqlString(search_flurst.replace('*', '%')) + "'";
                                }
                                else
                                {
									ret += " AND PBSVorgangKataster.Flurstueck = '" + escapeSqlString(String.format("%-20s", search_flurst)) + "'";
                                }
                            }
                        }                            
                        
                        if(search_sachgebiet.compareTo("") != 0)
                        {
                            ret += " AND Sachgebiet_id = '" + escapeSqlString(search_sachgebiet) + "'";
                        }                            
                        
                        if(search_vorhabentext.compareTo("") != 0)
                        {
                            // Substring match on Caption; '%' and '_' typed by the user keep their
                            // LIKE meaning, since escapeSqlString only doubles quotes.
                            ret += " AND PBSVorgang.Caption like '%" + escapeSqlString(search_vorhabentext) + "%'";
                        }
                        
                        if(search_antragsteller.compareTo("") != 0)
                        {
                            tabellen += " , PBSVorgangAntragsteller";
                            ret += " AND PBSVorgang.Id = PBSVorgangAntragsteller.Vorgang_Key1";

                            // The parentheses keep the three ORs together; without them "A AND B
                            // OR C" would match any row satisfying C alone.
                            ret += " AND (";
							ret += "PBSVorgangAntragsteller.Firma like '%" + escapeSqlString(search_antragsteller) + "%'";
							ret += " OR PBSVorgangAntragsteller.Vorname like '%" + escapeSqlString(search_antragsteller) + "%'";
							ret += " OR PBSVorgangAntragsteller.Nachname like '%" + escapeSqlString(search_antragsteller) + "%'";
                            ret += ")";
                        }
                    }
                }
                catch(Exception e)
                {
                    log.error("getSqlStatementForSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
                    throw new Exception("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
                }
            }
        }
        
        if(search_user)
        {
            // Joins PBSVorgangXmlBenutzerIds on ID so only cases listed for the current user
            // remain.
            tabellen += " ,PBSVorgangXmlBenutzerIds";
            ret += " AND PBSVorgangXmlBenutzerIds.XmlBenutzerId = " + requestcontext.getXmluser().getID() + " AND PBSVorgangXmlBenutzerIds.ID = PBSVorgang.ID";
        }
                        
        // Columns 2 and 3 of the select list are Jahr and Aktenzeichen, giving newest year first,
        // then Aktenzeichen ascending. getSqlStatementForBeteiligungswunsch replaces this exact
        // text, so changing it stops that method from adding its condition.
        ret += " ORDER BY 2 DESC,3";
        // Aktenzeichen <> 0 is the fixed first condition, which lets every added condition begin
        // with AND. With search_user and an empty parameter the result reads: SELECT DISTINCT ...
        // FROM PBSVorgang ,PBSVorgangXmlBenutzerIds WHERE PBSVorgang.Aktenzeichen <> 0 AND
        // PBSVorgangXmlBenutzerIds.XmlBenutzerId = <id> AND PBSVorgangXmlBenutzerIds.ID =
        // PBSVorgang.ID ORDER BY 2 DESC,3.
        ret = "SELECT DISTINCT PBSVorgang.Id, PBSVorgang.Jahr, PBSVorgang.Aktenzeichen FROM " + tabellen +
                " WHERE PBSVorgang.Aktenzeichen <> 0" 
                 + ret;
        return ret;
    }

	/**
	 * Erzeugt ein SQL-Statement (mit Parametern in params) fuer die Suche nach ablaufenden Fristen
	 * (PBSVorgangFrist): search_status 1 sucht abgelaufene Fristen mit Fristbeginn im Zeitraum, sonst
	 * Fristen mit Fristende im Zeitraum; dazu Fristart (search_frist) und Bauort (search_bauort, sonst die
	 * Bauorte des Benutzers).
	 */
	public String getSqlStatementForFirstAblauf(RequestContext requestcontext, List<Object> params) throws Exception
	{
		// info is not checked here; a null element or a missing child fails at the first getChild
		// inside the try and leaves as the wrapped exception. Values are appended to params in
		// placeholder order, so the caller must bind them in list order.
		Element info = new ProBaugHelper(dbmain, pr).getSearchInfoElement(requestcontext);
		String sqlstr = "SELECT DISTINCT V.Id, V.Jahr, V.Aktenzeichen FROM PBSVorgangFrist F, PBSVorgang V"
				+ " WHERE F.Vorgang_Key1 = V.Id AND F.IsErledigt = 0";
		try
		{
			String search_frist    = info.getChild("search_frist").getTextTrim();
			String search_status   = info.getChild("search_status").getTextTrim();
			String search_bauort   = info.getChild("search_bauort").getTextTrim();
			String search_datumvon = info.getChild("search_datumvon").getTextTrim();
			String search_datumbis = info.getChild("search_datumbis").getTextTrim();
			String spalte = "F.Ende";
			// Status "1" keeps only deadlines whose end lies before the current moment, and the
			// date range then applies to Beginn instead of Ende.
			if (search_status.compareTo("1") == 0)
			{
				spalte = "F.Beginn";
				sqlstr += " AND F.Ende < ?";
				params.add(new java.sql.Date(new Date().getTime()));
			}
			if (Helper.isDate(search_datumvon))
			{
				sqlstr += " AND " + spalte + " >= ?";
				// Both dates are parsed as dd.MM.yyyy after the Helper.isDate check; a
				// ParseException goes to the catch like any other error.
				params.add(new java.sql.Date(new SimpleDateFormat("dd.MM.yyyy").parse(search_datumvon).getTime()));
			}
			if (Helper.isDate(search_datumbis))
			{
				sqlstr += " AND " + spalte + " <= ?";
				params.add(new java.sql.Date(new SimpleDateFormat("dd.MM.yyyy").parse(search_datumbis).getTime()));
			}
			if (search_bauort.compareTo("") != 0)
			{
				sqlstr += " AND V.Bauort_Key1 = ?";
				params.add(search_bauort);
			}
			else
			{
				String bauorte = getBauorteIdZuBenutzer(requestcontext);
				if (bauorte.compareTo("") != 0)
				{
					// die Bauort-Ids ('id1','id2') als Parameter binden
					sqlstr += " AND V.Bauort_Key1 IN (" + bauorte.replaceAll("'[^']*'", "?") + ")";
					// Trace: 'A','B' becomes ?,? in the SQL, then splitting gives 'A' and 'B' and
					// dropping the first and last character binds A and B. This needs ids that
					// contain no comma.
					for (String bauort : bauorte.split(","))
						params.add(bauort.substring(1, bauort.length() - 1));
				}
			}
			if (search_frist.compareTo("") != 0)
			{
				sqlstr += " AND F.Fristart_Key1 = ?";
				params.add(search_frist);
			}
		}
		catch (Exception e)
		{
			log.error("getSqlStatementForFirstAblauf: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
			throw new Exception("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
		}
		// Ascending by Jahr, then Aktenzeichen.
		return sqlstr + " ORDER BY 2, 3";
	}

	/**
	 * Erzeugt das SQL-Statement fuer die Suche nach Vorgaengen, an denen die Aemter des Benutzers (erster
	 * Parameter: die Benutzer-Id) noch nicht beteiligt sind.
	 */
	public String getSqlStatementForBeteiligungswunsch(RequestContext requestcontext) throws Exception
	{
		// Reuses the search with search_user false, so preference, building-site and search
		// criteria all apply, and splices the NOT EXISTS in front of the ORDER BY text that
		// getSqlStatementForSearch appends. A case is dropped once any circulation row links it to
		// one of the user's offices.
		return getSqlStatementForSearch(requestcontext, false).replace(" ORDER BY 2 DESC,3", " AND NOT EXISTS (SELECT Id FROM PBSVorgangUmlauf"
				+ " WHERE Vorgang_Key1 = PBSVorgang.Id AND Amt_Key1 IN (SELECT Id FROM PBPAmtXmlBenutzerIds WHERE XmlBenutzerId = ?))"
				+ " ORDER BY 2 DESC,3");
	}

	/**
	 * Erzeugt ein SQL-Statement (mit Parametern in params) fuer die Suche nach Baulasten (PBSBaulastblatt mit
	 * ihren Tatbestaenden) auf dem Flurstueck (search_bauort, search_gemarkung, search_flur, search_flurst)
	 * oder an der Strasse (search_bauort, search_strasse, search_hnr).
	 */
	public String getSqlStatementForBaulastSearch(RequestContext requestcontext, List<Object> params) throws Exception
	{
		// As in getSqlStatementForFirstAblauf, a null element or missing child fails inside the
		// try and is wrapped; params receive values in placeholder order.
		Element info = new ProBaugHelper(dbmain, pr).getSearchInfoElement(requestcontext);
		// The LEFT JOINs give one row per sheet and Tatbestand; sheets without series still appear
		// with nulls unless the Kataster condition below removes them.
		String sqlstr = "SELECT A.Id BaulastId, E.Id SerieId, A.Grundbuchblattnr, A.NrBestandsverz, A.Blattnummer, A.Praefix, A.DateCreated,"
				+ " A.DateClosed, D.Nr, D.Kennziffer1_id, D.Kennziffer2_id, D.Kennziffer3_id, D.Vermerk Zweck"
				+ " FROM PBSBaulastblatt A LEFT JOIN PBSBaulastblattKataster B ON A.Id = B.PBSBaulastblatt_Key1"
				+ " LEFT JOIN PBSBaulastblattSerieBLLage C ON B.Id = C.PBSBaulastblattKataster_Key1"
				+ " LEFT JOIN PBSBaulastblattSerie E ON C.PBSBaulastblattSerie_Key1 = E.Id"
				+ " LEFT JOIN PBSBaulastblattSerieTatbestand D ON C.PBSBaulastblattSerie_Key1 = D.PBSBaulastblattSerie_Key1";
		try
		{
			String search_bauort    = info.getChild("search_bauort").getTextTrim();
			String search_strasse   = info.getChild("search_strasse").getTextTrim();
			String search_hnr       = info.getChild("search_hnr").getTextTrim();
			String search_gemarkung = info.getChild("search_gemarkung").getTextTrim();
			String search_flur      = info.getChild("search_flur").getTextTrim();
			String search_flurst    = info.getChild("search_flurst").getTextTrim();
			// Bound first and always, because both branches start with a site placeholder.
			params.add(search_bauort);
			// A Gemarkung selects the land-register branch; conditions on B drop sheets with no
			// Kataster row. Flur and Flurstueck are bound as typed, with no padding or '*'
			// handling as in getSqlStatementForSearch.
			if (search_gemarkung.compareTo("") != 0)
			{
				sqlstr += " WHERE B.Bauort_Key1 = ? AND B.Gemarkung_Key1 = ?";
				params.add(search_gemarkung);
				if (search_flur.compareTo("") != 0)
				{
					sqlstr += " AND B.Flur = ?";
					params.add(search_flur);
				}
				if (search_flurst.compareTo("") != 0)
				{
					sqlstr += " AND B.Flurstueck = ?";
					params.add(search_flurst);
				}
			}
			else
			{
				// Street branch: the street value is bound even when empty, and then only street
				// rows whose Strasse_Key1 equals that value match.
				sqlstr += " WHERE EXISTS (SELECT PBSBaulastblatt_Key1 FROM PBSBaulastblattStrasse S WHERE S.PBSBaulastblatt_Key1 = A.Id"
						+ " AND S.Bauort_Key1 = ? AND S.Strasse_Key1 = ?";
				params.add(search_strasse);
				if (search_hnr.compareTo("") != 0)
				{
					sqlstr += " AND S.HNr = ?";
					params.add(search_hnr);
				}
				// Closes EXISTS after the optional house-number condition, so that condition stays
				// inside the subquery.
				sqlstr += ")";
			}
		}
		catch (Exception e)
		{
			log.error("getSqlStatementForBaulastSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
			throw new Exception("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
		}
		// Sorted by sheet number, then by Tatbestand number, so a sheet's Tatbestand rows stay
		// together.
		return sqlstr + " ORDER BY A.Blattnummer, D.Nr";
	}
}
