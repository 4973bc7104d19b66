/*
 * Builds SQL query strings for Baulast searches and returns them as text. Only the two Vorgang
 * methods run a query of their own, to read a parcel from PBSVorgangKataster. Search values come
 * either from XML in the request parameter, read through getSearchInfoElement, or from the first
 * Kataster row of a Vorgang. Bauort and Gemarkung values are translated through mapping properties
 * of the preferences object and through ProBaulastHelperNg lookups, and parcel numbers are turned
 * into quoted IN-list entries. The predecessor variants first fetch an XML list of predecessor
 * parcels from a configured URL and search for those parcels instead. Other methods query
 * PBSXmlHistory for the current user's earlier requests inside or before a time window.
 */
package de.selmevio.service.xmlservice.connectors.probaulastng.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugVorgangNg;
import de.selmevio.service.xmlservice.connectors.probaulastng.ProBaulastPreferencesNg;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Apart from the two references set in the constructor, instances keep no state between calls.
 * Every method takes its input from the passed RequestContext or Vorgang and builds a fresh
 * string.
 */
public class ProBaulastAllgNg {
	
	private static final Logger log = Logger.getLogger(ProBaulastAllgNg.class);
	
	/**
	 * Supplies getActiveStatement for the Kataster lookups and is passed to every
	 * ProBaulastHelperNg created here.
	 */
	private DBMain dbmain=null;
	/**
	 * Source of the Mandant id, the ALB/BAUG mapping properties, the predecessor URL template, the
	 * proxy settings and the Auskunftsdauer used for the history date windows.
	 */
	private ProBaulastPreferencesNg pr=null;

	/** Speichert die uebergebenen Referenzen fuer die spaetere Erzeugung der SQL-Statements
	 * @param dbmain Referenz auf DBMain-Objekt
	 * @param pr Referenz auf ProBaulastPreferencesNg Objekt
	 */

	public ProBaulastAllgNg	(DBMain dbmain, ProBaulastPreferencesNg pr) 
    {
		this.dbmain=dbmain;
		this.pr=pr;
    }

	/** Verdoppelt einfache Hochkommas, damit Werte sicher in SQL-Literale eingesetzt werden koennen */
	private static String escapeSql(String value)
	{
		// Example: O'Brien becomes O''Brien. A null input stays null, and string concatenation
		// then inserts the text null. The characters % and _ pass through unchanged, so inside the
		// LIKE patterns below they still act as wildcards.
		return (value == null) ? null : value.replace("'", "''");
	}

	/** Erzeugt einen SAXBuilder, der keine externen Entities und DTDs nachlaedt */
	private static SAXBuilder createSecureBuilder()
	{
		// The same builder setup is used for the request parameter and for the predecessor
		// response.
		SAXBuilder builder = new SAXBuilder();
		// These three features turn off external general entities, external parameter entities and
		// the loading of an external DTD, so only the passed bytes are parsed.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return builder;
	}
	
	/**
	 * Finds earlier history entries whose stored XML has the same ort, gemarkung, flur and
	 * flurstueck as the current search, for the same user and Mandant, within the Auskunftsdauer
	 * window. Returns an empty string when the trimmed parameter is empty.
	 */
	public String getSqlStatementForAlreadySearched(RequestContext requestcontext) throws Exception
	{
		
		String sqlStr =""; 
		String search_bauort="";
		String search_gemarkung="";
		String search_flur="";
		String search_flurst="";
		
		// compareTo with the empty string returns the length difference, so this is true exactly
		// when the trimmed parameter has at least one character.
		if (requestcontext.getParameter().trim().compareTo("")>0) {
			// info is null if the XML could not be parsed or has no searchinfo child. The first
			// getChild call inside the try then throws, and that exception is wrapped below.
			Element info =getSearchInfoElement(requestcontext);		
			
			try {
				log.debug("getSqlStatementForAlreadySearched Pos. 1");
				search_bauort=info.getChild("search_bauort").getTextTrim();
				log.debug("getSqlStatementForAlreadySearched Pos. 2");			
				search_gemarkung=info.getChild("search_gemarkung").getTextTrim();
				log.debug("getSqlStatementForAlreadySearched Pos. 3");				
				// Parsing to int and back removes leading zeros, so "003" becomes "3" and matches
				// a stored "<flur>3</flur>". Text that is not a number throws
				// NumberFormatException, which ends in the wrapped exception.
				search_flur=Integer.valueOf(Integer.parseInt(info.getChild("search_flur").getTextTrim())).toString();
				log.debug("getSqlStatementForAlreadySearched Pos. 4");			
				search_flurst=info.getChild("search_flurst").getTextTrim();	
				log.debug("getSqlStatementForAlreadySearched Pos. 5");				
								
				//Gemarkung von ALB nach BAUG-Nummer
				log.debug("getSqlStatementForAlreadySearched Pos. 6");				
				// Looks up the ALB Gemarkung in GemarkungenALB2BAUG, using an empty default. Only
				// a non-empty mapped value replaces the input; otherwise the input number is kept
				// unchanged.
				search_gemarkung = (pr.getStringProperty("GemarkungenALB2BAUG",search_gemarkung, "").compareTo("")!=0) ? pr.getStringProperty("GemarkungenALB2BAUG",search_gemarkung) : search_gemarkung;				
				// The value returned by leseGemarkungId replaces the number and becomes the
				// gemarkung text searched for in the history.
				search_gemarkung = new ProBaulastHelperNg(this.dbmain, this.pr).leseGemarkungId(search_gemarkung);
				
				log.debug("getSqlStatementForAlreadySearched Pos. 8");
				sqlStr = "SELECT * FROM PBSXmlHistory ";
				// Each condition is a substring match on the whole stored XML document. A row
				// matches only if it contains the exact tag and value text, for example
				// <ort>X</ort>, with no whitespace added around the value.
				sqlStr += " WHERE Content like '%<ort>"+escapeSql(search_bauort)+"</ort>%'";
				sqlStr += " AND Content like '%<gemarkung>"+escapeSql(search_gemarkung)+"</gemarkung>%'";
				sqlStr += " AND Content like '%<flur>"+search_flur+"</flur>%'";
				sqlStr += " AND Content like '%<flurstueck>"+escapeSql(search_flurst)+"</flurstueck>%'";
				sqlStr += " AND Content like '%<userid>"+escapeSql(String.valueOf(requestcontext.getXmluser().getID()))+"</userid>%'";
				sqlStr += " AND Mandant_id = '"+this.pr.getMantantID()+"'";
				// The window runs from today shifted by minus getBaulastAuskunftsdauer days,
				// through Helper.DateAddDays, up to now. Both ends are formatted with
				// Helper.DatumWandeln. getSqlStatementOldRequests uses the same window.
				sqlStr += " AND Datetime BETWEEN '"+Helper.DatumWandeln(Helper.DateAddDays(new Date(), -this.pr.getBaulastAuskunftsdauer().intValue()))+"' AND '"+Helper.DatumWandeln(new Date())+"'";
				log.debug(sqlStr);
			} 
			catch (Exception e) {
				log.error("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!"+e.toString()+requestcontext.getParameter());	
				// Every failure inside the try, including a null info, leaves through this one
				// exception type, with the cause text and the raw parameter appended to the
				// message.
				throw new Exception ("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!"+e.toString()+requestcontext.getParameter());
			}
		}
		return sqlStr;
	}

