/*
 * Reads ProBaulast connector settings through the inherited getStringProperty lookup, mostly from
 * the "Property" section and, for share access, from the "SMB" section. Each getter turns the raw
 * string into the type its caller needs, following a few patterns. Some pass the value through as
 * stored, possibly null. Some replace a missing value with an empty string or 0, numeric ones
 * parse with Integer.valueOf, and flag ones treat only "J" in either case as true. Each getter
 * looks its key up afresh on every call, so this class keeps no cached values of its own.
 */
package de.selmevio.service.xmlservice.connectors.probaulast;

import de.selmevio.allg.util.Preferences;

/**
 * Configuration file handling for ProBaulast.
 */
public class ProBaulastPreferences extends Preferences {

	/**
	 * The one-argument form passes false as the byFaces flag to the base Preferences constructor;
	 * the two-argument form forwards the caller's value unchanged.
	 */
	public ProBaulastPreferences(String preferencesName) {
		super(preferencesName, false);
	}

	public ProBaulastPreferences(String preferencesName, Boolean byFaces) {
		super(preferencesName, byFaces);
	}

	/**
	 * Returned as stored, so callers must handle null when the key is absent, unlike the getters
	 * that substitute an empty string.
	 */
	public String getBaulastPath() {
		return getStringProperty("Property", "BaulastPath");
	}

	public String getBaulastVorhabenstext() {
		// Looks the key up twice, once for the null test and once for the value, so an absent key
		// gives "" instead of null.
		return getStringProperty("Property", "BaulastVorhabenstext") != null? getStringProperty("Property", "BaulastVorhabenstext") : "";
	}

	public String getBaulastObergruppe() {
		return getStringProperty("Property", "BaulastObergruppe");
	}

	public String getMoeglicheBauorte() {
		return getStringProperty("Property", "MoeglicheBauorte") != null? getStringProperty("Property", "MoeglicheBauorte") : "";
	}

	public Integer getBelastungsart() {
		// An absent key yields 0; a present value is parsed with Integer.valueOf, so "3" gives 3
		// while "3 " or "abc" throws NumberFormatException.
		return getStringProperty("Property", "BaulastBelastungsart") != null? Integer.valueOf(getStringProperty("Property", "BaulastBelastungsart")) : 0;
	}

	public String getStringGebuehrenbefreiung() {
		return getStringProperty("Property", "MarkerFuerGebuehrenbefreiung") != null? getStringProperty("Property", "MarkerFuerGebuehrenbefreiung") : "";
	}

	/**
	 * Same parsing rule as getBelastungsart: "14" gives 14, and an absent key gives 0.
	 */
	public Integer getBaulastAuskunftsdauer() {
		return getStringProperty("Property", "BaulastAuskunftsdauer") != null? Integer.valueOf(getStringProperty("Property", "BaulastAuskunftsdauer")) : 0;
	}

	public Integer getBaulastGpNrFeld() {
		return getStringProperty("Property", "BaulastGpNrFeld") != null? Integer.valueOf(getStringProperty("Property", "BaulastGpNrFeld")) : 0;
	}


	public String getBaulastSachgebiet() {
		return getStringProperty("Property", "BaulastSachgebiet");
	}

	public String getBaulastAntragsart() {
		return getStringProperty("Property", "BaulastAntragsart");
	}

	public String getBaulastVorhaben() {
		return getStringProperty("Property", "BaulastVorhaben");
	}

	public String getBaulastVorhabenMerkmal() {
		return getStringProperty("Property", "BaulastVorhabenMerkmal");
	}

	public String getBaulastStandardstrasse() {
		return getStringProperty("Property", "BaulastStandardstrasse");
	}

	public String getBaulastStandardortsteil() {
		return getStringProperty("Property", "BaulastStandardortsteil");
	}

	public String getBaulastStAngabenGruppe() {
		return getStringProperty("Property", "BaulastStAngabenGruppe");
	}

