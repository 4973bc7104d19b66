/*
 * Callout type codes: -2 for mixed and 1 to 4, matching the number word in each name.
 */
package de.selmevio.allg.tv.office;

/**
 * The callout type.
 */
public interface MsoCalloutType {

	final static int msoCalloutMixed = -2;
    final static int msoCalloutOne = 1;
    final static int msoCalloutTwo = 2;
    final static int msoCalloutThree = 3;
    final static int msoCalloutFour = 4;
    
}
