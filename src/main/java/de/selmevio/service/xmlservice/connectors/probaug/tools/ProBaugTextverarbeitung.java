/*
 * Fills and inspects word-processor templates for a ProBaug case. Each public method first checks
 * that DocTempPath is set, then copies the template through the SMB-aware FileUtil into that
 * directory under a random name, and drives a ProTvWord device on the copy in the order TvOpen,
 * TvOpenDoc, TvVisible(false), the work itself, TvCloseDoc. Placeholder filling is handed to
 * ProBaugReplacePlh, which is built from the shared dbmain and pr, while listing placeholders uses
 * TvGetAllPlh. A finally block in each method calls TvClose and deletes the working copy, so both
 * run even after a failure in the device session. A filled result goes either into an XML element
 * as Base64 content with metadata, or, optionally as PDF, into the media library through
 * ProBaugHelper, and the result file is then deleted.
 */
package de.selmevio.service.xmlservice.connectors.probaug.tools;

import de.selmevio.allg.tv.ProTvDevice;
import de.selmevio.allg.tv.ProTvPlh;
import de.selmevio.allg.tv.ProTvWord;
import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.RandomGUID;
import de.selmevio.allg.util.file.FileInfo;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.xmlservice.connectors.DBMain;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/*******************************************************************************
* 
* Diese Klasse enthält alle Methoden welche mit der Textverarbeitung zusammen
* hängen.
* 
*/
public class ProBaugTextverarbeitung {
    private static final Logger log = Logger.getLogger(ProBaugTextverarbeitung.class);

    /**
     * Database access that is handed unchanged to ProBaugReplacePlh and ProBaugHelper; no method
     * here uses it directly.
     */
    private DBMain dbmain = null;
    /**
     * Supplies DocTempPath and the SMB domain, credentials and flags passed to every FileUtil, and
     * is also forwarded to ProBaugReplacePlh and ProBaugHelper.
     */
    private ProBaugPreferences pr = null;
    
    public ProBaugTextverarbeitung(DBMain dbmain, ProBaugPreferences pr) {
        this.dbmain = dbmain;
        this.pr = pr;
    }
    
