/*
 * Serves XML requests for information records and building applications. DoWorkAsXml opens the
 * database and builds the two helper objects on the open connection. DoWork then calls, by
 * reflection, the public method whose name comes from the request's function record, and passes it
 * an empty JDOM document. Each such method adds one root element and fills it from SQL queries
 * over INETINFO and the BG tables, or through ProFibHelper and ProBaugHelper. AddData instead
 * inserts or updates an INETINFO record, links it to the caller's login and stores attached files.
 * The helpers exist only after DoWorkAsXml creates them, and the field pr is set only by the
 * RequestContext constructor.
 */
package de.selmevio.service.xmlservice.connectors.profib;

import de.selmevio.allg.util.Helper;
import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.allg.util.StringUtil;
import de.selmevio.allg.util.file.FileUtil;
import de.selmevio.service.xmlservice.connectors.Connector;
import de.selmevio.service.xmlservice.connectors.Function;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.connectors.exceptions.ConnectorException;
import de.selmevio.service.xmlservice.connectors.probaug.ProBaugPreferences;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelper;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugHelperClasses;
import de.selmevio.service.xmlservice.connectors.probaug.tools.ProBaugVorgang;
import de.selmevio.service.xmlservice.connectors.profib.tools.ProFibAllg;
import de.selmevio.service.xmlservice.connectors.profib.tools.ProFibHelper;
import de.selmevio.service.xmlservice.model.XmlAmt;
import de.selmevio.service.xmlservice.model.XmlUserAmt;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import sun.misc.BASE64Decoder;

/**
 * Connector fuer ProFib-Informationen und Baugesuche.
 */

public class ProFib extends Connector
{
	// ************************************************************************************
	// * Grundlagen
	// ************************************************************************************

	/**
	 * Der Logger ueber den die Applikationslogs laufen
	 */
	private static final Logger log = Logger.getLogger(ProFib.class);

	/**
	 * profibhelper ist ein Hilfsobjekt welches Methoden fuer die Abfrage von Grundlagentabellen enthält
	 */
	private ProFibHelper profibhelper = null;

	/**
	 * probaughelper ist ein Hilfsobjekt welches Methoden fuer die Abfrage von Grundlagentabellen enthält, die auch ProfiBau benutzt
	 */
	private ProBaugHelper probaughelper = null;

	/**
	 * Referenz auf ein Objekt, welches ueber die Anwendungskonfiguration verfuegt
	 */
	private ProFibPreferences pr = null;

	// ************************************************************************************
	// * Konstuktoren
	// ************************************************************************************

	public ProFib()
	{
		// Without a request context the field pr stays null, and only the function list is filled.
		Init();
	}

	/**
	 * Normal constructor: the base class keeps the request context, which every work method below
	 * reads for parameters, user and procedure.
	 */
	public ProFib(RequestContext requestcontext)
	{
		super(requestcontext);

		// Built from the configuration of the request's procedure. SearchData and GetUserInfo hand
		// this field to ProFibAllg, while AddData builds its own local copy.
		pr = new ProFibPreferences(this.requestcontext.getXmlverfahren().getCONFIG());

		Init();
	}

	// ************************************************************************************
	// * Initialisierung
	// ************************************************************************************

	/**
	 * Beliebige Initialisierungsroutinen
	 */
	private void Init()
	{
		// Liste der Funktionen fuellen
		InitFunctions();
	}

	/**
	 * In dieser Routine werden alle vom Connector unterstuetzte Funktionen aufgelistet. Wichtig ist, dass fuer jeder Funktion ein XML-Funktionselement in der Datenbank
	 * vorhanden ist, welches dem aufgerufenen XML-Funktionsnamen entspricht. Des weiteren muss jede bis hier in der Funktion hinzugefuegde Klass einen eindeutigen Bezeichner
	 * haben.
	 */
	private void InitFunctions()
	{
		// Replaces any earlier list. The third argument of each entry matches the name of a public
		// method of this class that takes a Document.
		functions = new ArrayList<Function>();

		// Entries 1 to 5 are the record and application functions and carry true as the flag
		// argument.
		functions.add(new Function(Integer.valueOf(1), "Information erfassen", "AddData", Boolean.valueOf(true), Integer.valueOf(1), Integer.valueOf(1)));
		functions.add(new Function(Integer.valueOf(2), "Information suchen", "SearchData", Boolean.valueOf(true), Integer.valueOf(1), Integer.valueOf(2)));
		functions.add(new Function(Integer.valueOf(3), "bisherige Informationen", "GetUserInfo", Boolean.valueOf(true), Integer.valueOf(1), Integer.valueOf(3)));
		functions.add(new Function(Integer.valueOf(4), "Antragsinfo", "getAntragsInfo", Boolean.valueOf(true), Integer.valueOf(2), Integer.valueOf(4)));
		functions.add(new Function(Integer.valueOf(5), "Info lesen", "getInfo", Boolean.valueOf(true), Integer.valueOf(2), Integer.valueOf(5)));

		// Entries 1000 to 1007 are the lookup lists and carry false as the flag argument. Their
		// numbers are repeated as the last argument, as 1 to 5 are above.
		functions.add(new Function(Integer.valueOf(1000), "Bauortliste", "getBauorte", Boolean.valueOf(false), Integer.valueOf(1), Integer.valueOf(1000)));
		functions.add(new Function(Integer.valueOf(1001), "Ortsteiliste", "getOrtsteile", Boolean.valueOf(false), Integer.valueOf(1), Integer.valueOf(1001)));
		functions.add(new Function(Integer.valueOf(1002), "Strassenliste", "getStrassen", Boolean.valueOf(false), Integer.valueOf(1), Integer.valueOf(1002)));
		functions.add(new Function(Integer.valueOf(1003), "Gemarkungliste", "getGemarkungen", Boolean.valueOf(false), Integer.valueOf(1), Integer.valueOf(1003)));
		functions.add(new Function(Integer.valueOf(1004), "Anredenliste", "getAnreden", Boolean.valueOf(false), Integer.valueOf(1), Integer.valueOf(1004)));
		functions.add(new Function(Integer.valueOf(1005), "Titelliste", "getTitel", Boolean.valueOf(false), Integer.valueOf(1), Integer.valueOf(1005)));
		functions.add(new Function(Integer.valueOf(1006), "Schlagworte", "getSchlagworte", Boolean.valueOf(false), Integer.valueOf(1), Integer.valueOf(1006)));
		functions.add(new Function(Integer.valueOf(1007), "Aemter", "getAemter", Boolean.valueOf(false), Integer.valueOf(1), Integer.valueOf(1007)));
	}

