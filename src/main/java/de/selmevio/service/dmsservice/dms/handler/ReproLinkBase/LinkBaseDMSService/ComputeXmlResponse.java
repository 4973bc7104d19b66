/*
 * Serializable bean carrying the string result of computeXml. BasicHttpBinding_LinkBaseDMSStub
 * fills it through the constructor after converting the SOAP reply to String.
 */
package de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.LinkBaseDMSService;

public class ComputeXmlResponse implements java.io.Serializable {
    private String computeXmlReturn;

    public ComputeXmlResponse() {
    }

    public ComputeXmlResponse(String computeXmlReturn) {
        this.computeXmlReturn = computeXmlReturn;
    }

    public String getComputeXmlReturn() {
        return computeXmlReturn;
    }

    public void setComputeXmlReturn(String computeXmlReturn) {
        this.computeXmlReturn = computeXmlReturn;
    }
}
