package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Builds lookup lists and reads control values from the database. dbmain, pr and probaugallg start
 * as null and must be assigned before the methods that use them run.
 */
public class ProBaugHelper {
    private static final Logger log = Logger.getLogger (ProBaugHelper.class);

    private DBMain dbmain = null;
    private ProBaugPreferences pr = null;
    private ProBaugAllg probaugallg = null;

    /**
     * Looks up a value in the table named OBJ22VS plus the product suffix, matching the four keys,
     * the control type and the sequence number. Returns "" when no row applies.
     */
    public String GetWertAusOKZNeuSteuerung(int kz1, int kz2, int kz3, int kz4, int lfdnr, int product, eSteuerung esteuerung) throws Exception {
    	log.debug("start GetWertAusVKZSteuerung");
    	new ProBaugHelperClasses().Ergebnisartfactory();
    	
    	// The most specific key combination wins; less specific levels only apply when no more specific row exists
    	String tname = "OBJ22VS" + getTabellenZusatz(product);
        // Every branch also requires FELD5 to equal the control type and FELD6 to equal lfdnr, so
        // levels compete only within one control type and sequence number. A 0 in a row's key
        // column marks that position as unspecified, which is why the keyed branches require
        // non-zero values.
        String sqlstr = "SELECT * FROM " + tname 
					    		+ " WHERE (FELD1 = " + kz1 + " AND FELD2 = " + kz2 + " AND FELD3 = " + kz3 + " AND FELD4 = " + kz4 + " AND FELD5 = " + esteuerung.getValue() + " AND FELD6 = " + lfdnr + " AND FELD1 <> 0 AND FELD2 <> 0 AND FELD3 <> 0 AND FELD4 <> 0)";
        // Second level: the first three keys match and the row's FELD4 is 0. The NOT EXISTS drops
        // this row whenever a row matching all four non-zero keys exists.
        sqlstr = sqlstr + " OR (FELD1 = " + kz1 + " AND FELD2 = " + kz2 + " AND FELD3 = " + kz3 +                " AND FELD5 = " + esteuerung.getValue() + " AND FELD6 = " + lfdnr + " AND FELD1 <> 0 AND FELD2 <> 0 AND FELD3 <> 0 AND FELD4 = 0 AND NOT EXISTS (SELECT FELD1 FROM " + tname + " B WHERE B.FELD1 = " + kz1 + " AND B.FELD2 = " + kz2 + " AND B.FELD3 = " + kz3 + " AND B.FELD4 = " + kz4 + " AND B.FELD5 = " + esteuerung.getValue() + " AND B.FELD6 = " + lfdnr + " AND B.FELD1 <> 0 AND B.FELD2 <> 0 AND B.FELD3 <> 0 AND B.FELD4 <> 0))";
        // Third level: rows keyed only on FELD1 and FELD2, dropped when a three-key or four-key
        // row matches. Example: keys 5,7,9,4 with rows (5,7,9,3) and (5,7,0,0) give no four-key or
        // three-key match, so (5,7,0,0) is returned.
        sqlstr = sqlstr + " OR (FELD1 = " + kz1 + " AND FELD2 = " + kz2 +                                                                " AND FELD5 = " + esteuerung.getValue() + " AND FELD6 = " + lfdnr + " AND FELD1 <> 0 AND FELD2 <> 0 AND FELD3 = 0 AND FELD4 = 0 AND NOT EXISTS (SELECT FELD1 FROM " + tname + " C WHERE C.FELD1 = " + kz1 + " AND C.FELD2 = " + kz2 + " AND C.FELD3 = " + kz3 +                        " AND C.FELD5 = " + esteuerung.getValue() + " AND C.FELD6 = " + lfdnr + " AND C.FELD1 <> 0 AND C.FELD2 <> 0 AND C.FELD3 <> 0 AND C.FELD4 = 0) AND NOT EXISTS (SELECT FELD1 FROM " + tname + " D WHERE D.FELD1 = " + kz1 + " AND D.FELD2 = " + kz2 + " AND D.FELD3 = " + kz3 + " AND D.FELD4 = " + kz4 + " AND D.FELD5 = " + esteuerung.getValue() + " AND D.FELD6 = " + lfdnr + " AND D.FELD1 <> 0 AND D.FELD2 <> 0 AND D.FELD3 <> 0 AND D.FELD4 <> 0))";
        // Fourth level: rows keyed only on FELD1, used only when none of the three more specific
        // levels has a matching row.
        sqlstr = sqlstr + " OR (FELD1 = " + kz1 +                                                                                                                           " AND FELD5 = " + esteuerung.getValue() + " AND FELD6 = " + lfdnr + " AND FELD1 <> 0 AND FELD2 = 0 AND FELD3 = 0 AND FELD4 = 0 AND NOT EXISTS (SELECT FELD1 FROM " + tname + " E WHERE E.FELD1 = " + kz1 + " AND E.FELD2 = " + kz2 + " AND E.FELD3 = " + kz3 + " AND E.FELD4 = " + kz4 + " AND E.FELD5 = " + esteuerung.getValue() + " AND E.FELD6 = " + lfdnr + " AND E.FELD1 <> 0 AND E.FELD2 <> 0 AND E.FELD3 <> 0 AND E.FELD4 <> 0) AND NOT EXISTS (SELECT FELD1 FROM " + tname + " F WHERE F.FELD1 = " + kz1 + " AND F.FELD2 = " + kz2 + " AND F.FELD3 = " + kz3 + " AND F.FELD5 = " + esteuerung.getValue() + " AND F.FELD6 = " + lfdnr + " AND F.FELD1 <> 0 AND F.FELD2 <> 0 AND F.FELD3 <> 0 AND F.FELD4 = 0) AND NOT EXISTS (SELECT FELD1 FROM " + tname + " G WHERE G.FELD1 = " + kz1 + " AND G.FELD2 = " + kz2 +                         " AND G.FELD5 = " + esteuerung.getValue() + " AND G.FELD6 = " + lfdnr + " AND G.FELD1 <> 0 AND G.FELD2 <> 0 AND G.FELD3 = 0 AND G.FELD4 = 0))";
        // Last level: the row with all four keys 0 is the default for this control type and
        // sequence number, used only when no keyed row matches.
        sqlstr = sqlstr + " OR (FELD1 = 0 AND FELD2 = 0 AND FELD3 = 0 AND FELD4 = 0 AND FELD5 = " + esteuerung.getValue() + " AND FELD6 = " + lfdnr + " AND NOT EXISTS (SELECT FELD1 FROM " + tname + " H WHERE H.FELD1 = " + kz1 + " AND H.FELD2 = " + kz2 + " AND H.FELD3 = " + kz3 + " AND H.FELD4 = " + kz4 + " AND H.FELD5 = " + esteuerung.getValue() + " AND H.FELD6 = " + lfdnr + " AND H.FELD1 <> 0 AND H.FELD2 <> 0 AND H.FELD3 <> 0 AND H.FELD4 <> 0) AND NOT EXISTS (SELECT FELD1 FROM " + tname + " I WHERE I.FELD1 = " + kz1 + " AND I.FELD2 = " + kz2 + " AND I.FELD3 = " + kz3 + " AND I.FELD5 = " + esteuerung.getValue() + " AND I.FELD6 = " + lfdnr + " AND I.FELD1 <> 0 AND I.FELD2 <> 0 AND I.FELD3 <> 0 AND I.FELD4 = 0) ";
        sqlstr = sqlstr + "AND NOT EXISTS (SELECT FELD1 FROM " + tname + " J WHERE J.FELD1 = " + kz1 + " AND J.FELD2 = " + kz2 +                                                                                                " AND J.FELD5 = " + esteuerung.getValue() + " AND J.FELD6 = " + lfdnr + " AND J.FELD1 <> 0 AND J.FELD2 <> 0 AND J.FELD3 = 0 AND J.FELD4 = 0) AND NOT EXISTS (SELECT FELD1 FROM " + tname + " K WHERE K.FELD1 = " + kz1 +                                                                                                                           " AND K.FELD5 = " + esteuerung.getValue() + " AND K.FELD6 = " + lfdnr + " AND K.FELD1 <> 0 AND K.FELD2 = 0 AND K.FELD3 = 0 AND K.FELD3 = 0))";

        log.debug(sqlstr);        	
    	Statement stmt = dbmain.getActiveStatement();
        ResultSet rs = stmt.executeQuery(sqlstr);
        
        String ret = "";
        // Only the first row is read. Rows that tie on the same level come in no set order, so the
        // database decides which one wins. With no row the result is "".
        if (rs.next()) {
        	// The listed control types return the integer in FELD7 as decimal text. Every other
        	// type reads the text in FELD8.
        	switch (esteuerung.getValue()) {
	    	case 1:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	case 2:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	case 16:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	case 21:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	case 22:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	case 40:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	case 41:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	case 42:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	case 43:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	case 44:
	    		ret = (Helper.getIntValue(rs,"FELD7")).toString();
	    		break;
	    	default:
	    		ret = Helper.getStringValue(rs,"FELD8");
	    		break;
        	}
        }

        dbmain.releaseStatement(stmt);
        log.debug("end GetWertAusVKZSteuerung");
        return ret;
    }
    
