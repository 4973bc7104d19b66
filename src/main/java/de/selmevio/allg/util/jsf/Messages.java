package de.selmevio.allg.util.jsf;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the message bundle, which the pages read as #{msg.key}.
 */
public class Messages {
	private static final String BUNDLE_NAME = "de.selmevio.allg.util.jsf.messages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
