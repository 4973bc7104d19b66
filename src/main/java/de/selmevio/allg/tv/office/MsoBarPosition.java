/*
 * Bar position codes as interface constants, numbered consecutively from 0 for left through 6 for
 * the menu bar.
 */
package de.selmevio.allg.tv.office;

/**
 * The bar position.
 */
public interface MsoBarPosition {
	
	final static int msoBarLeft = 0;
    final static int msoBarTop = 1;
    final static int msoBarRight = 2;
    final static int msoBarBottom = 3;
    final static int msoBarFloating = 4;
    final static int msoBarPopup = 5;
    final static int msoBarMenuBar = 6;
    
}
