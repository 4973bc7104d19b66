/*
 * Empty request bean. The stub's getVersionInfo ignores it and sends no arguments.
 */
package de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.LinkBaseDMSService;

public class GetVersionInfoRequest implements java.io.Serializable {

    public GetVersionInfoRequest() {
    }
}
