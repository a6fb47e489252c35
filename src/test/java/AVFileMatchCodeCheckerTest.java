/*
 * Tests AVFileMatchCodeChecker, which looks for quoted StatusInfoMatchCode values starting with N.
 * The first test runs main in a child JVM and checks the count and the listed files. The second
 * calls searchForN on one file at a given column index. That method logs the first match and adds
 * the path to the static files list, so this test clears the list and captures the logger's
 * messages.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dbutil.ChildJvm;

public class AVFileMatchCodeCheckerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String name, String content) throws Exception {
        File file = tmp.getRoot().toPath().resolve(name).toFile();
        Files.writeString(file.toPath(), content);
        return file;
    }

    @Test
    public void mainCountsAndListsTheFilesWithAnNCode() throws Exception {
        // The directory is created under the temporary root, which ChildJvm makes the child's
        // working directory. other.csv holds N1 but has no StatusInfoMatchCode column, so it must
        // not be counted.
        Files.createDirectory(tmp.getRoot().toPath().resolve("E:\\102_av_bl"));
        File withN = write("E:\\102_av_bl/with_n.csv", "Id,StatusInfoMatchCode\n1,\"A1\"\n2,\"N4\"\n");
        write("E:\\102_av_bl/without_n.csv", "Id,StatusInfoMatchCode\n1,\"A1\"\n2,\"B2\"\n");
        write("E:\\102_av_bl/other.csv", "Id,Status\n1,\"N1\"\n");

        String output = ChildJvm.run(tmp.getRoot(), "AVFileMatchCodeChecker");

        assertTrue(output, output.contains("Total Files with N: 1"));
        // Only the text after the total is searched, so the file path is checked in the listing
        // itself.
        String listed = output.substring(output.indexOf("Total Files with N: 1"));
        assertTrue(output, listed.contains(withN.getAbsolutePath()));
        assertFalse(output, output.contains("without_n.csv @line") || listed.contains("without_n.csv"));
    }

    @Test
    public void searchForNRules() throws Exception {
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) { logged.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        AVFileMatchCodeChecker.logger.addHandler(handler);
        try {
            AVFileMatchCodeChecker.files.clear();
            String twoN = write("two_n.csv", "StatusInfoMatchCode,Id\n\"A1\",1\n\"N2\",2\n\"N5\",3\n").getPath();
            assertTrue(AVFileMatchCodeChecker.searchForN(twoN, 0));
            assertEquals(List.of("N Exists in File: " + twoN + " @line:3 col:0", "\"N2\",2"), logged);
            assertEquals(List.of(twoN), AVFileMatchCodeChecker.files);

            // An unquoted N1 does not match but a lower-case n does. Blank and one-field rows are
            // passed over without error, and a missing file gives false rather than an exception.
            assertFalse(AVFileMatchCodeChecker.searchForN(write("unquoted.csv", "Id,StatusInfoMatchCode\n1,N1\n").getPath(), 1));
            assertTrue(AVFileMatchCodeChecker.searchForN(write("lower.csv", "Id,StatusInfoMatchCode\n1,\"n6\"\n").getPath(), 1));
            assertTrue(AVFileMatchCodeChecker.searchForN(write("short_rows.csv", "Id,StatusInfoMatchCode\n\n1\n2,\"N1\"\n").getPath(), 1));
            assertFalse(AVFileMatchCodeChecker.searchForN(new File(tmp.getRoot(), "missing.csv").getPath(), 0));
        } finally {
            AVFileMatchCodeChecker.logger.removeHandler(handler);
        }
    }
}
