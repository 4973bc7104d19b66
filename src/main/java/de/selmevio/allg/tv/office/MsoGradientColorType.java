/*
 * Gradient color type codes: -2 for mixed and 1 to 3 for the color choices.
 */
package de.selmevio.allg.tv.office;

/**
 * The gradient color type.
 */
public interface MsoGradientColorType {

	final static int msoGradientColorMixed = -2;
    final static int msoGradientOneColor = 1;
    final static int msoGradientTwoColors = 2;
    final static int msoGradientPresetColors = 3;
    
}
