package de.selmevio.service.xmlservice.connectors.probaugng.tools;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.file.FileInfo;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProBaugHelperNg
{
	private static final Logger log = Logger
			.getLogger(ProBaugHelperNg.class);

	/** Der Holer dr Vorgaenge/Medien */
	private DBMain dbmain = null;

	/** Die Einstellungen */
	private ProBaugPreferencesNg pr = null;

	public String leseGemarkungBezeichnung(String gemarkungId) throws SQLException
	{
		log.debug("start leseGemarkungBezeichnung");
		String ret = "";
		if (gemarkungId.compareTo("") != 0)
		{
			log.debug("Parameter: " + gemarkungId);
			String sqlstr = "SELECT Bezeichnung FROM PBPGemarkung WHERE Id = '"
					+ gemarkungId.replace("'", "''") + "'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Bezeichnung").trim();
			}
			dbmain.releaseStatement(stmt);
		}
		else
		{
			log.debug("Parameter: Null");
		}
		log.debug("end leseGemarkungBezeichnung");
		return ret;
	}

	public String leseStrassenBezeichnung(String strassenId) throws SQLException
	{
		log.debug("start leseGemarkungBezeichnung");
		String ret = "";
		if (strassenId.compareTo("") != 0)
		{
			log.debug("Parameter: " + strassenId);
			String sqlstr = "SELECT Bezeichnung FROM PBPStrasse WHERE Id = '"
					+ strassenId.replace("'", "''") + "'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Bezeichnung").trim();
			}
			dbmain.releaseStatement(stmt);
		}
		else
		{
			log.debug("Parameter: Null");
		}
		log.debug("end leseGemarkungBezeichnung");
		return ret;
	}

	public String leseBearbeitungsartBezeichnung(String kennziffer_id) throws SQLException
	{
		log.debug("start leseBearbeitungsartBezeichnung");
		String ret = "";
		if (kennziffer_id.compareTo("") != 0)
		{
			log.debug("Parameter: " + kennziffer_id);
			String sqlstr = "SELECT Bezeichnung FROM PBPBaulastKennziffern WHERE Id = '"
					+ kennziffer_id.replace("'", "''") + "'";
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);
			if (rs.next())
			{
				log.debug("lesen");
				ret = Helper.getStringValue(rs, "Bezeichnung").trim();
			}
			dbmain.releaseStatement(stmt);
		}
		else
		{
			log.debug("Parameter: Null");
		}
		log.debug("end leseBearbeitungsartBezeichnung");
		return ret;
	}

	public void leseMediaFile(RequestContext requestcontext,
			Element curElement, ProBaugVorgangNg vorgang) throws Exception
	{
		log.debug("start leseMediaFile");
		// Suchparameter
		Element info = getSearchInfoElement(requestcontext);
		// Suche nach MedienId
		String medienId = info.getChild("medienid").getTextTrim();
		String documentId = "";
		String binaryId = "";
		String documentPath = "";
		String medienBezeichnung = "";
		String sqlstr = "SELECT Id,Filename,Folder,DocumentId,BinaryData_id FROM PBSVorgangMedium WHERE ID = '"
				+ medienId.replace("'", "''") + "' AND Vorgang_Key1 = '" + vorgang.getVorgangId() + "'";
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next())
		{
			// Dateinamen holen
			medienBezeichnung = Helper.getStringValue(rs, "Filename");
			// Mediengruppe lesen
			Integer medienOrdner = Helper.getIntValue(rs, "Folder");
			// DocumentId lesen, wenn nicht leer Datei muss aus dem DMS geholt werden
			documentId = Helper.getStringValue(rs, "DocumentId").trim();
			// Evtl. vorhandene Id einer Binären Datendatei
			binaryId = Helper.getStringValue(rs, "BinaryData_id").trim();
			if (binaryId.compareTo("") != 0)
			{
				documentPath = leseMediaFromDB(binaryId, medienBezeichnung);
			}
			else
			{
				if (documentId.compareTo("") == 0)
				{
					documentPath = leseMediaFromFilesystem(vorgang, medienId, medienBezeichnung);
				}
				else
				{
					documentPath = leseMediaFromDMS(vorgang, documentId, medienId, medienBezeichnung);
				}
			}
			leseMediaFromPath(documentPath, curElement, medienId, medienOrdner);
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseMediaFile");
	}

	private String leseMediaFromDB(String binaryId, String medienBezeichnung)
	throws Exception
	{
		log.debug("start leseMediaFromDB");
		String path = "";
		String sqlstr = "SELECT Data";
		sqlstr += " FROM PBSMediumBinaryData";
		sqlstr += " WHERE Id = '" + binaryId + "'";
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);
		if (rs.next())
		{
			path = pr.getDocTempPath() + File.separator + "FromDB";
			File file = new File(path);
			if (!file.isDirectory())
			{
				log.debug("Ordner " + path);
				file.mkdirs();
				log.debug("Nach mkdirs " + path);
			}
			log.debug("Baue Dateiname zusammen");
			path += File.separator + medienBezeichnung;
			log.debug("nach Baue Dateiname zusammen " + path);
			file = new File(path);
			log.debug("erstelle fileoutputstream");
			FileOutputStream fos = new FileOutputStream(file);
			log.debug("erstelle fileoutputstream part 2");

			byte[] buffer = new byte[1];
			log.debug("erstelle fileoutputstream part 3");

			InputStream is = rs.getBinaryStream(1);
			log.debug("erstelle fileoutputstream part 4");
			while (is.read(buffer) > 0)
				fos.write(buffer);
			log.debug("erstelle fileoutputstream part 5");

			fos.close();
			log.debug("erstelle fileoutputstream part 6");
		}
		dbmain.releaseStatement(stmt);
		log.debug("end leseMediaFromDB");

		return path;
	}

	private void leseMediaFromPath(String documentPath, Element curElement, String medienId, Integer medienOrdner)
	{
		documentPath = documentPath.replace('\\', File.separatorChar);
		log.debug("Versuche Zugriff auf : " + documentPath);
		try
		{
			FileUtil fileutil = new FileUtil(documentPath, pr.getSmbDomain(), pr
					.getSmbUser(), pr.getSmbPassword(), pr
					.getLmCompatibility(), pr.getSmbHostname(), pr
					.isIgnoreCifs(), pr.isIgnoreResolveOrder());
			if (fileutil.FileExists())
			{
				log.debug("Datei existiert");
				curElement.addContent(new Element("filename")
				   .setText(fileutil.getFileName()));
				// Mediengrippe bestimmen
				addMediengruppeInDom(medienOrdner, curElement);
				// Weitere Dateiinfos füllen
				FileInfo fi = fileutil.getFileInfo();
				curElement.addContent(new Element("size")
				   .setText(fi.getSize().toString()));
				curElement.addContent(new Element("lastmodified")
				   .setText(Helper.DatumWandeln(fi.getLastModified())));
				curElement.addContent(new Element("medienid")
				   .setText(medienId));
				String s = fileutil.getFileBase64();
				curElement.addContent(new Element("content")
				   .setText(s));
			}
			else
			{
				log.error("Die Datei existiert nicht oder konnte nicht gelesen werden!");
			}
		}
		catch (Exception e)
		{
			log.error("Fehler bei Zugriff auf. Fehlermeldung: "
					+ e.toString());
		}
	}

	private String leseMediaFromFilesystem(ProBaugVorgangNg vorgang, String medienId, String medienBezeichnung)
	{
		String documentPath = "";
		documentPath = pr.getMediaPath() + File.separator
			+ vorgang.getJahr() + File.separator
			+ vorgang.getVorgangId()
			+ File.separator + medienId + File.separator
			+ medienBezeichnung;

		return documentPath;
	}

	private String leseMediaFromDMS(ProBaugVorgangNg vorgang, String documentId, String medienId, String medienBezeichnung)
	throws IOException, Exception
	{
		log.debug("Datei ist mus aus dem DMS geladen werden...");
		String pathname = pr.getDocTempPath() + File.separator + "DmsFiles";

		String anwendung = "";
		String documentPath = "";
		log.debug("Prüfen ob Ordner " + pr.getDocTempPath() + File.separator + "DmsFiles existiert");
		File dirpruef = new File(pr.getDocTempPath() + File.separator + "DmsFiles");
		if (!dirpruef.isDirectory())
		{
			log.debug("Ordner " + pr.getDocTempPath() + File.separator + "DmsFiles anlegen");
			dirpruef.mkdir();
		}
		ProBaugHelper pbh = new ProBaugHelper(null, pr);
		pbh.DeleteOlderFiles(pathname);
		log.debug("Vor TempOrdner anlegen : " + pathname + File.separator + medienId + File.separator);
		String LDMSTempFile = pathname + File.separator + medienId + File.separator;
		FileUtil ftemp = new FileUtil(pr.getDocTempPath() + File.separator + "DmsFiles" + File.separator + "temp.txt", pr
				.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr
				.getLmCompatibility(), pr.getSmbHostname(), pr
				.isIgnoreCifs(), pr.isIgnoreResolveOrder());
		if (ftemp.FileExists())
		{
			log.debug(pr.getDocTempPath() + File.separator + "DmsFiles"
						+ File.separator + "temp.txt : existiert");
		}
		else
		{
			log.debug(pr.getDocTempPath() + File.separator + "DmsFiles"
					+ File.separator + "temp.txt : existiert nicht");
		}
		if (ftemp.checkDir(pathname + File.separator + medienId + File.separator, true, pr.getLmCompatibility()))
		{
			log.debug("TempOrdner wurde angelegt!");
		}
		else
		{
			log.debug("TempOrdner wurde nicht angelegt!");
		}
		log.debug("Nach TempOrdner anlegen");
		// Aufruf LDMSGetFile oder Codia-Dms
		if (pr.getDmsTyp() == 0 || pr.getDmsTyp() == 1)
		{
			if (pr.getDmsTyp() == 0)
			{
				log.debug("LDMSTempFile : " + LDMSTempFile);
				anwendung = pr.getDmsPath() + File.separator
						+ "LDMSGetFile.EXE " + documentId + ";"
						+ LDMSTempFile + ";" + pr.getDmsUser()
						+ ";" + pr.getDmsPwd();
			}
			else
			{
				if (pr.getDmsTyp() == 1)
				{
					anwendung = pr.getDmsPath() + File.separator
							+ "CodiaGetFile.EXE " + pr.getDmsPath() + File.separator + "codiaarchiv.exe;"
							+ documentId + ";" + pathname + File.separator + medienId + ";"
							+ pr.getDmsUser() + ";" + pr.getDmsPwd() + ";" + pr.getDmsTrennzeichen();
				}
			}
			log.debug("EXE aufrufen " + anwendung);
			// EXE aufrufen
			String retval = "";
			int exitVal = -1;
			try
			{
				Runtime rt = Runtime.getRuntime();
		        log.debug(ManagementFactory.getOperatingSystemMXBean().getName());
		        Process proc = rt.exec("cmd.exe /c start " + anwendung);
		        InputStream stderr = proc.getErrorStream();
		        InputStreamReader isr = new InputStreamReader(stderr);
		        BufferedReader br = new BufferedReader(isr);
		        String line = null;
		        exitVal = proc.waitFor();
		        if (exitVal > 0)
		        {
			        while ((line = br.readLine()) != null)
		                retval += line;
		        }
		        log.debug("Process exitValue: " + exitVal);
			}
			catch (Exception e)
			{
				throw e;
			}
			log.debug("retval : " + retval);
			if (pr.getDmsTyp() == 0)
			{
				documentPath = leseMediaFromDMSTypLDLMS(exitVal, LDMSTempFile);
			}
			else
			{
				if (pr.getDmsTyp() == 1)
				{
					documentPath = leseMediaFromDMSTypCodia(exitVal, pathname, medienId);
				}
			}
		}
		else
		{
			// Abruf per Webservice
			documentPath = leseMediaFromDMSTypWebservice(documentId, medienBezeichnung, medienId, pathname, ftemp);
		}
		return documentPath;
	}

	private String leseMediaFromDMSTypLDLMS(int exitVal, String LDMSTempFile) throws Exception
	{
		String filename = "";
		if (exitVal == -1)
		{
			log.debug("Fehler beim Aufruf von LDMSGetFile");
		}
		else
		{
			log.debug("Warten auf Datei: " + LDMSTempFile + ".end");
			// Warten auf *.end
			int mCount = 0;
			while (!(new FileUtil(LDMSTempFile + ".end", pr
					.getSmbDomain(), pr.getSmbUser(), pr
					.getSmbPassword(), pr.getLmCompatibility(), pr
					.getSmbHostname(), pr.isIgnoreCifs(), pr
					.isIgnoreResolveOrder()).FileExists())
					&& (mCount < 10))
			{
				Thread.sleep(1000);
				mCount++;
			}
			FileUtil arbeitskopie = new FileUtil(LDMSTempFile + ".fle", pr
					.getSmbDomain(), pr.getSmbUser(), pr
					.getSmbPassword(), pr.getLmCompatibility(), pr
					.getSmbHostname(), pr.isIgnoreCifs(), pr
					.isIgnoreResolveOrder());
			if (!arbeitskopie.FileExists())
			{
				throw new Exception("Datei konnte nicht aus dem DMS abgerufen werden. arbeitskopie.FileExists()");
			}
			// Datei lesen um Dateinamen zu erhalten
			List<String> lines = arbeitskopie.lines();
			if (lines.size() >= 1)
				filename = lines.get(0);
			if (filename.trim().compareTo("") == 0)
			{
				throw new Exception("Datei konnte nicht aus dem DMS abgerufen werden. Dateiname leer");
			}
			log.debug("Filename = " + filename.trim());
			// Warten auf Datei
			mCount = 0;
			while (!(new FileUtil(filename.replace('\\', File.separatorChar), pr
					.getSmbDomain(), pr.getSmbUser(), pr
					.getSmbPassword(), pr.getLmCompatibility(), pr
					.getSmbHostname(), pr.isIgnoreCifs(), pr
					.isIgnoreResolveOrder()).FileExists())
					&& (mCount < 10))
			{
				Thread.sleep(1000);
				mCount++;
			}
		}
		return filename;
	}

	private String leseMediaFromDMSTypCodia(int exitVal, String pathname, String guid)
	throws Exception
	{
		String filename = "";
		if (exitVal == -1)
		{
			log.debug("Fehler beim Aufruf von CodiaGetFile");
		}
		else
		{
			log.debug("Warten auf Datei: " + pathname + File.separator + guid + File.separator + "arbeitskopie.asc");
			// Warten auf Datei
			int mCount = 0;
			while (!(new FileUtil(pathname + File.separator + guid + File.separator + "arbeitskopie.asc", pr
					.getSmbDomain(), pr.getSmbUser(), pr
					.getSmbPassword(), pr.getLmCompatibility(), pr
					.getSmbHostname(), pr.isIgnoreCifs(), pr
					.isIgnoreResolveOrder()).FileExists())
					&& (mCount < 10))
			{
				Thread.sleep(1000);
				mCount++;
			}
			FileUtil arbeitskopie = new FileUtil(pathname + File.separator + guid + File.separator + "arbeitskopie.asc", pr
					.getSmbDomain(), pr.getSmbUser(), pr
					.getSmbPassword(), pr.getLmCompatibility(), pr
					.getSmbHostname(), pr.isIgnoreCifs(), pr
					.isIgnoreResolveOrder());
			if (!arbeitskopie.FileExists())
			{
				throw new Exception("Datei konnte nicht aus dem DMS abgerufen werden. arbeitskopie.FileExists()");
			}
			// Datei lesen um Dateinamen zu erhalten
			List<String> lines = arbeitskopie.lines();
			if (lines.size() >= 1)
				filename = lines.get(0);
			if (filename.trim().compareTo("") == 0)
			{
				throw new Exception("Datei konnte nicht aus dem DMS abgerufen werden. Dateiname leer");
			}
			log.debug("Filename = " + filename.trim());
			// Warten auf Datei
			mCount = 0;
			while (!(new FileUtil(filename.replace('\\', File.separatorChar), pr
					.getSmbDomain(), pr.getSmbUser(), pr
					.getSmbPassword(), pr.getLmCompatibility(), pr
					.getSmbHostname(), pr.isIgnoreCifs(), pr
					.isIgnoreResolveOrder()).FileExists())
					&& (mCount < 10))
			{
				Thread.sleep(1000);
				mCount++;
			}
			log.debug("Vor löschen von arbeitskopie.asc");
			arbeitskopie.delete();
			log.debug("Nach löschen von arbeitskopie.asc");
		}
		return filename;
	}
}
