/*
 * Finds Service entities through the helpers inherited from GenericHibernateDAO. Each method opens
 * a session, runs one criteria query with the caller's preloads, and commits the session before
 * returning the result.
 */
package de.selmevio.allg.gui.model.dao;

import de.selmevio.allg.dao.GenericHibernateDAO;
import de.selmevio.allg.dao.Preload;
import de.selmevio.allg.gui.model.Service;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class ServiceHibernateDAO extends GenericHibernateDAO<Service, Integer> {

    /**
     * Looks for the single Service whose CONTENT_ID equals contentid, through
     * findUniqueByCriteria.
     */
    public Service findByContentId(final Integer contentid,
            final Preload[] preloads) {
        Session s = openSession();
        Criterion tagRestriction = Restrictions.eq("CONTENT_ID", contentid);
        Service result = (Service) findUniqueByCriteria(s, preloads, (Order) null,
                tagRestriction);
        // The commit comes after the query, so the result is read while the session is still open.
        commitSession(s);

        return result;
    }

    public List<Service> findAllOrderByContentId(final Preload[] preloads) {
        final Session s = openSession();
        // Ascending CONTENT_ID order, and the null Criterion array passes no restriction to
        // findByCriteria.
        final Order order = Order.asc("CONTENT_ID");
        final List<Service> result = findByCriteria(s, preloads, order,
                (Criterion[]) null);
        commitSession(s);

        return result;
    }

}
