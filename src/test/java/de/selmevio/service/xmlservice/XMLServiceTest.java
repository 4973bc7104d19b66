/*
 * Creates a fresh mandant with a system user and two Verfahren rows through the Hibernate DAOs,
 * registers an XMLService under "XmlServiceTest", and then builds groups and users over SOAP. All
 * tests share the mandant, Verfahren, groups and users stored in static fields by setUp. The call
 * helper sends any operation with the bean type mappings; as() and admin() put the login, the MD5
 * of the password and the mandant in front of the arguments. The tests check answers, fault texts
 * and some rows read back through the DAOs. Extra users and groups a test creates are dropped
 * again, except the extern user.
 */
package de.selmevio.service.xmlservice;

import static de.selmevio.service.xmlservice.connectors.ConnectorCall.md5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.selmevio.WebAppServer;
import de.selmevio.service.xmlservice.connectors.progewerbe.ProGewerbe;
import de.selmevio.service.xmlservice.connectors.prosport.ProSport;
import de.selmevio.service.xmlservice.model.XmlFunction;
import de.selmevio.service.xmlservice.model.XmlGroup;
import de.selmevio.service.xmlservice.model.XmlGroupFunction;
import de.selmevio.service.xmlservice.model.XmlLog;
import de.selmevio.service.xmlservice.model.XmlMandant;
import de.selmevio.service.xmlservice.model.XmlUser;
import de.selmevio.service.xmlservice.model.XmlUserAmt;
import de.selmevio.service.xmlservice.model.XmlUserFunction;
import de.selmevio.service.xmlservice.model.XmlVerfahren;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.model.dao.XmlFunctionHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlLogHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlMandantHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserAmtHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserFunctionHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlVerfahrenHibernateDAO;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.junit.BeforeClass;
import org.junit.Test;

/** XMLService's jobs over SOAP, for a fresh mandant with a system user, two Verfahren, two groups and two users. */
public class XMLServiceTest {

    /**
     * Each class is mapped under "urn:XmlServiceTest" with its simple name, so Axis can send and
     * read these beans; an operation that answers another bean type needs an entry here.
     */
    private static final Class<?>[] BEANS = { XmlGroup.class, XmlGroupFunction.class, XmlUser.class, XmlVerfahren.class,
            XmlUserFunction.class, XmlFunction.class, XmlMandant.class };
    private static Integer mandant;
    private static XmlMandant xmlmandant;
    private static XmlVerfahren sport, gewerbe;
    private static XmlGroup sportGroup, gewerbeGroup;

    /** The mandant, its system user and Verfahren are rows the service only reads; the rest goes over SOAP. */
    @BeforeClass
    public static void setUp() throws Exception {
        // Seconds since the epoch modulo one billion fit in an int and give a fresh mandant number
        // per run, e.g. 2345678901234 ms gives 2345678901 s and then 345678901.
        mandant = (int) (System.currentTimeMillis() / 1000 % 1000000000);
        xmlmandant = new XmlMandant();
        xmlmandant.setNR(mandant);
        xmlmandant.setNAME("Testmandant");
        // The saved instance is kept because the user and Verfahren rows below reference it.
        xmlmandant = new XmlMandantHibernateDAO().saveOrUpdate(xmlmandant);
        XmlUser admin = new XmlUser();
        admin.setXMLMANDANT(xmlmandant);
        admin.setLOGIN("admin");
        admin.setSECPWD("geheim");
        admin.setIsSECPWD(true);
        admin.setSYSUSER(true);
        new XmlUserHibernateDAO().saveOrUpdate(admin);
        // Each Verfahren names its connector class; its context id appears in the navigation XML
        // the tests check.
        sport = verfahren("sport", "Sportstaetten", ProSport.class);
        gewerbe = verfahren("gewerbe", "Gewerbe", ProGewerbe.class);
        // Registration comes after the rows, and every SOAP call below depends on it.
        new XMLService(Boolean.TRUE).RegisterService(WebAppServer.adminServiceUrl(), "XmlServiceTest");
        admin("GetVersionInfo"); // the first call registers the connectors' functions
        // right() looks up function rows, which exist only after the GetVersionInfo call above;
        // this group has stdgrp true, and the tests expect a user created from XML with no groups
        // to be listed in Sport.
        sportGroup = (XmlGroup) admin("CreateGroupFromXml", "<group grpname=\"Sport\" stdgrp=\"true\">"
                + right(sport, 1, 1) + right(sport, 1000, 2) + "</group>");
        gewerbeGroup = (XmlGroup) admin("CreateGroupFromXml", "<group grpname=\"Gewerbeamt\" stdgrp=\"false\">"
                + right(gewerbe, 1, 1) + right(gewerbe, 3, 2) + "</group>");
        // This user belongs to both groups and so has rights in both Verfahren.
        admin("CreateUserFromXml", userXml("meier", "Meier", "false", "<group gid=\"" + sportGroup.getID()
                + "\"/><group gid=\"" + gewerbeGroup.getID() + "\"/>"));
        admin("CreateUserFromXml", userXml("schulz", "Schulz", "false", ""));
    }

