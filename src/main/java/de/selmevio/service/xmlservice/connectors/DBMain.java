/*
 * Wraps one JDBC Connection, opened through DriverManager in the constructor, and hands out
 * Statements for queries. getSingleValue runs a query and returns the first column of the first
 * row. It closes the ResultSet and the statement on every path. Sprint, StringMitApostroph and
 * DatumWandeln return their input unchanged, and MakeDouble returns String.valueOf of the number.
 */
package de.selmevio.service.xmlservice.connectors;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class DBMain {
	
	  private Connection mActiveConnection;			// Aktuelle Datenbankverbindung
	  /**
	   * Created in OpenDatabase before the connection is made. getActiveStatement takes a
	   * Statement from it when it is not empty.
	   */
	  private LinkedQueue cache;
	 
	  public DBMain(String classname, String url, String user, String pwd) throws Exception {
		OpenDatabase(classname, url, user, pwd);
	  }
	  
	  	  
	  /**
	   * @param input String 
	   * @param len Integer
	   * @param plh String
	   * @return
	   */	  
	  public String Sprint(String input, int len, String plh) 
	  {
		  return input;
	  }
	  
	  public String StringMitApostroph(String input)
	  {
		  return input;
	  }
	  
	  /**
	   * @param input	Double 
	   * @return
	   */	
	  public String MakeDouble(double input) 
	  {
		  return String.valueOf(input);
	  }
	  
	  /**
	   * @param input String  
	   * @return
	   */	
	  public String DatumWandeln(String input) 
	  {
		  return input;
	  }
	    
	  
	  /**
	   * Gibt eine Referenz auf die aktuelle Verbindung zu Datenbank zurück
	   *
	   * @return			Referenz auf die aktuelle Verbindung zur Datenbank
	   */	
	  public java.sql.Connection getActiveConnection() {
	    return mActiveConnection;
	  }
	  

	  // Liefert ein Statement aus dem Cache oder erzeugt ein neues
	  public java.sql.Statement getActiveStatement() throws SQLException {
	    // An empty queue leads to a new Statement from the open connection.
	    if (cache.size()<=0) {
	      java.sql.Statement stmt = mActiveConnection.createStatement();
	      return stmt;
	    } else {
	      return (Statement) cache.retrieve();
	    }
	  }
	  
	  public Object getSingleValue(String statement) throws SQLException
	  {
		  Object ret = null;
		  Statement stmt;
		  ResultSet rs;
		  
		  stmt = getActiveStatement();
		  try {
			  rs = stmt.executeQuery(statement);
			  try {
				  // No row gives null; extra rows and columns are ignored.
				  if (rs.next()) {
					  ret = rs.getObject(1);
				  }
			  } finally {
				  // The nested finally blocks close the ResultSet before the statement is
				  // released, even when reading throws.
				  rs.close();
			  }
		  } finally {
			  releaseStatement(stmt);
		  }
		  
		  return ret;
	  }
		  
	  
	  private void OpenDatabase(String classname, String url, String user, String pwd) throws Exception {	     
	    cache=new LinkedQueue();
	    // Loads the driver class so that it registers with DriverManager. An unknown name throws
	    // ClassNotFoundException out of the constructor.
	    Class.forName(classname);
	    // An empty user opens the connection with the URL alone; otherwise the user and password
	    // are passed. A null user throws NullPointerException.
	    if (user.equals("")) {
	    	mActiveConnection = DriverManager.getConnection(url);
	    } else {
	    	mActiveConnection = DriverManager.getConnection(url, user, pwd);
	    }	    
	  }
	  
	  public void releaseStatement(Statement statement)  {
	    try {
	    	statement.close();
	    } catch (SQLException exc) {
	      // A failure to close is printed and not rethrown.
	      System.out.println("SQLException: " + exc.getMessage());
	    }
	  }

	  public boolean isClosed() {
		  try {
			  return mActiveConnection.isClosed();
		  }
		  catch (Exception e){
			  // Any failure, including a null connection, counts as closed.
			  return true;
		  }
	  }
	  
	  public void CloseDB() {
		  try {
			  // Errors while closing are ignored.
			  mActiveConnection.close();
		  }
		  catch(Exception e) {}
	  }
	  
	    
	}
