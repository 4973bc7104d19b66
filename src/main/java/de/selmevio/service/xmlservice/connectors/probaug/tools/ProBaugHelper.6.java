package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Builds JDOM elements for one ProBaug case from database tables; each add method appends one
 * child subtree to the given element. Keys of the case (year, og, az) are concatenated into every
 * SQL string.
 */
public class ProBaugHelper {
	private static final Logger log = Logger.getLogger(ProBaugHelper.class);
	
	private DBMain dbmain = null; 
	
	private ProBaugPreferences pr = null;
	
	/**
	 * Selects which key getSchluessel resolves; this class uses only eVerfahrensstand.
	 */
	public enum eParameterTyp {
		eVerfahrensstand,
		eFehlendeUnterlagen,
		eStatistischeAngaben,
		eBearbeitungsbogenAlt,
		eBearbeitungsbogenNeu
	}
	
	
	/**
	 * Looks up an authority by short code in BG05 and falls back to BG22 when nr is below 100. If
	 * neither query finds a row, nothing is appended.
	 */
	private void addAmtInDom(String kurz, Long nr, ProBaugVorgang vorgang, Element curElement) throws SQLException
	{
		log.debug("start addAmtInDom");
		log.debug("fuege Root-Element in Dom ein");
		
		
	    // Tabellenzusatz besorgen
	    String tabzusatz = this.getTabellenZusatz(vorgang);
		
		// The code is right-padded to 10 characters to match the fixed-width column, e.g. "AB"
		// becomes "AB" plus 8 spaces. Longer codes are not cut.
		String sqlstr = "SELECT * FROM BG05"+tabzusatz+" WHERE FELD2 = '"+ Helper.StringMitApostroph(String.format("%-10s", kurz)) +"'";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
	    ResultSet rs = stmt.executeQuery(sqlstr);  
	    // Only the first matching row is used.
	    if(rs.next()){
		    log.debug("fuege Amt-Element in Dom ein");
			Element mElement= new Element("amt");
			// SELECT * means these positions follow the table's column order; reordering BG05
			// columns shifts every field.
			mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs,1).trim()));
			mElement.addContent(new Element("kurz").setText(Helper.getStringValue(rs,2).trim()));
			mElement.addContent(new Element("behoerde").setText(Helper.getStringValue(rs,3).trim()));
			mElement.addContent(new Element("amt").setText(Helper.getStringValue(rs,4).trim()));
			mElement.addContent(new Element("str").setText(Helper.getStringValue(rs,5).trim()));
			mElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs,6).trim()));
			mElement.addContent(new Element("plz").setText(Helper.getStringValue(rs,7).trim()));
			mElement.addContent(new Element("ort").setText(Helper.getStringValue(rs,8).trim()));
			mElement.addContent(new Element("telefon").setText(Helper.getStringValue(rs,9).trim()));
			mElement.addContent(new Element("fax").setText(Helper.getStringValue(rs,10).trim()));
			mElement.addContent(new Element("email").setText(Helper.getStringValue(rs,16).trim()));
			curElement.addContent(mElement);
	    } 
		else {
			
		    // Unboxing nr throws if it is null. The chronologie caller passes 0L, so the fallback
		    // always runs there.
		    if(nr < 100)
		    {
			   	// BG22 keeps the short code in column 15 with width 4, so the element mapping
			   	// below differs from BG05.
			   	sqlstr = "SELECT * FROM BG22"+tabzusatz+" WHERE FELD15 = '"+ Helper.StringMitApostroph(String.format("%-4s", kurz)) +"'";
				log.debug(sqlstr);
				
				// Executing on the same Statement closes the previous ResultSet, which is fine
				// here because it had no row.
				rs = stmt.executeQuery(sqlstr);  
			    if(rs.next()){
				    log.debug("fuege Amt-Element in Dom ein");
					Element mElement= new Element("amt");
					mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs,1).trim()));
					mElement.addContent(new Element("kurz").setText(Helper.getStringValue(rs,15).trim()));
					mElement.addContent(new Element("behoerde").setText(Helper.getStringValue(rs,3).trim()));
					mElement.addContent(new Element("amt").setText(Helper.getStringValue(rs,4).trim()));
					mElement.addContent(new Element("str").setText(Helper.getStringValue(rs,9).trim()));
					mElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs,10).trim()));
					mElement.addContent(new Element("plz").setText(Helper.getStringValue(rs,11).trim()));
					mElement.addContent(new Element("ort").setText(Helper.getStringValue(rs,12).trim()));
					mElement.addContent(new Element("telefon").setText(Helper.getStringValue(rs,7).trim()));
					mElement.addContent(new Element("fax").setText(Helper.getStringValue(rs,8).trim()));
					mElement.addContent(new Element("email").setText(Helper.getStringValue(rs,18).trim()));
					curElement.addContent(mElement);
			    }
		    }
				
		}
		dbmain.releaseStatement( stmt );

		log.debug("end addAmtInDom");
	}
	
	

	
	private void addStrasseZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException
	{
		log.debug("start AddStrasseZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");
		
		Element strroot = new Element("strassen");

		String sqlstr = "SELECT BG08.FELD4, BAUGSTR.FELD7, BG08.FELD1, BG08.FELD2, BG08.FELD3 FROM " +
						"BAUGSTR, BG08 WHERE " +
						"BAUGSTR.FELD1 = "+ vorgang.getJahr().toString()+" "+
						" AND BAUGSTR.FELD2 = '"+ Helper.StringMitApostroph(vorgang.getOg()) + "' "+
						" AND BAUGSTR.FELD3 = "+ vorgang.getAz().toString()+
						" AND BG08.FELD1 = BAUGSTR.FELD5"+
						" AND BG08.FELD3 = BAUGSTR.FELD6";
		// Unless the preference is set, the Ortsteil must match too; with it set, a street key can
		// join several BG08 rows.
		if(!pr.isStrassenLesenOhneOrtsteil())
			sqlstr += " AND BG08.FELD2 = BAUGSTR.FELD8";
		// Sorts by street name, then house number (select positions 1 and 2).
		sqlstr += " ORDER BY 1,2";

		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);  
		Element strElement = null;
	    while(rs.next()){
	    	log.debug("fuege Strassen-Element in Dom ein");
		    strElement= new Element("strasse");
			strElement.addContent(new Element("bauort_bezeichnung").setText(this.leseBauortBezeichnung(Helper.getStringValue(rs,3).trim())));
			strElement.addContent(new Element("ortsteil_bezeichnung").setText(this.leseOrtsteilBezeichnung(Helper.getIntValue(rs, 3), Helper.getIntValue(rs,4))));
			strElement.addContent(new Element("strassen_bezeichnung").setText(Helper.getStringValue(rs,1).trim()));
			strElement.addContent(new Element("strassen_schluessel").setText(Helper.getStringValue(rs,5).trim()));
			strElement.addContent(new Element("hausnummer").setText(Helper.getStringValue(rs,2).trim()));
			
			strroot.addContent(strElement);
	    } 
		curElement.addContent(strroot); 
		dbmain.releaseStatement( stmt );
		
		log.debug("end AddStrasseZuAntragInDom");
	}
	
	
	private void addKatasterZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException
	{
		log.debug("start addKatasterZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");
		
		Element gemroot = new Element("katasterangaben");

		
		String sqlstr = "SELECT BG21.FELD2, BAUGFLUR.FELD7, BAUGFLUR.FELD8, BG21.FELD1, BG21.FELD4" +
						" FROM BAUGFLUR, BG21 WHERE " +
						"BAUGFLUR.FELD1 = "+  vorgang.getJahr().toString()+" " + 
						" AND BAUGFLUR.FELD2 = '"+ Helper.StringMitApostroph(vorgang.getOg())+"' " +  
						" AND BAUGFLUR.FELD3 = "+ vorgang.getAz().toString() + 
						" AND BG21.FELD1 = BAUGFLUR.FELD6" +
						" AND (BG21.FELD3 = BAUGFLUR.FELD5 OR BG21.FELD3 = 0)";
		log.debug(sqlstr);

		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);  
		Element gemElement = null;
	    while(rs.next()){
	    	log.debug("fuege Kataster-Element in Dom ein");
		    gemElement= new Element("kataster");
	
			// Column 4 is BG21.FELD1, the Gemarkung number.
			sqlstr = "SELECT FELD2 FROM BG21A WHERE FELD1 = '"+ Helper.StringMitApostroph(Helper.getStringValue(rs,4).trim()) +"'";
			log.debug(sqlstr);
			
			// A second statement is used because the outer ResultSet is still being read.
			Statement stmt2 = dbmain.getActiveStatement();
			ResultSet rs2 = stmt2.executeQuery(sqlstr);
		    if(rs2.next()){
				gemElement.addContent(new Element("bauort").setText(Helper.getStringValue(rs2,1).trim()));
				gemElement.addContent(new Element("bauort_bezeichnung").setText(this.leseBauortBezeichnung(Helper.getStringValue(rs2,1).trim())));
		    }
		    else {
		    	gemElement.addContent(new Element("bauort").setText(""));
		    	gemElement.addContent(new Element("bauort_bezeichnung").setText(""));
		    }
			gemElement.addContent(new Element("gemarkung_bezeichnung").setText(Helper.getStringValue(rs,1).trim()));
			gemElement.addContent(new Element("gemarkung_nr").setText(Helper.getStringValue(rs,4).trim()));
			gemElement.addContent(new Element("gemarkung_id").setText(Helper.getStringValue(rs,5).trim()));
			gemElement.addContent(new Element("flur").setText(Helper.getStringValue(rs,2).trim()));
			gemElement.addContent(new Element("flurst").setText(Helper.getStringValue(rs,3).trim()));
			
			gemroot.addContent(gemElement);
	    } 
		curElement.addContent(gemroot); 
		dbmain.releaseStatement( stmt );
		
		log.debug("end addKatasterZuAntragInDom");
	}
	
	
	private void addChronologieZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException
	{
		log.debug("start addChronologieZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");

				
		String sqlstr = "SELECT * FROM BAUT WHERE " +
		     	"     FELD1 = "+  vorgang.getJahr().toString() + " " + 
		     	" AND FELD2 = '"+ Helper.StringMitApostroph(vorgang.getOg()) + "' "+ 
		     	" AND FELD3 = "+  vorgang.getAz().toString();
		log.debug(sqlstr);
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);  
		Element mainElement = new Element("chronologie");
  
	    while(rs.next()){
	    	log.debug("fuege Chronologie-Element in Dom ein");
		    Element chrElement= new Element("chronologieeintrag");
			// SELECT * on BAUT, so fields are read by name rather than position.
			chrElement.addContent(new Element("vermerk").setText(Helper.getStringValue(rs,"FELD8").trim()));
		    	// Empfaenger ist entweder ein Amt oder ein Sachbearbeiter
		    	if(!Helper.getStringValue(rs,"FELD6").trim().isEmpty())
		    	{
				
					if(this.isEmpfaengerIsAmt(Helper.getStringValue(rs,"FELD6")))
					{
						// 0L allows the BG22 fallback in addAmtInDom.
						this.addAmtInDom(Helper.getStringValue(rs,"FELD6"), 0L, vorgang, chrElement);
					}
					else
					{
						this.addSachbearbeiterInDom(Helper.getStringValue(rs,"FELD6"),chrElement);
					}
		    	}

			this.addErgebnisartInDom(Helper.getStringValue(rs,"FELD7"),chrElement);
			
			
			
			
			// Stored dates are "yyyy.MM.dd" text and are reordered to "dd.MM.yyyy". Empty or
			// unparsable text yields an empty element, so frist is always present. The parser is
			// lenient and ignores trailing text, so out-of-range parts roll over instead of
			// failing.
			try{
				Date fristdatum = new Date();
				DateFormat dfmt = new java.text.SimpleDateFormat("yyyy.MM.dd");
				fristdatum=dfmt.parse(Helper.getStringValue(rs, "FELD10").trim());
				dfmt = new java.text.SimpleDateFormat("dd.MM.yyyy");
				chrElement.addContent(new Element("frist").setText(dfmt.format(fristdatum)));
			}
			catch (Exception e)
			{
				chrElement.addContent(new Element("frist").setText(""));
				log.debug("addChronologieZuAntragInDom (fristdatum)"+e.toString());
			}

			try{
				Date zurueckdatum = new Date();
				DateFormat dfmt = new java.text.SimpleDateFormat("yyyy.MM.dd");
				zurueckdatum=dfmt.parse(Helper.getStringValue(rs, "FELD11").trim());
				dfmt = new java.text.SimpleDateFormat("dd.MM.yyyy");
				chrElement.addContent(new Element("zurueck").setText(dfmt.format(zurueckdatum)));
			}
			catch (Exception e)
			{
				chrElement.addContent(new Element("zurueck").setText(""));
				log.debug("addChronologieZuAntragInDom (zurueckdatum)"+e.toString());
			}

			try{
				Date aktenweitergabe = new Date();
				DateFormat dfmt = new java.text.SimpleDateFormat("yyyy.MM.dd");
				aktenweitergabe=dfmt.parse(Helper.getStringValue(rs, "FELD12").trim());
				dfmt = new java.text.SimpleDateFormat("dd.MM.yyyy");
				chrElement.addContent(new Element("aktenweitergabe").setText(dfmt.format(aktenweitergabe)));
			}
			catch (Exception e)
			{
				chrElement.addContent(new Element("aktenweitergabe").setText(""));
				log.debug("addChronologieZuAntragInDom (aktenweitergabe)"+e.toString());
			}

			try{
				Date aktenrueckgabe = new Date();
				DateFormat dfmt = new java.text.SimpleDateFormat("yyyy.MM.dd");
				aktenrueckgabe=dfmt.parse(Helper.getStringValue(rs, "FELD14").trim());
				dfmt = new java.text.SimpleDateFormat("dd.MM.yyyy");
				chrElement.addContent(new Element("aktenrueckgabe").setText(dfmt.format(aktenrueckgabe)));
			}
			catch (Exception e)
			{
				chrElement.addContent(new Element("aktenrueckgabe").setText(""));
				log.debug("addChronologieZuAntragInDom (aktenrueckgabe)"+e.toString());
			}
			
			mainElement.addContent(chrElement);
	    } 
	    curElement.addContent(mainElement);
		dbmain.releaseStatement( stmt );

		log.debug("end addChronologieZuAntragInDom");
	}

	
	
	
	private void addVerfahrensstandZuAntragInDom(ProBaugVorgang vorgang, Element curElement) throws SQLException {
		log.debug("start addVerfahrensstandZuAntragInDom TEST");
		log.debug("fuege Root-Element in Dom ein");
		
		String tabzusatz = this.getTabellenZusatz(vorgang);

		Long vs_schluessel = this.getSchluessel(vorgang, tabzusatz, eParameterTyp.eVerfahrensstand);
		

		// Only steps with FELD44 = 1 are listed, in FELD2 order. Positions: 1 = FELD2 (step key),
		// 2 = FELD3.
		String sqlstr = "SELECT FELD2, FELD3, FELD4, FELD6, FELD16, FELD27, FELD19, FELD33 FROM BG57"+tabzusatz+" WHERE FELD1 = "+ vs_schluessel + 
						" AND FELD44 = 1 ORDER BY FELD2";
		
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr); 
		
		Element mainElement = new Element("verfahrensstand");
		while(rs.next()){
			log.debug("fuege Verfahrensstand-Element in Dom ein");
			Element chrElement= new Element("verfahrensstandeintrag");
			//Bezeichnung
			String VerfahrensBezeichnung = "";
			// For "um" and "pl" only FELD3 is shown. Otherwise FELD3 and FELD4 are joined by a
			// space, which stays trailing when FELD4 is empty.
			if (((tabzusatz.compareToIgnoreCase("um")==0) ||
					(tabzusatz.compareToIgnoreCase("pl")==0) )) 
			{
				VerfahrensBezeichnung = Helper.getStringValue(rs, "FELD3").trim();
			} 
			else 
			{
				VerfahrensBezeichnung = Helper.getStringValue(rs, "FELD3").trim();
				VerfahrensBezeichnung = VerfahrensBezeichnung + ' ' + Helper.getStringValue(rs, "FELD4").trim();
			}
			
			chrElement.addContent(new Element("bezeichnung").setText(VerfahrensBezeichnung));
			//Werte
			if (((tabzusatz.compareToIgnoreCase("um")==0) ||
				(tabzusatz.compareToIgnoreCase("pl")==0) )) 
			{
				// nur der juengste Eintrag (hoechstes FELD5) wird gelesen
				sqlstr = "SELECT FELD8, FELD9, FELD7 FROM BGVSDAT WHERE " +
	        			"    FELD1 = "+  vorgang.getJahr().toString()+" "+
	        			" AND FELD2 = '"+ Helper.StringMitApostroph(vorgang.getOg())+"' " +
	        			" AND FELD3 = "+  vorgang.getAz().toString()+
	        			" AND FELD4 = "+ Helper.getLongValue(rs, 1)+
	        			" AND FELD5 = (SELECT MAX(FELD5) FROM BGVSDAT WHERE" +
	        			"              FELD1 = "+  vorgang.getJahr().toString()+" "+
	        			"              AND FELD2 = '"+ Helper.StringMitApostroph(vorgang.getOg())+"' " +
	        			"              AND FELD3 = "+  vorgang.getAz().toString()+
	        			"              AND FELD4 = "+ Helper.getLongValue(rs, 1)+")";
			}
			else
			{
				// Without ORDER BY, the row taken below is the first the database returns when
				// several match.
				sqlstr = "SELECT FELD5, FELD6, FELD7, FELD8, FELD9, FELD10 FROM BGVS WHERE " +
				"    FELD1 = "+  vorgang.getJahr().toString()+" "+
				" AND FELD2 = '"+ Helper.StringMitApostroph(vorgang.getOg())+"' " +
				" AND FELD3 = "+  vorgang.getAz().toString()+
				" AND FELD4 = "+ Helper.getLongValue(rs, 1);
			}
	    	
			Statement stmtvalue = dbmain.getActiveStatement();
			ResultSet rsvalue = stmtvalue.executeQuery(sqlstr);
			// Only the first value row counts. Without one, the entry has only a bezeichnung.
			if(rsvalue.next()){
				try{
					Date datum1 = new Date();
					DateFormat dfmt = new java.text.SimpleDateFormat("yyyy.MM.dd");
					datum1 = dfmt.parse(Helper.getStringValue(rsvalue, 3).trim());
					dfmt = new java.text.SimpleDateFormat("dd.MM.yyyy");
					chrElement.addContent(new Element("wert1").setText(dfmt.format(datum1)));
				}
				catch (Exception e)
				{
					// wert1 falls back to text when column 3 is not a date. If the step's column 2
					// is "J", column 1 is shown as Ja or Nein; otherwise it is shown raw.
					if (Helper.getStringValue(rs, 2).trim().compareToIgnoreCase("J")==0)
					{
						if (Helper.getStringValue(rsvalue, 1).trim().compareToIgnoreCase("J")==0)
							chrElement.addContent(new Element("wert1").setText("Ja"));
						else
							chrElement.addContent(new Element("wert1").setText("Nein"));
					}
					else 
					{
						chrElement.addContent(new Element("wert1").setText(Helper.getStringValue(rsvalue, 1).trim()));
					}
					
					log.debug("addVerfahrensstandZuAntragInDom (wert1)"+e.toString());
				}

				try{
					Date datum2 = new Date();
					DateFormat dfmt = new java.text.SimpleDateFormat("yyyy.MM.dd");
					datum2 = dfmt.parse(Helper.getStringValue(rsvalue, 4).trim());
					dfmt = new java.text.SimpleDateFormat("dd.MM.yyyy");
					chrElement.addContent(new Element("wert2").setText(dfmt.format(datum2)));
				}
				catch (Exception e)
				{
					log.debug("addVerfahrensstandZuAntragInDom (wert2)"+e.toString());
				}

				try{
					Date datum3 = new Date();
					DateFormat dfmt = new java.text.SimpleDateFormat("yyyy.MM.dd");
					datum3 = dfmt.parse(Helper.getStringValue(rsvalue, 5).trim());
					dfmt = new java.text.SimpleDateFormat("dd.MM.yyyy");
					chrElement.addContent(new Element("wert3").setText(dfmt.format(datum3)));
				}
				catch (Exception e)
				{
					log.debug("addVerfahrensstandZuAntragInDom (wert3)"+e.toString());
				}

				try{
					Date datum4 = new Date();
					DateFormat dfmt = new java.text.SimpleDateFormat("yyyy.MM.dd");
					datum4 = dfmt.parse(Helper.getStringValue(rsvalue, 6).trim());
					dfmt = new java.text.SimpleDateFormat("dd.MM.yyyy");
					chrElement.addContent(new Element("wert4").setText(dfmt.format(datum4)));
				}
				catch (Exception e)
				{
					log.debug("addVerfahrensstandZuAntragInDom (wert4)"+e.toString());
				}
			}
			// Released per step, while the outer statement stays open until the loop ends.
			dbmain.releaseStatement( stmtvalue );
			
			mainElement.addContent(chrElement);
		} 
		curElement.addContent(mainElement);
		dbmain.releaseStatement( stmt );

		log.debug("end addVerfahrensstandZuAntragInDom");
		
	}
	
}
