/*
 * Looks up XmlVerfahren entries by mandant or by connector class name. It also removes a
 * Verfahren's functions and every row that refers to it. Each method works in its own session that
 * is committed before returning.
 */
package de.selmevio.service.xmlservice.model.dao;

import de.selmevio.allg.dao.GenericHibernateDAO;
import de.selmevio.allg.dao.Preload;
import de.selmevio.service.xmlservice.model.XmlMandant;
import de.selmevio.service.xmlservice.model.XmlVerfahren;

import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class XmlVerfahrenHibernateDAO extends GenericHibernateDAO<XmlVerfahren,Integer> {
  public List<XmlVerfahren> findByMandatory(XmlMandant xmlmandant,Preload[] preloads) {
	 Session s=openSession();
	 Criterion mandatoryRestriction = Restrictions.eq("XMLMANDANT", xmlmandant) ;
	 List<XmlVerfahren> result= findByCriteria(s,preloads, (Order) null,mandatoryRestriction);
	 commitSession(s);
	 return result;
  }
  public XmlVerfahren findByClassName(XmlMandant xmlmandant,String classname,Preload[] preloads) {
		 Session s=openSession();
		 Criterion mandatoryRestriction = Restrictions.eq("XMLMANDANT", xmlmandant) ;
		 Criterion classnameRestriction = Restrictions.eq("CLASS", classname) ;
		 // The mandant and CLASS pair is expected to be unique, because findUniqueByCriteria is
		 // used and its result is cast directly.
		 XmlVerfahren result= (XmlVerfahren) findUniqueByCriteria(s,preloads, null,mandatoryRestriction,classnameRestriction);
		 commitSession(s);
		 return result;
	  }

  /**
   * Loescht die Funktionen eines Verfahrens mit allen Rechten, Aemtern und Benutzerzuordnungen darauf
   */
  public void deleteXmlVerfahrenFunctions(XmlVerfahren xmlverfahren) {
	 Session s=openSession();
	 // The rows in the four tables keyed on this Verfahren are deleted before the XMLFUNCTION
	 // rows, which go last. The link tables use different column names for the same ID. The
	 // XmlVerfahren row itself is not deleted.
	 for (String sql : new String[] {"DELETE FROM XMLUSERFUNCTION WHERE XMLVERFAHREN = ?", "DELETE FROM XMLGROUPFUNCTION WHERE XMLVERFAHREN = ?",
			 "DELETE FROM XMLUSERAMT WHERE XMLVERFAHREN = ?", "DELETE FROM XMLUSER_XMLVERFAHREN WHERE VERFAHREN_ID = ?",
			 "DELETE FROM XMLFUNCTION WHERE VERFAHREN = ?"}) {
		 SQLQuery q=s.createSQLQuery(sql);
		 q.setLong(0, xmlverfahren.getID());
		 q.executeUpdate();
	 }
	 // the session's copies of the deleted rows would bring them back by cascade: the session lets go of all it holds
	 s.clear();
	 commitSession(s);
  }
}
