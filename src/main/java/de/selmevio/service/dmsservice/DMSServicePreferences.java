/*
 * Typed access to a sectioned settings store kept by the Preferences base class. Each getter reads
 * one key of one section (Database, DMS, Property, SMB or Proxy) through getString or isJ, and the
 * two setters write DMS keys back through setStringProperty. The constructor also works out the
 * client name from the parameter that selects the settings file. Apart from getClient, the getters
 * never return null, so callers can compare strings and unbox flags without checks.
 */
package de.selmevio.service.dmsservice;

import de.selmevio.allg.util.Preferences;

import java.io.File;

/**
 * Settings of the DMSService: database, DMS system, exchange folders, SMB access and proxy. The
 * converters open the same file as ProBaugPreferences, so the SMB keys are the same. Missing
 * entries give an empty string, missing flags false; a flag is set by "J".
 */
public class DMSServicePreferences extends Preferences {

	/**
	 * Prefix of the context parameter. A parameter equal to it with no suffix leaves client null.
	 */
	private static final String CONFIG = "de.selmevio.service.dmsservice.configfile";

	/**
	 * The client part of the context parameter ("...configfile.k1" gives "k1"), null without one.
	 */
	private String client = null;

	public DMSServicePreferences(String PreferencesParam) {
		this(PreferencesParam, false);
	}

	public DMSServicePreferences(String PreferencesParam, Boolean byFaces) {
		super(PreferencesParam, byFaces);
		// Only the dotted form counts: for CONFIG + ".k1" the substring from CONFIG.length() + 1
		// is "k1". PreferencesParam must not be null, since startsWith is called on it.
		if (PreferencesParam.startsWith(CONFIG + ".")) {
			client = PreferencesParam.substring(CONFIG.length() + 1);
		}
	}

	private String getString(String section, String key) {
		// Maps a missing key to the empty string, so isJ, getLocAppData and the callers can use
		// string methods without null checks.
		if (getStringProperty(section, key) != null) {
			return getStringProperty(section, key);
		} else {
			return "";
		}
	}

	private Boolean isJ(String section, String key) {
		// True only when the stored value is J in either case: "j" gives true, while "Ja", "N" and
		// a missing key give false.
		return getString(section, key).compareToIgnoreCase("J") == 0;
	}

	public String getClient() {
		return client;
	}

	public String getDriverClass() {
		return getString("Database", "DriverClass");
	}

	public String getConnectionUrl() {
		return getString("Database", "ConnectionUrl");
	}

	public String getConnectionUser() {
		return getString("Database", "ConnectionUser");
	}

	public String getConnectionPassword() {
		return getString("Database", "ConnectionPassword");
	}

	/** os, codia, codiajugend, ccdms, ccdmsnet, easy, elo, rblb or docuware */
	public String getDmsTyp() {
		return getString("DMS", "DMSTyp");
	}

	public void setDmsTyp(String value) {
		// Both setters pass the same fixed text as the fourth argument of setStringProperty.
		setStringProperty("DMS", "DMSTyp", value, "by DMSPreferencesHandler");
	}

	public String getDmsSupplier() {
		return getString("DMS", "DMSSupplier");
	}

	public void setDmsSupplier(String value) {
		setStringProperty("DMS", "DMSSupplier", value, "by DMSPreferencesHandler");
	}

	public String getDmsUser() {
		return getString("DMS", "DMSUser");
	}

	public String getDmsPwd() {
		return getString("DMS", "DMSPassword");
	}

	public String getDmsFachverfahren() {
		return getString("DMS", "DMSFachverfahren");
	}

	public String getRepository() {
		return getString("DMS", "Repository");
	}

	public String getRootFolder() {
		return getString("DMS", "RootFolder");
	}

	public String getDocTyp() {
		return getString("DMS", "DocTyp");
	}

	public String getDocVerschlagwortung() {
		return getString("DMS", "DocVerschlagwortung");
	}

	public String getPraefix() {
		return getString("DMS", "Praefix");
	}

	public String getPool() {
		return getString("DMS", "Pool");
	}

	public String getScheme() {
		return getString("DMS", "Scheme");
	}

	public String getFileCabinet() {
		return getString("DMS", "FileCabinet");
	}

	public String getBlockSize() {
		// Returned as raw text, so any conversion is up to the caller; Integer.parseInt would
		// throw on the empty string that a missing entry gives.
		return getString("DMS", "BlockSize");
	}

	public String getStatusField() {
		return getString("DMS", "StatusField");
	}

	public String getDocTypeField() {
		return getString("DMS", "DocTypeField");
	}

	/** Folder shared with the DMS system */
	public String getExchangeFolder() {
		return getString("DMS", "ExchangeFolder");
	}

	/** Folder shared with the calling application */
	public String getSelmevioBauExchangeFolder() {
		return getString("DMS", "SelmevioBauExchangeFolder");
	}

	/** Local folder for the parts of a file */
	public String getLocAppData() {
		return getString("DMS", "LocAppData");
	}

	/** Subfolder of the local folder */
	public String getLocAppData(String folder) {
		// Joins with the platform separator and does not check the base. With LocAppData
		// "/var/dms" and folder "parts" the result is "/var/dms/parts"; a missing LocAppData gives
		// "/parts".
		return getLocAppData() + File.separator + folder;
	}

	public Boolean isDirectFileAccess() {
		return isJ("DMS", "DirectFileAccess");
	}

	public Boolean asPart() {
		return isJ("DMS", "AsPart");
	}

	public Boolean getFilesize() {
		return isJ("DMS", "Filesize");
	}

	public Boolean isConvertUTF() {
		return isJ("DMS", "ConvertUTF");
	}

	public Boolean isSaveFileInFilesystem() {
		return isJ("DMS", "SaveFileInFilesystem");
	}

	public Boolean isUseProBaugID() {
		return isJ("DMS", "UseProBaugID");
	}

	public Boolean isDebug() {
		return isJ("DMS", "Debug");
	}

	public Boolean isUseNetVersion() {
		return isJ("Property", "UseNetVersion");
	}

	public Boolean isUseHexToRaw() {
		return isJ("Property", "UseHexToRaw");
	}

	public Boolean isBeteiligungShowAll() {
		// The key contains spaces and is looked up spelled exactly as here.
		return isJ("Property", "alle Beteiligungen anzeigen");
	}

	public String getSmbDomain() {
		return getString("SMB", "Domain");
	}

	public String getSmbUser() {
		return getString("SMB", "User");
	}

	public String getSmbPassword() {
		return getString("SMB", "Password");
	}

	public String getSmbHostname() {
		return getString("SMB", "Hostname");
	}

	public String getLmCompatibility() {
		return getString("SMB", "LmCompatibility");
	}

	public Boolean isIgnoreCifs() {
		return isJ("SMB", "ignore_cifs");
	}

	public String getProxyHost() {
		return getString("Proxy", "Host");
	}

	public String getProxyPort() {
		// A string like the block size, so a missing port arrives as "" and the caller must handle
		// it before parsing.
		return getString("Proxy", "Port");
	}

	public String getProxyUser() {
		return getString("Proxy", "User");
	}

	public String getProxyPassword() {
		return getString("Proxy", "Password");
	}
}
