/*
 * Four consecutive int codes from zero naming where a letterhead sits: top, bottom, left or right.
 */
package de.selmevio.allg.tv.word;

public interface WdLetterheadLocation {
  public static final int wdLetterTop = 0;
  public static final int wdLetterBottom = 1;
  public static final int wdLetterLeft = 2;
  public static final int wdLetterRight = 3;
}
