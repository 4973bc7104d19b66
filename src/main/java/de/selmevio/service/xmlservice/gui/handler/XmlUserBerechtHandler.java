/*
 * Backs a JSF screen that assigns functions to a user for one procedure (XmlVerfahren) at a time,
 * with users filtered by client (XmlMandant). Choosing a client reloads the user list. Choosing a
 * user loads it fully and clears the procedure and function selection. The procedure choices come
 * from that user, and once a procedure is picked the offered and checked functions are read from
 * the DAOs. save replaces the stored assignments for that procedure, and listmode switches between
 * the list and edit views.
 */
package de.selmevio.service.xmlservice.gui.handler;

import de.selmevio.allg.util.jsf.AbstractUIBean;
import de.selmevio.service.xmlservice.model.XmlFunction;
import de.selmevio.service.xmlservice.model.XmlMandant;
import de.selmevio.service.xmlservice.model.XmlUser;
import de.selmevio.service.xmlservice.model.XmlUserFunction;
import de.selmevio.service.xmlservice.model.XmlVerfahren;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.model.dao.XmlFunctionHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlMandantHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserFunctionHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserHibernateDAO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.model.SelectItem;

public class XmlUserBerechtHandler extends AbstractUIBean {

	private XmlUser user;
	private List<XmlUser> users;
	/**
	 * True shows the user list and false shows the edit form; edit sets it to false and cancel
	 * sets it back to true.
	 */
	private Boolean listmode = true;
	private Long selectedId;
	private XmlVerfahren selectedverfahren;
    private List<XmlFunction> selectedfunctions;
	private XmlMandant selectedmandant;
 

	public XmlUserBerechtHandler() {
		user = new XmlUser();
		// selectedmandant is still null here, so the first list is whatever findByMandatory
		// returns when no client is given.
		users = new XmlUserHibernateDAO().findByMandatory(selectedmandant, PreloadXmlService.XMLUSER);
	}

	public XmlUser getUser() {
		return user;
	}

	public void setUser(XmlUser user) {
		this.user = user;
	}

	public Boolean getListmode() {
		return listmode;
	}

	public void setListmode(Boolean listmode) {
		this.listmode = listmode;
	}

	public List<XmlUser> getUsers() {
		return users;
	}

	public int getUsersCount() {
		return this.users.size();
	}

	public XmlVerfahren getSelectedVerfahren() {
		return (selectedverfahren);
	}

	public void setSelectedVerfahren(XmlVerfahren selectedVerfahren) {
		this.selectedverfahren = selectedVerfahren;
	}

	/**
	 * Offers only the procedures already attached to the current user, with the entity as the
	 * value and NAME as the label; a null user gives an empty list.
	 */
	public List<SelectItem> getVerfahrenitems() {
		List<SelectItem> VerfahrenItems = new ArrayList<SelectItem>();
		if (user != null) {
			Iterator<XmlVerfahren> i = this.user.getVerfahren().iterator();
			while (i.hasNext()) {
				XmlVerfahren tmp = i.next();
				VerfahrenItems.add(new SelectItem(tmp, tmp.getNAME()));
			}
			return VerfahrenItems;
		}

		return VerfahrenItems;
	}

	/**
	 * Each call queries the DAO again and rebuilds selectedfunctions from the stored assignments
	 * for the selected procedure, keeping only visible functions, so a list put in by
	 * setSelectedFunctions lasts only until the next read. With no procedure selected the field
	 * becomes null.
	 */
	public List<XmlFunction> getSelectedFunctions() {
		if (this.selectedverfahren != null) {
			this.selectedfunctions = new ArrayList<XmlFunction>();
			List<XmlUserFunction> xmluserfunctions = new XmlUserFunctionHibernateDAO().findByUserVerfahren(user,
					this.selectedverfahren, PreloadXmlService.XMLUSERFUNCTION);
			Iterator<XmlUserFunction> i = xmluserfunctions.iterator();
			while (i.hasNext()) {
				XmlFunction tmp = (XmlFunction) ((XmlUserFunction) i.next()).getXMLFUNCTION();
				if (tmp.getFUNCTIONVISIBLE() == true) {
					selectedfunctions.add(tmp);
				}
			}
		} else {
			this.selectedfunctions = null;
		}

		return (selectedfunctions);
	}

