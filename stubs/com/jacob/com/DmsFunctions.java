/*
 * Stand-in for the DMS component reached through COM (ProgID SelmevioBauDocuware.DmsFunctions), which
 * runs on Windows only, reached through the com.jacob stand-in. It keeps its documents in a folder:
 * the "url" of the Args XML (DMSSupplier), a document's bytes in a file of its own, its name, title,
 * folder, status, case (keyset/dms), archive marks and mark of the long-term store (PutFileToLza, an attribute of
 * GetStatus' status), and the folders, in index.properties there. ConvertToPdf makes a document a PDF (of its text,
 * as the Word stand-in writes PDFs).
 * Each function takes the job XML of DokuwareXmlConverter and answers <job><name>..</name>..</job>,
 * or <job><error>..</error></job>. PutFile reads the file from the temp folder of the Args, GetFile
 * writes it there. Only the functions that DokuwareHandler calls are here.
 */
package com.jacob.com;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

final class DmsFunctions extends ComObject {

    private File folder;
    private String temp = "";
    private final Properties index = new Properties();

    /** Takes the args; false when the folder of the documents can't be had. */
    public Object Args(Variant[] a) throws Exception {
        Element args = parse(a);
        folder = new File(args.getChildTextTrim("url"));
        temp = args.getChildTextTrim("tempverzeichnis");
        return args.getChildTextTrim("url").length() > 0 && (folder.isDirectory() || folder.mkdirs());
    }

    public Object PutFile(Variant[] a) throws Exception {
        Element file = parse(a).getChild("file");
        if (file == null)
            return error("Keine Datei im Auftrag");
        File content = new File(temp, file.getChildTextTrim("content"));
        if (!content.isFile())
            return error("Datei nicht gefunden: " + file.getChildTextTrim("content"));
        String id = text(file, "extdocumentid");
        id = id.isEmpty() ? UUID.randomUUID().toString() : id;
        String stored = index.getProperty("doc." + id, UUID.randomUUID().toString());
        Files.copy(content.toPath(), new File(folder, stored).toPath(), StandardCopyOption.REPLACE_EXISTING);
        index.setProperty("doc." + id, stored);
        set(id, "name", file.getChildTextTrim("name"));
        set(id, "titel", file.getChildTextTrim("titel"));
        set(id, "folder", file.getChildTextTrim("parentid"));
        set(id, "az", text(file, "keyset/dms/jahr") + "/" + text(file, "keyset/dms/obergruppe") + "/" + text(file, "keyset/dms/aktenzeichen"));
        return answer("putfile", "<dmsid>" + id + "</dmsid>");
    }

