/*
 * JSF bean for listing, creating, editing and deleting groups of a chosen mandant.
 * setSelectedMandant reloads the list, setSelectedId loads a group into group, and newrecord
 * starts an empty one. save attaches the mandant, stores the group and reloads the list. delete
 * removes the group's user links and function links before the group itself. listmode switches
 * between the list and the edit form.
 */
package de.selmevio.service.xmlservice.gui.handler;

import de.selmevio.allg.util.jsf.AbstractUIBean;
import de.selmevio.service.xmlservice.model.XmlGroup;
import de.selmevio.service.xmlservice.model.XmlMandant;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.model.dao.XmlGroupFunctionHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlGroupHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlMandantHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserHibernateDAO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.model.SelectItem;

public class XmlGroupHandler extends AbstractUIBean {

    /**
     * Members
     */

    private XmlGroup group;
    /**
     * Groups of selectedmandant. This list is reloaded after a mandant change, a save or a delete.
     */
    private List<XmlGroup> groups;
    /**
     * True shows the list; edit and newrecord set it to false, and cancel sets it back.
     */
    private Boolean listmode = true;
    private Long selectedId; 
    private XmlMandant selectedmandant;
    
    /**
     * Constructor
     */
    
    public XmlGroupHandler() {
        group = new XmlGroup();
        // selectedmandant is null here, so the first list is whatever findByMandatory returns for
        // a null mandant.
        groups = new XmlGroupHibernateDAO().findByMandatory(selectedmandant, PreloadXmlService.XMLGROUP);        
    }

    /**
     * Getter and Setter
     */
    
    public XmlGroup getGroup() {
        return group;
    }

    public void setGroup(XmlGroup group) {
        this.group = group;
    }

    public Boolean getListmode() {
        return listmode;
    }

    public void setListmode(Boolean listmode) {
        this.listmode = listmode;
    }

    public List<XmlGroup> getGroups() {
        return groups;
    }

	public int getGroupsCount() {
        return this.groups.size();
    }

    public Integer getSelectedId() {
        return group.getID();
    }

    public void setSelectedId(Integer selectedId) { 
        this.group = new XmlGroupHibernateDAO().findById(selectedId, PreloadXmlService.XMLGROUP);
    }

    public XmlMandant getSelectedMandant() {
        return selectedmandant;
    }

    public void setSelectedMandant(XmlMandant selectedMandant) {
        this.selectedmandant = selectedMandant;
        // Reloads at once, so the list matches the new mandant before any action runs.
        this.groups = new XmlGroupHibernateDAO().findByMandatory(selectedmandant, PreloadXmlService.XMLGROUP);        
    }

    public List<SelectItem> getMandantenitems() {
        List<SelectItem> mandantenItems = new ArrayList<SelectItem>(); 
        Iterator<XmlMandant> i = new XmlMandantHibernateDAO().findAll(PreloadXmlService.XMLMANDANT).iterator();
        while (i.hasNext()) {
            XmlMandant tmp = i.next();
            mandantenItems.add(new SelectItem(tmp, tmp.getNAME()));
        }  
        return mandantenItems;
    } 
    
    /**
     * Validation
     */
    
    private Boolean Validate() {
        Boolean bRet = true;
        // A null or empty group name fails validation and sets a warning; nothing is written then.
        if (group.getGRPNAME() == null || group.getGRPNAME().length() < 1) {
            bRet = false;
            this.setWarnMessage("Es muss eine Bezeichnung eingegeben werden!");
        }
        return bRet;
    }

    /**
     * Actions
     */
    
	public String edit() { 
        if(listmode)
            listmode = false;        
        return "success";
    }
    
	public String save() {    	
        if(Validate()) {
		    // The current mandant is set on every save, so saving moves the group to whichever
		    // mandant is selected.
		    group.setXMLMANDANT(selectedmandant);
            // group is replaced by the returned instance, so a newly created group carries its
            // assigned id afterwards.
            group = new XmlGroupHibernateDAO().saveOrUpdate(group);
            groups = new XmlGroupHibernateDAO().findByMandatory(selectedmandant, PreloadXmlService.XMLGROUP);
            setInfoMessage("Gruppe wurde gespeichert");
        } 
        return "success";
    }

	public String delete() {
        try {          
            // Link rows from users and from group functions are removed before the group itself,
            // so no link refers to a group that no longer exists.
            new XmlUserHibernateDAO().deleteXmlGroupFromXMLUSER_XMLGROUP(group);       
            new XmlGroupFunctionHibernateDAO().deleteXmlGroup(group);            
            new XmlGroupHibernateDAO().delete(group);
            groups = new XmlGroupHibernateDAO().findByMandatory(selectedmandant, PreloadXmlService.XMLGROUP);
        } catch(Exception e) {
            setErrorMessage("Gruppe konnte nicht geloescht werden!");
        }
        return "success";
    }	
	
	public String newrecord() {
	    if(listmode)
            listmode = false;
	    // A fresh XmlGroup without an id, so the next save creates a new record.
	    group = new XmlGroup();
		return "success";
    }

    public String cancel() {
        // In edit mode, cancel returns to the list on the same page; in list mode, it leaves
        // through "go_home". Either way listmode ends up true.
        if(!listmode){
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
