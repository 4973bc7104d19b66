/*
 * Handles the DMS jobs by passing each job element unchanged to a CodiaHandler built from the same
 * preferences and returning its answer. Every public operation therefore behaves like the
 * CodiaHandler method of the same name, including any exception it throws. The only state used at
 * run time is that delegate, which is created once in the constructor and shared by all calls on
 * this instance.
 */
package de.selmevio.service.dmsservice.dms.handler;

import de.selmevio.service.dmsservice.DMSServicePreferences;
import de.selmevio.service.dmsservice.dms.handler.codia.CodiaDMSService;
import de.selmevio.service.dmsservice.dms.handler.codia.CodiaDMSServiceSoap;
import de.selmevio.service.dmsservice.dms.handler.xmlconverter.CodiaXmlConverter;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * 
 * This is Class for the CodiaSelmeVio connection
 * 
 *
 */
public class CodiaJugendHandler extends WebServiceHandler implements Handler {

    /**
     * Stored preferences; the delegate receives the same object in the constructor.
     */
    private DMSServicePreferences pr;
    private CodiaXmlConverter xmlconverter;
    private static Logger log;

    private CodiaDMSService service;
    private CodiaDMSServiceSoap stub;
    /**
     * Delegate that carries out every public operation; it is set once in the constructor and
     * never replaced.
     */
    private CodiaHandler codia;

    /**
     * The CodiaHandler is constructed here, so any exception from its constructor is passed on to
     * the caller and no handler is returned.
     */
    public CodiaJugendHandler(DMSServicePreferences ip) throws Exception {
	super();
	this.pr = ip;
	codia = new CodiaHandler(ip);
    }

    @Override
    public String archivAz(Element xmlJob) throws Exception {
	return codia.archivAz(xmlJob);
    }

    public String archiving(Element xmlJob) throws Exception {
	return codia.archiving(xmlJob);
    }

    public String deleteFile(Element xmlJob) throws Exception {
	return codia.deleteFile(xmlJob);
    }

    public String deleteFolder(Element xmlJob) throws Exception {
	return codia.deleteFolder(xmlJob);
    }

    public String addParticipant(Element xmlJob) throws Exception {
	return codia.addParticipant(xmlJob);
    }

    public String addCloudParticipant(Element xmlJob) throws Exception {
	return codia.addCloudParticipant(xmlJob);
    }

    public String getFile(Element xmlJob) throws Exception {
	return codia.getFile(xmlJob);
    }

    public String getFolder(Element xmlJob) throws Exception {
	return codia.getFolder(xmlJob);
    }

    public String moveFile(Element xmlJob) throws Exception {
	return codia.moveFile(xmlJob);
    }

    public String moveFolder(Element xmlJob) throws Exception {
	return codia.moveFolder(xmlJob);
    }

    @SuppressWarnings("null")
    public String putFile(Element xmlJob) throws Exception {
	return codia.putFile(xmlJob);
    }

    public String putFolder(Element xmlJob) throws Exception {
	return codia.putFolder(xmlJob);
    }

    public String changeFolder(Element xmlJob) throws Exception {
	return codia.changeFolder(xmlJob);
    }

    public String getStatus(Element xmlJob) throws Exception {
	return codia.getStatus(xmlJob);
    }

    public String setStatus(Element xmlJob) throws Exception {
	return codia.setStatus(xmlJob);
    }

    /**
     * Job-specific post-processing is chosen entirely by CodiaHandler; the job element is passed
     * through without checking its name.
     */
    public String computeXml(Element xmlJob) throws Exception {
	return codia.computeXml(xmlJob);
    }

    private String computePutFile(Element xmlJob) throws Exception {
	throw new Exception("Funktion wird nicht verwendet");
    }

    private String computeDeleteFile(Element xmlJob) throws Exception {
	throw new Exception("Funktion wird nicht verwendet");
    }

    private String validateAnswer(String jobname, String doc) throws Exception {
	throw new Exception("Funktion wird nicht verwendet");
    }

    @Override
    public String updateFileInfo(Element xmlJob) throws Exception {
	return codia.updateFileInfo(xmlJob);
    }

    @Override
    public String getFilesize(Element job) throws Exception {
	return codia.getFilesize(job);
    }

    public String getFilePart(Element job) throws Exception {
	return codia.getFilePart(job);
    }

    public String putFilePart(Element job) throws Exception {
	return codia.putFilePart(job);
    }

    public String convertToPdf(Element job) throws Exception {
	return codia.convertToPdf(job);
    }

    public String putFileToLza(Element job) throws Exception {
	return codia.putFileToLza(job);
    }

}
