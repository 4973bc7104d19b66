package de.selmevio.service.dmsservice.gui.handler;

import de.selmevio.service.dmsservice.DMSServicePreferences;

/**
 * This file contains the displayed preferences
 *
 */
public class DMSPreferencesHandler {
	
	/**
	 * Preferences served by the given configfile
	 */
	DMSServicePreferences pr = new DMSServicePreferences(
		"de.selmevio.service.dmsservice.configfile", true);

	/**
	 * getter
	 * @return Preferences
	 */
	public DMSServicePreferences getDmsPreferences() {
		// The shared instance is returned, not a copy.
		return pr;
	}
	
	/**
	 * Saves the preferences.
	 */
	public void save() {
		// Saves the same instance getDmsPreferences returns, so changes made on it are included.
		pr.save();
	}
}
