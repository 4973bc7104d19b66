/*
 * Tests the XMLService administration screens from end to end. Each test first creates its
 * fixtures directly through the Hibernate DAOs, using the mandant, verfahren, group and user
 * helpers. It then logs in with a new supervisor Browser, posts form fields by their component
 * ids, and checks both the returned HTML and what the DAOs read back from the database afterwards.
 * Every mandant name starts with RUN, which keeps each run's data apart and lets cleanUp remove it
 * by name pattern after the class has finished. Within a test, the order of submits matters: a
 * mandant's list must be selected before editButton can find a row in it.
 */
package de.selmevio.service.xmlservice.gui.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.selmevio.Browser;
import de.selmevio.allg.gui.model.Service;
import de.selmevio.allg.gui.model.dao.ServiceHibernateDAO;
import de.selmevio.allg.hibernate.HibernateUtil;
import de.selmevio.service.xmlservice.XMLService;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaug;
import de.selmevio.service.xmlservice.connectors.prodenkmal.ProDenkmal;
import de.selmevio.service.xmlservice.model.XmlFunction;
import de.selmevio.service.xmlservice.model.XmlGroup;
import de.selmevio.service.xmlservice.model.XmlGroupFunction;
import de.selmevio.service.xmlservice.model.XmlLog;
import de.selmevio.service.xmlservice.model.XmlMandant;
import de.selmevio.service.xmlservice.model.XmlUser;
import de.selmevio.service.xmlservice.model.XmlUserAmt;
import de.selmevio.service.xmlservice.model.XmlVerfahren;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.model.dao.XmlFunctionHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlGroupFunctionHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlGroupHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlLogHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlMandantHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserAmtHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserFunctionHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlVerfahrenHibernateDAO;
import de.selmevio.service.xmlservice.util.XMLServiceHelper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of the XMLService administration screens, each driven through its JSF page on the embedded server. */
public class XmlServiceGuiTest {

    /**
     * In-memory H2 database in Oracle mode, filled by running bg05.sql when it is opened.
     * Verfahren point at it as their process database, and the Ämter list is read from it.
     */
    private static final String BG05_DB = "jdbc:h2:mem:verfahren;MODE=Oracle;INIT=RUNSCRIPT FROM 'stubs/db/bg05.sql'";
    /**
     * Source database for the conversion screen, filled from xml2.sql.
     */
    private static final String XML2_DB = "jdbc:h2:mem:xml2;MODE=Oracle;INIT=RUNSCRIPT FROM 'stubs/db/xml2.sql'";
    /**
     * The random suffix, from 0 to 99999, keeps names apart from earlier runs. The fixed "GuiTest"
     * prefix is what cleanUp's LIKE 'GuiTest%' matches.
     */
    private static final String RUN = "GuiTest" + new Random().nextInt(100000);

    @BeforeClass
    public static void initialise() throws Exception {
        new Browser().initialise();
    }

    /** Removes what the tests of this and earlier runs left: everything of the mandants named GuiTest... */
    @AfterClass
    public static void cleanUp() throws Exception {
        String mandants = "(select ID from XMLMANDANT where NAME like 'GuiTest%')";
        String users = "(select ID from XMLUSER where XMLMANDANT in " + mandants + ")";
        String groups = "(select ID from XMLGROUP where XMLMANDANT in " + mandants + ")";
        String verfahren = "(select ID from XMLVERFAHREN where XMLMANDANT in " + mandants + ")";
        // The deletes run from dependent rows to the rows they refer to. Link and function rows go
        // first, then users and groups, then functions of the Verfahren, then the Verfahren, and
        // the mandants last. The XMLLOG range covers the two 1998 days used by the log test.
        execute("delete from XMLUSERFUNCTION where XMLUSER in " + users, "delete from XMLUSERAMT where XMLUSER in " + users,
                "delete from XMLUSER_XMLGROUP where XMLUSER_ID in " + users, "delete from XMLUSER_XMLVERFAHREN where XMLUSER_ID in " + users,
                "delete from XMLGROUPFUNCTION where XMLGROUP in " + groups, "delete from XMLUSER where ID in " + users,
                "delete from XMLGROUP where ID in " + groups, "delete from XMLFUNCTION where VERFAHREN in " + verfahren,
                "delete from XMLVERFAHREN where ID in " + verfahren, "delete from XMLMANDANT where ID in " + mandants,
                "delete from XMLLOG where LOGDATE between DATE '1998-06-01' and DATE '1998-06-02'");
    }

