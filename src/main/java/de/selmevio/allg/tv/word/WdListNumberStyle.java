/*
 * Non-contiguous int codes for list numbering styles, with 255 meaning none; they cannot be used
 * as a dense index.
 */
package de.selmevio.allg.tv.word;

public interface WdListNumberStyle {
  public static final int wdListNumberStyleArabic = 0;
  public static final int wdListNumberStyleUppercaseRoman = 1;
  public static final int wdListNumberStyleLowercaseRoman = 2;
  public static final int wdListNumberStyleUppercaseLetter = 3;
  public static final int wdListNumberStyleLowercaseLetter = 4;
  public static final int wdListNumberStyleOrdinal = 5;
  public static final int wdListNumberStyleCardinalText = 6;
  public static final int wdListNumberStyleOrdinalText = 7;
  /**
   * WdListNumberStyleHID fills most of the gaps, within 10 to 21 and 24 to 44, without sharing any
   * value with this set.
   */
  public static final int wdListNumberStyleArabicLZ = 22;
  public static final int wdListNumberStyleBullet = 23;
  public static final int wdListNumberStyleLegal = 253;
  public static final int wdListNumberStyleLegalLZ = 254;
  public static final int wdListNumberStyleNone = 255;
}
