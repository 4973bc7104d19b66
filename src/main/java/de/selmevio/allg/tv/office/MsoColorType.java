/*
 * Color type codes: -2 for mixed, with 1 and 2 for the two kinds.
 */
package de.selmevio.allg.tv.office;

/**
 * The color type.
 */
public interface MsoColorType {
	
	final static int msoColorTypeMixed = -2;
    final static int msoColorTypeRGB = 1;
    final static int msoColorTypeScheme = 2;
    
}
