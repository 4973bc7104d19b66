package de.selmevio.service.dmsservice.dms.handler.ccdms;

/**
 * Named by CCDMSSoap only; none of its members is read here.
 */
public class User implements java.io.Serializable {

    public User() {
    }
}