    private static XmlVerfahren verfahren(String context, String name, Class<?> connector) {
        XmlVerfahren verfahren = new XmlVerfahren();
        verfahren.setXMLMANDANT(xmlmandant);
        verfahren.setCONTEXTID(context);
        verfahren.setNAME(name);
        verfahren.setCLASS(connector.getName());
        return new XmlVerfahrenHibernateDAO().saveOrUpdate(verfahren);
    }

    private static XmlFunction function(XmlVerfahren verfahren, int functionid) {
        // Finds the function row by Verfahren and the connector's function number, not by database
        // id.
        return new XmlFunctionHibernateDAO().findByFunctionId(verfahren, functionid, PreloadXmlService.XMLFUNCTION);
    }

    private static String right(XmlVerfahren verfahren, int functionid, int order) {
        // Builds e.g. <function vid="5" fid="12" orderid="2"/> from the database ids and the given
        // order.
        return "<function vid=\"" + verfahren.getID() + "\" fid=\"" + function(verfahren, functionid).getID()
                + "\" orderid=\"" + order + "\"/>";
    }

    private static String userXml(String login, String nname, String sysuser, String groups) {
        // The password is always login plus "-pw", which is what as() sends.
        StringBuilder xml = new StringBuilder("<user login=\"" + login + "\" kennwort=\"" + login + "-pw\" nname=\""
                + nname + "\" vname=\"Vera\" sysuser=\"" + sysuser + "\" canpwdch=\"true\" pwdchange=\"0\"");
        // Each attribute in this list is written with an empty value.
        for (String empty : "anschrift plz ort mail web anrede firma1 firma2 titel lkz land bnd pfach pfachplz pfachort tel tel2 mobil fax zeichen banr1 banr2 ktonr blz inst".split(" ")) {
            xml.append(' ').append(empty).append("=\"\"");
        }
        return xml.append('>').append(groups).append("</user>").toString();
    }

    /** Creates login (password login-pw) in the given groups with CreateUser; answers its ID. */
    private static Integer createUser(String login, XmlGroup... groups) throws Exception {
        XmlUser user = new XmlUser();
        user.setID(0);
        user.setXMLMANDANT(xmlmandant);
        user.setLOGIN(login);
        user.setSECPWD(login + "-pw");
        user.setIsSECPWD(true);
        user.setGroups(Arrays.asList(groups));
        // Answers the id of the user the service returns, not the 0 set above.
        return ((XmlUser) admin("CreateUser", user)).getID();
    }

    /** Calls operation over SOAP with the bean mappings XMLService's RegisterService declares. */
    private static Object call(String operation, Object... args) throws Exception {
        // A new Call is built for each request, so the type mappings are registered every time.
        Call call = (Call) new org.apache.axis.client.Service().createCall();
        call.setTargetEndpointAddress(new URL(WebAppServer.url() + "/services/XmlServiceTest"));
        call.setOperationName(new QName(operation));
        for (Class<?> bean : BEANS) {
            QName qname = new QName("urn:XmlServiceTest", bean.getSimpleName());
            call.registerTypeMapping(bean, qname, new BeanSerializerFactory(bean, qname), new BeanDeserializerFactory(bean, qname));
        }
        return call.invoke(args);
    }

    /** Calls operation as login (password login-pw) of the mandant; the system user is admin / geheim. */
    private static Object as(String login, String operation, Object... args) throws Exception {
        // Example: as("x", "Login") sends "x", md5("x-pw"), the mandant number; only "admin" uses
        // the password "geheim".
        List<Object> all = new ArrayList<Object>(Arrays.asList(login, md5(login.equals("admin") ? "geheim" : login + "-pw"), mandant));
        all.addAll(Arrays.asList(args));
        return call(operation, all.toArray());
    }

