package de.selmevio.service.xmlservice.model;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * One row in XMLGROUPFUNCTION links an XmlGroup to an XmlFunction of an XmlVerfahren, with a
 * position in ORDERID.
 */
@Entity
@Table(name = "XMLGROUPFUNCTION")
public class XmlGroupFunction implements Serializable {
	  private static final long serialVersionUID = -2809199110096346873L;
	  @Id @GeneratedValue(strategy=GenerationType.AUTO) @GenericGenerator(name="native-gen",strategy="native")
	  private Integer ID;
	  /**
	   * ORDERID has no default and stays null until set.
	   */
	  private Integer ORDERID;
	  /**
	   * All three links cascade persist, merge and refresh, so removing this link leaves the group,
	   * Verfahren and function it refers to in place.
	   */
	  @ManyToOne(cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})  @JoinColumn(name="XMLGROUP")  private XmlGroup XMLGROUP;
	  @ManyToOne(cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})  @JoinColumn(name="XMLVERFAHREN")  private XmlVerfahren XMLVERFAHREN;
	  @ManyToOne(cascade={CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})  @JoinColumn(name="XMLFUNCTION")  private XmlFunction XMLFUNCTION;

	// *********************************
	  // * ################### Constructors ######################
	  /** Constructor * */
	  public XmlGroupFunction() {
		  
	  }
	  
	  /**
	   * Checks for equality between this and another object or an ID string.
	   *
	   * @param Object to check for equality
	   * @return boolean true=equal
	   */
	  public boolean equals(Object o) {
	    // o may be an XmlGroupFunction or a String holding the decimal ID. An empty String gives
	    // false. A non-numeric String throws NumberFormatException, and a null ID throws
	    // NullPointerException.
	    if (!(o instanceof XmlGroupFunction) && !(o instanceof String)) {
	      return false;
	    }

	    if (o instanceof XmlGroupFunction) {
	      return ID.equals(((XmlGroupFunction) o).getID());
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

			public Integer getORDERID() {
				return ORDERID;
			}

			public void setORDERID(Integer f_orderid) {
				ORDERID = f_orderid;
			}

			public XmlGroup getXMLGROUP() {
				return XMLGROUP;
			}

			public void setXMLGROUP(XmlGroup f_xmlgrp) {
				XMLGROUP = f_xmlgrp;
			}

			public XmlFunction getXMLFUNCTION() {
				return XMLFUNCTION;
			}

			public void setXMLFUNCTION(XmlFunction u_function) {
				XMLFUNCTION = u_function;
			}

			public XmlVerfahren getXMLVERFAHREN() {
				return XMLVERFAHREN;
		  }
      public void setXMLVERFAHREN(XmlVerfahren f_xmlverfahren) {
				XMLVERFAHREN = f_xmlverfahren;
				
		  }
		  /**
		   * Returns the ID as String
		   * 
		   * @return String of the ID
		   */
		  public String toString() {
		    // Throws NullPointerException until the ID has been generated.
		    return ID.toString(); 
		  }
}
