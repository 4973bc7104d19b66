/*
 * Three hyperlink type codes, 0 to 2, as interface constants.
 */
package de.selmevio.allg.tv.office;

/**
 * The hyperlink type.
 */
public interface MsoHyperlinkType {
	
    final static int msoHyperlinkRange = 0;
    final static int msoHyperlinkShape = 1;
    final static int msoHyperlinkInlineShape = 2;
    
}
