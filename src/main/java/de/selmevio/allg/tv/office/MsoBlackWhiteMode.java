/*
 * Black and white mode codes as interface constants, with -2 for the mixed case and 1 to 10 for
 * the modes.
 */
package de.selmevio.allg.tv.office;

/**
 * The black white mode.
 */
public interface MsoBlackWhiteMode {
	
    /**
     * -2 lies outside the run 1 to 10 below, matching the mixed code in the shape and fill sets.
     */
    final static int msoBlackWhiteMixed = -2;
    final static int msoBlackWhiteAutomatic = 1;
    final static int msoBlackWhiteGrayScale = 2;
    final static int msoBlackWhiteLightGrayScale = 3;
    final static int msoBlackWhiteInverseGrayScale = 4;
    final static int msoBlackWhiteGrayOutline = 5;
    final static int msoBlackWhiteBlackTextAndLine = 6;
    final static int msoBlackWhiteHighContrast = 7;
    final static int msoBlackWhiteBlack = 8;
    final static int msoBlackWhiteWhite = 9;
    final static int msoBlackWhiteDontShow = 10;
    
}
