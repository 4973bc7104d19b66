/*
 * A JPA entity for table XMLUSER that holds one user's login, name, address, contact and bank
 * details, together with links to one XmlMandant and to many XmlVerfahren and XmlGroup rows. The
 * constructor starts every text field as an empty string, sets both dates to the time of
 * construction, and stores the two 0/1 flags as integers that the getters and setters present as
 * Booleans. The stored password goes through setSECPWD, which Base64-encodes it, passes it to
 * StringCoder.enCrypt and writes the result to column PWD; getSECPWD runs those steps backwards.
 * Equality and hashing depend on the generated ID alone.
 */
package de.selmevio.service.xmlservice.model;

import de.selmevio.allg.util.StringCoder;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.log4j.Logger;
import org.hibernate.annotations.GenericGenerator;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

@Entity
@Table(name = "XMLUSER")
public class XmlUser implements Serializable {

	private static final long serialVersionUID = 3789227035767766063L;

	private static final Logger log = Logger.getLogger(XmlUser.class);

	/**
	 * The persistence provider assigns the ID, so it is null until the entity is saved. Because
	 * equals and hashCode use only this value, any two unsaved users compare equal.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@GenericGenerator(name="native-gen", strategy="native")
	private Integer ID;

	/**
	 * The constructor gives this field a new, empty XmlMandant, so it is never null on a fresh
	 * object. A value loaded from the database replaces it.
	 */
	@ManyToOne
	@JoinColumn(name = "XMLMANDANT")
	private XmlMandant XMLMANDANT;

	/**
	 * The length limits here apply only to the column definitions. The setters accept strings of
	 * any length.
	 */
	@Column(nullable = true, length = 20)
	private String LOGIN;
	
	@Column(nullable = true, length = 50)
	private String KENNWORT;
	
	@Column(nullable = true, length = 50)
	private String VNAME; 

	@Column(nullable = true, length = 50)
	private String NNAME; 

	@Column(nullable = true, length = 100)
	private String ANSCHRIFT; 

	@Column(nullable = true, length = 10)
	private String PLZ; 

	@Column(nullable = true, length = 100)
	private String ORT;

	@Column(nullable = true, length = 100)
	private String MAIL; 

	@Column(nullable = true, length = 100)
	private String WEB;

	private Integer PWDCHANGE; 

	private Date CREDAT;

	private Date CHGEDAT;
	
	@Column(nullable = true, length = 30)
	private String ANREDE;
	
	/**
	 * The value is stored as an integer, 0 or 1. getSYSUSER treats only 1 as true, and a null
	 * value makes the unboxing throw NullPointerException.
	 */
	private Integer SYSUSER;
	
	@Column(nullable = true, length = 50)
	private String FIRMA1; 

	@Column(nullable = true, length = 50)
	private String FIRMA2; 

	@Column(nullable = true, length = 30)
	private String TITEL; 

	@Column(nullable = true, length = 10)
	private String LKZ; 

	@Column(nullable = true, length = 100)
	private String LAND; 

	@Column(nullable = true, length = 100)
	private String BND; 

	@Column(nullable = true, length = 100)
	private String PFACH; 

	@Column(nullable = true, length = 10)
	private String PFACH_PLZ; 

	@Column(nullable = true, length = 100)
	private String PFACH_ORT;

	@Column(nullable = true, length = 50)
	private String TEL; 

	@Column(nullable = true, length = 50)
	private String TEL2;

	@Column(nullable = true, length = 50)
	private String MOBIL;

	@Column(nullable = true, length = 50)
	private String FAX; 

	@Column(nullable = true, length = 50)
	private String ZEICHEN; 

	@Column(nullable = true)
	private String BANR1; 

	@Column(nullable = true)
	private String BANR2; 

	/**
	 * This flag uses the same 0/1 integer scheme as SYSUSER. The constructor starts it at 1, so a
	 * new user reads as true.
	 */
	private Integer CANPWDCHA; 

	@Column(nullable = true)
	private String KTONR; 

	@Column(nullable = true)
	private String BLZ;

	@Column(nullable = true)
	private String INST;
	
	/**
	 * This column holds the encrypted Base64 text that setSECPWD writes, not the clear password.
	 */
	@Column(nullable = true, length = 150)
	private String PWD;

	/**
	 * This field is transient and is never persisted. A loaded entity therefore holds the empty
	 * string from the constructor. Only getPWD and setPWD read or write it.
	 */
	@Transient
	private String SECPWD;	
	
	/**
	 * This is a non-null boolean column that the constructor starts as false. None of the password
	 * methods in this class check it.
	 */
	@Column(nullable = false)
	private boolean ISSECPWD;
	
	/**
	 * Returns "null" for an unsaved user, because String.valueOf accepts a null Integer.
	 */
	public String toString() {
		return String.valueOf(ID);
	}

