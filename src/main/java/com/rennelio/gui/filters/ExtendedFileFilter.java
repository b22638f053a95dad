package com.rennelio.gui.filters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter accepting directories and the files whose names end with one of the given
 * extensions (given with their dot, e.g. ".imi"; case does not matter).
 */
public class ExtendedFileFilter extends FileFilter {
    private final String[] extensions;
    private final String description;

    public ExtendedFileFilter(String[] extensions, String description) {
        this.extensions = extensions;
        this.description = description;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName().toLowerCase();
        for (String extension : extensions) {
            if (extension.length() > 0 && name.endsWith(extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
