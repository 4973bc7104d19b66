package de.selmevio.allg.tv.office;

/**
 * Text effect alignment codes 1 to 6: left, centred, right, then letter, word and stretch justify;
 * -2 is mixed.
 */
public interface MsoTextEffectAlignment {
	int msoTextEffectAlignmentMixed = -2;
	int msoTextEffectAlignmentLeft = 1;
	int msoTextEffectAlignmentCentered = 2;
	int msoTextEffectAlignmentRight = 3;
	int msoTextEffectAlignmentLetterJustify = 4;
	int msoTextEffectAlignmentWordJustify = 5;
	int msoTextEffectAlignmentStretchJustify = 6;
}
