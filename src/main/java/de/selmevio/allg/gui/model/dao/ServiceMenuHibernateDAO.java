/*
 * Finds ServiceMenu rows for the menu code, through helpers inherited from GenericHibernateDAO.
 * One method selects every entry whose TAG starts with the Service's two-digit CONTENT_ID, and the
 * other fetches one entry by exact TAG; both open a session, query, commit and return.
 */
package de.selmevio.allg.gui.model.dao;

import de.selmevio.allg.dao.GenericHibernateDAO;
import de.selmevio.allg.dao.Preload;
import de.selmevio.allg.gui.model.Service;
import de.selmevio.allg.gui.model.ServiceMenu;

import java.text.DecimalFormat;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class ServiceMenuHibernateDAO extends
        GenericHibernateDAO<ServiceMenu, Integer> {

    public List<ServiceMenu> findByService(final Service service,
            final Preload[] preloads) {
        final Session s = openSession();
        // The pattern pads to at least two digits: CONTENT_ID 7 gives "07", so the LIKE pattern is
        // "07%", while 123 stays "123" and gives "123%".
        final DecimalFormat df = new DecimalFormat("00");
        final Criterion tagRestriction = Restrictions
                .like("TAG", df.format(service.getCONTENT_ID()) + "%");
        final List<ServiceMenu> result = findByCriteria(s, preloads, (Order) null,
                tagRestriction);
        commitSession(s);

        return result;
    }

    /**
     * Exact TAG equality through findUniqueByCriteria, with no Order.
     */
    public ServiceMenu findByTag(final String tag, final Preload[] preloads) {
        final Session s = openSession();
        final Criterion tagRestriction = Restrictions.eq("TAG", tag);
        final ServiceMenu result = (ServiceMenu) findUniqueByCriteria(s, preloads,
                (Order) null, tagRestriction);
        commitSession(s);

        return result;
    }

}