	public void setSelectedFunctions(List<XmlFunction> selectedFunctions) {
		this.selectedfunctions = selectedFunctions;
	}

	/**
	 * Offers the visible functions of the selected procedure; the list is empty until a procedure
	 * is chosen.
	 */
	public List<SelectItem> getFunctionitems() {
		List<SelectItem> FunctionItems = new ArrayList<SelectItem>();
		if (selectedverfahren != null) {
			Iterator<XmlFunction> i = new XmlFunctionHibernateDAO().findByVerfahren(this.selectedverfahren,
					PreloadXmlService.XMLFUNCTION).iterator();
			while (i.hasNext()) {
				XmlFunction tmp = i.next();
				if (tmp.getFUNCTIONVISIBLE() == true) {
					FunctionItems.add(new SelectItem(tmp, tmp.getFUNCTIONNAME()));
				}
			}
			return FunctionItems;
		}

		return FunctionItems;
	}

	public Integer getSelectedId() {
		return (Integer) (user.getID());
	}

	/**
	 * Clearing the procedure and functions stops a selection made for the previously shown user
	 * from being saved against the newly loaded one.
	 */
	public void setSelectedId(Integer id) {
		user = new XmlUserHibernateDAO().findById(id, PreloadXmlService.XMLUSER_ALL);
		this.selectedfunctions = null;
		selectedverfahren = null;

	}

	public XmlMandant getSelectedMandant() {
		return selectedmandant;
	}

	public void setSelectedMandant(XmlMandant selectedMandant) {
		this.selectedmandant = selectedMandant;
		this.users = new XmlUserHibernateDAO().findByMandatory(selectedmandant, PreloadXmlService.XMLUSER);
	}

	public List<SelectItem> getMandantenitems() {
		List<SelectItem> MandantenItems = new ArrayList<SelectItem>();

		Iterator<XmlMandant> i = new XmlMandantHibernateDAO().findAll(PreloadXmlService.XMLMANDANT).iterator();
		while (i.hasNext()) {
			XmlMandant tmp = i.next();
			MandantenItems.add(new SelectItem(tmp, tmp.getNAME()));
		}

		return MandantenItems;
	}

	/**
	 * Only a procedure is required, so an empty function list is accepted and save then just
	 * removes the existing assignments.
	 */
	private Boolean Validate() {
		Boolean bRet = true;
		if (selectedverfahren == null) {
			setErrorMessage("Bitte ein Verfahren auswaehlen");
			bRet = false;
		}

		return bRet;
	}
	
	public String verfahrenchange() {
		return ("success");
	}
	
	public String edit() {
		if (listmode == true) {
			listmode = false;
		}
		return ("success");
	}

	/**
	 * Deletes the user's rows for the selected procedure first, then inserts one XmlUserFunction
	 * for each entry in the selectedfunctions field, which holds the submitted list and not a
	 * fresh getter read. Both branches return success, so failed validation only shows its
	 * message.
	 */
	public String save() {
		if (Validate() == true) {
			new XmlUserFunctionHibernateDAO().deleteXmlUserFunctions(user, this.selectedverfahren);
			Iterator<XmlFunction> i = this.selectedfunctions.iterator();
			while (i.hasNext()) {
				XmlUserFunction xmluserfunction = new XmlUserFunction();
				xmluserfunction.setXMLUSER(this.user);
				xmluserfunction.setXMLVERFAHREN(this.selectedverfahren);
				xmluserfunction.setXMLFUNCTION(i.next());
				new XmlUserFunctionHibernateDAO().saveOrUpdate(xmluserfunction);
			}

			return ("success");
		}

		return ("success");
	}

	/**
	 * From the edit form this returns to the list with success; from the list it leaves with
	 * go_home. In both cases listmode ends as true.
	 */
	public String cancel() {
		if (listmode == false) {
			listmode = true;
			return ("success");
		}
		listmode = true;
		return ("go_home");
	}
	
	public String mandantchange() {
		return ("success");
	}	
}
