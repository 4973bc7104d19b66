/**
 * Gives this package's XML elements the data namespace, qualified by default, unless a field names
 * another namespace.
 */
@XmlSchema(namespace = "http://data.ws.extension.cmis.calnotra.de/", elementFormDefault = XmlNsForm.QUALIFIED)
package de.calnotra.cmis.extension.ws.data;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