    /**
     * Returns the FELD3 values of the media folder tree items as a comma-separated list. Returns
     * "" when no tree id is found or any exception occurs; exceptions are only logged at debug
     * level.
     */
    public String GetDefMedienordner(int jahr, String og, long az, int product) {
	    log.debug ("start GetDefMedienordner");

	    String medienbaumid = "";
	    String sqlstr = "";
	    String tabbaum = "";
	    String ret = "";
	    
	    try {
	        Statement stmt = dbmain.getActiveStatement();
	        // "OBJB" in any case, with jahr from 101 to 113, reads the object key tables.
	        // Everything else reads four keys from BAUG.
	        if ((og.equalsIgnoreCase("OBJB")) && ((jahr >= (int)101) && (jahr <= (int)113))) {
	    		int kz1 = 0;
	    		int kz2 = 0;
	    		int kz3 = 0;
	    		int kz4 = 0;
	    		// From 102 on, the table suffix comes from jahr - 100; for example, jahr 105 uses
	    		// getTabellenZusatz(5). For 101 the code reads OBJ01BL instead, whose keys sit in
	    		// FELD2, FELD9, FELD10 and FELD11, and these go through the Alt lookup.
	    		if (jahr > 101) {
	    	        sqlstr = "SELECT * FROM OBJ01KZVS" + ProBaugHelper.getTabellenZusatz((jahr - 100)) + " WHERE FELD1 = " + az;
	    		} else {
	    			sqlstr = "SELECT * FROM OBJ01BL WHERE FELD1 = " + az;
	    		}
		        log.debug (sqlstr);		        
		        ResultSet rs = stmt.executeQuery (sqlstr);
	
		        // Without a matching row, medienbaumid stays "" and the tree query below is
		        // skipped.
		        if (rs.next ()) {
		        	if (jahr > 101) {
		    			kz1 = Helper.getIntValue(rs, "FELD2");
		    			kz2 = Helper.getIntValue(rs, "FELD3");
		    			kz3 = Helper.getIntValue(rs, "FELD4");
		    			kz4 = Helper.getIntValue(rs, "FELD5");
				        medienbaumid = GetWertAusOKZNeuSteuerung(kz1, kz2, kz3, kz4, 1, product, eSteuerung.eKZSTRGMedienordnerbaum);
		    		} else {
		    			kz1 = Helper.getIntValue(rs, "FELD2");
		    			kz2 = Helper.getIntValue(rs, "FELD9");
		    			kz3 = Helper.getIntValue(rs, "FELD10");
		    			kz4 = Helper.getIntValue(rs, "FELD11");
				        medienbaumid = GetWertAusOKZAltSteuerung(kz1, kz2, kz3, kz4, product, eSteuerung.eKZSTRGMedienordnerbaum);
		    		}
		        }
		        tabbaum = "MEDIENORDNERBAUMOBJITEM";
	        } else {
	        	int va = 0;
	        	int vh = 0;
	        	int vm = 0;
	        	int kzog = 0;
		        sqlstr = "SELECT * FROM BAUG WHERE FELD1 = " + jahr + " AND FELD2 = ? AND FELD3 = " + az;
		        log.debug (sqlstr);
		        PreparedStatement pstmt = stmt.getConnection().prepareStatement(sqlstr);
		        pstmt.setString(1, og);
		        ResultSet rs = pstmt.executeQuery ();
		        // Without a BAUG row, all four keys stay 0 for the lookup.
		        if (rs.next ()) {
		        	va = Helper.getIntValue(rs,"FELD6");
		        	vh = Helper.getIntValue(rs,"FELD7");
		        	vm = Helper.getIntValue(rs,"FELD8");
		        	kzog = Helper.getIntValue(rs,"FELD29");
		        }
		        pstmt.close();
		        medienbaumid = GetWertAusVKZSteuerung(va, vh, vm, kzog, product, eSteuerung.eKZSTRGMedienordnerbaum);
		        tabbaum = "MEDIENORDNERBAUMVGITEM";
	        }
	        
	        // A blank tree id skips the query and leaves the result "".
	        if (!medienbaumid.trim().equalsIgnoreCase("")) {
	        	// Items come ordered by FELD4, then FELD3, which sets the order of the returned
	        	// list.
	        	sqlstr = "SELECT * FROM " + tabbaum + " WHERE FELD1 = " + product + " AND FELD2 = ? ORDER BY FELD4, FELD3";
	        	log.debug(sqlstr);
	        	PreparedStatement pstmt2 = stmt.getConnection().prepareStatement(sqlstr);
	        	pstmt2.setString(1, medienbaumid.trim());
	        	ResultSet rs2 = pstmt2.executeQuery ();
	        	ret = "";
	        	while (rs2.next()) {
	        		// Each value gets a leading ", " that is cut off afterwards. Values 12 and 15
	        		// build ", 12, 15" and return "12, 15".
	        		ret = ret + ", " + Helper.getIntValue(rs2, "FELD3");
	        	}
	        	ret = ((ret.trim() != "") ? ret.substring(2).trim() : ret.trim());
	        	pstmt2.close();
	        	dbmain.releaseStatement (stmt);
	        }
		} catch (Exception e) {
			log.debug ("Medienordner konnte nicht ermittelt werden");
			log.debug (e.toString ());
		}
	    
		log.debug ("end GetDefMedienordner");
		return ret;
	}
    
