/*
 * Int codes for measurement units; value 2 is absent here and defined in WdMeasurementUnitsHID.
 */
package de.selmevio.allg.tv.word;

public interface WdMeasurementUnits {
  public static final int wdInches = 0;
  public static final int wdCentimeters = 1;
  public static final int wdPoints = 3;
  public static final int wdPicas = 4;
}
