/*
 * Reads and writes this connector's settings through the inherited string-property accessors, each
 * addressed by a section and a key. The info path lives under "Property" and the SMB connection
 * values under "SMB". Domain, user and password fall back to an empty string when unset, so a
 * missing value reaches callers as text rather than null.
 */
package de.selmevio.service.xmlservice.connectors.profib;

import de.selmevio.allg.util.Preferences;

public class ProFibPreferences extends Preferences {
	/**
	 * Same as the two-argument form with byFaces set to false.
	 */
	public ProFibPreferences(String PreferencesParam) {
		super(PreferencesParam, false);
	}

	public ProFibPreferences(String PreferencesParam, Boolean byFaces) {
		super(PreferencesParam, byFaces);
	}

	public String getInfoPath() {
		// Infoportal-Pfad --------------------------------------------------
		String mRet = "";
		mRet = this.getStringProperty("Property", "InfoPath");
		return mRet;
	}

	public void setInfoPath(String value) {
		// Infoportal-Pfad --------------------------------------------------
		this.setStringProperty("Property", "InfoPath", value,
				"by ProFibPreferencesHandler");
	}

	public String getSmbDomain() {
		if (this.getStringProperty("SMB", "Domain") != null)
			return this.getStringProperty("SMB", "Domain");
		else
			return "";
	}

	public String getSmbUser() {
		if (this.getStringProperty("SMB", "User") != null)
			return this.getStringProperty("SMB", "User");
		else
			return "";
	}

	/**
	 * Returns the stored value as is, with none of the empty-string fallback the other SMB getters
	 * apply.
	 */
	public String getSmbHostname() {
		return this.getStringProperty("SMB", "Hostname");
	}

	public String getSmbPassword() {
		if (this.getStringProperty("SMB", "Password") != null)
			return this.getStringProperty("SMB", "Password");
		else
			return "";
	}

	/**
	 * A missing value stays null here, unlike domain, user and password.
	 */
	public String getLmCompatibility() {
		if (this.getStringProperty("SMB", "LmCompatibility") != null)
			return this.getStringProperty("SMB", "LmCompatibility");
		else
			return null;
	}

	/**
	 * True only when the stored value is "J" in any letter case: "j" gives true, while "ja", "N"
	 * or a missing key give false.
	 */
	public Boolean isIgnoreCifs() {
		// betr. cifs-auswertung -----------------------------------------------
		if (this.getStringProperty("SMB", "ignore_cifs") != null) {
			if (this.getStringProperty("SMB", "ignore_cifs").compareToIgnoreCase(
					"J") == 0) {
				return true;
			} else
				return false;
		} else
			// in jedem Fall = false
			return false;
	}

}
