/*
 * Serializable bean holding the single xml string that BasicHttpBinding_LinkBaseDMSStub.computeXml
 * sends as the only argument of the operation.
 */
package de.selmevio.service.dmsservice.dms.handler.ReproLinkBase.LinkBaseDMSService;

public class ComputeXmlRequest implements java.io.Serializable {
    private String xml;

    public ComputeXmlRequest() {
    }

    public ComputeXmlRequest(String xml) {
        this.xml = xml;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }
}
