/*
 * Base for Hibernate data-access objects, each bound to the entity class given as its subclass's
 * first type argument. Every public operation opens a session with a transaction through
 * HibernateUtil, does its work and commits. findById, saveOrUpdate, update and delete also roll
 * back, close the session and rethrow when a RuntimeException occurs. Query results pass through
 * preload, which walks the object graph by reflection so that the associations named by Preload
 * entries are initialized before the transaction ends.
 */
package de.selmevio.allg.dao;

import de.selmevio.allg.hibernate.HibernateUtil;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Order;

public abstract class GenericHibernateDAO<T, ID extends Serializable> implements GenericDAO<T, ID> {

	private static Log log = LogFactory.getLog(GenericHibernateDAO.class);
	private Class<T> persistentClass;
	
    /**
     * Uses the direct superclass's first type argument, so a subclass must extend this class
     * directly with concrete types, e.g. GenericHibernateDAO<Service, Integer>; otherwise the
     * ParameterizedType cast fails.
     */
    @SuppressWarnings("unchecked")
	public GenericHibernateDAO() {
        this.persistentClass = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Class<T> getPersistentClass() {
        return persistentClass;
    }

    protected Session openSession() {
    	Session s = HibernateUtil.getSession();
    	s.beginTransaction();
    	return s;
    }

    protected void commitSession(Session s) {
    	s.getTransaction().commit();
    }

    /**
     * Capitalizes only the first character, so "menuItems" gives "getMenuItems"; an empty property
     * makes substring throw.
     */
    private String getPropertyGetterName(String property) {
		String propertyUpper = property.toUpperCase().substring(0, 1);
    	String getterName = new StringBuilder("get").append(propertyUpper).append(property.substring(1)).toString();
    	return getterName;
    }
    
    /**
     * Any failure, including a missing public no-argument getter on the model class, is logged at
     * debug level and returns null, which quietly ends preloading along that path.
     */
    private Object invokeGetter(Object entity, Preload preload) {
    	String getterName = getPropertyGetterName(preload.getProperty());
    	try {
			Method method = preload.getModelClass().getMethod(getterName, null);
			return method.invoke(entity,null);
		} catch (Exception ex) {
			log.debug(new StringBuilder("Can't invoke getter for property: ").append(preload.getProperty()).toString());
		} 
    	return null;
    }
    
	protected void preload(Object entity, Preload[] preloads) {
    	preload(entity, preloads, new IdentityHashMap<Object, Object>());
    }

    @SuppressWarnings("unchecked")
	private void preload(Object entity, Preload[] preloads, Map<Object, Object> visited) {
    	if (entity == null) return;
    	// put returns the earlier mapping, so a non-null result means this exact instance was
    	// already walked; matching by identity stops endless recursion through cycles.
    	if (visited.put(entity, entity) != null) return;
    	// This runs before the empty-preloads exit, so even with no Preload entries a lazy proxy
    	// or collection is loaded while the session is still open.
    	if (!Hibernate.isInitialized(entity)) Hibernate.initialize(entity);
    	if (preloads == null || preloads.length == 0) return;
    	if (entity instanceof Collection) {
			for (Object resultEntity : (Collection<T>) entity) {
				preload(resultEntity, preloads, visited);
			}
			return;
    	}
    	//entity is allready preloaded by this point
    	for (Preload preload : preloads) {
    		// A Preload applies only to instances of its model class; collections skip this test
    		// and hand each of their elements on instead.
    		if (!preload.getModelClass().isInstance(entity)) continue;
        	Object getterResult = invokeGetter(entity, preload);
        	preload(getterResult, preloads, visited);
    	}
    }
    
    /**
     * A null criterion array adds no restrictions, and a null order leaves ordering to the
     * database; results are preloaded here, so the session must still be open.
     */
    @SuppressWarnings("unchecked")
	protected List<T> findByCriteria(Session s, Preload[] preloads, Order order, Criterion... criterion) {
    	Criteria crit = s.createCriteria(getPersistentClass());
    	if (criterion != null) {
	        for (Criterion c : criterion) {
	            crit.add(c);
	        }
    	}
        if (order != null) {
        	crit.addOrder(order);
        }
        List<T> result = crit.list();
        preload(result, preloads);
        return result;
    }
    
    @SuppressWarnings("unchecked")
	protected List<T> findByCriteria(Session s, Preload[] preloads, List<Order> order, Criterion... criterion) {
    	Criteria crit = s.createCriteria(getPersistentClass());
    	if (criterion != null) {
	        for (Criterion c : criterion) {
	            crit.add(c);
	        }
    	}
        if (order != null) {
        	Iterator<Order> i=order.iterator();
        	while (i.hasNext())
        	{
        		Order tmp=i.next();
        		crit.addOrder(tmp);
        	}
        }
        List<T> result = crit.list();
        preload(result, preloads);
        return result;
    }

    /**
     * Here criterion must not be null; uniqueResult gives null on no match, which preload skips,
     * and throws when several rows match.
     */
    protected Object findUniqueByCriteria(Session s, Preload[] preloads, Order order, Criterion... criterion) {
    	Criteria crit = s.createCriteria(getPersistentClass());
        for (Criterion c : criterion) {
            crit.add(c);
        }
        if (order != null) {
        	crit.addOrder(order);
        }
        Object result = crit.uniqueResult();       
        preload(result, preloads);
        return result;
    }

    public T findById(Integer id, Preload[] preloads) {
		Session s = openSession();
		try {
	    	// load may return an uninitialized proxy; preload initializes it before commit, so a
	    	// missing id fails at that point and takes the rollback path.
	    	T entity =  (T) s.load(getPersistentClass(), id);
	    	preload(entity, preloads);
	    	commitSession(s);
	    	return entity;
		} catch (RuntimeException ex) {
			s.getTransaction().rollback();
			HibernateUtil.closeSession();
			throw ex;
		}
    }

    public List<T> findAll(Preload[] preloads) {
		Session s = openSession();
        // The cast selects the List<Order> overload, since a bare null would fit both
        // findByCriteria variants.
        List<T> result = findByCriteria(s, preloads, (List<Order>)null, new Criterion[0]); 
        commitSession(s);
        return result;
    }

    @SuppressWarnings("unchecked")
	public List<T> findByExample(T exampleInstance, Preload[] preloads) {
    	Session s = openSession();
    	// Example.create matches on the example's non-null properties; Hibernate ignores the
    	// identifier and associations.
    	Criteria crit = s.createCriteria(getPersistentClass()).add(Example.create(exampleInstance));
    	List<T> result = crit.list();
    	preload(result, preloads);
    	commitSession(s);
        return result;
    }

    @SuppressWarnings("unchecked")
	public T saveOrUpdate(Object entity) {
    	Session s = openSession();
    	try {
	    	// merge returns a persistent copy and leaves the argument detached, so callers must
	    	// use the return value; flushing inside the transaction lets write errors reach the
	    	// rollback.
	    	T result = (T) s.merge(entity);
	    	s.flush();
	    	commitSession(s);
	    	return result;
    	} catch (RuntimeException ex) {
    		s.getTransaction().rollback();
    		HibernateUtil.closeSession();
    		throw ex;
    	}
    }

    public void update(Object entity) {
    	Session s = openSession();
    	try {
	    	s.update(entity);
	    	s.flush();
	        commitSession(s);
    	} catch (RuntimeException ex) {
    		s.getTransaction().rollback();
    		HibernateUtil.closeSession();
    		throw ex;
    	}
    }

    public void delete(Object entity) {
    	Session s = openSession();
    	try {
	    	s.delete(entity);
	    	s.flush();
	        commitSession(s);
    	} catch (RuntimeException ex) {
    		s.getTransaction().rollback();
    		HibernateUtil.closeSession();
    		throw ex;
    	}
    }

}
