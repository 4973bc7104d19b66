package de.selmevio.allg.hibernate;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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

	/** Each call works with its own session: the thread's session ends with the request. */
	@Override
	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		try {
			super.service(req, res);
		} finally {
			HibernateUtil.closeSession();
		}
	}
}
