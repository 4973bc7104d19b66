// Stand-in for the OSCI transport library's context factory (no registry serves the library): a context
// needs the intermediary's URI and the originator; keystore, certificate and encryption settings are ignored.
package de.esslingen.mediakomm.osci.impl.transport;

import java.util.Properties;

import de.esslingen.mediakomm.osci.transport.OSCIContext;
import de.esslingen.mediakomm.osci.transport.OSCIContextFactory;
import de.esslingen.mediakomm.osci.transport.exceptions.OSCIContextConfigurationException;
import standin.osci.Intermediary;

public class OSCIContextFactoryImpl extends OSCIContextFactory {

	@Override
	public OSCIContext createContext(Properties props) throws OSCIContextConfigurationException {
		String uri = props.getProperty("intermediary.uri");
		String originator = props.getProperty("originator");
		if (uri == null || uri.isEmpty() || originator == null || originator.isEmpty()) {
			throw new OSCIContextConfigurationException("intermediary.uri and originator are required");
		}
		return new OSCIContext(Intermediary.at(uri), originator);
	}
}
