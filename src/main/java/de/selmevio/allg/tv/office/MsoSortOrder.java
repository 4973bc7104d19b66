package de.selmevio.allg.tv.office;

/**
 * Sort direction codes: 1 ascending, 2 descending, with no 0 value.
 */
public interface MsoSortOrder {
	int msoSortOrderAscending = 1;
	int msoSortOrderDescending = 2;
}
