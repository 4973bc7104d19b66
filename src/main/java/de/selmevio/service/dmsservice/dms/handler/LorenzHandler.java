/*
 * Downloads a document's content from a CMIS web-service back end into an exchange folder, and
 * uploads a file from that folder as a new CMIS document. An upload runs in a fixed order.
 * createStruct sends case data to an extension service and gets the case object id. getFolderId
 * then searches the navigation tree below that id for a configured subfolder. createLogicalContent
 * creates a folder object inside it, and createDocument stores the file there. Each web-service
 * call carries the configured DMS user and password, base64-encoded, as username and password
 * elements of a CMIS extension.
 */
package de.selmevio.service.dmsservice.dms.handler;

import de.calnotra.cmis.extension.ws.ExtensionService;
import de.calnotra.cmis.extension.ws.ExtensionServicePort;
import de.calnotra.cmis.extension.ws.data.CreateStruct;
import de.calnotra.cmis.extension.ws.data.CreateStructResponse;
import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.allg.util.RandomGUID;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.dmsservice.DMSServicePreferences;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.util.List;

import javax.activation.DataHandler;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.ws.Holder;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.oasis_open.docs.ns.cmis.core._200908.CmisAccessControlListType;
import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertiesType;
import org.oasis_open.docs.ns.cmis.core._200908.CmisProperty;
import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertyBoolean;
import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertyDecimal;
import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertyId;
import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertyString;
import org.oasis_open.docs.ns.cmis.core._200908.EnumIncludeRelationships;
import org.oasis_open.docs.ns.cmis.core._200908.EnumVersioningState;
import org.oasis_open.docs.ns.cmis.messaging._200908.CmisContentStreamType;
import org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType;
import org.oasis_open.docs.ns.cmis.messaging._200908.CmisObjectInFolderListType;
import org.oasis_open.docs.ns.cmis.messaging._200908.CmisObjectInFolderType;
import org.oasis_open.docs.ns.cmis.ws._200908.CmisException;
import org.oasis_open.docs.ns.cmis.ws._200908.NavigationService;
import org.oasis_open.docs.ns.cmis.ws._200908.NavigationServicePort;
import org.oasis_open.docs.ns.cmis.ws._200908.ObjectService;
import org.oasis_open.docs.ns.cmis.ws._200908.ObjectServicePort;

import sun.misc.BASE64Encoder;

public class LorenzHandler extends WebServiceHandler implements Handler {
	/**
	 * These qualified names have to match the service names and namespaces in the services' WSDL.
	 * The endpoint URLs come from configuration each time a client is built.
	 */
	private static final QName	EXTENSIONSERVICE_NAME	= new QName("http://ws.extension.cmis.calnotra.de/", "ExtensionService");
	private static final QName	OBJECTSERVICE_NAME		= new QName("http://docs.oasis-open.org/ns/cmis/ws/200908/", "ObjectService");
	private static final QName	DISCOVERYSERVICE_NAME	= new QName("http://docs.oasis-open.org/ns/cmis/ws/200908/", "DiscoveryService");
	private static final QName	NAVIGATIONSERVICE_NAME	= new QName("http://docs.oasis-open.org/ns/cmis/ws/200908/", "NavigationService");

	/**
	 * Supplies the repository id, endpoint URLs, DMS and SMB credentials, exchange folder and
	 * property-id mappings. It is read on every call and only assigned in the constructor.
	 */
	private DMSServicePreferences pr;
	private static final Logger log = Logger.getLogger(LorenzHandler.class);

	public LorenzHandler(DMSServicePreferences pr) throws Exception {
		super();
		this.pr = pr;
	}