	/**
	 * Selects the Vorgang rows of this user's history entries inside the Auskunftsdauer window,
	 * newest Eingangsdatum first.
	 */
	public String getSqlStatementOldRequests(RequestContext requestcontext) throws Exception
	{
		
		String sqlStr = "SELECT * FROM PBSVorgang WHERE Id IN"; 
		// The Vorgang Id is read as 36 characters starting at character 50 of Content. The outer
		// IN therefore matches only if every stored document has the Id at exactly that offset.
		sqlStr += "(SELECT SUBSTRING(Content,50,36) As Id FROM PBSXmlHistory ";
		sqlStr += " WHERE Content like '%<userid>"+escapeSql(String.valueOf(requestcontext.getXmluser().getID()))+"</userid>%'";
		sqlStr += " AND Mandant_id = '"+this.pr.getMantantID()+"'";
		// The closing parenthesis at the end of this string ends the subquery opened above, before
		// ORDER BY is added.
		sqlStr += " AND Datetime BETWEEN '"+Helper.DatumWandeln(Helper.DateAddDays(new Date(), -this.pr.getBaulastAuskunftsdauer().intValue()))+"' AND '"+Helper.DatumWandeln(new Date())+"')";
		sqlStr += " ORDER BY Eingangsdatum DESC, Jahr DESC, Aktenzeichen DESC";
		log.debug(sqlStr);

		return sqlStr;
	}
	
	/**
	 * Counterpart of getSqlStatementOldRequests for history entries older than the Auskunftsdauer
	 * window. It uses the same fixed-offset Id extraction and the same ordering.
	 */
	public String getSqlStatementVeryOldRequests(RequestContext requestcontext) throws Exception
	{
		
		String sqlStr = "SELECT * FROM PBSVorgang WHERE Id IN"; 
		sqlStr += " (SELECT SUBSTRING(Content,50,36) As Id FROM PBSXmlHistory";
		sqlStr += " WHERE Content like '%<userid>"+escapeSql(String.valueOf(requestcontext.getXmluser().getID()))+"</userid>%'";
		sqlStr += " AND Mandant_id = '"+this.pr.getMantantID()+"'";
		// Only the upper bound is given, so the rows are strictly older than the start of the
		// window used by the other two history queries. Between them, the two queries do not
		// return an entry that lies exactly on the cutoff.
		sqlStr += " AND Datetime < '"+Helper.DatumWandeln(Helper.DateAddDays(new Date(), -this.pr.getBaulastAuskunftsdauer().intValue()))+"')";
		sqlStr += " ORDER BY Eingangsdatum DESC, Jahr DESC, Aktenzeichen DESC";
		log.debug(sqlStr);

		return sqlStr;
	}

	/** Liest speziallen Parameter (searchinfo) aus dem XML Request String Parameter und gibt sie als JDOM-Element zurück
	 * @param requestcontext RequestContext, über den der Parameter des Aufrufs ermittelt wird 
	 * @return Element-Objekt mit searchinfo-Parameter, null wenn nicht vorhanden oder ein Fehler aufgetreten ist
	 */
	
