/*
 * Gives JSF handler subclasses the FacesContext of the current request, plus three helpers that
 * queue a page-wide message at error, warning or info severity.
 */
package de.selmevio.allg.util.jsf;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Base of the JSF handlers: the current FacesContext and global messages for the page.
 */
public abstract class AbstractUIBean {

	protected FacesContext getFacesContext() {
		return FacesContext.getCurrentInstance();
	}

	protected void setErrorMessage(String message) {
		addMessage(FacesMessage.SEVERITY_ERROR, message);
	}

	protected void setWarnMessage(String message) {
		addMessage(FacesMessage.SEVERITY_WARN, message);
	}

	protected void setInfoMessage(String message) {
		addMessage(FacesMessage.SEVERITY_INFO, message);
	}

	private void addMessage(FacesMessage.Severity severity, String message) {
		// A null client id makes the message global rather than tied to one component, and summary
		// and detail both carry the same text.
		getFacesContext().addMessage(null, new FacesMessage(severity, message, message));
	}
}