     /**
      * Fills a template for the given case and appends up to four children to curElement in this
      * order: filename, size, lastmodified and content, the last holding the Base64 bytes of the
      * filled document. Every exception, including those thrown by the two checks below, is caught
      * at the end and only logged, so the method returns normally and curElement may hold none or
      * only some of the children.
      */
     public void createDocumentFromTemplate(RequestContext requestcontext,
                                         Element curElement,
                                         ProBaugVorgang vorgang,
                                         String template) throws Exception
    {
        log.debug("start createDocumentFromTemplate");
        String filename = "";
        try {
            // Only an empty DocTempPath is rejected, and it is rejected before the template is
            // touched, so no temp file exists yet when this check fails.
            if(pr.getDocTempPath().compareTo("") == 0 ) {
                log.error("Der Temp-Pfad für Dokumente existiert nicht oder konnte nicht gelesen werden! Bitte prüfen Sie die Variable: DocTempPath");
                throw new Exception("Der Temp-Pfad für Dokumente existiert nicht oder konnte nicht gelesen werden! Bitte prüfen Sie die Variable: DocTempPath");
            }

            // Now smbcopy the template to the temp.doc
            FileUtil fileutil = new FileUtil(template, 
                                             pr.getSmbDomain(), 
                                             pr.getSmbUser(), 
                                             pr.getSmbPassword(), 
                                             pr.getLmCompatibility(), 
                                             pr.getSmbHostname(), 
                                             pr.isIgnoreCifs(), 
                                             pr.isIgnoreResolveOrder());
            if( !fileutil.FileExists()) {
                log.error("Das Template " + template + " existiert nicht oder konnte nicht gelesen werden!");
                throw new Exception("Das Template " + template + " existiert nicht oder konnte nicht gelesen werden!");
            }
            // The working copy gets a new RandomGUID name with a .doc extension inside
            // DocTempPath, e.g. <DocTempPath>/<guid>.doc; Word opens this copy, not the template
            // itself.
            String copy_of_template = pr.getDocTempPath() + File.separator + new RandomGUID().toString() + ".doc";
            fileutil.copyTo(copy_of_template, pr.getLmCompatibility());
            
            log.debug("createDocumentFromTemplate Pos. 1");
            
            // We have a doc, open it with TV
            ProTvDevice objtv = new ProTvWord();
            log.debug("createDocumentFromTemplate Pos. 2 : " + objtv);
            // The inner try covers only the device session: whatever fails between TvOpen and
            // TvCloseDoc, the finally still calls TvClose and deletes the working copy, and the
            // exception then reaches the outer catch.
            try {
            objtv.TvOpen();
            log.debug("createDocumentFromTemplate Pos. 3 : " + copy_of_template);
            objtv.TvOpenDoc(copy_of_template);
            log.debug("createDocumentFromTemplate Pos. 4");
            objtv.TvVisible(false);
            log.debug("createDocumentFromTemplate Pos. 5");
            // The replacer gets the shared database and preferences plus this request and case;
            // TvReplacePlh is called only after the copy has been opened.
            ProBaugReplacePlh replaceplh = new ProBaugReplacePlh(this.dbmain,
                                                                this.pr,
                                                                requestcontext,
                                                                vorgang);
            log.debug("createDocumentFromTemplate Pos. 6");
            objtv.TvReplacePlh(replaceplh);
            log.debug("createDocumentFromTemplate Pos. 7");
            // The filled result is saved under a second, separate GUID name, so the finally can
            // delete the working copy without losing the result.
            filename = pr.getDocTempPath() + File.separator + new RandomGUID().toString() + ".doc";
            log.debug("createDocumentFromTemplate Pos. 8");
            objtv.TvDocSaveAs(filename);
            log.debug("createDocumentFromTemplate Pos. 9");
            objtv.TvCloseDoc(false);
            log.debug("createDocumentFromTemplate Pos. 10");
            } finally {
            objtv.TvClose();
            // A new FileUtil is built for the working copy because fileutil still points at the
            // template.
            new FileUtil(copy_of_template, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder()).delete();
            }
            log.debug("createDocumentFromTemplate Pos. 11");
            // Do now smbcopy this file to the user.
            fileutil = new FileUtil(filename, 
                                             pr.getSmbDomain(), 
                                             pr.getSmbUser(), 
                                             pr.getSmbPassword(), 
                                             pr.getLmCompatibility(), 
                                             pr.getSmbHostname(), 
                                             pr.isIgnoreCifs(), 
                                             pr.isIgnoreResolveOrder());
            curElement.addContent(new Element("filename").setText(fileutil.getFileName()));
            log.debug("createDocumentFromTemplate Pos. 12");
            // One FileInfo supplies both values below; getSize returns an object, so its toString
            // text is written, and the last-modified value is formatted by Helper.DatumWandeln.
            FileInfo fi = fileutil.getFileInfo();
            log.debug("createDocumentFromTemplate Pos. 13");
            curElement.addContent(new Element("size").setText(fi.getSize().toString()));
            log.debug("createDocumentFromTemplate Pos. 14");
            curElement.addContent(new Element("lastmodified").setText(Helper.DatumWandeln(fi.getLastModified())));
            log.debug("createDocumentFromTemplate Pos. 15");
            // The whole file is read into one Base64 string before it is placed in the content
            // element.
            String s = fileutil.getFileBase64();
            curElement.addContent(new Element("content").setText(s));
            
            // Delete the new smb file
            log.debug("createDocumentFromTemplate Pos. 16");
            // The filled document is deleted only after its content has been read; the working copy
            // was deleted when Word was closed. The original template is never touched.
            fileutil = new FileUtil(filename, 
                                             pr.getSmbDomain(), 
                                             pr.getSmbUser(), 
                                             pr.getSmbPassword(), 
                                             pr.getLmCompatibility(), 
                                             pr.getSmbHostname(), 
                                             pr.isIgnoreCifs(), 
                                             pr.isIgnoreResolveOrder());
            fileutil.delete();
            log.debug("createDocumentFromTemplate Pos. 17");
        } catch(Exception e) {
            // Logging is the only reaction here; the exception is not rethrown.
            log.error("Fehler in TV " + e.toString());
        }
        log.debug("end createDocumentFromTemplate");
    }