	/**
	 * The hash follows the ID, so it changes when the entity is first saved. A user placed in a
	 * hash-based collection before saving may not be found there afterwards.
	 */
	public int hashCode() {
		return Objects.hashCode(getID());
	}

	/**
	 * Any object that passes instanceof XmlUser is compared, including subclasses. A null argument
	 * fails the instanceof check and returns false.
	 */
	public boolean equals(Object obj) {
		   if (!(obj instanceof XmlUser)) {
			  return false;
		   }
		   
		   if (Objects.equals(getID(), ((XmlUser)obj).getID()))
		   		return true;
		   else
			    return false;
	}
	
	public XmlMandant getXMLMANDANT() {
		return XMLMANDANT;
	}

	public void setXMLMANDANT(XmlMandant xmlmandant) {
		this.XMLMANDANT = xmlmandant;
	}

	/**
	 * Both many-to-many lists start out empty, and the setters replace the list reference as a
	 * whole.
	 */
	@ManyToMany
	private List<XmlVerfahren> VERFAHREN = new ArrayList<XmlVerfahren>();

	@ManyToMany
	private List<XmlGroup> GROUPS = new ArrayList<XmlGroup>();

	/**
	 * Every string field starts as "" instead of null, and both dates start as the time of
	 * construction. A freshly built user therefore has no null text fields.
	 */
	public XmlUser() {
		super();
		LOGIN = "";
		XMLMANDANT  = new XmlMandant();
		KENNWORT = "";
		VNAME = "";
		NNAME = "";
		ANSCHRIFT = "";
		PLZ = "";
		ORT = "";
		MAIL = "";
		WEB = "";
		PWDCHANGE = 0;
		CREDAT = new Date();
		CHGEDAT = new Date();
		ANREDE = "";
		SYSUSER = 0; /* false */
		FIRMA1 = "";
		FIRMA2 = "";
		TITEL = "";
		LKZ = "";
		LAND = "";
		BND = "";
		PFACH = "";
		PFACH_PLZ = "";
		PFACH_ORT = "";
		TEL = "";
		TEL2 = "";
		MOBIL = "";
		FAX = "";
		ZEICHEN = "";
		BANR1 = "";
		BANR2 = "";
		CANPWDCHA = 1; /* true */ 
		KTONR = "";
		BLZ = "";
		INST = "";
		SECPWD = "";
		ISSECPWD = false;
	}

	public String getANREDE() {
		return ANREDE;
	}

	public void setANREDE(String anrede) {
		ANREDE = anrede;
	}

	public String getBANR1() {
		return BANR1;
	}

	public void setBANR1(String banr1) {
		BANR1 = banr1;
	}

	public String getBANR2() {
		return BANR2;
	}

	public void setBANR2(String banr2) {
		BANR2 = banr2;
	}

	/**
	 * Any stored value other than 1 maps to false. For example, 2 gives false.
	 */
	public Boolean getCANPWDCHA() {
		return ( CANPWDCHA == 1 );
	}

	/**
	 * Passing null throws NullPointerException when the Boolean is unboxed.
	 */
	public void setCANPWDCHA(Boolean canpwdcha) {
		CANPWDCHA = ( canpwdcha ? 1 : 0 );
	}

	public Date getCHGEDAT() {
		return CHGEDAT;
	}

	public void setCHGEDAT(Date chgedat) {
		CHGEDAT = chgedat;
	}

	public Date getCREDAT() {
		return CREDAT;
	}

	public void setCREDAT(Date credat) {
		CREDAT = credat;
	}

	public String getFAX() {
		return FAX;
	}

	public void setFAX(String fax) {
		FAX = fax;
	}

	public String getFIRMA1() {
		return FIRMA1;
	}

	public void setFIRMA1(String firma1) {
		FIRMA1 = firma1;
	}

	public String getFIRMA2() {
		return FIRMA2;
	}

	public void setFIRMA2(String firma2) {
		FIRMA2 = firma2;
	}

	public String getLKZ() {
		return LKZ;
	}

	public void setLKZ(String lkz) {
		LKZ = lkz;
	}

	public String getLOGIN() {
		return LOGIN;
	}

	public void setLOGIN(String login) {
		LOGIN = login;
	}

	public String getMAIL() {
		return MAIL;
	}

	public void setMAIL(String mail) {
		MAIL = mail;
	}

	public String getNNAME() {
		return NNAME;
	}

	public void setNNAME(String nname) {
		NNAME = nname;
	}

	public String getORT() {
		return ORT;
	}

	public void setORT(String ort) {
		ORT = ort;
	}

	public String getKENNWORT() {
		return KENNWORT;
	}

	public void setKENNWORT(String kennwort) {
		KENNWORT = kennwort;
	}

	public String getPLZ() {
		return PLZ;
	}

