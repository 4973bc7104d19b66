package de.selmevio.allg.tv.office;

/**
 * The file find list by.
 */
public interface MsoFileFindListBy {
	
	/**
	 * Listing by name is 1 and by title is 2; 0 is not defined.
	 */
	final static int msoListbyName = 1;
    final static int msoListbyTitle = 2;
    
}
