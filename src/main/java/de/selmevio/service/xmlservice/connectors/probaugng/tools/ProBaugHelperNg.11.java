package de.selmevio.service.xmlservice.connectors.probaugng.tools;
import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;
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
 * Builds XML fragments for a Vorgang from the database and stores uploaded files. All queries run
 * on dbmain's active connection.
 */
public class ProBaugHelperNg {
    /**
     * Each constant selects one Item name in leseIdAusKennziffernsteuerung.
     */
    public enum eParameterTyp {
	eVerfahrensstand,
	eFehlendeUnterlagen,
	eStatistischeAngaben,
	eBearbeitungsbogen
    }

    private static final Logger log = Logger.getLogger(ProBaugHelperNg.class);
    private DBMain dbmain = null;
    private ProBaugPreferencesNg pr = null;

    /** fuegt alle Stellungnahmen eines Vorganges in einem DOM ein <br> 
     * Ebene: addAntragsElementInDom >> addAmtInDom, addErgebnisartInDom <br>
     *  
     * @param vorgang (ProBaugVorgangNg) - Vorgangsdaten als Klasse
     * @param curElement (Element) - Elternelement in dem das XML geschrieben wird
     * <br> 
     * Es wird das folgende Template verwandt: 
     * <pre>{@code
     * <stellungnahmen>
     * 	<stellungnahmeneintrag>
     * 	 <lfdnr></lfdnr>
     * 	 <abgangsdatum></abgangsdatum>
     * 	 <fristdatum></fristdatum>
     * 	 <rueckgabedatum></rueckgabedatum>
     * 	 <kommentar></kommentar>
     * (addAmtInDom())
     * 	 <amt>
     * 	  <nr></nr>
     * 	  <kurz></kurz>
     * 	  <behoerde></behoerde>
     * 	  <amt></amt>
     * 	  <str></str>
     * 	  <hnr></hnr>
     * 	  <plz></plz>
     * 	  <ort></ort>
     * 	  <telefon></telefon>
     * 	  <fax></fax>
     * 	  <email></email>
     * 	 </amt>
     *
     * (addBearbeitungsartInDom())
     * 	 <bearbeitungsart>
     * 	  <kurz></kurz>
     * 	  <bezeichnung></bezeichnung>
     *   	 </bearbeitungsart>
     * (addErgebnisartInDom())
     * 	 <ergebnisart>
     * 	  <kurz></kurz>
     * 	  <bezeichnung></bezeichnung>
     *        </ergebnisart>
     *     </stellungnahmeneintrag>
     * </stellungnahmen>
     * }</pre>
     */
    private void addStellungnahmenZuAntragInDom(ProBaugVorgangNg vorgang, Element curElement) throws SQLException {
	Element mainElement, chrElement;
	ResultSet rs;
	String sqlstr = "";
	log.debug("start addStellungnahmenZuAntragInDom");

	log.debug("fuege Root-Element in Dom ein");
	// Rows with Status 'geloescht' are left out, and the ORDER BY fixes the order of the
	// stellungnahmeneintrag elements. With no rows, an empty stellungnahmen element is still
	// added.
	sqlstr = 
	    "SELECT Id," + 
	    "Ausfertigung," +
	    "EmpfaengerType," + 
	    "Status," + 
	    "Datum," + 
	    "Frist," + 
	    "Zurueck," + 
	    "Vermerk," +
	    "Amt_Key1," + 
	    "Ergebnis_Key1," + 
	    "Bearbeitungsart_Key1 " +
	    "FROM PBSVorgangUmlauf " +
	    "WHERE Vorgang_Key1 = ?" +
	    " AND Status <> 'geloescht' " +
	    "ORDER BY Status,Datum,Frist,Zurueck";

	log.debug(sqlstr);
	PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
	pstmt.setString(1, String.valueOf(vorgang.getVorgangId()));
	rs = pstmt.executeQuery();
	mainElement = new Element ("stellungnahmen");
	   
	while ( rs.next() ) {
	    log.debug("fuege Stellungnahmen-Element in Dom ein");
	    chrElement = new Element ("stellungnahmeneintrag");
	    chrElement.addContent(new Element("lfdnr").setText((Helper.getIntValue(rs, "Ausfertigung")).toString()));
	    chrElement.addContent(new Element("abgangsdatum").setText(Helper.LongDateConvert(Helper.getDateValue(rs,"Datum"))));
	    chrElement.addContent(new Element("fristdatum").setText(Helper.LongDateConvert(Helper.getDateValue(rs,"Frist"))));
	    chrElement.addContent(new Element("rueckgabedatum").setText(Helper.LongDateConvert(Helper.getDateValue(rs,"Zurueck"))));
	    chrElement.addContent(new Element("kommentar").setText(Helper.getStringValue(rs,"Vermerk")));
	    if ( pr.isDebugModus() ) {
		log.debug("Ausfertigung: " + Helper.getIntValue(rs, "Ausfertigung").toString());
		log.debug("Datum: " + Helper.LongDateConvert(Helper.getDateValue(rs,"Datum")));
		log.debug("Frist: " + Helper.LongDateConvert(Helper.getDateValue(rs,"Frist")));
		log.debug("Zurueck: " + Helper.LongDateConvert(Helper.getDateValue(rs,"Zurueck")));
		log.debug("Vermerk: " + Helper.getStringValue(rs,"Vermerk"));
	    }

	    // Each row causes further queries for Amt, Bearbeitungsart and Ergebnisart.
	    // addErgebnisartInDom reads the same PBSVorgangUmlauf row again by Id.
	    addAmtInDom(vorgang, chrElement, Helper.getStringValue(rs,"Amt_Key1"));
	    addBearbeitungsartInDom( Helper.getStringValue(rs,"Bearbeitungsart_Key1") , chrElement );
	    addErgebnisartInDom(Helper.getStringValue(rs,"Id"), chrElement);
	    
	    mainElement.addContent(chrElement);
	}
	curElement.addContent(mainElement);

	pstmt.close();
	log.debug("end addStellungnahmenZuAntragInDom");
    }

