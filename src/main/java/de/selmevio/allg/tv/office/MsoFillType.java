/*
 * Fill type codes: -2 for mixed and 1 to 6 for the fill kinds, as interface constants.
 */
package de.selmevio.allg.tv.office;

/**
 * The fill type.
 */
public interface MsoFillType {

	final static int msoFillMixed = -2;
    final static int msoFillSolid = 1;
    final static int msoFillPatterned = 2;
    final static int msoFillGradient = 3;
    final static int msoFillTextured = 4;
    final static int msoFillBackground = 5;
    final static int msoFillPicture = 6;
    
}
