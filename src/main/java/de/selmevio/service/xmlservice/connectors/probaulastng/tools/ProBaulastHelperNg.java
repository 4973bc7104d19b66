/*
 * Reads Baulast register rows into JDOM elements for a search answer and records an online Baulast
 * inquiry in the ProBaug tables as a closed case with its applicant, parcel, street, chronology,
 * procedure-status and XML-history rows. It also writes the fee, booking, Kassenzeichen and
 * Personenkonto rows that charge for the inquiry. Every query and insert runs on the active
 * connection of the shared DBMain, and no method here commits; the insert and update methods roll
 * that connection back and throw ConnectorException when their statement fails. The
 * ProBaugVorgangNg returned by the public schreibeVorgang carries the id, year and Aktenzeichen
 * that the fee, booking and document methods read.
 */
package de.selmevio.service.xmlservice.connectors.probaulastng.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.enums.KassenzeichenStatus;
import de.selmevio.allg.util.file.FileInfo;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugHelperNg;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugTextvearbeitungNg;
import de.selmevio.service.xmlservice.connectors.probaugng.tools.ProBaugVorgangNg;
import de.selmevio.service.xmlservice.connectors.probaulast.tools.ProBaulastAllg;
import de.selmevio.service.xmlservice.connectors.probaulastng.ProBaulastPreferencesNg;
import de.selmevio.service.xmlservice.model.XmlUser;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Holds no state beyond the two constructor arguments; the public methods build a fresh
 * ProBaugHelperNg from the request's configuration where they need ProBaug keys or names, and pass
 * it down to the private writers.
 */
public class ProBaulastHelperNg {
	private final static Logger log = Logger.getLogger(ProBaulastHelperNg.class);
	/**
	 * Source of every connection and statement used here: statements are taken with
	 * getActiveStatement and handed back with releaseStatement, and rollbacks go to
	 * getActiveConnection, so all writes of one request share whatever transaction that connection
	 * holds.
	 */
	private DBMain dbmain = null;
	/**
	 * Baulast preferences: supply the Mandant id written into many of the rows, the configured
	 * numbers and keys (Sachgebiet, Vorhaben, Tarifstelle, Gebuehrenart, standard street, minimum
	 * Aktenzeichen), the debug switch and the media path and SMB settings used for downloads.
	 */
	private ProBaulastPreferencesNg pr = null;
	
	/**
	 * Only stores the two references; no database work happens until a method is called.
	 */
	public ProBaulastHelperNg(DBMain dbmain, ProBaulastPreferencesNg pr) {
		super();
		this.dbmain = dbmain;
		this.pr = pr;
	}
	
	/**
	 * Adds a "kataster" element for each parcel of the Baulast register (PBSBaulastblattKataster) in the
	 * Gemarkung (as the search gives it) with the given Flur and Flurstueck; an empty Flur or Flurstueck
	 * matches every one.
	 */
	public void addKatasterInDom(RequestContext requestcontext, Element curElement, String gemarkung, String flur, String flurst) throws Exception {
		log.debug("start addKatasterInDom");
		// Helper used for the Bauort and Gemarkung names of each row, configured from the
		// request's procedure settings.
		ProBaugHelperNg probaughelper = new ProBaugHelperNg(this.dbmain, new ProBaugPreferencesNg(requestcontext.getXmlverfahren().getCONFIG()));
		// Turns the Gemarkung as searched into its PBPGemarkung id; an unknown Gemarkung rolls the
		// connection back and throws there, before any query on PBSBaulastblattKataster runs.
		String gemarkungId = leseGemarkungId(gemarkung);
		// The optional conditions are appended in the same order as the parameters are bound
		// below, so each placeholder lines up with its set call; with Flur and Flurstueck both
		// empty only the Gemarkung filter remains.
		String sqlStr = "SELECT DISTINCT Bauort_Key1, Flur, Flurstueck FROM PBSBaulastblattKataster WHERE Gemarkung_Key1 = ?";
		if (flur.compareTo("") != 0)
			sqlStr += " AND Flur = ?";
		if (flurst.compareTo("") != 0)
			sqlStr += " AND Flurstueck = ?";
		sqlStr += " ORDER BY Flur, Flurstueck";
		log.debug(sqlStr);
		PreparedStatement sqlPrepared = this.dbmain.getActiveConnection().prepareStatement(sqlStr);
		try {
		int i = 1;
		sqlPrepared.setString(i++, gemarkungId);
		// Flur as the search takes it: "02" is Flur 2
		if (flur.compareTo("") != 0)
			sqlPrepared.setString(i++, Integer.valueOf(Integer.parseInt(flur)).toString());
		if (flurst.compareTo("") != 0)
			sqlPrepared.setString(i++, flurst);
		// No matching row adds nothing to curElement; DISTINCT collapses rows with the same
		// Bauort, Flur and Flurstueck into one kataster element.
		ResultSet rs = sqlPrepared.executeQuery();
		while (rs.next()) {
			Element katElement = new Element("kataster");
			katElement.addContent(new Element("bauort").setText(Helper.getStringValue(rs, "Bauort_Key1")));
			katElement.addContent(new Element("bauort_bezeichnung").setText(probaughelper.leseBauortBezeichnung(Helper.getStringValue(rs, "Bauort_Key1"))));
			// The gemarkung element repeats the value as passed in, while its name is looked up by
			// the resolved id.
			katElement.addContent(new Element("gemarkung").setText(gemarkung));
			katElement.addContent(new Element("gemarkung_bezeichnung").setText(probaughelper.leseGemarkungBezeichnung(gemarkungId)));
			katElement.addContent(new Element("flur").setText(Helper.getStringValue(rs, "Flur")));
			katElement.addContent(new Element("flurst").setText(Helper.getStringValue(rs, "Flurstueck")));
			curElement.addContent(katElement);
		}
		} finally {
			// Closing in finally also covers a NumberFormatException from a non-numeric Flur,
			// which propagates to the caller.
			sqlPrepared.close();
		}
		log.debug("end addKatasterInDom");
	}

	/**
	 * Appends one baulast element built from the current row of rs; the caller positions rs and
	 * must select the columns read here (BaulastId, SerieId, the Kennziffer ids, Praefix,
	 * Blattnummer, Nr, both dates, Vermerk, the Grundbuch fields and, with withVorgaenger,
	 * Flurstueck). Any exception is logged and swallowed, and because the element is attached to
	 * curElement only as the last step, a failing row leaves curElement unchanged.
	 */
	public void addBaulastElementInDom(RequestContext requestcontext, Element curElement,
	ResultSet rs, Boolean withVorgaenger) {
		try {
			String eintragsungsDatum = "";
			String geloeschtDatum = "";
			// Both dates are read before the element is built, so a date column missing from rs
			// fails the whole row up front.
			eintragsungsDatum = Helper.LongDateConvert(Helper.getDateValue(rs, "DateCreated"));
			geloeschtDatum = Helper.LongDateConvert(Helper.getDateValue(rs, "DateClosed"));
			ProBaugHelperNg probaughelper = new ProBaugHelperNg(this.dbmain, new ProBaugPreferencesNg(requestcontext.getXmlverfahren().getCONFIG()));
			Element BaulastElement = new Element("baulast");

			BaulastElement.addContent(new Element("baulastId").setText(Helper.getStringValue(rs, "BaulastId")));
			BaulastElement.addContent(new Element("serie").setText(Helper.getStringValue(rs, "SerieId")));
			BaulastElement.addContent(new Element("bearbeitungsart").setText(Helper.getStringValue(rs, "Kennziffer2_id")));
			BaulastElement.addContent(new Element("bearbeitungsart_bezeichnung").setText(probaughelper.leseBearbeitungsartBezeichnung(Helper.getStringValue(rs, "Kennziffer2_id"))));
			BaulastElement.addContent(new Element("praefix").setText(Helper.getStringValue(rs, "Praefix")));
			BaulastElement.addContent(new Element("blattnummer").setText(Helper.getStringValue(rs, "Blattnummer")));
			BaulastElement.addContent(new Element("lfdnr").setText(Helper.getStringValue(rs, "Nr").toString()));
			BaulastElement.addContent(new Element("eingetragen").setText(eintragsungsDatum));
			BaulastElement.addContent(new Element("geloescht").setText(geloeschtDatum));
			BaulastElement.addContent(new Element("zweck").setText(Helper.getStringValue(rs, "Vermerk")));
			// kennziffer1 to kennziffer3 come from the columns Kennziffer2_id to Kennziffer4_id,
			// each resolved through leseBearbeitungsartBezeichnung, so kennziffer1 carries the
			// same text as bearbeitungsart_bezeichnung.
			BaulastElement.addContent(new Element("kennziffer1").setText(probaughelper.leseBearbeitungsartBezeichnung(Helper.getStringValue(rs, "Kennziffer2_id"))));
			BaulastElement.addContent(new Element("kennziffer2").setText(probaughelper.leseBearbeitungsartBezeichnung(Helper.getStringValue(rs, "Kennziffer3_id"))));
			BaulastElement.addContent(new Element("kennziffer3").setText(probaughelper.leseBearbeitungsartBezeichnung(Helper.getStringValue(rs, "Kennziffer4_id"))));
			BaulastElement.addContent(new Element("grundbuchnummer").setText(Helper.getStringValue(rs, "Grundbuchblattnr")));
			BaulastElement.addContent(new Element("grundbuchlfdnummer").setText(Helper.getStringValue(rs, "NrBestandsverz")));
			
			// withVorgaenger is unboxed here; a null value throws inside the try and is only
			// logged.
			if(withVorgaenger) {
				BaulastElement.addContent(new Element("vflurstk").setText(Helper.getStringValue(rs, "Flurstueck")));
			}
	
			// The street lookup keys on the first column of rs, whereas the downloads use the
			// BaulastId column, so the caller's select list has to put the Baulast sheet id first.
			addStrasseZuBaulastInDom(requestcontext, Helper.getStringValue(rs,1), BaulastElement);
			addDownloadsZuBaulastInDom(requestcontext, Helper.getStringValue(rs, "BaulastId"),Helper.getStringValue(rs, "SerieId"), BaulastElement);		
			curElement.addContent(BaulastElement);
			log.debug("end LeseBaulastdaten");
	
		} catch (Exception e) {
			// The raw request parameters are logged to trace which search produced the failing
			// row.
			log.error("Fehler in AddBaulastElementInDom (1)");
			log.error(e.toString());
			log.error("requestcontext.getParameter() = " + requestcontext.getParameter());
			log.error("rs = " + rs.toString());
		}
	}

