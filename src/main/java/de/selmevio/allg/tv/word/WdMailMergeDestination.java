/*
 * Four consecutive int codes from zero naming where merged output is sent.
 */
package de.selmevio.allg.tv.word;

public interface WdMailMergeDestination {
  public static final int wdSendToNewDocument = 0;
  public static final int wdSendToPrinter = 1;
  public static final int wdSendToEmail = 2;
  public static final int wdSendToFax = 3;
}