    /**
     * Runs raw SQL over the JDBC connection behind the Hibernate session, all in one transaction.
     * If a statement throws, neither the commit nor the closeSession runs.
     */
    private static void execute(String... statements) throws Exception {
        Session s = HibernateUtil.getSession();
        s.beginTransaction();
        for (String statement : statements) {
            s.connection().createStatement().executeUpdate(statement);
        }
        s.getTransaction().commit();
        HibernateUtil.closeSession();
    }

    /** Each test reads what the server wrote, not what this thread's session still holds. */
    @Before
    public void freshSession() {
        HibernateUtil.closeSession();
    }

    private static Browser supervisor() throws Exception {
        Browser browser = new Browser();
        browser.login("supervisor", "super");
        return browser;
    }

    /** The id of the edit button in the list row that shows text. */
    private static String editButton(Browser browser, String text) {
        // Pattern.quote makes the cell text match literally. "<td>" and "</td>" must enclose it
        // exactly, so "Stadt" does not match a "Stadtamt" cell. The lazy [^\n]*? stops at the
        // first id ending in ":edit" on the same HTML line as that cell. If that line has no such
        // id, the assertion fails with the whole page as its message.
        Matcher row = Pattern.compile(Pattern.quote("<td>" + text + "</td>") + "[^\n]*?id=\"([^\"]+:edit)\"").matcher(browser.page);
        assertTrue(text + " in " + browser.page, row.find());
        return row.group(1);
    }

    /** Opens the screen's list of the mandant and edits the row that shows text. */
    private static void edit(Browser browser, String form, XmlMandant mandant, String text) throws Exception {
        String id = mandant.getID().toString();
        browser.get("/pages/xml" + form + ".jsf");
        // The first submit selects the mandant so the list shows its rows. The second submit sends
        // the mandant again together with the edit button found in that list.
        browser.submit(form + ":mandant", id, form + ":select", "x");
        browser.submit(form + ":mandant", id, editButton(browser, text), "x");
    }

    /** Opens the screen's list of the mandant, edits the row that shows text and deletes it. */
    private static void delete(Browser browser, String form, XmlMandant mandant, String text) throws Exception {
        edit(browser, form, mandant, text);
        browser.submit(form + ":delete", "x");
    }

    private static XmlMandant mandant(String name) {
        XmlMandant mandant = new XmlMandant();
        mandant.setNAME(RUN + " " + name);
        // nextInt(1000000000) gives 0 to 999,999,999, so NR lies between 1,000,000 and
        // 1,000,999,999. That still fits in an int, and the log test uses NR as LOGMANDANT.
        mandant.setNR(1000000 + new Random().nextInt(1000000000));
        return new XmlMandantHibernateDAO().saveOrUpdate(mandant);
    }

    private static XmlVerfahren verfahren(XmlMandant mandant, String name, Class<?> connector) throws Exception {
        XmlVerfahren verfahren = new XmlVerfahren();
        verfahren.setXMLMANDANT(mandant);
        verfahren.setNAME(name);
        verfahren.setCLASS(connector.getName());
        verfahren.setDB_DRIVERCLASS("org.h2.Driver");
        verfahren.setDB_CONNECTION_URL(BG05_DB);
        verfahren.setDB_USER("sa");
        verfahren = new XmlVerfahrenHibernateDAO().saveOrUpdate(verfahren);
        // Called after the save. aGroupAndAUser... then looks up the Verfahren's function 1
        // through findByFunctionId.
        XMLServiceHelper.RegisterFunction();
        return verfahren;
    }

    private static XmlGroup group(XmlMandant mandant, String name) {
        XmlGroup group = new XmlGroup();
        group.setXMLMANDANT(mandant);
        group.setGRPNAME(name);
        // A standard group. usersAreCreated... expects a user created on the screen to end up in
        // exactly this group.
        group.setSTDGRP(true);
        return new XmlGroupHibernateDAO().saveOrUpdate(group);
    }

