package de.selmevio.service.xmlservice.connectors.probaug.tools;
import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class ProBaugHelper {
	private static final Logger log = Logger.getLogger(ProBaugHelper.class);
	
	private DBMain dbmain = null;
	private ProBaugPreferences pr = null;
	
	
	// True if every character of str is a digit (also for an empty string)
	public static boolean isNumeric(String str) {
		for (char c : str.toCharArray()) {
			if (!Character.isDigit(c)) return false;
		}
		return true;
	}

	/**
	 * Turns a numeric text into an SQL literal. Null gives the literal null, which never equals a
	 * column value, so the query finds no row. Surrounding blanks are trimmed, and anything but
	 * digits is rejected (signs, decimal points and inner blanks too), so only digits reach the
	 * SQL text.
	 */
	private static String numericLiteral(String value) throws SQLException {
		if (value == null) {
			return "null";
		}
		String trimmed = value.trim();
		// The empty check is needed because isNumeric accepts an empty string.
		if (trimmed.isEmpty() || !isNumeric(trimmed)) {
			throw new SQLException("Invalid numeric value: " + value);
		}
		return trimmed;
	}

	private enum eVerfahren {
		eProAlle, 
		eProBAUG, 
		eProWP, 
		eProDENKMAL,
		eProORDNUNG,
		eProBRANDSCHUTZ, 
		eProPLANUNG, 
		eProWASSER, 
		eProABFALL,
		eProLANDSCHAFT,
		eProUMWELT
		};
	/** *********************************************************** **
	 ** Verfahrenszuordnung
	 ** *********************************************************** **/
	public String GetVerfahren(String Jahr, String Og, String Az) throws SQLException {
		String ret;
		String sqlstr;

		// With no matching BAUGPROD row, the result stays 1. Otherwise it is column 4 of the first
		// row.
		ret = "1";

		sqlstr = "SELECT * FROM BAUGPROD WHERE FELD1 = " + numericLiteral(Jahr) + " " + " AND FELD2 = '"
				+ Helper.StringMitApostroph(Og) + "' " + " AND FELD3 = " + numericLiteral(Az);
		
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.getStringValue(rs, 4);
		}
		dbmain.releaseStatement(stmt);
		return ret;
	}
	
	/**
	 * Same lookup with typed keys. A null Jahr or Az throws NullPointerException before any query
	 * runs.
	 */
	public Integer GetVerfahren(Integer Jahr, String Og, Long Az) throws SQLException {
		Integer ret;
		String sqlstr;

		ret = 1;

		sqlstr = "SELECT * FROM BAUGPROD WHERE FELD1 = " + Jahr.toString() + " " + " AND FELD2 = '"
				+ Helper.StringMitApostroph(Og) + "' " + " AND FELD3 = " + Az.toString();
		
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.getIntValue(rs, 4);
		}
		dbmain.releaseStatement(stmt);
		return ret;
	}		
	
	private String GetAktenPlanNr(String Jahr, String Og, String Az) throws SQLException {
		String ret;
		String sqlstr;

		// Returns an empty string when there is no row. Otherwise it returns column 7 of the first
		// BAUGPROD row matching the key and the Aktenplan group.
		ret = "";

		sqlstr = "SELECT * FROM BAUGASTPARA WHERE FELD1 = " + numericLiteral(Jahr) + " " + " AND FELD2 = '"
				+ Helper.StringMitApostroph(Og) + "' " + " AND FELD3 = " + numericLiteral(Az) + " AND FELD6 = "
				+ pr.getAktenplanGruppe();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.getStringValue(rs, 7);
		}
		dbmain.releaseStatement(stmt);
		return ret;
	}
	
	public String GetFachsschaleByAz(Integer jahr,String og,Long az) throws SQLException {
		log.debug("start GetFachsschaleByAz");
		String ret;
		String sqlstr;

		ret = "";

		sqlstr = "SELECT * FROM BAUGPROD WHERE FELD1 = " + jahr + " " + " AND FELD2 = '"
				+ Helper.StringMitApostroph(og) + "' " + " AND FELD3 = " + az;
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.Fachschale(Helper.getIntValue(rs, 4));
		}
		dbmain.releaseStatement(stmt);
		log.debug("Fachschale " + ret);
		return ret;
	}
	
	public String GetFachsschaleByDMSId(String DMSId) throws SQLException {
		log.debug("start GetFachsschaleByDMSId");
		Integer jahr=0;
		String og = "";
		Long az = 0L;
		String ret;
		String sqlstr;
		
		sqlstr = "SELECT * FROM MEDAZFILE WHERE FELD21 = '"
				+ Helper.StringMitApostroph(DMSId) + "'";
		log.debug(sqlstr);
		
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		// Columns 1 to 3 of the first MEDAZFILE row give Jahr, Og and Az. They are copied out
		// before the statement is released, so the second query does not use the first result set.
		// Both branches release the first statement.
		if (rs.next()) {
			jahr = Helper.getIntValue(rs, 1);
			og = Helper.getStringValue(rs,2);
			az = Helper.getLongValue(rs, 3);
			
			dbmain.releaseStatement(stmt);

			ret = "";

			sqlstr = "SELECT * FROM BAUGPROD WHERE FELD1 = " + jahr + " " + " AND FELD2 = '"
					+ Helper.StringMitApostroph(og) + "' " + " AND FELD3 = " + az;
			log.debug(sqlstr);
			stmt = dbmain.getActiveStatement();
			rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				ret = Helper.Fachschale(Helper.getIntValue(rs, 4));
			}
			dbmain.releaseStatement(stmt);
			log.debug("Fachschale " + ret);
		}
		else {
			dbmain.releaseStatement(stmt);
			ret = "";
		}
		return ret;
	}

	public String GetFachsschaleByProbaugId(String ProbaugId) throws SQLException {
		log.debug("start GetFachsschaleByDMSId");
		Integer jahr;
		String og ;
		Long az ;
		String ret;
		String sqlstr;
		
		// Fixed-width id: chars 0-3 Jahr, 4-7 Og, 8-22 Az (15 digits). An id shorter than 23
		// characters throws StringIndexOutOfBoundsException, and non-digit fields throw
		// NumberFormatException.
		jahr = Integer.parseInt(ProbaugId.substring(0, 4));
		og = ProbaugId.substring(4, 8);
		az = Long.parseLong(ProbaugId.substring(8, 23));

		ret = "";

		sqlstr = "SELECT * FROM BAUGPROD WHERE FELD1 = " + jahr + " " + " AND FELD2 = '"
				+ Helper.StringMitApostroph(og) + "' " + " AND FELD3 = " + az;
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.Fachschale(Helper.getIntValue(rs, 4));
		}
		dbmain.releaseStatement(stmt);
		log.debug("Fachschale " + ret);
		return ret;
	}

	public String GetDocDateByProbaugId(String ProbaugId) throws SQLException {
		log.debug("start GetDocDateByProbaugId");
		Integer jahr;
		String og ;
		Long az ;
		Integer nr ;
		Integer lfdnr ;
		String ret;
		String sqlstr;
		
		jahr = Integer.parseInt(ProbaugId.substring(0, 4));
		og = ProbaugId.substring(4, 8);
		az = Long.parseLong(ProbaugId.substring(8, 23));
		// The id continues with chars 23-28 Nr and 29-34 Lfdnr, so it needs at least 35
		// characters. For example, 2020, ABCD, 15-digit Az, 000003, 000001.
		nr = Integer.parseInt(ProbaugId.substring(23,29));
		lfdnr = Integer.parseInt(ProbaugId.substring(29,35));

		ret = "";

		sqlstr = "SELECT * FROM MEDAZFILE WHERE FELD1 = " + jahr + " "
				+ " AND FELD2 = '" + Helper.StringMitApostroph(og) + "' "
				+ " AND FELD3 = " + az + " AND FELD4 = " + nr + " AND FELD5 = " + lfdnr;
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			// Column 10 of the first MEDAZFILE row goes through DatumWandeln. Without a row the
			// result is an empty string.
			ret = Helper.DatumWandeln(Helper.getStringValue(rs, 10));
		}
		dbmain.releaseStatement(stmt);
		log.debug("DocDatum " + ret);
		return ret;
	}

	public enum eParameterTyp {
		eVerfahrensstand,
		eFehlendeUnterlagen,
		eStatistischeAngaben,
		eBearbeitungsbogenAlt,
		eBearbeitungsbogenNeu
	}

	/**
	 * Each constant carries a fixed code with gaps (12, 15, 23, 24 and 26-29 are unused). Use
	 * getValue, not ordinal, and keep existing codes unchanged when adding constants.
	 */
	public enum eSteuerung {
		eKZSTRGBearbeitungsbogen(1),
		eKZSTRGAntragsSteuerNr(2),
		eKZSTRGFehlendeUnterlagen(3),
		eKZSTRGVerfahrensprüfung(4),
		eKZSTRGStatAngaben(5),
		eKZSTRGVerfahrensstand(6),
		eKZSTRGTechAngaben(7),
		eKZSTRGOSCITemplate(8),
		eKZSTRGOSCIProcessClass(9),
		eKZSTRGBescheinigungen(10),
		eKZSTRGLabelBetriebssitz(11),
		eKZSTRGGUV(13),
		eKZSTRGGEW(14),
		eKZSTRGStartformular(16),
		eKZSTRGGebuehr1(17),
		eKZSTRGGebuehr2(18),
		eKZSTRGGebuehr3(19),
		eKZSTRGGebuehr4(20),
		eKZSTRGAdresse1(21),
		eKZSTRGAdresse2(22),
		eKZSTRGBezObjNr(25), 
		eKZSTRGObjBez1(30), 
		eKZSTRGObjBez2(31), 
		eKZSTRGObjUebLage(32), 
		eKZSTRGObjBST(33), 
		eKZSTRGChkLstFortschrUeberIst(34), 
		eKZSTRGOnlineUser(35), 
		eKZSTRGAntragstellerAusblenden(36),
		eKZSTRGKatasterangabenEinblenden(37), 
		eKZSTRGBearbeitungsbogenEinblenden(38),
		eKZSTRGStrassenangabenAusblenden(39),
		eKZSTRGMedienordnerbaum(40),
		eKZSTRGBAVerfahrensart(41),
		eKZSTRGBAVorhaben(42),
		eKZSTRGBAVorhabenmerkmal(43),
		eKZSTRGBASachgebiet(44);

		eSteuerung(int value) {
			this.value = value;
		}

		final int value;

		public int getValue() {
			return value;
		}
	}
}
