package de.selmevio.allg.tv.office;

/**
 * Orientation codes: 1 horizontal, 2 vertical, and -2 for mixed.
 */
public interface MsoOrientation {
	int msoOrientationMixed = -2;
	int msoOrientationHorizontal = 1;
	int msoOrientationVertical = 2;
}
