package de.selmevio.service.xmlservice.connectors.probaulast.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.file.FileInfo;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugTextverarbeitung;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugVorgang;
import de.selmevio.service.xmlservice.connectors.probaulast.ProBaulastPreferences;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Collection of Methods for the B-Lastanwendung
 *
 */
public class ProBaulastHelper 
{
	private static final Logger log = Logger.getLogger(ProBaulastHelper.class);
	/**
	 * Shared by every method: it supplies the borrowed statements and, for addKatasterInDom and
	 * the rollbacks in schreibeVorgang, the active connection itself.
	 */
	private DBMain dbmain = null;
	/**
	 * Source of the share path and SMB settings for the download listing, the number range and
	 * Obergruppe for new cases, and the codes and texts written into the BAUG tables.
	 */
	private ProBaulastPreferences pr = null;

	/** Constructors */

	public ProBaulastHelper(DBMain dbmain, ProBaulastPreferences pr) {
		// Neither argument is checked here; a null one only surfaces as a NullPointerException at
		// the first query or settings lookup that uses it.
		this.dbmain = dbmain;
		this.pr = pr;
	}

	/**
	 * Expects a row whose columns are, in order, serie, bearbeitungsart, praefix, blattnummer,
	 * lfdnr, two dates, zweck, three code levels in 9 to 11, an unread column 12, the two
	 * Grundbuch values in 13 and 14, and an optional column 15. Any exception, including one from
	 * the street, parcel or download lookups, is logged and swallowed, so the caller cannot tell
	 * whether an element was added.
	 */
	public void addBaulastElementInDom(RequestContext requestcontext, Element curElement, ResultSet rs) 
	{
		try {

			Element BaulastElement = new Element("baulast");
			BaulastElement.addContent(new Element("serie").setText(Helper.getStringValue(rs, 1)));
			BaulastElement.addContent(new Element("bearbeitungsart").setText(Helper.getStringValue(rs, 2)));
			// With the three lower levels set to 0 the OBJ12 lookup returns the label of the
			// bearbeitungsart itself, the top level of the four-part OBJ12 key.
			BaulastElement.addContent(new Element("bearbeitungsart_bezeichnung").setText(leseBearbeitungsartBezeichnung(Helper.getIntValue(rs,2),0,0,0)));									
			BaulastElement.addContent(new Element("praefix").setText(Helper.getStringValue(rs,3)));
			BaulastElement.addContent(new Element("blattnummer").setText(Helper.getStringValue(rs,4)));
			BaulastElement.addContent(new Element("lfdnr").setText(Helper.getStringValue(rs,5)));
			// Both dates pass through Helper.DatumWandeln, so their output form is set there
			// rather than by the query.
			BaulastElement.addContent(new Element("eingetragen").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 6))));
			BaulastElement.addContent(new Element("geloescht").setText(Helper.DatumWandeln(Helper.getStringValue(rs, 7))));
			BaulastElement.addContent(new Element("zweck").setText(Helper.getStringValue(rs,8)));
			// Each Kennziffer is labelled by its full key path in OBJ12; kennziffer1 uses (col 2,
			// col 9, 0, 0). A value of 0 or less writes an empty element, so the element is always
			// present. Example: col 2 = 5 and col 9 = 3 give the FELD5 of the OBJ12 row keyed 5,
			// 3, 0, 0.
			if (Helper.getIntValue(rs,9) > 0)
				BaulastElement.addContent(new Element("kennziffer1").setText(leseBearbeitungsartBezeichnung(Helper.getIntValue(rs,2),Helper.getIntValue(rs,9),0,0)));
			else
				BaulastElement.addContent(new Element("kennziffer1").setText(""));
			// kennziffer2 adds column 10 as the third key part, (col 2, col 9, col 10, 0); it is
			// looked up whenever column 10 is positive, even when column 9 is 0.
			if (Helper.getIntValue(rs,10) > 0)
				BaulastElement.addContent(new Element("kennziffer2").setText(leseBearbeitungsartBezeichnung(Helper.getIntValue(rs,2),Helper.getIntValue(rs,9),Helper.getIntValue(rs,10),0)));
			else
				BaulastElement.addContent(new Element("kennziffer2").setText(""));
			// kennziffer3 uses all four parts, (col 2, col 9, col 10, col 11); an unknown
			// combination yields an empty label because leseBearbeitungsartBezeichnung returns ""
			// when no row matches.
			if (Helper.getIntValue(rs,11) > 0)
				BaulastElement.addContent(new Element("kennziffer3").setText(leseBearbeitungsartBezeichnung(Helper.getIntValue(rs,2),Helper.getIntValue(rs,9),Helper.getIntValue(rs,10),Helper.getIntValue(rs,11))));
			else
				BaulastElement.addContent(new Element("kennziffer3").setText(""));
			// Column 12 is skipped; the Grundbuch values come from columns 13 and 14.
			BaulastElement.addContent(new Element("grundbuchnummer").setText(Helper.getStringValue(rs,13)));
			BaulastElement.addContent(new Element("grundbuchlfdnummer").setText(Helper.getStringValue(rs,14)));
			// Column 15 is read only when the query returned more than 14 columns, so the same
			// method serves result sets with and without a vflurstk column.
			if (rs.getMetaData().getColumnCount() > 14)
				BaulastElement.addContent(new Element("vflurstk").setText(Helper.getStringValue(rs,15)));
			
			// The serie number in column 1 keys all three sub-lookups: FELD1 of OBJ04, FELD1 of
			// OBJ03 and the download folder. Each sub-method adds its wrapper element even when it
			// finds nothing.
			addStrasseZuBaulastInDom(requestcontext,Helper.getIntValue(rs,1), BaulastElement);
			addKatasterZuBaulastInDom(requestcontext,Helper.getIntValue(rs,1),BaulastElement);
			addDownloadsZuBaulastInDom(requestcontext,Helper.getIntValue(rs,1),BaulastElement);
			
			// Attached only after every lookup succeeded, so a failure leaves curElement without a
			// partial baulast element.
			curElement.addContent(BaulastElement);
			log.debug("end LeseBaulastdaten");
		} catch (Exception e) {
			log.error("Fehler in AddBaulastElementInDom (1)");
			log.error(e.toString());
			log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
			log.error("rs = " + rs.toString());
		}
	}

	/**
	 * Adds one "strassen" element holding a "strasse" child per OBJ04 row whose FELD1 equals nr;
	 * with no matching rows the wrapper is still added, empty. The labels come from a
	 * ProBaugHelper built on each call from the request's configuration.
	 */
	private void addStrasseZuBaulastInDom(RequestContext requestcontext, Integer nr,Element curElement) throws SQLException {
		// Strassendaten
		ProBaugHelper probaughelper = new ProBaugHelper(dbmain, new ProBaugPreferences(requestcontext.getXmlverfahren().getCONFIG()));
		log.debug("start AddStrasseZuAntragInDom");

		// Root-Element hinzufügen
		log.debug("fuege Root-Element in Dom ein");
		Element strroot = new Element("strassen");

		// Strasse suchen
		String sqlstr = "SELECT * FROM OBJ04 WHERE FELD1 = " + nr.toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		Element strElement = null;
		while (rs.next()) {
			log.debug("fuege Strassen-Element in Dom ein");		
			strElement = new Element("strasse");
			// FELD3 is passed as trimmed text for the Bauort label here but read as an integer for
			// the street label below.
			strElement.addContent(new Element("bauort_bezeichnung").setText(probaughelper.leseBauortBezeichnung(Helper.getStringValue(rs,"FELD3").trim())));
			// The second argument is column 4 by position in SELECT *, so it depends on the
			// table's column order rather than on a name.
			strElement.addContent(new Element("ortsteil_bezeichnung").setText(probaughelper.leseOrtsteilBezeichnung(Helper.getIntValue(rs,"FELD6"), Helper.getIntValue(rs,4))));
			// The street label is keyed by the same FELD3 and FELD6 values that keyed the Bauort
			// and Ortsteil labels above, plus FELD4.
			strElement.addContent(new Element("strassen_bezeichnung").setText(probaughelper.leseStrassenBezeichnung(Helper.getIntValue(rs,"FELD3"), Helper.getIntValue(rs,"FELD6"), Helper.getIntValue(rs,"FELD4"))));
			strElement.addContent(new Element("hausnummer").setText(Helper.getStringValue(rs,"FELD5").trim()));
			strroot.addContent(strElement);
		}
		curElement.addContent(strroot);
		// The statement stays borrowed while the ProBaugHelper lookups inside the loop run their
		// own queries, and is handed back only after the loop.
		dbmain.releaseStatement(stmt);
		log.debug("end AddStrasseZuAntragInDom");
	}
	
	/**
	 * Same shape as the street lookup but on OBJ03: one "katasterangaben" wrapper with a
	 * "kataster" child per row for nr. Only Bauort and Gemarkung are turned into labels, while
	 * Flur and Flurstueck are copied as trimmed text.
	 */
	private void addKatasterZuBaulastInDom(RequestContext requestcontext, Integer nr, Element curElement) throws SQLException {
		// Katasterangaben
		ProBaugHelper probaughelper = new ProBaugHelper(dbmain, new ProBaugPreferences(requestcontext.getXmlverfahren().getCONFIG()));
		log.debug("start addKatasterZuAntragInDom");

		// Root-Element hinzufügen
		log.debug("fuege Root-Element in Dom ein");
		Element gemroot = new Element("katasterangaben");

		// Katasterdaten suchen
		String sqlstr = "SELECT * FROM OBJ03 WHERE FELD1 = " + nr.toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		Element gemElement = null;
		while (rs.next()) {
			log.debug("fuege Kataster-Element in Dom ein");		
			gemElement = new Element("kataster");
			gemElement.addContent(new Element("bauort_bezeichnung").setText(probaughelper.leseBauortBezeichnung(Helper.getStringValue(rs,"FELD3").trim())));
			gemElement.addContent(new Element("gemarkung_bezeichnung").setText(probaughelper.leseGemarkungBezeichnung(Helper.getStringValue(rs,"FELD4").trim())));
			gemElement.addContent(new Element("flur").setText(Helper.getStringValue(rs,"FELD5").trim()));
			gemElement.addContent(new Element("flurst").setText(Helper.getStringValue(rs,"FELD6").trim()));
			gemroot.addContent(gemElement);
		}
		curElement.addContent(gemroot);
		dbmain.releaseStatement(stmt);
		log.debug("end addKatasterZuAntragInDom");
	}
	
	/**
	 * Adds a "kataster" element for each parcel of the Baulast register (OBJ03) in the Gemarkung with the
	 * given Flur and Flurstueck; an empty Flur or Flurstueck matches every one.
	 */
	public void addKatasterInDom(RequestContext requestcontext, Element curElement, String gemarkung, String flur, String flurst) throws SQLException {
		ProBaugHelper probaughelper = new ProBaugHelper(dbmain, new ProBaugPreferences(requestcontext.getXmlverfahren().getCONFIG()));
		log.debug("start addKatasterInDom");
		// DISTINCT on the four output columns collapses a parcel that appears in several OBJ03
		// rows into one element.
		String sqlstr = "SELECT DISTINCT FELD3, FELD4, FELD5, FELD6 FROM OBJ03 WHERE FELD4 = ?";
		// Each optional filter appends a placeholder only when its value is non-empty, and the
		// binding below must follow the same conditions in the same order or the parameter count
		// would not match. A null flur or flurst fails here with a NullPointerException.
		if (flur.compareTo("") != 0)
			sqlstr += " AND FELD5 = ?";
		if (flurst.compareTo("") != 0)
			sqlstr += " AND FELD6 = ?";
		sqlstr += " ORDER BY FELD5, FELD6";
		log.debug(sqlstr);
		// Prepared on the active connection rather than borrowed through getActiveStatement, so
		// the finally block has to close it itself.
		PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
		try {
		// i tracks the next placeholder: with flur empty but flurst set, flurst is bound to index
		// 2. A non-numeric flur makes parseInt throw before the query runs, and the finally block
		// still closes the statement.
		int i = 1;
		pstmt.setString(i++, gemarkung);
		// Flur as the search takes it: "02" is Flur 2
		if (flur.compareTo("") != 0)
			pstmt.setString(i++, Integer.valueOf(Integer.parseInt(flur)).toString());
		// Flurstueck is bound exactly as given, without the number normalisation applied to Flur,
		// so "0012" and "12" are different searches.
		if (flurst.compareTo("") != 0)
			pstmt.setString(i++, flurst);
		// rs needs no explicit close, because closing the PreparedStatement in the finally block
		// also closes its current ResultSet under JDBC.
		ResultSet rs = pstmt.executeQuery();
		while (rs.next()) {
			log.debug("fuege Kataster-Element in Dom ein");
			// Unlike the private lookups, this writes the raw keys next to their labels and places
			// each element directly under curElement with no wrapper.
			Element gemElement = new Element("kataster");
			gemElement.addContent(new Element("bauort").setText(Helper.getStringValue(rs, "FELD3").trim()));
			gemElement.addContent(new Element("bauort_bezeichnung").setText(probaughelper.leseBauortBezeichnung(Helper.getStringValue(rs, "FELD3").trim())));
			gemElement.addContent(new Element("gemarkung").setText(Helper.getStringValue(rs, "FELD4").trim()));
			gemElement.addContent(new Element("gemarkung_bezeichnung").setText(probaughelper.leseGemarkungBezeichnung(Helper.getStringValue(rs, "FELD4").trim())));
			gemElement.addContent(new Element("flur").setText(Helper.getStringValue(rs, "FELD5").trim()));
			gemElement.addContent(new Element("flurst").setText(Helper.getStringValue(rs, "FELD6").trim()));
			curElement.addContent(gemElement);
		}
		} finally {
			pstmt.close();
		}
		log.debug("end addKatasterInDom");
	}

    /**
     * Adds a "downloads" element listing the files in nr's folder on the configured share,
     * skipping thumbnail files. Exceptions from the share reach addBaulastElementInDom, which then
     * drops the whole baulast element.
     */
    private void addDownloadsZuBaulastInDom(RequestContext requestcontext, Integer nr, Element curElement) throws Exception
    {
		log.debug("start addDownloadsZuBaulastInDom");

		// Root-Element hinzufügen
		log.debug("fuege Root-Element in Dom ein");
		Element filesroot = new Element("downloads");
		
		// Pads to at least two digits: 7 becomes "07", while 1234 stays "1234".
		DecimalFormat nf = new DecimalFormat("00");
		log.debug("Lese Verzeichnis: " + pr.getBaulastPath() + File.separator + (nr - (nr % 100)) + File.separator + nf.format(nr) + File.separator);
		// The folder is base, then the hundreds block, then the padded number. Example nr = 1234:
		// 1234 % 100 = 34, so the path is base/1200/1234/; nr = 7 gives base/0/07/. The trailing
		// separator lets file names be appended directly below.
		String foldername = pr.getBaulastPath() + File.separator + (nr - (nr % 100)) + File.separator + nf.format(nr) + File.separator;
		// Every access goes through FileUtil, passing along the SMB domain, user, password, LM
		// compatibility and host name and the CIFS and resolve-order flags from the preferences.
		FileUtil folder = new FileUtil(foldername, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
		if (folder.isDirectory())
		{
			log.debug("Verzeichnis wurde gefunden");
			Element fileElement = null;
			String[] files = folder.list();
			// i is the index in the full listing, counted before thumbnails are skipped, so ids
			// can have gaps: for a.pdf, a.thmb and b.pdf the ids are 0 and 2.
			for (Integer i = 0;i < files.length;i++)
			{
				log.debug("Datei wurde gefunden:" + files[i]);
				log.debug("Datei wurde gefunden:" + files[i].substring(files[i].toString().length()-4,files[i].toString().length()).toLowerCase());
				// Compares only the last four characters, ignoring case, so "x.THMB" and also
				// "scanthmb" are skipped; a name shorter than four characters makes substring
				// throw.
				if (files[i].substring(files[i].toString().length()-4,files[i].toString().length()).compareToIgnoreCase("thmb") != 0)
				{
					fileElement = new Element("file");
					fileElement.addContent(new Element("id").setText(i.toString()));
					fileElement.addContent(new Element("filename").setText(files[i]));
					// Lese Informationen
					FileUtil fileutil = new FileUtil(foldername + files[i], pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
					// Size and modification time come from a second FileUtil opened on the single
					// file with the same SMB settings.
					FileInfo fi = fileutil.getFileInfo();
					fileElement.addContent(new Element("size").setText(fi.getSize().toString()));
					fileElement.addContent(new Element("lastmodified").setText(Helper.DatumWandeln(fi.getLastModified())));
					
					filesroot.addContent(fileElement);
				}
			}
		}
		// The wrapper is added even when the folder is missing or holds only thumbnails.
		curElement.addContent(filesroot);		
		log.debug("end addDownloadsZuBaulastInDom");
    }
	
	/**
	 * Returns the trimmed FELD5 of the first OBJ12 row matching all four key levels, or "" when
	 * none matches. Callers pass 0 for unused levels, as addBaulastElementInDom does.
	 */
	private String leseBearbeitungsartBezeichnung(Integer kz1,Integer kz2,Integer kz3,Integer kz4) throws SQLException
	{
		log.debug("start leseBearbeitungsartBezeichnung"); 
		String ret = ""; 
		log.debug("Parameter Kz1: " + kz1.toString()); 
		log.debug("Parameter Kz2: " + kz2.toString()); 
		log.debug("Parameter Kz3: " + kz3.toString()); 
		log.debug("Parameter Kz4: " + kz4.toString()); 
		
		String sqlstr = "SELECT FELD5 FROM OBJ12 WHERE FELD1 = " + kz1.toString() + " AND FELD2 = " + kz2.toString() + " AND FELD3 = " + kz3.toString() + " AND FELD4 = " + kz4.toString();
		log.debug(sqlstr); 
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next())
		{
			log.debug("lesen");
			ret = Helper.getStringValue(rs, "FELD5").trim();
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseBearbeitungsartBezeichnung"); 
		return ret;		
	}
	
	/**
	 * Schreibt in die BAUG-Tabellen -> Neuen Vorgang anlegen
	 * @param requestcontext
	 * @param anzahl
	 * @return
	 * @throws Exception
	 */
	public ProBaugVorgang schreibeVorgang(RequestContext requestcontext, Integer anzahl) throws Exception
    {
        // Declared outside the try blocks so that each catch can log the last statement built
        // before the failure.
        String sqlstr = "";
        Statement stmt;
        Long anredenart = 0L;
        // Stays null, and is returned as null, when the request has no parameter; in that case
        // nothing is written.
        ProBaugVorgang vorgang = null;

        ProBaugHelper probaughelper = new ProBaugHelper(dbmain, new ProBaugPreferences(requestcontext.getXmlverfahren().getCONFIG()));

        // Suchparameter einlesen:
        String search_bauort = "";
        String search_gemarkung = "";
        String search_flur = "";
        String search_flurst = "";
        String search_grund = "";
        // compareTo("") returns the string length, so any non-empty parameter enters the branch;
        // only an empty or blank parameter skips all writes.
        if (requestcontext.getParameter().trim().compareTo("") > 0)
        {
            // info is read again later for search_zeichen in the BAUGAST step.
            Element info = (new ProBaulastAllg(dbmain, pr)).getSearchInfoElement(requestcontext);
            try
            {
                // The round trip through Long strips leading zeros and rejects anything else:
                // "0042" becomes "42", while "abc" ends in the catch below.
                search_bauort = Long.valueOf(Long.parseLong(info.getChild("search_bauort").getTextTrim())).toString();
                search_gemarkung = info.getChild("search_gemarkung").getTextTrim();
                // Flur is normalised the same way through int, so "003" becomes "3"; it later goes
                // into BAUGFLUR without escapeSql because it holds only the text of a parsed int.
                search_flur = Integer.valueOf(Integer.parseInt(info.getChild("search_flur").getTextTrim())).toString();
                search_flurst = info.getChild("search_flurst").getTextTrim();
                // The configured Vorhaben text and a space lead the reason; the combined text is
                // later cut into four 65-character lines for BAUG.
                search_grund = pr.getBaulastVorhabenstext() + " " + info.getChild("search_grund").getTextTrim();
                
                // Ueberpruefen ob Gemarkungen korreliert werden muessen
                if (pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung) != null)
                {
                        // A non-empty mapping for this Gemarkung under GemarkungenALB2BAUG
                        // replaces it, and an empty one keeps the original. Example: if "1234"
                        // maps to "0815", BAUGFLUR receives "0815".
                        search_gemarkung = pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung).compareToIgnoreCase("") != 0 ? pr.getStringProperty("GemarkungenALB2BAUG", search_gemarkung) : search_gemarkung;
                }
                
                // Ueberpruefen ob der String mit einem "/" getrennt ist
                // (Eigentumswohnungen)
                if (search_flurst.indexOf("/") > 0)
                {
                    // Der String muss aufgespalten und extra konvertiert werden
                    String[] flurst_sub = search_flurst.split("/");
                    // Only a split into exactly two parts is normalised: "0012/0000" becomes "12"
                    // and "0012/0003" becomes "12/3". A value like "1/2/3" is kept unchanged, and
                    // a leading "/" skips this branch and fails parseInt in the else branch.
                    if (flurst_sub.length == 2)
                    {
                        // Wenn der zweite Teil "0" ergibt, dann kann nur
                        // der erste Teil benutzt werden
                        if (Integer.valueOf(Integer.parseInt(flurst_sub[1])).intValue() == 0)
                        {
                            search_flurst = Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString();
                        }
                        else
                        {
                            // Nein, bei einem Wert ungleich 0, muss der String
                            // wieder zusammengesetzt werden
                            search_flurst = Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString() + "/" + Integer.valueOf(Integer.parseInt(flurst_sub[1])).toString();
                        }
                    }
                }
                else
                {
                    // Der String kann durch seine Integer-Form ersetzt werden
                    search_flurst = Integer.valueOf(Integer.parseInt(search_flurst)).toString();
                }
            }
            catch (Exception e)
            {
                // All parse errors end here before any write, so there is nothing to roll back;
                // the message carries the raw request parameter.
                log.error("ProBaulastAllg.getSqlStatementForSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!"
                        + e.toString() + requestcontext.getParameter());
                throw new Exception("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString()
                        + requestcontext.getParameter());
            }

            // Freies Aktenzeichen ermitteln:
            try
            {
                // The number is only reserved by reading MAX + 1; it counts as taken once the
                // BAUGPROD row below is inserted.
                vorgang = leseFreiesAktenzeichen();
            }
            catch (Exception e)
            {
                log.error(sqlstr);
                log.error(e.toString());
                // From here on every step rolls back the active connection before rethrowing, so
                // the inserts already made for this case are undone together.
                dbmain.getActiveConnection().rollback();
                throw new ConnectorException("Freies Aktenzeichen konnte nicht geladen werden!");
            }
            // Gültigkeitskennzeichen ermitteln
            Integer mKzGueltig = 0;
            try
            {
                // Yields 0 when no KZGUELTIG row covers today; that 0 is then written into BAUG
                // and used as the FELD8 filter of the BG18 lookup.
                mKzGueltig = leseGueltikeitsKennzeichen();
            }
            catch (Exception e)
            {
                log.error(sqlstr);
                log.error(e.toString());
                dbmain.getActiveConnection().rollback();
                throw new ConnectorException("Gültigkeitskennzeichen konnte nicht gelesen werden!");
            }

            // Verfahrensstandgruppe
            Integer vs_gruppe = GetVSGruppe(mKzGueltig);
            // Eingangsdatum Vorgangstag
            Integer vs_eingangsdatum = GetVSSonderfunktionsfelder(mKzGueltig, vs_gruppe, "");

            // Gruppennummer Feld1 oder Feld2
            String Zusatz1 = " ";
            String Zusatz2 = " ";
            // The preference picks which of the two Zusatz columns receives the user's ZEICHEN;
            // any other value leaves both as a single space.
            if (pr.getBaulastGpNrFeld() == 1)
                Zusatz1 = requestcontext.getXmluser().getZEICHEN().toString();
            else if (pr.getBaulastGpNrFeld() == 2)
                Zusatz2 = requestcontext.getXmluser().getZEICHEN().toString();
            
            /*** BAUG ***/
            try
            {
                // Values are positional, so their count and order must match the BAUG columns, and
                // text values pass through escapeSql to double embedded quotes. The BLZ column
                // gets the user's trimmed BLZ only when GpNummer is enabled and the BLZ is
                // non-empty and numeric; otherwise it gets 0.
                sqlstr = "INSERT INTO BAUG VALUES (" + vorgang.getJahr().toString() + " ," + "'" + vorgang.getOg() + "'" + " ,"
                                    + vorgang.getAz().toString() + " ,'" + Helper.DatumWandelnRev(new Date()) + "'"
                                    + " , " + pr.getBaulastSachgebiet() + " , "
                                    + pr.getBaulastAntragsart()
                                    + " , "
                                    + pr.getBaulastVorhaben() + " , "
                                    + pr.getBaulastVorhabenMerkmal() + " , 0"  
                                    + " , '~   '"
                                    + " , 0" 
                                    + " ,'"
                                    + escapeSql(Zusatz1)
                                    + "'"
                                    + " ,'"
                                    + escapeSql(Zusatz2)
                                    + "'"
                                    + " ,'"
                                    + escapeSql(getVorhabenZeile(1, search_grund))
                                    + "'"
                                    + " ,'"
                                    + escapeSql(getVorhabenZeile(2, search_grund))
                                    + "'"
                                    + " ,'"
                                    + escapeSql(getVorhabenZeile(3, search_grund))
                                    + "'"
                                    + " ,'"
                                    + escapeSql(getVorhabenZeile(4, search_grund))
                                    + "'"
                                    + " , "
                                    + search_bauort.toString()
                                    + " , 0"
                                    + " , 0"
                                    + " , 'N'"
                                    + " , 'N'"
                                    + " , 'N'"
                                    + " , 0"
                                    + " , 'N'"
                                    + " , "
                                    + (pr.isGpNummer() ? (requestcontext.getXmluser().getBLZ().trim().compareTo("") != 0
                                            && Helper.isNumeric(requestcontext.getXmluser().getBLZ().trim()) ? requestcontext
                                            .getXmluser().getBLZ().trim() : "0")
                                            : "0") 
                                    + " , 0"
                                    + " , '    '"
                                    + " , "
                                    + mKzGueltig.toString();

                // Appends whatever extra column text ProBaugHelper.VersionUpdate returns for
                // "2012"; the same call recurs for BAUGSTR, BAUT and BGST.
                sqlstr += probaughelper.VersionUpdate("2012", " ,''");
                sqlstr += ")";

                // Each insert borrows its own statement and hands it back after executing.
                stmt = dbmain.getActiveStatement();
                log.debug(sqlstr);
                stmt.execute(sqlstr);
                dbmain.releaseStatement(stmt);
            }
            catch (Exception e)
            {
                log.error(sqlstr);
                log.error(e.toString());
                dbmain.getActiveConnection().rollback();
                throw new ConnectorException("Daten konnten nicht in Tabelle BAUG gespeichert werden!");
            }
            try
            {
                // Daten einer Person
                anredenart = probaughelper.leseAnredenArt(requestcontext.getXmluser().getANREDE());

                // Jetzt in die Tabelle BAUGAST schreiben
                // Zeichen aus den Suchparametern
                String zeichen = "";
                // A missing search_zeichen child makes getChild return null; the resulting
                // exception is caught here and the sign stays empty.
                try
                {
                    zeichen = info.getChild("search_zeichen").getTextTrim();
                }
                catch (Exception e)
                {
                    log.error("Kein Zeichen übergeben");
                    zeichen = "";
                }

                // The applicant row gets sequence number 1 and the Anrede number from
                // ProBaugHelper.leseAnredenNr.
                sqlstr = "INSERT INTO BAUGAST VALUES (" + vorgang.getJahr().toString() + " ," + "'" + vorgang.getOg() + "'" + " ,"
                        + vorgang.getAz().toString() + " ,1" + " ,"
                        + probaughelper.leseAnredenNr(requestcontext.getXmluser().getANREDE()) + " ,'"
                        + escapeSql(requestcontext.getXmluser().getTITEL()) + "'";
                // The Anrede kind from leseAnredenArt sets the order of the four name columns.
                // Kind 1 and any unknown kind write FIRMA1, FIRMA2, NNAME, VNAME; kind 2 writes
                // FIRMA2, VNAME, FIRMA1, NNAME; kind 3 writes VNAME, FIRMA2, NNAME, FIRMA1.
                if (anredenart.longValue() == 1)
                    // Namen / Bezeichnungen füllen
                    sqlstr += " ," + "'" + escapeSql(requestcontext.getXmluser().getFIRMA1()) + "'" + " ," + "'"
                            + escapeSql(requestcontext.getXmluser().getFIRMA2()) + "'" + " ," + "'" + escapeSql(requestcontext.getXmluser().getNNAME())
                            + "'" + " ," + "'" + escapeSql(requestcontext.getXmluser().getVNAME()) + "'";
                else if (anredenart.longValue() == 2)
                    sqlstr += " ," + "'" + escapeSql(requestcontext.getXmluser().getFIRMA2()) + "'" + " ," + "'"
                            + escapeSql(requestcontext.getXmluser().getVNAME()) + "'" + " ," + "'" + escapeSql(requestcontext.getXmluser().getFIRMA1())
                            + "'" + " ," + "'" + escapeSql(requestcontext.getXmluser().getNNAME()) + "'";
                else if (anredenart.longValue() == 3)
                    sqlstr += " ," + "'" + escapeSql(requestcontext.getXmluser().getVNAME()) + "'" + " ," + "'"
                            + escapeSql(requestcontext.getXmluser().getFIRMA2()) + "'" + " ," + "'" + escapeSql(requestcontext.getXmluser().getNNAME())
                            + "'" + " ," + "'" + escapeSql(requestcontext.getXmluser().getFIRMA1()) + "'";
                else
                    sqlstr += " ," + "'" + escapeSql(requestcontext.getXmluser().getFIRMA1()) + "'" + " ," + "'"
                            + escapeSql(requestcontext.getXmluser().getFIRMA2()) + "'" + " ," + "'" + escapeSql(requestcontext.getXmluser().getNNAME())
                            + "'" + " ," + "'" + escapeSql(requestcontext.getXmluser().getVNAME()) + "'";
                // Adresse der Person
                String Strasse = "";
                String Hnr = "";

                // The address is split at its first digit into street and house number.
                String Anschrift = requestcontext.getXmluser().getANSCHRIFT().trim();
                Integer LastDigit = 0;
                // Stelle finden, an der Zahlen beginnen
                for (Integer i = Anschrift.length() - 1; i >= 0; i--)
                {
                    // The loop runs from the end to the start and overwrites LastDigit at each
                    // digit, so it ends on the first digit. Example "Hauptstr. 12a": the first
                    // digit is at index 10, so the street is substring(0, 9) = "Hauptstr." and the
                    // house number is "12a". A digit at index 0, or no digit at all, leaves
                    // LastDigit at 0 and the whole text becomes the street.
                    if (Character.isDigit(Anschrift.charAt(i)))
                        LastDigit = i;
                }
                // An dieser Stelle trennen
                if (LastDigit > 0)
                {
                    // End index LastDigit - 1 also drops the one character just before the number,
                    // which is the space in the example above.
                    Strasse = Anschrift.substring(0, LastDigit - 1).trim();
                    Hnr = Anschrift.substring(LastDigit).trim();
                }
                else
                {
                    Strasse = Anschrift;
                    Hnr = "";
                }
                // A non-numeric PLZ is written as 0, because that value goes into the statement
                // unquoted.
                sqlstr += " ," + "'" + escapeSql(Strasse) + "'" + " ," + "'" + escapeSql(Hnr) + "'" + " ,"
                        + (Helper.isNumeric(requestcontext.getXmluser().getPLZ()) ? requestcontext.getXmluser().getPLZ() : "0")
                        + " ," + "'" + escapeSql(requestcontext.getXmluser().getORT()) + "'" + " ," + "'"
                        + escapeSql(requestcontext.getXmluser().getTEL()) + "'" + " ," + "'" + escapeSql(requestcontext.getXmluser().getFAX()) + "'"
                        + " ," + "'" + Helper.DatumWandelnRev(new Date()) + "'" + " ," + "'" + escapeSql(zeichen) + "'" + " ," + "'"
                        + escapeSql(requestcontext.getXmluser().getMAIL()) + "'";
                // Only Anrede kind 1 gets a personal greeting: "herr" and "frau" in any case pick
                // a fixed form, and any other Anrede is inserted as written before the surname.
                // Kinds 2, 3 and all others get the same collective greeting.
                if (anredenart.longValue() == 1)
                {
                    if (requestcontext.getXmluser().getANREDE().compareToIgnoreCase("herr") == 0)
                        sqlstr += " ," + "'Sehr geehrter Herr " + escapeSql(requestcontext.getXmluser().getNNAME()) + ",'";
                    else if (requestcontext.getXmluser().getANREDE().compareToIgnoreCase("frau") == 0)
                        sqlstr += " ," + "'Sehr geehrte Frau " + escapeSql(requestcontext.getXmluser().getNNAME()) + ",'";
                    else
                        sqlstr += " ," + "'Sehr geehrte(r) " + escapeSql(requestcontext.getXmluser().getANREDE()) + " "
                                + escapeSql(requestcontext.getXmluser().getNNAME()) + ",'";
                }
                else if (anredenart.longValue() == 2)
                    sqlstr += " ," + "'Sehr geehrte Damen und Herren,'";
                else if (anredenart.longValue() == 3)
                    sqlstr += " ," + "'Sehr geehrte Damen und Herren,'";
                else
                    sqlstr += " ," + "'Sehr geehrte Damen und Herren,'";

                // Apart from MOBIL, the remaining columns are filled with fixed blanks and zeros.
                sqlstr += " ," + "'" + "'" + " ," + "' '" + " ," + "''" + " ," + "''" + " , 0" + " ," + "'"
                        + escapeSql(requestcontext.getXmluser().getMOBIL()) + "'" + " ," + "''" + " ," + "''" + " ," + "''" + " ," + "''"
                        + " , 0" + " , 0" + " ," + "''" + " ," + "''";
                sqlstr += ")";

                stmt = dbmain.getActiveStatement();
                log.debug(sqlstr);
                stmt.execute(sqlstr);
                dbmain.releaseStatement(stmt);
            }
            catch (Exception e)
            {
                log.error(sqlstr);
                log.error(e.toString());
                dbmain.getActiveConnection().rollback();
                // Das Ganze abbrechen
                throw new ConnectorException("Daten konnten nicht in Tabelle BAUGAST gespeichert werden!");
            }
            // The BAUGPROD row holding year, Obergruppe and number is what leseFreiesAktenzeichen
            // reads through MAX(FELD3), so from this insert on the number counts as used.
            try
            {
                // Inet flag setzen
                sqlstr = "INSERT INTO BAUGPROD (FELD1,FELD2,FELD3,FELD4) VALUES (" + vorgang.getJahr().toString() + "," + "'"
                        + vorgang.getOg() + "'" + "," + vorgang.getAz().toString() + ",1"+ ")";

                stmt = dbmain.getActiveStatement();
                log.debug(sqlstr);
                stmt.execute(sqlstr);
                dbmain.releaseStatement(stmt);
            }
            catch (Exception e)
            {
                log.error(sqlstr);
                log.error(e.toString());
                dbmain.getActiveConnection().rollback();
                // Das Ganze abbrechen
                throw new ConnectorException("Daten konnten nicht in Tabelle BAUGPROD gespeichert werden!");
            }
            try
            {
                // Jetzt in die Tabelle BAUGFLUR schreiben
                sqlstr = "INSERT INTO BAUGFLUR VALUES (" + vorgang.getJahr().toString() + " ," + "'" + vorgang.getOg() + "'"
                        + " ," + vorgang.getAz().toString() + " ,1" + " ," + search_bauort;
                // With GemarkungAlsString the possibly mapped Gemarkung is written as text.
                // Otherwise it must be numeric and is left-aligned to width four: "12" becomes "12
                // " and "abc" becomes "0000", while a longer number is not cut.
                if (pr.getGemarkungAlsString())
                {
                    sqlstr += " ," + "'" + escapeSql(search_gemarkung) + "'";
                }
                else
                {
                    // Eine Gemarkungsnummer wird benötigt
                    sqlstr += " ," + "'"
                            + (Helper.isNumeric(search_gemarkung) ? String.format("%-4d", Long.parseLong(search_gemarkung)) : "0000")
                            + "'";
                }
                sqlstr += " ," + "'" + search_flur + "'" + " ," + "'" + escapeSql(search_flurst) + "'" + ")";

                stmt = dbmain.getActiveStatement();
                log.debug(sqlstr);
                stmt.execute(sqlstr);
                dbmain.releaseStatement(stmt);
            }
            catch (Exception e)
            {
                log.error(sqlstr);
                log.error(e.toString());
                dbmain.getActiveConnection().rollback();
                // Das Ganze abbrechen
                throw new ConnectorException("Daten konnten nicht in Tabelle BAUGFLUR gespeichert werden!");
            }
            // Writes the configured standard street and Ortsteil for the case, not an address
            // taken from the search.
            try
            {
                // Standardstrasse eintragen
                sqlstr = "INSERT INTO BAUGSTR VALUES (" + vorgang.getJahr().toString() + " ," + "'" + vorgang.getOg() + "'"
                        + " ," + vorgang.getAz().toString() + ",1" + "," + search_bauort + "," + pr.getBaulastStandardstrasse()
                        + ",'" + "'," + pr.getBaulastStandardortsteil();
                sqlstr += probaughelper.VersionUpdate("2012", " ,0");
                sqlstr += ")";

                stmt = dbmain.getActiveStatement();
                log.debug(sqlstr);
                stmt.execute(sqlstr);
                dbmain.releaseStatement(stmt);
            }
            catch (Exception e)
            {
                log.error(sqlstr);
                log.error(e.toString());
                dbmain.getActiveConnection().rollback();
                // Das Ganze abbrechen
                throw new ConnectorException("Daten konnten nicht in Tabelle BAUGSTR gespeichert werden!");
            }
            /*** Detail-Daten *****/
            try
            {
                // Daten anlegen: Einginger
                // Jetzt in die Tabelle BAUT schreiben Konstante '001'
                log.debug("Version: " + pr.getVersion());
                // The three BAUT rows 1, 2 and 3 share one borrowed statement, which is released
                // once after the third. The text of row 2 depends on whether anzahl is positive.
                sqlstr = "INSERT INTO BAUT VALUES (" + vorgang.getJahr().toString() + " ," + "'" + vorgang.getOg() + "'" + " ,"
                        + vorgang.getAz().toString() + " ,1" + " ,''" + " ,''" + " ," + "''" + " ," + "'Baulastenauskunft : "
                        + escapeSql(requestcontext.getXmluser().getLOGIN()) + "'" + " ,"
                        + "'" + Helper.DatumWandelnRev(new Date()) + "'" + " ," + "'----------'" + " ,"
                        + "'----------'" + " ,''" + " ,''" + " ,''"
                        + " ,''";
                sqlstr += probaughelper.VersionUpdate("2012", " ,0");
                sqlstr += ")";

                stmt = dbmain.getActiveStatement();
                log.debug(sqlstr);
                stmt.execute(sqlstr);
                // Jetzt in die Tabelle BAUT schreiben Konstante '002'
                sqlstr = "INSERT INTO BAUT VALUES (" + vorgang.getJahr().toString() + " ," + "'" + vorgang.getOg() + "'" + " ,"
                        + vorgang.getAz().toString() + ",2" + "," + "''" + "," + "''" + "," + "''" + ", "
                        + "'"
                        + (anzahl > 0 ? "Baulast gefunden" : "Keine Belastung gefunden")
                        + "'" + "," + "'"
                        + Helper.DatumWandelnRev(new Date())
                        + "'" + "," + "'----------'" + "," + "'----------'" + "," + "'" + "'" + "," + "'" + "'" + "," + "'"
                        + "'" + "," + "''";
                sqlstr += probaughelper.VersionUpdate("2012", " ,0");
                sqlstr += ")";
                log.debug(sqlstr);
                stmt.execute(sqlstr);
                // Jetzt in die Tabelle BAUT schreiben Konstante '003'
                sqlstr = "INSERT INTO BAUT VALUES (" + vorgang.getJahr().toString() + " ," + "'" + vorgang.getOg() + "'" + " ,"
                        + vorgang.getAz().toString() + ",3" + "," + "''" + "," + "''" + "," + "''" + ", " + "'z.d.A'"
                        + "," + "'          '" + "," + "'          '" + "," + "'"
                        + Helper.DatumWandelnRev(new Date()) + "'"
                        + "," + "'"
                        + Helper.DatumWandelnRev(new Date())
                        + "'" + "," + "'    '" + "," + "'"
                        + Helper.DatumWandelnRev(new Date())
                        + "'" + "," + "'    '";
                sqlstr += probaughelper.VersionUpdate("2012", " ,0");
                sqlstr += ")";
                log.debug(sqlstr);
                stmt.execute(sqlstr);

                dbmain.releaseStatement(stmt);
            }
            catch (Exception e)
            {
                log.error(sqlstr);
                log.error(e.toString());
                dbmain.getActiveConnection().rollback();
                // Das Ganze abbrechen
                throw new ConnectorException("Daten konnten nicht in Tabelle BAUT gespeichert werden!");
            }
            // vs_eingangsdatum is the FELD2 of the group's first BG57 row. A value of 0, as when
            // the group has no BG57 rows, skips this BGVS entry without an error.
            if (vs_eingangsdatum != 0)
            {
                try
                {
                    // Jetzt den Vorgang in Stufe 1 bringen
                    sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + " ," + "'" + vorgang.getOg() + "'"
                            + " ,"
                            + vorgang.getAz().toString() + "," + vs_eingangsdatum.toString() + "," + "''" + ","
                            + 0
                            + ",'"
                            + Helper.DatumWandelnRev(new Date()) + "'" + "," + "''" + "," + "''" + "," + "''" + ",'N','"
                            + Helper.DatumWandelnRev(new Date())
                            + "'"
                            + "," + "''" + "," + vs_gruppe.toString() + ")";

                    stmt = dbmain.getActiveStatement();
                    log.debug(sqlstr);
                    stmt.execute(sqlstr);
                    dbmain.releaseStatement(stmt);
                }
                catch (Exception e)
                {
                    log.error(sqlstr);
                    log.error(e.toString());
                    dbmain.getActiveConnection().rollback();
                    // Das Ganze abbrechen
                    throw new ConnectorException("Daten konnten nicht in Tabelle BGVS gespeichert werden!");
                }
            }
            // Special function "1" is looked up when anzahl is positive and "2" otherwise. If BG57
            // has no row with that function, only an error is logged and the case is kept.
            try
            {
                // Jetzt den Vorgang ein Bescheiddatum vergieben bzw. kein Ergebnis
                // - Version 1
                Integer beschvs = 0;
                // Je nach dem ob die Sache mit Ergebnis ist oder nicht muss die entsprechende Sondefunktion gewählt werden
                if (anzahl > 0)
                {
                    // Baulast wurde gefunden
                    beschvs = GetVSSonderfunktionsfelder(mKzGueltig, vs_gruppe, "1");
                }
                else
                {
                    // Baulast wurde nicht gefunden - Version 2
                    beschvs = GetVSSonderfunktionsfelder(mKzGueltig, vs_gruppe, "2");
                }           
                if (beschvs != 0)
                {
                    // Nochmal sicherstellen das der Bescheid das erste Datum ist
                    sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + " ," + "'" + vorgang.getOg() + "'"
                            + " ,"
                            + vorgang.getAz().toString() + "," + -1 + "," + "''" + "," + vs_gruppe.toString() + ","
                            + "''"
                            + "," + "''" + "," + "''" + "," + "''" + "," + "''" + ",'"
                            + Helper.DatumWandelnRev(new Date())
                            + "'" + "," + "''" + "," + vs_gruppe.toString() + ")";

                    stmt = dbmain.getActiveStatement();
                    log.debug(sqlstr);
                    stmt.execute(sqlstr);
                    dbmain.releaseStatement(stmt);

                    // Jetzt den Bescheiddatum vergeben:
                    sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + " ," + "'" + vorgang.getOg() + "'"
                            + " ,"
                            + vorgang.getAz().toString() + "," + beschvs.toString() + "," + "''" + "," + 0 + ",'"
                            + Helper.DatumWandelnRev(new Date()) + "'" + "," + "''" + "," + "''" + "," + "''" + ",'N','"
                            + Helper.DatumWandelnRev(new Date())
                            + "'" + "," + "''" + "," + vs_gruppe.toString() + ")";

                    stmt = dbmain.getActiveStatement();
                    log.debug(sqlstr);
                    stmt.execute(sqlstr);
                    dbmain.releaseStatement(stmt);
                }
                else
                    log.error("Bescheiddaten konnten nicht in der Tabelle BGVS gespeichert werden da die Sondefunktion nicht gefunden werden konnte!");
            }
            catch (Exception e)
            {
                log.error(sqlstr);
                log.error(e.toString());
                dbmain.getActiveConnection().rollback();
                // Das Ganze abbrechen
                throw new ConnectorException("Bescheiddaten konnten nicht in der Tabelle BGVS gespeichert werden da die Sondefunktion nicht gefunden werden konnte!");
            }
            try
            {
                // Jetzt den Vorgang den ZDA zuordnen - Sonderfunktion 'J'
                Integer zdavs = 0;
                // Same pattern with special function "J": a result of 0 only logs an error and
                // does not stop the case.
                zdavs = GetVSSonderfunktionsfelder(mKzGueltig, vs_gruppe, "J");
                if (zdavs != 0)
                {
                    sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + " ," + "'" + vorgang.getOg() + "'"
                            + " ,"
                            + vorgang.getAz().toString() + "," + zdavs.toString() + "," + "''" + "," + 0 + ",'"
                            + Helper.DatumWandelnRev(new Date()) + "'" + "," + "''" + "," + "''" + "," + "''" + ",'N','"
                            + Helper.DatumWandelnRev(new Date())
                            + "'" + "," + "''" + "," + vs_gruppe.toString() + ")";

                    stmt = dbmain.getActiveStatement();
                    log.debug(sqlstr);
                    stmt.execute(sqlstr);
                    dbmain.releaseStatement(stmt);
                }
                else
                {
                    log.error("Vorgang konnte nicht als ZDA gespeichert werden!");
                }
            }
            catch (Exception e)
            {
                log.error(sqlstr);
                log.error(e.toString());
                dbmain.getActiveConnection().rollback();
                // Das Ganze abbrechen
                throw new ConnectorException("Vorgang konnte nicht als ZDA gespeichert werden!");
            }
            try
            {
                // Jetzt den Vorgang in Statistik angeben auf ZDa
                String statvs = null;
                // The statistics status comes directly from the preferences, not from BG57; when
                // it is unset the row is skipped with only a log entry.
                statvs = pr.getBaulastVerfahrensstandStatAngebenFeld();
                if (statvs != null)
                {
                    sqlstr = "INSERT INTO BGVS VALUES (" + vorgang.getJahr().toString() + " ," + "'" + vorgang.getOg() + "'"
                            + " ,"
                            + vorgang.getAz().toString() + "," + statvs + "," + "'J'" + "," + 0 + ",'"
                            + "'" + "," + "''" + "," + "''" + "," + "''" + "," + "''" + ",'"
                            + Helper.DatumWandelnRev(new Date())
                            + "'" + "," + "''" + "," + vs_gruppe.toString() + ")";

                    stmt = dbmain.getActiveStatement();
                    log.debug(sqlstr);
                    stmt.execute(sqlstr);
                    dbmain.releaseStatement(stmt);
                }
                else
                {
                    log.error("Vorgang konnte nicht als ZDA gespeichert werden!");
                }
            }
            catch (Exception e)
            {
                log.error(sqlstr);
                log.error(e.toString());
                dbmain.getActiveConnection().rollback();
                // Das Ganze abbrechen
                throw new ConnectorException("Vorgang konnte nicht als ZDA gespeichert werden!");
            }
            // Three BGST rows share one borrowed statement: the first uses the configured
            // statistics group, and the next two store the user's KTONR and BLZ under their
            // configured keys. The column list gains FELD11 only when VersionUpdate supplies it,
            // matching the value appended to each row.
            try
            {
                // Nach Statistische Angaben in BGST sind wir jetzt fertig
                sqlstr = "INSERT INTO BGST (FELD1,FELD2,FELD3,FELD4,FELD5,FELD6,FELD7,FELD8,FELD9,FELD10"
                            + probaughelper.VersionUpdate("2012", ",FELD11") + ") "
                            + "VALUES ("
                            + vorgang.getJahr().toString() + " ," + "'" + vorgang.getOg() + "'" + " ," + vorgang.getAz().toString() + ",0"
                            + "," + "''" + "," + pr.getBaulastStAngabenGruppe() + "," + "'"
                            + Helper.DatumWandelnRev(new Date()) + "'" + "," + "''" + "," + "'"
                            + Helper.DatumWandelnRev(new Date()) + "'" + "," + "''";
                sqlstr += probaughelper.VersionUpdate("2012", " ,''");
                sqlstr += ")";

                stmt = dbmain.getActiveStatement();
                log.debug(sqlstr);
                stmt.execute(sqlstr);

                // Kontonummer eintragen
                sqlstr = "INSERT INTO BGST (FELD1,FELD2,FELD3,FELD4,FELD5,FELD6,FELD7,FELD8,FELD9,FELD10"
                            + probaughelper.VersionUpdate("2012", ",FELD11") + ") "
                            + "VALUES ("
                            + vorgang.getJahr().toString() + " ," + "'" + vorgang.getOg() + "'" + " ," + vorgang.getAz().toString() + ","
                            + pr.getBaulastStAngabenKonto() + "," + "'"
                            + escapeSql(requestcontext.getXmluser().getKTONR()) + "'" + ",0" + "," + "'0000.00.00'" + "," + "''" + ",'"
                            + Helper.DatumWandelnRev(new Date()) + "'" + "," + "''";
                sqlstr += probaughelper.VersionUpdate("2012", " ,''");
                sqlstr += ")";

                log.debug(sqlstr);
                stmt.execute(sqlstr);

                // Bankleitzahl eintragen
                sqlstr = "INSERT INTO BGST (FELD1,FELD2,FELD3,FELD4,FELD5,FELD6,FELD7,FELD8,FELD9,FELD10"
                            + probaughelper.VersionUpdate("2012", ",FELD11") + ") "
                            + "VALUES ("
                            + vorgang.getJahr().toString() + " ," + "'" + vorgang.getOg() + "'" + " ," + vorgang.getAz().toString() + ","
                            + pr.getBaulastStAngabenBLZ() + "," + "'"
                            + escapeSql(requestcontext.getXmluser().getBLZ()) + "'" + ",0" + "," + "'0000.00.00'" + "," + "''" + ",'"
                            + Helper.DatumWandelnRev(new Date()) + "'" + "," + "''";
                sqlstr += probaughelper.VersionUpdate("2012", " ,''");
                sqlstr += ")";

                log.debug(sqlstr);
                stmt.execute(sqlstr);

                dbmain.releaseStatement(stmt);
            }
            catch (Exception e)
            {
                log.error(sqlstr);
                log.error(e.toString());
                dbmain.getActiveConnection().rollback();
                // Das Ganze abbrechen
                throw new ConnectorException("Daten konnten nicht in Tabelle BGST gespeichert werden!");
            }
            // Links the case to the requesting user's ID; this is the last write before the filled
            // vorgang is returned.
            try
            {
                // Jetzt das Aktenzeichen dem User Zuordnen Tabelle INETUSER
                sqlstr = "INSERT INTO INETUSER VALUES (" + vorgang.getJahr().toString() + " ," + "'" + vorgang.getOg() + "'"
                        + " ," + vorgang.getAz().toString() + "," + "'" + requestcontext.getXmluser().getID() + "'" + ",0)";

                stmt = dbmain.getActiveStatement();
                log.debug(sqlstr);
                stmt.execute(sqlstr);
                dbmain.releaseStatement(stmt);
            }
            catch (Exception e)
            {
                log.error(sqlstr);
                log.error(e.toString());
                dbmain.getActiveConnection().rollback();
                // Das Ganze abbrechen
                throw new ConnectorException("Daten konnten nicht in Tabelle INETUSER gespeichert werden!");
            }
        }
        // Null when no parameter was given; otherwise the year, Obergruppe and number of the
        // inserted case.
        return vorgang;	
    }
	
	
	/**
	 * With an empty template nothing happens, and a null template throws. Otherwise the
	 * Kassenzeichen and due date are set on the caller's vorgang itself before
	 * ProBaugTextverarbeitung creates the document under the configured media number and label,
	 * with the PDF flags from the preferences.
	 */
	public void erzeugeBescheid(RequestContext requestcontext, ProBaugVorgang vorgang, String template, String kassenzeichen, String faelligkeit) throws Exception
	{
		log.debug("start erzeugeBescheid");
		if (template.compareTo("") != 0) 
		{
			ProBaugTextverarbeitung tv = new ProBaugTextverarbeitung(dbmain,new ProBaugPreferences(requestcontext.getXmlverfahren().getCONFIG()));
			vorgang.setKassenzeichen(kassenzeichen);
			vorgang.setFaelligkeit(faelligkeit);
			tv.createDocumentFromTemplate(requestcontext, pr.getBaulastMediennummer(), pr.getBaulastMedienbezeichnung(), vorgang,template, pr.isGeneratePdf(), true, pr.isGeneratePdfOffice());
		}
		log.debug("end erzeugeBescheid");
	}
	
	/**
	 * In die Tabelle BAUGPROD wird nach einem freien Aktenzeichen gesucht.
	 * @return ProBaugVorgang freies Aktenzeichen
	 * @see ProBaugVorgang
	 * @throws SQLException
	 */
	private ProBaugVorgang leseFreiesAktenzeichen() throws SQLException {
		// Takes MAX(FELD3) + 1 among this year's BAUGPROD rows for the configured Obergruppe,
		// limited to MinAZ <= FELD3 < MaxAZ when those are set. When the maximum reads as 0 or no
		// row comes back, MinAZ is used, or 1 if MinAZ is unset. Example: MinAZ 5000, MaxAZ 6000
		// and highest 5123 give 5124; no rows give 5000.
		log.debug("start leseFreiesAktenzeichen");

		String mOg = pr.getBaulastObergruppe();
		
		// Datum
		Calendar cal = Calendar.getInstance(); // creates calendar
		cal.setTime(new Date()); // sets calendar time/date
		
		// The year comes from the server clock at the time of the call and becomes the case year.
		int jahr = cal.get(Calendar.YEAR); // gets year

		ProBaugVorgang ret = new ProBaugVorgang();
		String sqlstr = "SELECT MAX(FELD3) FROM BAUGPROD WHERE FELD1 = "+ String.valueOf(jahr) + " AND FELD2 = '" + mOg + "'";
		
		// ueberpruefen ob MaxAZ im Config-File gesetzt ist
		if ((pr.getBaulastMaxAZ() != null) && (pr.getBaulastMaxAZ().compareTo("")!=0) )
			sqlstr += " AND FELD3 < " + pr.getBaulastMaxAZ();
		
	    // ueberpruefen ob MinAZ im Config-File gesetzt ist
		if ((pr.getBaulastMinAZ() != null)  && (pr.getBaulastMinAZ().compareTo("")!=0) )
			sqlstr += " AND FELD3 >= " + pr.getBaulastMinAZ();
		
		
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		// An aggregate without GROUP BY returns one row under SQL, so the else branch covers only
		// a driver that returns no row at all.
		if (rs.next()) {
			// Wurde nur das Leerelement als Record zurueckgegeben?
			if (Helper.getLongValue(rs, 1) == 0)
			{
				// Ja, nimm MinAZ
				if (pr.getBaulastMinAZ() !=null)
				{
					// Ist auch MinAZ gesetzt?
					if (pr.getBaulastMinAZ().compareTo("")!=0)
						ret.setAz(Long.valueOf(pr.getBaulastMinAZ()));
					else
						ret.setAz(1L);
				}
				else
					ret.setAz(1L);
			}
			else
			ret.setAz(Helper.getLongValue(rs, 1)+1L);
		} else {
			// Keine alten Anmeldungen nutze MinAZ wenn gesetzt
			if (pr.getBaulastMinAZ() !=null)
			{
				// Ist auch MinAZ gesetzt?
				if (pr.getBaulastMinAZ().compareTo("")!=0)
					ret.setAz(Long.valueOf(pr.getBaulastMinAZ()));
				else
					ret.setAz(1L);
			}
			else
				ret.setAz(1L);
		}
		ret.setOg(mOg);
		ret.setJahr(Long.parseLong(String.valueOf(jahr)));
		
		dbmain.releaseStatement(stmt);
		log.debug("end leseFreiesAktenzeichen");
		return ret;		
	}
	
	/**
	 * Ermittelt das aktuell gueltige Gueltigkeitskennzeichen
	 * @return Integer
	 * @see Integer
	 * @throws SQLException
	 */
	private Integer leseGueltikeitsKennzeichen() throws SQLException {
		// Returns FELD1 of the first KZGUELTIG row whose range FELD4 to FELD5 covers today, with a
		// ten-space value counting as an open start or end, or 0 when none matches. A row with
		// both ends blank matches none of the three conditions. The comparisons are on strings, so
		// they rely on the text form Helper.DatumWandeln produces.
		log.debug("start leseFreiesInetAktenzeichen");

		Integer ret = 0;

		// Datum
		Calendar cal = Calendar.getInstance(); // creates calendar
		cal.setTime(new Date()); // sets calendar time/date

		String aktdat = Helper.DatumWandeln(new Date());
		
		String sqlstr = "SELECT * FROM KZGUELTIG WHERE "
						+ "(FELD4 <= '" + aktdat + "' AND FELD5 >= '" + aktdat + "')" +
								" OR (FELD4 = '          ' AND FELD5 >= '" + aktdat + "')" +
								" OR (FELD4 <= '" + aktdat + "' AND FELD5 = '          ')";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next())
		{
			ret = Helper.getIntValue(rs, "FELD1");
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseFreiesInetAktenzeichen");
		return ret;		
	}
	
	/**
	 * Liefert eine Zeile (je 65 Zeichen) des Vorhabentextes
	 * @param zeile
	 * @param value
	 * @return
	 */
	private String getVorhabenZeile(Integer zeile, String value)
	{
		String ret = "";
		try
		{
			if (value.length() > (zeile * 65))
				// Splitten
				ret = value.substring((zeile - 1) * 65, zeile * 65);
			else if (value.length() > ((zeile - 1) * 65))
				ret = value.substring((zeile - 1) * 65);
			else if (value.length() <= ((zeile - 1) * 65))
				ret = "";
			else
				ret = value;
		}
		catch (Exception e)
		{
			// Irgendetwas ist schiefgelaufen - da kein Zugriff auf Arrays etc.
			// aber hier okay
			ret = "";
		}
		return ret;
	}
	
	/**
	 * Ermittelt die Verfahrensstand-Gruppe für die Bescheiddaten
	 * @param mKzGueltig
	 * @return Verfahrensstand-Gruppe oder 0
	 * @throws SQLException
	 */
	private Integer GetVSGruppe(Integer mKzGueltig) throws SQLException
	{
		// Searches BG18 rows with FELD4 = 6 from the broadest to the narrowest key: Antragsart
		// alone with FELD2 and FELD3 at 0, then with Vorhaben, then with Vorhaben and Merkmal. The
		// first hit wins. If all three miss, the result is 0 and the BG57 lookups then search
		// group 0.
		Integer ret = 0;
		// Nur Sachgebiet:
		String sqlstr = "SELECT FELD5 FROM BG18 WHERE FELD1=" + pr.getBaulastAntragsart() +
		" AND FELD2=0 AND FELD3=0 AND FELD4=6 AND FELD8=" + mKzGueltig.toString();
	
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next())
			ret = Helper.getIntValue(rs, 1);
		else
		{
			// Sachgebiet nicht gefunden, Sachgebiet und Verfahren probieren
			sqlstr = "SELECT FELD5 FROM BG18 WHERE FELD1=" + pr.getBaulastAntragsart() +
					" AND FELD2=" + pr.getBaulastVorhaben() + " AND FELD3=0 AND FELD4=6 AND FELD8=" + mKzGueltig.toString();

			// Before each retry the borrowed statement is handed back and a new one is taken,
			// leaving one release at the end for whichever statement is current.
			dbmain.releaseStatement(stmt);
			stmt = dbmain.getActiveStatement();
			rs = stmt.executeQuery(sqlstr);
			if (rs.next())
				ret = Helper.getIntValue(rs, 1);
			else
			{
				// Sachgebiet, Verfahren und Merkmal
				sqlstr = "SELECT FELD5 FROM BG18 WHERE FELD1=" + pr.getBaulastAntragsart() + 
						" AND FELD2=" + pr.getBaulastVorhaben() + " AND FELD3=" + pr.getBaulastVorhabenMerkmal() + 
						" AND FELD4=6 AND FELD8=" + mKzGueltig.toString();

				dbmain.releaseStatement(stmt);
				stmt = dbmain.getActiveStatement();
				rs = stmt.executeQuery(sqlstr);
				if (rs.next())
					ret = Helper.getIntValue(rs, 1);
				else 
					log.error("Verahrensstandgruppe konnte nicht ermittelt werden!");
			}
		}
		dbmain.releaseStatement(stmt);
		return ret;			
	}
	
	private Integer GetVSSonderfunktionsfelder(Integer mKzGueltig, Integer vs_gruppe, String was) throws SQLException
	{
		// Scans the group's BG57 rows in FELD2 order. With an empty was it returns FELD2 of the
		// first row; otherwise it returns FELD2 of the last row whose FELD33 equals was exactly,
		// case included. Example rows (10,""), (20,"1"), (30,"1"): was "" gives 10, "1" gives 30
		// and "J" gives 0.
		Integer ret = 0;
		// zaehler only marks whether the current row is the first, for the empty-was case.
		Integer zaehler = 0;
	
		String sqlstr = "SELECT FELD2, FELD33 FROM BG57 WHERE FELD1=" + vs_gruppe + " ORDER BY FELD2";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		while (rs.next())
		{
			if (was.compareTo("") == 0)
			{
				// Leere Sonderfunktionsfelder abfangen => Vorgangstatum
				if (zaehler == 0)
					ret = Helper.getIntValue(rs, 1);
			}
			else
			{
				if (was.compareTo(Helper.getStringValue(rs, 2)) == 0)
					ret = Helper.getIntValue(rs, 1);
			}
			zaehler++;
		}
		dbmain.releaseStatement(stmt);
		
		return ret;
	}

	/**
	 * Verdoppelt einfache Hochkommas, damit der Wert sicher in ein SQL-Stringliteral passt
	 * @param value
	 * @return maskierter Wert, leer fuer null
	 */
	private static String escapeSql(Object value)
	{
		// Doubles single quotes, so O'Neil becomes O''Neil. An empty (null) field stays empty.
		return value == null ? "" : value.toString().replace("'", "''");
	}
	
}
