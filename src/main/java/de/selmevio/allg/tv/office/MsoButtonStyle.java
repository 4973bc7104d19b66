/*
 * Button style codes 0 to 3, where IconAndCaption, 3, equals Icon | Caption, 1 | 2.
 */
package de.selmevio.allg.tv.office;

/**
 * The button style.
 */
public interface MsoButtonStyle {
	
	final static int msoButtonAutomatic = 0;
    final static int msoButtonIcon = 1;
    final static int msoButtonCaption = 2;
    final static int msoButtonIconAndCaption = 3;
    
}
