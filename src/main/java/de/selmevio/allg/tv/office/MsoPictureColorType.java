package de.selmevio.allg.tv.office;

/**
 * Picture color mode codes 1 to 4, with -2 as the mixed marker.
 */
public interface MsoPictureColorType {
	int msoPictureMixed = -2;
	int msoPictureAutomatic = 1;
	int msoPictureGrayscale = 2;
	int msoPictureBlackAndWhite = 3;
	int msoPictureWatermark = 4;
}
