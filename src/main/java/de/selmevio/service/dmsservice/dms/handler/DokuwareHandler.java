package de.selmevio.service.dmsservice.dms.handler;

import de.selmevio.service.dmsservice.DMSServicePreferences;
import de.selmevio.service.dmsservice.dms.handler.Docuware.DocuwareWrapper;
import de.selmevio.service.dmsservice.dms.handler.xmlconverter.DokuwareXmlConverter;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * This Class is responsible for the DocuWare Connection
 * 
 *
 */
@SuppressWarnings("deprecation")
public class DokuwareHandler extends WebServiceHandler implements Handler {

    private DMSServicePreferences pr;
    private DokuwareXmlConverter xmlconverter;
    private static Logger log;

    private DocuwareWrapper wrapper;

    public DokuwareHandler(DMSServicePreferences ip) throws Exception {
	super();
	throw new Error("Unresolved compilation problem: \n\tThe import org.apache.tomcat cannot be resolved\n");
    }

    @Override
    public String archiving(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String archivAz(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String deleteFile(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String deleteFolder(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String addParticipant(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String getFile(Element job) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String getFilePart(Element job) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String getFolder(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String moveFile(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String moveFolder(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String putFile(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String putFilePart(Element job) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String putFolder(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String changeFolder(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String getStatus(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String setStatus(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String computeXml(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    private String computePutFile(Element xmlJob) throws Exception {

	throw new Error("Unresolved compilation problem: \n");

    }

    private String computeDeleteFile(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    private String validateAnswer(String jobname, String doc) throws Exception {

	throw new Error("Unresolved compilation problem: \n");

    }

    private String RemoveAmp(String text) {

	throw new Error("Unresolved compilation problem: \n");

    }

    public String updateFileInfo(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String getFilesize(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String convertToPdf(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String putFileToLza(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    private String getExtension(String filename) {
	throw new Error("Unresolved compilation problem: \n");
    }

    private String getFilename(String filename) {
	throw new Error("Unresolved compilation problem: \n");
    }

    @Override
    public String addCloudParticipant(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

}
