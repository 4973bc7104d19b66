/*
 * Two int codes: 0 for inline placement and 1 for floating over text.
 */
package de.selmevio.allg.tv.word;

public interface WdOLEPlacement {
  public static final int wdInLine = 0;
  public static final int wdFloatOverText = 1;
}
