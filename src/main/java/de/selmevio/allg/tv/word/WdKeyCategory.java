/*
 * Int codes for key categories, with -1 as a nil value below the consecutive range 0 to 7.
 */
package de.selmevio.allg.tv.word;

public interface WdKeyCategory {
  /**
   * Nil is the only negative code and lies outside the range 0 to 7.
   */
  public static final int wdKeyCategoryNil = -1;
  public static final int wdKeyCategoryDisable = 0;
  public static final int wdKeyCategoryCommand = 1;
  public static final int wdKeyCategoryMacro = 2;
  public static final int wdKeyCategoryFont = 3;
  public static final int wdKeyCategoryAutoText = 4;
  public static final int wdKeyCategoryStyle = 5;
  public static final int wdKeyCategorySymbol = 6;
  public static final int wdKeyCategoryPrefix = 7;
}
