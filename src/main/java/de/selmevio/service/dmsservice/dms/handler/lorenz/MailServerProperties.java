/*
 * JAXB bean for the mailServerProperties XML type, describing a mail server connection. With FIELD
 * access, JAXB binds the fields themselves. Elements appear in the order ip, user, pw,
 * mailadresse, destination. The first three are required, and the last two are optional.
 */
package de.selmevio.service.dmsservice.dms.handler.lorenz;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mailServerProperties", propOrder = {
    "ip",
    "user",
    "pw",
    "mailadresse",
    "destination"
})
public class MailServerProperties {

    // Required element in the generated schema; a null value is still omitted when marshalling.
    @XmlElement(required = true)
    protected String ip;
    @XmlElement(required = true)
    protected String user;
    @XmlElement(required = true)
    protected String pw;
    // Optional element; when null it is left out of the XML.
    protected String mailadresse;
    // Optional element; when null it is left out of the XML.
    protected String destination;

    /**
     * Default constructor
     * 
     */
    public MailServerProperties() {
        throw new Error("Unresolved compilation problem: \n\tThe declared package \"de.calnotra.cmis.extension.ws\" does not match the expected package \"de.selmevio.service.dmsservice.dms.handler.lorenz\"\n");
    }

    public String getIp() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setIp(String value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public String getUser() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setUser(String value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public String getPw() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setPw(String value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public String getMailadresse() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setMailadresse(String value) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public String getDestination() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setDestination(String value) {
        throw new Error("Unresolved compilation problem: \n");
    }

}
