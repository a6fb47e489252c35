/*
 * Creates two database users on an Oracle server over JDBC and grants each of them the same
 * privileges. It loads the driver class, requires exactly five arguments, and splits the last two
 * into user name and password. It then runs two CREATE USER statements followed by two GRANT
 * statements, in order, on one statement object. Any SQL failure prints the error and exits with
 * status 1.
 */
package dbutil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class OracleUtility {

	public static void main(String[] args) {

		try {
			// Informatica Oracle Driver
			Class.forName("com.informatica.jdbc.oracle.OracleDriver");
		} catch (Exception e) {
			e.printStackTrace();
		}

		Connection connection = null;

		if (args.length != 5) {
			System.out.println("Number of arguments not passed correctly.");
			System.out
					.println("Usage: java OracleUtility <connectionString> <oracle_username> <oracle_password> <mrsdbuser/mrsdbpassword> <stagedbuser/stagedbpassword>");
			System.exit(1);
		}

		String connectionString = args[0];
		String userName = args[1];
		String password = args[2];
		String mrsDB = args[3];
		String stageDB = args[4];

		// Each of the last two arguments has the form user/password, so splitting on the slash
		// puts the user at index 0 and the password at index 1; for example, mrs/pw1 gives mrs and
		// pw1. An argument with no slash yields one element, so reading index 1 below throws
		// ArrayIndexOutOfBoundsException.
		String[] mrsDBArr = mrsDB.split("/");
		String[] stageDBArr = stageDB.split("/");

		String mrsDBUsername = mrsDBArr[0];
		String mrsDBPassword = mrsDBArr[1];
		String stageDBUsername = stageDBArr[0];
		String stageDBPassword = stageDBArr[1];

		try {
			System.out.println("Creating DB Users");
			connection = DriverManager.getConnection(connectionString, userName,
					password);
			Statement statement = null;
			try {
				statement = connection.createStatement();
				System.out.println("Creating the DB users : "+mrsDBUsername+" "+stageDBUsername);
				// The user names are printed but the passwords are masked.
				System.out.println("Passwords : **** ****");
				statement.execute("create user "+mrsDBUsername+" identified by "+mrsDBPassword);
				statement.execute("create user "+stageDBUsername+" identified by "+stageDBPassword);
				System.out.println("granting the permissions to both the users");
				// Grants run only after both users exist. The first failing statement exits, and
				// statements that already ran stay in effect.
				statement.execute("grant connect, resource, create table, create view, create synonym, create public synonym, drop public synonym, create procedure, create any index, unlimited tablespace to "+mrsDBUsername);
				statement.execute("grant connect, resource, create table, create view, create synonym, create public synonym, drop public synonym, create procedure, create any index, unlimited tablespace to "+stageDBUsername);
			} catch (SQLException sqlException) {
				System.out.println("Creating database  failed with: "
						+ sqlException.getMessage());
				sqlException.printStackTrace();
				System.exit(1);
			} finally {
				if (statement != null) {
					try {
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (SQLException e) {
			System.out.println("Connection to " + connectionString
					+ " failed with: " + e.getMessage());
			e.printStackTrace();
			System.exit(1);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
