/*
 * Reads one participation reply from a request and from the database, then writes it back to the
 * process tables in a single transaction. ParseBeteiligung must run first. It builds the
 * ProBaugVorgang, collects the editing-sheet field items, the result type, the note and the
 * attached files, and then loads the office, the last-copy flag and the chronology data from
 * BAUT2. WriteBeteiligung turns off auto-commit and updates BAUT2 and BAUT. It then writes notes,
 * files with an INETBET row, a notification, an optional chronology entry and house numbers, saves
 * the field items, commits, and appends a result element. Every SQL statement is built by
 * concatenation and keyed on the process year (FELD1), the og key (FELD2) and the az (FELD3).
 */
package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Lesen der Beteiligungsdaten aus dem XML und der DB und Speichern der
 * Beteiligungsinformationen im Notizfeld etc.
 */
public class ProBaugBeteiligung {
	private static final Logger log = Logger.getLogger(ProBaugBeteiligung.class);

	private DBMain dbmain = null;
	private ProBaugPreferences pr = null;
	private ProBaugHelper probaughelper = null;
	private ProBaugVorgang vorgang = null;
	private ProBaugHelperClasses.Ergebnisart ergebnisart = null;

	/**
	 * Note text from the request. An empty note means no BGVERM rows are written.
	 */
	private String notiz = "";

	private String hnr1 = "";
	private String hnr2 = "";

	/**
	 * Attachments parsed from the request. An empty list skips the media library save, but an
	 * INETBET row is still written, with media number 0.
	 */
	private List<ProBaugHelperClasses.File> files = new ArrayList<ProBaugHelperClasses.File>();

	private String amt = "";
	private String abgangsdatum = "";
	private String fristdatum = "";
	/**
	 * Set to true by leseLetzteAusfertigung when at most one open participation row remains.
	 * Nothing in this class resets it to false.
	 */
	private Boolean isLetzteAusfertigung = false;
	/**
	 * isBerabeitungsbogen is true whenever a bbogen element exists. isNurBerabeitungsbogen is true
	 * only in online save mode; parsing then skips the result type, note and files, and writing
	 * skips everything except the field items.
	 */
	private Boolean isBerabeitungsbogen = false;
	private Boolean isNurBerabeitungsbogen = false;
	/**
	 * Taken from BAUT2.FELD10 of the current participation row, or 0 when that row is missing.
	 * WriteBeteiligung uses it as the FELD4 key of the BAUT update.
	 */
	private Integer chronologienummer;

	/**
	 * When true, the BAUT2 result update, the renewed-resubmission insert and the FELD16
	 * note-number update are skipped. The chronology, notes and files are still written.
	 */
	private Boolean isManuelleRueckbuchung = false;

	/**
	 * Default only; ParseBeteiligung overwrites it whenever a bbogen element is present.
	 */
	private ProBaugBearbeitungsbogen.eSaveMode savemode = ProBaugBearbeitungsbogen.eSaveMode.eTemporaer;
	private List<ProBaugBearbeitungsbogen.FieldItem> fielditems = new ArrayList<ProBaugBearbeitungsbogen.FieldItem>();

	/**
	 * Kept from parsing so that writing can build the response element and reread the info element
	 * for house numbers.
	 */
	private RequestContext requestcontext = null;

	/** Creates a new instance of ProBaugBeteiligung */
	public ProBaugBeteiligung(DBMain _dbmain, ProBaugPreferences _pr) {
		dbmain = _dbmain;
		pr = _pr;
		probaughelper = new ProBaugHelper(dbmain, pr);
		// Read once here, so a preference change affects only new instances.
		isManuelleRueckbuchung = pr.isBeteiligungManuellZurueckbuchen();
	}

	/**
	 * Hier werden die daten gelesen aus dem REQUEST
	 */

