package de.selmevio.allg.tv.office;

/**
 * Text effect shape codes run contiguously from 1 to 40, with -2 as the mixed marker, so 1 to 40
 * covers every named shape.
 */
public interface MsoPresetTextEffectShape {
	int msoTextEffectShapeMixed = -2;
	int msoTextEffectShapePlainText = 1;
	int msoTextEffectShapeStop = 2;
	/**
	 * Directional shapes come in adjacent pairs with Up before Down, e.g. TriangleUp 3 and
	 * TriangleDown 4.
	 */
	int msoTextEffectShapeTriangleUp = 3;
	int msoTextEffectShapeTriangleDown = 4;
	int msoTextEffectShapeChevronUp = 5;
	int msoTextEffectShapeChevronDown = 6;
	int msoTextEffectShapeRingInside = 7;
	int msoTextEffectShapeRingOutside = 8;
	/**
	 * Curve forms 9 to 12 and Pour forms 13 to 16 follow the same order (ArchUp, ArchDown, Circle,
	 * Button), so each Pour value is its Curve value plus 4, e.g. ArchUpCurve 9 and ArchUpPour 13.
	 */
	int msoTextEffectShapeArchUpCurve = 9;
	int msoTextEffectShapeArchDownCurve = 10;
	int msoTextEffectShapeCircleCurve = 11;
	int msoTextEffectShapeButtonCurve = 12;
	int msoTextEffectShapeArchUpPour = 13;
	int msoTextEffectShapeArchDownPour = 14;
	int msoTextEffectShapeCirclePour = 15;
	int msoTextEffectShapeButtonPour = 16;
	int msoTextEffectShapeCurveUp = 17;
	int msoTextEffectShapeCurveDown = 18;
	int msoTextEffectShapeCanUp = 19;
	int msoTextEffectShapeCanDown = 20;
	int msoTextEffectShapeWave1 = 21;
	int msoTextEffectShapeWave2 = 22;
	int msoTextEffectShapeDoubleWave1 = 23;
	int msoTextEffectShapeDoubleWave2 = 24;
	/**
	 * Inflate and deflate variants fill 25 to 32, from plain Inflate 25 to DeflateInflateDeflate
	 * 32.
	 */
	int msoTextEffectShapeInflate = 25;
	int msoTextEffectShapeDeflate = 26;
	int msoTextEffectShapeInflateBottom = 27;
	int msoTextEffectShapeDeflateBottom = 28;
	int msoTextEffectShapeInflateTop = 29;
	int msoTextEffectShapeDeflateTop = 30;
	int msoTextEffectShapeDeflateInflate = 31;
	int msoTextEffectShapeDeflateInflateDeflate = 32;
	/**
	 * Fades go right 33, left 34, up 35, down 36; slant and cascade then pair Up before Down
	 * through 40.
	 */
	int msoTextEffectShapeFadeRight = 33;
	int msoTextEffectShapeFadeLeft = 34;
	int msoTextEffectShapeFadeUp = 35;
	int msoTextEffectShapeFadeDown = 36;
	int msoTextEffectShapeSlantUp = 37;
	int msoTextEffectShapeSlantDown = 38;
	int msoTextEffectShapeCascadeUp = 39;
	int msoTextEffectShapeCascadeDown = 40;
}
