/*
 * Starts the same java binary and class path as the test in the given working directory, and
 * returns the merged output with the exit status appended.
 */
package dbutil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Runs a program's main in a child JVM, for the paths that end in System.exit. */
public class ChildJvm {

	/** Returns what the program printed, standard output and error together, then "exit status N". */
	public static String run(File dir, String mainClass, String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), mainClass));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		// Output is read to the end before waitFor, so the child never blocks on a full pipe.
		String output = new String(process.getInputStream().readAllBytes());
		return output + "exit status " + process.waitFor();
	}
}
