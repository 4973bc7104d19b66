/*
 * Maps each row of table SERVICEUSER to a Hibernate entity holding a generated Integer key plus a
 * login and a KENNWORT of up to 20 characters each. ServiceUserHibernateDAO looks rows up by
 * LOGIN.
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
 * Bean fuer die Tabelle SERVICEUSER
 */
@Entity
@Table(name = "SERVICEUSER")
public class ServiceUser implements Serializable {
    private static final long serialVersionUID = 3789227035767766063L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @GenericGenerator(name = "native-gen", strategy = "native")
    private Integer ID;

    /**
     * ServiceUserHibernateDAO.findByLogin matches this column by equality, and ServiceUserRole
     * rows carry the same kind of LOGIN value.
     */
    @Column(nullable = true, length = 20)
    private String LOGIN;

    @Column(nullable = true, length = 20)
    private String KENNWORT;

    /**
     * Returns only the key as text and throws NullPointerException when ID is null.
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

    public String getKENNWORT() {
        return KENNWORT;
    }

    public void setKENNWORT(final String kENNWORT) {
        KENNWORT = kENNWORT;
    }

}
