// Stand-in for the OSCI transport library (no registry serves it): contents and attachments of a message.
package de.esslingen.mediakomm.osci.transport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.activation.DataSource;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;

public class OSCIContentContainer {

	private final List<OSCIContent> contents = new ArrayList<OSCIContent>();
	private final List<OSCIAttachment> attachments = new ArrayList<OSCIAttachment>();

	public void addContent(Document content) {
		contents.add(new OSCIContent(content));
	}

	/** Reads the data source now, as the message is built. */
	public void addAttachment(DataSource source, String id) throws IOException {
		attachments.add(new OSCIAttachment(id, source.getName(), source.getContentType(),
				IOUtils.toByteArray(source.getInputStream())));
	}

	public void addAttachment(OSCIAttachment attachment) {
		attachments.add(attachment);
	}

	/** The stand-in keeps no keys (the keystore settings are ignored): contents go unsigned. */
	public void signWith(String alias) {
	}

	public OSCIContent[] getContents() {
		return contents.toArray(new OSCIContent[0]);
	}

	public List<OSCIAttachment> getAttachments() {
		return attachments;
	}
}
