/*
 * Describes a service to an admin service and answers it. The constructors fill the inherited
 * version fields, and GetVersionInfo serializes them as XML. RegisterService and UnRegisterService
 * forward to the Service superclass, and doJob parses an incoming job document. Both constructors
 * set identical values, so GetVersionInfo reports the same data whichever constructor created the
 * instance.
 */
package de.selmevio.service.dmsservice.test;

import de.selmevio.service.Service;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class DMSService extends Service {
	private static final Logger log = Logger.getLogger(DMSService.class);


	/**
	 * Meldet diesen Service beim Dienst &quotAdminService&quot an
	 */
	@Override
	public void RegisterService(String AdminServiceURL, String ServiceName) throws Exception {
		// The allowed-method list names only doJob, so that is the one call advertised on
		// registration. The single language-specific type and the trailing false are passed to the
		// superclass unchanged.
		String allowedMethods = "doJob";
		List<String> languageSpecificTypes = new ArrayList<String>();
		languageSpecificTypes.add("de.selmevio.allg.util.URLIdDataSource");
		super.RegisterService(AdminServiceURL,DMSService.class.getName(),ServiceName,allowedMethods,languageSpecificTypes, false);
	}

	/**
	 * Meldet diesen Service beim Dienst &quotAdminService&quot ab
	 */
	@Override
	public void UnRegisterService(String AdminServiceURL, String ServiceName) throws Exception {
		super.UnRegisterService(AdminServiceURL, ServiceName);
	}

	/**
	 * The Boolean argument is never read; this constructor sets exactly the same fields as the
	 * no-argument one.
	 */
	public DMSService (Boolean byRegister) throws Exception {
		COMPANYNAME = "Muster Software AG";
		APPNAME = "MusterDMSService";
		VERSION = "1.0";
		MAJOR = "0";
		MINOR = "0";
		BUILD = "";
		INTERNALNAME = "DMSService";
		DESCRIPTION = "Muster DMSService";
		
	}

	public DMSService () throws Exception {
		COMPANYNAME = "Muster Software AG";
		APPNAME = "MusterDMSService";
		VERSION = "1.0";
		MAJOR = "0";
		MINOR = "0";
		BUILD = "";
		INTERNALNAME = "DMSService";
		DESCRIPTION = "Muster DMSService";
	}

	
	/**
	 * Elements are appended in a fixed order, with field values inserted verbatim. With the
	 * constructor values, BUILD becomes the empty element <BUILD></BUILD> and VERSION holds 1.0.
	 */
	public String GetVersionInfo() {
		log.debug("received GetVersionInfo request");
		String ret = "";
		ret = "<VERSIONINFO>";
		ret = ret + "<COMPNAME>"+COMPANYNAME+"</COMPNAME>";
		ret = ret + "<APPNAME>"+APPNAME+"</APPNAME>";
		ret = ret + "<VERSION>"+VERSION+"</VERSION>";
		ret = ret + "<MAJOR>"+MAJOR+"</MAJOR>";
		ret = ret + "<MINOR>"+MINOR+"</MINOR>";
		ret = ret + "<BUILD>"+BUILD+"</BUILD>";
		ret = ret + "<INTERNALNAME>"+INTERNALNAME+"</INTERNALNAME>";
		ret = ret + "<DESCRIPTION>"+DESCRIPTION+"</DESCRIPTION>";
		ret = ret + "</VERSIONINFO>";
		return ret ;
	}
	
	public String doJob(String xml) throws Exception {
		Element job = null;
		log.debug(xml);
		try {
			SAXBuilder builder = new SAXBuilder();
			// keine externen Entities oder DTDs nachladen
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			byte[] stringBytes = xml.getBytes();
			ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
			// A null xml fails at getBytes and malformed text fails here. Either way the catch
			// logs the cause and the input, then throws a new Exception carrying only the fixed
			// message, so callers never see the original exception type.
			Document input = builder.build(bais);
			Element inputroot = input.getRootElement();
			// Only the first direct child named job under the root is taken. If there is none, job
			// stays null and no error is raised.
			job = inputroot.getChild("job");
		} catch (Exception e) {
			log.error("Fehler in doJob -> Auftrag konnte nicht gelesen werden");
			log.error(e.toString());
			log.error("xml = "+xml);
			throw (new Exception("Fehler in doJob -> Auftrag konnte nicht gelesen werden"));
		}
		return "aaaaa";
	}
	
	

}
