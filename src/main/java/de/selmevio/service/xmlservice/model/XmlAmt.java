/*
 * Holds one Amt of a Verfahren as an integer ID plus a display name, and is not a JPA entity.
 * Besides being built empty or from given values, it can read one row of table BG05 over a DBMain
 * connection opened with the Verfahren's driver, URL, user and password. Equality goes through
 * toString.
 */
package de.selmevio.service.xmlservice.model;

import de.selmevio.service.xmlservice.connectors.Connector;
import de.selmevio.service.xmlservice.connectors.DBMain;

import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class XmlAmt {
	  private final static Logger log = Logger.getLogger(Connector.class);
	  private static final long serialVersionUID = -2809199110096346873L;
	  private Integer ID;
	  private XmlVerfahren XMLVERFAHREN;
	  private String NAME;
	  public XmlAmt(XmlVerfahren u_xmlverfahren){
		  ID = 0;
		  XMLVERFAHREN = u_xmlverfahren;
		  NAME = "";
	  }
	  public XmlAmt(XmlVerfahren u_xmlverfahren, Integer u_id, String u_name){
		  ID = u_id;
		  XMLVERFAHREN = u_xmlverfahren;
		  NAME = u_name;
	  }
	  public XmlAmt(XmlVerfahren u_xmlverfahren, Integer u_id){
		  ID = 0;
		  XMLVERFAHREN = u_xmlverfahren;
		  NAME = "";
		  // On any exception the object keeps ID 0 and an empty name, and only the exception text
		  // is written to the debug log.
		  DBMain amtdb = null;
		  Statement amtstmt = null;
		  try{
			  amtdb = new DBMain(u_xmlverfahren.getDB_DRIVERCLASS(),u_xmlverfahren.getDB_CONNECTION_URL(),u_xmlverfahren.getDB_USER(),u_xmlverfahren.getDB_PASSWD());
			  String amtsql = "SELECT * FROM BG05 WHERE FELD1 = " + u_id;
			  log.debug(amtsql);
			  amtstmt = amtdb.getActiveStatement();
			  ResultSet amtrs = amtstmt.executeQuery(amtsql);
			  // Only the first matching row is read; with no row the defaults stay.
			  if (amtrs.next()){
				  ID =amtrs.getInt("FELD1");
				  // With FELD2 "7 ", FELD3 "Amt" and an empty FELD4 the name becomes "[ 7 ] Amt "
				  // and the final trim gives "[ 7 ] Amt".
				  NAME = "[ " + amtrs.getString("FELD2").trim() + " ] " + amtrs.getString("FELD3").trim() + " " +  amtrs.getString("FELD4").trim(); 
				  NAME = NAME.trim();
			  }
		  }catch(Exception e){
			  log.debug(e.toString());
		  }finally{
			  // The statement goes back to amtdb before the connection closes; both steps are
			  // skipped if DBMain could not be built.
			  if (amtdb != null){
				  if (amtstmt != null){
					  amtdb.releaseStatement(amtstmt);
				  }
				  amtdb.CloseDB();
			  }
		  }
	  }
	  /**
	   * Two Amts are equal when their "verfahren/id" strings match, whatever their names; the
	   * empty String never matches.
	   */
	  public boolean equals(Object o) {
		    if (!(o instanceof XmlAmt) && !(o instanceof String)) {
		      return false;
		    }

		    if (o instanceof XmlAmt) {
		      return this.toString().equals(((XmlAmt) o).toString());
		    } else {
		      if (((String) o).compareTo("") != 0) {
		    	  return this.toString().equals((String) o);
		      } else {
		        return false;
		      }
		    }
	   } 
	  public Integer getID() {
		    return ID;
		  }

		  public void setID(Integer f_id) {
		    ID = f_id;
		  }
		  public String getNAME() {
		    return NAME;
		  }

		  public void setNAME(String f_name) {
		    NAME = f_name;
		  }
		  public XmlVerfahren getXMLVERFAHREN() {
				return XMLVERFAHREN;
		  }

		  public void setXMLVERFAHREN(XmlVerfahren f_xmlverfahren) {
				XMLVERFAHREN = f_xmlverfahren;
			}
		  /**
		   * Returns the Verfahren and the ID of this Amt
		   * 
		   * @return String "verfahren/id"
		   */
		  public String toString() {
		    return XMLVERFAHREN.toString() + "/" + ID.toString(); 
		  }
}
