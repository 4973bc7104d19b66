/*
 * Unchecked exception with an optional detail message; as a RuntimeException it can be thrown
 * without a throws clause.
 */
package de.selmevio.service.xmlservice.exceptions;

public class XmlServiceLogException extends RuntimeException {
    private static final long serialVersionUID = -3016529175323390942L;

    public XmlServiceLogException() {
        super();
    }

    public XmlServiceLogException(String s) {
        super(s);
    }

}