	public void ParseBeteiligung(RequestContext _requestcontext) throws Exception {
		// Any failure, including a SQL error from the three reads at the end, is replaced by one
		// generic exception. The caller sees only that text.
		try {
			this.requestcontext = _requestcontext;
			// Every later SQL key (year, og, az, betid) comes from this object, so it must exist
			// before any read or write.
			vorgang = new ProBaugVorgang(this.requestcontext, dbmain, pr);
			// Informationen fuer die Notiz

			final Element info = probaughelper.getInfoElement(_requestcontext);
			if (info.getChild("bbogen") != null) {
				final Element bbogen = info.getChild("bbogen");
				// A savemode text of exactly "1" gives temporary mode; any other text, for example
				// "2", gives online mode. A missing savemode child throws and ends in the generic
				// exception.
				this.savemode = bbogen.getChild("savemode").getTextTrim().compareTo("1") == 0
						? ProBaugBearbeitungsbogen.eSaveMode.eTemporaer
						: ProBaugBearbeitungsbogen.eSaveMode.eOnline;
				this.isBerabeitungsbogen = true;
				if (this.savemode == ProBaugBearbeitungsbogen.eSaveMode.eOnline) {
					this.isNurBerabeitungsbogen = true;
				}
				// Each item needs numeric abschnitt and item attributes plus a value. A malformed
				// item is logged and skipped, and the remaining items are still read.
				if (bbogen.getChildren("item") != null) {
					log.debug("Bearbeitungsbogen wurde angehaengt!");
					List<Element> items = bbogen.getChildren("item");
					log.error("Es wurden " + items.size() + " Feldelement angehaengt!");
					Iterator<Element> iterator = items.iterator();
					while (iterator.hasNext()) {
						try {
							Element elItem = (Element) iterator.next();
							// A ProBaugBearbeitungsbogen is created per item only to use its
							// factory for a FieldItem.
							ProBaugBearbeitungsbogen.FieldItem item = new ProBaugBearbeitungsbogen(this.dbmain, pr,
									vorgang).FieldItemfactory();
							item.setAbschnitt(Long.parseLong(elItem.getAttributeValue("abschnitt").trim()));
							item.setId(Long.parseLong(elItem.getAttributeValue("item").trim()));
							item.setValue(elItem.getAttributeValue("value").trim());
							this.fielditems.add(item);
						} catch (Exception e) {
							log.info(e.toString());
						}
					}
				}
			}

			// In this branch the ergebnisart and notiz children are required. If either is
			// missing, a NullPointerException ends parsing with the generic exception.
			if (!isNurBerabeitungsbogen) {
				final String ergebniskuerzel = info.getChild("ergebnisart").getTextTrim();
				ergebnisart = probaughelper.leseErgebnisart(ergebniskuerzel);

				notiz = info.getChild("notiz").getTextTrim();

				if (info.getChild("files") != null && info.getChild("files").getChildren("file") != null) {
					log.debug("Dateien wurden angehaengt!");
					final List<?> files = info.getChild("files").getChildren("file");
					log.debug("Es wurden " + files.size() + " Dateien angehaengt!");
					// Unlike the field items, a malformed file entry is rethrown, so one bad file
					// aborts the whole parse.
					for (Integer i = 0; i < files.size(); i++) {
						try {
							final Element elFile = (Element) files.get(i);
							ProBaugHelperClasses.File file = new ProBaugHelperClasses().Filefactory();
							file.setId(elFile.getChild("id").getTextTrim());
							file.setName(elFile.getChild("name").getTextTrim());
							file.setContent(elFile.getChild("content").getTextTrim());
							this.files.add(file);
						} catch (Exception e) {
							log.info(e.toString());
							throw e;
						}
					}
				}
			}

			// All three reads query BAUT2 through vorgang and fill amt, isLetzteAusfertigung,
			// abgangsdatum, fristdatum and chronologienummer, which WriteBeteiligung needs.
			leseAmtZuBeteiligung();
			leseLetzteAusfertigung();
			leseZusatzdaten();
		} catch (Exception e) {
			throw new Exception("Die Beteiligungsdaten konnten nicht gelesen werden.");
		}
	}

