/*
 * Two int codes: 0 for portrait and 1 for landscape orientation.
 */
package de.selmevio.allg.tv.word;

public interface WdOrientation {
  public static final int wdOrientPortrait = 0;
  public static final int wdOrientLandscape = 1;
}
