package de.selmevio.service.xmlservice.model.dao;

import de.selmevio.allg.dao.GenericHibernateDAO;
import de.selmevio.allg.dao.Preload;
import de.selmevio.service.xmlservice.model.XmlLog;
import de.selmevio.service.xmlservice.model.XmlMandant;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Verwaltet die Logdaten der xmlservice
 */
public class XmlLogHibernateDAO extends GenericHibernateDAO<XmlLog, Integer> {
	
	/**
	 * Non-static inner class, created from within a DAO instance. It holds one grouped row: a
	 * login name and its number of log entries.
	 */
	public class DifferentUsersResult
	{
		Long count;    //Anzahl
		String user;   //Username

		public final Long getCount() {
			return count;
		}
		
		public final void setCount(Long count) {
			this.count = count;
		}
		
		public final String getUser() {
			return user;
		}
		
		public final void setUser(String user) {
			this.user = user;
		}		
	}

	/**
	 * The mandant is kept as its name; setMandant turns the logged mandant number into that name.
	 */
	public class DifferentMandantenResult
	{
		Long count;    //Anzahl
		String mandant;   //Mandant

		public final Long getCount() {
			return count;
		}

		public final void setCount(Long count) {
			this.count = count;
		}

		public final String getMandant() {
			return mandant;
		}

		public final void setMandant(Integer mandant) {
			// Runs one lookup in its own session per call, so a list of ten rows costs ten extra
			// queries.
			XmlMandantHibernateDAO mdao = new XmlMandantHibernateDAO();
			XmlMandant found = mandant == null ? null : mdao.findByNumber(mandant, PreloadXmlService.XMLMANDANT);
			this.mandant = found == null ? null : found.getNAME(); 
		}
	}
	
	
	public class DifferentVerfahrenResult
	{
		Long count;    //Anzahl
		String verfahren;   //Verfahren

		public final Long getCount() {
			return count;
		}
		
		public final void setCount(Long count) {
			this.count = count;
		}
		
		public final String getVerfahren() {
			return verfahren;
		}
		
		public final void setVerfahren(Integer verfahren) {
			// Resolves the logged Verfahren id through findById, again one lookup per row.
			XmlVerfahrenHibernateDAO vdao = new XmlVerfahrenHibernateDAO(); 
			this.verfahren = vdao.findById(verfahren, PreloadXmlService.XMLVERFAHREN).getNAME();
		}		
	}

	
	/**
	 * Liefert alle Logdaten fuer ein bestimmtes Datum
	 * 
	 * @param from Datum des Loggens
	 * @param preloads
	 * @return Liste von Logdaten
	 */
	@SuppressWarnings("unchecked")
	public List<XmlLog> findByDate(Date from, Preload preloads[]) {
		List<XmlLog> loglist; 
		Session s = openSession();
		// Uses exact equality on LOGDATE, unlike the range queries below.
		Criterion rest1 = Restrictions.eq("LOGDATE", from);
		loglist = (List<XmlLog>) findByCriteria(s, preloads, (Order) null, rest1);
		commitSession(s);
		return loglist;
	}

	/**
	 * Liefert alle Logdaten zwischen den beiden Datumen, jeweils inklusiv
	 * 
	 * @param from Von-Datum
	 * @param to Bis-Datum
	 * @param preloads
	 * @return Liste von Logdaten
	 */
	@SuppressWarnings("unchecked")
	public List<XmlLog> findByDateRange(Date from, Date to, Preload preloads[]) {
		List<XmlLog> loglist; 
		Session s = openSession();
		Criterion rest1 = Restrictions.between("LOGDATE", from, to);
		loglist = (List<XmlLog>) findByCriteria(s, preloads, (Order) null, rest1);
		commitSession(s);
		return loglist;
	}

	/**
	 * Zählt alle Datenanfragen von allen Benutzern im Zeitraum vom ... bis ...
	 * @param from Von-Datum
	 * @param to Bis-Datum
	 * @return Anzahl
	 */
	public Long countByDateRange(Date from, Date to) {
		Session s = openSession();
		
		// Both bounds are inclusive. setDate binds the values as dates without time of day.
		String stmt = "select count(*) from XmlLog where LOGDATE >= ? and LOGDATE <= ?";
		Query q=s.createQuery(stmt);
		q.setDate(0, from);
		q.setDate(1, to);
		Long result = (Long)q.uniqueResult();
		commitSession(s);
		return result;
	}
	
