package de.selmevio.allg.tv.office;

/**
 * Text orientation codes 1 to 6, where the FarEast variants take 4 and 6 and plain vertical 5; -2
 * is mixed.
 */
public interface MsoTextOrientation {
	int msoTextOrientationMixed = -2;
	int msoTextOrientationHorizontal = 1;
	int msoTextOrientationUpward = 2;
	int msoTextOrientationDownward = 3;
	int msoTextOrientationVerticalFarEast = 4;
	int msoTextOrientationVertical = 5;
	int msoTextOrientationHorizontalRotatedFarEast = 6;
}
