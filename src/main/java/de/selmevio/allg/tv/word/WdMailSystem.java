/*
 * Int codes for mail systems; the combined code 3 equals 1 plus 2, the two single systems.
 */
package de.selmevio.allg.tv.word;

public interface WdMailSystem {
  public static final int wdNoMailSystem = 0;
  public static final int wdMAPI = 1;
  public static final int wdPowerTalk = 2;
  public static final int wdMAPIandPowerTalk = 3;
}
