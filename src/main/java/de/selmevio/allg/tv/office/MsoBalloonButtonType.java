/*
 * Integer codes for balloon buttons, exposed as interface constants.
 */
package de.selmevio.allg.tv.office;

/**
 * The balloon button type.
 */
public interface MsoBalloonButtonType {
	
    /**
     * The button codes count down by one from -1 at OK to -15 at YesToAll, so no code in this set
     * is positive.
     */
    final static int msoBalloonButtonYesToAll = -15;
    final static int msoBalloonButtonOptions = -14;
    final static int msoBalloonButtonTips = -13;
    final static int msoBalloonButtonClose = -12;
    final static int msoBalloonButtonSnooze = -11;
    final static int msoBalloonButtonSearch = -10;
    final static int msoBalloonButtonIgnore = -9;
    final static int msoBalloonButtonAbort = -8;
    final static int msoBalloonButtonRetry = -7;
    final static int msoBalloonButtonNext = -6;
    final static int msoBalloonButtonBack = -5;
    final static int msoBalloonButtonNo = -4;
    final static int msoBalloonButtonYes = -3;
    final static int msoBalloonButtonCancel = -2;
    final static int msoBalloonButtonOK = -1;
    /**
     * Zero is the only code here that is not negative, which sets it apart from the fifteen button
     * codes above.
     */
    final static int msoBalloonButtonNull = 0;

}
