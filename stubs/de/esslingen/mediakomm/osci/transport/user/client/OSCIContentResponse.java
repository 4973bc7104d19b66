// Stand-in for the OSCI transport library (no registry serves it): the contents, attachments and feedback of an answer.
package de.esslingen.mediakomm.osci.transport.user.client;

import de.esslingen.mediakomm.osci.transport.OSCIAttachment;
import de.esslingen.mediakomm.osci.transport.OSCIContent;
import de.esslingen.mediakomm.osci.transport.OSCIContentContainer;
import de.esslingen.mediakomm.osci.transport.OSCIFeedback;
import standin.osci.Intermediary;

public class OSCIContentResponse {

	private final OSCIContentContainer[] containers;
	private final OSCIFeedback feedback;

	OSCIContentResponse(Intermediary.Message message, OSCIFeedback feedback) throws Exception {
		this.feedback = feedback;
		if (message == null) {
			containers = new OSCIContentContainer[0];
			return;
		}
		OSCIContentContainer container = new OSCIContentContainer();
		for (String xml : message.contents) {
			container.addContent(OSCIContent.parse(xml).getContent());
		}
		for (OSCIAttachment attachment : message.attachments) {
			container.addAttachment(attachment);
		}
		containers = new OSCIContentContainer[] { container };
	}

	public OSCIContentContainer[] getContentContainers() {
		return containers;
	}

	public OSCIAttachment[] getAttachments() {
		return containers.length == 0 ? new OSCIAttachment[0]
				: containers[0].getAttachments().toArray(new OSCIAttachment[0]);
	}

	public OSCIFeedback getFeedback() {
		return feedback;
	}
}
