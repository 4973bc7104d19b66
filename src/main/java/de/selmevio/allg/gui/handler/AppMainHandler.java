package de.selmevio.allg.gui.handler;

import de.selmevio.allg.gui.model.ServiceUser;

/**
 *
 * Main Handler for this Application. 
 * Gives access to the registered User Data,
 * ex.: appmainhandler.getCurrentuserlogin()
 * 
 */
public class AppMainHandler {
	private ServiceUser currentuser;

	public ServiceUser getSysuser() {
		return currentuser;
	}

	public void setCurrentuser(ServiceUser sysuser) {
		this.currentuser = sysuser;
	}
	
	public String getCurrentuserlogin()
	{
		return currentuser.getLOGIN();
	}
	
}
