/*
 * File find sort codes numbered 1 to 7, one for each sort key; no code is 0, so 0 matches no key
 * here.
 */
package de.selmevio.allg.tv.office;

/**
 * The file find sort by.
 */
public interface MsoFileFindSortBy {
	
    final static int msoFileFindSortbyAuthor = 1;
    final static int msoFileFindSortbyDateCreated = 2;
    final static int msoFileFindSortbyLastSavedBy = 3;
    final static int msoFileFindSortbyDateSaved = 4;
    final static int msoFileFindSortbyFileName = 5;
    final static int msoFileFindSortbySize = 6;
    final static int msoFileFindSortbyTitle = 7;
    
}
