/*
 * Offers a set of remote operations that each turn their arguments into a request document, send
 * it through a shared OSCI context to the configured intermediary, and return the typed part of
 * the answer as XML text. The no-argument constructor builds that context once from the settings
 * read through OsciPreferences. Every operation that sends anything uses the context field, and
 * the constructor taking a Boolean does not fill it. Files to upload are first written to a
 * temporary or configured path, or looked up on the document and media paths, and are then
 * attached as URL data sources. The two fetch operations pull waiting deliveries and return their
 * contents and Base64-encoded attachments inside XML wrapper elements. RegisterService publishes
 * the callable operation names to an admin service.
 */
package de.selmevio.service.osciconnector;

import static de.selmevio.allg.util.Helper.assertNotNull;
import static de.selmevio.service.osciconnector.Requests.*;

import de.esslingen.mediakomm.osci.impl.transport.OSCIContextFactoryImpl;
import de.esslingen.mediakomm.osci.transport.OSCIAttachment;
import de.esslingen.mediakomm.osci.transport.OSCICode;
import de.esslingen.mediakomm.osci.transport.OSCIContent;
import de.esslingen.mediakomm.osci.transport.OSCIContentContainer;
import de.esslingen.mediakomm.osci.transport.OSCIContext;
import de.esslingen.mediakomm.osci.transport.OSCIContextFactory;
import de.esslingen.mediakomm.osci.transport.exceptions.OSCIContextConfigurationException;
import de.esslingen.mediakomm.osci.transport.user.client.OSCIClientDeliveryFactory;
import de.esslingen.mediakomm.osci.transport.user.client.OSCIContentResponse;
import de.esslingen.mediakomm.osci.transport.user.client.OSCIDialog;
import de.esslingen.mediakomm.osci.transport.user.client.OSCIFetchDelivery;
import de.kindwv.xmlns.vba.bgv.x13.AddParticipantListResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.AddParticipantResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.ChangeDocumentRightsResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.ChangeFolderRightsResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.ChangeOwnerResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.CreateLinkResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.CreateRoomResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.ExceptionDocument;
import de.kindwv.xmlns.vba.bgv.x13.FinishProjectResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.InviteParticipantResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.PutFileResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.RegisterResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.RequestDocument;
import de.kindwv.xmlns.vba.bgv.x13.ResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.SetRoomAttributeResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.SubscribeResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.TriggerAcceptanceResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.TriggerDecisionResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.TriggerHearingResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.TriggerReceiptResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.TriggerTemporaryAccessResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.UpdateConnectionResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.UpdateSubscriptionResponseDocument;
import de.selmevio.allg.util.DOMUtil;
import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.IdDataSource;
import de.selmevio.allg.util.RandomGUID;
import de.selmevio.allg.util.URLIdDataSource;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.Service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/**
 * Each public operation follows one pattern. A builder from Requests creates the request, send
 * transmits it, the response root is read, checkForExceptions logs any exception element, and the
 * matching typed response is returned through its toString.
 */
public class OsciConnector extends Service {

	/**
	 * Created by the no-argument constructor and shared by all request and fetch methods. The
	 * fetch methods also create dialogs and fetch deliveries from it, so all calls on one instance
	 * use the same intermediary, keystore and originator.
	 */
	private OSCIContext context;
	/**
	 * One static logger for every instance, so entries from concurrent calls interleave in one
	 * category.
	 */
	private final static Logger log = Logger.getLogger(OsciConnector.class);

	@Override
	public void RegisterService(String AdminServiceURL, String ServiceName) throws Exception {
		// Comma-separated names without spaces, each matching a public method name below. An
		// operation added to this class and left out of this string is not named in the
		// registration.
		String allowedMethods = "ShowPreferences,CreateRoom,InviteParticipant,CreateWebLink,SetRoomAttribute,SubscribeCall,Register,AddParticipant,PutFile,GetNotifications,GetNotificationsAsList,TriggerReceipt,TriggerAcceptance,TriggerHearing,TriggerTemporaryAccess,TriggerDecision,GetFile,UpdateRegister,UpdateSubscription,AddParticipantList,ChangeDocumentRights,ChangeFolderRights,ChangeOwner,FinishProject,GetNotificationsSequential";
		// Passes the fully qualified class name together with the caller's service name and the
		// method list. The null and true arguments go to the superclass as they stand.
		super.RegisterService(AdminServiceURL, OsciConnector.class.getName(), ServiceName, allowedMethods, null, true);
	}
	
	@Override
	public void UnRegisterService(String AdminServiceURL, String ServiceName) throws Exception {
		super.UnRegisterService(AdminServiceURL, ServiceName);
	}


	/**
	 * Fills only the descriptive fields inherited from Service. It never calls createOsciContext,
	 * so context stays null for an instance built this way.
	 */
	public OsciConnector(Boolean byRegister) {
		this.COMPANYNAME = "Beispiel Software AG";
		this.APPNAME = "BeispielXMLService";
		this.VERSION = "1.0";
		this.MAJOR = "0";
		this.MINOR = "0";
		this.BUILD = "";
		this.INTERNALNAME = "OsciConnector";
		this.DESCRIPTION = "Beispiel OsciConnector";
		
	}

	/**
	 * Sets the same descriptive fields as the other constructor, except for APPNAME, and then
	 * builds the OSCI context. A configuration error thrown by createOsciContext leaves this
	 * constructor, so no instance is created.
	 */
	public OsciConnector() throws Exception {
		this.COMPANYNAME = "Beispiel Software AG";
		this.APPNAME = "OsciConnector";
		this.VERSION = "1.0";
		this.MAJOR = "0";
		this.MINOR = "0";
		this.BUILD = "";
		this.INTERNALNAME = "OsciConnector";
		this.DESCRIPTION = "Beispiel OsciConnector";
		// Assigned last, after the descriptive fields, so a failure here still leaves those fields
		// set on the half-built object before the exception propagates.
		context = createOsciContext();
	}

	/**
	 * Reads the settings, copies them into the context properties and into JVM-wide system
	 * properties, and asks the factory for a context. The system properties set here apply to the
	 * whole process, not only to this instance.
	 */
	private OSCIContext createOsciContext() throws OSCIContextConfigurationException {
		log.info("in -> createOsciContext");
		// Every method that needs settings creates its own OsciPreferences from this same key.
		// Settings are therefore read again on each call rather than cached in a field.
		OsciPreferences pr = new OsciPreferences("de.selmevio.service.osciconnector.configfile");
		log.info("nach Preferences einlesen");
		// Fabrik zum Erzeugen eines Context
		Properties contextFactoryProps = new Properties();
		// The "impl" property names the implementation factory class that
		// OSCIContextFactory.getInstance receives.
		contextFactoryProps.setProperty("impl", OSCIContextFactoryImpl.class
				.getName());

		OSCIContextFactory contextFactory = OSCIContextFactory
				.getInstance(contextFactoryProps);

		// Properties the context is created from. The keys are fixed names read by the OSCI
		// library; only the values come from the configuration.
		Properties contextProps = new Properties();
		log.info("nach Properties erzeugen");
		// Konfiguration des Context
		if (pr.getPkiAlgorithm() != null && pr.getPkiAlgorithm() != "") {
			
			/*
			MD160:			rsa-ripemd160		http://www.osci.de/2002/04/osci#rsa-ripemd160
			SHA1:			rsa-sha1			http://www.w3.org/2000/09/xmldsig#rsa-sha1	
			SHA256:			rsa-sha256			http://www.w3.org/2001/04/xmldsig-more#rsa-sha256
*/			
			String value = "";  
			// The configured name is matched case-insensitively, so "sha256" selects the
			// rsa-sha256 URI. Any other name leaves value as the empty string, and that string is
			// still written to the property below.
			if (pr.getPkiAlgorithm().compareToIgnoreCase("MD160") == 0 ) {
				value = "http://www.osci.de/2002/04/osci#rsa-ripemd160" ;
			} else if  (pr.getPkiAlgorithm().compareToIgnoreCase("SHA1") == 0) {
				value = "http://www.w3.org/2000/09/xmldsig#rsa-sha1" ;
			} else if  (pr.getPkiAlgorithm().compareToIgnoreCase("SHA256") == 0) {
				value = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256" ;
			}
			log.debug("pkiProvider.signature.algorithm: " + value);
			contextProps.setProperty("pkiProvider.signature.algorithm", value);
		}
		// The intermediary address and the keystore alias of its certificate are copied straight
		// from the configuration.
		contextProps.setProperty("intermediary.uri", pr.getIntermediary());
		contextProps.setProperty("intermediary.cert.alias", pr.getIntermed_Alias());
		// The transport-encryption flag is passed as the configured string, without conversion to
		// a boolean.
		contextProps.setProperty("isEncryptingTransport", pr.getEncrypt_Transport());
		// One keystore path and password serve both the PKI provider here and the directory
		// provider two lines down.
		contextProps.setProperty("pkiProvider.keystore.location", pr.getKeyStore_Path());
		contextProps.setProperty("pkiProvider.keystore.password", pr.getKeyStore_Password());
		// The property name embeds the originator alias, so alias "sender" gives
		// "pkiProvider.key.sender.password". The same alias is set as "originator" below, so the
		// signing key and its password refer to one keystore entry.
		contextProps.setProperty("pkiProvider.key." + pr.getOriginator_Alias() + ".password", pr.getOriginator_Password());
		contextProps.setProperty("directoryProvider.keystore.location", pr.getKeyStore_Path());
		contextProps.setProperty("directoryProvider.keystore.password", pr.getKeyStore_Password());
		contextProps.setProperty("originator", pr.getOriginator_Alias());

		// These three compatibility switches are set as system properties on every construction,
		// before the context is created.
		System.setProperty("de.esslingen.mediakomm.osci.attachment-compatibility", "true");
		System.setProperty("de.esslingen.mediakomm.osci.certificate-compatibility", "true");
		System.setProperty("de.esslingen.mediakomm.osci.accept-plain-text-content", "true");

		// set Proxy
		if ((pr.getProxyHost() != null) && (!pr.getProxyHost().equals(""))) {
			// Each proxy value is copied to both the http and the https property, and only when it
			// is configured and non-empty. An empty setting leaves any existing system property
			// unchanged.
			System.setProperty("http.proxyHost",pr.getProxyHost());
			System.setProperty("https.proxyHost",pr.getProxyHost());
		}
		if ((pr.getProxyPort() != null) && (!pr.getProxyPort().equals(""))) {
			System.setProperty("http.proxyPort",pr.getProxyPort());
			System.setProperty("https.proxyPort",pr.getProxyPort());
		}
		if ((pr.getProxyUser() != null) && (!pr.getProxyUser().equals(""))) {
			System.setProperty("http.proxyUser",pr.getProxyUser());
			System.setProperty("https.proxyUser",pr.getProxyUser());
		}
		if ((pr.getProxyPassword() != null) && (!pr.getProxyPassword().equals(""))) {
			System.setProperty("http.proxyPassword",pr.getProxyPassword());
			System.setProperty("https.proxyPassword",pr.getProxyPassword());
		}
		
		
		log.info("nach Properties setzen");
		// The exception is logged and rethrown unchanged, so the constructor fails instead of
		// keeping a null context.
		try {
			final OSCIContext ctx = contextFactory.createContext(contextProps);
			return ctx;
		} catch (OSCIContextConfigurationException e) {
			log.error("Fehler in createOsciContext");
			log.error(e.toString());
			throw e;
		}
	}
	
