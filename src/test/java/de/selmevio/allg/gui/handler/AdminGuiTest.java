/*
 * Drives the admin GUI through Browser sessions against the embedded server and checks the results
 * both in the returned HTML and directly in the database through Hibernate sessions. The
 * initialiser run before the class creates the supervisor login that supervisor() relies on. Tests
 * that add services or users remove them in finally blocks, and the SQL editor test puts the menu
 * caption back, so no test depends on what another one left behind.
 */
package de.selmevio.allg.gui.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.selmevio.Browser;
import de.selmevio.WebAppServer;
import de.selmevio.allg.gui.model.Service;
import de.selmevio.allg.gui.model.ServiceUser;
import de.selmevio.allg.gui.model.ServiceUserRole;
import de.selmevio.allg.gui.model.dao.ServiceHibernateDAO;
import de.selmevio.allg.gui.model.dao.ServiceUserHibernateDAO;
import de.selmevio.allg.gui.model.dao.ServiceUserRoleHibernateDAO;
import de.selmevio.allg.hibernate.HibernateUtil;
import de.selmevio.service.systemtool.SystemToolService;

import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.axis.AxisFault;
import org.junit.BeforeClass;
import org.junit.Test;

/** The admin GUI's jobs, each driven through its JSF pages on the embedded server. */
public class AdminGuiTest {

    /**
     * Runs once before all tests, so the rerun in the first test must find everything already
     * present.
     */
    @BeforeClass
    public static void initialise() throws Exception {
        new Browser().initialise();
    }

    private static Browser supervisor() throws Exception {
        Browser browser = new Browser();
        browser.login("supervisor", "super");
        return browser;
    }

    /**
     * Counts the rows of the three tables the initialiser fills into one string such as
     * "SERVICEUSER=2 SERVICEUSERROLE=2 SERVICEMENU=9 ", so two calls compare with a single equals;
     * the session is closed only after all three queries.
     */
    private static String rowCounts() throws Exception {
        StringBuilder counts = new StringBuilder();
        for (String table : new String[] { "SERVICEUSER", "SERVICEUSERROLE", "SERVICEMENU" }) {
            ResultSet rs = HibernateUtil.getSession().connection().createStatement().executeQuery("select count(*) from " + table);
            rs.next();
            counts.append(table).append('=').append(rs.getInt(1)).append(' ');
        }
        HibernateUtil.closeSession();
        return counts.toString();
    }

    /**
     * Reads the caption of menu entry 00010102 on a Hibernate session and closes it afterwards, so
     * the next call opens a new one.
     */
    private static String menuBez() throws Exception {
        ResultSet rs = HibernateUtil.getSession().connection().createStatement().executeQuery("select BEZ from SERVICEMENU where TAG='00010102'");
        rs.next();
        String bez = rs.getString(1);
        HibernateUtil.closeSession();
        return bez;
    }

    @Test
    public void initialiserReportsItsTasksDoneAndAddsNothingTwice() throws Exception {
        Browser browser = new Browser();
        browser.get("/init.jsf");
        String before = rowCounts();
        browser.submit("init:execute", "x");
        // Counts hits by splitting with limit -1, which keeps a trailing empty piece:
        // "<td>true</td>x<td>true</td>" gives three pieces, so two hits; four tasks must report
        // true.
        assertEquals(browser.page, 4, browser.page.split("<td>true</td>", -1).length - 1);
        // Because the initialiser already ran before the class, a second run must leave all three
        // row counts unchanged.
        assertEquals(before, rowCounts());
    }

    @Test
    public void supervisorLogsInAndSeesHimselfAndAWrongPasswordIsRefused() throws Exception {
        assertTrue(new Browser().login("supervisor", "wrong").contains("Anmeldung fehlgeschlagen"));
        assertTrue(supervisor().page.contains("Angemeldet: <span id=\"main:user\">supervisor</span>"));
    }

    @Test
    public void chosenServiceShowsItsMenuAndTheSqlEntryOpensTheEditor() throws Exception {
        // A service of content ID 0 backed by SystemToolService gives the main page a menu to
        // show; finally deletes it whatever the assertions do.
        Service service = new Service();
        service.setNAME("MenuTest");
        service.setCLASS_NAME(SystemToolService.class.getName());
        service.setCONTENT_ID(0);
        service = new ServiceHibernateDAO().saveOrUpdate(service);
        try {
            Browser browser = supervisor();
            browser.submit("main:service", service.getID().toString(), "main:select", "x");
            for (String caption : new String[] { "Systemverwaltung", "SQL-Editor", "Benutzerverwaltung", "Gruppen", "Tools" }) {
                // Menu captions appear in the page's menu script as quoted arguments between
                // commas.
                assertTrue(caption, browser.page.contains(", '" + caption + "', "));
            }
            // Captures the menu action id of the SQL-Editor entry, to be posted later as
            // jscook_action.
            Matcher sql = Pattern.compile("'(main_menu_menu:[^']*:A\\]nav_sys_sql)'").matcher(browser.page);
            assertTrue(browser.page, sql.find());
            Matcher icon = Pattern.compile("/pages/images/icons/menu/icon_\\w+\\.png").matcher(browser.page);
            assertTrue(browser.page, icon.find());
            // Browser.get replaces page, so the main page is kept here and put back before its
            // form is submitted.
            String main = browser.page;
            // A do-while, because the first icon was already found by the assertion above; every
            // further one is then checked too.
            do {
                assertTrue(icon.group(), browser.get(icon.group()).startsWith("\uFFFDPNG"));
            } while (icon.find());
            browser.page = main;
            // Posts the main form with its hidden fields plus the chosen entry, as a click in the
            // menu would, and the SQL editor page must follow.
            browser.submit("jscook_action", sql.group(1));
            assertTrue(browser.page, browser.page.contains("<h3>SQL-Editor</h3>"));
        } finally {
            new ServiceHibernateDAO().delete(service);
        }
    }

