/*
 * Reads XmlUserFunction rows filtered by user and Verfahren, and deletes them with native SQL.
 * Each method opens its own session through openSession, runs one query and calls commitSession
 * before returning. Only the delete method catches failures and rolls the transaction back.
 */
package de.selmevio.service.xmlservice.model.dao;

import de.selmevio.allg.dao.GenericHibernateDAO;
import de.selmevio.allg.dao.Preload;
import de.selmevio.service.xmlservice.model.XmlUser;
import de.selmevio.service.xmlservice.model.XmlUserFunction;
import de.selmevio.service.xmlservice.model.XmlVerfahren;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class XmlUserFunctionHibernateDAO extends GenericHibernateDAO<XmlUserFunction,Integer> {
  // Commons-Logging Logger
  private static Log log = LogFactory.getLog(XmlUserFunctionHibernateDAO.class);

  public List<XmlUserFunction> findByUserVerfahren(XmlUser xmluser,XmlVerfahren xmlverfahren,Preload[] preloads) {
	 Session s=openSession();
	 Criterion verfahrenRestriction = Restrictions.eq("XMLVERFAHREN", xmlverfahren) ;
	 Criterion userRestriction = Restrictions.eq("XMLUSER", xmluser) ;
	 // Both restrictions go to findByCriteria with no Order, so the result order is whatever the
	 // database returns.
	 List<XmlUserFunction> result= findByCriteria(s,preloads, (Order) null,verfahrenRestriction,userRestriction);
	 commitSession(s);
	 return result;
  }
  
  public List<XmlUserFunction> findByUser(XmlUser xmluser,Preload[] preloads) {
	 Session s=openSession();
	 Criterion userRestriction = Restrictions.eq("XMLUSER", xmluser) ;
	 // The rows for one user come back sorted by Verfahren, which groups each Verfahren's
	 // functions together.
	 List<XmlUserFunction> result= findByCriteria(s,preloads, Order.asc("XMLVERFAHREN"),userRestriction);
	 commitSession(s);
	 return result;
  }
  
  public void deleteXmlUserFunctions(XmlUser xmluser,XmlVerfahren xmlverfahren)
  {
  	Session s=null;
  	try {
  	    s=openSession();
  	    // This native statement runs straight against the table, so entity instances already
  	    // loaded elsewhere are not updated. The parameters are positional with zero-based indexes,
  	    // each bound from getID() as a long.
  	    SQLQuery q=s.createSQLQuery("DELETE FROM XMLUSERFUNCTION WHERE XMLUSER = ? AND XMLVERFAHREN = ?");
  	    q.setLong(0, xmluser.getID());
  	    q.setLong(1, xmlverfahren.getID());
		q.executeUpdate();
  	    commitSession(s);
  	} 
  	catch (Exception ex) {
  		// Any failure, including a null argument, is logged, the session is rolled back and the
  		// failure is rethrown to the caller.
  		log.error(ex.getMessage());
  		// s stays null when openSession itself failed, and rollback is only called while the
  		// transaction is still active.
  		if (s!=null && s.getTransaction().isActive()) s.getTransaction().rollback();
  		throw new RuntimeException(ex);
  	}
  }
}