    private static XmlUser user(XmlMandant mandant, String login, XmlVerfahren... verfahren) {
        XmlUser user = new XmlUser();
        user.setXMLMANDANT(mandant);
        user.setLOGIN(login);
        user.setSECPWD("geheim");
        user.setVerfahren(Arrays.asList(verfahren));
        return new XmlUserHibernateDAO().saveOrUpdate(user);
    }

    @Test
    public void eachMenuEntryOpensItsScreen() throws Exception {
        Service service = new Service();
        service.setNAME(RUN);
        service.setCLASS_NAME(XMLService.class.getName());
        service.setCONTENT_ID(0);
        service = new ServiceHibernateDAO().saveOrUpdate(service);
        try {
            Browser browser = supervisor();
            String[][] screens = { { "nav_sys_mandant", "Mandanten" }, { "nav_sys_verfahren", "Verfahren" }, { "nav_sys_user", "Benutzer" },
                    { "nav_sys_grp", "Gruppen" }, { "nav_sys_groupberecht", "Gruppen-Berechtigungen" }, { "nav_sys_log", "LOG-Einträge" },
                    { "nav_sys_statistik", "Statistik" }, { "nav_sys_konvertierung", "Konvertierung einer XML2-Datenbank" },
                    { "nav_sys_crypt", "Kennwort verschlüsseln" } };
            for (String[] screen : screens) {
                browser.get("/pages/main.jsf");
                browser.submit("main:service", service.getID().toString(), "main:select", "x");
                // Finds the quoted id of the menu entry: the part after ":A]" must be the nav key.
                // That id is posted as jscook_action, and each screen must answer with its own
                // heading.
                Matcher entry = Pattern.compile("'(main_menu_menu:[^']*:A\\]" + screen[0] + ")'").matcher(browser.page);
                assertTrue(browser.page, entry.find());
                browser.submit("jscook_action", entry.group(1));
                assertTrue(browser.page, browser.page.contains("<h3>" + screen[1] + "</h3>"));
            }
            browser.get("/pages/xmluser.jsf");
            // The user list links to the rights screen and the Ämter screen.
            assertTrue(browser.page.contains("href=\"xmluserberecht.jsf\"") && browser.page.contains("href=\"xmluseramt.jsf\""));
        } finally {
            new ServiceHibernateDAO().delete(service);
        }
    }

    @Test
    public void mandantsAreCreatedEditedAndDeletedAndNeedAName() throws Exception {
        Browser browser = supervisor();
        browser.get("/pages/xmlmandant.jsf");
        browser.submit("mandant:new", "x");
        // An empty name is refused with a message and nothing is written.
        browser.submit("mandant:nr", "1", "mandant:name", "", "mandant:save", "x");
        assertTrue(browser.page, browser.page.contains("Es muss eine Bezeichnung eingegeben werden!"));
        browser.submit("mandant:nr", "1", "mandant:name", RUN + " Stadtamt", "mandant:save", "x");
        assertTrue(browser.page, browser.page.contains("Mandant wurde gespeichert"));
        // The second save with the same form updates the row just created. The final list must no
        // longer show "Stadtamt".
        browser.submit("mandant:nr", "1", "mandant:name", RUN + " Stadt", "mandant:save", "x"); // the second save changes the row
        browser.submit("mandant:nr", "1", "mandant:name", RUN + " Stadt", "mandant:back", "x"); // as a browser sends it
        browser.submit("mandant:new", "x");
        // A new form must open empty, not still showing the values of the mandant edited before.
        assertFalse(browser.page, browser.page.contains(RUN + " Stadt"));
        browser.submit("mandant:nr", "2", "mandant:name", RUN + " Kreis", "mandant:save", "x");
        browser.submit("mandant:back", "x");
        browser.submit(editButton(browser, RUN + " Stadt"), "x");
        // The refused save must stay unwritten even after the later save of "Kreis" commits.
        browser.submit("mandant:nr", "1", "mandant:name", "", "mandant:save", "x"); // refused: no later commit may write it
        browser.submit("mandant:back", "x");
        browser.submit(editButton(browser, RUN + " Kreis"), "x");
        browser.submit("mandant:delete", "x");
        browser.submit("mandant:back", "x");
        browser.submit(editButton(browser, RUN + " Stadt"), "x");
        browser.submit("mandant:nr", "3", "mandant:name", RUN + " Stadtverwaltung", "mandant:save", "x");
        browser.submit("mandant:back", "x");
        assertTrue(browser.page, browser.page.contains("<td>3</td><td>" + RUN + " Stadtverwaltung</td>"));
        // "Stadt<" checks for the exact name, because "Stadtverwaltung" also starts with "Stadt".
        assertFalse(browser.page, browser.page.contains(RUN + " Kreis") || browser.page.contains(RUN + " Stadt<")
                || browser.page.contains(RUN + " Stadtamt"));
    }

