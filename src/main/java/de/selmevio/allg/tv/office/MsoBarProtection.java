/*
 * Bar protection codes whose nonzero values are distinct powers of two, so several can be combined
 * with bitwise OR, as 2 | 4 = 6, and tested again with AND.
 */
package de.selmevio.allg.tv.office;

/**
 * The bar protection.
 */
public interface MsoBarProtection {
	
	final static int msoBarNoProtection = 0;
    final static int msoBarNoCustomize = 1;
    final static int msoBarNoResize = 2;
    final static int msoBarNoMove = 4;
    final static int msoBarNoChangeVisible = 8;
    final static int msoBarNoChangeDock = 16;
    final static int msoBarNoVerticalDock = 32;
    final static int msoBarNoHorizontalDock = 64;
    
}
