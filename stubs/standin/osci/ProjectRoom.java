// Stand-in for the project-room server behind the OSCI intermediary (a server that can't be had), in memory:
// rooms with participants, folders and files, their rights and owners, links, attributes and processes;
// connections and subscriptions. It reads BGV 1.3 requests, answers BGV 1.3 responses (an Exception for an
// unknown or finished room, connection, subscription, participant, folder, file or right) and posts each change of a
// room, as the request with its attachments, into the mailboxes of the room's subscribed connections.
package standin.osci;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlOptions;

import de.esslingen.mediakomm.osci.transport.OSCIAttachment;
import de.kindwv.xmlns.vba.bgv.x13.ExceptionDocument;
import de.kindwv.xmlns.vba.bgv.x13.Login;
import de.kindwv.xmlns.vba.bgv.x13.RequestDocument;
import de.kindwv.xmlns.vba.bgv.x13.ResponseDocument;

final class ProjectRoom {

	private static final String NS = "http://xmlns.kindwv.de/vba/bgv/1.3";

	private static final class Room {
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		final Map<String, String> participants = new LinkedHashMap<String, String>();
		final Map<String, String> links = new LinkedHashMap<String, String>();
		final Map<String, OSCIAttachment> files = new LinkedHashMap<String, OSCIAttachment>();
		final Map<String, String> processes = new LinkedHashMap<String, String>();
		final Map<String, String> subscriptions = new LinkedHashMap<String, String>();
		/** Rights and owners by folder path or file id. */
		final Map<String, String> rights = new LinkedHashMap<String, String>();
		final Map<String, String> owners = new LinkedHashMap<String, String>();
		boolean finished;
	}

	private static final class Connection {
		String mailbox;
		String intermediaryUrl;
	}

	private static final class Fault extends Exception {
		private static final long serialVersionUID = 1L;
		final String code;

		Fault(String code, String detail) {
			super(detail);
			this.code = code;
		}
	}

	private final Intermediary intermediary;
	private final String address;
	private final Map<String, Room> rooms = new HashMap<String, Room>();
	private final Map<String, Connection> connections = new HashMap<String, Connection>();

	ProjectRoom(Intermediary intermediary, String address) {
		this.intermediary = intermediary;
		this.address = address;
	}

	Intermediary.Message answer(Intermediary.Message in) {
		ResponseDocument doc = ResponseDocument.Factory.newInstance();
		ResponseDocument.Response response = doc.addNewResponse();
		Intermediary.Message out = new Intermediary.Message(address, "Response");
		try {
			if (in.contents.isEmpty()) {
				throw new Fault("400", "Nachricht ohne Inhalt");
			}
			handle(RequestDocument.Factory.parse(in.contents.get(0)), in, response, out);
		} catch (Exception e) {
			ExceptionDocument.Exception exception = response.addNewException();
			exception.setStatusCode(e instanceof Fault ? ((Fault) e).code : "400");
			exception.setStatusDetail(String.valueOf(e.getMessage()));
		}
		out.contents.add(doc.xmlText());
		return out;
	}

