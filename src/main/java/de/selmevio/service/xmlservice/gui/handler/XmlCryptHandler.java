/*
 * JSF bean that turns an entered password into an encoded string shown back on the page. crypt
 * first validates the input, then Base64-encodes the password bytes and passes the result to
 * StringCoder.enCrypt with the argument 41. The result is stored in password_crypted, which the
 * page reads through getPasswordcrypted.
 */
package de.selmevio.service.xmlservice.gui.handler;

import de.selmevio.allg.util.StringCoder;
import de.selmevio.allg.util.jsf.AbstractUIBean;

import sun.misc.BASE64Encoder;

public class XmlCryptHandler extends AbstractUIBean {

    /**
     * Members
     */

    private String password;
    /**
     * Starts empty, so the page shows no result before the first crypt call.
     */
    private String password_crypted = "";    

    /**
     * Getter and Setter
     */

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordcrypted() {
        return password_crypted;
    }

    public void setPasswordcrypted(String password_crypted) {
        this.password_crypted = password_crypted;
    }
    
    /**
     * Validation
     */

    private Boolean Validate() {
        Boolean bRet = true;
        // A null or zero-length password fails validation and sets a warning through
        // AbstractUIBean.
        if (password == null || password.length() < 1) {
            bRet = false;
            this.setWarnMessage("Es muss eine Passwort eingegeben werden!");
        }
        return bRet;
    } 

    /**
     * Actions
     */

    public String crypt() {
        // Cleared first, so a failed validation shows an empty result instead of the previous one.
        password_crypted = "";
        if (Validate()) {
            StringCoder stringcoder = new StringCoder();
            // getBytes uses the platform default charset, so the Base64 text for non-ASCII
            // passwords depends on the machine running it.
            String Temp = (new BASE64Encoder()).encode((password).getBytes());
            password_crypted = stringcoder.enCrypt(Temp, 41);
        }
        // Returns "success" whether or not validation passed; a failure is reported only through
        // the warning message.
        return "success";
    }

    public String cancel() {
        return "go_home";
    }
}
