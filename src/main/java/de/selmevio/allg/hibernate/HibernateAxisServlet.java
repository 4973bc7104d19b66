package de.selmevio.allg.hibernate;

import org.apache.axis.transport.http.AxisServlet;

public class HibernateAxisServlet extends AxisServlet {
	private static final long serialVersionUID = 4166302093936493036L;

	/**
	 * The HibernateUtil instance is not kept. Only the effect of constructing it matters, and that
	 * runs when the container creates this servlet.
	 */
	public HibernateAxisServlet() {
        // initialise Hibernate via HibernateUtil
        new HibernateUtil();
    }
}
