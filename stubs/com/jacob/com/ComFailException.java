/*
 * Stand-in for JACOB's com.jacob.com.ComFailException: a failed COM call (unknown member, bad
 * index, no such ProgID) in the stand-in servers.
 */
package com.jacob.com;

public class ComFailException extends RuntimeException {

    public ComFailException(String message) {
        super(message);
    }
}
