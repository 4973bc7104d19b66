/*
 * A JPA entity for table XMLUSERFUNCTION that joins one XmlUser, one XmlVerfahren and one
 * XmlFunction into a single row. All three links cascade every persistence operation. Like
 * XmlUserAmt, equals accepts either another instance or a String holding the numeric ID.
 */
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

@Entity
@Table(name = "XMLUSERFUNCTION")
public class XmlUserFunction implements Serializable {

	private static final long serialVersionUID = -2809199110096346873L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@GenericGenerator(name="native-gen", strategy="native")
	private Integer ID;

	/**
	 * CascadeType.ALL includes REMOVE, so deleting this row also deletes the referenced user,
	 * Verfahren and function. Persist and merge cascade to all three as well.
	 */
	@ManyToOne(cascade=CascadeType.ALL)
	@JoinColumn(name="XMLUSER")  
	private XmlUser XMLUSER;

	@ManyToOne(cascade=CascadeType.ALL)
	@JoinColumn(name="XMLVERFAHREN")  
	private XmlVerfahren XMLVERFAHREN;

	@ManyToOne(cascade=CascadeType.ALL)
	@JoinColumn(name="XMLFUNCTION")  
	private XmlFunction XMLFUNCTION;

	/**
	 * Compares by ID. For example, "7" matches a row whose ID is 7; an empty or non-numeric
	 * string, or any other type, gives false. An unassigned ID throws NullPointerException.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof XmlUserFunction) && !(obj instanceof String))
		   return false;
		   
	   if (obj instanceof XmlUserFunction)
	   	   return ID.equals(((XmlUserFunction)obj).getID());

	   else if (((String)obj).compareTo("") != 0) {
		   try {
			   return ID.equals(Integer.parseInt((String)obj));
		   } catch (NumberFormatException e) {
			   return false;
		   }
	   }
	   else
		   return false;
	}
	
	public Integer getID() {
		return ID;
	}

	public void setID(Integer id) {
		ID = id;
	}

	public XmlUser getXMLUSER() {
		return XMLUSER;
	}

	public void setXMLUSER(XmlUser xmluser) {
		XMLUSER = xmluser;
	}

	public XmlFunction getXMLFUNCTION() {
		return XMLFUNCTION;
	}

	public void setXMLFUNCTION(XmlFunction xmlfunction) {
		XMLFUNCTION = xmlfunction;
	}

	public XmlVerfahren getXMLVERFAHREN() {
		return XMLVERFAHREN;
	}

	public void setXMLVERFAHREN(XmlVerfahren xmlverfahren) {
		XMLVERFAHREN = xmlverfahren;
	}

	/**
	 * Fails with NullPointerException before the entity has been saved and given an ID.
	 */
	public String toString() {
		return ID.toString();
	}
	
}
