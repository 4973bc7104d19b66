package de.selmevio.service.xmlservice.connectors;

import de.selmevio.WebAppServer;
import de.selmevio.allg.hibernate.HibernateUtil;
import de.selmevio.service.xmlservice.XMLService;
import de.selmevio.service.xmlservice.util.XMLServiceHelper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.hibernate.Session;

/**
 * Calls XMLService.DoWorkAsXml over SOAP, e.g. as user conuser of mandant 11. The first call registers
 * XMLService, runs xmlservice-connectors.sql on the service database and lets XMLService register
 * the connectors' functions, as its first call does.
 */
public final class ConnectorCall {

    private static boolean ready;

    private ConnectorCall() {
    }

    static synchronized void setUp() throws Exception {
        if (!ready) {
            new XMLService(Boolean.TRUE).RegisterService(WebAppServer.adminServiceUrl(), "XMLService");
            Session s = HibernateUtil.getSession();
            s.beginTransaction();
            s.connection().createStatement().execute("RUNSCRIPT FROM 'src/main/webapp/WEB-INF/config/xmlservice-connectors.sql'");
            s.getTransaction().commit();
            XMLServiceHelper.RegisterFunction();
            HibernateUtil.closeSession();
            ready = true;
        }
    }

    private static Integer verfahren(String name) throws Exception {
        Connection c = HibernateUtil.getSession().connection();
        PreparedStatement ps = c.prepareStatement("SELECT v.ID FROM XMLVERFAHREN v, XMLMANDANT m"
                + " WHERE v.XMLMANDANT = m.ID AND m.NR = 11 AND v.NAME = ?");
        ps.setString(1, name);
        ResultSet rs = ps.executeQuery();
        rs.next();
        Integer id = rs.getInt(1);
        ps.close();
        HibernateUtil.closeSession();
        return id;
    }

    /** The XML that function functionid of the Verfahren named verfahren returns for parameter. */
    public static String doWork(String verfahren, int functionid, String parameter) throws Exception {
        setUp();
        return doWorkAsXml("conuser", "geheim", 11, verfahren(verfahren), functionid, parameter);
    }

    /** The MD5 hash (hex) of password, as XMLService's callers send it. */
    public static String md5(String password) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))));
    }

    /** DoWorkAsXml over SOAP of the XMLService deployed as "XMLService". */
    public static String doWorkAsXml(String login, String password, int mandant, Integer verfahren, int function, String parameter)
            throws Exception {
        return (String) WebAppServer.call("XMLService", "DoWorkAsXml", login, md5(password), mandant, verfahren, function, parameter);
    }

    /** A parameter of the form root/searchinfo with the given children, names and values alternating. */
    public static String searchinfo(String... namesAndValues) {
        StringBuilder sb = new StringBuilder("<request><searchinfo>");
        for (int i = 0; i < namesAndValues.length; i += 2)
            sb.append('<').append(namesAndValues[i]).append('>').append(namesAndValues[i + 1])
                    .append("</").append(namesAndValues[i]).append('>');
        return sb.append("</searchinfo></request>").toString();
    }
}
