package de.selmevio.allg.tv.office;

/**
 * Vertical anchor codes 1 to 5 from top to bottom, each baseline variant following its edge; -2 is
 * mixed.
 */
public interface MsoVerticalAnchor {
	int msoVerticalAnchorMixed = -2;
	int msoAnchorTop = 1;
	int msoAnchorTopBaseline = 2;
	int msoAnchorMiddle = 3;
	int msoAnchorBottom = 4;
	int msoAnchorBottomBaseLine = 5;
}
