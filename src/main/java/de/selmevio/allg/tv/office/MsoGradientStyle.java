/*
 * Gradient style codes, with -2 for mixed and 1 to 7 for the styles; as plain ints, they are not
 * checked against other sets.
 */
package de.selmevio.allg.tv.office;

/**
 * The gradient style.
 */
public interface MsoGradientStyle {
	
    final static int msoGradientMixed = -2;
    final static int msoGradientHorizontal = 1;
    final static int msoGradientVertical = 2;
    final static int msoGradientDiagonalUp = 3;
    final static int msoGradientDiagonalDown = 4;
    final static int msoGradientFromCorner = 5;
    final static int msoGradientFromTitle = 6;
    final static int msoGradientFromCenter = 7;
    
}
