/*
 * Supplies millimeters as code 2, the gap left in WdMeasurementUnits.
 */
package de.selmevio.allg.tv.word;

public interface WdMeasurementUnitsHID {
  public static final int wdMillimeters = 2;
}
