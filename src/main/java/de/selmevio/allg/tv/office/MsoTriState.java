package de.selmevio.allg.tv.office;

/**
 * Tri-state codes where true is -1 and false 0; a check for 1 only matches msoCTrue.
 */
public interface MsoTriState {
	int msoTrue = -1;
	int msoFalse = 0;
	int msoCTrue = 1;
	int msoTriStateToggle = -3;
	int msoTriStateMixed = -2;
}
