/*
 * View type codes passed to View.setType; they run from 1 to 8, and wdPrintView, for example, is
 * 3.
 */
package de.selmevio.allg.tv.word;

/**
 * The view types of a window or pane.
 */
public interface WdViewType {
  public static final int wdNormalView = 1;
  public static final int wdOutlineView = 2;
  public static final int wdPrintView = 3;
  public static final int wdPrintPreview = 4;
  public static final int wdMasterView = 5;
  public static final int wdWebView = 6;
  public static final int wdReadingView = 7;
  public static final int wdConflictView = 8;
}
