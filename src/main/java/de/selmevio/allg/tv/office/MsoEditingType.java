/*
 * Editing type codes numbered 0 to 3, with 0 for automatic editing.
 */
package de.selmevio.allg.tv.office;

/**
 * The editing type.
 */
public interface MsoEditingType {
	
    final static int msoEditingAuto = 0;
    final static int msoEditingCorner = 1;
    final static int msoEditingSmooth = 2;
    final static int msoEditingSymmetric = 3;
    
}
