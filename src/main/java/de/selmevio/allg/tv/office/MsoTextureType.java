package de.selmevio.allg.tv.office;

/**
 * Texture source codes: 1 preset, 2 user defined, -2 mixed.
 */
public interface MsoTextureType {
	int msoTextureTypeMixed = -2;
	int msoTexturePreset = 1;
	int msoTextureUserDefined = 2;
}