	// ************************************************************************************
	// * Arbeit
	// ************************************************************************************

	@Override
	public String DoWorkAsXml() throws Exception
	{
		// Called outside the try block, so if opening fails, CloseDatabase is not reached.
		OpenDatabase();

		try
		{
			// praeparierbare Objekte erst hier nach dem DB-Connect initialisieren
			profibhelper = new ProFibHelper(dbmain, new ProFibPreferences(requestcontext.getXmlverfahren().getCONFIG()));
			// Both helpers take dbmain, so they can only be built after OpenDatabase. They are
			// created fresh on each call, with preferences from the same configuration as pr.
			probaughelper = new ProBaugHelper(dbmain, new ProBaugPreferences(requestcontext.getXmlverfahren().getCONFIG()));

			// DoWork runs the selected method, which fills the returned document in place.
			Document doc = DoWork();

			// The whole JDOM tree becomes the string answer of the request.
			return JDOMUtil.DocumentToString(doc);
		}
		finally
		{
			// Runs whether DoWork succeeds or throws, so the connection is released after every
			// call that got past OpenDatabase.
			CloseDatabase();
		}
	}

	/**
	 * Private Hilfsfunktion zum Durchfuehren der Funktion
	 * 
	 * @return DOM-Tree der zusammegebauten XML-Elemente der Funktion
	 */
	private Document DoWork() throws Exception
	{
		Document doc = new Document();

		log.debug("start DoWork of " + ProFib.class.getName());

		// The method name comes from the function record attached to the request, not from the
		// functions list built in InitFunctions.
		String methodname = requestcontext.getXmlfunction().getFUNCTIONMETHOD();

		// Methode ueber Reflection aufrufen ...
		Method method = getClass().getMethod(methodname, Document.class);
		// getMethod finds only public methods that take exactly one Document. An unknown name
		// throws NoSuchMethodException, and an exception raised inside the called method arrives
		// wrapped in an InvocationTargetException.
		method.invoke(this, doc);

		log.debug("end DoWork of " + ProFib.class.getName());

		return doc;
	}

	// ************************************************************************************
	// * Unterprozeduren
	// ************************************************************************************

	/**
	 * Suche von Daten in der Grundlage Informationen und Baugesuche
	 */
	public void SearchData(Document doc) throws Exception
	{
		Element root, parElement, curElement;

		log.debug("start SearchData");

		if (true)
		{
			log.debug("fuege Root-Element in Dom ein");
			// Root for both result groups: amt elements from the information search, then at most
			// one bauantraege element.
			root = new Element("infos");
			doc.addContent(root);
		}

		// Builds the search SQL from the request context, using the field pr for its settings.
		ProFibAllg profiballg = new ProFibAllg(dbmain, pr);

		// Zuerst werden die StatementInformationen gesucht
		if (true)
		{
			String sqlstr = profiballg.getSqlStatementForInfoSearch(requestcontext);
			if (sqlstr.trim() != "")
			{
				// curAmt holds the FELD10 value of the group now open. Rows are grouped only while
				// consecutive rows share that value, so the query's ordering decides the grouping.
				// For example, FELD10 values 3, 3, 0, 3 produce three amt elements, with the third
				// again for Amt 3.
				String curAmt = "";

				// Statements werden gesucht
				log.debug(sqlstr);
				Statement stmt = dbmain.getActiveStatement();
				ResultSet rs = stmt.executeQuery(sqlstr);

				parElement = null;
				curElement = null;

				// Alle Statements werden Aemtern zugeordnet...
				// Bei Aemterwechsel wird ein geschlossenes information-Element an das root-Element angehaengt
				while (rs.next())
				{
					// A different Amt value closes the current group and opens a new one.
					if (curAmt.compareTo(rs.getString("FELD10").trim()) != 0)
					{
						// The previous group is attached only now that it is complete, which keeps
						// each amt element's children together.
						if (parElement != null) root.addContent(parElement);

						log.debug("fuege aemtergruppe in Dom ein");
						parElement = new Element("amt");
						parElement.addContent(new Element("id").setText(rs.getString("FELD10").trim()));
						// The value "0" gets a fixed label. Any other value is parsed as an int to
						// look up the name through XmlAmt, so a non-numeric FELD10 raises
						// NumberFormatException.
						if (rs.getString("FELD10").trim().compareTo("0") == 0)
							parElement.addContent(new Element("bezeichnung").setText("Ohne \ufffdmterzuordnung"));
						else
							parElement.addContent(new Element("bezeichnung").setText(new XmlAmt(requestcontext.getXmlverfahren(), Integer.parseInt(rs.getString("FELD10").trim())).getNAME()));
						curAmt = rs.getString("FELD10").trim();
					}

					log.debug("fuege Info-Element in Dom ein");
					curElement = new Element("info");
					// Fills the info element from the current row, including lookups of place,
					// district and street labels.
					AddInfoElementInDom(curElement, rs);

					parElement.addContent(curElement);
				}

				// Das letzte information-Element haengen wir nochmal gesondert an
				if (parElement != null) root.addContent(parElement);

				parElement = null;
				curElement = null;

				dbmain.releaseStatement(stmt);
			}
		}

		// Jetzt werden die Bauantraege gesucht
		if (true)
		{
			// Second, independent search over building applications, with SQL built by ProFibAllg
			// from the same request.
			String sqlstr = profiballg.getSqlStatementForBaugSearch(requestcontext);
			if (sqlstr.trim() != "")
			{
				// Statements werden gesucht
				log.debug(sqlstr);
				Statement stmt = dbmain.getActiveStatement();
				ResultSet rs = stmt.executeQuery(sqlstr);

				parElement = null;
				while (rs.next())
				{
					// The bauantraege element is created only on the first row, so no empty group
					// appears when the query returns nothing.
					if (parElement == null)
					{
						log.debug("fuege Bauantragsgruppe in Dom ein");
						parElement = new Element("bauantraege");
					}

					log.debug("fuege Bauantrags-Element in Dom ein");
					// ProBaugHelper turns each row into an application element under the group,
					// using a fresh extra-info factory per row.
					probaughelper.addAntragsElementInDom(requestcontext, parElement, rs, new ProBaugHelperClasses().Zusatzinfosfactory());
				}

				// Appended after the information groups, so the applications come last under
				// infos.
				if (parElement != null) root.addContent(parElement);

				parElement = null;

				dbmain.releaseStatement(stmt);
			}
		}

		log.debug("end SearchData");
	}

