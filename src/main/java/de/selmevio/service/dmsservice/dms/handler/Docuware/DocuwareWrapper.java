/*
 * Wraps a COM component, reached through JACOB by its ProgID, so that document management
 * operations can be called from Java. The constructor creates the component once and passes it an
 * argument string. Each operation method then forwards its single routing string to the COM method
 * of matching name on that same instance, and returns the reply converted to a string. An instance
 * can only be used after the constructor returns, since every call goes through the component it
 * stores.
 */
package de.selmevio.service.dmsservice.dms.handler.Docuware;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import de.selmevio.service.dmsservice.DMSServicePreferences;

public class DocuwareWrapper {
	public static final String componentName = "SelmevioBauDocuware.DmsFunctions";
	private DMSServicePreferences pr; 
   ActiveXComponent xl = null;
   String logfile ="";
   public DocuwareWrapper(String args) throws Exception {
 	  // The component is created before initialisation is attempted, so a failure to create it
 	  // surfaces from this line, while a rejected argument string surfaces as the exception below.
 	  xl = new ActiveXComponent(componentName);
 	  // Initialisation succeeds only when the component's Args method answers true; a false reply
 	  // aborts construction with an exception.
 	  if (Dispatch.call(xl, "Args", new Variant(args).toString()).getBoolean() == false)
 		 throw new Exception("Initialisierung der SelmevioBauDocuware.Dll fehlgeschlagen"); 
   }
   
  
    public String archiv(String routingInfo) {
       return Dispatch.call(xl, "Archiv", routingInfo).toString() ;
    }

    public String archivAz(String routingInfo) {
       return Dispatch.call(xl, "ArchivAz", routingInfo).toString() ;
    }

    public String deletefile(String routingInfo) {
       return Dispatch.call(xl, "DeleteFile",routingInfo).toString() ;
    }

    public String deletefolder(String routingInfo) {
       return Dispatch.call(xl, "DeleteFolder",routingInfo).toString() ;
    }

   public String getfile(String routingInfo) {
    return Dispatch.call(xl, "GetFile", routingInfo).toString() ;
   }

   public String getfilepart(String routingInfo) {
    return Dispatch.call(xl, "GetFilePart",  routingInfo).toString() ;
   }

   public String getstatus(String routingInfo) {
      return Dispatch.call(xl, "GetStatus",  routingInfo).toString() ;
   }

   public String setstatus(String routingInfo) {
   return Dispatch.call(xl,  "SetStatus", routingInfo).toString() ;
   }

   public String gefolder(String routingInfo) {
   return Dispatch.call(xl,  "GeFolder",  routingInfo).toString() ;
   }

   public String movefile(String routingInfo) {
   return Dispatch.call(xl,  "MoveFile",  routingInfo).toString() ;
   }

   public String movefolder(String routingInfo) {
     return Dispatch.call(xl,
                               "MoveFolder",
                               routingInfo).toString() ;
   }

   public String putfolder(String routingInfo) {
   return Dispatch.call(xl,  "PutFolder",  routingInfo).toString() ;
   }

   public String addparticipant(String routingInfo) {
   return Dispatch.call(xl,  "AddParticipant", routingInfo).toString() ;
   }

   public String putfile(String routingInfo) {
   // Unlike the other forwarding methods, the argument is wrapped in a Variant and turned back
   // into a string before it is passed on.
   String ret = Dispatch.call(xl,  "PutFile",  new Variant(routingInfo).toString()).toString() ;
   return ret;
   }

   public String putfiletolza(String routingInfo) {
   String ret = Dispatch.call(xl,  "PutFileToLza",routingInfo).toString() ;
   return ret;
   }

  public String putfilepart(String routingInfo) {
  // Answers with an empty string without contacting the component.
  return "";
  }

   public String updateFileInfo(String routingInfo) {
	   return Dispatch.call(xl,  "UpdateFileInfo", routingInfo).toString() ;
   }

   public String getfilesize(String routingInfo) {
   return  Dispatch.call(xl,  "GetFilesize",   routingInfo).toString() ;
   }

   public String converttopdf(String routingInfo) {
   return  Dispatch.call(xl,  "ConvertToPdf",  routingInfo).toString() ;
   }


}
