/*
 * Three consecutive int codes from zero naming letter layout styles.
 */
package de.selmevio.allg.tv.word;

public interface WdLetterStyle {
  public static final int wdFullBlock = 0;
  public static final int wdModifiedBlock = 1;
  public static final int wdSemiBlock = 2;
}
