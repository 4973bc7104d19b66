/*
 * Horizontal anchor codes: -2 for mixed, then 1 and 2.
 */
package de.selmevio.allg.tv.office;

/**
 * The horizontal anchor.
 */
public interface MsoHorizontalAnchor {
	
    final static int msoHorizontalAnchorMixed = -2;
    final static int msoAnchorNone  = 1;
    final static int msoAnchorCenter = 2;
    
}