    /**
     * Appends one item per BG08 row, with id, text and zusatz taken from FELD3, FELD4 and FELD5,
     * sorted by FELD4.
     */
    public void leseStrassen(RequestContext requestcontext, Element curElement) throws SQLException {
    	
    	log.debug ("start leseStrassen");
        
        String sqlstr = "SELECT * FROM BG08 ";
        
        // Without a request parameter every row is listed. With one, rows are limited to the
        // Bauort id, and also to the Ortsteil id unless the preference allows reading streets
        // without Ortsteil.
        if (requestcontext.getParameter() != null && requestcontext.getParameter().compareToIgnoreCase("") != 0) {
        	sqlstr = sqlstr + " WHERE FELD1 = " + getBauortIdFromRequestContext(requestcontext);
        	if (!pr.isStrassenLesenOhneOrtsteil()) {
        		sqlstr = sqlstr + " AND FELD2 = " + getOrtsteilIdFromRequestContext(requestcontext);
        	}
        }
        
        sqlstr = sqlstr + " ORDER BY FELD4";
        
        log.debug (sqlstr);
            
        Statement stmt = dbmain.getActiveStatement();
            
        ResultSet rs = stmt.executeQuery (sqlstr);

        // The first row is consumed here, so the loop below starts at the second row. A blank item
        // with empty id, text and zusatz comes before it, and that blank item is added only when
        // at least one row exists. An empty result adds no items at all.
        if (rs.next ()) {
            Element mElement = new Element("item");
            Element colElement = new Element("id");
            colElement.setText("");
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText("");
            mElement.addContent(colElement);

            colElement = new Element("zusatz");
            colElement.setText("");
            mElement.addContent(colElement);

            curElement.addContent(mElement);
            
            mElement = new Element("item");
            colElement = new Element("id");
            colElement.setText(Helper.getStringValue(rs, "FELD3"));
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText(Helper.getStringValue(rs, "FELD4"));
            mElement.addContent(colElement);

            colElement = new Element("zusatz");
            colElement.setText(Helper.getStringValue(rs, "FELD5"));
            mElement.addContent(colElement);            	
            	
            curElement.addContent(mElement);
        }
            
        while (rs.next ()) {        	
            Element mElement = new Element("item");
            Element colElement = new Element("id");
            colElement.setText(Helper.getStringValue(rs, "FELD3"));
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText(Helper.getStringValue(rs, "FELD4"));
            mElement.addContent(colElement);
                
            colElement = new Element("zusatz");
            colElement.setText(Helper.getStringValue(rs, "FELD5"));
            mElement.addContent(colElement);
                
            curElement.addContent(mElement);
        }
            
        dbmain.releaseStatement(stmt);
        
        log.debug ("end leseStrassen");
    }