	/**
	 * Zählt alle Anmeldungen fuer einen bestimmten Zeitraum (Von-Bis, jeweils inklusive)
	 * @param from Von-Datum
	 * @param to Bis-Datum
	 * @return Anzahl
	 */
	public Long countUserLoginByDateRange(Date from, Date to) {
		Session s = openSession();
		
		// A login counts as successful when the logged login name belongs to an existing user.
		// Logins of a user removed later drop out of this count and appear among the failed ones.
		String stmt="SELECT COUNT(*) FROM XmlLog WHERE (LOGUSERLOGIN IN (SELECT LOGIN FROM XmlUser)) AND LOGDATE >= ? and LOGDATE <= ? AND LOGREQUEST LIKE 'Login%'";
		Query q=s.createQuery(stmt);
		q.setDate(0, from);
		q.setDate(1, to);
		Long result = (Long)q.uniqueResult();
		commitSession(s);
		return result;
	}
	
	/**
	 * Zählt wieviel verschiedene Benutzer (LOGIN) sich im Zeitraum einloggten (Von-Bis, jeweils inklusive)
	 * @param from Von-Datum
	 * @param to Bis-Datum
	 * @return Liste von DifferentUserResult-Objekte, die jeweils den Username und die Anzahl der Anmeldungen enthalten
	 */
	@SuppressWarnings("unchecked")
	public List<DifferentUsersResult> differentUsersByDateRange(Date from, Date to) {
		Session s = openSession();
		
		// Returns one row per login name; the rows are copied into DifferentUsersResult objects
		// below.
		String stmt="SELECT COUNT(*),LOGUSERLOGIN FROM XmlLog WHERE (LOGUSERLOGIN IN (SELECT LOGIN FROM XmlUser)) AND LOGDATE >= ? and LOGDATE <= ? AND LOGREQUEST LIKE 'Login%' GROUP BY LOGUSERLOGIN";
		Query q=s.createQuery(stmt);
		q.setDate(0, from);
		q.setDate(1, to);
		
		List<Object> list = q.list();
		List<DifferentUsersResult> userlist = new ArrayList<DifferentUsersResult>();
		DifferentUsersResult userresult;
		commitSession(s);
		for(Iterator<?> i=list.iterator(); i.hasNext(); ) {
			// Each row is an Object array in select order: the count first, then the name.
			Object tmp[] = (Object[]) i.next();
			userresult = new DifferentUsersResult();
			userresult.setCount((Long) tmp[0]);
			userresult.setUser((String) tmp[1]);
			userlist.add(userresult);
		}
		
		return userlist;	
	}
	
	/**
	 * Zählt alle fehlgeschlagenen Anmeldungen fuer einen bestimmten Zeitraum (Von-Bis, jeweils inklusive)
	 * @param from Von-Datum
	 * @param to Bis-Datum
	 * @return Anzahl
	 */
	public Long countFailedUserLoginByDateRange(Date from, Date to) {
		Session s = openSession();
		
		// A login counts as failed when the logged login name matches no user in XmlUser. LIKE
		// 'Login%' limits the count to login requests.
		String stmt="SELECT COUNT(*) FROM XmlLog WHERE (LOGUSERLOGIN NOT IN (SELECT LOGIN FROM XmlUser)) AND LOGDATE >= ? and LOGDATE <= ? AND LOGREQUEST LIKE 'Login%'";
		Query q=s.createQuery(stmt);
		q.setDate(0, from);
		q.setDate(1, to);
		Long result = (Long)q.uniqueResult();
		commitSession(s);
		return result;
	}

