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
 * Calls XMLService.DoWorkAsXml over SOAP as user conuser of mandant 11. The first call registers
 * XMLService, runs xmlservice-connectors.sql on the service database and lets XMLService convert
 * the user's password and register the connectors' functions, as its first start does.
 */
public final class ConnectorCall {

    private static boolean ready;

    private ConnectorCall() {
    }

    private static synchronized void setUp() throws Exception {
        if (!ready) {
            new XMLService(Boolean.TRUE).RegisterService(WebAppServer.adminServiceUrl(), "XMLServiceConnectors");
            Session s = HibernateUtil.getSession();
            s.beginTransaction();
            s.connection().createStatement().execute("RUNSCRIPT FROM 'src/test/resources/xmlservice-connectors.sql'");
            s.getTransaction().commit();
            XMLServiceHelper.UpdateUserpwd();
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
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("geheim".getBytes("UTF-8"))));
        return (String) WebAppServer.call("XMLServiceConnectors", "DoWorkAsXml", "conuser", md5, 11,
                verfahren(verfahren), functionid, parameter);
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