	public Element getSearchInfoElement(RequestContext requestcontext) 
	{
		// Stays null unless one of the two parse attempts succeeds and finds a searchinfo child.
		Element info =null;
		
		try {
			SAXBuilder builder = createSecureBuilder();
			// The first attempt encodes the parameter with the platform default charset.
			byte[] stringBytes = requestcontext.getParameter().getBytes();
			ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
			Document input = builder.build(bais);
			Element inputroot = input.getRootElement();        
			// JDOM's getChild returns null when the root has no direct searchinfo child, so a
			// well-formed document without it also yields null.
			info = inputroot.getChild("searchinfo");
		}
		catch (Exception e) {
			log.error("Fehler in getSearchInfoElement -> searchinfo konnte nicht gelesen werden");
			log.error(e.toString());
			log.error("requestcontext.getParameter() = "+requestcontext.getParameter());
			// When the default-charset bytes fail to parse, for example because of non-ASCII
			// characters under a different default charset, the same text is tried again as UTF-8
			// bytes.
			log.error("Versuche mit Encoding");
			try{
				SAXBuilder builder = createSecureBuilder();
				byte[] stringBytes = requestcontext.getParameter().getBytes("UTF-8");
				ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
				Document input = builder.build(bais);
				Element inputroot = input.getRootElement();        
				info = inputroot.getChild("searchinfo");
			}
			catch(Exception e1){
				log.error("Fehler in getSearchInfoElement -> searchinfo konnte auch mit Encoding nicht gelesen werden");
				log.error(e1.toString());
				log.error("requestcontext.getParameter() = "+requestcontext.getParameter());
			}
		}
		
		// Callers call getChild on this result without a null check, so a null here makes them
		// throw their wrapped exception.
		return info;
	}
	
	
	/**
	 * Asks the configured predecessor service which parcels the searched parcel came from. It
	 * returns a Baulast query over those predecessor parcels, or an empty string when the
	 * parameter is empty or the service lists none.
	 */
	public String getSqlStatementForSearchVorgaenger(RequestContext requestcontext) throws Exception
	{
		log.debug("start getSqlStatementForSearchVorgaenger");
		
		String sqlstr="";

		//Suchparameter werden als XML im Parameter erwartet, ohne Parameter wird ein leeres Statement geliefert
		
		String search_bauort="";
		String search_gemarkung="";
		String search_flur="";
		String search_flurst="";
        String strVorgFlstk="";
        String bauort_nr = "";
		
		// An empty trimmed parameter skips everything, and the method returns the empty sqlstr.
		if (requestcontext.getParameter().trim().compareTo("")>0) {		
			Element info =getSearchInfoElement(requestcontext);
			
			try {
				log.debug("getSqlStatementForSearchVorgaenger Pos. 1");
				search_bauort=info.getChild("search_bauort").getTextTrim();
				log.debug("getSqlStatementForSearchVorgaenger Pos. 2");
				search_gemarkung=info.getChild("search_gemarkung").getTextTrim();
				log.debug("getSqlStatementForSearchVorgaenger Pos. 3");				
				// Unlike in the other search methods, flur stays unparsed here so that the URL
				// receives it exactly as sent. It is normalized later, in the SQL branch.
				search_flur=info.getChild("search_flur").getTextTrim();	
				log.debug("getSqlStatementForSearchVorgaenger Pos. 4");				
				search_flurst=info.getChild("search_flurst").getTextTrim();

				//Bauortnummer ermitteln und ggf. auf die ALB-Nummer abbilden
				
				bauort_nr = new ProBaulastHelperNg(this.dbmain, this.pr).leseBauortNr(search_bauort);
				// Maps the BAUG Bauort number to the ALB number through BauortBAUG2ALB, falling
				// back to the number itself when no mapping exists. The Gemarkung goes into the
				// URL as the ALB value from the request.
				String search_bauort_alb = (pr.getStringProperty("BauortBAUG2ALB",bauort_nr, "").compareTo("")!=0) ? pr.getStringProperty("BauortBAUG2ALB",bauort_nr) : bauort_nr;								
                

				// URL-Request aufbauen	
				log.debug("getSqlStatementForSearchVorgaenger Pos. 5");
				// System.setProperty changes the proxy for the whole JVM, not just this request.
				// The setting therefore stays in effect for every later URL connection that uses
				// the default proxy settings.
				if (!pr.getProxy().trim().equals("")) {
					System.setProperty("http.proxyHost", pr.getProxy().trim());
					System.setProperty("http.proxyPort", pr.getProxyPort().trim());
				}
				
				log.debug("getSqlStatementForSearchVorgaenger Pos. 6");				
				String strURL= pr.getVorgaengerFlurstueckURL().trim();
				// #FLURST must be replaced before #FLUR. #FLUR is a prefix of #FLURST, so the
				// reverse order would turn #FLURST into the flur value followed by ST.
				strURL = strURL.replace("#FLURST",search_flurst);
				strURL = strURL.replace("#FLUR",search_flur);
				strURL = strURL.replace("#GEMARKUNG",search_gemarkung);
				strURL = strURL.replace("#BAUORT",search_bauort_alb);
				
				
				log.debug("getSqlStatementForSearchVorgaenger Pos. 7");                                        
				log.debug(strURL);

                URL test = new URL(strURL);
                // InputStreamReader without a charset decodes the response with the platform
                // default charset.
                BufferedReader in = new BufferedReader(new InputStreamReader(test.openStream()));

                // read text returned by server
                String Input="";
                String tmp;

                try {
                // Lines are joined without separators, so line breaks in the response are lost
                // before parsing.
                while ((tmp = in.readLine()) != null) {
                  Input+= tmp;
                }
                } finally {
                in.close();
                }
                
                log.debug("getSqlStatementForSearchVorgaenger Pos. 8");				
                
				Element xmlelement=null;
				Element XML_vorg=null;
				
				try {
					SAXBuilder builder = createSecureBuilder();
					// The concatenated response is encoded back with the default charset, matching
					// the decoding above.
					byte[] stringBytes = Input.getBytes();
					ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
					Document input = builder.build(bais);
					Element inputroot = input.getRootElement();        
					// Only a direct child named VORGFLURST of the root is used. Each of its
					// children is expected to carry one predecessor parcel as dash-separated text.
					XML_vorg = inputroot.getChild("VORGFLURST");
				}
				catch (Exception e) {
					log.error("Fehler in getSqlStatementForSearchVorgaenger -> VorgaengerXML konnte nicht gelesen werden");
					log.error(e.toString());
					log.error("Input = "+Input);
					// Rethrown unchanged here, then wrapped by the outer catch together with the
					// request parameter.
					throw e;
				}
								
				log.debug("getSqlStatementForSearchVorgaenger Pos. 9");

                // If the response has no VORGFLURST element, XML_vorg is
                // null here. The resulting NullPointerException is caught by the outer catch and
                // rethrown.
                for ( Object item: XML_vorg.getChildren() )
                {
                  xmlelement = (Element) item;
                  
                  	// Children with blank text are skipped, so they add nothing to the IN list.
                  	if (!xmlelement.getTextTrim().trim().isEmpty()) {
  						log.debug("getSqlStatementForSearchVorgaenger Pos. 10");
						//Flurstuecksnr. -> '0'-'3098_5'-'1'-'rp'-'2977.1.'-' DURCH SPLIEßEN UND WERT NEHMEN! DIE 3N STELLE
	                    String[] tmpstr_sub=xmlelement.getTextTrim().trim().split("-");
	                    // The parcel is the third dash-separated field. An invented example,
	                    // X-Y-12/3.Z, gives 12/3.Z. Text with fewer than three fields throws
	                    // ArrayIndexOutOfBoundsException, which ends in the wrapped exception.
	                    String tmpStr=tmpstr_sub[2];
	                    
	                    log.debug(tmpStr);
	                    
	                    //ggf. zum Punkt hin kuerzen
	                    if (tmpStr.indexOf(".")>0) {
	                    	// Cuts at the first point: 12/3.Z becomes 12/3. A point at position 0
	                    	// is ignored because of the >0 test.
	                    	tmpStr=tmpStr.substring(0,tmpStr.indexOf("."));
	                    }	                    
	                                        
	                    //nun Einzelflurstueck mit Sonderzeichen
	                    if (tmpStr.indexOf("/")>0) {
	                    	//Teilflurstueck mit Sonderzeichen
	                    	String[] flurst_sub2 = tmpStr.split("/");
	                    	// Two parts with denominator 0 yield two IN entries, the bare number
	                    	// and the fraction. For example 007/0 becomes '7','7/0', so rows
	                    	// stored either way match.
	                    	if (flurst_sub2.length==2) {
	                    		// Any other denominator yields one quoted entry with leading zeros
	                    		// removed: 012/04 becomes '12/4'.
	                    		if(Integer.valueOf(Integer.parseInt(flurst_sub2[1])).intValue() == Integer.valueOf("0").intValue()){
		                    		tmpStr ="'"+Integer.valueOf(Integer.parseInt(flurst_sub2[0])).toString()+"','"+Integer.valueOf(Integer.parseInt(flurst_sub2[0])).toString()+"/"+Integer.valueOf(Integer.parseInt(flurst_sub2[1])).toString()+"'";
		                    	}
		                    	else{
		                    		tmpStr="'"+Integer.valueOf(Integer.parseInt(flurst_sub2[0])).toString()+"/"+Integer.valueOf(Integer.parseInt(flurst_sub2[1])).toString()+"'";
		                    	}
	                    	}
	                    }
	                    else {
	                        // A parcel without a slash is parsed as an integer, so 0012 becomes
	                        // '12'. A non-numeric value throws NumberFormatException, which ends
	                        // in the wrapped exception.
	                        tmpStr="'"+Integer.valueOf(Integer.parseInt(tmpStr)).toString()+"'";
	                    }
	                    // Each entry gets a trailing comma, so the final list ends with one extra
	                    // comma that is removed after the loop.
	                    strVorgFlstk+=tmpStr+",";
                  	}
                }
                
				log.debug("getSqlStatementForSearchVorgaenger Pos. 11");
               
                // strVorgFlstk starts as the literal "" and is reassigned only by concatenation,
                // so this is false exactly when no entry was added.
                if (strVorgFlstk!="") {
					log.debug("Vorgängerflurstück konnte abgerufen werden");
	                 // Removes the trailing comma: '12','7','7/0', becomes '12','7','7/0'.
	                 strVorgFlstk = strVorgFlstk.substring(0,strVorgFlstk.length()-1);
					 
					//Flur aufbereiten -
					search_flur=Integer.valueOf(Integer.parseInt(info.getChild("search_flur").getTextTrim())).toString();

					//Gemarkung von ALB nach BAUG-Nummer
					log.debug("search_gemarkung ALB  : "+ search_gemarkung);
					// From here on the Gemarkung takes the same ALB-to-BAUG mapping and
					// leseGemarkungId step as in getSqlStatementForSearch, but only when
					// predecessors were found.
					search_gemarkung = (pr.getStringProperty("GemarkungenALB2BAUG",search_gemarkung, "").compareTo("")!=0) ? pr.getStringProperty("GemarkungenALB2BAUG",search_gemarkung) : search_gemarkung;

					log.debug("search_gemarkung BAUG : "+ search_gemarkung);
					search_gemarkung = new ProBaulastHelperNg(this.dbmain, this.pr).leseGemarkungId(search_gemarkung);
					log.debug("search_gemarkung ID   : "+ search_gemarkung);
					
					log.debug("getSqlStatementForSearchVorgaenger Pos. 12");				
					                 
					// Same joins and filters as getSqlStatementForSearch, plus B.Flurstueck in the
					// select list, so each result row shows which predecessor parcel it matched.
					sqlstr = "SELECT A.Id BaulastId, E.Id SerieId, D.Id TatbestandId, A.Grundbuchblattnr, A.NrBestandsverz, A.Vermerk, A.IsClosed, A.Blattnummer, A.Praefix, A.DateCreated, A.DateClosed, D.Nr, D.Kennziffer1_id, D.Kennziffer2_id, D.Kennziffer3_id, D.Kennziffer4_id, D.Vermerk, B.Flurstueck";
					sqlstr += " FROM PBSBaulastblatt A LEFT JOIN PBSBaulastblattKataster B on A.Id = B.PBSBaulastblatt_Key1";
					sqlstr += " LEFT JOIN PBSBaulastblattSerieBLLage C on B.id = C.PBSBaulastblattKataster_Key1"; 
					sqlstr += " LEFT JOIN PBSBaulastblattSerie E on C.PBSBaulastblattSerie_Key1 = E.id";
					sqlstr += " LEFT JOIN PBSBaulastblattSerieTatbestand D on c.PBSBaulastblattSerie_Key1 = d.PBSBaulastblattSerie_Key1"; 
					sqlstr += " WHERE B.Bauort_Key1 = '"+escapeSql(search_bauort)+"' AND B.Gemarkung_Key1 ='"+escapeSql(search_gemarkung)+"' AND B.Flur = '"+search_flur+"'";
					// Bauort_Key1 is compared with the raw search_bauort from the request, not
					// with the mapped ALB number used in the URL.
					sqlstr += " AND B.Flurstueck IN ("+strVorgFlstk+")"; 
				}
			} 
			catch (Exception e) {
				log.error("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!"+e.toString()+requestcontext.getParameter());	
				throw new Exception ("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!"+e.toString()+requestcontext.getParameter());
			}
		}
		
		log.debug("end getSqlStatementForSearchVorgaenger");
		
		// Returns an empty string both for an empty parameter and for a response without usable
		// predecessor entries.
		return sqlstr;
	}

