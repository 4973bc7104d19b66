/*
 * Integer codes for balloon errors, with 0 for no error and 1 to 8 for the specific errors.
 */
package de.selmevio.allg.tv.office;

/**
 * The balloon error type.
 */
public interface MsoBalloonErrorType {
	
	/**
	 * Because None is 0, any nonzero code signals that some error was set.
	 */
	final static int msoBalloonErrorNone = 0;
    final static int msoBalloonErrorOther = 1;
    final static int msoBalloonErrorTooBig = 2;
    final static int msoBalloonErrorOutOfMemory = 3;
    final static int msoBalloonErrorBadPictureRef = 4;
    final static int msoBalloonErrorBadReference = 5;
    final static int msoBalloonErrorButtonlessModal = 6;
    final static int msoBalloonErrorButtonModeless = 7;
    final static int msoBalloonErrorBadCharacter = 8;
    
}