	/**
	 * Anlegen von Daten in der Grundlage Informationen
	 */
	public void AddData(Document doc) throws Exception
	{
		Element root;

		// This local pr shadows the field. The file storage path and the SMB credentials below
		// come from this copy, not from the field.
		ProFibPreferences pr = new ProFibPreferences(requestcontext.getXmlverfahren().getCONFIG());

		log.debug("start AddData");

		if (true)
		{
			log.debug("fuege Root-Element in Dom ein");
			// The savedata root is the whole answer. It stays empty on success, and errors surface
			// as exceptions instead.
			root = new Element("savedata");
			doc.addContent(root);
		}

		// Die uebergebenen Daten werden in ein SAXBuilder Objekt umgewandelt
		SAXBuilder builder;

		log.debug("verarbeite Daten : " + requestcontext.getParameter());

		// The builder is set to skip external general and parameter entities and external DTDs.
		// Only the inline XML of the request parameter is read.
		builder = new SAXBuilder();
		// Externe Entitaeten und DTDs nicht laden
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		// The request parameter must be an XML text whose root has an info child. getChild returns
		// null when an element is absent, and every element read below is expected to be present.
		Document input = builder.build(new StringReader(requestcontext.getParameter()));
		Element inputroot = input.getRootElement();
		Element info = inputroot.getChild("info");

		// Mandatory rule: either gemarkung, flur and flurst are all filled, or strasse and hnr
		// are, and in both cases the info text must be non-empty. For example, strasse 12 with hnr
		// 5a and some info text passes even with gemarkung empty.
		if (((!info.getChild("gemarkung").getTextTrim().isEmpty() && !info.getChild("flur").getTextTrim().isEmpty() && !info.getChild("flurst").getTextTrim().isEmpty()) || (!info.getChild(
				"strasse").getTextTrim().isEmpty() && !info.getChild("hnr").getTextTrim().isEmpty()))
				&& !info.getChild("info").getTextTrim().isEmpty())
		{
			Integer InfoId;
			String sqlstr;
			DateFormat dfmt;

			// FELD2 is stored as text in the pattern yyyy.MM.dd, which AddInfoElementInDom later
			// parses with the same pattern.
			dfmt = new SimpleDateFormat("yyyy.MM.dd");

			// Anrede, Titel, Bauort, Ortsteil,Gemarkung, Strasse, Schlagwort, Amt
			String mAnrede = (info.getChild("anrede").getTextTrim().isEmpty()) ? "0" : info.getChild("anrede").getTextTrim();
			// Like mAnrede above, each empty lookup id becomes "0", which AlsSqlZahl writes as the
			// number 0. Non-integer text becomes NULL instead.
			String mTitel = (info.getChild("titel").getTextTrim().isEmpty()) ? "0" : info.getChild("titel").getTextTrim();
			String mBauort = (info.getChild("bauort").getTextTrim().isEmpty()) ? "0" : info.getChild("bauort").getTextTrim();
			String mOrtsteil = (info.getChild("ortsteil").getTextTrim().isEmpty()) ? "0" : info.getChild("ortsteil").getTextTrim();
			String mGemarkung = (info.getChild("gemarkung").getTextTrim().isEmpty()) ? "0" : info.getChild("gemarkung").getTextTrim();
			String mStrasse = (info.getChild("strasse").getTextTrim().isEmpty()) ? "0" : info.getChild("strasse").getTextTrim();
			String mSchlagwort = (info.getChild("schlagwort").getTextTrim().isEmpty()) ? "0" : info.getChild("schlagwort").getTextTrim();
			String mAmt = (info.getChild("amt").getTextTrim().isEmpty()) ? "0" : info.getChild("amt").getTextTrim();

			// An empty id means a new record. Any other value is treated as the number of an
			// existing record to update.
			if (info.getChild("id").getTextTrim().isEmpty())
			{
				// Es wird ein Datensatz in INETINFO angelegt
				synchronized (ProFib.class)
				{
					// The class lock makes reading the maximum and inserting the row one step for
					// threads in this JVM. With a maximum of 41 the new id is 42, and a null
					// maximum from an empty table gives 1. The cast requires getSingleValue to
					// return an Integer.
					InfoId = (Integer) dbmain.getSingleValue("SELECT MAX(FELD1) FROM INETINFO");
					if (InfoId == null) InfoId = 0;
					InfoId = InfoId + 1;
					log.info("Max=" + InfoId.toString());

					// VALUES is positional, so the order here must match the table's columns: id,
					// date, the place and parcel fields, person and address fields up to
					// pfach_ort, then Ortsteil and the time.
					sqlstr = "INSERT INTO INETINFO VALUES (" + InfoId + ", ";
					sqlstr += "'" + dfmt.format(new Date()) + "', ";
					sqlstr += AlsSqlZahl(mBauort) + ", ";
					sqlstr += AlsSqlZahl(mGemarkung) + ", ";
					// Text columns are quoted and passed through StringUtil.MitApostroph. Numeric
					// lookup ids go through AlsSqlZahl unquoted.
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("flur").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("flurst").getTextTrim()) + "', ";
					sqlstr += AlsSqlZahl(mStrasse) + ", ";

					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("hnr").getTextTrim()) + "', ";

					sqlstr += AlsSqlZahl(mSchlagwort) + ", ";
					sqlstr += AlsSqlZahl(mAmt) + ", ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("bez").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("info").getTextTrim()) + "', ";

					sqlstr += AlsSqlZahl(mAnrede) + ", ";
					sqlstr += AlsSqlZahl(mTitel) + ", ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("nachname").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("vorname").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("firma1").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("firma2").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("str").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("plz").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("ort").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("bnd").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("land").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("tel_privat").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("tel_gesch").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("mobil").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("fax").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("mail").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("webseite").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("pfach").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("pfach_plz").getTextTrim()) + "', ";
					sqlstr += "'" + StringUtil.MitApostroph(info.getChild("pfach_ort").getTextTrim()) + "', ";

					sqlstr += AlsSqlZahl(mOrtsteil) + ", ";
					// The format object is switched to a time pattern for the last column. The
					// update branch does not pass here and keeps the date pattern.
					dfmt = new SimpleDateFormat("HH:mm:ss");
					sqlstr += "'" + dfmt.format(new Date()) + "')";

					log.debug(sqlstr);
					// Any database error is logged together with the statement and replaced by a
					// ConnectorException with a generic message, which aborts the rest of AddData.
					try
					{
						Statement stmt = dbmain.getActiveStatement();
						stmt.execute(sqlstr);
						dbmain.releaseStatement(stmt);
					}
					catch (Exception e)
					{
						log.info(sqlstr);
						log.info(e.toString());
						throw new ConnectorException("Daten konnten nicht gespeichert werden!");
					}
				}

				// Es wird ein Datensatz in INETINFOUSER angelegt
				if (true)
				{
					// Links the new record to the caller's login. The update branch later checks
					// this link before allowing changes.
					sqlstr = "INSERT INTO INETINFOUSER VALUES (" + InfoId + ", ";
					sqlstr += "'" + StringUtil.MitApostroph(requestcontext.getXmluser().getLOGIN()) + "')";

					log.debug(sqlstr);
					try
					{
						Statement stmt = dbmain.getActiveStatement();
						stmt.execute(sqlstr);
						dbmain.releaseStatement(stmt);
					}
					catch (Exception e)
					{
						log.info(e.toString());
						throw new ConnectorException("Daten konnten nicht gespeichert werden!");
					}
				}
			}
			else
			{

				// A non-numeric id throws NumberFormatException before any database access.
				InfoId = Integer.parseInt(info.getChild("id").getTextTrim());

				// Nur eigene Informationen (INETINFOUSER) duerfen geaendert werden
				PreparedStatement pstmt = dbmain.getActiveConnection().prepareStatement("SELECT FELD1 FROM INETINFOUSER WHERE FELD1 = ? AND FELD2 = ?");
				pstmt.setInt(1, InfoId);
				pstmt.setString(2, requestcontext.getXmluser().getLOGIN());
				boolean eigene = pstmt.executeQuery().next();
				pstmt.close();
				if (!eigene)
					throw new ConnectorException("Keine Berechtigung fuer diese Information!");

				// Sets FELD2 to FELD32 only. Ortsteil and the time, written at insert, are left as
				// they were, and FELD2 gets the current date.
				sqlstr = "UPDATE INETINFO SET ";
				sqlstr += "FELD2 = '" + dfmt.format(new Date()) + "', ";
				sqlstr += "FELD3 = " + AlsSqlZahl(mBauort) + ", ";
				sqlstr += "FELD4 = " + AlsSqlZahl(mGemarkung) + ", ";
				sqlstr += "FELD5 = '" + StringUtil.MitApostroph(info.getChild("flur").getTextTrim()) + "', ";
				sqlstr += "FELD6 = '" + StringUtil.MitApostroph(info.getChild("flurst").getTextTrim()) + "', ";
				sqlstr += "FELD7 = " + AlsSqlZahl(mStrasse) + ", ";
				sqlstr += "FELD8 = '" + StringUtil.MitApostroph(info.getChild("hnr").getTextTrim()) + "', ";
				sqlstr += "FELD9 = " + AlsSqlZahl(mSchlagwort) + ", ";
				sqlstr += "FELD10 = " + AlsSqlZahl(mAmt) + ", ";
				sqlstr += "FELD11 = '" + StringUtil.MitApostroph(info.getChild("bez").getTextTrim()) + "', ";
				sqlstr += "FELD12 = '" + StringUtil.MitApostroph(info.getChild("info").getTextTrim()) + "', ";
				sqlstr += "FELD13 = " + AlsSqlZahl(mAnrede) + ", ";
				sqlstr += "FELD14 = " + AlsSqlZahl(mTitel) + ", ";
				sqlstr += "FELD15 = '" + StringUtil.MitApostroph(info.getChild("nachname").getTextTrim()) + "', ";
				sqlstr += "FELD16 = '" + StringUtil.MitApostroph(info.getChild("vorname").getTextTrim()) + "', ";
				sqlstr += "FELD17 = '" + StringUtil.MitApostroph(info.getChild("firma1").getTextTrim()) + "', ";
				sqlstr += "FELD18 = '" + StringUtil.MitApostroph(info.getChild("firma2").getTextTrim()) + "', ";
				sqlstr += "FELD19 = '" + StringUtil.MitApostroph(info.getChild("str").getTextTrim()) + "', ";
				sqlstr += "FELD20 = '" + StringUtil.MitApostroph(info.getChild("plz").getTextTrim()) + "', ";
				sqlstr += "FELD21 = '" + StringUtil.MitApostroph(info.getChild("ort").getTextTrim()) + "', ";
				sqlstr += "FELD22 = '" + StringUtil.MitApostroph(info.getChild("bnd").getTextTrim()) + "', ";
				sqlstr += "FELD23 = '" + StringUtil.MitApostroph(info.getChild("land").getTextTrim()) + "', ";
				sqlstr += "FELD24 = '" + StringUtil.MitApostroph(info.getChild("tel_privat").getTextTrim()) + "', ";
				sqlstr += "FELD25 = '" + StringUtil.MitApostroph(info.getChild("tel_gesch").getTextTrim()) + "', ";
				sqlstr += "FELD26 = '" + StringUtil.MitApostroph(info.getChild("mobil").getTextTrim()) + "', ";
				sqlstr += "FELD27 = '" + StringUtil.MitApostroph(info.getChild("fax").getTextTrim()) + "', ";
				sqlstr += "FELD28 = '" + StringUtil.MitApostroph(info.getChild("mail").getTextTrim()) + "', ";
				sqlstr += "FELD29 = '" + StringUtil.MitApostroph(info.getChild("webseite").getTextTrim()) + "', ";
				sqlstr += "FELD30 = '" + StringUtil.MitApostroph(info.getChild("pfach").getTextTrim()) + "', ";
				sqlstr += "FELD31 = '" + StringUtil.MitApostroph(info.getChild("pfach_plz").getTextTrim()) + "', ";
				sqlstr += "FELD32 = '" + StringUtil.MitApostroph(info.getChild("pfach_ort").getTextTrim()) + "'";
				sqlstr += " WHERE FELD1 = " + InfoId;

				log.debug(sqlstr);
				try
				{
					Statement stmt = dbmain.getActiveStatement();
					stmt.execute(sqlstr);
					dbmain.releaseStatement(stmt);
				}
				catch (Exception e)
				{
					log.info(e.toString());
					throw new ConnectorException("Daten konnten nicht gespeichert werden!");
				}

			}

