package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugBearbeitungsbogen.eItemTyp;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Helper for the ProBaug connector: writes Sollstellung and Gebühr rows and builds the
 * Bearbeitungsbogen DOM. SQL is built by concatenation; text values go through
 * Helper.StringMitApostroph, while numeric values are inserted unquoted and must be numbers.
 */
public class ProBaugHelper 
{
    private static final Logger log = Logger.getLogger(ProBaugHelper.class); 
    private DBMain dbmain = null;                 // DB-Hauptobjekt 
    private ProBaugPreferences pr = null;         // ProBaug-Parameter
    private ProBaugAllg probaugallg = null;		  // gemeinsame Methoden ProBaug
	
    /**
     * Parametertypen (das hier muss zum Inhalt der Speichertabelle 
     * passen).
     */        
    public enum eParameterTyp 
    {
            eVerfahrensstand,        // Parameter zum Verfahrensstand
            eFehlendeUnterlagen,   // Parameter zu fehlenden Unterlagen
            eStatistischeAngaben,  // Parameter zu "statistische Angaben"
            eBearbeitungsbogenAlt,   // Parameter zum alten Bearbeitungsbogen
            eBearbeitungsbogenNeu,   // Parameter zum neuen Bearbeitungsbogen
    };

    /**
     * Schreibe eine Sollstellung zum Vorgang.
     * @param vorgang     
     * @param jahr
     * @param hhstelle
     * @param kassenzeichen
     * @param gebuehrenart   
     * @param gebuehr
     * @param text   
     * @param faelligkeit  Fälligkeit im Format Anzahl/d oder Anzahl/m für Tage oder Monate, die zu heute hinzugezählt werden.
     * @throws SQLException
     */
    public void schreibeSollstellung(ProBaugVorgang vorgang, Long jahr, String hhstelle, String kassenzeichen, String gebuehrenart, String gebuehr, String text, String faelligkeit) throws SQLException
    {
       // Only a single decimal comma is accepted: "12,50" becomes "12.50". A value such as
       // "1.234,50" turns into "1.234.50" and BigDecimal throws NumberFormatException.
       // toPlainString keeps exponent notation like "1E+3" out of the SQL, since the amount is
       // inserted unquoted.
       String gebuehrWert = new BigDecimal(gebuehr.replace(",", ".").trim()).toPlainString();
       // gebuehrenart must be a plain number because it goes unquoted into BGGZ.
       String gebuehrenartWert = new BigDecimal(gebuehrenart.trim()).toPlainString();
       
       // The optional FELD30 column must stay paired with the value appended below under the same
       // VersionUpdate("2011") check. Otherwise the column and value counts differ and the INSERT
       // fails.
       String sqlstr =    "INSERT INTO BGEB (FELD1,FELD2,FELD3,FELD4,FELD5,FELD6,FELD7,FELD8,FELD9,FELD10,FELD11,FELD12,FELD13,FELD14,FELD15,FELD16" + VersionUpdate("2011",",FELD30") + ") " +
                          "VALUES (" + vorgang.getJahr().toString() + 
                          " ,'" + Helper.StringMitApostroph(vorgang.getOg()) + "'" + 
                          " ," + vorgang.getAz().toString() + ", " + 
                          leseFreieSollstellungsNummer(vorgang).toString() + "," +
                          jahr.toString() + ",'"  + Helper.StringMitApostroph(hhstelle) +  "'," +
                          "'" + Helper.StringMitApostroph(kassenzeichen) + "'"+
                          ", " + gebuehrWert + ",'" +
                          Helper.StringMitApostroph(text) + "'" +
                          ",'" + Helper.DatumWandelnRev(new Date()) +  "'" +
                          ",'" + GetFaelligkeit(faelligkeit) + "'"  +
                          ",'N','N'" +
                          ",'" + Helper.DatumWandelnRev(new Date()) +  "'" +
                          ",''" +
                          ",2"; // Datenquelle
        if (VersionUpdate("2011"))
        {
        	// 1 if the Kassenzeichen is tied to the Bauort, otherwise 0.
        	sqlstr += (pr.isKassenzeichenZuBauort() ? ",1" : ",0");
        }
        sqlstr += ")";
        
            
           log.debug(sqlstr);   
           // Both inserts run on this one statement; if the first fails, the second is not
           // reached.
           Statement stmt = dbmain.getActiveStatement();
           stmt.execute(sqlstr);
            
           // Gebühren schreiben
           if (text.length() >40) text = text.substring(0,40);  
           sqlstr =     "INSERT INTO BGGZ (FELD1,FELD2,FELD3,FELD4,FELD5,FELD6,FELD7,FELD8,FELD9,FELD10,FELD11) " +
                        "VALUES (" + vorgang.getJahr().toString() + 
                        " ,'" + Helper.StringMitApostroph(vorgang.getOg()) + "'" + 
                        " ," + vorgang.getAz().toString() + ", " + 
                        leseFreieGebuehrenNummer(vorgang).toString() + ", " + 
                        jahr.toString() + ",'"  + Helper.StringMitApostroph(hhstelle) +  "'" + 
                        ", " + gebuehrenartWert +
                        ", "+ gebuehrWert + 
                        ",'" + Helper.StringMitApostroph(text) + "'"+
                        ",'" + Helper.StringMitApostroph(kassenzeichen) + "'"+
                        ",1)";
           
           log.debug(sqlstr);      
           stmt.execute(sqlstr);
    }
    
