// Stand-in for the OSCI transport library (no registry serves it): a dialog with the intermediary.
package de.esslingen.mediakomm.osci.transport.user.client;

public class OSCIDialog {

	private boolean open = true;

	public boolean isOpen() {
		return open;
	}

	public void close() {
		open = false;
	}

	void checkOpen() {
		if (!open) {
			throw new IllegalStateException("dialog is closed");
		}
	}
}
