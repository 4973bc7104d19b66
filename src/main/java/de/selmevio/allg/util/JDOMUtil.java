package de.selmevio.allg.util;

import java.io.StringReader;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class JDOMUtil
{

	/**
	 * Hilfsmethode, die ein Dokument "normalisiert".
	 *
	 * @param doc Dokument
	 */
	public static void normalize(Document doc)
	{
		log.debug("Vor normalize(Document)");
		// Wurzelement holen
		Element root = doc.getRootElement();
		normalize(root);
		log.debug("Nach normalize(Document)");
	}

    private static final Logger log
            = Logger.getLogger(JDOMUtil.class);

	/**
	 * Hilfsmethode, die ein Element "normalisiert" - leere Textknoten werden entfernt.
	 *
	 * @param element Element
	 */
	public static void normalize(Element element)
	{
		// Kinder holen
		Iterator i = element.getContent().iterator();
		// Removing through the iterator keeps the traversal valid while the content list shrinks.
		while (i.hasNext())
		{
			Object node = i.next();
			if (node instanceof Text)
			{
				// handele Textknoten
				Text textNode = (Text) node;
				// Only whitespace-only text is removed. Text with other characters stays
				// untrimmed. CDATA extends Text in JDOM, so blank CDATA is removed as well.
				if (textNode.getTextTrim().length() == 0)
				{
					// entferne nicht notwendige Textknoten
					i.remove();
				}
			}
			else if (node instanceof Element)
			{
				// normalisiere Kinder
				Element childNode = (Element) node;
				normalize(childNode);
			}
		}

	}


	/**
	 * Hilfsmethode, die ein Dokument als String liefert.
	 *
	 * @param doc Dokument
	 * @return XML-String
	 */
	public static String DocumentToString(Document doc)
	{
		String xml = "";
		try
		{
			// Normalizing changes the caller's document, which loses its whitespace-only text
			// permanently.
			normalize(doc);
			XMLOutputter out = new org.jdom.output.XMLOutputter();
			xml = out.outputString(doc);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		log.debug("DocumentToString = " + xml);

		return (xml);
	}


	/**
	 * Hilfsmethode, die einen String als Dokument zurückgibt.
	 *
	 * @param in XML-String
	 * @return Dokument, bei Fehler null
	 */
	public static Document StringToDocument(String in)
	{
		try
		{
			SAXBuilder builder = new SAXBuilder();
			// externe Entitäten und DTDs nicht laden
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Read as characters directly, so no charset encoding or decoding takes place.
			StringReader reader = new StringReader(in);
			Document input = builder.build(reader);
			return (input);
		}
		catch (Exception e)
		{
			// Any failure, including a null input or malformed XML, yields null with nothing
			// logged.
			return (null);
		}
	}

}
