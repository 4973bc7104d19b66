/*
 * Typed read access to one procedure's configuration, passed as a string to the Preferences base
 * class and read through getStringProperty by section and key. Most keys sit in section
 * "Property", with further groups under "SMB" and "DMS". Each getter applies the same conversion:
 * yes/no flags are true only for "J" in any case, numbers are parsed with Integer.parseInt, and
 * text values are returned as read. Missing or unparseable values fall back to a fixed default
 * that differs per getter, so callers seldom see null.
 */
package de.selmevio.service.xmlservice.connectors.prosport;

import de.selmevio.allg.util.Preferences;
import de.selmevio.allg.util.StringCoder;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugBeteiligung;

import java.io.IOException;

import org.apache.log4j.Logger;

import sun.misc.BASE64Decoder;

public class ProSportPreferences extends  Preferences {

	// Klassen-Variablen
	private static final Logger log = Logger.getLogger(ProBaugBeteiligung.class);

	// Konstruktoren
	public ProSportPreferences(String PreferencesParam) {
		// Defaults byFaces to false; the second constructor lets the caller choose.
		super(PreferencesParam,false);
	}

	public ProSportPreferences(String PreferencesParam, Boolean byFaces) {
		super(PreferencesParam,byFaces);
	}

	   // Erweiterung von Preferences um das ProBaug-spezifische

	
	public String getBeteiligten_Obergruppen() {
		// Unlike most text getters this returns the raw lookup, so a missing key yields whatever
		// getStringProperty gives for it rather than "".
		return (getStringProperty("Property", "Beteiligten_Obergruppen"));
	}

	public void setBeteiligten_Obergruppen(String value) {
		setStringProperty("Property", "Beteiligten_Obergruppen", value, "");
	}

	/**
	 * The key is read twice: once to test for null and once for the value, so a missing key yields
	 * "".
	 */
	public String getVersion() {
		if (getStringProperty("Property", "Version") != null) {
			return (getStringProperty("Property", "Version"));
		}

		return ("");
	}

	
	/**
	 * Flag pattern used throughout: "J" or "j" gives true, any other value such as "N" or "ja"
	 * gives false, and a missing key gives false.
	 */
	public Boolean isSucheUeberAntragsdatum() {
		if (getStringProperty("Property", "SucheUeberAntragsdatum") != null) {
			if (getStringProperty("Property", "SucheUeberAntragsdatum")
					.compareToIgnoreCase("J") == 0) {
				return (true);
			} else {
				return (false);
			}
		}

		return (false);
	}

	public String getAktiveProdukte() {
		return (getStringProperty("Property", "AktiveProdukte"));
	}

	public String getAktiveAntragsarten() {
		return (getStringProperty("Property", "AktiveAntragsarten"));
	}

	public String getStartEingangsdatum() {
		return (getStringProperty("Property", "StartEingangsdatum"));
	}

	public Boolean isNeueFehlendenUnterlagen() {
		if (getStringProperty("Property", "NeueFehlendenUnterlagen") != null) {
			if (getStringProperty("Property", "NeueFehlendenUnterlagen")
					.compareToIgnoreCase("J") == 0) {
				return (true);
			} else {
				return (false);
			}
		}

		return (false);
	}

	public Boolean isVorpruefung() {
		if (getStringProperty("Property", "Vorpruefung pruefen") != null) {
			if (getStringProperty("Property", "Vorpruefung pruefen")
					.compareToIgnoreCase("J") == 0) {
				return (true);
			} else {
				return (false);
			}
		}

		return (false);
	}

	public Boolean isGenehmigung() {
		if (getStringProperty("Property", "Genehmigung pruefen") != null) {
			if (getStringProperty("Property", "Genehmigung pruefen")
					.compareToIgnoreCase("J") == 0) {
				return (true);
			} else {
				return (false);
			}
		}

		return (false);
	}

	public Boolean isBeteiligungInChronologie() {
		if (getStringProperty("Property", "Beteiligung in Chronologie") != null) {
			if (getStringProperty("Property", "Beteiligung in Chronologie")
					.compareToIgnoreCase("J") == 0) {
				return (true);
			} else {
				return (false);
			}
		}

		return (false);
	}

	public Boolean isBeteiligungShowAll() {
		if (getStringProperty("Property", "alle Beteiligungen anzeigen") != null) {
			if (getStringProperty("Property", "alle Beteiligungen anzeigen")
					.compareToIgnoreCase("J") == 0) {
				return (true);
			} else {
				return (false);
			}
		}

		return (false);
	}

