package de.selmevio.allg.tv.office;

/**
 * Constants for the types of document properties.
 */
public interface DocProperties {

	// Constant for Variant Type which is a number
	public static final int offPropertyTypeNumber = 1;

	// Constant for Variant Type which is a boolean
	public static final int offPropertyTypeBoolean = 2;

	// Constant for Variant Type which is a date
	public static final int offPropertyTypeDate = 3;

	// Constant for Variant Type which is a string
	public static final int offPropertyTypeString = 4;

	// Constant for Variant Type which is a floating point number
	public static final int offPropertyTypeFloat = 5;
}
