package de.selmevio.allg.tv.word;

/**
 * How GoTo counts: absolute counts from the start, like first; relative counts like next.
 */
public interface WdGoToDirection {
  public static final int wdGoToFirst = 1;
  public static final int wdGoToLast = -1;
  public static final int wdGoToNext = 2;
  public static final int wdGoToRelative = 2;
  public static final int wdGoToPrevious = 3;
  public static final int wdGoToAbsolute = 1;
}
