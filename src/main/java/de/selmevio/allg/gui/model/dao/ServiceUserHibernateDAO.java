/*
 * Looks up ServiceUser rows by login through the inherited GenericHibernateDAO helpers, opening a
 * session, querying and committing it around the call.
 */
package de.selmevio.allg.gui.model.dao;

import de.selmevio.allg.dao.GenericHibernateDAO;
import de.selmevio.allg.dao.Preload;
import de.selmevio.allg.gui.model.ServiceUser;

import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class ServiceUserHibernateDAO extends
        GenericHibernateDAO<ServiceUser, Integer> {

    public ServiceUser findByLogin(final String Login,
            final Preload[] preloads) {
        final Session s = openSession();
        // Equality on LOGIN with the given value; the Order argument is a plain null.
        final Criterion tagRestriction = Restrictions.eq("LOGIN", Login);
        final ServiceUser result = (ServiceUser) findUniqueByCriteria(s, preloads,
                null, tagRestriction);
        commitSession(s);

        return result;
    }

}
