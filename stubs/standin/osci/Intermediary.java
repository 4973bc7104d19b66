// Stand-in for the OSCI intermediary (a server that can't be had), in-process and in memory: the OSCI
// transport stand-in hands each message to the intermediary named by its context's intermediary.uri.
// A mediated delivery goes to the project-room server of its addressee and brings back its answer;
// each originator has a mailbox that fetch deliveries empty, message by message.
package standin.osci;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import de.esslingen.mediakomm.osci.transport.OSCIAttachment;

public final class Intermediary {

	/** A message as it goes over the wire: XML contents and attachments. */
	public static final class Message {
		public final String id = UUID.randomUUID().toString();
		public final String sender;
		public final String subject;
		public final List<String> contents = new ArrayList<String>();
		public final List<OSCIAttachment> attachments = new ArrayList<OSCIAttachment>();

		public Message(String sender, String subject) {
			this.sender = sender;
			this.subject = subject;
		}
	}

	private static final Map<String, Intermediary> INTERMEDIARIES = new HashMap<String, Intermediary>();

	public static synchronized Intermediary at(String uri) {
		Intermediary intermediary = INTERMEDIARIES.get(uri);
		if (intermediary == null) {
			intermediary = new Intermediary();
			INTERMEDIARIES.put(uri, intermediary);
		}
		return intermediary;
	}

	private final Map<String, ProjectRoom> projectRooms = new HashMap<String, ProjectRoom>();
	private final Map<String, LinkedList<Message>> mailboxes = new HashMap<String, LinkedList<Message>>();

	public synchronized Message mediate(String addressee, Message request) {
		if (addressee == null || addressee.isEmpty()) {
			throw new IllegalArgumentException("Empfänger fehlt");
		}
		ProjectRoom projectRoom = projectRooms.get(addressee);
		if (projectRoom == null) {
			projectRoom = new ProjectRoom(this, addressee);
			projectRooms.put(addressee, projectRoom);
		}
		return projectRoom.answer(request);
	}

	/** The oldest message in the recipient's mailbox, null when it is empty. */
	public synchronized Message fetch(String recipient) {
		LinkedList<Message> mailbox = mailboxes.get(recipient);
		return mailbox == null ? null : mailbox.poll();
	}

	synchronized void deliver(String recipient, Message message) {
		LinkedList<Message> mailbox = mailboxes.get(recipient);
		if (mailbox == null) {
			mailbox = new LinkedList<Message>();
			mailboxes.put(recipient, mailbox);
		}
		mailbox.add(message);
	}
}
