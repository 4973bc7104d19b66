package de.selmevio.service.xmlservice.model.dao;

import de.selmevio.allg.dao.GenericHibernateDAO;
import de.selmevio.allg.dao.Preload;
import de.selmevio.service.xmlservice.model.XmlFunction;
import de.selmevio.service.xmlservice.model.XmlVerfahren;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Every finder opens its own session and commits it before returning the result.
 */
public class XmlFunctionHibernateDAO extends GenericHibernateDAO<XmlFunction, Integer>{
	
	/**
	 * Liefert den Eintrag fuer ein bestimmtes Verfahren mit der vorgegebenen FunctionID
	 * 
	 * @param xmlverfahren Verfahren
	 * @param functionid ID der Funktion
	 * @param preloads
	 * @return
	 */
	public XmlFunction findByFunctionId(XmlVerfahren xmlverfahren, Integer functionid, Preload preloads[]) {
		XmlFunction xmlfunction;
		Session s = openSession();
		Criterion rest1 = Restrictions.eq("VERFAHREN", xmlverfahren);
		Criterion rest2 = Restrictions.eq("FUNCTIONID", functionid );
		// At most one function is expected per Verfahren and FUNCTIONID, so no ordering is passed.
		xmlfunction = (XmlFunction) findUniqueByCriteria(s, preloads, null, rest1, rest2);
		commitSession(s);
		return xmlfunction;
	}
	
	/**
	 * Liefert alle Eintraege fuer alle Funktionen, sortiert nach Position/Reihenfolge
	 * der Funktionen, ueber ein bestimmtes Verfahren
	 * 
	 * @param xmlverfahren Verfahren
	 * @param preloads
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<XmlFunction> findByVerfahren(XmlVerfahren xmlverfahren, Preload preloads[]) {
		List<XmlFunction> list;
		Session s = openSession();
		Criterion rest1 = Restrictions.eq("VERFAHREN", xmlverfahren);
		// FUNCTIONORDER gives the sequence of the functions within one Verfahren.
		list = (List<XmlFunction>) findByCriteria(s, preloads, Order.asc("FUNCTIONORDER"), rest1);
		commitSession(s);
		return list;
	}

	/**
	 * Sieht die Rechte auf die Funktionen fuer ein Verfahren nur in sofern vor, dass nur die
	 * als oeffentlich definierten Funktionen fuer alle sichtbar sind
	 * 
	 * @param xmlverfahren Verfahren
	 * @param preloads
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<XmlFunction> findOnlyPublicByVerfahren(XmlVerfahren xmlverfahren, Preload preloads[]) {
		List<XmlFunction> list;
		Session s = openSession();
		Criterion rest1 = Restrictions.eq("VERFAHREN", xmlverfahren);
		// Only functions with FUNCTIONVISIBLE set are returned. Unlike findByVerfahren, the result
		// is not sorted by FUNCTIONORDER.
		Criterion rest2 = Restrictions.eq("FUNCTIONVISIBLE", true);
		list = (List<XmlFunction>) findByCriteria(s, preloads, (Order)null, new Criterion[] {rest1, rest2});
		commitSession(s);
		return list;
	}
}
