package de.selmevio.allg.tv.word;

// Multiple word conversion options
// The following constants determine the mode when multiple word conversion occurs
public interface WdMultipleWordConversionsMode {
  /**
   * Zero, the int default, converts Hangul to Hanja; 1 is the reverse.
   */
  public static final int wdHangulToHanja = 0;
  public static final int wdHanjaToHangul = 1;
}
