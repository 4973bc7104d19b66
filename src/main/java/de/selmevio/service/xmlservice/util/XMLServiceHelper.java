/*
 * Holds two static maintenance routines. RegisterFunction instantiates each stored Verfahren's
 * connector class by reflection, calls its GetFunctions method, and inserts or updates an
 * XmlFunction for every Function returned. UpdateUserpwd first sets NULL ISSECPWD flags to 0. It
 * then copies each unsecured user's KENNWORT into SECPWD, marks the user secured and clears
 * KENNWORT.
 */
package de.selmevio.service.xmlservice.util;

import de.selmevio.allg.hibernate.HibernateUtil;
import de.selmevio.service.xmlservice.connectors.Function;
import de.selmevio.service.xmlservice.model.XmlFunction;
import de.selmevio.service.xmlservice.model.XmlUser;
import de.selmevio.service.xmlservice.model.XmlVerfahren;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.model.dao.XmlFunctionHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlVerfahrenHibernateDAO;

import java.lang.reflect.Method;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Hilfsklasse um Administrierbare Einstellungen vorzunehmen
 */
public class XMLServiceHelper {
	// log4j Objekt
	  private static final Logger log = Logger.getLogger(XMLServiceHelper.class);
	
	/**
     * Registriert die Funktionen der angemeldeten Verfahren in der Prozess-DB
     * 
     * @throws Exception
     */
    public static void RegisterFunction() throws Exception {
        // Alle Verfahren in der Process DB holen
        List<XmlVerfahren> verfahren = new XmlVerfahrenHibernateDAO().findAll(PreloadXmlService.XMLVERFAHREN);
        Function fn;
        
        // Class loading, construction and the GetFunctions call are outside any try block. A
        // connector that cannot be loaded or invoked therefore aborts registration for all
        // remaining Verfahren.
        Iterator<XmlVerfahren> i = verfahren.iterator();
        while (i.hasNext()) {
            XmlVerfahren tmp=(XmlVerfahren)i.next();
            // Connector-Klasse des Verfahrens laden
            Class<?> cl = Class.forName(tmp.getCLASS());
            // Objekt deklarieren
            Object connector;
            // Objekt anlegen
            connector = (cl.getConstructor().newInstance());
            // GetFunctions reflektieren
            Method m = cl.getMethod("GetFunctions");
            // Liste der gefundenen Funktionen
            List<?> functions = (List<?>) m.invoke(connector);
            Iterator<?> j = functions.iterator();
            while (j.hasNext()) {
            	// Every element returned by GetFunctions must be a Function, otherwise the cast
            	// throws and ends the run.
            	fn=(Function)j.next();
                log.debug("Gefunden Funktion fuer Verfahren " + tmp.getNAME() + ": " + fn.getID().toString() + " - " + fn.getNAME());
                XmlFunction xmlfunction=new XmlFunction();
                xmlfunction.setVERFAHREN(tmp);
        		xmlfunction.setFUNCTIONID(fn.getID());
        		xmlfunction.setFUNCTIONNAME(fn.getNAME());
        		xmlfunction.setFUNCTIONMETHOD(fn.getMETHOD());
        		xmlfunction.setFUNCTIONVISIBLE(fn.getVISIBLE());
        		xmlfunction.setFUNCTIONTYP(fn.getTYP());
        		try {
        			// Existing rows are matched on the Verfahren plus the connector's function ID,
        			// so running this again updates them instead of adding duplicates.
        			XmlFunction xmlfunctiontmp = new XmlFunctionHibernateDAO().findByFunctionId(xmlfunction.getVERFAHREN(),xmlfunction.getFUNCTIONID(),PreloadXmlService.XMLFUNCTION);
        			if (xmlfunctiontmp==null) {
        				new XmlFunctionHibernateDAO().saveOrUpdate(xmlfunction);
        			} else {
        				// Typ einer bestehenden Funktion wird nicht ueberschrieben
        				xmlfunctiontmp.setFUNCTIONNAME(xmlfunction.getFUNCTIONNAME());
        				xmlfunctiontmp.setFUNCTIONMETHOD(xmlfunction.getFUNCTIONMETHOD());
        				xmlfunctiontmp.setFUNCTIONVISIBLE(xmlfunction.getFUNCTIONVISIBLE());
        				new XmlFunctionHibernateDAO().saveOrUpdate(xmlfunctiontmp);
        			}
        		} catch (Exception e) {
        			// A failure here is only logged with the Verfahren name, and the loop goes on
        			// with the next function.
        			log.error("Funktion " + tmp.getNAME() + " konnte nicht eingefuegt werden!");
        		}
            }
        }
    }
    
    /**
     * Aktualisiert die Benutzer in der Process DB
     * wandelt UnsecurePwd in SecurePwd um (falls noch nicht geschehen)
     * 
     * @throws Exception
     */
    public static void UpdateUserpwd() throws Exception {
    	log.debug("Aktualisiere Benutzer!");
    	// DB bereitstellen!
        Statement stmt = HibernateUtil.getSession().connection().createStatement();
        try {
            // Without this step, users with a NULL flag would be missed by findAllUnsecure. The
            // statement is closed in finally even when execute fails.
            stmt.execute("update XMLUSER set ISSECPWD = 0 where ISSECPWD is null");
        } finally {
            stmt.close();
        }
        List<XmlUser> users = new XmlUserHibernateDAO().findAllUnsecure(PreloadXmlService.XMLUSER);
        Iterator<XmlUser> i = users.iterator();
        while (i.hasNext()) {
        	XmlUser tmp=(XmlUser)i.next();
        	log.debug("Benutzer : " + tmp.getLOGIN() + " wird aktualisiert.");
        	// findAllUnsecure already returns only users with the flag false, so this check only
        	// skips a row whose flag reads true by now.
        	if (!tmp.getIsSECPWD()) {
        		// A null KENNWORT becomes an empty string, so SECPWD is given "" rather than null.
        		// SECPWD must be set before KENNWORT is cleared on the next lines.
        		if (tmp.getKENNWORT()==null) tmp.setKENNWORT("");
        		tmp.setSECPWD(tmp.getKENNWORT());
        		tmp.setIsSECPWD(true);
        		tmp.setKENNWORT("");
        		// Each user is saved on its own through a new DAO, so users processed before a
        		// failure keep their new values.
        		new XmlUserHibernateDAO().saveOrUpdate(tmp);
        	}
        }
        log.debug("Aktualisierung der Benutzer abgeschlossen!");
    }    
}
