package com.rennelio.gui.actions;

import com.rennelio.RenneLio;
import com.rennelio.gui.Frames;
import com.rennelio.gui.SwingUtils;
import com.rennelio.master.newmodel.importing.ProgressTracker;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BoundedRangeModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.LineBorder;

/**
 * A progress tracker that indicates size of task that is in progress.
 */
public class GUIProgressTracker extends JDialog implements ProgressTracker {

    /** A progress bar allowing to indicate size of task in progress. */
    private final JProgressBar progressBar;

    /** The executor running gui parts. */
    private final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Creates a progress tracker allowing to track size of task in progress.
     * @param msg message to be shown above progress bar
     */
    public GUIProgressTracker( String msg ) {
        super( RenneLio.getInstance().getMainFrame() );
        this.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );

        // main panel
        JPanel pnl = new JPanel( new BorderLayout( 0, 10 ) );

        // label with message
        JLabel lbl = new JLabel( msg );
        pnl.add( lbl, BorderLayout.CENTER );

        // progress bar
        progressBar = new JProgressBar( 0, 10 );
        progressBar.setComponentOrientation( ComponentOrientation.LEFT_TO_RIGHT );
        progressBar.setPreferredSize( new Dimension( 0, 25 ) );
        progressBar.setStringPainted( true );
        pnl.add( progressBar, BorderLayout.SOUTH );

        pnl.setBorder( new LineBorder( pnl.getBackground(), 10 ) );

        // finalize GUI
        getContentPane().add( pnl, BorderLayout.CENTER );

        pack();

        // center on screen and resize
        setLocationRelativeTo( null );
        Frames.setSize( this, 0.5 );
        setSize( (int) getSize().getWidth(), 100 );
        setLocationRelativeTo( null );
        setModal( true );
        setResizable( false );
        setFocusable( false );

        SwingUtils.initTooltips(this);

        EXECUTOR.execute( new Runnable() {
            public void run() {
                setVisible( true );
            }
        });
    }

    /**
     * Notifies the progress tracker that size of the task has changed.
     * @param cur current progress value (value is between min and max, inclusive)
     * @param min minimum progress value (inclusive)
     * @param max maximum progress value (inclusive)
     */
    public void notifyProgress( int cur, int min, int max ) {
        BoundedRangeModel boundedRangeModel = progressBar.getModel();
        if( boundedRangeModel.getMaximum() != max ) {
            boundedRangeModel.setMaximum( max );
        }

        if( boundedRangeModel.getMinimum() != min ) {
            boundedRangeModel.setMinimum( min );
        }

        boundedRangeModel.setValue( cur );

        progressBar.setString( String.format( "%3d%% completed", cur * 100 / (max-min) ) );
        if( cur == max ) {
            this.dispose();
        }
    }

    /**
     * Simple test for progress tracker gui.
     * @param args ignored
     */
    public static void main( String[] args ) {
        GUIProgressTracker tracker = new GUIProgressTracker( "yyyyyyyyyy" );
        tracker.notifyProgress( 7, 0, 87 );
    }
}
