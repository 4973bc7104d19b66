/*
 * Six consecutive int codes from zero for line spacing: single, one and a half and double first,
 * then at-least, exactly and multiple.
 */
package de.selmevio.allg.tv.word;

public interface WdLineSpacing {
  public static final int wdLineSpaceSingle = 0;
  public static final int wdLineSpace1pt5 = 1;
  public static final int wdLineSpaceDouble = 2;
  public static final int wdLineSpaceAtLeast = 3;
  public static final int wdLineSpaceExactly = 4;
  public static final int wdLineSpaceMultiple = 5;
}
