/*
 * File type codes numbered 1 to 8 as plain sequence numbers, not bit flags, so each code names
 * exactly one category and never a combination.
 */
package de.selmevio.allg.tv.office;

/**
 * The file type.
 */
public interface MsoFileType {

    final static int msoFileTypeAllFiles = 1;
    final static int msoFileTypeOfficeFiles = 2;
    final static int msoFileTypeWordDocuments = 3;
    final static int msoFileTypeExcelWorkbooks = 4;
    final static int msoFileTypePowerPointPresentations = 5;
    final static int msoFileTypeBinders = 6;
    final static int msoFileTypeDatabases = 7;
    final static int msoFileTypeTemplates = 8;
    
}
