/*
 * Two connector codes, 1 and 2; no constant here has the value 0.
 */
package de.selmevio.allg.tv.office;

/**
 * The connector.
 */
public interface MsoConnector {
	
    final static int msoConnectorAnd = 1;
    final static int msoConnectorOr = 2;
    
}
