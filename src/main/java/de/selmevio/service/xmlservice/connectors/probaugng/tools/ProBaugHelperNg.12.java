package de.selmevio.service.xmlservice.connectors.probaugng.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.XmlHelper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Builds notifier rows in PBSXmlHistory and the DMS XML tree for a Vorgang. Both dbmain and pr
 * start as null and are dereferenced without checks, so they must be set before any method runs.
 */
public class ProBaugHelperNg {

    private static final Logger log = Logger.getLogger(ProBaugHelperNg.class);
	
    private DBMain dbmain = null;
    private ProBaugPreferencesNg pr = null;
	

	private void schreibeNotifyerFehlendeUnterlagen(ProBaugVorgangNg vorgang, RequestContext requestcontext, ArrayList<String> medienIds, String fuid) throws Exception {
		log.debug("start schreibeNotifyerFehlendeUnterlagen");

    	String message = "<xmlservice content=\"fehlende_unterlagen\">";
    	message += "<vorgangid>" + vorgang.getVorgangId() + "</vorgangid>";

    	message += "<eingangsdatum>" + Helper.LongDateConvert(new Date()) + "</eingangsdatum>";
    	message += "<fehlendeunterlagenid>" + fuid + "</fehlendeunterlagenid>";
    	if (!medienIds.isEmpty()) {
    		message += "<medien>";
    		for(String id : medienIds) {
    			message += "<medium>" + id + "</medium>";
    		}
    		message += "</medien>";
    	}
    	
    	message += "</xmlservice>";

    	schreibeNotifyer(message);
    	log.debug("end schreibeNotifyerFehlendeUnterlagen");
    }
    
    public void schreibeNotifyer(String message) throws Exception {
    	log.debug("start schreibeNotifyer");

    	log.debug("Message: "+message);

    	String neueId = createUUID().toString();

		String mandantId = pr.getMantantID();

    	// With HEXTORAW the dashes are stripped so that only the hex digits reach the function.
    	// Otherwise the id is inserted as a quoted string that keeps its dashes. The configured
    	// setting must match the column type of PBSXmlHistory.Id.
    	if (pr.isUseHexToRaw())
    		neueId = "HEXTORAW('" + neueId.replace("-","") + "')";
    	else
    		neueId = "'" + neueId + "'";

		// The Id goes into the SQL text because its form, a function call or a quoted literal,
		// depends on the setting. Content, Datetime and Mandant are bound; IsDone always starts at
		// 0.
		PreparedStatement stmt;
		
    	// Erzeuge DateFormat-Objekt
    	DateFormat dfmt = Helper.ReadDateFormat(pr.getDateFormat());

		// Nachricht, Datum und Mandant werden als Parameter uebergeben
		String sqlstr = "INSERT INTO PBSXmlHistory (Id,Content,Datetime,Mandant_id,IsDone) " +
		"VALUES("+ neueId + ",?,?,?,0)";
		log.debug(sqlstr);
		try {
			stmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
			stmt.setString(1, message);
			// Datetime is bound as text in the configured pattern, so the database must be able to
			// read that pattern.
			stmt.setString(2, dfmt.format(new Date()));
			stmt.setString(3, mandantId);
			stmt.execute();
			dbmain.releaseStatement(stmt);
		} catch (Exception e) {
			log.info(sqlstr);
			log.info(e.toString());
			// Rollback affects everything uncommitted on the shared active connection, not just
			// this insert. The cause appears only in the info log; callers see only the
			// ConnectorException.
			dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten nicht gespeichert werden!");
		}

		log.debug("end schreibeNotifyer");
    }
    
