/*
 * Command-line demo that drives three extension operations in turn through one proxy. It resolves
 * the WSDL location, then reads a repository's template definitions and prints their property
 * definitions and child counts. Next it creates a structure from three string properties and
 * prints the new object id, and last it sends a display command for one object id. Each request
 * carries the login as two Base64-encoded elements in its CMIS extension block. A CmisException
 * from any call is printed and the run goes on to the next call.
 */
package de.calnotra.cmis.extension.ws;

import de.calnotra.cmis.extension.ws.data.CreateStruct;
import de.calnotra.cmis.extension.ws.data.CreateStructResponse;
import de.calnotra.cmis.extension.ws.data.GetToChartaTemplateDefinitions;
import de.calnotra.cmis.extension.ws.data.GetToChartaTemplateDefinitionsResponse;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertiesType;
import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertyDefinitionType;
import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertyIntegerDefinitionType;
import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertyString;
import org.oasis_open.docs.ns.cmis.core._200908.CmisPropertyStringDefinitionType;
import org.oasis_open.docs.ns.cmis.messaging._200908.CmisExtensionType;

import sun.misc.BASE64Encoder;

public final class ExtensionServicePort_ExtensionServicePort_Client {

	private final static QName SERVICE_NAME = new QName("http://ws.extension.cmis.calnotra.de/", "ExtensionService");

    private ExtensionServicePort_ExtensionServicePort_Client() {
    }

