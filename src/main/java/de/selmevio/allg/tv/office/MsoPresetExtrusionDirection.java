package de.selmevio.allg.tv.office;

/**
 * Extrusion direction codes 1 to 9 form a 3 by 3 grid read bottom row first, right to left, with
 * -2 as mixed.
 */
public interface MsoPresetExtrusionDirection {
	int msoPresetExtrusionDirectionMixed = -2;
	int msoExtrusionBottomRight = 1;
	int msoExtrusionBottom = 2;
	int msoExtrusionBottomLeft = 3;
	int msoExtrusionRight = 4;
	/**
	 * None sits at 5, the centre of the grid.
	 */
	int msoExtrusionNone = 5;
	int msoExtrusionLeft = 6;
	int msoExtrusionTopRight = 7;
	int msoExtrusionTop = 8;
	int msoExtrusionTopLeft = 9;
}
