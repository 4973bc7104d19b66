/*
 * Loads a processing form (Bearbeitungsbogen) with its sections and questions from the database,
 * together with the answers already stored for one Vorgang, and writes answers back. The
 * constructor must run first: its Init step looks up the form key for the Vorgang and loads the
 * form id and caption into the shared bearbeitungsbogen field. The section queries filter on that
 * id, and getFieldItems then loads the questions of one section, each with its combo entries and
 * current answer. The inner classes serialise themselves into JDOM elements via addInDom, and
 * saveFieldItems replaces each answer with a delete followed by an insert.
 */
package de.selmevio.service.xmlservice.connectors.probaugng.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProBaugBearbeitungsbogenNg {
	
	// Zeilentyp laut Datenbank
	// ====================================================
	public enum eItemTyp {
		eJaNein,
		eText,
		eZahl,
		eNachKomma,
		eMemo,
		eDatum,
		eLabel,
		eCheck,
		eCommand,
		eMainForm,
		eSonst,
		eCombo,
		eWebLink,
		eMemoZoom,
		eF2Fenster,
		eKommentar
	};
	
	// Modus, in dem ein Bearbeitungsbogen gespeichert werden soll
	// ===========================================================
	public enum eSaveMode {
		eTemporaer,
		eEndgueltig,
		eZurueckgesetzt,
		eOnline
	};
			
	private static final Logger log = Logger.getLogger(ProBaugBearbeitungsbogenNg.class);

	private DBMain dbmain = null;
	private ProBaugPreferencesNg pr = null;
	private ProBaugHelperNg probaughelper = null;
	private ProBaugVorgangNg vorgang = null;
	/**
	 * Created by Init during construction, so it is never null afterwards; if no form key or no
	 * matching row is found, its id and caption stay empty strings, and the section queries then
	 * match on an empty id.
	 */
	private Bearbeitungsbogen bearbeitungsbogen = null;
	
	// Klasse, die den gesamten Bearbeitungsbogen darstellt ==============================
	public class Bearbeitungsbogen {
				
		private String id = "";
		private String bezeichnung = "";
		
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
		
		public String getBezeichnung() {
			return bezeichnung;
		}
		
		public void setBezeichnung(String bezeichnung) {
			this.bezeichnung = bezeichnung;
		}

		public Bearbeitungsbogen() {
		}
		
		/**
		 * Creates a fresh element and delegates, so both overloads produce the same child layout.
		 */
		public Element addInDom() {
			Element bbElement = new Element("bearbeitungsbogen");
			return addInDom(bbElement);
		}

		/**
		 * Appends children to the element it is given, so a caller can pass an element that
		 * already has content; setId(null) makes id.toString() throw NullPointerException.
		 */
		public Element addInDom(Element bbElement) {
			// Felder schreiben
			bbElement.addContent(new Element("id").setText(id.toString()));
			bbElement.addContent(new Element("bezeichnung").setText(bezeichnung));
			return bbElement;
		}
	}
	
	// Klasse, die einen Abschnitt des Bearbeitungsbogens darstellt =======================
	public class Abschnitt {
		
		private String id;
		private String bezeichnung;
		private String info;
		private boolean visible;
		private String beschreibung;
		
		public Abschnitt() {
			Init();
		}
		
		/**
		 * Public, so it can also reset an existing instance to the same defaults the constructor
		 * sets.
		 */
		public void Init() {
			id = "";
			bezeichnung = "";
			info = "";
			visible = false;
			beschreibung = "";
		}
		
		public String getId() {
			return id;
		}
		
		public void setId(String id) {
			this.id = id;
		}
		
		public String getBezeichnung() {
			return bezeichnung;
		}
		
		public void setBezeichnung(String bezeichnung) {
			this.bezeichnung = bezeichnung;
		}
		
		public String getBeschreibung() {
			return beschreibung;
		}

		public void setBeschreibung(String beschreibung) {
			this.beschreibung = beschreibung;
		}

		public String getInfo() {
			return info;
		}
		
		public void setInfo(String info) {
			this.info = info;
		}
		
		public boolean getVisible() {
			return visible;
		}
		
		public void setVisible(boolean vis) {
			visible = vis;
		}
		
		public Element addInDom() {
			Element absElement = new Element("abschnitt");
			return addInDom(absElement);
		}

		/**
		 * Writes id, bezeichnung, beschreibung and info but not visible, so visibility never
		 * reaches the DOM.
		 */
		public Element addInDom(Element absElement) {
			// Felder schreiben
			absElement.addContent(new Element("id").setText(id.toString()));
			absElement.addContent(new Element("bezeichnung").setText(bezeichnung));
			absElement.addContent(new Element("beschreibung").setText(beschreibung));
			absElement.addContent(new Element("info").setText(info));
			return absElement;
		}
	}
	
	// Gibt eine Liste von Items (also den Inhalt des Abschnitts) eines Bearbeitungsbogens zurueck 
	// =======================================================================
	public List<FieldItem> getFieldItems(Bearbeitungsbogen bearbeitungsbogen, Abschnitt abschnitt, DBMain dbmain, ProBaugPreferencesNg pr, ProBaugVorgangNg vorgang) throws Exception {

		log.debug("start getFieldItems");
		List<FieldItem> ret = new ArrayList<FieldItem>();
		String sqlstr = "SELECT * FROM PBPBearbeitungsbogenQuestion WHERE BearbeitungsbogenSection_Key1 = "
		  + ("'") + abschnitt.id + ("'")
		  + " ORDER BY OrderId";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		try {
		ResultSet rs = stmt.executeQuery(sqlstr);
		while (rs.next()) {
			FieldItem item = new FieldItem();
			// Each item keeps the form and section ids; leseFreieChronologienummer later reads the
			// section id back from the item.
			item.setBogen(bearbeitungsbogen.id);
			item.setAbschnitt(abschnitt.id);
			item.setId(Helper.getStringValue(rs, "Id"));
			item.setBezeichnung(Helper.getStringValue(rs, "Caption"));
			item.setInfotext(Helper.getStringValue(rs, "Info"));
			item.setTyp(Helper.getStringValue(rs, "Type"));
			item.setMax(Helper.getDoubleValue(rs, "MaxValue"));
			item.setMin(Helper.getDoubleValue(rs, "MinValue"));
			// Always empty here; only a caller's setter can change it.
			item.setSonderfunktion("");
			item.setPflichtfeld(Helper.getBooleanValue(rs, "IsPflichtfeld"));
			// The question Id is the key into the combo table, so every item runs this lookup;
			// questions with no combo rows end up with an empty string.
			item.setCombovalue(Helper.getStringValue(rs, "Id"), dbmain);
			item.setPosition(Helper.getLongValue(rs, "OrderId"));
			item.setInnavi(Helper.getBooleanValue(rs, "IsVisibleInSection"));
			// Must come after setId and setTyp, because getCurrentValue filters by the item's id
			// and branches on its typ.
			item.setValue(item.getCurrentValue(bearbeitungsbogen, abschnitt, item, dbmain, pr, vorgang));
			ret.add(item);
			log.debug("Zeile gefunden und hinzugefügt");
		}
		} finally {
			dbmain.releaseStatement(stmt);
		}
		log.debug("end getFieldItems");
		return ret;
	}
	
	// Konvertiertfunktion
	// ===================
	public static eItemTyp ConvertType(String Type) {
		try {
			if (Type.compareTo("") == 0) {
				return eItemTyp.eText;
			} else if (Type.compareTo("Text") == 0) {
				return eItemTyp.eText;
				} else if (Type.compareTo("Zahl") == 0) {
				return eItemTyp.eZahl;
				} else if (Type.compareTo("Nachkommazahl") == 0) {
					return eItemTyp.eNachKomma;
					} else if (Type.compareTo("Auswahlfeld") == 0) {
						return eItemTyp.eCombo;
						} else if (Type.compareTo("JaNein") == 0) {
							return eItemTyp.eJaNein;
							} else if (Type.compareTo("Checkbox") == 0) {
								return eItemTyp.eCheck;
								} else if (Type.compareTo("Datum") == 0) {
									return eItemTyp.eDatum;
									} else if (Type.compareTo("Kommentar") == 0) {
										return eItemTyp.eKommentar;
										} else {
											return null;
										}
		} catch (Exception e) {
			log.debug("ConvertType: Zeilen-Typ konnte nicht zu ItemType konvertiert werden! " + e.toString());
			return null;
		}
	}
	
	// Klasse, die einen Wert des Combo Items darstellt ==========
	public class ComboValue {
		private String comboId;
		private String comboValue;
		
		public String getComboId() {
			return comboId;
		}

		public void setComboId(String comboId) {
			this.comboId = comboId;
		}

		public String getComboValue() {
			return comboValue;
		}

		public void setComboValue(String comboValue) {
			this.comboValue = comboValue;
		}
		
	}
	
	// Klasse, die ein Item des Abschnitts darstellt ==========================
	public class FieldItem {
		
		private String bogen = "";
		private String abschnitt;
		private String id = "";
		private String bezeichnung;
		private String value;
		private String typ;
		private String infotext;
		private Double max;
		private Double min;
		private String sonderfunktion;
		private Boolean pflichtfeld;
		private String combovalue;
		private Long position;
		private Boolean innavi;
		
		/**
		 * Neither getFieldItems nor addInDom touches this field; only its setter changes it.
		 */
		private Long abfrageart;
		
		/**
		 * typ and combovalue start as null and every other field has a non-null default; addInDom
		 * calls typ.toString(), so typ must be set before serialising.
		 */
		public FieldItem()
        	    {
			abschnitt = "";
			bezeichnung = "";
			value = "";
			typ = null;
			infotext = "";
			max = 0.0;
			min = 0.0;
			sonderfunktion = "";
			pflichtfeld = false;
			combovalue = null;
			position = 0l;
			innavi = false;
			abfrageart = 0l;
	    	    }
		
		public String getBogen() {
			return bogen;
		}

		public void setBogen(String value) {
			bogen = value;
		}

		public String getAbschnitt() {
			return abschnitt;
		}

		public void setAbschnitt(String abschnitt) {
			this.abschnitt = abschnitt;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getBezeichnung() {
			return bezeichnung;
		}

		public void setBezeichnung(String bezeichnung) {
			this.bezeichnung = bezeichnung;
		}
		
		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getTyp() {
			return typ;
		}

		public void setTyp(String typ) {
			this.typ = typ;
		}

		public String getInfotext() {
			return infotext;
		}

		public void setInfotext(String infotext) {
			this.infotext = infotext;
		}

		public Double getMax() {
			return max;
		}

		public void setMax(Double max) {
			this.max = max;
		}

		public Double getMin() {
			return min;
		}

		public void setMin(Double min) {
			this.min = min;
		}

		public String getSonderfunktion() {
			return sonderfunktion;
		}

		public void setSonderfunktion(String sonderfunktion) {
			this.sonderfunktion = sonderfunktion;
		}

		public Boolean getPflichtfeld() {
			return pflichtfeld;
		}

		public void setPflichtfeld(Boolean pflichtfeld) {
			this.pflichtfeld = pflichtfeld;
		}

		public String getCombovalue() {
			return combovalue;
		}

		/**
		 * Despite the parameter name, the id is the question id. All combo Value entries for that
		 * question are joined with CRLF, so rows "A" and "B" give "A\r\nB", in whatever order the
		 * database returns them. A separator is added only once ret is non-empty, so leading empty
		 * values vanish: "" then "B" gives "B". On a query error the message is logged and
		 * combovalue becomes whatever was collected so far.
		 */
		public void setCombovalue(String combovalue_id, DBMain dbmain) {
			log.debug("start setCombovalue");
			String ret = "";
			// SQL-Statement
			String sqlstr = "SELECT BearbeitungsbogenQuest_Key1, Value"; 
			sqlstr += " FROM PBPBearbeitungsbogenComboItems";
			sqlstr += " WHERE BearbeitungsbogenQuest_Key1 = '";
			sqlstr += combovalue_id;
			sqlstr += "'";
			
			log.debug(sqlstr);
			// Character auf '\r\n' setzen
			char   CR = (char) 0x0D;
			char   LF = (char) 0x0A;
			String CRLF = "\r\n";  
			
			Statement stmt = null;
			try {
				stmt = dbmain.getActiveStatement();
				ResultSet rs = stmt.executeQuery(sqlstr);
				while(rs.next()) {
					if (ret.compareTo("") != 0) {
						ret += "\r\n";
					}
					ret += Helper.getStringValue(rs, "Value");
					log.debug("ComboValue: " + Helper.getStringValue(rs, "Value"));
				}
			} catch(Exception e) {
				log.error(e.toString());
				log.error("Auswahlfelder konnten nicht ausgelesen werden!");
			} finally {
				if (stmt != null) {
					dbmain.releaseStatement(stmt);
				}
			}
			combovalue = ret;
			log.debug("end setCombovalue");
		}

		public Long getPosition() {
			return position;
		}

		public void setPosition(Long position) {
			this.position = position;
		}
		
		public Boolean getInnavi() {
			return innavi;
		}

		public void setInnavi(Boolean innavi) {
			this.innavi = innavi;
		}
		
		public Long getAbfrageart() {
			return abfrageart;
		}

		public void setAbfrageart(Long value) {
			this.abfrageart = value;
		}
		
		// Liest den aktuellen Wert des Aktenvorgangs ein =====================================
		// ===============================
		public String getCurrentValue(Bearbeitungsbogen bearbeitungsbogen, Abschnitt abschnitt, FieldItem field, DBMain dbmain, ProBaugPreferencesNg pr, ProBaugVorgangNg vorgang) throws Exception {
			log.debug("start getCurrentValue");
			String sqlstr = "";
			String ret = "";
		    sqlstr = "SELECT value"
		      + " FROM PBSVorgangBearbeitungsbogen"
		      + " WHERE zeile_id = " + ("'") + field.id + ("'")
		      + " AND Vorgang_Key1 = " + ("'") + vorgang.getVorgangId() + ("'");
		    log.debug(sqlstr);
		    Statement stmt = dbmain.getActiveStatement();
		    try {
		    ResultSet rs = stmt.executeQuery(sqlstr);
		    if (rs.next()) {
		    	// The type branches run only for non-blank values, so a null typ causes
		    	// NullPointerException only when an answer exists.
		    	if (Helper.getStringValue(rs, "Value").trim().compareTo("") != 0) {
		    		if (field.getTyp().compareTo("Datum") == 0) {
		    			try {
		    				DateFormat dfmt = new SimpleDateFormat("dd.MM.yyyy");
		    				Date datum = dfmt.parse(Helper.getStringValue(rs, "Value").trim());
		    				ret = dfmt.format(datum);
		    			} catch (Exception e) {
		    				log.debug("getCurrentValue " + e.toString());
		    				ret = "- - - -";
		    			}
		    		} else if (field.getTyp().compareTo("Zahl") == 0) {
		    			try {
		    				ret = Helper.getStringValue(rs, "Value").trim();
		    			} catch (Exception e) {
		    				log.debug("getCurrentValue " + e.toString());
		    				ret = "- - - -";
		    			}
		    		} else if (field.getTyp().compareTo("Nachkommazahl") == 0) {
		    			try {
		    				ret = Helper.getStringValue(rs, "Value").trim();
		    			} catch (Exception e) {
		    				log.debug("getCurrentValue " + e.toString());
		    				ret = "- - - -";
		    			}
		    		} else if (field.getTyp().compareTo("Auswahlfeld") == 0) {
		    			try {
		    				ret = Helper.getStringValue(rs, "Value").trim();
		    			} catch (Exception e) {
		    				log.debug("getCurrentValue " + e.toString());
		    				ret = "- - - -";
		    			}
		    		} else if (field.getTyp().compareTo("JaNein") == 0) {
		    			try {
		    				// A true result gives "Ja" and anything else "Nein"; the helper may be
		    				// called twice on the same column.
		    				if (Helper.getBooleanValueFromTrueFalse(rs, "Value")) {
		    					ret = "Ja";
		    				} else if (!Helper.getBooleanValueFromTrueFalse(rs, "Value")) {
		    					ret = "Nein";
		    				} else {
		    					ret = "Nein";
		    				}
		    			} catch (Exception e) {
		    				log.debug("getCurrentValue " + e.toString());
		    				ret = "- - - -";
		    			}
		    		} else if (field.getTyp().compareTo("CheckBox") == 0) {
		    			try {
		    				if (Helper.getBooleanValueFromTrueFalse(rs, "Value")) {
		    					ret = "Ja";
		    				} else if (!Helper.getBooleanValueFromTrueFalse(rs, "Value")) {
		    					ret = "Nein";
		    				} else {
		    					ret = "Nein";
		    				}
		    			} catch (Exception e) {
		    				log.debug("getCurrentValue " + e.toString());
		    				ret = "- - - -";
		    			}
		    		} else if (field.getTyp().compareTo("Text") == 0) {
		    			try {
		    				ret = Helper.getStringValue(rs, "Value").trim();
		    			} catch (Exception e) {
		    				log.debug("getCurrentValue " + e.toString());
		    				ret = "- - - -";
		    			}
		    		}
		    	}
		    } else {
		     // Etwas, das man nicht belegen kann (z.B. Kommentartext)
		      if(field.getTyp().compareTo("Kommentar") == 0) { 
		    	  // With no stored row, Kommentar items get the HTML non-breaking-space entity as
		    	  // literal text, which XML output escapes at its ampersand; every other type
		    	  // stays "".
		    	  try {
		    		  ret = "&nbsp;";
		    	  } catch (Exception e) {
		    		  log.debug("getCurrentValue " + e.toString());
		    		  ret = "- - - -";
		    	  }
		       }
		    }
		    } finally {
				dbmain.releaseStatement(stmt);
		    }
			log.debug("end getCurrentValue");
			return(ret);
		}

		public Element addInDom() throws Exception {
			Element itmElement = new Element("item");
			return addInDom(itmElement);
		}

		/**
		 * Children are written in a fixed order. max, min, pflichtfeld, position and innavi are
		 * turned into text with toString, so none may be null. bogen, abschnitt and abfrageart are
		 * not written.
		 */
		public Element addInDom(Element itmElement) throws Exception {
			// Felder schreiben
			itmElement.addContent(new Element("id").setText(id.toString()));
			itmElement.addContent(new Element("bezeichnung").setText(bezeichnung));
			itmElement.addContent(new Element("infotext").setText(infotext));
			itmElement.addContent(new Element("typ").setText(typ.toString()));
			itmElement.addContent(new Element("max").setText(max.toString()));
			itmElement.addContent(new Element("min").setText(min.toString()));
			itmElement.addContent(new Element("sonderfunktion").setText(sonderfunktion));
			itmElement.addContent(new Element("pflichtfeld").setText(pflichtfeld.toString()));
			itmElement.addContent(new Element("combovalue").setText(combovalue));
			itmElement.addContent(new Element("position").setText(position.toString()));
			itmElement.addContent(new Element("innavi").setText(innavi.toString()));
			itmElement.addContent(new Element("value").setText(value));
			return itmElement;
		}
	}
	
	/**
	 * FieldItem is an inner class, so outside code needs an instance of the enclosing class to
	 * create one; this method supplies it.
	 */
	public FieldItem FieldItemfactory() {
		return new FieldItem();
	}
	
	// Konstruktor
	public ProBaugBearbeitungsbogenNg(DBMain dbmain, ProBaugPreferencesNg pr, ProBaugVorgangNg vorgang) throws Exception {
		this.dbmain = dbmain;
		this.pr = pr;
		this.probaughelper = new ProBaugHelperNg(this.dbmain, this.pr);
		this.vorgang = vorgang;
		Init();
	}
	
	// Init-Routine
	private void Init() throws Exception {
		bearbeitungsbogen = new Bearbeitungsbogen();
		String bb_schluessel = probaughelper.leseIdAusKennziffernsteuerung(vorgang, ProBaugHelperNg.eParameterTyp.eBearbeitungsbogen);
		if (!(bb_schluessel.equals("0")) && (bb_schluessel.compareTo("") != 0)) {
			String sqlstr = "SELECT Id, Caption FROM PBPBearbeitungsbogen WHERE Id = ";
			sqlstr += ProBaugHelperNg.GuidToRaw(bb_schluessel, pr);
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next()) {
				bearbeitungsbogen.setId(Helper.getStringValue(rs, "Id"));
				bearbeitungsbogen.setBezeichnung(Helper.getStringValue(rs, "Caption"));
			}
			dbmain.releaseStatement(stmt);
		}
	}
	
	// Gibt den Bearbeitungsbogen zurück (Id und Bezeichnung aus der Datenbank) =====================================
	// =====================
	public Bearbeitungsbogen getBearbeitungsbogen() throws Exception {
		return bearbeitungsbogen;
	}
	
	// Gibt eine Liste von Abschnitten des Bearbeitungsbogens zurueck =======================================
	// =====================
	public List<Abschnitt> getAbschnitte() throws Exception {
		log.debug("start: getAbschnitte");
		List<Abschnitt> ret = new ArrayList<Abschnitt>();
		String sqlstr = "SELECT A.Id,A.OrderId,A.Caption,A.Info,A.IsVisible ";
		sqlstr += " FROM PBPBearbeitungsbogenSection A INNER JOIN PBPBearbeitungsbogenSectionOnl B";
		sqlstr += " ON A.ID = B.BearbeitungsbogenSection_Key1";
		sqlstr += " AND A.Bearbeitungsbogen_Key1= '";
		sqlstr += bearbeitungsbogen.getId();
		sqlstr += "'";
		sqlstr += " AND B.IsRead = 1";
		sqlstr += " AND B.BearbeitungsbogenSection_Key1 IS NOT NULL";
		sqlstr += " ORDER BY A.OrderId";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		while (rs.next()) {
			Abschnitt abschnitt = new Abschnitt();
			abschnitt.id = Helper.getStringValue(rs, "Id");
			abschnitt.bezeichnung = Helper.getStringValue(rs, "Caption");
			abschnitt.info = Helper.getStringValue(rs, "Info");
			abschnitt.visible = Helper.getStringValue(rs, "IsVisible").compareTo("1") == 0;
			log.debug("fügt den Abschnitt " + abschnitt.bezeichnung + " hinzu");
			ret.add(abschnitt);
		}
		dbmain.releaseStatement(stmt);
		log.debug("end: getAbschnitte");
		return ret;
	}
	
	// Gibt eine Liste von Abschnitten des Bearbeitungsbogens zurueck, bezogen auf einen Benutzer
	// ================================================================================
	public List<Abschnitt> getAbschnitteZuBenutzer(String benutzer) throws Exception {
		List<Abschnitt> ret = new ArrayList<Abschnitt>();
		// SQL-String 
		String sqlstr = "SELECT distinct A.BearbeitungsbogenSection_Key1";
		sqlstr += " FROM PBPBearbeitungsbogenSectionOnl A";
		sqlstr += " INNER JOIN PBPBearbeitungsbogenSection B";
		sqlstr += " ON B.Id = A.BearbeitungsbogenSection_Key1";
		sqlstr += " AND A.Amt_id IN (";
		sqlstr += benutzer;
		sqlstr += ")";
		sqlstr += " AND A.IsWrite = 1";
		sqlstr += " AND A.BearbeitungsbogenSection_Key1 IS NOT NULL";
		sqlstr += " AND B.Bearbeitungsbogen_Key1 = '";
		sqlstr += bearbeitungsbogen.getId();
		sqlstr += "'";
		log.debug(sqlstr);
		// Werte auslesen
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		// Ergebnis durchgehen
		while (rs.next()) {
			Abschnitt abschnitt = getAbschnittById(Helper.getStringValue(rs, 1), dbmain, pr, vorgang);
			ret.add(abschnitt);
		}
		dbmain.releaseStatement(stmt);
		return ret;
	}
	
	// Gibt den Abschnitt anhand der ID zurueck 
	// ====================================================
	public Abschnitt getAbschnittById(String id, DBMain dbmain, ProBaugPreferences pr, ProBaugVorgangNg proBaugVorgangNg) throws Exception {
		Abschnitt abschnitt = new Abschnitt();
		String sqlstr = "SELECT Id,OrderId,Caption,Info,IsVisible from PBPBearbeitungsbogenSection WHERE Id = "
		  + ("'") + id.toString() + ("'")
		  + " ORDER BY OrderId";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			abschnitt.setId(Helper.getStringValue(rs, "Id"));
			abschnitt.setBezeichnung(Helper.getStringValue(rs, "Caption"));
			abschnitt.setInfo(Helper.getStringValue(rs, "Info"));
			abschnitt.setVisible(Helper.getStringValue(rs, "IsVisible").compareTo("1") == 0);
		}
		dbmain.releaseStatement(stmt);
		return abschnitt;
	}
	
	/**
	 * Returns the highest FELD12 for this Vorgang (year, Og, Az), form, section and question plus
	 * one, for example 7 becomes 8; the result is 1 when the query returns no row. Only FELD2 is
	 * quoted in the query, and every other key is inserted as raw text.
	 */
	public Long leseFreieChronologienummer(FieldItem fielditem) throws Exception {
		
		Long ret = 1l;
		String sqlstr = "SELECT MAX(FELD12) FROM BGBM1 WHERE FELD1 = " + vorgang.getJahr().toString()
			+ " " + "  AND FELD2 = '" + vorgang.getOg() + "' " + "  AND FELD3 = " + vorgang.getAz().toString() 
			+ " AND FELD4 = " + bearbeitungsbogen.getId().toString()
			+ " AND FELD11= " + fielditem.getAbschnitt().toString()
			+ " AND FELD5 = " + fielditem.getId().toString();
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next()) {
			ret = Helper.getLongValue(rs, 1) + 1;
		}
		dbmain.releaseStatement(stmt);
		return (ret);
	}
	
	// Schreibt Items in die Datenbank ====================================
	// =================================
	public void saveFieldItems(List<FieldItem> items) throws Exception {
		
		String value = null;
		String sqlstr = null;
		DateFormat dfmt = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		// Gibt es Items?
		if (items.size() > 0) {
			// Items durchgehen
			for (FieldItem item : items) {
				// Only the exact string "true" becomes "True"; anything else, including "Ja" or an
				// empty string, is stored as "False".
				if ((item.getTyp().compareTo("JaNein") == 0) || (item.getTyp().compareTo("CheckBox") == 0)) {						
					if (item.getValue().compareTo("true") == 0) {
						value = "True";
					} else {
						value = "False";
					}
				} else {
					value = item.getValue();
				}
				// Persistent speichern
				// Transaktion starten
			    dbmain.getActiveConnection().setAutoCommit(false);
				// DELETE
				sqlstr = "DELETE FROM PBSVorgangBearbeitungsbogen WHERE Vorgang_Key1 = ? AND " +
					"Zeile_Id = ?";
				// Removing any earlier answer first means the insert leaves exactly one row per
				// Vorgang and question.
				try {
					log.debug(sqlstr);
					PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
					try {
						pstmt.setString(1, String.valueOf(vorgang.getVorgangId()));
						pstmt.setString(2, String.valueOf(item.getId()));
						pstmt.execute();
					} finally {
						pstmt.close();
					}
				} catch (Exception e) {
					log.error(sqlstr);
					log.error(e.toString());
					dbmain.getActiveConnection().rollback();
					throw new Exception("Bearbeitungsbogen konnte nicht gespeichert werden!");
				}
				// INSERT in PBSVorgangBearbeitungsbogen
				String neueId = ProBaugHelperNg.createUUID().toString();
				if (pr.isUseHexToRaw() == true) {
					neueId = "HEXTORAW('" + neueId.replace("-", "") + "')";
				} else {
					neueId = "'" + neueId + "'";
				}
				// LfdNr is always 1, and ErfasstAm is bound as text in the form dd.MM.yyyy
				// HH:mm:ss, so the database must convert that string itself.
				sqlstr = "INSERT INTO PBSVorgangBearbeitungsbogen " +
				  "(Id,LfdNr,Value,ErfasstAm,Vorgang_Key1,Zeile_Id,Mandant_id) VALUES(" +
				  neueId + "," +
				  "1," +
                  "?," + 
                  "?," +
                  "?," +
                  "?," + 
                  "?" +
                  ")";				
				try {
					log.debug(sqlstr);
					PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement(sqlstr);
					try {
						pstmt.setString(1, String.valueOf(value));
						pstmt.setString(2, dfmt.format(new Date()));
						pstmt.setString(3, String.valueOf(vorgang.getVorgangId()));
						pstmt.setString(4, String.valueOf(item.getId()));
						pstmt.setString(5, String.valueOf(pr.getMantantID()));
						pstmt.execute();
					} finally {
						pstmt.close();
					}
				} catch (Exception e) {
					log.error(sqlstr);
					log.error(e.toString());
					dbmain.getActiveConnection().rollback();
					throw new Exception("Bearbeitungsbogen konnte nicht gespeichert werden!");
				}
				// Transaktion committen
				dbmain.getActiveConnection().commit();
				dbmain.getActiveConnection().setAutoCommit(false);
			}
		}
	}
	
	
}