	/**
	 * Chooses the ID under which a fetched content is archived and reported. With storage type
	 * "cit", in any case, it reads the root element's t:id attribute and returns "" if that
	 * attribute is absent. With any other type, or when reading the settings or parsing throws, it
	 * returns a new random GUID.
	 */
	private String GetContentId(OSCIContent content) {
		String mRet = "";
		OsciPreferences pr = new OsciPreferences("de.selmevio.service.osciconnector.configfile");

		try {
			// sind die Daten vom CIT-Storage-Place abzuholen   
			if (pr.getStorageType().compareToIgnoreCase("cit") == 0) {
				// die ID steht im Attribut t:id des Wurzelelements
				Document doc = DOMUtil.makeDocument(DOMUtil.stringDocument(content.getContent()));

			      // The attribute is looked up by the qualified name "t:id", so the same attribute
			      // written with another prefix is not found.
			      NamedNodeMap attrs = doc.getDocumentElement().getAttributes(); 
			      if (attrs != null) {
				      Node el = attrs.getNamedItem("t:id");
				      if (el != null) {
				  		mRet = el.getNodeValue();
				      }
			      }

			} else {
				// A fresh GUID per content keeps archive file names apart when the storage type is
				// not "cit".
				RandomGUID myguid = new RandomGUID(false);
				mRet = myguid.toString();
			}
		} catch (Exception e){
			// Any failure in the block, including a null storage type, falls back to a GUID, so
			// callers always get a non-null ID.
			RandomGUID myguid = new RandomGUID(false);
			mRet = myguid.toString();
		}

		return mRet;
	}
	
	/**
	 * Writes the content as <storagePath>/<id>.xml. The ID can come from the t:id attribute of a
	 * received document, so any ".." segment is refused and only logged. Without that check the
	 * joined name could point outside the storage folder.
	 */
	private void StoreContent(OSCIContent content, String ContentId) {
		OsciPreferences pr = new OsciPreferences("de.selmevio.service.osciconnector.configfile");
		if (hasParentSegment(ContentId)) {
			log.error("Ungültige Content-ID: " + ContentId + "! Archivierung nicht erfolgt");
			return;
		}
		String Filename = pr.getStoragePath() + File.separator + ContentId + ".xml";
		log.debug("Versuche Daten zu speichern: " + Filename);
		// A failed write is only logged. GetNotifications goes on and still reports the content
		// with its ID.
		if (!DOMUtil.storeDocument(content.getContent(), Filename)) {
			log.error("Dokument konnte nicht gespeichert werden! Archivierung nicht erfolgt");
		}
	}

	/**
	 * Joins a directory and a file name. A null argument returns "", and a file name with a ".."
	 * segment throws IllegalArgumentException, which PutFile catches and returns as error text.
	 */
	private String GetFilename(String path, String file) {
		String ret = "";
		if ((path != null) && (file != null)) {
			if (hasParentSegment(file)) {
				throw new IllegalArgumentException("Ungültiger Dateiname: " + file);
			}
			// A separator is added only when neither side already has one at the join. "/docs" and
			// "a.pdf" give "/docs/a.pdf", and "/docs/" and "a.pdf" give the same result without a
			// doubled separator.
			if ((path.charAt(path.length() -1) != File.separatorChar) && (file.charAt(0) != File.separatorChar)) path = path + File.separator;
			ret = path + file;
		}
		
		return ret;
	}

	/**
	 * Reports whether any path segment consists only of dots. Null gives false.
	 */
	private static boolean hasParentSegment(String name) {
		if (name == null) {
			return false;
		}
		// Splits on both forward and back slash, so Windows-style and URL-style paths are checked
		// alike.
		for (String part : name.split("[\\\\/]")) {
			// A segment counts only when it is made up entirely of two or more dots after
			// trimming. "a/../b" and "x\ ... " give true, while "a..b" gives false.
			if (part.trim().matches("\\.{2,}")) {
				return true;
			}
		}
		return false;
	}

    /**
     * Reads the stream to its end one byte at a time and casts each byte to a char. Every byte
     * becomes one char in 0 to 255, so a multi-byte UTF-8 character turns into several chars. The
     * stream is not closed here.
     */
    private static String toString(InputStream inputStream) throws IOException{
          StringBuffer sb = new StringBuffer();
           int i;
      while ((i = inputStream.read()) != -1 ){
           sb.append((char)i);
      }
       return sb.toString();
    }
	
	/**
	 * Returns current settings as name/value pairs inside a single pref element. The values are
	 * concatenated as they are, and a setting that is null appears as the text "null".
	 */
	public String ShowPreferences() {
		String answer = "";
		
		// Read fresh on every call, so the output reflects the configuration at call time, not the
		// one the context was built with.
		OsciPreferences pr = new OsciPreferences("de.selmevio.service.osciconnector.configfile");
		log.info("Received ShowPreferences-Call");
		answer = "<preferences>";
		answer += "<pref>";
		answer += "<name>Supplier_Uri</name>" + "<value>" + pr.getSupplier_Uri() + "</value>";
		answer += "<name>Intermediary</name>" + "<value>" + pr.getIntermediary() + "</value>";
		answer += "<name>KeyStorePath</name>" + "<value>" + pr.getKeyStore_Path() + "</value>";
		answer += "<name>KeyStorePassword</name>" + "<value>" + pr.getKeyStore_Password() + "</value>";
		answer += "<name>Intermed_Alias</name>" + "<value>" + pr.getIntermed_Alias() + "</value>";
		answer += "<name>Encrypt_Transport</name>" + "<value>" + pr.getEncrypt_Transport() + "</value>";
		answer += "<name>Originator_Alias</name>" + "<value>" + pr.getOriginator_Alias() + "</value>";
		answer += "<name>Originator_Password</name>" + "<value>" + pr.getOriginator_Password() + "</value>";
		answer += "<name>Acceptor_Address</name>" + "<value>" + pr.getAcceptor_Address() + "</value>";
		answer += "<name>Document_Path</name>" + "<value>" + pr.getDocumentPath() + "</value>";
		answer += "<name>Media_Path</name>" + "<value>" + pr.getMediaPath() + "</value>";
		answer += "</pref>";
		answer += "</preferences>";
		
		
		return answer;
	}
	
