/*
 * Finds one XmlMandant by its number in a single session: a unique-result criteria query, then a
 * commit. DifferentMandantenResult in XmlLogHibernateDAO calls it to turn a logged mandant number
 * into a name.
 */
package de.selmevio.service.xmlservice.model.dao;

import de.selmevio.allg.dao.GenericHibernateDAO;
import de.selmevio.allg.dao.Preload;
import de.selmevio.service.xmlservice.model.XmlMandant;

import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class XmlMandantHibernateDAO extends GenericHibernateDAO<XmlMandant, Integer>{

	/**
	 * Liefert einen Mandanten ueber seine Mandantennummer
	 * @param nr Mandantennummer
	 * @param preloads
	 * @return Mandant
	 */
	public XmlMandant findByNumber(Integer nr, Preload preloads[]) {
		XmlMandant xmlmandant;
		Session s = openSession();
		Criterion rest = Restrictions.eq("NR", nr);
		// No order is passed, since only one row is expected.
		xmlmandant = (XmlMandant) findUniqueByCriteria(s, preloads, null, rest);
		commitSession(s);
		return xmlmandant;
	}

}