    /**
     * Rechne die in faelligkeit übergebene Frist (Anzahl/d oder Anzahl/m für Tage oder Monate) zum aktuellen Datum hinzu
     * @param faelligkeit  Fälligkeit im Format Anzahl/d oder Anzahl/m.
     * @return String
     */
    public String GetFaelligkeit(String faelligkeit)
    {
    	log.debug("GetFaelligkeit: " + faelligkeit);
    	String ret               = "";
    	// Expects "<count>/<unit>", e.g. "14/d" gives ["14","d"]. Input without "/" makes
    	// values[1] throw ArrayIndexOutOfBoundsException, and a non-numeric count throws
    	// NumberFormatException. Any unit other than d or m (case ignored) returns "".
    	String[] values           = faelligkeit.split("/");
    	
    	if(values[1].compareToIgnoreCase("d")==0)
    	{
    		log.debug("GetFaelligkeit:  Tage : " + values[0]);
    		ret = Helper.DatumWandelnRev(Helper.DateAddDays(new Date(),Integer.parseInt(values[0])));
    	}
    	else if (values[1].compareToIgnoreCase("m")==0)
    	{
    		log.debug("GetFaelligkeit:  Monate : " + values[0]);
    		ret = Helper.DatumWandelnRev(Helper.DateAddMonth(new Date(),Integer.parseInt(values[0])));
    	}
    	return ret;
    }
	    
