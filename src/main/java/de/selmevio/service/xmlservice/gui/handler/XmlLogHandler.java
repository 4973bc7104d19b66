/*
 * Loads XmlLog entries between from and to for display. The constructor loads once with both
 * bounds set to the time of creation, and execute reloads after the page changes the dates.
 */
package de.selmevio.service.xmlservice.gui.handler;

import de.selmevio.service.xmlservice.model.XmlLog;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.model.dao.XmlLogHibernateDAO;

import java.util.Date;
import java.util.List;

public class XmlLogHandler {
	
	private List<XmlLog> logs;
	
	private Date from = new Date();
	
	private Date to = new Date();

	public XmlLogHandler() {
		GetData();
	}

	public List<XmlLog> getLoglist() {
		return logs;
	}

	/**
	 * Depends on findByDateRange having returned a list, since logs is never null-checked.
	 */
	public int getLoglistcount() {
		return logs.size();
	}

	private void GetData() {
		logs = new XmlLogHibernateDAO().findByDateRange(from, to, PreloadXmlService.XMLLOG);
	}
	
	/**
	 * Reloads with the current from and to.
	 */
	public String execute() {
		GetData();
		return "success";
	}

	public String cancel() {
		return "go_home";
	}	

	public Date getFrom() {
		return from;
	}

	public void setFrom(Date from) {
		this.from = from;
	}

	public Date getTo() {
		return to;
	}

	public void setTo(Date to) {
		this.to = to;
	}

}
