package de.selmevio.allg.tv.office;

/**
 * Material codes 1 to 4, with -2 as the mixed marker.
 */
public interface MsoPresetMaterial {
	int msoPresetMaterialMixed = -2;
	int msoMaterialMatte = 1;
	int msoMaterialPlastic = 2;
	int msoMaterialMetal = 3;
	int msoMaterialWireFrame = 4;
}