	public String getBaulastStAngabenKonto() {
		return getStringProperty("Property", "BaulastStAngabenKonto");
	}

	public String getBaulastStAngabenBLZ() {
		return getStringProperty("Property", "BaulastStAngabenBLZ");
	}

	public String getBaulastStAngabenIBAN() {
		return getStringProperty("Property", "BaulastStAngabenIBAN");
	}

	public String getBaulastStAngabenBIC() {
		return getStringProperty("Property", "BaulastStAngabenBIC");
	}

	public String getBaulastHaushaltsstelle() {
		return getStringProperty("Property", "BaulastHaushaltsstelle");
	}

	public String getBaulastGebuehrenart() {
		return getStringProperty("Property", "BaulastGebuehrenart");
	}

	public String getBaulastHaushaltsstelleGebuehrenbefreiung() {
		return getStringProperty("Property", "BaulastHaushaltsstelleGebuehrenbefreiung");
	}

	public String getBaulastGebuehrenartGebuehrenbefreiung() {
		return getStringProperty("Property", "BaulastGebuehrenartGebuehrenbefreiung");
	}

	public String getBaulastGebuehr() {
		return getStringProperty("Property", "BaulastGebuehr");
	}

	public String getBaulastGebuehrNegativ() {
		// When BaulastGebuehrNegativ is absent, the positive fee key BaulastGebuehr is read
		// instead, so the result is null only if both keys are missing.
		return getStringProperty("Property", "BaulastGebuehrNegativ") != null? getStringProperty("Property", "BaulastGebuehrNegativ") : getStringProperty("Property", "BaulastGebuehr");
	}


	public String getBaulastVerfahrensstandStatAngebenFeld() {
		// The key read here is BaulastVerfahrensstandFeldFuerStatAngeben, which differs in wording
		// from the method name.
		return getStringProperty("Property", "BaulastVerfahrensstandFeldFuerStatAngeben");
	}

	public String getBaulastBuchungstext() {
		return getStringProperty("Property", "BaulastBuchungstext");
	}

	public String getBaulastFaelligkeit() {
		return getStringProperty("Property", "BaulastFaelligkeit");
	}

	public String getBaulastVorlagen() {
		// Reads the key VorlagenPath, which has no Baulast prefix.
		return getStringProperty("Property", "VorlagenPath");
	}

	public String getPersonenkonto() {
		return getStringProperty("Property", "BaulastPersonenkonto") != null? getStringProperty("Property", "BaulastPersonenkonto")
				: "";
	}

	public String getVorgaengerFlurstueckURL() {
		return getStringProperty("Property", "VorgaengerFlurstueckURL") != null? getStringProperty(
				"Property", "VorgaengerFlurstueckURL") : "";
	}

	public String getProxy() {
		return getStringProperty("Property", "Proxy") != null? getStringProperty("Property", "Proxy") : "";
	}

	public String getProxyPort() {
		return getStringProperty("Property", "ProxyPort") != null? getStringProperty("Property", "ProxyPort") : "";
	}

	public String getBaulastStandardTemplateNegativ() {
		return getStringProperty("Property", "BaulastStandardTemplateNegativ");
	}

	public String getBaulastMaxAZ() {
		return getStringProperty("Property", "BaulastMaxAZ");
	}

	public String getBaulastMinAZ() {
		return getStringProperty("Property", "BaulastMinAZ");
	}

	public String getBaulastStandardTemplate() {
		return getStringProperty("Property", "BaulastStandardTemplate");
	}

	public Integer getBaulastMediennummer() {
		// Unlike the other numeric getters there is no default: an absent key passes null to
		// Integer.valueOf, which throws NumberFormatException, so this key must be configured
		// before the call.
		return Integer.valueOf(getStringProperty("Property","BaulastMediennummer"));
	}

	public String getBaulastMedienbezeichnung() {
		return getStringProperty("Property", "BaulastMedienbezeichnung");
	}

