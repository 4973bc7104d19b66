/*
 * Gives read-write access to connector settings in the Property and SMB sections of the
 * Preferences superclass. Every setter writes through setStringProperty with the fixed note by
 * OSCIPreferencesHandler. Getters handle a missing value differently: many pass the raw result
 * through, while the SMB domain, user and password and the exchange folder substitute "". The two
 * transport flags return the strings true or false, getRequestCount falls back to 1, and the J
 * flags return false. Stored key names often differ from method names; for example,
 * getKeyStore_Path reads KeyStorePath.
 */
package de.selmevio.service.osciconnector;

import de.selmevio.allg.util.Preferences;

public class OsciPreferences extends Preferences {

	/**
	 * The one-argument form passes byFaces false to the superclass.
	 */
	public OsciPreferences(String PreferencesParam) {
		super(PreferencesParam,false);

	}
	public OsciPreferences(String PreferencesParam, Boolean byFaces)
	{
		super(PreferencesParam,byFaces);

	}

	public String isTransport_Encryption() {

		// Putting the literal first keeps a missing value from throwing and maps it to "false".
		// The match is exact, so TRUE or yes also give "false".
		return ( "true".equals(getStringProperty("Property", "Transport_Encryption")) ? "true" : "false");

	}
	
	public String isTransport_Signature() {

		// Reads the key spelled Transport_signature with a lower-case s. The same exact match on
		// true applies.
		return ( "true".equals(getStringProperty("Property", "Transport_signature")) ? "true" : "false");

	}

	public String getSupplier_Uri() {

		// The "" start value is always overwritten, so the caller gets exactly what
		// getStringProperty returns, null included. The plain getters below follow the same
		// pattern.
		String mRet = "";
		mRet = getStringProperty("Property", "Supplier_Uri");
		return mRet;

	}
		
	public void setSupplier_Uri(String value) {
		
			this.setStringProperty("Property", "Supplier_Uri", value, "by OSCIPreferencesHandler");
	  }
	   