	/**
	 * Requires a prior successful ParseBeteiligung; otherwise vorgang is null. Database steps
	 * share one transaction: each failure path rolls back or relies on an enclosing catch to do
	 * so, and only full success commits.
	 */
	public void WriteBeteiligung(final Element curElement) throws Exception {
		// Pruefe ob eine Ergebnisart hinterlegt wurde
		if (ergebnisart != null && ergebnisart.getKuerzel() == null)
			throw new ConnectorException("Die Ergebnisart wurde nicht festgelegt!");
		// Holds the most recent statement so the catch blocks can log what failed.
		String sqlstr = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

		/**
		 * Nun ein neuen SQL-Befehl generieren:
		 * 
		 * "UPDATE BAUT2" SET "FELD11 = Ergebnisart (Bauartenschlssel)" 
		 * "FELD13 = Datum (jjjj-tt-mm)" WHERE "FELD1 = Vorgangsnummer (jjjj)" 
		 * "FELD2 = Oberganggsschlüssel (xxx)" 
		 * "FELD3 = Chrononummer (wwwwww)" ... 
		 * "FELD4 = Beteiligungsid (wwwww)"
		 */

		// Auto Commit deaktivieren
		dbmain.getActiveConnection().setAutoCommit(false);

		// Wenn nicht nur der Bearbeitungsbogen uebertragen wurde, dann die
		// anderen Daten
		if (!isNurBerabeitungsbogen) {
			// A last copy may only be booked back when IsVorgangZda accepts the process. Otherwise
			// the method throws before any SQL runs.
			ProBaugHelper pbh = new ProBaugHelper(dbmain, pr);
			if (this.isLetzteAusfertigung && !pbh.IsVorgangZda(vorgang))
				throw new ConnectorException("Ausfertigung kann nicht zurückgebucht werden. "
						+ "Keine weiteren offenen Beteiligungen vorhanden!");

			// Updates the current participation row, matched by FELD4 = betid. It stores the
			// trimmed result code, today's date as yyyy.MM.dd in FELD13, and J or N for the
			// concentration effect in FELD17.
			sqlstr = "UPDATE BAUT2 SET FELD11 ='" + this.ergebnisart.getKuerzel().trim() + "'";
			sqlstr += ", FELD13 ='" + dateFormat.format(new Date()) + "'";
			sqlstr += ", FELD17 = '" + (this.ergebnisart.getKonzentrationswirkung() ? "J" : "N") + "'";

			sqlstr += " WHERE" + " FELD1 = " + vorgang.getJahr().toString();
			sqlstr += " AND FELD2 ='" + ogLiteral() + "'";
			sqlstr += " AND FELD3 = " + vorgang.getAz().toString();
			sqlstr += " AND FELD4 = " + vorgang.getBetid().toString();
			log.debug(sqlstr);
			try {
				// With manual booking back, this statement is built and logged but not executed.
				if (!isManuelleRueckbuchung) {
					final Statement stmt = dbmain.getActiveStatement();
					stmt.execute(sqlstr);
					dbmain.releaseStatement(stmt);
				}
			} catch (Exception e) {
				log.info(sqlstr);
				log.info(e.toString());
				// Rollback
				dbmain.getActiveConnection().rollback();
				// The rollback above undoes anything already executed in this transaction.
				throw new ConnectorException("Daten konnten nicht gespeichert werden!");
			}

			/**
			 * Wenn es erneut an die Wiedervorlage gehen soll, dann ein neue
			 * Beteiligung anlegen
			 */
			if (pr.getErgebnisartFuerErneuteWiedervorlage().trim()
					.compareToIgnoreCase(this.ergebnisart.getKuerzel().trim()) == 0) {
				// Runs only when the result code matches the configured renewed-resubmission code,
				// ignoring case and surrounding spaces. It appends a new BAUT2 row for the same
				// office under a fresh participation number from leseFreieBeteiligungsnummer.
				sqlstr = "INSERT INTO BAUT2 VALUES ("
						// Vorgangsnummer und Umlaufid
						+ vorgang.getJahr().toString() + ",'" + ogLiteral() + "',"
						+ vorgang.getAz().toString() + ","
						// Beteiligungsid
						+ probaughelper.leseFreieBeteiligungsnummer(vorgang, true) + ", '"
						// Beteiligungs AMt
						+ amt
						// Bundesamt / Beauftragter
						+ "', ''" + ",'','','',0,'X'"
						// Accesst, Term, LProzess =>Wiedervorlagenamez
						+ ",'',''" + ",1,''" + ",0,'N')";

				try {
					if (!isManuelleRueckbuchung) {
						final Statement stmt = dbmain.getActiveStatement();
						stmt.execute(sqlstr);
						dbmain.releaseStatement(stmt);
					}
				} catch (Exception e) {
					log.info(sqlstr);
					log.info(e.toString());
					// Rollback
					dbmain.getActiveConnection().rollback();
					throw new ConnectorException("Daten konnten nicht gespeichert werden!");
				}
			}

			/*
			 * UPDATE der Chronologie
			 */
			try {
				// Updates the chronology row whose FELD4 equals chronologienummer with the result
				// code and date. If no BAUT2 row was found during parsing, that key is 0.
				sqlstr = "UPDATE BAUT SET FELD7 = '" + this.ergebnisart.getKuerzel() + "', FELD11 = '"
						+ Helper.DatumWandelnRev(new Date()) + "'  WHERE" + " FELD1 = "
						+ vorgang.getJahr().toString() + " AND FELD2 ='" + ogLiteral() + "'"
						+ " AND FELD3 = " + vorgang.getAz().toString() + " AND FELD4 = " + this.chronologienummer;
				try {
					log.debug(sqlstr);
					final Statement stmt = dbmain.getActiveStatement();
					stmt.execute(sqlstr);
					dbmain.releaseStatement(stmt);
					// Attaches the note to the chronology number. schreibeVermerk skips the BAUT2
					// FELD16 update here because this id differs from betid.
					if (this.notiz.trim().compareTo("") != 0) {
						schreibeVermerk(this.chronologienummer.toString(), this.notiz);
					}
				} catch (Exception e) {
					log.info(sqlstr);
					log.info(e.toString());
					// Rollback
					dbmain.getActiveConnection().rollback();
					throw new ConnectorException("Daten konnten nicht gespeichert werden!");
				}

				// Attaches the note again, this time to the participation id, which also updates
				// BAUT2.FELD16. With an empty note, schreibeVermerk writes nothing.
				schreibeVermerk(vorgang.getBetid().toString(), this.notiz);

				// Order: media files and INETBET, then the notification, then the optional
				// chronology entry, then house numbers. Any exception rolls back everything and is
				// rethrown with its message.
				schreibeDateien();
				schreibeNotify();
				if (pr.isBeteiligungInChronologie()) {
					schreibeChronologie();
				}
				schreibeHausnummern();
			} catch (Exception e) {
				log.info(sqlstr);
				log.info(e.toString());
				// Rollback
				dbmain.getActiveConnection().rollback();
				throw new ConnectorException(e.getMessage());
			}
		}

		// Fuege die FieldItems ein!
		// Egal ob wir nur den bearbeitungsbogen uebertragen haben, oder mit
		// andere Daten mit
		if (isBerabeitungsbogen) {
			// Field items are saved in both modes, tagged with the office read from BAUT2. This
			// runs inside the same transaction before the commit.
			try {
				if (this.fielditems.size() > 0) {
					ProBaugBearbeitungsbogen bbogen = new ProBaugBearbeitungsbogen(this.dbmain, this.pr, vorgang);
					bbogen.saveFieldItems(this.fielditems, this.savemode, amt);
				}
			} catch (Exception e) {
				log.info(sqlstr);
				log.info(e.toString());
				// Rollback
				dbmain.getActiveConnection().rollback();
				throw new ConnectorException(e.getMessage());
			}
		}

		// Alles erfolgreich gespeichert, dann
		dbmain.getActiveConnection().commit();
		// Reached only after a successful commit.
		dbmain.getActiveConnection().setAutoCommit(true);

		// The response reports the process data plus the upload date as dd.MM.yyyy and the time as
		// HH:mm.
		SimpleDateFormat uploadDateFormat = new SimpleDateFormat("dd.MM.yyyy");
		SimpleDateFormat uploadTimeFormat = new SimpleDateFormat("HH:mm");
		final Element strroot = new Element("beteiligung");
		probaughelper.addAntragsElementInDom(requestcontext, strroot, vorgang, new ProBaugHelperClasses().Zusatzinfosfactory());
		strroot.addContent(new Element("upload_date").setText(uploadDateFormat.format(new Date())));
		strroot.addContent(new Element("upload_time").setText(uploadTimeFormat.format(new Date())));

		// The result is appended to the caller's element, so the caller owns where it lands in the
		// response.
		curElement.addContent(strroot);
	}

