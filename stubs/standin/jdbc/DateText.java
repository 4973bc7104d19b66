/*
 * Stand-in for Oracle turning the text the code writes into a DATE column into a date (by the session's
 * date format): an H2 trigger (BEFORE INSERT, UPDATE) on a text column, named TABLE_COLUMN, that keeps the
 * column's values in the text Oracle's driver reads from a DATE ("2024-03-15 10:11:12.0"), whichever of
 * the forms the code writes comes in (yyyy-MM-dd, yyyy-MM-dd HH:mm:ss.S, dd-MM-yyyy HH:mm:ss.SSS,
 * dd.MM.yyyy); OracleDriver's getDate reads such a column as a date.
 */
package standin.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.h2.api.Trigger;

public class DateText implements Trigger {

	private static final String[] FORMS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd-MM-yyyy HH:mm:ss", "dd.MM.yyyy" };

	private int column;

	public void init(Connection conn, String schemaName, String triggerName, String tableName, boolean before, int type)
			throws SQLException {
		String name = triggerName.substring(tableName.length() + 1);
		try (ResultSet rs = conn.getMetaData().getColumns(null, schemaName, tableName, name)) {
			if (!rs.next())
				throw new SQLException("no column " + name + " in " + tableName);
			column = rs.getInt("ORDINAL_POSITION") - 1;
		}
	}

	public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException {
		if (newRow[column] == null || newRow[column].toString().trim().isEmpty())
			return;
		String text = newRow[column].toString().trim();
		for (String form : FORMS) {
			SimpleDateFormat format = new SimpleDateFormat(form);
			format.setLenient(false);
			try {
				newRow[column] = new Timestamp(format.parse(text).getTime()).toString();
				return;
			} catch (ParseException e) {
				// next form
			}
		}
		throw new SQLException("ORA-01861: literal does not match format string: " + text);
	}

	public void close() {
	}

	public void remove() {
	}
}
