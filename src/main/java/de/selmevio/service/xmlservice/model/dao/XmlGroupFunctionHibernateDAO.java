package de.selmevio.service.xmlservice.model.dao;

import de.selmevio.allg.dao.GenericHibernateDAO;
import de.selmevio.allg.dao.Preload;
import de.selmevio.service.xmlservice.model.XmlGroup;
import de.selmevio.service.xmlservice.model.XmlGroupFunction;
import de.selmevio.service.xmlservice.model.XmlVerfahren;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class XmlGroupFunctionHibernateDAO extends GenericHibernateDAO<XmlGroupFunction, Integer> {

	/*
	 * Initialisieren der Logdatei
	 */
	private static Log log = LogFactory.getLog(XmlGroupFunctionHibernateDAO.class);
	
	/**
	 * Liefert alle FunktionsIDs, nach Reihenfolge sortiert, fuer eine Gruppe,
	 * die sich auf eine bestimmtes Verfahren beziehen
	 * 
	 * @param xmlgroup Gruppe
	 * @param xmlverfahren Verfahren
	 * @param preloads
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<XmlGroupFunction> findByGroupVerfahren(XmlGroup xmlgroup, XmlVerfahren xmlverfahren, Preload preloads[]) {
		List<XmlGroupFunction> list;
		Session s = openSession();
		Criterion rest1 = Restrictions.eq("XMLVERFAHREN", xmlverfahren);
		Criterion rest2 = Restrictions.eq("XMLGROUP", xmlgroup);
		// Filters on both Verfahren and group. ORDERID gives the order of the group's functions
		// within that Verfahren.
		list = (List<XmlGroupFunction>) 
		findByCriteria(s, preloads, Order.asc("ORDERID"), rest1, rest2);
		commitSession(s);
		return list;
	}
	
	/**
	 * Liefert alle FunktionsIDs, bezogen auf eine Gruppe, sortiert nach Verfahren
	 * 
	 * @param xmlgroup Gruppe
	 * @param preloads
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<XmlGroupFunction> findByGroup(XmlGroup xmlgroup, Preload preloads[]) {
		List<XmlGroupFunction> list;
		Session s = openSession();
		Criterion rest1 = Restrictions.eq("XMLGROUP", xmlgroup);
		// Sorting on the XMLVERFAHREN association puts the rows of the same Verfahren next to each
		// other.
		list = (List<XmlGroupFunction>) findByCriteria(s, preloads, Order.asc("XMLVERFAHREN"), rest1);
		commitSession(s);
		return list;
	}
	
	/**
	 * Liefert alle FunktionsIDs, nach Verfahren und Reihenfolge sortiert, fuer alle uebergebenen Gruppen
	 * @param xmlgroups Gruppenobjekte mit deren Gruppenname und Verfahren
	 * @param preloads
	 * @return Liste mit allen FunktionsIDs fuer alle uebergebenen Gruppen sortiert nach Verfahren und Reihenfolge
	 */
	@SuppressWarnings("unchecked")
	public List<XmlGroupFunction> findByGroups(List<XmlGroup> xmlgroups, Preload preloads[]) {
		List<XmlGroupFunction> list;
		if (xmlgroups.isEmpty()) {
			return new ArrayList<XmlGroupFunction>();
		}
		Session s = openSession();
		Criterion rest1 = Restrictions.in("XMLGROUP", xmlgroups);
		List<Order> orders = new ArrayList<Order>();
		// Verfahren is the primary sort key and ORDERID only orders rows within the same
		// Verfahren, so the result reads as one block per Verfahren.
		orders.add(Order.asc("XMLVERFAHREN"));
		orders.add(Order.asc("ORDERID"));
		list = (List<XmlGroupFunction>) findByCriteria(s, preloads, orders, rest1);
		commitSession(s);
		return list;
	}
	
	/**
	 * Liefert alle Verfahren, worauf Zugriff besteht von einer bestimmten Gruppe
	 * @param xmlgroup Gruppe
	 * @param preloads
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<XmlVerfahren> findVerfahrenByGroup(XmlGroup xmlgroup, Preload preloads[]) {
        Boolean addElement = false;
        Session s = openSession();
		Criterion rest1 = Restrictions.eq("XMLGROUP", xmlgroup);
		// All functions of the group are loaded unordered; only their Verfahren are kept.
		List<XmlGroupFunction> groupfunctions = (List<XmlGroupFunction>) findByCriteria(s, preloads, (Order)null, rest1);
		commitSession(s);
		
		List<XmlVerfahren> result = new ArrayList<XmlVerfahren>();
		
		//Vergleiche alle Functions und pruefe ob sie schon in result vorkommen
		for(Iterator<XmlGroupFunction> i=groupfunctions.iterator(); i.hasNext(); ) {
			XmlGroupFunction groupfunction = (XmlGroupFunction) i.next();
            // Duplicates are detected with equals and the order of first appearance is kept:
            // functions referring to Verfahren A, B, A yield [A, B]. The work grows with the
            // number of functions times the number of distinct Verfahren.
            addElement = true;
			for(Iterator<XmlVerfahren> j=result.iterator(); j.hasNext() && addElement; ) {
				XmlVerfahren verfahren = (XmlVerfahren) j.next();
				if(groupfunction.getXMLVERFAHREN().equals(verfahren)) {
                    addElement = false;
				}
			}
			if(addElement) result.add(groupfunction.getXMLVERFAHREN());
		}	
		return result;
	}
	
	
	/**
	 * Entfernt alle Verfahrensrechte einer Gruppe
	 * @param xmluser Gruppe
	 * @param xmlverfahren Verfahren
	 */
	public void deleteXmlGroupFunctions(XmlGroup xmluser, XmlVerfahren xmlverfahren) {
		try{
			String sql;
			Session s = openSession();
			// Native SQL delete, so XmlGroupFunction objects already loaded in other sessions are
			// not updated.
			sql = "DELETE FROM XMLGROUPFUNCTION WHERE XMLGROUP = ? AND XMLVERFAHREN = ?";
			SQLQuery q = (SQLQuery) s.createSQLQuery(sql);
			q.setLong(0, xmluser.getID().intValue());
			q.setLong(1, xmlverfahren.getID().intValue());
			q.executeUpdate();
			commitSession(s);
		}catch( Exception ex ){
			log.error(ex.getMessage());
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Entfernt saemmtliche Verfahrensrechte der uebergebenen Gruppe
	 * @param xmlgroup Gruppe
	 * @return immer 0
	 */
	public int deleteXmlGroup(XmlGroup xmlgroup) {
		int ret = 0;
		try{
			String sql;
			Session s = openSession();
			// Removes the group's rights in every Verfahren. The return value is 0; a failed delete
			// is rethrown.
			sql = "DELETE FROM XMLGROUPFUNCTION WHERE XMLGROUP = ?";
			SQLQuery q = (SQLQuery) s.createSQLQuery(sql);
			q.setLong(0, xmlgroup.getID().intValue());
			q.executeUpdate();
			commitSession(s);
		}catch( Exception ex ){
			log.error(ex.getMessage());
			throw new RuntimeException(ex);
		}
		return ret;
	}
	
	/**
	 * Entfernt alle Verfahrensrechte, bis auf die uebergebenen Rechte (notToDelete),
	 * einer Gruppe
	 * @param xmlgroup Gruppe
	 * @param notToDelete Rechte, die nicht entfernt werden sollen
	 * @return immer 0
	 */
	public int deleteXmlGroup(XmlGroup xmlgroup, String notToDelete) {
		int ret = 0;
		try{
			String sql;
			// notToDelete wird direkt in das SQL eingefuegt, daher nur eine Liste von Zahlen zulassen
			if(notToDelete == null || !notToDelete.matches("[0-9,\\s]*")) {
				// This exception is caught below and only logged, so a rejected list deletes
				// nothing.
				throw new IllegalArgumentException("Ungueltige Liste der zu behaltenden Rechte");
			}
			Session s = openSession();
			// The listed numbers are XMLFUNCTION ids to keep: "3, 7" deletes every row of the
			// group except those for functions 3 and 7.
			sql = "DELETE FROM XMLGROUPFUNCTION WHERE XMLGROUP = ?";
			if(notToDelete.trim().length() > 0) sql += " AND XMLFUNCTION NOT IN("+notToDelete+")";
			SQLQuery q = (SQLQuery) s.createSQLQuery(sql);
			q.setLong(0, xmlgroup.getID().intValue());
			q.executeUpdate();
			commitSession(s);
		}catch( Exception ex ){
			log.error(ex.getMessage());
		}
		return ret;
	}
}
