package de.calnotra.cmis.extension.ws;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EnumRemoteClientCallCommands.
 * 
 * <p>The following schema fragment specifies the expected content contained within this
 * class.
 * <p>
 * <pre>
 * &lt;simpleType name="EnumRemoteClientCallCommands">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="display"/>
 *     &lt;enumeration value="newmail"/>
 *     &lt;enumeration value="newpost"/>
 *     &lt;enumeration value="newtermin"/>
 *     &lt;enumeration value="newaufgabe"/>
 *     &lt;enumeration value="newstapel"/>
 *     &lt;enumeration value="updmail"/>
 *     &lt;enumeration value="updpost"/>
 *     &lt;enumeration value="updtermin"/>
 *     &lt;enumeration value="updaufgabe"/>
 *     &lt;enumeration value="updstapel"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "EnumRemoteClientCallCommands")
@XmlEnum
public enum EnumRemoteClientCallCommands {

    /**
     * Each XmlEnumValue must equal the schema enumeration string exactly, because that string is
     * what goes on the wire. The Java constant name matters only inside Java.
     */
    @XmlEnumValue("display")
    DISPLAY("display"),
    @XmlEnumValue("newmail")
    NEWMAIL("newmail"),
    @XmlEnumValue("newpost")
    NEWPOST("newpost"),
    @XmlEnumValue("newtermin")
    NEWTERMIN("newtermin"),
    @XmlEnumValue("newaufgabe")
    NEWAUFGABE("newaufgabe"),
    @XmlEnumValue("newstapel")
    NEWSTAPEL("newstapel"),
    @XmlEnumValue("updmail")
    UPDMAIL("updmail"),
    @XmlEnumValue("updpost")
    UPDPOST("updpost"),
    @XmlEnumValue("updtermin")
    UPDTERMIN("updtermin"),
    @XmlEnumValue("updaufgabe")
    UPDAUFGABE("updaufgabe"),
    @XmlEnumValue("updstapel")
    UPDSTAPEL("updstapel");
    private final String value;

    /**
     * The wire string is held in the constant, so value() and fromValue() need no lookup table.
     */
    EnumRemoteClientCallCommands(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the exact, case-sensitive wire string, for example "newmail" gives NEWMAIL. An
     * unknown value throws IllegalArgumentException with that value as its message, and so does
     * null.
     */
    public static EnumRemoteClientCallCommands fromValue(String v) {
        for (EnumRemoteClientCallCommands c: EnumRemoteClientCallCommands.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
