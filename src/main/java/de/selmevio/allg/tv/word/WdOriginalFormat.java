/*
 * Three consecutive int codes from zero choosing a format, the last meaning ask the user.
 */
package de.selmevio.allg.tv.word;

public interface WdOriginalFormat {
  public static final int wdWordDocument = 0;
  public static final int wdOriginalDocumentFormat = 1;
  public static final int wdPromptUser = 2;
}
