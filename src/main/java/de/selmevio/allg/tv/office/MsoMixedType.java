package de.selmevio.allg.tv.office;

/**
 * Mixed markers written as constant expressions: 65536 / 2 is 32768, and -2147483647 - 1 equals
 * Integer.MIN_VALUE.
 */
public interface MsoMixedType {
	int msoIntegerMixed = 65536 /2;
	int msoSingleMixed = -2147483647 -1;
}