	  public String getIntermediary() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "Intermediary");
		  return mRet;
	  }
	  
	  
	  public void setIntermediary(String value) {
		  
			this.setStringProperty("Property", "Intermediary", value, "by OSCIPreferencesHandler");
	  }
	  

	   
	  /**
	   * The stored key is KeyStorePath with no underscore, although the method name has one.
	   * setKeyStore_Path writes the same key.
	   */
	  public String getKeyStore_Path() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "KeyStorePath");
		  return mRet;
		  
	  }
			 
	  public void setKeyStore_Path(String value) {
		  
			this.setStringProperty("Property", "KeyStorePath", value, "by OSCIPreferencesHandler");
	  }
	   
	  public String getKeyStore_Password() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "KeyStorePassword");
		  return mRet;
	  }
	   
	  
	  public void setKeyStore_Password(String value) {

			this.setStringProperty("Property", "KeyStorePassword", value, "by OSCIPreferencesHandler");
	  }
	   

	  public String getIntermed_Alias() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "Intermed_Alias");
		  return mRet;
	  }

	  public void setIntermed_Alias(String value) {
		  
			this.setStringProperty("Property", "Intermed_Alias", value, "by OSCIPreferencesHandler");
	  }
	   

	   
	  /**
	   * The certificate entry is returned as the raw stored string; nothing here loads or checks
	   * it.
	   */
	  public String getIntermed_Cert() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "Intermed_Cert");
		  return mRet;
	  }
	   
	  
	  public void setIntermed_Cert(String value) {
		  
			this.setStringProperty("Property", "Intermed_Cert", value, "by OSCIPreferencesHandler");
	  }
	   
	  public String getReceiver_Cert() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "Receiver_Cert");
		  return mRet;
	  }
	   
	  
	  public void setReceiver_Cert(String value) {
		  
			this.setStringProperty("Property", "Receiver_Cert", value, "by OSCIPreferencesHandler");
	  }
	   
	  /**
	   * Encrypt_Transport is a separate raw string key. isTransport_Encryption does not consult
	   * it, since that method reads Transport_Encryption.
	   */
	  public String getEncrypt_Transport() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "Encrypt_Transport");
		  return mRet;
	  }
	 
	  
	 
	  public void setEncrypt_Transport(String value) {
		  
			this.setStringProperty("Property", "Encrypt_Transport", value, "by OSCIPreferencesHandler");
	  }
	   
	  public String getOriginator_Alias() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "Originator_Alias");
		  return mRet;
	  }
	   
	  
	  
	  public void setOriginator_Alias(String value) {
		  
			this.setStringProperty("Property", "Originator_Alias", value, "by OSCIPreferencesHandler");        
	  }
	   

	   
	  public String getOriginator_Password() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "Originator_Password");
		  return mRet;
	  }
	   
	  
	  public void setOriginator_Password(String value) {
		  
		  this.setStringProperty("Property", "Originator_Password", value, "by OSCIPreferencesHandler");
	  }
	   
	  

	  
	  public String getAcceptor_Address() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "Acceptor_Address");
		  return mRet;
	  }
	   
	  
	  
	  public void setAcceptor_Address(String value) {
		  
			this.setStringProperty("Property", "Acceptor_Address", value, "by OSCIPreferencesHandler");
	  }

	  

	  /**
	   * Reads key Document_Path, and setDocumentPath writes the same key. Media_Path,
	   * Storage_Type, Storage_Path and Temp_Path below pair up the same way.
	   */
	  public String getDocumentPath() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "Document_Path");
		  return mRet;
	  }
	   
	  
	  
	  public void setDocumentPath(String value) {
		  
			this.setStringProperty("Property", "Document_Path", value, "by OSCIPreferencesHandler");
	  }
	   

	  public String getMediaPath() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "Media_Path");
		  return mRet;
	  }
	   
	  
	  
	  public void setMediaPath(String value) {
		  
			this.setStringProperty("Property", "Media_Path", value, "by OSCIPreferencesHandler");
	  }
	   
	  public String getStorageType() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "Storage_Type");
		  return mRet;
	  }
	  
	  
	  public void setStorageType(String value) {
		  
			this.setStringProperty("Property", "Storage_Type", value, "by OSCIPreferencesHandler");
	  }
	  
	  
	  public String getStoragePath() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "Storage_Path");
		  return mRet;
	  }
	  
	  
	  public void setStoragePath(String value) {
		  
			this.setStringProperty("Property", "Storage_Path", value, "by OSCIPreferencesHandler");
	  }
	  

	  
	  /**
	   * Proxy host, port, user and password are four independent keys, and none is checked against
	   * the others. A host without a port is returned as is.
	   */
	  public String getProxyHost() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "ProxyHost");
		  return mRet;
	  }
	  
	  
	  public void setProxyHost(String value) {
		  
			this.setStringProperty("Property", "ProxyHost", value, "by OSCIPreferencesHandler");
	  }
	  
	    

	  
	  /**
	   * The port is kept and returned as an unparsed string; no numeric check is made here.
	   */
	  public String getProxyPort() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "ProxyPort");
		  return mRet;
	  }
	  
	  
	  public void setProxyPort(String value) {
		  
			this.setStringProperty("Property", "ProxyPort", value, "by OSCIPreferencesHandler");
	  }
	  
	  
	  
	  public String getProxyUser() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "ProxyUser");
		  return mRet;
	  }
	  
	  
	  public void setProxyUser(String value) {
		  
			this.setStringProperty("Property", "ProxyUser", value, "by OSCIPreferencesHandler");
	  }
	  
	  
	  
	  public String getProxyPassword() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "ProxyPassword");
		  return mRet;
	  }
	  
	  
	  public void setProxyPassword(String value) {
		  
			this.setStringProperty("Property", "ProxyPassword", value, "by OSCIPreferencesHandler");
	  }
	  
	  
	  /**
	   * Document_Acceptance and Document_Decision below are independent raw keys in the Property
	   * section.
	   */
	  public String getDocumentAcceptance() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "Document_Acceptance");
		  return mRet;
	  }
	   
	  
	  
	  public void setDocumentAcceptance(String value) {
		  
			this.setStringProperty("Property", "Document_Acceptance", value, "by OSCIPreferencesHandler");
	  }
	  
	  
	  
	  public String getDocumentDecision() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "Document_Decision");
		  return mRet;
	  }
	   
	  
	  
	  public void setDocumentDecision(String value) {
		  
			this.setStringProperty("Property", "Document_Decision", value, "by OSCIPreferencesHandler");
	  }
	  
	  
	  
	  /**
	   * The algorithm name is returned as stored; it is not checked against any list of supported
	   * algorithms here.
	   */
	  public String getPkiAlgorithm() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "PkiAlgorithm");
		  return mRet;
	  }
	  
	  
	  public void setPkiAlgorithm(String value) {
		  
			this.setStringProperty("Property", "PkiAlgorithm", value, "by OSCIPreferencesHandler");
	  }
	  
	  

	  /**
	   * Liefert die Anzahl der Anfragen; 1, wenn der Wert fehlt oder keine Zahl ist.
	   */
	  public Integer getRequestCount() {
		  
		  // Integer.parseInt throws on null and on any non-digit text, including surrounding
		  // spaces. So " 5" gives 1 while "5" gives 5, and zero or negative values such as -3 pass
		  // through unchanged because no range is enforced.
		  Integer mRet = 1;
		  try {
			  mRet = Integer.parseInt(this.getStringProperty("Property", "RequestCount")); 
		  } catch	(Exception e) {
			  mRet = 1;
		  }
		  
		  
		  return mRet;
	  }
	  


	  
	  /**
	   * Bestimmt, ob auf die Objektdateien direkt auf das Filesystem bzw. 
	   * über Windows-Freigaben zugegriffen werden soll
	   * @return true, wenn auf die Objektdateien direkt auf das Filesystem zugegriffen werden soll
	   */
	  public Boolean isDirectFileAccess()
	  {
		  // The whole value must equal J ignoring case, so j gives true, while Ja or a missing
		  // entry give false.
		  if (getStringProperty("Property","DirectFileAccess")!=null) {
			  if (getStringProperty("Property","DirectFileAccess").compareToIgnoreCase("J")==0) {
				  return true;
			  } else {
				  return false;
			  }
		  } else {
			  return false; 
		  }
	  }


	  /**
	   * A missing entry yields "". This class has no setter for this key.
	   */
	  public String getSelmevioBauExchangeFolder() {
		  if (getStringProperty("Property","SelmevioBauExchangeFolder")!=null) {
			  return getStringProperty("Property","SelmevioBauExchangeFolder");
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

	  /**
	   * Of the SMB entries, only Domain, User and Password have setters in this class. Hostname,
	   * LmCompatibility and ignore_cifs can only be read here.
	   */
	  public void setSmbDomain(String value)
	  {
			this.setStringProperty("SMB", "Domain", value, "by OSCIPreferencesHandler");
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
	   * Unlike getSmbDomain and getSmbUser, no "" substitution happens here, so callers must
	   * handle a null hostname.
	   */
	  public String getSmbHostname()
	  {
		  return (getStringProperty("SMB","Hostname"));
	  }

	  
	  public void setSmbUser(String value)
	  {
			this.setStringProperty("SMB", "User", value, "by OSCIPreferencesHandler");
	  }



	  public String getSmbPassword()
	  {
		  if (getStringProperty("SMB","Password")!=null) {
			  return getStringProperty("SMB","Password");
		  } else {
			  return ""; 
		  }
	  }

	  public void setSmbPassword(String value)
	  {
			this.setStringProperty("SMB", "Password", value, "by OSCIPreferencesHandler");
	  }

	  /**
	   * A missing entry yields null rather than "", the same as getSmbHostname.
	   */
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
		  // Follows the same J rule as isDirectFileAccess. The property is read twice: once for
		  // the null check and once for the comparison.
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

	  /**
	   * Returns the raw value; a missing entry is not replaced by any default directory.
	   */
	  public String getTempPath() {
		  
		  String mRet = "";
		  mRet = this.getStringProperty("Property", "Temp_Path");
		  return mRet;
	  }
	  
	  
	  public void setTempPath(String value) {
		  
			this.setStringProperty("Property", "Temp_Path", value, "by OSCIPreferencesHandler");
	  }

}
