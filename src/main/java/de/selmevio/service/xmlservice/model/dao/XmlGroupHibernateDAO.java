package de.selmevio.service.xmlservice.model.dao;

import de.selmevio.allg.dao.GenericHibernateDAO;
import de.selmevio.allg.dao.Preload;
import de.selmevio.service.xmlservice.model.XmlGroup;
import de.selmevio.service.xmlservice.model.XmlMandant;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * All lookups are scoped to one mandant through the XMLMANDANT association.
 */
public class XmlGroupHibernateDAO extends GenericHibernateDAO<XmlGroup, Integer> {

	/**
	 * Liefert eine Liste von Gruppen eines Mandanten
	 * @param xmlmandant Mandant
	 * @param preloads
	 * @return Liste der Gruppen eines Mandanten
	 */
	@SuppressWarnings("unchecked")
	public List<XmlGroup> findByMandatory(XmlMandant xmlmandant, Preload preloads[]) {
		List<XmlGroup> list; 
		Session s = openSession();
		Criterion rest1 = Restrictions.eq("XMLMANDANT", xmlmandant);
		list = (List<XmlGroup>) findByCriteria(s, preloads, (Order) null, rest1);
		commitSession(s);
		return list;
	}
	
	/**
	 * Liefert eine Liste aller Standardgruppen eines Mandanten
	 * @param xmlmandant Mandant
	 * @param preloads
	 * @return Liste aller Standardgruppen
	 */
	@SuppressWarnings("unchecked")
	public List<XmlGroup> findByStdGrp(XmlMandant xmlmandant, Preload preloads[]) {
		List<XmlGroup> list; 
		Session s = openSession();
		Criterion rest1 = Restrictions.eq("XMLMANDANT", xmlmandant);
		// Same as findByMandatory, further restricted to groups flagged STDGRP.
		Criterion rest2 = Restrictions.eq("STDGRP", true);
		list = (List<XmlGroup>) findByCriteria(s, preloads, (Order) null, new Criterion[]{rest1, rest2});
		commitSession(s);
		return list;
	}
	
	/**
	 * Liefert eine Gruppe des entsprechenden Mandanten mit dem entsprechenden Namen
	 * @param xmlmandant Mandant
	 * @param name Gruppenname
	 * @param preloads
	 * @return Gruppe
	 */
	public XmlGroup findByName(XmlMandant xmlmandant, String name, Preload[] preloads) {
		XmlGroup xmlgroup;
		Session s = openSession();
		Criterion rest1 = Restrictions.eq("XMLMANDANT", xmlmandant);
		Criterion rest2 = Restrictions.eq("GRPNAME", name);
		// A group is identified by mandant and GRPNAME together; the same name may belong to
		// groups of other mandants.
		xmlgroup = (XmlGroup) findUniqueByCriteria(s, preloads, null, rest1, rest2);
		commitSession(s);
		return xmlgroup;
	}
	
}
