/*
 * After checking the name and class name, save instantiates the named connector class by
 * reflection. The connector registers the service at the "serviceurl" context parameter, and only
 * after that is the entity saved.
 */
package de.selmevio.allg.gui.handler;

import de.selmevio.allg.gui.model.Service;
import de.selmevio.allg.gui.model.dao.ServiceHibernateDAO;
import de.selmevio.allg.util.jsf.AbstractUIBean;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

public class AppRegisterServiceHandler extends AbstractUIBean {

	private Service service = new Service();
	private final static Logger log = Logger.getLogger(AppRegisterServiceHandler.class);

	public Service getService() {
		return service;
	}

	public void setService(Service service) {
		this.service = service;
	}


	public String save() {
		String ret = "success";
		if (Validate()) {

			try {
				FacesContext fc = FacesContext.getCurrentInstance();
		        String serviceurl = (String) fc.getExternalContext().getInitParameter("serviceurl");
        		// The class needs a public constructor taking Boolean and a public
        		// RegisterService(String, String) method. An exception thrown inside
        		// RegisterService arrives wrapped in InvocationTargetException, and the entity is
        		// then not saved.
        		Class<?> serviceobject = Class.forName(service.getCLASS_NAME());
        		Constructor<?> cons = serviceobject.getConstructor(new Class[]{Boolean.class});
        		Object connector = cons.newInstance(new Object[]{Boolean.valueOf(true)});
        		Method m = serviceobject.getMethod("RegisterService", new Class[]  {String.class, String.class});
    			m.invoke(connector, new Object[]{serviceurl, service.getNAME()});	

    			ServiceHibernateDAO servicesystem = new ServiceHibernateDAO();
				servicesystem.saveOrUpdate(service);
			} catch (Exception e) { 
				setErrorMessage(e.toString());
				log.info(e.toString());
				ret = "failure";
			}
		} else {
			ret = "failure";
		}
		return ret;
	}

	/**
	 * Both checks run, so a form missing both fields sets both error messages.
	 */
	private Boolean Validate() {
		Boolean bRet = true;
		if (service.getNAME() == null || service.getNAME().length() < 1) {
			bRet = false;
			setErrorMessage("Es muss ein Name eingegeben werden!");
		}
		if (service.getCLASS_NAME() == null
				|| service.getCLASS_NAME().length() < 1) {
			bRet = false;
			setErrorMessage("Es muss ein Klassenname eingegeben werden!");
		}
		return bRet;
	}

}