     /**
      * Returns the placeholders of a template by opening a temporary copy and calling TvGetAllPlh.
      * Unlike the method above, failures reach the caller: any exception, including the empty-path
      * and missing-template checks, is wrapped in a new Exception whose message is "Fehler in TV "
      * plus the original toString, e.g. "Fehler in TV java.lang.Exception: Das Template X
      * existiert nicht oder konnte nicht gelesen werden!".
      */
     public List<ProTvPlh> getAllPlhFromTemplate(RequestContext requestcontext,
                                         Element curElement,
                                         String template) throws Exception
    {   try {
            if(pr.getDocTempPath().compareTo("") == 0 ) {
                log.error("Der Temp-Pfad für Dokumente existiert nicht oder konnte nicht gelesen werden! Bitte prüfen Sie die Variable: DocTempPath");
                throw new Exception("Der Temp-Pfad für Dokumente existiert nicht oder konnte nicht gelesen werden! Bitte prüfen Sie die Variable: DocTempPath");
            }

            // Now smbcopy the template to the temp.doc
            FileUtil fileutil = new FileUtil(template, 
                                             pr.getSmbDomain(), 
                                             pr.getSmbUser(), 
                                             pr.getSmbPassword(), 
                                             pr.getLmCompatibility(), 
                                             pr.getSmbHostname(), 
                                             pr.isIgnoreCifs(), 
                                             pr.isIgnoreResolveOrder());
            if( !fileutil.FileExists()) {
                log.error("Das Template " + template + " existiert nicht oder konnte nicht gelesen werden!");
                throw new Exception("Das Template " + template + " existiert nicht oder konnte nicht gelesen werden!");
            }
            // Same naming scheme as the fill variant; nothing else is saved here, so the working
            // copy is the only temp file this method creates.
            String copy_of_template = pr.getDocTempPath() + File.separator + new RandomGUID().toString() + ".doc";
            fileutil.copyTo(copy_of_template, pr.getLmCompatibility());
            
            log.debug("getAllPlhFromTemplate Pos. 1");
            
            // We have a doc, open it with TV
            ProTvDevice objtv = new ProTvWord();
            log.debug("getAllPlhFromTemplate Pos. 2" + objtv);
            // items is declared outside the inner try so the return after the finally can see it;
            // that return is reached only when TvGetAllPlh and TvCloseDoc both succeeded.
            List<ProTvPlh> items;
            try {
            objtv.TvOpen();
            log.debug("getAllPlhFromTemplate Pos. 3");
            objtv.TvOpenDoc(copy_of_template);
            log.debug("getAllPlhFromTemplate Pos. 4");
            objtv.TvVisible(false);
            log.debug("getAllPlhFromTemplate Pos. 5");
            items = objtv.TvGetAllPlh();
            log.debug("getAllPlhFromTemplate Pos. 7");
            objtv.TvCloseDoc(false);
            log.debug("getAllPlhFromTemplate Pos. 10");
            } finally {
            // The working copy is deleted even when reading the placeholders fails; a list already
            // returned by TvGetAllPlh is kept and returned.
            objtv.TvClose();
            log.debug("getAllPlhFromTemplate Pos. 11");
            
            // Delete the new smb file
            fileutil = new FileUtil(copy_of_template, 
                                             pr.getSmbDomain(), 
                                             pr.getSmbUser(), 
                                             pr.getSmbPassword(), 
                                             pr.getLmCompatibility(), 
                                             pr.getSmbHostname(), 
                                             pr.isIgnoreCifs(), 
                                             pr.isIgnoreResolveOrder());
            fileutil.delete();
            }
            log.debug("getAllPlhFromTemplate Pos. 17");
            return items;
        } catch(Exception e) {
            log.error("Fehler in TV " + e.toString());
            throw new Exception("Fehler in TV " + e.toString());
        }
    }

