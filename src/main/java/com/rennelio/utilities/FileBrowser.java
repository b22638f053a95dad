package com.rennelio.utilities;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Opens a file or folder with the application the desktop associates with it.
 */
public class FileBrowser {

    private static Desktop desktop;

    protected FileBrowser() {
    }

    /**
     * Looks up the desktop; where there is none, displayURL fails with an IOException.
     */
    public static void init() {
        try {
            if (desktop == null && Desktop.isDesktopSupported()) {
                desktop = Desktop.getDesktop();
            }
        } catch (RuntimeException e) {
            desktop = null;
        }
    }

    /**
     * Opens the file or folder at path (which may be wrapped in double quotes).
     * 
     * @throws IOException if there is no desktop or it cannot open the file
     */
    public static void displayURL(String path) throws IOException {
        init();
        if (desktop == null || !desktop.isSupported(Desktop.Action.OPEN)) {
            throw new IOException("No desktop application is available to open " + path);
        }
        if (path.length() > 1 && path.startsWith("\"") && path.endsWith("\"")) {
            path = path.substring(1, path.length() - 1);
        }
        try {
            desktop.open(new File(path));
        } catch (RuntimeException e) {
            throw (IOException) new IOException("Cannot open " + path).initCause(e);
        }
    }
}
