/*
 * Typed accessors over the Property section of a connector's preference string, each falling back
 * to a fixed default when the entry is missing.
 */
package de.selmevio.service.xmlservice.connectors.progewerbe;

import de.selmevio.allg.util.Preferences;

public class ProGewerbePreferences extends Preferences 
{

	public ProGewerbePreferences(String PreferencesParam)
	{
		super(PreferencesParam,false);
	}

	public ProGewerbePreferences(String PreferencesParam,Boolean byFaces)
	{
		super(PreferencesParam,byFaces);
	}

	public Boolean isUpperEnabled()
	{
		String tmp = getStringProperty("Property", "UpperEnabled");
		if (tmp != null) {
			// Only J, in either case, counts as enabled; any other value, such as Y or 1, gives
			// false.
			if (tmp.compareToIgnoreCase("J") == 0) return true;
			return false;
		}
		return false;
	}
	
	public Long getMaxSearchItems()
	{
		String tmp = getStringProperty("Property", "MaxSearchItems");
		if (tmp != null) 
		{
			try {
			    // A missing or unparsable value such as abc yields 0, which getAntragsliste reads
			    // as no limit.
			    return Long.parseLong(tmp);
			} catch (Exception e) {
				return 0L;
			}
		}
		return 0L;
	}
	
	public Boolean isSoundexEnabled()
	{
		String tmp = getStringProperty("Property", "SoundexEnabled");
		if (tmp != null) 
		{
			if (tmp.compareToIgnoreCase("J") == 0) 
				return true;
			return false;
		}
		return false;
	}
	
}
