/*
 * Data-access contract for one entity type: lookups take Preload arrays naming the associations to
 * load, alongside merge, update and delete.
 */
package de.selmevio.allg.dao;

import java.io.Serializable;
import java.util.List;

public interface GenericDAO<T, ID extends Serializable> {
	public T findById(Integer id, Preload[] p);
	public List<T> findAll(Preload[] p);
	public List<T> findByExample(T t, Preload[] p);
	public T saveOrUpdate(Object o);
	public void update(Object o);
	public void delete(Object o);
}
