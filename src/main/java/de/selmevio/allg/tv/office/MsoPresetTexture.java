package de.selmevio.allg.tv.office;

/**
 * Preset texture codes run contiguously from 1 to 24, with -2 outside that range as the mixed
 * marker.
 */
public interface MsoPresetTexture {
	int msoPresetTextureMixed = -2;
	int msoTexturePapyrus = 1;
	int msoTextureCanvas = 2;
	int msoTextureDenim = 3;
	int msoTextureWovenMat = 4;
	int msoTextureWaterDroplets = 5;
	int msoTexturePaperBag = 6;
	int msoTextureFishFossil = 7;
	int msoTextureSand = 8;
	/**
	 * The marbles sit together at 9 to 11 (green, white, brown).
	 */
	int msoTextureGreenMarble = 9;
	int msoTextureWhiteMarble = 10;
	int msoTextureBrownMarble = 11;
	int msoTextureGranite = 12;
	int msoTextureNewsprint = 13;
	int msoTextureRecycledPaper = 14;
	int msoTextureParchment = 15;
	int msoTextureStationery = 16;
	int msoTextureBlueTissuePaper = 17;
	int msoTexturePinkTissuePaper = 18;
	int msoTexturePurpleMesh = 19;
	int msoTextureBouquet = 20;
	/**
	 * Cork and the wood grains close the list at 21 to 24, so 24 is the highest texture code.
	 */
	int msoTextureCork = 21;
	int msoTextureWalnut = 22;
	int msoTextureOak = 23;
	int msoTextureMediumWood = 24;
}
