/*
 * Loads the key data of one PBSVorgang row (procedure, validity code, Verfahrensart, Vorhaben and
 * Vorhabenmerkmal ids, year, Obergruppe abbreviation, file number) and stores an incoming
 * application as XML in PBSXmlHistory. Most constructors first set vorgang_id, from an argument, a
 * ResultSet or the request's search info, and then call the private lese* readers. Each reader
 * runs one query keyed by that id on a statement borrowed from DBMain and hands the statement back
 * after reading. Each reader call sits in its own try block, so a failed query is logged, leaves
 * that field at its default, and the remaining reads still run.
 */
package de.selmevio.service.xmlservice.connectors.probaugng.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Vorgangsklasse der ProBaug-NG-Schnittstelle.
 */
public class ProBaugVorgangNg {

	private static final Logger log = Logger.getLogger(ProBaugVorgangNg.class);
	
	private DBMain dbmain = null;
	/**
	 * Filled from PBSVorgang.Aktenzeichen only by the RequestContext constructor; it stays 0
	 * otherwise, or when no row matches.
	 */
	private Long az = new Long(0);
	/**
	 * Set from the Obergruppe abbreviation only by the RequestContext constructor, which yields
	 * "~" instead of "" when no joined row exists.
	 */
	private String og = "";
	/**
	 * Read from PBSVorgang.Jahr by the RequestContext and (DBMain, String) constructors; 0 when no
	 * row matches.
	 */
	private Long jahr = new Long(0);
	/**
	 * Comes from the four-argument constructor or from a non-blank betid element of the request's
	 * search info.
	 */
	private String betid = "";
	
	/**
	 * Holds Kennzifferngueltigkeit_id; it has a getter but no setter, so only the loading
	 * constructors change it.
	 */
	private String kzog= "";
	/**
	 * vm, vh and va are filled together by leseKennziffernZuVorgang from a single query.
	 */
	private String vm= "";
	private String vh= "";
	private String va= "";
	private String kassenzeichen= "";
	private String faelligkeit= "";
	
	/**
	 * The key of every query in this class, so it must be set before any lese* method runs.
	 */
	private String vorgang_id = "";
	private String amt_id = "";
	private String verfahren = "";
	
	private ProBaugHelperNg probaughelper = null;
	/**
	 * Read by WriteVorgang and assigned only by the constructor taking DBMain and
	 * ProBaugPreferencesNg.
	 */
	private ProBaugPreferencesNg pr;
	
	
	/**
	 * @return Returns the az.
	 */
	public Long getAz() {
		return az;
	}
	/**
	 * @param az The az to set.
	 */
	public void setAz(Long az) {
		this.az = az;
	}
	/**
	 * @return Returns the og.
	 */
	public String getOg() {
		return og;
	}
	/**
	 * @param og The og to set.
	 */
	public void setOg(String og) {
		this.og = og;
	}
	/**
	 * @return Returns the jahr.
	 */
	public Long getJahr() {
		return jahr;
	}
	/**
	 * @param jahr The jahr to set.
	 */
	public void setJahr(Long jahr) {
		this.jahr = jahr;
	}
	/**
	 * @return Returns the betid.
	 */
	public String getBetid() {
		return betid;
	}
	/**
	 * @param betid The betid to set.
	 */
	public void setBetid(String betid) {
		this.betid = betid;
	}
	/**
	 * @return der Wert von kzOg
	 */
	public String getKzOg() {
		return kzog;
	}    
	/**
	 * @return der Wert von vm
	 */
	public String getVm() {
		return vm;
	}    
	/**
	 * @return der Wert von va
	 */
	public String getVa() {
		return va;
	}    
	/**
	 * @return der Wert von vh
	 */
	public String getVh() {
		return vh;
	}    
  /**
   * @param vm setzt auf vm
   */
  public void setVm(String vm) {
    this.vm = vm;
  } 
  /**
   * @param va setzt auf va
   */
  public void setVa(String va) {
    this.va = va;
  } 
  /**
   * @param vh setzt auf vh
   */
  public void setVh(String vh) {
    this.vh = vh;
  }     
	/**
	 * @return der Wert von kassenzeichen
	 */
	public String getKassenzeichen() {
		return kassenzeichen;
	}    
	/**
	 * @param kassenzeichen setzt kassenzeichen
	 */
	public void setKassenzeichen(String kassenzeichen) {
		this.kassenzeichen = kassenzeichen;
	}
	/**
	 * @return der Wert von faelligkeit
	 */
	public String getFaelligkeit() {
		return faelligkeit;
	}    
	/**
	 * @param faelligkeit setzt faelligkeit
	 */
	public void setFaelligkeit(String faelligkeit) {
		this.faelligkeit = faelligkeit;
	}

