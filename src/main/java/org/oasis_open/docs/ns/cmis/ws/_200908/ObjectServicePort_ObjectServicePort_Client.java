/*
 * Runs a fixed series of CMIS object-service calls against one repository as a console test. The
 * calls fetch an object's properties, save a document's content to a local directory, upload a
 * local file as a new document, create a document from an existing source document, and create a
 * folder. main first chooses the WSDL location, then builds one ObjectServicePort and reuses it
 * for every call. Each call sits in its own brace block, which builds the arguments, adds username
 * and password as Base64 text to the extension element, invokes the port and prints the result. A
 * CmisException ends only its own block, but any other exception leaves main before the later
 * blocks and the exit call run.
 */
package org.oasis_open.docs.ns.cmis.ws._200908;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertyId;
import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertyString;

import sun.misc.BASE64Encoder;

public final class ObjectServicePort_ObjectServicePort_Client {

    /**
     * Qualified name of the service element that ObjectService looks up in the WSDL, so its
     * namespace and local part must match the WSDL's service declaration.
     */
    private static final QName SERVICE_NAME = new QName("http://docs.oasis-open.org/ns/cmis/ws/200908/", "ObjectService");

    /**
     * The private constructor blocks instantiation, since the class is used only through its
     * static main.
     */
    private ObjectServicePort_ObjectServicePort_Client() {
    }

