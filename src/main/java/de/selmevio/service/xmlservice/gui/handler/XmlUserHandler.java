/*
 * Backs a JSF screen for creating, editing and deleting the users of a chosen client (XmlMandant).
 * Choosing a client reloads the user list and limits the group and procedure choices to that
 * client. The selected procedures and groups are read from and written straight into the current
 * XmlUser. The password is typed twice and checked by Validate before save copies it into the
 * user, and both save and delete reload the list afterwards.
 */
package de.selmevio.service.xmlservice.gui.handler;

import de.selmevio.allg.util.jsf.AbstractUIBean;
import de.selmevio.service.xmlservice.model.XmlGroup;
import de.selmevio.service.xmlservice.model.XmlMandant;
import de.selmevio.service.xmlservice.model.XmlUser;
import de.selmevio.service.xmlservice.model.XmlVerfahren;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.model.dao.XmlGroupHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlMandantHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlVerfahrenHibernateDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.faces.model.SelectItem;

public class XmlUserHandler extends AbstractUIBean {

	private XmlUser user;
	private List<XmlUser> users;
	private Boolean listmode = true;
	private Long selectedId;
	/**
	 * These hold the password and its confirmation as typed on the form; save stores Passwd1 only
	 * after Validate has found the two equal.
	 */
	private String Passwd1;
	private String Passwd2;
	private XmlMandant selectedmandant;

	public String getPasswd1() {
		return Passwd1;
	}

	public void setPasswd1(String passwd1) {
		Passwd1 = passwd1;
	}

	public String getPasswd2() {
		return Passwd2;
	}

	public void setPasswd2(String passwd2) {
		Passwd2 = passwd2;
	}

	public XmlUserHandler() {
		user = new XmlUser();
		users = new XmlUserHibernateDAO().findByMandatory(selectedmandant, PreloadXmlService.XMLUSER);
	}

	public XmlMandant getSelectedMandant() {
		return selectedmandant;
	}

