/*
 * Three consecutive int codes from zero for left, center and right list-level alignment.
 */
package de.selmevio.allg.tv.word;

public interface WdListLevelAlignment {
  public static final int wdListLevelAlignLeft = 0;
  public static final int wdListLevelAlignCenter = 1;
  public static final int wdListLevelAlignRight = 2;
}