	/**
	 * This and the other operations that throw "Funktion wird nicht verwendet" do nothing else, so
	 * callers get an exception for any of them.
	 */
	@Override
	public String archivAz(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	@Override
	public String archiving(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	@Override
	public String deleteFile(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	@Override
	public String deleteFolder(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	/**
	 * Looks up extdocumentid and fetches that object's content stream through the object service.
	 * It writes the stream into the exchange folder through FileUtil, using the SMB settings, and
	 * returns an XML Job document that names the written file. The result is "" when extdocumentid
	 * is absent, empty or only whitespace. Any failure, CMIS or not, is logged and rethrown as one
	 * generic exception.
	 */
	@Override
	public String getFile(Element lpcs) throws Exception {
		String ret = "";

		// -------------------------------------------------------------------------------------------------------------------------------------
		// Get Document Content
		// -------------------------------------------------------------------------------------------------------------------------------------

		System.out.println("Invoking getContentStream...");

		if (lpcs.getChild("extdocumentid") != null) {
			log.debug("Id wurde angehaengt!");
			try {
				String id = lpcs.getChild("extdocumentid").getTextTrim();
				if ((id != null) && (id.compareTo("") != 0)) {
					log.debug("Id wurde angehaengt : " + id);
					String repositoryId  = pr.getRepository();
					log.debug("nach rep id");
					// Object ids are sent with a leading "D". For example, "4711" becomes "D4711",
					// and "D4711" is sent unchanged.
					String objectId = id.startsWith("D") ? id : "D" + id;
					log.debug("nach id");
					// Null stream id, offset and length ask the service for the primary content
					// stream in full, as the CMIS getContentStream signature allows.
					String streamId = null;
					log.debug("nach id 1");
					BigInteger offset = null;
					log.debug("nach id 2");
					BigInteger length = null;
					log.debug("nach id 3");

					CmisExtensionType extension = new CmisExtensionType();
					log.debug("nach id 4");
					BASE64Encoder encoder = new BASE64Encoder();
					log.debug("nach id 5");
					JAXBElement<String> username = new JAXBElement<String>(new QName("username"), String.class, null, encoder.encodeBuffer(pr.getDmsUser().trim().getBytes()));
					log.debug("nach id 6");
					JAXBElement<String> pw = new JAXBElement<String>(new QName("password"), String.class, null, encoder.encodeBuffer(pr.getDmsPwd().trim().getBytes()));
					log.debug("nach id 7");
					extension.getAny().add(username);
					log.debug("nach id 8");
					extension.getAny().add(pw);
					log.debug("nach id 9");
					try {
						// A new service client is built from the "Property"/"DMSObjectSupplier"
						// URL on every call; nothing is cached between requests.
						ObjectService ss = new ObjectService(new URL(pr.getStringProperty("Property", "DMSObjectSupplier")), OBJECTSERVICE_NAME);
						log.debug("nach id 10");
						ObjectServicePort port = ss.getObjectServicePort();
						log.debug("nach id 11");
						CmisContentStreamType content = port.getContentStream(repositoryId, objectId, streamId, offset, length, extension);
						log.debug("nach id 12");
						System.out.println("Stream hat L\ufffdnge: " + content.getLength());
						log.debug("nach id 13");
						System.out.println("Stream hat Namen: " + content.getFilename());
						log.debug("nach id 14");
						System.out.println("Stream hat Typ: " + content.getMimeType());
						log.debug("nach id 15");
						InputStream is = content.getStream().getInputStream();
						log.debug("nach id 16");
						// Only the last path segment of the server-supplied name is kept, so the
						// file lands directly in the exchange folder. For example, "a/b\\c.pdf"
						// becomes "c.pdf".
						String contentFilename = getBaseFileName(content.getFilename());
						String filename = pr.getSelmevioBauExchangeFolder() + File.separator + contentFilename;
						log.debug("nach id 17");
						FileUtil fileutil = new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr
								.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
						// Stream in Datei zurückschreiben
						log.debug("nach id 18");
						// The input stream is closed in finally, so it is released even when the
						// copy to the target fails.
						try {
							fileutil.copyFromInputStream(is);
							log.debug("nach id 19");
						}
						finally {
							is.close();
						}
						log.debug("nach id 20");
						// The result has the form
						// <Job><name>getfile</name><File><content>c.pdf</content></File></Job>.
						// content holds only the base name, not the exchange-folder path.
						Document newdoc = new Document();
						log.debug("nach id 21");
						Element newroot = new Element("Job");
						log.debug("nach id 22");
						newroot.addContent((new Element("name")).setText("getfile"));
						log.debug("nach id 23");
						Element file = new Element("File");
						log.debug("nach id 24");
						file.addContent(new Element("content").setText(contentFilename));
						log.debug("nach id 25");
						log.debug("Nach Content einf\u00fcgen");
						log.debug("nach id 26");
						newroot.addContent(file);
						log.debug("nach id 27");
						newdoc.addContent(newroot);
						log.debug("nach id 28");
						log.debug("Vor R\u00fcckgabe");
						log.debug("nach id 29");
						ret = JDOMUtil.DocumentToString(newdoc);
						log.debug("nach id 30");
					}
					catch (CmisException e) {
						System.out.println("Expected exception: cmisException has occurred.");
						System.out.println(e.toString());
						throw e;
					}
				}
			}
			catch (Exception e) {
				// The original cause reaches only the log. Callers, including those hit by
				// getBaseFileName's IllegalArgumentException, see the fixed message.
				log.error("Die Dokumenten-Id konnte nicht ermittelt werden! " + e);
				throw new Exception("Die Dokumenten-Id konnte nicht ermittelt werden!");
			}
		}

		return ret;
	}

	@Override
	public String getFilePart(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	@Override
	public String getFolder(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	@Override
	public String moveFile(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	@Override
	public String moveFolder(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	/**
	 * createStruct runs first, even when lpcs has no file element, and a null case id ends the
	 * call with an exception. When a file element exists, the method checks direct access and
	 * waits for the exchange file to have content. It then resolves the target folder, creates a
	 * logical-content folder named by caption and uploads the file with createDocument. The result
	 * is the new document's object id. It returns null when there is no file element, the file
	 * does not exist, no folder id is found or the logical content cannot be created.
	 */
	public String putFile(Element lpcs) throws Exception {
		String aktenid = createStruct(lpcs);
		if (aktenid == null) throw new Exception("Die AktenId konnte nicht ermittelet werden.");

		String suffix = "";
		Document retdoc = new Document();
		Element root = new Element("job");
		root.addContent((new Element("name")).setText("putfile"));

		if (lpcs.getChild("file") != null) {
			log.debug("Datei wurde angehaengt!");
			try {
				Element elFile = lpcs.getChild("file");

				log.debug("Element File gelesen");

				String name = elFile.getChild("name").getTextTrim();

				// suffix is the text after the last dot. A name without a dot yields the whole
				// name, because lastIndexOf returns -1 and substring(0) follows. For example,
				// "brief.123" gives "123".
				suffix = name.substring(name.lastIndexOf(".") + 1);

				String type = elFile.getChild("extfolderid").getTextTrim();
				String caption = elFile.getChild("caption").getTextTrim();

				// Only for extfolderid "-000001" with a numeric suffix other than pdf is suffix
				// set, to ".doc" or ".docx" depending on isUseNetVersion. Every other case sets
				// "".
				if ((type.compareTo("-000001") == 0) && (suffix.compareToIgnoreCase("pdf") != 0) && ProBaugHelper.isNumeric(suffix)) {
					if (!pr.isUseNetVersion()) {
						suffix = ".doc";
					}
					else {
						suffix = ".docx";
					}
				}
				else {
					suffix = "";
				}
				log.debug("suffix " + suffix);

				// The upload goes ahead only when direct file access is enabled and the file name
				// is not "DummyDoc.tmp". Otherwise it throws with the "existiert nicht" message,
				// naming the exchange path.
				if (!pr.isDirectFileAccess() || (name.compareTo("DummyDoc.tmp") == 0)) {
					log.error("Die Datei " + pr.getSelmevioBauExchangeFolder().trim() + File.separator
							+ elFile.getChild("content").getTextTrim() + " existiert nicht!");
					throw new Exception("Die Datei " + pr.getSelmevioBauExchangeFolder().trim() + File.separator
							+ elFile.getChild("content").getTextTrim() + " existiert nicht!");
				}

				int tryCounter = 0;

				log.debug("Vor \u00f6ffnen der Datei");
				String newfile = new RandomGUID().toString();

				log.debug("Lese Datei :" + pr.getSelmevioBauExchangeFolder().trim() + File.separator
						+ elFile.getChild("content").getTextTrim());

				FileUtil fileutil = new FileUtil(pr.getSelmevioBauExchangeFolder().trim() + File.separator
						+ elFile.getChild("content").getTextTrim(), pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr
						.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
				log.debug("L\u00e4nge der Original Datei ist : " + fileutil.length());
				// Polls at most 30 times at 100 ms, about 3 s in all. If the file is still empty
				// after that, processing goes on anyway, and the existence check below decides.
				while ((fileutil.length() == 0) && (tryCounter < 30)) { // warte
																		// bis
																		// die
																		// Datei
																		// gefuellt
																		// ist
																		// (Max.
																		// 3 Sec)
					log.debug("Datei ist leer : " + tryCounter + ". Versuch");
					Thread.sleep(100);
					tryCounter++;
				}
				Thread.sleep(100);

				// A file that still does not exist after waiting gives null, not an exception.
				if (!fileutil.FileExists()) {
					return null;
				} // Datei existiert noch nicht !!!

				// The subfolder name is read from config section "FOLDER" under the extfolderid
				// value. A missing or empty name makes getFolderId return the case id itself.
				String folder = getFolderId(aktenid, pr.getStringProperty("FOLDER", type));

				if (folder == null) { 
					log.error("Id des Ordners konnte nicht ermittelt werden.");
					return null; }

				// The document is not stored directly in the resolved folder but in a newly
				// created logical-content folder, whose id becomes folderId below.
				String logicalId = createLogicalContent(folder, caption);

				if ((logicalId == null) || (logicalId.compareTo("") == 0)) {
					return null; }

				String repositoryId = pr.getRepository();
				// The object type, COPYTYPE and REFID values are fixed literals sent unchanged.
				// Only cmis:contentStreamFileName varies, taking the exchange file's name.
				CmisPropertiesType properties = new CmisPropertiesType();
				CmisPropertyId prop = new CmisPropertyId();
				prop.getValue().add("10_1");
				prop.setPropertyDefinitionId("cmis:objectTypeId");
				properties.getProperty().add(prop);

				CmisPropertyString string = new CmisPropertyString();
				string.setPropertyDefinitionId("cmis:contentStreamFileName");
				string.getValue().add(fileutil.getFileName());
				properties.getProperty().add(string);

				prop = new CmisPropertyId();
				prop.getValue().add("0");
				prop.setPropertyDefinitionId("COPYTYPE");
				properties.getProperty().add(prop);

				prop = new CmisPropertyId();
				prop.getValue().add("0");
				prop.setPropertyDefinitionId("REFID");
				properties.getProperty().add(prop);

				String folderId = logicalId;
				CmisContentStreamType contentStream = new CmisContentStreamType();
				// The declared length comes from FileUtil.length(), passed as a string to
				// BigInteger. The bytes themselves are streamed from FileUtil's DataHandler.
				contentStream.setLength(new BigInteger(fileutil.length() + ""));
				contentStream.setFilename(fileutil.getFileName());
				DataHandler handler = fileutil.getDataHandler();
				contentStream.setStream(handler);

				// Versioning state, policies and ACE changes are left null, so the request does
				// not specify them.
				EnumVersioningState versioningState = null;
				List<String> policies = null;
				CmisAccessControlListType addACEs = null;
				CmisAccessControlListType removeACEs = null;

				CmisExtensionType extensionVal = new CmisExtensionType();
				BASE64Encoder encoder = new BASE64Encoder();
				JAXBElement<String> username = new JAXBElement<String>(new QName("username"), String.class, null, encoder.encodeBuffer(pr.getDmsUser().trim().getBytes()));
				JAXBElement<String> pw = new JAXBElement<String>(new QName("password"), String.class, null, encoder.encodeBuffer(pr.getDmsPwd().trim().getBytes()));
				extensionVal.getAny().add(username);
				extensionVal.getAny().add(pw);
				// The extension is wrapped in a Holder because the generated port treats it as an
				// in/out parameter. objectId is the out parameter that createDocument fills with
				// the new id.
				Holder<CmisExtensionType> extension = new Holder<CmisExtensionType>(extensionVal);

				Holder<String> objectId = new Holder<String>();
				ObjectService ss = new ObjectService(new URL(pr.getStringProperty("Property", "DMSObjectSupplier")), OBJECTSERVICE_NAME);
				ObjectServicePort port = ss.getObjectServicePort();
				port.createDocument(repositoryId, properties, folderId, contentStream, versioningState, policies, addACEs, removeACEs, extension, objectId);
				log.debug("createDocument: cmis:objectId = " + objectId.value);
				return objectId.value;
			}
			catch (CmisException e) {
				log.error("Expected exception: cmisException has occurred.");
				log.error(e.toString());
				throw e;
			}
			catch (Exception e) {
				log.error(e.toString());
				throw e;
			}
		}
		return null;
	}

	@Override
	public String putFilePart(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	@Override
	public String putFolder(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	@Override
	public String changeFolder(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	@Override
	public String getStatus(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	@Override
	public String addParticipant(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	@Override
	public String addCloudParticipant(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	@Override
	public String setStatus(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	@Override
	public String computeXml(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	@Override
	public String updateFileInfo(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	/**
	 * Always returns "0", whatever lpcs holds.
	 */
	public String getFilesize(Element lpcs) throws Exception {
		String ret = "0";
		return ret;
	}

	public String convertToPdf(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	public String putFileToLza(Element lpcs) throws Exception {
		throw new Exception("Funktion wird nicht verwendet");
	}

	/**
	 * Searches depth-first for a folder whose ORDNER_BEZEICH equals folder, starting with parent's
	 * children. Direct children are checked first. If none matches, the search recurses into each
	 * child whose hasChildFolders is true, using that child's ORDNER_ID as the new parent, and
	 * returns the first hit. Errors are logged and give null for that branch only, so the loop in
	 * the caller goes on with the sibling folders.
	 */
	private String getFolderId(String parent, String folder) throws Exception {
		try {
			// ohne Ordnerangabe wird direkt in der Akte abgelegt
			if ((folder == null) || folder.isEmpty()) return parent;

			EnumIncludeRelationships includeRelationships = EnumIncludeRelationships.BOTH;

			CmisExtensionType extensionVal = new CmisExtensionType();
			BASE64Encoder encoder = new BASE64Encoder();
			JAXBElement<String> username = new JAXBElement<String>(new QName("username"), String.class, null, encoder.encodeBuffer(pr.getDmsUser().trim().getBytes()));
			JAXBElement<String> pw = new JAXBElement<String>(new QName("password"), String.class, null, encoder.encodeBuffer(pr.getDmsPwd().trim().getBytes()));
			extensionVal.getAny().add(username);
			extensionVal.getAny().add(pw);

			NavigationService ss = new NavigationService(new URL(pr.getStringProperty("Property", "DMSNavigationSupplier")), NAVIGATIONSERVICE_NAME);
			NavigationServicePort port = ss.getNavigationServicePort();
			// The arguments are, in order: filter "*" for all properties, empty orderBy, allowable
			// actions on, relationships BOTH, empty rendition filter, path segments on, maxItems
			// 100 and skipCount 0. So only the first page of up to 100 children is examined at
			// each level.
			CmisObjectInFolderListType object = port.getChildren(pr.getRepository(), parent, "*", "", true, includeRelationships, "", true, BigInteger.valueOf(100), BigInteger.valueOf(0), extensionVal);

			// Durchlaufe alle Objekte
			CmisPropertiesType properties = getFolderProperties(object, folder);
			if (properties != null) return getFolderId(properties);
			String ret = null;

			for (CmisObjectInFolderType folderitem : object.getObjects()) {
				if (hasSubFolders(folderitem)) {
					ret = getFolderId(getFolderId(folderitem.getObject().getProperties()), folder);
					if (ret != null) return ret;
				}
			}
		}
		catch (CmisException e) {
			log.error("Expected exception: cmisException has occurred.");
			log.error(e.toString());
		}
		catch (Exception e) {
			log.error(e.toString());
		}
		return null;
	}

	/**
	 * Builds a CreateStruct request with credentials, repository id and case properties taken from
	 * file/keyset/dms, and posts it to the extension service. It returns the response's object id.
	 * When the call fails, it logs to stdout and returns null.
	 */
	private String createStruct(Element lpcs) throws Exception {
		String ret = null;

		System.out.println("Invoking createStruct...");

		CreateStruct parameters = new CreateStruct();

		BASE64Encoder encoder = new BASE64Encoder();
		JAXBElement<String> name = new JAXBElement<String>(new QName("username"), String.class, null, encoder.encodeBuffer(pr.getDmsUser().trim().getBytes()));
		JAXBElement<String> pw = new JAXBElement<String>(new QName("password"), String.class, null, encoder.encodeBuffer(pr.getDmsPwd().trim().getBytes()));

		CmisExtensionType extension = new CmisExtensionType();
		extension.getAny().add(name);
		extension.getAny().add(pw);
		// properties is attached before it is filled, so entries added later still go out with the
		// request. A parse error stops collection midway, and the request is sent with the
		// properties added up to that point.
		parameters.setExtension(extension);

		parameters.setRepositoryId(pr.getRepository());
		CmisPropertiesType properties = new CmisPropertiesType();
		parameters.setProperties(properties);

		if (lpcs.getChild("file") != null) {
			log.debug("Datei wurde angehaengt!");
			try {
				Element elFile = lpcs.getChild("file");
				Element keyset = elFile.getChild("keyset");
				if (keyset != null) {
					Element dms = keyset.getChild("dms");
					if (dms != null) {
						// jahr is parsed with Integer.parseInt and the other numbers with
						// Long.parseLong, so "0042" becomes 42. A missing child throws
						// NullPointerException and a non-numeric text throws
						// NumberFormatException. Both are caught below.
						properties.getProperty().add(getPropertyDecimal("JAHR", BigDecimal.valueOf(Integer.parseInt(dms.getChild("jahr").getTextTrim()))));
						properties.getProperty().add(getPropertyString("OBERGRUPPE", dms.getChild("obergruppe").getTextTrim()));
						properties.getProperty().add(getPropertyDecimal("AKTENZEICHEN", BigDecimal.valueOf(Long.parseLong(dms.getChild("aktenzeichen").getTextTrim()))));

						properties.getProperty().add(getPropertyDecimal("SG", BigDecimal.valueOf(Long.parseLong(dms.getChild("sachgebiet").getTextTrim()))));
						properties.getProperty().add(getPropertyDecimal("VA", BigDecimal.valueOf(Long.parseLong(dms.getChild("verfahrensart").getTextTrim()))));
						properties.getProperty().add(getPropertyDecimal("VH", BigDecimal.valueOf(Long.parseLong(dms.getChild("vorhaben").getTextTrim()))));
						properties.getProperty()
								.add(getPropertyDecimal("VM", BigDecimal.valueOf(Long.parseLong(dms.getChild("vorhabenmerkmal").getTextTrim()))));

						String bauort = "";
						Element antragsteller = dms.getChild("antragsteller");
						if (antragsteller != null) {
							// Each applicant field falls back to "" when its child element is
							// absent. The whole block is skipped when antragsteller is absent.
							properties.getProperty().add(
									getPropertyString("AST_NAME",
											antragsteller.getChild("name") != null ? antragsteller.getChild("name").getTextTrim() : ""));
							properties.getProperty().add(
									getPropertyString("AST_VORNAME", antragsteller.getChild("vorname") != null ? antragsteller.getChild("vorname")
											.getTextTrim() : ""));
							properties.getProperty().add(
									getPropertyString("AST_STRASSE", antragsteller.getChild("strasse") != null ? antragsteller.getChild("strasse")
											.getTextTrim() : ""));
							properties.getProperty().add(
									getPropertyString("AST_HNR", antragsteller.getChild("hnr") != null ? antragsteller.getChild("hnr").getTextTrim()
											: ""));
							properties.getProperty().add(
									getPropertyString("AST_PLZ", antragsteller.getChild("plz") != null ? antragsteller.getChild("plz").getTextTrim()
											: ""));
							properties.getProperty()
									.add(
											getPropertyString("AST_ORT",
													antragsteller.getChild("ort") != null ? antragsteller.getChild("ort").getTextTrim() : ""));

						}

						// bauort comes from the street tupel first. The kataster tupel fills it
						// only while it is still empty. A tupel without a bauort child throws,
						// which also skips the BAUORT property.
						Element strasse = dms.getChild("strassen");
						if (strasse != null) {
							Element tupel = strasse.getChild("tupel");
							if (tupel != null) {
								bauort = tupel.getChild("bauort").getTextTrim();
								properties.getProperty().add(
										getPropertyString("LAGE_STRASSE",
												tupel.getChild("strasse") != null ? tupel.getChild("strasse").getTextTrim() : ""));
								properties.getProperty().add(
										getPropertyString("LAGE_HNR", tupel.getChild("hnr") != null ? tupel.getChild("hnr").getTextTrim() : ""));
							}
						}

						Element kataster = dms.getChild("kataster");
						if (kataster != null) {
							Element tupel = kataster.getChild("tupel");
							if (tupel != null) {
								if (bauort.isEmpty()) bauort = tupel.getChild("bauort").getTextTrim();
								properties.getProperty().add(
										getPropertyString("LAGE_GEMARKUNG",
												tupel.getChild("gemarkung") != null ? tupel.getChild("gemarkung").getTextTrim() : ""));
								properties.getProperty().add(
										getPropertyString("LAGE_FLUR", tupel.getChild("flur") != null ? tupel.getChild("flur").getTextTrim() : ""));
								properties.getProperty()
										.add(
												getPropertyString("LAGE_FLST",
														tupel.getChild("flurstueck") != null ? tupel.getChild("flurstueck").getTextTrim() : ""));
							}
						}
						// BAUORT is sent even when neither tupel supplied a value, and then it is
						// "".
						properties.getProperty().add(getPropertyString("BAUORT", bauort));
					}
				}
			}
			catch (Exception e) {
				log.error(e.toString());
			}
		}

		try {
			// This endpoint comes from getDmsSupplier, not from the "Property" section used for
			// the object and navigation services.
			ExtensionService ss = new ExtensionService(new URL(pr.getDmsSupplier()), EXTENSIONSERVICE_NAME);
			ExtensionServicePort port = ss.getExtensionServicePort();
			CreateStructResponse response = port.createStruct(parameters);
			ret = response.getObjectId();
		}
		catch (Exception e) {
			System.out.println("Fehler in createStruct Expected exception: CmisException has occurred.");
			System.out.println(e.toString());
		}

		return ret;

	}

	/**
	 * Returns the properties of the first child that has a string property displayed as
	 * ORDNER_BEZEICH whose first value equals folder exactly, case included. It returns null when
	 * no child matches. Matching uses the display name, not the property definition id.
	 */
	private CmisPropertiesType getFolderProperties(CmisObjectInFolderListType items, String folder) {
		for (CmisObjectInFolderType folderitem : items.getObjects()) {
			for (CmisProperty cmisprop : folderitem.getObject().getProperties().getProperty()) {

				if ((cmisprop.getDisplayName().equals("ORDNER_BEZEICH")) && cmisprop instanceof CmisPropertyString) {
					CmisPropertyString cmisString = (CmisPropertyString) cmisprop;
					log.debug(cmisprop.getDisplayName() + "= " + cmisString.getValue());
					if (folder.compareTo(cmisString.getValue().get(0)) == 0) { return folderitem.getObject().getProperties(); }
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first value of the first boolean property displayed as hasChildFolders. A child
	 * without that property counts as having no subfolders.
	 */
	private Boolean hasSubFolders(CmisObjectInFolderType item) {

		for (CmisProperty cmisprop : item.getObject().getProperties().getProperty()) {
			if ((cmisprop.getDisplayName().equals("hasChildFolders")) && cmisprop instanceof CmisPropertyBoolean) {
				CmisPropertyBoolean cmisString = (CmisPropertyBoolean) cmisprop;
				log.debug(cmisprop.getDisplayName() + "= " + cmisString.getValue());
				return cmisString.getValue().get(0);
			}
		}
		return false;
	}

	/**
	 * Returns the first value of the first id property displayed as ORDNER_ID, or null when there
	 * is none, which also ends the search in getFolderId for that branch.
	 */
	private String getFolderId(CmisPropertiesType items) {

		for (CmisProperty cmisprop : items.getProperty()) {
			if ((cmisprop.getDisplayName().equals("ORDNER_ID")) && cmisprop instanceof CmisPropertyId) {
				CmisPropertyId cmisString = (CmisPropertyId) cmisprop;
				log.debug(cmisprop.getDisplayName() + "= " + cmisString.getValue());
				return cmisString.getValue().get(0);
			}
		}
		return null;
	}

	/**
	 * Creates a folder object of the fixed type "9_9" below parent, storing caption in both
	 * DOKUMENT_01 and DOKUMENT_02. It returns the new id. A CmisException or an empty returned id
	 * is logged and gives null. Other exceptions propagate.
	 */
	private String createLogicalContent(String parent, String caption) throws Exception {
		BASE64Encoder encoder = new BASE64Encoder();
		JAXBElement<String> username = new JAXBElement<String>(new QName("username"), String.class, null, encoder.encodeBuffer(pr.getDmsUser().trim().getBytes()));
		JAXBElement<String> pw = new JAXBElement<String>(new QName("password"), String.class, null, encoder.encodeBuffer(pr.getDmsPwd().trim().getBytes()));

		log.debug("Invoking createFolder...");

		CmisExtensionType extensionVal;
		String repositoryId = pr.getRepository();
		CmisPropertiesType properties = new CmisPropertiesType();

		CmisPropertyId prop = new CmisPropertyId();
		prop.getValue().add("9_9");
		prop.setPropertyDefinitionId("cmis:objectTypeId");
		properties.getProperty().add(prop);

		CmisPropertyString stringbesch = new CmisPropertyString();
		stringbesch.setPropertyDefinitionId("DOKUMENT_01");
		stringbesch.getValue().add(caption);
		properties.getProperty().add(stringbesch);

		CmisPropertyString stringcaption = new CmisPropertyString();
		stringcaption.setPropertyDefinitionId("DOKUMENT_02");
		stringcaption.getValue().add(caption);
		properties.getProperty().add(stringcaption);

		log.debug("Invoking createFolder mit parent : " + parent);

		// Every non-overlapping "OO" is replaced by "O", scanning left to right. For example,
		// "OO12" becomes "O12", and "OOO" becomes "OO".
		String id = parent.replace("OO", "O");
		String folderId = id;
		List<String> policies = null;
		CmisAccessControlListType addACEs = null;
		CmisAccessControlListType removeACEs = null;

		extensionVal = new CmisExtensionType();
		extensionVal.getAny().add(username);
		extensionVal.getAny().add(pw);
		Holder<CmisExtensionType> extension = new Holder<CmisExtensionType>(extensionVal);

		Holder<String> objectId = new Holder<String>();
		try {
			ObjectService ss = new ObjectService(new URL(pr.getStringProperty("Property", "DMSObjectSupplier")), OBJECTSERVICE_NAME);
			ObjectServicePort port = ss.getObjectServicePort();
			port.createFolder(repositoryId, properties, folderId, policies, addACEs, removeACEs, extension, objectId);
			log.debug("createFolder: cmis:objectId = " + objectId.value);

			if ((objectId.value == null) || (objectId.value.compareTo("") == 0)) {
				log.error("Das Anlegen des logischen Dokuments ist fehlgeschlagen");
			}
			else {
				return objectId.value;
			}
		}
		catch (CmisException e) {
			log.error("Expected exception: cmisException has occurred.");
			log.error(e.toString());
		}
		return null;
	}

	/**
	 * A null name passes through as null. A name with no usable last segment throws
	 * IllegalArgumentException.
	 */
	private static String getBaseFileName(String name) {
		if (name == null) return null;
		// The cut is made after whichever separator, '/' or '\\', comes last. For example,
		// "x\\..", "dir/" and "." leave "..", "" and "." and are rejected.
		String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		if (base.isEmpty() || base.equals(".") || base.equals("..")) {
			throw new IllegalArgumentException("Ungueltiger Dateiname: " + name);
		}
		return base;
	}

	/**
	 * The definition id is looked up in config section "PROPERTIES" by the logical key, such as
	 * "JAHR". The property then holds exactly one value, as in getPropertyDecimal.
	 */
	private CmisPropertyString getPropertyString(String property, String value) {
		CmisPropertyString propertie = new CmisPropertyString();
		propertie.setPropertyDefinitionId(pr.getStringProperty("PROPERTIES", property));
		propertie.getValue().add(value);
		return propertie;
	}

	private CmisPropertyDecimal getPropertyDecimal(String property, BigDecimal value) {
		CmisPropertyDecimal propertie = new CmisPropertyDecimal();
		propertie.setPropertyDefinitionId(pr.getStringProperty("PROPERTIES", property));
		propertie.getValue().add(value);
		return propertie;
	}
}