			// Wenn es angehangene Dateien gibt, werden diese direkt angelegt
			if (info.getChild("files") != null)
			{
				if (info.getChild("files").getChildren("file") != null)
				{
					log.debug("Dateien wurden angehaengt!");

					List files = info.getChild("files").getChildren("file");

					log.debug("Es wurden" + files.size() + " Dateien angehaengt!");

					// Files are numbered from 1 by their position in the request. For InfoId 42,
					// the second file named plan.pdf goes to infoPath/42/2/plan.pdf, and
					// INETINFOFILE gets the row (42, 2, 'plan.pdf').
					for (Integer i = 0; i < files.size(); i++)
					{
						try
						{
							Element elFile = (Element) files.get(i);

							// nur den Dateinamen ohne Pfadanteile verwenden
							String sName = new File(elFile.getChild("name").getTextTrim()).getName();
							String sContent = elFile.getChild("content").getTextTrim();

							String filename = pr.getInfoPath() + File.separator + InfoId.toString() + File.separator + Integer.valueOf(i + 1).toString() + File.separator
									+ sName;

							// FileUtil gets the full target path plus the SMB domain, user,
							// password, LM compatibility, host name and the CIFS flag from the
							// local preferences.
							FileUtil fileutil = new FileUtil(filename, pr.getSmbDomain(), pr.getSmbUser(), pr.getSmbPassword(), pr.getLmCompatibility(), pr.getSmbHostname(),
									pr.isIgnoreCifs());

							// The base folder, the record folder and the file-number folder are
							// checked in this order, parent before child, each with true as the
							// second argument.
							fileutil.checkDir(pr.getInfoPath(), true, pr.getLmCompatibility());
							fileutil.checkDir(pr.getInfoPath() + File.separator + InfoId.toString(), true, pr.getLmCompatibility());
							fileutil.checkDir(pr.getInfoPath() + File.separator + InfoId.toString() + File.separator + Integer.valueOf(i + 1).toString(), true,
									pr.getLmCompatibility());

							// The content element holds the file as Base64 text, and the decoded
							// bytes are what gets saved.
							byte[] bytes = new BASE64Decoder().decodeBuffer(sContent);

							fileutil.saveFileBase64(bytes);

							// The file row is written only after the file itself was saved.
							sqlstr = "INSERT INTO INETINFOFILE VALUES (" + InfoId + ", ";
							sqlstr += Integer.valueOf(i + 1).toString() + ", ";
							sqlstr += "'" + StringUtil.MitApostroph(sName) + "')";

							log.debug(sqlstr);
							try
							{
								Statement stmt = dbmain.getActiveStatement();
								stmt.execute(sqlstr);
								dbmain.releaseStatement(stmt);
							}
							catch (Exception e)
							{
								log.info(e.toString());
								throw new ConnectorException("Daten konnten nicht gespeichert werden!");
							}

						}
						catch (Exception e)
						{
							log.info(e.toString());
							throw new ConnectorException("Daten konnten nicht gespeichert werden!");
						}
					}

				}
			}

		}
		else
		{
			// Raised when neither location variant is complete or the info text is empty. In that
			// case nothing is written.
			throw new ConnectorException("Pflichtfelder nicht gefuellt");
		}

		log.debug("end AddData");
	}

	/**
	 * Lese die Aemter des Benutzers heraus.
	 */
	public void getAemter(Document doc) throws SQLException
	{
		log.debug("start LeseAemter");

		Element root;

		log.debug("fuege Root-Element in Dom ein");
		root = new Element("items");
		doc.addContent(root);

		Element curElement = null;

		// Reads the Amt assignments that the request context holds for the user. No SQL is run
		// through dbmain here.
		Iterator j = requestcontext.getXmlUserAmt().iterator();

		while (j.hasNext())
		{
			log.debug("fuege Aemter-Element in Dom ein");
			XmlUserAmt tmp = (XmlUserAmt) j.next();

			curElement = new Element("item");

			// Each item carries the numeric Amt id and the name that XmlAmt looks up for that id
			// in the request's procedure.
			curElement.addContent(new Element("id").setText(String.valueOf(tmp.getAMT())));
			curElement.addContent(new Element("text").setText(new XmlAmt(requestcontext.getXmlverfahren(), tmp.getAMT()).getNAME()));

			root.addContent(curElement);
		}

		log.debug("end LeseAemter");
	}

	/**
	 * Lese die bisherigen Informationen des Benutzers heraus
	 */
	public void GetUserInfo(Document doc) throws Exception
	{

		Element root;

		log.debug("start GetUserInfo");

		if (true)
		{
			log.debug("fuege Root-Element in Dom ein");
			root = new Element("infos");
			doc.addContent(root);
		}

		// Informationen
		if (true)
		{
			// Uses the field pr, like SearchData. The SQL selects the records belonging to the
			// requesting user.
			ProFibAllg profiballg = new ProFibAllg(dbmain, pr);

			String sqlstr = profiballg.getSqlStatementForUserInfoSearch(requestcontext);
			if (sqlstr.trim() != "")
			{
				// Statements werden gesucht
				log.debug(sqlstr);
				Statement stmt = dbmain.getActiveStatement();
				ResultSet rs = stmt.executeQuery(sqlstr);

				Element curElement = null;

				while (rs.next())
				{
					log.debug("fuege Info-Element in Dom ein");
					curElement = new Element("info");
					// Unlike SearchData, records are not grouped by Amt; each row becomes one info
					// element directly under the root.
					AddInfoElementInDom(curElement, rs);

					root.addContent(curElement);
				}

				dbmain.releaseStatement(stmt);
			}
		}

		log.debug("end GetUserInfo");
	}

	/**
	 * Lese Allen Informationen zueinem bestimmten INFO_ID heraus
	 */
	public void getInfo(Document doc) throws SQLException
	{
		Element root;

		log.debug("start getInfo");

		if (true)
		{
			log.debug("fuege Root-Element in Dom ein");
			root = new Element("info");
			doc.addContent(root);
		}

		if (true)
		{
			// The parameter is the record number. AlsSqlZahl turns " 42 " into FELD1 = 42, while
			// "abc" gives FELD1 = NULL, which matches no row in SQL, so the info root stays empty.
			String sqlstr = "SELECT * FROM INETINFO WHERE FELD1 = " + AlsSqlZahl(requestcontext.getParameter());

			// Statements werden gesucht
			log.debug(sqlstr);
			Statement stmt = dbmain.getActiveStatement();
			ResultSet rs = stmt.executeQuery(sqlstr);

			// Only the first row is used, and its fields are added directly to the root instead of
			// a nested element.
			if (rs.next())
			{
				log.debug("fuege Info-Element in Dom ein");
				AddInfoElementInDom(root, rs);
			}

			dbmain.releaseStatement(stmt);
		}

		log.debug("end getInfo");
	}

	/**
	 * Lese Antragsbezogenen Daten
	 */
	public void getAntragsInfo(Document doc) throws Exception
	{
		log.debug("start getAntragsInfo");

		Element root;

		log.debug("fuege Root-Element in Dom ein");
		root = new Element("antrag");
		doc.addContent(root);

		// The application is identified by ProBaugVorgang from the request context and database,
		// with preferences from the same configuration.
		ProBaugVorgang az = new ProBaugVorgang(requestcontext, dbmain, new ProBaugPreferences(requestcontext.getXmlverfahren().getCONFIG()));
		// Needs probaughelper, which exists only after DoWorkAsXml has run.
		probaughelper.addAntragsElementInDom(requestcontext, root, az, new ProBaugHelperClasses().Zusatzinfosfactory());

		log.debug("end LeseAntragsdaten");
	}

	// ************************************************************************************
	// * Hilfsfunktionen
	// ************************************************************************************

	/**
	 * Liefert den Wert als ganzzahliges SQL-Literal; ungueltige Werte werden zu NULL
	 */
	private static String AlsSqlZahl(String value)
	{
		// Returns the trimmed text when it is an optionally negative run of digits, otherwise
		// NULL. For example, " 42 " gives 42, "-7" gives -7, and "4.2" or "" give NULL. Long digit
		// runs pass through unchanged, whatever their size.
		if (value == null) return "NULL";
		String trimmed = value.trim();
		return trimmed.matches("-?\\d+") ? trimmed : "NULL";
	}

	/**
	 * Fuege die Informationsdaten in das angegebene XML-Element ein
	 * 
	 * @param curElement
	 *            zu populierendes Element
	 * @param rs
	 *            ResultSet mit den einzufuegenden Daten
	 */
	private void AddInfoElementInDom(Element curElement, ResultSet rs)
	{
		// Falls back to the current time when FELD2 cannot be parsed.
		Date datum = new Date();

		// wenn vorhanden, dann den Datum umformatieren
		DateFormat dfmt = new SimpleDateFormat("yyyy.MM.dd");
		// FELD2 is read in the storage pattern yyyy.MM.dd. Only when parsing succeeds is the
		// output pattern switched to dd.MM.yyyy. On failure the current date is shown in the
		// storage pattern.
		try
		{
			datum = dfmt.parse(rs.getString("FELD2").trim());
			dfmt = new SimpleDateFormat("dd.MM.yyyy");
		}
		catch (Exception e)
		{

			log.info(e.toString());
		}

		try
		{
			// Elemente in Dom einhaengen
			curElement.addContent(new Element("id").setText(String.valueOf(rs.getLong("FELD1"))));
			curElement.addContent(new Element("datum").setText(dfmt.format(datum)));
			curElement.addContent(new Element("bauort").setText(rs.getString("FELD3").trim()));
			curElement.addContent(new Element("bauort_bezeichnung").setText(LeseBauortBezeichnung(rs.getString("FELD3").trim())));
			curElement.addContent(new Element("gemarkung").setText(rs.getString("FELD4").trim()));
			// Gemarkung labels are keyed by the Bauort in FELD3 together with the Gemarkung id in
			// FELD4.
			curElement.addContent(new Element("gemarkung_bezeichnung").setText(LeseGemarkungBezeichnung(rs.getString("FELD3").trim(), rs.getString("FELD4").trim())));
			curElement.addContent(new Element("flur").setText(rs.getString("FELD5").trim()));
			curElement.addContent(new Element("flurst").setText(rs.getString("FELD6").trim()));
			curElement.addContent(new Element("strasse").setText(rs.getString("FELD7").trim()));
			// Street labels are likewise keyed by Bauort, FELD3, and street id, FELD7.
			curElement.addContent(new Element("strasse_bezeichnung").setText(LeseStrassenBezeichnung(rs.getString("FELD3").trim(), rs.getString("FELD7").trim())));
			curElement.addContent(new Element("hnr").setText(rs.getString("FELD8").trim()));
			// The Schlagwort element is built by ProFibHelper from FELD9 read as a long. Anrede
			// and Titel below are built the same way by ProBaugHelper.
			profibhelper.addSchlagwortInDom(Helper.getLongValue(rs, "FELD9"), curElement);
			curElement.addContent(new Element("amt").setText(rs.getString("FELD10").trim()));
			curElement.addContent(new Element("bez").setText(rs.getString("FELD11").trim()));
			curElement.addContent(new Element("info").setText(rs.getString("FELD12").trim()));
			probaughelper.addAnredeInDom(Helper.getLongValue(rs, "FELD13"), curElement);
			probaughelper.addTitelInDom(Helper.getLongValue(rs, "FELD14"), curElement);
			curElement.addContent(new Element("nachname").setText(rs.getString("FELD15").trim()));
			curElement.addContent(new Element("vorname").setText(rs.getString("FELD16").trim()));
			curElement.addContent(new Element("firma1").setText(rs.getString("FELD17").trim()));
			curElement.addContent(new Element("firma2").setText(rs.getString("FELD18").trim()));
			curElement.addContent(new Element("str").setText(rs.getString("FELD19").trim()));
			curElement.addContent(new Element("plz").setText(rs.getString("FELD20").trim()));
			curElement.addContent(new Element("ort").setText(rs.getString("FELD21").trim()));
			curElement.addContent(new Element("bnd").setText(rs.getString("FELD22").trim()));
			// FELD23 is read back under the name laenderkenzeichen, while AddData takes it from an
			// element named land.
			curElement.addContent(new Element("laenderkenzeichen").setText(rs.getString("FELD23").trim()));
			curElement.addContent(new Element("tel_privat").setText(rs.getString("FELD24").trim()));
			curElement.addContent(new Element("tel_gesch").setText(rs.getString("FELD25").trim()));
			curElement.addContent(new Element("mobil").setText(rs.getString("FELD26").trim()));
			curElement.addContent(new Element("fax").setText(rs.getString("FELD27").trim()));
			curElement.addContent(new Element("mail").setText(rs.getString("FELD28").trim()));
			curElement.addContent(new Element("webseite").setText(rs.getString("FELD29").trim()));
			curElement.addContent(new Element("pfach").setText(rs.getString("FELD30").trim()));
			curElement.addContent(new Element("pfach_plz").setText(rs.getString("FELD31").trim()));
			curElement.addContent(new Element("pfach_ort").setText(rs.getString("FELD32").trim()));
		}
		catch (Exception e)
		{
			log.info(e.toString());
			throw new ConnectorException("Daten konnten nicht gelesen werden!");
		}
	}

	/**
	 * Fuege die Bauantragsinformation-Daten in die angebene XML-Hilfsklasse ein
	 * 
	 * @param curElement
	 *            populiertes Element
	 * @param rs
	 *            Resultset mit den einzufuegenden Daten
	 */
	private void AddAntragsElementInDom(Element curElement, ResultSet rs)
	{
		try
		{
			// Same helper call that SearchData makes for each application row, with failures
			// turned into a ConnectorException.
			probaughelper.addAntragsElementInDom(requestcontext, curElement, rs, new ProBaugHelperClasses().Zusatzinfosfactory());
		}
		catch (Exception e)
		{
			log.info(e.toString());
			throw new ConnectorException("Antragsdaten konnten nicht gelesen werden!");
		}
	}

	/**
	 * Liest alle Bauorte aus der Grundlage
	 */
	public void getBauorte(Document doc) throws Exception
	{
		log.debug("start getBauorte");

		Element root;

		log.debug("fuege Root-Element in Dom ein");
		root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Antragselement-Element in Dom ein");
		// Delegates the whole list to ProBaugHelper, with an empty string as the third argument.
		probaughelper.leseBauorte(requestcontext, root, "");

		log.debug("end getBauorte");
	}

	/**
	 * Liest alle Ortsteile
	 */
	public void getOrtsteile(Document doc) throws Exception
	{
		log.debug("start getBauorte");

		Element root;

		log.debug("fuege Root-Element in Dom ein");
		root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Antragselement-Element in Dom ein");
		// Delegates to ProBaugHelper. The items root takes whatever elements the helper adds.
		probaughelper.leseOrtsteile(requestcontext, root);

		log.debug("end getBauorte");
	}

	/**
	 * Liest alle Strassen aus der Grundlage
	 */
	public void getStrassen(Document doc) throws Exception
	{
		log.debug("start getStrassen");

		Element root;

		log.debug("fuege Root-Element in Dom ein");
		root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Antragselement-Element in Dom ein");
		// Delegates to ProBaugHelper, with the request context supplying any needed parameters.
		probaughelper.leseStrassen(requestcontext, root);

		log.debug("end getStrassen");
	}

	/**
	 * Liest alle Gemarkungen aus der Grundlage
	 */
	public void getGemarkungen(Document doc) throws Exception
	{
		log.debug("start getGemarkungen");

		Element root;

		log.debug("fuege Root-Element in Dom ein");
		root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Antragselement-Element in Dom ein");
		// Delegates to ProBaugHelper, like the other lookup lists.
		probaughelper.leseGemarkungen(requestcontext, root);

		log.debug("end getGemarkungen");
	}

	/**
	 * Liest alle Anreden aus der Grundlage
	 */
	public void getAnreden(Document doc) throws Exception
	{
		log.debug("start getAnreden");

		Element root;

		log.debug("fuege Root-Element in Dom ein");
		root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Anreden-Element in Dom ein");
		// Anreden come from ProBaugHelper, the same helper that resolves FELD13 in
		// AddInfoElementInDom.
		probaughelper.leseAnreden(requestcontext, root);

		log.debug("end getAnreden");
	}

	/**
	 * Liest alle Titel aus der Grundlage
	 */
	public void getTitel(Document doc) throws Exception
	{
		log.debug("start getTitel");

		Element root;

		log.debug("fuege Root-Element in Dom ein");
		root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Titel-Element in Dom ein");
		// Titel come from ProBaugHelper, the same helper that resolves FELD14 in
		// AddInfoElementInDom.
		probaughelper.leseTitel(requestcontext, root);

		log.debug("end getTitel");
	}

	/**
	 * Liest alle Schlagworte aus der Grundlage
	 */
	public void getSchlagworte(Document doc) throws Exception
	{
		log.debug("start getSchlagworte");

		Element root;

		log.debug("fuege Root-Element in Dom ein");
		root = new Element("items");
		doc.addContent(root);

		log.debug("fuege Antragselement-Element in Dom ein");
		// Unlike the other lists, Schlagworte come from ProFibHelper and need no request context.
		profibhelper.leseSchlagworte(root);

		log.debug("end getSchlagworte");
	}

	/**
	 * Lese Gemarkung-Bezeichnung zu ID
	 * 
	 * @param bauort
	 *            der Gemarkungsbezeichnung
	 * @param value
	 *            der gewuenschten Gemarkung
	 * @return Gemarkungsbezeichnung
	 */
	private String LeseGemarkungBezeichnung(String bauort, String value) throws SQLException
	{
		log.debug("start LeseGemarkungBezeichnung");

		String ret = "";

		// get Parameter...
		log.debug("Parameter: " + value);

		// Statement finden...
		String sqlstr = "SELECT * FROM BG21 WHERE FELD1 = " + value + " AND FELD3 = " + bauort;
		// BG21 is matched with FELD1 as the Gemarkung id and FELD3 as the Bauort. Both values are
		// inserted into the SQL as given, and FELD2 of the first match is the label. An empty
		// string is returned when no row matches.
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if (rs.next())
		{
			log.debug("lesen");
			ret = rs.getString("FELD2").trim();
		}

		dbmain.releaseStatement(stmt);

		log.debug("end LeseGemarkungBezeichnung");

		return ret;
	}

	/**
	 * Lese Bauort-Bezeichnung zu ID
	 * 
	 * @param value
	 *            des gewuenschten Bauortes
	 * @return Bauort-Bezeichnung
	 */
	private String LeseBauortBezeichnung(String value) throws SQLException
	{
		log.debug("start LeseBauortBezeichnung");

		String ret = "";

		// get Parameter...
		log.debug("Parameter: " + value);

		// Statement finden...
		String sqlstr = "SELECT * FROM BG28 WHERE FELD1 = " + value;
		// BG28 is matched on FELD1 as the Bauort id. FELD2 of the first match is the label, and
		// the result stays empty when no row matches.
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if (rs.next())
		{
			log.debug("lesen");
			ret = rs.getString("FELD2").trim();
		}

		dbmain.releaseStatement(stmt);

		log.debug("end LeseBezeichnungName");

		return ret;
	}

	/**
	 * Lese Strassen-Bezeichnung zu ID
	 * 
	 * @param bauort
	 *            der Strassenbezeichnung
	 * @param value
	 *            der gewuenschten Strasse
	 * @return Strassenbezeichnung
	 */
	private String LeseStrassenBezeichnung(String bauort, String value) throws SQLException
	{
		log.debug("start LeseStrassenBezeichnung");

		String ret = "";

		// get Parameter...
		log.debug("Parameter: " + bauort + "/" + value);

		// Statement finden...
		String sqlstr = "SELECT * FROM BG08 WHERE FELD1 = " + bauort + " AND FELD3 = " + value;
		// In BG08 the Bauort sits in FELD1 and the street id in FELD3, the reverse of BG21. The
		// label is read from FELD4.
		log.debug(sqlstr);
		Statement stmt = dbmain.getActiveStatement();
		ResultSet rs = stmt.executeQuery(sqlstr);

		if (rs.next())
		{
			log.debug("lese StrassenBezeichnung");
			ret = rs.getString("FELD4").trim();
		}

		dbmain.releaseStatement(stmt);

		log.debug("end LeseStrassenBezeichnung");

		return ret;
	}
}
