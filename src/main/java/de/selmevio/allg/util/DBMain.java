/*
 * Wraps a single JDBC connection that the constructor opens, and hands out statements for it. A
 * statement comes from a queue when the queue holds any, and otherwise is newly created on the
 * connection. getSingleValue shows the intended cycle: get a statement, run the query, then
 * release it, which closes it. Among the string helpers, StringMitApostroph doubles quotes and
 * MakeDouble uses String.valueOf; the others return their input unchanged.
 */
package de.selmevio.allg.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class DBMain {

	private Connection mActiveConnection = null;

	/**
	 * Queue read by getActiveStatement. OpenDatabase creates it, so it is non-null once the
	 * constructor returns.
	 */
	private LinkedQueue cache = null;

	public DBMain(String classname,
                  String url,
                  String user,
                  String pwd) throws Exception {
		OpenDatabase(classname, url, user, pwd);
	}


	public String Sprint(String input, int len, String plh) {
		return input;
	}


	public String StringMitApostroph(String input) {
		if (input == null) {
			return input;
		}
		return input.replace("'", "''");
	}


	public String MakeDouble(double input) {
		return String.valueOf(input);
	}

	public String DatumWandeln(String input) {
		return input;
	}
	

	public Connection getActiveConnection() {
		return mActiveConnection;
	}


	public Statement getActiveStatement() throws SQLException {
		Statement stmt;
		// A size of zero or less means the queue is empty, so a fresh statement is created on the
		// open connection.
		if (cache.size() <= 0) {
			stmt = mActiveConnection.createStatement();
		} else {
			stmt = (Statement) cache.retrieve();
		}
		return stmt;
	}


	public Object getSingleValue(String statement) throws SQLException {
		Object ret = null;
		Statement stmt = getActiveStatement();
		try {
			// Only the first column of the first row is read, and no rows leaves null. The result
			// set is closed before the statement, and the statement is released even when the
			// query throws.
			ResultSet rs = stmt.executeQuery(statement);
			try {
				if (rs.next()) {
					ret = rs.getObject(1);
				}
			} finally {
				rs.close();
			}
		} finally {
			releaseStatement(stmt);
		}
		return ret;
	}

	private void OpenDatabase(String classname,
                              String url,
                              String user,
                              String pwd) throws Exception {

		cache = new LinkedQueue();
		/*
		 * Der JDBC-Treiber wird geladen.
		 * Dazu wird der Name der zu instanzierenden Klasse als Parameter der
		 * Funktion forName() mitgegeben.
		 */
		Class.forName(classname);

		// Opening database
		if (user.equals("")) {
			// An empty user name connects with the URL alone, ignoring pwd. A null user would
			// throw from the equals call above.
			mActiveConnection = DriverManager.getConnection(url);
		} else {
			mActiveConnection = DriverManager.getConnection(url,
					user,
					pwd);
		}

	}


	public void releaseStatement(Statement statement) {
		try {
			statement.close();
		} catch (SQLException exc) {
			// Close failures are printed to standard output and swallowed, so callers never see
			// them.
			System.out.println("SQLException: " + exc.getMessage());
		}
	}


	public boolean isClosed() {
		try {
			// Any exception, including a connection that was never set, is reported as closed.
			return (mActiveConnection.isClosed());
		} catch (Exception e) {
			return true;
		}
	}

	// close the connection
	public void CloseDB() {
		// Exceptions from close are ignored, so calling this twice is harmless.
		try {
			mActiveConnection.close();
		} catch (Exception e) {
		}
	}

}