    /** fuegt alle Daten des Amtes ein <br>
     * Sub-Routine: Baut Kinder ein <br>
     *
     * @param vorgang (ProBaugVorgangNg) - Vorgangsdaten als Klasse
     * @param curElement (Element) - Elternelement in dem das XML geschrieben wird
     *
     * Anbindung an DOM-Verzeichnis
     * <pre>{@code
     * <amt>
     * 	 <nr></nr>
     * 	 <kurz></kurz>
     * 	 <behoerde></behoerde>
     * 	 <amt></amt>
     * 	 <str></str>
     * 	 <hnr></hnr>
     * 	 <plz></plz>
     * 	 <ort></ort>
     * 	 <telefon></telefon>
     * 	 <fax></fax>
     * 	 <email></email>
     * </amt>
     * }</pre>
     */
    private void addAmtInDom(ProBaugVorgangNg vorgang, Element curElement, String AmtId) throws SQLException {
	Element mElement;
	ResultSet rs;
	String sqlstr;
	log.debug("start addAmtInDom");
	    
	log.debug("fuege Root-Element in Dom ein");
	// An empty AmtId skips the query, and an Id without a PBPAmt row adds nothing, so amt may be
	// absent from an entry. A null AmtId throws NullPointerException.
	if ( AmtId.compareTo("") != 0 ) {
	    sqlstr = "SELECT Nr," +
		     "Kuerzel," +
		     "Bezeichnung," +
		     "Amtname," +
		     "Strasse," +
		     "Hausnummer," +
		     "Postleitzahl," +
		     "Ort," +
		     "Telefon," +
		     "Fax," +
		     "Email " +
		     "FROM PBPAmt WHERE Id = ?";

	    log.debug(sqlstr);
	    PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
	    pstmt.setString(1, AmtId);
	    rs = pstmt.executeQuery();
	    if ( rs.next() ) {
		log.debug("fuege Amt-Element in Dom ein");
		mElement = new Element ("amt");
		mElement.addContent(new Element("nr").setText(Helper.getStringValue(rs,"Nr").trim()));
		mElement.addContent(new Element("kurz").setText(Helper.getStringValue(rs,"Kuerzel").trim()));
		mElement.addContent(new Element("behoerde").setText(Helper.getStringValue(rs,"Bezeichnung").trim()));
		mElement.addContent(new Element("amt").setText(Helper.getStringValue(rs,"Amtname").trim()));
		mElement.addContent(new Element("str").setText(Helper.getStringValue(rs,"Strasse").trim()));
		mElement.addContent(new Element("hnr").setText(Helper.getStringValue(rs,"Hausnummer").trim()));
		mElement.addContent(new Element("plz").setText(Helper.getStringValue(rs,"Postleitzahl").trim()));
		mElement.addContent(new Element("ort").setText(Helper.getStringValue(rs,"Ort").trim()));
		mElement.addContent(new Element("telefon").setText(Helper.getStringValue(rs,"Telefon").trim()));
		mElement.addContent(new Element("fax").setText(Helper.getStringValue(rs,"Fax").trim()));
		mElement.addContent(new Element("email").setText(Helper.getStringValue(rs,"Email").trim()));
			  
		curElement.addContent(mElement);
	    }
	    
	    pstmt.close();
	}
	log.debug("end addAmtInDom");
    }

