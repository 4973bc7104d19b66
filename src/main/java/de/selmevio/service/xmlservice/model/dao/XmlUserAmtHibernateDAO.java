package de.selmevio.service.xmlservice.model.dao;

import de.selmevio.allg.dao.GenericHibernateDAO;
import de.selmevio.allg.dao.Preload;
import de.selmevio.service.xmlservice.model.XmlUser;
import de.selmevio.service.xmlservice.model.XmlUserAmt;
import de.selmevio.service.xmlservice.model.XmlVerfahren;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * 
 * <code>XmlUserAmtHibernateDAO</code> kapselt den Zugriff auf das Model <code>XmlUserAmt</code>.
 * <br><br>
 */
public class XmlUserAmtHibernateDAO extends GenericHibernateDAO<XmlUserAmt, Integer> {

	/*
	 * Initialisieren der Logdatei
	 */
	private static Log log = LogFactory.getLog(XmlUserAmtHibernateDAO.class);
	
	/**
	 * Liefert ein Liste von allen Verfahrensrechten eines bestimmten Benutzers, 
	 * welche sich auf ein bestimmtes Verfahren beziehen
	 * @param xmluser Benutzer
	 * @param xmlverfahren Verfahren
	 * @param preloads
	 * @return Liste von Verfahrensrechten
	 */
	@SuppressWarnings("unchecked")
	public List<XmlUserAmt> findByUserVerfahren(XmlUser xmluser, XmlVerfahren xmlverfahren, Preload preloads[]) {
		List<XmlUserAmt> list;
		Session s = openSession();
		Criterion rest1 = Restrictions.eq("XMLVERFAHREN", xmlverfahren);
		// Combines the user and Verfahren restrictions. The list is unordered.
		Criterion rest2 = Restrictions.eq("XMLUSER", xmluser);
		list = (List<XmlUserAmt>) 
		findByCriteria(s, preloads, (Order) null, rest1, rest2);
		commitSession(s);
		return list;
	}
	
	/**
	 * Liefert alle Verfahrensrechte eines Benutzers
	 * @param xmluser Benutzer
	 * @param preloads
	 * @return Liste von Verfahrensrechten
	 */
	@SuppressWarnings("unchecked")
	public List<XmlUserAmt> findByUser(XmlUser xmluser, Preload preloads[]) {
		List<XmlUserAmt> list;
		Session s = openSession();
		Criterion rest1 = Restrictions.eq("XMLUSER", xmluser);
		// Sorted by the referenced Verfahren, so a user's rights come grouped per Verfahren.
		list = (List<XmlUserAmt>) findByCriteria(s, preloads, Order.asc("XMLVERFAHREN"), rest1);
		commitSession(s);
		return list;
	}

	/**
	 * Entfernt alle Verfahrensrechte eines bestimmten Benutzers und eines bestimmten Verfahrens
	 * @param xmluser Benutzer
	 * @param xmlverfahren Verfahren
	 */
	public void deleteXmlUserAmt(XmlUser xmluser, XmlVerfahren xmlverfahren) {
		Session s = null;
		try{
			String sql;
			s = openSession();
			// Native SQL delete, so XmlUserAmt objects loaded elsewhere are not updated. A
			// failure, including a null argument, is logged and rethrown below.
			sql = "DELETE FROM XMLUSERAMT WHERE XMLUSER = ? AND XMLVERFAHREN = ?";
			SQLQuery q = (SQLQuery) s.createSQLQuery(sql);
			q.setLong(0, xmluser.getID().intValue());
			q.setLong(1, xmlverfahren.getID().intValue());
			q.executeUpdate();
			commitSession(s);
		}catch( Exception ex ){
			log.error(ex.getMessage());
			if (s != null && s.getTransaction().isActive()) s.getTransaction().rollback();
			throw new RuntimeException(ex);
		}
	}


}