    public Object GetFile(Variant[] a) throws Exception {
        String id = parse(a).getChildTextTrim("extdocumentid");
        if (!isDoc(id))
            return error("Dokument nicht gefunden: " + id);
        File target = new File(temp, new File(get(id, "name").replace('\\', '/')).getName());
        Files.copy(new File(folder, index.getProperty("doc." + id)).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return answer("getfile", "<content>" + target.getPath() + "</content>");
    }

    public Object GetFilePart(Variant[] a) throws Exception {
        Element job = parse(a);
        String id = job.getChildTextTrim("extdocumentid");
        if (!isDoc(id))
            return error("Dokument nicht gefunden: " + id);
        byte[] bytes = Files.readAllBytes(new File(folder, index.getProperty("doc." + id)).toPath());
        int start = Math.min(Integer.parseInt(job.getChildTextTrim("startpos")), bytes.length);
        int end = Math.min(start + Integer.parseInt(job.getChildTextTrim("partsize")), bytes.length);
        return answer("getfilepart", "<sourcefile>" + id + "</sourcefile><content>"
                + Base64.getEncoder().encodeToString(Arrays.copyOfRange(bytes, start, end)) + "</content><eof>"
                + (end == bytes.length ? "J" : "N") + "</eof>");
    }

    public Object DeleteFile(Variant[] a) throws Exception {
        String id = parse(a).getChildTextTrim("extdocumentid");
        if (!isDoc(id))
            return error("Dokument nicht gefunden: " + id);
        new File(folder, index.getProperty("doc." + id)).delete();
        for (String key : index.stringPropertyNames())
            if (key.equals("doc." + id) || key.startsWith("doc." + id + "."))
                index.remove(key);
        return answer("deletefile", "<antwort>J</antwort>");
    }

    public Object GetFilesize(Variant[] a) throws Exception {
        String id = parse(a).getChildTextTrim("extdocumentid");
        if (!isDoc(id))
            return error("Dokument nicht gefunden: " + id);
        return answer("filesize", "<antwort>" + new File(folder, index.getProperty("doc." + id)).length() + "</antwort>");
    }

    public Object GetStatus(Variant[] a) throws Exception {
        String id = parse(a).getChildTextTrim("extdocumentid");
        if (!isDoc(id))
            return error("Dokument nicht gefunden: " + id);
        return answer("getstatus", "<status lza=\"" + (get(id, "lza").isEmpty() ? "N" : "J") + "\">" + get(id, "status") + "</status>");
    }

    /** Makes the document a PDF (of its text, as the Word stand-in writes PDFs) */
    public Object ConvertToPdf(Variant[] a) throws Exception {
        String id = parse(a).getChildTextTrim("extdocumentid");
        String name = get(id, "name");
        return change(id, "converttopdf", "name", (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + ".pdf");
    }

    /** Puts the document in the long-term store (its mark, which GetStatus answers) */
    public Object PutFileToLza(Variant[] a) throws Exception {
        return change(parse(a).getChildTextTrim("extdocumentid"), "putfiletolza", "lza", "J");
    }

    public Object SetStatus(Variant[] a) throws Exception {
        Element job = parse(a);
        return change(job.getChildTextTrim("extdocumentid"), "setstatus", "status", job.getChildTextTrim("status"));
    }

    public Object UpdateFileInfo(Variant[] a) throws Exception {
        Element job = parse(a);
        String id = job.getChildTextTrim("extdocumentid");
        change(id, "updatefileinfo", "titel", job.getChildTextTrim("titel"));
        return change(id, "updatefileinfo", "name", job.getChildTextTrim("filename"));
    }

    public Object MoveFile(Variant[] a) throws Exception {
        Element job = parse(a);
        String folderId = job.getChildTextTrim("extfolderid");
        if (!index.containsKey("folder." + folderId + ".name"))
            return error("Ordner nicht gefunden: " + folderId);
        return change(job.getChildTextTrim("extdocumentid"), "movefile", "folder", folderId);
    }

    /** Archiving of a document or of a folder with its documents */
    public Object Archiv(Variant[] a) throws Exception {
        Element job = parse(a);
        if (job.getChild("extdocumentid") != null)
            return change(job.getChildTextTrim("extdocumentid"), "archiv", "archiv", "J");
        String folderId = job.getChildTextTrim("extfolderid");
        if (!index.containsKey("folder." + folderId + ".name"))
            return error("Ordner nicht gefunden: " + folderId);
        for (String id : docs())
            if (folderId.equals(get(id, "folder")))
                set(id, "archiv", "J");
        return answer("archiv", "<antwort>J</antwort>");
    }

    /** Archiving of the documents of a case, with the status and the date until they are kept */
    public Object ArchivAz(Variant[] a) throws Exception {
        Element job = parse(a);
        String az = job.getChildTextTrim("jahr") + "/" + job.getChildTextTrim("og") + "/" + job.getChildTextTrim("az");
        int count = 0;
        for (String id : docs()) {
            if (az.equals(get(id, "az"))) {
                set(id, "archiv", job.getChildTextTrim("status"));
                set(id, "zdadatum", job.getChildTextTrim("zdadatum"));
                count++;
            }
        }
        return answer("archivAz", "<antwort>" + count + "</antwort>");
    }

    /** Puts a folder, or changes it when its id is there */
    public Object PutFolder(Variant[] a) throws Exception {
        Element job = parse(a);
        Element f = job.getChild("folder");
        if (f == null)
            return error("Kein Ordner im Auftrag");
        String id = f.getChildTextTrim("extfolderid");
        for (String p = f.getChildTextTrim("parentid"); p != null; p = index.getProperty("folder." + p + ".parent"))
            if (p.equals(id))
                return error("Ordner " + id + " kann nicht in sich selbst verschoben werden");
        index.setProperty("folder." + id + ".name", f.getChildTextTrim("name"));
        index.setProperty("folder." + id + ".parent", f.getChildTextTrim("parentid"));
        return answer(job.getChildTextTrim("name"), "<antwort>J</antwort>");
    }

    /** A folder with its documents and subfolders */
    public Object GeFolder(Variant[] a) throws Exception {
        String id = parse(a).getChildTextTrim("extfolderid");
        if (!index.containsKey("folder." + id + ".name"))
            return error("Ordner nicht gefunden: " + id);
        StringBuilder ret = new StringBuilder("<folder><extfolderid>" + id + "</extfolderid><name>"
                + index.getProperty("folder." + id + ".name") + "</name>");
        for (String doc : docs())
            if (id.equals(get(doc, "folder")))
                ret.append("<file><extdocumentid>" + doc + "</extdocumentid><name>" + get(doc, "name") + "</name><titel>"
                        + get(doc, "titel") + "</titel></file>");
        for (String sub : subfolders(id))
            ret.append("<subfolder><extfolderid>" + sub + "</extfolderid><name>" + index.getProperty("folder." + sub + ".name")
                    + "</name></subfolder>");
        return answer("getfolder", ret.append("</folder>").toString());
    }

    public Object MoveFolder(Variant[] a) throws Exception {
        String from = "", to = "";
        for (Object o : parse(a).getChildren("extfolderid")) {
            if ("from".equals(((Element) o).getAttributeValue("type")))
                from = ((Element) o).getTextTrim();
            else
                to = ((Element) o).getTextTrim();
        }
        if (!index.containsKey("folder." + from + ".name") || !index.containsKey("folder." + to + ".name"))
            return error("Ordner nicht gefunden: " + from + " / " + to);
        for (String f = to; index.containsKey("folder." + f + ".name"); f = index.getProperty("folder." + f + ".parent"))
            if (f.equals(from))
                return error("Ordner " + from + " kann nicht in sich selbst verschoben werden");
        index.setProperty("folder." + from + ".parent", to);
        return answer("movefolder", "<antwort>J</antwort>");
    }

    public Object DeleteFolder(Variant[] a) throws Exception {
        String id = parse(a).getChildTextTrim("extfolderid");
        if (!index.containsKey("folder." + id + ".name"))
            return error("Ordner nicht gefunden: " + id);
        for (String doc : docs())
            if (id.equals(get(doc, "folder")))
                return error("Ordner ist nicht leer: " + id);
        if (!subfolders(id).isEmpty())
            return error("Ordner ist nicht leer: " + id);
        index.remove("folder." + id + ".name");
        index.remove("folder." + id + ".parent");
        return answer("deletefolder", "<antwort>J</antwort>");
    }

    /** Parses the job and reads the index of the folder */
    private Element parse(Variant[] a) throws Exception {
        if (folder != null) {
            index.clear();
            File file = new File(folder, "index.properties");
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    index.load(in);
                }
            }
        }
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return builder.build(new ByteArrayInputStream(a[0].toString().getBytes("UTF-8"))).getRootElement();
    }