    /**
     * Gets the vorgang_id
     * @return Returns a String
     */
    public String getVorgangId() {
        return vorgang_id;
    }
    /**
     * Sets the vorgang_id
     * @param vorgang_id The vorgang_id to set
     */
    public void setVorgangId(String vorgang_id) {
        this.vorgang_id = vorgang_id;
    }

    /**
     * Gets the amt_id
     * @return Returns a String
     */
    public String getAmtId() {
        return amt_id;
    }
    /**
     * Sets the amt_id
     * @param amt_id The amt_id to set
     */
    public void setAmtId(String amt_id) {
        this.amt_id = amt_id;
    }

    /**
     * Gets the verfahren
     * @return Returns a String
     */
    public String getVerfahren() {
        return verfahren;
    }
    /**
     * Sets the verfahren
     * @param verfahren The verfahren to set
     */
    public void setVerfahren(String verfahren) {
        this.verfahren = verfahren;
    }

	/**
	 * Loads nothing; the fields keep their defaults until the setters are called.
	 */
	public ProBaugVorgangNg(){
	}
    
    /**
     * @param vorgang_id
     */
    public ProBaugVorgangNg(String vorgang_id) {
        this.vorgang_id = vorgang_id;
    }

    /**
     * Konstruktor, der Informationen zum Vorgang auf Basis einer Abfrage
     * in einem ResultSet uebergeben bekommen hat.
     * @param dbmain
     * @param rs
     */
    public ProBaugVorgangNg(DBMain dbmain, ResultSet rs) {
        this.dbmain = dbmain;

		// Column 1 of the caller's query is taken as the Vorgang id, so the cursor must already
		// stand on a row; no other column is read.
		vorgang_id = Helper.getStringValue(rs, 1);
		try {
			// Unlike the other loading constructors, this one reads neither kzog nor the year.
			verfahren = leseVerfahren(); 
		} catch (Exception e) {
			log.error("Fehler beim lesen des Verfahrens" + e.toString());
		}
		
		try {
			leseKennziffernZuVorgang();
		} catch (Exception e) {
			log.error("Fehler beim lesen der Kennziffern " + e.toString());
		}

		
    }

    /**
     * @param dbmain
     * @param vorgang_id
     */
    public ProBaugVorgangNg(DBMain dbmain, String vorgang_id, String amt_id, String betid) {
        this.vorgang_id = vorgang_id;
        this.amt_id = amt_id;
		this.betid = betid;
        this.dbmain = dbmain;

		// Only the validity code, the code numbers and the procedure are loaded here; az, og and
		// jahr keep their defaults.
		log.debug("VorgangId = " + vorgang_id);
		log.debug("AmtId = " + amt_id);
		log.debug("BetId = " + betid);
		

		try {
			kzog = leseGueltikeitsKennzeichenZuVorgang();
		} catch (Exception e) {
			log.error("Fehler beim lesen der Kennzifferngültigkeit" + e.toString());
		}
		try {
			leseKennziffernZuVorgang();
		} catch (Exception e) {
			log.error("Fehler beim lesen der Kennziffern " + e.toString());
		}
		try {
			verfahren = leseVerfahren();
		} catch (Exception e) {
			log.error("Fehler beim lesen des Verfahrens: " + e.toString());
		}
    }


