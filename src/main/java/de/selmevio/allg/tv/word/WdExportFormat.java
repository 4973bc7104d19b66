package de.selmevio.allg.tv.word;

/**
 * The fixed formats a document can be exported to.
 */
public interface WdExportFormat {
  public static final int wdExportFormatPDF = 17;
  public static final int wdExportFormatXPS = 18;
}