    /** Writes the index back and gives the answer of a done job */
    private String answer(String name, String content) throws IOException {
        try (OutputStream out = new FileOutputStream(new File(folder, "index.properties"))) {
            index.store(out, "DMS stand-in");
        }
        return "<job><name>" + name + "</name>" + content + "</job>";
    }

    private String change(String id, String name, String key, String value) throws IOException {
        if (!isDoc(id))
            return error("Dokument nicht gefunden: " + id);
        set(id, key, value);
        return answer(name, "<antwort>J</antwort>");
    }

    private static String error(String message) {
        return "<job><error>" + message + "</error></job>";
    }

    private boolean isDoc(String id) {
        return index.containsKey("doc." + id);
    }

    private String get(String id, String key) {
        return index.getProperty("doc." + id + "." + key, "");
    }

    private void set(String id, String key, String value) {
        index.setProperty("doc." + id + "." + key, value);
    }

    private List<String> docs() {
        List<String> ret = new ArrayList<String>();
        for (String key : index.stringPropertyNames())
            if (key.startsWith("doc.") && key.endsWith(".name"))
                ret.add(key.substring(4, key.length() - 5));
        return ret;
    }

    private List<String> subfolders(String id) {
        List<String> ret = new ArrayList<String>();
        for (String key : index.stringPropertyNames())
            if (key.startsWith("folder.") && key.endsWith(".parent") && id.equals(index.getProperty(key)))
                ret.add(key.substring(7, key.length() - 7));
        return ret;
    }

    /** Text of the path ("a/b/c" below the element), "" when it's not there */
    private static String text(Element el, String path) {
        for (String part : path.split("/"))
            el = el == null ? null : el.getChild(part);
        return el == null ? "" : el.getTextTrim();
    }
}
