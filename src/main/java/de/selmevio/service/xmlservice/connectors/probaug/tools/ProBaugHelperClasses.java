/*
 * Groups several mutable data holders as inner classes, together with one factory method per
 * holder that only returns a new, empty instance. The holders are non-static inner classes, so
 * every instance is bound to an enclosing ProBaugHelperClasses object. Outside code therefore
 * creates one outer object and calls its factory methods, for example new
 * ProBaugHelperClasses().Amtfactory(). The outer class has no fields, so one outer object can
 * serve any number of factory calls, and the holders made from it share nothing but that
 * reference. The holders store values exactly as given, with no parsing or validation, and the
 * Zusatzinfos flags are the only fields with defaults.
 */
package de.selmevio.service.xmlservice.connectors.probaug.tools;

public class ProBaugHelperClasses {

    /**
     * Holds a status and a date as plain strings, stored unchanged and null until set.
     */
    public class Vorgangstatus {
    private String status;
    private String datum;

    public String getStatus() {
      return status;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public String getDatum() {
      return datum;
    }

    public void setDatum(String datum) {
      this.datum = datum;
    }
  }

  /**
   * Code outside the outer class cannot write new Vorgangstatus() without an enclosing object, so
   * this method creates the instance with itself as that object.
   */
  public Vorgangstatus Vorgangstatusfactory() {
    return new Vorgangstatus();
  }

  /**
   * Pairs a name with a von value; both strings start null, and the setters accept null or any
   * text.
   */
  public class Bescheinigung {
    private String name;
    private String von;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getVon() {
      return von;
    }

    public void setVon(String von) {
      this.von = von;
    }
  }

  public Bescheinigung Bescheinigungfactory() {
    return new Bescheinigung();
  }

  /**
   * Holds seventeen on/off flags, each a Boolean that starts false. The setters take the wrapper
   * type, so a flag can be set to null, and unboxing such a value into a primitive boolean throws
   * a NullPointerException.
   */
  public class Zusatzinfos {
    private Boolean chronologie = false;
    private Boolean fehlendeunterlagen = false;
    private Boolean beteiligungen = false;
    private Boolean bearbeitungsbogen = false;
    private Boolean checkliste = false;
    private Boolean verfahrensstand = false;
    private Boolean beteiligungsbogen = false;
    private Boolean bescheinigungen = false;
    private Boolean mediencenter = false;
    private Boolean statistischeangaben = false;
    private Boolean beteiligungsdaten = false;
    private Boolean fristen = false;
    private Boolean dokumentvorlagen = false;
    private Boolean bescheidvorlagen = false;
    private Boolean aenderungsmitteilung = false;
    private Boolean buchungsinfos = false;
    private Boolean bescheide = false;
    
    /**
     * Sets fourteen flags to true but assigns false to dokumentvorlagen, bescheidvorlagen and
     * aenderungsmitteilung, so those three end false even if they were true before. To have one of
     * them true, call its setter afterwards: setAll() followed by setDokumentvorlagen(true) leaves
     * every flag true except bescheidvorlagen and aenderungsmitteilung.
     */
    public void setAll() {
    this.chronologie = true;
    this.fehlendeunterlagen = true;
    this.beteiligungen = true;
    this.bearbeitungsbogen = true;
    this.verfahrensstand = true;
    this.beteiligungsbogen = true;
    this.bescheinigungen = true;
    this.mediencenter = true;
    this.statistischeangaben = true;
    this.beteiligungsdaten = true;
    this.fristen = true;
    this.dokumentvorlagen = false; 
    this.bescheidvorlagen = false; 
    this.aenderungsmitteilung = false; 
    this.buchungsinfos = true;
    this.checkliste = true; 
    this.bescheide=true;
    }
    
    public Boolean getBescheidvorlagen() {
      return bescheidvorlagen;
    }

    public void setBescheidvorlagen(Boolean value) {
      this.bescheidvorlagen = value;
    }


    public Boolean getDokumentvorlagen() {
      return dokumentvorlagen;
    }

