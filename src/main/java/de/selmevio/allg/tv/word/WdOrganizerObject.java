/*
 * Four consecutive int codes from zero naming kinds of items: styles, auto text, command bars and
 * project items.
 */
package de.selmevio.allg.tv.word;

public interface WdOrganizerObject {
  public static final int wdOrganizerObjectStyles = 0;
  public static final int wdOrganizerObjectAutoText = 1;
  public static final int wdOrganizerObjectCommandBars = 2;
  public static final int wdOrganizerObjectProjectItems = 3;
}
