/*
 * Three int codes for list galleries, numbered from one, not zero.
 */
package de.selmevio.allg.tv.word;

public interface WdListGalleryType {
  public static final int wdBulletGallery = 1;
  public static final int wdNumberGallery = 2;
  public static final int wdOutlineNumberGallery = 3;
}
