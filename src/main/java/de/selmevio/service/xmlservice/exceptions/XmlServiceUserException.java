/*
 * Unchecked exception with an optional detail message; code that throws it needs no throws
 * declaration, and callers need not catch it.
 */
package de.selmevio.service.xmlservice.exceptions;

public class XmlServiceUserException extends RuntimeException {
    private static final long serialVersionUID = -7738228812507239971L;

    public XmlServiceUserException() {
        super();
    }

    public XmlServiceUserException(String s) {
        super(s);
    }

}
