/*
 * Line style codes 1 to 5 form a contiguous range, with -2 kept outside it as the mixed marker.
 */
package de.selmevio.allg.tv.office;

public interface MsoLineStyle {
	int msoLineStyleMixed = -2;
	int msoLineSingle = 1;
	int msoLineThinThin = 2;
	int msoLineThinThick = 3;
	int msoLineThickThin = 4;
	int msoLineThickBetweenThin = 5;
}
