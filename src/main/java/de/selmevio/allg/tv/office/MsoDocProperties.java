/*
 * Document property type codes numbered 1 to 5, one for each kind of value a property can hold.
 */
package de.selmevio.allg.tv.office;

/**
 * The document property.
 */
public interface MsoDocProperties {
	
    final static int msoPropertyTypeNumber = 1;
    final static int msoPropertyTypeBoolean = 2;
    final static int msoPropertyTypeDate = 3;
    final static int msoPropertyTypeString = 4;
    final static int msoPropertyTypeFloat = 5;
    
}
