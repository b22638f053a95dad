package com.rennelio.gui.filters;

import com.rennelio.RenneLio;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter used to filter Inspection files.
 *
 */
public class InspectionFileFilter extends FileFilter {
    /*
     * (non-Javadoc)
     * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
     */
    @Override
    public boolean accept(File f) {
        return f.getName().toLowerCase()
                            .endsWith(".imi") || f.isDirectory(); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.filechooser.FileFilter#getDescription()
     */
    @Override
    public String getDescription() {
        return RenneLio.getInstance().getProperties().getBundle().getString("InspectionFileFilter.description"); //$NON-NLS-1$
    }
}
