/*
 * Common contract for the document management back ends: every operation receives its request as a
 * JDOM element, answers with a string and reports failure by throwing. VISHandler is one
 * implementation in this package.
 */
package de.selmevio.service.dmsservice.dms.handler;

import org.jdom.Element;

public interface Handler {
    /**
     * Two kinds of document management item, a single file or a folder.
     */
    enum DmsDocumentType {FILE, FOLDER}


   String getFile(Element doc) throws Exception;
    String putFile(Element doc) throws Exception;
    String putFilePart(Element doc) throws Exception;
    String getFilePart(Element doc) throws Exception;
    String moveFile(Element doc) throws Exception;
    String changeFolder(Element doc) throws Exception ;
    String deleteFile(Element doc) throws Exception;
    String archiving(Element doc) throws Exception;
    String getFolder(Element doc) throws Exception;
    String putFolder(Element doc) throws Exception;
    String moveFolder(Element doc) throws Exception;
    String deleteFolder(Element doc) throws Exception;
    String addParticipant(Element doc) throws Exception;
    String addCloudParticipant(Element doc) throws Exception;
    String getStatus(Element doc) throws Exception;
    String setStatus(Element doc) throws Exception;
    String computeXml(Element doc) throws Exception;
    String archivAz(Element doc) throws Exception;
    String updateFileInfo(Element doc) throws Exception;
    String getFilesize(Element doc) throws Exception;
    String convertToPdf(Element doc) throws Exception;
    String putFileToLza(Element doc) throws Exception;
}
