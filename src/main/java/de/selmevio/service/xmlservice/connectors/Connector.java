/*
 * Base class for connectors that hold a RequestContext, an optional DBMain connection and two
 * lists of Function entries. OpenDatabase builds the connection from the driver class, URL, user
 * and password of the context's XmlVerfahren, and CloseDatabase closes and drops it, so calls
 * should come in that order. DoWorkAsXml returns an empty string at this level.
 */
package de.selmevio.service.xmlservice.connectors;

import java.util.List;

import org.apache.log4j.Logger;

public class Connector {
	private static final Logger log = Logger.getLogger(Connector.class);
	  
	/**
	 * Null until OpenDatabase succeeds, and null again after CloseDatabase.
	 */
	protected DBMain dbmain;
	protected RequestContext requestcontext;
    /**
     * Neither list is assigned in this class, so the getters return null unless the lists are set
     * elsewhere.
     */
    protected List<Function> functions;
    protected List<Function> proceduresfunctions;

    /**
     * Connector Constructor
     */
    public Connector() {
    	requestcontext = null;
    }

    /**
     * Connector Constructor
     * @param requestcontext
     */
    public Connector(RequestContext requestcontext) {
    	this.requestcontext = requestcontext;
    }

    /**
     * Get Request Context
     * @return
     */
    public RequestContext getRequestcontext() {
		return requestcontext;
	}

    /**
     * Set Request Context
     * @param requestcontext
     */
	public void setRequestcontext(RequestContext requestcontext) {
		this.requestcontext = requestcontext;
	}

    /**
     * Haupt-Arbeitsroutine
     * @return
     * @throws Exception
     */
    public String DoWorkAsXml() throws Exception {
        String ret = "";

        return ret;
    }

    /**
     * Get Functions
     * @return
     */
    public List<Function> GetFunctions(){
    	return functions;
    }

    /**
     * Get ProceduresFunctions
     * @return
     */
    public List<Function> GetProceduresFunctions(){
    	return proceduresfunctions;
    }
    
    /**
     * Oeffne Datenbank
     */
	protected void OpenDatabase() 
	{
		// A connection failure is logged and not rethrown, which leaves dbmain as it was (null on
		// a first open), so check it before use. A null context or XmlVerfahren throws
		// NullPointerException inside the try. That exception is caught, and then thrown again by
		// the log call in the catch block.
		try{
			log.info("\u00d6ffne DB - ConnectString: " + requestcontext.getXmlverfahren().getDB_CONNECTION_URL());
			dbmain = new DBMain(requestcontext.getXmlverfahren().getDB_DRIVERCLASS(), requestcontext.getXmlverfahren().getDB_CONNECTION_URL(), requestcontext.getXmlverfahren().getDB_USER(), requestcontext.getXmlverfahren().getDB_PASSWD());
		}
		catch(Exception e)
		{
			log.info(e.toString()+ " ConnectString: "+requestcontext.getXmlverfahren().getDB_CONNECTION_URL());
		}
	}

    /**
     * Schliesse Datenbank
     */
	protected void CloseDatabase() 
	{
		// Clearing dbmain makes a second call do nothing.
		if (dbmain != null)
		{
			  dbmain.CloseDB();
			  dbmain = null;
		}
	}


}
