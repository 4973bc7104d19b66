/*
 * Lists the ServiceUserRole rows of one login, using the inherited GenericHibernateDAO helpers
 * inside its own session, which is committed before the list is returned.
 */
package de.selmevio.allg.gui.model.dao;

import de.selmevio.allg.dao.GenericHibernateDAO;
import de.selmevio.allg.dao.Preload;
import de.selmevio.allg.gui.model.ServiceUserRole;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class ServiceUserRoleHibernateDAO extends
        GenericHibernateDAO<ServiceUserRole, Integer> {

    public List<ServiceUserRole> findByUserLogin(final String login,
            final Preload[] preloads) {
        final Session s = openSession();
        // Equality on LOGIN, so every role row stored for that login is returned.
        final Criterion loginRestriction = Restrictions.eq("LOGIN", login);
        final List<ServiceUserRole> result = findByCriteria(s, preloads, (Order) null,
                loginRestriction);
        commitSession(s);

        return result;
    }

}
