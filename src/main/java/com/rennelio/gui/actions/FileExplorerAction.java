/*
 * Opens the absolute form of a fixed start path in the file browser utility, logging and printing
 * any URL or I/O failure instead of reporting it to the user.
 */
package com.rennelio.gui.actions;

import com.rennelio.utilities.FileBrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.logging.Logger;

/**
 * Displays the given start path in the file browser.
 */
public class FileExplorerAction implements ActionListener {
    private static final Logger logger = Logger.getLogger( FileExplorerAction.class.getName() );
    private final String startPath;

    public FileExplorerAction( String startPath ) {
        this.startPath = startPath;
    }

    public void actionPerformed( ActionEvent e ) {
        FileBrowser.init();

        try {
            FileBrowser.displayURL( new File( startPath ).getAbsolutePath() );
        } catch( MalformedURLException ex ) {
            logger.warning( ex.toString() );
            ex.printStackTrace();
        } catch( IOException ex ) {
            logger.warning( ex.toString() );
            ex.printStackTrace();
        }
    }
}
