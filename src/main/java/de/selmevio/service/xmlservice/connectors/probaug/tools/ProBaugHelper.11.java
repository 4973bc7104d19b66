package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Each lookup reads a table whose name is a fixed prefix plus getTabellenZusatz(product). Every
 * SQL value comes from int parameters or the control value.
 */
public class ProBaugHelper
{
	private static final Logger log = Logger.getLogger(ProBaugHelper.class);

	private DBMain	 dbmain 	= null;


	/**
	 * This returns a single setting from the BG18 table for the given keys, kzog and control
	 * value. The value is returned as text, in the form the switch below chooses.
	 */
	public String GetWertAusVKZSteuerung(int kz1, int kz2, int kz3, int kzog, int product, eSteuerung esteuerung) throws Exception
	{
		log.debug("start GetWertAusVKZSteuerung");
		
		String sqlstr;
		
		String tname = "BG18" + getTabellenZusatz(product);

		// the most specific key combination wins; less specific rows only apply if no more specific row exists
		sqlstr = "SELECT * FROM " + tname + " WHERE ";
		// Rows are ranked by specificity: an exact (kz1, kz2, kz3) row, then a (kz1, kz2) row with
		// FELD3 = 0, then a kz1-only row with FELD2 = FELD3 = 0. Each lower tier is admitted only
		// if the NOT EXISTS checks find no row in a higher tier. For example, with keys 5/3/7 and
		// rows 5/3/7, 5/3/0 and 5/0/0, only 5/3/7 is returned; if it is removed, 5/3/0 is
		// returned.
		sqlstr += "(FELD1 = " + kz1 + " AND FELD2 = " + kz2 + " AND FELD3 = " + kz3 + " AND FELD4 = " + esteuerung.getValue() + " AND FELD2 <> 0 AND FELD3 <> 0" + " AND FELD8 = " + kzog + ")";
		// Because each tier requires its key fields to be nonzero, a zero key can never match a
		// more specific row. With kz2 = 0, only the kz1-only row can match.
		sqlstr += " OR (FELD1 = " + kz1 + " AND FELD2 = " + kz2 + " AND FELD4 = " + esteuerung.getValue() + " AND FELD2 <> 0 AND FELD3 = 0" + " AND FELD8 = " + kzog + " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tname + " B"; 
		sqlstr += " WHERE B.FELD1 = " + kz1 + " AND B.FELD2 = " + kz2 + " AND B.FELD3 = " + kz3 + " AND B.FELD4 = " + esteuerung.getValue() + " AND B.FELD8 = "  + kzog + " AND B.FELD2 <> 0 AND B.FELD3 <> 0))";
		sqlstr += " OR (FELD1 = " + kz1+ " AND FELD4 = " + esteuerung.getValue() + " AND FELD8 = " + kzog + " AND FELD2 = 0 AND FELD3 = 0" + " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tname + " C";
		sqlstr += " WHERE C.FELD1 = " + kz1 + " AND C.FELD2 = " + kz2 + " AND C.FELD3 = " + kz3 + " AND C.FELD4 = " + esteuerung.getValue() + " AND C.FELD8 = "  + kzog + " AND C.FELD2 <> 0 AND C.FELD3 <> 0)";
		sqlstr += " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tname + " D";
		sqlstr += " WHERE D.FELD1 = " + kz1 + " AND D.FELD2 = " + kz2 + " AND D.FELD4 = " + esteuerung.getValue() + " AND D.FELD8 = "  + kzog + " AND D.FELD2 <> 0 AND D.FELD3 = 0))";
		
				
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		String ret = "";
		
		// Only the first row is read. Several rows in the same tier are returned in database
		// order, because there is no ORDER BY. With no matching row, the result is the empty
		// string.
		if ( rs.next() )
		{
			// The control value chooses the result column: FELD5 holds integers, FELD9 holds
			// doubles and FELD6 holds strings. Unlisted values fall back to FELD6.
			switch ( esteuerung.getValue() )
			{
			case 1:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				// For control value 1, a stored 0 is reported as "-1".
				if (Integer.parseInt(ret) == 0)
					ret ="-1";
				break;
				
			case 2:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;
				
			case 3:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;
				
			case 4:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;
				
			case 5:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;
				
			case 6:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;
				
			case 7:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;

			case 8:
				ret = Helper.getStringValue(rs, "FELD6");
				break;

			case 10:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;
				
			case 11:
				ret = Helper.getStringValue(rs, "FELD6");
				break;
				
			case 13:
				ret = Helper.getStringValue(rs, "FELD6");
				break;
				
			case 14:
				ret = Helper.getStringValue(rs, "FELD6");
				break;
				
			case 16:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;
				
			case 17:
				ret = Helper.getDoubleValue(rs, "FELD9").toString();
				break;
				
			case 18:
				ret = Helper.getDoubleValue(rs, "FELD9").toString();
				break;
				
			case 19:
				ret = Helper.getDoubleValue(rs, "FELD9").toString();
				break;
				
			case 20:
				ret = Helper.getDoubleValue(rs, "FELD9").toString();
				break;
				
			case 30:
				ret = Helper.getStringValue(rs, "FELD6");
				break;
				
			case 31:
				ret = Helper.getStringValue(rs, "FELD6");
				break;
		
			case 32:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;
				
			case 33:
				ret = Helper.getStringValue(rs, "FELD6");
				break;
				
			case 34:
				ret = Helper.getStringValue(rs, "FELD6");
				// This maps "1" to "J". Every other value, including null, becomes "N".
				ret = "1".equals(ret) ? "J" : "N";
				break;
				
			case 35:
				ret = Helper.getStringValue(rs, "FELD6");
				ret = "1".equals(ret) ? "J" : "N";
				break;
			
			case 36:
				ret = Helper.getStringValue(rs, "FELD6");
				ret = "1".equals(ret) ? "J" : "N";
				break;
			
			case 37:
				ret = Helper.getStringValue(rs, "FELD6");
				ret = "1".equals(ret) ? "J" : "N";
				break;
				
			case 38:
				ret = Helper.getStringValue(rs, "FELD6");
				ret = "1".equals(ret) ? "J" : "N";
				break;
				
			case 39:
				ret = Helper.getStringValue(rs, "FELD6");
				ret = "1".equals(ret) ? "J" : "N";
				break;
				
			case 40:
				ret = Helper.getIntValue(rs, "FELD5").toString();
				break;
				
			default:
				ret = Helper.getStringValue(rs, "FELD6");
			}
		}
		
		// The statement is handed back to dbmain only after the result has been read.
		dbmain.releaseStatement(stmt);
		log.debug("end GetWertAusVKZSteuerung");
		return ret;
	}

