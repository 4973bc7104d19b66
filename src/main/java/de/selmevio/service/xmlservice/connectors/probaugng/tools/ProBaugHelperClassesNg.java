/*
 * Plain data holders for a ProBaug connector. Each nested class carries the fields of one record
 * behind getters and setters: a street assignment of a vorgang, status lists, flags for additional
 * information, result types, table rows, files, offices and code numbers. Every nested class is an
 * inner (non-static) class, so an instance can only be created through an instance of the outer
 * class, and the factory methods return such instances, as in `new
 * ProBaugHelperClassesNg().Filefactory()`. The holders share no state and check no values.
 * Whatever a setter receives, including null, comes back unchanged from the getter, except in
 * Vorgangstatus, whose setters append.
 */
package de.selmevio.service.xmlservice.connectors.probaugng.tools;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class ProBaugHelperClassesNg {
	
	/**
	 * Street and house-number link of a vorgang, identified by the key fields below; implementing
	 * Cloneable is what keeps super.clone() in clone() from throwing.
	 */
	public class VorgangStrasse implements Cloneable {
		private String id;
		private String vorgang_key1;
		private String bauort_key1;
		private String ortsteil_key1;
		private String mandant_key1;
		private String strasse_key1;
		private String hnr;
		/**
		 * orderId is a primitive int, so an unset value reads as 0 rather than null, unlike the
		 * String fields.
		 */
		private int orderId;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		
		public String getVorgangKey1() {
			return vorgang_key1;
		}
		public void setVorgangKey1(String vorgang_key1) {
			this.vorgang_key1 = vorgang_key1;
		}
		
		public String getBauortKey1() {
			return bauort_key1;
		}
		public void setBauortKey1(String bauort_key1) {
			this.bauort_key1 = bauort_key1;
		}
		
		public String getOrtsteilKey1() {
			return ortsteil_key1;
		}
		public void setOrtsteilKey1(String ortsteil_key1) {
			this.ortsteil_key1 = ortsteil_key1;
		}
		
		public String getStrasseKey1() {
			return strasse_key1;
		}
		public void setStrasseKey1(String strasse_key1) {
			this.strasse_key1 = strasse_key1;
		}
		
		public String getMandantKey1() {
			return mandant_key1;
		}
		public void setMandantKey1(String mandant_key1) {
			this.mandant_key1 = mandant_key1;
		}
		
		public String getHausnummer() {
			return hnr;
		}
		public void setHausnummer(String hnr) {
			this.hnr = hnr;
		}
		
		public int getOrderId() {
			return orderId;
		}
		public void setOrderId(int orderId) {
			this.orderId = orderId;
		}
		
		@Override
		public VorgangStrasse clone() throws CloneNotSupportedException {
			return (VorgangStrasse)super.clone();
		}
	}
	
	/**
	 * Status history held as three parallel lists; the entries at index i in status, datum and nr
	 * belong together only if callers call each set method once per entry and in the same order.
	 */
	public class Vorgangstatus{
		// Vorgang-Status
		@SuppressWarnings("serial")
		private ArrayList<String> status 		= new ArrayList<String>();
		@SuppressWarnings("serial")
		private ArrayList<String> datum 		= new ArrayList<String>();
		private ArrayList<String> nr			= new ArrayList<String>();
		
		
		/**
		 * Returns the live list, not a copy, so changes the caller makes to it show up in this
		 * object.
		 */
		public ArrayList<String> getStatus() {
			return status;
		}
		/**
		 * Appends instead of replacing: calling setStatus("A") then setStatus("B") leaves status
		 * as [A, B]. setDatum and setNr behave the same way.
		 */
		public void setStatus(String status) {
			this.status.add(status);
		}
		
		public ArrayList<String> getDatum() {
			return datum;
		}
		public void setDatum(String datum) {
			this.datum.add(datum);
		}
		
		public ArrayList<String> getNr() {
			return nr;
		}
		public void setNr(String nr) {
			this.nr.add(nr);
		}
	}
	
	@SuppressWarnings("unused")
	public Vorgangstatus Vorgangstatusfactory(){
		return new Vorgangstatus();
	}
	
	/**
	 * Flags that choose which additional information blocks are wanted. Every flag starts false,
	 * and because they are Boolean wrappers a setter can store null, which a caller unboxing the
	 * getter result would fail on.
	 */
	public class Zusatzinfos{
		private Boolean chronologie 		= false;
		private Boolean fehlendeunterlagen 	= false;
		private Boolean beteiligungen 		= false;
		private Boolean bearbeitungsbogen 	= false;
		private Boolean checkliste 			= false;
		private Boolean verfahrensstand 	= false;
		private Boolean beteiligungsbogen 	= false;
		private Boolean bescheinigungen 	= false;
		private Boolean mediencenter 		= false;
		private Boolean statistischeangaben = false;
		private Boolean beteiligungsdaten 	= false;
		private Boolean fristen				= false;
		private Boolean dokumentvorlagen	= false;
		private Boolean bescheidvorlagen	= false;
		private Boolean aenderungsmitteilung= false;
		private Boolean buchungsinfos		= false;
		private Boolean bescheide			= false;
		
		/**
		 * Turns on every flag except dokumentvorlagen, bescheidvorlagen and aenderungsmitteilung,
		 * which it sets to false. After setAll those three are false even if they were true
		 * before, so they must be set individually afterwards when wanted.
		 */
		public void setAll(){
			chronologie 		= true;
			fehlendeunterlagen	= true;
			beteiligungen 		= true;
			bearbeitungsbogen 	= true;
			verfahrensstand 	= true;
			beteiligungsbogen 	= true;
			bescheinigungen 	= true;
			mediencenter 		= true;
			statistischeangaben = true;
			beteiligungsdaten 	= true;
			fristen				= true;
			dokumentvorlagen	= false;
			bescheidvorlagen	= false;
			aenderungsmitteilung= false;
			buchungsinfos		= true;
			checkliste			= true;
			bescheide			= true;
		}
		
		public Boolean getBescheidvorlagen(){
			return bescheidvorlagen;
		}
		
		public void setBescheidvorlagen(Boolean bescheidvorlagen){
			this.bescheidvorlagen 	= bescheidvorlagen;
		}
		
		public Boolean getDokumentvorlagen(){
			return dokumentvorlagen;
		}
		
		public void setDokumentvorlagen(Boolean dokumentvorlagen){
			this.dokumentvorlagen 	= dokumentvorlagen;
		}
		
		public Boolean getFristen(){
			return fristen;
		}
		
		public void setFristen(Boolean fristen){
			this.fristen 	= fristen;
		}
		
		public Boolean getChronologie(){
			return chronologie;
		}
		
		public void setChronologie(Boolean chronologie){
			this.chronologie 	= chronologie;
		}
		
		public Boolean getFehlendeunterlagen(){
			return fehlendeunterlagen;
		}
		
		public void setFehlendeunterlagen(Boolean fehlendeunterlagen){
			this.fehlendeunterlagen 	= fehlendeunterlagen;
		}
		
		public Boolean getBeteiligungen(){
			return beteiligungen;
		}
		
		public void setBeteiligungen(Boolean beteiligungen){
			this.beteiligungen 	= beteiligungen;
		}
		
		public Boolean getBearbeitungsbogen(){
			return bearbeitungsbogen;
		}
		
		public void setBearbeitungsbogen(Boolean bearbeitungsbogen){
			this.bearbeitungsbogen 	= bearbeitungsbogen;
		}
		
		public Boolean getCheckliste(){
			return checkliste;
		}
		
		public void setCheckliste(Boolean checkliste){
			this.checkliste 	= checkliste;
		}
		
		public Boolean getVerfahrensstand(){
			return verfahrensstand;
		}
		
		public void setVerfahrensstand(Boolean verfahrensstand){
			this.verfahrensstand 	= verfahrensstand;
		}
		
		public Boolean getBeteiligungsbogen(){
			return beteiligungsbogen;
		}
		
		public void setBeteiligungsbogen(Boolean beteiligungsbogen){
			this.beteiligungsbogen 	= beteiligungsbogen;
		}
		
		public Boolean getBescheinigungen(){
			return bescheinigungen;
		}
		
		public void setBescheinigungen(Boolean bescheinigungen){
			this.bescheinigungen 	= bescheinigungen;
		}
		
		public Boolean getMediencenter(){
			return mediencenter;
		}
		
		public void setMediencenter(Boolean mediencenter){
			this.mediencenter 	= mediencenter;
		}
		
		public Boolean getBescheide(){
			return bescheide;
		}

		public void setBescheide(Boolean bescheide) {
			this.bescheide = bescheide;
		}

		public Boolean getStatistischeangaben(){
			return statistischeangaben;
		}

		public void setStatistischeangaben(Boolean statistischeangaben) {
			this.statistischeangaben = statistischeangaben;
		}

		public Boolean getBeteiligungsdaten() {
			return beteiligungsdaten;
		}

		public void setBeteiligungsdaten(Boolean beteiligungsdaten) {
			this.beteiligungsdaten = beteiligungsdaten;
		}

		public Boolean getAenderungsmitteilung() {
			return aenderungsmitteilung;
		}

		public void setAenderungsmitteilung(Boolean aenderungsmitteilung) {
			this.aenderungsmitteilung = aenderungsmitteilung;
		}

		public Boolean getBuchungsinfos() {
			return buchungsinfos;
		}

		public void setBuchungsinfos(Boolean buchungsinfos) {
			this.buchungsinfos = buchungsinfos;
		}
	}

	@SuppressWarnings("unused")
	public Zusatzinfos Zusatzinfosfactory(){
		return new Zusatzinfos();
	}
	
	
	public class Ergebnisart{
		private String Art_Id;
		private String kuerzel;
		private String bezeichnung;
		/**
		 * konzentrationswirkung has no initial value, so it is null until set, unlike the false
		 * defaults in Zusatzinfos.
		 */
		private Boolean konzentrationswirkung;
		
		public String getArtId(){
			return Art_Id;
		}
		
		public void setArtId(String Art_Id){
			this.Art_Id = Art_Id;
		}
		
		public String getKuerzel(){
			return kuerzel;
		}
		
		public void setKuerzel(String kuerzel){
			this.kuerzel = kuerzel;
		}
		
		public String getBezeichnung(){
			return bezeichnung;
		}
		
		public void setBezeichnung(String bezeichnung){
			this.bezeichnung = bezeichnung;
		}

		public Boolean getKonzentrationswirkung() {
			return konzentrationswirkung;
		}

		public void setKonzentrationswirkung(Boolean konzentrationswirkung) {
			this.konzentrationswirkung = konzentrationswirkung;
		}
	}
	
	@SuppressWarnings("unused")
	public Ergebnisart Ergebnisartfactory(){
		return new Ergebnisart();
	}
	
	
	/**
	 * One row of the verfahrensstand listing; it has the same fields as Statistischeangabenzeile
	 * but is a separate type, so the two cannot be used in place of each other.
	 */
	public class Verfahrensstandzeile{
		private String zeilen_id;
		private String bezeichnung;
		private String type;
		/**
		 * isOnline is a Boolean wrapper without a default, so it stays null until set.
		 */
		private Boolean isOnline;
		
		public  String getZeilenId(){
			return zeilen_id;
		}
		
		public void setZeilenId(String zeilen_id){
			this.zeilen_id = zeilen_id;
		}
		
		public String getBezeichnung(){
			return bezeichnung;
		}
		
		public void setBezeichnung(String bezeichnung){
			this.bezeichnung = bezeichnung;
		}
		
		public String getType(){
			return type;
		}
		
		public void setType(String type){
			this.type = type;
		}
		
		public Boolean getIsOnline() {
			return isOnline;
		}
		
		public void setIsOnline(Boolean isOnline) {
			this.isOnline = isOnline;
		}
	}
	
	@SuppressWarnings("unused")
	public Verfahrensstandzeile Verfahrensstandzeilefactory(){
		return new Verfahrensstandzeile();
	}
	
	
	/**
	 * Row of the statistische angaben listing, shaped like Verfahrensstandzeile.
	 */
	public class Statistischeangabenzeile{
		private String zeilen_id;
		private String bezeichnung;
		private String type;
		private Boolean isOnline;
		
		public  String getZeilenId(){
			return zeilen_id;
		}
		
		public void setZeilenId(String zeilen_id){
			this.zeilen_id = zeilen_id;
		}
		
		public String getBezeichnung(){
			return bezeichnung;
		}
		
		public void setBezeichnung(String bezeichnung){
			this.bezeichnung = bezeichnung;
		}
		
		public String getType(){
			return type;
		}
		
		public void setType(String type){
			this.type = type;
		}
		
		public Boolean getIsOnline() {
			return isOnline;
		}
		
		public void setIsOnline(Boolean isOnline) {
			this.isOnline = isOnline;
		}
	}
	
	@SuppressWarnings("unused")
	public Statistischeangabenzeile Statistischeangabenzeilefactory(){
		return new Statistischeangabenzeile();
	}
	
	
	/**
	 * Document record whose content is a String. ProBaugTextvearbeitungNg fills it with a GUID as
	 * id, a name ending in .doc or .pdf, and Base64 text. The name clashes with java.io.File
	 * wherever that is imported, so such code refers to it as ProBaugHelperClassesNg.File.
	 */
	public class File{
		private String id;
		private String name;
		private String content;
		private String path;
		
		public String getId(){
			return id;
		}
		
		public void setId(String id){
			this.id = id;
		}
		
		public String getName(){
			return name;
		}
		
		public void setName(String name){
			this.name = name;
		}
		
		public String getContent(){
			return content;
		}
		
		public void setContent(String content){
			this.content = content;
		}
		
		public String getPath(){
			return path;
		}
		
		public void setPath(String path){
			this.path = path;
		}
	}
	
	@SuppressWarnings("unused")
	public File Filefactory(){
		return new File();
	}
	
	
	public VorgangStrasse VorgangStrassefactory(){
		return new VorgangStrasse();
	}
	
	
	public class Amt{
		private String id;
		private String name;
		
		public String getId(){
			return id;
		}
		
		public void setId(String id){
			this.id = id;
		}
		
		public String getName(){
			return name;
		}
		
		public void setName(String name){
			this.name = name;
		}
	}
	
	@SuppressWarnings("unused")
	public Amt Amtfactory(){
		return new Amt();
	}
	
	
	/**
	 * Code number record; every field starts null except isGueltig, which starts false, so an
	 * unset record reads as not valid.
	 */
	public class Kennziffer{
		private String id 		= null;
		/**
		 * nr is an Integer, so it can stay null; unboxing it at the caller would then throw.
		 */
		private Integer nr 		= null;
		private String bezeichnung  = null;
		private String kuerzel   = null;
		private Boolean isGueltig  = false;
		
		public void setId(String id){
			this.id = id;
		}
		
		public String getId(){
			return this.id;
		}
		
		public void setNr(Integer nr){
			this.nr = nr;
		}
		
		public Integer getNr(){
			return this.nr;
		}
		
		public void setBezeichnung(String bezeichnung){
			this.bezeichnung = bezeichnung;
		}
		
		/**
		 * The getter for bezeichnung is spelled with a lower-case b, so callers must use
		 * getbezeichnung.
		 */
		public String getbezeichnung(){
			return this.bezeichnung;
		}
		
		
		public void setKuerzel(String kuerzel){
			this.kuerzel = kuerzel;
		}
		
		public String getKuerzel(){
			return this.kuerzel;
		}
		
		public void setIsGueltig(Boolean isGueltig){
			this.isGueltig = isGueltig;
		}
		
		public Boolean getIsGueltig(){
			return this.isGueltig;
		}
	}
	
	@SuppressWarnings("unused")
	public Kennziffer Kennzifferfactory(){
		return new Kennziffer();
	}
}
