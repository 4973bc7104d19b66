// Stand-in for the OSCI transport library (no registry serves it): the addressee's answer to a mediated delivery.
package de.esslingen.mediakomm.osci.transport.user.client;

import de.esslingen.mediakomm.osci.transport.OSCICode;
import de.esslingen.mediakomm.osci.transport.OSCIFeedback;
import standin.osci.Intermediary;

public class OSCIResponseToMediateDelivery extends OSCIContentResponse {

	OSCIResponseToMediateDelivery(Intermediary.Message answer) throws Exception {
		super(answer, new OSCIFeedback(new OSCIFeedback.Entry(OSCICode.C0800, "Auftrag ausgeführt")));
	}
}
