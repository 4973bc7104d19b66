package de.selmevio.allg.tv.office;

/**
 * Sort key codes 1 to 4: name, size, type, last modified.
 */
public interface MsoSortBy {
	int msoSortByFileName = 1;
	int msoSortBySize = 2;
	int msoSortByFileType = 3;
	int msoSortByLastModified = 4;
}