	private void handle(RequestDocument request, Intermediary.Message in, ResponseDocument.Response response,
			Intermediary.Message out) throws Fault {
		RequestDocument.Request q = request.getRequest();
		if (q.getCreateRoom() != null) {
			Room room = new Room();
			room.attributes.put("RoomName", q.getCreateRoom().getRoomName());
			room.attributes.put("TemplateId", q.getCreateRoom().getTemplateId());
			for (OSCIAttachment a : in.attachments) {
				room.files.put("/" + a.getId(), new OSCIAttachment(newId(), a.getId(), a.getContentType(), a.getData()));
			}
			String id = newId();
			rooms.put(id, room);
			response.addNewCreateRoomResponse().setRoomId(id);
		} else if (q.getInviteParticipant() != null) {
			Room room = room(q.getInviteParticipant().getRoomId());
			String id = newId();
			room.participants.put(id, q.getInviteParticipant().getParticipantEmail() + " "
					+ Arrays.toString(q.getInviteParticipant().getGroupList().getGroupArray()));
			notify(room, request, in);
			response.addNewInviteParticipantResponse().setParticipantId(id);
		} else if (q.getAddParticipant() != null) {
			Room room = room(q.getAddParticipant().getRoomId());
			String id = newId();
			room.participants.put(id, q.getAddParticipant().getUsername() + " "
					+ Arrays.toString(q.getAddParticipant().getGroupList().getGroupArray()));
			notify(room, request, in);
			response.addNewAddParticipantResponse().setParticipantId(id);
		} else if (q.getAddParticipantList() != null) {
			Room room = room(q.getAddParticipantList().getRoomId());
			// the answer names no ids: the list's participants are known by their user names
			for (String user : q.getAddParticipantList().getUserList().getUsernameArray()) {
				room.participants.put(user, user + " "
						+ Arrays.toString(q.getAddParticipantList().getGroupList().getGroupArray()));
			}
			notify(room, request, in);
			response.addNewAddParticipantListResponse();
		} else if (q.getChangeDocumentRights() != null) {
			Room room = room(q.getChangeDocumentRights().getRoomId());
			if (q.getChangeDocumentRights().getRight() == null) {
				throw new Fault("400", "Unbekanntes Recht");
			}
			room.rights.put(file(room, q.getChangeDocumentRights().getFileId()).getId(),
					q.getChangeDocumentRights().getRight().toString());
			notify(room, request, in);
			response.addNewChangeDocumentRightsResponse();
		} else if (q.getChangeFolderRights() != null) {
			Room room = room(q.getChangeFolderRights().getRoomId());
			if (q.getChangeFolderRights().getRight() == null) {
				throw new Fault("400", "Unbekanntes Recht");
			}
			set(room, room.rights, q.getChangeFolderRights().getPath(), q.getChangeFolderRights().getTraverseStructure(),
					Arrays.toString(q.getChangeFolderRights().getGroupList().getGroupArray()) + " "
					+ q.getChangeFolderRights().getRight());
			notify(room, request, in);
			response.addNewChangeFolderRightsResponse();
		} else if (q.getChangeOwner() != null) {
			Room room = room(q.getChangeOwner().getRoomId());
			set(room, room.owners, q.getChangeOwner().getPath(), q.getChangeOwner().getTraverseStructure(),
					q.getChangeOwner().getOwner());
			notify(room, request, in);
			response.addNewChangeOwnerResponse();
		} else if (q.getFinishProject() != null) {
			Room room = room(q.getFinishProject().getRoomId());
			room.finished = true;
			notify(room, request, in);
			response.addNewFinishProjectResponse();
		} else if (q.getCreateLink() != null) {
			Room room = room(q.getCreateLink().getRoomId());
			String id = newId();
			room.links.put(id, q.getCreateLink().getFileName() + " -> " + q.getCreateLink().getTarget());
			notify(room, request, in);
			response.addNewCreateLinkResponse().setLinkId(id);
		} else if (q.getSetRoomAttribute() != null) {
			Room room = room(q.getSetRoomAttribute().getRoomId());
			if (q.getSetRoomAttribute().getAttributeName() == null) {
				throw new Fault("400", "Unbekanntes Attribut");
			}
			room.attributes.put(q.getSetRoomAttribute().getAttributeName().toString(),
					q.getSetRoomAttribute().getAttributeValue());
			notify(room, request, in);
			response.addNewSetRoomAttributeResponse().setOriginalMessageId(in.id);
		} else if (q.getRegister() != null) {
			Connection connection = new Connection();
			connection.mailbox = in.sender;
			connection.intermediaryUrl = q.getRegister().getIntermediaryURL();
			String id = newId();
			connections.put(id, connection);
			response.addNewRegisterResponse().setConnectionId(id);
		} else if (q.getUpdateConnection() != null) {
			Connection connection = connection(q.getUpdateConnection().getConnectionID());
			connection.mailbox = in.sender;
			connection.intermediaryUrl = q.getUpdateConnection().getIntermediaryURL();
			response.addNewUpdateConnectionResponse().setConnectionId(q.getUpdateConnection().getConnectionID());
		} else if (q.getSubscribe() != null) {
			Room room = room(q.getSubscribe().getRoomId());
			connection(q.getSubscribe().getConnectionId());
			String user = q.getSubscribe().getUsername() != null ? q.getSubscribe().getUsername() : in.sender;
			room.subscriptions.put(user, q.getSubscribe().getConnectionId());
			response.addNewSubscribeResponse().setOriginalMessageId(in.id);
		} else if (q.getUpdateSubscription() != null) {
			Room room = room(q.getUpdateSubscription().getRoomId());
			if (!room.subscriptions.containsKey(q.getUpdateSubscription().getUserId())) {
				throw new Fault("404", "Kein Abonnement für " + q.getUpdateSubscription().getUserId());
			}
			connection(q.getUpdateSubscription().getNewConnectionId());
			room.subscriptions.put(q.getUpdateSubscription().getUserId(), q.getUpdateSubscription().getNewConnectionId());
			response.addNewUpdateSubscriptionResponse().setOriginalMessageId(in.id);
		} else if (q.getPutFile() != null) {
			Room room = room(q.getPutFile().getRoomId());
			if (in.attachments.isEmpty()) {
				throw new Fault("400", "Keine Datei angehängt");
			}
			String id = newId();
			room.files.put(folder(q.getPutFile().getPath()) + q.getPutFile().getFileName(), new OSCIAttachment(id,
					q.getPutFile().getFileName(), q.getPutFile().getMimeType(), in.attachments.get(0).getData()));
			notify(room, request, in);
			response.addNewPutFileResponse().setFileId(id);
		} else if (q.getGetFile() != null) {
			Room room = room(q.getGetFile().getRoomId());
			String name = q.getGetFile().getFileName();
			String path = name == null || name.isEmpty() ? path(q.getGetFile().getPath())
					: folder(q.getGetFile().getPath()) + name;
			OSCIAttachment file = room.files.get(path);
			if (file == null) {
				throw new Fault("404", "Unbekannte Datei " + path);
			}
			response.addNewGetFileResponse();
			out.attachments.add(file);
		} else if (q.getTriggerReceipt() != null) {
			String id = trigger(room(q.getTriggerReceipt().getRoomId()), "TriggerReceipt", request, in);
			response.addNewTriggerReceiptResponse().setProcessId(id);
		} else if (q.getTriggerAcceptance() != null) {
			String id = trigger(room(q.getTriggerAcceptance().getRoomId()), "TriggerAcceptance", request, in);
			response.addNewTriggerAcceptanceResponse().setProcessId(id);
		} else if (q.getTriggerHearing() != null) {
			Room room = room(q.getTriggerHearing().getRoomId());
			if (!room.participants.containsKey(q.getTriggerHearing().getParticipantId())) {
				throw new Fault("404", "Unbekannter Teilnehmer " + q.getTriggerHearing().getParticipantId());
			}
			response.addNewTriggerHearingResponse().setProcessId(trigger(room, "TriggerHearing", request, in));
		} else if (q.getTriggerTemporaryAccess() != null) {
			String id = trigger(room(q.getTriggerTemporaryAccess().getRoomId()), "TriggerTemporaryAccess", request, in);
			response.addNewTriggerTemporaryAccessResponse().setProcessId(id);
		} else if (q.getTriggerDecision() != null) {
			String id = trigger(room(q.getTriggerDecision().getRoomId()), "TriggerDecision", request, in);
			response.addNewTriggerDecisionResponse().setProcessId(id);
		} else {
			throw new Fault("501", "Vom Projektraum nicht unterstützt: " + q.xmlText());
		}
	}