	/**
	 * Unlike the other flags, a missing key gives true here; only an explicit value other than "J"
	 * turns it off.
	 */
	public Boolean isBeteiligungShowIntern() {
		if (getStringProperty("Property", "interne Beteiligungen anzeigen") != null) {
			if (getStringProperty("Property", "interne Beteiligungen anzeigen")
					.compareToIgnoreCase("J") == 0) {
				return (true);
			} else {
				return (false);
			}
		}

		return (true);
	}

	public Boolean isBeteiligungManuellZurueckbuchen() {
		if (getStringProperty("Property", "Beteiligung manuell zurueckbuchen") != null) {
			if (getStringProperty("Property", "Beteiligung manuell zurueckbuchen")
					.compareToIgnoreCase("J") == 0) {
				return (true);
			} else {
				return (false);
			}
		}

		return (false);
	}
	
	public Boolean isVeroeffentlicheEingegangeneDokumente() {
		if (getStringProperty("Property", "VeroeffentlicheEingegangeneDokumente") != null) {
			if (getStringProperty("Property", "VeroeffentlicheEingegangeneDokumente")
					.compareToIgnoreCase("J") == 0) {
				return (true);
			} else {
				return (false);
			}
		}

		return (false);
	}
	
	public Boolean isVeroeffentlicheEingegangeneDokumenteFuerBenutzer() {
		if (getStringProperty("Property", "VeroeffentlicheEingegangeneDokumenteFuerBenutzer") != null) {
			if (getStringProperty("Property", "VeroeffentlicheEingegangeneDokumenteFuerBenutzer")
					.compareToIgnoreCase("J") == 0) {
				return (true);
			} else {
				return (false);
			}
		}

		return (false);
	}


	public Boolean isMediaPruefeBerechtigung() {
		if (getStringProperty("Property", "MediaPruefeBerechtigung") != null) {
			if (getStringProperty("Property", "MediaPruefeBerechtigung")
					.compareToIgnoreCase("J") == 0) {
				return (true);
			} else {
				return (false);
			}
		}

		return (false);
	}

	public Boolean isPruefeAbschnittSteuerung() {
		if (getStringProperty("Property", "PruefeAbschnittSteuerung") != null) {
			if (getStringProperty("Property", "PruefeAbschnittSteuerung")
					.compareToIgnoreCase("J") == 0) {
				return (true);
			} else {
				return (false);
			}
		}

		// Missing key defaults to true, as in isBeteiligungShowIntern.
		return (true);
	}

	/**
	 * Number pattern used throughout: a missing key makes parseInt throw NumberFormatException,
	 * which is caught, logged and answered with 0; "12" gives 12, "12a" gives 0.
	 */
	public Integer getMedienGruppeFuerBeteiligung() {
		Integer ret = 0;

		try {
			ret = Integer.parseInt(getStringProperty("Property",
					"MedienGruppeFuerBeteiligung"));
		} catch (Exception e) {
			log.error("ProBaugPreferences: MedienGruppeFuerBeteiligung konnte nicht gelesen werden!");
		}

		return (ret);
	}

	public Integer getMedienGruppeFuerAntrag() {
		Integer ret = 0;

		try {
			ret = Integer.parseInt(getStringProperty("Property",
					"MedienGruppeFuerAntrag"));
		} catch (Exception e) {
			log.error("ProBaugPreferences: MedienGruppeFuerAntrag konnte nicht gelesen werden!");
		}

		return (ret);
	}

	public Integer getMedienGruppeFuerFehlendeUnterlagen() {
		Integer ret = 0;

		try {
			ret = Integer.parseInt(getStringProperty("Property",
					"MedienGruppeFuerFehlendeUnterlagen"));
		} catch (Exception e) {
			log.error("ProBaugPreferences: MedienGruppeFuerFehlendeUnterlagen konnte nicht gelesen werden!");
		}

		return (ret);
	}

	public Integer getMedienGruppeFuerAenderungsmitteilung() {
		Integer ret = 0;

		try {
			ret = Integer.parseInt(getStringProperty("Property",
					"MedienGruppeFuerAenderungsmitteilung"));
		} catch (Exception e) {
			log.error("ProBaugPreferences: MedienGruppeFuerAenderungsmitteilung konnte nicht gelesen werden!");
		}

		return (ret);
	}

	/**
	 * Text pattern: a missing key becomes "", so callers can concatenate without a null check.
	 */
	public String getErgebnisartFuerErneuteWiedervorlage() {
		if (getStringProperty("Property", "ErgebnisartFuerErneuteWiedervorlage") != null) {
			return (getStringProperty("Property",
					"ErgebnisartFuerErneuteWiedervorlage"));
		}

		return ("");
	}

