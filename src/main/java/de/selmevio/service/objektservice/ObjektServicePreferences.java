/*
 * Gives typed, read-only access to one preferences source, using the Database, Property and SMB
 * sections of the Preferences superclass. Each getter checks the raw value for null and then reads
 * it a second time. String getters turn a missing value into "", except getSmbHostname and
 * getLmCompatibility, which return null. Flags count as set only when the value is J, compared
 * without case. Several keys are built by appending a caller-given suffix.
 */
package de.selmevio.service.objektservice;

import de.selmevio.allg.util.Preferences;

public class ObjektServicePreferences extends Preferences {

	/**
	 * Same as calling the two-argument constructor with byFaces false.
	 */
	public ObjektServicePreferences(String PreferencesParam)
			{
		
		super(PreferencesParam,false);

	}
	public ObjektServicePreferences(String PreferencesParam, Boolean byFaces)
	{
		super(PreferencesParam,byFaces);

	}

	public String getDriverClass() {
		if (getStringProperty("Database","DriverClass")!=null) {
			return getStringProperty("Database","DriverClass");
		} else {
			return ""; 
		}
	}
	
	public String getConnectionUrl() {
		if (getStringProperty("Database","ConnectionUrl")!=null) {
			return getStringProperty("Database","ConnectionUrl");
		} else {
			return ""; 
		}
	}

	public String getConnectionUser() {
		if (getStringProperty("Database","ConnectionUser")!=null) {
			return getStringProperty("Database","ConnectionUser");
		} else {
			return ""; 
		}
	}

	public String getConnectionPassword() {
		if (getStringProperty("Database","ConnectionPassword")!=null) {
			return getStringProperty("Database","ConnectionPassword");
		} else {
			return ""; 
		}
	}

	/**
	 * The key is NeueObjektdatei_ plus suffix. A value of j or J gives true, while Ja, Y or a
	 * missing entry give false, because the whole string is compared.
	 */
	public Boolean isNeueObjektdatei(String suffix) {
		String tmp;
		tmp = getStringProperty("Property","NeueObjektdatei_"+suffix);

		if (tmp!=null) {
			if (tmp.compareToIgnoreCase("J")==0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false; 
		}
	}

	/**
	 * The key is BilderPath_ plus suffix, so suffix A reads BilderPath_A. getDokumentPath builds
	 * DokumentPath_ keys the same way.
	 */
	public String getBilderPath(String suffix) {
		
		if (getStringProperty("Property","BilderPath_"+suffix)!=null) {
			return getStringProperty("Property","BilderPath_"+suffix);
		} else {
			return ""; 
		}
	}

	public String getDokumentPath(String suffix) {
		if (getStringProperty("Property","DokumentPath_"+suffix)!=null) {
			return getStringProperty("Property","DokumentPath_"+suffix);
		} else {
			return ""; 
		}
	}

	public String getSmbDomain()
	{
		if (getStringProperty("SMB","Domain")!=null) {
			return getStringProperty("SMB","Domain");
		} else {
			return ""; 
		}
	}

	public String getSmbUser()
	{
		if (getStringProperty("SMB","User")!=null) {
			return getStringProperty("SMB","User");
		} else {
			return ""; 
		}
	}

	/**
	 * Unlike the other SMB string getters here, a missing hostname yields null, so callers must
	 * check for null rather than "".
	 */
	public String getSmbHostname()
	{
		if (getStringProperty("SMB","Hostname")!=null) {
			return getStringProperty("SMB","Hostname");
		} else {
			return null; 
		}
	}

	public String getSmbPassword()
	{
		if (getStringProperty("SMB","Password")!=null) {
			return getStringProperty("SMB","Password");
		} else {
			return ""; 
		}
	}

	public String getLmCompatibility()
	{
		if (getStringProperty("SMB","LmCompatibility")!=null) {
			return getStringProperty("SMB","LmCompatibility");
		} else {
			return null; 
		}
	}

	/**
	 * Bestimmt, ob das CIFS-Protokoll ignoriert werden soll.
	 * @return true, wenn ignoriert werden soll.
	 */
	public Boolean isIgnoreCifs()
	{
		if (getStringProperty("SMB","ignore_cifs")!=null) {
			if (getStringProperty("SMB","ignore_cifs").compareToIgnoreCase("J")==0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false; 
		}
	}
}
