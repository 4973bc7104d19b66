/*
 * Int codes for line widths where each value is the width in points times eight; for example
 * wdLineWidth150pt, 1.5 pt, is 1.5 × 8 = 12.
 */
package de.selmevio.allg.tv.word;

public interface WdLineWidth {
  public static final int wdLineWidth025pt = 2;
  public static final int wdLineWidth050pt = 4;
  public static final int wdLineWidth075pt = 6;
  public static final int wdLineWidth100pt = 8;
  public static final int wdLineWidth150pt = 12;
  public static final int wdLineWidth225pt = 18;
  public static final int wdLineWidth300pt = 24;
  public static final int wdLineWidth450pt = 36;
  public static final int wdLineWidth600pt = 48;
}
