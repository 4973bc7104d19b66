/*
 * Checks that the six tables exist once HibernateAxisServlet has been constructed, then saves a
 * user with a unique login and finds it again by login through the DAO, while an unknown login
 * yields null.
 */
package de.selmevio.allg.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.selmevio.allg.gui.model.ServiceUser;
import de.selmevio.allg.gui.model.dao.PreloadService;
import de.selmevio.allg.gui.model.dao.ServiceUserHibernateDAO;

import java.sql.ResultSet;

import org.junit.Test;

public class HibernateStartTest {

    @Test
    public void tablesExistAndUserIsFoundByLogin() throws Exception {
        new HibernateAxisServlet();
        for (String table : new String[] { "SERVICE", "SERVICEMENU", "SERVICEUSER", "SERVICEUSERROLE", "XMLUSER", "XMLLOG" }) {
            // Looks each table up by its exact upper-case name in the connection's metadata; an
            // empty result fails with the table's name.
            ResultSet rs = HibernateUtil.getSession().connection().getMetaData().getTables(null, null, table, null);
            assertTrue(table, rs.next());
            rs.close();
        }
        // nanoTime modulo 10^8 keeps the login short and different per run, so repeated runs do
        // not collide with users left in the database.
        String login = "t" + System.nanoTime() % 100000000L;
        ServiceUser user = new ServiceUser();
        user.setLOGIN(login);
        user.setKENNWORT("geheim");
        ServiceUserHibernateDAO dao = new ServiceUserHibernateDAO();
        dao.saveOrUpdate(user);
        // Closing the session before the lookup makes findByLogin run on a new session rather than
        // on the one that saved the user.
        HibernateUtil.closeSession();

        ServiceUser found = dao.findByLogin(login, PreloadService.SERVICE_USER);
        assertNotNull(found);
        assertEquals("geheim", found.getKENNWORT());
        assertNull(dao.findByLogin(login + "x", PreloadService.SERVICE_USER));
    }
}
