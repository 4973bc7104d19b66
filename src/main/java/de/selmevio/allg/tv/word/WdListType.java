/*
 * Six consecutive int codes from zero classifying a list, from no numbering through bullets,
 * simple, outline and mixed numbering.
 */
package de.selmevio.allg.tv.word;

public interface WdListType {
  public static final int wdListNoNumbering = 0;
  public static final int wdListListNumOnly = 1;
  public static final int wdListBullet = 2;
  public static final int wdListSimpleNumbering = 3;
  public static final int wdListOutlineNumbering = 4;
  public static final int wdListMixedNumbering = 5;
}
