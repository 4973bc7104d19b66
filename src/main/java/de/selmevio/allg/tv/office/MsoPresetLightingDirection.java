package de.selmevio.allg.tv.office;

/**
 * Lighting direction codes 1 to 9 form a 3 by 3 grid read top row first, left to right; 5 is none,
 * -2 is mixed.
 */
public interface MsoPresetLightingDirection {
	int msoPresetLightingDirectionMixed = -2;
	int msoLightingTopLeft = 1;
	int msoLightingTop = 2;
	int msoLightingTopRight = 3;
	int msoLightingLeft = 4;
	int msoLightingNone = 5;
	int msoLightingRight = 6;
	int msoLightingBottomLeft = 7;
	int msoLightingBottom = 8;
	int msoLightingBottomRight = 9;
}
