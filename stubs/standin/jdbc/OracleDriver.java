/*
 * Stand-in for the Oracle database of the calling applications (ProBaug) as its JDBC driver answers
 * the code: H2 in Oracle mode underneath (URL jdbc:oraclestandin:<the rest of an H2 URL>), except that
 * getString of a DATE or TIMESTAMP column answers the text Oracle's driver gives ("2024-03-15
 * 00:00:00.0", what Helper.LongDateConvert parses) where H2 answers "2024-03-15 00:00:00", and getDate
 * reads a date column kept as that text (DateText) as a date; comparisons and sorting stay H2's own.
 */
package standin.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver {

	private static final String PREFIX = "jdbc:oraclestandin:";

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		return (Connection) wrap(Connection.class, new org.h2.Driver().connect("jdbc:h2:" + url.substring(PREFIX.length()), info));
	}

	/** Hands every call on to H2; connections, statements and result sets it answers come back wrapped. */
	private static Object wrap(final Class<?> type, final Object target) {
		return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				try {
					if (target instanceof ResultSet && (method.getName().equals("getString") || method.getName().equals("getDate"))
							&& args.length == 1) {
						Object value = ResultSet.class.getMethod("getObject", method.getParameterTypes()).invoke(target, args);
						if (value instanceof Timestamp && method.getName().equals("getString"))
							return value.toString();
						if (value instanceof String && method.getName().equals("getDate"))
							return Date.valueOf(((String) value).substring(0, 10));
					}
					Object result = method.invoke(target, args);
					Class<?> rt = method.getReturnType();
					if (result != null && (rt == Connection.class || rt == ResultSet.class || Statement.class.isAssignableFrom(rt)))
						return wrap(rt, result);
					return result;
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		});
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