	public void setSelectedMandant(XmlMandant selectedMandant) {
		this.selectedmandant = selectedMandant;
		this.users = new XmlUserHibernateDAO().findByMandatory(selectedmandant, PreloadXmlService.XMLUSER);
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

	public List<SelectItem> getXmlGroupItems() {
		List<XmlGroup> xmlgroups = new XmlGroupHibernateDAO().findByMandatory(selectedmandant,
				PreloadXmlService.XMLGROUP);
		List<SelectItem> XmlGroupItems = new ArrayList<SelectItem>();
		Iterator<XmlGroup> i = xmlgroups.iterator();
		while (i.hasNext()) {
			XmlGroup tmp = i.next();
			// The value is the group ID as a String, whereas the other choice lists use the
			// entities themselves as values.
			XmlGroupItems.add(new SelectItem(String.valueOf(tmp.getID()), tmp.getGRPNAME()));
		}
		return XmlGroupItems;
	}

	/**
	 * The getter and setter work directly on the user's procedure list, so a form submit changes
	 * the entity before save runs.
	 */
	public List<XmlVerfahren> getSelectedVerfahren() {
		return user.getVerfahren();
	}

	public void setSelectedVerfahren(List<XmlVerfahren> selectedVerfahren) {
		this.user.setVerfahren(selectedVerfahren);
	}

	public List<SelectItem> getVerfahrenitems() {
		List<SelectItem> VerfahrenItems = new ArrayList<SelectItem>();

		Iterator<XmlVerfahren> i = new XmlVerfahrenHibernateDAO().findByMandatory(selectedmandant,
				PreloadXmlService.XMLVERFAHREN).iterator();
		while (i.hasNext()) {
			XmlVerfahren tmp = i.next();
			VerfahrenItems.add(new SelectItem(tmp, tmp.getNAME()));
		}

		return VerfahrenItems;
	}

	public List<XmlGroup> getSelectedGroups() {
		return user.getGroups();
	}

	public void setSelectedGroups(List<XmlGroup> selectedGroups) {
		this.user.setGroups(selectedGroups);
	}

	public Integer getSelectedId() {
		return (Integer) (user.getID());
	}

	public void setSelectedId(Integer id) {

		user = new XmlUserHibernateDAO().findById(id, PreloadXmlService.XMLUSER_ALL);
		// Copying the stored password into both fields lets an existing user be saved without
		// typing the password again.
		Passwd1 = Passwd2 = user.getSECPWD();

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
	 * Checks the login, the first name, the last name (only when a first name is present), and a
	 * non-empty password equal to its confirmation. Each failure sets a message, and every check
	 * runs before the result is returned.
	 */
	private Boolean Validate() {
		Boolean bRet = true;
		if (user.getLOGIN() == null || user.getLOGIN().length() < 1) {
			setErrorMessage("Es muss ein Anmeldename vergeben werden!");

			bRet = false;
		}

		if (user.getVNAME() == null || user.getVNAME().length() < 1) {
			setErrorMessage("Es muss ein Name vergeben werden!");
			bRet = false;
		} else {
			if (user.getNNAME() == null || user.getNNAME().length() < 1) {
				setErrorMessage("Es muss ein Name vergeben werden!");
				bRet = false;
			}
		}

		if (Passwd1 == null || Passwd1.length() < 1) {
			setErrorMessage("Es muss ein Passwort vergeben werden!");
			bRet = false;
		} else if (!Passwd1.equals(Passwd2)) {
			setErrorMessage("Die Passw\u00f6rter stimmen nicht \u00fcberein!");
			bRet = false;
		}

		return bRet;
	}

	public String edit() {
		if (listmode == true) {
			listmode = false;
		}
		return ("success");
	}

	/**
	 * On success the user is tied to the selected client, given Passwd1 with the isSECPWD flag set
	 * to true, and stamped with the current date.
	 */
	public String save() {
		if (Validate() == true) {

			user.setXMLMANDANT(selectedmandant);
			this.user.setSECPWD(Passwd1);
			user.setIsSECPWD(true);

			user.setCHGEDAT(new Date());
			// A user with no groups gets the client's standard groups from findByStdGrp.
			if (user.getGroups().size() == 0) {
				user.setGroups(new XmlGroupHibernateDAO().findByStdGrp(selectedmandant, PreloadXmlService.XMLGROUP));
			}
			try {
				new XmlUserHibernateDAO().saveOrUpdate(user);
			} catch (Exception e) {
				setErrorMessage(e.toString());
				return ("success");
			}

			// Replaces the edited object with the record stored under the same login and client,
			// and then refreshes the list.
			user = new XmlUserHibernateDAO().findByLogin(user.getLOGIN(), selectedmandant, PreloadXmlService.XMLUSER);
			users = new XmlUserHibernateDAO().findByMandatory(selectedmandant, PreloadXmlService.XMLUSER);
		}

		return ("success");
	}

	/**
	 * Clears the client and procedure links and saves that change first, then removes the group
	 * memberships and the rights, then the user itself, and finally reloads the list.
	 */
	public String delete() {
		user.setXMLMANDANT(null);
		user.setVerfahren(null);
		new XmlUserHibernateDAO().saveOrUpdate(user);
		new XmlUserHibernateDAO().deleteXmlUserFromXMLUSER_XMLGROUP(user);
		new XmlUserHibernateDAO().deleteXmlUserRights(user);
		new XmlUserHibernateDAO().delete(user);
		users = new XmlUserHibernateDAO().findByMandatory(selectedmandant, PreloadXmlService.XMLUSER);
		return ("success");
	}

	/**
	 * Opens the edit view on a blank XmlUser for entering a new user.
	 */
	public String newrecord() {
		if (listmode == true) {
			listmode = false;
		}

		user = new XmlUser();
		return ("success");
	}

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
