/*
 * Builds Axis WSDD deployment and undeployment documents as strings and sends them to an
 * AdminService through AdminClient, logging each document and its reply. Subclasses implement the
 * two-argument RegisterService. The six-argument overload assembles a java:RPC service element
 * with class name, allowed methods, optional Application scope and bean mappings, then hands it to
 * deploy. The identity fields start empty for subclasses to fill.
 */
package de.selmevio.service;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.axis.client.AdminClient;
import org.apache.axis.utils.Options;
import org.apache.log4j.Logger;

/**
 * Base of the web services: their identity and their deployment on Axis through its AdminService.
 */
public abstract class Service {
	private final static Logger log = Logger.getLogger(Service.class);

	protected String COMPANYNAME = "";
	protected String APPNAME = "";
	protected String VERSION = "";
	protected String MAJOR = "";
	protected String MINOR = "";
	protected String BUILD = "";
	protected String INTERNALNAME = "";
	protected String DESCRIPTION = "";

	public abstract void RegisterService(String AdminServiceURL, String ServiceName) throws Exception;

	/**
	 * Deploys className as RPC service ServiceName; each languageSpecificType gets a bean mapping,
	 * applicationScope keeps one instance of the class for all calls.
	 */
	public void RegisterService(String AdminServiceURL, String className, String ServiceName,
			String allowedMethods, List<String> languageSpecificTypes, boolean applicationScope) throws Exception {
		StringBuilder wsdd = new StringBuilder("<deployment xmlns=\"http://xml.apache.org/axis/wsdd/\"");
		wsdd.append(" xmlns:java=\"http://xml.apache.org/axis/wsdd/providers/java\">");
		wsdd.append("<service name=\"").append(ServiceName).append("\" provider=\"java:RPC\">");
		wsdd.append("<parameter name=\"className\" value=\"").append(className).append("\"/>");
		wsdd.append("<parameter name=\"allowedMethods\" value=\"").append(allowedMethods).append("\"/>");
		if (applicationScope) {
			wsdd.append("<parameter name=\"scope\" value=\"Application\"/>");
		}
		// A null list adds no bean mappings, and an empty list has the same effect.
		if (languageSpecificTypes != null) {
			for (String type : languageSpecificTypes) {
				// The qname is the text after the last dot: for example, "de.x.Order" maps to
				// "Order". A type with no dot gives lastIndexOf -1, so the whole string is kept.
				String name = type.substring(type.lastIndexOf('.') + 1);
				wsdd.append("<beanMapping xmlns:ns=\"urn:").append(ServiceName).append("\" qname=\"ns:")
						.append(name).append("\" languageSpecificType=\"java:").append(type).append("\"/>");
			}
		}
		wsdd.append("</service></deployment>");
		deploy(AdminServiceURL, wsdd.toString());
	}

	/**
	 * Undeployment identifies the service by its name alone, so the same ServiceName used at
	 * registration must be passed.
	 */
	public void UnRegisterService(String AdminServiceURL, String ServiceName) throws Exception {
		deploy(AdminServiceURL, "<undeployment xmlns=\"http://xml.apache.org/axis/wsdd/\"><service name=\""
				+ ServiceName + "\"/></undeployment>");
	}

	private void deploy(String AdminServiceURL, String wsdd) throws Exception {
		log.info("AdminService " + AdminServiceURL + ": " + wsdd);
		// The "-l" option points AdminClient at the given AdminService URL. The document is sent
		// as UTF-8 bytes, and the server's reply string is returned for logging.
		String result = new AdminClient().process(new Options(new String[] { "-l" + AdminServiceURL }),
				new ByteArrayInputStream(wsdd.getBytes("UTF-8")));
		log.info(result);
	}
}
