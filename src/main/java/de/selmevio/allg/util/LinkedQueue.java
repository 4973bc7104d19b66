/*
 * Thread-shared first-in first-out queue. add appends at the tail and retrieve takes from the
 * head, and add, retrieve, size and clear each lock on the instance.
 */
package de.selmevio.allg.util;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * First-in first-out Queue on a linked list.
 */
public class LinkedQueue implements Queue {

	private final LinkedList<Object> list = new LinkedList<Object>();

	public synchronized boolean add(Object o) {
		return list.add(o);
	}

	public synchronized Object retrieve() throws NoSuchElementException {
		// An empty queue makes removeFirst throw NoSuchElementException instead of returning null.
		return list.removeFirst();
	}

	public synchronized int size() {
		return list.size();
	}

	public synchronized void clear() {
		list.clear();
	}

	public Iterator<?> iterator() {
		return list.iterator();
	}
}
