// Stand-in for the OSCI transport library (no registry serves it): a mediated delivery to a passive addressee,
// whose answer comes back in the same dialog.
package de.esslingen.mediakomm.osci.transport.user.client;

import java.util.ArrayList;
import java.util.List;

import de.esslingen.mediakomm.osci.transport.OSCIContent;
import de.esslingen.mediakomm.osci.transport.OSCIContentContainer;
import de.esslingen.mediakomm.osci.transport.OSCIContext;
import standin.osci.Intermediary;

public class OSCIMediateDelivery {

	private final OSCIContext context;
	private final List<OSCIContentContainer> containers = new ArrayList<OSCIContentContainer>();
	private String addressee;
	/** The stand-in's intermediary reaches the project room by the addressee alone. */
	private String contentReceiver;
	private String subject;

	OSCIMediateDelivery(OSCIContext context) {
		this.context = context;
	}

	public void setAddressee(String addressee) {
		this.addressee = addressee;
	}

	public void setContentReceiver(String contentReceiver) {
		this.contentReceiver = contentReceiver;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public OSCIContentContainer addContentContainer() {
		OSCIContentContainer container = new OSCIContentContainer();
		containers.add(container);
		return container;
	}

	public OSCIResponseToMediateDelivery send(OSCIDialog dialog) throws Exception {
		dialog.checkOpen();
		Intermediary.Message request = new Intermediary.Message(context.getOriginator(), subject);
		for (OSCIContentContainer container : containers) {
			for (OSCIContent content : container.getContents()) {
				request.contents.add(content.toXml());
			}
			request.attachments.addAll(container.getAttachments());
		}
		return new OSCIResponseToMediateDelivery(context.getIntermediary().mediate(addressee, request));
	}
}