	/**
	 * Returns a keyset/dms element for the first DMSMAIN row matching jahr, og and az, or null if
	 * none matches. jahr, az and eingangsdatum must be non-null because they are dereferenced.
	 */
	public Element getDMSNodesVorgang(
		Integer jahr,
		String og,
		Long az,
		String eingangsdatum,
		String medienId,
		Integer medienordnerNr) throws Exception {

		Element dmsel;
		Element dmsmainel;
		
		PreparedStatement stmt;
		String sqlstr = "SELECT * FROM DMSMAIN "
			+ "WHERE JAHR = " + jahr.toString()
			+ " AND OG = ?"
			+ " AND AZ = " + az.toString();

		log.debug(sqlstr);
		stmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
		stmt.setString(1, og);
		ResultSet rs = stmt.executeQuery();
		if (rs.next()) {
			
			ProBaugVorgangNg vorgang = new ProBaugVorgangNg(dbmain, Helper.getStringValue(rs, "Main_Id"));
			
			dmsmainel = new Element("keyset");
			log.debug("- keyset");
		// Übernehme die Werte der dms-Tabelle ins zurückgehende Element
			dmsel = new Element("dms");

			// DMSMAIN columns 1 to 12 are read by position, so the column order of the table is
			// part of this contract.
			log.debug("-- jahr = " + Helper.getStringValue(rs, 1));
			dmsel.addContent(new Element("jahr").setText(Helper.getStringValue(rs, 1)));

			log.debug("-- obergruppe = " + Helper.getStringValue(rs, 2));
			dmsel.addContent(new Element("obergruppe").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs, 2).trim())));

			log.debug("-- aktenzeichen = " + Helper.getStringValue(rs, 3));
			dmsel.addContent(new Element("aktenzeichen").setText(Helper.getStringValue(rs, 3)));

			log.debug("-- aktenplangruppe = " + pr.getAktenplanGruppe());
			dmsel.addContent(new Element("source").setText(Helper.getStringValue(rs, "Source")));
			dmsel.addContent(new Element("mainid").setText(Helper.getStringValue(rs, "Main_id")));
			dmsel.addContent(new Element("mediaid").setText(medienId));
			dmsel.addContent(new Element("serie").setText("N"));
			dmsel.addContent(new Element("praefix").setText(""));
			dmsel.addContent(new Element("blattnr").setText(""));
			dmsel.addContent(new Element("objektnr").setText(""));
			dmsel.addContent(new Element("blattnr").setText(""));
			
			dmsel.addContent(new Element("folderpath").setText(getFolderPath(medienordnerNr)));

			log.debug("-- sachgebiet = " + Helper.getStringValue(rs, 4));
			dmsel.addContent(new Element("sachgebiet").setText(Helper.getStringValue(rs, 4)));

			log.debug("-- verfahrensart = " + Helper.getStringValue(rs, 5));
			dmsel.addContent(new Element("verfahrensart").setText(Helper.getStringValue(rs, 5)));
			
			log.debug("-- Verfahren = " + Helper.getStringValue(rs, 5));
			// Verfahren comes from the Vorgang built from Main_Id, not from a DMSMAIN column.
			dmsel.addContent(new Element("verfahren").setText(vorgang.getVerfahren()));

			log.debug("-- vorhaben = " + Helper.getStringValue(rs, 6));
			dmsel.addContent(new Element("vorhaben").setText(Helper.getStringValue(rs, 6)));

			log.debug("-- vorhabenmerkma = " + Helper.getStringValue(rs, 7));
			dmsel.addContent(new Element("vorhabenmerkmal").setText(Helper.getStringValue(rs, 7)));

			// An empty eingangsdatum falls back to DMSMAIN column 8. A dot at index 2, as in
			// "05.03.", is treated as already converted and passed through. Any other value goes
			// through DatumWandeln.
			if (eingangsdatum.trim().equals("")) {
				log.debug("-- eingangsdatum = " + Helper.getStringValue(rs, 8));
				dmsel.addContent(new Element("eingangsdatum").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 8))));
			} else {
				log.debug("-- eingangsdatum = " + eingangsdatum);
				if (eingangsdatum.indexOf(".") == 2)
					dmsel.addContent(new Element("eingangsdatum").setText(eingangsdatum));
				else
					dmsel.addContent(new Element("eingangsdatum").setText(Helper.DatumWandeln(eingangsdatum)));
			}

			log.debug("-- vorhabentext = " + Helper.getStringValue(rs, 1));

			// Mehrere Zeilen.
			dmsel.addContent(new Element("vorhabentext").setContent(
				XmlHelper.AsCDATA(Helper.getStringValue(rs, 9).trim()
				+ Helper.getStringValue(rs, 10).trim()
				+ Helper.getStringValue(rs, 11).trim()
				+ Helper.getStringValue(rs, 12).trim()
				)));
			
			// Tabelle Vorgang lesen
			sqlstr = "SELECT * FROM PBSVorgang WHERE Id = ?";
			log.debug(sqlstr);
			PreparedStatement stmt2 = dbmain.getActiveConnection().prepareStatement(sqlstr);
			stmt2.setString(1, String.valueOf(vorgang.getVorgangId()));
			ResultSet rs2 = stmt2.executeQuery();
			
			// Werte eintragen
			if(rs2.next()) {
				log.debug("-- zusatzfeld1 = " + Helper.getStringValue(rs2, "ZusatzZeile1"));
				dmsel.addContent(new Element("zusatzfeld1").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs2, "ZusatzZeile1"))));
				log.debug("-- zusatzfeld2 = " + Helper.getStringValue(rs2, "ZusatzZeile2"));
				dmsel.addContent(new Element("zusatzfeld2").setContent(XmlHelper.AsCDATA(Helper.getStringValue(rs2, "ZusatzZeile2"))));
				log.debug("-- zusatzfeld3 = " + Helper.getStringValue(rs2, "ZusatzZeile3"));
				dmsel.addContent(new Element("zusatzfeld3").setContent(XmlHelper.AsCDATA(Helper.getLongValue(rs2, "ZusatzZeile3").toString())));
			} else {
				dmsel.addContent(new Element("zusatzfeld1").setText(""));
				dmsel.addContent(new Element("zusatzfeld2").setText(""));
				dmsel.addContent(new Element("zusatzfeld3").setText(""));
			}
			
			dbmain.releaseStatement(stmt2);
			
			// Antragsteller
    		log.debug("start addAntragstellerZuAntragInDom");
    		addAntragstellerZuAntragInDom(vorgang, dmsel);
    		log.debug("end addAntragstellerZuAntragInDom");

			// Lese die dmsflur-Tabelle
			sqlstr = "SELECT * FROM DMSFLUR "
				+ "WHERE JAHR = " + jahr.toString()
				+ " AND OG = ?"
				+ " AND AZ = " + az.toString();

			
			log.debug(sqlstr);
			PreparedStatement stmt3 = dbmain.getActiveConnection().prepareStatement(sqlstr);
			stmt3.setString(1, og);
			ResultSet rs3 = stmt3.executeQuery();
			// Füge Daten in eine Node kataster ein
			Element kasterel = new Element("kataster");
			Element kastertupel;
			log.debug("- kataster");
			// Schreibe alle Zeilen aus der Tabelle in die Node
			while (rs3.next()) {
				kastertupel = new Element("tupel");

				log.debug("-- bauort = " + Helper.getStringValue(rs3, 4));
				kastertupel.addContent(new Element("bauort").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs3, 4).trim())));

				log.debug("-- gemarkung = " + Helper.getStringValue(rs3, 5));
				kastertupel.addContent(new Element("gemarkung").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs3, 5).trim())));

				log.debug("-- flur = " + Helper.getStringValue(rs3, 6));
				kastertupel.addContent(new Element("flur").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs3, 6).trim())));

				log.debug("-- flurstueck = " + Helper.getStringValue(rs3, 7));
				kastertupel.addContent(new Element("flurstueck").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs3, 7).trim())));

				kasterel.addContent(kastertupel);
			}
			dmsel.addContent(kasterel);
			dbmain.releaseStatement(stmt3);


			// Lese die dmsstr-Tabelle
			sqlstr = "SELECT * FROM DMSSTR "
				+ "WHERE JAHR = " + jahr.toString()
				+ " AND OG = ?"
				+ " AND AZ = " + az.toString();
			
			log.debug(sqlstr);
			PreparedStatement stmt4 = dbmain.getActiveConnection().prepareStatement(sqlstr);
			stmt4.setString(1, og);
			ResultSet rs4 = stmt4.executeQuery();
			// Schreibe alle Daten in die Node strassen
			Element strel = new Element("strassen");
			Element streltupel;
			log.debug("- strassen");
			// Schreibe alle Zeilen in die Node strassen
			while (rs4.next()) {
				streltupel = new Element("tupel");
			
				log.debug("-- bauort = " + Helper.getStringValue(rs4, 4));
				streltupel.addContent(new Element("bauort").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs4, 4).trim())));

				log.debug("-- strasse = " + Helper.getStringValue(rs4, 5));
				streltupel.addContent(new Element("strasse").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs4, 5).trim())));

				log.debug("-- hnr = " + Helper.getStringValue(rs4, 6));
				streltupel.addContent(new Element("hnr").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs4, 6).trim())));

				strel.addContent(streltupel);
			}
			dmsel.addContent(strel);
			dbmain.releaseStatement(stmt4);


			// Lese die dmsentw-Tabelle
			sqlstr = "SELECT * FROM DMSENTW "
				+ "WHERE JAHR = " + jahr.toString()
				+ " AND OG = ?"
				+ " AND AZ = " + az.toString();

			log.debug(sqlstr);
			PreparedStatement stmt5 = dbmain.getActiveConnection().prepareStatement(sqlstr);
			stmt5.setString(1, og);
			ResultSet rs5 = stmt5.executeQuery();
			
			// Schreibe alle Daten der dmsentw-Tabelle in die Node entwurfsverfasser
			// <entwurfsverfasser>
			Element entwel = new Element("entwurfsverfasser");
			Element entwtupel;	
			log.debug("- entwurfsverfasser");
			// Schreibe alle Zeilen in die Element entwurfsverfasser
			Boolean isInserted = false;
			while (rs5.next()) {
				isInserted = true;
				entwtupel = new Element("tupel");

				log.debug("-- anredeart = " + Helper.getStringValue(rs5, 5));
				entwtupel.addContent(new Element("anredeart").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 5).trim())));

				log.debug("-- anrede = " + Helper.getStringValue(rs5, 6));
				entwtupel.addContent(new Element("anrede").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 6).trim())));

				log.debug("-- titela = " + Helper.getStringValue(rs5, 7));
				entwtupel.addContent(new Element("titela").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 7).trim())));

				log.debug("-- titelb = " + Helper.getStringValue(rs5, 8));
				entwtupel.addContent(new Element("titelb").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 8).trim())));

				log.debug("-- bez1 = " + Helper.getStringValue(rs5, 9));
				entwtupel.addContent(new Element("bez1").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 9).trim())));

				log.debug("-- bez2 = " + Helper.getStringValue(rs5, 10));
				entwtupel.addContent(new Element("bez2").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 10).trim())));

				log.debug("-- bez3 = " + Helper.getStringValue(rs5, 11));
				entwtupel.addContent(new Element("bez3").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 11).trim())));

				log.debug("-- bez4 = " + Helper.getStringValue(rs5, 12));
				entwtupel.addContent(new Element("bez4").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 12).trim())));

				log.debug("-- bez5 = " + Helper.getStringValue(rs5, 13));
				entwtupel.addContent(new Element("bez5").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 13).trim())));

				log.debug("-- strasse = " + Helper.getStringValue(rs5, 14));
				entwtupel.addContent(new Element("strasse").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 14).trim())));

				log.debug("-- hnr = " + Helper.getStringValue(rs5, 15));
				entwtupel.addContent(new Element("hnr").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 15).trim())));

				log.debug("-- plz = " + Helper.getStringValue(rs5, 16));
				entwtupel.addContent(new Element("plz").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 16).trim())));

				log.debug("-- ort = " + Helper.getStringValue(rs5, 17));
				entwtupel.addContent(new Element("ort").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 17).trim())));

				log.debug("-- telefon = " + Helper.getStringValue(rs5, 18));
				entwtupel.addContent(new Element("telefon").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 18).trim())));

				log.debug("-- email = " + Helper.getStringValue(rs5, 19));
				entwtupel.addContent(new Element("email").setContent(
					XmlHelper.AsCDATA(Helper.getStringValue(rs5, 19).trim())));

				entwel.addContent(entwtupel);

			}
			if(!isInserted) {
				log.debug("-- nicht gefunden");
				entwtupel = new Element("tupel");
				entwtupel.addContent(new Element("anredeart").setText(""));
				entwtupel.addContent(new Element("anrede").setText(""));
				entwtupel.addContent(new Element("titela").setText(""));
				entwtupel.addContent(new Element("titelb").setText(""));
				entwtupel.addContent(new Element("bez1").setText(""));
				entwtupel.addContent(new Element("bez2").setText(""));
				entwtupel.addContent(new Element("bez3").setText(""));
				entwtupel.addContent(new Element("bez4").setText(""));
				entwtupel.addContent(new Element("bez5").setText(""));
				entwtupel.addContent(new Element("strasse").setText(""));
				entwtupel.addContent(new Element("hnr").setText(""));
				entwtupel.addContent(new Element("plz").setText(""));
				entwtupel.addContent(new Element("ort").setText(""));
				entwtupel.addContent(new Element("telefon").setText(""));
				entwtupel.addContent(new Element("email").setText(""));
				entwel.addContent(entwtupel);
			}
			dmsel.addContent(entwel);
			
			dbmain.releaseStatement(stmt5);
			
			// The DMSMAIN statement is released only after the nested queries, here and before
			// return null, so both return paths free it.
			dbmain.releaseStatement(stmt);
			
			dmsmainel.addContent(dmsel);
			
			return dmsmainel;
		}
		// Setze die Ressourcen frei
		dbmain.releaseStatement(stmt);
		return null;
	}
    
    
    /**
     * Example: if the leaf folder "C" has parent "B" and B's parent is the root "A", getFolder
     * returns "|A|B|C". Dropping the first character gives "A|B|C". An unknown nr yields "".
     */
    private String getFolderPath(Integer nr) throws Exception {
        String ret = ""; // Rückgabewert
        String firstId = ""; // Schlüssel der untersten Verz.-Ebene
        
        // 1. unterste Verz.-Ebene ermitteln
        firstId = getMedienordnerKey(nr);
        
        // 2. Pfad von ganz unten nach ganz oben ermitteln
        // (und Pfadtrennzeichen ebenenweise einfügen)
        ret = getFolder("|", firstId);
        //remove first char (separator)
        if (ret.length() > 0) {
            ret = ret.substring(1, ret.length());
        }
        
        return ret;
    }
    
    /**
     * Errors are logged at debug level and swallowed. Without a row or after a failure, the result
     * is "", which makes getFolder return "" too.
     */
    private String getMedienordnerKey(Integer nr) throws Exception {
        log.debug("start getMedienordnerKey");
        
        String ret = "";
        Statement stmt = null;
        String sqlstr =
            "SELECT Id FROM PBPMedienordner "
                + "WHERE Nr = "
                + nr;

        log.debug(sqlstr);

        try {
            // Uses the shared active statement, not a prepared one. A null nr yields "WHERE Nr =
            // null", which matches no row.
            stmt = dbmain.getActiveStatement();
            ResultSet rs = stmt.executeQuery(sqlstr);

            if (rs.next()) {
                ret = Helper.getStringValue(rs, "Id");
            }
        } catch (Exception e) {
            log.debug("Medienordner-ID konnte nicht gefunden werden");
            log.debug(e.toString());
        } finally {
	        dbmain.releaseStatement(stmt);
        }
        log.debug("end getMedienordnerKey");
        return ret;
    }
    
    /**
     * Walks Parent_Key1 upward recursively and prepends each level's Bezeichnung with the
     * separator. It stops at an empty key or a missing row. The top level therefore also gets a
     * leading separator. Each level keeps its statement open until the recursion unwinds.
     */
    private String getFolder(String trennzeichen, String folderKey)
        throws Exception {
        log.debug("start getFolderPath");
        String folderPath = "";
        String folderName = ""; // Stichwort eines Knotens
        // An empty key ends the recursion and contributes nothing to the path.
        if (folderKey.compareTo("") != 0) {
            // 1. Stichwort und übergeordneten Knoten für den aktuellen Knoten lesen
            PreparedStatement stmt = null;
            String sqlstr =
                "SELECT Bezeichnung, "
                    + "Parent_Key1 "
                    + "FROM PBPMedienordner "
                    + "WHERE id = ?";
            log.debug(sqlstr);
            stmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
            stmt.setString(1, folderKey);
            ResultSet rs = stmt.executeQuery();
            // 2. Aktuellen Knoten über rekursiven Aufruf an das
            // übergeordnete Dokument anbinden (Trennzeichen dazwischen)
            if (rs.next()) {
                // 3. Pfad für den übergeordneten Knoten ermitteln (Rekursion!)
                folderName =
                    getFolder(trennzeichen, Helper.getStringValue(rs, "Parent_Key1"));
                // 4. Zusammenfügen
                folderPath =
                    folderName
                        + trennzeichen
                        + Helper.getStringValue(rs, "Bezeichnung");
            }
            dbmain.releaseStatement(stmt);
        }
        log.debug("end getFolderPath");
        return folderPath;
    }
}
