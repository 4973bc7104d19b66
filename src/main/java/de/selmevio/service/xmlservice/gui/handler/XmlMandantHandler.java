/*
 * Backs a JSF page that lists XmlMandant records and edits one at a time. The constructor loads
 * the full list, and listmode switches between list and form: edit and newrecord open the form,
 * and cancel closes it. setSelectedId loads the record the form works on. save checks that
 * record's name before persisting it and reloading the list, and delete removes it and reloads the
 * list.
 */
package de.selmevio.service.xmlservice.gui.handler;

import de.selmevio.allg.util.jsf.AbstractUIBean;
import de.selmevio.service.xmlservice.model.XmlMandant;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.model.dao.XmlMandantHibernateDAO;

import java.util.List;

public class XmlMandantHandler extends AbstractUIBean {
	// member variables for data
	private XmlMandant mandant;
	private List<XmlMandant> mandants;
	/**
	 * True while the list is shown; edit and newrecord set it false, and cancel sets it back to
	 * true.
	 */
	private Boolean listmode = true;
	private Long selectedId;

	public XmlMandantHandler() {
		this.mandant = new XmlMandant();
		mandants = (List<XmlMandant>) new XmlMandantHibernateDAO().findAll(PreloadXmlService.XMLMANDANT);
	}

	public XmlMandant getMandant() {
		return mandant;
	}

	public void setMandant(XmlMandant mandant) {
		this.mandant = mandant;
	}

	public Boolean getListmode() {
		return listmode;
	}

	public void setListmode(Boolean listmode) {
		this.listmode = listmode;
	}

	public List<XmlMandant> getMandants() {
		return mandants;
	}

	public int getMandantsCount() {
		return mandants.size();
	}

	public Integer getSelectedId() {
		return mandant.getID();
	}

	public void setSelectedId(Integer selectedId) {
		// Selecting a row replaces the held record with a fresh load by that id, not with the list
		// entry itself.
		this.mandant = (XmlMandant) new XmlMandantHibernateDAO().findById(selectedId, PreloadXmlService.XMLGROUP);
	}

	private Boolean Validate() {
		Boolean bRet = true;
		/*
		 * check for minimal length of entries
		 */
		if ((mandant.getNAME() == null) || (mandant.getNAME().length() < 1)) {
			bRet = false;
			setWarnMessage("Es muss eine Bezeichnung eingegeben werden!");
		}

		return bRet;
	}

	public String edit() {
		if (listmode == true) {
			listmode = false;
		}
		return "success";
	}

	public String save() {
		if (this.Validate()) {
			// The instance returned by saveOrUpdate replaces the held one, so later calls work on
			// what the DAO returned.
			mandant = new XmlMandantHibernateDAO().saveOrUpdate(mandant);
			mandants = (List<XmlMandant>) new XmlMandantHibernateDAO().findAll(PreloadXmlService.XMLGROUP);
			setInfoMessage("Mandant wurde gespeichert");
		}
		return "success";
	}

	public String delete() {
		new XmlMandantHibernateDAO().delete(mandant);
		mandants = (List<XmlMandant>) new XmlMandantHibernateDAO().findAll(PreloadXmlService.XMLGROUP);
		return "success";
	}

	public String newrecord() {
		if (listmode == true) {
			listmode = false;
		}
		mandant = new XmlMandant();
		return "success";
	}

	public String cancel() {
		// From the form, cancel goes back to the list with outcome success; from the list it
		// leaves via go_home.
		if (listmode == false) {
			listmode = true;
			return "success";
		} else {
			listmode = true;
			return "go_home";
		}
	}
}
