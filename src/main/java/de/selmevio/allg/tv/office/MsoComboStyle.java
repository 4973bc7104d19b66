/*
 * Two combo style codes, 0 and 1, as interface constants.
 */
package de.selmevio.allg.tv.office;

/**
 * The combo style.
 */
public interface MsoComboStyle {
	
    final static int msoComboNormal = 0;
    final static int msoComboLabel = 1;
    
}
