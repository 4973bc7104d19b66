/*
 * Holds one OsciPreferences, built from the connector config key with the second flag set to true,
 * and exposes it for reading and saving.
 */
package de.selmevio.service.osciconnector.gui.handler;

import de.selmevio.service.osciconnector.OsciPreferences;

public class OsciPreferencesHandler {
	OsciPreferences pr = new OsciPreferences("de.selmevio.service.osciconnector.configfile",true);
	
	public OsciPreferences getOsciPreferences (){
		return pr ; 
	}
	
	public void save (){
		pr.save();
	}
}
