package de.selmevio.allg.tv.office;

/**
 * Preset 3D format codes where each name's number equals its value, from msoThreeD1 = 1 to
 * msoThreeD20 = 20; -2 is mixed and lies outside the range.
 */
public interface MsoPresetThreeDFormat {
	int msoPresetThreeDFormatMixed = -2;
	int msoThreeD1 = 1;
	int msoThreeD2 = 2;
	int msoThreeD3 = 3;
	int msoThreeD4 = 4;
	int msoThreeD5 = 5;
	int msoThreeD6 = 6;
	int msoThreeD7 = 7;
	int msoThreeD8 = 8;
	int msoThreeD9 = 9;
	int msoThreeD10 = 10;
	int msoThreeD11 = 11;
	int msoThreeD12 = 12;
	int msoThreeD13 = 13;
	int msoThreeD14 = 14;
	int msoThreeD15 = 15;
	int msoThreeD16 = 16;
	int msoThreeD17 = 17;
	int msoThreeD18 = 18;
	int msoThreeD19 = 19;
	int msoThreeD20 = 20;
}
