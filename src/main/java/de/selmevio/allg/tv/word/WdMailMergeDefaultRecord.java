/*
 * Two int codes: 1 for the first record and -16 for the last.
 */
package de.selmevio.allg.tv.word;

public interface WdMailMergeDefaultRecord {
  public static final int wdDefaultFirstRecord = 1;
  public static final int wdDefaultLastRecord = -16;
}
