/*
 * Untyped queue contract: add, retrieve (which may throw NoSuchElementException), size, clear and
 * iteration.
 */
package de.selmevio.service.xmlservice.connectors;

import java.util.Iterator;
import java.util.NoSuchElementException;

public interface Queue {
	  public boolean add(Object o);
	  public Object retrieve() throws NoSuchElementException;
	  public int size();
	  public void clear();
	  public Iterator<?> iterator();
	}
