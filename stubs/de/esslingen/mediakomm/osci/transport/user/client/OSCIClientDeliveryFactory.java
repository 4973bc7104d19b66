// Stand-in for the OSCI transport library (no registry serves it): creates the deliveries of a context.
package de.esslingen.mediakomm.osci.transport.user.client;

import de.esslingen.mediakomm.osci.transport.OSCIContext;

public class OSCIClientDeliveryFactory {

	private final OSCIContext context;

	public OSCIClientDeliveryFactory(OSCIContext context) {
		this.context = context;
	}

	public OSCIMediateDelivery createOSCIMediateDelivery() {
		return new OSCIMediateDelivery(context);
	}

	public OSCIFetchDelivery createOSCIFetchDelivery() {
		return new OSCIFetchDelivery(context);
	}
}