	/**
	 * Builds the Baulast query for one parcel given as searchinfo XML in the request parameter.
	 * Returns an empty string when the trimmed parameter is empty.
	 */
	public String getSqlStatementForSearch(RequestContext requestcontext) throws Exception
	{
		log.debug("start getSqlStatementForSearch");
		
		String sqlStr ="";
		
		//Suchparameter werden als XML im Parameter erwartet, ohne Parameter wird ein leeres Statement geliefert
		
		String search_bauort="";
		String search_gemarkung="";
		String search_flur="";
		String search_flurst="";
				
		if (requestcontext.getParameter().trim().compareTo("")>0) {		
			Element info =getSearchInfoElement(requestcontext);
				
			try {
				log.debug("getSqlStatementForSearch Pos. 1");
				search_bauort=info.getChild("search_bauort").getTextTrim();
				log.debug("getSqlStatementForSearch Pos. 2");			
				search_gemarkung=info.getChild("search_gemarkung").getTextTrim();
				log.debug("getSqlStatementForSearch Pos. 3");				
				// Example: 003 becomes 3. Non-numeric text ends in the wrapped exception.
				search_flur=Integer.valueOf(Integer.parseInt(info.getChild("search_flur").getTextTrim())).toString();
				log.debug("getSqlStatementForSearch Pos. 4");			
				search_flurst=info.getChild("search_flurst").getTextTrim();	
				log.debug("getSqlStatementForSearch Pos. 5");				
				log.debug("getSqlStatementForSearch Pos. 6");
				
				//Gemarkung von ALB nach BAUG-Nummer
				search_gemarkung = (pr.getStringProperty("GemarkungenALB2BAUG",search_gemarkung, "").compareTo("")!=0) ? pr.getStringProperty("GemarkungenALB2BAUG",search_gemarkung) : search_gemarkung;				
				search_gemarkung = new ProBaulastHelperNg(this.dbmain, this.pr).leseGemarkungId(search_gemarkung);
                
				//Prüfung ob Flurstück den Nenner enthält
				log.debug("getSqlStatementForSearch Pos. 7");				
                // Only a slash after position 0 counts as a fraction. A value starting with a
                // slash goes to the else branch and fails in parseInt.
                if (search_flurst.indexOf("/")>0) {
                	//Teilflurstueck mit Sonderzeichen
                	String[] flurst_sub = search_flurst.split("/");
                	if (flurst_sub.length==2) {
                		// A denominator of 0 matches both forms: 15/0 gives '15','15/0'. Otherwise
                		// 15/02 gives '15/2'.
                		if(Integer.valueOf(Integer.parseInt(flurst_sub[1])).intValue() == Integer.valueOf("0").intValue()){
                    		search_flurst ="'"+Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString()+"','"+Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString()+"/"+Integer.valueOf(Integer.parseInt(flurst_sub[1])).toString()+"'";
                    	}
                    	else{
                    		search_flurst="'"+Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString()+"/"+Integer.valueOf(Integer.parseInt(flurst_sub[1])).toString()+"'";
                    	}
                	}
                	else {
                		// With more than one slash, such as 1/2/3, no numbers are parsed. The
                		// value is escaped and quoted as it is.
                		search_flurst="'"+escapeSql(search_flurst)+"'";
                	}
                }
                else {
                	// The result is always a quoted list, so the IN clause below is written
                	// without extra quotes.
                	search_flurst="'"+Integer.valueOf(Integer.parseInt(search_flurst)).toString()+"'";
                }

				log.debug("getSqlStatementForSearch Pos. 8");
				// LEFT JOINs keep Baulastblatt rows that have no series or Tatbestand. The WHERE
				// filter on B still drops rows without a matching Kataster entry.
				sqlStr = "SELECT A.Id BaulastId, E.Id SerieId, D.Id TatbestandId, A.Grundbuchblattnr, A.NrBestandsverz, A.Vermerk, A.IsClosed, A.Blattnummer, A.Praefix, A.DateCreated, A.DateClosed, D.Nr, D.Kennziffer1_id, D.Kennziffer2_id, D.Kennziffer3_id, D.Kennziffer4_id, D.Vermerk";
				sqlStr += " FROM PBSBaulastblatt A LEFT JOIN PBSBaulastblattKataster B on A.Id = B.PBSBaulastblatt_Key1";
				sqlStr += " LEFT JOIN PBSBaulastblattSerieBLLage C on B.id = C.PBSBaulastblattKataster_Key1"; 
				sqlStr += " LEFT JOIN PBSBaulastblattSerie E on C.PBSBaulastblattSerie_Key1 = E.id";
				sqlStr += " LEFT JOIN PBSBaulastblattSerieTatbestand D on c.PBSBaulastblattSerie_Key1 = d.PBSBaulastblattSerie_Key1"; 
				sqlStr += " WHERE B.Bauort_Key1 = '"+escapeSql(search_bauort)+"' AND B.Gemarkung_Key1 ='"+escapeSql(search_gemarkung)+"' AND B.Flur = '"+search_flur+"'";
				// search_flurst already holds one or two quoted entries from the branches above.
				sqlStr += " AND B.Flurstueck IN ("+search_flurst+")";
			} 
			catch (Exception e) {
				log.error("ProBaulastAllg.getSqlStatementForSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!"+e.toString()+requestcontext.getParameter());	
				// The parameter is appended to the message for the caller, the same as in the
				// other search methods.
				throw new Exception ("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!"+e.toString()+requestcontext.getParameter());
			}
		}
		log.debug("end getSqlStatementForSearch");
		return sqlStr;
	}



