/*
 * Maps each row of table SERVICEMENU to a Hibernate entity with a generated Integer key and mostly
 * nullable text columns. ServiceMenuHibernateDAO reads these rows, either by an exact TAG or by a
 * TAG prefix built from a Service's CONTENT_ID, and PreloadService.SERVICE_MENU supplies a preload
 * for them.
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
 * Bean fuer die Tabelle SERVICEMENU
 */
@Entity
@Table(name = "SERVICEMENU")
public class ServiceMenu implements Serializable {
    private static final long serialVersionUID = -5778624910898887634L;

    /**
     * GenerationType.AUTO lets the persistence provider pick the key strategy for the database in
     * use.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @GenericGenerator(name = "native-gen", strategy = "native")
    private Integer ID;

    /**
     * Holds at most 10 characters, and ServiceMenuHibernateDAO compares it exactly or by prefix,
     * so a TAG starting with the two digits 07 belongs to the Service whose CONTENT_ID is 7.
     */
    @Column(nullable = true, length = 10)
    private String TAG;

    @Column(nullable = true, length = 100)
    private String BEZ;

    private Long TYP;

    @Column(nullable = true)
    private String ACTION;

    @Column(nullable = true)
    private String MENUCAPTION;

    @Column(nullable = true)
    private String ICON;

    public Integer getID() {
        return ID;
    }

    public void setID(final Integer ID) {
        this.ID = ID;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(final String TAG) {
        this.TAG = TAG;
    }

    public String getBEZ() {
        return BEZ;
    }

    public void setBEZ(final String BEZ) {
        this.BEZ = BEZ;
    }

    public Long getTYP() {
        return TYP;
    }

    public void setTYP(final Long TYP) {
        this.TYP = TYP;
    }

    public String getACTION() {
        return ACTION;
    }

    public void setACTION(final String ACTION) {
        this.ACTION = ACTION;
    }

    public String getMENUCAPTION() {
        return MENUCAPTION;
    }

    public void setMENUCAPTION(final String MENUCAPTION) {
        this.MENUCAPTION = MENUCAPTION;
    }

    public String getICON() {
        return ICON;
    }

    public void setICON(final String ICON) {
        this.ICON = ICON;
    }

    /**
     * Returns the key as text and throws NullPointerException while ID is still null.
     */
    @Override
    public String toString() {
        return ID.toString();
    }

}