    public void leseGemarkungen(RequestContext requestcontext, Element curElement) throws SQLException {
    	
    	log.debug ("start leseGemarkungen");
        
        String sqlstr = "SELECT * FROM BG21";
        	        
        if (requestcontext.getParameter() != null && requestcontext.getParameter().compareToIgnoreCase("") != 0) {
        	Long bauort = getBauortIdFromRequestContext(requestcontext);
        	// A Bauort id of 0 or less leaves the list unfiltered.
        	if (bauort > 0) {
        		sqlstr = sqlstr + " WHERE FELD1 IN (SELECT FELD1 FROM BG21A WHERE FELD2 = " + bauort + ")";
        	}
        }
        
        sqlstr = sqlstr + " ORDER BY FELD2";
            
        log.debug (sqlstr);
            
        Statement stmt = dbmain.getActiveStatement();
            
        ResultSet rs = stmt.executeQuery (sqlstr);

        // Same pattern as the street list: a blank item comes before the first row, and nothing is
        // added when BG21 returns no rows.
        if (rs.next ()) {
            Element mElement = new Element("item");
            Element colElement = new Element("id");
            colElement.setText("");
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText("");
            mElement.addContent(colElement);

            curElement.addContent(mElement);

            mElement = new Element("item");
            colElement = new Element("id");
            colElement.setText(Helper.getStringValue(rs, "FELD1"));
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText(Helper.getStringValue(rs, "FELD2"));
            mElement.addContent(colElement);

            curElement.addContent(mElement);
        }
            
        while (rs.next ()) {        	
            Element mElement = new Element("item");
            Element colElement = new Element("id");
            colElement.setText(Helper.getStringValue(rs, "FELD1"));
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText(Helper.getStringValue(rs, "FELD2"));
            mElement.addContent(colElement);
                
            curElement.addContent(mElement);
        }
            
        dbmain.releaseStatement(stmt);
        
        log.debug ("end leseGemarkungen");
    }

