/*
 * Typed accessors over the "Property" section of a Preferences store. They give a minimum password
 * length that defaults to 6, and four yes/no flags. Each flag is true only when the stored text
 * equals "J", ignoring case.
 */
package de.selmevio.service.xmlservice;

import de.selmevio.allg.util.Preferences;

public class XmlServicePreferences extends Preferences{

    public XmlServicePreferences(String PreferencesParam)
    {
        // The second base-class flag defaults to false here.
        super(PreferencesParam,false);
    }

    public XmlServicePreferences(String PreferencesParam,Boolean byFaces)
    {
        super(PreferencesParam,byFaces);
    }
    
    public Long getMinPasswordSize() {
		String mRet = "";
		mRet = getStringProperty("Property","MinPasswordSize");
		// A missing or empty value falls back to 6, giving 6L. Any other text that is not a number
		// makes parseLong throw NumberFormatException.
		if ((mRet == null) || (mRet.equals("")))
		{
			mRet = "6";
		}

		return Long.parseLong(mRet);
	}

    public void setMinPasswordSize(Long value) {		
    	// Stores the decimal text of value with an empty last argument. A null value throws
    	// NullPointerException from toString.
    	setStringProperty("Property","MinPasswordSize",value.toString(),"");
    }

    @SuppressWarnings("static-access")
	public Boolean isCheckPasswordSpezialChar() {		
		// A missing key gives false, and so does any text other than "J" or "j"; for example, "Ja"
		// gives false.
		if (getStringProperty("Property","PasswordSpezialChar") != null)
		{
	    	if (getStringProperty("Property","PasswordSpezialChar").compareToIgnoreCase("J") == 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	} 

    @SuppressWarnings("static-access")
	public Boolean isIsoConvert() {		
		// Same "J" rule, read from the key IsoConvert.
		if (getStringProperty("Property","IsoConvert") != null)
		{
			if (getStringProperty("Property","IsoConvert").compareToIgnoreCase("J") == 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	} 

    @SuppressWarnings("static-access")
	public Boolean isUTFConvert() {		
		// Same "J" rule, read from the key UtfConvert.
		if (getStringProperty("Property","UtfConvert") != null)
		{
			if (getStringProperty("Property","UtfConvert").compareToIgnoreCase("J") == 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	} 

    @SuppressWarnings("static-access")
	public Boolean isHTMLConvert() {		
		// Same "J" rule, read from the key HTMLConvert.
		if (getStringProperty("Property","HTMLConvert") != null)
		{
			if (getStringProperty("Property","HTMLConvert").compareToIgnoreCase("J") == 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	} 
}
