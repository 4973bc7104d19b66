/*
 * Callout angle codes: -2 for mixed, 1 for automatic and 2 to 5 for the fixed angles; a code is
 * not the angle in degrees.
 */
package de.selmevio.allg.tv.office;

/**
 * The callout angle type.
 */
public interface MsoCalloutAngleType {

	final static int msoCalloutAngleMixed = -2;
    final static int msoCalloutAngleAutomatic = 1;
    final static int msoCalloutAngle30 = 2;
    final static int msoCalloutAngle45 = 3;
    final static int msoCalloutAngle60 = 4;
    final static int msoCalloutAngle90 = 5;
    
}
