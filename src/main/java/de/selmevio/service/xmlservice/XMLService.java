/*
 * Exposes user, group, Verfahren and function records of a mandant as web service calls, and
 * dispatches work requests to per-Verfahren connector classes that it loads by reflection. Each
 * request method first calls WriteXmlServiceLog, then looks up the XmlMandant by number, then
 * passes the login through ValidateUser before any Hibernate DAO reads or writes data. The two
 * exceptions are IsUserExists and CreateUserForExternFromXml, which skip ValidateUser. Calls that
 * read or change other users, groups, Verfahren or functions require the system-user flag; the
 * rest only require a valid login. XML input is parsed with JDOM into model objects, and the
 * navigation output is built as a JDOM document.
 */
package de.selmevio.service.xmlservice;

import de.selmevio.allg.util.JDOMUtil;
import de.selmevio.allg.util.ServletHelper;
import de.selmevio.allg.util.StringUtil;
import de.selmevio.allg.util.XmlHelper;
import de.selmevio.service.Service;
import de.selmevio.service.xmlservice.connectors.RequestContext;
import de.selmevio.service.xmlservice.exceptions.XmlServiceGroupException;
import de.selmevio.service.xmlservice.exceptions.XmlServiceUserException;
import de.selmevio.service.xmlservice.model.XmlFunction;
import de.selmevio.service.xmlservice.model.XmlGroup;
import de.selmevio.service.xmlservice.model.XmlGroupFunction;
import de.selmevio.service.xmlservice.model.XmlLog;
import de.selmevio.service.xmlservice.model.XmlMandant;
import de.selmevio.service.xmlservice.model.XmlUser;
import de.selmevio.service.xmlservice.model.XmlUserFunction;
import de.selmevio.service.xmlservice.model.XmlVerfahren;
import de.selmevio.service.xmlservice.model.dao.PreloadXmlService;
import de.selmevio.service.xmlservice.model.dao.XmlFunctionHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlGroupFunctionHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlGroupHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlLogHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlMandantHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserAmtHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserFunctionHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlUserHibernateDAO;
import de.selmevio.service.xmlservice.model.dao.XmlVerfahrenHibernateDAO;
import de.selmevio.service.xmlservice.util.XMLServiceHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jdom.input.SAXBuilder;

/**
 * Every request opens its own DAO instances. The only per-instance state is the preferences
 * object, which ChangePassword reads for its password rules.
 */
public final class XMLService extends Service {

	/**
	 * Most tracing goes out at debug level, and failures of parsing, validation or connector calls
	 * go out at error level.
	 */
	private static final org.apache.log4j.Logger log = org.apache.log4j.Logger
			.getLogger(XMLService.class);

	/**
	 * Shared by all instances and read and written only while holding the class lock in the
	 * default constructor. It makes the helper setup run once per class loader, not once per
	 * service object.
	 */
	private static Boolean isInitialized = false;

	/**
	 * Holds the password rules that ChangePassword checks: the minimum length and whether a
	 * special character is required. It is created only by the no-argument constructor.
	 */
	private XmlServicePreferences pr;

	/**
	 * Registers this class with the admin service under the given name. It passes the
	 * comma-separated list of callable method names and the model types in languageSpecificTypes,
	 * and leaves the rest of the work to Service.RegisterService.
	 */
	@Override
	public void RegisterService(String AdminServiceURL, String ServiceName)
			throws Exception {
		// Each name here must match a public method of this class for the registration to expose
		// it. Adding a new public call therefore also needs an entry in this string.
		String allowedMethods = "GetVersionInfo,Login,GetUserNavigationAsXML,GetUserNavigation,GetGroup,GetGroups,CreateGroup,CreateGroupByElements,ChangeGroup,ChangeGroupByElements,DropGroup,CreateUser,CreateUserFromXml,DropUser,GetUser,GetUserByLogin,GetOwnUser,GetAllUsers,DoWorkAsXml,ChangePassword,GetAllUsersByFirstLetter,GetAllUsersByGroupId,CreateGroupFromXml,GetAllVerfahren,GetVerfahren,GetAllFunctionsByVerfahren," +
				"GetFunction, GetAllFunctionsByGroup, GetGroupFunction, GetUserGroups, CheckUserFunction, CreateUserForExternFromXml, IsUserExists, GetAllUsersByMandatory";

		// Fully qualified names of the seven model classes that are handed to the base
		// registration along with the method list.
		List<String> languageSpecificTypes = new ArrayList<String>();
		languageSpecificTypes
				.add("de.selmevio.service.xmlservice.model.XmlGroup");
		languageSpecificTypes
				.add("de.selmevio.service.xmlservice.model.XmlGroupFunction");
		languageSpecificTypes
				.add("de.selmevio.service.xmlservice.model.XmlUser");
		languageSpecificTypes
				.add("de.selmevio.service.xmlservice.model.XmlVerfahren");
		languageSpecificTypes
				.add("de.selmevio.service.xmlservice.model.XmlUserFunction");
		languageSpecificTypes
				.add("de.selmevio.service.xmlservice.model.XmlFunction");
		languageSpecificTypes.add("de.selmevio.service.xmlservice.model.XmlMandant");
		super.RegisterService(AdminServiceURL, XMLService.class.getName(),
				ServiceName, allowedMethods, languageSpecificTypes, false);
	}

	/**
	 * Delegates entirely to the base class. No local state needs to be released.
	 */
	@Override
	public void UnRegisterService(String AdminServiceURL, String ServiceName)
			throws Exception {
		super.UnRegisterService(AdminServiceURL, ServiceName);
	}

	/**
	 * Sets only the version metadata. It does not run the one-time helper setup and does not
	 * create pr, so ChangePassword on an instance built this way has no password preferences to
	 * read.
	 */
	public XMLService(Boolean byRegister)
			throws Exception {
		COMPANYNAME = "Example Software Ltd";
		APPNAME = "ExampleXMLService";
		VERSION = "2.0";
		MAJOR = "0";
		MINOR = "0";
		BUILD = "";
		INTERNALNAME = "XmlService";
		DESCRIPTION = "Example XmlService";
	}

	/**
	 * Sets the same metadata as the other constructor, apart from a different APPNAME. It then
	 * makes sure the helper setup has run and loads the password preferences.
	 */
	public XMLService()
			throws Exception {
		COMPANYNAME = "Example Software Ltd";
		APPNAME = "XMLService";
		VERSION = "2.0";
		MAJOR = "0";
		MINOR = "0";
		BUILD = "";
		INTERNALNAME = "XmlService";
		DESCRIPTION = "Example XmlService";

		// The class lock makes the check-then-set atomic, so concurrent constructions cannot both
		// run RegisterFunction and UpdateUserpwd.
		synchronized (XMLService.class) {
			if (!isInitialized) {
				XMLServiceHelper.RegisterFunction();
				XMLServiceHelper.UpdateUserpwd();
				// The flag is set only after both helper calls return. If either one throws, the
				// constructor fails and the next construction tries the setup again.
				isInitialized = true;
			}
		}

		// Loaded fresh for each instance from the named configuration key. A change to that
		// configuration is therefore seen by newly created service objects.
		pr = new XmlServicePreferences(
				"de.selmevio.service.xmlservice.configfile");
	}

	/**
	 * Liefert Versionsinformationen zu dem WebService
	 * 
	 * @param username
	 *            Benutzername
	 * @param password
	 *            Passwort
	 * @param mandant
	 *            mandantnummer
	 * @return Versionsinformationen
	 */
	public String GetVersionInfo(String username, String password,
			Integer mandant) {
		log.debug("received GetVersionInfo request");
		// The log entry is written before the credentials are checked, so rejected calls are
		// recorded as well. The same order holds in every request method below.
		WriteXmlServiceLog(username, 1, "GetVersionInfo", 0, "", "", 0, mandant);
		String ret = "";

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		// Called only for its exception. A wrong login, password or mandant aborts the call before
		// any version data is returned; the system-user flag is not required.
		XmlUser xmluser = ValidateUser(username, password, xmlmandant, false);

		// The document is assembled by string concatenation, and the metadata fields are inserted
		// as they are. An example result begins with <VERSIONINFO><COMPNAME>… and ends with
		// </DESCRIPTION></VERSIONINFO>.
		ret = "<VERSIONINFO>";
		ret = ret + "<COMPNAME>" + COMPANYNAME + "</COMPNAME>";
		ret = ret + "<APPNAME>" + APPNAME + "</APPNAME>";
		ret = ret + "<VERSION>" + VERSION + "</VERSION>";
		ret = ret + "<MAJOR>" + MAJOR + "</MAJOR>";
		ret = ret + "<MINOR>" + MINOR + "</MINOR>";
		ret = ret + "<BUILD>" + BUILD + "</BUILD>";
		ret = ret + "<INTERNALNAME>" + INTERNALNAME + "</INTERNALNAME>";
		ret = ret + "<DESCRIPTION>" + DESCRIPTION + "</DESCRIPTION>";
		ret = ret + "</VERSIONINFO>";

		return ret;
	}
	
	/**
	 * 
	 * @param username Benutzerlogin
	 * @param password Benutzerpassword
	 * @param mandant Mandantnummer
	 * @return Der angemeldete Benutzer
	 */
	public XmlUser Login(String username, String password, Integer mandant)

