package de.selmevio.allg.tv.office;

/**
 * Softness codes rise from dim 1 through normal 2 to bright 3; -2 is mixed.
 */
public interface MsoPresetLightingSoftness {
	int msoPresetLightingSoftnessMixed = -2;
	int msoLightingDim = 1;
	int msoLightingNormal = 2;
	int msoLightingBright = 3;
}