	/**
	 * Creates a room and returns the create-room response as XML text. xbau must be non-null
	 * because compareTo is called on it. A non-empty xbau is sent as an XML attachment, and an
	 * empty one means the plain request is sent.
	 */
	public String CreateRoom(String username, String password, String roomName,
			   				 String templateId, String xbau,
			   				 String roomShortName) throws Exception {
		log.debug("Received CreateRoom(roomName=" + roomName);
		log.debug("                    username=" + username);
		log.debug("                    templateId=" + templateId);
		log.debug("                    xbau=" + xbau);

		// Needed only on the xbau branch, for the temporary path and the SMB credentials.
		OsciPreferences pr = new OsciPreferences("de.selmevio.service.osciconnector.configfile");

		// Request erzeugen
		RequestDocument req = createCreateRoomRequest(username, password, roomName,
											     templateId);
		
		// Assigned on exactly one of the two branches below, so it is set before getResponse is
		// called.
		ResponseDocument doc = null;
		log.debug("Vor abfrage nach XBAU");
	
		// welche Messagebox soll verschickt werden
		if (xbau.compareTo("") != 0) {
			// The xbau text is written to a file first because attachments are passed as URL data
			// sources, not as in-memory strings.
			log.debug("XBAU muss zwischengespeichert werden");
			// es wird ein xbau mitgeschickt, zuerst den xbau in einer Tempdatei speichern
			// dann weiter
			
			IdDataSource[] attachments=new IdDataSource[0];
			
			// xbau zwischenspeichern
			// Tempdatei
			String filename = pr.getStoragePath() + File.separator + "xbau" + File.separator + new RandomGUID(false).toString() + ".xml";
			// The file goes to storagePath/xbau/<GUID>.xml. The random GUID keeps concurrent calls
			// from writing to the same name. FileUtil gets the SMB settings so the storage path
			// may also be a network share.
			FileUtil fileutil = new FileUtil(filename,  
					pr.getSmbDomain(),
					pr.getSmbUser(),
					pr.getSmbPassword(),
					pr.getLmCompatibility(),
					pr.getSmbHostname(),
					pr.isIgnoreCifs());
			
			log.debug("XBau wir in Datei " + filename + " gespeichert");
			// getBytes without a charset uses the platform default encoding, so non-ASCII
			// characters in xbau are stored in that encoding.
			fileutil.saveBytesToFile(xbau.getBytes());
			log.debug("Nach speichern XBAU");

			// A second FileUtil on the same path supplies the URL the attachment is read from.
			// "xbau" is the attachment ID.
			attachments = new IdDataSource[] {new URLIdDataSource(new FileUtil(filename,
						  														pr.getSmbDomain(),
						  														pr.getSmbUser(),
						  														pr.getSmbPassword(),
						  														pr.getLmCompatibility(),
						  														pr.getSmbHostname(),
						  														pr.isIgnoreCifs()).toURL(),
												"xbau") {
					// Overridden so the attachment is typed text/xml instead of whatever type
					// URLIdDataSource would report by default.
					@Override
					public String getContentType() {
						return "text/xml";
					}	
				}
			};
			
			log.debug("Xbau wurde als Attatchment beigefügt");
			// Nachricht versenden
			log.debug("Sende das Paket an Intermediaer");
			// The third argument is the list of outgoing attachments. GetFile passes a list in the
			// fourth position and reads the received attachments from it, so null here means no
			// incoming attachments are collected.
			doc = send(context, req, Arrays.asList(attachments), null);
			log.debug("nach Versand");
			
		} else {
			// es erfolgt der versand ohne xbau
			log.debug("Versand erfolgt ohne Xbau");
			doc = send(context, req);
			log.debug("nach Versand");
		}
		// Antwort auslesen

		log.debug("lese Rsponse");
		// Reads the response root. An error answer carries an exception element instead of a typed
		// response, and checkForExceptions below only logs it.
		ResponseDocument.Response response = doc.getResponse();
		log.debug("nach Response");
		// falls es '{@link de.esslingen.mediakomm.osci.transport.user.client.OSCIContentResponse#getResponse()} == null'
		// ist, liegt eine Exception vor, diese muss ausgelesen und geeignet behandelt werden.

		assertNotNull(response);
		if (response != null) {
			checkForExceptions(response);
		}
		log.debug("Vor CreateRoomResponseDocument");
		// If the root held only an exception element, this getter finds no typed response. The
		// assertNotNull after it is then the check that the caller relies on.
		CreateRoomResponseDocument.CreateRoomResponse msg = response.getCreateRoomResponse();
		log.debug("nach CreateRoomResponseDocument");
		assertNotNull(msg);
		log.info("Received CreateRoomResponse(roomId=" + msg.getRoomId() + ")");
		
		// toString of the typed response element gives its XML text, which the remote caller
		// receives as the result.
		return msg.toString();
	}
	
	/**
	 * Invites a person into a room. All arguments go unchanged into the request builder, and the
	 * invite response, which carries the new participant ID, is returned as XML text.
	 */
	public String InviteParticipant(String username, String password, String roomId, String givenName, String surName, String salutation, String mail, String message, String groupId) throws Exception {
		log.debug("Received InviteParticipant(roomId=" + roomId);
		log.debug("                           username=" + username);
		log.debug("                           givenName=" + givenName);
		log.debug("                           surName=" + surName);
		log.debug("                           salutation=" + salutation);
		log.debug("                           mail=" + mail);
		log.debug("                           message=" + message);
		log.debug("                           groupId=" + groupId);
		
		// The builder receives the message and group ID, which are not checked for null or empty
		// values here.
		RequestDocument req = createInviteParticipantRequest(username, password, roomId, givenName, surName, salutation, mail, message, groupId);

		// Nachricht versenden
		ResponseDocument doc = send(context, req);
		ResponseDocument.Response response = doc.getResponse();
		log.debug("nach Response");
		assertNotNull(response);
		if (response != null) {
			checkForExceptions(response);
		}

		log.debug("Vor InviteParticipantResponseDocument");
		// Read only after checkForExceptions has logged any error status from the intermediary.
		InviteParticipantResponseDocument.InviteParticipantResponse msg = response.getInviteParticipantResponse();
		assertNotNull(msg);
		log.info("Received InviteParticipantResponse(ParticipantID=" + msg.getParticipantId() + ")");
		
		return msg.toString();
	}

	
	/**
	 * Creates a link in a room from the given value and name and returns the create-link response
	 * as XML text.
	 */
	public String CreateWebLink(String username, String password, String roomId, String value, String name) throws Exception {
		log.debug("Received CreateWebLink roomId=" + roomId);
		log.debug("                       username=" + username);
		log.debug("                       value=" + value);
		log.debug("                       name=" + name);
		
		// The value and name are passed through without validation; the builder decides how they
		// appear in the request.
		RequestDocument req = createCreateWebLinkRequest(username, password, roomId, value, name);

		// Nachricht versenden
		ResponseDocument doc = send(context, req);
		ResponseDocument.Response response = doc.getResponse();
		log.debug("nach Response");
		assertNotNull(response);
		if (response != null) {
			checkForExceptions(response);
		}

		log.debug("Vor CreateLinkResponse");
		CreateLinkResponseDocument.CreateLinkResponse msg = response.getCreateLinkResponse();
		assertNotNull(msg);
		log.info("Received CreateWebLink(roomId=" + msg.getLinkId() + ")");
		
		return msg.toString();
	}

	/**
	 * Sets one attribute of a room to the given value and returns the set-attribute response as
	 * XML text.
	 */
	public String SetRoomAttribute(String username, String password, String roomId, String attribute, String value) throws Exception {
		log.debug("Received SetRoomAttribute roomId=" + roomId);
		log.debug("                       username=" + username);
		log.debug("                       value=" + value);
		log.debug("                       attribute=" + attribute);
		
		RequestDocument req = createSetRoomAttributeRequest(username, password, roomId, attribute, value);

		// Nachricht versenden
		ResponseDocument doc = send(context, req);
		ResponseDocument.Response response = doc.getResponse();
		log.debug("nach Response");
		assertNotNull(response);
		if (response != null) {
			checkForExceptions(response);
		}

		log.debug("Vor SetRoomAttributeResponseDocument");
		// The log below reports the original message ID of this response, which ties it back to
		// the request that was sent.
		SetRoomAttributeResponseDocument.SetRoomAttributeResponse msg = response.getSetRoomAttributeResponse();
		assertNotNull(msg);
		log.info("Received SetRoomAttribute(roomId=" + msg.getOriginalMessageId() + ")");
		
		return msg.toString();
	}

	/**
	 * Subscribes the room to the given connection ID and returns the subscribe response as XML
	 * text.
	 */
	public String SubscribeCall(String username, String password, String roomId, String connectionId) throws Exception {
		log.debug("Received SubscribeCall roomId=" + roomId);
		log.debug("                       username=" + username);
		log.debug("                       connectionId=" + connectionId);
		
		RequestDocument req = createSubscribeCallRequest(username, password, roomId, connectionId);

		// Nachricht versenden
		ResponseDocument doc = send(context, req);
		ResponseDocument.Response response = doc.getResponse();
		log.debug("nach Response");
		assertNotNull(response);
		if (response != null) {
			checkForExceptions(response);
		}

		log.debug("Vor SubscribeResponseDocument");
		SubscribeResponseDocument.SubscribeResponse msg = response.getSubscribeResponse();
		assertNotNull(msg);
		log.info("Received SubscribeCall(roomId=" + msg.getOriginalMessageId() + ")");
		
		return msg.toString();
	}

	/**
	 * Registers a connection for the user. The intermediary URL and both certificates come from
	 * the configuration, so only username and password vary between calls. The returned XML
	 * carries the new connection ID.
	 */
	public String Register(String username, String password) throws Exception {
		log.debug("Received Register username=" + username);
		
		OsciPreferences pr = new OsciPreferences("de.selmevio.service.osciconnector.configfile");
		String intermediaryURL = pr.getIntermediary();
		String intermediaryCertificate = pr.getIntermed_Cert();
		String receiverCertificate = pr.getReceiver_Cert();
		
		// The connection ID in the answer is what SubscribeCall and UpdateRegister later take as
		// their connectionId argument.
		RequestDocument req = createRegisterRequest(username, password, intermediaryURL, intermediaryCertificate, receiverCertificate);

		// Nachricht versenden
		ResponseDocument doc = send(context, req);
		ResponseDocument.Response response = doc.getResponse();
		log.debug("nach Response");
		assertNotNull(response);
		if (response != null) {
			checkForExceptions(response);
		}

		log.debug("Vor RegisterResponseDocument");
		RegisterResponseDocument.RegisterResponse msg = response.getRegisterResponse();
		assertNotNull(msg);
		log.info("Received Register(connectionId=" + msg.getConnectionId() + ")");
		
		return msg.toString();
	}
	
