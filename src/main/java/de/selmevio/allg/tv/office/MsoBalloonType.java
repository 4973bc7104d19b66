/*
 * Three balloon type codes, 0, 1 and 2, as interface constants.
 */
package de.selmevio.allg.tv.office;

/**
 * The balloon type.
 */
public interface MsoBalloonType {
	
	final static int msoBalloonTypeButtons = 0;
    final static int msoBalloonTypeBullets = 1;
    final static int msoBalloonTypeNumbers = 2;
    
}
