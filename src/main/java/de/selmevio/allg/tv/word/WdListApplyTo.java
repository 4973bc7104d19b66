/*
 * Three consecutive int codes from zero choosing how much of a list a change reaches.
 */
package de.selmevio.allg.tv.word;

public interface WdListApplyTo {
  public static final int wdListApplyToWholeList = 0;
  public static final int wdListApplyToThisPointForward = 1;
  public static final int wdListApplyToSelection = 2;
}
