/*
 * Backs a JSF screen that lists, creates, edits and deletes the procedures (XmlVerfahren) of a
 * chosen client (XmlMandant). The list starts empty and is filled only when setSelectedMandant is
 * called; save and delete reload it for the same client. listmode switches between the list and
 * the edit form as edit, newrecord and cancel set it.
 */
package de.selmevio.service.xmlservice.gui.handler;

import de.selmevio.allg.util.jsf.AbstractUIBean;
import de.selmevio.service.xmlservice.model.XmlMandant;
import de.selmevio.service.xmlservice.model.XmlVerfahren;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.model.dao.XmlMandantHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlVerfahrenHibernateDAO;
import de.selmevio.service.xmlservice.util.XMLServiceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.model.SelectItem;

public class XmlVerfahrenHandler extends AbstractUIBean {

	private XmlVerfahren verfahren;
	private List<XmlVerfahren> verfahrenlist;
	private Boolean listmode = true;
	private Long selectedId;
	private XmlMandant selectedmandant;

	public XmlVerfahrenHandler() {

		verfahren = new XmlVerfahren();
		verfahrenlist = new ArrayList<XmlVerfahren>();
	}

	public XmlMandant getSelectedMandant() {
		return selectedmandant;
	}

	public void setSelectedMandant(XmlMandant selectedMandant) {
		this.selectedmandant = selectedMandant;
		verfahrenlist = new XmlVerfahrenHibernateDAO().findByMandatory(selectedmandant, PreloadXmlService.XMLVERFAHREN);
	}

	public XmlVerfahren getVerfahren() {
		return verfahren;
	}

	public void setVerfahren(XmlVerfahren verfahren) {
		this.verfahren = verfahren;
	}

	public Boolean getListmode() {
		return listmode;
	}

	public void setListmode(Boolean listmode) {
		this.listmode = listmode;
	}

	public List<XmlVerfahren> getVerfahrenlist() {
		return verfahrenlist;
	}

	public int getVerfahrenlistCount() {
		return this.verfahrenlist.size();
	}

	public Integer getSelectedId() {
		return (Integer) (verfahren.getID());
	}

	public void setSelectedId(Integer selectedId) {
		// Loads the procedure to edit by its ID; no other state is reset.
		verfahren = new XmlVerfahrenHibernateDAO().findById(selectedId, PreloadXmlService.XMLVERFAHREN);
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
	 * Only a non-empty name is required.
	 */
	private Boolean Validate() {

		Boolean bRet = true;

		if (verfahren.getNAME() == null || verfahren.getNAME().length() < 1) {
			bRet = false;
			setErrorMessage("Es muss eine Bezeichnung eingegeben werden!");
		}
		return bRet;

	}
	
	public String mandantchange() {
		return ("success");
	}	

	public String edit() {
		if (listmode == true) {
			listmode = false;
		}
		return ("success");
	}
	
	

	/**
	 * The entity returned by saveOrUpdate replaces the edited one.
	 * XMLServiceHelper.RegisterFunction runs after each successful save and before the list is
	 * reloaded, and exceptions from either call propagate to the caller.
	 */
	public String save() throws Exception {
		
		if (Validate() == true) {
			
			verfahren.setXMLMANDANT(selectedmandant);
			verfahren = new XmlVerfahrenHibernateDAO().saveOrUpdate(verfahren);


			XMLServiceHelper.RegisterFunction();
			verfahrenlist = new XmlVerfahrenHibernateDAO().findByMandatory(selectedmandant,
					PreloadXmlService.XMLVERFAHREN);
		}
		return ("success");
	}

	public String delete() {
		// The procedure's function rows are deleted before the procedure itself.
		new XmlVerfahrenHibernateDAO().deleteXmlVerfahrenFunctions(verfahren);
		new XmlVerfahrenHibernateDAO().delete(verfahren);
		verfahrenlist = new XmlVerfahrenHibernateDAO().findByMandatory(selectedmandant, PreloadXmlService.XMLVERFAHREN);
		return ("success");
	}

	public String newrecord() {
		if (listmode == true) {
			listmode = false;
		}
		verfahren = new XmlVerfahren();
		return ("success");
	}

	/**
	 * From the edit form this returns to the list with success; from the list it navigates away
	 * with go_home.
	 */
	public String cancel() {
		if (listmode == false) {
			listmode = true;
			return ("success");
		}
		listmode = true;
		return ("go_home");
	}
}
