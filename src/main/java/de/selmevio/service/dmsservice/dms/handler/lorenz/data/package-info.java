/**
 * Sets this package's default XML namespace for JAXB and qualifies its elements unless a mapping
 * overrides that.
 */
@XmlSchema(namespace = "http://data.ws.extension.cmis.calnotra.de/", elementFormDefault = XmlNsForm.QUALIFIED)
package de.selmevio.service.dmsservice.dms.handler.lorenz.data;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