    private static Object admin(String operation, Object... args) throws Exception {
        return as("admin", operation, args);
    }

    private static void assertRefused(String message, String operation, Object... args) throws Exception {
        try {
            // The arguments are sent unchanged, so the caller supplies its own, possibly wrong,
            // credentials.
            call(operation, args);
            // fail throws an AssertionError, which the catch below does not take, so an answered
            // call fails the test.
            fail(operation + " answered");
        } catch (AxisFault e) {
            assertTrue(e.getFaultString(), e.getFaultString().contains(message));
        }
    }

    private static String names(Object beans) {
        List<String> names = new ArrayList<String>();
        for (Object bean : (Object[]) beans) {
            // Picks the name field by bean type; any other object is cast to XmlGroupFunction, and
            // a bean of another type raises a ClassCastException.
            names.add(bean instanceof XmlUser ? ((XmlUser) bean).getLOGIN() : bean instanceof XmlGroup ? ((XmlGroup) bean).getGRPNAME()
                    : bean instanceof XmlVerfahren ? ((XmlVerfahren) bean).getNAME() : bean instanceof XmlFunction
                    ? ((XmlFunction) bean).getFUNCTIONNAME() : ((XmlGroupFunction) bean).getXMLFUNCTION().getFUNCTIONNAME());
        }
        // Sorting makes the check independent of the service's order; List.toString gives e.g.
        // "[Gewerbeamt, Sport]".
        java.util.Collections.sort(names);
        return names.toString();
    }

    @Test
    public void loginAndNavigationOfUsersInTheirGroups() throws Exception {
        String version = (String) admin("GetVersionInfo");
        assertTrue(version, version.contains("<APPNAME>XMLService</APPNAME><VERSION>2.0</VERSION>"));
        assertRefused("widerspruechliche Benutzerangaben", "GetVersionInfo", "admin", md5("falsch"), mandant);
        assertEquals("meier", ((XmlUser) as("meier", "Login")).getLOGIN());
        assertRefused("widerspruechliche Benutzerangaben", "Login", "meier", md5("falsch"), mandant);
        assertEquals("[Gewerbeamt, Sport]", names(as("meier", "GetUserGroups")));
        assertEquals("[Sport]", names(as("schulz", "GetUserGroups")));
        String navigation = (String) as("meier", "GetUserNavigationAsXML", true);
        // With true the navigation holds a procedure element; the call with false below must not
        // contain one.
        assertTrue(navigation, navigation.contains("<verfahrenname><![CDATA[Sportstaetten]]></verfahrenname><verfahrencontext>sport</verfahrencontext><procedure />"
                + "<function><functionid>1</functionid><functionname><![CDATA[freie Zeiten]]></functionname></function>"));
        assertTrue(navigation, navigation.contains("<functionid>3</functionid><functionname><![CDATA[Gewerbemeldung]]>"));
        navigation = (String) as("schulz", "GetUserNavigationAsXML", false);
        assertTrue(navigation, navigation.contains("Sportstaetten") && !navigation.contains("Gewerbe") && !navigation.contains("<procedure"));
        Integer lone = createUser("lehmann");
        // A user created with CreateUser and no groups is expected to get an empty navigation.
        assertTrue(((String) as("lehmann", "GetUserNavigationAsXML", true)).contains("<usernavigation />"));
        XmlUser special = new XmlUserHibernateDAO().findById(lone, PreloadXmlService.XMLUSER_ALL);
        special.setVerfahren(new ArrayList<XmlVerfahren>(Arrays.asList(gewerbe)));
        // The Verfahren and the function right are stored directly on the user, without any group.
        new XmlUserHibernateDAO().saveOrUpdate(special);
        XmlUserFunction right = new XmlUserFunction();
        right.setXMLUSER(special);
        right.setXMLVERFAHREN(gewerbe);
        right.setXMLFUNCTION(function(gewerbe, 3));
        new XmlUserFunctionHibernateDAO().saveOrUpdate(right);
        navigation = (String) as("lehmann", "GetUserNavigationAsXML", false); // his own right, no group
        assertTrue(navigation, navigation.contains("<functionid>3</functionid><functionname><![CDATA[Gewerbemeldung]]>"));
        admin("DropUser", lone);
        XmlUser own = (XmlUser) as("schulz", "GetOwnUser");
        assertEquals("Schulz", own.getNNAME());
        assertEquals(mandant, own.getXMLMANDANT().getNR());
        int logins = 0;
        // Counts the "Login" log rows for this user and mandant in the last 86400000 ms, one day;
        // Login is called as this user only twice here, once refused, so both attempts are
        // expected to be logged.
        for (XmlLog log : new XmlLogHibernateDAO().findByDateRange(new Date(System.currentTimeMillis() - 86400000L), new Date(), null)) {
            logins += mandant.equals(log.getLOGMANDANT()) && "meier".equals(log.getLOGUSERLOGIN()) && "Login".equals(log.getLOGREQUEST()) ? 1 : 0;
        }
        assertEquals(2, logins);
    }

