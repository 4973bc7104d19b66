package de.selmevio.service.dmsservice.dms.handler;

import de.selmevio.service.dmsservice.DMSServicePreferences;
import de.selmevio.service.dmsservice.dms.handler.codia.CodiaDMSService;
import de.selmevio.service.dmsservice.dms.handler.codia.CodiaDMSServiceSoap;

import org.apache.log4j.Logger;
import org.jdom.Element;

import unnamed.CodiaJugendXmlConverter;

/**
 * 
 * This is Class for the CodiaSelmeVio connection
 * 
 *
 */
public class CodiaJugendHandler extends WebServiceHandler implements Handler {

    private DMSServicePreferences pr;
    private CodiaJugendXmlConverter xmlconverter;
    private static Logger log;

    private CodiaDMSService service;
    private CodiaDMSServiceSoap stub;

    public CodiaJugendHandler(DMSServicePreferences ip) throws Exception {
	super();
	throw new Error("Unresolved compilation problems: \n\tThe import de.selmevio.service.dmsservice.dms.handler.xmlconverter.CodiaJugendXmlConverter cannot be resolved\n\tCodiaJugendXmlConverter cannot be resolved to a type\n\tCodiaJugendXmlConverter cannot be resolved to a type\n\tCodiaJugendXmlConverter cannot be resolved to a type\n\tCodiaJugendXmlConverter cannot be resolved to a type\n\tCodiaJugendXmlConverter cannot be resolved to a type\n");
    }

    @Override
    public String archivAz(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String archiving(Element xmlJob) throws Exception {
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

    public String addCloudParticipant(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String getFile(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n\tCodiaJugendXmlConverter cannot be resolved to a type\n");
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

    @SuppressWarnings("null")
    public String putFile(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n\tCodiaJugendXmlConverter cannot be resolved to a type\n");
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

    @Override
    public String updateFileInfo(Element xmlJob) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    @Override
    public String getFilesize(Element job) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String getFilePart(Element job) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String putFilePart(Element job) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String convertToPdf(Element job) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

    public String putFileToLza(Element job) throws Exception {
	throw new Error("Unresolved compilation problem: \n");
    }

}
