package de.selmevio.service.dmsservice.dms.handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.selmevio.service.dmsservice.DMSServicePreferences;
import de.selmevio.service.dmsservice.dms.handler.pdv.VapiWS;
import de.selmevio.service.dmsservice.dms.handler.pdv.VapiWSService;
import de.selmevio.service.dmsservice.dms.handler.pdv.VapiWSServiceSoap;
import de.selmevio.service.xmlservice.connectors.DBMain;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class VISHandler extends WebServiceHandler implements Handler {
	private DMSServicePreferences pr;
	private static Logger log = Logger.getLogger(VISHandler.class);
	private VapiWSService service;
	private VapiWSServiceSoap stub;
	private DBMain dbmain;
	private VapiWS vapiWS;

	/**
	 * Only stores the preferences. No service or database connection is opened here.
	 */
	public VISHandler(DMSServicePreferences preferences) throws Exception {
		this.pr = preferences;
	}

	private void OpenDatabase() {
		// TODO Auto-generated method stub

	}
	private void CloseDatabase() {
		// TODO Auto-generated method stub

	}

	public String getFile(Element doc) throws Exception {
		{
			// TODO Auto-generated method stub
			return null;
		}

	}

	public String putFile(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;




	}

	public String putFilePart(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String getFilePart(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String achiving(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String changeFolder(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String computeXml(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String archiving(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String deleteFile(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String deleteFolder(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String getFolder(Element doc) throws Exception {
		// TODO Auto-generated method stub
			return null;
	}

	public String getStatus(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String moveFile(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String moveFolder(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String putFolder(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String setStatus(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String addParticipant(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String addCloudParticipant(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String getLageStrasse(Long lageID, Integer dokumentID)
			throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String getLageKataster(Long lageID, Integer dokumentID)
			throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	private String getFolderNames(Integer aktenzeichenID, Integer lageID,
			String geschaeftsID, Long occurrence) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	/**
	 * Returns the text from the last dot on, dot included: "a/b.pdf" gives ".pdf". Without a dot
	 * the whole path comes back unchanged. A dot in a directory name also counts, so "x.d/file"
	 * gives ".d/file". A null path throws NullPointerException.
	 */
	private String getExtension(String path) {
		int pos = path.lastIndexOf('.');
		if (pos > -1)
			return path.substring(pos);
		else
			return path;
	}

	private void CheckFolder(Integer folderType, Integer parentId, String name,
			Long occurrence) throws Exception {
		// TODO Auto-generated method stub

	}

	/**
	 * Takes the digits from a marker (-aktenzeichenid:NNN-) found anywhere in the path, and the
	 * first match wins. For "a/(-aktenzeichenid:42-)/b" it returns "42". Because \d* also matches
	 * no digits, "(-aktenzeichenid:-)" yields an empty string, not an exception.
	 */
	private String getFolderID(String path) throws Exception {
		String s;
		Pattern p = Pattern.compile("\\(\\-aktenzeichenid\\:(\\d*)\\-\\)");
		Matcher m = p.matcher(path);
		if (m.find()) {
			s = m.group(1);
			return s;
		}

		// Reached only when no marker is present, so callers get either an exception or a string,
		// never null.
		throw new Exception("Aktenzeichenid konnte nicht ermittelt werden");

	}

	private void VerschlagwortungDokument(Integer objektID, String archivQuelle,
			Long dokumentID, String occurrence) throws Exception {
		// TODO Auto-generated method stub

	}

	private String getSchlagwort(Integer objektID, String archivQuelle,
			Long dokumentID, String occurrence) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String archivAz(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String updateFileInfo(Element doc) throws Exception {
		return null;
	}

	public String getFilesize(Element doc) throws Exception {
		return null;
	}

	public String convertToPdf(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}

	public String putFileToLza(Element doc) throws Exception {
		// TODO Auto-generated method stub
		return null;
	}
}
