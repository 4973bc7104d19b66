/*
 * JPA entity for table XMLLOG recording one logged request. It holds the type, client, user login,
 * request text, function number, parameter and error text, and the Mandant and Verfahren numbers,
 * which are stored as plain Integers rather than links. A new entry is stamped with the current
 * moment, kept in a date column and a time column, and two getters format these for display.
 * Equality rests on the ID, given as another log or as a decimal String.
 */
package de.selmevio.service.xmlservice.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "XMLLOG")
public class XmlLog implements Serializable{
  private static final long serialVersionUID = -2809199110096346873L;
  @Id @GeneratedValue(strategy=GenerationType.AUTO) @GenericGenerator(name="native-gen",strategy="native")
  private Integer ID;
  private Integer LOGTYP = 0;
  @Column(nullable=true, length=100) private String LOGCLIENT = ""; 
  /**
   * Both fields take the same construction moment. TemporalType.DATE stores only its day part and
   * TemporalType.TIME only its time of day.
   */
  @Temporal(TemporalType.DATE ) private Date LOGDATE = new Date();
  @Temporal(TemporalType.TIME) private Date LOGTIME =  new Date();
  @Column(nullable=true, length=20) private String LOGUSERLOGIN = "";
  @Column(nullable=true, length=100) private String LOGREQUEST = "";
  private Integer LOGFUNCTION = 0;
  /**
   * No length is given here, so JPA's default column length of 255 applies to LOGPARAMETER and
   * LOGERROR.
   */
  @Column(nullable=true) private String LOGPARAMETER = "";
  @Column(nullable=true) private String LOGERROR = "";
  private Integer LOGMANDANT = 0;
  private Integer LOGVERFAHREN = 0;

  // *********************************
  // * ################### Constructors ######################
  /** Constructor * */
  public XmlLog() {
  }

  /**
   * Checks for equality between this and another object or an ID string.
   *
   * @param Object to check for equality
   * @return boolean true=equal
   */
  public boolean equals(Object o) {
    if (!(o instanceof XmlLog) && !(o instanceof String)) {
      return false;
    }

    if (o instanceof XmlLog) {
      // Objects.equals accepts null on either side, so two logs that both lack an ID compare equal
      // here.
      if (Objects.equals(getID(), ((XmlLog) o).getID())) {
        return true;
      } else{
    	  return false;
      }
    } else {
      if (((String) o).compareTo("") != 0) {
        // The Integer from getID() is unboxed and compared as an int, so "15" matches ID 15. This
        // branch needs the ID to be set, and non-numeric text makes Integer.parseInt throw.
        if (this.getID() == Integer.parseInt((String) o)) {
          return true;
        } else{
      	  return false;
        }
      } else {
        return false;
      }
    }
  }

  // *********************************
  // * ################### Getters & Setters ######################
  // setter/getter
  public Integer getID() {
    return ID;
  }

  public void setID(Integer f_id) {
    ID = f_id;
  }
  public String getLOGCLIENT() {
    return LOGCLIENT;
  }

  public void setLOGCLIENT(String f_t) {
    LOGCLIENT = f_t;
  }
  public Date getLOGDATE() {
    return LOGDATE;
  }

  public void setLOGDATE(Date f_d) {
    LOGDATE = f_d;
  }
  public String getLOGDATESHORT(){
  	// A new formatter is built for each call, so none is shared between calls. The pattern gives a
  	// two-digit day and month and a four-digit year, joined by dots.
  	SimpleDateFormat df = new SimpleDateFormat ("dd.MM.yyyy");
  	return df.format(LOGDATE);  	
  }
  public String getLOGERROR() {
    return LOGERROR;
  }

  public void setLOGERROR(String f_t) {
    LOGERROR = f_t;
  }
  public Integer getLOGFUNCTION() {
    return LOGFUNCTION;
  }

  public void setLOGFUNCTION(Integer f_i) {
    LOGFUNCTION = f_i;
  }
  public String getLOGPARAMETER() {
    return LOGPARAMETER;
  }

  public void setLOGPARAMETER(String f_t) {
    LOGPARAMETER = f_t;
  }
  public String getLOGREQUEST() {
    return LOGREQUEST;
  }

  public void setLOGREQUEST(String f_t) {
    LOGREQUEST = f_t;
  }
  public Integer getLOGTYP() {
    return LOGTYP;
  }

  public void setLOGTYP(Integer f_i) {
    LOGTYP = f_i;
  }
  public String getLOGUSERLOGIN() {
    return LOGUSERLOGIN;
  }

  public void setLOGUSERLOGIN(String f_t) {
    LOGUSERLOGIN = f_t;
  }

  /**
   * Returns the ID as String
   * 
   * @return String of the ID
   */
  public String toString() {
    return ID.toString(); 
  }

  public Date getLOGTIME() {
	  return LOGTIME;
	  }
  public String getLOGTIMESHORT(){
	  	// HH is the hour from 0 to 23, so half past two in the afternoon plus 5 seconds reads
	  	// 14:30:05.
	  	SimpleDateFormat df = new SimpleDateFormat ("HH:mm:ss");
	  	return df.format(LOGTIME);  	
	  }

	public void setLOGTIME(Date f_d) {
		LOGTIME = f_d;
	}
	public final Integer getLOGMANDANT() {
		return LOGMANDANT;
	}
	public final void setLOGMANDANT(Integer f_i) {
		LOGMANDANT = f_i;
	}
	public final Integer getLOGVERFAHREN() {
		return LOGVERFAHREN;
	}
	public final void setLOGVERFAHREN(Integer f_i) {
		LOGVERFAHREN = f_i;
	}
}
