/*
 * Decides which entries a Swing file chooser shows when picking images. Directories always pass, a
 * file passes only when the text after the last dot in its path is gif, jpg, jpeg or png in any
 * letter case, and the description comes from the application's resource bundle.
 */
package com.rennelio.gui.filters;

import com.rennelio.RenneLio;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter used to filter image files.
 *
 */
public class ImageFileFilter extends FileFilter {
    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        } else if (0 > file.getAbsolutePath().indexOf('.')) {
            return false;
        } else {
            // The suffix is cut after the last dot and lowercased, so /pics/Shot.PNG gives "png"
            // and is accepted, while /a.b/photo gives "b/photo" and is rejected.
            String suf = file.getAbsolutePath().substring(
                    file.getAbsolutePath().lastIndexOf('.') + 1).toLowerCase();
            return "gif".equals(suf)           //$NON-NLS-1$
                || "jpg".equals(suf)           //$NON-NLS-1$
                || "jpeg".equals(suf)          //$NON-NLS-1$
                || "png".equals(suf);          //$NON-NLS-1$
        }
    }

    @Override
    public String getDescription() {
        return RenneLio.getInstance().getProperties().getBundle().getString("ImageEditorPanel.fileDescription"); //$NON-NLS-1$
    }
}
