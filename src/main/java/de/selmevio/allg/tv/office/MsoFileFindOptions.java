/*
 * Three file find option codes, 1 to 3, as interface constants.
 */
package de.selmevio.allg.tv.office;

/**
 * The file find option.
 */
public interface MsoFileFindOptions {
	
	final static int msoOptionsNew = 1;
    final static int msoOptionsAdd = 2;
    final static int msoOptionsWithin = 3;
    
}
