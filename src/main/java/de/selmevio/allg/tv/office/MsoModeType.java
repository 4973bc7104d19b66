package de.selmevio.allg.tv.office;

/**
 * Window mode codes 0 to 2: modal, auto-down, then modeless.
 */
public interface MsoModeType {
	int msoModeModal = 0;
	int msoModeAutoDown = 1;
	int msoModeModeless = 2;
}
