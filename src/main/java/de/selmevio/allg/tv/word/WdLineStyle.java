/*
 * Twenty-three consecutive int codes, 0 to 22, naming border and line styles, with 0 meaning no
 * line.
 */
package de.selmevio.allg.tv.word;

public interface WdLineStyle {
  public static final int wdLineStyleNone = 0;
  public static final int wdLineStyleSingle = 1;
  public static final int wdLineStyleDot = 2;
  public static final int wdLineStyleDashSmallGap = 3;
  public static final int wdLineStyleDashLargeGap = 4;
  public static final int wdLineStyleDashDot = 5;
  public static final int wdLineStyleDashDotDot = 6;
  public static final int wdLineStyleDouble = 7;
  public static final int wdLineStyleTriple = 8;
  /**
   * Codes 9 to 17 come in groups of three per gap size (small, medium, large), and each group is
   * ordered thin-thick, thick-thin, thin-thick-thin.
   */
  public static final int wdLineStyleThinThickSmallGap = 9;
  public static final int wdLineStyleThickThinSmallGap = 10;
  public static final int wdLineStyleThinThickThinSmallGap = 11;
  public static final int wdLineStyleThinThickMedGap = 12;
  public static final int wdLineStyleThickThinMedGap = 13;
  public static final int wdLineStyleThinThickThinMedGap = 14;
  public static final int wdLineStyleThinThickLargeGap = 15;
  public static final int wdLineStyleThickThinLargeGap = 16;
  public static final int wdLineStyleThinThickThinLargeGap = 17;
  /**
   * Codes from 18 onward are the wavy, dash-dot-stroked and 3D styles that follow the gap groups.
   */
  public static final int wdLineStyleSingleWavy = 18;
  public static final int wdLineStyleDoubleWavy = 19;
  public static final int wdLineStyleDashDotStroked = 20;
  public static final int wdLineStyleEmboss3D = 21;
  public static final int wdLineStyleEngrave3D = 22;
}
