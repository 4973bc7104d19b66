/*
 * Further int codes for list numbering styles in East Asian scripts, placed in gaps of
 * WdListNumberStyle's values so the two sets never collide.
 */
package de.selmevio.allg.tv.word;

public interface WdListNumberStyleHID {
  /**
   * Codes 10 to 21 skip 15 and 19, and neither appears in WdListNumberStyle, so those values are
   * unassigned in both sets.
   */
  public static final int wdListNumberStyleKanji = 10;
  public static final int wdListNumberStyleKanjiDigit = 11;
  public static final int wdListNumberStyleAiueoHalfWidth = 12;
  public static final int wdListNumberStyleIrohaHalfWidth = 13;
  public static final int wdListNumberStyleArabicFullWidth = 14;
  public static final int wdListNumberStyleKanjiTraditional = 16;
  public static final int wdListNumberStyleKanjiTraditional2 = 17;
  public static final int wdListNumberStyleNumberInCircle = 18;
  public static final int wdListNumberStyleAiueo = 20;
  public static final int wdListNumberStyleIroha = 21;
  /**
   * The run jumps from 21 to 24 because 22 and 23 are taken by the Arabic-with-leading-zero and
   * bullet styles in WdListNumberStyle.
   */
  public static final int wdListNumberStyleGanada = 24;
  public static final int wdListNumberStyleChosung = 25;
  /**
   * GBNum, Zodiac, TradChinNum and SimpChinNum each form a family of consecutive codes, so member
   * n is the family's first code plus n minus 1; for example SimpChinNum3 is 37 + 2 = 39.
   */
  public static final int wdListNumberStyleGBNum1 = 26;
  public static final int wdListNumberStyleGBNum2 = 27;
  public static final int wdListNumberStyleGBNum3 = 28;
  public static final int wdListNumberStyleGBNum4 = 29;
  public static final int wdListNumberStyleZodiac1 = 30;
  public static final int wdListNumberStyleZodiac2 = 31;
  public static final int wdListNumberStyleZodiac3 = 32;
  public static final int wdListNumberStyleTradChinNum1 = 33;
  public static final int wdListNumberStyleTradChinNum2 = 34;
  public static final int wdListNumberStyleTradChinNum3 = 35;
  public static final int wdListNumberStyleTradChinNum4 = 36;
  public static final int wdListNumberStyleSimpChinNum1 = 37;
  public static final int wdListNumberStyleSimpChinNum2 = 38;
  public static final int wdListNumberStyleSimpChinNum3 = 39;
  public static final int wdListNumberStyleSimpChinNum4 = 40;
  public static final int wdListNumberStyleHanjaRead = 41;
  public static final int wdListNumberStyleHanjaReadDigit = 42;
  public static final int wdListNumberStyleHangul = 43;
  public static final int wdListNumberStyleHanja = 44;
}
