package de.selmevio.allg.util;

import java.util.Random;
import java.util.UUID;

/**
 * A random GUID in the form 8-4-4-4-12 hex digits (upper case).
 */
public class RandomGUID {

	private static final Random random = new Random();
	private final String value;

	public RandomGUID() {
		value = new UUID(random.nextLong(), random.nextLong()).toString().toUpperCase();
	}

	@Override
	public String toString() {
		return value;
	}
}
