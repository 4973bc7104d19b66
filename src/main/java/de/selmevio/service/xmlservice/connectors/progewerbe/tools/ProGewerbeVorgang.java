/*
 * Takes an application from a request, writes it as rows into a set of relational tables, and
 * records the business id and chrono id of the new case. WriteVorgang gets the application element
 * through ProGewerbeHelper and takes the next free business, history-chrono and participant ids
 * from table maxima. It then inserts ten rows in a fixed order on one connection with auto-commit
 * off, and commits only after the last insert. Each insert mixes fixed literals, numeric codes
 * passed through getInt2String, and '?' placeholders whose values platzhalter collects in order;
 * fuehreAus binds these values and runs the statement. After the commit the object holds the new
 * ids, and the application plus the upload date and time are appended to an element supplied by
 * the caller.
 */
package de.selmevio.service.xmlservice.connectors.progewerbe.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.progewerbe.ProGewerbePreferences;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Holds the business id and chrono id of one case. WriteVorgang and the id lookups need an
 * instance built with a connection and preferences, while getFromRequestContext, isValid and the
 * accessors work on any instance.
 */
public class ProGewerbeVorgang
{
  /**
   * Shared logger: each insert's SQL is logged at debug level, and again at error level together
   * with the exception when that insert fails.
   */
  private static final Logger log = Logger
    .getLogger(ProGewerbeVorgang.class);
  /**
   * Business id of the case; it stays null until a constructor, setter, getFromRequestContext or a
   * successful WriteVorgang sets it.
   */
  private Long betr_id;
  /**
   * Chrono id of the case; after WriteVorgang it holds the history-chrono number that was written
   * into every inserted row.
   */
  private Long chrono_id;
  /**
   * Connection wrapper for all id queries and inserts; it is null unless the two-argument
   * constructor was used, so the lese methods and WriteVorgang depend on that constructor.
   */
  private DBMain dbmain = null;
  private ProGewerbePreferences pr = null; 
  /**
   * Helper sharing this object's connection and preferences; WriteVorgang uses it to read the
   * application element, look up activity ids and descriptions, and add the result to the DOM.
   */
  private ProGewerbeHelper progewerbehelper = null;
  
  /**
   * Erzeugt einen Vorgang
   * @param betr_id  BetriebsID
   * @param chrono_id ChronoID
   */
  public ProGewerbeVorgang(Long betr_id, Long chrono_id)
  {    
    this.betr_id = betr_id;
    this.chrono_id = chrono_id;    
  }
  
  /**
   * Konstruktor
   * Initialisiert die Datenbankverbindung und die ProGewerbePreferences
   * @param dbmain  Datenbankverbindung
   * @param pr  ProGewerbePreferences
   */
  public ProGewerbeVorgang(DBMain dbmain,  ProGewerbePreferences pr)
  {
    this.dbmain = dbmain;
    this.pr = pr;
    // The helper is built here from the fields just set, so it works on the same connection and
    // preferences as this object.
    this.progewerbehelper = new ProGewerbeHelper(this.dbmain, this.pr);
  }
  
  /**
   * Default Constructor
   */
  public ProGewerbeVorgang()
  {
  }
  
  /**
   * liefert betr_id zurück
   */
	public Long getBetr_id()
  {
    return betr_id;
  }
  
  /**
   * setzt die BetriebsID 
   * @param betr_id
   */
  public void setBetr_id(Long betr_id)
  {
    this.betr_id = betr_id;
  }
  
  /**
   * liefert die ChronoID zurück
   */
  public Long getChrono_id()
  {
    return chrono_id;
  }
  
  /**
   * Setzt die ChronoID
   * @param chrono_id
   */
  public void setChrono_id(Long chrono_id)
  {
    this.chrono_id = chrono_id;
  }
  
  /**
   * Erstellung eines Vorgangs aus dem RequestContext
   * @param requestcontext
   */
  public void getFromRequestContext(RequestContext requestcontext)
  {        
    
    // A helper without connection or preferences is enough here because only the search info
    // element is read from the request; the helper field is not touched.
    ProGewerbeHelper progewerbehelper = new ProGewerbeHelper(null,null);
    
    Element info = progewerbehelper.getSearchInfoElement(requestcontext); 
    
    // A missing betr_id child throws NullPointerException, and non-numeric text makes
    // Long.parseLong throw NumberFormatException; if only chrono_nr fails, the new business id has
    // already been set.
    setBetr_id(Long.parseLong(info.getChild("betr_id").getTextTrim()));
    setChrono_id(Long.parseLong(info.getChild("chrono_nr").getTextTrim()));

    log.debug("Vorgang definiert : ");
    log.debug("betr_id = "+getBetr_id().toString());
    log.debug("chrono_id = "+getChrono_id().toString());
  }
  
  /**
   * Ueberpeuft, ob alle Vorgangsparameter gefuellt sind
   * @return Boolean
   */
  public Boolean isValid()
  {
    Boolean ret = false;
    
    // Both ids must be non-null, since unboxing a null throws NullPointerException instead of
    // returning false; a zero or negative id gives false, e.g. 5 and 0 yields false.
    if(betr_id > 0 && chrono_id > 0)
    {
      ret = true;
    }    
    return ret;
  }
  
