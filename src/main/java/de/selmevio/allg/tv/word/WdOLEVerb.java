/*
 * Int codes for OLE verbs: 0 is the primary verb and the rest count down from -1 to -6.
 */
package de.selmevio.allg.tv.word;

public interface WdOLEVerb {
  public static final int wdOLEVerbPrimary = 0;
  public static final int wdOLEVerbShow = -1;
  public static final int wdOLEVerbOpen = -2;
  public static final int wdOLEVerbHide = -3;
  public static final int wdOLEVerbUIActivate = -4;
  public static final int wdOLEVerbInPlaceActivate = -5;
  public static final int wdOLEVerbDiscardUndoState = -6;
}
