/**
 * Sets the XML namespace that JAXB gives this package's mapped schema types.
 */
@XmlSchema(namespace = "http://ws.extension.cmis.calnotra.de/")
package de.calnotra.cmis.extension.ws;

import javax.xml.bind.annotation.XmlSchema;
