// Stand-in for the OSCI transport library (no registry serves it): fetches the next message from the
// originator's mailbox at the intermediary; an empty mailbox answers feedback C0801.
package de.esslingen.mediakomm.osci.transport.user.client;

import de.esslingen.mediakomm.osci.transport.OSCICode;
import de.esslingen.mediakomm.osci.transport.OSCIContext;
import de.esslingen.mediakomm.osci.transport.OSCIFeedback;
import standin.osci.Intermediary;

public class OSCIFetchDelivery {

	private final OSCIContext context;

	OSCIFetchDelivery(OSCIContext context) {
		this.context = context;
	}

	public OSCIContentResponse send(OSCIDialog dialog) throws Exception {
		dialog.checkOpen();
		Intermediary.Message message = context.getIntermediary().fetch(context.getOriginator());
		if (message == null) {
			return new OSCIContentResponse(null,
					new OSCIFeedback(new OSCIFeedback.Entry(OSCICode.C0801, "Keine Nachricht im Postfach")));
		}
		return new OSCIContentResponse(message, new OSCIFeedback(new OSCIFeedback.Entry(OSCICode.C0800, "Nachricht " + message.id)));
	}
}
