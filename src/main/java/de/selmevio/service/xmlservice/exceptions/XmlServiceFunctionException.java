/*
 * Unchecked exception with an optional detail message; as a RuntimeException it can be thrown
 * without a throws clause.
 */
package de.selmevio.service.xmlservice.exceptions;

public class XmlServiceFunctionException extends RuntimeException {
    private static final long serialVersionUID = 7023326464384247279L;

    public XmlServiceFunctionException() {
        super();
    }

    public XmlServiceFunctionException(String s) {
        super(s);
    }

}