    @Test
    public void verfahrenAreCreatedAndEditedAndRegisterTheirConnectorsFunctions() throws Exception {
        XmlMandant mandant = mandant("Verfahren");
        String id = mandant.getID().toString();
        Browser browser = supervisor();
        browser.get("/pages/xmlverfahren.jsf");
        browser.submit("verfahren:mandant", id, "verfahren:new", "x");
        // A missing name is refused even when a connector class is chosen.
        browser.submit("verfahren:name", "", "verfahren:class", ProBaug.class.getName(), "verfahren:save", "x");
        assertTrue(browser.page, browser.page.contains("Es muss eine Bezeichnung eingegeben werden!"));
        for (Class<?> connector : new Class<?>[] { ProBaug.class, ProDenkmal.class }) {
            browser.submit("verfahren:name", connector.getSimpleName(), "verfahren:class", connector.getName(),
                    "verfahren:driver", "org.h2.Driver", "verfahren:url", BG05_DB, "verfahren:save", "x");
            browser.submit("verfahren:name", connector.getSimpleName(), "verfahren:class", connector.getName(),
                    "verfahren:driver", "org.h2.Driver", "verfahren:url", BG05_DB, "verfahren:save", "x");
            browser.submit("verfahren:back", "x");
            browser.submit("verfahren:mandant", id, "verfahren:new", "x");
        }
        browser.submit("verfahren:back", "x");
        browser.submit("verfahren:mandant", id, editButton(browser, "ProDenkmal"), "x");
        // The first edit form is saved under the new name, and the back submit carries the same
        // values.
        browser.submit("verfahren:name", "Denkmalpflege", "verfahren:class", ProDenkmal.class.getName(), "verfahren:save", "x");
        browser.submit("verfahren:name", "Denkmalpflege", "verfahren:class", ProDenkmal.class.getName(), "verfahren:back", "x");
        browser.submit("verfahren:mandant", id, editButton(browser, "ProBaug"), "x");
        // The ProBaug form must show its own name and nothing from the Verfahren that was renamed
        // just before.
        assertTrue(browser.page, browser.page.contains("value=\"ProBaug\"") && !browser.page.contains("Denkmal"));
        browser.submit("verfahren:back", "x");
        assertTrue(browser.page, browser.page.contains("<td>ProBaug</td>") && browser.page.contains("<td>Denkmalpflege</td>")
                && !browser.page.contains("<td>ProDenkmal</td>"));
        // Each Verfahren created on the screen must have at least one function stored. The test
        // asserts this for every Verfahren of the mandant.
        for (XmlVerfahren verfahren : new XmlVerfahrenHibernateDAO().findByMandatory(mandant, PreloadXmlService.XMLVERFAHREN)) {
            assertFalse(verfahren.getNAME(), new XmlFunctionHibernateDAO().findByVerfahren(verfahren, PreloadXmlService.XMLFUNCTION).isEmpty());
        }
    }

    @Test
    public void groupsAreCreatedEditedAndDeletedAndNeedAName() throws Exception {
        String id = mandant("Gruppen").getID().toString();
        Browser browser = supervisor();
        browser.get("/pages/xmlgroup.jsf");
        browser.submit("group:mandant", id, "group:new", "x");
        browser.submit("group:name", "", "group:save", "x");
        assertTrue(browser.page, browser.page.contains("Es muss eine Bezeichnung eingegeben werden!"));
        browser.submit("group:name", "Bauaufsicht", "group:std", "true", "group:save", "x");
        browser.submit("group:name", "Bauaufsicht", "group:std", "true", "group:save", "x");
        browser.submit("group:back", "x");
        browser.submit("group:mandant", id, "group:new", "x");
        browser.submit("group:name", "Architekten", "group:save", "x");
        browser.submit("group:back", "x");
        browser.submit("group:mandant", id, editButton(browser, "Architekten"), "x");
        browser.submit("group:name", "Planer", "group:save", "x");
        browser.submit("group:back", "x");
        browser.submit("group:mandant", id, editButton(browser, "Bauaufsicht"), "x");
        browser.submit("group:delete", "x");
        browser.submit("group:back", "x");
        // "Architekten" was saved without the std field and renamed to "Planer", so its list row
        // shows false.
        assertTrue(browser.page, browser.page.contains("<td>Planer</td><td>false</td>"));
        assertFalse(browser.page, browser.page.contains("Bauaufsicht") || browser.page.contains("Architekten"));
    }

