/*
 * Builds the XML response for one sports-facility request. A function name taken from the request
 * context is resolved by reflection to one of the public handler methods here, and that handler
 * fills a fresh JDOM document. DoWorkAsXml opens the database, builds a ProSportHelper over the
 * open connection and the preferences, runs the handler and closes the database before it
 * serializes the document to a string. Each handler adds one root element and leaves its children
 * to the helper.
 */
package de.selmevio.service.xmlservice.connectors.prosport;

import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.service.xmlservice.connectors.Connector;
import de.selmevio.service.xmlservice.connectors.Function;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.prosport.tools.ProSportHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class ProSport extends Connector {

	/**
	 * Set only by the RequestContext constructor; the no-argument constructor leaves it null, and
	 * that null is then what ProSportHelper receives.
	 */
	private ProSportPreferences pr = null;
	/**
	 * Recreated on every DoWorkAsXml call once the database is open, so the handlers only work
	 * when reached through that call.
	 */
	private ProSportHelper prosporthelper = null;
	private static final Logger log = Logger.getLogger(ProSport.class);

	public ProSport() {
		this.Init();
	}

	public ProSport(RequestContext requestcontext) {
		super(requestcontext);
		// Preferences are parsed from the config string of the request's XML procedure, so each
		// connector instance carries the settings of its own procedure.
		this.pr = new ProSportPreferences(this.requestcontext.getXmlverfahren()
				.getCONFIG());
		this.Init();

	}

	private void Init() {
		InitFunctions();
	}

	private void InitFunctions() {
		this.functions = new ArrayList<Function>();
		// Four entries are registered here; the third argument of each equals the name of a public
		// handler method below, and only the first entry passes true.
		Function function = null;

		// freie Zeiten
		function = new Function(Integer.valueOf(1), "freie Zeiten",
				"getFreieZeiten", Boolean.valueOf(true), Integer.valueOf(1),
				Integer.valueOf(1));
		this.functions.add(function);

	    function = new Function(Integer.valueOf(1000), "Bezirliste",
            "getBezirke", Boolean.valueOf(false), Integer.valueOf(1),
            Integer.valueOf(1000));
        this.functions.add(function);
        
        function = new Function(Integer.valueOf(1001), "Sportstaettenarten",
                "getSportstaettenarten", Boolean.valueOf(false), Integer.valueOf(1),
                Integer.valueOf(1001));
            this.functions.add(function);
            
        function = new Function(Integer.valueOf(1002), "Sportstaettentypen",
                "getSportstaettentypen", Boolean.valueOf(false), Integer.valueOf(1),
                Integer.valueOf(1002));
            this.functions.add(function);


	}

	// public methods
	@Override
	public String DoWorkAsXml() throws Exception {
		// Opened before the try, so if OpenDatabase itself throws, CloseDatabase is not called.
		OpenDatabase();

		Document doc;
		try {
			this.prosporthelper = new ProSportHelper(this.dbmain, this.pr);

			doc = DoWork();
		} finally {
			// Runs even when the handler throws; the exception then propagates and no string is
			// built.
			CloseDatabase();
		}

		// Serialization happens after the database is closed, so it may only touch the finished
		// in-memory document.
		return JDOMUtil.DocumentToString(doc);
	}

	private Document DoWork() throws Exception {

		Document doc = new Document();

		log.debug("start DoWork of " + ProSport.class.getName());

		String methodname = this.requestcontext.getXmlfunction()
				.getFUNCTIONMETHOD();

		// getMethod finds only public methods with exactly one Document parameter; a name that
		// matches none throws NoSuchMethodException out of DoWorkAsXml.
		Method method = this.getClass().getMethod(methodname, Document.class);

		// Any exception thrown by the handler arrives wrapped in InvocationTargetException.
		method.invoke(this, doc);

		log.debug("end DoWork of " + ProSport.class.getName());
		return doc;
	}

	public void getFreieZeiten(Document doc) throws Exception {
		log.debug("start getFreieZeiten");

		log.debug("fuege Root-Element in Dom ein");
		// Free-times output uses a "sportstaetten" root, while the three list handlers all use
		// "items".
		Element root = new Element("sportstaetten");
		doc.addContent(root);

		log.debug("fuege Sportstaetten-Elemente in Dom ein");
		this.prosporthelper.leseFreieZeiten(requestcontext, root);

		log.debug("end getFreieZeiten");
	}

    public void getBezirke(Document doc) throws Exception {
        log.debug("start getBezirke");

        log.debug("fuege Root-Element in Dom ein");
        Element root = new Element("items");
        doc.addContent(root);

        log.debug("fuege Bezirk-Element in Dom ein");
        this.prosporthelper.leseBezirke(requestcontext, root);

        log.debug("end getBezirke");
    }  

    public void getSportstaettenarten(Document doc) throws Exception {
        log.debug("start getSportstaettenarten");

        log.debug("fuege Root-Element in Dom ein");
        Element root = new Element("items");
        doc.addContent(root);

        log.debug("fuege Sportstaettenarten-Element in Dom ein");
        this.prosporthelper.getSportstaettenarten(requestcontext, root);

        log.debug("end getSportstaettenarten");
    }  

    public void getSportstaettentypen(Document doc) throws Exception {
        log.debug("start getSportstaettentypen");

        log.debug("fuege Root-Element in Dom ein");
        Element root = new Element("items");
        doc.addContent(root);

        log.debug("fuege Sportstaettentypen-Element in Dom ein");
        this.prosporthelper.getSportstaettentypen(requestcontext, root);

        log.debug("end getSportstaettentypen");
    }  
}