	/**
     * Liest den Bearbeitungsbogen des Antrags in DOM und hängt ihn als Kindelement an curElement.
	 * @param requestcontext
	 * @param vorgang
     * @param curElement
     */
    private void addBearbeitungsbogenZuAntragInDom(RequestContext requestcontext, ProBaugVorgang vorgang, Element curElement) throws Exception
    {
       log.debug("start addBearbeitungsbogenZuAntragInDom");
    	      
       // fuege Root-Element in Dom ein
       log.debug("fuege Root-Element in Dom ein");

       // in Abhängigkeit der Tabellenzusätze auf die richtigen Tabellen zugreifen
       // und die Version des Bearbeitungsbogens ermitteln
       String tabzusatz = getTabellenZusatz(vorgang);
       // Version "2" reads BG31 with the old key and version "3" reads BM6/BM5/BM1 with the new
       // key. Any other result, e.g. "" when the Vorgang has no entries, adds nothing to
       // curElement. Each call to GetBearbeitungsbogenVersion runs its queries again.
       if (GetBearbeitungsbogenVersion(vorgang, tabzusatz).compareToIgnoreCase("2")==0)
       {
    	   // Schlüssel
    	   Long st_schluessel = this.getSchluessel(vorgang, tabzusatz, eParameterTyp.eBearbeitungsbogenAlt);

    	   // Bearbeitungsbogen lesen 
    	   String sqlstr = "SELECT * FROM BG31 WHERE FELD1 = " + st_schluessel.toString() + " AND FELD45 = 1 ORDER BY FELD2";
    	   log.debug(sqlstr);
    	   Statement stmt = dbmain.getActiveStatement();
    	   ResultSet rs = stmt.executeQuery(sqlstr);


    	   // Bearbeitungsbogen  
    	   Element mainElement = new Element("bearbeitungsbogen");
    	   mainElement.addContent(new Element("version").setText(GetBearbeitungsbogenVersion(vorgang, tabzusatz)));

    	   while (rs.next()) 
    	   {
    		   log.debug("fuege Verfahrensstand-Element in Dom ein");
    		   Element chrElement = new Element("bearbeitungsbogeneintrag");
    		   // The outer trim drops the joining space when FELD4 is empty.
    		   chrElement.addContent(new Element("bezeichnung").setText((Helper.getStringValue(rs, "FELD3").trim() + ' ' + Helper.getStringValue(rs, "FELD4").trim() ).trim()));
    		   chrElement.addContent(new Element("schluessel").setText(Helper.getStringValue(rs, "FELD2").trim()));
    		   chrElement.addContent(new Element("ueberschrift").setText(Helper.getStringValue(rs, "FELD31").trim()));
    		   chrElement.addContent(new Element("janein").setText(Helper.getStringValue(rs, "FELD6").trim()));
    		   chrElement.addContent(new Element("zahl").setText(Helper.getStringValue(rs, "FELD16").trim()));
    		   chrElement.addContent(new Element("nachkomma").setText(Helper.getStringValue(rs, "FELD19").trim()));
    		   chrElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "FELD27").trim()));

    		   // Wert
    		   sqlstr = "SELECT FELD5, FELD6, FELD7 FROM BGBM" + tabzusatz  + " WHERE FELD1 = " + vorgang.getJahr().toString() + " "
    		   + " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' "
    		   + " AND FELD3 = " + vorgang.getAz().toString()
    		   + " AND FELD4 = " + Helper.getStringValue(rs, "FELD2").trim();
    		   // A second statement is used while rs is still being read. It is released on every
    		   // row, whereas stmt is released only after the loop ends.
    		   Statement stmtvalue = dbmain.getActiveStatement();
    		   ResultSet rsvalue = stmtvalue.executeQuery(sqlstr);
    		   // The default stays " " when BGBM has no row; the flags then keep their BG31
    		   // values. With a row, every flag that is not "J" is rewritten to "N".
    		   String value = " ";
    		   if (rsvalue.next()) 
    		   {
    			   // The flag checks run in order and each "J" overwrites value, so the last set
    			   // flag wins: text before nachkomma before zahl before janein. zahl and
    			   // nachkomma both read FELD6 as a long.
    			   if (chrElement.getChildText("janein").compareToIgnoreCase("J")== 0)
    			   {
    				   value = Helper.getStringValue (rsvalue, "FELD5").trim();
    			   }
    			   else
    			   {
    				   chrElement.getChild("janein").setText("N");
    			   }

    			   if (chrElement.getChildText("zahl").compareToIgnoreCase("J")== 0)
    			   {
    				   value = Helper.getLongValue(rsvalue, "FELD6").toString();
    			   }
    			   else
    			   {
    				   chrElement.getChild("zahl").setText("N");
    			   }
    			   if (chrElement.getChildText("nachkomma").compareToIgnoreCase("J")== 0)
    			   {
    				   value = Helper.getLongValue (rsvalue, "FELD6").toString();
    			   }
    			   else
    			   {
    				   chrElement.getChild("nachkomma").setText("N");
    			   }
    			   if (chrElement.getChildText("text").compareTo("J")== 0)
    			   {
    				   value = Helper.getStringValue(rsvalue, "FELD5").toString();
    			   }
    			   else
    			   {
    				   chrElement.getChild("text").setText("N");
    			   }
    		   }

