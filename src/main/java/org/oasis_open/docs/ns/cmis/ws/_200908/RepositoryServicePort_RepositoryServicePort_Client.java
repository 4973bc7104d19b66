/*
 * Runs a fixed series of CMIS repository-service calls as a console test: read one type
 * definition, list the types below the folder base type, read one repository's info and list all
 * repositories. main chooses the WSDL location the same way as the object-service client and
 * builds one RepositoryServicePort that every call shares. Each call has its own brace block,
 * which attaches username and password as Base64 extension elements, invokes the port and prints
 * selected fields of the result. A CmisException ends only its own block, while other exceptions
 * end main.
 */
package org.oasis_open.docs.ns.cmis.ws._200908;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import sun.misc.BASE64Encoder;

public final class RepositoryServicePort_RepositoryServicePort_Client {

    /**
     * Must match the service element's namespace and local name in the WSDL for RepositoryService
     * to locate the port.
     */
    private static final QName SERVICE_NAME = new QName("http://docs.oasis-open.org/ns/cmis/ws/200908/", "RepositoryService");

    private RepositoryServicePort_RepositoryServicePort_Client() {
    }

    /**
     * args[0] may give a WSDL file path or URL. An existing file wins over URL parsing, and a
     * malformed URL is printed while the default location is kept.
     */
    public static void main(String args[]) throws Exception {
        URL wsdlURL = RepositoryService.WSDL_LOCATION;
        if (args.length > 0 && args[0] != null && !"".equals(args[0])) { 
            File wsdlFile = new File(args[0]);
            try {
                if (wsdlFile.exists()) {
                    wsdlURL = wsdlFile.toURI().toURL();
                } else {
                    wsdlURL = new URL(args[0]);
                }
            } catch (MalformedURLException e) {
              e.printStackTrace();
            }
        }
        
        // Creating the service reads the WSDL at this point, so a bad location stops main before
        // any call.
        RepositoryService ss = new RepositoryService(wsdlURL, SERVICE_NAME);
        RepositoryServicePort port = ss.getRepositoryServicePort();  
        
         {
        System.out.println("Invoking getTypeDefinition...");
        java.lang.String _getTypeDefinition_repositoryId = "57_1";
        java.lang.String _getTypeDefinition_typeId = "9_5707"; 
        org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType _getTypeDefinition_extension = new org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType();
                
        BASE64Encoder encoder = new BASE64Encoder();		
        // This block sends a different username from the other blocks. Both values are Base64 text
        // of the trimmed string's bytes in the default charset.
        JAXBElement<String> name = new JAXBElement<String>(new QName("username"),String.class,null,encoder.encodeBuffer("TESTUSER".trim().getBytes())); 
        JAXBElement<String> pw = new JAXBElement<String>(new QName("password"),String.class,null,encoder.encodeBuffer("CHANGE_ME".trim().getBytes()));        
        
        _getTypeDefinition_extension.getAny().add(name);
        _getTypeDefinition_extension.getAny().add(pw);
        
        
        try {
            org.oasis_open.docs.ns.cmis.core._200908.CmisTypeDefinitionType _getTypeDefinition__return = port.getTypeDefinition(_getTypeDefinition_repositoryId, _getTypeDefinition_typeId, _getTypeDefinition_extension);
           
            System.out.println("getTypeDefinition.result=" + _getTypeDefinition__return);
            // Each property definition of the type is printed with its id, display name, XML type
            // name from value() and required flag.
            java.util.List<org.oasis_open.docs.ns.cmis.core._200908.CmisPropertyDefinitionType> props = _getTypeDefinition__return.getPropertyDefinition();
            for (int f=0; f<props.size(); f++){
            	org.oasis_open.docs.ns.cmis.core._200908.CmisPropertyDefinitionType prop = props.get(f);
               	System.out.println("\t enth\ufffdlt Definition "+prop.getId()+" Beschreibung: "+prop.getDisplayName()+" Typ: "+prop.getPropertyType().value()+" Pflichtfeld: "+prop.isRequired());
            }
        } catch (CmisException e) { 
            System.out.println("Expected exception: cmisException has occurred.");
            System.out.println(e.toString());
        }
         }
         {
        System.out.println("Invoking getTypeDescendants...");
        java.lang.String _getTypeDescendants_repositoryId = "57_1";
        java.lang.String _getTypeDescendants_typeId = "cmis:folder"; 
        // A depth of -1 asks the repository for all levels below cmis:folder, and property
        // definitions are included in each returned type.
        java.math.BigInteger _getTypeDescendants_depth = new java.math.BigInteger("-1");
        java.lang.Boolean _getTypeDescendants_includePropertyDefinitions = true;
        org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType _getTypeDescendants_extension = new org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType();
        BASE64Encoder encoder = new BASE64Encoder();		
        JAXBElement<String> name = new JAXBElement<String>(new QName("username"),String.class,null,encoder.encodeBuffer("ANWENDER".trim().getBytes())); 
        JAXBElement<String> pw = new JAXBElement<String>(new QName("password"),String.class,null,encoder.encodeBuffer("CHANGE_ME".trim().getBytes()));                
        _getTypeDescendants_extension.getAny().add(name);
        _getTypeDescendants_extension.getAny().add(pw);
        
        try {
            java.util.List<org.oasis_open.docs.ns.cmis.messaging._200908.CmisTypeContainer> _getTypeDescendants__return = port.getTypeDescendants(_getTypeDescendants_repositoryId, _getTypeDescendants_typeId, _getTypeDescendants_depth, _getTypeDescendants_includePropertyDefinitions, _getTypeDescendants_extension);
           
            System.out.println("getTypeDescendants.result=" + _getTypeDescendants__return);
            // Only the containers in the returned list are printed. Their nested child containers
            // are not visited.
            for (int i=0;i<_getTypeDescendants__return.size();i++){
            	org.oasis_open.docs.ns.cmis.messaging._200908.CmisTypeContainer child = _getTypeDescendants__return.get(i);
            	System.out.println(child.getType().getId()+" "+child.getType().getDisplayName()+" "+child.getType().getDescription());
            }
        } catch (CmisException e) { 
            System.out.println("Expected exception: cmisException has occurred.");
            System.out.println(e.toString());
        }
         }
         {
        System.out.println("Invoking getRepositoryInfo...");
        java.lang.String _getRepositoryInfo_repositoryId = "57_1";
        org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType _getRepositoryInfo_extension = new org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType();
         
        BASE64Encoder encoder = new BASE64Encoder();		
        JAXBElement<String> name = new JAXBElement<String>(new QName("username"),String.class,null,encoder.encodeBuffer("ANWENDER".trim().getBytes())); 
        JAXBElement<String> pw = new JAXBElement<String>(new QName("password"),String.class,null,encoder.encodeBuffer("CHANGE_ME".trim().getBytes()));                
        _getRepositoryInfo_extension.getAny().add(name);
        _getRepositoryInfo_extension.getAny().add(pw);
        
        try {
            // The repository's id, product name and root folder id are printed from the returned
            // info.
            org.oasis_open.docs.ns.cmis.core._200908.CmisRepositoryInfoType _getRepositoryInfo__return = port.getRepositoryInfo(_getRepositoryInfo_repositoryId, _getRepositoryInfo_extension);
           
            System.out.println("RepositoryInfo "+_getRepositoryInfo__return.getRepositoryId()+" "+_getRepositoryInfo__return.getProductName());
            System.out.println("RootFolder ID "+_getRepositoryInfo__return.getRootFolderId());
        } catch (CmisException e) { 
            System.out.println("Expected exception: cmisException has occurred.");
            System.out.println(e.toString());
        }
         }
         {
        System.out.println("Invoking getRepositories...");
        org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType _getRepositories_extension = new org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType();
        BASE64Encoder encoder = new BASE64Encoder();		
        JAXBElement<String> name = new JAXBElement<String>(new QName("username"),String.class,null,encoder.encodeBuffer("ANWENDER".trim().getBytes())); 
        JAXBElement<String> pw = new JAXBElement<String>(new QName("password"),String.class,null,encoder.encodeBuffer("CHANGE_ME".trim().getBytes()));                
       	_getRepositories_extension.getAny().add(name);
        _getRepositories_extension.getAny().add(pw);
        
        try {
            // This call takes no repository id. It prints the count of entries first, then each
            // repository's id and name.
            java.util.List<org.oasis_open.docs.ns.cmis.messaging._200908.CmisRepositoryEntryType> _getRepositories__return = port.getRepositories(_getRepositories_extension);
           
            System.out.println("getRepositories.result=" + _getRepositories__return.size());
            for (int i=0;i<_getRepositories__return.size();i++){
            	org.oasis_open.docs.ns.cmis.messaging._200908.CmisRepositoryEntryType cret = _getRepositories__return.get(i);
            	System.out.println("Repository "+cret.getRepositoryId()+" Name "+cret.getRepositoryName());
            }
        } catch (CmisException e) { 
            System.out.println("Expected exception: cmisException has occurred.");
            System.out.println(e.toString());
        }
         }

        // Reached only if no exception other than CmisException escaped the blocks above. It exits
        // with status 0.
        System.exit(0);
    }

}
