/*
 * Stand-in for the DMS servers that the DMSService handlers talk to (OS, ELO, Codia, LinkBase),
 * which can't be had here. Keeps the documents, folders, status and participants of each server in
 * memory and works the job XML that the handlers' converters send, answering in the form each
 * handler reads. A file comes in as Base64 or as the path of a file in the exchange folder that the
 * server shares with the DMSService (the service's "exchangeFolder" parameter, ExchangeFolder in
 * dmsservice.ini); getfile puts the file there and answers its name, or Base64 without the folder.
 * A document keeps its case (keyset/dms of putfile), which archivAz archives it by, its archive mark
 * (archiv, archivAz with the status and ZDA date sent) and its mark of the long-term store
 * (putfiletolza) and the participants it is shared with in the cloud (Codia's addtofoxdox), which getstatus answers as
 * attributes of the status; converttopdf makes it a PDF (of its text, as the Word stand-in writes PDFs). changefolder
 * puts a folder as putfolder does, or renames it and moves it under the parent sent when its id is there (not into itself).
 * Deployed once per server in server-config.wsdd; its "dialect" parameter names the server.
 */
package dmsstandin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.axis.MessageContext;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class DmsStandIn {

	static class Doc {
		String folder, name, titel, status = "0", az = "", archiv = "", zdadatum = "";
		boolean lza;
		byte[] bytes;
		final List<String> cloud = new ArrayList<String>();
	}

	static class Folder {
		String parent, name;
	}

	static class Store {
		final Map<String, Doc> docs = new HashMap<String, Doc>();
		final Map<String, Folder> folders = new HashMap<String, Folder>();
		final Map<String, List<String>> participants = new HashMap<String, List<String>>();
	}

	private static final Map<String, Store> STORES = new HashMap<String, Store>();

	/** os, elo, codia or linkbase: the server whose answers are given */
	private final String dialect;
	private final Store store;
	private final String exchangeFolder;

	public DmsStandIn() {
		MessageContext mc = MessageContext.getCurrentContext();
		dialect = (String) mc.getService().getOption("dialect");
		Object folder = mc.getService().getOption("exchangeFolder");
		exchangeFolder = folder == null ? "" : folder.toString();
		synchronized (STORES) {
			if (!STORES.containsKey(dialect))
				STORES.put(dialect, new Store());
			store = STORES.get(dialect);
		}
	}

	/** OS (Service1Soap) */
	public String computeXML(String xml) throws Exception {
		return computeXml(xml);
	}

	/** Codia (codiaDMSServiceSoap): the job comes as indexData */
	public String doProcessJob(String ddc, String ddcData, String indexData) throws Exception {
		return computeXml(indexData);
	}

	/** Codia: the size of a document, -1 for none */
	public Long getFileSize(String key) {
		synchronized (store) {
			return store.docs.containsKey(key) ? store.docs.get(key).bytes.length : -1L;
		}
	}

	/** ELO (IELOService) and LinkBase (LinkBaseDMS) */
	public String computeXml(String xml) throws Exception {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Element job = builder.build(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getRootElement();
		synchronized (store) {
			return compute(job, text(job, "name").toLowerCase());
		}
	}

	private String compute(Element job, String name) throws Exception {
		String id = text(job, "extdocumentid", "dmsid", "file/dmsid", "file/extdocumentid");
		Doc doc = store.docs.get(id);
		if (name.equals("putfile")) {
			if (job.getChild("file") == null)
				return error("Keine Datei im Auftrag");
			byte[] bytes = content(text(job, "file/content"));
			if (bytes == null)
				return error("Datei nicht gefunden: " + text(job, "file/content"));
			doc = new Doc();
			doc.folder = text(job, "file/parentid");
			doc.name = text(job, "file/filename", "file/name");
			doc.titel = text(job, "file/titel");
			doc.az = text(job, "file/keyset/dms/jahr") + "/" + text(job, "file/keyset/dms/obergruppe") + "/"
					+ text(job, "file/keyset/dms/aktenzeichen");
			doc.bytes = bytes;
			id = id.isEmpty() ? UUID.randomUUID().toString() : id;
			store.docs.put(id, doc);
			if (dialect.equals("os"))
				return ok(name, "<dmsid>" + id + "</dmsid>");
			return dialect.equals("elo") ? ok(name, "<documentid>" + id + "</documentid>") : id;
		}
		if (name.equals("putfolder") || name.equals("changefolder")) {
			if (job.getChild("folder") == null)
				return error("Kein Ordner im Auftrag");
			Folder folder = new Folder();
			folder.name = text(job, "folder/name");
			folder.parent = text(job, "folder/parentid");
			String folderId = text(job, "folder/extfolderid");
			for (String f = folder.parent; !f.isEmpty(); f = store.folders.containsKey(f) ? store.folders.get(f).parent : "")
				if (f.equals(folderId))
					return error("Ordner " + folderId + " kann nicht in sich selbst verschoben werden");
			store.folders.put(folderId.isEmpty() ? UUID.randomUUID().toString() : folderId, folder);
			return ok(name);
		}
		if (name.equals("getfolder") || name.equals("movefolder") || name.equals("deletefolder"))
			return folderJob(job, name);
		if (name.equals("addparticipant")) {
			if (text(job, "empfaenger").isEmpty())
				return error("Kein Empfänger angegeben");
			String key = text(job, "jahr") + "/" + text(job, "obergruppe") + "/" + text(job, "aktenzeichen");
			if (!store.participants.containsKey(key))
				store.participants.put(key, new ArrayList<String>());
			store.participants.get(key).add(text(job, "beteiligungsid") + ":" + text(job, "empfaenger"));
			return "<job><name>addparticipant</name><beteiligungsid>" + text(job, "beteiligungsid")
					+ "</beteiligungsid><anzahl>" + store.participants.get(key).size() + "</anzahl></job>";
		}
		if (name.equals("archivaz")) {
			String az = text(job, "jahr") + "/" + text(job, "og") + "/" + text(job, "az");
			int count = 0;
			for (Doc d : store.docs.values())
				if (az.equals(d.az)) {
					d.archiv = text(job, "status");
					d.zdadatum = text(job, "zdadatum");
					count++;
				}
			return ok(name, "<antwort>" + count + "</antwort>");
		}
		if (name.equals("archiv") && !text(job, "objecttype").equals("file")) {
			String folderId = text(job, "extfolderid");
			if (!store.folders.containsKey(folderId))
				return error("Ordner nicht gefunden: " + folderId);
			for (Doc d : store.docs.values())
				if (folderId.equals(d.folder))
					d.archiv = "J";
			return ok(name);
		}
		if (doc == null)
			return error("Dokument nicht gefunden: " + id);
		if (name.equals("getfile")) {
			String tag = dialect.equals("codia") ? "file" : "File";
			String ext = doc.name.contains(".") ? doc.name.substring(doc.name.lastIndexOf('.')) : "";
			return "<job><name>getfile</name><" + tag + "><dokumentid>" + id + "</dokumentid><extension>" + ext
					+ "</extension><content>" + export(doc) + "</content></" + tag + "></job>";
		} else if (name.equals("filesize")) {
			String size = String.valueOf(doc.bytes.length);
			return dialect.equals("os") ? ok(name, "<antwort>" + size + "</antwort>") : size;
		} else if (name.equals("deletefile")) {
			store.docs.remove(id);
		} else if (name.equals("movefile")) {
			String folderId = text(job, "extfolderid", "file/parentid");
			if (!store.folders.containsKey(folderId))
				return error("Ordner nicht gefunden: " + folderId);
			doc.folder = folderId;
		} else if (name.equals("updatefileinfo")) {
			doc.titel = text(job, "titel");
			doc.name = text(job, "filename");
		} else if (name.equals("getstatus")) {
			String status = "<status archiv=\"" + doc.archiv + "\" zdadatum=\"" + doc.zdadatum + "\" lza=\"" + (doc.lza ? "J" : "N")
					+ "\" cloud=\"" + String.join(",", doc.cloud) + "\">" + doc.status + "</status>";
			return dialect.equals("os") || dialect.equals("elo") ? ok(name, status) : status;
		} else if (name.equals("setstatus")) {
			doc.status = text(job, "status");
		} else if (name.equals("archiv")) {
			doc.archiv = "J";
		} else if (name.equals("converttopdf")) {
			doc.name = (doc.name.contains(".") ? doc.name.substring(0, doc.name.lastIndexOf('.')) : doc.name) + ".pdf";
		} else if (name.equals("putfiletolza")) {
			doc.lza = true;
		} else if (name.equals("addtofoxdox")) {
			if (text(job, "file/participant").isEmpty())
				return error("Kein Teilnehmer angegeben");
			doc.cloud.add(text(job, "file/participant"));
		} else {
			return error("Auftrag unbekannt: " + name);
		}
		return ok(name);
	}

	private String folderJob(Element job, String name) {
		String id = job.getChildTextTrim("extfolderid");
		Folder folder = store.folders.get(id);
		if (folder == null)
			return error("Ordner nicht gefunden: " + id);
		if (name.equals("getfolder")) {
			StringBuilder ret = new StringBuilder("<folder><extfolderid>" + id + "</extfolderid><name>" + folder.name
					+ "</name><parentid>" + folder.parent + "</parentid>");
			for (Map.Entry<String, Doc> e : store.docs.entrySet())
				if (id.equals(e.getValue().folder))
					ret.append("<file><extdocumentid>" + e.getKey() + "</extdocumentid><name>" + e.getValue().name
							+ "</name><titel>" + e.getValue().titel + "</titel></file>");
			for (Map.Entry<String, Folder> e : store.folders.entrySet())
				if (id.equals(e.getValue().parent))
					ret.append("<subfolder><extfolderid>" + e.getKey() + "</extfolderid><name>" + e.getValue().name
							+ "</name></subfolder>");
			return ret.append("</folder>").toString();
		}
		if (name.equals("movefolder")) {
			String to = "";
			for (Object o : job.getChildren("extfolderid"))
				if ("to".equals(((Element) o).getAttributeValue("type")))
					to = ((Element) o).getTextTrim();
			if (!store.folders.containsKey(to))
				return error("Ordner nicht gefunden: " + to);
			for (String f = to; f != null && store.folders.containsKey(f); f = store.folders.get(f).parent)
				if (f.equals(id))
					return error("Ordner " + id + " kann nicht in sich selbst verschoben werden");
			folder.parent = to;
			return ok(name);
		}
		for (Doc doc : store.docs.values())
			if (id.equals(doc.folder))
				return error("Ordner ist nicht leer: " + id);
		for (Folder sub : store.folders.values())
			if (id.equals(sub.parent))
				return error("Ordner ist nicht leer: " + id);
		store.folders.remove(id);
		return ok(name);
	}

	/** The bytes of a file in the job: a file (also in the exchange folder) or Base64; null if neither. */
	private byte[] content(String content) throws Exception {
		File file = new File(content);
		if (!file.isFile())
			file = new File(exchangeFolder, content);
		if (file.isFile())
			return Files.readAllBytes(file.toPath());
		try {
			return Base64.getDecoder().decode(content.replaceAll("\\s", ""));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** Puts the file in the exchange folder and gives its name, or gives its Base64 without a folder. */
	private String export(Doc doc) throws Exception {
		if (exchangeFolder.isEmpty())
			return Base64.getMimeEncoder().encodeToString(doc.bytes);
		String name = UUID.randomUUID() + "_" + new File(doc.name.replace('\\', '/')).getName();
		File dir = new File(exchangeFolder);
		dir.mkdirs();
		Files.write(new File(dir, name).toPath(), doc.bytes);
		return name;
	}

	private String ok(String name) {
		return ok(name, "<antwort>J</antwort>");
	}

	/** The answer of a done job: the job with the given elements for OS and ELO, "0" for the others. */
	private String ok(String name, String content) {
		if (dialect.equals("os") || dialect.equals("elo"))
			return "<job><name>" + name + "</name>" + content + "</job>";
		return "0";
	}

	private String error(String message) {
		return dialect.equals("codia") ? "-1" : "<job><error>" + message + "</error></job>";
	}

	/** Text of the first of the paths ("a" or "a/b" below the job) that is there, else "". */
	private static String text(Element job, String... paths) {
		for (String path : paths) {
			Element el = job;
			for (String part : path.split("/"))
				el = el == null ? null : el.getChild(part);
			if (el != null)
				return el.getTextTrim();
		}
		return "";
	}
}
