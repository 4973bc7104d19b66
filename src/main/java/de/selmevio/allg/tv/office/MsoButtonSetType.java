/*
 * Button set codes numbered 0 to 14 in sequence, with 0 for no buttons.
 */
package de.selmevio.allg.tv.office;

/**
 * The button set type.
 */
public interface MsoButtonSetType {
	
	/**
	 * These are sequence numbers, not bit flags; OkCancel happens to equal OK | Cancel (1 | 2 =
	 * 3), but BackNextClose is 8 while BackClose | NextClose is 6 | 7 = 7.
	 */
	final static int msoButtonSetNone = 0;
    final static int msoButtonSetOK = 1;
    final static int msoButtonSetCancel = 2;
    final static int msoButtonSetOkCancel = 3;
    final static int msoButtonSetYesNo = 4;
    final static int msoButtonSetYesNoCancel = 5;
    final static int msoButtonSetBackClose = 6;
    final static int msoButtonSetNextClose = 7;
    final static int msoButtonSetBackNextClose = 8;
    final static int msoButtonSetRetryCancel = 9;
    final static int msoButtonSetAbortRetryIgnore = 10;
    final static int msoButtonSetSearchClose = 11;
    final static int msoButtonSetBackNextSnooze = 12;
    final static int msoButtonSetTipsOptionsClose = 13;
    final static int msoButtonSetYesAllNoCancel = 14;
    
}
