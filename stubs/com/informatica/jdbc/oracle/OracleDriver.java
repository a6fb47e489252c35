// Stand-in for the Oracle server and its JDBC driver, which do not run here. It accepts URLs that
// begin with jdbc:informatica:oracle:, lets any login in, and keeps the users it creates and their
// grants for the life of the JVM. Only the members that dbutil.OracleUtility calls are given.
package com.informatica.jdbc.oracle;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleDriver implements Driver {

	/** User name, upper case as Oracle keeps unquoted names, to password. */
	public static final Map<String, String> USERS = new ConcurrentHashMap<>();
	/** User name, upper case, to the privilege list last granted to it. */
	public static final Map<String, String> GRANTS = new ConcurrentHashMap<>();

	private static final Pattern CREATE_USER = Pattern.compile("(?i)\\s*create\\s+user\\s+(\\S+)\\s+identified\\s+by\\s+(\\S+)\\s*");
	private static final Pattern GRANT = Pattern.compile("(?i)\\s*grant\\s+(.+?)\\s+to\\s+(\\S+)\\s*");

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	static boolean execute(String sql) throws SQLException {
		Matcher create = CREATE_USER.matcher(sql);
		Matcher grant = GRANT.matcher(sql);
		if (create.matches()) {
			String user = create.group(1).toUpperCase(Locale.ROOT);
			if (USERS.putIfAbsent(user, create.group(2)) != null) {
				throw new SQLException("ORA-01920: user name '" + user + "' conflicts with another user or role name");
			}
		} else if (grant.matches()) {
			String user = grant.group(2).toUpperCase(Locale.ROOT);
			if (!USERS.containsKey(user)) {
				throw new SQLException("ORA-01917: user or role '" + user + "' does not exist");
			}
			// The list replaces any earlier one for the user, whereas Oracle adds granted
			// privileges to those the user already holds.
			GRANTS.put(user, grant.group(1));
		} else {
			// Only create user and grant are understood; any other statement fails here, where a
			// real server would run it.
			throw new SQLException("ORA-00900: invalid SQL statement");
		}
		return false;
	}

	@Override
	public Connection connect(String url, Properties info) {
		if (!acceptsURL(url)) {
			return null;
		}
		Statement statement = (Statement) Proxy.newProxyInstance(Statement.class.getClassLoader(), new Class<?>[] { Statement.class },
				(proxy, method, args) -> switch (method.getName()) {
					case "execute" -> execute((String) args[0]);
					case "close" -> null;
					default -> throw new SQLFeatureNotSupportedException(method.getName());
				});
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> switch (method.getName()) {
					case "createStatement" -> statement;
					case "close" -> null;
					default -> throw new SQLFeatureNotSupportedException(method.getName());
				});
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:informatica:oracle:");
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
