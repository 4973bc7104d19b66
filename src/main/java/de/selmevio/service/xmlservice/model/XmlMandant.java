/*
 * JPA entity for table XMLMANDANT holding a Mandant's number NR and NAME, which start as 0 and an
 * empty String. Identity rests on the generated ID: equals compares it with another Mandant's ID
 * or with a non-empty decimal String, and toString returns it.
 */
package de.selmevio.service.xmlservice.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "XMLMANDANT")
public class XmlMandant implements Serializable {
	  private static final long serialVersionUID = -2809199110096346873L;
	  @Id @GeneratedValue(strategy=GenerationType.AUTO) @GenericGenerator(name="native-gen",strategy="native")
	  private Integer ID;
	  /**
	   * NR is separate from the generated ID, so two Mandants with the same NR but different IDs
	   * are not equal.
	   */
	  private Integer NR = 0;
	  @Column(nullable=true, length=50) private String NAME = "";

	// *********************************
	  // * ################### Constructors ######################
	  /** Constructor * */
	  public XmlMandant() {
		  
	  }
	  
	  /**
	   * Checks for equality between this and another object or an ID string.
	   *
	   * @param Object to check for equality
	   * @return boolean true=equal
	   */
	  public boolean equals(Object o) {
	    if (!(o instanceof XmlMandant) && !(o instanceof String)) {
	      return false;
	    }

	    if (o instanceof XmlMandant) {
	      return ID.equals(((XmlMandant) o).getID());
	    } else {
	      if (((String) o).compareTo("") != 0) {
	        // For example "8" matches a Mandant whose ID is 8; a String that is not a decimal
	        // number makes Integer.parseInt throw NumberFormatException.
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


			public Integer getNR() {
				return NR;
			}

			public void setNR(Integer f_nr) {
				NR = f_nr;
			}

			public String getNAME() {
				return NAME;
			}

			public void setNAME(String f_name) {
				NAME = f_name;
			}
		  /**
		   * Returns the ID as String
		   * 
		   * @return String of the ID
		   */
		  public String toString() {
		    // Needs an assigned ID, since it calls toString on it.
		    return ID.toString(); 
		  }

}