    @Test
    public void registeredServiceAnswersUntilUnregisteredAndNeedsAName() throws Exception {
        Browser browser = supervisor();
        // Opens the registration form; the first save with an empty name must be refused with a
        // message.
        browser.submit("main:register", "x");
        String service = SystemToolService.class.getName();
        browser.submit("register:name", "", "register:classname", service, "register:contentid", "7", "register:save", "x");
        assertTrue(browser.page, browser.page.contains("Es muss ein Name eingegeben werden!"));
        browser.submit("register:name", "GuiSystemTool", "register:classname", service, "register:contentid", "7", "register:save", "x");
        // After saving under a name, the service answers SOAP calls at /services/GuiSystemTool.
        String info = (String) WebAppServer.call("GuiSystemTool", "GetVersionInfo");
        assertTrue(info, info.contains("<INTERNALNAME>SystemToolService</INTERNALNAME>"));

        // The page after saving lists the service as an option whose value is its database id,
        // which the unregister form needs.
        Matcher id = Pattern.compile("<option value=\"(\\d+)\"[^>]*>GuiSystemTool</option>").matcher(browser.page);
        assertTrue(browser.page, id.find());
        browser.submit("main:unregister", "x");
        browser.submit("unregister:service", id.group(1), "unregister:delete", "x");
        assertTrue(browser.page, !browser.page.contains(">GuiSystemTool<"));
        // Once unregistered, the SOAP call must fail with an AxisFault; any answer fails the test.
        try {
            WebAppServer.call("GuiSystemTool", "GetVersionInfo");
            fail("unregistered service answered");
        } catch (AxisFault expected) {
        }
    }

    @Test
    public void changedPasswordHoldsAtNextLoginAndTheOldOneMustBeRight() throws Exception {
        // Takes the last eight digits of nanoTime so each run gets its own login, e.g.
        // 123456789012 gives "pw56789012".
        String login = "pw" + System.nanoTime() % 100000000L;
        ServiceUser user = new ServiceUser();
        user.setLOGIN(login);
        user.setKENNWORT("alt");
        user = new ServiceUserHibernateDAO().saveOrUpdate(user);
        // The user and its role row are written straight through the DAOs and removed in finally,
        // role first.
        ServiceUserRole role = new ServiceUserRole();
        role.setLOGIN(login);
        role.setROLENAME("user");
        role = new ServiceUserRoleHibernateDAO().saveOrUpdate(role);
        try {
            Browser browser = new Browser();
            browser.login(login, "alt");
            browser.get("/pages/changepwd.jsf");
            // A wrong current password must be refused; only the second submit, with the right
            // one, changes it.
            browser.submit("changepwd:old", "falsch", "changepwd:new", "neu", "changepwd:retr", "neu", "changepwd:save", "x");
            assertTrue(browser.page, browser.page.contains("Ihr aktuelles Kennwort ist falsch!"));
            browser.submit("changepwd:old", "alt", "changepwd:new", "neu", "changepwd:retr", "neu", "changepwd:save", "x");
            // Fresh browsers show the change is stored: the new password logs in and the old one
            // is refused.
            assertTrue(new Browser().login(login, "neu").contains("<span id=\"main:user\">" + login + "</span>"));
            assertTrue(new Browser().login(login, "alt").contains("Anmeldung fehlgeschlagen"));
        } finally {
            new ServiceUserRoleHibernateDAO().delete(role);
            new ServiceUserHibernateDAO().delete(user);
        }
    }

    @Test
    public void sqlEditorShowsRowsWithHeadersOrTheError() throws Exception {
        Browser browser = supervisor();
        browser.get("/pages/sqleditor.jsf");
        // A select renders its column names as th cells and each value as a td cell.
        browser.submit("sql:statement", "select * from SERVICEMENU", "sql:execute", "x");
        assertTrue(browser.page, browser.page.contains("<th>TAG</th>") && browser.page.contains("<th>MENUCAPTION</th>"));
        assertTrue(browser.page, browser.page.contains("<td>nav_sys_sql</td>") && browser.page.contains("<td>00010102</td>"));
        browser.submit("sql:statement", "UPDATE SERVICEMENU SET BEZ='SQL-Editor (neu)' WHERE TAG='00010102'", "sql:execute", "x");
        // An update shows its affected row count instead of a result table.
        assertTrue(browser.page, browser.page.contains("<span id=\"sql:count\">1</span>") && !browser.page.contains("<th>TAG</th>"));
        assertEquals("SQL-Editor (neu)", menuBez()); // committed: seen by another connection
        // Puts the caption back, since the menu test expects the entry "SQL-Editor".
        browser.submit("sql:statement", "UPDATE SERVICEMENU SET BEZ='SQL-Editor' WHERE TAG='00010102'", "sql:execute", "x");
        assertEquals("SQL-Editor", menuBez());
        browser.submit("sql:statement", "select * from NOSUCHTABLE", "sql:execute", "x");
        // A failing statement shows the database's message on the page, with its quotes
        // HTML-escaped.
        assertTrue(browser.page, browser.page.contains("Table &quot;NOSUCHTABLE&quot; not found"));
    }
}