    /** fuegt Daten zu Ergebnisart einer Stellungnahme ein <br>
     * Ebene: addAntragsElementInDom >> addStellungnahmenZuAntragInDom >> fuegt Daten zu Ergebnisart einer Stellungnahme ein <br>
     * Sub-Routine: 2. Ebene - untergeordnet <br>
     *
     *  @param UmlaufId (String) - Id des Umlaufeintrags
     *  @param curElement (Element) - Elternelement in dem das XML geschrieben wird
     *
     *  Anbindung an DOM-Verzeichnis<br>
     *  <pre>{@code
     *  <ergebnisart>
     * 	  <kurz></kurz>
     * 	  <bezeichnung></bezeichnung>
     *  </ergebnisart>
     * }</pre>
     */
    private void addErgebnisartInDom(String UmlaufId, Element curElement) throws SQLException {
	ProBaugHelperClassesNg.Ergebnisart ergebnisart=null;
	Element strroot;
	ResultSet rs;
	String sqlstr;
	log.debug("start addErgebnisartInDom");

	strroot = new Element ("ergebnisart");
	sqlstr = "SELECT Ergebnis_Key1,Status,Frist,Zurueck FROM PBSVorgangUmlauf WHERE Id = ?";
	log.debug(sqlstr);
	PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
	pstmt.setString(1, UmlaufId);
	rs = pstmt.executeQuery();
	// Ergebnisart is looked up only when the row's trimmed Status is "zurueck". Otherwise the
	// element is still added, with empty kurz and bezeichnung.
	if ( rs.next() && Helper.getStringValue(rs, "Status").trim().compareTo("zurueck") == 0 ) {
	    log.debug("fuege Ergebnis-Element in Dom ein");
	    ergebnisart = leseErgebnisart(Helper.getStringValue(rs, "Ergebnis_Key1").trim(), true);
	    strroot.addContent(new Element("kurz").setText(ergebnisart.getKuerzel()));
	    strroot.addContent(new Element("bezeichnung").setText(ergebnisart.getBezeichnung()));
	}
	else {
	    log.debug("fuege Ergebnis-Element in Dom ein");
	    strroot.addContent(new Element("kurz").setText(""));
	    strroot.addContent(new Element("bezeichnung").setText(""));
	    
	}	
	curElement.addContent(strroot);
	
	// frist and zurueck go into curElement next to ergebnisart, not inside it. The stored text is
	// parsed with the long pattern and written out again as day.month.year. Any exception,
	// including a null or unparseable value, yields an empty element.
	try {
	    DateFormat dfmt = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
	    Date fristdatum = dfmt.parse(Helper.getStringValue(rs, "Frist").trim());
	    dfmt = new SimpleDateFormat("dd.MM.yyyy");
	    curElement.addContent(new Element("frist").setText(dfmt.format(fristdatum)));
	} catch (Exception e) {
	    curElement.addContent(new Element("frist").setText(""));
	    log.debug("addErgebnisartInDom (Fristdatum)" + e.toString());
	}

	try {
	    DateFormat dfmt = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
	    Date zurueckdatum = dfmt.parse(Helper.getStringValue(rs, "Zurueck").trim());
	    dfmt = new SimpleDateFormat("dd.MM.yyyy");
	    curElement.addContent(new Element("zurueck").setText(dfmt.format(zurueckdatum)));
	} catch (Exception e) {
	    curElement.addContent(new Element("zurueck").setText(""));
	    log.debug("addChronologieZuAntragInDom (zurueckdatum)" + e.toString());
	}
	pstmt.close();
	log.debug("end addErgebnisartInDom");
    }
    
