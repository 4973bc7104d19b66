package de.selmevio.allg.util;

import javax.faces.context.FacesContext;

/**
 * Klasse fuer den Zugriff auf das Profil (Parameter)
 * 
 *
 */
public class Preferences
{
	private static final long serialVersionUID = 1L;
	private INIFile objINI = null;
	
	
	public Preferences(String PreferencesParam)
	{
		// Reads the INI path from the servlet context of the current Axis call, so this
		// constructor works only while a web service request is handled.
		objINI = new INIFile(GetPreferencesPath(PreferencesParam,false));
	}
  
	public Preferences(String PreferencesParam, Boolean byFaces)
	{
		objINI = new INIFile(GetPreferencesPath(PreferencesParam,byFaces));
	}
	
	/***
	 * Methode zum auslesen des Kontext Parameters aus der web.xml
	 * @param PreferencesParam Kontext Parameter
	 * @param byFaces Wenn false, direkter Zugriff auf den Kontext 
	 * @return Wert des Kontext Parameters
	 */
	private String GetPreferencesPath(String PreferencesParam, Boolean byFaces)
	{
		// byFaces is unboxed here, so it must not be null; true reads the parameter through the
		// current FacesContext instead.
		if(!byFaces)
		{	
			ServletHelper servletHelper = new ServletHelper();
			return servletHelper.getServletContext().getInitParameter(PreferencesParam);
		}
		else
		{	
			FacesContext fc = FacesContext.getCurrentInstance(); 
			return (fc.getExternalContext().getInitParameter(PreferencesParam));
		}
	}
	
	public String getStringProperty(String strSection, String strParam)
	{
		return objINI.getStringProperty(strSection, strParam);
	}
	
	public String getStringProperty(String strSection, String strParam, String strDefault)
	{
		String ret = objINI.getStringProperty(strSection, strParam);
		
		// Only a null result falls back to strDefault; an empty string is returned unchanged.
		if (ret == null)
			ret = strDefault;
		
		return ret;
    }
	
	public void setStringProperty(String strSection, String strParam, String strValue, String strComments)
	{
		objINI.setStringProperty(strSection, strParam, strValue, strComments);
	}
	
	public void save()
	{
		objINI.save();
	}
}
