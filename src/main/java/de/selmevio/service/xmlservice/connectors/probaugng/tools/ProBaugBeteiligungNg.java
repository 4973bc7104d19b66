/*
 * Reads a participating office's response to an application from the request's info element and
 * writes it to the database in one transaction. ParseBeteiligung must run before WriteBeteiligung,
 * because it fills the shared fields that every write step reads: the Vorgang, result type, note,
 * attached files, form field items, office id and the data of the circulation row.
 * WriteBeteiligung marks the circulation row as returned and may queue a new one. It then stores
 * files in the media library, writes an XML history message, updates house numbers, saves form
 * fields, commits, and appends a summary element to the caller's DOM. All SQL runs through
 * prepareSql and executeSql, which bind their parameters as strings.
 */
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
import java.util.Iterator;
import java.util.List;

import oracle.sql.RAW;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ProBaugBeteiligungNg{

	private static final Logger log = Logger.getLogger(ProBaugBeteiligungNg.class);
	
	/**
	 * Shared connection: WriteBeteiligung switches off its autocommit, and every write step rolls
	 * back on it.
	 */
	private DBMain dbmain = null;
	/**
	 * This default instance is replaced by the preferences passed to the constructor.
	 */
	private ProBaugPreferencesNg pr = new ProBaugPreferencesNg("de.selmevio.service.xmlservice.probaugng.configfile");
	private ProBaugHelperNg probaughelper = null;
	
	private ProBaugVorgangNg vorgang = null;
	/**
	 * Stays null when only the form is saved online, because ParseBeteiligung then skips reading
	 * the result type.
	 */
	private ProBaugHelperClassesNg.Ergebnisart ergebnisart = null;
	private String notiz = "";
	private List<ProBaugHelperClassesNg.File> files = new ArrayList<ProBaugHelperClassesNg.File>();
	/**
	 * Office id of the Vorgang, set by leseAmtZuBeteiligung and used for the media title.
	 */
	private String amt = "";
	/**
	 * True as soon as the info element contains a bbogen child, whatever its save mode is.
	 */
	private Boolean isBerabeitungsbogen = false; 
	/**
	 * True only for save mode eOnline; WriteBeteiligung then skips the circulation update and the
	 * re-submission row.
	 */
	private Boolean isNurBerabeitungsbogen = false; 
	
	/**
	 * When true, WriteBeteiligung neither updates nor inserts PBSVorgangUmlauf rows; the office
	 * booking is left to be done by hand.
	 */
	private Boolean isManuelleRueckbuchung = false;
	
	/**
	 * Default used when no bbogen element is sent.
	 */
	private ProBaugBearbeitungsbogenNg.eSaveMode savemode = ProBaugBearbeitungsbogenNg.eSaveMode.eTemporaer;
	private List<ProBaugBearbeitungsbogenNg.FieldItem> fielditems = new ArrayList<ProBaugBearbeitungsbogenNg.FieldItem>();
	private RequestContext requestcontext = null;
	
	private String abgangsdatum;
	private String fristdatum;
	/**
	 * Ausfertigung of the circulation row, or 0 when leseZusatzdaten finds none.
	 */
	private Integer chronologienummer;
	/**
	 * Set to true by leseLetzteAusfertigung when the first 'beteiligt' row has Ausfertigung 1 or
	 * less; never reset afterwards.
	 */
	private boolean isLetzteAusfertigung;

	////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// public
	//
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	//Konstruktor
	public ProBaugBeteiligungNg(DBMain dbmain, ProBaugPreferencesNg pr)
	{
		this.dbmain = dbmain;
		this.pr = pr;
		this.probaughelper = new ProBaugHelperNg(this.dbmain, this.pr);
		// Read once here, so a preference change made later has no effect on this instance.
		isManuelleRueckbuchung = pr.isBeteiligungManuellZurueckbuchen();
	}
	
	//Die Beteiligung des antrags einlesen
	public void ParseBeteiligung(RequestContext requestcontext) throws Exception
	{
		try
		{
			// Kept for schreibeHausnummern and for the reply DOM, which read the info element
			// again after parsing.
			this.requestcontext = requestcontext;
			this.vorgang = new ProBaugVorgangNg(this.requestcontext, this.dbmain, this.pr);
			Element info = this.probaughelper.getInfoElement(requestcontext);
			
			//Bearbeitungsbogen einlesen
			if(info.getChild("bbogen") != null){
				Element bbogen = info.getChild("bbogen");
				// Only the exact text "1" selects eTemporaer; any other value, such as "0" or "2",
				// selects eOnline.
				this.savemode = (bbogen.getChild("savemode").getTextTrim().compareTo("1") == 0 ? ProBaugBearbeitungsbogenNg.eSaveMode.eTemporaer: ProBaugBearbeitungsbogenNg.eSaveMode.eOnline);
				this.isBerabeitungsbogen = true;
				
				if(this.savemode == ProBaugBearbeitungsbogenNg.eSaveMode.eOnline){
					this.isNurBerabeitungsbogen = true;
				}
				
				if(bbogen.getChildren("item") != null){
					log.debug("Bearbeitungsbogen wurde angehaengt!");
					
					List<Element> items = bbogen.getChildren("item");
					log.debug("Es wurden " + items.size() + " Feldelement angehaengt!");
					
					Iterator<Element> j = items.iterator();
					
					while(j.hasNext()){
						// A broken item, for example one with a missing attribute, is logged and
						// skipped, so the other items are still stored.
						try{
							Element elItem = j.next();
							
							log.debug("1");
							
							// A new ProBaugBearbeitungsbogenNg is created for each item only to
							// get a FieldItem from its factory.
							ProBaugBearbeitungsbogenNg.FieldItem item = (new ProBaugBearbeitungsbogenNg(this.dbmain, this.pr, this.vorgang)).FieldItemfactory();
							
							log.debug("2");
							
							item.setAbschnitt(elItem.getAttributeValue("abschnitt").trim());
							
							log.debug("3");
							
							item.setId(elItem.getAttributeValue("item").trim());
		
							log.debug("4");
							
							item.setValue(elItem.getAttributeValue("value").trim());
							
							log.debug("5");
							
							item.setTyp(elItem.getAttributeValue("typ").trim());
		
							log.debug("6");
							
							this.fielditems.add(item);
							
							log.debug("7");
							
						}catch(Exception e){
							log.error(e.toString());
						}
					}
				}
			
			
			}
			
			// Result type, note and files are read only for a full response; a form that is saved
			// online needs none of them.
			if(!this.isNurBerabeitungsbogen){
				// Expects ergebnisart and notiz children here; if one is missing, the catch at the
				// end turns the error into the generic message.
				String ergebniskuerzel = info.getChild("ergebnisart").getTextTrim();
			    this.ergebnisart = this.probaughelper.leseErgebnisart(ergebniskuerzel);
			    this.notiz = info.getChild("notiz").getTextTrim();
			    
			    if(info.getChild("files") != null && info.getChild("files").getChildren("file") != null){
					
					log.debug("Dateien wurden angehaengt!");
					
					List<?> files = info.getChild("files").getChildren("file");
					log.debug("Es wurden " + files.size() + " Dateien angehaengt!");
					
					for(Integer i = 0; i < files.size(); i++){
						// Unlike form items, a broken file aborts the whole parse, so a response
						// is never stored with only part of its attachments.
						try{
							Element elFile = (Element) files.get(i);
							
							ProBaugHelperClassesNg.File file = (new ProBaugHelperClassesNg()).Filefactory();
							file.setId(elFile.getChild("id").getTextTrim());
							file.setName(elFile.getChild("name").getTextTrim());
							file.setContent(elFile.getChild("content").getTextTrim());
							
							this.files.add(file);
							
						}catch(Exception e){
							log.error(e.toString());
							throw e;
						}
					}
					
				}
			}
			
			//antrag zur beteiligung finden
			this.leseAmtZuBeteiligung();
			this.leseLetzteAusfertigung();
			this.leseZusatzdaten();
			
			
		}
		catch(Exception e)
		{
			// Every failure inside parsing, including file errors and SQL errors of the lookups,
			// ends as this one message without the original cause.
			throw new Exception("Die Beteiligungsdaten konnten nicht gelesen werden.");
		}
	}
	
	//Lifecycle: Schreibe Beteiligung
	public void WriteBeteiligung(Element curElement, RequestContext requestcontext) throws Exception
	{
		// Throws only when a result type was read but has no Kürzel; a null result type (online
		// form only) passes this check.
		if(this.ergebnisart != null && this.ergebnisart.getKuerzel() == null){ 
			throw new ConnectorException("Die Ergebnisart wurde nicht festgelegt!");
		}
		
		String sqlstr = "";
		DateFormat dfmt = Helper.ReadDateFormat(pr.getDateFormat());
		
		//Autocommit ausschalten
		this.dbmain.getActiveConnection().setAutoCommit(false);
		
		if(!this.isNurBerabeitungsbogen){
		
			//Update der Beteiligungstabelle
			sqlstr = "UPDATE PBSVorgangUmlauf SET Status = 'zurueck', " +
					 "Zurueck = ?, " +
					 "Ergebnis_Key1 = ?, " +
					 "Vermerk = ? " +
					 "WHERE Id = ?";
			log.debug(sqlstr);
			
			try{
				if(!this.isManuelleRueckbuchung)
				{
					// Binds, in order, the return date formatted with the configured pattern, the
					// result type id, the note and the circulation row id.
					this.executeSql(sqlstr,
							dfmt.format(new Date()),
							String.valueOf(this.ergebnisart.getArtId()),
							this.notiz,
							String.valueOf(this.vorgang.getBetid()));
				}
			}catch(Exception e){
				log.info(sqlstr);
				log.info(e.toString());
				this.dbmain.getActiveConnection().rollback();
				throw new ConnectorException("Daten konnten nicht gespeichert werden!"); 
			}
			
			//Prüfen ob erneute Wiedervorlage erfolgen muss				
			log.debug("Prüfen ob erneute Wiedervorlage erfolgen muss");
			log.debug("Wiedervorlagekürzel: " + this.pr.getErgebnisartFuerErneuteWiedervorlage());
			log.debug("ausgewählte Ergebnisart: " + this.ergebnisart.getKuerzel());
			
			// The comparison trims both sides and ignores case, so a configured " wv " matches a
			// selected "WV".
			if(this.pr.getErgebnisartFuerErneuteWiedervorlage().trim().compareToIgnoreCase(this.ergebnisart.getKuerzel().trim()) == 0){
				log.debug("Es wurde eine erneute Wiedervorlage ausgewählt");
				//Dann Weiterleitung erstellen
				
				String neueId = ProBaugHelperNg.createUUID().toString();
				if(pr.isUseHexToRaw()){
					neueId = RAW.newRAW(neueId.replace("-", "")).stringValue();
					neueId = "HEXTORAW('"+neueId.replace("-", "")+"')";
				}else{
					neueId = "'" + neueId + "'";
				}
				
					// The id is put into the SQL text rather than bound, because in hex-to-raw
					// mode it is a function call and not a value.
					sqlstr = "INSERT INTO PBSVorgangUmlauf (Id," +
					 		 "EmpfaengerType," +
					 		 "Status," +
					 		 "Datum," +
					 		 "Ausfertigung," +
					 		 "IsOnline," +
					 		 "IsRequired," +
					 		 "Vorgang_Key1," +
					 		 "Amt_Key1," +
					 		 "Mandant_id)" +
					 		 " VALUES(" +
					 		 neueId + "," +
					 		 "'Amt'," +
					 		 "'offen'," +
					 		 "?," +
					 		 "0," +
					 		 "0," +
					 		 "1," +
					 		 "?," +
					 		 "?," +
					 		 "?" +
					 		 ")";
					log.debug(sqlstr);
					try{
						if(!this.isManuelleRueckbuchung)
						{
							// Binds today's date, the Vorgang id, the office id and the client id;
							// the new row is open, not online and required, so the same office is
							// asked again.
							this.executeSql(sqlstr,
									dfmt.format(new Date()),
									String.valueOf(this.vorgang.getVorgangId()),
									String.valueOf(this.vorgang.getAmtId()),
									String.valueOf(this.pr.getMantantID()));
						}
					}catch(Exception e){
						log.info(sqlstr);
						log.info(e.toString());
						this.dbmain.getActiveConnection().rollback();
						throw new ConnectorException("Daten konnten nicht gespeichert werden!"); 
					}
				
			}
			
		}
		
		//Chronologieeintrag schreiben
		this.schreibeChronologie();
		
		//Dateien schreiben
		ArrayList<String> medienIds = this.schreibeDateien();
		
		//Eingangsbucheintrag schreiben
		this.schreibeEingangsbuch(medienIds);
		
		//Hausnummern schreiben
		this.schreibeHausnummern();
		
		// Form fields are saved last, inside the same transaction, so a failure here also undoes
		// the circulation update and the history row.
		if(this.isBerabeitungsbogen){
			try{
				//Update ggf. noetig
				if(this.fielditems.size() > 0){
					ProBaugBearbeitungsbogenNg bbogen = new ProBaugBearbeitungsbogenNg(this.dbmain, this.pr, this.vorgang);
					bbogen.saveFieldItems(this.fielditems);
				}
			}catch(Exception e){
				log.info(sqlstr);
				log.info(e.toString());
				this.dbmain.getActiveConnection().rollback();
				throw new ConnectorException(e.getMessage()); 
			}
		}
		
		//Commit
		this.dbmain.getActiveConnection().commit();
		this.dbmain.getActiveConnection().setAutoCommit(true);
		
		
		//Antwort zur gespeicherten Beteiligung
		DateFormat dfmt1 = new SimpleDateFormat("dd.MM.yyyy");
		DateFormat dfmt2 = new SimpleDateFormat("HH:mm");
		
		// The reply carries the application data plus the upload date as dd.MM.yyyy and the upload
		// time as HH:mm.
		Element strroot = new Element("beteiligung");
		//Infos uebertragen
		probaughelper.addAntragsElementInDom(this.requestcontext, strroot, vorgang, new ProBaugHelperClassesNg().Zusatzinfosfactory());
		//Upload-date
		strroot.addContent(new Element("upload_date").setText(dfmt1.format(new Date())));
		strroot.addContent(new Element("upload_time").setText(dfmt2.format(new Date())));
		
		curElement.addContent(strroot);
		
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// private
	//
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	private ArrayList<String> schreibeDateien() throws Exception
	{
		// Stores the attached files as one media entry for the Vorgang and returns the ids that
		// the media library reports.
		log.debug("start schreibeDateien");
		DateFormat dfmt = new SimpleDateFormat("dd.MM.yyyy");
		ArrayList<String> medienIds = new ArrayList<String>();
		medienIds = null;
		
    	if(this.files.size() > 0)
    	{
    		//Medienbeschreibung
    		String title =  "(" + dfmt.format(new Date()) + ") - Stellungnahme von Amt " + this.probaughelper.leseAmtBezeichnung(this.amt);
    		//Dateien schreiben
    		medienIds = this.probaughelper.saveFilesInMedialib(files, this.vorgang,
				 			 this.pr.getMedienGruppeFuerBeteiligung(),
				 			 0, 
				 			 title,
				 			 this.notiz,
				 			 this.pr.isPublishOnBeteiligung(),
				 			 "",
				 			 new RequestContext(),
				 			 true);
    	} else {
    		log.debug("nicht notwendig");
    	}
    	
    	log.debug("end schreibeDateien");
    	
    	// Returns null when no files were attached.
    	return medienIds;
	}
	
	private void schreibeChronologie() throws Exception {
	}
	
	private void schreibeHausnummern() throws Exception
	{
		// Transfers up to two house numbers from the info element to the Vorgang's street rows;
		// OrderId 1 is the first street and OrderId 2 is the second.
		log.debug("start schreibeHausnummern");
		
		Element info = this.probaughelper.getInfoElement(requestcontext);	
		//HNr 1 uebermitteln
		if(info.getChild("hnr1").getTextTrim().compareTo("") != 0){
			log.debug("Hnr1 wurde hinterlegt und wird übermittelt");
			ProBaugHelperClassesNg.VorgangStrasse strasse1 = this.leseStrasseZuVorgang(1);
			if(strasse1 != null){
				log.debug("strasse1 wurde gefunden und wird angepasst");
				String sqlstr = "UPDATE PBSVorgangStrasse SET Hnr = ?" +
								" WHERE Id=?";
				log.debug(sqlstr);
				
				try{
					this.executeSql(sqlstr, info.getChild("hnr1").getTextTrim(), strasse1.getId().toString());
					log.debug("strasse1 wurde angepasst");
				}catch(Exception e){
					log.info(sqlstr);
					log.info(e.toString());
					this.dbmain.getActiveConnection().rollback();
					throw new ConnectorException("Daten konnten nicht gespeichert werden!"); 
				}
				
				//HNr2 uebermitteln
				if(info.getChild("hnr2").getTextTrim().compareTo("") != 0){
					ProBaugHelperClassesNg.VorgangStrasse strasse2 = this.leseStrasseZuVorgang(2);
					if(strasse2 != null){
						log.debug("strasse2 wurde gefunden und wird angepasst");
						sqlstr = "UPDATE PBSVorgangStrasse SET Hnr = ?" +
								 " WHERE Id =?";
						log.debug(sqlstr);
						try{
							this.executeSql(sqlstr, info.getChild("hnr2").getTextTrim(), strasse2.getId().toString());
							log.debug("strasse2 wurde angepasst");
						}catch(Exception e){
							log.info(sqlstr);
							log.info(e.toString());
							this.dbmain.getActiveConnection().rollback();
							throw new ConnectorException("Daten konnten nicht gespeichert werden!"); 
						}
					}else{
						log.debug("strasse2 wurde nicht gefunden und wird erstellt");
						// Missing second street: it is copied from the first one, so place,
						// district, street and client keys are the same, and only the house
						// number, the order and a new id change.
						strasse2 = strasse1.clone();
						strasse2.setHausnummer(info.getChild("hnr2").getTextTrim());
						strasse2.setOrderId(2);
						String neueId = ProBaugHelperNg.createUUID().toString();
						
						if(pr.isUseHexToRaw()){
							neueId = "HEXTORAW('"+neueId.replace("-", "")+"')";
						}else{
							neueId = "'" + neueId + "'";
						}
						
						strasse2.setId(neueId);
						sqlstr = "INSERT INTO PBSVorgangStrasse (Id,";
					    sqlstr += "HNr,";
					    sqlstr += "OrderId,";
					    sqlstr += "Vorgang_Key1,";
					    sqlstr += "Bauort_Key1,";
					    sqlstr += "Ortsteil_Key1,";
					    sqlstr += "Strasse_Key1,";
					    sqlstr += "Mandant_id,";
					    sqlstr += "IsPrimary)";
					    // As in WriteBeteiligung, the id may be a HEXTORAW expression and is
					    // therefore concatenated; OrderId is always 2 here and IsPrimary is fixed
					    // to 0.
					    sqlstr += " VALUES(" + strasse2.getId() + ",";
					    sqlstr += "?,";
					    sqlstr += strasse2.getOrderId() + ",";
					    sqlstr += "?,";
					    sqlstr += "?,";
					    sqlstr += "?,";
					    sqlstr += "?,";
					    sqlstr += "?,";
					    sqlstr += "0)";
						log.debug(sqlstr);
						try{
							// Empty key strings are bound as null, so the insert stores NULL keys
							// and not empty strings.
							this.executeSql(sqlstr,
									strasse2.getHausnummer(),
									String.valueOf(strasse2.getVorgangKey1()),
									(strasse2.getBauortKey1().isEmpty() ? null : strasse2.getBauortKey1()),
									(strasse2.getOrtsteilKey1().isEmpty() ? null : strasse2.getOrtsteilKey1()),
									(strasse2.getStrasseKey1().isEmpty() ? null : strasse2.getStrasseKey1()),
									String.valueOf(strasse2.getMandantKey1()));
							log.debug("strasse2 wurde erstellt");
						}catch(Exception e){
							log.info(sqlstr);
							log.info(e.toString());
							this.dbmain.getActiveConnection().rollback();
							throw new ConnectorException("Daten konnten nicht gespeichert werden!"); 
						}
					}
					
				}
			}	
		}
		
		log.debug("ende schreibeHausnummern");
	}
	
	private void schreibeNotify() throws Exception
	{}
	
	private void schreibeEingangsbuch(ArrayList<String> medienIds) throws Exception
	{
		// Queues an XML message about the response in PBSXmlHistory with IsDone 0.
		log.debug("start schreibeEingangsbuch");
		
		String neueId;
		String mandantId;
		String message = "";
				
		try{
			
			message = "<xmlservice content=\"beteiligung\">";
			message += "<vorgangid>" + this.vorgang.getVorgangId() + "</vorgangid>";
			message += "<amtid>" + this.vorgang.getAmtId() + "</amtid>";
			// Empty when only the form was saved and no result type was read.
			message += "<ergebnis>" + (this.ergebnisart != null ? this.ergebnisart.getArtId() : "") + "</ergebnis>";
			message += "<zurueck>" + Helper.LongDateConvert(new Date()) + "</zurueck>";
			// Only the note is escaped; ids, date and media ids are put into the XML as they are.
			message += "<notiz>" + new XMLOutputter().escapeElementEntities(this.notiz) + "</notiz>";
			
			// A medien block is written only when at least one media id exists; null and an empty
			// list both leave it out.
			if(medienIds != null && medienIds.size() > 0){
				message += "<medien>";
				for(String id : medienIds) {
					message += "<medium>" + id + "</medium>";
					log.debug("MedienId zur Nachricht hinzugefügt: " + id);
				}
				message += "</medien>";
			}
			
			message += "</xmlservice>";
			log.debug("Nachricht: " + message);
			
			neueId = ProBaugHelperNg.createUUID().toString();
			mandantId = this.pr.getMantantID();
			
			// Unlike the other inserts, hex-to-raw mode here stores the RAW value as a quoted
			// string literal and not as a HEXTORAW call.
			if(this.pr.isUseHexToRaw()){
				oracle.sql.RAW rawId = oracle.sql.RAW.newRAW(neueId.replace("-", ""));
				neueId = "'"+rawId.stringValue()+"'";
			}else{
				neueId = "'" + neueId + "'";
			}
			
			DateFormat dfmt = Helper.ReadDateFormat(this.pr.getDateFormat());
			
			String sqlstr = "INSERT INTO PBSXmlHistory (Id,Content,Datetime,Mandant_id,IsDone)";		
			sqlstr += " VALUES(";
			sqlstr += neueId + ",";
			sqlstr += "?,";
			sqlstr += "?,";
			sqlstr += "?,";
			sqlstr += "0)";
			log.debug(sqlstr);
			
			try{
				this.executeSql(sqlstr, message, dfmt.format(new Date()), String.valueOf(mandantId));
			}catch(Exception e){
				log.error(sqlstr);
				log.error(e.toString());
				this.dbmain.getActiveConnection().rollback();
				throw new ConnectorException("Daten konnten nicht gespeichert werden!"); 
			}
		}catch(Exception e){
			log.error(e.toString());
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Eingangsbuch konnte nicht geschrieben werden!"); 
		}
		
		log.debug("end schreibeEingangsbuch");
	}
	
	//Get-Methoden
	public void leseAmtZuBeteiligung() throws SQLException{
		log.debug("start leseAmtZuBeteiligung");

		// Copies the office id from the Vorgang; no database query is made despite the
		// SQLException in the signature.
		this.amt = this.vorgang.getAmtId();
		
		log.debug("end leseAmtZuBeteiligung");
	}
	
	public void leseLetzteAusfertigung() throws SQLException{
		log.debug("start leseLetzteAusfertigung");
		
		
		String sqlstr = "SELECT Ausfertigung FROM PBSVorgangUmlauf WHERE Vorgang_Key1 = ? AND Status = 'beteiligt'";
		
		log.debug(sqlstr);
		
		// Only the first matching row is checked; if several rows are 'beteiligt', which row comes
		// first depends on the database.
		PreparedStatement stmt = this.prepareSql(sqlstr, String.valueOf(this.vorgang.getVorgangId()));
		try{
			ResultSet rs = stmt.executeQuery();
			
			// The flag is set when Ausfertigung is 1 or less; when there is no row, it keeps its
			// previous value.
			if(rs.next() && Helper.getLongValue(rs, "Ausfertigung") <= 1){
				log.debug("lesen");
					this.isLetzteAusfertigung = true;
			}
		}finally{
			stmt.close();
		}
		
		log.debug("end leseLetzteAusfertigung");
	}
	
	private ProBaugHelperClassesNg.VorgangStrasse leseStrasseZuVorgang(int orderId) throws SQLException{
		log.debug("start leseStrasseZuVorgang");
		// orderId is an int, so concatenating it cannot change the query; the Vorgang id is bound.
		String sqlstr = "SELECT * FROM PBSVorgangStrasse WHERE Vorgang_Key1 = ? and OrderId = " + orderId;
		ProBaugHelperClassesNg.VorgangStrasse strasse = null;
		
		log.debug(sqlstr);
		
		// Returns null when no street with this OrderId exists; if several match, the first row is
		// used.
		PreparedStatement stmt = this.prepareSql(sqlstr, String.valueOf(this.vorgang.getVorgangId()));
		try{
		ResultSet rs = stmt.executeQuery();
		
		
		if(rs.next()){
			log.debug("lesen");
			strasse = (new ProBaugHelperClassesNg()).VorgangStrassefactory();
			strasse.setId(Helper.getStringValue(rs, "Id"));
			strasse.setBauortKey1(Helper.getStringValue(rs, "Bauort_Key1"));
			strasse.setMandantKey1(Helper.getStringValue(rs, "Mandant_id"));
			strasse.setOrtsteilKey1(Helper.getStringValue(rs, "Ortsteil_Key1"));
			strasse.setVorgangKey1(Helper.getStringValue(rs, "Vorgang_Key1"));
			strasse.setOrderId(Helper.getIntValue(rs, "OrderId"));
			strasse.setHausnummer(Helper.getStringValue(rs, "HNr"));
			strasse.setStrasseKey1(Helper.getStringValue(rs, "Strasse_Key1"));
		}
		
		if(!rs.isClosed()){
			rs.close();
		}
		}finally{
			stmt.close();
		}
		
		log.debug("end leseLetzteAusfertigung");
		return strasse;
	}
	
	public void leseZusatzdaten() throws SQLException{
		log.debug("start leseZusatzdaten");
		
		String sqlstr = "SELECT Datum, Frist, Ausfertigung FROM PBSVorgangUmlauf WHERE Vorgang_Key1 = ? AND Status = 'beteiligt'";
		
		log.debug(sqlstr);
		
		// Reads date, deadline and Ausfertigung from the first 'beteiligt' circulation row;
		// without a row, empty strings and 0 are stored so that none of the fields stays null.
		PreparedStatement stmt = this.prepareSql(sqlstr, String.valueOf(this.vorgang.getVorgangId()));
		try{
			ResultSet rs = stmt.executeQuery();
			
			if(rs.next()){
				this.abgangsdatum = Helper.getStringValue(rs, "Datum");
				this.fristdatum = Helper.getStringValue(rs, "Frist");
				this.chronologienummer = Helper.getIntValue(rs, "Ausfertigung");
			}else{
				this.abgangsdatum = "";
				this.fristdatum = "";
				this.chronologienummer = 0;
			}
		}finally{
			stmt.close();
		}
		
		log.debug("end leseZusatzdaten");
	}
	
	/**
	 * Borrows the active statement only to reach its connection, and releases it in finally
	 * whether or not preparing succeeds. Parameters are bound by position, starting at 1, in the
	 * order given. The caller owns the returned statement and must close it; on failure it is
	 * closed here before the exception is passed on.
	 */
	private PreparedStatement prepareSql(String sqlstr, String... params) throws SQLException{
		Statement active = this.dbmain.getActiveStatement();
		PreparedStatement stmt = null;
		try{
			stmt = active.getConnection().prepareStatement(sqlstr);
			for(int i = 0; i < params.length; i++){
				stmt.setString(i + 1, params[i]);
			}
			return stmt;
		}catch(SQLException e){
			if(stmt != null){
				stmt.close();
			}
			throw e;
		}finally{
			this.dbmain.releaseStatement(active);
		}
	}
	
	/**
	 * Closes the statement even when execute fails, then passes the SQLException to the caller,
	 * which handles the rollback.
	 */
	private void executeSql(String sqlstr, String... params) throws SQLException{
		PreparedStatement stmt = this.prepareSql(sqlstr, params);
		try{
			stmt.execute();
		}finally{
			stmt.close();
		}
	}
}