	/**
	 * Adds one named participant to a room, optionally with a message and group, and returns the
	 * add-participant response.
	 */
	public String AddParticipant(String username, String password, String roomId, String name, String message, String groupId) throws Exception{
		log.debug("Received AddParticipant roomId=" + roomId);
		log.debug("                        username=" + username);
		log.debug("                        message=" + message);
		log.debug("                        groupId=" + groupId);
		
		RequestDocument req = createAddParticipantRequest(username, password, roomId, name, message, groupId);
		
		// Nachricht versenden
		ResponseDocument doc = send(context, req);
		ResponseDocument.Response response = doc.getResponse();
		log.debug("nach Response");
		assertNotNull(response);
		if (response != null) {
			checkForExceptions(response);
		}
		log.debug("Vor AddParticipantResponseDocument");

		// Logs the whole response root at debug level before the typed part is read. This helps
		// when the typed getter comes back empty.
		log.debug("Response = " + response.toString());
		AddParticipantResponseDocument.AddParticipantResponse msg= response.getAddParticipantResponse();
		assertNotNull(msg);
		log.info("Received AddParticipantResponse(ParticipantID=" + msg.getParticipantId() + ")");

		return msg.toString();
	}
	
	/**
	 * Adds several participants at once. users and groups are single comma-separated strings, and
	 * a null value for either throws NullPointerException at the split.
	 */
	public String AddParticipantList(String username, String password, String roomId, String users, String message, String groups) throws Exception{
		log.info("Received AddParticipantList roomId=" + roomId);
		log.info("                        username=" + username);
		log.info("                        message=" + message);
		log.info("                        users=" + users);
		log.info("                        groups=" + groups);
		
		// split drops trailing empty strings. "a,b," gives ["a","b"], while "" gives one empty
		// element [""]. The two arrays are passed separately, so their lengths need not match
		// here.
		RequestDocument req = createAddParticipantListRequest(username, password, roomId, users.split(","), groups.split(","), message);
		
		// Nachricht versenden
		ResponseDocument doc = send(context, req);
		ResponseDocument.Response response = doc.getResponse();
		log.info("nach Response");
		assertNotNull(response);
		
		log.info("Vor AddParticipantListResponseDocument");

		log.info("Vor Lesen Response");
		// This method logs the full response XML at info level and does not call
		// checkForExceptions, so any exception element is visible only in that log line.
		log.info("Response = " + response.xmlText());
		log.info("Nach Lesen Response");

		AddParticipantListResponseDocument.AddParticipantListResponse msg= response.getAddParticipantListResponse();
		assertNotNull(msg);
		

		return msg.toString();
	}

	/**
	 * Changes one file's rights in a room and returns the change-document-rights response as XML
	 * text.
	 */
	public String ChangeDocumentRights(String username, String password, String roomId, String fileid, String right) throws Exception{
		log.info("Received ChangeDocumentRights roomId=" + roomId);
		log.info("                        username=" + username);
		log.info("                        fileid=" + fileid);
		log.info("                        right=" + right);
		
		RequestDocument req = createChangeDocumentRightsRequest(username, password, roomId, fileid, right);
		
		// Nachricht versenden
		ResponseDocument doc = send(context, req);
		ResponseDocument.Response response = doc.getResponse();
		log.info("nach Response");
		assertNotNull(response);
		
		log.info("Vor ChangeDocumentRightsResponseDocument");

		log.info("Vor Lesen R esponse");
		// Like AddParticipantList, this logs the full response XML instead of calling
		// checkForExceptions.
		log.info("Response = " + response.xmlText());
		log.info("Nach Lesen Response");

		ChangeDocumentRightsResponseDocument.ChangeDocumentRightsResponse msg= response.getChangeDocumentRightsResponse();
		assertNotNull(msg);
		log.info("Received ChangeDocumentRightsResponse(" + msg.toString() + ")");
		

		return msg.toString();
	}

	/**
	 * Changes the rights on a folder, for the group given, and returns the change-folder-rights
	 * response as XML text.
	 */
	public String ChangeFolderRights(String username, String password, String roomId, String folder, String right, String group) throws Exception{
		log.info("Received ChangeFolderRights roomId=" + roomId);
		log.info("                        username=" + username);
		log.info("                        folder=" + folder);
		log.info("                        right=" + right);
		
		// The group is passed to the builder although it is not among the values logged above.
		RequestDocument req = createChangeFolderRightsRequest(username, password, roomId, folder, right, group);
		
		// Nachricht versenden
		ResponseDocument doc = send(context, req);
		ResponseDocument.Response response = doc.getResponse();
		log.info("nach Response");
		assertNotNull(response);
		
		log.info("Vor ChangeFolderRightsResponseDocument");

		log.info("Vor Lesen Response");
		log.info("Response = " + response.xmlText());
		log.info("Nach Lesen Response");

		ChangeFolderRightsResponseDocument.ChangeFolderRightsResponse msg= response.getChangeFolderRightsResponse();
		assertNotNull(msg);
		log.info("Received ChangeFolderRightsResponse(" + msg.toString() + ")");
		

		return msg.toString();
	}

	/**
	 * Hands a folder in a room to a new owner and returns the change-owner response as XML text.
	 */
	public String ChangeOwner(String username, String password, String roomId, String folder, String newowner) throws Exception{
		log.info("Received ChangeOwner roomId=" + roomId);
		log.info("                        username=" + username);
		log.info("                        folder=" + folder);
		log.info("                        newowner=" + newowner);
		
		// The folder and new owner are passed through as given, and the response is only logged,
		// not checked by checkForExceptions.
		RequestDocument req = createChangeOwnerRequest(username, password, roomId, folder, newowner);
		
		// Nachricht versenden
		ResponseDocument doc = send(context, req);
		ResponseDocument.Response response = doc.getResponse();
		log.info("nach Response");
		assertNotNull(response);
		
		log.info("Vor ChangeOwner");

		log.info("Vor Lesen Response");
		log.info("Response = " + response.xmlText());
		log.info("Nach Lesen Response");

		ChangeOwnerResponseDocument.ChangeOwnerResponse msg= response.getChangeOwnerResponse();
		assertNotNull(msg);
		log.info("Received ChangeOwner(" + msg.toString() + ")");
		

		return msg.toString();
	}

