import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class AVFileMatchCodeChecker {

    public static Logger logger = Logger.getAnonymousLogger();

    static ArrayList<String> files = new ArrayList<String>();

    public static void main(String[] args) throws IOException {

        printCurrentTime();

        String textToMatch;

        ArrayList<String> paths = new ArrayList<String>();

        textToMatch = "StatusInfoMatchCode";

        int found = 0;
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Every file in the directory, not its subdirectories, is read whole into memory. A
                // file is kept if the match code appears anywhere in it, not only in the header.
                return name.endsWith("") && new File(dir, name).isFile();
            }
        };

        File path = new File("E:\\102_av_bl");

        File[] listOfFiles = path.listFiles(filter);
        if (listOfFiles == null) {
            throw new FileNotFoundException("No such folder: " + path.getAbsolutePath());
        }

        for (File file : listOfFiles) {
            String content = FileUtils.readFileToString(file);
            if (content.contains(textToMatch)) {
                paths.add(file.getAbsolutePath());
            }
        }


        for (String pth : paths) {
            logger.info("Searching N in AV File: " + pth);
            // open the file for reading
            BufferedReader headerReader = new BufferedReader(new FileReader(pth));
            // The file is known to contain the match code, so it is not empty and this first line
            // is not null. Only this line is treated as the header.
            String text = headerReader.readLine();
            String[] strArray = text.split(",");
            for (int i = 0; i < strArray.length; i++) {
                // the header column holding the match code
                if (strArray[i].equalsIgnoreCase(textToMatch)) {
                    // The count rises once per matching header column. A header that repeats the
                    // column name can count the same file twice and add it to files twice.
                    if (searchForN(pth, i)) {
                        found++;
                    }
                }
            }
            headerReader.close();
        }

        logger.info("Total Files with N: " + found);

        for (String file : files) {
            logger.info(file);
        }

    }


    /**
     * @param path  - path of the file to be searched for N.
     * @param index - column number of MatchCode in AV File
     * @return - True if N exists else False
     */

    public static boolean searchForN(String path, int index) {

        boolean hasN = false;
        int noOfLines = 0;

        FileInputStream fis = null;
        BufferedReader reader = null;

        try {

            fis = new FileInputStream(path);
            reader = new BufferedReader(new InputStreamReader(fis));

            String line = reader.readLine();

            // The header is scanned too, as line 1, so the reported line numbers are 1-based file
            // lines.
            while (line != null) {

                noOfLines++;

                String[] strArray = line.split(",");

                // The line is split on every comma, quoted or not. A row with index fields or fewer,
                // such as a blank line, has no match code and is passed over.
                String currentRowMatchCode = index < strArray.length ? strArray[index] : "";

                // Fields keep their surrounding double quotes, so only quoted N1 to N6 match (in
                // any case). Scanning stops at the first matching row.
                if (currentRowMatchCode.equalsIgnoreCase("\"N1\"") || currentRowMatchCode.equalsIgnoreCase("\"N2\"") || currentRowMatchCode.equalsIgnoreCase("\"N3\"") || currentRowMatchCode.equalsIgnoreCase("\"N4\"") || currentRowMatchCode.equalsIgnoreCase("\"N5\"") || currentRowMatchCode.equalsIgnoreCase("\"N6\"")) {
                    logger.severe("N Exists in File: " + path + " @line:" + noOfLines + " col:" + index);
                    logger.severe(line);
                    files.add(path);
                    hasN = true;
                    break;
                }

                line = reader.readLine();
            }

        } catch (FileNotFoundException ex) {
            Logger.getLogger(AVFileMatchCodeChecker.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(AVFileMatchCodeChecker.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(AVFileMatchCodeChecker.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return hasN;

    }

    public static void printCurrentTime() {

        // The same moment is printed twice, first in this pattern and then as Date.toString.
        String timeStamp = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date());
        Date d = new Date();
        System.out.println(timeStamp + " " + d);

    }

}
