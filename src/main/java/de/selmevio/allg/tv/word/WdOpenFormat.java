/*
 * Six consecutive int codes from zero choosing a file format when opening, with 0 for automatic
 * detection.
 */
package de.selmevio.allg.tv.word;

public interface WdOpenFormat {
  public static final int wdOpenFormatAuto = 0;
  public static final int wdOpenFormatDocument = 1;
  public static final int wdOpenFormatTemplate = 2;
  public static final int wdOpenFormatRTF = 3;
  public static final int wdOpenFormatText = 4;
  public static final int wdOpenFormatUnicodeText = 5;
}