    public void leseSachgebiete(RequestContext requestcontext, Element curElement) throws Exception {
    	
    	log.debug ("start leseSachgebiete");
        
		String sg_user = probaugallg.getSachgebieteZuBenutzer(requestcontext);
    	
        // Only rows with FELD4 = 1 are offered.
        String sqlstr = "SELECT * FROM BG24 WHERE FELD4 = 1 ";
            
        // An empty string from getSachgebieteZuBenutzer means no restriction. Otherwise it is
        // inserted verbatim as the IN list, so it must be a comma-separated list of FELD1 values.
        if (sg_user.compareTo("") != 0) {
        	sqlstr = sqlstr + " AND FELD1 IN (" + sg_user + ")";
        }
        
        sqlstr = sqlstr + " ORDER BY FELD2";

        log.debug (sqlstr);
            
        Statement stmt = dbmain.getActiveStatement();
            
        ResultSet rs = stmt.executeQuery (sqlstr);

        if (rs.next ()) {
            Element mElement = new Element("item");
            Element colElement = new Element("id");
            colElement.setText("");
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText("");
            mElement.addContent(colElement);

            curElement.addContent(mElement);
            
            mElement = new Element("item");
            colElement = new Element("id");
            colElement.setText(Helper.getStringValue(rs, "FELD1"));
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText(Helper.getStringValue(rs, "FELD2"));
            mElement.addContent(colElement);

            curElement.addContent(mElement);
        }
            
        while (rs.next ()) {
        	log.debug ("lesen");
            Element mElement = new Element("item");
            Element colElement = new Element("id");
            colElement.setText(Helper.getStringValue(rs, "FELD1"));
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText(Helper.getStringValue(rs, "FELD2"));
            mElement.addContent(colElement);
                
            curElement.addContent(mElement);
        }
            
        dbmain.releaseStatement(stmt);
        
        log.debug ("end leseSachgebiete");
    }