    @Test
    public void usersAreCreatedFoundChangedAndDropped() throws Exception {
        Integer id = createUser("krause", gewerbeGroup);
        // IsUserExists takes no credentials, only mandant and login.
        assertTrue((Boolean) call("IsUserExists", mandant, "krause"));
        XmlUser read = (XmlUser) admin("GetUser", id);
        assertEquals("krause", read.getLOGIN());
        // GetUser is expected to answer the password as set, in KENNWORT.
        assertEquals("krause-pw", read.getKENNWORT());
        assertEquals(id, ((XmlUser) admin("GetUserByLogin", "krause")).getID());
        XmlUser extern = (XmlUser) call("CreateUserForExternFromXml", mandant, userXml("extern", "Extern", "true",
                "<group gid=\"" + gewerbeGroup.getID() + "\"/>"));
        // The request asked for a system user in the Gewerbeamt group, but the answer is expected
        // to be no system user and to be listed only in Sport.
        assertFalse(extern.getSYSUSER());
        assertEquals("[Sport]", names(extern.getGroups().toArray()));
        // A second extern user with a login that already exists gives null rather than a fault.
        assertNull(call("CreateUserForExternFromXml", mandant, userXml("extern", "Extern", "false", "")));
        assertEquals("[admin, extern, krause, meier, schulz]", names(admin("GetAllUsersByMandatory")));
        // "S" is expected to find a login beginning with a lowercase s, and a longer prefix such
        // as "kra" is also accepted.
        assertEquals("[schulz]", names(call("GetAllUsersByFirstLetter", "admin", md5("geheim"), "S", mandant)));
        assertEquals("[krause]", names(call("GetAllUsersByFirstLetter", "admin", md5("geheim"), "kra", mandant)));
        // Here the group id comes before the mandant in the argument list.
        assertEquals("[krause, meier]", names(call("GetAllUsersByGroupId", "admin", md5("geheim"), gewerbeGroup.getID(), mandant)));
        XmlUser mueller = (XmlUser) admin("CreateUserFromXml", "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"
                + userXml("mueller", "M\u00fcller", "false", ""));
        assertEquals("M\u00fcller", mueller.getNNAME()); // stored as the caller wrote it
        assertTrue((Boolean) admin("DropUser", mueller.getID()));
        // A user who is not a system user is refused the list of all users.
        assertRefused("zu wenig Rechte", "GetAllUsersByMandatory", "meier", md5("meier-pw"), mandant);
        // A new password shorter than 6 characters is refused.
        assertRefused("nicht kuerzer als 6 Zeichen", "ChangePassword", "krause", md5("krause-pw"), mandant, "kurz");
        as("krause", "ChangePassword", "krause-neu");
        // After the change, the old password is refused and the new one logs in.
        assertRefused("widerspruechliche Benutzerangaben", "Login", "krause", md5("krause-pw"), mandant);
        assertEquals(id, ((XmlUser) call("Login", "krause", md5("krause-neu"), mandant)).getID());
        XmlUser krause = new XmlUserHibernateDAO().findById(id, PreloadXmlService.XMLUSER);
        XmlUserFunction own = new XmlUserFunction();
        own.setXMLUSER(krause);
        own.setXMLVERFAHREN(gewerbe);
        own.setXMLFUNCTION(function(gewerbe, 3));
        // A personal right and an Amt row reference the user, and DropUser is expected to succeed
        // with both present.
        new XmlUserFunctionHibernateDAO().saveOrUpdate(own);
        XmlUserAmt amt = new XmlUserAmt();
        amt.setXMLUSER(krause);
        amt.setXMLVERFAHREN(gewerbe);
        amt.setAMT(1);
        new XmlUserAmtHibernateDAO().saveOrUpdate(amt);
        assertTrue((Boolean) admin("DropUser", id)); // with his own right and Amt
        assertNull(admin("GetUserByLogin", "krause"));
        assertFalse((Boolean) call("IsUserExists", mandant, "krause"));
        // Dropping an id that no longer exists answers false rather than a fault.
        assertFalse((Boolean) admin("DropUser", id));
    }

