/*
 * Builds a client for the CMIS versioning web service and calls each of its operations once,
 * printing what comes back. main first settles the WSDL location: the generated default, unless a
 * non-empty first argument names an existing file or a parseable URL. It then builds the service
 * proxy and one port that every call shares. Each braced block is self-contained, fills its
 * arguments with empty strings or nulls, and catches only CmisException. A checked-out id is
 * therefore never carried into checkIn, and any other exception leaves main before the remaining
 * blocks run.
 */
package org.oasis_open.docs.ns.cmis.ws._200908;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;

public final class VersioningServicePort_VersioningServicePort_Client {

    /**
     * The service is looked up in the WSDL by this namespace and local name, so both must match
     * the WSDL's service element or building the proxy fails.
     */
    private static final QName SERVICE_NAME = new QName("http://docs.oasis-open.org/ns/cmis/ws/200908/", "VersioningService");

    /**
     * Never instantiated; the class exists only for its static main.
     */
    private VersioningServicePort_VersioningServicePort_Client() {
    }

    public static void main(String args[]) throws java.lang.Exception {
        URL wsdlURL = VersioningService.WSDL_LOCATION;
        // Only a non-null, non-empty first argument overrides the default location; otherwise
        // WSDL_LOCATION is used unchanged.
        if (args.length > 0 && args[0] != null && !"".equals(args[0])) { 
            File wsdlFile = new File(args[0]);
            try {
                if (wsdlFile.exists()) {
                    wsdlURL = wsdlFile.toURI().toURL();
                } else {
                    wsdlURL = new URL(args[0]);
                }
            } catch (MalformedURLException e) {
                // After a malformed URL the stack trace is printed and wsdlURL keeps the default,
                // so the run continues against the generated location.
                e.printStackTrace();
            }
        }
      
        // The WSDL is read while this proxy is built, so an unreachable or invalid location fails
        // here, before any operation is invoked.
        VersioningService ns = new VersioningService(wsdlURL, SERVICE_NAME);
        // This single port object carries every call below; the blocks share no other state.
        VersioningServicePort port = ns.getVersioningServicePort();  
        
        {
        System.out.println("Invoking getAllVersions...");
        // Empty ids and null optional flags are sent as given, so the result depends entirely on
        // how the service treats them; put real repository and object ids here to query something
        // specific.
        java.lang.String _getAllVersions_repositoryId = "";
        java.lang.String _getAllVersions_objectId = "";
        java.lang.String _getAllVersions_filter = "";
        java.lang.Boolean _getAllVersions_includeAllowableActions = null;
        org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType _getAllVersions_extension = null;
        try {
            java.util.List<org.oasis_open.docs.ns.cmis.core._200908.CmisObjectType> _getAllVersions__return = port.getAllVersions(_getAllVersions_repositoryId, _getAllVersions_objectId, _getAllVersions_filter, _getAllVersions_includeAllowableActions, _getAllVersions_extension);
            System.out.println("getAllVersions.result=" + _getAllVersions__return);


        } catch (CmisException e) {
            // A CmisException is reported and the next block still runs; any other exception
            // propagates out of main, which declares throws Exception.
            System.out.println("Expected exception: cmisException has occurred.");
            System.out.println(e.toString());
        }
           }
        {
        System.out.println("Invoking getObjectOfLatestVersion...");
        java.lang.String _getObjectOfLatestVersion_repositoryId = "";
        java.lang.String _getObjectOfLatestVersion_objectId = "";
        java.lang.Boolean _getObjectOfLatestVersion_major = null;
        java.lang.String _getObjectOfLatestVersion_filter = "";
        java.lang.Boolean _getObjectOfLatestVersion_includeAllowableActions = null;
        org.oasis_open.docs.ns.cmis.core._200908.EnumIncludeRelationships _getObjectOfLatestVersion_includeRelationships = null;
        java.lang.String _getObjectOfLatestVersion_renditionFilter = "";
        java.lang.Boolean _getObjectOfLatestVersion_includePolicyIds = null;
        java.lang.Boolean _getObjectOfLatestVersion_includeACL = null;
        org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType _getObjectOfLatestVersion_extension = null;
        try {
            org.oasis_open.docs.ns.cmis.core._200908.CmisObjectType _getObjectOfLatestVersion__return = port.getObjectOfLatestVersion(_getObjectOfLatestVersion_repositoryId, _getObjectOfLatestVersion_objectId, _getObjectOfLatestVersion_major, _getObjectOfLatestVersion_filter, _getObjectOfLatestVersion_includeAllowableActions, _getObjectOfLatestVersion_includeRelationships, _getObjectOfLatestVersion_renditionFilter, _getObjectOfLatestVersion_includePolicyIds, _getObjectOfLatestVersion_includeACL, _getObjectOfLatestVersion_extension);
            System.out.println("getObjectOfLatestVersion.result=" + _getObjectOfLatestVersion__return);


        } catch (CmisException e) {
            System.out.println("Expected exception: cmisException has occurred.");
            System.out.println(e.toString());
        }
           }
        {
        System.out.println("Invoking checkOut...");
        java.lang.String _checkOut_repositoryId = "";
        // objectId is an in/out parameter: the value set below is sent, and after the call the
        // holder contains whatever id the service returned.
        javax.xml.ws.Holder<java.lang.String> _checkOut_objectId = new javax.xml.ws.Holder<java.lang.String>();
        _checkOut_objectId.value = "";
        // The extension is also in/out, so it needs a holder even though it starts out null.
        javax.xml.ws.Holder<org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType> _checkOut_extension = new javax.xml.ws.Holder<org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType>();
        _checkOut_extension.value = null;
        // This holder is output-only and is left unset; it stays null unless the response fills
        // it.
        javax.xml.ws.Holder<java.lang.Boolean> _checkOut_contentCopied = new javax.xml.ws.Holder<java.lang.Boolean>();
        try {
            port.checkOut(_checkOut_repositoryId, _checkOut_objectId, _checkOut_extension, _checkOut_contentCopied);
            // Holder values are printed only after the call returns, so they show the service's
            // response rather than the inputs.
            System.out.println("checkOut._checkOut_objectId=" + _checkOut_objectId.value);
            System.out.println("checkOut._checkOut_extension=" + _checkOut_extension.value);
            System.out.println("checkOut._checkOut_contentCopied=" + _checkOut_contentCopied.value);


        } catch (CmisException e) {
            System.out.println("Expected exception: cmisException has occurred.");
            System.out.println(e.toString());
        }
           }
        {
        System.out.println("Invoking cancelCheckOut...");
        java.lang.String _cancelCheckOut_repositoryId = "";
        // This is a fresh empty id, not the id that checkOut may have returned above.
        java.lang.String _cancelCheckOut_objectId = "";
        javax.xml.ws.Holder<org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType> _cancelCheckOut_extension = new javax.xml.ws.Holder<org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType>();
        _cancelCheckOut_extension.value = null;
        try {
            // Nothing is returned directly; only the extension holder can carry data back.
            port.cancelCheckOut(_cancelCheckOut_repositoryId, _cancelCheckOut_objectId, _cancelCheckOut_extension);
            System.out.println("cancelCheckOut._cancelCheckOut_extension=" + _cancelCheckOut_extension.value);


        } catch (CmisException e) {
            System.out.println("Expected exception: cmisException has occurred.");
            System.out.println(e.toString());
        }
           }
        {
        System.out.println("Invoking getPropertiesOfLatestVersion...");
        java.lang.String _getPropertiesOfLatestVersion_repositoryId = "";
        java.lang.String _getPropertiesOfLatestVersion_objectId = "";
        // A null major flag leaves the major-version choice unspecified in the request.
        java.lang.Boolean _getPropertiesOfLatestVersion_major = null;
        java.lang.String _getPropertiesOfLatestVersion_filter = "";
        org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType _getPropertiesOfLatestVersion_extension = null;
        try {
            org.oasis_open.docs.ns.cmis.core._200908.CmisPropertiesType _getPropertiesOfLatestVersion__return = port.getPropertiesOfLatestVersion(_getPropertiesOfLatestVersion_repositoryId, _getPropertiesOfLatestVersion_objectId, _getPropertiesOfLatestVersion_major, _getPropertiesOfLatestVersion_filter, _getPropertiesOfLatestVersion_extension);
            System.out.println("getPropertiesOfLatestVersion.result=" + _getPropertiesOfLatestVersion__return);


        } catch (CmisException e) {
            System.out.println("Expected exception: cmisException has occurred.");
            System.out.println(e.toString());
        }
           }
        {
        System.out.println("Invoking checkIn...");
        java.lang.String _checkIn_repositoryId = "";
        // checkIn starts again from an empty id rather than the checkOut result, so both
        // operations act on whatever the service resolves for "".
        javax.xml.ws.Holder<java.lang.String> _checkIn_objectId = new javax.xml.ws.Holder<java.lang.String>();
        _checkIn_objectId.value = "";
        java.lang.Boolean _checkIn_major = null;
        // With properties, content stream, policies and both ACE lists null, the request asks for
        // no changes beyond the comment.
        org.oasis_open.docs.ns.cmis.core._200908.CmisPropertiesType _checkIn_properties = null;
        org.oasis_open.docs.ns.cmis.messaging._200908.CmisContentStreamType _checkIn_contentStream = null;
        java.lang.String _checkIn_checkinComment = "";
        java.util.List<java.lang.String> _checkIn_policies = null;
        org.oasis_open.docs.ns.cmis.core._200908.CmisAccessControlListType _checkIn_addACEs = null;
        org.oasis_open.docs.ns.cmis.core._200908.CmisAccessControlListType _checkIn_removeACEs = null;
        javax.xml.ws.Holder<org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType> _checkIn_extension = new javax.xml.ws.Holder<org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType>();
        _checkIn_extension.value = null;
        try {
            port.checkIn(_checkIn_repositoryId, _checkIn_objectId, _checkIn_major, _checkIn_properties, _checkIn_contentStream, _checkIn_checkinComment, _checkIn_policies, _checkIn_addACEs, _checkIn_removeACEs, _checkIn_extension);
            // After the call the objectId holder carries the id returned by checkIn.
            System.out.println("checkIn._checkIn_objectId=" + _checkIn_objectId.value);
            System.out.println("checkIn._checkIn_extension=" + _checkIn_extension.value);


        } catch (CmisException e) {
            System.out.println("Expected exception: cmisException has occurred.");
            System.out.println(e.toString());
        }
           }

        // This is reached only when every block either succeeded or ended in a caught
        // CmisException, and it exits with status 0 in both cases. The explicit exit also ends the
        // JVM if threads started by the web service runtime are still alive.
        System.exit(0);
    }

}
