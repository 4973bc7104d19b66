/*
 * Serializable bean carrying the version text that getVersionInfo returns.
 * BasicHttpBinding_LinkBaseDMSStub creates it from the reply converted to String, and the setter
 * lets other code replace the value afterwards.
 */
package de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.LinkBaseDMSService;

public class GetVersionInfoResponse implements java.io.Serializable {
    private String getVersionInfoReturn;

    public GetVersionInfoResponse() {
    }

    public GetVersionInfoResponse(String getVersionInfoReturn) {
        this.getVersionInfoReturn = getVersionInfoReturn;
    }

    public String getGetVersionInfoReturn() {
        return getVersionInfoReturn;
    }

    public void setGetVersionInfoReturn(String getVersionInfoReturn) {
        this.getVersionInfoReturn = getVersionInfoReturn;
    }
}
