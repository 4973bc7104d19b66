/*
 * Builds documents from templates. The template is copied under a random GUID name into the
 * DocTempPath folder, the copy is opened through ProTvWord, ProBaugReplacePlhNg fills the
 * placeholders for the given vorgang, and the result is saved as another GUID-named .doc. The
 * first overload writes the result into a JDOM element as filename, size, lastmodified and Base64
 * content. The second can convert it to PDF, either through TvDocSaveAsPDF or via PostScript and
 * Ghostscript, and stores it in the media library through ProBaugHelperNg. In both, a finally
 * block closes the text device and deletes the template copy, and the generated file is deleted
 * once its content has been read.
 */
package de.selmevio.service.xmlservice.connectors.probaugng.tools;

import de.selmevio.allg.tv.ProTvDevice;
import de.selmevio.allg.tv.ProTvWord;
import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.RandomGUID;
import de.selmevio.allg.util.file.FileInfo;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugTextverarbeitung;
import de.selmevio.service.xmlservice.connectors.probaugng.ProBaugPreferencesNg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ProBaugTextvearbeitungNg extends ProBaugTextverarbeitung {
	private static final Logger log = Logger.getLogger(ProBaugTextvearbeitungNg.class);
	/**
	 * dbmain and pr are kept here as well as passed to super; both overloads use them for temp
	 * paths, SMB settings and placeholder replacement.
	 */
	private DBMain dbmain 						= null;
	private ProBaugPreferencesNg pr				= null;

	public ProBaugTextvearbeitungNg(DBMain dbmain, ProBaugPreferencesNg pr) {
		super(dbmain, pr);
		this.dbmain	= dbmain;
		this.pr 	= pr;
	}
	
	
	/**
	 * Fills the template for the net version's vorgang and puts the document (filename, size,
	 * lastmodified, Base64 content) into curElement, as the older version's variant does. Errors
	 * propagate to the caller.
	 */
	public void createDocumentFromTemplate(RequestContext requestcontext, Element curElement, ProBaugVorgangNg vorgang, String template) throws Exception {
		// FileUtil receives the SMB domain, user, password and related options from pr for every
		// path, so the template, the copies and the outputs are all accessed the same way. A
		// missing or unreadable template stops the call before any temp file exists.
		FileUtil fileutil = new FileUtil(template, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
		if (!fileutil.FileExists()) {
			log.error("Das Template " + template + " existiert nicht oder konnte nicht gelesen werden!");
			throw new Exception("Das Template " + template + " existiert nicht oder konnte nicht gelesen werden!");
		}
		// The template itself is never opened; work happens on a GUID-named copy, so calls running
		// at the same time get distinct file names. The output gets a second GUID.
		String copy_of_template = pr.getDocTempPath() + File.separator + (new RandomGUID()).toString() + ".doc";
		fileutil.copyTo(copy_of_template, pr.getLmCompatibility());
		ProTvDevice objtv = new ProTvWord();
		String filename = pr.getDocTempPath() + File.separator + (new RandomGUID()).toString() + ".doc";
		// The finally block closes the text device and deletes the template copy even when
		// opening, replacing or saving fails; the exception still reaches the caller.
		try {
			objtv.TvOpen();
			objtv.TvOpenDoc(copy_of_template);
			objtv.TvVisible(false);
			objtv.TvReplacePlh(new ProBaugReplacePlhNg(dbmain, pr, requestcontext, vorgang));
			objtv.TvDocSaveAs(filename);
			objtv.TvCloseDoc(false);
		} finally {
			objtv.TvClose();
			new FileUtil(copy_of_template, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder()).delete();
		}
		// A fresh FileUtil points at the saved output. Its properties are appended as child
		// elements in the order filename, size, lastmodified, content, and the output is deleted
		// after its Base64 text has been read.
		fileutil = new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
		curElement.addContent(new Element("filename").setText(fileutil.getFileName()));
		FileInfo fi = fileutil.getFileInfo();
		curElement.addContent(new Element("size").setText(fi.getSize().toString()));
		curElement.addContent(new Element("lastmodified").setText(Helper.DatumWandeln(fi.getLastModified())));
		curElement.addContent(new Element("content").setText(fileutil.getFileBase64()));
		fileutil.delete();
	}

	public void createDocumentFromTemplate(RequestContext requestcontext, Integer mediennummer, String medienbezeichnung, ProBaugVorgangNg vorgang, String template, Boolean topdf, Boolean oefentlich, Boolean topdfmitoffice) throws Exception{
		FileUtil fileutil			= null;
		String filename				= "";
		
		log.debug("in createDocumentFromTemplate");
		// An empty DocTempPath is rejected here, before the template is checked; a null value
		// would throw a NullPointerException on compareTo instead of producing the message below.
		if(pr.getDocTempPath().compareTo("") != 0){
			log.debug("Position 1");
			fileutil 		= new FileUtil(template, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
			if (fileutil.FileExists()) {
				log.debug("Position 2");
				String copy_of_template = pr.getDocTempPath() + File.separator + (new RandomGUID()).toString() + ".doc";
				log.debug("Position 3 : " + copy_of_template);
				fileutil.copyTo(copy_of_template, pr.getLmCompatibility());
				log.debug("Position 4");
				//TextVerarbeitung starten
				ProTvDevice objtv								= new ProTvWord();
				log.debug("Position 5");
				String guid;
				try {
				objtv.TvOpen();
				log.debug("Position 6");
				objtv.TvOpenDoc(copy_of_template);
				log.debug("Position 7");
				objtv.TvVisible(false);
				log.debug("Position 8");
				
				//Platzhalter ersetzen
				ProBaugReplacePlhNg replaceplh 		= new ProBaugReplacePlhNg(dbmain, new ProBaugPreferencesNg(requestcontext.getXmlverfahren().getCONFIG()), requestcontext, vorgang);
				log.debug("Position 9");
				objtv.TvReplacePlh(replaceplh);
				
				log.debug("Position 10");
				// One GUID names all outputs of this call: for guid g the files are g.doc, g.ps
				// and g.pdf in DocTempPath, and g is also the id of the stored file.
				guid = (new RandomGUID()).toString();
				
				log.debug("Position 11");
				filename = pr.getDocTempPath() + File.separator + guid + ".doc";
				log.debug("Position 12 : " + filename);
				
				objtv.TvDocSaveAs(filename);
				
				// topdfmitoffice is checked first, so if both flags are true the PDF comes from
				// TvDocSaveAsPDF and Ghostscript is not run. A null in either flag would fail on
				// unboxing when that check is reached.
				if(topdfmitoffice){
					try{
						log.debug("Position 13: PDF mit Office");
						String OUT = pr.getDocTempPath() + File.separator + guid+".pdf";
						log.debug("Position 14 : " + OUT);
						objtv.TvDocSaveAsPDF(OUT);
						// After the PDF is written, the .doc is deleted and filename is switched
						// to the PDF, so the code after the try block reads and removes the PDF
						// instead.
						fileutil 		= new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
						log.debug("Position 15");
						fileutil.delete();
						log.debug("Position 16");
						filename = OUT;
					}catch(Exception e){
						log.error("PDF konnte nicht erstellt werden"+e.toString());
						throw new Exception("PDF konnte nicht erstellt werden!");
					}
				}
				else if(topdf){
					try{
						log.debug("Position 13");
						String PS  = pr.getDocTempPath() + File.separator + guid+".ps";
						log.debug("Position 14 : " + PS);
						String OUT = pr.getDocTempPath() + File.separator + guid+".pdf";
						log.debug("Position 15 : " + OUT);
						
						// The document is printed into the PostScript file through the printer
						// name given here; Ghostscript then converts that file.
						objtv.TvCreatePS("Generic PostScript Printer", PS);
						//TODO PDF Generierung vereinfachen
						//Konverter GhostScript
						//TODO gswin32c Variable
						String strExec = "gswin32c -q -dSAFER -dBATCH -dNOPAUSE -dCompatibilityLevel=1.4 -r300 -sDEVICE#pdfwrite -sOutputFile#"+OUT+" -f"+PS;
						// strExec is only logged; the array is what runs, so each path is passed
						// as a single argument without shell splitting. Ghostscript accepts # in
						// place of = in -s and -d switches.
						String[] cmdExec = {"gswin32c", "-q", "-dSAFER", "-dBATCH", "-dNOPAUSE", "-dCompatibilityLevel=1.4", "-r300", "-sDEVICE#pdfwrite", "-sOutputFile#"+OUT, "-f"+PS};
						log.debug(strExec);
						Process p = Runtime.getRuntime().exec(cmdExec);
						log.debug("Position 16");
						// waitFor blocks until Ghostscript exits; a non-zero exit code becomes an
						// exception, which the catch below rewraps.
						if(p.waitFor() != 0){
							throw new Exception("Ghostscript konnte die PDF nicht erstellen");
						}
						log.debug("Position 17");
						// Both the .ps and the .doc are deleted, leaving only g.pdf, which
						// filename then points to.
						fileutil 		= new FileUtil(PS, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
						log.debug("Position 18");
						fileutil.delete();
						log.debug("Position 19");
						fileutil 		= new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
						log.debug("Position 20");
						fileutil.delete();
						log.debug("Position 21");
						filename = OUT;
					}catch(Exception e){
						log.error("PDF konnte nicht erstellt werden"+e.toString());
						throw new Exception("PDF konnte nicht erstellt werden!");
					}
				}
				
				log.debug("Position 22");
				// Only reached when nothing before it threw; on failure the finally block still
				// closes the device.
				objtv.TvCloseDoc(false);
				} finally {
				log.debug("Position 23");
				objtv.TvClose();
				fileutil	= new FileUtil(copy_of_template, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
				fileutil.delete();
				}
				
				log.debug("Position 24");
				// The stored list holds exactly one file, named g.pdf when either PDF flag is set
				// and g.doc otherwise, with the Base64 of whatever filename points to as content.
				List<ProBaugHelperClassesNg.File> files = new ArrayList<ProBaugHelperClassesNg.File>();
				log.debug("Position 25");
				// A new outer instance is created only to reach the inner File class, which cannot
				// be instantiated without one.
				ProBaugHelperClassesNg.File file = (new ProBaugHelperClassesNg()).Filefactory();
				log.debug("Position 26");
				file.setId(guid);
				log.debug("Position 27");
				if(topdf || topdfmitoffice){
					file.setName(guid+".pdf");
				}else{
					file.setName(guid+".doc");
				}
				log.debug("Position 28");
				fileutil 		= new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
				log.debug("Position 29");
				String s = fileutil.getFileBase64();
				log.debug("Position 30");
				file.setContent(s);
				log.debug("Position 31");
				files.add(file);
				
				log.debug("Position 32");
				ProBaugHelperNg phns = new ProBaugHelperNg(dbmain, pr);
				// The single file goes to the media library with mediennummer, medienbezeichnung
				// and oefentlich from the caller; the other arguments are fixed values.
				phns.saveFilesInMedialib(files, vorgang, mediennummer, 0, medienbezeichnung, "", oefentlich, "", requestcontext, true);
				
				log.debug("Position 33");
				// Once the content is stored, the final output is removed; the template copy was
				// already removed when Word was closed.
				fileutil 	= new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder());
				log.debug("Position 34");
				fileutil.delete();
				log.debug("Position 35");
				log.debug("Position 36");
				log.debug("Position 37");
			}else{
				log.error("Das Template " + template + " existiert nicht oder konnte nicht gelesen werden!");
				throw new Exception("Das Template " + template + " existiert nicht oder konnte nicht gelesen werden!");
			}
		}else{
			log.error("Der Temp-Pfad für Dokumente existiert nicht oder konnte nicht gelesen werden! Bitte prüfen Sie die Variable: DocTempPath");
			throw new Exception("Der Temp-Pfad für Dokumente existiert nicht oder konnte nicht gelesen werden! Bitte prüfen Sie die Variable: DocTempPath");
		}
	}
}
