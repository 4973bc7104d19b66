/*
 * Parses XML text into a namespace-aware W3C DOM, and writes a DOM back out as text or to a file,
 * both through an identity copy made by the platform's default transformer.
 */
package de.selmevio.allg.util;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Converts W3C DOM documents from and to text and files.
 */
public final class DOMUtil {
	private final static Logger log = Logger.getLogger(DOMUtil.class);

	private DOMUtil() {
	}

	public static Document makeDocument(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without this setting, the parsed tree would leave the namespace URIs of elements and
		// attributes unset.
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	public static String stringDocument(Document doc) throws Exception {
		StringWriter writer = new StringWriter();
		// newTransformer() with no stylesheet copies the tree as it is, so the text is the same
		// document serialized with the default output settings.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(writer));
		return writer.toString();
	}

	/**
	 * Writes doc to the file; false when that fails.
	 */
	public static boolean storeDocument(Document doc, String filename) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.transform(new DOMSource(doc), new StreamResult(new File(filename)));
			return true;
		} catch (Exception e) {
			log.error("storeDocument " + filename + ": " + e.toString());
			return false;
		}
	}
}
