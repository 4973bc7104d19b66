/*
 * Connector type codes: -2 for mixed and 1 to 3 for straight, elbow and curve.
 */
package de.selmevio.allg.tv.office;

/**
 * The connector type.
 */
public interface MsoConnectorType {

	final static int msoConnectorTypeMixed = -2;
    final static int msoConnectorStraight = 1;
    final static int msoConnectorElbow = 2;
    final static int msoConnectorCurve = 3;
    
}