  /**
   * Bestimmt die naechste freie Betriebsnr dynamisch aus der Datenbanktabelle GEW
   * @return mBetrID "Naechste freie BetriebsID"
   */
  public int leseFreieBetID()throws SQLException{
    int mBetrID = 0;
    log.debug("start leseFreieBetID");
    // The next business id is one above the table maximum, e.g. a maximum of 41 gives 42; if the
    // query returns no row, the method returns the starting value 0.
    String sqlstr = "SELECT MAX(Betr_Id) FROM GEW";
    log.debug(sqlstr);
    Statement stmt = this.dbmain.getActiveStatement();
    ResultSet rs = stmt.executeQuery(sqlstr);
    if (rs.next()) {
      mBetrID = Helper.getIntValue(rs, 1).intValue() + 1;
    }
    // The statement goes back to the wrapper once the single value has been read.
    this.dbmain.releaseStatement(stmt);
    return mBetrID;
  }
  
  /**
   * Bestimmt die naechste freie Historien-Chrononr des Betriebs aus der Datenbanktabelle GEW
   * @param mBETR_ID BetriebsID
   * @return mHistChrono "Naechste freie Historien-Chrononr"
   */
  private int leseFreieHistNr(int mBETR_ID)throws SQLException {
    int mHistChrono = 1;
    log.debug("start leseFreieHistNr");
    // The business id is an int, so it is placed in the SQL text without quotes; the result is one
    // above that business's highest history number, or 1 if no row comes back.
    String sqlstr = "SELECT MAX(HIST_CHRONO) FROM GEW WHERE BETR_ID = " + mBETR_ID;
    log.debug(sqlstr);
    Statement stmt = this.dbmain.getActiveStatement();
    ResultSet rs = stmt.executeQuery(sqlstr);
    if (rs.next()) {
      mHistChrono = Helper.getIntValue(rs, 1).intValue() + 1;
    }
    this.dbmain.releaseStatement(stmt);
    return mHistChrono;
  }
  
  /**
   * Bestimmt die naechste freie BeteiligtenID dynamisch aus der Datenbanktabelle BET_NAT
   * @return mBeteiligtenID "Naechste freie BeteiligtenID"
   */
  private int leseBeteiligtenID()throws SQLException {
    int mBeteiligtenID = 1;
    log.debug("start leseBeteiligtenID");
    // Participant ids are taken from the maximum over the whole table, not per business, e.g. a
    // maximum of 7 gives 8.
    String sqlstr = "SELECT MAX(Bet_id) FROM BET_NAT";
    log.debug(sqlstr);
    Statement stmt = this.dbmain.getActiveStatement();
    ResultSet rs = stmt.executeQuery(sqlstr);
    if (rs.next()) {
      mBeteiligtenID = Helper.getIntValue(rs, 1).intValue() + 1;
    }
    this.dbmain.releaseStatement(stmt);
    return mBeteiligtenID;
  }
  
  /**
   * Bestimmt den Zahlenwert 
   * @param mData als String
   * @return String "Zahlenwert"
   */
  private String getInt2String(String mData  )    
  {
	  String mWert = "0";
      // Values that Helper.isNumeric rejects become "0", e.g. "3" stays "3" and "x" becomes "0";
      // the caller places the result in the SQL without quotes.
      mWert = (Helper.isNumeric(mData)) ? mData : "0" ;
      return mWert;
  }

  /**
   * Bestimmt den Firmennamens
   * @param mFirmName als String
   * @return String "Firmenname"
   */
  private String getFullFirmenNamen(String mFirmName  )    
  {
	  String mWert ="(entfällt)"; 
	  // Only an empty name is replaced by "(entfällt)"; any other text is returned unchanged.
	  mWert = ("".equals(mFirmName)) ? "(entfällt)" : mFirmName ;
	  return mWert;
  }
  
  /**
   * Bestimmt ob eine Erlaubnis erforderlich ist
   * @param mErlaubnis String
   * @return int mERL "0 = nein; 1 = ja"
   */
  private int getErlaubnisBenoetigt(String mErlaubnis  )    
  {
	  int mERL = 0;
	  // Only the empty string gives 0; any other text, and also null because "".equals(null) is
	  // false, gives 1.
	  if("".equals(mErlaubnis)){ 
		  mERL = 0;
      } else {
    	  mERL = 1;
      }
	  return mERL;
  }

  /**
   * Bestimmt ob eine Handwerkskarte nötig ist
   * @param mHandwerkskarte String
   * @return int mHWK "0 = nein; 1 = ja"
   */
  private int getHwkBenoetigt(String mHandwerkskarte  )    
  {
	  int mHWK = 0;
	  // Same rule as for the permit flag: the empty string gives 0 and anything else gives 1.
	  if ("".equals(mHandwerkskarte)) {
		  mHWK = 0;
	  } else {
		  mHWK = 1;
	  }
	  return mHWK;
  }

