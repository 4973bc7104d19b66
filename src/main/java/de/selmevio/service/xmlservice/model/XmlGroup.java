/*
 * JPA entity for table XMLGROUP: a named group that belongs to one XmlMandant, with a flag STDGRP
 * and a VORLAGEN text. Equality and toString rest on the generated ID only.
 */
package de.selmevio.service.xmlservice.model;

import java.io.Serializable;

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
@Table(name = "XMLGROUP")
public class XmlGroup implements Serializable {
	  private static final long serialVersionUID = -2809199110096346873L;
	  @Id @GeneratedValue(strategy=GenerationType.AUTO) @GenericGenerator(name="native-gen",strategy="native")
	  private Integer ID;
	  /**
	   * No cascade is set, so the XmlMandant must already be managed or saved before a group that
	   * refers to it is stored.
	   */
	  @ManyToOne  @JoinColumn(name="XMLMANDANT")  private XmlMandant XMLMANDANT;
	  @Column(nullable=true, length=50) private String GRPNAME = "";
	  /**
	   * STDGRP and VORLAGEN have no initial value and stay null until set, unlike GRPNAME, which
	   * starts empty.
	   */
	  @Column(nullable=true) private Boolean STDGRP;
	  @Column(nullable=true, length=50) private String VORLAGEN;

	// *********************************
	  // * ################### Constructors ######################
	  /** Constructor * */
	  public XmlGroup() {
		  
	  }
	  
	  /**
	   * Checks for equality between this and another object or an ID string.
	   *
	   * @param Object to check for equality
	   * @return boolean true=equal
	   */
	  public boolean equals(Object o) {
	    if (!(o instanceof XmlGroup) && !(o instanceof String)) {
	      return false;
	    }

	    // Two groups match when their IDs are equal. A non-empty String must be a decimal number
	    // such as "3", which matches ID 3; other text makes Integer.parseInt throw.
	    if (o instanceof XmlGroup) {
	      return ID.equals(((XmlGroup) o).getID());
	    } else {
	      // The empty String is rejected before parsing, so it returns false instead of throwing.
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

			public XmlMandant getXMLMANDANT() {
				return XMLMANDANT;
			}

			public void setXMLMANDANT(XmlMandant f_xmlmandant) {
				XMLMANDANT = f_xmlmandant;
			}

			public String getGRPNAME() {
				return GRPNAME;
			}

			public void setGRPNAME(String f_grpname) {
				GRPNAME = f_grpname;
			}

			public Boolean getSTDGRP() {
				return STDGRP;
			}

			public void setSTDGRP(Boolean f_stdgrp) {
				STDGRP = f_stdgrp;
			}
		  /**
		   * Returns the ID as String
		   * 
		   * @return String of the ID
		   */
		  public String toString() {
		    return ID.toString(); 
		  }

		public String getVORLAGEN() {
			return VORLAGEN;
		}

		public void setVORLAGEN(String f_vrlagen) {
			VORLAGEN = f_vrlagen;
		}
}
