/*
 * Handles the generate-report action. It saves the inspection and frame preferences, then shows
 * the report options dialog centred and modal. If the user confirmed, it starts a NewReportThread
 * with the dialog's selection and shows a WaitDialog, which that thread closes when it finishes.
 */
package com.rennelio.refactor.gui.inspection.report;

import com.rennelio.RenneLio;
import com.rennelio.WaitDialog;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.gui.inspection.InspectionFrame;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

public class NewShowGenerateReportDialog implements ActionListener {
    /* Main frame */
    private Frame mainFrame = null;

    private MetaInspection META_INSPECTION = null;

    /* Constructor */
    public NewShowGenerateReportDialog(Frame mainFrame, MetaInspection inspection) {
        this.mainFrame = mainFrame;
        META_INSPECTION = inspection;
    }

    /* Action performed. */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Saving happens before the dialog opens, whether or not the user goes on to generate. The
        // next line requires mainFrame to be an InspectionFrame.
        META_INSPECTION.save();
        ((InspectionFrame) mainFrame).savePreferences();

        final RenneLio renneLio = RenneLio.getInstance();
        META_INSPECTION.getInspectionManager().getCurrentInspection();

        NewGenerateReportDialog generateReportDialog = new NewGenerateReportDialog(mainFrame, META_INSPECTION);

        // Center the dialog.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Shifting right by one halves the spare space. For example, a 1920-wide screen and a
        // 600-wide dialog give (1920 - 600) >> 1 = 660.
        int xPos = (screenSize.width - generateReportDialog.getWidth()) >> 1;
        int yPos = (screenSize.height - generateReportDialog.getHeight()) >> 1;
        generateReportDialog.setLocation(xPos, yPos);

        generateReportDialog.setModal(true);
        // A modal dialog blocks here until closed, so the check below reads the user's final
        // choice.
        generateReportDialog.setVisible(true);

        // Generate report pressed?
        if (!generateReportDialog.isGenerateReportPressed()) {
            return;
        }

        // Get resource bundle.
        ResourceBundle resourceBundle = renneLio.getProperties().getBundle();
        // Show wait dialog. The background thread will close it.
        WaitDialog waitDialog = new WaitDialog(META_INSPECTION.getFrame(),
                resourceBundle.getString("WaitDialog.title"),
                resourceBundle.getString("WaitDialog.generateReport.message"));

        NewReportThread reportThread = new NewReportThread(META_INSPECTION, generateReportDialog.getInspectReportUserSelection());
        // Set before start() so run() sees it; start() makes writes made before it visible to the
        // new thread.
        reportThread.waitDialog = waitDialog;
        reportThread.start();

        // Shown after the thread starts; the thread hides and disposes it in its finally block.
        waitDialog.setVisible(true);
    }
}
