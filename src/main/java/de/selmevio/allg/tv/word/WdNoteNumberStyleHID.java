/*
 * Further note numbering codes that reuse the values of the same-named entries in
 * WdListNumberStyleHID, for example Kanji as 10 and SimpChinNum2 as 38.
 */
package de.selmevio.allg.tv.word;

public interface WdNoteNumberStyleHID {
  /**
   * Entries are not in value order, as 14 comes before 10, so scan them all rather than assume
   * sorting.
   */
  public static final int wdNoteNumberStyleArabicFullWidth = 14;
  public static final int wdNoteNumberStyleKanji = 10;
  public static final int wdNoteNumberStyleKanjiDigit = 11;
  public static final int wdNoteNumberStyleKanjiTraditional = 16;
  public static final int wdNoteNumberStyleNumberInCircle = 18;
  public static final int wdNoteNumberStyleHanjaRead = 41;
  public static final int wdNoteNumberStyleHanjaReadDigit = 42;
  public static final int wdNoteNumberStyleTradChinNum1 = 33;
  public static final int wdNoteNumberStyleTradChinNum2 = 34;
  public static final int wdNoteNumberStyleSimpChinNum1 = 37;
  public static final int wdNoteNumberStyleSimpChinNum2 = 38;
}
