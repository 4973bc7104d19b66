/*
 * Callout drop codes with -2 for mixed and 1 to 4 for the drop positions, as interface constants.
 */
package de.selmevio.allg.tv.office;

/**
 * The callout drop type.
 */
public interface MsoCalloutDropType {

	final static int msoCalloutDropMixed = -2;
    final static int msoCalloutDropCustom = 1;
    final static int msoCalloutDropTop = 2;
    final static int msoCalloutDropCenter = 3;
    final static int msoCalloutDropBottom = 4;
    
}
