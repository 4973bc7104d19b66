/*
 * Three button state codes, 0, -1 and 2, as interface constants.
 */
package de.selmevio.allg.tv.office;

/**
 * The button state.
 */
public interface MsoButtonState {
	
    final static int msoButtonUp = 0;
    final static int msoButtonDown = -1;
    final static int msoButtonMixed = 2;

}
