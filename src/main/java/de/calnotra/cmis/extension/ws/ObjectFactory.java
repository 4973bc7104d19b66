package de.calnotra.cmis.extension.ws;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the de.calnotra.cmis.extension.ws package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: de.calnotra.cmis.extension.ws
	 *
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link RemoteClientCall }
	 *
	 */
	public RemoteClientCall createRemoteClientCall() {
		// Each call builds a fresh instance; the factory keeps no state, so one instance can be
		// shared.
		return new RemoteClientCall();
	}

	/**
	 * Create an instance of {@link RemoteClientCallResponse }
	 *
	 */
	public RemoteClientCallResponse createRemoteClientCallResponse() {
		return new RemoteClientCallResponse();
	}

	/**
	 * Create an instance of {@link ToChartaTemplateType }
	 *
	 */
	public ToChartaTemplateType createToChartaTemplateType() {
		return new ToChartaTemplateType();
	}

	/**
	 * Create an instance of {@link MailServerProperties }
	 *
	 */
	public MailServerProperties createMailServerProperties() {
		return new MailServerProperties();
	}

	/**
	 * Create an instance of {@link InternalObjectCount }
	 *
	 */
	public InternalObjectCount createInternalObjectCount() {
		// JAXB finds this registry through the @XmlRegistry annotation. A class that needs
		// construction through the context should get a create method here.
		return new InternalObjectCount();
	}

}
