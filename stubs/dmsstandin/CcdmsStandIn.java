/*
 * Stand-in for the CCDMS server (its SOAP service "CCDMS", http://ccdms-webservice.de/), which can't be
 * had here. Keeps folders, documents, their archive status and index data in memory and answers the
 * operations the CCDMS handlers call. Deployed as the Axis service CCDMS in server-config.wsdd.
 * Parameters are read by position, as the handlers pass them: createCCDMSObjectsB takes the folder
 * path ('|' between the names) first, the document's name and the sendFile temp file third and fourth
 * (without both it gives the folder); deleteObject takes the object last. Error codes: 120013 object
 * not found, 120012 delete date not reached, 120014 folder not empty.
 */
package dmsstandin;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import de.selmevio.service.dmsservice.dms.handler.ccdms.ArrayOfDoc;
import de.selmevio.service.dmsservice.dms.handler.ccdms.ArrayOfFolder;
import de.selmevio.service.dmsservice.dms.handler.ccdms.Child_List;
import de.selmevio.service.dmsservice.dms.handler.ccdms.CreatedObject;
import de.selmevio.service.dmsservice.dms.handler.ccdms.Doc;
import de.selmevio.service.dmsservice.dms.handler.ccdms.DocStatus;
import de.selmevio.service.dmsservice.dms.handler.ccdms.File;
import de.selmevio.service.dmsservice.dms.handler.ccdms.Folder;
import de.selmevio.service.dmsservice.dms.handler.ccdms.Result;

public class CcdmsStandIn {

	static final int NOT_EXPIRED = 120012, NOT_FOUND = 120013, NOT_EMPTY = 120014;

	static class Entry {
		String parent, name;
		byte[] bytes; // null for a folder
		int status = 1;
		Calendar created = Calendar.getInstance(), finalDelete;
		final Map<String, String> index = new HashMap<String, String>();
	}

	/** Folders and documents by GUID; the root folder is "". */
	private static final Map<String, Entry> ENTRIES = new HashMap<String, Entry>();
	private static final Map<String, ByteArrayOutputStream> TEMP = new HashMap<String, ByteArrayOutputStream>();

	/** Appends data to the temp file (a new one without a name) and gives its name. */
	public String sendFile(String user, String pwd, byte[] data, String fileName, String temp) throws Exception {
		synchronized (ENTRIES) {
			if (temp == null || temp.isEmpty()) {
				temp = "tmp-" + UUID.randomUUID();
				TEMP.put(temp, new ByteArrayOutputStream());
			}
			if (!TEMP.containsKey(temp))
				throw new Exception("Temporäre Datei nicht gefunden: " + temp);
			TEMP.get(temp).write(data == null ? new byte[0] : data);
			return temp;
		}
	}

	public CreatedObject createCCDMSObjectsB(String path, String p2, String docName, String temp, short forms,
			boolean shown, String dmsType, String catalog, String group, String level, String inspector,
			String date, String title, String f1, String f2, String f3, String f4, short dls, String tag,
			String description) {
		synchronized (ENTRIES) {
			String parent = "";
			for (String name : (path == null ? "" : path).split("\\|")) {
				if (name.trim().isEmpty())
					continue;
				String id = child(parent, name.trim(), true);
				if (id == null) {
					id = UUID.randomUUID().toString();
					Entry folder = new Entry();
					folder.parent = parent;
					folder.name = name.trim();
					ENTRIES.put(id, folder);
				}
				parent = id;
			}
			CreatedObject ret = new CreatedObject();
			if ((docName == null || docName.isEmpty()) && (temp == null || temp.isEmpty())) {
				ret.setGUID(parent);
			} else if (temp == null || !TEMP.containsKey(temp)) {
				ret.setErrCode(NOT_FOUND);
				ret.setErrDescript("Temporäre Datei nicht gefunden: " + temp);
			} else {
				Entry doc = new Entry();
				doc.parent = parent;
				doc.name = docName;
				doc.bytes = TEMP.remove(temp).toByteArray();
				String id = UUID.randomUUID().toString();
				ENTRIES.put(id, doc);
				ret.setGUID(id);
			}
			return ret;
		}
	}

	public File getDocumentB(String user, String pwd, String id, boolean vigent) {
		synchronized (ENTRIES) {
			Entry doc = doc(id);
			File ret = new File();
			ret.setFileArray(doc == null ? new byte[0] : doc.bytes);
			return ret;
		}
	}

	/** Subfolders and documents of the folder; an empty list is left out. */
	public Child_List getChildList(String user, String pwd, String folderId, int mode, int index, String order) {
		synchronized (ENTRIES) {
			List<Doc> docs = new ArrayList<Doc>();
			List<Folder> folders = new ArrayList<Folder>();
			for (Map.Entry<String, Entry> e : ENTRIES.entrySet()) {
				if (!e.getValue().parent.equals(folderId))
					continue;
				if (e.getValue().bytes != null) {
					docs.add(doc(e.getKey(), e.getValue()));
				} else {
					Folder folder = new Folder();
					folder.setFolderID(e.getKey());
					folder.setName(e.getValue().name);
					folders.add(folder);
				}
			}
			Child_List ret = list(docs);
			if (!folders.isEmpty()) {
				ret.setFolderList(new ArrayOfFolder());
				ret.getFolderList().setFolder(folders.toArray(new Folder[0]));
			}
			return ret;
		}
	}