    /**
     * @param requestcontext
     * @throws Exception
     */
    public ProBaugVorgangNg(RequestContext requestcontext, DBMain dbmain, ProBaugPreferencesNg pr) throws Exception {
        this.dbmain = dbmain;
		// Must run first because it sets vorgang_id, which every later query uses; an exception
		// here leaves the constructor, unlike the guarded reads below.
		getFromRequestContext(requestcontext);


		try {
			kzog = leseGueltikeitsKennzeichenZuVorgang();
		} catch (Exception e) {
			log.error("Fehler beim lesen der Kennzifferngültigkeit: " + e.toString());
		}

		try {
			leseKennziffernZuVorgang();
		} catch (Exception e) {
			log.error("Fehler beim lesen der Kennziffern: " + e.toString());
		}
		try {
			jahr = leseVorgangJahr();
		} catch (Exception e) {
			log.error("Fehler beim lesen des Vorgang Jahres: " + e.toString());
		}
		try {
			og = leseVorgangOg();
		} catch (Exception e) {
			log.error("Fehler beim lesen des Vorgang Obergruppe: " + e.toString());
		}
		try {
			az = leseVorgangAz();
		} catch (Exception e) {
			log.error("Fehler beim lesen des Vorgang Aktenzeichens: " + e.toString());
		}
		try {
			verfahren = leseVerfahren();
		} catch (Exception e) {
			log.error("Fehler beim lesen des Verfahrens: " + e.toString());
		}

    }


    /**
     * @param dbmain
     * @param vorgang_id
     */
    public ProBaugVorgangNg(DBMain dbmain, String vorgang_id) {
		// Loads everything except og and az.
		this.vorgang_id = vorgang_id;
       	this.dbmain = dbmain;

		try {
			verfahren = leseVerfahren();
		} catch (Exception e) {
			log.error("Fehler beim lesen des Verfahrens" + e.toString());
		}
        
        try {
            kzog = leseGueltikeitsKennzeichenZuVorgang();
        } catch (Exception e) {
            log.error("Fehler beim lesen der Kennzifferngültigkeit" + e.toString());
        }
        try {
            leseKennziffernZuVorgang();
        } catch (Exception e) {
            log.error("Fehler beim lesen der Kennziffern " + e.toString());
        }
        try {
            jahr = leseVorgangJahr();
        } catch (Exception e) {
            log.error("Fehler beim lesen des Vorgang Jahres: " + e.toString());
        }
 		
                
    }



    /**
     * @param dbmain
     */
    public ProBaugVorgangNg(DBMain dbmain) {
        // Only the database handle is set; vorgang_id stays empty, so isValid returns false until
        // setVorgangId is called.
        this.dbmain = dbmain;
    }

	public ProBaugVorgangNg(DBMain dbmain, ProBaugPreferencesNg pr) {
		this.dbmain = dbmain;
		this.pr = pr;
		// The helper is built from the same database handle and preferences passed in.
		this.probaughelper = new ProBaugHelperNg(this.dbmain, this.pr);
	}



    /** 
     * Liest anhand der Vorgang_id die Kennzifferngueltigkeit aus.
     * @return Kennzifferngueltigkeit
     */
    private String leseGueltikeitsKennzeichenZuVorgang() throws SQLException {
        log.debug("start leseGueltikeitsKennzeichenZuVorgang");

        String ret = "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        // The id is embedded as a quoted literal, so sqlEscape doubles any quote in it first.
        String sqlstr = "SELECT Kennzifferngueltigkeit_id FROM PBSVorgang WHERE Id = '" + sqlEscape(this.vorgang_id) + "'";
        log.debug(sqlstr);

        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);

