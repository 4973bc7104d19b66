/*
 * Stand-in for the object service of the CMIS 1.0 server (web services binding) that LorenzHandler
 * talks to (Property DMSObjectSupplier). Holds the repository in memory: folders (ids O1, O2, ...)
 * and documents with their content (ids D1, D2, ...), each with the properties it was created with
 * (display name = property id). createFolder, createDocument and getContentStream work; the other
 * operations are not supported. The navigation and extension stand-ins work on the same store.
 */
package dmsstandin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.jws.WebService;
import javax.xml.ws.Holder;

import org.apache.commons.io.IOUtils;
import org.oasis_open.docs.ns.cmis.core._200908.CmisAccessControlListType;
import org.oasis_open.docs.ns.cmis.core._200908.CmisAllowableActionsType;
import org.oasis_open.docs.ns.cmis.core._200908.CmisObjectType;
import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertiesType;
import org.oasis_open.docs.ns.cmis.core._200908.CmisProperty;
import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertyBoolean;
import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertyId;
import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertyString;
import org.oasis_open.docs.ns.cmis.core._200908.CmisRenditionType;
import org.oasis_open.docs.ns.cmis.core._200908.EnumIncludeRelationships;
import org.oasis_open.docs.ns.cmis.core._200908.EnumUnfileObject;
import org.oasis_open.docs.ns.cmis.core._200908.EnumVersioningState;
import org.oasis_open.docs.ns.cmis.messaging._200908.CmisContentStreamType;
import org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType;
import org.oasis_open.docs.ns.cmis.messaging._200908.CmisFaultType;
import org.oasis_open.docs.ns.cmis.messaging._200908.DeleteTreeResponse;
import org.oasis_open.docs.ns.cmis.messaging._200908.EnumServiceException;
import org.oasis_open.docs.ns.cmis.ws._200908.CmisException;
import org.oasis_open.docs.ns.cmis.ws._200908.ObjectServicePort;

@WebService(serviceName = "ObjectService", portName = "ObjectServicePort", targetNamespace = "http://docs.oasis-open.org/ns/cmis/ws/200908/",
		endpointInterface = "org.oasis_open.docs.ns.cmis.ws._200908.ObjectServicePort")
public class CmisObjectServer implements ObjectServicePort {

	/** a folder or (with content) a document */
	static final class Entry {
		final String id;
		final String parent;
		final CmisPropertiesType properties;
		String filename;
		String mimeType;
		byte[] content;

		Entry(String id, String parent, CmisPropertiesType properties) {
			this.id = id;
			this.parent = parent;
			this.properties = properties != null ? properties : new CmisPropertiesType();
			for (CmisProperty property : this.properties.getProperty()) {
				if (property.getDisplayName() == null) property.setDisplayName(property.getPropertyDefinitionId());
			}
		}

		/** the object as listed: its properties, for a folder with ORDNER_ID and hasChildFolders */
		CmisObjectType object() {
			// Listed objects carry only the properties given at creation, plus ORDNER_ID and
			// hasChildFolders for folders. Unlike a CMIS server, the stub adds no cmis:objectId,
			// cmis:objectTypeId or cmis:name property.
			CmisPropertiesType listed = new CmisPropertiesType();
			listed.getProperty().addAll(properties.getProperty());
			if (content == null) {
				CmisPropertyId id = named(new CmisPropertyId(), "ORDNER_ID");
				id.getValue().add(this.id);
				CmisPropertyBoolean sub = named(new CmisPropertyBoolean(), "hasChildFolders");
				sub.getValue().add(Boolean.FALSE);
				for (Entry child : OBJECTS.values()) {
					if (this.id.equals(child.parent) && child.content == null) sub.getValue().set(0, Boolean.TRUE);
				}
				listed.getProperty().add(id);
				listed.getProperty().add(sub);
			}
			CmisObjectType object = new CmisObjectType();
			object.setProperties(listed);
			return object;
		}
	}

	private static final Map<String, Entry> OBJECTS = new LinkedHashMap<String, Entry>();
	private static int next;

