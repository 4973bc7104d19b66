package de.selmevio.allg.util;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

/**
 * A random GUID in the form 8-4-4-4-12 hex digits (upper case); secure uses SecureRandom.
 */
public class RandomGUID {

	private static final Random random = new Random();
	private static final SecureRandom secureRandom = new SecureRandom();
	private final String value;

	public RandomGUID() {
		this(false);
	}

	public RandomGUID(boolean secure) {
		Random r = secure ? secureRandom : random;
		value = new UUID(r.nextLong(), r.nextLong()).toString().toUpperCase();
	}

	@Override
	public String toString() {
		return value;
	}
}