	/**
	 * Uploads a local or network file into a room folder. Errors are never thrown to the caller. A
	 * missing file, a failure while sending and any earlier failure each come back as a distinct
	 * message string instead of the response XML.
	 */
	public String PutFile(String username, String password, String roomId, String pathname, String filename, String mimeType, String fileType, String zusatz) throws Exception{
		log.debug("Received PutFile roomId=" + roomId);
		log.debug("                        username=" + username);
		log.debug("                        pathname=" + pathname);
		log.debug("                        filename=" + filename);
		log.debug("                        mimeType=" + mimeType);
		log.debug("                        fileType=" + fileType);
		log.debug("                        zusatz=" + zusatz);
		
		// Supplies the document path, the media path and the SMB credentials used for every
		// FileUtil below.
		OsciPreferences pr = new OsciPreferences("de.selmevio.service.osciconnector.configfile");
		String Answer = "";
		String mFile = "";
		String mFilename = "";
		
		Answer = "";
		try {
			// fileType chooses the source folder and the name sent. "1" reads from the document
			// path and rewrites the name, "2" reads from the document path and keeps the name, and
			// any other value reads from the media path.
			if (fileType.compareTo("1") == 0) {
				// es ist eine Dokumentendatei
				mFile = GetFilename(pr.getDocumentPath(), filename);
				FileUtil myFile = new FileUtil(mFile, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
						pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
				mFilename = myFile.getFileName();
				// Every dot becomes an underscore before ".doc" is added. "report.pdf" therefore
				// becomes "report_pdf.doc", while the file itself is still read from its real
				// path.
				mFilename = mFilename.replace('.', '_');
				mFilename += ".doc";
			} else if (fileType.compareTo("2") == 0){
				// es ist eine Dokumentendatei
				mFile = GetFilename(pr.getDocumentPath(), filename);
				FileUtil myFile = new FileUtil(mFile, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
						pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
				mFilename = myFile.getFileName();
			} else { 
				// A file name with a ".." segment makes GetFilename throw here, and the outer
				// catch returns that as the general error text.
				mFile = GetFilename(pr.getMediaPath(), filename);
				FileUtil myFile = new FileUtil(mFile, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
						pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
				mFilename = myFile.getFileName();
			}
			
			try {
				// A separate FileUtil is used for the existence check and later for the attachment
				// URL, both on the same resolved path.
				FileUtil mtmpFile = new FileUtil(mFile, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(),
						pr.getLmCompatibility(), pr.getSmbHostname(), pr.isIgnoreCifs());
				// Pruefen ob die Datei vorhanden, bis zu 30 Versuche im Sekundenabstand
				log.info("Versuche Datei zu lesen : " + mFile);
				Integer tryCounter = 0;
				// Polls up to 30 times, one second apart, so a file that appears within about 30
				// seconds is still sent. After that the call answers with the not-readable
				// message.
				while ((! mtmpFile.FileExists()) && (tryCounter < 30)) {
					log.debug("Datei noch nicht vorhanden " + tryCounter + ". Versuch");
					java.lang.Thread.sleep(1000);
					tryCounter++;
				}
				
				if (mtmpFile.FileExists()) {
					// A non-empty zusatz replaces the base of the sent name and keeps its
					// extension. "report.pdf" becomes "<zusatz>.pdf", and a name without a dot,
					// such as "report", becomes "<zusatz>_report".
					if (zusatz.compareTo("") != 0) {
						// zusatz wird dem Dateinamen vorangestellt
						if (mFilename.lastIndexOf(".") >= 0) {
							// For a signed ".p7m" file the inner extension is kept too.
							// "scan.pdf.p7m" with zusatz "Z" becomes "Z.pdf.p7m": substring(0, 8)
							// is "scan.pdf", and its last dot leaves ".pdf".
							if (mFilename.substring(mFilename.lastIndexOf(".")).compareToIgnoreCase(".p7m") == 0) {
								mFilename = zusatz + mFilename.substring(0, mFilename.lastIndexOf(".")).substring(mFilename.substring(0, mFilename.lastIndexOf(".")).lastIndexOf(".")) + ".p7m";
							} else {
								mFilename = zusatz + mFilename.substring(mFilename.lastIndexOf("."));
							}
						} else {
							mFilename = zusatz + "_" + mFilename;
						}
					}
	
					// Dateinamen pruefen
					mFilename = Helper.FilenameCheck(mFilename);
					
					log.info("Datei wurde gefunden und kann eingefuegt werden");
					// The request carries the rewritten and checked name, while the attachment
					// below still reads from the original path in mFile.
					RequestDocument req = createPutFileRequest(username, password, roomId, pathname, mFilename, mimeType);
					log.debug("Nach createPutFileRequest");
			
					log.debug("Füge Datei als attachment ein : " + mFile);
					log.debug("SMBDomain : " + pr.getSmbDomain());
					log.debug("SMBUser : " + pr.getSmbUser());
					log.debug("SMBLmCompatibility : " + pr.getLmCompatibility());
					log.debug("SMBIgnoreCifs : " + pr.isIgnoreCifs());
					// The attachment ID is "Key". Its bytes are read from the resolved path
					// through the FileUtil URL, so SMB shares work too.
					IdDataSource[] attachments = new IdDataSource[] {new URLIdDataSource(mtmpFile.toURL(), "Key")};
					
					log.debug("nach Attatchment erzeugen");
			
					// The fourth argument is null because no attachments are expected back for an
					// upload.
					ResponseDocument doc = send(context, req, Arrays.asList(attachments), null);
					log.debug("nach erzeuge doc");
					ResponseDocument.Response response = doc.getResponse();
					log.debug("nach response");
					assertNotNull(response);
					log.debug("nach Assert");
					PutFileResponseDocument.PutFileResponse msg = response.getPutFileResponse();
					log.debug("nach PutFile");
			
					assertNotNull(msg);
					log.info("Received PutFile(fileId=" + msg.getFileId() + ")");
					// Reached only when the typed put-file response was present. Its XML text then
					// becomes the answer.
					Answer = msg.toString();
					
				} else {
					log.info("!!! Datei kann nicht gelesen werden !!!");
					Answer = "!!! Datei kann nicht gelesen werden !!!";
				}
			} catch (Exception ex) {
				log.info("!!! Datei kann nicht eingestellt werden !!! - " + ex.getMessage());
				// Catches failures from the existence check onwards, including send errors, and
				// returns them as text with the exception message.
				Answer = "!!! Datei kann nicht eingestellt werden !!! - " + ex.getMessage();
			}
		} catch (Exception ex) {
			log.info("Fehler in PutFile aufgetreten");
			log.info(ex.getMessage());
			// Uses += on an Answer that is still "", so the result starts with the general error
			// text followed by a line break and the exception.
			Answer += "Es ist ein Fehler aufgetreten!" + "\n" + ex.toString();
		}
			
		return Answer;
	}

	/**
	 * Fetches waiting deliveries in rounds on one dialog and collects everything into one
	 * XBAU_REQUEST document. Each round adds an XBAU_CONTENT block holding its contents and
	 * attachments. Contents with form data are also archived through StoreContent under the ID
	 * from GetContentId.
	 */
	public String GetNotifications() throws Exception{
		String Answer = "";
		StringBuilder XML_Answer = new StringBuilder("");
		
		String ContentID = "";
		
		// This loop flag is never set to true in this method, so the loop ends when bNoMessage
		// becomes true or when an exception leaves the outer try.
		boolean bFertig=false;	
		boolean bNoMessage = false;

		log.info("Received GetNotifications");
		
		try {
			log.debug("Vor context.getClientDeliveryFactory()");
			// The root element is opened before anything can fail. The finally block closes it, so
			// the returned XML always has a matching end tag.
			XML_Answer = XML_Answer.append("<XBAU_REQUEST>");			

			OSCIClientDeliveryFactory clientDeliveryFactory = context.getClientDeliveryFactory();

			log.debug("Vor context.createDialog()");
			OSCIDialog dialog = context.createDialog();

			log.debug("bFertig = " + bFertig);
			log.debug("bNoMessage = " + bNoMessage);
			
			while ((!bFertig) && (! bNoMessage)) {
				// Each round reuses the dialog while it stays open and opens a new one from the
				// same context otherwise.
				if (!dialog.isOpen()) {
					log.debug("Vor erzeuge erneut context");
					dialog= context.createDialog();
				}
	
				log.debug("Vor clientDeliveryFactory.createOSCIFetchDelivery()");
			    OSCIFetchDelivery osciFetchDelivery = clientDeliveryFactory.createOSCIFetchDelivery();

				// When the factory returns no delivery, the error text is placed in Answer, and a
				// non-empty Answer is returned instead of the XML at the end.
				if (osciFetchDelivery != null) {
				    log.debug("Nach clientDeliveryFactory.createOSCIFetchDelivery()");
				    try {
					    log.debug("Füge Content in den DOM ein");
					    XML_Answer = XML_Answer.append("<XBAU_CONTENT>");			
					
					    log.debug("Vor osciFetchDelivery.send(dialog)");
					    // One send fetches one delivery, which can hold several content containers
					    // and attachments.
					    final OSCIContentResponse fetchResponse = osciFetchDelivery.send(dialog);
					    OSCIContentContainer[] contentContainers = fetchResponse.getContentContainers();
					    log.debug("Anzahl Container : " + contentContainers.length);
					    for (OSCIContentContainer contentContainer : contentContainers) {
					        log.debug("lese Contents");
					        OSCIContent[] contents = contentContainer.getContents();
					        log.debug("Anzahl Contents : " + contents.length);
					        for (OSCIContent content : contents) {
					           // Inhalt überprüfen
					           String myContent = DOMUtil.stringDocument(content.getContent());
					           log.debug("Content = " + myContent);
					           // A content with "<XBAU_DATEN" or "<FORMULAR" becomes a CONTENT
					           // element. The test is > 0, so a tag found at position 0 counts as
					           // absent, and text starting with "<FORMULAR" goes to CONTENT_FS.
					           if ((myContent.indexOf("<XBAU_DATEN") > 0) || (myContent.indexOf("<FORMULAR") > 0)) {
					        	   XML_Answer = XML_Answer.append("<CONTENT>");			
					        	   // The ID is computed once and used both in the reply and as the
					        	   // archive file name, so the caller can find the stored copy
					        	   // again.
					        	   ContentID = GetContentId(content);
					        	   XML_Answer = XML_Answer.append("<CONTENT_ID>" + ContentID + "</CONTENT_ID>");
					        	   
					        	   // Speichern des Contents
					        	   StoreContent(content,ContentID);

					        	   // XBAU anhaengen
					        	   if (myContent.indexOf("<XBAU_DATEN") > 0) {
					        		   // Only the text from the tag onwards is appended, which
					        		   // drops anything before it, such as an XML declaration.
					        		   XML_Answer = XML_Answer.append(myContent.substring(myContent.indexOf("<XBAU_DATEN")));
					        	   } else {
						        	   XML_Answer = XML_Answer.append(myContent.substring(myContent.indexOf("<FORMULAR")));
					        	   }
				
					        	   XML_Answer = XML_Answer.append("</CONTENT>");			
					        	   
					           } else if (myContent.indexOf("<ns:Request") > 0) {
				        	      // A content holding "<ns:Request" is passed on as a NOTIFY
				        	      // element, again cut to start at that tag.
				        	      XML_Answer = XML_Answer.append("<NOTIFY>");	
				        	      XML_Answer = XML_Answer.append(myContent.substring(myContent.indexOf("<ns:Request")));
				        	      XML_Answer = XML_Answer.append("</NOTIFY>");			

				        	       
					           } else {
					        	   // Any other content is copied whole, declaration included,
					        	   // inside CONTENT_FS.
					        	   XML_Answer = XML_Answer.append("<CONTENT_FS>");

					        	   XML_Answer = XML_Answer.append(myContent);
					        	   
					        	   XML_Answer = XML_Answer.append("</CONTENT_FS>");			
					           }
					           
					        }
					    }
					   
					    // Jetzt die Attatchments
					    OSCIAttachment[] attachments = fetchResponse.getAttachments();
					    
					    // Every attachment is read fully into memory and Base64-encoded. The
					    // encoder used here inserts line breaks into long output, so the STREAM
					    // text spans several lines.
					    for (int i=0; i < attachments.length; i++) {
							OSCIAttachment attachment = attachments[i];

							log.debug("getAttachment(id = '" + attachment.getId() + "'):");
					        log.debug("getAttachment(Name = '" + attachment.getName() + "'):");
					        XML_Answer = XML_Answer.append("<XBAU_ATTATCHMENT>");
					        XML_Answer = XML_Answer.append("<ID>" + attachment.getId() + "</ID>");
					        XML_Answer = XML_Answer.append("<NAME>" + attachment.getName() + "</NAME>");
	
					        // zum lesen der Datei
					       
					        byte[] bytes = IOUtils.toByteArray(attachment.getInputStream());
	
					        BASE64Encoder enc = new BASE64Encoder();
					        
					        StringBuilder e2 = new StringBuilder("<STREAM>" + enc.encode(bytes) + "</STREAM>");
					        
					        try {
						        XML_Answer = XML_Answer.append(e2);
				        	} catch (Exception e){
				        		log.info(e.toString());
				        	}
					        XML_Answer = XML_Answer.append("</XBAU_ATTATCHMENT>");
					    }
				        log.debug("fetchResponse.getFeedback():");
						log.debug(fetchResponse.getFeedback().toString());
						// Closes the round's block before the feedback is examined, so each
						// round's XML is complete even if it turns out to be the last.
						XML_Answer.append("</XBAU_CONTENT>");			
	
						if (fetchResponse.getFeedback().getEntries().length > 0) {
							// Only the first feedback entry is examined. When its code is C0801
							// the loop stops after this round. Other codes start another round.
							if (fetchResponse.getFeedback().getEntries()[0].getCode() == OSCICode.C0801) {
								bNoMessage = true;
							}
						}
				    } catch (Exception ex) {
				    	// A failure during a round closes its block and stops the loop. What was
				    	// gathered so far is still returned, because Answer stays "".
				    	XML_Answer = XML_Answer.append("</XBAU_CONTENT>");			
				    	bNoMessage = true;
						log.error("Fehler (Stelle1) in GetNotifications aufgetreten");
						log.error(ex.getMessage());
				    }

				} else {
					log.error("Delivery konnte nicht erstellt werden!");
					Answer= "Delivery konnte nicht erstellt werden!";
				}
			}
			// The dialog is closed only when the loop ends normally. An exception caught by the
			// outer handler skips this step.
			if (dialog.isOpen()) {
				dialog.close();
			}
		} catch (Exception ex) {
				log.error("Fehler in GetNotifications aufgetreten");
				log.error(ex.getMessage());
				Answer += "Es ist ein Fehler aufgetreten!" + ex.toString();
		} finally {
			// Runs on both success and failure, so the root is always closed before Answer is
			// checked.
			XML_Answer = XML_Answer.append("</XBAU_REQUEST>");			
		}
		
		// An empty Answer means no error text was recorded, and the collected XML is returned.
		// Otherwise only the error text goes back.
		if (Answer.compareTo("") == 0) {
			return XML_Answer.toString();
		}
		return Answer;
	}

	/**
	 * Fetches a single delivery and returns its last content followed by its attachments. Both are
	 * wrapped in one content root with a single XML declaration. Failures are only logged, and ""
	 * is returned when nothing was collected.
	 */
	public String GetNotificationsSequential() throws Exception{
		// Stays "" when the fetch fails or delivers no content and no attachments, which the check
		// at the end relies on.
		String item = "";
		log.info("Received GetNotificationsSequential");
		try {
			log.debug("Vor context.getClientDeliveryFactory()");
			OSCIClientDeliveryFactory clientDeliveryFactory = context.getClientDeliveryFactory();

			log.debug("Vor context.createDialog()");
			// A new dialog per call. Unlike GetNotifications, this method never loops, so each
			// call takes one delivery.
			OSCIDialog dialog = context.createDialog();

			log.debug("Vor clientDeliveryFactory.createOSCIFetchDelivery()");
		    OSCIFetchDelivery osciFetchDelivery = clientDeliveryFactory.createOSCIFetchDelivery();

			if (osciFetchDelivery != null) {
			    log.debug("Nach clientDeliveryFactory.createOSCIFetchDelivery()");
			    try {
				    log.debug("Vor osciFetchDelivery.send(dialog)");
				    final OSCIContentResponse fetchResponse = osciFetchDelivery.send(dialog);
				    OSCIContentContainer[] contentContainers = fetchResponse.getContentContainers();
				    log.debug("Anzahl Container : " + contentContainers.length);
				    for (OSCIContentContainer contentContainer : contentContainers) {
				       log.debug("lese Contents");
				       OSCIContent[] contents = contentContainer.getContents();
				       log.debug("Anzahl Contents : " + contents.length);
				       for (OSCIContent content : contents) {
				          // es bleibt nur der letzte Content erhalten
				    	  String myContent = DOMUtil.stringDocument(content.getContent());
				          log.debug("Content = " + myContent);
				          // Each assignment overwrites the previous one. With two contents in the
				          // delivery, only the second reaches the caller.
				          item = myContent;
				          
				       }
				    }

				    // Jetzt die Attatchments
				    OSCIAttachment[] attachments = fetchResponse.getAttachments();
				    
				    // Attachments are appended after the content text in lowercase wrapper
				    // elements, each with its Base64 bytes in a stream element.
				    for (int i=0; i < attachments.length; i++) {
				    	String  attatchmentitem = "";
						OSCIAttachment attachment = attachments[i];

						log.debug("getAttachment(id = '" + attachment.getId() + "'):");
				        log.debug("getAttachment(Name = '" + attachment.getName() + "'):");
				        attatchmentitem += "<xbau_attatchment>";
				        attatchmentitem += "<id>" + attachment.getId() + "</id>";
				        attatchmentitem += "<name>" + attachment.getName() + "</name>";

				        // zum lesen der Datei
				       
				        byte[] bytes = IOUtils.toByteArray(attachment.getInputStream());

				        BASE64Encoder enc = new BASE64Encoder();
				        
				        StringBuilder e2 = new StringBuilder("<stream>" + enc.encode(bytes) + "</stream>");
				        
				        try {
				        	attatchmentitem += e2;
			        	} catch (Exception e){
			        		log.info(e.toString());
			        	}
				        attatchmentitem += "</xbau_attatchment>";
				        // Each finished attachment element is appended to item, so the attachments
				        // follow the content in delivery order.
				        item += attatchmentitem;
				    }
			        log.debug("fetchResponse.getFeedback():");
					log.debug(fetchResponse.getFeedback().toString());

					if (fetchResponse.getFeedback().getEntries().length > 0) {
						fetchResponse.getFeedback().getEntries()[0].getCode();
					}
			    } catch (Exception ex) {
					log.error("Fehler (Stelle1) in GetNotifications aufgetreten");
					log.error(ex.getMessage());
			    }

			} else {
				log.error("Delivery konnte nicht erstellt werden!");
			}
			// The dialog is closed after the single fetch, including when the inner try caught an
			// error.
			if (dialog.isOpen()) {
				dialog.close();
			}
		} catch (Exception ex) {
				log.error("Fehler in GetNotificationsSequential aufgetreten");
				log.error(ex.getMessage());
		}

		// Entered only when something was collected; an empty item is returned as "".
		if (item != "") {
			// Every exact UTF-8 declaration string is removed from the collected text and one
			// declaration is put in front of the content root, so the result parses as one
			// document.
			item = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><content>" + item.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "") + "</content>";
		}
		return item;
	}

	/**
	 * Starts a receipt process for a room with the given reference number and process class, and
	 * returns the response, which carries the process ID.
	 */
	public String TriggerReceipt(String username, String password, String roomId, String referenceNumber, String processClass) throws Exception{		
		// Unlike TriggerAcceptance and TriggerDecision, this request carries no attachment.
		RequestDocument req = createTriggerReceiptRequest(username, password, roomId, referenceNumber, processClass);
		
		// Nachricht versenden
		ResponseDocument doc = send(context, req);
		ResponseDocument.Response response = doc.getResponse();
		assertNotNull(response);
		if (response != null) {
			checkForExceptions(response);
		}

		TriggerReceiptResponseDocument.TriggerReceiptResponse msg = response.getTriggerReceiptResponse();
		assertNotNull(msg);
		log.info("Received TriggerReceiptResponse(processId=" + msg.getProcessId() + ")");
		
		return msg.toString();
	}

	/**
	 * Starts an acceptance process with one attached letter and an optional deadline. The letter
	 * is either the Base64 text passed in or, when none is given, the file configured for
	 * acceptance. base64 and filename must be non-null.
	 */
	public String TriggerAcceptance(String username, String password, String roomId, boolean complete, int deadlineDays, String base64, String filename) throws Exception{
		log.debug("Received TriggerAcceptance roomId=" + roomId);
		log.debug("                        username=" + username);
		log.debug("                        filename=" + filename);
		
		String tmpfile = "";
		OsciPreferences pr = new OsciPreferences("de.selmevio.service.osciconnector.configfile");

		IdDataSource[] attachments = null;

		// Both a non-blank base64 and a non-empty file name are needed to use the uploaded letter.
		// Otherwise the configured document is used.
		if (((base64.trim()).compareTo("") != 0) && (filename.compareTo("") != 0)) {
			// es wurde eine Datei eingefuegt...
			log.debug("Es wurde eine Datei eingefügt : " + filename);
			// Only the last name part of filename is kept, so "dir/brief.pdf" is written to
			// tempPath as "brief.pdf". Two calls with the same name write to the same temporary
			// file.
			tmpfile= pr.getTempPath() + File.separator + new File(filename).getName();
			log.debug("schreibe Tempdatei : " + tmpfile);
	        BASE64Decoder dec = new BASE64Decoder();

	         // The whole Base64 text is decoded in memory before the file is written.
	         byte[] bytes = dec.decodeBuffer(base64);
	         FileOutputStream fos = null;
	         fos = new FileOutputStream(tmpfile);
	         fos.write(bytes);
	         fos.close();

	         // The uploaded letter is attached with the ID "fehlendeUnterlagen", and the
	         // configured one below with "eingangsschreiben".
	         attachments = new IdDataSource[] {new URLIdDataSource(new FileUtil(tmpfile,
									  								pr.getSmbDomain(),
									  								pr.getSmbUser(),
									  								pr.getSmbPassword(),
									  								pr.getLmCompatibility(),
									  								pr.getSmbHostname(),
									  								pr.isIgnoreCifs()).toURL(),
										"fehlendeUnterlagen") 
				};
		} else {
			log.debug("Es wurde keine Datei eingefügt. Versuche datei aus Konfiguration einzufügen");
			// Without an upload and without a configured document there is nothing to attach, so
			// the call fails before any request is built.
			if (pr.getDocumentAcceptance() == null) {
				log.error("Es muss mindestens eine Datei eingefügt werden oder die Übergabedatei fest konfiguriert werden");
				throw new Exception("Es muss mindestens eine Datei eingefügt werden oder die Übergabedatei fest konfiguriert werden");				
			} else {
				attachments = new IdDataSource[] {new URLIdDataSource(new FileUtil(pr.getDocumentAcceptance(),
						 													pr.getSmbDomain(),
						 													pr.getSmbUser(),
						 													pr.getSmbPassword(),
						 													pr.getLmCompatibility(),
						 													pr.getSmbHostname(),
						 													pr.isIgnoreCifs()).toURL(),
												"eingangsschreiben") 
				};
			}
		}
		
		Calendar deadline = Calendar.getInstance();
		// Any positive value adds that many days to the current date and time, so 14 gives a
		// deadline 14 days from now. Zero or a negative value sends no deadline at all.
		if (deadlineDays > 0) {
			deadline.add(Calendar.DAY_OF_MONTH, deadlineDays);
		} else {
			deadline = null;
		}
		
		RequestDocument req = createTriggerAcceptanceRequest(username, password, roomId, complete, deadline);
		
		// es existieren attatchments
		ResponseDocument doc = null;
		// Both branches above either set attachments or throw, so it is always non-null by this
		// point.
		if (attachments != null) {
			doc = send(context, req, Arrays.asList(attachments), null);
		} else {
			doc = send(context, req);
		}
		
		ResponseDocument.Response response = doc.getResponse();
		assertNotNull(response);
		if (response != null) {
			checkForExceptions(response);
		}

		TriggerAcceptanceResponseDocument.TriggerAcceptanceResponse msg = response.getTriggerAcceptanceResponse();
		assertNotNull(msg);
		log.info("Received TriggerAcceptanceResponse(processId=" + msg.getProcessId() + ")");

		// Tempdateien wieder löschen
		if (tmpfile.compareTo("") != 0) {
			// The temporary file is removed only after the typed response has been read, and only
			// when one was written. A configured document is never deleted.
			new FileUtil(tmpfile,
						  pr.getSmbDomain(),
						  pr.getSmbUser(),
						  pr.getSmbPassword(),
						  pr.getLmCompatibility(),
						  pr.getSmbHostname(),
						  pr.isIgnoreCifs()).delete();
		}
		
		return msg.toString();
	}

	/**
	 * Starts a hearing for one participant with a message, a questionnaire and an optional
	 * deadline, and returns the response with the process ID.
	 */
	public String TriggerHearing(String username, String password, String roomId, String participantId, int deadlineDays, String message, String questionary) throws Exception{
		// The same deadline rule as in TriggerAcceptance applies: a positive day count adds days
		// to now, and any other value sends a null deadline.
		Calendar deadline = Calendar.getInstance();
		if (deadlineDays > 0) {
			deadline.add(Calendar.DAY_OF_MONTH, deadlineDays);
		} else {
			deadline = null;
		}
		
		// The message and questionnaire are passed through as given. No attachment is sent with
		// this request.
		RequestDocument req = createTriggerHearingRequest(username, password, roomId, participantId, deadline, message, questionary);
		
		// Nachricht versenden
		ResponseDocument doc = send(context, req);
		ResponseDocument.Response response = doc.getResponse();
		assertNotNull(response);
		if (response != null) {
			checkForExceptions(response);
		}

		TriggerHearingResponseDocument.TriggerHearingResponse msg = response.getTriggerHearingResponse();
		assertNotNull(msg);
		log.info("Received TriggerHearingResponse(processId=" + msg.getProcessId() + ")");

		return msg.toString();
	}

	/**
	 * Grants a participant temporary access with an optional deadline. deadlineDays is an Integer,
	 * so a null value throws NullPointerException at the comparison.
	 */
	public String TriggerTemporaryAccess(String username, String password, String roomId, String participantDispName, String participantDispRefernceNumber, Integer deadlineDays) throws Exception{
		Calendar deadline = Calendar.getInstance();
		// Unboxed for the comparison. A positive value adds days to now, and any other value means
		// no deadline.
		if (deadlineDays > 0) {
			deadline.add(Calendar.DAY_OF_MONTH, deadlineDays);
		} else {
			deadline = null;
		}
		
		// The display name and reference number identify the participant in the request. No
		// attachment is sent with this request.
		RequestDocument req = createTriggerTemporaryAccessRequest(username, password, roomId, participantDispName, participantDispRefernceNumber, deadline);
		
		// Nachricht versenden
		ResponseDocument doc = send(context, req);
		ResponseDocument.Response response = doc.getResponse();
		assertNotNull(response);
		if (response != null) {
			checkForExceptions(response);
		}

		TriggerTemporaryAccessResponseDocument.TriggerTemporaryAccessResponse msg = response.getTriggerTemporaryAccessResponse();
		assertNotNull(msg);
		log.info("Received TriggerTemporaryAccess(processId=" + msg.getProcessId() + ")");

		return msg.toString();
	}

	/**
	 * Starts a decision process and attaches the decision document. It is either the Base64 text
	 * passed in or, when none is given, the file configured for decisions. Unlike
	 * TriggerAcceptance, this method does not delete the temporary file afterwards.
	 */
	public String TriggerDecision(String username, String password, String roomId, String base64, String filename) throws Exception{
		OsciPreferences pr = new OsciPreferences("de.selmevio.service.osciconnector.configfile");
		String tmpfile = "";
		IdDataSource[] attachments = null;

		// As in TriggerAcceptance, both a non-blank base64 and a non-empty file name are needed to
		// use the upload.
		if (((base64.trim()).compareTo("") != 0) && (filename.compareTo("") != 0)) {
			// es wurde eine Datei eingefuegt...
			log.debug("Es wurde eine Datei eingefügt : " + filename);
			// Only the last name part is kept, so the file lands directly in tempPath under its
			// plain name.
			tmpfile= pr.getTempPath() + File.separator + new File(filename).getName();
			log.debug("schreibe Tempdatei : " + tmpfile);
	        BASE64Decoder dec = new BASE64Decoder();

	         byte[] bytes = dec.decodeBuffer(base64);
	         FileOutputStream fos = null;
	         fos = new FileOutputStream(tmpfile);
	         fos.write(bytes);
	         fos.close();

	         // The uploaded decision is attached with the ID "bescheid".
	         attachments = new IdDataSource[] {new URLIdDataSource(new FileUtil(tmpfile,
				  	   		pr.getSmbDomain(),
				        	pr.getSmbUser(),
				        	pr.getSmbPassword(),
				        	pr.getLmCompatibility(),
				        	pr.getSmbHostname(),
				        	pr.isIgnoreCifs()).toURL(),
			     "bescheid") 
				};
		} else {
			log.debug("Es wurde keine Datei eingefügt. Versuche datei aus Konfiguration einzufügen");
			// With no upload and no configured decision document there is nothing to attach, so
			// the call fails before any request is built.
			if (pr.getDocumentDecision() == null) {
				log.error("Es muss mindestens eine Datei eingefügt werden oder die Übergabedatei fest konfiguriert werden");
				throw new Exception("Es muss mindestens eine Datei eingefügt werden oder die Übergabedatei fest konfiguriert werden");				
			} else {
				// The configured fallback is attached with the same ID "eingangsschreiben" that
				// TriggerAcceptance uses for its fallback.
				attachments = new IdDataSource[] {new URLIdDataSource(new FileUtil(pr.getDocumentDecision(),
						 															pr.getSmbDomain(),
						 															pr.getSmbUser(),
						 															pr.getSmbPassword(),
						 															pr.getLmCompatibility(),
						 															pr.getSmbHostname(),
						 															pr.isIgnoreCifs()).toURL(),
												"eingangsschreiben") 
				};
			}
		}

		// The request itself carries only the credentials and the room. The decision content
		// travels solely as the attachment.
		RequestDocument req = createTriggerDecisionRequest(username, password, roomId);
		
		// Nachricht versenden
		// es existieren attatchments
		ResponseDocument doc = null;
		if (attachments != null) {
			doc = send(context, req, Arrays.asList(attachments), null);
		} else {
			doc = send(context, req);
		}
		
		ResponseDocument.Response response = doc.getResponse();
		assertNotNull(response);
		if (response != null) {
			checkForExceptions(response);
		}

		TriggerDecisionResponseDocument.TriggerDecisionResponse msg = response.getTriggerDecisionResponse();
		assertNotNull(msg);
		log.info("Received TriggerDecisonAccess(processId=" + msg.getProcessId() + ")");

		return msg.toString();
	}
	
	/**
	 * Closes a project room and returns the finish-project response as XML text. This method does
	 * not call checkForExceptions.
	 */
	public String FinishProject(String username, String password, String roomId) throws Exception{
		RequestDocument req = createFinishProjectRequest(username, password, roomId);
		
		// Nachricht versenden
		ResponseDocument doc = send(context, req);
		ResponseDocument.Response response = doc.getResponse();
		assertNotNull(response);
		// falls es '{@link de.esslingen.mediakomm.osci.transport.user.client.OSCIContentResponse#getResponse()} == null'
		// ist, liegt eine Exception vor, diese muss ausgelesen und geeignet behandelt werden.
		FinishProjectResponseDocument.FinishProjectResponse msg = response.getFinishProjectResponse();
		assertNotNull(msg);
		// Logs the full XML text of the typed response, since the message is logged as a whole
		// rather than by a single ID field.
		log.info("Received FinishProjectResponse(processId=" + msg.xmlText() + ")");

		return msg.toString();
	}
	
	/**
	 * Downloads one file from a room and returns it inside a file element with its ID and name.
	 * Depending on configuration, the bytes are inlined as Base64 or written to an exchange
	 * folder. No credentials are passed, because the request builder is called without them.
	 */
	public String GetFile(String roomId, String path, String fileName) throws Exception {
		log.debug("Received GetFileResponse(fileName=" + fileName + ", " + path + ")");
		StringBuilder XML_Answer = new StringBuilder("");
		log.error("Path: " + path);
		log.error("RoomId: " + roomId);
		// The false flag is passed to the builder as it stands.
		final RequestDocument req = createGetFileRequest(path, roomId, fileName, false);
		// Empty list that send fills with the attachments received. The first entry is taken as
		// the requested file.
		List<IdDataSource> attachments = new ArrayList<IdDataSource>();
		ResponseDocument doc;
		ResponseDocument.Response response = null;
		try {
			// Null as the third argument means nothing is uploaded. The list in fourth position
			// collects what comes back.
			doc = send(context, req, null, attachments);
			log.error("nach Requests.send");
			response = doc.getResponse();
		} catch (Exception e) {
			log.error("Fehler bei GetFile -> Stelle 1");
			log.error(e.toString());
		}
		
		// If send threw, response is still null here, and checkForExceptions then throws
		// NullPointerException on its first line.
		checkForExceptions(response);
		
		response.getGetFileResponse();
		// Only the first received attachment is used. Any further attachments in the answer are
		// ignored.
		IdDataSource file = attachments.get(0);
		log.debug("erzeuge XML für GetFile");			
		XML_Answer = XML_Answer.append("<file>");
        XML_Answer = XML_Answer.append("<id>" + file.getId() + "</id>");
        XML_Answer = XML_Answer.append("<name>" + file.getName() + "</name>");

        // zum lesen der Datei
		OsciPreferences pr = new OsciPreferences("de.selmevio.service.osciconnector.configfile");
		// Without direct file access the whole file is read into memory and returned
		// Base64-encoded inside the stream element.
		if (!pr.isDirectFileAccess()) {
			log.debug("erzeuge Base64 von Stream");
	        byte[] bytes = IOUtils.toByteArray(file.getInputStream());
	        BASE64Encoder enc = new BASE64Encoder();
	        StringBuilder e2 = new StringBuilder("<stream>" + enc.encode(bytes) + "</stream>");
	        log.debug("nach Base64 erzeugen");
	        try {
		        XML_Answer = XML_Answer.append(e2);
        	} catch (Exception e){
        		log.error("Fehler bei GetFile -> Stelle 2");
        		log.error(e.toString());
        	}
		} else {
			// With direct file access but no exchange folder configured, only an error is logged,
			// and the file element is returned without a stream child.
			if (pr.getSelmevioBauExchangeFolder().compareTo("") == 0) {
				log.error("Fehler bei GetFile -> SelmevioBauExchangeFolder ist nicht gesetzt");
			} else {
				RandomGUID myguid = new RandomGUID(false);
				// The random GUID gives each download its own .dmp file in the exchange folder, so
				// concurrent downloads do not overwrite one another.
				String filename = pr.getSelmevioBauExchangeFolder() + File.separator + myguid + ".dmp";

				log.debug("Schreibe Datei nach : " + filename);
				
				// The stream is copied straight to disk instead of being buffered in memory, which
				// keeps large files out of the heap.
				OutputStream output = new FileOutputStream(filename);
				IOUtils.copy(file.getInputStream(), output);
				output.close();
				// In this mode the stream element holds only the file name "<GUID>.dmp", relative
				// to the exchange folder, not the content.
				StringBuilder e2 = new StringBuilder("<stream>" + myguid + ".dmp" + "</stream>");
				log.debug("nach Datei schreiben");
		        try {
			        XML_Answer = XML_Answer.append(e2);
				} catch (Exception e){
					log.error("Fehler bei GetFile -> Stelle 3");
					log.error(e.toString());
				}
			}
		}
        // Closed on every path, including the one where no stream element was added.
        XML_Answer = XML_Answer.append("</file>");
		log.debug("XML für GetFile erzeugt");
		return XML_Answer.toString();
	}

	/**
	 * Renews a registered connection for the given connection ID, with the intermediary URL and
	 * certificates taken from the configuration as in Register. It returns the update response
	 * with the connection ID.
	 */
	public String UpdateRegister(String username, String password, String connectionId) throws Exception {
		log.debug("Received UpdateRegister(username=" + username);
		log.debug("                          connectionId=" + connectionId);
		OsciPreferences pr = new OsciPreferences("de.selmevio.service.osciconnector.configfile");
		String intermediaryURL = pr.getIntermediary();
		String intermediaryCertificate = pr.getIntermed_Cert();
		String receiverCertificate = pr.getReceiver_Cert();
		
		// Same configuration-sourced values as Register, plus the existing connection ID the
		// update applies to.
		RequestDocument req = createUpdateConnectionRequest(username, password, connectionId, intermediaryURL, intermediaryCertificate, receiverCertificate);

		// Nachricht versenden
		ResponseDocument doc = send(context, req);
		ResponseDocument.Response response = doc.getResponse();
		log.debug("nach Response");
		assertNotNull(response);
		if (response != null) {
			checkForExceptions(response);
		}

		log.debug("Vor UpdateRegisterResponseDocument");
		UpdateConnectionResponseDocument.UpdateConnectionResponse msg = response.getUpdateConnectionResponse();
		assertNotNull(msg);
		log.info("Received UpdateRegisterResponse(ConnectionId=" + msg.getConnectionId() + ")");
		
		return msg.toString();
	}

	/**
	 * Moves a room subscription to a new connection and user ID and returns the
	 * update-subscription response. This method does not call checkForExceptions.
	 */
	public String UpdateSubscription(String username, String password, String roomId, String newConnectionId, String newUserId) throws Exception{
		log.info("Received SubscribeCall roomId=" + roomId);
		log.info("                       username=" + username);
		log.info("                       newConnectionId=" + newConnectionId);
		log.info("                       newUserId=" + newUserId);
		
		// The builder's name starts in lower case, unlike the other request builders; it is
		// imported statically from Requests like them.
		RequestDocument req = updateSubscriptionRequest(username, password, roomId, newConnectionId, newUserId);

		// Nachricht versenden
		ResponseDocument doc = send(context, req);
		ResponseDocument.Response response = doc.getResponse();
		log.info("nach Response");
		assertNotNull(response);

		log.info("Vor UpdateSubscriptionDocument");
		UpdateSubscriptionResponseDocument.UpdateSubscriptionResponse msg = response.getUpdateSubscriptionResponse();
		assertNotNull(msg);
		log.info("Received UpdateSubscriptionDocument(OriginalMessageId=" + msg.getOriginalMessageId() + ")");
		
		return msg.toString();
	}

	
	/**
	 * Reads the exception element of a response root and logs its status code and detail. It never
	 * throws, so callers go on and read the typed response afterwards. A null response throws
	 * NullPointerException on the first line.
	 */
	private void checkForExceptions(ResponseDocument.Response response)
	{
		final ExceptionDocument.Exception exception = response.getException();
		// A response without an exception element leaves no log entry at all.
		if(exception != null) {
			log.error("statusCode=" + exception.getStatusCode());
			log.error("statusDetail=" + exception.getStatusDetail());
		}
	}

}
