/*
 * Unchecked exception for connector failures, with an optional message; callers need not declare
 * it.
 */
package de.selmevio.service.xmlservice.connectors.exceptions;

public class ConnectorException extends RuntimeException {

  private static final long serialVersionUID = 7023326464384247279L;

  public ConnectorException() {
    super();
  }

  public ConnectorException(String msg) {
    super(msg);
  }
}
