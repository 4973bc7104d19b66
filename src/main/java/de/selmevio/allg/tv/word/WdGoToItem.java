/*
 * Codes for the what argument of Selection.m_goTo, which passes them to GoTo as a Variant; for
 * example, wdGoToPage (1) together with a count moves to a page.
 */
package de.selmevio.allg.tv.word;

/**
 * The kinds of item that GoTo moves to.
 */
public interface WdGoToItem {
  /**
   * The codes start below zero: bookmark is -1 and section is 0, and the rest run from 1 to 15.
   */
  public static final int wdGoToBookmark = -1;
  public static final int wdGoToSection = 0;
  public static final int wdGoToPage = 1;
  public static final int wdGoToTable = 2;
  public static final int wdGoToLine = 3;
  public static final int wdGoToFootnote = 4;
  public static final int wdGoToEndnote = 5;
  public static final int wdGoToComment = 6;
  public static final int wdGoToField = 7;
  public static final int wdGoToGraphic = 8;
  public static final int wdGoToObject = 9;
  public static final int wdGoToEquation = 10;
  public static final int wdGoToHeading = 11;
  public static final int wdGoToPercent = 12;
  public static final int wdGoToSpellingError = 13;
  public static final int wdGoToGrammaticalError = 14;
  public static final int wdGoToProofreadingError = 15;
}
