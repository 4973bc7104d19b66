package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.util.DateDiff;
import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProBaugHelper {
	
	private static final Logger log = Logger.getLogger(ProBaugHelper.class);
	
	private DBMain dbmain = null;
	private ProBaugPreferences pr = null;
	
	public void deleteMediaFile( RequestContext requestcontext, Element curElement ) throws Exception {
		dbmain.getActiveConnection().setAutoCommit(false);
		
		Element info = getInfoElement( requestcontext );
		Long az = Long.parseLong(info.getAttribute("az").getValue().trim());
		String og = info.getAttribute("og").getValue().trim();
		Long jahr = Long.parseLong(info.getAttribute("jahr").getValue().trim());
		Long grp = Long.parseLong(info.getAttribute("grp").getValue().trim());
		Long nr = Long.parseLong(info.getAttribute("nr").getValue().trim());
		
		ProBaugVorgang vorgang = new ProBaugVorgang( dbmain, az, og, jahr );
		
		String sqlstr = "DELETE FROM MEDAZFILE WHERE FELD1 = " + jahr.toString();
		sqlstr += " AND ";
		sqlstr += "FELD2 = '" + Helper.StringMitApostroph(og) + "' AND ";
		sqlstr += "FELD3 = " + az.toString() + " AND ";
		sqlstr += "FELD4 = " + grp + " AND ";
		sqlstr += "FELD5 = " + nr;
		
		try {
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			stmt.execute(sqlstr);
			
			sqlstr = "SELECT COUNT(*) FROM MEDAZFILE "; 
			sqlstr	+= " WHERE FELD1 = " + jahr.toString() + " AND ";
			sqlstr += "FELD2 = '" + Helper.StringMitApostroph(og) + "' AND ";
			sqlstr += "FELD3 = " + az.toString() + " AND ";
			sqlstr += "FELD4 = " + grp ;
			log.debug(sqlstr);
			stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if ( rs.next() ){
				if ( Helper.getLongValue(rs, 1) == 0 ){
					log.debug("Es wurden keine Medien mehr in dieser Gruppe gefunden MEDAZ kann auch gelöscht werden");
					sqlstr = "DELETE FROM MEDAZ WHERE FELD1 = " + jahr.toString();
					sqlstr += " AND ";
					sqlstr += "FELD2 = '" + Helper.StringMitApostroph(og) + "' AND ";
					sqlstr += "FELD3 = " + az.toString() + " AND ";
					sqlstr += "FELD4 = " + grp ;
					log.debug(sqlstr);
					stmt = dbmain.getActiveStatement();
					stmt.execute(sqlstr);
				}else{
					log.debug("(Count != 0) Es wurden noch Medien in dieser Gruppe gefunden MEDAZ darf nicht gelöscht werden");
				}
			} else{
				log.debug("Es wurden noch Medien in dieser Gruppe gefunden MEDAZ darf nicht gelöscht werden");
			}
			dbmain.releaseStatement(stmt);	
		} catch (Exception e) {
			log.info(sqlstr);
			log.info(e.toString());
			dbmain.getActiveConnection().rollback();
			throw new Exception("Fehler in computeDeleteFile!"); 
		}
		
		dbmain.getActiveConnection().commit();
		dbmain.getActiveConnection().setAutoCommit(false);

		Element root = new Element("deleteMediaFile");
		root.addContent(new Element("name").setText("deletefile"));
		
		curElement.addContent(root);
	}
	
	private String CreateMediaPath(ProBaugVorgang vorgang, Integer mediengruppe, Integer mediennummer, Boolean shortpath, Boolean createpath) throws Exception {
		log.debug("In CreateMediaPath");
		String ret = "";
		log.debug("1");
		if ( ! shortpath ){
			ret = pr.getMediaPath() + File.separator + vorgang.getJahr().toString() + File.separator;				
		}else{
			ret = vorgang.getJahr().toString() + File.separator;
		}
		log.debug("2 " +  ret);
		FileUtil fileutil = new FileUtil( ret,
				pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
				pr.getLmCompatibility(), pr.getSmbHostname(),
				pr.isIgnoreCifs(), pr.isIgnoreResolveOrder() );		
		log.debug("3 " +  ret);
		try {
			fileutil.checkDir( ret, createpath, pr.getLmCompatibility() );
		} catch (Exception e) {
			log.debug(e.getMessage());
		}		
		log.debug("4 " +  ret);
		ret += vorgang.getJahr().toString();
		log.debug("5 " +  ret);
		if ( Helper.isNumeric(vorgang.getOg()) ){
			DecimalFormat nf = new DecimalFormat( "0000" );			
			ret += nf.format(Long.parseLong(vorgang.getOg()));
		}else{
			if ( vorgang.getOg().trim().compareTo("~") == 0 ){
				ret +="0000";
			}else if ( vorgang.getOg().trim().compareTo("INET") == 0 ){
				ret +="INET";
			}else if (  Helper.isNumeric( vorgang.getOg().substring(0, 1) ) ){
				if ( vorgang.getOg().charAt(1) == '-' || vorgang.getOg().charAt(2) == '-'  ){
					Integer year = 0;
					Integer month = 0;
					try {
							if ( vorgang.getOg().charAt(1) == '-'  ){
								year = Integer.parseInt(vorgang.getOg().substring(0, 1) );
								month = Integer.parseInt(vorgang.getOg().substring(2) );
							}else{
								year = Integer.parseInt(vorgang.getOg().substring(0, 2) );
								month = Integer.parseInt(vorgang.getOg().substring(3) );								
							}
							if ( month > 0 &&  month <=12 ){
								Calendar startDate = Calendar.getInstance();
								Calendar endDate = Calendar.getInstance();									
								SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");
								Date date = dateFormat.parse("00.00.0000");
								startDate.setTime( date );
								date = dateFormat.parse( "01." + String.format("%02d", month) +  "." + String.format("%04d", year));
								endDate.setTime( date );
								DateDiff datediff = new DateDiff( startDate, endDate );
								datediff.calculateDifference();
								ret += String.valueOf(datediff.getDayOnly() + 1065);												
							}else{
								ret += String.format("%-4s", vorgang.getOg());
							}
					} catch (Exception e) {
						ret += String.format("%-4s", vorgang.getOg());
					}
				}else{
					ret += String.format("%-4s", vorgang.getOg());
				}												
			}else{
				ret += String.format("%-4s", vorgang.getOg());								
			}
		}
		log.debug("6 " +  ret);		
		ret += vorgang.getAz().toString() + File.separator;				
		log.debug("7 " +  ret);		
		fileutil.checkDir(ret,createpath, pr.getLmCompatibility() );
		ret += mediengruppe.toString() + File.separator;
		log.debug("8 " +  ret);		
		fileutil.checkDir(ret,createpath, pr.getLmCompatibility() );
		ret += mediennummer.toString() + File.separator;
		log.debug("9 " +  ret);		
		fileutil.checkDir(ret,createpath, pr.getLmCompatibility() );
		log.debug("Ende CreateMediaPath");
		return ret;
	}
	
	public Integer leseFreieMedienNummer(ProBaugVorgang vorgang ) throws SQLException{
		Integer ret = 1;
		String sqlstr = "SELECT MAX(FELD4) FROM MEDAZ ";
		sqlstr +=	" WHERE FELD1 = " +  vorgang.getJahr().toString() + " AND FELD2 ='" + 
				Helper.StringMitApostroph(vorgang.getOg()) + "'" + " AND FELD3 = " + vorgang.getAz().toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if( rs.next() ){
			ret = Helper.getIntValue(rs, 1) + 1;
		}
		dbmain.releaseStatement(stmt);
		
		return ret;
	}
	
	public Integer leseFreieMedAzFileNummer( ProBaugVorgang vorgang, Long mediennr ) throws SQLException{
		Integer ret = 1;
		String sqlstr = "SELECT MAX(FELD5) FROM MEDAZFILE ";
		sqlstr +=	" WHERE FELD1 = " +  vorgang.getJahr().toString() + " AND FELD2 ='" + 
				Helper.StringMitApostroph(vorgang.getOg()) + "'" + " AND FELD3 = " + vorgang.getAz().toString() + 
				" AND FELD4 = " + mediennr.toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if( rs.next() ){
			ret = Helper.getIntValue(rs, 1) + 1;
		}
		dbmain.releaseStatement(stmt);
		
		return ret;
	}
	
	public Integer leseFreieSollstellungsNummer(ProBaugVorgang vorgang) throws SQLException{
		Integer ret = 1;
		String sqlstr = "SELECT MAX(FELD4) FROM BGEB ";
		sqlstr +=	" WHERE FELD1 = " +  vorgang.getJahr().toString() + " AND FELD2 ='" + 
				Helper.StringMitApostroph(vorgang.getOg()) + "'" + " AND FELD3 = " + vorgang.getAz().toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if( rs.next() ){
			ret = Helper.getIntValue(rs, 1) + 1;
		}
		dbmain.releaseStatement(stmt);
		
		return ret;
	}
	
	public Integer leseFreieGebuehrenNummer(ProBaugVorgang vorgang) throws SQLException{
		Integer ret = 1;
		String sqlstr = "SELECT MAX(FELD4) FROM BGGZ ";
		sqlstr +=	" WHERE FELD1 = " +  vorgang.getJahr().toString() + " AND FELD2 ='" + 
				Helper.StringMitApostroph(vorgang.getOg()) + "'" + " AND FELD3 = " + vorgang.getAz().toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if( rs.next() ){
			ret = Helper.getIntValue(rs, 1) + 1;
		}
		dbmain.releaseStatement(stmt);
		
		return ret;
	}
	
	public Long leseFreieBeteiligungsnummer( ProBaugVorgang vorgang, boolean nurAmt ) throws SQLException{
		Long ret = 1L;
		String sqlstr = "SELECT MAX(FELD4) FROM BAUT2 ";
		sqlstr +=	" WHERE FELD1 = " +  vorgang.getJahr().toString() + " AND FELD2 ='" + 
				Helper.StringMitApostroph(vorgang.getOg()) + "'" + " AND FELD3 = " + vorgang.getAz().toString();
		if ( nurAmt ){
			ret = 101L;
			sqlstr += " AND FELD4 >= 100";
		}
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);		
		if( rs.next() ){
			ret = Helper.getLongValue(rs, 1) + 1;
		}
		dbmain.releaseStatement(stmt);
		
		return ret;
	}
	
	public Long leseFreieInternetBeteiligungsnummer( ProBaugVorgang vorgang ) throws SQLException{
		Long ret = 1L;
		String sqlstr = "SELECT MAX(FELD4) FROM INETBET ";
		sqlstr +=	" WHERE FELD1 = " +  vorgang.getJahr().toString() + " AND FELD2 ='" + 
				Helper.StringMitApostroph(vorgang.getOg()) + "'" + " AND FELD3 = " + vorgang.getAz().toString();		
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);		
		if( rs.next() ){
			ret = Helper.getLongValue(rs, 1) + 1;
		}
		dbmain.releaseStatement(stmt);
		
		return ret;
	}
	
	public void schreibeNotify (String message, ProBaugVorgang vorgang ) throws Exception {
		ProBaugAllg allg = new ProBaugAllg( dbmain, pr );
		
		Long sbId = allg.getZustaendigerSachbearbeiterId(vorgang);
		if ( sbId != 0 ){
			allg.witeNotify("Nachricht", message, sbId, 0L, vorgang );
		}
	}
		
	public void schreibeChronologie (String message, ProBaugVorgang vorgang ) throws Exception {
		ProBaugAllg allg = new ProBaugAllg( dbmain, pr );
		allg.witeChronologie( message, vorgang );
	}
	
	public String lesePersonenkonto(Long jahr, String hhstelle, RequestContext requestcontext, ProBaugVorgang vorgang ) throws SQLException {
		String ret = "";
		String keygesamt = "";
		String key1 = "";
		String key2 = "";
		String key3 = "";
		log.debug("Lese Personenkonto");
		
		String sqlstr = "SELECT * FROM BAUGAST WHERE FELD1 = " + vorgang.getJahr().toString();
		sqlstr += " AND FELD2 = '" + Helper.StringMitApostroph(vorgang.getOg()) + "'";
		sqlstr += " AND FELD3 = " + vorgang.getAz().toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			keygesamt = Helper.getStringValue(rs, "FELD9");
			keygesamt += Helper.getStringValue(rs, "FELD10");
			keygesamt += Helper.getStringValue(rs, "FELD11");
			keygesamt += Helper.getStringValue(rs, "FELD12");
			keygesamt += String.format("%05d", Helper.getIntValue(rs, "FELD13"));
			keygesamt += Helper.getStringValue(rs, "FELD14");
			keygesamt += Helper.getStringValue(rs, "FELD7");
			keygesamt += Helper.getStringValue(rs, "FELD8");
			keygesamt += Helper.getStringValue(rs, "FELD24");
			keygesamt += Helper.getStringValue(rs, "FELD6");			
			// pad the combined key to 225 characters and split it into the three key columns
			while (keygesamt.length() < 225) {
				keygesamt += " ";
			}
			key1 = keygesamt.substring(0, 74);
			key2 = keygesamt.substring(75, 149);
			key3 = keygesamt.substring(150, 224);
		}
		log.debug("Lesen in BGPKONTO mit Key: " + keygesamt );
		sqlstr = "SELECT * FROM BGPKONTO WHERE FELD1 = '" + Helper.StringMitApostroph(key1) + "'";
		sqlstr += " AND FELD2 = '" + Helper.StringMitApostroph(key2) + "'";
		sqlstr += " AND FELD3 = '" + Helper.StringMitApostroph(key3) + "'";
		sqlstr += " AND FELD19 = '" + Helper.StringMitApostroph(hhstelle) + "'";
		log.debug(sqlstr);			
		Statement stmt2 = dbmain.getActiveStatement();
		ResultSet rs2 = stmt2.executeQuery(sqlstr);
		if (rs2.next()) {
			ret = Helper.getStringValue(rs2, "FELD5");
			log.debug("Gefundenes Personenkonto: " + ret );
		}else{
			log.debug("Kein Personenkonto gefunden");
			sqlstr = "SELECT FELD3 FROM BG61 WHERE FELD1 = " + jahr.toString();
			sqlstr += " AND FELD2 = '" + Helper.StringMitApostroph(hhstelle) + "'";
			sqlstr += " AND FELD4 = 'N'";
			sqlstr += " ORDER BY FELD3";
			log.debug(sqlstr);
			Statement stmt3 = dbmain.getActiveStatement();
			ResultSet rs3 = stmt3.executeQuery(sqlstr);
			if (rs3.next()) {
				ret = Helper.getStringValue(rs3, "FELD3");
				log.debug("Freies Kassenzeichen: " + ret );
				sqlstr = "UPDATE BG61 SET FELD4 = 'J' WHERE FELD1 = " + jahr.toString();
				sqlstr += " AND FELD2 = '" + Helper.StringMitApostroph(hhstelle) + "'";
				sqlstr += " AND FELD3 = '" + Helper.StringMitApostroph(ret) + "'";
				stmt3.execute(sqlstr);
				log.debug("BG61 Update");
				sqlstr = "INSERT INTO BGPKONTO VALUES(";
				sqlstr += "'" + Helper.StringMitApostroph(key1) + "', ";
				sqlstr += "'" + Helper.StringMitApostroph(key2) + "', ";
				sqlstr += "'" + Helper.StringMitApostroph(key3) + "', ";
				sqlstr += "1, ";
				sqlstr += "'" + Helper.StringMitApostroph(ret) + "', ";
				sqlstr += Helper.getIntValue(rs, "FELD5") + ", ";
				sqlstr += "'" + Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD7")) + "', ";
				sqlstr += "'" + Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD8")) + "', ";
				sqlstr += "'" + Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD24")) + "', ";
				sqlstr += "'" + Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD9")) + "', ";
				sqlstr += "'" + Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD10")) + "', ";
				sqlstr += "'" + Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD11")) + "', ";
				sqlstr += "'" + Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD12")) + "', ";
				sqlstr += Helper.getIntValue(rs, "FELD13") + ", ";
				sqlstr += "'" + Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD14")) + "', ";
				sqlstr += "'N', ";
				sqlstr += "'', ";
				sqlstr += "'" + Helper.StringMitApostroph(Helper.getStringValue(rs, "FELD6")) + "', ";
				sqlstr += "'" + Helper.StringMitApostroph(hhstelle) + "')";
				stmt3.execute(sqlstr);
				log.debug("BGPKONTO angelegt");
			}
			dbmain.releaseStatement(stmt3);
		}
		dbmain.releaseStatement(stmt2);
		dbmain.releaseStatement(stmt);
		log.debug("Gefundenes Kassenzeichen: " + ret );
		return ret;
	}
	
	public String leseFreiesKassenzeichen( Long jahr , String hhstelle) throws SQLException {
		String ret = "";
		String sqlstr = "SELECT FELD3 FROM BG61 WHERE FELD1 = "
			+ jahr.toString();
		sqlstr += " AND FELD2 = '" + Helper.StringMitApostroph(hhstelle) + "'";
		sqlstr += " AND FELD4 = 'N'";
		sqlstr += " ORDER BY FELD3";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.getStringValue(rs, "FELD3");
			sqlstr = "UPDATE BG61 SET FELD4 = 'J' WHERE FELD1 = "
				+ jahr.toString();
			sqlstr += " AND FELD2 = '" + Helper.StringMitApostroph(hhstelle) + "'";
			sqlstr += " AND FELD3 = '" + Helper.StringMitApostroph(ret) + "'";
			stmt.execute(sqlstr);
		}
		dbmain.releaseStatement(stmt);
		log.debug("Gefundenes Kassenzeichen: " + ret);
		return ret;
	}
	
	public String leseFreiesKassenzeichenZuBauort( Long jahr , String hhstelle, String bauort) throws SQLException {
		String ret = "";
		String sqlstr = "SELECT FELD3 FROM BG61NET WHERE FELD1 = "
			+ jahr.toString();
		sqlstr += " AND FELD2 = '" + Helper.StringMitApostroph(bauort) + "'";
		sqlstr += " AND FELD4 = 'N'";
		sqlstr += " ORDER BY FELD3";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.getStringValue(rs, "FELD3");
			sqlstr = "UPDATE BG61NET SET FELD4 = 'J' WHERE FELD1 = "
				+ jahr.toString();
			sqlstr += " AND FELD2 = '" + Helper.StringMitApostroph(bauort) + "'";
			sqlstr += " AND FELD3 = '" + Helper.StringMitApostroph(ret) + "'";
			stmt.execute(sqlstr);
		}
		dbmain.releaseStatement(stmt);
		log.debug("Gefundenes Kassenzeichen zu Bauort: " + ret);
		return ret;
	}
	
	
}