	/** creates a folder (prefix O) or document (prefix D) in the folder parent (null: at the top) */
	static synchronized Entry create(String prefix, String parent, CmisPropertiesType properties) throws CmisException {
		if (parent != null) folder(parent);
		Entry entry = new Entry(prefix + (++next), parent, properties);
		OBJECTS.put(entry.id, entry);
		return entry;
	}

	static synchronized Entry folder(String id) throws CmisException {
		Entry folder = OBJECTS.get(id);
		if (folder == null || folder.content != null) throw fault(EnumServiceException.OBJECT_NOT_FOUND, "Ordner " + id + " nicht gefunden");
		return folder;
	}

	static synchronized List<CmisObjectType> children(String id) throws CmisException {
		folder(id);
		List<CmisObjectType> children = new ArrayList<CmisObjectType>();
		for (Entry entry : OBJECTS.values()) {
			if (id.equals(entry.parent)) children.add(entry.object());
		}
		return children;
	}

	static <P extends CmisProperty> P named(P property, String name) {
		property.setPropertyDefinitionId(name);
		property.setDisplayName(name);
		return property;
	}

	static CmisPropertyString string(String name, String value) {
		CmisPropertyString property = named(new CmisPropertyString(), name);
		property.getValue().add(value);
		return property;
	}

	static CmisException fault(EnumServiceException type, String message) {
		CmisFaultType fault = new CmisFaultType();
		fault.setType(type);
		fault.setCode(BigInteger.ZERO);
		fault.setMessage(message);
		return new CmisException(message, fault);
	}

	/**
	 * repositoryId, policies and both ACE lists are ignored. A null folderId makes a top folder,
	 * where CMIS requires a parent, and no name or type check is made.
	 */
	public void createFolder(String repositoryId, CmisPropertiesType properties, String folderId, List<String> policies, CmisAccessControlListType addACEs,
			CmisAccessControlListType removeACEs, Holder<CmisExtensionType> extension, Holder<String> objectId) throws CmisException {
		objectId.value = create("O", folderId, properties).id;
	}

	/**
	 * A CMIS server can accept a document without content when its type allows it; this stub
	 * refuses one with a constraint fault. versioningState, policies and ACEs are ignored.
	 */
	public void createDocument(String repositoryId, CmisPropertiesType properties, String folderId, CmisContentStreamType contentStream,
			EnumVersioningState versioningState, List<String> policies, CmisAccessControlListType addACEs, CmisAccessControlListType removeACEs,
			Holder<CmisExtensionType> extension, Holder<String> objectId) throws CmisException {
		if (contentStream == null || contentStream.getStream() == null) throw fault(EnumServiceException.CONSTRAINT, "Inhalt fehlt");
		byte[] content;
		try {
			content = IOUtils.toByteArray(contentStream.getStream().getInputStream());
		} catch (IOException e) {
			throw fault(EnumServiceException.STORAGE, e.toString());
		}
		Entry document = create("D", folderId, properties);
		document.filename = contentStream.getFilename();
		document.mimeType = contentStream.getMimeType() != null ? contentStream.getMimeType() : "application/octet-stream";
		document.content = content;
		objectId.value = document.id;
	}

	/**
	 * offset, length and streamId are ignored, so the whole content is always returned, where a
	 * CMIS server returns only the requested range.
	 */
	public CmisContentStreamType getContentStream(String repositoryId, String objectId, String streamId, BigInteger offset, BigInteger length,
			CmisExtensionType extension) throws CmisException {
		final Entry document;
		synchronized (CmisObjectServer.class) {
			document = OBJECTS.get(objectId);
		}
		if (document == null || document.content == null) throw fault(EnumServiceException.OBJECT_NOT_FOUND, "Dokument " + objectId + " nicht gefunden");
		CmisContentStreamType stream = new CmisContentStreamType();
		stream.setLength(BigInteger.valueOf(document.content.length));
		stream.setMimeType(document.mimeType);
		stream.setFilename(document.filename);
		stream.setStream(new DataHandler(new DataSource() {
			public InputStream getInputStream() {
				return new ByteArrayInputStream(document.content);
			}

			public OutputStream getOutputStream() throws IOException {
				throw new IOException("nur lesbar");
			}

			public String getContentType() {
				return document.mimeType;
			}

			public String getName() {
				return document.filename;
			}
		}));
		return stream;
	}

