/*
 * JSF bean that assigns functions of one Verfahren to a group. Choosing a mandant reloads the
 * group list, and choosing a group by id loads it and clears the Verfahren and function selection.
 * With a Verfahren chosen, getFunctionitems offers its visible functions and getSelectedFunctions
 * reads the visible ones already stored for the group. save replaces the stored assignments for
 * that group and Verfahren with the submitted list, numbered in list order. listmode switches
 * between the group list and the edit view.
 */
package de.selmevio.service.xmlservice.gui.handler;

import de.selmevio.allg.util.jsf.AbstractUIBean;
import de.selmevio.service.xmlservice.model.XmlFunction;
import de.selmevio.service.xmlservice.model.XmlGroup;
import de.selmevio.service.xmlservice.model.XmlGroupFunction;
import de.selmevio.service.xmlservice.model.XmlMandant;
import de.selmevio.service.xmlservice.model.XmlVerfahren;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.model.dao.XmlFunctionHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlGroupFunctionHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlGroupHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlMandantHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlVerfahrenHibernateDAO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.model.SelectItem;

public class XmlGroupBerechtHandler extends AbstractUIBean {

    /**
     * Members
     */

    private XmlGroup group;
    /**
     * Groups of selectedmandant. This list is replaced whenever the mandant changes.
     */
    private List<XmlGroup> groups;
    /**
     * True shows the list; edit sets it to false and cancel sets it back.
     */
    private Boolean listmode = true;
    private Long selectedId;
    private XmlVerfahren selectedverfahren;    
    /**
     * Holds the submitted selection that save writes; the getter overwrites it with the stored
     * assignments on every read.
     */
    private List<XmlFunction> selectedfunctions;

    private XmlMandant selectedmandant; 
    
    /**
     * Constructor
     */
    
    public XmlGroupBerechtHandler() {
        group = new XmlGroup();
        // selectedmandant is still null at this point, so the first list is whatever
        // findByMandatory returns for a null mandant.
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

    public XmlVerfahren getSelectedVerfahren() {
        return selectedverfahren;
    }

    public void setSelectedVerfahren(XmlVerfahren selectedVerfahren) {
        this.selectedverfahren = selectedVerfahren;
    }
    
    public List<SelectItem> getVerfahrenitems() {
        List<SelectItem> verfahrenItems = new ArrayList<SelectItem>(); 
        // Queried anew on each call; each item uses the XmlVerfahren entity as its value and its
        // NAME as its label, so the page needs a converter for the value.
        Iterator<?> i = new XmlVerfahrenHibernateDAO().findByMandatory(selectedmandant, PreloadXmlService.XMLVERFAHREN).iterator();
        while (i.hasNext()) {
            XmlVerfahren tmp = (XmlVerfahren)i.next();
            verfahrenItems.add(new SelectItem(tmp, tmp.getNAME()));
        }  
        return verfahrenItems;
    }

    public List<XmlFunction> getSelectedFunctions() {
        // Without a Verfahren, the result is null rather than an empty list.
        if(selectedverfahren != null) {
            selectedfunctions = new ArrayList<XmlFunction>();
            // Stored assignments are read for the current group and Verfahren only; functions
            // whose FUNCTIONVISIBLE flag is false are left out.
            List<XmlGroupFunction> xmlgroupfunctions = new XmlGroupFunctionHibernateDAO().findByGroupVerfahren(group, selectedverfahren, PreloadXmlService.XMLGROUPFUNCTION);        
            Iterator<XmlGroupFunction> i = xmlgroupfunctions.iterator();
            while (i.hasNext()) {
                XmlFunction tmp = (XmlFunction)((XmlGroupFunction)i.next()).getXMLFUNCTION();
                if(tmp.getFUNCTIONVISIBLE())
                    selectedfunctions.add(tmp);
            }
        } else {
            selectedfunctions = null;
        }   
        return selectedfunctions;
    }

    public void setSelectedFunctions(List<XmlFunction> selectedFunctions) {
        this.selectedfunctions = selectedFunctions;
    }
    
    /**
     * The offered choices are the functions of selectedverfahren with FUNCTIONVISIBLE set; without
     * a Verfahren the list is empty.
     */
    public List<SelectItem> getFunctionitems() {
        List<SelectItem> functionItems = new ArrayList<SelectItem>();
        if(selectedverfahren != null) {
            Iterator<XmlFunction> i = new XmlFunctionHibernateDAO().findByVerfahren(selectedverfahren, PreloadXmlService.XMLFUNCTION).iterator();        
            while (i.hasNext()) {
                XmlFunction tmp = i.next();
                if(tmp.getFUNCTIONVISIBLE())
                    functionItems.add(new SelectItem(tmp, tmp.getFUNCTIONNAME()));
            }  
            return functionItems; 
        } else {
            return functionItems;
        }            
    }     

    public Integer getSelectedId() {
        return group.getID();
    }

    public void setSelectedId(Integer selectedId) { 
        // Loading another group drops the Verfahren and function choice, so the new group never
        // shows or saves the previous group's selection.
        this.group = new XmlGroupHibernateDAO().findById(selectedId, PreloadXmlService.XMLGROUP);
        this.selectedfunctions = null;
        this.selectedverfahren = null;
    }

    public XmlMandant getSelectedMandant() {
        return selectedmandant;
    }

    public void setSelectedMandant(XmlMandant selectedMandant) {
        // The group list is reloaded immediately, so getGroups reflects the new mandant without
        // another action.
        this.selectedmandant = selectedMandant;
        this.groups = new XmlGroupHibernateDAO().findByMandatory(selectedmandant, PreloadXmlService.XMLGROUP);
    }

    /**
     * Each item uses the XmlMandant entity as its value and its NAME as its label, read from all
     * mandants on each call.
     */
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
        // Only the Verfahren is checked, because save deletes and rebuilds records keyed by group
        // and Verfahren.
        if(selectedverfahren == null) {
            this.setErrorMessage("Bitte ein Verfahren auswaehlen");
            bRet = false;
        }
        return bRet;
    }

    /**
     * Actions
     */
    
    public String verfahrenchange() {
        return "success";
    }

	public String edit() { 
        // Only switches to the edit view; the group shown is the one set through setSelectedId.
        if(listmode)
            listmode = false;        
        return "success";
    }
    
	public String save() {    	
        if(Validate()) { 
            Integer j = 0;
            // Vorher existierende Records reinigen, dann neu vergeben 
            new XmlGroupFunctionHibernateDAO().deleteXmlGroupFunctions(group, selectedverfahren);            
            // Reads the field rather than the getter, so it uses the list set by the form; it must
            // be non-null once validation passes.
            Iterator<XmlFunction> i = selectedfunctions.iterator();
            while(i.hasNext()) {
                XmlFunction fn = i.next();
                XmlGroupFunction xmlgroupfunction = new XmlGroupFunction();
                xmlgroupfunction.setXMLGROUP(group);
                xmlgroupfunction.setXMLVERFAHREN(selectedverfahren);
                xmlgroupfunction.setXMLFUNCTION(fn);
                // ORDERID follows list order from zero: three selected functions get 0, 1 and 2.
                xmlgroupfunction.setORDERID(j++);
                // Each record is saved on its own through a new DAO instance.
                new XmlGroupFunctionHibernateDAO().saveOrUpdate(xmlgroupfunction);                
            }
        } 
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
