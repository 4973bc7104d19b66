package de.selmevio.allg.util;

/**
 * String functions for SQL text and log columns; MitApostroph and isNumeric hand on to Helper.
 */
public final class StringUtil {

	private StringUtil() {
	}

	public static String MitApostroph(String input) {
		return Helper.StringMitApostroph(input);
	}

	public static boolean isNumeric(String input) {
		return Helper.isNumeric(input);
	}

	/**
	 * Cuts input to at most length characters; null stays null.
	 */
	public static String CutString(String input, int length) {
		if (input == null || input.length() <= length) {
			return input;
		}
		return input.substring(0, length);
	}
}
