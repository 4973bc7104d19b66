/*
 * Stand-in for the Easy archive server that EasyHandler posts its XML requests to (DMSSupplier of
 * the DMS type easy). A REQUEST needs a LOGIN with a USERNAME. An IMPORT stores its DOCUMENT's
 * BLOB_001 field (BLOBNAME and Base64 DATA) in memory under the document's EASYDOCREF, or a new
 * one (POOL:number), and answers that reference; a DOCUMENT with an EASYDOCREF answers the stored
 * BLOB_001 field (ORGFILENAME and DATA). A failed request is answered by an ERROR.
 */
package dmsstandin;

import java.io.IOException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class EasyServer extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** EASYDOCREF to the document's file name and content */
	private static final Map<String, Object[]> DOCUMENTS = new ConcurrentHashMap<String, Object[]>();
	private static final AtomicInteger NEXT = new AtomicInteger();

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		Element answer = new Element("RESPONSE");
		try {
			Element root = new SAXBuilder().build(request.getInputStream()).getRootElement();
			Element login = root.getChild("LOGIN");
			if (login == null || login.getChildTextTrim("USERNAME") == null || login.getChildTextTrim("USERNAME").isEmpty()) {
				throw new Exception("Anmeldung fehlt");
			}
			Element imp = root.getChild("IMPORT");
			Element document = imp != null ? imp.getChild("DOCUMENT") : root.getChild("DOCUMENT");
			if (document == null) {
				throw new Exception("Weder IMPORT noch DOCUMENT angegeben");
			}
			answer.addContent(imp != null ? imported(imp, document) : document(document.getAttributeValue("EASYDOCREF")));
		} catch (Exception e) {
			answer.addContent(new Element("ERROR").setText(e.getMessage()));
		}
		response.setContentType("text/xml; charset=UTF-8");
		new XMLOutputter().output(new Document(answer), response.getOutputStream());
	}

	private Element imported(Element imp, Element document) throws Exception {
		Element blob = null;
		for (Object field : document.getChildren("FIELD")) {
			if ("BLOB_001".equalsIgnoreCase(((Element) field).getAttributeValue("NAME"))) blob = (Element) field;
		}
		if (blob == null || blob.getChild("DATA") == null) {
			throw new Exception("Feld BLOB_001 mit DATA fehlt");
		}
		byte[] content = Base64.getMimeDecoder().decode(blob.getChildText("DATA").trim());
		String ref = document.getAttributeValue("EASYDOCREF");
		if (ref == null) ref = imp.getAttributeValue("POOL") + ":" + NEXT.incrementAndGet();
		DOCUMENTS.put(ref, new Object[] { blob.getChildTextTrim("BLOBNAME"), content });
		Element stored = new Element("DOCUMENT").setAttribute("EASYDOCREF", ref);
		return new Element("SUCCESS").setAttribute("COMMAND", "IMPORT").addContent(new Element("IMPORT").addContent(stored));
	}

	private Element document(String ref) throws Exception {
		Object[] stored = ref == null ? null : DOCUMENTS.get(ref);
		if (stored == null) {
			throw new Exception("Dokument " + ref + " nicht gefunden");
		}
		Element field = new Element("FIELD").setAttribute("NAME", "BLOB_001");
		field.addContent(new Element("ORGFILENAME").setText((String) stored[0]));
		field.addContent(new Element("DATA").setText(Base64.getEncoder().encodeToString((byte[]) stored[1])));
		Element document = new Element("DOCUMENT").setAttribute("EASYDOCREF", ref).addContent(field);
		return new Element("SUCCESS").setAttribute("COMMAND", "DOCUMENT").addContent(document);
	}
}
