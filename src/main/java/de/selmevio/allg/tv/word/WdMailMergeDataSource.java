/*
 * Int codes naming where merge information comes from, with -1 for none and 0 to 4 for the sources
 * in order.
 */
package de.selmevio.allg.tv.word;

public interface WdMailMergeDataSource {
  public static final int wdNoMergeInfo = -1;
  public static final int wdMergeInfoFromWord = 0;
  public static final int wdMergeInfoFromAccessDDE = 1;
  public static final int wdMergeInfoFromExcelDDE = 2;
  public static final int wdMergeInfoFromMSQueryDDE = 3;
  public static final int wdMergeInfoFromODBC = 4;
}