	public void setPLZ(String plz) {
		PLZ = plz;
	}

	public Integer getPWDCHANGE() {
		return PWDCHANGE;
	}

	public void setPWDCHANGE(Integer pwdchange) {
		PWDCHANGE = pwdchange;
	}

	public String getANSCHRIFT() {
		return ANSCHRIFT;
	}

	public void setANSCHRIFT(String anschrift) {
		ANSCHRIFT = anschrift;
	}

	public Boolean getSYSUSER() {
		return ( SYSUSER == 1 );
	}

	public void setSYSUSER(Boolean sysuser) {
		SYSUSER = ( sysuser ? 1 : 0 );
	}

	public String getTEL() {
		return TEL;
	}

	public void setTEL(String tel) {
		TEL = tel;
	}

	public String getTITEL() {
		return TITEL;
	}

	public void setTITEL(String titel) {
		TITEL = titel;
	}

	public String getVNAME() {
		return VNAME;
	}

	public void setVNAME(String vname) {
		VNAME = vname;
	}

	public String getZEICHEN() {
		return ZEICHEN;
	}

	public void setZEICHEN(String zeichen) {
		ZEICHEN = zeichen;
	}

	public Integer getID() {
		return ID;
	}

	public void setID(Integer id) {
		ID = id;
	}

	public String getTEL2() {
		return TEL2;
	}

	public void setTEL2(String tel2) {
		TEL2 = tel2;
	}

	public String getMOBIL() {
		return MOBIL;
	}

	public void setMOBIL(String mobil) {
		MOBIL = mobil;
	}

	public String getLAND() {
		return LAND;
	}

	public void setLAND(String land) {
		LAND = land;
	}

	public String getBND() {
		return BND;
	}

	public void setBND(String bnd) {
		BND = bnd;
	}

	public String getPFACH() {
		return PFACH;
	}

	public void setPFACH(String pfach) {
		PFACH = pfach;
	}

	public String getPFACH_PLZ() {
		return PFACH_PLZ;
	}

	public void setPFACH_PLZ(String pfach_plz) {
		PFACH_PLZ = pfach_plz;
	}

	public String getPFACH_ORT() {
		return PFACH_ORT;
	}

	public void setPFACH_ORT(String pfach_ort) {
		PFACH_ORT = pfach_ort;
	}

	public String getWEB() {
		return WEB;
	}

	public void setWEB(String web) {
		WEB = web;
	}

	/**
	 * Returns the entity's own list, so adding to or removing from it changes the association
	 * directly.
	 */
	public List<XmlVerfahren> getVerfahren() {
		return VERFAHREN;
	}

	public void setVerfahren(List<XmlVerfahren> verfahren) {
		VERFAHREN = verfahren;
	}

	public List<XmlGroup> getGroups() {
		return GROUPS;
	}

	public void setGroups(List<XmlGroup> groups) {
		GROUPS = groups;
	}

	public String getKTONR() {
		return KTONR;
	}

	public void setKTONR(String ktonr) {
		KTONR = ktonr;
	}

	public String getBLZ() {
		return BLZ;
	}

	public void setBLZ(String blz) {
		BLZ = blz;
	}

	public String getINST() {
		return INST;
	}

	public void setINST(String inst) {
		INST = inst;
	}
	
	/**
	 * Reverses setSECPWD: it decrypts PWD with the same argument 41 that setSECPWD uses, then
	 * Base64-decodes the result into bytes and builds a String in the platform's default charset.
	 */
	public String getSECPWD() {
		StringCoder stringcoder = new StringCoder();		
		
		try {
			String Temp = stringcoder.deCrypt(PWD, 41 );
			Temp =  new String(new BASE64Decoder().decodeBuffer(Temp));
			return Temp;
		} catch (IOException e) {
			// A Base64 decoding failure returns the fixed text "xxxx" and does not throw.
			return( "xxxx" );
		}
	}

	/**
	 * The password's bytes in the default charset are Base64-encoded before encryption. For
	 * example, "abc" becomes "YWJj", and enCrypt("YWJj", 41) is what ends up in PWD. A null
	 * argument throws at getBytes.
	 */
	public void setSECPWD(String kennwort) {
		StringCoder stringcoder = new StringCoder();		
		String Temp =  new BASE64Encoder().encode(kennwort.getBytes());	
		PWD = stringcoder.enCrypt(Temp, 41 );
	}
	
	/**
	 * The PWD property accessors read and write the transient SECPWD field, not the persisted PWD
	 * column.
	 */
	public String getPWD() {
		return SECPWD;
	}

	public void setPWD(String kennwort) {
		SECPWD = kennwort;
	}
	
	public boolean getIsSECPWD( ) {
		return ISSECPWD;
	}

	public void setIsSECPWD( boolean value ) {
		ISSECPWD = value;
	}
}
