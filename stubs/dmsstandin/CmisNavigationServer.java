/*
 * Stand-in for the navigation service of the CMIS 1.0 server that LorenzHandler talks to (Property
 * DMSNavigationSupplier): getChildren lists the folders and documents of a folder of the object
 * service stand-in's store, page by page (skipCount, maxItems); the other operations are not
 * supported.
 */
package dmsstandin;

import java.math.BigInteger;
import java.util.List;

import javax.jws.WebService;

import org.oasis_open.docs.ns.cmis.core._200908.CmisObjectType;
import org.oasis_open.docs.ns.cmis.core._200908.EnumIncludeRelationships;
import org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType;
import org.oasis_open.docs.ns.cmis.messaging._200908.CmisObjectInFolderContainerType;
import org.oasis_open.docs.ns.cmis.messaging._200908.CmisObjectInFolderListType;
import org.oasis_open.docs.ns.cmis.messaging._200908.CmisObjectInFolderType;
import org.oasis_open.docs.ns.cmis.messaging._200908.CmisObjectListType;
import org.oasis_open.docs.ns.cmis.messaging._200908.CmisObjectParentsType;
import org.oasis_open.docs.ns.cmis.messaging._200908.EnumServiceException;
import org.oasis_open.docs.ns.cmis.ws._200908.CmisException;
import org.oasis_open.docs.ns.cmis.ws._200908.NavigationServicePort;

@WebService(serviceName = "NavigationService", portName = "NavigationServicePort", targetNamespace = "http://docs.oasis-open.org/ns/cmis/ws/200908/",
		endpointInterface = "org.oasis_open.docs.ns.cmis.ws._200908.NavigationServicePort")
public class CmisNavigationServer implements NavigationServicePort {

	/**
	 * Only folderId, maxItems and skipCount shape the answer. filter, orderBy,
	 * includeAllowableActions, renditionFilter and includePathSegment are ignored, unlike a CMIS
	 * server, which honours them as its capabilities allow.
	 */
	public CmisObjectInFolderListType getChildren(String repositoryId, String folderId, String filter, String orderBy, Boolean includeAllowableActions,
			EnumIncludeRelationships includeRelationships, String renditionFilter, Boolean includePathSegment, BigInteger maxItems, BigInteger skipCount,
			CmisExtensionType extension) throws CmisException {
		List<CmisObjectType> children = CmisObjectServer.children(folderId);
		int from = Math.min(skipCount != null ? skipCount.intValue() : 0, children.size());
		int to = maxItems != null ? Math.min(from + maxItems.intValue(), children.size()) : children.size();
		CmisObjectInFolderListType list = new CmisObjectInFolderListType();
		for (CmisObjectType child : children.subList(from, to)) {
			CmisObjectInFolderType item = new CmisObjectInFolderType();
			item.setObject(child);
			list.getObjects().add(item);
		}
		list.setNumItems(BigInteger.valueOf(children.size()));
		list.setHasMoreItems(to < children.size());
		return list;
	}

	// not called by LorenzHandler

	public List<CmisObjectParentsType> getObjectParents(String r, String o, String f, Boolean a, EnumIncludeRelationships i, String rf, Boolean p,
			CmisExtensionType e) throws CmisException {
		throw CmisObjectServer.fault(EnumServiceException.NOT_SUPPORTED, "getObjectParents");
	}

	public CmisObjectListType getCheckedOutDocs(String r, String f, String fi, String o, Boolean a, EnumIncludeRelationships i, String rf, BigInteger m,
			BigInteger s, CmisExtensionType e) throws CmisException {
		throw CmisObjectServer.fault(EnumServiceException.NOT_SUPPORTED, "getCheckedOutDocs");
	}

	public CmisObjectType getFolderParent(String r, String f, String fi, CmisExtensionType e) throws CmisException {
		throw CmisObjectServer.fault(EnumServiceException.NOT_SUPPORTED, "getFolderParent");
	}

	public List<CmisObjectInFolderContainerType> getFolderTree(String r, String f, BigInteger d, String fi, Boolean a, EnumIncludeRelationships i,
			String rf, Boolean p, CmisExtensionType e) throws CmisException {
		throw CmisObjectServer.fault(EnumServiceException.NOT_SUPPORTED, "getFolderTree");
	}

	public List<CmisObjectInFolderContainerType> getDescendants(String r, String f, BigInteger d, String fi, Boolean a, EnumIncludeRelationships i,
			String rf, Boolean p, CmisExtensionType e) throws CmisException {
		throw CmisObjectServer.fault(EnumServiceException.NOT_SUPPORTED, "getDescendants");
	}
}