	/**
	 * Registers an online inquiry: parses the search parameters, finds the next Aktenzeichen, then
	 * writes PBSVorgang followed by its applicant, parcel, street, chronology, four
	 * procedure-status entries and an XML history row, all on the shared connection. anzahl only
	 * decides which status row schreibeVsPosNeg fills. Returns null without writing anything when
	 * the request carries no parameters.
	 */
	public ProBaugVorgangNg schreibeVorgang(RequestContext requestcontext, Integer anzahl) throws Exception {
		String sqlstr = "";
		String zusatz1 = " ";
		String zusatz2 = " ";
		ProBaugVorgangNg vorgang = null;
		BaulastSearch search_item = new BaulastSearch();
		ProBaugHelperNg probaughelper = new ProBaugHelperNg(this.dbmain, new ProBaugPreferencesNg(requestcontext.getXmlverfahren().getCONFIG()));
		// compareTo against the empty string returns the trimmed length, so this holds for any
		// non-blank parameter string: "x" gives 1 > 0.
		if (requestcontext.getParameter().trim().compareTo("") > 0) {
				// ProBaulastAllg turns the parameter string into an element whose search_*
				// children are read below; a missing child raises a NullPointerException that the
				// catch turns into a plain Exception.
				Element info = new ProBaulastAllg(dbmain,pr).getSearchInfoElement(requestcontext);
				try {
					search_item.setBauort(info.getChild("search_bauort").getTextTrim());
					search_item.setGemarkung(info.getChild("search_gemarkung").getTextTrim());
					// Flur is normalised through an int, so "007" is stored as "7", and a
					// non-numeric Flur aborts the request.
					search_item.setFlur(Integer.valueOf(Integer.parseInt(info.getChild("search_flur").getTextTrim())).toString());
					search_item.setFlurst(info.getChild("search_flurst").getTextTrim());
					// The reason used later in the case caption and in the status note is the
					// configured prefix text, a space, then the user's search_grund.
					search_item.setGrund(pr.getBaulastVorhabenstext() + " " + info.getChild("search_grund").getTextTrim());
					search_item.setZeichen(info.getChild("search_zeichen").getTextTrim());
					String gemarkungstring = search_item.getGemarkung();
					// GemarkungenALB2BAUG maps a Gemarkung as sent by the search to the value used
					// in ProBaug; the three-argument call with default "" tests whether an entry
					// exists, and only then is the Gemarkung replaced by the mapped value.
					String gemarkung = pr.getStringProperty("GemarkungenALB2BAUG",gemarkungstring, "");
					if (gemarkung.compareTo("") != 0)  {
						search_item.setGemarkung(pr.getStringProperty("GemarkungenALB2BAUG",search_item.getGemarkung()));
					};
					// indexOf > 0 requires the slash after at least one character; a leading slash
					// falls to the else branch, whose parseInt then fails.
					if (search_item.getFlurst().indexOf("/")> 0) {
						String[] flurst_sub = search_item.getFlurst().split("/");
						if (flurst_sub.length == 2) {
							if (Integer.valueOf(Integer.parseInt(flurst_sub[1])) == 0) {
								// Both parts are parsed as integers, so "0012/003" becomes "12/3";
								// a Flurstueck with more than one slash, or one like "12/" that
								// splits into a single part, is left as it is.
								search_item.setFlurst(Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString() + "/" + Integer.valueOf(Integer.parseInt(flurst_sub[1])).toString());
							} else {
								search_item.setFlurst(Integer.valueOf(Integer.parseInt(flurst_sub[0])).toString() + "/" + Integer.valueOf(Integer.parseInt(flurst_sub[1])).toString());
							}
						}
					} else {
						// Without a slash the whole Flurstueck must be an integer: "0045" becomes
						// "45".
						search_item.setFlurst(Integer.valueOf(Integer.parseInt(search_item.getFlurst())).toString());
					}
					
				} catch(Exception e) {
					log.error("ProBaulastAllg.getSqlStatementForSearch: Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
					// Any parse failure ends the call here, before an Aktenzeichen is read or any
					// row is written.
					throw new Exception("Suchparameter wurden angegeben konnten aber nicht verarbeitet werden!" + e.toString() + requestcontext.getParameter());
				}
								
				try {
					// Nothing is reserved in the database here; the Aktenzeichen only becomes
					// taken when the PBSVorgang row is inserted below.
					vorgang = leseFreiesAktenzeichen(probaughelper);
				} catch(Exception e) {
					log.error(sqlstr);
					log.error(e.toString());
					this.dbmain.getActiveConnection().rollback();
					throw new ConnectorException("Freies Aktenzeichen konnte nicht geladen werden!");					
				}
			
				String mKzGueltig;
				try {
					// The validity id in force today, or null when no PBPKennzifferngueltigkeit
					// period matches.
					mKzGueltig = leseGueltikeitsKennzeichen();
					
					// Kennzifferngueltikeit auslesen
				} catch(Exception e) {
					log.error(sqlstr);
					log.error(e.toString());
					this.dbmain.getActiveConnection().rollback();
					throw new ConnectorException("Gültigkeitskennzeichen konnte nicht gelesen werden!");					
				}
				
				// The user's ZEICHEN goes into ZusatzZeile1 or ZusatzZeile2 depending on the
				// configured field number; any other number leaves both as a single space.
				if (pr.getBaulastGpNrFeld() == 1) {
					zusatz1 = requestcontext.getXmluser().getZEICHEN().toString();
				} else if(pr.getBaulastGpNrFeld() == 2) {
					zusatz2 = requestcontext.getXmluser().getZEICHEN().toString();
				}
				
				// Order matters: every later row references vorgang.getVorgangId(), and this
				// insert also puts the Verfahrensart, Vorhaben and Vorhabenmerkmal keys on
				// vorgang.
				vorgang = schreibeVorgang(vorgang, probaughelper, search_item, zusatz1, zusatz2,mKzGueltig);

				schreibeAntragsteller(vorgang, probaughelper, search_item, requestcontext);
				
				schreibeKataster(vorgang, probaughelper, search_item);
				
				schreibeStrasse(vorgang, probaughelper, search_item);
				
				schreibeChrono(vorgang, probaughelper, requestcontext);
				
				// The procedure-status rows follow the PBSVorgang insert and are located through a
				// case object built from its id.
				schreibeVerfahrensstand(vorgang, probaughelper, anzahl, search_item);
				
				schreibeXmlHistorie(vorgang, search_item, requestcontext);
							
		}

		// null when the parameter string was blank, otherwise the case with id, year,
		// Aktenzeichen, Obergruppe and the three keys set.
		return vorgang;
	}
	
	/**
	 * Stores a small XML record of the inquiry in PBSXmlHistory with IsDone set to 1. Name and
	 * company fields are escaped with xmlText, while Bauort, Flur, Flurstueck and the Gemarkung id
	 * go in as they are; the finished message is then quote-doubled by sqlText for the SQL
	 * literal.
	 */
	private void schreibeXmlHistorie(ProBaugVorgangNg vorgang, BaulastSearch search_item, RequestContext requestcontext) throws Exception {
		log.debug("start schreibeXmlHistorie");
		String gemarkung = "";
		gemarkung = search_item.getGemarkung();
		// Same mapping as in schreibeVorgang, applied to the value already stored in search_item,
		// before the Gemarkung is turned into its PBPGemarkung id; an unknown Gemarkung throws
		// from leseGemarkungId.
		if (pr.getStringProperty("GemarkungenALB2BAUG",gemarkung, "").compareTo("") != 0) {
			gemarkung = pr.getStringProperty("GemarkungenALB2BAUG",gemarkung);
		}
		gemarkung = leseGemarkungId(gemarkung);
		String message = "<xmlservice content=\"baulastauskunft\">";
		message += "<vorgangid>" + vorgang.getVorgangId() + "</vorgangid>";
		message += "<eingangsdatum>" + Helper.LongDateConvert(new Date()) + "</eingangsdatum>";
		message += "<ort>" + search_item.getBauort() + "</ort>";
		message += "<gemarkung>" + gemarkung + "</gemarkung>";
		message += "<flur>" + search_item.getFlur() + "</flur>";
		message += "<flurstueck>" + search_item.getFlurst() + "</flurstueck>";
		message += "<user>";
		message += "<userid>" + requestcontext.getXmluser().getID() + "</userid>";
		message += "<firma>" + xmlText(requestcontext.getXmluser().getFIRMA1()) + "</firma>";
		message += "<vname>" + xmlText(requestcontext.getXmluser().getVNAME()) + "</vname>";
		message += "<nname>" + xmlText(requestcontext.getXmluser().getNNAME()) + "</nname>";
		message += "</user>";
		message += "</xmlservice>";
		log.debug("Message: " + message);
		String neueId = ProBaugHelperNg.createUUID().toString();
		String mandantId = pr.getMantantID();
		// Id and timestamp are generated here; the Datetime column gets the LongDateConvert text
		// of now, not a Timestamp parameter.
		String sqlstr = "INSERT INTO PBSXmlHistory (Id,Content,Datetime,Mandant_id,IsDone) VALUES('" + neueId + "','" + sqlText(message) + "','" + Helper.LongDateConvert(new Date()) + "','" + mandantId + "',1)";
		log.debug(sqlstr);
		try {
			Statement stmt = dbmain.getActiveStatement();
			stmt.execute(sqlstr);
			dbmain.releaseStatement(stmt);
		} catch(Exception e) {
			log.info(sqlstr);
			log.info(e.toString());
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten nicht gespeichert werden!");
		}
		log.debug("end schreibeXmlHistorie");
	}

	/**
	 * Writes the four procedure-status rows of the case into the status group that the
	 * Kennziffernsteuerung yields for a ProBaug case with this id.
	 */
	private void schreibeVerfahrensstand(ProBaugVorgangNg vorgang, ProBaugHelperNg probaughelper, Integer anzahl, BaulastSearch search_item) throws Exception {
		ProBaugVorgangNg vorgangTmp = new ProBaugVorgangNg(dbmain,vorgang.getVorgangId());
		vorgangTmp.setVerfahren("ProBaug");
		String vs_gruppe = probaughelper.leseIdAusKennziffernsteuerung(vorgangTmp, ProBaugHelperNg.eParameterTyp.eVerfahrensstand);
		// Each of the four calls resolves one row of the group and inserts one value through
		// schreibeVsValue.
		schreibeVsEingangsdatum(vorgang, probaughelper, vs_gruppe);
		schreibeVsPosNeg(vorgang, probaughelper, vs_gruppe, anzahl);
		schreibeVsVermerk(vorgang, probaughelper, vs_gruppe, search_item);
		schreibeVsZda(vorgang, probaughelper, vs_gruppe);
	}

	/**
	 * The row with Sonderfunktion 17 receives the current time as Timestamp.toString text, in the
	 * form yyyy-mm-dd hh:mm:ss.fffffffff.
	 */
	private void schreibeVsEingangsdatum(ProBaugVorgangNg vorgang, ProBaugHelperNg probaughelper, String vs_gruppe) throws Exception {
		Timestamp zeitstempel = Helper.getCurrentTimeStamp();
		String zeileId = probaughelper.leseVsZeileBySonderfunktion(vs_gruppe, 17);
		schreibeVsValue(vorgang, probaughelper, zeitstempel.toString(), zeileId);			
	}

	/**
	 * Chooses the row with Sonderfunktion 11 when anzahl is above zero, otherwise 12; zero and
	 * negative values both take 12, and a null anzahl throws on unboxing.
	 */
	private void schreibeVsPosNeg(ProBaugVorgangNg vorgang, ProBaugHelperNg probaughelper, String vs_gruppe, Integer anzahl) throws Exception {
		String zeileId = "";
		Timestamp zeitstempel = Helper.getCurrentTimeStamp();
		if (anzahl > 0) {
			zeileId = probaughelper.leseVsZeileBySonderfunktion(vs_gruppe, 11);
		} else {
			zeileId = probaughelper.leseVsZeileBySonderfunktion(vs_gruppe, 12);
		}
		schreibeVsValue(vorgang, probaughelper, zeitstempel.toString(), zeileId);		
	}

	/**
	 * The note row is found by its caption, taken from configuration, not by a Sonderfunktion
	 * code; it receives the reason text built in schreibeVorgang.
	 */
	private void schreibeVsVermerk(ProBaugVorgangNg vorgang, ProBaugHelperNg probaughelper, String vs_gruppe, BaulastSearch search_item) throws Exception {
		String searchfor = pr.getBaulastVerfahrensstandStatAngebenFeld();
		String zeileId = probaughelper.leseVsZeileIdByCaption(vs_gruppe, searchfor);
		String vermerk = "";
		vermerk = search_item.getGrund();
		schreibeVsValue(vorgang, probaughelper, vermerk, zeileId);		
	}

	/**
	 * The row with Sonderfunktion 5 receives a timestamp taken at this call, a moment after the
	 * entry date.
	 */
	private void schreibeVsZda(ProBaugVorgangNg vorgang, ProBaugHelperNg probaughelper, String vs_gruppe) throws Exception {
		Timestamp zeitstempel = Helper.getCurrentTimeStamp();
		String zdaZeile = probaughelper.leseVsZeileBySonderfunktion(vs_gruppe, 5);
		schreibeVsValue(vorgang, probaughelper, zeitstempel.toString(), zdaZeile);
	}

	/**
	 * Inserts one status value for zeileId: a new UUID, the given text, the capture time and all
	 * ignore and skip flags false. The prepared statement and the statement it came from are
	 * closed and released in finally, also when the insert fails.
	 */
	private void schreibeVsValue(ProBaugVorgangNg vorgang, ProBaugHelperNg probaughelper, String value, String zeileId) throws Exception {
		String sqlstr = "";
		Timestamp zeitstempel = Helper.getCurrentTimeStamp();
		String newId = ProBaugHelperNg.createUUID().toString();
		sqlstr = "INSERT INTO PBSVorgangVerfahrensstand (Id, Value, IgnoreUmlauf, IgnoreBescheinigungen, ErfasstAm, Vorgang_Key1, Zeile_id, Mandant_id, Uebergehen,Uebergehen2,Uebergehen3,Uebergehen4) ";
		sqlstr += " VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
		// Debug mode logs every bound value in the order of the twelve placeholders.
		if (pr.isDebugModus()) {
			log.debug("SQL-VALUES:");
			log.debug("Id: " + newId);
			log.debug("Value" + value);
			log.debug("IgnoreUmlauf: false");
			log.debug("IgnoreBescheinigungen: false");
			log.debug("ErfasstAm: " + zeitstempel);
			log.debug("Vorgang_Key1: " + vorgang.getVorgangId());
			log.debug("Zeile_id: " + zeileId);
			log.debug("Mandant_id: " + pr.getMantantID());
			log.debug("Uebergehen: false");
			log.debug("Uebergehen2: false");
			log.debug("Uebergehen3: false");
			log.debug("Uebergehen4: false");
		}
		// The statement is only used to reach its connection for the prepared statement.
		Statement stmt = this.dbmain.getActiveStatement();
		Connection con = stmt.getConnection();
		PreparedStatement sqlPrepared = con.prepareStatement(sqlstr);
		try {
			sqlPrepared.setString(1, newId);
			sqlPrepared.setString(2, value);
			sqlPrepared.setBoolean(3, false);
			sqlPrepared.setBoolean(4, false);
			sqlPrepared.setTimestamp(5, zeitstempel);
			sqlPrepared.setString(6, vorgang.getVorgangId());
			sqlPrepared.setString(7, zeileId);
			sqlPrepared.setString(8, pr.getMantantID());
			sqlPrepared.setBoolean(9, false);
			sqlPrepared.setBoolean(10, false);
			sqlPrepared.setBoolean(11, false);
			sqlPrepared.setBoolean(12, false);
			sqlPrepared.execute();
		} catch(Exception e) {
			log.error(sqlstr);
			log.error(e.toString());
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten nicht in Tabelle PBSVorgangVerfahrensstand gespeichert werden!");
		} finally {
			sqlPrepared.close();
			dbmain.releaseStatement(stmt);
		}					
	}


	/**
	 * Inserts the requesting user as the case applicant, flagged as IsEmpfangsbevollmaechtigt and
	 * IsKostentraeger and not blocked or invalid. Text values pass through sqlText, which doubles
	 * quotes and turns null into an empty string.
	 */
	private void schreibeAntragsteller(ProBaugVorgangNg vorgang,
			ProBaugHelperNg probaughelper, BaulastSearch search_item, RequestContext requestcontext) throws Exception {
		String sqlStr = "";
		String vorname = requestcontext.getXmluser().getVNAME();
		String nachname = requestcontext.getXmluser().getNNAME();
		String firma = requestcontext.getXmluser().getFIRMA1();
		String strasse = "";
		String hnr = "";
		// A null ANSCHRIFT raises a NullPointerException here, outside the catch below.
		String anschrift = requestcontext.getXmluser().getANSCHRIFT().trim();
		String plz = requestcontext.getXmluser().getPLZ();
		String ort = requestcontext.getXmluser().getORT();
		// Missing numbers become empty strings, so the joined value is "/" when both are null or
		// empty; the insert below stores that case as an empty string.
		String telefon = Objects.toString(requestcontext.getXmluser().getTEL(), "") + "/" + Objects.toString(requestcontext.getXmluser().getTEL2(), "");
		String email = requestcontext.getXmluser().getMAIL();
		String anredeId = probaughelper.leseAnredeId(requestcontext.getXmluser().getANREDE());
		String zeichen = search_item.getZeichen();
		try {
			Integer LastDigit = 0;
			// Walking from the end and overwriting LastDigit leaves it at the first digit of the
			// address. "Weg 5" gives index 4, street "Weg" (the text before index 3, trimmed) and
			// house number "5"; an address that starts with a digit or has none stays whole as the
			// street.
			for (Integer i = anschrift.length()-1; i >= 0; i--) {
				if (Character.isDigit(anschrift.charAt(i)) ) {LastDigit = i;};			
			}
			if (LastDigit > 0) {
				strasse = anschrift.substring(0,LastDigit-1).trim();
				hnr = anschrift.substring(LastDigit).trim();
			} else {
				strasse = anschrift;
				hnr = "";
			}
			sqlStr = "INSERT INTO PBSVorgangAntragsteller (Id,Gesperrt,VeroeffentlichungEinverstanden,IsEmpfangsbevollmaechtigt,IstPostfach,IstUngueltig,Firma,Vorname,Nachname,Strasse,Hausnummer,Postleitzahl,Ort,Telefon,Email,Vorgang_Key1,Mandant_id,Anrede_key1,Zeichen,IsKostentraeger)";
			sqlStr += " VALUES ('" + ProBaugHelperNg.createUUID().toString() + "',0,0,1,0,0,'" + sqlText(firma) + "','" + sqlText(vorname) + "','" + sqlText(nachname) + "','"	+ sqlText(strasse) + "','" + sqlText(hnr) + "','"+ sqlText(plz) + "','" + sqlText(ort) + "','" + (telefon.compareTo("/") != 0 ? sqlText(telefon) : "")+ "','" + sqlText(email) + "','" + vorgang.getVorgangId() + "','" + pr.getMantantID() + "','" + anredeId + "','" + sqlText(zeichen) + "',1)";
			Statement stmt = dbmain.getActiveStatement();
			log.debug(sqlStr);
			stmt.execute(sqlStr);
			dbmain.releaseStatement(stmt);
		} catch(Exception e) {
			log.error(sqlStr);
			log.error(e.toString());
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten nicht in Tabelle PBSVorgangAntragsteller gespeichert werden!");
		}					
	}

	/**
	 * Adds one PBSVorgangStrasse row for the configured standard street with house number "1" and
	 * order 1, but only when the configured street number is above zero; otherwise the case gets
	 * no street row.
	 */
	private void schreibeStrasse(ProBaugVorgangNg vorgang,
			ProBaugHelperNg probaughelper, BaulastSearch search_item) throws Exception {
		String sqlStr = "";
		String stdOrtsteil = "";
		String stdStrasse = "";
		try {
			// A non-numeric setting throws here and is caught below, rolling back and aborting
			// like a failed insert.
			if (Integer.parseInt(pr.getBaulastStandardstrasse()) > 0) {
				stdOrtsteil = probaughelper.leseOrtsteilKey(Integer.parseInt(pr.getBaulastStandardortsteil()));
				stdStrasse = probaughelper.leseStrassenKey(Integer.parseInt(pr.getBaulastStandardstrasse()),search_item.getBauort());
				sqlStr = "INSERT INTO PBSVorgangStrasse (Id,HNr,OrderId,Vorgang_Key1,Bauort_Key1,";
				// Ortsteil and Strasse columns are added together with their values only when the
				// key was found, keeping both lists the same length; with both keys empty the
				// statement ends with Bauort_Key1,Mandant_id) and values id, '1', 1, case id,
				// Bauort, Mandant.
				sqlStr += (stdOrtsteil.compareTo("") != 0 ? "Ortsteil_Key1," : "");
				sqlStr += (stdStrasse.compareTo("") != 0 ? "Strasse_Key1," : "");
				sqlStr += "Mandant_id)";
				sqlStr += " VALUES ('" + ProBaugHelperNg.createUUID().toString() + "','1',1,'" + vorgang.getVorgangId()  + "','" + sqlText(search_item.getBauort()) + "','";
				sqlStr += (stdOrtsteil.compareTo("") != 0 ? stdOrtsteil + "','" : "");
				sqlStr += (stdStrasse.compareTo("") != 0 ? stdStrasse + "','" : "") + pr.getMantantID() + "')";
				Statement stmt = dbmain.getActiveStatement();
				log.debug(sqlStr);
				stmt.execute(sqlStr);
				dbmain.releaseStatement(stmt);
			}
		} catch(Exception e) {
			log.error(sqlStr);
			log.error(e.toString());
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten nicht in Tabelle PBSVorgangStrasse gespeichert werden!");
		}					
	}

	/**
	 * Inserts the searched parcel as the case's only cadastral row (OrderId 1), with the Gemarkung
	 * mapped and resolved to its PBPGemarkung id; an unknown Gemarkung throws inside the try and
	 * is rethrown as ConnectorException after a rollback.
	 */
	private void schreibeKataster(ProBaugVorgangNg vorgang, ProBaugHelperNg probaughelper, BaulastSearch search_item) throws Exception {
		String sqlStr = "";
		String gemarkung = "";
		try {
			gemarkung = search_item.getGemarkung();
			log.debug("getSqlStatementForAlreadySearched Pos. 6");
			if (pr.getStringProperty("GemarkungenALB2BAUG",gemarkung, "").compareTo("") != 0) {
				gemarkung = pr.getStringProperty("GemarkungenALB2BAUG",gemarkung);
			}
			gemarkung = leseGemarkungId(gemarkung);
			sqlStr = "INSERT INTO PBSVorgangKataster (Id,Flur,Flurstueck,OrderId,Vorgang_Key1,Bauort_Key1,Gemarkung_Key1,Mandant_id)";
			sqlStr += " VALUES ('" + ProBaugHelperNg.createUUID().toString()  + "','" + search_item.getFlur() + "','" + sqlText(search_item.getFlurst()) + "',1,'" + vorgang.getVorgangId() + "','" + sqlText(search_item.getBauort())  + "','" + gemarkung + "','" + pr.getMantantID() + "')";
			Statement stmt = dbmain.getActiveStatement();
			log.debug(sqlStr);
			stmt.execute(sqlStr);
			dbmain.releaseStatement(stmt);
		} catch(Exception e) {
			log.error(sqlStr);
			log.error(e.toString());
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten nicht in Tabelle schreibeKataster gespeichert werden!");
		}					
	}
	
	/**
	 * Adds a 'Sachbearbeitung' entry to the case chronology whose caption names the user's login;
	 * Datum and Value both hold today's date as formatted by DatumWandeln.
	 */
	private void schreibeChrono(ProBaugVorgangNg vorgang,
			ProBaugHelperNg probaughelper, RequestContext requestcontext) throws Exception {
		String sqlStr = "";
		try {
			sqlStr = "INSERT INTO PBSVorgangChronologie (Id,Type,Caption,Datum,Value,Vorgang_Key1,Mandant_id,Uebergehen,IsHidden)";
			sqlStr += " VALUES ('" + ProBaugHelperNg.createUUID().toString() + "','Sachbearbeitung','Baulastenauskunft : " + sqlText(requestcontext.getXmluser().getLOGIN()) + "','" + Helper.DatumWandeln(new Date()) + "','" + Helper.DatumWandeln(new Date()) + "','"+ vorgang.getVorgangId()  + "','" + pr.getMantantID() + "',0,0)";
			Statement stmt = dbmain.getActiveStatement();
			log.debug(sqlStr);
			stmt.execute(sqlStr);
			dbmain.releaseStatement(stmt);
		} catch(Exception e) {
			log.error(sqlStr);
			log.error(e.toString());
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten nicht in Tabelle PBSVorgangChronologie gespeichert werden!");
		}					
	}


	/**
	 * Inserts the PBSVorgang row as a finished case: Abgeschlossen, IsVorpruefungAbgeschlossen,
	 * IsAntragVollstaendig and both completeness flags are 1, and entry, application, creation,
	 * change and closing dates are all today. The classification keys come from configuration
	 * through probaughelper; any lookup or insert failure rolls back and throws
	 * ConnectorException.
	 */
	private ProBaugVorgangNg schreibeVorgang(ProBaugVorgangNg vorgang, ProBaugHelperNg probaughelper, BaulastSearch search_item, String zusatz1, String zusatz2, String kz_gueltigkeit) throws Exception {
		String sqlStr = "";
		String sachgebiet = "";
		String obergruppe = "";
		String verfahrensart = "";
		String vorhaben = "";
		String vorhabenmerkmal = "";
		String sachbearbeiter = "";
		String aktenstandort = "";
		// The connection, its auto-commit setting and the DBMain identity are logged to trace
		// which transaction the case rows land in.
		log.debug(this.dbmain.getActiveConnection());
		log.debug("AutoCommit: " + this.dbmain.getActiveConnection().getAutoCommit());
		log.debug("class id : " + this.dbmain.toString());
		try {
			// Configured numbers are parsed with parseInt; a non-numeric setting throws here,
			// inside the try.
			sachgebiet = probaughelper.leseSachgebietKey(Integer.parseInt(pr.getBaulastSachgebiet()));
			obergruppe = probaughelper.leseObergruppeKey(pr.getBaulastObergruppe());
			verfahrensart = probaughelper.leseVerfahrensartKey(Integer.parseInt(pr.getBaulastAntragsart()));
			vorhaben = probaughelper.leseVorhabenKey(Integer.parseInt(pr.getBaulastVorhaben()));
			// The Vorhabenmerkmal lookup takes the Verfahrensart and Vorhaben keys just read, so
			// those two must be resolved first.
			vorhabenmerkmal = probaughelper.leseVorhabenmerkmalKey(Integer.parseInt(pr.getBaulastVorhabenMerkmal()),verfahrensart, vorhaben);
			sachbearbeiter = probaughelper.leseSachbearbeiterKey(pr.getSachbearbeiter());
			aktenstandort = probaughelper.leseAktenstandortKey(pr.getAktenstandort());
			sqlStr = "INSERT INTO PBSVorgang";
			sqlStr += " (Id,Verfahren,Jahr,Aktenzeichen,Caption,ZusatzZeile1,ZusatzZeile2,ZusatzZeile3,Eingangsdatum,Antragsdatum,";
			sqlStr += " AnzahlAusfertigungen,CreationDate,LastChangeDate,Abgeschlossen,AbgeschlossenAm,IsVorpruefungAbgeschlossen,IsAntragVollstaendig,";
			sqlStr += " IsVertraulich,Mandant_id,";
			// Obergruppe column and value are both added only for a non-empty key, keeping the
			// column list and the VALUES list aligned.
			sqlStr += (obergruppe.compareTo("") != 0 ? "Obergruppe_id," : "");
			sqlStr += " Kennzifferngueltigkeit_id,Sachgebiet_id,Verfahrensart_id,Vorhaben_id,";
			sqlStr += " Vorhabenmerkmal_id,Bauort_Key1, Sachbearbeiter_id,Aktenstandort_Key1,IsBescheinigungenKomplett,IsBearbeitungsbogenKomplett) ";
			// Jahr and Aktenzeichen are written as bare numbers, the other values as quoted
			// literals.
			sqlStr += "VALUES ('" + vorgang.getVorgangId() + "','ProBaug'," + vorgang.getJahr() + ","+ vorgang.getAz() +","; // Id, Verfahren, Da-Jahr, Aktenzeichen
			sqlStr += "'Baulastauskunft Online: " + sqlText(search_item.getGrund()) + "',";
			sqlStr += "'" + sqlText(zusatz1) + "',"; // Zusatzfeld 1
			sqlStr += "'" + sqlText(zusatz2) + "',"; // Zusatzfeld 2
			sqlStr += "'',"; // Zusatzfeld 3
			sqlStr += "'" + Helper.DatumWandeln(new Date()) + "'," ; // Eingangsdatum
			sqlStr += "'" + Helper.DatumWandeln(new Date()) + "',"; // Antragsdatum
			sqlStr += "1,";
			sqlStr += "'" + Helper.DatumWandeln(new Date()) + "',"; // CreationDate
			sqlStr += "'" + Helper.DatumWandeln(new Date()) + "'," ; // LastChangeDate
			sqlStr += "1,"; // Abgeschlossen
			sqlStr += "'" + Helper.DatumWandeln(new Date()) + "'," ; // abgeschlossen am
			sqlStr += "1,"; //IsVorpruefungAbgeschlossen
			sqlStr += "1,"; // IsAntragVollstaendig			
			sqlStr += "0,"; // IsVertraulich
			sqlStr += "'" + pr.getMantantID() + "'"; // Mandant
			sqlStr += (obergruppe.compareTo("") != 0 ? ",'" + obergruppe + "'": "");
			sqlStr += ",'" + kz_gueltigkeit + "',"; // Kennzifferngueltigkeit_id
			sqlStr += "'" + sachgebiet + "',"; // Sachgebiet_id
			sqlStr += "'" + verfahrensart + "',"; // Verfahrensart_id
			sqlStr += "'" + vorhaben + "',"; // Vorhaben_id
			sqlStr += "'" + vorhabenmerkmal + "',"; // Vorhabenmerkmal_id
			sqlStr += "'" + sqlText(search_item.getBauort()) + "',"; // Bauort_Key1
			sqlStr += "'" + sachbearbeiter + "',"; // Sachbearbeiter_id
			sqlStr += "'" + aktenstandort + "',"; // Aktenstandort_Key1 (id)
			sqlStr += "1,"; // IsBescheinigungenKomplett - true
			sqlStr += "1)"; // IsBearbeitungsbogenKomplett (true)

			// The three keys are set on vorgang before the insert runs; if it fails the public
			// caller throws, so its caller never gets the partly filled object.
			vorgang.setVa(verfahrensart);
			vorgang.setVh(vorhaben);
			vorgang.setVm(vorhabenmerkmal);
			Statement stmt = dbmain.getActiveStatement();
			log.debug(sqlStr);
			stmt.execute(sqlStr);
			dbmain.releaseStatement(stmt);
			return vorgang;
		} catch(Exception e) {
			log.error(sqlStr);
			log.error(e.toString());
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten nicht in Tabelle PBSVorgang gespeichert werden!");
		}
	}

	/**
	 * Finds the next Aktenzeichen for the current calendar year, within the configured Obergruppe
	 * when one is set, and returns a new case object with that number, the year, the Obergruppe
	 * key and a fresh UUID; nothing is written.
	 */
	private ProBaugVorgangNg leseFreiesAktenzeichen(ProBaugHelperNg probaughelper) throws Exception {
		log.debug("start leseFreiesAktenzeichen");
		String mOg = probaughelper.leseObergruppeKey(pr.getBaulastObergruppe());
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		int jahr = cal.get(Calendar.YEAR);
		ProBaugVorgangNg ret = new ProBaugVorgangNg();
		// Example: with 41 as the highest Aktenzeichen of this year in the Obergruppe, MAX gives
		// 41 and the new number is 42.
		String sqlstr = "SELECT MAX(Aktenzeichen) FROM PBSVorgang WHERE Jahr = " + String.valueOf(jahr);
		if (mOg != null) {
			if (mOg.compareTo("") != 0) {
				sqlstr += " AND Obergruppe_id = '" + mOg + "'";
			}			
		}
		log.debug(sqlstr);
		Statement stmt = this.dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if(rs.next()) {
			// A maximum read as zero starts at the configured minimum, e.g. "100", or at 1 when no
			// minimum is set; a non-numeric minimum throws NumberFormatException.
			if (Helper.getLongValue(rs, 1) == 0L) {
				if(pr.getBaulastMinAZ() != null) {
					if(pr.getBaulastMinAZ().compareTo("") != 0)
						ret.setAz(Long.valueOf(pr.getBaulastMinAZ()));
					else
						ret.setAz(1L);
				}
				else
					ret.setAz(1L);
			}
			else
				ret.setAz(Helper.getLongValue(rs, 1) + 1L);
		}
		else {
			// Same starting rule when the query returns no row at all.
			if(pr.getBaulastMinAZ() != null) {
				if(pr.getBaulastMinAZ().compareTo("") != 0)
					ret.setAz(Long.valueOf(pr.getBaulastMinAZ()));
				else
					ret.setAz(1L);
			}
			else
				ret.setAz(1L);
		}
		ret.setOg(mOg);
		ret.setJahr(Long.parseLong(String.valueOf(jahr)));
		// The case id is generated here, so every row written later for this case uses this UUID.
		ret.setVorgangId(ProBaugHelperNg.createUUID().toString());
		log.debug("Freies AZ ermittelt!");
		log.debug("AZ: " + ret.getAz());
		log.debug("OG: " + ret.getOg());
		log.debug("JAHR: " + ret.getJahr());
		log.debug("VORGANG-ID: " + ret.getVorgangId());
		dbmain.releaseStatement(stmt);
		log.debug("end leseFreiesAktenzeichen");
		return ret;
	}
	
	/**
	 * Returns the Id of the first ProBaug PBPKennzifferngueltigkeit row whose period contains
	 * today, open-ended periods (DatumBis null) included, or null when none matches; the dates are
	 * compared as text produced by DatumWandeln.
	 */
	private String leseGueltikeitsKennzeichen() throws SQLException {
		log.debug("start leseFreiesInetAktenzeichen");
		String ret = null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		String aktdat = Helper.DatumWandeln(new Date());
		String sqlstr = "SELECT * FROM PBPKennzifferngueltigkeit WHERE ((DatumVon <= '" + aktdat + "'" + " AND DatumBis >= '" + aktdat + "') OR (DatumVon <= '" + aktdat + "'" + " AND DatumBis IS NULL)) AND Verfahren = 'ProBaug'";
		log.debug(sqlstr);
		Statement stmt = this.dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.getStringValue(rs, "Id");
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseFreiesInetAktenzeichen");
		return ret;
	}

	/**
	 * Adds a downloads element with one file child per file in the media folders of the Baulast
	 * sheet. Media rows count when they belong to the Mandant and this sheet, their Serie matches
	 * or is null, and they are not marked deleted; the downloads element is added even when empty.
	 */
	private void addDownloadsZuBaulastInDom(RequestContext requestcontext, String BaulastId, String SerieId, Element curElement) throws Exception {
		log.debug("start addDownloadsZuBaulastInDom");
		log.debug("fuege Root-Element in Dom ein");
		Element filesroot = new Element("downloads");
		String sqlstr = "SELECT * FROM PBSBaulastblattMedium WHERE (mandant_id = '" + pr.getMantantID() + "')";
		sqlstr += " AND ((PBSBaulastblatt_Key1 = '" + BaulastId + "' AND Serie_id = '" + SerieId + "')";
		sqlstr += " OR (PBSBaulastblatt_Key1 = '" + BaulastId + "' AND Serie_id is Null))";
		sqlstr += " AND IsDeleted = 0";
		log.debug(sqlstr);
		Statement stmt = this.dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		while (rs.next()) {
			String ret = Helper.getStringValue(rs, "Id");
			// Each medium has its own folder BaulastPath/BaulastId/MediumId/, so each file element
			// also carries the medium id.
			String foldername = pr.getBaulastPath() + File.separator + BaulastId + File.separator + ret + File.separator;
			log.debug("Medienpfad: " + foldername);
			FileUtil folder = new FileUtil(foldername, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
			// A medium whose folder is not a directory contributes no file elements.
			if (folder.isDirectory()) {
				log.debug("Verzeichnis wurde gefunden");
				
				Element fileElement = null;
				String[] files = folder.list();
				for (Integer i=0;i<files.length;i++) {
					log.debug("Datei wurde gefunden:" + files[i]);
					log.debug("Datei wurde gefunden:" + files[i].substring(files[i].toString().length()-4,files[i].toString().length()).toLowerCase());
					
					fileElement = new Element("file");					
					// Size and modification date are read per file through a second FileUtil on
					// folder plus name; the date is formatted by DatumWandeln.
					fileElement.addContent(new Element("id").setText(ret));
					fileElement.addContent(new Element("filename").setText(files[i]));
					FileUtil fileutil = new FileUtil(foldername + files[i], pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
					FileInfo fi = fileutil.getFileInfo();
					fileElement.addContent(new Element("size").setText(fi.getSize().toString()));
					fileElement.addContent(new Element("lastmodified").setText(Helper.DatumWandeln(fi.getLastModified())));				
					filesroot.addContent(fileElement);
				}
		    }
		}
		
		dbmain.releaseStatement(stmt);
		curElement.addContent(filesroot);
		log.debug("end addDownloadsZuBaulastInDom");
	}

	/**
	 * Creates the notice document from template through ProBaugTextvearbeitungNg after putting the
	 * Kassenzeichen and due date on vorgang; an empty template skips the document, although the
	 * due date is still computed.
	 */
	public void erzeugeBescheid(RequestContext requestcontext, ProBaugVorgangNg vorgang, String template, String kassenzeichen) throws Exception {
		String faelligkeit = getFaelligkeit(pr.getBaulastFaelligkeit());
		log.debug("start erzeugeBescheid");
		if(template.compareTo("") != 0) {
			ProBaugTextvearbeitungNg tv = new ProBaugTextvearbeitungNg(dbmain , new ProBaugPreferencesNg(requestcontext.getXmlverfahren().getCONFIG()));
			vorgang.setKassenzeichen(kassenzeichen);
			vorgang.setFaelligkeit(faelligkeit);
			tv.createDocumentFromTemplate(requestcontext, this.pr.getBaulastMediennummer(), this.pr.getBaulastMedienbezeichnung(), vorgang, template, this.pr.isGeneratePdf(), true,this.pr.isGeneratePdfOffice());
		}
		log.debug("end erzeugeBescheid");
	}

	/**
	 * Takes the first Kassenzeichen by POSNR that is still unassigned (status KeineBuchung) for
	 * the year and Haushaltsstelle and marks it BuchungVorbereitet, so a later call on the same
	 * connection moves on to the next one. Returns "" when none is free.
	 */
	public String leseFreiesKassenzeichen(Long jahr, String haushaltsstelle) throws Exception {
		log.debug("start leseFreiesKassenzeichen");
		String ret = "";
		String haushaltsstelle_id = leseHaushaltsstelleId(haushaltsstelle);
		// The Haushaltsstelle is resolved from its key to its id first; an unknown key gives ""
		// and therefore no match.
		String sqlstr = "SELECT KZEICHEN FROM PBPGebuehrenKassenzeichen WHERE VERGABE = '" + KassenzeichenStatus.KeineBuchung + "' AND HaushaltsJahr = " + jahr + " AND Haushaltsstelle_id = '" + haushaltsstelle_id + "'" + " ORDER BY POSNR";
		log.debug(sqlstr);
		Statement stmt = this.dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.getStringValue(rs, "KZEICHEN");
			schreibeKassenzeichenStatus(ret, jahr, haushaltsstelle, KassenzeichenStatus.BuchungVorbereitet);
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseFreiesKassenzeichen");
		return ret;
	}

	/**
	 * Sets Vergabe of one Kassenzeichen, identified by number, year and Haushaltsstelle, to the
	 * enum's text; a combination that matches no row updates nothing and raises no error.
	 */
	public void schreibeKassenzeichenStatus(String kassenzeichen, Long jahr, String haushaltsstelle, KassenzeichenStatus status) throws Exception {
		log.debug("start schreibeKassenzeichenStatus");
		if (pr.isDebugModus()) {
			log.debug("Status: " + status.toString());
			log.debug("Haushaltsstelle: " + haushaltsstelle);
			log.debug("Haushaltsjahr: " + jahr.toString());
			log.debug("Kassenezeichen: " + kassenzeichen);
		}							
		String haushaltsstelle_id = leseHaushaltsstelleId(haushaltsstelle);
		String sqlstr = "UPDATE PBPGebuehrenKassenzeichen SET Vergabe = ?";
		sqlstr += " WHERE KZEICHEN = ? AND HaushaltsJahr = ? AND Haushaltsstelle_id = ?"; 
		log.debug(sqlstr);
		Statement stmt = null;
		PreparedStatement sqlPrepared = null;
		try {
			stmt = this.dbmain.getActiveStatement();
			sqlPrepared = stmt.getConnection().prepareStatement(sqlstr);
			sqlPrepared.setString(1, status.toString());
			sqlPrepared.setString(2, kassenzeichen);
			sqlPrepared.setLong(3, jahr);
			sqlPrepared.setString(4, haushaltsstelle_id);
			sqlPrepared.execute();
			log.debug("Status wurde erfolgreich aktualisiert");
		} catch (Exception e) {
			log.error("Status konnte nicht aktualisiert werden!");
			log.error(e.toString());
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten in Tabelle PBPGebuehrenKassenzeichen NICHT aktuallisiert werden!");
		} finally {
			if (sqlPrepared != null) sqlPrepared.close();
			if (stmt != null) dbmain.releaseStatement(stmt);
		}					
		log.debug("end schreibeKassenzeichenStatus");
	}

	/**
	 * Maps a Haushaltsstelle key (SCHLUESSEL) to its ID and returns "" when the key is unknown,
	 * which callers pass on as an id that matches nothing.
	 */
	private String leseHaushaltsstelleId(String haushaltsstelle) throws SQLException {
		log.debug("start leseHaushaltsstelleId");
		String ret = "";
		String sqlstr = "SELECT ID FROM PBPGebuehrenHaushaltsstelle WHERE SCHLUESSEL = ?"; 
		log.debug(sqlstr);
		Statement stmt = this.dbmain.getActiveStatement();
		PreparedStatement sqlPrepared = stmt.getConnection().prepareStatement(sqlstr);
		sqlPrepared.setString(1, haushaltsstelle);
		ResultSet rs = sqlPrepared.executeQuery();
		if (rs.next()) {
			ret = Helper.getStringValue(rs, "ID");
		}
		sqlPrepared.close();
		dbmain.releaseStatement(stmt);
		log.debug("end leseHaushaltsstelleId");
		return ret;
	}

	/**
	 * Books a fee against the case: the fee header with its tariff rows is always written, and the
	 * booking, its Kasse link, line, amount and payer only when isGebuehrenbefreit is false. The
	 * Kassenzeichen is looked up by number in PBPGebuehrenKassenzeichen, so without a row for it
	 * an empty id is written into the Kasse link.
	 */
	public void schreibeSollstellung(ProBaugVorgangNg vorgang,
			String haushaltsstelle, String kassenzeichen, RequestContext requestcontext, Float summe, String buchungstext,Boolean isGebuehrenbefreit) throws Exception {
		log.debug("start schreibeSollstellung");
		String gebuehrId = "";
		gebuehrId = schreibeGebuehrZuVorgang(vorgang, haushaltsstelle, summe, buchungstext);
		// isGebuehrenbefreit is unboxed here; null throws after the fee rows have been written.
		if (!isGebuehrenbefreit) {
			schreibeBuchungZuGebuehr(vorgang, gebuehrId, leseHaushaltsstelleId(haushaltsstelle), kassenzeichen, requestcontext, summe,buchungstext);
		}
		log.debug("end schreibeSollstellung");
		
	}

	/**
	 * Writes the fee header, its single tariff row and that row's amount, in this order, since
	 * each insert needs the id returned by the previous one.
	 */
	private String schreibeGebuehrZuVorgang(ProBaugVorgangNg vorgang,
			String haushaltsstelle, Float summe, String buchungstext) throws Exception {
		log.debug("start schreibeGebuehrZuVorgang");
		String gebuehrId = "";
		String gebuehrTarifId = "";
		gebuehrId = schreibeGebuehr(vorgang, leseHaushaltsstelleId(haushaltsstelle), summe, buchungstext);
		gebuehrTarifId = schreibeGebuehrZeile(gebuehrId);
		schreibeGebuehrInhalt(gebuehrTarifId, summe);
		log.debug("end schreibeGebuehrZuVorgang");
		return gebuehrId;
	}

	/**
	 * Writes the booking (which reuses the fee's id), its Kasse link to the Kassenzeichen, one
	 * booking line, that line's amount with fee type and NKF levels, and the payer; the line must
	 * exist before its amount, which references it.
	 */
	private void schreibeBuchungZuGebuehr(ProBaugVorgangNg vorgang,
			String gebuehrId, String haushaltsstelleId, String kassenzeichen, RequestContext requestcontext, Float summe, String buchungstext) throws Exception {
		log.debug("start schreibeBuchungZuGebuehr");
		String buchungId = "";
		String buchungZeileId = "";
		buchungId = schreibeBuchung(vorgang, gebuehrId, haushaltsstelleId, summe);
		schreibeBuchungKasse(vorgang.getJahr(), buchungId, haushaltsstelleId, kassenzeichen);
		buchungZeileId = schreibeBuchungZeile(buchungId, haushaltsstelleId, kassenzeichen, summe, buchungstext);
		schreibeBuchungInhalt(buchungZeileId, haushaltsstelleId, summe);
		schreibeZahlungspflichtigen(buchungId, requestcontext);
		log.debug("end schreibeBuchungZuGebuehr");
	}

	/**
	 * Finds the PBPTarifstelle whose Tag equals the given number, or "" when none, which
	 * schreibeGebuehrZeile treats as fatal.
	 */
	private String leseTarifstelleId(String tarifstelle_nr) throws Exception {
		log.debug("start leseTarifstelleId");
		String ret = "";
		String sqlstr = "SELECT ID FROM PBPTarifstelle WHERE Tag = '" + tarifstelle_nr + "'";
		log.debug(sqlstr);
		log.debug("Pos.1");
		Statement stmt = this.dbmain.getActiveStatement();
		log.debug("Pos.2");
		ResultSet rs = stmt.executeQuery(sqlstr);
		log.debug("Pos.3");
		if (rs.next()) {
			log.debug("Pos.4");
			ret = Helper.getStringValue(rs, "ID");
		} else {
			log.debug("Pos.5");
			log.debug("Tarifstelle-ID konnte nicht ermittelt werden!");
		}
		log.debug("Pos.6");
		dbmain.releaseStatement(stmt);
		log.debug("end leseTarifstelleId");
		return ret;
	}

	/**
	 * Finds the id of a Kassenzeichen number. With Personenkonto set to "J" (any case) the number
	 * alone is matched regardless of year; otherwise only a row of the given Haushaltsjahr counts.
	 * Returns "" when nothing matches and the first row returned when several do.
	 */
	private String leseKassenzeichenId(Long jahr, String kassenzeichen) throws Exception {
		log.debug("start leseKassenzeichenId");
		String ret = "";
		String sqlstr = "";
		boolean personenkonto = pr.getPersonenkonto().compareToIgnoreCase("J") == 0;
		if (personenkonto) {
			sqlstr = "SELECT ID FROM PBPGebuehrenKassenzeichen WHERE Kzeichen = ?";			
		} else {
			sqlstr = "SELECT ID FROM PBPGebuehrenKassenzeichen WHERE Kzeichen = ? AND HaushaltsJahr = ?";
		}
		log.debug(sqlstr);
		Statement stmt = this.dbmain.getActiveStatement();
		PreparedStatement sqlPrepared = stmt.getConnection().prepareStatement(sqlstr);
		sqlPrepared.setString(1, kassenzeichen);
		if (!personenkonto) {
			sqlPrepared.setLong(2, jahr);
		}
		ResultSet rs = sqlPrepared.executeQuery();
		if (rs.next()) {
			ret = Helper.getStringValue(rs, "ID");
			log.debug("ID wurde gefunden: " + ret);
		} else {
			log.debug("Es wurde keine ID gefunden!");
		}
		sqlPrepared.close();
		dbmain.releaseStatement(stmt);
		log.debug("end leseKassenzeichenId");
		return ret;
	}
	
	/**
	 * Inserts a Kassenzeichen row with status Buchung for the given Haushaltsstelle and year and
	 * returns its new id; lesePersonenkonto uses it when an existing account number has no row
	 * yet.
	 */
	private String schreibeKassenzeichen(String kassenzeichen, String haushaltsstellenId, Long haushaltsjahr) throws Exception {
		String kassenzeichenId = ProBaugHelperNg.createUUID().toString();
		String sqlstr = "INSERT INTO PBPGebuehrenKassenzeichen (Id, Haushaltsstelle_id, HaushaltsJahr, Kzeichen, Mandant_id, Vergabe) ";
		sqlstr += " VALUES(?,?,?,?,?,?)";
		Connection con = this.dbmain.getActiveConnection();
		PreparedStatement sqlPrepared = con.prepareStatement(sqlstr);
		if (pr.isDebugModus()) {
			log.debug("kassenzeichenId: " + kassenzeichenId);
			log.debug("haushaltsstellenId: " + haushaltsstellenId);
			log.debug("haushaltsjahr: " + haushaltsjahr);
			log.debug("kassenzeichen: " + kassenzeichen);
			log.debug("mandantId: " + pr.getMantantID());
			log.debug("Status: " + KassenzeichenStatus.Buchung.toString());			
		}
		try {
			sqlPrepared.setString(1, kassenzeichenId);
			sqlPrepared.setString(2, haushaltsstellenId);
			sqlPrepared.setLong(3, haushaltsjahr);
			sqlPrepared.setString(4, kassenzeichen);
			sqlPrepared.setString(5, pr.getMantantID());
			sqlPrepared.setString(6, KassenzeichenStatus.Buchung.toString());
			sqlPrepared.execute();
			return kassenzeichenId;
		} catch(Exception e) {
			kassenzeichenId = "";
			log.error(sqlstr);
			log.error(e.toString());
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten nicht in Tabelle PBPGebuehrenKassenzeichen gespeichert werden!");
		} finally {
			sqlPrepared.close();
		}
	}	


	/**
	 * Finds the fee type by Nr when gebuehrenArt parses as a number, otherwise by Bezeichnung, and
	 * only if the type is assigned to the given Haushaltsstelle in PBPGebHstGebart: "12" gives
	 * A.Nr = 12, any other text a Bezeichnung match. Returns "" when nothing matches.
	 */
	private String leseGebuehrenartId(String gebuehrenArt, String haushaltsstelleId) throws Exception {
		log.debug("start leseGebuehrenartId");
		String ret = "";
		String sqlstr = "SELECT A.Id FROM PBPGebuehrenArt A WHERE";
		if (isNumeric(gebuehrenArt)) {
			sqlstr += " A.Nr = " + gebuehrenArt;
		} else {
			sqlstr += " A.Bezeichnung = '" + gebuehrenArt + "'";			
		}
		sqlstr += " AND EXISTS (SELECT * FROM  PBPGebHstGebart B WHERE A.Id = B.Gebuehrenart_Key1 and B.Haushaltsstelle_Key1 = '" + haushaltsstelleId + "')";
		log.debug(sqlstr);
		Statement stmt = this.dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.getStringValue(rs, "ID");
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseGebuehrenartId");
		return ret;
	}
	
	/**
	 * Resolves a Gemarkung to its PBPGemarkung id, matching Schluessel or Schluessel2 as text when
	 * the preferences search by key, otherwise Nr as an integer. No match rolls the connection
	 * back and throws ConnectorException, so callers never get an empty id from here.
	 */
	public String leseGemarkungId(String search_value) throws Exception {
		log.debug("start leseGemarkungId");
		String ret = "";
		String sqlstr = "SELECT Id FROM PBPGemarkung WHERE";
		boolean ueberSchluessel = pr.isSucheGemarkungUeberSchluessel() == true;
		if (ueberSchluessel) {
			log.debug("Suche über Schlüssel");
			sqlstr += " Schluessel = ? OR Schluessel2 = ?";			
		} else {
			log.debug("Suche über Schlüssel");
			sqlstr += " Nr = ?";
		}
		log.debug(sqlstr);
		Statement stmt = this.dbmain.getActiveStatement();
		PreparedStatement sqlPrepared = stmt.getConnection().prepareStatement(sqlstr);
		if (ueberSchluessel) {
			sqlPrepared.setString(1, search_value);
			sqlPrepared.setString(2, search_value);
		} else {
			// Whitespace around the number is trimmed, so " 0815 " matches Nr 815; a non-numeric
			// value throws NumberFormatException.
			sqlPrepared.setInt(1, Integer.parseInt(search_value.toString().trim()));
		}
		ResultSet rs = sqlPrepared.executeQuery();
		if (rs.next()) {
			ret = Helper.getStringValue(rs, "Id");
			sqlPrepared.close();
			dbmain.releaseStatement(stmt);
			log.debug("end leseGemarkungId");
			return ret;
		} else {
			log.error(sqlstr);
			sqlPrepared.close();
			dbmain.releaseStatement(stmt);
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Germarkung konnte nicht gefunden werden!");
		}
	}
	
	/**
	 * Reverse of leseGemarkungId: returns the Schluessel or, when not searching by key, the Nr as
	 * text for a PBPGemarkung id; an unknown id rolls back and throws.
	 */
	public String leseGemarkungNr(String gemarkungId) throws Exception {
		log.debug("start leseGemarkungNr");
		log.debug("Parameter gemarkdungID: " + gemarkungId);
		String ret = "";
		String sqlstr = "SELECT Nr, Schluessel FROM PBPGemarkung WHERE Id = ?";
		log.debug(sqlstr);
		Statement stmt = this.dbmain.getActiveStatement();
		PreparedStatement sqlPrepared = stmt.getConnection().prepareStatement(sqlstr);
		sqlPrepared.setString(1, gemarkungId);
		ResultSet rs = sqlPrepared.executeQuery();
		if (rs.next()) {
			if (pr.isSucheGemarkungUeberSchluessel() == true) {
				log.debug("Lese über Schlüssel");
				ret = Helper.getStringValue(rs, "Schluessel");
			} else {
				log.debug("Lese über Nr");
				ret = Helper.getIntValue(rs, "Nr").toString();
			}		
			sqlPrepared.close();
			dbmain.releaseStatement(stmt);
			log.debug("end leseGemarkungNr");
			return ret;
		} else {
			log.error(sqlstr);
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Germarkung konnte nicht gefunden werden!");
		}
	}
	
	/**
	 * Returns the Nr of a PBPBauort id as text; an unknown id rolls back and throws.
	 */
	public String leseBauortNr(String bauortId) throws Exception {
		log.debug("start leseBauortNr");
		log.debug("Parameter bauortId: " + bauortId);
		String ret = "";
		String sqlstr = "SELECT Nr FROM PBPBauort WHERE Id = ?";
		log.debug(sqlstr);
		Statement stmt = this.dbmain.getActiveStatement();
		PreparedStatement sqlPrepared = stmt.getConnection().prepareStatement(sqlstr);
		sqlPrepared.setString(1, bauortId);
		ResultSet rs = sqlPrepared.executeQuery();
		if (rs.next()) {
			ret = Helper.getIntValue(rs, "Nr").toString();
			sqlPrepared.close();
			dbmain.releaseStatement(stmt);
			log.debug("end leseBauortNr");
			return ret;
		} else {
			log.error(sqlstr);
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Bauort konnte nicht gefunden werden!");
		}		
	}

	/**
	 * Inserts the fee header for the case and returns its new id. summe goes into Summe,
	 * GesamtSumme and SummeNichtGerundet alike, Auslagen and MehrwertSteuer are 0 and the status
	 * is 'AllesOk'; both date columns get the current date as text in the configured date format.
	 */
	private String schreibeGebuehr(ProBaugVorgangNg vorgang, String haushaltsstelle_id, Float summe, String buchungstext) throws Exception {
		log.debug("start schreibeGebuehr");
		String gebuehrId = "";
		String sqlstr = "";
		gebuehrId = ProBaugHelperNg.createUUID().toString();
		log.debug("PBSVorgangGebuehr-ID: " + gebuehrId);
		DateFormat dfmt = Helper.ReadDateFormat(pr.getDateFormat());
		Statement stmt = this.dbmain.getActiveStatement();
		try {
			sqlstr = "INSERT INTO PBSVorgangGebuehr (Id,Mandant_id,Vorgang_Key1,DateCreated,Bezeichnung,Datum,Haushaltsstelle_id,Summe,GesamtSumme,Auslagen,MehrwertSteuer,SummeNichtGerundet,GebuehrenStatus,IsSollstellungsKorrektur) ";
			sqlstr += " VALUES(?,?,?,?,?,?,?,?,?,0,0,?,'AllesOk',0)"; 
			log.debug(sqlstr);
			stmt = this.dbmain.getActiveStatement();
			PreparedStatement sqlPrepared = stmt.getConnection().prepareStatement(sqlstr);
			sqlPrepared.setString(1, gebuehrId);
			sqlPrepared.setString(2, pr.getMantantID());
			sqlPrepared.setString(3, vorgang.getVorgangId());
			sqlPrepared.setString(4, dfmt.format(new Date()));
			sqlPrepared.setString(5, buchungstext);
			sqlPrepared.setString(6, dfmt.format(new Date()));
			sqlPrepared.setString(7, haushaltsstelle_id);
			sqlPrepared.setFloat(8, summe);
			sqlPrepared.setFloat(9, summe);
			sqlPrepared.setFloat(10, summe);
			sqlPrepared.execute();
			sqlPrepared.close();
		} catch(Exception e) {
			log.error(sqlstr);
			log.error(e.toString());
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten nicht in Tabelle PBSVorgangGebuehr gespeichert werden!");
		}					
		dbmain.releaseStatement(stmt);
		log.debug("ende schreibeGebuehr");
		return gebuehrId;		
	}

	/**
	 * Inserts the single tariff row (OrderId 0) of a fee for the configured Tarifstelle and
	 * returns its id; a Tarifstelle that cannot be found rolls back and aborts the whole fee.
	 */
	private String schreibeGebuehrZeile(String gebuehrId) throws Exception {
		log.debug("start schreibeGebuehrZeile");
		String sqlstr = "";
		String tarifstelle_id = "";
		String gebuehrTarifId = "";
		tarifstelle_id = leseTarifstelleId(pr.getBaulastTarifstelleNr());
		if (tarifstelle_id.compareTo("") != 0) {
			gebuehrTarifId = ProBaugHelperNg.createUUID().toString();
			log.debug("PBSVorgangGebuehrTarifst-ID: " + gebuehrTarifId);
			sqlstr = "INSERT INTO PBSVorgangGebuehrTarifst (Id,PBSVorgangGebuehr_Key1,Tarifstelle_id,OrderId) ";
			sqlstr += " VALUES(?,?,?,?)";
			if (pr.isDebugModus()) {
				log.debug("SQL-VALUES:");
				log.debug("gebuehrTarifId: " + gebuehrTarifId);
				log.debug("gebuehrId: " + gebuehrId);
				log.debug("tarifstelle_id: " + tarifstelle_id);
			}
			Connection con = this.dbmain.getActiveConnection();
			PreparedStatement sqlPrepared = con.prepareStatement(sqlstr);
			try {
				sqlPrepared.setString(1, gebuehrTarifId);
				sqlPrepared.setString(2, gebuehrId);
				sqlPrepared.setString(3, tarifstelle_id);
				sqlPrepared.setInt(4, 0);
				sqlPrepared.execute();
			} catch(Exception e) {
				log.error(sqlstr);
				log.error(e.toString());
				this.dbmain.getActiveConnection().rollback();
				throw new ConnectorException("Daten konnten nicht in Tabelle PBSVorgangGebuehrTarifst gespeichert werden!");
			} finally {
				sqlPrepared.close();
			}					
		} else {
			log.error("Prozedur wird abgebrochen.");
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Tarifstelle konnte nicht gefunden werden!");
		}
		log.debug("ende schreibeGebuehrZeile");
		return gebuehrTarifId;		
	}

	/**
	 * Stores the amount as the value of the Tarifstelle's first line, typed 'Nachkommazahl'. The
	 * Tarifstelle is looked up again from configuration, and if it has no line an empty line id is
	 * inserted.
	 */
	private void schreibeGebuehrInhalt(String gebuehrZeileId, Float summe) throws Exception {
		log.debug("start schreibeGebuehrInhalt");
		String sqlstr = "";
		String id = "";
		String tarifstelle_id = "";
		String tarifstellezeile_id = "";
		tarifstelle_id = leseTarifstelleId(pr.getBaulastTarifstelleNr());
		tarifstellezeile_id = leseTarifstelleZeielId(tarifstelle_id);
		id = ProBaugHelperNg.createUUID().toString();
		log.debug("PBSVorgangGebuehrTarifstValue-ID: " + id);
		sqlstr = "INSERT INTO PBSVorgangGebuehrTarifstValue (Id,PBSVorgangGebuehrTarifst_Key1,TarifstelleZeile_id,Value,DatenTyp) ";
		sqlstr += " VALUES(?,?,?,?,?)";
		if (pr.isDebugModus()) {
			log.debug("SQL-VALUES:");
			log.debug("id: " + id);
			log.debug("gebuehrZeileId: " + gebuehrZeileId);
			log.debug("tarifstellezeile_id: " + tarifstellezeile_id);
			log.debug("summe: " +summe);
		}
		Connection con = this.dbmain.getActiveConnection();
		PreparedStatement sqlPrepared = con.prepareStatement(sqlstr);
		try {
			sqlPrepared.setString(1, id);
			sqlPrepared.setString(2, gebuehrZeileId);
			sqlPrepared.setString(3, tarifstellezeile_id);
			sqlPrepared.setFloat(4, summe);
			sqlPrepared.setString(5, "Nachkommazahl");
			sqlPrepared.execute();
		} catch(Exception e) {
			log.error(sqlstr);
			log.error(e.toString());
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten nicht in Tabelle PBSVorgangGebuehrTarifstValue gespeichert werden!");
		} finally {
			sqlPrepared.close();
		}					
		log.debug("ende schreibeGebuehrInhalt");
	}

	/**
	 * Returns the first PBPTarifstelleZeile id of a Tarifstelle, or "" when it has none; the query
	 * has no ORDER BY, so the database decides which line comes first.
	 */
	private String leseTarifstelleZeielId(String tarifstelle_id) throws Exception {
		log.debug("start leseTarifstelleZeielId");
		String ret = "";
		String sqlstr = "SELECT ID FROM PBPTarifstelleZeile WHERE Tarifstelle_Key1  = '" + tarifstelle_id + "'";
		log.debug(sqlstr);
		Statement stmt = this.dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.getStringValue(rs, "ID");
		} else {
			log.error("Tarifstellezeilen-ID konnte nicht ermittelt werden!");
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseTarifstelleZeielId");
		return ret;
	}

	/**
	 * Finds or creates the Personenkonto of the requesting user for a Haushaltsstelle and returns
	 * its account number, which serves as the Kassenzeichen. An existing account whose number has
	 * no Kassenzeichen row gets one for the case year; without an account a new one is created
	 * with the next free Kassenzeichen.
	 */
	public String lesePersonenkonto(ProBaugVorgangNg vorgang, String haushaltsstelle, RequestContext requestcontext) throws Exception {
		log.debug("start lesePersonenkonto");
		String kassenzeichen = "";
		String kassenzeichenId = "";
		String sqlstr = "";
		String schluessel = "";
		String haushaltsstelle_id = leseHaushaltsstelleId(haushaltsstelle);
		XmlUser xmluser = requestcontext.getXmluser();
		// Schluessel generieren		
		schluessel = xmluser.getANSCHRIFT() + xmluser.getPLZ() + xmluser.getORT();
		// Company name takes precedence over the personal name. Example: no company, NNAME "Abc",
		// VNAME "De", ANSCHRIFT "Weg 5", PLZ "12345", ORT "Ort" give "abcdeweg512345ort" after
		// lower-casing and removing spaces; a null part is concatenated as "null".
		if (Objects.toString(xmluser.getFIRMA1(), "").compareTo("") != 0) {
			schluessel = xmluser.getFIRMA1() + schluessel;
		} else {
			schluessel = xmluser.getNNAME() + xmluser.getVNAME() + schluessel;
		} 
		schluessel = schluessel.toLowerCase();
		schluessel = schluessel.replace(" ", "");
		// in PBPPersonenKonto suchen
		sqlstr = "SELECT KontoNr, GebHHst_Key1 FROM PBPPersonenKonto WHERE Schluessel2 LIKE '" + sqlText(schluessel) + "' AND GebHHst_Key1 = '" + haushaltsstelle_id + "'";
		log.debug(sqlstr);
		Statement stmt = this.dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		// The key is matched with LIKE, so '%' or '_' in it act as wildcards, and only the first
		// matching account is used.
		if (rs.next()) {
			// kassenzeichen gefunden - pruefe, ob dieses Kz in der Tabelle PBPGebuehrenKassenzeichen vorhanden ist
			kassenzeichen = Helper.getStringValue(rs, "KontoNr");
			log.debug("Gefundenes Personenkonto: " + kassenzeichen);
			// With Personenkonto "J" any row of the number counts, otherwise only a row of the
			// case year.
			kassenzeichenId = leseKassenzeichenId(vorgang.getJahr(), kassenzeichen); 
			if (kassenzeichenId.compareTo("") != 0) {
				log.debug("Kassenzeichen ist in der Tabelle vorhanden - also alles OK!"); 
			} else {
				log.debug("Kassenzeichen wurde in der Tabelle NICHT gefunden!");
				log.debug("Es wird ein neues Kassenzeichen zum aktuellen Haushaltsjahr hinzugefügt");				
				// The new Kassenzeichen row for the case year is tied to the account's own
				// Haushaltsstelle, read from the current account row.
				kassenzeichenId = schreibeKassenzeichen(kassenzeichen, Helper.getStringValue(rs, "GebHHst_Key1"), vorgang.getJahr());
			}
		} else {
			// kassenzeichen wurde nicht gefunden
			// erzeuge einen neuen personenkontoeintrag und lese diesen danach aus
			kassenzeichen = this.schreibePersonenkonto(vorgang, haushaltsstelle, schluessel, requestcontext);
		}
		dbmain.releaseStatement(stmt);
		log.debug("end lesePersonenkonto");
		return kassenzeichen;
	}

	/**
	 * Creates a PBPPersonenKonto for the user under the key built in lesePersonenkonto, so a later
	 * lookup with the same data finds it. Its KontoNr is the next free Kassenzeichen, which
	 * leseFreiesKassenzeichen also marks BuchungVorbereitet; if none is free the account is stored
	 * with an empty number and "" is returned.
	 */
	private String schreibePersonenkonto(ProBaugVorgangNg vorgang, String haushaltsstelle, String schluessel, RequestContext requestcontext) throws Exception {
		log.debug("start schreibePersonenkonto");
		XmlUser xmluser = requestcontext.getXmluser();
		Timestamp zeitstempel = Helper.getCurrentTimeStamp();
		String strasse;
		String hnr;
		String anschrift = requestcontext.getXmluser().getANSCHRIFT().trim();
		Integer LastDigit = 0;		
		// Same split as in schreibeAntragsteller: street before the first digit, house number from
		// that digit on.
		for (Integer i = anschrift.length()-1; i >= 0; i--) {
			if (Character.isDigit(anschrift.charAt(i)) ) {LastDigit = i;};			
		}
		if (LastDigit > 0) {
			strasse = anschrift.substring(0,LastDigit-1).trim();
			hnr = anschrift.substring(LastDigit).trim();
		} else {
			strasse = anschrift;
			hnr = "";
		}
		// The Kassenzeichen is reserved before the account row is written.
		String kassenzeichen = leseFreiesKassenzeichen(vorgang.getJahr(), haushaltsstelle);
		String personenkontoId = ProBaugHelperNg.createUUID().toString();
		String haushaltsstellenId = leseHaushaltsstelleId(haushaltsstelle);
		ProBaugHelperNg probaughelper = new ProBaugHelperNg(this.dbmain, new ProBaugPreferencesNg(requestcontext.getXmlverfahren().getCONFIG()));
		String anredeId = probaughelper.leseAnredeId(requestcontext.getXmluser().getANREDE());
		String sqlstr = "INSERT INTO PBPPersonenKonto (Id,Schluessel2,AenderungsDatum,HausNr,GebHHst_Key1, Anrede_Key1, KontoNr, Mandant_id, Nachname, Ort, Postleitzahl, Strasse, Vorname, Firma) ";
		sqlstr += " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		if (pr.isDebugModus()) {
			log.debug("SQL-VALUES:");
			log.debug("Id: " + personenkontoId);
			log.debug("Schluessel2: " + schluessel);
			log.debug("AenderungsDatum: " + zeitstempel);
			log.debug("HausNr: " + hnr);
			log.debug("GebHHst_Key1: " + haushaltsstellenId);
			log.debug("Anrede_Key1: " + anredeId);
			log.debug("KontoNr: " + kassenzeichen);
			log.debug("Mandant_id: " + pr.getMantantID());
			log.debug("Nachname: " + xmluser.getNNAME());
			log.debug("Ort: " + xmluser.getORT());
			log.debug("Postleitzahl: " + xmluser.getPLZ());
			log.debug("Strasse: " + strasse);
			log.debug("Vorname: " + xmluser.getVNAME());
			log.debug("Firma: " + xmluser.getFIRMA1());
		}
		Connection con = this.dbmain.getActiveConnection();
		PreparedStatement sqlPrepared = con.prepareStatement(sqlstr);
		try {
			sqlPrepared.setString(1, personenkontoId);
			sqlPrepared.setString(2, schluessel);
			sqlPrepared.setTimestamp(3, zeitstempel);
			sqlPrepared.setString(4, hnr);
			sqlPrepared.setString(5, haushaltsstellenId);
			sqlPrepared.setString(6, anredeId);
			sqlPrepared.setString(7, kassenzeichen);
			sqlPrepared.setString(8, pr.getMantantID());
			sqlPrepared.setString(9, xmluser.getNNAME());
			sqlPrepared.setString(10, xmluser.getORT());
			sqlPrepared.setString(11, xmluser.getPLZ());
			sqlPrepared.setString(12, strasse);
			sqlPrepared.setString(13, xmluser.getVNAME());
			sqlPrepared.setString(14, xmluser.getFIRMA1());
			sqlPrepared.execute();
		} catch(Exception e) {
			kassenzeichen = "";
			log.error(sqlstr);
			log.error(e.toString());
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten nicht in Tabelle PBPPersonenKonto gespeichert werden!");
		} finally {
			sqlPrepared.close();
		}					
		log.debug("end schreibePersonenkonto");
		return kassenzeichen;
	}

	/**
	 * Inserts the booking header with status 'Fertig', the current timestamp as creation and
	 * booking date, the case year as Haushaltsjahr and the loss, cash and cancel flags all false.
	 */
	private String schreibeBuchung(ProBaugVorgangNg vorgang, String gebuehrId, String haushaltsstelleId, Float summe) throws Exception {
		log.debug("start schreibeBuchungZuGebuehr");
		String sqlstr = "";
		String buchungId = "";
		Timestamp zeistempel = Helper.getCurrentTimeStamp();
		String faelligkeitsdatum = "";
		// The due date comes from the configured period as dd.MM.yyyy text, or "" when it cannot
		// be formed.
		faelligkeitsdatum = getFaelligkeit(pr.getBaulastFaelligkeit());
		// The booking reuses the fee's id as its own, the only value in this insert that ties the
		// two together.
		buchungId = gebuehrId;
		log.debug("PBSVorgangGebBuch-ID: " + buchungId);
		sqlstr = "INSERT INTO PBSVorgangGebBuch (Id,Haushaltsjahr,DateCreated,BuchungsStatus,BuchungsDatum,Summe,IsVerloren,IsZurKasse,IsZurKasseMoeglich,IsStorniert, FaelligkeitsDatum) ";
		sqlstr += " VALUES(?,?,?,?,?,?,?,?,?,?,?)";
		if (pr.isDebugModus()) {
			log.debug("SQL-VALUES:");
			log.debug("Id: " + buchungId);
			log.debug("Haushaltsjahr: " + vorgang.getJahr());
			log.debug("DateCreated: " + zeistempel);
			log.debug("BuchungsStatus: Fertig");
			log.debug("BuchungsDatum: " + zeistempel);
			log.debug("Summe" + summe);
			log.debug("IsVerloren: false");
			log.debug("IsZurKasse: false");
			log.debug("IsZurKasseMoeglich: false");
			log.debug("IsStorniert: false");
			log.debug("FaelligkeitsDatum:" + faelligkeitsdatum);
		}
		Connection con = this.dbmain.getActiveConnection();
		PreparedStatement sqlPrepared = con.prepareStatement(sqlstr);
		try {
			sqlPrepared.setString(1, buchungId);
			sqlPrepared.setLong(2, vorgang.getJahr());
			sqlPrepared.setTimestamp(3, zeistempel);
			sqlPrepared.setString(4, "Fertig");
			sqlPrepared.setTimestamp(5, zeistempel);
			sqlPrepared.setFloat(6, summe);
			sqlPrepared.setBoolean(7, false);
			sqlPrepared.setBoolean(8, false);
			sqlPrepared.setBoolean(9, false);
			sqlPrepared.setBoolean(10, false);
			sqlPrepared.setString(11, faelligkeitsdatum);
			sqlPrepared.execute();
		} catch(Exception e) {
			log.error(sqlstr);
			log.error(e.toString());
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten nicht in Tabelle PBSVorgangGebBuch gespeichert werden!");
		} finally {
			sqlPrepared.close();
		}
		log.debug("ende schreibeBuchungZuGebuehr");
		return buchungId;
	}
	
	/**
	 * Inserts one booking line with Haushaltsstelle, Kassenzeichen number, booking text and
	 * amount, and returns its new id for schreibeBuchungInhalt.
	 */
	private String schreibeBuchungZeile(String buchungId, String haushaltsstelleId, String kassenzeichen, Float summe, String buchungstext) throws Exception {
		log.debug("start schreibeBuchungZeile");
		String sqlstr = "";
		String buchungZeileId = "";
		Timestamp zeitstempel = Helper.getCurrentTimeStamp();
		buchungZeileId = ProBaugHelperNg.createUUID().toString();
		sqlstr = "INSERT INTO PBSVorgangGebBuchZeile (Id, PBSVorgangGebBuch_Key1, DateCreated, PBPGebuehrenHaushaltsstelle_K2, Kassenzeichen, Buchtext, Summe) ";
		sqlstr += " VALUES(?,?,?,?,?,?,?)";
		if (pr.isDebugModus()) {
			log.debug("SQL-VALUES:");
			log.debug("Id: " + buchungZeileId);
			log.debug("PBSVorgangGebBuch_Key1: " + buchungId);
			log.debug("DateCreated: " + zeitstempel);
			log.debug("PBPGebuehrenHaushaltsstelle_K2: " + haushaltsstelleId);
			log.debug("Kassenzeichen: " + kassenzeichen);
			log.debug("Buchtext" + buchungstext);
			log.debug("Summe: " + summe);
		}
		Connection con = this.dbmain.getActiveConnection();
		PreparedStatement sqlPrepared = con.prepareStatement(sqlstr);
		try {
			sqlPrepared.setString(1, buchungZeileId);
			sqlPrepared.setString(2, buchungId);
			sqlPrepared.setTimestamp(3, zeitstempel);
			sqlPrepared.setString(4, haushaltsstelleId);
			sqlPrepared.setString(5, kassenzeichen);
			sqlPrepared.setString(6, buchungstext);
			sqlPrepared.setFloat(7, summe);
			sqlPrepared.execute();
		} catch(Exception e) {
			log.error(sqlstr);
			log.error(e.toString());
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten nicht in Tabelle PBSVorgangGebBuchZeile gespeichert werden!");
		} finally {
			sqlPrepared.close();
		}
		log.debug("ende schreibeBuchungZeile");
		return buchungZeileId;
	}
	
	/**
	 * Links the booking to the Kassenzeichen row by id, marked pending and not editable; a number
	 * without a matching row leaves the link id empty.
	 */
	private void schreibeBuchungKasse(Long jahr, String buchungId, String haushaltsstelleId, String kassenzeichen) throws Exception {
		log.debug("start schreibeBuchungKasse");
		String sqlstr = "";
		String buchungKasseId = "";
		String kassenzeichenId = "";
		Timestamp zeitstempel = Helper.getCurrentTimeStamp();
		buchungKasseId = ProBaugHelperNg.createUUID().toString();
		kassenzeichenId = leseKassenzeichenId(jahr, kassenzeichen);
		sqlstr = "INSERT INTO PBSVorgangGebBuchKas (Id, PBSVorgangGebBuch_Key1, DateCreated, Haushaltsstelle_Key1, PBPGebuehrenKassenzeichen_Key1, IsEingabeMoeglich, IsPending) ";
		sqlstr += " VALUES(?,?,?,?,?,?,?)";
		if (pr.isDebugModus()) {
			log.debug("SQL-VALUES:");
			log.debug("Id: " + buchungKasseId);
			log.debug("PBSVorgangGebBuch_Key1: " + buchungId);
			log.debug("DateCreated: " + zeitstempel);
			log.debug("Haushaltsstelle_Key1: " + haushaltsstelleId);
			log.debug("PBPGebuehrenKassenzeichen_Key1: " + kassenzeichenId);
			log.debug("IsEingabeMoeglichfalse");
			log.debug("IsPending: true");
		}
		Connection con = this.dbmain.getActiveConnection();
		PreparedStatement sqlPrepared = con.prepareStatement(sqlstr);
		try {
			sqlPrepared.setString(1, buchungKasseId);
			sqlPrepared.setString(2, buchungId);
			sqlPrepared.setTimestamp(3, zeitstempel);
			sqlPrepared.setString(4, haushaltsstelleId);
			sqlPrepared.setString(5, kassenzeichenId);
			sqlPrepared.setBoolean(6, false);
			sqlPrepared.setBoolean(7, true);
			sqlPrepared.execute();
		} catch(Exception e) {
			log.error(sqlstr);
			log.error(e.toString());
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten nicht in Tabelle PBSVorgangGebBuchKas gespeichert werden!");
		} finally {
			sqlPrepared.close();
		}
		log.debug("ende schreibeBuchungKasse");
	}
	
	/**
	 * Stores the booking line's amount with action 'Addieren', the configured fee type resolved
	 * for the Haushaltsstelle, and up to three NKF level ids.
	 */
	private void schreibeBuchungInhalt(String buchungZeileId, String haushaltsstelleId, Float summe) throws Exception {
		log.debug("start schreibeBuchungInhalt");
		String sqlstr = "";
		String id = "";
		String gebuehrenartId = "";
		String nkfStufen = "";
		String nkfValues = "";
		Timestamp zeitstempel = Helper.getCurrentTimeStamp();
		id = ProBaugHelperNg.createUUID().toString();
		gebuehrenartId = leseGebuehrenartId(pr.getBaulastGebuehrenart(), haushaltsstelleId);
		String nkf3 = leseNkfId(3, haushaltsstelleId, gebuehrenartId);
		String nkf4 = leseNkfId(4, haushaltsstelleId, gebuehrenartId);
		String nkf5 = leseNkfId(5, haushaltsstelleId, gebuehrenartId);
		// NKF levels are taken only as a leading run: level 4 only if level 3 exists, level 5 only
		// if level 4 exists. Example: ids for levels 3 and 5 but not 4 give one extra column and
		// eight placeholders, and the level 5 id is left out.
		if (nkf3.compareTo("") != 0) {
			nkfStufen = ",PBPGebNKFStufe3_Key1"; nkfValues = ",?";
			if (nkf4.compareTo("") != 0) {
				nkfStufen += ",PBPGebNKFStufe4_Key1"; nkfValues += ",?";
				if (nkf5.compareTo("") != 0) {
					nkfStufen += ",PBPGebNKFStufe5_Key1"; nkfValues += ",?";
				}
			}
		}
		sqlstr = "INSERT INTO PBSVorgangGebBuchZeileValue (Id, DateCreated, PBSVorgangGebBuchZeile_K2, PBPGebuehrenArt_Key1, Value, Aktion, IsEingabeMoeglich" + nkfStufen + ")";
		sqlstr += " VALUES(?,?,?,?,?,?,?"+nkfValues +")";
		if (pr.isDebugModus()) {
			log.debug("SQL-VALUES:");
			log.debug("Id: " + id);
			log.debug("DateCreated: "+ zeitstempel);
			log.debug("PBSVorgangGebBuchZeile_K2: "+ buchungZeileId);
			log.debug("PBPGebuehrenArt_Key1: " + gebuehrenartId);
			log.debug("Value: "+ summe);
			log.debug("AktionAddieren");
			log.debug("IsEingabeMoeglich: false");
			log.debug("NKF3: " + nkf3);
			log.debug("NKF4: " + nkf4);
			log.debug("NKF5: " + nkf5);			
		}
		
		Connection con = this.dbmain.getActiveConnection();
		PreparedStatement sqlPrepared = con.prepareStatement(sqlstr);
		try {
			sqlPrepared.setString(1, id);
			sqlPrepared.setTimestamp(2, zeitstempel);
			sqlPrepared.setString(3, buchungZeileId);
			sqlPrepared.setString(4, gebuehrenartId);
			sqlPrepared.setFloat(5, summe);
			sqlPrepared.setString(6, "Addieren");
			sqlPrepared.setBoolean(7, false);
			// The same nesting decides which of parameters 8 to 10 are bound, so the bound count
			// matches the placeholders built above.
			if (nkf3.compareTo("") != 0) {
				sqlPrepared.setString(8, nkf3);
				if (nkf4.compareTo("") != 0) {
					sqlPrepared.setString(9, nkf4);
					if (nkf5.compareTo("") != 0) {
						sqlPrepared.setString(10, nkf5);
					}
				}				
			}
			sqlPrepared.execute();
		} catch(Exception e) {
			log.error(sqlstr);
			log.error(e.toString());
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten nicht in Tabelle PBSVorgangGebBuchZeileValue gespeichert werden!");
		} finally {
			sqlPrepared.close();
		}			
		log.debug("ende schreibeBuchungInhalt");
	}

	/**
	 * Reads the NKF level id of the given stufe for a fee type and Haushaltsstelle of this
	 * Mandant; the column name is built from stufe, e.g. 4 selects GebNKFStufe4_id. Returns ""
	 * without a matching row.
	 */
	private String leseNkfId(Integer stufe, String haushaltsstelleId,
			String gebuehrenartId) throws Exception {
		log.debug("start leseNkfId");
		String ret = "";
		String sqlstr = "";
		log.debug("SUCHPARAMETER:");
		log.debug("Stufe: " + stufe.toString());
		log.debug("HaushaltsstellenId: " + haushaltsstelleId);
		log.debug("GebührenartId: " + gebuehrenartId);
		sqlstr = "SELECT GebNKFStufe"+ stufe +"_id FROM PBPGebuehrenartNkf";
		sqlstr += " WHERE Haushaltsstelle_id = '" + haushaltsstelleId + "'";
		sqlstr += " AND Gebuehrenart_id = '" + gebuehrenartId + "'";
		sqlstr += " AND Mandant_id = '" + pr.getMantantID() + "'";
		log.debug(sqlstr);
		Statement stmt = this.dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {			
			ret = Helper.getStringValue(rs, "GebNKFStufe"+ stufe +"_id");
			log.debug("NKF-ID gefunden: " + ret);
		} else {
			log.debug("NKF-ID konnte nicht ermittelt werden!");
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseNkfId");
		return ret;
	}

	/**
	 * Stores the requesting user as payer of the booking, not as a PO box, with the same street
	 * and house number split as the applicant.
	 */
	private void schreibeZahlungspflichtigen(String buchungId, RequestContext requestcontext) throws Exception {
		log.debug("start schreibeZahlungspflichtigen");
		String sqlStr = "";
		String id = ProBaugHelperNg.createUUID().toString();
		String vorname = requestcontext.getXmluser().getVNAME();
		String nachname = requestcontext.getXmluser().getNNAME();
		String firma = requestcontext.getXmluser().getFIRMA1();
		String strasse = "";
		String hnr = "";
		String anschrift = requestcontext.getXmluser().getANSCHRIFT().trim();
		String plz = requestcontext.getXmluser().getPLZ();
		String ort = requestcontext.getXmluser().getORT();
		// Unlike the applicant row, a telephone made of two missing numbers is stored here as "/".
		String telefon = Objects.toString(requestcontext.getXmluser().getTEL(), "") + "/" + Objects.toString(requestcontext.getXmluser().getTEL2(), "");
		String email = requestcontext.getXmluser().getMAIL();
		String mobil = requestcontext.getXmluser().getMOBIL();
		String web = requestcontext.getXmluser().getWEB();
		ProBaugHelperNg probaughelper = new ProBaugHelperNg(this.dbmain,new ProBaugPreferencesNg(requestcontext.getXmlverfahren().getCONFIG()));
		String anredeId = probaughelper.leseAnredeId(requestcontext.getXmluser().getANREDE());
		Integer LastDigit = 0;
		for (Integer i = anschrift.length()-1; i >= 0; i--) {
			if (Character.isDigit(anschrift.charAt(i)) ) {LastDigit = i;};			
		}
		if (LastDigit > 0) {
			strasse = anschrift.substring(0,LastDigit-1).trim();
			hnr = anschrift.substring(LastDigit).trim();
		} else {
			strasse = anschrift;
			hnr = "";
		}
		sqlStr = "INSERT INTO PBSVorgangGebBuchZahlungspf ";
		sqlStr += "(";
		sqlStr += "Id,";
		sqlStr += "PBSVorgangGebBuch_Key1,";
		sqlStr += "Anrede_key1,";
		sqlStr += "EMail,";
		sqlStr += "Firma,";
		sqlStr += "Hausnummer,";
		sqlStr += "Mobil,";
		sqlStr += "Nachname,";
		sqlStr += "Ort,";
		sqlStr += "Postleitzahl,";
		sqlStr += "Strasse,";
		sqlStr += "Telefon,";
		sqlStr += "Vorname,";
		sqlStr += "Web,";
		sqlStr += "IstPostfach";
		sqlStr += ")";
		sqlStr += " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		if (pr.isDebugModus()) {
			log.debug("SQL-VALUES:");
			log.debug("Id: " + id);
			log.debug("PBSVorgangGebBuch_Key1: " + buchungId);
			log.debug("Anrede_key1: " + anredeId);
			log.debug("EMail: " + email);
			log.debug("Firma: " + firma);
			log.debug("Hausnummer: " + hnr);
			log.debug("Mobil:" + mobil);
			log.debug("Nachname: " + nachname);
			log.debug("Ort: " + ort);
			log.debug("Postleitzahl" + plz);
			log.debug("Strasse: " + strasse);
			log.debug("Telefon: " + telefon);			
			log.debug("Vorname: " + vorname);
			log.debug("Web: " + web);
			log.debug("IstPostfach: false");
		}
		Connection con = this.dbmain.getActiveConnection();
		PreparedStatement sqlPrepared = con.prepareStatement(sqlStr);
		try {
			sqlPrepared.setString(1, id);
			sqlPrepared.setString(2, buchungId);
			sqlPrepared.setString(3, anredeId);
			sqlPrepared.setString(4, email);
			sqlPrepared.setString(5, firma);
			sqlPrepared.setString(6, hnr);
			sqlPrepared.setString(7, mobil);
			sqlPrepared.setString(8, nachname);
			sqlPrepared.setString(9, ort);
			sqlPrepared.setString(10, plz);
			sqlPrepared.setString(11, strasse);
			sqlPrepared.setString(12, telefon);
			sqlPrepared.setString(13, vorname);
			sqlPrepared.setString(14, web);
			sqlPrepared.setBoolean(15, false);
			sqlPrepared.execute();
		} catch(Exception e) {
			log.error(sqlStr);
			log.error(e.toString());
			this.dbmain.getActiveConnection().rollback();
			throw new ConnectorException("Daten konnten nicht in Tabelle PBSVorgangGebBuchZahlungspf gespeichert werden!");
		} finally {
			sqlPrepared.close();
		}
		log.debug("ende schreibeZahlungspflichtigen");		
	}

	/**
	 * Turns a period setting "n/d" (days) or "n/m" (months), unit in any case, into a due date
	 * counted from today and returns it as dd.MM.yyyy text; "14/d" calls DateAddDays with 14.
	 */
	public String getFaelligkeit(String faelligkeit) {
		log.debug("Faellig in: " + faelligkeit);
		String ret = "";
		String[] values = faelligkeit.split("/");
		Date datum = null;
		try {
			// Any other unit leaves ret empty, the parse below then fails with ParseException and
			// "" is returned; a setting without '/' throws ArrayIndexOutOfBoundsException, which
			// is not caught here.
			if (values[1].compareToIgnoreCase("d") == 0) {
				log.debug("getFaelligkeit: Tage : " + values[0]);
				ret = Helper.DatumWandelnRev(Helper.DateAddDays(new Date(), Integer.parseInt(values[0])));
			} else if (values[1].compareToIgnoreCase("m") == 0) {
				log.debug("getFaelligkeit: Monate : " + values[0]);			
				ret = Helper.DatumWandelnRev(Helper.DateAddMonth(new Date(), Integer.parseInt(values[0])));
			} 
			// The DatumWandelnRev text is parsed as yyyy.MM.dd and written back day first as
			// dd.MM.yyyy.
			DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
			datum = dfmt.parse(ret);
			dfmt = new SimpleDateFormat("dd.MM.yyyy");
			ret = dfmt.format(datum);
		} catch (ParseException e) {
			log.error("Faelligkeitsdatum konnte nicht konvertiert werden");
		}
		log.debug("Faelligkeitsdatum: " + ret);
		return ret;
	}

	/**
	 * Adds a strassen element listing every PBSBaulastblattStrasse row of the Baulast sheet for
	 * this Mandant, each with Bauort, Ortsteil and street names looked up through probaughelper
	 * and the trimmed house number; the element is added even when empty.
	 */
	private void addStrasseZuBaulastInDom(RequestContext requestcontext, String baulast_id, Element curElement) throws SQLException {
		String sqlstr = "";

		ProBaugHelperNg probaughelper = new ProBaugHelperNg(this.dbmain,new ProBaugPreferencesNg(requestcontext.getXmlverfahren().getCONFIG()));
		log.debug("start AddStrasseZuAntragInDom");
		log.debug("fuege Root-Element in Dom ein");
		Element strroot = new Element("strassen");
			sqlstr = "SELECT Bauort_Key1, Ortsteil_Key1, Strasse_Key1, HNr";
			sqlstr += " FROM PBSBaulastblattStrasse";
			sqlstr += " WHERE PBSBaulastblatt_Key1 = '" + baulast_id + "' AND Mandant_id ='" + pr.getMantantID() + "'";
			log.debug(sqlstr);
			Statement stmt = this.dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			Element strElement = null;
			while(rs.next()) {
				log.debug("fuege Strassen-Element in Dom ein");
				strElement = new Element("strasse");
				strElement.addContent(new Element("bauort_bezeichnung").setText(probaughelper.leseBauortBezeichnung(Helper.getStringValue(rs, "Bauort_Key1"))));
				strElement.addContent(new Element("ortsteil_bezeichnung").setText(probaughelper.leseOrtsteilBezeichnung(Helper.getStringValue(rs, "Ortsteil_Key1"))));
				strElement.addContent(new Element("strassen_bezeichnung").setText(probaughelper.leseStrassenBezeichnung(Helper.getStringValue(rs, "Strasse_Key1"))));
				strElement.addContent(new Element("hausnummer").setText(Helper.getStringValue(rs,"HNr").trim()));
				strroot.addContent(strElement);
			}			
			curElement.addContent(strroot);
			dbmain.releaseStatement(stmt);
			
		log.debug("end AddStrasseZuAntragInDom");	
	}

	/**
	 * Replaces AZ, OG and JAHR with the case's Aktenzeichen, Obergruppe and year, then ZEICHEN
	 * with the given value. Every occurrence is replaced, also inside longer words, so "LOGO"
	 * loses its OG, and each step runs over the text already changed by the previous one.
	 */
	public String ReplaceTemplateInText(String text, ProBaugVorgangNg vorgang, String Zeichen) {
		log.debug("start ReplaceTemplateInText");
		String ret = text;
		ret = ret.replaceAll("AZ",vorgang.getAz().toString());
		ret = ret.replaceAll("OG",vorgang.getOg());
		ret = ret.replaceAll("JAHR",vorgang.getJahr().toString());
		// replace takes ZEICHEN literally, while the calls above use replaceAll, whose patterns
		// here contain no special characters.
		ret = ret.replace("ZEICHEN", Zeichen.toString());
		log.debug("end ReplaceTemplateInText");
		return ret;
	}

	/**
	 * Double.parseDouble also accepts forms such as "1e3", "NaN" and surrounding blanks, so
	 * leseGebuehrenartId treats these as numbers too; a null argument throws NullPointerException
	 * instead of returning false.
	 */
	private boolean isNumeric(String str) {
		try {
			double d = Double.parseDouble(str);  
		} catch(NumberFormatException nfe) {  
			return false;
		}
		return true;
	}

	// Doubles single quotes so the value can be embedded in an SQL string literal; null gives an empty value
	private static String sqlText(String value) {
		return value == null ? "" : value.replace("'", "''");
	}

	// Escapes XML markup characters so the value can be embedded in element text; null gives an empty value
	private static String xmlText(String value) {
		return value == null ? "" : new XMLOutputter().escapeElementEntities(value);
	}
}