    /** Ermittelt Id aus Tabelle Kennziffernsteuerung <br>
     *
     *  @param vorgang (ProBaugVorgangNg) - Vorgangsdaten als Klasse
     *  @param typ eines aus
     *  <pre>{@code
     *  eParameterTyp { 
     *  eVerfahrensstand, - ContentVerfahrensstand
     *  eFehlendeUnterlagen, - ContentFehlendeUnterlagen
     *  eStatistischeAngaben, - ContentStatischteAngaben
     *  eBearbeitungsbogen} - ContentBearbeitungsbogen
     *  }</pre>
     * @return Value des passenden Eintrags der Kennziffernsteuerung, sonst ein leerer String
     */
    public String leseIdAusKennziffernsteuerung(ProBaugVorgangNg vorgang, eParameterTyp typ) throws SQLException {
	log.debug("start leseIdAusKennziffernsteuerung");

	String ret = "";
	ResultSet rs;
	String sqlstr = "", Item = "";
	String verfahrensart = "";
	String vorhaben = "";
	String vorhabenmerkmal = "";
	String verfahren = "";

	// A null typ matches none of the branches and leaves Item empty.
	if ( typ == eParameterTyp.eVerfahrensstand )
	    Item = "ContentVerfahrensstand";
	else if ( typ == eParameterTyp.eFehlendeUnterlagen )
	    Item = "ContentFehlendeUnterlagen";
	else if ( typ == eParameterTyp.eStatistischeAngaben )
	    Item = "ContentStatischteAngaben";
	else if ( typ == eParameterTyp.eBearbeitungsbogen )
	    Item = "ContentBearbeitungsbogen";

	verfahrensart = vorgang.getVa();
	vorhaben = vorgang.getVh();
	vorhabenmerkmal = vorgang.getVm();
	verfahren = vorgang.getVerfahren();

	// These checks only log. The getters must not return null, since compareTo on null throws
	// NullPointerException.
	if ( verfahrensart.compareTo("") == 0 )
	    log.debug("keine Verfahrensart hinterlegt");

	if ( vorhaben.compareTo("") == 0 )
	    log.debug("kein Vorhaben hinterlegt");

	if ( vorhabenmerkmal.compareTo("") == 0 )
	    log.debug("kein Vorhabenmerkmal hinterlegt");

	// params is filled in call order, so every platzhalter call must stay in the same
	// left-to-right order as its "?" in the finished string. Reordering the concatenation shifts
	// the bindings.
	List<String> params = new ArrayList<String>();
	    
	// Three alternatives form a fallback chain. The first is an exact match on Verfahrensart,
	// Vorhaben and Vorhabenmerkmal. The second matches Verfahrensart and Vorhaben, but only when
	// no exact row exists. The third matches Verfahrensart alone, but only when neither of the
	// other two exists. The trailing Verfahren and Item conditions apply to all three.
	sqlstr = "SELECT Value FROM PBPKennziffernsteuerung WHERE ((verfahrensart_id = " + platzhalter(verfahrensart, true, params) + " AND Vorhaben_id = " + platzhalter(vorhaben, true, params) + " AND vorhabenmerkmal_id = " + platzhalter(vorhabenmerkmal, true, params) + ") ";
	sqlstr += "OR (verfahrensart_id = " + platzhalter(verfahrensart, true, params) + " AND Vorhaben_id = " + platzhalter(vorhaben, true, params) + " AND NOT EXISTS (SELECT ID FROM PBPKennziffernsteuerung ";
	sqlstr += "WHERE verfahrensart_id = " + platzhalter(verfahrensart, true, params) + " AND Vorhaben_id = " + platzhalter(vorhaben, true, params) + " AND vorhabenmerkmal_id = " + platzhalter(vorhabenmerkmal, true, params) + " AND Verfahren = " + platzhalter(verfahren, false, params) + " ";
	sqlstr += "AND Item = " + platzhalter(Item, false, params) + ")) ";
	sqlstr += "OR (verfahrensart_id = " + platzhalter(verfahrensart, true, params) + " AND NOT EXISTS (SELECT ID FROM PBPKennziffernsteuerung ";
	sqlstr += "WHERE verfahrensart_id = " + platzhalter(verfahrensart, true, params) + " AND Vorhaben_id = " + platzhalter(vorhaben, true, params) + " AND Verfahren = " + platzhalter(verfahren, false, params) + " ";
	sqlstr += "AND Item = " + platzhalter(Item, false, params) + ") ";
	sqlstr += "AND NOT EXISTS (SELECT ID FROM PBPKennziffernsteuerung ";
	sqlstr += "WHERE verfahrensart_id = " + platzhalter(verfahrensart, true, params) + " AND Vorhaben_id = " + platzhalter(vorhaben, true, params) + " AND vorhabenmerkmal_id = " + platzhalter(vorhabenmerkmal, true, params) + " AND Verfahren = " + platzhalter(verfahren, false, params) + " ";
	sqlstr += "AND Item = " + platzhalter(Item, false, params) + ")))";

	sqlstr += " AND Verfahren = " + platzhalter(vorgang.getVerfahren(), false, params) + " " +
	          "AND Item = " + platzhalter(Item, false, params);
	   
	if ( sqlstr.compareTo("") != 0 ) {
	    log.debug(sqlstr);
	    PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
	    for (int i = 0; i < params.size(); i++)
		pstmt.setString(i + 1, params.get(i));
	    rs = pstmt.executeQuery();
	    // Only the first returned row is used. The query has no ORDER BY, so with several matches
	    // the database decides which Value comes back.
	    if ( rs.next() ) {
		ret = Helper.getStringValue(rs, "Value");
	    }
	    pstmt.close();
	}
	   
	log.debug("end leseIdAusKennziffernsteuerung");
	return ret;
    }

