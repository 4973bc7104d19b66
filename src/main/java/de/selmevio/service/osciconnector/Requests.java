/*
 * Builds the XML request documents understood by a project-room service and delivers them through
 * an OSCI mediated delivery. Each static factory starts from an empty RequestDocument, adds one
 * operation element under the Request root, copies the login name and password only when they are
 * non-empty, and then fills in the fields of that operation. The factories do not send anything;
 * callers pass their result to send. send parses the request into a DOM, signs it together with
 * optional attachments, sends it over a new dialog from the caller's OSCIContext, retries failed
 * attempts up to a configured count, and parses the first content of the reply into a
 * ResponseDocument. The register and update-connection requests embed certificate bytes read from
 * local files by the private file helper.
 */
package de.selmevio.service.osciconnector;

import de.esslingen.mediakomm.osci.transport.OSCIAttachment;
import de.esslingen.mediakomm.osci.transport.OSCIContentContainer;
import de.esslingen.mediakomm.osci.transport.OSCIContext;
import de.esslingen.mediakomm.osci.transport.user.client.OSCIClientDeliveryFactory;
import de.esslingen.mediakomm.osci.transport.user.client.OSCIDialog;
import de.esslingen.mediakomm.osci.transport.user.client.OSCIMediateDelivery;
import de.esslingen.mediakomm.osci.transport.user.client.OSCIResponseToMediateDelivery;
import de.kindwv.xmlns.vba.bgv.x13.AddParticipantDocument;
import de.kindwv.xmlns.vba.bgv.x13.AddParticipantListDocument;
import de.kindwv.xmlns.vba.bgv.x13.AttributeNameDocument;
import de.kindwv.xmlns.vba.bgv.x13.ChangeDocumentRightsDocument;
import de.kindwv.xmlns.vba.bgv.x13.ChangeFolderRightsDocument;
import de.kindwv.xmlns.vba.bgv.x13.ChangeOwnerDocument;
import de.kindwv.xmlns.vba.bgv.x13.CreateLinkDocument;
import de.kindwv.xmlns.vba.bgv.x13.CreateRoomDocument;
import de.kindwv.xmlns.vba.bgv.x13.FinishProjectDocument;
import de.kindwv.xmlns.vba.bgv.x13.GetFileDocument;
import de.kindwv.xmlns.vba.bgv.x13.InviteParticipantDocument;
import de.kindwv.xmlns.vba.bgv.x13.PutFileDocument;
import de.kindwv.xmlns.vba.bgv.x13.RegisterDocument;
import de.kindwv.xmlns.vba.bgv.x13.RequestDocument;
import de.kindwv.xmlns.vba.bgv.x13.ResponseDocument;
import de.kindwv.xmlns.vba.bgv.x13.Rights;
import de.kindwv.xmlns.vba.bgv.x13.SetRoomAttributeDocument;
import de.kindwv.xmlns.vba.bgv.x13.SubscribeDocument;
import de.kindwv.xmlns.vba.bgv.x13.TriggerAcceptanceDocument;
import de.kindwv.xmlns.vba.bgv.x13.TriggerDecisionDocument;
import de.kindwv.xmlns.vba.bgv.x13.TriggerHearingDocument;
import de.kindwv.xmlns.vba.bgv.x13.TriggerReceiptDocument;
import de.kindwv.xmlns.vba.bgv.x13.TriggerTemporaryAccessDocument;
import de.kindwv.xmlns.vba.bgv.x13.UpdateConnectionDocument;
import de.kindwv.xmlns.vba.bgv.x13.UpdateSubscriptionDocument;
import de.kindwv.xmlns.vba.bgv.x13.UserListDocument;
import de.selmevio.allg.util.IdDataSource;
import de.selmevio.allg.util.XmlHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Abstract and made only of static members, so it is used as a holder of factory and send methods
 * and is never instantiated directly.
 */
public abstract class Requests {
    /**
     * Shared logger used for the warning about ignored reply attachments and for errors reading
     * certificate files.
     */
    private final static Logger log = Logger.getLogger(Requests.class);
    /**
     * Version label; the factories that stamp a version on the Request element write this same
     * value, 2.0, as a literal.
     */
    public final static String VERSION = "2.0";

