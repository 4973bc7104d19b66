// Stand-in for the OSCI transport library (no registry serves it): one XML content of a content container.
package de.esslingen.mediakomm.osci.transport;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class OSCIContent {

	private final Document content;

	public OSCIContent(Document content) {
		this.content = content;
	}

	public Document getContent() {
		return content;
	}

	/** The content as it goes over the wire. */
	public String toXml() throws Exception {
		StringWriter writer = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(content), new StreamResult(writer));
		return writer.toString();
	}

	public static OSCIContent parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document content = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		// written out again with the declaration the connector strips: <?xml version="1.0" encoding="UTF-8"?>
		content.setXmlStandalone(true);
		return new OSCIContent(content);
	}
}
