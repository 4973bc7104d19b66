/*
 * Stand-in for the extension service of the CMIS server that LorenzHandler calls (DMSSupplier of
 * the DMS type lorenz): createStruct finds the case file (a top folder of the object service
 * stand-in's store) with the given properties, or creates it with the sub folders of the case
 * file template (property ORDNER_BEZEICH), and answers its id. The other operations are not
 * supported.
 */
package dmsstandin;

import de.calnotra.cmis.extension.ws.ExtensionServicePort;
import de.calnotra.cmis.extension.ws.RemoteClientCall;
import de.calnotra.cmis.extension.ws.RemoteClientCallResponse;
import de.calnotra.cmis.extension.ws.data.CreateStruct;
import de.calnotra.cmis.extension.ws.data.CreateStructResponse;
import de.calnotra.cmis.extension.ws.data.GetChildCountNotRead;
import de.calnotra.cmis.extension.ws.data.GetChildCountNotReadResponse;
import de.calnotra.cmis.extension.ws.data.GetInternalObjectCountForTimestamp;
import de.calnotra.cmis.extension.ws.data.GetInternalObjectCountForTimestampResponse;
import de.calnotra.cmis.extension.ws.data.GetToChartaTemplateDefinitions;
import de.calnotra.cmis.extension.ws.data.GetToChartaTemplateDefinitionsResponse;
import de.calnotra.cmis.extension.ws.data.MarkObjectsAsRead;
import de.calnotra.cmis.extension.ws.data.MarkObjectsAsReadResponse;
import de.calnotra.cmis.extension.ws.data.QueryTrash;
import de.calnotra.cmis.extension.ws.data.QueryTrashResponse;
import de.calnotra.cmis.extension.ws.data.Recover;
import de.calnotra.cmis.extension.ws.data.RecoverResponse;
import de.calnotra.cmis.extension.ws.data.RestoreMail;
import de.calnotra.cmis.extension.ws.data.RestoreMailResponse;

import java.util.HashMap;
import java.util.Map;

import javax.jws.WebService;

import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertiesType;
import org.oasis_open.docs.ns.cmis.core._200908.CmisProperty;

@WebService(serviceName = "ExtensionService", portName = "ExtensionServicePort", targetNamespace = "http://ws.extension.cmis.calnotra.de/",
		endpointInterface = "de.calnotra.cmis.extension.ws.ExtensionServicePort")
public class CmisExtensionServer implements ExtensionServicePort {

	/** the sub folders of a new case file */
	private static final String[] TEMPLATE = { "Antrag", "Bauvorlagen", "Schriftverkehr", "Bescheid" };

	/** the properties of a case file to its id */
	private static final Map<String, String> CASEFILES = new HashMap<String, String>();

	public CreateStructResponse createStruct(CreateStruct parameters) {
		StringBuilder key = new StringBuilder();
		CmisPropertiesType properties = parameters.getProperties() != null ? parameters.getProperties() : new CmisPropertiesType();
		try {
			for (CmisProperty property : properties.getProperty()) {
				key.append(property.getPropertyDefinitionId()).append('=').append(property.getClass().getMethod("getValue").invoke(property)).append(';');
			}
			synchronized (CASEFILES) {
				String id = CASEFILES.get(key.toString());
				if (id == null) {
					id = CmisObjectServer.create("O", null, properties).id;
					for (String name : TEMPLATE) {
						CmisPropertiesType folder = new CmisPropertiesType();
						folder.getProperty().add(CmisObjectServer.string("ORDNER_BEZEICH", name));
						CmisObjectServer.create("O", id, folder);
					}
					CASEFILES.put(key.toString(), id);
				}
				CreateStructResponse response = new CreateStructResponse();
				response.setObjectId(id);
				return response;
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// not called by LorenzHandler

	public String sayHallo(String arg0) {
		throw new UnsupportedOperationException("sayHallo");
	}

	public String sayHello(String arg0) {
		throw new UnsupportedOperationException("sayHello");
	}

	public RestoreMailResponse restoreMail(RestoreMail parameters) {
		throw new UnsupportedOperationException("restoreMail");
	}

	public GetInternalObjectCountForTimestampResponse getInternalObjectCountForTimestamp(GetInternalObjectCountForTimestamp parameters) {
		throw new UnsupportedOperationException("getInternalObjectCountForTimestamp");
	}

	public QueryTrashResponse queryTrash(QueryTrash parameters) {
		throw new UnsupportedOperationException("queryTrash");
	}

	public GetChildCountNotReadResponse getChildCountNotRead(GetChildCountNotRead parameters) {
		throw new UnsupportedOperationException("getChildCountNotRead");
	}

	public RemoteClientCallResponse remoteClientCall(RemoteClientCall parameters) {
		throw new UnsupportedOperationException("remoteClientCall");
	}

	public MarkObjectsAsReadResponse markObjectsAsRead(MarkObjectsAsRead parameters) {
		throw new UnsupportedOperationException("markObjectsAsRead");
	}

	public RecoverResponse recover(Recover parameters) {
		throw new UnsupportedOperationException("recover");
	}

	public GetToChartaTemplateDefinitionsResponse getToChartaTemplateDefinitions(GetToChartaTemplateDefinitions parameters) {
		throw new UnsupportedOperationException("getToChartaTemplateDefinitions");
	}
}
