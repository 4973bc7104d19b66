/*
 * Reads the database driver class, URL, user and password from the "Database" section of a
 * Preferences store. A missing key comes back as an empty string, so callers never get null.
 */
package de.selmevio.service.systemtool;

import de.selmevio.allg.util.Preferences;

public class SystemToolPreferences extends Preferences {

	/**
	 * The second base-class flag defaults to false here.
	 */
	public SystemToolPreferences(String PreferencesParam) {
		super(PreferencesParam, false);
	}

	public SystemToolPreferences(String PreferencesParam, Boolean byFaces) {
		super(PreferencesParam, byFaces);
	}

	public String getDriverClass() {
		// The key is looked up twice: once to test for null and once to return it.
		if (getStringProperty("Database", "DriverClass") != null) {
			return getStringProperty("Database", "DriverClass");
		} else {
			return "";
		}
	}

	public String getConnectionUrl() {
		if (getStringProperty("Database", "ConnectionUrl") != null) {
			return getStringProperty("Database", "ConnectionUrl");
		} else {
			return "";
		}
	}

	public String getConnectionUser() {
		if (getStringProperty("Database", "ConnectionUser") != null) {
			return getStringProperty("Database", "ConnectionUser");
		} else {
			return "";
		}
	}

	public String getConnectionPassword() {
		if (getStringProperty("Database", "ConnectionPassword") != null) {
			return getStringProperty("Database", "ConnectionPassword");
		} else {
			return "";
		}
	}
}
