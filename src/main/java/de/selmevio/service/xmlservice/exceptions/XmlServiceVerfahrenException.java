/*
 * Unchecked exception with an optional detail message; as a RuntimeException it can be thrown
 * without a throws clause.
 */
package de.selmevio.service.xmlservice.exceptions;

public class XmlServiceVerfahrenException extends RuntimeException {
    private static final long serialVersionUID = -7290043804328401315L;

    public XmlServiceVerfahrenException() {
        super();
    }

    public XmlServiceVerfahrenException(String s) {
        super(s);
    }

}
