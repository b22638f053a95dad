/*
 * Runs report generation off the event thread, using the selection made in the report dialog. The
 * caller must set the public waitDialog field before start(). Any exception is printed and shown
 * in an error dialog. The finally block then hides and disposes the wait dialog if it is showing,
 * on success or failure.
 */
package com.rennelio.refactor.gui.inspection.report;

import com.rennelio.WaitDialog;
import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.data.inspection.ReportGenerator;

import javax.swing.JOptionPane;

public class NewReportThread extends Thread {
    private final InspectReportUserSelection inspectReportUserSelection;
    private MetaInspection META_INSPECTION = null;

    public WaitDialog waitDialog;

    /* Constructor */
    public NewReportThread(MetaInspection inspection, InspectReportUserSelection inspectReportUserSelection) {
        META_INSPECTION = inspection;
        this.inspectReportUserSelection = inspectReportUserSelection;
    }

    /* Thread run. */
    @Override
    public void run() {
        try {
            ReportGenerator generator = new ReportGenerator(META_INSPECTION);
            // The wait dialog is passed so the generator can use it during the run.
            generator.generateReport(waitDialog, inspectReportUserSelection);

        } catch (Exception e) {
            e.printStackTrace();
            // A null waitDialog is accepted as parent; the message box then uses a default frame.
            JOptionPane.showMessageDialog(waitDialog, e.getMessage(), "", JOptionPane.ERROR_MESSAGE);

        } finally {
            if (waitDialog != null && waitDialog.isVisible()) {
                waitDialog.setVisible(false);
                waitDialog.dispose();
            }
        }
    }

}