	{
		log.debug("stat: Login");

		// The login is recorded as both the user and the parameter of the log entry.
		WriteXmlServiceLog(username, 1, "Login", 0, username, "", 0, mandant);

		log.debug("Login User : " + username);
		log.debug("Login Mandant : " + mandant.toString());
		
		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		if (xmlmandant != null) {
			log.debug("Login User : XmlMandant gefunden");
		}

		// Throws on bad credentials, so the lookup below runs only for a login whose MD5 password
		// hash matched.
		ValidateUser(username, password, xmlmandant, false);

		// Reloads the user with the XMLUSER_ALL preload, which is the same preload ValidateUser
		// uses. The object returned to the client is this reloaded copy.
		XmlUser ret = new XmlUserHibernateDAO().findByLogin(username,
				xmlmandant, PreloadXmlService.XMLUSER_ALL);
		if (ret != null) {
			log.debug("Login User : XmlUser gefunden");
		}

		log.debug("end: Login");
		return ret;
	}
	
	/**
	 * 
	 * @param username Benutzerlogin
	 * @param password Benutzerpassword
	 * @param mandant Mandantnummer
	 * @return Die Gruppen des Benutzers
	 */
	public List<XmlGroup> GetUserGroups(String username, String password, Integer mandant) {

		org.jdom.Document doc = new org.jdom.Document();

		org.jdom.Element root = new org.jdom.Element("usernavigation");
		doc.addContent(root);

		// Recorded under the request name GetUserNavigation, so log entries for this call cannot
		// be told apart from navigation requests by name.
		WriteXmlServiceLog(username, 1, "GetUserNavigation", 0, username, "", 0, mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(mandant,
				PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, false);
		
		// Returns the groups that hang off the validated user object, without any further query.
		return xmluser.getGroups();
	}

	/**
	 * Liefert die Navigation fuer den eingeloggten Benutzer
	 * @param username Benutzername
	 * @param password Passwort
	 * @param mandant Mandantnummer
	 * @param withprocedure Gibt an, ob die einzelnen Prozeduren mit angezeigt werden sollen (=true)
	 * @return Die Navigation des Benutzers
	 */
	public String GetUserNavigationAsXML(String username, String password,
			Integer mandant, boolean withprocedure) {

		// Builds the caller's menu. It merges group rights and user-specific rights into one list
		// of functions and then groups them into verfahren elements of the result XML.
		log.debug("vor GetUserNavigationAsXML");
		log.debug("username: " + username);
		log.debug("mandant: " + mandant);
		log.debug("withprocedure: " + withprocedure);
		
		// The result has the shape usernavigation > verfahren > (verfahrenid, verfahrenname,
		// verfahrencontext, optional procedure, function*).
		org.jdom.Document doc = new org.jdom.Document();

		org.jdom.Element root = new org.jdom.Element("usernavigation");
		doc.addContent(root);

		WriteXmlServiceLog(username, 1, "GetUserNavigation", 0, username, "",
				0, mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		// A valid login is enough here, because the menu is built only from this user's own groups
		// and rights.
		XmlUser xmluser = ValidateUser(username, password, xmlmandant, false);

		XmlVerfahren verfahren = null;
		org.jdom.Element curVerfahren = null;
		org.jdom.Element curVerfahrenProcedures = null;

		log.debug("vor Rechte ueber Gruppenrechte lesen");
		
		
		// Collects functions from the user's groups, skips rights that a user-specific assignment
		// replaces, and does not add a function twice.
		List<XmlFunction> functionlistgroup = new ArrayList<XmlFunction>();
		List<XmlGroupFunction> functionlistbygroup = new XmlGroupFunctionHibernateDAO()
				.findByGroups(xmluser.getGroups(),
						PreloadXmlService.XMLUSERFUNCTION);
		Iterator<XmlGroupFunction> i = functionlistbygroup.iterator();
		while (i.hasNext()) {
			// Gruppenliste durchgehen
			log.debug("pruefen ob Benutzer schon spezielle Berechtigungen zu dem Verfahren hat");
			XmlGroupFunction groupfunction = i.next();
			// A group right is skipped when the user is directly assigned to that right's
			// Verfahren. The user-specific rights added below then stand in for the whole
			// Verfahren.
			if (!CheckUserGroupFunction(xmluser, groupfunction)) {
				// Recht kann eingefuegt werden
				log.debug("pruefen ob Funktion schon enthalten ist");
				// Only group-derived functions are de-duplicated, by a linear equals scan, so the
				// cost grows with the square of the number of group rights.
				if (!IsGroupFunctionInGroupFunctions(groupfunction, functionlistgroup)) {
					// Funktion ist noch nicht in der Liste enthalten
					functionlistgroup.add(groupfunction.getXMLFUNCTION());
					log.debug("Funktion wird hinzugefügt: " + groupfunction.getXMLFUNCTION().getFUNCTIONNAME());
				}
			}
		}
		log.debug("nach Rechte ueber Gruppenrechte lesen");
		// spezielle Rechte des Benutzers (nach Verfahren sortiert) anstelle der uebersprungenen Gruppenrechte
		Iterator<XmlUserFunction> u = new XmlUserFunctionHibernateDAO().findByUser(xmluser,
				PreloadXmlService.XMLUSERFUNCTION).iterator();
		// User-specific functions are appended after all group functions without a duplicate
		// check. A function present in both lists would appear twice.
		while (u.hasNext()) {
			functionlistgroup.add(u.next().getXMLFUNCTION());
		}

		// Resets the grouping state. verfahren holds the Verfahren of the previous function, and
		// curVerfahren and curVerfahrenProcedures are the elements that receive its functions.
		curVerfahren = null;
		curVerfahrenProcedures = null;
		verfahren = null;
		
		log.debug("vor Funktionsliste lesen");
		// A new verfahren element starts whenever a function's Verfahren differs from the previous
		// one. Only consecutive runs are merged: with functions of V1, V1, V2, V1 in that order,
		// the output has three verfahren elements (V1, V2, V1).
		Iterator<XmlFunction> iter = functionlistgroup.iterator();
		while (iter.hasNext()) {
			// Funktionen durchgehen

			XmlFunction tmp = iter.next();

			// The first function has no previous Verfahren, so the else branch opens the first
			// element. Later functions open a new one only when the Verfahren changes.
			if (verfahren != null) {
				log.debug("Verfahren vorhanden");
				// Relies on XmlVerfahren.equals to decide whether two functions belong to the same
				// Verfahren.
				if (!verfahren.equals(tmp.getVERFAHREN())) {
					verfahren = tmp.getVERFAHREN();
					curVerfahren = new org.jdom.Element("verfahren");
					curVerfahren.addContent(new org.jdom.Element("verfahrenid")
							.setText(String.valueOf(verfahren.getID())));
					curVerfahren
							.addContent(new org.jdom.Element("verfahrenname")
									.setContent(XmlHelper.AsCDATA(verfahren
											.getNAME())));
					curVerfahren
					.addContent(new org.jdom.Element("verfahrencontext")
							.setText(verfahren
									.getCONTEXTID()));
					root.addContent(curVerfahren);
					log.debug("füge Verfahren hinzu");
					log.debug("Verfahrenid: " + curVerfahren.getChildText("verfahrenid"));
					log.debug("Verfahrenname: " + curVerfahren.getChildText("verfahrenname"));
					log.debug("Verfahrencontext: " + curVerfahren.getChildText("verfahrencontext"));
					// The procedure container exists only when withprocedure is true. Functions
					// other than type 1 are placed there, and only under the same flag.
					if (withprocedure) {
						curVerfahrenProcedures = new org.jdom.Element(
								"procedure");
						curVerfahren.addContent(curVerfahrenProcedures);
					}
				}
			} else {
				// Opens the first verfahren element in the same way as the change branch above,
				// including its optional procedure child.
				verfahren = tmp.getVERFAHREN();
				curVerfahren = new org.jdom.Element("verfahren");
				curVerfahren.addContent(new org.jdom.Element("verfahrenid")
						.setText(String.valueOf(verfahren.getID())));
				curVerfahren
						.addContent(new org.jdom.Element("verfahrenname")
								.setContent(XmlHelper
										.AsCDATA(verfahren.getNAME())));
				curVerfahren
				.addContent(new org.jdom.Element("verfahrencontext")
						.setText(verfahren
								.getCONTEXTID()));
				root.addContent(curVerfahren);
				log.debug("füge Verfahren hinzu");
				log.debug("Verfahrenid: " + curVerfahren.getChildText("verfahrenid"));
				log.debug("Verfahrenname: " + curVerfahren.getChildText("verfahrenname"));
				log.debug("Verfahrencontext: " + curVerfahren.getChildText("verfahrencontext"));
				if (withprocedure) {
					curVerfahrenProcedures = new org.jdom.Element("procedure");
					curVerfahren.addContent(curVerfahrenProcedures);
				}
			}

			// Type 1 functions are menu entries and go directly under the verfahren element. Every
			// other type is a management function and is emitted only inside procedure, so it is
			// dropped when withprocedure is false.
			if (tmp.getFUNCTIONTYP() == 1) {
				// Menueeintrag
				org.jdom.Element curFunction = new org.jdom.Element("function");
				curFunction.addContent(new org.jdom.Element("functionid")
						.setText(String.valueOf(tmp.getFUNCTIONID())));
				curFunction.addContent(new org.jdom.Element("functionname")
						.setContent(XmlHelper.AsCDATA(tmp.getFUNCTIONNAME())));
				curVerfahren.addContent(curFunction);	
				log.debug("füge Function hinzu");
				log.debug("Functionid: " + curFunction.getChildText("functionid"));
				log.debug("Functionname: " + curFunction.getChildText("functionname"));
			} else {
				// Fuehrungsfunktion
				if (withprocedure) {
					// curVerfahrenProcedures belongs to the current verfahren element here,
					// because whenever withprocedure is true each element opened above received
					// its own procedure child.
					org.jdom.Element curFunction = new org.jdom.Element(
							"function");
					curFunction.addContent(new org.jdom.Element("functionid")
							.setText(String.valueOf(tmp.getFUNCTIONID())));
					curFunction.addContent(new org.jdom.Element("functionname")
							.setContent(XmlHelper.AsCDATA(tmp.getFUNCTIONNAME())));
					curVerfahrenProcedures.addContent(curFunction);
					log.debug("füge Function hinzu");
					log.debug("Functionid: " + curFunction.getChildText("functionid"));
					log.debug("Functionname: " + curFunction.getChildText("functionname"));
				}
			}
		}
		log.debug("nach Funktionsliste lesen");
		
		log.debug("nach GetUserNavigationAsXML");
		// The serialised text comes from JDOMUtil, and its format and declaration depend on that
		// helper.
		return JDOMUtil.DocumentToString(doc);
	}

	/**
	 * @param groupfunction Gruppenrecht
	 * @param groupfunctions Liste mit Funktionen
	 * @return true, wenn die Funktion des uebergebenen Gruppenrechts in der Liste enthalten ist.
	 */
	private Boolean IsGroupFunctionInGroupFunctions(
			XmlGroupFunction groupfunction, List<XmlFunction> groupfunctions) {
		// Stops at the first match. An empty list returns false, so the first group right of each
		// function is always added.
		Boolean ret = false;
		Iterator<XmlFunction> i = groupfunctions.iterator();
		while (i.hasNext() && !ret) {
			XmlFunction tmp = i.next();
			if (tmp.equals(groupfunction.getXMLFUNCTION())) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Prueft, ob der Benutzer bereits ein spezielles Recht innerhalb des Verfahrens des Gruppenrechts besitzt.
	 * Dies muss zur Vereinfachung erfolgen, damit Funktionen nicht doppelt im Menue auftauchen. 
	 * @param xmluser der Benutzer
	 * @param groupfunction das Gruppenrecht
	 * @return true, wenn der Benutzer dem Verfahren des Gruppenrechts zugeordnet ist
	 */
	private Boolean CheckUserGroupFunction(XmlUser xmluser,
			XmlGroupFunction groupfunction) {
		Boolean ret = false;
		// Walks the user's directly assigned Verfahren and returns true as soon as one equals the
		// group right's Verfahren. A user with no such assignments yields false for every right.
		Iterator<XmlVerfahren> i = xmluser.getVerfahren().iterator();
		while (i.hasNext() && !ret) {
			XmlVerfahren tmp = i.next();
			if (tmp.equals(groupfunction.getXMLVERFAHREN())) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Liefert die Berechtigungen des Benutzer
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @param mandant
	 *            Mandantennummer
	 * @return die Navigation des Benutzers
	 */
	public List<XmlUserFunction> GetUserNavigation(String username,
			String password, Integer mandant) {
		WriteXmlServiceLog(username, 1, "GetUserNavigation", 0, username, "",
				0, mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		// The validated object is not used further. The rights are read for a second copy of the
		// user, loaded with the XMLUSER preload.
		XmlUser xmluser = ValidateUser(username, password, xmlmandant, false);

		XmlUser user1 = new XmlUserHibernateDAO().findByLogin(username,
				xmlmandant, PreloadXmlService.XMLUSER);

		// Returns only the rights assigned to the user directly. Group rights are not part of this
		// result, unlike GetUserNavigationAsXML.
		List<XmlUserFunction> ret = new XmlUserFunctionHibernateDAO()
				.findByUser(user1, PreloadXmlService.XMLUSERFUNCTION);

		return ret;
	}

	/**
	 * liefert die Gruppe mit der uebergebenen id
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @param mandant
	 *            Mandantennummer
	 * @param groupId
	 *            die Gruppernummer
	 * @return die Daten der Gruppe
	 */
	public XmlGroup GetGroup(String username, String password, Integer mandant,
			Integer groupId) {

		WriteXmlServiceLog(username, 1, "GetGroup", 0, String.valueOf(groupId),
				"", 0, mandant);

		XmlGroup group = new XmlGroup();

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		// Reading a group needs a system user.
		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		// Any lookup failure, such as an unknown id, yields an empty XmlGroup instead of an
		// exception, so callers must check its fields to see whether a group was found.
		try {
			group = (XmlGroup) new XmlGroupHibernateDAO().findById(groupId,
					PreloadXmlService.XMLGROUP);
		} catch (Exception e) {
			group = new XmlGroup();
		}

		return group;
	}

	/**
	 * liefert alle Gruppen
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @return Liste mit allen Gruppen
	 */

	public List<XmlGroup> GetGroups(String username, String password,
			Integer mandant) {

		log.debug("In lese Gruppen...");

		WriteXmlServiceLog(username, 1, "GetGroups", 0, "", "", 0, mandant);

		log.debug("Nach WriteXmlServiceLog");

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);
		// Dereferences the mandant before ValidateUser runs, so an unknown mandant number fails
		// here rather than with the usual credential message.
		log.debug("gefundener Mandant = " + xmlmandant.getNAME());

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		log.debug("Nach ValidateUser");

		// Returns only groups of the caller's mandant.
		List<XmlGroup> ret = new XmlGroupHibernateDAO().findByMandatory(
				xmlmandant, PreloadXmlService.XMLGROUP);

		log.debug("Nach lesen der Gruppen.");

		log.debug("Anzahl : " + ret.size());
		// Debug trace that names each group, and so costs one pass over the list.
		for (Iterator iterator = ret.iterator(); iterator.hasNext();) {
			XmlGroup xmlGroup = (XmlGroup) iterator.next();
			log.debug("Gruppe: " + xmlGroup.getGRPNAME());
		}

		return ret;
	}

	/**
	 * Legt eine neue Gruppe an
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @param mandant
	 *            Mandantennummer
	 * @param group
	 *            XmlGruppe
	 * @return die Gruppe
	 */
	public XmlGroup CreateGroup(String username, String password,
			Integer mandant, XmlGroup group) {
		WriteXmlServiceLog(username, 1, "CreateGroup", 0, group.toString(), "",
				0, mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		// Creating groups needs a system user.
		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		// The group is saved as the client sent it, including whatever mandant and id it carries;
		// saveOrUpdate updates an existing row when the id is already set.
		group = new XmlGroupHibernateDAO().saveOrUpdate(group);

		return group;
	}

	/**
	 * Legt eine neue Gruppe an
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @param mandant
	 *            Mandantennummer
	 * @param groupxml
	 *            Die Gruppe als XML
	 * @return Die Gruppe
	 */
	public XmlGroup CreateGroupFromXml(String username, String password,
			Integer mandant, String groupxml) throws Exception {
		WriteXmlServiceLog(username, 1, "CreateGroupFromXml", 0, groupxml, "",
				0, mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		// The XML is parsed twice: once here for the group attributes and again in
		// SaveGroupFunctionsFromXml for the child rights.
		XmlGroup group = getGroupFromXml(groupxml);
		// The mandant always comes from the request, whatever the XML might imply.
		group.setXMLMANDANT(xmlmandant);

		// The group must be saved first so that the group rights created next can refer to a
		// persisted group.
		group = new XmlGroupHibernateDAO().saveOrUpdate(group);

		// Its return value is ignored. The group saved above is what the caller receives, without
		// reloading its rights.
		SaveGroupFunctionsFromXml(group, groupxml);

		return group;
	}

	/**
	 * Umwandlung des Benutzer-XMLs in ein Benutzerobject
	 * 
	 * @param userxml
	 *            Die XML Beschreibung des Benutzers
	 * @param xmlmandant
	 *            Der Mandant
	 * @return das Benutzerobject
	 * @throws Exception
	 *             wenn die Daten nicht gelesen werden konnten
	 */
	private XmlUser getUserFromXml(String userxml, XmlMandant xmlmandant)
			throws Exception {
		// Builds an unsaved XmlUser from the attributes of the root element. Except for id, every
		// attribute read below must be present.
		XmlUser user = new XmlUser();

		org.jdom.Element xml = null;
		org.jdom.Element gItem = null;
		try {

			// hier wird die XML Beschreibung zu einem jdom Object
			// umgewandelt
			log.debug("getUserFromXml");

			SAXBuilder builder = new SAXBuilder();
			// With DOCTYPE declarations disallowed, input that contains one fails to parse and
			// ends in the catch below.
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			java.io.StringReader reader = new java.io.StringReader(userxml);
			org.jdom.Document input = builder.build(reader);
			org.jdom.Element inputroot = input.getRootElement();
			xml = inputroot;

			// hier werden die Attribute des XML-Benutzers herausgelesen
			if (xml.getAttribute("id") == null)
				user.setID(null);
			else
				user.setID(xml.getAttribute("id").getIntValue());

			// A missing attribute makes getAttribute return null, and the getValue call then
			// throws. The catch turns this into the generic read error, so every required
			// attribute missing looks the same to the caller.
			user.setLOGIN(xml.getAttribute("login").getValue().trim());
			user.setSECPWD(xml.getAttribute("kennwort").getValue().trim());
			// The password is taken as plain text and marked as such. ValidateUser later hashes
			// exactly this value, trimmed, to check logins.
			user.setIsSECPWD(true);
			user.setVNAME(xml.getAttribute("vname").getValue().trim());
			user.setNNAME(xml.getAttribute("nname").getValue().trim());
			user.setANSCHRIFT(xml.getAttribute("anschrift").getValue().trim());
			user.setPLZ(xml.getAttribute("plz").getValue().trim());
			user.setORT(xml.getAttribute("ort").getValue().trim());
			user.setMAIL(xml.getAttribute("mail").getValue().trim());
			user.setWEB(xml.getAttribute("web").getValue().trim());
			user.setANREDE(xml.getAttribute("anrede").getValue().trim());
			// new Boolean(String) is true only for "true" in any letter case. Any other text, such
			// as "yes" or "1", gives false.
			user.setSYSUSER(new Boolean(xml.getAttribute("sysuser").getValue()
					.trim()));
			user.setFIRMA1(xml.getAttribute("firma1").getValue().trim());
			user.setFIRMA2(xml.getAttribute("firma2").getValue().trim());
			user.setTITEL(xml.getAttribute("titel").getValue().trim());
			user.setLKZ(xml.getAttribute("lkz").getValue().trim());
			user.setLAND(xml.getAttribute("land").getValue().trim());
			user.setBND(xml.getAttribute("bnd").getValue().trim());
			user.setPFACH(xml.getAttribute("pfach").getValue().trim());
			user.setPFACH_PLZ(xml.getAttribute("pfachplz").getValue().trim());
			user.setPFACH_ORT(xml.getAttribute("pfachort").getValue().trim());
			user.setTEL(xml.getAttribute("tel").getValue().trim());
			user.setTEL2(xml.getAttribute("tel2").getValue().trim());
			user.setMOBIL(xml.getAttribute("mobil").getValue().trim());
			user.setFAX(xml.getAttribute("fax").getValue().trim());
			user.setZEICHEN(xml.getAttribute("zeichen").getValue().trim());
			user.setBANR1(xml.getAttribute("banr1").getValue().trim());
			user.setBANR2(xml.getAttribute("banr2").getValue().trim());
			user.setCANPWDCHA(new Boolean(xml.getAttribute("canpwdch")
					.getValue().trim()));
			// A non-numeric pwdchange value throws NumberFormatException, which is reported as the
			// generic read error.
			user.setPWDCHANGE(new Integer(xml.getAttribute("pwdchange")
					.getValue().trim()));
			user.setKTONR(xml.getAttribute("ktonr").getValue().trim());
			user.setBLZ(xml.getAttribute("blz").getValue().trim());
			user.setINST(xml.getAttribute("inst").getValue().trim());

			// hier werden noch die Gruppen herausgelesen, d.h. zu welchen
			// Gruppen
			// gehoert der Benutzer
			// diese Daten werden als Liste in Object Form abgelegt
			if (xml.getChildren("group") != null
					&& xml.getChildren("group").size() > 0) {
				// Each child element named group must carry an integer gid. The matching group is
				// loaded by that id.
				List<XmlGroup> groups = new ArrayList<XmlGroup>();
				Iterator<org.jdom.Element> i = xml.getChildren("group")
						.iterator();
				while (i.hasNext()) {
					gItem = (org.jdom.Element) i.next();
					// The loaded group is added as returned, with no check that it belongs to the
					// given mandant.
					XmlGroup group = (XmlGroup) new XmlGroupHibernateDAO()
							.findById(
									gItem.getAttribute("gid").getIntValue(),
									PreloadXmlService.XMLGROUP);
					groups.add(group);
				}
				user.setGroups(groups);
			}

			// Wenn keine Gruppen uebergeben wurden, werden die
			// Standard-Gruppen des Mandanten eingetragen
			if (user.getGroups().size() == 0) {
				// With no group children, the mandant's standard groups are used, so a new user
				// always receives the default memberships unless groups are named.
				log
						.debug("Es wurden keine Gruppen übergeben -> Standardgruppen werden hinzugefügt.");
				user.setGroups(new XmlGroupHibernateDAO().findByStdGrp(
						xmlmandant, PreloadXmlService.XMLGROUP));
			}

			return user;
		} catch (Exception e) {
			// Any parse or conversion error is logged with its text and replaced by a plain
			// Exception with a fixed message, so the original cause does not reach the caller.
			log.error("Fehler in getUserFromXml -> Daten konnten nicht gelesen werden");
			log.error(e.toString());
			throw new Exception(
					"Fehler in getUserFromXml -> Daten konnten nicht gelesen werden");
		}
	}

	/**
	 * Erzeugt aus den Groupdaten ein Group-Objekt
	 * 
	 * @param groupxml
	 *            Die XML Beschreibung der Gruppe
	 * @return das Gruppenobject
	 * @throws Exception
	 *             wenn die Daten nicht gelesen werden konnten
	 */
	private XmlGroup getGroupFromXml(String groupxml) throws Exception {
		log.debug("vor getGroupFromXml lesen");
		// Builds an unsaved XmlGroup. The attributes id and vorlagen are optional; grpname and
		// stdgrp are required.
		XmlGroup group = new XmlGroup();

		org.jdom.Element xml = null;

		try {
			// hier wird die XML Beschreibung zu einem jdom Object
			// umgewandelt

			SAXBuilder builder = new SAXBuilder();
			// Input containing a DOCTYPE declaration is rejected by the parser and reported
			// through the catch below.
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			java.io.StringReader reader = new java.io.StringReader(groupxml);
			org.jdom.Document input = builder.build(reader);
			org.jdom.Element inputroot = input.getRootElement();
			xml = inputroot;

			// hier werden die Attribute der XML-Gruppe herausgelesen
			if (xml.getAttribute("id") == null) {
				log.debug("getGroupFromXml -> Id ist null");
				group.setID(null);
			} else {
				// getIntValue throws for a non-numeric id, and the catch reports that as the
				// generic read error.
				group.setID(xml.getAttribute("id").getIntValue());
				log.debug("getGroupFromXml -> Id = "
						+ xml.getAttribute("id").getIntValue());
			}

			// A missing grpname makes getValue throw, so a group without a name cannot be read.
			group.setGRPNAME(xml.getAttribute("grpname").getValue().trim());
			log.debug("getGroupFromXml -> grpname = "
					+ xml.getAttribute("grpname").getValue().trim());

			// As with users, only the text "true" in any letter case makes the group a standard
			// group, which getUserFromXml then uses as a default membership.
			group.setSTDGRP(new Boolean(xml.getAttribute("stdgrp").getValue()
					.trim()));
			log.debug("getGroupFromXml -> stdgrp = "
					+ new Boolean(xml.getAttribute("stdgrp").getValue().trim()));

			// Without the attribute, VORLAGEN keeps whatever value a new XmlGroup has.
			if (xml.getAttribute("vorlagen") != null) {
				group.setVORLAGEN(xml.getAttribute("vorlagen").getValue()
						.trim());
				log.debug("getGroupFromXml -> Id = "
						+ xml.getAttribute("vorlagen").getValue().trim());
			} else {
				log.debug("getGroupFromXml -> Vorlagen ist null");

			}
		} catch (Exception e) {
			log.error("Fehler in getGroupFromXml -> Daten konnten nicht gelesen werden");
			log.error(e.toString());
			log.error("groupxml = " + groupxml);
			throw new Exception(
					"Fehler in getGroupFromXml -> Daten konnten nicht gelesen werden");
		}
		log.debug("nach getGroupFromXml lesen");
		return group;
	}

	/**
	 * Ersetzt die Gruppenrechte der Gruppe durch die im XML angegebenen
	 * Funktionen (Attribute vid, fid und orderid)
	 */
	private XmlGroup SaveGroupFunctionsFromXml(XmlGroup group, String groupxml)
			throws Exception {
		// Replaces the group's rights with those listed as child elements of the root. The
		// children may have any element name; only their vid, fid and orderid attributes count.
		org.jdom.Element xml = null;
		org.jdom.Element gfItem = null;

		try {
			// hier wird die XML Beschreibung zu einem jdom Object
			// umgewandelt

			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			java.io.StringReader reader = new java.io.StringReader(groupxml);
			org.jdom.Document input = builder.build(reader);

			org.jdom.Element inputroot = input.getRootElement();
			xml = inputroot;

			// When the root has no children, the existing rights are left as they are. Any child
			// at all, even one without vid or fid, clears them first.
			if (xml.getChildren().size() > 0) {
				// Deletes all current rights of the group before the new ones are inserted, so the
				// result is a replacement, not a merge.
				new XmlGroupFunctionHibernateDAO().deleteXmlGroup(group);

				Iterator<org.jdom.Element> i = xml.getChildren().iterator();
				while (i.hasNext()) {
					gfItem = (org.jdom.Element) i.next();
					// Children that lack either vid or fid are skipped silently. The remaining
					// rights are still saved.
					if (gfItem.getAttribute("vid") != null
							&& gfItem.getAttribute("fid") != null) {
						XmlGroupFunction xmlgroupfunction = new XmlGroupFunction();
						xmlgroupfunction.setXMLGROUP(group);

						xmlgroupfunction
								.setXMLVERFAHREN((XmlVerfahren) new XmlVerfahrenHibernateDAO()
										.findById(
												gfItem.getAttribute("vid")
														.getIntValue(),
												PreloadXmlService.XMLVERFAHREN));
						xmlgroupfunction
								.setXMLFUNCTION((XmlFunction) new XmlFunctionHibernateDAO()
										.findById(
												gfItem.getAttribute("fid")
														.getIntValue(),
												PreloadXmlService.XMLFUNCTION));
						// For children that carry vid and fid, orderid is required. Without it the
						// call throws and the whole method fails with the read error.
						xmlgroupfunction.setORDERID(gfItem.getAttribute(
								"orderid").getIntValue());
						new XmlGroupFunctionHibernateDAO()
								.saveOrUpdate(xmlgroupfunction);
					}
				}
			}
			// Returns the same group object it was given. The new rights are saved separately and
			// are not attached to it.
			return group;
		} catch (Exception e) {
			log.error("Fehler in getGroupFromXml -> Daten konnten nicht gelesen werden");
			log.error(e.toString());
			log.error("groupxml = " + groupxml);
			throw new Exception(
					"Fehler in getGroupFromXml -> Daten konnten nicht gelesen werden");
		}
	}

	/**
	 * Legt eine neue Gruppe an
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @param mandant
	 *            Mandantennummer
	 * @param grpname
	 *            Der Gruppenname
	 * @return Die Gruppe
	 */
	public XmlGroup CreateGroupByElements(String username, String password,
			Integer mandant, String grpname) {
		WriteXmlServiceLog(username, 1, "CreateGroupByElements", 0, grpname,
				"", 0, mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		// Builds a new group holding only a name and the caller's mandant. Every other field keeps
		// the default of a new XmlGroup.
		XmlGroup group = new XmlGroup();
		group.setGRPNAME(grpname);
		group.setXMLMANDANT(xmlmandant);

		group = new XmlGroupHibernateDAO().saveOrUpdate(group);

		return group;
	}

	/**
	 * Aendert eine bereits vorhandene Gruppe
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @param mandant
	 *            Mandantennummer
	 * @param group
	 *            Die Gruppe
	 * @return die Gruppe
	 */
	public XmlGroup ChangeGroup(String username, String password,
			Integer mandant, XmlGroup group) {
		WriteXmlServiceLog(username, 1, "ChangeGroup", 0, group.toString(), "",
				0, mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		// GroupExists never returns false: an unknown id throws XmlServiceGroupException. The save
		// is therefore reached only for existing ids, and the caller gets an exception otherwise.
		if (GroupExists(group.getID())) {
			new XmlGroupHibernateDAO().saveOrUpdate(group);
		}

		return group;
	}

	/**
	 * Aendert einen bereits vorhandene Gruppe
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @param mandant
	 *            Mandantennummer
	 * @param id
	 *            Gruppennummer
	 * @param grpname
	 *            Gruppenname
	 * @return Die Gruppe
	 */
	public XmlGroup ChangeGroupByElements(String username, String password,
			Integer mandant, Integer id, String grpname) {
		WriteXmlServiceLog(username, 1, "ChangeGroupByElements", 0,
				String.valueOf(id) + "/" + grpname, "", 0, mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		// Stays an empty group only on paths that end without returning normally, because
		// GroupExists throws for an unknown id.
		XmlGroup group = new XmlGroup();

		if (GroupExists(id)) {
			group = (XmlGroup) new XmlGroupHibernateDAO().findById(id,
					PreloadXmlService.XMLGROUP);
			// Only the name changes. The other fields of the stored group are kept, unlike
			// ChangeGroup, which saves the whole object sent by the client.
			group.setGRPNAME(grpname);

			group = new XmlGroupHibernateDAO().saveOrUpdate(group);
		}

		return group;
	}

	/**
	 * Loescht eine Gruppe
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @param mandant
	 *            Mandantennummer
	 * @param id
	 *            die Gruppennummer
	 * @return true, wenn die Gruppe gelöscht wurde
	 */
	public Boolean DropGroup(String username, String password, Integer mandant,
			Integer id) {
		WriteXmlServiceLog(username, 1, "DropGroup", 0, String.valueOf(id), "",
				0, mandant);

		// Starts as true and turns false on any exception along the delete chain.
		Boolean mRet = true;

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		try {
			XmlGroup group = (XmlGroup) new XmlGroupHibernateDAO().findById(id,
					PreloadXmlService.XMLGROUP);
			// Memberships are removed first, then the group rights, then the group itself, so that
			// no link row still refers to the group when it is deleted.
			new XmlUserHibernateDAO()
					.deleteXmlGroupFromXMLUSER_XMLGROUP(group);

			new XmlGroupFunctionHibernateDAO().deleteXmlGroup(group);

			new XmlGroupHibernateDAO().delete(group);
		} catch (Exception e) {
			// Any failure, including an unknown id, is reported only as false. The exception
			// itself is not logged.
			mRet = false;
		}

		return mRet;
	}

	/**
	 * Legt einen neuen Benutzer an
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @param mandant
	 *            Mandantennummer
	 * @param user
	 *            der Benutzer
	 * @return der Benutzer
	 */
	public XmlUser CreateUser(String username, String password,
			Integer mandant, XmlUser user) {
		WriteXmlServiceLog(username, 1, "CreateUser", 0, user.toString(), "",
				0, mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		// The user object is saved exactly as sent, and no duplicate-login check is made here,
		// unlike CreateUserFromXml.
		new XmlUserHibernateDAO().saveOrUpdate(user);

		// Reloads by login so that the caller receives the stored state, including the id the
		// database assigned.
		user = new XmlUserHibernateDAO().findByLogin(user.getLOGIN(),
				xmlmandant, PreloadXmlService.XMLUSER);

		return user;
	}

	/**
	 * Legt einen neuen Benutzer an
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @param mandant
	 *            Mandantennummer
	 * @param userxml
	 *            Der Benutzer als xml
	 * @return der Benutzer
	 */
	public XmlUser CreateUserFromXml(String username, String password,
			Integer mandant, String userxml) throws Exception {

		WriteXmlServiceLog(username, 1, "CreateUserFromXml", 0, userxml, "", 0,
				mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		// Parsing also chooses the groups: those named in the XML, or the mandant's standard
		// groups when none are named.
		XmlUser user = getUserFromXml(userxml, xmlmandant);
		user.setXMLMANDANT(xmlmandant);

		XmlUser tmp = null;
		// The duplicate-login check runs only for new users. With an id set, saveOrUpdate treats
		// the request as an update of that user.
		if (user.getID() == null) {
			tmp = new XmlUserHibernateDAO().findByLogin(user.getLOGIN(),
					xmlmandant, PreloadXmlService.XMLUSER);

			// An existing login in the same mandant aborts the call. The client receives a generic
			// message, while the log names the login.
			if (tmp != null) {
				String msg = "CreateUserFromXml ist fehlgeschlagen: "
						+ tmp.getLOGIN() + " existiert schon!";
				log.error(msg);
				throw new Exception("Der Benutzer existiert schon!");

			}
		}
		try {
			// Reloads after saving so that the returned user carries the id and values stored by
			// the database. Save errors are logged at info level and rethrown unchanged.
			new XmlUserHibernateDAO().saveOrUpdate(user);

			user = new XmlUserHibernateDAO().findByLogin(user.getLOGIN(),
					xmlmandant, PreloadXmlService.XMLUSER);
		} catch (Exception e) {
			log.info(e.toString());
			throw e;
		}

		return user;
	}

	/**
	 * Aendert das Passwort des eingeloggten Benutzers
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @param mandant
	 *            Mandantennummer
	 * @param new_password
	 *            das neue Passwort
	 */
	public void ChangePassword(String username, String password,
			Integer mandant, String new_password) {
		WriteXmlServiceLog(username, 1, "ChangePassword", 0, "", "", 0, mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, false);

		// The checks run in order: same as old, empty, too short, missing special character.
		// Comparison ignores case, so changing "Secret/1" to "SECRET/1" is rejected as the same
		// password.
		if (new_password.trim().compareToIgnoreCase(xmluser.getSECPWD().trim()) == 0) {
			throw new XmlServiceUserException(
					"Das Kennwort darf nicht identisch zu dem alten Kennwort sein!");
		}
		// An all-blank password fails here as empty, because the comparison uses the trimmed text.
		if (new_password.trim().compareToIgnoreCase("") == 0) {
			throw new XmlServiceUserException(
					"Das Kennwort darf nicht leer sein!");
		}
		// The length is counted after trimming. With a minimum of 8, "  abc/def  " counts 7
		// characters and is rejected.
		if (new_password.trim().length() < pr.getMinPasswordSize()) {
			throw new XmlServiceUserException(
					"Das Kennwort darf nicht kuerzer als "
							+ pr.getMinPasswordSize() + " Zeichen sein!");
		}
		// When enabled, the password must contain at least one of '/', '*' or '_'. "pass_word"
		// passes, "password1" does not. The check runs on the untrimmed text.
		if (pr.isCheckPasswordSpezialChar()) {
			if (new_password.indexOf("/") == -1
					&& new_password.indexOf("*") == -1
					&& new_password.indexOf("_") == -1) {
				throw new XmlServiceUserException(
						"Das Kennwort entspricht nicht den Sicherheitsrichtlinien. Es muss min. ein Sonderzeichen enthalten !");
			}
		}
		// Stores the new password untrimmed and marks it as plain text. ValidateUser trims it
		// before hashing, so surrounding blanks do not affect later logins.
		xmluser.setSECPWD(new_password);
		xmluser.setIsSECPWD(true);
		new XmlUserHibernateDAO().saveOrUpdate(xmluser);
	}

	/**
	 * Loescht einen Benutzer
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @param mandant
	 *            Mandantennummer
	 * @param userId
	 *            Die Nummer des Benutzers
	 * @return true, wenn der Benutzer gelöscht wurde
	 */
	public Boolean DropUser(String username, String password, Integer mandant,
			Integer userId) {

		WriteXmlServiceLog(username, 1, "DropUser", 0, userId.toString(), "", 0,
				mandant);

		Boolean mRet = true;

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		try {
			// Loads the target user by id. An unknown id ends in the catch and returns false.
			XmlUser user1 = (XmlUser) new XmlUserHibernateDAO().findById(
					userId, PreloadXmlService.XMLGROUP);
			// A system user may delete only users of their own mandant. Otherwise false is
			// returned without any change.
			if (!xmlmandant.equals(user1.getXMLMANDANT())) {
				return false;
			}
			// Group memberships and rights are removed before the user row, so that no dependent
			// row still points at the user.
			new XmlUserHibernateDAO().deleteXmlUserFromXMLUSER_XMLGROUP(user1);
			new XmlUserHibernateDAO().deleteXmlUserRights(user1);
			new XmlUserHibernateDAO().delete(user1);
		} catch (Exception e) {
			// Every failure is reported only as false, and the cause is not logged.
			mRet = false;
		}

		return mRet;
	}

	/**
	 * liest den Benutzerdaten
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @param mandant
	 *            Mandantennummer
	 * @param userId
	 *            Nummer des Bentuzers
	 * @return Der Benutzer
	 */
	public XmlUser GetUser(String username, String password, Integer mandant,
			Integer userId) {
		log.debug("Start GetUser");
		WriteXmlServiceLog(username, 1, "GetUser", 0, String.valueOf(userId),
				"", 0, mandant);

		log.debug("Nach LOG - Schreiben");

		// This empty user is what the caller receives when loading fails, so a missing id yields
		// an object with no data rather than an exception.
		XmlUser user = new XmlUser();

		log.debug("Nach USER - setzen");

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		log.debug("Nach Mandnaten  - lesen");

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		log.debug("Nach Benutzer validieren");

		try {
			// Loaded with the XMLUSER_ALL preload, the same one used for login checks.
			user = (XmlUser) new XmlUserHibernateDAO().findById(userId,
					PreloadXmlService.XMLUSER_ALL);

			// Copies the stored password into KENNWORT on the returned object, so the caller
			// receives it in that field.
			user.setKENNWORT(user.getSECPWD());
			log.debug("Nach Benutzer lesen");
		} catch (Exception e1) {
			log.error("In Fehler" + e1.getMessage());
			log.error("In Fehler" + e1.toString());
			// Any lookup failure is logged and replaced by an empty XmlUser.
			user = new XmlUser();
		}
		log.debug("Ende GetUser");
		return user;
	}

	/**
	 * Looks up another user of the same mandant by login, for system users only. It returns null
	 * when no such login exists and, like GetUser, copies the stored password into KENNWORT.
	 */
	public XmlUser GetUserByLogin(String username, String password,
			Integer mandant, String userlogin) {
		// Logged under the request name GetUser, with the looked-up login as the parameter.
		WriteXmlServiceLog(username, 1, "GetUser", 0, userlogin, "", 0, mandant);

		XmlUser user = new XmlUser();

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		user = new XmlUserHibernateDAO().findByLogin(userlogin, xmlmandant,
				PreloadXmlService.XMLUSER_ALL);

		// The null check is needed because findByLogin returns null for an unknown login, and that
		// null is passed back to the caller.
		if (user != null) {
			user.setKENNWORT(user.getSECPWD());
		}

		return user;
	}

	/**
	 * Answers whether a login exists in a mandant without any credentials. The log entry therefore
	 * has an empty user name.
	 */
	public boolean IsUserExists(Integer mandant, String userlogin) {
		WriteXmlServiceLog("", 1, "IsUserExists", 0, userlogin, "", 0, mandant);

		XmlUser user = new XmlUser();

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		user = new XmlUserHibernateDAO().findByLogin(userlogin, xmlmandant,
				PreloadXmlService.XMLUSER_ALL);

		// Relies on findByLogin returning null for an unknown login. Any non-null user counts as
		// existing.
		if (user != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Legt einen neuen Benutzer an
	 * 
	 * @param mandant
	 *            Mandantennummer
	 * @param userxml
	 *            Der Benutzer als xml
	 * @return der Benutzer oder null, wenn er nicht gespeichert werden konnte
	 * @throws Exception
	 *             wenn das XML nicht gelesen werden konnte
	 */
	public XmlUser CreateUserForExternFromXml(Integer mandant, String userxml)
			throws Exception {
		WriteXmlServiceLog("", 1, "CreateUserForExternFromXml", 0, userxml, "",
				0, mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		// Uses the same parser as CreateUserFromXml, so parse errors still reach the caller as an
		// Exception.
		XmlUser user = getUserFromXml(userxml, xmlmandant);
		user.setXMLMANDANT(xmlmandant);
		// Several values from the XML are overridden: the id is cleared so that the call can only
		// insert, and the system flag is forced off.
		user.setID(null);
		user.setSYSUSER(Boolean.FALSE);
		// Replaces any groups named in the XML with the mandant's standard groups, so this call
		// cannot grant other memberships.
		user.setGroups(new XmlGroupHibernateDAO().findByStdGrp(
				xmlmandant, PreloadXmlService.XMLGROUP));

		// A duplicate login returns null instead of throwing, unlike CreateUserFromXml.
		if (new XmlUserHibernateDAO().findByLogin(user.getLOGIN(),
				xmlmandant, PreloadXmlService.XMLUSER) != null) {
			log.error("CreateUserForExternFromXml ist fehlgeschlagen: "
					+ user.getLOGIN() + " existiert schon!");
			return null;
		}

		try {
			new XmlUserHibernateDAO().saveOrUpdate(user);

			user = new XmlUserHibernateDAO().findByLogin(user.getLOGIN(),
					xmlmandant, PreloadXmlService.XMLUSER);
		} catch (Exception e) {
			log.info(e.toString());
			// Save errors are logged at info level and turned into a null result, so the caller
			// cannot tell a save failure from a duplicate login.
			user = null;
		}

		return user;
	}

	/**
	 * liefert den eingeloggten Benutzer
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @param mandant
	 *            Mandantennummer
	 * @return der Benutzer
	 */
	public XmlUser GetOwnUser(String username, String password,
			Integer mandant) {
		WriteXmlServiceLog(username, 1, "GetOwnUserInfo", 0, "", "", 0, mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		// A valid login is enough, because the result is the caller's own account.
		XmlUser xmluser = ValidateUser(username, password, xmlmandant, false);

		XmlUser user1 = new XmlUser();

		// Reloads the caller with XMLUSER_ALL. Unlike GetUser, the stored password is not copied
		// into KENNWORT.
		user1 = new XmlUserHibernateDAO().findByLogin(username, xmlmandant,
				PreloadXmlService.XMLUSER_ALL);

		return user1;
	}

	/**
	 * liefert alle Benutzer
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @param mandant
	 *            Mandantennummer
	 * @return Liste mit allen Benutzern
	 */

	public List<XmlUser> GetAllUsersByMandatory(String username,
			String password, Integer mandant) {
		WriteXmlServiceLog(username, 1, "GetAllUsersByMandatory", 0, "", "", 0,
				mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		// Returns every user of the caller's mandant.
		List<XmlUser> ret = new XmlUserHibernateDAO().findByMandatory(
				xmlmandant, PreloadXmlService.XMLUSER_ALL);

		return ret;
	}

	/**
	 * liefert Benutzer nach Anfangszeichen oder Suchbegriff
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @param letter
	 *            Bei mehr als einem Zeichen wird danach gesucht, sonst
	 *            werden Benutzer geliefert, deren Name mit dem Zeichen
	 *            beginnt.
	 * @return Liste mit den gefundenen Benutzern
	 */

	public List<XmlUser> GetAllUsersByFirstLetter(String username,
			String password, String letter, Integer mandant) {
		WriteXmlServiceLog(username, 1, "GetAllUsersByFirstLetter", 0, "", "",
				0, mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		// The length decides the query. "m" runs the first-letter lookup, "mei" runs the free
		// search, and an empty string, having length 0, also takes the first-letter branch.
		if (letter.length() > 1) {
			// Suchbegriff -> Suche
			return new XmlUserHibernateDAO().findBySearch(letter, xmlmandant,
						PreloadXmlService.XMLUSER_ALL);
		} else {
			// nur ein Zeichen -> erstes Zeichen beachten
			return new XmlUserHibernateDAO().findByFirstLetter(letter, xmlmandant,
					PreloadXmlService.XMLUSER_ALL);
		}
	}

	/**
	 * liefert alle Benutzer, die zu der uebergebenen Gruppe gehoeren
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @param groupid
	 *            Die Gruppennummer
	 * @return Liste mit Benutzern
	 */
	public List<XmlUser> GetAllUsersByGroupId(String username,
			String password, Integer groupid, Integer mandant) {
		WriteXmlServiceLog(username, 1, "GetAllUsersByGroupId", 0, "", "", 0,
				mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		// The group id and the caller's mandant are both passed on, so the DAO can restrict the
		// result to this mandant.
		List<XmlUser> ret = new XmlUserHibernateDAO().findByGroupId(groupid,
				xmlmandant, PreloadXmlService.XMLUSER_ALL);

		return ret;
	}

	/**
	 * liefert alle Verfahren fuer einen Mandanten
	 * 
	 * @return Liste mit allen Verfahren
	 */
	public List<XmlVerfahren> GetAllVerfahren(String username, String password,
			Integer mandant) {
		WriteXmlServiceLog(username, 1, "GetAllVerfahren", 0, "", "", 0, mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		// Returns all Verfahren of the caller's mandant.
		List<XmlVerfahren> ret = new XmlVerfahrenHibernateDAO().findByMandatory(
				xmlmandant, PreloadXmlService.XMLVERFAHREN);

		return ret;
	}

	/**
	 * liest ein Verfahren
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort
	 * @param mandant
	 *            Mandantennummer
	 * @param verfahrenId
	 *            Nummer des Verfahrens
	 * @return Das Verfahren
	 */
	public XmlVerfahren GetVerfahren(String username, String password,
			Integer mandant, Integer verfahrenId) {

		WriteXmlServiceLog(username, 1, "GetVerfahren", 0, String
				.valueOf(verfahrenId), "", 0, mandant);

		XmlVerfahren verfahren = new XmlVerfahren();

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		// The Verfahren is fetched by id only, with no check against the caller's mandant.
		verfahren = (XmlVerfahren) new XmlVerfahrenHibernateDAO().findById(
				verfahrenId, PreloadXmlService.XMLVERFAHREN);

		return verfahren;
	}

	/**
	 * liefert die oeffentlichen Funktionen zu einem Verfahren
	 * 
	 * @return Liste mit Funktionen
	 */
	public List<XmlFunction> GetAllFunctionsByVerfahren(String username,
			String password, Integer mandant, Integer verfahrenId) {
		WriteXmlServiceLog(username, 1, "GetAllFunctionsByVerfahren", 0, "",
				"", 0, mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		// The Verfahren is loaded first and handed on, so that only its functions that the DAO
		// treats as public are returned.
		List<XmlFunction> ret = new XmlFunctionHibernateDAO()
				.findOnlyPublicByVerfahren(
						(XmlVerfahren) new XmlVerfahrenHibernateDAO()
								.findById(verfahrenId,
										PreloadXmlService.XMLVERFAHREN),
						PreloadXmlService.XMLFUNCTION);

		return ret;
	}

	/**
	 * liefert alle Funktionen zu einer Gruppe
	 * 
	 * @return Liste mit Gruppenrechten, leer wenn die Gruppe nicht gelesen werden konnte
	 */
	public List<XmlGroupFunction> GetAllFunctionsByGroup(String username,
			String password, Integer mandant, Integer groupId) {
		WriteXmlServiceLog(username, 1, "GetAllFunctionsByGroup", 0, "", "", 0,
				mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		List<XmlGroupFunction> ret;
		// Any failure, such as an unknown group id, yields an empty list instead of an exception.
		try {
			ret = new XmlGroupFunctionHibernateDAO()
					.findByGroup(
							(XmlGroup) new XmlGroupHibernateDAO().findById(
									groupId, PreloadXmlService.XMLGROUP),
							PreloadXmlService.XMLGROUPFUNCTION);
		} catch (Exception e) {
			ret = new ArrayList();
		}

		return ret;
	}

	/**
	 * Reads one group right by id for a system user. Whatever findById returns is passed back.
	 */
	public XmlGroupFunction GetGroupFunction(String username, String password,
			Integer mandant, Integer groupfunctionId) {

		WriteXmlServiceLog(username, 1, "GetGroupFunction", 0, String
				.valueOf(groupfunctionId), "", 0, mandant);

		XmlGroupFunction groupfunction = new XmlGroupFunction();

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		groupfunction = (XmlGroupFunction) new XmlGroupFunctionHibernateDAO()
				.findById(groupfunctionId, PreloadXmlService.XMLGROUPFUNCTION);

		return groupfunction;
	}

	/**
	 * Reads one function by id for a system user. Whatever findById returns is passed back.
	 */
	public XmlFunction GetFunction(String username, String password,
			Integer mandant, Integer functionId) {

		WriteXmlServiceLog(username, 1, "GetFunction", 0, String
				.valueOf(functionId), "", 0, mandant);

		XmlFunction function = new XmlFunction();

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, true);

		function = (XmlFunction) new XmlFunctionHibernateDAO().findById(
				functionId, PreloadXmlService.XMLFUNCTION);

		return function;
	}

	/**
	 * Tells whether the caller may run a function of a Verfahren. Hidden functions are always
	 * allowed; visible ones are allowed only through a group right.
	 */
	public Boolean CheckUserFunction(String username, String password,
			Integer mandant, Integer verfahrenid, Integer functionid)
			throws Exception {
		Boolean ret = false;

		WriteXmlServiceLog(username, 1, "CheckUserFunction", functionid, "", "", verfahrenid,
				mandant);

		XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(
				mandant, PreloadXmlService.XMLMANDANT);

		XmlUser xmluser = ValidateUser(username, password, xmlmandant, false);

		XmlVerfahren verfahren = (XmlVerfahren) new XmlVerfahrenHibernateDAO()
				.findById(verfahrenid, PreloadXmlService.XMLVERFAHREN);
		// The function is found by its number within the Verfahren, not by its database id. The
		// database id is used for the comparison below.
		XmlFunction function = (XmlFunction) new XmlFunctionHibernateDAO()
				.findByFunctionId(verfahren, functionid,
						PreloadXmlService.XMLUSERFUNCTION);

		XmlUser user1 = new XmlUserHibernateDAO().findByLogin(username, xmlmandant,
				PreloadXmlService.XMLUSER);

		// When FUNCTIONVISIBLE is false the call returns true before any rights are read, so
		// hidden functions need no group right.
		if (!function.getFUNCTIONVISIBLE()) {
			return true;
		}
		// Loads the rights group by group and stops at the first match. User-specific rights are
		// not consulted here.
		Iterator<XmlGroup> i = user1.getGroups().iterator();
		while (i.hasNext() && !ret) {
			XmlGroup group = i.next();
			List<XmlGroupFunction> functions = new XmlGroupFunctionHibernateDAO()
					.findByGroup(group, PreloadXmlService.XMLGROUPFUNCTION);

			Iterator<XmlGroupFunction> j = functions.iterator();
			while (j.hasNext() && !ret) {
				XmlGroupFunction tmp = j.next();
				XmlFunction strfunction = tmp.getXMLFUNCTION();
				// Matches on database ids, so the same function reached through any of the user's
				// groups grants access.
				if (strfunction.getID().equals(function.getID())) {
					ret = true;
				}
			}
		}

		return ret;
	}

	/**
	 * Runs a function through the connector class that the Verfahren names. Every exception is
	 * logged with the request data and rethrown as a RuntimeException.
	 */
	public String DoWorkAsXml(String username, String password, Integer mandant, Integer verfahrenid, Integer functionid, String parameter)
		throws Exception
	{
		String ret = "";
		try {	
			WriteXmlServiceLog(username, 1, "DoWorkAsXml",
					functionid, parameter, "", verfahrenid, mandant);
	
			XmlMandant xmlmandant = new XmlMandantHibernateDAO().findByNumber(mandant,
					PreloadXmlService.XMLMANDANT);
	
			XmlUser xmluser = ValidateUser(username, password, xmlmandant, false);
	
			// hier werden die Daten zusammengesucht
			// die der Connector zum Arbeiten benoetigt
			RequestContext requestcontext = new RequestContext();
	
			XmlVerfahren verfahren = (XmlVerfahren) new XmlVerfahrenHibernateDAO()
					.findById(verfahrenid, PreloadXmlService.XMLVERFAHREN);
	
			// The function is found by its number within the Verfahren and then placed in the
			// context passed to the connector.
			XmlFunction function = (XmlFunction) new XmlFunctionHibernateDAO()
					.findByFunctionId(verfahren, functionid,
							PreloadXmlService.XMLUSERFUNCTION);
			XmlUser user1 = new XmlUserHibernateDAO().findByLogin(username, xmlmandant,
					PreloadXmlService.XMLUSER);
	
			// The context carries everything the connector reads: the Verfahren, the function, the
			// caller, the raw parameter and the caller's XmlUserAmt for this Verfahren.
			requestcontext.setXmlverfahren(verfahren);
			requestcontext.setXmlfunction(function);
			requestcontext.setXmluser(user1);
			requestcontext.setParameter(parameter);
			requestcontext.setXmlUserAmt(new XmlUserAmtHibernateDAO()
					.findByUserVerfahren(user1, verfahren,
							PreloadXmlService.XMLUSERAMT));
	
			// Connector des Verfahrens per Reflection erzeugen und aufrufen
		 Class<?> cl = Class.forName(verfahren.getCLASS());
		 // The class named by the Verfahren must have a public constructor that takes a
		 // RequestContext. An exception thrown inside that constructor arrives wrapped in
		 // InvocationTargetException.
		 Object connector = cl.getConstructor(RequestContext.class).newInstance(requestcontext);
	
		 
			// The connector must also offer a public no-argument method named DoWorkAsXml that
			// returns a String, which becomes the result of this call.
			Method m = cl.getMethod("DoWorkAsXml");
	
			ret = (String) m.invoke(connector);
			
		} catch (InvocationTargetException e) {
			log.error("Es ist ein Fehler aufgetreten!");
			log.error("Username: " + username);
			log.error("Mandant: " + Integer.valueOf(mandant).toString());
			log.error("Verfahren: " + Integer.valueOf(verfahrenid).toString());
			log.error("Funktion: " + Integer.valueOf(functionid).toString());
			log.error("Parameter: " + parameter);
			log.error("DoWorkAsXml (1) : " + e.getMessage());
			// Unwraps two levels of causes. If a connector throws a RuntimeException that wraps a
			// database error, the database error becomes the cause and message of the new
			// exception; without a second level, the connector's own exception is used.
			Throwable t = e.getCause().getCause();
			if (t == null) {
				t = e.getCause(); 
			}
			throw new RuntimeException(t.getMessage(), t);
		} catch (Exception e) {
			log.error("Es ist ein Fehler aufgetreten!");
			log.error("Username: " + username);
			log.error("Mandant: " + Integer.valueOf(mandant).toString());
			log.error("Verfahren: " + Integer.valueOf(verfahrenid).toString());
			log.error("Funktion: " + Integer.valueOf(functionid).toString());
			log.error("Parameter: " + parameter);
			log.error("DoWorkAsXml (2) : " + e.getMessage());
			// Every other Exception, including one raised by ValidateUser or by a failed class
			// lookup, is unwrapped the same way. When there is no cause, the exception itself is
			// kept.
			Throwable t = e.getCause() != null ? e.getCause().getCause() : null;
			if (t == null) {
				t = e.getCause(); 
			}
			if (t == null) {
				t = e;
			}
			throw new RuntimeException(t.getMessage(), t);
		} 	
		if (functionid == 1008) {
			log.debug("");	
		}
		// Returns the connector's string as is, or an empty string if the connector returned an
		// empty result.
		return ret;
	}

	/**
	 * Prueft, ob eine Gruppe existiert
	 * 
	 * @param id
	 *            Die Gruppennummer
	 * @return true, wenn die Gruppe existiert
	 * @throws XmlServiceGroupException
	 *             wenn die Gruppe nicht existiert
	 */
	private Boolean GroupExists(Integer id) throws XmlServiceGroupException {
		// Returns true or throws: a failed lookup raises XmlServiceGroupException, so callers
		// never see false.
		Boolean mRet = false;

		try {
			// Any exception from findById is read as a missing group, and so is a null result,
			// since dereferencing it throws.
			XmlGroup group = (XmlGroup) new XmlGroupHibernateDAO().findById(id,
					PreloadXmlService.XMLGROUP);
			log.error("GroupExists : gefundene Gruppe=" + group.getGRPNAME());
			group = null;
			mRet = true;
		} catch (Exception e) {
			// The original exception is discarded. Only the fixed message reaches the caller.
			log.error("GroupExists : Gruppe existiert nicht");
			throw new XmlServiceGroupException("Gruppe existiert nicht");
		}

		return mRet;
	}

	/**
	 * Prueft, ob die Logindaten gueltig sind
	 * 
	 * @param username
	 *            Der Benutzername
	 * @param password
	 *            Das Passwort als MD5-Hash (hex)
	 * @param xmlmandant
	 *            Der Mandant
	 * @param checksysuser
	 *            true, wenn der Benutzer Systembenutzer sein muss
	 * @return Das Benutzerobject
	 * @throws XmlServiceUserException
	 *             wenn die Angaben ungueltig sind oder die Rechte fehlen
	 */
	private XmlUser ValidateUser(String username, String password,
			XmlMandant xmlmandant, Boolean checksysuser)
			throws XmlServiceUserException {
		log.debug("ValidateUser : " + username);
		// The mandant is checked first. An unknown number gets the same message as a wrong
		// password, so the caller cannot tell which of the two was wrong.
		if (xmlmandant == null) {
			log.debug("ValidateUser : Mandant nicht gefunden");
			throw new XmlServiceUserException(
					"widerspruechliche Benutzerangaben");
		}
		log.debug("ValidateUser Mandant : " + xmlmandant.getNAME());
		XmlUser xmluser = null;

		// A null or empty login or password is rejected before any database access.
		if (username == null || password == null) {
			log.debug("ValidateUser : keine Benutzerangaben");
			throw new XmlServiceUserException("ungenuegende Benutzerangaben");
		} else if (username.compareToIgnoreCase("") == 0
				|| password.compareToIgnoreCase("") == 0) {
			log.debug("ValidateUser : ungenuegende Benutzerangaben");
			throw new XmlServiceUserException("ungenuegende Benutzerangaben");
		} else {
			log.debug("ValidateUser : Benutzernagaben und Passwort lesen");
			// The login is looked up only within the given mandant, so the same login in another
			// mandant does not match.
			xmluser = new XmlUserHibernateDAO().findByLogin(username,
					xmlmandant, PreloadXmlService.XMLUSER_ALL);
			if (xmluser == null) {
				log.error("ValidateUser : Benutzer nicht gefunden");
				throw new XmlServiceUserException(
						"widerspruechliche Benutzerangaben");
			} else {
				log.debug("ValidateUser : Benutzer gefunden");
				log.debug("ValidateUser Login: " + xmluser.getLOGIN());
				// Kennwort pruefen ...

				String userpass = "";
				try {
					log
							.debug("ValidateUser : Vor dem Lesen des verschlüsselten Passworts");
					// Hashes the stored, trimmed password with MD5, using its bytes in the
					// platform default charset, and compares that digest with the password the
					// client sent.
					MessageDigest md5 = MessageDigest.getInstance("MD5");
					md5.reset();
					md5.update(xmluser.getSECPWD().trim().getBytes());
					byte[] result = md5.digest();
					StringBuffer hexString = new StringBuffer();
					for (int i = 0; i < result.length; i++) {
						// Each byte is masked to 0–255 and written as two lowercase hex digits. A
						// byte of 0x0A gives "a", padded to "0a", and -1 gives "ff", so the 16
						// digest bytes always make 32 characters.
						String hex = Integer.toHexString(0xFF & result[i]);
						if (hex.length() == 1)
							hexString.append('0');
						hexString.append(hex);
					}
					userpass = hexString.toString();
					log
							.debug("ValidateUser : Nach dem Lesen des verschlüsselten Passworts");
				} catch (Exception e) {
					log
							.error("ValidateUser : MD5 Hash konnte nicht gebildet werden");
					log.error(e.toString());
					throw new XmlServiceUserException(
							"ungenuegende Benutzerangaben");
				}

				// The comparison is case-sensitive, so the client must send the hash in lowercase
				// hex; the same hash in uppercase is rejected.
				if (userpass.compareTo(password) != 0) {
					log.debug("ValidateUser : Kennwort stimmt nicht");
					throw new XmlServiceUserException(
							"widerspruechliche Benutzerangaben");
				}
				// Only calls that manage other data pass true. A valid user without the system
				// flag then gets "zu wenig Rechte".
				if (checksysuser) {
					if (!xmluser.getSYSUSER().booleanValue()) {
						log
								.debug("ValidateUser : Benutzer ist nicht Systembenutzer");
						throw new XmlServiceUserException("zu wenig Rechte");
					}
				}
			}
		}

		return xmluser;
	}

	/**
	 * Loggt die Daten in die Logtabelle des XMLServices.
	 * 
	 * @param username
	 *            Der Username, der die Aktion ausfuehrt
	 * @param logtyp
	 *            Der Logtyp
	 * @param functionname
	 *            Die Funktion, die ausgefuehrt wird
	 * @param functionparameter
	 *            Die Parameter des Aufrufs (auf 255 Zeichen gekuerzt)
	 */
	private void WriteXmlServiceLog(String username, Integer logtyp,
			String functionname, Integer functionnumber, String functionparameter,
			String logerror, Integer verfahren, Integer mandant) {
		// Any failure while logging, such as a missing request context or a database error, is
		// swallowed, so logging never stops the request.
		try {
			XmlLog xmllog = new XmlLog();
			ServletHelper servletHelper = new ServletHelper();
			
			// The client address comes from the servlet request of the current call, read through
			// ServletHelper.
			xmllog.setLOGCLIENT(servletHelper.getServletRequest().getRemoteAddr());
			xmllog.setLOGTYP(logtyp);
			xmllog.setLOGDATE(new Date());
			xmllog.setLOGTIME(new Date());
			xmllog.setLOGUSERLOGIN(username);
			xmllog.setLOGREQUEST(functionname);
			xmllog.setLOGFUNCTION(functionnumber);
			// The parameter and error texts are cut to 255 characters, so long XML bodies are
			// logged only in part.
			xmllog.setLOGPARAMETER(StringUtil.CutString(functionparameter, 255));
			xmllog.setLOGERROR(StringUtil.CutString(logerror, 255));
			xmllog.setLOGVERFAHREN(verfahren);
			xmllog.setLOGMANDANT(mandant);

			// Each call writes its own log row. Both the date and the time fields take the same
			// current moment.
			new XmlLogHibernateDAO().saveOrUpdate(xmllog);
		} catch (Exception e) {
			// do nothing
		}
	}

}
