/*
 * Extrusion color type codes: -2 for mixed, with 1 and 2 otherwise.
 */
package de.selmevio.allg.tv.office;

/**
 * The extrusion color type.
 */
public interface MsoExtrusionColorType {
	
	final static int msoExtrusionColorTypeMixed = -2;
    final static int msoExtrusionColorAutomatic = 1;
    final static int msoExtrusionColorCustom = 2;

}
