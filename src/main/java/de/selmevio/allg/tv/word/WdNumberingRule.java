/*
 * Three consecutive int codes from zero choosing when numbering restarts.
 */
package de.selmevio.allg.tv.word;

public interface WdNumberingRule {
  public static final int wdRestartContinuous = 0;
  public static final int wdRestartSection = 1;
  public static final int wdRestartPage = 2;
}