    @Test
    public void usersAreCreatedEditedAndDeletedAndNeedALogin() throws Exception {
        XmlMandant mandant = mandant("Benutzer");
        String id = mandant.getID().toString();
        XmlGroup standard = group(mandant, "Standard");
        Browser browser = supervisor();
        browser.get("/pages/xmluser.jsf");
        browser.submit("user:mandant", id, "user:new", "x");
        browser.submit("user:login", "", "user:vname", "Anna", "user:nname", "Meier", "user:save", "x");
        assertTrue(browser.page, browser.page.contains("Es muss ein Anmeldename vergeben werden!"));
        browser.submit("user:login", "ameier", "user:passwd1", "geheim", "user:passwd2", "geheim", "user:vname", "Anna", "user:nname", "Meier", "user:save", "x");
        browser.submit("user:back", "x");
        browser.submit("user:mandant", id, "user:new", "x");
        browser.submit("user:login", "bkrause-mit-zu-langem-namen", "user:passwd1", "pw", "user:passwd2", "pw", "user:vname", "Bernd", "user:nname", "Krause", "user:save", "x");
        assertTrue(browser.page, browser.page.contains("value=\"Bernd\"")); // a failed save keeps what was typed
        browser.submit("user:login", "bkrause", "user:save", "x");
        browser.submit("user:back", "x");
        browser.submit("user:mandant", id, editButton(browser, "ameier"), "x");
        browser.submit("user:login", "ameier", "user:passwd1", "neu", "user:passwd2", "neu", "user:vname", "Anna", "user:nname", "Meier-Lang",
                "user:sysuser", "true", "user:save", "x");
        // The two password fields differ, so the save is refused with a message.
        browser.submit("user:passwd1", "nue", "user:passwd2", "neu", "user:save", "x");
        assertTrue(browser.page, browser.page.contains("Die Passwörter stimmen nicht überein!"));
        // The empty login is refused. The database must still hold Anna as the first name, because
        // the refused form had an empty first name.
        browser.submit("user:login", "", "user:passwd1", "neu", "user:vname", "", "user:nname", "Meier-Lang", "user:save", "x");
        assertTrue(browser.page, browser.page.contains("Es muss ein Anmeldename vergeben werden!")); // refused: no later commit may write it
        XmlUser kept = new XmlUserHibernateDAO().findByLogin("ameier", mandant, PreloadXmlService.XMLUSER);
        assertTrue(kept != null && "Anna".equals(kept.getVNAME()));
        browser.submit("user:back", "x");
        browser.submit("user:mandant", id, editButton(browser, "bkrause"), "x");
        browser.submit("user:delete", "x");
        browser.submit("user:back", "x");
        assertTrue(browser.page, browser.page.contains("<td>ameier</td><td>Anna Meier-Lang</td>") && !browser.page.contains("bkrause"));
        XmlUser ameier = new XmlUserHibernateDAO().findByLogin("ameier", mandant, PreloadXmlService.XMLUSER);
        assertEquals("neu", ameier.getSECPWD());
        assertTrue(ameier.getSYSUSER());
        assertEquals(Collections.singletonList(standard), ameier.getGroups());
    }

