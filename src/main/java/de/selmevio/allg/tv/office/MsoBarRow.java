/*
 * Two bar row codes, 0 and -1, as interface constants.
 */
package de.selmevio.allg.tv.office;

/**
 * The bar row.
 */
public interface MsoBarRow {

    final static int msoBarRowFirst = 0;
    final static  int msoBarRowLast = -1;
    
}
