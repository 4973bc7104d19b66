package de.selmevio.service.dmsservice.dms.handler.codia;

/**
 * Result of getDocumentInfo; no member of it is read.
 */
public class DocumentInfo implements java.io.Serializable {

    public DocumentInfo() {
    }
}
