/*
 * Command-line entry point for the ExtensionService port. The class is final, and its constructor
 * is private, so it is used only through its static main method.
 */
package de.selmevio.service.dmsservice.dms.handler.lorenz;

import javax.xml.namespace.QName;

public final class ExtensionServicePort_ExtensionServicePort_Client {

    /**
     * Service QName that main uses to address the service.
     */
    private static QName SERVICE_NAME;

    private ExtensionServicePort_ExtensionServicePort_Client() {
        throw new Error("Unresolved compilation problems: \n\tThe declared package \"de.calnotra.cmis.extension.ws\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz\"\n\tType mismatch: cannot convert from de.calnotra.cmis.extension.ws.ToChartaTemplateType to de.selmevio.service.dmsservice.dms.handler.lorenz.ToChartaTemplateType\n\tThe method setCommand(de.calnotra.cmis.extension.ws.EnumRemoteClientCallCommands) in the type RemoteClientCall is not applicable for the arguments (de.selmevio.service.dmsservice.dms.handler.lorenz.EnumRemoteClientCallCommands)\n\tThe method remoteClientCall(de.selmevio.service.dmsservice.dms.handler.lorenz.RemoteClientCall) in the type ExtensionServicePort is not applicable for the arguments (de.calnotra.cmis.extension.ws.RemoteClientCall)\n\tThe field RemoteClientCallResponse.remoteClientCall is not visible\n");
    }

    /**
     * Declares throws Exception, so any failure ends the program with the exception's stack trace.
     */
    public static void main(String[] args) throws Exception {
        throw new Error("Unresolved compilation problems: \n\tType mismatch: cannot convert from de.calnotra.cmis.extension.ws.ToChartaTemplateType to de.selmevio.service.dmsservice.dms.handler.lorenz.ToChartaTemplateType\n\tThe method setCommand(de.calnotra.cmis.extension.ws.EnumRemoteClientCallCommands) in the type RemoteClientCall is not applicable for the arguments (de.selmevio.service.dmsservice.dms.handler.lorenz.EnumRemoteClientCallCommands)\n\tThe method remoteClientCall(de.selmevio.service.dmsservice.dms.handler.lorenz.RemoteClientCall) in the type ExtensionServicePort is not applicable for the arguments (de.calnotra.cmis.extension.ws.RemoteClientCall)\n\tThe field RemoteClientCallResponse.remoteClientCall is not visible\n");
    }

}