    public void setDokumentvorlagen(Boolean dokumentvorlagen) {
      this.dokumentvorlagen = dokumentvorlagen;
    }

    public Boolean getFristen() {
      return fristen;
    }

    public void setFristen(Boolean fristen) {
      this.fristen = fristen;
    }

    public Boolean getChronologie() {
      return chronologie;
    }

    public void setChronologie(Boolean chronologie) {
      this.chronologie = chronologie;
    }

    public Boolean getFehlendeunterlagen() {
      return fehlendeunterlagen;
    }

    public void setFehlendeunterlagen(Boolean fehlendeunterlagen) {
      this.fehlendeunterlagen = fehlendeunterlagen;
    }

    public Boolean getBeteiligungen() {
      return beteiligungen;
    }

    public void setBeteiligungen(Boolean beteiligungen) {
      this.beteiligungen = beteiligungen;
    }

    public Boolean getBearbeitungsbogen() {
      return bearbeitungsbogen;
    }

    public void setBearbeitungsbogen(Boolean bearbeitungsbogen) {
      this.bearbeitungsbogen = bearbeitungsbogen;
    }

    public Boolean getCheckliste() {
      return checkliste;
    }

    public void setCheckliste(Boolean checkliste) {
      this.checkliste = checkliste;
    }

    public Boolean getVerfahrensstand() {
      return verfahrensstand;
    }

    public void setVerfahrensstand(Boolean verfahrensstand) {
      this.verfahrensstand = verfahrensstand;
    }

    public Boolean getBeteiligungsbogen() {
      return beteiligungsbogen;
    }

    public void setBeteiligungsbogen(Boolean beteiligungsbogen) {
      this.beteiligungsbogen = beteiligungsbogen;
    }

    public Boolean getBescheinigungen() {
      return bescheinigungen;
    }

    public void setBescheinigungen(Boolean bescheinigungen) {
      this.bescheinigungen = bescheinigungen;
    }

    public Boolean getMediencenter() {
      return mediencenter;
    }

    public void setMediencenter(Boolean mediencenter) {
      this.mediencenter = mediencenter;
    }

    public Boolean getBescheide() {
      return bescheide;
    }

    public void setBescheide(Boolean value) {
      this.bescheide = value;
    }

    public Boolean getStatistischeangaben() {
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

  public Zusatzinfos Zusatzinfosfactory() {
    return new Zusatzinfos();
  }

  /**
   * Unlike the Zusatzinfos flags, konzentrationswirkung has no initial value, so its getter
   * returns null until the setter runs.
   */
  public class Ergebnisart {
    private String kuerzel;
    private String bezeichnung;
    private Boolean konzentrationswirkung;



    public String getKuerzel() {
      return kuerzel;
    }

    public void setKuerzel(String kuerzel) {
      this.kuerzel = kuerzel;
    }

    public String getBezeichnung() {
      return bezeichnung;
    }

    public void setBezeichnung(String bezeichnung) {
      this.bezeichnung = bezeichnung;
    }

    public Boolean getKonzentrationswirkung() {
      return konzentrationswirkung;
    }

    public void setKonzentrationswirkung(Boolean konzentrationswirkung) {
      this.konzentrationswirkung = konzentrationswirkung;
    }
  }

  public Ergebnisart Ergebnisartfactory() {
    return new Ergebnisart();
  }

  /**
   * Inside this class the simple name File means this holder, not java.io.File; it carries id,
   * name, content and path as strings, so content is held as text.
   */
  public class File {
    private String id;
    private String name;
    private String content;
    private String path;


    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getContent() {
      return content;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public String getPath() {
      return path;
    }

    public void setPath(String path) {
      this.path = path;
    }
  }
  
  /**
   * Outside this class the result type is written ProBaugHelperClasses.File unless it is imported,
   * which keeps it apart from java.io.File.
   */
  public File Filefactory() {
    return new File();
  }

  /**
   * Holds an id and a name, both strings that start null.
   */
  public class Amt {
    private String id;
    private String name;

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }

  public Amt Amtfactory() {
    return new Amt();
  }
}
