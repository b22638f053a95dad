/*
 * Accepts a directory as a category directory only when it holds a list file named after itself,
 * such as "Bathrooms/Bathrooms.lst".
 */
package com.rennelio.master.newmodel.importing.regexp.inspectvue;

import java.io.File;
import java.io.FileFilter;

class CategoryDirectoryFilter implements FileFilter {

    public static final String
        LIST_FILENAME_EXT = ".lst";

    @Override
    public boolean accept(File pathname) {
        if (!pathname.exists()) {
            return false;
        }
        if (!pathname.isDirectory()) {
            return false;
        }
        // The list file sits inside the candidate directory, e.g. "X/Bathrooms" needs
        // "X/Bathrooms/Bathrooms.lst".
        File listFileName = new File(
                pathname.getPath() + File.separator + pathname.getName() + LIST_FILENAME_EXT);
        if (!listFileName.exists()) {
            return false;
        }
        return true;
    }

}