    /**
     * Returns the SQL text for one value. With leerAlsNull, an empty value becomes the literal
     * null and consumes no parameter. Anything else is appended to params and stands as "?".
     * Verfahren and Item are passed with false, so they are always bound, even when empty.
     */
    private static String platzhalter(String wert, boolean leerAlsNull, List<String> params) {
	if ( leerAlsNull && wert.compareTo("") == 0 )
	    return "null";
	params.add(wert);
	return "?";
    }

    
    /** Speichert die Aenderungsmitteilung ab <br>
     *
     * entspricht {@link #schreibeFehlendeUnterlage(RequestContext, Element)} bis auf ein paar noetige Kleinigkeiten 
     * 
     * @param isBescheid    bei true werden die Dateien als geaenderter Bescheid gespeichert
     */
    public void schreibeAenderungsmitteilung(RequestContext requestcontext, Element curElement, Boolean isBescheid) throws Exception {
	ProBaugVorgangNg vorgang;
	log.debug("start schreibeAenderungsmitteilung");

	String sqlstr=null, ret=null, message=null;
	Element info = getInfoElement(requestcontext);
	String vorgangid = info.getAttribute("vorgangid").getValue();

	vorgang = new ProBaugVorgangNg(dbmain, vorgangid);

	try {
	    List<ProBaugHelperClassesNg.File> files = new ArrayList<ProBaugHelperClassesNg.File>();
	    
	    if (info.getChild("files")!=null && info.getChild("files").getChildren("file")!=null) {
		log.debug("Dateien wurden angehaengt!");

		// Dateien einlesen
		List<?> localfiles = info.getChild("files").getChildren("file");
		log.error("Es wurden "+localfiles.size()+" Dateien angehaengt!");
		// An entry lacking an id, name or content child throws inside the loop and is only logged
		// and skipped.
		for (Integer i = 0; i < localfiles.size(); i++) {
		    try {
			Element elFile = (Element)localfiles.get(i);
			ProBaugHelperClassesNg.File file = new ProBaugHelperClassesNg().Filefactory();
			file.setId(elFile.getChild("id").getTextTrim());
			file.setName(elFile.getChild("name").getTextTrim());
			file.setContent(elFile.getChild("content").getTextTrim());
			files.add(file);
		    }
		    catch (Exception e) {
			log.info(e.toString());
		    }
		}

		// Dateien in Medienbibliothek speichern
		if (files.size() > 0) {
		    // Unboxing a null isBescheid throws NullPointerException, which the outer catch turns
		    // into a rollback and a ConnectorException.
		    if (isBescheid == false) {
			message = "Datei(en) wurde(n) von "+requestcontext.getXmluser().getLOGIN()+" eingereicht.";
			ret = schreibeChronologie(message, vorgang);
			// Files are stored only when the chronology write returned a non-empty result.
			// Otherwise they are not stored and nothing is logged.
			if (ret.compareTo("") != 0) {
			    message = "Dateiupload vom "+Helper.DatumWandeln(new Date() )+" von "+requestcontext.getXmluser().getLOGIN();
			    saveFilesInMedialib(files, vorgang, pr.getMedienGruppeFuerAenderungsmitteilung(), 0, message, "", true, "", requestcontext, true);
			}
		    }
		    else {
			message = "Bescheid wurde von "+requestcontext.getXmluser().getLOGIN()+" geändert.";
			ret = schreibeChronologie(message, vorgang);
			if (ret.compareTo("") != 0) {
			    message = "geänd. Bescheid von "+requestcontext.getXmluser().getLOGIN();
			    saveFilesInMedialib(files, vorgang, pr.getMedienGruppeFuerBescheid(), 0, message, "", true, "", requestcontext, true);
			}
		    }
		}
		else log.debug("nicht nötig!!!");
	    }
	    
	    DateFormat dfmt1 = new SimpleDateFormat("dd.MM.yyyy");
	    DateFormat dfmt2 = new SimpleDateFormat("HH:mm");
	    Element strroot = new Element ("aenderungsmitteilung");
	    ProBaugHelperClassesNg.Zusatzinfos zus = new ProBaugHelperClassesNg().Zusatzinfosfactory();
	    zus.setFehlendeunterlagen(true);
	    // The response element is built whether or not files were attached or stored.
	    addAntragsElementInDom(requestcontext, strroot, vorgang, zus);
	    strroot.addContent(new Element("upload_date").setText(dfmt1.format(new Date())));
	    strroot.addContent(new Element("upload_time").setText(dfmt2.format(new Date())));
	    curElement.addContent(strroot);
	}
	catch (Exception e) {
	    log.error(sqlstr);
	    log.error(e.toString());
	    dbmain.getActiveConnection().rollback();
	    throw (new ConnectorException("Daten konnten nicht gespeichert werden!"));
	}
	log.debug("end schreibeAenderungsmitteilung");
    }