	/**
	 * This returns a single setting from the OBJ22 table. It uses four keys, with FELD5 holding
	 * the control value. Listed control values read the integer in FELD6, and all others read the
	 * string in FELD7.
	 */
	public String GetWertAusOKZAltSteuerung(int kz1, int kz2, int kz3, int kz4, int product, eSteuerung esteuerung) throws Exception
	{
		log.debug("start GetWertAusVKZSteuerung");
		String sqlstr;
		
		new ProBaugHelperClasses().Ergebnisartfactory();
		
		String tName = "OBJ22" + getTabellenZusatz(product);

		// the most specific key combination wins; less specific rows only apply if no more specific row exists
		sqlstr = "SELECT * FROM " + tName + " WHERE ";
		// Five tiers apply: all four keys, then three keys with FELD4 = 0, then two keys, then kz1
		// only, then the all-zero row. The all-zero row matches any keys and is the last fallback.
		// Each tier repeats the NOT EXISTS checks for every higher tier, so a new tier must
		// exclude all tiers above it.
		sqlstr += "(FELD1 = " + kz1 + " AND FELD2 = " + kz2 + " AND FELD3 = " + kz3 + " AND FELD4 = " + kz4 + " AND FELD5 = " + esteuerung.getValue() + " AND FELD1 <> 0 AND FELD2 <> 0 AND FELD3 <> 0 AND FELD4 <> 0)";
		sqlstr += " OR (FELD1 = " + kz1 + " AND FELD2 = " + kz2 + " AND FELD3 = " + kz3 + " AND FELD5 = " + esteuerung.getValue() + " AND FELD1 <> 0 AND FELD2 <> 0 AND FELD3 <> 0 AND FELD4 = 0" + " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " B";
		sqlstr += " WHERE B.FELD1 = " + kz1 + " AND B.FELD2 = " + kz2 + " AND B.FELD3 = " + kz3 + " AND B.FELD4 = " + kz4 + " AND B.FELD5 = " + esteuerung.getValue() + " AND B.FELD1 <> 0 AND B.FELD2 <> 0 AND B.FELD3 <> 0 AND B.FELD4 <> 0))";
		sqlstr += " OR (FELD1 = " + kz1 + " AND FELD2 = " + kz2 + " AND FELD5 = " + esteuerung.getValue() + " AND FELD1 <> 0 AND FELD2 <> 0 AND FELD3 = 0 AND FELD4 = 0" + " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " C";
		sqlstr += " WHERE C.FELD1 = " + kz1 + " AND C.FELD2 = " + kz2 + " AND C.FELD3 = " + kz3 + " AND C.FELD5 = " + esteuerung.getValue() + " AND C.FELD1 <> 0 AND C.FELD2 <> 0 AND C.FELD3 <> 0 AND C.FELD4 = 0)";
		sqlstr += " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " D";
		sqlstr += " WHERE D.FELD1 = " + kz1 + " AND D.FELD2 = " + kz2 + " AND D.FELD3 = " + kz3 + " AND D.FELD4 = " + kz4 + " AND D.FELD5 = " + esteuerung.getValue() + " AND D.FELD1 <> 0 AND D.FELD2 <> 0 AND D.FELD3 <> 0 AND D.FELD4 <> 0))";
		sqlstr += " OR (FELD1 = " + kz1 + " AND FELD5 = " + esteuerung.getValue() + " AND FELD1 <> 0 AND FELD2 = 0 AND FELD3 = 0 AND FELD4 = 0" + " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " E";
		sqlstr += " WHERE E.FELD1 = " + kz1 + " AND E.FELD2 = " + kz2 + " AND E.FELD3 = " + kz3 + " AND E.FELD4 = " + kz4 + " AND E.FELD5 = " + esteuerung.getValue() + " AND E.FELD1 <> 0 AND E.FELD2 <> 0 AND E.FELD3 <> 0 AND E.FELD4 <> 0)";
		sqlstr += " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " F";
		sqlstr += " WHERE F.FELD1 = " + kz1 + " AND F.FELD2 = " + kz2 + " AND F.FELD3 = " + kz3 + " AND F.FELD5 = " + esteuerung.getValue() + " AND F.FELD1 <> 0 AND F.FELD2 <> 0 AND F.FELD3 <> 0 AND F.FELD4 = 0)";
		sqlstr += " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " G";
		sqlstr += " WHERE G.FELD1 = " + kz1 + " AND G.FELD2 = " + kz2 + " AND G.FELD5 = " + esteuerung.getValue() + " AND G.FELD1 <> 0 AND G.FELD2 <> 0 AND G.FELD3 = 0 AND G.FELD4 = 0))";
		sqlstr += " OR (FELD1 = 0 AND FELD2 = 0 AND FELD3 = 0 AND FELD4 = 0" + " AND FELD5 = " + esteuerung.getValue() + " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " H";
		sqlstr += " WHERE H.FELD1 = " + kz1 + " AND H.FELD2 = " + kz2 + " AND H.FELD3 = " + kz3 + " AND H.FELD4 = " + kz4 + " AND H.FELD5 = " + esteuerung.getValue() + " AND H.FELD1 <> 0 AND H.FELD2 <> 0 AND H.FELD3 <> 0 AND H.FELD4 <> 0)";
		sqlstr += " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " I";
		sqlstr += " WHERE I.FELD1 = " + kz1 + " AND I.FELD2 = " + kz2 + " AND I.FELD3 = " + kz3 + " AND I.FELD5 = " + esteuerung.getValue() + " AND I.FELD1 <> 0 AND I.FELD2 <> 0 AND I.FELD3 <> 0 AND I.FELD4 = 0)";
		sqlstr += " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " J";
		sqlstr += " WHERE J.FELD1 = " + kz1 + " AND J.FELD2 = " + kz2 + " AND J.FELD5 = " + esteuerung.getValue() + " AND J.FELD1 <> 0 AND J.FELD2 <> 0 AND J.FELD3 = 0 AND J.FELD4 = 0)";
		sqlstr += " AND NOT EXISTS";
		sqlstr += " (SELECT FELD1 FROM " + tName + " K";
		sqlstr += " WHERE K.FELD1 = " + kz1 + " AND K.FELD5 = " + esteuerung.getValue() + " AND K.FELD1 <> 0 AND K.FELD2 = 0 AND K.FELD3 = 0 AND K.FELD4 = 0))";
		
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		String ret = "";
		
		if ( rs.next() )
		{
			switch ( esteuerung.getValue() )
			{
			
			case 1:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			case 2:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			case 16:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			case 21:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			case 22:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			case 40:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			case 41:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			case 42:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			case 43:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			case 44:
				ret = Helper.getIntValue(rs, "FELD6").toString();
				break;
				
			default:
				ret = Helper.getStringValue(rs, "FELD7");
			}
		}
			
		dbmain.releaseStatement(stmt);
		log.debug("end GetWertAusVKZSteuerung");
		return ret;
	}

}
