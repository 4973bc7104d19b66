/*
 * Removes a registered Service. The user picks one from all services ordered by content id; the
 * named connector class unregisters it at the "serviceurl" context parameter, and the entity is
 * then deleted.
 */
package de.selmevio.allg.gui.handler;

import de.selmevio.allg.gui.model.Service;
import de.selmevio.allg.gui.model.dao.PreloadService;
import de.selmevio.allg.gui.model.dao.ServiceHibernateDAO;
import de.selmevio.allg.util.jsf.AbstractUIBean;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class AppUnRegisterServiceHandler extends AbstractUIBean {

	private Service selectedservice;
	private final static Logger log = Logger.getLogger(AppUnRegisterServiceHandler.class);

	public Service getSelectedservice() {
		return selectedservice;
	}

	public void setSelectedservice(Service service) {
		this.selectedservice = service;
	}

	/**
	 * Each SelectItem carries the Service object as its value and the name as its label; the list
	 * is queried again on every call.
	 */
	public List<SelectItem> getServiceitems() {
		ServiceHibernateDAO servicedao = new ServiceHibernateDAO();
		List<Service> services = servicedao.findAllOrderByContentId(PreloadService.SERVICE);
		List<SelectItem> serviceItems = new ArrayList<SelectItem>();
		Iterator<Service> i=services.iterator();
		while (i.hasNext())
		{
			Service tmp=i.next();
			serviceItems.add(new SelectItem(tmp, tmp.getNAME()));
		}
		return serviceItems;
	}

	public String delete() {
		String ret = "success";
		if (Validate()) {

			try {
				FacesContext fc = FacesContext.getCurrentInstance();
		        String serviceurl = (String) fc.getExternalContext().getInitParameter("serviceurl");
        		// Mirrors registration: the class needs a public Boolean constructor and
        		// UnRegisterService(String, String). If the connector call throws, the database
        		// row stays.
        		Class<?> serviceobject = Class.forName(selectedservice.getCLASS_NAME());
        		Constructor<?> cons = serviceobject.getConstructor(new Class[]{Boolean.class});
        		Object connector = cons.newInstance(new Object[]{Boolean.valueOf(true)});
        		Method m = serviceobject.getMethod("UnRegisterService", new Class[]  {String.class, String.class});
    			m.invoke(connector, new Object[]{serviceurl, selectedservice.getNAME()});	

    			ServiceHibernateDAO servicesystem = new ServiceHibernateDAO();
				// delete works on selectedservice as given, so it must carry the id of an existing
				// row.
				servicesystem.delete(selectedservice);
			} catch (Exception e) { 
				setErrorMessage(e.toString());
				log.info(e.toString());
				// Any exception from the connector call or the delete becomes an error message and
				// the "failure" outcome.
				ret = "failure";
			}
		} else {
			ret = "failure";
		}
		return ret;
	}

	private Boolean Validate() {
		Boolean bRet = true;
		// Returns early because the checks below dereference selectedservice.
		if (selectedservice == null) {
			setErrorMessage("Es muss ein Dienst ausgewählt werden!");
			return false;
		}
		if (selectedservice.getNAME() == null || selectedservice.getNAME().length() < 1) {
			bRet = false;
			setErrorMessage("Es muss ein Name eingegeben werden!");
		}
		if (selectedservice.getCLASS_NAME() == null
				|| selectedservice.getCLASS_NAME().length() < 1) {
			bRet = false;
			setErrorMessage("Es muss ein Klassenname eingegeben werden!");
		}
		return bRet;
	}
}