  /**
   * Bestimmt, ob ein Aufenthaltstitel benötigt wird.
   * @param mAufenthaltsgenehmigung String
   * @return int mAUF "0 = nein; 1 = ja"
   */
  private int getAufenthBenoetigt(String mAufenthaltsgenehmigung)    
  {
	  int mAUF = 0;
	  // The empty string gives 0 and any other value gives 1, e.g. an authority name gives 1.
	  if ("".equals(mAufenthaltsgenehmigung)) {
		  mAUF = 0;
	  } else {
		  mAUF = 1;
	  }
	  return mAUF;
  }

  /**
   * Merkt einen Wert als Parameter vor und liefert den Platzhalter dafuer
   * @param werte Liste der Parameterwerte
   * @param wert Wert
   * @return String "Platzhalter"
   */
  private static String platzhalter(List<String> werte, String wert)
  {
	  // Values are queued in call order, and that order must match the position of each returned
	  // '?'; Java evaluates a string concatenation left to right, so the n-th call fills the n-th
	  // placeholder.
	  werte.add(wert);
	  return "?";
  }

  /**
   * Fuehrt eine SQL-Anweisung mit den angegebenen Parameterwerten aus
   * @param sql SQL-Anweisung mit Platzhaltern
   * @param werte Parameterwerte
   */
  private void fuehreAus(String sql, List<String> werte) throws SQLException
  {
	  // Placeholders are bound 1-based in list order, and every value is bound with setString, so
	  // any type conversion is left to the driver or database.
	  PreparedStatement pstmt = this.dbmain.getActiveConnection().prepareStatement(sql);
	  try {
		  for (int i = 0; i < werte.size(); i++) {
			  pstmt.setString(i + 1, werte.get(i));
		  }
		  pstmt.execute();
	  } finally {
		  // Runs whether binding or execution succeeded or failed; on failure the SQLException
		  // still reaches the caller after the close.
		  pstmt.close();
	  }
  }

