/*
 * Three int codes from one; 3 stands for both kinds together, being 1 plus 2.
 */
package de.selmevio.allg.tv.word;

public interface WdNumberType {
  public static final int wdNumberParagraph = 1;
  public static final int wdNumberListNum = 2;
  public static final int wdNumberAllNumbers = 3;
}
