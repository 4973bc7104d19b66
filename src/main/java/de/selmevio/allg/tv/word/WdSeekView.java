package de.selmevio.allg.tv.word;

/**
 * The document parts a view can show: the main document, headers, footers and notes.
 */
public interface WdSeekView {
  public static final int wdSeekMainDocument = 0;
  public static final int wdSeekPrimaryHeader = 1;
  public static final int wdSeekFirstPageHeader = 2;
  public static final int wdSeekEvenPagesHeader = 3;
  public static final int wdSeekPrimaryFooter = 4;
  public static final int wdSeekFirstPageFooter = 5;
  public static final int wdSeekEvenPagesFooter = 6;
  public static final int wdSeekFootnotes = 7;
  public static final int wdSeekEndnotes = 8;
  public static final int wdSeekCurrentPageHeader = 9;
  public static final int wdSeekCurrentPageFooter = 10;
}