    @Test
    public void aGroupAndAUserAreGrantedAFunctionOfTheirVerfahren() throws Exception {
        XmlMandant mandant = mandant("Rechte");
        XmlGroup group = group(mandant, "Bauaufsicht");
        XmlUser user = user(mandant, "recht");
        Browser browser = supervisor();
        // No Verfahren is chosen yet, so saving on both rights screens is refused with a message.
        edit(browser, "groupberecht", mandant, "Bauaufsicht");
        browser.submit("groupberecht:save", "x");
        assertTrue(browser.page, browser.page.contains("Bitte ein Verfahren auswaehlen"));
        edit(browser, "userberecht", mandant, "recht");
        browser.submit("userberecht:save", "x");
        assertTrue(browser.page, browser.page.contains("Bitte ein Verfahren auswaehlen"));

        XmlVerfahren verfahren = verfahren(mandant, "ProBaug", ProBaug.class);
        // A second user is created that is linked to the Verfahren. A new Browser then reloads the
        // screens, so the new Verfahren appears.
        user = user(mandant, "recht2", verfahren);
        XmlFunction antragsliste = new XmlFunctionHibernateDAO().findByFunctionId(verfahren, 1, PreloadXmlService.XMLFUNCTION);
        String v = verfahren.getID().toString();
        String f = antragsliste.getID().toString();
        browser = supervisor();
        edit(browser, "groupberecht", mandant, "Bauaufsicht");
        // selectverfahren loads that Verfahren's function list first. Only after that can the
        // function checkbox be posted together with save.
        browser.submit("groupberecht:verfahren", v, "groupberecht:selectverfahren", "x");
        browser.submit("groupberecht:verfahren", v, "groupberecht:functions", f, "groupberecht:save", "x");
        edit(browser, "userberecht", mandant, "recht2");
        browser.submit("userberecht:verfahren", v, "userberecht:selectverfahren", "x");
        browser.submit("userberecht:verfahren", v, "userberecht:functions", f, "userberecht:save", "x");
        // The reloaded user rights page shows the saved function as checked.
        assertTrue(browser.page, browser.page.contains("checked=\"checked\" value=\"" + f + "\""));
        List<XmlGroupFunction> granted = new XmlGroupFunctionHibernateDAO().findByGroupVerfahren(group, verfahren, PreloadXmlService.XMLGROUPFUNCTION);
        assertEquals(antragsliste, granted.get(0).getXMLFUNCTION());
        // Exactly one group function row must exist, and it must be function 1.
        assertEquals(1, granted.size());
        assertEquals(antragsliste, new XmlUserFunctionHibernateDAO().findByUserVerfahren(user, verfahren, PreloadXmlService.XMLUSERFUNCTION).get(0).getXMLFUNCTION());
        delete(browser, "group", mandant, "Bauaufsicht");
        delete(browser, "user", mandant, "recht2");
        delete(browser, "verfahren", mandant, "ProBaug");
        // Closes the thread's session so the lookups below read the deletes the server committed,
        // not cached objects.
        HibernateUtil.closeSession();
        assertNull(new XmlGroupHibernateDAO().findByName(mandant, "Bauaufsicht", PreloadXmlService.XMLGROUP));
        assertNull(new XmlUserHibernateDAO().findByLogin("recht2", mandant, PreloadXmlService.XMLUSER));
        assertTrue(new XmlVerfahrenHibernateDAO().findByMandatory(mandant, PreloadXmlService.XMLVERFAHREN).isEmpty());
    }

    @Test
    public void aUserIsAssignedAmterReadFromTheVerfahrensDatabase() throws Exception {
        XmlMandant mandant = mandant("Aemter");
        XmlVerfahren verfahren = verfahren(mandant, "ProBaug", ProBaug.class);
        user(mandant, "ohne");
        XmlUser user = user(mandant, "amt", verfahren);
        Browser browser = supervisor();
        edit(browser, "useramt", mandant, "ohne");
        browser.submit("useramt:save", "x");
        // The user "ohne" has no Verfahren, so saving Ämter is refused.
        assertTrue(browser.page, browser.page.contains("Bitte ein Verfahren ausw"));
        browser.submit("useramt:back", "x");
        browser.submit("useramt:mandant", mandant.getID().toString(), editButton(browser, "amt"), "x");
        String v = verfahren.getID().toString();
        browser.submit("useramt:verfahren", v, "useramt:selectverfahren", "x");
        // The Ämter offered come from the Verfahren's bg05 database and are shown as checkbox
        // labels.
        assertTrue(browser.page, browser.page.contains("&#160;Umweltamt Abt. Wasser</label>") && browser.page.contains("&#160;Sozial</label>"));
        // Each checkbox value is the Verfahren id, a slash, and the Amt number. Posting v/1 and
        // v/3 must store AMT 1 and AMT 3. The TreeSet sorts the stored values, so toString gives
        // "[1, 3]".
        browser.submit("useramt:verfahren", v, "useramt:amt", v + "/1", "useramt:amt", v + "/3", "useramt:save", "x");
        Set<Integer> amter = new TreeSet<Integer>();
        for (XmlUserAmt amt : new XmlUserAmtHibernateDAO().findByUserVerfahren(user, verfahren, PreloadXmlService.XMLUSERAMT)) {
            amter.add(amt.getAMT());
        }
        assertEquals("[1, 3]", amter.toString());
        delete(browser, "user", mandant, "amt");
        HibernateUtil.closeSession();
        assertNull(new XmlUserHibernateDAO().findByLogin("amt", mandant, PreloadXmlService.XMLUSER));
    }