    @Test
    public void groupsAndTheirRights() throws Exception {
        assertEquals("[Gewerbeamt, Sport]", names(admin("GetGroups")));
        XmlGroup group = new XmlGroup();
        group.setID(0);
        group.setGRPNAME("Bauamt");
        group.setXMLMANDANT(xmlmandant);
        group = (XmlGroup) admin("CreateGroup", group);
        assertEquals("Bauamt", ((XmlGroup) admin("GetGroup", group.getID())).getGRPNAME());
        // Creates a group from its name alone.
        XmlGroup kasse = (XmlGroup) admin("CreateGroupByElements", "Kasse");
        assertEquals("Kasse", ((XmlGroup) admin("GetGroup", kasse.getID())).getGRPNAME());
        group.setVORLAGEN("bau");
        admin("ChangeGroup", group);
        assertEquals("bau", ((XmlGroup) admin("GetGroup", group.getID())).getVORLAGEN());
        admin("ChangeGroupByElements", group.getID(), "Bauordnungsamt");
        // Renaming through ChangeGroupByElements keeps the VORLAGEN value set before.
        assertEquals("bau", ((XmlGroup) admin("GetGroup", group.getID())).getVORLAGEN());
        assertEquals("[Bauordnungsamt, Gewerbeamt, Kasse, Sport]", names(admin("GetGroups")));
        // Group id -1 does not exist, so the change is refused with that message.
        assertRefused("Gruppe existiert nicht", "ChangeGroupByElements", "admin", md5("geheim"), mandant, -1, "x");
        assertTrue((Boolean) admin("DropGroup", group.getID()));
        assertTrue((Boolean) admin("DropGroup", kasse.getID()));
        // Dropping a group that was already dropped answers false.
        assertFalse((Boolean) admin("DropGroup", group.getID()));
        Object[] rights = (Object[]) admin("GetAllFunctionsByGroup", gewerbeGroup.getID());
        assertEquals("[Gewerbeauskunft, Gewerbemeldung]", names(rights));
        // Reads back the first right by its own id; its group must be the group asked for.
        XmlGroupFunction right = (XmlGroupFunction) admin("GetGroupFunction", ((XmlGroupFunction) rights[0]).getID());
        assertEquals("Gewerbeamt", right.getXMLGROUP().getGRPNAME());
        // The user in both groups holds function 3 through Gewerbeamt; a user only in Sport does
        // not hold function 3 or function 1 of Gewerbe.
        assertTrue((Boolean) as("meier", "CheckUserFunction", gewerbe.getID(), 3));
        assertFalse((Boolean) as("schulz", "CheckUserFunction", gewerbe.getID(), 3));
        assertFalse((Boolean) as("schulz", "CheckUserFunction", gewerbe.getID(), 1));
        assertTrue((Boolean) as("schulz", "CheckUserFunction", sport.getID(), 1));
        // Expected true even though function 1000 was granted under Sport and is checked here
        // under Gewerbe's id.
        assertTrue((Boolean) as("schulz", "CheckUserFunction", gewerbe.getID(), 1000));
    }

    @Test
    public void verfahrenAndTheirFunctions() throws Exception {
        assertEquals("[Gewerbe, Sportstaetten]", names(admin("GetAllVerfahren")));
        assertEquals("gewerbe", ((XmlVerfahren) admin("GetVerfahren", gewerbe.getID())).getCONTEXTID());
        assertEquals("[Gewerbeauskunft, Gewerbemeldung]", names(admin("GetAllFunctionsByVerfahren", gewerbe.getID())));
        assertEquals("[freie Zeiten]", names(admin("GetAllFunctionsByVerfahren", sport.getID())));
        // Looks the function up by its database id; the answer carries its name and its Verfahren.
        XmlFunction function = (XmlFunction) admin("GetFunction", function(sport, 1000).getID());
        assertEquals("Bezirliste", function.getFUNCTIONNAME());
        assertEquals("Sportstaetten", function.getVERFAHREN().getNAME());
        // A user who is not a system user is refused, and so is the system user with a wrong
        // password.
        assertRefused("zu wenig Rechte", "GetAllVerfahren", "meier", md5("meier-pw"), mandant);
        assertRefused("widerspruechliche Benutzerangaben", "GetAllVerfahren", "admin", md5("falsch"), mandant);
    }
}
