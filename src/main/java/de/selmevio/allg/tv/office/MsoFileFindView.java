/*
 * Three file find view codes, 1 to 3, as interface constants.
 */
package de.selmevio.allg.tv.office;

/**
 * The file find view.
 */
public interface MsoFileFindView {
	
	final static int msoViewFileInfo = 1;
    final static int msoViewPreview = 2;
    final static int msoViewSummaryInfo = 3;
    
}
