package de.selmevio.allg.hibernate;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.hibernate.FlushMode;
import org.hibernate.Session;

/**
 * Keeps one Hibernate session per GUI user: each GUI request works with the session of its HTTP
 * session, so that the entities a session-scoped handler keeps between requests stay with the
 * session that loaded them (for their lazy collections, updates and deletes).
 */
public class HibernateSessionFilter implements Filter {

	private static final String SESSION = HibernateSessionFilter.class.getName();

	public void init(FilterConfig config) {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpSession httpSession = ((HttpServletRequest) request).getSession();
		// a Hibernate session is not thread-safe: the requests of one HTTP session use it one at a time
		synchronized (httpSession) {
			Session bound = (Session) httpSession.getAttribute(SESSION);
			if (bound == null) {
				bound = HibernateUtil.getSessionFactory().openSession();
			}
			// what a screen's fields write into its entities reaches the database only through a DAO's
			// save, update or delete, not through the commit of a query that renders the screen
			bound.setFlushMode(FlushMode.MANUAL);
			HibernateUtil.bindSession(bound);
			try {
				chain.doFilter(request, response);
			} finally {
				Session session = HibernateUtil.bindSession(null);
				if (session != null && (session.getTransaction().isActive() || session.isDirty())) {
					// a step failed before its commit, a query left its transaction open, or a screen refused
					// to save what its fields wrote into its entities: none of it may reach the database
					if (session.getTransaction().isActive()) {
						session.getTransaction().rollback();
					}
					session.close();
					session = null;
				}
				httpSession.setAttribute(SESSION, session);
			}
		}
	}

	public void destroy() {
	}
}
