/*
 * Walks a directory tree and reports each narrative it finds to a NarrativeRegistrar. Directories
 * accepted by CategoryDirectoryFilter are branches: traverse recurses into each one and extends
 * the category by the directory name. A directory with no such subdirectory is a leaf. Its own
 * "<dir>.lst" names component categories, and each component's "<item> Category.lst" names
 * narrative captions. Each caption's "<caption>.txt" holds the narrative text. Any list or text
 * file that is missing is skipped without error.
 */
package com.rennelio.master.newmodel.importing.regexp.inspectvue;

import com.rennelio.files.FileUtils;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.importing.ProgressTracker;

import java.io.File;
import java.io.IOException;

class NarrativeFinder {

    private final CategoryDirectoryFilter categoryFilter= new CategoryDirectoryFilter();
    private final ListParser listParser = new ListParser();

    void traverse(Category baseCategory, File dirName,
            NarrativeRegistrar registrar, ProgressTracker tracker) throws IOException {
        // Only subdirectories that contain their own same-named .lst file count here; other
        // subdirectories are ignored.
        File[] categoryDirs = dirName.listFiles(categoryFilter);
        // Leaf case. Its list is read only here, so a branch directory's own .lst serves only to
        // make the filter accept it.
        if (categoryDirs.length == 0) {
            File listFile = new File(
                    dirName.getPath() + File.separator + dirName.getName() + ".lst");
            if (listFile.exists()) {
                String contents = new String(FileUtils.getContents(listFile));
                for (String item : listParser.parseables(contents)) {
                    final Category componentCategory = baseCategory.plus(item);
                    // Component list files sit beside the leaf's list, e.g. item "Lights" reads
                    // "Lights Category.lst" in the same directory.
                    final File componentListFile = new File(dirName.getPath() + File.separator + item + " Category" + ".lst");
                    if (componentListFile.exists()) {
                        String componentListFileContents = new String(FileUtils.getContents(componentListFile));
                        for (String narrativeCaption : listParser.parseables(componentListFileContents)) {
                            // Narrative text files also sit in the leaf directory, named by the
                            // caption exactly as listed.
                            File narrativeFile = new File(dirName.getPath() + File.separator + narrativeCaption + ".txt");
                            if (narrativeFile.exists()) {
                                String narrativeFileContents = new String(FileUtils.getContents(narrativeFile));
                                registrar.register(componentCategory, narrativeCaption, narrativeFileContents);
                            }
                        }
                    }
                }
            }
        }
        else {
            int categoryNum = 1;
            for (File categoryDir : categoryDirs) {
                // Passing null stops the recursive calls from reporting, so progress counts only
                // the top-level category directories.
                traverse(baseCategory.plus(categoryDir.getName()), categoryDir, registrar, null);
                if (tracker != null) {
                    // For example, three top-level directories produce the calls (1, 1, 3), (2, 1,
                    // 3) and (3, 1, 3), each after that directory's whole subtree has been read.
                    tracker.notifyProgress(categoryNum++, 1, categoryDirs.length);
                }
            }
        }
    }

}
