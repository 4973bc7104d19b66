/*
 * Icon type codes 0, 2 and 3; no constant has the value 1.
 */
package de.selmevio.allg.tv.office;

/**
 * The icon type.
 */
public interface MsoIconType {

    final static int msoIconNone = 0;
    final static int msoIconAlert = 2;
    final static int msoIconTip = 3;
    
}