	public String getObergruppeFuerEntwurfsverfasser() {
		if (getStringProperty("Property", "ObergruppeFuerEntwurfsverfasser") != null) {
			return (getStringProperty("Property", "ObergruppeFuerEntwurfsverfasser"));
		}

		// The fallback here is "1" rather than "", so a missing key still yields a usable group
		// value.
		return ("1");
	}

	public String getMediaPath() {
		if (getStringProperty("Property", "MediaPath") != null) {
			return (getStringProperty("Property", "MediaPath"));
		}

		return ("");
	}

	public String getDokumentPath() {
		if (getStringProperty("Property", "DokumentPath") != null) {
			return (getStringProperty("Property", "DokumentPath"));
		}

		return ("");
	}

	public Boolean isBearbeitungsbogenBeiBeteiligung() {
		if (getStringProperty("Property", "BearbeitungsbogenBeiBeteiligung") != null) {
			if (getStringProperty("Property", "BearbeitungsbogenBeiBeteiligung")
					.compareToIgnoreCase("J") == 0) {
				return (true);
			} else {
				return (false);
			}
		}

		return (false);
	}

	public String getVorlagenPath() {
		if (getStringProperty("Property", "VorlagenPath") != null) {
			return (getStringProperty("Property", "VorlagenPath"));
		}

		return ("");
	}

	public String getDocTempPath() {
		if (getStringProperty("Property", "DocTempPath") != null) {
			return (getStringProperty("Property", "DocTempPath"));
		}
		// This is the only text getter that logs an error when its key is missing before returning
		// "".
		log.error("ProBaugPreferences: DocTempPath konnte nicht gelesen werden!");

		return ("");
	}

	public int getPlus_X1() {
		int ret = 0;

		try {
			ret = Integer.parseInt(getStringProperty("Property", "Plus_X1"));
		} catch (Exception e) {
			log.error("ProBaugPreferences: Plus_X1 konnte nicht gelesen werden!");
		}

		return (ret);
	}

	public int getPlus_X2() {
		int ret = 0;

		try {
			ret = Integer.parseInt(getStringProperty("Property", "Plus_X2"));
		} catch (Exception e) {
			log.error("ProBaugPreferences: Plus_X2 konnte nicht gelesen werden!");
		}

		return (ret);
	}

	public int getPlus_X3() {
		int ret = 0;

		try {
			ret = Integer.parseInt(getStringProperty("Property", "Plus_X3"));
		} catch (Exception e) {
			log.error("ProBaugPreferences: Plus_X3 konnte nicht gelesen werden!");
		}

		return (ret);
	}

	/**
	 * Reads key Aufbau_StrassenPLH with the same parse-or-0 rule as the getPlus_X getters.
	 */
	public int Aufbau_StrassenPLH() {
		int ret = 0;

		try {
			ret = Integer.parseInt(getStringProperty("Property",
					"Aufbau_StrassenPLH"));
		} catch (Exception e) {
			log.error("ProBaugPreferences: Aufbau_StrassenPLH konnte nicht gelesen werden!");
		}

		return (ret);
	}

	public String getAemterDummy() {
		if (getStringProperty("Property", "AemterDummy") != null) {
			return (getStringProperty("Property", "AemterDummy"));
		}

		return ("");
	}

	public String getSmbDomain() {
		if (getStringProperty("SMB", "Domain") != null) {
			return (getStringProperty("SMB", "Domain"));
		}

		return ("");
	}

	public String getSmbUser() {
		if (getStringProperty("SMB", "User") != null) {
			return (getStringProperty("SMB", "User"));
		}

		return ("");
	}

	/**
	 * Returns the raw text of the PasswordCrypted key, the same key that isSmbPasswordCrypted
	 * interprets as a flag.
	 */
	public String getSmbPasswordCrypted() {
		if (getStringProperty("SMB", "PasswordCrypted") != null) {
			return (getStringProperty("SMB", "PasswordCrypted"));
		}

		return ("");
	}

	/**
	 * getSmbPassword uses this flag to decide whether the stored password must be decoded.
	 */
	public Boolean isSmbPasswordCrypted() {
		if (getStringProperty("SMB", "PasswordCrypted") != null) {
			if (getStringProperty("SMB", "PasswordCrypted")
					.compareToIgnoreCase("J") == 0) {
				return (true);
			} else {
				return (false);
			}
		}

		return (false);
	}