  /**
   * Liest die komplette XML-Datei und schreibt die einzelnenen Daten in den jeweiligen Dokumentelementen in die DB
   * @param curElement Element, in das die Antragsdaten eingefuegt werden
   * @param requestcontext RequestContext mit dem Antrag
   */
  public void WriteVorgang(Element curElement, RequestContext requestcontext) throws Exception
  {
	  // Declared outside the try blocks so that each catch can log the statement that failed.
	  String sqlstr = "";
	  // The format is year.month.day, then hours:minutes on a 24-hour clock.
	  SimpleDateFormat df = new SimpleDateFormat ("yyyy.MM.dd HH:mm");
	  
	  // The application is read through the helper field, so this method needs the instance built
	  // with a connection and preferences.
	  Element antrag = progewerbehelper.getAntragElement(requestcontext);
	  
	  // With auto-commit off, the ten inserts below form one transaction; each catch rolls back
	  // before it throws, so no partial case is committed.
	  dbmain.getActiveConnection().setAutoCommit(false);
	 
	  //Determine the next Values of betr_id, chrono_nr
      int mBetID = leseFreieBetID();
      // The history number is computed for the newly chosen business id, and the same number is
      // written into every row below.
      int mHistChrono = leseFreieHistNr(mBetID); 
      // One timestamp, taken once, goes into the GEW, GEW_BET, GEW_BETR_ST, GEW_HNL, GEW_TK,
      // GEW_FR_BETR and GEW_CHRONO rows so that they all agree.
      String mDateNow = df.format(new Date());
      // The participant id links the BET_NAT row to the GEW_BET row that is written later.
      int mBeteiligtenID = leseBeteiligtenID();
      
      //1. GEW
      try
      {
    	  // Each insert gets a fresh value list, so its placeholders line up only with its own
    	  // values.
    	  List<String> werte = new ArrayList<String>();
    	  // No column list is given, so the number and order of values here must match the table
    	  // layout. Application text goes through placeholders, codes go through getInt2String,
    	  // and the rest are fixed literals; each flag is written twice from the same source.
    	  sqlstr = "INSERT INTO GEW VALUES (" + 
		     mBetID + ", " +
		     mHistChrono + ", " +
		     platzhalter(werte, getFullFirmenNamen(antrag.getChild("angaben_betrieb").getChild("gewa_unternehmen_name").getTextTrim()))+  ", " +
		     "''"+ ", " +
		     "''"+ ", " +
		     "''"+ ", " +
		     "''"+ ", " +
		     "''"+ ", " +
		     getInt2String(antrag.getChild("angaben_betrieb").getChild("gewa_unternehmen_rechtsform").getTextTrim())+ ", " +
		     "0"+ ", " +
		     "0"+ ", " +
		     platzhalter(werte, antrag.getChild("angaben_person").getChild("gewa_vertperson_vname").getTextTrim())+  ", " +
		     platzhalter(werte, antrag.getChild("angaben_person").getChild("gewa_vertperson_name").getTextTrim())+  ", " +  
		     getInt2String(antrag.getChild("taetigkeit").getChild("gew_art1").getTextTrim())+ ", " +
		     getInt2String(antrag.getChild("taetigkeit").getChild("gew_art2").getTextTrim())+ ", " +
		     getInt2String(antrag.getChild("taetigkeit").getChild("gew_art3").getTextTrim())+ ", " +
		     getInt2String(antrag.getChild("taetigkeit").getChild("gew_art4").getTextTrim())+ ", " +
		     getInt2String(antrag.getChild("taetigkeit").getChild("gewa_vollzeit").getTextTrim())+ ", " +
		     getInt2String(antrag.getChild("taetigkeit").getChild("gewa_teilzeit").getTextTrim())+ ", " +
		     getInt2String(antrag.getChild("taetigkeit").getChild("gewa_nebenerwerb").getTextTrim())+ ", " +
		     platzhalter(werte, Helper.DatumWandelnRev(antrag.getChild("taetigkeit").getChild("gewa_begin_taetigkeit").getTextTrim()))+  ", " +
		     getInt2String(antrag.getChild("taetigkeit").getChild("gewa_art_anm").getTextTrim())+ ", " +
		     "''"+ ", " +
		     "0"+ ", " +
		     getErlaubnisBenoetigt(antrag.getChild("erlaubnis").getChild("gewa_erlaubnis_erteilt_von").getTextTrim())+ ", " +
		     getErlaubnisBenoetigt(antrag.getChild("erlaubnis").getChild("gewa_erlaubnis_erteilt_von").getTextTrim())+ ", " +
		     platzhalter(werte, Helper.DatumWandelnRev(antrag.getChild("erlaubnis").getChild("gewa_erlaubnis_erteilt_am").getTextTrim()))+  ", " +
		     platzhalter(werte, antrag.getChild("erlaubnis").getChild("gewa_erlaubnis_erteilt_von").getTextTrim())+  ", " +
		     platzhalter(werte, antrag.getChild("erlaubnis").getChild("gewa_erlaubnis_erteilt_plz").getTextTrim())+  ", " +
		     platzhalter(werte, antrag.getChild("erlaubnis").getChild("gewa_erlaubnis_erteilt_ort").getTextTrim())+  ", " +
		     getHwkBenoetigt(antrag.getChild("erlaubnis").getChild("gewa_hwk_von").getTextTrim())+ ", " +
		     getHwkBenoetigt(antrag.getChild("erlaubnis").getChild("gewa_hwk_von").getTextTrim())+ ", " +
		     platzhalter(werte, Helper.DatumWandelnRev(antrag.getChild("erlaubnis").getChild("gewa_hwk_am").getTextTrim()))+  ", " +
		     platzhalter(werte, antrag.getChild("erlaubnis").getChild("gewa_hwk_von").getTextTrim())+  ", " +
		     "''"+ ", " +
		     platzhalter(werte, antrag.getChild("erlaubnis").getChild("gewa_hwk_plz").getTextTrim())+  ", " +
		     platzhalter(werte, antrag.getChild("erlaubnis").getChild("gewa_hwk_ort").getTextTrim())+  ", " +
		     "''"+ ", " +
		     "''"+ ", " +
		     getInt2String(antrag.getChild("taetigkeit").getChild("gewa_art_anm").getTextTrim())+ ", " +
		     "''"+ ", " +
		     "0"+ ", " +
		     "0"+ ", " +
		     "''"+ ", " +
		     "''"+ ", " +
		     "''"+ ", " +
		     "0"+ ", " +
		     "0"+ ", " +
		     "'"+ mDateNow + "'"+  ", " +
		     "''"+ ", " +
		     "0"+ ")";
	      log.debug(sqlstr);
	      // Any exception from building the SQL, such as a NullPointerException from a missing
	      // child element, or from executing it ends in the catch below.
	      fuehreAus(sqlstr, werte);
      }
      catch(Exception e)
      {
    	  log.error(sqlstr);
    	  log.error(e.toString());
    	  // The rollback undoes this insert and every earlier insert of this call; the
    	  // ConnectorException replaces the original exception, which only appears in the error
    	  // log.
    	  this.dbmain.getActiveConnection().rollback();
    	  throw new ConnectorException("Daten konnten nicht in Tabelle GEW gespeichert werden!");
      }
      
      //2. BET_NAT
      try
      {
    	  List<String> werte = new ArrayList<String>();
    	  // The person row reuses the participant id and history number. The SQL is built in three
    	  // pieces around the salutation, and placeholder order is kept across the pieces because
    	  // they all add to one list.
    	  sqlstr = "INSERT INTO BET_NAT VALUES (" + 
		     mBeteiligtenID + ", " +
		     mHistChrono + ", " +
		     getInt2String(antrag.getChild("angaben_person").getChild("gewa_person_anrede").getTextTrim())+ ", " +
		     getInt2String(antrag.getChild("angaben_person").getChild("gewa_person_titel").getTextTrim())+ ", " +
		     platzhalter(werte, antrag.getChild("angaben_person").getChild("gewa_person_vorname").getTextTrim())+  ", " +
		     platzhalter(werte, antrag.getChild("angaben_person").getChild("gewa_person_name").getTextTrim())+  ", " +
		     platzhalter(werte, antrag.getChild("angaben_person").getChild("gewa_person_name_zusatz").getTextTrim())+  ", " +
		     getInt2String(antrag.getChild("angaben_person").getChild("gewa_person_nachtitel").getTextTrim())+ ", ";
		     // Only gender code "1" gives the male salutation; any other value, including an empty
		     // one, gives the female one.
		     if("1".equals(antrag.getChild("angaben_person").getChild("gewa_person_geschlecht").getTextTrim())){
		    	 sqlstr += "'" + "Sehr geehrter Herr"   + "'"+  ", ";
		     } else {
		    	 sqlstr += "'" + "Sehr geehrte Frau"   + "'"+  ", ";
		     }
		     // The same gender code is also stored as a numeric column after passing
		     // getInt2String.
		     sqlstr +="''"+ ", " +
		     getInt2String(antrag.getChild("angaben_person").getChild("gewa_person_geschlecht").getTextTrim())+ ", " +
		     platzhalter(werte, antrag.getChild("angaben_person").getChild("gewa_person_geburtstname").getTextTrim())+  ", " +
		     platzhalter(werte, Helper.DatumWandelnRev(antrag.getChild("angaben_person").getChild("gewa_person_geburtsdatum").getTextTrim()))+  ", " +
		     platzhalter(werte, antrag.getChild("angaben_person").getChild("gewa_person_geburtsort").getTextTrim())+  ", " +
		     platzhalter(werte, antrag.getChild("angaben_person").getChild("gewa_person_geburtsland").getTextTrim())+  ", " +
		     getInt2String(antrag.getChild("angaben_person").getChild("gewa_person_staatsangehoerigkeit_1").getTextTrim())+ ", " +
		     getInt2String(antrag.getChild("angaben_person").getChild("gewa_person_staatsangehoerigkeit_2").getTextTrim())+ ", " +
		     platzhalter(werte, antrag.getChild("angaben_person").getChild("gewa_person_strasse").getTextTrim())+  ", " +
		     platzhalter(werte, antrag.getChild("angaben_person").getChild("gewa_person_hnr").getTextTrim())+  ", " +
		     "''"+ ", " +
		     "''"+ ", " +
		     platzhalter(werte, antrag.getChild("angaben_person").getChild("gewa_person_plz").getTextTrim())+  ", " +
		     platzhalter(werte, antrag.getChild("angaben_person").getChild("gewa_person_ort").getTextTrim())+  ", " +
		     "''"+ ", " +
		     "''"+ ", " + 
		     "''"+ ", " +
		     "''"+ ", " +
		     platzhalter(werte, antrag.getChild("angaben_person").getChild("gewa_person_telefon_vorwahl").getTextTrim())+  ", " +
		     platzhalter(werte, antrag.getChild("angaben_person").getChild("gewa_person_telefon_nummer").getTextTrim())+  ", " +
		     platzhalter(werte, antrag.getChild("angaben_person").getChild("gewa_person_fax_vorwahl").getTextTrim())+  ", " +
		     platzhalter(werte, antrag.getChild("angaben_person").getChild("gewa_person_fax_nummer").getTextTrim())+  ", " +
		     "''"+ ", " +
		     platzhalter(werte, antrag.getChild("angaben_person").getChild("gewa_person_email").getTextTrim())+  ", " +
		     "''"+ ", " +
		     getErlaubnisBenoetigt(antrag.getChild("erlaubnis").getChild("gewa_erlaubnis_erteilt_von").getTextTrim())+ ", " +
		     getErlaubnisBenoetigt(antrag.getChild("erlaubnis").getChild("gewa_erlaubnis_erteilt_von").getTextTrim())+ ", " +
		     platzhalter(werte, Helper.DatumWandelnRev(antrag.getChild("erlaubnis").getChild("gewa_erlaubnis_erteilt_am").getTextTrim()))+  ", " +
		     platzhalter(werte, antrag.getChild("erlaubnis").getChild("gewa_erlaubnis_erteilt_von").getTextTrim())+  ", " +
		     platzhalter(werte, antrag.getChild("erlaubnis").getChild("gewa_erlaubnis_erteilt_plz").getTextTrim())+  ", " +
		     platzhalter(werte, antrag.getChild("erlaubnis").getChild("gewa_erlaubnis_erteilt_ort").getTextTrim())+  ", " +
		     getAufenthBenoetigt(antrag.getChild("erlaubnis").getChild("gewa_aufenthalt_von").getTextTrim())+ ", " +
		     getAufenthBenoetigt(antrag.getChild("erlaubnis").getChild("gewa_aufenthalt_von").getTextTrim())+ ", " +
		     platzhalter(werte, Helper.DatumWandelnRev(antrag.getChild("erlaubnis").getChild("gewa_aufenthalt_am").getTextTrim()))+  ", " +
		     platzhalter(werte, antrag.getChild("erlaubnis").getChild("gewa_aufenthalt_von").getTextTrim())+  ", " +
		     platzhalter(werte, antrag.getChild("erlaubnis").getChild("gewa_aufenthalt_plz").getTextTrim())+  ", " +
		     platzhalter(werte, antrag.getChild("erlaubnis").getChild("gewa_aufenthalt_ort").getTextTrim())+  ", " +
		     "1"+ ", " +
		     platzhalter(werte, antrag.getChild("erlaubnis").getChild("gewa_aufenthalt_auflagen").getTextTrim())+  ", " +
		     getHwkBenoetigt(antrag.getChild("erlaubnis").getChild("gewa_hwk_von").getTextTrim())+ ", " +
		     getHwkBenoetigt(antrag.getChild("erlaubnis").getChild("gewa_hwk_von").getTextTrim())+ ", " +
		     platzhalter(werte, Helper.DatumWandelnRev(antrag.getChild("erlaubnis").getChild("gewa_hwk_am").getTextTrim()))+  ", " +
		     platzhalter(werte, antrag.getChild("erlaubnis").getChild("gewa_hwk_von").getTextTrim())+  ", " +
		     "''"+ ", " +
		     platzhalter(werte, antrag.getChild("erlaubnis").getChild("gewa_hwk_plz").getTextTrim())+  ", " +
		     platzhalter(werte, antrag.getChild("erlaubnis").getChild("gewa_hwk_ort").getTextTrim())+  ", " +
		     "''"+ ", " +
		     "''"+ ", " +
		     "''"+ ", " +
		     "''"+ ", " +
		     "''"+ ", " +
		     "0"+ ")";
	      log.debug(sqlstr);
	      fuehreAus(sqlstr, werte);
      }
      catch(Exception e)
      {
    	  log.error(sqlstr);
    	  log.error(e.toString());
    	  this.dbmain.getActiveConnection().rollback();
    	  throw new ConnectorException("Daten konnten nicht in Tabelle GEW gespeichert werden!");
      }
      
      //3. GEW_BET
      try
      {
    	  List<String> werte = new ArrayList<String>();
    	  // Links the business to the participant by business id, participant id and history
    	  // number; the business id is repeated in the last column.
    	  sqlstr = "INSERT INTO GEW_BET VALUES (" + 
		     mBetID + ", " +
		     mBeteiligtenID + ", " +
		     mHistChrono + ", " +
		     "1"+ ", " +
		     "0"+ ", " +
		     "0"+ ", " +
		     "1"+ ", " +
		     platzhalter(werte, Helper.DatumWandelnRev(antrag.getChild("taetigkeit").getChild("gewa_begin_taetigkeit").getTextTrim()))+  ", " +
		     "''"+ ", " +
		     "0"+ ", " +
		     "'"+ mDateNow + "'"+  ", " +
		     "''"+ ", " +
		     "0"+ ", " +
		     mBetID +
		     ")";
	      log.debug(sqlstr);
	      fuehreAus(sqlstr, werte);
      }
      catch(Exception e)
      {
    	  log.error(sqlstr);
    	  log.error(e.toString());
    	  this.dbmain.getActiveConnection().rollback();
    	  throw new ConnectorException("Daten konnten nicht in Tabelle GEW gespeichert werden!");
      }
      
      //4. GEW_BETR_ST
      try
      {
    	  List<String> werte = new ArrayList<String>();
    	  // Company-seat address row, keyed by business id and history number; it has the same
    	  // shape as the GEW_HNL and GEW_FR_BETR rows plus three extra empty text columns at the
    	  // end.
    	  sqlstr = "INSERT INTO GEW_BETR_ST VALUES (" + 
    	  mBetID + ", " +
    	  mHistChrono + ", " +
    	  "0"+ ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_unternehmenssitz_strasse").getTextTrim())+  ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_unternehmenssitz_hnr").getTextTrim())+  ", " +
    	  "''"+  ", " +
    	  "''"+  ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_unternehmenssitz_plz").getTextTrim())+  ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_unternehmenssitz_ort").getTextTrim())+  ", " +
    	  "''"+ ", " +
    	  "''"+ ", " +
    	  "''"+ ", " +
    	  "''"+ ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_unternehmenssitz_telefon_vorwahl").getTextTrim())+  ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_unternehmenssitz_telefon_nummer").getTextTrim())+  ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_unternehmenssitz_fax_vorwahl").getTextTrim())+  ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_unternehmenssitz_fax_nummer").getTextTrim())+  ", " +
    	  "''"+ ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_unternehmenssitz_email").getTextTrim())+  ", " +
    	  "''"+ ", " +
    	  "0"+ ", " +
    	  "'"+ mDateNow + "'"+  ", " +
    	  "''"+ ", " +
    	  "0"+  ", " +
    	  "''"+  ", " +
    	  "''"+  ", " +
    	  "''"+
    	  ")";
    	  log.debug(sqlstr);
    	  fuehreAus(sqlstr, werte);
      }
      catch(Exception e)
      {
    	  log.error(sqlstr);
    	  log.error(e.toString());
    	  this.dbmain.getActiveConnection().rollback();
    	  throw new ConnectorException("Daten konnten nicht in Tabelle GEW gespeichert werden!");
      }
      
      //5. GEW_HNL
      try
      {
    	  List<String> werte = new ArrayList<String>();
    	  // Main-branch address row, taken from the hauptniederlassung fields, with the same
    	  // column shape as the GEW_FR_BETR row.
    	  sqlstr = "INSERT INTO GEW_HNL VALUES (" + 
    	  mBetID + ", " +
    	  mHistChrono + ", " +
    	  "0"+ ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_hauptniederlassung_strasse").getTextTrim())+  ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_hauptniederlassung_hnr").getTextTrim())+  ", " +
    	  "''"+ ", " +
    	  "''"+ ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_hauptniederlassung_plz").getTextTrim())+  ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_hauptniederlassung_ort").getTextTrim())+  ", " +
    	  "''"+ ", " +
    	  "''"+ ", " +
    	  "''"+ ", " +
    	  "''"+ ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_hauptniederlassung_telefon_vorwahl").getTextTrim())+  ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_hauptniederlassung_telefon_nummer").getTextTrim())+  ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_hauptniederlassung_fax_vorwahl").getTextTrim())+  ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_hauptniederlassung_fax_nummer").getTextTrim())+  ", " +
    	  "''"+ ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_hauptniederlassung_email").getTextTrim())+  ", " +
    	  "''"+ ", " +
    	  "0"+ ", " +
    	  "'"+ mDateNow + "'"+  ", " +
    	  "''"+ ", " +
    	  "0"+
    	  ")";
    	  log.debug(sqlstr);
    	  fuehreAus(sqlstr, werte);
      }
      catch(Exception e)
      {
    	  log.error(sqlstr);
    	  log.error(e.toString());
    	  this.dbmain.getActiveConnection().rollback();
    	  throw new ConnectorException("Daten konnten nicht in Tabelle GEW gespeichert werden!");
      }
      
      //6. GEW_TK
      try
      {
    	  List<String> werte = new ArrayList<String>();
    	  // Only the business id is added here; the rest of the statement is appended only when an
    	  // activity key was given.
    	  sqlstr = "INSERT INTO GEW_TK VALUES (" + 
    	  mBetID + ", " ;
				// Index i holds the text of element gewa_wschluessel_(i+1).
				String[] TkSchl = new String[4];
				String TkSchBez = "";
				int mStufe = 0;
				// mStufe holds the number of the highest non-empty key among gewa_wschluessel_1
				// to gewa_wschluessel_4, or 0 if none is filled.
				for (int i = 0; i < 4; i++) {
					TkSchBez = "gewa_wschluessel_" + i + 1;
					// A missing child makes getChild return null, and the resulting
					// NullPointerException rolls back the whole transaction.
					TkSchl[i] = antrag.getChild("taetigkeit").getChild("gewa_wschluessel_" + (i + 1)).getTextTrim();
					if (!(TkSchl[i].equalsIgnoreCase(""))) {
						mStufe = i + 1;
					}
				}
				//Die Taetigkeit will geschrieben werden mit der hoechsten Stufe
				if (mStufe > 0) {
				// Example: with keys 1 and 3 filled and keys 2 and 4 empty, mStufe is 3 and only
				// key 3 is written; if no key is filled, no GEW_TK row is inserted and the partial
				// SQL is never run.
				TkSchBez = "gewa_wschluessel_"+mStufe;
				// Single quotes in the key are doubled before the key is passed to the helper
				// lookups.
				String tkSchluessel = antrag.getChild("taetigkeit").getChild(TkSchBez).getTextTrim().replace("'", "''");
				// The activity id returned by the helper goes into the SQL without quotes, while
				// the description goes in through a placeholder.
				sqlstr += this.progewerbehelper.leseTaetigkeitsID(tkSchluessel)+ ", " +
				mHistChrono + ", " +
				platzhalter(werte, this.progewerbehelper.leseTaetigkeitsBeschreibung(tkSchluessel))+  ", " +
				"1"+ ", " +
				"0"+ ", " +
				"0"+ ", " +
				"'"+ mDateNow + "'"+  ", " +
				"''"+ ", " +
				"0"+
				")";
    	  log.debug(sqlstr);
    	  // Runs only inside the mStufe branch, so an empty activity does not stop the later
    	  // inserts.
    	  fuehreAus(sqlstr, werte);
				}
      }
      catch(Exception e)
      {
    	  log.error(sqlstr);
    	  log.error(e.toString());
    	  this.dbmain.getActiveConnection().rollback();
    	  throw new ConnectorException("Daten konnten nicht in Tabelle GEW gespeichert werden!");
      }
      
      //7. GEW_FR_BETR
      try
      {
    	  List<String> werte = new ArrayList<String>();
    	  // Address row for further premises, taken from the weiterestaette fields and built in
    	  // the same column shape as the main-branch row.
    	  sqlstr = "INSERT INTO GEW_FR_BETR VALUES (" + 
    	  mBetID + ", " +
    	  mHistChrono + ", " +
    	  "0"+ ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_weiterestaette_strasse").getTextTrim())+  ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_weiterestaette_hnr").getTextTrim())+  ", " +
    	  "''"+ ", " +
    	  "''"+ ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_weiterestaette_plz").getTextTrim())+  ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_weiterestaette_ort").getTextTrim())+  ", " +
    	  "''"+ ", " +
    	  "''"+ ", " +
    	  "''"+ ", " +
    	  "''"+ ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_weiterestaette_telefon_vorwahl").getTextTrim())+  ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_weiterestaette_telefon_nummer").getTextTrim())+  ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_weiterestaette_fax_vorwahl").getTextTrim())+  ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_weiterestaette_fax_nummer").getTextTrim())+  ", " +
    	  "''"+ ", " +
    	  platzhalter(werte, antrag.getChild("anschrift").getChild("gewa_weiterestaette_email").getTextTrim())+  ", " +
    	  "''"+ ", " +
    	  "0"+ ", " +
    	  "'"+ mDateNow + "'"+  ", " +
    	  "''"+ ", " +
    	  "0"+
    	  ")";
    	  log.debug(sqlstr);
    	  fuehreAus(sqlstr, werte);
      }
      catch(Exception e)
      {
    	  log.error(sqlstr);
    	  log.error(e.toString());
    	  this.dbmain.getActiveConnection().rollback();
    	  throw new ConnectorException("Daten konnten nicht in Tabelle GEW gespeichert werden!");
      }
      
      //8. GEW_CHRONO
      try
      {
    	  List<String> werte = new ArrayList<String>();
    	  // Chrono entry for the case, with fixed event texts and the activity start date from the
    	  // application passed as a placeholder.
    	  sqlstr = "INSERT INTO GEW_CHRONO VALUES (" + 
    	  mBetID + ", " +
    	  mHistChrono + ", " +
    	  "'"+ mDateNow + "'"+  ", " +
    	  "'Anmeldung'" + ", " +
    	  "'Gewerbe-Online'" + ", " +
    	  "'ANM'" + ", " +
    	  platzhalter(werte, Helper.DatumWandelnRev(antrag.getChild("taetigkeit").getChild("gewa_begin_taetigkeit").getTextTrim()))+  ", " +
    	  "0"+ ", " +
    	  "0"+ ", " +
    	  "0"+ ", " +
    	  "''"+ ", " +
    	  "0"+
    	  ")";
    	  log.debug(sqlstr);
    	  fuehreAus(sqlstr, werte);
      }
      catch(Exception e)
      {
    	  log.error(sqlstr);
    	  log.error(e.toString());
    	  this.dbmain.getActiveConnection().rollback();
    	  throw new ConnectorException("Daten konnten nicht in Tabelle GEW gespeichert werden!");
      }
      
      //9. GEW_CHRONOSUB
      try
      {
    	  List<String> werte = new ArrayList<String>();
    	  // Sub-entry of the chrono record that stores the gewa_grund_anm text through a
    	  // placeholder.
    	  sqlstr = "INSERT INTO GEW_CHRONOSUB VALUES (" + 
    	  mBetID + ", " +
    	  mHistChrono + ", " +
    	  "1"+ ", " +
    	  "1"+ ", " +
    	  platzhalter(werte, antrag.getChild("taetigkeit").getChild("gewa_grund_anm").getTextTrim())+  ", " +
    	  "''"+
    	  ")";
    	  log.debug(sqlstr);
    	  fuehreAus(sqlstr, werte);
      }
      catch(Exception e)
      {
    	  log.error(sqlstr);
    	  log.error(e.toString());
    	  this.dbmain.getActiveConnection().rollback();
    	  throw new ConnectorException("Daten konnten nicht in Tabelle GEW gespeichert werden!");
      }
      
      //10. INET_VORGANG
      try
      {
    	  List<String> werte = new ArrayList<String>();
    	  // Records the id of the request's user for this case; the id is converted to a string
    	  // and bound as a placeholder.
    	  sqlstr = "INSERT INTO INET_VORGANG VALUES ("+ 
    	  mBetID + ", " +
    	  mHistChrono +", " +
    	  platzhalter(werte, String.valueOf(requestcontext.getXmluser().getID()))+  ", " +
    	  "0"+ ", " +
    	  "0"+ 
    	  ")";
    	  log.debug(sqlstr);
    	  fuehreAus(sqlstr, werte);	  
      }
      catch(Exception e)
      {
    	  log.error(sqlstr);
    	  log.error(e.toString());
    	  this.dbmain.getActiveConnection().rollback();
    	  throw new ConnectorException("Daten konnten nicht in Tabelle GEW gespeichert werden!");
      }
      
      // Reached only when all ten inserts have succeeded, because each failure rolls back and
      // throws before this line.
      this.dbmain.getActiveConnection().commit();
      this.dbmain.getActiveConnection().setAutoCommit(false);
      
      // Separate formats give the upload date as day.month.year and the upload time as
      // hours:minutes.
      DateFormat dfmt1 = new SimpleDateFormat("dd.MM.yyyy");
      DateFormat dfmt2 = new SimpleDateFormat("HH:mm");
      
      //Einfuegen der Antragdaten in Dom
      setBetr_id(Long.valueOf(mBetID));
      // Both new ids are stored on this object before it is passed to addAntragsElementInDom,
      // which receives this instance.
      setChrono_id(Long.valueOf(mHistChrono));
      progewerbehelper.addAntragsElementInDom(requestcontext, curElement, this, progewerbehelper.Zusatzinfosfactory());
      // The date and time each call new Date() separately, so they come from two clock readings
      // taken after the commit.
      curElement.addContent(new Element("upload_date").setText(dfmt1.format(new Date())));
      curElement.addContent(new Element("upload_time").setText(dfmt2.format(new Date())));
          
  }
  
}
