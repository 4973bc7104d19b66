/*
 * Two distribute command codes, 0 and 1, as interface constants.
 */
package de.selmevio.allg.tv.office;

/**
 * The distribute cmd.
 */
public interface MsoDistributeCmd {
	
    final static int msoDistributeHorizontally = 0;
    final static int msoDistributeVertically = 1;
    
}
