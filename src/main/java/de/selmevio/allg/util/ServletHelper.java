package de.selmevio.allg.util;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServlet;

import org.apache.axis.MessageContext;
import org.apache.axis.transport.http.HTTPConstants;

/**
 * Hilfsklasse für den Zugriff auf ServletContext oder ServletRequest
 * aus Web Services heraus.
 * 
 *
 */
public final class ServletHelper
{
	private static final long serialVersionUID = 1L;

	/**
	 * Liefert den ServletContext der aufrufenden Servlets.
	 * 
	 * @return ServletContext des aufrufenden Servlets
	 */    
	public ServletContext getServletContext() 
	{
		// Relies on the Axis MessageContext bound to the current thread, so this must run inside a
		// web service call.
		MessageContext mycontext = MessageContext.getCurrentContext();
		// A missing servlet property leaves servlet null, and the next line then throws a
		// NullPointerException.
		HttpServlet servlet = (HttpServlet)mycontext.getProperty(HTTPConstants.MC_HTTP_SERVLET);

		ServletContext context = servlet.getServletContext();

		return context;
	}

	/**
	 * Liefert den ServletRequest des aktuellen Servletclients.
	 * 
	 * @return ServletRequest des aktuellen Aufrufs, <b>null</b>, wenn
	 * kein Request existiert
	 */    
	public ServletRequest getServletRequest() 
	{
		MessageContext mycontext = MessageContext.getCurrentContext();
		
		// Null when the current message context holds no servlet request.
		ServletRequest request = (ServletRequest)mycontext.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);

		return request;
	}

}