	/**
	 * Documents of the folder whose title matches the pattern ('%' for any text with match mode 1,
	 * else the whole title) and that were put between the dates; archived ones only if asked.
	 */
	public Child_List getSearchListB(String user, String pwd, String folderId, int rec, int index, String pattern,
			short forms, Calendar from, Calendar to, String docType, String group, String level, String inspector,
			String f1, String f2, String f3, String f4, short matchMode, boolean includeArchived) {
		synchronized (ENTRIES) {
			String regex = matchMode == 1 ? "(?i)\\Q" + pattern.replace("%", "\\E.*\\Q") + "\\E"
					: "\\Q" + pattern + "\\E";
			List<Doc> docs = new ArrayList<Doc>();
			for (Map.Entry<String, Entry> e : ENTRIES.entrySet()) {
				Entry doc = e.getValue();
				if (doc.bytes != null && doc.parent.equals(folderId) && doc.name.matches(regex)
						&& (from == null || !doc.created.before(from)) && (to == null || !doc.created.after(to))
						&& (includeArchived || doc.status == 1))
					docs.add(doc(e.getKey(), doc));
			}
			return list(docs);
		}
	}

	public Result moveObjectB(String user, String pwd, int type, String id, String folderId, String newName) {
		synchronized (ENTRIES) {
			Entry entry = ENTRIES.get(id);
			if (entry == null || !(folderId.isEmpty() || ENTRIES.containsKey(folderId)))
				return result(NOT_FOUND, "Objekt oder Zielordner nicht gefunden: " + id + ", " + folderId);
			entry.parent = folderId;
			if (newName != null && !newName.isEmpty())
				entry.name = newName;
			return result(0, null);
		}
	}

	public Result renameObject(String user, String pwd, short type, String id, String newName) {
		synchronized (ENTRIES) {
			Entry entry = ENTRIES.get(id);
			if (entry == null)
				return result(NOT_FOUND, "Objekt nicht gefunden: " + id);
			entry.name = newName;
			return result(0, null);
		}
	}

	public Result setDocIndexData(String user, String pwd, String id, String group, String key, String value,
			boolean isForm) {
		synchronized (ENTRIES) {
			Entry doc = doc(id);
			if (doc == null)
				return result(NOT_FOUND, "Dokument nicht gefunden: " + id);
			doc.index.put(key, value);
			return result(0, null);
		}
	}

	/** Marks the document for archiving. */
	public Result archivObjects(String user, String pwd, short type, boolean vigent, String id) {
		synchronized (ENTRIES) {
			Entry doc = doc(id);
			if (doc == null)
				return result(NOT_FOUND, "Dokument nicht gefunden: " + id);
			doc.status = 2;
			return result(0, null);
		}
	}

	public DocStatus checkDocArchiveStatus(String user, String pwd, String id) throws Exception {
		synchronized (ENTRIES) {
			Entry doc = doc(id);
			if (doc == null)
				throw new Exception("Dokument nicht gefunden: " + id);
			DocStatus ret = new DocStatus();
			ret.setIntDocStatus(doc.status);
			return ret;
		}
	}

	public Result setDateToFinalDeleteDocument(String user, String pwd, String id, Calendar finalDelete) {
		synchronized (ENTRIES) {
			Entry doc = doc(id);
			if (doc == null)
				return result(NOT_FOUND, "Dokument nicht gefunden: " + id);
			doc.finalDelete = finalDelete;
			return result(0, null);
		}
	}

	/** Deletes the document once its delete date is reached. */
	public Result deleteArchivedAndExpiredDocumentFinal(String user, String pwd, String id) {
		synchronized (ENTRIES) {
			Entry doc = doc(id);
			if (doc == null)
				return result(NOT_FOUND, "Dokument nicht gefunden: " + id);
			if (doc.finalDelete == null || doc.finalDelete.after(Calendar.getInstance()))
				return result(NOT_EXPIRED, "Löschdatum nicht erreicht: " + id);
			ENTRIES.remove(id);
			return result(0, null);
		}
	}

	/** Deletes a document (type 1) or an empty folder (type 2). */
	public Result deleteObject(String user, String pwd, short type, String reason, String id) {
		synchronized (ENTRIES) {
			Entry entry = ENTRIES.get(id);
			if (entry == null || (entry.bytes == null) != (type == 2))
				return result(NOT_FOUND, "Objekt nicht gefunden: " + id);
			for (Entry e : ENTRIES.values())
				if (id.equals(e.parent))
					return result(NOT_EMPTY, "Ordner ist nicht leer: " + id);
			ENTRIES.remove(id);
			return result(0, null);
		}
	}

	private static String child(String parent, String name, boolean folder) {
		for (Map.Entry<String, Entry> e : ENTRIES.entrySet())
			if (e.getValue().parent.equals(parent) && e.getValue().name.equals(name)
					&& (e.getValue().bytes == null) == folder)
				return e.getKey();
		return null;
	}

	private static Entry doc(String id) {
		Entry entry = ENTRIES.get(id);
		return entry != null && entry.bytes != null ? entry : null;
	}

	private static Doc doc(String id, Entry entry) {
		Doc doc = new Doc();
		doc.setDocID(id);
		doc.setTitle(entry.name);
		doc.setFileSize(String.valueOf(entry.bytes.length));
		return doc;
	}

	private static Child_List list(List<Doc> docs) {
		Child_List ret = new Child_List();
		if (!docs.isEmpty()) {
			ret.setDocList(new ArrayOfDoc());
			ret.getDocList().setDoc(docs.toArray(new Doc[0]));
		}
		return ret;
	}

	private static Result result(int code, String description) {
		Result ret = new Result();
		ret.setErrCode(code);
		ret.setErrDescript(description);
		return ret;
	}
}
