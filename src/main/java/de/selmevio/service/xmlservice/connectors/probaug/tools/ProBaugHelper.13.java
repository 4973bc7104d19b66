package de.selmevio.service.xmlservice.connectors.probaug.tools;
import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.RandomGUID;
import de.selmevio.allg.util.StringUtil;
import de.selmevio.allg.util.file.FileInfo;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSService;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import sun.misc.BASE64Decoder;

public class ProBaugHelper {
	private static final Logger log = Logger.getLogger(ProBaugHelper.class);

	private DBMain dbmain = null;

	private ProBaugPreferences pr = null;

	private static boolean verweistAufUebergeordnetenOrdner(String name) {
		for (String teil : name.split("[\\\\/]")) {
			if (teil.trim().equals("..")) {
				return true;
			}
		}
		return false;
	}


	public void leseMediaFile(RequestContext requestcontext, Element curElement)
			throws Exception {

		log.debug("start leseMediaFile");
		// Vorgang ermitteln
		ProBaugVorgang vorgang = new ProBaugVorgang(requestcontext, this.dbmain, pr);
		// Medienid, Fileid ermitteln
		Element info = this.getSearchInfoElement(requestcontext);
		Long medienid = Long.parseLong(info.getChild("medienid").getTextTrim());
		Long fileid = Long.parseLong(info.getChild("fileid").getTextTrim());

		Boolean isFromDMS = false;
		
		String guid = (new RandomGUID()).toString();
		String sqlstr = new StringBuilder()
				.append("SELECT A.FELD1, A.FELD2, A.FELD3, A.FELD4, A.FELD5, A.FELD6, B.FELD6, B.FELD5, A.FELD8, A.FELD21 ")
				.append("FROM MEDAZFILE A, MEDAZ B ")
				.append("WHERE A.FELD1 = ")
				.append(vorgang.getJahr().toString()).append(" ")
				.append(
						"  AND A.FELD2 = '"
								+ Helper.StringMitApostroph(vorgang.getOg())
								+ "' ")
				.append("  AND A.FELD3 = ").append(vorgang.getAz().toString())
				.append("  AND A.FELD4 = ").append(medienid.toString()).append(
						"  AND A.FELD5 = ").append(fileid.toString())
				.append(
						"  AND B.FELD1 = A.FELD1 AND B.FELD2 = A.FELD2 AND B.FELD3 = A.FELD3 AND B.FELD4 = A.FELD4 ")
				.toString();
		
		log.debug(sqlstr);
		
		String filename = "";
		String suffix = "";
		
		Statement stmt = this.dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if (rs.next()) {
			// Dateiname und Ablageort ermitteln
			
			if (Helper.getStringValue(rs, 10).trim().compareTo("")==0) { // Normale Datei
			
				log.debug("Datei ist eine normale Datei und wird aus dem Mediencenter geladen...");
				if (Helper.getLongValue(rs, 8) == -1) {
					if (Helper.getLongValue(rs, 9) == 1) { // Brief/Dokument
						// Datei liegt im Bereich Dokumentenarchiv
						filename = new StringBuilder().append(pr.getDokumentPath()).append(Helper.getStringValue(rs,6)).toString();
						
						suffix = ".doc";
						
					
						if (filename.lastIndexOf(".")!= -1) {
							if (filename.substring(filename.lastIndexOf(".")).toLowerCase().compareTo(".pdf")==0) {
								suffix = "";
							}
						}

					} else {
						// Datei liegt im Bereich Externe Dateien
						filename = new StringBuilder().append(
								CreateMediaPath(vorgang, Helper.getIntValue(rs,
										8), Helper.getIntValue(rs, 4),
										false, false)).append(Helper.getStringValue(rs,6)).toString();
					}
				} else {
					//Datei liegt im Bereich Medienbibliothek
					filename = new StringBuilder().append(
							CreateMediaPath(vorgang, Helper.getIntValue(rs, 8),
									Helper.getIntValue(rs, 4), false,
									false)).append(Helper.getStringValue(rs,6))
							.toString();
				}
			}
			else {	// Datei aus dem DMS
				
				log.debug("Datei ist mus aus dem DMS geladen werden...");
				String pathname = pr.getDocTempPath() + File.separator + "DmsFiles";
				
				String anwendung = "";
				
				// Prüfe ob Ordner Temp\DmsFiles existiert und lege ihn ggf. an
				log.debug(new StringBuilder().append("Prüfen ob Ordner ").append(pr.getDocTempPath()).append(File.separator).append("DmsFiles").append(" existiert").toString());
				File dirpruef = new File(pr.getDocTempPath() + File.separator + "DmsFiles");
				if ( !dirpruef.isDirectory()) {
					log.debug(new StringBuilder().append("Ordner ").append(pr.getDocTempPath()).append(File.separator).append("DmsFiles").append(" anlegen").toString());
					dirpruef.mkdir();
				}
				
				ProBaugHelper pbh = new ProBaugHelper(null, pr);
				pbh.DeleteOlderFiles(pathname);
				
				log.debug(new StringBuilder().append("Vor TempOrdner anlegen : ").append(pathname).append(File.separator).append(guid).append(File.separator).toString());
				
				String LDMSTempFile = pathname + File.separator + guid + File.separator;
				//			Prüfe, ob Ergebnisausgabeordner existiert (UNC-Pfad)
				FileUtil ftemp = new FileUtil(pr.getDocTempPath()+File.separator+"DmsFiles"+File.separator+"temp.txt",pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
				if(ftemp.FileExists())
					log.debug(new StringBuilder().append(pr.getDocTempPath()).append(File.separator).append("DmsFiles").append(File.separator).append("temp.txt : existiert").toString());
				else
					log.debug(new StringBuilder().append(pr.getDocTempPath()).append(File.separator).append("DmsFiles").append(File.separator).append("temp.txt : existiert nicht").toString());
				
				if (ftemp.checkDir(pathname + File.separator + guid + File.separator, true, pr.getLmCompatibility()))
					log.debug("TempOrdner wurde angelegt!");
				else
					log.debug("TempOrdner wurde nicht angelegt!");
					
				log.debug("Nach TempOrdner anlegen");

				if (pr.getDmsTyp()==0 || pr.getDmsTyp()==1 ) {
						
					if(pr.getDmsTyp() == 0) { // Launch LDMSGetFile
		
						log.debug(new StringBuilder().append("LDMSTempFile : ").append(LDMSTempFile).toString());
						anwendung = new StringBuilder().append(pr.getDmsPath())
										.append(File.separator)
										.append("LDMSGetFile.EXE ")
										.append(Helper.getStringValue(rs,10).trim()) //Doc number
										.append(";").append(LDMSTempFile).append(";").append(pr.getDmsUser())
										.append(";")
										.append(pr.getDmsPwd()).toString();
					} else if(pr.getDmsTyp() == 1) { // Launch CodiaGetFile
						anwendung = new StringBuilder().append(pr.getDmsPath())
										.append(File.separator)
										.append("CodiaGetFile.EXE ")
										.append(pr.getDmsPath())
										.append(File.separator)
										.append("codiaarchiv.exe;")
										.append(Helper.getStringValue(rs,10).trim()) //Doc number
										.append(";")
										.append(pathname)
										.append(File.separator)
										.append(guid)
										.append(";")
										.append(pr.getDmsUser())
										.append(";")
										.append(pr.getDmsPwd())
										.append(";")
										.append(pr.getDmsTrennzeichen()).toString();
					}
		
					// Passwort nicht ins Log schreiben
					String dmsPwd = pr.getDmsPwd();
					String anwendungLog = (dmsPwd != null && dmsPwd.length() > 0) ? anwendung.replace(dmsPwd, "****") : anwendung;
					log.debug(new StringBuilder().append("EXE aufrufen ").append(anwendungLog).toString());
					String retval = "";
					int exitVal = -1;
					try {
						Runtime rt = Runtime.getRuntime();
						log.debug(ManagementFactory.getOperatingSystemMXBean().getName());
						Process proc = rt.exec("cmd.exe /c start " + anwendung);		// Für Linux: ohne cmd.exe /c start
			
						InputStream stderr = proc.getErrorStream();
						InputStreamReader isr = new InputStreamReader(stderr);
						BufferedReader br = new BufferedReader(isr);
						String line = null;
						exitVal = proc.waitFor();
						
						if ( exitVal > 0 ) {
							while ( (line = br.readLine()) != null )
							{
								retval = retval + line;
							}
						}
						log.debug(new StringBuilder().append("Process exitValue: ").append(exitVal).toString());
					} catch (Exception e)	{
						throw e;
					}
		
					log.debug(new StringBuilder().append("retval : ").append(retval).toString());
		
			
					if(pr.getDmsTyp() == 0) { // LDMSGetFile
						if ( exitVal == -1)
							log.debug("Fehler beim Aufruf von LDMSGetFile");
						else {
							log.debug(new StringBuilder().append("Warten auf Datei: ").append(LDMSTempFile).append(".end").toString());
							int mCount = 0;
							while (!(new FileUtil(LDMSTempFile + ".end", pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder()).FileExists()) && mCount < 10) {
								Thread.sleep(1000);
								mCount++;
							}
					
							FileUtil arbeitskopie = new FileUtil(LDMSTempFile + ".fle",pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
									
							if (arbeitskopie.FileExists()) {
								
								List<String> lines = arbeitskopie.lines();
								if (lines.size() >= 1)
									filename = lines.get(0);
									
								if ( filename.trim().compareTo("") == 0 ) {
									throw new Exception("Datei konnte nicht aus dem DMS abgerufen werden. Dateiname leer");
								}
	
								log.debug(new StringBuilder().append("Filename = ").append(filename.trim()).toString());
								mCount = 0;
								while (!(new FileUtil(filename.replace('\\', File.separatorChar), pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder()).FileExists()) && mCount < 10) {
									Thread.sleep(1000);
									mCount++;
								}
								isFromDMS = true;
										
							}	else	{
								throw new Exception("Datei konnte nicht aus dem DMS abgerufen werden. arbeitskopie.FileExists()");
							}
	
						}
					} else if( pr.getDmsTyp() == 1) { // CodiaGetFile
						if ( exitVal == -1)
							log.debug("Fehler beim Aufruf von CodiaGetFile");
						else {
							log.debug(new StringBuilder().append("Warten auf Datei: ").append(pathname).append(File.separator).append(guid).append(File.separator).append("arbeitskopie.asc").toString());
							int mCount = 0;
							while (!(new FileUtil(pathname + File.separator + guid + File.separator + "arbeitskopie.asc", pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder()).FileExists()) && mCount < 10) {
								Thread.sleep(1000);
								mCount++;
							}
					
							FileUtil arbeitskopie = new FileUtil(pathname + File.separator + guid + File.separator + "arbeitskopie.asc", pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
									
							if (arbeitskopie.FileExists()) {
								
								List<String> lines = arbeitskopie.lines();
								if (lines.size() >= 1)
									filename = lines.get(0);
									
								if ( filename.trim().compareTo("") == 0 ) {
									throw new Exception("Datei konnte nicht aus dem DMS abgerufen werden. Dateiname leer");
								}
	
								log.debug(new StringBuilder().append("Filename = ").append(filename.trim()).toString());
								mCount = 0;
								while (!(new FileUtil(filename.replace('\\', File.separatorChar), pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder()).FileExists()) && mCount < 10) {
									Thread.sleep(1000);
									mCount++;
								}
			 					isFromDMS = true;
									log.debug("Vor löschen von arbeitskopie.asc");
									arbeitskopie.delete();
									log.debug("Nach löschen von arbeitskopie.asc");
										
							}	else	{
								throw new Exception("Datei konnte nicht aus dem DMS abgerufen werden. arbeitskopie.FileExists()");
							}
	
						}
					}
				
			} else { // Datei über den DMS-Service holen
				log.debug("Instanziere Service");
				DMSService dmsservice = new DMSService();
				log.debug("nach Instanziere Service");
				String job = "<job><name>getfile</name><extdocumentid>" + Helper.getStringValue(rs,10).trim()
						+ "</extdocumentid><filename>" + Helper.getStringValue(rs,6)
						+ "</filename><checkout>0</checkout></job>";
				String xmlstring = "";
				String dmsmandant = pr.getDmsMandant();
				try {
					xmlstring = dmsservice.doJobClient(job, dmsmandant);
					log.debug(new StringBuilder().append("xmlstring = ").append(xmlstring).toString());
					SAXBuilder builder = new SAXBuilder();
					// keine externen Entitäten auflösen
					builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					byte[] stringBytes;
					// Kodierung passend zur XML-Deklaration wählen
					if (xmlstring.contains("windows-1252")) {
						stringBytes = xmlstring.getBytes("windows-1252");
					} else if (xmlstring.contains("ISO-8859-1")) {
						stringBytes = xmlstring.getBytes("ISO-8859-1");
					} else {
						stringBytes = xmlstring.getBytes("UTF-8");
					}
					ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
					Document input = builder.build(bais);
					stringBytes = null;
					bais = null;
					builder = null;
					System.gc();
					Element inputroot = input.getRootElement();
					String content = inputroot.getChild("File").getChild("content").getTextTrim();
					String extension = inputroot.getChild("File").getChild("extension").getTextTrim();
					log.debug(new StringBuilder().append("extension = ").append(extension).toString());
					if (extension.substring(0, 1).compareTo(".") != 0) {
						extension = "." + extension;
					}
					if (!pr.isDmsDirectFileAccess()) {
						// Inhalt kommt base64-kodiert und wird in eine Temp-Datei geschrieben
						String fileguid = (new RandomGUID()).toString();
						log.debug(new StringBuilder().append("Vor TempDatei anlegen : ").append(pr.getDocTempPath())
								.append(File.separator).append("DmsFiles").append(File.separator).append(guid)
								.append(File.separator).append(fileguid).append(extension).toString());
						FileUtil tempfile = new FileUtil(pr.getDocTempPath() + File.separator + "DmsFiles" + File.separator + guid + File.separator + fileguid + extension, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
						byte[] bytes = new BASE64Decoder().decodeBuffer(content);
						tempfile.saveFileBase64(bytes);
						filename = pr.getDocTempPath() + File.separator + "DmsFiles" + File.separator + guid + File.separator + fileguid + extension;
					} else {
						// content enthält den Dateinamen im Austauschordner
						String filename2 = "";
						String extension2 = "";
						if (verweistAufUebergeordnetenOrdner(content)) {
							throw new Exception("Ungültiger Dateiname im Austauschordner: " + content);
						}
						FileUtil tempfile = new FileUtil(pr.getDmsSelmevioBauExchangeFolder() + File.separator + content, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
						filename2 = Helper.getStringValue(rs,6);
						extension2 = filename2.substring(filename2.lastIndexOf(".") + 1);
						if (filename2.contains("\\")) {
							filename2 = filename2.substring(filename2.lastIndexOf("\\") + 1);
						}
						if (StringUtil.isNumeric(extension2)) {
							filename2 = filename2.substring(0, filename2.lastIndexOf(".")) + "_" + extension2 + ".doc";
						} else if (extension.substring(1).compareTo(extension2) != 0) {
							filename2 = filename2.substring(0, filename2.lastIndexOf(".")) + extension;
						}
						// im Dateinamen unzulässige Zeichen entfernen
						filename2 = filename2.replace("\"", "");
						filename2 = filename2.replace("/", "");
						filename2 = filename2.replace("'", "");
						filename2 = filename2.replace("*", "");
						filename2 = filename2.replace("?", "");
						filename2 = filename2.replace(":", "");
						filename2 = filename2.replace("|", "");
						filename2 = filename2.replace(">", "");
						filename2 = filename2.replace("<", "");
						tempfile.copyTo(pr.getDocTempPath() + File.separator + "DmsFiles" + File.separator + guid + File.separator + filename2, pr.getLmCompatibility());
						log.debug(new StringBuilder().append("Datei wird kopiert nach : ").append(pr.getDocTempPath())
								.append(File.separator).append("DmsFiles").append(File.separator).append(guid)
								.append(File.separator).append(filename2).toString());
						filename = pr.getDocTempPath() + File.separator + "DmsFiles" + File.separator + guid + File.separator + filename2;
						log.debug(new StringBuilder().append("Datei wurde über direkten Dateiaustausch aus dem DMS geholt : ").append(filename).toString());
						if (ftemp.checkDir(pathname + File.separator + guid + File.separator, true, pr.getLmCompatibility())) {
							File folderleer = new File(pr.getDocTempPath() + File.separator + "DmsFiles" + File.separator + guid);
							if (folderleer.list().length == 0) {
								folderleer.delete();
							}
						}
					}
					isFromDMS = true;
				} catch (Exception e) {
					log.error(new StringBuilder().append("Fehler in Methode -> getFile : ").append(e.toString()).toString());
				}
			}
			}
			
			filename = filename.replace('\\',File.separatorChar);
			log.debug(new StringBuilder().append("Versuche Zugriff auf : ").append(filename).toString());
			try {
				FileUtil fileutil = new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
				if (fileutil.FileExists()) {
					log.debug(new StringBuilder().append("Datei existiert : ").append(filename).toString());
					curElement.addContent(new Element("filename").setText(new StringBuilder().append(fileutil.getFileName()).append(suffix).toString()));
					addMediengruppeInDom(Helper.getLongValue(rs, 8), curElement);
					FileInfo fi = fileutil.getFileInfo();
					curElement.addContent(new Element("size").setText(
							fi.getSize().toString()));
					curElement.addContent(new Element("lastmodified")
							.setText(Helper.DatumWandeln(fi.getLastModified())));
					curElement.addContent(new Element("medienid")
							.setText(Helper.getLongValue(rs, 4).toString()));
					curElement.addContent(new Element("fileid").setText(Helper
							.getLongValue(rs, 5).toString()));
					String s = fileutil.getFileBase64();
					curElement.addContent(new Element("content").setText(s));
					fileutil = null;
				} else {
					log.error(new StringBuilder().append("Die Datei ").append(filename).append(" existiert nicht oder konnte nicht gelesen werden!").toString());
				}
			} catch (Exception e) {
				log.error(new StringBuilder().append("Fehler bei Zugriff auf : ").append(filename).append(" Fehlermeldung:").append(e.toString()).toString());
			}
		}
	    dbmain.releaseStatement(stmt);
		System.gc();
		log.debug("end leseMediaFile");


	}  
}
