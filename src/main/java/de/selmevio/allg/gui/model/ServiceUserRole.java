/*
 * Maps each row of table SERVICEUSERROLE to a Hibernate entity that pairs a LOGIN with a ROLENAME
 * under a generated Integer key. ServiceUserRoleHibernateDAO gathers all rows for one login, so a
 * login has as many roles as it has rows here.
 */
package de.selmevio.allg.gui.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * Bean fuer die Tabelle SERVICEUSERROLE
 */
@Entity
@Table(name = "SERVICEUSERROLE")
public class ServiceUserRole implements Serializable {
    private static final long serialVersionUID = 3789227035767766063L;

    /**
     * These fields are package-private, so classes in de.selmevio.allg.gui.model can read and write
     * them without going through the setters.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @GenericGenerator(name = "native-gen", strategy = "native")
    Integer ID;

    /**
     * Up to 20 characters, like ServiceUser.LOGIN, and matched by equality in
     * ServiceUserRoleHibernateDAO.findByUserLogin, so several rows may share one value.
     */
    @Column(nullable = true, length = 20)
    String LOGIN;

    /**
     * Up to 50 characters.
     */
    @Column(nullable = true, length = 50)
    String ROLENAME;

    /**
     * Gives the key as text and throws NullPointerException if ID is null.
     */
    @Override
    public String toString() {
        return ID.toString();
    }

    public Integer getID() {
        return ID;
    }

    public void setID(final Integer iD) {
        ID = iD;
    }

    public String getLOGIN() {
        return LOGIN;
    }

    public void setLOGIN(final String lOGIN) {
        LOGIN = lOGIN;
    }

    public String getROLENAME() {
        return ROLENAME;
    }

    public void setROLENAME(final String rOLENAME) {
        ROLENAME = rOLENAME;
    }

}
