/*
 * Runs dbutil.MSSQLUtility against a live PostgreSQL server and checks the outcome by querying
 * pg_database. The success case calls main in this JVM. The failure cases run it in a child JVM
 * because they end in exit status 1.
 */
package dbutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Test;

/** PostgreSQL stands in for SQL Server; .ci/run sets up these defaults. */
public class MSSQLUtilityTest {

	static final String URL = System.getProperty("pg.url", "jdbc:postgresql://localhost:5432/postgres");
	static final String USER = System.getProperty("pg.user", "postgres");
	static final String PASSWORD = System.getProperty("pg.password", "postgres");

	private static boolean exists(String name) throws Exception {
		try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD);
				PreparedStatement query = connection.prepareStatement("select 1 from pg_database where datname = ?")) {
			query.setString(1, name);
			try (ResultSet rows = query.executeQuery()) {
				return rows.next();
			}
		}
	}

	/**
	 * Both test databases are dropped after every test, so a rerun does not fail on names that are
	 * already taken.
	 */
	@After
	public void dropCreated() throws Exception {
		try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD);
				Statement statement = connection.createStatement()) {
			statement.execute("drop database if exists mssql_test_sales");
			statement.execute("drop database if exists mssql_test_hr");
		}
	}

	private static String run(String... args) throws Exception {
		return ChildJvm.run(new File("."), "dbutil.MSSQLUtility", args);
	}

	@Test
	public void mainCreatesEachNamedDatabase() throws Exception {
		MSSQLUtility.main(new String[] { URL, USER, PASSWORD, "mssql_test_sales", "mssql_test_hr" });
		assertTrue(exists("mssql_test_sales"));
		assertTrue(exists("mssql_test_hr"));
	}

	@Test
	public void failuresPrintTheirCauseAndStop() throws Exception {
		// With only the URL, user and password, usage is printed, nothing is created and the
		// program exits with 1.
		String usage = run(URL, USER, PASSWORD);
		assertTrue(usage, usage.contains("Not enough arguments passed..") && usage.contains("Usage: java MSSQLUtility"));
		assertEquals(false, usage.contains("Creating Databases"));
		assertTrue(usage, usage.endsWith("exit status 1"));

		// postgres already exists, so the second create fails. The first database stays and the
		// third is never attempted, so creation stops at the first failure without undoing earlier
		// ones.
		String existing = run(URL, USER, PASSWORD, "mssql_test_sales", "postgres", "mssql_test_hr");
		assertTrue(existing, existing.contains("Creating database  failed with:"));
		assertTrue(exists("mssql_test_sales"));
		assertEquals(false, exists("mssql_test_hr"));
		assertTrue(existing, existing.endsWith("exit status 1"));

		// A wrong password fails at the connection step, and the message names the URL.
		String login = run(URL, USER, PASSWORD + "-wrong", "mssql_test_hr");
		assertTrue(login, login.contains("Connection to " + URL + " failed with:") && login.endsWith("exit status 1"));
	}
}
