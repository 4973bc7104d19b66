/*
 * Opens each service's settings screen as the supervisor would and checks what it shows, what
 * saving writes to the INI files of the test webapp, and, for services registered with Axis, that
 * the next SOAP call uses the saved values. settings() creates a service row that restore()
 * deletes after each test; restore() also copies the shipped config over the test copy, so changed
 * INI files do not carry into later tests.
 */
package de.selmevio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.selmevio.Browser;
import de.selmevio.WebAppServer;
import de.selmevio.allg.gui.model.dao.ServiceHibernateDAO;
import de.selmevio.service.dmsservice.DMSService;
import de.selmevio.service.objektservice.ObjektService;
import de.selmevio.service.osciconnector.OsciConnector;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.axis.AxisFault;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The settings screen of each service, opened from its menu entry "Einstellungen" (Content-ID 3); INI files of the test webapp. */
public class PreferencesScreensTest {

    /**
     * The shipped config is only read; every change happens in the copy under target/test-webapp
     * that the embedded server uses.
     */
    private static final File SHIPPED = new File("src/main/webapp/WEB-INF/config");
    private static final File CONFIG = new File("target/test-webapp/WEB-INF/config");

    /**
     * Set by settings() in each test and deleted by restore().
     */
    private de.selmevio.allg.gui.model.Service service;

    @BeforeClass
    public static void initialise() throws Exception {
        new Browser().initialise();
    }

    @After
    public void restore() throws Exception {
        new ServiceHibernateDAO().delete(service);
        FileUtils.copyDirectory(SHIPPED, CONFIG);
    }

    /** Logs in, chooses a service of the class with Content-ID 3 on the main page and opens its settings from the menu. */
    private Browser settings(Class<?> serviceClass) throws Exception {
        service = new de.selmevio.allg.gui.model.Service();
        // The row is named after the class, e.g. DMSService gives "DMSServiceConf", which differs
        // from the Axis names the SOAP calls use.
        service.setNAME(serviceClass.getSimpleName() + "Conf");
        service.setCLASS_NAME(serviceClass.getName());
        service.setCONTENT_ID(3);
        service = new ServiceHibernateDAO().saveOrUpdate(service);
        String id = service.getID().toString();
        Browser browser = new Browser();
        browser.login("supervisor", "super");
        browser.submit("main:service", id, "main:select", "x");
        // Captures the action id of the menu entry for the settings screen.
        Matcher conf = Pattern.compile("'(main_menu_menu:[^']*:A\\]nav_2_conf)'").matcher(browser.page);
        assertTrue(browser.page, conf.find());
        // The service id is sent again along with the menu action.
        browser.submit("main:service", id, "jscook_action", conf.group(1));
        return browser;
    }

    private static String ini(String name) throws Exception {
        return FileUtils.readFileToString(new File(CONFIG, name), "UTF-8");
    }

    @Test
    public void dmsTypeSavedOnTheScreenIsUsedByTheNextCall() throws Exception {
        // Registers the service with the Axis admin service under the name DMSConf, the endpoint
        // the SOAP calls below use.
        new DMSService(true).RegisterService(WebAppServer.adminServiceUrl(), "DMSConf");
        Browser browser = settings(DMSService.class);
        // Before saving, the screen shows the shipped type os.
        assertTrue(browser.page, browser.page.contains("name=\"dms:dmsTyp\" type=\"text\" value=\"os\""));
        assertTrue(browser.page, browser.page.contains("<span id=\"dms:dmsFachverfahren\">Bauaufsicht</span>"));

        browser.submit("dms:dmsTyp", "elo", "dms:dmsSupplier", WebAppServer.url() + "/services/ELOService", "dms:save", "x");
        assertTrue(ini("dmsservice.ini"), ini("dmsservice.ini").contains("\nDMSTyp=elo\n"));
        String shipped = FileUtils.readFileToString(new File(SHIPPED, "dmsservice.ini"), "UTF-8");
        // Everything before the [DMS] section must still match the shipped file.
        assertTrue(ini("dmsservice.ini"), ini("dmsservice.ini").startsWith(shipped.substring(0, shipped.indexOf("[DMS]"))));
        // Creates the directories and the file the putfile job below refers to, relative to the
        // working directory.
        for (String dir : new String[] {"exchange", "local"}) {
            new File("data/dms", dir).mkdirs();
        }
        FileUtils.writeStringToFile(new File("data/dms/selmevio/conf.pdf"), "Plan", "UTF-8");
        String elo = "2024AB  000000000000123000009000001";
        // With type elo, the job answers with the external document id it was given.
        assertEquals(elo, WebAppServer.call("DMSConf", "doJob", "<job><name>putfile</name><file><extdocumentid>" + elo
                + "</extdocumentid><extfolderid>7</extfolderid><name>conf.pdf</name><titel>T</titel><content>conf.pdf</content></file></job>"));

        // Blanking the type makes the next call fail with a configuration fault, so the saved
        // value takes effect without a restart.
        browser.submit("dms:dmsTyp", "", "dms:save", "x");
        try {
            WebAppServer.call("DMSConf", "doJob", "<job><name>getfilesize</name><extdocumentid>" + elo + "</extdocumentid></job>");
            fail("answered without a DMS type");
        } catch (AxisFault e) {
            assertTrue(e.getFaultString(), e.getFaultString().contains("Config fehlerhaft"));
        }
    }

    @Test
    public void osciSettingSavedOnTheScreenIsUsedByTheNextCall() throws Exception {
        new OsciConnector(true).RegisterService(WebAppServer.adminServiceUrl(), "OsciConf");
        Browser browser = settings(OsciConnector.class);
        // The shipped acceptor address is shown before it is changed.
        assertTrue(browser.page, browser.page.contains("name=\"osci:acceptor_Address\" type=\"text\" value=\"projektraum\""));
        browser.submit("osci:acceptor_Address", "bauamt-raum", "osci:save", "x");
        assertTrue(ini("osciconnector.ini").contains("\nAcceptor_Address=bauamt-raum\n"));
        // ShowPreferences over SOAP reports the saved address.
        String preferences = (String) WebAppServer.call("OsciConf", "ShowPreferences");
        assertTrue(preferences, preferences.contains("<name>Acceptor_Address</name><value>bauamt-raum</value>"));
    }

    @Test
    public void objektServiceSettingsAreShownAndSavedAsTheyAre() throws Exception {
        // ObjektService is not registered with Axis here; only its screen and the saved file are
        // checked.
        Browser browser = settings(ObjektService.class);
        assertTrue(browser.page, browser.page.contains("<span id=\"objekt:connectionUrl\">jdbc:h2:mem:objekt;MODE=Oracle"));
        // With no text input on the page, the settings are shown read-only.
        assertFalse(browser.page, browser.page.contains("type=\"text\""));
        browser.submit("objekt:save", "x");
        // Saving the unchanged settings still writes the file with its document path line.
        assertTrue(ini("objektservice.ini").contains("\nDokumentPath_BL=stubs/objektdb/dokumente/BL\n"));
    }
}
