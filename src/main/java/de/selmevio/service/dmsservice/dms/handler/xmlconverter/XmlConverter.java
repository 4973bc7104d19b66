/*
 * Declares one conversion per DMS job kind; each takes the incoming job element and builds a new
 * XML job document from it, and EloXmlConverter implements all of them.
 */
package de.selmevio.service.dmsservice.dms.handler.xmlconverter;

import org.jdom.Document;
import org.jdom.Element;

/**
 * 
 * Interface to convert all DMS XML Dokuments
 *  
 */
public interface XmlConverter {

	public Document CreateArchivingDocument(Element job) throws Exception;

	/**
	 * In EloXmlConverter this can copy the named file into the exchange folder and read keys from
	 * the database, throwing on a rejected path or unparsable id.
	 */
	public Document CreatePutFileDocument(Element job) throws Exception;

	/**
	 * EloXmlConverter returns null here and for CreateGetFilePartDocument.
	 */
	public Document CreatePutFilePartDocument(Element job) throws Exception;

	public Document CreateGetFileDocument(Element job) throws Exception;

	public Document CreateGetFilePartDocument(Element job) throws Exception;

	public Document CreateMoveFileDocument(Element job) throws Exception;

	public Document CreatePutFolderDocument(Element job) throws Exception;

	public Document CreateChangeFolderDocument(Element job) throws Exception;

	public Document CreateGetFolderDocument(Element job) throws Exception;

	public Document CreateDeleteFileDocument(Element job) throws Exception;

	public Document CreateDeleteFolderDocument(Element job) throws Exception;

	public Document CreateMoveFolderDocument(Element job) throws Exception;

	public Document CreateGetStatusDocument(Element job) throws Exception;

	public Document CreateSetStatusDocument(Element job) throws Exception;

}
