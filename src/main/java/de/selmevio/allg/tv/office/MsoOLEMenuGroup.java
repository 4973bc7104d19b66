package de.selmevio.allg.tv.office;

/**
 * OLE menu group codes run from -1 for none up to 5, so every named group other than none takes a
 * value from 0 to 5.
 */
public interface MsoOLEMenuGroup {
	int msoOLEMenuGroupNone = -1;
	int msoOLEMenuGroupFile = 0;
	int msoOLEMenuGroupEdit = 1;
	int msoOLEMenuGroupContainer = 2;
	int msoOLEMenuGroupObject = 3;
	int msoOLEMenuGroupWindow = 4;
	int msoOLEMenuGroupHelp = 5;
}