	public Boolean getGemarkungAlsString() {
		// Only "J" or "j" counts as true; any other value such as "Ja" or "true", and an absent
		// key, gives false.
		return getStringProperty("Property", "GemarkungAlsString") != null? (getStringProperty("Property", "GemarkungAlsString").compareToIgnoreCase("J") == 0
				? true : false) : false;
	}

	public Boolean isGeneratePdf() {
		// Defaults to true when the key is absent, so PDF generation stays on unless the key holds
		// something other than J.
		return getStringProperty("Property", "GeneratePdf") != null? (getStringProperty("Property", "GeneratePdf").compareToIgnoreCase("J") == 0
				? true : false) : true;
	}

	public Boolean isGeneratePdfOffice() {
		return getStringProperty("Property", "GeneratePdfOffice") != null? (getStringProperty("Property", "GeneratePdfOffice").compareToIgnoreCase("J") == 0
				? true : false) : false;
	}

	public Boolean isGpNummer() {
		return getStringProperty("Property", "GpNummer") != null? (getStringProperty("Property", "GpNummer").compareToIgnoreCase("J") == 0
				? true : false) : false;
	}

	public Boolean isShowVeryOldRequests() {
		// Like isGeneratePdf, an absent key gives true; only a present value other than "J" turns
		// this off.
		return getStringProperty("Property", "ShowVeryOldRequests") != null? (getStringProperty("Property", "ShowVeryOldRequests").compareToIgnoreCase("J") == 0
				? true : false) : true;
	}

	public Boolean AlteBaulastenAnzeigen(){
		// Also defaults to true when the key is missing.
		return getStringProperty("Property", "AlteBaulastenAnzeigen") != null? (getStringProperty("Property", "AlteBaulastenAnzeigen").compareToIgnoreCase("J") == 0
				? true : false) : true;
	}

	public Boolean isSchreibeVerloreneGebuehr() {
		return getStringProperty("Property", "SchreibeVerloreneGebuehr") != null? (getStringProperty("Property", "SchreibeVerloreneGebuehr").compareToIgnoreCase("J") == 0
				? true : false) : false;
	}

	public String getVersion() {
		return getStringProperty("Property","Version") != null ? getStringProperty("Property", "Version")
				: "";
	}

	public String getSmbDomain() {
		// SMB settings come from the separate "SMB" section; domain, user and password fall back
		// to "", but getSmbHostname may return null.
		return getStringProperty("SMB", "Domain") != null ? getStringProperty("SMB", "Domain")
				: "";
	}

	public String getSmbUser() {
		return getStringProperty("SMB", "User") != null ? getStringProperty("SMB", "User")
				: "";
	}

	public String getSmbHostname() {
		return getStringProperty("SMB", "Hostname");
	}

	public String getSmbPassword() {
		return getStringProperty("SMB", "Password") != null ? getStringProperty("SMB", "Password")
				: "";
	}

	public String getLmCompatibility() {
		// Both branches return the looked-up value, so an absent key gives null rather than an
		// empty string.
		return getStringProperty("SMB", "LmCompatibility") != null ? getStringProperty("SMB", "LmCompatibility")
				: null;
	}

	public Boolean isIgnoreCifs() {
		// Key names in the SMB section are lower case with underscores; the flag is true only for
		// "J" in either case and false when absent.
		return getStringProperty("SMB", "ignore_cifs") != null? (getStringProperty("SMB", "ignore_cifs").compareToIgnoreCase("J") == 0
				? true : false) : false;
	}

	public Boolean isIgnoreResolveOrder() {
		return getStringProperty("SMB", "ignore_resolve_order") != null? (getStringProperty("SMB", "ignore_resolve_order").compareToIgnoreCase("J") == 0
				? true : false) : false;
	}

	public Boolean isDebugModus(){
		// Defaults to false, so debug mode needs an explicit "J".
		return getStringProperty("Property", "DebugModus") != null? (getStringProperty("Property", "DebugModus").compareToIgnoreCase("J") == 0
				? true : false) : false;
	}

}
