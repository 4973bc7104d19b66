/*
 * The form fills the three password fields, and save checks them against currentuser. Only when
 * every check passes is the new password stored through ServiceUserHibernateDAO, with "success" or
 * "failure" returned as the navigation outcome.
 */
package de.selmevio.allg.gui.handler;

import de.selmevio.allg.gui.model.ServiceUser;
import de.selmevio.allg.gui.model.dao.ServiceUserHibernateDAO;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 *
 * handler to change application wide (Registered Users for the application) passwords
 */
public class AppChangePwdHandler {
	private ServiceUser currentuser;
	private String password_old;
	private String password_new;
	private String password_retr;

	public ServiceUser getCurrentuser() {
		return currentuser;
	}
	public void setCurrentuser(ServiceUser currentuser) {
		this.currentuser = currentuser;
	}
	public String getPassword_new() {
		return password_new;
	}
	public void setPassword_new(String password_new) {
		this.password_new = password_new;
	}
	public String getPassword_retr() {
		return password_retr;
	}
	public void setPassword_retr(String password_retr) {
		this.password_retr = password_retr;
	}
	public String getPassword_old() {
		return password_old;
	}

	public void setPassword_old(String password_old) {
		this.password_old = password_old;
	}


	/**
	 * currentuser must be set before save is called, since Validate compares against its stored
	 * password; the merged copy returned by saveOrUpdate is not kept.
	 */
	public String save() {
		if (Validate()) {
			currentuser.setKENNWORT(password_new);
			ServiceUserHibernateDAO userdao = new ServiceUserHibernateDAO();
			userdao.saveOrUpdate(currentuser);
			return "success";
		} else {
			return "failure";
		}
	}

	/**
	 * Every check runs instead of stopping at the first failure, so several messages can be
	 * queued, all under the client id "Kennwort". Example: old empty, new "a" and repeat "b" give
	 * two messages, one for the missing current password and one for the mismatch.
	 */
	private Boolean Validate() {
		Boolean bRet = true;
        FacesContext fc = FacesContext.getCurrentInstance();
        if (password_old==null || password_old.length() < 1) {
        	bRet = false;
        	fc.addMessage("Kennwort", new FacesMessage("Ihr aktuelles Kennwort wird benoetigt!"));
        } else {
    		if (currentuser.getKENNWORT().compareTo(password_old)!=0) {
            	bRet = false;
            	fc.addMessage("Kennwort", new FacesMessage("Ihr aktuelles Kennwort ist falsch!"));
    		}
        }
		if (password_new==null || password_new.length() < 1) {
    		bRet = false;
    		fc.addMessage("Kennwort", new FacesMessage("Ein neues Kennwort wird benoetigt!"));
		}
		if (password_retr==null || password_retr.length() < 1) {
    		bRet = false;
    		fc.addMessage("Kennwort", new FacesMessage("Bitte das neue Kennwort wiederholen!"));
		}
		// Two empty but non-null fields compare equal here, so they produce only the two
		// "required" messages and no mismatch message.
		if (password_new!=null && password_retr!=null && password_new.compareTo(password_retr)!=0) {
    		bRet = false;
    		fc.addMessage("Kennwort", new FacesMessage("bitte das neue Kennwort pruefen!"));
		}

        return bRet;
	}


}
