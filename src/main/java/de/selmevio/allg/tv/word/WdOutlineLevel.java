package de.selmevio.allg.tv.word;

// outline level
public interface WdOutlineLevel {
  /**
   * Levels start at 1, so zero, the int default, matches no constant.
   */
  public static final int wdOutlineLevel1 = 1; // outline level 1
  public static final int wdOutlineLevel2 = 2; // outline level 2
  public static final int wdOutlineLevel3 = 3; // outline level 3
  public static final int wdOutlineLevel4 = 4; // outline level 4
  public static final int wdOutlineLevel5 = 5; // outline level 5
  public static final int wdOutlineLevel6 = 6; // outline level 6
  public static final int wdOutlineLevel7 = 7; // outline level 7
  public static final int wdOutlineLevel8 = 8; // outline level 8
  public static final int wdOutlineLevel9 = 9; // outline level 9
  /**
   * Body text is 10, one past level 9, so value <= 9 tests for a numbered outline level.
   */
  public static final int wdOutlineLevelBodyText = 10; // body text level
}