     /**
      * Fills a template for the case, optionally converts it to PDF, and stores the result in the
      * media library with a new GUID as its id. Its checks run outside any catch, so the
      * empty-path and missing-template exceptions reach the caller unchanged. topdfmitoffice takes
      * precedence over topdf: with both true, Word's own PDF export is used. Both flags are
      * unboxed, so neither may be null.
      */
     public void createDocumentFromTemplate(RequestContext requestcontext,
                                         Integer mediennummer,
                                         String medienbezeichnung,
                                         ProBaugVorgang vorgang,
                                         String template,
                                         Boolean topdf,
                                         Boolean oefentlich,
                                         Boolean topdfmitoffice) throws Exception {
        String filename = "";
        log.debug("in createDocumentFromTemplate");
        if(pr.getDocTempPath().compareTo("") == 0 ) {
            log.error("Der Temp-Pfad für Dokumente existiert nicht oder konnte nicht gelesen werden! Bitte prüfen Sie die Variable: DocTempPath");
            throw new Exception("Der Temp-Pfad für Dokumente existiert nicht oder konnte nicht gelesen werden! Bitte prüfen Sie die Variable: DocTempPath");
        }
        log.debug("Position 1");
        
        // now smbcopy the template to the temp.doc
        FileUtil fileutil = new FileUtil(template, 
                                         pr.getSmbDomain(), 
                                         pr.getSmbUser(), 
                                         pr.getSmbPassword(), 
                                         pr.getLmCompatibility(), 
                                         pr.getSmbHostname(), 
                                         pr.isIgnoreCifs(), 
                                         pr.isIgnoreResolveOrder());
        if( !fileutil.FileExists() ) {
            log.error("Das Template " + template + " existiert nicht oder konnte nicht gelesen werden!");
            throw new Exception("Das Template " + template + " existiert nicht oder konnte nicht gelesen werden!");
        }
        log.debug("Position 2");
        // The copy is made only after both checks passed, so a failed check leaves no temp file
        // behind.
        String copy_of_template = pr.getDocTempPath() + File.separator + new RandomGUID().toString() + ".doc";
        log.debug("Position 3 : " + copy_of_template);
        fileutil.copyTo(copy_of_template, pr.getLmCompatibility());
        
        // we have a doc, open it with TV
        log.debug("Position 4");
        ProTvDevice objtv = new ProTvWord();
        log.debug("Position 5");
        // guid names the saved document and any PDF and becomes the stored file's id, so it is
        // declared before the try to stay usable after the finally.
        String guid;
        try {
        objtv.TvOpen();
        log.debug("Position 6");
        objtv.TvOpenDoc(copy_of_template);
        log.debug("Position 7");
        objtv.TvVisible(false);
        log.debug("Position 8");
        ProBaugReplacePlh replaceplh = new ProBaugReplacePlh(this.dbmain,
                                                            this.pr,
                                                            requestcontext,
                                                            vorgang);
        log.debug("Position 9");
        objtv.TvReplacePlh(replaceplh);
        log.debug("Position 10");
        // Example: guid g gives <DocTempPath>/g.doc here, and <DocTempPath>/g.ps and g.pdf in the
        // conversion branches, so all files of one call share a base name.
        guid = new RandomGUID().toString();
        log.debug("Position 11");
        filename = pr.getDocTempPath() + File.separator + guid + ".doc";
        log.debug("Position 12 : " + filename);
        objtv.TvDocSaveAs(filename);
        
        // Generate PDF with Office
        if(topdfmitoffice) {
            try {
                log.debug("Position 13: PDF mit Office");
                String OUT = pr.getDocTempPath() + File.separator + guid + ".pdf";
                log.debug("Position 14 : " + OUT);
                objtv.TvDocSaveAsPDF(OUT);
                fileutil = new FileUtil(filename, 
                                        pr.getSmbDomain(), 
                                        pr.getSmbUser(), 
                                        pr.getSmbPassword(), 
                                        pr.getLmCompatibility(), 
                                        pr.getSmbHostname(), 
                                        pr.isIgnoreCifs(), 
                                        pr.isIgnoreResolveOrder());
                log.debug("Position 15");
                fileutil.delete();
                log.debug("Position 16");
                filename = OUT;
            } catch(Exception e) {
                log.error("PDF konnte nicht erstellt werden" + e.toString());
                throw new Exception("PDF konnte nicht erstellt werden!");
            }
        }
        // Generate PDF with ghostscript
        else if(topdf) {
            try {
                log.debug("Position 13");
                String PS = pr.getDocTempPath() + File.separator + guid + ".ps";
                log.debug("Position 14 : " + PS);
                String OUT = pr.getDocTempPath() + File.separator + guid + ".pdf";
                log.debug("Position 15 : " + OUT);
                objtv.TvCreatePS("Generic PostScript Printer", PS);
                // Ghostscript on Windows accepts '#' in place of '=' in switches, so
                // -sDEVICE#pdfwrite means -sDEVICE=pdfwrite. The command is passed as single
                // arguments, so spaces in the temp path do not split the file arguments.
                String strExec = "gswin32c -q -dSAFER -dBATCH -dNOPAUSE -dCompatibilityLevel=1.4 -r300 -sDEVICE#pdfwrite -sOutputFile#" + OUT + " -f" + PS;
                // cmdExec is the form actually run; strExec only feeds the debug log below.
                String[] cmdExec = {"gswin32c", "-q", "-dSAFER", "-dBATCH", "-dNOPAUSE", "-dCompatibilityLevel=1.4", "-r300", "-sDEVICE#pdfwrite", "-sOutputFile#" + OUT, "-f" + PS};
                log.debug(strExec);
                Process p = java.lang.Runtime.getRuntime().exec(cmdExec);
                log.debug("Position 16");
                // waitFor blocks until Ghostscript exits, and a non-zero exit code counts as
                // failure; in that case the deletes below are skipped, so the .ps and .doc files
                // remain in DocTempPath, and the catch rethrows the fixed message.
                if(p.waitFor() != 0) {
                    throw new Exception("Ghostscript konnte die PDF nicht erstellen");
                }
                
                // Delete the new smb PS file
                log.debug("Position 17");
                fileutil = new FileUtil(PS,
                                             pr.getSmbDomain(), 
                                             pr.getSmbUser(), 
                                             pr.getSmbPassword(), 
                                             pr.getLmCompatibility(), 
                                             pr.getSmbHostname(), 
                                             pr.isIgnoreCifs(), 
                                             pr.isIgnoreResolveOrder());
                log.debug("Position 18");
                fileutil.delete();
                log.debug("Position 19");
                // Once the PDF exists, the intermediate .doc is removed as well; filename then
                // points at the PDF.
                fileutil = new FileUtil(filename, 
                                             pr.getSmbDomain(), 
                                             pr.getSmbUser(), 
                                             pr.getSmbPassword(), 
                                             pr.getLmCompatibility(), 
                                             pr.getSmbHostname(), 
                                             pr.isIgnoreCifs(), 
                                             pr.isIgnoreResolveOrder());
                log.debug("Position 20");
                fileutil.delete();
                log.debug("Position 21");
                filename = OUT;
            } catch(Exception e) {
                log.error("PDF konnte nicht erstellt werden" + e.toString());
                throw new Exception("PDF konnte nicht erstellt werden!");
            }
        }
        
        log.debug("Position 22");
        // Closing the document is reached only when no conversion failed; the finally always
        // follows with TvClose and deletion of the working copy.
        objtv.TvCloseDoc(false);
        } finally {
        log.debug("Position 23");
        objtv.TvClose();
        new FileUtil(copy_of_template, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs(), pr.isIgnoreResolveOrder()).delete();
        }
        
        // Initiate all variables to save the new document in the DB and delete the temp.doc 
        log.debug("Position 24");
        // A one-element list is built because saveFilesInMedialib takes a list of files.
        List<ProBaugHelperClasses.File> files = new ArrayList<ProBaugHelperClasses.File>();
        log.debug("Position 25");
        ProBaugHelperClasses.File file = new ProBaugHelperClasses().Filefactory();
        log.debug("Position 26");
        file.setId(guid);
        log.debug("Position 27");
        // The stored name is chosen from the flags, not from filename, e.g. guid g with topdf true
        // gives g.pdf and with both flags false g.doc; this matches the extension of the file read
        // below.
        if(topdf || topdfmitoffice) {
            file.setName(guid + ".pdf");
        } else {
            file.setName(guid + ".doc");
        }
        
        log.debug("Position 28");
        fileutil = new FileUtil(filename, 
                                             pr.getSmbDomain(), 
                                             pr.getSmbUser(), 
                                             pr.getSmbPassword(), 
                                             pr.getLmCompatibility(), 
                                             pr.getSmbHostname(), 
                                             pr.isIgnoreCifs(), 
                                             pr.isIgnoreResolveOrder());
        log.debug("Position 29");
        // The content is read from filename, which is the PDF after a conversion and the .doc
        // otherwise.
        String s = fileutil.getFileBase64();
        log.debug("Position 30");
        file.setContent(s);
        log.debug("Position 31");
        files.add(file);
        log.debug("Position 32");
        // mediennummer, medienbezeichnung and oefentlich are passed through as given, and the
        // remaining arguments are fixed values. If this call throws, the delete below is skipped
        // and the result file stays in DocTempPath.
        new ProBaugHelper(this.dbmain, this.pr).saveFilesInMedialib(files,
                vorgang,
                mediennummer,
                0,
                medienbezeichnung,
                "",
                oefentlich,
                "",
                requestcontext,
                true);
        
        // Delete the new smb file
        log.debug("Position 33");
        // The result file is removed only after the media library call has returned; the working
        // copy was already deleted in the finally.
        fileutil = new FileUtil(filename, 
                                             pr.getSmbDomain(), 
                                             pr.getSmbUser(), 
                                             pr.getSmbPassword(), 
                                             pr.getLmCompatibility(), 
                                             pr.getSmbHostname(), 
                                             pr.isIgnoreCifs(), 
                                             pr.isIgnoreResolveOrder());
        log.debug("Position 34");
        fileutil.delete();
        log.debug("Position 35");
        log.debug("Position 36");
        log.debug("Position 37");
    }
}
