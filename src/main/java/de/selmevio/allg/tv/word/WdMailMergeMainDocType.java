/*
 * Int codes for merge main document types; -1 marks a non-merge document.
 */
package de.selmevio.allg.tv.word;

public interface WdMailMergeMainDocType {
  public static final int wdNotAMergeDocument = -1;
  public static final int wdFormLetters = 0;
  public static final int wdMailingLabels = 1;
  public static final int wdEnvelopes = 2;
  public static final int wdCatalog = 3;
}
