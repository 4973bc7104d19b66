/*
 * Gives each thread one Hibernate session from a single, lazily built factory.
 * HibernateSessionFilter binds a per-user session with bindSession for the length of a request, so
 * getSession, commitTransaction and closeSession work on that session; on a thread with nothing
 * bound, getSession opens its own.
 */
package de.selmevio.allg.hibernate;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

/**
 * Builds the SessionFactory from hibernate.cfg.xml and keeps one Session per thread.
 */
public class HibernateUtil {

    private static SessionFactory sessionFactory;
    private static final ThreadLocal<Session> threadSession = new ThreadLocal<Session>();

    public HibernateUtil() {
        getSessionFactory();
    }

    public static synchronized SessionFactory getSessionFactory() {
        if (sessionFactory == null) {
            sessionFactory = new Configuration().configure().buildSessionFactory();
        }
        return sessionFactory;
    }

    public static Session getSession() {
        Session s = threadSession.get();
        // A closed session is replaced as well, and the replacement is bound, so a filter's later
        // bindSession(null) hands back the replacement rather than the session it bound.
        if (s == null || !s.isOpen()) {
            s = getSessionFactory().openSession();
            threadSession.set(s);
        }
        return s;
    }

    /** Binds the given session (null: none) to the current thread; returns the one bound before. */
    public static Session bindSession(Session s) {
        Session before = threadSession.get();
        threadSession.set(s);
        return before;
    }

    public static void commitTransaction() {
        Session s = threadSession.get();
        if (s != null && s.isOpen()) {
            Transaction tx = s.getTransaction();
            if (tx != null && tx.isActive()) {
                tx.commit();
            }
        }
    }

    public static void closeSession() {
        Session s = threadSession.get();
        // Unbinding first means the next getSession opens a fresh session, and a filter that
        // unbinds afterwards receives null.
        threadSession.set(null);
        if (s != null && s.isOpen()) {
            s.close();
        }
    }
}
