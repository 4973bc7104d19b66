/*
 * Reads settings from the "Property" section through the inherited getStringProperty and turns
 * each into a string or a flag. An absent entry gives "" for strings and false for flags. A flag
 * is true only when its stored value is "J", compared ignoring case.
 */
package de.selmevio.service.xmlservice.connectors.probaugng;

import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;

public class ProBaugPreferencesNg extends ProBaugPreferences {

    /**
     * Without a byFaces argument, false is passed to the base class.
     */
    public ProBaugPreferencesNg(String PreferencesParam)
    {
        super(PreferencesParam,false);
    }

    public ProBaugPreferencesNg(String PreferencesParam, Boolean byFaces)
    {
        super(PreferencesParam, byFaces);
    }

    public String getMantantID()
    {
        // A missing Mandant yields "" rather than null, so callers can concatenate it directly.
        if( getStringProperty("Property", "Mandant") != null )
            return getStringProperty("Property", "Mandant");
        else
            return "";
    }

    /**
     *
     * @return true falls die Funktion HEXTORAW genutzt wird
     */
    public Boolean isUseHexToRaw()
    {
        if( getStringProperty("Property", "UseHexToRaw") != null ) 
        {
            // "j" also counts as true; "Y", "true" or "1" give false.
            if( getStringProperty("Property", "UseHexToRaw").compareToIgnoreCase("J") == 0 )
            {
                return true;
            } else return false;
        } else return false;

    }

    public Boolean isOracle()
    {
        if( getStringProperty("Property", "isOracle") != null )
        {
            if( getStringProperty("Property", "isOracle").compareToIgnoreCase("J") == 0 )
            {
                return true;
            } else return false;
        } else return false;
    }

    /**
     * Replaces the inherited debug check with the "DebugModus" entry under the same "J" rule.
     */
    @Override
    public Boolean isDebugModus()
    {
        if( getStringProperty("Property", "DebugModus") != null )
        {
            if( getStringProperty("Property", "DebugModus").compareToIgnoreCase("J") == 0 )
            {
                return true;
            } else return false;
        } else return false;
    }

    public String getDateFormat()
    {
        // No default pattern exists: an absent DateFormat returns "".
        if( getStringProperty("Property", "DateFormat") != null )
        {
            return getStringProperty("Property", "DateFormat");
        } else return "";
    }

    public Boolean isSaveFilesInDB()
    {
        if( getStringProperty("Property", "SaveFilesInDB") != null )
        {
            if( getStringProperty("Property", "SaveFilesInDB").compareToIgnoreCase("J") == 0 )
            {
                return true;
            } else return false;
        } else return false;
    }
}
