package de.selmevio.service.xmlservice.connectors.probaugng.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProBaugHelperNg
{

	private static final Logger     log       = Logger.getLogger(ProBaugHelperNg.class);
	private DBMain                  dbmain = null;

	private ProBaugPreferencesNg pr = null;

	// ------------------------------
	// Abgeleitete Keys aus Datenbank lesen
	// ------------------------------
	public String leseSachbearbeiterKey(String kuerzel) throws SQLException
	{
		log.debug("start leseSachbearbeiterKey");
		String ret = "";
		// Parameter pruefen
		if (kuerzel.compareTo("") != 0)
		{
			log.debug("Parameter: "+kuerzel);
			// Single quotes are doubled so the value stays inside the SQL string literal. The same
			// quoting is used in every lookup below.
			String sqlstr ="SELECT Id FROM GLRSystemUser WHERE login = '"+kuerzel.replace("'", "''")+"'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			// Only the first matching row is used, and its Id is trimmed. With no match or an
			// empty kuerzel the result is "". A null kuerzel throws before any query.
			if (rs.next())
			{
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Id").trim();
			}
			else
			{
				log.debug("Es wurde kein Wert gefunden!");
			}
			dbmain.releaseStatement(stmt);
		}
		else
		{
			log.debug("Parameter: ungültiges kuerzel");
		}
		log.debug("end leseSachbearbeiterKey");
		return ret;
	}

	public String leseAktenstandortKey(String bezeichnung) throws SQLException
	{
		log.debug("start leseAktenstandortKey");
		String ret = "";
		// Parameter pruefen
		if (bezeichnung.compareTo("") != 0)
		{
			log.debug("Parameter: "+bezeichnung);
			String sqlstr ="SELECT Id FROM PBPAktenstandort WHERE (Kuerzel = '"+bezeichnung.replace("'", "''")+"' OR Bezeichnung = '"+bezeichnung.replace("'", "''")+"') AND Verfahren = 'ProBaug'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Id").trim();
			}
			else
			{
				log.debug("Es wurde kein Wert gefunden!");
			}
			dbmain.releaseStatement(stmt);
		}
		else
		{
			log.debug("Parameter: ungültige Bezeichnung");
		}
		log.debug("end leseAktenstandortKey");
		return ret;
	}

	public Integer leseSachgebietNr(String sachgebietId) throws SQLException
	{
		log.debug("start leseSachgebietKey");
		// -1 means the id was empty or no Sachgebiet row was found.
		Integer ret = -1;
		// Parameter pruefen
		if (sachgebietId.compareTo("") != 0)
		{
			log.debug("Parameter: "+sachgebietId);
			String sqlstr ="SELECT Nr FROM PBPSachgebiet WHERE Id = '"+sachgebietId.replace("'", "''")+"'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				log.debug("lesen");
				ret = Helper.getIntValue(rs, "Nr");
			}
			dbmain.releaseStatement(stmt);
		}
		else
		{
			log.debug("Parameter: ungültige ID");
		}
		log.debug("end leseSachgebietKey");
		return ret;
	}
	/**
	 * nr must be positive, otherwise "" is returned without a query. A null nr throws when it is
	 * unboxed.
	 */
	public String leseVerfahrensartKey(Integer nr) throws SQLException
	{
		log.debug("start leseVerfahrensartKey");
		String ret = "";
		// Parameter pruefen
		if (nr > 0)
		{
			log.debug("Parameter: "+nr.toString());
			// nr is numeric, so it goes into the SQL unquoted.
			String sqlstr ="SELECT Id FROM PBPVerfahrensart WHERE Nr = "+nr.toString()+" AND Verfahren = 'ProBaug'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Id").trim();
			}
			dbmain.releaseStatement(stmt);
		}
		else
		{
			log.debug("Parameter: ungültige Nr");
		}
		log.debug("end leseVerfahrensartKey");
		return ret;
	}

	public String leseVorhabenKey(Integer nr) throws SQLException
	{
		log.debug("start leseVorhabenKey");
		String ret = "";
		// Parameter pruefen
		if (nr > 0)
		{
			log.debug("Parameter: "+nr.toString());
			String sqlstr ="SELECT Id FROM PBPVorhaben WHERE Nr = "+nr.toString()+" AND Verfahren = 'ProBaug'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Id").trim();
			}
			dbmain.releaseStatement(stmt);
		}
		else
		{
			log.debug("Parameter: ungültige Nr");
		}
		log.debug("end leseVorhabenKey");
		return ret;
	}

	/**
	 * The query runs as soon as any one of the three arguments is set, but all three always go
	 * into the WHERE clause. A row must match Nr, Verfahrensart and Vorhaben together.
	 */
	public String leseVorhabenmerkmalKey(Integer nr, String verfahrenKey, String vorhabenKey) throws SQLException
	{
		log.debug("start leseVorhabenmerkmalKey");
		String ret = "";
		// Parameter pruefen
		if (nr > 0 || verfahrenKey.compareTo("") != 0 || vorhabenKey.compareTo("") != 0)
		{
			log.debug("Parameter: "+nr.toString());
			String sqlstr ="SELECT Id FROM PBPVorhabenmerkmal WHERE Nr = "+nr.toString()+" AND Verfahrensart_id = '"+String.valueOf(verfahrenKey).replace("'", "''")+"' AND Vorhaben_id = '"+String.valueOf(vorhabenKey).replace("'", "''")+"'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Id").trim();
			}
			dbmain.releaseStatement(stmt);
		}
		else
		{
			log.debug("Parameter: ungültige Parameter");
		}
		log.debug("end leseVorhabenmerkmalKey");
		return ret;
	}

	/**
	 * Tries "dd.MM.yyyy", then "yyyy.MM.dd", then the pattern from the preferences, and returns
	 * the input reformatted in the first pattern that parses it. The result keeps that pattern, so
	 * dates are not brought to one common format. Returns null if no pattern parses.
	 */
	public String getDateAllFormats(String dateToParse) throws Exception {
		
		String parsedDate = null;
		SimpleDateFormat sdf = null;
		
		// Test 1. deutsch
		try {
			sdf = new SimpleDateFormat("dd.MM.yyyy");
			Date dateToFormat = sdf.parse(dateToParse);
			// Formatting with the same pattern pads the fields, e.g. "5.1.2020" is parsed and
			// returned as "05.01.2020".
			parsedDate = sdf.format(dateToFormat);
		} catch (Exception e) {	}
		
		// Test 2. Jahr zuerst
		if (parsedDate == null) {
			try {
				sdf = new SimpleDateFormat("yyyy.MM.dd");
				Date dateToFormat = sdf.parse(dateToParse);
				parsedDate = sdf.format(dateToFormat);
			} catch (Exception e) {	}
		}
		
		// Test 3. eigenes Format
		if (parsedDate == null) {
			try {
				sdf = new SimpleDateFormat(Helper.ReadDateFormat(pr.getDateFormat()).toString());
				Date dateToFormat = sdf.parse(dateToParse);
				parsedDate = sdf.format(dateToFormat);
			} catch (Exception e) {	
				// Only the last attempt logs, because an earlier failure may still be followed by
				// a matching pattern.
				log.error("Datum konnte nicht umgewandelt werden: "+dateToParse);
			}
		}
		
		return parsedDate;
	}

	/*
	* eigentlichen Status des Verfahrens ermitteln:
	* zuerst ueber die Sonderfunktion 5,
	* falls dort kein Eintrag ==> Ueber befuellte Felder Status bestimmen
	*/
	private ProBaugHelperClassesNg.Vorgangstatus leseStatus(ProBaugVorgangNg vorgang)
	{
		ProBaugHelperClassesNg.Vorgangstatus mStatus = new ProBaugHelperClassesNg().Vorgangstatusfactory();
		log.debug("start leseStatus");
		String sqlstr = "";
		try
		{
			// First choice: the status row with special function 5. Only rows with at least one
			// filled value column count, and only the first row returned is used.
			sqlstr ="SELECT b.VerfahrensstandQuest_Key1, b.Value as Sonderfkt, a.Value, a.Value2, a.Value3, a.Value4 " +
					"FROM PBSVorgangVerfahrensstand a Left JOIN PBPVerfahrensstandSonderFkt b ON b.VerfahrensstandQuest_Key1 = a.Zeile_id " +
					"WHERE a.Vorgang_Key1 = '"+String.valueOf(vorgang.getVorgangId()).replace("'", "''")+"' AND " +
					"(a.Value is not null OR a.Value2 is not null OR a.Value3 is not null OR a.Value4 is not null) " +
					"AND b.value = 5";
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			String tmpStatus = null;
			if (rs.next())
			{
				String datum = Helper.getStringValue(rs, "Value");
				if (Helper.getStringValue(rs, "Value2")!="") {datum = Helper.getStringValue(rs, "Value2");}
				if (Helper.getStringValue(rs, "Value3")!="") {datum = Helper.getStringValue(rs, "Value3");}
				if (Helper.getStringValue(rs, "Value4")!="") {datum = Helper.getStringValue(rs, "Value4");}
				mStatus.setDatum(getDateAllFormats(datum));
				tmpStatus = Helper.getStringValue(rs, "Sonderfkt"); 
				// An empty special function becomes "0", so the status is never an empty string.
				if (tmpStatus.compareTo("")==0){tmpStatus="0"; }
				mStatus.setStatus(tmpStatus);
				dbmain.releaseStatement(stmt);
			}
			else
			{
				// No row with special function 5. The fallback sorts by special function
				// ascending, so the lowest non-zero one among the filled rows decides the status.
				dbmain.releaseStatement(stmt);
				// Ueber befuellte Felder Status bestimmen
				sqlstr ="SELECT b.VerfahrensstandQuest_Key1, b.Value as Sonderfkt, a.Value, a.Value2, a.Value3, a.Value4 " +
						"FROM PBSVorgangVerfahrensstand a Left JOIN PBPVerfahrensstandSonderFkt b ON b.VerfahrensstandQuest_Key1 = a.Zeile_id " +
						"WHERE a.Vorgang_Key1 = '"+String.valueOf(vorgang.getVorgangId()).replace("'", "''")+"' AND " +
						"(a.Value is not null OR a.Value2 is not null OR a.Value3 is not null OR a.Value4 is not null) " +
						"AND b.value <> 0  " +
						"ORDER BY b.value ASC"	;
				log.debug(sqlstr);
				stmt = dbmain.getActiveStatement();
				rs = stmt.executeQuery(sqlstr);
				tmpStatus = null;
				if (rs.next())
				{
					String datum = Helper.getStringValue(rs, "Value");
					if (Helper.getStringValue(rs, "Value2")!="") {datum = Helper.getStringValue(rs, "Value2");}
					if (Helper.getStringValue(rs, "Value3")!="") {datum = Helper.getStringValue(rs, "Value3");}
					if (Helper.getStringValue(rs, "Value4")!="") {datum = Helper.getStringValue(rs, "Value4");}
					mStatus.setDatum(getDateAllFormats(datum));
					tmpStatus = Helper.getStringValue(rs, "Sonderfkt");
					if (tmpStatus.compareTo("")==0) {tmpStatus="0";}
					mStatus.setStatus(tmpStatus);
				}
				else
				{
					// Neither query matched: no date and status "0".
					mStatus.setDatum("");
					mStatus.setStatus("0");
				}
				dbmain.releaseStatement(stmt);
			}
		}
		catch (Exception e) {
			// Any failure is only logged. The caller gets mStatus with whatever was set before the
			// error.
			log.error("Status konnte nicht gelesen werden");
		}
		log.debug("end leseStatus");
		return mStatus;
	}

	/**
	 * Appends at most one item (id, nr, text) for the street that matches both the street id and
	 * the Bauort from the request. Nothing is appended when there is no match.
	 */
	public void leseStrasse(RequestContext requestcontext, Element curElement) throws SQLException
	{
		log.debug("start leseStrasse");
		String strassenId = null;
		String bauortId = this.getBauortIdFromRequestContext(requestcontext);
		strassenId = this.getStrasseIdFromRequestContext(requestcontext);
		// Parameter pruefen
		if (strassenId.compareTo("") != 0)
		{	
			String sqlstr ="SELECT Id, Nr, Bezeichnung FROM PBPStrasse WHERE Id = '"+strassenId.replace("'", "''")+"' AND "+
							" Bauort_Key1 = '"+String.valueOf(bauortId).replace("'", "''")+"'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				Element mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
				mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, "Nr")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
				curElement.addContent(mElement);
			}
			dbmain.releaseStatement(stmt);
		}
		log.debug("end leseStrasse");
	}

	public void leseStrassen(RequestContext requestcontext, Element curElement) throws SQLException
	{
		log.debug("start leseStrassen");
		String bauortId = this.getBauortIdFromRequestContext(requestcontext);
		// Parameter pruefen
		if (bauortId.compareTo("") != 0)
		{	
			String sqlstr ="SELECT Id, Nr, Schluessel, Bezeichnung, Zusatz FROM PBPStrasse";
			// The Bauort filter is only added when the request carries a parameter. Otherwise all
			// streets are listed.
			if (requestcontext.getParameter().compareToIgnoreCase("") != 0 && requestcontext.getParameter() != null)
				sqlstr += " WHERE Bauort_Key1 = '"+bauortId.replace("'", "''")+"'";
			sqlstr += " ORDER BY Bezeichnung";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			
			// Option "Keine Strasse"
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("text").setText(""));
			mElement.addContent(new Element("zusatz").setText(""));
			curElement.addContent(mElement);
					
			// Together with the loop below, every row is appended in Bezeichnung order. Items
			// carry id, text and zusatz but no nr.
			if (rs.next())
			{
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
				mElement.addContent(new Element("zusatz").setText(Helper.getStringValue(rs, "Zusatz")));
				curElement.addContent(mElement);
			}
			while (rs.next())
			{
				mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
				mElement.addContent(new Element("zusatz").setText(Helper.getStringValue(rs, "Zusatz")));
				curElement.addContent(mElement);
			}
			dbmain.releaseStatement(stmt);
		}
		log.debug("end leseStrassen");
	}

	public void leseTitelliste(RequestContext requestcontext, Element curElement) throws SQLException
	{
		log.debug("start leseTitel");
		String sqlstr ="SELECT Id, Nr, Bezeichnung FROM GLATitel ORDER BY Bezeichnung";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		// Unlike leseStrassen, the empty leading item is only added when the table has at least
		// one title. An empty table adds nothing.
		if (rs.next())
		{
			// Erstes Element leer anlegen
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(""));
			mElement.addContent(new Element("nr").setText(""));
			mElement.addContent(new Element("text").setText(""));
			curElement.addContent(mElement);
			
			mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
			// Nr is read as an int here, while leseTitel reads it as a string.
			mElement.addContent(new Element("nr").setText(Helper.getIntValue(rs, "Nr").toString()));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
			curElement.addContent(mElement);
		}
		while (rs.next())
		{
			log.debug("lesen");
			Element mElement = new Element("item");
			mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
			mElement.addContent(new Element("nr").setText(Helper.getIntValue(rs, "Nr").toString()));
			mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
			curElement.addContent(mElement);
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseTitel");
	}
	
	public void leseTitel(RequestContext requestcontext, Element curElement) throws SQLException
	{
		log.debug("start leseTitel");
		String titelId = null;
		titelId = this.getTitelIdFromRequestContext(requestcontext);
		// Parameter pruefen
		if (titelId.compareTo("") != 0)
		{	
			String sqlstr ="SELECT Id, Nr, Bezeichnung FROM GLATitel WHERE Id = '"+titelId.replace("'", "''")+"'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				Element mElement = new Element("item");
				mElement.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id")));
				mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs, "Nr")));
				mElement.addContent(new Element("text").setText(Helper.getStringValue(rs, "Bezeichnung")));
				curElement.addContent(mElement);
			}
			dbmain.releaseStatement(stmt);
		}
		log.debug("end leseTitel");
	}

	/**
	 * Always appends exactly one <anrede> element with id, bezeichnung and typ. The typ comes from
	 * the column Art. The children are empty when no row matches or reading fails. anrede must not
	 * be null.
	 */
	public void addAnredeInDom(String anrede, Element curElement) throws SQLException
	{
		log.debug("start addAnredeInDom");
		log.debug("fuege Root-Element in Dom ein");
		Element strroot = new Element("anrede");
		String sqlstr ="SELECT * FROM GLAAnrede WHERE id = '"+anrede.toString().replace("'", "''")+"'";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		try
		{
			if (rs.next())
			{
				log.debug("fuege Anreden-Element in Dom ein");
				//Erzeuge ein Objektelement, das mit den entsprechenden Daten gefuellt wird
				strroot.addContent(new Element("id").setText(Helper.getStringValue(rs, "Id").trim()));
				strroot.addContent(new Element("bezeichnung").setText(Helper.getStringValue(rs, "Bezeichnung").trim()));
				strroot.addContent(new Element("typ").setText(Helper.getStringValue(rs, "Art").trim()));
			}
			else 
			{
				log.debug("fuege leeres Anreden-Element in Dom ein");
				strroot.addContent(new Element("id").setText("")); 
				strroot.addContent(new Element("bezeichnung").setText("")); 
				strroot.addContent(new Element("typ").setText(""));
			}
		}
		catch (Exception e)
		{
			log.debug("fuege leeres Anreden-Element in Dom ein");
			strroot.addContent(new Element("id").setText("")); 
			strroot.addContent(new Element("bezeichnung").setText("")); 
			strroot.addContent(new Element("typ").setText(""));
		}
		curElement.addContent(strroot);
		dbmain.releaseStatement(stmt);
		log.debug("end addAnredeInDom");
	}

	/**
	 * Liest eine Ergebnisart ueber ihr Kuerzel aus der Datenbank aus
	 */
	public ProBaugHelperClassesNg.Ergebnisart leseErgebnisart(String kuerzel) throws SQLException
	{
		log.debug("start leseErgebnisarten");
		ProBaugHelperClassesNg.Ergebnisart ergebnisart = new ProBaugHelperClassesNg().Ergebnisartfactory();
		String sqlstr ="SELECT Id, Kuerzel, Bezeichnung, Konzentrationswirkung FROM PBPErgebnisart WHERE Kuerzel = '"+String.valueOf(kuerzel).replace("'", "''")+"'";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		// If no row matches, the factory-made Ergebnisart is returned unchanged, never null.
		if (rs.next())
		{
			ergebnisart.setArtId(Helper.getStringValue(rs, "Id"));
			ergebnisart.setKuerzel(Helper.getStringValue(rs, "Kuerzel"));
			ergebnisart.setBezeichnung(Helper.getStringValue(rs, "Bezeichnung"));
			ergebnisart.setKonzentrationswirkung(Helper.getBooleanValue(rs, "Konzentrationswirkung"));
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseErgebnisarten");
		return ergebnisart;
	}
	
	/**
	 * Liest eine Ergebnisart ueber ihre Id aus der Datenbank aus
	 */
	public ProBaugHelperClassesNg.Ergebnisart leseErgebnisart(String Id, Boolean LeseUeberId) throws SQLException
	{
		log.debug("start leseErgebnisarten");
		ProBaugHelperClassesNg.Ergebnisart ergebnisart = new ProBaugHelperClassesNg().Ergebnisartfactory();
		String sqlstr ="SELECT Id, Kuerzel, Bezeichnung, Konzentrationswirkung FROM PBPErgebnisart WHERE Id = '"+String.valueOf(Id).replace("'", "''")+"'";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next())
		{
			ergebnisart.setArtId(Helper.getStringValue(rs, "Id"));
			ergebnisart.setKuerzel(Helper.getStringValue(rs, "Kuerzel"));
			ergebnisart.setBezeichnung(Helper.getStringValue(rs, "Bezeichnung"));
			ergebnisart.setKonzentrationswirkung(Helper.getBooleanValue(rs, "Konzentrationswirkung"));
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseErgebnisarten");
		return ergebnisart;
	}	
}
