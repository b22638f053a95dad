package com.rennelio.gui.filters;

import com.rennelio.RenneLio;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter used to filter files that should be processed as HTML.
 *
 */
public class HTMLFileFilter extends FileFilter {

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
     */
    public boolean accept(File f) {
        return f.isDirectory() || 0 < f.getName().toLowerCase().indexOf(".htm"); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.filechooser.FileFilter#getDescription()
     */
    public String getDescription() {
        return RenneLio.getInstance().getProperties().getBundle().getString("HTMLFileFilter.fileDescription"); //$NON-NLS-1$
    }
}
