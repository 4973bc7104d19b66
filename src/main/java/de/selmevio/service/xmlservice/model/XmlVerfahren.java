/*
 * A JPA entity for table XMLVERFAHREN that describes one Verfahren: its context id, name, class,
 * config and key, plus the database driver class, connection URL, user and password that go with
 * it. Each Verfahren can point to one XmlMandant. Field initializers start every string as "", and
 * the constructor leaves the mandant null. Equality and hashing depend on the generated ID alone.
 */
package de.selmevio.service.xmlservice.model;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "XMLVERFAHREN")
public class XmlVerfahren implements Serializable {

	private static final long serialVersionUID = -2809199110096346873L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@GenericGenerator(name="native-gen", strategy="native")
	private Integer ID;

	@ManyToOne
	@JoinColumn(name="XMLMANDANT")  
	private XmlMandant XMLMANDANT;

	/**
	 * These initializers run before the constructor body, so new instances hold "" in every string
	 * field. Nullable columns can still bring back null when a row is loaded.
	 */
	@Column(nullable=true, length = 50)
	private String CONTEXTID = "";

	@Column(nullable=true, length = 50)
	private String NAME = "";

	@Column(nullable=true, length = 100)
	private String CLASS = "";

	@Column(nullable=true, length = 100)
	private String CONFIG = "";

	@Column(nullable=true, length = 100)
	private String VERFAHRENKEY = "";

	@Column(nullable=true, length = 100)
	private String DB_DRIVERCLASS = "";

	/**
	 * This is the only column here that allows 300 characters, which leaves room for long
	 * connection URLs.
	 */
	@Column(nullable=true, length = 300)
	private String DB_CONNECTION_URL = "";

	@Column(nullable=true, length = 100)
	private String DB_USER = "";

	@Column(nullable=true, length = 100)
	private String DB_PASSWD = "";

	/**
	 * Unlike XmlUser, which creates an empty XmlMandant, this constructor leaves the mandant null
	 * until setXMLMANDANT is called.
	 */
	public XmlVerfahren() { 
		super();
		XMLMANDANT = null;
	}

	public XmlMandant getXMLMANDANT() {
		return XMLMANDANT;
	}
	
	public void setXMLMANDANT(XmlMandant xmlmandant) {
		XMLMANDANT = xmlmandant;
	}

	public Integer getID() {
		return ID;
	}

	public void setID(Integer id) {
		ID = id;
	}

	public String getCONTEXTID() {
		return CONTEXTID;
	}

	public void setCONTEXTID(String contextid) {
		CONTEXTID = contextid;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String name) {
		NAME = name;
	}

	public String getCLASS() {
		return CLASS;
	}

	public void setCLASS(String class1) {
		CLASS = class1;
	}

	public String getCONFIG() {
		return CONFIG;
	}

	public void setCONFIG(String config) {
		CONFIG = config;
	}

	public String getVERFAHRENKEY() {
		return VERFAHRENKEY;
	}

	public void setVERFAHRENKEY(String verfahrenkey) {
		VERFAHRENKEY = verfahrenkey;
	}

	public String getDB_DRIVERCLASS() {
		return DB_DRIVERCLASS;
	}

	public void setDB_DRIVERCLASS(String db_driverclass) {
		DB_DRIVERCLASS = db_driverclass;
	}

	public String getDB_CONNECTION_URL() {
		return DB_CONNECTION_URL;
	}

	public void setDB_CONNECTION_URL(String db_connection_url) {
		DB_CONNECTION_URL = db_connection_url;
	}

	public String getDB_USER() {
		return DB_USER;
	}

	public void setDB_USER(String db_user) {
		DB_USER = db_user;
	}

	public String getDB_PASSWD() {
		return DB_PASSWD;
	}

	public void setDB_PASSWD(String db_passwd) {
		DB_PASSWD = db_passwd;
	}

	/**
	 * Throws NullPointerException for an unsaved instance, unlike XmlUser.toString, which returns
	 * "null".
	 */
	public String toString() {
		return ID.toString();
	}
	
	/**
	 * Compares by ID through Objects.equals, so two unsaved instances, both with a null ID, are
	 * equal. A null argument returns false.
	 */
	public boolean equals(Object obj) {
		   if (!(obj instanceof XmlVerfahren)) {
			  return false;
		   }
		   
		   if (Objects.equals(getID(), ((XmlVerfahren)obj).getID()))
		   		return true;
		   else
			    return false;
	}

	/**
	 * The hash follows the ID, so it changes once the entity has been saved.
	 */
	public int hashCode() {
		return Objects.hashCode(getID());
	}
}