    /** Erstellt eine Fallakte-Chronologie <br> 
     * 
     * <p>	<blockquote>wird in {@link #schreibeAenderungsmitteilung(RequestContext, Element, Boolean)} verwendet.<br>
     * </blockquote>
     * @param message    (String) - steht im Chronologie-Bereich unter Art/Text
     * @param vorgang    (ProBaugVorgangNg) - Vorgangsdaten als Klasse
     * @return Ergebnis von ProBaugAllgNg.witeChronologie, leer wenn nichts geschrieben wurde
     * */
    public String schreibeChronologie(String message, ProBaugVorgangNg vorgang) throws Exception {
	// A new ProBaugAllgNg is created per call, sharing this helper's dbmain and pr. Callers treat
	// an empty return as nothing written.
	ProBaugAllgNg allg = new ProBaugAllgNg(dbmain, pr);

	String ret = allg.witeChronologie(message, vorgang);
	return ret;
    }

    /** Speichert die fehlenden Unterlagen ab <br>
     *
     * entspricht {@link #schreibeAenderungsmitteilung(RequestContext, Element, Boolean)} bis auf ein paar noetige Kleinigkeiten
     */
    public void schreibeFehlendeUnterlage(RequestContext requestcontext, Element curElement) throws Exception {
	ProBaugVorgangNg vorgang;
	log.debug("start schreibeFehlendeUnterlage");

	String sqlstr=null;
	ArrayList<String> medienIds=null;
	int fehlend=0, ist=0;
	Element info = getInfoElement(requestcontext);
	String vorgangid = info.getAttribute("vorgangid").getValue();
	// Both attributes are read before the try, so a missing one throws NullPointerException
	// without rollback or ConnectorException.
	String fuid = info.getAttribute("fuid").getValue();

	vorgang = new ProBaugVorgangNg(dbmain, vorgangid);

	try {
	    List<ProBaugHelperClassesNg.File> files = new ArrayList<ProBaugHelperClassesNg.File>();
	    
	    // Without a files element nothing is updated, and no fehlendeunterlagen element is added
	    // to curElement.
	    if (info.getChild("files")!=null && info.getChild("files").getChildren("file")!=null) {
		log.debug("Dateien wurden angehaengt!");

		// Dateien einlesen
		List<?> localfiles = info.getChild("files").getChildren("file");
		log.debug("Es wurden "+localfiles.size()+" Dateien angehaengt!");

		// Aktuellen Stand fuer fehlende Unterlage lesen
		sqlstr = "SELECT Fehlend,Ist FROM PBSVorgangUnterlage WHERE Id = ?";
		log.debug(sqlstr);
		try {
		    PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
		    pstmt.setString(1, fuid);
		    ResultSet rs = pstmt.executeQuery();
		    if (rs.next()) {
			fehlend = Helper.getIntValue(rs, "Fehlend");
			ist =     Helper.getIntValue(rs, "Ist");
		    }
		    pstmt.close();
		}
		catch (Exception e) {
		    log.info(e.toString());
		    throw (new ConnectorException("fehlende Unterlage konnten nicht gespeichert werden!"));
		}
		// The counters move by the number of file elements in the request, counted before any
		// entry is parsed, so entries later skipped as malformed still count. Example: Fehlend 3,
		// Ist 1 and two files give Fehlend 1, Ist 3. There is no lower bound: with no matching row
		// both start at 0, and two files give Fehlend -2.
		ist += localfiles.size();
		fehlend -= localfiles.size();
	    
		// fehlende Unterlage updaten fuer geplanten Dateiupload
		DateFormat dfmt = Helper.ReadDateFormat(pr.getDateFormat());
		// ZurueckAm is written in the configured date format as an inline literal, and the Id is
		// the only bound parameter. The row is updated before the files are stored, so a later
		// failure depends on the rollback in the outer catch.
		sqlstr = "UPDATE PBSVorgangUnterlage SET Zurueck = 1, ZurueckAm = '"+dfmt.format(new Date())+"', AnzahlZurueck="+localfiles.size()+", "+
			 "Fehlend = "+fehlend+", Ist = "+ist+" WHERE Id = ?";
		log.debug(sqlstr);
		try {
		    PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
		    pstmt.setString(1, fuid);
		    pstmt.execute();
		    pstmt.close();
		}
		catch (Exception e) {
		    log.info(e.toString());
		    throw (new ConnectorException("fehlende Unterlage konnten nicht gespeichert werden!"));
		}

		//  Dateien einlesen ins File-Array  
		for (Integer i = 0; i < localfiles.size(); i++) {
		    try {
			Element elFile = (Element)localfiles.get(i);
			ProBaugHelperClassesNg.File file = new ProBaugHelperClassesNg().Filefactory();
			file.setId(elFile.getChild("id").getTextTrim());
			file.setName(elFile.getChild("name").getTextTrim());
			file.setContent(elFile.getChild("content").getTextTrim());
			files.add(file);
		    }
		    catch (Exception e) {
			log.info(e.toString());
		    }
		}

		// Dateien in Medienbibliothek speichern
		if (files.size() > 0) {
		    // The notifier gets the media ids returned by the save. It only runs when at least one
		    // file entry could be read.
		    medienIds = saveFilesInMedialib(files, vorgang, pr.getMedienGruppeFuerFehlendeUnterlagen(), 0, "fehlende Unterlage vom "+Helper.DatumWandeln(new Date() ), "", false, "", requestcontext, true);
		    schreibeNotifyerFehlendeUnterlagen(vorgang, requestcontext, medienIds, fuid);
		}
		else log.debug("nicht nötig!!!");

		DateFormat dfmt1 = new SimpleDateFormat("dd.MM.yyyy");
		DateFormat dfmt2 = new SimpleDateFormat("HH:mm");
		Element strroot = new Element ("fehlendeunterlagen");
		ProBaugHelperClassesNg.Zusatzinfos zus = new ProBaugHelperClassesNg().Zusatzinfosfactory();
		zus.setFehlendeunterlagen(true);
		addAntragsElementInDom(requestcontext, strroot, vorgang, zus);
		strroot.addContent(new Element("upload_date").setText(dfmt1.format(new Date())));
		strroot.addContent(new Element("upload_time").setText(dfmt2.format(new Date())));
		curElement.addContent(strroot);
	    }
	}
	catch (Exception e) {
	    log.error(sqlstr);
	    log.error(e.toString());
	    dbmain.getActiveConnection().rollback();
	    throw (new ConnectorException("Daten konnten nicht gespeichert werden!"));
	}
	log.debug("end schreibeFehlendeUnterlage");
    }
}
