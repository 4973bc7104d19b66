/*
 * Turns raw entries of an inherited Preferences store into typed ProBaug connector settings,
 * looking each up through getStringProperty by a group ("Property", "Platzhalter",
 * "Haushaltsstellen", the Gebuehren groups, "SMB", "DMS") and a key. Flag getters return true only
 * when the stored text equals "J" ignoring case, and a missing key falls back to a per-method
 * default, false in most of them. Numeric getters use Integer.parseInt and replace a missing or
 * malformed value with a fixed default (0, 2 or 100), usually logging it. Text getters return the
 * stored value, some replacing a missing one with "" or "1". getSmbPassword combines two reads,
 * letting the PasswordCrypted flag decide whether the stored password is decoded first.
 */
package de.selmevio.service.xmlservice.connectors.probaug;

import de.selmevio.allg.util.Preferences;
import de.selmevio.allg.util.StringCoder;

import java.io.IOException;

import org.apache.log4j.Logger;

import sun.misc.BASE64Decoder;

/**********************************************

Preferenzenklasse für die ProBaug Applikation

***********************************************/
public class ProBaugPreferences extends Preferences
{

    /**
     * Shared by all instances. Getters log missing or unparseable values here at error level,
     * except getMaxTempFileDays, which logs at debug level.
     */
    private static final Logger log = Logger.getLogger(ProBaugPreferences.class);

    /**
     * Passes false as the second Preferences constructor argument; use the two-argument
     * constructor to choose that value.
     */
    public ProBaugPreferences(String PreferencesParam)
    {
        super(PreferencesParam, false);
    }

    /**
     * Hands both arguments unchanged to the Preferences constructor.
     */
    public ProBaugPreferences(String PreferencesParam, Boolean byFaces)
    {
        super(PreferencesParam, byFaces);
    }

    /**
	 * Beteiligten nach Obergrupen in Beteiligungen tab anzeigen
	 */
    public String getBeteiligten_Obergruppen()
    {
    	 // No null check here, so a missing key comes back as null, unlike getVersion below, which
    	 // maps it to "". setBeteiligten_Obergruppen writes the same group and key.
    	 return this.getStringProperty("Property", "Beteiligten_Obergruppen");
    }
    
    /**
     * Result is never 0, because both a failed parse and a stored zero are replaced by 2.
     */
    public int getMaxTempFileDays()
    {
    	// Starts at 0 so that the zero test below also covers a value that parsed to 0.
    	int days = 0;;
    	try {
    		// Integer.parseInt throws NumberFormatException for null, empty, padded or non-numeric
    		// text, so a missing key also ends in the catch. Examples: "5" gives 5, "abc" gives 2.
    		days = Integer.parseInt(this.getStringProperty("Property","MaxTempFileDays"));
    	}
    	catch( Exception e ) {
    		days = 2;
    		log.debug(e.getMessage());
    	}
    	// A stored "0" parses without error but still becomes 2. Negative numbers are not checked,
    	// so "-3" is returned as -3.
    	if( days == 0 )
    		days = 2;
    	
    	return days;
    }
    
    public void setBeteiligten_Obergruppen(String value)
    {
        // Writes the key that getBeteiligten_Obergruppen reads back, so a later get on this
        // instance sees the new value if the store keeps it.
        this.setStringProperty("Property", "Beteiligten_Obergruppen", value, "");
    }


	/**
	 * Aktuelle Version auslesen
	 */
	public String getVersion()
	{
        // Reads the property twice, once for the null test and once for the result. A missing
        // Version yields "" so callers can compare the result without a null check.
        if (this.getStringProperty("Property", "Version")!=null)
        {
            return (this.getStringProperty("Property", "Version"));
        }
        else
        {
            return ("");
        }
	}