    public static void main(String[] args) throws Exception {
        URL wsdlURL = ExtensionService.WSDL_LOCATION;
        // The argument is tried first as a local file path and then as a URL. If it is neither,
        // the stack trace is printed and the default WSDL_LOCATION is kept, because the failing
        // URL constructor never assigns.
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
        // SERVICE_NAME equals ExtensionService.SERVICE, so this differs from the no-argument
        // constructor only in the WSDL URL.
        ExtensionService ss = new ExtensionService(wsdlURL, SERVICE_NAME);
        ExtensionServicePort port = ss.getExtensionServicePort(); 

        System.out.println("Invoking getToChartaTemplateDefinitions...");
        GetToChartaTemplateDefinitions _getToChartaTemplateDefinitions_parameters = new GetToChartaTemplateDefinitions();
        _getToChartaTemplateDefinitions_parameters.setRepositoryId("57_1");
        
		BASE64Encoder encoder = new BASE64Encoder();

		// The login travels as two unqualified extension elements, username and password. Each
		// holds the Base64 encoding of the trimmed text's bytes in the platform default charset.
		JAXBElement<String> username = new JAXBElement<String>(new QName("username"), String.class,null,encoder.encodeBuffer("ANWENDER".trim().getBytes()));
		JAXBElement<String> credential = new JAXBElement<String>(new QName("password"), String.class,null,encoder.encodeBuffer("PASSWORD_PLACEHOLDER".trim().getBytes()));

		CmisExtensionType extension = new CmisExtensionType();
		extension.getAny().add(username);
		extension.getAny().add(credential);        
        
        _getToChartaTemplateDefinitions_parameters.setExtension(extension);
        try {
            GetToChartaTemplateDefinitionsResponse _getToChartaTemplateDefinitions__return = port.getToChartaTemplateDefinitions(_getToChartaTemplateDefinitions_parameters);
            System.out.println("getToChartaTemplateDefinitions.result=" + _getToChartaTemplateDefinitions__return.getToChartaTemplateDefinitions().size());
            for (int f=0;f<_getToChartaTemplateDefinitions__return.getToChartaTemplateDefinitions().size();f++) {
            	ToChartaTemplateType ttt=_getToChartaTemplateDefinitions__return.getToChartaTemplateDefinitions().get(f);
                System.out.println("Template "+ttt.getId()+" "+ttt.getDisplayName()+" "+ttt.getDescription());
                List<CmisPropertyDefinitionType> props=ttt.getPropertyDefinition();
                for (int j=0;j<props.size();j++) {
                	CmisPropertyDefinitionType prop=props.get(j);
                	System.out.println("\t enth\ufffdlt Definition "+prop.getId()+" "+prop.getDisplayName()+" erforderlich "+prop.isRequired());
                	// Only string and integer definitions get a default printed, and only the
                	// first value of that default.
                	if (prop instanceof CmisPropertyStringDefinitionType) {
                		if(((CmisPropertyStringDefinitionType)prop).getDefaultValue()!=null) {
                    		System.out.println("\t\t Defaultwert: "+((CmisPropertyStringDefinitionType)prop).getDefaultValue().getValue().get(0));                			
                		}
                	}
                	if (prop instanceof CmisPropertyIntegerDefinitionType) {
                		if(((CmisPropertyIntegerDefinitionType)prop).getDefaultValue()!=null) {
                    		System.out.println("\t\t Defaultwert: "+((CmisPropertyIntegerDefinitionType)prop).getDefaultValue().getValue().get(0));                			
                		}
                	}
                }
                // Obligated and voluntary children are printed only as counts; their own
                // definitions are not walked.
                List<ToChartaTemplateType> pk=ttt.getObligatedChild();
            	System.out.println("\t soll "+pk.size()+" Unterordner haben");
                List<ToChartaTemplateType> kk=ttt.getVoluntaryChild();
            	System.out.println("\t kann "+kk.size()+" verschiedene Unterordner enthalten");
            }
        } catch (CmisException e) { 
            // A fault here ends only the template listing, and execution continues with
            // createStruct.
            System.out.println("Expected exception: CmisException has occurred.");
            System.out.println(e.toString());
        }
        System.out.println("Invoking createStruct...");
        CreateStruct _createStruct_parameters = new CreateStruct();
        

		// The createStruct request gets its own extension block, built the same way with the same
		// two login elements.
		BASE64Encoder encoder2 = new BASE64Encoder();
		JAXBElement<String> username2 = new JAXBElement<String>(new QName("username"), String.class,null,encoder2.encodeBuffer("ANWENDER".trim().getBytes()));
		JAXBElement<String> credential2 = new JAXBElement<String>(new QName("password"), String.class,null,encoder2.encodeBuffer("PASSWORD_PLACEHOLDER".trim().getBytes()));

		CmisExtensionType extension2 = new CmisExtensionType();
		extension2.getAny().add(username2);
		extension2.getAny().add(credential2);        
        
        
        _createStruct_parameters.setExtension(extension2);
        
        
        _createStruct_parameters.setRepositoryId("57_1");

        CmisPropertiesType cpt=new CmisPropertiesType();
        // The properties object is attached before it is filled. The three values added afterwards
        // still reach the request, because the same list is marshalled when the call is made.
        _createStruct_parameters.setProperties(cpt);
        CmisPropertyString prop1=new CmisPropertyString();
        // Each property is a single-valued string keyed by a property definition id, so
        // numeric-looking values such as 4711 and 1 are sent as strings.
        prop1.setPropertyDefinitionId("A_KIL_02"); 
        prop1.getValue().add("4711");
        cpt.getProperty().add(prop1);
        
        CmisPropertyString prop2=new CmisPropertyString();
        prop2.setPropertyDefinitionId("A_KIL_03"); 
        prop2.getValue().add("Beispielfirma AG Musterhaus f\ufffdr IT-Dienste");
        cpt.getProperty().add(prop2);
        

        CmisPropertyString prop3=new CmisPropertyString();
        prop3.setPropertyDefinitionId("A_KIL_01"); 
        prop3.getValue().add("1");
        cpt.getProperty().add(prop3);
        
        try {
            CreateStructResponse _createStruct__return = port.createStruct(_createStruct_parameters);
            System.out.println("createStruct.result=" + _createStruct__return.getObjectId());
        } catch (CmisException e) { 
            System.out.println("Expected exception: CmisException has occurred.");
            System.out.println(e.toString());
        }
        

        System.out.println("Invoking remoteClientCall...");
        RemoteClientCall _remoteClientCall_parameters = new RemoteClientCall();
        _remoteClientCall_parameters.setRepositoryId("57_1");
        _remoteClientCall_parameters.setUsername("XYZ");
        // The command goes over the wire as its lower-case schema value, here display. The object
        // id list can hold any number of ids, and one is sent.
        EnumRemoteClientCallCommands c=EnumRemoteClientCallCommands.DISPLAY; 
        _remoteClientCall_parameters.setCommand(c);
        _remoteClientCall_parameters.getObjectidlist().add("O42206014");
        _remoteClientCall_parameters.setAcknowledgewaitseconds(0);
        

        
		BASE64Encoder encoder3 = new BASE64Encoder();
		JAXBElement<String> username3 = new JAXBElement<String>(new QName("username"), String.class,null,encoder3.encodeBuffer("ANWENDER".trim().getBytes()));
		JAXBElement<String> credential3 = new JAXBElement<String>(new QName("password"), String.class,null,encoder3.encodeBuffer("PASSWORD_PLACEHOLDER".trim().getBytes()));

		CmisExtensionType extension3 = new CmisExtensionType();
		extension3.getAny().add(username3);
		extension3.getAny().add(credential3);        
        
        
        _remoteClientCall_parameters.setExtension(extension3);
        
        try {
            RemoteClientCallResponse _remoteClientCall__return = port.remoteClientCall(_remoteClientCall_parameters);
            // Reads the response's remoteClientCall field directly rather than through a getter,
            // so that field must stay visible from this package.
            System.out.println("remoteClientCall.result=" + _remoteClientCall__return.remoteClientCall);
        } catch (CmisException e) { 
            System.out.println("Expected exception: CmisException has occurred.");
            System.out.println(e.toString());
        }

        // The exit status is 0 even when a call failed with a CmisException. Any other exception
        // escapes main before this line is reached.
        System.exit(0);
    }

}