    /**
     * Erzeugt einen Request, um einen neuen Projektraum anzulegen.
     */
    public static RequestDocument createCreateRoomRequest(String username,
            String password, String roomName, String templateId) {
        // Each factory follows this shape: a new document, a single Request child from
        // addNewRequest, and one operation element from the matching addNew call, so every
        // returned document describes exactly one operation.
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        CreateRoomDocument.CreateRoom m = r.addNewCreateRoom();
        // compareTo("") != 0 is true exactly for a non-empty string, so null or "" leaves the
        // login element absent instead of writing an empty value; the same guard recurs for the
        // password and in every factory below except createGetFileRequest.
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }

        // Room name and template id are written without the emptiness check used for the
        // credentials, so whatever the caller passes goes straight to the setters.
        m.setRoomName(roomName);
        m.setTemplateId(templateId);

        return d;

    }

    /**
     * Erzeugt einen Request, um einen neuen Teilnehmer in den Projektraum einzuladen.
     */
    public static RequestDocument createInviteParticipantRequest(
            String username, String password, String roomId, String givenName,
            String surName, String salutation, String mail, String message,
            String groupId) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        // Invitation data (names, salutation, e-mail, message) are all written unconditionally;
        // only the credentials are optional.
        InviteParticipantDocument.InviteParticipant m = r.addNewInviteParticipant();
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }

        m.setRoomId(roomId);
        m.setParticipantGivenName(givenName);
        m.setParticipantSurname(surName);
        m.setParticipantSalutation(salutation);
        m.setParticipantEmail(mail);
        m.setMessage(message);
        // The group list is created under m, gets exactly one entry, groupId, and is then passed
        // to setGroupList again, so the invitation always names one group.
        InviteParticipantDocument.InviteParticipant.GroupList l = m.addNewGroupList();
        l.addGroup(groupId);
        m.setGroupList(l);
        return d;
    }

    /**
     * Erzeugt einen Request, um die Verbindungsinformationen des Teilnehmers im Projektraum zu erneuern.
     */
    public static RequestDocument createUpdateConnectionRequest(
            String username, String password, String connectionId,
            String intermediaryURL, String intermediaryCertificate,
            String receiverCertificate) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        // No version is stamped on this request, unlike the trigger, finish-project and get-file
        // factories.
        UpdateConnectionDocument.UpdateConnection m = r.addNewUpdateConnection();
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }

        m.setConnectionID(connectionId);
        m.setIntermediaryURL(intermediaryURL);
        // Both certificates are given as file paths and read into bytes here; if a file cannot be
        // read the helper returns null and that null is what reaches the setter.
        m.setIntermediaryCertificate(GetByteArrayFromFile(intermediaryCertificate));
        m.setReceiverCertificate(GetByteArrayFromFile(receiverCertificate));

        return d;
    }

    /**
     * Erzeugt einen Request, um die Verbindung eines Abonnements im Projektraum neu zu setzen.
     */
    public static RequestDocument updateSubscriptionRequest(String username,
            String password, String roomId, String connectionId, String userId) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        // The three ids are written unconditionally; roomId and userId go to their own elements
        // while connectionId is stored as the new connection id.
        UpdateSubscriptionDocument.UpdateSubscription m = r.addNewUpdateSubscription();
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }

        m.setNewConnectionId(connectionId);
        m.setRoomId(roomId);
        m.setUserId(userId);

        return d;
    }

    /**
     * Erzeugt einen Request, zum hinzufügen eines neuen Teilnehmers.
     */
    public static RequestDocument createAddParticipantRequest(String username,
            String password, String roomId, String name, String message,
            String groupId) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        // Same single-group pattern as the invitation: the participant is added by user name and
        // placed in exactly the one group given by groupId.
        AddParticipantDocument.AddParticipant m = r.addNewAddParticipant();
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }

        m.setRoomId(roomId);
        m.setUsername(name);
        m.setMessage(message);
        AddParticipantDocument.AddParticipant.GroupList l = m.addNewGroupList();
        l.addGroup(groupId);
        m.setGroupList(l);
        return d;

    }

    /**
     * Erzeugt einen Request, mit dem mehrere neue Teilnehmer in den Projektraum eingeladen werden können.
     */
    public static RequestDocument createAddParticipantListRequest(
            String username, String password, String roomId, String[] names,
            String[] groups, String message) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        AddParticipantListDocument.AddParticipantList m = r.addNewAddParticipantList();
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }


        // The user list and group list are filled independently, so names and groups need not have
        // the same length; for example two names and one group give two username entries and one
        // group entry. A null array makes the for-each loop throw NullPointerException, while an
        // empty array gives an empty list.
        UserListDocument.UserList l = m.addNewUserList();
        for (String s : names) {
            l.addUsername(s);
        }
        m.setUserList(l);
        AddParticipantListDocument.AddParticipantList.GroupList g = m.addNewGroupList();
        for (String s : groups) {
            g.addGroup(s);
        }
        m.setGroupList(g);
        m.setMessage(message);
        m.setRoomId(roomId);
        return d;

    }

    /**
     * Erzeugt einen Request, um die Berechtigungen für ein Verzeichnis (und alle darin enthaltenen Dokumente und Unterverzeichnisse) zu ändern.
     */
    public static RequestDocument createChangeFolderRightsRequest(
            String username, String password, String roomId, String path,
            String right, String group) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        // Only one group is named, and the right applies to that group at the given path.
        ChangeFolderRightsDocument.ChangeFolderRights m = r.addNewChangeFolderRights();
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }
        ChangeFolderRightsDocument.ChangeFolderRights.GroupList g = m.addNewGroupList();
        g.addGroup(group);
        m.setGroupList(g);
        m.setRoomId(roomId);
        m.setPath(path);
        // The right is passed as text and converted through the Rights enumeration, so it must
        // match one of the enumeration's string values exactly.
        m.setRight(Rights.Enum.forString(right));
        // Traversal is always switched on, so callers of this method cannot request a change
        // limited to the folder itself.
        m.setTraverseStructure(true);
        return d;

    }

    /**
     * Erzeugt einen Request, um einen neuen Eigentümer für Verzeichnis und Unterverzeichnisse zu vergeben.
     */
    public static RequestDocument createChangeOwnerRequest(String username,
            String password, String roomId, String path, String owner) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        ChangeOwnerDocument.ChangeOwner m = r.addNewChangeOwner();
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }

        m.setRoomId(roomId);
        m.setPath(path);
        m.setOwner(owner);
        // As with folder rights, traversal is fixed to true, so the new owner is requested for the
        // whole structure below path.
        m.setTraverseStructure(true);

        return d;
    }

    /**
     * Erzeugt einen Request, um ein gespeichertes Dokument mit Berechtigungen zu versehen.
     */
    public static RequestDocument createChangeDocumentRightsRequest(
            String username, String password, String roomId, String fileId,
            String right) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        ChangeDocumentRightsDocument.ChangeDocumentRights m = r.addNewChangeDocumentRights();
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }

        // Unlike the folder variant there is no group list and no traversal flag: the right
        // targets the single file identified by fileId.
        m.setRight(Rights.Enum.forString(right));
        m.setRoomId(roomId);
        m.setFileId(fileId);
        return d;

    }

    /**
     * Erzeugt einen Request, um die Kommunikation des Projektraums zu beenden.
     */
    public static RequestDocument createFinishProjectRequest(String username,
            String password, String roomId) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        // This factory stamps version 2.0 on the Request element before adding the operation.
        r.setVersion("2.0");
        FinishProjectDocument.FinishProject m = r.addNewFinishProject();
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }

        m.setRoomId(roomId);
        return d;
    }

    /**
     * Erzeugt einen Request, um einen neuen Weblink im Projektraum anzulegen.
     */
    public static RequestDocument createCreateWebLinkRequest(String username,
            String password, String roomId, String target, String linkName) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        // The link name is stored in the fileName element and target is written as given.
        CreateLinkDocument.CreateLink m = r.addNewCreateLink();
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }

        m.setRoomId(roomId);
        m.setTarget(target);
        m.setFileName(linkName);
        return d;

    }

    /**
     * Erzeugt einen Request, um die genannten Attribute des Projektraums zu ändern.
     */
    public static RequestDocument createSetRoomAttributeRequest(
            String username, String password, String roomId, String name,
            String value) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        SetRoomAttributeDocument.SetRoomAttribute m = r.addNewSetRoomAttribute();
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }

        m.setRoomId(roomId);
        // The attribute name is converted through the AttributeName enumeration, so name must be
        // the exact text of one of its values, while the value is stored as plain text.
        m.setAttributeName(AttributeNameDocument.AttributeName.Enum.forString(name));
        m.setAttributeValue(value);
        return d;

    }

    /**
     * Erzeugt einen Request, um einen Teilnehmer zu veranlassen, sich für den Eingang von Nachrichten zu öffnen.
     */
    public static RequestDocument createSubscribeCallRequest(String username,
            String password, String roomId, String connectionId) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        SubscribeDocument.Subscribe m = r.addNewSubscribe();
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }

        m.setConnectionId(connectionId);
        m.setRoomId(roomId);
        // username is used twice: as the login name only when non-empty, and as the subscribed
        // user name unconditionally, so a null or empty username still reaches setUsername.
        m.setUsername(username);
        return d;

    }

    /**
     * Erzeugt einen Request, um die Bekanntmachung des Teilnehmers im eigenen Namen zu veranlassen.
     */
    public static RequestDocument createRegisterRequest(String username,
            String password, String intermediaryURL,
            String intermediaryCertificate, String receiverCertificate) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        RegisterDocument.Register m = r.addNewRegister();
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }

        // Same certificate handling as the update-connection request: two file paths read into
        // byte arrays, with null reaching the setter when a file cannot be read.
        m.setIntermediaryURL(intermediaryURL);
        m.setIntermediaryCertificate(GetByteArrayFromFile(intermediaryCertificate));
        m.setReceiverCertificate(GetByteArrayFromFile(receiverCertificate));
        return d;

    }

    /**
     * Erzeugt einen Request, um ein Dokument im Projektraum abzuspeichern.
     */
    public static RequestDocument createPutFileRequest(String username,
            String password, String roomId, String path, String filename,
            String mimeType) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        // Only room, path, file name and MIME type go into the document; no file bytes are put
        // into the request here.
        PutFileDocument.PutFile m = r.addNewPutFile();
        // The room id is set before the credentials here; the other setters follow the usual
        // order.
        m.setRoomId(roomId);
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }

        m.setPath(path);
        m.setFileName(filename);
        m.setMimeType(mimeType);

        return d;
    }

    /**
     * Erzeugt einen Request, um eine eingegangene Nachricht als empfangen zu bestätigen.
     */
    public static RequestDocument createTriggerReceiptRequest(String username,
            String password, String roomId, String refNum, String processClass) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        r.setVersion("2.0");
        TriggerReceiptDocument.TriggerReceipt m = r.addNewTriggerReceipt();
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }

        // Reference number and process class are written unconditionally, with no null check.
        m.setRoomId(roomId);
        m.setReferenceNumber(refNum);
        m.setProcessClass(processClass);
        return d;

    }

    /**
     * Erzeugt einen Request, um eine Teilakte bzw. das Verfahren selbst noch weiter bei sich zu bearbeiten.
     */
    public static RequestDocument createTriggerAcceptanceRequest(String username,
            String password, String roomId, boolean isComplete,
            Calendar deadline) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        r.setVersion("2.0");
        TriggerAcceptanceDocument.TriggerAcceptance m = r.addNewTriggerAcceptance();
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }

        m.setRoomId(roomId);
        // The completion flag is always written; the deadline is optional and, when present,
        // converted by XmlHelper.xmlDateTime from the Calendar.
        m.setComplete(isComplete);
        if (deadline != null) {
            m.setDeadline(XmlHelper.xmlDateTime(deadline));
        }
        return d;

    }

    /**
     * Erzeugt einen Request, um einem Teilnehmer die Anhörung im Projektraum anzuzeigen.
     */
    public static RequestDocument createTriggerHearingRequest(String username,
            String password, String roomId, String targetId, Calendar deadline,
            String message, String questionnaire) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        r.setVersion("2.0");
        TriggerHearingDocument.TriggerHearing m = r.addNewTriggerHearing();
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }

        m.setRoomId(roomId);
        // The participant id is required; deadline, message and questionnaire below are each
        // omitted only when null, so unlike the credentials an empty string is still written.
        m.setParticipantId(targetId);
        if (deadline != null) {
            m.setDeadline(XmlHelper.xmlDateTime(deadline));
        }
        if (message != null) {
            m.setMessage(message);
        }
        if (questionnaire != null) {
            m.setQuestionnaire(questionnaire);
        }
        return d;

    }

    /**
     * Erzeugt einen Request, um einem Teilnehmer befristeten Zugriff auf den Projektraum zu gewähren.
     */
    public static RequestDocument createTriggerTemporaryAccessRequest(
            String username, String password, String roomId,
            String forwarderDisplayName, String forwarderRef, Calendar deadline) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        r.setVersion("2.0");
        TriggerTemporaryAccessDocument.TriggerTemporaryAccess m = r.addNewTriggerTemporaryAccess();
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }

        m.setRoomId(roomId);
        // Display name, reference number and deadline are each optional and skipped only when
        // null; an empty string is still set.
        if (forwarderDisplayName != null) {
            m.setParticipantDisplayName(forwarderDisplayName);
        }
        if (forwarderRef != null) {
            m.setParticipantReferenceNumber(forwarderRef);
        }
        if (deadline != null) {
            m.setDeadline(XmlHelper.xmlDateTime(deadline));
        }

        return d;

    }

    /**
     * Erzeugt einen Request, um dem Projektraum eine Entscheidung mitzuteilen.
     */
    public static RequestDocument createTriggerDecisionRequest(String username,
            String password, String roomId) {
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        r.setVersion("2.0");
        TriggerDecisionDocument.TriggerDecision m = r.addNewTriggerDecision();
        if (username != null && username.compareTo("") != 0) {
            m.setLoginName(username);
        }
        if (password != null && password.compareTo("") != 0) {
            m.setPassword(password);
        }
        //TODO: Decision setzen!
        m.setRoomId(roomId);
        return d;

    }

    /**
     * Erzeugt einen Request, um ein Dokument anzufordern.
     */
    public static RequestDocument createGetFileRequest(String path,
            String roomId, String filename, boolean includeAttachments) {
        // This is the only factory that writes no login name or password, so the request carries
        // just the version, location, file name and attachment flag.
        RequestDocument d = RequestDocument.Factory.newInstance();
        RequestDocument.Request r = d.addNewRequest();
        r.setVersion("2.0");
        GetFileDocument.GetFile m = r.addNewGetFile();
        m.setPath(path);
        m.setRoomId(roomId);
        m.setFileName(filename);
        m.setWithAttachments(includeAttachments);
        return d;
    }

    /**
     * Stellt den Request über den OSCI-Client zu.
     *
     * @param myContext     OsciContext des Absenders
     * @param request       Request im Xml Format
     * @return ResponseDocument Antwort vom Projektraum
     * @throws Exception
     */
    public static ResponseDocument send(OSCIContext myContext,
            RequestDocument request) throws Exception {
        // Sends without attachments and with no list for reply attachments, so any attachments in
        // the reply are dropped after a logged warning.
        return send(myContext, request, null, null);
    }

    /**
     * Stellt den Request über den OSCI-Client zu. Schlägt die Zustellung fehl,
     * wird sie bis zur konfigurierten Anzahl von Versuchen wiederholt.
     *
     * @param myContext     OsciContext des Absenders
     * @param request       Request im Xml Format
     * @param sendAttachments Anhänge (IdDataSource) für den Request, darf null sein
     * @param getAttachments  nimmt die Anhänge der Antwort auf; ist sie null, werden diese ignoriert
     * @return ResponseDocument Antwort vom Projektraum
     * @throws Exception
     */
    public static ResponseDocument send(OSCIContext myContext,
            RequestDocument request, final List<?> sendAttachments,
            List<IdDataSource> getAttachments) throws Exception {

        // Configuration is loaded on every call and supplies the retry count, addressee, content
        // receiver and signing alias used below.
        OsciPreferences pr = new OsciPreferences(
                "de.selmevio.service.osciconnector.configfile");


        Document doc = null;
        // Attempt counter, success flag and the most recent failure persist across attempts; doc
        // holds the reply content once an attempt succeeds.
        Integer RequestCount = 0;
        Boolean RequestNoErr = false;
        Exception lastException = null;

        // At most pr.getRequestCount() attempts run, and the loop stops after the first success.
        // With a count of 3, two failures followed by a success return normally, while three
        // failures rethrow only the third exception. A count of zero or less runs no attempt and
        // leaves lastException null, and throwing null raises a NullPointerException.
        while ((RequestCount < pr.getRequestCount()) && (RequestNoErr == false)) {
            try {
                // The counter is increased before any work, so an attempt that fails at any point
                // still uses up one try.
                RequestCount = RequestCount + 1;
                // Each attempt builds a new dialog and delivery, so nothing from a failed attempt
                // is carried into the next one.
                OSCIClientDeliveryFactory clientDeliveryFactory = myContext.getClientDeliveryFactory();

                OSCIDialog dialog = myContext.createDialog();
                OSCIMediateDelivery osciMediateDelivery = clientDeliveryFactory.createOSCIMediateDelivery();
                // Addressee and content receiver come from the configuration, so every request
                // from this method goes to the same configured recipient.
                osciMediateDelivery.setAddressee(pr.getAcceptor_Address());
                osciMediateDelivery.setContentReceiver(pr.getSupplier_Uri());
                osciMediateDelivery.setSubject("SelmevioOsciConnector Request");

                OSCIContentContainer opc = osciMediateDelivery.addContentContainer();
                // The request is serialized through newInputStream and parsed back into a DOM
                // Document because the content container is given a DOM document; this parsing is
                // repeated on every attempt.
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document xml = builder.parse(request.newInputStream());
                opc.addContent(xml);


                if (sendAttachments != null)
                {
                    for (int i = 0; i < sendAttachments.size(); i++)
                    {
                        // Each element is cast to IdDataSource; any other type throws
                        // ClassCastException inside the try, which counts as a failed attempt and
                        // is retried like a delivery error. The attachment is registered under its
                        // own id.
                        IdDataSource iAtt = (IdDataSource) sendAttachments.get(i);
                        opc.addAttachment(iAtt, iAtt.getId());
                    }
                }

                // Signing happens after the content and all attachments have been added, using the
                // key alias from the configuration.
                opc.signWith(pr.getOriginator_Alias());

                // The delivery is sent over this attempt's dialog and the response is received in
                // the same call; failures here reach the catch below and trigger the next attempt.
                OSCIResponseToMediateDelivery mediateResponse = osciMediateDelivery.send(dialog);

                // Abgabebestätigung verarbeiten
                doc = mediateResponse.getContentContainers()[0].getContents()[0].getContent();

                // Anhänge der Antwort an den Aufrufer weitergeben
                OSCIAttachment[] atts = mediateResponse.getAttachments();
                // Reply attachments are handed back only when the caller supplied a list; they are
                // appended, so any existing entries in that list are kept.
                if (getAttachments != null) {
                    for (int i = 0; i < atts.length; i++) {
                        // Captured in a final local so the anonymous wrapper can delegate to this
                        // attachment.
                        final OSCIAttachment aatt = atts[i];
                        // The wrapper forwards id, content type, name and input stream to the
                        // reply attachment, which makes the delivered attachments readable only.
                        IdDataSource noIdDataSource = new IdDataSource() {

                            public String getId() {
                                return aatt.getId();
                            }

                            public String getContentType() {
                                return aatt.getContentType();
                            }

                            public InputStream getInputStream() throws IOException {
                                return aatt.getInputStream();
                            }

                            public String getName() {
                                return aatt.getName();
                            }

                            public OutputStream getOutputStream() throws IOException {
                                // Writing is rejected, so callers must treat the returned data
                                // sources as input only.
                                throw new RuntimeException("Not implemented");
                            }
                        };
                        getAttachments.add(noIdDataSource);
                    }
                } else {
                    // The warning is logged only when attachments actually arrived, not for every
                    // reply without a caller list.
                    if (atts.length > 0) {
                        log.warn("getAttachments ist null: ignoring attachemnts");
                    }
                }
                // The flag is set last in the try, so any exception thrown before it, including
                // one after the delivery was already sent such as an empty reply array, leads to a
                // complete new send in the next attempt.
                RequestNoErr = true;
            } catch (Exception e) {
                // Only the most recent exception is kept; earlier failures are discarded.
                lastException = e;
            }

        }
        // Reached only after all attempts failed; the caller sees the exception of the final
        // attempt.
        if (!RequestNoErr) {
            // Keinen der Request-Versuche konnte Erfolgreich verabeitet werden. Die Exception dem Aufrufer mitteilen
            throw lastException;
        }

        ResponseDocument ret = null;

        // Parsing of the reply happens outside the retry loop, so a reply that cannot be parsed as
        // a ResponseDocument is thrown to the caller at once without another attempt.
        ret = ResponseDocument.Factory.parse(doc);
        return ret;
    }

    /**
     * Liest den Inhalt der Datei; liefert null, wenn sie nicht gelesen werden kann.
     *
     * @param FileName
     * @return byte []
     */

    private static byte[] GetByteArrayFromFile(String FileName){

        // A single catch covers every step, so a null file name (new File throws
        // NullPointerException), a missing file or a read error all end in the same logged null
        // result.
        try {

            File file = new File(FileName);

            // The buffer is sized from the file length cast to int; for a missing file File.length
            // returns 0, and the following FileInputStream then throws FileNotFoundException,
            // which leads to the null result.
            byte[] buffer = new byte[(int) file.length()];

            // try-with-resources closes the stream whether or not reading succeeds, before the
            // buffer is returned or the exception reaches the outer catch.
            try (InputStream ios = new FileInputStream(file)) {
                ios.read(buffer);
            }

            return buffer;
        } catch (Exception e) {
            // Every failure, I/O or otherwise, is logged and collapses to null.
            log.error("Zertifikatsdatei kann nicht gelesen werden: " + FileName, e);
            return null;
        }
    }

}
