// Stand-in for the OSCI transport library (no registry serves it): creates the factory class named by "impl".
package de.esslingen.mediakomm.osci.transport;

import java.util.Properties;

import de.esslingen.mediakomm.osci.transport.exceptions.OSCIContextConfigurationException;

public abstract class OSCIContextFactory {

	public static OSCIContextFactory getInstance(Properties props) throws OSCIContextConfigurationException {
		try {
			return (OSCIContextFactory) Class.forName(props.getProperty("impl"), true,
					OSCIContextFactory.class.getClassLoader()).newInstance();
		} catch (Exception e) {
			throw new OSCIContextConfigurationException("impl " + props.getProperty("impl") + ": " + e);
		}
	}

	public abstract OSCIContext createContext(Properties props) throws OSCIContextConfigurationException;
}
