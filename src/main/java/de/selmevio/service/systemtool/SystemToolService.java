/*
 * Service subclass that sets the inherited identity fields to fixed values and answers one
 * remotely allowed method, GetVersionInfo, which wraps those fields in XML tags. The no-argument
 * constructor also loads a SystemToolPreferences from the systemtool config key. The Boolean
 * constructor sets the same fields but leaves that preferences field null. Registration goes
 * through the base class and passes this class's name.
 */
package de.selmevio.service.systemtool;

import de.selmevio.service.Service;

import org.apache.log4j.Logger;

public class SystemToolService extends Service {
	private static final Logger log = Logger
	.getLogger(SystemToolService.class);

	private SystemToolPreferences pr;

	public void RegisterService(String AdminServiceURL, String ServiceName) throws Exception {
		// Only this method name is passed to registration as allowed.
		String allowedMethods = "GetVersionInfo";
		super.RegisterService(AdminServiceURL, SystemToolService.class.getName(), ServiceName, allowedMethods,null,false);
	}

	public void UnRegisterService(String AdminServiceURL, String ServiceName) throws Exception {
		super.UnRegisterService(AdminServiceURL, ServiceName);
	}

	/**
	 * The reg argument is not read; only the identity fields are set.
	 */
	public SystemToolService(Boolean reg) throws Exception {

		COMPANYNAME = "Muster Software AG";
		APPNAME = "MusterSystemTool";
		VERSION = "1.0";
		MAJOR = "0";
		MINOR = "0";
		BUILD = "";
		INTERNALNAME = "SystemToolService";
		DESCRIPTION = "Muster SystemTool";

	}

	public SystemToolService() throws Exception {

		COMPANYNAME = "Muster Software AG";
		APPNAME = "MusterSystemTool";
		VERSION = "1.0";
		MAJOR = "0";
		MINOR = "0";
		BUILD = "";
		INTERNALNAME = "SystemToolService";
		DESCRIPTION = "Muster SystemTool";

		pr = new SystemToolPreferences("de.selmevio.service.systemtool.configfile");
	}

	public String GetVersionInfo() {
		log.debug("received GetVersionInfo request");
		String ret = "";
		ret = "<VERSIONINFO>";
		// Values go into the tags as they are, so VERSION "1.0" gives <VERSION>1.0</VERSION>, and
		// an empty BUILD gives <BUILD></BUILD>.
		ret += "<COMPNAME>" + COMPANYNAME + "</COMPNAME>";
		ret += "<APPNAME>" + APPNAME + "</APPNAME>";
		ret += "<VERSION>" + VERSION + "</VERSION>";
		ret += "<MAJOR>" + MAJOR + "</MAJOR>";
		ret += "<MINOR>" + MINOR + "</MINOR>";
		ret += "<BUILD>" + BUILD + "</BUILD>";
		ret += "<INTERNALNAME>" + INTERNALNAME + "</INTERNALNAME>";
		ret += "<DESCRIPTION>" + DESCRIPTION + "</DESCRIPTION>";
		ret += "</VERSIONINFO>";
		return ret;
	}
}
