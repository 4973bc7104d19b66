/*
 * Line dash style codes: -2 for mixed and 1 to 8 for the patterns. Solid shares the value 1 with
 * the first code in other sets, such as msoFillSolid.
 */
package de.selmevio.allg.tv.office;

/**
 * The line dash style.
 */
public interface MsoLineDashStyle {
	
	final static int msoLineDashStyleMixed = -2;
    final static int msoLineSolid = 1;
    final static int msoLineSquareDot = 2;
    final static int msoLineRoundDot = 3;
    final static int msoLineDash = 4;
    final static int msoLineDashDot = 5;
    final static int msoLineDashDotDot = 6;
    final static int msoLineLongDash = 7;
    final static int msoLineLongDashDot = 8;
    
}
