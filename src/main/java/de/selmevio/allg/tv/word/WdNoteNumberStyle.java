/*
 * Int codes for note numbering styles; 0 to 4 match the same-named list numbering styles in
 * WdListNumberStyle, and 9 is the symbol style.
 */
package de.selmevio.allg.tv.word;

public interface WdNoteNumberStyle {
  public static final int wdNoteNumberStyleArabic = 0;
  public static final int wdNoteNumberStyleUppercaseRoman = 1;
  public static final int wdNoteNumberStyleLowercaseRoman = 2;
  public static final int wdNoteNumberStyleUppercaseLetter = 3;
  public static final int wdNoteNumberStyleLowercaseLetter = 4;
  public static final int wdNoteNumberStyleSymbol = 9;
}
