/*
 * Answers XML service requests by running one handler method chosen at request time and returning
 * the JDOM document it fills as a string. DoWorkAsXml opens the database, builds the shared
 * ProGewerbeHelper from dbmain and pr, and lets DoWork invoke the public method named by the
 * request's function by reflection. Each handler gets an empty Document, adds a single root
 * element and hands row or entry creation to ProGewerbeHelper, ProGewerbeAllg or
 * ProGewerbeVorgang. The handlers rely on progewerbehelper, which is only set inside DoWorkAsXml,
 * so they work only when reached through that path.
 */
package de.selmevio.service.xmlservice.connectors.progewerbe;

import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.service.xmlservice.connectors.Connector;
import de.selmevio.service.xmlservice.connectors.Function;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.progewerbe.tools.ProGewerbeAllg;
import de.selmevio.service.xmlservice.connectors.progewerbe.tools.ProGewerbeHelper;
import de.selmevio.service.xmlservice.connectors.progewerbe.tools.ProGewerbeVorgang;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class ProGewerbe extends Connector
{

	/**
	 * Settings parsed from the configuration of the request's XML procedure; they supply the
	 * search limit and are passed on to the helper and to ProGewerbeVorgang.
	 */
	private ProGewerbePreferences pr = null;
	/**
	 * Rebuilt on every DoWorkAsXml call from the open connection and pr, and null before the first
	 * call.
	 */
	private ProGewerbeHelper progewerbehelper = null;	
	
	private static final Logger log = Logger.getLogger(ProGewerbe.class);
	
	
	public ProGewerbe()
	{
		super();
		Init();
	}
	
	public ProGewerbe(RequestContext requestcontext)
	{
		super(requestcontext);
		// The preferences are read from the XML procedure of the request, so this constructor
		// needs a request context that already carries one.
		pr = new ProGewerbePreferences(this.requestcontext.getXmlverfahren().getCONFIG());
		
		Init();
	}
	
		
	private void Init()
	{
		InitFunctions();
	}
	
	
	/* define Functions of this Connector (id, name, method name called via reflection, view flag, ...) */
	private void InitFunctions()
	{
		// The third argument of each Function has to match the name of a public method in this
		// class that takes one Document, because DoWork looks methods up by exactly that
		// signature. A mismatch shows up only at request time, as NoSuchMethodException.
		this.functions = new ArrayList<Function>();
		
		/* Vorgangsliste +Suche */
		functions.add(new Function(1, "Gewerbeauskunft", "getAntragsliste", true, 1,1));
		/*Vorgangs-Details */
		functions.add(new Function(2, "Gewerbedetails", "getVorgangsInfo", false, 1,2));
		/*Gewerbemeldung speichern */
		functions.add(new Function(3, "Gewerbemeldung", "setGewerbemeldung", true, 1,1));

		/*Anredenliste */
		functions.add(new Function(1000, "Anredenliste", "getAnreden", false, 1,1000));
		/*Titelliste */
		functions.add(new Function(1001, "Titelliste", "getTitelliste", false, 1,1001));
		/*Nachtitelliste */
		functions.add(new Function(1002, "Nachtitelliste", "getNachtitelliste", false, 1,1002));
		/*Staatsliste */
		functions.add(new Function(1003, "Staatsliste", "getStaatsangehoerigkeiten", false, 1,1003));
		/*Laenderliste */
		functions.add(new Function(1004, "Laenderliste", "getLaender", false, 1,1004));
		/*Rechtsformliste */
		functions.add(new Function(1005, "Rechtsformliste", "getRechtsformen", false, 1,1005));
		/*Registergerichtsliste */
		functions.add(new Function(1006, "Registergerichtliste", "getRegistergerichte", false, 1,1006));
		/*Registerartliste */
		functions.add(new Function(1007, "Registerartliste", "getRegisterart", false, 1,1007));
		/*Taetigkeitenliste */
		functions.add(new Function(1008, "Taetigkeiten", "getTaetigkeiten", false, 1,1008));

	}
	
	@Override
	public String DoWorkAsXml() throws Exception
	{
		// The database must be open before the helper is built, since the helper is given dbmain.
		// The finally closes the database whether DoWork returns or throws, and serialization then
		// works only on the in-memory document.
		OpenDatabase();		
		progewerbehelper = new ProGewerbeHelper(dbmain,pr);
		
		Document doc;
		try
		{
			doc = DoWork();
		}
		finally
		{
			CloseDatabase();
		}
		return JDOMUtil.DocumentToString(doc);	
	}
	
	private Document DoWork() throws Exception
	{
		/* hier wird über den Methodennamen aus der XML-Datei reflection die 'Methode' ausgeführt */
		Document doc = new Document();
		log.debug("start DoWork of " + ProGewerbe.class.getName());
		
		// Class.getMethod finds only public methods, inherited ones included, with a single
		// Document parameter. Any exception thrown by the handler reaches the caller wrapped in
		// InvocationTargetException.
		String methodname = requestcontext.getXmlfunction().getFUNCTIONMETHOD();
		Class c = this.getClass();
		Method m = c.getMethod(methodname, Document.class);
		m.invoke(this, doc);

		
		log.debug("end DoWork of " + ProGewerbe.class.getName());
		return doc;
	}
	
	
	
	/* implementing functions below here */
	
	public void getAntragsliste(Document doc) throws Exception
	{
		Long lItemCount= 0L;
		log.debug("start getAntragsliste");
		
		log.debug("fuege Root-Element in Dom ein");
		// The root is added before any query runs, so with no hits, or with no query at all, the
		// reply is still an empty vorgaenge element.
		Element root = new Element("vorgaenge");
		doc.addContent(root);
		
		
		log.debug("User : " + requestcontext.getXmluser().getID() + "("+ requestcontext.getXmluser().getVNAME() +" "
						+ requestcontext.getXmluser().getNNAME() +")" );		
		
		ProGewerbeAllg pFall = new ProGewerbeAllg();
		// An empty string means no search should run; the method then ends with just the empty
		// root.
		String strSqlstr = pFall.getSqlStatementForSearch(requestcontext, pr, dbmain);
		if (strSqlstr.compareTo("") != 0)
		{
			log.debug("Sql1 : "+ strSqlstr);
			/* Initialize activated statement */
			Statement stmt = dbmain.getActiveStatement();
			try
			{
			/* Execute query */
			ResultSet rs = stmt.executeQuery(strSqlstr);

			// rs.next() is called before the limit is checked. With MaxSearchItems 0 the counter
			// never rises, so every row is added. With 3, rows are added while the count before
			// each row is below 3, so at most three appear. A negative value adds none.
			while(rs.next() && !(lItemCount >= pr.getMaxSearchItems() && pr.getMaxSearchItems() != 0))
			{
				if (pr.getMaxSearchItems() > 0)
					lItemCount = lItemCount+1;
				
				log.error("fuege Antragselement-Element in Dom ein");
				// Each row gets a fresh Zusatzinfos with only Beteiligte switched on, while the
				// detail handler below also turns on Chronologie and Taetigkeiten for its single
				// case.
				ProGewerbeHelper.Zusatzinfos zusatzinfos = progewerbehelper.Zusatzinfosfactory();
				zusatzinfos.setBeteiligte(true);
				progewerbehelper.addAntragsElementInDom(requestcontext,root,rs,zusatzinfos);
				
			}
			}
			finally
			{
				dbmain.releaseStatement(stmt);
			}
		}
		
		log.debug("end getAntragsliste");

	}
	
	public void getVorgangsInfo(Document doc) throws Exception
	{
		log.debug("start getVorgangsInfo");
		
		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("vorgaenge");
		doc.addContent(root);
		
		ProGewerbeVorgang vorgang = new ProGewerbeVorgang();
		// The case is identified from the request itself. If isValid fails, nothing is added and
		// the reply holds only the empty vorgaenge root, not an error.
		vorgang.getFromRequestContext(requestcontext);
		if (vorgang.isValid())
		{
			log.debug("fuege Antragselement-Element in Dom ein");
			ProGewerbeHelper.Zusatzinfos zusatzinfos = progewerbehelper.Zusatzinfosfactory();
			zusatzinfos.setChronologie(true);
			zusatzinfos.setBeteiligte(true);
			zusatzinfos.setTaetigkeiten(true);
			progewerbehelper.addAntragsElementInDom(requestcontext, root, vorgang, zusatzinfos);
		}

		log.debug("end getVorgangsInfo");
	}

	public void setGewerbemeldung(Document doc) throws Exception
	{
		log.debug("start setBauantrag");
	
		Element root = new Element("antragstellung");
		doc.addContent(root);

		ProGewerbeVorgang vorgang = new ProGewerbeVorgang(dbmain,pr);
		// Locking on the class object makes concurrent calls in this JVM run WriteVorgang one at a
		// time across all connector instances. WriteVorgang reports into the antragstellung root.
		synchronized (ProGewerbeVorgang.class)
		{
			vorgang.WriteVorgang(root,requestcontext);
		}

		log.debug("end setBauantrag");

	}

	/**
	 * This handler and the lookup handlers below share one shape: an items root that the matching
	 * helper read method fills from the database. They differ only in which helper method they
	 * call.
	 */
	public void getAnrede(Document doc) throws Exception
	{
		log.debug("start getAnrede");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Anreden-Element in Dom ein");
		progewerbehelper.leseAnrede(requestcontext, root);

		log.debug("end getAnrede");
	}
	public void getAnreden(Document doc) throws Exception
	{
		log.debug("start getAnreden");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Anreden-Element in Dom ein");
		progewerbehelper.leseAnreden(requestcontext, root);

		log.debug("end getAnreden");
	}
	public void getTitelliste(Document doc) throws Exception
	{
		log.debug("start getTitelliste");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Titel-Element in Dom ein");
		progewerbehelper.leseTitelliste(requestcontext, root);

		log.debug("end getTitelliste");
	}
	public void getTitel(Document doc) throws Exception
	{
		log.debug("start getTitel");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Titel-Element in Dom ein");
		progewerbehelper.leseTitel(requestcontext, root);

		log.debug("end getTitel");
	}

	public void getNachtitelliste(Document doc) throws Exception
	{
		log.debug("start getNachTitelliste");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Titel-Element in Dom ein");
		progewerbehelper.leseNachTitelliste(requestcontext, root);

		log.debug("end getNachTitelliste");
	}

	public void getStaatsangehoerigkeiten(Document doc) throws Exception
	{
		log.debug("start getStaatsangehoerigkeiten");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Titel-Element in Dom ein");
		progewerbehelper.leseStaatsangehoerigkeitenliste(requestcontext, root);

		log.debug("end getStaatsangehoerigkeiten");
	}
	public void getLaender(Document doc) throws Exception
	{
		log.debug("start getLaender");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Titel-Element in Dom ein");
		progewerbehelper.leseLaenderliste(requestcontext, root);

		log.debug("end getLaender");
	}
	public void getTaetigkeiten(Document doc) throws Exception
	{
		log.debug("start getTaetigkeiten");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Titel-Element in Dom ein");
		progewerbehelper.leseTaetigkeiten(requestcontext, root);

		log.debug("end getTaetigkeiten");
	}
	public void getRechtsformen(Document doc) throws Exception
	{
		log.debug("start getRechtsformen");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Titel-Element in Dom ein");
		progewerbehelper.leseRechtsformliste(requestcontext, root);

		log.debug("end getRechtsformen");
	}
	public void getRegistergerichte(Document doc) throws Exception
	{
		log.debug("start getRegistergerichte");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Titel-Element in Dom ein");
		progewerbehelper.leseRegistergerichteliste(requestcontext, root);

		log.debug("end getRegistergerichte");
	}
	public void getRegisterart(Document doc) throws Exception
	{
		log.debug("start getRegisterart");

		log.debug("fuege Root-Element in Dom ein");
		Element root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Titel-Element in Dom ein");
		progewerbehelper.leseRegisterartliste(requestcontext, root);

		log.debug("end getRegisterart");
	}

}