    public ProBaugHelperClasses.Ergebnisart leseErgebnisart(String kuerzel) throws SQLException {
    	
    	log.debug ("start leseErgebnisarten");
        
    	ProBaugHelperClasses.Ergebnisart ergebnisart = new ProBaugHelperClasses().Ergebnisartfactory();
    	
        String sqlstr = "SELECT * FROM BG56 WHERE FELD1 = ?";
        
        log.debug (sqlstr);
            
        Statement stmt = dbmain.getActiveStatement();
            
        PreparedStatement pstmt = stmt.getConnection().prepareStatement(sqlstr);
        pstmt.setString(1, kuerzel);
        ResultSet rs = pstmt.executeQuery ();

        // With no matching row, the object from the factory is returned unfilled.
        if (rs.next ()) {
            ergebnisart.setKuerzel(Helper.getStringValue(rs, "FELD1"));
            ergebnisart.setBezeichnung(Helper.getStringValue(rs, "FELD2"));
            // The flag is true only for "J", in either case; any other value gives false.
            ergebnisart.setKonzentrationswirkung(Helper.getStringValue(rs, "FELD3").compareToIgnoreCase("J") == 0);
        }
            
        pstmt.close();
        dbmain.releaseStatement(stmt);
        
        log.debug ("end leseErgebnisarten");
        
        return ergebnisart;
    }
    
    public void leseErgebnisarten(RequestContext requestcontext, Element curElement) throws SQLException {
    	
    	log.debug ("start leseErgebnisarten");
    	    	
        // Only rows with FELD4 = 1 are listed, sorted by FELD2. A blank item comes before the
        // first row, as in the other lists.
        String sqlstr = "SELECT * FROM BG56 WHERE FELD4 = 1 ORDER BY FELD2";
        
        log.debug (sqlstr);
            
        Statement stmt = dbmain.getActiveStatement();
            
        ResultSet rs = stmt.executeQuery (sqlstr);

        if (rs.next ()) {
            Element mElement = new Element("item");
            Element colElement = new Element("id");
            colElement.setText("");
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText("");
            mElement.addContent(colElement);

            curElement.addContent(mElement);
            
            mElement = new Element("item");
            colElement = new Element("id");
            colElement.setText(Helper.getStringValue(rs, "FELD1"));
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText(Helper.getStringValue(rs, "FELD2"));
            mElement.addContent(colElement);

            curElement.addContent(mElement);
        }
            
        while (rs.next ()) {
        	log.debug ("lesen");
            Element mElement = new Element("item");
            Element colElement = new Element("id");
            colElement.setText(Helper.getStringValue(rs, "FELD1"));
            mElement.addContent(colElement);

            colElement = new Element("text");
            colElement.setText(Helper.getStringValue(rs, "FELD2"));
            mElement.addContent(colElement);
                
            curElement.addContent(mElement);
        }
            
        dbmain.releaseStatement(stmt);
        
        log.debug ("end leseErgebnisarten");
    }
}
