/*
 * JPA entity for table XMLFUNCTION describing one function of a Verfahren: its number, name,
 * method text, visibility, type and sort order. Identity rests on the generated ID alone. equals,
 * hashCode and toString all read it, and equals also accepts the ID written as a decimal String.
 */
package de.selmevio.service.xmlservice.model;

import java.io.Serializable;

import javax.persistence.CascadeType;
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
@Table(name = "XMLFUNCTION")
public class XmlFunction implements Serializable{
	  private static final long serialVersionUID = -2809199110096346873L;
	  @Id @GeneratedValue(strategy=GenerationType.AUTO) @GenericGenerator(name="native-gen",strategy="native")
	  private Integer ID;
	  /**
	   * CascadeType.ALL passes persist, merge, refresh and remove from a function on to its linked
	   * XmlVerfahren, so removing a function through JPA also removes that Verfahren.
	   */
	  @ManyToOne(cascade={CascadeType.ALL})  @JoinColumn(name="VERFAHREN") XmlVerfahren VERFAHREN;
	  /**
	   * These columns start at 0, an empty String or false, and a new function carries those
	   * values until a setter changes them.
	   */
	  @Column(nullable=true) private Integer FUNCTIONID = 0;
	  @Column(nullable=true, length=50) private String FUNCTIONNAME = "";
	  @Column(nullable=true, length=100) private String FUNCTIONMETHOD = "";
	  @Column(nullable=true) private Boolean FUNCTIONVISIBLE = false;
	  @Column(nullable=true) private Integer FUNCTIONTYP = 0;
	  @Column(nullable=true) private Integer FUNCTIONORDER = 0;
	  
	  /** Constructor * */
	  public XmlFunction() {
	  }
	  
	  /**
	   * Checks for equality between this and another object or an ID string.
	   *
	   * @param Object to check for equality
	   * @return boolean true=equal
	   */
	  public boolean equals(Object o) {
	    if (!(o instanceof XmlFunction) && !(o instanceof String)) {
	      return false;
	    }

	    // Only IDs are compared, so two functions with the same ID are equal whatever their other
	    // fields hold.
	    if (o instanceof XmlFunction) {
	      return ID.equals(((XmlFunction) o).getID());
	    } else {
	      // A non-empty String is parsed as a decimal int, so "42" matches ID 42; text that is not
	      // a number makes Integer.parseInt throw NumberFormatException.
	      if (((String) o).compareTo("") != 0) {
	        return ID.equals(Integer.parseInt((String) o));
	      } else {
	        return false;
	      }
	    }
	  }

	  /**
	   * Returns a hash code based on the ID, consistent with equals.
	   *
	   * @return int hash code
	   */
	  public int hashCode() {
	    // An unsaved function hashes by instance through the identity hash. Once an ID is set the
	    // ID's hash is used instead, so the value changes at that point.
	    return ID == null ? System.identityHashCode(this) : ID.hashCode();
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

		public Integer getFUNCTIONID() {
			return FUNCTIONID;
		}

		public void setFUNCTIONID(Integer f_functionid) {
			FUNCTIONID = f_functionid;
		}

		public String getFUNCTIONNAME() {
			return FUNCTIONNAME;
		}

		public void setFUNCTIONNAME(String f_functionname) {
			FUNCTIONNAME = f_functionname;
		}

		public XmlVerfahren getVERFAHREN() {
			return VERFAHREN;
		}

		public void setVERFAHREN(XmlVerfahren f_verfahren) {
			VERFAHREN = f_verfahren;
		}

		public String getFUNCTIONMETHOD() {
			return FUNCTIONMETHOD;
		}

		public void setFUNCTIONMETHOD(String f_functionmethod) {
			FUNCTIONMETHOD = f_functionmethod;
		}

		public Boolean getFUNCTIONVISIBLE() {
			return FUNCTIONVISIBLE;
		}

		public void setFUNCTIONVISIBLE(Boolean f_functionvisible) {
			FUNCTIONVISIBLE = f_functionvisible;
		}

		public Integer getFUNCTIONTYP() {
			return FUNCTIONTYP;
		}

		public void setFUNCTIONTYP(Integer f_functionid) {
			FUNCTIONTYP = f_functionid;
		}
		public Integer getFUNCTIONORDER() {
			return FUNCTIONORDER;
		}

		public void setFUNCTIONORDER(Integer f_functionorder) {
			FUNCTIONORDER = f_functionorder;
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
