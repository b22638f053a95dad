/*
 * Base class for JUnit tests of an import plug-in: a subclass supplies the plug-in and a provider
 * of data sets. Each data set is a set of file names with contents plus the nardocs expected from
 * them. For each set the test writes the files into a temporary directory, imports either the
 * single file or the whole directory, deletes the files, and then checks the imported nardocs
 * against the expected ones.
 */
package com.rennelio.master.newmodel.importing;

import com.rennelio.files.FileUtils;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public abstract class TAbstractImportPlugInTester {
    /**
     * Shared by all instances and test runs; every relative name in a data set is resolved beneath
     * it.
     */
    private static final File TEMP_DIR = new File(System
            .getProperty("java.io.tmpdir")
            + File.separator + "ImportPlugInTester" + File.separator);

    private final ImportPlugIn importPlugIn;

    private final TestDataSetProvider dataSetProvider;

    public TAbstractImportPlugInTester(TestDataSetProvider dataSetProvider,
            ImportPlugIn importPlugIn) {
        this.importPlugIn = importPlugIn;
        this.dataSetProvider = dataSetProvider;
    }

    @Before
    public void createTempDir() {
        // Create a test directory
        TEMP_DIR.mkdir();
    }

    @After
    public void destroyTempDir() {
        // File.delete removes a directory only when it is empty, so this relies on testAllDataSets
        // having deleted each data set's files.
        TEMP_DIR.delete();

    }

    @Test
    public void testAllDataSets() throws Exception {
        int testDataSetNum = 1;
        for (TestDataSet testDataSet : dataSetProvider) {
            // Which file counts as first depends on the map's iteration order; it matters only
            // when the data set has exactly one entry.
            File firstFile = null;
            // Put all the files in our temp dir
            Map<String, byte[]> fileNameToBytes = testDataSet
                    .getFileNameToContents();
            for (String fileName : fileNameToBytes.keySet()) {
                File fileObj = getFullFileName(fileName);
                if (firstFile == null)
                    firstFile = fileObj;
                byte[] bytes = fileNameToBytes.get(fileName);
                // A null content marks the entry as a directory to create rather than a file to
                // write.
                if (bytes == null) {
                    fileObj.mkdirs();
                } else {
                    fileObj.getParentFile().mkdirs();
                    fileObj.createNewFile();
                    FileUtils.putContents(fileObj, bytes);
                }
            }

            // Parse either the file or the directory
            Collection<Nardoc> nardocs;
            // With more than one entry the plug-in is pointed at the temp directory itself, so
            // multi-file data sets test directory imports.
            if (fileNameToBytes.size() > 1) {
                // Goes through importNardocs, so a plug-in that overrides only importLibrary is
                // tested through the inherited conversion.
                nardocs = importPlugIn.importNardocs(Category.ROOT, TEMP_DIR
                        .getPath(), new LoggingProgressTracker(),
                        NardocType.TEST);
            } else {
                nardocs = importPlugIn.importNardocs(Category.ROOT, firstFile
                        .getPath(), new LoggingProgressTracker(),
                        NardocType.TEST);
            }

            // Cleanup runs before the assertion, so a failed comparison still leaves the directory
            // free of this set's files for destroyTempDir.
            for (String fileName : fileNameToBytes.keySet()) {
                FileUtils.delete(getFullFileName(fileName));
            }

            // Compare the data set
            Assert.assertTrue("Test data set #" + testDataSetNum + " failed",
                    compareNardocs(nardocs, testDataSet.getNardocs()));

            testDataSetNum++;
        }
    }

    /**
     * Passes when the sizes are equal and each imported nardoc matches some expected one by
     * equalsAllFields. Matches are not paired off: imported [A, A] against expected [A, B] has
     * sizes 2 and 2, both A's find A, so it passes.
     */
    private boolean compareNardocs(Collection<Nardoc> nardocs,
            Collection<Nardoc> nardocs1) {
        if (nardocs.size() != nardocs1.size()) {
            return false;
        }

        for (Nardoc nardoc : nardocs) {
            boolean result = false;
            for (Nardoc nardoc1 : nardocs1) {
                if (nardoc.equalsAllFields(nardoc1)) {
                    result = true;
                    break;
                }
            }

            if (!result)
                return false;
        }

        return true;
    }

    /**
     * Both slash styles in data-set names become the platform separator, so "dir/a.txt" and
     * "dir\a.txt" map to the same file under TEMP_DIR.
     */
    private File getFullFileName(String fileName) {
        return new File(TEMP_DIR.getPath() + File.separator
                + fileName.replace("/", File.separator).replace("\\",
                        File.separator));
    }

    /**
     * One test case: a map from relative file name to bytes, with null meaning a directory, plus
     * the nardocs the import should yield.
     */
    protected interface TestDataSet {
        public Map<String, byte[]> getFileNameToContents();

        public Collection<Nardoc> getNardocs();
    }

    /**
     * Prints each progress report to standard output; the minimum is not shown.
     */
    private static class LoggingProgressTracker implements ProgressTracker {
        public void notifyProgress(int cur, int min, int max) {
            System.out.println("Completed: " + cur + " of " + max);
        }
    }

    /**
     * Subclasses fill this list through the addTestData overloads, and testAllDataSets reads it in
     * insertion order.
     */
    protected static class TestDataSetProvider extends ArrayList<TestDataSet> {

        /**
         * Shortcut for one file and one expected nardoc; the expected collection is an immutable
         * singleton.
         */
        public void addTestData(String fileName, byte[] data, Nardoc nardoc) {
            addTestData(fileName, data, Collections.singleton(nardoc));
        }

        public void addTestData(String fileName, byte[] data,
                Collection<Nardoc> nardocs) {
            Map<String, byte[]> map = new HashMap<String, byte[]>();
            map.put(fileName, data);

            addTestData(map, nardocs);
        }

        public void addTestData(final Map<String, byte[]> map,
                final Collection<Nardoc> nardocs) {
            // The anonymous data set returns the caller's own map and collection, so later changes
            // the caller makes to them show up in the test.
            add(new TestDataSet() {
                public Map<String, byte[]> getFileNameToContents() {
                    return map;
                }

                public Collection<Nardoc> getNardocs() {
                    return nardocs;
                }
            });

        }
    };
}