	/**
	 * Diese Methode schreibt in die BGVERM-Tabelle und aktualisiert dann in die
	 * BAUT2 die Vermerksnummer. betid ist dabei entweder die Beteiligungnummer
	 * die in der BAUT2 gespeichert wird oder die Chronleogienummer, auf die in
	 * der Chronologie verwiesen wird
	 * 
	 * @throws Exception
	 * @throws ConnectorException
	 */
	private void schreibeVermerk(final String betid, final String vermerk) throws Exception {
		// The emptiness check looks at the notiz field, not at the vermerk parameter. The next
		// note number is MAX(FELD4)+1 over the process's BGVERM rows.
		log.debug("start schreibeVermerk");
		Long i;
		// Prüfe ob ein Vermerk eingegeben wurde.
		if (this.notiz.trim().compareTo("") != 0) {
			// Lese Max Wert
			String sqlstr = "SELECT MAX(FELD4)" + " FROM BGVERM " + " WHERE" + " FELD1 = " + vorgang.getJahr().toString()
					+ " AND FELD2 ='" + ogLiteral() + "'" + " AND FELD3 = " + vorgang.getAz().toString();
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				// Example: if the highest existing note number is 4, the new note gets 5. That
				// number is stored in BGVERM and may be written to BAUT2.FELD16.
				i = (Helper.getLongValue(rs, 1) + 1);
				// Single quotes in the note are doubled so they stay inside the SQL literal. betid
				// is inserted as a bare number.
				sqlstr = "INSERT INTO BGVERM VALUES (" + vorgang.getJahr().toString() + ",'" + ogLiteral() + "'"
						+ // Vorgang
						", " + vorgang.getAz().toString() + ", " + i.toString() + ", " + betid + // Chronologie/Beteiligung
						", '" + vermerk.replace("'", "''") + "', ''" + // Code
						")";
				try {
					log.debug(sqlstr);
					final Statement _stmt = dbmain.getActiveStatement();
					_stmt.execute(sqlstr);
					dbmain.releaseStatement(_stmt);
				} catch (Exception e) {
					log.info(sqlstr);
					log.info(e.toString());
					// No rollback happens here. WriteBeteiligung's enclosing catch rolls back the
					// transaction.
					throw new ConnectorException("Vermerke konnten nicht gespeichert werden!");
				}

				// Update in der BAUT2-Tabelle ausführen
				sqlstr = "UPDATE BAUT2" + " SET FELD16 = " + i.toString();
				sqlstr += " WHERE" + " FELD1 = " + vorgang.getJahr().toString() + " AND FELD2 ='"
						+ ogLiteral() + "'" + " AND FELD3 = " + vorgang.getAz().toString() + " AND FELD4 = "
						+ betid;

				log.debug(sqlstr);
				try {
					// Es darf nicht in die BAUT2 geschrieben werden, wenn eine
					// manuelle
					// Rueckbuchung der Beteiligung vorliegt
					if (!isManuelleRueckbuchung && betid.equals(vorgang.getBetid().toString())) {
						final Statement _stmt = dbmain.getActiveStatement();
						_stmt.execute(sqlstr);
						dbmain.releaseStatement(_stmt);
					}
				} catch (Exception e) {
					log.info(sqlstr);
					log.info(e.toString());
					// Rollback
					dbmain.getActiveConnection().rollback();
					throw new ConnectorException("Umlauf konnte nicht um Notiz-Nummer aktualisiert werden!");
				}
			}
			// Releases the statement used for the MAX query, including when no row was returned.
			dbmain.releaseStatement(stmt);
		} else {
			log.debug("nicht nötig!!!");
		}
		log.debug("end schreibeVermerk");
	}

	/**
	 * Speichern der Daten in der MediaLib
	 * 
	 */
	private void schreibeDateien() throws Exception {
		log.debug("start schreibeDateien");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat titledateFormat = new SimpleDateFormat("dd.MM.yyyy");
		// Stays 0 when there are no files, and that 0 is stored as the media number in INETBET.
		Integer imedianr = 0;
		// Dateien-Tabelle
		if (this.files.size() > 0) {
			// Title pattern: office, today's date as dd.MM.yyyy, then " - Stellungnahme".
			final String title = amt + "-" + titledateFormat.format(new Date()) + " - Stellungnahme";
			// Stores the files in the configured media group with the note as description. The
			// returned media number is kept for the INETBET row.
			imedianr = probaughelper.saveFilesInMedialib(this.files, vorgang, pr.getMedienGruppeFuerBeteiligung(), 0,
					title, this.notiz, pr.isPublishOnBeteiligung(), "", new RequestContext(), true);
		} else {
			log.debug("nicht nötig!!!");
		}

		// INETBET Tabelle
		final Long inetbetnr = probaughelper.leseFreieInternetBeteiligungsnummer(vorgang);
		// Column order: year, og, az, INETBET number, office, result code, date yyyy.MM.dd, media
		// number, time HH:mm, J/N for last copy, participation id, 0.
		String sqlstr = "INSERT INTO INETBET VALUES ("
				// Vorgangsnummer und Umlaufid
				+ vorgang.getJahr().toString() + ",'" + ogLiteral() + "'," + vorgang.getAz().toString() + ","
				// Beteiligungsid
				+ inetbetnr.toString()
				// Beteiligungs AMt
				+ ", '" + amt
				// Status
				+ "','" + this.ergebnisart.getKuerzel().trim()
				// Datum
				+ "','" + dateFormat.format(new Date())
				// Mediennummer, Uhrzeit
				+ "'," + imedianr + ", '" + timeFormat.format(new Date())
				// letzte Ausfertigung
				+ "','" + (isLetzteAusfertigung ? "J" : "N") + "', "
                + vorgang.getBetid().toString() + // betid
                ",0)";

		try {
			log.debug(sqlstr);
			final Statement stmt = dbmain.getActiveStatement();
			stmt.execute(sqlstr);

			dbmain.releaseStatement(stmt);
		} catch (Exception e) {
			log.info(sqlstr);
			log.info(e.toString());
			// Thrown without a rollback; the caller's catch rolls back.
			throw new ConnectorException("INETBET konnte nicht gespeichert werden!");
		}
		log.debug("end schreibeDateien");
	}

	/**
	 * Schreiben der Beteiligung in die Chronologie
	 * 
	 */
	private void schreibeChronologie() throws Exception {
		String sqlstr = "";
		try {
			log.debug("start witeChronologie");
			// Lese Max Wert
			sqlstr = "SELECT MAX(FELD4) FROM BAUT WHERE" + " FELD1 = " + vorgang.getJahr().toString()
					+ " AND FELD2 ='" + ogLiteral() + "'" + " AND FELD3 = " + vorgang.getAz().toString();
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			// Starts at 0 and becomes the highest existing chronology number plus 1. Example: max
			// 12 gives entry 13.
			Integer i = 0;
			if (rs.next()) {
				i = Helper.getIntValue(rs, 1) + 1;
			}
			ProBaugHelper pbh = new ProBaugHelper(dbmain, pr);
			// The text column names the submitting login, with quotes doubled. The last columns
			// come from VersionUpdate with the arguments shown.
			sqlstr = "INSERT INTO BAUT VALUES (" + vorgang.getJahr().toString() + // Vorgangsjahr
					" ,'" + ogLiteral() + "'" + // Vorgangstring
					" ," + vorgang.getAz().toString() + // Vorgangsaktenzeichen
					" ," + i.toString() + // Chronologienummer
					" ,''" + // Bearbeitungsart
					" ,'" + amt + "'" + // Bundesamt
					" ,'" + ergebnisart.getKuerzel() + "'" + // Bundesamt und Ergebnis
					" ,'Beteiligung abgesendet von: " + String.valueOf(requestcontext.getXmluser().getLOGIN()).replace("'", "''") + "'" + // Text
					" ,'" + Helper.DatumWandelnRev(new Date()) + "'" + // Erledigungsdatum
					" ,'----------'" + // Notizblockerledigungsdatum
					" ,'----------'" + // NotizblockWV
					" ,''" + // WV-Aktenzeichen
					" ,''" + // Ausdruck
					" ,''" + // WTM
					" ,''" + pbh.VersionUpdate("2009", " ,0") + // Versionierung
					")";
			log.debug(sqlstr);
			// Reuses the query statement. Under JDBC, re-executing a Statement closes its earlier
			// ResultSet, which is no longer needed here.
			stmt.execute(sqlstr);
			dbmain.releaseStatement(stmt);

			if (this.notiz.trim().compareTo("") != 0) {
				// The note is linked to the newly created chronology number.
				schreibeVermerk(i.toString(), this.notiz);
			}
			log.debug("ende witeChronologie");
		} catch (Exception e) {
			log.error(sqlstr);
			log.error(e.toString());
			// Every failure here, including one from schreibeVermerk, becomes this single message;
			// the caller then rolls back.
			throw new ConnectorException("Chronologie konnte nicht gespeichert werden!");
		}
	}

	/**
	 * Die neue Hausnummer zur Beteiligung mit den Strassenkuerzeln in die
	 * Baugstr schreiben.
	 * 
	 * @throws Exception
	 */
	private void schreibeHausnummern() throws Exception {
		log.debug("start schreibeHausnummern()");
		String sqlstr = "";
		try {
			log.debug("start schreibeBaugstrassen");
			Statement stmt = dbmain.getActiveStatement();
			// House numbers are read again from the request rather than from fields. hnr1 and hnr2
			// children must exist, or the catch reports a failure.
			final Element info = probaughelper.getInfoElement(requestcontext);

			// Row 1 is updated only for a non-empty hnr1, and hnr2 is considered only inside this
			// branch.
			if (info.getChild("hnr1").getTextTrim().compareTo("") != 0) {
				log.debug("Hnr1 wurde hinterlegt und wird übermittelt");
				sqlstr = "UPDATE BAUGSTR SET FELD7 = '" + info.getChild("hnr1").getTextTrim().replace("'", "''") + "'"
						+ " WHERE FELD1=" + vorgang.getJahr().toString() + " AND FELD2 = '" + ogLiteral() + "'"
						+ " AND FELD3 = " + vorgang.getAz().toString() + " AND FELD4 = 1";
				log.debug(sqlstr);
				stmt.execute(sqlstr);

				if (info.getChild("hnr2").getTextTrim().compareTo("") != 0) {
					log.debug("Hnr2 wurde hinterlegt und wird übermittelt");
					log.debug("Prüfe ob Eintrag bereits existiert");
					sqlstr = "SELECT * FROM BAUGSTR WHERE FELD1 = " + vorgang.getJahr().toString() + " AND FELD2 ='"
							+ ogLiteral() + "'" + " AND FELD3 = " + vorgang.getAz().toString() + " AND FELD4 = 2";
					log.debug(sqlstr);
					ResultSet rs = stmt.executeQuery(sqlstr);
					// If row 2 exists, its FELD7 is updated. Otherwise row 2 is created by copying
					// row 1's FELD5, FELD6 and FELD8 with the new number in FELD7.
					if (rs.next() && rs.getInt("FELD4") == 2) {
						log.debug("Eintrag bereits vorhanden, daher ein UPDATE ausführen");
						sqlstr = "UPDATE BAUGSTR SET FELD7 = '" + info.getChild("hnr2").getTextTrim().replace("'", "''") + "'"
								+ " WHERE FELD1=" + vorgang.getJahr().toString() + " AND FELD2 = '" + ogLiteral()
								+ "'" + " AND FELD3 = " + vorgang.getAz().toString() + " AND FELD4 = 2";
						log.debug(sqlstr);
						stmt.execute(sqlstr);
					} else {
						log.debug("Eintrag nicht vorhanden, daher ein INSERT ausführen");
						sqlstr = "INSERT INTO BAUGSTR (FELD1, FELD2, FELD3, FELD4, FELD5, FELD6, FELD7, FELD8)"
								+ " SELECT FELD1, FELD2, FELD3, 2, FELD5, FELD6, '" + info.getChild("hnr2").getTextTrim().replace("'", "''")
								+ "', FELD8" + " FROM BAUGSTR" + " WHERE FELD1=" + vorgang.getJahr().toString()
								+ " AND FELD2 = '" + ogLiteral() + "'" + " AND FELD3 = "
								+ vorgang.getAz().toString() + " AND FELD4 = 1";
						log.debug(sqlstr);
						stmt.execute(sqlstr);
					}
				}
			}
			// Released only on success; on failure the method throws with a fixed message.
			dbmain.releaseStatement(stmt);
			log.debug("ende  schreibeBaugstrassen");
		} catch (Exception e) {
			log.error(sqlstr);
			log.error(e.toString());
			throw new ConnectorException("Hausnummern konnten nicht gespeichert werden!");
		}

	}

	/**
	 * Schreibe die Notify
	 * 
	 * @throws Exception
	 */
	private void schreibeNotify() throws Exception {
		final ProBaugAllg allg = new ProBaugAllg(dbmain, pr);
		final Long sbId = allg.getZustaendigerSachbearbeiterId(vorgang);

		// Nachricht nur wegschreiben, wenn es einen zustaendigen Sachbearbeiter
		// gibt
		if (sbId != 0) {
			// Reached only when a responsible clerk id other than 0 was found; otherwise no
			// notification is sent.
			final String message = amt + " hat seine Beteiligung eingereicht!";
			allg.witeNotify("Beteiligung", message, sbId, 0l, vorgang);
		}

	}

	/**
	 * Liest das beteiligte Amt zur Beteiligung aus der BAUT2.
	 * 
	 * @throws SQLException
	 */
	public void leseAmtZuBeteiligung() throws SQLException {
		// Sets amt to the trimmed FELD5 of the current participation row. If no row matches, amt
		// keeps its previous value, initially empty.
		log.debug("start leseAmtZuBeteiligung");
		String sqlstr = "SELECT * FROM BAUT2 WHERE FELD1 = " + vorgang.getJahr().toString() + " AND FELD2 ='"
				+ ogLiteral() + "'" + " AND FELD3 = " + vorgang.getAz().toString() + " AND FELD4 = " + vorgang.getBetid().toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			log.debug("lesen");
			amt = rs.getString("FELD5").trim();
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseAmtZuBeteiligung");
	}

	public void leseLetzteAusfertigung() throws SQLException {
		// Counts the process's rows where FELD6 is not ten spaces and FELD13 is ten spaces. A
		// count of 0 or 1 sets the flag; a count of 2 leaves it unchanged.
		log.debug("start leseLetzteAusfertigung");
		String sqlstr = "SELECT count(*) FROM BAUT2 WHERE " + " FELD1 = " + vorgang.getJahr().toString() + " AND FELD2 ='"
				+ ogLiteral() + "'" + " AND FELD3 = " + vorgang.getAz().toString()
				+ "  AND FELD6 <> '          ' AND FELD13 = '          '";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next() && Helper.getLongValue(rs, 1).longValue() <= 1) {
			log.debug("lesen");
			isLetzteAusfertigung = true;
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseLetzteAusfertigung");
	}

	public void leseZusatzdaten() throws SQLException {
		log.debug("start leseZusatzdaten");
		// FELD6 goes to abgangsdatum, FELD8 to fristdatum and FELD10 to chronologienummer. With no
		// matching row, all three reset to empty strings and 0.
		String sqlstr = "SELECT FELD6,FELD8, FELD10 FROM BAUT2 WHERE" + " BAUT2.FELD1 = " + vorgang.getJahr().toString()
				+ " AND BAUT2.FELD2 ='" + ogLiteral() + "'" + " AND BAUT2.FELD3 = " + vorgang.getAz().toString()
				+ " AND BAUT2.FELD4 = " + vorgang.getBetid().toString();
		// Term ist der 1te Zeitabschnitt
		// Freist ist der 2deTermin
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			abgangsdatum = Helper.getStringValue(rs, 1);
			fristdatum = Helper.getStringValue(rs, 2);
			chronologienummer = Helper.getIntValue(rs, 3);
		} else {
			abgangsdatum = "";
			fristdatum = "";
			chronologienummer = 0;
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseZusatzdaten");
	}

	/**
	 * Liefert den Obergangsschluessel des Vorgangs als Inhalt eines
	 * SQL-Zeichenkettenliterals.
	 */
	private String ogLiteral() {
		// Doubles single quotes so og can be embedded in SQL literals. A null og becomes the text
		// "null".
		return String.valueOf(vorgang.getOg()).replace("'", "''");
	}

}