	/**
	 * When the flag is set, the stored value is first passed through StringCoder.deCrypt and the
	 * result is then Base64-decoded; the bytes become a String in the platform default charset.
	 * Malformed Base64 surfaces as IOException.
	 */
	public String getSmbPassword() throws IOException {
		if (getStringProperty("SMB", "Password") != null) {
			if (isSmbPasswordCrypted().booleanValue()) {
				StringCoder stringcoder = new StringCoder();
				String Temp = stringcoder.deCrypt(
						getStringProperty("SMB", "Password"), 41);
				Temp = new String(new BASE64Decoder().decodeBuffer(Temp));

				return (Temp);
			} else {
				// Without the flag the stored password is returned unchanged.
				return (getStringProperty("SMB", "Password"));
			}
		}

		return ("");
	}

	public String getLmCompatibility() {
		if (getStringProperty("SMB", "LmCompatibility") != null) {
			return (getStringProperty("SMB", "LmCompatibility"));
		}

		// Unlike the other SMB getters, a missing key gives null, so callers can tell "not set"
		// apart from an empty value.
		return null;
	}

	public Boolean isIgnoreCifs() {
		if (getStringProperty("SMB", "ignore_cifs") != null) {
			if (getStringProperty("SMB", "ignore_cifs").compareToIgnoreCase(
					"J") == 0) {
				return (true);
			} else {
				return (false);
			}
		}

		return (false);
	}

	/**
	 * Reads the value once into tmp; both a missing key and a non-numeric value give 0, and
	 * neither case is logged, unlike the other number getters.
	 */
	public Integer getMaxSearchItems() {
		String tmp = getStringProperty("Property", "MaxSearchItems");
		if (tmp != null) {
			try {
				int ret = Integer.parseInt(tmp);
				return (ret);
			} catch (Exception e) {
				return (0);
			}
		} else {
			return (0);
		}
	}

	/**
	 * Same "J" rule as the other flags, but the key is read only once.
	 */
	public Boolean isUpperEnabled() {
		String tmp = getStringProperty("Property", "UpperEnabled");
		if (tmp != null) {
			if (tmp.compareToIgnoreCase("J") == 0) {
				return (true);
			} else {
				return (false);
			}
		} else {
			return (false);
		}
	}

	public Boolean isSoundexEnabled() {
		String tmp = getStringProperty("Property", "SoundexEnabled");
		if (tmp != null) {
			if (tmp.compareToIgnoreCase("J") == 0) {
				return (true);
			} else {
				return (false);
			}
		} else {
			return (false);
		}
	}

	public String getMaxZDA() {
		if (getStringProperty("Property", "MaxZDA") != null) {
			return (getStringProperty("Property", "MaxZDA"));
		}

		return ("");
	}

	/**
	 * Section "DMS" groups the document-management settings; a missing or non-numeric DMSTyp gives
	 * 0 and is logged.
	 */
	public int getDmsTyp() {
		int ret = 0;

		try {
			ret = Integer.parseInt(getStringProperty("DMS", "DMSTyp"));
		} catch (Exception e) {
			log.error("ProBaugPreferences: DMSTyp konnte nicht gelesen werden!");
		}

		return (ret);
	}

	public String getDmsPath() {
		if (getStringProperty("DMS", "DMSPath") != null) {
			return (getStringProperty("DMS", "DMSPath"));
		}

		return ("");
	}

	public String getDmsUser() {
		if (getStringProperty("DMS", "DMSUser") != null) {
			return (getStringProperty("DMS", "DMSUser"));
		}

		return ("");
	}

	/**
	 * The DMS password is returned as stored, with no decoding step as in getSmbPassword.
	 */
	public String getDmsPwd() {
		if (getStringProperty("DMS", "DMSPassword") != null) {
			return (getStringProperty("DMS", "DMSPassword"));
		}

		return ("");
	}

	public String getDmsTrennzeichen() {
		if (getStringProperty("DMS", "DMSTrennzeichen") != null) {
			return (getStringProperty("DMS", "DMSTrennzeichen"));
		}

		return ("");
	}

	/**
	 * False both for a value other than "J" and for a missing key.
	 */
	public Boolean isMediaTransport() {
		if (getStringProperty("Property", "MediaTransport") != null) {
			if (getStringProperty("Property", "MediaTransport")
					.compareToIgnoreCase("J") == 0) {
				return (true);
			} else {
				return (false);
			}
		} else {
			return (false);
		}
	}

	public String getMediaTransportFile() {
		if (getStringProperty("Property", "MediaTransportFile") != null) {
			return (getStringProperty("Property", "MediaTransportFile"));
		}

		return ("");
	}

	/**
	 * Missing key gives "", like the other path getters.
	 */
	public String getMediaTransportPath() {
		if (getStringProperty("Property", "MediaTransportPath") != null) {
			return (getStringProperty("Property", "MediaTransportPath"));
		}

		return ("");
	}

}