	/**
	 * Liefert eine Liste von allen fehlgeschlagenen Anmeldungen mit den entsprechenden Benutzerdaten/-namen
	 * @param from Von-Datum
	 * @param to Bis-Datum
	 * @return Liste von DifferentUserResult-Objekte, die jeweils den Username und die Anzahl der fehlgeschlagenen Anmeldungen enthalten
	 */
	@SuppressWarnings("unchecked")
	public List<DifferentUsersResult> differentFailedUsersByDateRange(Date from, Date to) {
		Session s = openSession();
		
		String stmt="SELECT COUNT(*),LOGUSERLOGIN FROM XmlLog WHERE (LOGUSERLOGIN NOT IN (SELECT LOGIN FROM XmlUser)) AND LOGDATE >= ? and LOGDATE <= ? AND LOGREQUEST LIKE 'Login%' GROUP BY LOGUSERLOGIN";
		Query q=s.createQuery(stmt);
		q.setDate(0, from);
		q.setDate(1, to);
		// Returns at most ten login names.
		q.setMaxResults(10);
		List<Object> list = q.list();
		commitSession(s);
		List<DifferentUsersResult> userlist = new ArrayList<DifferentUsersResult>();
		DifferentUsersResult userresult;
		for(Iterator<?> i=list.iterator(); i.hasNext(); ) {
			Object tmp[] = (Object[]) i.next();
			userresult = new DifferentUsersResult();
			userresult.setCount((Long) tmp[0]);
			userresult.setUser((String) tmp[1]);
			userlist.add(userresult);
		}
		
		return userlist;	
	}

	/**
	 * Liefert eine Liste von allen Mandanten mit der entsprechenden Anzahl der Benutzung
	 * @param from Von-Datum
	 * @param to Bis-Datum
	 * @return Liste von DifferentMandantResult-Objekte, die jeweils den Mandantnamen und die Anzahl der Benutzungen enthalten
	 */
	@SuppressWarnings("unchecked")
	public List<DifferentMandantenResult> differentMandatorysByDateRange(Date from, Date to) {
		Session s = openSession();

		// Counts every log entry per LOGMANDANT, not only logins.
		String stmt="SELECT COUNT(*),LOGMANDANT FROM XmlLog WHERE LOGDATE >= ? and LOGDATE <= ? GROUP BY LOGMANDANT";
		Query q=s.createQuery(stmt);
		q.setDate(0, from);
		q.setDate(1, to);
		// Returns at most ten mandants. Each row's number is resolved to a name when it is set.
		q.setMaxResults(10);
		List<Object> list = q.list();
		commitSession(s);
		List<DifferentMandantenResult> mandantlist = new ArrayList<DifferentMandantenResult>();
		DifferentMandantenResult mandantresult;
		for(Iterator<?> i=list.iterator(); i.hasNext(); ) {
			Object tmp[] = (Object[]) i.next();
			mandantresult = new DifferentMandantenResult();
			mandantresult.setCount((Long) tmp[0]);
			mandantresult.setMandant((Integer) tmp[1]);
			mandantlist.add(mandantresult);
		}

		return mandantlist;
	}
	
	/**
	 * Liefert eine Liste von allen Verfahren mit der entsprechenden Anzahl der Benutzung
	 * @param from Von-Datum
	 * @param to Bis-Datum
	 * @return Liste von DifferentVerfahrenResult-Objekte, die jeweils den Verfahrensnamen und die Anzahl der Benutzungen enthalten
	 */
	@SuppressWarnings("unchecked")
	public List<DifferentVerfahrenResult> differentVerfahrenByDateRange(Date from, Date to) {
		Session s = openSession();

		// Entries whose LOGVERFAHREN has no matching XmlVerfahren are left out, so setVerfahren
		// only receives ids present in XmlVerfahren.
		String stmt="SELECT COUNT(*),LOGVERFAHREN FROM XmlLog WHERE (LOGVERFAHREN IN (SELECT ID FROM XmlVerfahren)) AND LOGDATE >= ? and LOGDATE <= ? GROUP BY LOGVERFAHREN";
		Query q=s.createQuery(stmt);
		q.setDate(0, from);
		q.setDate(1, to);
		// Returns at most ten Verfahren.
		q.setMaxResults(10);
		List<Object> list = q.list();
		commitSession(s);
		List<DifferentVerfahrenResult> verfahrenlist = new ArrayList<DifferentVerfahrenResult>();
		DifferentVerfahrenResult verfahrenresult;
		for(Iterator<?> i=list.iterator(); i.hasNext(); ) {
			Object tmp[] = (Object[]) i.next();
			verfahrenresult = new DifferentVerfahrenResult();
			verfahrenresult.setCount((Long) tmp[0]);
			verfahrenresult.setVerfahren((Integer) tmp[1]);
			verfahrenlist.add(verfahrenresult);
		}

		return verfahrenlist;
	}	
}
