/*
 * Two flip command codes, 0 and 1, as interface constants.
 */
package de.selmevio.allg.tv.office;

/**
 * The flip cmd.
 */
public interface MsoFlipCmd {
	
    final static int msoFlipHorizontal = 0;
    final static int msoFlipVertical = 1;
    
}
