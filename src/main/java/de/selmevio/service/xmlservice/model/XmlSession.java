/*
 * JPA entity for table XMLSESSION tying a generated row ID to a session key string and an active
 * flag. Each new instance gets a fresh key from RandomGUID and starts active. Equality and
 * toString use only the row ID.
 */
package de.selmevio.service.xmlservice.model;

import de.selmevio.allg.util.RandomGUID;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "XMLSESSION")
public class XmlSession implements Serializable {
	  private static final long serialVersionUID = -2809199110096346873L;
	  @Id @GeneratedValue(strategy=GenerationType.AUTO) @GenericGenerator(name="native-gen",strategy="native")
	  private Integer ID;
	  @Column(nullable=true, length=50) private String SESSIONID;
	  @Column(nullable=true) private Boolean AKTIV;

	// *********************************
	  // * ################### Constructors ######################
	  /** Constructor * */
	  public XmlSession() {
		  // JPA also runs this constructor when it loads a row, so a key is generated there too
		  // and is then replaced by the stored SESSIONID.
		  RandomGUID myguid = new RandomGUID(false);
		  SESSIONID = myguid.toString();
		  AKTIV = true;
	  }
	  
	  /**
	   * Checks for equality between this and another object.
	   *
	   * @param Object to check for equality
	   * @return boolean true=equal
	   */
	  public boolean equals(Object o) {
	    if (!(o instanceof XmlSession) && !(o instanceof String)) {
	      return false;
	    }

	    if (o instanceof XmlSession) {
	      // Sessions are matched by row ID, not by SESSIONID, so two rows with the same key but
	      // different IDs differ. A String argument is read as a decimal row ID, so "12" matches
	      // ID 12.
	      return ID.equals(((XmlSession) o).getID());
	    } else {
	      if (((String) o).compareTo("") != 0) {
	        return ID.equals(Integer.parseInt((String) o));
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


			public String getSESSIONID() {
				return SESSIONID;
			}

			public void setSESSIONID(String f_session) {
				SESSIONID = f_session;
			}


			public Boolean getAKTIV() {
				return AKTIV;
			}

			public void setAKTIV(Boolean f_aktiv) {
				AKTIV = f_aktiv;
				
			}
		  /**
		   * Returns the ID as String
		   * 
		   * @return String of the ID
		   */
		  public String toString() {
		    return ID.toString(); 
		  }
}
