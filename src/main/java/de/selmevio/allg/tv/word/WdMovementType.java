/*
 * Two int codes choosing whether a movement moves (0) or extends (1).
 */
package de.selmevio.allg.tv.word;

public interface WdMovementType {
  public static final int wdMove = 0;
  public static final int wdExtend = 1;
}
