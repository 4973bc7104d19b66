/*
 * Reads the connector settings from a configuration string through the inherited
 * getStringProperty, grouped under the sections Property and SMB. Yes/no flags count as true only
 * for "J" in any letter case. Missing entries fall back to false, an empty string or null
 * depending on the getter, and PruefungOeffentlich defaults to true. The SMB password can be
 * stored encoded and is then decoded on each read.
 */
package de.selmevio.service.xmlservice.connectors.prodenkmal;

import de.selmevio.allg.util.Preferences;
import de.selmevio.allg.util.StringCoder;

import java.io.IOException;

import sun.misc.BASE64Decoder;

/**
 * Beschreibung: Klasse zur Config Datei
 * 
 */
public class ProDenkmalPreferences extends Preferences {

  /***************************************************************************
   * Konstruktor fuer eine Configuration
   **************************************************************************/
  public ProDenkmalPreferences(String PreferencesParam) {
    // The single-argument constructor passes false for byFaces.
    super(PreferencesParam, Boolean.valueOf(false));
  }

  public ProDenkmalPreferences(String PreferencesParam, Boolean byFaces) {
    super(PreferencesParam, byFaces);
  }

  /**
   * Decides between the OBJ01ALL and OBJ01DK table families in the search SQL; "j" or "J" gives
   * true, any other value or a missing entry false.
   */
  public Boolean isNeueObjektdatei() {
    String tmp = getStringProperty("Property", "NeueObjektdatei");
    if (tmp != null) {
      if (tmp.compareToIgnoreCase("J") == 0) {
        return Boolean.valueOf(true);
      } else {
        return Boolean.valueOf(false);
      }
    } else {
      return Boolean.valueOf(false);
    }
  }

  /**
   * Defaults to true when the entry is missing, so the search filters for public entries unless
   * the setting is present and not "J".
   */
  public Boolean isPruefungOeffentlich() {
    String tmp = getStringProperty("Property", "PruefungOeffentlich");
    if (tmp != null) {
      if (tmp.compareToIgnoreCase("J") == 0) {
        return Boolean.valueOf(true);
      } else {
        return Boolean.valueOf(false);
      }
    } else {
      return Boolean.valueOf(true);
    }
  }

  /**
   * An empty string stands for a missing BilderPath entry.
   */
  public String getBilderPath() {
    if (getStringProperty("Property", "BilderPath") != null) {
      return getStringProperty("Property", "BilderPath");
    } else {
      return "";
    }
  }

  public String getDokumentPath() {
    if (getStringProperty("Property", "DokumentPath") != null) {
      return getStringProperty("Property", "DokumentPath");
    } else {
      return "";
    }
  }

  public String getSmbDomain() {
    if (getStringProperty("SMB", "Domain") != null) {
      return getStringProperty("SMB", "Domain");
    } else {
      return "";
    }
  }

  public String getSmbUser() {
    if (getStringProperty("SMB", "User") != null) {
      return getStringProperty("SMB", "User");
    } else {
      return "";
    }
  }

  /**
   * Has no fallback and returns null when Hostname is absent.
   */
  public String getSmbHostname() {
    return getStringProperty("SMB", "Hostname");
  }

  public Boolean isSmbPasswordCrypted() {
    if (getStringProperty("SMB", "PasswordCrypted") != null) {
      if (getStringProperty("SMB", "PasswordCrypted").compareToIgnoreCase("J") == 0) {
        return Boolean.valueOf(true);
      } else {
        return Boolean.valueOf(false);
      }
    } else {
      return Boolean.valueOf(false);
    }
  }

  /**
   * Throws IOException only from the Base64 step; a missing Password entry yields an empty string.
   */
  public String getSmbPassword() throws IOException {
    if (getStringProperty("SMB", "Password") != null) {
      if (isSmbPasswordCrypted()) {
        StringCoder stringcoder = new StringCoder();
        String Temp = stringcoder.deCrypt(getStringProperty("SMB", "Password"), 41);
        // The StringCoder result is Base64-decoded, and new String(byte[]) turns the bytes into
        // text with the platform default charset.
        Temp = new String((new BASE64Decoder()).decodeBuffer(Temp));
        return Temp;
      } else {
        return getStringProperty("SMB", "Password");
      }
    } else {
      return "";
    }
  }

  /**
   * Returns null rather than an empty string when the entry is missing.
   */
  public String getLmCompatibility() {
    if (getStringProperty("SMB", "LmCompatibility") != null) {
      return getStringProperty("SMB", "LmCompatibility");
    } else {
      return null;
    }
  }

  /**
   * Same "J" rule as the other flags; a missing ignore_cifs entry means false.
   */
  public Boolean isIgnoreCifs() {
    if (getStringProperty("SMB", "ignore_cifs") != null) {
      if (getStringProperty("SMB", "ignore_cifs").compareToIgnoreCase("J") == 0) {
        return Boolean.valueOf(true);
      } else {
        return Boolean.valueOf(false);
      }
    } else {
      return Boolean.valueOf(false);
    }
  }

  /**
   * A missing ignore_resolve_order entry means false.
   */
  public Boolean isIgnoreResolveOrder() {
    if (getStringProperty("SMB", "ignore_resolve_order") != null) {
      if (getStringProperty("SMB", "ignore_resolve_order").compareToIgnoreCase("J") == 0) {
        return Boolean.valueOf(true);
      } else {
        return Boolean.valueOf(false);
      }
    } else {
      return Boolean.valueOf(false);
    }
  }

}
