// Stand-in for the OSCI transport library (no registry serves it): the originator's connection to an intermediary.
package de.esslingen.mediakomm.osci.transport;

import de.esslingen.mediakomm.osci.transport.user.client.OSCIClientDeliveryFactory;
import de.esslingen.mediakomm.osci.transport.user.client.OSCIDialog;
import standin.osci.Intermediary;

public class OSCIContext {

	private final Intermediary intermediary;
	private final String originator;

	public OSCIContext(Intermediary intermediary, String originator) {
		this.intermediary = intermediary;
		this.originator = originator;
	}

	public OSCIClientDeliveryFactory getClientDeliveryFactory() {
		return new OSCIClientDeliveryFactory(this);
	}

	public OSCIDialog createDialog() {
		return new OSCIDialog();
	}

	public Intermediary getIntermediary() {
		return intermediary;
	}

	public String getOriginator() {
		return originator;
	}
}