    		   chrElement.addContent(new Element("value").setText(value));
    		   this.dbmain.releaseStatement(stmtvalue);
    		   mainElement.addContent(chrElement);

    	   }
    	   // fertig
    	   curElement.addContent(mainElement);                
    	   this.dbmain.releaseStatement(stmt);           
    	   log.debug("end addVerfahrensstandZuAntragInDom");
       }
       else if (GetBearbeitungsbogenVersion(vorgang, tabzusatz).compareToIgnoreCase("3")==0)
       {
    	   // Schlüssel
    	   Long st_schluessel = this.getSchluessel(vorgang, tabzusatz, eParameterTyp.eBearbeitungsbogenNeu);
    	   String sqlstr = "SELECT * FROM BM6" + tabzusatz + " WHERE FELD1 = " + st_schluessel.toString();
    	   log.debug(sqlstr);
    	   Statement stmt2 = dbmain.getActiveStatement();
    	   ResultSet rs2 = stmt2.executeQuery(sqlstr);

    	   if (rs2.next()) 
    	   {
    		   // Bearbeitungsbogen  
    		   Element bogenElement = new Element("bearbeitungsbogen");
    		   bogenElement.addContent(new Element("version").setText(GetBearbeitungsbogenVersion(vorgang, tabzusatz)));
    		   // Positional reads on SELECT * depend on the column order of BM6; the same applies
    		   // to BM5 and BM1 below.
    		   bogenElement.addContent(new Element("id").setText(Helper.getStringValue(rs2, 1).trim()));
    		   bogenElement.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs2, 2).trim()));
    		   Element abschnitte = new Element("abschnitte");
  	  		   ProBaugBearbeitungsbogen probaugbearbeitungsbogen = new ProBaugBearbeitungsbogen(dbmain, pr, vorgang);

    		   // Liste der Abschnittsids, für die der Benutzer freigegeben ist
    		   List<String> ids = probaugbearbeitungsbogen.getAbschnittIdsZuBenutzer(this.probaugallg.getAemterZuBenutzer(requestcontext));
    		   String userabschnitte = "";
    		   // Section ids are joined into an unquoted IN list, e.g. ["3","7"] gives "3, 7".
    		   // With no ids the filter is left out at line 262, so all sections of the Vorgang
    		   // are read.
    		   if (ids.size() > 0)
    		   {
    			   // zusammensetzen zu Abschnittstring
    			   Iterator<String> i = ids.iterator();
    			   while (i.hasNext()) 
    			   {
    				   String id = i.next();
    				   if (userabschnitte.compareTo("") != 0) userabschnitte += ", ";
    				   userabschnitte += id;
    			   }
    		   }

      		   // alle Abschnitte, die zum Vorgang eingetragen sind lesen
       	    	sqlstr = "SELECT DISTINCT FELD11 FROM BGBM1 WHERE FELD1 = " + vorgang.getJahr().toString() + " "
    			   + "  AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' "
    			   + "  AND FELD3 = " + vorgang.getAz().toString();
       	    	if (userabschnitte.compareTo("") != 0) sqlstr += " AND FELD11 IN (" + userabschnitte + ")";
        	    
        	    log.debug(sqlstr);
        		Statement stmt3 = dbmain.getActiveStatement();
        		ResultSet rs3 = stmt3.executeQuery(sqlstr);

      		   while (rs3.next()) 
        	   {
	    		   // Objektbogenabschnitt  
	    		   sqlstr = "SELECT * FROM BM5" + tabzusatz + " WHERE FELD1 = " + Helper.getStringValue(rs2, 1).trim()
	    		                 + " AND FELD2 = " + Helper.getStringValue(rs3, 1).trim();
	    		   log.debug(sqlstr);
	    		   Statement stmt4 = dbmain.getActiveStatement();
	    		   ResultSet rs4 = stmt4.executeQuery(sqlstr);
	    		   // Only the first BM5 row is used; sections without a BM5 row are left out of
	    		   // the DOM.
	    		   if (rs4.next())
	    		   {
		    		   Element abschnitt = new Element("abschnitt");
		    		   abschnitt.addContent(new Element("id").setText(Helper.getStringValue(rs4, 2).trim()));
		    		   abschnitt.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs4, 3).trim()));
		    		   
		    		   // Items lesen
		    		   sqlstr = "SELECT * FROM BM1" + tabzusatz  + " WHERE " 
		    		   		  +     "     FELD1 = " + Helper.getStringValue(rs4, 1).trim() 
		    		   		  + " AND FELD2 = " + Helper.getStringValue(rs4, 2).trim()
		    		   		  + " ORDER BY FELD21";
		    		   Statement stmt5 = dbmain.getActiveStatement();
		    		   ResultSet rs5 = stmt5.executeQuery(sqlstr);
		    		   while (rs5.next())
		    		   {
		    			   Element item = new Element ("item");
		    			   item.addContent(new Element("id").setText(Helper.getStringValue(rs5, 3).trim()));     // Referenzfeld
	    			       item.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs5, 4).trim()));
		    			   item.addContent(new Element("infotext").setText(Helper.getStringValue(rs5, 5).trim()));
		    			   item.addContent(new Element("setTyp").setText(Helper.getStringValue(rs5, 6).trim()));
		    			   item.addContent(new Element("sonderfunktion").setText(Helper.getStringValue(rs5, 15).trim()));
		    			   
		    			   // Wert lesen
	    			       try 
	    			       {   item.addContent(new Element("value").setText(this.getCurrentValue(st_schluessel.toString()
	    			       																			, Helper.getStringValue(rs4, 2).trim()  // Abschnitte 
	    			       						                                                    , Helper.getStringValue(rs5, 3).trim()  // Referenz in die Items
	    			       						                                                    , getItemTyp(Helper.getLongValue(rs5, 6))  // Itemtyp, um das richtige Feld mit dem Wert zu lesen
	    			       						                                                    , vorgang)));
	    			       }
	    			       catch (Exception e) 
	    			       {
	    			    	   log.error("Fehler beim Lesen des Objektbogens: " + e.toString());
	    			    	   item.addContent(new Element("value").setText(""));
	    			       }
		    			   abschnitt.addContent(item);
		    		   }
		    		   this.dbmain.releaseStatement(stmt5);
		    		   abschnitte.addContent(abschnitt);
	    		   }
	    		   this.dbmain.releaseStatement(stmt4);
        	    }
        	    this.dbmain.releaseStatement(stmt3);    	
    		   bogenElement.addContent(abschnitte);
    		   // fertig    	
    		   curElement.addContent(bogenElement); 
    	   }
    	   this.dbmain.releaseStatement(stmt2);          
    	   log.debug("end addBearbeitungsbogenZuAntragInDom");
       }
    }


    /**
     * Lese den Wert für einen Eintrag im Bearbeitungsbogen
     * @param bearbeitungsbogen
     * @param abschnitt      
     * @param id      
     * @param typ      
     * @param vorgang      
     * @return String
     * @throws Exception
     */
    private String getCurrentValue(String bearbeitungsbogen, String abschnitt, String id, eItemTyp typ, ProBaugVorgang vorgang) throws Exception
    {
    	String ret = "";
    	
        // Rows are sorted by FELD12 descending and only the first is read, so the entry with the
        // highest FELD12 is returned. With no row the result is "".
        String sqlstr =   "SELECT * FROM BGBM1 WHERE FELD1 = " + vorgang.getJahr().toString() + " "
                		+ "  AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' "
			     		+ "  AND FELD3 = " + vorgang.getAz().toString()
			     		+ " AND FELD4 = " + bearbeitungsbogen
        	     		+ " AND FELD11= " + abschnitt
			     		+ " AND FELD5 = " + id
			     		+ " ORDER BY FELD12 DESC";
        
        
        Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        if (rs.next()) 
        {
        	// je nach Typ unterscheiden
        	switch (typ)
        	{
        		case eJaNein:
        		case eCheck:
        			 // Anything other than "J" (case ignored), including an empty field, gives
        			 // "nein".
        			 if (Helper.getStringValue(rs,"FELD7").compareToIgnoreCase("J") == 0)
        			 {
        				 ret = "ja";
        			 }
        			 else
        			 {
        				 ret = "nein";
        			 }
        			 break;
        		case eText: 
        		case eCombo: 
        			ret = Helper.getStringValue(rs,"FELD7");
        			break;
        		case eZahl: 
        			ret = Helper.getIntValue(rs,"FELD8").toString();
        			break;
        		case eNachKomma: 
        			ret = Helper.getStringValue(rs,"FELD8");
        			break;
        		case eMemo: 
        		case eMemoZoom: 
        			ret = Helper.getStringValue(rs,"FELD16");
        			break;
        		case eDatum:
        			ret =  Helper.DatumWandeln(Helper.getStringValue(rs,"FELD9"));
        			break;
        		// Types without a value field, e.g. eLabel or eCommand, return "".
        		default:
        			break;
        	}
        }
        else
        {
        	// no data found
        	ret = "";
        }
        this.dbmain.releaseStatement(stmt);
        return ret;
    }
    
    /**
     * transformiere den long-Wert aus der Datenbank in die enum-eItemTyp
     * @param typ      
     * @return eItemTyp
     */
    private eItemTyp getItemTyp (Long typ) 
    {
    	// Unknown codes, including 0, fall back to eText. typ is unboxed for the comparisons, so
    	// null throws NullPointerException.
    	eItemTyp ret = eItemTyp.eText;
    	
    	if (typ == 1)  		ret = eItemTyp.eJaNein;
    	else if (typ == 2)  ret = eItemTyp.eText;
    	else if (typ == 3)  ret = eItemTyp.eZahl;
    	else if (typ == 4)  ret = eItemTyp.eNachKomma;
    	else if (typ == 5)  ret = eItemTyp.eMemo;
    	else if (typ == 6)  ret = eItemTyp.eDatum;
    	else if (typ == 7)  ret = eItemTyp.eLabel;
    	else if (typ == 8)  ret = eItemTyp.eCheck;
    	else if (typ == 9)  ret = eItemTyp.eCommand;
    	else if (typ == 10) ret = eItemTyp.eMainForm;
    	else if (typ == 11) ret = eItemTyp.eSonst;
    	else if (typ == 12) ret = eItemTyp.eCombo;
    	else if (typ == 13) ret = eItemTyp.eWebLink;
    	else if (typ == 14) ret = eItemTyp.eMemoZoom;
    	else if (typ == 15) ret = eItemTyp.eF2Fenster;
    	return ret;
    }
    
    /**
     * Ermittelt die Version des Bearbeitungsbogens: "2", wenn in der BGBM ein Eintrag
     * mit FELD4 = 0 zum Vorgang existiert, sonst "3", wenn in der BGBM1 ein Eintrag
     * zum Vorgang existiert, ansonsten "".
     * @param vorgang
     * @param tabellenzusatz
     * @return String
     * @throws SQLException
     */
    
    private String GetBearbeitungsbogenVersion (ProBaugVorgang vorgang, String tabellenzusatz) throws SQLException
    {
    	// ret holds FELD6 of the BGBM row, not just whether one exists. If that row is found but
    	// its FELD6 is 0, BGBM1 is still checked: with a BGBM1 row the result becomes "3", without
    	// one it stays "2".
    	Long ret = 0L;
    	String version = "";
    	
    	String sqlstr = "SELECT FELD6 FROM BGBM WHERE FELD1 = " + vorgang.getJahr().toString() + " "
 			     		   + " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' "
 			     		   + " AND FELD3 = " + vorgang.getAz().toString()
 			     		   + " AND FELD4 = 0";
    	if (sqlstr.compareTo("") != 0)
        {
        	log.debug(sqlstr);
        	Statement stmt = dbmain.getActiveStatement();
        	ResultSet rs = stmt.executeQuery(sqlstr);
        	if (rs.next()) 
        	{
        		ret = Helper.getLongValue(rs, 1);
        		version = "2";
        	}
        	this.dbmain.releaseStatement(stmt);
        }
        if (ret == 0)
        {	
        	sqlstr = "SELECT FELD6 FROM BGBM1 WHERE FELD1 = " + vorgang.getJahr().toString() + " "
		     		   + " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "' "
		     		   + " AND FELD3 = " + vorgang.getAz().toString();
	      	if (sqlstr.compareTo("") != 0)
	        {
	        	log.debug(sqlstr);
	        	Statement stmt = dbmain.getActiveStatement();
	        	ResultSet rs = stmt.executeQuery(sqlstr);
	        	if (rs.next()) 
	        	{
	        		ret = Helper.getLongValue(rs, 1);
	        		version = "3";
	        	}
	        	this.dbmain.releaseStatement(stmt);
	        }
        }
    	return version;
    }
    

	
}
