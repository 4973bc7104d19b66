/*
 * Extends the ProBaulast settings with keys for the NG connector. They are read from the same
 * "Property" section through the inherited lookup with the same conventions: missing strings
 * become "", and flags are true only for "J" in either case, defaulting to false.
 */
package de.selmevio.service.xmlservice.connectors.probaulastng;

import de.selmevio.service.xmlservice.connectors.probaulast.ProBaulastPreferences;

/**
 * Configuration file handling for ProBaulast NG.
 */
public class ProBaulastPreferencesNg extends ProBaulastPreferences {

	public ProBaulastPreferencesNg(String preferencesName) {
		// Passes false as byFaces, matching the parent's one-argument constructor.
		super(preferencesName, false);
	}

	public ProBaulastPreferencesNg(String preferencesName, Boolean byFaces) {
		super(preferencesName, byFaces);
	}

	public String getMantantID() {
		// Reads the key Mandant; an absent key gives "".
		return getStringProperty("Property", "Mandant") != null? getStringProperty("Property", "Mandant") : "";
	}

	public String getDateFormat() {
		return getStringProperty("Property", "DateFormat") != null? getStringProperty("Property", "DateFormat") : "";
	}

	public String getBaulastTarifstelleNr() {
		return getStringProperty("Property", "BaulastTarifstelleNr") != null? getStringProperty("Property", "BaulastTarifstelleNr") : "";
	}

	public Boolean isBescheidErzeugen() {
		return getStringProperty("Property", "BescheidErzeugen") != null? (getStringProperty("Property", "BescheidErzeugen").compareToIgnoreCase("J") == 0
				? true : false) : false;
	}

	public Boolean isSucheGemarkungUeberSchluessel() {
		return getStringProperty("Property", "SucheGemarkungUeberSchluessel") != null? (getStringProperty("Property", "SucheGemarkungUeberSchluessel").compareToIgnoreCase("J") == 0
				? true : false) : false;
	}

	public String getSachbearbeiter()
	{
		return getStringProperty("Property", "Sachbearbeiter") != null? getStringProperty("Property", "Sachbearbeiter") : "";
	}

	public String getAktenstandort()
	{
		return getStringProperty("Property", "Aktenstandort") != null? getStringProperty("Property", "Aktenstandort") : "";
	}

}
