/*
 * Holds one preferences object built with byFaces true for a fixed config parameter. The getter
 * returns that same instance, and save() delegates to it.
 */
package de.selmevio.service.objektservice.gui.handler;

import de.selmevio.service.objektservice.ObjektServicePreferences;

public class ObjektServicePreferencesHandler {

	ObjektServicePreferences pr = new ObjektServicePreferences("de.selmevio.service.objektservice.configfile",true);
	
	public ObjektServicePreferences getObjektServicePreferences()
	{
		
		return pr;
	}

	public void save() {
		pr.save();
	}

}
