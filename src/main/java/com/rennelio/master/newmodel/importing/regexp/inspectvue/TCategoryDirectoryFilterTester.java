/*
 * Checks CategoryDirectoryFilter against real files created under the system temporary directory.
 * runTest builds the listed entries, asks the filter about the test directory, and then removes
 * everything it created. This holds even when an assertion fails.
 */
package com.rennelio.master.newmodel.importing.regexp.inspectvue;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

public class TCategoryDirectoryFilterTester {

    private final FileFilter filter = new CategoryDirectoryFilter();
    /**
     * Ends with a separator so that relative names can be appended directly.
     */
    private final String TEMP_PATH = System.getProperty("java.io.tmpdir") + File.separator;

    @Test
    public void testFileAccept() throws IOException {
        runTest(true, "TestDir", "TestDir/", "TestDir/TestDir.lst");
    }

    @Test
    public void testFileReject() throws IOException {
        // The list file here does not match the directory name, so the filter must reject the
        // directory.
        runTest(false, "TestDir", "TestDir/", "TestDir/TestDir2.lst");
    }

    private void runTest(boolean shouldAccept, String testDir, String... filesToCreate) throws IOException {
        try {
            for (String fileName : filesToCreate) {
                boolean isDir = false;
                // A trailing slash marks an entry to create as a directory; every other entry
                // becomes an empty file.
                if (fileName.endsWith("/")) {
                    isDir = true;
                }
                File fileObj = getCompleteFileName(fileName);
                if (isDir) {
                    // A directory that is already present counts as success, so leftovers from an
                    // earlier run do not fail setup.
                    if (!fileObj.exists() && !fileObj.mkdirs()) {
                        throw new IOException();
                    }
                }
                else {
                    fileObj.createNewFile();
                }
            }
            File testDirObj = getCompleteFileName(testDir);
            if (shouldAccept) {
                Assert.assertTrue("Filter should have accepted " + testDirObj, filter.accept(testDirObj));
            }
            else {
                Assert.assertFalse("Filter should have rejected " + testDirObj, filter.accept(testDirObj));
            }
        }
        finally {
            // Deletes in reverse order of creation, so files go before the directory that holds
            // them; a directory is only removed once it is empty.
            for (int i = filesToCreate.length - 1; i >= 0; i--) {
                getCompleteFileName(filesToCreate[i]).delete();
            }
        }
    }

    private File getCompleteFileName(String fileName) {
        return new File(TEMP_PATH + fileName.replace("/", File.separator));
    }

}