	// not called by LorenzHandler

	public void createPolicy(String r, CmisPropertiesType p, String f, List<String> po, CmisAccessControlListType a, CmisAccessControlListType rm,
			Holder<CmisExtensionType> e, Holder<String> o) throws CmisException {
		// Each operation from here on answers a notSupported fault. A CMIS server carries out at
		// least getObject, getProperties, updateProperties and deleteObject.
		throw fault(EnumServiceException.NOT_SUPPORTED, "createPolicy");
	}

	public void createDocumentFromSource(String r, String s, CmisPropertiesType p, String f, EnumVersioningState v, List<String> po,
			CmisAccessControlListType a, CmisAccessControlListType rm, Holder<CmisExtensionType> e, Holder<String> o) throws CmisException {
		throw fault(EnumServiceException.NOT_SUPPORTED, "createDocumentFromSource");
	}

	public void createRelationship(String r, CmisPropertiesType p, List<String> po, CmisAccessControlListType a, CmisAccessControlListType rm,
			Holder<CmisExtensionType> e, Holder<String> o) throws CmisException {
		throw fault(EnumServiceException.NOT_SUPPORTED, "createRelationship");
	}

	public DeleteTreeResponse.FailedToDelete deleteTree(String r, String f, Boolean a, EnumUnfileObject u, Boolean c, CmisExtensionType e) throws CmisException {
		throw fault(EnumServiceException.NOT_SUPPORTED, "deleteTree");
	}

	public void deleteContentStream(String r, Holder<String> o, Holder<String> c, Holder<CmisExtensionType> e) throws CmisException {
		throw fault(EnumServiceException.NOT_SUPPORTED, "deleteContentStream");
	}

	public CmisAllowableActionsType getAllowableActions(String r, String o, CmisExtensionType e) throws CmisException {
		throw fault(EnumServiceException.NOT_SUPPORTED, "getAllowableActions");
	}

	public void moveObject(String r, Holder<String> o, String t, String s, Holder<CmisExtensionType> e) throws CmisException {
		throw fault(EnumServiceException.NOT_SUPPORTED, "moveObject");
	}

	public CmisPropertiesType getProperties(String r, String o, String f, CmisExtensionType e) throws CmisException {
		throw fault(EnumServiceException.NOT_SUPPORTED, "getProperties");
	}

	public CmisObjectType getObject(String r, String o, String f, Boolean a, EnumIncludeRelationships i, String rf, Boolean p, Boolean acl,
			CmisExtensionType e) throws CmisException {
		throw fault(EnumServiceException.NOT_SUPPORTED, "getObject");
	}

	public CmisObjectType getObjectByPath(String r, String path, String f, Boolean a, EnumIncludeRelationships i, String rf, Boolean p, Boolean acl,
			CmisExtensionType e) throws CmisException {
		throw fault(EnumServiceException.NOT_SUPPORTED, "getObjectByPath");
	}

	public void updateProperties(String r, Holder<String> o, Holder<String> c, CmisPropertiesType p, Holder<CmisExtensionType> e) throws CmisException {
		throw fault(EnumServiceException.NOT_SUPPORTED, "updateProperties");
	}

	public void setContentStream(String r, Holder<String> o, Boolean ov, Holder<String> c, CmisContentStreamType s, Holder<CmisExtensionType> e)
			throws CmisException {
		throw fault(EnumServiceException.NOT_SUPPORTED, "setContentStream");
	}

	public void deleteObject(String r, String o, Boolean a, Holder<CmisExtensionType> e) throws CmisException {
		throw fault(EnumServiceException.NOT_SUPPORTED, "deleteObject");
	}

	public List<CmisRenditionType> getRenditions(String r, String o, String rf, BigInteger m, BigInteger s, CmisExtensionType e) throws CmisException {
		throw fault(EnumServiceException.NOT_SUPPORTED, "getRenditions");
	}
}
