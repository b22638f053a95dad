package com.rennelio;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.LineBorder;

/**
 *         A modal wait dialog that shows a moving progress bar.
 */
public class WaitDialog extends JDialog {

    private static final long serialVersionUID = -5535756754995847371L;
    private WatchDogThread th;
    private JProgressBar progressBar;

    /**
     * Dialog constructor; creates a modal dialog
     * 
     * @param owner the parent frame
     * @param title the title of the dialog
     * @param msg the message to display in the dialog
     */
    public WaitDialog(JFrame owner, String title, String msg) {
        super(owner, title, true);
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );

        JPanel pnl = new JPanel(new GridLayout(2, 1, 10, 15));
        JLabel lbl = new JLabel(msg);
        pnl.add(lbl);

        progressBar = new JProgressBar(0, 10);
        progressBar.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        pnl.add(progressBar);

        pnl.setBorder(new LineBorder(pnl.getBackground(),10));
        getContentPane().add(pnl, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(null);
    }

    @Override
    public void setVisible(boolean b) {
        if(b) {
            th = new WatchDogThread();
            th.dlg = this;
            th.start();
        } else {
            if(th != null) {
                th.breakLoop = true;
            }
        }

        super.setVisible(b);

        // release the dialog once it is hidden
        if(! b) {
            dispose();
        }

    }

    /**
     * This method is called 2 times a second by a watchdog.
     * It advances the progress bar and flips its orientation when it wraps around.
     */
    public void onTimeout() {

        if(!isVisible()) return;
        int newVal = progressBar.getValue() + 1;
        if(newVal > 10) {
            newVal = 0;
            if(progressBar.getComponentOrientation() == ComponentOrientation.LEFT_TO_RIGHT) {
                progressBar.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            } else {
                progressBar.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
            }
        }
        progressBar.setValue(newVal);
    }
}
