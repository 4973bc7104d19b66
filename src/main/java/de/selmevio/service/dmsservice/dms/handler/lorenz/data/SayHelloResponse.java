/*
 * JAXB bean carrying one string, msg, in the sayHelloResponse type; field access binds the field
 * directly, so the accessors only read and write it.
 */
package de.selmevio.service.dmsservice.dms.handler.lorenz.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sayHelloResponse", propOrder = {
    "msg"
})
public class SayHelloResponse {

    // The empty namespace leaves msg unqualified, overriding this package's qualified element
    // default.
    @XmlElement(namespace = "")
    protected String msg;

    public String getMsg() {
        return msg;
    }

    
    public void setMsg(String value) {
        this.msg = value;
    }

}
