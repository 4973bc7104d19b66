// Stand-in for the OSCI transport library's exception of the same name (no registry serves the library).
package de.esslingen.mediakomm.osci.transport.exceptions;

public class OSCIContextConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public OSCIContextConfigurationException(String message) {
		super(message);
	}
}
