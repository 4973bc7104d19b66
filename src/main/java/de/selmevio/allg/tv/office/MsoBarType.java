/*
 * Three bar type codes, 0 to 2, as interface constants.
 */
package de.selmevio.allg.tv.office;

/**
 * The bar type.
 */
public interface MsoBarType {
	
	final static int msoBarTypeNormal = 0;
    final static int msoBarTypeMenuBar = 1;
    final static int msoBarTypePopup = 2;
    
}
