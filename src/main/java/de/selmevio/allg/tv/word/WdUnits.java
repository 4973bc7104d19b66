/*
 * Unit codes for the unit argument of Selection.homeKey and Selection.moveRight, passed wrapped in
 * a Variant; for example, moveRight with wdCharacter (1) and a count of 3 moves three characters.
 */
package de.selmevio.allg.tv.word;

/**
 * The units by which a selection or range is moved or extended.
 */
public interface WdUnits {
  /**
   * The codes run from 1 to 16 with no gaps; none of them is 0.
   */
  public static final int wdCharacter = 1;
  public static final int wdWord = 2;
  public static final int wdSentence = 3;
  public static final int wdParagraph = 4;
  public static final int wdLine = 5;
  public static final int wdStory = 6;
  public static final int wdScreen = 7;
  public static final int wdSection = 8;
  public static final int wdColumn = 9;
  public static final int wdRow = 10;
  public static final int wdWindow = 11;
  public static final int wdCell = 12;
  public static final int wdCharacterFormatting = 13;
  public static final int wdParagraphFormatting = 14;
  public static final int wdTable = 15;
  public static final int wdItem = 16;
}
