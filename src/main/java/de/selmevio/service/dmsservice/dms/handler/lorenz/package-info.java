/**
 * Places this package's JAXB types under one XML namespace.
 */
@XmlSchema(namespace = "http://ws.extension.cmis.calnotra.de/")
package de.selmevio.service.dmsservice.dms.handler.lorenz;

import javax.xml.bind.annotation.XmlSchema;
