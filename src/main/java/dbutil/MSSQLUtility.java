/*
 * Creates one database per command-line name on a SQL Server instance over JDBC. It loads the
 * driver class, checks the arguments, opens a single connection and runs a CREATE statement for
 * each name in order, closing each statement and then the connection. Any SQL failure prints the
 * error and exits with status 1.
 */
package dbutil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class MSSQLUtility {

	public static void main(String[] args) {
		try {
			// Informatica MSSQL Driver
			Class.forName("com.informatica.jdbc.sqlserver.SQLServerDriver");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Connection connection = null;

		// At least four arguments are required, so at least one database name is always given; for
		// example, url, user, password and sales yield one name.
		if (args.length < 4) {
			System.out.println("Not enough arguments passed..");
			System.out
					.println("Usage: java MSSQLUtility <mssql_url> <mssql_user> <mssql_password> [<domain_db> <mrs_db>]");
			System.out
					.println("domain db and mrs_db are optional. If not specified infadomaindb and infamrsdb will be used.");
			System.exit(1);
		}

		int j = 0;
		String connectString = args[0];
		String userName = args[1];
		String password = args[2];
		// Names start at the fourth argument, so the array holds args.length minus three entries,
		// and j is the copy position.
		String[] dbNames = new String[args.length - 3];

		for(int i = 3; i < args.length; i++,j++)
			dbNames[j] =  args[i];

		try {
			System.out.println("Creating Databases");
			connection = DriverManager.getConnection(connectString, userName,
					password);
			for(int i=0; i < dbNames.length; i++)
			{
				Statement statement = null;
				try {
					statement = connection.createStatement();
					System.out.println("Creating the database : "+dbNames[i]);
					statement.execute("CREATE database "+dbNames[i]);
				} catch (SQLException sqlException) {
					System.out.println("Creating database  failed with: "
							+ sqlException.getMessage());
					sqlException.printStackTrace();
					// Exiting stops at the first failing name: later names are not tried, and
					// databases already created remain.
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
			}
		} catch (SQLException e) {
			System.out.println("Connection to " + connectString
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
