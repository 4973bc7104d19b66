/*
 * OLE usage codes where Both, 3, equals Server | Client, 1 | 2, and Neither is 0.
 */
package de.selmevio.allg.tv.office;

/**
 * The control OLE usage.
 */
public interface MsoControlOLEUsage {
	
    final static int msoControlOLEUsageNeither = 0;
    final static int msoControlOLEUsageServer = 1;
    final static int msoControlOLEUsageClient = 2;
    final static int msoControlOLEUsageBoth = 3;
    
}
