/*
 * Backing bean for the logged-in user and the chosen service. The user is looked up lazily by the
 * container's remote user name, the service list feeds a selection, and the simple actions return
 * fixed navigation outcomes.
 */
package de.selmevio.allg.gui.handler;

import de.selmevio.allg.gui.model.Service;
import de.selmevio.allg.gui.model.ServiceUser;
import de.selmevio.allg.gui.model.dao.PreloadService;
import de.selmevio.allg.gui.model.dao.ServiceHibernateDAO;
import de.selmevio.allg.gui.model.dao.ServiceUserHibernateDAO;
import de.selmevio.allg.hibernate.HibernateUtil;
import de.selmevio.allg.util.jsf.AbstractUIBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ApplicationHandler extends AbstractUIBean{

	private static Log log = LogFactory.getLog(ApplicationHandler.class);
	private ServiceUser currentuser;
	private Service selectedservice;

	/**
	 * Runs only while no user is cached and the container reports an authenticated remote user;
	 * otherwise currentuser stays null and the next getter call tries again. The current
	 * HibernateUtil transaction is committed and its session closed before the DAO lookup.
	 */
	private void ReadCurrentuserFromContext()
	{
		if (currentuser==null)
		{
			ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
			if (ec.getRemoteUser()!=null)
			{
				log.info("Remote User: " + ec.getRemoteUser());
				HibernateUtil.commitTransaction();
				HibernateUtil.closeSession();
				ServiceUserHibernateDAO userdao = new ServiceUserHibernateDAO();
				currentuser = userdao.findByLogin(ec.getRemoteUser(), PreloadService.SERVICE_USER);
				CheckApplicationState();
			}
		}
	}

	private void CheckApplicationState()
	{
	}
	
	public String register()
	{
		return "register_service";
	}
	
	public String unregister()
	{
		return "unregister_service";
	}
	
	/**
	 * The outcome is "select_success" whether or not a service was chosen; a missing choice only
	 * adds an error message.
	 */
	public String select()
	{
		if (selectedservice==null)
		{
			setErrorMessage("Sie m\ufffdssen einen Service ausw\ufffdhlen");
		}
		return "select_success";
	}

	public String go_home()
	{
		return "go_home";
	}

	public ServiceUser getCurrentuser() {
		if (currentuser==null)
		{
			ReadCurrentuserFromContext();
		}
		return currentuser;
	}

	/**
	 * Calling this can trigger the database lookup, so it also fills currentuser for later
	 * getCurrentuser calls.
	 */
	public boolean isCurrentUserLoggedOn() {
		if (currentuser==null)
		{
			ReadCurrentuserFromContext();
		}
		return currentuser!=null;
	}

	
	public Service getSelectedservice() {
		return selectedservice;
	}
	
	public void setSelectedservice(Service service) {
		this.selectedservice = service;
	}
	
	/**
	 * Builds a fresh list on each call, with Service objects as values and their names as labels.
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
	
	public String servicechange()
	{
		return "success";
	}
	
		
}
