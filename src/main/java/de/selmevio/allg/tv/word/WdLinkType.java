/*
 * Eight consecutive int codes from zero naming kinds of linked content, from OLE, picture and text
 * links to include, import and two DDE variants.
 */
package de.selmevio.allg.tv.word;

public interface WdLinkType {
  public static final int wdLinkTypeOLE = 0;
  public static final int wdLinkTypePicture = 1;
  public static final int wdLinkTypeText = 2;
  public static final int wdLinkTypeReference = 3;
  public static final int wdLinkTypeInclude = 4;
  public static final int wdLinkTypeImport = 5;
  public static final int wdLinkTypeDDE = 6;
  public static final int wdLinkTypeDDEAuto = 7;
}