    /**
     * args[0] is optional and may give a WSDL location as a local file path or as a URL. With no
     * argument, or an empty one, the WSDL_LOCATION default is kept.
     */
    public static void main(String args[]) throws Exception {
        URL wsdlURL = ObjectService.WSDL_LOCATION;
        if (args.length > 0 && args[0] != null && !"".equals(args[0])) { 
            File wsdlFile = new File(args[0]);
            try {
                // A path to an existing file takes precedence, so "service.wsdl" in the working
                // directory becomes a file: URL. Any other text is parsed as a URL.
                if (wsdlFile.exists()) {
                    wsdlURL = wsdlFile.toURI().toURL();
                } else {
                    wsdlURL = new URL(args[0]);
                }
            } catch (MalformedURLException e) {
              e.printStackTrace();
            }
        }
        
        // Building the service reads the WSDL from wsdlURL, so an unreachable or invalid location
        // fails here and aborts main before any call is made.
        ObjectService ss = new ObjectService(wsdlURL, SERVICE_NAME);
        ObjectServicePort port = ss.getObjectServicePort();  
        
         {
        System.out.println("Invoking getObject...");
        java.lang.String _getObject_repositoryId = "57_1";
        java.lang.String _getObject_objectId = "O1060"; 
        java.lang.String _getObject_filter = "*"; 
        // Allowable actions, relationships, policy ids and ACL are all turned off, and the
        // renditions filter is null, so the request asks for little beyond the properties selected
        // by the "*" filter.
        java.lang.Boolean _getObject_includeAllowableActions = false;
        org.oasis_open.docs.ns.cmis.core._200908.EnumIncludeRelationships _getObject_includeRelationships = org.oasis_open.docs.ns.cmis.core._200908.EnumIncludeRelationships.NONE;
        java.lang.String _getObject_renditionFilter = null;
        java.lang.Boolean _getObject_includePolicyIds = false;
        java.lang.Boolean _getObject_includeACL = false;
        org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType _getObject_extension = new org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType();
                
        // The credentials travel as extension elements rather than as transport headers. Each
        // value is the Base64 text of the trimmed string's bytes in the platform default charset.
        BASE64Encoder encoder = new BASE64Encoder();		
        // The QName has no namespace, so the element is emitted as an unqualified "username"
        // holding a plain String.
        JAXBElement<String> name = new JAXBElement<String>(new QName("username"),String.class,null,encoder.encodeBuffer("ANWENDER".trim().getBytes())); 
        JAXBElement<String> pw = new JAXBElement<String>(new QName("password"),String.class,null,encoder.encodeBuffer("CHANGE_ME".trim().getBytes()));                
        // Username is added before password, and the same pair is rebuilt in every block because
        // each call gets its own extension object.
        _getObject_extension.getAny().add(name);
        _getObject_extension.getAny().add(pw);
        
        try {
            org.oasis_open.docs.ns.cmis.core._200908.CmisObjectType _getObject__return = port.getObject(_getObject_repositoryId, _getObject_objectId, _getObject_filter, _getObject_includeAllowableActions, _getObject_includeRelationships, _getObject_renditionFilter, _getObject_includePolicyIds, _getObject_includeACL, _getObject_extension);
           
            System.out.println("getObject.result=" + _getObject__return);
            // A null result skips the summary. Otherwise the size of the property list is printed
            // as the object's index count.
            if (_getObject__return != null) {
                org.oasis_open.docs.ns.cmis.core._200908.CmisPropertiesType type = _getObject__return.getProperties();
                System.out.println("Das Objekt hat "+type.getProperty().size()+" Indizes");
            }
        } catch (CmisException e) { 
            System.out.println("Expected exception: cmisException has occurred.");
            System.out.println(e.toString());
        }
         }
         {
        System.out.println("Invoking getContentStream...");
        java.lang.String _getContentStream_repositoryId = "57_1";
        java.lang.String _getContentStream_objectId = "D46513964"; 
        // Stream id, offset and length are left null, so the request names no particular stream or
        // byte range.
        java.lang.String _getContentStream_streamId = null;
        java.math.BigInteger _getContentStream_offset = null;
        java.math.BigInteger _getContentStream_length = null;
        org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType _getContentStream_extension = new org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType();
                
        BASE64Encoder encoder = new BASE64Encoder();		
        JAXBElement<String> name = new JAXBElement<String>(new QName("username"),String.class,null,encoder.encodeBuffer("ANWENDER".trim().getBytes())); 
        JAXBElement<String> pw = new JAXBElement<String>(new QName("password"),String.class,null,encoder.encodeBuffer("CHANGE_ME".trim().getBytes()));                
        _getContentStream_extension.getAny().add(name);
        _getContentStream_extension.getAny().add(pw);
        
        try {
            org.oasis_open.docs.ns.cmis.messaging._200908.CmisContentStreamType _getContentStream__return = port.getContentStream(_getContentStream_repositoryId, _getContentStream_objectId, _getContentStream_streamId, _getContentStream_offset, _getContentStream_length, _getContentStream_extension);
           
            System.out.println("Stream hat L\ufffdnge: "+_getContentStream__return.getLength());
            System.out.println("Stream hat Namen: "+_getContentStream__return.getFilename());
            System.out.println("Stream hat Typ: "+_getContentStream__return.getMimeType());
           	// The content arrives as a DataHandler, and its InputStream supplies the document
           	// bytes for the copy below.
           	InputStream is = _getContentStream__return.getStream().getInputStream();
           	// Files are written to this fixed directory under the file name that the repository
           	// reports.
           	File outputDir = new File("D:/Temp/");
           	File output = new File(outputDir, _getContentStream__return.getFilename());
           	// The canonical path of the target must lie strictly inside the output directory.
           	// Appending the separator also rejects a sibling such as "D:/TempX". For example, a
           	// reported name of "../x.pdf" resolves outside the directory, so the stream is closed
           	// and an IOException is thrown. That exception is not a CmisException, so it ends
           	// main.
           	if (!output.getCanonicalPath().startsWith(outputDir.getCanonicalPath() + File.separator)) {
           		is.close();
           		throw new IOException("Dateiname liegt ausserhalb von " + outputDir.getPath() + ": " + _getContentStream__return.getFilename());
           	}
        	FileOutputStream fos = null;
        	try {
        	// Passing false for append truncates any existing file of the same name instead of
        	// extending it.
        	fos = new FileOutputStream(output,false);
        	int zeichen = 0;
        	// The loop copies one byte per read() call until read() returns -1 at end of stream.
        	while ((zeichen = is.read())!=-1){
        		fos.write(zeichen);
        	}
        	fos.flush();
        	} finally {
        		try {
        			if (fos != null) {
        				fos.close();
        			}
        		} finally {
        			is.close();
        		}
        	}
           
        } catch (CmisException e) { 
            System.out.println("Expected exception: cmisException has occurred.");
            System.out.println(e.toString());
        }
         }
         {
        System.out.println("Invoking createDocument...");
        // The local file to upload, whose name is reused both as a property and as the content
        // stream's file name.
        File datei = new File("D:/Temp/TestDok_V4/pdf.pdf");
        java.lang.String _createDocument_repositoryId = "57_1";
        org.oasis_open.docs.ns.cmis.core._200908.CmisPropertiesType _createDocument_properties = new org.oasis_open.docs.ns.cmis.core._200908.CmisPropertiesType();
              
        // The first property gives the object type id for the new document, and the second records
        // the upload's file name.
        CmisPropertyId prop = new CmisPropertyId();
        prop.getValue().add("10_1");
        prop.setPropertyDefinitionId("cmis:objectTypeId");
        _createDocument_properties.getProperty().add(prop);
        CmisPropertyString string = new CmisPropertyString();
        string.setPropertyDefinitionId("cmis:contentStreamFileName");
        string.getValue().add(datei.getName());
        _createDocument_properties.getProperty().add(string);
                      
        // A new CmisPropertyId instance is created for each property, because reusing the earlier
        // one would change a property that is already in the list.
        prop = new CmisPropertyId();
        prop.getValue().add("0");
        prop.setPropertyDefinitionId("COPYTYPE");
        _createDocument_properties.getProperty().add(prop);

        prop = new CmisPropertyId();
        prop.getValue().add("0");
        prop.setPropertyDefinitionId("REFID");
        _createDocument_properties.getProperty().add(prop);
 
        java.lang.String _createDocument_folderId = "O42206386"; 
        org.oasis_open.docs.ns.cmis.messaging._200908.CmisContentStreamType _createDocument_contentStream = new org.oasis_open.docs.ns.cmis.messaging._200908.CmisContentStreamType();
        // The length is taken from the file on disk. For a missing file, File.length() returns 0.
        _createDocument_contentStream.setLength(new BigInteger(""+datei.length()));
        _createDocument_contentStream.setFilename(datei.getName());       
		// FileDataSource reads the file's bytes from disk whenever the content stream is consumed.
		DataHandler handler = new DataHandler(new FileDataSource(datei));
		_createDocument_contentStream.setStream(handler);
		// Versioning state, policies and both ACE lists are left null, so this client supplies
		// none of them.
		org.oasis_open.docs.ns.cmis.core._200908.EnumVersioningState _createDocument_versioningState = null;
        java.util.List<java.lang.String> _createDocument_policies = null;
        org.oasis_open.docs.ns.cmis.core._200908.CmisAccessControlListType _createDocument_addACEs = null;
        org.oasis_open.docs.ns.cmis.core._200908.CmisAccessControlListType _createDocument_removeACEs = null;
        org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType _createDocument_extensionVal = new org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType();
        // The extension is passed in a Holder, so the service can replace it with its response
        // extension after the call.
        javax.xml.ws.Holder<org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType> _createDocument_extension = new javax.xml.ws.Holder<org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType>(_createDocument_extensionVal);

        BASE64Encoder encoder = new BASE64Encoder();		
        JAXBElement<String> name = new JAXBElement<String>(new QName("username"),String.class,null,encoder.encodeBuffer("ANWENDER".trim().getBytes())); 
        JAXBElement<String> pw = new JAXBElement<String>(new QName("password"),String.class,null,encoder.encodeBuffer("CHANGE_ME".trim().getBytes()));                
        _createDocument_extension.value.getAny().add(name);
        _createDocument_extension.value.getAny().add(pw);
        
        // The Holder starts empty and receives the new document's id as an output parameter. Its
        // value is read only after a successful call.
        javax.xml.ws.Holder<java.lang.String> _createDocument_objectId = new javax.xml.ws.Holder<java.lang.String>();        
        try {
            port.createDocument(_createDocument_repositoryId, _createDocument_properties, _createDocument_folderId, _createDocument_contentStream, _createDocument_versioningState, _createDocument_policies, _createDocument_addACEs, _createDocument_removeACEs, _createDocument_extension, _createDocument_objectId);
           
            System.out.println("createDocument: cmis:objectId = " + _createDocument_objectId.value);
        } catch (CmisException e) { 
            System.out.println("Expected exception: cmisException has occurred.");
            System.out.println(e.toString());
        }
         }
         {
        System.out.println("Invoking createDocumentFromSource...");
        java.lang.String _createDocumentFromSource_repositoryId = "57_1";
        // The source document is copied into the target folder, and REFID is given a new value
        // through the properties list.
        java.lang.String _createDocumentFromSource_sourceId = "D46514942"; 
        org.oasis_open.docs.ns.cmis.core._200908.CmisPropertiesType _createDocumentFromSource_properties = new org.oasis_open.docs.ns.cmis.core._200908.CmisPropertiesType();
       
        CmisPropertyId id = new CmisPropertyId();
        id.setPropertyDefinitionId("REFID");
        id.getValue().add("D46516358"); 
        _createDocumentFromSource_properties.getProperty().add(id);
        java.lang.String _createDocumentFromSource_folderId = "O42209189"; 
        org.oasis_open.docs.ns.cmis.core._200908.EnumVersioningState _createDocumentFromSource_versioningState = null;
        java.util.List<java.lang.String> _createDocumentFromSource_policies = null;
        org.oasis_open.docs.ns.cmis.core._200908.CmisAccessControlListType _createDocumentFromSource_addACEs = null;
        org.oasis_open.docs.ns.cmis.core._200908.CmisAccessControlListType _createDocumentFromSource_removeACEs = null;
        org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType _createDocumentFromSource_extensionVal = new org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType();
        // As with createDocument, the extension goes in an in/out Holder and the new object's id
        // comes back through a second Holder.
        javax.xml.ws.Holder<org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType> _createDocumentFromSource_extension = new javax.xml.ws.Holder<org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType>(_createDocumentFromSource_extensionVal);
      
        BASE64Encoder encoder = new BASE64Encoder();		
        JAXBElement<String> name = new JAXBElement<String>(new QName("username"),String.class,null,encoder.encodeBuffer("ANWENDER".trim().getBytes())); 
        JAXBElement<String> pw = new JAXBElement<String>(new QName("password"),String.class,null,encoder.encodeBuffer("CHANGE_ME".trim().getBytes()));                
        _createDocumentFromSource_extension.value.getAny().add(name);
        _createDocumentFromSource_extension.value.getAny().add(pw);
        
        javax.xml.ws.Holder<java.lang.String> _createDocumentFromSource_objectId = new javax.xml.ws.Holder<java.lang.String>();
        try {
            port.createDocumentFromSource(_createDocumentFromSource_repositoryId, _createDocumentFromSource_sourceId, _createDocumentFromSource_properties, _createDocumentFromSource_folderId, _createDocumentFromSource_versioningState, _createDocumentFromSource_policies, _createDocumentFromSource_addACEs, _createDocumentFromSource_removeACEs, _createDocumentFromSource_extension, _createDocumentFromSource_objectId);
           
            System.out.println("createDocument: cmis:objectId = " + _createDocumentFromSource_objectId.value);
        } catch (CmisException e) { 
            System.out.println("Expected exception: cmisException has occurred.");
            System.out.println(e.toString());
        }
         }
         {
        System.out.println("Invoking createFolder...");
        java.lang.String _createFolder_repositoryId = "57_1";
        org.oasis_open.docs.ns.cmis.core._200908.CmisPropertiesType _createFolder_properties = new org.oasis_open.docs.ns.cmis.core._200908.CmisPropertiesType();
        
        // The folder's object type id and one custom string property are the only properties sent.
        // The parent folder is given separately by _createFolder_folderId.
        CmisPropertyId folderProp = new CmisPropertyId();
        folderProp.getValue().add("9_5709");
        folderProp.setPropertyDefinitionId("cmis:objectTypeId");
        _createFolder_properties.getProperty().add(folderProp);
        
        CmisPropertyString string = new CmisPropertyString();
        string.setPropertyDefinitionId("DOKUMENT_01");
        string.getValue().add("Test setzen Beschreibung"); 
        _createFolder_properties.getProperty().add(string);
        
        java.lang.String _createFolder_folderId = "O42206007"; 
        java.util.List<java.lang.String> _createFolder_policies = null;
        org.oasis_open.docs.ns.cmis.core._200908.CmisAccessControlListType _createFolder_addACEs = null;
        org.oasis_open.docs.ns.cmis.core._200908.CmisAccessControlListType _createFolder_removeACEs = null;
        org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType _createFolder_extensionVal = new org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType();
        javax.xml.ws.Holder<org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType> _createFolder_extension = new javax.xml.ws.Holder<org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType>(_createFolder_extensionVal);
      
        BASE64Encoder encoder = new BASE64Encoder();		
        JAXBElement<String> name = new JAXBElement<String>(new QName("username"),String.class,null,encoder.encodeBuffer("ANWENDER".trim().getBytes())); 
        JAXBElement<String> pw = new JAXBElement<String>(new QName("password"),String.class,null,encoder.encodeBuffer("CHANGE_ME".trim().getBytes()));                
        _createFolder_extension.value.getAny().add(name);
        _createFolder_extension.value.getAny().add(pw);
        
        javax.xml.ws.Holder<java.lang.String> _createFolder_objectId = new javax.xml.ws.Holder<java.lang.String>();        
        try {
            // The new folder's id is returned in _createFolder_objectId.value, not as a return
            // value.
            port.createFolder(_createFolder_repositoryId, _createFolder_properties, _createFolder_folderId, _createFolder_policies, _createFolder_addACEs, _createFolder_removeACEs, _createFolder_extension, _createFolder_objectId);
           
            System.out.println("createFolder: cmis:objectId = " + _createFolder_objectId.value);
        } catch (CmisException e) { 
            System.out.println("Expected exception: cmisException has occurred.");
            System.out.println(e.toString());
        }
         }

        // Reached only when every block ends normally or with a caught CmisException. It then ends
        // the process with status 0.
        System.exit(0);
    }

}
