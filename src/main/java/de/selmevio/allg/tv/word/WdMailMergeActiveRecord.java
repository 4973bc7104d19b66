/*
 * Negative int codes picking the next, previous, first or last record, with -1 meaning no active
 * record.
 */
package de.selmevio.allg.tv.word;

public interface WdMailMergeActiveRecord {
    public static final int wdNoActiveRecord = -1;
    public static final int wdNextRecord = -2;
    public static final int wdPreviousRecord = -3;
    public static final int wdFirstRecord = -4;
    public static final int wdLastRecord = -5;
}