    @Test
    public void logRowsAndStatisticsOfADateRange() throws Exception {
        XmlMandant mandant = mandant("Statistik");
        String login = user(mandant, RUN.toLowerCase()).getLOGIN();
        // Clears these two days first, so rows from an earlier failed run do not change the
        // counts.
        execute("delete from XMLLOG where LOGDATE between DATE '1998-06-01' and DATE '1998-06-02'");
        SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy");
        // Two rows on day one: a login by the test user and one by "niemand", a login that the
        // test never creates as a user. One row on day two, a request by the test user.
        String[][] rows = { { "01.06.1998", login, "Login" }, { "01.06.1998", "niemand", "Login" }, { "02.06.1998", login, "getAntragsliste" } };
        for (String[] row : rows) {
            XmlLog log = new XmlLog();
            log.setLOGDATE(day.parse(row[0]));
            log.setLOGUSERLOGIN(row[1]);
            log.setLOGREQUEST(row[2]);
            log.setLOGMANDANT(mandant.getNR());
            new XmlLogHibernateDAO().saveOrUpdate(log);
        }
        Browser browser = supervisor();
        browser.get("/pages/xmllog.jsf");
        // A range whose start is after its end finds nothing.
        browser.submit("log:from", "02.06.1998", "log:to", "01.06.1998", "log:execute", "x");
        assertTrue(browser.page, browser.page.contains("<span id=\"log:count\">0</span>"));
        browser.submit("log:from", "01.06.1998", "log:to", "02.06.1998", "log:execute", "x");
        assertTrue(browser.page, browser.page.contains("<span id=\"log:count\">3</span>"));
        // The row for "niemand" shows an empty second column.
        assertTrue(browser.page, browser.page.contains("<td>niemand</td><td></td><td>Login</td>"));

        browser.get("/pages/xmlstatistik.jsf");
        // The statistics form has a generated id, so its fields are addressed as _000105.
        browser.submit("_000105:from", "02.06.1998", "_000105:to", "01.06.1998", "_000105:execute", "x");
        // A reversed range leaves the first chart table empty.
        assertTrue(browser.page, browser.page.contains("<table id=\"_000105:chart1\" border=\"1\"></table>"));
        browser.submit("_000105:from", "01.06.1998", "_000105:to", "02.06.1998", "_000105:execute", "x");
        // Figures expected for the three rows: 3 accesses, 1 user, 1 successful login and 1 failed
        // login.
        for (String figure : new String[] { "zugriffe\">3", "benutzer\">1", "anmeldungen\">1", "fehlgeschlagen\">1" }) {
            assertTrue(figure, browser.page.contains("<span id=\"_000105:" + figure + "</span>"));
        }
        // Per-day counts: day one has 2 rows and day two has 1.
        assertTrue(browser.page, browser.page.contains("<tr><td>Tag1</td><td>2</td>") && browser.page.contains("<tr><td>Tag2</td><td>1</td>"));
        assertTrue(browser.page, browser.page.contains("<tr><td>niemand</td><td>1</td>"));
        assertTrue(browser.page, browser.page.contains("<tr><td>" + mandant.getNAME() + "</td><td>3</td>"));

        // Adds a log row for a mandant that is deleted right away. The statistics rerun must still
        // show 3 for the test mandant, so a LOGMANDANT whose mandant no longer exists must not
        // change that row.
        XmlMandant dropped = mandant("Gelöscht");
        XmlLog log = new XmlLog();
        log.setLOGDATE(day.parse("01.06.1998"));
        log.setLOGUSERLOGIN(login);
        log.setLOGREQUEST("getAntragsliste");
        log.setLOGMANDANT(dropped.getNR());
        new XmlLogHibernateDAO().saveOrUpdate(log);
        new XmlMandantHibernateDAO().delete(dropped);
        browser.submit("_000105:from", "01.06.1998", "_000105:to", "02.06.1998", "_000105:execute", "x");
        assertTrue(browser.page, browser.page.contains("<tr><td>" + mandant.getNAME() + "</td><td>3</td>"));
    }

