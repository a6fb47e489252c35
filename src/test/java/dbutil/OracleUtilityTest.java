/*
 * Checks dbutil.OracleUtility against the OracleDriver stub. Given a URL, an admin login and two
 * user/password pairs, main creates both users and grants each the same privilege list. The test
 * reads the results back from the stub's static maps, which are keyed by upper-case name.
 */
package dbutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.informatica.jdbc.oracle.OracleDriver;

public class OracleUtilityTest {

	private static final String URL = "jdbc:informatica:oracle://localhost:1521";
	/**
	 * Compared verbatim with the text the stub captures between grant and to.
	 */
	private static final String PRIVILEGES = "connect, resource, create table, create view, create synonym, create public synonym, drop public synonym, create procedure, create any index, unlimited tablespace";

	private static String run(String... args) throws Exception {
		return ChildJvm.run(new File("."), "dbutil.OracleUtility", args);
	}

	@Test
	public void mainCreatesBothUsersWithTheSamePrivileges() {
		OracleUtility.main(new String[] { URL, "system", "manager", "mrs/mrspass", "stage/stagepass" });
		assertEquals("mrspass", OracleDriver.USERS.get("MRS"));
		assertEquals("stagepass", OracleDriver.USERS.get("STAGE"));
		assertEquals(PRIVILEGES, OracleDriver.GRANTS.get("MRS"));
		assertEquals(PRIVILEGES, OracleDriver.GRANTS.get("STAGE"));
	}

	@Test
	public void failuresPrintTheirCauseAndStop() throws Exception {
		String usage = run(URL, "system", "manager", "mrs/mrspass");
		assertTrue(usage, usage.contains("Number of arguments not passed correctly.") && usage.contains("Usage: java OracleUtility"));
		assertTrue(usage, usage.endsWith("exit status 1"));

		// The child JVM starts with empty stub maps. The second name equals the first once
		// upper-cased, so its creation fails with ORA-01920 and no grant is attempted.
		String sameUser = run(URL, "system", "manager", "mrs/mrspass", "MRS/other");
		assertTrue(sameUser, sameUser.contains("Creating database  failed with: ORA-01920"));
		assertEquals(false, sameUser.contains("granting the permissions"));
		assertTrue(sameUser, sameUser.endsWith("exit status 1"));

		// No registered driver accepts this URL, so the connection step fails.
		String noDriver = run("jdbc:nosuch:db", "system", "manager", "mrs/mrspass", "stage/stagepass");
		assertTrue(noDriver, noDriver.contains("Connection to jdbc:nosuch:db failed with:") && noDriver.endsWith("exit status 1"));
	}
}
