/*
 * Looks up XmlUser rows, mostly scoped to one XmlMandant, and removes a user's or group's rows
 * from link and rights tables with native SQL. Each method opens a session, runs its criteria or
 * statements and commits before returning. The search methods build case-insensitive LIKE patterns
 * from a caller-supplied prefix.
 */
package de.selmevio.service.xmlservice.model.dao;

import de.selmevio.allg.dao.GenericHibernateDAO;
import de.selmevio.allg.dao.Preload;
import de.selmevio.service.xmlservice.model.XmlGroup;
import de.selmevio.service.xmlservice.model.XmlMandant;
import de.selmevio.service.xmlservice.model.XmlUser;

import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class XmlUserHibernateDAO extends GenericHibernateDAO<XmlUser,Integer> {
  public XmlUser findByLogin(String login,XmlMandant xmlmandant,Preload[] preloads) {
	 Session s=openSession();
	 Criterion mandantRestriction = Restrictions.eq("XMLMANDANT", xmlmandant) ;
	 Criterion loginRestriction = Restrictions.eq("LOGIN", login);
	 // Mandant and LOGIN together are expected to identify at most one user, since
	 // findUniqueByCriteria is used and its result is cast straight to XmlUser.
	 XmlUser result= (XmlUser) findUniqueByCriteria(s,preloads, null,mandantRestriction,loginRestriction);
	 commitSession(s);
	 return result;
  }
  public List<XmlUser> findByMandatory(XmlMandant xmlmandant,Preload[] preloads) {
	 Session s=openSession();
	 Criterion mandatoryRestriction = Restrictions.eq("XMLMANDANT", xmlmandant) ;
	 List<XmlUser> result= findByCriteria(s,preloads, (Order) null,mandatoryRestriction);
	 commitSession(s);
	 return result;
  }
  public List<XmlUser> findByFirstLetter(String letter,XmlMandant xmlmandant,Preload[] preloads) {
	 Session s=openSession();
	 Criterion mandantRestriction = Restrictions.eq("XMLMANDANT", xmlmandant) ;
	 // A null letter throws here, before any query runs. Characters such as % or _ in the letter
	 // act as LIKE wildcards.
	 letter=letter.toLowerCase();
	 // Matches users whose NNAME, LOGIN, FIRMA1 or FIRMA2 starts with the prefix in any case. For
	 // example, the letter "M" becomes the pattern "m%", which matches an NNAME of "Meier".
	 Criterion letterRestriction = Restrictions.or(
			 							Restrictions.or(
			 								Restrictions.or(
			 									Restrictions.ilike("NNAME", letter +"%"),
			 									Restrictions.ilike("LOGIN", letter +"%")
			 								),
			 								Restrictions.ilike("FIRMA1", letter +"%")
			 							),
			 							Restrictions.ilike("FIRMA2", letter +"%")
			 						);
	 List<XmlUser> result= findByCriteria(s,preloads,Order.asc("NNAME"),mandantRestriction,letterRestriction);
	 commitSession(s);
	 return result;
  }
  public List<XmlUser> findBySearch(String letter,XmlMandant xmlmandant,Preload[] preloads) {
 	 Session s=openSession();
 	 Criterion mandantRestriction = Restrictions.eq("XMLMANDANT", xmlmandant) ;
 	letter=letter.toLowerCase();
 	 // Adds VNAME to the prefix fields and also matches the text after a comma and space. For
 	 // example, the search "an" matches an NNAME of "Meier, Anna" through the pattern "%, an%",
 	 // even though that name starts with "Meier".
 	 Criterion letterRestriction = Restrictions.or(
											 Restrictions.or(
										         Restrictions.or(
 										             Restrictions.or(
											             Restrictions.or(
			 										         Restrictions.or(
				 										         Restrictions.ilike("NNAME", letter +"%"),
				 										         Restrictions.ilike("VNAME", letter +"%")
				 									         ),
				 									         Restrictions.ilike("FIRMA1", letter +"%")
				 								         ),
				 								         Restrictions.ilike("FIRMA2", letter +"%")
				 							         ),
												     Restrictions.ilike("LOGIN", letter +"%")
											     ),
			 							         Restrictions.ilike("NNAME", "%, " + letter +"%")
			 						         ),
			 						         Restrictions.ilike("VNAME", "%, " + letter +"%")
			 					     );
 	 List<XmlUser> result= findByCriteria(s,preloads,Order.asc("NNAME"),mandantRestriction,letterRestriction);
 	 commitSession(s);
 	 return result;
  }

  public List<XmlUser> findAllUnsecure(Preload[] preloads) {
	 Session s=openSession();
	 // Restrictions.eq with false compiles to an equality test, so rows whose ISSECPWD is NULL are
	 // not returned. UpdateUserpwd sets such rows to 0 before calling this method.
	 Criterion secRestriction = Restrictions.eq("ISSECPWD", false);
	 
	 List<XmlUser> result= findByCriteria(s,preloads,(Order) null,secRestriction);
	 commitSession(s);
	 return result;
  }

  public List<XmlUser> findByGroupId(Integer groupid, XmlMandant xmlmandant, Preload[] preloads) {
	 Session s=openSession();
	 Criterion mandantRestriction = Restrictions.eq("XMLMANDANT", xmlmandant) ;
	 // groupid is an Integer, so the concatenated SQL can only contain digits or the text null,
	 // and null matches no row. The ORDER BY NNAME, FIRMA1, FIRMA2 is carried inside this
	 // restriction, which is why a null Order is passed to findByCriteria.
	 Criterion groupRestriction = Restrictions.sqlRestriction("{alias}.ID IN (SELECT DISTINCT XMLUSER_ID FROM XMLUSER_XMLGROUP WHERE GROUPS_ID = " + groupid + ") ORDER BY NNAME, FIRMA1, FIRMA2");
	 List<XmlUser> result= findByCriteria(s,preloads,(Order) null,mandantRestriction,groupRestriction);
	 commitSession(s);
	 return result;
  }
  
  /**
   * Loescht alle Eintraege einer bestimmten XmlGroup aus der Join-Tabelle
   * @param xmlgroup Eintraege einer bestimmten XmlGroup, die aus der Join-Tabelle geloescht werden sollen
   */
  public void deleteXmlGroupFromXMLUSER_XMLGROUP(XmlGroup xmlgroup)
  {
      Session s=openSession();
      SQLQuery q=s.createSQLQuery("DELETE FROM XMLUSER_XMLGROUP WHERE GROUPS_ID = ?");
      // Removes the group from every user at once.
      q.setLong(0, xmlgroup.getID());
      q.executeUpdate();
      commitSession(s);
  }
  
  /**
 * Loescht alle Eintraege eines bestimmten XmlUser aus der Join-Tabelle
 * @param xmluser Eintraege eines bestimmten XmlUser, die aus der Join-Tabelle geloescht werden sollen
 */
  public void deleteXmlUserFromXMLUSER_XMLGROUP(XmlUser xmluser)
  {
      Session s=openSession();
      SQLQuery q=s.createSQLQuery("DELETE FROM XMLUSER_XMLGROUP WHERE XMLUSER_ID = ?");
      // Removes every group membership of this user. The XmlUser row itself stays.
      q.setLong(0, xmluser.getID());
      q.executeUpdate();
      commitSession(s);
  }

  /**
 * Loescht die Rechte und Aemter eines bestimmten XmlUser
 * @param xmluser Benutzer, dessen Eintraege in XMLUSERFUNCTION und XMLUSERAMT geloescht werden sollen
 */
  public void deleteXmlUserRights(XmlUser xmluser)
  {
      Session s=openSession();
      // Both tables are cleared in the same session, and commitSession makes the two deletes take
      // effect together.
      for (String table : new String[] {"XMLUSERFUNCTION", "XMLUSERAMT"}) {
          SQLQuery q=s.createSQLQuery("DELETE FROM " + table + " WHERE XMLUSER = ?");
          q.setLong(0, xmluser.getID());
          q.executeUpdate();
      }
      // the session's copies of the deleted rows would bring them back by cascade: the session lets go of all it holds
      s.clear();
      commitSession(s);
  }
}