    @Test
    public void anXml2DatabaseIsConvertedIntoAMandant() throws Exception {
        XmlMandant mandant = mandant("Konvertierung");
        XmlVerfahren verfahren = verfahren(mandant, "ProBaug", ProBaug.class);
        Browser browser = supervisor();
        browser.get("/pages/xmlkonvertierung.jsf");
        // Without a mandant, the conversion is refused before anything is read.
        browser.submit("konv:mandant", "", "konv:driver", "org.h2.Driver", "konv:url", XML2_DB, "konv:user", "sa", "konv:execute", "x");
        assertTrue(browser.page, browser.page.contains("Es muss eine Mandant ausgewählt werden!"));
        String id = mandant.getID().toString();
        browser.submit("konv:mandant", id, "konv:driver", "org.h2.Driver", "konv:url", XML2_DB, "konv:user", "sa", "konv:execute", "x");
        // The conversion log on the page names each user it converts. It also reports that it
        // could not find Verfahren 3, and the run goes on.
        assertTrue(browser.page, browser.page.contains("Konvertiere User : bschmidt\n"));
        assertTrue(browser.page, browser.page.contains("Verfahren 3 konnte nicht gefunden werden!"));

        XmlGroup bauaufsicht = new XmlGroupHibernateDAO().findByName(mandant, "Bauaufsicht", PreloadXmlService.XMLGROUP);
        XmlGroup planer = new XmlGroupHibernateDAO().findByName(mandant, "Planungsbüros", PreloadXmlService.XMLGROUP);
        assertTrue(bauaufsicht.getSTDGRP() && !planer.getSTDGRP());
        // After conversion, the group "Bauaufsicht" holds 2 functions of the ProBaug Verfahren.
        assertEquals(2, new XmlGroupFunctionHibernateDAO().findByGroupVerfahren(bauaufsicht, verfahren, PreloadXmlService.XMLGROUPFUNCTION).size());
        XmlUser amueller = new XmlUserHibernateDAO().findByLogin("amueller", mandant, PreloadXmlService.XMLUSER);
        XmlUser bschmidt = new XmlUserHibernateDAO().findByLogin("bschmidt", mandant, PreloadXmlService.XMLUSER);
        // Address and password are checked together in one string.
        assertEquals("Markt 5 geheim", amueller.getANSCHRIFT() + " " + amueller.getSECPWD());
        assertEquals(Arrays.asList(bauaufsicht), amueller.getGroups());
        assertTrue(bschmidt.getGroups().size() == 2 && bschmidt.getGroups().containsAll(Arrays.asList(bauaufsicht, planer)));
        assertEquals("Hauptstraße", bschmidt.getANSCHRIFT());
        assertEquals(50, bschmidt.getFIRMA1().length());

        // A second conversion into the same mandant reports the groups and users that already
        // exist.
        browser.submit("konv:mandant", id, "konv:driver", "org.h2.Driver", "konv:url", XML2_DB, "konv:user", "sa", "konv:execute", "x");
        assertTrue(browser.page, browser.page.contains("Gruppen : Bauaufsicht existiert schon!") && browser.page.contains("User : amueller existiert schon!"));
    }

    @Test
    public void aPasswordIsEncryptedAndMustNotBeEmpty() throws Exception {
        Browser browser = supervisor();
        browser.get("/pages/xmlcrypt.jsf");
        // An empty password is refused with a message.
        browser.submit("crypt:password", "", "crypt:crypt", "x");
        assertTrue(browser.page, browser.page.contains("Es muss eine Passwort eingegeben werden!"));
        browser.submit("crypt:password", "geheim", "crypt:crypt", "x");
        // The result is compared with one fixed string, so the same input must always encrypt to
        // the same output.
        assertTrue(browser.page, browser.page.contains("<span id=\"crypt:crypted\">O2KdOLai</span>"));
    }
}