	/** Starts a process of the given kind; its attachments are kept in the folder named after the kind. */
	private String trigger(Room room, String kind, RequestDocument request, Intermediary.Message in) {
		String id = newId();
		room.processes.put(id, kind);
		for (OSCIAttachment a : in.attachments) {
			room.files.put("/" + kind + "/" + a.getName(), new OSCIAttachment(newId(), a.getName(), a.getContentType(), a.getData()));
		}
		notify(room, request, in);
		return id;
	}

	/** Posts the request, without login name and password, with its attachments to every connection subscribed to the room. */
	private void notify(Room room, RequestDocument request, Intermediary.Message in) {
		RequestDocument copy = (RequestDocument) request.copy();
		XmlCursor cursor = copy.getRequest().newCursor();
		cursor.toFirstChild();
		Login operation = (Login) cursor.getObject();
		cursor.dispose();
		if (operation.isSetLoginName()) {
			operation.unsetLoginName();
		}
		if (operation.isSetPassword()) {
			operation.unsetPassword();
		}
		XmlOptions options = new XmlOptions();
		options.setSaveSuggestedPrefixes(Collections.singletonMap(NS, "ns"));
		options.setSaveAggressiveNamespaces();
		for (String connectionId : room.subscriptions.values()) {
			Intermediary.Message note = new Intermediary.Message(address, "Notification");
			note.contents.add(copy.xmlText(options));
			note.attachments.addAll(in.attachments);
			intermediary.deliver(connections.get(connectionId).mailbox, note);
		}
	}

	private Room room(String id) throws Fault {
		Room room = rooms.get(id);
		if (room == null) {
			throw new Fault("404", "Unbekannter Projektraum " + id);
		}
		if (room.finished) {
			throw new Fault("410", "Projekt abgeschlossen " + id);
		}
		return room;
	}

	private static OSCIAttachment file(Room room, String id) throws Fault {
		for (OSCIAttachment file : room.files.values()) {
			if (file.getId().equals(id)) {
				return file;
			}
		}
		throw new Fault("404", "Unbekannte Datei " + id);
	}

	/** Sets the value of a folder, which holds at least one file, and with traverse of each file below it. */
	private static void set(Room room, Map<String, String> values, String path, boolean traverse, String value)
			throws Fault {
		String folder = folder(path);
		boolean found = false;
		for (Map.Entry<String, OSCIAttachment> file : room.files.entrySet()) {
			if (file.getKey().startsWith(folder)) {
				found = true;
				if (traverse) {
					values.put(file.getValue().getId(), value);
				}
			}
		}
		if (!found) {
			throw new Fault("404", "Unbekannter Ordner " + path);
		}
		values.put(folder, value);
	}

	private Connection connection(String id) throws Fault {
		Connection connection = connections.get(id);
		if (connection == null) {
			throw new Fault("404", "Unbekannte Verbindung " + id);
		}
		return connection;
	}

	private static String path(String path) {
		String p = path == null ? "" : path.replace('\\', '/');
		return p.startsWith("/") ? p : "/" + p;
	}

	private static String folder(String path) {
		String p = path(path);
		return p.endsWith("/") ? p : p + "/";
	}

	private static String newId() {
		return UUID.randomUUID().toString();
	}
}
