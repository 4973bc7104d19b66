/*
 * Unchecked exception with an optional detail message; code that throws it needs no throws
 * declaration, and callers need not catch it.
 */
package de.selmevio.service.xmlservice.exceptions;

public class XmlServiceGroupException extends RuntimeException {
    private static final long serialVersionUID = 5348728460056066569L;

    public XmlServiceGroupException() {
        super();
    }

    public XmlServiceGroupException(String s) {
        super(s);
    }

}
