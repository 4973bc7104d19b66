/*
 * Declares a minimal queue contract for adding, retrieving, counting, clearing and iterating over
 * objects.
 */
package de.selmevio.allg.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public interface Queue 
{
	public boolean add(Object o);
	public Object retrieve() throws NoSuchElementException;
	public int size();
	public void clear();
	public Iterator<?> iterator();
}
