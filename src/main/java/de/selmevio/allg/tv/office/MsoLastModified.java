/*
 * Last modified period codes numbered 1 to 7, from Yesterday at 1 to AnyTime at 7, as interface
 * constants.
 */
package de.selmevio.allg.tv.office;

/**
 * The last modified.
 */
public interface MsoLastModified {

	final static int msoLastModifiedYesterday = 1;
    final static int msoLastModifiedToday = 2;
    final static int msoLastModifiedLastWeek = 3;
    final static int msoLastModifiedThisWeek = 4;
    final static int msoLastModifiedLastMonth = 5;
    final static int msoLastModifiedThisMonth = 6;
    final static int msoLastModifiedAnyTime = 7;
    
}