	/**
	 * Like getSqlStatementForSearch, but the parcel comes from the Vorgang's first
	 * PBSVorgangKataster row instead of from request XML. Returns an empty string when the Vorgang
	 * is not valid.
	 */
	public String getSqlStatementForVorgang(ProBaugVorgangNg vorgang) throws Exception
	{
		String sqlstr="";
		
		String search_bauort="";
		String search_gemarkung="";
		String search_flur="";
		String search_flurst="";
		
		// An invalid Vorgang skips all work, so no query is run and the empty sqlstr is returned.
		if (vorgang.isValid()) {		
		
			//Abfrage, um Flurstücke des Vorganges zu erhalten
			sqlstr = "SELECT Id, Flur, Flurstueck, Vorgang_Key1, Bauort_Key1, Gemarkung_Key1, Mandant_id ,OrderId";
			sqlstr += " FROM PBSVorgangKataster"; 		
			// The Vorgang id is turned into a string before escaping, so a numeric id and a string
			// id are handled alike.
			sqlstr += " WHERE Vorgang_Key1 = '"+escapeSql(String.valueOf(vorgang.getVorgangId()))+"' AND Mandant_id = '"+this.pr.getMantantID()+"'";

			try{
			
				log.debug("Sql: "+sqlstr);				
				
				// Runs on the statement shared through dbmain. The same sqlstr variable is later
				// overwritten with the Baulast query that is returned.
				Statement stmt = dbmain.getActiveStatement();
				ResultSet rs = stmt.executeQuery(sqlstr);
				
				// Only the first Kataster row is read. Any further parcels of the same Vorgang are
				// not included in the returned query.
				if (rs.next()){
					search_bauort=Helper.getStringValue(rs,"Bauort_Key1");			
					search_gemarkung=Helper.getStringValue(rs,"Gemarkung_Key1");
					
					// Bauort and Gemarkung keys come straight from the row and need no ALB/BAUG
					// mapping. Flur is used as stored, without leading zeros removed.
					search_flur=Helper.getStringValue(rs,"Flur");								
					search_flurst=Helper.getStringValue(rs,"Flurstueck");
					
					//Prüfung ob Flurstück den Nenner enthält
		            if (search_flurst.indexOf("/")>0) {
		            	//Teilflurstueck mit Sonderzeichen
		            	String[] flurst_sub = search_flurst.split("/");
		            	if (flurst_sub.length==2) {
                    		// Same normalization as in getSqlStatementForSearch: 15/0 gives
                    		// '15','15/0' and 15/02 gives '15/2'.
                    		if(Integer.valueOf(Integer.parseInt(flurst_sub[1])).intValue() == Integer.valueOf("0").intValue()){
		                		search_flurst ="'"+Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString()+"','"+Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString()+"/"+Integer.valueOf(Integer.parseInt(flurst_sub[1])).toString()+"'";
		                	}
		                	else{
		                		search_flurst="'"+Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString()+"/"+Integer.valueOf(Integer.parseInt(flurst_sub[1])).toString()+"'";
		                	}
		            	}
	                }
	                else {
	                            // A parcel without a slash must parse as an integer. Otherwise
	                            // NumberFormatException ends in the wrapped exception.
	                            search_flurst="'"+Integer.valueOf(Integer.parseInt(search_flurst)).toString()+"'";
	                }
					log.debug("getSqlStatementForSearch Pos. 8");				
					
					sqlstr = "SELECT A.Id BaulastId, E.Id SerieId, D.Id TatbestandId, A.Grundbuchblattnr, A.NrBestandsverz, A.Vermerk, A.IsClosed, A.Blattnummer, A.Praefix, A.DateCreated, A.DateClosed, D.Nr, D.Kennziffer1_id, D.Kennziffer2_id, D.Kennziffer3_id, D.Kennziffer4_id, D.Vermerk";
					sqlstr += " FROM PBSBaulastblatt A LEFT JOIN PBSBaulastblattKataster B on A.Id = B.PBSBaulastblatt_Key1";
					sqlstr += " LEFT JOIN PBSBaulastblattSerieBLLage C on B.id = C.PBSBaulastblattKataster_Key1"; 
					sqlstr += " LEFT JOIN PBSBaulastblattSerie E on C.PBSBaulastblattSerie_Key1 = E.id";
					sqlstr += " LEFT JOIN PBSBaulastblattSerieTatbestand D on c.PBSBaulastblattSerie_Key1 = d.PBSBaulastblattSerie_Key1"; 
					// Flur is escaped here rather than parsed, because it comes unparsed from the
					// Kataster row.
					sqlstr += " WHERE B.Bauort_Key1 = '"+escapeSql(search_bauort)+"' AND B.Gemarkung_Key1 ='"+escapeSql(search_gemarkung)+"' AND B.Flur = '"+escapeSql(search_flur)+"'";
					sqlstr += " AND B.Flurstueck IN ("+search_flurst+")";
					
					log.debug("Sql: "+sqlstr);			

				}
				else {
					sqlstr = "";
					log.error("ProBaulastAllg.getSqlStatementForSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!");
					// A valid Vorgang without a Kataster row throws. The catch below wraps it
					// again, so the message text appears twice.
					throw new Exception ("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!");
				}
			}
			catch (Exception e) {
				log.error("ProBaulastAllg.getSqlStatementForSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!"+e.toString());	
				throw new Exception ("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!"+e.toString());
			}
		}

		
		// Either the Baulast query or, for an invalid Vorgang, the empty string. A missing row
		// never returns here.
		return sqlstr;
	}

	
	/**
	 * Combines the Vorgang lookup with the predecessor service. It reads the Vorgang's first
	 * Kataster parcel, converts its keys to ALB values for the URL, and returns a Baulast query
	 * over the predecessor parcels the service lists.
	 */
	public String getSqlStatementForVorgangVorgaenger(ProBaugVorgangNg vorgang) throws Exception
	{
		String sqlstr="";
		
		String search_bauort="";
		String search_gemarkung="";
		String search_flur="";
		String search_flurst="";
		String strVorgFlstk="";
		String bauort_nr = "";
		
		if (vorgang.isValid()) {		
		
			//Abfrage, um Flurstücke des Vorganges zu erhalten
			sqlstr = "SELECT Id, Flur, Flurstueck, Vorgang_Key1, Bauort_Key1, Gemarkung_Key1, Mandant_id ,OrderId";
			sqlstr += " FROM PBSVorgangKataster"; 		
			sqlstr += " WHERE Vorgang_Key1 = '"+escapeSql(String.valueOf(vorgang.getVorgangId()))+"' AND Mandant_id = '"+this.pr.getMantantID()+"'";

			try{
			
				log.debug("Sql1 : "+sqlstr);				
				
				Statement stmt = dbmain.getActiveStatement();
				ResultSet rs = stmt.executeQuery(sqlstr);
				
				// Cleared right after the Kataster query, so a Vorgang without Kataster rows
				// returns an empty string instead of throwing as getSqlStatementForVorgang does.
				sqlstr = "";
				if (rs.next()){
					search_bauort=Helper.getStringValue(rs,"Bauort_Key1");
					// The stored Gemarkung key is turned into a number by leseGemarkungNr, so it
					// can be mapped with GemarkungenBAUG2ALB. Later it is turned back into an id
					// for the SQL.
					search_gemarkung = new ProBaulastHelperNg(this.dbmain, this.pr).leseGemarkungNr(Helper.getStringValue(rs,"Gemarkung_Key1"));
					
					search_flur = Helper.getStringValue(rs,"Flur");
					search_flurst = Helper.getStringValue(rs,"Flurstueck");
					
					log.debug("Vorgang gefunden: "+search_bauort+" - "+search_gemarkung+" - "+search_flur+" - "+search_flurst);
										
					//Bauort und Gemarkungen aus der Preferences ersetzen
					bauort_nr = new ProBaulastHelperNg(this.dbmain, this.pr).leseBauortNr(search_bauort);
					// Both values use a mapped value only if the property gives a non-empty
					// result; otherwise the BAUG number itself is passed on.
					String search_bauort_alb = (pr.getStringProperty("BauortBAUG2ALB",bauort_nr, "").compareTo("")!=0) ? pr.getStringProperty("BauortBAUG2ALB",bauort_nr) : bauort_nr;
					String search_gemarkung_alb = (pr.getStringProperty("GemarkungenBAUG2ALB",search_gemarkung, "").compareTo("")!=0) ? pr.getStringProperty("GemarkungenBAUG2ALB",search_gemarkung) : search_gemarkung;
										                                
					log.debug("Bauort und Gemarkung ersetzt: "+search_bauort_alb+" - "+search_gemarkung_alb+" - "+search_flur+" - "+search_flurst);                                
									
					//Prüfung ob Flurstück den Nenner enthält
				    if (search_flurst.indexOf("/")>0) {
							//Teilflurstueck mit Sonderzeichen
							String[] flurst_sub2 = search_flurst.split("/");
							// For the URL, a fraction parcel is zero-padded to five digits before
							// the slash and three after: 12/3 becomes 00012/003. Other parcels go
							// into the URL as stored. Non-numeric parts throw
							// NumberFormatException from parseLong.
							if (flurst_sub2.length==2) {
									// Flurstück mit führenden Nullen (vor dem Schrägstrich 5 Stellen, danach 3 Stellen) versehen
									search_flurst = String.format("%05d",Long.parseLong(flurst_sub2[0]))+"/"+String.format("%03d",Long.parseLong(flurst_sub2[1]));
									
							}
					}
									
					// URL-Request aufbauen	
					
					if (!pr.getProxy().trim().equals("")) {
						System.setProperty("http.proxyHost", pr.getProxy().trim());
						System.setProperty("http.proxyPort", pr.getProxyPort().trim());
					}
	                                                              
					String strURL= pr.getVorgaengerFlurstueckURL().trim();
					strURL = strURL.replace("#FLURST",search_flurst);
					// Flur is padded to three digits, so 7 becomes 007. #FLURST is replaced first
					// because #FLUR is its prefix.
					strURL = strURL.replace("#FLUR",String.format("%03d",Long.parseLong(search_flur))); // Flur auf 3 Stellen erweitern
					strURL = strURL.replace("#GEMARKUNG",search_gemarkung_alb);
					strURL = strURL.replace("#BAUORT",search_bauort_alb);                                  
								 	                                        
	                log.debug("URL: "+strURL);                
	
	                URL test = new URL(strURL);
	                // Decoded with the platform default charset and joined without line breaks,
	                // the same as in getSqlStatementForSearchVorgaenger.
	                BufferedReader in = new BufferedReader(new InputStreamReader(test.openStream()));
	
	                // read text returned by server
	                String Input="";
	                String tmp;
	
	                try {
	                while ((tmp = in.readLine()) != null) {
	                  Input+= tmp;
	                }
	                } finally {
	                in.close();
	                }
	                      
					Element xmlelement=null;
					Element XML_vorg=null;
					
					try {
						SAXBuilder builder = createSecureBuilder();
						byte[] stringBytes = Input.getBytes();
						ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
						Document input = builder.build(bais);
						Element inputroot = input.getRootElement();        
						// Null when the root has no VORGFLURST child. The loop below then throws a
						// NullPointerException, which ends in the wrapped exception.
						XML_vorg = inputroot.getChild("VORGFLURST");
						log.debug("XML-Vorgaenger: "+XML_vorg);
					}
					catch (Exception e) {
						log.error("Fehler in getSqlStatementForSearchVorgaenger -> VorgaengerXML konnte nicht gelesen werden");
						log.error(e.toString());
						log.error("Input = "+Input);
						throw e;
					}
	
	                // Each non-blank child adds one or two quoted entries, built by the same rules
	                // as in getSqlStatementForSearchVorgaenger.
	                for ( Object item: XML_vorg.getChildren() )
	                {
	                  xmlelement = (Element) item;
	                  
	                  	if (!xmlelement.getTextTrim().trim().isEmpty()) {

							//Flurstuecksnr. -> '0'-'3098_5'-'1'-'rp'-'2977.1.'-' DURCH SPLIEßEN UND WERT NEHMEN! DIE 3N STELLE
		                    String[] tmpstr_sub=xmlelement.getTextTrim().trim().split("-");
		                    // Takes the third dash-separated field. An invented X-Y-40/0.Z gives
		                    // 40/0.Z, which is cut to 40/0 and becomes '40','40/0'.
		                    String tmpStr=tmpstr_sub[2];
		                    
		                    //ggf. zum Punkt hin kuerzen
		                    if (tmpStr.indexOf(".")>0) {
		                    	tmpStr=tmpStr.substring(0,tmpStr.indexOf("."));
		                    }	                    
		                                        
		                    //nun Einzelflurstueck mit Sonderzeichen
		                    if (tmpStr.indexOf("/")>0) {
		                    	//Teilflurstueck mit Sonderzeichen
		                    	String[] flurst_sub2 = tmpStr.split("/");
		                    	if (flurst_sub2.length==2) {
		                    		if(Integer.valueOf(Integer.parseInt(flurst_sub2[1])).intValue() == Integer.valueOf("0").intValue()){
			                    		tmpStr ="'"+Integer.valueOf(Integer.parseInt(flurst_sub2[0])).toString()+"','"+Integer.valueOf(Integer.parseInt(flurst_sub2[0])).toString()+"/"+Integer.valueOf(Integer.parseInt(flurst_sub2[1])).toString()+"'";
			                    	}
			                    	else{
			                    		tmpStr="'"+Integer.valueOf(Integer.parseInt(flurst_sub2[0])).toString()+"/"+Integer.valueOf(Integer.parseInt(flurst_sub2[1])).toString()+"'";
			                    	}
		                    	}
		                    }
		                    else {
		                        tmpStr="'"+Integer.valueOf(Integer.parseInt(tmpStr)).toString()+"'";
		                    }
		                    // Each entry ends with a comma, which is removed after the loop.
		                    strVorgFlstk+=tmpStr+",";
	                  	}
	                }
	                
					// True only if at least one entry was added, because strVorgFlstk is only ever
					// extended by concatenation.
					if (strVorgFlstk!="") {
			                 strVorgFlstk = strVorgFlstk.substring(0,strVorgFlstk.length()-1);
							 
							//Flur aufbereiten -
							search_flur=Integer.valueOf(Integer.parseInt(Helper.getStringValue(rs,"Flur"))).toString();
							
							//Gemarkungsnummer zu Gemarkungsid
							search_gemarkung = new ProBaulastHelperNg(this.dbmain, this.pr).leseGemarkungId(search_gemarkung);
		
							
							log.debug("getSqlStatementForSearchVorgaenger Pos. 12");				
							                 
							// Includes B.Flurstueck, so each result row shows which predecessor
							// parcel it matched. Bauort_Key1 is compared with the stored key, not
							// with the ALB mapping.
							sqlstr = "SELECT A.Id BaulastId, E.Id SerieId, D.Id TatbestandId, A.Grundbuchblattnr, A.NrBestandsverz, A.Vermerk, A.IsClosed, A.Blattnummer, A.Praefix, A.DateCreated, A.DateClosed, D.Nr, D.Kennziffer1_id, D.Kennziffer2_id, D.Kennziffer3_id, D.Kennziffer4_id, D.Vermerk, B.Flurstueck";
							sqlstr += " FROM PBSBaulastblatt A LEFT JOIN PBSBaulastblattKataster B on A.Id = B.PBSBaulastblatt_Key1";
							sqlstr += " LEFT JOIN PBSBaulastblattSerieBLLage C on B.id = C.PBSBaulastblattKataster_Key1"; 
							sqlstr += " LEFT JOIN PBSBaulastblattSerie E on C.PBSBaulastblattSerie_Key1 = E.id";
							sqlstr += " LEFT JOIN PBSBaulastblattSerieTatbestand D on c.PBSBaulastblattSerie_Key1 = d.PBSBaulastblattSerie_Key1"; 
							sqlstr += " WHERE B.Bauort_Key1 = '"+escapeSql(search_bauort)+"' AND B.Gemarkung_Key1 ='"+escapeSql(search_gemarkung)+"' AND B.Flur = '"+search_flur+"'";
							sqlstr += " AND B.Flurstueck IN ("+strVorgFlstk+")"; 
					}
					else {
						// No predecessor entries gives an empty string, the same as a Vorgang
						// without Kataster rows.
						sqlstr = "";						
					}

				}
			}
			catch (Exception e) {
				log.error("ProBaulastAllg.getSqlStatementForSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!"+e.toString());	
				// Wraps every failure, including errors from the URL request, XML parsing and
				// number parsing, into one Exception with the cause text.
				throw new Exception ("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!"+e.toString());
			}
		}

		
		// Either the predecessor Baulast query or an empty string: for an invalid Vorgang, a
		// missing Kataster row, or no predecessor entries.
		return sqlstr;
	}
	
}