    /**
     * Bei Suche nach Vorgang über's Antragsdatum nachfragen
     */
    public Boolean isSucheUeberAntragsdatum()
    {
        // compareToIgnoreCase("J")==0 accepts only "J" or "j": "Ja", "j " with a trailing space,
        // or "Y" all give false, as does a missing key. Most flag getters below repeat this and
        // differ only in group, key and missing-key default.
        if (this.getStringProperty("Property", "SucheUeberAntragsdatum")!=null)
        {
            if (this.getStringProperty("Property", "SucheUeberAntragsdatum").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Bei Suche nach Vorgang über's Beteiligungsdatum nachfragen
     */
    public Boolean isSucheUeberBeteiligungsdatum()
    {
        // Same J test as isSucheUeberAntragsdatum, on a separate key, so the two search prompts
        // are switched independently.
        if (this.getStringProperty("Property", "SucheUeberBeteiligungsdatum")!=null)
        {
            if (this.getStringProperty("Property", "SucheUeberBeteiligungsdatum").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * RestBaulastenverzeichnis Pfad
     */
    public String getBaulastPath()
    {
        // Unlike the path getters further down, no null check is made here, so a missing
        // BaulastPath is returned as null.
        return (this.getStringProperty("Property", "BaulastPath"));
    }

    /**
     * Aktive Produkt-Nummern auflisten
     */
    public String getAktiveProdukte()
    {
        // Returned as one raw string; no splitting into single product numbers happens here.
        return (this.getStringProperty("Property", "AktiveProdukte"));
    }

    public String getAktiveAntragsarten()
    {
        // Raw value, may be null when the key is absent.
        return (this.getStringProperty("Property", "AktiveAntragsarten"));
    }

    public String getStartEingangsdatum()
    {
        // Returned as text; no date parsing or validation is done here.
        return (this.getStringProperty("Property", "StartEingangsdatum"));
    }

    /**
     * Platzhaltertext auslesen
     * @param plh    Platzhalter
     */
    public String getPlhCaption(Integer plh)
    {
        // The placeholder number becomes the key through toString, so plh 7 looks up key "7" in
        // the Platzhalter group. A null plh throws NullPointerException before any lookup.
        return (this.getStringProperty("Platzhalter", plh.toString()));
    }

    /**
     * Platzhalter für Gebührenart
     */
    public String getGebuehrenPlatzhalter()
    {
        // A named key in the same Platzhalter group that getPlhCaption fills with numeric keys.
        return (this.getStringProperty("Platzhalter", "Gebuehrenplatzhalter"));
    }

    /**
     * Haushaltsstelle
     * @param plh    Platzhalter
     */
    public String getHHStelle(Integer plh)
    {
        // Same number-to-key scheme as getPlhCaption but in the Haushaltsstellen group, so one
        // number such as 7 can resolve to different entries in each group.
        return (this.getStringProperty("Haushaltsstellen", plh.toString()));
    }

    /**
     * Gebührenart
     * @param plh    Platzhalter
     */
    public String getGebuehrenart(Integer plh)
    {
        // Reads key plh.toString() from the Gebuehrenart group. getGebuehrentext and
        // getGebuehrenfaelligkeit read parallel groups under that same key, so one number selects
        // a matching type, text and due entry.
        return (this.getStringProperty("Gebuehrenart", plh.toString()));
    }

    /**
     * Gebührentext
     * @param plh    Platzhalter
     */
    public String getGebuehrentext(Integer plh)
    {
        return (this.getStringProperty("Gebuehrentext", plh.toString()));
    }

    /**
     * Gebührenfälligkeit
     * @param plh    Platzhalter
     */
    public String getGebuehrenfaelligkeit(Integer plh)
    {
        // Due-date setting returned as stored text, or null when missing; no date handling here.
        return (this.getStringProperty("Gebuehrenfaelligkeit", plh.toString()));
    }

    /**
     * Kassenzeichen zu Bauort oder Antragsteller anlegen
     */
    public Boolean isKassenzeichenZuBauort()
    {
        // This flag lives in the Platzhalter group rather than Property, and its key contains
        // spaces, so the stored key must read exactly "Kassenzeichen zu Bauort".
        if (this.getStringProperty("Platzhalter", "Kassenzeichen zu Bauort")!=null)
        {
            if (this.getStringProperty("Platzhalter", "Kassenzeichen zu Bauort").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Nicht erfüllte Wiedervorlagen automatisch erneut anlegen
     */
    public Boolean isNeueFehlendenUnterlagen()
    {
        // A missing NeueFehlendenUnterlagen key yields false, so the behaviour stays off until the
        // key is set to J.
        if (this.getStringProperty("Property", "NeueFehlendenUnterlagen")!=null)
        {
            if (this.getStringProperty("Property", "NeueFehlendenUnterlagen").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public Boolean isVorpruefung()
    {
        // The key contains a space ("Vorpruefung pruefen"). Any stored value other than J or j,
        // including "N", disables it.
        if (this.getStringProperty("Property", "Vorpruefung pruefen")!=null)
        {
            if (this.getStringProperty("Property", "Vorpruefung pruefen").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public Boolean isGenehmigung()
    {
        // Same form as isVorpruefung with key "Genehmigung pruefen"; missing means false.
        if (this.getStringProperty("Property", "Genehmigung pruefen")!=null)
        {
            if (this.getStringProperty("Property", "Genehmigung pruefen").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public Boolean isBeteiligungInChronologie()
    {
        // Key with spaces, read from the Property group; false unless it holds J.
        if (this.getStringProperty("Property", "Beteiligung in Chronologie")!=null)
        {
            if (this.getStringProperty("Property", "Beteiligung in Chronologie").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public Boolean isBeteiligungShowAll()
    {
        // Key with spaces, "alle Beteiligungen anzeigen"; absent or non-J gives false.
        if (this.getStringProperty("Property", "alle Beteiligungen anzeigen")!=null)
        {
            if (this.getStringProperty("Property", "alle Beteiligungen anzeigen").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public Boolean isBeteiligungShowZDA()
    {
        // The key is written without spaces, unlike the neighbouring Beteiligung keys, and must be
        // stored that way to match.
        if (this.getStringProperty("Property", "ZDAbeiBeteiligungenanzeigen")!=null)
        {
            if (this.getStringProperty("Property", "ZDAbeiBeteiligungenanzeigen").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public Boolean isBeteiligungShowIntern()
    {
        if (this.getStringProperty("Property", "interne Beteiligungen anzeigen")!=null)
        {
            // Explicit values follow the usual J test, so "N" gives false.
            if (this.getStringProperty("Property", "interne Beteiligungen anzeigen").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            // A missing key defaults to true here, unlike most flags, so internal participations
            // are shown until the setting holds something other than J.
            return true;
        }
    }

    public Boolean isBeteiligungManuellZurueckbuchen()
    {
        // Key with spaces; false unless it holds J.
        if (this.getStringProperty("Property", "Beteiligung manuell zurueckbuchen")!=null)
        {
            if (this.getStringProperty("Property", "Beteiligung manuell zurueckbuchen").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public Boolean isBescheinigungAbschliessendGeprueft()
    {
        // False when absent or not J.
        if (this.getStringProperty("Property", "BescheinigungAbschliessendGeprueft")!=null)
        {
            if (this.getStringProperty("Property", "BescheinigungAbschliessendGeprueft").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public Boolean isVeroeffentlicheEingegangeneDokumente()
    {
        // Independent of isVeroeffentlicheEingegangeneDokumenteFuerBenutzer below, which reads its
        // own key.
        if (this.getStringProperty("Property", "VeroeffentlicheEingegangeneDokumente")!=null)
        {
            if (this.getStringProperty("Property", "VeroeffentlicheEingegangeneDokumente").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public Boolean isAnzeigeGrundmenue()
    {
        // The key contains the character ü, so the stored key must use the same character to
        // match.
        if (this.getStringProperty("Property", "Anzeige Grundmenü")!=null)
        {
            if (this.getStringProperty("Property", "Anzeige Grundmenü").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            // Missing key defaults to true, so the basic menu is shown unless the setting is
            // present and not J.
            return true;
        }
    }

	/**
	 * Pruefe ob Eingegangene Dokumente veroeffentlicht werden duerfen bzw. vom Benutzer eingesehen werden duerfen
	 */
	public Boolean isVeroeffentlicheEingegangeneDokumenteFuerBenutzer()
	{
		// A separate key from VeroeffentlicheEingegangeneDokumente, so the general and per-user
		// settings can differ.
		if (this.getStringProperty("Property", "VeroeffentlicheEingegangeneDokumenteFuerBenutzer")!=null)
		{
			if (this.getStringProperty("Property", "VeroeffentlicheEingegangeneDokumenteFuerBenutzer").compareToIgnoreCase("J")==0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	public Boolean isMediaPruefeBerechtigung()
	{
		if( this.getStringProperty("Property", "MediaPruefeBerechtigung")!=null )
		{
			// Missing or non-J gives false, so permission checking stays off by default.
			if( this.getStringProperty("Property", "MediaPruefeBerechtigung").compareToIgnoreCase("J")==0 )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	public Boolean isPruefeAbschnittSteuerung()
	{
		if( this.getStringProperty("Property", "PruefeAbschnittSteuerung")!=null )
		{
			// Explicit "N" or any other non-J text gives false.
			if( this.getStringProperty("Property", "PruefeAbschnittSteuerung").compareToIgnoreCase("J")==0 )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			// Defaults to true when absent, the opposite of isMediaPruefeBerechtigung just above.
			return true;
		}
	}

    /**
     * Returns 0 and logs an error when MedienGruppeFuerBeteiligung is missing or not a whole
     * number. The four getters below repeat this for their own keys.
     */
    public Integer getMedienGruppeFuerBeteiligung()
    {
        Integer ret = 0;

        try
        {
            // Integer.parseInt does not trim, so " 3" falls back to 0 while "3" gives 3. Values
            // beyond the int range also fall back to 0.
            ret = Integer.parseInt(this.getStringProperty("Property", "MedienGruppeFuerBeteiligung"));
        }
        catch (Exception ex)
        {
            // The caught exception is dropped, so the log names the key but not the offending
            // value.
            log.error("ProBaugPreferences: MedienGruppeFuerBeteiligung konnte nicht gelesen werden!");
        }

        return ret;
    }

    public Integer getMedienGruppeFuerBescheid()
    {
        Integer ret = 0;

        try
        {
            // Same parsing and 0 fallback as getMedienGruppeFuerBeteiligung, for key
            // MedienGruppeFuerBescheid.
            ret = Integer.parseInt(this.getStringProperty("Property", "MedienGruppeFuerBescheid"));
        }
        catch (Exception ex)
        {
            log.error("ProBaugPreferences: MedienGruppeFuerBescheid konnte nicht gelesen werden!");
        }

        return ret;
    }

    public Integer getMedienGruppeFuerAntrag()
    {
        Integer ret = 0;

        try
        {
            // Same 0 fallback for a missing or malformed MedienGruppeFuerAntrag.
            ret = Integer.parseInt(this.getStringProperty("Property", "MedienGruppeFuerAntrag"));
        }
        catch (Exception ex)
        {
            log.error("ProBaugPreferences: MedienGruppeFuerAntrag konnte nicht gelesen werden!");
        }

        return ret;
    }

    public Integer getMedienGruppeFuerFehlendeUnterlagen()
    {
        Integer ret = 0;

        try
        {
            // Same 0 fallback for key MedienGruppeFuerFehlendeUnterlagen.
            ret = Integer.parseInt(this.getStringProperty("Property", "MedienGruppeFuerFehlendeUnterlagen"));
        }
        catch (Exception ex)
        {
            log.error("ProBaugPreferences: MedienGruppeFuerFehlendeUnterlagen konnte nicht gelesen werden!");
        }

        return ret;
    }

    public Integer getMedienGruppeFuerAenderungsmitteilung()
    {
        Integer ret = 0;

        try
        {
            // Same 0 fallback for key MedienGruppeFuerAenderungsmitteilung.
            ret = Integer.parseInt(this.getStringProperty("Property", "MedienGruppeFuerAenderungsmitteilung"));
        }
        catch (Exception ex)
        {
            log.error("ProBaugPreferences: MedienGruppeFuerAenderungsmitteilung konnte nicht gelesen werden!");
        }

        return ret;
    }

    /**
     * Ergebnisart für erneute Wiedervorlage auslesen
     */
    public String getErgebnisartFuerErneuteWiedervorlage()
    {
        // Missing key gives "" rather than null.
        if (this.getStringProperty("Property", "ErgebnisartFuerErneuteWiedervorlage")!=null)
        {
            return (this.getStringProperty("Property", "ErgebnisartFuerErneuteWiedervorlage"));
        }
        else
        {
            return ("");
        }
    }

    /**
     * Obergruppe für Entwurfsverfasser auslesen
     */
    public String getObergruppeFuerEntwurfsverfasser()
    {
        if (this.getStringProperty("Property", "ObergruppeFuerEntwurfsverfasser")!=null)
        {
            return (this.getStringProperty("Property", "ObergruppeFuerEntwurfsverfasser"));
        }
        else
        {
            // A missing setting falls back to the group "1" rather than "", so callers receive a
            // group value even without configuration.
            return ("1");
        }
    }

    /**
     * Media Pfad auslesen
     */
    public String getMediaPath()
    {
        if (this.getStringProperty("Property", "MediaPath")!=null)
        {
            // Returned as stored; no separator is added or removed, so callers join file names
            // onto it themselves.
            return (this.getStringProperty("Property", "MediaPath"));
        }
        else
        {
            return ("");
        }
    }

    /**
     * Dokumenten Pfad auslesen
     */
    public String getDokumentPath()
    {
        if (this.getStringProperty("Property", "DokumentPath")!=null)
        {
            // Like getMediaPath, "" when absent and otherwise the stored text unchanged.
            return (this.getStringProperty("Property", "DokumentPath"));
        }
        else
        {
            return ("");
        }
    }

	/**
	 * Soll automatisch ein Bearbeitungsbogen bei der Beteiligung gedruckt werden
	 */
	public Boolean isBearbeitungsbogenBeiBeteiligung()
	{
		// False unless BearbeitungsbogenBeiBeteiligung holds J.
		if (this.getStringProperty("Property", "BearbeitungsbogenBeiBeteiligung")!=null)
		{
			if (this.getStringProperty("Property", "BearbeitungsbogenBeiBeteiligung").compareToIgnoreCase("J")==0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}


	/**
	 * Vorlagenpfad auslesen
	 */
    public String getVorlagenPath()
    {
    	// "" when VorlagenPath is missing.
    	if (this.getStringProperty("Property", "VorlagenPath")!=null)
		{
			return (this.getStringProperty("Property", "VorlagenPath"));
		}
		else
		{
			return ("");
		}
    }

    public String getBescheidVorlagenPath()
	{
		// Separate key from VorlagenPath, so notice templates can live in another directory.
		// Missing gives "".
		if (this.getStringProperty("Property", "BescheidVorlagenPath")!=null)
		{
			return (this.getStringProperty("Property", "BescheidVorlagenPath"));
		}
		else
		{
			return ("");
		}
	}

	/**
	 * Temporären Dokumentenpfad auslesen
	 */
    public String getDocTempPath()
    {
    	// Unlike the other path getters, this one logs an error when the key is missing. It still
    	// returns "", so callers go on with an empty temp path.
    	if (this.getStringProperty("Property", "DocTempPath")!=null)
		{
			return (this.getStringProperty("Property", "DocTempPath"));
		}
		else
		{
			log.error("ProBaugPreferences: DocTempPath konnte nicht gelesen werden!");
			return ("");
		}
    }

    /**
     * Reads Plus_X1 as an int, 0 and an error log on a missing or bad value. getPlus_X2 and
     * getPlus_X3 repeat this for their own keys.
     */
    public int getPlus_X1()
    {
        int ret = 0;
        try
        {
            ret = Integer.parseInt(this.getStringProperty("Property", "Plus_X1"));
        }
        catch (Exception ex)
        {
            log.error("ProBaugPreferences: Plus_X1 konnte nicht gelesen werden!");
        }
        return ret;
    }

    public int getPlus_X2()
    {
        int ret = 0;
        try
        {
            // Same parse and 0 fallback, key Plus_X2.
            ret = Integer.parseInt(this.getStringProperty("Property", "Plus_X2"));
        }
        catch (Exception ex)
        {
            log.error("ProBaugPreferences: Plus_X2 konnte nicht gelesen werden!");
        }
        return ret;
    }

    public int getPlus_X3()
    {
        int ret = 0;
        try
        {
            // Same parse and 0 fallback, key Plus_X3.
            ret = Integer.parseInt(this.getStringProperty("Property", "Plus_X3"));
        }
        catch (Exception ex)
        {
            log.error("ProBaugPreferences: Plus_X3 konnte nicht gelesen werden!");
        }
        return ret;
    }

    /**
     * Lacks the get prefix but works like its neighbours, parsing Aufbau_StrassenPLH and returning
     * 0 on failure.
     */
    public int  Aufbau_StrassenPLH()
    {
        int ret = 0;
        try
        {
            ret = Integer.parseInt(this.getStringProperty("Property", "Aufbau_StrassenPLH"));
        }
        catch (Exception ex)
        {
            log.error("ProBaugPreferences: Aufbau_StrassenPLH konnte nicht gelesen werden!");
        }
        return ret;
    }

    public String getAemterDummy()
    {
        if (this.getStringProperty("Property", "AemterDummy")!=null)
        {
            // Returned as stored when present; otherwise "".
            return (this.getStringProperty("Property", "AemterDummy"));
        }
        else
        {
            return ("");
        }
    }

	/**
	 * Strassenlesen ohne Hilfe der Ortsteile
	 */
	public Boolean isStrassenLesenOhneOrtsteil()
	{
		if (this.getStringProperty("Property", "StrassenLesenOhneOrtsteil")!=null)
		{
			// False unless StrassenLesenOhneOrtsteil holds J.
			if (this.getStringProperty("Property", "StrassenLesenOhneOrtsteil").compareToIgnoreCase("J")==0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

    public String getSmbDomain()
    {
        if (this.getStringProperty("SMB", "Domain")!=null)
        {
            // SMB settings come from the separate "SMB" group; missing Domain gives "".
            return (this.getStringProperty("SMB", "Domain"));
        }
        else
        {
            return ("");
        }
    }

    public String getSmbUser()
    {
        if (this.getStringProperty("SMB", "User")!=null)
        {
            // "" when the SMB user is missing.
            return (this.getStringProperty("SMB", "User"));
        }
        else
        {
            return ("");
        }
    }

    public String getSmbHostname()
    {
        if (this.getStringProperty("SMB", "Hostname")!=null)
        {
            // "" when the SMB host name is missing.
            return (this.getStringProperty("SMB", "Hostname"));
        }
        else
        {
            return ("");
        }
    }

    public String getSmbPasswordCrypted()
    {
        // Returns the raw PasswordCrypted flag text, the same key isSmbPasswordCrypted reduces to
        // a boolean. The password itself sits under the Password key read by getSmbPassword.
        if (this.getStringProperty("SMB", "PasswordCrypted")!=null)
        {
            return (this.getStringProperty("SMB", "PasswordCrypted"));
        }
        else
        {
            return ("");
        }
    }

	/**
	 * Ist das SMB Passwort verschlüsselt gespeichert
	 */
	public Boolean isSmbPasswordCrypted()
	{
		// getSmbPassword uses this result to choose between decoding the stored password and
		// returning it unchanged.
		if (this.getStringProperty("SMB", "PasswordCrypted")!=null)
		{
			if (this.getStringProperty("SMB", "PasswordCrypted").compareToIgnoreCase("J")==0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

    /**
     * SMB Passwort
     */
    public String getSmbPassword()
            throws IOException
    {
        // A missing Password key gives "" without consulting the PasswordCrypted flag.
        if (this.getStringProperty("SMB", "Password")!=null)
        {
            if (isSmbPasswordCrypted())
            {
                StringCoder stringcoder = new StringCoder();
                // Encrypted case: StringCoder.deCrypt is applied first, with the stored text and
                // the constant 41. Its output must be Base64 text, because the next step decodes
                // it.
                String Temp = stringcoder.deCrypt(this.getStringProperty("SMB", "Password"), 41);
                // BASE64Decoder.decodeBuffer may throw IOException, which this method declares.
                // The decoded bytes become a String in the platform default charset, so non-ASCII
                // passwords depend on that charset.
                Temp = new String((new BASE64Decoder()).decodeBuffer(Temp));
                return Temp;
            }
            else
            {
                // Plain case: the Password value is returned unchanged when PasswordCrypted is
                // absent or not J.
                return this.getStringProperty("SMB", "Password");
            }
        }
        else
        {
            return ("");
        }
    }

    /**
     * jcifs.smb.client.lmCompatibility     Property settings: LmCompat
     */
    public String getLmCompatibility()
    {
        // Read from the SMB group.
        if (this.getStringProperty("SMB", "LmCompatibility")!=null)
        {
            return (this.getStringProperty("SMB", "LmCompatibility"));
        }
        else
        {
            // Returns null rather than "" when absent, so callers can tell an unset
            // LmCompatibility from an empty one.
            return (null);
        }
    }

	/**
	 * Property settings: ignore_cifs
	 */
	public Boolean isIgnoreCifs()
	{
		if (this.getStringProperty("SMB", "ignore_cifs")!=null)
		{
			// False unless ignore_cifs holds J.
			if (this.getStringProperty("SMB", "ignore_cifs").compareToIgnoreCase("J")==0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

    /**
     * jcifs.resolveOrder     Property settings: ignore_resolve_order
     */
    public Boolean isIgnoreResolveOrder()
    {
        if (this.getStringProperty("SMB", "ignore_resolve_order")!=null)
        {
            // Same J test on key ignore_resolve_order; missing means false.
            if (this.getStringProperty("SMB", "ignore_resolve_order").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * MaxSearchItems
     */
    public Integer getMaxSearchItems()
    {
        // The value is read once into tmp, so the null test and the parse see the same string.
        String tmp = this.getStringProperty("Property", "MaxSearchItems");

        if (tmp!=null)
        {
            try
            {
                // Non-numeric or out-of-range text is swallowed by the catch and falls through to
                // 100. A stored "0" or a negative number is returned as parsed.
                return Integer.parseInt(tmp);
            }
            catch (Exception ex)
            {
                // ungueltiger Wert: Default verwenden
            }
        }
        //Default Wert
        return 100;
    }

    public Boolean isUpperEnabled()
    {
        // Read once into tmp. An absent key skips the if and reaches the false at the end.
        String tmp = this.getStringProperty("Property", "UpperEnabled");

        if (tmp!=null)
        {
            if (tmp.compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        return false;
    }

    public Boolean isPublishOnBeteiligung()
    {
        // The key contains a space and the character ö, which must match the stored key exactly.
        String tmp = this.getStringProperty("Property", "Beteiligung veröffentlichen");

        if (tmp!=null)
        {
            if (tmp.compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        // Missing key defaults to true, so participations are published unless the key holds
        // something other than J.
        return true;
    }

    /**
     * SoundexEnabled
     */
    public Boolean isSoundexEnabled()
    {
        String tmp = this.getStringProperty("Property", "SoundexEnabled");

        if (tmp!=null)
        {
            // Only J or j enables it; an absent key falls through to false.
            if (tmp.compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        return false;
    }

    /**
     * MaxZDA
     */
    public String getMaxZDA()
    {
        // Returned as text, not parsed as a number; "" when missing.
        if (this.getStringProperty("Property", "MaxZDA")!=null)
        {
            return (this.getStringProperty("Property", "MaxZDA"));
        }
        else
        {
            return ("");
        }
    }

    /**
     * DMS Typ
     * @return aktueller DMS-Typ
     */
    public int getDmsTyp()
    {
        // Reads DMSTyp from the DMS group as an int; 0 with an error log when missing or not
        // numeric.
        int ret = 0;

        try
        {
            ret = Integer.parseInt(this.getStringProperty("DMS", "DMSTyp"));
        }
        catch (Exception ex)
        {
            log.error("ProBaugPreferences: DMSTyp konnte nicht gelesen werden!");
        }

        return ret;
    }

    public String getDmsPath()
    {
        if (this.getStringProperty("DMS", "DMSPath")!=null)
        {
            // "" when DMSPath is missing.
            return (this.getStringProperty("DMS", "DMSPath"));
        }
        else
        {
            return "";
        }
    }

	/**
	 * Read from the Property group, not the DMS group, although it sits among the DMS getters.
	 */
	public String getDbTyp() {
		if (this.getStringProperty("Property", "DBTyp")!=null)
        {
            return (this.getStringProperty("Property", "DBTyp"));
        }
        else
        {
            return "";
        }
	}

    public String getDmsUser()
    {
        if (this.getStringProperty("DMS", "DMSUser")!=null)
        {
            // "" when DMSUser is missing.
            return (this.getStringProperty("DMS", "DMSUser"));
        }
        else
        {
            return "";
        }
    }

    public String getDmsPwd()
    {
        if (this.getStringProperty("DMS", "DMSPassword")!=null)
        {
            // Returned exactly as stored; no decoding is applied, unlike getSmbPassword.
            return (this.getStringProperty("DMS", "DMSPassword"));
        }
        else
        {
            return "";
        }
    }

    public String getDmsTrennzeichen()
    {
        if (this.getStringProperty("DMS", "DMSTrennzeichen")!=null)
        {
            // "" when absent, so a caller splitting on it gets an empty separator rather than
            // null.
            return (this.getStringProperty("DMS", "DMSTrennzeichen"));
        }
        else
        {
            return "";
        }
    }

    public String getDmsMandant()
    {
        if (this.getStringProperty("DMS", "DMSMandant")!=null)
        {
            return (this.getStringProperty("DMS", "DMSMandant"));
        }
        else
        {
            // Null rather than "" when DMSMandant is missing.
            return (null);
        }
    }

	public Boolean isDmsDirectFileAccess()
	{
		if (this.getStringProperty("DMS", "DirectFileAccess")!=null)
		{
			// False unless DirectFileAccess in the DMS group holds J.
			if (this.getStringProperty("DMS", "DirectFileAccess").compareToIgnoreCase("J")==0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

    public Boolean isNotifyerActive()
    {
        if (this.getStringProperty("Property", "Notifyer")!=null)
        {
            // Explicit non-J text disables it.
            if (this.getStringProperty("Property", "Notifyer").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            // A missing Notifyer key defaults to true.
            return true;
        }
    }

    public String getDmsSelmevioBauExchangeFolder()
    {
        if (this.getStringProperty("DMS", "SelmevioBauExchangeFolder")!=null)
        {
            // "" when the exchange folder is not configured.
            return (this.getStringProperty("DMS", "SelmevioBauExchangeFolder"));
        }
        else
        {
            return ("");
        }
    }

    /**
     * @return Zeigt an ob die verlinkten IDs auf die IDs des Fremd-DMS verweisen (immer false)
     */
    public Boolean isUseProBaugID()
    {
        // Returns false without reading any setting, so no stored value can change it.
        return false;
    }

    public Boolean isSaveFilesInDms()
    {
        if (this.getStringProperty("DMS", "SaveFilesInDms")!=null)
        {
            // False unless SaveFilesInDms holds J.
            if (this.getStringProperty("DMS", "SaveFilesInDms").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public Boolean isDmsMedienOhneDateigroesse()
    {
        if (this.getStringProperty("DMS", "MedienOhneDateigroesse")!=null)
        {
            // False unless MedienOhneDateigroesse holds J.
            if (this.getStringProperty("DMS", "MedienOhneDateigroesse").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

	/**
	 * Ist Mediabranch installiert
	 */
	public Boolean isMediaTransport()
	{
		if (this.getStringProperty("Property", "MediaTransport")!=null)
		{
			// Usual J test; both branches return.
			if (this.getStringProperty("Property", "MediaTransport").compareToIgnoreCase("J")==0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		{
			// This bare block follows the if without an else, but it runs only when MediaTransport
			// is missing, because both inner branches return first.
			return false;
		}
	}

	/**
	 * Dateiname für Mediabranch
	 */
	public String getMediaTransportFile()
	{
		if (this.getStringProperty("Property", "MediaTransportFile")!=null)
		{
			// "" when the file name is missing.
			return (this.getStringProperty("Property", "MediaTransportFile"));
		}
		else
		{
			return ("");
		}
	}

	/**
	 * Datenpfad für Mediabranch
	 */
	public String getMediaTransportPath()
	{
		if (this.getStringProperty("Property", "MediaTransportPath")!=null)
		{
			// "" when the path is missing.
			return (this.getStringProperty("Property", "MediaTransportPath"));
		}
		else
		{
			return ("");
		}
	}

    public String getAktenplanGruppe()
    {
        if (this.getStringProperty("Property", "AktenplanGruppe")!=null)
        {
            return (this.getStringProperty("Property", "AktenplanGruppe"));
        }
        else
        {
            // Null when absent, like getDmsMandant and getLmCompatibility, so callers must check
            // for null.
            return (null);
        }
    }

    public Boolean isDebugModus()
    {
        if (this.getStringProperty("Property", "DebugModus")!=null)
        {
            // False unless DebugModus holds J.
            if (this.getStringProperty("Property", "DebugModus").compareToIgnoreCase("J")==0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

	/**
	 * Tabelle für die Ämter und Behörden auslesen
	 */
	public String getAemterBehoerdenTabelle()
	{
		if (this.getStringProperty("Property", "AemterBehoerdenTabelle")!=null)
		{
			// Table name returned as stored, or "" when missing.
			return (this.getStringProperty("Property", "AemterBehoerdenTabelle"));
		}
		else
		{
			return ("");
		}
	}


}
