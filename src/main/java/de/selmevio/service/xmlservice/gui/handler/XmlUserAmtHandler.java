/*
 * Edits which Amt entries a user holds within each of that user's Verfahren. Choosing a mandant
 * reloads the user list, and setSelectedId loads one user with its full preload while clearing the
 * Verfahren and Amt choices. The Verfahren options come from the user, the Amt options from the
 * selected Verfahren's own database, and the current assignments from XmlUserAmt rows. save
 * replaces the assignments for that user and Verfahren with the selected Amt list.
 */
package de.selmevio.service.xmlservice.gui.handler;

import de.selmevio.allg.util.jsf.AbstractUIBean;
import de.selmevio.service.xmlservice.connectors.Connector;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.model.XmlAmt;
import de.selmevio.service.xmlservice.model.XmlMandant;
import de.selmevio.service.xmlservice.model.XmlUser;
import de.selmevio.service.xmlservice.model.XmlUserAmt;
import de.selmevio.service.xmlservice.model.XmlVerfahren;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.model.dao.XmlMandantHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserAmtHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserHibernateDAO;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class XmlUserAmtHandler extends AbstractUIBean {
	/**
	 * Logs under the Connector class category, not under this handler's own class.
	 */
	private static final Logger log = Logger.getLogger(Connector.class);

	// member variables for data
	private XmlUser user;
	private List<XmlUser> users;
	private Boolean listmode = true;
	private Long selectedId;
	private XmlVerfahren selectedverfahren;
	private List<XmlAmt> selectedamt;
	private XmlMandant selectedmandant;

	public XmlUserAmtHandler() {
		this.user = new XmlUser();
		// selectedmandant is still null here, so the first list is whatever findByMandatory
		// returns for a null mandant.
		users = (List<XmlUser>) new XmlUserHibernateDAO().findByMandatory(selectedmandant, PreloadXmlService.XMLUSER);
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
		return users.size();
	}

	public XmlVerfahren getSelectedVerfahren() {
		return this.selectedverfahren;
	}

	public void setSelectedVerfahren(XmlVerfahren selectedVerfahren) {
		this.selectedverfahren = selectedVerfahren;
	}

	public List<SelectItem> getVerfahrenitems() {
		List<SelectItem> verfahrenItems = new ArrayList<SelectItem>();

		// With no user the list is empty; otherwise there is one item per Verfahren of the user,
		// labelled by its name.
		if (user != null) {
			Iterator<XmlVerfahren> i = user.getVerfahren().iterator();

			while (i.hasNext()) {
				XmlVerfahren tmp = (XmlVerfahren) i.next();
				verfahrenItems.add(new SelectItem(tmp, tmp.getNAME()));
			}

			return verfahrenItems;
		}
		return verfahrenItems;
	}

	public List<XmlAmt> getSelectedAmt() {
		// Rebuilt from the stored assignments on every call while a Verfahren is selected, so a
		// value given to setSelectedAmt lasts only until the next read; without a Verfahren the
		// result is null.
		if (this.selectedverfahren != null) {
			this.selectedamt = new ArrayList<XmlAmt>();
			List<XmlUserAmt> xmluseramt = new XmlUserAmtHibernateDAO().findByUserVerfahren(this.user,
					this.selectedverfahren, PreloadXmlService.XMLUSERFUNCTION);

			for (Iterator<XmlUserAmt> i = xmluseramt.iterator(); i.hasNext();) {
				// Each stored row holds only the Amt id, which is wrapped together with the
				// selected Verfahren into an XmlAmt.
				XmlAmt tmp = new XmlAmt(this.selectedverfahren, i.next().getAMT());
				selectedamt.add(tmp);
			}
		} else
			this.selectedamt = null;

		return this.selectedamt;
	}

	public void setSelectedAmt(List<XmlAmt> selectedamt) {
		this.selectedamt = selectedamt;
	}

	public List<SelectItem> getAmtitems() {
		List<SelectItem> AmtItems = new ArrayList<SelectItem>();

		if (this.selectedverfahren != null) {
			DBMain dbmain = null;
			Statement stmt = null;
			try {
				// Connects with the driver, URL and credentials stored on the selected Verfahren,
				// not with the application's own database.
				dbmain = new DBMain(this.selectedverfahren.getDB_DRIVERCLASS(),
						this.selectedverfahren.getDB_CONNECTION_URL(), this.selectedverfahren.getDB_USER(),
						this.selectedverfahren.getDB_PASSWD());
				String sqlstr = "SELECT * FROM BG05";
				log.debug(sqlstr);
				stmt = dbmain.getActiveStatement();
				ResultSet rs = stmt.executeQuery(sqlstr);
				while (rs.next()) {
					// The id comes from FELD1. The label joins trimmed FELD3 and FELD4 with a
					// space and trims again, so FELD3 "Abc " with an empty FELD4 gives "Abc". A
					// null FELD3 or FELD4 throws and ends the loop.
					XmlAmt tmp = new XmlAmt(this.selectedverfahren, rs.getInt("FELD1"), (rs.getString("FELD3").trim()
							+ " " + rs.getString("FELD4").trim()).trim());
					AmtItems.add(new SelectItem(tmp, tmp.getNAME()));
				}
				return AmtItems;
			} catch (Exception e) {
				// A failure is only logged at debug level; the caller gets the items read before
				// it.
				log.debug(e.toString());
			} finally {
				// The statement is released before the connection closes, on success and on
				// failure alike.
				if (stmt != null)
					dbmain.releaseStatement(stmt);
				if (dbmain != null)
					dbmain.CloseDB();
			}
		}
		return AmtItems;
	}

	public Integer getSelectedId() {
		return user.getID();
	}

	public void setSelectedId(Integer id) {
		this.user = (XmlUser) new XmlUserHibernateDAO().findById(id, PreloadXmlService.XMLUSER_ALL);
		// Clearing the Verfahren and Amt choices keeps the previous user's selections from being
		// saved onto the newly loaded user.
		this.selectedamt = null;
		this.selectedverfahren = null;
	}

	public XmlMandant getSelectedMandant() {
		return selectedmandant;
	}

	public void setSelectedMandant(XmlMandant selectedMandant) {
		this.selectedmandant = selectedMandant;
		// The user list is reloaded as soon as the mandant is set, so mandantchange has nothing
		// left to do.
		users = (List<XmlUser>) new XmlUserHibernateDAO().findByMandatory(selectedmandant, PreloadXmlService.XMLUSER);
	}

	public List<SelectItem> getMandantenitems() {
		List<SelectItem> mandantenItems = new ArrayList<SelectItem>();

		Iterator<XmlMandant> i = new XmlMandantHibernateDAO().findAll(PreloadXmlService.XMLMANDANT).iterator();

		while (i.hasNext()) {
			XmlMandant tmp = (XmlMandant) i.next();
			mandantenItems.add(new SelectItem(tmp, tmp.getNAME()));
		}

		return mandantenItems;
	}

	private Boolean Validate() {
		Boolean bRet = true;
		// Saving needs a Verfahren; without one this sets an error message and nothing is written.
		if (this.selectedverfahren == null) {
			this.setErrorMessage("Bitte ein Verfahren ausw\ufffdhlen");
			bRet = false;
		}
		return bRet;
	}

	public String verfahrenchange() {

		return "success";
	}

	public String edit() {
		if (listmode == true) {
			listmode = false;
		}
		return "success";
	}

	public String save() {
		if (this.Validate()) {
			// Existing assignments for this user and Verfahren are deleted first, then one
			// XmlUserAmt is saved per selected Amt, so an empty selection leaves none.
			new XmlUserAmtHibernateDAO().deleteXmlUserAmt(user, this.selectedverfahren);
			XmlUserAmt xmluseramt;
			for (Iterator<XmlAmt> i = this.selectedamt.iterator(); i.hasNext();) {
				xmluseramt = new XmlUserAmt();
				xmluseramt.setXMLUSER(this.user);
				xmluseramt.setXMLVERFAHREN(this.selectedverfahren);
				// Only the Amt id is stored; the label read from the Verfahren database is not
				// kept.
				xmluseramt.setAMT(i.next().getID());
				new XmlUserAmtHibernateDAO().saveOrUpdate(xmluseramt);
			}
		}
		return "success";
	}

	public String cancel() {
		// From the form, cancel returns to the list with outcome success; from the list it leaves
		// via go_home.
		if (listmode == false) {
			listmode = true;
			return "success";
		} else {
			listmode = true;
			return "go_home";
		}
	}

	public String mandantchange() {

		return "success";
	}
}