        // Only the first matching row is read; with none, the method returns an empty string.
        if (rs.next()) {
			ret = Helper.getStringValue(rs, "Kennzifferngueltigkeit_id");
        }
        // The statement is handed back only after the value is taken from the ResultSet, because
        // that ResultSet belongs to the statement.
        this.dbmain.releaseStatement(stmt);
        log.debug("end leseGueltikeitsKennzeichenZuVorgang");
        return ret;

    }

  /** 
   * Liest anhand der Vorgang_id Verfahrensart, Vorhaben und Vorhabenmerkmal aus.
   */
  public void leseKennziffernZuVorgang() throws SQLException {
    log.debug("start leseKennziffernZuVorgang");
    

    
    // Public, so callers can reload va, vh and vm after changing vorgang_id through the setter.
    String sqlstr = "SELECT Verfahrensart_id, Vorhaben_id, Vorhabenmerkmal_id FROM PBSVorgang WHERE Id = '" + sqlEscape(vorgang_id) + "'";
    log.debug(sqlstr);
    
    Statement stmt = dbmain.getActiveStatement();
    ResultSet rs = stmt.executeQuery(sqlstr);

    // With no matching row, va, vh and vm keep their previous values instead of being cleared.
    if (rs.next()) {
        va =Helper.getStringValue(rs, "Verfahrensart_id");
        vh = Helper.getStringValue(rs, "Vorhaben_id");
        vm = Helper.getStringValue(rs, "Vorhabenmerkmal_id");
    }
    this.dbmain.releaseStatement(stmt);
    log.debug("end leseKennziffernZuVorgang");
    
  }

    /** 
     * Liest anhand der Vorgang_id das Verfahren aus.
     * @return Verfahren
     */
    private String leseVerfahren() throws SQLException {
        log.debug("start leseVerfahren");

        String ret = "";
    	String sqlstr = "SELECT Verfahren FROM PBSVorgang WHERE Id = '" + sqlEscape(this.vorgang_id) + "'";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if (rs.next()) {
            log.debug("lesen");
			ret = Helper.getStringValue(rs, "Verfahren");
		}
        this.dbmain.releaseStatement(stmt);
        log.debug("end leseVerfahren");
		return ret;

    }
    
    private Long leseVorgangJahr() throws SQLException {
        log.debug("start leseVorgangJahr");

        // Returns 0 when no row matches the id.
        Long ret = new Long(0);
        String sqlstr = "SELECT Jahr FROM PBSVorgang WHERE Id = '" + sqlEscape(this.vorgang_id) + "'";
        log.debug(sqlstr);

        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);

        if (rs.next()) {
            log.debug("lesen");
            ret = Helper.getLongValue(rs, "Jahr");
                }
        this.dbmain.releaseStatement(stmt);
        log.debug("end leseVorgangJahr");
        return ret;
    }
    
    private String leseVorgangOg() throws SQLException {
        log.debug("start leseVorgangOg");

        // "~" is returned when the Vorgang has no matching row or its Obergruppe_id has no match
        // in PBPObergruppe, because the inner join then yields no row.
        String ret = "~";
        String sqlstr = "SELECT B.Kuerzel FROM PBSVorgang A, PBPObergruppe B WHERE A.Id = '" + sqlEscape(this.vorgang_id) + "' AND B.Id = A.Obergruppe_id";
        log.debug(sqlstr);

        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);

        if (rs.next()) {
            log.debug("lesen");
            ret = Helper.getStringValue(rs, "Kuerzel");
        }
        this.dbmain.releaseStatement(stmt);

        log.debug("end leseVorgangOg");
        return ret;
    }

    private Long leseVorgangAz() throws SQLException {

        log.debug("start leseVorgangAz");

        // Same pattern as leseVorgangJahr, but reads the Aktenzeichen column; returns 0 when no
        // row matches.
        Long ret = new Long(0);
        String sqlstr = "SELECT Aktenzeichen FROM PBSVorgang WHERE Id = '" + sqlEscape(this.vorgang_id) + "'";
        log.debug(sqlstr);

        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);

        if (rs.next()) {
            log.debug("lesen");
            ret = Helper.getLongValue(rs, "Aktenzeichen");
                }
        this.dbmain.releaseStatement(stmt);
        log.debug("end leseVorgangAz");
        return ret;
        
    }

    // Verdoppelt Hochkommas fuer die Verwendung in SQL-Stringliteralen
    private static String sqlEscape(String value) {
        // For example, O'Brien becomes O''Brien, which the SQL literal reads back as O'Brien.
        return value == null ? null : value.replace("'", "''");
    }

    private void getFromRequestContext(RequestContext requestcontext) throws Exception {
		ProBaugHelper probaughelper = new ProBaugHelper(null, null);
		Element info = probaughelper.getSearchInfoElement(requestcontext);

		// The search info must contain a vorgang_id element; otherwise JDOM's getChild returns
		// null and the call throws.
		setVorgangId(info.getChild("vorgang_id").getTextTrim());
		// amt_id and betid are optional: they replace the current values only when present and
		// non-blank after trimming.
		if(info.getChild("amt_id") != null && (info.getChild("amt_id").getTextTrim().compareTo("") != 0))
			setAmtId(info.getChild("amt_id").getTextTrim());
		if(info.getChild("betid") != null && (info.getChild("betid").getTextTrim().compareTo("") != 0))
			setBetid(info.getChild("betid").getTextTrim());

		log.debug("VorgangId = " + getVorgangId());
		log.debug("AmtId = " + getAmtId());
		log.debug("BetId = " + getBetid());
	}

	public Boolean isValid() {
		Boolean ret = false;
		// True for any id with a non-whitespace character; for "  ", trim gives "" and the result
		// stays false.
		if (vorgang_id.trim().compareTo("") != 0) ret = true;

		return ret;
	}
    //Bei sonstigen Fehlern unspezifische Fehlermeldung zurückgeben.
    public void WriteVorgang(Element curElement, RequestContext requestcontext) throws Exception {
    		String sqlstr = null;

    		String content = null;
    		// The request XML is restructured by plain text replacement, and String.replace
    		// changes every occurrence, so repeated tags are all rewritten.
    		content = requestcontext.getParameter().toString();
    		// Matches only this exact declaration text; any other declaration stays in place, and
    		// the new xmlservice root is then not opened.
    		content = content.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "<xmlservice content=\"bauantrag\">" );
    		content = content.replace("<data>", "");
    		content = content.replace("</data>", "</xmlservice>");
    		content = content.replace("<antrag>", "");
    		content = content.replace("</antrag>", "");
    		// The applicant fields from ast_anrede to ast_ort are wrapped in one antragsteller
    		// element, so ast_anrede must come first and ast_ort last.
    		content = content.replace("<ast_anrede>", "<antragsteller><ast_anrede>");
    		content = content.replace("</ast_ort>", "</ast_ort></antragsteller>");

      String ent_gruppe = pr.getObergruppeFuerEntwurfsverfasser(); 
    		// The author block gets an ent_gruppe element from the preferences ahead of
    		// ent_anrede, and the whole block is closed after ent_ort.
    		content = content.replace("<ent_anrede>", "<entwurfsverfasser><ent_gruppe>" + ent_gruppe +"</ent_gruppe><ent_anrede>");
      
    		content = content.replace("</ent_ort>", "</ent_ort></entwurfsverfasser>");

    		// The original vorhaben element is renamed first; if gemarkung were wrapped in a new
    		// vorhaben before this step, that new element would be renamed too.
    		content = content.replace("<vorhaben>", "<vorhabentext>");
    		content = content.replace("</vorhaben>", "</vorhabentext>");
    		
    		// The location fields from gemarkung to zustext2 form the new vorhaben element.
    		content = content.replace("<gemarkung>", "<vorhaben><gemarkung>");

    		content = content.replace("</zustext2>", "</zustext2></vorhaben>");

			String mediengrp = pr.getMedienGruppeFuerAntrag().toString();  
    		// Each file element gets the configured media group as its first child.
    		content = content.replace("<file>", "<file><medien_gruppe>" + mediengrp + "</medien_gruppe>");
    		
    		// The row id is a freshly generated UUID converted by GetHexToRaw and, unlike the
    		// other values, is inserted without quotes.
    		String newId = ProBaugHelperNg.GetHexToRaw(pr, ProBaugHelperNg.createUUID().toString());
    		// The rewritten XML is stored with the current timestamp, the client id from the
    		// preferences and IsDone set to 0.
    		sqlstr =   "INSERT INTO PBSXmlHistory (Id,Content,Datetime,Mandant_id,IsDone) " +	
							"VALUES(" + newId + "," +
							"'" + sqlEscape(content) + "'," +
							"'" + Helper.LongDateConvert(new Date()) + "'," +
							"'" + pr.getMantantID() + "',0)";
    		log.debug(sqlstr);
    
    					
			try{
    		Statement stmt = dbmain.getActiveStatement();
    		stmt.execute(sqlstr);
    		dbmain.releaseStatement(stmt);

			// Upload date and time are appended only after the insert succeeds, formatted as
			// day.month.year and hours:minutes.
			java.text.DateFormat dfmt1 = new java.text.SimpleDateFormat("dd.MM.yyyy");
			java.text.DateFormat dfmt2 = new java.text.SimpleDateFormat("HH:mm");
    		curElement.addContent(new Element("upload_date").setText(dfmt1.format(new Date())));
    		curElement.addContent(new Element("upload_time").setText(dfmt2.format(new Date())));
    
			}
			catch (Exception e) {
				log.error("Fehler in WriteVorgang -> Antrag konnte nicht übermittelt werden");
				log.error(e.toString());
				log.error("requestcontext.getParameter() = " + requestcontext.getParameter());




			  // The caller gets only this generic message; the underlying exception and the raw
			  // request appear only in the log.
			  throw new Exception("Fehler in WriteVorgang -> Antrag konnte nicht übermittelt werden");

        }

    }

}
