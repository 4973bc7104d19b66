/*
 * Three consecutive int codes from zero: link, embed and control.
 */
package de.selmevio.allg.tv.word;

public interface WdOLEType {
  public static final int wdOLELink = 0;
  public static final int wdOLEEmbed = 1;
  public static final int wdOLEControl = 2;
}
