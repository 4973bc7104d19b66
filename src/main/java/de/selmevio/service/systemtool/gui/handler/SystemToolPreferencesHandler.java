/*
 * Holds one SystemToolPreferences, built from the systemtool config key with the second flag set
 * to true, and exposes it for reading and saving.
 */
package de.selmevio.service.systemtool.gui.handler;

import de.selmevio.service.systemtool.SystemToolPreferences;

public class SystemToolPreferencesHandler {
	SystemToolPreferences pr = new SystemToolPreferences("de.selmevio.service.systemtool.configfile",true);
	
	public SystemToolPreferences getSystemToolPreferences (){
		return pr ; 
	}
	
	public void save (){
		pr.save();
	}
}
