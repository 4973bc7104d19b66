/*
 * Six consecutive int codes from zero describing which merge parts, main document, data source or
 * header, a document has.
 */
package de.selmevio.allg.tv.word;

public interface WdMailMergeState {
  public static final int wdNormalDocument = 0;
  public static final int wdMainDocumentOnly = 1;
  public static final int wdMainAndDataSource = 2;
  public static final int wdMainAndHeader = 3;
  public static final int wdMainAndSourceAndHeader = 4;
  public static final int wdDataSource = 5;
}
