/*
 * Three consecutive int codes, starting at zero, naming the justification modes.
 */
package de.selmevio.allg.tv.word;

public interface WdJustificationMode {
  public static final int wdJustificationModeExpand = 0;
  public static final int wdJustificationModeCompress = 1;
  public static final int wdJustificationModeCompressKana = 2;
}
